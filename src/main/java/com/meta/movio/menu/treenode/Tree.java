/*
 * Holds only the root Node of a tree; nodes below it are reached through each node's children.
 */
package com.meta.movio.menu.treenode;

/**
 * Generic tree: only holds the root node, which is null for an empty tree.
 */
public class Tree<T> {

	private Node<T> rootElement;

	public Node<T> getRootElement() {
		return rootElement;
	}

	public void setRootElement(Node<T> rootElement) {
		this.rootElement = rootElement;
	}
}
