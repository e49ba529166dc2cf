/*
 * Static query helpers for the link rows between application users and projects
 * (AppUser2ProjectMap), each run against a Hibernate Session that the caller supplies and keeps.
 * The class is abstract and every member is static, so it is used only through static calls. Most
 * methods build an HQL string, append optional conditions, then bind the same optional parameters
 * under the same tests; the conditions and the bindings must stay in step. The user-listing and
 * counting methods share formQueryStringForFilterBy and setParameterListToQueryForFilter, which
 * walk the same filter maps and must agree on every parameter name they produce.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.service.UserServiceBeanImpl;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.AppUserToProjectSearchVO;
import com.tcs.stest.base.vo.QueryVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StringType;

public abstract class AppUser2ProjectMapFactory {

	/**
	 * Most query methods pass a class name and a method name to startMethodInstrument and
	 * endMethodInstrument around their work; the names are only labels and in several methods do
	 * not match the method that logs them.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(AppUser2ProjectMapFactory.class.getName());

	/**
	 * This is the static factory method for creating instances of
	 * <code>AppUser2ProjectMap</code>.
	 * 
	 * @param deleteFlag
	 *            <code>Character</code> mapped onto the database field DELETE_FLAG where
	 *            the column can be set to <code>NULL</code>.
	 * 
	 * @param isDefault
	 *            <code>Character</code> mapped onto the database field IS_DEFAULT where the
	 *            column can be set to <code>NULL</code>.
	 * 
	 * @param defaultDefectView
	 *            <code>String</code> mapped onto the database field DEFAULT_DEFECT_VIEW where
	 *            the column can be set to <code>NULL</code>.
	 * 
	 * @param defaultBacklogView
	 *            <code>String</code> mapped onto the database field DEFAULT_BACKLOG_VIEW where
	 *            the column can be set to <code>NULL</code>.
	 * 
	 * @return The created instance
	 */
	public static AppUser2ProjectMap create(Character deleteFlag, Character isDefault,
			String defaultDefectView, String defaultBacklogView) {

		// Builds a mapping in memory only: nothing is saved to the session, and the user, the
		// project and any other fields stay unset until the caller sets them.
		AppUser2ProjectMap object = new AppUser2ProjectMapImpl();

		object.setDeleteFlag(deleteFlag);
		object.setIsDefault(isDefault);
		object.setDefaultDefectView(defaultDefectView);
		object.setDefaultBacklogView(defaultBacklogView);		

		return object;
	}


	public static AppUser2ProjectMap findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		// Session.load does not check that the row exists; it can return an uninitialised proxy,
		// and a missing id shows up later as an ObjectNotFoundException when the proxy is first
		// used.
		AppUser2ProjectMap object = (AppUser2ProjectMap) session.load(
				AppUser2ProjectMapImpl.class, id);

		return object;
	}

	/**
	 * Lists the projects of one user, by the user's primary key, as Object[] rows of {project,
	 * lower-case project name} ordered by that lower-case name. Deleted projects, portfolio
	 * projects and archived projects are always left out; deleteFlag and defaultFlag filter the
	 * mapping only when non-empty, and a non-null currentProjId removes that one project.
	 */
	public static Collection getProjectListByUserId(Session session, Long userId,
			String deleteFlag, String defaultFlag ,Long currentProjId) throws HibernateException {
		
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory", "getProjectListByUserId");				
		
		StringBuffer queryStr = new StringBuffer(
				"select p,lower(p.name) from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap join appUser2ProjectMap.project p "
						+ "where appUser2ProjectMap.appUser.id =:userId and appUser2ProjectMap.project.deleteFlag='N' and p.portfolioProject <> true");
		
		// Each optional condition here is paired with a setParameter call below under the same
		// test, because Hibernate rejects a query that names a parameter it never receives, and
		// also rejects a binding for a name that is not in the query.
		if (deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)) {
			queryStr.append(" and appUser2ProjectMap.deleteFlag = :deleteFlag");
		}
		if (defaultFlag != null && !"".equalsIgnoreCase(defaultFlag)) {
			queryStr.append(" and appUser2ProjectMap.isDefault = :defaultFlag");
		}
		// The id is written into the HQL text rather than bound, so it adds no parameter to bind.
		if (currentProjId != null) {
			queryStr.append(" and p.id !=" + currentProjId+" ");
		}
		// A project counts as not archived when archivedProject is either NULL or 'N'.
		queryStr.append(" and (p.archivedProject IS  NULL or p.archivedProject='N') ");
		queryStr.append(" order by lower(p.name) ");

		Query query = session.createQuery(queryStr.toString());
		query.setParameter("userId", userId);
		if (deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)) {
			// Binding as StringType matches the flag column against the string as given, for
			// example "N".
			query.setParameter("deleteFlag", deleteFlag, StringType.INSTANCE);
		}
		if (defaultFlag != null && !"".equalsIgnoreCase(defaultFlag)) {
			query.setParameter("defaultFlag", defaultFlag, StringType.INSTANCE);
		}
		LOGGER.debug(query.getQueryString());
		
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory", "getProjectListByUserId");
		
		// The query runs only here; the debug line above logs the HQL text, not the bound values.
		return query.list();

	}
	
	/**
     * It returns the collection of projects based on whether to exclude
     * portfolio workspace or not.
     * 
     * @param userId
     * @param deleteFlag
     * @param defaultFlag
     * @param currentProjId
     * @param excludePortfolioWorkspace
     * @return
     * @throws HibernateException 
     */
	public static Collection getProjectListByUserId(Session session, Long userId,
			String deleteFlag, String defaultFlag ,Long currentProjId, Boolean excludePortfolioWorkspace) throws HibernateException {
		
		// Same query as the five-argument overload, except that portfolio projects are left out
		// only when excludePortfolioWorkspace is Boolean.TRUE; null or false keeps them in the
		// list.
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory", "getProjectListByUserId");				
		
		StringBuffer queryStr = new StringBuffer(
				"select p,lower(p.name) from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap join appUser2ProjectMap.project p "
						+ "where appUser2ProjectMap.appUser.id =:userId and appUser2ProjectMap.project.deleteFlag='N' ");
		// The null check comes first because auto-unboxing a null Boolean would throw a
		// NullPointerException.
		if(excludePortfolioWorkspace != null && excludePortfolioWorkspace)
			queryStr.append(" and p.portfolioProject <> true ");
		
		if (deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)) {
			queryStr.append(" and appUser2ProjectMap.deleteFlag = :deleteFlag");
		}
		if (defaultFlag != null && !"".equalsIgnoreCase(defaultFlag)) {
			queryStr.append(" and appUser2ProjectMap.isDefault = :defaultFlag");
		}
		if (currentProjId != null) {
			queryStr.append(" and p.id !=" + currentProjId+" ");
		}
		queryStr.append(" and (p.archivedProject IS  NULL or p.archivedProject='N') ");
		queryStr.append(" order by lower(p.name) ");

		Query query = session.createQuery(queryStr.toString());
		query.setParameter("userId", userId);
		if (deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)) {
			query.setParameter("deleteFlag", deleteFlag, StringType.INSTANCE);
		}
		if (defaultFlag != null && !"".equalsIgnoreCase(defaultFlag)) {
			query.setParameter("defaultFlag", defaultFlag, StringType.INSTANCE);
		}
		LOGGER.debug(query.getQueryString());
		
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory", "getProjectListByUserId");
		
		return query.list();

	}

	/**
	 * This fetches the all the project admins for a project based on project id and project admin flag.
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */

	public static Collection getProjectAdminForProject(Session session, Long projectId)
	throws HibernateException {

// Returns the mapping entities, not users, for every member flagged as project admin ('Y') whose
// mapping is not deleted ('N').
Query query = session.createQuery("from com.tcs.stest.base.entity.AppUser2ProjectMap a " +
									 "where a.project.id = :projectId and a.projectAdminFlag='Y' and a.deleteFlag='N'");
    // Marks the result as cacheable; it is served from Hibernate's query cache only when that
    // cache is turned on in configuration.
    query.setCacheable(true);
	query.setParameter("projectId", projectId);
	List list = query.list();
	
	return list;
	
	
	
}
	/**
	 * Here userId is the user's login string (appUser.userId), not the numeric key; the result
	 * holds the projects whose mapping is active and marked default, and whose project is not
	 * deleted.
	 */
	public static Collection getDefaultActiveProjectByUserId(Session session, String userId)
			throws HibernateException {
		
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory", "getDefaultActiveProjectByUserId");
		StringBuffer queryStr = new StringBuffer("select p from com.tcs.stest.base.entity.AppUser2ProjectMap as map "
				+ "join map.project p join  map.appUser au where au.userId =:userId and p.deleteFlag='N'");
		queryStr.append(" and map.deleteFlag='N'");
		queryStr.append(" and map.isDefault='Y'");
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("userId", userId);
		
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory", "getDefaultActiveProjectByUserId");
		
		return query.list();

	}
	
	/**
	 * Returns the one mapping between a user key and a project, optionally only when its isDefault
	 * equals defaultFlag, or null when there is none. uniqueResult throws NonUniqueResultException
	 * if more than one row matches.
	 */
	public static AppUser2ProjectMap getProjectByUserIdAndProjectId(Session session, Long userId, Long projectId,
			String defaultFlag) throws HibernateException {
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory", "getProjectByUserIdAndProjectId");				
		
		StringBuffer queryStr = new StringBuffer(
				"select appUser2ProjectMap from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap join appUser2ProjectMap.project p "
						+ "where appUser2ProjectMap.appUser.id =:userId");
		// projectId is concatenated into the HQL text, so only userId and defaultFlag are bound
		// parameters.
		queryStr.append(" and appUser2ProjectMap.project.id="
				+ projectId);
		if (defaultFlag != null && !"".equalsIgnoreCase(defaultFlag)) {
			queryStr.append(" and appUser2ProjectMap.isDefault = :defaultFlag");
		}
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("userId", userId);
		if (defaultFlag != null && !"".equalsIgnoreCase(defaultFlag)) {
			query.setParameter("defaultFlag", defaultFlag, StringType.INSTANCE);
		}
		LOGGER.debug("MYQUERY>>"+query.getQueryString());
		
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory", "getProjectByUserIdAndProjectId");
		
		return (AppUser2ProjectMap) query.uniqueResult();
	}
	
	
	/**
	 * Returns every mapping of the user, deleted or not, optionally narrowed to one isDefault
	 * value; the join to project keeps only mappings that have a project.
	 */
	public static List getProjectByUserId(Session session, Long userId, String defaultFlag) throws HibernateException {
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory", "getProjectByUserIdAndProjectId");				
		
		StringBuffer queryStr = new StringBuffer(
				"select appUser2ProjectMap from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap join appUser2ProjectMap.project p "
						+ "where appUser2ProjectMap.appUser.id =:userId");
		if (defaultFlag != null && !"".equalsIgnoreCase(defaultFlag)) {
			queryStr.append(" and appUser2ProjectMap.isDefault = :defaultFlag");
		}
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("userId", userId);
		if (defaultFlag != null && !"".equalsIgnoreCase(defaultFlag)) {
			query.setParameter("defaultFlag", defaultFlag, StringType.INSTANCE);
		}
		LOGGER.debug("MYQUERY>>"+query.getQueryString());
		
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory", "getProjectByUserIdAndProjectId");
		
		return query.list();
	}
	
	/**
	 * Returns the projects of a user restricted to the given profiles.
	 * 
	 * @param session
	 * @param userId
	 * @param deleteFlag
	 * @param defaultFlag
	 * @param currentProjId
	 * @param profileIdCSV
	 * @return
	 * @throws HibernateException 
	 *
	 */
	public static Collection getProjectListByUserIdAndProfileModules(Session session, Long userId,
			String deleteFlag, String defaultFlag ,Long currentProjId,String profileIdCSV ) throws HibernateException {
		
		// Lists a user's non-deleted, non-portfolio projects whose profile id is in the
		// comma-separated profileIdCSV, as Object[] rows of {id, name, lower-case name}. Unlike
		// getProjectListByUserId, no archived-project condition is added.
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory", "getProjectListByUserIdAndProfileModules");
				
		if(profileIdCSV != null){
			StestUtilities.convertToLong(profileIdCSV) ;
						
		}
		
		StringBuffer queryStr = new StringBuffer(
				"select p.id, p.name, lower(p.name) from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap join appUser2ProjectMap.project p "
						+ "where appUser2ProjectMap.appUser.id =:userId and appUser2ProjectMap.project.deleteFlag='N' and p.portfolioProject <> true");
		
		// toLongList turns the CSV into ids, for example "4, 7,,9" into [4, 7, 9]; a non-numeric
		// token makes it throw NumberFormatException.
		List<Long> profileIds = toLongList(profileIdCSV);
		// With no ids the condition becomes "in (null)", which no row satisfies in SQL, so a null
		// or empty CSV yields an empty result; setParameterList is skipped in that case because
		// the query then has no :profileIds.
		if (profileIds.isEmpty())
			queryStr.append(" and p.profile.id in (null) ");
		else
			queryStr.append(" and p.profile.id in (:profileIds) ");
		
		if (deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)) {
			queryStr.append(" and appUser2ProjectMap.deleteFlag = :deleteFlag");
		}
		if (defaultFlag != null && !"".equalsIgnoreCase(defaultFlag)) {
			queryStr.append(" and appUser2ProjectMap.isDefault = :defaultFlag");
		}
		if (currentProjId != null) {
			queryStr.append(" and p.id !=" + currentProjId+" ");
		}

		queryStr.append(" order by lower(p.name) ");

		Query query = session.createQuery(queryStr.toString());
		query.setParameter("userId", userId);
		if (!profileIds.isEmpty()) {
			query.setParameterList("profileIds", profileIds);
		}
		if (deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)) {
			query.setParameter("deleteFlag", deleteFlag, StringType.INSTANCE);
		}
		if (defaultFlag != null && !"".equalsIgnoreCase(defaultFlag)) {
			query.setParameter("defaultFlag", defaultFlag, StringType.INSTANCE);
		}
		LOGGER.debug(query.getQueryString());
		
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory", "getProjectListByUserIdAndProfileModules");
		
		return query.list();
	}
	
	/**
	 * Looks up one user's key, login id, name and mapping delete flag for a given project, as
	 * Object[] {a.id, a.userId, a.name, map.deleteFlag}; returns null when the user is not mapped
	 * to the project.
	 */
	public static Object[] getUserForIdAndProject(Session session, Long id, Long projectId) throws HibernateException {
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory", "getProjectByUserIdAndProjectId");				
		
		StringBuffer queryStr = new StringBuffer(
				"select a.id,a.userId,a.name,map.deleteFlag from com.tcs.stest.base.entity.AppUser2ProjectMap as map "
						+ "join map.project p join map.appUser a where a.id =:id and p.id =:projectId");
		
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("id", id);
		query.setParameter("projectId", projectId);
		
		LOGGER.debug("MYQUERY>>"+query.getQueryString());
		
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory", "getProjectByUserIdAndProjectId");
		
		return (Object[]) query.uniqueResult();
	}
	
	/**
	 * Finds the mapping in a project whose code repository user id equals repoUserId, or null when
	 * none exists; uniqueResult throws if two mappings in the project share that id.
	 */
	public static AppUser2ProjectMap repoUserExists(Session session,Long projectId,String repoUserId)throws HibernateException {

		LOGGER.startMethodInstrument("repoUserExists", "repoUserExists");		
		Query query=session.createQuery("from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap where " +
				"appUser2ProjectMap.project.id = :projectId and appUser2ProjectMap.codeRepoUserId=:repoUserId ");
		LOGGER.debug(query);
		query.setParameter("projectId",projectId);
		query.setParameter("repoUserId", repoUserId);
		
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory", "repoUserExists");
		
		return (AppUser2ProjectMap) query.uniqueResult();
	}
	
	
	
	
	/**
	 * Criteria-based search over mappings driven by the search VO: an app user id and a project id
	 * of null or 0 mean no filter, and the two flags match as case-insensitive substrings. Results
	 * are ordered by user name, ignoring case.
	 */
	public static Collection getAppUser2ProjectMappingDetail(Session session,AppUserToProjectSearchVO appUserToProjectSearchVO)
			throws HibernateException {
		
		Collection  appUserToProjectList = null;
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory", "getAppUser2ProjectMappingDetail");
		Criteria mappingSearchCriteria = session.createCriteria(
				AppUser2ProjectMap.class);
		
		Long appUserId = appUserToProjectSearchVO.getAppUserId();
	
		Long productLineId = appUserToProjectSearchVO.getProjectId();
		
		String deleteFlag = appUserToProjectSearchVO.getDeleteFlag();
		String isDefault = appUserToProjectSearchVO.getIsDefault();
		

		// The sub-criteria joins the appUser association so the ordering and the optional id test
		// apply to the user's own columns.
		Criteria  userCriteria= mappingSearchCriteria.createCriteria("appUser");
		userCriteria.addOrder(Order.asc("name").ignoreCase());
		// The test compares intValue() with 0, so an id of 0 counts as absent, the same as null.
		if (appUserId != null && appUserId.intValue() != 0L){
			userCriteria.add(Expression.eq("id", appUserId));
		}

		

		if (productLineId != null && productLineId.intValue()!=0L ) {
			mappingSearchCriteria.createCriteria("project").add(Expression.eq("id", productLineId));
		}
		if (deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)) {
			// sqlRestriction writes raw SQL in which {alias} becomes the mapping's table alias;
			// the value is upper-cased and wrapped in %, so deleteFlag "n" matches any DELETE_FLAG
			// containing "N".
			mappingSearchCriteria.add(Restrictions
					.sqlRestriction(
							"upper({alias}.DELETE_FLAG) like(?)",
							"%"
									+ deleteFlag.toUpperCase().concat(
											"%"), StringType.INSTANCE));
		}
		
		if (isDefault != null && !"".equalsIgnoreCase(isDefault)) {
			mappingSearchCriteria.add(Restrictions
					.sqlRestriction(
							"upper({alias}.IS_DEFAULT) like(?)",
							"%"
									+ isDefault.toUpperCase().concat(
											"%"), StringType.INSTANCE));
		}
		appUserToProjectList = mappingSearchCriteria.list();
		

		// A null list is turned into an empty ArrayList so callers get a collection in every case.
		if (appUserToProjectList == null)
			return new ArrayList(0);
		
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory", "getAppUser2ProjectMappingDetail");
		
		return appUserToProjectList;

	}
	/**
	 * @param session
	 * @param appUserId
	 * @param projectId
	 * @return AppUser2ProjectMap
	 * @throws HibernateException
	 */
	public static AppUser2ProjectMap getAppUser2PlMapByUserAndPl(Session session,
			Long appUserId, Long projectId) throws HibernateException {

		// Finds the mapping for one user and one project, or null when the pair is not linked yet.
		// Every uniqueResult or list call below runs the query again, and uniqueResult throws
		// NonUniqueResultException if the pair has more than one row.
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory", "getAppUser2PlMapByUserAndPl");				
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap where appUser2ProjectMap.project.id = :projectId and appUser2ProjectMap.appUser.id = :appUserId");
		query.setParameter("projectId", projectId);
		query.setParameter("appUserId", appUserId);
		
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory", "getAppUser2PlMapByUserAndPl");
		
		if (query.uniqueResult() != null) {
			LOGGER.debug("there is already a user "+query.list().size());
			return (AppUser2ProjectMap) query.uniqueResult();
			
		} else {
			LOGGER.debug("first time adding user");
			return null;
		}

	}
	
	/**
	 * @param session
	 * @param projectId
	 * @param deleteFlag
	 * @return
	 * @throws HibernateException
	 */
	public static Collection findUsersByProjectId(Session session, Long projectId,
			Character deleteFlag) throws HibernateException{
		
		// Returns Object[] rows of {userId, name, id} for users mapped to the project; note the
		// order differs from findUserDetailsByProjectId, which returns {id, userId, name}.
		StringBuffer queryStr = new StringBuffer("select a.userId,a.name,a.id from com.tcs.stest.base.entity.AppUser2ProjectMap as map join map.appUser a where map.project.id =:projectId ");
		// A null deleteFlag returns mappings of every state; otherwise it is compared as a
		// Character against the mapping flag.
		if (deleteFlag != null) {
			queryStr.append("and map.deleteFlag = :deleteFlag ");
		}
		queryStr.append("order by a.name asc ");
		Query query =  session.createQuery(queryStr.toString());
        query.setParameter("projectId", projectId);
		if (deleteFlag != null) {
			query.setParameter("deleteFlag", deleteFlag);
		}
        query.setCacheable(true);
		return query.list();
		
	}
	
	/**
	 * Picks one other project to fall back on: among the user's active, non-default, non-portfolio
	 * mappings, the one whose project id is highest. setMaxResults(1) limits the result to at most
	 * one row, so uniqueResult returns that mapping or null.
	 */
	public static AppUser2ProjectMap getNextProject(Session session, Long appUserId)
	throws HibernateException {

LOGGER.startMethodInstrument("AppUser2ProjectMapFactory", "getAppUser2PlMapByUserAndPl");				
Query query = session
		.createQuery("from com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap " +
				"where appUser2ProjectMap.appUser.id = :appUserId and appUser2ProjectMap.isDefault='N' "
				+ "and appUser2ProjectMap.deleteFlag='N' and appUser2ProjectMap.project.portfolioProject <> true order by " +
						"appUser2ProjectMap.project.id desc");
LOGGER.debug(query);
query.setParameter("appUserId", appUserId);
query.setMaxResults(1);

LOGGER.endMethodInstrument("AppUser2ProjectMapFactory", "getAppUser2PlMapByUserAndPl");


return (AppUser2ProjectMap) query.uniqueResult();


}
	
	/**
	 * Loads the project users with pagination, sorting and filtering.
	 * @param session
	 * @param appUser2ProjectSearchVO
	 * @return
	 * @throws HibernateException
	 */
	public static Collection loadUsersBasedOnPagination(Session session,
			AppUserToProjectSearchVO appUser2ProjectSearchVO) throws HibernateException {
		
		// Lists a project's user mappings with paging, sorting and grid filters from the VO's
		// QueryVO. Every clause appended to the HQL has a matching binding further down under the
		// same test; a change to one side needs the same change on the other, or Hibernate fails
		// on an unbound or unknown parameter.
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory", "loadUsersBasedOnPagination");		
		Collection appUserToProductLineList = null;
		
		QueryVO paginationVO = appUser2ProjectSearchVO.getQueryVO();
		
		Long appUserId = appUser2ProjectSearchVO.getAppUserId();
		Long projectId = appUser2ProjectSearchVO.getProjectId();
		String deleteFlag = appUser2ProjectSearchVO.getDeleteFlag();
		String isDefault = appUser2ProjectSearchVO.getIsDefault();
		String roleShortName[] = appUser2ProjectSearchVO.getRoleShortName();
		boolean activeUsers = appUser2ProjectSearchVO.isActiveUsers();
		boolean onlyTesters = appUser2ProjectSearchVO.isOnlyTesters();
		Long[] userPKList =  appUser2ProjectSearchVO.getUserPKList();
		appUser2ProjectSearchVO.getBlogTeamId();
		LOGGER.debug("In loadUsersBasedOnPagination appUserId " +appUserId+" activeUsers "+activeUsers+" onlyTesters "+onlyTesters);
	
		String sort  = paginationVO.getSortBy();
		paginationVO.getDirection();
		Integer startIndex = paginationVO.getStartIndex();
		Integer pageSize = paginationVO.getPageSize();

		LOGGER.debug("roleShortName: "+roleShortName);
		LOGGER.debug("appUserId: "+appUserId);
		LOGGER.debug("projectId: "+projectId);
		
		com.tcs.stest.base.util.stestbuffer.StringBuffer queryBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();
		
		// If role is searched for
		if (paginationVO.hasRolesFilter()) {
			// With a roles filter the role join can repeat a mapping once per role, so rows are
			// made distinct, and each row is an Object[] {map, appUser} instead of a bare mapping
			// entity.
			queryBuffer.append("select distinct map, appUser from com.tcs.stest.base.entity.AppUser2ProjectMap map ");
			queryBuffer.append("left outer join map.appUser appUser ");
			queryBuffer.append("left outer join map.project project ");
			queryBuffer.append("left outer join appUser.role role ");
		} else {
			queryBuffer.append("select map from com.tcs.stest.base.entity.AppUser2ProjectMap map ");
			queryBuffer.append("left outer join map.appUser appUser ");
			queryBuffer.append("left outer join map.project project ");
			// Without the roles filter, the role alias is joined only when role ids are given,
			// because the condition "role.id in :roleShortName" below needs it.
			if(roleShortName != null && roleShortName.length != 0)
				queryBuffer.append("left outer join map.appUser.role role ");
		}
		
		// The project id is always required; it is bound near the end, and a null id matches no
		// rows.
		queryBuffer.append("where project.id = :projectId ");
		
		if (appUserId != null && appUserId.intValue() != 0L){
			queryBuffer.append("and appUser.id = :appUserId ");
		}
		
		if(roleShortName != null && roleShortName.length != 0)
			queryBuffer.append("and role.id in :roleShortName ");
		
		// activeUsers keeps only mappings whose delete flag differs from the first character of
		// BaseConstants.C_YES_FLAG, bound as yesFlag.
		if (activeUsers) {
			queryBuffer.append("and map.deleteFlag <> :yesFlag ");
		}
		
		// An explicit non-empty list of user keys takes precedence; the excluded-user test is used
		// only when that list is null or empty.
		if ((userPKList != null) && (userPKList.length != 0)){
			queryBuffer.append("and appUser.id in (:userPKList) ");
		}
		else		
		{
			if(appUser2ProjectSearchVO.getExcludeUserPk() != null)
			   queryBuffer.append("and appUser.id <> :excludingUserPK ");	
		}
		
		// isDefault is matched as an upper-cased substring, for example "y" becomes the pattern
		// "%Y%".
		if (isDefault != null && !"".equalsIgnoreCase(isDefault))
		{
			queryBuffer.append("and upper(map.isDefault) like :isDefault ");
		}
		
		// check for filter and deleteFlag Filter Combination.		
		String filterByQuery = formQueryStringForFilterBy(paginationVO);
		// When the grid filters produce any text, that text replaces the deleteFlag condition
		// entirely; deleteFlag only applies when the filter fragment is empty.
		if (filterByQuery != null && !"".equals(filterByQuery)) {
			queryBuffer.append(filterByQuery);
		} else if (deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)) {
			queryBuffer.append(" and upper(map.deleteFlag) like :deleteFlag ");
		}
		
		// for sorting query
		LOGGER.debug("Sort Params: "+sort);
		// Builds the ORDER BY from sortBy: "a,b" with direction "desc" gives "a ASC, b DESC"; a
		// single field gets only the direction; any other count of commas is appended verbatim
		// with the direction after the last field. The sort text goes straight into the HQL, so it
		// must name valid aliased properties.
		if(sort != null && !"".equalsIgnoreCase(sort))
		{
			queryBuffer.append(" order by ");
			String[] sortList = sort.split(",");
			if (sortList.length == 2) {
				queryBuffer.append(sortList[0]).append(" ASC, ");
				sort =  sortList[1];
			}
			LOGGER.debug("Sort Params(sort): "+sort);
			queryBuffer.append(sort).append(" ");
			queryBuffer.append("desc".equalsIgnoreCase(paginationVO.getDirection()) ? "DESC" : "ASC").append(" ");
		}
		
		LOGGER.debug("Load Project Users Query: "+queryBuffer.toString());
		
		// The paging values below become first-row and row-limit settings on the query, for
		// example startIndex 20 and pageSize 10 return rows 21 to 30.
		Query query = session.createQuery(queryBuffer.toString());	
		
		// Setting data for pagination
		if( startIndex != null )
			query.setFirstResult((int)paginationVO.getStartIndex());
		if( pageSize != null)
			query.setMaxResults((int)paginationVO.getPageSize());
		
		// This binding repeats the isDefault pattern from the clause above: upper case wrapped in
		// %.
		if (isDefault != null && !"".equalsIgnoreCase(isDefault)) {
			query.setParameter("isDefault", "%" + isDefault.toUpperCase() + "%", StringType.INSTANCE);
		}
		// This test must remain the negation of the filter-text branch above, because :deleteFlag
		// exists in the HQL only when no filter fragment was appended.
		if ((filterByQuery == null || "".equals(filterByQuery))
				&& deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)) {
			query.setParameter("deleteFlag", "%" + deleteFlag.toUpperCase() + "%", StringType.INSTANCE);
		}
		
		// setting data for filter query
		setParameterListToQueryForFilter(query, paginationVO);
		// Bindings for the filter fragment come from the same filter maps and the same numbering
		// that formQueryStringForFilterBy used to name them.
		if (appUserId != null && appUserId.intValue() != 0L){
			query.setParameter("appUserId", appUserId);
		}
		if (activeUsers) {
			query.setParameter("yesFlag", BaseConstants.C_YES_FLAG.charAt(0));
		}

		if ((userPKList != null) && (userPKList.length != 0)){
			query.setParameterList("userPKList", userPKList);
		}
		else		
		{   if(appUser2ProjectSearchVO.getExcludeUserPk() != null){
			LOGGER.debug("excludingUserPK " +appUser2ProjectSearchVO.getExcludeUserPk() );
			query.setParameter("excludingUserPK",appUser2ProjectSearchVO.getExcludeUserPk());
		}
		}
		// roleShortName is bound as a list of strings against role.id, so its values must be
		// convertible to the role id type.
		query.setParameter("projectId", projectId);
		if(roleShortName != null && roleShortName.length != 0)
			query.setParameterList("roleShortName", roleShortName);
		
		appUserToProductLineList = query.list();
		
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory", "loadUsersBasedOnPagination");
		return appUserToProductLineList;
	}
	
	/**
	 * Loads the project users with pagination, sorting and filtering, or
	 * their count when isCountQuery is set.
	 * @param session
	 * @param appUser2ProjectSearchVO
	 * @param isCountQuery 
	 * @return
	 * @throws HibernateException
	 */
	public static List loadUsersBasedOnPagination(Session session,
			AppUserToProjectSearchVO appUser2ProjectSearchVO, boolean isCountQuery) throws HibernateException {
		
		// Returns either the page of user rows for a project or, when isCountQuery is true, a
		// one-element list holding the total for the same filters. The two modes share every WHERE
		// condition and binding, so the count always describes the rows the list mode would page
		// through.
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory", "loadUsersBasedOnPagination");	
		
		com.tcs.stest.base.util.stestbuffer.StringBuffer queryBuffer = null;
		
		QueryVO paginationVO = appUser2ProjectSearchVO.getQueryVO();
		Long appUserId = appUser2ProjectSearchVO.getAppUserId();
		Long projectId = appUser2ProjectSearchVO.getProjectId();
		String deleteFlag = appUser2ProjectSearchVO.getDeleteFlag();
		String isDefault = appUser2ProjectSearchVO.getIsDefault();
		boolean activeUsers = appUser2ProjectSearchVO.isActiveUsers();
		Long[] userPKList =  appUser2ProjectSearchVO.getUserPKList();

		boolean hasRolesFilter = paginationVO.hasRolesFilter();
		boolean hasTeamsFilter = paginationVO.hasTeamsFilter();
		
		String sort  = paginationVO.getSortBy();
		String dir = paginationVO.getDirection();
		Integer startIndex = paginationVO.getStartIndex();
		Integer pageSize = paginationVO.getPageSize();

		LOGGER.debug(":@appUserId : "+appUserId+"  :@projectId : "+projectId+"  :@deleteFlag : "+deleteFlag+"  :@isDefault : "+isDefault+"  :@activeUsers : "+activeUsers+
					" :@userPKList : "+userPKList+"  :@hasRolesFilter : "+hasRolesFilter+"  :@hasTeamsFilter : "+hasTeamsFilter+"  :@sort : "+sort+"  :@dir : "+dir+"  :@startIndex : "+startIndex+
					"  :@pageSize : "+pageSize);
		
		//Constructing Query
		queryBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer("SELECT ");
		// Role and team joins can repeat a user once per role or team, so the count uses
		// COUNT(DISTINCT appUser.id) whenever either join is present.
		if(isCountQuery) {
			// count query for pagination
			if(hasRolesFilter || hasTeamsFilter)
				queryBuffer.append("COUNT(DISTINCT appUser.id) ");
			else
				queryBuffer.append("COUNT(appUser.id) ");
		} else {
			//The delete flags of the domain user and of the project mapping are fetched separately.
			if(hasRolesFilter || hasTeamsFilter)
				queryBuffer.append(" DISTINCT ");
			// Each row is an Object[] in exactly this column order, from userPk to unitName;
			// callers read it by position, so a column added or moved here must be matched there.
			queryBuffer.append(" appUser.id AS userPk, appUser.userId AS userId, appUser.name AS userName, appUser.emailId AS userEmailId , appUser.deleteFlag AS domainUserDeleteFlag");
			queryBuffer.append(", map.deleteFlag AS userDeleteFlag, appUser.adminFlag AS userAdminFlag, appUser.ldapUserValue AS ldapUserValue ");
			queryBuffer.append(", map.id AS mapId, map.projectAdminFlag AS projectAdminFlag, map.codeRepoUserId AS codeRepoUserId ");
			queryBuffer.append(", userProfile.id AS userProfileId, userProfile.photoLocation AS photoLocation ");
			queryBuffer.append(", domainUnit.id as unitId,domainUnit.name as unitName ");
		}
		
		//FROM CLAUSE
		queryBuffer.append("FROM com.tcs.stest.base.entity.AppUser2ProjectMap map ");
		// User and project are inner joins, so mappings missing either one are dropped; profile
		// and domain unit are outer joins, so users without them remain, with null in those
		// columns.
		queryBuffer.append("JOIN map.appUser appUser ");
		queryBuffer.append("JOIN map.project project ");
		queryBuffer.append("LEFT OUTER JOIN appUser.userProfile userProfile ");
		queryBuffer.append("LEFT OUTER JOIN appUser.domainUnit domainUnit ");

		// These joins are added only for the grid filters, which may refer to the role and
		// team2AppUser aliases; roleShortName from the VO is not used in this overload.
		if(hasRolesFilter)
			queryBuffer.append("LEFT OUTER JOIN appUser.role role ");
		
		if(hasTeamsFilter)
			queryBuffer.append("LEFT OUTER JOIN appUser.team2AppUser team2AppUser ");
		
		//WHERE CLAUSE
		queryBuffer.append("WHERE project.id = :projectId ");
		
		// An app user id of 0 counts as absent, the same as null, because the test uses
		// intValue().
		if (appUserId != null && appUserId.intValue() != 0L)
			queryBuffer.append("AND appUser.id = :appUserId ");
		
		if (activeUsers)
			queryBuffer.append("AND map.deleteFlag <> :yesFlag ");
		
		if ((userPKList != null) && (userPKList.length != 0)){
			queryBuffer.append("AND appUser.id in (:userPKList) ");
		} else	{
			if(appUser2ProjectSearchVO.getExcludeUserPk() != null)
			   queryBuffer.append("AND appUser.id <> :excludingUserPK ");	
		}
		
		// Unlike the older overload, a whitespace-only isDefault or deleteFlag counts as empty
		// here because of the trim() calls.
		if (isDefault != null && !isDefault.trim().isEmpty())
			queryBuffer.append("AND UPPER(map.isDefault) LIKE :isDefault ");
		
		// check for filter and deleteFlag Filter Combination.		
		String filterByQuery = formQueryStringForFilterBy(paginationVO);
		// As in the older overload, non-empty filter text from the grid replaces the deleteFlag
		// condition.
		if (filterByQuery != null && !filterByQuery.trim().isEmpty())
			queryBuffer.append(filterByQuery);
		else if (deleteFlag != null && !deleteFlag.trim().isEmpty())
			queryBuffer.append(" AND UPPER(map.deleteFlag) LIKE :deleteFlag ");
		
		// for sorting query
		LOGGER.debug(":@Sort Params : "+sort);
		// A count query gets no ORDER BY and no paging; the "a,b" sort split works the same way as
		// in the older overload.
		if(!isCountQuery && sort != null && !sort.trim().isEmpty())
		{
			queryBuffer.append(" ORDER BY ");
			String[] sortList = sort.split(",");
			if (sortList.length == 2) {
				queryBuffer.append(sortList[0]).append(" ASC, ");
				sort =  sortList[1];
			}
			LOGGER.debug(":@Sort Params(sort) : "+sort);
			queryBuffer.append(sort).append(" ");
			queryBuffer.append("desc".equalsIgnoreCase(dir) ? "DESC" : "ASC").append(" ");
		}
		
		LOGGER.debug("Load Project Users Query : "+queryBuffer.toString());
		
		Query query = session.createQuery(queryBuffer.toString());	
		
		// Setting data for pagination
		if (!isCountQuery) {
			if(startIndex != null)
				query.setFirstResult(startIndex);
			
			if(pageSize != null)
				query.setMaxResults(pageSize);
		}
		
		// Each binding below repeats its clause's test, trim() checks included, so names in the
		// HQL and bound names stay identical.
		if (isDefault != null && !isDefault.trim().isEmpty())
			query.setParameter("isDefault", "%" + isDefault.toUpperCase() + "%", StringType.INSTANCE);
		if ((filterByQuery == null || filterByQuery.trim().isEmpty())
				&& deleteFlag != null && !deleteFlag.trim().isEmpty())
			query.setParameter("deleteFlag", "%" + deleteFlag.toUpperCase() + "%", StringType.INSTANCE);
		
		// setting data for filter query
		setParameterListToQueryForFilter(query, paginationVO);
		if (appUserId != null && appUserId.intValue() != 0L){
			query.setParameter("appUserId", appUserId);
		}
		if (activeUsers) {
			query.setParameter("yesFlag", BaseConstants.C_YES_FLAG.charAt(0));
		}

		if ((userPKList != null) && (userPKList.length != 0)){
			query.setParameterList("userPKList", userPKList);
		} else {   
			if(appUser2ProjectSearchVO.getExcludeUserPk() != null){
				LOGGER.debug(":@excludingUserPK : " +appUser2ProjectSearchVO.getExcludeUserPk() );
				query.setParameter("excludingUserPK",appUser2ProjectSearchVO.getExcludeUserPk());
			}
		}
		query.setParameter("projectId", projectId);
		
		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory", "loadUsersBasedOnPagination");
		// In count mode the list holds a single Long, for example [42].
		return query.list();
	}
	
	/**
	 * Returns the mappings of a project whose default defect or backlog view is the given state.
	 * @param session
	 * @param projectId
	 * @param stateId
	 * @param entityType
	 * @return
	 * @throws HibernateException
	 */
	public static List<AppUser2ProjectMap> getAppUser2ProjectMapListByStateId(Session session, 
			Long projectId, String stateId, String entityType) throws HibernateException {
		
		// Returns the project's mappings whose default defect view (entityType "Defect") or
		// default backlog view ("Backlog", any case) equals stateId. entityType must be one of
		// those two, because :stateId is bound in every case and only those branches put it into
		// the query.
		LOGGER.debug(":@projectId : "+projectId+" :@stateId : "+stateId+" :@entityType : "+entityType);
		
		StringBuffer queryString = new StringBuffer("from com.tcs.stest.base.entity.AppUser2ProjectMap ");
		queryString.append("as appUser2ProjectMap where appUser2ProjectMap.project.id = :projectId ");

		if ("Defect".equalsIgnoreCase(entityType))
			queryString.append("and appUser2ProjectMap.defaultDefectView = :stateId ");
		else if ("Backlog".equalsIgnoreCase(entityType))
			queryString.append("and appUser2ProjectMap.defaultBacklogView = :stateId ");

		Query query = session.createQuery(queryString.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("stateId", stateId);
		
		return query.list();
	}

	/**
	 * Counts the project users matching the search criteria.
	 * @param session
	 * @param appUser2ProjectSearchVO
	 * @return
	 * @throws HibernateException
	 */
	public static Long findCountOfActiveUsers(Session session,
			AppUserToProjectSearchVO appUser2ProjectSearchVO) throws HibernateException {

		// Counts matching mappings by running the full query and taking the size of the list; 0 is
		// returned for an empty or null result. It differs from loadUsersBasedOnPagination in that
		// the user-key list and the excluded user apply only when onlyTesters is set or teams are
		// present in the VO.
		LOGGER.startMethodInstrument("AppUser2ProjectMapFactory", "findCountOfActiveUsers");
		Collection appUserToProductLineList = null;

		QueryVO paginationVO = appUser2ProjectSearchVO.getQueryVO();
		Long appUserId = appUser2ProjectSearchVO.getAppUserId();
		Long projectId = appUser2ProjectSearchVO.getProjectId();
		String deleteFlag = appUser2ProjectSearchVO.getDeleteFlag();
		String isDefault = appUser2ProjectSearchVO.getIsDefault();
		String roleShortName[] = appUser2ProjectSearchVO.getRoleShortName();
		boolean activeUsers = appUser2ProjectSearchVO.isActiveUsers();
		boolean onlyTesters = appUser2ProjectSearchVO.isOnlyTesters();
		Long[] userPKList =  appUser2ProjectSearchVO.getUserPKList();
		Long blogTeamId =  appUser2ProjectSearchVO.getBlogTeamId();
		LOGGER.debug("activeUsers "+activeUsers+" onlyTesters "+onlyTesters+" blogTeamId "+blogTeamId);

		com.tcs.stest.base.util.stestbuffer.StringBuffer queryBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();

		LOGGER.debug("roleShortName: "+roleShortName);
		LOGGER.debug("projectId: "+projectId);
		LOGGER.debug("appUserId: "+appUserId);

		// If role is searched for
		if (paginationVO.hasRolesFilter()) {
			// The roles filter makes the rows distinct so that a mapping with several roles is
			// counted once.
			queryBuffer.append("select distinct map from com.tcs.stest.base.entity.AppUser2ProjectMap map ");
			queryBuffer.append("left outer join map.project project ");
			queryBuffer.append("left outer join map.appUser appUser ");
			queryBuffer.append("left outer join appUser.role role ");
		} else {
			// Without a select clause the query returns one Object[] per joined row rather than an
			// entity, but only the number of rows is used.
			queryBuffer.append("from com.tcs.stest.base.entity.AppUser2ProjectMap map ");
			queryBuffer.append("left outer join map.project project ");
			queryBuffer.append("left outer join map.appUser appUser ");
			if(roleShortName != null && roleShortName.length != 0)
				queryBuffer.append("left outer join map.appUser.role role ");
		}

		queryBuffer.append("where project.id = :projectId ");

		if (appUserId != null && appUserId.intValue() != 0L){
			queryBuffer.append("and appUser.id = :appUserId ");
		}

		if(roleShortName != null && roleShortName.length != 0)
			queryBuffer.append("and role.id in :roleShortName ");

		if (activeUsers) {
			queryBuffer.append("and map.deleteFlag <> :yesFlag ");
		}

		// This gate and the binding block below it use the same condition; if one changes without
		// the other, Hibernate receives an unbound or unknown parameter.
		if (onlyTesters || appUser2ProjectSearchVO.getTeams() != null) {
			if ((userPKList != null) && (userPKList.length != 0)){
				queryBuffer.append("and appUser.id in (:userPKList) ");
			} else if(appUser2ProjectSearchVO.getExcludeUserPk() != null) {
				queryBuffer.append("and appUser.id <> :excludingUserPK ");
			}
		}

		if (isDefault != null && !"".equalsIgnoreCase(isDefault))
		{
			queryBuffer.append(" and upper(map.isDefault) like :isDefault ");
		}

		// check for filter and deleteFlag Filter Combination.
		String filterByQuery = formQueryStringForFilterBy(paginationVO);
		if (filterByQuery != null && !"".equals(filterByQuery)) {
			queryBuffer.append(filterByQuery);
		} else if (deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)) {
			queryBuffer.append(" and upper(map.deleteFlag) like :deleteFlag ");
		}

		LOGGER.debug("findCountOfActiveUsers final Query: "+queryBuffer.toString());

		Query query = session.createQuery(queryBuffer.toString());

		if (isDefault != null && !"".equalsIgnoreCase(isDefault)) {
			query.setParameter("isDefault", "%" + isDefault.toUpperCase() + "%", StringType.INSTANCE);
		}
		// deleteFlag is bound only when no filter fragment was appended, mirroring the clause
		// choice above.
		if ((filterByQuery == null || "".equals(filterByQuery))
				&& deleteFlag != null && !"".equalsIgnoreCase(deleteFlag)) {
			query.setParameter("deleteFlag", "%" + deleteFlag.toUpperCase() + "%", StringType.INSTANCE);
		}

		// setting data for filter query
		setParameterListToQueryForFilter(query, paginationVO);
		if (appUserId != null && appUserId.intValue() != 0L){
			query.setParameter("appUserId", appUserId);
		}
		query.setParameter("projectId", projectId);
		if (activeUsers) {
			query.setParameter("yesFlag", BaseConstants.C_YES_FLAG.charAt(0));
		}

		if (onlyTesters || appUser2ProjectSearchVO.getTeams() != null) {
			if ((userPKList != null) && (userPKList.length != 0)){
				LOGGER.debug("userPKList " +userPKList);
				query.setParameterList("userPKList", userPKList);
			} else if(appUser2ProjectSearchVO.getExcludeUserPk() != null){
				LOGGER.debug("excludingUserPK " +appUser2ProjectSearchVO.getExcludeUserPk() );
				query.setParameter("excludingUserPK",appUser2ProjectSearchVO.getExcludeUserPk());
			}
		}
		if(roleShortName != null && roleShortName.length != 0)
			query.setParameterList("roleShortName", roleShortName);

		LOGGER.debug(query.getQueryString());
		// The counting happens in memory over every row returned, not through an SQL COUNT.
		appUserToProductLineList = query.list();

		LOGGER.endMethodInstrument("AppUser2ProjectMapFactory", "findCountOfActiveUsers");

		// The total is boxed into a Long with the same value as the list size.
		if (appUserToProductLineList != null && !appUserToProductLineList.isEmpty())
			return new Long(appUserToProductLineList.size());
		return new Long(0L);
	}

	/**
	 * @param query
	 * @param paginationVO
	 */
	private static List<Long> toLongList(String csv) {
		// Splits on commas, trims each token and skips blank ones; null input gives an empty list
		// and a non-numeric token throws NumberFormatException.
		List<Long> values = new ArrayList<Long>();
		if (csv != null) {
			for (String token : csv.split(",")) {
				if (!token.trim().isEmpty())
					values.add(Long.valueOf(token.trim()));
			}
		}
		return values;
	}

	/**
	 * Binds the values for the placeholders that formQueryStringForFilterBy wrote into the HQL. It
	 * must pick the same maps, in the same order, with the same segment numbering and key mapping,
	 * so that each generated name such as ExtOr_0 plus the dotless property receives exactly one
	 * value.
	 */
	private static void setParameterListToQueryForFilter(Query query,
			QueryVO paginationVO) {

		// Any filters at all are looked at only when the single map or the list is non-empty.
		ArrayList<Map> filterMapsList = paginationVO.getFilterMapsList();
		
		if ( (paginationVO.getFilterMap() != null && !paginationVO.getFilterMap().isEmpty()) 
				|| (filterMapsList != null && !filterMapsList.isEmpty()) ) {

			// A non-empty single filter map takes precedence and is wrapped as a one-item list;
			// otherwise the VO's list of maps is used as it is.
			filterMapsList = new ArrayList<Map>();
			if (paginationVO.getFilterMap() != null && !paginationVO.getFilterMap().isEmpty()) {
				filterMapsList.add(paginationVO.getFilterMap());
			} else {
				filterMapsList = paginationVO.getFilterMapsList();
			}

			Map filterMap = null;
			String filterParamName;
			String dataParamName;
			String filterType, filterValue;
			String filterComparison, keyName;
			if (filterMapsList != null) {
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				String segmentORPrefix = null;
				int filterSegmentNo = 0;
				LOGGER.debug("setting query params; filterMapsList Size:"+filterMapsList.size());
				while (itrMapsList.hasNext()) {
					filterMap = itrMapsList.next();
					// Each map in the list is one OR segment; its prefix ExtOr_0, ExtOr_1 and so
					// on keeps equal properties in different segments from sharing a parameter
					// name.
					segmentORPrefix = "ExtOr_" + filterSegmentNo;
					LOGGER.debug("setting query params; segmentORPrefix: "+segmentORPrefix);
					if (filterMap != null && !filterMap.isEmpty()) {
						Iterator keySetIterator = filterMap.keySet().iterator();
						Map keyMap = null;							
						while (keySetIterator.hasNext()) {
							keyName = (String) keySetIterator.next();
							keyMap = (Map) filterMap.get(keyName);
							filterType = (String) keyMap.get("type");
							filterValue = (String) keyMap.get("value");
							filterComparison = (String) keyMap
									.get("comparison");	
							
							LOGGER.debug("Key Name :" + keyName	+", filterType :" + filterType + " , filterValue : "
							+ filterValue + " , filterComparison : "+ filterComparison);
								
							// Filter keys are translated into HQL property paths through
							// UserServiceBeanImpl.dataParamsMapForUsers4Pl; a key missing from
							// that map leaves dataParamName null and the replace call below throws
							// NullPointerException.
							dataParamName = (String) UserServiceBeanImpl.dataParamsMapForUsers4Pl.get(keyName);
							
							// String filters bind a pattern under the same name used in "like
							// lower(:name)"; a blank value binds nothing, matching the query side,
							// which adds no parameter for an empty value.
							if ("string".equalsIgnoreCase(filterType)) {
								filterParamName = segmentORPrefix + dataParamName.replace(".", "");
								if ((filterValue != null) && (filterValue.trim().length() != 0)) {
									// Worked patterns for the value "ab": eq binds "ab", starts
									// binds "ab%", ends binds "%ab", and any other comparison
									// binds "%ab%".
									if ("eq".equals(filterComparison)) {
										query.setParameter(filterParamName, filterValue);
									} else if ("starts".equals(filterComparison)) {
										query.setParameter(filterParamName, filterValue + "%" );
									} else if ("ends".equals(filterComparison)) {
										query.setParameter(filterParamName, "%" + filterValue );
									} else {// contains
										query.setParameter(filterParamName, "%"+ filterValue + "%" );
									}
								}
							} else if ("list".equalsIgnoreCase(filterType)) {
								if (filterValue != null) {
									// List values are separated by "~!@"; the i-th value binds
									// parameter prefix + property + "List" + i as ",value,"
									// wrapped in %, so a comma-separated column such as "2,13"
									// (compared as ",2,13,") matches value 13 but not 3.
									String[] filterValueArr = filterValue.split("~!@");
									for (int i = 0; i < filterValueArr.length; i++) {
										// The "isNull" marker becomes an IS NULL or IS NOT NULL
										// test with no parameter, so nothing is bound for that
										// index, which leaves gaps in the numbering that the query
										// side also keeps.
										if (!filterValueArr[i].equals("isNull")) {
											query.setParameter(segmentORPrefix + dataParamName.replace(".", "") + "List" + i,
													"%," + filterValueArr[i] + ",%");
										}
									}
								}
							}
						}
					}
					// The segment number grows for empty maps too, exactly as in
					// formQueryStringForFilterBy, so prefixes stay aligned between the two
					// methods.
					filterSegmentNo++;
				}
			}
		}
	}
	
	/**
	 * Turns the grid filters into an HQL fragment that begins with " and ": conditions within one
	 * map are joined with AND, and separate maps form OR segments, for example " and (( c1 and c2
	 * ) or ( c3 ) )". An empty string is returned when there are no filters.
	 */
	private static String formQueryStringForFilterBy(QueryVO paginationVO) {
		com.tcs.stest.base.util.stestbuffer.StringBuffer queryStringBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();

		Map filterMap = paginationVO.getFilterMap();
		ArrayList<Map> filterMapsList = paginationVO.getFilterMapsList();

		// The same rule as the binder applies: a non-empty single filter map wins over the list of
		// maps.
		if ( (filterMap != null && !filterMap.isEmpty()) 
				|| (filterMapsList != null && !filterMapsList.isEmpty()) ) {
			// A single filter map is always converted into a list.
			filterMapsList = new ArrayList<Map>();
			if ((paginationVO.getFilterMap() != null && !paginationVO.getFilterMap().isEmpty()) ){
				filterMapsList.add(paginationVO.getFilterMap());
			} else {
				filterMapsList = paginationVO.getFilterMapsList();
			}

			if (filterMapsList != null) {
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				int filterSegmentNo = 0;
				String keyName, segmentORPrefix;
				boolean isFirstCondition;
				Map filterBy;
				Iterator keySetIterator;
				Map keyMap;
				String dataParamName;
				String filterType;
				String filterValue;

				String filterComparison;				
				boolean isSegmentAppended = false;
				while (itrMapsList.hasNext()) {
					filterBy = itrMapsList.next();
					// The prefix depends only on the map's position in the list, including empty
					// maps, which setParameterListToQueryForFilter counts the same way.
					segmentORPrefix = "ExtOr_" + filterSegmentNo;

					if (filterBy != null && !filterBy.isEmpty()) {
						// The first non-empty segment opens the outer group with "((" and later
						// ones add " or ("; the final " )" after the loop closes the outer group.
						if (!isSegmentAppended) {
							queryStringBuffer.append(" and ((");
						} else {
							queryStringBuffer.append(" or (");
						}
						keySetIterator = filterBy.keySet().iterator();
						keyMap = null;
						isFirstCondition = true;
						String[] filterValueArr = null;
						while (keySetIterator.hasNext()) {
							keyName = (String) keySetIterator.next();
							keyMap = (Map) filterBy.get(keyName);
							filterType = (String) keyMap.get("type");
							filterValue = (String) keyMap.get("value");
							filterComparison = (String) keyMap
									.get("comparison");
							LOGGER.debug("Key Name :" + keyName	+", filterType :" + filterType + " , filterValue : "
									+ filterValue + " , filterComparison : "
									+ filterComparison);
							// A property path such as appUser.name (supplied by the key map)
							// becomes the parameter ExtOr_0appUsername, because the dots are
							// removed from the name.
							dataParamName = (String) UserServiceBeanImpl.dataParamsMapForUsers4Pl.get(keyName);
							if ("string".equalsIgnoreCase(filterType)) {
								String queryParamName = segmentORPrefix	+ dataParamName.replace(".", "");				
								// A non-empty value always produces a case-insensitive LIKE; which
								// wildcards it gets is decided when the value is bound.
								if (filterValue != null && !"".equals(filterValue)) {
									if (!isFirstCondition) {
										queryStringBuffer.append(" and ");
									}
									queryStringBuffer.append(" lower("
											+ dataParamName + ") like lower(:"
											+ queryParamName + ") ");
									isFirstCondition = false;
								} else {
									// An empty value with comparison "eq" means "has no value" and
									// produces an IS NULL test; with any other comparison the
									// filter adds nothing.
									if (filterComparison != null
											&& filterComparison.equals("eq")) {
										if (!isFirstCondition) {
											queryStringBuffer.append(" and ");
										}
										queryStringBuffer.append(" lower("
												+ dataParamName + ") is null");
										isFirstCondition = false;
									}
								}
							} else if ("list".equalsIgnoreCase(filterType)) {
								if (filterValue != null) {
									// Every list value becomes one test inside a single pair of
									// brackets. For "3~!@isNull" on role.id the text is roughly (
									// ','||role.id||',' like :ExtOr_0roleidList0 or role.id is
									// null ).
									filterValueArr = filterValue.split("~!@");
									int length = filterValueArr.length;
									for (int i = 0; i < length; i++) {
										if (i == 0) {
											if (!isFirstCondition) {
												queryStringBuffer.append(" and ");
											}
											queryStringBuffer.append(" ( ");
										}
										LOGGER.debug(" filterValueArr["+i+"] = " +filterValueArr[i]);
										// With comparison "ne" each test is negated (IS NOT NULL,
										// NOT LIKE), and the tests are joined with AND instead of
										// OR, so the row must avoid every listed value.
										if (filterValueArr[i].equals("isNull")) {
											if ("ne".equalsIgnoreCase(filterComparison)) {
												queryStringBuffer.append(
														(dataParamName + " is not null"));
											} else {
												queryStringBuffer.append(
														(dataParamName + " is null"));
											}
										} else {
											if ("ne".equalsIgnoreCase(filterComparison)) {
												queryStringBuffer.append(
														("','||"
																+ dataParamName + "||','"
																+ " not like :" + segmentORPrefix + dataParamName.replace(".", "") + "List" + i));
											} else {
												queryStringBuffer.append(
														("','||"
																+ dataParamName + "||','"
																+ " like :" + segmentORPrefix + dataParamName.replace(".", "") + "List" + i));
											}

										}
										// The joining word goes between values only; after the
										// last value the bracket is closed instead.
										if (i != length - 1) {
											if ("ne".equalsIgnoreCase(filterComparison)) {
												queryStringBuffer.append(" and ");
											} else {
												queryStringBuffer.append(" or ");
											}
										}
										if (i == length - 1) {
											queryStringBuffer.append(" ) ");
										}
									}
								}
								isFirstCondition = false;
							}
						}
					}
					// The segment counter advances even for empty maps so that parameter prefixes
					// match the binder's.
					filterSegmentNo = filterSegmentNo + 1;
					if (filterBy != null && !filterBy.isEmpty()) {
						queryStringBuffer.append(" )");
						isSegmentAppended = true;
					}
				}
				if (isSegmentAppended) {
					queryStringBuffer.append(" )");
				}
			}
			// Both branches return the buffer's text, which stays empty when no filter map held
			// anything.
			return queryStringBuffer.toString();
		} else {
			return queryStringBuffer.toString();
		}
	}
	/**
	 * 
	 * @param session
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static Collection loadAllUserForProject(Session session, Long projectId)
	throws HibernateException {

		// Returns every mapping of the project, whatever its delete or default flags.
		Query query = session.createQuery("from com.tcs.stest.base.entity.AppUser2ProjectMap a " +
											 "where a.project.id = :projectId ");
	    
		query.setParameter("projectId", projectId);
		List list = query.list();
		
		return list;
		
		
		
	}	

	/**
	 * Retrieves appUser Details for a AppUser2ProjectMap by passing project id; Queries the
	 * database.
	 * 
	 * @param session
	 * @param projectId
	 *            the projectId.
	 * @return Users mapped to a project based on the project id passed.
	 */
	public static List getUsersInProjectForDiscussions(Session session,
			Long projectId) throws HibernateException {

		LOGGER.debug(":@projectId : " + projectId);

		StringBuffer queryString = new StringBuffer();
		// Each row is an Object[] {userPK, userId, userName, userProfileID, photoLocation,
		// teamId}; profile fields may be null because the profile join is outer.
		queryString.append("select au.id as userPK, au.userId as userId, au.name as userName, up.id as userProfileID, up.photoLocation as photoLocation, t.id as teamId ");
		queryString.append("from com.tcs.stest.base.entity.AppUser2ProjectMap a2pm ");
		queryString.append("join a2pm.appUser au ");
		queryString.append("left outer join au.userProfile up ");
		// The team joins are inner and require the team to belong to the same project, so users
		// with no team there are left out, and a user in several of the project's teams appears
		// once per team.
		queryString.append("join au.team2AppUser t2a  ");
		queryString.append("join t2a.team t ");
		queryString.append("where a2pm.project.id = :projectId ");
		// A mapping counts as active when its delete flag is null or differs from the first
		// character of C_YES_FLAG.
		queryString.append("and (a2pm.deleteFlag IS NULL or a2pm.deleteFlag <> :yesFlag) ");
		queryString.append("and t.project.id = :projectId ");
		queryString.append("order by lower(au.name) ");

		Query query = session.createQuery(queryString.toString());
		query.setCacheable(true);

		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", BaseConstants.C_YES_FLAG.charAt(0));

		LOGGER.debug("Query String :: " + queryString.toString());

		List resultList = query.list();
		return resultList;
	}
	
	public static boolean isAdminForProject(Session session,Long projectId,String userId) throws HibernateException {
		// The login id is compared in lower case on both sides, so "User1" and "user1" match; the
		// result is true when any active admin mapping ('Y' admin, 'N' deleted) exists.
		Query query = session.createQuery("select a.id from com.tcs.stest.base.entity.AppUser2ProjectMap a " +
				 "where a.project.id = :projectId and lower(a.appUser.userId) = lower(:userId) and a.projectAdminFlag='Y' and a.deleteFlag='N'");
	    query.setCacheable(true);
		query.setParameter("projectId", projectId);
		query.setParameter("userId", userId);
		List list = query.list();
		if(list!=null && !list.isEmpty())
			return true;
		else
			return false;
	}
	
	/**
	 * Maps each project id to the code repository user id that this user has in that project;
	 * mappings with no repository id are excluded by the query.
	 */
	public static HashMap<Long, String> getProjectIdListForcodeRepoId(
			Session session, Long appUserId) throws HibernateException {
		
		HashMap<Long, String> projectIdToCodeRepoIdMap = new HashMap<Long, String>();
		
		
		Query query = session
				.createQuery("select a.project.id,a.codeRepoUserId from com.tcs.stest.base.entity.AppUser2ProjectMap a " +
						"where a.appUser.id=:appUserId and a.codeRepoUserId is not null");
		query.setParameter("appUserId", appUserId);

		List list = query.list();
		Long projectIdArray[] = new Long[list.size()];
		Object projectId[] = null;
		if (list != null && !list.isEmpty()) {

			 for (int i = 0; i < list.size(); i++) {

				projectId = (Object []) list.get(i);
				// Rows with a null in either column are skipped; if a project id appears twice,
				// the later row's value replaces the earlier one in the map.
				if(projectId[0] != null && projectId[1] != null){
					 projectIdToCodeRepoIdMap.put(new Long(projectId[0].toString()),projectId[1].toString());
					
				}
				
			}
		}
		

		return projectIdToCodeRepoIdMap;
	}
	
	public static Collection findUserDetailsByProjectId(Session session, Long projectId,
			Character deleteFlag) throws HibernateException {
		
		// Returns Object[] rows of {id, userId, name}, unordered, unlike findUsersByProjectId,
		// which sorts by name and uses a different column order.
		StringBuffer queryStr = new StringBuffer("select a.id,a.userId,a.name from com.tcs.stest.base.entity.AppUser2ProjectMap as map join map.appUser a where map.project.id =:projectId ");
		if (deleteFlag != null) {
			queryStr.append("and map.deleteFlag = :deleteFlag ");
		}
		Query query =  session.createQuery(queryStr.toString());
        query.setParameter("projectId", projectId);
		if (deleteFlag != null) {
			query.setParameter("deleteFlag", deleteFlag);
		}
        query.setCacheable(true);
		return query.list();
		
	}
	
	/**
	 * 
	 * @param session
	 * @param stateId
	 * @param projectId
	 * @param userPk
	 * @param entityType
	 * @return
	 * @throws HibernateException
	 */
	public static List<AppUser2ProjectMap> getAppUser2ProjectMapListByProjectIdAndDefaultViewId(Session session, 
			String stateId, Long projectId, Long userPk, String entityType) throws HibernateException {
		
		// Like getAppUser2ProjectMapListByStateId, but excluding the mapping of userPk; entityType
		// must again be "Defect" or "Backlog", because :stateId is always bound.
		LOGGER.debug(":@projectId : " + projectId+" :@stateId : " + stateId+" :@userPk : " + userPk+" :@entityType : " + entityType);	
		
		StringBuffer queryString = new StringBuffer("from com.tcs.stest.base.entity.AppUser2ProjectMap ");
		queryString.append("as appUser2ProjectMap where appUser2ProjectMap.project.id = :projectId ");

		if ("Defect".equalsIgnoreCase(entityType))
			queryString.append("and appUser2ProjectMap.defaultDefectView = :stateId ");
		else if ("Backlog".equalsIgnoreCase(entityType))
			queryString.append("and appUser2ProjectMap.defaultBacklogView = :stateId ");
		
		queryString.append("and appUser2ProjectMap.appUser.id <> :userPk ");
		
		Query query = session.createQuery(queryString.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("stateId", stateId);
		query.setParameter("userPk", userPk);
		
		return query.list();
	}

	/**
	 * 
	 * @param session
	 * @param userPk
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static Object[] getDefaultViewIds(Session session, Long userPk, Long projectId) throws HibernateException {
		
		// Returns Object[] {defaultDefectView, defaultBacklogView} for the user's mapping in the
		// project, or null when the user is not mapped.
		LOGGER.debug(":@projectId : " + projectId+" :@userPk : " + userPk);
		
		Query query = session.createQuery("select u2p.defaultDefectView, u2p.defaultBacklogView " +
				"from com.tcs.stest.base.entity.AppUser2ProjectMap u2p where u2p.appUser.id = :userPk and u2p.project.id = :projectId ");		
		query.setParameter("userPk", userPk);
		query.setParameter("projectId", projectId);
		return (Object[]) query.uniqueResult();
	}
	
	/**
	 * 
	 * @param session
	 * @param stateId
	 * @param projectId
	 * @param userPk
	 * @param entityType
	 * @param teamPk
	 * @return
	 * @throws HibernateException
	 */
	public static List<AppUser2ProjectMap> getAppUser2PMapListByPrjIdTeamIdAndDefaultViewId(Session session, 
			String stateId, Long projectId, Long userPk, String entityType, Long teamPk) throws HibernateException {
		
		// Finds mappings in the project whose default view for the entity type equals stateId,
		// leaving out userPk and team memberships in teamPk. entityType must be "Defect" or
		// "Backlog", because :stateId is always bound.
		LOGGER.debug(":@projectId : " + projectId+" :@stateId : " + stateId+" :@userPk : " + userPk+" :@entityType : " + entityType);
				
		StringBuffer queryString = new StringBuffer("FROM com.tcs.stest.base.entity.AppUser2ProjectMap as appUser2ProjectMap ");
		queryString.append(" JOIN appUser2ProjectMap.appUser AS appUser ");
		queryString.append(" JOIN appUser.team2AppUser team2AppUser ");
		queryString.append(" WHERE appUser2ProjectMap.project.id = :projectId ");

		if ("Defect".equalsIgnoreCase(entityType))
			queryString.append("AND appUser2ProjectMap.defaultDefectView = :stateId ");
		else if ("Backlog".equalsIgnoreCase(entityType))
			queryString.append("AND appUser2ProjectMap.defaultBacklogView = :stateId ");
		
		// The team test applies to each membership row, so a user in teamPk who also belongs to
		// another team still appears through that other membership.
		queryString.append("AND appUser2ProjectMap.appUser.id <> :userPk " +
				" AND team2AppUser.team.id <> :teamPk");
		
		Query query = session.createQuery(queryString.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("stateId", stateId);
		query.setParameter("userPk", userPk);
		query.setParameter("teamPk", teamPk);
		
		return query.list();
	}
	
	/**
	* Retrieves all active Users in each Teams passed as arguments
	* 
	* @param session
	* @return
	* @throws HibernateException
	*/
	public static List getAllActiveUsersForTeam(Session session,
	List teamPkList) throws HibernateException {

	LOGGER.debug("@teamPkList : " + teamPkList);

	StringBuffer queryString = new StringBuffer();
	queryString.append("SELECT u.id, u.userId, u.name ");
	queryString.append("FROM com.tcs.stest.base.entity.AppUser2ProjectMap a2p ");
	queryString.append("JOIN a2p.appUser u ");
	queryString.append("JOIN u.team2AppUser t2u ");
	queryString.append("JOIN t2u.team t ");
	queryString.append("WHERE t2u.team.id in (:teamPkList) ");
	// Only the mapping for the team's own project is kept, and there is no DISTINCT, so a user in
	// several listed teams appears once for each of them.
	queryString.append("AND a2p.project.id = t.project.id ");
	queryString.append("AND a2p.deleteFlag <> :yesFlag order by lower(u.name) ");

	Query query = session.createQuery(queryString.toString());

	query.setParameterList("teamPkList", teamPkList);
	query.setParameter("yesFlag", BaseConstants.C_YES_FLAG.charAt(0));
	return query.list();
	}
}
