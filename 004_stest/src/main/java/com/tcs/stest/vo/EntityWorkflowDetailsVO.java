/*
 * Serializable result bean for an entity's workflow state. It holds a workflow transaction id, an
 * untyped list of user actions, six primitive boolean flags and six Boolean edit flags for defect
 * fields. Only the transaction id and the action list go through the two-argument constructor, the
 * copy constructor and copy(). Every flag starts false and changes only through its own setter.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.List;

public class EntityWorkflowDetailsVO implements Serializable {

	private static final long serialVersionUID = 4248897748488659701L;
	private Long workflowTxnId;
    /**
     * Raw List, so element types are not checked here and readers must cast.
     */
    private List userActions;
    private boolean toRole;
    private boolean claimed;
    private boolean defectCauseFlag;
    private boolean delegatable;
    private boolean assigned;
    private boolean myOwnedItem;
    
    /**
     * Leaves workflowTxnId and userActions null and every flag false.
     */
    public EntityWorkflowDetailsVO() {
        super();
    }
    
    public EntityWorkflowDetailsVO(Long workflowTxnId, List userActions) {
                super();
                this.workflowTxnId = workflowTxnId;
                this.userActions = userActions;
       }
    
    /**
     * Throws NullPointerException when otherBean is null. The action list is shared, and no flag
     * is copied, so copying a bean whose claimed is true gives one that reports false.
     */
    public EntityWorkflowDetailsVO(EntityWorkflowDetailsVO otherBean) {
        this(otherBean.getWorkflowTxnId(), otherBean.getUserActions());
    }
    
    /**
     * A null argument changes nothing. Otherwise only the id and the action list are replaced, and
     * every flag on this bean keeps its current value.
     */
    public void copy(EntityWorkflowDetailsVO otherBean) {
        if (otherBean != null) {
            setWorkflowTxnId(otherBean.getWorkflowTxnId());
            setUserActions(otherBean.getUserActions());
        }
    }
    
    public Long getWorkflowTxnId() {
        return workflowTxnId;
    }
    
    public void setWorkflowTxnId(Long workflowTxnId) {
        this.workflowTxnId = workflowTxnId;
    }
    
    public List getUserActions() {
        return userActions;
    }
    
    public void setUserActions(List userActions) {
        this.userActions = userActions;
    }

	public boolean isToRole() {
		return toRole;
	}

	public void setToRole(boolean toRole) {
		this.toRole = toRole;
	}

	public boolean isClaimed() {
		return claimed;
	}

	public void setClaimed(boolean claimed) {
		this.claimed = claimed;
	}

	public boolean isDefectCauseFlag() {
		return defectCauseFlag;
	}

	public void setDefectCauseFlag(boolean defectCauseFlag) {
		this.defectCauseFlag = defectCauseFlag;
	}
	
	/**
	 * @return the delegatable
	 */
	public boolean isDelegatable() {
		return delegatable;
	}

	/**
	 * @param delegatable the delegatable to set
	 */
	public void setDelegatable(boolean delegatable) {
		this.delegatable = delegatable;
	}
	
	public boolean isAssigned() {
		return assigned;
	}

	public void setAssigned(boolean assigned) {
		this.assigned = assigned;
	}

	public boolean isMyOwnedItem() {
		return myOwnedItem;
	}

	public void setMyOwnedItem(boolean myOwnedItem) {
		this.myOwnedItem = myOwnedItem;
	}
	
	/**
	 * Boxed Booleans set to false, so the getters return false rather than null until a setter
	 * runs. A setter can still store null, and unboxing that in a condition throws
	 * NullPointerException.
	 */
	private Boolean defStatusEditFlag = false;
	private Boolean defPriorityEditFlag = false;
	private Boolean defSeverityEditFlag = false;
	private Boolean defSummaryEditFlag = false;
	private Boolean defDescriptionEditFlag = false;
	private Boolean defReleaseBuildEditFlag = false;
		  

	public Boolean getDefStatusEditFlag() {
		return defStatusEditFlag;
	}

	/**
	 * Accepts null as well as true or false; see the note on the field declarations.
	 */
	public void setDefStatusEditFlag(Boolean defStatusEditFlag) {
		this.defStatusEditFlag = defStatusEditFlag;
	}

	public Boolean getDefPriorityEditFlag() {
		return defPriorityEditFlag;
	}

	public void setDefPriorityEditFlag(Boolean defPriorityEditFlag) {
		this.defPriorityEditFlag = defPriorityEditFlag;
	}

	public Boolean getDefSeverityEditFlag() {
		return defSeverityEditFlag;
	}

	public void setDefSeverityEditFlag(Boolean defSeverityEditFlag) {
		this.defSeverityEditFlag = defSeverityEditFlag;
	}

	public Boolean getDefSummaryEditFlag() {
		return defSummaryEditFlag;
	}

	public void setDefSummaryEditFlag(Boolean defSummaryEditFlag) {
		this.defSummaryEditFlag = defSummaryEditFlag;
	}

	public Boolean getDefDescriptionEditFlag() {
		return defDescriptionEditFlag;
	}

	public void setDefDescriptionEditFlag(Boolean defDescriptionEditFlag) {
		this.defDescriptionEditFlag = defDescriptionEditFlag;
	}

	
	public Boolean getDefReleaseBuildEditFlag() {
		return defReleaseBuildEditFlag;
	}

	/**
	 * Like the other five edit flags, it is left untouched by copy() and starts false on a copied
	 * bean.
	 */
	public void setDefReleaseBuildEditFlag(Boolean defReleaseBuildEditFlag) {
		this.defReleaseBuildEditFlag = defReleaseBuildEditFlag;
	}
	
}
