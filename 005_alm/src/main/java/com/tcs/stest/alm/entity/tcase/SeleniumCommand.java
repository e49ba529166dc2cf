/*
 * Holds one command entry with a command name, function name, description and ordering value,
 * identified by id.
 */
package com.tcs.stest.alm.entity.tcase;

import java.io.Serializable;

/**
 * A Selenium command offered for test steps.
 */
public abstract class SeleniumCommand implements Serializable {

	private static final long serialVersionUID = -781844840766881470L;

	private Long id;
	/**
	 * cmdName and fnName are independent Strings; no code here derives one from the other or
	 * checks that either is set.
	 */
	private String cmdName;
	private String fnName;
	private String description;
	private Integer sequence;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCmdName() {
		return this.cmdName;
	}

	public void setCmdName(String cmdName) {
		this.cmdName = cmdName;
	}

	public String getFnName() {
		return this.fnName;
	}

	public void setFnName(String fnName) {
		this.fnName = fnName;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getSequence() {
		return this.sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof SeleniumCommand)) {
			return false;
		}
		final SeleniumCommand that = (SeleniumCommand) object;
		// Both ids must be non-null: a command with id 3 equals any other with id 3, whatever its
		// cmdName.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// Hash 0 for commands without an id keeps this consistent with equals.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
