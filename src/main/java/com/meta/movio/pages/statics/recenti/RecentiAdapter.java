/*
 * Lists recent entries as rows that show the linked page's preview image and title, and opens an
 * entry when its row is clicked. getView fetches each entry's page from the activity once and
 * keeps it in mappaPagine for later binds. A click builds a content link from the entry's ids,
 * sends it as an "open_content" notification through gmNotifier, then tells the
 * RecentiClickInterface listener, which lets the host close itself.
 */
package com.meta.movio.pages.statics.recenti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meta.movio.MovioActivity;
import com.meta.movio.controllers.OpenContentCmd;
import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.vo.APageVO;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;
import it.evvobex.mvc.classes.GM_Notifier;
import it.evvobex.mvc.interfaces.GM_IContext;

import java.util.ArrayList;
import java.util.HashMap;

public class RecentiAdapter extends BaseAdapter implements OnItemClickListener{
	private static final String TAG = RecentiAdapter.class.getCanonicalName();
	
	private ViewHolder viewHolder;
	
	private GM_Notifier gmNotifier;
	private MovioActivity activity;
	private ArrayList<RecentiElement> recenti;
	private RecentiClickInterface listener;

	/**
	 * Cache of pages fetched for rows, keyed by convertToString() of the entry, e.g. "12;5"; a
	 * null page is stored too, so containsKey keeps a missing page from being fetched again.
	 */
	private HashMap<String, APageVO> mappaPagine;
	
	
	private boolean deleteEnabled = false;
	
	public RecentiAdapter(MovioActivity activity, ArrayList<RecentiElement> listaRecenti, RecentiClickInterface listener) {
		super();
		this.recenti = listaRecenti;
		this.activity = activity;
		mappaPagine = new HashMap<String, APageVO>();
		gmNotifier = new GM_Notifier((GM_IContext) activity.getApplication());
		this.listener = listener;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		
		RecentiElement item = recenti.get(position);
		
		if(rowView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.bookmark_item, null);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.image = (SmartImageView) rowView.findViewById(R.id.image);
			
			viewHolder.title = (TextView) rowView.findViewById(R.id.title);

			viewHolder.position = position;
			
			rowView.setTag(viewHolder);
		}
		
		ViewHolder holder = (ViewHolder) rowView.getTag();
		if(holder == null) {
			Log.w(TAG, "holder null");
		}
		
		
		int color = activity.getResources().getColor(R.color.bookmark_item_text_color);

		int iconSize =(int) activity.getResources().getDimension(R.dimen.bookmark_icon_size);
		
		// le pagine collegate vengono memorizzate per non ricaricarle ad ogni getView
		APageVO pageCollegata;
		// The page is requested with the menu id first and the document id second: an entry with
		// document 12 and menu 5 gives getPage(5, 12, 0), cached under "12;5".
		if(!mappaPagine.containsKey(item.convertToString())) {

			pageCollegata = activity.getPage(item.getMenuId(), item.getDocumentId(), 0);
			mappaPagine.put(item.convertToString(), pageCollegata);
			
		} else {
			pageCollegata = mappaPagine.get(item.convertToString());
		}
		
		// A page with a preview file loads it from assets, scaled to the square icon size; a page
		// without one uses its own drawable resource.
		if(pageCollegata!= null && pageCollegata.getImagePreview() != null) {
			holder.image.setImageFromAssets(pageCollegata.getImagePreview().getFileName(), iconSize, iconSize,true);  
		}
		else if(pageCollegata != null)
		{
			holder.image.setImageResource(pageCollegata.getResourceForImagePreview());
		}

		if(pageCollegata != null) {
			holder.title.setText(pageCollegata.getTitle());
		} else {
			// The title is cleared when no page is found, so a recycled row does not keep another
			// entry's title.
			holder.title.setText("");
		}
		return rowView;
	}
	
	@Override
	public Object getItem(int position) {

		return null;
	}
	
	@Override
	public long getItemId(int position) {

		return 0;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return ( recenti == null ) ? 0 : recenti.size();
	}

	static class ViewHolder {
		public SmartImageView image;
		public TextView title;
		public int position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RecentiElement item = recenti.get(position);
		// The entry is opened before the listener runs, because the dialog's listener dismisses on
		// this call.
		openRecenti(item);
		if(listener != null) {
			listener.onRecentiClick();
		}
	}
	
	private void openRecenti(RecentiElement element) {
		OpenContentCmd.OpenContentBody ocb = new OpenContentCmd.OpenContentBody();
		// A non-zero menu id marks the entry as internal, and its link is built from the menu id;
		// with menu id 0 the link uses the document id, so document 12 and menu 0 give
		// makeUrl(false, "12").
		boolean isInternal = element.getMenuId() != 0;
		ocb.link = OpenContentCmd.OpenContentBody.makeUrl(isInternal, isInternal ? ""+element.getMenuId() : ""+element.getDocumentId());
		ocb.activity = activity;
		gmNotifier.send("open_content", ocb);
	}
	

}
