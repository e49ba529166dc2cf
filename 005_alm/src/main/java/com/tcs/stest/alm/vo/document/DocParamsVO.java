/*
 * Serializable holder of the parameters for a document request: project, version, user, role and
 * group identifiers, lock, action and workflow flags, export options, an output file and a servlet
 * output stream. The six-argument constructor, the copy constructor and copy fill only projectId,
 * docVersionId, userId, roleTypes, roleIds and lockFlag. Every other field keeps its Java default,
 * null for objects and false for booleans, until its setter runs. Arrays and other objects are
 * stored by reference, so later changes to a passed array show through this holder.
 */
package com.tcs.stest.alm.vo.document;

import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.io.Serializable;

import javax.servlet.ServletOutputStream;

/**
 * File Name			: DocParamsVO.java <br>
 * File Type			: Java File <br>
 */
public class DocParamsVO implements Serializable{

    private static final long serialVersionUID = 1393957182023865314L;

    /**
     * Boxed Long fields are null when unset, so callers must check before unboxing to long.
     */
    private Long projectId;
	private Long docVersionId;
	private Long versionIdToBeRestored;
	private String userId;
	/**
	 * Both arrays are held exactly as given; nothing here checks their lengths, their contents or
	 * whether they are null.
	 */
	private String[] roleTypes;
	private Long[] roleIds;
	private String lockFlag;
	private String actionFlag;
	private Long docPk;
	private String comments;
    /**
     * Stored independently of roleIds and roleTypes; setting one does not update the other.
     */
    private String roleIdCsv;
    private String groupIdCsv;
    /**
     * Primitive booleans default to false, so an unset flag reads the same as an explicit false.
     */
    private boolean readOnly;
    private boolean exportMetaData;
    private Long statusId;
    /**
     * Stored separately from userId; nothing here derives one from the other.
     */
    private Long userPk;
    private String fileName;
    private String workflowFlag;
    /**
     * File reference only; this class neither creates, writes nor deletes the file.
     */
    private File outputDocxFile;
    private String docType;
    private String description;
    private String docId;
    private UserSettings userSettings;
	/**
	 * The stream is only stored here, never opened or closed, so whoever supplies it keeps
	 * responsibility for closing it.
	 */
	private ServletOutputStream outStream;
	private Long teamId;
    private boolean teamWorkspace;  
    private Long projectTeamId;
    private boolean emailFlag;
    
    /**
     * Defaults to false; like every field outside the six constructor arguments, neither copy nor
     * the copy constructor carries it over.
     */
    private boolean undoCheckOutByEntityAdmin;

	public DocParamsVO() {
		super();
	}

	public DocParamsVO(Long projectId, Long docVersionId, String userId,
			String[] roleTypes, Long[] roleIds, String lockFlag) {
		super();
		this.projectId = projectId;
		this.docVersionId = docVersionId;
		this.userId = userId;
		this.roleTypes = roleTypes;
		this.roleIds = roleIds;
		this.lockFlag = lockFlag;
	}

	/**
	 * Delegates to the six-argument constructor, so the same six fields are copied and the arrays
	 * are shared; a null otherBean throws NullPointerException.
	 */
	public DocParamsVO(final DocParamsVO otherBean) {
		this(otherBean.getProjectId(), otherBean.getDocVersionId(),
		     otherBean.getUserId(), otherBean.getRoleTypes(),
		     otherBean.getRoleIds(), otherBean.getLockFlag());
	}

	/**
	 * Null-tolerant counterpart of the copy constructor; fields outside the six listed keep their
	 * existing values rather than being reset.
	 */
	public void copy(final DocParamsVO otherBean) {
		if (otherBean != null) {
			setProjectId(otherBean.getProjectId());
			setDocVersionId(otherBean.getDocVersionId());
			setUserId(otherBean.getUserId());
			setRoleTypes(otherBean.getRoleTypes());
			setRoleIds(otherBean.getRoleIds());
			setLockFlag(otherBean.getLockFlag());
		}
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long aProjectId) {
		this.projectId = aProjectId;
	}

	public Long getDocVersionId() {
		return docVersionId;
	}

	public void setDocVersionId(Long aDocVersionId) {
		this.docVersionId = aDocVersionId;
	}

	public Long getVersionIdToBeRestored() {
		return versionIdToBeRestored;
	}

	public void setVersionIdToBeRestored(Long aVersionIdToBeRestored) {
		this.versionIdToBeRestored = aVersionIdToBeRestored;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String aUserId) {
		this.userId = aUserId;
	}

	public String[] getRoleTypes() {
		return roleTypes;
	}

	public void setRoleTypes(String[] aRoleTypes) {
		this.roleTypes = aRoleTypes;
	}

	public Long[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(Long[] aRoleIds) {
		this.roleIds = aRoleIds;
	}

	public String getLockFlag() {
		return lockFlag;
	}

	public void setLockFlag(String aLockFlag) {
		this.lockFlag = aLockFlag;
	}

	public String getActionFlag() {
		return actionFlag;
	}

	public void setActionFlag(String sActionFlag) {
		this.actionFlag = sActionFlag;
	}

	public Long getDocPk() {
		return docPk;
	}

	public void setDocPk(Long aDocPk) {
		this.docPk = aDocPk;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String aComments) {
		this.comments = aComments;
	}

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String aRoleIdCsv) {
		this.roleIdCsv = aRoleIdCsv;
	}

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String aGroupIdCsv) {
		this.groupIdCsv = aGroupIdCsv;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean bReadOnly) {
		this.readOnly = bReadOnly;
	}

	public boolean isExportMetaData() {
		return exportMetaData;
	}

	public void setExportMetaData(boolean bExportMetaData) {
		this.exportMetaData = bExportMetaData;
	}

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long aStatusId) {
		this.statusId = aStatusId;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long aUserPk) {
		this.userPk = aUserPk;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String aFileName) {
		this.fileName = aFileName;
	}

	public String getWorkflowFlag() {
		return workflowFlag;
	}

	public void setWorkflowFlag(String aWorkflowFlag) {
		this.workflowFlag = aWorkflowFlag;
	}

	public File getOutputDocxFile() {
		return outputDocxFile;
	}

	public void setOutputDocxFile(File aOutputDocxFile) {
		this.outputDocxFile = aOutputDocxFile;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String aDocType) {
		this.docType = aDocType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	public void setUserSettings(UserSettings userSettings) {
		this.userSettings = userSettings;
	}


	public ServletOutputStream getOutStream() {
		return outStream;
	}

	public void setOutStream(ServletOutputStream outStream) {
		this.outStream = outStream;
	}
	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public Long getTeamId() {
		return teamId;
	}
	/**
	 * Primitive setter: unlike teamId, teamWorkspace cannot be cleared to null, only set to false.
	 */
	public void setTeamWorkspace(boolean teamWorkspace) {
		this.teamWorkspace = teamWorkspace;
	}
	public boolean isTeamWorkspace() {
		return teamWorkspace;
	}

    public Long getProjectTeamId() {
        return projectTeamId;
    }

    public void setProjectTeamId(Long projectTeamId) {
        this.projectTeamId = projectTeamId;
    }

	public boolean isEmailFlag() {
		return emailFlag;
	}

	public void setEmailFlag(boolean emailFlag) {
		this.emailFlag = emailFlag;
	}

	public boolean isUndoCheckOutByEntityAdmin() {
		return undoCheckOutByEntityAdmin;
	}

	public void setUndoCheckOutByEntityAdmin(boolean undoCheckOutByEntityAdmin) {
		this.undoCheckOutByEntityAdmin = undoCheckOutByEntityAdmin;
	}
}
