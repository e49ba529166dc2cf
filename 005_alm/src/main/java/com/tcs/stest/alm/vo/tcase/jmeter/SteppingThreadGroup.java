/*
 * Stores eleven text settings for a group named by testname, serializable and without behaviour
 * beyond getting and setting. Its fields, constructors and copy method start with loops and place
 * testname ninth, unlike the other groups in this package, so positional callers must follow this
 * class's own parameter list.
 */
package com.tcs.stest.alm.vo.tcase.jmeter;

import java.io.Serializable;

public class SteppingThreadGroup implements Serializable {

	/**
	 * Changing this value makes instances serialized with the current value fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -5813478657053779526L;
	/**
	 * As in the other groups, every setting is an unchecked String that may be null.
	 */
	private String loops ;
	private String continueForever ;
	private String rampUp ;
	private String flightTime ;
	private String stopUsersPeriod ;
	private String stopUsersCount ;
	private String threadsInitialDelay ;
	private String startUsersPeriod ;
	private String testname ;
	private String startUsersCount ;
	private String numOfThreads ;


	/**
	 * The explicit nulls equal the defaults; the bean stays empty until setters or copy fill it.
	 */
	public SteppingThreadGroup() {
		this.loops = null;
		this.continueForever = null;
		this.rampUp = null;
		this.flightTime = null;
		this.stopUsersPeriod = null;
		this.stopUsersCount = null;
		this.threadsInitialDelay = null;
		this.startUsersPeriod = null;
		this.testname = null;
		this.startUsersCount = null;
		this.numOfThreads = null;
	}

	/**
	 * Eleven String parameters in a row, with testname ninth and numOfThreads last; a swap
	 * compiles silently, so change this list only together with the copy constructor below.
	 */
	public SteppingThreadGroup(String loops, String continueForever, String rampUp, String flightTime, String stopUsersPeriod, String stopUsersCount, String threadsInitialDelay, String startUsersPeriod, String testname, String startUsersCount, String numOfThreads) {
		this.loops = loops;
		this.continueForever = continueForever;
		this.rampUp = rampUp;
		this.flightTime = flightTime;
		this.stopUsersPeriod = stopUsersPeriod;
		this.stopUsersCount = stopUsersCount;
		this.threadsInitialDelay = threadsInitialDelay;
		this.startUsersPeriod = startUsersPeriod;
		this.testname = testname;
		this.startUsersCount = startUsersCount;
		this.numOfThreads = numOfThreads;
	}

	/**
	 * A null otherBean throws NullPointerException on the first getter; otherwise each field takes
	 * the same String reference as the source.
	 */
	public SteppingThreadGroup(SteppingThreadGroup otherBean) {
		this(otherBean.getLoops(), otherBean.getContinueForever(), otherBean.getRampUp(), otherBean.getFlightTime(), otherBean.getStopUsersPeriod(), otherBean.getStopUsersCount(), otherBean.getThreadsInitialDelay(), otherBean.getStartUsersPeriod(), otherBean.getTestname(), otherBean.getStartUsersCount(), otherBean.getNumOfThreads());
	}

	/**
	 * Overwrites all eleven fields, copying nulls too, in the constructor's order; copy(null)
	 * leaves this object as it was.
	 */
	public void copy(SteppingThreadGroup otherBean) {
		if(otherBean != null) {
			setLoops(otherBean.getLoops());
			setContinueForever(otherBean.getContinueForever());
			setRampUp(otherBean.getRampUp());
			setFlightTime(otherBean.getFlightTime());
			setStopUsersPeriod(otherBean.getStopUsersPeriod());
			setStopUsersCount(otherBean.getStopUsersCount());
			setThreadsInitialDelay(otherBean.getThreadsInitialDelay());
			setStartUsersPeriod(otherBean.getStartUsersPeriod());
			setTestname(otherBean.getTestname());
			setStartUsersCount(otherBean.getStartUsersCount());
			setNumOfThreads(otherBean.getNumOfThreads());
		}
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

	public String getRampUp() {
		return this.rampUp;
	}

	public void setRampUp(String rampUp) {
		this.rampUp = rampUp;
	}

	public String getFlightTime() {
		return this.flightTime;
	}

	public void setFlightTime(String flightTime) {
		this.flightTime = flightTime;
	}

	public String getStopUsersPeriod() {
		return this.stopUsersPeriod;
	}

	public void setStopUsersPeriod(String stopUsersPeriod) {
		this.stopUsersPeriod = stopUsersPeriod;
	}

	public String getStopUsersCount() {
		return this.stopUsersCount;
	}

	public void setStopUsersCount(String stopUsersCount) {
		this.stopUsersCount = stopUsersCount;
	}

	public String getThreadsInitialDelay() {
		return this.threadsInitialDelay;
	}

	public void setThreadsInitialDelay(String threadsInitialDelay) {
		this.threadsInitialDelay = threadsInitialDelay;
	}

	public String getStartUsersPeriod() {
		return this.startUsersPeriod;
	}

	public void setStartUsersPeriod(String startUsersPeriod) {
		this.startUsersPeriod = startUsersPeriod;
	}

	public String getTestname() {
		return this.testname;
	}

	public void setTestname(String testname) {
		this.testname = testname;
	}

	public String getStartUsersCount() {
		return this.startUsersCount;
	}

	public void setStartUsersCount(String startUsersCount) {
		this.startUsersCount = startUsersCount;
	}

	public String getNumOfThreads() {
		return this.numOfThreads;
	}

	/**
	 * numOfThreads is stored as text like every other field, and nothing here checks it against
	 * the start or stop user counts.
	 */
	public void setNumOfThreads(String numOfThreads) {
		this.numOfThreads = numOfThreads;
	}
}
