/*
 * Stores one permission record. It holds create, read, update, delete, admin, everyone-else and
 * defect-management flags, and links a SecuredObject to a Role, a SecurityGroup and an AppUser. It
 * also keeps audit timestamps and user names. Instances come from the nested Factory, which always
 * returns an ObjectPermissionImpl, and are then completed through setters. Equality and hashing
 * rest on id alone, so two distinct records are equal only when both carry the same non-null id.
 */
package com.tcs.stest.base.entity.security;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.SecurityGroup;

import java.io.Serializable;
import java.sql.Timestamp;

public abstract class ObjectPermission implements Serializable {

    private static final long serialVersionUID = -1232871673175756320L;

    private Timestamp lastUpdatedOn;

    private Timestamp createdOn;

    private Character deleteFlag;

    private String lastUpdatedBy;

    private String createdBy;

    private String clientId;

    /**
     * This and the other primitive flags start as false on a fresh instance and can never be null,
     * unlike canManageDefects.
     */
    private boolean canCreate;

    private boolean canRead;

    private boolean canUpdate;

    private boolean canDelete;

    /**
     * Neither factory method sets it, so it stays false until setEveryoneElse is called.
     */
    private boolean everyoneElse;

    /**
     * Both factory methods leave it null; it can only be filled through setgroup.
     */
    private SecurityGroup group;

    private boolean isAdmin;

    /**
     * No factory method assigns it, so it stays null until setSequence is called.
     */
    private Long sequence;

    /**
     * Sole input to equals and hashCode; neither factory method assigns it.
     */
    private Long id;

    private SecuredObject securedObject;

    private Role role;

    /**
     * Boxed Boolean, so unlike the primitive flags it can hold null; the full factory stores
     * whatever it receives, null included.
     */
    private Boolean canManageDefects;

    /**
     * Both factory methods leave it null; it can only be filled through setAppuser.
     */
    private AppUser appuser;

    public Timestamp getLastUpdatedOn() {
        return this.lastUpdatedOn;
    }

    public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public Timestamp getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(Timestamp createdOn) {
        this.createdOn = createdOn;
    }

    public Character getDeleteFlag() {
        return this.deleteFlag;
    }

    public void setDeleteFlag(Character deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getLastUpdatedBy() {
        return this.lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isCanCreate() {
        return this.canCreate;
    }

    public void setCanCreate(boolean canCreate) {
        this.canCreate = canCreate;
    }

    public boolean isCanRead() {
        return this.canRead;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public boolean isCanUpdate() {
        return this.canUpdate;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    public boolean isCanDelete() {
        return this.canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isIsAdmin() {
        return this.isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Long getSequence() {
        return this.sequence;
    }

    public void setSequence(Long sequence) {
        this.sequence = sequence;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public SecuredObject getSecuredObject() {
        return this.securedObject;
    }

    public void setSecuredObject(SecuredObject securedObject) {
        this.securedObject = securedObject;
    }

    public Role getRole() {
        return this.role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    /**
     * Returns the boxed value as is; using it directly in a condition throws NullPointerException
     * when it was never set.
     */
    public Boolean isCanManageDefects() {
        return canManageDefects;
    }

    public void setCanManageDefects(Boolean canManageDefects) {
        this.canManageDefects = canManageDefects;
    }

    /**
     * Constructs a new instance.
     */
    public ObjectPermission() {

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
        // Identity check first, so an instance without an id is still equal to itself.
        if (this == object) {
            return true;
        }
        // instanceof also rejects null and accepts any subclass, such as ObjectPermissionImpl.
        if (!(object instanceof ObjectPermission)) {
            return false;
        }
        ObjectPermission that = (ObjectPermission) object;

        // Two distinct instances with null ids are never equal, even if every other field matches.
        // For example, ids 7 and 7 give true, while 7 and null give false.
        if (this.id != null && that.getId() != null && this.id.equals(that.getId())) {
            return true;
        } else {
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
        int hashCode = 0;
        // With the seed at 0 the multiplication drops out, so the result is just id.hashCode(): id
        // 42 gives 42 and a null id gives 0. Changing id on an instance already held in a HashSet,
        // or used as a HashMap key, leaves it in the wrong bucket.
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
         * @return ObjectPermission
         */
        public static ObjectPermission newInstance() {
            // Every field keeps its Java default: references are null and flags are false.
            return new ObjectPermissionImpl();
        }

        /**
         * Constructs a new instance with all the required and non-null
         * properties given.
         * 
         * @param lastUpdatedOn
         * @param createdOn
         * @param deleteFlag
         * @param lastUpdatedBy
         * @param createdBy
         * @param clientId
         * @param canCreate
         * @param canRead
         * @param canUpdate
         * @param canDelete
         * @param isAdmin
         * @param securedObject
         * @param role
         * @return ObjectPermission
         */
        public static ObjectPermission newInstance(final Timestamp lastUpdatedOn, final Timestamp createdOn,
                final Character deleteFlag, final String lastUpdatedBy, final String createdBy, final String clientId,
                final boolean canCreate, final boolean canRead, final boolean canUpdate, final boolean canDelete,
                final boolean isAdmin, final SecuredObject securedObject, final Role role,
                final Boolean canManageDefects) {
            // id, sequence, everyoneElse, group and appuser keep their defaults here and must be
            // set afterwards when needed.
            final ObjectPermission entity = new ObjectPermissionImpl();
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setCreatedOn(createdOn);
            entity.setDeleteFlag(deleteFlag);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setCreatedBy(createdBy);
            entity.setClientId(clientId);
            // The five primitive flags are matched by position only, so the order canCreate,
            // canRead, canUpdate, canDelete, isAdmin must follow the parameter list; a swap still
            // compiles.
            entity.setCanCreate(canCreate);
            entity.setCanRead(canRead);
            entity.setCanUpdate(canUpdate);
            entity.setCanDelete(canDelete);
            entity.setIsAdmin(isAdmin);
            entity.setSecuredObject(securedObject);
            entity.setRole(role);
            entity.setCanManageDefects(canManageDefects);
            return entity;
        }
    }

    public boolean isEveryoneElse() {
        return everyoneElse;
    }

    public void setEveryoneElse(boolean everyoneElse) {
        this.everyoneElse = everyoneElse;
    }

    public SecurityGroup getgroup() {
        return group;
    }

    public void setgroup(SecurityGroup group) {
        this.group = group;
    }

    public AppUser getAppuser() {
        return appuser;
    }

    public void setAppuser(AppUser appuser) {
        this.appuser = appuser;
    }
}
