/*
 * Carries one action on a workflow discussion item as a serializable bean: an item id and text,
 * the owning discussion's key, two DomainValueVO values for item type and action type, and creator
 * details. The full constructor, the clone constructor and copy move only the first five of these
 * fields. createdBy, userName and createdOnStr are filled only through their own setters.
 */
package com.tcs.stest.alm.vo.workflowDiscussion;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;

public class WorkflowDiscItemActionVO implements Serializable {

	/**
	 * Keeps serialized instances readable after compatible class changes; altering it makes older
	 * serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 5964743912227792068L;
	
	private String itemId;

	private String text;

	private Long discussionIdFk;

	private DomainValueVO itemTypeDomainId;

	private DomainValueVO actionTypeDomainId;
	
	private Long createdBy;

	private String userName;

	private String createdOnStr;
	
	/** default constructor */
	public WorkflowDiscItemActionVO() {
		this.itemId = null;
		this.text = null;
		this.discussionIdFk = null;
		this.itemTypeDomainId = null;
		this.actionTypeDomainId = null;
	}
	
	/** full constructor */
	public WorkflowDiscItemActionVO(String itemId, String text, Long discussionIdFk,
			DomainValueVO itemTypeDomainId,DomainValueVO actionTypeDomainId) {
		this.itemId = itemId;
		this.text = text;
		this.discussionIdFk = discussionIdFk;
		this.itemTypeDomainId = itemTypeDomainId;
		this.actionTypeDomainId = actionTypeDomainId;
	}

	/** clone constructor */
	public WorkflowDiscItemActionVO(WorkflowDiscItemActionVO otherBean) {
		// Throws NullPointerException when otherBean is null, unlike copy. Both beans then point
		// to the same DomainValueVO objects, and createdBy, userName and createdOnStr start null
		// whatever otherBean holds.
		this(otherBean.getItemId(), otherBean.getText(), otherBean.getDiscussionIdFk(), otherBean.getItemTypeDomainId(), otherBean.getActionTypeDomainId());
	}

	public void copy(WorkflowDiscItemActionVO otherBean) {
		// A null argument leaves this bean unchanged, and the three fields outside the five below
		// keep their current values rather than being overwritten.
		if (otherBean != null) {

			this.setItemId(otherBean.getItemId());
			this.setText(otherBean.getText());
			this.setDiscussionIdFk(otherBean.getDiscussionIdFk());
			this.setItemTypeDomainId(otherBean.getItemTypeDomainId());
			this.setActionTypeDomainId(otherBean.getActionTypeDomainId());
		}
	}

	public String getItemId() {
		return this.itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Long getDiscussionIdFk() {
		return this.discussionIdFk;
	}

	public void setDiscussionIdFk(Long discussionIdFk) {
		this.discussionIdFk = discussionIdFk;
	}

	public DomainValueVO getItemTypeDomainId() {
		return itemTypeDomainId;
	}

	public void setItemTypeDomainId(DomainValueVO itemTypeDomainId) {
		this.itemTypeDomainId = itemTypeDomainId;
	}

	public DomainValueVO getActionTypeDomainId() {
		return actionTypeDomainId;
	}

	public void setActionTypeDomainId(DomainValueVO actionTypeDomainId) {
		this.actionTypeDomainId = actionTypeDomainId;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreatedOnStr() {
		return createdOnStr;
	}

	public void setCreatedOnStr(String createdOnStr) {
		this.createdOnStr = createdOnStr;
	}
	
	

}
