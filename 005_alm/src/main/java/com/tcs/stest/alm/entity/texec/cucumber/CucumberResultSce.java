/*
 * Captures one scenario under a CucumberResultFeat, with its name, keyword, description, type,
 * source line and status. It links up to its feature through cucumberresultfeat, and identity for
 * equals and hashCode is the id.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

import java.io.Serializable;

/**
 * A scenario of a feature in a Cucumber result.
 */
public abstract class CucumberResultSce implements Serializable {

	private static final long serialVersionUID = 485651479342227236L;

	private Long id;
	/**
	 * Lower-case field name, so the accessors are getCucumberresultfeat and setCucumberresultfeat;
	 * any property-based mapping or binding must use that exact spelling.
	 */
	private CucumberResultFeat cucumberresultfeat;
	private String name;
	private String keyword;
	private String description;
	/**
	 * A plain String; the values it takes come from whatever fills this entity, not from any
	 * constant here.
	 */
	private String type;
	private Long line;
	private String status;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public CucumberResultFeat getCucumberresultfeat() {
		return this.cucumberresultfeat;
	}

	public void setCucumberresultfeat(CucumberResultFeat cucumberresultfeat) {
		this.cucumberresultfeat = cucumberresultfeat;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKeyword() {
		return this.keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getLine() {
		return this.line;
	}

	public void setLine(Long line) {
		this.line = line;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof CucumberResultSce)) {
			return false;
		}
		final CucumberResultSce that = (CucumberResultSce) object;
		// Scenarios with null ids never match, even under the same feature with the same name.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
