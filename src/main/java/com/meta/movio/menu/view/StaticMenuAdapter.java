/*
 * Supplies the rows of the static tools menu. It filters the StaticMenuTypes values, in enum
 * order, down to those enabled, and maps each one to an icon, a title and a selected flag that
 * getView paints. The credits and remote control rows appear only when their flags are set, and
 * every other type is always listed. The row order must match StaticMenuItemClickListener, which
 * builds its own list with the same rules.
 */
package com.meta.movio.menu.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.movio.menu.vo.MenuItemSelected;
import com.meta.movio.pages.statics.StaticMenuTypes;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class StaticMenuAdapter extends AbstractMenuAdapter{

	private static final String TAG = 
			StaticMenuAdapter.class.getCanonicalName();
	
	private ArrayList<StaticMenuTypes> tipiAttivi = 
			new ArrayList<StaticMenuTypes>();
	/**
	 * This is true only when the activity's selection belongs to the static menu; otherwise no row
	 * is highlighted, even if the menu ids coincide.
	 */
	private boolean someItemSelected = false;
	private MenuItemSelected itemSelected;
	private Context context;

	private StaticMenuTypes tipoSelezionato = null;

	private boolean creditsActive = false;
	
	public StaticMenuAdapter(Context context, MenuItemSelected menuItemSelected, boolean isRemoteActive, boolean creditsActive) {
		super(context);
		itemSelected = menuItemSelected;
		this.context = context;
		this.creditsActive=creditsActive;
		if(menuItemSelected != null && 
				menuItemSelected.getMenuType() == StaticMenuItemClickListener.MENU_TYPE){
			someItemSelected = true;
		}
		
		// The menu id of a static selection is read as a StaticMenuTypes ordinal, which matches
		// getItemId. An id outside the values range throws here.
		tipoSelezionato = someItemSelected ? 
				StaticMenuTypes.values()[itemSelected.getMenuId()] : 
					null;
		
		// For example, with remote control off and credits on, TELECOMANDO is skipped, so every
		// row after it moves up one position.
		for(StaticMenuTypes tipo : StaticMenuTypes.values()){
			if(tipo == StaticMenuTypes.INFORMAZIONI){
				if(creditsActive)
					tipiAttivi.add(tipo);
			}else  if(tipo == StaticMenuTypes.TELECOMANDO){
				if(isRemoteActive)
					tipiAttivi.add(tipo);
			}else{
				tipiAttivi.add(tipo);
			}
		}
	}
	
	@Override
	public int getCount() {
		return tipiAttivi.size();
	}

	@Override
	public long getItemId(int position) {
		// Returns the ordinal rather than the position, so ids stay the same when optional rows
		// are hidden.
		return tipiAttivi.get(position).ordinal();
	}

	@Override
	public InternalMenuItem getInternalMenuItem(int position) {
		
		Resources resources = context.getResources();
		
		StaticMenuTypes item = 
				tipiAttivi.get(position);
		
		InternalMenuItem menuItem;
		
		switch(item){
		case BOOKMARKS:
			menuItem =
				new InternalMenuItem(R.drawable.preferiti, 
						resources.getString(R.string.bookmarks_menu_title), 
						someItemSelected && tipoSelezionato == item);
			break;
		case TELECOMANDO:
			menuItem = 
				new InternalMenuItem(R.drawable.remote, 
						resources.getString(R.string.telecomando_menu_title), 
						someItemSelected && tipoSelezionato == item);
			break;
		case INFORMAZIONI:
			menuItem = 
				new InternalMenuItem(R.drawable.ic_exhib_detail_intro, 
						resources.getString(R.string.informazioni_menu_title), 
						someItemSelected && tipoSelezionato == item);
			break;
		case RECENTI:
			menuItem = 
				new InternalMenuItem(R.drawable.ic_exhib_detail_intro, 
						resources.getString(R.string.recenti_menu_title), 
						someItemSelected && tipoSelezionato == item);
			break;
			// Any type not named above gets a fixed cancel icon and title and is never marked
			// selected.
			default:
				menuItem = 
					new InternalMenuItem(R.drawable.ic_cancel, 
							resources.getString(R.string.prenotazioni_menu_title), 
							false);
				break;
		}
		
		return menuItem;
	}

	@Override
	public int getItemViewType(int position) {
		// The returned value is also the layout resource that getView inflates.
		return R.layout.menu_static_item;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = (ViewGroup) layoutInflater.inflate(
					getItemViewType(position), 
					parent, 
					false);
		}
		
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		ViewGroup cntVoce = (ViewGroup) convertView.findViewById(R.id.cnt_voce);
		
		// The cast requires the base class's getItem to return an InternalMenuItem for this
		// position.
		InternalMenuItem item = (InternalMenuItem) getItem(position);
		
		int color = context.getResources().getColor(R.color.menu_icon_tools);
		
		title.setText(item.title);
		icon.setImageDrawable(
				Utils.changeDrawableColor(
						color, 
						context.getResources().getDrawable(item.imageResource)));
		
		// Both branches set the background and the text color because a recycled view may still
		// carry the highlight of a previous row.
		if(item.isSelected){
			cntVoce.setBackgroundColor(context.getResources()
					.getColor(R.color.menu_tools_background_icon_and_hover));
			title.setTextColor(Color.WHITE);
		}else{
			cntVoce.setBackgroundResource(R.drawable.menu_tools_item_state);
			title.setTextColor(context.getResources().getColor(R.color.menu_text_color));
		}
		
		return convertView;
	}
}
