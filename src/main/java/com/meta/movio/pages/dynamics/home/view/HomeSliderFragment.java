/*
 * Shows one slide of the home slider: an image from the assets, a title and subtitle, and a
 * recoloured forward arrow, with a tap sending "open_content" through the notifier. getInstance
 * stores the content and a height in the arguments, and onCreate reads them back, preferring saved
 * state. onCreateView inflates the layout, but the image is loaded only after layout, when the
 * view's width is known. onResume registers the fragment as a global layout listener on
 * MainActivity. The first layout pass unregisters it and fills the view, and onPause unregisters
 * it too.
 */
package com.meta.movio.pages.dynamics.home.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.movio.MainActivity;
import com.meta.movio.MovioActivity;
import com.meta.movio.controllers.OpenContentCmd;
import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.vo.HomeSingleSliderContentVO;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;
import it.evvobex.mvc.classes.GM_Notifier;
import it.evvobex.mvc.interfaces.GM_IContext;

public final class HomeSliderFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

	private static final String TAG = HomeSliderFragment.class.getCanonicalName();
	private static final String KEY_CONTENT	= "content";
	private static final String KEY_HEIGHT	= "height";

	private HomeSingleSliderContentVO singleSliderContent;
	private ViewGroup sliderView;
	private GM_Notifier gmNotifier;
	/**
	 * A value of 0 means the slide uses its own measured height instead.
	 */
	private int height;

	public static HomeSliderFragment getInstance(HomeSingleSliderContentVO singleSliderContent, int height) {
		HomeSliderFragment fragment = new HomeSliderFragment();
		
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_CONTENT, singleSliderContent);
		bundle.putInt(KEY_HEIGHT, height);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {				
			this.singleSliderContent = (HomeSingleSliderContentVO) savedInstanceState.getParcelable(KEY_CONTENT);
			this.height = savedInstanceState.getInt(KEY_HEIGHT);
		} else if(getArguments() != null && getArguments().containsKey(KEY_CONTENT)) {
			this.singleSliderContent = (HomeSingleSliderContentVO) getArguments().getParcelable(KEY_CONTENT);
			this.height = getArguments().getInt(KEY_HEIGHT);
		}
		
		// The application must implement GM_IContext, or this cast throws; the notifier is used
		// later by the click handler.
		gmNotifier = new GM_Notifier((GM_IContext) getActivity().getApplication());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View 	v = null;
		
		// Without content the default Fragment view is returned and sliderView stays null, so
		// loadImageSlider does nothing.
		if(this.singleSliderContent == null) {
			Log.e(TAG, "Impossibile costruire il Fragment relativo all'immagine nello slider: nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
			v = super.onCreateView(inflater, container, savedInstanceState);
		} else {
			sliderView = (ViewGroup) inflater.inflate(R.layout.home_slider_image, container, false);
			
			ImageView freccia = (ImageView) sliderView.findViewById(R.id.freccia);
			freccia.setImageDrawable(Utils.changeDrawableColor(getResources().getColor(R.color.home_forward_arrow_color), getResources().getDrawable(R.drawable.forward)));
			
			v = sliderView;
		}
		
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Without content no listener is registered, so no image load is attempted.
		if(this.singleSliderContent !=null) {
			((MainActivity)getActivity()).addGlobalLayoutListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();	
		
		((MainActivity)getActivity()).removeGlobalLayoutListener(this);
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putParcelable(KEY_CONTENT, singleSliderContent);
		outState.putInt(KEY_HEIGHT, height);
	};

	@Override
	public void onGlobalLayout() {
		// The listener removes itself before loading, so the image loads once per resume, not on
		// every later layout pass.
		if(getActivity() != null) {
			((MainActivity)getActivity()).removeGlobalLayoutListener(this);
			loadImageSlider();
		}
	}

	private void loadImageSlider() {
		if(sliderView != null) {
			int 				imageWidth 	= sliderView.getWidth();
			// With height 0 and a laid-out view 300 px tall, the image is requested at 300 px;
			// with height 250 the view's height is ignored.
			int 				imageHeight = (height == 0) ? sliderView.getHeight() : height;
			SmartImageView 		imageView 	= (SmartImageView) sliderView.findViewById(R.id.image);

			ImageVO imageVO = this.singleSliderContent.getImageVO();

			imageView.setImageFromAssets(imageVO.getFileName(), imageWidth, imageHeight, true, R.drawable.not_available);
			String title = this.singleSliderContent.getTitle();
			TextView sliderTitle = ((TextView)sliderView.findViewById(R.id.title));
			TextView sliderSubtitle = ((TextView)sliderView.findViewById(R.id.txt_subtitle));
			
			// The subtitle defaults to an empty string. Each "&nbsp;" becomes a plain space before
			// HTML parsing.
			String textSubtitle = "";
			if(this.singleSliderContent.getText()!=null){
				textSubtitle = this.singleSliderContent.getText().replace("&nbsp;"," ");
			}			
			// With an empty title, the subtitle text goes into the title view and the subtitle
			// view is left unchanged.
			if(title == null || title.length() == 0) {	
				sliderTitle.setText(Html.fromHtml(textSubtitle));
			} else {
				sliderTitle.setText(title);
				sliderSubtitle.setText(Html.fromHtml(textSubtitle));
			}

			sliderView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OpenContentCmd.OpenContentBody ocb = new OpenContentCmd.OpenContentBody();
					// With no page id the tap only logs a warning and sends nothing.
					if(singleSliderContent.getPageId() == null || singleSliderContent.getPageId().length() == 0) {
						Log.w(TAG, "Nessun link collegato a questo elemento");
					} else {
						ocb.link = singleSliderContent.getPageId();
						ocb.activity = (MovioActivity) getActivity();
						gmNotifier.send("open_content",ocb);	
					}
				}
			});
		}
	} 
}
