/*
 * Concrete type that LrHitsPerSecond.Factory instantiates; it reuses the parent's serialVersionUID
 * value.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrHitsPerSecondImpl extends LrHitsPerSecond {

	private static final long serialVersionUID = 8826983292647457043L;

}
