/*
 * Holds milestone query criteria beside the inherited ALMQueryVO state: an array, a single id and
 * a set of milestone ids, a user key, planned date strings, an enterprise release id and three
 * boolean flags. Only milestoneIdArray and milestoneId pass through the copy constructor and
 * copy(). Every other field here, and the inherited ones, keep their defaults on a new copy or
 * their current values on copy().
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.ALMQueryVO;

import java.io.Serializable;
import java.util.HashSet;

public class MilestoneQueryVO extends ALMQueryVO implements Serializable {
	private static final long serialVersionUID = -5449104456511021840L;
	/**
	 * Boxed Long array, so entries may be null, unlike the primitive long array in the gate query;
	 * copies share the same array.
	 */
	private Long[] milestoneIdArray;

	private Long milestoneId;

	private Long userPk;

	private HashSet<Long> milestoneIdSet;

	/**
	 * Dates are kept as strings; nothing in this class parses or checks them.
	 */
	private String plannedEndDateString;

	private String plannedStartDateString;

	private Long enterpriseRelId;
	
	/**
	 * All three boolean flags default to false and are never copied.
	 */
	private boolean isFromProgramRelModule;
	
	private boolean skipAuthorizationCheck;

	/**
	 * Its accessors are isFromPortfolioWorkspace and setFromPortfolioWorkspace, so the JavaBeans
	 * property is fromPortfolioWorkspace, while the two flags above use get/set names and appear
	 * as isFromProgramRelModule and skipAuthorizationCheck.
	 */
	private boolean isFromPortfolioWorkspace;

	public MilestoneQueryVO() {
		milestoneIdArray = null;
		milestoneId = null;
	}

	public MilestoneQueryVO(Long[] milestoneIdArray, Long milestoneId) {
		this.milestoneIdArray = milestoneIdArray;
		this.milestoneId = milestoneId;
	}

	/**
	 * Throws NullPointerException for a null otherBean, unlike copy().
	 */
	public MilestoneQueryVO(MilestoneQueryVO otherBean) {
		this(otherBean.getMilestoneIdArray(), otherBean.getMilestoneId());
	}

	/**
	 * Does nothing when otherBean is null; otherwise replaces only the array reference and the
	 * single id.
	 */
	public void copy(MilestoneQueryVO otherBean) {
		if (otherBean != null) {
			setMilestoneIdArray(otherBean.getMilestoneIdArray());
			setMilestoneId(otherBean.getMilestoneId());
		}
	}

	public Long[] getMilestoneIdArray() {
		return milestoneIdArray;
	}

	public void setMilestoneIdArray(Long[] milestoneIdArray) {
		this.milestoneIdArray = milestoneIdArray;
	}

	public Long getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(Long milestoneId) {
		this.milestoneId = milestoneId;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public HashSet<Long> getMilestoneIdSet() {
		return milestoneIdSet;
	}

	public void setMilestoneIdSet(HashSet<Long> milestoneIdSet) {
		this.milestoneIdSet = milestoneIdSet;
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

	public Long getEnterpriseRelId() {
		return enterpriseRelId;
	}

	public void setEnterpriseRelId(Long enterpriseRelId) {
		this.enterpriseRelId = enterpriseRelId;
	}

	/**
	 * @return the isFromProgramRelModule
	 */
	public boolean getIsFromProgramRelModule() {
		return isFromProgramRelModule;
	}

	/**
	 * @param isFromProgramRelModule the isFromProgramRelModule to set
	 */
	public void setIsFromProgramRelModule(boolean isFromProgramRelModule) {
		this.isFromProgramRelModule = isFromProgramRelModule;
	}

	/**
	 * @return the skipAuthorizationCheck
	 */
	public boolean getSkipAuthorizationCheck() {
		return skipAuthorizationCheck;
	}

	/**
	 * @param skipAuthorizationCheck the skipAuthorizationCheck to set
	 */
	public void setSkipAuthorizationCheck(boolean skipAuthorizationCheck) {
		this.skipAuthorizationCheck = skipAuthorizationCheck;
	}

	public boolean isFromPortfolioWorkspace() {
		return isFromPortfolioWorkspace;
	}

	public void setFromPortfolioWorkspace(boolean isFromPortfolioWorkspace) {
		this.isFromPortfolioWorkspace = isFromPortfolioWorkspace;
	}
	
	
}
