/*
 * Feeds a story's linked documents into a list. Each row shows one link's title, and a tap on a
 * row sends a GM_Notifier message named open_content asking the app to open that link. The adapter
 * is both the list's data source and its click listener, so insertDocuments in
 * StorytellerGenericStory registers it in both roles.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meta.movio.MovioActivity;
import com.meta.movio.controllers.OpenContentCmd;
import com.meta.movio.pages.vo.LinkVO;

import it.evvobex.movio.greek_coins.R;
import it.evvobex.mvc.classes.GM_Notifier;
import it.evvobex.mvc.interfaces.GM_IContext;

import java.util.ArrayList;

public class StorytellerApprofondimentiAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{
	private MovioActivity activity;
	
	private ArrayList<LinkVO> approfondimenti = new ArrayList<LinkVO>();
	
	private GM_Notifier gmNotifier;
	
	public StorytellerApprofondimentiAdapter(MovioActivity context, ArrayList<LinkVO> approfondimenti)
	{
		activity = context;
		
		// Keeps the caller's list itself, so getCount, getView and onItemClick all read it
		// directly and it must not be null.
		this.approfondimenti = approfondimenti;
		
		// The application object must implement GM_IContext, or this cast throws.
		gmNotifier = new GM_Notifier((GM_IContext)activity.getApplication());
	}
	
	@Override
	public int getCount()
	{
		return approfondimenti.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		View v = arg1;
		
		// A recycled row is reused as it is, and only a missing one is inflated; either way its
		// title is overwritten below.
		if (v == null)
			v = LayoutInflater.from(activity).inflate(R.layout.storyteller_approfondimenti_item, null);
		
		TextView text = (TextView)v.findViewById(R.id.text);
		text.setText(approfondimenti.get(arg0).getTitle());
		
		return v;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{		
		OpenContentCmd.OpenContentBody ocb = new OpenContentCmd.OpenContentBody();
		// The position indexes the same list getView drew from, so the tapped row's link id
		// becomes the content URL.
		ocb.link = OpenContentCmd.OpenContentBody.makeUrl(false, approfondimenti.get(position).getId()+"");
		ocb.activity = activity;
		
		gmNotifier.send("open_content", ocb);
	}
}
