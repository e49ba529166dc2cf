/*
 * Carries only a Long id, which is null until set; no equality is defined, so instances compare by
 * reference.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

/**
 * Custom field values of an entity.
 */
public class CustomFieldsVO implements Serializable {

	private static final long serialVersionUID = 1153250270131357204L;

	private Long id;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
