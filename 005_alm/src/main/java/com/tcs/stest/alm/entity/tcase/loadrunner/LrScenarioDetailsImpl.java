/*
 * Concrete, state-free subclass that LrScenarioDetails.Factory creates.
 */
package com.tcs.stest.alm.entity.tcase.loadrunner;

public class LrScenarioDetailsImpl extends LrScenarioDetails {

	private static final long serialVersionUID = 4472395902682696528L;

}
