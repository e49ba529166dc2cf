/*
 * Builds and looks up the link records that tie an application user to a team, using a Hibernate
 * Session that the caller opens and owns. One method creates an unsaved link object and one loads
 * a link by key. The rest run read-only queries over the link's team, the team's project and the
 * linked user. Some queries are HQL over the mapped entities and some are native SQL over the
 * underlying tables; the only shared state is the static logger, so each method stands alone and
 * none of them begins, commits or closes a transaction. Most methods return raw rows (Object[] per
 * row or single column values) rather than entities, so callers must read columns in the order of
 * each select list.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This is a base factory class for the Team2AppUser entity bean.
 *
 */
public abstract class Team2AppUserFactory {

    /** Logger */
    private static final StestLogger LOGGER = StestLogger.getLogger(Team2AppUserFactory.class.getName());

    /**
     * Creates an instance of the Team2AppUser.
     * Sets the given not-null properties of the instance.
     * @param isDefault
     * @param linkedOn
     * @return Team2AppUser Instance
     */
    public static Team2AppUser create(boolean isDefault, Timestamp linkedOn) {
        // The abstract type cannot be instantiated, so the concrete implementation class is
        // created here; the object is not saved, and the caller must persist it through a session
        // and set its team and user links.
        Team2AppUser object = new Team2AppUserImpl();
        object.setIsDefault(isDefault);
        object.setLinkedOn(linkedOn);

        return (object);
    }

    /**
     * Finds a Team2AppUser instance with the primary key.
     * @param session
     * @param id
     * @return Team2AppUser Instance
     * @throws HibernateException
     */
    public static Team2AppUser findByPrimaryKey(Session session, Long id) throws HibernateException {
        // load may hand back an uninitialised proxy without touching the database, so a missing id
        // only shows up as an ObjectNotFoundException when a property of the result is first read.
        Team2AppUser object = (Team2AppUser) session.load(Team2AppUserImpl.class, id);
        return object;
    }

    /**
     * Fetch the existence teams that the user is associated with for a given project id.
     *
     * @param session
     * @param userPk
     * @param projectPk
     * @return All user existence team associated with the given project
     * @throws HibernateException
     */
    public static List getAllUserExistenceTeamsDetails(Session session,
    												   Long userPk,
    		                                           Long projectPk,
    		                                           boolean activeTeamsOnly ) throws HibernateException {

    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("SELECT ");
    	// Each result row is an Object[] in this select order (id, name, description,
    	// isProjectTeam, deleteFlag); the aliases alone do not turn rows into maps.
    	queryBuffer.append("t.id as id, t.name as name, t.description as description, t.isProjectTeam as isProjectTeam, t.deleteFlag as deleteFlag ");
    	queryBuffer.append("FROM com.tcs.stest.base.entity.Team2AppUser t2au ");
    	queryBuffer.append("JOIN t2au.team t ");
    	queryBuffer.append("WHERE ");
    	queryBuffer.append("t2au.appuser.id = :userPk ");
    	queryBuffer.append("AND t.project.id = :projectPk ");
    	// With activeTeamsOnly false, soft-deleted teams are returned too, so callers can see
    	// every team the user was ever linked to in the project.
    	if (activeTeamsOnly) {
    		queryBuffer.append("AND t.deleteFlag IS FALSE ");
    	}

    	Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("userPk", userPk);
    	query.setParameter("projectPk", projectPk);
    	// Marking the query cacheable lets Hibernate answer repeated calls with the same user and
    	// project from its query cache, when that cache is enabled.
    	query.setCacheable(true);
    	LOGGER.debug(query.getQueryString());

    	return query.list();
    }




    public static Collection getTeamsListByUserId(Session session, Long userId ,Boolean defaultFlag) throws HibernateException {

        // Keeps only live teams whose project is not deleted (deleteFlag 'N') and is not a
        // portfolio project; each row is an Object[] of team id, isProjectTeam, description, name,
        // project id and project name.
        StringBuffer queryStr = new StringBuffer("select t.id , t.isProjectTeam ,t.description , t.name, t.project.id , t.project.name  from com.tcs.stest.base.entity.Team2AppUser  as team2AppUser join team2AppUser.team t where team2AppUser.appuser.id =:userId and t.deleteFlag = false and t.project.deleteFlag='N' and t.project.portfolioProject <> true");
        // A null archivedProject counts as not archived, so projects that never had the flag set
        // are still listed.
        queryStr.append(" and (t.project.archivedProject IS  NULL or t.project.archivedProject='N') ");
        if(defaultFlag != null){
            // The flag is written into the query text as true or false, so Boolean.TRUE yields
            // "and team2AppUser.isDefault = true"; a null flag adds no condition and returns both
            // default and non-default links.
            queryStr.append(" and team2AppUser.isDefault = " + defaultFlag + "");
        }
        // Rows group by project name, put the project team ahead of the other teams in each
        // project, then sort by team name.
        queryStr.append(" order by t.project.name, t.isProjectTeam desc, t.name  ");

        Query query = session.createQuery(queryStr.toString());
        query.setParameter("userId", userId);

        LOGGER.debug(query.getQueryString());

        return query.list();
    }

    public static Collection getChildTeamsListByUserId(Session session, Long userId ) throws HibernateException {

        // Native SQL over the table names, so column names use underscores; each row is an
        // Object[] of team id, is_project_team, description, name, project_fk and project name.
        StringBuffer queryStr = new StringBuffer("select t.id , t.is_project_team , t.description , t.name , t.project_fk ,p.name as projectname from team t join project p on t.project_fk = p.id ");
        // The subquery finds projects where the user is linked to the project team, and the outer
        // filters then return only the non-project, undeleted teams of those projects, whether or
        // not the user is linked to them directly.
        queryStr.append(" and p.id in (select tm.project_fk from team2app_user  tu join  team  tm on tu.team_fk = tm.id where tu.appuser_fk =:userId and tm.is_project_team is true ) and  t.is_project_team is false and t.delete_flag = false ");
        queryStr.append(" order by t.name,  t.id  ");

        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("userId", userId);

        LOGGER.debug(query.getQueryString());

        return query.list();
    }




    public static Collection getTeamsListByUserIdAndProjectId(Session session, Long userId,  Long projectId) throws HibernateException {

        // Selects whole team entities rather than link records or columns.
        StringBuffer queryStr = new StringBuffer("select t  from com.tcs.stest.base.entity.Team2AppUser  as team2AppUser join team2AppUser.team t where team2AppUser.appuser.id =:userId");
        queryStr.append(" and t.deleteFlag = false and t.project.id = :projectId  and (t.project.archivedProject IS  NULL or t.project.archivedProject='N') ");
        // Sorting the user's default link first, then the project team, then by id puts the user's
        // default team of the project at the head of the list when one exists.
        queryStr.append(" order by team2AppUser.isDefault desc , t.isProjectTeam desc, t.id  ");

        Query query = session.createQuery(queryStr.toString());
        query.setParameter("projectId", projectId);
        query.setParameter("userId", userId);

        LOGGER.debug(query.getQueryString());

        return  query.list();
    }



    public static Team2AppUser getTeamByUserIdAndTeamId(Session session, Long userId,  Long teamId ,Boolean defaultFlag) throws HibernateException {

        StringBuffer queryStr = new StringBuffer("select team2AppUser  from com.tcs.stest.base.entity.Team2AppUser  as team2AppUser join team2AppUser.team t where team2AppUser.appuser.id =:userId");
        // Deleted teams are skipped, so a link to a soft-deleted team comes back as null.
        queryStr.append(" and t.deleteFlag = false and t.id =:teamId ");
        if(defaultFlag != null){
            queryStr.append(" and team2AppUser.isDefault = " + defaultFlag + "");
        }


        Query query = session.createQuery(queryStr.toString());
        query.setParameter("userId", userId);
        query.setParameter("teamId", teamId);

        LOGGER.debug(query.getQueryString());

        // uniqueResult gives null when no link matches and throws NonUniqueResultException when
        // more than one row matches.
        return (Team2AppUser) query.uniqueResult();
    }



    /**
     * @description : Method to execute query for fetching user associated teams
     * @param session
     * @param userId
     * @param defaultFlag
     * @return team2AppUserList
     * @throws HibernateException
     */
    public static Collection getTeam2AppUserListByUserId(Session session, Long userId, Boolean defaultFlag) throws HibernateException {

        // Returns the link entities themselves for all of the user's undeleted teams across every
        // project, optionally narrowed by the default flag in the same way as the team list query.
        StringBuffer queryStr = new StringBuffer(" select team2AppUser from com.tcs.stest.base.entity.Team2AppUser  as team2AppUser join team2AppUser.team t where team2AppUser.appuser.id =:userId and t.deleteFlag = false ");
        if(defaultFlag != null){
            queryStr.append(" and team2AppUser.isDefault = " + defaultFlag + "");
        }

        Query query = session.createQuery(queryStr.toString());
        query.setParameter("userId", userId);
        LOGGER.debug(query.getQueryString());

        return query.list();
    }

	/**
	 * Method to get the list of all users for given team
	 *
	 * @param teamId
	 * @return
	 * @throws HibernateException
	 */
	public static List getAllUsersForTeam(Session session, Long teamId) throws HibernateException {
		LOGGER.debug("@teamId : " + teamId );

		StringBuffer queryString = new StringBuffer();
		queryString.append("SELECT u.id, u.userId, u.name ");
		queryString.append("FROM com.tcs.stest.base.entity.Team2AppUser t2u ");
		queryString.append("JOIN t2u.team t ");
		queryString.append("JOIN t2u.appuser u ");
		queryString.append("WHERE t.id = :teamId ");
		// In SQL a comparison with a null deleteFlag is never true, so users whose flag is null
		// are dropped along with those marked 'Y'.
		queryString.append("AND u.deleteFlag <> :yesFlag ");
		// Sorting on LOWER(name) makes the order case-insensitive, so "alice" and "Bob" sort as a,
		// b.
		queryString.append("ORDER BY LOWER(u.name)");

		Query query = session.createQuery(queryString.toString());
		query.setParameter("teamId", teamId);
		query.setParameter("yesFlag", "Y");

		return query.list();
	}

    /**
     * Method to get the list of all users for given team, with their profile details
     *
     * @param teamId
     * @return
     * @throws HibernateException
     */
    public static List getAllUsersForTeamAndProfileDetails(Session session, Long teamId) throws HibernateException {
        LOGGER.debug("@teamId : " + teamId );

        StringBuffer queryString = new StringBuffer();
        // Each row is an Object[] of user pk, login id, name, profile id and photo location, in
        // that order.
        queryString.append("SELECT u.id as userPk, u.user_id as userId, u.name as userName, p.id as profileId, p.photo_location as profileLoc ");
        queryString.append("FROM team2app_user t2u ");
        queryString.append("JOIN team t on t.id = t2u.team_fk ");
        queryString.append("JOIN app_user u on u.id = t2u.appuser_fk ");
        // The outer join keeps users who have no profile row, with null profile id and location; a
        // user with several profile rows appears once per profile.
        queryString.append("LEFT OUTER JOIN user_profile p on u.id = p.appuser_fk ");
        queryString.append("WHERE t.id = :teamId ");
        queryString.append("AND u.delete_Flag <> :yesFlag ");
        queryString.append("ORDER BY LOWER(u.name)");

        Query query = session.createSQLQuery(queryString.toString());
        query.setParameter("teamId", teamId);
        query.setParameter("yesFlag", "Y");

        return query.list();
    }

	/**
	 * Method to get the list of all users ID for given team
	 *
	 * @param teamId
	 * @return
	 * @throws HibernateException
	 */
	public static List getAllUsersIDForTeam(Session session, Long teamId) throws HibernateException {
		LOGGER.debug("@teamId : " + teamId );

		StringBuffer queryString = new StringBuffer();
		queryString.append("SELECT u.id ");
		queryString.append("FROM com.tcs.stest.base.entity.Team2AppUser t2u ");
		queryString.append("JOIN t2u.team t ");
		queryString.append("JOIN t2u.appuser u ");
		queryString.append("WHERE t.id = :teamId ");
		// Same filter as the full user list, but returns only the user ids and in no fixed order.
		queryString.append("AND u.deleteFlag <> :yesFlag ");

		Query query = session.createQuery(queryString.toString());
		query.setParameter("teamId", teamId);
		query.setParameter("yesFlag", "Y");

		return query.list();
	}

	/**
	 * Method to get the list of all users for given team ids
	 *
	 * @param teamIds
	 * @return
	 * @throws HibernateException
	 */
	public static List getAllUsersForTeams(Session session, List teamIds) throws HibernateException {
		// A null list fails here with a NullPointerException before any query is built.
		LOGGER.debug("@teamId : " + teamIds.size() );

		StringBuffer queryString = new StringBuffer();
		queryString.append("SELECT u.id, u.userId, u.name ");
		queryString.append("FROM com.tcs.stest.base.entity.Team2AppUser t2u ");
		queryString.append("JOIN t2u.team t ");
		queryString.append("JOIN t2u.appuser u ");
		queryString.append("WHERE t.id in(:teamIds) ");
		queryString.append("AND u.deleteFlag <> :yesFlag ");
		queryString.append("ORDER BY LOWER(u.name)");

		Query query = session.createQuery(queryString.toString());
		// setParameterList expands the list into the IN clause, one bind value per team id; a user
		// linked to several of the teams appears once for each of them.
		query.setParameterList("teamIds", teamIds);
		query.setParameter("yesFlag", "Y");

		return query.list();
	}
	/**
     *
     * @param session
     * @param userId
     * @param projectId
     * @return
     */
    public static List getTeamIdByAppUserId( Session session, Long userId,  Long projectId) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT team.id, team.isProjectTeam FROM com.tcs.stest.base.entity.Team2AppUser team2AppUser ");
        queryBuffer.append("JOIN team2AppUser.team team ");
        // No deleteFlag condition is applied, so deleted teams are included; each row is an
        // Object[] of team id and isProjectTeam.
        queryBuffer.append("WHERE team.project.id = :projectId and team2AppUser.appuser.id = :userId ");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("projectId", projectId);
        query.setParameter("userId", userId);
        LOGGER.debug(query.getQueryString());

        return  query.list();
    }

    public static List getTeamIdsByAppUserId(Session session, Long userId, Long projectId)
            throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        // Same match as the method above, but each list element is a bare team id rather than an
        // array.
        queryBuffer.append("SELECT team.id FROM com.tcs.stest.base.entity.Team2AppUser team2AppUser ");
        queryBuffer.append("JOIN team2AppUser.team team ");
        queryBuffer.append("WHERE team.project.id = :projectId and team2AppUser.appuser.id = :userId ");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("projectId", projectId);
        query.setParameter("userId", userId);
        LOGGER.debug(query.getQueryString());

        return  query.list();
    }
    /**
     * get team2appuser based on team id and App user id.
     * @param session
     * @param userPk
     * @param teamPk
     * @return
     */
    public static  Object getTeam2AppUserByUserIdAndTeam(Session session, Long userPk, Long teamPk) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT team2AppUser.id FROM com.tcs.stest.base.entity.Team2AppUser team2AppUser ");
        // Returns the link id, or null when the user is not on the team; no team or user state is
        // checked, so links to deleted teams or users are found too.
        queryBuffer.append("WHERE team2AppUser.team.id = :teamPk and team2AppUser.appuser.id = :userPk ");

        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("teamPk", teamPk);
        query.setParameter("userPk", userPk);

        return query.uniqueResult();
    }

    /**
     *
     * @param session
     * @param userPk
     * @param teamPk
     * @param projectPk
     * @return team2appuserIds
     * @throws HibernateException
     */
    public static List getUserMappedToTeamAndParent(Session session, Long userPk, Long teamPk, Long projectPk)
            throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append(" SELECT team2AppUser.id FROM team2app_user team2AppUser ");
    	// The scalar subquery supplies the project team id of the project, so the IN list holds
    	// the given team and that project team; if the project has no project team the subquery
    	// yields null, which matches nothing, and only the given team is checked.
    	queryBuffer.append(" WHERE team2AppUser.team_fk in (:teamPk,(select id from team where project_fk = :projectPk and is_project_team = true)) and team2AppUser.appuser_fk = :userPk ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("teamPk", teamPk);
        query.setParameter("userPk", userPk);
        query.setParameter("projectPk", projectPk);
        return  query.list();
    }


    public static Object getIsUserMappedToParentTeam(Session session, Long userPk, Long projectPk)
            throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT team.id FROM com.tcs.stest.base.entity.Team2AppUser team2AppUser ");
        queryBuffer.append("JOIN team2AppUser.team team ");
        // Returns the project team id when the user is linked to it and null otherwise, so callers
        // can treat a non-null result as membership in the parent team.
        queryBuffer.append("WHERE team.project.id = :projectPk AND team2AppUser.appuser.id = :userPk  AND team.isProjectTeam IS TRUE");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("projectPk", projectPk);
        query.setParameter("userPk", userPk);

        return query.uniqueResult();
    }

    /**
     * Query to fetch user existence or active teams
     * @param session
     * @param projectId
     * @param userPk
     * @return team
     * @throws HibernateException
     */
    public static Collection getTeamsByUserIdAndProjectId(Session session, Long projectId, Long userPk,
            boolean isUserMappedToParentTeam) throws HibernateException {

        StringBuffer queryStr = new StringBuffer("SELECT distinct t FROM com.tcs.stest.base.entity.Team2AppUser AS team2AppUser ");
        // The right outer join keeps teams that have no link rows at all, which matters only when
        // the user filter below is left out; distinct removes the repeats that come from teams
        // with many links.
        queryStr.append("RIGHT OUTER JOIN team2AppUser.team t ");
        queryStr.append("WHERE t.project.id = :projectId ");
        // A user mapped to the parent team sees all teams of the project
        if (!isUserMappedToParentTeam) {
            queryStr.append("AND team2AppUser.appuser.id =:userPk ");
        }
        queryStr.append("AND t.deleteFlag IS FALSE ");
        queryStr.append("ORDER BY t.isProjectTeam desc, t.id  ");

        Query query = session.createQuery(queryStr.toString());
        query.setParameter("projectId", projectId);
        // The userPk parameter exists in the query text only when the user filter was appended, so
        // it must be bound under the same condition or Hibernate rejects the unknown parameter.
        if (!isUserMappedToParentTeam) {
            query.setParameter("userPk", userPk);
        }
        LOGGER.debug(query.getQueryString());

        return  query.list();
    }

    public static List getTeamIdByAppUserIdOrderByDefaultFlag(Session session, Long userId, Long projectId)
            throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT team.id, team.isProjectTeam FROM com.tcs.stest.base.entity.Team2AppUser team2AppUser ");
        queryBuffer.append("JOIN team2AppUser.team team ");
        queryBuffer.append("WHERE team.project.id = :projectId and team2AppUser.appuser.id = :userId ");
        // Descending order on the default flag puts the user's default link first; links with the
        // same flag value come back in no fixed order, and deleted teams are not filtered out.
        queryBuffer.append("order by team2AppUser.isDefault desc ");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("projectId", projectId);
        query.setParameter("userId", userId);
        LOGGER.debug(query.getQueryString());

        return query.list();
    }

}//Ends: Team2AppUserFactory
