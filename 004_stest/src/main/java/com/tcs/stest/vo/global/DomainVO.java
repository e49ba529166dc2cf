package com.tcs.stest.vo.global;

import com.tcs.stest.vo.AppUserVO;
import com.tcs.stest.vo.CodeServerVO;
import com.tcs.stest.vo.DomainValueVO;

import java.util.Collection;
import java.util.List;

/**
 * DomainVO is an object that contains information for 
 * creating a DomainVO Object.
 */
public class DomainVO implements java.io.Serializable {


    // Fields

	private static final long serialVersionUID = 490836453321824212L;
	/**
	 * None of these fields is set by any constructor except name, so every other field starts
	 * null.
	 */
	private Long id;
	private String description;
	private String databaseName;
	private Boolean isArchive;
	private String name;
	private String domainCode;
	private String tenantId;
	private String comments;
	private String messageToUser;
	private Integer minPoolSize;
	private Integer maxPoolSize;
	private DomainValueVO status;
	private CodeServerVO codeServerVO;
	private DatabaseServerVO databaseServer;
	private FileServerVO fileServer;
	private FileServerVO backupFileServer;
	/**
	 * Raw collection, stored and returned by reference; element types are not checked.
	 */
	private Collection domains;
	private Long count;
	private Long dbServerId;
	private Long fileServerId;
	private Long backupFileServerId;


    /** default constructor */
    public DomainVO() {
    	// Only name is set, and it is set to the null it already has by default.
    	this.name=null;

    }


    /** constructor with the domain name */
    public DomainVO(String name) {
    	this.name = name;
    }
    
	/**
	 * Method to create a DomainVO type object with the name as in
	 * another DomainVO type object
	 * 
	 * @param otherBean
	 */
	public DomainVO(DomainVO otherBean) {
		// otherBean must not be null, since getName is called on it first. Only the name is
		// carried over; id, servers, status and every other field stay null.
		this(
				otherBean.getName());
	}
	/**
	 * Method to copy the name of another DomainVO type object into this one
	 * 
	 * @param otherBean
	 */
	public void copy(DomainVO otherBean) {
		// A null otherBean is ignored rather than failing.
		if (otherBean != null) {
			// Only the name is copied. Every other field of this object keeps its current value,
			// so a copied object can keep its old id or servers.
			setName(otherBean.getName());
		}
	}

    // Property accessors
    public Long getId() {
        return this.id;
    }

    
    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDatabaseName() {
        return this.databaseName;
    }
    
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public Boolean getIsArchive() {
        return this.isArchive;
    }
    
    public void setIsArchive(Boolean isArchive) {
        this.isArchive = isArchive;
    }

    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }

    public String getDomainCode() {
        return this.domainCode;
    }
    
    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getTenantId() {
        return this.tenantId;
    }
    
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getComments() {
        return this.comments;
    }
    
    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getMessageToUser() {
        return this.messageToUser;
    }
    
    public void setMessageToUser(String messageToUser) {
        this.messageToUser = messageToUser;
    }

    public Integer getMinPoolSize() {
        return this.minPoolSize;
    }
    
    public void setMinPoolSize(Integer minPoolSize) {
        this.minPoolSize = minPoolSize;
    }

    public Integer getMaxPoolSize() {
        return this.maxPoolSize;
    }
    
    public void setMaxPoolSize(Integer maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
    }

    public DomainValueVO getStatus() {
        return this.status;
    }
    
    public void setStatus(DomainValueVO status) {
        this.status = status;
    }

    public CodeServerVO getCodeServerVO() {
        return this.codeServerVO;
    }
    
    public void setCodeServerVO(CodeServerVO codeServerVO) {
        this.codeServerVO = codeServerVO;
    }

    public DatabaseServerVO getDatabaseServer() {
        return this.databaseServer;
    }
    
    public void setDatabaseServer(DatabaseServerVO databaseServer) {
        // The server object is stored by reference, not copied; edits to it later, including
        // through its own copy method, show through this domain.
        this.databaseServer = databaseServer;
    }

    public FileServerVO getFileServer() {
        return this.fileServer;
    }
    
    public void setFileServer(FileServerVO fileServer) {
        this.fileServer = fileServer;
    }

    public FileServerVO getBackupFileServer() {
        return this.backupFileServer;
    }
    
    public void setBackupFileServer(FileServerVO backupFileServer) {
        this.backupFileServer = backupFileServer;
    }

    public Collection getDomains() {
        return this.domains;
    }
    
    /**
     * The caller's collection is kept as given, so adding to it afterwards changes what getDomains
     * returns.
     */
    public void setDomains(Collection domains) {
        this.domains = domains;
    }

	/**
	 * @return the count
	 */
	public Long getCount() {
		return count;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(Long count) {
		this.count = count;
	}
 


	/**
	 * @return the dbServerId
	 */
	public Long getDbServerId() {
		return dbServerId;
	}


	/**
	 * @param dbServerId the dbServerId to set
	 */
	public void setDbServerId(Long dbServerId) {
		this.dbServerId = dbServerId;
	}


	/**
	 * @return the fileServerId
	 */
	public Long getFileServerId() {
		return fileServerId;
	}


	/**
	 * @param fileServerId the fileServerId to set
	 */
	public void setFileServerId(Long fileServerId) {
		this.fileServerId = fileServerId;
	}


	/**
	 * @return the backupFileServerId
	 */
	public Long getBackupFileServerId() {
		return backupFileServerId;
	}


	/**
	 * @param backupFileServerId the backupFileServerId to set
	 */
	public void setBackupFileServerId(Long backupFileServerId) {
		this.backupFileServerId = backupFileServerId;
	}
	
	/**
	 * This field has package access, not private access, so classes in this package can read or
	 * set it without the accessors. It is serialized with the rest and starts null.
	 */
	AppUserVO domainAdminVO=null;
	/**
	 * Raw lists with no element type; any object can be added, so readers must cast each element.
	 */
	private List databaseServerList;
	private List fileServerList;
	private Long appUserPK;
	private String productType;
	private String domainLogoLocation;
	/**
	 * @return the domainAdminVO
	 */
	public AppUserVO getDomainAdminVO() {
		return domainAdminVO;
	}

	/**
	 * @param domainAdminVO the domainAdminVO to set
	 */
	public void setDomainAdminVO(AppUserVO domainAdminVO) {
		this.domainAdminVO = domainAdminVO;
	}


	/**
	 * @return the databaseServerList
	 */
	public List getDatabaseServerList() {
		return databaseServerList;
	}


	/**
	 * @param databaseServerList the databaseServerList to set
	 */
	public void setDatabaseServerList(List databaseServerList) {
		this.databaseServerList = databaseServerList;
	}


	/**
	 * @return the fileServerList
	 */
	public List getFileServerList() {
		return fileServerList;
	}


	/**
	 * @param fileServerList the fileServerList to set
	 */
	public void setFileServerList(List fileServerList) {
		this.fileServerList = fileServerList;
	}


	/**
	 * @return the appUserPK
	 */
	public Long getAppUserPK() {
		return appUserPK;
	}


	/**
	 * @param appUserPK the appUserPK to set
	 */
	public void setAppUserPK(Long appUserPK) {
		this.appUserPK = appUserPK;
	}


	/**
	 * @return the productType
	 */
	public String getProductType() {
		return productType;
	}


	/**
	 * @param productType the productType to set
	 */
	public void setProductType(String productType) {
		this.productType = productType;
	}


	/**
	 * @return the domainLogoLocation
	 */
	public String getDomainLogoLocation() {
		return domainLogoLocation;
	}


	/**
	 * @param domainLogoLocation the domainLogoLocation to set
	 */
	public void setDomainLogoLocation(String domainLogoLocation) {
		this.domainLogoLocation = domainLogoLocation;
	}

	
	
}
