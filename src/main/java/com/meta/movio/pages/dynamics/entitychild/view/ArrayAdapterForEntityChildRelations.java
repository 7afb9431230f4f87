/*
 * Builds a vertical list with one row per relation group, from a map of group title to related
 * entities. Each row shows the title and a two-column thumbnail grid. getItem walks the map keys
 * to the requested index and collects, in step, the images and document ids of the entities that
 * have an image, so grid position i matches id i. getView gives each grid a fresh thumbnail
 * adapter and a click listener over those ids, then sizes the grid to fit all its rows.
 */
package com.meta.movio.pages.dynamics.entitychild.view;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meta.movio.MovioActivity;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.pages.vo.RelationEntityVO;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ArrayAdapterForEntityChildRelations implements ListAdapter {

	private Context context;
    /**
     * Group order follows HashMap key iteration, which is not insertion order but stays the same
     * while the map is unchanged.
     */
    private HashMap<String, ArrayList<RelationEntityVO>> relations;
    private int thumbnailDim;
    private int cellDim;
    private int verticalSpacingBetweenRows;
    private MovioActivity movioActivity;

    public ArrayAdapterForEntityChildRelations(Context context, HashMap<String, ArrayList<RelationEntityVO>> relations, MovioActivity movioActivity){
    	this.context   = context;
    	this.relations = relations;
        Resources resources = this.context.getResources();
        this.thumbnailDim = resources.getDimensionPixelSize(R.dimen.dim_for_thumbnail_in_entitychild_page);
        this.cellDim = resources.getDimensionPixelSize(R.dimen.dim_for_thumbnail_cell_in_entitychild_page);
        this.verticalSpacingBetweenRows = resources.getDimensionPixelSize(R.dimen.vertical_spacing_cell_in_entitychild_page);
        this.movioActivity = movioActivity;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {        
    }

    @Override
	public int getCount() {
    	// This counts groups, not entities.
    	return relations.size();
	}

    private static class InternalObject {
        String title;
        ArrayList<ImageVO> images;
        ArrayList<String> imagesLinkDocumentId;
    }

	@Override
	public Object getItem(int position) {
		// If position is at or past the number of keys, the loop finds no match and this object is
		// returned with all its fields null.
		InternalObject internalObject = new InternalObject();
		Set<String> keys = this.relations.keySet();
		int actualPosition = 0;
		for(Iterator<String> keysIterator = keys.iterator(); keysIterator.hasNext();){
			String groupTitle = keysIterator.next();
			if (actualPosition < position){
				actualPosition += 1;
			} else {
                ArrayList<ImageVO> imagesOfRelations = new ArrayList<ImageVO>();
                ArrayList<RelationEntityVO> relationEntities = this.relations.get(groupTitle);
                ArrayList<String> imagesLinkDocumentId = new ArrayList<String>();
                // An entity without an image is skipped in both lists at once, which keeps the two
                // lists aligned by index.
                for (RelationEntityVO relationEntityVO : relationEntities){
                    if (relationEntityVO.getImage() != null){
                        imagesOfRelations.add(relationEntityVO.getImage());
                        imagesLinkDocumentId.add(relationEntityVO.getDocumentId());
                    }
                }
                internalObject.title               = groupTitle;
                internalObject.images              = imagesOfRelations;
                internalObject.imagesLinkDocumentId = imagesLinkDocumentId;
                break;
			}
		}
		return internalObject;
	}


	@Override
	public int getItemViewType(int position) {
		return R.layout.entitychild_relation;
	}
	
	private static class Holder {
        TextView relation_name;
        GridView relation_children;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null){	
			ViewGroup viewToBuild = null;
			LayoutInflater inflater = LayoutInflater.from(context);
			// The row is inflated without a parent, so the layout attributes on its root in XML
			// are not applied.
			viewToBuild = (ViewGroup)inflater.inflate(R.layout.entitychild_relation, null);
			holder = new Holder();
			holder.relation_name     = (TextView) viewToBuild.findViewById(R.id.relation_name);
			holder.relation_children = (GridView) viewToBuild.findViewById(R.id.relation_children);
			convertView = viewToBuild;
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		InternalObject value =(InternalObject)getItem(position);
		holder.relation_name.setText(value.title);
		// A new adapter and listener are built on every call, so a recycled row never shows the
		// previous group's thumbnails or opens its documents.
		holder.relation_children.setAdapter(new ArrayAdapterForEntityChildRelationThumbnails(this.context, value.images));
        holder.relation_children.setOnItemClickListener(new ChildRelationThumbnailClickListener(value.imagesLinkDocumentId, this.movioActivity));

        int numberOfThumbnailsInARow = 2;
        // Rows are the image count divided by two, rounded up: 5 images give 2 rows, then 1 more
        // for the remainder, so 3 rows.
        int numberOfRows = value.images.size()/numberOfThumbnailsInARow;
        if (value.images.size()%numberOfThumbnailsInARow != 0){
            numberOfRows += 1;
        }
        int totalThumbnailVerticalDim = this.cellDim + this.verticalSpacingBetweenRows;
        // Each row takes one cell height plus the row spacing. With a cell of 100 px and spacing
        // of 10 px, 3 rows give 330 px.
        int gridViewHeight = numberOfRows*totalThumbnailVerticalDim;
        ViewGroup.LayoutParams layoutParams = holder.relation_children.getLayoutParams();
        // The grid's params are edited in place, and they take effect when the returned row is
        // laid out.
        layoutParams.width = parent.getWidth();
        layoutParams.height = gridViewHeight;
		return convertView;
	}
}
