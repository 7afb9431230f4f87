/*
 * Shows one image as a page of a ViewPager, and loads it only once the page has real on-screen
 * dimensions. getInstance packs the ImageVO and the page index into the arguments. onCreate reads
 * them back, preferring saved state, and onSaveInstanceState writes the same keys. onCreateView
 * inflates the page and forwards clicks, with the index, to the listener. onResume registers the
 * fragment for global layout callbacks with the host MainActivity, and the first callback
 * unregisters it and loads the image sized to the laid-out view.
 */
package com.meta.movio.pages.common.slider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meta.movio.MainActivity;
import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.common.horizontalgallery.OnImageGalleryClickListener;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

/**
 * Questa Fragment verrà inserita in SliderAdapter e costruisce un'istanza per ogni pagina del ViewPager.
 * Il loro scopo è quello di visualizzare una immagine caricata in base alle dimensioni
 * della view. Funziona solo attachata ad un MainActivity, altrimenti crasha.
 */
public final class SliderFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
	private final static String TAG = SliderFragment.class.getCanonicalName();
	private final static String KEY_CONTENT = "content";
	private final static String KEY_POSITION = "position";
	private ImageVO sliderContent;
	private OnImageGalleryClickListener listener;
	private SmartImageView imageView;
	private ViewGroup sliderView;
	private int position;
	/**
	 * The listener is not put in the bundle, so it has to be set separately; SliderAdapter does
	 * this in both getItem and instantiateItem.
	 */
	public static SliderFragment getInstance(ImageVO content, int position) {
		SliderFragment fragment = new SliderFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_CONTENT, content);
		bundle.putInt(KEY_POSITION, position);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If neither bundle holds KEY_CONTENT, sliderContent stays null and onCreateView falls
		// back to the default view.
		if(savedInstanceState!=null && savedInstanceState.containsKey(KEY_CONTENT)){
			sliderContent = (ImageVO) savedInstanceState.getParcelable(KEY_CONTENT);
			position = savedInstanceState.getInt(KEY_POSITION);
		}
		else if(getArguments()!=null && getArguments().containsKey(KEY_CONTENT)){
			sliderContent = (ImageVO) getArguments().getParcelable(KEY_CONTENT);
			position = getArguments().getInt(KEY_POSITION);
		}
	}
	/**
	 * The listener lives only in this field and is not saved, so after recreation it stays null
	 * until it is set again; the click handler checks for null.
	 */
	public void setOnImageClickListener(OnImageGalleryClickListener listener){
		this.listener=listener;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		
		// With no content the base Fragment view is returned and sliderView stays null, so
		// loadImageOnSlider then does nothing.
		if(sliderContent == null) {
			Log.e(TAG, "Impossibile costruire il Fragment relativo all'immagine nello slider: nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
			view = super.onCreateView(inflater, container, savedInstanceState);
		} else {
			sliderView = (ViewGroup)inflater.inflate(R.layout.page_slider_image, container, false);
			sliderView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(listener!=null){
						// Reports the stored page index, not the image, so the receiver identifies
						// the image by its index.
						listener.OnImageGalleryClicked(position);
					}
				}});
			view = sliderView;
		}
		
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		if(sliderContent!=null) {
			((MainActivity)getActivity()).addGlobalLayoutListener(this);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		((MainActivity)getActivity()).removeGlobalLayoutListener(this);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(KEY_CONTENT, sliderContent);
		outState.putInt(KEY_POSITION, position);
	}
	@Override
	public void onGlobalLayout() {
		// questo remove serve per impedire chiamate multiple
		if(getActivity()!=null)
			((MainActivity)getActivity()).removeGlobalLayoutListener(this);
		
		// Because the listener removes itself above, this runs once per onResume; each resume
		// registers again and reloads the image.
		loadImageOnSlider();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	private void loadImageOnSlider(){
		if(sliderView!=null){
			// The sizes are read here, not in onCreateView, because they are only non-zero after
			// layout: a 1080x720 page asks SmartImageView for an image that fits 1080 by 720.
			int imageWidth = sliderView.getWidth();
			int imageHeight = sliderView.getHeight();
			imageView = (SmartImageView)sliderView.findViewById(R.id.image);
			imageView.setImageFromAssets(sliderContent.getFileName(), imageWidth, imageHeight, false, R.drawable.not_available);
		}
	}
}
