/*
 * Creates and reads team-user-sprint capacity records. create builds a new object with only its
 * capacity set and does not touch any session. findByPrimaryKey loads one record by id through the
 * given Hibernate session. The two query methods run native SQL against team2app_user_phase,
 * filtered by sprint and team. Every method except create needs an open session from the caller.
 */
package com.tcs.stest.alm.entity.rplan;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Component Design Template: Business Object Factory 
 */
public abstract class Team2AppUserPhaseFactory {

	/**
	 * Create an instance of Business Object.
	 * 
	 * @param capacity a required scalar property 
	 * @return a new instance of the <code>Team2AppUserPhase</code>
	 */							 
	public static Team2AppUserPhase create(Long capacity) {
		Team2AppUserPhase object = new Team2AppUserPhaseImpl();
		object.setCapacity(capacity);
		return object;
	}	

	public static Team2AppUserPhase findByPrimaryKey(Session session, Long id) 
	throws HibernateException {
		Team2AppUserPhase object;
		object = (Team2AppUserPhase)session.load(Team2AppUserPhaseImpl.class, id);
		return object;
	}

	/**
	 * Returns raw [id, capacity] rows for one sprint, team and user, and one element for each
	 * matching row.
	 */
	public static List getIdAndUserCapacity(Session session, Long sprintId,
			Long teamId, Long userId) throws HibernateException {
		StringBuffer queryBuffer=new StringBuffer();
		queryBuffer.append("SELECT t2ap.id,t2ap.capacity ");
		queryBuffer.append("FROM team2app_user_phase t2ap ");
		queryBuffer.append("where t2ap.phase_fk=:sprintId and t2ap.team_fk =:teamId and t2ap.app_user_fk =:userId ");
		Query query=session.createSQLQuery(queryBuffer.toString());	
		query.setParameter("sprintId", sprintId);
		query.setParameter("teamId", teamId);		
		query.setParameter("userId", userId);
		
		return query.list();		
	}

	public static HashMap<Long, Integer> getUserCapacityByTeamIdSprintIdAndUserIdSet(Session session, 
			Long sprintId,Long teamId, Set userIdSet) throws HibernateException {
		HashMap<Long, Integer> userPkToCapacityMap=new HashMap<Long,Integer>();
		StringBuffer queryBuffer=new StringBuffer();
		queryBuffer.append("SELECT t2ap.app_user_fk,t2ap.capacity ");
		queryBuffer.append("FROM team2app_user_phase t2ap ");
		queryBuffer.append("where t2ap.phase_fk=:sprintId and t2ap.team_fk =:teamId and t2ap.app_user_fk in (:userIdSet) ");
		Query query=session.createSQLQuery(queryBuffer.toString());	
		query.setParameter("sprintId", sprintId);
		query.setParameter("teamId", teamId);		
		query.setParameterList("userIdSet", userIdSet);
		
		List result=query.list();
		if(result!=null && !result.isEmpty()){
			for(Object obj:result){
				Object[] row=(Object[]) obj;
				// Values are converted through toString, so any numeric type the driver returns
				// will parse. A null capacity becomes 0, and a later row for the same user
				// replaces an earlier one. For example, rows (7, 40) and (9, null) give {7=40,
				// 9=0}.
				Long userPk= row[0]!=null? Long.parseLong(row[0].toString()):null;
				Integer capacity= row[1]!=null? Integer.parseInt(row[1].toString()):0;
				userPkToCapacityMap.put(userPk, capacity);				
			}	
		}				
		return userPkToCapacityMap;		
	}	
	
}
