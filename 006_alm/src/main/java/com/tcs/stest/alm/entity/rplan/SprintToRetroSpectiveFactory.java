/*
 * Builds sprint retrospective entities, reads and updates retrospective rows keyed by sprint id,
 * and runs a native update that detaches backlog items from a sprint. The writes are native SQL
 * statements that bypass the session cache, so entities already loaded in the same session keep
 * their old values.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.base.entity.AppUser;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class SprintToRetroSpectiveFactory
{
	public static SprintToRetrospective create(Timestamp createdOn,Long sprint_fk, Timestamp lastUpdatedOn, String whatWentWell, String toImprove,
			AppUser createdBy, AppUser lastUpdatedBy)
	{
		SprintToRetrospective object = new SprintToRetrospectiveImpl();
		object.setCreatedOn(createdOn);
		object.setSprint_fk(sprint_fk);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setWhatWentWell(whatWentWell);
		object.setToImprove(toImprove);
		object.setCreatedBy(createdBy);
		object.setLastUpdatedBy(lastUpdatedBy);
		return object;
	}
	
	/**
	 * Writes no retrospective data: it sets backlog.sprint_fk to null on every backlog row that
	 * points at phaseId.
	 */
	public static void saveRetrospectiveNotes(Session session,Long phaseId)
	throws HibernateException
	{
		
		Query query = session.createSQLQuery("UPDATE backlog SET sprint_fk = null where sprint_fk = :phaseId ");
		query.setParameter("phaseId", phaseId);
		query.executeUpdate();
		
	}
	public static List getValueBySprintKey(Session session,Long sprint_fk)
	throws HibernateException
	{
		// The path a.customfields.id is an implicit inner join, so a retrospective with no custom
		// fields row is left out of the result.
		Query query = session.createQuery("select a.id,a.whatWentWell,a.toImprove,a.retroSpectiveDate,a.customfields.id from com.tcs.stest.alm.entity.rplan.SprintToRetrospective a where a.sprint_fk = :phaseId ");
	    query.setParameter("phaseId",sprint_fk);
		List list = query.list();
		return list;
		
	}
	/**
	 * Returns the number of updated rows; 0 means the sprint has no retrospective row, and nothing
	 * is inserted here.
	 */
	public static int updateRetrospectiveNotes(Session session,Long sprint_fk, String whatWentWell, String toImprove,
			Timestamp retroSpectiveDate,Timestamp lastUpdatedOn, Long userPK)
	throws HibernateException
	{
		Query query = session.createSQLQuery("UPDATE sprint_to_retrospective SET what_went_well = :whatWentWell,to_improve = :toImprove,retrospective_date=:retroSpectiveDate,last_updated_by_fk = :userPK,last_updated_on = :lastUpdatedOn where sprint_fk = :phaseId ");
       	query.setParameter("phaseId",sprint_fk);
    	query.setParameter("whatWentWell", whatWentWell);
		query.setParameter("toImprove", toImprove);
		query.setParameter("lastUpdatedOn", lastUpdatedOn);
		query.setParameter("userPK",userPK);
		query.setParameter("retroSpectiveDate", retroSpectiveDate);
		int returnValue = query.executeUpdate();
		return returnValue;
		
	}
	public static SprintToRetrospective findByPrimaryKey(Session session, Long id) throws HibernateException
	{
		SprintToRetrospective object = (SprintToRetrospective) session.load(SprintToRetrospectiveImpl.class, id);
		return object;
	}
	
	public static SprintToRetrospective findBySprintFk(Session session, Long sprintFk) throws HibernateException
	{
		Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.SprintToRetrospective as str where str.sprint_fk = :sprintFk");
		query.setParameter("sprintFk", sprintFk);
		
		// Returns null when the sprint has no retrospective and throws NonUniqueResultException
		// when it has more than one.
		return (SprintToRetrospective) query.uniqueResult();
	}
	
}
