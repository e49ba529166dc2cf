/*
 * Serializable data holder for a domain: its identity, tenant and code, pool sizes, archive flag,
 * and the file, backup file and database servers it uses, each kept both as an id and as a value
 * object. Lists of file and database servers, a domains collection, a count and a user message sit
 * alongside for whatever fills them. The full constructor, the copy constructor and copy all carry
 * the same 28 fields. Nested objects and collections pass by reference, so a copy shares them with
 * its source. Nothing here ties an id to its matching object.
 */
package com.tcs.stest.base.vo.global;

import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class DomainVO implements Serializable {
    
	private static final long serialVersionUID = -3341317457731411795L;
	private String domainLogoLocation;
    private String productType;
    private Long appUserPK;
    private List fileServerList;
    private List databaseServerList;
    /**
     * Stored as given; the class reads nothing from it.
     */
    private AppUserVO domainAdminVO;
    private Long backupFileServerId;
    private Long fileServerId;
    /**
     * dbServerId and databaseServer are set separately, so after setDatabaseServer the id keeps
     * its old value unless it is also set.
     */
    private Long dbServerId;
    private Long count;
    /**
     * Raw Collection with no element type; its contents are never checked here.
     */
    private Collection domains;
    private FileServerVO backupFileServer;
    private FileServerVO fileServer;
    private DatabaseServerVO databaseServer;
    private Long codeServerDataId;
    /**
     * Declared beside codeServerDataId but placed last among the full constructor's arguments, so
     * the copy constructor also passes it last.
     */
    private String codeServerDataName;
    private DomainValueVO status;
    /**
     * Both pool sizes are stored as given: null, a negative number, or a minimum above the maximum
     * are all accepted.
     */
    private Integer maxPoolSize;
    private Integer minPoolSize;
    private String messageToUser;
    private String comments;
    private String tenantId;
    private String domainCode;
    private String name;
    /**
     * Three states: TRUE, FALSE and null. Unboxing null in a condition throws
     * NullPointerException.
     */
    private Boolean isArchive;
    private String databaseName;
    private String description;
    private Long id;
    
    /**
     * Every field starts null, including count and the pool sizes, so nothing can be unboxed
     * before it is set.
     */
    public DomainVO() {
      domainLogoLocation = null;
      productType = null;
      appUserPK = null;
      fileServerList = null;
      databaseServerList = null;
      domainAdminVO = null;
      backupFileServerId = null;
      fileServerId = null;
      dbServerId = null;
      count = null;
      domains = null;
      backupFileServer = null;
      fileServer = null;
      databaseServer = null;
      codeServerDataId = null;
      status = null;
      maxPoolSize = null;
      minPoolSize = null;
      messageToUser = null;
      comments = null;
      tenantId = null;
      domainCode = null;
      name = null;
      isArchive = null;
      databaseName = null;
      description = null;
      id = null;
      codeServerDataName = null;
    }
    
    /**
     * Arguments are positional with long runs of one type, such as the Longs from
     * backupFileServerId to count and the Strings from messageToUser to name, so a swapped pair
     * still compiles. Check the order against the copy constructor whenever this list changes.
     */
    public DomainVO(String domainLogoLocation, String productType, Long appUserPK, List fileServerList, List databaseServerList, AppUserVO domainAdminVO, Long backupFileServerId, Long fileServerId, Long dbServerId, Long count, Collection domains, FileServerVO backupFileServer, FileServerVO fileServer, DatabaseServerVO databaseServer, Long codeServerDataId, DomainValueVO status, Integer maxPoolSize, Integer minPoolSize, String messageToUser, String comments, String tenantId, String domainCode, String name, Boolean isArchive, String databaseName, String description, Long id, String codeServerDataName) {
      this.domainLogoLocation = domainLogoLocation;
      this.productType = productType;
      this.appUserPK = appUserPK;
      this.fileServerList = fileServerList;
      this.databaseServerList = databaseServerList;
      this.domainAdminVO = domainAdminVO;
      this.backupFileServerId = backupFileServerId;
      this.fileServerId = fileServerId;
      this.dbServerId = dbServerId;
      this.count = count;
      this.domains = domains;
      this.backupFileServer = backupFileServer;
      this.fileServer = fileServer;
      this.databaseServer = databaseServer;
      this.codeServerDataId = codeServerDataId;
      this.status = status;
      this.maxPoolSize = maxPoolSize;
      this.minPoolSize = minPoolSize;
      this.messageToUser = messageToUser;
      this.comments = comments;
      this.tenantId = tenantId;
      this.domainCode = domainCode;
      this.name = name;
      this.isArchive = isArchive;
      this.databaseName = databaseName;
      this.description = description;
      this.id = id;
      this.codeServerDataName = codeServerDataName;
    }

    /**
     * Throws NullPointerException when otherBean is null. The nested server objects, the admin
     * user, the lists and the domains collection are shared with the source, not duplicated.
     */
    public DomainVO(final DomainVO otherBean) {
      this( otherBean.getDomainLogoLocation() , otherBean.getProductType() , otherBean.getAppUserPK() , otherBean.getFileServerList() , otherBean.getDatabaseServerList() , otherBean.getDomainAdminVO() , otherBean.getBackupFileServerId() , otherBean.getFileServerId() , otherBean.getDbServerId() , otherBean.getCount() , otherBean.getDomains() , otherBean.getBackupFileServer() , otherBean.getFileServer() , otherBean.getDatabaseServer() , otherBean.getCodeServerDataId() , otherBean.getStatus() , otherBean.getMaxPoolSize() , otherBean.getMinPoolSize() , otherBean.getMessageToUser() , otherBean.getComments() , otherBean.getTenantId() , otherBean.getDomainCode() , otherBean.getName() , otherBean.getIsArchive() , otherBean.getDatabaseName() , otherBean.getDescription() , otherBean.getId() , otherBean.getCodeServerDataName() );
    }
    
    /**
     * A null argument does nothing. Otherwise all 28 fields are replaced, nulls included, so
     * copying from a partly filled source clears fields here. For example, a source with name "A"
     * and a null id sets this name to "A" and this id to null.
     */
    public void copy(final DomainVO otherBean) {
      if (otherBean != null) {
        this.setDomainLogoLocation(otherBean.getDomainLogoLocation());
        this.setProductType(otherBean.getProductType());
        this.setAppUserPK(otherBean.getAppUserPK());
        this.setFileServerList(otherBean.getFileServerList());
        this.setDatabaseServerList(otherBean.getDatabaseServerList());
        this.setDomainAdminVO(otherBean.getDomainAdminVO());
        this.setBackupFileServerId(otherBean.getBackupFileServerId());
        this.setFileServerId(otherBean.getFileServerId());
        this.setDbServerId(otherBean.getDbServerId());
        this.setCount(otherBean.getCount());
        this.setDomains(otherBean.getDomains());
        this.setBackupFileServer(otherBean.getBackupFileServer());
        this.setFileServer(otherBean.getFileServer());
        this.setDatabaseServer(otherBean.getDatabaseServer());
        this.setCodeServerDataId(otherBean.getCodeServerDataId());
        this.setStatus(otherBean.getStatus());
        this.setMaxPoolSize(otherBean.getMaxPoolSize());
        this.setMinPoolSize(otherBean.getMinPoolSize());
        this.setMessageToUser(otherBean.getMessageToUser());
        this.setComments(otherBean.getComments());
        this.setTenantId(otherBean.getTenantId());
        this.setDomainCode(otherBean.getDomainCode());
        this.setName(otherBean.getName());
        this.setIsArchive(otherBean.getIsArchive());
        this.setDatabaseName(otherBean.getDatabaseName());
        this.setDescription(otherBean.getDescription());
        this.setId(otherBean.getId());
        this.setCodeServerDataName(otherBean.getCodeServerDataName());
      }
    }

    public String getDomainLogoLocation() {
      return domainLogoLocation;
    }

    public void setDomainLogoLocation(String domainLogoLocation) {
      this.domainLogoLocation = domainLogoLocation;
    }

    public String getProductType() {
      return productType;
    }

    public void setProductType(String productType) {
      this.productType = productType;
    }

    public Long getAppUserPK() {
      return appUserPK;
    }

    public void setAppUserPK(Long appUserPK) {
      this.appUserPK = appUserPK;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every DomainVO that
     * shares the list.
     */
    public List getFileServerList() {
      return fileServerList;
    }

    public void setFileServerList(List fileServerList) {
      this.fileServerList = fileServerList;
    }

    public List getDatabaseServerList() {
      return databaseServerList;
    }

    public void setDatabaseServerList(List databaseServerList) {
      this.databaseServerList = databaseServerList;
    }

    public AppUserVO getDomainAdminVO() {
      return domainAdminVO;
    }

    public void setDomainAdminVO(AppUserVO domainAdminVO) {
      this.domainAdminVO = domainAdminVO;
    }

    public Long getBackupFileServerId() {
      return backupFileServerId;
    }

    /**
     * Changes only the id; backupFileServer keeps its old object.
     */
    public void setBackupFileServerId(Long backupFileServerId) {
      this.backupFileServerId = backupFileServerId;
    }

    public Long getFileServerId() {
      return fileServerId;
    }

    public void setFileServerId(Long fileServerId) {
      this.fileServerId = fileServerId;
    }

    public Long getDbServerId() {
      return dbServerId;
    }

    public void setDbServerId(Long dbServerId) {
      this.dbServerId = dbServerId;
    }

    /**
     * Any Long, including null, is kept; nothing here computes it from domains.
     */
    public Long getCount() {
      return count;
    }

    public void setCount(Long count) {
      this.count = count;
    }

    public Collection getDomains() {
      return domains;
    }

    public void setDomains(Collection domains) {
      // Keeps the caller's collection reference, so later changes the caller makes to it show
      // here.
      this.domains = domains;
    }

    public FileServerVO getBackupFileServer() {
      return backupFileServer;
    }

    public void setBackupFileServer(FileServerVO backupFileServer) {
      this.backupFileServer = backupFileServer;
    }

    public FileServerVO getFileServer() {
      return fileServer;
    }

    public void setFileServer(FileServerVO fileServer) {
      this.fileServer = fileServer;
    }

    /**
     * Returns the shared DatabaseServerVO, so setting its port through this reference also changes
     * it in any copy of this domain.
     */
    public DatabaseServerVO getDatabaseServer() {
      return databaseServer;
    }

    public void setDatabaseServer(DatabaseServerVO databaseServer) {
      this.databaseServer = databaseServer;
    }

    /**
     * Paired with codeServerDataName, but the two are set independently and can disagree.
     */
    public Long getCodeServerDataId() {
      return codeServerDataId;
    }

    public void setCodeServerDataId(Long codeServerDataId) {
      this.codeServerDataId = codeServerDataId;
    }
    
    public String getCodeServerDataName() {
        return codeServerDataName;
      }

    public void setCodeServerDataName(String codeServerDataName) {
        this.codeServerDataName = codeServerDataName;
      }
    

    /**
     * A DomainValueVO here, while DatabaseServerVO keeps a String status beside its own
     * DomainValueVO.
     */
    public DomainValueVO getStatus() {
      return status;
    }

    public void setStatus(DomainValueVO status) {
      this.status = status;
    }

    public Integer getMaxPoolSize() {
      return maxPoolSize;
    }

    public void setMaxPoolSize(Integer maxPoolSize) {
      this.maxPoolSize = maxPoolSize;
    }

    public Integer getMinPoolSize() {
      return minPoolSize;
    }

    public void setMinPoolSize(Integer minPoolSize) {
      this.minPoolSize = minPoolSize;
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

    /**
     * Stored as given, with no check on format or emptiness.
     */
    public String getTenantId() {
      return tenantId;
    }

    public void setTenantId(String tenantId) {
      this.tenantId = tenantId;
    }

    public String getDomainCode() {
      return domainCode;
    }

    public void setDomainCode(String domainCode) {
      this.domainCode = domainCode;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    /**
     * May return null when the flag was never set.
     */
    public Boolean getIsArchive() {
      return isArchive;
    }

    public void setIsArchive(Boolean isArchive) {
      this.isArchive = isArchive;
    }

    public String getDatabaseName() {
      return databaseName;
    }

    /**
     * Independent of databaseServer; changing the server object does not change this name.
     */
    public void setDatabaseName(String databaseName) {
      this.databaseName = databaseName;
    }

    public String getDescription() {
      return description;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    /**
     * Both copy paths carry this id, and a null here is a normal value, not an error.
     */
    public Long getId() {
      return id;
    }

    public void setId(Long id) {
      this.id = id;
    }
}
