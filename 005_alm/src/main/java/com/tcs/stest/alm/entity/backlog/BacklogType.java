/*
 * Describes a kind of backlog item: its names, icon, ordering sequence, testable and leaf flags,
 * estimate settings, audit data and owning project, plus an optional link to a child type that
 * lets types form a chain. The class is abstract; the nested Factory creates BacklogTypeImpl
 * instances, either empty or filled from positional arguments. Fields are plain stored values with
 * no validation. Equality and hashing use only the numeric id, matching the rules Backlog uses.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;
import java.sql.Timestamp;

public abstract class BacklogType
  implements Serializable
{
  /**
   * Identifies the serialized form's version; altering it breaks deserialization of data written
   * earlier.
   */
  private static final long serialVersionUID = 7912420751415026366L;
  private String icon;

  public String getIcon()
  {
    return this.icon;
  }

  public void setIcon(String icon)
  {
    this.icon = icon;
  }

  /**
   * A Boolean can be null as well as true or false; unboxing an unset value to boolean throws a
   * NullPointerException.
   */
  private Boolean testable;

  public Boolean getTestable()
  {
    return this.testable;
  }

  public void setTestable(Boolean testable)
  {
    this.testable = testable;
  }

  /**
   * Stored as given; nothing here keeps sequences unique or contiguous across types.
   */
  private Integer sequence;

  public Integer getSequence()
  {
    return this.sequence;
  }

  public void setSequence(Integer sequence)
  {
    this.sequence = sequence;
  }

  /**
   * Kept independently of childBacklogType, so a type can be marked as a leaf while still pointing
   * to a child, or the reverse.
   */
  private Boolean isLeaf;

  public Boolean getIsLeaf()
  {
    return this.isLeaf;
  }

  public void setIsLeaf(Boolean isLeaf)
  {
    this.isLeaf = isLeaf;
  }

  /**
   * Defaults to "N", but both populating factory overloads overwrite it with their argument, null
   * included.
   */
  private String deleteFlag = "N";

  public String getDeleteFlag()
  {
    return deleteFlag;
  }

  public void setDeleteFlag(String deleteFlag)
  {
    this.deleteFlag = deleteFlag;
  }

  private Timestamp createdOn;

  public Timestamp getCreatedOn()
  {
    return createdOn;
  }

  public void setCreatedOn(Timestamp createdOn)
  {
    this.createdOn = createdOn;
  }

  private Timestamp lastUpdatedOn;

  public Timestamp getLastUpdatedOn()
  {
    return lastUpdatedOn;
  }

  public void setLastUpdatedOn(Timestamp lastUpdatedOn)
  {
    this.lastUpdatedOn = lastUpdatedOn;
  }

  private String displayName;

  public String getDisplayName()
  {
    return displayName;
  }

  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }

  private String name;

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  private Long id;

  public Long getId()
  {
    return id;
  }

  public void setId(Long id)
  {
    this.id = id;
  }

  private String displayNamePlural;

  public String getDisplayNamePlural()
  {
    return displayNamePlural;
  }

  public void setDisplayNamePlural(String displayNamePlural)
  {
    this.displayNamePlural = displayNamePlural;
  }

  private String description;

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  /**
   * Only the 18-argument factory overload sets this link; the 17-argument one leaves it null.
   */
  private BacklogType childBacklogType;

  public BacklogType getChildBacklogType()
  {
    return childBacklogType;
  }

  public void setChildBacklogType(BacklogType childBacklogType)
  {
    this.childBacklogType = childBacklogType;
  }

  /**
   * The three estimate settings are free-form strings with no checked set of values.
   */
  private String estimateUnits;

  public String getEstimateUnits()
  {
    return estimateUnits;
  }

  public void setEstimateUnits(String estimateUnits)
  {
    this.estimateUnits = estimateUnits;
  }

  private String estimateType;

  public String getEstimateType()
  {
    return estimateType;
  }

  public void setEstimateType(String estimateType)
  {
    this.estimateType = estimateType;
  }

  private String estimateInputType;

  public String getEstimateInputType()
  {
    return estimateInputType;
  }

  public void setEstimateInputType(String estimateInputType)
  {
    this.estimateInputType = estimateInputType;
  }

  private AppUser createdBy;

  public AppUser getCreatedBy()
  {
    return createdBy;
  }

  public void setCreatedBy(AppUser createdBy)
  {
    this.createdBy = createdBy;
  }

  private AppUser lastUpdatedBy;

  public AppUser getLastUpdatedBy()
  {
    return lastUpdatedBy;
  }

  public void setLastUpdatedBy(AppUser lastUpdatedBy)
  {
    this.lastUpdatedBy = lastUpdatedBy;
  }

  private Project project;

  public Project getProject()
  {
    return project;
  }

  public void setProject(Project project)
  {
    this.project = project;
  }
  
  /**
   * True for the same reference, or when both ids are non-null and equal; for example, two types
   * with id 3 are equal, while two unsaved types with null ids are equal only to themselves.
   */
  @Override
  public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      
      if ( !(object instanceof BacklogType) ) return false;
      BacklogType that = (BacklogType) object;
      if (id != null && that.getId() != null && id.equals(that.getId())) {
          return true;
      }
      return false;
  }

  /**
   * Reduces to the id's own hash, or 0 for a null id: id 3L gives 29 * 0 + 3 = 3.
   */
  @Override
  public int hashCode() {
      int hashCode = 0;
      hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
      return hashCode;
  }

  public static final class Factory
  {
    /**
     * Returns a type with deleteFlag "N" and every other field null.
     */
    public static BacklogType newInstance()
    {
      return new BacklogTypeImpl();
    }

    

    /**
     * The 17-argument overload: it puts the estimate strings before the users and project and does
     * not set childBacklogType.
     */
    public static BacklogType newInstance(String icon, Boolean testable, Integer sequence, Boolean isLeaf, String deleteFlag, Timestamp createdOn, Timestamp lastUpdatedOn, String displayName, String name, String displayNamePlural, String description, String estimateUnits, String estimateType, String estimateInputType, AppUser createdBy, AppUser lastUpdatedBy, Project project)
    {
    	BacklogType entity = new BacklogTypeImpl();
      entity.setIcon(icon);
      entity.setTestable(testable);
      entity.setSequence(sequence);
      entity.setIsLeaf(isLeaf);
      entity.setDeleteFlag(deleteFlag);
      entity.setCreatedOn(createdOn);
      entity.setLastUpdatedOn(lastUpdatedOn);
      entity.setDisplayName(displayName);
      entity.setName(name);
      entity.setDisplayNamePlural(displayNamePlural);
      entity.setDescription(description);
      entity.setEstimateUnits(estimateUnits);
      entity.setEstimateType(estimateType);
      entity.setEstimateInputType(estimateInputType);
      entity.setCreatedBy(createdBy);
      entity.setLastUpdatedBy(lastUpdatedBy);
      entity.setProject(project);
      return entity;
    }

    /**
     * The 18-argument overload adds childBacklogType after description and moves the three
     * estimate strings to the end, so argument order differs from the 17-argument form even where
     * the shared arguments are the same.
     */
    public static BacklogType newInstance(String icon, Boolean testable, Integer sequence, Boolean isLeaf, String deleteFlag, Timestamp createdOn, Timestamp lastUpdatedOn, String displayName, String name, String displayNamePlural, String description, BacklogType childBacklogType, AppUser createdBy, AppUser lastUpdatedBy, Project project, String estimateUnits, String estimateType, String estimateInputType)
    {
      BacklogType entity = new BacklogTypeImpl();
      entity.setIcon(icon);
      entity.setTestable(testable);
      entity.setSequence(sequence);
      entity.setIsLeaf(isLeaf);
      entity.setDeleteFlag(deleteFlag);
      entity.setCreatedOn(createdOn);
      entity.setLastUpdatedOn(lastUpdatedOn);
      entity.setDisplayName(displayName);
      entity.setName(name);
      entity.setDisplayNamePlural(displayNamePlural);
      entity.setDescription(description);
      entity.setChildBacklogType(childBacklogType);
      entity.setEstimateUnits(estimateUnits);
      entity.setEstimateType(estimateType);
      entity.setEstimateInputType(estimateInputType);
      entity.setCreatedBy(createdBy);
      entity.setLastUpdatedBy(lastUpdatedBy);
      entity.setProject(project);
      return entity;
    }
  }
}
