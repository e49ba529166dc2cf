/*
 * Holds the settings of one JMeter thread group as ten text values, with no parsing or validation,
 * so numbers, times and flags stay in whatever text form the caller stored until other code
 * converts them. Both copy paths, the copy constructor and copy(), carry all ten values. Because
 * String is immutable, the result never changes when its source is later modified.
 */
package com.tcs.stest.alm.vo.tcase.jmeter;

import java.io.Serializable;

public class JMXThreadGroup implements Serializable {

	private static final long serialVersionUID = 4703200959269179301L;
	private String duration;
	private String delay;
	private String scheduler;
	private String endTime;
	private String startTime;
	private String rampTime;
	private String numOfThreads;
	private String testname;
	private String loops;
	private String continueForever;

	/**
	 * Starts with every setting null, so reading a setting before it is set yields null rather
	 * than an empty string or a default.
	 */
	public JMXThreadGroup() {
		duration = null;
		delay = null;
		scheduler = null;
		endTime = null;
		startTime = null;
		rampTime = null;
		numOfThreads = null;
		testname = null;
		loops = null;
		continueForever = null;
	}

	/**
	 * All ten parameters are String, so the compiler cannot catch two swapped arguments; the copy
	 * constructor depends on this exact order.
	 */
	public JMXThreadGroup(String duration, String delay, String scheduler, String endTime, String startTime, String rampTime, String numOfThreads, String testname, String loops, String continueForever) {
		this.duration = duration;
		this.delay = delay;
		this.scheduler = scheduler;
		this.endTime = endTime;
		this.startTime = startTime;
		this.rampTime = rampTime;
		this.numOfThreads = numOfThreads;
		this.testname = testname;
		this.loops = loops;
		this.continueForever = continueForever;
	}


	/**
	 * Passes each getter through the full constructor in parameter order; a null argument throws
	 * NullPointerException.
	 */
	public JMXThreadGroup(JMXThreadGroup copy) {
		this(copy.getDuration(), copy.getDelay(), copy.getScheduler(), copy.getEndTime(), copy.getStartTime(), copy.getRampTime(), copy.getNumOfThreads(), copy.getTestname(), copy.getLoops(), copy.getContinueForever());
	}

	/**
	 * Overwrites all ten settings in place, nulls from the source included, and does nothing when
	 * given null.
	 */
	public void copy(JMXThreadGroup copy) {
		if(copy!=null) {
			setDuration(copy.getDuration());
			setDelay(copy.getDelay());
			setScheduler(copy.getScheduler());
			setEndTime(copy.getEndTime());
			setStartTime(copy.getStartTime());
			setRampTime(copy.getRampTime());
			setNumOfThreads(copy.getNumOfThreads());
			setTestname(copy.getTestname());
			setLoops(copy.getLoops());
			setContinueForever(copy.getContinueForever());
		}
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDelay() {
		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public String getScheduler() {
		return scheduler;
	}

	public void setScheduler(String scheduler) {
		this.scheduler = scheduler;
	}
	
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getRampTime() {
		return rampTime;
	}
	public void setRampTime(String rampTime) {
		this.rampTime = rampTime;
	}
	

	public String getNumOfThreads() {
		return numOfThreads;
	}
	public void setNumOfThreads(String numOfThreads) {
		this.numOfThreads = numOfThreads;
	}
	public String getTestname() {
		return testname;
	}
	public void setTestname(String testname) {
		this.testname = testname;
	}
	public String getLoops() {
		return loops;
	}
	public void setLoops(String loops) {
		this.loops = loops;
	}
	public String getContinueForever() {
		return continueForever;
	}
	public void setContinueForever(String continueForever) {
		this.continueForever = continueForever;
	}



	

}
