/*
 * Holds one attachment record as a serializable bean: an entityId number, a location string, four
 * flag strings, and upload and deletion timestamps, each paired with an AppUser. Every field has a
 * plain getter and setter with no checks, so any field can hold null. Identity rests only on id,
 * because equals and hashCode ignore all other fields. Attachment is abstract, so instances come
 * from the nested Factory, which always builds an AttachmentImpl.
 */
package com.tcs.stest.base.entity;

public abstract class Attachment implements java.io.Serializable {

    /**
     * java.io.Serializable constant
     */
    private static final long serialVersionUID = -4289055686551813173L;

    /**
     * The flag fields are plain strings, and no allowed values are enforced here, so any string or
     * null is stored exactly as given.
     */
    private String docFlag;
    private String resourceFlag;
    private Long entityId;
    private String imageFlag;
    private String videoFlag;
    private Long id;
    /**
     * uploadedOn and deletedOn are mutable java.sql.Timestamp objects, and the getters return the
     * stored object itself, so changing a returned value changes this entity.
     */
    private java.sql.Timestamp uploadedOn;
    private java.lang.String location;
    private com.tcs.stest.base.entity.AppUser uploadedBy;
    private java.sql.Timestamp deletedOn;
    private com.tcs.stest.base.entity.AppUser deletedBy;
    private java.lang.String deleteFlag;

    /**
     * @return docFlag
     */
    public String getDocFlag() {
	return docFlag;
    }

    /**
     * @param docFlag
     */
    public void setDocFlag(final String docFlag) {
	this.docFlag = docFlag;
    }

    /**
     * @return resourceFlag
     */
    public String getResourceFlag() {
	return resourceFlag;
    }

    /**
     * @param resourceFlag
     */
    public void setResourceFlag(final String resourceFlag) {
	this.resourceFlag = resourceFlag;
    }

    /**
     * @return entityId
     */
    public Long getEntityId() {
	return entityId;
    }

    /**
     * @param entityId
     */
    public void setEntityId(final Long entityId) {
	this.entityId = entityId;
    }

    /**
     * @return imageFlag
     */
    public String getImageFlag() {
	return imageFlag;
    }

    /**
     * @param imageFlag
     */
    public void setImageFlag(final String imageFlag) {
	this.imageFlag = imageFlag;
    }

    /**
     * @return videoFlag
     */
    public String getVideoFlag() {
	return videoFlag;
    }

    /**
     * @param videoFlag
     */
    public void setVideoFlag(final String videoFlag) {
	this.videoFlag = videoFlag;
    }

    /**
     * @return id
     */
    public Long getId() {
	return id;
    }

    /**
     * @param id
     */
    public void setId(final Long id) {
	this.id = id;
    }

    /**
     * @return uploadedOn
     */
    public java.sql.Timestamp getUploadedOn() {
	return uploadedOn;
    }

    /**
     * @param uploadedOn
     */
    public void setUploadedOn(final java.sql.Timestamp uploadedOn) {
	this.uploadedOn = uploadedOn;
    }

    /**
     * @return location
     */
    public java.lang.String getLocation() {
	return location;
    }

    /**
     * @param location
     */
    public void setLocation(final java.lang.String location) {
	this.location = location;
    }

    /**
     * @return uploadedBy
     */
    public com.tcs.stest.base.entity.AppUser getUploadedBy() {
	return uploadedBy;
    }

    /**
     * @param uploadedBy
     */
    public void setUploadedBy(final com.tcs.stest.base.entity.AppUser uploadedBy) {
	this.uploadedBy = uploadedBy;
    }

    /**
     * @return deletedOn
     */
    public java.sql.Timestamp getDeletedOn() {
	return deletedOn;
    }

    /**
     * @param deletedOn
     */
    public void setDeletedOn(final java.sql.Timestamp deletedOn) {
	this.deletedOn = deletedOn;
    }

    /**
     * @return deletedBy
     */
    public com.tcs.stest.base.entity.AppUser getDeletedBy() {
	return deletedBy;
    }

    /**
     * @param deletedBy
     */
    public void setDeletedBy(final com.tcs.stest.base.entity.AppUser deletedBy) {
	this.deletedBy = deletedBy;
    }

    /**
     * @return deleteFlag
     */
    public java.lang.String getDeleteFlag() {
	return deleteFlag;
    }

    /**
     * @param deleteFlag
     */
    public void setDeleteFlag(final java.lang.String deleteFlag) {
	this.deleteFlag = deleteFlag;
    }

    /**
     * Two attachments are equal only when they are the same object or both carry the same non-null
     * id. Two unsaved instances with null ids are never equal to each other, and any Attachment
     * subclass can match another by id.
     */
    public boolean equals(Object object) {
	if (this == object) {
	    return true;
	}
	if (!(object instanceof Attachment)) {
	    return false;
	}
	final Attachment that = (Attachment) object;
	if ((this.id != null) && (that.getId() != null) && (this.id).equals(that.getId())) {
	    return true;
	}
	return false;
    }

    public int hashCode() {
	int hashCode = 0;
	// Starting from 0, the result is just id.hashCode(); for id 5L that gives 29*0 + 5 = 5, and a
	// null id gives 0. The value therefore changes once an id is set, and an instance hashed
	// before that point is filed under 0.
	hashCode = (29 * hashCode) + ((id == null) ? 0 : id.hashCode());
	return hashCode;
    }

    /**
     * Factory to create new instances
     */
    public static final class Factory {

	/**
	 * @return a new, empty instance of <code>Attachment</code>.
	 */
	public static Attachment newInstance() {
	    return new com.tcs.stest.base.entity.AttachmentImpl();
	}

	/**
	 * Sets only the seven given fields; id, docFlag, deleteFlag, deletedOn and deletedBy stay null
	 * on the returned AttachmentImpl.
	 */
	public static Attachment newInstance(final String resourceFlag, final Long entityId, final String imageFlag,
		final String videoFlag, final java.sql.Timestamp uploadedOn, final java.lang.String location,
		final com.tcs.stest.base.entity.AppUser uploadedBy) {

	    final Attachment entity = new com.tcs.stest.base.entity.AttachmentImpl();
	    entity.setResourceFlag(resourceFlag);
	    entity.setEntityId(entityId);
	    entity.setImageFlag(imageFlag);
	    entity.setVideoFlag(videoFlag);
	    entity.setUploadedOn(uploadedOn);
	    entity.setLocation(location);
	    entity.setUploadedBy(uploadedBy);
	    return entity;
	}

    }

}
