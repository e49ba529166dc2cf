/*
 * Concrete subclass of the empty CodeRepository type, supplying only a serialization identifier.
 */
package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.CodeRepository
 */
public class CodeRepositoryImpl
	extends com.tcs.stest.alm.entity.CodeRepository
{

	private static final long serialVersionUID = -4021753609638114373L;

}
