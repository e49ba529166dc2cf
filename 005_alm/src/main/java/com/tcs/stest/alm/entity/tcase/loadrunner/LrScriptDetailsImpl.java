/*
 * Concrete, state-free subclass that LrScriptDetails.Factory instantiates.
 */
package com.tcs.stest.alm.entity.tcase.loadrunner;

public class LrScriptDetailsImpl extends LrScriptDetails {

	private static final long serialVersionUID = -7176015992053791734L;
	
}
