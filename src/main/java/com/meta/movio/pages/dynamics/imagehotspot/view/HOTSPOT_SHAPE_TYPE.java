/*
 * Hotspot outline shapes; rect is drawn as a rectangle, anything else as an ellipse.
 */
package com.meta.movio.pages.dynamics.imagehotspot.view;

public enum HOTSPOT_SHAPE_TYPE {
    circle,
    rect;
}
