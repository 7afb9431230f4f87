/*
 * Opens the linked document for a clicked thumbnail. The click position indexes a list of document
 * id strings, and the chosen id is parsed to an int and handed to the activity's onItemSelection.
 */
package com.meta.movio.pages.dynamics.entitychild.view;

import android.view.View;
import android.widget.AdapterView;

import com.meta.movio.MovioActivity;
import com.meta.movio.utils.Log;

import java.util.ArrayList;

public class ChildRelationThumbnailClickListener implements AdapterView.OnItemClickListener {

    private static final String TAG = ChildRelationThumbnailClickListener.class.getCanonicalName();

    /**
     * The empty default is replaced by the list passed to the constructor, which is kept as given,
     * so it must stay in the same order as the grid's items.
     */
    private ArrayList<String> linkDocumentId = new ArrayList<String>();
    private MovioActivity movioActivity;

    public ChildRelationThumbnailClickListener(ArrayList<String> linkDocumentId, MovioActivity movioActivity){
        this.movioActivity   = movioActivity;
        this.linkDocumentId = linkDocumentId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // A missing index or a non-numeric id throws and is logged here, so the click does
        // nothing.
        try {
            this.movioActivity.onItemSelection(Integer.parseInt(this.linkDocumentId.get(position)), 0, null, true);
        } catch (Exception e) {
            Log.e(TAG, "Impossibile aprire il documento collegato", e);
        }
    }
}
