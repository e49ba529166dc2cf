/*
 * Stores one property name and value from the analysis summary of a LoadRunner run, tied to its
 * TestRun. Constants names this class among the LoadRunner entities deleted with a run, and
 * equality rests on id alone.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

/**
 * A property of the analysis summary of a LoadRunner run.
 */
public abstract class LrAnalysisSummary implements Serializable {

	private static final long serialVersionUID = 2756907771655968465L;

	private Long id;
	private TestRun testrun;
	private String propertyName;
	private String propertyValue;
	/**
	 * Constants defines 'N' as the LoadRunner value of this flag.
	 */
	private Character deleteFlag;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TestRun getTestrun() {
		return this.testrun;
	}

	public void setTestrun(TestRun testrun) {
		this.testrun = testrun;
	}

	public String getPropertyName() {
		return this.propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyValue() {
		return this.propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	public Character getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof LrAnalysisSummary)) {
			return false;
		}
		final LrAnalysisSummary that = (LrAnalysisSummary) object;
		// Two instances with null ids are unequal unless they are the same object, so id-less rows
		// never merge in a set.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
