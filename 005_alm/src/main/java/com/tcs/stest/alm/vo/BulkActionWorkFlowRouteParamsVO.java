package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;

/**
 * Parameters for bulk workflow routing. It has no explicit constructor, so every field starts null
 * or false.
 */
public class BulkActionWorkFlowRouteParamsVO implements Serializable {
    private static final long serialVersionUID = -2963714367790263156L;
    /**
     * These eight fields have package access and can be changed directly within the package,
     * bypassing the setters.
     */
    Long projectId;
    String defectIdCSV;
    String workflowTxnIdCSV;
    String routingCriterion;
    String sourceUserId;
    String targetUserId;
    String stepName;
    String targetUserIdCSV;
    private boolean startWorkflow;
    private AppUserVO signedUserVO;
    private Long statusPK;
    private boolean isDefectAdmin;
    /**
     * Boxed Boolean, so it is null until it is set. Unboxing it without a null check throws
     * NullPointerException.
     */
    private Boolean defBulkUpdate;
    private Long teamId;
    private boolean isTeamWorkspace;
    
    /**
     * @return the stepName
     */
    public String getStepName() {
        return stepName;
    }

    /**
     * @param stepName
     *            the stepName to set
     */
    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    /**
     * @return the projectId
     */
    public Long getProjectId() {
        return projectId;
    }

    /**
     * @param projectId
     *            the projectId to set
     */
    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    /**
     * @return the defectIdCSV
     */
    public String getDefectIdCSV() {
        return defectIdCSV;
    }

    /**
     * @param defectIdCSV
     *            the defectIdCSV to set
     */
    public void setDefectIdCSV(String defectIdCSV) {
        this.defectIdCSV = defectIdCSV;
    }

    /**
     * @return the workflowTxnIdCSV
     */
    public String getWorkflowTxnIdCSV() {
        return workflowTxnIdCSV;
    }

    /**
     * @param workflowTxnIdCSV
     *            the workflowTxnIdCSV to set
     */
    public void setWorkflowTxnIdCSV(String workflowTxnIdCSV) {
        this.workflowTxnIdCSV = workflowTxnIdCSV;
    }

    /**
     * @return the routingCriterion
     */
    public String getRoutingCriterion() {
        return routingCriterion;
    }

    /**
     * @param routingCriterion
     *            the routingCriterion to set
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
     * @param sourceUserId
     *            the sourceUserId to set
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
     * @param targetUserId
     *            the targetUserId to set
     */
    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    /**
     * @return the targetUserIdCSV
     */
    public String getTargetUserIdCSV() {
        return targetUserIdCSV;
    }

    /**
     * @param targetUserIdCSV
     *            the targetUserIdCSV to set
     */
    public void setTargetUserIdCSV(String targetUserIdCSV) {
        this.targetUserIdCSV = targetUserIdCSV;
    }

    /**
     * @return the startWorkflow
     */
    public boolean isStartWorkflow() {
        return startWorkflow;
    }

    /**
     * @param startWorkflow
     *            the startWorkflow to set
     */
    public void setStartWorkflow(boolean startWorkflow) {
        this.startWorkflow = startWorkflow;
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
	 * This pair makes the bean property defectAdmin, not isDefectAdmin.
	 */
	public boolean isDefectAdmin() {
		return isDefectAdmin;
	}

	public void setDefectAdmin(boolean isDefectAdmin) {
		this.isDefectAdmin = isDefectAdmin;
	}

	public Boolean getDefBulkUpdate() {
		return defBulkUpdate;
	}

	public void setDefBulkUpdate(Boolean defBulkUpdate) {
		this.defBulkUpdate = defBulkUpdate;
	}
	
	/**
     * @return the teamId
     */
    public Long getTeamId() {
        return teamId;
    }

    /**
     * @param teamId the teamId to set
     */
    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    /**
     * @return the isTeamWorkspace
     */
    public boolean getIsTeamWorkspace() {
        return isTeamWorkspace;
    }

    /**
     * @param isTeamWorkspace the isTeamWorkspace to set
     */
    public void setIsTeamWorkspace(boolean isTeamWorkspace) {
        this.isTeamWorkspace = isTeamWorkspace;
    }    
    
}
