/*
 * Carries one value stream's key, name, description, linked projects and custom-field holder
 * between layers, and inherits the query fields of RequirementQueryVO. An instance is built empty,
 * from six core values, or from another instance, and copy() overwrites those same six values on
 * an existing one. Every other field is set only through its setter, and each getter returns the
 * stored reference as it is, so callers share the collections and nested objects held here.
 */
package com.tcs.stest.alm.vo.backlog.portfolio;

import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.ProjectVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * All of the class's own fields are non-transient, so the collections, maps and nested objects
 * stored in them are serialized along with the instance and must themselves be serializable.
 */
public class ValueStreamVO  extends RequirementQueryVO implements Serializable {
	/**
	 * Changing this fixed value makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -3256117351415957025L;

	private Long valueStreamPk;
	
	private String name;
	
	private String description;
	
	/**
	 * Kept apart from projectList: this one is typed to ProjectVO, and no constructor or copy()
	 * reads or writes it.
	 */
	private Collection<ProjectVO> projects;
	
	private ArrayList<ValueStreamVO> valueStreamList;
	
	private String projectCSV;
	
	/**
	 * Independent of valueStreamPk, and no constructor or copy() sets it or isDelete, so both stay
	 * null until their setters run.
	 */
	private Long deleteValueStreamPk;
	
	private Boolean isDelete;
	
	private Collection projectList;
	
	private EntityCustomFieldVO entityCustomFieldVO;
	
	private List linkedProjectIdList;
	
	private Long userPk;
	
	private ValueStreamMasterDataVO valueStreamMasterData;
	
	private Map customFieldDataVOMap;
	
	/**
	 * Each element is an untyped Object[] row, so readers must know the position of each value in
	 * the row.
	 */
	private List<Object[]> latestRelease;
	
	/**
	 * The explicit nulls match Java's defaults, and every field not listed here is null too.
	 */
	public ValueStreamVO() {
		this.valueStreamPk = null;		
		this.name = null;
		this.description = null;		
		this.projectList = null;
		this.entityCustomFieldVO = null;
	}

	/**
	 * Stores the given references without copying them, so later changes to projectList or
	 * entityCustomFieldVO through the caller's objects show up here.
	 */
	public ValueStreamVO(Long valueStreamPk, String name, String description,String projectCSV,Collection projectList,
			EntityCustomFieldVO entityCustomFieldVO) {
		this.valueStreamPk = valueStreamPk;		
		this.name = name;
		this.description = description;
		this.projectCSV = projectCSV;
		this.projectList = projectList;
		this.entityCustomFieldVO = entityCustomFieldVO;
	}
	

	/**
	 * A null argument throws NullPointerException at the first getter call. The result shares
	 * projectList and entityCustomFieldVO with the source and leaves the other fields null.
	 */
	public ValueStreamVO(ValueStreamVO valueStreamVO) {
		this(valueStreamVO.getValueStreamPk(), valueStreamVO.getName(), valueStreamVO.getDescription(),
				valueStreamVO.getProjectCSV(),valueStreamVO.getProjectList(),valueStreamVO.getEntityCustomFieldVO());
	}

	/**
	 * A null argument is ignored here, unlike in the copy constructor. Fields outside the six
	 * copied ones keep their current values instead of being cleared. For example, a userPk of 5
	 * stays 5 after the copy.
	 */
	public void copy(ValueStreamVO valueStreamVO) {
		if (valueStreamVO != null) {
			this.setValueStreamPk(valueStreamVO.getValueStreamPk());		
			this.setName(valueStreamVO.getName());
			this.setDescription(valueStreamVO.getDescription());		
			this.setProjectCSV(valueStreamVO.getProjectCSV());
			this.setProjectList(valueStreamVO.getProjectList());
			this.setEntityCustomFieldVO(valueStreamVO.getEntityCustomFieldVO());
		}
	}
	
	public Long getValueStreamPk() {
		return valueStreamPk;
	}

	public void setValueStreamPk(Long valueStreamPk) {
		this.valueStreamPk = valueStreamPk;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Collection<ProjectVO> getProjects() {
		return projects;
	}

	public void setProjects(Collection<ProjectVO> projects) {
		this.projects = projects;
	}

	public ArrayList<ValueStreamVO> getValueStreamList() {
		return valueStreamList;
	}

	public void setValueStreamList(ArrayList<ValueStreamVO> valueStreamList) {
		this.valueStreamList = valueStreamList;
	}


	public String getProjectCSV() {
		return projectCSV;
	}

	public void setProjectCSV(String projectCSV) {
		this.projectCSV = projectCSV;
	}

	public Long getDeleteValueStreamPk() {
		return deleteValueStreamPk;
	}

	public void setDeleteValueStreamPk(Long deleteValueStreamPk) {
		this.deleteValueStreamPk = deleteValueStreamPk;
	}

	public Boolean getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Boolean isDelete) {
		this.isDelete = isDelete;
	}

	/**
	 * The raw type means element types are not checked at compile time.
	 */
	public Collection getProjectList() {
		return projectList;
	}

	public void setProjectList(Collection projectList) {
		this.projectList = projectList;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	public List getLinkedProjectIdList() {
		return linkedProjectIdList;
	}

	public void setLinkedProjectIdList(List linkedProjectIdList) {
		this.linkedProjectIdList = linkedProjectIdList;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public ValueStreamMasterDataVO getValueStreamMasterData() {
		return valueStreamMasterData;
	}

	public void setValueStreamMasterData(
			ValueStreamMasterDataVO valueStreamMasterData) {
		this.valueStreamMasterData = valueStreamMasterData;
	}

	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public List<Object[]> getLatestRelease() {
		return latestRelease;
	}

	public void setLatestRelease(List<Object[]> latestRelease) {
		this.latestRelease = latestRelease;
	}
	
	
}
