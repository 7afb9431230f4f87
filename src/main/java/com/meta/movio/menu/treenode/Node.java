/*
 * Tree node holding a value and an ordered list of child nodes; getChildren returns the live list,
 * so a caller's changes to that list change the node.
 */
package com.meta.movio.menu.treenode;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of a generic n-ary tree; children keep their insertion order.
 */
public class Node<T> {

	public T data;
	private List<Node<T>> children = new ArrayList<Node<T>>();

	public Node(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public List<Node<T>> getChildren() {
		return children;
	}

	public int getNumberOfChildren() {
		return children.size();
	}

	public void addChild(Node<T> child) {
		children.add(child);
	}
}
