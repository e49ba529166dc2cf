/*
 * Describes a gate by name, description, DomainValues type and status. It can attach to a Phase or
 * an EnterprisePhase and names an owner through an AppUser, a Role or a SecurityGroup, with target
 * and closure dates and audit data. Each field has a plain getter and setter, so any of them may
 * be null and several may be set at once. Equality and hashing use only the id.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.entity.rplan.portfolio.EnterprisePhase;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.SecurityGroup;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A quality gate of a phase or enterprise phase, with its owner and dates.
 */
public abstract class Gate implements Serializable {

	private static final long serialVersionUID = 4468282873950745127L;

	private Long id;
	private String name;
	private String description;
	/**
	 * Type and status are both DomainValues references, so this class fixes no list of types or
	 * states.
	 */
	private DomainValues type;
	private DomainValues status;
	/**
	 * Phase and enterprisePhase are separate fields and nothing makes them exclusive, so a gate
	 * can hold one, both or neither.
	 */
	private Phase phase;
	private EnterprisePhase enterprisePhase;
	/**
	 * user, role and group are three independent ways to name an owner; nothing here chooses among
	 * them when more than one is set.
	 */
	private AppUser user;
	private Role role;
	private SecurityGroup group;
	private Timestamp targetDate;
	/**
	 * The closure date is not compared with the target date, so a gate closed after its target is
	 * stored as given; it stays null until set.
	 */
	private Timestamp closureDate;
	private AppUser createdBy;
	private Timestamp createdOn;
	private AppUser lastModifiedBy;
	private Timestamp lastModifiedOn;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public DomainValues getType() {
		return this.type;
	}

	public void setType(DomainValues type) {
		this.type = type;
	}

	public DomainValues getStatus() {
		return this.status;
	}

	public void setStatus(DomainValues status) {
		this.status = status;
	}

	public Phase getPhase() {
		return this.phase;
	}

	public void setPhase(Phase phase) {
		this.phase = phase;
	}

	public EnterprisePhase getEnterprisePhase() {
		return this.enterprisePhase;
	}

	public void setEnterprisePhase(EnterprisePhase enterprisePhase) {
		this.enterprisePhase = enterprisePhase;
	}

	public AppUser getUser() {
		return this.user;
	}

	public void setUser(AppUser user) {
		this.user = user;
	}

	public Role getRole() {
		return this.role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public SecurityGroup getGroup() {
		return this.group;
	}

	public void setGroup(SecurityGroup group) {
		this.group = group;
	}

	public Timestamp getTargetDate() {
		return this.targetDate;
	}

	public void setTargetDate(Timestamp targetDate) {
		this.targetDate = targetDate;
	}

	public Timestamp getClosureDate() {
		return this.closureDate;
	}

	public void setClosureDate(Timestamp closureDate) {
		this.closureDate = closureDate;
	}

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public AppUser getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(AppUser lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public Timestamp getLastModifiedOn() {
		return this.lastModifiedOn;
	}

	public void setLastModifiedOn(Timestamp lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof Gate)) {
			return false;
		}
		final Gate that = (Gate) object;
		// Equal only when both ids are non-null and equal; any object that is not a Gate gives
		// false.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
