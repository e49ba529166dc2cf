/*
 * Identifies one test step run by activity, set, run, case and step number. Equality and hashing
 * use only the slash-joined toString text, so stepExecId is ignored and an object with no activity
 * equals nothing.
 */
package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;

/**
 * 
 * Transport Class - RunDetailsVO
 * 
 */
public class RunDetailsVO implements Serializable{ 
	
	private static final long serialVersionUID = -3501840127192958943L;

	private String activity;
	private String tset;
	private String trun;
	private String tcase;
	private Long tstepno;
	private Long stepExecId;
	
	public String getActivity() {
		return activity;
	}
	public void setActivity(String activity) {
		this.activity = activity;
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
		// The parameter named Long hides the type, hence java.lang.Long; text that is not a whole
		// number makes valueOf throw NumberFormatException.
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
		if(ob==null) {
			return false;
		}
		RunDetailsVO runDetailsVO = (RunDetailsVO)ob;
		if(toString()!=null && toString().equals(runDetailsVO.toString())) {
			return true;
		}
		return false;
	}
    @Override
    public String toString() {
    	if(getActivity()==null) {
    		return null;
    	}
    	// Null fields print as null; activity A, set S, run R, case C and step 3 give A/S/R/C/3.
    	return getActivity()+"/"+getTset()+"/"+getTrun()+"/"+getTcase()+"/"+getTstepno();
    }
    @Override
    public int hashCode() {
    	final int prime = 31;
		int result = 1;
		// This is 31 * 1 plus the string's hash, so a null toString hashes to 31.
		result = prime * result + 
			((toString() == null) ? 0 : toString().hashCode());
		return result;
    }
}
