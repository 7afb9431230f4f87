/*
 * Builds the intro page of an exhibition from an ExibithionPageVO, read from the saved state or
 * else from the arguments. The page holds an optional embedded video player, an HTML text filled
 * in from an asset template, an optional image strip and an optional list of attachments. The
 * player and the image strip are child fragments. The three build methods all read the VO, so
 * onCreateView loads it before calling them. The fragment also listens for gallery clicks, which
 * open a full gallery dialog at the clicked image, and for the player's fullscreen toggle, which
 * pauses the inline player and opens a video dialog at the same position.
 */
package com.meta.movio.pages.dynamics.exibithion.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meta.movio.MovioActivity;
import com.meta.movio.pages.common.horizontalgallery.HorizontalGalleryAdapter;
import com.meta.movio.pages.common.horizontalgallery.ImageGalleryDialog;
import com.meta.movio.pages.common.horizontalgallery.ImageListFragment;
import com.meta.movio.pages.common.horizontalgallery.OnImageGalleryClickListener;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.dynamics.digitalexibithion.view.AllegatiAdapter;
import com.meta.movio.pages.dynamics.storyteller.view.VideoDialog;
import com.meta.movio.pages.dynamics.storyteller.view.VideoFullscreenToggleListener;
import com.meta.movio.pages.dynamics.video.view.VideoPlayerFragment;
import com.meta.movio.pages.vo.ExibithionPageVO;

import it.evvobex.movio.greek_coins.R;

public class ExibitionIntroFragment extends Fragment  implements OnImageGalleryClickListener, VideoFullscreenToggleListener {

	/**
	 * One tag, in the child fragment manager, for both the gallery dialog and the video dialog.
	 */
	private static final String DIALOG_TAG = "Exibithion-Gallery";

	private ExibithionPageVO exibithionPageVO;

	private static final String TAG = ExibitionIntroFragment.class.getCanonicalName();
	/**
	 * Key used both in the arguments bundle and in the saved state.
	 */
	public static String CONTENT_KEYWORD = "content";

	private ImageGalleryDialog	dialog;
	private HorizontalGalleryAdapter	gridViewAdapter;
	private VideoDialog videoDialog;
	private VideoPlayerFragment fragment;
	private StyledWebView webView;

	/**
	 * Playback position taken from the inline player on a fullscreen toggle and handed to the
	 * video dialog; it stays 0 when there is no inline player.
	 */
	private int currentPosition;

	/**
	 * Puts the VO into the arguments, so a fragment the framework recreates still finds it under
	 * CONTENT_KEYWORD.
	 */
	public static ExibitionIntroFragment getInstance(ExibithionPageVO exibithionPageVO) {
		Bundle b = new Bundle();
		b.putParcelable(CONTENT_KEYWORD, exibithionPageVO);
		ExibitionIntroFragment myFragment = new ExibitionIntroFragment();
		myFragment.setArguments(b);
		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved state takes precedence over the arguments; onSaveInstanceState writes the same
		// key.
		if (savedInstanceState != null) {
			exibithionPageVO = savedInstanceState.getParcelable(CONTENT_KEYWORD);
		} else if (getArguments().containsKey(CONTENT_KEYWORD)) {
			exibithionPageVO = getArguments().getParcelable(CONTENT_KEYWORD);
		}

		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.exibithion_intro_fragment, container, false);

		buildVideoWebView(layout);
		buildImageGallery(layout);
		buildAllegatiList(layout);

		return layout;
	}

	private void buildVideoWebView(final ViewGroup layout) {
		webView = (StyledWebView) layout.findViewById(R.id.intro_text);

		// getDimension returns pixels as a float, and the cast truncates it, so 320.7 becomes 320;
		// both sizes are only used to fill the template's media tags.
		final int videoSizeWidth = (int) getResources().getDimension(R.dimen.exib_video_width);
		final int videoSizeHeight = (int) getResources().getDimension(R.dimen.exib_video_height);

		// This one flag decides both whether the player container is shown and the values of the
		// template's visibility tags.
		final boolean isVideoPresent = (exibithionPageVO.getVideo() != null);

		if (!isVideoPresent) {
			layout.findViewById(R.id.cnt_video).setVisibility(View.GONE);
		} else {
			// The child manager is used because cnt_video lives in this fragment's layout; replace
			// leaves a recreated view with a single player.
			final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			fragment = VideoPlayerFragment.getInstance(exibithionPageVO.getVideo(), false);
			// Routes the player's fullscreen toggle to onFullScreenToggle below.
			fragment.setFullScreenListener(this);
			ft.replace(R.id.cnt_video, fragment).commit();
		}

		// The path is a plain concatenation, so the folder string must end with its own separator.
		final String filename = getResources().getString(R.string.assets_html_folder)+getResources().getString(R.string.assets_html_storytext_template);
		// Reading is asynchronous; every tag replacement waits in the listener until the file has
		// been read.
		webView.loadHtmlFromFile(filename, new HtmlFileReadingListener() {

			@Override
			public void onReadCompleate() {
				final String content = exibithionPageVO.getAbstractText();
				// Each placeholder is swapped for a string value, and "" + int turns the pixel
				// size into text.
				webView.replaceTagFromHtml("{{{mediaWidth}}}", "" + videoSizeWidth);
				webView.replaceTagFromHtml("{{{mediaHeight}}}", "" + videoSizeHeight);
				// The values "inline" and "none" act as CSS display values; the image slot is
				// always hidden here, and the media and video slots follow isVideoPresent.
				webView.replaceTagFromHtml("{{{mediaVisibile}}}", isVideoPresent ? "inline" : "none");
				webView.replaceTagFromHtml("{{{imageVisible}}}", "none");
				webView.replaceTagFromHtml("{{{videoVisible}}}", isVideoPresent ? "inline" : "none");
				webView.replaceTagFromHtml("{{{content}}}", exibithionPageVO.getAbstractText());
				// Render runs only after every replacement, so the page shows the filled template.
				webView.render();
			}

			@Override
			public void onError() {
				// The callback can arrive after the fragment has been detached, so the view is
				// hidden only while it is added.
				if (isAdded()) {
					webView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void buildAllegatiList(ViewGroup layout) {

		ViewGroup cnt_allegati = (ViewGroup) layout.findViewById(R.id.cnt_allegati);

		// A null or an empty list hides the whole attachments block.
		if (exibithionPageVO.getAllegati() == null || exibithionPageVO.getAllegati().size() == 0) {
			cnt_allegati.setVisibility(View.GONE);
		} else {
			// The cast requires the host activity to be a MovioActivity; the same adapter supplies
			// the rows and handles clicks on them.
			AllegatiAdapter adapter = new AllegatiAdapter((MovioActivity) getActivity(), exibithionPageVO.getAllegati());

			ListView lstAllegati = (ListView) layout.findViewById(R.id.lst_allegati);
			lstAllegati.setAdapter(adapter);
			lstAllegati.setOnItemClickListener(adapter);
		}
	}

	private void buildImageGallery(ViewGroup layout) {

		// Null or no images hides the strip's container instead of adding the child fragment.
		if (exibithionPageVO.getImmagini() != null && exibithionPageVO.getImmagini().size() > 0) {
			final FragmentManager fm = getChildFragmentManager();
			final FragmentTransaction ft = fm.beginTransaction();
			// replace, as for the video, keeps a rebuilt or restored view to one strip.
			ft.replace(R.id.cnt_imagelist, ImageListFragment.getInstance(exibithionPageVO.getImmagini()));
			ft.commit();
		} else {
			layout.findViewById(R.id.cnt_imagelist).setVisibility(View.GONE);
		}
	}

	@Override
	public void OnImageGalleryClicked(int pos) {
		// A new dialog is built on each click and opened on the clicked position.
		dialog = ImageGalleryDialog.getInstance(exibithionPageVO.getImmagini());
		dialog.setPage(pos);
		dialog.show(getChildFragmentManager(), DIALOG_TAG);
	}

	@Override
	public void onFullScreenToggle(boolean isFullScreen) {
		if (fragment!=null) {
			fragment.pause();
			currentPosition = fragment.getCurrentPosition();
		}

		// A new dialog is made only when none exists or the previous one is no longer added, so
		// repeated toggles don't stack dialogs.
		if (videoDialog == null || !videoDialog.isAdded()) {
			videoDialog = VideoDialog.getInstance(exibithionPageVO.getVideo(), currentPosition);
			videoDialog.show(getChildFragmentManager(), DIALOG_TAG);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState); 
		// Stored under the key that onCreateView reads first.
		outState.putParcelable(CONTENT_KEYWORD, exibithionPageVO);
	}
}
