package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Effort summary for one node, holding task counts, planned dates and slippage. Child summaries go
 * in effortTrackerVOList.
 */
public class EffortTrackerVO implements Serializable {
	private static final long serialVersionUID = -4135527121123649488L;
	private Integer totalTasks;
    private Integer tasksCompleted;
    private Date plannedStartDate;
    private Date plannedEndDate;
    private SlippageVO slippage;
    /**
     * This is a raw List, and the shown code places no type on its elements.
     */
    private List effortTrackerVOList;
    private String nodeName;
   
    
    /**
     * Instantiates a new effort tracker vo.
     */
    public  EffortTrackerVO() {
      totalTasks = null;
      tasksCompleted =null;
      plannedStartDate = null;
      plannedEndDate = null;
      slippage = null;
      effortTrackerVOList = null;
      nodeName = null;
     
    }

    /**
     * Instantiates a new effort tracker vo.
     * 
     * @param totalTasks
     *            the total tasks
     * @param tasksCompleted
     *            the tasks completed
     * @param plannedStartDate
     *            the planned start date
     * @param plannedEndDate
     *            the planned end date
     * @param slippage
     *            the slippage
     * @param effortTrackerVOList
     *            the effort tracker vo list
     * @param nodeName
     *            the name of node
     */
    public EffortTrackerVO(Integer totalTasks, Integer tasksCompleted, Date plannedStartDate, Date plannedEndDate, SlippageVO slippage, List effortTrackerVOList, String nodeName) {
       
        // Nothing here checks that tasksCompleted stays within totalTasks or that plannedStartDate
        // comes before plannedEndDate. Any such rule must be enforced by the code that fills this
        // object.
        this.totalTasks = totalTasks;
        this.tasksCompleted=tasksCompleted;
        this.plannedStartDate = plannedStartDate;
        this.plannedEndDate = plannedEndDate;
        this.slippage = slippage;
        this.effortTrackerVOList = effortTrackerVOList;
        this.nodeName = nodeName;
    }
    
    /**
     * Instantiates a new effort tracker vo.
     * 
     * @param otherBean
     *            the other bean
     */
    public  EffortTrackerVO(EffortTrackerVO otherBean) {
        // Copies all seven fields by reference, so the slippage object, the list and both Dates
        // are shared with otherBean. A null otherBean throws a NullPointerException.
        this(otherBean.getTotalTasks(), otherBean.getTasksCompleted(), otherBean.getPlannedStartDate(), otherBean.getPlannedEndDate(), otherBean.getSlippage(), otherBean.getEffortTrackerVOList(), otherBean.getNodeName());
    }
    
    /**
     * Copy.
     * 
     * @param otherBean
     *            the other bean
     */
    public void  copy(EffortTrackerVO otherBean) {
     if (otherBean != null) {
        this.setTotalTasks(otherBean.getTotalTasks());
        this.setTasksCompleted(otherBean.getTasksCompleted());
        this.setPlannedStartDate(otherBean.getPlannedStartDate());
        this.setPlannedEndDate(otherBean.getPlannedEndDate());        
        this.setSlippage(otherBean.getSlippage());
        this.setEffortTrackerVOList(otherBean.getEffortTrackerVOList());
        this.setNodeName(otherBean.getNodeName());
     }
    }


	/**
	 * Gets the total tasks.
	 * 
	 * @return the total tasks
	 */
	public Integer getTotalTasks() {
		return totalTasks;
	}

	/**
	 * Sets the total tasks.
	 * 
	 * @param totalTasks
	 *            the new total tasks
	 */
	public void setTotalTasks(Integer totalTasks) {
		this.totalTasks = totalTasks;
	}

	/**
	 * Gets the tasks completed.
	 * 
	 * @return the tasks completed
	 */
	public Integer getTasksCompleted() {
		return tasksCompleted;
	}

	/**
	 * Sets the tasks completed.
	 * 
	 * @param tasksCompleted
	 *            the new tasks completed
	 */
	public void setTasksCompleted(Integer tasksCompleted) {
		this.tasksCompleted = tasksCompleted;
	}

	/**
	 * Gets the planned start date.
	 * 
	 * @return the planned start date
	 */
	public Date getPlannedStartDate() {
		return plannedStartDate;
	}

	/**
	 * Sets the planned start date.
	 * 
	 * @param plannedStartDate
	 *            the new planned start date
	 */
	public void setPlannedStartDate(Date plannedStartDate) {
		this.plannedStartDate = plannedStartDate;
	}

	/**
	 * Gets the planned end date.
	 * 
	 * @return the planned end date
	 */
	public Date getPlannedEndDate() {
		return plannedEndDate;
	}

	/**
	 * Sets the planned end date.
	 * 
	 * @param plannedEndDate
	 *            the new planned end date
	 */
	public void setPlannedEndDate(Date plannedEndDate) {
		this.plannedEndDate = plannedEndDate;
	}

	/**
	 * Gets the slippage.
	 * 
	 * @return the slippage
	 */
	public SlippageVO getSlippage() {
		return slippage;
	}

	/**
	 * Sets the slippage.
	 * 
	 * @param slippage
	 *            the new slippage
	 */
	public void setSlippage(SlippageVO slippage) {
		this.slippage = slippage;
	}

	/**
	 * Gets the effort tracker vo list.
	 * 
	 * @return the effort tracker vo list
	 */
	public List getEffortTrackerVOList() {
		return effortTrackerVOList;
	}

	/**
	 * Sets the effort tracker vo list.
	 * 
	 * @param effortTrackerVOList
	 *            the new effort tracker vo list
	 */
	public void setEffortTrackerVOList(List effortTrackerVOList) {
		this.effortTrackerVOList = effortTrackerVOList;
	}


    /**
     * Gets the name of node.
     * 
     * @return the name of node
     */
    public String getNodeName() {
        return nodeName;
    }

    /**
     * Sets the name of node.
     * 
     * @param nodeName
     *            the new name of node
     */
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

}
