/*
 * Serializable carrier for a project's data: identity, name, description, manager and status. It
 * also carries setup options, import switches, team and edition references, custom field data,
 * release lists and attached master data. Only id, name, description, projectManager and status
 * take part in construction and copying. The copy constructor builds a new object from those five,
 * and copy() overwrites those five on an existing object. All other properties move only through
 * their setters, so code that duplicates a project must set them explicitly. Reference-typed
 * values are shared, not duplicated.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ProjectVO implements Serializable {
	/**
	 * Fixed stream identifier; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = 226509430867008932L;

	/**
	 * Held as text; the class stores whatever value is given without checking it.
	 */
	private String archivedProject;

	private String description;

	private AppUserVO projectManager;

	private Long id;

	private String name;

	private DomainValueVO status;

	private Long count;

	private Long userPk;

	/**
	 * Like archivedProject and projAdminFlag, this is a flag held as a String whose content this
	 * class never checks.
	 */
	private String deleteFlag;

	/**
	 * Raw List and Collection types here and below, so elements come back as Object and need
	 * casting.
	 */
	private List userList;

	private String projAdminFlag;

	private Collection projectAdmin;

	/**
	 * The boolean options default to false until set.
	 */
	private boolean defaultSetup;

	private boolean testsImport;

	private boolean reqProjectImport;

	private String proId;

	private List releaseHierarchyList;

	private String profileId;

	private boolean loadFromProject;

	/**
	 * The class does not tie this to loadFromProject; each one must be set on its own.
	 */
	private Long sourceProjectId;

	// Custom field data
	private Map customFieldDataVOMap;
	
	//Team Id
	private Long teamId;
	
	private boolean teamWorkspace;
	private EntityCustomFieldVO entityCustomFieldVO;
	
	private boolean includePortfolioWS;
	private String editionId;
	/**
	 * Each entry is an Object array whose layout is set by the code that fills it; nothing here
	 * checks that layout.
	 */
	private List<Object[]> latestRelease;
	
	/**
	 * Nested master data object; copy() does not carry it, so a copied project does not receive
	 * it.
	 */
	private ProjectMasterDataVO projectMasterData;
	
	private DomainValueVO profileType;

	/**
	 * Leaves every field at null or false.
	 */
	public ProjectVO() {
	}

	public ProjectVO(Long id, String name, String description,
			AppUserVO projectManager, DomainValueVO status) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.projectManager = projectManager;
		this.status = status;
	}

	public ProjectVO(ProjectVO otherBean) {
		// otherBean must be non-null; the manager and status objects are shared with the source,
		// not duplicated.
		this(otherBean.getId(), otherBean.getName(), otherBean.getDescription(),
				otherBean.getProjectManager(), otherBean.getStatus());
	}

	public void copy(ProjectVO otherBean) {
		// A null source is ignored; fields outside the five copied ones keep their current values,
		// so teamId, for example, stays as it was.
		if (otherBean != null) {
			this.setDescription(otherBean.getDescription());
			this.setProjectManager(otherBean.getProjectManager());
			this.setId(otherBean.getId());
			this.setName(otherBean.getName());
			this.setStatus(otherBean.getStatus());
		}
	}

	public String getArchivedProject() {
		return this.archivedProject;
	}

	public void setArchivedProject(String archivedProject) {
		this.archivedProject = archivedProject;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AppUserVO getProjectManager() {
		return projectManager;
	}

	public void setProjectManager(AppUserVO projectManager) {
		this.projectManager = projectManager;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public List getUserList() {
		return userList;
	}

	public void setUserList(List userList) {
		this.userList = userList;
	}

	public String getProjAdminFlag() {
		return projAdminFlag;
	}

	public void setProjAdminFlag(String projAdminFlag) {
		this.projAdminFlag = projAdminFlag;
	}

	public Collection getProjectAdmin() {
		return projectAdmin;
	}

	public void setProjectAdmin(Collection projectAdmin) {
		this.projectAdmin = projectAdmin;
	}

	public boolean isDefaultSetup() {
		return defaultSetup;
	}

	public void setDefaultSetup(boolean defaultSetup) {
		this.defaultSetup = defaultSetup;
	}

	public boolean isTestsImport() {
		return testsImport;
	}

	public void setTestsImport(boolean testsImport) {
		this.testsImport = testsImport;
	}

	public boolean isReqProjectImport() {
		return reqProjectImport;
	}

	public void setReqProjectImport(boolean reqProjectImport) {
		this.reqProjectImport = reqProjectImport;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public List getReleaseHierarchyList() {
		return releaseHierarchyList;
	}

	public void setReleaseHierarchyList(List releaseHierarchyList) {
		this.releaseHierarchyList = releaseHierarchyList;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public boolean isLoadFromProject() {
		return loadFromProject;
	}

	public void setLoadFromProject(boolean loadFromProject) {
		this.loadFromProject = loadFromProject;
	}

	public Long getSourceProjectId() {
		return sourceProjectId;
	}

	public void setSourceProjectId(Long sourceProjectId) {
		this.sourceProjectId = sourceProjectId;
	}

	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public void setTeamWorkspace(boolean teamWorkspace) {
		this.teamWorkspace = teamWorkspace;
	}
	
	public boolean isTeamWorkspace() {
		return teamWorkspace;
	}
	
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO( EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	/**
	 * @return the includePortfolioWS
	 */
	public boolean isIncludePortfolioWS() {
		return includePortfolioWS;
	}

	/**
	 * @param includePortfolioWS the includePortfolioWS to set
	 */
	public void setIncludePortfolioWS(boolean includePortfolioWS) {
		this.includePortfolioWS = includePortfolioWS;
	}

	/**
	 * @return the editionId
	 */
	public String getEditionId() {
		return editionId;
	}

	/**
	 * @param editionId the editionId to set
	 */
	public void setEditionId(String editionId) {
		this.editionId = editionId;
	}

	/**
	 * @return the latestRelease
	 */
	public List<Object[]> getLatestRelease() {
		// Returns the stored list itself, so changes made through it affect this object.
		return latestRelease;
	}

	/**
	 * @param latestRelease the latestRelease to set
	 */
	public void setLatestRelease(List<Object[]> latestRelease) {
		this.latestRelease = latestRelease;
	}

	public ProjectMasterDataVO getProjectMasterData() {
		// Returns the stored object itself, which is null unless it was set.
		return projectMasterData;
	}

	public void setProjectMasterData(ProjectMasterDataVO projectMasterData) {
		this.projectMasterData = projectMasterData;
	}

	public DomainValueVO getProfileType() {
		return profileType;
	}

	public void setProfileType(DomainValueVO profileType) {
		this.profileType = profileType;
	}

}
