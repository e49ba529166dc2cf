/*
 * Describes a model file attached to a requirement version: its id, name, storage location, tool
 * and model types, the uploading user with the upload time as text, and the file content as bytes.
 * The constructors and copy() transfer every field except the byte content, which only
 * setFileByteStream fills. The DomainValueVO and AppUserVO objects are shared by reference, not
 * duplicated, so changes to them show through every model holding them.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;

public class ModelVO implements Serializable {
	
	private static final long serialVersionUID = -4689456544262002482L;

	private Long reqVersionId;
	private String modelName;
	private Long id;
	private String location;
	private DomainValueVO toolType;
	private DomainValueVO modelType;
	private AppUserVO uploadedBy;
	private String uploadedOnStr;
	
	//Holds the model file as byte stream
	private byte[] fileByteStream;
	
	
	/**
	 * Null assignments match the defaults; fileByteStream is also left null.
	 */
	public ModelVO() {
		this.reqVersionId = null;
		this.modelName = null;
		this.id = null;
		this.location = null;
		this.toolType = null;
		this.modelType = null;
		this.uploadedBy = null;
		this.uploadedOnStr = null;
	}
	
	
	public ModelVO(Long reqVersionId, String modelName, Long id,
			String location, DomainValueVO toolType, DomainValueVO modelType, AppUserVO uploadedBy,
			String uploadedOnStr) {
		super();
		this.reqVersionId = reqVersionId;
		this.modelName = modelName;
		this.id = id;
		this.location = location;
		this.toolType = toolType;
		this.modelType = modelType;
		this.uploadedBy = uploadedBy;
		this.uploadedOnStr = uploadedOnStr;
	}



	/**
	 * Reads all getters of otherBean, so null throws NullPointerException; copy() is the path that
	 * tolerates null.
	 */
	public ModelVO(ModelVO otherBean) {
		this(otherBean.getReqVersionId(), otherBean.getModelName(), otherBean.getId(), otherBean.getLocation(), otherBean.getToolType(), otherBean.getModelType(), otherBean.getUploadedBy(), otherBean.getUploadedOnStr());
	}

	/**
	 * Does nothing for null; otherwise overwrites eight fields, so a target holding 1024 content
	 * bytes keeps them even when the source has none.
	 */
	public void copy(ModelVO otherBean) {
		if (otherBean != null) {
			setReqVersionId(otherBean.getReqVersionId());
			setModelName(otherBean.getModelName());
			setId(otherBean.getId());
			setLocation(otherBean.getLocation());
			setToolType(otherBean.getToolType());
			setModelType(otherBean.getModelType());
			setUploadedBy(otherBean.getUploadedBy());
			setUploadedOnStr(otherBean.getUploadedOnStr());
		}
	}


	public Long getReqVersionId() {
		return reqVersionId;
	}


	public void setReqVersionId(Long reqVersionId) {
		this.reqVersionId = reqVersionId;
	}


	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public DomainValueVO getToolType() {
		return toolType;
	}

	public void setToolType(DomainValueVO toolType) {
		this.toolType = toolType;
	}

	public DomainValueVO getModelType() {
		return modelType;
	}

	public void setModelType(DomainValueVO modelType) {
		this.modelType = modelType;
	}

	public AppUserVO getUploadedBy() {
		return uploadedBy;
	}

	public void setUploadedBy(AppUserVO uploadedBy) {
		this.uploadedBy = uploadedBy;
	}

	public String getUploadedOnStr() {
		return uploadedOnStr;
	}

	public void setUploadedOnStr(String uploadedOnStr) {
		this.uploadedOnStr = uploadedOnStr;
	}


	/**
	 * Returns the held array itself, so element changes by the caller show here; neither
	 * constructor nor copy() fills it, so a copied model has null content until this is set.
	 */
	public byte[] getFileByteStream() {
		return fileByteStream;
	}


	public void setFileByteStream(byte[] fileByteStream) {
		this.fileByteStream = fileByteStream;
	}

}
