/*
 * Holds one test configuration as a serializable data object. It carries identity and project,
 * option maps, role and group CSV strings, run and resource flags, version and check-out state,
 * paging values, and clone and tab settings. Constructors and setters store values as given, and
 * getters return them unchanged; nothing is validated or derived. The five booleans draftedByMe,
 * checkedIn, checkedOutByOthers, checkedOutByMe and updateConfig are also public, so callers can
 * skip their accessors. The two field constructors, the copy constructor and copy() each set the
 * same six fields: id, option map, description, project id, name and setup flag.
 */
package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TestConfigVO implements Serializable{

	/**
	 * Fixed so that serialized instances still load after compatible edits to the class; changing
	 * it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -5780874746706569412L;
	private Long id;
	/**
	 * Raw Map: no key or value types are enforced, so readers must cast entries, and any object
	 * may be put in. For serialization to succeed, the map and its contents must be serializable.
	 */
	private Map configOptionsMap;
	/**
	 * Kept as one comma-separated string; nothing in this class splits or checks it, and the same
	 * holds for groupIdCsv and runTimeConfigCSV.
	 */
	private String roleIdCsv;
	private String groupIdCsv;
	private String description;
	/**
	 * A non-transient field, so serializing this object also serializes the referenced
	 * DomainValueVO, which must therefore be serializable.
	 */
	private DomainValueVO automationTypeVO;
	private Long projectId;
	private String name;
	private Long userPk;
	private String userId;
	private List configVariableList;
	 
	/**
	 * The Boolean wrapper flags from here through checkInFlag start as null unless set. A caller
	 * that unboxes one in a condition, such as if (vo.getEditFlag()), throws NullPointerException
	 * when it was never assigned.
	 */
	private Boolean setupResourcesFlag;
	private Boolean raftConfigFlag;
	private Long dataSetId;
	private String runTimeConfigCSV;
	private String testData;
	private Boolean recoveryScenarioFlag ;
	private Boolean editFlag;
	private Boolean projectLibraryFlag ;
	private Boolean objectRepositoryFlag ;
	private Boolean checkInFlag;
	private Map fixedConfigOptionsMap;
	private Long versionId;
	private String versionNo;
	private String createdBy;
	private String lastUpdatedOnString;
	/**
	 * Reached only through getTestConfigId and setTestConfigId, so bean tools see this value under
	 * the property name testConfigId, not configId.
	 */
	private String configId;
	/**
	 * Public and primitive: these start false, and any code can change them directly without going
	 * through the setters.
	 */
	public boolean draftedByMe;
	public boolean checkedIn;
	public boolean checkedOutByOthers;
	public boolean checkedOutByMe;
	public boolean updateConfig;
	/**
	 * Integer, not int, so both paging values are null until a caller sets them.
	 */
	private Integer pageSize;
	private Integer startIndex;
	/**
	 * Primitive, so these three flags default to false and can never be null, unlike the Boolean
	 * flags above.
	 */
	private boolean privateConfigFlag; 
	private boolean privateCloneFlag;
	private boolean cloneFlag;
	private Long srcVersionId;
	private Long teamId;  
	private String teamName; 
	private String tabType;
	private String cloneToTabType;
	
	/**
	 * Every other reference field also starts null and every primitive boolean false, so this
	 * leaves the object fully unset.
	 */
	public TestConfigVO() {
		super();
		this.id = null;
		this.configOptionsMap = null;
		this.description = null;
		this.projectId = null;
		this.name = null;
		this.setupResourcesFlag = null;
	}
	
	/**
	 * Only these six fields are assigned; all others keep their default null or false.
	 */
	public TestConfigVO(Long id, Map configOptionsMap, String description, Long projectId, String name, Boolean setupResourcesFlag) {
		super();
		this.id = id;
		this.configOptionsMap = configOptionsMap;
		this.description = description;
		this.projectId = projectId;
		this.name = name;
		this.setupResourcesFlag = setupResourcesFlag;
	}

	/**
	 * This constructor copies the argument bean properties into this bean.
	 *
	 * @param otherBean the bean to copy.
	 */
	public TestConfigVO(final TestConfigVO otherBean) {
	    // A null otherBean throws NullPointerException here, unlike copy(). The option map is
	    // passed by reference, so a change to the map made through either object shows in both.
	    this(otherBean.getId(), otherBean.getConfigOptionsMap(), otherBean.getDescription(), otherBean.getProjectId(), otherBean.getName(), otherBean.getSetupResourcesFlag());
	}

	/**
	 * This method copies other bean's properties to this bean.  This method can be used instead
	 * of the copy constructor when needed.
	 *
	 * @param otherBean bean with properties to copy.
	 */
	public void copy(final TestConfigVO otherBean) {
	    // On null, nothing happens. Only the six listed fields are overwritten. For example,
	    // copying into an instance whose versionId is 7 leaves versionId at 7, whatever the source
	    // holds.
	    if (otherBean != null) {
		setId(otherBean.getId());
		setConfigOptionsMap(otherBean.getConfigOptionsMap());
		setDescription(otherBean.getDescription());
		setProjectId(otherBean.getProjectId());
		setName(otherBean.getName());
		setSetupResourcesFlag(otherBean.getSetupResourcesFlag());
	    }
	}

	/**
	 * Returns the Id for this TestConfig
	 *
	 * @return Long - the TestConfig Id.
	 */
	public Long getId() {
	    return id;
	}

	/**
	 * Sets the id for this TestConfig
	 *
	 * @param id - the TestConfig id.
	 */
	public void setId(Long id) {
	    this.id = id;
	}

	/**
	 * Returns the stored map itself, so changes a caller makes to it change this object's options.
	 */
	public Map getConfigOptionsMap() {
	    return configOptionsMap;
	}

	public void setConfigOptionsMap(Map configOptionsMap) {
	    this.configOptionsMap = configOptionsMap;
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
	
	public String getDescription() {
	    return description;
	}

	public void setDescription(String description) {
	    this.description = description;
	}
	
	public DomainValueVO getAutomationTypeVO() {
		return automationTypeVO;
	}


	public void setAutomationTypeVO(DomainValueVO automationType) {
		this.automationTypeVO = automationType;
	}

	
	public Long getProjectId() {
	    return projectId;
	}

	public void setProjectId(Long projectId) {
	    this.projectId = projectId;
	}

	
	public String getName() {
	    return this.name;
	}

	public void setName(String name) {
	    this.name = name;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}
	
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
	public List getConfigVariableList() {
		return configVariableList;
	}

	public void setConfigVariableList(List configVariableList) {
		this.configVariableList = configVariableList;
	}
	
	
	/**
	 * May return null: the default constructor and copy() from a source without the flag both
	 * leave it unset.
	 */
	public Boolean getSetupResourcesFlag() {
		return setupResourcesFlag;
	}

	public void setSetupResourcesFlag(Boolean setupResourcesFlag) {
		this.setupResourcesFlag = setupResourcesFlag;
	}

	
	public Boolean getRaftConfigFlag() {
		return raftConfigFlag;
	}

	public void setRaftConfigFlag(Boolean raftConfigFlag) {
		this.raftConfigFlag = raftConfigFlag;
	}

	
	public Long getDataSetId() {
		return dataSetId;
	}

	public void setDataSetId(Long dataSetId) {
		this.dataSetId = dataSetId;
	}

	
	public String getRunTimeConfigCSV() {
		return runTimeConfigCSV;
	}

	public void setRunTimeConfigCSV(String runTimeConfigCSV) {
		this.runTimeConfigCSV = runTimeConfigCSV;
	}

	
	public String getTestData() {
		return testData;
	}

	public void setTestData(String testData) {
		this.testData = testData;
	}


	public Boolean getRecoveryScenarioFlag() {
		return recoveryScenarioFlag;
	}

	public void setRecoveryScenarioFlag(Boolean recoveryScenarioFlag) {
		this.recoveryScenarioFlag = recoveryScenarioFlag;
	}

	
	public Boolean getEditFlag() {
		return editFlag;
	}

	public void setEditFlag(Boolean editFlag) {
		this.editFlag = editFlag;
	}

	public Boolean getProjectLibraryFlag() {
		return projectLibraryFlag;
	}

	public void setProjectLibraryFlag(Boolean projectLibraryFlag) {
		this.projectLibraryFlag = projectLibraryFlag;
	}

	public Boolean getObjectRepositoryFlag() {
		return objectRepositoryFlag;
	}

	public void setObjectRepositoryFlag(Boolean objectRepositoryFlag) {
		this.objectRepositoryFlag = objectRepositoryFlag;
	}

	public Boolean getCheckInFlag() {
		return checkInFlag;
	}

	public void setCheckInFlag(Boolean checkInFlag) {
		this.checkInFlag = checkInFlag;
	}

	public Map getFixedConfigOptionsMap() {
		return fixedConfigOptionsMap;
	}

	public void setFixedConfigOptionsMap(Map fixedConfigOptionsMap) {
		this.fixedConfigOptionsMap = fixedConfigOptionsMap;
	}

	public Long getVersionId() {
		return versionId;
	}

	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	
	public String getCreatedBy() {
	    return createdBy;
	}

	public void setCreatedBy(String createdBy) {
	    this.createdBy = createdBy;
	}
	public String getLastUpdatedOnString() {
		return lastUpdatedOnString;
	}

	public void setLastUpdatedOnString(String lastUpdatedOnString) {
		this.lastUpdatedOnString = lastUpdatedOnString;
	}

	/**
	 * Backed by the configId field; the differing accessor name is the property name callers and
	 * bean tools must use.
	 */
	public String getTestConfigId() {
		return configId;
	}

	public void setTestConfigId(String configId) {
		this.configId = configId;
	}

	/**
	 * The same value can also be read from the public field draftedByMe directly.
	 */
	public boolean isDraftedByMe() {
		return draftedByMe;
	}

	public void setDraftedByMe(boolean draftedByMe) {
		this.draftedByMe = draftedByMe;
	}

	public boolean isCheckedIn() {
		return checkedIn;
	}

	public void setCheckedIn(boolean checkedIn) {
		this.checkedIn = checkedIn;
	}

	public boolean isCheckedOutByOthers() {
		return checkedOutByOthers;
	}

	public void setCheckedOutByOthers(boolean checkedOutByOthers) {
		this.checkedOutByOthers = checkedOutByOthers;
	}

	public boolean isCheckedOutByMe() {
		return checkedOutByMe;
	}

	public void setCheckedOutByMe(boolean checkedOutByMe) {
		this.checkedOutByMe = checkedOutByMe;
	}
	
	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public void setUpdateConfig(boolean updateConfig) {
		this.updateConfig = updateConfig;
	}

	public boolean isUpdateConfig() {
		return updateConfig;
	}
	
	/**
	 * Uses the get prefix on a primitive boolean, so the JavaBeans property name is
	 * privateConfigFlag; privateCloneFlag and cloneFlag follow the same pattern.
	 */
	public boolean getPrivateConfigFlag() {
		return privateConfigFlag;
	}

	public void setPrivateConfigFlag(boolean privateConfigFlag) {
		this.privateConfigFlag = privateConfigFlag;
	}

	public boolean getPrivateCloneFlag() {
		return privateCloneFlag;
	}

	public void setPrivateCloneFlag(boolean privateCloneFlag) {
		this.privateCloneFlag = privateCloneFlag;
	}

	public boolean getCloneFlag() {
		return cloneFlag;
	}

	public void setCloneFlag(boolean cloneFlag) {
		this.cloneFlag = cloneFlag;
	}

	public Long getSrcVersionId() {
		return srcVersionId;
	}

	public void setSrcVersionId(Long srcVersionId) {
		this.srcVersionId = srcVersionId;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	/**
	 * @return the tabType
	 */
	public String getTabType() {
		return tabType;
	}

	/**
	 * @param tabType the tabType to set
	 */
	public void setTabType(String tabType) {
		this.tabType = tabType;
	}

	/**
	 * @return the cloneToTabType
	 */
	public String getCloneToTabType() {
		return cloneToTabType;
	}

	/**
	 * @param cloneToTabType the cloneToTabType to set
	 */
	public void setCloneToTabType(String cloneToTabType) {
		this.cloneToTabType = cloneToTabType;
	}

		
}
