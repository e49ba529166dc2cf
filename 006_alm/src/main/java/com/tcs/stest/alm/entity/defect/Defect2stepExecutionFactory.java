package com.tcs.stest.alm.entity.defect;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers for building, loading and counting Defect2stepExecution links.
 */
public abstract class Defect2stepExecutionFactory {

	/**
	 * Returns an instance of an implementation of the 
	 * <code>com.tcs.stest.alm.entity.defect.Defect2stepExecution</code>
	 * interface that corresponds to the provided parameter values.
	 *
	 * @param linkedOn the time of linking.
	 * @param comments the comments value.
	 *
	 * @return an instance of an implementation of the
	 *         <code>Defect2stepExecution</code> interface.
	 */
	public static Defect2stepExecution create(Timestamp linkedOn,String comments) {
		Defect2stepExecution object = new Defect2stepExecutionImpl();
		object.setLinkedOn(linkedOn);
		object.setComments(comments);
		return object;
	}

	/**
	 * Returns a persistence instance that corresponds to the
	 * provided primary key value.
	 *
	 * @param sess a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation.
	 * @param id the primary key value.
	 *
	 * @return a persistent instance of an implementation of the
	 *          <code>Defect2stepExecution</code> interface.
	 */
	public static Defect2stepExecution findByPrimaryKey(Session sess,
						Long id)
			throws HibernateException {
		Defect2stepExecution object;
		
		// load may return a proxy. A missing id fails on first access rather than returning null.
		object = (Defect2stepExecution) sess.load(Defect2stepExecutionImpl.class,
                        id);
		return object;
	}

	/**
	 * Counts the step execution links of the defect having the provided primary key.
	 */
	public static Long countOfDefectsLinkeToStepExecution(Session session, Long defectPk)
	throws HibernateException {
		Query query = session.createSQLQuery("select count(id) from defect2step_execution "
				+ "where defect_fk = :defectPk ");
		query.setParameter("defectPk", defectPk);
		// A count query always yields one row, so uniqueResult is never null here and a defect
		// with no links gives 0. toString absorbs whichever numeric type the driver returns.
		return new Long(query.uniqueResult().toString());
	}
	
}
