/*
 * Turns a click on a static menu row into navigation. It rebuilds the enabled list with the same
 * rules as StaticMenuAdapter, so a position maps to the same type. Bookmarks, remote control and
 * recent items open a dialog in the activity, and the credits row opens the credits item as a
 * dynamic menu entry.
 */
package com.meta.movio.menu.view;

import android.view.View;
import android.widget.AdapterView;

import com.meta.movio.MovioActivity;
import com.meta.movio.pages.statics.StaticMenuTypes;
import com.meta.movio.pages.vo.MovioDbItemVO;

import java.util.ArrayList;

public class StaticMenuItemClickListener implements 
		AdapterView.OnItemClickListener {
	
	public static final int MENU_TYPE = 1;
	private ArrayList<StaticMenuTypes> tipiAttivi = 
			new ArrayList<StaticMenuTypes>();
	
	private MovioActivity movioActivity;
	private MovioDbItemVO creditsItem;
	
	public StaticMenuItemClickListener(MovioActivity movioActivity, boolean isRemoteActive,MovioDbItemVO creditsItem){
		this.movioActivity = movioActivity;
		this.creditsItem=creditsItem;
		for(StaticMenuTypes tipo : StaticMenuTypes.values()){
			if(tipo == StaticMenuTypes.INFORMAZIONI){
				if(creditsItem!=null){
					tipiAttivi.add(tipo);
				}
				
			}else if(tipo == StaticMenuTypes.TELECOMANDO){
				if(isRemoteActive){
					tipiAttivi.add(tipo);
				}
			}else{
				tipiAttivi.add(tipo);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		StaticMenuTypes tipo = tipiAttivi.get(position);
		
		// Any other listed type matches none of the branches and does nothing.
		if( tipo == StaticMenuTypes.BOOKMARKS){
			movioActivity.showStaticMenuDialog(tipo);
		}else if( tipo == StaticMenuTypes.TELECOMANDO){
			movioActivity.showStaticMenuDialog(tipo);
		}else if( tipo == StaticMenuTypes.INFORMAZIONI){
			// creditsItem cannot be null here, because INFORMAZIONI is listed only when it is set.
			movioActivity.setMenuItem(DynamicMenuItemClickListener.MENU_TYPE, creditsItem.getMenuId(), true);
		}else if( tipo == StaticMenuTypes.RECENTI){
			movioActivity.showStaticMenuDialog(tipo);
		}
	}
	
}
