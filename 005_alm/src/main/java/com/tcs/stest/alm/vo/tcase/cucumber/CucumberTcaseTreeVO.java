/*
 * Serializable tree node that carries an id, a label, a node type, a data set file path and
 * display flags. Its children are held as a list of the same type, so a whole tree is built by
 * nesting nodes through setChildren. Serializing the root writes the entire subtree along with it.
 */
package com.tcs.stest.alm.vo.tcase.cucumber;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A node of the Cucumber feature tree of a test case.
 */
public class CucumberTcaseTreeVO implements Serializable {

	private static final long serialVersionUID = -101535650648338020L;

	private Long id;
	private String text;
	private String nodeType;
	/**
	 * The root marker is a String, not a boolean, and is set apart from whether any other node
	 * lists this one as a child.
	 */
	private String isRoot;
	private String dataSetFilePath;
	/**
	 * leaf, expanded, expandable and editable are primitives that stay false until set; nothing
	 * ties leaf to an empty children list.
	 */
	private boolean leaf;
	private boolean expanded;
	private boolean expandable;
	private boolean editable;
	/**
	 * Declared as ArrayList rather than List, and null until setChildren is called, so code
	 * walking the tree must check for null before iterating.
	 */
	private ArrayList<com.tcs.stest.alm.vo.tcase.cucumber.CucumberTcaseTreeVO> children;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getNodeType() {
		return this.nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getIsRoot() {
		return this.isRoot;
	}

	public void setIsRoot(String isRoot) {
		this.isRoot = isRoot;
	}

	public String getDataSetFilePath() {
		return this.dataSetFilePath;
	}

	public void setDataSetFilePath(String dataSetFilePath) {
		this.dataSetFilePath = dataSetFilePath;
	}

	public boolean isLeaf() {
		return this.leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isExpandable() {
		return this.expandable;
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	public boolean isEditable() {
		return this.editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public ArrayList<com.tcs.stest.alm.vo.tcase.cucumber.CucumberTcaseTreeVO> getChildren() {
		return this.children;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes to that list show up in this
	 * node.
	 */
	public void setChildren(ArrayList<com.tcs.stest.alm.vo.tcase.cucumber.CucumberTcaseTreeVO> children) {
		this.children = children;
	}
}
