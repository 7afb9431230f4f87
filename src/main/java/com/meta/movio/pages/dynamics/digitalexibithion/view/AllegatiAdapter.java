/*
 * ArrayAdapter over an exhibition's MediaVO attachments that shows each title in a
 * simple_list_item_1 row. As the list's item click listener, it asks the MovioActivity to open the
 * attachment that was tapped.
 */
package com.meta.movio.pages.dynamics.digitalexibithion.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meta.movio.MovioActivity;
import com.meta.movio.pages.vo.MediaVO;

import java.util.ArrayList;

/**
 * Lists an exhibition's attachments by title. Tapping a row opens the attachment.
 */
public class AllegatiAdapter extends ArrayAdapter<MediaVO> implements AdapterView.OnItemClickListener {

    private MovioActivity activity;

    public AllegatiAdapter(MovioActivity activity, ArrayList<MediaVO> allegati) {
        super(activity, android.R.layout.simple_list_item_1, allegati);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, so the row from super can be cast; the
        // text super set from toString is replaced by the title.
        TextView text = (TextView) super.getView(position, convertView, parent);
        text.setText(getItem(position).getTitle());
        return text;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openDocument(getItem(position));
    }
}
