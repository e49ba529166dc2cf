/*
 * Holds the state gathered for one logged-in user in a single Serializable bean: flags,
 * identifiers, permission values, current project and team choices, and lists and maps for the UI.
 * Three constructors and copy fill it. The no-argument constructor starts from nulls and false.
 * The wide constructor assigns a fixed subset of fields in parameter order, and the copy
 * constructor and copy read that same subset back through the getters. All other fields change
 * only through their own setters, and every accessor reads or writes its field directly, so lists,
 * maps and nested VOs are shared by reference with whoever passed them in.
 */
package com.tcs.stest.base.vo;

import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Because the class is Serializable and no field is transient, every field travels with the
 * object. Writing an instance out succeeds only if each non-null field value at that moment is
 * itself serializable; otherwise ObjectOutputStream throws NotSerializableException.
 */
public class LoginVO implements Serializable{
	/**
	 * Fixed so a serialized instance still reads back after the class is recompiled; changing the
	 * number makes streams written with the old value fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 8859782253668332225L;
	private boolean trial;
    private boolean isFromLogin;
    /**
     * Boxed, unlike isFromLogin, so it has three states: null, TRUE and FALSE; which state a bean
     * ends up in depends on the constructor or setter that last wrote it.
     */
    private Boolean isFromCPortal;
    /**
     * Neither this nor autoTypeCategoryId is a constructor parameter or part of copy, so both stay
     * null until their setters run and do not carry over when an instance is copied.
     */
    private Long genericAutoTypeCategoryId;
    private Long autoTypeCategoryId;
    private String killedUserSessionId;
    private DomainValueVO defectStoryTypeDetails;
    /**
     * Boxed like workingDays, so null means unset and is distinct from a stored 0.
     */
    private Float workingHrs;
    private Long workingDays;
    /**
     * No range is enforced on assignment; any Long, including null, is stored as given.
     */
    private Long proxyPort;
    private String proxyHost;
    /**
     * Held as a String, as is isDashboard; nothing in this class reads or checks the text, so
     * whatever the caller stored comes back unchanged.
     */
    private String isImportDashboard;
    private String profileDomainValue;
    private String profileDomainId;
    private String isDashboard;
    private String productDomainValue;
    private String productDomainId;
    private String defaultBacklogViewId;
    private String defaultDefectViewId;
    /**
     * Raw type, like the other Collection, List and Map fields: no element type is declared, so
     * readers cast elements themselves and a wrong element type only shows up at that cast as
     * ClassCastException.
     */
    private Collection releaseLevels;
    private WorkListCountVO workListCount;
    private boolean isPerpectual;
    private String clientIp;
    private String companyName;
    private UserSettings userDateTimeSettings;
    private List uiState;
    private Map moduleMap;
	/**
	 * The CSV fields are stored and returned as whole strings; no splitting or parsing happens in
	 * this class.
	 */
	private String roleTypeCSV;
	private String roleNameCSV;
	private Map profileModulesMap;
	private Map objPermsMap;
	/**
	 * The Boolean access fields start as null from the no-argument constructor; unboxing a null
	 * one into a boolean throws NullPointerException, so null and FALSE are different cases for
	 * callers.
	 */
	private Boolean releaseCreateAccess;
	private String groupIdCSV; 
	private String roleIdCSV;
	private Boolean defectAdminAccess;
	private Boolean defectDeleteAccess;
	private Boolean defectReadAccess;
	private String currentProjectProId;
	private String statusMessage;
	/**
	 * Its accessors are isDefaultProject and setDefaultProject, which drop the field's own is
	 * prefix.
	 */
	private boolean isDefaultProject;
	private String projectAdminName;
	private String projectAdminId;
	private String userAssetId;
	private String userNodeId;
	private String userSessionId;
	private boolean isProjectAdmin;
	private boolean isLdapConn;
	private boolean isAdmin;          
	private Collection dashboardList;
	private Collection projectList;
	/**
	 * Declared as ArrayList rather than List and left out of the constructors and copy, so only
	 * setAdapterListForDownload ever fills it.
	 */
	private ArrayList adapterListForDownload;
	private String currentProjectType;
	private String moduleCSV;
	private String currentProjectName;
	private Long currentProjectId;
	private Long defaultProjectId;
	private AppUserVO appUserVO;
	/**
	 * Starts at 0 from both the field default and the no-argument constructor. Nothing here
	 * derives it from licenseExpired or the reverse, so the two hold whatever values were set
	 * separately.
	 */
	private int daysForLicenseExpiry;
	private boolean licenseExpired;
	private Long sessionDetailsId;
	/**
	 * Not part of the constructors or copy, so a bean built by either copy path starts with false
	 * here whatever the source held.
	 */
	private boolean expiryWarned;
	private List teams;
	private List backlogTypesList;
	private WorkSpaceTreeNodeVO workSpaceTreeVO;
	private String currentTeamName;
	private Long currentTeamId;
	private Long defaultTeamId;
	private Long projectTeamId;
	private boolean isTeamWorkspace;
	/**
	 * Public, as is codeRepoDetailsMap, so code can read or assign it without the accessors; the
	 * accessors and the field refer to one value, so a write through either is seen by the other.
	 */
	public boolean isUserAuthorizedForScmRepoAccess;
	public Map codeRepoDetailsMap;
	/**
	 * Field name starts with a capital letter; bean tools see the property through
	 * isPortfolioWorkspace and setPortfolioWorkspace, not through the field name.
	 */
	private boolean PortfolioWorkspace;
	private Map chartThemeMap;
	private Map  portfolioWokspaceMap;
	private String langCode;
	private List portfolioBlogTypesList;
	private boolean isBacklogModuleAvailable;
	private boolean isAgileMethodology;
	private String  definedHomePage;
	private List currentReleases;
	private List currentPhases;
	private boolean includePortfolioWS;
	private boolean isDomainAdmin;
	private List nonArchivedReleases;
	private List nonArchivedPhases;
	private List teamIdsByAppUser;
	
	/**
	 * Spells out the Java defaults for most fields it lists. Fields it does not list, such as
	 * autoTypeCategoryId, adapterListForDownload, expiryWarned, teams or langCode, keep the
	 * language defaults of null or false, so the outcome for them is the same.
	 */
	public LoginVO() {
	trial = false;
    isFromLogin = false;
    // Autoboxed to Boolean.FALSE, the one assignment here that differs from the field default, so
    // getIsFromCPortal on a fresh bean returns false rather than null.
    isFromCPortal = false;
    killedUserSessionId = null;
    defectStoryTypeDetails = null;
    workingHrs = null;
    workingDays = null;
    proxyPort = null;
    proxyHost = null;
    isImportDashboard = null;
    profileDomainValue = null;
    profileDomainId = null;
    isDashboard = null;
    productDomainValue = null;
    productDomainId = null;
    defaultBacklogViewId = null;
    defaultDefectViewId = null;
    releaseLevels = null;
    workListCount = null;
    isPerpectual = false;
    clientIp = null;
    companyName = null;
    userDateTimeSettings = null;
    uiState = null;
    moduleMap = null;
	roleTypeCSV = null;
	roleNameCSV = null;
	profileModulesMap = null;;
	objPermsMap = null;
	releaseCreateAccess = null;;
	groupIdCSV = null;
	roleIdCSV = null;
	defectAdminAccess = null;	
	defectDeleteAccess = null;
	defectReadAccess = null;
	currentProjectProId = null;
	statusMessage = null;
	isDefaultProject = false;
	projectAdminName = null;;
	projectAdminId = null;;
	userAssetId = null;;
	userNodeId = null;;
	userSessionId = null;;
	isProjectAdmin = false;
	isLdapConn = false;
	isAdmin = false;           
	dashboardList = null;
	projectList = null;
	currentProjectType = null;
	moduleCSV = null;
	currentProjectName = null;
	currentProjectId = null;
	defaultProjectId = null;
	appUserVO = null;
	daysForLicenseExpiry = 0;
	licenseExpired = false;
	sessionDetailsId = null;
	}
	
	/**
	 * Assigns each parameter to the field of the same name and touches nothing else. The parameter
	 * order must match the argument order in the copy constructor; many neighbouring parameters
	 * are Strings or Longs, so a swap compiles and quietly crosses values. A field added here has
	 * to go into the copy constructor and copy as well to be copied.
	 */
	public LoginVO(final boolean trial, final boolean isFromLogin, final boolean isFromCPortal, final String killedUserSessionId,
			final DomainValueVO defectStoryTypeDetails, final Float workingHrs, final Long workingDays, final Long proxyPort, final String proxyHost,
			final String isImportDashboard, final String profileDomainValue, final String profileDomainId,
			final String isDashboard, final String productDomainValue, final String productDomainId, final String defaultBacklogViewId,
			final String defaultDefectViewId, final Collection releaseLevels, final WorkListCountVO workListCount, final boolean isPerpectual,
			final String clientIp, final String companyName, final UserSettings userDateTimeSettings, 
			final List uiState, final Map moduleMap, final String roleTypeCSV, final String roleNameCSV, 
			final Map profileModulesMap, final Map objPermsMap, final Boolean releaseCreateAccess, 
			final String groupIdCSV, final String roleIdCSV, final Boolean defectAdminAccess, 
			final Boolean defectDeleteAccess, final Boolean defectReadAccess, 
			final String currentProjectProId, final String statusMessage, final boolean isDefaultProject,
			final String projectAdminName, final String projectAdminId, final String userAssetId, 
			final String userNodeId, final String userSessionId, final boolean isProjectAdmin, 
			final boolean isLdapConn, final boolean isAdmin, final Collection dashboardList, 
			final Collection projectList, final String currentProjectType, 
			final String moduleCSV, final String currentProjectName, final Long currentProjectId, 
			final Long defaultProjectId, final AppUserVO appUserVO, final int daysForLicenseExpiry, 
			final boolean licenseExpired, final Long sessionDetailsId) {
		super();
		this.trial = trial;
		this.isFromLogin = isFromLogin;
		// Boxes the primitive argument, so after this constructor the field holds TRUE or FALSE
		// and never null.
		this.isFromCPortal = isFromCPortal;
		this.killedUserSessionId = killedUserSessionId;
		this.defectStoryTypeDetails = defectStoryTypeDetails;
		this.workingHrs = workingHrs;
		this.workingDays = workingDays;
		this.proxyPort = proxyPort;
		this.proxyHost = proxyHost;
		this.isImportDashboard = isImportDashboard;
		this.profileDomainValue = profileDomainValue;
		this.profileDomainId = profileDomainId;
		this.isDashboard = isDashboard;
		this.productDomainValue = productDomainValue;
		this.productDomainId = productDomainId;
		this.defaultBacklogViewId = defaultBacklogViewId;
		this.defaultDefectViewId = defaultDefectViewId;
		this.releaseLevels = releaseLevels;
		this.workListCount = workListCount;
		this.isPerpectual = isPerpectual;
		this.clientIp = clientIp;
		this.companyName = companyName;
		this.userDateTimeSettings = userDateTimeSettings;
		this.uiState = uiState;
		this.moduleMap = moduleMap;
		this.roleTypeCSV = roleTypeCSV;
		this.roleNameCSV = roleNameCSV;
		this.profileModulesMap = profileModulesMap;
		this.objPermsMap = objPermsMap;
		this.releaseCreateAccess = releaseCreateAccess;
		this.groupIdCSV = groupIdCSV;
		this.roleIdCSV = roleIdCSV;
		this.defectAdminAccess = defectAdminAccess;
		this.defectDeleteAccess = defectDeleteAccess;
		this.defectReadAccess = defectReadAccess;
		this.currentProjectProId = currentProjectProId;
		this.statusMessage = statusMessage;
		this.isDefaultProject = isDefaultProject;
		this.projectAdminName = projectAdminName;
		this.projectAdminId = projectAdminId;
		this.userAssetId = userAssetId;
		this.userNodeId = userNodeId;
		this.userSessionId = userSessionId;
		this.isProjectAdmin = isProjectAdmin;
		this.isLdapConn = isLdapConn;
		this.isAdmin = isAdmin;
		this.dashboardList = dashboardList;
		this.projectList = projectList;
		this.currentProjectType = currentProjectType;
		this.moduleCSV = moduleCSV;
		this.currentProjectName = currentProjectName;
		this.currentProjectId = currentProjectId;
		this.defaultProjectId = defaultProjectId;
		this.appUserVO = appUserVO;
		this.daysForLicenseExpiry = daysForLicenseExpiry;
		this.licenseExpired = licenseExpired;
		this.sessionDetailsId = sessionDetailsId;
	}

	
	/**
	 * Delegates to the wide constructor with values read through otherBean's getters, so it copies
	 * exactly the fields that constructor accepts; all later fields start at their defaults. A
	 * null otherBean throws NullPointerException at the first getter. A null isFromCPortal in
	 * otherBean throws as well, because getIsFromCPortal returns Boolean and the matching
	 * parameter is a primitive boolean. Object fields are shared, not cloned.
	 */
	public LoginVO(final LoginVO otherBean) {
		// Arguments follow the wide constructor's parameter order one for one; the getter names
		// differ in style (isTrial, getIsFromLogin, isIsProjectAdmin), so each is matched by
		// field, not by prefix.
		this(otherBean.isTrial(), otherBean.getIsFromLogin(), otherBean.getIsFromCPortal(), otherBean.getKilledUserSessionId(), 
			otherBean.getDefectStoryTypeDetails(), otherBean.getWorkingHrs(), otherBean.getWorkingDays(), otherBean.getProxyPort(), otherBean.getProxyHost(), 
			otherBean.getIsImportDashboard(), otherBean.getProfileDomainValue(), otherBean.getProfileDomainId(), otherBean.getIsDashboard(), otherBean.getProductDomainValue(), 
			otherBean.getProductDomainId(), otherBean.getDefaultBacklogViewId(), otherBean.getDefaultDefectViewId(), otherBean.getReleaseLevels(), 
			otherBean.getWorkListCount(), otherBean.isPerpectual(), otherBean.getClientIp(), otherBean.getCompanyName(), otherBean.getUserDateTimeSettings(), 
			otherBean.getUiState(), otherBean.getModuleMap(), otherBean.getRoleTypeCSV(), otherBean.getRoleNameCSV(), 
			otherBean.getProfileModulesMap(), otherBean.getObjPermsMap(), otherBean.getReleaseCreateAccess(), 
			otherBean.getGroupIdCSV(), otherBean.getRoleIdCSV(), otherBean.getDefectAdminAccess(), 
			otherBean.getDefectDeleteAccess(), otherBean.getDefectReadAccess(), 
			otherBean.getCurrentProjectProId(), otherBean.getStatusMessage(), otherBean.isDefaultProject(),
			otherBean.getProjectAdminName(), otherBean.getProjectAdminId(), otherBean.getUserAssetId(), 
			otherBean.getUserNodeId(), otherBean.getUserSessionId(), otherBean.isIsProjectAdmin(), 
			otherBean.isIsLdapConn(), otherBean.isIsAdmin(), otherBean.getDashboardList(), 
			otherBean.getProjectList(), otherBean.getCurrentProjectType(), 
			otherBean.getModuleCSV(), otherBean.getCurrentProjectName(), otherBean.getCurrentProjectId(), 
			otherBean.getDefaultProjectId(), otherBean.getAppUserVO(), otherBean.getDaysForLicenseExpiry(),
			otherBean.isLicenseExpired(), otherBean.getSessionDetailsId()
			);

	}

	/**
	 * Overwrites this bean's fields with the same subset the wide constructor covers, leaving
	 * every other field, such as teams or currentTeamId, at its current value. A null argument
	 * makes the call do nothing. Unlike the copy constructor, isFromCPortal goes through a Boolean
	 * setter here, so a null in otherBean passes through without error.
	 */
	public void copy(final LoginVO otherBean) {
		if (otherBean != null) {
			this.setTrial(otherBean.isTrial());
		    this.setIsFromLogin(otherBean.getIsFromLogin());
		    // Boolean to Boolean with no unboxing, so a null source value arrives here as null.
		    this.setIsFromCPortal(otherBean.getIsFromCPortal());
		    this.setKilledUserSessionId(otherBean.getKilledUserSessionId());
		    this.setDefectStoryTypeDetails(otherBean.getDefectStoryTypeDetails());
		    this.setWorkingHrs(otherBean.getWorkingHrs());
		    this.setWorkingDays(otherBean.getWorkingDays());
		    this.setProxyPort(otherBean.getProxyPort());
		    this.setProxyHost(otherBean.getProxyHost());
		    this.setIsImportDashboard(otherBean.getIsImportDashboard());
		    this.setProfileDomainValue(otherBean.getProfileDomainValue());
		    this.setProfileDomainId(otherBean.getProfileDomainId());
		    this.setIsDashboard(otherBean.getIsDashboard());
		    this.setProductDomainValue(otherBean.getProductDomainValue());
		    this.setProductDomainId(otherBean.getProductDomainId());
		    this.setDefaultBacklogViewId(otherBean.getDefaultBacklogViewId());
		    this.setDefaultDefectViewId(otherBean.getDefaultDefectViewId());
		    this.setReleaseLevels(otherBean.getReleaseLevels());
		    this.setWorkListCount(otherBean.getWorkListCount());
		    // isPerpectual and setPerpectual read and write the same field even though their names
		    // do not form a get/set pair.
		    this.setPerpectual(otherBean.isPerpectual());
		    this.setClientIp(otherBean.getClientIp());
		    this.setCompanyName(otherBean.getCompanyName());
		    this.setUserDateTimeSettings(otherBean.getUserDateTimeSettings());
		    this.setUiState(otherBean.getUiState());
		    this.setModuleMap(otherBean.getModuleMap());
		    this.setRoleTypeCSV(otherBean.getRoleTypeCSV());
		    this.setRoleNameCSV(otherBean.getRoleNameCSV());
			this.setProfileModulesMap(otherBean.getProfileModulesMap());			
			this.setObjPermsMap(otherBean.getObjPermsMap());
			this.setReleaseCreateAccess(otherBean.getReleaseCreateAccess());;
			this.setGroupIdCSV(otherBean.getGroupIdCSV());
			this.setRoleIdCSV(otherBean.getRoleIdCSV());
			this.setDefectAdminAccess(otherBean.getDefectAdminAccess());	
			this.setDefectDeleteAccess(otherBean.getDefectDeleteAccess());
			this.setDefectReadAccess(otherBean.getDefectReadAccess());
			this.setCurrentProjectProId(otherBean.getCurrentProjectProId());
			this.setStatusMessage(otherBean.getStatusMessage());
			this.setDefaultProject(otherBean.isDefaultProject());
			this.setProjectAdminName(otherBean.getProjectAdminName());
			this.setProjectAdminId(otherBean.getProjectAdminId());
			this.setUserAssetId(otherBean.getUserAssetId());
			this.setUserNodeId(otherBean.getUserNodeId());
			this.setUserSessionId(otherBean.getUserSessionId());
			this.setIsProjectAdmin(otherBean.isIsProjectAdmin());
			this.setIsLdapConn(otherBean.isIsLdapConn());
			this.setIsAdmin(otherBean.isIsAdmin());           
			// Only the reference is copied, so after this line both beans hold the same collection
			// and adding to it through one bean changes what the other sees; the same holds for
			// the other list, map and VO fields copied here.
			this.setDashboardList(otherBean.getDashboardList());
			this.setProjectList(otherBean.getProjectList());
			this.setCurrentProjectType(otherBean.getCurrentProjectType());
			this.setModuleCSV(otherBean.getModuleCSV());
			this.setCurrentProjectName(otherBean.getCurrentProjectName());
			this.setCurrentProjectId(otherBean.getCurrentProjectId());
			this.setDefaultProjectId(otherBean.getDefaultProjectId());
			this.setAppUserVO(otherBean.getAppUserVO());
			this.setDaysForLicenseExpiry(otherBean.getDaysForLicenseExpiry());
			this.setLicenseExpired(otherBean.isLicenseExpired());
			// Copying ends with sessionDetailsId; fields declared after it keep whatever this bean
			// already held.
			this.setSessionDetailsId(otherBean.getSessionDetailsId());
		}
		
	}
	public boolean isTrial() {
		return trial;
	}
	public void setTrial(final boolean trial) {
		this.trial = trial;
	}
	/**
	 * Its getter is getIsFromLogin further down; copy and the copy constructor pair these two.
	 */
	public void setIsFromLogin(final boolean isFromLogin) {
		this.isFromLogin = isFromLogin;
	}
	/**
	 * Accepts null, unlike the wide constructor's parameter for the same field, so a bean can hold
	 * a null here only if this setter or copy put it there.
	 */
	public void setIsFromCPortal(final Boolean isFromCPortal) {
		this.isFromCPortal = isFromCPortal;
	}
	public Boolean getIsFromCPortal() {
		return isFromCPortal;
	}
	
	/**
	 * Only these two accessors read or write genericAutoTypeCategoryId; it stays null unless
	 * setGenericAutoTypeCategoryId is called on this very bean.
	 */
	public Long getGenericAutoTypeCategoryId() {
		return genericAutoTypeCategoryId;
	}

	public void setGenericAutoTypeCategoryId(
			final Long genericAutoTypeCategoryId) {
		this.genericAutoTypeCategoryId = genericAutoTypeCategoryId;
	}

	public Long getAutoTypeCategoryId() {
		return autoTypeCategoryId;
	}

	public void setAutoTypeCategoryId(final Long autoTypeCategoryId) {
		this.autoTypeCategoryId = autoTypeCategoryId;
	}

	public String getKilledUserSessionId() {
		return killedUserSessionId;
	}
	public void setKilledUserSessionId(final String killedUserSessionId) {
		this.killedUserSessionId = killedUserSessionId;
	}
	public DomainValueVO getDefectStoryTypeDetails() {
		return defectStoryTypeDetails;
	}
	public void setDefectStoryTypeDetails(
			final DomainValueVO defectStoryTypeDetails) {
		this.defectStoryTypeDetails = defectStoryTypeDetails;
	}
	public Float getWorkingHrs() {
		return workingHrs;
	}
	public void setWorkingHrs(final Float workingHrs) {
		this.workingHrs = workingHrs;
	}
	public Long getWorkingDays() {
		return workingDays;
	}
	public void setWorkingDays(final Long workingDays) {
		this.workingDays = workingDays;
	}
	public Long getProxyPort() {
		return proxyPort;
	}
	public void setProxyPort(final Long proxyPort) {
		this.proxyPort = proxyPort;
	}
	public String getProxyHost() {
		return proxyHost;
	}
	public void setProxyHost(final String proxyHost) {
		this.proxyHost = proxyHost;
	}
	public String getIsImportDashboard() {
		return isImportDashboard;
	}
	public void setIsImportDashboard(final String isImportDashboard) {
		this.isImportDashboard = isImportDashboard;
	}
	public String getProfileDomainValue() {
		return profileDomainValue;
	}
	public void setProfileDomainValue(final String profileDomainValue) {
		this.profileDomainValue = profileDomainValue;
	}
	public String getProfileDomainId() {
		return profileDomainId;
	}
	public void setProfileDomainId(final String profileDomainId) {
		this.profileDomainId = profileDomainId;
	}
	public String getIsDashboard() {
		return isDashboard;
	}
	public void setIsDashboard(final String isDashboard) {
		this.isDashboard = isDashboard;
	}
	public String getProductDomainValue() {
		return productDomainValue;
	}
	public void setProductDomainValue(final String productDomainValue) {
		this.productDomainValue = productDomainValue;
	}
	public String getProductDomainId() {
		return productDomainId;
	}
	public void setProductDomainId(final String productDomainId) {
		this.productDomainId = productDomainId;
	}
	public String getDefaultBacklogViewId() {
		return defaultBacklogViewId;
	}
	public void setDefaultBacklogViewId(final String defaultBacklogViewId) {
		this.defaultBacklogViewId = defaultBacklogViewId;
	}
	public String getDefaultDefectViewId() {
		return defaultDefectViewId;
	}
	public void setDefaultDefectViewId(final String defaultDefectViewId) {
		this.defaultDefectViewId = defaultDefectViewId;
	}
	/**
	 * Returns the stored reference itself, so changes the caller makes to the collection are seen
	 * by this bean and by any bean copied from it.
	 */
	public Collection getReleaseLevels() {
		return releaseLevels;
	}
	public void setReleaseLevels(final Collection releaseLevels) {
		this.releaseLevels = releaseLevels;
	}
	public WorkListCountVO getWorkListCount() {
		return workListCount;
	}
	public void setWorkListCount(final WorkListCountVO workListCount) {
		this.workListCount = workListCount;
	}
	/**
	 * Getter for the isPerpectual field; paired with setPerpectual below, not with a setter named
	 * after the field.
	 */
	public boolean isPerpectual() {
		return isPerpectual;
	}
	public void setPerpectual(final boolean isPerpectual) {
		this.isPerpectual = isPerpectual;
	}
	public String getClientIp() {
		return clientIp;
	}
	public void setClientIp(final String clientIp) {
		this.clientIp = clientIp;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(final String companyName) {
		this.companyName = companyName;
	}
	public UserSettings getUserDateTimeSettings() {
		return userDateTimeSettings;
	}
	public void setUserDateTimeSettings(final UserSettings userDateTimeSettings) {
		this.userDateTimeSettings = userDateTimeSettings;
	}
	public List getUiState() {
		return uiState;
	}
	public void setUiState(final List uiState) {
		this.uiState = uiState;
	}
	public Map getModuleMap() {
		return moduleMap;
	}
	/**
	 * Stores the map without copying it; the other Map setters in this class do the same.
	 */
	public void setModuleMap(Map moduleMap) {
		this.moduleMap = moduleMap;
	}
	public String getRoleTypeCSV() {
		return roleTypeCSV;
	}
	public void setRoleTypeCSV(final String roleTypeCSV) {
		this.roleTypeCSV = roleTypeCSV;
	}
	public String getRoleNameCSV() {
		return roleNameCSV;
	}
	public void setRoleNameCSV(final String roleNameCSV) {
		this.roleNameCSV = roleNameCSV;
	}
	public Map getProfileModulesMap() {
		return profileModulesMap;
	}
	public void setProfileModulesMap(Map profileModulesMap) {
		this.profileModulesMap = profileModulesMap;
	}
	public Map getObjPermsMap() {
		return objPermsMap;
	}
	public void setObjPermsMap(Map objPermsMap) {
		this.objPermsMap = objPermsMap;
	}
	public Boolean getReleaseCreateAccess() {
		return releaseCreateAccess;
	}
	public void setReleaseCreateAccess(Boolean releaseCreateAccess) {
		this.releaseCreateAccess = releaseCreateAccess;
	}
	public String getGroupIdCSV() {
		return groupIdCSV;
	}
	public void setGroupIdCSV(String groupIdCSV) {
		this.groupIdCSV = groupIdCSV;
	}
	public String getRoleIdCSV() {
		return roleIdCSV;
	}
	public void setRoleIdCSV(String roleIdCSV) {
		this.roleIdCSV = roleIdCSV;
	}
	/**
	 * Returns null when the value was never set, because the field is boxed; unboxing that result
	 * into a boolean throws NullPointerException.
	 */
	public Boolean getDefectAdminAccess() {
		return defectAdminAccess;
	}
	public void setDefectAdminAccess(final Boolean defectAdminAccess) {
		this.defectAdminAccess = defectAdminAccess;
	}
	public Boolean getDefectDeleteAccess() {
		return defectDeleteAccess;
	}
	public void setDefectDeleteAccess(Boolean defectDeleteAccess) {
		this.defectDeleteAccess = defectDeleteAccess;
	}
	public Boolean getDefectReadAccess() {
		return defectReadAccess;
	}
	public void setDefectReadAccess(Boolean defectReadAccess) {
		this.defectReadAccess = defectReadAccess;
	}
	public String getCurrentProjectProId() {
		return currentProjectProId;
	}
	public void setCurrentProjectProId(String currentProjectProId) {
		this.currentProjectProId = currentProjectProId;
	}
	public String getStatusMessage() {
		return statusMessage;
	}
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	public boolean isDefaultProject() {
		return isDefaultProject;
	}
	public void setDefaultProject(boolean isDefaultProject) {
		this.isDefaultProject = isDefaultProject;
	}
	public String getProjectAdminName() {
		return projectAdminName;
	}
	public void setProjectAdminName(String projectAdminName) {
		this.projectAdminName = projectAdminName;
	}
	public String getProjectAdminId() {
		return projectAdminId;
	}
	public void setProjectAdminId(String projectAdminId) {
		this.projectAdminId = projectAdminId;
	}
	public String getUserAssetId() {
		return userAssetId;
	}
	public void setUserAssetId(String userAssetId) {
		this.userAssetId = userAssetId;
	}
	public String getUserNodeId() {
		return userNodeId;
	}
	public void setUserNodeId(String userNodeId) {
		this.userNodeId = userNodeId;
	}
	public String getUserSessionId() {
		return userSessionId;
	}
	public void setUserSessionId(String userSessionId) {
		this.userSessionId = userSessionId;
	}
	/**
	 * The doubled prefix comes from the field name isProjectAdmin; with setIsProjectAdmin it forms
	 * one bean property named isProjectAdmin, and isIsLdapConn and isIsAdmin follow the same
	 * pattern.
	 */
	public boolean isIsProjectAdmin() {
		return isProjectAdmin;
	}
	public void setIsProjectAdmin(final boolean isProjectAdmin) {
		this.isProjectAdmin = isProjectAdmin;
	}
	public boolean isIsLdapConn() {
		return isLdapConn;
	}
	public void setIsLdapConn(final boolean isLdapConn) {
		this.isLdapConn = isLdapConn;
	}
	public boolean isIsAdmin() {
		return isAdmin;
	}
	public void setIsAdmin(final boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	public Collection getDashboardList() {
		return dashboardList;
	}
	public void setDashboardList(final Collection dashboardList) {
		this.dashboardList = dashboardList;
	}
	public Collection getProjectList() {
		return projectList;
	}
	public void setProjectList(final Collection projectList) {
		this.projectList = projectList;
	}
	/**
	 * Returns the concrete ArrayList type, so callers get ArrayList methods directly; the value is
	 * null unless setAdapterListForDownload ran on this bean.
	 */
	public ArrayList getAdapterListForDownload() {
		return adapterListForDownload;
	}
	public void setAdapterListForDownload(
			final ArrayList adapterListForDownload) {
		this.adapterListForDownload = adapterListForDownload;
	}

	public String getCurrentProjectType() {
		return currentProjectType;
	}
	public void setCurrentProjectType(String currentProjectType) {
		this.currentProjectType = currentProjectType;
	}
	public String getModuleCSV() {
		return moduleCSV;
	}
	public void setModuleCSV(String moduleCSV) {
		this.moduleCSV = moduleCSV;
	}
	public String getCurrentProjectName() {
		return currentProjectName;
	}
	public void setCurrentProjectName(String currentProjectName) {
		this.currentProjectName = currentProjectName;
	}
	
	public Long getCurrentProjectId() {
		return currentProjectId;
	}

	public void setCurrentProjectId(Long currentProjectId) {
		this.currentProjectId = currentProjectId;
	}

	public Long getDefaultProjectId() {
		return defaultProjectId;
	}

	public void setDefaultProjectId(Long defaultProjectId) {
		this.defaultProjectId = defaultProjectId;
	}

	public AppUserVO getAppUserVO() {
		return appUserVO;
	}

	public void setAppUserVO(AppUserVO appUserVO) {
		this.appUserVO = appUserVO;
	}

	/**
	 * Returns 0 when never set, which cannot be told apart from a stored 0.
	 */
	public int getDaysForLicenseExpiry() {
		return daysForLicenseExpiry;
	}

	public void setDaysForLicenseExpiry(int daysForLicenseExpiry) {
		this.daysForLicenseExpiry = daysForLicenseExpiry;
	}

	public boolean isLicenseExpired() {
		return licenseExpired;
	}

	public void setLicenseExpired(boolean licenseExpired) {
		this.licenseExpired = licenseExpired;
	}

	public Long getSessionDetailsId() {
		return sessionDetailsId;
	}
	
	public void setSessionDetailsId(Long sessionDetailsId) {
		this.sessionDetailsId = sessionDetailsId;
	}
	
	/**
	 * Set only through setExpiryWarned; it is not among the copied fields, so a copy of this bean
	 * always reads false here.
	 */
	public boolean isExpiryWarned() {
		return expiryWarned;
	}

	public void setExpiryWarned(boolean expiryWarned) {
		this.expiryWarned = expiryWarned;
	}

	/**
	 * Primitive boolean getter with a get prefix on an is field name; it never returns null, and
	 * false covers both never-set and explicitly false.
	 */
	public boolean getIsFromLogin() {
		return isFromLogin;
	}

	/**
	 * From here on the fields are outside the constructors and copy, so each value lives only on
	 * the bean whose setter was called and starts as null or false everywhere else.
	 */
	public List getTeams() {
		return teams;
	}

	public void setTeams(final List teams) {
		this.teams = teams;
	}
	public List getBacklogTypesList() {
		return backlogTypesList;
	}

	public void setBacklogTypesList(final List backlogTypesList) {
		this.backlogTypesList = backlogTypesList;
	}
	
	/**
	 * The tree object is stored by reference, so changes made to it through the returned value are
	 * seen by this bean and by anyone else holding it.
	 */
	public WorkSpaceTreeNodeVO getWorkSpaceTreeVO() {
		return workSpaceTreeVO;
	}

	public void setWorkSpaceTreeVO(final WorkSpaceTreeNodeVO workSpaceTreeVO) {
		this.workSpaceTreeVO = workSpaceTreeVO;
	}
	
	public String getCurrentTeamName() {
		return currentTeamName;
	}

	public void setCurrentTeamName(final String currentTeamName) {
		this.currentTeamName = currentTeamName;
	}
	
	public Long getCurrentTeamId() {
		return currentTeamId;
	}

	public void setCurrentTeamId(final Long currentTeamId) {
		this.currentTeamId = currentTeamId;
	}
	
	public Long getDefaultTeamId() {
		return defaultTeamId;
	}

	public void setDefaultTeamId(final Long defaultTeamId) {
		this.defaultTeamId = defaultTeamId;
	}
	
	public Long getProjectTeamId() {
		return projectTeamId;
	}

	public void setProjectTeamId(final Long projectTeamId) {
		this.projectTeamId = projectTeamId;
	}

	public boolean isTeamWorkspace() {
		return isTeamWorkspace;
	}

	public void setTeamWorkspace(boolean isTeamWorkspace) {
		this.isTeamWorkspace = isTeamWorkspace;
	}

	/**
	 * Accessor for the public field of the same name; both paths read and write one value.
	 */
	public boolean isUserAuthorizedForScmRepoAccess() {
		return isUserAuthorizedForScmRepoAccess;
	}

	public void setUserAuthorizedForScmRepoAccess(
			boolean isUserAuthorizedForScmRepoAccess) {
		this.isUserAuthorizedForScmRepoAccess = isUserAuthorizedForScmRepoAccess;
	}

	public Map getCodeRepoDetailsMap() {
		return codeRepoDetailsMap;
	}

	/**
	 * Stores the map reference in the public field, so assigning the field directly has the same
	 * effect.
	 */
	public void setCodeRepoDetailsMap(Map codeRepoDetailsMap) {
		this.codeRepoDetailsMap = codeRepoDetailsMap;
	}
	
	/**
	 * Reads the capitalised PortfolioWorkspace field; false until setPortfolioWorkspace is called,
	 * since no constructor sets it.
	 */
	public boolean isPortfolioWorkspace() {
		return PortfolioWorkspace;
	}

	public void setPortfolioWorkspace(final boolean PortfolioWorkspace) {
		this.PortfolioWorkspace = PortfolioWorkspace;
	}
	public Map getChartThemeMap() {
		return chartThemeMap;
	}

	public void setChartThemeMap(Map chartThemeMap) {
		this.chartThemeMap = chartThemeMap;
	}
	
	/**
	 * Returns the map stored under this exact field name; no copy or conversion takes place.
	 */
	public Map getPortfolioWokspaceMap() {
		return portfolioWokspaceMap;
	}

	public void setPortfolioWokspaceMap(Map portfolioWokspaceMap) {
		this.portfolioWokspaceMap = portfolioWokspaceMap;
	}
	
	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public List getPortfolioBlogTypesList() {
		return portfolioBlogTypesList;
	}

	public void setPortfolioBlogTypesList(List portfolioBlogTypesList) {
		this.portfolioBlogTypesList = portfolioBlogTypesList;
	}
	
	/**
	 * Primitive boolean with a get prefix, like getIsAgileMethodology and getIsDomainAdmin below;
	 * each returns false until its setter runs.
	 */
	public boolean getIsBacklogModuleAvailable() {
		return isBacklogModuleAvailable;
	}

	public void setIsBacklogModuleAvailable(boolean isBacklogModuleAvailable) {
		this.isBacklogModuleAvailable = isBacklogModuleAvailable;
	}
	
	public boolean getIsAgileMethodology() {
		return isAgileMethodology;
	}

	public void setIsAgileMethodology(boolean isAgileMethodology) {
		this.isAgileMethodology = isAgileMethodology;
	}
	
	public String getDefinedHomePage() {
		return definedHomePage;
	}

	public void setDefinedHomePage(String definedHomePage) {
		this.definedHomePage = definedHomePage;
	}

	/**
	 * Kept apart from nonArchivedReleases further down; this class links the two lists in no way,
	 * so each holds only what its own setter stored.
	 */
	public List getCurrentReleases() {
		return currentReleases;
	}

	public void setCurrentReleases(List currentReleases) {
		this.currentReleases = currentReleases;
	}
	
	public List getCurrentPhases() {
		return currentPhases;
	}

	public void setCurrentPhases(List currentPhases) {
		this.currentPhases = currentPhases;
	}

	/**
	 * Defaults to false; no constructor or copy path sets it.
	 */
	public boolean isIncludePortfolioWS() {
		return includePortfolioWS;
	}

	public void setIncludePortfolioWS(boolean includePortfolioWS) {
		this.includePortfolioWS = includePortfolioWS;
	}
	
	public boolean getIsDomainAdmin() {
		return isDomainAdmin;
	}

	public void setIsDomainAdmin(boolean isDomainAdmin) {
		this.isDomainAdmin = isDomainAdmin;
	}
	
	public List getNonArchivedReleases() {
		return nonArchivedReleases;
	}

	public void setNonArchivedReleases(List nonArchivedReleases) {
		this.nonArchivedReleases = nonArchivedReleases;
	}
	
	public List getNonArchivedPhases() {
		return nonArchivedPhases;
	}

	public void setNonArchivedPhases(List nonArchivedPhases) {
		this.nonArchivedPhases = nonArchivedPhases;
	}
	
	/**
	 * Returns null until setTeamIdsByAppUser runs, since no constructor sets this list.
	 */
	public List getTeamIdsByAppUser() {
		return teamIdsByAppUser;
	}

	public void setTeamIdsByAppUser(List teamIdsByAppUser) {
		this.teamIdsByAppUser = teamIdsByAppUser;
	}

	
}
