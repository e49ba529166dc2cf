/*
 * Concrete Dataset the Factory creates; declares its own serialVersionUID.
 */
package com.tcs.stest.alm.entity.tcase;

public class DatasetImpl extends Dataset  {

	private static final long serialVersionUID = -6382351347315831055L;

}
