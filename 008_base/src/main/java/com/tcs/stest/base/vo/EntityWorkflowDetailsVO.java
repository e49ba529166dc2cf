package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Workflow state of one entity as seen by a user. The Boolean edit flags are three-state: null
 * means not set, which is distinct from false. Unboxing a null flag into a boolean throws
 * NullPointerException.
 */
public class EntityWorkflowDetailsVO implements Serializable
{
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4789091839915073814L;

	private boolean defectCauseFlag;	
	private Boolean defReleaseBuildEditFlag; 	
	private Boolean defSeverityEditFlag;	
	private Boolean defStatusEditFlag; 	
	private Boolean defSummaryEditFlag; 	
	private boolean delegatable;	
	private boolean myOwnedItem ;	
	private boolean toRole;	
	private List userActions ;	
	private Long    workflowTxnId ;	
	private Boolean defPriorityEditFlag ; 	
	private Boolean defDescriptionEditFlag ; 
	private boolean assigned ;	
	private boolean claimed;		 
	private String currentStepName ;	
	/**
	 * Neither constructor takes currentStepName or assignedTo, and copy() does not transfer them,
	 * so a copied object starts with both as null.
	 */
	private String assignedTo ;  /**   * 	    *Default Constructor 	   */ 	
	
	/**
	 * These are the same values the fields would get without assignment. The Boolean flags start
	 * as null rather than false.
	 */
	public EntityWorkflowDetailsVO() 
	{ 		
		super(); 		
		defectCauseFlag = false;		
		defReleaseBuildEditFlag=null;		
		defSeverityEditFlag=null;		
		defStatusEditFlag=null;		
		defSummaryEditFlag=null;		
		delegatable=false;		
		myOwnedItem =false;		
		toRole=false;		
		userActions =null;		
		workflowTxnId =null;		
		defPriorityEditFlag =null; 		
		defDescriptionEditFlag=null; 		
		assigned=false;		
		claimed=false;	 
		} 

/**
 * userActions is stored by reference, so the list is shared with the caller and changes on either
 * side show in both.
 */
public EntityWorkflowDetailsVO(boolean defectCauseFlag, Boolean defReleaseBuildEditFlag, 
Boolean defSeverityEditFlag, Boolean defStatusEditFlag, Boolean defSummaryEditFlag, 
boolean delegatable, boolean myOwnedItem, boolean toRole, List userActions, Long workflowTxnId, 
Boolean defPriorityEditFlag, Boolean defDescriptionEditFlag, boolean assigned, boolean claimed)
 {
	 super(); 
	 this.defectCauseFlag = defectCauseFlag; 
	 this.defReleaseBuildEditFlag = defReleaseBuildEditFlag; 
	 this.defSeverityEditFlag = defSeverityEditFlag; 
	 this.defStatusEditFlag = defStatusEditFlag; 	
	 this.defSummaryEditFlag = defSummaryEditFlag; 	
	 this.delegatable = delegatable; 	
	 this.myOwnedItem = myOwnedItem; 	
	 this.toRole = toRole; 	
	 this.userActions = userActions;	
	 this.workflowTxnId = workflowTxnId; 	
	 this.defPriorityEditFlag = defPriorityEditFlag; 	
	 this.defDescriptionEditFlag = defDescriptionEditFlag; 	
	 this.assigned = assigned; 	
	 this.claimed = claimed; 
	 } 

/**
 * Makes a shallow copy that shares otherBean's userActions list. It throws NullPointerException
 * when otherBean is null, unlike copy(). currentStepName and assignedTo are not copied and stay
 * null.
 */
public EntityWorkflowDetailsVO(EntityWorkflowDetailsVO otherBean)
{ 	
	this(otherBean.isDefectCauseFlag(),
			otherBean.getDefReleaseBuildEditFlag(),	
			otherBean.getDefSeverityEditFlag(),
			otherBean.getDefStatusEditFlag(),	
			otherBean.getDefSummaryEditFlag(),	
			otherBean.isDelegatable(),	
			otherBean.isMyOwnedItem(),	
			otherBean.isToRole(),	
			otherBean.getUserActions(),	
			otherBean.getWorkflowTxnId(),	
			otherBean.getDefPriorityEditFlag(),
			otherBean.getDefDescriptionEditFlag(),	
			otherBean.isAssigned(),	
			otherBean.isClaimed());
	} 	
	
	/**
	 * A null argument is ignored and leaves this object unchanged. currentStepName and assignedTo
	 * keep this object's own values, and userActions ends up shared with otherBean.
	 */
	public void copy(EntityWorkflowDetailsVO otherBean) 	{ 
		if (otherBean != null) {
			this.setDefectCauseFlag(otherBean.isDefectCauseFlag());
			this.setDefReleaseBuildEditFlag(otherBean.getDefReleaseBuildEditFlag());
			this.setDefSeverityEditFlag(otherBean.getDefSeverityEditFlag());
			this.setDefStatusEditFlag(otherBean.getDefStatusEditFlag());
			this.setDefSummaryEditFlag(otherBean.getDefSummaryEditFlag());
			this.setDelegatable(otherBean.isDelegatable());	
			this.setMyOwnedItem(otherBean.isMyOwnedItem());
			this.setToRole(otherBean.isToRole());
			this.setUserActions(otherBean.getUserActions());
			this.setWorkflowTxnId(otherBean.getWorkflowTxnId());
			this.setDefPriorityEditFlag(otherBean.getDefPriorityEditFlag());	
			// This line also copies assigned, after the description flag.
			this.setDefDescriptionEditFlag(otherBean.getDefDescriptionEditFlag());; 		this.setAssigned(otherBean.isAssigned());
			this.setClaimed(otherBean.isClaimed());
		}	
	} 


/**
 **@return Returns the defectCauseFlag.
 */
 public boolean isDefectCauseFlag() { 
	 return defectCauseFlag; 
 }


/**
 **@param defectCauseFlag The defectCauseFlag to set.
 */
public void setDefectCauseFlag(boolean defectCauseFlag) 
{ 
	this.defectCauseFlag = defectCauseFlag; 
}
/**
 **@return Returns the defReleaseBuildEditFlag.
 */
public Boolean getDefReleaseBuildEditFlag() { return defReleaseBuildEditFlag; }
/**
 **@param defReleaseBuildEditFlag The defReleaseBuildEditFlag to set.
 */
public void setDefReleaseBuildEditFlag(Boolean defReleaseBuildEditFlag) { this.defReleaseBuildEditFlag = defReleaseBuildEditFlag; }
/**
 **@return Returns the defSeverityEditFlag.
 */
public Boolean getDefSeverityEditFlag() { return defSeverityEditFlag; }
/**
 **@param defSeverityEditFlag The defSeverityEditFlag to set.
 */
public void setDefSeverityEditFlag(Boolean defSeverityEditFlag) { this.defSeverityEditFlag = defSeverityEditFlag; }
/**
 **@return Returns the defStatusEditFlag.
 */
public Boolean getDefStatusEditFlag() { return defStatusEditFlag; }
/**
 **@param defStatusEditFlag The defStatusEditFlag to set.
 */
public void setDefStatusEditFlag(Boolean defStatusEditFlag) { this.defStatusEditFlag = defStatusEditFlag; }
/**
 **@return Returns the defSummaryEditFlag.
 */
public Boolean getDefSummaryEditFlag() { return defSummaryEditFlag; }
/**
 **@param defSummaryEditFlag The defSummaryEditFlag to set.
 */
public void setDefSummaryEditFlag(Boolean defSummaryEditFlag) { this.defSummaryEditFlag = defSummaryEditFlag; }
/**
 **@return Returns the delegatable.
 */
public boolean isDelegatable() { return delegatable; }
/**
 **@param delegatable The delegatable to set.
 */
public void setDelegatable(boolean delegatable) { this.delegatable = delegatable; }
/**
 **@return Returns the myOwnedItem.
 */
public boolean isMyOwnedItem() { return myOwnedItem; }
/**
 **@param myOwnedItem The myOwnedItem to set.
 */
public void setMyOwnedItem(boolean myOwnedItem) { this.myOwnedItem = myOwnedItem; }
/**
 **@return Returns the toRole.
 */
public boolean isToRole() { return toRole; }
/**
 **@param toRole The toRole to set.
 */
public void setToRole(boolean toRole) { this.toRole = toRole; }

/**
 **@return Returns the userActions.
 */
public List getUserActions() { return userActions; 
}
/**
 **@param userActions The userActions to set.
 */
public void setUserActions(List userActions) 
{ 
	this.userActions = userActions; 
}
/**
 **@return Returns the workflowTxnId.
 */
public Long getWorkflowTxnId(){ return workflowTxnId; }
/**
 **@param workflowTxnId The workflowTxnId to set.
 */
public void setWorkflowTxnId(Long workflowTxnId) 
{ this.workflowTxnId = workflowTxnId; 
}
/**
 **@return Returns the defPriorityEditFlag.
 */ 
public Boolean getDefPriorityEditFlag() { return defPriorityEditFlag; } 
/**
 **@param defPriorityEditFlag The defPriorityEditFlag to set.
 */ 
public void setDefPriorityEditFlag(Boolean defPriorityEditFlag) { this.defPriorityEditFlag = defPriorityEditFlag; } 

/**
 **@return Returns the defDescriptionEditFlag.
 */ 
public Boolean getDefDescriptionEditFlag() { return defDescriptionEditFlag; } 
/**
 **@param defDescriptionEditFlag The defDescriptionEditFlag to set.
 */ 
public void setDefDescriptionEditFlag(Boolean defDescriptionEditFlag ) {
	this.defDescriptionEditFlag  = defDescriptionEditFlag; 
	}

/**
 * @return Returns the assigned.
 */
public boolean isAssigned() {
	return assigned;
}
/**
 * @param assigned The assigned to set.
 */
public void setAssigned(boolean assigned) {
	this.assigned = assigned;
}
/**
 * @return Returns the claimed.
 */
public boolean isClaimed() {
	return claimed;
}
/**
 * @param claimed The claimed to set.
 */
public void setClaimed(boolean claimed) {
	this.claimed = claimed;
}
/**
 * @return Returns the currentStepName.
 */
public String getCurrentStepName() {
	return currentStepName;
}
/**
 * @param currentStepName The currentStepName to set.
 */
public void setCurrentStepName(String currentStepName) {
	this.currentStepName = currentStepName;
}
/**
 * @return Returns the assignedTo.
 */
public String getAssignedTo() {
	return assignedTo;
}
/**
 * @param assignedTo The assignedTo to set.
 */
public void setAssignedTo(String assignedTo) {
	this.assignedTo = assignedTo;
} }
