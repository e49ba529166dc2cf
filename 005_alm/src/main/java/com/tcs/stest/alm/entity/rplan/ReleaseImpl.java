/*
 * Concrete class that Release.Factory creates; it inherits all its state and id-based equality
 * from Release.
 */
package com.tcs.stest.alm.entity.rplan;

public class ReleaseImpl extends Release {
	
	private static final long serialVersionUID = -8124671386596363251L;

}
