package com.meta.movio.pages.common.styledwebview;

/**
 * Called from the WebView's JavaScript bridge with the already scaled height.
 */
public interface CalculateWebViewHeightListener {
	/**
	 * Callback chiamato dopo che è stata calcolata l'altezza della web view.
	 * @param height l'altezza calcolata della web view
	 */
	public void onHeightCalculate(int height);
}
