/*
 * Builds the storyteller list header: a web view that shows the given intro text through an HTML
 * template, plus a row of filter buttons. At construction, init loads the template, wires each
 * button to the FilterListener, shows the buttons whose story types occur in the stories list, and
 * marks the all button as selected. A click on a button that is not already selected first calls
 * the listener and then moves the highlight through changeButtonSelected, so buttonSelected holds
 * the one highlighted button.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.vo.StoryVO;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class StorytellerHeaderView extends RelativeLayout {

	private Context context;
	private String text;
	private ViewGroup btnFiltraVideo;
	private ViewGroup btnFiltraImage;
	private ViewGroup btnFiltraAll;
	private ViewGroup btnFiltraText;
	private ViewGroup btnFiltraAudio;
	/**
	 * The currently highlighted filter button, null only until init selects the all button. Clicks
	 * compare their view against it, so tapping the button that is already selected does nothing
	 * and the listener is not called twice for the same filter.
	 */
	private View buttonSelected = null;
	private FilterListener listener;
	private ArrayList<StoryVO> stories;

	/**
	 * The fields are assigned before init runs because init's click handlers and showHideButton
	 * read listener and stories, and the template callback reads text.
	 */
	public StorytellerHeaderView(Context context, String text,
			FilterListener listener, ArrayList<StoryVO> stories) {
		super(context);

		this.context = context;
		this.text = text;
		this.listener = listener;
		this.stories = stories;

		init();
	}

	private void init() {
		LayoutInflater inflater;
		inflater = (LayoutInflater) this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.storyteller_header, this, true);

		final StyledWebView web = (StyledWebView) findViewById(R.id.text);
		String filename = getResources().getString(R.string.assets_html_folder)
				+ getResources().getString(R.string.assets_html_entitychild_template);
		// The template file's content arrives through the callback, where its content placeholder
		// is replaced with the header text and rendered. On error nothing is shown or logged.
		web.loadHtmlFromFile(filename, new HtmlFileReadingListener() {

			@Override
			public void onReadCompleate() {
				web.replaceTagFromHtml("{{{content}}}", text);
				web.render();
			}

			@Override
			public void onError() {
			}
		});

		btnFiltraAll = (ViewGroup) findViewById(R.id.btn_filtra_all);
		btnFiltraImage = (ViewGroup) findViewById(R.id.btn_filtra_image);
		btnFiltraVideo = (ViewGroup) findViewById(R.id.btn_filtra_video);
		btnFiltraText = (ViewGroup) findViewById(R.id.btn_filtra_text);
		btnFiltraAudio = (ViewGroup) findViewById(R.id.btn_filtra_audio);

		btnFiltraAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (buttonSelected != v) {
					// The all button clears the filter instead of requesting one, so the listener
					// gets onFilterReset rather than a type array.
					listener.onFilterReset();
					changeButtonSelected(v);
				}
			}
		});

		btnFiltraVideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (buttonSelected != v) {
					// Each filter button sends the pair of types that showHideButton groups under
					// it, here video and video_ext. The audio button sends a single type.
					listener.onFilterRequest(new STORY_TYPE[] {
							STORY_TYPE.video, STORY_TYPE.video_ext });
					changeButtonSelected(v);
				}
			}
		});

		btnFiltraImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (buttonSelected != v) {
					listener.onFilterRequest(new STORY_TYPE[] {
							STORY_TYPE.image, STORY_TYPE.photogallery });
					changeButtonSelected(v);
				}
			}
		});

		btnFiltraText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (buttonSelected != v) {
					listener.onFilterRequest(new STORY_TYPE[] {
							STORY_TYPE.text, STORY_TYPE.text_media });
					changeButtonSelected(v);
				}
			}
		});

		btnFiltraAudio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (buttonSelected != v) {
					listener.onFilterRequest(new STORY_TYPE[] {
							STORY_TYPE.audio });
					changeButtonSelected(v);
				}
			}
		});

		// Visibility is settled before the selection is made. Selecting the all button here only
		// changes its look and does not call the listener.
		showHideButton();
		changeButtonSelected(btnFiltraAll);
	}

	private void showHideButton() {

		// This loop only sets buttons to visible. A button whose types occur in no story keeps the
		// visibility given by the inflated layout, and the all button is not touched. With an
		// empty list no button changes.
		for (StoryVO storia : stories) {
			// text vale sia per text che per text_media
			if (storia.getType() == STORY_TYPE.text
					|| storia.getType() == STORY_TYPE.text_media) {
				btnFiltraText.setVisibility(View.VISIBLE);
				// vale sia per video che per video_ext
			} else if (storia.getType() == STORY_TYPE.video
					|| storia.getType() == STORY_TYPE.video_ext) {
				btnFiltraVideo.setVisibility(View.VISIBLE);
				// vale sia per image che per photogallery
			} else if (storia.getType() == STORY_TYPE.image
					|| storia.getType() == STORY_TYPE.photogallery) {
				btnFiltraImage.setVisibility(View.VISIBLE);
			} else if (storia.getType() == STORY_TYPE.audio) {
				btnFiltraAudio.setVisibility(View.VISIBLE);
			}
		}
	}

	private void changeButtonSelected(View selectedButton) {

		// Restores the previous button's normal text color and plain arrow icon. This step is
		// skipped on the first call, when nothing is selected yet. Each button's layout must
		// contain views with the ids text and icon.
		if (buttonSelected != null) {
			buttonSelected.setSelected(false);
			TextView text1 = (TextView) buttonSelected.findViewById(R.id.text);
			text1.setTextColor(getResources().getColor(
					R.color.colore_storyteller_testo_bottoni));

			ImageView icon = (ImageView) buttonSelected.findViewById(R.id.icon);
			icon.setImageResource(R.drawable.slider_next);
		}

		// The new button gets the selected state, the selected text color and the white arrow
		// icon.
		buttonSelected = selectedButton;
		buttonSelected.setSelected(true);
		TextView text2 = (TextView) buttonSelected.findViewById(R.id.text);
		text2.setTextColor(getResources().getColor(
				R.color.colore_storyteller_testo_bottoni_selected));
		ImageView icon = (ImageView) buttonSelected.findViewById(R.id.icon);
		icon.setImageResource(R.drawable.slider_next_w);
	}

	public interface FilterListener {
		public void onFilterRequest(STORY_TYPE[] filters);

		public void onFilterReset();
	}

}
