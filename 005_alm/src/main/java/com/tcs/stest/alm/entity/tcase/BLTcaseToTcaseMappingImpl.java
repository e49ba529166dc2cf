/*
 * Concrete BLTcaseToTcaseMapping the Factory creates; adds only a serialVersionUID.
 */
package com.tcs.stest.alm.entity.tcase;

public class BLTcaseToTcaseMappingImpl extends BLTcaseToTcaseMapping  {

	private static final long serialVersionUID = 8205944026043004140L;

}
