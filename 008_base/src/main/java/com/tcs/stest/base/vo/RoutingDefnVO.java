/*
 * Holds the data for one routing choice: a criterion and button label, from-step and to-step ids,
 * role ids, user filters, a target user list, a status domain value and several flags. It is a
 * plain serializable bean, and nothing here validates the fields or relates them to each other.
 * Copying is split between a copy constructor and copy(), and the two cover different sets of
 * fields.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutingDefnVO implements Serializable {

	private static final long serialVersionUID = 4014995871505596338L;
	
	private Long id;
	private String routingCriterion;
	private String buttonName;
	private boolean userAllocationReqd;
	private boolean importApplyCustomAttFilterToUser;
	private Long toStepId;
	/**
	 * Public as well as reachable through getRoleId and setRoleId, so callers can replace it
	 * directly. copy() shares the array reference, so changing an element through one bean also
	 * changes it in the other.
	 */
	public Long []roleId;
	
    /** Default constructor */
    public RoutingDefnVO() {
    }
	
	public RoutingDefnVO(Long id, String routingCriterion, String buttonName, boolean userAllocationReqd) {
		this.id = id;
		this.routingCriterion = routingCriterion;
		this.buttonName = buttonName;
		this.userAllocationReqd = userAllocationReqd;
	}
	
	/**
	 * Copies only id, routing criterion, button name and the allocation flag. Role ids, the
	 * to-step id, the import filter flag and every field declared after setRoleId keep their
	 * defaults. Throws NullPointerException when otherBean is null.
	 */
	public RoutingDefnVO(RoutingDefnVO otherBean) {
		this(otherBean.getId(), otherBean.getRoutingCriterion(), otherBean.getButtonName(), otherBean.isUserAllocationReqd());
	}
	
	/**
	 * Copies seven fields: it adds the import filter flag, role ids and to-step id to what the
	 * copy constructor takes. It still skips the user filter map, step name, from-step id,
	 * mandatory key overrides, status value, strict flag, to-user list and first-step flag. A null
	 * otherBean is ignored.
	 */
	public void copy(RoutingDefnVO otherBean) {
        if (otherBean != null) {
			this.setId(otherBean.getId());
			this.setRoutingCriterion(otherBean.getRoutingCriterion());
			this.setButtonName(otherBean.getButtonName());
			this.setUserAllocationReqd(otherBean.isUserAllocationReqd());
			this.setImportApplyCustomAttFilterToUser(otherBean.isImportApplyCustomAttFilterToUser());
			this.setRoleId(otherBean.getRoleId());
			this.setToStepId(otherBean.getToStepId());
        }
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getRoutingCriterion() {
		return routingCriterion;
	}
	public void setRoutingCriterion(String routingCriterion) {
		this.routingCriterion = routingCriterion;
	}
	public String getButtonName() {
		return buttonName;
	}
	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}
	public boolean isUserAllocationReqd() {
		return userAllocationReqd;
	}
	public void setUserAllocationReqd(boolean userAllocationReqd) {
		this.userAllocationReqd = userAllocationReqd;
	}
	
	public boolean isImportApplyCustomAttFilterToUser() {
		return importApplyCustomAttFilterToUser;
	}

	public void setImportApplyCustomAttFilterToUser(
			boolean importApplyCustomAttFilterToUser) {
		this.importApplyCustomAttFilterToUser = importApplyCustomAttFilterToUser;
	}

	public Long getToStepId() {
		return toStepId;
	}

	public void setToStepId(Long toStepId) {
		this.toStepId = toStepId;
	}

	public Long[] getRoleId() {
		return roleId;
	}

	public void setRoleId(Long[] roleId) {
		this.roleId = roleId;
	}

	/**
	 * Starts as an empty HashMap, so a bean from either constructor returns a non-null map until
	 * setUserFilterMap replaces it, possibly with null.
	 */
	private Map userFilterMap = new HashMap();
	/**
	 * Package-private, so classes in this package can read and write it without going through the
	 * accessors.
	 */
	String stepName;
	private Long fromStepId;
	private List mandatoryKeyOverrides;
	private DomainValueVO statusDomVal;
	private boolean workflowStrict;
	private List toUserList;
	private boolean firstStep;
	
	
	public Map getUserFilterMap() {
		return userFilterMap;
	}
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
	public List getMandatoryKeyOverrides() {
		return mandatoryKeyOverrides;
	}
	public void setMandatoryKeyOverrides(List mandatoryKeyOverrides) {
		this.mandatoryKeyOverrides = mandatoryKeyOverrides;
	}
	public DomainValueVO getStatusDomVal() {
		return statusDomVal;
	}
	public void setStatusDomVal(DomainValueVO statusDomVal) {
		this.statusDomVal = statusDomVal;
	}
	public boolean isWorkflowStrict() {
		return workflowStrict;
	}
	public void setWorkflowStrict(boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}
	public List getToUserList() {
		return toUserList;
	}
	public void setToUserList(List toUserList) {
		this.toUserList = toUserList;
	}
	public boolean isFirstStep() {
		return firstStep;
	}
	public void setFirstStep(boolean firstStep) {
		this.firstStep = firstStep;
	}
}
