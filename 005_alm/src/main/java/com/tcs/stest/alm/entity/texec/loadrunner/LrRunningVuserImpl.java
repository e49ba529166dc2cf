/*
 * Concrete type built by LrRunningVuser.Factory; inherited equality needs the same object or equal
 * non-null ids.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrRunningVuserImpl extends LrRunningVuser {

	private static final long serialVersionUID = -1937823721636171880L;

}
