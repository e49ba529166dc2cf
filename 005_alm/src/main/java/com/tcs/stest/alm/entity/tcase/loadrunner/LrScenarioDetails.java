/*
 * Holds summary figures for one scenario tied to a TestCaseVersion: a name, counts of vusers,
 * groups, scripts and hosts, and a delete flag. Identity comes only from the Long id, which equals
 * and hashCode compare and which the factory never sets. Factory.newInstance returns
 * LrScenarioDetailsImpl either empty or filled from its arguments. The counts are boxed Doubles,
 * so any of them may be null.
 */
package com.tcs.stest.alm.entity.tcase.loadrunner;

import com.tcs.stest.alm.entity.tcase.TestCaseVersion;

import java.io.Serializable;

public abstract class LrScenarioDetails implements Serializable {

	private static final long serialVersionUID = 4472395902682696528L;
	private Character deleteFlag;
	/**
	 * Counts are stored as Double rather than an integer type, so callers that read them as whole
	 * numbers must convert them and handle null.
	 */
	private Double numOfVusers;
	private Double numOfGroups;
	private Double numOfScripts;
	private String scenarioName;
	private Double numOfHosts;
	private Long id;
	private TestCaseVersion testcaseversion;

	public Character getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Double getNumOfVusers() {
		return numOfVusers;
	}

	public void setNumOfVusers(Double numOfVusers) {
		this.numOfVusers = numOfVusers;
	}

	public Double getNumOfGroups() {
		return numOfGroups;
	}

	public void setNumOfGroups(Double numOfGroups) {
		this.numOfGroups = numOfGroups;
	}

	public Double getNumOfScripts() {
		return numOfScripts;
	}

	public void setNumOfScripts(Double numOfScripts) {
		this.numOfScripts = numOfScripts;
	}

	public String getScenarioName() {
		return scenarioName;
	}

	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
	}

	public Double getNumOfHosts() {
		return numOfHosts;
	}

	public void setNumOfHosts(Double numOfHosts) {
		this.numOfHosts = numOfHosts;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TestCaseVersion getTestcaseversion() {
		return testcaseversion;
	}

	public void setTestcaseversion(TestCaseVersion testcaseversion) {
		this.testcaseversion = testcaseversion;
	}

	 @Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof LrScenarioDetails))
			return false;
		LrScenarioDetails that = (LrScenarioDetails) object;
		// Equality needs both ids non-null and equal; a same-reference comparison is already
		// handled above, so two fresh instances with null ids compare unequal.
		if (this.id != null
				&& that.getId() != null
				&& this.id.equals(that.getId()))
			return true;
		return false;
	}

	public int hashCode() {
		int hashCode = 0;
		// Reduces to id.hashCode(), or 0 when id is null; id 42 gives 42. This keeps it consistent
		// with equals, which also looks only at id.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}
	 
	
	 public static final class Factory {

			public static LrScenarioDetails newInstance() {
				return new LrScenarioDetailsImpl();
			}

			/**
			 * Copies each argument straight into the new entity without validation, so null
			 * arguments stay null. The id is left for the caller or persistence layer to assign.
			 */
			public static LrScenarioDetails newInstance(Character deleteFlag,
					Double numOfVusers, Double numOfGroups, Double numOfScripts,
					String scenarioName, Double numOfHosts,
					TestCaseVersion testcaseversion) {
				LrScenarioDetails entity = new LrScenarioDetailsImpl();
				entity.setDeleteFlag(deleteFlag);
				entity.setNumOfVusers(numOfVusers);
				entity.setNumOfGroups(numOfGroups);
				entity.setNumOfScripts(numOfScripts);
				entity.setScenarioName(scenarioName);
				entity.setNumOfHosts(numOfHosts);
				entity.setTestcaseversion(testcaseversion);
				return entity;
			}
	 }

}
