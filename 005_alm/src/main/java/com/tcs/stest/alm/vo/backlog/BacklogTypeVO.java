/*
 * A serializable bean for one backlog type: nullable wrapper fields for names, display text,
 * estimate settings, audit stamps and the users who created and last changed it. Values come in
 * through setters, through the all-values constructor, or by duplicating another instance. The
 * copy constructor routes every value through the all-values constructor, while copy() writes into
 * an existing instance through the setters. Both paths copy references, so the copy and the source
 * share the same Timestamp and AppUserVO objects. Neither path carries itemTypesList or
 * isFromDomainSetup, and copy() also leaves childBacklogType and projectId as they were.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class BacklogTypeVO  implements Serializable {
	
	   
	/**
	 * Fixed so that serialized instances still match after recompiling; changing it makes older
	 * serialized forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3402645200748980333L;
	private Timestamp lastUpdatedOn;
	   private Timestamp createdOn;
	   /**
	    * Set independently of childBacklogType; nothing here keeps the id and the name consistent
	    * with each other.
	    */
	   private Long childBlogTypeId;
	   private String icon;
	   private String childBacklogType;
	   private Long projectId;
	   /**
	    * Held as a String here, while BlogTypeVO holds testable as a Boolean, so moving a value
	    * between the two classes needs a conversion.
	    */
	   private String testable;
	   private String deleteFlag;
	   /**
	    * Despite the name, this holds a whole AppUserVO object rather than a numeric id, and
	    * copies made by this class share that same object.
	    */
	   private AppUserVO lastUpdatedByUserId;
	   private AppUserVO createdByUserId;
	   private Integer sequence;
	   private String description;
	   private String displayNamePlural;
	   private String displayName;
	   private String name;
	   private Long id;
	   private Boolean isLeaf;
	   /**
	    * Raw List, so element types are not checked; it is filled only through setItemTypesList
	    * and is skipped by both copy paths.
	    */
	   private List itemTypesList;
	   private String estimateUnits;
	   private String estimateType;
	   private String estimateInputType;
	   /**
	    * Filled only through its setter; no constructor or copy() touches it, so a duplicated
	    * instance has it null.
	    */
	   private Boolean isFromDomainSetup;
	   
	   /**
	    * Every assignment here is null, and the two fields not named here also start null by Java
	    * default, so a fresh instance is entirely null until setters run.
	    */
	   public BacklogTypeVO() { 
	      this.lastUpdatedOn = null;
	      this.createdOn = null;
	      this.childBlogTypeId = null;
	      this.icon = null;
	      this.childBacklogType = null;
	      this.projectId = null;
	      this.testable = null;
	      this.deleteFlag = null;
	      this.lastUpdatedByUserId = null;
	      this.createdByUserId = null;
	      this.sequence = null;
	      this.description = null;
	      this.displayNamePlural = null;
	      this.displayName = null;
	      this.name = null;
	      this.id = null;
	      this.isLeaf = null;
	      this.estimateUnits = null;
	      this.estimateType = null;
	      this.estimateInputType = null;
	   }
	   
	   /**
	    * The parameter order differs from the field order: icon is the last argument even though
	    * it is assigned fourth. For example, a call ending in (..., "points", "fibonacci",
	    * "slider", "bug.png") stores "bug.png" as icon. itemTypesList and isFromDomainSetup cannot
	    * be set here.
	    */
	   public BacklogTypeVO(Timestamp lastUpdatedOnVal, Timestamp createdOnVal, Long childBlogTypeIdVal, String childBacklogTypeVal, Long projectIdVal, String testableVal, String deleteFlagVal, AppUserVO lastUpdatedByUserIdVal, AppUserVO createdByUserIdVal, Integer sequenceVal, String descriptionVal, String displayNamePluralVal, String displayNameVal, String nameVal, Long idVal, Boolean isLeafVal, String estimateUnitsVal, String estimateTypeVal, String estimateInputTypeVal, String iconVal) { 
	      this.lastUpdatedOn = lastUpdatedOnVal;
	      this.createdOn = createdOnVal;
	      this.childBlogTypeId = childBlogTypeIdVal;
	      this.icon = iconVal;
	      this.childBacklogType = childBacklogTypeVal;
	      this.projectId = projectIdVal;
	      this.testable = testableVal;
	      this.deleteFlag = deleteFlagVal;
	      this.lastUpdatedByUserId = lastUpdatedByUserIdVal;
	      this.createdByUserId = createdByUserIdVal;
	      this.sequence = sequenceVal;
	      this.description = descriptionVal;
	      this.displayNamePlural = displayNamePluralVal;
	      this.displayName = displayNameVal;
	      this.name = nameVal;
	      this.id = idVal;
	      this.isLeaf = isLeafVal;
	      this.estimateUnits = estimateUnitsVal;
	      this.estimateType = estimateTypeVal;
	      this.estimateInputType = estimateInputTypeVal;
	   }
	
	   /**
	    * Dereferences otherBean at once, so a null argument throws NullPointerException, unlike
	    * copy(), which ignores null.
	    */
	   public BacklogTypeVO(BacklogTypeVO otherBean) { 
	      this(otherBean.getLastUpdatedOn(), otherBean.getCreatedOn(), otherBean.getChildBlogTypeId(), otherBean.getChildBacklogType(), otherBean.getProjectId(), otherBean.getTestable(), otherBean.getDeleteFlag(), otherBean.getLastUpdatedByUserId(), otherBean.getCreatedByUserId(), otherBean.getSequence(), otherBean.getDescription(), otherBean.getDisplayNamePlural(), otherBean.getDisplayName(), otherBean.getName(), otherBean.getId(), otherBean.getIsLeaf(), otherBean.getEstimateUnits(), otherBean.getEstimateType(), otherBean.getEstimateInputType(), otherBean.getIcon());
	   }
	   
	   /**
	    * A null argument is a no-op. Otherwise every field except childBacklogType, projectId,
	    * itemTypesList and isFromDomainSetup is overwritten, including with nulls from the source.
	    */
	   public void copy(BacklogTypeVO otherBean) { 
	      if(otherBean != null) { 
	         this.setLastUpdatedOn(otherBean.getLastUpdatedOn());
	         this.setCreatedOn(otherBean.getCreatedOn());
	         this.setChildBlogTypeId(otherBean.getChildBlogTypeId());
	         this.setIcon(otherBean.getIcon());
	         this.setTestable(otherBean.getTestable());
	         this.setDeleteFlag(otherBean.getDeleteFlag());
	         this.setLastUpdatedByUserId(otherBean.getLastUpdatedByUserId());
	         this.setCreatedByUserId(otherBean.getCreatedByUserId());
	         this.setSequence(otherBean.getSequence());
	         this.setDescription(otherBean.getDescription());
	         this.setDisplayNamePlural(otherBean.getDisplayNamePlural());
	         this.setDisplayName(otherBean.getDisplayName());
	         this.setName(otherBean.getName());
	         // The id is overwritten too, so the target takes on the source's identity rather than
	         // keeping its own.
	         this.setId(otherBean.getId());
	         this.setIsLeaf(otherBean.getIsLeaf());
	         this.setEstimateUnits(otherBean.getEstimateUnits());
	         this.setEstimateType(otherBean.getEstimateType());
	         this.setEstimateInputType(otherBean.getEstimateInputType());
	      }
	   }
	 
	/**
	 * @return the lastUpdatedOn
	 */
	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	/**
	 * @param lastUpdatedOn the lastUpdatedOn to set
	 */
	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	/**
	 * @return the createdOn
	 */
	public Timestamp getCreatedOn() {
		return createdOn;
	}

	/**
	 * @param createdOn the createdOn to set
	 */
	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * @return the childBlogTypeId
	 */
	public Long getChildBlogTypeId() {
		return childBlogTypeId;
	}

	/**
	 * @param childBlogTypeId the childBlogTypeId to set
	 */
	public void setChildBlogTypeId(Long childBlogTypeId) {
		this.childBlogTypeId = childBlogTypeId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @return the childBacklogType
	 */
	public String getChildBacklogType() {
		return childBacklogType;
	}

	/**
	 * @param childBacklogType the childBacklogType to set
	 */
	public void setChildBacklogType(String childBacklogType) {
		this.childBacklogType = childBacklogType;
	}

	/**
	 * @return the projectId
	 */
	public Long getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId the projectId to set
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the testable
	 */
	public String getTestable() {
		return testable;
	}

	/**
	 * @param testable the testable to set
	 */
	public void setTestable(String testable) {
		this.testable = testable;
	}

	/**
	 * @return the deleteFlag
	 */
	public String getDeleteFlag() {
		return deleteFlag;
	}

	/**
	 * @param deleteFlag the deleteFlag to set
	 */
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * @return the lastUpdatedByUserId
	 */
	public AppUserVO getLastUpdatedByUserId() {
		return lastUpdatedByUserId;
	}

	/**
	 * @param lastUpdatedByUserId the lastUpdatedByUserId to set
	 */
	public void setLastUpdatedByUserId(AppUserVO lastUpdatedByUserId) {
		this.lastUpdatedByUserId = lastUpdatedByUserId;
	}

	/**
	 * @return the createdByUserId
	 */
	public AppUserVO getCreatedByUserId() {
		return createdByUserId;
	}

	/**
	 * @param createdByUserId the createdByUserId to set
	 */
	public void setCreatedByUserId(AppUserVO createdByUserId) {
		this.createdByUserId = createdByUserId;
	}

	/**
	 * @return the sequence
	 */
	public Integer getSequence() {
		return sequence;
	}

	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the displayNamePlural
	 */
	public String getDisplayNamePlural() {
		return displayNamePlural;
	}

	/**
	 * @param displayNamePlural the displayNamePlural to set
	 */
	public void setDisplayNamePlural(String displayNamePlural) {
		this.displayNamePlural = displayNamePlural;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the isLeaf
	 */
	public Boolean getIsLeaf() {
		// May be null when never set; unboxing it straight into a boolean condition throws
		// NullPointerException.
		return isLeaf;
	}

	/**
	 * @param isLeaf the isLeaf to set
	 */
	public void setIsLeaf(Boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	/**
	 * @return the itemTypesList
	 */
	public List getItemTypesList() {
		// Returns the held list itself, so changes the caller makes to it show up in this object.
		return itemTypesList;
	}

	/**
	 * @param itemTypesList the itemTypesList to set
	 */
	public void setItemTypesList(List itemTypesList) {
		this.itemTypesList = itemTypesList;
	}

	public String getEstimateUnits() {
		return estimateUnits;
	}

	public void setEstimateUnits(String estimateUnits) {
		this.estimateUnits = estimateUnits;
	}

	public String getEstimateType() {
		return estimateType;
	}

	public void setEstimateType(String estimateType) {
		this.estimateType = estimateType;
	}
	
	public String getEstimateInputType() {
		return estimateInputType;
	}

	public void setEstimateInputType(String estimateInputType) {
		this.estimateInputType = estimateInputType;
	}
	
	/**
	 * Null unless setIsFromDomainSetup was called, because neither constructor nor copy() assigns
	 * it.
	 */
	public Boolean getIsFromDomainSetup() {
		return isFromDomainSetup;
	}

	public void setIsFromDomainSetup(Boolean isFromDomainSetup) {
		this.isFromDomainSetup = isFromDomainSetup;
	}

	
}
