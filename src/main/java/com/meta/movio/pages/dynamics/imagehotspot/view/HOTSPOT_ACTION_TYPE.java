/*
 * Hotspot actions: external link, internal link, or tooltip-only popup.
 */
package com.meta.movio.pages.dynamics.imagehotspot.view;

public enum HOTSPOT_ACTION_TYPE {
    linkEx,
    link,
    tooltip
}
