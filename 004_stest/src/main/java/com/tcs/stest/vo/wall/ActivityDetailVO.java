/*
 * Describes one recorded activity occurrence as a serializable bean. It records who acted, a
 * message, and the ActivityVO it belongs to. It also holds when the activity happened, as a
 * Timestamp and as text, the entity it concerns, four key strings and a revision number. The
 * constructor, the copy constructor and copy() move eleven fields. key3, key4 and revisionNo are
 * set only through their own setters, so copies leave them null or unchanged. Copying shares
 * references, including the ActivityVO and the mutable Timestamp.
 */
package com.tcs.stest.vo.wall;

import java.io.Serializable;
import java.sql.Timestamp;

public class ActivityDetailVO  implements Serializable
{

	private static final long serialVersionUID = -4313129912382153527L;
	
	private UserProfileVO actedBy;

	private String msg;
	
	/**
	 * Refers to the ActivityVO of this same package, not the rplan ActivityVO that TestSetVO
	 * holds.
	 */
	private ActivityVO activityVO;
	
	private String id;
	
	/**
	 * actedOn, actedOnStr and timeText are stored independently; nothing here derives the text
	 * forms from the Timestamp or keeps them in step.
	 */
	private Timestamp actedOn;
	
	private String actedOnStr;
	
	private String timeText;
	
	private String entityType;
	
	private String entityId;
	
	private String key1;
	
	private String key2;
	
	private String key3;
	
	private String key4;
	
	private String revisionNo;
	
	
    public ActivityDetailVO() {
    }

    /**
     * Has no parameters for key3, key4 or revisionNo, so those stay null after construction.
     */
    public ActivityDetailVO(
        UserProfileVO actedBy
       ,String msg
       ,ActivityVO activityVO
       ,String id
       ,Timestamp actedOn
       ,String actedOnStr
       ,String timeText
       ,String entityType
       ,String entityId
       
       ,String key1
       ,String key2
    )
    {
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
    }

    /**
     * A null argument throws NullPointerException; key3, key4 and revisionNo stay null in the new
     * instance.
     */
    public ActivityDetailVO(ActivityDetailVO otherBean) {
        this(otherBean.getActedBy(), otherBean.getMsg(), otherBean.getActivityVO(), otherBean.getId(), otherBean.getActedOn(), otherBean.getActedOnStr(), otherBean.getTimeText(), otherBean.getEntityType(), otherBean.getEntityId(), otherBean.getKey1(), otherBean.getKey2());
    }

    /**
     * Replaces eleven fields; a null argument returns with no change. key3, key4 and revisionNo
     * keep this instance's values. For example, if this has key3 "A" and otherBean has key3 "B",
     * key3 is still "A" afterwards.
     */
    public void copy(ActivityDetailVO otherBean) {
        if (otherBean == null) {
            return;
        }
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
    }

    public UserProfileVO getActedBy() {
        return this.actedBy;
    }
    public void setActedBy(UserProfileVO actedBy) {
        this.actedBy = actedBy;
    }

    public String getMsg() {
        return this.msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ActivityVO getActivityVO() {
        return this.activityVO;
    }
    public void setActivityVO(ActivityVO activityVO) {
        this.activityVO = activityVO;
    }

    public String getId() {
        return this.id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public Timestamp getActedOn() {
        // Returns the stored Timestamp itself. Timestamp is mutable, so changing it through this
        // reference also changes every instance sharing it.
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
    
    public String getRevisionNo() {
        return revisionNo;
    }
    public void setRevisionNo(String revisionNo) {
        this.revisionNo = revisionNo;
    }
}
