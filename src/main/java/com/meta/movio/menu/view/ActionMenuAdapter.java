/*
 * Adapts the action menu to a list view. The constructor fixes which actions appear, in
 * ActionTypes declaration order, and each position then maps to one entry of azioni.
 * getInternalMenuItem turns an action into its icon and title. getView inflates rows, caches their
 * child views in a Holder, and tints every icon with one color.
 */
package com.meta.movio.menu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.movio.MovioActivity;
import com.meta.movio.menu.action.ActionTypes;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class ActionMenuAdapter extends AbstractMenuAdapter{

private static final String TAG =ActionMenuAdapter.class.getCanonicalName();
private Context context;
private MovioActivity movioActivity;
private String facebookAccount;
private ArrayList<ActionTypes> azioni;

public ActionMenuAdapter(Context context, MovioActivity movioActivity, String facebookAccount){
	super(context);
	this.context=context;
	this.movioActivity=movioActivity;
	this.facebookAccount=facebookAccount;
	azioni=new ArrayList<ActionTypes>();
	// MI_PIACE needs a non-empty facebookAccount and AGGIUNGI_PREFERITI needs canBeBookmark(); for
	// example, an empty account and no bookmarking leave only [SHARE]. ActionMenuItemClickListener
	// builds its list with the same filter, so a position means the same action in both.
	for(ActionTypes action: ActionTypes.values()){
		if(action==ActionTypes.MI_PIACE){
			if(facebookAccount!=null && facebookAccount.length()>0)
				azioni.add(action);
		}else if(action==ActionTypes.AGGIUNGI_PREFERITI){
			if(movioActivity.canBeBookmark())
			azioni.add(action);
		}else{
			azioni.add(action);
		}

	}

}


@Override
public int getCount() {
	return azioni.size();
}

@Override
public long getItemId(int i) {
	// The id is simply the position.
	return i;
}

@Override
public int getItemViewType(int i) {
	// Every row uses the one layout, whose resource id doubles as the view type value.
	return R.layout.menu_action_item;
}

@Override
public InternalMenuItem getInternalMenuItem(int i) {
	ActionTypes azione=azioni.get(i);

	InternalMenuItem internalItem=null;
	// No default branch is needed, because each of the three actions has a case.
	switch (azione){

		case AGGIUNGI_PREFERITI:
			internalItem= new InternalMenuItem(R.drawable.aggiungiapreferiti,context.getResources().getString(R.string.aggiungi_preferiti_menu_title), false);
			break;
		case MI_PIACE:
			internalItem= new InternalMenuItem(R.drawable.mipiace,context.getResources().getString(R.string.mipiace_menu_title), false);
			break;
		case SHARE:
			internalItem= new InternalMenuItem(R.drawable.ic_action_social_share,context.getResources().getString(R.string.share_menu_title), false);
			break;
	}

		return internalItem;
}

@Override
public View getView(int i, View view, ViewGroup viewGroup) {
	// Recycled rows already carry their Holder tag, so inflation and lookups happen only for new
	// views.
	if (view == null) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		view = (ViewGroup) layoutInflater.inflate(getItemViewType(i),
									  viewGroup, false);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView title = (TextView) view.findViewById(R.id.title);
		ViewGroup cntVoce = (ViewGroup) view.findViewById(R.id.cnt_voce);

		Holder holder = new Holder();
		holder.icon = icon;
		holder.title = title;
		holder.contenitore = cntVoce;
		view.setTag(holder);
	}

	InternalMenuItem item = (InternalMenuItem) getItem(i);
	ActionTypes tipoAzione=azioni.get(i);

	Holder holder = (Holder) view.getTag();
	holder.title.setText(item.title);

	int color = context.getResources().getColor(R.color.menu_icon_action);
	holder.icon.setImageDrawable(Utils.changeDrawableColor(color,context.getResources().getDrawable(item.imageResource)));
	// The bookmark row's title is set again on every bind, so it shows remove or add according to
	// whether the selected page is bookmarked at that moment.
	if(tipoAzione==ActionTypes.AGGIUNGI_PREFERITI){
	if(movioActivity.isBookmark(movioActivity.getSelectedPage())){
		holder.title.setText(context.getResources().getString(R.string.rimuovi_preferiti_menu_title));

	}  else{
		holder.title.setText(context.getResources().getString(R.string.aggiungi_preferiti_menu_title));
}
	}
	return view;

}
}
