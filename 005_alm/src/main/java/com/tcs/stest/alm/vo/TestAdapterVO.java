package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;

/**
 * This Class represent Test Adapter Details
 */
public class TestAdapterVO implements Serializable{

	
	/**
	 * Fixed serialization id; changing it makes previously serialized adapter objects fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 4188949607110165303L;
	
	/**
	 * Adapter workspace
	 */
	private String workspace;
	
	/**
	 * Adapter InUseFlag
	 */
	private boolean inUseFlag;
	
	/**
	 * Adapter IP
	 */
	private String adapterIp;
	
	/**
	 * Adapter Id
	 */
	private String adapterId;
	
	/**
	 * Adapter Type
	 * Selenium, HPUFT, eggPlant etc
	 */
	private String adapterType;
	
	/**
	 * Adapter Name
	 */
	private String adapterName;
	
	/**
	 * HP QC/ALM URL
	 */
	private String url;
	
	/**
	 * HP QC/ALM Password
	 */
	private String pwd;
	
	/**
	 * HP QC/ALM user id
	 */
	private String userId;
	
	
	/**
	 * HP QC/ALM project name
	 */
	private String projectName;
	
	/**
	 * Date and Time Format
	 */
	private String dateTimeFormat;
	
	/*
	 * Number of Load Generators
	 */
	private int jmeterLgCount;
	
	/*
	 * version of adapter
	 */
	private String adapterVersion;
	
	/*
	 *  mode of adapter installation 1=headless 2= muliuser
	 */
	private String adapterMode;
	
	/*
	 * Application Version
	 */
	private String appVersion;
	
	/**
	 * Kept as text rather than a date type, so its format is whatever the caller supplied.
	 */
	private String lastUpdatedOn;
	
	 /*
	  * Adapter STATUS
	  */
	private DomainValueVO domainValueVO;

	
	/**
	 * method : TestAdapterVO
	 * Constructor
	 */
	public TestAdapterVO() {
		// Every reference field except projectName and dateTimeFormat is set to null here, which
		// matches the Java default; inUseFlag starts false and jmeterLgCount starts at zero.
		super();
		workspace  = null;
		inUseFlag  = false;
		adapterIp  = null;
		adapterId  = null;
		adapterType= null;
		adapterName= null;
		url        = null;
		pwd        = null;
		userId     = null;
		adapterVersion = null;
		adapterMode = null;
		appVersion = null;
		lastUpdatedOn = null;
		// The default constructor always supplies a fresh status object, so getDomainValueVO is
		// not null after it, but the other constructors and setDomainValueVO may still store null.
		domainValueVO = new DomainValueVO();

	}

	/**
	 * method : TestAdapterVO
	 * Constructor
	 * @param workspace
	 * @param inUseFlag
	 * @param adapterIp
	 * @param adapterId
	 * @param adapterType
	 * @param adapterName
	 * @param url
	 * @param pwd
	 * @param userId
	 * @param projectName
	 * @param adapterVersion
	 * @param adapterMode
	 * @param appVersion
	 * @param lastUpdatedOn
	 * @param domainValueVO
	 */
	public TestAdapterVO(String workspace, boolean inUseFlag, String adapterIp,
			String adapterId, String adapterType, String adapterName,
			String url, String pwd, String userId, String projectName, String adapterVersion,
			String adapterMode, String appVersion, String lastUpdatedOn, DomainValueVO domainValueVO) {
		super();
		this.workspace  = workspace;
		this.inUseFlag  = inUseFlag;
		this.adapterIp  = adapterIp;
		this.adapterId  = adapterId;
		this.adapterType= adapterType;
		this.adapterName= adapterName;
		this.url        = url;
		this.pwd        = pwd;
		this.userId     = userId;
		this.projectName= projectName;
		this.adapterVersion   = adapterVersion;
		this.adapterMode= adapterMode;
		this.appVersion = appVersion;
		this.lastUpdatedOn = lastUpdatedOn;
		this.domainValueVO = domainValueVO;
		}
	
	/**
	 * method : TestAdapterVO
	 * Constructor
	 * @param otherBean
	 */
	public TestAdapterVO(TestAdapterVO  otherBean) {
		// Delegates to the full constructor, so a null otherBean throws NullPointerException;
		// dateTimeFormat and jmeterLgCount are not carried over and keep their defaults of null
		// and zero.
		this(otherBean.getWorkspace(), otherBean.isInUseFlag(), 
				otherBean.getAdapterIp(), otherBean.getAdapterId(),
				otherBean.getAdapterType(), otherBean.getAdapterName(),
				otherBean.getUrl(), otherBean.getPassword(),
				otherBean.getUserId(), otherBean.getProjectName(),
				otherBean.getAdapterVersion(), otherBean.getAdapterMode(), 
				otherBean.getAppVersion(), otherBean.getLastUpdatedOn(),
				otherBean.getDomainValueVO());
	}

	
	/**
	 * method : copy
	 * This method creates a copy of the TestAdapterVO object
	 * @param otherBean
	 * @return void
	 */
	public void copy(TestAdapterVO  otherBean) {
		// A null source leaves this bean unchanged instead of throwing; like the copy constructor,
		// it does not copy dateTimeFormat or jmeterLgCount.
		if(otherBean != null) {
			this.setWorkspace(otherBean.getWorkspace());
			this.setInUseFlag(otherBean.isInUseFlag());
			this.setAdapterIp(otherBean.getAdapterIp());
			this.setAdapterId(otherBean.getAdapterId());
			this.setAdapterType(otherBean.getAdapterType());
			this.setAdapterName(otherBean.getAdapterName());
			this.setUrl(otherBean.getUrl());
			this.setPassword(otherBean.getPassword());
			this.setUserId(otherBean.getUserId());
			this.setProjectName(otherBean.getProjectName());
			this.setAdapterVersion(otherBean.getAdapterVersion());
			this.setAdapterMode(otherBean.getAdapterMode());
			this.setAppVersion(otherBean.getAppVersion());
			this.setLastUpdatedOn(otherBean.getLastUpdatedOn());
			// The status object is assigned by reference, so both beans share the same instance
			// after the copy.
			this.setDomainValueVO(otherBean.getDomainValueVO());
		}
	}


	/**
	 * method : getWorkspace
	 * This method gives Adapter workspace
	 * @return String
	 */
	public String getWorkspace() {
		return workspace;
	}

	/**
	 * method : setWorkspace
	 * This method sets Adapter workspace
	 * @param String
	 * @return void
	 */
	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}

	/**
	 * method : isInUseFlag
	 * This method gives InUseFlag of adapter
	 * @return boolean
	 */
	public boolean isInUseFlag() {
		return inUseFlag;
	}

	/**
	 * method : setInUseFlag
	 * This method sets InUseFlag of adapter
	 * @param boolean
	 * @return void
	 */
	public void setInUseFlag(boolean inUseFlag) {
		this.inUseFlag = inUseFlag;
	}

	/**
	 * method : getAdapterIp
	 * This method gives IP address of adapter
	 * @return String
	 */
	public String getAdapterIp() {
		return adapterIp;
	}

	/**
	 * method : setAdapterIp
	 * This method sets IP address of adapter
	 * @param String
	 * @return void
	 */
	public void setAdapterIp(String adapterIp) {
		this.adapterIp = adapterIp;
	}

	/**
	 * method : getAdapterId
	 * This method gives Id of adapter
	 * @return String
	 */
	public String getAdapterId() {
		return adapterId;
	}

	/**
	 * method : setAdapterId
	 * This method sets Id of adapter
	 * @param String
	 * @return void
	 */
	public void setAdapterId(String adapterId) {
		this.adapterId = adapterId;
	}

	/**
	 * method : getAdapterType
	 * This method gives type of adapter. Selenium, HPUFT, Robotium etc
	 * @return String
	 */
	public String getAdapterType() {
		return adapterType;
	}

	/**
	 * method : setAdapterType
	 * This method sets type of adapter. Selenium, HPUFT, Robotium etc
	 * @param String
	 * @return void
	 */
	public void setAdapterType(String adapterType) {
		this.adapterType = adapterType;
	}

	/**
	 * method : getAdapterName
	 * This method gives Name of adapter
	 * @return String
	 */
	public String getAdapterName() {
		return adapterName;
	}

	/**
	 * method : setAdapterName
	 * This method sets Name of adapter
	 * @param String
	 * @return void
	 */
	public void setAdapterName(String adapterName) {
		this.adapterName = adapterName;
	}

	/**
	 * method : getUrl
	 * This method gives URL of HP QC/ALM
	 * @return String
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * method : setUrl
	 * This method sets URL of HP QC/ALM
	 * @param String
	 * @return void
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * method : getPassword
	 * This method gives password for HP QC/ALM
	 * @return String
	 */
	public String getPassword() {
		// The password is stored in the field pwd and returned exactly as it was set.
		return pwd;
	}

	/**
	 * method : setPassword
	 * This method sets password for HP QC/ALM
	 * @param String
	 * @return void
	 */
	public void setPassword(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * method : getUserId
	 * This method gives UserId of HP QC/ALM
	 * @return String
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * method : setUserId
	 * This method sets UserId of HP QC/ALM
	 * @param String
	 * @return void
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * method : getProjectName
	 * This method gives name of HP QC/ALM project name
	 * @return String
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * method : setProjectName
	 * This method sets name of HP QC/ALM project name
	 * @param String
	 * @return void
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	/**
	 * method : getDateTimeFormat
	 * This method gives Date time format
	 * @return String
	 */
	public String getDateTimeFormat() {
		return dateTimeFormat;
	}

	/**
	 * method : setDateTimeFormat
	 * This method sets Date time format
	 * @param String
	 * @return void
	 */
	public void setDateTimeFormat(String dateTimeFormat) {
		this.dateTimeFormat = dateTimeFormat;
	}

	/**
	 * method : getJmeterLgCount
	 * This method gives number of LGs
	 * @return int
	 */
	public int getJmeterLgCount() {
		return jmeterLgCount;
	}

	/**
	 * method : setJmeterLgCount
	 * This method sets number of LGs
	 * @param int
	 * @return void
	 */
	public void setJmeterLgCount(int jmeterLgCount) {
		this.jmeterLgCount = jmeterLgCount;
	}
	

	/**
	 * @return the adapterVersion
	 */
	public String getAdapterVersion() {
		return adapterVersion;
	}

	/**
	 * @param adapterVersion the adapterVersion to set
	 */
	public void setAdapterVersion(String adapterVersion) {
		this.adapterVersion = adapterVersion;
	}

	/**
	 * @return the adapterMode
	 */
	public String getAdapterMode() {
		return adapterMode;
	}

	/**
	 * @param adapterMode the adapterMode to set
	 */
	public void setAdapterMode(String adapterMode) {
		this.adapterMode = adapterMode;
	}

	/**
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * @param appVersion the appVersion to set
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * @return the lastUpdatedOn
	 */
	public String getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	/**
	 * @param lastUpdatedOn the lastUpdatedOn to set
	 */
	public void setLastUpdatedOn(String lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	/**
	 * @return the domainValueVO
	 */
	public DomainValueVO getDomainValueVO() {
		return domainValueVO;
	}

	/**
	 * @param domainValueVO the domainValueVO to set
	 */
	public void setDomainValueVO(DomainValueVO domainValueVO) {
		this.domainValueVO = domainValueVO;
	}
	
	
	
	
}
