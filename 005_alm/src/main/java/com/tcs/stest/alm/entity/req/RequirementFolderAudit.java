/*
 * Records audit entries for changes to a requirements folder. It adds a folder link to the fields
 * inherited from AuditImpl. Its nested Factory builds RequirementFolderAuditImpl objects, either
 * empty or filled with a property key, time and user, with or without old and new values. Equality
 * and hashing are AuditImpl's unchanged.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.entity.AuditImpl;
import com.tcs.stest.base.entity.AppUser;

import java.sql.Timestamp;

public abstract class RequirementFolderAudit extends AuditImpl {

	private static final long serialVersionUID = -1248029780530213882L;

	/**
	 * Folder whose change is recorded. It is null after the no-argument factory and is ignored by
	 * equals and hashCode.
	 */
	private RequirementsFolder requirementFolder;

	public RequirementsFolder getRequirementFolder() {
		return requirementFolder;
	}

	public void setRequirementFolder(RequirementsFolder requirementFolder) {
		this.requirementFolder = requirementFolder;
	}

	@Override
	public boolean equals(Object object) {
		return super.equals(object);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public static final class Factory {
		public static RequirementFolderAudit newInstance() {
			return new RequirementFolderAuditImpl();
		}
		
		/**
		 * Leaves oldValue and newValue unset. Use the six-argument form when the before and after
		 * values of the property must be kept.
		 */
		public static RequirementFolderAudit newInstance(String propertyKey, 
                                               Timestamp modifiedOn, 
                                               AppUser modifiedBy,
                                               RequirementsFolder requirementFolder) {
			final RequirementFolderAudit entity = new RequirementFolderAuditImpl();
			entity.setPropertyKey(propertyKey);
			entity.setModifiedOn(modifiedOn);
			entity.setModifiedBy(modifiedBy);
			entity.setRequirementFolder(requirementFolder);
			
			return entity;
		}
		
		/**
		 * Arguments are stored as given, with no null checks, so a null folder yields an entry
		 * with no folder link.
		 */
		public static RequirementFolderAudit newInstance(String propertyKey, 
													String oldValue,
													String newValue,
													Timestamp modifiedOn, 
													AppUser modifiedBy,
													RequirementsFolder requirementFolder) {
			final RequirementFolderAudit entity = new RequirementFolderAuditImpl();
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
