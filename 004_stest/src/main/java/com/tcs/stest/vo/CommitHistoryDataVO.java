package com.tcs.stest.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * A commit record: revision, author, time and project, plus display fields filled in separately.
 */
public class CommitHistoryDataVO implements Serializable {

  private static final long serialVersionUID = -3675982478016388135L;

  private Long id;

  private String revisionNo;

  private String author;

  private Long projectId;

  private String comments;

  /**
   * committedOn, committedOnAsString and committedOnDate are independent fields. Setting one does
   * not update the others.
   */
  private Timestamp committedOn;

  private Timestamp savedOn;

  private String committedOnAsString;
  
  private String url;

  private String activeFlag;
  
  /**
   * Raw lists with no element type. Neither the constructors nor copy() set them, so each stays
   * null until its setter is called.
   */
  private ArrayList files;
  
  private ArrayList entities;
  
  /**
   * Not set by any constructor or by copy(). It stays null until setAppUser is called.
   */
  private AppUserVO appUser;
  
  private String changeType;
  
  private String commitAge;
  
  private String committedOnDate;
  
  /**
   * Not set by any constructor or by copy().
   */
  private Long rowNum;

  /**
   * Default constructor
   */

  public CommitHistoryDataVO() {
    this.id = null;

    this.revisionNo = null;

    this.author = null;

    this.projectId = null;

    this.comments = null;

    this.committedOn = null;

    this.url = null;

    this.activeFlag = null;

    this.savedOn = null;

  }

  /**
   * Takes savedOn last, after activeFlag, even though the field is declared after committedOn.
   * Arguments must be passed in this parameter order.
   */
  public CommitHistoryDataVO(Long id, String revisionNo, String author, Long projectId, String comments, Timestamp committedOn, String url, String activeFlag,
      Timestamp savedOn) {
    this.id = id;

    this.revisionNo = revisionNo;

    this.author = author;

    this.projectId = projectId;

    this.comments = comments;

    this.committedOn = committedOn;

    this.url = url;

    this.activeFlag = activeFlag;

    this.savedOn = savedOn;

  }

  /**
   * Copies the nine constructor fields only. committedOnAsString, files, entities, appUser,
   * changeType, commitAge, committedOnDate and rowNum stay null. A null otherBean throws
   * NullPointerException.
   */
  public CommitHistoryDataVO(CommitHistoryDataVO otherBean) {

    this(otherBean.getId(), otherBean.getRevisionNo(), otherBean.getAuthor(), otherBean.getProjectId(), otherBean.getComments(), otherBean.getCommittedOn(),
        otherBean.getUrl(), otherBean.getActiveFlag(), otherBean.getSavedOn());

  }

  /**
   * Null input is ignored. Fields outside the constructor set keep their current values on this
   * object.
   */
  public void copy(CommitHistoryDataVO otherBean) {
    if (otherBean != null) {
      this.setId(otherBean.getId());
      this.setRevisionNo(otherBean.getRevisionNo());
      this.setAuthor(otherBean.getAuthor());
      this.setProjectId(otherBean.getProjectId());
      this.setComments(otherBean.getComments());
      this.setCommittedOn(otherBean.getCommittedOn());
      this.setUrl(otherBean.getUrl());
      this.setActiveFlag(otherBean.getActiveFlag());
      this.setSavedOn(otherBean.getSavedOn());
    }

  }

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
   * @return the revisionNo
   */
  public String getRevisionNo() {
    return revisionNo;
  }

  /**
   * @param revisionNo
   *          the revisionNo to set
   */
  public void setRevisionNo(String revisionNo) {
    this.revisionNo = revisionNo;
  }

  /**
   * @return the author
   */
  public String getAuthor() {
    return author;
  }

  /**
   * @param author
   *          the author to set
   */
  public void setAuthor(String author) {
    this.author = author;
  }

  /**
   * @return the projectId
   */
  public Long getProjectId() {
    return projectId;
  }

  /**
   * @param projectId
   *          the projectId to set
   */
  public void setProjectId(Long projectId) {
    this.projectId = projectId;
  }

  /**
   * @return the comments
   */
  public String getComments() {
    return comments;
  }

  /**
   * @param comments
   *          the comments to set
   */
  public void setComments(String comments) {
    this.comments = comments;
  }

  /**
   * @return the committedOn
   */
  public Timestamp getCommittedOn() {
    return committedOn;
  }

  /**
   * @param committedOn
   *          the committedOn to set
   */
  public void setCommittedOn(Timestamp committedOn) {
    this.committedOn = committedOn;
  }

  /**
   * @return the savedOn
   */
  public Timestamp getSavedOn() {
    return savedOn;
  }

  /**
   * @param savedOn
   *          the savedOn to set
   */
  public void setSavedOn(Timestamp savedOn) {
    this.savedOn = savedOn;
  }

  /**
   * @return the committedOnAsString
   */
  public String getCommittedOnAsString() {
    return committedOnAsString;
  }

  /**
   * @param committedOnAsString
   *          the committedOnAsString to set
   */
  public void setCommittedOnAsString(String committedOnAsString) {
    this.committedOnAsString = committedOnAsString;
  }

/**
 * @return the url
 */
public String getUrl() {
	return url;
}

/**
 * @param url the url to set
 */
public void setUrl(String url) {
	this.url = url;
}

/**
 * @return the activeFlag
 */
public String getActiveFlag() {
	return activeFlag;
}

/**
 * @param activeFlag the activeFlag to set
 */
public void setActiveFlag(String activeFlag) {
	this.activeFlag = activeFlag;
}

/**
 * @return the files
 */
public ArrayList getFiles() {
	// Returns the stored list itself, so changes made by a caller also change this object.
	return files;
}

/**
 * @param files the files to set
 */
public void setFiles(ArrayList files) {
	this.files = files;
}

/**
 * @return the entities
 */
public ArrayList getEntities() {
	return entities;
}

/**
 * @param entities the entities to set
 */
public void setEntities(ArrayList entities) {
	this.entities = entities;
}

/**
 * @return the appUser
 */
public AppUserVO getAppUser() {
	return appUser;
}

/**
 * @param appUser the appUser to set
 */
public void setAppUser(AppUserVO appUser) {
	this.appUser = appUser;
}
/**
 * @return the changeType
 */
public String getChangeType() {
	return changeType;
}

/**
 * @param changeType the changeType to set
 */
public void setChangeType(String changeType) {
	this.changeType = changeType;
}

/**
 * @return the commitAge
 */
public String getCommitAge() {
	return commitAge;
}

/**
 * @param commitAge the commitAge to set
 */
public void setCommitAge(String commitAge) {
	this.commitAge = commitAge;
}

/**
 * @return the committedOnDate
 */
public String getCommittedOnDate() {
	return committedOnDate;
}

/**
 * @param committedOnDate the committedOnDate to set
 */
public void setCommittedOnDate(String committedOnDate) {
	this.committedOnDate = committedOnDate;
}

/**
 * @return the rowNum
 */
public Long getRowNum() {
	return rowNum;
}

/**
 * @param rowNum the rowNum to set
 */
public void setRowNum(Long rowNum) {
	this.rowNum = rowNum;
}



}
