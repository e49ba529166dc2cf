package com.tcs.stest.vo.global;

import com.tcs.stest.vo.DomainValueVO;

import java.util.List;

/**
 * This class is to store required data to server as database server that mapped
 * to the domain in system
 */
public class DatabaseServerVO implements java.io.Serializable {

	/**
	 * Serialized forms written with this value can only be read back while it stays unchanged, so
	 * edit it only when old serialized forms should be rejected.
	 */
	private static final long serialVersionUID = -8186843269023427404L;
	/**
	 * domain status
	 */
	private DomainValueVO statusvo;
	/**
	 * description of domain
	 */
	private String description;
	/**
	 * domain status
	 */
	private String status;
	/**
	 * database password that mapped to the domain
	 */
	private String password;
	/**
	 * username of database that mapped to the domain
	 */
	private String userName;
	/**
	 * database port that mapped to the domain
	 */
	private Integer port;
	/**
	 * unique id for database
	 */
	private String serverId;
	/**
	 * folder path where database files are stored
	 */
	private String folderPath;
	/**
	 * this is to hold list of file server
	 */
	private List<DatabaseServerVO> fileServerList;
	/**
	 * server host name or IP address
	 */
	private String hostName;
	/**
	 * comments
	 */
	private String comments;
	/**
	 * message to user
	 */
	private String messageToUser;
	/**
	 * domain max limit it can associated
	 */
	private Integer maxDomainLimit;
	/**
	 * total servers present in the system
	 */
	private Integer totalCount;
	/**
	 * if server associated with max domain count
	 */
	private Boolean limitReached;
	/**
	 * database identifier
	 */
	private String databaseId;
	/**
	 * if file sever is primary or secondary file server
	 */
	private String fileServerType;
	/**
	 * unique id for database
	 */
	private Long id;
	/**
	 * result set from search for database server
	 */
	private List<DatabaseServerVO> databaseServerList;
	/**
	 * list of values with types for domain status
	 */
	private List statusValuesList;
	/**
	 * to hold appsUserPK
	 */
	private Long appUserPK;

	/**
	 * Initializes all required properties to default values
	 * 
	 */
	public DatabaseServerVO() {
		// Java already starts these fields at null, so these assignments change nothing; the
		// fields not listed here also start at null.
		this.status = null;
		this.description = null;
		this.password = null;
		this.userName = null;
		this.port = null;
		this.hostName = null;
		this.databaseId = null;
		this.id = null;
	}

	/**
	 * Initializes the object properties to specified values
	 * 
	 * @param status
	 * @param description
	 * @param password
	 * @param userName
	 * @param port
	 * @param hostName
	 * @param databaseId
	 * @param id
	 */
	public DatabaseServerVO(String status, String description, String password,
			String userName, Integer port, String hostName,
			String databaseId, Long id) {
		// Only these eight connection fields are set here; serverId, folderPath, the lists,
		// limits, counts and appUserPK stay null until their setters are called.
		this.status = status;
		this.description = description;
		this.password = password;
		this.userName = userName;
		this.port = port;
		this.hostName = hostName;
		this.databaseId = databaseId;
		this.id = id;
	}

	/**
	 * Method to create a DatabaseServerVO type object with the connection
	 * properties as in another DatabaseServerVO type object
	 * 
	 * @param otherBean
	 */
	public DatabaseServerVO(DatabaseServerVO otherBean) {
		// otherBean must not be null, since its getters are called before any check. Only the
		// eight fields handled by the eight-argument constructor are carried over.
		this(otherBean.getStatus(), otherBean.getDescription(),
				otherBean.getPassword(), otherBean.getUserName(),
				otherBean.getPort(), otherBean.getHostName(),
				otherBean.getDatabaseId(), otherBean.getId());
	}

	/**
	 * Method to copy the connection properties of another DatabaseServerVO
	 * type object into this one
	 * 
	 * @param otherBean
	 */
	public void copy(DatabaseServerVO otherBean) {
		// A null otherBean leaves this object unchanged rather than failing, unlike the copy
		// constructor.
		if (otherBean != null) {
			// Each of the eight connection fields is overwritten even when the source value is
			// null, so a source with no port clears this object's port.
			setStatus(otherBean.getStatus());
			setDescription(otherBean.getDescription());
			setPassword(otherBean.getPassword());
			setUserName(otherBean.getUserName());
			setPort(otherBean.getPort());
			setHostName(otherBean.getHostName());
			setDatabaseId(otherBean.getDatabaseId());
			// Fields outside this set, such as statusvo, serverId, folderPath, fileServerList,
			// maxDomainLimit and appUserPK, keep their current values.
			setId(otherBean.getId());
		}
	}

	/**
	 * @return the status vo
	 */
	public DomainValueVO getStatusvo() {
		return statusvo;
	}

	/**
	 * @param statusvo
	 *            the statusvo to set
	 */
	public void setStatusvo(DomainValueVO statusvo) {
		// The DomainValueVO is stored by reference, so later changes to it show through this
		// object.
		this.statusvo = statusvo;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the port
	 */
	public Integer getPort() {
		return port;
	}

	/**
	 * @param port
	 *            the port to set
	 */
	public void setPort(Integer port) {
		this.port = port;
	}

	/**
	 * @return the serverId
	 */
	public String getServerId() {
		return serverId;
	}

	/**
	 * @param serverId
	 *            the serverId to set
	 */
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	/**
	 * @return the folderPath
	 */
	public String getFolderPath() {
		return folderPath;
	}

	/**
	 * @param folderPath
	 *            the folderPath to set
	 */
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	/**
	 * @return the fileServerList
	 */
	public List<DatabaseServerVO> getFileServerList() {
		return fileServerList;
	}

	/**
	 * @param fileServerList
	 *            the fileServerList to set
	 */
	public void setFileServerList(List<DatabaseServerVO> fileServerList) {
		// The list is stored by reference, not copied; changes a caller makes to it after this
		// call are seen here, and the reverse.
		this.fileServerList = fileServerList;
	}

	/**
	 * @return the hostName
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * @param hostName
	 *            the hostName to set
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	/**
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * @param comments
	 *            the comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * @return the messageToUser
	 */
	public String getMessageToUser() {
		return messageToUser;
	}

	/**
	 * @param messageToUser
	 *            the messageToUser to set
	 */
	public void setMessageToUser(String messageToUser) {
		this.messageToUser = messageToUser;
	}

	/**
	 * @return the maxDomainLimit
	 */
	public Integer getMaxDomainLimit() {
		return maxDomainLimit;
	}

	/**
	 * @param maxDomainLimit
	 *            the maxDomainLimit to set
	 */
	public void setMaxDomainLimit(Integer maxDomainLimit) {
		this.maxDomainLimit = maxDomainLimit;
	}

	/**
	 * @return the totalCount
	 */
	public Integer getTotalCount() {
		return totalCount;
	}

	/**
	 * @param totalCount
	 *            the totalCount to set
	 */
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * @return the limitReached
	 */
	public Boolean getLimitReached() {
		return limitReached;
	}

	/**
	 * @param limitReached
	 *            the limitReached to set
	 */
	public void setLimitReached(Boolean limitReached) {
		this.limitReached = limitReached;
	}

	/**
	 * @return the databaseId
	 */
	public String getDatabaseId() {
		return databaseId;
	}

	/**
	 * @param databaseId
	 *            the databaseId to set
	 */
	public void setDatabaseId(String databaseId) {
		this.databaseId = databaseId;
	}

	/**
	 * @return the fileServerType
	 */
	public String getFileServerType() {
		return fileServerType;
	}

	/**
	 * @param fileServerType
	 *            the fileServerType to set
	 */
	public void setFileServerType(String fileServerType) {
		this.fileServerType = fileServerType;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the databaseServerList
	 */
	public List<DatabaseServerVO> getDatabaseServerList() {
		return databaseServerList;
	}

	/**
	 * @param databaseServerList
	 *            the databaseServerList to set
	 */
	public void setDatabaseServerList(List<DatabaseServerVO> databaseServerList) {
		// Stored by reference, like fileServerList. It holds the same type as this class, so one
		// instance can carry a result set of other instances.
		this.databaseServerList = databaseServerList;
	}

	/**
	 * @return the statusValuesList
	 */
	public List getStatusValuesList() {
		return statusValuesList;
	}

	/**
	 * @param statusValuesList
	 *            the statusValuesList to set
	 */
	public void setStatusValuesList(List statusValuesList) {
		// The list is raw, so no element type is checked here; readers must cast each element
		// themselves.
		this.statusValuesList = statusValuesList;
	}

	/**
	 * @return the appUserPK
	 */
	public Long getAppUserPK() {
		return appUserPK;
	}

	/**
	 * @param appUserPK
	 *            the appUserPK to set
	 */
	public void setAppUserPK(Long appUserPK) {
		this.appUserPK = appUserPK;
	}


}
