/*
 * Manages which users are assigned to test steps within a set-to-case map, stored in
 * step_to_user_map, where a null step marks an assignment at map level. The two find...ToBe...
 * methods take the wanted assignees as a comma-separated id string and compare it with the stored
 * rows: one returns ids to add and the other ids to remove, so the table can be brought in line
 * with two queries. The other methods read assignments or bulk-delete every row of a map.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.util.StestUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class StepToUserMapFactory
{
	public static StepToUserMap create()
	{
		StepToUserMap object = new StepToUserMapImpl();
		return object;
	}

	/**
	 * Returns a possibly lazy proxy, and a missing id fails only when the proxy is first used.
	 */
	public static StepToUserMap findByPrimaryKey(Session session, Long id) throws HibernateException
	{
		StepToUserMap object = (StepToUserMap) session.load(StepToUserMapImpl.class, id);
		return object;
	}
	
	/**
	 * A null stepId matches no row here, so map-level assignments are not found. uniqueResult
	 * returns null when nothing matches and throws when the pair has more than one row.
	 */
	public static StepToUserMap findStepToUserMap(Session session, Long stepId, Long mapId) 
	{
		
		Query query = session.createQuery( "from  com.tcs.stest.alm.entity.rplan.StepToUserMap map " +
				"where map.teststep.id = :stepId " +
				"and map.setToCaseMap.id = :mapId ");
		query.setParameter("stepId", stepId);
		query.setParameter("mapId", mapId);
		
		return (StepToUserMap)query.uniqueResult();
	}
	
	/**
	 * HQL bulk delete of every assignment under the map, step-level and map-level alike. It
	 * bypasses the session, so StepToUserMap objects already loaded stay in memory.
	 */
	public static void deleteResponsibleTesters(Session session, Long setToCaseMapId) 
	throws SQLException{
		
		Query query = session.createQuery( "delete from  com.tcs.stest.alm.entity.rplan.StepToUserMap map " +
						"where  map.setToCaseMap.id = :setToCaseMapId ");

		query.setParameter("setToCaseMapId", setToCaseMapId);
		query.executeUpdate();
		
	}
	/**
	 * Returns the ids in assignedUserIds that are not yet mapped to this step and map. A null
	 * stepId stands for mappings at map level with no step. A null list yields IN (null), so the
	 * result is empty.
	 */
	public static List findUsersToBeInserted(Session session, Long stepId, Long mapId, String assignedUserIds)
	{
		Query query = null;
		
		if(assignedUserIds != null)
		{
			StestUtilities.convertToLong(assignedUserIds);
		}
		
		
		// An empty string takes the same path as null. Example: ids "3,7" with user 7 already
		// mapped to this step and map returns [3].
		String assignedUserFilter = (assignedUserIds != null && !assignedUserIds.equalsIgnoreCase("")) ? ":assignedUserIds" : "null";
		
		if(stepId != null)
		{
  	    query = session.createSQLQuery("select appuser.id from app_user appuser " +
  	            "where appuser.id in ("+assignedUserFilter+") " +	  	    		
				"and appuser.id not in(select map.assigned_to_fk from step_to_user_map map  " +
  	    		"where map.assigned_to_fk  in("+assignedUserFilter+") " +
  	    		"and map.teststep_fk = :stepId " +
  	    		"and map.set_to_case_map_fk = :mapId ) ");
		query.setParameter("stepId",stepId);
		}
		else
		{
			query = session.createSQLQuery("select appuser.id from app_user appuser " +
		  	         "where appuser.id in ("+assignedUserFilter+") " +	  	    		
						"and appuser.id not in(select map.assigned_to_fk from step_to_user_map map  " +
		  	    		"where map.assigned_to_fk  in("+assignedUserFilter+") " +
		  	    		"and map.teststep_fk is null " +
		  	    		"and map.set_to_case_map_fk = :mapId ) ");
		}
		if(assignedUserIds != null && !assignedUserIds.equalsIgnoreCase(""))
		{
			query.setParameterList("assignedUserIds", toLongList(assignedUserIds));
		}
		query.setParameter("mapId",mapId);
		
		return query.list();
	}
	
	/**
	 * Returns users mapped to this step and map who are missing from assignedUserIds. An empty
	 * string means every mapped user is returned. A null assignedUserIds throws
	 * NullPointerException at equalsIgnoreCase.
	 */
	public  static List findUsersToBeDeleted(Session session, Long stepId, Long mapId, String assignedUserIds)
	{
		Query query = null;
		
		if(assignedUserIds != null)
		{
			StestUtilities.convertToLong(assignedUserIds);
		}
		
		// Example: stored users 3, 7 and 9 for the step, with ids "3,7", gives [9]; with ids "" it
		// gives [3, 7, 9].
		if(stepId == null)
		{
			if (!assignedUserIds.equalsIgnoreCase(""))
			{
	  	     query = session.createSQLQuery("select map.assigned_to_fk from step_to_user_map map  " +
  	    		"where map.assigned_to_fk  not in(:assignedUserIds) " +
				"and map.teststep_fk is null " +
	    		"and map.set_to_case_map_fk = :mapId ");
	  	     query.setParameterList("assignedUserIds", toLongList(assignedUserIds));
			}
			else
			{
				query = session.createSQLQuery("select map.assigned_to_fk from step_to_user_map map  " +
						"where map.teststep_fk is null " +
						"and map.set_to_case_map_fk = :mapId ");
			}
			
		}
		else
		{
			if (!assignedUserIds.equalsIgnoreCase(""))
			{
			 query = session.createSQLQuery("select map.assigned_to_fk from step_to_user_map map  " +
					 "where map.assigned_to_fk  not in(:assignedUserIds) " +
					 "and map.teststep_fk = :stepId " +
					 "and map.set_to_case_map_fk = :mapId ");
			 query.setParameterList("assignedUserIds", toLongList(assignedUserIds));
			}
			else
			{
				query = session.createSQLQuery("select map.assigned_to_fk from step_to_user_map map  " +
						 "where map.teststep_fk = :stepId " +
						 "and map.set_to_case_map_fk = :mapId ");
			}
			
			// stepId is bound only in this branch because the map-level queries test teststep_fk
			// is null and never name the parameter.
			query.setParameter("stepId",stepId);
		}
		
		query.setParameter("mapId",mapId);
		return query.list();
	}

	/**
	 * The left outer join keeps an assignment row with no appuser, which yields a null id. A null
	 * stepId matches no row.
	 */
	public static List findUsersStepToUserMap(Session session, Long stepId, Long mapId) 
	{
		
		Query query = session.createQuery( "select user.id from  com.tcs.stest.alm.entity.rplan.StepToUserMap map " +
				"left outer join map.appuser user " +
				"where map.teststep.id = :stepId " +
				"and map.setToCaseMap.id = :mapId ");
		query.setParameter("stepId", stepId);
		query.setParameter("mapId", mapId);
		
		return query.list();
	}
	/**
	 * Runs the same HQL bulk delete as deleteResponsibleTesters, with the same session-cache
	 * effect.
	 */
	public static void deleteStepToUserMapOfSTCM(Session session, Long setToCaseMapId) 
	throws SQLException{
		
		Query query = session.createQuery( "delete from  com.tcs.stest.alm.entity.rplan.StepToUserMap map " +
						"where  map.setToCaseMap.id = :setToCaseMapId ");

		query.setParameter("setToCaseMapId", setToCaseMapId);
		query.executeUpdate();
		
	}
	
	/**
	 * Each row is (user id, label), with the label built as "name (user_id)" by SQL string
	 * concatenation. When stepId is null, the step join and the step filter are both left out, so
	 * assignments for every step in the map and the map-level ones are all returned. The two
	 * stepId checks must stay matched, because the step filter refers to the alias that only the
	 * join declares.
	 */
	public static Collection findAssignedUsers(Session session,Long stepId, Long mapId) 
	{
		StringBuffer qryStr = new StringBuffer();
			qryStr.append("select auser.id, auser.name||' ('||auser.user_id||')' from step_to_user_map map ");
			qryStr.append("join app_user auser on auser.id = map.assigned_to_fk ");
			qryStr.append("join set_to_case_map smap on smap.id = map.set_to_case_map_fk ");
			if(stepId!=null){
				qryStr.append(" join test_step step on step.id = map.teststep_fk ");				
			}
			qryStr.append(" where smap.id = :mapId ");
			if(stepId!=null){
				qryStr.append(" and step.id = :stepId ");				
			}
			
		Query query = session.createSQLQuery(qryStr.toString());
		if(stepId!=null)
			query.setParameter("stepId", stepId);
		query.setParameter("mapId", mapId);		
		
		return query.list();
	}
	
	/**
	 * Matches the step by its stepNo within the map instead of by id, and returns the assigned
	 * user ids.
	 */
	public static List findAssignedUsersByStepNoAndSetToCaseMap(Session session,Long mapId, int stepNo) 
	{
		Query query = session.createQuery(" select stum.assignedTo.id from com.tcs.stest.alm.entity.rplan.StepToUserMap stum join stum.teststep ts where stum.setToCaseMap.id = :mapId and ts.stepNo = :stepNo ");
		query.setParameter("mapId",mapId);
		query.setParameter("stepNo", stepNo);
		List list = query.list();
		return list;
	}
	
	/**
	 * Deletes STCM to user mapping
	 */
	public static void deleteStepToUserMapBySetToCaseMap(Session session, Long setToCaseMapId) 
			throws HibernateException, SQLException
			{
				// Native SQL counterpart of the HQL deletes above; it removes every row of the
				// map.
				Query query = session.createSQLQuery( "delete from step_to_user_map where set_to_case_map_fk = :setToCaseMapId");
				query.setParameter("setToCaseMapId", setToCaseMapId);
				query.executeUpdate();
				
			}

	/**
	 * Parses like toLongList in SdlcPhaseFactory: split on commas, trim, then Long.valueOf, so an
	 * empty part throws NumberFormatException.
	 */
	private static List<Long> toLongList(String ids)
	{
		List<Long> values = new ArrayList<Long>();
		for (String id : ids.split(","))
		{
			values.add(Long.valueOf(id.trim()));
		}
		return values;
	}
}
