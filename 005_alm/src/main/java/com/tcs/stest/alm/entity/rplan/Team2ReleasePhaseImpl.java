/*
 * Concrete Team2ReleasePhase subclass declaring nothing beyond its own serialization version
 * identifier.
 */
package com.tcs.stest.alm.entity.rplan;

/**
 * @see com.tcs.stest.alm.entity.rplan.Team2ReleasePhase
 */
public class Team2ReleasePhaseImpl
    extends Team2ReleasePhase
{

	private static final long serialVersionUID = -3011553451933843563L;

}
