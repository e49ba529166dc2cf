/*
 * Static data-access helpers for teams, run against a Hibernate Session that the caller opens and
 * owns: create builds an unsaved Team, HQL queries return mapped Team entities, and native SQL
 * queries return raw id/name rows, ids or counts. The count methods count a team's live releases,
 * sprints, dependencies, backlog items, documents, folders, requirements, test cases, test sets
 * and defects, scoped to a project where one is passed. Two methods write:
 * updateAllTeamsStatusOfProject sets the delete flag of all of a project's teams in one JDBC
 * update, and removeTeam2ReleasePhaseById deletes one team2Release_Phase link row. No method here
 * commits, so transaction handling stays with the caller.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Abstract so that it is not instantiated; every member is static.
 */
public abstract class TeamFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(TeamFactory.class.getName());
    /**
     * Fills a new TeamImpl from the arguments without touching a session, so the result stays
     * transient until the caller saves it; the id and the project link are left unset here.
     */
    public static Team create(boolean isProjectTeam, boolean deleteFlag, Timestamp lastModifiedOn, Timestamp createdOn, String description, String name) {
        Team object = new TeamImpl();
        object.setIsProjectTeam(isProjectTeam);
        object.setDeleteFlag(deleteFlag);
        object.setLastModifiedOn(lastModifiedOn);
        object.setCreatedOn(createdOn);
        object.setDescription(description);
        object.setName(name);
        return object;
    }

    /**
     * session.load may hand back an uninitialised proxy without reading the database, so a missing
     * id surfaces as an ObjectNotFoundException when the proxy is first used, not as a null
     * returned here.
     */
    public static Team findByPrimaryKey(Session session, Long id) throws HibernateException {
        Team object = (Team) session.load(TeamImpl.class, id);
        return object;
    }
    /**
     * Returns every team of the project, deleted ones included, ordered by id; an unknown project
     * gives an empty list.
     */
    public static List getTeamsByProject(Session session, Long projectId) throws HibernateException {
            Query query = session.createQuery(" from com.tcs.stest.base.entity.Team tm " +
            " where tm.project.id = :projectId order by tm.id");
            query.setParameter("projectId", projectId);
            return query.list();
    }


    /**
     * Fetches the teams of a project that are not deleted, ordered by name.
     */
    public static List getActiveTeamsByProject(Session session, Long projectId) throws HibernateException {
        Query query = session.createQuery(" from com.tcs.stest.base.entity.Team tm " + " where tm.project.id = :projectId and tm.deleteFlag = false order by tm.name");
        query.setParameter("projectId", projectId);
        return query.list();
    }

    /**
     * Projection query: each list element is an Object[] of {id, name}, not a Team, for the
     * non-deleted teams ordered by id.
     */
    public static List getActiveTeamsIdAndNameByProject(Session session, Long projectId) throws HibernateException {
        Query query = session.createQuery("select tm.id, tm.name from com.tcs.stest.base.entity.Team tm " + " where tm.project.id = :projectId and tm.deleteFlag = false order by tm.id");
        query.setParameter("projectId", projectId);
        return query.list();
    }

    /**
     * The project team is the non-deleted one with isProjectTeam set. uniqueResult gives null when
     * there is none and throws NonUniqueResultException when more than one matches, so a project
     * is expected to have at most one.
     */
    public static Team getDefaultTeamForProject(Session session, Long projectId) throws HibernateException {
        Query query = session.createQuery("from com.tcs.stest.base.entity.Team tm where tm.project.id = :projectId and tm.deleteFlag = false" + " and  tm.isProjectTeam = true  ");
        query.setParameter("projectId", projectId);
        LOGGER.debug(query.getQueryString());
        return (Team) query.uniqueResult();
    }
    /**
     * Same id/name rows as getActiveTeamsIdAndNameByProject, but deleted teams are included and
     * there is no ORDER BY, so row order is whatever the database returns.
     */
    public static List getTeamsByProjectForBukUpload(Session session, Long projectId) throws HibernateException {
        Query query = session.createQuery("select tm.id, tm.name from com.tcs.stest.base.entity.Team tm "+
        " where tm.project.id = :projectId ");
        query.setParameter("projectId", projectId);
        return query.list();
    }
    
    /**
     * Native SQL on the team table: setParameterList expands the set into the IN list with one
     * bind value per id, and each row comes back as Object[] {id, name} ordered by id.
     */
    public static List getTeamNamesByTeamIdSet(Session session, HashSet<Long> teams) {
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("SELECT t.id ,t.name from team t where t.id IN (:teamSet)  order by t.id");
    	Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameterList("teamSet", teams);
        return query.list();
    }

    /**
     * Returns null when no team in the project has exactly that name; deleted teams are not
     * filtered out, and two matching rows make uniqueResult throw.
     */
    public static Long getTeamIdByTeamNameAndProject(Session session, Long projectId,String teamName) {
    	Long teamId = null;
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("SELECT t.id from team t where t.project_fk=:project_fk and t.name=:name");
    	Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("name", teamName);
    	query.setParameter("project_fk", projectId);
    	// String.valueOf turns a null result into the text "null", which the check below treats as
    	// no match; any numeric type the driver returns parses through Long.valueOf, e.g. 42
    	// becomes 42L.
    	String teamIdStr = String.valueOf(query.uniqueResult());
    	LOGGER.debug("teamIdStr" + teamIdStr);
    	if(teamIdStr != null && !teamIdStr.equals("null"))
    	{
    		teamId =Long.valueOf(teamIdStr);
    	}
        return teamId;
    }
    
    /**
     * Returns null for an unknown id; the cast expects the name column to come back as a String.
     */
    public static String getNameByPrimaryKey(Session session, Long teamId) {
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("SELECT t.name from team t where t.id=:teamId");
    	Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("teamId", teamId);
    	return (String)query.uniqueResult();
    }
    
    /**
     * HQL form of the name lookup that returns the mapped Team rather than its id; deleted teams
     * match too, and a duplicate name within the project makes uniqueResult throw.
     */
    public static Team getTeamByProjectAndTeamName(Session session, Long projectId,String teamName) {
    	Query query = session.createQuery("FROM com.tcs.stest.base.entity.Team tm "+
    	                                  " WHERE tm.project.id = :projectId AND tm.name = :name");
    	query.setParameter("name", teamName);
    	query.setParameter("projectId", projectId);
    	Object teamObj = query.uniqueResult();
    	Team team = teamObj != null ? (Team)teamObj : null;
        return team;
    }
    
    /**
     * Works like getTeamIdByTeamNameAndProject but finds the project by name through a join, so
     * two projects sharing a name can yield more than one row and make uniqueResult throw.
     */
    public static Long getTeamIdByTeamNameAndProjectName(Session session, String projectName,String teamName) {
    	Long teamId = null;
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("SELECT t.id from team t join project p on t.project_fk = p.id where p.name=:project_name and t.name=:name");
    	Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("name", teamName);
    	query.setParameter("project_name", projectName);
    	String teamIdStr = String.valueOf(query.uniqueResult());
    	LOGGER.debug("teamIdStr" + teamIdStr);
    	if(teamIdStr != null && !teamIdStr.equals("null"))
    	{
    		teamId =Long.valueOf(teamIdStr);
    	}
        return teamId;
    }


    /**
     * Sets delete_flag to status for every team of the project, already-deleted ones included, so
     * true soft-deletes them all and false restores them all. The arguments reach the anonymous
     * CustomWork through a GenericVO and are read back with getGenericVO().
     */
    public static void updateAllTeamsStatusOfProject(Session session,final boolean status,final Long projectId) throws HibernateException, SQLException {
        final GenericVO commonVO = new GenericVO();
        commonVO.setLong1(projectId);
        commonVO.setBoolean1(status);
        // doWork runs the update on the session's own JDBC connection within its current
        // transaction; Team objects already loaded in this session keep their old deleteFlag until
        // they are refreshed.
        session.doWork(new CustomWork(commonVO){
            @Override
            public void execute(Connection conn) throws SQLException {
            	Statement st = null;
                PreparedStatement ps = null;
                Long empty = null;
                try{
                	st =conn.createStatement();
                	StringBuffer queryBuffer = new StringBuffer("UPDATE team SET delete_flag = ? ");
                	queryBuffer.append(" WHERE project_fk = ?");
                	ps = conn.prepareStatement(queryBuffer.toString());
                	ps.setBoolean(1, getGenericVO().getBoolean1());
                	ps.setLong(2, getGenericVO().getLong1());
                	ps.executeUpdate();
                }finally{
                	if (ps != null) {ps.close();}	
                	if (st != null) {st.close();}
                }
            }
        });
    }
    
    /**
     * Counts non-deleted releases linked to the team through team2release_phase; because of the IN
     * subquery, a release linked several times is counted once. No project filter is applied.
     */
    public static Integer getActiveReleaseCountByTeamId(Session session, Long teamId) throws HibernateException {
    	LOGGER.debug("inside getActiveReleaseCountByTeamId");
    	StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT count(r.id) from RELEASE r ");
        queryBuffer.append(" WHERE r.id IN (SELECT t2r.release_fk FROM team2release_phase t2r WHERE team_fk = :teamId) ");
        queryBuffer.append(" AND r.delete_flag is false ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("teamId", teamId);
        LOGGER.debug("releaseCount"+query.uniqueResult().toString());
        // Native SQL returns the count as a driver-specific numeric type, so it is converted
        // through its string form; a count above Integer.MAX_VALUE would throw
        // NumberFormatException.
        return new Integer(query.uniqueResult().toString());
    }
    
    /**
     * Counts non-deleted phases linked to the team, each phase once however many link rows point
     * at it.
     */
    public static Integer getActiveSprintCountByTeamId(Session session, Long teamId) throws HibernateException {
    	LOGGER.debug("inside getActiveSprintCountByTeamId");
    	StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT count(p.id) FROM PHASE p ");
        queryBuffer.append(" LEFT OUTER JOIN RELEASE r ON r.id = p.release_fk ");
        // Phase ids are matched against the phase_fk column of the link table, where sprint links
        // are kept.
        queryBuffer.append(" WHERE p.id IN (SELECT t2r.phase_fk FROM team2release_phase t2r WHERE team_fk = :teamId) ");
        queryBuffer.append(" AND p.delete_flag is false ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("teamId", teamId);
        LOGGER.debug("sprintCount"+query.uniqueResult().toString());
        return new Integer(query.uniqueResult().toString());
    }
    
    /**
     * Counts live dependencies that name the team as their target; the join on team limits the
     * count to a team of the given project, so a team from another project gives 0.
     */
    public static Integer getActiveDependnecyCountByTeamId(Session session, Long teamId,Long projectId) throws HibernateException {
    	LOGGER.debug("inside getActiveDependnecyCountByTeamId");
    	
    	StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT count(dep.id) FROM dependency dep ");
        queryBuffer.append(" JOIN TEAM t ON t.id = dep.target_team_fk ");
        queryBuffer.append(" WHERE dep.target_team_fk = :teamId AND dep.delete_flag is false ");
        queryBuffer.append(" AND t.project_fk = :projectId ");
        
        
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("teamId", teamId);
        query.setParameter("projectId", projectId);
        LOGGER.debug("dependencyCount"+query.uniqueResult().toString());
        return new Integer(query.uniqueResult().toString());
    }
    
    /**
     * Here delete_flag is a character column: rows flagged 'Y' are excluded, and a NULL flag drops
     * out as well because NULL <> 'Y' is not true in SQL.
     */
    public static Integer getActiveBacklogCountByTeamId(Session session, Long teamId,Long projectId) throws HibernateException {
    	LOGGER.debug("inside getActiveBacklogCountByTeamId");
    	StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT count(b.id) FROM backlog b ");
        queryBuffer.append(" JOIN TEAM t ON t.id = b.team_fk ");
        queryBuffer.append(" WHERE b.team_fk = :teamId AND b.delete_flag <> :yesFlag ");
        queryBuffer.append(" AND t.project_fk = :projectId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("teamId", teamId);
        query.setParameter("projectId", projectId);
        query.setParameter("yesFlag", "Y");
        LOGGER.debug("backlogCount"+query.uniqueResult().toString());
        return new Integer(query.uniqueResult().toString());
    }
    
    /**
     * Same 'Y' flag rule and project join as the backlog count, over document rows.
     */
    public static Integer getActiveDocumentCountByTeamId(Session session, Long teamId,Long projectId) throws HibernateException {
    	LOGGER.debug("inside getActiveDocumentCountByTeamId");
    	StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT count(doc.id) FROM document doc ");
        queryBuffer.append(" JOIN TEAM t ON t.id = doc.team_fk ");
        queryBuffer.append(" WHERE doc.team_fk = :teamId AND doc.delete_flag <> :yesFlag ");
        queryBuffer.append(" AND t.project_fk = :projectId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("teamId", teamId);
        query.setParameter("projectId", projectId);
        query.setParameter("yesFlag", "Y");
        LOGGER.debug("documentCount"+query.uniqueResult().toString());
        return new Integer(query.uniqueResult().toString());
    }
    
    /**
     * Same 'Y' flag rule and project join as the backlog count, over document folders.
     */
    public static Integer getActiveDocumentFolderCountByTeamId(Session session, Long teamId,Long projectId) throws HibernateException {
    	LOGGER.debug("inside getActiveDocumentFolderCountByTeamId");
    	StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT count(docFolder.id) FROM documents_folder docFolder ");
        queryBuffer.append(" JOIN TEAM t ON t.id = docFolder.team_fk ");
        queryBuffer.append(" WHERE docFolder.team_fk = :teamId AND docFolder.delete_flag <> :yesFlag ");
        queryBuffer.append(" AND t.project_fk = :projectId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("teamId", teamId);
        query.setParameter("projectId", projectId);
        query.setParameter("yesFlag", "Y");
        LOGGER.debug("documentFolderCount"+query.uniqueResult().toString());
        return new Integer(query.uniqueResult().toString());
        
    }

    /**
     * Same 'Y' flag rule and project join as the backlog count, over requirements.
     */
    public static Integer getActiveRequirementCountByTeamId(Session session, Long teamId,Long projectId) throws HibernateException {
    	LOGGER.debug("inside getActiveRequirementCountByTeamId");
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("SELECT count(req.id) FROM requirement req ");
    	queryBuffer.append(" JOIN TEAM t ON t.id = req.team_fk ");
    	queryBuffer.append(" WHERE req.team_fk = :teamId AND req.delete_flag <> :yesFlag ");
        queryBuffer.append(" AND t.project_fk = :projectId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("teamId", teamId);
        query.setParameter("projectId", projectId);
        query.setParameter("yesFlag", "Y");
        LOGGER.debug("requirementCount"+query.uniqueResult().toString());
        return new Integer(query.uniqueResult().toString());
    }
  
    /**
     * Same 'Y' flag rule and project join as the backlog count, over test cases.
     */
    public static Integer getActiveTestCaseCountByTeamId(Session session, Long teamId,Long projectId) throws HibernateException {
    	LOGGER.debug("inside getActiveTestCaseCountByTeamId");
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("SELECT count(tCase.id) FROM test_case tCase ");
    	queryBuffer.append(" JOIN TEAM t ON t.id = tCase.team_fk ");
    	queryBuffer.append(" WHERE tCase.team_fk = :teamId AND tCase.delete_flag <> :yesFlag ");
    	queryBuffer.append(" AND t.project_fk = :projectId ");
    	Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("teamId", teamId);
        query.setParameter("projectId", projectId);
        query.setParameter("yesFlag", "Y");
        LOGGER.debug("testCaseCount"+query.uniqueResult().toString());
        return new Integer(query.uniqueResult().toString());
    }
  
    /**
     * Test sets use a boolean delete_flag, unlike the 'Y' character flag of the backlog-style
     * counts, so only rows whose flag is false are counted.
     */
    public static Integer getActiveTestSetCountByTeamId(Session session, Long teamId,Long projectId) throws HibernateException {
    	LOGGER.debug("inside getActiveTestSetCountByTeamId");
    
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("SELECT count(tSet.id) FROM test_set tSet ");
    	queryBuffer.append(" JOIN TEAM t ON t.id = tSet.team_fk ");
    	queryBuffer.append(" WHERE tSet.team_fk = :teamId AND tSet.delete_flag is false ");
    	queryBuffer.append(" AND t.project_fk = :projectId ");
    	Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("teamId", teamId);
        query.setParameter("projectId", projectId);
        LOGGER.debug("testSetCount"+query.uniqueResult().toString());
        return new Integer(query.uniqueResult().toString());
    }
    
    /**
     * Defects follow the boolean delete_flag rule, like test sets, scoped to the project through
     * the team join.
     */
    public static Integer getActiveDefectCountByTeamId(Session session, Long teamId,Long projectId) throws HibernateException {
    	LOGGER.debug("inside getActiveDefectCountByTeamId");
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("SELECT count(def.id) FROM defect def ");
    	queryBuffer.append(" JOIN TEAM t ON t.id = def.team_fk ");
    	queryBuffer.append(" WHERE def.team_fk = :teamId AND def.delete_flag is false ");
    	queryBuffer.append(" AND t.project_fk = :projectId ");
    	Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("teamId", teamId);
        query.setParameter("projectId", projectId);
        LOGGER.debug("defectCount"+query.uniqueResult().toString());
        return new Integer(query.uniqueResult().toString());
    }
    
    /**
     * Returns the id of the team's link row, or null when there is none; a team with several link
     * rows makes uniqueResult throw NonUniqueResultException. The null-to-"null" string check
     * works as in getTeamIdByTeamNameAndProject.
     */
    public static Long getTeam2ReleasePhaseIdByTeamId(Session session, Long teamId) throws HibernateException {
    	Long team2ReleasePhaseId = null;
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("SELECT t2rp.id FROM team2Release_Phase t2rp ");
    	queryBuffer.append("WHERE t2rp.team_fk =:teamId ");
    	Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("teamId", teamId);
        String team2ReleasePhaseIdStr = String.valueOf(query.uniqueResult());
    	LOGGER.debug("team2ReleasePhaseIdStr" + team2ReleasePhaseIdStr);
    	if(team2ReleasePhaseIdStr != null && !team2ReleasePhaseIdStr.equals("null"))
    	{
    		team2ReleasePhaseId =Long.valueOf(team2ReleasePhaseIdStr);
    	}
    	return team2ReleasePhaseId;
    }
    
    /**
     * Deletes one link row by id directly in SQL, bypassing Hibernate, so a mapped object for that
     * row already held in the session is not updated; an unknown id deletes nothing. The end
     * marker is logged only when the delete does not throw.
     */
    public static void removeTeam2ReleasePhaseById(Session session, Long team2ReleasePhaseId) throws HibernateException {
    	StestLogger.startMethodInstrument("TeamFactory","removeTeam2ReleasePhaseById");
        Query query = session.createSQLQuery("delete from team2Release_Phase where id = :team2ReleasePhaseId ");
        query.setParameter("team2ReleasePhaseId", team2ReleasePhaseId);
        query.executeUpdate();
        StestLogger.endMethodInstrument("TeamFactory","removeTeam2ReleasePhaseById");
    }
    
}
