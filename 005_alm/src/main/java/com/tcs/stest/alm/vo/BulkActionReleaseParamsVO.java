package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;

/**
 * Parameters for a bulk release or reassign. The constructors and copy() handle only the first
 * four fields.
 */
public class BulkActionReleaseParamsVO implements Serializable {
    private static final long serialVersionUID = 8485476876803226320L;
    private String sourceUserId;
    private String workflowTxnIdString;
    private String defectIdString;
    private Long projectId;
    private String targetUserId;
    private boolean reassign;
    private String comments;
    private AppUserVO signedUserVO;
    private boolean isDefectAdmin;
    private Long teamId;
    private boolean isTeamWorkspace;
    private Long targetTeamId;
    /**
     * Default constructor
     */
    public BulkActionReleaseParamsVO(){
        // Sets to null fields that already default to null. The boolean flags start false and
        // teamId and targetTeamId start null.
        sourceUserId=null;
        workflowTxnIdString=null;
        defectIdString=null;
        projectId=null;
        targetUserId=null;
        comments=null;
    }
    
    /**
     * Constructor
     * @param sourceUserId
     * @param workflowTxnId
     * @param defectIdString
     * @param projectId
     */
    public BulkActionReleaseParamsVO(final String sourceUserId, final String workflowTxnId,
        final String defectIdString, final Long projectId) {
        this.sourceUserId = sourceUserId;
        this.workflowTxnIdString = workflowTxnId;
        this.defectIdString = defectIdString;
        this.projectId = projectId;
    }
    
    /**
     * Constructor
     * @param otherBean
     */
    public BulkActionReleaseParamsVO(final BulkActionReleaseParamsVO otherBean){
        // Throws NullPointerException on a null argument. Only the four constructor fields are
        // carried over; the reassign data, comments, signer, admin flag and team fields are not.
        this(otherBean.getSourceUserId(), otherBean.getWorkflowTxnIdString(), otherBean.getDefectIdString(), otherBean.getProjectId());
    }
    
    /**
     * @param otherBean
     */
    public void copy(final BulkActionReleaseParamsVO otherBean){
        // Skips a null argument. All fields outside the first four keep their current values.
        if(otherBean != null){
            this.setSourceUserId(otherBean.getSourceUserId());
            this.setWorkflowTxnIdString(otherBean.getWorkflowTxnIdString());
            this.setDefectIdString(otherBean.getDefectIdString());
            this.setProjectId(otherBean.getProjectId());
        }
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
     * @return the workflowTxnIdString
     */
    public String getWorkflowTxnIdString() {
        return workflowTxnIdString;
    }

    /**
     * @param workflowTxnIdString the workflowTxnIdString to set
     */
    public void setWorkflowTxnIdString(String workflowTxnIdString) {
        this.workflowTxnIdString = workflowTxnIdString;
    }

    /**
     * @return the defectIdString
     */
    public String getDefectIdString() {
        return defectIdString;
    }

    /**
     * @param defectIdString the defectIdString to set
     */
    public void setDefectIdString(String defectIdString) {
        this.defectIdString = defectIdString;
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

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getComments() {
		return comments;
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
	 * Bean tools see this property as defectAdmin, because the isDefectAdmin field name is reached
	 * through isDefectAdmin() and setDefectAdmin().
	 */
	public boolean isDefectAdmin() {
		return isDefectAdmin;
	}

	public void setDefectAdmin(boolean isDefectAdmin) {
		this.isDefectAdmin = isDefectAdmin;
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
        // Uses the get prefix on a primitive boolean, so bean introspection names the property
        // isTeamWorkspace.
        return isTeamWorkspace;
    }

    /**
     * @param isTeamWorkspace the isTeamWorkspace to set
     */
    public void setIsTeamWorkspace(boolean isTeamWorkspace) {
        this.isTeamWorkspace = isTeamWorkspace;
    }	
    
    public Long getTargetTeamId() {
        return targetTeamId;
    }

    public void setTargetTeamId(Long targetTeamId) {
        this.targetTeamId = targetTeamId;
    }    

}
