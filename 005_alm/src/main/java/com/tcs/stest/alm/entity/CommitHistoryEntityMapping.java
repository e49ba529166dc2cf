/*
 * Abstract serializable base type whose only member is its serialization version identifier.
 */
package com.tcs.stest.alm.entity;

public abstract class CommitHistoryEntityMapping
	implements java.io.Serializable
{

	private static final long serialVersionUID = -4021753609638114373L;

}
