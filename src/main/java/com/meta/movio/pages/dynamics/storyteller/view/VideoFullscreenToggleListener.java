/*
 * A single callback with a fullscreen flag; both story views implement it to open VideoDialog.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

public interface VideoFullscreenToggleListener {
	public abstract void onFullScreenToggle(boolean fullscreen);
}
