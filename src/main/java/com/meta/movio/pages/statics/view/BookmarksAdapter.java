/*
 * Lists bookmarks with the linked page's preview image and the bookmark's own title, and either
 * opens them or, in delete mode, removes them. A row click sends the bookmark URL as an
 * "open_content" notification and then calls the listener's onBookmarkOpen. In delete mode, set
 * through setDeleteEnabled, each row shows a cancel icon; tapping it reveals the row's delete
 * button, and tapping that removes the bookmark from the activity and from the list, calling
 * onListEmpty when the last one goes. The caller's list is both passed to ArrayAdapter and held in
 * bookmarks, so removals change the caller's list.
 */
package com.meta.movio.pages.statics.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.movio.MovioActivity;
import com.meta.movio.controllers.OpenContentCmd;
import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.models.vo.Bookmark;
import com.meta.movio.pages.vo.APageVO;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;
import it.evvobex.mvc.classes.GM_Notifier;
import it.evvobex.mvc.interfaces.GM_IContext;

import java.util.HashMap;
import java.util.List;

public class BookmarksAdapter extends ArrayAdapter<Bookmark> implements OnItemClickListener{
	private static final String TAG = BookmarksAdapter.class.getCanonicalName();
	
	private ViewHolder viewHolder;
	
	private GM_Notifier gmNotifier;
	private MovioActivity activity;
	private List<Bookmark> bookmarks;
	private BookmarkListActionListener listener;

	/**
	 * Pages fetched for rows, keyed by bookmark URL; null results are stored too, so a missing
	 * page is looked up only once.
	 */
	private HashMap<String, APageVO> mappaPagine;
	
	
	private boolean deleteEnabled = false;
	private int padding = 0;
	private int initialx = 0;
	private int currentx = 0;
	
	public BookmarksAdapter(MovioActivity activity, List<Bookmark> objects, BookmarkListActionListener listener) {
		super(activity, R.layout.bookmark_item, objects);
		bookmarks = objects;
		this.listener = listener;
		gmNotifier = new GM_Notifier((GM_IContext) activity.getApplication());
		this.activity = activity;
		mappaPagine = new HashMap<String, APageVO>();
	}
	
	/**
	 * Any failure, such as a position out of range, yields null instead of an exception.
	 */
	@Override
	public Bookmark getItem(int position) {
		Bookmark bookmark = null;
		try {
			bookmark = bookmarks.get(position);			
		}catch(Exception e) {
			
		}
		return bookmark;
	}
	
	public void setDeleteEnabled(boolean deleteEnabled) {
		this.deleteEnabled = deleteEnabled;
		// Redraws the rows so each one shows or hides its cancel icon.
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		
		Bookmark item = getItem(position);
		
		if(rowView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.bookmark_item, null);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.image = (SmartImageView) rowView.findViewById(R.id.image);
			
			viewHolder.title = (TextView) rowView.findViewById(R.id.title);
			
			viewHolder.ico_delete = (ImageView) rowView.findViewById(R.id.ico_delete);
			viewHolder.btn_delete = (Button) rowView.findViewById(R.id.btn_delete);
			viewHolder.position = position;
			
			rowView.setTag(viewHolder);
		}
		
		final ViewHolder holder = (ViewHolder) rowView.getTag();
		if(holder == null) {
			Log.w(TAG, "holder null");
		}
		
		if(holder.btn_delete == null) {
			Log.w(TAG, "btn deletr not found");
		}
		// Each bind starts with the delete button hidden, so a recycled row never shows the
		// confirmation from another position.
		holder.btn_delete.setVisibility(View.GONE);
		
		int color = activity.getResources().getColor(R.color.bookmark_item_text_color);

		holder.ico_delete.setImageDrawable(Utils.changeDrawableColor(color, activity.getResources().getDrawable(R.drawable.ic_cancel)));
		
		if(deleteEnabled) {
			holder.ico_delete.setVisibility(View.VISIBLE);
		} else {
			holder.ico_delete.setVisibility(View.GONE);
			holder.btn_delete.setVisibility(View.GONE);
		}
		
		// Both listeners are set again on every bind, so they use this row's holder and the
		// position it now shows.
		holder.ico_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.btn_delete.setVisibility(View.VISIBLE);
			}
		});
		
		holder.btn_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				removeBookmark(position);
			}
		});
		


		int iconSize =(int) getContext().getResources().getDimension(R.dimen.bookmark_icon_size);
		
		// le pagine collegate vengono memorizzate per non ricaricarle ad ogni getView
		APageVO pageCollegata;
		// An internal bookmark's linked id is passed as the menu id, any other as the document id:
		// linked id 7 gives getPage(7, 0, 0) or getPage(0, 7, 0).
		if(!mappaPagine.containsKey(item.getUrl())) {
			if(item.isInternal()) {

				pageCollegata = activity.getPage(item.getIdPaginaCollegata(), 0, 0);
			} else {

				pageCollegata = activity.getPage(0, item.getIdPaginaCollegata(), 0);
			}
			mappaPagine.put(item.getUrl(), pageCollegata);
			
		} else {
			pageCollegata = mappaPagine.get(item.getUrl());
		}
		
		if(pageCollegata!= null && pageCollegata.getImagePreview() != null) {
			holder.image.setImageFromAssets(pageCollegata.getImagePreview().getFileName(), iconSize, iconSize,true);  
		}
		else if(pageCollegata != null)
		{
			holder.image.setImageResource(pageCollegata.getResourceForImagePreview());
		}

		// The title comes from the bookmark, not from the page, so it shows even when no page is
		// found.
		holder.title.setText(item.getTitle());
		return rowView;
	}
	
	@Override
	public int getCount() {
		return bookmarks.size();
	}

	static class ViewHolder {
		public ImageView ico_delete;
		public Button btn_delete;
		public SmartImageView image;
		public TextView title;
		public int position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In delete mode a row click only hides that row's delete button and opens nothing.
		if(!deleteEnabled) {
			
				Bookmark item = getItem(position);
				openBookmark(item);
		} else {
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.btn_delete.setVisibility(View.GONE);
		}
	}
	
	private void openBookmark(Bookmark bookmark) {
		OpenContentCmd.OpenContentBody ocb = new OpenContentCmd.OpenContentBody();
		ocb.link = bookmark.getUrl();
		ocb.activity = activity;
		gmNotifier.send("open_content", ocb);
		// listener must be non-null here and in removeBookmark, since neither method checks it.
		listener.onBookmarkOpen();
	}

	private void removeBookmark(int pos) {
		// The bookmark is read before the list removal, which shifts later items down; the rows
		// then refresh, and an emptied list notifies the listener.
		activity.removeBookmark(getItem(pos));
		bookmarks.remove(pos);
		notifyDataSetChanged();
		if(bookmarks.size() == 0) {
			listener.onListEmpty();
		}
	}
	
}
