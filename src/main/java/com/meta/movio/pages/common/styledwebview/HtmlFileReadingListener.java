/*
 * Callbacks that StyledWebView uses to report a finished HTML read or an error.
 */
package com.meta.movio.pages.common.styledwebview;

public interface HtmlFileReadingListener {
	public void onReadCompleate();
	public void onError();
}
