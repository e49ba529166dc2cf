package com.tcs.stest.alm.entity.workflow;

import java.io.Serializable;

/**
 * Serializable entity linking an application user to a workflow discussion. It holds host and
 * author flags and the time alerts were last cleared. Identity is id only.
 */
public abstract class WorkflowDiscUser implements Serializable {
	
	/**
	 * Default serial version id
	 */
	private static final long serialVersionUID = 2438312011295330406L;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.lang.Boolean isHost;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.lang.Boolean isAuthor;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.sql.Timestamp alertsLastClearedOn;
	
	/**
	 * General Id property.
	 */
	private java.lang.Long id;
	
	/**
	 * Many-to-one Association.
	 */
	private com.tcs.stest.alm.entity.workflow.WorkflowDiscussion workflowDiscussion;
	
	/**
	 * Many-to-one Association.
	 */
	private com.tcs.stest.base.entity.AppUser appUser;
	
	/** 
	 * @return the isHost 
	 */
	public java.lang.Boolean getIsHost() {
		// The Boolean wrapper may be null, so unboxing it without a check can throw
		// NullPointerException.
		return this.isHost;
	}
	
	/**
	 * Setter method for this class's property isHost.
	 * @param isHost the isHost to set
	 */
	public void setIsHost(java.lang.Boolean isHost) {
		this.isHost = isHost;
	}
	
	/** 
	 * @return the isAuthor 
	 */
	public java.lang.Boolean getIsAuthor() {
		// May return null, so callers should not unbox it directly.
		return this.isAuthor;
	}
	
	/**
	 * Setter method for this class's property isAuthor.
	 * @param isAuthor the isAuthor to set
	 */
	public void setIsAuthor(java.lang.Boolean isAuthor) {
		this.isAuthor = isAuthor;
	}
	
	/** 
	 * @return the alertsLastClearedOn 
	 */
	public java.sql.Timestamp getAlertsLastClearedOn() {
		return this.alertsLastClearedOn;
	}
	
	/**
	 * Setter method for this class's property alertsLastClearedOn.
	 * @param alertsLastClearedOn the alertsLastClearedOn to set
	 */
	public void setAlertsLastClearedOn(java.sql.Timestamp alertsLastClearedOn) {
		this.alertsLastClearedOn = alertsLastClearedOn;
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
	 * @return the workflowDiscussion 
	 */
	public com.tcs.stest.alm.entity.workflow.WorkflowDiscussion getWorkflowDiscussion() {
		return this.workflowDiscussion;
	}
	
	/**
	 * Setter method for this class's property workflowDiscussion.
	 * @param workflowDiscussion the workflowDiscussion to set
	 */
	public void setWorkflowDiscussion(com.tcs.stest.alm.entity.workflow.WorkflowDiscussion workflowDiscussion) {
		this.workflowDiscussion = workflowDiscussion;
	}
	
	/** 
	 * @return the appUser 
	 */
	public com.tcs.stest.base.entity.AppUser getAppUser() {
		return this.appUser;
	}
	
	/**
	 * Setter method for this class's property appUser.
	 * @param appUser the appUser to set
	 */
	public void setAppUser(com.tcs.stest.base.entity.AppUser appUser) {
		this.appUser = appUser;
	}
	
	/**
	 * @param object
	 * @return
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		// Subclasses compare by id the same way as this class.
		if (!(object instanceof WorkflowDiscUser)) {
			return false;
		}

		WorkflowDiscUser that = (WorkflowDiscUser) object;
		// Null ids never compare equal, so two unsaved memberships for the same user stay
		// distinct.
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
		// Becomes id.hashCode(), or 0 when id is null.
		hashCode = (29 * hashCode) + ((id == null) ? 0 : id.hashCode());
		return hashCode;
	}
	
	/**
	 * Static factory methods to construct filled instances of WorkflowDiscUser
	 */
	public static final class Factory {
		/**
		 * Creates a bare new instance with constructor parameters not considered mandatory.
		 * 
		 * @return WorkflowDiscUser instance
		 */
		public static WorkflowDiscUser newInstance() {
			return new WorkflowDiscUserImpl();
		}
		
		/**
		 * Creates a new instance of WorkflowDiscUser with all parameters except alertsLastClearedOn.
		 * 
		 * @param isHost
		 * @param isAuthor
		 * @param workflowDiscussion
		 * @param appUser
		 * @return
		 */
		public static WorkflowDiscUser newInstance(java.lang.Boolean isHost, java.lang.Boolean isAuthor, com.tcs.stest.alm.entity.workflow.WorkflowDiscussion workflowDiscussion, com.tcs.stest.base.entity.AppUser appUser) {
			// Leaves alertsLastClearedOn null, as well as id.
			WorkflowDiscUser entity = new WorkflowDiscUserImpl();
			entity.setIsHost(isHost);
			entity.setIsAuthor(isAuthor);
			entity.setWorkflowDiscussion(workflowDiscussion);
			entity.setAppUser(appUser);
			return entity;
		}
		
		/**
		 * Creates a new instance of WorkflowDiscUser with all parameters.
		 * 
		 * @param isHost
		 * @param isAuthor
		 * @param alertsLastClearedOn
		 * @param workflowDiscussion
		 * @param appUser
		 * @return
		 */
		public static WorkflowDiscUser newInstance(java.lang.Boolean isHost, java.lang.Boolean isAuthor, java.sql.Timestamp alertsLastClearedOn, com.tcs.stest.alm.entity.workflow.WorkflowDiscussion workflowDiscussion, com.tcs.stest.base.entity.AppUser appUser) {
			// Sets every field except id.
			WorkflowDiscUser entity = new WorkflowDiscUserImpl();
			entity.setIsHost(isHost);
			entity.setIsAuthor(isAuthor);
			entity.setAlertsLastClearedOn(alertsLastClearedOn);
			entity.setWorkflowDiscussion(workflowDiscussion);
			entity.setAppUser(appUser);
			return entity;
		}
	}
	
}
