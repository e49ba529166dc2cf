/*
 * Abstract Serializable record for a tab with a label, a delete flag and a display order.
 * Instances are equal only by a shared non-null id.
 */
package com.tcs.stest.alm.entity;

import java.io.Serializable;

/**
 * Tab under which custom field categories are shown.
 */
public abstract class CustomFieldInfoTab implements Serializable {

	private static final long serialVersionUID = -2436844826669115013L;

	private Long id;
	private String label;
	/**
	 * The delete flag is a String, so its values are text that other code compares. Nothing here
	 * limits which values are allowed.
	 */
	private String deleteFlag;
	/**
	 * The order is an Integer, so it may be null, and nothing stops two tabs from having the same
	 * order. Sorting by it must handle both cases.
	 */
	private Integer displayOrder;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Integer getDisplayOrder() {
		return this.displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof CustomFieldInfoTab)) {
			return false;
		}
		final CustomFieldInfoTab that = (CustomFieldInfoTab) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
