package com.tcs.stest.alm.entity.workflow;

import java.io.Serializable;

/**
 * Serializable entity recording one action on an item within a workflow discussion, with its
 * creator, creation time and types. Identity rests on id alone.
 */
public abstract class WorkflowDiscItemAction implements Serializable {
	
	/**
	 * Default serial version Id.
	 */
	private static final long serialVersionUID = -8277478148309824499L;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.lang.String itemId;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.lang.String text;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.sql.Timestamp createdOn;
	
	/**
	 * General Id property.
	 */
	private java.lang.Long id;
	
	/**
	 * Many-to-one Association.
	 */
	private com.tcs.stest.alm.entity.workflow.WorkflowDiscussion discussion;
	
	/**
	 * Many-to-one Association.
	 */
	private com.tcs.stest.base.entity.DomainValues itemType;
	
	/**
	 * Many-to-one Association.
	 */
	private com.tcs.stest.base.entity.AppUser createdBy;

	/**
	 * Many-to-one Association.
	 */
	private com.tcs.stest.base.entity.DomainValues actionType;

	/** 
	 * @return the itemId 
	 */
	public java.lang.String getItemId() {
		return this.itemId;
	}
	
	/**
	 * Setter method for this class's property itemId.
	 * @param itemId the itemId to set
	 */
	public void setItemId(java.lang.String itemId) {
		this.itemId = itemId;
	}
	
	/** 
	 * @return the text 
	 */
	public java.lang.String getText() {
		return this.text;
	}
	
	/**
	 * Setter method for this class's property text.
	 * @param text the text to set
	 */
	public void setText(java.lang.String text) {
		this.text = text;
	}
	
	/** 
	 * @return the createdOn 
	 */
	public java.sql.Timestamp getCreatedOn() {
		return this.createdOn;
	}
	
	/**
	 * Setter method for this class's property createdOn.
	 * @param createdOn the createdOn to set
	 */
	public void setCreatedOn(java.sql.Timestamp createdOn) {
		this.createdOn = createdOn;
	}
	
	/**
	 * @return the id
	 */
	public java.lang.Long getId() {
		return this.id;
	}
	
	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(java.lang.Long id) {
		this.id = id;
	}
	
	/** 
	 * @return the discussion 
	 */
	public com.tcs.stest.alm.entity.workflow.WorkflowDiscussion getDiscussion() {
		return this.discussion;
	}
	
	/**
	 * Setter method for this class's property discussion.
	 * @param discussion the discussion to set
	 */
	public void setDiscussion(com.tcs.stest.alm.entity.workflow.WorkflowDiscussion discussion) {
		this.discussion = discussion;
	}
	
	/** 
	 * @return the itemType 
	 */
	public com.tcs.stest.base.entity.DomainValues getItemType() {
		return this.itemType;
	}
	
	/**
	 * Setter method for this class's property itemType.
	 * @param itemType the itemType to set
	 */
	public void setItemType(com.tcs.stest.base.entity.DomainValues itemType) {
		this.itemType = itemType;
	}
	
	/** 
	 * @return the createdBy 
	 */
	public com.tcs.stest.base.entity.AppUser getCreatedBy() {
		return this.createdBy;
	}
	
	/**
	 * Setter method for this class's property createdBy.
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(com.tcs.stest.base.entity.AppUser createdBy) {
		this.createdBy = createdBy;
	}
	
	/** 
	 * @return the actionType 
	 */
	public com.tcs.stest.base.entity.DomainValues getActionType() {
	    return this.actionType;
	}

	/**
	 * Setter method for this class's property actionType.
	 * @param actionType the actionType to set
	 */
	public void setActionType(com.tcs.stest.base.entity.DomainValues actionType) {
	    this.actionType = actionType;
	}

	/**
	 * @param object
	 * @return
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		// Any subclass instance passes this check, so comparison is by id only.
		if (!(object instanceof WorkflowDiscItemAction)) {
			return false;
		}

		WorkflowDiscItemAction that = (WorkflowDiscItemAction) object;
		// Returns false when either id is null, so distinct unsaved actions never collapse into
		// one in a set.
		if ((id != null) && (that.getId() != null) && (id.equals(that.getId()))) {
			return true;
		}
		return false;
	}

	/**
	 * @return hashCode
	 */
	public int hashCode() {
		int hashCode = 0;
		// Equals id.hashCode(), or 0 when id is null. Changing the id while the object sits in a
		// hashed collection breaks lookups.
		hashCode = (29 * hashCode) + ((id == null) ? 0 : id.hashCode());
		return hashCode;
	}
	
	/**
	 * Static factory methods to construct filled instances of WorkflowDiscItemAction
	 */
	public static final class Factory {
		/**
		 * Creates a bare new instance with constructor parameters not considered mandatory.
		 * 
		 * @return WorkflowDiscItemAction instance
		 */
		public static WorkflowDiscItemAction newInstance() {
			return new WorkflowDiscItemActionImpl();
		}
		
		/**
		 * Creates a new instance of WorkflowDiscItemAction with all parameters except text.
		 * 
		 * @param itemId
		 * @param createdOn
		 * @param discussion
		 * @param itemType
		 * @param createdBy
		 * @param actionType
		 * @return
		 */
        public static WorkflowDiscItemAction newInstance(java.lang.String itemId,
                java.sql.Timestamp createdOn,
                com.tcs.stest.alm.entity.workflow.WorkflowDiscussion discussion,
                com.tcs.stest.base.entity.DomainValues itemType,
                com.tcs.stest.base.entity.AppUser createdBy,
                com.tcs.stest.base.entity.DomainValues actionType) {
            // Builds an instance without text, so getText returns null until it is set.
            WorkflowDiscItemAction entity = new WorkflowDiscItemActionImpl();
            entity.setItemId(itemId);
            entity.setCreatedOn(createdOn);
            entity.setDiscussion(discussion);
            entity.setItemType(itemType);
            entity.setCreatedBy(createdBy);
            entity.setActionType(actionType);
            return entity;
        }
		
		/**
		 * Creates a new instance of WorkflowDiscItemAction with all parameters.
		 * 
		 * @param itemId
		 * @param text
		 * @param createdOn
		 * @param discussion
		 * @param itemType
		 * @param createdBy
		 * @param actionType
		 * @return
		 */
        public static WorkflowDiscItemAction newInstance(java.lang.String itemId,
                java.lang.String text, java.sql.Timestamp createdOn,
                com.tcs.stest.alm.entity.workflow.WorkflowDiscussion discussion,
                com.tcs.stest.base.entity.DomainValues itemType,
                com.tcs.stest.base.entity.AppUser createdBy,
                com.tcs.stest.base.entity.DomainValues actionType) {
            // Same as the overload above but also sets text. id is still left null.
            WorkflowDiscItemAction entity = new WorkflowDiscItemActionImpl();
            entity.setItemId(itemId);
            entity.setText(text);
            entity.setCreatedOn(createdOn);
            entity.setDiscussion(discussion);
            entity.setItemType(itemType);
            entity.setCreatedBy(createdBy);
            entity.setActionType(actionType);
            return entity;
        }
		
	}
	
}
