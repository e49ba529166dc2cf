/*
 * Creates and loads team-to-release/phase mapping objects and runs lookups over the
 * team2release_phase table, mostly with native SQL and partly with HQL over the Team and
 * Team2ReleasePhase entities. Every query method takes an open Hibernate session from the caller,
 * binds its ids as named parameters and returns the raw list. Native queries therefore yield
 * Object[] rows whose column order comes from the SELECT text. Some lookups drop teams whose
 * delete flag is set and others keep them, so the team set a caller gets depends on the method
 * used.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.util.StestLogger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class Team2ReleasePhaseFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(Team2ReleasePhaseFactory.class.getName());	

	/**
	 * Create an instance of Business Object.
	 * 
	 * @param velocity
	 *            a required scalar property
	 * @return a new instance of the <code>Team2ReleasePhase</code>
	 */
	public static Team2ReleasePhase create(Integer velocity) {
		// Only velocity is set, and the object is not handed to any session here.
		Team2ReleasePhase object = new Team2ReleasePhaseImpl();
		object.setVelocity(velocity);
		return object;
	}

	public static Team2ReleasePhase findByPrimaryKey(Session session,
			Long id) throws HibernateException {
		Team2ReleasePhase object;
		// Hibernate's load may return a proxy, so a missing id surfaces when the object is first
		// used rather than at this call.
		object = (Team2ReleasePhase) session
				.load(Team2ReleasePhaseImpl.class, id);
		return object;
	}
	
	public static List getTeamDetailsByReleaseIdSet(Session session, HashSet<Long> releaseIdSet){
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		// Each row is [releaseId, teamId, teamName, isProjectTeam], with only teams not flagged
		// deleted, ordered by team name. A team mapped to several releases in the set appears once
		// per release.
		queryBuffer.append("t2rp.release_fk AS releaseId, t.id AS teamId, t.name AS teamName, t.is_project_team AS isProjectTeam ");
		queryBuffer.append("FROM team2release_phase t2rp ");
		queryBuffer.append("JOIN team t ON t.id = t2rp.team_fk ");
		queryBuffer.append("WHERE ");
		queryBuffer.append("t2rp.release_fk IN (:releaseIdSet) ");
		queryBuffer.append("AND t.delete_flag IS FALSE order by t.name asc ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("releaseIdSet", releaseIdSet);
		return query.list();
	}
	
	/**
	 * Without a phase id set, the details of all teams are returned.
	 */
	public static List getTeamDetailsByPhaseIdSet(Session session, HashSet<Long> phaseIdSet){
		StringBuffer queryBuffer = new StringBuffer();
		LOGGER.debug("phase Pk set : "+ phaseIdSet);
		queryBuffer.append("SELECT ");
		queryBuffer.append("t2rp.phase_fk AS phaseId, t.id AS teamId, t.name AS teamName, t.is_project_team AS isProjectTeam ");
		queryBuffer.append("FROM team2release_phase t2rp ");
		queryBuffer.append("JOIN team t ON t.id = t2rp.team_fk ");
		queryBuffer.append("WHERE ");
		// The same condition decides whether the IN clause is written and whether its parameter is
		// bound, so the two checks must stay identical. With a null or empty set, the WHERE holds
		// only the delete-flag test, and the trailing AND joins the filter to that test.
		if(phaseIdSet!=null && !phaseIdSet.isEmpty()){
			queryBuffer.append("t2rp.phase_fk IN (:phaseIdSet) AND  ");
		}
		queryBuffer.append("t.delete_flag IS FALSE order by t.name asc ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		if(phaseIdSet!=null && !phaseIdSet.isEmpty()){
			query.setParameterList("phaseIdSet", phaseIdSet);
		}
		
		return query.list();
	}

	public static List<Team> getTeamsByTeamIdSet(Session session, HashSet<Long> teams) {
		StringBuffer queryBuffer = new StringBuffer();
		// HQL over the Team entity. Unlike the native team lookups above, deleted teams are not
		// filtered out.
		queryBuffer.append("SELECT t FROM com.tcs.stest.base.entity.Team t where t.id IN (:teamSet) ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameterList("teamSet", teams);
		List<Team> teamsInfo = query.list();
		return teamsInfo;
	}

	public static List<Team> getTeamsByTeamIdSetByProjectId(Session session, Set<String> teamList, Long projectId) {
		StringBuffer queryBuffer = new StringBuffer();
		// Matches teams by name within one project and skips deleted ones, so a name from another
		// project or of a deleted team yields no entity.
		queryBuffer.append("SELECT t FROM com.tcs.stest.base.entity.Team t where t.name IN (:teamList) AND t.project.id =:projectId AND t.deleteFlag IS FALSE ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameterList("teamList", teamList);
		query.setParameter("projectId", projectId);
		List<Team> teamsInfo = query.list();
		return teamsInfo;
	}


	public static List getTeamsBySprintId(Session session,
			Long sprintId) throws HibernateException {
		StringBuffer queryBuffer=new StringBuffer();
		// Rows are [teamId, teamName] for every team mapped to the sprint, with no delete-flag
		// filter.
		queryBuffer.append("select t.id,t.name from team2release_phase  t2r ");
		queryBuffer.append("join team t on t.id = t2r.team_fk ");
		queryBuffer.append("where phase_fk =:sprintId ");
		Query query=session.createSQLQuery(queryBuffer.toString());	
		query.setParameter("sprintId", sprintId);
		return query.list();
	}


	public static Long getWorkspaceTeamForProject(Session session,
			Long projectId) throws HibernateException {
		
		StringBuffer queryBuffer=new StringBuffer();
		queryBuffer.append("SELECT team.id FROM Team team ");
		queryBuffer.append("WHERE team.project_fk =:projectId ");
		queryBuffer.append("AND team.is_project_team IS TRUE ");
		// uniqueResult expects at most one project team per project. The id is turned into a Long
		// through its string form, whatever numeric type the driver returns.
		Query query=session.createSQLQuery(queryBuffer.toString());	
		query.setParameter("projectId", projectId);
		return new Long(query.uniqueResult().toString());
		
	}
	
	
	/**
	 * Get team ids mapped to a release.
	 * 
	 * @param session
	 * @param releaseId
	 * @return
	 * @throws HibernateException
	 */
	public static List getTeamIdsForRelease(Session session, Long releaseId) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		// Yields only the team_fk column, one element per mapping row, so duplicates are kept.
		queryBuffer.append("SELECT t2rp.team_fk FROM Team2Release_Phase t2rp ");
		queryBuffer.append("WHERE t2rp.release_fk = :releaseId ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);
		return query.list();
		
	}
	

	/**
	 * Get team ids mapped to a phase.
	 * 
	 * @param session
	 * @param phaseId
	 * @return
	 * @throws HibernateException
	 */
	public static List getTeamIdsForPhase(Session session, Long phaseId) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT t2rp.team_fk FROM Team2Release_Phase t2rp ");
		// Same shape as the release lookup above, but filtered on phase_fk.
		queryBuffer.append("WHERE t2rp.phase_fk = :phaseId ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("phaseId", phaseId);
		return query.list();
		
	}

	/**
	 * This method fetches the teams mapped to a release id.
	 * 
	 * @param session
	 * @param releaseId
	 * @return
	 * @throws HibernateException
	 */
	public static List getTeamsByReleaseId(Session session, Long releaseId) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		// Selects the Team entity of each mapping. The inner joins drop mappings that have no team
		// or no release, and a team mapped more than once is returned once per mapping.
		queryBuffer.append("select t from com.tcs.stest.alm.entity.rplan.Team2ReleasePhase as t2r join t2r.team as t join t2r.release as release where t2r.release.id = :releaseId");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);
		return query.list();
		
	}
	
	/**
	 * This method fetches the teams mapped to a phase id.
	 * 
	 * @param session
	 * @param phaseId
	 * @return
	 * @throws HibernateException
	 */
	public static List getTeamsEntityByPhaseId(Session session, Long phaseId) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		// Phase counterpart of the release query. Mappings without a phase are dropped by the
		// inner join.
		queryBuffer.append("select t from com.tcs.stest.alm.entity.rplan.Team2ReleasePhase as t2r join t2r.team as t join t2r.phase as phase where t2r.phase.id = :phaseId");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("phaseId", phaseId);
		return query.list();
		
	}

	
	public static List getTeamIdsByReleaseId(Session session, Long releaseId) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		// Same column and filter as getTeamIdsForRelease.
		queryBuffer.append("select team_fk from team2Release_phase t2rp where t2rp.release_fk = :releaseId");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);
		return query.list();
		
	}
	
	/**
	 * Get a consolidated list of the Teams and the Sprints associated with them.
	 * 
	 * @param session
	 * @param releaseId
	 * @param teamList
	 * @return
	 * @throws HibernateException
	 */
	public static List getSprintsUnderReleaseByTeamId(Session session,
			Long releaseId, List teamList) throws HibernateException {

		Query query = null;
		StringBuffer queryBuffer = new StringBuffer();
		
		// Rows are [phaseId, phaseName, teamName]. Although the joins are outer, the team_fk IN
		// filter keeps only phases mapped to one of the listed teams. IS NOT TRUE keeps phases
		// whose delete flag is false or null.
		queryBuffer.append(" SELECT p.id, p.name AS phaseName , t.name As teamName from phase p   ");
		queryBuffer.append(" LEFT OUTER JOIN team2Release_Phase t2R ON t2r.phase_fk = p.id  ");
		queryBuffer.append(" LEFT OUTER JOIN team t ON t.id = t2r.team_fk  ");
		queryBuffer.append(" where t2R.team_fk IN (:teamList) AND p.release_fk = (:releaseId) and p.delete_flag IS NOT TRUE ");
		
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("teamList", teamList);
		query.setParameter("releaseId", releaseId);
		return query.list();
	}
	
	public static Long getTeam2ReleasePhaseIdByTeamId(Session session,Long teamId) throws HibernateException {
	 Long team2ReleasePhaseId=null;
	 StringBuffer queryBuffer = new StringBuffer();
	 queryBuffer.append("SELECT t2rp.id FROM team2Release_Phase t2rp ");
	 queryBuffer.append("WHERE t2rp.team_fk =:teamId ");
	 Query query = session.createSQLQuery(queryBuffer.toString());
	 query.setParameter("teamId", teamId);
	 // uniqueResult expects at most one mapping row for the team. The value goes through its
	 // string form so that any numeric type parses.
	 String team2ReleasePhaseIdStr=String.valueOf(query.uniqueResult());
	 LOGGER.debug("team2ReleasePhaseIdStr"+team2ReleasePhaseIdStr);
	 // String.valueOf turns a missing result into "null"
	 if(team2ReleasePhaseIdStr!=null){
		 if(!team2ReleasePhaseIdStr.equals("null")){
			 // For example, a result of 42 becomes "42" and then 42L. When there is no row, the
			 // method returns null.
			 team2ReleasePhaseId=Long.valueOf(team2ReleasePhaseIdStr);	 
		 }	 
	 }	
	 return team2ReleasePhaseId;
	}
} // end of Team2ReleasePhaseFactory
