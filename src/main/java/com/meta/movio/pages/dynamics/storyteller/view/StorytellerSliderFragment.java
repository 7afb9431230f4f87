/*
 * Shows one image inside the storyteller slider. getInstance packs the image, page index and crop
 * flag into the arguments, onCreate reads them back with saved state taking priority, and
 * onSaveInstanceState writes them out again. The image is loaded only once the view has a size:
 * onResume registers the fragment as a global layout listener on MainActivity, and the first
 * callback unregisters it and loads the image at the view's width and height. A tap reports the
 * page index to the listener set by the adapter.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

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
 * Contenuto dello slider
 * 
 */
public final class StorytellerSliderFragment extends Fragment implements
		ViewTreeObserver.OnGlobalLayoutListener {

	private static final String TAG = StorytellerSliderFragment.class
			.getCanonicalName();
	private static final String KEY_CONTENT = "content";
	private static final String KEY_POSITION = "position";
	private static final String KEY_CROP = "crop";

	private ImageVO sliderContent;
	private ViewGroup sliderView;
	private SmartImageView imageView;
	private OnImageGalleryClickListener listener;
	private int position;
	private boolean cropImage;

	/**
	 * Crea un oggetto di tipo StorytellerSliderFragment a partire dal contenuto
	 * di tipo {@link ImageVO} e la rispettiva posizione all'interno dello
	 * slider.
	 * 
	 * @param content
	 * @param position
	 * @param cropImage
	 * @return oggetto di tipo {@link Fragment}
	 */
	public static StorytellerSliderFragment getInstance(ImageVO content,
			int position, boolean cropImage) {
		StorytellerSliderFragment fragment = new StorytellerSliderFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_CONTENT, content);
		bundle.putInt(KEY_POSITION, position);
		bundle.putBoolean(KEY_CROP, cropImage);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the arguments. With neither, sliderContent stays null
		// and no view or image is produced.
		if (savedInstanceState != null) {
			sliderContent = savedInstanceState.getParcelable(KEY_CONTENT);
			position = savedInstanceState.getInt(KEY_POSITION);
			cropImage = savedInstanceState.getBoolean(KEY_CROP);
		} else if (getArguments() != null) {
			sliderContent = getArguments().getParcelable(KEY_CONTENT);
			position = getArguments().getInt(KEY_POSITION);
			cropImage = getArguments().getBoolean(KEY_CROP);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Falls back to the base Fragment view, which is null, so the page shows nothing.
		if (sliderContent == null) {
			Log.e(TAG,
					"Impossibile costruire il Fragment relativo all'immagine nello slider: nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		sliderView = (ViewGroup) inflater.inflate(
				R.layout.storyteller_slider_image, container, false);
		sliderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "onClick()" + position);
				// The listener is kept only in memory and is set by the adapter. When none is set,
				// the tap is ignored.
				if (listener != null) {
					listener.OnImageGalleryClicked(position);
				}
			}
		});
		return sliderView;
	}

	public void setOnImageClickListener(OnImageGalleryClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment registers only when it has content, since without it there is no view to
		// size. The activity must be a MainActivity.
		if (sliderContent != null) {
			((MainActivity) getActivity()).addGlobalLayoutListener(this);
		}
	}

	@Override
	public void onPause() {
		// Unregistering on pause covers a pause that comes before any layout callback.
		super.onPause();
		((MainActivity) getActivity()).removeGlobalLayoutListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(KEY_CONTENT, sliderContent);
		outState.putInt(KEY_POSITION, position);
		outState.putBoolean(KEY_CROP, cropImage);
	}

	/**
	 * The listener removes itself first, so the image loads once per resume instead of on every
	 * layout pass.
	 */
	@Override
	public void onGlobalLayout() {
		((MainActivity) getActivity()).removeGlobalLayoutListener(this);
		loadImageOnSlider();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void loadImageOnSlider() {
		// sliderView is null when onCreateView had no content. The width and height read here are
		// the laid-out page size, and the image is loaded to fit it.
		if (sliderView != null) {
			int imageWidth = sliderView.getWidth();
			int imageHeight = sliderView.getHeight();

			imageView = (SmartImageView) sliderView.findViewById(R.id.image);
			imageView.setImageFromAssets(sliderContent.getFileName(),
					imageWidth, imageHeight, cropImage, R.drawable.not_available);
		}
	}
}
