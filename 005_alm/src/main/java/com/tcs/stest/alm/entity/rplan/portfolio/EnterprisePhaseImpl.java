/*
 * Concrete EnterprisePhase subclass; all state and behaviour come from the parent, plus
 * serialVersionUID.
 */
package com.tcs.stest.alm.entity.rplan.portfolio;

/**
 * @see com.tcs.stest.alm.entity.rplan.portfolio.EnterprisePhase
 */
public class EnterprisePhaseImpl
    extends EnterprisePhase
{

	private static final long serialVersionUID = 5798816997971972292L;

}
