package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.alm.util.StestUtilities;

import java.sql.SQLException;
import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers for defect-to-defect links and for removing defect-to-step links.
 */
public abstract class DefectLinkageFactory {

	/**
	 * Returns an instance of an implementation of the
	 * <code>com.tcs.stest.alm.entity.defect.DefectLinkage</code>
	 * interface that corresponds to the provided parameter values.
	 *
	 * @param LinkedOn the time of linking.
	 * @param comments the comments value.
	 *
	 * @return an instance of an implementation of the
	 *         <code>DefectLinkage</code> interface.
	 */
	public static DefectLinkage create(Timestamp LinkedOn,String comments) {
		DefectLinkage object = new DefectLinkageImpl();
		object.setLinkedOn(LinkedOn);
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
	 *          <code>DefectLinkage</code> interface.
	 */
	public static DefectLinkage findByPrimaryKey(Session sess,
						Long id)
			throws HibernateException {
		DefectLinkage object;

		// load may return a proxy. A missing id fails on first access rather than returning null.
		object = (DefectLinkage) sess.load(DefectLinkageImpl.class,
                        id);
		return object;
	}

	/**
	 * Returns the <code>DefectLinkage</code> object having the provided
	 * values of the properties.
	 *
	 * @param session a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation
	 * @param defectId the defect ID of one of the defects involved in the linkage
	 * @param defectIdLink the defect ID of the other defect involved in the linkage
	 * @param type the type of linkage
	 * @param projectId the project ID of the defects involved in the linkage
	 *
	 * @return the <code>DefectLinkage</code> object
	 */
	public static DefectLinkage findByDefIdAndDefId(Session session,
						String defectId, String defectIdLink, Long type,
						Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer(" from com.tcs.stest.alm.entity.defect.DefectLinkage d ");
		// A link matches in either direction, so defects A and B are found whether the link is
		// stored as (A,B) or (B,A). Both defects must belong to the project. If both directions
		// are stored, uniqueResult throws.
		queryBuffer.append(" where d.type.id = :type and ((d.defect.defectId = :defId and d.associatedDefect.defectId = :defIdLink) ");
		queryBuffer.append(" or (d.defect.defectId = :defIdLink and d.associatedDefect.defectId = :defId)) ");
		queryBuffer.append("and d.defect.project.id = :projectId and d.associatedDefect.project.id = :projectId ");
		Query query = session.createQuery(queryBuffer.toString());
			query.setParameter("defId",defectId);
			query.setParameter("defIdLink",defectIdLink);
			query.setParameter("projectId",projectId);
			query.setParameter("type",type);
			return (DefectLinkage)query.uniqueResult();
		}
	
	/**
	 * This method deletes the rows from defect2step_execution table
	 * as specified for the corresponding test execution id and test
	 * defect id 
	 * @param session
	 * @param defectLinkIdCSV
	 * @param testExecutionId
	 * @throws HibernateException
	 * @throws SQLException
	 */
	public static void deleteDefect2StepExecution(Session session,	String defectLinkIdCSV, Long testExecutionId)
	throws HibernateException,SQLException
	{
		if(defectLinkIdCSV!=null)
  		  	StestUtilities.convertToLong(defectLinkIdCSV);
		// The CSV is written into the IN list as given, e.g. "3,7" gives IN (3,7). Only the step
		// execution id is bound. A null CSV gives IN (null), which matches no rows.
		Query query = session.createSQLQuery(" delete from defect2step_execution where defect_fk IN ("+defectLinkIdCSV+") and step_execution_fk =? ");
		query.setParameter(0,testExecutionId);		
		query.executeUpdate();
	}
	
	/**
	 * This method deletes the rows from defect2step_execution table
	 * as specified for corresponding defect id
	 * @param session
	 * @param defectLinkId
	 * @throws HibernateException
	 * @throws SQLException
	 */
	
	public static void deleteDefect2StepLinksOnDefectId(Session session, Long defectLinkId)
	throws HibernateException,SQLException
	{
		// Removes every step-execution link of the defect, whatever the execution.
		Query query = session.createSQLQuery(" delete from defect2step_execution where defect_fk = "+defectLinkId);
			query.executeUpdate();
	}
			
	/**
	 * Counts the links in which the defect having the provided primary key
	 * is the associated defect.
	 */
	public static Long countOfDefectToDefectLink(Session session, Long defectPk)
	throws HibernateException {
		// Counts only links where this defect is the associated side. Links where it is the main
		// defect are not counted.
		Query query = session.createSQLQuery("select count(id) from defect_linkage "
				+ "where associated_defect_fk = :defectPk ");
		query.setParameter("defectPk", defectPk);
		// A count query always yields one row, so uniqueResult is never null and a defect with no
		// such links gives 0.
		return new Long(query.uniqueResult().toString());
	}
}
