/*
 * Callbacks for when a story view is attached or detached; the detach call also carries three int
 * values.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

import android.view.View;

public interface StoriesVisibilityStateChangeListener
{
	public void onAttach(View v);
	
	public void onDetach(View v, int top, int left, int bottom);
}
