package com.tcs.stest.alm.entity.document;

import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A record of a document download. The document
 * can be either the latest version or any previous version of the document
 * 
 * 
 */

public abstract class DocumentDownloadHistory implements Serializable

{

	/**
	 * The same value is declared in DocumentConnectionsMapping, in DocumentDownloadHistoryImpl and
	 * elsewhere in this package.
	 */
	private static final long serialVersionUID = -7736019957155902394L;
	/**
	 * the date and time when the document was downloaded
	 */
private Timestamp downloadedOn;

	/**
	 * primary key for the class
	 */
	private Long id;

	/**
	 * The version of the document
	 */
	private DocumentVersion documentVersion;

	/**
	 * The person who downloaded the document
	 */
	private AppUser downloadedBy;

	public DocumentDownloadHistory() {

	}

	/**
	 * Return the value associated with the column: downloadedOn
	 */
	public Timestamp getDownloadedOn() {
		return this.downloadedOn;
	}

	public void setDownloadedOn(Timestamp downloadedOn) {
		this.downloadedOn = downloadedOn;
	}

	/**
	 * 
	 * Return the unique identifier of this class
	 */
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Return the value associated with the column: documentVersion
	 */
	public DocumentVersion getDocumentVersion() {
		return this.documentVersion;
	}

	public void setDocumentVersion(DocumentVersion documentVersion) {
		this.documentVersion = documentVersion;
	}

	/**
	 * Return the value associated with the column: downloadedBy
	 */
	public AppUser getDownloadedBy() {
		return this.downloadedBy;
	}

	public void setDownloadedBy(AppUser downloadedBy) {
		this.downloadedBy = downloadedBy;
	}

	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof DocumentDownloadHistory)) {
			return false;
		}
		DocumentDownloadHistory that = (DocumentDownloadHistory) object;
		// Matches only on non-null equal ids, so unsaved history entries equal only themselves.
		if (this.id != null && that.getId() != null && this.id.equals(that.getId())) {
			return true;
		}
		return false;
	}

	public int hashCode() {
		int hashCode = 0;
		// Depends on the id only, consistent with equals; 0 before an id exists.
		hashCode = hashCode * 29 + (id == null ? 0 : this.id.hashCode());
		return hashCode;
	}

	public static final class Factory {

		public static DocumentDownloadHistory newInstance() {
			return new DocumentDownloadHistoryImpl();
		} // newInstance()

		/**
		 * @param downloadedOn
		 * @param documentVersion
		 * @param downloadedBy
		 * 
		 * @return the new history entry
		 */
		public static DocumentDownloadHistory newInstance(Timestamp downloadedOn,
				DocumentVersion documentVersion, AppUser downloadedBy) {

			// The id is left null.
			final DocumentDownloadHistory entity = new DocumentDownloadHistoryImpl();
			entity.setDownloadedOn(downloadedOn);
			entity.setDocumentVersion(documentVersion);
			entity.setDownloadedBy(downloadedBy);
			return entity;
		}
	} // Factory

} // DocumentDownloadHistory
