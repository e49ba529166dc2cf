/*
 * A serializable value object that carries the inputs of one workflow action: project, entity,
 * transaction, routing and user ids, comments, and many flags and id lists. It has no behaviour
 * beyond storing values; callers fill it through the constructors and setters and read it back
 * through the getters. The copy constructor and copy() both move only the eight core fields that
 * the full constructor takes, so every other property must be transferred by hand when one
 * instance is derived from another.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WorkflowParamsVO implements Serializable
{
	/**
	 * A fixed id keeps serialized instances readable after recompiling, as long as the stored
	 * fields stay compatible; change it only when the serialized form is meant to break.
	 */
	private static final long serialVersionUID = 6496993464742110990L;

	public WorkflowParamsVO()
	{
	
	}
	
	/**
	 * Only these eight fields are set here; every other Long, String or array field stays null and
	 * every boolean stays false, while userFilterMap still gets its own empty map from its
	 * initializer.
	 */
	public WorkflowParamsVO(Long projectId, String entityId, Long workflowTxnId, 
							String routingCriterion, String sourceUserId, String targetUserId, String comments,
							Long versionPKOnScreen) 
	{
		this.projectId = projectId;
		this.entityId = entityId;
		this.workflowTxnId = workflowTxnId;
		this.routingCriterion = routingCriterion;
		this.sourceUserId = sourceUserId;
		this.targetUserId = targetUserId;
		this.comments = comments;
		this.versionPKOnScreen = versionPKOnScreen;
	}

	/**
	 * Delegates to the eight-argument constructor, so the same eight fields are copied and the
	 * rest stay at their defaults. A null argument throws NullPointerException at the first getter
	 * call.
	 */
	public WorkflowParamsVO(WorkflowParamsVO workflowParamsVO) 
	{
		this(workflowParamsVO.getProjectId(), workflowParamsVO.getEntityId(), workflowParamsVO.getWorkflowTxnId(),
			 workflowParamsVO.getRoutingCriterion(), workflowParamsVO.getSourceUserId(), workflowParamsVO.getTargetUserId(), 
			 workflowParamsVO.getComments(), workflowParamsVO.getVersionPKOnScreen());
	}

	/**
	 * Overwrites the same eight fields as the copy constructor and leaves the others unchanged, so
	 * existing flags, maps and id arrays on this instance survive. A null argument is ignored and
	 * nothing changes.
	 */
	public void copy(WorkflowParamsVO workflowParamsVO) 
	{
		if (workflowParamsVO != null)
		{
			setProjectId(workflowParamsVO.getProjectId());
			setEntityId(workflowParamsVO.getEntityId());
			setWorkflowTxnId(workflowParamsVO.getWorkflowTxnId());
			setRoutingCriterion(workflowParamsVO.getRoutingCriterion());	
			setSourceUserId(workflowParamsVO.getSourceUserId());
			setTargetUserId(workflowParamsVO.getTargetUserId());
			setComments(workflowParamsVO.getComments());
			setVersionPKOnScreen(workflowParamsVO.getVersionPKOnScreen());
		}
	}

	private Long projectId;
	private String entityId;
	private Long workflowTxnId;
	private String routingCriterion;
	/**
	 * Not passed to any constructor and not moved by copy(); it is set only through its setter and
	 * is separate from statusPK below.
	 */
	private Long statusPKOnScreen;
	private String sourceUserId;
	private String targetUserId;
	private String comments;
	private Long versionPKOnScreen;
	private String action;
	/**
	 * Primitive, so it reads false until set. Its getter is isImportApplyCustomAttFilter, without
	 * the ToUser ending that the field and setter have.
	 */
	private boolean importApplyCustomAttFilterToUser;
	
	public Long getProjectId()
	{
		return projectId;
	}

	public void setProjectId(Long projectId)
	{
		this.projectId = projectId;
	}

	public String getEntityId()
	{
		return entityId;
	}

	public void setEntityId(String entityId)
	{
		this.entityId = entityId;
	}

	public Long getWorkflowTxnId()
	{
		return workflowTxnId;
	}

	public void setWorkflowTxnId(Long workflowTxnId)
	{
		this.workflowTxnId = workflowTxnId;
	}

	public String getRoutingCriterion()
	{
		return routingCriterion;
	}

	public void setRoutingCriterion(String routingCriterion)
	{
		this.routingCriterion = routingCriterion;
	}

	public Long getStatusPKOnScreen()
	{
		return statusPKOnScreen;
	}

	public void setStatusPKOnScreen(Long statusPKOnScreen)
	{
		this.statusPKOnScreen = statusPKOnScreen;
	}

	public String getSourceUserId()
	{
		return sourceUserId;
	}

	public void setSourceUserId(String sourceUserId)
	{
		this.sourceUserId = sourceUserId;
	}
	
	public String getTargetUserId()
	{
		return targetUserId;
	}
	
	public void setTargetUserId(String targetUserId)
	{
		this.targetUserId = targetUserId;
	}
	
	public String getComments()
	{
		return comments;
	}
	
	public void setComments(String comments)
	{
		this.comments = comments;
	}

	public Long getVersionPKOnScreen()
	{
		return versionPKOnScreen;
	}
	
	public void setVersionPKOnScreen(Long versionPKOnScreen)
	{
		this.versionPKOnScreen = versionPKOnScreen;
	}
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public boolean isImportApplyCustomAttFilter() {
		return importApplyCustomAttFilterToUser;
	}

	public void setImportApplyCustomAttFilterToUser(
			boolean importApplyCustomAttFilterToUser) {
		this.importApplyCustomAttFilterToUser = importApplyCustomAttFilterToUser;
	}

	/**
	 * Starts as an empty raw HashMap, so getUserFilterMap returns a non-null map unless null is
	 * passed to the setter. When the object is serialized, every key and value in it must be
	 * serializable or writing fails with NotSerializableException.
	 */
	private Map userFilterMap = new HashMap();

	/**
	 * Returns the stored map itself, so entries added by the caller change this object's state.
	 */
	public Map getUserFilterMap() {
		return userFilterMap;
	}

	/**
	 * Replaces the map reference outright with no copy and no null check.
	 */
	public void setUserFilterMap(Map userFilterMap) {
		this.userFilterMap = userFilterMap;
	}
	
	private String stepName = null;

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
	
	private Long fromStepId = null;
	
	public Long getFromStepId() {
		return fromStepId;
	}

	public void setFromStepId(Long fromStepId) {
		this.fromStepId = fromStepId;
	}
    
    /**
     * Primitive flag, false until set, and not moved by the copy constructor or copy().
     */
    private boolean myOwnedItem;
    
    public boolean isMyOwnedItem()
	{
		return myOwnedItem;
	}

	public void setMyOwnedItem(boolean myOwnedItem)
	{
		this.myOwnedItem = myOwnedItem;
	}
    
    /**
     * Both arrays in this class are stored and returned by reference, so changes a caller makes to
     * the elements are seen by every holder of this object.
     */
    private Long[] entityVersionIds;
    private Long folderId;
	
	/**
	 * Returns the stored array, or null if the setter was never called.
	 */
	public Long[] getEntityVersionIds() 
	{
		return entityVersionIds;
	}

	public void setEntityVersionIds(Long[] entityVersionIds) 
	{
		this.entityVersionIds = entityVersionIds;
	}

	public Long getFolderId() 
	{
		return folderId;
	}

	public void setFolderId(Long folderId) 
	{
		this.folderId = folderId;
	}
	
	// identifies whether the workflow is coming from document review
    private boolean documentReview;

	public boolean isDocumentReview() {
		return documentReview;
	}

	public void setDocumentReview(boolean documentReview) {
		this.documentReview = documentReview;
	}

	/**
	 * Kept apart from roleIdCsv; nothing here keeps the array and the comma-separated string in
	 * step, so each must be set by whoever fills the object.
	 */
	private Long[] roleIds;

	public Long[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}
	
	// identifies the workflow called from defect import
    private boolean defectImport;

	public boolean isDefectImport() {
		return defectImport;
	}

	public void setDefectImport(boolean defectImport) {
		this.defectImport = defectImport;
	}
	
	// attribute to hold signed user
	private AppUserVO signedUserVO;

	public AppUserVO getSignedUserVO() {
		return signedUserVO;
	}

	public void setSignedUserVO(AppUserVO signedUserVO) {
		this.signedUserVO = signedUserVO;
	}

	private Long statusPK;
	

	public Long getStatusPK() {
		return statusPK;
	}

	public void setStatusPK(Long statusPK) {
		this.statusPK = statusPK;
	}

	/**
	 * Comma-separated ids held as a single string, parsed by nothing in this class.
	 */
	private String roleIdCsv;

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}
	
	private String groupIdCsv;
	

	public String getGroupIdCsv()
	{
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv)
	{
		this.groupIdCsv = groupIdCsv;
	}

	private Long userPK;
	
	public Long getUserPK() {
		return userPK;
	}

	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}
	
	// whether the workflow is strict or non-strict
		private  boolean workflowStrict;

		public boolean isWorkflowStrict() {
			return workflowStrict;
		}

		public void setWorkflowStrict(boolean workflowStrict) {
			this.workflowStrict = workflowStrict;
		}

		private boolean eSignRequired;

		public boolean isESignRequired() {
			return eSignRequired;
		}

		/**
		 * The parameter is named signRequired, so the field is assigned without a this. prefix.
		 */
		public void setESignRequired(boolean signRequired) {
			eSignRequired = signRequired;
		}	
		
		private boolean updateCallStep;

		/**
		 * Returns a Boolean boxed from the primitive field, so the result is never null and
		 * defaults to false.
		 */
		public Boolean getUpdateCallStep() {
			return updateCallStep;
		}

		public void setUpdateCallStep(boolean updateCallStep) {
			this.updateCallStep = updateCallStep;
		}	
		
		private boolean processOwner;
		
		public boolean isProcessOwner() {
			return processOwner;
		}

		public void setProcessOwner(boolean processOwner) {
			this.processOwner = processOwner;
		}	

      private boolean updateParentReqs;
		
		/**
		 * Boxes the primitive, so it never returns null; an unset value reads false.
		 */
		public Boolean getUpdateParentReqs() {
			return updateParentReqs;
		}

		public void setUpdateParentReqs(boolean updateParentReqs) {
			this.updateParentReqs = updateParentReqs;
		}	
		
		// whether there are no defects tagged to any of the test steps
		private boolean untaggedDefectsFlag;

	    /**
	     * Uses a get prefix on a primitive boolean; the value is false until the setter is called.
	     */
	    public boolean getUntaggedDefectsFlag() {
			return untaggedDefectsFlag;
		}

		public void setUntaggedDefectsFlag(boolean untaggedDefectsFlag) {
			this.untaggedDefectsFlag = untaggedDefectsFlag;
		}
		
		/**
		 * Not set by any constructor or by copy(); null until assigned.
		 */
		private Long teamId;
		public Long getTeamId() {
			return teamId;
		}

		public void setTeamId(Long teamId) {
			this.teamId = teamId;
		}
		
		private boolean isTeamWorkspace;
		
		/**
		 * Accessor names keep the field's is prefix, giving getIsTeamWorkspace and
		 * setIsTeamWorkspace.
		 */
		public boolean getIsTeamWorkspace()
		{
			return isTeamWorkspace;
		}
		
		public void setIsTeamWorkspace(boolean isTeamWorkspace)
		{
			this.isTeamWorkspace=isTeamWorkspace;
		}

	private boolean isBacklogModuleAvailable;
	
	/**
	 * Same naming pattern as the team workspace flag; false until set.
	 */
	public boolean getIsBacklogModuleAvailable()
	{
		return isBacklogModuleAvailable;
	}
	
	public void setIsBacklogModuleAvailable(boolean isBacklogModuleAvailable)
	{
		this.isBacklogModuleAvailable=isBacklogModuleAvailable;
	}
}
