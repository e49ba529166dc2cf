/*
 * Concrete subclass of PathMap that adds nothing except a serialization version.
 */
package com.tcs.stest.base.entity;

public class PathMapImpl extends PathMap {

	private static final long serialVersionUID = 2461405318175914905L;
}
