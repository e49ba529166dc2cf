package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * <p>Class information:</p>
 * 
 * <li>Name				: EffortTrackerVO </li>
 * 
 */
public class EffortTrackerVO implements Serializable{
	/**
	 * Changing this value breaks deserialization of instances written under the old value.
	 */
	private static final long serialVersionUID = -4135527121123649488L;

	/**
	 * Both counts are Integer and start null, so unboxing them in arithmetic throws
	 * NullPointerException until they are set.
	 */
	private Integer totalTasks;
	
	private Integer tasksCompleted;
	
	private Date plannedStartDate;
	
	private Date plannedEndDate;
	
	private SlippageVO slippage;
	
	/**
	 * This is a raw List, and nothing here fixes or checks its element type.
	 */
	private List effortTrackerVOList;
	
	/**
	 * Display node name.
	 */
	private String nodeName;
	
	public EffortTrackerVO(){
		this.totalTasks = null;
		this.tasksCompleted = null;
		this.plannedStartDate = null;
		this.plannedEndDate = null;
		this.slippage = null;
		this.effortTrackerVOList = null;
		this.nodeName = null;
	}
	
	/**
	 * Arguments are stored as given. The two Integer and the two Date parameters sit next to each
	 * other, so swapping totalTasks with tasksCompleted, or the start date with the end date,
	 * still compiles. Nothing checks that tasksCompleted stays within totalTasks or that the start
	 * date comes before the end date.
	 */
	public EffortTrackerVO(final Integer totalTasks, final Integer tasksCompleted, final Date plannedStartDate, final Date plannedEndDate, final SlippageVO slippage, final List effortTrackerVOList, final String nodeName){
		this.totalTasks = totalTasks;
		this.tasksCompleted = tasksCompleted;
		this.plannedStartDate = plannedStartDate;
		this.plannedEndDate = plannedEndDate;
		this.slippage = slippage;
		this.effortTrackerVOList = effortTrackerVOList;
		this.nodeName = nodeName;
	}
	
	/**
	 * Throws NullPointerException when otherBean is null. The dates, slippage and list are shared
	 * with otherBean, not duplicated.
	 */
	public EffortTrackerVO(final EffortTrackerVO otherBean){
		this(otherBean.getTotalTasks(), otherBean.getTasksCompleted(), otherBean.getPlannedStartDate(), otherBean.getPlannedEndDate(), otherBean.getSlippage(), otherBean.getEffortTrackerVOList(), otherBean.getNodeName());
	}
	/**
	 * Copies the values of the given bean into this one.
	 *
	 * @param otherBean 
	 */
	public void copy(final EffortTrackerVO otherBean){
		
		// A null argument leaves this object unchanged. All seven fields are copied, matching the
		// copy constructor.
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
	 * @return the totalTasks
	 */
	public Integer getTotalTasks() {
		return totalTasks;
	}

	/**
	 * @param totalTasks   // NOPMD
	 *            the totalTasks to set
	 */
	public void setTotalTasks(final Integer totalTasks) {
		this.totalTasks = totalTasks;
	}

	/**
	 * @return the tasksCompleted
	 */
	public Integer getTasksCompleted() {
		return tasksCompleted;
	}

	/**
	 * @param tasksCompleted   // NOPMD
	 *            the tasksCompleted to set
	 */
	public void setTasksCompleted(final Integer tasksCompleted) {
		this.tasksCompleted = tasksCompleted;
	}

	/**
	 * @return the plannedStartDate
	 */
	public Date getPlannedStartDate() {
		return plannedStartDate;
	}

	/**
	 * @param plannedStartDate   // NOPMD
	 *            the plannedStartDate to set
	 */
	public void setPlannedStartDate(final Date plannedStartDate) {
		this.plannedStartDate = plannedStartDate;
	}

	/**
	 * @return the plannedEndDate
	 */
	public Date getPlannedEndDate() {
		return plannedEndDate;
	}

	/**
	 * @param plannedEndDate   // NOPMD
	 *            the plannedEndDate to set
	 */
	public void setPlannedEndDate(final Date plannedEndDate) {
		this.plannedEndDate = plannedEndDate;
	}

	/**
	 * @return the slippage
	 */
	public SlippageVO getSlippage() {
		return slippage;
	}

	/**
	 * @param slippage   // NOPMD
	 *            the slippage to set
	 */
	public void setSlippage(final SlippageVO slippage) {
		this.slippage = slippage;
	}

	/**
	 * @return the effortTrackerVOList
	 */
	public List getEffortTrackerVOList() {
		return effortTrackerVOList;
	}

	/**
	 * @param effortTrackerVOList   // NOPMD
	 *            the effortTrackerVOList to set
	 */
	public void setEffortTrackerVOList(final List effortTrackerVOList) {
		this.effortTrackerVOList = effortTrackerVOList;
	}
	
	/**
	 * Return nodeName.
	 * @return the nodeName
	 */
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * Set nodeName.
	 * @param nodeName   // NOPMD 
	 *            the nodeName to set
	 */
	public void setNodeName(final String nodeName) {
		this.nodeName = nodeName;
	}

}
