/*
 * Holds a security group's name, description, team id, flags and timestamps. It also links to its
 * Project and to the AppUser objects that created and last updated it, and keeps raw collections
 * of roles and users. SecurityGroupImpl is the concrete type that the nested Factory builds.
 * equals and hashCode use id alone, collections start as empty HashSets returned live, and setters
 * keep the caller's references. The two Factory overloads fill overlapping fields: one sets
 * teamId, and the other sets the role and appUser collections instead.
 */
package com.tcs.stest.base.entity;

/**
 * SecurityGroup
 */

public abstract class SecurityGroup
    implements java.io.Serializable
{

	private static final long serialVersionUID = 3265840673746525456L;
  // --------------------------------------------------------- Instance Variables

/** Simple attribute */
  private Character  deleteFlag;

/** Simple attribute */
  private String  teamId;

/** Simple attribute */
  private String  description;

/** Simple attribute */
  private String  name;

/** Simple attribute */
  private java.sql.Timestamp  createdOn;

/** Simple attribute */
  private java.sql.Timestamp  lastUpdatedOn;

  /**
   * The only input to equals and hashCode; a null id keeps the group equal only to itself.
   */
  private Long id;

/** Associated entity. */
  private Project l_project;

/** Associated entity. */
  private AppUser lastUpdatedBy;

/** Associated entity. */
  private AppUser createdBy;

  // --------------------------------------------------------- Accessor Methods

  public  Character getDeleteFlag() {   
    return this.deleteFlag;    
  }
    
  public void setDeleteFlag(Character deleteFlag) {
    this.deleteFlag = deleteFlag;      
  }
      
  public  String getTeamId() {   
    return this.teamId;    
  }
    
  public void setTeamId(String teamId) {
    this.teamId = teamId;      
  }
      
  public  String getDescription() {   
    return this.description;    
  }
    
  public void setDescription(String description) {
    this.description = description;      
  }
      
  public  String getName() {   
    return this.name;    
  }
    
  public void setName(String name) {
    this.name = name;      
  }
      
  public  java.sql.Timestamp getCreatedOn() {   
    return this.createdOn;    
  }
    
  public void setCreatedOn(java.sql.Timestamp createdOn) {
    this.createdOn = createdOn;      
  }
      
  public  java.sql.Timestamp getLastUpdatedOn() {   
    return this.lastUpdatedOn;    
  }
    
  public void setLastUpdatedOn(java.sql.Timestamp lastUpdatedOn) {
    this.lastUpdatedOn = lastUpdatedOn;      
  }
      
  public  Long getId() {   
    return this.id;    
  }
    
  public void setId(Long id) {
    this.id = id;      
  }
      
  public  Project getProject() {   
    return this.l_project;    
  }
  public void setProject(Project project) {
	  this.l_project = project;      
  }
  
  /**
   * Unlike Project, the audit users here are AppUser objects rather than Strings.
   */
  public  AppUser getLastUpdatedBy() {   
    return this.lastUpdatedBy;    
  }
  public void setLastUpdatedBy(AppUser lastUpdatedBy) {
    this.lastUpdatedBy = lastUpdatedBy;      
  }
  public  AppUser getCreatedBy() {   
    return this.createdBy;    
  }
  public void setCreatedBy(AppUser createdBy) {
    this.createdBy = createdBy;      
  }
  
  /**
   * Collection of role
   */
  private java.util.Collection role = 
      new java.util.HashSet();
    
  /**
   * Returns the live set; a Role added here is not added to that role's securityGroup collection,
   * because nothing in these classes links the two sides.
   */
  public java.util.Collection getRole() {   
        return this.role;
    }

  public void setRole(java.util.Collection role) {    
        this.role = role;
    }

/**
   * Collection of appUser
   */
  private java.util.Collection appUser = 
      new java.util.HashSet();
    
  public java.util.Collection getAppUser() {   
        return this.appUser;
    }

  public void setAppUser(java.util.Collection appUser) {    
        this.appUser = appUser;
    }
	/**
	 * Returns true if the arg is an instance of this type
	 * with <code>id</code> field equal to that of
	 * this instance, otherwise false.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		// Null and non-SecurityGroup arguments give false, while subclass instances with a
		// matching id count as equal.
		if (!(object instanceof SecurityGroup))
			return false;
		SecurityGroup that = (SecurityGroup) object;
		// For example, ids 3 and 3 give true, while 3 and null, or null and null, give false.
		if (this.id != null && that.getId() != null
				&& this.id.equals(that.getId()))
			return true;
		return false;
	}
  
  /**
   * Returns a number that is fairly unique to this instance's <code>id</code>, 
   * as required by most hashCode() contracts and default hash tables.
   */
  public int hashCode() {
    int hashCode = 0;
    // Equals id.hashCode() because the seed is 0; a null id gives 0.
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
    public static SecurityGroup newInstance () {
      // Returns a group with empty collections, null fields and sequence 0.
      return new SecurityGroupImpl();
    }

    /**
     * Instances should be created using this method.
     */
    public static SecurityGroup newInstance (
      java.lang.Character deleteFlag,
      java.lang.String description,
	  java.lang.String teamId,
      java.lang.String name,
      java.sql.Timestamp createdOn,
      java.sql.Timestamp lastUpdatedOn,
      Project project,
      AppUser lastUpdatedBy,
      AppUser createdBy) {

      // Sets teamId but leaves role and appUser as their empty default sets.
      SecurityGroup entity = new SecurityGroupImpl();
      entity.setDeleteFlag(deleteFlag);
      entity.setDescription(description);
	  entity.setTeamId(teamId);
      entity.setName(name);
      entity.setCreatedOn(createdOn);
      entity.setLastUpdatedOn(lastUpdatedOn);
	  entity.setProject(project);
      entity.setLastUpdatedBy(lastUpdatedBy);
      entity.setCreatedBy(createdBy);
      return entity;
    }

    /**
     * Instances should be created using this method.
     */
    public static SecurityGroup newInstance (
      java.lang.Character deleteFlag,
      java.lang.String description,
      java.lang.String name,
      java.sql.Timestamp createdOn,
      java.sql.Timestamp lastUpdatedOn,
      Project project,
      AppUser lastUpdatedBy,
      AppUser createdBy,
      
      java.util.Collection role,
      java.util.Collection appUser) {

      // Takes no teamId, so it stays null; role and appUser are stored by reference, and a null
      // argument leaves that collection null.
      SecurityGroup entity = new SecurityGroupImpl();
      entity.setDeleteFlag(deleteFlag);
      entity.setDescription(description);
      entity.setName(name);
      entity.setCreatedOn(createdOn);
      entity.setLastUpdatedOn(lastUpdatedOn);
	  entity.setProject(project);
      entity.setLastUpdatedBy(lastUpdatedBy);
      entity.setCreatedBy(createdBy);
      entity.setRole(role);
      entity.setAppUser(appUser);
      return entity;
    }
  }
  
  /**
   * Primitive, so it reads 0 until setSequence runs; neither Factory overload sets it.
   */
  private int sequence;

public int getSequence() {
	return sequence;
}

public void setSequence(int sequence) {
	this.sequence = sequence;
}
         /**
    * Simple attribute type : PathMap
    */
   private PathMap pathMap;
   /**
    * Like pathMap, isWorkspaceTeam is set by neither Factory overload and stays null until its
    * setter runs.
    */
   private Character isWorkspaceTeam;
	/**
	 * Getter
	 */
   public PathMap getPathMap() {   
     return this.pathMap;
   }
   
  /**
	 * Setter
	 */
   public void setPathMap(PathMap pathMap) {    
     this.pathMap = pathMap;
   }

   public Character getIsWorkspaceTeam() {
	return isWorkspaceTeam;
}

public void setIsWorkspaceTeam(Character isWorkspaceTeam) {
	this.isWorkspaceTeam = isWorkspaceTeam;
}        
}
