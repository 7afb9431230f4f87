/*
 * Shows a list of bookmarks in a title-less dialog and lets the user open or delete them. The list
 * arrives through getInstance in the arguments bundle, or from saved state after recreation. It is
 * handed to a BookmarksAdapter that edits it in place and reports back through this fragment as
 * its BookmarkListActionListener. btn_modifica toggles the adapter's delete mode and its own
 * label. The dialog switches to the empty message when the list is or becomes empty, and dismisses
 * itself once a bookmark is opened.
 */
package com.meta.movio.pages.statics.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meta.movio.MovioActivity;
import com.meta.movio.models.vo.Bookmark;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class BookmarksDialogFragment extends DialogFragment implements BookmarkListActionListener {
	private static final String KEY_CONTENT = "bookmarks";
	
	private ArrayList<Bookmark> bookmarks;
	private Button btnModifica;
	private BookmarksAdapter adapter;
	private ListView lstBookmarks;
	private TextView nessunBookmark;

	private boolean isModificaEnabled = false;
	
	public static BookmarksDialogFragment getInstance(ArrayList<Bookmark> bookmarks) {
		Bundle bundle = new Bundle(); 
		bundle.putParcelableArrayList(KEY_CONTENT, bookmarks);
		BookmarksDialogFragment bookmarksListFragment = new BookmarksDialogFragment();
		bookmarksListFragment.setArguments(bundle);
		return bookmarksListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the arguments, so deletions made before recreation,
		// which change this same list, are kept; if neither bundle holds the list, bookmarks stays
		// null.
		if(savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			bookmarks = savedInstanceState.getParcelableArrayList(KEY_CONTENT);
		} else if(getArguments() != null && getArguments().containsKey(KEY_CONTENT)) {
			bookmarks = getArguments().getParcelableArrayList(KEY_CONTENT);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bookmark_dialog, null);
		
		lstBookmarks = (ListView) v.findViewById(R.id.lst_bookmarks);
		nessunBookmark = (TextView) v.findViewById(R.id.nessun_bookmark);
		adapter = new BookmarksAdapter((MovioActivity)getActivity(), bookmarks, this);
		lstBookmarks.setAdapter(adapter);
		lstBookmarks.setOnItemClickListener(adapter);
		btnModifica = (Button) v.findViewById(R.id.btn_modifica);
		btnModifica.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no bookmarks the button does nothing; otherwise enabling sets the active
				// label, disabling restores the normal one, and the new flag goes to the adapter.
				if(bookmarks != null && bookmarks.size() != 0 ) {
					if(isModificaEnabled) {
						btnModifica.setText(getString(R.string.bookmark_modifica_button));
					} else {
						btnModifica.setText(getString(R.string.bookmark_modifica_button_active));
						
					}
					isModificaEnabled = !isModificaEnabled;
					adapter.setDeleteEnabled(isModificaEnabled);
				}
			}
		});
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// A null or empty list starts on the empty message.
		if(bookmarks == null || bookmarks.size() == 0) {
			onListEmpty();
		}
		return v;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList(KEY_CONTENT, bookmarks);
	}
	
	/* (non-Javadoc)
	 * @see com.meta.movio.pages.statics.view.BookmarkListActionListener#onListEmpty()
	 */
	@Override
	public void onListEmpty() {
		// Also called by the adapter after its last bookmark is removed; needs the views found in
		// onCreateView.
		lstBookmarks.setVisibility(View.GONE);
		nessunBookmark.setVisibility(View.VISIBLE);
	}

	/* (non-Javadoc)
	 * @see com.meta.movio.pages.statics.view.BookmarkListActionListener#onBookmarkOpen()
	 */
	@Override
	public void onBookmarkOpen() {
		// Runs after the adapter has sent the open request.
		dismiss();
	}

	
}
