/*
 * Holds a requirements baseline. The abstract class extends BaselineImpl with a testable flag,
 * links to a RequirementsFolder and a BLRequirementFolder, and Boolean flags for what the baseline
 * covers: attachments, screenshots, model, linked documents, traceability and linked defects. Its
 * nested Factory builds RequirementBaselineImpl objects, setting the inherited description, name,
 * timestamps and users first and then this class's own fields. Equality and hashing come from
 * BaselineImpl unchanged.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.entity.BaselineImpl;
import com.tcs.stest.base.entity.AppUser;

import java.sql.Timestamp;

public abstract class RequirementBaseline extends BaselineImpl {

	private static final long serialVersionUID = -1312294625103480844L;
	
	/**
	 * These are boxed Booleans, so each flag has three states: true, false, or null when never
	 * set, as after the no-argument factory. Callers that unbox them must handle null.
	 */
	private Boolean testable;
	/**
	 * requirementSet points at a RequirementsFolder and blReqSet at a BLRequirementFolder. The
	 * factory sets each independently, and nothing in this class ties the two together.
	 */
	private RequirementsFolder requirementSet;
	private BLRequirementFolder blReqSet;
	private Boolean attachments;
	private Boolean screenshots;
	private Boolean model;
	private Boolean linkedDocuments;
	private Boolean traceability;
	private Boolean linkedDefects;
	
	public Boolean getTestable() {
		return testable;
	}
	public void setTestable(Boolean testable) {
		this.testable = testable;
	}
	
	public RequirementsFolder getRequirementSet() {
		return requirementSet;
	}
	public void setRequirementSet(RequirementsFolder requirementSet) {
		this.requirementSet = requirementSet;
	}

	public BLRequirementFolder getBlReqSet() {
		return blReqSet;
	}

	public void setBlReqSet(BLRequirementFolder blReqSet) {
		this.blReqSet = blReqSet;
	}
	
	public Boolean getAttachments() {
		return attachments;
	}

	public void setAttachments(Boolean attachments) {
		this.attachments = attachments;
	}

	public Boolean getScreenshots() {
		return screenshots;
	}

	public void setScreenshots(Boolean screenshots) {
		this.screenshots = screenshots;
	}

	public Boolean getModel() {
		return model;
	}

	public void setModel(Boolean model) {
		this.model = model;
	}

	public Boolean getLinkedDocuments() {
		return linkedDocuments;
	}

	public void setLinkedDocuments(Boolean linkedDocuments) {
		this.linkedDocuments = linkedDocuments;
	}

	public Boolean getTraceability() {
		return traceability;
	}

	public void setTraceability(Boolean traceability) {
		this.traceability = traceability;
	}

	public Boolean getLinkedDefects() {
		return linkedDefects;
	}

	public void setLinkedDefects(Boolean linkedDefects) {
		this.linkedDefects = linkedDefects;
	}

	/**
	 * Both overrides only delegate, so neither the folder links nor the inclusion flags affect
	 * equality or hashing; two baselines compare as BaselineImpl decides.
	 */
	@Override
	public boolean equals(Object object) {
		return super.equals(object);
	}	

	@Override
	public int hashCode() {
		return super.hashCode();		
	}
	
	/**
	 * Callers get instances here because RequirementBaseline is abstract. The no-argument form
	 * leaves every field at its default.
	 */
	public static final class Factory {
		public static RequirementBaseline newInstance() {
			return new RequirementBaselineImpl();
		}
		
		/**
		 * Every argument is stored as given, with no null checks or defaults, so a null flag
		 * passed in stays null on the baseline.
		 */
		public static RequirementBaseline newInstance(java.lang.String description, java.lang.String name, java.sql.Timestamp lastUpdatedOn, java.sql.Timestamp createdOn, AppUser createdBy, AppUser lastUpdatedBy, RequirementsFolder requirementSet, BLRequirementFolder blReqSet, Boolean testable,  Boolean attachments, Boolean screenshots, Boolean model, Boolean linkedDocuments, Boolean traceability, Boolean linkedDefects) {
        
			final RequirementBaseline entity = new RequirementBaselineImpl();
			entity.setDescription(description);
			entity.setName(name);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			
			entity.setTestable(testable);
			entity.setRequirementSet(requirementSet);
			entity.setBlReqSet(blReqSet);
			entity.setAttachments(attachments);
			entity.setScreenshots(screenshots);
			entity.setModel(model);
			entity.setLinkedDocuments(linkedDocuments);
			entity.setTraceability(traceability);
			entity.setLinkedDefects(linkedDefects);
        
			return entity;
		}
	}
}
