/*
 * Concrete subclass of abstract LrGraphTabularData that adds nothing beyond a serialization ID.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrGraphTabularDataImpl extends LrGraphTabularData {

	private static final long serialVersionUID = 3896440616276435555L;

}
