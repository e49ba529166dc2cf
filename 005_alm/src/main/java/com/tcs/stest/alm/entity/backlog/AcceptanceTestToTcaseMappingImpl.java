/*
 * Concrete subclass instantiated by AcceptanceTestToTcaseMapping.Factory; adds no state.
 */
package com.tcs.stest.alm.entity.backlog;

public class AcceptanceTestToTcaseMappingImpl extends
		AcceptanceTestToTcaseMapping {

	private static final long serialVersionUID = 2788041037579414188L;

}
