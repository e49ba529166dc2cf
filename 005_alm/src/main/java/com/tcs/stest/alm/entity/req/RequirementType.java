/*
 * Holds the configuration of a requirement type within a project: names and display labels, an id
 * key, icon and colour, ordering, audit data, a soft-delete flag, a strict-workflow switch and
 * nine Boolean feature switches. It also links to a template and holds collections of folders and
 * requirements. As in RequirementTemplate, equality and hashing depend only on id. Instances come
 * from the nested Factory, which creates a RequirementTypeImpl and fills it through the setters.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

public abstract class RequirementType implements Serializable {

	private static final long serialVersionUID = 2780969307103328986L;
	private String reqIdKey;
	private String name;
	/**
	 * Boxed like every flag in this class except where a default is given, so null is a third
	 * state distinct from false, and callers that unbox it must handle null.
	 */
	private Boolean testable;
	private String description;
	private String displayNamePlural;
	private String displayName;
	private String icon;
	private Timestamp lastUpdatedOn;
	private Timestamp createdOn;

	/* property */

	public String getReqIdKey() {
		return this.reqIdKey;
	}

	public void setReqIdKey(String reqIdKey) {
		this.reqIdKey = reqIdKey;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getTestable() {
		return this.testable;
	}

	public void setTestable(Boolean testable) {
		this.testable = testable;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisplayNamePlural() {
		return this.displayNamePlural;
	}

	public void setDisplayNamePlural(String displayNamePlural) {
		this.displayNamePlural = displayNamePlural;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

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

	/**
	 * Starts as "N"; both factory overloads overwrite it with their deleteFlag argument, null
	 * included.
	 */
	private String deleteFlag = "N";
	private Integer sequence;
	private String colorCode;

	/* property */

	public String getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Integer getSequence() {
		return this.sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getColorCode() {
		return this.colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	/**
	 * The only Boolean switch here with a default, false; both factory overloads overwrite it, so
	 * passing null leaves it null.
	 */
	private Boolean workflowStrict = false;
	/**
	 * The only field read by equals and hashCode; neither factory overload sets it.
	 */
	private Long id;

	/* property */

	public Boolean getWorkflowStrict() {
		return this.workflowStrict;
	}

	public void setWorkflowStrict(Boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private Project project;

	/* property */

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * Starts as an empty HashSet and the getter hands out this same collection; among the factory
	 * methods only the longer overload replaces it.
	 */
	private Collection blRequirementFolders = new HashSet();

	/* property */

	public Collection getBlRequirementFolders() {
		return blRequirementFolders;
	}

	public void setBlRequirementFolders(Collection blRequirementFolders) {
		this.blRequirementFolders = blRequirementFolders;
	}

	/**
	 * Among the factory methods only the longer overload sets this; otherwise it stays null until
	 * setTemplate is called.
	 */
	private RequirementTemplate template;
	
	/* property */
	
	public RequirementTemplate getTemplate() {
		return this.template; 
	}
	
	public void setTemplate(RequirementTemplate template) {
		this.template = template;
	}


	/**
	 * Same default and sharing as blRequirementFolders: an empty HashSet returned directly by the
	 * getter, replaced only by the longer factory overload or setRequirements.
	 */
	private Collection requirements = new HashSet();

	/* property */

	public Collection getRequirements() {
		return requirements;
	}

	public void setRequirements(Collection requirements) {
		this.requirements = requirements;
	}

	private AppUser createdBy;

	/* property */

	public AppUser getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	private AppUser lastUpdatedBy;

	/* property */

	public AppUser getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * Neither factory overload sets this, so it is null on every factory-built instance until
	 * setSubTypeFlag is called.
	 */
	private Boolean subTypeFlag;

	/* property */

	public Boolean getSubTypeFlag() {
		return this.subTypeFlag;
	}

	public void setSubTypeFlag(Boolean subTypeFlag) {
		this.subTypeFlag = subTypeFlag;
	}

	/**
	 * Each of these nine switches starts as null; both factory overloads take all nine as
	 * arguments and copy them unchanged.
	 */
	private Boolean attachments;
	private Boolean screenshots;
	private Boolean model;
	private Boolean linkedDocuments;
	private Boolean traceability;
	private Boolean linkedFeatures;
	private Boolean linkedDefects;
	private Boolean codeCommits;
	private Boolean discussions;

	/* property */

	public Boolean getAttachments() {
		return this.attachments;
	}

	public void setAttachments(Boolean attachments) {
		this.attachments = attachments;
	}

	public Boolean getScreenshots() {
		return this.screenshots;
	}

	public void setScreenshots(Boolean screenshots) {
		this.screenshots = screenshots;
	}

	public Boolean getModel() {
		return this.model;
	}

	public void setModel(Boolean model) {
		this.model = model;
	}

	public Boolean getLinkedDocuments() {
		return this.linkedDocuments;
	}

	public void setLinkedDocuments(Boolean linkedDocuments) {
		this.linkedDocuments = linkedDocuments;
	}

	public Boolean getTraceability() {
		return this.traceability;
	}

	public void setTraceability(Boolean traceability) {
		this.traceability = traceability;
	}
	
	public Boolean getLinkedFeatures() {
		return this.linkedFeatures;
	}
	
	public void setLinkedFeatures(Boolean linkedFeatures) {
		this.linkedFeatures = linkedFeatures;
	}

	public Boolean getLinkedDefects() {
		return this.linkedDefects;
	}

	public void setLinkedDefects(Boolean linkedDefects) {
		this.linkedDefects = linkedDefects;
	}

	public Boolean getCodeCommits() {
		return this.codeCommits;
	}

	public void setCodeCommits(Boolean codeCommits) {
		this.codeCommits = codeCommits;
	}

	public Boolean getDiscussions() {
		return this.discussions;
	}

	public void setDiscussions(Boolean discussions) {
		this.discussions = discussions;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		// Same rule as in RequirementTemplate: true for the same reference or for two
		// RequirementType instances with non-null equal ids, and any pair where either id is null
		// is unequal unless it is one object.
		if (this == object) {
			return true;
		}

		if (!(object instanceof RequirementType)) {
			return false;
		}

		final RequirementType that = (RequirementType) object;
		if (this.id != null && that.getId() != null) {
			if (this.id.equals(that.getId())) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		// Reduces to id.hashCode(), or 0 for a null id; for example id 42L hashes to 42, so two
		// types with the same id get the same hash, as equals requires.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());

		return hashCode;
	}

	/**
	 * Each overload returns a new RequirementTypeImpl with id unset, so two results are unequal to
	 * each other until ids are assigned.
	 */
	public static final class Factory {
		public static RequirementType newInstance() {
			return new RequirementTypeImpl();
		}

		/**
		 * Shorter overload: description, colorCode and template stay null and the two collections
		 * keep their empty defaults. Its parameter order differs from the longer overload, which
		 * inserts description after testable and colorCode after sequence, so argument lists
		 * cannot be moved between the two unchanged.
		 */
		public static RequirementType newInstance(String reqIdKey, String name, Boolean testable,
				String displayNamePlural, String displayName, String icon, Timestamp lastUpdatedOn, Timestamp createdOn,
				String deleteFlag, Integer sequence, Boolean workflowStrict, Project project, AppUser createdBy,
				AppUser lastUpdatedBy, Boolean attachments, Boolean screenshots, Boolean model, Boolean linkedDocuments,
				Boolean traceability, Boolean linkedDefects, Boolean codeCommits, Boolean discussions,
				Boolean linkedFeatures) {
			RequirementType entity = new RequirementTypeImpl();
			entity.setReqIdKey(reqIdKey);
			entity.setName(name);
			entity.setTestable(testable);
			entity.setDisplayNamePlural(displayNamePlural);
			entity.setDisplayName(displayName);
			entity.setIcon(icon);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setSequence(sequence);
			entity.setWorkflowStrict(workflowStrict);
			entity.setProject(project);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setAttachments(attachments);
			entity.setScreenshots(screenshots);
			entity.setModel(model);
			entity.setLinkedDocuments(linkedDocuments);
			entity.setLinkedFeatures(linkedFeatures);
			entity.setTraceability(traceability);
			entity.setLinkedDefects(linkedDefects);
			entity.setCodeCommits(codeCommits);
			entity.setDiscussions(discussions);
			return entity;
		}

		public static RequirementType newInstance(String reqIdKey, String name, Boolean testable, String description,
				String displayNamePlural, String displayName, String icon, Timestamp lastUpdatedOn, Timestamp createdOn,
				String deleteFlag, Integer sequence, String colorCode, Boolean workflowStrict, Project project,
				Collection blRequirementFolders, RequirementTemplate template, Collection requirements, AppUser createdBy,
				AppUser lastUpdatedBy, Boolean attachments, Boolean screenshots, Boolean model, Boolean linkedDocuments,
				Boolean traceability, Boolean linkedDefects, Boolean codeCommits, Boolean discussions,Boolean linkedFeatures) {
			// Unlike the shorter overload, this also sets description, colorCode, folders,
			// template and requirements; the passed collections become the entity's own, and null
			// replaces the empty defaults.
			RequirementType entity = new RequirementTypeImpl();
			entity.setReqIdKey(reqIdKey);
			entity.setName(name);
			entity.setTestable(testable);
			entity.setDescription(description);
			entity.setDisplayNamePlural(displayNamePlural);
			entity.setDisplayName(displayName);
			entity.setIcon(icon);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setSequence(sequence);
			entity.setColorCode(colorCode);
			entity.setWorkflowStrict(workflowStrict);
			entity.setProject(project);
			entity.setBlRequirementFolders(blRequirementFolders);
			entity.setTemplate(template);
			entity.setRequirements(requirements);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setAttachments(attachments);
			entity.setScreenshots(screenshots);
			entity.setModel(model);
			entity.setLinkedDocuments(linkedDocuments);
			entity.setTraceability(traceability);
			entity.setLinkedDefects(linkedDefects);
			entity.setCodeCommits(codeCommits);
			entity.setLinkedFeatures(linkedFeatures);
			entity.setDiscussions(discussions);
			return entity;
		}
	}
}
