/*
 * Extends DocDetailsVO with the context a document operation needs: project and team workspace,
 * role and group CSVs, a template id, raw file bytes, connection ids and lists, and attachment and
 * screenshot locations. Each accessor here reads or writes only its own field; the document's
 * other details come from DocDetailsVO.
 */
package com.tcs.stest.alm.vo.document;

import java.io.Serializable;
import java.util.List;

/**
 * The details of a document version with what its create, update, read and delete need besides.
 */
public class DocCrudVO extends DocDetailsVO implements Serializable {
	/**
	 * Applies to this class's serialized form; changing it makes older serialized copies of this
	 * class fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private Long projectId;
	private Long projectTeamId;
	/**
	 * Primitive boolean, so it reads false until set; the isTeamWorkspace and setTeamWorkspace
	 * pair exposes a bean property named teamWorkspace.
	 */
	private boolean teamWorkspace;
	private String roleIdCsv;
	private String groupIdCsv;
	private Long templateId;
	/**
	 * Holds the whole file in memory as one array. The same array is returned, not a copy, and it
	 * travels with the object when the object is serialized.
	 */
	private byte[] fileByteStream;
	/**
	 * connectionId, connectionIds and the two connection lists are independent; none is derived
	 * from another here.
	 */
	private Long connectionId;
	private Long[] connectionIds;
	/**
	 * Raw List types, so element types are unchecked, and each list is null until set.
	 */
	private List connectionList;
	private List selectedConnectionList;
	private List attachmentLocation;
	private List screenshotLocation;

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getProjectTeamId() {
		return projectTeamId;
	}

	public void setProjectTeamId(Long projectTeamId) {
		this.projectTeamId = projectTeamId;
	}

	public boolean isTeamWorkspace() {
		return teamWorkspace;
	}

	public void setTeamWorkspace(boolean teamWorkspace) {
		this.teamWorkspace = teamWorkspace;
	}

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	public Long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public byte[] getFileByteStream() {
		return fileByteStream;
	}

	public void setFileByteStream(byte[] fileByteStream) {
		this.fileByteStream = fileByteStream;
	}

	public Long getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(Long connectionId) {
		this.connectionId = connectionId;
	}

	public Long[] getConnectionIds() {
		return connectionIds;
	}

	public void setConnectionIds(Long[] connectionIds) {
		this.connectionIds = connectionIds;
	}

	public List getConnectionList() {
		return connectionList;
	}

	public void setConnectionList(List connectionList) {
		this.connectionList = connectionList;
	}

	public List getSelectedConnectionList() {
		return selectedConnectionList;
	}

	public void setSelectedConnectionList(List selectedConnectionList) {
		this.selectedConnectionList = selectedConnectionList;
	}

	public List getAttachmentLocation() {
		return attachmentLocation;
	}

	public void setAttachmentLocation(List attachmentLocation) {
		this.attachmentLocation = attachmentLocation;
	}

	public List getScreenshotLocation() {
		return screenshotLocation;
	}

	public void setScreenshotLocation(List screenshotLocation) {
		this.screenshotLocation = screenshotLocation;
	}
}
