/*
 * Shows the intro tab of an exhibition page: an image strip, a list of attachments and an optional
 * video, each hidden when its data is missing, above a description rendered from an HTML template.
 * The page object comes from saved state or from the arguments set by getInstance, and
 * onSaveInstanceState stores it again. The strip and the inline player are child fragments. A tap
 * on the strip arrives through OnImageGalleryClicked and opens a full gallery dialog. The player's
 * fullscreen request arrives through onFullScreenToggle, which pauses the player and reopens the
 * video in a dialog at the same position.
 */
package com.meta.movio.pages.dynamics.digitalexibithion.view;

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
import com.meta.movio.pages.dynamics.storyteller.view.VideoDialog;
import com.meta.movio.pages.dynamics.storyteller.view.VideoFullscreenToggleListener;
import com.meta.movio.pages.dynamics.video.view.VideoPlayerFragment;
import com.meta.movio.pages.vo.DigitalExibithionPageVO;

import it.evvobex.movio.greek_coins.R;

public class DigitalExibitionIntroFragment extends Fragment implements OnImageGalleryClickListener, VideoFullscreenToggleListener {
	private static final String TAG = DigitalExibitionIntroFragment.class.getCanonicalName();
	public static String CONTENT_KEYWORD = "content";
	private DigitalExibithionPageVO digitalExibithionPageVO;
	private HorizontalGalleryAdapter gridViewAdapter;
	/**
	 * Used as the tag for both the gallery dialog and the video dialog.
	 */
	private static final String DIALOG_TAG = "Exibithion-Gallery";
	private ImageGalleryDialog dialog;
	private StyledWebView webView;
	/**
	 * Playback position taken from the inline player when going fullscreen and passed to the video
	 * dialog. It keeps its previous value, zero at first, when there is no player.
	 */
	private int currentPosition;
	private VideoDialog videoDialog;
	/**
	 * The inline player child fragment; it stays null when the page has no video.
	 */
	private VideoPlayerFragment fragment;

	public static DigitalExibitionIntroFragment getInstance(DigitalExibithionPageVO exibithionPageVO) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(CONTENT_KEYWORD, exibithionPageVO);
		DigitalExibitionIntroFragment fragment = new DigitalExibitionIntroFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			digitalExibithionPageVO = (DigitalExibithionPageVO) savedInstanceState.get(CONTENT_KEYWORD);
		} else if (getArguments().containsKey(CONTENT_KEYWORD)) {
			digitalExibithionPageVO = (DigitalExibithionPageVO) getArguments().getParcelable(CONTENT_KEYWORD);
		}
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.exibithion_intro_fragment, container, false);
		// The three parts are built independently and each hides its own container when its data
		// is absent, so the layout shows whatever mix of images, attachments and video the page
		// has.
		buildImageGallery(layout);
		buildAllegatiList(layout);
		buildVideoWebView(layout);
		return layout;

	}

	private void buildAllegatiList(ViewGroup layout) {
		ViewGroup cnt_allegati = (ViewGroup) layout.findViewById(R.id.cnt_allegati);
		// A null or empty attachment list hides the whole container. The adapter serves as both
		// data source and click handler, and the cast means the host activity must be a
		// MovioActivity.
		if (digitalExibithionPageVO.getAllegati() != null && digitalExibithionPageVO.getAllegati().size() != 0) {
			AllegatiAdapter adapter = new AllegatiAdapter((MovioActivity) getActivity(), digitalExibithionPageVO.getAllegati());
			ListView lstAllegati = (ListView) layout.findViewById(R.id.lst_allegati);
			lstAllegati.setAdapter(adapter);
			lstAllegati.setOnItemClickListener(adapter);
		} else {
			cnt_allegati.setVisibility(View.GONE);
		}
	}

	private void buildImageGallery(ViewGroup layout) {
		// The strip is a child fragment put into cnt_imagelist; replace keeps only one there when the
		// view is rebuilt or restored. With no images the container is hidden.
		if (digitalExibithionPageVO.getImmagini() != null && digitalExibithionPageVO.getImmagini().size() > 0) {
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.cnt_imagelist, ImageListFragment.getInstance(digitalExibithionPageVO.getImmagini()));
			ft.commit();
		} else {
			layout.findViewById(R.id.cnt_imagelist).setVisibility(View.GONE);
		}
	}



	@Override
	public void OnImageGalleryClicked(int position) {
		// Each tap makes a new dialog over the full image list and opens it at the tapped
		// position.
		dialog = ImageGalleryDialog.getInstance(digitalExibithionPageVO.getImmagini());
		dialog.setPage(position);
		dialog.show(getChildFragmentManager(), DIALOG_TAG);
	}

	private void buildVideoWebView(ViewGroup layout) {
		webView = (StyledWebView) layout.findViewById(R.id.intro_text);
		int videoSizeWidth = (int) getResources().getDimension(R.dimen.exib_video_width);
		int videoSizeHeight = (int) getResources().getDimension(R.dimen.exib_video_height);
		// Whether there is a video depends only on a non-null video object. The result sets both
		// the container visibility and the template's media flags.
		boolean videoPresente = digitalExibithionPageVO.getVideo() != null;
		if (!videoPresente) {
			layout.findViewById(R.id.cnt_video).setVisibility(View.GONE);
		} else {

			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			fragment = VideoPlayerFragment.getInstance(digitalExibithionPageVO.getVideo(), false);
			fragment.setFullScreenListener(this);
			// replace keeps a single player in cnt_video when the view is rebuilt.
			ft.replace(R.id.cnt_video, fragment).commit();
		}
		String filename = getResources().getString(R.string.assets_html_folder) + getResources().getString(R.string.assets_html_storytext_template);
		final boolean hasVideo = videoPresente;
		// The template is loaded from the assets HTML folder. Its placeholders can only be filled
		// once reading completes, so all substitution happens in the callback.
		webView.loadHtmlFromFile(filename, new HtmlFileReadingListener() {
			@Override
			public void onReadCompleate() {
				String htmlToload = digitalExibithionPageVO.getDescription();
				// Width and height come from dimension resources in pixels and are sent as plain
				// numbers to size the template's media box.
				webView.replaceTagFromHtml("{{{mediaWidth}}}", videoSizeWidth + "");
				webView.replaceTagFromHtml("{{{mediaHeight}}}", videoSizeHeight + "");
				// These take CSS display values: inline shows the media and video blocks and none
				// hides them, while the image block is always hidden here.
				webView.replaceTagFromHtml("{{{mediaVisibile}}}", hasVideo ? "inline" : "none");
				webView.replaceTagFromHtml("{{{imageVisible}}}", "none");
				webView.replaceTagFromHtml("{{{videoVisible}}}", hasVideo ? "inline" : "none");
				webView.replaceTagFromHtml("{{{content}}}", digitalExibithionPageVO.getDescription());
				// render runs after every replacement, so the page is shown with all placeholders
				// filled.
				webView.render();
			}

			@Override
			public void onError() {
				// The view is hidden only while the fragment is still attached to its activity.
				if (DigitalExibitionIntroFragment.this.isAdded()) {
					webView.setVisibility(View.GONE);
				}

			}
		});

	}

	@Override
	public void onFullScreenToggle(boolean fullscreen) {
		if (fragment != null) {
			fragment.pause();
			currentPosition = fragment.getCurrentPosition();
		}
		// A new video dialog is shown only when none exists or the last one is no longer added, so
		// repeated toggles do not stack dialogs.
		if (videoDialog == null || !videoDialog.isAdded()) {
			videoDialog = VideoDialog.getInstance(digitalExibithionPageVO.getVideo(), currentPosition);
			videoDialog.show(getChildFragmentManager(), DIALOG_TAG);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(CONTENT_KEYWORD, digitalExibithionPageVO);
	}
}
