package com.meta.movio.menu.view;

import android.view.View;
import android.widget.AdapterView;

import com.meta.movio.MovioActivity;
import com.meta.movio.menu.treenode.Node;
import com.meta.movio.menu.treenode.Tree;
import com.meta.movio.menu.vo.MovioMenuItem;
import com.meta.movio.pages.common.dynamics.ContentTypes;

import java.util.ArrayList;

/**
 * Gestisce il click su un elemento del menu dinamico, cercando nell'albero il nodo
 * selezionato e aprendolo tramite l'activity.
 */
public class DynamicMenuItemClickListener implements AdapterView.OnItemClickListener {
	public static final int MENU_TYPE =0;
	private MovioActivity movioActivity;
	private Tree<MovioMenuItem> tree;
	private ArrayList<Integer> nodePath;


	/**
	 * @param movioActivity pagina padre
	 */
	public DynamicMenuItemClickListener(MovioActivity movioActivity, Tree<MovioMenuItem> tree,ArrayList<Integer> nodePath) {
		this.movioActivity = movioActivity;
		this.tree = tree;
		this.nodePath = nodePath;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// l is the menu id returned by DynamicMenuAdapter.getItemId, not the position. It must
		// exist in the tree, or selezionato is null.
		Node<MovioMenuItem> selezionato=search(tree.getRootElement(), (int)l);
		ContentTypes type= selezionato.getData().getContentType();
		// Empty content types use the four-argument setMenuItem, with false as the last argument.
		if(type== ContentTypes.Empty){
			movioActivity.setMenuItem(MENU_TYPE,(int)l, true, false);
		}else{
			movioActivity.setMenuItem(MENU_TYPE,(int)l, true);
		}
	}

	/**
	 * Cerca ricorsivamente il nodo con il menu id indicato
	 * @param node nodo a partire dal quale cercare
	 * @param id menu id da cercare
	 * @return il nodo trovato, se non c'e torna null
	 */
	private Node<MovioMenuItem> search(Node<MovioMenuItem> node, int id) {
		// Depth-first in child order; the first match wins, so with duplicate menu ids the
		// earliest one in that order is returned.
		if(node.getData().getMenuId()!= id){
			int i = node.getNumberOfChildren();
			if(i==0)
				return null;
			else {
				for(int j=0; j< node.getNumberOfChildren(); j++){
					Node<MovioMenuItem> b =search(node.getChildren().get(j), id);
					if(b!=null)
						return b;
				}
				return null;
			}
		}else {
			return node;
		}
	}

}
