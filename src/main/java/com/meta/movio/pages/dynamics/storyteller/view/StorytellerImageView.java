/*
 * Shows a story made of one image with a text block before it and one after it. The constructor
 * inflates the layout and hands it to setStoria, but the content is filled in later. When the view
 * is attached it registers itself with MainActivity as a global layout listener. The first layout
 * callback unregisters it and calls insertContent, which needs the measured image size. Tapping
 * the image opens ImageGalleryDialog on a one-image list built from the story.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meta.movio.MainActivity;
import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.common.horizontalgallery.ImageGalleryDialog;
import com.meta.movio.pages.common.horizontalgallery.OnImageGalleryClickListener;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.pages.vo.StoryVO;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class StorytellerImageView extends StorytellerGenericStory implements
		ViewTreeObserver.OnGlobalLayoutListener, OnImageGalleryClickListener {

	private static final String TAG = StorytellerImageView.class
			.getCanonicalName();
	private static final String DIALOG_TAG = "Gallery";

	private StoryVO storia;
	private View layout;
	private Activity activity;
	private ImageGalleryDialog dialog;
	private FragmentManager fm;
	private int position;

	public StorytellerImageView(Activity activity, FragmentManager fm,
			StoryVO storia, int position) {
		super(activity, fm, storia, position);
		this.activity = activity;
		this.storia = storia;
		this.fm = fm;
		this.position = position;
		init();
	}

	private void init() {
		Log.i(TAG, "StorytellerImageView init() " + storia.getTitle());
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without being attached to this view, and setStoria receives it
		// instead.
		layout = inflater.inflate(R.layout.storyteller_image_stories, this,
				false);
		setStoria(layout);
	}

	private void insertContent() {

		final SmartImageView image = (SmartImageView) layout
				.findViewById(R.id.image);
		// Width and height are only nonzero after layout, which is why insertContent runs from
		// onGlobalLayout. They are passed on so the image is loaded at the view's size.
		int w = image.getWidth();
		int h = image.getHeight();
		Log.i(TAG, "StorytellerImageView insertContent()" + w + "x" + h);

		try {

			// A story without an image hides the image view, and in that case no click listener is
			// set.
			if (storia.getImage() != null) {
				image.setImageFromAssets(storia.getImage().getFileName(), w, h,	storia.isGalleryCrop(), R.drawable.not_available);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						OnImageGalleryClicked(0);
					}
				});
			} else
				image.setVisibility(View.GONE);

			final StyledWebView text = (StyledWebView) layout
					.findViewById(R.id.text);
			// Both web views stay hidden until their template has been read and filled. If reading
			// fails, only a log line is written and the view stays gone.
			text.setVisibility(View.GONE);
			final StyledWebView textAfter = (StyledWebView) layout
					.findViewById(R.id.textAfter);
			textAfter.setVisibility(View.GONE);

			// The same template file serves both the text before the image and the text after it.
			String filename = getResources().getString(
					R.string.assets_html_folder)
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

		} catch (Exception e) {
			Log.e(TAG, "Impossibile caricare vista: " + e);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The activity must be a MainActivity, otherwise the cast in the next statement throws
		// ClassCastException.
		requestLayout();

		((MainActivity) activity).addGlobalLayoutListener(this);

	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering on detach covers the case where no layout pass happened while the view was
		// attached.
		super.onDetachedFromWindow();
		((MainActivity) activity).removeGlobalLayoutListener(this);
	}

	/**
	 * The listener removes itself first, so insertContent runs once per attach instead of on every
	 * later layout pass.
	 */
	@Override
	public void onGlobalLayout() {
		((MainActivity) activity).removeGlobalLayoutListener(this);
		insertContent();
	}

	@Override
	public void OnImageGalleryClicked(int imagePosition) {

		// The dialog gets a single-item list, so the click on the image passes page 0.
		ArrayList<ImageVO> images = new ArrayList<ImageVO>();
		images.add(storia.getImage());
		dialog = ImageGalleryDialog.getInstance(images);
		dialog.setPage(imagePosition);
		dialog.show(fm, DIALOG_TAG);
	}
}
