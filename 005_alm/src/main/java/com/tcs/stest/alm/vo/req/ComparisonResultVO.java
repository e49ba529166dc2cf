/*
 * Holds the outcome of comparing two versions side by side: for each side a display icon class, a
 * version name, a version number and a list of document items, plus the requirement id and a flag
 * marking the current version as uncommitted. The copy constructor and copy() move the icon
 * classes, names and both item lists only; requirementId, the version numbers and the flag keep
 * their own values. Item lists are handed over by reference, so both objects then point to the
 * same lists.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;
import java.util.List;

public class ComparisonResultVO implements Serializable {
	
	private static final long serialVersionUID = -4704014507064457758L;
	
	private String leftVersionIconClass;
	private String rightVersionIconClass;
	private String leftVersionName;
	private String rightVersionName;
	
	//Left side and right side bean list
	private List<ReqSetDocumentItemVO> leftDocItemList;
	/**
	 * For this object to serialize, both item lists need serializable elements at runtime, and
	 * since the field type is List the concrete list class must be serializable too.
	 */
	private List<ReqSetDocumentItemVO> rightDocItemList;
	private String requirementId;
	private String leftVersionNo;
	private String rightVersionNo;
	/**
	 * Defaults to false and changes only through setCurrentVersionUncommitted.
	 */
	private boolean currentVersionUncommitted;	

	
	/**
	 * Sets the six copied fields to null, as they would be anyway; the remaining fields also start
	 * as null or false.
	 */
	public ComparisonResultVO() {
		this.leftVersionIconClass = null;
		this.rightVersionIconClass = null;
		this.leftVersionName = null;
		this.rightVersionName = null;
		this.leftDocItemList = null;
		this.rightDocItemList = null;
	}
	
	
	
	public ComparisonResultVO(String leftVersionIconClass,
			String rightVersionIconClass, String leftVersionName,
			String rightVersionName, List<ReqSetDocumentItemVO> leftDocItemList,
			List<ReqSetDocumentItemVO> rightDocItemList) {
		super();
		this.leftVersionIconClass = leftVersionIconClass;
		this.rightVersionIconClass = rightVersionIconClass;
		this.leftVersionName = leftVersionName;
		this.rightVersionName = rightVersionName;
		this.leftDocItemList = leftDocItemList;
		this.rightDocItemList = rightDocItemList;
	}



	/**
	 * Calls otherBean's getters directly, so null throws NullPointerException.
	 */
	public ComparisonResultVO(ComparisonResultVO otherBean) {
		this(otherBean.getLeftVersionIconClass(), otherBean	.getRightVersionIconClass(), otherBean
				.getLeftVersionName(), otherBean.getRightVersionName(), otherBean
				.getLeftDocItemList(), otherBean.getRightDocItemList());
	}
	
	/**
	 * Null is ignored; copying from a result with leftVersionNo "2" into one holding "1" keeps
	 * "1", since version numbers lie outside the copied set.
	 */
	public void copy(ComparisonResultVO otherBean) {
		if (otherBean != null) {
			setLeftVersionIconClass(otherBean.getLeftVersionIconClass());
			setRightVersionIconClass(otherBean.getRightVersionIconClass());
			setLeftVersionName(otherBean.getLeftVersionName());
			setRightVersionName(otherBean.getRightVersionName());
			setLeftDocItemList(otherBean.getLeftDocItemList());
			setRightDocItemList(otherBean.getRightDocItemList());
		}
	}
	
	public String getLeftVersionIconClass() {
		return leftVersionIconClass;
	}
	public void setLeftVersionIconClass(String leftVersionIconClass) {
		this.leftVersionIconClass = leftVersionIconClass;
	}
	
	public String getRightVersionIconClass() {
		return rightVersionIconClass;
	}
	public void setRightVersionIconClass(String rightVersionIconClass) {
		this.rightVersionIconClass = rightVersionIconClass;
	}
	
	public String getLeftVersionName() {
		return leftVersionName;
	}
	public void setLeftVersionName(String leftVersionName) {
		this.leftVersionName = leftVersionName;
	}
	
	public String getRightVersionName() {
		return rightVersionName;
	}
	public void setRightVersionName(String rightVersionName) {
		this.rightVersionName = rightVersionName;
	}

	public List<ReqSetDocumentItemVO> getLeftDocItemList() {
		return leftDocItemList;
	}

	public void setLeftDocItemList(List<ReqSetDocumentItemVO> leftDocItemList) {
		this.leftDocItemList = leftDocItemList;
	}

	public List<ReqSetDocumentItemVO> getRightDocItemList() {
		return rightDocItemList;
	}

	public void setRightDocItemList(List<ReqSetDocumentItemVO> rightDocItemList) {
		this.rightDocItemList = rightDocItemList;
	}

	/**
	 * Set separately from the constructors; neither the copy constructor nor copy() transfers it.
	 */
	public String getRequirementId() {
		return requirementId;
	}

	public void setRequirementId(String requirementId) {
		this.requirementId = requirementId;
	}



	public String getLeftVersionNo() {
		return leftVersionNo;
	}



	public void setLeftVersionNo(String leftVersionNo) {
		this.leftVersionNo = leftVersionNo;
	}



	public String getRightVersionNo() {
		return rightVersionNo;
	}



	public void setRightVersionNo(String rightVersionNo) {
		this.rightVersionNo = rightVersionNo;
	}



	public void setCurrentVersionUncommitted(boolean currentVersionUncommitted) {
		this.currentVersionUncommitted = currentVersionUncommitted;
	}



	public boolean isCurrentVersionUncommitted() {
		return currentVersionUncommitted;
	}

}
