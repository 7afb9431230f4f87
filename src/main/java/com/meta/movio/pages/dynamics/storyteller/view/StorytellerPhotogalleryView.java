/*
 * Shows a story with a swipeable gallery of images between two text blocks. init, run from the
 * constructor, fills both web views from the HTML template and gives the SliderPager a fresh id.
 * It also wires the previous and next buttons and attaches a StorytellerSliderAdapter, whose
 * fragments load the images themselves. A page change listener keeps the title and the visibility
 * of the arrows in step with the current page. Tapping a page reaches OnImageGalleryClicked, which
 * opens ImageGalleryDialog on all of the story's images at that page.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.movio.MainActivity;
import com.meta.movio.pages.common.horizontalgallery.ImageGalleryDialog;
import com.meta.movio.pages.common.horizontalgallery.OnImageGalleryClickListener;
import com.meta.movio.pages.common.slider.SliderPager;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.pages.vo.StoryVO;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class StorytellerPhotogalleryView extends StorytellerGenericStory
		implements ViewTreeObserver.OnGlobalLayoutListener,
		OnImageGalleryClickListener {

	private static final String TAG = StorytellerPhotogalleryView.class
			.getCanonicalName();
	private static final String DIALOG_TAG = "Gallery";

	private StoryVO storia;
	private Activity activity;
	private View layout;
	private int position;
	private SliderPager mPager;
	private StorytellerSliderAdapter adapter;
	private FragmentManager fm;
	private ImageGalleryDialog dialog;

	public StorytellerPhotogalleryView(Activity activity, FragmentManager fm,
			StoryVO storia, int position) {
		super(activity, fm, storia, position);
		this.storia = storia;
		this.activity = activity;
		this.fm = fm;
		this.position = position;
		init();
	}

	// -----------------------------------------------------------------------------------------
	// Private methods

	/**
	 * Lo slider, per come è stato implementato, richiede un id auto-generato
	 */
	private int findUnusedId() {
		// Starts at 1 and counts up until no view in the inflated layout has that id. For example,
		// if ids 1 and 2 are taken, the method returns 3.
		int fID = 0;
		do {
			fID++;
		} while (layout.findViewById(fID) != null);
		return fID;
	}

	private void init() {

		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.storyteller_imagegallery_stories, this, false);

		final StyledWebView text = (StyledWebView) layout
				.findViewById(R.id.text);
		text.setVisibility(View.GONE);
		final StyledWebView textAfter = (StyledWebView) layout
				.findViewById(R.id.textAfter);
		textAfter.setVisibility(View.GONE);

		String filename = getResources().getString(R.string.assets_html_folder)
				+ getResources().getString(
						R.string.assets_html_entitychild_template);

		text.loadHtmlFromFile(filename, new HtmlFileReadingListener() {

			@Override
			public void onReadCompleate() {
				text.replaceTagFromHtml("{{{content}}}", storia.getText());
				text.render();
				text.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError() {
				Log.e(TAG, "Impossibile caricare testo: ");
			}
		});

		textAfter.loadHtmlFromFile(filename, new HtmlFileReadingListener() {

			@Override
			public void onReadCompleate() {
				textAfter.replaceTagFromHtml("{{{content}}}",
						storia.getTextAfter());
				textAfter.render();
				textAfter.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError() {
				Log.e(TAG, "Impossibile caricare testo after");
			}
		});

		mPager = (SliderPager) layout.findViewById(R.id.pager);
		// Each search starts from the same base, so adding the story position gives pagers at
		// different positions different ids; with base 1, the story at position 3 gets id 4.
		// FragmentStatePagerAdapter places its fragments in the container with the pager's id, so
		// the id is set before setAdapter.
		mPager.setId(findUnusedId() + position);

		// The list must hold at least one image, because the onPageSelected(0) call below reads
		// images.get(0).
		final ArrayList<ImageVO> images = storia.getImmagini();

		final ViewGroup bntNext, btnPrev;
		bntNext = (ViewGroup) layout.findViewById(R.id.btn_slider_next);
		btnPrev = (ViewGroup) layout.findViewById(R.id.btn_slider_prev);

		bntNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Next is bounded by the adapter count and previous by zero, so a tap at either
				// end of the gallery does nothing.
				int current = mPager.getCurrentItem();
				if (current + 1 < mPager.getAdapter().getCount()) {
					mPager.setCurrentItem(current + 1, true);
				}

			}
		});

		btnPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int current = mPager.getCurrentItem();
				if (current - 1 >= 0) {
					mPager.setCurrentItem(current - 1, true);
				}
			}
		});

		ImageView imageNext = (ImageView) layout
				.findViewById(R.id.image_slider_next);
		ImageView imagePrev = (ImageView) layout
				.findViewById(R.id.image_slider_prev);
		// Both arrow icons are tinted with the gallery icon color.
		imageNext.setImageDrawable(Utils.changeDrawableColor(getResources()
				.getColor(R.color.imagegallery_icon), getResources()
				.getDrawable(R.drawable.slider_next)));
		imagePrev.setImageDrawable(Utils.changeDrawableColor(getResources()
				.getColor(R.color.imagegallery_icon), getResources()
				.getDrawable(R.drawable.slider_prev)));

		final TextView titoloSlider = (TextView) layout
				.findViewById(R.id.title);

		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

			// Here position is the page index and hides the field of the same name. With one
			// image, page 0 is also the last page, so both arrows are hidden.
			@Override
			public void onPageSelected(int position) {
				titoloSlider.setText(images.get(position).getTitle());
				if (position == 0)
					btnPrev.setVisibility(View.GONE);
				else
					btnPrev.setVisibility(View.VISIBLE);

				if (position == images.size() - 1)
					bntNext.setVisibility(View.GONE);
				else
					bntNext.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		};

		// The adapter uses the fragment manager passed in and uses this view as the click listener
		// for every page.
		adapter = new StorytellerSliderAdapter(fm, storia.getImmagini(), this,	storia.isGalleryCrop());
		mPager.setOnPageChangeListener(onPageChangeListener);
		mPager.setAdapter(adapter);

		// Called directly so the title and arrows are correct for the first page before any page
		// change happens.
		onPageChangeListener.onPageSelected(0);

		setStoria(layout);
	}

	// ------------------------------------------------------------------------------------------
	// Override methods

	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();
		// Registering with MainActivity requires the activity to be one, otherwise the cast
		// throws.
		requestLayout();

		((MainActivity) activity).addGlobalLayoutListener(this);

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		((MainActivity) activity).removeGlobalLayoutListener(this);
	}

	/**
	 * This callback only unregisters itself. Unlike the single-image view, nothing here waits for
	 * layout, because each slider fragment loads its own image.
	 */
	@Override
	public void onGlobalLayout() {
		((MainActivity) activity).removeGlobalLayoutListener(this);
	}

	@Override
	public void OnImageGalleryClicked(int imagePosition) {

		// The dialog gets the whole image list and opens at the tapped page.
		dialog = ImageGalleryDialog.getInstance(storia.getImmagini());
		dialog.setPage(imagePosition);
		dialog.show(fm, DIALOG_TAG);

	}
}
