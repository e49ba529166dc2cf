/*
 * Carries an entity's label data as a serializable bean: an array of tagged label ids, an array of
 * tagged label strings and an untyped list of labels. The constructors and copy() store the same
 * array and list references they are given, with no copying or checks.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.List;

public class EntityLabelsVO implements Serializable {

	private static final long serialVersionUID = 8165412925671499831L;

	private Long[] taggedLabelIdsArr;
	
	private String[] taggedLabelsArr;
	
	private List labelsList;

	public EntityLabelsVO() {
		taggedLabelIdsArr = null;
		taggedLabelsArr = null;
		labelsList = null;
	}

	/**
	 * @param taggedLabelIdsArr
	 * @param taggedLabelsArr
	 * @param labelsList
	 */
	public EntityLabelsVO(Long[] taggedLabelIdsArr,
			String[] taggedLabelsArr, List labelsList) {
		super();
		this.taggedLabelIdsArr = taggedLabelIdsArr;
		this.taggedLabelsArr = taggedLabelsArr;
		this.labelsList = labelsList;
	}
	
	public EntityLabelsVO(EntityLabelsVO otherBean) {
		// Throws NullPointerException on a null argument; both beans then point at the same arrays
		// and list.
		this(otherBean.getTaggedLabelIdsArr(), otherBean.getTaggedLabelsArr(), otherBean.getLabelsList());
	}

	public void copy(EntityLabelsVO otherBean) {
		// Null source leaves this bean unchanged; otherwise all three references are replaced.
		if (otherBean != null) {
			setTaggedLabelIdsArr(otherBean.getTaggedLabelIdsArr());
			setTaggedLabelsArr(otherBean.getTaggedLabelsArr());
			setLabelsList(otherBean.getLabelsList());
		}
	}

	public Long[] getTaggedLabelIdsArr() {
		return taggedLabelIdsArr;
	}

	public void setTaggedLabelIdsArr(Long[] taggedLabelIdsArr) {
		this.taggedLabelIdsArr = taggedLabelIdsArr;
	}

	public String[] getTaggedLabelsArr() {
		return taggedLabelsArr;
	}

	public void setTaggedLabelsArr(String[] taggedLabelsArr) {
		this.taggedLabelsArr = taggedLabelsArr;
	}

	public List getLabelsList() {
		return labelsList;
	}

	public void setLabelsList(List labelsList) {
		this.labelsList = labelsList;
	}
}
