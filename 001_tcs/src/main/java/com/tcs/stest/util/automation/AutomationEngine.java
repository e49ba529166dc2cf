/*
 * Declares the remote operations of a test automation engine reached over Java RMI. These cover
 * starting and stopping sessions and engines, copying scripts in and streaming results out through
 * RMIIO remote input streams, running commands, single tests or suites, and listing workspace
 * projects and scripts.
 */
package com.tcs.stest.util.automation;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.tcs.stest.alm.vo.ScriptResultVO;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.TestRunDetailsVO;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface AutomationEngine extends Remote {
	/**
	 * Interface fields are implicitly public static final, so these four are constants fixed at
	 * null that no implementation can assign.
	 */
	public String executionFolder = null;
	public String testFolder = null;
	public String resultsFolder = null;
	public String testResultFolder = null;

	public boolean startSession() throws RemoteException;

	public void startEngine() throws RemoteException;

	public void startTest(String testExecutionId) throws RemoteException;

	public void copyTestScripts(RemoteInputStream ris, String testId) throws RemoteException;

	/**
	 * Raw List results carry untyped elements, so callers must cast them.
	 */
	public List runCommands(TestRunDetailsVO tRunDetails) throws RemoteException;

	public ScriptResultVO runTest(ScriptVO script) throws RemoteException;

	public List runTestSuite(List testScripts) throws RemoteException;

	public RemoteInputStream captureResults() throws RemoteException;
	
	public boolean isExist() throws RemoteException;

	public void stopEngine() throws RemoteException;

	public void stopSession() throws RemoteException;
	
	public List getWorkspaceProjects(String adapterUrl) throws RemoteException;
	
	public RemoteInputStream getScriptsData(String projectName) throws RemoteException, IOException, Exception;
	
	public List getProjectScripts(String adapterUrl) throws RemoteException;
	
	public String getAdapterTimeZone() throws RemoteException;

}
