/*
 * Builds back-stack entries for the three kinds of page the app opens and hands them, along with
 * back presses and the button, to a ComportamentoSequenziale created for the activity. Menu pages
 * are stored with document 0 and fromMenu true, external documents with menu 0 and fromMenu false,
 * and search results with both ids 0, the query in params and the SEARCH_PAGE type, which goBack
 * reads to run the search again.
 */
package com.meta.movio.shared;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meta.movio.MovioActivity;
import com.meta.movio.shared.ContentBackstackItem.EXTERNAL_CONTENT_TYPE;

public class ContentBackstack {


	private static final String TAG = ContentBackstack.class.getCanonicalName();

	private MovioActivity activity;
	private View button;
	private ComportamentoBack comportamento ;
	public ContentBackstack(MovioActivity activity,FragmentManager fm) {
		this.activity = activity;
		comportamento = new ComportamentoSequenziale(activity,fm);
	}
	
	public void setBackButtonView(View button) {
		comportamento.setBackButton(button);
	}
	
	
	public void goBack() {
		comportamento.goBack();
	}


	public void addInternalMenuContent(int menuId) {
		ContentBackstackItem item = new ContentBackstackItem(0, menuId,true);;
		comportamento.addElement(item);
	}

	public void addExternalMenuContent(int documentId) {
		ContentBackstackItem item = new ContentBackstackItem(documentId, 0,false);
		comportamento.addElement(item);
	}

	public void addSearchResult(String toSearch) {
		ContentBackstackItem item= new ContentBackstackItem(0, 0, false);
		item.setParams(toSearch);
		item.setTipo(EXTERNAL_CONTENT_TYPE.SEARCH_PAGE);
		comportamento.addElement(item);		
	}
	
	
}
