/*
 * A serializable bean that holds the full state of one defect: identity, text, domain-valued
 * classifications, people, test-execution context, activity timestamps, discussion counts and SLA
 * data. Nothing here validates or derives a value, so callers keep paired fields consistent
 * themselves. The 17-argument constructor, the copy constructor and copy() all work on the same
 * subset of fields. Fields outside that subset keep their defaults in a new copy, and keep their
 * previous values when copy() is used. Objects and collections are passed by reference, so a copy
 * shares them with its source.
 */
package com.tcs.stest.vo.defect;

import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.vo.AppUserVO;
import com.tcs.stest.vo.DomainValueVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Serialization needs every non-null referenced object, including the DomainValueVO, AppUserVO and
 * DefectListVO values and the elements of the raw collections, to be Serializable; otherwise
 * writing throws NotSerializableException.
 */
public class DefectDetailsVO implements Serializable {
  /**
   * This fixed UID keeps streams compatible across recompiles; change it only when old serialized
   * forms must be rejected.
   */
  private static final long serialVersionUID = 440025750752795064L;
  
  /**
   * Each instance builds its own formatter in the pattern day/month/year followed by a 12-hour
   * clock and an AM/PM marker, and this formatter is serialized with the bean.
   */
  private SimpleDateFormat timeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
  
  /**
   * defectId and id are two separate strings, and neither is computed from the other anywhere in
   * this class.
   */
  private String defectId;
  
  /**
   * This is a raw Collection, so element types are not checked at compile time, and hasAttachment
   * is not derived from it.
   */
  private Collection attachments;
  
  private String summary;
  
  private String id;
  
  private String description;
  
  private String userId;
  
  /**
   * status and the other DomainValueVO fields are stored as the objects the caller passes, with no
   * lookup or validation here.
   */
  private DomainValueVO status;
  
  private DomainValueVO severity;
  
  private DomainValueVO fixedInRelease;
  
  /**
   * targetRelease is not a constructor argument and is not touched by copy(), so it is set only
   * through setTargetRelease.
   */
  private DomainValueVO targetRelease;
  
  private DomainValueVO fixedInBuild;
  
  private AppUserVO fixedBy;
  
  private DomainValueVO foundInRelease;
  
  private DomainValueVO foundInBuild;
  
  /**
   * audit holds a DefectListVO from the alm package, and the constructors and copy() pass it by
   * reference.
   */
  private DefectListVO audit;
  
  private String comments;
  
  private AppUserVO assignedTo;
  
  /**
   * fixedOn is plain text that is never parsed or formatted here; its layout is whatever the
   * caller supplies.
   */
  private String fixedOn;
  
  /**
   * Because this is a boxed Long, it stays null until set, and unboxing it to long while null
   * throws NullPointerException.
   */
  private Long reopenCount;
  
  /**
   * testCase through testExeBuildName describe the test-execution context as free strings, and
   * none of them is copied by copy().
   */
  private String testCase;
  
  private String testSet;
  
  private String testRun;
  
  private String testStep;
  
  private String testCycle;
  
  private String testStepNo;
  
  private String testExeBuildName;
  
  private AppUserVO reportedBy;
  
  /**
   * reportedOn (text) and reportedOnTime (Timestamp) are independent, so setting one does not
   * update the other.
   */
  private String reportedOn;
  
  private DomainValueVO priority;
  
  private AppUserVO verifiedBy;
  
  private String verifiedOn;
  
  private String testerComments;
  
  private Timestamp reportedOnTime;
  
  private DomainValueVO defectType;
  
  private DomainValueVO defectCause;
  
  /**
   * This is a raw Map whose key and value types are not declared here, and it is shared by
   * reference with whoever sets it.
   */
  private Map customFieldDataVOMap;
  
  private AppUserVO currentOwner;
  
  /**
   * Primitive booleans such as this one default to false and cannot be null, unlike the boxed Long
   * and Integer fields.
   */
  private boolean addedToBuild;
  
  private DomainValueVO pendingStepName;
  
  /**
   * draftFlag is a free string, and no permitted values are enforced in this class.
   */
  private String draftFlag;
  
  private Long stepExecID;
  
  private boolean multipleExec;
  
  private Collection runDetails;
  
  private Collection linkDetails;
  
  private String createdByUserId;
  
  private String createdByUserName;
  
  /**
   * hasAttachment is an independent flag; setting attachments does not change it.
   */
  private boolean hasAttachment;
  
  private boolean bookmarked;
  
  private AppUserVO lastUpdatedBy;
  
  /**
   * lastUpdatedOnStr and lastUpdatedOn are kept apart, and the same holds for the lastCommentedOn
   * pair below.
   */
  private String lastUpdatedOnStr;
  
  private Timestamp lastUpdatedOn;
  
  private AppUserVO lastCommentedBy;
  
  private String lastCommentedOnStr;
  
  private Timestamp lastCommentedOn;
  
  private String lastComment;
  
  private Timestamp lastReadOn;
  
  private boolean steplinkedDefect;
  
  private Long commentCount;
  
  /**
   * This field starts with a capital letter, but its accessors getQuestionCount and
   * setQuestionCount expose it as the bean property questionCount.
   */
  private Long QuestionCount;
  
  private Long issueCount;
  
  private Long ideaCount;
  
  private String pendingFor;
  
  private String reqId;
  
  /**
   * labelCSV and taggedLabelsArr are separate; neither is split from nor joined into the other
   * here.
   */
  private String labelCSV;
  
  private String slaColorCode;
  
  private String slaName;
  
  private String[] taggedLabelsArr;
  
  private boolean linkedDirectly;
  
  private Long linkageId;
  
  /**
   * slaLevel is a boxed Integer, so it is null until set, in the same way as the boxed Long
   * counters.
   */
  private Integer slaLevel;
  
  private String slaRuleId;
  
  private String slaStatus;
  
  /**
   * The two release hierarchies are raw ArrayLists held by reference, and their setters sit apart
   * from their getters further down.
   */
  private ArrayList foundInReleaseHierarchy;
  
  private ArrayList fixedInReleaseHierarchy;
  
  private String linkComment;
  
  /**
   * convertToDefectStoryFlag is a string flag, not a boolean, so any text is accepted.
   */
  private String convertToDefectStoryFlag;
  
  private String defectStoryId;
  
  private Long businessKeyId;
  
  private String nextSlaName;
  
  private String nextSlaTriggerTime;
  
  private boolean slaEscLevelsConfigured;
  
  /**
   * Apart from timeFormat, every reference field starts null and every boolean starts false.
   */
  public DefectDetailsVO() {}
  
  /**
   * Many of these arguments share a type, such as the consecutive DomainValueVO and String
   * parameters, so swapping two of them still compiles and silently stores values in the wrong
   * fields. For example, passing foundInBuild where fixedInRelease belongs gives no error. Only
   * these 17 fields are set, and the other fields keep their defaults.
   */
  public DefectDetailsVO(String defectId, Collection attachments, String summary, String id, String description, String userId, DomainValueVO status, DomainValueVO severity, DomainValueVO fixedInRelease, DomainValueVO fixedInBuild, AppUserVO fixedBy, DomainValueVO foundInRelease, DomainValueVO foundInBuild, DefectListVO audit, String comments, AppUserVO assignedTo, String fixedOn) {
    this.defectId = defectId;
    this.attachments = attachments;
    this.summary = summary;
    this.id = id;
    this.description = description;
    this.userId = userId;
    this.status = status;
    this.severity = severity;
    this.fixedInRelease = fixedInRelease;
    this.fixedInBuild = fixedInBuild;
    this.fixedBy = fixedBy;
    this.foundInRelease = foundInRelease;
    this.foundInBuild = foundInBuild;
    this.audit = audit;
    this.comments = comments;
    this.assignedTo = assignedTo;
    this.fixedOn = fixedOn;
  }
  
  /**
   * Passing null throws NullPointerException on the first getter call. Otherwise the new bean gets
   * the same 17 references as the source, so it shares the attachments collection and the domain
   * and user objects, while targetRelease, the counters and the SLA fields stay null or false.
   */
  public DefectDetailsVO(DefectDetailsVO otherBean) {
    this(otherBean.getDefectId(), otherBean.getAttachments(), otherBean.getSummary(), otherBean.getId(), otherBean.getDescription(), otherBean.getUserId(), otherBean.getStatus(), otherBean.getSeverity(), otherBean.getFixedInRelease(), otherBean.getFixedInBuild(), otherBean.getFixedBy(), otherBean.getFoundInRelease(), otherBean.getFoundInBuild(), otherBean.getAudit(), otherBean.getComments(), otherBean.getAssignedTo(), otherBean.getFixedOn());
  }
  
  /**
   * A null source is ignored. A non-null source overwrites the same 17 fields through their
   * setters, nulls included, and leaves every other field, for example slaStatus or reopenCount,
   * with the value it already had.
   */
  public void copy(DefectDetailsVO otherBean) {
    if (otherBean != null) {
      setDefectId(otherBean.getDefectId());
      setAttachments(otherBean.getAttachments());
      setSummary(otherBean.getSummary());
      setId(otherBean.getId());
      setDescription(otherBean.getDescription());
      setUserId(otherBean.getUserId());
      setStatus(otherBean.getStatus());
      setSeverity(otherBean.getSeverity());
      setFixedInRelease(otherBean.getFixedInRelease());
      setFixedInBuild(otherBean.getFixedInBuild());
      setFixedBy(otherBean.getFixedBy());
      setFoundInRelease(otherBean.getFoundInRelease());
      setFoundInBuild(otherBean.getFoundInBuild());
      setAudit(otherBean.getAudit());
      setComments(otherBean.getComments());
      setAssignedTo(otherBean.getAssignedTo());
      setFixedOn(otherBean.getFixedOn());
    } 
  }
  
  public String getDefectId() {
    return this.defectId;
  }
  
  public void setDefectId(String defectId) {
    this.defectId = defectId;
  }
  
  /**
   * This returns the stored collection itself, so any change a caller makes to it is visible
   * through this bean and through every copy that shares it.
   */
  public Collection getAttachments() {
    return this.attachments;
  }
  
  public void setAttachments(Collection attachments) {
    this.attachments = attachments;
  }
  
  public String getSummary() {
    return this.summary;
  }
  
  public void setSummary(String summary) {
    this.summary = summary;
  }
  
  public String getId() {
    return this.id;
  }
  
  public void setId(String id) {
    this.id = id;
  }
  
  public String getDescription() {
    return this.description;
  }
  
  public void setDescription(String description) {
    this.description = description;
  }
  
  public String getUserId() {
    return this.userId;
  }
  
  public void setUserId(String userId) {
    this.userId = userId;
  }
  
  public DomainValueVO getStatus() {
    return this.status;
  }
  
  public void setStatus(DomainValueVO status) {
    this.status = status;
  }
  
  public DomainValueVO getSeverity() {
    return this.severity;
  }
  
  public void setSeverity(DomainValueVO severity) {
    this.severity = severity;
  }
  
  public DomainValueVO getFixedInRelease() {
    return this.fixedInRelease;
  }
  
  public void setFixedInRelease(DomainValueVO fixedInRelease) {
    this.fixedInRelease = fixedInRelease;
  }
  
  /**
   * Unlike fixedInRelease, this accessor pair is the only way targetRelease is read or written.
   */
  public DomainValueVO getTargetRelease() {
    return this.targetRelease;
  }
  
  public void setTargetRelease(DomainValueVO targetRelease) {
    this.targetRelease = targetRelease;
  }
  
  public DomainValueVO getFixedInBuild() {
    return this.fixedInBuild;
  }
  
  public void setFixedInBuild(DomainValueVO fixedInBuild) {
    this.fixedInBuild = fixedInBuild;
  }
  
  public AppUserVO getFixedBy() {
    return this.fixedBy;
  }
  
  public void setFixedBy(AppUserVO fixedBy) {
    this.fixedBy = fixedBy;
  }
  
  public DomainValueVO getFoundInRelease() {
    return this.foundInRelease;
  }
  
  public void setFoundInRelease(DomainValueVO foundInRelease) {
    this.foundInRelease = foundInRelease;
  }
  
  public DomainValueVO getFoundInBuild() {
    return this.foundInBuild;
  }
  
  public void setFoundInBuild(DomainValueVO foundInBuild) {
    this.foundInBuild = foundInBuild;
  }
  
  public DefectListVO getAudit() {
    return this.audit;
  }
  
  public void setAudit(DefectListVO audit) {
    this.audit = audit;
  }
  
  public String getComments() {
    return this.comments;
  }
  
  public void setComments(String comments) {
    this.comments = comments;
  }
  
  public AppUserVO getAssignedTo() {
    return this.assignedTo;
  }
  
  public void setAssignedTo(AppUserVO assignedTo) {
    this.assignedTo = assignedTo;
  }
  
  public String getFixedOn() {
    return this.fixedOn;
  }
  
  public void setFixedOn(String fixedOn) {
    this.fixedOn = fixedOn;
  }
  
  public String getTestCase() {
    return this.testCase;
  }
  
  public void setTestCase(String testCase) {
    this.testCase = testCase;
  }
  
  public String getTestSet() {
    return this.testSet;
  }
  
  public void setTestSet(String testSet) {
    this.testSet = testSet;
  }
  
  public String getTestStep() {
    return this.testStep;
  }
  
  public void setTestStep(String testStep) {
    this.testStep = testStep;
  }
  
  public String getTestCycle() {
    return this.testCycle;
  }
  
  public void setTestCycle(String testCycle) {
    this.testCycle = testCycle;
  }
  
  public AppUserVO getReportedBy() {
    return this.reportedBy;
  }
  
  public void setReportedBy(AppUserVO reportedBy) {
    this.reportedBy = reportedBy;
  }
  
  public String getReportedOn() {
    return this.reportedOn;
  }
  
  public void setReportedOn(String reportedOn) {
    this.reportedOn = reportedOn;
  }
  
  public DomainValueVO getPriority() {
    return this.priority;
  }
  
  public void setPriority(DomainValueVO priority) {
    this.priority = priority;
  }
  
  public AppUserVO getVerifiedBy() {
    return this.verifiedBy;
  }
  
  public void setVerifiedBy(AppUserVO verifiedBy) {
    this.verifiedBy = verifiedBy;
  }
  
  public String getVerifiedOn() {
    return this.verifiedOn;
  }
  
  public void setVerifiedOn(String verifiedOn) {
    this.verifiedOn = verifiedOn;
  }
  
  public String getTesterComments() {
    return this.testerComments;
  }
  
  public void setTesterComments(String testerComments) {
    this.testerComments = testerComments;
  }
  
  /**
   * Returns the Timestamp object itself; Timestamp is mutable, so a caller that changes it also
   * changes this bean's value.
   */
  public Timestamp getReportedOnTime() {
    return this.reportedOnTime;
  }
  
  public void setReportedOnTime(Timestamp reportedOnTime) {
    this.reportedOnTime = reportedOnTime;
  }
  
  public Long getReopenCount() {
    return this.reopenCount;
  }
  
  public void setReopenCount(Long reopenCount) {
    this.reopenCount = reopenCount;
  }
  
  public DomainValueVO getDefectType() {
    return this.defectType;
  }
  
  public void setDefectType(DomainValueVO defectType) {
    this.defectType = defectType;
  }
  
  public DomainValueVO getDefectCause() {
    return this.defectCause;
  }
  
  public void setDefectCause(DomainValueVO defectCause) {
    this.defectCause = defectCause;
  }
  
  /**
   * Returns the live map held by reference, with raw key and value types left unchecked.
   */
  public Map getCustomFieldDataVOMap() {
    return this.customFieldDataVOMap;
  }
  
  public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
    this.customFieldDataVOMap = customFieldDataVOMap;
  }
  
  public AppUserVO getCurrentOwner() {
    return this.currentOwner;
  }
  
  public void setCurrentOwner(AppUserVO currentOwner) {
    this.currentOwner = currentOwner;
  }
  
  /**
   * isAddedToBuild follows the is-prefix convention for a primitive boolean, which gives the bean
   * property addedToBuild.
   */
  public boolean isAddedToBuild() {
    return this.addedToBuild;
  }
  
  public void setAddedToBuild(boolean addedToBuild) {
    this.addedToBuild = addedToBuild;
  }
  
  public DomainValueVO getPendingStepName() {
    return this.pendingStepName;
  }
  
  public void setPendingStepName(DomainValueVO pendingStepName) {
    this.pendingStepName = pendingStepName;
  }
  
  public String getDraftFlag() {
    return this.draftFlag;
  }
  
  public void setDraftFlag(String draftFlag) {
    this.draftFlag = draftFlag;
  }
  
  public Long getStepExecID() {
    return this.stepExecID;
  }
  
  public void setStepExecID(Long stepExecID) {
    this.stepExecID = stepExecID;
  }
  
  public boolean isMultipleExec() {
    return this.multipleExec;
  }
  
  public void setMultipleExec(boolean multipleExec) {
    this.multipleExec = multipleExec;
  }
  
  public Collection getRunDetails() {
    return this.runDetails;
  }
  
  public void setRunDetails(Collection runDetails) {
    this.runDetails = runDetails;
  }
  
  public Collection getLinkDetails() {
    return this.linkDetails;
  }
  
  public void setLinkDetails(Collection linkDetails) {
    this.linkDetails = linkDetails;
  }
  
  public String getTestRun() {
    return this.testRun;
  }
  
  public void setTestRun(String testRun) {
    this.testRun = testRun;
  }
  
  public String getTestStepNo() {
    return this.testStepNo;
  }
  
  public void setTestStepNo(String testStepNo) {
    this.testStepNo = testStepNo;
  }
  
  public String getCreatedByUserId() {
    return this.createdByUserId;
  }
  
  public void setCreatedByUserId(String createdByUserId) {
    this.createdByUserId = createdByUserId;
  }
  
  public String getCreatedByUserName() {
    return this.createdByUserName;
  }
  
  public void setCreatedByUserName(String createdByUserName) {
    this.createdByUserName = createdByUserName;
  }
  
  /**
   * The is-prefix is added to the field name, so this accessor pair exposes the bean property
   * hasAttachment.
   */
  public boolean isHasAttachment() {
    return this.hasAttachment;
  }
  
  public void setHasAttachment(boolean hasAttachment) {
    this.hasAttachment = hasAttachment;
  }
  
  public boolean isBookmarked() {
    return this.bookmarked;
  }
  
  public void setBookmarked(boolean bookmarked) {
    this.bookmarked = bookmarked;
  }
  
  public AppUserVO getLastUpdatedBy() {
    return this.lastUpdatedBy;
  }
  
  public void setLastUpdatedBy(AppUserVO lastUpdatedBy) {
    this.lastUpdatedBy = lastUpdatedBy;
  }
  
  public String getLastUpdatedOnStr() {
    return this.lastUpdatedOnStr;
  }
  
  public void setLastUpdatedOnStr(String lastUpdatedOnStr) {
    this.lastUpdatedOnStr = lastUpdatedOnStr;
  }
  
  public Timestamp getLastUpdatedOn() {
    return this.lastUpdatedOn;
  }
  
  public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
    this.lastUpdatedOn = lastUpdatedOn;
  }
  
  public AppUserVO getLastCommentedBy() {
    return this.lastCommentedBy;
  }
  
  public void setLastCommentedBy(AppUserVO lastCommentedBy) {
    this.lastCommentedBy = lastCommentedBy;
  }
  
  public String getLastCommentedOnStr() {
    return this.lastCommentedOnStr;
  }
  
  public void setLastCommentedOnStr(String lastCommentedOnStr) {
    this.lastCommentedOnStr = lastCommentedOnStr;
  }
  
  public Timestamp getLastCommentedOn() {
    return this.lastCommentedOn;
  }
  
  public void setLastCommentedOn(Timestamp lastCommentedOn) {
    this.lastCommentedOn = lastCommentedOn;
  }
  
  public String getLastComment() {
    return this.lastComment;
  }
  
  public void setLastComment(String lastComment) {
    this.lastComment = lastComment;
  }
  
  public Timestamp getLastReadOn() {
    return this.lastReadOn;
  }
  
  public void setLastReadOn(Timestamp lastReadOn) {
    this.lastReadOn = lastReadOn;
  }
  
  public boolean isSteplinkedDefect() {
    return this.steplinkedDefect;
  }
  
  public void setSteplinkedDefect(boolean steplinkedDefect) {
    this.steplinkedDefect = steplinkedDefect;
  }


  
  public Long getCommentCount() {
    return this.commentCount;
  }
  
  public void setCommentCount(Long commentCount) {
    this.commentCount = commentCount;
  }
  
  public Long getQuestionCount() {
    return this.QuestionCount;
  }
  
  /**
   * The parameter is lower-case, but it is assigned to the capitalized field QuestionCount.
   */
  public void setQuestionCount(Long questionCount) {
    this.QuestionCount = questionCount;
  }
  
  public Long getIssueCount() {
    return this.issueCount;
  }
  
  public void setIssueCount(Long issueCount) {
    this.issueCount = issueCount;
  }
  
  public Long getIdeaCount() {
    return this.ideaCount;
  }
  
  public void setIdeaCount(Long ideaCount) {
    this.ideaCount = ideaCount;
  }
  
  public String getPendingFor() {
    return this.pendingFor;
  }
  
  public void setPendingFor(String pendingFor) {
    this.pendingFor = pendingFor;
  }
  
  public String getReqId() {
    return this.reqId;
  }
  
  public void setReqId(String reqId) {
    this.reqId = reqId;
  }
  
  public String getLabelCSV() {
    return this.labelCSV;
  }
  
  public void setLabelCSV(String labelCSV) {
    this.labelCSV = labelCSV;
  }
  
  public String getSlaColorCode() {
    return this.slaColorCode;
  }
  
  public void setSlaColorCode(String slaColorCode) {
    this.slaColorCode = slaColorCode;
  }
  
  public String getSlaName() {
    return this.slaName;
  }
  
  public void setSlaName(String slaName) {
    this.slaName = slaName;
  }
  
  /**
   * Returns the stored array itself, not a copy, so changes to its elements show through this
   * bean.
   */
  public String[] getTaggedLabelsArr() {
    return this.taggedLabelsArr;
  }
  
  /**
   * The array is kept by reference and labelCSV is not recomputed from it.
   */
  public void setTaggedLabelsArr(String[] taggedLabelsArr) {
    this.taggedLabelsArr = taggedLabelsArr;
  }
  
  public boolean isLinkedDirectly() {
    return this.linkedDirectly;
  }
  
  public void setLinkedDirectly(boolean linkedDirectly) {
    this.linkedDirectly = linkedDirectly;
  }
  
  public Long getLinkageId() {
    return this.linkageId;
  }
  
  public void setLinkageId(Long linkageId) {
    this.linkageId = linkageId;
  }
  
  public Integer getSlaLevel() {
    return this.slaLevel;
  }
  
  public void setSlaLevel(Integer slaLevel) {
    this.slaLevel = slaLevel;
  }
  
  public String getSlaRuleId() {
    return this.slaRuleId;
  }
  
  public void setSlaRuleId(String slaRuleId) {
    this.slaRuleId = slaRuleId;
  }
  
  public String getSlaStatus() {
    return this.slaStatus;
  }
  
  public void setSlaStatus(String slaStatus) {
    this.slaStatus = slaStatus;
  }
  
  /**
   * Both hierarchy getters return the stored ArrayList itself, and the matching setter for
   * fixedInReleaseHierarchy appears after the test-build accessors.
   */
  public ArrayList getFoundInReleaseHierarchy() {
    return this.foundInReleaseHierarchy;
  }
  
  public void setFoundInReleaseHierarchy(ArrayList foundInReleaseHierarchy) {
    this.foundInReleaseHierarchy = foundInReleaseHierarchy;
  }
  
  public ArrayList getFixedInReleaseHierarchy() {
    return this.fixedInReleaseHierarchy;
  }
  
  /**
   * This accessor pair for testExeBuildName sits between the fixedInReleaseHierarchy getter and
   * its setter.
   */
  public String getTestExeBuildName() {
    return this.testExeBuildName;
  }
  
  public void setTestExeBuildName(String testExeBuildName) {
    this.testExeBuildName = testExeBuildName;
  }
  
  /**
   * This stores the list by reference, and nothing in this class reads it apart from its getter.
   */
  public void setFixedInReleaseHierarchy(ArrayList fixedInReleaseHierarchy) {
    this.fixedInReleaseHierarchy = fixedInReleaseHierarchy;
  }
  
  public String getLinkComment() {
    return this.linkComment;
  }
  
  public void setLinkComment(String linkComment) {
    this.linkComment = linkComment;
  }
  
  public String getConvertToDefectStoryFlag() {
    return this.convertToDefectStoryFlag;
  }
  
  public void setConvertToDefectStoryFlag(String convertToDefectStoryFlag) {
    this.convertToDefectStoryFlag = convertToDefectStoryFlag;
  }





  
  public String getDefectStoryId() {
    return this.defectStoryId;
  }
  
  public void setDefectStoryId(String defectStoryId) {
    this.defectStoryId = defectStoryId;
  }
  
  public Long getBusinessKeyId() {
    return this.businessKeyId;
  }
  
  /**
   * businessKeyId is a boxed Long, so it is null until set, like the other Long identifiers here.
   */
  public void setBusinessKeyId(Long businessKeyId) {
    this.businessKeyId = businessKeyId;
  }
  
  public String getNextSlaName() {
    return this.nextSlaName;
  }
  
  public void setNextSlaName(String nextSlaName) {
    this.nextSlaName = nextSlaName;
  }
  
  /**
   * nextSlaTriggerTime is held as text, not a Timestamp, and it is not formatted with timeFormat.
   */
  public String getNextSlaTriggerTime() {
    return this.nextSlaTriggerTime;
  }
  
  public void setNextSlaTriggerTime(String nextSlaTriggerTime) {
    this.nextSlaTriggerTime = nextSlaTriggerTime;
  }
  
  /**
   * A primitive flag that stays false until set, independent of slaLevel and the other SLA fields.
   */
  public boolean isSlaEscLevelsConfigured() {
    return this.slaEscLevelsConfigured;
  }
  
  public void setSlaEscLevelsConfigured(boolean slaEscLevelsConfigured) {
    this.slaEscLevelsConfigured = slaEscLevelsConfigured;
  }
}
