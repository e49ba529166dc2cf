package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query helpers for releases, their hierarchy levels, path lookups, and the related
 * iterations, activities, test sets and builds.
 */
public abstract class ReleaseFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseFactory.class.getName());
	public static Collection loadReleaseByHierarchyLevelInProject(final Session session,
			final Long projectId, final Long heirarchyPkey)
			throws HibernateException {

		Query query = session
				.createQuery(" from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and r.releaseHierarchy.id = :hierarchyId order by r.id");
		query.setParameter("projectId", projectId);
		query.setParameter("hierarchyId", heirarchyPkey);
		List list = query.list();
		return list;
	}
	
	public static String getPathByReleaseId(final Session session, final Long releaseId)
			throws HibernateException {
		Query query = session
				.createQuery("select r.pathMap.path from com.tcs.stest.alm.entity.rplan.Release r where r.id = :releaseId ");
		query.setParameter("releaseId", releaseId);
		// The query runs twice, once for the check and once for the value. This returns the path
		// as text, or null when there is no matching release or it has no path.
		if (query.uniqueResult() != null) {
			return query.uniqueResult().toString();
		}
		return null;
	}
	
	public static Object getPathDetailsByReleaseId(final Session session, final Long releaseId)
			throws HibernateException {
		Query query = session
				.createQuery("select r.pathMap.path, r.pathMap.id from com.tcs.stest.alm.entity.rplan.Release r where r.id = :releaseId ");
		query.setParameter("releaseId", releaseId);
		// Returns an Object[] of {path, pathMap id}, or null. It throws NonUniqueResultException
		// if more than one row matches.
		return query.uniqueResult();
	}
	
	public static List getIdNameLevelForReleases(final Session session, ArrayList releaseIdList) 
			throws HibernateException {
 		Query query = session
				.createQuery("select r.name,r.releaseHierarchy.sequence,r.id  from com.tcs.stest.alm.entity.rplan.Release r where r.id in (:releaseIdList) order by r.releaseHierarchy.sequence asc");
		// An empty list makes "in ()", which the database may reject.
		query.setParameterList("releaseIdList",releaseIdList);
		List list = query.list();
		return list;
	}
	public static Collection getActiveChildrenByParentId(final Session session,
		final Long parentId) {
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.Release r where r.parentRelease.id=:parentId and not r.status.domainId=:completedDomainID");
		query.setParameter("parentId", parentId);
		query.setParameter("completedDomainID", "RELEASE-STATUS-COMPLETED");
		return query.list();
	}
	public static List getReleasesLevelList(final Session session, long releaseHierarchyId, long parentReleaseId)
			throws HibernateException {
		Query query = session
				.createQuery("select r.id,r.name from com.tcs.stest.alm.entity.rplan.Release r where r.releaseHierarchy.id=:releaseHierarchyId and r.parentRelease.id=:parentReleaseId order by r.id asc");
		query.setParameter("releaseHierarchyId",releaseHierarchyId);
		query.setParameter("parentReleaseId",parentReleaseId);
		// Cached query: results may be served from the query cache for the same pair of ids.
		query.setCacheable(true);

		return query.list();
	}
	public static List getReleasesLevelList(final Session session, long releaseHierarchyId)
	throws HibernateException {
		Query query = session
				.createQuery("select r.id,r.name from com.tcs.stest.alm.entity.rplan.Release r where r.releaseHierarchy.id=:releaseHierarchyId order by r.id asc");
		query.setParameter("releaseHierarchyId",releaseHierarchyId);
		
		return query.list();
	}
	public static List getReleaseDetails(final Session session, ArrayList<Long> relIdList)
			throws HibernateException {
		Query query = session
				.createQuery("select r.id,r.name from com.tcs.stest.alm.entity.rplan.Release r where r.id in (:relIdList) and r.deleteFlag IS NOT TRUE");
		query.setParameterList("relIdList",relIdList);
		return query.list();
	}
	public static Long getReleaseLevelsByProject(final Session session, Long projectId)
			throws HibernateException {

		Query query = session
				.createQuery("select count(r) from com.tcs.stest.alm.entity.ReleaseHierarchy r where r.project.id =:projectId");
		query.setParameter("projectId", projectId);
		query.setCacheable(true);

		// count never returns null, so this is 0 when the project has no hierarchy levels.
		return new Long(query.uniqueResult().toString());
	} 
	public static ArrayList getParentReleasesOfRelease(final Session session,final Long releaseId)
			throws HibernateException {
		ArrayList parentReleases = new ArrayList();
		// A release with no path, or an unknown id, gives an empty list rather than null.
		String path = getPathByReleaseId(session,releaseId);
		
		if(path != null){
			// Element 0 of the split path is skipped and every later element must parse as a Long.
			// For example "PL7/12/40" gives [12, 40], and any non-numeric segment after the first
			// throws NumberFormatException. The list includes the release's own id if the path
			// ends with it.
			String[] releasePathArr = path.split("/");
			
			for (int i = 1;i< releasePathArr.length;i++)
		    {
				
				parentReleases.add(new Long(releasePathArr[i]));
				
		    }
		}		
		return parentReleases;
	} 
	public static ArrayList getParentReleasesOfReleaseByPath(final Session session,final String path)
			throws HibernateException {
		ArrayList parentReleases = new ArrayList();
		
		
		if(path != null){
			// Same parsing as getParentReleasesOfRelease, but on a path the caller already has; a
			// null path gives an empty list.
			String[] releasePathArr = path.split("/");
			
			for (int i = 1;i< releasePathArr.length;i++)
		    {
				
				parentReleases.add(new Long(releasePathArr[i]));
				
		    }
		}		
		return parentReleases;
	} 
	public static List getReleaseLevelsEntityByProject(final Session session, Long projectId)
			throws HibernateException {

		Query query = session
				.createQuery("select rh.name from com.tcs.stest.alm.entity.ReleaseHierarchy rh where rh.project.id =:projectId order by  rh.sequence");
		query.setParameter("projectId", projectId);
		List list=query.list();
		return list;
	}
	public static Long getReleaseIdByReleaseAndchildReleaseName(final Session session, Long releaseId ,String releaseName)
	throws HibernateException {
	
		Query query = session
				.createQuery("select r.id from com.tcs.stest.alm.entity.rplan.Release r where r.parentRelease.id=:releaseId and r.name=:releaseName ");
		query.setParameter("releaseId", releaseId);
		query.setParameter("releaseName", releaseName);
		// Returns null when no child has that exact name, which is case-sensitive here. It throws
		// if two children share the name.
		return (Long)query.uniqueResult();
	} 
	public static Collection getDefectsByFoundInPhase(final Session session,
			final Long phaseId) throws HibernateException {

		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.defect.Defect d where d.foundInPhase.id = :phaseId order by d.id");

		query.setParameter("phaseId", phaseId);
		return query.list();
	}
	public static Collection getDefectsByFoundInTargetRelease(final Session session,
			final Long releaseId) throws HibernateException {

		Query query = session
		.createQuery("from com.tcs.stest.alm.entity.defect.Defect d where d.targetRelease.id=:releaseId order by d.id");

		query.setParameter("releaseId", releaseId);
		return query.list();
	}
	
	public static List getReleasesByParentReleaseId(final Session session,
			final Long parentReleaseId, final Long projectId, final Long userPK,
			String roleIdCsv, String groupIdCsv, String releasePermission,
			boolean skipBaselinedFlag, final Long foundInReleaseId, boolean processOwnerFlag) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		String parentPath = "PL" + projectId;
		// Null or blank csv values are turned into null so the log shows one form.
		roleIdCsv = (roleIdCsv == null)? null : (("".equals(roleIdCsv.trim()))? null : roleIdCsv );
		groupIdCsv = (groupIdCsv == null)? null : (("".equals(groupIdCsv.trim()))? null : groupIdCsv );
		String releaseSecuredObjId = null;
		if("ADMIN".equalsIgnoreCase(releasePermission)){
			// Only ADMIN triggers this lookup, and it calls toString on the result, so a null
			// secured-object id throws here.
			releaseSecuredObjId = RbacFolderTreeHandler.getSecuredObjectId(session,"ENTITY_TYPE_RELEASE").toString();
		}
		
		LOGGER.debug(":@releasePermission : " + releasePermission + 
					" :@parentReleaseId : " + parentReleaseId + 
					" :@projectId : " + projectId + 
					" :@userPK : " + userPK + 
					" :@roleIdCsv : " + roleIdCsv + 
					" :@groupIdCsv : " + groupIdCsv + 
					" :@parentPath : " + parentPath + 
					" :@foundInReleaseId : " + foundInReleaseId + 
					" :@processOwnerFlag : " + processOwnerFlag + 
					" :@path : " + parentPath + 
					" :@releaseSecuredObjId : " + releaseSecuredObjId );
		
		// With a parent id, the children are read from the phase table, which holds iterations.
		// Without one, the top-level releases of the project are read. The other arguments affect
		// only logging and, for ADMIN, the secured-object lookup.
		if (parentReleaseId != null) {
			queryBuffer.append("select distinct p.id as releaseId, p.name as releaseName, p.release_fk as parentReleaseId ");
			queryBuffer.append("from phase p ");
			queryBuffer.append("where p.release_fk = :parentReleaseId  ");
			queryBuffer.append("order by releaseId ");
		}
		
		else {
			queryBuffer.append("select distinct r.id as releaseId, r.name as releaseName, r.parent_release_fk as parentReleaseId ");
			queryBuffer.append("from release r ");
			queryBuffer.append("where r.parent_release_fk is null and r.project_fk = :projectId  ");
			queryBuffer.append("order by releaseId ");
		}
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		if (parentReleaseId != null) {
			query.setParameter("parentReleaseId", parentReleaseId);
		}
		else {
			query.setParameter("projectId", projectId);
		}
		return query.list();
	}
	
	
	public static List getDefectManageableReleasesByLevel(final Session session,
			final Long projectId, final Long userPK,int level, 
			 String roleIdCsv,  String groupIdCsv, boolean processOwnerFlag) throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer();
		String parentPath = "PL" + projectId;
		// Only the exact empty string becomes null; a blank string such as " " is passed through
		// unchanged, unlike in getReleasesByParentReleaseId, which trims first.
		roleIdCsv = ("".equals(roleIdCsv))? null : roleIdCsv ;
		groupIdCsv = ("".equals(groupIdCsv))? null : groupIdCsv ;
		// These conversions run only for their side effect of checking the csv, since the result
		// is thrown away. A csv that cannot be parsed fails here, before any SQL is built.
		if (roleIdCsv!=null) StestUtilities.convertToLong(roleIdCsv);
		if (groupIdCsv!=null) StestUtilities.convertToLong(groupIdCsv);
		LOGGER.debug(
				":@projectId : " + projectId +
				" :@userPK : " + userPK + 
				" :@level : " + level + 
					" :@roleIdCsv : " + roleIdCsv + 
					" :@groupIdCsv : " + groupIdCsv + 
					" :@parentPath : " + parentPath + 
					" :@processOwnerFlag : " + processOwnerFlag );		
		
		queryBuffer.append("select distinct r.id as releaseId, r.name as releaseName, r.parent_release_fk as parentReleaseId ");
		queryBuffer.append("from release r ");
		queryBuffer.append("join path_map p on p.id = r.path_map_fk ");
		queryBuffer.append("join ( ");
		queryBuffer.append("select defectManageableRelease.* from proc_get_all_defect_manageable_releases( ");
		queryBuffer.append(":projectId, :userPK, :parentPath, :roleIdCsv, :groupIdCsv, :processOwnerFlag) ");
		// The column list must match the row shape the procedure returns, in order and in type, or
		// the SQL call fails.
		queryBuffer.append("as defectManageableRelease(id bigint, name character varying, project_fk bigint, status_fk bigint, ");
		queryBuffer.append("path_map_fk bigint, description character varying(1024), end_date timestamp without time zone, ");
		queryBuffer.append("start_date timestamp without time zone, parent_release_fk bigint, version_no character varying(1024), \"sequence\" integer, " );
		queryBuffer.append("release_hierarchy_fk bigint, created_by_fk bigint, created_on timestamp without time zone, last_modified_by_fk bigint, ");
		queryBuffer.append("last_modified_on timestamp without time zone, is_archive boolean, path character varying) ");
		// A release matches when the procedure's row path starts with this release's path. So each
		// release on the way to a manageable node is kept, and "distinct" drops the repeats that
		// come from several matching descendants.
		queryBuffer.append(") as dmr on dmr.path like p.path || '%' ");
		queryBuffer.append("where r.project_fk = :projectId and ");
		// Depth filter: counting '/' characters in the path gives the node's depth. A path with
		// three separators, such as "PL7/12/40/95", matches level 3.
		queryBuffer.append("(char_length(p.path)-char_length(replace(p.path,'/',''))) = :level ");
		queryBuffer.append("order by r.id ");
		

		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("projectId", projectId);
		query.setParameter("userPK", userPK);
		// The procedure receives the text "null" when no ids are given
		query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
		query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
		query.setParameter("processOwnerFlag", processOwnerFlag);
		query.setParameter("parentPath", parentPath);
		query.setParameter("level", level );
		

		return query.list();
	}
	
	
	
	public static Long getParentReleaseIdByNameAndProjectId(final Session session, String releaseName , Long projectId) {
		Query query=null;
		query = session
					.createQuery("select r.id from com.tcs.stest.alm.entity.rplan.Release r where lower(r.name) = lower(:releaseName) and r.project.id = :projectId and r.parentRelease.id is null ");
		
		query.setParameter("releaseName", releaseName );
		query.setParameter("projectId", projectId);
			
		return (Long) query.uniqueResult();
	}
	
	
	
	public static Long getBuildIdByIterationPhaseAndReleaseId(final Session session, Long releaseId , String iterationPhase) {
		Query query=null;
		query = session
			.createQuery("select b.id from com.tcs.stest.deploy.entity.Build b where lower(b.buildId) = lower(:name) and b.release.id = :releaseId");
		query.setParameter("name", iterationPhase);
		query.setParameter("releaseId", releaseId);
		return (Long)query.uniqueResult();
	}
	
	
	public static Long getBuildIdByReleaseIterationId(final Session session, Long iterationId , String buildName) {
		Query query=null;
		query = session.createQuery("select b.id from com.tcs.stest.deploy.entity.Build b where b.release.id =:iterationId and b.buildId =:buildName");
		query.setParameter("iterationId",iterationId);
		query.setParameter("buildName",buildName);
		return (Long)query.uniqueResult();
	}
	
	
	public static Long getActivityIdByAllReleasePlanParams(final Session session, String releaseName, String iterationName, String activityName, Long projectId){
		Query query=null;	
		query = session.createSQLQuery("select activity.id from activity activity join phase releaseIteration on activity.phase_fk = releaseIteration.id join release r on r.id = releaseIteration.release_fk " +
				" where lower(releaseIteration.name) = lower(:iterationName) and lower(r.name) = lower(:releaseName) and lower(activity.name) = lower(:activityName) and r.project_fk = :projectId");
		query.setParameter("iterationName", iterationName);
		query.setParameter("releaseName", releaseName);
		query.setParameter("activityName", activityName);
		query.setParameter("projectId", projectId);
		// Each of these native lookups runs its query twice. The id is turned into a Long through
		// text because the native driver may return another numeric type.
		if(query.uniqueResult()==null)
			return null;
		return new Long(query.uniqueResult().toString());
	}
	
	
	public static Long getReleaseIdByNameAndProjectId(final Session session, String releaseName, Long projectId ){
		Query query=null;
		query = session.createSQLQuery("select r.id from release r where lower(r.name) = lower(:releaseName) and r.project_fk =:projectId  and r.parent_release_fk is null");
		query.setParameter("releaseName", releaseName);
		query.setParameter("projectId", projectId );
		if(query.uniqueResult()==null)
			return null;
		return new Long(query.uniqueResult().toString());
	}
	
	
	
	public static Long getReleaseIterationIdByNameReleaseNameAndProjectId(final Session session, String releaseName, String releaseIterationName, Long projectId ){
		Query query=null;
		query = session.createSQLQuery("select ri.id from phase ri join release r on ri.release_fk = r.id where lower(r.name)=lower(:releaseName) and lower(ri.name)=lower(:releaseIterationName) and r.project_fk=:projectId ");
		query.setParameter("releaseName", releaseName);
		query.setParameter("releaseIterationName", releaseIterationName );
		query.setParameter("projectId", projectId );
		if(query.uniqueResult()==null)
			return null;
		return new Long(query.uniqueResult().toString());
	}
	
	public static Long getActivityIdIdByNameReleaseNameIterationNameAndProjectId(final Session session, String releaseName, String releaseIterationName, String activityName, Long projectId ){
		Query query=null;
		query = session.createSQLQuery("select activity.id from activity activity join phase ri on ri.id = activity.phase_fk join release r on ri.release_fk = r.id where lower(activity.name)=lower(:activityName) and lower(ri.name) = lower(:releaseIterationName) and lower(r.name) = lower(:releaseName) and r.project_fk =:projectId");
		query.setParameter("releaseName", releaseName );
		query.setParameter("releaseIterationName", releaseIterationName);
		query.setParameter("activityName", activityName);
		query.setParameter("projectId", projectId );
		if(query.uniqueResult()==null)
			return null;		
		return new Long(query.uniqueResult().toString());
	}
	
	public static Long getTestSetIdByAllReleaseParamsAndProjectId(final Session session, String releaseName, String releaseIterationName, String activityName,String testSetName, Long projectId){
		Query query=null;
		query = session.createSQLQuery("select ts.id from test_set ts join activity activity on ts.activity_fk = activity.id join phase p on p.id = activity.phase_fk join release r on r.id = p.release_fk " +
				"where lower(ts.name) = lower(:testSetName) and lower(activity.name) = lower(:activityName) and " +
				"lower(p.name) = lower(:releaseIterationName) and lower(r.name) = lower(:releaseName) and r.project_fk =:projectId and ts.delete_flag IS NOT TRUE");
		query.setParameter("releaseName", releaseName);
		query.setParameter("releaseIterationName", releaseIterationName );
		query.setParameter("activityName", activityName);
		query.setParameter("testSetName", testSetName);
		query.setParameter("projectId", projectId  );
		
		if(query.uniqueResult()==null)
			return null;		
		return new Long(query.uniqueResult().toString());
	}
	
	public static Long getReleaseIdForArchiveByNameAndProjectId(final Session session, String releaseName, Long projectId ){
		Query query=null;
		// Only releases whose status state type is 'B' and that are not already archived are
		// matched.
		query = session.createSQLQuery("select r.id from release r join domain_values dv on r.status_fk = dv.id where dv.state_type = 'B' and lower(r.name) = lower(:releaseName) and r.project_fk =:projectId and r.is_archive is not true");
		query.setParameter("releaseName", releaseName);
		query.setParameter("projectId", projectId );
		if(query.uniqueResult()==null){
			return null;
		}
		return new Long(query.uniqueResult().toString());
	}
	public static Long getParentReleaseFkByActivityId(final Session session, Long activityId ){
		Query query=null;
		// Despite the method name, this returns the activity's phase_fk, meaning its iteration id.
		query = session.createSQLQuery("select activity.phase_fk from activity activity where activity.id=:activityId");
		query.setParameter("activityId", activityId);
		if(query.uniqueResult()==null){
			return null;
	  	}
		return new Long(query.uniqueResult().toString());
	}
	/**
	 * Returns the requirements linked to the release.
	 */
	public static Collection getBacklogsLinkedToRelease(final Session session,
			final Long releaseId) throws HibernateException {
		// Requirements flagged "Y" are excluded; a null deleteFlag also fails "<>" in SQL, so
		// those rows drop out as well.
		String hQuery = "select req from com.tcs.stest.alm.entity.rplan.BuildToReqMap map join map.requirementversion reqVer join reqVer.requirement req where map.release.id=:releaseId and req.deleteFlag <> :deleteFlag ";
		Query query = session.createQuery(hQuery);
		query.setParameter("releaseId", releaseId);
		query.setParameter("deleteFlag", "Y");
		List list = query.list();
		return list;
	}
	/**
	 * Returns the id and name of every release type that is not deleted.
	 */
	public static List getAllReleaseTypeList(final Session session) throws HibernateException {
 		Query query = session
				.createQuery("select r_type.id, r_type.name from com.tcs.stest.alm.entity.rplan.ReleaseType r_type where r_type.deleteFlag <> :deleteFlag  ");
		query.setParameter("deleteFlag", "Y");
		List list = query.list();
		return list;
	}
	
	public static Integer getCountOfNonBaselinedBacklogsLinkedToRelease(final Session session, Long releaseId) throws HibernateException {
		// A null status state type counts as not baselined. A map row is kept when its deleteFlag
		// is anything other than "Y", including null.
		String hQuery = "select count(req.id) from com.tcs.stest.alm.entity.rplan.BuildToReqMap map join map.requirementversion reqVer join reqVer.requirement req join req.workingVersion workingVer join workingVer.status status where map.release.id = :releaseId and (status.stateType IS NULL or status.stateType <> :baselineState) and req.deleteFlag <> :deleteFlag and (map.deleteFlag <> :deleteFlag or map.deleteFlag is null) ";
		Query query = session.createQuery(hQuery);
		query.setParameter("releaseId", releaseId);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("baselineState", "B");
		return new Integer(query.uniqueResult().toString());				
	}
	/**
	 * 
	 * @param session
	 * @param projectId
	 * @param sequence
	 * @return name of the release level with the given sequence for the projectId
	 * @throws HibernateException
	 */
	public static String getRelLevel2NameByProjectId(final Session session, Long projectId, int sequence)
	throws HibernateException {
		
		Query query = session
		.createQuery("select rh.name from com.tcs.stest.alm.entity.ReleaseHierarchy rh where rh.project.id =:projectId and rh.sequence =:sequence");
		query.setParameter("projectId", projectId);
		query.setParameter("sequence", sequence);
		// This throws NullPointerException when no level has that sequence for the project.
		return query.uniqueResult().toString();
	}
	
 public static Collection getParentReleasePathByMapId(final Session session, Long mapId) {
		Query query=null;
		query = session
					.createQuery("select pmap.id,pmap.path from com.tcs.stest.alm.entity.rplan.SetToCaseMap map join map.testset tset join tset.activity activity join activity.phase p join p.pathMap pmap where map.id = :mapId");
		query.setParameter("mapId", mapId);
		return query.list();
	}
 
 	/**
     * This method fetches all the parent-to-leaf-level Release details as 
     * a details Object if the given set of release ids are all-leaf level Release Ids. 
     * 
     * @param session
     * @param leafLevelReleaseIds
     * @return
     * @throws HibernateException
     */
    public static List getParentToLeafLevelReleasesDetailsByLeafLevelReleaseIds (final Session session, final HashSet<Long> leafLevelReleaseIds) throws HibernateException {
    	
    	StringBuffer queryBuffer = new StringBuffer(); 
    	queryBuffer.append("select leafLevelRelease.id as leafLevelReleaseId, rh.sequence as rhSequence, r.name as releaseName, ");
    	queryBuffer.append("r.id as releaseId, rh.name as rhName, r.start_date as releaseStartDate, r.end_date as releaseEndDate ");	
    	queryBuffer.append("from path_map pm ");
    	queryBuffer.append("join release r on r.path_map_fk = pm.id ");
    	queryBuffer.append("join release_hierarchy rh on rh.id = r.release_hierarchy_fk ");
    	queryBuffer.append("join ( ");
    	queryBuffer.append("  select r.id, pm.path from release r ");
    	queryBuffer.append("  join path_map pm on pm.id = r.path_map_fk and r.id in (:leafLevelReleaseIds) ");
    	// Each release whose path is a prefix of a leaf's path is joined to that leaf, ancestors
    	// included. Rows come out grouped by leaf and ordered from the top hierarchy level down.
    	queryBuffer.append(") as leafLevelRelease on leafLevelRelease.path like pm.path || '%' ");
    	queryBuffer.append("order by leafLevelRelease.id, rh.sequence ");
    	
    	Query query = session.createSQLQuery(queryBuffer.toString());
    	
        // An empty set leaves "in ()" in the SQL, which most databases reject.
        query.setParameterList("leafLevelReleaseIds", leafLevelReleaseIds);
        
        return query.list();
    }
    
    public static Integer getMaxSequenceNo(final Session session, Long projectId) {
		Query query=null;
		query = session.createSQLQuery("select max(sequence) from release where project_fk = :projectId");
		query.setParameter("projectId", projectId );
		Object result = query.uniqueResult();
		if(result==null) {
			return null;
		}
		// The maximum is over every release in the project and is null when there are none.
		return new Integer(result.toString());
	}
}
