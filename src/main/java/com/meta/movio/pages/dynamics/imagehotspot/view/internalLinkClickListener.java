/*
 * Single-method callback that receives a link string.
 */
package com.meta.movio.pages.dynamics.imagehotspot.view;

public interface internalLinkClickListener {
    public void onClick(String link);
}
