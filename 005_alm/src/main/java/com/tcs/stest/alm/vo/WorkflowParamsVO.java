package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Mutable parameter bean for one workflow action. Only some fields take part in copying: the copy
 * constructor and copy() carry the eight constructor fields, and every field declared after them
 * keeps its default or current value.
 */
public class WorkflowParamsVO implements Serializable {

    private static final long serialVersionUID = 6496993464742110990L;

    private Long projectId;
    private String entityId;
    private Long workflowTxnId;
    private String routingCriterion;
    private Long statusPKOnScreen;
    private String sourceUserId;
    private String targetUserId;
    private String comments;
    private Long versionPKOnScreen;
    private String action;
    private boolean importApplyCustomAttFilterToUser;
	
   public WorkflowParamsVO()
    {
    }

    /**
     * Leaves statusPKOnScreen, action and every field declared further down at their defaults
     * (null, false or an empty map).
     */
    public WorkflowParamsVO(Long projectId, String entityId, Long workflowTxnId, String routingCriterion, String sourceUserId, String targetUserId, String comments, Long versionPKOnScreen) {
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
     * Throws NullPointerException when otherBean is null, unlike copy(), which ignores a null
     * argument. Field values are shared by reference, not cloned.
     */
    public WorkflowParamsVO(WorkflowParamsVO otherBean) {
        this(otherBean.getProjectId(), otherBean.getEntityId(), otherBean.getWorkflowTxnId(), otherBean.getRoutingCriterion(), otherBean.getSourceUserId(), otherBean.getTargetUserId(), otherBean.getComments(), otherBean.getVersionPKOnScreen());
    }

    /**
     * Does nothing when otherBean is null. It overwrites only the eight constructor fields, so
     * statusPKOnScreen, action, userFilterMap and the later flags keep this object's own values.
     */
    public void copy(WorkflowParamsVO otherBean) {
        if (otherBean != null) {
            setProjectId(otherBean.getProjectId());
            setEntityId(otherBean.getEntityId());
            setWorkflowTxnId(otherBean.getWorkflowTxnId());
            setRoutingCriterion(otherBean.getRoutingCriterion());
            setSourceUserId(otherBean.getSourceUserId());
            setTargetUserId(otherBean.getTargetUserId());
            setComments(otherBean.getComments());
            setVersionPKOnScreen(otherBean.getVersionPKOnScreen());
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
     * @return the statusPKOnScreen
     */
    public Long getStatusPKOnScreen() {
        return statusPKOnScreen;
    }

    /**
     * @param statusPKOnScreen the statusPKOnScreen to set
     */
    public void setStatusPKOnScreen(Long statusPKOnScreen) {
        this.statusPKOnScreen = statusPKOnScreen;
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
     * @return the versionPKOnScreen
     */
    public Long getVersionPKOnScreen() {
        return versionPKOnScreen;
    }

    /**
     * @param versionPKOnScreen the versionPKOnScreen to set
     */
    public void setVersionPKOnScreen(Long versionPKOnScreen) {
        this.versionPKOnScreen = versionPKOnScreen;
    }
    
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * The getter name drops the "ToUser" suffix that the field and setter carry, so bean tools
	 * that pair accessors by name treat this getter and the setter as two different properties.
	 */
	public boolean isImportApplyCustomAttFilter() {
		return importApplyCustomAttFilterToUser;
	}

	public void setImportApplyCustomAttFilterToUser(
			boolean importApplyCustomAttFilterToUser) {
		this.importApplyCustomAttFilterToUser = importApplyCustomAttFilterToUser;
	}
	
	
	/**
	 * Raw-typed map that starts empty rather than null, so a caller can add to it straight away.
	 * The setter replaces the instance, and passing null brings back the null case.
	 */
	private Map userFilterMap = new HashMap();
    /**
     * @return the userFilterMap
     */
    public Map getUserFilterMap() {
		// Returns the live map, so changes made by the caller show up in this bean.
		return userFilterMap;
	}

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
	private boolean myOwnedItem;
    private Long[] entityVersionIds;
    private Long folderId;
    private boolean documentReview;
    private Long[] roleIds;
    
    private boolean defectImport;
    
    private AppUserVO signedUserVO;
    /**
     * A wrapper Boolean, so it has a third state, null, apart from true and false. Code reading it
     * must handle null before unboxing it.
     */
    private Boolean eSignValidated;
    private Long statusPK;
    
    private String roleIdCsv;
    private String groupIdCsv;
    private Long userPK;
    private boolean workflowStrict;
    
    private boolean eSignRequired;
    
    private boolean updateCallStep;
    private boolean  processOwner;
    private boolean updateParentReqs; 
    
    private boolean untaggedDefectsFlag;
    
    private Long[] tcseVersionIds;
    
    private String teamId;
    
    private Long projectTeamId;
    
    private boolean isTeamWorkspace;
    
    private boolean reassign;

    /**
     * @return the fromStepId
     */
    public Long getFromStepId() {
        return fromStepId;
    }

    /**
     * @param fromStepId the fromStepId to set
     */
    public void setFromStepId(Long fromStepId) {
        this.fromStepId = fromStepId;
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
	 * Returns the array itself, not a copy, so changes to its elements show up in this bean.
	 */
	public Long[] getEntityVersionIds() {
		return entityVersionIds;
	}

	public void setEntityVersionIds(Long[] entityVersionIds) {
		this.entityVersionIds = entityVersionIds;
	}

	/**
	 * @return the folderId
	 */
	public Long getFolderId() {
		return folderId;
	}

	/**
	 * @param folderId the folderId to set
	 */
	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}
	
    /**
     * @return the documentReview
     */
	public boolean isDocumentReview() {
        return documentReview;
    }

    /**
     * @param documentReview the documentReview to set
     */
    public void setDocumentReview(boolean documentReview) {
        this.documentReview = documentReview;
    }
    
	/**
	 * @return the roleIds
	 */
	public Long[] getRoleIds() {
		return roleIds;
	}

	/**
	 * @param roleIds the roleIds to set
	 */
	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}
	
	public boolean isDefectImport() {
		return defectImport;
	}

	public void setDefectImport(boolean defectImport) {
		this.defectImport = defectImport;
	}
	
    /**
     * @return the signedUserVO
     */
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
	 * eSignValidated acts like flag 
	 * @return the eSignValidated
	 */
	public Boolean getESignValidated() {
		return eSignValidated;
	}

	/**
	 * @param signValidated the eSignValidated to set
	 */
	public void setESignValidated(Boolean signValidated) {
		eSignValidated = signValidated;
	}

	/**
	 * @return the statusPK
	 */
	public Long getStatusPK() {
		return statusPK;
	}

	/**
	 * @param statusPK the statusPK to set
	 */
	public void setStatusPK(Long statusPK) {
		this.statusPK = statusPK;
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
     * @return the processOwner
     */
	public boolean isProcessOwner() {
		return processOwner;
	}

	/**
	 * @param processOwner the processOwner to set
	 */
	public void setProcessOwner(boolean processOwner) {
		this.processOwner = processOwner;
	}
	
	
	/**
	 * The value is boxed from a primitive and is never null.
	 */
	public Boolean getUpdateParentReqs() {
		return updateParentReqs;
	}

	public void setUpdateParentReqs(boolean updateParentReqs) {
		this.updateParentReqs = updateParentReqs;
	}

	/**
	 * @return the untaggedDefectsFlag
	 */
	public boolean getUntaggedDefectsFlag() {
		return untaggedDefectsFlag;
	}

	/**
	 * @param untaggedDefectsFlag the untaggedDefectsFlag to set
	 */
	public void setUntaggedDefectsFlag(boolean untaggedDefectsFlag) {
		this.untaggedDefectsFlag = untaggedDefectsFlag;
	}
	
	/**
	 * The accessor is named "Tcase" while the field is "tcse". Bean property names follow the
	 * accessor, so the property is tcaseVersionIds.
	 */
	public Long[] getTcaseVersionIds() {
		return tcseVersionIds;
	}

	/**
	 * @param tcseVersionIds the tcseVersionIds to set
	 */
	public void setTcaseVersionIds(Long[] tcseVersionIds) {
		this.tcseVersionIds = tcseVersionIds;
	}
	
    /**
	 * @return the teamId
	 */
	public String getTeamId() {
		return teamId;
	}

	/**
	 * @param teamId the teamId to set
	 */
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	/**
	 * @return the projectTeamId
	 */
	public Long getProjectTeamId() {
		return projectTeamId;
	}

	/**
	 * @param projectTeamId the projectTeamId to set
	 */
	public void setProjectTeamId(Long projectTeamId) {
		this.projectTeamId = projectTeamId;
	}
	
    /**
	 * @return the isTeamWorkspace
	 */
	public boolean getIsTeamWorkspace() {
		// The getter and setter include the "Is" prefix, so the bean property name is
		// isTeamWorkspace, not teamWorkspace.
		return isTeamWorkspace;
	}

	/**
	 * @param isTeamWorkspace the isTeamWorkspace to set
	 */
	public void setIsTeamWorkspace(boolean isTeamWorkspace) {
		this.isTeamWorkspace = isTeamWorkspace;
	}
	
	/**
	 * @return the reassign
	 */
	public boolean isReassign() {
		return reassign;
	}

	/**
	 * @param reassign the reassign to set
	 */
	public void setReassign(boolean reassign) {
		this.reassign = reassign;
	}
}
