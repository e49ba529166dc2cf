/*
 * Keeps three text settings, loops, continueForever and testname, as a serializable bean with an
 * empty constructor, a positional one, a copy constructor and a copy method.
 */
package com.tcs.stest.alm.vo.tcase.jmeter;

import java.io.Serializable;

public class UltimateThreadGroup implements Serializable {

	private static final long serialVersionUID = -9142206954633097402L;
	private String testname ;
	private String loops ;
	private String continueForever ;


	/**
	 * testname is not assigned here but still starts as null, the default for a String field.
	 */
	public UltimateThreadGroup() {
		this.loops = null;
		this.continueForever = null;
	}

	/**
	 * Parameter order is loops, continueForever, testname, not the field order above.
	 */
	public UltimateThreadGroup(String loops, String continueForever, String testname) {
		this.loops = loops;
		this.continueForever = continueForever;
		this.testname = testname;
	}

	public UltimateThreadGroup(UltimateThreadGroup otherBean) {
		this(otherBean.getLoops(), otherBean.getContinueForever(), otherBean.getTestname());
	}

	/**
	 * A null argument leaves this unchanged, while the copy constructor would throw
	 * NullPointerException on null.
	 */
	public void copy(UltimateThreadGroup otherBean) {
		if(otherBean != null) {
			setLoops(otherBean.getLoops());
			setContinueForever(otherBean.getContinueForever());
			setTestname(otherBean.getTestname());
		}
	}

	public String getTestname() {
		return this.testname;
	}

	public void setTestname(String testname) {
		this.testname = testname;
	}

	public String getLoops() {
		return this.loops;
	}

	public void setLoops(String loops) {
		this.loops = loops;
	}

	public String getContinueForever() {
		return this.continueForever;
	}

	public void setContinueForever(String continueForever) {
		this.continueForever = continueForever;
	}
}
