/*
 * Carries the inputs and results of comparing two revisions of one file. The five identifying
 * values are the new and original revision numbers, user id, repository URL and file URL; the rest
 * are line-number lists, line text, start-revision details and a project id. Constructors and
 * copy() handle only the five identifying values, so the rest are set only through their own
 * setters and are dropped when copying.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class SourcodeDiffVO implements Serializable {
	

	private static final long serialVersionUID = 8487838009615322049L;
			
	/**
	 * Revision numbers here are Long, while startRevisionNo at 681 is a String; nothing converts
	 * between them.
	 */
	private Long newRevisionNo;
	private Long originalRevisionNo;
	private String userId;
	private String repoUrl;
	private String fileUrl;
	/**
	 * Declared as ArrayList, so callers must pass an ArrayList rather than any List. These lists
	 * are stored and returned by reference.
	 */
	private ArrayList<Integer> oldLineNumList;
	private ArrayList<Integer> newLineNumList;
	private ArrayList<String> linesList;
	private String startRevisionComments;
	private String startRevisionAuthor;
	private String startRevisionDate;
	private String startRevisionNo;
	private Long projectId;


	/**
	 * Leaves every field null.
	 */
	public SourcodeDiffVO() {
		newRevisionNo = null;
		originalRevisionNo = null;
		userId = null;
		repoUrl = null;
		fileUrl = null;
	}

	public SourcodeDiffVO(Long newRevisionNo, Long originalRevisionNo, String userId, String repoUrl, String fileUrl) {
	 this.newRevisionNo = newRevisionNo;
	 this.originalRevisionNo = originalRevisionNo;
	 this.userId = userId;
	 this.repoUrl = repoUrl;
	 this.fileUrl = fileUrl;
	}

	public SourcodeDiffVO(SourcodeDiffVO otherBean) {
			// Copies only the five identifying values; the lists, start-revision fields and
			// projectId stay null. A null otherBean throws NullPointerException.
			this(otherBean.getNewRevisionNo(), otherBean.getOriginalRevisionNo(), 
			    otherBean.getUserId(), otherBean.getRepoUrl(), otherBean.getFileUrl());
	}

	/**
	 * A null argument is ignored. The lists, start-revision fields and projectId already on this
	 * object are kept, not cleared.
	 */
	public void copy(SourcodeDiffVO otherBean) {

		if(otherBean!= null){
			this.setNewRevisionNo(otherBean.getNewRevisionNo());
			this.setOriginalRevisionNo(otherBean.getOriginalRevisionNo());
			this.setUserId(otherBean.getUserId());
			this.setRepoUrl(otherBean.getRepoUrl());
			this.setFileUrl(otherBean.getFileUrl());
		}
	}

	public Long getNewRevisionNo(){
	 return newRevisionNo;
	}

	public void setNewRevisionNo(Long newRevisionNo){
	 this.newRevisionNo = newRevisionNo;
	}

	public Long getOriginalRevisionNo(){
	 return originalRevisionNo;
	}

	public void setOriginalRevisionNo(Long originalRevisionNo){
	 this.originalRevisionNo = originalRevisionNo;
	}

	public String getUserId(){
	 return userId;
	}

	public void setUserId(String userId){
	 this.userId = userId;
	}

	public String getRepoUrl(){
	 return repoUrl;
	}

	public void setRepoUrl(String repoUrl){
	 this.repoUrl = repoUrl;
	}

	public String getFileUrl(){
	 return fileUrl;
	}

	public void setFileUrl(String fileUrl){
	 this.fileUrl = fileUrl;
	}
	public ArrayList<Integer> getOldLineNumList() {
		return oldLineNumList;
	}

	public void setOldLineNumList(ArrayList<Integer> oldLineNumList) {
		this.oldLineNumList = oldLineNumList;
	}

	public ArrayList<Integer> getNewLineNumList() {
		return newLineNumList;
	}

	public void setNewLineNumList(ArrayList<Integer> newLineNumList) {
		this.newLineNumList = newLineNumList;
	}

	public ArrayList<String> getLinesList() {
		return linesList;
	}

	public void setLinesList(ArrayList<String> linesList) {
		this.linesList = linesList;
	}

	public String getStartRevisionComments() {
		return startRevisionComments;
	}

	public void setStartRevisionComments(String startRevisionComments) {
		this.startRevisionComments = startRevisionComments;
	}

	public String getStartRevisionAuthor() {
		return startRevisionAuthor;
	}

	public void setStartRevisionAuthor(String startRevisionAuthor) {
		this.startRevisionAuthor = startRevisionAuthor;
	}

	public String getStartRevisionDate() {
		return startRevisionDate;
	}

	public void setStartRevisionDate(String startRevisionDate) {
		this.startRevisionDate = startRevisionDate;
	}

	public String getStartRevisionNo() {
		return startRevisionNo;
	}

	public void setStartRevisionNo(String startRevisionNo) {
		this.startRevisionNo = startRevisionNo;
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

}
