/*
 * Holds one batch of gate records together with a total count and a success flag, as a
 * serializable value object. The copy constructor and copy() pass on the list reference and the
 * count but never success, so a copy starts with success false and copy() leaves the target's flag
 * as it was.
 */
package com.tcs.stest.alm.vo.rplan;

import java.io.Serializable;
import java.util.List;

public class GateListVO implements Serializable {
	private static final long serialVersionUID = 8192561866798554972L;
	private List<GateVO> gateList;

	private Integer totalCount;

	private boolean success;

	public GateListVO() {
		gateList = null;
		totalCount = null;
	}

	public GateListVO(List gateList, Integer totalCount) {
		this.gateList = gateList;
		this.totalCount = totalCount;
	}

	public GateListVO(GateListVO otherBean) {
		this(otherBean.getGateList(), otherBean.getTotalCount());
	}

	/**
	 * Returns without change for a null argument; the list itself is shared, so later edits to it
	 * show through both objects.
	 */
	public void copy(GateListVO otherBean) {
		if (otherBean != null) {
			setGateList(otherBean.getGateList());
			setTotalCount(otherBean.getTotalCount());
		}
	}

	public List<GateVO> getGateList() {
		return gateList;
	}

	public void setGateList(List<GateVO> gateList) {
		this.gateList = gateList;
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
}
