package com.tcs.stest.alm.entity.document;

import com.tcs.stest.alm.entity.AuditImpl;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;

import java.sql.Timestamp;

/**
 * The audit class for the documents.
 */
public abstract class DocumentAudit extends AuditImpl{

	private static final long serialVersionUID = 451135311084324844L;

	/** persistent field */
	private DocumentPathMap documentPathMap;

	/**
	 * Return the value associated with the column: documentPathMap
	 */
	public DocumentPathMap getDocumentPathMap() {
		return this.documentPathMap;
	}

	public void setDocumentPathMap(DocumentPathMap documentPathMap) {
		this.documentPathMap = documentPathMap;
	}

	/**
	 * Delegates to AuditImpl so documentPathMap takes no part in equality or hashing.
	 */
	public boolean equals(Object object) {
		return super.equals(object);
	}

	public int hashCode() {
		return super.hashCode();
	}

	public static final class Factory {

		public static DocumentAudit newInstance() {
			return new DocumentAuditImpl();
		} // newInstance()

		/**
		 * @param propertyKey
		 * @param modifiedOn
		 * @param modifiedBy 
		 * @param auditType
		 * @param documentPathMap
		 * @return the new audit entry
		 */
		public static DocumentAudit newInstance(String propertyKey, Timestamp modifiedOn,
				AppUser modifiedBy, DomainValues auditType, DocumentPathMap documentPathMap) {

			// oldValue and newValue are not set by this overload.
			final DocumentAudit entity = new DocumentAuditImpl();
			entity.setPropertyKey(propertyKey);
			entity.setModifiedOn(modifiedOn);
			entity.setModifiedBy(modifiedBy);
			entity.setAuditType(auditType);
			entity.setDocumentPathMap(documentPathMap);
			return entity;
		}

		/**
		 * @param propertyKey
		 * @param oldValue
		 * @param newValue
		 * @param modifiedOn
		 * @param modifiedBy 
		 * @param auditType
		 * @param documentPathMap
		 * @return the new audit entry
		 */
		public static DocumentAudit newInstance(String propertyKey, String oldValue, String newValue,
				Timestamp modifiedOn, AppUser modifiedBy, DomainValues auditType,
				DocumentPathMap documentPathMap) {

			final DocumentAudit entity = new DocumentAuditImpl();
			entity.setPropertyKey(propertyKey);
			entity.setOldValue(oldValue);
			entity.setNewValue(newValue);
			entity.setModifiedOn(modifiedOn);
			entity.setModifiedBy(modifiedBy);
			entity.setAuditType(auditType);
			entity.setDocumentPathMap(documentPathMap);
			return entity;
		}
	} // Factory

} // DocumentAudit
