/*
 * A tree node with an id, display text, a path and a raw ArrayList of children, so a whole tree
 * nests through that list.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A node of a tree with its path and children.
 */
public class NodeVO implements Serializable {

	private static final long serialVersionUID = -2712650013997664601L;

	private String id;
	private String text;
	private String path;
	/**
	 * A raw list, so element types are unchecked. It is null until set, so code that walks the
	 * tree must allow for that.
	 */
	private ArrayList children;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public ArrayList getChildren() {
		return this.children;
	}

	public void setChildren(ArrayList children) {
		this.children = children;
	}
}
