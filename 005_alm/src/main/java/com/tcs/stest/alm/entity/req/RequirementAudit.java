/*
 * Builds audit records for changes made within a requirements folder. The abstract class adds a
 * folder link to the fields it inherits from AuditImpl. Its nested Factory creates
 * RequirementAuditImpl objects, either empty or filled with a property key, modification time and
 * user, and optionally old and new values.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.entity.AuditImpl;
import com.tcs.stest.base.entity.AppUser;

import java.sql.Timestamp;

public abstract class RequirementAudit extends AuditImpl {

	private static final long serialVersionUID = 7057541530247007702L;

	/**
	 * Folder the audited change is recorded against; it stays null until set, as after the
	 * no-argument factory.
	 */
	private RequirementsFolder requirementFolder;
	
	public RequirementsFolder getRequirementFolder() {
		return requirementFolder;
	}

	public void setRequirementFolder(RequirementsFolder requirementFolder) {
		this.requirementFolder = requirementFolder;
	}

	/**
	 * Equality and hashing defer wholly to AuditImpl, so the folder link plays no part in them.
	 */
	@Override
	public boolean equals(Object object) {
		return super.equals(object);
	}	

	@Override
	public int hashCode() {
		return super.hashCode();		
	}
	
	public static final class Factory {
		public static RequirementAudit newInstance() {
			return new RequirementAuditImpl();
		}
		
		/**
		 * Leaves oldValue and newValue unset, for changes where only the property key, time and
		 * user are kept.
		 */
		public static RequirementAudit newInstance(
				String propertyKey, 
				Timestamp modifiedOn,
				AppUser modifiedBy,
				RequirementsFolder requirementFolder) {
			
			final RequirementAudit entity = new RequirementAuditImpl();
			
			entity.setPropertyKey(propertyKey);
			entity.setModifiedOn(modifiedOn);
			entity.setModifiedBy(modifiedBy);
			entity.setRequirementFolder(requirementFolder);
			
			return entity;
		}
		
		/**
		 * Same as the four-argument form, but also stores the property's old and new values as
		 * given.
		 */
		public static RequirementAudit newInstance(
				String propertyKey, 
				String oldValue,
				String newValue,
				Timestamp modifiedOn,
				AppUser modifiedBy,
				RequirementsFolder requirementFolder) {
			
			final RequirementAudit entity = new RequirementAuditImpl();
			
			entity.setPropertyKey(propertyKey);
			entity.setOldValue(oldValue);
			entity.setNewValue(newValue);
			entity.setModifiedOn(modifiedOn);
			entity.setModifiedBy(modifiedBy);
			entity.setRequirementFolder(requirementFolder);
			
			return entity;
		}
	}
}
