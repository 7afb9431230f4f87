/*
 * Builds the side menu screen from a list of exhibition pages, a list of database items and an
 * optional credits item, all passed in through the fragment arguments. onCreate restores those
 * three values, then onCreateView inflates the layout and fills it: a search box, a dynamic tree
 * menu, a static tools menu, an action menu and one row per database item. Navigation is handed to
 * the hosting MovioActivity. The view code casts the host to that type and reads the current
 * selection, the menu tree and the home page from it.
 */
package com.meta.movio.menu.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.meta.movio.MovioActivity;
import com.meta.movio.infodialog.InfoDialog;
import com.meta.movio.menu.treenode.Node;
import com.meta.movio.menu.treenode.Tree;
import com.meta.movio.menu.vo.MenuItemSelected;
import com.meta.movio.menu.vo.MovioMenuItem;
import com.meta.movio.pages.common.dynamics.ContentTypes;
import com.meta.movio.pages.vo.APageVO;
import com.meta.movio.pages.vo.ExibithionPageVO;
import com.meta.movio.pages.vo.MovioDbItemVO;
import com.meta.movio.utils.ExpandableHeightListView;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class MenuFragment extends Fragment {
	
	private static final String TAG = 
			MenuFragment.class.getCanonicalName();
	
	/**
	 * These bundle keys must match the literals used in getInstance and onSaveInstanceState, or
	 * onCreate finds nothing to restore.
	 */
	private static final String CREDITS_KEYWORD = "credits";
	private static final String MOSTRE_DB_KEYWORD = "mostreDb";
	private static final String MOSTRE_KEYWORD = "mostre";
	
	private ArrayList<APageVO> mostre = new ArrayList<APageVO>();
	private ArrayList<MovioDbItemVO> mostreDbItem = 
			new ArrayList<MovioDbItemVO>();

	private MovioDbItemVO creditsItem = null;
	
	private MovioActivity movioActivity;

	private String accountFacebook = null;

	/**
	 * Stores the three inputs in the arguments so the framework can recreate the fragment with
	 * them.
	 */
	public static MenuFragment getInstance(ArrayList<APageVO> mostre, 
			ArrayList<MovioDbItemVO> mostreDbItem,
			MovioDbItemVO creditsItem){
		Bundle arguments = new Bundle();
		arguments.putParcelableArrayList("mostre", mostre);
		arguments.putParcelableArrayList("mostreDb", mostreDbItem);
		arguments.putParcelable("credits", creditsItem);
		MenuFragment m = new MenuFragment();
		m.setArguments(arguments);
		return m;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// Arguments win over saved state. getInstance always stores the list key, so the saved
		// bundle is read only when the fragment was created without those arguments.
		if( arguments != null && arguments.containsKey(MOSTRE_KEYWORD)){
			mostre = arguments.getParcelableArrayList(MOSTRE_KEYWORD);
			mostreDbItem = arguments.getParcelableArrayList(MOSTRE_DB_KEYWORD);
			creditsItem = arguments.getParcelable(CREDITS_KEYWORD);
		}else if( savedInstanceState != null && 
				savedInstanceState.containsKey(MOSTRE_KEYWORD)){
			mostre = savedInstanceState.getParcelableArrayList(MOSTRE_KEYWORD);
			mostreDbItem = savedInstanceState.getParcelableArrayList(MOSTRE_DB_KEYWORD);
			creditsItem = savedInstanceState.getParcelable(CREDITS_KEYWORD);
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		ViewGroup layout = 
				(ViewGroup) inflater.inflate(R.layout.menu, container, false);
		
		// This cast throws a ClassCastException if the host is any other activity, and every
		// listener below reaches the activity through this field.
		movioActivity = (MovioActivity) getActivity();
		
		ImageView btnInfo = (ImageView) layout.findViewById(R.id.info_button);
		btnInfo.setImageDrawable(Utils.changeDrawableColor(
				getResources().getColor(R.color.menu_icon_action), 
				getResources().getDrawable(R.drawable.ic_ic_info)));
		btnInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InfoDialog dialog = new InfoDialog();
				dialog.show(getChildFragmentManager(), TAG);
			}
		});
		
		// The flag starts from the forced-on resource value and can only turn true. It ends true
		// if forcing is on or if any exhibition page has remote control active.
		boolean isRemoteControlActive = getResources().getBoolean(R.bool.force_show_remote_control);
		for(APageVO mostra : mostre){
			if(mostra instanceof ExibithionPageVO){
				ExibithionPageVO mostraReale = (ExibithionPageVO) mostra;
				isRemoteControlActive = isRemoteControlActive || 
						mostraReale.isRemoteControlActive() || 
						getResources().getBoolean(R.bool.force_show_remote_control);
				// This is overwritten for every exhibition page, so the last one in the list
				// decides. For pages with accounts "a" and then "", the result is null, because an
				// empty account is folded to null.
				accountFacebook = (mostraReale.getFacebookAccount() != null && mostraReale.getFacebookAccount().length() > 0) 
						? mostraReale.getFacebookAccount() : null;
			}
		}
		Log.w(TAG, "Mostre: " + mostre.size());

		
		SearchView searchView = (SearchView) layout.findViewById(R.id.search);
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Only a submitted query triggers a search, and returning false from
				// onQueryTextChange leaves typing to the SearchView's default handling.
				movioActivity.onFullTextSearch(query);
				return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		
        
		TextView homeBtn = (TextView) layout.findViewById(R.id.home_title);
        MenuItemSelected itemSelected = movioActivity.getMenuItemSelected();
        
        // Only the dynamic tree has a selected node. With any other selected type, the tree menu is built
        // from the root below.
        Node<MovioMenuItem> dynamicSelectedNode = null;
        if(itemSelected.getMenuType() ==  DynamicMenuItemClickListener.MENU_TYPE)
        	dynamicSelectedNode = movioActivity.getDynamicMenuNode();
        
        // On the home page the home entry is hidden. Elsewhere it navigates to the activity's home
        // menu type and id.
        if(!movioActivity.isHomeSelected()){
            homeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					movioActivity.setMenuItem(
							movioActivity.getHomepageMenuType(), 
							movioActivity.getHomePageMenuId(), true);
				}
			});	
        }else{
        	homeBtn.setVisibility(View.GONE);
        }
		
		Tree<MovioMenuItem> tree = movioActivity.getMenuTree();
        
        // This is reached when the selection is not dynamic or the activity returns no node for
        // it, and the tree is then shown from its root.
        if(dynamicSelectedNode == null){
        	dynamicSelectedNode = tree.getRootElement();
        	Log.e(TAG, "Nessun elemento di menu selezionato. Creo menu a partire dalla home. ");
        }
        
        ExpandableHeightListView dynamicMenuView = 
				(ExpandableHeightListView) layout.findViewById(R.id.dynamic_menu);
		// The adapter and the click listener are both built from the selected node's path. The
		// root's getData must therefore be non-null for the fallback above to work.
		dynamicMenuView.setAdapter(new DynamicMenuAdapter(movioActivity, 
				tree, dynamicSelectedNode.getData().getNodePath(), 
				itemSelected, movioActivity.getHomePageMenuId()));
		dynamicMenuView.setOnItemClickListener(new DynamicMenuItemClickListener(
				movioActivity, 
				movioActivity.getMenuTree(), 
				dynamicSelectedNode.getData().getNodePath()));
        dynamicMenuView.setExpanded(true);
        
        ExpandableHeightListView staticMenuView = 
				(ExpandableHeightListView) layout.findViewById(R.id.static_menu);
        // Remote control and credits decide which static rows exist. The listener gets the same
        // two conditions, with credits passed as the item itself where non-null means present, so
        // its position lookup lines up with the adapter's rows.
        staticMenuView.setAdapter(
        		new StaticMenuAdapter(
        				getActivity(), 
        				itemSelected, 
        				isRemoteControlActive,
        				creditsItem != null));
        staticMenuView.setOnItemClickListener(
        		new StaticMenuItemClickListener(
        				movioActivity, 
        				isRemoteControlActive, 
        				creditsItem));
        staticMenuView.setExpanded(true);
		
		buildInformazioniButton(layout, itemSelected);
		
        ExpandableHeightListView actionMenuView = 
				(ExpandableHeightListView) layout.findViewById(R.id.action_menu);
		actionMenuView.setAdapter(
				new ActionMenuAdapter(
						getActivity(), 
						movioActivity, 
						accountFacebook));
		actionMenuView.setOnItemClickListener(
				new ActionMenuItemClickListener(
						getChildFragmentManager(), 
						movioActivity, 
						accountFacebook));
		actionMenuView.setExpanded(true);
		
		return layout;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These are the same keys onCreate reads, so a recreated fragment without arguments gets
		// its lists and credits item back.
		outState.putParcelableArrayList("mostre", mostre);
		outState.putParcelableArrayList("mostreDb", mostreDbItem);
		outState.putParcelable("credits", creditsItem);
	}
	
	/**
	 * Adds one clickable row per database item to the informazioni container, or hides the
	 * container when the list is null or empty.
	 */
	private void buildInformazioniButton(final ViewGroup layout, MenuItemSelected itemSelected) {
		
		ViewGroup cntInformazioni = (ViewGroup) layout.findViewById(R.id.cnt_informazioni);
		
		Log.w(TAG, "Mostre: " + mostre.size());
		if(mostreDbItem == null || mostreDbItem.size() == 0){
			cntInformazioni.setVisibility(View.GONE);
			return;
		}
		
		int color = getResources().getColor(R.color.menu_icon_tools);
		
		LayoutInflater inflater = LayoutInflater.from(movioActivity);
		for(MovioDbItemVO mostra : mostreDbItem){
			final MovioDbItemVO m = mostra;
			// The row is inflated without a parent because addView attaches it at the end of the
			// loop.
			View mostraItemView = inflater.inflate(R.layout.menu_mostra_item, null);
			LinearLayout cntVoce = (LinearLayout) mostraItemView.findViewById(R.id.cnt_voce);
			TextView mostraTitle = (TextView) mostraItemView.findViewById(R.id.title);
			ImageView mostraIcon = (ImageView) mostraItemView.findViewById(R.id.icon);
			
			// Only the Exhibition content type gets the real exhibition label and icon; every
			// other type is shown as a digital exhibition.
			if(m.getContentType() == ContentTypes.Exhibition){
				mostraTitle.setText(getString(R.string.menu_label_exibithion));
				mostraIcon.setImageDrawable(Utils.changeDrawableColor(color, 
						getResources().getDrawable(R.drawable.ic_exhib_real)));
			}else{
				mostraTitle.setText(getString(R.string.menu_label_digital_exibithion));
				mostraIcon.setImageDrawable(Utils.changeDrawableColor(color, 
						getResources().getDrawable(R.drawable.ic_exhib_virtual)));
			}
			
			mostraItemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the item as a dynamic menu entry.
					movioActivity.setMenuItem(
							DynamicMenuItemClickListener.MENU_TYPE, 
							m.getMenuId(), 
							true);
				}
			});
			
			// Highlighting compares only menu ids, not menu types, against the activity's current
			// selection.
			if(itemSelected.getMenuId() == m.getMenuId()){
				cntVoce.setBackgroundColor(
						movioActivity.getResources().getColor(R.color.menu_tools_background_icon_and_hover));
				mostraTitle.setTextColor(Color.WHITE);
			}
			
			cntInformazioni.addView(mostraItemView);
			
		}
	}
	
}
