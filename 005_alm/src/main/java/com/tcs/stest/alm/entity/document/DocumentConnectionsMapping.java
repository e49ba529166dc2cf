package com.tcs.stest.alm.entity.document;

import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

public abstract class DocumentConnectionsMapping implements Serializable{

	private static final long serialVersionUID = -7736019957155902394L;
	/** persistent field */
    private Long id;

    private DocumentConnectionMaster wikiConnection;
    
    private DocumentVersion documentVersion;
    
    /**
     * Defaults to "N" on construction, but the factory overwrites it with whatever is passed, null
     * included.
     */
    private String deleteFlag  = "N";

    private Timestamp createdOn;

    private AppUser createdBy;
    
    private Timestamp lastUpdatedOn;

    private AppUser lastUpdatedBy;
    

	public DocumentConnectionsMapping() {
	}
	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * @return the wikiConnection
	 */
	public DocumentConnectionMaster getWikiConnection() {
		return wikiConnection;
	}
	/**
	 * @param wikiConnection the wikiConnection to set
	 */
	public void setWikiConnection(DocumentConnectionMaster wikiConnection) {
		this.wikiConnection = wikiConnection;
	}
	/**
	 * @return the documentVersion
	 */
	public DocumentVersion getDocumentVersion() {
		return documentVersion;
	}
	/**
	 * @param documentVersion the documentVersion to set
	 */
	public void setDocumentVersion(DocumentVersion documentVersion) {
		this.documentVersion = documentVersion;
	}
	/**
	 * Return the value associated with the column: deleteFlag
	 */
	public String getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * Return the value associated with the column: createdOn
	 */
	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * Return the value associated with the column: createdBy
	 */
	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Return the value associated with the column: lastUpdatedOn
	 */
	public Timestamp getLastUpdatedOn() {
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	/**
	 * Return the value associated with the column: lastUpdatedBy
	 */
	public AppUser getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}
	
	
	 public boolean equals (Object object)
		{
	        if (this == object)
	        {
	            return true;
	        }
	        if (! (object instanceof DocumentConnectionsMapping))
	        {
	            return false;
	        }
	        DocumentConnectionsMapping that = (DocumentConnectionsMapping) object;
	        // Equal only when both ids are non-null and the same; unsaved mappings equal only
	        // themselves.
	        if ( (this.id != null) && (that.getId() != null) &&
	             (this.id.equals(that.getId())) )
	        {
	            return true;
	        }
	        return false;
	    }

		public int hashCode ()
		{
	        int hashCode = 0;
	        // Hash from the id alone, consistent with equals; 0 until an id is assigned, after
	        // which it changes.
	        hashCode = hashCode * 29 + (id == null ? 0 : this.id.hashCode());
	        return hashCode;
	    }

		public static final class Factory
		{

			/**
			 * Returns the concrete DocumentConnectionsMappingImpl since this class is abstract.
			 */
			public static DocumentConnectionsMapping newInstance ()
			{
				return new DocumentConnectionsMappingImpl();
			} // newInstance()
			/**
			 * 
			 * @param id
			 * @param wikiConnection
			 * @param deleteFlag
			 * @param documentVersion
			 * @param createdOn
			 * @param lastUpdatedOn
			 * @param createdBy
			 * @param lastUpdatedBy
			 * @return the new mapping
			 */
			public static DocumentConnectionsMapping newInstance(Long id,DocumentConnectionMaster wikiConnection, String deleteFlag,
					DocumentVersion documentVersion, Timestamp createdOn, Timestamp lastUpdatedOn, AppUser createdBy,
					AppUser lastUpdatedBy) {
				final DocumentConnectionsMapping entity = new DocumentConnectionsMappingImpl();
				// Unlike the other factories, this one sets the id directly from the caller.
				entity.setId(id);
				entity.setWikiConnection(wikiConnection);
				entity.setDocumentVersion(documentVersion);
				entity.setCreatedOn(createdOn);
				entity.setDeleteFlag(deleteFlag);
				entity.setLastUpdatedOn(lastUpdatedOn);
				entity.setCreatedBy(createdBy);
				entity.setLastUpdatedBy(lastUpdatedBy);
				
				return entity;
	
			} // newInstance
	


		} // Factory

}
