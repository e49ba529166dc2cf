package com.tcs.stest.alm.entity.workflow;

import com.tcs.stest.alm.entity.Baseline;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

/**
 *  Entity class for a workflow discussion.
 * 
 */
public abstract class WorkflowDiscussion implements Serializable {

    //==============================================================
    // Constant Code used to implement the Serializable interface.
    //==============================================================
	private static final long serialVersionUID = -9072407536417544407L;

    //==============================================================
    // Declarations.
    //==============================================================
	// Field Declarations

	private String message;
	private String subject;
	private String discussionId;
	private Timestamp createdOn;
	private Timestamp lastUpdatedOn;
	private String entityId;
	private Long id;
	// Associations 
	
	private Project project; 

	/**
	 * Getter of the property <tt>Message</tt>
	 * @return Returns the message.
	 *
	 */
	public String getMessage() {
		// Returns the stored reference as is; may be null until a setter or the factory fills it.
		return message;
	}

	/**
	 * Setter of the property <tt>Message</tt>
	 * @param  massage The message to set.
	 *
	 */
	public void setMessage(String massage) {
		this.message = massage;
	}

	/**
	 * Getter of the property <tt>Subject</tt>
	 * @return Returns the subject.
	 *
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * Setter of the property <tt>Subject</tt>
	 * @param  subject The subject to set.
	 *
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Getter of the property <tt>DiscussionId</tt>
	 * @return Returns the discussionId.
	 *
	 */
	public String getDiscussionId() {
		return discussionId;
	}

	/**
	 * Setter of the property <tt>DiscussionId</tt>
	 * @param  discussionId The discussionId to set.
	 *
	 */
	public void setDiscussionId(String discussionId) {
		this.discussionId = discussionId;
	}

	/**
	 * Getter of the property <tt>CreatedOn</tt>
	 * @return Returns the createdOn.
	 *
	 */
	public Timestamp getCreatedOn() {
		return createdOn;
	}

	/**
	 * Setter of the property <tt>CreatedOn</tt>
	 * @param  createdOn The createdOn to set.
	 *
	 */
	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * Getter of the property <tt>LastUpdatedOn</tt>
	 * @return Returns the lastUpdatedOn.
	 *
	 */
	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	/**
	 * Setter of the property <tt>LastUpdatedOn</tt>
	 * @param  lastUpdatedOn The lastUpdatedOn to set.
	 *
	 */
	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	/**
	 * Getter of the property <tt>EntityId</tt>
	 * @return Returns the entityId.
	 *
	 */
	public String getEntityId() {
		return entityId;
	}

	/**
	 * Setter of the property <tt>EntityId</tt>
	 * @param  entityId The entityId to set.
	 *
	 */
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	/**
	 * Getter of the property <tt>Id</tt>
	 * @return Returns the id.
	 *
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Setter of the property <tt>Id</tt>
	 * @param  id The id to set.
	 *
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Getter of the property <tt>project</tt>
	 * @return Returns the project.
	 *
	 */
	public Project getProject() {
		return project;
	}

	/**
	 * Setter of the property <tt>project</tt>
	 * @param  project The project to set.
	 *
	 */
	public void setProject(Project project) {
		this.project = project;
	}
	

	/**
	 * Raw Collection: element types are not checked here, so callers must agree on what each set
	 * holds.
	 */
	private Collection itemActions = new HashSet<>();
	public Collection getItemActions() {
		return itemActions;
	}

	/**
	 * Keeps the caller's collection itself; later changes through either reference are seen by
	 * both.
	 */
	public void setItemActions(Collection itemActions) {
		this.itemActions = itemActions;
	}
	private Collection topics = new HashSet<>();
	public Collection getTopics() {
		return topics;
	}

	public void setTopics(Collection topics) {
		this.topics = topics;
	}
	private Collection userMap = new HashSet<>();

	public Collection getUserMap() {
		return userMap;
	}

	public void setUserMap(Collection userMap) {
		this.userMap = userMap;
	}
	private AppUser createdBy;
	public AppUser getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}
	private AppUser lastUpdatedBy;
	public AppUser getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}
	private DomainValues entityType;
	public DomainValues getEntityType() {
		return entityType;
	}

	public void setEntityType(DomainValues entityType) {
		this.entityType = entityType;
	}
	private DomainValues status;

	public DomainValues getStatus() {
		return status;
	}

	public void setStatus(DomainValues status) {
		this.status = status;
	}
	private Baseline baseline;
	public Baseline getBaseline() {
		return baseline;
	}

	public void setBaseline(Baseline baseline) {
		this.baseline = baseline;
	}
	
	private WorkflowTransaction workflowTransaction;
	
	public WorkflowTransaction getWorkflowTransaction() {
		return workflowTransaction;
	}

	public void setWorkflowTransaction(WorkflowTransaction workflowTransaction) {
		this.workflowTransaction = workflowTransaction;
	}

	/**
	 * (Overridden method) Two discussions are equal when both have the same
	 * non-null id.
	 * 
	 * @param rhs
	 *            Reference to the rhs object
	 * @return boolean result of the overridden method.
	 *  
	 */
	@Override
	public boolean equals(final Object rhs) {
		// To see whether both the objects are same objects.
		if(this == rhs)
			return true;
		// To check whether the argument is right type of instance to be
		// compared
		if(!(rhs instanceof WorkflowDiscussion))
			return false;
		// Typecasting the Object to its own type
		WorkflowDiscussion that = (WorkflowDiscussion) rhs;
		// Verification of Key fields to ensure equality through their
		// unique combination
		if(this.id != null) {
			// To assure the key fields are available in right hand side object.
			// To check key field equality.
			if(that.getId() != null && this.id.equals(that.getId()))
				return true;
		}
		// return false if any mismatch occurs in the key fields.
		return false;
	}

	/************************************************************************
	 * (Overridden method) Hash code derived from the id.
	 * 
	 * @return Integer value of the hashCode of the unique elements of the
	 *               Object.
	 *  
	 ************************************************************************/
	@Override
	public int hashCode() {
		// Reduces to id.hashCode(), because 29 * 0 adds nothing; a null id gives 0. For example,
		// id 7L hashes to 7.
		int hashCode = 0;
		// The hash changes when an id is first assigned. An entity put into a hash-based set
		// before it has an id can then no longer be found there, so add it only after the id is
		// set.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	/**
	 * <p>
	 * A Factory which exposes convenient methods to instantiate a new Entity
	 * without knowing the Impl Class Object.
	 * </p>
	 */
	public static final class Factory {

		/**
		 * Returns a concrete WorkflowDiscussionImpl, because WorkflowDiscussion is abstract and
		 * cannot be instantiated directly.
		 */
		public static WorkflowDiscussion newInstance() {
			return new WorkflowDiscussionImpl();
		} // end of newInstance

		/**
		 * This overload leaves itemActions, topics and userMap as their empty default sets, and
		 * baseline as null.
		 */
		public static WorkflowDiscussion newInstance(
			String  massage, 
			String  subject, 
			String  discussionId, 
			Timestamp  createdOn, 
			Timestamp  lastUpdatedOn, 
			String  entityId, 
			/* Associations */
			Project  project, 
			AppUser createdBy,
			AppUser lastUpdatedBy,
			DomainValues entityType,
			DomainValues status, WorkflowTransaction workflowTransaction) {
				
				// Fields are set one by one through the public setters, so any setter overridden
				// in a subclass also runs here.
				WorkflowDiscussion entity = new WorkflowDiscussionImpl();
				entity.setMessage(massage);
				entity.setSubject(subject);
				entity.setDiscussionId(discussionId);
				entity.setCreatedOn(createdOn);
				entity.setLastUpdatedOn(lastUpdatedOn);
				entity.setEntityId(entityId);
				entity.setProject(project);
				entity.setCreatedBy(createdBy);
				entity.setLastUpdatedBy(lastUpdatedBy);
				entity.setEntityType(entityType);
				entity.setStatus(status);
				entity.setWorkflowTransaction(workflowTransaction);
				return entity;
		} // end of newInstance

		/**
		 * Unlike the shorter overload, this one replaces all three collections with the caller's
		 * references, null included, and also sets the baseline.
		 */
		public static WorkflowDiscussion newInstance(
			String  massage, 
			String  subject, 
			String  discussionId, 
			Timestamp  createdOn, 
			Timestamp  lastUpdatedOn, 
			String  entityId, 
			/* Associations */
			Project  project, 
			Collection  itemActions,
			Collection  topics,
			Collection  userMap,
			AppUser createdBy,
			AppUser lastUpdatedBy,
			DomainValues entityType,
			DomainValues status,
			WorkflowTransaction workflowTransaction,
			Baseline baseline) {				
				WorkflowDiscussion entity = new WorkflowDiscussionImpl();
				entity.setMessage(massage);
				entity.setSubject(subject);
				entity.setDiscussionId(discussionId);
				entity.setCreatedOn(createdOn);
				entity.setLastUpdatedOn(lastUpdatedOn);
				entity.setEntityId(entityId);
				entity.setProject(project);
				entity.setItemActions(itemActions);
				entity.setTopics(topics);
				entity.setUserMap(userMap);
				entity.setCreatedBy(createdBy);
				entity.setLastUpdatedBy(lastUpdatedBy);
				entity.setEntityType(entityType);
				entity.setStatus(status);
				entity.setBaseline(baseline);
				entity.setWorkflowTransaction(workflowTransaction);
				return entity;
		} // end of newInstance

	} // end of nested class Factory
} // end of basic class
