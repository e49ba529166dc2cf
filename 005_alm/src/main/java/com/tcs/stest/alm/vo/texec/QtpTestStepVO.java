/*
 * Describes one step of a QTP result as a serializable bean with object, detail, time and status
 * Strings plus rId, calledStepNo and a parent flag. The constructors, the copy constructor and
 * copy handle only object, detail, time and status. A copy built by the copy constructor therefore
 * has null rId and calledStepNo and a false parent flag, while copy leaves the target's own values
 * for those three untouched.
 */
package com.tcs.stest.alm.vo.texec;

import java.io.Serializable;

/**
 * Value Object Class for QTP Test Steps with all its information needed to be saved/updated/retrieve. <br>
 * All instance variables, constructor and its related methods, getter and setter methods are part of this <br>
 * Java Bean Class.
 */
public class QtpTestStepVO implements Serializable
{
	/**
	 * Fixed serialization version; changing it makes earlier serialized instances unreadable.
	 */
	private static final long	serialVersionUID	= 8659262816611005544L;
	
	private String			object;
	
	private String			detail;
	
	private String			time;
	
	private String			status;

	private String			rId;

	private String			calledStepNo;

	/**
	 * Primitive boolean, so it defaults to false and never holds null.
	 */
	private boolean			parentFlag;
    
    public QtpTestStepVO()
    {

        this.object = null;

        this.detail = null;

        this.time = null;

        this.status = null;

    }

    public QtpTestStepVO(String object, String detail, String time, String status )
    {
        this.object = object;

        this.detail = detail;

        this.time = time;

        this.status = status;

    }

    /**
     * Copy Constructor for given VO
     */
    public QtpTestStepVO(QtpTestStepVO otherBean)
    {
        // Only the four basic fields pass through to the new bean; otherBean must not be null.
        this(otherBean.getObject(),otherBean.getDetail(),otherBean.getTime(),otherBean.getStatus());
    }

    /**
     * Copy method for given VO
     */
    public void copy(QtpTestStepVO otherBean)
    {
        // A null source is ignored and the bean is left unchanged.
        if (otherBean != null)
        {

            this.setObject(otherBean.getObject());

            this.setDetail(otherBean.getDetail());

            this.setTime(otherBean.getTime());

            this.setStatus(otherBean.getStatus());

        }
    }

    public String getObject()
    {
        return object;
    }

    public void setObject(String object)
    {
        this.object = object;
    }

    public String getDetail()
    {
        return detail;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

	public String getRId()
	{
		return rId;
	}

	public void setRId(String rId)
	{
		this.rId = rId;
	}

	public String getCalledStepNo()
	{
		return calledStepNo;
	}

	public void setCalledStepNo(String calledStepNo)
	{
		this.calledStepNo = calledStepNo;
	}

	/**
	 * Under JavaBeans naming, this getter and setParentFlag describe different properties, parent
	 * and parentFlag, which matters to tools that pair accessors by name.
	 */
	public boolean isParent()
	{
		return parentFlag;
	}

	public void setParentFlag(boolean parentFlag)
	{
		this.parentFlag = parentFlag;
	}
    
}
