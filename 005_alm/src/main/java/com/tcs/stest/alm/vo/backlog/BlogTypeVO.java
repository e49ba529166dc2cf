package com.tcs.stest.alm.vo.backlog;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Serializable backlog type bean. testable is a Boolean here and the user ids are plain Long
 * values, unlike the String and AppUserVO types in BacklogTypeVO.
 */
public class BlogTypeVO implements Serializable {
	
	private static final long serialVersionUID = 3976268891753223615L;
	private Timestamp lastUpdatedOn;
	   private Timestamp createdOn;
	   private Boolean hasParentBlogType;
	   private String parentBlogTypeName;
	   private Long projectId;
	   private Boolean testable;
	   private String deleteFlag;
	   private Long lastUpdatedByUserId;
	   private Long createdByUserId;
	   private Integer sequence;
	   private String description;
	   private String displayNamePlural;
	   private String displayName;
	   private String name;
	   private Long id;
	   
	   public BlogTypeVO() { 
	      this.lastUpdatedOn = null;
	      this.createdOn = null;
	      this.hasParentBlogType = null;
	      this.parentBlogTypeName = null;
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
	   }
	   
	   /**
	    * The argument order matches the field declaration order, so a caller swapping two of the
	    * Long arguments gets no compile error.
	    */
	   public BlogTypeVO(Timestamp lastUpdatedOnVal, Timestamp createdOnVal, Boolean hasParentBlogTypeVal, String parentBlogTypeNameVal, Long projectIdVal, Boolean testableVal, String deleteFlagVal, Long lastUpdatedByUserIdVal, Long createdByUserIdVal, Integer sequenceVal, String descriptionVal, String displayNamePluralVal, String displayNameVal, String nameVal, Long idVal) { 
	      this.lastUpdatedOn = lastUpdatedOnVal;
	      this.createdOn = createdOnVal;
	      this.hasParentBlogType = hasParentBlogTypeVal;
	      this.parentBlogTypeName = parentBlogTypeNameVal;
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
	   }
	
	   /**
	    * Throws NullPointerException on a null otherBean. It copies all fifteen fields, and the
	    * Timestamp references are shared rather than duplicated.
	    */
	   public BlogTypeVO(BlogTypeVO otherBean) { 
	      this(otherBean.getLastUpdatedOn(), otherBean.getCreatedOn(), otherBean.getHasParentBlogType(), otherBean.getParentBlogTypeName(), otherBean.getProjectId(), otherBean.getTestable(), otherBean.getDeleteFlag(), otherBean.getLastUpdatedByUserId(), otherBean.getCreatedByUserId(), otherBean.getSequence(), otherBean.getDescription(), otherBean.getDisplayNamePlural(), otherBean.getDisplayName(), otherBean.getName(), otherBean.getId());
	   }
	   
	   /**
	    * A null otherBean leaves this object unchanged. Unlike BacklogTypeVO.copy, every field is
	    * assigned, including projectId.
	    */
	   public void copy(BlogTypeVO otherBean) { 
	      if(otherBean != null) { 
	         this.setLastUpdatedOn(otherBean.getLastUpdatedOn());
	         this.setCreatedOn(otherBean.getCreatedOn());
	         this.setHasParentBlogType(otherBean.getHasParentBlogType());
	         this.setParentBlogTypeName(otherBean.getParentBlogTypeName());
	         this.setProjectId(otherBean.getProjectId());
	         this.setTestable(otherBean.getTestable());
	         this.setDeleteFlag(otherBean.getDeleteFlag());
	         this.setLastUpdatedByUserId(otherBean.getLastUpdatedByUserId());
	         this.setCreatedByUserId(otherBean.getCreatedByUserId());
	         this.setSequence(otherBean.getSequence());
	         this.setDescription(otherBean.getDescription());
	         this.setDisplayNamePlural(otherBean.getDisplayNamePlural());
	         this.setDisplayName(otherBean.getDisplayName());
	         this.setName(otherBean.getName());
	         this.setId(otherBean.getId());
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
	 * @return the hasParentBlogType
	 */
	public Boolean getHasParentBlogType() {
		return hasParentBlogType;
	}
	/**
	 * @param hasParentBlogType the hasParentBlogType to set
	 */
	public void setHasParentBlogType(Boolean hasParentBlogType) {
		this.hasParentBlogType = hasParentBlogType;
	}
	/**
	 * @return the parentBlogTypeName
	 */
	public String getParentBlogTypeName() {
		return parentBlogTypeName;
	}
	/**
	 * @param parentBlogTypeName the parentBlogTypeName to set
	 */
	public void setParentBlogTypeName(String parentBlogTypeName) {
		this.parentBlogTypeName = parentBlogTypeName;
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
	public Boolean getTestable() {
		return testable;
	}
	/**
	 * @param testable the testable to set
	 */
	public void setTestable(Boolean testable) {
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
	public Long getLastUpdatedByUserId() {
		return lastUpdatedByUserId;
	}
	/**
	 * @param lastUpdatedByUserId the lastUpdatedByUserId to set
	 */
	public void setLastUpdatedByUserId(Long lastUpdatedByUserId) {
		this.lastUpdatedByUserId = lastUpdatedByUserId;
	}
	/**
	 * @return the createdByUserId
	 */
	public Long getCreatedByUserId() {
		return createdByUserId;
	}
	/**
	 * @param createdByUserId the createdByUserId to set
	 */
	public void setCreatedByUserId(Long createdByUserId) {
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
}
