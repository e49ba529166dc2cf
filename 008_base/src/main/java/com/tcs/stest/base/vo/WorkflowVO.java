/*
 * A serializable value object that describes one workflow transition: the project, the entity type
 * and id, routing and user ids, comments, transaction ids, and a set of string keys and flags.
 * Callers build it through the constructors or setters and read it back through the getters. The
 * copy constructor and copy() move only the nine fields that the full constructor takes; the other
 * keys, previousWorkflowTxnId, errorMap and the flags must be carried across separately.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WorkflowVO implements Serializable
{
	/**
	 * Fixed so that serialized instances stay readable across recompiles while the stored fields
	 * remain compatible.
	 */
	private static final long serialVersionUID = -6586397365392330234L;
	public WorkflowVO()
	{
	}
	
	/**
	 * Sets exactly nine fields, including key3 but no other key; everything else starts as null or
	 * false.
	 */
	public WorkflowVO(Long projectId, String entityType, String entityId, String routingCriterion, 
					  String sourceUserId, String targetUserId, String comments, 
					  Long workflowTxnId, String key3) 
	{
		this.projectId = projectId;
		this.entityType = entityType;
		this.entityId = entityId;
		this.routingCriterion = routingCriterion;
		this.sourceUserId = sourceUserId;
		this.targetUserId = targetUserId;
		this.comments = comments;
		this.workflowTxnId = workflowTxnId;
		this.key3 = key3;
	}

	/**
	 * Delegates to the nine-argument constructor, so the same nine fields are copied. A null
	 * argument throws NullPointerException at the first getter call.
	 */
	public WorkflowVO(WorkflowVO workflowVO) 
	{
		this(workflowVO.getProjectId(), workflowVO.getEntityType(), workflowVO.getEntityId(), workflowVO.getRoutingCriterion(), 
			 workflowVO.getSourceUserId(), workflowVO.getTargetUserId(), 
			 workflowVO.getComments(), workflowVO.getWorkflowTxnId(), workflowVO.getKey3());
	}

	/**
	 * Overwrites the nine constructor fields and keeps every other field of this instance. A null
	 * argument leaves the object untouched.
	 */
	public void copy(WorkflowVO workflowVO) 
	{
		if (workflowVO != null)
		{
			setProjectId(workflowVO.getProjectId());
			setEntityType(workflowVO.getEntityType());
			setEntityId(workflowVO.getEntityId());
			setRoutingCriterion(workflowVO.getRoutingCriterion());	
			setSourceUserId(workflowVO.getSourceUserId());
			setTargetUserId(workflowVO.getTargetUserId());
			setComments(workflowVO.getComments());
			setWorkflowTxnId(workflowVO.getWorkflowTxnId());
			setKey3(workflowVO.getKey3());
		}
	}
	
	private Long projectId;
	private String entityType;
	private String entityId;
	private String routingCriterion;
	private String sourceUserId;
	private String targetUserId;
	private String comments;
	private Long workflowTxnId;
	 
	/**
	 * key3 is the only key moved by the constructors and copy(); key1, key2, key5 and key8 have to
	 * be set on their own.
	 */
	private String key3;
	private String key5;
	
	private String initiateStepName;
	private Long initiateFromStepId;
	
	public String getInitiateStepName() {
		return initiateStepName;
	}

	public void setInitiateStepName(String initiateStepName) {
		this.initiateStepName = initiateStepName;
	}

	public Long getInitiateFromStepId() {
		return initiateFromStepId;
	}

	public void setInitiateFromStepId(Long initiateFromStepId) {
		this.initiateFromStepId = initiateFromStepId;
	}

	/**
	 * Reads isDecisionlogic, which is separate from isByDecisionLogic further down; setting one
	 * never changes the other.
	 */
	public boolean isDecisionlogic() {
		return isDecisionlogic;
	}

	public void setDecisionlogic(boolean isDecisionlogic) {
		this.isDecisionlogic = isDecisionlogic;
	}

	/**
	 * Declared after its accessors, which Java allows; primitive, so false until set.
	 */
	private boolean isDecisionlogic;
	
	private boolean myOwnedItem;

	public boolean isMyOwnedItem() {
		return myOwnedItem;
	}

	public void setMyOwnedItem(boolean myOwnedItem) {
		this.myOwnedItem = myOwnedItem;
	}
	
    public String getKey5() {
		return key5;
	}

	public void setKey5(String key5) {
		this.key5 = key5;
	}
	/**
	 * Neither constructor nor copy() fills this, so a copied object starts with null here.
	 */
	private Long previousWorkflowTxnId;
    
	public Long getProjectId()
	{
		return projectId;
	}

	public void setProjectId(Long projectId)
	{
		this.projectId = projectId;
	}

	public String getEntityType()
	{
		return entityType;
	}
	
	public void setEntityType(String entityType)
	{
		this.entityType = entityType;
	}

	public String getEntityId()
	{
		return entityId;
	}

	public void setEntityId(String entityId)
	{
		this.entityId = entityId;
	}

	public String getRoutingCriterion()
	{
		return routingCriterion;
	}

	public void setRoutingCriterion(String routingCriterion)
	{
		this.routingCriterion = routingCriterion;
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
	
	public Long getWorkflowTxnId() 
	{
		return workflowTxnId;
	}

	public void setWorkflowTxnId(Long workflowTxnId) 
	{
		this.workflowTxnId = workflowTxnId;
	}

	public String getKey3() {
		return key3;
	}

	public void setKey3(String key3) {
		this.key3 = key3;
	}
	
	public Long getPreviousWorkflowTxnId() {
		return previousWorkflowTxnId;
	}

	public void setPreviousWorkflowTxnId(Long previousWorkflowTxnId) {
		this.previousWorkflowTxnId = previousWorkflowTxnId;
	}
	
	private String key1;
	private String key2;
	/**
	 * Stored and returned as the same list reference, so a caller's changes to it are visible
	 * through this object; null until set.
	 */
	private List<String> entityIds;
	
	public String getKey1() {
		return key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String getKey2() {
		return key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	public List<String> getEntityIds() {
		return entityIds;
	}

	public void setEntityIds(List<String> entityIds) {
		this.entityIds = entityIds;
	}
	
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
	
	// attribute to hold signed user
	private AppUserVO signedUserVO;

	public AppUserVO getSignedUserVO() {
		return signedUserVO;
	}

	public void setSignedUserVO(AppUserVO signedUserVO) {
		this.signedUserVO = signedUserVO;
	}
	
	/**
	 * Primitive, false by default; the setter assigns it from the parameter named signRequired.
	 */
	private boolean eSignRequired;

	public boolean isESignRequired() {
		return eSignRequired;
	}

	public void setESignRequired(boolean signRequired) {
		eSignRequired = signRequired;
	}	
	
	private boolean workflowStrict;

	public boolean isWorkflowStrict() {
		return workflowStrict;
	}

	public void setWorkflowStrict(boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}

	private boolean updateCallStep;

	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public Boolean getUpdateCallStep() {
		return updateCallStep;
	}

	public void setUpdateCallStep(boolean updateCallStep) {
		this.updateCallStep = updateCallStep;
	}
	
	//to set the error map if any
	private Map errorMap;

	public Map getErrorMap() {
		return errorMap;
	}

	public void setErrorMap(Map errorMap) {
		this.errorMap = errorMap;
	}

      private boolean updateParentReqs;
		
		/**
		 * Boxes the primitive, so it never returns null and an unset value reads false.
		 */
		public Boolean getUpdateParentReqs() {
			return updateParentReqs;
		}

		public void setUpdateParentReqs(boolean updateParentReqs) {
			this.updateParentReqs = updateParentReqs;
		}	

	/**
	 * Independent of isDecisionlogic, with its own getter and setter; both default to false.
	 */
	private boolean isByDecisionLogic;

	public boolean isByDecisionLogic() {
		return isByDecisionLogic;
	}

	public void setByDecisionLogic(boolean isByDecisionLogic) {
		this.isByDecisionLogic = isByDecisionLogic;
	}
	
	private String key8;

	public String getKey8() {
		return key8;
	}

	public void setKey8(String key8) {
		this.key8 = key8;
	}
	
	/**
	 * Named projectTeamId here while WorkflowParamsVO uses teamId; code that moves values between
	 * the two classes has to map the names itself.
	 */
	private Long projectTeamId;
	private boolean isTeamWorkspace;
	
	public Long getProjectTeamId()
	{
		return projectTeamId;
	}
	
	public void setProjectTeamId(Long projectTeamId)
	{
		this.projectTeamId=projectTeamId;
	}
	
	public boolean getIsTeamWorkspace()
	{
		return isTeamWorkspace;
	}
	
	public void setIsTeamWorkspace(boolean isTeamWorkspace)
	{
		this.isTeamWorkspace=isTeamWorkspace;
	}
	
	 /**
	  * Holds a single version id, whereas WorkflowParamsVO holds an array of them; null until set.
	  */
	 private Long entityVersionId;

	public Long getEntityVersionId() {
		return entityVersionId;
	}

	public void setEntityVersionId(Long entityVersionId) {
		this.entityVersionId = entityVersionId;
	}
}
