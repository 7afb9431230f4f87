/*
 * Shows a dialog fragment whose layout holds a tinted close button and a StyledWebView that loads
 * an HTML file from the app's assets. The web view is built in code and added to the cnt_info
 * container. It is rendered only after the read-complete callback fires, and its height is then
 * fixed; a read error is only logged. The dialog's title bar is removed.
 */
package com.meta.movio.infodialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;

public class InfoDialog extends DialogFragment {
private static final String TAG = InfoDialog.class.getCanonicalName();
@Override
public void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	View layout = inflater.inflate(R.layout.info_dialog, null);

	ImageView closeButton = (ImageView) layout.findViewById(R.id.close_button);
	closeButton.setImageDrawable(Utils.changeDrawableColor(getResources().getColor(R.color.info_dialog_close_button_color),getResources().getDrawable(R.drawable.menu_closebutton)));

	closeButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	});

	LinearLayout cntInfo = (LinearLayout) layout.findViewById(R.id.cnt_info);
	final StyledWebView info =new StyledWebView(getActivity());
	cntInfo.addView(info);

	// The base folder is the absolute assets path plus the info folder, so relative references
	// inside the HTML resolve against that folder, while fileName is given relative to assets.
	info.setAssetsBaseFolder(getResources().getString(R.string.android_assets_absolute_path)+getResources().getString(R.string.assets_info_folder));
	final String fileName=getResources().getString(R.string.assets_info_folder)+getResources().getString(R.string.assets_html_info);
	info.loadHtmlFromFile(fileName, new HtmlFileReadingListener() {
		@Override
		public void onReadCompleate() {
			// Rendering waits for this callback because the HTML is only available once the file
			// read has finished.
			info.render();
			// The height of 500 is in pixels, since LayoutParams sizes are raw pixel values.
			info.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500));
		}

		@Override
		public void onError() {
			Log.e(TAG, "impossibile caricare info hmtl", info.getException());
		}
	});

	// The title is dropped here because window features must be requested before the dialog's
	// content is set, and the fragment's view is attached after onCreateView returns.
	getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

	return layout;

}

}
