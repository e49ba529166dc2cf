/*
 * Links one Requirement to one TestCase and records who created the link and when. Both ends are
 * held as object references set through plain setters. Because equality uses only the id, nothing
 * here stops two mappings for the same requirement and test case pair.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Link between a requirement and a test case.
 */
public abstract class ReqTcaseMapping implements Serializable {

	private static final long serialVersionUID = 3321948388804327908L;

	private Long id;
	private Requirement requirement;
	private TestCase testCase;
	private AppUser createdBy;
	private Timestamp createdOn;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Requirement getRequirement() {
		return this.requirement;
	}

	public void setRequirement(Requirement requirement) {
		this.requirement = requirement;
	}

	public TestCase getTestCase() {
		return this.testCase;
	}

	public void setTestCase(TestCase testCase) {
		this.testCase = testCase;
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

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof ReqTcaseMapping)) {
			return false;
		}
		final ReqTcaseMapping that = (ReqTcaseMapping) object;
		// Two mappings pointing to the same requirement and test case are still unequal unless
		// their non-null ids match.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// A null id gives 0, so a new mapping's hash changes once its id is assigned.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
