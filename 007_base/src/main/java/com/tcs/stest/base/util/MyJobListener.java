/*
 * Provides a Quartz job listener whose callbacks only log a debug line. It also holds plain
 * boolean flags and a name that other code sets and reads. Nothing in this class changes the flags
 * by itself, and they have no synchronization.
 */
package com.tcs.stest.base.util;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;

public class MyJobListener implements JobListener {
	public MyJobListener() {
		super();
		StestLogger.getLogger().debug("MyJobListener CONSTRUCTOR");
	}
	private boolean isBackupRunning = false;
	private boolean isIndexRunning = false;
	/**
	 * This is separate from isIndexRunning. It is a done marker that only its setter changes.
	 */
	private boolean indexingDone=false;
	private boolean isAdapterStatusCheckRunning = false;
	private boolean isInactiveSessionRunning = false;
	/**
	 * Quartz identifies listeners by getName, which returns this value. It is the empty string
	 * until setListenerName is called.
	 */
	private String listenerName="";
	
	/* Sets the name of the listener */ 
	public void setListenerName(String listenerName) {
		this.listenerName = listenerName;
	}

	public boolean isBackupRunning() {
		return isBackupRunning;
	}

	public void setBackupRunning(boolean isBackupRunning) {
		this.isBackupRunning = isBackupRunning;
	}

	public boolean getIsIndexRunning() {
		return isIndexRunning;
	}

	public void setIsIndexRunning(boolean isIndexRunning) {
		this.isIndexRunning = isIndexRunning;
	}
	/**
	 * @return the indexingDone
	 */
	public boolean getIndexingDone() {
		return indexingDone;
	}
	/**
	 * @param indexingDone the indexingDone to set
	 */
	public void setIndexingDone(boolean indexingDone) {
		this.indexingDone = indexingDone;
	}
	public String getName() {
		return listenerName;
	}

	public void jobToBeExecuted(JobExecutionContext context) {
		StestLogger.getLogger().debug("MyJobListener jobToBeExecuted");

	}

	public void jobExecutionVetoed(JobExecutionContext context) {
		StestLogger.getLogger().debug("MyJobListener jobExecutionVetoed");

	}

	/**
	 * Ignores the job's outcome, including any JobExecutionException, and only logs that the job
	 * ran.
	 */
	public void jobWasExecuted(JobExecutionContext context,
			JobExecutionException jobException) {
		StestLogger.getLogger().debug("MyJobListener jobWasExecuted");

	}
	public String getListenerName() {
		return listenerName;
	}
	public boolean isAdapterStatusCheckRunning() {
		return isAdapterStatusCheckRunning;
	}

	public void setAdapterStatusCheckRunning(boolean isAdapterStatusCheckRunning) {
		this.isAdapterStatusCheckRunning = isAdapterStatusCheckRunning;
	}
	public boolean isInactiveSessionRunning() {
		return isInactiveSessionRunning;
	}
	public void setInactiveSessionRunning(boolean isInactiveSessionRunning) {
		this.isInactiveSessionRunning = isInactiveSessionRunning;
	}
}
