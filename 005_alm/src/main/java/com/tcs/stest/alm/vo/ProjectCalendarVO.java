package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serializable value object for a project's working calendar; only weekdays, start and end time
 * take part in the constructors and copy.
 */
public class ProjectCalendarVO  implements Serializable  {
   
    private static final long serialVersionUID = 499946409651867725L;
	/**
     * To Represent the comma separated week days
     */
    private String weekdaysCSV;
    
    /**
     * Represents the start time for the project
     */
    private Date startTime;
    
    /**
     * Represents the end time of the project
     */
    private Date endTime;
    
    private Long projectId;
    
    /**
     * holidayList
     */
    private ArrayList<ProjectHolidayVO>  holidaysList;
    
    /**
     * Boxed Float, so an unset value reads as null rather than 0.
     */
    private Float noOFHrs;
    
    /**
     * Kept apart from startTime and never derived from it here; the two can disagree if only one
     * is set.
     */
    private String startTimeString;
    
    private String endTimeString;
    
    private Long userPK;
    
    /**
     * Constructor ProjectCalendarVO
     */
    public ProjectCalendarVO()
    {
        weekdaysCSV = null;
        startTime = null;
        endTime = null;
    }
    
    /**
     * Constructor ProjectCalendarVO
     * @param weekdaysCSV
     * @param startTime
     * @param endTime
     */
    public ProjectCalendarVO(String weekdaysCSV, Date startTime, Date endTime)
    {
        this.weekdaysCSV = weekdaysCSV;
        this.startTime = startTime;
        this.endTime = endTime;
    }
    
    /**
     * Constructor ProjectCalendarVO
     * @param otherBean
     */
    public ProjectCalendarVO(ProjectCalendarVO otherBean)
    {
        // Throws NullPointerException when otherBean is null, unlike copy, which ignores null.
        this(otherBean.getWeekdaysCSV(), otherBean.getStartTime(), otherBean.getEndTime());
    }
    
    /**
     * To Copy This Object
     * @param otherBean
     */
    public void copy(ProjectCalendarVO otherBean)
    {
        if (null != otherBean)
        {
            setWeekdaysCSV(otherBean.getWeekdaysCSV());
            setStartTime(otherBean.getStartTime());
            setEndTime(otherBean.getEndTime());
        }
    }

    /**
     * Read Get Method For WeekdaysCSV
     */
    public String getWeekdaysCSV()
    {
        return weekdaysCSV;
    }

    /**
     * Set Value of WeekdaysCSV
     * @param weekdaysCSV the value to set
     */
    public void setWeekdaysCSV(String weekdaysCSV)
    {
        this.weekdaysCSV = weekdaysCSV;
    }

    /**
     * Read Get Method For StartTime
     */
    public Date getStartTime()
    {
        return startTime;
    }

    /**
     * Set Value of StartTime
     * @param startTime the value to set
     */
    public void setStartTime(Date startTime)
    {
        this.startTime = startTime;
    }

    /**
     * Read Get Method For EndTime
     */
    public Date getEndTime()
    {
        return endTime;
    }

    /**
     * Set Value of EndTime
     * @param endTime the value to set
     */
    public void setEndTime(Date endTime)
    {
        this.endTime = endTime;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public ArrayList<ProjectHolidayVO> getHolidaysList() {
        return holidaysList;
    }

    public void setHolidaysList(ArrayList<ProjectHolidayVO> holidaysList) {
        this.holidaysList = holidaysList;
    }

    public Float getNoOFHrs() {
        return noOFHrs;
    }

    public void setNoOFHrs(Float noOFHrs) {
        this.noOFHrs = noOFHrs;
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    /**
     * @return the userPK
     */
    public Long getUserPK() {
        return userPK;
    }

    /**
     * @param userPK the userPK to set
     */
    public void setUserPK(Long userPK) {
        this.userPK = userPK;
    }

    /**
     * Primitive, so it defaults to false and can never be null, unlike the other fields.
     */
    private boolean isSlaMailScheduled = false;

private String defaultTimezone ;

public boolean isSlaMailScheduled() {
    return isSlaMailScheduled;
}

public void setSlaMailScheduled(boolean isSlaMailScheduled) {
    this.isSlaMailScheduled = isSlaMailScheduled;
}

public String getDefaultTimezone() {
    return defaultTimezone;
}

public void setDefaultTimezone(String defaultTimezone) {
    this.defaultTimezone = defaultTimezone;
}
}
