package com.tcs.stest.base.entity.global;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Abstract domain entity; instances are created through Factory, which always returns a
 * DomainImpl.
 */
public abstract class Domain implements Serializable {

    private static final long serialVersionUID = 8531639099359861666L;

    private String description;

    private DomainValues productType;

    private Integer maxPoolSize;

    private Integer minPoolSize;

    private String databaseName;

    private String name;

    private String domainCode;

    private String tenantId;

    private String comments;

    private String messageToUser;

    private Timestamp createdOn;

    private AppUser createdBy;

    private Long id;

    private DomainValues status;

    private DatabaseServer databaseServer;

    private FileServer fileServer;

    private FileServer backupFileServer;

    private Long codeServerDataId;

    private DomainValues editionType;

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DomainValues getProductType() {
        return this.productType;
    }

    public void setProductType(DomainValues productType) {
        this.productType = productType;
    }

    public Integer getMaxPoolSize() {
        return this.maxPoolSize;
    }

    public void setMaxPoolSize(Integer maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
    }

    public Integer getMinPoolSize() {
        return this.minPoolSize;
    }

    public void setMinPoolSize(Integer minPoolSize) {
        this.minPoolSize = minPoolSize;
    }

    public String getDatabaseName() {
        return this.databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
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

    public Timestamp getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(Timestamp createdOn) {
        this.createdOn = createdOn;
    }

    public AppUser getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(AppUser createdBy) {
        this.createdBy = createdBy;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public DomainValues getStatus() {
        return this.status;
    }

    public void setStatus(DomainValues status) {
        this.status = status;
    }

    public DatabaseServer getDatabaseServer() {
        return this.databaseServer;
    }

    public void setDatabaseServer(DatabaseServer databaseServer) {
        this.databaseServer = databaseServer;
    }

    public FileServer getFileServer() {
        return this.fileServer;
    }

    public void setFileServer(FileServer fileServer) {
        this.fileServer = fileServer;
    }

    public FileServer getBackupFileServer() {
        return this.backupFileServer;
    }

    public void setBackupFileServer(FileServer backupFileServer) {
        this.backupFileServer = backupFileServer;
    }

    public Long getCodeServerDataId() {
        return this.codeServerDataId;
    }

    public void setCodeServerDataId(Long codeServerDataId) {
        this.codeServerDataId = codeServerDataId;
    }
    
    public DomainValues getEditionType() {
        return this.editionType;
    }

    public void setEditionType(DomainValues editionType) {
        this.editionType = editionType;
    }

    /**
     * Constructs a new instance.
     */
    public Domain() {

    }

    /**
     * Implementation of equal method. This uses the id for equality check.
     * 
     * @param object
     *            Object to be compared for equality.
     * @return boolean True if both are equal, false otherwise.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Domain)) {
            return false;
        }
        Domain that = (Domain) object;

        // Two unsaved domains (null id) are never equal, even if every other field matches, so a
        // set can hold several of them.
        if (this.id != null && that.getId() != null && this.id.equals(that.getId())) {
            return true;
        } else {
            // Reached when either id is null or the ids differ; identity was already handled
            // above.
            return false;
        }

    } // End of equal method.

    /**
     * Overriding default hashcode method. This Method derives the hashcode from
     * the id, or returns 0 if the id is not set.
     * 
     * @return int hashcode
     */
    @Override
    public int hashCode() {
        // Seeding with 0 makes the 29 multiplier a no-op, so the result is just the id's hash. For
        // example, id 5L gives 5.
        int hashCode = 0;
        // A null id hashes to 0, which stays consistent with equals because unsaved instances are
        // never equal to anything but themselves.
        hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
    } // End of hashCode method.

    /**
     * Static factory subclass that has a static utility method to instantiates a
     * new instance.
     */
    public static final class Factory {

        /**
         * Instantiates a freshly-minted one with null properties.
         * 
         * @return Domain
         */
        public static Domain newInstance() {
            // Every property is left null; the caller must set them.
            return new DomainImpl();
        }

        /**
         * Constructs a new instance with the supplied required properties.
         * 
         * @param databaseName
         * @param name
         * @param domainCode
         * @param maxPoolSize
         * @param minPoolSize
         * @param tenantId
         * @param comments
         * @param messageToUser
         * @param createdOn
         * @param status
         * @param databaseServer
         * @param fileServer
         * @param createdBy
         * @return Domain
         */
        public static Domain newInstance(final String databaseName, final String name, final String domainCode,
                final Integer maxPoolSize, final Integer minPoolSize, final String tenantId, final String comments,
                final String messageToUser, final Timestamp createdOn, final DomainValues status,
                final DatabaseServer databaseServer, final FileServer fileServer, final AppUser createdBy,
                final DomainValues productType, final Long codeServerDataId, final DomainValues editionType) {
            // Unlike the overload below, this one never sets description, so it stays null.
            final Domain entity = new DomainImpl();
            entity.setDatabaseName(databaseName);
            entity.setName(name);
            entity.setDomainCode(domainCode);
            entity.setMaxPoolSize(maxPoolSize);
            entity.setMinPoolSize(minPoolSize);
            entity.setTenantId(tenantId);
            // The order of these setters does not matter; each writes an independent field.
            entity.setStatus(status);
            entity.setDatabaseServer(databaseServer);
            entity.setFileServer(fileServer);
            entity.setComments(comments);
            entity.setCreatedOn(createdOn);
            entity.setMessageToUser(messageToUser);
            entity.setCreatedBy(createdBy);
            entity.setProductType(productType);
            entity.setCodeServerDataId(codeServerDataId);
            entity.setEditionType(editionType);
            return entity;
        }

        /**
         * Constructs a new instance with all the required and non-null
         * properties given.
         * 
         * @param description
         * @param databaseName
         * @param name
         * @param domainCode
         * @param maxPoolSize
         * @param minPoolSize
         * @param tenantId
         * @param comments
         * @param messageToUser
         * @param createdOn
         * @param status
         * @param databaseServer
         * @param fileServer
         * @param createdBy
         * @param productType
         * @return Domain
         */
        public static Domain newInstance(final String description, final String databaseName, final String name,
                final String domainCode, final Integer maxPoolSize, final Integer minPoolSize, final String tenantId,
                final String comments, final String messageToUser, final Timestamp createdOn,
                final DomainValues status, final DatabaseServer databaseServer, final FileServer fileServer,
                final AppUser createdBy, final DomainValues productType, final Long codeServerDataId,
                final DomainValues editionType) {
            // This is the only factory method that sets description.
            final Domain entity = new DomainImpl();
            entity.setDescription(description);
            entity.setDatabaseName(databaseName);
            entity.setName(name);
            entity.setDomainCode(domainCode);
            entity.setMaxPoolSize(maxPoolSize);
            entity.setMinPoolSize(minPoolSize);
            entity.setTenantId(tenantId);
            entity.setStatus(status);
            entity.setDatabaseServer(databaseServer);
            entity.setFileServer(fileServer);
            entity.setComments(comments);
            entity.setCreatedOn(createdOn);
            entity.setMessageToUser(messageToUser);
            entity.setCreatedBy(createdBy);
            entity.setProductType(productType);
            entity.setCodeServerDataId(codeServerDataId);
            entity.setEditionType(editionType);
            return entity;
        }
    }
}
