/*
 * Carries a batch of milestone records with a total count and a success flag. Unlike the gate list
 * holder, its three-argument constructor, copy constructor and copy() all carry success along with
 * the count and the list.
 */
package com.tcs.stest.alm.vo.rplan;

import java.io.Serializable;
import java.util.List;

public class MilestoneListVO implements Serializable {
	private static final long serialVersionUID = -2508679787597981502L;
	private Integer totalCount;

	private boolean success;

	/**
	 * Raw List, so element types are not checked; copies share this same list instance.
	 */
	private List milestoneList;

	public MilestoneListVO() {
		totalCount = null;
		success = false;
		milestoneList = null;
	}

	/**
	 * The order is count, flag, list; the copy constructor calls it in that order.
	 */
	public MilestoneListVO(Integer totalCount, boolean success,
			List milestoneList) {
		this.totalCount = totalCount;
		this.success = success;
		this.milestoneList = milestoneList;
	}

	public MilestoneListVO(MilestoneListVO otherBean) {
		this(otherBean.getTotalCount(), otherBean.isSuccess(), otherBean
				.getMilestoneList());
	}

	public void copy(MilestoneListVO otherBean) {
		if (otherBean != null) {
			setTotalCount(otherBean.getTotalCount());
			setSuccess(otherBean.isSuccess());
			setMilestoneList(otherBean.getMilestoneList());
		}
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public List getMilestoneList() {
		return milestoneList;
	}

	public void setMilestoneList(List milestoneList) {
		this.milestoneList = milestoneList;
	}
}
