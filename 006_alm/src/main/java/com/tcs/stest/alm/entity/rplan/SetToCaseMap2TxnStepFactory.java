/*
 * Creates empty SetToCaseMap2TxnStep entities and loads them by id through Hibernate's load, which
 * can return a proxy that fails only on first use when the row is missing.
 */
package com.tcs.stest.alm.entity.rplan;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class SetToCaseMap2TxnStepFactory
{
	public static SetToCaseMap2TxnStep create()
	{
		SetToCaseMap2TxnStep object = new SetToCaseMap2TxnStepImpl();
		return object;
	}

	public static SetToCaseMap2TxnStep findByPrimaryKey(Session session, Long id) throws HibernateException
	{
		SetToCaseMap2TxnStep object = (SetToCaseMap2TxnStep) session.load(SetToCaseMap2TxnStepImpl.class, id);
		return object;
	}
	
}
