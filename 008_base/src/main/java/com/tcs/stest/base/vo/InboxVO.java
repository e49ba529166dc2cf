/*
 * Holds one inbox or outbox entry as a serializable bean with no logic beyond storing values.
 * Callers fill it through the setters or one of three constructors, and read it back through the
 * getters; nothing is validated or converted along the way. The copy constructor and copy method
 * carry over only comments, entryTime and stepName, so every other field must be transferred
 * separately. Two independent fields hold the entry time: entryTime as a String and
 * entryTimeInTimestamp as a Timestamp. Neither updates the other.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Value object for Inbox/Outbox.
 * 
 */
public class InboxVO implements Serializable {

	/**
	 * Fixed serialization identity for this class. Changing it makes previously serialized
	 * instances fail to deserialize with InvalidClassException, even if the fields still match.
	 */
	private static final long serialVersionUID = -3235170248070763217L;
	private String comments = null;
	private String pendingWith = null;
	/**
	 * Stored as free text, separate from entryTimeInTimestamp. Setting one leaves the other
	 * unchanged, so callers that need both must set both.
	 */
	private String entryTime = null;
	private String stepName = null;
	private String id = null;
	private String key1 =null;
	private String key2 =null;
	private String key3 =null;
	private String key5 = null;
	private String toRole = null;
	private String summary = null;
	private String stepLinkedDefect = null;	
	private String actedBy = null;
	private String status = null;
	
	
	/**
	 * 
	 * @param pString
	 */
	public void setStepLinkedDefect(String pString) {
		this.stepLinkedDefect = pString;
	}
	
	/**
	 * 
	 * @return stepLinkedDefect
	 */
	public String getStepLinkedDefect() {
		return stepLinkedDefect;
	} 
	
	/**
	 * 
	 * @param pString
	 */
	public void setActedBy(String pString) {
		this.actedBy = pString;
	}
	
	/**
	 * 
	 * @return actedBy
	 */
	public String getActedBy() {
		return actedBy;
	} 
	
	
	/**
	 * 
	 * @param pString
	 */
	public void setSummary(String pString) {
		this.summary = pString;
	}
	
	/**
	 * 
	 * @return summary
	 */
	public String getSummary() {
		return summary;
	}
	
	/**
	 * Constructor
	 */
	public InboxVO() {
		// These assignments repeat the field initialisers. A new instance therefore has every
		// reference field null and bookmarked false, whether or not these lines run.
		comments = null;
		entryTime = null;
		stepName = null;
	}
	/**
	 * Constructor with args
	 * @param comments comments.
	 * @param entryTime entryTime.
	 * @param stepName stepName.
	 */
	public InboxVO(String comments, String entryTime, String stepName) {
		// Only the three given fields are set here. Every other field keeps its initial null, or
		// false for bookmarked.
		super();
		this.comments = comments;
		this.entryTime = entryTime;
		this.stepName = stepName;
	}
	
	/**
	 * Copy constructor
	 * @param otherBean
	 */
	public InboxVO(InboxVO otherBean) {
		// Dereferences otherBean directly, so passing null throws NullPointerException. Only three
		// fields are carried over. For example, a source with status "OPEN" and key1 "A" yields a
		// copy whose status and key1 are null.
		this(otherBean.getComments(), otherBean.getEntryTime(), otherBean.getStepName());
	}
	
	/**
	 * Copy comments, entry time and step name from the given value object
	 * @param otherBean
	 */
	public void copy(InboxVO otherBean) {
		// A null argument leaves this object untouched. Otherwise the three fields are overwritten
		// even when the source values are null, and all other fields of this object keep their
		// current values.
		if (otherBean != null) {
			this.setComments(otherBean.getComments());
			this.setEntryTime(otherBean.getEntryTime());
			this.setStepName(otherBean.getStepName());
		}
	}
	
	/**
	 * getComments
	 * @return comments.
	 */
	public String getComments() {
		return comments;
	}
	/**
	 * setComments
	 * @param comments.
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}
	/**
	 * getPendingWith
	 * @return pendingWith.
	 */
	public String getPendingWith() {
		return pendingWith;
	}
	/**
	 * setPendingWith
	 * @param pendingWith.
	 */
	public void setPendingWith(String pendingWith) {
		this.pendingWith = pendingWith;
	}
	/**
	 * getEntryTime
	 * @return entryTime.
	 */
	public String getEntryTime() {
		return entryTime;
	}
	/**
	 * setEntryTime
	 * @param entryTime.
	 */
	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}
	/**
	 * getStepName
	 * @return stepName.
	 */
	public String getStepName() {
		return stepName;
	}
	/**
	 * setStepName
	 * @param stepName.
	 */
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
	/**
	 * 
	 * @return key1
	 */
	public String getKey1() {
		return key1;
	}
	/**
	 * 
	 * @param key1
	 */
	public void setKey1(String key1) {
		this.key1 = key1;
	}
	/**
	 * 
	 * @return key2
	 */
	public String getKey2() {
		return key2;
	}
	/**
	 * 
	 * @param key2
	 */
	public void setKey2(String key2) {
		this.key2 = key2;
	}
	/**
	 * 
	 * @return key3
	 */
	public String getKey3() {
		return key3;
	}
	/**
	 * 
	 * @param key3
	 */
	public void setKey3(String key3) {
		this.key3 = key3;
	}
	/**
	 * 
	 * @return toRole
	 */
	public String getToRole() {
		return toRole;
	}
	/**
	 * 
	 * @param toRole
	 */
	public void setToRole(String toRole) {
		this.toRole = toRole;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * 
	 * @return status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * 
	 * @param status
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Declared without an access modifier, so classes in the same package can read and write it
	 * directly without going through the accessors. workflowTxnId and entityPk below are declared
	 * the same way.
	 */
	Long customEntityFk = null;

	public Long getCustomEntityFk() { 
		return customEntityFk;
	}
	public void setCustomEntityFk(Long customEntityFk) { 
		this.customEntityFk = customEntityFk;
	}
	Long workflowTxnId = null;
	private String statusColor;
	/**
	 * A primitive, so it is false until set and can never be null, unlike the wrapper-typed fields
	 * around it.
	 */
	private boolean bookmarked;

	public Long getWorkflowTxnId() {
		return workflowTxnId;
	}
	/**
	 * 
	 * @param workflowTxnId
	 */
	public void setWorkflowTxnId(Long workflowTxnId) {
		this.workflowTxnId = workflowTxnId;
	}

	public String getStatusColor() {
		return statusColor;
	}
	/**
	 * 
	 * @param statusColor
	 */
	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}

	public boolean isBookmarked() {
		return bookmarked;
	}
	/**
	 * 
	 * @param bookmarked
	 */
	public void setBookmarked(boolean bookmarked) {
		this.bookmarked = bookmarked;
	}
	Long entityPk = null;
	private Long businessKeyId;
	private String itemType;
	private Long entityTypePK;
	private String slaColorCode;
	private String slaName;
	private Long versionId;
	/**
	 * An Integer wrapper, so it is null until set. Unboxing a null value into an int throws
	 * NullPointerException.
	 */
	private Integer slaLevel;
	private String slaRuleId;
	private String nextSlaTriggerTime;
	private Long teamId;
	private String testSetType;
	/**
	 * Kept apart from the String entryTime above, and no method derives one from the other.
	 */
	private Timestamp entryTimeInTimestamp;
	
	public Long getEntityPk() {
		return entityPk;
	}
	/**
	 * 
	 * @param entityPk
	 */
	public void setEntityPk(Long entityPk) {
		this.entityPk = entityPk;
	}

	public Long getBusinessKeyId() {
		return businessKeyId;
	}
	/**
	 * 
	 * @param businessKeyId
	 */
	public void setBusinessKeyId(Long businessKeyId) {
		this.businessKeyId = businessKeyId;
	}

	public String getItemType() {
		return itemType;
	}
	/**
	 * 
	 * @param itemType
	 */
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public Long getEntityTypePK() {
		return entityTypePK;
	}
	/**
	 * 
	 * @param entityTypePK
	 */
	public void setEntityTypePK(Long entityTypePK) {
		this.entityTypePK = entityTypePK;
	}

	public String getKey5() {
		return key5;
	}
	public void setKey5(String key5) {
		this.key5 = key5;
	}
	public String getSlaColorCode() {
		return slaColorCode;
	}
	public void setSlaColorCode(String slaColorCode) {
		this.slaColorCode = slaColorCode;
	}
	public String getSlaName() {
		return slaName;
	}
	public void setSlaName(String slaName) {
		this.slaName = slaName;
	}
	public Long getVersionId() {
		return versionId;
	}
	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}
	public Integer getSlaLevel() {
		return slaLevel;
	}
	public void setSlaLevel(Integer slaLevel) {
		this.slaLevel = slaLevel;
	}
	public String getSlaRuleId() {
		return slaRuleId;
	}
	public void setSlaRuleId(String slaRuleId) {
		this.slaRuleId = slaRuleId;
	}
	public String getNextSlaTriggerTime() {
		return nextSlaTriggerTime;
	}
	public void setNextSlaTriggerTime(String nextSlaTriggerTime) {
		this.nextSlaTriggerTime = nextSlaTriggerTime;
	}
	public Long getTeamId() {
		return teamId;
	}
	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}
	public String getTestSetType() {
		return testSetType;
	}
	public void setTestSetType(String testSetType) {
		this.testSetType = testSetType;
	}
	public Timestamp getEntryTimeInTimestamp() {
		return entryTimeInTimestamp;
	}
	public void setEntryTimeInTimestamp(Timestamp entryTimeInTimestamp) {
		this.entryTimeInTimestamp = entryTimeInTimestamp;
	}
}
