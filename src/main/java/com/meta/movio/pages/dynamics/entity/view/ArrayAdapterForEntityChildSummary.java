/*
 * Feeds a ListView with one row per relation group, plus one graph row at the end when a graph
 * file exists. getItem walks the relation map's keys to the requested position. It builds an
 * InternalObject holding the key as the title and the images of that group's relations. getView
 * shows the title, sizes an expandable grid to fit every thumbnail, and hands the images to
 * ArrayAdapterForEntityChildSummaryThumbnails. A null result from getItem marks the graph row,
 * which has its own view type and layout; thumbnail and cell sizes are read once from dimension
 * resources in the constructor.
 */
package com.meta.movio.pages.dynamics.entity.view;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meta.movio.pages.dynamics.imagegallery.view.ExpandableHeightGridView;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.pages.vo.RelationEntityVO;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ArrayAdapterForEntityChildSummary implements ListAdapter {

    private static final String TAG = ArrayAdapterForEntityChildSummary.class.getCanonicalName();

    private Context context;
    /**
     * Maps each group title to the relations in that group. Rows follow this map's key iteration
     * order, and a null map counts as no groups.
     */
    private HashMap<String, ArrayList<RelationEntityVO>> relations;
    /**
     * When true, getCount adds one extra row for the graph.
     */
    private boolean graphExist;

    private int thumbnailDim;
    /**
     * Full size of a grid cell in pixels, used both for the column count and for the row height in
     * getView.
     */
    private int cellDim;
    private int verticalSpacingBetweenRows;

    public ArrayAdapterForEntityChildSummary(Context context, HashMap<String, ArrayList<RelationEntityVO>> relations, boolean graphExist) {
        this.context = context;
        this.relations = relations;
        this.graphExist = graphExist;
        
        Resources resources = context.getResources();
        thumbnailDim = resources.getDimensionPixelSize(R.dimen.dim_for_thumbnail_in_entity_summary_page);
        cellDim = resources.getDimensionPixelSize(R.dimen.dim_for_thumbnail_cell_in_entity_summary_page);
        verticalSpacingBetweenRows = resources.getDimensionPixelSize(R.dimen.vertical_spacing_cell_in_entity_summary_page);
    }

    @Override
    public int getCount() {
        // For example, 3 groups with a graph give a count of 4: positions 0 to 2 are groups and
        // position 3 is the graph.
        if (graphExist)
            return 1 + ((relations != null) ? relations.size() : 0);
        else
            return ((relations != null) ? relations.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        InternalObject internalObject = new InternalObject();
        // A position equal to the group count is the graph row and yields null, as does an empty
        // or null map. The keys are walked from the start on each call, so the cost of a lookup
        // grows with the position.
        if (relations != null && relations.size() != 0 && position != relations.size()) {
            Set<String> keys = relations.keySet();
            Iterator<String> keysIterator = keys.iterator();
            int actualPosition = 0;
            while (keysIterator.hasNext()) {
                String groupTitle = keysIterator.next();
                if (actualPosition < position) {
                    actualPosition++;
                } else {
                    ArrayList<ImageVO> imagesOfRelations = new ArrayList<ImageVO>();
                    ArrayList<RelationEntityVO> relationEntities = relations.get(groupTitle);
                    // Relations without an image are skipped, so the image list can be shorter
                    // than the group or empty.
                    for (RelationEntityVO relationEntityVO : relationEntities) {
                        if (relationEntityVO.getImage() != null) {
                            imagesOfRelations.add(relationEntityVO.getImage());
                        }
                    }
                    internalObject.title = groupTitle;
                    internalObject.images = imagesOfRelations;
                    break;
                }
            }
        } else {
            internalObject = null;
        }

        return internalObject;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; hasStableIds returns false, so the list does not rely on these
        // ids.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The graph row has a type of its own, so the list never hands it back for a group row.
        return (getItem(position) == null) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InternalObject value = (InternalObject) getItem(position);
        if (value == null) {
            // The graph row is inflated anew on each call, without reusing convertView.
            return LayoutInflater.from(context).inflate(R.layout.entitychildsummary_graph, null);
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.entitychild_content_summary, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.group_name);
        ExpandableHeightGridView thumbnails = (ExpandableHeightGridView) convertView.findViewById(R.id.thumbnails);

        title.setText(value.title);

        showHideLine(position, convertView);

        thumbnails.setExpanded(true);
        // This sum reduces to cellDim, so the column count is parent width / cellDim, at least 1
        // (a list not yet laid out, or narrower than a cell). For example, 700 / 100 gives 7 per
        // row, and 15 images then need 15 / 7 = 2 rows plus 1 for the remainder, which is 3.
        int totalThumbnailHorizontalDim = thumbnailDim + (cellDim - thumbnailDim);
        int numberOfThumbnailsInARow = Math.max(1, parent.getWidth() / totalThumbnailHorizontalDim);
        int numberOfRows = value.images.size() / numberOfThumbnailsInARow;
        if(value.images.size() % numberOfThumbnailsInARow != 0){
            numberOfRows++;
        }
        // Each row takes one cell plus the vertical gap. With 3 rows, 100-pixel cells and 10-pixel
        // spacing, the grid is 330 pixels tall; a group with no images gives 0 rows and a grid of
        // height 0.
        int totalThumbnailVerticalDim = cellDim + verticalSpacingBetweenRows;
        int gridViewHeight =  numberOfRows * totalThumbnailVerticalDim;
        ViewGroup.LayoutParams layoutParams = thumbnails.getLayoutParams();
        layoutParams.width = parent.getWidth();
        layoutParams.height = gridViewHeight;
        thumbnails.setLayoutParams(layoutParams);
        // A fresh thumbnail adapter is set on each bind, so a recycled row never keeps the
        // previous group's images.
        thumbnails.setAdapter(new ArrayAdapterForEntityChildSummaryThumbnails(context, value.images));

        return convertView;
    }

    private void showHideLine(int position, View convertView) {
        if (position == this.getCount() - 1) { 
        }

        // The separator view with id scn_line is made visible for each row that is bound.
        View line = convertView.findViewById(R.id.scn_line);
        line.setVisibility(View.VISIBLE);
    }

    @Override
    public int getViewTypeCount() {
        // Two types: 0 for group rows and 1 for the graph row, matching getItemViewType.
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return (getCount() == 0);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /*
     * Classe interna che racchiude gli oggetti da disegnare. Gli elementi possono essere:
     * titolo del gruppo di immagini (immagini correlate a un determinato documento)
     * una lista di immagini correlate a un determinato documento
     */
    private static class InternalObject {

        /**
         * The key of this group in the relations map.
         */
        String title;
        /**
         * The non-null images of the group's relations, in list order.
         */
        ArrayList<ImageVO> images;
    }
}
