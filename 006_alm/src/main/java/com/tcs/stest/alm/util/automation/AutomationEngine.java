/*
 * RMI remote interface for driving an automation engine on another machine. Its methods start and
 * stop a session and the engine, push test scripts in as a remote stream, and run single scripts,
 * suites or command lists. They also pull results back as a stream, browse workspace projects and
 * scripts, and report the adapter's time zone.
 */
package com.tcs.stest.alm.util.automation;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.tcs.stest.alm.vo.ScriptResultVO;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.TestRunDetailsVO;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface AutomationEngine extends Remote {
	public boolean startSession() throws RemoteException;
    public void startEngine() throws RemoteException;
    public void startTest(String version) throws RemoteException;
    public void copyTestScripts(RemoteInputStream source, String filePath) throws RemoteException;
    public List runCommands(TestRunDetailsVO runDetails) throws RemoteException;
    public ScriptResultVO runTest(ScriptVO script) throws RemoteException;
    public List runTestSuite(List scriptList) throws RemoteException;
    public RemoteInputStream captureResults() throws RemoteException;
    public boolean isExist() throws RemoteException;
    public void stopEngine() throws RemoteException;
    public void stopSession() throws RemoteException;
    public List getWorkspaceProjects(String workspacePath)throws RemoteException;
    /**
     * This is the only method that also declares IOException and Exception, so callers must handle
     * failures beyond RemoteException.
     */
    public RemoteInputStream getScriptsData(String workspacePath)throws RemoteException, IOException, Exception;
    public List getProjectScripts(String projectPath)throws RemoteException;
    public String getAdapterTimeZone()throws RemoteException;
}
