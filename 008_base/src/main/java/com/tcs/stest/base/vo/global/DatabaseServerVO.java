/*
 * Serializable data holder for a database server record, together with values a screen may need
 * around it: lists of status values, database servers and file servers, paging counts, a limit
 * flag and a message for the user. Status is held twice, as a String and as a DomainValueVO, and
 * the class does not keep the two in step. The full constructor, the copy constructor and copy all
 * carry the same 21 fields, so a field added here must be added to all three.
 */
package com.tcs.stest.base.vo.global;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.util.List;

public class DatabaseServerVO implements Serializable {
    
	private static final long serialVersionUID = -3725905219941725868L;
	/**
	 * Every field is a nullable wrapper or object, and the no-argument constructor leaves all of
	 * them null, so callers must check before unboxing a count, port or flag.
	 */
	private Long appUserPK;
    /**
     * Raw List types: element types are not checked when lists are set, so a wrong element shows
     * up only when a reader casts it.
     */
    private List statusValuesList;
    private List databaseServerList;
    private Long id;
    private String fileServerType;
    private String databaseId;
    private Boolean limitReached;
    private Integer totalCount;
    private Integer maxDomainLimit;
    private String messageToUser;
    private String comments;
    private String hostName;
    private List fileServerList;
    private String folderPath;
    private String serverId;
    private Integer port;
    private String userName;
    /**
     * Held as a plain String. Like every non-transient field it is written out when the object is
     * serialized, and both copy paths pass it on.
     */
    private String password;
    private String status;
    private String description;
    
    private DomainValueVO statusvo;
    
    public DatabaseServerVO() {
      appUserPK = null;
      statusValuesList = null;
      databaseServerList = null;
      id = null;
      fileServerType = null;
      databaseId = null;
      limitReached = null;
      totalCount = null;
      maxDomainLimit = null;
      messageToUser = null;
      comments = null;
      hostName = null;
      fileServerList = null;
      folderPath = null;
      serverId = null;
      port = null;
      userName = null;
      password = null;
      status = null;
      description = null;
      statusvo = null;
    }
    
    /**
     * Arguments are positional and several neighbours share a type, such as the run of Strings
     * from messageToUser to description, so a swapped pair still compiles. The copy constructor
     * depends on this exact order.
     */
    public DatabaseServerVO(Long appUserPK, List statusValuesList, List databaseServerList, Long id, String fileServerType, String databaseId, Boolean limitReached, Integer totalCount, Integer maxDomainLimit, String messageToUser, String comments, String hostName, List fileServerList, String folderPath, String serverId, Integer port, String userName, String password, String status, String description, DomainValueVO statusvo) {
      this.appUserPK = appUserPK;
      this.statusValuesList = statusValuesList;
      this.databaseServerList = databaseServerList;
      this.id = id;
      this.fileServerType = fileServerType;
      this.databaseId = databaseId;
      this.limitReached = limitReached;
      this.totalCount = totalCount;
      this.maxDomainLimit = maxDomainLimit;
      this.messageToUser = messageToUser;
      this.comments = comments;
      this.hostName = hostName;
      this.fileServerList = fileServerList;
      this.folderPath = folderPath;
      this.serverId = serverId;
      this.port = port;
      this.userName = userName;
      this.password = password;
      this.status = status;
      this.description = description;
      this.statusvo = statusvo;
    }

    /**
     * Throws NullPointerException for a null argument. Lists and the statusvo object are shared
     * with the source, so adding to a list through either object shows in both.
     */
    public DatabaseServerVO(final DatabaseServerVO otherBean) {
      this( otherBean.getAppUserPK() , otherBean.getStatusValuesList() , otherBean.getDatabaseServerList() , otherBean.getId() , otherBean.getFileServerType() , otherBean.getDatabaseId() , otherBean.getLimitReached() , otherBean.getTotalCount() , otherBean.getMaxDomainLimit() , otherBean.getMessageToUser() , otherBean.getComments() , otherBean.getHostName() , otherBean.getFileServerList() , otherBean.getFolderPath() , otherBean.getServerId() , otherBean.getPort() , otherBean.getUserName() , otherBean.getPassword() , otherBean.getStatus() , otherBean.getDescription() , otherBean.getStatusvo() );
    }
    
    /**
     * A null argument leaves this object as it was. Otherwise all 21 fields are overwritten, nulls
     * included, so a source with a null port clears this port.
     */
    public void copy(final DatabaseServerVO otherBean) {
      if (otherBean != null) {
        this.setAppUserPK(otherBean.getAppUserPK());
        this.setStatusValuesList(otherBean.getStatusValuesList());
        this.setDatabaseServerList(otherBean.getDatabaseServerList());
        this.setId(otherBean.getId());
        this.setFileServerType(otherBean.getFileServerType());
        this.setDatabaseId(otherBean.getDatabaseId());
        this.setLimitReached(otherBean.getLimitReached());
        this.setTotalCount(otherBean.getTotalCount());
        this.setMaxDomainLimit(otherBean.getMaxDomainLimit());
        this.setMessageToUser(otherBean.getMessageToUser());
        this.setComments(otherBean.getComments());
        this.setHostName(otherBean.getHostName());
        this.setFileServerList(otherBean.getFileServerList());
        this.setFolderPath(otherBean.getFolderPath());
        this.setServerId(otherBean.getServerId());
        this.setPort(otherBean.getPort());
        this.setUserName(otherBean.getUserName());
        this.setPassword(otherBean.getPassword());
        this.setStatus(otherBean.getStatus());
        this.setDescription(otherBean.getDescription());
        this.setStatusvo(otherBean.getStatusvo());
      }
    }

    public Long getAppUserPK() {
      return appUserPK;
    }

    public void setAppUserPK(Long appUserPK) {
      this.appUserPK = appUserPK;
    }

    /**
     * Returns the stored list itself, so callers that modify it also modify every copy made from
     * this object.
     */
    public List getStatusValuesList() {
      return statusValuesList;
    }

    public void setStatusValuesList(List statusValuesList) {
      this.statusValuesList = statusValuesList;
    }

    public List getDatabaseServerList() {
      return databaseServerList;
    }

    public void setDatabaseServerList(List databaseServerList) {
      this.databaseServerList = databaseServerList;
    }

    public Long getId() {
      return id;
    }

    public void setId(Long id) {
      this.id = id;
    }

    public String getFileServerType() {
      return fileServerType;
    }

    public void setFileServerType(String fileServerType) {
      this.fileServerType = fileServerType;
    }

    public String getDatabaseId() {
      return databaseId;
    }

    public void setDatabaseId(String databaseId) {
      this.databaseId = databaseId;
    }

    /**
     * Not computed from totalCount and maxDomainLimit; it holds only what a caller set.
     */
    public Boolean getLimitReached() {
      return limitReached;
    }

    /**
     * Accepts null as a third state, distinct from false. Unboxing a null result in a condition
     * throws NullPointerException.
     */
    public void setLimitReached(Boolean limitReached) {
      this.limitReached = limitReached;
    }

    public Integer getTotalCount() {
      return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
      this.totalCount = totalCount;
    }

    /**
     * No relation to totalCount is enforced here; any value, including null or one below the
     * count, is stored as given.
     */
    public Integer getMaxDomainLimit() {
      return maxDomainLimit;
    }

    public void setMaxDomainLimit(Integer maxDomainLimit) {
      this.maxDomainLimit = maxDomainLimit;
    }

    public String getMessageToUser() {
      return messageToUser;
    }

    public void setMessageToUser(String messageToUser) {
      this.messageToUser = messageToUser;
    }

    public String getComments() {
      return comments;
    }

    public void setComments(String comments) {
      this.comments = comments;
    }

    public String getHostName() {
      return hostName;
    }

    public void setHostName(String hostName) {
      this.hostName = hostName;
    }

    public List getFileServerList() {
      return fileServerList;
    }

    public void setFileServerList(List fileServerList) {
      this.fileServerList = fileServerList;
    }

    public String getFolderPath() {
      return folderPath;
    }

    public void setFolderPath(String folderPath) {
      this.folderPath = folderPath;
    }

    public String getServerId() {
      return serverId;
    }

    public void setServerId(String serverId) {
      this.serverId = serverId;
    }

    /**
     * Returns the port as an Integer that may be null; no range check is applied when it is set.
     */
    public Integer getPort() {
      return port;
    }

    public void setPort(Integer port) {
      this.port = port;
    }

    public String getUserName() {
      return userName;
    }

    public void setUserName(String userName) {
      this.userName = userName;
    }

    public String getPassword() {
      return password;
    }

    /**
     * Stores the value unchanged; this class does no encoding or masking.
     */
    public void setPassword(String password) {
      this.password = password;
    }

    public String getStatus() {
      return status;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public String getDescription() {
      return description;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    /**
     * Independent of getStatus: a copy carries both, but setting one does not update the other.
     */
    public DomainValueVO getStatusvo() {
      return statusvo;
    }

    public void setStatusvo(DomainValueVO statusvo) {
      this.statusvo = statusvo;
    }
}
