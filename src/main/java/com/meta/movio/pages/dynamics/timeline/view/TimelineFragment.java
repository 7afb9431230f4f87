/*
 * Shows a timeline page with a title, a subtitle, HTML text built from an asset template, and a
 * second web view that renders a timeline template. The page object comes from saved state or from
 * the arguments under CONTENT_KEYWORD. The timeline itself is built late: onResume registers the
 * fragment through MainActivity as a global layout listener, and the first layout callback
 * unregisters it and calls buildTimeline. buildTimeline sizes the view from the screen, loads one
 * of two templates and fills its placeholders. onPause unregisters the listener.
 */
package com.meta.movio.pages.dynamics.timeline.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.movio.MainActivity;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.vo.TimelinePageVO;
import com.meta.movio.pages.vo.VideoPageVO;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;

public class TimelineFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener{

	public static String CONTENT_KEYWORD = "content";
	private static final String TAG = TimelineFragment.class.getCanonicalName();

	private TimelinePageVO timelinePageVO = null;
	private StyledWebView timeline = null;

	public static TimelineFragment getInstance(TimelinePageVO timelinePageVO) {

		Bundle args = new Bundle();		
		args.putParcelable(CONTENT_KEYWORD, timelinePageVO);

		TimelineFragment fragment = new TimelineFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Saved state wins over arguments, since onSaveInstanceState writes the same key. With
		// neither, timelinePageVO stays null, only the bare layout is returned, and onResume never
		// registers for the timeline build.
		if(savedInstanceState != null){
			timelinePageVO = (TimelinePageVO) savedInstanceState.get(CONTENT_KEYWORD);
		}else if(getArguments().containsKey(CONTENT_KEYWORD)){
			timelinePageVO = (TimelinePageVO) getArguments().getParcelable(CONTENT_KEYWORD);
		}

		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.timeline_page, container, false);

		if(timelinePageVO != null){

			TextView title = (TextView) layout.findViewById(R.id.page_title);
			title.setText(timelinePageVO.getTitle());

			TextView subtitle = (TextView) layout.findViewById(R.id.page_subtitle);
			subtitle.setText(timelinePageVO.getSubtitle());

			final StyledWebView text = (StyledWebView) layout.findViewById(R.id.page_text);
			String filename = getResources().getString(R.string.assets_html_folder) + getResources().getString(R.string.assets_html_entitychild_template);
			// The template is read asynchronously. Once read, its {{{content}}} placeholder gets
			// the page text and the view renders. A read failure hides the view only while the
			// fragment is still attached.
			text.loadHtmlFromFile(filename, new HtmlFileReadingListener() {

				@Override
				public void onError() {
					if(isAdded())
						text.setVisibility(View.GONE);
				}

				@Override
				public void onReadCompleate() {
					text.replaceTagFromHtml("{{{content}}}", timelinePageVO.getText());
					text.render();

				}
			});


			timeline = (StyledWebView) layout.findViewById(R.id.timeline);

			// The smallest starting scale with a wide viewport and overview mode lets the page lay
			// out at its own viewport width, which buildTimeline sets to the screen width, and
			// then zoom out to fit the view.
			timeline.setInitialScale(1);
			timeline.getSettings().setUseWideViewPort(true);
			timeline.getSettings().setLoadWithOverviewMode(true);
			
			
		} else{
			Log.e(TAG, "Impossibile costruire il fragment per l'oggetto " 
					+ VideoPageVO.class.getCanonicalName()
					+ ": nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
		}

		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (timelinePageVO != null) {
			((MainActivity)getActivity()).addGlobalLayoutListener(this);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		((MainActivity)getActivity()).removeGlobalLayoutListener(this);
	}
	
	@Override
	public void onGlobalLayout() {
		((MainActivity)getActivity()).removeGlobalLayoutListener(this);
		buildTimeline();
	}
	
	private void buildTimeline(){
		final int width = Utils.getScreenWidth(getActivity());
		// This is three quarters of the screen height minus 20, using integer division. A 1280
		// pixel screen gives 1280 / 4 = 320, times 3 = 960, minus 20 = 940.
		final int height = Utils.getScreenHeigth(getActivity()) / 4 * 3 - 20;


		// True only for a non-null, non-empty URL. An empty string falls back to the inline-data
		// template and {{timelineData}}.
		final boolean isFromSpreadSheat = timelinePageVO.getTimelineUrl() != null && !(timelinePageVO.getTimelineUrl().length() <=0 );

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) timeline.getLayoutParams();
		params.width = width ;
		params.height = height;

		timeline.setLayoutParams(params);

		String filename = getResources().getString(R.string.assets_html_folder) + getResources().getString(R.string.assets_html_timeline_template);
		if(isFromSpreadSheat){
			filename = getResources().getString(R.string.assets_html_folder) + getResources().getString(R.string.assets_html_timeline_spreadsheat_template);
		}
		timeline.loadHtmlFromFile( filename, new HtmlFileReadingListener() {

			@Override
			public void onError() {
				if(isAdded())
					timeline.setVisibility(View.GONE);
			}

			@Override
			public void onReadCompleate() {
				Log.i(TAG, "timeline size: " + width + "x" + height + " -- " + timelinePageVO.getTimelineUrl());
				// The size placeholders take the values computed before loading, held as final
				// locals. Then one source placeholder is filled to match the template chosen
				// above.
				timeline.replaceTagFromHtml("{{viewportWidth}}", width+"");
				timeline.replaceTagFromHtml("{{timelineWidth}}", width+""); 
				timeline.replaceTagFromHtml("{{timelineHeight}}", height+"");


				if(isFromSpreadSheat){
					timeline.replaceTagFromHtml("{{timelineUrl}}", timelinePageVO.getTimelineUrl());
				}else{
					timeline.replaceTagFromHtml("{{timelineData}}", timelinePageVO.getJsonString());                
				}

				timeline.render();
			}
		});


	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(CONTENT_KEYWORD, timelinePageVO);
	}
}
