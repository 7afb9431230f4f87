/*
 * Callback for scroll position changes of an ExtendedScrollView.
 */
package com.meta.movio.pages.dynamics.entitychild.view;

public interface ScrollViewListener
{	
    void onScrollChanged(ExtendedScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
