/*
 * Concrete type that the BLReqTcaseMapping factory instantiates; it adds only a serialization
 * identifier.
 */
package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.BLReqTcaseMapping
 */
public class BLReqTcaseMappingImpl
	extends com.tcs.stest.alm.entity.BLReqTcaseMapping
{

	private static final long serialVersionUID = -7500026352232022283L;

}
