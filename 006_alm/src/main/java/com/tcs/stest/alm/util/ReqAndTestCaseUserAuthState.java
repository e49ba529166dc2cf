/*
 * Mutable holder for an authorization outcome: whether the user may act, whether processing is
 * complete, and a failure message.
 */
package com.tcs.stest.alm.util;

/**
 * Holds information about user auth state depending upon user permissions and roles.
 */
public class ReqAndTestCaseUserAuthState {

	private boolean authorizedToAct;
	private boolean processComplete;
	/**
	 * Stays null unless set; nothing here clears it or ties it to the two flags.
	 */
	private String authFailedMsg;

	public boolean isAuthorizedToAct() {
		return authorizedToAct;
	}

	public void setAuthorizedToAct(boolean authorizedToAct) {
		this.authorizedToAct = authorizedToAct;
	}

	public boolean isProcessComplete() {
		return processComplete;
	}

	public void setProcessComplete(boolean processComplete) {
		this.processComplete = processComplete;
	}

	public String getAuthFailedMsg() {
		return authFailedMsg;
	}

	public void setAuthFailedMsg(String authFailedMsg) {
		this.authFailedMsg = authFailedMsg;
	}
	
	
}
