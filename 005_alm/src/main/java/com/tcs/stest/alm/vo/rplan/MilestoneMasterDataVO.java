/*
 * Holds planned start and end date strings, a raw list of statuses and a release-baselined flag.
 * The constructors and copy() handle only the two strings and the status list. isReleaseBaselined
 * is left out, so a copy starts with false and copy() keeps the target's existing value.
 */
package com.tcs.stest.alm.vo.rplan;

import java.io.Serializable;
import java.util.List;

public class MilestoneMasterDataVO implements Serializable {
	private static final long serialVersionUID = -1592571617742475941L;
	private String plannedEndDateString;

	private String plannedStartDateString;

	private List statuses;

	public MilestoneMasterDataVO() {
		plannedEndDateString = null;
		plannedStartDateString = null;
		statuses = null;
	}

	public MilestoneMasterDataVO(String plannedEndDateString,
			String plannedStartDateString, List statuses) {
		this.plannedEndDateString = plannedEndDateString;
		this.plannedStartDateString = plannedStartDateString;
		this.statuses = statuses;
	}

	/**
	 * Throws NullPointerException for a null argument, while copy() just skips it.
	 */
	public MilestoneMasterDataVO(MilestoneMasterDataVO otherBean) {
		this(otherBean.getPlannedEndDateString(), otherBean
				.getPlannedStartDateString(), otherBean.getStatuses());
	}

	public void copy(MilestoneMasterDataVO otherBean) {
		if (otherBean != null) {
			setPlannedEndDateString(otherBean.getPlannedEndDateString());
			setPlannedStartDateString(otherBean.getPlannedStartDateString());
			setStatuses(otherBean.getStatuses());
		}
	}

	public String getPlannedEndDateString() {
		return plannedEndDateString;
	}

	public void setPlannedEndDateString(String plannedEndDateString) {
		this.plannedEndDateString = plannedEndDateString;
	}

	public String getPlannedStartDateString() {
		return plannedStartDateString;
	}

	public void setPlannedStartDateString(String plannedStartDateString) {
		this.plannedStartDateString = plannedStartDateString;
	}

	public List getStatuses() {
		return statuses;
	}

	public void setStatuses(List statuses) {
		this.statuses = statuses;
	}

	/**
	 * Declared below the accessors but still defaults to false; the getIsReleaseBaselined name
	 * makes the JavaBeans property name isReleaseBaselined.
	 */
	private boolean isReleaseBaselined;

	/**
	 * @return the isReleaseBaselined
	 */
	public boolean getIsReleaseBaselined() {
		return isReleaseBaselined;
	}

	/**
	 * @param isReleaseBaselined the isReleaseBaselined to set
	 */
	public void setIsReleaseBaselined(boolean isReleaseBaselined) {
		this.isReleaseBaselined = isReleaseBaselined;
	}

}
