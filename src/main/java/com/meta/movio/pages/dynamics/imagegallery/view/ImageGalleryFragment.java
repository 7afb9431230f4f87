package com.meta.movio.pages.dynamics.imagegallery.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.meta.movio.pages.common.horizontalgallery.ImageGalleryDialog;
import com.meta.movio.pages.common.horizontalgallery.OnImageGalleryClickListener;
import com.meta.movio.pages.common.horizontalgallery.ViewPagerForGallery;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.vo.ImageGalleryPageVO;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;
import com.viewpagerindicator.PageIndicator;

import it.evvobex.movio.greek_coins.R;

/**
 * Fragment that shows an image gallery page.
 *
 */
public final class ImageGalleryFragment extends Fragment implements OnImageGalleryClickListener {

	private static final String TAG = ImageGalleryFragment.class.getCanonicalName();
	
	private static final String CONTENT_KEYWORD = "content";

	private static final String DIALOG_TAG = "Gallery";
	
	public static ImageGalleryFragment getInstance(ImageGalleryPageVO imageGalleryPageVO) {
		ImageGalleryFragment fragment = new ImageGalleryFragment();
		
		Bundle bundle = new Bundle();
		bundle.putParcelable(CONTENT_KEYWORD, imageGalleryPageVO);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	private ViewPagerForGallery mPager;
	private PageIndicator mIndicator;
	
	//
	// the hosting dialog to show the image gallery
	//
	private ImageGalleryDialog dialog;
	
	//
	// model of our image gallery
	//
	private ImageGalleryPageVO imageGalleryPageVO;
	
	 // root view of the fragment.
	private ViewGroup layout;

	
	/*****************************************************************************
	 * Called by fragment manager to ask for the root view of the fragment view hierarchy
	 *****************************************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// generate the root view of the fragment view hierarchy.
		layout = (ViewGroup)inflater.inflate(R.layout.imagegallery_page, null);

		// Saved state is checked before the factory arguments. After recreation, the saved VO is
		// the one used.
		if(savedInstanceState != null) {
			imageGalleryPageVO = (ImageGalleryPageVO)savedInstanceState.get(CONTENT_KEYWORD);
		} else if(getArguments().containsKey(CONTENT_KEYWORD)) {
			imageGalleryPageVO = (ImageGalleryPageVO)getArguments().getParcelable(CONTENT_KEYWORD);
		}
		
		// Without content, the inflated layout is returned with no texts filled in and no gallery
		// built.
		if(imageGalleryPageVO == null) {
			Log.e(TAG, "Impossibile costruire il fragment per l'oggetto " + ImageGalleryFragment.class.getCanonicalName() + ": nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
		} else {
			//
			// get the title from vo and show it into the proper control
			//
			TextView title = (TextView)layout.findViewById(R.id.page_title);
			title.setText(imageGalleryPageVO.getTitle());
			
			//
			// get the subtitle from vo and show it into the proper control
			//
			
			TextView subtitle = (TextView)layout.findViewById(R.id.page_subtitle);
			subtitle.setText(imageGalleryPageVO.getSubtitle());
			
			
			//
			// get the text from vo and show it into the proper control
			//
			
			final StyledWebView text = (StyledWebView)layout.findViewById(R.id.page_text);
			
			// The path is the HTML folder name plus the template name. The template's
			// "{{{content}}}" placeholder is replaced with the page text once the file has been
			// read.
			String filename = getResources().getString(R.string.assets_html_folder) + getResources().getString(R.string.assets_html_entitychild_template);		

			// A null or empty text hides the view without reading the template.
			if(imageGalleryPageVO.getText()==null || imageGalleryPageVO.getText().length()<=0){
				text.setVisibility(View.GONE);
			} else {
				text.loadHtmlFromFile(	
					filename,
					new HtmlFileReadingListener() {
						@Override
						public void onReadCompleate() {
							text.replaceTagFromHtml("{{{content}}}", imageGalleryPageVO.getText());
							text.render();
							
							text.setVisibility(View.VISIBLE);
						}
		
						@Override
						public void onError() {
							// The view is hidden only while the fragment is still attached to its
							// activity.
							if(isAdded()) {
								text.setVisibility(View.GONE);
							}
						}
					}
				);
			}
			
			/* INIZIO - NUOVO TAG txt_after**/
			final StyledWebView textAfter = (StyledWebView)layout.findViewById(R.id.txt_after);
			
			// This is the same template as above, but each web view reads its own copy and fills
			// it with different text.
			String filename1 = getResources().getString(R.string.assets_html_folder) +
					getResources().getString(R.string.assets_html_entitychild_template);
			
			if(imageGalleryPageVO.getTextAfter()!=null && imageGalleryPageVO.getTextAfter().length() > 0){
			
				textAfter.loadHtmlFromFile(
						filename1, 
					new HtmlFileReadingListener() {
						@Override
						public void onReadCompleate() {
							textAfter.replaceTagFromHtml("{{{content}}}", imageGalleryPageVO.getTextAfter());
							textAfter.render();
							textAfter.setVisibility(View.VISIBLE);
						}

						@Override
						public void onError() {
							if(isAdded()) {
								textAfter.setVisibility(View.GONE);
							}
						}
					}
				);			
			
			}
			else{
				textAfter.setVisibility(View.GONE);
			}
			/* FINE - NUOVO TAG txt_after**/
			
			//
			// build the image gallery
			//
			
			buildImageGallery(layout);
		}
		
		return layout;
	}

	/**
	 * Costruisce la immagine gallery. 
	 * 
	 * Si appoggia su una GridView per la creazione dell'image gallery, viene calcolata la larghezza dell'immagine
	 * in funzione dello screen size of the diplay e del numero di immagini per riga nel GridView
	 */
	private void buildImageGallery(ViewGroup layout) {
		int screenWidth = Utils.getScreenWidth(getActivity());
		int numeroImmaginiPerRiga = getResources().getInteger(R.integer.imagegallery_gridview_element_per_row);
		// Integer division drops the remainder. For example, a 1080 px screen with 3 per row gives
		// 360 px, and with 7 per row gives 154 px, leaving 2 px unused.
		int imageThumbnailWidth = screenWidth / numeroImmaginiPerRiga;
		
		GridView gridView = (GridView) layout.findViewById(R.id.grd_image);
	    
	    // This fragment is the click listener, so tapping a thumbnail reaches
	    // OnImageGalleryClicked.
	    GridViewAdapter adapter = new GridViewAdapter(getActivity(), imageGalleryPageVO.getImages(), imageThumbnailWidth, this, imageGalleryPageVO.isCropEnabled());
	    
	    // Set custom adapter to the gridView
	    gridView.setAdapter(adapter);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Only the VO is saved; all views are rebuilt from it in onCreateView.
		outState.putParcelable(CONTENT_KEYWORD, imageGalleryPageVO);
	}

	@Override
	public void OnImageGalleryClicked(int position) {
		// A new dialog is created on every click with the full image list and opened at the tapped
		// position. It is shown through the child fragment manager, so it belongs to this
		// fragment.
		dialog = ImageGalleryDialog.getInstance(imageGalleryPageVO.getImages());
		dialog.setPage(position);
		dialog.show(getChildFragmentManager(), DIALOG_TAG);
	}
	
	@Override
	public void onDestroy() {
		Log.i(TAG,"ImageGalleryFragment.onDestroy()");
	    super.onDestroy();
	    // Child views are detached before the root reference is dropped. The view may never have
	    // been created, e.g. for a fragment restored and destroyed in the back stack.
	    if (layout != null) {
	    	layout.removeAllViews();
	    }
	    layout = null;
	}
}
