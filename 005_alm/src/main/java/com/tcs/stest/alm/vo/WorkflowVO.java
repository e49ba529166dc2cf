package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Mutable transfer bean describing a workflow entity and its routing. Only the nine constructor
 * fields take part in copying, and every other field keeps its default or current value.
 */
public class WorkflowVO implements Serializable {

    private static final long serialVersionUID = -6586397365392330234L;

    private boolean isDecisionlogic;
    private Long projectId;
    private String entityType;
    private String entityId;
    private String routingCriterion;
    private String sourceUserId;
    private String targetUserId;
    private String comments;
    private Long workflowTxnId;
    private String key3;
    private String key5;
    private String initiateStepName;
    private Long initiateFromStepId;
    
    private boolean myOwnedItem;
    private Long previousWorkflowTxnId;
    /**
     * Leaves all fields null or false.
     */
    public WorkflowVO()
    {
    }

    /**
     * The key5, initiateStepName, initiateFromStepId and previousWorkflowTxnId fields, both
     * decision-logic flags and every field declared from key1 onward stay unset here.
     */
    public WorkflowVO(Long projectId, String entityType, String entityId, String routingCriterion, String sourceUserId, String targetUserId, String comments, Long workflowTxnId, String key3) {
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
     * Throws NullPointerException when otherBean is null. The entityIds list and errorMap are not
     * carried over.
     */
    public WorkflowVO(WorkflowVO otherBean) {
        this(otherBean.getProjectId(), otherBean.getEntityType(), otherBean.getEntityId(), otherBean.getRoutingCriterion(), otherBean.getSourceUserId(), otherBean.getTargetUserId(), otherBean.getComments(), otherBean.getWorkflowTxnId(), otherBean.getKey3());
    }

    /**
     * Ignores a null argument. It overwrites only the nine constructor fields and leaves the rest
     * of this object's state as it is.
     */
    public void copy(WorkflowVO otherBean) {
        if (otherBean != null) {
            setProjectId(otherBean.getProjectId());
            setEntityType(otherBean.getEntityType());
            setEntityId(otherBean.getEntityId());
            setRoutingCriterion(otherBean.getRoutingCriterion());
            setSourceUserId(otherBean.getSourceUserId());
            setTargetUserId(otherBean.getTargetUserId());
            setComments(otherBean.getComments());
            setWorkflowTxnId(otherBean.getWorkflowTxnId());
            setKey3(otherBean.getKey3());
        }
    }
    
    /**
     * @return the projectId
     */
    public Long getProjectId() {
        return projectId;
    }

    /**
     * @param projectId the projectId to set
     */
    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    /**
     * @return the entityType
     */
    public String getEntityType() {
        return entityType;
    }

    /**
     * @param entityType the entityType to set
     */
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    /**
     * @return the entityId
     */
    public String getEntityId() {
        return entityId;
    }

    /**
     * @param entityId the entityId to set
     */
    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    /**
     * @return the routingCriterion
     */
    public String getRoutingCriterion() {
        return routingCriterion;
    }

    /**
     * @param routingCriterion the routingCriterion to set
     */
    public void setRoutingCriterion(String routingCriterion) {
        this.routingCriterion = routingCriterion;
    }

    /**
     * @return the sourceUserId
     */
    public String getSourceUserId() {
        return sourceUserId;
    }

    /**
     * @param sourceUserId the sourceUserId to set
     */
    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    /**
     * @return the targetUserId
     */
    public String getTargetUserId() {
        return targetUserId;
    }

    /**
     * @param targetUserId the targetUserId to set
     */
    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    /**
     * @return the comments
     */
    public String getComments() {
        return comments;
    }

    /**
     * @param comments the comments to set
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * @return the workflowTxnId
     */
    public Long getWorkflowTxnId() {
        return workflowTxnId;
    }

    /**
     * @param workflowTxnId the workflowTxnId to set
     */
    public void setWorkflowTxnId(Long workflowTxnId) {
        this.workflowTxnId = workflowTxnId;
    }

    /**
     * @return the key3
     */
    public String getKey3() {
        return key3;
    }

    /**
     * @param key3 the key3 to set
     */
    public void setKey3(String key3) {
        this.key3 = key3;
    }
    
    /**
     * @return the key5
     */
    public String getKey5() {
        return key5;
    }

    /**
     * @param key5 the key5 to set
     */
    public void setKey5(String key5) {
        this.key5 = key5;
    }

    /**
     * @return the initiateStepName
     */
    public String getInitiateStepName() {
        return initiateStepName;
    }

    /**
     * @param initiateStepName the initiateStepName to set
     */
    public void setInitiateStepName(String initiateStepName) {
        this.initiateStepName = initiateStepName;
    }

    /**
     * @return the initiateFromStepId
     */
    public Long getInitiateFromStepId() {
        return initiateFromStepId;
    }

    /**
     * @param initiateFromStepId the initiateFromStepId to set
     */
    public void setInitiateFromStepId(Long initiateFromStepId) {
        this.initiateFromStepId = initiateFromStepId;
    }


	/**
	 * This boolean, isDecisionlogic, is a separate field from isByDecisionLogic, and each has its
	 * own accessor pair.
	 */
	public boolean isDecisionlogic() {
		return isDecisionlogic;
	}

	public void setDecisionlogic(boolean isDecisionlogic) {
		this.isDecisionlogic = isDecisionlogic;
	}

    /**
     * @return whether the item is owned by the current user
     */
    public boolean isMyOwnedItem() {
        return myOwnedItem;
    }

    /**
     * @param myOwnedItem the myOwnedItem to set
     */
    public void setMyOwnedItem(boolean myOwnedItem) {
        this.myOwnedItem = myOwnedItem;
    }
    
	/**
	 * @return the previousWorkflowTxnId
	 */
	public Long getPreviousWorkflowTxnId() {
		return previousWorkflowTxnId;
	}

	/**
	 * @param previousWorkflowTxnId the previousWorkflowTxnId to set
	 */
	public void setPreviousWorkflowTxnId(Long previousWorkflowTxnId) {
		this.previousWorkflowTxnId = previousWorkflowTxnId;
	}

	
    private String key1;
    private String key2;
    private List<String> entityIds;
    
    private String roleIdCsv;
    private String groupIdCsv;
    private Long userPK;
    
    private AppUserVO signedUserVO;
    
    private boolean eSignRequired;
    private boolean workflowStrict;
    private boolean updateCallStep;	
    /**
     * A raw-typed map that starts as null and is never created here, so readers must check it for
     * null.
     */
    private Map errorMap;
    
    private boolean updateParentReqs;	
    private boolean  isByDecisionLogic;
    
    
    /**
     * @return the key1
     */
	public String getKey1() {
		return key1;
	}

	/**
	 * @param key1 the key1 to set
	 */
	public void setKey1(String key1) {
		this.key1 = key1;
	}

    /**
	 * @return the key2
	 */
	public String getKey2() {
		return key2;
	}

	/**
	 * @param key2 the key2 to set
	 */
	public void setKey2(String key2) {
		this.key2 = key2;
	}

	/**
	 * @return the entityIds
	 */
	public List<String> getEntityIds() {
		return entityIds;
	}

	/**
	 * @param entityIds the entityIds to set
	 */
	public void setEntityIds(List<String> entityIds) {
		this.entityIds = entityIds;
	}

	/**
	 * @return the roleIdCsv
	 */
	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	/**
	 * @param roleIdCsv the roleIdCsv to set
	 */
	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	/**
	 * @return the groupIdCsv
	 */
	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	/**
	 * @param groupIdCsv the groupIdCsv to set
	 */
	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}
    
	/**
	 * @return the userPK
	 */
	public Long getUserPK() {
		return userPK;
	}

	/**
	 * @param userPK the userPK to set
	 */
	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}
	
	 public AppUserVO getSignedUserVO() {
			return signedUserVO;
		}

		/**
		 * @param signedUserVO the signedUserVO to set
		 */
		public void setSignedUserVO(AppUserVO signedUserVO) {
			this.signedUserVO = signedUserVO;
		}
		
		/**
		 * @return the eSignRequired
		 */
		public boolean isESignRequired() {
			return eSignRequired;
		}

		/**
		 * @param signRequired the eSignRequired to set
		 */
		public void setESignRequired(boolean signRequired) {
			eSignRequired = signRequired;
		}

		/**
		 * @return the workflowStrict
		 */
		public boolean isWorkflowStrict() {
			return workflowStrict;
		}

		/**
		 * @param workflowStrict the workflowStrict to set
		 */
		public void setWorkflowStrict(boolean workflowStrict) {
			this.workflowStrict = workflowStrict;
		}

		 /**
		 * @return the updateCallStep
		 */
		public Boolean getUpdateCallStep() {
			return updateCallStep;
		}

		/**
		 * @param updateCallStep the updateCallStep to set
		 */
		public void setUpdateCallStep(boolean updateCallStep) {
			this.updateCallStep = updateCallStep;
		}
		
		/**
		 * @return the errorMap
		 */
		public Map getErrorMap() {
			return errorMap;
		}

		/**
		 * @param errorMap the errorMap to set
		 */
		public void setErrorMap(Map errorMap) {
			this.errorMap = errorMap;
		}

		public Boolean getUpdateParentReqs() {
			return updateParentReqs;
		}

		public void setUpdateParentReqs(boolean updateParentReqs) {
			this.updateParentReqs = updateParentReqs;
		}

		/**
		 * A separate flag from isDecisionlogic, and setting one does not change the other.
		 */
		public boolean isByDecisionLogic() {
			return isByDecisionLogic;
		}

		public void setByDecisionLogic(boolean isByDecisionLogic) {
			this.isByDecisionLogic = isByDecisionLogic;
		}

}
