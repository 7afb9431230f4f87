package com.meta.movio.menu.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.movio.menu.treenode.Node;
import com.meta.movio.menu.treenode.Tree;
import com.meta.movio.menu.vo.MenuItemSelected;
import com.meta.movio.menu.vo.MovioMenuItem;
import com.meta.movio.pages.common.dynamics.ContentTypes;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adaper utilizzato per la realizzazione del menu dinamico
 *
 */
public class DynamicMenuAdapter extends AbstractMenuAdapter {
	private static final String TAG = DynamicMenuAdapter.class.getCanonicalName();

	private enum MENU_MODE {FATHER_FIRST, SELECTED_FIRST}

	private boolean someSelect = false;
	private MENU_MODE mode = MENU_MODE.FATHER_FIRST;
	private Tree<MovioMenuItem> tree;
	private ArrayList<Integer> nodePath;
	private MenuItemSelected itemSelected;
	private boolean displayFirst = true;

	/**
	 * Costruttore
	 *
	 * @param context il contesto android
	 * @param tree l'albero del menu
	 * @param nodePath il percorso del nodo selezionato partendo dall'alto
	 * @param itemSelected contiene l'item selezionato inizialmente
	 * @param homeMenuId l'id associato al nodo di tipo home
	 */
	public DynamicMenuAdapter(Context context, Tree<MovioMenuItem> tree, ArrayList<Integer> nodePath, MenuItemSelected itemSelected, int homeMenuId) {
		super(context);
		this.tree = tree;
		this.nodePath = nodePath;
		this.itemSelected = itemSelected;
		selectMenuMode(homeMenuId);
	}


	/**
	 * determina qual è il modo di rappresentare il raporto di padre figli, il menu può essere aperto il padre con i figli sotto oppure i figli con il padre davanti
	 * @param homeMenuId menu id assegnato alla home page
	 */
	private void selectMenuMode(int homeMenuId) {
		// A selected node with children lists its children, headed by the node itself unless its
		// menu id is homeMenuId. A leaf lists its siblings (the father's children), headed by the
		// father unless the father's content type is Home.
		if (getNode().getNumberOfChildren() > 0) {
			mode = MENU_MODE.SELECTED_FIRST;
/* deve essere mostrato in testa il node solo se non è la home*/
			if (getNode().getData().getMenuId() != homeMenuId)
				displayFirst=true;
			else
				displayFirst=false;
		} else {
			mode = MENU_MODE.FATHER_FIRST;
/* Nel caso di figli mostrare il padre solo se il padre non è tipo home*/
			if(getFather()!=null && getFather().getData().getContentType()!=ContentTypes.Home)
				displayFirst=true;
			else
				displayFirst=false;
		}
	}

	/***
	 * restituisce il numero di item del menu
	 * @return il numero di item del menu
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (mode == MENU_MODE.FATHER_FIRST) {
			Node<MovioMenuItem> padre = getFather();
			count = padre.getNumberOfChildren();
		} else {
			count = getNode().getNumberOfChildren();
		}
		// The heading row takes position 0 and shifts child rows by one. For example, with
		// displayFirst and 3 children, count is 4 and position 2 maps to child 1.
		if (displayFirst) {
			count++;
		}
		return count;
	}

	/**
	 *
	 * @param i la posizione dell'item di riferimento
	 * @return l'id dell'menu item di riferimento
	 */
	@Override
	public long getItemId(int i) {
		long itemId;
		if (mode == MENU_MODE.FATHER_FIRST) {
			// Same position-to-node mapping as getInternalMenuItem. The two must agree so that the
			// id passed to the click listener matches the row shown.
			Node<MovioMenuItem> padre = getFather();
			if (i == 0 && displayFirst) {
				itemId = padre.getData().getMenuId();
			} else {
				int posChild;
				if (displayFirst) {
					posChild = i - 1;
				} else {
					posChild = i;
				}
				Node<MovioMenuItem> figlio = padre.getChildren().get(posChild);
				itemId = figlio.getData().getMenuId();
			}
		} else {
			if (i == 0 && displayFirst) {
				itemId = getNode().getData().getMenuId();
			} else {
				int posChild;
				if (displayFirst) {
					posChild = i - 1;
				} else {
					posChild = i;
				}
				Node<MovioMenuItem> figlio = getNode().getChildren().get(posChild);
				itemId = figlio.getData().getMenuId();
			}
		}
		return itemId;
	}

	/**
	 * restituisce il layout usato per ogni elemento
	 */
	@Override
	public int getItemViewType(int i) {
		return R.layout.menu_single_item;
	}

	@Override
	public InternalMenuItem getInternalMenuItem(int i) {
		MovioMenuItem movioMenuItem;
		if (mode == MENU_MODE.FATHER_FIRST) {
			Node<MovioMenuItem> padre = getFather();
			if (i == 0 && displayFirst) {
				movioMenuItem = padre.getData();
			} else {
				int posChild;
				if (displayFirst) {
					posChild = i - 1;
				} else {
					posChild = i;
				}
				Node<MovioMenuItem> figlio = padre.getChildren().get(posChild);
				movioMenuItem = figlio.getData();
			}
		} else {
			if (i == 0 && displayFirst) {
				movioMenuItem = getNode().getData();
			} else {
				int posChild;
				if (displayFirst) {
					posChild = i - 1;
				} else {
					posChild = i;
				}
				Node<MovioMenuItem> figlio = getNode().getChildren().get(posChild);
				movioMenuItem = figlio.getData();
			}
		}

		// A row is marked selected when its menu id equals that of the node at nodePath. In
		// SELECTED_FIRST mode that is the heading row; in FATHER_FIRST mode it is the selected
		// leaf among its siblings.
		MovioMenuItem selezionato = getNode().getData();
		boolean isSelected = false;

		if (selezionato.getMenuId() == movioMenuItem.getMenuId()) {
			isSelected = true;
		}
		movioMenuItem.getContentType().ordinal();
		return new AbstractMenuAdapter.InternalMenuItem(R.drawable.menu_arrow_right, movioMenuItem.getTitle(), isSelected);

	}

	private Node<MovioMenuItem> getNode() {
		return getNodeAt(nodePath);
	}

	private Node<MovioMenuItem> getFather() {
		return getFatherOfNode(nodePath);
	}


	/**
	 * nodePath[0] stands for the root and is skipped; each later entry is a child index one level
	 * down. For example, [0, 2, 1] means root, then child 2, then that node's child 1. A path of
	 * size 0 or 1 yields the root.
	 */
	private Node<MovioMenuItem> getNodeAt(List<Integer> nodePath) {
		Node<MovioMenuItem> item = tree.getRootElement();
		for (int i = 1; i < getLevelOfNode(nodePath); i++) {
			item = item.getChildren().get(nodePath.get(i));
		}
		return item;
	}

	/**
	 * Stops one level above getNodeAt, so for a path of size 1 or 2 the father is the root.
	 */
	private Node<MovioMenuItem> getFatherOfNode(List<Integer> nodePath) {
		Node<MovioMenuItem> item = tree.getRootElement();
		for (int i = 1; i < getLevelOfNode(nodePath) - 1; i++) {
			item = item.getChildren().get(nodePath.get(i));
		}
		return item;
	}


	/**
	 * Restituisce il livello del nodo in differenza al path che si ha passato
	 *
	 * @param path posizionamento del nodo, e questo indica quale nodo toccare
	 * @return il livello del nodo nell'albero
	 */
	private int getLevelOfNode(List<Integer> path) {
		return path.size();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater
				.from(context);
			view = (ViewGroup) layoutInflater.inflate(getItemViewType(i),viewGroup, false);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			TextView title = (TextView) view.findViewById(R.id.title);
			Holder holder = new Holder();
			holder.icon = icon;
			holder.title = title;
			view.setTag(holder);
		}
		Holder holder = (Holder) view.getTag();
		InternalMenuItem item = (InternalMenuItem) getItem(i);
		int color= context.getResources().getColor(R.color.menu_icon_content);
		holder.title.setText(item.title);
		holder.icon.setImageDrawable(Utils.changeDrawableColor(color, context.getResources().getDrawable(item.imageResource)));
		// Padding is set on every call because a recycled view may still carry the first row's
		// padding.
		view.setPadding((int)(context.getResources().getDimension(R.dimen.dynamic_menu_child_left_margin)), 0, 0, 0);
		if(displayFirst && i==0){
			view.setPadding((int)(context.getResources().getDimension(R.dimen.dynamic_menu_child_firstelement_left_margin)), 0, 0, 0);
		}

		if (item.isSelected) {
			holder.title.setTypeface(Typeface.DEFAULT_BOLD);
			someSelect = true;
		} else {
			holder.title.setTypeface(Typeface.DEFAULT);
		}

		return view;
	}


}
