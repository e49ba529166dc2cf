package com.tcs.stest.alm.vo.texec;

import java.io.Serializable;
import java.util.List;

/**
 * Value Object Class For ScheduleList with all its information needed to be saved/updated/retrieve. <br>
 * All instance variables, constructor and its related methods, getter and setter methods are part of this <br>
 * Java Bean Class.
 */
public class ScheduleListVO implements Serializable
{

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5741095243272154344L;

    private List              scheduleList;
    
    /**
     * Set independently of scheduleList, so it need not equal the list's size. It may be null when
     * built with the no-argument constructor.
     */
    private Integer           totalCount;
    
    private String			  message;


    
    public ScheduleListVO()
    {
        this.scheduleList = null;
        
        this.totalCount = null;
    }


    /**
     * The list is stored by reference and message is left null.
     */
    public ScheduleListVO(List schedules, Integer totalCount)
    {
        this.scheduleList = schedules;
        
        this.totalCount = totalCount;
    }

    /**
     * Copy Constructor for given VO
     */
    public ScheduleListVO(ScheduleListVO otherBean)
    {
        // message is not carried over. Throws NullPointerException when otherBean is null. The
        // list is shared with otherBean.
        this(otherBean.getScheduleList(), otherBean.getTotalCount());
    }

    /**
     * Copy method for given VO
     */
    public void copy(ScheduleListVO otherBean)
    {
        // A null otherBean changes nothing. message keeps this object's own value.
        if (otherBean != null)
        {

            this.setScheduleList(otherBean.getScheduleList());
            
            this.setTotalCount(otherBean.getTotalCount());

        }
    }

    /**
     * @return the scheduleList
     */
    public List getScheduleList()
    {
        return scheduleList;
    }

    /**
     * @param scheduleList the scheduleList to set
     */
    public void setScheduleList(List scheduleList)
    {
        this.scheduleList = scheduleList;
    }

    /**
     * @return the totalCount
     */
    public Integer getTotalCount()
    {
        return totalCount;
    }


    /**
     * @param totalCount the totalCount to set
     */
    public void setTotalCount(Integer totalCount)
    {
        this.totalCount = totalCount;
    }


	public String getMessage() {
		return message;
	}


	public void setMessage(String message) {
		this.message = message;
	}
}
