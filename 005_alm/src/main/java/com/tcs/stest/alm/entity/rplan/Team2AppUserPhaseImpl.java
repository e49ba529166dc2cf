/*
 * Concrete Team2AppUserPhase subclass declaring nothing beyond its own serialization version
 * identifier.
 */
package com.tcs.stest.alm.entity.rplan;

/**
 * @see com.tcs.stest.alm.entity.rplan.Team2AppUserPhase
 */
public class Team2AppUserPhaseImpl
    extends Team2AppUserPhase
{

	private static final long serialVersionUID = -2074322282040077822L;

}
