/*
 * Holds one tab: a label, a display order, a delete flag held as text, and a collection of the
 * categories placed on it; equality and hashing use id only.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;
import java.util.Collection;

/**
 * Abstract tab grouping custom field categories.
 */
public abstract class CustomFieldInfoTab implements Serializable {

	private static final long serialVersionUID = -2634349942303532973L;

	private Long id;
	private String label;
	/**
	 * A nullable Integer; nothing here keeps display orders unique across tabs.
	 */
	private Integer displayOrder;
	private String deleteFlag;
	/**
	 * Starts as an empty HashSet, so the getter returns a non-null collection until a setter
	 * passes null; the raw type accepts elements of any class.
	 */
	private Collection customFieldInfoCategory = new java.util.HashSet();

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

	public Integer getDisplayOrder() {
		return this.displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Collection getCustomFieldInfoCategory() {
		return this.customFieldInfoCategory;
	}

	public void setCustomFieldInfoCategory(Collection customFieldInfoCategory) {
		// The setter stores the given reference itself, so later changes to the caller's
		// collection show through this tab.
		this.customFieldInfoCategory = customFieldInfoCategory;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof CustomFieldInfoTab))
			return false;
		final CustomFieldInfoTab that = (CustomFieldInfoTab) object;
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
