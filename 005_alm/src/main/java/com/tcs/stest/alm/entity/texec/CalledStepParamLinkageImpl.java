package com.tcs.stest.alm.entity.texec;

/**
 * CalledStepParamLinkage.
 * 
 */
public class CalledStepParamLinkageImpl extends CalledStepParamLinkage {

	/**
	 * The serialVersionUID.
	 */
	private static final long serialVersionUID = 878046569584530781L;

	
}
