/*
 * Holds one project's attributes and its links to other entities as a serializable abstract bean.
 * Its only concrete form is ProjectImpl, which the nested Factory builds. Identity rests on id
 * alone, because equals and hashCode read nothing else: two copies with the same id compare equal,
 * while an instance with a null id equals only itself. Each association is a raw
 * java.util.Collection that starts as an empty HashSet; getters hand out that live collection and
 * setters store the caller's object as given. The Factory overloads differ only in how many fields
 * they fill, and every field they skip keeps its default.
 */
package com.tcs.stest.base.entity;

/**
 * Project
 */

public abstract class Project implements java.io.Serializable {
	/**
	 * Same value as in ProjectImpl; changing it makes streams written with the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4021753609638114373L;
	// --------------------------------------------------------- Instance Variables

	/**
	 * Simple attribute
	 */
	private String name;
	/**
	 * Simple attribute
	 */
	private String description;
	/**
	 * The four workflow flags start as Boolean.FALSE but are wrapper types, so a null passed to a
	 * setter or a Factory overload replaces that default, and code that unboxes the flag then gets
	 * a NullPointerException.
	 */
	private Boolean tcaseWorkflowStrict = Boolean.FALSE;
	private Boolean defWorkflowStrict = Boolean.FALSE;
	private Boolean docWorkflowStrict = Boolean.FALSE;
	private Boolean texecWorkflowStrict = Boolean.FALSE;
	
	/**
	 * Null until assigned; while it is null, equals treats this instance as distinct from every
	 * other one and hashCode returns 0.
	 */
	private Long id;

	// --------------------------------------------------------- Accessor Methods

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	
	public Boolean getTcaseWorkflowStrict() {
		return tcaseWorkflowStrict;
	}

	public void setTcaseWorkflowStrict(Boolean tcaseWorkflowStrict) {
		this.tcaseWorkflowStrict = tcaseWorkflowStrict;
	}
	public Boolean getDefWorkflowStrict() {
		return defWorkflowStrict;
	}

	public void setDefWorkflowStrict(Boolean defWorkflowStrict) {
		this.defWorkflowStrict = defWorkflowStrict;
	}
	public Boolean getDocWorkflowStrict() {
		return docWorkflowStrict;
	}

	public void setDocWorkflowStrict(Boolean docWorkflowStrict) {
		this.docWorkflowStrict = docWorkflowStrict;
	}
	
	public Boolean getTexecWorkflowStrict() {
		return texecWorkflowStrict;
	}

	public void setTexecWorkflowStrict(Boolean texecWorkflowStrict) {
		this.texecWorkflowStrict = texecWorkflowStrict;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Collection of subSystems
	 */
	private java.util.Collection subSystems = new java.util.HashSet();

	/**
	 * Returns the live set, not a copy, as do the other collection getters, so adding or removing
	 * through it changes this project directly; being a raw Collection, it accepts elements of any
	 * type.
	 */
	public java.util.Collection getSubSystems() {
		return this.subSystems;
	}

	/**
	 * Stores the given reference, so later changes the caller makes to that collection show up
	 * here; passing null leaves the field null, and getSubSystems then returns null instead of an
	 * empty set.
	 */
	public void setSubSystems(java.util.Collection subSystems) {
		this.subSystems = subSystems;
	}

	/**
	 * Collection of blRequirementFolder
	 */
	private java.util.Collection blRequirementFolder = new java.util.HashSet();

	public java.util.Collection getBlRequirementFolder() {
		return this.blRequirementFolder;
	}

	public void setBlRequirementFolder(java.util.Collection blRequirementFolder) {
		this.blRequirementFolder = blRequirementFolder;
	}

	/**
	 * Collection of requirementTypes
	 */
	private java.util.Collection requirementTypes = new java.util.HashSet();

	public java.util.Collection getRequirementTypes() {
		return this.requirementTypes;
	}

	public void setRequirementTypes(java.util.Collection requirementTypes) {
		this.requirementTypes = requirementTypes;
	}

	/**
	 * Collection of requirementSets
	 */
	private java.util.Collection requirementSets = new java.util.HashSet();

	public java.util.Collection getRequirementSets() {
		return this.requirementSets;
	}

	public void setRequirementSets(java.util.Collection requirementSets) {
		this.requirementSets = requirementSets;
	}

	/**
	 * Collection of testCaseSets
	 */
	private java.util.Collection testCaseSets = new java.util.HashSet();

	public java.util.Collection getTestCaseSets() {
		return this.testCaseSets;
	}

	public void setTestCaseSets(java.util.Collection testCaseSets) {
		this.testCaseSets = testCaseSets;
	}

	/**
	 * Collection of defects
	 */
	private java.util.Collection defects = new java.util.HashSet();

	public java.util.Collection getDefects() {
		return this.defects;
	}

	public void setDefects(java.util.Collection defects) {
		this.defects = defects;
	}

	/**
	 * Collection of release
	 */
	private java.util.Collection release = new java.util.HashSet();

	public java.util.Collection getRelease() {
		return this.release;
	}

	public void setRelease(java.util.Collection release) {
		this.release = release;
	}

	/**
	 * Collection of workflowDiscussions
	 */
	private java.util.Collection workflowDiscussions = new java.util.HashSet();

	public java.util.Collection getWorkflowDiscussions() {
		return this.workflowDiscussions;
	}

	public void setWorkflowDiscussions(java.util.Collection workflowDiscussions) {
		this.workflowDiscussions = workflowDiscussions;
	}

	/**
	 * Collection of entities
	 */
	private java.util.Collection entities = new java.util.HashSet();

	public java.util.Collection getEntities() {
		return this.entities;
	}

	public void setEntities(java.util.Collection entities) {
		this.entities = entities;
	}

	/**
	 * Associated entity.
	 */
	private DomainValues automationEngine;

	/**
	 * Getter
	 */
	public DomainValues getAutomationEngine() {
		// automationEngine and profile are the two DomainValues links that both Factory overloads
		// fill.
		return this.automationEngine;
	}

	/**
	 * Setter, for associated entity.
	 */
	public void setAutomationEngine(DomainValues automationEngine) {
		this.automationEngine = automationEngine;
	}

	/**
	 * Associated entity.
	 */
	private DomainValues profile;

	/**
	 * Getter
	 */
	public DomainValues getProfile() {
		return this.profile;
	}

	/**
	 * Setter, for associated entity.
	 */
	public void setProfile(DomainValues profile) {
		this.profile = profile;
	}

	/**
	 * Collection of roles
	 */
	private java.util.Collection roles = new java.util.HashSet();

	public java.util.Collection getRoles() {
		return this.roles;
	}

	public void setRoles(java.util.Collection roles) {
		this.roles = roles;
	}

	/**
	 * Defaults to FALSE like the workflow flags; neither Factory overload sets it, so only
	 * setPortfolioProject changes it.
	 */
	private Boolean portfolioProject = Boolean.FALSE;
	/**
	 * No initializer, so it stays null until set; only the shorter Factory overload fills it.
	 */
	private CustomFields customfields;

	public Boolean getPortfolioProject() {
		return portfolioProject;
	}

	public void setPortfolioProject(Boolean portfolioProject) {
		this.portfolioProject = portfolioProject;
	}

	public CustomFields getCustomfields() {
		return customfields;
	}

	public void setCustomfields(CustomFields customfields) {
		this.customfields = customfields;
	}

	  /**
    * Collection of valueStream
    */
   private java.util.Collection valueStream = 
       new java.util.HashSet();
   
  public java.util.Collection getValueStream() {   
      return this.valueStream;
    }


  /**
   * The longer Factory overload fills valueStream and the shorter one does not, so projects from
   * the shorter one keep the empty default set.
   */
  public void setValueStream(java.util.Collection valueStream) {    
      this.valueStream = valueStream;
    }
	
	/**
	 * Returns true if the arg is an instance of this type
	 * with <code>id</code> field equal to that of
	 * this instance, otherwise false.
	 */
	public boolean equals(Object object) {
		// The same reference counts as equal even when id is null, and this is the only way an
		// unsaved instance equals anything.
		if (this == object)
			return true;
		// Uses instanceof rather than comparing classes, so a ProjectImpl equals any other Project
		// subclass instance with the same id; a null argument also fails this test and gives
		// false.
		if (!(object instanceof Project))
			return false;
		Project that = (Project) object;
		// Both ids must be non-null and equal: ids 7 and 7 give true, 7 and null give false, and
		// null and null give false unless the reference check above matched.
		if (this.id != null && that.getId() != null
				&& this.id.equals(that.getId()))
			return true;
		return false;
	}

	/**
	 * Returns a number that is fairly unique to this instance's
	 * <code>id</code>, as required by most hashCode() contracts and
	 * default hash tables.
	 */
	public int hashCode() {
		int hashCode = 0;
		// With a seed of 0 the multiplier drops out, so the result is just id.hashCode(): id 42L
		// hashes to 42 and a null id to 0. This stays consistent with equals because equal ids
		// give equal hashes, but the id should not change while the instance is in a HashSet,
		// since the set would still file it under the old hash.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	// --------------------------------------------------------- Factory Inner Class

	/**
	 * Used to create instances of the entity.
	 */
	public static final class Factory {

		/**
		 * Instances should be created using this method.
		 */
		public static Project newInstance() {
			// Returns a bare instance with empty collections, FALSE flags and every other field
			// null.
			return new ProjectImpl();
		}

		/**
		 * Instances should be created using this method.
		 */
		public static Project newInstance(java.lang.String projectId,
				java.lang.String name, java.lang.String description,
				java.sql.Timestamp lastUpdatedOn,
				java.sql.Timestamp createdOn, java.lang.String createdBy,
				java.lang.String lastModifiedBy,
				DomainValues automationEngine, Boolean tcaseWorkflowStrict,
				Boolean defWorkflowStrict, Boolean docWorkflowStrict,
				DomainValues profile, java.lang.String signedData,
				CustomFields customfields) {

			// Fills the scalar and audit fields, three workflow flags, both DomainValues links and
			// customfields; the collections stay empty sets, and texecWorkflowStrict and
			// portfolioProject keep FALSE.
			Project entity = new ProjectImpl();
			entity.setProjectId(projectId);
			entity.setName(name);
			entity.setDescription(description);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setCreatedBy(createdBy);
			entity.setSignedData(signedData);
			entity.setAutomationEngine(automationEngine);
			entity.setProfile(profile);
			entity.setTcaseWorkflowStrict(tcaseWorkflowStrict);
			entity.setDefWorkflowStrict(defWorkflowStrict);
			entity.setDocWorkflowStrict(docWorkflowStrict);
			entity.setCustomfields(customfields);
			return entity;
		}
			
		/**
		 * Instances should be created using this method.
		 */
		public static Project newInstance(java.lang.String projectId,
				java.lang.String name, java.lang.String description,
				java.sql.Timestamp lastUpdatedOn,
				java.sql.Timestamp createdOn, java.lang.String createdBy,
				java.lang.String lastModifiedBy, java.util.Collection subSystems,
				java.util.Collection requirementTypes,
				java.util.Collection requirementSets,
				java.util.Collection blRequirementFolder,
				java.util.Collection testCaseSets,
				java.util.Collection defects, java.util.Collection release,
				java.util.Collection workflowDiscussions,
				java.util.Collection entities, DomainValues automationEngine,
				DomainValues profile, java.util.Collection roles,
				Boolean tcaseWorkflowStrict, Boolean defWorkflowStrict,
				Boolean docWorkflowStrict, java.lang.String signedData,
				java.util.Collection valueStream) {

			// Also takes each association collection and stores the reference directly, so a null
			// argument leaves that collection null rather than empty; customfields is not set here
			// and stays null.
			Project entity = new ProjectImpl();
			entity.setProjectId(projectId);
			entity.setName(name);
			entity.setDescription(description);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setCreatedBy(createdBy);
			entity.setSignedData(signedData);

			entity.setTcaseWorkflowStrict(tcaseWorkflowStrict);
			entity.setDefWorkflowStrict(defWorkflowStrict);
			entity.setDocWorkflowStrict(docWorkflowStrict);

			entity.setSubSystems(subSystems);
			entity.setBlRequirementFolder(blRequirementFolder);
			entity.setRequirementTypes(requirementTypes);
			entity.setRequirementSets(requirementSets);
			entity.setTestCaseSets(testCaseSets);
			entity.setDefects(defects);
			entity.setRelease(release);
			entity.setWorkflowDiscussions(workflowDiscussions);
			entity.setEntities(entities);
			entity.setAutomationEngine(automationEngine);
			entity.setProfile(profile);
			entity.setRoles(roles);
			entity.setValueStream(valueStream);
			return entity;
		}
	}

    /**
    * Simple attribute type : String
    */
    private String deleteFlag;
    /**
     * Audit fields here are plain values: createdBy and lastUpdatedBy are Strings, whereas
     * SecurityGroup holds them as AppUser links.
     */
    private java.sql.Timestamp createdOn;
    private java.sql.Timestamp lastUpdatedOn;
    private String  createdBy;
    private String  lastUpdatedBy;
    /**
     * projectId is a String separate from the Long id, and equals and hashCode ignore it, so two
     * projects with the same projectId but different ids are unequal.
     */
    private String projectId;
    private String signedData;
    private String  archivedProject;
    /**
     * Neither Factory overload sets edition, archivedProject or deleteFlag, so each stays null
     * until its own setter runs.
     */
    private DomainValues edition;
    
    /**
	 * Getter
	 */
    public String getDeleteFlag() {   
    	return this.deleteFlag;
    }
    
	/**
	 * Setter
	 */
    public void setDeleteFlag(String deleteFlag) {    
    	this.deleteFlag = deleteFlag;
    }
    
    public java.sql.Timestamp getCreatedOn() {   
    	return this.createdOn;
    }
    
    public void setCreatedOn(java.sql.Timestamp createdOn) {   
    	this.createdOn = createdOn;
    }
    
    public java.sql.Timestamp getLastUpdatedOn() {   
    	return this.lastUpdatedOn;
    }
    
    public void setLastUpdatedOn(java.sql.Timestamp lastUpdatedOn) {   
    	this.lastUpdatedOn = lastUpdatedOn;
    }
    
    public String getCreatedBy() {   
    	return this.createdBy;
    }
    
    public void setCreatedBy(String createdBy) {   
    	this.createdBy = createdBy;
    }
    
    public String getLastUpdatedBy() {   
    	return this.lastUpdatedBy;
    }
    
    public void setLastUpdatedBy(String lastUpdatedBy) {   
    	this.lastUpdatedBy = lastUpdatedBy;
    }
    
    public String getProjectId() {   
    	return this.projectId;
    }
    
    public void setProjectId(String projectId) {   
    	this.projectId = projectId;
    }
    
    public String getSignedData() {   
    	return this.signedData;
    }
    
    public void setSignedData(String signedData) {   
    	this.signedData = signedData;
    }
    public String getArchivedProject() {   
    	return this.archivedProject;
    }
    
    public void setArchivedProject(String archivedProject) {   
    	this.archivedProject = archivedProject;
    }
    public DomainValues getEdition() {   
    	return this.edition;
    }
    
    public void setEdition(DomainValues edition) {   
    	this.edition = edition;
    }
    
    
}
