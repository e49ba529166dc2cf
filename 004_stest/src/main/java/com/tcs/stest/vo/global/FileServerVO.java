package com.tcs.stest.vo.global;

/**
 * This class is to store required data to server as file server that mapped to
 * the domain in system
 */
public class FileServerVO implements java.io.Serializable {

	/**
	 * Serialized forms written with this value can only be read back while it stays unchanged.
	 */
	private static final long serialVersionUID = 490836453333824212L;
	/**
	 * unique id for file server
	 */
	private Long id;
    /**
	 * folder path where his file server is stored
	 */
	private String folderPath;
	/**
	 * unique id for file server
	 */
	private String serverId;
	/**
	 * maximum number of domains this file server can be associated with
	 */
	private Integer maxDomainLimit;
	/**
	 * if domain count reached the maximum limit
	 */
	private Boolean limitReached;
	/**
	 * if file server is backup one or not
	 */
	private Boolean backupFileServer;
	/**
	 * Initializes all required properties to default values
	 * 
	 */
	public FileServerVO() {
		// Java already starts folderPath at null, so this line changes nothing. id, serverId, the
		// limit and both flags also start null.
		this.folderPath = null;
	}

	/**
	 * Initializes the object properties to specified values
	 * 
	 * @param folderPath
	 *            folder path where this file server is stored
	 */
	
	public FileServerVO(String folderPath) {
		this.folderPath = folderPath;
	}

	/**
	 * Method to create a fileServerVO type object with the folder path as in
	 * another fileServerVO type object
	 * 
	 * @param otherBean
	 */
	public FileServerVO(FileServerVO otherBean) {
		// otherBean must not be null. Only folderPath is carried over; id, serverId,
		// maxDomainLimit and both flags stay null.
		this(otherBean.getFolderPath());
	}

	/**
	 * Method to copy the folder path of another fileServerVO type object into
	 * this one
	 * 
	 * @param otherBean
	 */
	public void copy(FileServerVO otherBean) {
		// A null otherBean is ignored. Only folderPath is copied, so the other fields keep their
		// current values.
		if (otherBean != null) {
			setFolderPath(otherBean.getFolderPath());
		}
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
	 * @return the backupFileServer
	 */
	public Boolean getBackupFileServer() {
		return backupFileServer;
	}

	/**
	 * @param backupFileServer
	 *            the backupFileServer to set
	 */
	public void setBackupFileServer(Boolean backupFileServer) {
		// This flag is a Boolean object, so it has three states: true, false, or null when it has
		// never been set.
		this.backupFileServer = backupFileServer;
	}

}
