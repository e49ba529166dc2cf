/*
 * Concrete subclass of Audit, adding nothing beyond its serialization version identifier.
 */
package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.Audit
 */
public class AuditImpl
	extends com.tcs.stest.alm.entity.Audit
{

	private static final long serialVersionUID = -6395329228459873605L;

}
