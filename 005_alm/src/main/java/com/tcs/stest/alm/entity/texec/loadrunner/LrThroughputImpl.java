/*
 * Concrete type that LrThroughput.Factory creates; its serialVersionUID repeats the parent's
 * value.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrThroughputImpl extends LrThroughput {

	private static final long serialVersionUID = -1471741984487821536L;

}
