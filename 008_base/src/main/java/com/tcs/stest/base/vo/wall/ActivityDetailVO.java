/*
 * Serializable holder for a single activity record. It stores the user who acted (a
 * UserProfileVO), the ActivityVO it refers to, a Timestamp with two separate string forms of the
 * time, an entity type and id, five generic key strings, and revision, team, code, language and
 * translated values. It has no logic beyond storing values. The full constructor, the copying
 * constructor and copy() all move the same fifteen values, so revisionNo, teamId, langCode and
 * translated must be set separately afterwards. Object references are passed along unchanged, so a
 * copy shares the source's profile, activity and Timestamp objects.
 */
package com.tcs.stest.base.vo.wall;

import java.io.Serializable;
import java.sql.Timestamp;

public class ActivityDetailVO implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized instances be read back after a recompile as long as
	 * the fields stay compatible. Changing this number makes earlier serialized forms fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4313129912382153527L;

	private UserProfileVO actedBy;

	private String msg;

	private ActivityVO activityVO;

	private String id;

	/**
	 * Timestamp is mutable, and the getter, setter and copy paths hand over the same instance.
	 * Calling setTime on it through one holder therefore changes the time seen by every object
	 * that shares it.
	 */
	private Timestamp actedOn;

	/**
	 * actedOnStr and timeText are independent strings. Nothing in this class derives them from
	 * actedOn or updates them when actedOn changes.
	 */
	private String actedOnStr;

	private String timeText;

	private String entityType;

	private String entityId;

	private String key1;

	private String key2;

	private String key3;

	private String key4;

	private String key5;

	private String revisionNo;

	private Long teamId;

	private String code;
	
	private String langCode;

	/**
	 * Leaves every reference field null and translated false, to be filled later through the
	 * setters.
	 */
	public ActivityDetailVO() {
	}

	/**
	 * Takes fifteen values. revisionNo, teamId and langCode are not parameters, so they stay null,
	 * and translated stays false.
	 */
	public ActivityDetailVO(UserProfileVO actedBy, String msg, ActivityVO activityVO, String id, Timestamp actedOn, String actedOnStr, String timeText, String entityType, String entityId, String key1, String key2, String key3, String key4, String key5, String code) {
		this.actedBy = actedBy;
		this.msg = msg;
		this.activityVO = activityVO;
		this.id = id;
		this.actedOn = actedOn;
		this.actedOnStr = actedOnStr;
		this.timeText = timeText;
		this.entityType = entityType;
		this.entityId = entityId;
		this.key1 = key1;
		this.key2 = key2;
		this.key3 = key3;
		this.key4 = key4;
		this.key5 = key5;
		this.code = code;
	}

	/**
	 * Delegates to the fifteen-argument constructor, so a null otherBean throws
	 * NullPointerException at the first getter call. The source's revisionNo, teamId, langCode and
	 * translated are not carried over.
	 */
	public ActivityDetailVO(ActivityDetailVO otherBean) {
		this(otherBean.getActedBy(), otherBean.getMsg(), otherBean.getActivityVO(), otherBean.getId(), otherBean.getActedOn(), otherBean.getActedOnStr(), otherBean.getTimeText(), otherBean.getEntityType(), otherBean.getEntityId(), otherBean.getKey1(), otherBean.getKey2(), otherBean.getKey3(), otherBean.getKey4(), otherBean.getKey5(), otherBean.getCode());
	}

	/**
	 * A null otherBean is a no-op. Otherwise the fifteen values are overwritten even when the
	 * source holds null, so a sparse source clears those fields here. revisionNo, teamId, langCode
	 * and translated keep whatever this instance already had.
	 */
	public void copy(ActivityDetailVO otherBean) {
		if(otherBean != null) {
			this.setActedBy(otherBean.getActedBy());
			this.setMsg(otherBean.getMsg());
			this.setActivityVO(otherBean.getActivityVO());
			this.setId(otherBean.getId());
			this.setActedOn(otherBean.getActedOn());
			this.setActedOnStr(otherBean.getActedOnStr());
			this.setTimeText(otherBean.getTimeText());
			this.setEntityType(otherBean.getEntityType());
			this.setEntityId(otherBean.getEntityId());
			this.setKey1(otherBean.getKey1());
			this.setKey2(otherBean.getKey2());
			this.setKey3(otherBean.getKey3());
			this.setKey4(otherBean.getKey4());
			this.setKey5(otherBean.getKey5());
			this.setCode(otherBean.getCode());
		}
	}

	public UserProfileVO getActedBy() {
		return actedBy;
	}

	public void setActedBy(UserProfileVO actedBy) {
		this.actedBy = actedBy;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ActivityVO getActivityVO() {
		return activityVO;
	}

	public void setActivityVO(ActivityVO activityVO) {
		this.activityVO = activityVO;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Timestamp getActedOn() {
		return actedOn;
	}

	public void setActedOn(Timestamp actedOn) {
		this.actedOn = actedOn;
	}

	public String getActedOnStr() {
		return actedOnStr;
	}

	public void setActedOnStr(String actedOnStr) {
		this.actedOnStr = actedOnStr;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getKey1() {
		return key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String getKey2() {
		return key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	public String getKey3() {
		return key3;
	}

	public void setKey3(String key3) {
		this.key3 = key3;
	}

	public String getKey4() {
		return key4;
	}

	public void setKey4(String key4) {
		this.key4 = key4;
	}

	public String getKey5() {
		return key5;
	}

	public void setKey5(String key5) {
		this.key5 = key5;
	}

	public String getRevisionNo() {
		return revisionNo;
	}

	public void setRevisionNo(String revisionNo) {
		this.revisionNo = revisionNo;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	/**
	 * Starts false. Neither constructor nor copy() sets it, so it changes only through
	 * setTranslated.
	 */
	private boolean translated = false;

	/**
	 * @return the translated
	 */
	public boolean isTranslated() {
		return translated;
	}

	/**
	 * @param translated the translated to set
	 */
	public void setTranslated(boolean translated) {
		this.translated = translated;
	}
	
}
