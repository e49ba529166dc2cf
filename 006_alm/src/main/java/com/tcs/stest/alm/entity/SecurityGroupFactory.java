package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.entity.SecurityGroup;
import com.tcs.stest.base.entity.SecurityGroupImpl;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.exception.GenericJDBCException;

/**
 * Static finders and builders for security groups (teams); every query method runs on the caller's
 * Hibernate session and neither opens nor closes it.
 */
public abstract class SecurityGroupFactory {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(SecurityGroupFactory.class.getName());

	/**
	 * Builds an unsaved group from the given values; nothing is checked and null arguments are
	 * stored as given.
	 */
	public static SecurityGroup create(final Character deleteFlag,
			final String description, final String name,
			final Timestamp createdOn, final Timestamp lastUpdatedOn, final String teamId) {
		final SecurityGroup object = new SecurityGroupImpl();
		object.setDeleteFlag(deleteFlag);
		object.setDescription(description);
		object.setName(name);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setTeamId(teamId);
		return object;
	}

	public static SecurityGroup findByPrimaryKey(final Session session,
			final Long id) throws HibernateException {
		// load returns a proxy without checking the row, so a missing id surfaces only when the
		// proxy is first used, not here.
		final SecurityGroup object = (SecurityGroup) session.load(
				SecurityGroupImpl.class, id);
		return object;
	}

	/**
	 * Find all teams for project.
	 * 
	 * @param session
	 *            the session
	 * @param projectid
	 *            the projectid
	 * @return the all groups
	 */
	public static Collection getAllGroups(final Session session,
			final Long projectid) {
		final Query query = session
				.createQuery(" from com.tcs.stest.base.entity.SecurityGroup g"
						+ " where  g.project.id=:projectid and g.isWorkspaceTeam =:isWorkspaceTeam order by g.name");
		query.setParameter("projectid", projectid);
		// Only non-workspace groups are returned, so workspace teams of the project are left out.
		query.setParameter("isWorkspaceTeam", BaseConstants.C_NO_FLAG.charAt(0));

		return query.list();
	}

	/**
	 * Find all teams that are assigned to an user and other teams which it
	 * inherits
	 * 
	 * @param session
	 *            the session
	 * @param appuserId
	 *            the user's id
	 * @param roleIdCSV
	 *            comma separated role ids, may be null or empty
	 * @param projectid
	 *            the projectid
	 * @return the all groups that inherits
	 */

	public static Collection getAllGroupsForProjectAndUser(
			final Session session, Long appuserId, final String roleIdCSV,
			final Long projectid) {

		Query query = null;
		final StringBuffer str = new StringBuffer();
		if(roleIdCSV != null){
			// The result is discarded; the call only makes a malformed list fail here, before the
			// query is built.
			StestUtilities.convertToLong(roleIdCSV);
		}
		
		str
				.append(" select distinct(sg.id),sg.name from security_group sg left outer join app_user2security_group asg "
						+ "on sg.id=asg.security_group_fk left outer join role2security_group rsg on rsg.security_group_fk = sg.id where (asg.app_user_fk=:appuserId ");
		// The role clause is appended only for a non-empty list, because an IN over an empty
		// parameter list is not valid SQL.
		if (roleIdCSV != null && !roleIdCSV.equals("")) {
			str.append(" or rsg.role_fk in (:roleIds) ");
		}
		str
				.append(") and  sg.PROJECT_FK= :projectid and sg.isworkspaceteam = :isWorkspace order by sg.name ");
		query = session.createSQLQuery(str.toString());
		query.setParameter("projectid", projectid);
		query.setParameter("appuserId", appuserId);
		query.setParameter("isWorkspace", "N");
		// The same test as the clause above must guard this binding, or the query holds a
		// parameter that is never set, or a set parameter it lacks.
		if (roleIdCSV != null && !roleIdCSV.equals("")) {
			final List<Long> roleIds = new ArrayList<Long>();
			for (String roleId : roleIdCSV.split(",")) {
				// Each entry is trimmed, so "3, 4" gives [3, 4]; an empty entry such as in "3,,4"
				// throws NumberFormatException.
				roleIds.add(Long.valueOf(roleId.trim()));
			}
			query.setParameterList("roleIds", roleIds);
		}

		return query.list();
	}

	/**
	 * Find all teams of different projects for which the user is inheriting
	 * privileges. Based on path match and sequence.
	 * 
	 * @param session
	 *            the session
	 * @param parentPath
	 *            the parent path
	 * @param sequence
	 *            the sequence
	 * @return the teams from parents
	 */
	public static Collection getTeamsFromParents(final Session session,
			final String parentPath, final int sequence) {
		final Query query = session
				.createQuery(" from com.tcs.stest.base.entity.SecurityGroup g "
						+ " where  g.pathMap.path like :parentPath and g.sequence= :sequence");
		// A prefix match, so every group whose path starts with parentPath is found, not only
		// direct children.
		query.setParameter("parentPath", parentPath + "%");
		query.setInteger("sequence", sequence);
		return query.list();
	}

	/**
	 * Find all teams at all hierarchical levels from a root project node
	 * 
	 * @param session
	 *            the session
	 * @param projectId
	 *            the project's id of which teams are to be found
	 * @return the teams of the project
	 */
	@SuppressWarnings("unchecked")
	public static Collection getAllTeamsOfProject(final Session session,
			final Long projectId) {
		final StringBuffer pathString = new StringBuffer();
		// The root path of a project's teams is "TM" followed by its id; for project 42 the search
		// prefix becomes "TM42/%".
		pathString.append("TM");
		pathString.append(projectId.toString());
		return getAllTeamsUnderPath(session, pathString.toString());
	}

	/**
	 * Find all workspace teams that are not deleted under a path, at all
	 * lower levels
	 * 
	 * @param session
	 *            the session
	 * @param path
	 *            from root to the internal node
	 * @return path, name, id and team id of each team found
	 */
	@SuppressWarnings("unchecked")
	public static Collection getAllTeamsUnderPath(final Session session,
			final String path) {
		final StringBuffer queryString = new StringBuffer();
		queryString.append("select pm.path, g.name, g.id, g.teamId ");
		queryString
				.append(" from com.tcs.stest.base.entity.SecurityGroup g join g.pathMap pm ");
		queryString
				.append(" where  pm.path like :path and  g.isWorkspaceTeam = :yesFlag and g.deleteFlag <> :yesFlag ");
		final Query query = session.createQuery(queryString.toString());
		final StringBuffer pathString = new StringBuffer();
		pathString.append(path.trim());
		// The trailing slash keeps sibling prefixes apart: "TM4/%" matches "TM4/x" but not
		// "TM42/x".
		pathString.append("/");
		pathString.append("%");
		query.setParameter("path", pathString.toString());
		query.setParameter("yesFlag", BaseConstants.C_YES_FLAG.charAt(0));

		return query.list();
	}

	/**
	 * Call the procedure that deletes the team and its child workspace teams
	 * 
	 * @param session
	 *            the session
	 * @param teamid
	 *            the id of the team to be deleted
	 * @return true once the procedure has run
	 */
	@SuppressWarnings("rawtypes")
	public static Boolean deleteTeamAndItsChildWorkspaceTeams(Session session,
			Long teamid) throws GenericJDBCException {
		Boolean deleteTeamAndItsChildWorkspaceTeams = false;
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(teamid);
		try {
			deleteTeamAndItsChildWorkspaceTeams = session
					.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
						@Override
						public Boolean execute(Connection conn)
								throws SQLException {
							CallableStatement cs = null;
							ResultSet rs = null;
							try {
								// The procedure is invoked through a SELECT, so its result is read
								// with executeQuery and then discarded.
								cs = conn
										.prepareCall("select proc_delete_workspace_teams(?)");
								cs.setLong(1, getGenericVO().getLong1()
										.longValue());
								rs = cs.executeQuery();
							} finally {
								if (rs != null) {
									rs.close();
								}
								if (cs != null) {
									cs.close();
								}
							}
							// Always true once the call returns; a failure is thrown instead of
							// being returned as false.
							return new Boolean(true);
						}
					});
			return deleteTeamAndItsChildWorkspaceTeams;
		} catch (GenericJDBCException g) {
			throw g;
		} catch (Throwable th) {
			LOGGER.debug("Throwable" + th);
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
	}

	public static List findUsersAtAllLevelOfTeam(Session session, String path) {
		LOGGER.debug("path " + path);
		// The path with "%" appended is passed to a full-text to_tsquery, not to LIKE, so the
		// suffix is read with full-text syntax.
		path = path + "%";
		Query query = null;
		final StringBuffer str = new StringBuffer();
		str
				.append(" select distinct(au.USER_ID) as userId, au.NAME as name , au.ID as userPK from SECURITY_GROUP sg join PATH_MAP pm on pm.id= sg.path_map_fk ");
		str
				.append(" left outer join APP_USER2SECURITY_GROUP appuser0_ on appuser0_.SECURITY_GROUP_FK = sg.id ");
		str
				.append(" left outer join APP_USER au on appuser0_.APP_USER_FK=au.ID ");
		// The user delete-flag test in WHERE drops the rows with no user, so the outer joins act
		// as inner joins here.
		str
				.append(" where sg.DELETE_FLAG <> :yes and au.DELETE_FLAG <> :yes and sg.PATH_MAP_FK=pm.ID and (pm.idxfti @@ to_tsquery('default', :path) ) ");
		query = session.createSQLQuery(str.toString());
		query.setParameter("path", path);
		query.setParameter("yes", "Y");
		return query.list();
	}

	public static List findUserIdInTeam(Session session, Long teamId,
			Long userId) {
		LOGGER.debug("teamId " + teamId + "  userId " + userId);
		Query query = null;
		final StringBuffer str = new StringBuffer();
		str
				.append(" select app_user_fk from  APP_USER2SECURITY_GROUP ausg");
		str
				.append(" where ausg.SECURITY_GROUP_FK = :teamId and ausg.app_user_fk = :userId ");
		query = session.createSQLQuery(str.toString());
		query.setParameter("teamId", teamId);
		query.setParameter("userId", userId);
		return query.list();
	}

	public static List getAllTeamsByUserId(Session session, Long projectId,
			Long userId) {
		LOGGER.debug("projectId " + projectId + "  userId " + userId);
		Query query = null;
		final StringBuffer str = new StringBuffer();
		str
				.append(" select distinct(team.id) as teamId from  SECURITY_GROUP team left outer join APP_USER2SECURITY_GROUP ausg on ausg.SECURITY_GROUP_FK = team.id ");
		// The filter on ausg.app_user_fk likewise keeps only teams with that user, despite the
		// outer join.
		str
				.append(" where team.isworkspaceteam = :yes and team.project_fk = :projectId and team.DELETE_FLAG <> :yes  and ausg.app_user_fk = :userId ");
		query = session.createSQLQuery(str.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("userId", userId);
		query.setParameter("yes", "Y");
		return query.list();
	}

	/**
	 * Gets all the team PKs in which specified user is present under specific project
	 * @param session
	 * 		session object
	 * @param projectPk
	 * 		pk of the project under which search is to be performed
	 * @param userPk
	 * 		primary key of the user
	 * @return
	 * 		all team PKs in which specified user is present
	 */
	public static ArrayList<String> getTeamPksWhereUserExists(Session session, Long projectPk, Long userPk){
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT DISTINCT cast(team.id as character varying) AS teamPk ");
		queryBuffer.append("FROM security_group team  ");
		queryBuffer.append("JOIN path_map path ON path.id = team.path_map_fk ");
		queryBuffer.append("JOIN ( ");
		queryBuffer.append("\tSELECT DISTINCT sg.id AS teamPk, sg.name, pm.path AS path ");
		queryBuffer.append("\tFROM security_group sg ");
		queryBuffer.append("\tJOIN app_user2security_group a2s ON a2s.security_group_fk = sg.id ");
		queryBuffer.append("\tJOIN app_user2_project_map a2p ON a2p.app_user_fk = a2s.app_user_fk AND a2p.project_fk = :projectPk ");
		queryBuffer.append("\tJOIN path_map pm ON pm.id = sg.path_map_fk ");
		queryBuffer.append("\tWHERE sg.isworkspaceteam = :yesFlag  ");
		queryBuffer.append("\tAND sg.project_fk = :projectPk AND sg.DELETE_FLAG <> :yesFlag AND a2s.app_user_fk = :userPk AND a2p.delete_flag <> :yesFlag ");
		// Joins each team whose path is a prefix of a team holding the user, so ancestor teams are
		// returned as well.
		queryBuffer.append(") AS userExistingTeam ON (userExistingTeam.path = path.path OR userExistingTeam.path like path.path || '/%') ");
		queryBuffer.append("ORDER BY teamPk ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectPk", projectPk);
		query.setParameter("userPk", userPk);
		query.setParameter("yesFlag", "Y");
		// The ids are cast to text in SQL so the rows come back as strings.
		return (ArrayList<String>)query.list();
	}

	/**
	 * Find by team name.
	 * 
	 * @param teamName
	 *            the name
	 * @param projectId
	 *            the project id
	 * 
	 * @return the security group
	 */
	public static SecurityGroup findByTeamName(final Session session,
			String teamName, Long projectId) throws HibernateException {
		LOGGER.debug("inside findByTeamName======>" + teamName);
		final Query query = session
				.createQuery(" from com.tcs.stest.base.entity.SecurityGroup team where "
						+ " team.name =:teamName and team.deleteFlag <> :yesFlag and team.project.id =:projectId ");
		LOGGER.debug("check 1");
		query.setParameter("teamName", teamName);
		LOGGER.debug("check 2");
		query.setParameter("yesFlag", BaseConstants.C_YES_FLAG.charAt(0));
		query.setParameter("projectId", projectId);
		LOGGER.debug("check 3");
		// uniqueResult throws if more than one undeleted team in the project has this name; null
		// when none.
		return (SecurityGroup) query.uniqueResult();
	}

	/**
	 * Find by team id.
	 * 
	 * @param session
	 *            the session
	 * @param teamId
	 *            the teamId
	 * @param projectId
	 *            the project id
	 * 
	 * @return the security group
	 */
	public static SecurityGroup findByTeamId(final Session session,
			String teamId, Long projectId) throws HibernateException {
		LOGGER.debug("inside findByTeamName======>" + teamId);
		final Query query = session
				.createQuery(" from com.tcs.stest.base.entity.SecurityGroup team where "
						+ " team.teamId =:teamId and team.deleteFlag <> :yesFlag and team.project.id =:projectId ");
		LOGGER.debug("check 1");
		query.setParameter("teamId", teamId);
		LOGGER.debug("check 2");
		query.setParameter("yesFlag", BaseConstants.C_YES_FLAG.charAt(0));
		query.setParameter("projectId", projectId);
		LOGGER.debug("check 3");
		return (SecurityGroup) query.uniqueResult();
	}

	/**
	 * Maps the login user id to the app_user key, then tests membership; null when the user is not
	 * in the team.
	 */
	public static Long findUserIdInTeamByUserID(Session session, Long teamId,
			String userId) {
		LOGGER.debug("teamId " + teamId + "  userId " + userId);
		Query query = null;
		final StringBuffer str = new StringBuffer();
		str
				.append(" select app_user_fk from  APP_USER2SECURITY_GROUP ausg ");
		str
				.append(" where ausg.SECURITY_GROUP_FK = :teamId and ausg.app_user_fk in (select tuser.id from app_user tuser where tuser.user_id = :userId)  ");
		query = session.createSQLQuery(str.toString());
		query.setParameter("teamId", teamId);
		query.setParameter("userId", userId);
		// The query runs up to three times here, once for each uniqueResult call.
		return (query.uniqueResult() != null && query.uniqueResult()
				.toString() != null) ? Long.parseLong(query.uniqueResult()
				.toString()) : null;
	}

	/**
	 * Find by workspace team name.
	 * 
	 * @param name
	 *            the name
	 * @param projectId
	 *            the project id
	 * @param isTeam
	 *            whether the name is workspace team name or not
	 * @param skipCheckGroupId
	 *            id of a group to leave out of the search, may be null
	 * 
	 * @return name against which the search has happened
	 */
	public static String findByTeamNameInWorkspace(final Session session,
			String name, Long projectId, boolean isTeam,
			Long skipCheckGroupId) throws HibernateException {
		LOGGER.debug("inside query name " + name);
		LOGGER.debug("inside query");
		LOGGER.debug("projectId11" + projectId);
		StringBuffer queryString = new StringBuffer();
		queryString
				.append("select secGroup.name from com.tcs.stest.base.entity.SecurityGroup secGroup where ")
				.append("lower(secGroup.name) =:name and secGroup.project.id =:projectId and secGroup.isWorkspaceTeam =:isWorkspaceTeam ");
		// Leaves the group being edited out, so renaming a group to its own name is not reported
		// as a duplicate.
		if (skipCheckGroupId != null) {
			queryString.append(" and secGroup.id <> :skipCheckGroupId");
		}
		final Query query = session.createQuery(queryString.toString());
		LOGGER.debug("after query");
		// Names are compared trimmed and lower-cased, so "  Alpha" matches a stored "alpha".
		query.setParameter("name", name.trim().toLowerCase());
		query.setParameter("projectId", projectId);
		if (isTeam) {
			query.setParameter("isWorkspaceTeam", BaseConstants.C_YES_FLAG.charAt(0));
		} else {
			query.setParameter("isWorkspaceTeam", BaseConstants.C_NO_FLAG.charAt(0));
		}
		if (skipCheckGroupId != null) {
			query.setParameter("skipCheckGroupId", skipCheckGroupId);
		}
		// Throws if more than one matching group exists.
		Object groupName = query.uniqueResult();
		return (groupName != null) ? groupName.toString() : null;
	}

	/**
	 * Get teams having same name at same level as specified in the argument
	 * @param session
	 * 		session object
	 * @param projectId
	 * 		id of the project
	 * @param parentPath
	 * 		parent's path where search is to be performed
	 * @param sequence
	 * 		sequence at which comparison is to be performed
	 * @param teamName
	 * 		name of the team
	 * @param teamId
	 * 		id of the current team. It can be null
	 * @return
	 * 		the matching teams
	 */
	public static Collection getTeamsByNameAtSameLevelUnderParent(final Session session,
			final Long projectId, final String parentPath, final int sequence, final String teamName, final Long teamId) {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.base.entity.SecurityGroup secGroup  where  secGroup.pathMap.path like :parentPath and ");
		queryBuffer.append("secGroup.name =:teamName and secGroup.sequence= :sequence and secGroup.project.id =:projectId and secGroup.isWorkspaceTeam =:isWorkspaceTeam ");
		// The same null test must guard the binding below, keeping the query text and its
		// parameters in step.
		if(teamId != null){
			queryBuffer.append(" and secGroup.id != :teamId ");
		}
		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("parentPath", parentPath + "%");
		query.setInteger("sequence", sequence);
		// The name is trimmed but, unlike findByTeamNameInWorkspace, compared with its case kept.
		query.setParameter("teamName", teamName.trim());
		query.setParameter("projectId", projectId);
		query.setParameter("isWorkspaceTeam", BaseConstants.C_YES_FLAG.charAt(0));
		if(teamId != null){
			query.setParameter("teamId", teamId);
		}
		return query.list();
	}
	
}
