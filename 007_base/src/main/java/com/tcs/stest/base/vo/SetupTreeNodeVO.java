/*
 * Describes one tree node by id, text, icon class and four display flags. It can also hold a list
 * of child nodes of the same type, so a whole tree can be built from nested nodes, plus a map of
 * extra details.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * A node of the administration (setup) tree.
 */
public class SetupTreeNodeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String text;
	private String iconCls;
	/**
	 * The flags are independent booleans that all start false; nothing ties leaf to whether
	 * children is empty.
	 */
	private boolean leaf;
	private boolean draggable;
	private boolean expandable;
	private boolean expanded;
	/**
	 * The list is stored by reference and stays null until it is set, so code walking the tree
	 * must check for null.
	 */
	private List<SetupTreeNodeVO> children;
	/**
	 * The map is raw, so its key and value types are decided by the code that fills it.
	 */
	private HashMap reqTypeDetaisMap;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public boolean isExpandable() {
		return expandable;
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public List<SetupTreeNodeVO> getChildren() {
		return children;
	}

	public void setChildren(List<SetupTreeNodeVO> children) {
		this.children = children;
	}

	public HashMap getReqTypeDetaisMap() {
		return reqTypeDetaisMap;
	}

	public void setReqTypeDetaisMap(HashMap reqTypeDetaisMap) {
		this.reqTypeDetaisMap = reqTypeDetaisMap;
	}
}
