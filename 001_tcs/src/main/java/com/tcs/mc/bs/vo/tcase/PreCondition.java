/*
 * Holds a name, a case id and a DomainValueVO onCondition. The case id is only a String, so
 * nothing here checks that it refers to an existing case, and all three fields start as null.
 */
package com.tcs.mc.bs.vo.tcase;

import com.tcs.stest.base.vo.DomainValueVO;

/**
 * A test that must run before another, and on which outcome.
 */
public class PreCondition {

	private String name;
	private String caseId;
	private DomainValueVO onCondition;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public DomainValueVO getOnCondition() {
		return onCondition;
	}

	public void setOnCondition(DomainValueVO onCondition) {
		this.onCondition = onCondition;
	}
}
