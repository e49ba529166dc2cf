/*
 * Subclass of DatasetParameter declaring nothing beyond its own serialVersionUID.
 */
package com.tcs.stest.alm.entity.tcase;

public class DatasetParameterImpl extends DatasetParameter  {

	private static final long serialVersionUID = -1693446670558238349L;

}
