/*
 * Keeps a stack of visited pages and turns a back press into the next page to show, which it asks
 * the owning activity to open. addElement pushes onto the stack or resets it as pages open, and
 * goBack pops it to reach a menu parent, an earlier document or a search to run again.
 * updateButton hides the back button while at most one entry remains. A back press on the home
 * entry, or on an empty stack, opens a close dialog whose positive answer, received through the
 * CallbackDialogInterface methods, finishes the activity. After any reset, the list's first
 * element is the home menu entry and its last is the page on screen.
 */
package com.meta.movio.shared;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meta.movio.MovioActivity;
import com.meta.movio.dialogs.AlertDialogFragment;
import com.meta.movio.dialogs.CallbackDialogInterface;
import com.meta.movio.menu.treenode.Node;
import com.meta.movio.menu.vo.MovioMenuItem;
import com.meta.movio.pages.common.dynamics.ContentTypes;
import com.meta.movio.shared.ContentBackstackItem.EXTERNAL_CONTENT_TYPE;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class ComportamentoSequenziale implements ComportamentoBack,CallbackDialogInterface {

	private static final String TAG = ComportamentoSequenziale.class
			.getCanonicalName();
	private static final String TAG_DIALOG = "DialogAlert";
	/**
	 * Back stack whose last element is the current page; it starts empty, so a goBack before any
	 * addElement finds nothing and offers to close.
	 */
	private ArrayList<ContentBackstackItem> list = new ArrayList<ContentBackstackItem>();
	/**
	 * May be null until setBackButton is called, in which case updateButton does nothing.
	 */
	private View button;
	private MovioActivity activity;
	private AlertDialogFragment dialog = null;
	private FragmentManager fm;
	public ComportamentoSequenziale(MovioActivity activity, FragmentManager fm) {
		this.activity = activity;
		this.fm = fm;
	}

	/**
	 * Resets the stack to a single home menu entry (document 0, fromMenu true), the size at which
	 * the back button is hidden.
	 */
	private void clear() {
		list.clear();
		list.add(new ContentBackstackItem(0, activity.getHomePageMenuId(),
				true));
	}

	private void printList() {
		for (ContentBackstackItem item : list) {
			Log.i(TAG, ")" + item);
			Log.i(TAG, ", lunghezza coda: " + list.size());
		}
	}

	/**
	 * Pops the current page, then picks the target from what was popped and what lies beneath it;
	 * the early returns that fall back to home, and the close-dialog branch, skip the updateButton
	 * call at the end.
	 */
	@Override
	public void goBack() {
		ContentBackstackItem item = removeLast();
		Log.i(TAG, "removeElement");
		printList();
		 // Nothing was left, or the home menu entry was on top: there is no earlier page, so the
		 // user is asked whether to close.
		 if (item == null
				|| (item.isFromMenu() && item.getMenuId() == activity
						.getHomePageMenuId())) {
				// The home entry stays the root if the user declines to close.
				if (item != null) list.add(item);
				showCloseAlert();
		} else {
			// The popped entry was a search page: pop once more to reach the page before the
			// search, letting the activity reload the same fragment, or go home if the stack is
			// now empty.
			if (item != null && item.getTipo()!=null && item.getTipo()==EXTERNAL_CONTENT_TYPE.SEARCH_PAGE) {
				Log.i(TAG, "Elemento attuale \ufffd una pagina di ricerca. torno indietro");
				item = removeLast();
				activity.setCanLoadSameFragment(true);
				if (item == null) {
					activity.onItemSelection(0,
							activity.getHomePageMenuId(), null, true);
					return;
				}else{
					activity.onItemSelection(item.getDocumentId(),
							item.getMenuId(), null, true);
				}
			} else if (item.isFromMenu()) {
				// A menu page opened while a search was on top keeps that search just beneath it
				// (see addElement), so peek to decide between the results and the menu parent.
				ContentBackstackItem previous = getLast();
				if (previous != null && previous.getTipo()!=null && previous.getTipo()==EXTERNAL_CONTENT_TYPE.SEARCH_PAGE) {
					// Search entries carry their query string in params, as set by
					// ContentBackstack.addSearchResult.
					String toSearch = (String) previous.getParams();
					Log.i(TAG, "Elemento attuale proviene \ufffd una pagina di ricerca."+ toSearch);
					// The search entry is dropped and its query run again through the activity.
					removeLast();
					activity.onFullTextSearch(toSearch);
				}else{
					Log.i(TAG, "Elemento attuale presente nel menu, torno indietro al padre");
					Node<MovioMenuItem> node = activity.getMenuItem(item.getMenuId());
					// The menu id is unknown to the activity's tree, so go home rather than look
					// for a parent.
					if (node == null) {
						activity.onItemSelection(0,
								activity.getHomePageMenuId(), null, true);
						return;
					}else{
						Node<MovioMenuItem> father = activity.getFatherOfNode(node.getData().getNodePath());
						// Parents whose content type is Empty are skipped up to the first one that
						// has a page.
						while(father !=null && father.getData().getContentType()==ContentTypes.Empty)
						{
								father = activity.getFatherOfNode(father.getData().getNodePath());
						}
										
						// Opens the first ancestor that has content as a menu page with document
						// 0.
						activity.onItemSelection(
								0,father.getData().getMenuId(), null, true);						
						
					}					
				}
			} else {
				// A page opened from outside the menu: pop again to reach the entry below it, or
				// go home if there is none.
				Log.i(TAG, "Elemento attuale NON presente nel menu, torno indietro all'elemento precedente in stack");
				item = removeLast();
				if (item == null) {
					activity.onItemSelection(0,
							activity.getHomePageMenuId(), null, true);
					return;
				}
				else{
					// If that entry is a search page, its query is run again instead of opening a
					// document.
					if(item.getTipo()!=null && item.getTipo()==EXTERNAL_CONTENT_TYPE.SEARCH_PAGE){
						Log.i(TAG, "Elemento attuale proviene una pagina di ricerca.");
						String toSearch = (String) item.getParams();
						removeLast();
						activity.onFullTextSearch(toSearch);
					}else{
						activity.onItemSelection(item.getDocumentId(),
								item.getMenuId(), null, true);
					
					}
				}
			}
			// Refresh the button's visibility for the new stack size.
			updateButton();
		}
	}

	/**
	 * The home menu id resets the stack to home alone; a menu page resets it to home plus the new
	 * page, with a search entry that was on top kept between them; any other page is pushed.
	 * Example: [home, search] then menu page 7 gives [home, search, 7], and then document 12 gives
	 * [home, search, 7, 12].
	 */
	@Override
	public void addElement(ContentBackstackItem item) {
		if (item.getMenuId() == activity.getHomePageMenuId()) {
			clear();
			updateButton();
		} else {
			// Read the top before clear() discards it.
			ContentBackstackItem prev = getLast();
			if(item.isFromMenu()){
				clear();
				if(prev!=null && prev.getTipo()!=null && prev.getTipo()==EXTERNAL_CONTENT_TYPE.SEARCH_PAGE){
					//stiamo ciclando sulla home e inseriamo un elemento 
					//che è accedibile dalla chiamata to search
					list.add(prev);
					Log.i(TAG, "addedElement: " + prev + ", lunghezza coda: " + list.size());
				}
			}
			list.add(item);
			Log.i(TAG, "addedElement");
			printList();
			updateButton();
		}

	}

	/**
	 * Hidden at 0 or 1 entries, when only home remains, and shown from 2 entries on.
	 */
	@Override
	public void updateButton() {
		if (button != null) {
			if (list.size() <= 1) {
				button.setVisibility(View.GONE);
			} else {
				button.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns null instead of throwing on an empty stack, which goBack uses to detect that nothing
	 * is left.
	 */
	private ContentBackstackItem removeLast() {
		ContentBackstackItem item = null;
		if (list.size() > 0) {
			item = list.remove(list.size() - 1);
		}
		return item;
	}

	/**
	 * Peeks without removing; null when the stack is empty.
	 */
	private ContentBackstackItem getLast() {
		return list.size()>0?list.get(list.size()-1):null;
	}

	/**
	 * A newly attached button gets the current visibility straight away.
	 */
	@Override
	public void setBackButton(View button) {
		this.button = button;
		updateButton();
	}
	
	/**
	 * Removes any fragment already registered under the dialog tag, then shows a new close dialog
	 * that reports its answer back to this object.
	 */
	private void showCloseAlert() {
		Resources r = activity.getResources();
		Fragment prev = fm.findFragmentByTag(TAG_DIALOG);
		if (prev != null) {
			fm.beginTransaction().remove(prev)
					.commit();
		}
		dialog = AlertDialogFragment.getInstance(TAG_DIALOG,
				r.getString(R.string.dialog_close_app_title),
				r.getString(R.string.dialog_close_app_message), "",
				r.getString(R.string.dialog_close_app_positive_button),
				r.getString(R.string.dialog_close_app_negative_button), false,
				true);
		dialog.setCallback(this);
		dialog.show(fm,TAG_DIALOG);
		

	}

	/**
	 * Confirming the close dialog finishes the activity.
	 */
	@Override
	public void doPositiveClick(String tag) {
		activity.finish();
	}

	/**
	 * Declining leaves the restored home entry on the stack and stays on the current page.
	 */
	@Override
	public void doNegativeClick(String tag) {		
	}

	@Override
	public void doNeutralClick(String tag) {
	}


}
