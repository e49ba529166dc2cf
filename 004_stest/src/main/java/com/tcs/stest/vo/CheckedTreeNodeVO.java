/*
 * Adds a single checked flag to the tree node value object it extends. The twenty-argument
 * constructor hands the first nineteen values to the superclass constructor and then stores the
 * flag. The copy constructor reads all twenty values through the other bean's getters, while
 * copy() transfers only the flag.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.Collection;

public class CheckedTreeNodeVO extends RtTreeNodeVO implements Serializable {
	
	private static final long serialVersionUID = -637317279414184342L;

	/**
	 * Defaults to false, including after the no-argument constructor.
	 */
	private boolean checked;

	public CheckedTreeNodeVO(){

	}

	public CheckedTreeNodeVO(String id, boolean draggable, boolean expanded, boolean leaf, Collection children, String text, boolean expandable, String customNodeType, String iconCls, boolean allowDrag, String domainValue, String entityType, Integer sequence, String priority, String status, Long versionId, String versionNo, String tcaseEntityType, String automationType, boolean checked) {
		super(id, draggable, expanded, leaf, children, text, expandable, customNodeType, iconCls, allowDrag, domainValue, entityType, sequence, priority, status, versionId, versionNo, tcaseEntityType, automationType);
		this.checked = checked;
	}

	/**
	 * Throws NullPointerException when otherBean is null, because its getters are called before
	 * any check.
	 */
	public CheckedTreeNodeVO(CheckedTreeNodeVO otherBean) {
		this(
			otherBean.getId(),
			otherBean.isDraggable(),
			otherBean.isExpanded(),
			otherBean.isLeaf(),
			otherBean.getChildren(),
			otherBean.getText(),
			otherBean.isExpandable(),
			otherBean.getCustomNodeType(),
			otherBean.getIconCls(),
			otherBean.isAllowDrag(),
			otherBean.getDomainValue(),
			otherBean.getEntityType(),
			otherBean.getSequence(),
			otherBean.getPriority(),
			otherBean.getStatus(),
			otherBean.getVersionId(),
			otherBean.getVersionNo(),
			otherBean.getTcaseEntityType(),
			otherBean.getAutomationType(),
			otherBean.isChecked()
		);
	}
	public void copy(CheckedTreeNodeVO otherBean){
		// Only the checked flag is copied; inherited node fields keep their current values, and a
		// null argument changes nothing.
		if(otherBean != null){
			this.setChecked(otherBean.isChecked());
		}
	}

	/**
	 * @return the checked
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * @param checked the checked to set
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
