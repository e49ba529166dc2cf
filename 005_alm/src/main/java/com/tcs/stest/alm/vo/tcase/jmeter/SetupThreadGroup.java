/*
 * Keeps ten text settings for one group identified by testname, serializable and with no logic
 * beyond storage. Instances start empty and take values through setters, get all ten at once from
 * the positional constructor, or take another instance's values through the copy constructor or
 * copy, which all follow the same field order.
 */
package com.tcs.stest.alm.vo.tcase.jmeter;

import java.io.Serializable;

public class SetupThreadGroup implements Serializable {

	/**
	 * unique serial verison id for serialized instances of this version of the class.
	 */
	private static final long serialVersionUID = -8183223753608204365L;
	/**
	 * Each setting is an unchecked String that may be null; numbers, times and flags are held in
	 * whatever text form the caller supplied.
	 */
	private String testname ;
	private String delay ;
	private String duration ;
	private String scheduler ;
	private String endTime ;
	private String startTime ;
	private String numOfThreads ;
	private String rampTime ;
	private String loops ;
	private String continueForever ;


	/**
	 * The explicit nulls repeat the defaults, giving a bean whose getters return null until a
	 * setter or copy fills them.
	 */
	public SetupThreadGroup() {
		this.testname = null;
		this.delay = null;
		this.duration = null;
		this.scheduler = null;
		this.endTime = null;
		this.startTime = null;
		this.numOfThreads = null;
		this.rampTime = null;
		this.loops = null;
		this.continueForever = null;
	}

	/**
	 * Ten String parameters in a row mean an argument swap compiles without warning; keep this
	 * order in step with the copy constructor.
	 */
	public SetupThreadGroup(String testname, String delay, String duration, String scheduler, String endTime, String startTime, String numOfThreads, String rampTime, String loops, String continueForever) {
		this.testname = testname;
		this.delay = delay;
		this.duration = duration;
		this.scheduler = scheduler;
		this.endTime = endTime;
		this.startTime = startTime;
		this.numOfThreads = numOfThreads;
		this.rampTime = rampTime;
		this.loops = loops;
		this.continueForever = continueForever;
	}

	/**
	 * Passing null throws NullPointerException at the first getter; otherwise each field receives
	 * the same String reference the source holds.
	 */
	public SetupThreadGroup(SetupThreadGroup otherBean) {
		this(otherBean.getTestname(), otherBean.getDelay(), otherBean.getDuration(), otherBean.getScheduler(), otherBean.getEndTime(), otherBean.getStartTime(), otherBean.getNumOfThreads(), otherBean.getRampTime(), otherBean.getLoops(), otherBean.getContinueForever());
	}

	/**
	 * Every field is overwritten, including with the source's nulls, so no old value survives;
	 * copy(null) does nothing at all.
	 */
	public void copy(SetupThreadGroup otherBean) {
		if(otherBean != null) {
			setTestname(otherBean.getTestname());
			setDelay(otherBean.getDelay());
			setDuration(otherBean.getDuration());
			setScheduler(otherBean.getScheduler());
			setEndTime(otherBean.getEndTime());
			setStartTime(otherBean.getStartTime());
			setNumOfThreads(otherBean.getNumOfThreads());
			setRampTime(otherBean.getRampTime());
			setLoops(otherBean.getLoops());
			setContinueForever(otherBean.getContinueForever());
		}
	}

	public String getTestname() {
		return this.testname;
	}

	public void setTestname(String testname) {
		this.testname = testname;
	}

	public String getDelay() {
		return this.delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public String getDuration() {
		return this.duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getScheduler() {
		return this.scheduler;
	}

	public void setScheduler(String scheduler) {
		this.scheduler = scheduler;
	}

	public String getEndTime() {
		return this.endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStartTime() {
		return this.startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getNumOfThreads() {
		return this.numOfThreads;
	}

	public void setNumOfThreads(String numOfThreads) {
		this.numOfThreads = numOfThreads;
	}

	public String getRampTime() {
		return this.rampTime;
	}

	public void setRampTime(String rampTime) {
		this.rampTime = rampTime;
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
