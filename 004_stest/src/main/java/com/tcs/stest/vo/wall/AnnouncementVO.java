/*
 * Carries one announcement as a serializable bean. It holds a description, id, checked state, who
 * posted it and when, a timing display text, and an end date in both Timestamp and String form.
 * The eight-argument constructor, the copy constructor and copy() move eight fields. endDateStr is
 * excluded and is set only through setEndDateStr. Copies share references, including both mutable
 * Timestamps.
 */
package com.tcs.stest.vo.wall;

import java.io.Serializable;
import java.sql.Timestamp;

public class AnnouncementVO  implements Serializable
{

	private static final long serialVersionUID = 1809223383376499838L;
	
	/**
	 * A String here, whereas ActivityVO and ActivityConfigRecordVO hold checked as a Boolean, so
	 * moving values between them needs conversion.
	 */
	private String checked;
	
	private String description;
	
	private String id;
	
	private UserProfileVO actedBy;

	private Timestamp actedOn;
	
	private String actedOnStr;
	
	private String timeText;
	
	/**
	 * endDate and endDateStr are independent fields; nothing here derives the string from the
	 * Timestamp or updates one when the other changes.
	 */
	private Timestamp endDate;

	private String endDateStr;
	
    public AnnouncementVO() {
    }

    /**
     * Takes no endDateStr parameter, so that field is null after construction even when endDate is
     * given.
     */
    public AnnouncementVO(
        String checked
       ,String description
       ,String id
       ,UserProfileVO actedBy
       ,Timestamp actedOn
       ,String actedOnStr
       ,String timeText
       ,Timestamp endDate
    )
    {
        this.checked = checked;
        this.description = description;
        this.id = id;
        this.actedBy = actedBy;
        this.actedOn = actedOn;
        this.actedOnStr = actedOnStr;
        this.timeText = timeText;
        this.endDate = endDate;
    }

    /**
     * A null argument throws NullPointerException; endDateStr stays null in the new instance.
     */
    public AnnouncementVO(AnnouncementVO otherBean) {
        this(otherBean.getChecked(), otherBean.getDescription(), otherBean.getId(), otherBean.getActedBy(), otherBean.getActedOn(), otherBean.getActedOnStr(), otherBean.getTimeText(), otherBean.getEndDate());
    }

    /**
     * A null argument returns with no change. endDateStr is not replaced. For example, if this has
     * endDateStr "X" and otherBean has "Y", endDateStr is still "X" afterwards.
     */
    public void copy(AnnouncementVO otherBean) {
        if (otherBean == null) {
            return;
        }
        this.setChecked(otherBean.getChecked());
        this.setDescription(otherBean.getDescription());
        this.setId(otherBean.getId());
        this.setActedBy(otherBean.getActedBy());
        this.setActedOn(otherBean.getActedOn());
        this.setActedOnStr(otherBean.getActedOnStr());
        this.setTimeText(otherBean.getTimeText());
        this.setEndDate(otherBean.getEndDate());
    }

    public String getChecked() {
        return this.checked;
    }
    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getDescription() {
        return this.description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return this.id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public UserProfileVO getActedBy() {
        return this.actedBy;
    }
    public void setActedBy(UserProfileVO actedBy) {
        this.actedBy = actedBy;
    }

    public Timestamp getActedOn() {
        return this.actedOn;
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
    
    public Timestamp getEndDate() {
        return this.endDate;
    }
    public void setEndDate(Timestamp endDate) {
        this.endDate = endDate;
    }
    
    public String getEndDateStr() {
    	// Null unless setEndDateStr was called, as no constructor or copy path assigns it.
    	return endDateStr;
    }
    
    public void setEndDateStr(String endDateStr) {
    	this.endDateStr = endDateStr;
    }
}
