/*
 * Serializable bean for an item with upload metadata tied to a project: id, name, path, jar name,
 * upload time and uploader as strings, plus project and attachment objects. Its all-values
 * constructor, copy constructor and copy method each move all eight fields, so a copy here is
 * complete, though it shares the project and attachment objects rather than duplicating them.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.ProjectVO;

import java.io.Serializable;

public class PreferenceVO implements Serializable {

	private static final long serialVersionUID = -4485618155238406935L;
	private java.lang.Long id;
	private String path;
	/**
	 * Upload time is a String; no format is imposed here.
	 */
	private String uploadedOn;
	private String uploadedBy;
	private String jarName;
	private ProjectVO projectVO;
	private String name;
	private AttachmentVO attachmentVO;
	
	/**
	 * Every assignment repeats Java's default, so this behaves the same as an empty constructor.
	 */
	public PreferenceVO(){
		this.id = null;
		this.path = null;
		this.uploadedOn = null;
		this.uploadedBy = null;
		this.jarName = null;
		this.projectVO = null;
		this.name = null;
		this.attachmentVO = null;
	}

	public PreferenceVO(java.lang.Long id, String path, String uploadedOn, String uploadedBy, String jarName, ProjectVO projectVO, String name, AttachmentVO attachmentVO) {
		this.id = id;
		this.path = path;
		this.uploadedOn = uploadedOn;
		this.uploadedBy = uploadedBy;
		this.jarName = jarName;
		this.projectVO = projectVO;
		this.name = name;
		this.attachmentVO = attachmentVO;
	}
	

	/**
	 * Copies all eight values through the getters; projectVO and attachmentVO end up as the same
	 * objects in both beans, and a null otherBean throws NullPointerException.
	 */
	public PreferenceVO(PreferenceVO otherBean) {

		this(otherBean.getId(), otherBean.getPath(), otherBean.getUploadedOn(), otherBean.getUploadedBy(), otherBean.getJarName(), otherBean.getProjectVO(), otherBean.getName(), otherBean.getAttachmentVO());
	}
	

	/**
	 * Overwrites all eight fields, including id, with otherBean's values, nulls included; a null
	 * otherBean leaves this bean untouched.
	 */
	public void copy(PreferenceVO otherBean) {

		if(otherBean != null){
			this.setId(otherBean.getId());
			this.setPath(otherBean.getPath());
			this.setUploadedOn(otherBean.getUploadedOn());
			this.setUploadedBy(otherBean.getUploadedBy());
			this.setJarName(otherBean.getJarName());
			this.setProjectVO(otherBean.getProjectVO());
			this.setName(otherBean.getName());
			this.setAttachmentVO(otherBean.getAttachmentVO());
		}
	}

	public java.lang.Long getId() {
		return id;
	}
	
	public void setId(java.lang.Long id) {	
		this.id = id;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {	
		this.path = path;
	}
	
	public String getUploadedOn() {
		return uploadedOn;
	}
	
	public void setUploadedOn(String uploadedOn) {	
		this.uploadedOn = uploadedOn;
	}
	
	public String getUploadedBy() {
		return uploadedBy;
	}
	
	public void setUploadedBy(String uploadedBy) {	
		this.uploadedBy = uploadedBy;
	}
	
	public String getJarName() {
		return jarName;
	}
	
	public void setJarName(String jarName) {	
		this.jarName = jarName;
	}
	
	public ProjectVO getProjectVO() {
		return projectVO;
	}
	
	public void setProjectVO(ProjectVO projectVO) {	
		this.projectVO = projectVO;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {	
		this.name = name;
	}
	
	public AttachmentVO getAttachmentVO() {
		return attachmentVO;
	}
	
	public void setAttachmentVO(AttachmentVO attachmentVO) {	
		this.attachmentVO = attachmentVO;
	}
	
}
