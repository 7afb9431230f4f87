/*
 * Shows full-text search results as rows with a title, an HTML-rendered abstract and a thumbnail
 * taken from the page each result links to, and opens the tapped result. The page for each content
 * id is fetched from the activity once and then kept in a map, so scrolling back to a row skips
 * the lookup. A click allows the activity to reload the same fragment, then sends "open_content"
 * through the notifier with a link built from the content id. update swaps in a new list and
 * redraws.
 */
package com.meta.movio.pages.statics.view;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meta.movio.MovioActivity;
import com.meta.movio.controllers.OpenContentCmd;
import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.models.vo.SearchResult;
import com.meta.movio.pages.vo.APageVO;

import it.evvobex.movio.greek_coins.R;
import it.evvobex.mvc.classes.GM_Notifier;
import it.evvobex.mvc.interfaces.GM_IContext;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private MovioActivity activity;
	private ArrayList<SearchResult> risultati = new ArrayList<SearchResult>();

	private HashMap<Integer, APageVO> mappaPagine;

	private GM_Notifier gmNotifier;

	/**
	 * The activity must be a MovioActivity and its application a GM_IContext, or these casts throw
	 * ClassCastException.
	 */
	public SearchAdapter(Activity activity, ArrayList<SearchResult> risultati) {
		this.activity = (MovioActivity) activity;
		this.risultati = risultati;
		gmNotifier = new GM_Notifier((GM_IContext) activity.getApplication());
		mappaPagine = new HashMap<Integer, APageVO>();
	}

	public void update(ArrayList<SearchResult> risultati) {
		this.risultati = risultati;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return risultati.size();
	}

	@Override
	public Object getItem(int position) {
		return risultati.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; onItemClick finds the row by its position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;

		// Only a newly inflated row looks up its child views; a recycled row reuses the holder
		// stored in its tag.
		if (v == null) {
			// inflate new layout
			LayoutInflater inflater = LayoutInflater.from(activity);
			v = inflater.inflate(R.layout.search_result_item, null);

			holder = new ViewHolder();
			holder.image = (SmartImageView) v.findViewById(R.id.image);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.subtitle = (TextView) v.findViewById(R.id.subtitle);

			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();

		SearchResult item = (SearchResult) getItem(position);

		// set title
		holder.title.setText(item.getTitle());

		// set subtitle
		holder.subtitle.setText(Html.fromHtml(item.getAbs()));

		// set image
		int iconSize = (int) (activity.getResources()
				.getDimension(R.dimen.dim_for_thumbnail_in_fulltext_page));
		APageVO pageCollegata;

		// containsKey is used instead of checking get for null, so a content id whose page is null
		// is stored too and getPage is not called again for it. Entries are kept across calls to
		// update.
		if(!mappaPagine.containsKey(item.getContentId())) {
			pageCollegata = activity.getPage(0, 0, item.getContentId());
			mappaPagine.put(item.getContentId(), pageCollegata);
		}else {
			pageCollegata = mappaPagine.get(item.getContentId());
		}
				
		// Uses the asset preview when there is one. Otherwise it uses the page's resource image,
		// and clears the image when there is no page.
		if (pageCollegata != null && pageCollegata.getImagePreview() != null) {
			holder.image.setImageFromAssets(
					pageCollegata.getImagePreview().getFileName(), iconSize,
					iconSize, true);
		} else if (pageCollegata != null) {
			holder.image.setImageResource(pageCollegata
					.getResourceForImagePreview());
		} else {
			holder.image.setImageDrawable(null);
		}

		return v;

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// arg2 is the clicked position in the current list.
		SearchResult item = (SearchResult) getItem(arg2);

		// setto la variabile che permette il reload della stessa pagina
		activity.setCanLoadSameFragment(true);

		// lancio il coordinator
		OpenContentCmd.OpenContentBody ocb = new OpenContentCmd.OpenContentBody();
		ocb.link = OpenContentCmd.OpenContentBody.makeContentIdUrl(item.getContentId());
		ocb.activity = activity;
		gmNotifier.send("open_content", ocb);


	}

	/**
	 * Holds a row's three child views so getView on a recycled row needs no findViewById.
	 */
	private static class ViewHolder {
		public SmartImageView image;
		public TextView title, subtitle;
	}

}
