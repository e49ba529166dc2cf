/*
 * Bundles the reference data for one portfolio backlog: who is asking and in which project, the
 * allowed statuses and item types, and for each rated attribute (estimate, business value, risk
 * score, category, time criticality) a value list plus units, type and input-type strings. It also
 * holds related backlog types and several maps keyed by value stream. Every property is a plain
 * getter and setter with no validation or defaults, so anything never set stays null. The copy
 * constructor and copy() carry only the four identity fields; every other property has to be set
 * on its own afterwards.
 */
package com.tcs.stest.alm.vo.backlog.portfolio;

import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class PortfolioMasterDataVO implements Serializable {

	/**
	 * Fixed stream version; if it changes, instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 550579460266495505L;
	/**
	 * userPk, entityId, userId and projectId are the only fields the two-argument-style
	 * constructors and copy() move between instances.
	 */
	private Long userPk = null;
	private Long entityId = null;
	/**
	 * Unlike its neighbours this field has no access modifier, so classes in the same package can
	 * read and write it directly, bypassing the setter.
	 */
	String userId = null;
	private Long projectId = null;
	/**
	 * The list and map fields here are raw types, so element, key and value types are not checked
	 * at compile time; for serialization to succeed their contents must themselves be
	 * serializable.
	 */
	private List status;
	private List portfolioBlogItemTypesList;
	/**
	 * Each rated attribute follows the same shape: a List of values plus three Strings for units,
	 * type and input type (for example estimateDomainValue with estimateUnits, estimateType,
	 * estimateInputType).
	 */
	private List estimateDomainValue;
	private String estimateUnits;
	private String estimateType;
	private String estimateInputType;
	private String businessValueUnits;
	private String businessValueType;
	/**
	 * The field is named businessValueTypeInputType, but its getter and setter expose it as the
	 * businessValueInputType property.
	 */
	private String businessValueTypeInputType;
	private String riskScoreUnits;
	private String riskScoreType;
	private String riskScoreInputType;
	private List category;
	private List businessValue;
	private List riskScore;
	private String categoryUnits;
	private String categoryType;
	private String categoryInputType;
	/**
	 * Users can be held in two forms, this two-dimensional array and the projectUsers list;
	 * nothing here keeps them in step.
	 */
	private String[][] projectUsersList;
	private PortfolioBlogTypeVO parentBacklogType;
	private String childPortfolioBlogName;
	/**
	 * The field shares its name with its own type, so in the setter the parameter of that name
	 * shadows it and only the this-qualified form reaches the field.
	 */
	private EntityCustomFieldVO EntityCustomFieldVO;
	private String childPortfolioBlogNamePlural;
	private List enterpriseReleaseDataList;
	/**
	 * Unlike enterpriseReleaseDataList this list is typed, with each element an Object array whose
	 * positions are defined by whatever fills it.
	 */
	private List<Object[]> allEnterpriseReleaseDataList;
	private Collection workspaceList;
	private String timeCriticalityUnits;
	private String timeCriticalityType;
	private String timeCriticalityInputType;
	private List timeCriticality;
	private String folderName;
	private List valueStreamList;
	/**
	 * The valueStreamTo maps are raw Maps; lookups by value stream return whatever the filler
	 * stored, cast by the reader.
	 */
	private Map valueStreamToEnterpriseReleaseMap;
	private Map valueStreamToReleaseMap;
	/**
	 * Per-status limits are held in two independent maps, so a status may appear in one and not
	 * the other.
	 */
	private Map statusToWIPLimitMap;
	private Map statusToMaxWaitTimeMap;
	private String icon;
	private List initiativeList;
	private Map valueStreamToInitiativeMap;
	private Long childPortfolioBlogTypeId;
	private Collection projectList;
	private Map valueStreamToWorkspaceMap;
	/**
	 * Together with parentBacklogType and portfolioBlogType, three more PortfolioBlogTypeVO
	 * references sit here, each set independently and possibly null.
	 */
	private PortfolioBlogTypeVO themeBacklogType;
	private PortfolioBlogTypeVO parentEpicBacklogType;
	private Map valueStreamToProgramMap;
	private PortfolioBlogTypeVO portfolioBlogType;
	private String portfolioBlogTypeName;
	private List projectUsers;
	private List programsList;
	
	/**
	 * Leaves every field null, including the identity fields.
	 */
	public PortfolioMasterDataVO() {
		super();
	}

	/**
	 * Sets only the four identity fields; all lists, maps, strings and backlog types stay null.
	 */
	public PortfolioMasterDataVO(
			Long userPk, Long entityId, String userId, Long projectId) {
		super();
		this.userPk = userPk;
		this.entityId = entityId;
		this.userId = userId;
		this.projectId = projectId;
		
	}
	
	/**
	 * Reads the four identity fields from the argument, so a null argument throws
	 * NullPointerException before the delegated constructor runs.
	 */
	public PortfolioMasterDataVO (PortfolioMasterDataVO portfolioMasterDataVO) {
		this(
				portfolioMasterDataVO.getUserPk(), portfolioMasterDataVO.getEntityId(), portfolioMasterDataVO.getUserId(),  portfolioMasterDataVO.getProjectId());
	}
		
	/**
	 * A null source is ignored and this instance keeps its values; otherwise the four identity
	 * fields are overwritten, including with null where the source has null, and every other field
	 * is left untouched.
	 */
	public void copy(PortfolioMasterDataVO portfolioMasterDataVO) {
		if (portfolioMasterDataVO != null) {
			this.setUserPk(portfolioMasterDataVO.getUserPk());
			this.setEntityId(portfolioMasterDataVO.getEntityId());
			this.setUserId(portfolioMasterDataVO.getUserId());
			this.setProjectId(portfolioMasterDataVO.getProjectId());
		}
	}
	
	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public Long getEntityId() {
		return entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	

	public List getStatus() {
		return status;
	}

	public void setStatus(List status) {
		this.status = status;
	}

	public List getPortfolioBlogItemTypesList() {
		return portfolioBlogItemTypesList;
	}

	public void setPortfolioBlogItemTypesList(List portfolioBlogItemTypesList) {
		this.portfolioBlogItemTypesList = portfolioBlogItemTypesList;
	}

	public List getEstimateDomainValue() {
		return estimateDomainValue;
	}

	public void setEstimateDomainValue(List estimateDomainValue) {
		this.estimateDomainValue = estimateDomainValue;
	}

	public String getEstimateUnits() {
		return estimateUnits;
	}

	public void setEstimateUnits(String estimateUnits) {
		this.estimateUnits = estimateUnits;
	}

	public String getEstimateType() {
		return estimateType;
	}

	public void setEstimateType(String estimateType) {
		this.estimateType = estimateType;
	}

	public String getEstimateInputType() {
		return estimateInputType;
	}

	public void setEstimateInputType(String estimateInputType) {
		this.estimateInputType = estimateInputType;
	}

	public String getBusinessValueUnits() {
		return businessValueUnits;
	}

	public void setBusinessValueUnits(String businessValueUnits) {
		this.businessValueUnits = businessValueUnits;
	}

	public String getBusinessValueType() {
		return businessValueType;
	}

	public void setBusinessValueType(String businessValueType) {
		this.businessValueType = businessValueType;
	}

	/**
	 * Returns the businessValueTypeInputType field; bean-based tools see this property as
	 * businessValueInputType.
	 */
	public String getBusinessValueInputType() {
		return businessValueTypeInputType;
	}

	public void setBusinessValueInputType(String businessValueTypeInputType) {
		this.businessValueTypeInputType = businessValueTypeInputType;
	}

	public String getRiskScoreUnits() {
		return riskScoreUnits;
	}

	public void setRiskScoreUnits(String riskScoreUnits) {
		this.riskScoreUnits = riskScoreUnits;
	}

	public String getRiskScoreType() {
		return riskScoreType;
	}

	public void setRiskScoreType(String riskScoreType) {
		this.riskScoreType = riskScoreType;
	}

	public String getRiskScoreInputType() {
		return riskScoreInputType;
	}

	public void setRiskScoreInputType(String riskScoreInputType) {
		this.riskScoreInputType = riskScoreInputType;
	}

	public List getCategory() {
		return category;
	}

	public void setCategory(List category) {
		this.category = category;
	}

	public List getBusinessValue() {
		return businessValue;
	}

	public void setBusinessValue(List businessValue) {
		this.businessValue = businessValue;
	}

	public List getRiskScore() {
		return riskScore;
	}

	public void setRiskScore(List riskScore) {
		this.riskScore = riskScore;
	}

	public String getCategoryUnits() {
		return categoryUnits;
	}

	public void setCategoryUnits(String categoryUnits) {
		this.categoryUnits = categoryUnits;
	}

	public String getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public String getCategoryInputType() {
		return categoryInputType;
	}

	public void setCategoryInputType(String categoryInputType) {
		this.categoryInputType = categoryInputType;
	}

	/**
	 * Returns the stored array itself, so changes made through it are visible to this object.
	 */
	public String[][] getProjectUsersList() {
		return projectUsersList;
	}

	/**
	 * Keeps the caller's array reference without copying it.
	 */
	public void setProjectUsersList(String[][] projectUsersList) {
		this.projectUsersList = projectUsersList;
	}

	public PortfolioBlogTypeVO getParentBacklogType() {
		return parentBacklogType;
	}

	public void setParentBacklogType(PortfolioBlogTypeVO parentBacklogType) {
		this.parentBacklogType = parentBacklogType;
	}

	public String getChildPortfolioBlogName() {
		return childPortfolioBlogName;
	}

	public void setChildPortfolioBlogName(String childPortfolioBlogName) {
		this.childPortfolioBlogName = childPortfolioBlogName;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return EntityCustomFieldVO;
	}

	/**
	 * Assignment must use this because the parameter name hides the field of the same name.
	 */
	public void setEntityCustomFieldVO(EntityCustomFieldVO EntityCustomFieldVO) {
		this.EntityCustomFieldVO = EntityCustomFieldVO;
	}

	public String getChildPortfolioBlogNamePlural() {
		return childPortfolioBlogNamePlural;
	}

	public void setChildPortfolioBlogNamePlural(String childPortfolioBlogNamePlural) {
		this.childPortfolioBlogNamePlural = childPortfolioBlogNamePlural;
	}

	public List getEnterpriseReleaseDataList() {
		return enterpriseReleaseDataList;
	}
	
	/**
	 * Each Object array keeps the position layout its producer used; nothing here checks lengths
	 * or element types.
	 */
	public List<Object[]> getAllEnterpriseReleaseDataList() {
		return allEnterpriseReleaseDataList;
	}
	
	/**
	 * Stores the list reference as given, with no copy.
	 */
	public void setAllEnterpriseReleaseDataList(List<Object[]> allEnterpriseReleaseDataList) {
		this.allEnterpriseReleaseDataList = allEnterpriseReleaseDataList;
	}

	public void setEnterpriseReleaseDataList(List enterpriseReleaseDataList) {
		this.enterpriseReleaseDataList = enterpriseReleaseDataList;
	}

	public Collection getWorkspaceList() {
		return workspaceList;
	}

	public void setWorkspaceList(Collection workspaceList) {
		this.workspaceList = workspaceList;
	}

	public String getTimeCriticalityUnits() {
		return timeCriticalityUnits;
	}

	public void setTimeCriticalityUnits(String timeCriticalityUnits) {
		this.timeCriticalityUnits = timeCriticalityUnits;
	}

	public String getTimeCriticalityType() {
		return timeCriticalityType;
	}

	public void setTimeCriticalityType(String timeCriticalityType) {
		this.timeCriticalityType = timeCriticalityType;
	}

	public String getTimeCriticalityInputType() {
		return timeCriticalityInputType;
	}

	public void setTimeCriticalityInputType(String timeCriticalityInputType) {
		this.timeCriticalityInputType = timeCriticalityInputType;
	}

	public List getTimeCriticality() {
		return timeCriticality;
	}

	public void setTimeCriticality(List timeCriticality) {
		this.timeCriticality = timeCriticality;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public List getValueStreamList() {
		return valueStreamList;
	}

	public void setValueStreamList(List valueStreamList) {
		this.valueStreamList = valueStreamList;
	}

	public Map getValueStreamToEnterpriseReleaseMap() {
		return valueStreamToEnterpriseReleaseMap;
	}

	public void setValueStreamToEnterpriseReleaseMap(
			Map valueStreamToEnterpriseReleaseMap) {
		this.valueStreamToEnterpriseReleaseMap = valueStreamToEnterpriseReleaseMap;
	}

	public Map getValueStreamToReleaseMap() {
		return valueStreamToReleaseMap;
	}

	public void setValueStreamToReleaseMap(Map valueStreamToReleaseMap) {
		this.valueStreamToReleaseMap = valueStreamToReleaseMap;
	}

	/**
	 * Raw map, so keys and values come back as Object and must be cast by the caller.
	 */
	public Map getStatusToWIPLimitMap() {
		return statusToWIPLimitMap;
	}

	public void setStatusToWIPLimitMap(Map statusToWIPLimitMap) {
		this.statusToWIPLimitMap = statusToWIPLimitMap;
	}
	
	/**
	 * Independent of the WIP-limit map; nothing forces the two to share keys.
	 */
	public Map getStatusToMaxWaitTimeMap() {
		return statusToMaxWaitTimeMap;
	}

	public void setStatusToMaxWaitTimeMap(Map statusToMaxWaitTimeMap) {
		this.statusToMaxWaitTimeMap = statusToMaxWaitTimeMap;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List getInitiativeList() {
		return initiativeList;
	}

	public void setInitiativeList(List initiativeList) {
		this.initiativeList = initiativeList;
	}

	public Map getValueStreamToInitiativeMap() {
		return valueStreamToInitiativeMap;
	}

	public void setValueStreamToInitiativeMap(Map valueStreamToInitiativeMap) {
		this.valueStreamToInitiativeMap = valueStreamToInitiativeMap;
	}

	/**
	 * Wrapper type, so it stays null until set and unboxing it unset throws NullPointerException.
	 */
	public Long getChildPortfolioBlogTypeId() {
		return childPortfolioBlogTypeId;
	}

	public void setChildPortfolioBlogTypeId(Long childPortfolioBlogTypeId) {
		this.childPortfolioBlogTypeId = childPortfolioBlogTypeId;
	}

	public Collection getProjectList() {
		return projectList;
	}

	public void setProjectList(Collection projectList) {
		this.projectList = projectList;
	}

	public Map getValueStreamToWorkspaceMap() {
		return valueStreamToWorkspaceMap;
	}

	public void setValueStreamToWorkspaceMap(Map valueStreamToWorkspaceMap) {
		this.valueStreamToWorkspaceMap = valueStreamToWorkspaceMap;
	}

	public PortfolioBlogTypeVO getThemeBacklogType() {
		return themeBacklogType;
	}

	public void setThemeBacklogType(PortfolioBlogTypeVO themeBacklogType) {
		this.themeBacklogType = themeBacklogType;
	}

	public PortfolioBlogTypeVO getParentEpicBacklogType() {
		return parentEpicBacklogType;
	}

	public void setParentEpicBacklogType(PortfolioBlogTypeVO parentEpicBacklogType) {
		this.parentEpicBacklogType = parentEpicBacklogType;
	}

	public Map getValueStreamToProgramMap() {
		return valueStreamToProgramMap;
	}

	public void setValueStreamToProgramMap(Map valueStreamToProgramMap) {
		this.valueStreamToProgramMap = valueStreamToProgramMap;
	}

	public PortfolioBlogTypeVO getPortfolioBlogType() {
		return portfolioBlogType;
	}

	public void setPortfolioBlogType(PortfolioBlogTypeVO portfolioBlogType) {
		this.portfolioBlogType = portfolioBlogType;
	}

	public String getPortfolioBlogTypeName() {
		return portfolioBlogTypeName;
	}

	public void setPortfolioBlogTypeName(String portfolioBlogTypeName) {
		this.portfolioBlogTypeName = portfolioBlogTypeName;
	}

	/**
	 * Separate from projectUsersList; each is filled on its own.
	 */
	public List getProjectUsers() {
		return projectUsers;
	}

	public void setProjectUsers(List projectUsers) {
		this.projectUsers = projectUsers;
	}

	public List getProgramsList() {
		return programsList;
	}

	public void setProgramsList(List programsList) {
		this.programsList = programsList;
	}

	
}
