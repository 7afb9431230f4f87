/*
 * Shows a graph for an entity child page by filling an HTML template from assets with the content
 * of a file in the app's files directory, then rendering it in a styled web view. onCreateView
 * restores the page object and configures the web view. Loading waits for a global layout pass,
 * registered in onResume only when content exists and removed in onPause or on the first callback,
 * so the view width read during loading is its laid-out size. A failed read hides the web view.
 */
package com.meta.movio.pages.dynamics.entitychild.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;

import com.meta.movio.MainActivity;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.vo.EntityChildPageVO;
import com.meta.movio.shared.PacchettoSharedPreference;

import it.evvobex.movio.greek_coins.R;

import java.io.File;

public class EntityChildGraphFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
	
	private static final String TAG = EntityChildGraphFragment.class.getCanonicalName();
	
	public static String CONTENT_KEYWORD = "content";
	
	private EntityChildPageVO entityChildPageVO;
	private StyledWebView graphWebView;
	
	public EntityChildGraphFragment(){
		super();
	}
	
	public static EntityChildGraphFragment getInstance(EntityChildPageVO entityChildPageVO){
		Bundle bundle = new Bundle(); 
		bundle.putParcelable(EntityChildGraphFragment.CONTENT_KEYWORD, entityChildPageVO);

		EntityChildGraphFragment pageFragment = new EntityChildGraphFragment();
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(savedInstanceState != null){
			this.entityChildPageVO = (EntityChildPageVO)savedInstanceState.get(EntityChildGraphFragment.CONTENT_KEYWORD);
		} else if (getArguments().containsKey(EntityChildGraphFragment.CONTENT_KEYWORD)){
			this.entityChildPageVO = (EntityChildPageVO)getArguments().getParcelable(EntityChildGraphFragment.CONTENT_KEYWORD);
		}

		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.entitychild_graph, container, false);
		this.graphWebView = (StyledWebView)rootView.findViewById(R.id.graph);

		WebSettings webSettings = this.graphWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		// A wide viewport with overview mode scales the page to fit the view's width, and built-in
		// zoom lets the user enlarge it.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		this.graphWebView.setVerticalScrollBarEnabled(false);
		this.graphWebView.setHorizontalScrollBarEnabled(false);
		// The cache is bypassed, so each load reads the content anew.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		return rootView;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if (this.entityChildPageVO != null){
			((MainActivity)getActivity()).addGlobalLayoutListener(this);
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		((MainActivity)getActivity()).removeGlobalLayoutListener(this);
	}
	
	@Override
	public void onGlobalLayout() {
		((MainActivity)getActivity()).removeGlobalLayoutListener(this);
		buildSvgContent();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(EntityChildGraphFragment.CONTENT_KEYWORD, this.entityChildPageVO);
	}

	private void buildSvgContent(){
		String assetHtmlGraphTemplateFilename = getResources().getString(R.string.assets_html_folder) + getResources().getString(R.string.assets_html_graph_template);

		PacchettoSharedPreference.getDatabaseInformation(this.getActivity()).getLocale();
		// The path is the files directory, then the content folder, then the graph file name: a
		// file g.svg in a folder named content resolves to filesDir/content/g.svg.
		String svgFilename = this.getString(R.string.content_main_folder) + File.separator + this.entityChildPageVO.getGraphFilename();
		File svgFile = new File(this.getActivity().getFilesDir().getAbsolutePath() + File.separator + svgFilename);
		String htmlFile = svgFile.getAbsolutePath();
		this.graphWebView.loadHtmlFromFile(assetHtmlGraphTemplateFilename, htmlFile, new HtmlFileReadingListener(){
			@Override
			public void onReadCompleate(){
                // Links in the read content get a text-decoration attribute added by plain string
                // replacement, and the result fills the content placeholder.
                EntityChildGraphFragment.this.graphWebView.replaceTagFromHtml("{{{content}}}", EntityChildGraphFragment.this.graphWebView.getReadedContent().replace("<a", "<a text-decoration='underline'"));
                // The width placeholder gets the view's pixel width, which has been set by the
                // layout pass that triggered this load.
                EntityChildGraphFragment.this.graphWebView.replaceTagFromHtml("{{{width}}}", ""+EntityChildGraphFragment.this.graphWebView.getWidth());
				EntityChildGraphFragment.this.graphWebView.render();
			}
			
			@Override
			public void onError(){
				// The callback can arrive after the fragment is detached, so the view is hidden
				// only while the fragment is still added.
				if (isAdded()) {
					EntityChildGraphFragment.this.graphWebView.setVisibility(View.GONE);
				}
			}
		});
	}
}
