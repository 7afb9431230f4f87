/*
 * Callbacks a host activity provides for content and menu selection, along with the drawer and
 * content views that MovioActivity closes and slides.
 */
package com.meta.movio;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

public interface OnContentSelectionListener {
    void onContentSelection(int contentResourceId);

    void onItemSelection(int docuemntId, int menuId, Object contentInfo, boolean aAddToStack);

    /**
     * MovioActivity's setItemMenu changes its selection state only when this returns true.
     */
    boolean onMenuSelection(int aType, int aId);

    DrawerLayout getDrawerLayout();

    View getContentLayout();
}
