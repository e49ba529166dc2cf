/*
 * Carries one user's login and session state in a single serializable bean: the user, default and
 * current project, license status, role and permission data, UI state, display and proxy settings.
 * All state lives in plain fields read and written through getters and setters, with no validation
 * or derived values. The twelve-argument constructor, the copy constructor and copy() all move the
 * same twelve fields: user, default project id, project list, admin flag, session, node and asset
 * ids, license days, license-expired flag, session-details id, company name and perpetual flag.
 * Every other field is filled only through its own setter.
 */
package com.tcs.stest.vo;

import com.tcs.stest.alm.vo.ReleaseHierarchyVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only moduleMap has an initializer, and it runs before any constructor body even though the
 * fields are declared at the end. Serializing an instance fails with NotSerializableException if
 * any non-transient field holds an object that is not Serializable at that moment.
 */
public class LoginVO implements Serializable {
	/**
	 * Leaves every reference field null except moduleMap, which is an empty HashMap, and every
	 * primitive at false or 0. Callers must fill state through setters.
	 */
	public LoginVO() {
	}

	/**
	 * Sets only the twelve listed fields. Fields such as currentProjectId, the access flags and
	 * the maps keep their defaults. projectList is stored as the same Collection instance the
	 * caller passed, not a copy.
	 */
	public LoginVO(AppUserVO appUserVO, Long defaultProjectId, Collection projectList, boolean isAdmin, String userSessionId, String userNodeId, String userAssetId, int daysForLicenseExpiry, boolean licenseExpired, Long sessionDetailsId, String companyName, boolean isPerpectual) {
		this.appUserVO = appUserVO;
		this.defaultProjectId = defaultProjectId;
		this.projectList = projectList;
		this.isAdmin = isAdmin;
		this.userSessionId = userSessionId;
		this.userNodeId = userNodeId;
		this.userAssetId = userAssetId;
		this.daysForLicenseExpiry = daysForLicenseExpiry;
		this.licenseExpired = licenseExpired;
		this.sessionDetailsId = sessionDetailsId;
		this.companyName = companyName;
		this.isPerpectual = isPerpectual;
	}

	/**
	 * Delegates to the twelve-argument constructor, so a null otherBean throws
	 * NullPointerException. Fields outside those twelve are not carried over: if the source has
	 * currentProjectId 5, the new bean's currentProjectId is still null.
	 */
	public LoginVO(LoginVO otherBean) {
		this(otherBean.getAppUserVO(), otherBean.getDefaultProjectId(), otherBean.getProjectList(), otherBean.isIsAdmin(), otherBean.getUserSessionId(), otherBean.getUserNodeId(), otherBean.getUserAssetId(), otherBean.getDaysForLicenseExpiry(), otherBean.getLicenseExpired(), otherBean.getSessionDetailsId(), otherBean.getCompanyName(), otherBean.isPerpectual());
	}

	/**
	 * A null otherBean leaves this bean unchanged. Otherwise it overwrites the twelve constructor
	 * fields, including with nulls from the source. Every other field keeps its current value.
	 * Referenced objects such as appUserVO and projectList end up shared between both beans.
	 */
	public void copy(LoginVO otherBean) {
		if (otherBean != null) {
			this.setAppUserVO(otherBean.getAppUserVO());
			this.setDefaultProjectId(otherBean.getDefaultProjectId());
			this.setProjectList(otherBean.getProjectList());
			this.setIsAdmin(otherBean.isIsAdmin());
			this.setUserSessionId(otherBean.getUserSessionId());
			this.setUserNodeId(otherBean.getUserNodeId());
			this.setUserAssetId(otherBean.getUserAssetId());
			this.setDaysForLicenseExpiry(otherBean.getDaysForLicenseExpiry());
			this.setLicenseExpired(otherBean.getLicenseExpired());
			this.setSessionDetailsId(otherBean.getSessionDetailsId());
			this.setCompanyName(otherBean.getCompanyName());
			this.isPerpectual = otherBean.isPerpectual();
		}
	}

	/**
	 * Fixed stream id for Java serialization. Changing it makes previously serialized LoginVO data
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4957625575133984757L;

	public Long getSessionDetailsId() {
		return sessionDetailsId;
	}

	public void setSessionDetailsId(Long sessionDetailsId) {
		this.sessionDetailsId = sessionDetailsId;
	}

	/**
	 * @return the licenseExpired
	 */
	public boolean getLicenseExpired() {
		return licenseExpired;
	}

	/**
	 * @param licenseExpired the licenseExpired to set
	 */
	public void setLicenseExpired(boolean licenseExpired) {
		this.licenseExpired = licenseExpired;
	}

	/**
	 * @return the daysForLicenseExpiry
	 */
	public int getDaysForLicenseExpiry() {
		return daysForLicenseExpiry;
	}

	/**
	 * @param daysForLicenseExpiry the daysForLicenseExpiry to set
	 */
	public void setDaysForLicenseExpiry(int daysForLicenseExpiry) {
		this.daysForLicenseExpiry = daysForLicenseExpiry;
	}

	public AppUserVO getAppUserVO() {
		return appUserVO;
	}

	public void setAppUserVO(AppUserVO appUserVO) {
		this.appUserVO = appUserVO;
	}

	public Long getDefaultProjectId() {
		return defaultProjectId;
	}

	public void setDefaultProjectId(Long defaultProjectId) {
		this.defaultProjectId = defaultProjectId;
	}

	public Long getCurrentProjectId() {
		return currentProjectId;
	}

	public void setCurrentProjectId(Long currentProjectId) {
		this.currentProjectId = currentProjectId;
	}

	public String getCurrentProjectName() {
		return currentProjectName;
	}

	public void setCurrentProjectName(String currentProjectName) {
		this.currentProjectName = currentProjectName;
	}

	public String getModuleCSV() {
		return moduleCSV;
	}

	public void setModuleCSV(String moduleCSV) {
		this.moduleCSV = moduleCSV;
	}

	public String getCurrentProjectType() {
		return currentProjectType;
	}

	public void setCurrentProjectType(String currentProjectType) {
		this.currentProjectType = currentProjectType;
	}

	/**
	 * Returns the stored Collection itself, so changes made through it are visible to every holder
	 * of this bean and of any bean copied from it.
	 */
	public Collection getProjectList() {
		return projectList;
	}

	public void setProjectList(Collection projectList) {
		this.projectList = projectList;
	}

	public Collection getDashboardList() {
		return dashboardList;
	}

	public void setDashboardList(Collection dashboardList) {
		this.dashboardList = dashboardList;
	}

	/**
	 * The isIsAdmin/setIsAdmin pair gives JavaBeans introspection a property named "isAdmin", not
	 * "admin". Renaming either method changes that property name for reflection-based users.
	 */
	public boolean isIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	public boolean isIsLdapConn() {
		return isLdapConn;
	}

	public void setIsLdapConn(boolean isLdapConn) {
		this.isLdapConn = isLdapConn;
	}

	public boolean isIsProjectAdmin() {
		return isProjectAdmin;
	}

	public void setIsProjectAdmin(boolean isProjectAdmin) {
		this.isProjectAdmin = isProjectAdmin;
	}

	public String getUserSessionId() {
		return userSessionId;
	}

	public void setUserSessionId(String userSessionId) {
		this.userSessionId = userSessionId;
	}

	public String getUserNodeId() {
		return userNodeId;
	}

	public void setUserNodeId(String userNodeId) {
		this.userNodeId = userNodeId;
	}

	public String getUserAssetId() {
		return userAssetId;
	}

	public void setUserAssetId(String userAssetId) {
		this.userAssetId = userAssetId;
	}

	public String getProjectAdminId() {
		return projectAdminId;
	}

	public void setProjectAdminId(String projectAdminId) {
		this.projectAdminId = projectAdminId;
	}

	public String getProjectAdminName() {
		return projectAdminName;
	}

	public void setProjectAdminName(String projectAdminName) {
		this.projectAdminName = projectAdminName;
	}

	public boolean isDefaultProject() {
		return isDefaultProject;
	}

	public void setDefaultProject(boolean isDefaultProject) {
		this.isDefaultProject = isDefaultProject;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public String getCurrentProjectProId() {
		return currentProjectProId;
	}

	public void setCurrentProjectProId(String currentProjectProId) {
		this.currentProjectProId = currentProjectProId;
	}

	/**
	 * Uses Boolean, so null is distinct from false. Unboxing a null result into a boolean
	 * condition throws NullPointerException, so check for null first. The same holds for the other
	 * Boolean access getters.
	 */
	public Boolean getDefectReadAccess() {
		return defectReadAccess;
	}

	public void setDefectReadAccess(Boolean defectReadAccess) {
		this.defectReadAccess = defectReadAccess;
	}

	public Boolean getDefectDeleteAccess() {
		return defectDeleteAccess;
	}

	public void setDefectDeleteAccess(Boolean defectDeleteAccess) {
		this.defectDeleteAccess = defectDeleteAccess;
	}

	public Boolean getDefectAdminAccess() {
		return defectAdminAccess;
	}

	public void setDefectAdminAccess(Boolean defectAdminAccess) {
		this.defectAdminAccess = defectAdminAccess;
	}

	public String getRoleIdCSV() {
		return roleIdCSV;
	}

	public void setRoleIdCSV(String roleIdCSV) {
		this.roleIdCSV = roleIdCSV;
	}

	public String getGroupIdCSV() {
		return groupIdCSV;
	}

	public void setGroupIdCSV(String groupIdCSV) {
		this.groupIdCSV = groupIdCSV;
	}

	public Boolean getReleaseCreateAccess() {
		return releaseCreateAccess;
	}

	public void setReleaseCreateAccess(Boolean releaseCreateAccess) {
		this.releaseCreateAccess = releaseCreateAccess;
	}

	/**
	 * Raw Map with unchecked key and value types. Callers must cast entries, and a wrong cast
	 * fails only at run time with ClassCastException.
	 */
	public Map getObjPermsMap() {
		return objPermsMap;
	}

	public void setObjPermsMap(Map objPermsMap) {
		this.objPermsMap = objPermsMap;
	}

	public Map getProfileModulesMap() {
		return profileModulesMap;
	}

	public void setProfileModulesMap(Map profileModulesMap) {
		this.profileModulesMap = profileModulesMap;
	}

	public String getRoleNameCSV() {
		return roleNameCSV;
	}

	public void setRoleNameCSV(String roleNameCSV) {
		this.roleNameCSV = roleNameCSV;
	}

	public String getRoleTypeCSV() {
		return roleTypeCSV;
	}

	public void setRoleTypeCSV(String roleTypeCSV) {
		this.roleTypeCSV = roleTypeCSV;
	}

	/**
	 * Package-private, so same-package code can reach it without the accessors. getModuleMap
	 * returns a non-null map unless setModuleMap(null) was called. Neither constructor nor copy()
	 * touches it, so copies do not share it.
	 */
	Map moduleMap = new HashMap();

	public Map getModuleMap() {
		return moduleMap;
	}

	public void setModuleMap(Map moduleMap) {
		this.moduleMap = moduleMap;
	}

	private List<UiStateVO> uiState;

	public List<UiStateVO> getUiState() {
		return uiState;
	}

	public void setUiState(List<UiStateVO> uiState) {
		this.uiState = uiState;
	}

	/**
	 * @return the userDateTimeSettings
	 */
	public UserSettings getUserDateTimeSettings() {
		return userDateTimeSettings;
	}

	/**
	 * @param userDateTimeSettings the userDateTimeSettings to set
	 */
	public void setUserDateTimeSettings(UserSettings userDateTimeSettings) {
		this.userDateTimeSettings = userDateTimeSettings;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	/**
	 * Together with setPerpectual, this forms a bean property named "perpectual". copy() assigns
	 * the field directly instead of calling the setter, which has the same effect.
	 */
	public boolean isPerpectual() {
		return isPerpectual;
	}

	public void setPerpectual(boolean isPerpectual) {
		this.isPerpectual = isPerpectual;
	}

	public WorkListCountVO getWorkListCount() {
		return workListCount;
	}

	public void setWorkListCount(WorkListCountVO workListCount) {
		this.workListCount = workListCount;
	}

	public Collection<ReleaseHierarchyVO> getReleaseLevels() {
		return releaseLevels;
	}

	public void setReleaseLevels(Collection<ReleaseHierarchyVO> releaseLevels) {
		this.releaseLevels = releaseLevels;
	}

	public String getDefaultDefectViewId() {
		return defaultDefectViewId;
	}

	public void setDefaultDefectViewId(String defaultDefectViewId) {
		this.defaultDefectViewId = defaultDefectViewId;
	}

	public String getDefaultBacklogViewId() {
		return defaultBacklogViewId;
	}

	public void setDefaultBacklogViewId(String defaultBacklogViewId) {
		this.defaultBacklogViewId = defaultBacklogViewId;
	}

	public String getProductDomainId() {
		return productDomainId;
	}

	public void setProductDomainId(String productDomainId) {
		this.productDomainId = productDomainId;
	}

	public String getProductDomainValue() {
		return productDomainValue;
	}

	public void setProductDomainValue(String productDomainValue) {
		this.productDomainValue = productDomainValue;
	}

	public String getIsDashboard() {
		return isDashboard;
	}

	public void setIsDashboard(String isDashboard) {
		this.isDashboard = isDashboard;
	}

	public RequirementTypeVO getBacklogReqTypeDetails() {
		return backlogReqTypeDetails;
	}

	public void setBacklogReqTypeDetails(RequirementTypeVO backlogReqTypeDetails) {
		this.backlogReqTypeDetails = backlogReqTypeDetails;
	}

	public String getProfileDomainId() {
		return profileDomainId;
	}

	public void setProfileDomainId(String profileDomainId) {
		this.profileDomainId = profileDomainId;
	}

	public String getProfileDomainValue() {
		return profileDomainValue;
	}

	public void setProfileDomainValue(String profileDomainValue) {
		this.profileDomainValue = profileDomainValue;
	}

	public String getIsImportDashboard() {
		return isImportDashboard;
	}

	public void setIsImportDashboard(String isImportDashboard) {
		this.isImportDashboard = isImportDashboard;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public Long getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(Long proxyPort) {
		this.proxyPort = proxyPort;
	}

	public Long getWorkingDays() {
		return workingDays;
	}

	public void setWorkingDays(Long workingDays) {
		this.workingDays = workingDays;
	}

	public Float getWorkingHrs() {
		return workingHrs;
	}

	public void setWorkingHrs(Float workingHrs) {
		this.workingHrs = workingHrs;
	}

	public DomainValueVO getDefectStoryTypeDetails() {
		return defectStoryTypeDetails;
	}

	public void setDefectStoryTypeDetails(DomainValueVO defectStoryTypeDetails) {
		this.defectStoryTypeDetails = defectStoryTypeDetails;
	}

	public String getKilledUserSessionId() {
		return killedUserSessionId;
	}

	public void setKilledUserSessionId(String killedUserSessionId) {
		this.killedUserSessionId = killedUserSessionId;
	}

	/**
	 * Uses the get prefix on a primitive boolean. Bean introspection still accepts this and
	 * exposes a property named "isFromLogin".
	 */
	public boolean getIsFromLogin() {
		return isFromLogin;
	}

	public void setIsFromLogin(boolean isFromLogin) {
		this.isFromLogin = isFromLogin;
	}

	public boolean isTrial() {
		return trial;
	}

	public void setTrial(boolean trial) {
		this.trial = trial;
	}

	public boolean isExpiryWarned() {
		return expiryWarned;
	}

	public void setExpiryWarned(boolean expiryWarned) {
		this.expiryWarned = expiryWarned;
	}

	/**
	 * java.lang.Long here is the same type as the plain Long used elsewhere. It is nullable,
	 * unlike the primitive fields that follow.
	 */
	private java.lang.Long sessionDetailsId;
	private boolean licenseExpired;
	private int daysForLicenseExpiry;
	private AppUserVO appUserVO;
	private Long defaultProjectId;
	private Long currentProjectId;
	private String currentProjectName;
	private String moduleCSV;
	private String currentProjectType;
	private Collection projectList;
	private Collection dashboardList;
	/**
	 * Primitive flags start as false whenever a constructor does not set them. isLdapConn and
	 * isProjectAdmin are not set by any constructor or by copy().
	 */
	private boolean isAdmin;
	private boolean isLdapConn;
	private boolean isProjectAdmin;
	private String userSessionId;
	private String userNodeId;
	private String userAssetId;
	private String projectAdminId;
	private String projectAdminName;
	private boolean isDefaultProject;
	private String statusMessage;
	private String currentProjectProId;
	private Boolean defectReadAccess;
	private Boolean defectDeleteAccess;
	private Boolean defectAdminAccess;
	private String roleIdCSV;
	private String groupIdCSV;
	private Boolean releaseCreateAccess;
	private Map objPermsMap;
	private Map profileModulesMap;
	private String roleNameCSV;
	private String roleTypeCSV;
	private UserSettings userDateTimeSettings;
	private String companyName;
	private String clientIp;
	private boolean isPerpectual;
	private WorkListCountVO workListCount;
	private Collection<ReleaseHierarchyVO> releaseLevels;
	private String defaultDefectViewId;
	private String defaultBacklogViewId;
	private String productDomainId;
	private String productDomainValue;
	private String isDashboard;
	/**
	 * Package-private, unlike its neighbours, so same-package code can read or replace it
	 * directly.
	 */
	RequirementTypeVO backlogReqTypeDetails;
	private String profileDomainId;
	private String profileDomainValue;
	private String isImportDashboard;
	private String proxyHost;
	/**
	 * Long rather than long, so a missing proxy port stays null. Unboxing it without a null check
	 * throws NullPointerException.
	 */
	private Long proxyPort;
	private Long workingDays;
	private Float workingHrs;
	private DomainValueVO defectStoryTypeDetails;
	private String killedUserSessionId;
	private boolean isFromLogin;
	private boolean trial;
	private boolean expiryWarned;
}
