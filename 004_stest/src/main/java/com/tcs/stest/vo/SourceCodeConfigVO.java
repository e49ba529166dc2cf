/*
 * Holds one source-code repository configuration as a serializable bean. It covers connection
 * details, schedule, last-revision data, code server, domain and workspace settings. Three
 * constructors set a core of url, user name, password, project id and external flag, plus either
 * the repository name or the repository type id; everything else is filled through setters. The
 * copy constructor and copy() move only that core with the repository name, so schedule, revision,
 * server and domain values are not carried over. No setter validates or converts, so the caller
 * must keep the several forms of one value in step.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class SourceCodeConfigVO implements Serializable 
{
	
	/**
	 * Fixed so that instances serialized earlier still deserialize; changing it makes reading
	 * those earlier forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -3675982478016388135L;

	// -----------------------------------------------------------------------------------------------
    // VARIABLE DECLARATION SECTION - BEGIN
    // -----------------------------------------------------------------------------------------------

	private String url = null;
	/**
	 * Kept apart from url, and neither the constructors nor copy() read or write it.
	 */
	private String scmUrl = null;
	private String userName = null;
	/**
	 * Separate from userName: copy() and the copy constructor move only userName, so this value
	 * stays unset on a copy.
	 */
	private String repoUserName = null;
	/**
	 * Exposed as getPassword/setPassword, so the JavaBeans property name is "password" rather than
	 * the field name; the value is stored exactly as passed.
	 */
	private String pwd = null;
	private String repositoryName = null;
	private Long repositoryTypeId = null;
	private Long projectId = null;
	/**
	 * Schedule times are held twice, as Date here and as String at 28 and 29; setting one form
	 * never updates the other.
	 */
	private Date scheduleStartTimeAsDate = null;
	private Date scheduleLastRunTimeAsDate = null;
	private String scheduleStartTime = null;
	private String scheduleLastRunTime = null;
	private String scheduleInterval = null;
	private String scheduleStatus = null;
	private String connectionStatus = null;	
	/**
	 * Raw List whose element type is not checked; the getter hands back this same list object, so
	 * changes a caller makes to it show here too.
	 */
	private List allRepoTypes = null;
	/**
	 * This field and the four after it are package-private, so code in com.tcs.stest.vo can read
	 * or change them without the accessors.
	 */
	String projectName;
	Long userPk;
	String serverStatus;
	String serverURL;
	String serverRepoPath;
	/**
	 * Its accessors are named getAnonymousAccessPermission/setAnonymousAccessPermission, so
	 * JavaBeans introspection reports the property "anonymousAccessPermission" from the accessor
	 * names, not from this field's spelling.
	 */
	private String anonymousAcessPermission = null;
	private String lastRevisionNo;
	private String lastRevisionAuthor;
	/**
	 * The commit time is held in three independent forms: Timestamp here, Date at 45 and String at
	 * 47. Each form has its own setter and none is derived from another.
	 */
	private Timestamp lastRevisionCommittedOn;
	private String lastRevisionComment;
	
	Date lastRevisionCommittedOnAsDate;
	private String drivePath;
	private String lastRevisionCommittedOnStr;
	/**
	 * Public and writable directly; the accessor isHasDefaultFolderStructure makes the bean
	 * property "hasDefaultFolderStructure".
	 */
	public boolean hasDefaultFolderStructure;
	/**
	 * The only field besides the core strings and ids that the constructors set; its accessors
	 * isExternalRepo/setExternalRepo give the bean property "externalRepo".
	 */
	private boolean isExternalRepo;
	/**
	 * Held independently of codeServerId, and nothing keeps the two pointing at the same server.
	 * Serializing this object throws NotSerializableException unless this value is Serializable or
	 * null.
	 */
	private CodeServerVO codeServerVO;
	private Long codeServerId;
	private boolean hasALMPwdSyncUp;
	private List codeServerList;
	private String tenantId;
	/**
	 * Package-private like the fields at 34–38.
	 */
	Long repoId;
	private String domainId;
	private String domainName;
	private String domainCode;
	/**
	 * Serialized together with this object, but copy() and the copy constructor leave it behind.
	 */
	private StatusVO statusVO;
	/**
	 * Public, so it can be set directly as well as through setDomainPk.
	 */
	public Long domainPk;
	private boolean isWorkSpaceRepo;
	private String workSpaceRepoName;

	/**
	 * Ends with every reference field null and isExternalRepo false.
	 */
	public SourceCodeConfigVO()
	{
		url = null;
		userName = null;
		pwd = null;
		repositoryName = null;
		projectId = null;
		isExternalRepo = false;
	}

	/**
	 * The String fourth argument sets repositoryName and leaves repositoryTypeId null. The next
	 * overload differs only in that parameter's type, so passing a bare null there is ambiguous
	 * and will not compile without a (String) or (Long) cast.
	 */
	public SourceCodeConfigVO(String url, String userName, String pwd, String repositoryName, Long projectId, boolean is_external)
	{
		this.url = url;
		this.userName = userName;
		this.pwd = pwd;
		this.repositoryName = repositoryName;
		this.projectId = projectId;
		this.isExternalRepo = is_external;
	}

	/**
	 * Sets repositoryTypeId instead and leaves repositoryName null.
	 */
	public SourceCodeConfigVO(String url, String userName, String pwd, Long repositoryTypeId, Long projectId, boolean is_external)
	{
		this.url = url;
		this.userName = userName;
		this.pwd = pwd;
		this.repositoryTypeId = repositoryTypeId;
		this.projectId = projectId;
		this.isExternalRepo = is_external;
	}

	public SourceCodeConfigVO(SourceCodeConfigVO otherBean)
	{
		// Delegates to the String overload, so the copy gets url, user name, password,
		// repositoryName, projectId and the external flag, while repositoryTypeId and every other
		// field stay null or false. A null otherBean throws NullPointerException at getUrl().
		this(otherBean.getUrl(), otherBean.getUserName(),
			 otherBean.getPassword(), otherBean.getRepositoryName(), otherBean.getProjectId(), otherBean.isExternalRepo());
	}

	/**
	 * Overwrites the same six values on an existing instance. A null argument leaves this object
	 * unchanged, and fields outside those six keep their current values rather than being cleared.
	 */
	public void copy(SourceCodeConfigVO otherBean)
	{
		if (otherBean != null)
		{
			this.setUrl(otherBean.getUrl());
			this.setUserName(otherBean.getUserName());
			this.setPassword(otherBean.getPassword());
			this.setRepositoryName(otherBean.getRepositoryName());
			this.setProjectId(otherBean.getProjectId());
			this.setExternalRepo(otherBean.isExternalRepo());
		}
	}


	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
	
	public String getScmUrl() {
		return scmUrl;
	}

	public void setScmUrl(String scmUrl) {
		this.scmUrl = scmUrl;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getRepoUserName() {
		return repoUserName;
	}

	public void setRepoUserName(String repoUserName) {
		this.repoUserName = repoUserName;
	}

	public String getPassword()
	{
		return pwd;
	}

	public void setPassword(String pwd)
	{
		this.pwd = pwd;
	}

	public String getRepositoryName()
	{
		return repositoryName;
	}

	public void setRepositoryName(String repositoryName)
	{
		this.repositoryName = repositoryName;
	}

	public Long getRepositoryTypeId() {
		return repositoryTypeId;
	}

	public void setRepositoryTypeId(Long repositoryTypeId) {
		this.repositoryTypeId = repositoryTypeId;
	}

	public Long getProjectId()
	{
		return projectId;
	}

	public void setProjectId(Long projectId)
	{
		this.projectId = projectId;
	}
	
	public Date getScheduleStartTimeAsDate() {
		return scheduleStartTimeAsDate;
	}

	public void setScheduleStartTimeAsDate(Date scheduleStartTimeAsDate) {
		this.scheduleStartTimeAsDate = scheduleStartTimeAsDate;
	}

	public Date getScheduleLastRunTimeAsDate() {
		return scheduleLastRunTimeAsDate;
	}

	public void setScheduleLastRunTimeAsDate(Date scheduleLastRunTimeAsDate) {
		this.scheduleLastRunTimeAsDate = scheduleLastRunTimeAsDate;
	}

	public String getScheduleStartTime() {
		return scheduleStartTime;
	}

	public void setScheduleStartTime(String scheduleStartTime) {
		this.scheduleStartTime = scheduleStartTime;
	}

	public String getScheduleLastRunTime() {
		return scheduleLastRunTime;
	}

	public void setScheduleLastRunTime(String scheduleLastRunTime) {
		this.scheduleLastRunTime = scheduleLastRunTime;
	}
	
	public String getScheduleInterval() {
		return scheduleInterval;
	}

	public void setScheduleInterval(String scheduleInterval) {
		this.scheduleInterval = scheduleInterval;
	}

	public String getScheduleStatus() {
		return scheduleStatus;
	}
	
	public void setScheduleStatus(String scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}

	public String getConnectionStatus() {
		return connectionStatus;
	}
	
	public void setConnectionStatus(String connectionStatus) {
		this.connectionStatus = connectionStatus;
	}

	public List getAllRepoTypes() {
		// Returns the stored reference, not a copy.
		return allRepoTypes;
	}

	public void setAllRepoTypes(List allRepoTypes) {
		this.allRepoTypes = allRepoTypes;
	}
	
	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public String getServerStatus() {
		return serverStatus;
	}

	public void setServerStatus(String serverStatus) {
		this.serverStatus = serverStatus;
	}

	public String getServerURL() {
		return serverURL;
	}

	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	public String getServerRepoPath() {
		return serverRepoPath;
	}

	public void setServerRepoPath(String serverRepoPath) {
		this.serverRepoPath = serverRepoPath;
	}
	
	/**
	 * @return the anonymousAcessPermission
	 */
	public String getAnonymousAccessPermission() {
		return anonymousAcessPermission;
	}

	/**
	 * @param anonymousAccessPermission the anonymousAcessPermission to set
	 */
	public void setAnonymousAccessPermission(String anonymousAccessPermission) {
		this.anonymousAcessPermission = anonymousAccessPermission;
	}
	
	public String getLastRevisionNo() {
		return lastRevisionNo;
	}

	public void setLastRevisionNo(String lastRevisionNo) {
		this.lastRevisionNo = lastRevisionNo;
	}

	public String getLastRevisionAuthor() {
		return lastRevisionAuthor;
	}

	public void setLastRevisionAuthor(String lastRevisionAuthor) {
		this.lastRevisionAuthor = lastRevisionAuthor;
	}

	public Timestamp getLastRevisionCommittedOn() {
		return lastRevisionCommittedOn;
	}

	public void setLastRevisionCommittedOn(Timestamp lastRevisionCommittedOn) {
		this.lastRevisionCommittedOn = lastRevisionCommittedOn;
	}

	public String getLastRevisionComment() {
		return lastRevisionComment;
	}

	public void setLastRevisionComment(String lastRevisionComment) {
		this.lastRevisionComment = lastRevisionComment;
	}	
	
	public String getDrivePath() {
		return drivePath;
	}

	public void setDrivePath(String drivePath) {
		this.drivePath = drivePath;
	}
	
	public void setLastRevisionCommittedOnAsDate(Date d)
	{
		// Stores the Date reference itself; because Date is mutable, later changes to d show up
		// through the getter.
		lastRevisionCommittedOnAsDate = d;
	}
	
	public Date getLastRevisionCommittedOnAsDate()
	{
		return lastRevisionCommittedOnAsDate;
	}

	public String getLastRevisionCommittedOnStr() {
		return lastRevisionCommittedOnStr;
	}

	public void setLastRevisionCommittedOnStr(String lastRevisionCommittedOnStr) {
		this.lastRevisionCommittedOnStr = lastRevisionCommittedOnStr;
	}

	/**
	 * @return the hasDefaultFolderStructure
	 */
	public boolean isHasDefaultFolderStructure() {
		return hasDefaultFolderStructure;
	}

	/**
	 * @param hasDefaultFolderStructure the hasDefaultFolderStructure to set
	 */
	public void setHasDefaultFolderStructure(boolean hasDefaultFolderStructure) {
		this.hasDefaultFolderStructure = hasDefaultFolderStructure;
	}

	/**
	 * @return isExternalRepo
	 */
	public boolean isExternalRepo() {
		// Backs the externalRepo property that both copy paths carry over.
		return isExternalRepo;
	}

	/**
	 * @param isExternalRepo
	 */
	public void setExternalRepo(boolean isExternalRepo) {
		this.isExternalRepo = isExternalRepo;
	}

	public CodeServerVO getCodeServerVO() {
		return codeServerVO;
	}

	public void setCodeServerVO(CodeServerVO codeServerVO) {
		this.codeServerVO = codeServerVO;
	}

	/**
	 * @return the codeServerId
	 */
	public Long getCodeServerId() {
		return codeServerId;
	}

	/**
	 * @param codeServerId the codeServerId to set
	 */
	public void setCodeServerId(Long codeServerId) {
		this.codeServerId = codeServerId;
	}

	/**
	 * @return the hasALMPasswordSyncUp
	 */
	public boolean isHasALMPwdSyncUp() {
		// Read through isHasALMPwdSyncUp, so the bean property is "hasALMPwdSyncUp" while the
		// setter's parameter uses a different name.
		return hasALMPwdSyncUp;
	}

	/**
	 * @param hasALMPasswordSyncUp the hasALMPasswordSyncUp to set
	 */
	public void setHasALMPwdSyncUp(boolean hasALMPasswordSyncUp) {
		this.hasALMPwdSyncUp = hasALMPasswordSyncUp;
	}

	public List getCodeServerList() {
		return codeServerList;
	}

	public void setCodeServerList(List codeServerList) {
		this.codeServerList = codeServerList;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	/**
	 * 
	 * @return repoId
	 */
	public Long getRepoId() {
		return repoId;
	}

	/**
	 * 
	 * @param repoId
	 */
	public void setRepoId(Long repoId) {
		this.repoId = repoId;
	}

	/**
	 * @return the domainId
	 */
	public String getDomainId() {
		return domainId;
	}

	/**
	 * @param domainId
	 *            the domainId to set
	 */
	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getDomainCode() {
		return domainCode;
	}

	public void setDomainCode(String domainCode) {
		this.domainCode = domainCode;
	}

	public StatusVO getStatusVO() {
		return statusVO;
	}

	public void setStatusVO(StatusVO statusVO) {
		this.statusVO = statusVO;
	}

	public Long getDomainPk() {
		return domainPk;
	}

	public void setDomainPk(Long domainPk) {
		this.domainPk = domainPk;
	}

	public boolean isWorkSpaceRepo() {
		// Set independently of workSpaceRepoName; turning this flag on does not fill in the name.
		return isWorkSpaceRepo;
	}

	public void setWorkSpaceRepo(boolean isWorkSpaceRepo) {
		this.isWorkSpaceRepo = isWorkSpaceRepo;
	}

	public String getWorkSpaceRepoName() {
		return workSpaceRepoName;
	}

	public void setWorkSpaceRepoName(String workSpaceRepoName) {
		this.workSpaceRepoName = workSpaceRepoName;
	}
}
