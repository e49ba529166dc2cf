package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.Collection;

/**
 * Serializable carrier for a fragment of a source file's text and its position and revision data.
 * No constructors are declared, so every field starts null.
 */
public class SourceCodeFileVO implements Serializable {

	/**
	 * Fixed serial version; changing it breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = -4682070064894731667L;

	private Long startLineNo;
	private Long offset;
	private Long remainingNoOfLines;
	/**
	 * The field starts with a capital letter, but the bean property is still "sourceCodeText"
	 * because the accessors are named that way.
	 */
	private String SourceCodeText;
	private String fileName;
	private String latestRevision;
	private String fileUrl;
	private Long projectId;
	/**
	 * Raw Collection; the element type is up to callers.
	 */
	private Collection projectUsersList;
	
	/**
	 * @return the projectUsersList
	 */
	public Collection getProjectUsersList() {
		return projectUsersList;
	}

	/**
	 * @param projectUsersList the projectUsersList to set
	 */
	public void setProjectUsersList(Collection projectUsersList) {
		this.projectUsersList = projectUsersList;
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
	 * @return the startLineNo
	 */
	public Long getStartLineNo() {
		return startLineNo;
	}

	/**
	 * @param startLineNo the startLineNo to set
	 */
	public void setStartLineNo(Long startLineNo) {
		this.startLineNo = startLineNo;
	}

	/**
	 * @return the offset
	 */
	public Long getOffset() {
		return offset;
	}

	/**
	 * @param offset the offset to set
	 */
	public void setOffset(Long offset) {
		this.offset = offset;
	}

	/**
	 * @return the remainingNoOfLines
	 */
	public Long getRemainingNoOfLines() {
		return remainingNoOfLines;
	}

	/**
	 * @param remainingNoOfLines the remainingNoOfLines to set
	 */
	public void setRemainingNoOfLines(Long remainingNoOfLines) {
		this.remainingNoOfLines = remainingNoOfLines;
	}

	/**
	 * @return the sourceCodeText
	 */
	public String getSourceCodeText() {
		return SourceCodeText;
	}

	/**
	 * @param sourceCodeText the sourceCodeText to set
	 */
	public void setSourceCodeText(String sourceCodeText) {
		SourceCodeText = sourceCodeText;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getLatestRevision() {
		return latestRevision;
	}
	
	public void setLatestRevision(String r) {
		latestRevision = r;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	
}
