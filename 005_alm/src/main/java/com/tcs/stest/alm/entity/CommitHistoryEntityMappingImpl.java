/*
 * Concrete subclass of CommitHistoryEntityMapping that redeclares the same serialization
 * identifier value.
 */
package com.tcs.stest.alm.entity;

public class CommitHistoryEntityMappingImpl
	extends com.tcs.stest.alm.entity.CommitHistoryEntityMapping
{

	private static final long serialVersionUID = -4021753609638114373L;

}
