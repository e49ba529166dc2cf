/*
 * Describes one stored version of a document: its naming, revision label, size, doc type, type and
 * status values, custom fields, audit users and timestamps. It also carries a soft-delete flag
 * that starts as "N". Each version points back to its owning Document and holds two raw
 * collections, download history and transaction steps, which start as empty HashSets. The nested
 * Factory builds the concrete DocumentVersionImpl and applies either a short or a full set of
 * values through the setters. Equality and hashing look only at the id.
 */
package com.tcs.stest.alm.entity.document;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.workflow.BusinessKey;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

public abstract class DocumentVersion implements java.io.Serializable {

	private static final long serialVersionUID = 6870532423907955977L;
	private String revisionNo;
	private Timestamp createdOn;
	private String name;
	private String title;
	private String description;
	private Timestamp lastUpdatedOn;
	public String getRevisionNo() {
		return revisionNo;
	}

	public void setRevisionNo(String revisionNo) {
		this.revisionNo = revisionNo;
	}


	public Timestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	// Fields

	private String deleteFlag = "N";
	private Long fileSize;
	private String comments;
	private String docType;
	private Long id;
	private CustomFields customfields;
	private Document document;
	private AppUser createdBy;
	private AppUser lastUpdatedBy;
	private DomainValues type;
	private DomainValues status;
	private BusinessKey businesskey;
	
	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	

	public String getDocType() {
		return this.docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public CustomFields getCustomfields() {
		return this.customfields;
	}

	public void setCustomfields(CustomFields customfields) {
		this.customfields = customfields;
	}


	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	
	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	public AppUser getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	
	public DomainValues getType() {
		return type;
	}

	public void setType(DomainValues type) {
		this.type = type;
	}

	public DomainValues getStatus() {
		return status;
	}

	public void setStatus(DomainValues status) {
		this.status = status;
	}

	public BusinessKey getBusinesskey() {
		return businesskey;
	}

	public void setBusinesskey(BusinessKey businesskey) {
		this.businesskey = businesskey;
	}

	/**
	 * The getter returns this same collection object, so entries a caller adds change the entity's
	 * own state. Because the type is raw, element types are not checked at compile time.
	 */
	private Collection documentDownloadHistory = new HashSet();

	public Collection getDocumentDownloadHistory() {
		return documentDownloadHistory;
	}

	/**
	 * Replaces the default empty set outright; passing null makes the getter return null
	 * afterwards.
	 */
	public void setDocumentDownloadHistory(Collection documentDownloadHistory) {
		this.documentDownloadHistory = documentDownloadHistory;
	}
	
	private Collection transactionSteps = new HashSet();

	public Collection getTransactionSteps() {
		return transactionSteps;
	}

	public void setTransactionSteps(Collection transactionSteps) {
		this.transactionSteps = transactionSteps;
	}
	
	
	

	/**
	 * Equal only for the same reference or for matching non-null ids, so two new versions without
	 * ids stay distinct even if every other field matches. Comparison works across any subclass of
	 * this abstract type.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o instanceof DocumentVersion) == false) {
			return false;
		}
		DocumentVersion other = (DocumentVersion) o;
		if (this.id != null && other != null && other.getId() != null
				&& this.id.equals(other.getId())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With a starting value of 0 the result equals the id's hash: an id of 7 yields 0*29+7 = 7,
	 * and a missing id yields 0.
	 */
	public int hashCode() {
		int hashCode = 0;
		hashCode = hashCode * 29 + (this.id == null ? 0 : this.id.hashCode());
		return hashCode;
	}

	public static final class Factory {
		public static DocumentVersion newInstance() {
			return new DocumentVersionImpl();
		}

		/**
		 * Short overload. It leaves revisionNo, comments, type, status, businesskey and id null,
		 * and both collections keep their empty-set defaults. The deleteFlag argument overwrites
		 * the "N" default, even when it is null.
		 */
		public static DocumentVersion newInstance(Timestamp createdOn, String name, String title, Timestamp lastUpdatedOn, 
				String deleteFlag, Long fileSize, String docType, CustomFields customFields, 
				Document document, AppUser createdBy, AppUser lastUpdatedBy) {
			DocumentVersion entity = new DocumentVersionImpl();
			entity.setCreatedOn(createdOn);
			entity.setName(name);
			entity.setTitle(title);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setFileSize(fileSize);
			entity.setDocType(docType);
			entity.setCustomfields(customFields);
			entity.setDocument(document);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			return entity;
		}

		/**
		 * Full overload. It sets every field except id and businesskey. The two collection
		 * arguments replace the empty defaults as given, so null arguments leave those collections
		 * null.
		 */
		public static DocumentVersion newInstance(String revisionNo, Timestamp createdOn, String name, String title, Timestamp lastUpdatedOn, 
				String deleteFlag, String comments, Long fileSize, String docType, CustomFields customFields, 
				Document document, AppUser createdBy, AppUser lastUpdatedBy, DomainValues type,DomainValues status, 
				Collection documentDownloadHistory, Collection transactionSteps) {
			DocumentVersion entity = new DocumentVersionImpl();
			entity.setRevisionNo(revisionNo);
			entity.setCreatedOn(createdOn);
			entity.setName(name);
			entity.setTitle(title);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setComments(comments);
			entity.setFileSize(fileSize);
			entity.setDocType(docType);
			entity.setCustomfields(customFields);
			entity.setDocument(document);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setType(type);
			entity.setStatus(status);
			entity.setDocumentDownloadHistory(documentDownloadHistory);
			entity.setTransactionSteps(transactionSteps);
			return entity;
		}
	}

}
