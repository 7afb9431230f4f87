/*
 * Counts child views added to a ViewGroup and calls paintLine once that count reaches the expected
 * number of relations.
 */
package com.meta.movio.pages.common.dynamics;

import android.view.View;
import android.view.ViewGroup;

public abstract class RelationsHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
    private int relationsAdded;
    private int totalRelations;

    public RelationsHierarchyChangeListener(int totalRelations) {
        this.totalRelations = totalRelations;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        relationsAdded++;
        // With totalRelations 3, the third addition paints and every later one paints again;
        // removals never lower the count.
        if (relationsAdded >= totalRelations)
            paintLine();
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }

    public abstract void paintLine();
}
