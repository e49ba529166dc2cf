/*
 * Bundles planned start and end date strings with several named lists (groups, roles, users,
 * statuses, types) and a phase collection, all as raw, untyped references. The seven-argument
 * constructor, the copy constructor and copy() move the same seven fields. Each of them passes
 * references through, so a copy and its source share the same list instances.
 */
package com.tcs.stest.alm.vo.rplan;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class GateMasterDataVO implements Serializable {
	private static final long serialVersionUID = 7691771774844082267L;
	private String plannedEndDateString;

	private String plannedStartDateString;

	private List groups;

	private List roles;

	private List users;

	private List statuses;

	private List types;

	/**
	 * phaseList is typed as a Collection and is left out of every constructor and copy(), so it
	 * stays null on a new copy until setPhaseList is called, and copy() keeps the target's
	 * existing value.
	 */
	private Collection phaseList;

	public GateMasterDataVO() {
		plannedEndDateString = null;
		plannedStartDateString = null;
		groups = null;
		roles = null;
		users = null;
		statuses = null;
		types = null;
	}

	public GateMasterDataVO(String plannedEndDateString,
			String plannedStartDateString, List groups, List roles, List users,
			List statuses, List types) {
		this.plannedEndDateString = plannedEndDateString;
		this.plannedStartDateString = plannedStartDateString;
		this.groups = groups;
		this.roles = roles;
		this.users = users;
		this.statuses = statuses;
		this.types = types;
	}

	/**
	 * Throws NullPointerException when otherBean is null, unlike copy(), which ignores a null
	 * argument.
	 */
	public GateMasterDataVO(GateMasterDataVO otherBean) {
		this(otherBean.getPlannedEndDateString(), otherBean
				.getPlannedStartDateString(), otherBean.getGroups(),
				otherBean.getRoles(), otherBean.getUsers(), otherBean
						.getStatuses(), otherBean.getTypes());
	}

	/**
	 * Overwrites all seven constructor fields, even with nulls taken from otherBean; phaseList is
	 * not touched.
	 */
	public void copy(GateMasterDataVO otherBean) {
		if (otherBean != null) {
			setPlannedEndDateString(otherBean.getPlannedEndDateString());
			setPlannedStartDateString(otherBean.getPlannedStartDateString());
			setGroups(otherBean.getGroups());
			setRoles(otherBean.getRoles());
			setUsers(otherBean.getUsers());
			setStatuses(otherBean.getStatuses());
			setTypes(otherBean.getTypes());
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

	public List getGroups() {
		return groups;
	}

	public void setGroups(List groups) {
		this.groups = groups;
	}

	public List getRoles() {
		return roles;
	}

	public void setRoles(List roles) {
		this.roles = roles;
	}

	public List getUsers() {
		return users;
	}

	public void setUsers(List users) {
		this.users = users;
	}

	public List getStatuses() {
		return statuses;
	}

	public void setStatuses(List statuses) {
		this.statuses = statuses;
	}

	public List getTypes() {
		return types;
	}

	public void setTypes(List types) {
		this.types = types;
	}

	public Collection getPhaseList() {
		return phaseList;
	}

	public void setPhaseList(Collection phaseList) {
		this.phaseList = phaseList;
	}
}
