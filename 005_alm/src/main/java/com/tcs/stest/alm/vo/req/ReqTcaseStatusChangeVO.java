/*
 * Carries the inputs of a status change as one serializable bean. These are a status value and a
 * version id, the acting user, the project and comments, and flags plus a defect payload for
 * follow-on updates. The acting user is given as a numeric key, a login id, group and role ids as
 * comma-separated text or as an array, and a signed user object. Callers fill it through setters
 * or the eight-argument constructor and read it back through getters. No method validates,
 * converts or derives any value, so the text and array forms of the roles are only as consistent
 * as the caller makes them.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;

/**
 * Bean class for ReqTcaseStatusChange
 *
 */
public class ReqTcaseStatusChangeVO implements Serializable {
	/**
	 * Kept fixed so that serialized instances stay readable after compatible field changes;
	 * altering it makes streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7529707089193546451L;
	private java.lang.Long status;
    private java.lang.Long versionId;
    private java.lang.Long userPK;
    private java.lang.String groupIdCsv;
    private java.lang.String roleIdCsv;
    private java.lang.String userId;
    private java.lang.Long projectId;
    private java.lang.String comments;
    /**
     * Held independently of roleIdCsv: setting either one leaves the other untouched, so code that
     * reads both must have both filled.
     */
    private Long[] roleIds;
    /**
     * Primitive booleans default to false, so this flag and the two flags below stay off under
     * every constructor until a setter turns them on.
     */
    private boolean updateCallStep;
    
    /**
     * When these two references are non-null they are serialized along with the bean, so their
     * classes must be serializable or writing the bean fails with NotSerializableException.
     */
    private AppUserVO signedUserVO;
	private boolean updateParentReqs;
	private boolean changeDefectStatus;
	private DefectCrudVO defectCrudVO;
    
    /**
     * The null assignments match Java's field defaults; the six fields not listed here likewise
     * start as null or false.
     */
    public ReqTcaseStatusChangeVO() {
    	this.status = null;
    	this.versionId = null;
    	this.userPK = null;
    	this.groupIdCsv = null;
    	this.roleIdCsv = null;
    	this.userId = null;
    	this.projectId = null;
    	this.comments = null;
	}    
    /**
     * Fills only the eight values in the parameter list; roleIds, the three flags, the signed user
     * and the defect payload stay null or false.
     */
    public ReqTcaseStatusChangeVO(java.lang.Long status,java.lang.Long versionId,java.lang.Long userPK,java.lang.String groupIdCsv,java.lang.String roleIdCsv,java.lang.String userId,java.lang.Long projectId,java.lang.String comments) {
    	this.status = status;
    	this.versionId = versionId;
    	this.userPK = userPK;
    	this.groupIdCsv = groupIdCsv;
    	this.roleIdCsv = roleIdCsv;
    	this.userId = userId;
    	this.projectId = projectId;
    	this.comments = comments;
	}
    /**
     * Reads otherBean through its getters, so passing null throws NullPointerException. Only the
     * same eight values carry over, and roleIds and the other later fields are left at their
     * defaults in the new bean.
     */
    public ReqTcaseStatusChangeVO(ReqTcaseStatusChangeVO otherBean) {
    	this(otherBean.getStatus(),otherBean.getVersionId(),otherBean.getUserPK(),otherBean.getGroupIdCsv(),otherBean.getRoleIdCsv(),otherBean.getUserId(),otherBean.getProjectId(),otherBean.getComments());
    }
	/**
	 * Overwrites the same eight values as the copy constructor, but a null argument is ignored and
	 * this bean keeps everything it held. The remaining six fields are never touched, so they keep
	 * their earlier values rather than taking the source's.
	 */
	public void copy(ReqTcaseStatusChangeVO otherBean) {
		if (otherBean != null) {
			this.setStatus(otherBean.getStatus());
			this.setVersionId(otherBean.getVersionId());
			this.setUserPK(otherBean.getUserPK());
			this.setGroupIdCsv(otherBean.getGroupIdCsv());
			this.setRoleIdCsv(otherBean.getRoleIdCsv());
			this.setUserId(otherBean.getUserId());
			this.setProjectId(otherBean.getProjectId());
			this.setComments(otherBean.getComments());
		}
	}
	/**
	 * @return the status
	 */
	public java.lang.Long getStatus() {
	   return this.status;
    }
	/**
	 * set the status
	 *
	 * @param status
	 */
	public void setStatus(java.lang.Long status) {
		this.status = status;
	}
	/**
	 * @return the versionId
	 */
	public java.lang.Long getVersionId() {
	   return this.versionId;
    }
	/**
	 * set the versionId
	 *
	 * @param versionId
	 */
	public void setVersionId(java.lang.Long versionId) {
		this.versionId = versionId;
	}
	/**
	 * @return the userPK
	 */
	public java.lang.Long getUserPK() {
	   return this.userPK;
    }
	/**
	 * set the userPK
	 *
	 * @param userPK
	 */
	public void setUserPK(java.lang.Long userPK) {
		this.userPK = userPK;
	}
	/**
	 * @return the groupIdCsv
	 */
	public java.lang.String getGroupIdCsv() {
	   return this.groupIdCsv;
    }
	/**
	 * set the groupIdCsv
	 *
	 * @param groupIdCsv
	 */
	public void setGroupIdCsv(java.lang.String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}
	/**
	 * @return the roleIdCsv
	 */
	public java.lang.String getRoleIdCsv() {
	   return this.roleIdCsv;
    }
	/**
	 * set the roleIdCsv
	 *
	 * @param roleIdCsv
	 */
	public void setRoleIdCsv(java.lang.String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}
	/**
	 * @return the userId
	 */
	public java.lang.String getUserId() {
	   return this.userId;
    }
	/**
	 * set the userId
	 *
	 * @param userId
	 */
	public void setUserId(java.lang.String userId) {
		this.userId = userId;
	}
	/**
	 * @return the projectId
	 */
	public java.lang.Long getProjectId() {
	   return this.projectId;
    }
	/**
	 * set the projectId
	 *
	 * @param projectId
	 */
	public void setProjectId(java.lang.Long projectId) {
		this.projectId = projectId;
	}
	/**
	 * @return the comments
	 */
	public java.lang.String getComments() {
	   return this.comments;
    }
	/**
	 * set the comments
	 *
	 * @param comments
	 */
	public void setComments(java.lang.String comments) {
		this.comments = comments;
	}
	/**
	 * @return the roleIds
	 */
	public Long[] getRoleIds() {
	   // Returns the stored array itself, so element changes made by a caller show up in this
	   // bean.
	   return roleIds;
    }
	/**
	 * set the roleIds
	 *
	 * @param roleIds
	 */
	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}
	
	public boolean getUpdateCallStep() {
		return updateCallStep;
	}
	public void setUpdateCallStep(boolean updateCallStep) {
		this.updateCallStep = updateCallStep;
	}
	
	public AppUserVO getSignedUserVO() {
		return this.signedUserVO;
	}
	public void setSignedUserVO(AppUserVO signedUserVO) {
		this.signedUserVO = signedUserVO;
	}
	public boolean getUpdateParentReqs() {
		return updateParentReqs;
	}
	public void setUpdateParentReqs(boolean updateParentReqs) {
		this.updateParentReqs = updateParentReqs;
	}
	public boolean getChangeDefectStatus() {
		return changeDefectStatus;
	}
	public void setChangeDefectStatus(boolean changeDefectStatus) {
		this.changeDefectStatus = changeDefectStatus;
	}
	public DefectCrudVO getDefectCrudVO() {
		return defectCrudVO;
	}
	public void setDefectCrudVO(DefectCrudVO defectCrudVO) {
		this.defectCrudVO = defectCrudVO;
	}
	
}
