package com.tcs.stest.vo;

import java.io.Serializable;

/**
 * Links one entity to one commit through entityId and commitId. It also carries display details
 * for that entity.
 */
public class CommitHistoryEntityMapVO implements Serializable{

  private static final long serialVersionUID = -3675982478016388135L;

  /**
   * These three ids start as null explicitly. The class has no other constructor or copy method.
   */
  private Long id = null;

  private Long entityId = null;

  private Long commitId = null;
  
  private String entityName;
  
  private String entityType;
  
  private String entityDeleteFlag;
  
  /**
   * Holds a commit object reference alongside commitId. Nothing here keeps the two consistent.
   */
  private CommitHistoryDataVO commitDataVO;
  
  private String commitEntityName;
  
  private String entityDescription;
  
  private String entityIcon;


 
  /**
   * @return the id
   */
  public Long getId() {
    return id;
  }

  /**
   * @param id
   *          the id to set
   */
  public void setId(Long id) {
    this.id = id;
  }

  /**
   * @return the entityId
   */
  public Long getEntityId() {
    return entityId;
  }

  /**
   * @param entityId
   *          the entityId to set
   */
  public void setEntityId(Long entityId) {
    this.entityId = entityId;
  }

  /**
   * @return the commitId
   */
  public Long getCommitId() {
    return commitId;
  }

  /**
   * @param commitId
   *          the commitId to set
   */
  public void setCommitId(Long commitId) {
    this.commitId = commitId;
  }
  
  
  /**
   * @return the entityName
   */
  public String getEntityName() {
	return entityName;
  }
  
  /**
   * @param entityName the entityName to set
   */
  public void setEntityName(String entityName) {
	this.entityName = entityName;
   }
  
  /**
   * @return the entityType
   */
  public String getEntityType() {
	return entityType;
  }
  
  /**
   * @param entityType to set
   */
  public void setEntityType(String entityType) {
	this.entityType = entityType;
   }

  /**
   * @return the entityDeleteFlag
   */
public String getEntityDeleteFlag() {
	return entityDeleteFlag;
}

/**
 * @param entityDeleteFlag the entityDeleteFlag to set
 */
public void setEntityDeleteFlag(String entityDeleteFlag) {
	this.entityDeleteFlag = entityDeleteFlag;
}

/**
 * @return the commitDataVO
 */
public CommitHistoryDataVO getCommitDataVO() {
	return commitDataVO;
}

/**
 * @param commitDataVO the commitDataVO to set
 */
public void setCommitDataVO(CommitHistoryDataVO commitDataVO) {
	this.commitDataVO = commitDataVO;
}

/**
 * @return the commitEntityName
 */
public String getCommitEntityName() {
	return commitEntityName;
}

/**
 * @param commitEntityName the commitEntityName to set
 */
public void setCommitEntityName(String commitEntityName) {
	this.commitEntityName = commitEntityName;
}

/**
 * @return the entityDescription
 */
public String getEntityDescription() {
	return entityDescription;
}

/**
 * @param entityDescription the entityDescription to set
 */
public void setEntityDescription(String entityDescription) {
	this.entityDescription = entityDescription;
}

/**
 * @return the entityIcon
 */
public String getEntityIcon() {
	return entityIcon;
}

/**
 * @param entityIcon the entityIcon to set
 */
public void setEntityIcon(String entityIcon) {
	this.entityIcon = entityIcon;
}



}
