/*
 * Shows styled HTML built from an asset template and an optional content file, and routes link
 * taps into the app. loadHtmlFromFile reads the files on an AsyncTask and reports through
 * HtmlFileReadingListener. The caller then reads the content, fills template tags with
 * replaceTagFromHtml and calls render. render rewrites media paths and font placeholders, loads
 * the page and discards the text. Web links open an external viewer, internal links become an
 * open_content notification, and other links are read as a trailing document id. Height values
 * that reach setWebviewHeight are converted to pixels for the listener.
 */
package com.meta.movio.pages.common.styledwebview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meta.movio.MovioActivity;
import com.meta.movio.controllers.OpenContentCmd;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;
import it.evvobex.mvc.classes.GM_Notifier;
import it.evvobex.mvc.interfaces.GM_IContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class StyledWebView extends WebView {
	private final static String TAG = StyledWebView.class.getCanonicalName();

	private String assetswebFolder;
	/**
	 * True from onPreExecute to onPostExecute of the read task; replaceTagFromHtml and render
	 * throw while it is set.
	 */
	private boolean loadingHtml = false;
	
	/**
	 * html holds the template and content the optional second file; render sets both to null, so
	 * each render needs a fresh read.
	 */
	private String html, content;
	private CalculateWebViewHeightListener heightListener;
	private final int ADDED_HEIGHT_WHEN_CALCULATED = 0;
	private int calculatedHeight;

	private WebSettings ws;
	private HtmlFileReadingListener listener;
	private GM_Notifier gmNotifier;
	private MovioActivity activity;
	private Exception errorException;
	private boolean needCalculateHeight = false;

	public StyledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StyledWebView(Context context) {
		super(context);
		init();
	}

	public StyledWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	/**
	 * Replaces the default base URL built in init; it is used only when render finds no build
	 * folder.
	 */
	public void setAssetsBaseFolder(String assetsBaseFolder){
		this.assetswebFolder = assetsBaseFolder;
	}
	public Exception getException(){
		return errorException;
	}
	
	private void init() {
		// The context must be a MovioActivity whose Application implements GM_IContext, or these
		// casts throw ClassCastException.
		this.activity = (MovioActivity) getContext();
		this.gmNotifier = new GM_Notifier((GM_IContext) activity.getApplication() );
		// disabilita l'accelerazione hardware
		setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		this.ws = getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Page scripts reach JavascriptInterface under this name; setWebviewHeight can be called
		// from them because it carries the annotation.
		addJavascriptInterface(new JavascriptInterface(), "movioJSInterface");
		ws.setAllowUniversalAccessFromFileURLs(false);
		ws.setAllowFileAccessFromFileURLs(false);
		assetswebFolder = this.getResources().getString(R.string.android_assets_absolute_path)+this.getResources().getString(R.string.assets_html_folder);
		setWebChromeClient(new WebChromeClient() {
			
			@Override
		    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		        Log.d("WebConsoleError", message + " -- From line " + lineNumber + " of " + sourceID);
		    }
		});
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "Try to open: " + url);

				if (url.contains("http://") || url.contains("https://")) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					activity.startActivity(i);
				} else {
					// Matched case-insensitively, and the whole URL is forwarded as the link.
					if (url.toLowerCase().contains("internal:")|| url.toLowerCase().contains("moviocontent:")) {
						
						OpenContentCmd.OpenContentBody ocb = new OpenContentCmd.OpenContentBody();
						ocb.link = url;
						ocb.activity = activity;
						gmNotifier.send("open_content",
								ocb);
					}else {
						// For example abc/page/42 yields 42 and opens document 42 through makeUrl;
						// a non-numeric tail such as page.html throws NumberFormatException, which
						// is logged, and nothing opens.
						int position = url.lastIndexOf("/");

						int i = position + 1;
						try {
							int documentId = Integer.parseInt(url.substring(i,
									url.length()));
							Log.i(TAG, " pagina da aprire: " + documentId);
							OpenContentCmd.OpenContentBody ocb = new OpenContentCmd.OpenContentBody();
							ocb.link = OpenContentCmd.OpenContentBody.makeUrl(false, ""+documentId);
							ocb.activity = activity;
							gmNotifier.send("open_content",
									ocb);
						} catch (Exception e) {
							Log.e(TAG, "Link non risolvibile", e);
						}
					} 
				}
				// Every branch returns true, so the WebView itself never navigates to a clicked
				// URL.
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				StyledWebView.this.setBackgroundColor(Color.TRANSPARENT);
				if(heightListener!=null) {
					// The page's getHeight function is called only if calculateHeight was called
					// before the page finished loading.
					StyledWebView.this.loadUrl("javascript:getHeight();");
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
				}
			}
			
		});
	}

	/**
	 * Only stores the listener; the height is measured after the next page load.
	 */
	public void calculateHeight(CalculateWebViewHeightListener heightListener) {
		this.heightListener = heightListener;
	}
	public void setAssetsFolder(String folder){
		assetswebFolder=folder;
	}
	
	private void loadHtml(String html, String type, String encode) {
				// The base URL lets relative references in the HTML resolve under assetswebFolder.
				super.loadDataWithBaseURL(assetswebFolder, html, type, encode, null);
	}
	
	public void loadHtmlFromFile(String templateAssetsName, HtmlFileReadingListener listener) {
		loadHtmlFromFile(templateAssetsName, null, listener);
	}
	
	/**
	 * The listener replaces any previous one and also receives the onError calls from
	 * getReadedContent, getReadedHtml and replaceTagFromHtml.
	 */
	public void loadHtmlFromFile(String templateAssetsName, String contentAssetsName, HtmlFileReadingListener listener) {
		this.listener = listener;
		ReadHtmlFile task = new ReadHtmlFile(templateAssetsName,contentAssetsName);
		task.execute();
	}
	
	public String getReadedContent() {
		// content is null when no content file was given, when its read failed, or after render
		// has run; onError is called and null is still returned.
		if(content == null) {
			listener.onError();
		}
		return content;
	}
	
	public String getReadedHtml() {
		if(html == null) {
			listener.onError();
		}
		return html;
	}
	
	public void replaceTagFromHtml(String tag, String content){
		if(loadingHtml) {
			throw new IllegalStateException("Il file html non \ufffd ancora stato caricato");
		}
		
		// String.replace swaps every occurrence. A null content or a missing tag leaves html
		// unchanged and calls onError. html must be non-null here, which means read and not yet
		// rendered.
		if(content!=null && html.contains(tag)) {
			html = html.replace(tag, content);
		} else {
			Log.i(TAG, "tag non trovato "+tag);
			listener.onError();
		}
	}

	public void render() {
		if(loadingHtml) {
			throw new IllegalStateException("Il file html non \ufffd ancora stato caricato");
		}
		String mediaFilename = activity.getString(R.string.content_main_folder)+File.separator;
		File mediaFolder = new File(activity.getFilesDir().getAbsolutePath()+File.separator+mediaFilename);

		// If the build folder exists, media paths stay relative and resolve against the content
		// main folder; otherwise they were made absolute and the assets base URL is used.
		boolean needBaseUrl = replaceMediaUrl();
		replaceFontFamily();
		replaceFontSize();

		if(needBaseUrl) {
			loadDataWithBaseURL("file:///"+mediaFolder.getAbsolutePath()+File.separator, html, "text/html", "UTF-8", null);
		} else {
			loadHtml(html, "text/html", "UTF-8");
		}
		// Another render or replaceTagFromHtml needs a new loadHtmlFromFile first, since both work
		// on html.
		html = null;
		content = null;
	}

	private void replaceFontSize() {
		float fontDimension = getContext().getResources().getInteger(R.integer.webview_text_size);
		// px is computed only for the log line.
		float px = Utils.convertDpToPixel(fontDimension , getContext());
		Log.i(TAG, "Starting dp : "+fontDimension+", converted px: "+px);

		// For example a webview_text_size of 12 gives fontSize 1.0em and textHeight 110.0.
		html = html.replace("{{{fontSize}}}", (fontDimension/12f)+"em");
		html = html.replace("{{{textHeight}}}", (fontDimension*10f-10f)+"");
	}

	private void replaceFontFamily() {
		html = html.replace("{{{fontFamily}}}", activity.getString(R.string.webview_font_family));
	}
	
	private boolean replaceMediaUrl(){
		String buildFolderPath = activity.getString(R.string.content_main_folder)+File.separator+activity.getString(R.string.assets_html_entitychild_template);
		File buildFolder = new File(activity.getFilesDir().getAbsolutePath()+File.separator+buildFolderPath);
		boolean hasBuildFolder = false;

		// Unescapes JSON-style text first, so an escaped src=\"media\/a.jpg becomes
		// src=\"media/a.jpg and matches the replacements below.
		html = html.replace("\\\"\\\"", "\\\"");
		html = html.replace("\\/", "/");

		if(buildFolder.exists()){
			hasBuildFolder = true;
		} else {
			String mediaFilename = activity.getString(R.string.content_main_folder)+File.separator+activity.getString(R.string.assets_subdirectory_for_media);
			File mediaFolder = new File(activity.getFilesDir().getAbsolutePath()+File.separator+mediaFilename);
			// For example src="media/a.jpg" becomes src="<files dir>/<content folder>/<media
			// folder>/a.jpg"; the match ends before the slash, so the rest of the path is kept.
			html = html.replace("src=\"media", "src=\""+mediaFolder.getAbsolutePath());
				String mediaPath = mediaFolder.getAbsolutePath();
				html = html.replace("src=\\\"media/", "src=\\\""+mediaPath+"/");

				// Rewrites the media and thumbnail values in embedded JSON in the same way.
				html = html.replace("\"media\":\"media/", "\"media\":\""+mediaFolder.getAbsolutePath()+"/");
				html = html.replace("\"thumbnail\":\"media/", "\"thumbnail\":\""+mediaFolder.getAbsolutePath()+"/");
		}
		return hasBuildFolder;
	}

	@Override
	public void loadData(String data, String mimeType, String encoding)
			 {
		super.loadData(data, mimeType, encoding);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data,
			String mimeType, String encoding, String historyUrl)
			 {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		super.loadUrl(url, additionalHttpHeaders);
	}
	
	public class JavascriptInterface {
		@android.webkit.JavascriptInterface
		public void setWebviewHeight(int altezza) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// da dp a px
			float moltiplicatoer = metrics.densityDpi / 160f;
			calculatedHeight = (int) (altezza * moltiplicatoer); 
			
			if(heightListener != null) {
				heightListener.onHeightCalculate(calculatedHeight+ADDED_HEIGHT_WHEN_CALCULATED);
			} else {
				Log.w(TAG, "nessun listener collegato...");
			}
			
		}
	}

	/**
	 * The execute parameters are not used; the file names come from the constructor.
	 */
	private class ReadHtmlFile extends AsyncTask<String, String, ArrayList<String>> {
		private final String TAG = ReadHtmlFile.class.getCanonicalName();

		private String templateAssetsFile;
		private String contentDiskFile;

		public ReadHtmlFile(String templateAssetsFile,String contentDiskFile) {
			this.templateAssetsFile = templateAssetsFile;
			this.contentDiskFile = contentDiskFile;
		}

		@Override 
		public void onPreExecute(){
			loadingHtml = true;
		}
		
		@Override
		protected ArrayList<String> doInBackground(String... params) {
			ArrayList<String> lettura = new ArrayList<String>();
			try {
				lettura.add(readFromAssetsFile(templateAssetsFile));
				if(contentDiskFile!=null)
					lettura.add(readFromDiskFile(contentDiskFile));
			} catch (IOException e) {
				// On failure the list keeps whatever was read before the exception, and
				// getException returns the error afterwards.
				StyledWebView.this.errorException = e;
				Log.e(TAG, "Impossibile leggere :"+templateAssetsFile+" / "+contentDiskFile, e);
			}
			return lettura;
		}

		/*
		 * Read and return whole file content from its
		 * path
		 */
		private String readFromAssetsFile(String filename) throws IOException {
			InputStream is = StyledWebView.this.getContext().getAssets().open(filename); // Open file stream to file by filename
			// Sizes the buffer from available() and reads once; new String decodes the bytes with
			// the platform default charset.
			int size = is.available(); // Size of the file
			byte[] buffer = new byte[size];// Buffer
			is.read(buffer);// Read
			is.close();// Close stream
			String fileContent = new String(buffer); //Load content

			return fileContent;
		}
		
		private String readFromDiskFile(String filename) throws IOException {
			// Takes a filesystem path, unlike the asset name used for the template.
			InputStream is = new FileInputStream(filename);// Open file stream to file by filename
			int size = is.available(); // Size of the file
			byte[] buffer = new byte[size];// Buffer
			is.read(buffer);// Read
			is.close();// Close stream
			String fileContent = new String(buffer); //Load content

			return fileContent;
		}

		@Override
		public void onPostExecute(ArrayList<String> result){
			loadingHtml = false;
			// An empty list means the template read failed; if only the content read failed, this
			// still reports success, with content null.
			if(result == null || result.size()==0) {
				Log.w(TAG, "RESULT = null || result.size == 0");
				listener.onError();
			} else {
				html = result.get(0);
				content = result.size() > 1 ? result.get(1) : null;
				listener.onReadCompleate();
			}
			// The values were already copied to html and content, so clearing the list loses
			// nothing.
			result.clear();
		}
	}
}
