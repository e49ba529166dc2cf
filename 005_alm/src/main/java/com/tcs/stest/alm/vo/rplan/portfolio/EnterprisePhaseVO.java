/*
 * Carries one enterprise phase between layers. It holds a status list, a map of custom field data,
 * a path and its id, and created, modified, actual and planned dates as strings. It also holds a
 * name, a description, ids for the phase, its release and its project, a user id, master data, an
 * update flag, a blocked flag, a custom-field VO and a query VO. The twelve-argument constructor,
 * the copy constructor and copy() all handle the same twelve values, so the other fields are
 * filled only through their setters. Every assignment is by reference, so copies share list and
 * map instances with their source.
 */
package com.tcs.stest.alm.vo.rplan.portfolio;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class EnterprisePhaseVO implements Serializable{
	
	private static final long serialVersionUID = 6390714454152061012L;
	
	/**
	 * These are raw types with no bound on element, key or value types, so readers must cast what
	 * they take out.
	 */
	private List statusList = null;
	private Map customFieldDataVOMap = null;
	
	/**
	 * Kept as a pair with pathMapFk; the constructors and copy() always move both together.
	 */
	private String path = null;
	private Long pathMapFk = null;
	
	/**
	 * Dates travel as preformatted strings, and nothing here parses or checks their format.
	 */
	private String createdOnString = null;
	private String lastModifiedOnString = null;
	private String actualEndDateString = null;
	private String actualStartDateString = null;
	private String plannedEndDateString = null;
	private String plannedStartDateString = null;
	private String name = null;
	private String description = null;
	/**
	 * userId, enterpriseReleaseId, id and masterData start as null, and no constructor or copy()
	 * touches them.
	 */
	private String userId;
	
	private Long enterpriseReleaseId;
	private Long id;
	
	private EnterprisePhaseMasterDataVO masterData;
	
	/**
	 * Sets the twelve shared fields to null, which they already are from their declarations. The
	 * remaining fields keep their default null, and isUpdate stays false.
	 */
	public EnterprisePhaseVO() {
		this.statusList = null;
		this.customFieldDataVOMap = null;
		
		this.path = null;
		this.pathMapFk = null;
		
		this.createdOnString = null;
		this.lastModifiedOnString = null;
		this.actualEndDateString = null;
		this.actualStartDateString = null;
		this.plannedEndDateString = null;
		this.plannedStartDateString = null;
		this.name = null;
		this.description = null;
	}
	
	/**
	 * Stores each argument as given. The argument order must match the copy constructor's call
	 * below, because neighbouring parameters share a type, for example four date strings in a row,
	 * and a swap would still compile.
	 */
	public EnterprisePhaseVO(List statusList, Map customFieldDataVOMap,
			String path, Long pathMapFk, String createdOnString,
			String lastModifiedOnString, String actualEndDateString,
			String actualStartDateString, String plannedEndDateString,
			String plannedStartDateString, String name, String description) {
		this.statusList = statusList;
		this.customFieldDataVOMap = customFieldDataVOMap;
		
		this.path = path;
		this.pathMapFk = pathMapFk;

		this.createdOnString = createdOnString;
		this.lastModifiedOnString = lastModifiedOnString;
		this.actualEndDateString = actualEndDateString;
		this.actualStartDateString = actualStartDateString;
		this.plannedEndDateString = plannedEndDateString;
		this.plannedStartDateString = plannedStartDateString;
		this.name = name;
		this.description = description;
	}
	
	/**
	 * A null otherBean throws NullPointerException on its first getter. Fields outside the twelve,
	 * such as id or isUpdate, start fresh rather than being copied.
	 */
	public EnterprisePhaseVO(EnterprisePhaseVO otherBean) {
		this(
				otherBean.getStatusList(),
				otherBean.getCustomFieldDataVOMap(),
				otherBean.getPath(),
				otherBean.getPathMapFk(),
				otherBean.getCreatedOnString(),
				otherBean.getLastModifiedOnString(),
				otherBean.getActualEndDateString(),
				otherBean.getActualStartDateString(),
				otherBean.getPlannedEndDateString(),
				otherBean.getPlannedStartDateString(),
				otherBean.getName(),
				otherBean.getDescription()
				);
	}


	/**
	 * Applies the same twelve fields as the copy constructor to an existing object through the
	 * setters. A null otherBean is ignored, and fields outside the twelve keep their current
	 * values.
	 */
	public void copy(EnterprisePhaseVO otherBean) {
		if(otherBean != null) {
			this.setStatusList(otherBean.getStatusList());
			this.setCustomFieldDataVOMap(otherBean.getCustomFieldDataVOMap());
			
			this.setPath(otherBean.getPath());
			this.setPathMapFk(otherBean.getPathMapFk());
			
			this.setCreatedOnString(otherBean.getCreatedOnString());
			this.setLastModifiedOnString(otherBean.getLastModifiedOnString());
			this.setActualEndDateString(otherBean.getActualEndDateString());
			this.setActualStartDateString(otherBean.getActualStartDateString());
			this.setPlannedEndDateString(otherBean.getPlannedEndDateString());
			this.setPlannedStartDateString(otherBean.getPlannedStartDateString());
			this.setName(otherBean.getName());
			this.setDescription(otherBean.getDescription());
		}
	}

	public List getStatusList() {
		return statusList;
	}

	public void setStatusList(List statusList) {
		this.statusList = statusList;
	}

	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Long getPathMapFk() {
		return pathMapFk;
	}

	public void setPathMapFk(Long pathMapFk) {
		this.pathMapFk = pathMapFk;
	}

	public String getCreatedOnString() {
		return createdOnString;
	}

	public void setCreatedOnString(String createdOnString) {
		this.createdOnString = createdOnString;
	}

	public String getLastModifiedOnString() {
		return lastModifiedOnString;
	}

	public void setLastModifiedOnString(String lastModifiedOnString) {
		this.lastModifiedOnString = lastModifiedOnString;
	}

	public String getActualEndDateString() {
		return actualEndDateString;
	}

	public void setActualEndDateString(String actualEndDateString) {
		this.actualEndDateString = actualEndDateString;
	}

	public String getActualStartDateString() {
		return actualStartDateString;
	}

	public void setActualStartDateString(String actualStartDateString) {
		this.actualStartDateString = actualStartDateString;
	}

	public String getPlannedEndDateString() {
		return plannedEndDateString;
	}

	public void setPlannedEndDateString(String plannedEndDateString) {
		this.plannedEndDateString = plannedEndDateString;
	}

	public String getPlannedStartDateString() {
		return plannedStartDateString;
	}

	public void setPlannedStartDateString(String plannedStartDateString) {
		this.plannedStartDateString = plannedStartDateString;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getEnterpriseReleaseId() {
		return enterpriseReleaseId;
	}

	public void setEnterpriseReleaseId(Long enterpriseReleaseId) {
		this.enterpriseReleaseId = enterpriseReleaseId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public EnterprisePhaseMasterDataVO getMasterData() {
		return masterData;
	}

	public void setMasterData(EnterprisePhaseMasterDataVO masterData) {
		this.masterData = masterData;
	}
	
	/**
	 * Declared after the accessors, but its initialiser still runs before any constructor body, so
	 * a new object reports false until setIsUpdate is called.
	 */
	private boolean isUpdate = false;
	
	public boolean getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	/**
	 * These four fields are set only through their setters; no constructor or copy() reads or
	 * writes them.
	 */
	private EntityCustomFieldVO EntityCustomFieldVO;
	private ALMQueryVO queryVO;
	private Long projectId;
	/**
	 * Held as a String rather than a boolean, and no values are checked here.
	 */
	private String blockedFlag;
	
	public EntityCustomFieldVO getEntityCustomFieldVO() {
	    return EntityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO EntityCustomFieldVO) {
	    this.EntityCustomFieldVO = EntityCustomFieldVO;
	}
	
	public ALMQueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(ALMQueryVO queryVO) {
		this.queryVO = queryVO;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getBlockedFlag() {
		return blockedFlag;
	}

	public void setBlockedFlag(String blockedFlag) {
		this.blockedFlag = blockedFlag;
	}
}
