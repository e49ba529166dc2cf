/*
 * Concrete subclass of PointsOwned that adds only a serialVersionUID constant.
 */
package com.tcs.stest.base.entity.wall;

public class PointsOwnedImpl extends PointsOwned {
	private static final long serialVersionUID = -7992789969846389104L;

}
