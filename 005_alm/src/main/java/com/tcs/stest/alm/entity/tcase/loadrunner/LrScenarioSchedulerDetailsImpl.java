/*
 * Concrete, state-free subclass built by LrScenarioSchedulerDetails.Factory.
 */
package com.tcs.stest.alm.entity.tcase.loadrunner;

public class LrScenarioSchedulerDetailsImpl extends LrScenarioSchedulerDetails {

	private static final long serialVersionUID = -5882770516039416824L;

	

}
