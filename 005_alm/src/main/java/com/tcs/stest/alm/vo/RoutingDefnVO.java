/*
 * Holds one routing definition's settings as a serializable bean: an id, a criterion string, a
 * button name, from and to step ids, a step name, role ids, three boolean switches, a status
 * DomainValueVO, and raw lists and a map for users and key overrides. The four-argument
 * constructor fills only id, routingCriterion, buttonName and userAllocationReqd. copy() carries
 * seven fields, and everything else is set through setters. The class holds state only and
 * performs no checks.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutingDefnVO implements Serializable
{

	private static final long	serialVersionUID	= 4014995871505596338L;

	private Long id;
	private String routingCriterion;
	private String buttonName;
	private boolean userAllocationReqd;
	private boolean importApplyCustomAttFilterToUser;
	/**
	 * roleId is public, so code can read or replace it without setRoleId. The getter and setter
	 * work on the same array reference.
	 */
	private Long toStepId; public Long[] roleId;

	// CONSTRUCTORS
	
	public RoutingDefnVO()
	{

	}

	public RoutingDefnVO(Long id, String routingCriterion,
			String buttonName, boolean userAllocationReqd) {
		this.id = id;
		this.routingCriterion = routingCriterion;
		this.buttonName = buttonName;
		this.userAllocationReqd = userAllocationReqd;
	}

	/**
	 * Carries only the four constructor values into the new bean. A null otherBean throws
	 * NullPointerException.
	 */
	public RoutingDefnVO(RoutingDefnVO otherBean) {
		this(otherBean.getId(), otherBean.getRoutingCriterion(), otherBean
				.getButtonName(), otherBean.isUserAllocationReqd());
	}

	// FUNCTIONALITY METHODS

	public void copy(RoutingDefnVO otherBean) {
		// Ignores a null source instead of clearing this bean.
		if (otherBean != null) {
			this.setId(otherBean.getId());
			this.setRoutingCriterion(otherBean.getRoutingCriterion());
			this.setButtonName(otherBean.getButtonName());
			this.setUserAllocationReqd(otherBean.isUserAllocationReqd());
			this.setImportApplyCustomAttFilterToUser(otherBean
					.isImportApplyCustomAttFilterToUser());
			// Stores the source's array itself, so both beans share one roleId array afterward.
			this.setRoleId(otherBean.getRoleId());
			this.setToStepId(otherBean.getToStepId());
		}
	}

	// ACCESSOR METHODS

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRoutingCriterion() {
		return this.routingCriterion;
	}

	public void setRoutingCriterion(String routingCriterion) {
		this.routingCriterion = routingCriterion;
	}

	public String getButtonName() {
		return this.buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public boolean isUserAllocationReqd() {
		return this.userAllocationReqd;
	}

	public void setUserAllocationReqd(boolean userAllocationReqd) {
		this.userAllocationReqd = userAllocationReqd;
	}

	public boolean isImportApplyCustomAttFilterToUser() {
		return this.importApplyCustomAttFilterToUser;
	}

	public void setImportApplyCustomAttFilterToUser(
			boolean importApplyCustomAttFilterToUser) {
		this.importApplyCustomAttFilterToUser = importApplyCustomAttFilterToUser;
	}

	public Long getToStepId() {
		return this.toStepId;
	}

	public void setToStepId(Long toStepId) {
		this.toStepId = toStepId;
	}

	/**
	 * @return the roleId
	 */
	public Long[] getRoleId()
	{
		return roleId;
	}

	/**
	 * @param roleId
	 *            the roleId to set
	 */
	public void setRoleId(Long[] roleId)
	{
		this.roleId = roleId;
	}
	/**
	 * Each new bean starts with its own empty HashMap, so getUserFilterMap returns non-null unless
	 * setUserFilterMap is given null. The raw Map type accepts any keys and values, and copy()
	 * does not touch this field.
	 */
	private Map userFilterMap = new HashMap();
	/**
	 * Package-private, so classes in this package can use stepName without the accessors.
	 */
	String stepName;
	
	private Long fromStepId;
	/**
	 * @return the userFilterMap
	 */
	public Map getUserFilterMap() {
		return userFilterMap;
	}

	/**
	 * @param userFilterMap the userFilterMap to set
	 */
	public void setUserFilterMap(Map userFilterMap) {
		this.userFilterMap = userFilterMap;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public Long getFromStepId() {
		return fromStepId;
	}

	public void setFromStepId(Long fromStepId) {
		this.fromStepId = fromStepId;
	}

	/**
	 * A raw List that stays null until set, since no constructor or copy() assigns it.
	 */
	private List	mandatoryKeyOverrides;

	/**
	 * @return the mandatoryKeyOverrides
	 */
	public List getMandatoryKeyOverrides() {
		return mandatoryKeyOverrides;
	}

	/**
	 * @param mandatoryKeyOverrides the mandatoryKeyOverrides to set
	 */
	public void setMandatoryKeyOverrides(List mandatoryKeyOverrides) {
		this.mandatoryKeyOverrides = mandatoryKeyOverrides;
	}
	
	private DomainValueVO statusDomVal;
	
	/**
	 * @return the statusDomVal
	 */
	public DomainValueVO getStatusDomVal()
	{
		return statusDomVal;
	}

	/**
	 * @param statusDomVal the statusDomVal to set
	 */
	public void setStatusDomVal(DomainValueVO statusDomVal)
	{
		this.statusDomVal = statusDomVal;
	}
	
	private boolean workflowStrict;
	/**
	 * @return the workflowStrict
	 */
	public boolean isWorkflowStrict()
	{
		return workflowStrict;
	}

	/**
	 * @param workflowStrict the workflowStrict to set
	 */
	public void setWorkflowStrict(boolean workflowStrict)
	{
		this.workflowStrict = workflowStrict;
	}

	/**
	 * Starts null and is assigned only through setToUserList, because copy() does not reach this
	 * field.
	 */
	private List toUserList;
	public List getToUserList() {
		return toUserList;
	}

	public void setToUserList(List toUserList) {
		this.toUserList = toUserList;
	} 

}// ~ End Class
