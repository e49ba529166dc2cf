package com.tcs.stest.alm.entity;

/**
 * The Class SlaRuleImpl.
 */
public class SlaRuleImpl extends SlaRule {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 2048447502779692756L;

}
