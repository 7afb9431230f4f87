/*
 * Turns menu picks, item picks, content ids and full-text searches into a fragment shown in the
 * frame container, next to a left navigation drawer. Each path asks contentProxy for a fragment
 * and hands it to swapFragment, which adds or replaces the fragment and empties the fragment back
 * stack. State inherited from MovioActivity is shared across the paths: movioPage records what is
 * shown, canLoadSameFragment forces a reload, and contenteQueue keeps the history behind the back
 * button.
 */
package com.meta.movio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.meta.movio.menu.view.DynamicMenuItemClickListener;
import com.meta.movio.menu.vo.MovioPageSelected;
import com.meta.movio.models.vo.SearchResult;
import com.meta.movio.pages.statics.view.SearchFragment;
import com.meta.movio.pages.vo.MovioDbItemVO;
import com.meta.movio.shared.GestoreRecenti;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

/**
 * Main class for application 
 * 
 *
 */
public class MainActivity extends MovioActivity {

	private static final String TAG = MainActivity.class.getCanonicalName();		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.movio_activity);
		updateMenu(true);		
		ImageView btnMenu = (ImageView) findViewById(R.id.btn_menu);		
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu();
			}
		});
		
		ImageView btnIndietro = (ImageView) findViewById(R.id.btn_indietro);
		// The back button view goes to contenteQueue before its click listener is set, so the
		// queue holds the view that its goBack path serves.
		contenteQueue.setBackButtonView(btnIndietro);
		
		btnIndietro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contenteQueue.goBack();				
			}
		});
		
	}
	
	
	@Override
	public DrawerLayout getDrawerLayout() {
		return (DrawerLayout)findViewById(R.id.drawer_layout);
	}

	
	/**
	 * Loads only when nothing is shown, the menu type or id differs, or canLoadSameFragment is
	 * set. The flag is cleared on entry, so it forces one reload only. Type 0 asks for dynamic
	 * content and any other type asks for static content. Returns true only when a fragment was
	 * built and swapped. For example, a second selection of the same type and id returns false
	 * unless the flag was set again. This method does not update movioPage.
	 */
	@Override
	public boolean onMenuSelection(int menuType, int menuId) {	
		Log.i(TAG, "onMenuSelection()"+menuType+", "+menuId);
		boolean ok = false;
		//Lo faccio se:
		if(movioPage == null || movioPage.getMenuType() != menuType
											|| movioPage.getMenuId() != menuId
										|| canLoadSameFragment
									) {			
			canLoadSameFragment = false;
			Log.i(TAG, "onMenuSelection() loading fragment");
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();							
			Fragment fragment = null;
			switch (menuType) {
			case 0:		
				fragment = contentProxy.getContentViewForDynamicContent(menuId);			
				break;
			default:
				fragment = contentProxy.getContentViewForStaticContent(menuId);
				break;
			}
			if(fragment == null) {
				Log.e(TAG, "Impossibile visualizzare il fragment relativo alla voce di menu di tipo "+menuType+" e id "+menuId);
			} else {
				swapFragment(fragmentManager, fragmentTransaction, fragment);
				ok = true;
			}				
		} 
		return ok;		
	}

	/**
	 * A non-zero menuId is delegated to setMenuItem with the dynamic menu type. A zero menuId
	 * loads the document directly unless it is already shown and no reload is forced. addToStack
	 * is not read.
	 */
	@Override
	public void onItemSelection(int documentId, int menuId, Object info, boolean addToStack) {		
		Log.i(TAG, documentId+" "+menuId);
		
		if(menuId != 0) {
			Log.i(TAG, "Elemento presente nel menu");
			setMenuItem(DynamicMenuItemClickListener.MENU_TYPE, menuId, true);			
		} else {			
			if(movioPage == null || movioPage.getDocumentId() != documentId || canLoadSameFragment) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				Fragment fragment = contentProxy.getContentViewForDocumentId(documentId, info);
				if(fragment == null) {
					Log.e(TAG, "Impossibile visualizzare il fragment relativo all'item selezionato con documentId uguale a "+documentId);
				} else {
					// The document is recorded in recents and in the content queue before the
					// swap. movioPage gets menu type 0 and menu id 0 to mark a page reached
					// outside the menu.
					GestoreRecenti.addElement(this, 0, documentId);
					contenteQueue.addExternalMenuContent(documentId);					
					movioPage = new MovioPageSelected(0, 0, documentId);
					updateMenu(false);
					swapFragment(fragmentManager, fragmentTransaction, fragment);
					closeMenu(null);
				}				
			}
		} 
		
		
	}	
	
	/**
	 * Adds the fragment when the frame is empty and replaces it otherwise, without a back stack
	 * entry. The commit is queued rather than run at once.
	 */
	private void swapFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, Fragment fragment) {
		Fragment currentFragment = fragmentManager.findFragmentById(R.id.frame_container);
		fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		fragmentTransaction.disallowAddToBackStack();
		if(currentFragment == null) {			
			fragmentTransaction.add(R.id.frame_container, fragment);	
		} else {
			fragmentTransaction.replace(R.id.frame_container, fragment);
		}		
		fragmentTransaction.commit();
		// Popping from the first entry, inclusive, empties the fragment back stack, so back
		// navigation is left to contenteQueue.
		if (fragmentManager.getBackStackEntryCount() != 0) {//rimuovo tutti i fragment dallo stack
		    FragmentManager.BackStackEntry first = fragmentManager
		        .getBackStackEntryAt(0);
		    fragmentManager.popBackStack(first.getId(),FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}	
		System.gc();
		Log.w(TAG, "numero fragment in stackj: "+fragmentManager.getBackStackEntryCount());
	}
	
	
	private ViewGroup getRootLayout() {
		return (ViewGroup)findViewById(android.R.id.content);
		
	}
	/**
	 * Registers on the tree observer of the root content view. Removal needs the same listener
	 * instance.
	 */
	public void addGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
		ViewGroup rootLayout = getRootLayout();
		
		ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
	}
	public void removeGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
		ViewGroup rootLayout = getRootLayout();		
		ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
		viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
	}	
	
	/**
	 * When the drawer is open, the search waits until the drawer has fully closed. Meanwhile the
	 * content slides with the drawer. When the drawer is closed, the search runs at once. Both
	 * branches search, swap in a SearchFragment, and then add the query to contenteQueue.
	 */
	@Override
	public void onFullTextSearch(final String toSearch) {
		DrawerLayout drawerLayout = getDrawerLayout();
		if(drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			closeMenu(new DrawerLayout.DrawerListener() {							
				@Override
				public void onDrawerStateChanged(int newState) {		
						
				}							
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {
					// The shift is the menu width scaled by the slide offset. For example, a width
					// of 300 and an offset of 0.5 moves the content 150 to the right.
					float moveFactor = getResources().getDimension(R.dimen.menu_width) * slideOffset;
		            getContentLayout().setTranslationX(moveFactor);			
				}							
				@Override
				public void onDrawerOpened(View arg0) {}
				@Override
				public void onDrawerClosed(View drawerView) {								
					// The toggle listens again, so a later close does not search once more.
					closeMenu(null);
					ArrayList<SearchResult> results = searchFulltext(toSearch);
					Fragment fragmentSearchResults = SearchFragment.getInstance(results);								
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					swapFragment(getSupportFragmentManager(), fragmentTransaction, fragmentSearchResults);
					// The query is added after the swap, so it joins the queue's history only once
					// its results are shown.
					MainActivity.this.contenteQueue.addSearchResult(toSearch);
				}
			});
		} else {
			ArrayList<SearchResult> results = searchFulltext(toSearch);		
			Fragment fragmentSearchResults = SearchFragment.getInstance(results);								
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			swapFragment(getSupportFragmentManager(), fragmentTransaction, fragmentSearchResults);
			MainActivity.this.contenteQueue.addSearchResult(toSearch);
		}
	}	

	

	@Override
	public void onContentSelection(int contentId) {		
		// A content id with no matching database item is ignored. Otherwise it goes through
		// onItemSelection with null info, so an item that has a menu id selects its menu entry.
		MovioDbItemVO item = contentProxy.getDBItemFromContentId(contentId);
		if(item != null) {
			onItemSelection(item.getDocumentId(), item.getMenuId(), null, true);
		}
	}	
	
	
	@Override
	public View getContentLayout() {		
		return findViewById(R.id.content);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the superclass.
		super.onActivityResult(requestCode, resultCode, data);				
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves orientation, the shown page and the selected menu item under keys from
		// MovioActivity. Both parcelables may be null if nothing has been selected yet.
		super.onSaveInstanceState(outState);
		outState.putInt(ORIENTATION_KEYWORD, orientation);
		outState.putParcelable(PAGE_ITEM_SELECTED_KEYWORD, movioPage);
		outState.putParcelable(MENU_ITEM_SELECTED_KEYWORD, menuItemSelected);
	}
	
	
}
