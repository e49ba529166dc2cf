/*
 * Holds the text values tcycle, tset, trun and tcase, a step number and a stepExecId. equals and
 * hashCode both use the slash-joined key that toString builds from the first five, so stepExecId
 * plays no part in them.
 */
package com.tcs.stest.vo.defect;

import java.io.Serializable;

public class RunDetailsVO implements Serializable {
	private static final long serialVersionUID = -3501840127192958943L;

	private String tcycle;
	private String tset;
	private String trun;
	private String tcase;
	private Long tstepno;
	private Long stepExecId;

	public String getTcycle() {
		return tcycle;
	}

	public void setTcycle(String tcycle) {
		this.tcycle = tcycle;
	}

	public String getTset() {
		return tset;
	}

	public void setTset(String tset) {
		this.tset = tset;
	}

	public String getTrun() {
		return trun;
	}

	public void setTrun(String trun) {
		this.trun = trun;
	}

	public String getTcase() {
		return tcase;
	}

	public void setTcase(String tcase) {
		this.tcase = tcase;
	}

	public Long getTstepno() {
		return tstepno;
	}

	// The argument is parsed as the step number; null clears it.
	public void setTstepno(String Long) {
		// Long.valueOf throws NumberFormatException for non-numeric text; for example, "7" is
		// stored as 7L.
		tstepno = (Long == null) ? null : java.lang.Long.valueOf(Long);
	}

	public Long getStepExecId() {
		return stepExecId;
	}

	public void setStepExecId(Long stepExecId) {
		this.stepExecId = stepExecId;
	}

	@Override
	public boolean equals(Object ob) {
		if (ob == null) {
			return false;
		}

		RunDetailsVO runDetailsVO = (RunDetailsVO) ob;
		// Compares the two keys; when this object's tcycle is null, its key is null and the method
		// returns false.
		if (toString() != null && toString().equals(runDetailsVO.toString())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {

		if (getTcycle() == null) {
			return null;
		}
		// String concatenation prints a null part as "null"; for example, C1, null, R1, T1 and 3
		// give "C1/null/R1/T1/3".
		return getTcycle() + "/" + getTset() + "/" + getTrun() + "/"
				+ getTcase() + "/" + getTstepno();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null key contributes 0, so every object with a null tcycle hashes to 31.
		result = prime * result + ((toString() == null) ? 0 : toString().hashCode());
		return result;
	}
}
