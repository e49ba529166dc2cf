/*
 * RMI remote interface exposing a single success check.
 */
package com.tcs.stest.alm.util.SourceCode;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SourceCode extends Remote {
	public boolean isSuccess()throws RemoteException;
}
