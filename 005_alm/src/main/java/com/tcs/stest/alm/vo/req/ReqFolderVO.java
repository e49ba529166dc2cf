/*
 * Carries a requirement folder between layers as a serializable bean. It extends the generic
 * FolderVO tree node with a folder type and a requirement type, plus lookup data that callers
 * attach through setters: a business key id, master data, requirement type lists, linked types, a
 * template flag and a relationship bean. The constructors and copy() fill only the tree fields and
 * the two type fields, so every lookup field stays null until it is set.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.alm.vo.FolderVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReqFolderVO extends FolderVO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after changes to the class;
	 * changing it makes stored or transmitted copies fail to deserialize.
	 */
	private static final long serialVersionUID = 2971139607625335921L;
	private String folderType;
	private RequirementTypeVO requirementType;
	private Long businessKeyId;
	
	private ReqMasterDataVO reqMasterDataVO;
	/**
	 * These collections are raw-typed, so their element types are not checked and readers must
	 * cast each element.
	 */
	private ArrayList allRequirementTypes;
	private Map<String, List> allLinkedTypes;
	private List activeReqTypeList;
	private HashMap reqTypesMasterDataMap;
	private Boolean templateStrict;
	private ReqRelationshipVO reqRelationshipVO;

	/**
	 * Leaves every field declared here null.
	 */
	public ReqFolderVO()	{
	}

	/**
	 * Hands the seven tree values to FolderVO and keeps only folderType and requirementType here,
	 * so businessKeyId and the lookup fields stay null.
	 */
	public ReqFolderVO(String id, String name, Integer sequence, Collection children, Collection subFolders, Collection testCases, Collection requirements, String folderType, RequirementTypeVO requirementType) {
		super(id, name, sequence, children, subFolders, testCases, requirements);
		this.folderType = folderType;
		this.requirementType = requirementType;
	}
	
	/**
	 * Reads through otherBean's getters, so a null argument throws NullPointerException. It
	 * carries sequence and requirements but no lookup field.
	 */
	public ReqFolderVO(ReqFolderVO otherBean)	{
		this(otherBean.getId(), otherBean.getName(), otherBean.getSequence(), otherBean.getChildren(), otherBean.getSubFolders(), otherBean.getTestCases(), otherBean.getRequirements(), otherBean.getFolderType(),
				otherBean.getRequirementType());
	}

	/**
	 * A null argument leaves this bean unchanged. Unlike the copy constructor, this method sets
	 * nodePath but not sequence or requirements, so those keep this instance's values; lookup
	 * fields are also left as they are.
	 */
	public void copy(ReqFolderVO otherBean) {
		if (otherBean != null) {
			this.setId(otherBean.getId());
			this.setName(otherBean.getName());
			this.setChildren(otherBean.getChildren());
			this.setSubFolders(otherBean.getSubFolders());
			this.setTestCases(otherBean.getTestCases());
			this.setNodePath(otherBean.getNodePath());
			this.setFolderType(otherBean.getFolderType());
			this.setRequirementType(otherBean.getRequirementType());
		}
	}
	
	/**
	 * Overrides the FolderVO accessors so the folder type is read from and written to this class's
	 * own field.
	 */
	@Override
	public String getFolderType() {
		return folderType;
	}
	
	@Override
	public void setFolderType(String folderType) {
		this.folderType = folderType;
	}

	public RequirementTypeVO getRequirementType() {
		return requirementType;
	}

	public void setRequirementType(RequirementTypeVO requirementType) {
		this.requirementType = requirementType;
	}

	public Long getBusinessKeyId() {
		return businessKeyId;
	}

	public void setBusinessKeyId(Long businessKeyId) {
		this.businessKeyId = businessKeyId;
	}

	public ReqMasterDataVO getReqMasterDataVO() {
		return reqMasterDataVO;
	}

	public void setReqMasterDataVO(ReqMasterDataVO reqMasterDataVO) {
		this.reqMasterDataVO = reqMasterDataVO;
	}

	public ArrayList getAllRequirementTypes() {
		return allRequirementTypes;
	}

	public void setAllRequirementTypes(ArrayList allRequirementTypes) {
		this.allRequirementTypes = allRequirementTypes;
	}

	public Map<String, List> getAllLinkedTypes() {
		return allLinkedTypes;
	}

	public void setAllLinkedTypes(Map<String, List> allLinkedTypes) {
		this.allLinkedTypes = allLinkedTypes;
	}

	public List getActiveReqTypeList() {
		return activeReqTypeList;
	}

	public void setActiveReqTypeList(List activeReqTypeList) {
		this.activeReqTypeList = activeReqTypeList;
	}

	public HashMap getReqTypesMasterDataMap() {
		return reqTypesMasterDataMap;
	}

	public void setReqTypesMasterDataMap(HashMap reqTypesMasterDataMap) {
		this.reqTypesMasterDataMap = reqTypesMasterDataMap;
	}

	public Boolean getTemplateStrict() {
		return templateStrict;
	}

	public void setTemplateStrict(Boolean templateStrict) {
		this.templateStrict = templateStrict;
	}

	public ReqRelationshipVO getReqRelationshipVO() {
		return reqRelationshipVO;
	}

	public void setReqRelationshipVO(ReqRelationshipVO reqRelationshipVO) {
		this.reqRelationshipVO = reqRelationshipVO;
	}
}
