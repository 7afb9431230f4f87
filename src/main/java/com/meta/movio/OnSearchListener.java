/*
 * Single callback that passes a full-text search query to the host.
 */
package com.meta.movio;

public interface OnSearchListener {

	 void onFullTextSearch(String toSearch);
}
