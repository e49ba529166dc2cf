/*
 * Holds one build's data: id, name and sequence, parent release and phase, test start and end
 * dates with their string forms, linked requirement, found-defect, fixed-defect and activity
 * collections, CSV strings for requirement and defect changes, CRUD and admin flags, and query,
 * search, import and repository values. Apart from accessors it has three constructors and copy(),
 * and these move only ten fields: the three linked collections, sequenceId, activities, releaseVO,
 * id, name and the two test dates. The transfer shares references, so collections, the release and
 * Timestamps end up held by both beans. Every other field starts at its Java default and must be
 * set through its own setter.
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Map;

public class BuildVO implements Serializable{

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize. The
	 * raw collections and maps must also hold only serializable objects for serialization to
	 * succeed.
	 */
	private static final long serialVersionUID = -3260925623279684267L;
	
	/**
	 * These text forms are kept apart from the Timestamp fields testStartDt and testEndDt; no
	 * method here converts between them, so whoever sets one of a pair must keep the other in
	 * step.
	 */
	private String startDateString;
	private String endDateString;
	private String statusDV;
	
	private String description;
	private String permFlag;
	/**
	 * These are raw collections, so element types are not checked at compile time and a wrong
	 * element type surfaces only where a caller casts it.
	 */
	private java.util.Collection requirementsList;
	private java.util.Collection foundDefectsList;
	private java.util.Collection fixedDefectsList;
	/**
	 * These five permission flags default to false, and neither the copy constructor nor copy()
	 * carries them over.
	 */
	private boolean create;
	private boolean read;
	private boolean update;
	private boolean delete;
	private boolean admin;
	private Long pathMapFk;
	private Integer sequenceId;
	private java.util.Collection activities;
	private ReleaseVO releaseVO;
	private PhaseVO phaseVO;
	private Long id;
	private String name;
	private Long count;
	private ALMQueryVO queryVO;
	/**
	 * The CSV fields hold comma-separated values as plain strings; nothing here parses or
	 * validates them, and copy() carries none of them over.
	 */
	private String newRequirementsCSV;
	private String modRequirementsCSV;
	private String removeRequirementCSV;
	private String defectCSV;
	private String removeDefectCSV;
	private  String parentModRequirementsCSV;
	
	private Timestamp testStartDt;
	private Timestamp testEndDt;
	
	private boolean nullFixedInBuild;
	private boolean manageBuildParam;	
	
	//Search keyword to filter the builds list
	private String keyword;
	private Map requirementBaselineMap;
	private PermissionVO rbacPermission;
	private String buildDateStr;	
	private String statusDomainId;
	private String connectionId;
	private String currentName;
	/**
	 * Read through isBacklogPlanning() and written through setBacklogPlanning(), so bean tools see
	 * this property as backlogPlanning.
	 */
	private boolean isBacklogPlanning;
	
	/**
	 * Public, so it can be read or replaced directly as well as through getErrorMap and
	 * setErrorMap.
	 */
	public Map errorMap;
	/**
	 * Exposed as the bean property excelImport through isExcelImport() and setExcelImport().
	 */
	private boolean isExcelImport;
	private String repoTagUrl;
	private String repoRevisionNo;
	private Long totalEstimate;
	private String linkIdList;
	
	public String getLinkIdList() {
		return linkIdList;
	}

	public void setLinkIdList(String linkIdList) {
		this.linkIdList = linkIdList;
	}

	/**
	 * Explicitly nulls only seven fields, but every other reference field is null and every
	 * boolean is false by default. A new bean therefore has no identity, no dates and no
	 * permissions.
	 */
	public BuildVO()
 	{
		requirementsList = null;
		foundDefectsList   = null;
		fixedDefectsList = null;
		
		sequenceId = null;
		activities = null;
		releaseVO = null;
		
		id    = null;
		name = null;
 	}
	
	
	/**
	 * Fills the ten fields that copying moves; the permission flags, CSV strings, phaseVO and the
	 * remaining fields stay at their defaults.
	 */
	public BuildVO( java.util.Collection requirementsList, 
				   java.util.Collection foundDefectsList, 
				   java.util.Collection fixedDefectsList, 
				   Integer sequenceId, 
				   java.util.Collection activities, 
				   ReleaseVO releaseVO, 
				   Long id,
				    String name ,
					Timestamp testStartDt,
					Timestamp testEndDt) 
	{
		this.requirementsList = requirementsList;
		this.foundDefectsList   = foundDefectsList;
		this.fixedDefectsList = fixedDefectsList;
		
		this.sequenceId = sequenceId;
		this.activities = activities;
		this.releaseVO = releaseVO;
		
		this.id    = id;
		this.name  = name;
		this.testStartDt = testStartDt;
		this.testEndDt = testEndDt;

	}
	
	
	public BuildVO(BuildVO otherBean)
	{
		// Delegates to the ten-argument constructor, so otherBean must be non-null or a
		// NullPointerException is thrown. The collections, releaseVO and Timestamps are shared
		// with otherBean, not duplicated.
		this(otherBean.getRequirementsList(),
			otherBean.getFoundDefectsList(),
			otherBean.getFixedDefectsList(),
			otherBean.getSequenceId(),
			otherBean.getActivities(),
			otherBean.getReleaseVO(),
			otherBean.getId(),
			otherBean.getName(),
			otherBean.getTestStartDt(),
			otherBean.getTestEndDt());
	}
	
	/**
	 * Overwrites the same ten fields as the copy constructor, including with nulls, and leaves
	 * this bean untouched when otherBean is null. Description, flags, CSVs and the other fields
	 * keep this bean's own values.
	 */
	public void copy(BuildVO otherBean)
	{
		if(otherBean!= null)
		{
			// Only the collection reference is taken, so adding an element through either bean
			// changes what both see.
			setRequirementsList(otherBean.getRequirementsList());
			setFoundDefectsList(otherBean.getFoundDefectsList());
			setFixedDefectsList(otherBean.getFixedDefectsList());
			setSequenceId(otherBean.getSequenceId());
			setActivities(otherBean.getActivities());
			setReleaseVO(otherBean.getReleaseVO());
			setId(otherBean.getId());
			setName(otherBean.getName());
			// Timestamp is mutable and shared here, so calling setTime on it through one bean
			// alters the other's test dates too.
			setTestStartDt(otherBean.getTestStartDt());
			setTestEndDt(otherBean.getTestEndDt());	
		}
	}
	
	
	
	public String getStartDateString() {
		return startDateString;
	}

	public void setStartDateString(String startDateString) {
		this.startDateString = startDateString;
	}

	
	public String getEndDateString() {
		return endDateString;
	}

	public void setEndDateString(String endDateString) {
		this.endDateString = endDateString;
	}

	public String getStatusDV() {
		return statusDV;
	}

	public void setStatusDV(String statusDV) {
		this.statusDV = statusDV;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPermFlag() {
		return permFlag;
	}

	public void setPermFlag(String permFlag) {
		this.permFlag = permFlag;
	}
	
	
	
	
	/**
	 * requirementsList
	 */
	
	public java.util.Collection getRequirementsList() {
		return requirementsList;
	}
	
	public void setRequirementsList(java.util.Collection requirementsList) {
		// Stores the caller's collection itself, so later changes to that collection show through
		// getRequirementsList().
		this.requirementsList = requirementsList;
	}
		
	/**
	 * foundDefectsList
	 */
	
	public java.util.Collection getFoundDefectsList() {
		return foundDefectsList;
	}
	
	public void setFoundDefectsList(java.util.Collection foundDefectsList) {
		this.foundDefectsList = foundDefectsList;
	}
		/**
		 * JavaBeans introspection accepts get as well as is for boolean getters, so this method
		 * still exposes a create property.
		 */
		public boolean getCreate() {
		return create;
	}
	
	public void setCreate(boolean create) {
		this.create = create;
	}
		
	/**
	 * read
	 */
	public boolean getRead() {
		return read;
	}
	
	public void setRead(boolean read) {
		this.read = read;
	}
		
	/**
	 * update
	 */
	public boolean getUpdate() {
		return update;
	}
	
	public void setUpdate(boolean update) {
		this.update = update;
	}
		
	/**
	 * delete
	 */
	public boolean getDelete() {
		return delete;
	}
	
	public void setDelete(boolean delete) {
		this.delete = delete;
	}
		
	/**
	 * admin
	 */
	public boolean getAdmin() {
		return admin;
	}
	
	public void setAdmin(boolean admin) {
		this.admin = admin;
	}
		
	/**
	 * pathMapFk
	 */
	public Long getPathMapFk() {
		return pathMapFk;
	}
	
	public void setPathMapFk(Long pathMapFk) {
		this.pathMapFk = pathMapFk;
	}
		
	/**
	 * fixedDefectsList
	 */
	
	public java.util.Collection getFixedDefectsList() {
		return fixedDefectsList;
	}
	
	public void setFixedDefectsList(java.util.Collection fixedDefectsList) {
		this.fixedDefectsList = fixedDefectsList;
	}
		
	/**
	 * sequenceId
	 */
	public Integer getSequenceId() {
		return sequenceId;
	}
	
	public void setSequenceId(Integer sequenceId) {
		this.sequenceId = sequenceId;
	}
		
	/**
	 * activities
	 */
	
	public java.util.Collection getActivities() {
		return activities;
	}
	
	public void setActivities(java.util.Collection activities) {
		this.activities = activities;
	}
		
	/**
	 * releaseVO
	 */
	
	public ReleaseVO getReleaseVO() {
		return releaseVO;
	}
	
	public void setReleaseVO(ReleaseVO releaseVO) {
		// Replaces only the reference. copy() and the copy constructor move releaseVO but not
		// phaseVO.
		this.releaseVO = releaseVO;
	}
		
	/**
	 * phaseVO
	 */
	
	public PhaseVO getPhaseVO() {
		return phaseVO;
	}
	
	public void setPhaseVO(PhaseVO phaseVO) {
		this.phaseVO = phaseVO;
	}
		
	/**
	 * id
	 */
	public Long getId() {
		return id;

	}
	
	public void setId(Long id) {
		this.id = id;
	}
		
	/**
	 * name
	 */
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the count
	 */
	public Long getCount() {
		// This is a boxed Long, so it is null until set, and unboxing it to long without a check
		// throws NullPointerException.
		return count;
	}
	/**
	 * @param count the count to set
	 */
	public void setCount(Long count) {
		this.count = count;
	}
	/**
	 * @return the queryVO
	 */
	public ALMQueryVO getQueryVO() {
		return queryVO;
	}
	/**
	 * @param queryVO the queryVO to set
	 */
	public void setQueryVO(ALMQueryVO queryVO) {
		this.queryVO = queryVO;
	}

	/**
	 * @return the newRequirementsCSV
	 */
	public String getNewRequirementsCSV() {
		return newRequirementsCSV;
	}


	/**
	 * @param newRequirementsCSV the newRequirementsCSV to set
	 */
	public void setNewRequirementsCSV(String newRequirementsCSV) {
		this.newRequirementsCSV = newRequirementsCSV;
	}

	
	public String getModRequirementsCSV() {
		return modRequirementsCSV;
	}

	public void setModRequirementsCSV(String modRequirementsCSV) {
		this.modRequirementsCSV = modRequirementsCSV;
	}
	public  String getParentModRequirementsCSV() {
		return parentModRequirementsCSV;
	}


	public void setParentModRequirementsCSV( String parentModRequirementsCSV) {
		this.parentModRequirementsCSV = parentModRequirementsCSV;
	}

	public String getDefectCSV() {
		return defectCSV;
	}


	public void setDefectCSV(String defectCSV) {
		this.defectCSV = defectCSV;
	}
	
	public String getRemoveDefectCSV() {
		return removeDefectCSV;
	}


	public void setRemoveDefectCSV(String removeDefectCSV) {
		this.removeDefectCSV = removeDefectCSV;
	}
	
	public String getRemoveRequirementCSV() {
		return removeRequirementCSV;
	}


	public void setRemoveRequirementCSV(String removeRequirementCSV) {
		this.removeRequirementCSV = removeRequirementCSV;
	}

	/**
	 * @return the testStartDt
	 */
	public Timestamp getTestStartDt() {
		return testStartDt;
	}


	/**
	 * @param testStartDt the testStartDt to set
	 */
	public  void setTestStartDt(Timestamp testStartDt) {
		this.testStartDt = testStartDt;
	}


	/**
	 * @return the testEndDt
	 */
	public Timestamp getTestEndDt() {
		return testEndDt;
	}


	/**
	 * @param testEndDt the testEndDt to set
	 */
	public void setTestEndDt(Timestamp testEndDt) {
		this.testEndDt = testEndDt;
	}

	/**
	 * @return the nullFixedInBuild
	 */
	public boolean getNullFixedInBuild() {
		// Defaults to false, and copy() does not carry it over.
		return nullFixedInBuild;
	}


	/**
	 * @param nullFixedInBuild the nullFixedInBuild to set
	 */
	public void setNullFixedInBuild(boolean nullFixedInBuild) {
		this.nullFixedInBuild = nullFixedInBuild;
	}



	/**
	 * @return the manageBuildParam
	 */
	public boolean getManageBuildParam() {
		return manageBuildParam;
	}


	/**
	 * @param manageBuildParam the manageBuildParam to set
	 */
	public void setManageBuildParam(boolean manageBuildParam) {
		this.manageBuildParam = manageBuildParam;
	}


	public String getKeyword() {
		return keyword;
	}


	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}


	public Map getRequirementBaselineMap() {
		// Returns the raw Map as stored, so callers share the same map and can modify it.
		return requirementBaselineMap;
	}


	public void setRequirementBaselineMap(Map requirementBaselineMap) {
		this.requirementBaselineMap = requirementBaselineMap;
	}


	public PermissionVO getRbacPermission() {
		// Holds the permission object separately from the five boolean flags; setting one does not
		// change the other.
		return rbacPermission;
	}


	public void setRbacPermission(PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}


	/**
	 * @return the buildDateStr
	 */
	public String getBuildDateStr() {
		return buildDateStr;
	}


	/**
	 * @param buildDateStr the buildDateStr to set
	 */
	public void setBuildDateStr(String buildDateStr) {
		this.buildDateStr = buildDateStr;
	}


	/**
	 * @return the statusDomainId
	 */
	public String getStatusDomainId() {
		return statusDomainId;
	}


	/**
	 * @param statusDomainId the statusDomainId to set
	 */
	public void setStatusDomainId(String statusDomainId) {
		this.statusDomainId = statusDomainId;
	}

	public String getConnectionId() {
		return connectionId;
	}


	public void setConnectionId(String connectionId) {
		this.connectionId = connectionId;
	}


	public String getCurrentName() {
		return currentName;
	}


	public void setCurrentName(String currentName) {
		this.currentName = currentName;
	}


	public boolean isBacklogPlanning() {
		return isBacklogPlanning;
	}


	public void setBacklogPlanning(boolean isBacklogPlanning) {
		// Only this setter makes isBacklogPlanning() return true; none of the constructors set it.
		this.isBacklogPlanning = isBacklogPlanning;
	}

	/**
	 * @return the errorMap
	 */
	public Map getErrorMap() {
		return errorMap;
	}


	/**
	 * @param errorMap the errorMap to set
	 */
	public void setErrorMap(Map errorMap) {
		this.errorMap = errorMap;
	}

	/**
	 * @return the isExcelImport
	 */
	public boolean isExcelImport() {
		return isExcelImport;
	}


	/**
	 * @param isExcelImport the isExcelImport to set
	 */
	public void setExcelImport(boolean isExcelImport) {
		this.isExcelImport = isExcelImport;
	}


	/**
	 * @return the repoTagUrl
	 */
	public String getRepoTagUrl() {
		return repoTagUrl;
	}


	/**
	 * @param repoTagUrl the repoTagUrl to set
	 */
	public void setRepoTagUrl(String repoTagUrl) {
		this.repoTagUrl = repoTagUrl;
	}


	/**
	 * @return the repoRevisionNo
	 */
	public String getRepoRevisionNo() {
		return repoRevisionNo;
	}


	/**
	 * @param repoRevisionNo the repoRevisionNo to set
	 */
	public void setRepoRevisionNo(String repoRevisionNo) {
		this.repoRevisionNo = repoRevisionNo;
	}


	public Long getTotalEstimate() {
		// This is a boxed Long, null until set, so unboxing it without a null check throws
		// NullPointerException.
		return totalEstimate;
	}


	public void setTotalEstimate(Long totalEstimate) {
		this.totalEstimate = totalEstimate;
	}

}
