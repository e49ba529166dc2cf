/*
 * Builds a tree from nodes that each hold display data, some flags and a list of child nodes of
 * the same type, so a whole workspace tree hangs off its root node.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One node (organisation, project or team) of the user's workspace tree.
 */
public class WorkSpaceTreeNodeVO implements Serializable {

	private static final long serialVersionUID = -4871023657912833046L;

	/**
	 * A String id, separate from the Long projectId below, so node ids and project ids are not
	 * interchangeable.
	 */
	private String id;
	private String text;
	private String description;
	private String iconCls;
	/**
	 * These flags are stored independently: nothing ties leaf to an empty children list, and all
	 * three default to false.
	 */
	private boolean leaf;
	private boolean expanded;
	private boolean expandable;
	private Long projectId;
	private String projectName;
	private boolean projectWorkspace;
	private boolean teamMember;
	/**
	 * Null until set, so code that walks the tree must treat a null list like an empty one.
	 * Serializing a node writes its whole subtree, recursing once per level.
	 */
	private ArrayList<WorkSpaceTreeNodeVO> children;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isExpandable() {
		return expandable;
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public boolean isProjectWorkspace() {
		return projectWorkspace;
	}

	public void setProjectWorkspace(boolean projectWorkspace) {
		this.projectWorkspace = projectWorkspace;
	}

	public boolean isTeamMember() {
		return teamMember;
	}

	public void setTeamMember(boolean teamMember) {
		this.teamMember = teamMember;
	}

	public ArrayList<WorkSpaceTreeNodeVO> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<WorkSpaceTreeNodeVO> children) {
		this.children = children;
	}
}
