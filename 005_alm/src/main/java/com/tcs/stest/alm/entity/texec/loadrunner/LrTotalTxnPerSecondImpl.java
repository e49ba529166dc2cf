/*
 * Concrete subclass of abstract LrTotalTxnPerSecond that adds only a serialization version ID.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrTotalTxnPerSecondImpl extends LrTotalTxnPerSecond {

	private static final long serialVersionUID = -2001478950411075813L;

}
