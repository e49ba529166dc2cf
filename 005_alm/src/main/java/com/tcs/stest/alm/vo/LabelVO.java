/*
 * Holds a label's id and name. It keeps Object's equals, so two instances with the same id are
 * still distinct.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

/**
 * A label that can be tagged on entities.
 */
public class LabelVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String labelName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
}
