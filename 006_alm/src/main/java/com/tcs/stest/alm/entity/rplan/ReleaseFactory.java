/*
 * Static finders and query builders for releases, phases (sprints) and the records linked to them,
 * all run on a Hibernate Session that the caller supplies and keeps open. Simple lookups use HQL
 * on mapped entities. The tree, search and permission queries are native SQL built piece by piece
 * in a StringBuffer from flags on a query value object, so every named placeholder that gets
 * appended must later be bound under the same condition. Permission-aware queries join rows
 * returned by database procedures for global, instance, descendant and parent rights, and filter
 * on a CASE that picks the most specific right. Grid queries go through getQuery, which first
 * appends OR-grouped filter segments and sorting, then creates the SQL query, then binds the
 * matching filter values and paging.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.type.StandardBasicTypes;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import java.util.HashSet;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import com.tcs.stest.base.util.BaseUtilities;
import java.util.Set;
import com.tcs.stest.alm.service.ReleaseServiceBeanImpl;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import java.util.Iterator;
import com.tcs.stest.alm.util.Constants;

/**
 * Static factory and finder methods that build and run Hibernate and SQL queries for releases.
 */
public abstract class ReleaseFactory {
    private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseFactory.class.getName());

    /**
     * Holds "csf.key1" -> "Key1" through "csf.key100" -> "Key100". appendFilterByClause only asks
     * whether an alias is a key of this map, and a yes sends date filters down the to_date branch
     * meant for custom field columns. The map is public and mutable, so any entry added elsewhere
     * changes how later filters are built.
     */
    public static final Map masterCustomReverseMap = new HashMap();

    static {
        // Runs once when the class is loaded, so the map is complete before any static method can
        // read it.
        populateCustomKeyMap();
    }

    private static void populateCustomKeyMap() {
        // Both bounds are inclusive, so i runs from 1 to 100 and exactly 100 entries are stored;
        // for example, i = 7 stores "csf.key7" -> "Key7".
        for (int i = 1; i <= 100; i++) {
            masterCustomReverseMap.put("csf.key" + i, "Key" + i);
        }
    }

    /**
     * Builds a new, unsaved ReleaseImpl with only its name set. The caller must fill in the other
     * fields and persist it through a session.
     */
    public static Release create(String name) {
        Release object = new ReleaseImpl();
        object.setName(name);
        return object;
    }

    public static Release findByPrimaryKey(Session session, Long id) throws HibernateException
    {
        // session.load may return a proxy without reading the database, so a missing id shows up
        // as an exception only when the proxy is first used. Use findByPrimaryKeyUsingGetMethod
        // when a missing release must be detected at once.
        Release object = (Release)session.load(ReleaseImpl.class, id);
        return object;
    }

    public static Release findByPrimaryKeyUsingGetMethod(Session session, Long id) throws HibernateException
    {
        // session.get reads from the session or the database now and returns null when no release
        // has this id.
        Release object = (Release)session.get(ReleaseImpl.class, id);
        return object;
    }

    public static Long findByReleaseId(Session session,Long id) throws HibernateException
    {
        // Counts release rows with this id, so the result is 0 when the release is absent and 1
        // when it exists, not the id itself.
        Query query = session.createSQLQuery("select count(id) from release where id =:id");
        query.setParameter("id", id);
        
        // The native count comes back as a driver-specific numeric type, so it is converted to
        // Long through its string form.
        return new Long(query.uniqueResult().toString());
    }
    
    public static ArrayList getReleaseIdsByProjectId(Session session, Long projectId) throws HibernateException {
        // Only the id is selected, so each list element is a single value rather than an Object
        // array. Releases whose deleteFlag is true are left out, and a null flag counts as not
        // deleted.
        Query query = session.createQuery("select r.id as releaseId "
                + "from com.tcs.stest.alm.entity.rplan.Release r "
                + "where r.project.id = :projectId "
                + "AND r.deleteFlag  IS NOT TRUE ");

        query.setParameter("projectId", projectId);

        List list = query.list();
        int size = list.size();
        LOGGER.debug("release size--" + size);
        ArrayList longArray = new ArrayList();
        for (int i = 0; i < size; i++) {

            // Each value is rebuilt as a Long from its text, whatever numeric type Hibernate
            // returned.
            longArray.add(new Long(list.get(i).toString()));
        }

        return longArray;
    }
    
    public static List getReleaseDetails(Session session,Long releasePk) throws HibernateException {
        // Each row is an Object array of path map id, path, release name and delete flag. The
        // inner join on pathMap means a release without a path map gives no row, and deleted
        // releases are still returned so the caller can read the flag.
        StringBuffer queryBuffer = new StringBuffer();
        
        queryBuffer.append("select ");
        queryBuffer.append("pm.id as pathMapId, pm.path as path, r.name, r.deleteFlag ");
        queryBuffer.append("from ");
        queryBuffer.append("com.tcs.stest.alm.entity.rplan.Release r ");
        queryBuffer.append("join r.pathMap pm ");
        queryBuffer.append("where ");
        queryBuffer.append("r.id = :releasePk");
        Query query = session.createQuery(queryBuffer.toString());
        
        query.setParameter("releasePk", releasePk);
        
        return query.list();
    }

    public static List getSortedReleasesByProjectId(Session session, ALMQueryVO queryVO) throws HibernateException {
        // The start and end instrument calls use the same label, so the two timing entries pair up
        // in the log.
        StestLogger.startMethodInstrument("ReleaseFactory", "getAllReleaseIdNameByProject");
        LOGGER.debug("In Finder method");

        final Long teamId = queryVO.getTeamId();
        final Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        final Long projectId = queryVO.getProjectId();
        String roleIdCsv = queryVO.getRoleIdCsv();
        // Null, empty and whitespace-only role text all become null here, so the procedures
        // receive the same value for an empty list as for a missing one.
        roleIdCsv = (roleIdCsv != null && !roleIdCsv.trim().isEmpty()) ? roleIdCsv : null;
        String groupIdCsv = queryVO.getGroupIdCsv();
        // Only null and whitespace-only text is changed; any other group text passes through
        // untrimmed.
        groupIdCsv = (groupIdCsv != null && ("".equals(groupIdCsv.trim()))) ? null : groupIdCsv;

        StringBuffer queryBuffer = new StringBuffer();
        if (roleIdCsv != null) {
            // The converted value is not kept. The call only runs convertToLong over the list
            // before the raw text is bound as a procedure argument.
            StestUtilities.convertToLong(roleIdCsv);
        }

        if (groupIdCsv != null) {
            StestUtilities.convertToLong(groupIdCsv);
        }

        // team2release_phase drives the query, so a release appears once for each team link row.
        // Nothing removes duplicates; only in a team workspace does the team filter below narrow
        // the links to one team.
        queryBuffer.append("select r.id, r.name from team2release_phase t ");
        queryBuffer.append("join release r on r.id = t.release_fk ");
        queryBuffer.append("join path_map map on map.id = r.path_map_fk ");

        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        // proc_get_global_perms receives the release secured object id as text and returns one row
        // per secured object. The join condition keeps only the row for releases, and the r.id
        // test ties it to a real release row.
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :releaseSecuredObjIdStr) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms on ( ");
        queryBuffer.append("(r.id is not null and global_perms.sec_obj_id = :releaseSecuredObjId)) "); //release securedobjId.

        queryBuffer.append("left outer join ");
        queryBuffer.append("(  ");
        // Instance rights are matched on the release's path map, so a release with its own
        // instance permission is judged by that row instead of the global one.
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

        // Archived and deleted releases are excluded. A null is_archive or delete_flag counts as
        // false.
        queryBuffer.append("where r.project_fk =:projectId  and (r.is_archive is null or r.is_archive is not true) AND r.delete_flag is not true ");
        queryBuffer.append("and ");
        queryBuffer.append("(CASE ");
        // Read access comes from the instance row when one exists for this path map, and from the
        // global release permission otherwise. IS TRUE turns a null from a missing row into false,
        // so a release with no matching permission is dropped.
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL then self_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

        // isTeamWorkspace is a Boolean unboxed here. The same test guards both the placeholder and
        // its binding further down, and the two must stay in step.
        if (isTeamWorkspace) {
            queryBuffer.append(" and t.team_fk =:teamId");
        }

        // Rows are Object arrays of release id and name, in ascending release sequence.
        queryBuffer.append(" order by r.sequence asc ");
        Query query = session.createSQLQuery(queryBuffer.toString());

        query.setParameter("userPK", queryVO.getUserPK());
        query.setParameter("projectId", projectId);
        // the id lists are bound as text, "null" when absent
        query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
        query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
        // The same secured object id is bound twice: as text for the procedure argument and as a
        // number for the join comparison.
        query.setParameter("releaseSecuredObjIdStr", queryVO.getReleaseSecuredObjId().toString());
        query.setParameter("releaseSecuredObjId", queryVO.getReleaseSecuredObjId());

        if (isTeamWorkspace) {
            query.setParameter("teamId", teamId);
        }

        List list = query.list();
        StestLogger.endMethodInstrument("ReleaseFactory", "getAllReleaseIdNameByProject");
        return list;
    }

    public static Collection getSortedPhaseByReleaseId(Session session, Long releaseId) {

        // Returns the Phase entities of the release with the highest id first. Phases whose
        // deleteFlag is true are skipped.
        Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.Phase p where p.release.id=:releaseId AND p.deleteFlag IS NOT TRUE order by p.id desc");
        query.setParameter("releaseId", releaseId);
        return query.list();
    }

    public static List getSortedArchiveReleasesByProjectId(Session session, ALMQueryVO queryVO) throws HibernateException {
        StestLogger.startMethodInstrument("ReleaseFactory", "getSortedArchiveReleasesByProjectId");
        LOGGER.debug("In Finder method");
        final Long teamId = queryVO.getTeamId();
        final Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        final Long projectId = queryVO.getProjectId();

        StringBuffer queryBuffer = new StringBuffer();

        // Archived releases are returned as whole Release entities. Unlike the active list, no
        // permission or delete flag is checked, and a release linked to several teams can appear
        // more than once.
        queryBuffer.append("select r from com.tcs.stest.alm.entity.rplan.Team2ReleasePhase t join t.release r where r.project.id =:projectId and r.isArchive is true");

        // The team filter is added only in a team workspace, and teamId is bound under the same
        // test below.
        if (isTeamWorkspace) {

            queryBuffer.append(" and t.team.id =:teamId");
        }

        queryBuffer.append(" order by r.sequence asc ");

        Query query = session.createQuery(queryBuffer.toString());

        if (isTeamWorkspace) {
            query.setParameter("teamId", teamId);
        }
        query.setParameter("projectId", projectId);
        List list = query.list();
        StestLogger.endMethodInstrument("ReleaseFactory", "getSortedArchiveReleasesByProjectId");
        return list;
    }
    
    @SuppressWarnings("unchecked")
    public static List getSortedReleasesAndPermissionsByProjectId(final Session session, final ALMQueryVO queryVO)
            throws HibernateException {
        
        // Returns every release of the project together with status text, dates, description and
        // the effective create, read, update, delete and admin flags. Rows are not filtered on
        // read access, so the caller gets the flags and decides.
        final Long projectId = queryVO.getProjectId();
        final Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        // Whitespace-only role text becomes null. Any other text, including text with surrounding
        // spaces, is kept as given.
        roleIds = roleIds != null && ("".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }

        String groupIds = queryVO.getGroupIdCsv();
        groupIds = groupIds != null && ("".equals(groupIds.trim())) ? null : groupIds;
        // After the folding above, a non-null group list is never blank, so the second check
        // always passes when the first does.
        if (groupIds != null && (!"".equals(groupIds.trim()))) {
            StestUtilities.convertToLong(groupIds);
        }

        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);

        // The release secured object id is taken from getItemSecuredObjId on this value object,
        // not from a release-specific getter.
        final Long relSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry relSecuredObjId:" + relSecuredObjId);
        

        final StringBuffer queryBuffer = new StringBuffer();

        // r.name is selected three times, so positions 1, 3 and 5 (zero-based) all hold the name,
        // position 4 holds the path map key, and position 9 holds the instance id. Callers read
        // these rows by index, so the column order must not change.
        queryBuffer.append("select r.id, r.name, dv.domain_value, r.name, r.path_map_fk,r.name, r.start_date, r.end_date,r.description,self_ins_perms.instance_id,  ");
        // Each effective flag uses the instance permission when an instance row exists for the
        // path map, and the global release permission otherwise.
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read ELSE global_perms.can_read END as can_read_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f ");
        queryBuffer.append("from PATH_MAP as map left outer join ");
        // A path map without a release would give null release columns, but the where clause on
        // r.project_fk drops those rows. The inner join on domain_values drops releases that have
        // no status.
        queryBuffer.append("release r  on r.path_map_fk = map.id join domain_values dv on r.status_fk = dv.id left outer join ");
        queryBuffer.append("( select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds,:securedObjectId) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean)  ");
        // Here the same :securedObjectId text feeds both the procedure argument and the join
        // comparison, so exactly one global row can match.
        queryBuffer.append(") as global_perms on (global_perms.sec_obj_id = :securedObjectId) left outer join \t(  ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds)  ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id where r.project_fk = :projectId order by r.id desc ");

        final Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        // the id lists are bound as text, "null" when absent
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        // relSecuredObjId must not be null, because toString is called on it.
        query.setParameter("securedObjectId", relSecuredObjId.toString());
        
        StestLogger.endMethodInstrument("ReleaseFactory", "getSortedReleasesAndPermissionsByProjectId");
        return query.list();
    }

    public static Collection loadAllReleaseByProject(Session session, Long projectId) throws HibernateException {
        
        // Loads full Release entities sorted by name, including deleted and archived ones.
        final Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId order by r.name");
        query.setParameter("projectId", projectId);
        final List list = query.list();
        return list;
    }

    public static Integer getMaxSequenceIdByProject(Session session,Long projectId) throws HibernateException{
        Integer maxSequenceId;
        // max over no rows yields null, so a project without releases returns null rather than
        // zero. The cast relies on sequenceId being mapped as an Integer.
        Query query = session.createQuery("select max(r.sequenceId) from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId");
        query.setParameter("projectId", projectId);
        maxSequenceId = (Integer)query.uniqueResult();

        return maxSequenceId;
    }

    public static Release loadEntityByStatus(Session session,Long projectId, String domainId) throws HibernateException {
        // The status domain id is compared without regard to case. uniqueResult throws when more
        // than one release of the project has that status.
        Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.Release d where d.project.id=:projectId and lower(d.status.domainId) = lower(:domainId) ");
        query.setParameter("domainId", domainId);
        query.setParameter("projectId", projectId);

        return (Release)query.uniqueResult();
    }

    public static Release getReleaseByNameAndProjectId(Session session,
        Long projectId, String releaseName)
        throws HibernateException
    {
        // Exact, case-sensitive name match among releases that are not deleted. Returns null when
        // none matches, and Hibernate throws if two match.
        Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.Release d where d.project.id=:projectId and d.name=:releaseName and d.deleteFlag is not true ");
        query.setParameter("releaseName", releaseName);
        query.setParameter("projectId", projectId);

        return (Release)query.uniqueResult();
    }

    public static Collection getClosedReleasesForProject(Session session, Long projectId, Long statusDomId) throws HibernateException {
        // Returns the Release entities whose status id equals statusDomId, ordered by id. Archived
        // and deleted releases are included.
        Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.Release r " +
                "where r.project.id=:projectId and r.status.id = :statusDomId " +
                "order by r.id ");
        query.setParameter("projectId", projectId);
        query.setParameter("statusDomId", statusDomId);
        List list = query.list();
        return list;
    }

    public static Collection getChildReleases(Session session, Long releaseId) throws HibernateException {
        // Returns every Phase entity of the release, including deleted ones, in no set order.
        Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.Phase p where p.release.id = :releaseId");
        query.setParameter("releaseId", releaseId);
        return query.list();
    }
    
    public static Collection getReleaseByProject(Session session, Long projectId) throws HibernateException {
        // Returns id and name pairs for all releases of the project, ordered by id, with no filter
        // on deletion or archive state.
        Query query = session.createQuery("select r.id,r.name from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId order by r.id");
        query.setParameter("projectId", projectId);
        final List list = query.list();
        return list;
    }

    public static Collection getReleasesByProjectIdMigration(Session session, Long projectId) throws HibernateException {
        // Only top-level releases (no parent release) that are neither archived nor deleted are
        // listed, as id and name pairs ordered by id.
        Query query = session.createQuery("select r.id,r.name from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and"
            + " r.parentRelease is null and r.isArchive is not true and r.deleteFlag is not true order by r.id");
        query.setParameter("projectId", projectId);
        final List list = query.list();
        return list;
    }

    /*
     * This Method will get all Releases for a given Project. It will return only Non Baselined Release
     * Objects, Root Objects only.
     */
    public static Collection getNonBaselinedReleasesByProjectIdMigration(Session session, Long projectId)
        throws HibernateException {
        // Same shape as the migration list above, but it filters out releases whose status state
        // type is "B" instead of checking the delete flag. The implicit join on r.status also
        // drops releases without a status.
        Query query = session.createQuery("select r.id,r.name from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and "
            + "r.parentRelease is null  and r.isArchive is not true and r.status.stateType != :baselineStateType order by r.id");
        query.setParameter("baselineStateType", "B");
        query.setParameter("projectId", projectId);
        final List list = query.list();
        return list;
    }

	/**
	 * This method creates the Query to get the Data for the Tree from various
	 * tables
	 * 
	 * @param session
	 *            , Hibernate Session used to run the Query
	 * @param path
	 *            , Path of the Node under which the SubNodes have to be fetched
	 * @param parentLevel
	 *            , No Of "/" in the Path
	 * @param releasePlanQueryVO
	 *            , Flags and Ids that decide which levels, columns and
	 *            permission checks are part of the Query
	 * @return The Result of the Query in the form of list of Object[]. The
	 *         elements in the Object[] will depend on the various Flags set.
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getReleasePlanTree(final Session session,
			String path, int parentLevel, ReleasePlanQueryVO releasePlanQueryVO)
			throws HibernateException, Exception {

		// Fetch flags on the value object decide which node types, columns, joins and filters
		// appear. The same flags are read again when binding, so a flag must not change between
		// building and binding.
		final Long projectId = releasePlanQueryVO.getProjectId();
		final Long userPK = releasePlanQueryVO.getUserPK();

		String roleIdCsv = releasePlanQueryVO.getRoleIdCsv();
		// Null or whitespace-only role text becomes null before the format check, so an empty list
		// never reaches convertToLong.
		roleIdCsv = (roleIdCsv == null || roleIdCsv.trim().isEmpty()) ? null
				: roleIdCsv;
		if (roleIdCsv != null) {
			// Only the side effect of the conversion matters; the returned values are dropped and
			// the raw text is what gets bound.
			StestUtilities.convertToLong(roleIdCsv); // for SQL injection
		}
		String groupIdCsv = releasePlanQueryVO.getGroupIdCsv();
		// Unlike the role folding, only null or blank group text is replaced; other text is kept
		// untrimmed.
		groupIdCsv = (groupIdCsv == null || ("".equals(groupIdCsv.trim()))) ? null
				: groupIdCsv;
		if (groupIdCsv != null && !"".equals(groupIdCsv.trim())) {
			StestUtilities.convertToLong(groupIdCsv); // for SQL injection
		}

		// Root path of the project; for example, project 7 gives "PL7". It is bound as
		// :projectPath for proc_get_all_parent_perms.
		final String projectPath = "PL" + projectId;

		final boolean isArchive = releasePlanQueryVO.isArchive();

		LOGGER.debug(":@Qry_userPK : " + userPK);
		LOGGER.debug(":@Qry_roleIdCsv : " + roleIdCsv);
		LOGGER.debug(":@Qry_groupIdCsv : " + groupIdCsv);
		LOGGER.debug(":@Qry_projectId : " + projectId);
		LOGGER.debug(":@path : " + path);
		LOGGER.debug(":@projectPath : " + projectPath);
		LOGGER.debug(":@isArchive : " + isArchive);

		String securedObjectIdsStr = null;
		// Archive trees use no permission joins, so the secured object id list and its text form
		// are built only for the live tree. In the archive case securedObjectIdsStr stays null and
		// is never bound.
		if (!releasePlanQueryVO.isArchive()) {
			ArrayList<Long> securedObjectIdList = new ArrayList<>();
			securedObjectIdList.add(releasePlanQueryVO
					.getReleaseSecuredObjId());
			securedObjectIdList.add(releasePlanQueryVO.getPhaseSecuredObjId());
			securedObjectIdList.add(releasePlanQueryVO
					.getActivitySecuredObjId());
			// Test suites and artifact groups share the same tree position. The test suite object
			// id is left out only when artifact groups are fetched, and the artifact group id only
			// when test suites are fetched; when neither is fetched, both ids go in.
			if (!releasePlanQueryVO.isFetchArtifactGroups()) {
				securedObjectIdList.add(releasePlanQueryVO
						.getTestSuiteSecuredObjId());
			}
			if (!releasePlanQueryVO.isFetchTestSuites()) {
				securedObjectIdList.add(releasePlanQueryVO
						.getArtifactGroupSecuredObjId());
			}
			// The ids are turned into a single text value by convertToCSV and passed as the last
			// argument of proc_get_global_perms.
			securedObjectIdsStr = com.tcs.stest.base.util.StestUtilities
					.convertToCSV(securedObjectIdList);
			LOGGER.debug(":@Qry_securedObjectIdsStr : " + securedObjectIdsStr);
			LOGGER.debug(":@Qry_releaseSecuredObjId : "
					+ releasePlanQueryVO.getReleaseSecuredObjId());
			LOGGER.debug(":@Qry_phaseSecuredObjId : "
					+ releasePlanQueryVO.getPhaseSecuredObjId());
			LOGGER.debug(":@Qry_activitySecuredObjId : "
					+ releasePlanQueryVO.getActivitySecuredObjId());
			LOGGER.debug(":@Qry_testSuiteSecuredObjId : "
					+ releasePlanQueryVO.getTestSuiteSecuredObjId());
			LOGGER.debug(":@Qry_artifactGroupSecuredObjId : "
					+ releasePlanQueryVO.getArtifactGroupSecuredObjId());
		}

		LOGGER.debug(":@fetchReleases : " + releasePlanQueryVO.isFetchReleases()
				+ "   :@fetchPhases : " + releasePlanQueryVO.isFetchPhases()
				+ "   :@fetchActivities : "
				+ releasePlanQueryVO.isFetchActivities()
				+ "   :@fetchTestSuites : "
				+ releasePlanQueryVO.isFetchTestSuites()
				+ "   :@fetchArtifactGroups : "
				+ releasePlanQueryVO.isFetchArtifactGroups());
		LOGGER.debug(":@isActiveOnly : " + releasePlanQueryVO.isActiveOnly()
				+ "  :@filterClause: " + releasePlanQueryVO.getFilterClause());
		LOGGER.debug(":@isTeamWorkspace : "
				+ releasePlanQueryVO.isTeamWorkspace() + "  :@teamId : "
				+ releasePlanQueryVO.getTeamId() + "isForPhasesGrid"
				+ releasePlanQueryVO.isFetchForPhasesGrid());

		// Only dereferenced when the phases grid is requested, so callers of the other tree shapes
		// may leave it null.
		CustomFieldQueryVO customFieldQueryVO = releasePlanQueryVO
				.getCustomFieldQuery();

		Query query = null;

		StringBuffer queryBuffer = new StringBuffer();
		// A count query selects only the number of distinct path maps, so none of the column
		// blocks below are added.
		if (releasePlanQueryVO.isCountQuery()) {
			queryBuffer.append("select count(distinct map.id) ");
		} else {
			queryBuffer.append("select distinct ");
			queryBuffer.append("map.id as mapid, map.path ");
			// Permission columns appear only in live trees. In an archive tree the row goes
			// straight from path to the entity columns, which shifts every later index by five.
			if (!releasePlanQueryVO.isArchive()) {
				queryBuffer.append(", self_ins_perms.instance_id ");
				queryBuffer
						.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create_f ");
				queryBuffer
						.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update_f ");
				queryBuffer
						.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f ");
				queryBuffer
						.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f ");
			}
			// Each fetch flag adds its own block of columns in a fixed order, so a column's
			// position in the Object array depends on which flags are set. Callers must read rows
			// using the same flags they passed in.
			if (releasePlanQueryVO.isFetchReleases()) {
				queryBuffer
						.append(", r.id as rid, r.name as rname, r.description as rdesc, r.sequence as rseq, r.start_date as rstart, r.end_date as rend ");
				queryBuffer
						.append(", r.version_no as rver, r.code_repo_url as ecru, r.code_tag_url as rctu ");
				queryBuffer
						.append(", releaseStatus.id as rStatusPk, releaseStatus.domain_value as rStatus, releaseStatus.state_type as rsst ");
				queryBuffer
						.append(", releaseEnterPriseRelease.id as enterpriseReleaseId, releaseEnterPriseRelease.name as enterpriseReleaseName ");
				queryBuffer
						.append(", releaseType.id as releaseTypeId, releaseType.name as releaseTypeName ");
			}
			if (releasePlanQueryVO.isFetchPhases()) {
				queryBuffer
						.append(", p.id as pid, p.name as pname, p.description as pdesc, p.sequence as pseq, p.planned_start_date as ppsd ");
				queryBuffer
						.append(", p.planned_end_date as pped, p.actual_start_date as pasd, p.actual_end_date as paed, p.is_notified as pin, p.release_fk as pr ");
				queryBuffer
						.append(", phaseStatus.id as pStatusPk, phaseStatus.domain_value as pStatus, phaseStatus.state_type as asst ");
				// The colour code column sits between phase status and the sdlc phase columns only
				// for the phases grid, which shifts the later phase columns by one.
				if (releasePlanQueryVO.isFetchForPhasesGrid()) {
					queryBuffer
							.append(", phaseStatus.color_code as phColorCode ");
				}
				queryBuffer
						.append(", pSdlcPhase.id as pspi, pSdlcPhase.name as pspn ");
				queryBuffer
						.append(", pStartedUser.user_id as psuu, pStartedUser.name as psun ");
				queryBuffer
						.append(", pEndedUser.user_id as peuu, pEndedUser.name as peun ");
				// Custom field columns come from CustomFieldQueryVO and follow the standard phase
				// columns; the matching join clause is added further down under the same flags.
				if (releasePlanQueryVO.isFetchForPhasesGrid()) {
					queryBuffer.append(customFieldQueryVO.getSelectClause());
				}
			}
			if (releasePlanQueryVO.isFetchActivities()) {
				queryBuffer
						.append(", a.id as aid, a.name as aname, a.description as adesc, a.sequence as aseq, a.start_date as astart, a.end_date as aend ");
				queryBuffer
						.append(", a.actual_start_date as aasd, a.actual_end_date as aaed, a.phase_fk as ap ");
				queryBuffer
						.append(", activityStatus.id as aStatusPk, activityStatus.domain_value as aStatus, activityStatus.domain_id as asdi ");
				queryBuffer.append(", abuild.id as abi, abuild.build_id as abname ");
				queryBuffer
						.append(", aSdlcSubPhase.id as asspi, aSdlcSubPhase.name as asspn, aSdlcSubPhase.is_testing as asspit ");
				queryBuffer
						.append(", aStartedUser.user_id as asuu, aStartedUser.name as asun ");
				queryBuffer
						.append(", aEndedUser.user_id as aeuu, aEndedUser.name as aeun ");
			}
			if (releasePlanQueryVO.isFetchTestSuites()) {
				queryBuffer
						.append(", ts.id as tsid, ts.name as tsname, ts.description as tsdesc, ts.sequence as tsseq, ts.activity_fk as tsa ");
				queryBuffer
						.append(", tConfigVer.id as configId, tAutoType.domain_id as tAutoTypeDomainId ");
				queryBuffer.append(", ts.team_fk as tsti ");
				queryBuffer.append(", tsTeam.name as tstn ");
			}
			if (releasePlanQueryVO.isFetchArtifactGroups()) {
				queryBuffer
						.append(", ag.id as agid, ag.name as agname, ag.description as agdesc, ag.sequence as agseq, ag.activity_fk as aga ");
				queryBuffer.append(", ag.team_fk as agt ");
				queryBuffer.append(", agTeam.name as agtn ");
			}
		}
		// Each path map row is left-joined to every node table, so a row carries the one node that
		// owns that path map and nulls for the other types.
		queryBuffer.append("from path_map map ");
		queryBuffer.append("left outer join release r on r.path_map_fk = map.id ");
		queryBuffer.append("left outer join phase p on p.path_map_fk = map.id ");
		queryBuffer
				.append("left outer join activity a on a.path_map_fk = map.id ");

		// test_set is joined unless artifact groups are fetched, and artifact_group unless test
		// suites are fetched. The same two conditions guard every later reference to ts and ag,
		// including the permission ORs and their bindings.
		if (!releasePlanQueryVO.isFetchArtifactGroups()) {
			queryBuffer
					.append("left outer join test_set ts on ts.path_map_fk = map.id ");
		}
		if (!releasePlanQueryVO.isFetchTestSuites()) {
			queryBuffer
					.append("left outer join artifact_group ag on ag.path_map_fk = map.id ");
		}

		if (releasePlanQueryVO.isFetchReleases()) {
			queryBuffer
					.append("left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id ");
			queryBuffer
					.append("left outer join release releaseEnterPriseRelease on r.enterprise_release_fk = releaseEnterPriseRelease.id ");
			queryBuffer
					.append("left outer join release_type releaseType on r.releasetype_fk = releaseType.id ");
			// rt2r is joined only when releases are fetched, which is why the team filter on rt2r
			// is appended only under that same flag.
			if (releasePlanQueryVO.isTeamWorkspace()) {
				queryBuffer
						.append("left outer join team2release_phase rt2r on rt2r.release_fk = r.id ");
			}
		}
		if (releasePlanQueryVO.isFetchPhases()) {
			queryBuffer
					.append("left outer join domain_values phaseStatus on p.status_fk = phaseStatus.id ");
			queryBuffer
					.append("left outer join sdlc_phase pSdlcPhase on pSdlcPhase.id = p.sdlc_phase_fk ");
			queryBuffer
					.append("left outer join app_user pStartedUser on pStartedUser.id = p.started_by_fk ");
			queryBuffer
					.append("left outer join app_user pEndedUser on pEndedUser.id = p.ended_by_fk ");

			// Adds the join clause for the custom columns only for the phases grid, matching the
			// select clause above.
			if (releasePlanQueryVO.isFetchForPhasesGrid()) {
				queryBuffer.append(customFieldQueryVO.getJoinClause());
			}
		}
		if (releasePlanQueryVO.isFetchActivities()) {
			queryBuffer
					.append("left outer join domain_values activityStatus on a.status_fk = activityStatus.id ");
			queryBuffer.append("left outer join build abuild on abuild.id = a.build_fk  ");
			queryBuffer.append("left outer join sdlc_phase aSdlcSubPhase on aSdlcSubPhase.id = a.sdlc_sub_phase_fk  ");
			queryBuffer
					.append("left outer join app_user aStartedUser on aStartedUser.id = a.started_by_fk ");
			queryBuffer
					.append("left outer join app_user aEndedUser on aEndedUser.id = a.ended_by_fk ");
		}
		if (releasePlanQueryVO.isFetchTestSuites()) {
			queryBuffer
					.append("left outer join test_configuration_version tConfigVer on tConfigVer.id = ts.test_configuration_version_fk  ");
			queryBuffer
					.append("left outer join test_configuration tConfig on tConfig.id = tConfigVer.test_configuration_fk  ");
			queryBuffer
					.append("left outer join domain_values tAutoType on tAutoType.id = tConfig.auto_type_fk  ");
			queryBuffer
					.append("left outer join team tsTeam on tsTeam.id = ts.team_fk ");
		}
		if (releasePlanQueryVO.isFetchArtifactGroups()) {
			queryBuffer
					.append("left outer join team agTeam on agTeam.id = ag.team_fk ");
		}

		// The four permission sources are all left joins, so a missing row gives nulls that the
		// read CASE in the where clause resolves.
		if (!releasePlanQueryVO.isArchive()) {
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer
					.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
			queryBuffer
					.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
			queryBuffer
					.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms on ( ");
			// Picks the global permission row whose secured object matches the node type present
			// on this row; for example, a phase row joins the row for phaseSecuredObjId.
			queryBuffer
					.append("(r.id is not null and global_perms.sec_obj_id = :releaseSecuredObjId) ");
			queryBuffer
					.append("or (p.id is not null and global_perms.sec_obj_id = :phaseSecuredObjId) ");
			queryBuffer
					.append("or (a.id is not null and global_perms.sec_obj_id = :activitySecuredObjId) ");
			if (!releasePlanQueryVO.isFetchArtifactGroups()) {
				queryBuffer
						.append("or (ts.id is not null and global_perms.sec_obj_id = :testSuiteSecuredObjId) ");
			}
			if (!releasePlanQueryVO.isFetchTestSuites()) {
				queryBuffer
						.append("or (ag.id is not null and global_perms.sec_obj_id = :artifactGroupSecuredObjId) ");
			}
			queryBuffer.append(") ");

			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer
					.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer
					.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
			queryBuffer
					.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
			queryBuffer
					.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer
					.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer
					.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
			// Matches read-allowed instance permissions granted below this node: each permission
			// row's path index is searched for this node's path, so read access on a descendant
			// makes the ancestor visible.
			queryBuffer
					.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

			queryBuffer.append("left outer join  ");
			queryBuffer.append("( ");
			// Parent permissions are computed from the path being expanded and the project root
			// path, so a node inherits read access set on one of its ancestors.
			queryBuffer
					.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer
					.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
			queryBuffer
					.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		}

		// The full-text match keeps path maps under :path, and the slash count then keeps only the
		// next level. For example, with parentLevel 1, a path containing 2 slashes gives 2 - 1 = 1
		// and is kept, while one with 3 slashes gives 2 and is dropped.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer
				.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");

		if (!releasePlanQueryVO.isArchive()) {
			queryBuffer.append("and  ");
			// Read access is decided in this order: the node's own instance row (readable if it or
			// a descendant allows read), then any readable descendant, then the parent's instance
			// setting, then the global right for the node type. A final null counts as no access.
			queryBuffer.append("(CASE ");
			queryBuffer
					.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
			queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
			queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
			queryBuffer.append("ELSE global_perms.can_read ");
			queryBuffer.append(" END IS TRUE ) ");

			// In the live tree releases must not be archived; in the archive tree they must be.
			// Other node types are not checked for archive state here.
			if (releasePlanQueryVO.isFetchReleases()) {
				queryBuffer.append("and r.is_archive is not true ");
			}
		} else {
			if (releasePlanQueryVO.isFetchReleases()) {
				queryBuffer.append("and r.is_archive is true ");
			}
		}

		// Only the first fetched type in the order release, phase, activity, test suite, artifact
		// group decides which node must exist and not be deleted. This also removes path maps
		// owned by other node types.
		if (releasePlanQueryVO.isFetchReleases()) {
			queryBuffer
					.append("and r.id IS NOT NULL and r.delete_flag IS NOT TRUE ");
		} else if (releasePlanQueryVO.isFetchPhases()) {
			queryBuffer
					.append("and p.id IS NOT NULL and p.delete_flag IS NOT TRUE ");
		} else if (releasePlanQueryVO.isFetchActivities()) {
			queryBuffer
					.append("and a.id IS NOT NULL and a.delete_flag IS NOT TRUE ");
		} else if (releasePlanQueryVO.isFetchTestSuites()) {
			queryBuffer
					.append("and ts.id IS NOT NULL and ts.delete_flag IS NOT TRUE ");
		} else if (releasePlanQueryVO.isFetchArtifactGroups()) {
			queryBuffer
					.append("and ag.id IS NOT NULL and ag.delete_flag IS NOT TRUE ");
		}

		// When activities are fetched in active-only mode and a filter clause is given, that
		// clause is appended as SQL text. Otherwise active-only hides releases and phases whose
		// status state type equals :stateType, and keeps those with no state type.
		if (releasePlanQueryVO.isActiveOnly()
				&& releasePlanQueryVO.getFilterClause() != null
				&& releasePlanQueryVO.isFetchActivities()) {
			queryBuffer.append(releasePlanQueryVO.getFilterClause());
		} else if (releasePlanQueryVO.isActiveOnly()) {
			if (releasePlanQueryVO.isFetchReleases()) {
				queryBuffer
						.append("and (releaseStatus.state_type <> :stateType OR releaseStatus.state_type IS NULL) ");
			}
			if (releasePlanQueryVO.isFetchPhases()) {
				queryBuffer
						.append("and (phaseStatus.state_type <> :stateType OR phaseStatus.state_type IS NULL) ");
			}
		}

		// The team filter follows the fetched type: release team links, or the team on the test
		// suite or artifact group. Phases and activities get no team filter.
		if (releasePlanQueryVO.isTeamWorkspace()) {
			if (releasePlanQueryVO.isFetchReleases()) {
				queryBuffer.append("and rt2r.team_fk  = :teamId ");
			} else if (releasePlanQueryVO.isFetchTestSuites()) {
				queryBuffer.append("and ts.team_fk = :teamId ");
			} else if (releasePlanQueryVO.isFetchArtifactGroups()) {
				queryBuffer.append("and ag.team_fk = :teamId ");
			}
		}

		// The phases grid goes through getQuery, which appends the grid filters and its own order
		// by, then binds filter and paging parameters. The other trees sort by the sequence of the
		// fetched type and are created directly.
		if (releasePlanQueryVO.isFetchForPhasesGrid()) {
			query = getQuery(session, queryBuffer, releasePlanQueryVO,
					releasePlanQueryVO.isCountQuery(), false, null, false, true);
		} else {

			queryBuffer.append("order by ");
			if (releasePlanQueryVO.isFetchReleases()) {
				queryBuffer.append("r.sequence ");
			} else if (releasePlanQueryVO.isFetchPhases()) {
				queryBuffer.append("p.sequence ");
			} else if (releasePlanQueryVO.isFetchActivities()) {
				queryBuffer.append("a.sequence ");
			} else if (releasePlanQueryVO.isFetchTestSuites()) {
				queryBuffer.append("ts.sequence ");
			} else if (releasePlanQueryVO.isFetchArtifactGroups()) {
				queryBuffer.append("ag.sequence ");
			}

			query = session.createSQLQuery(queryBuffer.toString());
		}

		query.setParameter("path", path);
		// Wrapped as an Integer so that Hibernate binds an integer type for the slash count
		// arithmetic.
		query.setParameter("parentLevel", new Integer(parentLevel));
		// These bindings mirror the permission block appended above under the same isArchive test.
		// Hibernate fails on a name that is missing from the text and on one left unbound.
		if (!releasePlanQueryVO.isArchive()) {
			query.setParameter("projectPath", projectPath);
			query.setParameter("userPK", userPK);
			query.setParameter("projectId", projectId);
			query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
			query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
			query.setParameter("securedObjectIds", securedObjectIdsStr);
			query.setParameter("releaseSecuredObjId",
					releasePlanQueryVO.getReleaseSecuredObjId());
			query.setParameter("phaseSecuredObjId",
					releasePlanQueryVO.getPhaseSecuredObjId());
			query.setParameter("activitySecuredObjId",
					releasePlanQueryVO.getActivitySecuredObjId());
			// The test suite and artifact group ids are bound under the same conditions that added
			// their OR terms to the global permission join.
			if (!releasePlanQueryVO.isFetchArtifactGroups()) {
				query.setParameter("testSuiteSecuredObjId",
						releasePlanQueryVO.getTestSuiteSecuredObjId());
			}
			if (!releasePlanQueryVO.isFetchTestSuites()) {
				query.setParameter("artifactGroupSecuredObjId",
						releasePlanQueryVO.getArtifactGroupSecuredObjId());
			}
		}

		// stateType is bound only when the state type filters were appended. That is when the
		// filter clause is not applied and releases or phases are fetched.
		if (releasePlanQueryVO.isActiveOnly()
				&& (releasePlanQueryVO.getFilterClause() == null || !releasePlanQueryVO.isFetchActivities())
				&& (releasePlanQueryVO.isFetchReleases() || releasePlanQueryVO
						.isFetchPhases())) {
			query.setParameter("stateType", "B");
		}

		// teamId is bound only when a team filter was appended. In a team workspace that fetches
		// only phases or activities, the text has no teamId placeholder.
		if (releasePlanQueryVO.isTeamWorkspace()) {
			if (releasePlanQueryVO.isFetchReleases()
					|| releasePlanQueryVO.isFetchTestSuites()
					|| releasePlanQueryVO.isFetchArtifactGroups()) {
				query.setParameter("teamId", releasePlanQueryVO.getTeamId());
			}
		}

		return query.list();
	}

    /**
     * Gets the release plan archive tree nodes directly below the given path,
     * using a native SQL query on the full text index of the path map.
     * Only archived releases are included when the parent level is 0.
     * 
     * @param session
     *            hibernate session to run the query in
     * @param path
     *            full text query matched against the path map
     * @param parentLevel
     *            level of the parent node
     * @return the rows of the release, activity and test set nodes
     * @throws HibernateException
     *             if the query fails
     */
    public static List getReleasePlanArchiveTree(final Session session,
            final String path, final int parentLevel) throws HibernateException {
        // Builds an archive tree level with no permission checks, reading releases, activities and
        // test sets only; phases and artifact groups are not joined.
        LOGGER.debug("path " + path);
        final StringBuffer queryBuffer = new StringBuffer();
        // Row columns come in this order: path map id and path, release fields, activity fields,
        // test set fields, release hierarchy and other release fields, then the three sequences.
        // Callers read them by position.
        queryBuffer.append("select distinct map.id as mapid,map.path,");
        queryBuffer
                .append("r.id as rid,r.name as rname,r.description as rdesc, releaseStatus.id as relStatus,r.start_date as rstart, r.end_date as rend,");
        queryBuffer
                .append("activity.id as activityid,activity.name as activityname,activity.description as activitydesc,activityStatus.domain_id as activityStatus,activity.start_date as activitystart, activity.end_date as activityend, ");
        queryBuffer
                .append("ts.id as tsid,ts.name as tsname,ts.description as tsdesc, ");
        queryBuffer
                .append("r.parent_release_fk as rparent, r.version_no as rver, rh.id as rhid, rh.name as rhname, rh.sequence as rhsequence, rh.icon_cls as rhicon, rh.has_builds as rhbuildsf, activity.build_fk as bid, r.estimate as estimate,r.code_repo_url as codeRepoUrl,r.code_tag_url as codeTagUrl, ");
        queryBuffer
                .append("r.sequence as relseq,activity.sequence as activitySeq,ts.sequence as tsSeq ");
        queryBuffer.append("from path_map map left outer join release r on "
                + "r.path_map_fk = map.id ");
        queryBuffer
                .append("left outer join release_hierarchy rh on rh.id = r.release_hierarchy_fk ");
        queryBuffer
                .append("left outer join activity activity on activity.path_map_fk = map.id ");
        queryBuffer
                .append("left outer join test_set ts on ts.path_map_fk = map.id ");
        queryBuffer
                .append("left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id ");
        queryBuffer
                .append("left outer join domain_values activityStatus on activity.status_fk = activityStatus.id ");
        queryBuffer
                .append("where map.idxfti @@ to_tsquery('default', :path) ");
        // Keeps only nodes exactly one level below the parent; for example, parentLevel 0 keeps
        // paths with one slash.
        queryBuffer
                .append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
        // A path map is kept only if a release, activity or test set owns it.
        queryBuffer
                .append("and (r.id IS NOT NULL or activity.id IS NOT NULL or ts.id IS NOT NULL ) ");
        // At the top level only archived releases are listed. Deeper levels take whatever lies
        // under the chosen path, since that path already belongs to an archived release.
        if (parentLevel == 0) {
            queryBuffer.append("and r.is_archive is true ");
        }

        queryBuffer
                .append("order by r.sequence,activity.sequence,ts.sequence ");
        final Query query = session.createSQLQuery(queryBuffer.toString());
        LOGGER.debug("getReleasePlanTree " + queryBuffer.toString());

        query.setParameter("path", path);
        // Boxed as Integer for the same integer binding used in the live tree.
        query.setParameter("parentLevel", new Integer(parentLevel));
        return query.list();
    }

	
	/**
	 * @param path
	 * 			  partial/full path for which (sub-)children are fetched
	 * @param parentLevel
	 * 			  level of the parent: used to calculate the child level
	 * @param keyword
	 * 			  partial search text
	 * @param releasePlanQueryVO
	 * 			  query params VO
	 * 
	 * @return list of tree nodes
	 * 
	 * @throws HibernateException
	 */
	public static List searchReleasePlanTree(Session session, String path, int parentLevel, String keyword, ReleasePlanQueryVO releasePlanQueryVO) throws HibernateException {
		// The method pairs a list of nodes whose names match the keyword with the direct children
		// of the parent. Each match then shows up through the child that contains it.
		Long projectId = releasePlanQueryVO.getProjectId(); 
		Long userPK = releasePlanQueryVO.getUserPK();
		
		String roleIdCsv = releasePlanQueryVO.getRoleIdCsv();
		// Null or whitespace-only role text becomes null before the format check.
		roleIdCsv = (roleIdCsv != null) && !roleIdCsv.trim().isEmpty() ? roleIdCsv : null;
		if(roleIdCsv != null) {
			StestUtilities.convertToLong(roleIdCsv);
		}
		
		String groupIdCsv = releasePlanQueryVO.getGroupIdCsv();
		// Only null or blank group text is replaced; other text is kept untrimmed.
		groupIdCsv = ((groupIdCsv != null) && ("".equals(groupIdCsv.trim()))) ? null : groupIdCsv;
		if(groupIdCsv != null && !groupIdCsv.trim().isEmpty()) {
			StestUtilities.convertToLong(groupIdCsv);
		}
		
		LOGGER.debug(":@parentLevel : "+parentLevel);
		LOGGER.debug(":@keyword : "+keyword);
		LOGGER.debug(":@Qry_userPK : "+userPK);
		LOGGER.debug(":@Qry_roleIds : "+roleIdCsv);
		LOGGER.debug(":@Qry_groupIds : "+groupIdCsv);
		LOGGER.debug(":@Qry_projectId : "+projectId);
		LOGGER.debug(":@path : "+path);
		
		// Composing paramerters
		ArrayList<Long> securedObjectIdList = new ArrayList<>();
		// Unlike the tree method, this list is built for archive searches as well, but it is
		// turned into text and bound only when the search is not archived.
		securedObjectIdList.add(releasePlanQueryVO.getReleaseSecuredObjId());
		securedObjectIdList.add(releasePlanQueryVO.getPhaseSecuredObjId());
		securedObjectIdList.add(releasePlanQueryVO.getActivitySecuredObjId());
		if(!releasePlanQueryVO.isFetchArtifactGroups()){
			securedObjectIdList.add(releasePlanQueryVO.getTestSuiteSecuredObjId());
		}
		if(!releasePlanQueryVO.isFetchTestSuites()){
			securedObjectIdList.add(releasePlanQueryVO.getArtifactGroupSecuredObjId());
		}

		String securedObjectIdsStr = null;
		if(!releasePlanQueryVO.isArchive()){ // Not required for Archive Release Planning retrieval operation
			securedObjectIdsStr = com.tcs.stest.base.util.StestUtilities.convertToCSV(securedObjectIdList);
			
			LOGGER.debug(":@Qry_securedObjectIdsStr : "+securedObjectIdsStr);
			LOGGER.debug(":@Qry_releaseSecuredObjId : "+releasePlanQueryVO.getReleaseSecuredObjId());
			LOGGER.debug(":@Qry_phaseSecuredObjId : "+releasePlanQueryVO.getPhaseSecuredObjId());
			LOGGER.debug(":@Qry_activitySecuredObjId : "+releasePlanQueryVO.getActivitySecuredObjId());
			LOGGER.debug(":@Qry_testSuiteSecuredObjId : "+releasePlanQueryVO.getTestSuiteSecuredObjId());
			LOGGER.debug(":@Qry_artifactGroupSecuredObjId : "+releasePlanQueryVO.getArtifactGroupSecuredObjId());
		}
		LOGGER.debug(":@fetchReleases : "+releasePlanQueryVO.isFetchReleases()+"   "+":@fetchPhases : "+releasePlanQueryVO.isFetchPhases()+"   "+":@fetchActivities : "+releasePlanQueryVO.isFetchActivities()+"   "+":@fetchTestSuites : "+releasePlanQueryVO.isFetchTestSuites()+"   "+":@fetchArtifactGroups : "+releasePlanQueryVO.isFetchArtifactGroups());
		LOGGER.debug(":@isTeamWorkspace : "+releasePlanQueryVO.isTeamWorkspace()+"  "+":@teamId : "+releasePlanQueryVO.getTeamId());
		
		// Root path of the project, for example "PL7"; bound only for live searches as the parent
		// permission procedure argument.
		String projectPath = "PL" + projectId;
        
		StringBuffer queryBuffer = new StringBuffer();
		/*
		 - 'dir' holds the nodes directly below the given parent level
		 under the searched path
		 - 'filter_res' holds the nodes under the searched path whose name
		 matches the keyword, filtered by global, instance, child and
		 parent read permissions
		 - Both are cross joined so that the branch from a matching node
		 up to the next level is returned
		 - Results are ordered by the sequence of the fetched object type
		 */
		queryBuffer.append("select distinct ");
		// Each output column takes the matching node's value when that node is itself one level
		// below the parent, and the containing child's value otherwise, so every row describes a
		// direct child of the parent.
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as mapId ");
		queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path ");
		// The permission columns exist only for live searches, so archive rows start the entity
		// columns right after the path.
		if (!releasePlanQueryVO.isArchive()) {
			queryBuffer.append(", self_ins_perms.instance_id ");
			queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create ");
			queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update ");
			queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete ");
			queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin ");
		}
		
		// Each fetch flag adds CASE columns that read the same short aliases from filter_res and
		// dir, so those aliases must exist in both subqueries for every flag combination.
		if(releasePlanQueryVO.isFetchReleases()) {
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rid ELSE dir.rid END as rId "); 
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rname ELSE dir.rname END as rName "); 
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rdesc ELSE dir.rdesc END as rDescription ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rseq ELSE dir.rseq END as rSequence ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rstart ELSE dir.rstart END as rStartDate "); 
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rend ELSE dir.rend END as rEndDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rver ELSE dir.rver END as rVersion ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rcodeRepoUrl ELSE dir.rcodeRepoUrl END as rcodeRepoUrl ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rcodeTagUrl ELSE dir.rcodeTagUrl END as rcodeTagUrl ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rStatusPk ELSE dir.rStatusPk END as rStatusPk ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rStatus ELSE dir.rStatus END as rStatus ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.rStateType ELSE dir.rStateType END as rStateType ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.enterpriseReleaseId ELSE dir.enterpriseReleaseId END as rEnterpriseReleaseId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.enterpriseReleaseName ELSE dir.enterpriseReleaseName END as eEnterpriseReleaseName ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.releaseTypeId ELSE dir.releaseTypeId END as releaseTypeId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.releaseTypeName ELSE dir.releaseTypeName END as releaseTypeName ");
		}
		
		if(releasePlanQueryVO.isFetchPhases()) {
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pid ELSE dir.pid END as pId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pname ELSE dir.pname END as pName ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pdesc ELSE dir.pdesc END as pDescription ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pseq ELSE dir.pseq END as pSequence ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.ppsd ELSE dir.ppsd END as pPlannedStartDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pped ELSE dir.pped END as pPlannedEndDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pasd ELSE dir.pasd END as pActualStartDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.paed ELSE dir.paed END as pActualEndDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pin ELSE dir.pin END as pIsNotified ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pr ELSE dir.pr END as pReleaseId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pStatusPk ELSE dir.pStatusPk END as pStatusPk ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pStatus ELSE dir.pStatus END as pStatus ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.asst ELSE dir.asst END as pStateType ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pspi ELSE dir.pspi END as pSdlcPhaseId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.pspn ELSE dir.pspn END as pSdlcPhase ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.psuu ELSE dir.psuu END as pStartedUserId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.psun ELSE dir.psun END as pStartedUser ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.peuu ELSE dir.peuu END as pEndedUserId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.peun ELSE dir.peun END as pEndedUser ");
		}
		
		if(releasePlanQueryVO.isFetchActivities()) {
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aid ELSE dir.aid END as aId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aname ELSE dir.aname END as aName ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.adesc ELSE dir.adesc END as aDescription ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aseq ELSE dir.aseq END as aSequence ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.astart ELSE dir.astart END as aPlannedStartDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aend ELSE dir.aend END as aPlannedEndDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aasd ELSE dir.aasd END as aActualStartDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aaed ELSE dir.aaed END as aActualEndDate ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.ap ELSE dir.ap END as aPhaseId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aStatusPk ELSE dir.aStatusPk END as aStatusPk ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aStatus ELSE dir.aStatus END as aStatus ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.asdi ELSE dir.asdi END as aStatusDomainId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.abi ELSE dir.abi END as aBuildId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.abname ELSE dir.abname END as aBuild ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.asspi ELSE dir.asspi END as aSdlcSubPhaseId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.asspn ELSE dir.asspn END as aSdlcSubPhase ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.asspit ELSE dir.asspit END as aSdlcSubPhaseIsTesting ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.asuu ELSE dir.asuu END as aStartedUserId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.asun ELSE dir.asun END as aStartedUser ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aeuu ELSE dir.aeuu END as aEndedUserId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aeun ELSE dir.aeun END as aEndedUser ");
		}
		
		if(releasePlanQueryVO.isFetchTestSuites()) {
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tsid ELSE dir.tsid END as tsId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tsname ELSE dir.tsname END as tsName ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tsdesc ELSE dir.tsdesc END as tsDescription ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tsseq ELSE dir.tsseq END as tsSequence ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tsa ELSE dir.tsa END as tsActivityId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.configId ELSE dir.configId END as tConfigVerConfigId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tAutoTypeDomainId ELSE dir.tAutoTypeDomainId END as tAutoTypeDomainId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tsti ELSE dir.tsti END as tsTeamId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.tstn ELSE dir.tstn END as tsTeam ");
		}
		
		if(releasePlanQueryVO.isFetchArtifactGroups()) {
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.agid ELSE dir.agid END as agId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.agname ELSE dir.agname END as agName ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.agdesc ELSE dir.agdesc END as agDescription ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.agseq ELSE dir.agseq END as agSequence ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.aga ELSE dir.aga END as agActivityId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.agt ELSE dir.agt END as agTeamId ");
			queryBuffer.append(", CASE WHEN filter_res.level = 1 THEN filter_res.agtn ELSE dir.agtn END as agTeam ");
		}
		
		// The dir subquery lists the direct children of the parent that are of the fetched type,
		// not deleted and, in a team workspace, on the team.
		queryBuffer.append("FROM ( ");
		queryBuffer.append("select map.id as path_map_fk, map.path as path ");
		// The dir column blocks follow the same fetch flags as the outer CASE columns that read
		// them.
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append(", r.id as rid, r.name as rname, r.description as rdesc, r.start_date as rstart, r.end_date as rend, r.version_no as rver ");
			queryBuffer.append(", r.code_repo_url as rcodeRepoUrl, r.code_tag_url as rcodeTagUrl, r.sequence as rseq ");
			queryBuffer.append(", releaseStatus.id as rStatusPk, releaseStatus.domain_value as rStatus, releaseStatus.state_type as rStateType ");
			queryBuffer.append(", releaseEnterPriseRelease.id as enterpriseReleaseId, releaseEnterPriseRelease.name as enterpriseReleaseName ");
			queryBuffer.append(", releaseType.id as releaseTypeId, releaseType.name as releaseTypeName ");
		}
		if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append(", p.id as pid, p.name as pname, p.description as pdesc, p.sequence as pseq, p.planned_start_date as ppsd ");
			queryBuffer.append(", p.planned_end_date as pped, p.actual_start_date as pasd, p.actual_end_date as paed, p.is_notified as pin, p.release_fk as pr ");
			queryBuffer.append(", phaseStatus.id as pStatusPk, phaseStatus.domain_value as pStatus, phaseStatus.state_type as asst ");
			queryBuffer.append(", pSdlcPhase.id as pspi, pSdlcPhase.name as pspn ");
			queryBuffer.append(", pStartedUser.user_id as psuu, pStartedUser.name as psun ");
			queryBuffer.append(", pEndedUser.user_id as peuu, pEndedUser.name as peun ");
		}
		if(releasePlanQueryVO.isFetchActivities()){
			queryBuffer.append(", a.id as aid, a.name as aname, a.description as adesc, a.sequence as aseq, a.start_date as astart, a.end_date as aend ");
			queryBuffer.append(", a.actual_start_date as aasd, a.actual_end_date as aaed, a.phase_fk as ap ");
			queryBuffer.append(", activityStatus.id as aStatusPk, activityStatus.domain_value as aStatus, activityStatus.domain_id as asdi ");
			queryBuffer.append(", abuild.id as abi, abuild.build_id as abname ");
			queryBuffer.append(", aSdlcSubPhase.id as asspi, aSdlcSubPhase.name as asspn, aSdlcSubPhase.is_testing as asspit ");
			queryBuffer.append(", aStartedUser.user_id as asuu, aStartedUser.name as asun ");
			queryBuffer.append(", aEndedUser.user_id as aeuu, aEndedUser.name as aeun ");
		}
		if(releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append(", ts.id as tsid, ts.name as tsname, ts.description as tsdesc, ts.sequence as tsseq, ts.activity_fk as tsa ");
			queryBuffer.append(", tConfigVer.id as configId, tAutoType.domain_id as tAutoTypeDomainId ");
			queryBuffer.append(", ts.team_fk as tsti, tsTeam.name as tstn ");
		}
		if(releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append(", ag.id as agid, ag.name as agname, ag.description as agdesc, ag.sequence as agseq, ag.activity_fk as aga ");
			queryBuffer.append(", ag.team_fk as agt, agTeam.name as agtn ");
		}
		
		queryBuffer.append("from path_map map ");
		queryBuffer.append("left outer join release r on r.path_map_fk = map.id "); // No need to check for "r.delete_flag is not true" here.
		queryBuffer.append("left outer join phase p on p.path_map_fk = map.id "); // No need to check for "p.delete_flag is not true" here.
		queryBuffer.append("left outer join activity a on a.path_map_fk = map.id "); // No need to check for "a.delete_flag is not true" here.
		// The ts and ag joins follow the same two flags used throughout the tree queries, so a
		// reference to ts or ag must sit under the matching condition.
		if(!releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("left outer join test_set ts on ts.path_map_fk = map.id "); // No need to check for "ts.delete_flag is not true" here.
		}
		if(!releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("left outer join artifact_group ag on ag.path_map_fk = map.id "); // No need to check for "ag.delete_flag is not true" here.
		}
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id ");
			queryBuffer.append("left outer join release releaseEnterPriseRelease on r.enterprise_release_fk = releaseEnterPriseRelease.id ");
			queryBuffer.append("left outer join release_type releaseType on r.releasetype_fk = releaseType.id ");
			// Inside dir, rt2r is joined only for fetched releases, matching the release branch of
			// the team filter below.
			if(releasePlanQueryVO.isTeamWorkspace()){
				queryBuffer.append("left outer join team2release_phase rt2r on rt2r.release_fk = r.id ");
			}
		}
		if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("left outer join domain_values phaseStatus on p.status_fk = phaseStatus.id ");
			queryBuffer.append("left outer join sdlc_phase pSdlcPhase on pSdlcPhase.id = p.sdlc_phase_fk ");
			queryBuffer.append("left outer join app_user pStartedUser on pStartedUser.id = p.started_by_fk ");
			queryBuffer.append("left outer join app_user pEndedUser on pEndedUser.id = p.ended_by_fk ");
		}
		if(releasePlanQueryVO.isFetchActivities()){
			queryBuffer.append("left outer join domain_values activityStatus on a.status_fk = activityStatus.id ");
			queryBuffer.append("left outer join build abuild on abuild.id = a.build_fk  ");
			queryBuffer.append("left outer join sdlc_phase aSdlcSubPhase on aSdlcSubPhase.id = a.sdlc_sub_phase_fk  ");
			queryBuffer.append("left outer join app_user aStartedUser on aStartedUser.id = a.started_by_fk ");
			queryBuffer.append("left outer join app_user aEndedUser on aEndedUser.id = a.ended_by_fk ");
		}
		if(releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("left outer join test_configuration_version tConfigVer on tConfigVer.id = ts.test_configuration_version_fk  ");
			queryBuffer.append("left outer join test_configuration tConfig on tConfig.id = tConfigVer.test_configuration_fk  ");
			queryBuffer.append("left outer join domain_values tAutoType on tAutoType.id = tConfig.auto_type_fk  ");
			queryBuffer.append("left outer join team tsTeam on tsTeam.id = ts.team_fk ");
		}
		if(releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("left outer join team agTeam on agTeam.id = ag.team_fk ");
		}
		
		//** Parent direct *mandatory for all fetchops
		queryBuffer.append("where ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
		//** Archive filter
		if(releasePlanQueryVO.isFetchReleases()){
			// Live searches keep unarchived releases and archive searches keep archived ones; the
			// test applies only when releases are fetched.
			if(!releasePlanQueryVO.isArchive()){
				queryBuffer.append("and r.is_archive is not true ");
			} else {
				queryBuffer.append("and r.is_archive is true ");
			}
		}
		
		//** Artifact existence
		if(releasePlanQueryVO.isFetchReleases()){
			// As in the tree query, the first fetched type decides which node must exist and not
			// be deleted.
			queryBuffer.append("and r.id IS NOT NULL and r.delete_flag IS NOT TRUE ");
		} else if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("and p.id IS NOT NULL and p.delete_flag IS NOT TRUE ");
		} else if(releasePlanQueryVO.isFetchActivities()){
			queryBuffer.append("and a.id IS NOT NULL and a.delete_flag IS NOT TRUE ");
		} else if(releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("and ts.id IS NOT NULL and ts.delete_flag IS NOT TRUE ");
		} else if(releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("and ag.id IS NOT NULL and ag.delete_flag IS NOT TRUE ");
		}
		
		//** Team workspace filter
		if(releasePlanQueryVO.isTeamWorkspace()){
			// The team filter in dir follows the fetched type, with releases checked through rt2r
			// and test suites or artifact groups through their own team column.
			if(releasePlanQueryVO.isFetchReleases()){
				queryBuffer.append("and rt2r.team_fk  = :teamId ");
			} else if (releasePlanQueryVO.isFetchTestSuites()) {
				queryBuffer.append("and ts.team_fk = :teamId ");
			} else if (releasePlanQueryVO.isFetchArtifactGroups()) {
				queryBuffer.append("and ag.team_fk = :teamId ");
			}
		}     
		
		//** Parent path
		queryBuffer.append("and map.idxfti @@ to_tsquery('default', :path) ");
              
		// dir closes here. Its short column aliases are what the outer CASE expressions name, so
		// renaming an alias means changing both places.
		queryBuffer.append(") as dir ");
		
		//** Cross join and the next level selection
		queryBuffer.append(" cross join ( ");
		queryBuffer.append("select map.id as path_map_fk, map.path as path, map.idxfti as idxfti "); // including idxfti for cross application
		// Release, phase and activity ids are always selected, because the outer global permission
		// join tests them whatever the fetch flags are.
		queryBuffer.append(", r.id as rid, p.id as pid, a.id as aid ");
		// ts and ag ids are selected only when those tables are joined below, under the same
		// flags.
		if(!releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append(", ts.id as tsid ");
		}
		if(!releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append(", ag.id as agid ");
		}
		// The filter_res column blocks repeat the dir blocks, except that the ids were already
		// selected above.
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append(", r.name as rname, r.description as rdesc, r.start_date as rstart, r.end_date as rend, r.version_no as rver  ");
			queryBuffer.append(", r.code_repo_url as rcodeRepoUrl, r.code_tag_url as rcodeTagUrl, r.sequence as rseq ");
			queryBuffer.append(", releaseStatus.id as rStatusPk, releaseStatus.domain_value as rStatus, releaseStatus.state_type as rStateType ");
			queryBuffer.append(", releaseEnterPriseRelease.id as enterpriseReleaseId, releaseEnterPriseRelease.name as enterpriseReleaseName ");
			queryBuffer.append(", releaseType.id as releaseTypeId, releaseType.name as releaseTypeName ");
		}
		if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append(", p.name as pname, p.description as pdesc, p.sequence as pseq, p.planned_start_date as ppsd ");
			queryBuffer.append(", p.planned_end_date as pped, p.actual_start_date as pasd, p.actual_end_date as paed, p.is_notified as pin, p.release_fk as pr ");
			queryBuffer.append(", phaseStatus.id as pStatusPk, phaseStatus.domain_value as pStatus, phaseStatus.state_type as asst ");
			queryBuffer.append(", pSdlcPhase.id as pspi, pSdlcPhase.name as pspn ");
			queryBuffer.append(", pStartedUser.user_id as psuu, pStartedUser.name as psun ");
			queryBuffer.append(", pEndedUser.user_id as peuu, pEndedUser.name as peun ");
		}
		if(releasePlanQueryVO.isFetchActivities()){
			queryBuffer.append(", a.name as aname, a.description as adesc, a.sequence as aseq, a.start_date as astart, a.end_date as aend ");
			queryBuffer.append(", a.actual_start_date as aasd, a.actual_end_date as aaed, a.phase_fk as ap ");
			queryBuffer.append(", activityStatus.id as aStatusPk, activityStatus.domain_value as aStatus, activityStatus.domain_id as asdi ");
			queryBuffer.append(", abuild.id as abi, abuild.build_id as abname ");
			queryBuffer.append(", aSdlcSubPhase.id as asspi, aSdlcSubPhase.name as asspn, aSdlcSubPhase.is_testing as asspit ");
			queryBuffer.append(", aStartedUser.user_id as asuu, aStartedUser.name as asun ");
			queryBuffer.append(", aEndedUser.user_id as aeuu, aEndedUser.name as aeun ");
		}
		if(releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append(", ts.name as tsname, ts.description as tsdesc, ts.sequence as tsseq, ts.activity_fk as tsa ");
			queryBuffer.append(", tConfigVer.id as configId, tAutoType.domain_id as tAutoTypeDomainId ");
			queryBuffer.append(", ts.team_fk as tsti, tsTeam.name as tstn ");
		}
		if(releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append(", ag.name as agname, ag.description as agdesc, ag.sequence as agseq, ag.activity_fk as aga ");
			queryBuffer.append(", ag.team_fk as agt, agTeam.name as agtn ");
		}
		
		// level is the node's slash count minus parentLevel. For example, parentLevel 1 and a node
		// path with 3 slashes give level 2, a grandchild of the parent.
		queryBuffer.append(", ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("left outer join release r on r.path_map_fk = map.id ");
		queryBuffer.append("left outer join phase p on p.path_map_fk = map.id ");
		queryBuffer.append("left outer join activity a on a.path_map_fk = map.id ");
		if(!releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("left outer join test_set ts on ts.path_map_fk = map.id ");
		}
		if(!releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("left outer join artifact_group ag on ag.path_map_fk = map.id ");
		}
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id ");
			queryBuffer.append("left outer join release releaseEnterPriseRelease on r.enterprise_release_fk = releaseEnterPriseRelease.id ");
			queryBuffer.append("left outer join release_type releaseType on r.releasetype_fk = releaseType.id ");
		}
		// In filter_res, rt2r is joined for any team workspace, because the team CASE below tests
		// r.id whatever node type is fetched.
		if(releasePlanQueryVO.isTeamWorkspace()){
			queryBuffer.append("left outer join team2release_phase rt2r on rt2r.release_fk = r.id ");
		}
		if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("left outer join domain_values phaseStatus on p.status_fk = phaseStatus.id ");
			queryBuffer.append("left outer join sdlc_phase pSdlcPhase on pSdlcPhase.id = p.sdlc_phase_fk ");
			queryBuffer.append("left outer join app_user pStartedUser on pStartedUser.id = p.started_by_fk ");
			queryBuffer.append("left outer join app_user pEndedUser on pEndedUser.id = p.ended_by_fk ");
		}
		if(releasePlanQueryVO.isFetchActivities()){
			queryBuffer.append("left outer join domain_values activityStatus on a.status_fk = activityStatus.id ");
			queryBuffer.append("left outer join build abuild on abuild.id = a.build_fk  ");
			queryBuffer.append("left outer join sdlc_phase aSdlcSubPhase on aSdlcSubPhase.id = a.sdlc_sub_phase_fk  ");
			queryBuffer.append("left outer join app_user aStartedUser on aStartedUser.id = a.started_by_fk ");
			queryBuffer.append("left outer join app_user aEndedUser on aEndedUser.id = a.ended_by_fk ");
		}
		if(releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("left outer join test_configuration_version tConfigVer on tConfigVer.id = ts.test_configuration_version_fk  ");
			queryBuffer.append("left outer join test_configuration tConfig on tConfig.id = tConfigVer.test_configuration_fk  ");
			queryBuffer.append("left outer join domain_values tAutoType on tAutoType.id = tConfig.auto_type_fk  ");
			queryBuffer.append("left outer join team tsTeam on tsTeam.id = ts.team_fk ");
		}
		if(releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("left outer join team agTeam on agTeam.id = ag.team_fk ");
		}
		
		
		//** Permissions
		if(!releasePlanQueryVO.isArchive()){
			//** Global Permissions of User
			queryBuffer.append("left outer join ");
			// These permission joins decide which matches the user may read, in the same way as
			// the tree query.
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
			queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
			queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms on ( ");
			//** Joining fields
			queryBuffer.append("(r.id is not null and global_perms.sec_obj_id = :releaseSecuredObjId) ");
			queryBuffer.append("or (p.id is not null and global_perms.sec_obj_id = :phaseSecuredObjId) ");
			queryBuffer.append("or (a.id is not null and global_perms.sec_obj_id = :activitySecuredObjId) ");
			if(!releasePlanQueryVO.isFetchArtifactGroups()){
				queryBuffer.append("or (ts.id is not null and global_perms.sec_obj_id = :testSuiteSecuredObjId) ");
			}
			if(!releasePlanQueryVO.isFetchTestSuites()){
				queryBuffer.append("or (ag.id is not null and global_perms.sec_obj_id = :artifactGroupSecuredObjId) ");
			}
			// Closes the ON clause of the global permission join.
			queryBuffer.append(") ");

			//** Instance permissions of the node itself
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			// The node's own instance rights, matched on its path map.
			queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
			queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
			queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
			
			// Read-allowed instance permissions of nodes below the node
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			// Descendant read rights, matched by searching each permission row's path index for
			// this node's path.
			queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
			queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
			
			//** Parent Instance Permissions
			queryBuffer.append("left outer join  ");
			queryBuffer.append("( ");
			// Inherited rights from ancestors of the searched path.
			queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
			queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		}
		
		//** Search item path query
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		
		//** Permissions filter
		if(!releasePlanQueryVO.isArchive()){
			// The read CASE follows the same order as in the tree query, and a final null counts
			// as no access.
			queryBuffer.append("and  ");
			queryBuffer.append("(CASE ");
			queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
			queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
			queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
			queryBuffer.append("ELSE global_perms.can_read ");
			queryBuffer.append(" END IS TRUE ) ");
		}
		
		//** Search text query
		queryBuffer.append("and ( ");  
		// Each name test is a case-insensitive substring match on whichever node table owns the
		// row.
		queryBuffer.append("( lower(r.name) like '%'||lower(:keyword)||'%' ) OR ");
		queryBuffer.append("( lower(p.name) like '%'||lower(:keyword)||'%' ) OR ");
		queryBuffer.append("( lower(a.name) like '%'||lower(:keyword)||'%' ) OR ");
		// The OR chain has three valid shapes: with artifact groups fetched it ends "a OR ( ag )",
		// with test suites fetched it ends "a OR ( ts )", and with neither it ends "a OR ( ts ) OR
		// ( ag )".
		if(!releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("( lower(ts.name) like '%'||lower(:keyword)||'%' ) ");
		}
		if(!releasePlanQueryVO.isFetchArtifactGroups() && !releasePlanQueryVO.isFetchTestSuites()) {
			queryBuffer.append(" OR ");
		}
		if(!releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("( lower(ag.name) like '%'||lower(:keyword)||'%' ) ");
		}
		queryBuffer.append(") ");  
		
		//** Archive filter
		if(releasePlanQueryVO.isFetchReleases()){
			// Archive state is enforced only on rows that are releases; rows of other node types
			// pass through ELSE TRUE.
			if(!releasePlanQueryVO.isArchive()){
				queryBuffer.append("AND CASE WHEN r.id IS NOT NULL THEN r.is_archive IS NOT TRUE ELSE TRUE END ");
			} else {
				queryBuffer.append("AND CASE WHEN r.id IS NOT NULL THEN r.is_archive IS TRUE ELSE TRUE END ");
			}
		}
		
		//** Artifact existence
		queryBuffer.append("AND CASE WHEN r.id IS NOT NULL THEN r.delete_flag IS NOT TRUE ");
		// The deletion check uses the first node type present on the row, and a path map with no
		// node passes through ELSE TRUE.
		queryBuffer.append("WHEN p.id IS NOT NULL THEN p.delete_flag IS NOT TRUE ");
		queryBuffer.append("WHEN a.id IS NOT NULL THEN a.delete_flag IS NOT TRUE ");
		if(!releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("WHEN ts.id IS NOT NULL THEN ts.delete_flag IS NOT TRUE ");
		}
		if(!releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("WHEN ag.id IS NOT NULL THEN ag.delete_flag IS NOT TRUE ");
		}
		queryBuffer.append("ELSE TRUE END ");
		
		//** Team workspace filter
		if(releasePlanQueryVO.isTeamWorkspace()){
			// The team check applies to releases, test suites and artifact groups; phases and
			// activities pass through ELSE TRUE.
			queryBuffer.append("AND CASE WHEN r.id IS NOT NULL THEN rt2r.team_fk  = :teamId ");
			if(!releasePlanQueryVO.isFetchArtifactGroups()){
				queryBuffer.append("WHEN ts.id IS NOT NULL THEN ts.team_fk = :teamId ");
			}
			if(!releasePlanQueryVO.isFetchTestSuites()){
				queryBuffer.append("WHEN ag.id IS NOT NULL THEN ag.team_fk = :teamId ");
			}
			queryBuffer.append("ELSE TRUE END ");
		}
		
		// filter_res closes here and is cross joined with dir, so every match is paired with every
		// direct child. The final where then keeps pairs where the match lies under the child's
		// path, other than the parent path itself, and pairs where the match is itself a direct
		// child.
		queryBuffer.append(") as filter_res ");
		// These outer permission joins supply the create, update, delete and admin flags for the
		// row that is output. They match filter_res's own node at level 1 and the dir node
		// otherwise.
		if(!releasePlanQueryVO.isArchive()){
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
			queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
			queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
			queryBuffer.append(") as global_perms on ( ");
			// The global row is chosen by the type of the matching node, not by the type of the
			// dir node.
			queryBuffer.append("(filter_res.rid is not null and global_perms.sec_obj_id = :releaseSecuredObjId) ");
			queryBuffer.append(" or (filter_res.pid is not null and global_perms.sec_obj_id = :phaseSecuredObjId) ");
			queryBuffer.append(" or (filter_res.aid is not null and global_perms.sec_obj_id = :activitySecuredObjId) ");
			if(!releasePlanQueryVO.isFetchArtifactGroups()){
				queryBuffer.append("or (filter_res.tsid is not null and global_perms.sec_obj_id = :testSuiteSecuredObjId) ");
			}
			if(!releasePlanQueryVO.isFetchTestSuites()){
				queryBuffer.append(" or (filter_res.agid is not null and global_perms.sec_obj_id = :artifactGroupSecuredObjId) ");
			}
			queryBuffer.append(") ");
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
			queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
			queryBuffer.append(") as self_ins_perms on ((filter_res.level = 1 and self_ins_perms.path_map_fk = filter_res.path_map_fk) or (filter_res.level != 1 and self_ins_perms.path_map_fk = dir.path_map_fk)) ");
		}
		
		//** Extraction of results from searched branch till leaf
		queryBuffer.append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :parentPath) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");

		//** Sorting
		queryBuffer.append("order by ");
		// Sorting uses the output aliases, so rows are ordered by the sequence of the node each
		// row finally shows.
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("rSequence ");
		} else if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("pSequence ");
		} else if(releasePlanQueryVO.isFetchActivities()){
			queryBuffer.append("aSequence");
		} else if(releasePlanQueryVO.isFetchTestSuites()){
			queryBuffer.append("tsSequence");
		} else if(releasePlanQueryVO.isFetchArtifactGroups()){
			queryBuffer.append("agSequence ");
		}
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		// The same path text fills :path and :parentPath. The second copy is what the final where
		// compares against dir.path.
		query.setParameter("parentPath", path);
		query.setParameter("parentLevel", new Integer(parentLevel));
		// The keyword is bound as given; the SQL adds the percent signs around it.
		query.setParameter("keyword", keyword);
		// These bindings mirror the permission blocks, which were appended only for live searches.
		if(!releasePlanQueryVO.isArchive()){
			query.setParameter("projectPath", projectPath);
			query.setParameter("projectId", projectId);
			query.setParameter("userPK", userPK);
			// Passed as text, as the procedures received them before ("null" when absent)
			query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
			query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
			query.setParameter("securedObjectIds", securedObjectIdsStr);
			query.setParameter("releaseSecuredObjId", releasePlanQueryVO.getReleaseSecuredObjId());
			query.setParameter("phaseSecuredObjId", releasePlanQueryVO.getPhaseSecuredObjId());
			query.setParameter("activitySecuredObjId", releasePlanQueryVO.getActivitySecuredObjId());
			if(!releasePlanQueryVO.isFetchArtifactGroups()){
				query.setParameter("testSuiteSecuredObjId", releasePlanQueryVO.getTestSuiteSecuredObjId());
			}
			if(!releasePlanQueryVO.isFetchTestSuites()){
				query.setParameter("artifactGroupSecuredObjId", releasePlanQueryVO.getArtifactGroupSecuredObjId());
			}
			
		}
		// In this method teamId is bound for every team workspace, because filter_res always
		// refers to it through its team CASE.
		if(releasePlanQueryVO.isTeamWorkspace()){
			query.setParameter("teamId", releasePlanQueryVO.getTeamId());
		}
		return query.list();
	}

	public static List searchReleasePlanArchiveTree(Session session, String parentPath, int parentLevel,
			String keyword, Long projectId) throws HibernateException {
		// Archive search: the same dir and filter_res pairing as searchReleasePlanTree, but with
		// fixed columns for releases, activities and test sets and no permission checks.
		LOGGER.debug("path " + parentPath);
		LOGGER.debug("parentLevel " + parentLevel);
		LOGGER.debug("keyword " + keyword);
		LOGGER.debug("projectId " + projectId);

		String projectPath = "PL" + projectId;
		StringBuffer queryBuffer = new StringBuffer();
		// Every output column prefers the match when it is a direct child and the containing dir
		// node otherwise. Rows have the same column order as the archive tree plus the three
		// sequences.
		queryBuffer
				.append("select distinct CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rid ELSE dir.rid END as rid, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rname ELSE dir.rname END as rname, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rdesc ELSE dir.rdesc END as rdesc, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rstatus ELSE dir.rstatus END as rstatus, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rstart ELSE dir.rstart END as rstart, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rend ELSE dir.rend END as rend, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.activityid ELSE dir.activityid END as activityid, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.activityname ELSE dir.activityname END as activityname, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.activitydesc ELSE dir.activitydesc END as activitydesc, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.activityStatus ELSE dir.activityStatus END as activityStatus, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.activitystart ELSE dir.activitystart END as activitystart, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.activityend ELSE dir.activityend END as activityend, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.tsid ELSE dir.tsid END as tsid, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.tsname ELSE dir.tsname END as tsname, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.tsdesc ELSE dir.tsdesc END as tsdesc, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rparent ELSE dir.rparent END as rparent, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rver ELSE dir.rver END as rver, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rhid ELSE dir.rhid END as rhid, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rhname ELSE dir.rhname END as rhname, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rhsequence ELSE dir.rhsequence END as sequence, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rhicon ELSE dir.rhicon END as rhicon, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rhbuildsf ELSE dir.rhbuildsf END as rhbuildsf, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.bid ELSE dir.bid END as bid, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.restimate ELSE dir.restimate END as restimate,  ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rcodeRepoUrl ELSE dir.rcodeRepoUrl END as codeRepoUrl,  ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rcodeTagUrl ELSE dir.rcodeTagUrl END as codeTagUrl,  ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rrelseq ELSE dir.rrelseq END as relseq,  ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.activityactivityseq ELSE dir.activityactivityseq END as activityseq,  ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.tstsseq ELSE dir.tstsseq END as tsseq  ");
		// dir holds the direct children that are a release, an activity or a test set under the
		// parent path.
		queryBuffer
				.append("from (select map.path,map.id as path_map_fk,r.id as rid,r.name as rname,r.description as rdesc,releaseStatus.id as rstatus,r.start_date as rstart, r.end_date as rend, ");
		queryBuffer
				.append("activity.id as activityid,activity.name as activityname,activity.description as activitydesc,activityStatus.domain_id as activityStatus,activity.start_date as activitystart, activity.end_date as activityend,ts.id as tsid,ts.name as tsname,ts.description as tsdesc, ");
		queryBuffer
				.append("r.parent_release_fk as rparent, r.version_no as rver, rh.id as rhid, rh.name as rhname, rh.sequence as rhsequence, rh.icon_cls as rhicon, rh.has_builds as rhbuildsf, activity.build_fk as bid, r.estimate as restimate,r.code_repo_url as rcodeRepoUrl,r.code_tag_url as rcodeTagUrl, ");
		queryBuffer
				.append("r.sequence as rrelseq, activity.sequence as activityactivityseq, ts.sequence as tstsseq ");
		queryBuffer.append("from path_map map left outer join release r on r.path_map_fk = map.id ");
		queryBuffer.append("left outer join release_hierarchy rh on rh.id = r.release_hierarchy_fk ");
		queryBuffer
				.append(" left outer join activity activity on activity.path_map_fk = map.id ");
		queryBuffer
				.append("left outer join test_set ts on ts.path_map_fk = map.id left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id ");
		queryBuffer
				.append("left outer join domain_values activityStatus on activity.status_fk = activityStatus.id ");
		queryBuffer
				.append("where ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 "
						+ "and ");
		// At the top level only archived releases count as direct children.
		if (parentLevel == 0) {
			queryBuffer.append("r.is_archive is true and ");
		}
		queryBuffer
				.append(" (r.id IS NOT NULL or activity.id IS NOT NULL or ts.id IS NOT NULL ) "
						+ "and map.idxfti @@ to_tsquery('default', :path)) as dir");
		queryBuffer
				.append(" cross join ");
		// filter_res holds every node under the path whose release, activity or test set name
		// contains the keyword, with its level relative to the parent.
		queryBuffer
				.append("(select map.path, map.id as path_map_fk, map.idxfti, r.id as rid,r.name as rname,r.description as rdesc,releaseStatus.id as rstatus,r.start_date as rstart, ");
		queryBuffer
				.append("r.end_date as rend,");
		queryBuffer
				.append("activity.id as activityid,activity.name as activityname,activity.description as activitydesc,activityStatus.domain_id as activityStatus,activity.start_date as activitystart, ");
		queryBuffer
				.append("activity.end_date as activityend,ts.id as tsid,ts.name as tsname,ts.description as tsdesc , ");
		queryBuffer
				.append("r.parent_release_fk as rparent, r.version_no as rver, rh.id as rhid, rh.name as rhname, rh.sequence as rhsequence, rh.icon_cls as rhicon, rh.has_builds as rhbuildsf, activity.build_fk as bid, ");
		queryBuffer
				.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, r.estimate as restimate,r.code_repo_url as rcodeRepoUrl,r.code_tag_url as rcodeTagUrl, ");
		queryBuffer
				.append("r.sequence as rrelseq, activity.sequence as activityactivityseq, ts.sequence as tstsseq ");
		queryBuffer
				.append("from PATH_MAP as map left outer join release r on r.path_map_fk = map.id ");
		queryBuffer
				.append("left outer join activity activity on activity.path_map_fk = map.id  ");
		queryBuffer
				.append("left outer join test_set ts on ts.path_map_fk = map.id left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id  ");
		queryBuffer
				.append("left outer join release_hierarchy rh on rh.id = r.release_hierarchy_fk ");
		queryBuffer
				.append("left outer join domain_values activityStatus on activity.status_fk = activityStatus.id ");
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer.append("and ( ");
		queryBuffer.append("lower(r.name) like '%'||lower(:keyword)||'%' OR ");
		queryBuffer
				.append("( lower(activity.name) like '%'||lower(:keyword)||'%' ) OR ");
		queryBuffer
				.append("( lower(ts.name) like '%'||lower(:keyword)||'%' ))");
		
		if (parentLevel == 0) {
			// At the top level: a row whose release is archived or has a parent release passes.
			// Otherwise, a row whose activity or test set name matches passes when its release is
			// not archived or has no parent. Any other row needs an archived release.
			queryBuffer
					.append("and( CASE WHEN (r.is_archive is true or r.parent_release_fk is not null )THEN (r.is_archive is true or r.parent_release_fk is not null) ELSE case when  lower(activity.name) like '%'||lower(:keyword)||'%'  OR ( lower(ts.name) like '%'||lower(:keyword)||'%' )then r.is_archive is not true or r.parent_release_fk is null else r.is_archive is true  END END )");
		}
		
		// Same final pairing rule as the live search: a match under the dir node's path, or a
		// match that is itself a direct child.
		queryBuffer.append(") as filter_res ");
		queryBuffer
				.append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :parentPath) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
		queryBuffer
				.append("order by relseq,activityseq,tsseq  ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", parentPath);
		query.setParameter("parentPath", parentPath);
		// Integer.valueOf gives the same integer binding as the other tree queries.
		query.setParameter("parentLevel", Integer.valueOf(parentLevel));

		query.setParameter("keyword", keyword);
		LOGGER.debug("ALL QRY PARAMS SET");
		return query.list();
	}

	/**
	 * Retrieves the id of the Release that matches the name passed in,
	 * excluding the current Release being updated when its id is given.
	 * 
	 * @param session
	 *            the database session
	 * @param name
	 *            the name of the release to check
	 * @param releaseId
	 *            the id of the release being updated, or null
	 * @param projectId
	 *            the id of the project
	 * @return the id of the release with the name.
	 */
	public static Long getReleaseIdByNameAndProjectId(Session session, String name, Long releaseId, Long projectId) {
		Query query = null;
		// With a release id, the release being edited is excluded, so a result means another
		// release already uses the name. Names are compared without regard to case, and deleted
		// releases are ignored.
		if (releaseId != null) {
			query = session
					.createQuery("select r.id from com.tcs.stest.alm.entity.rplan.Release r where lower(r.name) = lower(:name) and r.id <> :releaseId and r.project.id = :projectId and r.deleteFlag is not true");
			query.setParameter("name", name);
			query.setParameter("projectId", projectId);
			query.setParameter("releaseId", releaseId);
		} else {
			query = session
					.createQuery("select r.id from com.tcs.stest.alm.entity.rplan.Release r where lower(r.name) = lower(:name) and r.project.id = :projectId and r.deleteFlag is not true ");
			query.setParameter("name", name);
			query.setParameter("projectId", projectId);
		}
		// Returns null when the name is free. Hibernate throws if two other releases already share
		// the name.
		return (Long) query.uniqueResult();
	}

	/**
	 * Retrieves the id of the Release that matches the name passed in within
	 * the project, among archived or non-archived releases.
	 * 
	 * @param session
	 *            the database session
	 * @param name
	 *            the name of the release to check
	 * @param projectId
	 *            the id of the project
	 * @param archive
	 *            whether to look among archived releases
	 * @return the id of the release with the name.
	 */
	public static Long getReleaseIdByNameAndProjectId(Session session, String name, Long projectId, boolean archive) {
		LOGGER.debug("New getReleaseIdByNameAndProjectId");
		Query query = null;

		// Archived releases are matched with isArchive = true. The non-archived branch also
		// accepts a null isArchive, so new releases without the flag are found.
		if (archive) {
			query = session
					.createQuery("select r.id from com.tcs.stest.alm.entity.rplan.Release r where lower(r.name) = lower(:name) and r.project.id = :projectId and r.isArchive = true ");
		} else {
			StringBuffer queryBuffer = new StringBuffer();
			queryBuffer
					.append("select r.id from com.tcs.stest.alm.entity.rplan.Release r where lower(r.name) = lower(:name) and r.project.id = :projectId and (r.isArchive = false or r.isArchive is null) ");
			query = session.createQuery(queryBuffer.toString());
		}
		// Name and project are bound after the branch, because both query texts use the same two
		// placeholders.
		query.setParameter("name", name);
		query.setParameter("projectId", projectId);
		return (Long) query.uniqueResult();
	}

	/**
	 * Retrieves the id of the phase with the given name under a parent
	 * release.
	 * 
	 * @param session
	 *            the database session
	 * @param name
	 *            the name of the phase to check
	 * @param parentReleaseId
	 *            the id of the parent release
	 * @return the id of the phase with the name.
	 */
	public static Long getPhaseIdByNameAndParentReleaseId(Session session, String name, Long parentReleaseId) {
		LOGGER.debug("New getReleaseIdByNameAndParentReleaseId");
		Query query = null;
		// Case-insensitive phase name match under one release. Deleted phases are included, so a
		// deleted phase still holds its name.
		query = session
				.createQuery("select p.id from com.tcs.stest.alm.entity.rplan.Phase p where lower(p.name) = lower(:name) and p.release.id = :parentReleaseId ");
		query.setParameter("name", name);
		query.setParameter("parentReleaseId", parentReleaseId);
		return (Long) query.uniqueResult();
	}

	/**
	 * Retrieves the id of the phase with the given name under a parent
	 * release.
	 * 
	 * @param session
	 *            the database session
	 * @param name
	 *            the name of the phase to check
	 * @param currentId
	 *            not used by the query
	 * @param parentId
	 *            the id of the parent release
	 * @return the id of the phase with the name.
	 */
	public static Long getPhaseIdByNameAndReleaseId(Session session, String name, Long currentId, Long parentId) {
		Query query = null;
		// Same match as getPhaseIdByNameAndParentReleaseId, including deleted phases; only the
		// release id filters the query.
		query = session
				.createQuery("select p.id from com.tcs.stest.alm.entity.rplan.Phase p where lower(p.name) = lower(:name) and p.release.id = :parentId");
		query.setParameter("name", name);
		query.setParameter("parentId", parentId);
		return (Long) query.uniqueResult();
	}

	/**
	 * Retrieves the id of the top-level, non-baselined Release that matches
	 * the name passed in within the project.
	 * 
	 * @param session
	 *            the database session
	 * @param name
	 *            the name of the release to check
	 * @param projectId
	 *            the id of the project
	 * @return the id of the release with the name.
	 */
	public static Long getFirstLevelReleaseIdByNameAndProjectId(Session session, String name, Long projectId) {
		Query query = null;
		query = session
				.createQuery("select r.id from com.tcs.stest.alm.entity.rplan.Release r where lower(r.name) = lower(:name) and r.project.id = :projectId   and r.status.stateType != :baselineStateType and r.parentRelease is null");
		query.setParameter("name", name);
		query.setParameter("projectId", projectId);
		query.setParameter("baselineStateType", "B");
		return (Long) query.uniqueResult();
	}

	public static List getActiveReleasesByProject(Session session, ReleasePlanQueryVO queryVO)
			throws HibernateException {
		// Lists the non-closed releases of the project that the user can read, as release id, name
		// and description.
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();

		String roleIds = queryVO.getRoleIdCsv();
		// Whitespace-only role text becomes null; other text is kept as given.
		roleIds = (roleIds != null) && ("".equals(roleIds.trim())) ? null : roleIds;
		if (roleIds != null) {
			StestUtilities.convertToLong(roleIds);
		}

		String groupIds = queryVO.getGroupIdCsv();
		groupIds = (groupIds != null) && ("".equals(groupIds.trim())) ? null : groupIds;
		if ((groupIds != null) && (!"".equals(groupIds.trim()))) {
			StestUtilities.convertToLong(groupIds);
		}
		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);
		LOGGER.debug("Qry projectId:" + projectId);
		// toString means the release secured object id must be set on the value object.
		String releaseSecuredObjId = queryVO.getReleaseSecuredObjId().toString();
		LOGGER.debug("Qry releaseSecuredObjId:" + releaseSecuredObjId);

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select distinct r.id as rid,r.name as rname,r.description as rdesc ");
		queryBuffer.append("from path_map map left outer join release r on r.path_map_fk = map.id ");
		// The inner joins on project and status drop path maps without a release, so the left join
		// on release acts as an inner join.
		queryBuffer.append("join project p on p.id = r.project_fk ");
		queryBuffer.append("join domain_values releaseStatus on r.status_fk = releaseStatus.id  ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer
				.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, "
						+ ":groupIds, :releaseSecuredObjId) ");
		queryBuffer
				.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ) as global_perms ");
		// The same text value serves as the procedure argument and the join comparison.
		queryBuffer.append(" on global_perms.sec_obj_id = :releaseSecuredObjId  ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, "
				+ ":groupIds) ");
		queryBuffer
				.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer
				.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer
				.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds"
						+ ", :groupIds) ");
		queryBuffer
				.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
		// Read access granted on a descendant makes the release visible here as well.
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

		// Unlike the tree queries, no parent permissions are consulted: own instance rights, then
		// descendant rights, then the global release right.
		queryBuffer.append("where p.id = :projectId and ");
		queryBuffer.append("(CASE ");
		queryBuffer
				.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

		// Releases whose status domain id is RPLAN_STATUS_CLOSED are left out.
		queryBuffer
				.append("and releaseStatus.domain_id <> :closedStatusDomainId ");
		// distinct together with order by r.id works because r.id is in the select list.
		queryBuffer.append("order by r.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		LOGGER.debug("getActiveReleasesByProject " + queryBuffer.toString());

		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		// the id lists are passed as CSV text; a missing list is sent as the text "null"
		query.setParameter("roleIds", String.valueOf(roleIds));
		query.setParameter("groupIds", String.valueOf(groupIds));
		query.setParameter("releaseSecuredObjId", releaseSecuredObjId);
		query.setParameter("closedStatusDomainId", "RPLAN_STATUS_CLOSED");

		return query.list();
	}

	public static Release getReleaseByIdAndProject(Session session, Long releaseId, Long projectId)
			throws HibernateException {

		// Returns null when the release exists but belongs to another project, so the method also
		// checks ownership.
		Query query = session
				.createQuery("select r from com.tcs.stest.alm.entity.rplan.Release r where r.id = :releaseId and r.project.id =:projectId ");
		query.setParameter("releaseId", releaseId);
		query.setParameter("projectId", projectId);
		return (Release) query.uniqueResult();
	}

	public static Long getParentReleaseId(Session session, Long phaseId) throws HibernateException {
		// Reads the release id of the phase through the mapped association.
		Query query = session
				.createQuery("select p.release.id from com.tcs.stest.alm.entity.rplan.Phase p where p.id = :phaseId");
		query.setParameter("phaseId", phaseId);
		// Returns null when no phase has this id. Otherwise the id is rebuilt as a Long from its
		// text.
		if (query.uniqueResult() != null) {
			return new Long(query.uniqueResult().toString());
		}
		return null;

	}

	public static Release getReleaseById(Session session, Long releaseId) throws HibernateException {
		// Deleted releases give null, the same as a missing id.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.rplan.Release r where r.id = :releaseId AND r.deleteFlag is not true ");
		query.setParameter("releaseId", releaseId);
		Object result = query.uniqueResult();
		if (result != null) {
			return (Release) result;
		}
		return null;

	}

	public static Collection loadAllSubLevelRelease(Session session, Long releaseId) throws HibernateException {
		// Returns the child Release entities of the release in sequence order, including deleted
		// and archived children.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.rplan.Release r where r.parentRelease.id=:releaseId order by r.sequence");
		query.setParameter("releaseId", releaseId);
		List list = query.list();
		return list;
	}

	public static Collection loadIdNameOfSubLevelRelease(Session session, Long releaseId) throws HibernateException {
		// Despite the alias r, this reads Phase rows: id and name of every phase of the release,
		// in no set order.
		Query query = session
				.createQuery("select r.id,r.name from com.tcs.stest.alm.entity.rplan.Phase r where r.release.id=:releaseId ");
		query.setParameter("releaseId", releaseId);
		List list = query.list();
		return list;
	}

	public static Collection getParentReleaseForProject(Session session, Long projectId) throws HibernateException {
		// The path r.status.domainValue is an implicit inner join, so releases without a status
		// are left out. "deleteFlag is false" also excludes a null flag.
		Query query = session
				.createQuery("select r.id,r.name,r.parentRelease.id,r.description,r.status.domainValue,r.startDate,r.endDate,r.versionNo,r.enterpriseRelease.id,r.status.stateType from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and r.parentRelease is null and r.deleteFlag is false order by r.id");
		query.setParameter("projectId", projectId);
		// Marks the query cacheable, so Hibernate's query cache can answer repeat calls when that
		// cache is enabled.
		query.setCacheable(true);
		List list = query.list();
		return list;
	}

	public static Collection getNonArchiverParentReleaseForProject(Session session, Long projectId)
			throws HibernateException {
		Query query = session
				.createQuery("select r.id,r.name,r.parentRelease.id,r.description,r.status.domainValue,r.startDate,r.endDate,r.versionNo,r.enterpriseRelease.id,r.status.stateType from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and r.parentRelease is null and r.deleteFlag is false and r.isArchive is false order by r.id");
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		List list = query.list();
		return list;
	}

	public static Collection getOpenParentReleaseForProject(Session session, Long projectId) throws HibernateException {
		Query query = session
				.createQuery("select r.id,r.name,r.parentRelease.id from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and r.parentRelease is null  and r.status.stateType != :baselineStateType order by r.id");
		query.setParameter("baselineStateType", "B");
		query.setParameter("projectId", projectId);
		List list = query.list();
		return list;
	}

	public static Collection getLevelOneReleaseForProject(Session session, Long projectId) throws HibernateException {
		Query query = session
				.createQuery("select r.id,r.name,r.parentRelease.id from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and r.parentRelease.parentRelease is null order by r.id");
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		List list = query.list();
		return list;
	}

	public static Collection getLevelOneReleaseForRelease(Session session, Long releaseId) throws HibernateException {
		// Direct children of the release as id, name and parent id, ordered by id.
		Query query = session
				.createQuery("select r.id,r.name,r.parentRelease.id from com.tcs.stest.alm.entity.rplan.Release r where r.parentRelease.id = :releaseId order by r.id");
		query.setParameter("releaseId", releaseId);
		List list = query.list();
		return list;
	}

	public static Collection getLevelOneOpenReleaseForProject(Session session, Long projectId)
			throws HibernateException {
		Query query = session
				.createQuery("select r.id,r.name,r.parentRelease.id from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and r.parentRelease.parentRelease is null and r.parentRelease.status.stateType != :baselineStateType order by r.id");
		query.setParameter("projectId", projectId);
		query.setParameter("baselineStateType", "B");
		List list = query.list();
		return list;
	}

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
		// Reads the path through the mapped path map. Returns null when the release does not
		// exist.
		Query query = session
				.createQuery("select r.pathMap.path from com.tcs.stest.alm.entity.rplan.Release r where r.id = :releaseId ");
		query.setParameter("releaseId", releaseId);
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
		return query.uniqueResult();
	}
	
	public static List getIdNameLevelForReleases(final Session session, ArrayList releaseIdList) 
			throws HibernateException {
 		// Rows are name, hierarchy sequence and id, ordered from the highest level of the
 		// hierarchy down. The list is bound as a collection parameter.
 		Query query = session
				.createQuery("select r.name,r.releaseHierarchy.sequence,r.id  from com.tcs.stest.alm.entity.rplan.Release r where r.id in (:releaseIdList) order by r.releaseHierarchy.sequence asc");
		query.setParameterList("releaseIdList",releaseIdList);
		List list = query.list();
		return list;
	}
	public static Collection getActiveChildrenByParentId(final Session session,
		final Long parentId) {
		// Children of the parent whose status domain id is not RELEASE-STATUS-COMPLETED. The
		// implicit join on status drops children without a status.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.rplan.Release r where r.parentRelease.id=:parentId and not r.status.domainId=:completedDomainID");
		query.setParameter("parentId", parentId);
		query.setParameter("completedDomainID", "RELEASE-STATUS-COMPLETED");
		return query.list();
	}
	public static List getReleasesLevelList(final Session session, long releaseHierarchyId, long parentReleaseId)
			throws HibernateException {
		// Releases at one hierarchy level under a given parent, as id and name. The query is
		// cacheable.
		Query query = session
				.createQuery("select r.id,r.name from com.tcs.stest.alm.entity.rplan.Release r where r.releaseHierarchy.id=:releaseHierarchyId and r.parentRelease.id=:parentReleaseId order by r.id asc");
		query.setParameter("releaseHierarchyId",releaseHierarchyId);
		query.setParameter("parentReleaseId",parentReleaseId);
		query.setCacheable(true);

		return query.list();
	}
	public static List getReleasesLevelList(final Session session, long releaseHierarchyId)
	throws HibernateException {
		// Releases at one hierarchy level across all parents and projects, as id and name.
		Query query = session
				.createQuery("select r.id,r.name from com.tcs.stest.alm.entity.rplan.Release r where r.releaseHierarchy.id=:releaseHierarchyId order by r.id asc");
		query.setParameter("releaseHierarchyId",releaseHierarchyId);
		
		return query.list();
	}
	public static List getReleaseDetails(final Session session, ArrayList<Long> relIdList)
			throws HibernateException {
		// Id and name of the listed releases that are not deleted.
		Query query = session
				.createQuery("select r.id,r.name from com.tcs.stest.alm.entity.rplan.Release r where r.id in (:relIdList) and r.deleteFlag IS NOT TRUE");
		query.setParameterList("relIdList",relIdList);
		return query.list();
	}
	public static Long getReleaseLevelsByProject(final Session session, Long projectId)
			throws HibernateException {

		// Number of release hierarchy levels defined for the project. A count never returns null,
		// so the conversion below is safe for an empty project.
		Query query = session
				.createQuery("select count(r) from com.tcs.stest.alm.entity.ReleaseHierarchy r where r.project.id =:projectId");
		query.setParameter("projectId", projectId);
		query.setCacheable(true);

		return new Long(query.uniqueResult().toString());
	} 
	public static ArrayList getParentReleasesOfRelease(final Session session,final Long releaseId)
			throws HibernateException {
		// Splits the release's path and returns every segment after the first as a Long. If the
		// path were "PL7/12/30", the result would be 12 and 30; index 0 is skipped.
		ArrayList parentReleases = new ArrayList();
		String path = getPathByReleaseId(session,releaseId);
		
		// A missing release gives a null path and an empty list.
		if(path != null){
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
		// Same split as getParentReleasesOfRelease, for a path the caller already has; a null path
		// gives an empty list.
		ArrayList parentReleases = new ArrayList();
		
		
		if(path != null){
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
	
		// Exact, case-sensitive name match among the direct children of the release.
		Query query = session
				.createQuery("select r.id from com.tcs.stest.alm.entity.rplan.Release r where r.parentRelease.id=:releaseId and r.name=:releaseName ");
		query.setParameter("releaseId", releaseId);
		query.setParameter("releaseName", releaseName);
		return (Long)query.uniqueResult();
	} 
	public static Collection getDefectsByFoundInPhase(final Session session,
			final Long phaseId) throws HibernateException {

		// Defects found in the phase, as entities ordered by id.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.defect.Defect d where d.foundInPhase.id = :phaseId order by d.id");

		query.setParameter("phaseId", phaseId);
		return query.list();
	}
	public static Collection getDefectsByFoundInTargetRelease(final Session session,
			final Long releaseId) throws HibernateException {

		// Defects targeted at the release, as entities ordered by id.
		Query query = session
		.createQuery("from com.tcs.stest.alm.entity.defect.Defect d where d.targetRelease.id=:releaseId order by d.id");

		query.setParameter("releaseId", releaseId);
		return query.list();
	}
	
	public static List getReleasesByParentReleaseId(final Session session,
			final Long parentReleaseId, final Long projectId, final Long userPK,
			String roleIdCsv, String groupIdCsv, String releasePermission,
			boolean skipBaselinedFlag, final Long foundInReleaseId, boolean processOwnerFlag) throws HibernateException {
		
		// With a parent id, returns the phases of that release; otherwise it returns the top-level
		// releases of the project. Rows are id, name and parent id in both shapes.
		StringBuffer queryBuffer = new StringBuffer();
		String parentPath = "PL" + projectId;
		roleIdCsv = (roleIdCsv == null)? null : (("".equals(roleIdCsv.trim()))? null : roleIdCsv );
		groupIdCsv = (groupIdCsv == null)? null : (("".equals(groupIdCsv.trim()))? null : groupIdCsv );
		String releaseSecuredObjId = null;
		// The secured object lookup runs only for the ADMIN permission text, and its value appears
		// only in the log line below.
		if("ADMIN".equalsIgnoreCase(releasePermission)){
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
		
		// Only the placeholder of the chosen branch exists in the text, so exactly one of the two
		// values is bound.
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
		// Returns releases at a given level that are either manageable for defects themselves or
		// ancestors of a manageable release.
		StringBuffer queryBuffer = new StringBuffer();
		String parentPath = "PL" + projectId;
		// Only the empty string is folded to null; a null stays null because "".equals(null) is
		// false. A whitespace-only list is kept.
		roleIdCsv = ("".equals(roleIdCsv))? null : roleIdCsv ;
		groupIdCsv = ("".equals(groupIdCsv))? null : groupIdCsv ;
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
		queryBuffer.append("as defectManageableRelease(id bigint, name character varying, project_fk bigint, status_fk bigint, ");
		queryBuffer.append("path_map_fk bigint, description character varying(1024), end_date timestamp without time zone, ");
		queryBuffer.append("start_date timestamp without time zone, parent_release_fk bigint, version_no character varying(1024), \"sequence\" integer, " );
		queryBuffer.append("release_hierarchy_fk bigint, created_by_fk bigint, created_on timestamp without time zone, last_modified_by_fk bigint, ");
		queryBuffer.append("last_modified_on timestamp without time zone, is_archive boolean, path character varying) ");
		// A release r is kept when some manageable release's path starts with r's path, so r is
		// that release or one of its ancestors.
		queryBuffer.append(") as dmr on dmr.path like p.path || '%' ");
		queryBuffer.append("where r.project_fk = :projectId and ");
		// level is the slash count of r's path; for example, level 1 keeps paths with one slash.
		queryBuffer.append("(char_length(p.path)-char_length(replace(p.path,'/',''))) = :level ");
		queryBuffer.append("order by r.id ");
		

		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("projectId", projectId);
		query.setParameter("userPK", userPK);
		// The procedure receives the text "null" when no ids are given
		query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
		query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
		// processOwnerFlag is passed to the procedure as a boolean argument.
		query.setParameter("processOwnerFlag", processOwnerFlag);
		query.setParameter("parentPath", parentPath);
		query.setParameter("level", level );
		

		return query.list();
	}
	
	
	
	public static Long getParentReleaseIdByNameAndProjectId(final Session session, String releaseName , Long projectId) {
		Query query=null;
		// Case-insensitive name match among the top-level releases of the project. Deleted
		// releases are included.
		query = session
					.createQuery("select r.id from com.tcs.stest.alm.entity.rplan.Release r where lower(r.name) = lower(:releaseName) and r.project.id = :projectId and r.parentRelease.id is null ");
		
		query.setParameter("releaseName", releaseName );
		query.setParameter("projectId", projectId);
			
		return (Long) query.uniqueResult();
	}
	
	
	
	public static Long getBuildIdByIterationPhaseAndReleaseId(final Session session, Long releaseId , String iterationPhase) {
		Query query=null;
		// Build ids are compared without regard to case, under one release.
		query = session
			.createQuery("select b.id from com.tcs.stest.alm.entity.rplan.Build b where lower(b.buildId) = lower(:name) and b.release.id = :releaseId");
		query.setParameter("name", iterationPhase);
		query.setParameter("releaseId", releaseId);
		return (Long)query.uniqueResult();
	}
	
	
	public static Long getBuildIdByReleaseIterationId(final Session session, Long iterationId , String buildName) {
		Query query=null;
		// Exact, case-sensitive build id under the release.
		query = session.createQuery("select b.id from com.tcs.stest.alm.entity.rplan.Build b where b.release.id =:iterationId and b.buildId =:buildName");
		query.setParameter("iterationId",iterationId);
		query.setParameter("buildName",buildName);
		return (Long)query.uniqueResult();
	}
	
	
	public static Long getActivityIdByAllReleasePlanParams(final Session session, String releaseName, String iterationName, String activityName, Long projectId){
		Query query=null;	
		// Walks activity, phase and release by name, all case-insensitive, within one project.
		// uniqueResult throws when the names are not unique together.
		query = session.createSQLQuery("select activity.id from activity activity join phase releaseIteration on activity.phase_fk = releaseIteration.id join release r on r.id = releaseIteration.release_fk " +
				" where lower(releaseIteration.name) = lower(:iterationName) and lower(r.name) = lower(:releaseName) and lower(activity.name) = lower(:activityName) and r.project_fk = :projectId");
		query.setParameter("iterationName", iterationName);
		query.setParameter("releaseName", releaseName);
		query.setParameter("activityName", activityName);
		query.setParameter("projectId", projectId);
		// A missing match gives null. Otherwise the id is rebuilt as a Long from its text.
		if(query.uniqueResult()==null)
			return null;
		return new Long(query.uniqueResult().toString());
	}
	
	
	public static Long getReleaseIdByNameAndProjectId(final Session session, String releaseName, Long projectId ){
		Query query=null;
		// Top-level releases only, matched by name without regard to case; deleted ones are not
		// filtered.
		query = session.createSQLQuery("select r.id from release r where lower(r.name) = lower(:releaseName) and r.project_fk =:projectId  and r.parent_release_fk is null");
		query.setParameter("releaseName", releaseName);
		query.setParameter("projectId", projectId );
		if(query.uniqueResult()==null)
			return null;
		return new Long(query.uniqueResult().toString());
	}
	
	
	
	public static Long getReleaseIterationIdByNameReleaseNameAndProjectId(final Session session, String releaseName, String releaseIterationName, Long projectId ){
		Query query=null;
		// Finds a phase by its name and its release's name within the project.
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
		// Finds an activity by activity, phase and release names within the project.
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
		// Test sets are matched on all four names. Deleted test sets are skipped, but deleted
		// parents are not.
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
		// Only releases whose status state type is "B" and that are not archived match.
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
		// Returns the phase id of the activity, or null for an unknown activity.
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
		// Returns the requirement entities linked to the release through its build mappings,
		// skipping requirements flagged "Y".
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
		// Counts linked requirements whose working version is not in state type "B", ignoring
		// requirements and mappings flagged "Y"; a null mapping flag counts as not deleted.
		String hQuery = "select count(req.id) from com.tcs.stest.alm.entity.rplan.BuildToReqMap map join map.requirementversion reqVer join reqVer.requirement req join req.workingVersion workingVer join workingVer.status status where map.release.id = :releaseId and (status.stateType IS NULL or status.stateType <> :baselineState) and req.deleteFlag <> :deleteFlag and (map.deleteFlag <> :deleteFlag or map.deleteFlag is null) ";
		Query query = session.createQuery(hQuery);
		query.setParameter("releaseId", releaseId);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("baselineState", "B");
		// A count is never null, so the conversion is safe when nothing is linked.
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
		
		// The level must exist for the project, because toString is called on the result.
		Query query = session
		.createQuery("select rh.name from com.tcs.stest.alm.entity.ReleaseHierarchy rh where rh.project.id =:projectId and rh.sequence =:sequence");
		query.setParameter("projectId", projectId);
		query.setParameter("sequence", sequence);
		return query.uniqueResult().toString();
	}
	
 public static Collection getParentReleasePathByMapId(final Session session, Long mapId) {
		Query query=null;
		// Walks from a set-to-case mapping up to its test set, activity and phase, and returns the
		// phase's path map id and path.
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
    	
    	// For each given release, returns every release whose path is a prefix of its path, which
    	// is the release itself and its ancestors. For example, a leaf with path "PL7/12/30" would
    	// match the releases at "PL7/12" and at that path.
    	StringBuffer queryBuffer = new StringBuffer(); 
    	queryBuffer.append("select leafLevelRelease.id as leafLevelReleaseId, rh.sequence as rhSequence, r.name as releaseName, ");
    	queryBuffer.append("r.id as releaseId, rh.name as rhName, r.start_date as releaseStartDate, r.end_date as releaseEndDate ");	
    	queryBuffer.append("from path_map pm ");
    	queryBuffer.append("join release r on r.path_map_fk = pm.id ");
    	queryBuffer.append("join release_hierarchy rh on rh.id = r.release_hierarchy_fk ");
    	queryBuffer.append("join ( ");
    	queryBuffer.append("  select r.id, pm.path from release r ");
    	queryBuffer.append("  join path_map pm on pm.id = r.path_map_fk and r.id in (:leafLevelReleaseIds) ");
    	// The prefix test uses LIKE, so each ancestor path must begin the leaf's path exactly.
    	queryBuffer.append(") as leafLevelRelease on leafLevelRelease.path like pm.path || '%' ");
    	// Rows are grouped by leaf id and ordered down the hierarchy levels within each leaf.
    	queryBuffer.append("order by leafLevelRelease.id, rh.sequence ");
    	
    	Query query = session.createSQLQuery(queryBuffer.toString());
    	
        query.setParameterList("leafLevelReleaseIds", leafLevelReleaseIds);
        
        return query.list();
    }
    
    public static Integer getMaxSequenceNo(final Session session, Long projectId) {
		Query query=null;
		// Native max over the project's releases. No releases gives null, which the method returns
		// unchanged.
		query = session.createSQLQuery("select max(sequence) from release where project_fk = :projectId");
		query.setParameter("projectId", projectId );
		Object result = query.uniqueResult();
		if(result==null) {
			return null;
		}
		return new Integer(result.toString());
	}

    @SuppressWarnings("unchecked")
    public static List getAllReadableReleasesAndSprintsForBoards(Session session, BoardParamsVO aBoardParamsVO)
            throws StestException, Exception
    {
            // Rows come straight from proc_get_all_readable_releases_and_sprints_for_boards, with
            // the column types declared in the AS clause.
            Long projectPk = aBoardParamsVO.getProjectPk();
            Long userPk = aBoardParamsVO.getUserPk();
            // Root path of the project, for example "PL7".
            String parentPath = "PL" + projectPk;
            Long releasePk = aBoardParamsVO.getReleasePk();
            Long sprintPk = aBoardParamsVO.getSprintPk();
            LOGGER.debug(":@projectPk : " + projectPk + " :@userPk : " + userPk + " :@parentPath : " + parentPath + " :@releasePk : " + releasePk + " :@sprintPk : " + sprintPk);
            try {
                    StringBuffer queryBuffer = new StringBuffer("SELECT res.* ");
                    queryBuffer.append("from proc_get_all_readable_releases_and_sprints_for_boards(:projectPk, :userPk, :parentPath, :releasePk, :sprintPk) ");
                    queryBuffer.append("AS res(releasePk BIGINT, name CHARACTER VARYING, parentReleasePk BIGINT, startDate TIMESTAMP WITHOUT TIME ZONE, ");
                    queryBuffer.append("endDate TIMESTAMP WITHOUT TIME ZONE, estimate BIGINT, stateType CHARACTER VARYING, releaseHierarchySequence INTEGER, ");
                    queryBuffer.append("iconCls CHARACTER VARYING, isAdmin BOOLEAN, description CHARACTER VARYING, roleIdCsv CHARACTER VARYING, groupIdCsv CHARACTER VARYING) ");
                    Query query = session.createSQLQuery(queryBuffer.toString());
                    query.setParameter("projectPk", projectPk);
                    query.setParameter("userPk", userPk);
                    query.setParameter("parentPath", parentPath);
                    // Binding with an explicit LONG type gives Hibernate a type for the value even
                    // when releasePk or sprintPk is null.
                    query.setParameter("releasePk", releasePk, StandardBasicTypes.LONG);
                    query.setParameter("sprintPk", sprintPk, StandardBasicTypes.LONG);
                    return query.list();
            } catch (Exception e) {
                    // Database errors carrying the board marker are reported as application errors without the marker
                    String message = e.getMessage();
                    LOGGER.debug(":@exception_message_in_factory : "+message);
                    int index = -1;
                    if (message != null && !message.trim().isEmpty()) {
                            // Looks for the board marker anywhere in the database error message. A
                            // null or blank message skips the search and is wrapped as a system
                            // error.
                            index = message.indexOf(ALMApplicationProperties.BOARD_DATABASE_EXCEPTION_CONSTANT);
                    }
                    if (index != -1) {
                            // When the marker is present, its first occurrence is removed and the
                            // rest of the message is raised as an application error.
                            throw new StestException(message.replaceFirst(ALMApplicationProperties.BOARD_DATABASE_EXCEPTION_CONSTANT, ""));
                    } else {
                            throw new StestSystemException(e);
                    }
            }
    }

	public static boolean reorderSequenceOfSameParent(Session session, Long parentId, Integer dragSequence, Integer dropSequence, Integer maxSequence, Long id, Long project) throws SQLException{
		LOGGER.debug("reorderSequenceOfSameParent");
		// Slots: Long1 parent id, Integer1 drag sequence, Integer2 drop sequence, Integer3 max
		// sequence, Long2 id, Long3 project. The work object reads them back through getGenericVO.
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(parentId);
		commonVO.setInteger1(dragSequence);
		commonVO.setInteger2(dropSequence);
		commonVO.setInteger3(maxSequence);
		commonVO.setLong2(id);
		commonVO.setLong3(project);
		// doReturningWork runs on the session's own JDBC connection, so the update takes part in
		// the session's current transaction. Only the statement is closed here.
		Boolean reorderSequence =  session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){
			@Override
			public Boolean execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				boolean relFlag = true;
				try{
					StringBuffer queryBuffer = new StringBuffer();
					// A non-null max sequence selects the gap-closing update. Otherwise the move
					// is within the given id's scope when Long2 is set, or within the whole
					// project.
					if(getGenericVO().getInteger3() == null){
						if(getGenericVO().getLong2() != null){
							// Moving to a smaller sequence shifts rows from drop to drag up by
							// one. For example, drag 5 and drop 2 turn sequences 2, 3, 4 and 5
							// into 3, 4, 5 and 6.
							if(getGenericVO().getInteger1() > getGenericVO().getInteger2()){
								queryBuffer.append("UPDATE RELEASE SET sequence = (sequence+1) where sequence >= ? and sequence <= ? and ");
							} else{
								// Moving to a larger sequence shifts rows with drag <= sequence <
								// drop down by one. For example, drag 2 and drop 5 turn 2, 3 and 4
								// into 1, 2 and 3.
								queryBuffer.append("UPDATE RELEASE SET sequence = (sequence-1) where sequence < ? and sequence >= ? and ");
								relFlag = false;
							}
							// The update is limited to ids returned by the phase subquery for the
							// id bound third.
							queryBuffer.append(" id IN (select rel.id from phase rel join PATH_MAP map  on rel.path_map_fk = map.id where release_fk = ?) ");
							ps = conn.prepareStatement(queryBuffer.toString());
							// Parameter 1 is the drop sequence and parameter 2 the drag sequence,
							// matching the order of the ? marks in both shapes.
							ps.setInt(1, getGenericVO().getInteger2());
							ps.setInt(2, getGenericVO().getInteger1());
							ps.setLong(3, getGenericVO().getLong2());
						} else{
							if(getGenericVO().getInteger1() > getGenericVO().getInteger2()){
								// Without an id, the same two shifts apply to every release of the
								// project, bound as drop, project, drag.
								queryBuffer.append("UPDATE RELEASE SET sequence = (sequence+1) where sequence >= ? and project_fk = ? and sequence <= ? ");
							} else{
								queryBuffer.append("UPDATE RELEASE SET sequence = (sequence-1) where sequence < ? and project_fk = ? and sequence >= ? ");
								relFlag = false;
							}
							ps = conn.prepareStatement(queryBuffer.toString());
							ps.setInt(1, getGenericVO().getInteger2());
							ps.setLong(2, getGenericVO().getLong3());
							ps.setInt(3, getGenericVO().getInteger1());
						}
					} else{
						// Closes a gap: rows from drag to max in the project move down by one. For
						// example, drag 3 and max 8 turn 3 through 8 into 2 through 7.
						queryBuffer.append("UPDATE RELEASE SET sequence = (sequence-1) where sequence <= ? and sequence >= ? and project_fk = ? ");
						ps = conn.prepareStatement(queryBuffer.toString());
						ps.setInt(1, getGenericVO().getInteger3());
						ps.setInt(2, getGenericVO().getInteger1());
						ps.setLong(3, getGenericVO().getLong3());
					}
					// The row count is only logged; the result does not depend on it.
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected " + rowCount);
				}
				finally{
					if(ps != null){
						ps.close();
					}
				}
				// Returns true for an upward move and for the gap-closing update, and false for a
				// downward move.
				return relFlag;
			}
		});
		return reorderSequence;
	}

	public static List getAgileTexecPlanTree(Session session, String path, int parentLevel, ReleasePlanQueryVO queryVO) throws HibernateException{
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		String roleIdCsv = queryVO.getRoleIdCsv();
		// Null or whitespace-only role text becomes null before the format check.
		roleIdCsv = (roleIdCsv != null && !roleIdCsv.trim().isEmpty()) ? roleIdCsv : null; 
		if(roleIdCsv != null){
			StestUtilities.convertToLong(roleIdCsv);
		}
		String groupIdCsv = queryVO.getGroupIdCsv();
		// Only null or blank group text is replaced.
		groupIdCsv = ((groupIdCsv != null) && ("".equals(groupIdCsv.trim())) ? null : groupIdCsv);
		if((groupIdCsv != null) && !("".equals(groupIdCsv.trim()))){
			StestUtilities.convertToLong(groupIdCsv);
		}
		String securedObjectIdsStr = null;
		ArrayList<Long> securedObjectIdList  = new ArrayList<Long>();
		// Four secured object ids are always sent: release, phase, activity and test suite. This
		// tree has no artifact groups.
		securedObjectIdList.add(queryVO.getReleaseSecuredObjId());
        securedObjectIdList.add(queryVO.getPhaseSecuredObjId());
        securedObjectIdList.add(queryVO.getActivitySecuredObjId());
        securedObjectIdList.add(queryVO.getTestSuiteSecuredObjId());
        securedObjectIdsStr = com.tcs.stest.base.util.StestUtilities.convertToCSV(securedObjectIdList);
		StringBuffer queryBuffer = new StringBuffer();
		// Rows are path map id and path, phase, activity and test set fields, the three sequences,
		// suite type, and the team of the test set.
		queryBuffer.append("select distinct map.id as mapid,map.path,");
		queryBuffer.append("p.id as pid,p.name as pname,phaseStatus.id as phaseStatus,");
		queryBuffer.append("activity.id as activityid,activity.name as activityname,activityStatus.domain_id as activityStatus, ");
		queryBuffer.append("ts.id as tsid,ts.name as tsname,ts.description as tsdesc, ");
		queryBuffer.append("ts.test_configuration_version_fk as configId, ");
		queryBuffer.append("p.sequence as pseq,activity.sequence as activitySeq,ts.sequence as tsSeq,setType.domain_id as suiteType, ");
		queryBuffer.append("teamSet.id as teamId,teamSet.name as teamName ");
		queryBuffer.append("from path_map map left outer join phase p on p.path_map_fk = map.id ");
		queryBuffer.append("left outer join activity activity on activity.path_map_fk = map.id ");
		queryBuffer.append("left outer join test_set ts on ts.path_map_fk = map.id ");
		queryBuffer.append("left outer join domain_values phaseStatus on p.status_fk = phaseStatus.id ");
		queryBuffer.append("left outer join domain_values activityStatus on activity.status_fk = activityStatus.id ");
		queryBuffer.append("left outer join domain_values setType on ts.test_Set_type_fk = setType.id ");
		queryBuffer.append("left outer join team teamSet on ts.team_fk = teamSet.id ");
		// Team links of the phase are joined so that phases can be limited to the workspace team
		// or to phases with no team.
		queryBuffer.append("left outer join team2release_phase t2rp ON t2rp.phase_fk = p.id ");
        queryBuffer.append("left outer join team teamPhase ON teamPhase.id = t2rp.team_fk ");
		queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms on ( ");
        // Global rights are picked by node type. A path map owned by no phase, activity or test
        // set finds no global row and is dropped by the read test below.
        queryBuffer.append("(p.id is not null and global_perms.sec_obj_id = :phaseSecuredObjId) ");
        queryBuffer.append("or (activity.id is not null and global_perms.sec_obj_id = :activitySecuredObjId) ");
        queryBuffer.append("or (ts.id is not null and global_perms.sec_obj_id = :testSuiteSecuredObjId))");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
		// Only nodes one level below parentLevel under the path are kept, using the same slash
		// count as the other trees.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
		// Left-joined rows with a null delete flag pass IS NOT TRUE, so node types missing from a
		// row do not remove it.
		queryBuffer.append("and  p.delete_flag IS NOT TRUE and activity.delete_flag IS NOT TRUE ");
		// The caller's filter clause is appended as SQL text only in active-only mode.
		if(queryVO.isActiveOnly()  && queryVO.getFilterClause() != null){
			queryBuffer.append(queryVO.getFilterClause());
		}
		// teamIdPhase is always bound, so a null team id leaves only phases without a team link.
		queryBuffer.append("and (teamPhase.id = :teamIdPhase or teamPhase.id is null)"); //phases assigned to the team or unassigned phases
		// The test set team filter is appended only in a team workspace that fetches test suites,
		// and teamId is bound under the same test.
		if(queryVO.isTeamWorkspace() && queryVO.isFetchTestSuites()){
				queryBuffer.append("and ts.team_fk = :teamId ");	
		}
		// Only the global right decides visibility here; the instance row only adds the instance
		// id to the join.
		queryBuffer.append("and global_perms.can_read ");
		queryBuffer.append("and ts.delete_flag IS NOT TRUE ");
		queryBuffer.append("order by p.sequence,activity.sequence,ts.sequence ");
		Query query = session.createSQLQuery( queryBuffer.toString() );
		LOGGER.debug("getAgileTexecPlanTree "+queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("teamIdPhase", queryVO.getTeamId());
		Long teamId = queryVO.getTeamId();
		if(queryVO.isTeamWorkspace() && queryVO.isFetchTestSuites()){
				query.setParameter("teamId", teamId );	
		}
		    query.setParameter("userPK", userPK);
		    query.setParameter("projectId", projectId);
		    // the procedures have always received a missing csv as the text 'null'
		    query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
		    query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
		    query.setParameter("securedObjectIds", securedObjectIdsStr);
		    query.setParameter("phaseSecuredObjId", queryVO.getPhaseSecuredObjId());
			query.setParameter("activitySecuredObjId", queryVO.getActivitySecuredObjId());
			query.setParameter("testSuiteSecuredObjId", queryVO.getTestSuiteSecuredObjId());    
		return query.list();
	}

	public static List getReleasesByTeamId(Session session, Long teamId, Long projectId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		// Releases linked to the team whose status state type is not "B"; the project id is not
		// used by the query.
		queryBuffer.append("select r.id,r.name from release r join domain_values statusDV on statusDV.id = r.status_fk ");
		queryBuffer.append(" where r.id in (select t2r.release_fk from team2release_phase t2r where team_fk = :teamId) and statusDV.state_type NOT IN ('B')");
		Query query = session.createSQLQuery( queryBuffer.toString() );
		query.setParameter("teamId", teamId );
		return query.list();		
	}

	public static List getNonArchivedReleasesByTeamId(Session session, Long teamId, Long projectId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		// "is false" also excludes releases whose archive or delete flag is null.
		queryBuffer.append("select r.id,r.name from release r join domain_values statusDV on statusDV.id = r.status_fk ");
		queryBuffer.append(" where r.id in (select t2r.release_fk from team2release_phase t2r where t2r.team_fk = :teamId) and r.is_archive is false and r.delete_flag is false");
		Query query = session.createSQLQuery( queryBuffer.toString() );
		query.setParameter("teamId", teamId );
		return query.list();	
	}

	public static List getNonArchivedAndNonBaselinedReleasesByTeamId(Session session, Long teamId, Long projectId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		// Excludes archived, deleted (a null flag excluded as well) and "B" state releases linked
		// to the team.
		queryBuffer.append("select r.id,r.name from release r join domain_values statusDV on statusDV.id = r.status_fk ");
		queryBuffer.append(" where r.id in (select t2r.release_fk from team2release_phase t2r where team_fk = :teamId) and r.is_archive is false and statusDV.state_type not in (:baselineState) and r.delete_flag is false");
		Query query = session.createSQLQuery( queryBuffer.toString() );
		query.setParameter("baselineState", "B");
		query.setParameter("teamId", teamId );
		return query.list();	
	}

	public static List getTeamsByReleaseId(Session session, Long releaseId, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Project teams sort first because the boolean is ordered descending, then by team id.
		queryBuffer.append("select t.id,t.name, t.is_project_team from team t ");
		queryBuffer.append("join team2release_phase t2r on t.id = t2r.team_fk and t2r.release_fk =:releaseId and t.project_fk=:projectId ");
		queryBuffer.append("ORDER BY t.is_project_team DESC, t.id ");
		Query query = session.createSQLQuery( queryBuffer.toString() );
		query.setParameter("releaseId", releaseId);
		query.setParameter("projectId", projectId);
		return query.list();		
	}

	public static List getTeamsIdListByReleaseId(Session session, Long releaseId, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Only team ids, for teams of the project linked to the release.
		queryBuffer.append("SELECT t.id FROM team t ");
		queryBuffer.append("JOIN team2release_phase t2r ON t.id = t2r.team_fk AND t2r.release_fk =:releaseId AND t.project_fk=:projectId ");
		Query query = session.createSQLQuery( queryBuffer.toString() );
		query.setParameter("releaseId", releaseId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	
	/**
	 * @param session
	 * @param path
	 * @param parentLevel
	 * @param releasePlanQueryVO
	 * @param isCountQuery
	 * @return List of objects {@link List} - {@link Object}
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getReleaseData(
			Session session, 
			String   path, 
			int      parentLevel, 
			ReleasePlanQueryVO releasePlanQueryVO,
			boolean  isCountQuery) throws HibernateException, Exception {
		
		// Grid data for releases, for phases, or for a short release combo list, always one level
		// below parentLevel under the path. Filters, sorting and paging come from the value object
		// through getQuery.
		Long        projectId         = releasePlanQueryVO.getProjectId();
		Long        userPK            = releasePlanQueryVO.getUserPK();
		String      roleIdCsv         = releasePlanQueryVO.getRoleIdCsv();
		// Null or whitespace-only role text becomes null before the format check.
		roleIdCsv                     = (roleIdCsv != null && !(roleIdCsv.trim().isEmpty())) ? roleIdCsv : null;
		if(roleIdCsv != null){
			StestUtilities.convertToLong(roleIdCsv);//Just to cross-check csv format
		}
		// The custom field query supplies extra select and join text for the release and phase
		// grids.
		CustomFieldQueryVO customFieldQueryVO = releasePlanQueryVO.getCustomFieldQuery();
		String      groupIdCsv        = releasePlanQueryVO.getGroupIdCsv();
		groupIdCsv                    = (groupIdCsv      != null && "".equals(groupIdCsv.trim())) ? null : groupIdCsv;
		
		if(groupIdCsv != null && !("".equals(groupIdCsv.trim()))){
			StestUtilities.convertToLong(groupIdCsv);//Just to cross-check csv format
		}
		
		
		LOGGER.debug(":@Qry_userPK : " + userPK);
		LOGGER.debug(":@Qry_roleIdCsv : " + roleIdCsv);
		LOGGER.debug(":@Qry_groupIdCsv : " + groupIdCsv);
		LOGGER.debug(":@Qry_projectId : " + projectId);
		LOGGER.debug(":@path : " + path);
		/*
		 * For Release/Phase, the secured object ids are matched against the global permissions.
		 */
		
		Long        releaseSecuredObjId = releasePlanQueryVO.getReleaseSecuredObjId();
		Long        phaseSecuredObjId = releasePlanQueryVO.getPhaseSecuredObjId();
		// Unlike the tree methods, the secured object ids come ready-made from the value object as
		// an array.
		Long[] securedObjectIdArray = releasePlanQueryVO.getSecuredObjectIdArray();
		String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
		LOGGER.debug(":@Qry_securedObjectIdsStr : " + securedObjectIdsStr);
		
		LOGGER.debug(":@Qry_releaseSecuredObjId : " + releaseSecuredObjId);
		LOGGER.debug(":@Qry_phaseSecuredObjId : " + phaseSecuredObjId);
		LOGGER.debug(":@fetchReleases : " + releasePlanQueryVO.isFetchReleases() + "   :@fetchPhases : " + releasePlanQueryVO.isFetchPhases()   + "    :@fetchReleaseCombo : " + releasePlanQueryVO.isFetchReleaseCombo()    );
		LOGGER.debug(":@teamId : " + releasePlanQueryVO.getTeamId());
		
		
		LOGGER.debug("projectId ^^^   "+projectId);
		// Root path of the project, for example "PL7", used for parent permissions.
		String      projectPath       =    "PL" + projectId;
		
		StringBuffer queryBuffer      = new StringBuffer();
		
		if(isCountQuery){
			// count(distinct map) counts distinct whole path map rows, which is one per node,
			// since each path map row is unique.
			queryBuffer.append("select count(distinct map) ");
		}else{
			queryBuffer.append("select distinct ");
			queryBuffer.append("map.id as mapid, ");
			queryBuffer.append("map.path ");
			
			if(!releasePlanQueryVO.isArchive()) {
				queryBuffer.append(", self_ins_perms.instance_id ");
				
				queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create_f ");
				queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update_f ");
				queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f ");
				queryBuffer.append(", CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f ");
			}
			// The combo, release and phase blocks are exclusive, checked in that order, so only
			// one column set is selected even when several flags are set.
			if(releasePlanQueryVO.isFetchReleaseCombo()){
				queryBuffer.append(", r.id as rid, ");
				queryBuffer.append("r.name as rname,");
				queryBuffer.append("r.sequence as rseq, ");
				queryBuffer.append("r.start_date as rstart, ");
				queryBuffer.append("r.end_date as rend ");
				queryBuffer.append(", releaseStatus.state_type as rsst ");  // State Type Id
				queryBuffer.append(",  r.last_modified_on as rlastUpdatedOn ");
				queryBuffer.append(", releaseEnterPriseRelease.id as enterpriseReleaseId, releaseEnterPriseRelease.name as enterpriseReleaseName ");
				
			}else if(releasePlanQueryVO.isFetchReleases()){
				queryBuffer.append(", r.id as rid, ");
				queryBuffer.append("r.name as rname, ");
				queryBuffer.append("r.description as rdesc, ");
				queryBuffer.append("r.sequence as rseq, ");
				queryBuffer.append("r.start_date as rstart, ");
				queryBuffer.append("r.end_date as rend ");
				queryBuffer.append(", r.version_no as rver, r.code_repo_url as ecru, r.code_tag_url as rctu ");
				// The release grid adds status colour, value stream, release type and the custom
				// columns after the standard release fields.
				queryBuffer.append(", releaseStatus.id as rStatusPk, releaseStatus.domain_value as rStatus, releaseStatus.color_code as relColorCode, releaseStatus.state_type as rsst, r.last_modified_on as rlastUpdatedOn "); // State Type Id
				queryBuffer.append(", releaseEnterPriseRelease.id as enterpriseReleaseId, releaseEnterPriseRelease.name as enterpriseReleaseName ");
				queryBuffer.append(", valueStream.id as valueStreamId, valueStream.name as valueStreamName ");
				queryBuffer.append(", releaseType.id as releaseTypeId, releaseType.name as releaseTypemName ");
				LOGGER.debug("customFieldQueryVO.getSelectClause()   " +customFieldQueryVO.getSelectClause());
				queryBuffer.append(customFieldQueryVO.getSelectClause());
				

			}else if(releasePlanQueryVO.isFetchPhases()){
				// The phase grid adds closure comments, parent release, enterprise phase and
				// blocked flag before the custom columns.
				queryBuffer.append(", p.id as pid, ");
				queryBuffer.append("p.name as pname, ");
				queryBuffer.append("p.description as pdesc, ");
				queryBuffer.append("p.sequence as pseq, ");
				queryBuffer.append("p.planned_start_date as ppsd ");
				queryBuffer.append(", p.planned_end_date as pped, ");
				queryBuffer.append("p.actual_start_date as pasd, ");
				queryBuffer.append("p.actual_end_date as paed, p.is_notified as pin, p.closure_comments as closureComments ");
				queryBuffer.append(", phaseStatus.id as pStatusPk, phaseStatus.domain_value as pStatus,phaseStatus.color_code as phColorCode, phaseStatus.state_type as asst "); // State Type Id
				queryBuffer.append(", pStartedUser.user_id as psuu, pStartedUser.name as psun ");
				queryBuffer.append(", pEndedUser.user_id as peuu, pEndedUser.name as peun ");
				queryBuffer.append(", parentRelease.id as parentReleaseId, parentRelease.name as parentReleaseName, p.last_modified_on as plastUpdatedOn ");
				queryBuffer.append(", enterprisePhase.id as enterprisePhaseId, enterprisePhase.name as enterprisePhaseName ");
				queryBuffer.append(", p.blocked_flag as blockedFlag ");
				queryBuffer.append(customFieldQueryVO.getSelectClause());
			} 
		}
		
		queryBuffer.append("from path_map map ");
		
		queryBuffer.append("left outer join release r on r.path_map_fk = map.id ");
		queryBuffer.append("left outer join phase p on p.path_map_fk = map.id ");
		
		// These joins are added whenever releases are fetched, even for the combo list. The phase
		// joins here can repeat a release, which distinct removes from the row list.
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id ");
			queryBuffer.append("left outer join release releaseEnterPriseRelease on r.enterprise_release_fk = releaseEnterPriseRelease.id ");
			queryBuffer.append("left outer join team2release_phase rt2r on rt2r.release_fk = r.id ");
			queryBuffer.append("left outer join value_stream valueStream on r.value_stream_fk = valueStream.id ");
			queryBuffer.append("left outer join release_type releaseType on r.releasetype_fk = releaseType.id ");
			queryBuffer.append("left outer join phase phase on phase.release_fk = r.id ");
			queryBuffer.append("left outer join domain_values phaseStatus on phase.status_fk = phaseStatus.id ");
		}
		
		
		// Phase grids reach team links through rt2r on phase_fk, so the team filter below reads
		// the same alias in both grids.
		if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("left outer join domain_values phaseStatus on p.status_fk = phaseStatus.id ");
			queryBuffer.append("left outer join app_user pStartedUser on pStartedUser.id = p.started_by_fk ");
			queryBuffer.append("left outer join app_user pEndedUser on pEndedUser.id = p.ended_by_fk ");
			queryBuffer.append("left outer join release parentRelease on parentRelease.id = p.release_fk ");
			queryBuffer.append("left outer join phase enterprisePhase on p.enterprise_phase_fk = enterprisePhase.id ");
			queryBuffer.append("left outer join team2release_phase rt2r on rt2r.phase_fk = P.id ");
			
			
		}
		// The custom join clause is skipped only for the combo list, which selects no custom
		// columns.
		if (!releasePlanQueryVO.isFetchReleaseCombo()) {
			queryBuffer.append(customFieldQueryVO.getJoinClause());
		}
		
		// The permission joins follow the same pattern as the tree query, limited to releases and
		// phases.
		if(!releasePlanQueryVO.isArchive()) {
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
			queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
			queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms on ( ");
			queryBuffer.append("(r.id is not null and global_perms.sec_obj_id = :releaseSecuredObjId) ");
			queryBuffer.append("or (p.id is not null and global_perms.sec_obj_id = :phaseSecuredObjId) ");
			queryBuffer.append(") ");
			
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
			queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
			queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
			
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
			queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
			
			
			queryBuffer.append("left outer join  ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
			queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
			queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		}
		
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		// only entries exactly one level below parentLevel
		queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
		
		if(!releasePlanQueryVO.isArchive()) {
			queryBuffer.append("and  ");
			// Read access order: own instance row with descendants, then descendants, then parent
			// rights, then global rights; null counts as no access.
			queryBuffer.append("(CASE ");
			queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
			queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
			queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
			queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
		}
		// Release grids filter on their own archive flag.
		if(releasePlanQueryVO.isFetchReleases()){
			if(!releasePlanQueryVO.isArchive()) {
				queryBuffer.append("and r.is_archive is not true ");
			} else {
				queryBuffer.append("and r.is_archive is true ");
			}
		}
		
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("and r.id IS NOT NULL and r.delete_flag IS NOT TRUE ");
		}
		else if(releasePlanQueryVO.isFetchPhases()){
			// Phase grids use the parent release's archive flag, so phases of archived releases
			// appear only in archive grids.
			queryBuffer.append("and p.id IS NOT NULL and p.delete_flag IS NOT TRUE ");
			if(!releasePlanQueryVO.isArchive()) {
				queryBuffer.append("and parentRelease.is_archive IS NOT TRUE ");
			} else {
				queryBuffer.append("and parentRelease.is_archive IS TRUE ");
			}
		}
		
		// rt2r exists only when releases or phases are fetched, so the team filter relies on one
		// of them being set.
		if(releasePlanQueryVO.isTeamWorkspace()) {
			queryBuffer.append("and rt2r.team_fk  = :teamId ");
		}
		// getQuery appends the grid filters and sorting, defaulting to phase sequence for phase
		// grids and release name otherwise, and binds filter values and paging unless this is a
		// count.
		Query query = getQuery(session, queryBuffer, releasePlanQueryVO, isCountQuery, false, null, false, releasePlanQueryVO.isFetchPhases());
		LOGGER.debug(":@getReleaseData : " + queryBuffer.toString());
		query.setParameter("path",   	      path);
		query.setParameter("parentLevel", new Integer(parentLevel)); // Typecasting to remove ambiguity 
		
		// Permission bindings mirror the joins added under the same isArchive test.
		if(!releasePlanQueryVO.isArchive()) {
			query.setParameter("projectPath"        , projectPath        );
			query.setParameter("userPK"             , userPK             );
			query.setParameter("projectId"          , projectId          );
			query.setParameter("securedObjectIds"   , securedObjectIdsStr);
			query.setParameter("releaseSecuredObjId", releaseSecuredObjId);
			query.setParameter("phaseSecuredObjId"  , phaseSecuredObjId  );
			query.setParameter("roleIdCsv"          , String.valueOf(roleIdCsv));
			query.setParameter("groupIdCsv"         , String.valueOf(groupIdCsv));
		}
		
		if(releasePlanQueryVO.isTeamWorkspace()) {
			query.setParameter("teamId",   	      releasePlanQueryVO.getTeamId());
		}
		
		return query.list();
	}
	
	public static Long getReleaseDataCount(
			Session session, 
			String   path, 
			int      parentLevel, 
			ReleasePlanQueryVO releasePlanQueryVO) throws HibernateException, Exception {
		
		// Counts the readable live release or phase nodes one level below the parent; there are no
		// archive branches here.
		Long        projectId         = releasePlanQueryVO.getProjectId();
		Long        userPK            = releasePlanQueryVO.getUserPK();
		String      roleIdCsv         = releasePlanQueryVO.getRoleIdCsv();
		// Null or whitespace-only role text becomes null before the format check.
		roleIdCsv                     = (roleIdCsv != null && !(roleIdCsv.trim().isEmpty())) ? roleIdCsv : null;
		if(roleIdCsv != null){
			StestUtilities.convertToLong(roleIdCsv);//Just to cross-check csv format
		}
		String      groupIdCsv        = releasePlanQueryVO.getGroupIdCsv();
		groupIdCsv                    = (groupIdCsv      != null && "".equals(groupIdCsv.trim())) ? null : groupIdCsv;
		if(groupIdCsv != null && !("".equals(groupIdCsv.trim()))){
			StestUtilities.convertToLong(groupIdCsv);//Just to cross-check csv format
		}
		
		
		LOGGER.debug(":@Qry_userPK : " + userPK);
		LOGGER.debug(":@Qry_roleIdCsv : " + roleIdCsv);
		LOGGER.debug(":@Qry_groupIdCsv : " + groupIdCsv);
		LOGGER.debug(":@Qry_projectId : " + projectId);
		LOGGER.debug(":@path : " + path);
		/*
		 * For Release/Phase, the secured object ids are matched against the global permissions.
		 */
		
		Long        releaseSecuredObjId = releasePlanQueryVO.getReleaseSecuredObjId();
		Long        phaseSecuredObjId = releasePlanQueryVO.getPhaseSecuredObjId();
		Long[] securedObjectIdArray = releasePlanQueryVO.getSecuredObjectIdArray();
		String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
		LOGGER.debug(":@Qry_securedObjectIdsStr : " + securedObjectIdsStr);
		
		LOGGER.debug(":@Qry_releaseSecuredObjId : " + releaseSecuredObjId);
		LOGGER.debug(":@Qry_phaseSecuredObjId : " + phaseSecuredObjId);
		LOGGER.debug(":@fetchReleases : " + releasePlanQueryVO.isFetchReleases() + "   :@fetchPhases : " + releasePlanQueryVO.isFetchPhases() );
		LOGGER.debug(":@teamId : " + releasePlanQueryVO.getTeamId() +"   :@teamIdSet : " + releasePlanQueryVO.getTeamIdSet());
		
		// Root path of the project, for example "PL7".
		String      projectPath       =    "PL" + projectId;
		
		StringBuffer queryBuffer      = new StringBuffer();
		
		queryBuffer.append("select count(distinct map) ");
		queryBuffer.append("from path_map map ");
		queryBuffer.append("left outer join release r on r.path_map_fk = map.id ");
		queryBuffer.append("left outer join phase p on p.path_map_fk = map.id ");
		// Only the joins that the where clause needs are added; the count has no entity columns.
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id ");
			if(releasePlanQueryVO.isTeamWorkspace()) {
				queryBuffer.append("left outer join team2release_phase rt2r on rt2r.release_fk = r.id ");
			}
		}
		if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("left outer join domain_values phaseStatus on p.status_fk = phaseStatus.id ");
			queryBuffer.append("left outer join app_user pStartedUser on pStartedUser.id = p.started_by_fk ");
			queryBuffer.append("left outer join app_user pEndedUser on pEndedUser.id = p.ended_by_fk ");
			queryBuffer.append("left outer join release parentRelease on parentRelease.id = p.release_fk ");
			if(releasePlanQueryVO.isTeamWorkspace()) {
				queryBuffer.append("left outer join team2release_phase rt2r on rt2r.phase_fk = P.id ");
			}
		}
		// The permission joins are always added, since this count is only for live grids.
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms on ( ");
		queryBuffer.append("(r.id is not null and global_perms.sec_obj_id = :releaseSecuredObjId) ");
		queryBuffer.append("or (p.id is not null and global_perms.sec_obj_id = :phaseSecuredObjId) ");
		queryBuffer.append(") ");
		
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
		
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
		
		
		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		// only entries exactly one level below parentLevel
		queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
		
		queryBuffer.append("and  ");
		queryBuffer.append("(CASE ");
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
		
		// Releases must not be archived; phases are not checked against their release's archive
		// flag here.
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("and r.is_archive is not true ");
		}
		
		// Unlike getReleaseData, deleted releases and phases are not excluded from this count.
		if(releasePlanQueryVO.isFetchReleases()){
			queryBuffer.append("and r.id IS NOT NULL ");
		}
		else if(releasePlanQueryVO.isFetchPhases()){
			queryBuffer.append("and p.id IS NOT NULL ");
		}
		
		

		if(releasePlanQueryVO.isTeamWorkspace()) {
			queryBuffer.append("and rt2r.team_fk  = :teamId ");
		}
		// The filter value object is taken from getQueryVO, and isCountQuery true means getQuery
		// adds no sorting or paging.
		Query query = getQuery(session, queryBuffer, releasePlanQueryVO.getQueryVO(), true, false, null, false, releasePlanQueryVO.isFetchPhases());
		
		query.setParameter("path",   	      path);
		query.setParameter("projectPath",        projectPath          );
		query.setParameter("userPK",             userPK               );
		query.setParameter("projectId",          projectId            );
		query.setParameter("parentLevel", new Integer(parentLevel)); // Typecasting to remove ambiguity 
		query.setParameter("securedObjectIds"   , securedObjectIdsStr);
		query.setParameter("releaseSecuredObjId", releaseSecuredObjId);
		query.setParameter("phaseSecuredObjId"  , phaseSecuredObjId  );
		query.setParameter("roleIdCsv"          , String.valueOf(roleIdCsv));
		query.setParameter("groupIdCsv"         , String.valueOf(groupIdCsv));
		if(releasePlanQueryVO.isTeamWorkspace()) {
			query.setParameter("teamId",   	      releasePlanQueryVO.getTeamId());
		}
		
		// Hibernate applies the first result and max results to the single count row.
		query.setFirstResult(0);
		query.setMaxResults(releasePlanQueryVO.getPageSize());
		
		// The count comes back as a numeric type and is rebuilt as a Long.
		return new Long(query.uniqueResult().toString());
	}
	

	public static Map<Long, Integer> getTotalStoryPointsByReleaseIdSet(
			Session session, Set releaseIdSet, Long projectId, Long teamId,
			Boolean isTeamWorkspace) throws HibernateException {

		// Sums team velocity over all phases of each release, counting only teams of the project
		// that are not deleted.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("SELECT r.id AS releasId, sum(t2s.velocity) AS totalVelocity FROM release r ");
		queryBuffer.append("JOIN phase s ON s.release_fk = r.id ");
		queryBuffer.append("JOIN team2release_phase t2s ON t2s.phase_fk = s.id ");
		queryBuffer.append("JOIN team t ON t.id = t2s.team_fk ");
		queryBuffer.append("WHERE t.delete_flag IS FALSE AND t.project_fk =:projectId ");
		// In a team workspace only that team's velocity is summed; the same test guards the
		// binding.
		if (isTeamWorkspace) {
			queryBuffer.append("and t.id=:teamId ");
		}

		queryBuffer.append("and r.id in (:releaseIdSet) ");

		queryBuffer.append("GROUP BY r.id ");
		queryBuffer.append("ORDER BY r.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("releaseIdSet", releaseIdSet);
		query.setParameter("projectId", projectId);
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		// Each row is release id and summed velocity; releases with no matching phase and team get
		// no row at all.
		List result = (ArrayList) query.list();

		Map<Long, Integer> relIdToTotalStoryCountMap = new HashMap<Long, Integer>();
		if (result != null) {
			for (Object obj : result) {
				Object[] row = (Object[]) obj;
				Long relId = Long.parseLong(row[0].toString());
				// A null sum becomes 0. For example, velocities 8 and 5 on two phases give 13 for
				// the release.
				Integer storyCount = row[1] != null ? Integer
						.parseInt(row[1].toString()) : 0;
				relIdToTotalStoryCountMap.put(relId, storyCount);
			}
		}
		return relIdToTotalStoryCountMap;
	}

	public static List getPlannedStoriesAndStoryPointsByReleaseIdSet(
			Session session, Set releaseIdSet, Long teamId,
			Boolean isTeamWorkspace) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("SELECT r.id AS releaseid,count(blog) AS totalStories,sum(blog.estimate) AS plannedVelocity FROM backlog blog ");
		queryBuffer.append("join backlog_type bType on blog.backlog_type_fk = bType.id ");
		queryBuffer.append("join release r on r.id = blog.release_fk ");
		queryBuffer.append("join team t on t.id = blog.team_fk ");
		queryBuffer
				.append("where bType.name=:blogTypeNameStory and blog.delete_flag <>:yesFlag ");
		queryBuffer.append("and t.delete_flag IS FALSE ");
		if (isTeamWorkspace) {
			queryBuffer.append("and t.id=:teamId ");
		}

		// Release ids are bound as a list; an optional team filter narrows the counted stories.
		queryBuffer.append("and r.id in (:releaseIdSet) ");

		queryBuffer.append("GROUP BY r.id ");
		queryBuffer.append("ORDER BY r.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blogTypeNameStory", "Story");
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		query.setParameterList("releaseIdSet", releaseIdSet);
		query.setParameter("yesFlag", "Y");
		return query.list();

	}

	public static Map<Long, Integer> getTotalFeaturesByReleaseIdSet(
			Session session, Set releaseIdSet, Long projectId, Long teamId,
			Boolean isTeamWorkspace) throws Exception {
		// Counts undeleted features per release for teams of the project, optionally for one team.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select r.id AS releaseid,count(blog) as totalFeatures from backlog blog ");
		queryBuffer.append("JOIN backlog_type bType ON blog.backlog_type_fk = bType.id ");
		queryBuffer.append("JOIN team t ON t.id = blog.team_fk ");
		queryBuffer.append("JOIN release r ON r.id = blog.release_fk ");
		queryBuffer.append("WHERE bType.name=:blogTypeNameFeature AND r.id in (:releaseIdSet) ");
		queryBuffer.append("AND t.project_fk=:projectId AND t.delete_flag IS FALSE AND blog.delete_flag <>:yesFlag ");
		if (isTeamWorkspace) {
			queryBuffer.append("and t.id=:teamId ");
		}
		queryBuffer.append("GROUP BY r.id ");
		queryBuffer.append("ORDER BY r.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blogTypeNameFeature", "Feature");
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		query.setParameterList("releaseIdSet", releaseIdSet);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		List result = (ArrayList) query.list();

		Map<Long, Integer> relIdToTotalFeaturesMap = new HashMap<Long, Integer>();
		if (result != null) {

			for (Object obj : result) {
				Object[] row = (Object[]) obj;
				// A null release id is kept as a null key; the count defaults to 0 when missing.
				Long relId = row[0] != null ? Long.valueOf(Long.parseLong(row[0].toString()))
						: null;
				Integer totalFeatures = row[1] != null ? Integer
						.parseInt(row[1].toString()) : 0;
				relIdToTotalFeaturesMap.put(relId, totalFeatures);
			}
		}
		return relIdToTotalFeaturesMap;
	}

	public static List getReleaseOrSprintProgress(Session session,
			HashSet<Long> releaseIdSet, HashSet<Long> sprintIdSet, Long teamId,
			Boolean isTeamWorkspace) {
		LOGGER.debug("inside progress in factory");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");

		// Release progress takes precedence: when releaseIdSet is given, sprintIdSet is ignored.
		if (releaseIdSet != null) {
			queryBuffer.append("backlog.release_fk AS releaseId ");
		} else if (sprintIdSet != null) {
			queryBuffer.append("backlog.sprint_fk AS sprintId ");
		}

		// Progress is the share of items whose status state type is "B", rounded to two places.
		// For example, 3 of 4 gives 0.75.
		queryBuffer
				.append(", ROUND(CAST(CAST(sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) AS FLOAT)/count(backlog.id) AS NUMERIC), 2) AS progress ");
		queryBuffer.append("FROM backlog backlog ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = backlog.status_fk ");
		queryBuffer.append("JOIN backlog_type backlogType ON backlogType.id = backlog.backlog_type_fk ");
		queryBuffer.append("WHERE ");
		queryBuffer.append("backlog.delete_flag <> :yesFlag ");
		queryBuffer.append("AND backlogType.name = :blogTypeName ");

		// The id filter and grouping follow the same release-or-sprint choice as the first column.
		if (releaseIdSet != null) {
			queryBuffer.append("AND backlog.release_fk IN (:releaseIdSet) ");
		} else if (sprintIdSet != null) {
			queryBuffer.append("AND backlog.sprint_fk IN (:sprintIdSet) ");
		}
		if (isTeamWorkspace) {
			queryBuffer.append("and backlog.team_fk=:teamId ");
		}
		queryBuffer.append("GROUP BY ");
		if (releaseIdSet != null) {
			queryBuffer.append("backlog.release_fk ");
		} else if (sprintIdSet != null) {
			queryBuffer.append("backlog.sprint_fk ");
		}

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		// Releases are measured by features and sprints by stories; the item type is chosen here
		// with the id list.
		if (releaseIdSet != null) {
			query.setParameter("blogTypeName", "Feature");
			query.setParameterList("releaseIdSet", releaseIdSet);
		} else if (sprintIdSet != null) {
			query.setParameter("blogTypeName", "Story");
			query.setParameterList("sprintIdSet", sprintIdSet);
		}
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}

		return query.list();
	}

	public static List getReleaseOrSprintProgressForPortfolio(Session session,
			HashSet<Long> releaseIdSet, HashSet<Long> sprintIdSet) {
		// Same progress measure as getReleaseOrSprintProgress, but grouped by the enterprise
		// release or enterprise phase of each item's release or sprint.
		LOGGER.debug("inside Portfolio  progress in factory");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");

		if (releaseIdSet != null) {
			queryBuffer.append("  rel.enterprise_release_fk  ");
		} else if (sprintIdSet != null) {
			queryBuffer.append(" ph.enterprise_phase_fk  ");
		}

		queryBuffer
				.append(", ROUND(CAST(CAST(sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) AS FLOAT)/count(backlog.id) AS NUMERIC), 2) AS progress ");
		queryBuffer.append("FROM backlog backlog ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = backlog.status_fk ");
		queryBuffer.append("JOIN backlog_type backlogType ON backlogType.id = backlog.backlog_type_fk ");

		if (releaseIdSet != null) {
			queryBuffer.append("LEFT OUTER JOIN release rel ON rel.id =  backlog.release_fk ");
		}
		if (sprintIdSet != null) {
			queryBuffer.append("LEFT OUTER JOIN phase ph ON ph.id =  backlog.sprint_fk ");
		}

		queryBuffer.append("WHERE ");
		queryBuffer.append("backlog.delete_flag <> :yesFlag ");
		queryBuffer.append("AND backlogType.name = :blogTypeName ");

		// The given ids are enterprise ids. Items are kept when their release or sprint points to
		// one of them.
		if (releaseIdSet != null) {
			queryBuffer
					.append("AND backlog.release_fk in ( select id from release where enterprise_release_fk  IN (:releaseIdSet)) ");
		} else if (sprintIdSet != null) {
			queryBuffer
					.append("AND backlog.sprint_fk in ( select id from phase where enterprise_phase_fk  IN (:sprintIdSet)) ");
		}

		queryBuffer.append("GROUP BY ");
		if (releaseIdSet != null) {
			queryBuffer.append("rel.enterprise_release_fk ");
		} else if (sprintIdSet != null) {
			queryBuffer.append("ph.enterprise_phase_fk  ");
		}

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		if (releaseIdSet != null) {
			query.setParameter("blogTypeName", "Feature");
			query.setParameterList("releaseIdSet", releaseIdSet);
		} else if (sprintIdSet != null) {
			query.setParameter("blogTypeName", "Story");
			query.setParameterList("sprintIdSet", sprintIdSet);
		}

		return query.list();
	}

	public static List getActiveReleases(Session session, Long teamId,
			Long projectId, Boolean isTeamWorkspace, Boolean isFromTeamBoard)
			throws HibernateException {

		// Lists releases of the project, linked to non-deleted teams, that are neither archived
		// nor deleted nor in state type "B".
		StringBuffer queryBuffer = new StringBuffer();
		BaseUtilities.isPortfolioWorkSpace(session, projectId);

		queryBuffer.append("select distinct r.id,r.name,r.start_date,r.end_date, ");
		queryBuffer.append("enterpriseRelease.id AS enterpriseReleaseId, enterpriseRelease.name AS enterpriseReleaseName, ");
		queryBuffer.append("r.is_enterprise_release as isEnterPriseRelease, ");
		queryBuffer.append("enterpriseRelease.value_stream_fk as valueStreamid ");
		queryBuffer.append("from release r ");
		queryBuffer.append("join team2release_phase t2r on r.id=t2r.release_fk ");
		queryBuffer.append("join team t on t.id = t2r.team_fk ");
		queryBuffer.append(" LEFT OUTER JOIN release enterpriseRelease ON enterpriseRelease.id = r.enterprise_release_fk ");
		queryBuffer.append(" join domain_values statusDV on statusDV.id = r.status_fk ");
		queryBuffer.append("where t.delete_flag IS FALSE and t.project_fk=:projectId ");
		queryBuffer.append("and r.is_archive is FALSE and r.delete_flag is FALSE ");
		queryBuffer.append(" AND statusDV.state_type NOT IN (:baselineState) ");

		// The team filter applies in a team workspace and also when called from a team board; the
		// binding uses the same test.
		if (isTeamWorkspace || isFromTeamBoard) {
			queryBuffer.append("and t.id =:teamId ");
		}

		queryBuffer.append("order by r.id");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("projectId", projectId);
		query.setParameter("baselineState", "B");

		if (isTeamWorkspace || isFromTeamBoard) {
			query.setParameter("teamId", teamId);
		}

		return query.list();
	}

	public static Map<Long, Integer> getTotalStoryPointsByPhaseIdSet(
			Session session, Set phaseIdSet, Long projectId, Long teamId,
			Boolean isTeamWorkspace) throws HibernateException {

		// Sums team velocity per phase for teams of the project that are not deleted, optionally
		// for one team.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("SELECT s.id AS phaseId, sum(t2s.velocity) AS totalVelocity FROM phase s ");
		queryBuffer.append("JOIN team2release_phase t2s ON t2s.phase_fk = s.id ");
		queryBuffer.append("JOIN team t ON t.id = t2s.team_fk ");
		queryBuffer.append("WHERE t.delete_flag IS FALSE AND t.project_fk =:projectId ");
		if (isTeamWorkspace) {
			queryBuffer.append("and t.id =:teamId ");
		}

		queryBuffer.append("and s.id in (:phaseIdSet) ");

		queryBuffer.append("GROUP BY s.id ");
		queryBuffer.append("ORDER BY s.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("phaseIdSet", phaseIdSet);
		query.setParameter("projectId", projectId);

		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		List result = (ArrayList) query.list();
		Map<Long, Integer> phIdToTotalStoryCountMap = new HashMap<Long, Integer>();

		if (result != null) {
			for (Object obj : result) {
				Object[] row = (Object[]) obj;
				Long phId = Long.parseLong(row[0].toString());
				// A null sum becomes 0; phases without a matching team link are absent from the
				// map.
				Integer storyPoints = row[1] != null ? Integer
						.parseInt(row[1].toString()) : 0;
				phIdToTotalStoryCountMap.put(phId, storyPoints);
			}
		}
		return phIdToTotalStoryCountMap;
	}

	public static List getPlannedStoriesAndStoryPointsByPhaseIdSet(
			Session session, Set phaseIdSet, Long teamId,
			Boolean isTeamWorkspace) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("SELECT s.id AS phaseid,count(blog) AS totalStories,sum(blog.estimate) AS plannedVelocity FROM backlog blog ");
		queryBuffer.append("join backlog_type bType on blog.backlog_type_fk = bType.id ");
		queryBuffer.append("join phase s on s.id = blog.sprint_fk ");
		queryBuffer.append("join team t on t.id = blog.team_fk ");
		queryBuffer
				.append("where bType.name=:blogTypeNameStory and blog.delete_flag <>:yesFlag ");
		queryBuffer.append("and t.delete_flag IS FALSE ");
		if (isTeamWorkspace) {
			queryBuffer.append("and t.id =:teamId ");
		}

		queryBuffer.append("and s.id in (:phaseIdSet) ");

		queryBuffer.append("GROUP BY s.id ");
		queryBuffer.append("ORDER BY s.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blogTypeNameStory", "Story");
		query.setParameterList("phaseIdSet", phaseIdSet);
		query.setParameter("yesFlag", "Y");
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}

		return query.list();
	}

	public static List getCompletedStoriesAndStoryPointsByPhaseIdSet(
			Session session, Set phaseIdSet, Long teamId,
			Boolean isTeamWorkspace) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("SELECT s.id AS phaseid, count(blog) AS totalStories, sum(blog.estimate) AS completedVelocity FROM backlog blog ");
		queryBuffer.append("join backlog_type bType on blog.backlog_type_fk = bType.id ");
		queryBuffer.append("join phase s on s.id = blog.sprint_fk ");
		queryBuffer.append("join team t on t.id = blog.team_fk ");
		queryBuffer.append("join domain_values dval on dval.id = blog.status_fk ");
		queryBuffer.append("where bType.name=:blogTypeNameStory and blog.delete_flag <>:yesFlag ");
		queryBuffer.append("and dval.state_type = :baselineStateType ");
		queryBuffer.append("and t.delete_flag IS FALSE ");

		if (isTeamWorkspace) {
			queryBuffer.append("and t.id = :teamId ");
		}

		queryBuffer.append("and s.id IN (:phaseIdSet) ");

		queryBuffer.append("GROUP BY s.id ");
		queryBuffer.append("ORDER BY s.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blogTypeNameStory", "Story");
		query.setParameterList("phaseIdSet", phaseIdSet);
		query.setParameter("yesFlag", "Y");
		query.setParameter("baselineStateType", "B");
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}

		return query.list();
	}

	public static Collection getSprintVelocityBySprintId(Session session,
			Long projectId, Long sprintId, Boolean isTeamWorkspace, Long teamId)
			throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		// Lists team link id, team name and velocity for the sprint, optionally only for one team.
		queryBuffer.append("SELECT t2rp.id,t.name,t2rp.velocity from team2release_phase t2rp join team t on t2rp.team_fk = t.id where ");
		if (isTeamWorkspace) {
			queryBuffer.append("t2rp.team_fk = :teamId and ");
		}
		queryBuffer.append("t2rp.phase_fk =:sprintId and t.project_fk =:projectId order by t.id ");
		Query query = session.createSQLQuery(queryBuffer.toString());

		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}

		query.setParameter("projectId", projectId);
		query.setParameter("sprintId", sprintId);
		return query.list();
	}

	public static Object[] getReleaseDetailsByReleaseId(Session session,
			Long releaseId) throws HibernateException {
		LOGGER.debug("release Id in factory " + releaseId);

		// Returns one row of release fields with status, path map, enterprise release, value
		// stream and release type. Positions follow the select order.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		queryBuffer.append("release.id AS releaseId, release.name AS releaseName, release.description as releaseDescription, ");
		queryBuffer.append("release.start_date AS releaseStartDate, release.end_date AS releaseEndDate,release.is_archive AS releaseIsArchive, ");
		queryBuffer.append("release.version_no AS releaseVersionNumber, release.is_enterprise_release AS programReleaseFlag, release.delete_flag AS releaseDeleteFlag, ");
		queryBuffer.append("valueStream.id AS releaseValueStreamId, valueStream.name AS valueStreamName, ");
		queryBuffer.append("releaseType.id AS releaseTypeId, releaseType.name AS releaseTypeName, ");
		queryBuffer.append("statusDV.id AS releaseStatusId, statusDV.domain_value AS releaseStatusDomainValue, ");
		queryBuffer.append("statusDV.domain_id AS releaseStatusDomainId, statusDV.state_type As releaseStatusStateType, ");
		queryBuffer.append("enterpriseRelease.id AS enterpriseReleaseId, enterpriseRelease.name AS enterpriseReleaseName, ");
		queryBuffer.append("enterpriseRelease.start_date AS enterpriseReleasePlannedStartDate, ");
		queryBuffer.append("enterpriseRelease.end_date AS enterpriseReleasePlannedEndDate, ");
		queryBuffer.append("release.customfields_fk AS customFieldsId ");
		queryBuffer.append(", pathMap.id AS pathMapPk, pathMap.path AS path ");
		queryBuffer.append(" FROM release release");
		// The inner joins on status and path map mean a release missing either gives null, just
		// like an unknown id.
		queryBuffer.append(" JOIN domain_values statusDV ON statusDV.id = release.status_fk ");
		queryBuffer.append(" JOIN path_map pathMap ON pathMap.id = release.path_map_fk ");
		queryBuffer.append(" LEFT OUTER JOIN release enterpriseRelease ON enterpriseRelease.id = release.enterprise_release_fk ");
		queryBuffer.append(" LEFT OUTER JOIN value_stream valueStream ON valueStream.id = release.value_stream_fk ");
		queryBuffer.append(" LEFT OUTER JOIN release_type releaseType ON releaseType.id = release.releasetype_fk ");
		queryBuffer.append(" WHERE release.id =:releaseId");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);

		return (Object[]) query.uniqueResult();
	}

	public static Collection getAllReleasesForScheduleByProjectId(
			Session session, Long projectId) throws HibernateException {
		// Id, name, version and sequence of releases of the project whose delete flag is false, in
		// sequence order.
		Query query = session
				.createQuery("select r.id,r.name,r.versionNo,r.sequence from com.tcs.stest.alm.entity.rplan.Release" +
						" r where r.project.id=:projectId and r.deleteFlag is false order by r.sequence");
		query.setParameter("projectId", projectId);
		List list = query.list();

		return list;
	}

	public static List getAllArtifactGroupAndTestSuiteUnderRelease(Session session, boolean isAgileProfile, Long releaseId, List teamList) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		// The non-agile shape lists the release, phase, activity, artifact group and test suite
		// rows of the release that belong to the given teams.
		if(!isAgileProfile){
			queryBuffer.append("SELECT ");
			queryBuffer.append("r.id AS releaseId, r.name AS release ");
			queryBuffer.append(", p.id AS phaseId, p.name AS phase ");
			queryBuffer.append(", a.id AS activityId, a.name AS activity");
			queryBuffer.append(", ag.id AS artifactGroupId, ag.name AS artifactGroup ");
			queryBuffer.append(", ts.id AS testSuiteId, ts.name AS testSuite ");
			// The team comes from the artifact group when it has one, and from the test suite
			// otherwise.
			queryBuffer.append(", CASE WHEN ag.team_fk IS NOT NULL THEN t.name ELSE te.name END AS teamName ");
			queryBuffer.append(", CASE WHEN ag.team_fk IS NOT NULL THEN ag.team_fk ELSE ts.team_fk END AS teamId ");
			queryBuffer.append("FROM release r ");
			queryBuffer.append("JOIN phase p ON p.release_fk = r.id  AND p.delete_flag IS NOT TRUE ");
			queryBuffer.append("JOIN activity a ON a.phase_fk = p.id AND a.delete_flag IS NOT TRUE ");
			queryBuffer.append("LEFT OUTER JOIN artifact_group ag ON ag.activity_fk = a.id AND ag.delete_flag IS NOT TRUE ");
			queryBuffer.append("LEFT OUTER JOIN test_set ts ON ts.activity_fk = a.id AND ts.delete_flag IS NOT TRUE ");
			queryBuffer.append("LEFT OUTER JOIN team t ON t.id = ag.team_fk ");
			queryBuffer.append("LEFT OUTER JOIN team te ON te.id = ts.team_fk ");
			queryBuffer.append("WHERE r.id = :releaseId ");
			// The team list check uses the artifact group's team when the row has an artifact
			// group, and the test suite's team otherwise.
			queryBuffer.append("AND CASE WHEN ag.id IS NOT NULL THEN ag.team_fk IN (:teamList) ELSE ts.team_fk IN (:teamList) END ");
		} else {
			// The agile shape lists backlogs of the release that belong to the given teams.
			queryBuffer.append("SELECT ");
			queryBuffer.append("r.id AS releaseId, r.name AS releaseName, p.id as sprintId, p.name As sprintName, ");
			queryBuffer.append("b.id AS backlogId, b.backlog_id AS backlogDisplayId ");
			queryBuffer.append("FROM backlog b ");
			queryBuffer.append("LEFT OUTER JOIN release r ON r.id = b.release_fk ");
			queryBuffer.append("LEFT OUTER JOIN Phase p ON p.id = b.sprint_fk  ");
			queryBuffer.append("LEFT OUTER JOIN team2Release_phase t2rp ON t2rp.phase_fk = p.id ");
			queryBuffer.append("LEFT OUTER JOIN team2Release_phase t2r ON t2r.release_fk = r.id  ");
			queryBuffer.append("WHERE r.id = :releaseId AND p.delete_flag IS NOT TRUE ");
			queryBuffer.append("AND b.delete_flag <> :yesFlag AND b.team_fk IN (:teamList) ");
			// Backlogs in a sprint must be on a team linked to that sprint; backlogs without a
			// sprint must be on a team linked to the release.
			queryBuffer.append("AND CASE WHEN b.sprint_fk IS NOT NULL THEN t2rp.team_fk IN (:teamList)  ELSE t2r.team_fk IN (:teamList) END  ");
		}
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);
		query.setParameterList("teamList", teamList);
		// yesFlag exists only in the agile text, so it is bound only there.
		if(isAgileProfile){
			query.setParameter("yesFlag", "Y");
		}
		List list = query.list();
		return list;
	}

	
	public static Query getQuery(Session session, StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery, boolean skipLimit, String customFieldsQuery, boolean isDefectGridQuery, boolean fetchPhases) throws Exception {
		// Clauses must be appended before the query is created, and parameters can only be bound
		// after. The buffer must already contain a where clause, because the filters start with "
		// and ".
		appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery, fetchPhases);
		LOGGER.debug("formed query: " + queryBuffer);  
		Query query = session.createSQLQuery(queryBuffer.toString());
		setQueryParametersORFilters(session, query, queryVO, isCountQuery);
		return query;
	}
	
	
	public static void appendFilterAndSortClauses(StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery, boolean fetchPhases) {
		if(queryVO != null) {
			ArrayList<Map> filterMapsList = new ArrayList();
			// A single non-empty filter map takes precedence; otherwise each map in the list
			// becomes one OR segment.
			if(queryVO.getFilterMap()!=null && !queryVO.getFilterMap().isEmpty()){
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}
			if(filterMapsList!=null){
				Iterator<Map> itr = filterMapsList.iterator();
				Map filterBy;
				int filterSegmentNo = 0;
				boolean isSegmentAppended = false;
				// For two non-empty maps A and B the output is " and (( A ) or ( B ) )". A null or
				// empty map adds no text but still advances filterSegmentNo, which keeps parameter
				// prefixes aligned with setQueryParametersORFilters, which counts maps the same
				// way.
				while(itr.hasNext()){
					filterBy = itr.next();
					if(filterBy != null && !filterBy.isEmpty()){
						if(!isSegmentAppended){
							// The first non-empty segment also opens the outer parenthesis that is
							// closed after the loop.
							queryBuffer.append(" and ((");
						} else{
							queryBuffer.append(" or (");
						}
					}
					// Each segment prefixes its parameter names with ExtOr_ and its number, so the
					// same column can be filtered in several segments without a name clash.
					appendFilterByClause(queryBuffer, filterBy, masterCustomReverseMap, filterSegmentNo, queryVO);
					filterSegmentNo ++;
					if(filterBy != null && !filterBy.isEmpty()){
						queryBuffer.append(" )");
						isSegmentAppended = true;
					}
				}
				if(isSegmentAppended){
					queryBuffer.append(" )");
				}
			}
			//for count query sortBy,direction,startIndex,pageSize is not set/used
			if(!isCountQuery){
				String sortBy  = queryVO.getSortBy();
				String direction = queryVO.getDirection();
				LOGGER.debug("sortBy 3: " + sortBy);
				LOGGER.debug("direction 3: " + direction);
				appendSortByClause(queryBuffer, sortBy, direction, fetchPhases);
			}
		}
	}
	
	
	public static StringBuffer appendFilterByClause(StringBuffer queryBuffer, Map filterBy, Map customfieldMap, int filterSegmentNo, ALMQueryVO queryVO) {
		// Maps a column alias to a type name; only the value "long" changes the clause built for
		// text filters.
		Map columnToTypeMap = queryVO.getColumnToTypeMap();
		if(filterBy != null && !filterBy.isEmpty()){
			Iterator itr = filterBy.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			// For example, segment 0 and property "r.name" give the parameter name
			// "ExtOr_0r.name".
			final String segmentORPrefix = "ExtOr_" + filterSegmentNo;
			String aliasName = null;
			String paramName = null;
			boolean isFirstCondition = true;
			while(itr.hasNext()){
				filterByProperty = (String)itr.next();
				// The alias is the text before "__", or the whole property when there is none; for
				// example, "r.name__2" gives "r.name".
				aliasName = filterByProperty.substring(0, filterByProperty.indexOf("__") != -1 ? filterByProperty.indexOf("__") : filterByProperty.length());
				paramName = filterByProperty;
				innerMap = (Map)filterBy.get(filterByProperty);
				filterType = (String)innerMap.get("type");
				LOGGER.debug( "IN appendFilterByClause filterByProperty "  +filterByProperty);
				LOGGER.debug( "IN appendFilterByClause filterType" +filterType);
				
				
				LOGGER.debug("ALIAS NAME :"+ aliasName + "PARAM NAME :" +paramName); 

				// List filters put their values inline as escaped literals, so
				// setQueryParametersORFilters binds nothing for them.
				if("list".equals(filterType)){
					LOGGER.debug( " type list");		
					String filterComparison = innerMap.get("comparison")!=null ? (String)innerMap.get("comparison") : null;
					LOGGER.debug( "filterComparison "  +filterComparison);
					LOGGER.debug( "filterValueArr" +innerMap.get("value"));
					filterValueArr = ((String[])innerMap.get("value"));
					int length = filterValueArr.length;
					for(int i = 0; i < length; i++){
						LOGGER.debug( " filterValueArr["+ i + "] = " + filterValueArr[i]);					
						// Each property's group is wrapped in parentheses and joined to earlier
						// conditions with " and ".
						if(i == 0){
							if(!isFirstCondition){
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ( ");
						}
						// Without the multi key the column holds one value. eq values are ORed, so
						// values 4 and 9 give ( col = '4' or col = '9' ); ne values are ANDed and
						// also keep rows where the column is null.
						if(innerMap.get("multi") == null){
							// The literal value isNull becomes an is null test, or is not null for
							// ne.
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(aliasName + " is not null");
								} else{
									queryBuffer.append(aliasName + " is null");
								}
							} else if("ne".equalsIgnoreCase(filterComparison)){
								queryBuffer.append("(" + aliasName + " <> '" +escapeSqlLiteral(filterValueArr[i])+"' OR " + aliasName + " IS NULL)");
							} else{
								queryBuffer.append(aliasName+" = '"+escapeSqlLiteral(filterValueArr[i])+"'");
							}
						} else{							
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(aliasName + " is not null");
								} else{
									queryBuffer.append(aliasName + " is null");
								}
							} else if("ne".equalsIgnoreCase(filterComparison)){
								// Multi columns hold comma-separated values, so both sides are
								// wrapped in commas. For example, "3,5,9" becomes ",3,5,9,", which
								// contains ",5,".
								queryBuffer.append("','||"+aliasName+"||',' not like '%,"+escapeSqlLiteral(filterValueArr[i])+",%'");
							} else {
								queryBuffer.append("','||"+aliasName+"||',' like '%,"+escapeSqlLiteral(filterValueArr[i])+",%'");
							}
						}
						// ne joins the values with and, and any other comparison with or.
						if(i != length-1){
							if("ne".equalsIgnoreCase(filterComparison)){
								queryBuffer.append(" and ");
							} else{
								queryBuffer.append(" or ");
							}
						}
						if(i==length-1){
							queryBuffer.append(" ) ");
						}
					}
					// Marks that the next property needs a leading " and ".
					isFirstCondition = false;
				} else if("date".equals(filterType)){
					LOGGER.debug( " type DATE");
					String filterComparison = (String)innerMap.get("comparison");
					String filterValue = null;					
					// between and eq read a two-element array, and every other comparison reads a
					// single string.
					if("between".equalsIgnoreCase(filterComparison)){
						filterValueArr = (String[])innerMap.get("value");
					}else if("eq".equalsIgnoreCase(filterComparison)){
						filterValueArr = (String[])innerMap.get("value");
					}else{
						filterValue = (String)innerMap.get("value");
					}
					// lt and gt map to < and >; any other comparison, including eq on a single
					// value, uses =.
					String operator = " = ";
					if("lt".equalsIgnoreCase(filterComparison)){
						operator = " < ";
					} else if("gt".equalsIgnoreCase(filterComparison)){
						operator = " > ";
					}
					
					// For custom field columns, both the column text and the value are parsed with
					// to_date using :dateFormat.
					if(customfieldMap.containsKey(aliasName)){
						if("between".equalsIgnoreCase(filterComparison)){
							if(filterValueArr!=null){
								if(!isFirstCondition){
									queryBuffer.append(" and ");
								}
								String afterTime = filterValueArr[0];
								String beforeTime = filterValueArr[1];
								queryBuffer.append(" (");
								queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" >= ").append("  to_date('").append(escapeSqlLiteral(afterTime)).append("',:dateFormat)");
								queryBuffer.append(" and ");
								queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" <= ").append("  to_date('").append(escapeSqlLiteral(beforeTime)).append("',:dateFormat)");
								queryBuffer.append(") ");
							} else {
								// A between filter with no values is skipped, and continue also
								// skips the isFirstCondition update below.
								continue;
							}
						}else{
							if(!isFirstCondition){
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ").append(" to_date(").append(aliasName).append(",:dateFormat)").append(operator).append("  to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						}
						LOGGER.debug("Key had date filter");
					}else{
						// For a plain column, eq is a closed timestamp range; for example, a start
						// and end on the same day cover that whole day.
						if("eq".equalsIgnoreCase(filterComparison)){
							if(filterValueArr!=null){
								String startTime = filterValueArr[0];
								String endTime = filterValueArr[1];
								if(!isFirstCondition){
									queryBuffer.append(" and ");
								}
								queryBuffer.append(" (");
								queryBuffer.append(aliasName).append(" >= ").append("to_timestamp('"+escapeSqlLiteral(startTime)+"',:dateFormat)");
								queryBuffer.append(" and ");
								queryBuffer.append(aliasName).append(" <= ").append("to_timestamp('"+escapeSqlLiteral(endTime)+"',:dateFormat)");
								queryBuffer.append(") ");
							} else {
								continue;
							}
						}else if("between".equalsIgnoreCase(filterComparison)){
							if(filterValueArr!=null){
								if(!isFirstCondition){
									queryBuffer.append(" and ");
								}
								String afterTime = filterValueArr[0];
								String beforeTime = filterValueArr[1];
								queryBuffer.append(" (");
								queryBuffer.append(aliasName).append(" >= ").append("to_timestamp('"+escapeSqlLiteral(afterTime)+"',:dateFormat)");
								queryBuffer.append(" and ");
								queryBuffer.append(aliasName).append(" <= ").append("to_timestamp('"+escapeSqlLiteral(beforeTime)+"',:dateFormat)");
								queryBuffer.append(") ");
							} else {
								continue;
							}
						} else{
							if(!isFirstCondition){
								queryBuffer.append(" and ");
							}
							// Other single-value comparisons compare the column against the value
							// parsed with to_date.
							queryBuffer.append(aliasName).append(operator).append("to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						}
					}
					isFirstCondition = false;
				} else if("numeric".equals(filterType)){
					LOGGER.debug( " type NUMERIC");
					String filterComparison = (String)innerMap.get("comparison");
					String filterValue = null;					
					// Numeric filters put their values inline as escaped literals cast to decimal.
					if("between".equalsIgnoreCase(filterComparison)){
						filterValueArr = (String[])innerMap.get("value");
					} else {
						filterValue = (String)innerMap.get("value");
					}
					// The comparison names lt, gt, le, ge and ne map to <, >, <=, >= and !=, with
					// = as the default.
					String operator = " = ";
					if("lt".equalsIgnoreCase(filterComparison)){
						operator = " < ";
					} else if("gt".equalsIgnoreCase(filterComparison)){
						operator = " > ";
					} else if("le".equalsIgnoreCase(filterComparison)){
						operator = " <= ";
					} else if("ge".equalsIgnoreCase(filterComparison)){
						operator = " >= ";
					} else if("ne".equalsIgnoreCase(filterComparison)){
						operator = " != ";
					}
					if("between".equalsIgnoreCase(filterComparison)){
						if(filterValueArr!=null){
							if(!isFirstCondition){
								queryBuffer.append(" and ");
							}
							String afterVal = filterValueArr[0];
							String beforeVal = filterValueArr[1];
							queryBuffer.append(" CASE WHEN NULLIF( ");
							// Numeric filters use the full property, not the alias. A row whose
							// column is 'EMPTY' or null gets a null CASE, which the where clause
							// treats as false; NULLIF also turns the stored value -1 into null so
							// it fails every bound.
							queryBuffer.append( filterByProperty).append(" , 'EMPTY') IS NOT NULL THEN (NULLIF(CAST ( ").append( filterByProperty).append("  AS decimal) , -1) >= CAST ( ").append( "'"+escapeSqlLiteral(afterVal)+"'");
							queryBuffer.append(" AS decimal) and NULLIF(CAST ( ").append(filterByProperty).append( " AS decimal) , -1) <= CAST (").append( "'"+escapeSqlLiteral(beforeVal)+"'").append(" AS decimal) ) END");
						} else {
							continue;
						}
					} else if ("isnull".equalsIgnoreCase(filterComparison)){
						if(!isFirstCondition){
							queryBuffer.append(" and ");
						}
						// isnull adds a plain null test on the property.
						queryBuffer.append( filterByProperty).append(" is null ");
					} else{
						if(!isFirstCondition){
							queryBuffer.append(" and ");
						}
						LOGGER.debug( " filterValue here " + filterValue  );
						LOGGER.debug(" filterByProperty here  " + filterByProperty);
						// For example, gt with value 5 keeps rows whose decimal value is above 5.
						queryBuffer.append("CASE WHEN NULLIF(").append( filterByProperty).append( ", 'EMPTY') IS NOT NULL THEN (" +
							"NULLIF(CAST (").append( filterByProperty).append(" AS decimal) , -1)").append( operator).append(" CAST (").append("'"+escapeSqlLiteral(filterValue)+ "'").append(" AS decimal) ) END");
					}
					isFirstCondition = false;
				} else{
					// Text filters use bound parameters; the value's pattern form is chosen when
					// the parameter is bound.
					String queryParamName = segmentORPrefix+paramName;
					LOGGER.debug("queryParamName : " + queryParamName);
					String filterValue = (String)innerMap.get("value");
					String comparison = (String)innerMap.get("comparison");
					// An empty value with comparison eq becomes a null test; an empty value with
					// any other comparison adds nothing.
					if(filterValue != null && !"".equals(filterValue)){
						if(!isFirstCondition){
							queryBuffer.append(" and ");
						}
						if(columnToTypeMap!=null){
							if(columnToTypeMap.get(aliasName)!=null && !columnToTypeMap.get(aliasName).toString().equals("") ){
								LOGGER.debug(" columnToTypeMap.get(filterByProperty s"  + columnToTypeMap.get(filterByProperty) );
								// Columns typed "long" get an equality test against a parameter
								// that is bound as a Long.
								if(columnToTypeMap.get(aliasName).toString().equals("long")){
									LOGGER.debug("queryParamName enter here ");
									queryBuffer.append(aliasName+ "= :"+queryParamName );
									LOGGER.debug("queryParamName enter here "+queryBuffer.toString());
								}
							}else{
								// Columns without a type entry get a case-insensitive LIKE on the
								// bound pattern.
								queryBuffer.append(" lower(" + aliasName+") like lower(:"+queryParamName+") ");
							}
						}else{
							queryBuffer.append(" lower(" + aliasName+") like lower(:"+queryParamName+") ");
						}
						
						isFirstCondition = false;
					} else if(comparison != null && comparison.equals("eq")){
						if(!isFirstCondition){
							queryBuffer.append(" and ");
						}
						if(columnToTypeMap!=null){
							if(columnToTypeMap.get(aliasName)!=null && !columnToTypeMap.get(aliasName).toString().equals("") ){
								LOGGER.debug(" columnToTypeMap.get(filterByProperty s"  + columnToTypeMap.get(filterByProperty) );
								if(columnToTypeMap.get(aliasName).toString().equals("long")){
									// With an empty value, a long column is tested for null
									// directly, and a text column through lower(), which is null
									// exactly when the column is.
									queryBuffer.append(aliasName+ " is null");
								}
							}else{
								queryBuffer.append(" lower(" + aliasName+") is null");
							}
						}else{
							queryBuffer.append(" lower(" + aliasName+") is null");
						}
						isFirstCondition = false;
					}
				}
			}
		}
		// Returns the same buffer it was given, already extended.
		return queryBuffer;
	} 
	
	
	
	public static void appendSortByClause(StringBuffer queryBuffer, String sortBy, String direction, boolean fetchPhases) {
		// sortBy and direction are appended as text. Without a sort column, phase grids fall back
		// to phase sequence and all others to release name.
		if(sortBy != null && !"".equals(sortBy)){
			queryBuffer.append(" order by "+sortBy);
			if(direction != null && !"".equals(direction)){
				queryBuffer.append(" "+direction);
			}
		} else if(fetchPhases){
			queryBuffer.append(" order by p.sequence ASC ");
		}else {
			queryBuffer.append(" order by r.name ASC ");
		}
	}
	
	
	public static void setQueryParametersORFilters(Session session, Query query, ALMQueryVO queryVO, boolean isCountQuery){
		// Must see the same filter maps, in the same order, as appendFilterAndSortClauses, so the
		// parameter names it builds match the placeholders in the text.
		if(queryVO != null){
			ArrayList<Map> filterMapsList = new ArrayList();
			Map columnToTypeMap = queryVO.getColumnToTypeMap(); 
			// Chooses the maps by the same rule as the append step.
			if(queryVO.getFilterMap()!=null && !queryVO.getFilterMap().isEmpty()){
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}
			if(filterMapsList!=null){
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				LOGGER.debug("setting query params; filterMapsList Size:" + filterMapsList.size());
				Map filterMap;
				int filterSegmentNo = 0;
				while(itrMapsList.hasNext()){
					filterMap = itrMapsList.next();
					final String segmentORPrefix = "ExtOr_" + filterSegmentNo;
					LOGGER.debug("setting query params; segmentORPrefix: " + segmentORPrefix);
					if(filterMap != null && !filterMap.isEmpty()){
						Iterator itr = filterMap.keySet().iterator();
						String filterByProperty = null, filterValueStr = null;
						Map innerMap = null;
						String filterType = null;
						String[] filterValueArr = null;
						while(itr.hasNext()){
							filterByProperty = (String)itr.next();
							innerMap = (Map)filterMap.get(filterByProperty);
							filterType = (String)innerMap.get("type");
							LOGGER.debug("FILTER BY PROPERTY: " + filterByProperty);
							LOGGER.debug(query.getQueryString());
							// List and numeric filters have their values inline, so nothing is
							// bound for them.
							if("list".equals(filterType)){
							} else if("date".equals(filterType)){
								// Properties listed as timestamp fields get the SQL timestamp
								// format and the rest get the application date format. Every date
								// filter uses the single :dateFormat name, so the last date filter
								// sets the value used by all.
								if(ReleaseServiceBeanImpl.filterTimestampFields.contains(filterByProperty)){
									String dateOrTimeFormat = DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
									query.setParameter("dateFormat",dateOrTimeFormat);
								}else{
									query.setParameter("dateFormat",ALMApplicationProperties.DATE_FORMAT);
								}								
							} else if("numeric".equals(filterType)){
								//no query parameter to be set for numeric type filters
							} else{
								// Only non-empty text values are bound; an empty value produced a
								// null test with no placeholder.
								filterValueStr = (String)innerMap.get("value");
								final String filterParamName = segmentORPrefix + filterByProperty.trim();
								if(filterValueStr != null && !"".equals(filterValueStr)){
									String comparison =  (String)innerMap.get("comparison");
									// eq binds the value as is, starts appends %, ends prepends %,
									// and any other comparison becomes a contains pattern.
									if("eq".equals(comparison)){
										query.setParameter(filterParamName, filterValueStr);
									}else if("starts".equals(comparison)){
										query.setParameter(filterParamName, filterValueStr + "%");
									}else if("ends".equals(comparison)){
										query.setParameter(filterParamName, "%" + filterValueStr);
									}else{
										if(columnToTypeMap!=null){
											if(columnToTypeMap.get(filterByProperty)!=null && !columnToTypeMap.get(filterByProperty).toString().equals("") ){
												LOGGER.debug(" columnToTypeMap.get(filterByProperty s"  + columnToTypeMap.get(filterByProperty) );
												// A "long" column binds the trimmed value as a Long;
												// for example, " 42 " binds 42 for the equality
												// test.
												if(columnToTypeMap.get(filterByProperty).toString().equals("long")){
													query.setParameter(filterParamName, new Long(filterValueStr.toString().trim()));
												}
											}else{
												// Columns without a type entry bind %value%, so
												// "abc" matches any text containing it regardless of
												// case.
												query.setParameter(filterParamName, "%" + filterValueStr + "%");
											}
										}else{
											query.setParameter(filterParamName, "%" + filterValueStr + "%");
										}
										
									} 
								}
							}
						}
					}
					// Advanced for every map, empty or not, as in the append step.
					filterSegmentNo = filterSegmentNo+1;
				}
			}
			//for count query sortBy,direction,startIndex,pageSize is not set/used
			if(!isCountQuery && queryVO != null){
				// For example, start index 20 and page size 10 return rows 21 to 30 of the sorted
				// result.
				if(queryVO.getStartIndex()!=null){
					int startIndex = queryVO.getStartIndex();
					query.setFirstResult(startIndex);
				}
				if(queryVO.getPageSize()!=null){
					int pageSize = queryVO.getPageSize();
					query.setMaxResults(pageSize);
				}
			}
			LOGGER.debug("final query " + query);
		}
	}
	
	
	// Doubles single quotes so a filter value cannot end the SQL string literal it is placed in
	private static String escapeSqlLiteral(String value){
		// For example, it's becomes it''s, which SQL reads back as one quote; null stays null.
		return value == null ? null : value.replace("'", "''");
	}
	

	public static void eliminateBacklogLinks(Session session, Long releaseId)

	throws HibernateException {

		// Clears both the sprint and the release link of every backlog in the release, and returns
		// nothing.
		Query query = session.createSQLQuery("UPDATE backlog SET sprint_fk = null, release_fk = null where release_fk = :releaseId ");
		query.setParameter("releaseId", releaseId);
		query.executeUpdate();

	}

	public static void eliminatePortfolioBacklogLinks(Session session, Long releaseId)

	throws HibernateException {

		// Clears the enterprise release link only on portfolio backlogs whose type is named
		// Capability.
		Query query = session
				.createSQLQuery("UPDATE portfolio_backlog SET enterprise_release_fk = null where enterprise_release_fk = :releaseId and portfolio_backlog_type_fk = (select pbt.id from portfolio_backlog_type pbt where pbt.name = :capability)");
		query.setParameter("releaseId", releaseId);
		query.setParameter("capability", "Capability");
		query.executeUpdate();

	}

	public static Release getEnterpriseReleaseByName(Session session, String enterpriseReleaseName)

	throws HibernateException {
		// Exact name match among releases whose enterprise flag is not "N" and whose delete flag
		// differs from Constants.BOOLEAN_TRUE; Hibernate throws if two match.
		String query = "select r from com.tcs.stest.alm.entity.rplan.Release r where r.name = :enterpriseReleaseName  and r.deleteFlag <> :true and r.isEnterpriseRelease <> :noFlag ";
		Query q = session.createQuery(query);
		q.setParameter("enterpriseReleaseName", enterpriseReleaseName);
		q.setParameter("noFlag", "N");
		q.setParameter("true", Constants.BOOLEAN_TRUE);
		return (Release) q.uniqueResult();
	}

	public static void deleteTeamsOfRelease(Session session, Long releaseId, List teamLists)

	throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		// Removes the release links of the listed teams only; links of other teams stay.
		queryBuffer.append("delete from team2Release_Phase t2R where t2R.team_fk IN (:teamLists) AND t2R.release_fk = (:releaseId)");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);

		query.setParameterList("teamLists", teamLists);

		query.executeUpdate();

	}

	public static List getEnterpriseRelToRelMap(Session session, Long entRelId, Long projectId) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		// Releases of the project linked to the enterprise release, as id and name, skipping
		// releases whose delete flag is not false.
		queryBuffer.append("select r.id , r.name from release r ");

		queryBuffer.append("where r.project_fk = :projectId ");

		queryBuffer.append("and r.enterprise_release_fk = :entRelId ");

		queryBuffer.append("and r.delete_flag is FALSE ");

		queryBuffer.append("order by r.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("entRelId", entRelId);

		query.setParameter("projectId", projectId);

		List<Object[]> rows = query.list();

		return rows;
	}

	public static List getNonBaseLinedReleasesForEnterpriseRelease(Session session, Long releaseId) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		// Rows are release id, project id, name, status id and project name, for linked releases
		// not in state type "B".
		queryBuffer.append("SELECT r.id AS releaseId, r.project_fk AS projectId, r.name AS releaseName, r.status_fk, project.name ");

		queryBuffer.append("FROM Release r ");

		queryBuffer.append("JOIN domain_values statusDv ON statusDV.id = r.status_fk ");

		queryBuffer.append("JOIN Project project ON project.id = r.project_fk ");

		queryBuffer.append("where r.enterprise_release_fk = :releaseId AND statusDV.state_type <> :baselineStateType ");

		// Both the project and the release must not be deleted.
		queryBuffer.append("AND project.delete_flag <> :yesFlag AND r.delete_flag <> :true ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("releaseId", releaseId);

		query.setParameter("baselineStateType", "B");

		query.setParameter("yesFlag", "Y");

		query.setParameter("true", Constants.BOOLEAN_TRUE);
		List ret = query.list();

		return ret;

	}

	public static List getNonArchivedReleasesForEnterpriseRelease(Session session, Long releaseId) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		// Same row shape as the non-baselined list, but it filters on the archive flag instead of
		// the state type.
		queryBuffer.append("SELECT r.id AS releaseId, r.project_fk AS projectId, r.name AS releaseName, r.status_fk, project.name ");

		queryBuffer.append("FROM Release r ");

		queryBuffer.append("JOIN Project project ON project.id = r.project_fk ");

		queryBuffer.append("where r.enterprise_release_fk = :releaseId AND  r.is_archive <> :true ");

		queryBuffer.append("AND project.delete_flag <> :yesFlag AND r.delete_flag <> :true ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("releaseId", releaseId);

		query.setParameter("yesFlag", "Y");

		query.setParameter("true", Constants.BOOLEAN_TRUE);
		List ret = query.list();

		return ret;
	}

	/**
	 * Matches the release by its own id, not by enterprise_release_fk. It yields at most one row,
	 * in the same shape as the other two methods.
	 */
	public static List getNonDeletedReleaseById(Session session, Long releaseId) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		// Same five columns as the enterprise release lists, so callers can handle the rows alike.
		queryBuffer.append("SELECT r.id AS releaseId, r.project_fk AS projectId, r.name AS releaseName, r.status_fk, project.name ");
		queryBuffer.append("FROM Release r ");
		queryBuffer.append("JOIN Project project ON project.id = r.project_fk ");
		queryBuffer.append("where r.id = :releaseId  ");
		queryBuffer.append("AND project.delete_flag <> :yesFlag AND r.delete_flag <> :true ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("releaseId", releaseId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("true", Constants.BOOLEAN_TRUE);

		List ret = query.list();

		return ret;

	}

	public static List getFeaturesPlannedInRelease(Session session, Long projectId, Long releaseId, Long entrRelId,
			boolean isCountQuery) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		// The count and list shapes differ: the count also requires a portfolio backlog flag "Y"
		// and the given enterprise release, while the list returns distinct backlog ids without
		// those filters.
		if (isCountQuery) {
			queryBuffer.append("select count(blog.id) ");
		} else {
			queryBuffer.append("select distinct(blog.id) ");
		}
		queryBuffer.append(" from backlog blog ");
		queryBuffer.append(" where blog.project_fk =:projectId and blog.release_fk = :releaseId and ");
		if (isCountQuery) {
			queryBuffer.append(" blog.is_portfolio_backlog = :yesFlag and blog.enterprise_release_fk = :entrRelId and ");
		}
		// A null delete flag counts as not deleted, and only backlogs of the Feature type are
		// included.
		queryBuffer.append(" (blog.delete_flag <> :yesFlag or blog.delete_flag is null) and blog.backlog_type_fk in ");
		queryBuffer.append(" (select id from backlog_type where name = :featureType) ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("releaseId", releaseId);
		query.setParameter("yesFlag", "Y");
		if (isCountQuery) {
			query.setParameter("entrRelId", entrRelId);
		}
		query.setParameter("featureType", "Feature");

		List ret = query.list();

		return ret;

	}

	public static Collection getNonBaselineReleaseByProjectId(Session session, Long projectId) throws HibernateException {

		// Lists id, name, version and release type name, sorted by name. The implicit joins on
		// status and release type drop releases without either.
		String query = "select r.id,r.name,r.versionNo,r.releasetype.name from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and r.deleteFlag is not true and r.status.stateType != :baselineStateType order by r.name ASC";
		Query q = session.createQuery(query);

		q.setParameter("projectId", projectId);
		q.setParameter("baselineStateType", "B");

		List list = q.list();

		return list;
	}

	public static Long findByMileStoneReleaseFk(Session session, Long mileStoneReleaseId)

	throws HibernateException {

		// Returns the progress record id of the milestone, or null when none exists.
		String query = "select rmp.id from release_milestone_progress rmp where rmp.release_milestone_fk =:mileStoneReleaseId";

		Query q = session.createSQLQuery(query);
		q.setParameter("mileStoneReleaseId", mileStoneReleaseId);

		LOGGER.debug("query   &&   " + q);

		LOGGER.debug("quer1111y   &&   " + q.uniqueResult());

		if (q.uniqueResult() != null)
			return new Long(q.uniqueResult().toString());

		return null;
	}

	public static Release getProgramReleaseByEnterpriseRel(Session session, Long enterpriseReleaseId, Long projectId)

	throws HibernateException {
		// Returns the project's release linked to the enterprise release, skipping deleted ones;
		// Hibernate throws if more than one matches.
		String query = "select r from com.tcs.stest.alm.entity.rplan.Release r where (r.enterpriseRelease is not null AND r.enterpriseRelease.id = :enterpriseReleaseId) and r.project.id =:projectId and r.deleteFlag <> :true";
		Query q = session.createQuery(query);
		q.setParameter("enterpriseReleaseId", enterpriseReleaseId);
		q.setParameter("projectId", projectId);
		q.setParameter("true", Constants.BOOLEAN_TRUE);
		return (Release) q.uniqueResult();
	}

	public static List getAllProgramReleaseByEnterpriseRel(Session session, Long enterpriseReleaseId)

	throws HibernateException {

		// Ids of all releases across projects linked to the enterprise release that are neither
		// deleted nor in state type "B".
		String query = "select r.id from com.tcs.stest.alm.entity.rplan.Release r where (r.enterpriseRelease is not null AND r.enterpriseRelease.id = :enterpriseReleaseId) and r.deleteFlag <> :true and r.status.stateType <> :baselineStateType";

		Query q = session.createQuery(query);
		q.setParameter("enterpriseReleaseId", enterpriseReleaseId);
		q.setParameter("baselineStateType", "B");
		q.setParameter("true", Constants.BOOLEAN_TRUE);

		List list = q.list();

		return list;
	}

	public static List getAllEnterpriseRelease(Session session)

	throws HibernateException, Exception {

		StringBuffer queryBuffer = new StringBuffer();

		// Lists every non-deleted release whose enterprise flag is not "N", sorted by name without
		// regard to case.
		queryBuffer.append("select ");
		queryBuffer.append("er.id as enterPriseReleaseId, er.name as enterPriseReleaseName, ");
		queryBuffer.append("er.startDate as enterPriseReleaseStartDate, ");
		queryBuffer.append("er.endDate as enterPriseReleaseEndDate, ");
		queryBuffer.append("er.valueStream.id as valueStreamId ");
		queryBuffer.append("from ");
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.Release er ");
		queryBuffer.append("where er.deleteFlag is not true ");
		queryBuffer.append("and er.isEnterpriseRelease<> :noFlag ");
		queryBuffer.append("order by lower(er.name) ");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("noFlag", "N");

		return query.list();
	}

	public static Map<Long, Integer> getTotalCapabilitiesByReleaseIdSet(Session session, Set releaseIdSet, Long projectId)
			throws Exception {

		StringBuffer queryBuffer = new StringBuffer();

		// Counts undeleted Capability portfolio backlogs per enterprise release for one portfolio
		// project.
		queryBuffer.append("select er.id AS releaseid,count(pBlog) as totalCapabilities FROM portfolio_backlog pBlog  ");
		queryBuffer.append("JOIN portfolio_backlog_type bType ON pBlog.portfolio_backlog_type_fk = bType.id ");
		queryBuffer.append("JOIN release er on er.id = pBlog.enterprise_release_fk and er.is_enterprise_release <> :noFlag ");
		queryBuffer.append("WHERE bType.name= :blogTypeNameCapability AND er.id in (:releaseIdSet) ");
		queryBuffer.append("AND pBlog.portfolio_project_fk= :projectId AND pBlog.delete_flag <> :yesFlag ");
		queryBuffer.append("GROUP BY er.id ");
		queryBuffer.append("ORDER BY er.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("noFlag", "N");
		query.setParameter("blogTypeNameCapability", "Capability");
		query.setParameterList("releaseIdSet", releaseIdSet);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");

		List result = (ArrayList) query.list();
		Map<Long, Integer> relIdToTotalCapabilitiesMap = new HashMap<Long, Integer>();
		if (result != null) {
			for (Object obj : result) {
				Object[] row = (Object[]) obj;
				// A null release id becomes a null key, and a missing count becomes 0.
				Long relId = row[0] != null ? Long.valueOf(Long.parseLong(row[0].toString())) : null;
				Integer totalCapabilities = row[1] != null ? Integer.parseInt(row[1].toString()) : 0;
				relIdToTotalCapabilitiesMap.put(relId, totalCapabilities);
			}
		}
		return relIdToTotalCapabilitiesMap;
	}

	public static Map<Long, Integer> getTotalPortfolioFeaturesByReleaseIdSet(Session session, Set releaseIdSet, Long projectId)
			throws Exception {

		StringBuffer queryBuffer = new StringBuffer();

		// Counts undeleted Feature backlogs per enterprise release, using the backlog's portfolio
		// project.
		queryBuffer.append("select er.id AS releaseid,count(pBlog) as totalPortfolioFeatures FROM backlog pBlog  ");
		queryBuffer.append("JOIN backlog_type bType ON pBlog.backlog_type_fk = bType.id ");
		queryBuffer.append("JOIN release er on er.id = pBlog.enterprise_release_fk and er.is_enterprise_release <> :noFlag ");
		queryBuffer.append("WHERE bType.name= :blogTypeNameFeature AND er.id in (:releaseIdSet) ");
		queryBuffer.append("AND pBlog.portfolio_project_fk= :projectId AND pBlog.delete_flag <> :yesFlag ");
		queryBuffer.append("GROUP BY er.id ");
		queryBuffer.append("ORDER BY er.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("noFlag", "N");
		query.setParameter("blogTypeNameFeature", "Feature");
		query.setParameterList("releaseIdSet", releaseIdSet);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");

		List result = (ArrayList) query.list();
		Map<Long, Integer> relIdToTotalPortfolioFeaturesMap = new HashMap<Long, Integer>();
		if (result != null) {
			for (Object obj : result) {
				Object[] row = (Object[]) obj;
				Long relId = row[0] != null ? Long.valueOf(Long.parseLong(row[0].toString())) : null;
				Integer totalPortfolioFeatures = row[1] != null ? Integer.parseInt(row[1].toString()) : 0;
				relIdToTotalPortfolioFeaturesMap.put(relId, totalPortfolioFeatures);
			}
		}
		return relIdToTotalPortfolioFeaturesMap;
	}

	public static List getActiveEnterpriseReleases(Session session, Long valueStreamId, Long projectId,
			boolean fetchERForValueStream)

	throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		// Lists active enterprise releases of the project, optionally for one value stream.
		BaseUtilities.isPortfolioWorkSpace(session, projectId);

		queryBuffer.append("select distinct r.id,r.name,r.start_date,r.end_date, ");
		queryBuffer.append("r.is_enterprise_release as isEnterPriseRelease, ");
		queryBuffer.append("vs.id as valStreamId , vs.name as valStreamName ");
		queryBuffer.append("from release r ");
		queryBuffer.append("join domain_values statusDV on statusDV.id = r.status_fk ");
		// The inner join on value stream drops enterprise releases without one.
		queryBuffer.append("join value_stream vs on vs.id = r.value_stream_fk ");
		queryBuffer.append("where r.delete_flag IS FALSE and r.project_fk=:projectId and r.is_enterprise_release = 'Y' ");
		if (fetchERForValueStream) {
			queryBuffer.append("and r.value_stream_fk = :valueStreamId ");
		}
		queryBuffer.append("and r.is_archive is FALSE and r.delete_flag is FALSE ");
		// The clause is appended without a trailing space, so the order by that follows starts
		// right after the closing parenthesis.
		queryBuffer.append(" AND statusDV.state_type NOT IN (:baselineState)");
		queryBuffer.append("order by r.id");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("projectId", projectId);

		if (fetchERForValueStream) {
			query.setParameter("valueStreamId", valueStreamId);
		}
		query.setParameter("baselineState", "B");

		return query.list();
	}

	public static List getCurrentReleases(Session session, Long projectId, Long teamId)

	throws HibernateException, Exception {

		LOGGER.debug(":@projectId : " + projectId + "  :@teamId : " + teamId);

		StringBuffer queryBuffer = new StringBuffer();

		// isCurrentRelease is true when now lies between the start and end dates, and isBaselined
		// is true for state type "B".
		queryBuffer.append("SELECT r.id AS releasePk, r.name AS release, r.sequence AS sequence ");
		queryBuffer.append(", (r.start_date <= current_timestamp AND current_timestamp <= r.end_date) AS isCurrentRelease ");
		queryBuffer.append(", statusDV.state_type = :baselineStateType AS isBaselined ");
		queryBuffer.append("FROM release r ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = r.status_fk ");
		// With a team id, only releases linked to that team are listed.
		if (teamId != null) {
			queryBuffer.append("JOIN team2release_phase t2r ON t2r.release_fk = r.id AND t2r.team_fk = :teamId ");
		}
		queryBuffer.append("WHERE ");
		queryBuffer.append("r.project_fk = :projectId ");
		queryBuffer.append("AND r.delete_flag IS NOT TRUE ");
		queryBuffer.append("ORDER BY ");
		// Current releases come first, then releases not in state "B", then by sequence.
		queryBuffer.append("isCurrentRelease desc ");
		queryBuffer.append(", isBaselined asc ");
		queryBuffer.append(", r.sequence asc ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		if (teamId != null) {
			query.setParameter("teamId", teamId);
		}
		query.setParameter("projectId", projectId);
		query.setParameter("baselineStateType", "B");

		return query.list();
	}

	public static List getNonArchivedReleases(Session session, Long projectId, Long teamId) throws HibernateException,
			Exception {
		LOGGER.debug(":@projectId : " + projectId + "  :@teamId : " + teamId);
		StringBuffer queryBuffer = new StringBuffer();

		// Same ordering as getCurrentReleases, but archived releases are also left out.
		queryBuffer.append("SELECT r.id AS releasePk, r.name AS release, r.sequence AS sequence ");
		queryBuffer.append(", (r.start_date <= current_timestamp AND current_timestamp <= r.end_date) AS isCurrentRelease ");
		queryBuffer.append(", statusDV.state_type = :baselineStateType AS isBaselined ");
		queryBuffer.append("FROM release r ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = r.status_fk ");
		if (teamId != null) {
			queryBuffer.append("JOIN team2release_phase t2r ON t2r.release_fk = r.id AND t2r.team_fk = :teamId ");
		}
		queryBuffer.append("WHERE ");
		queryBuffer.append("r.project_fk = :projectId ");
		queryBuffer.append("AND r.delete_flag IS NOT TRUE and r.is_archive is NOT TRUE ");
		queryBuffer.append("ORDER BY ");
		queryBuffer.append("isCurrentRelease desc ");
		queryBuffer.append(", isBaselined asc ");
		queryBuffer.append(", r.sequence asc ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		if (teamId != null) {
			query.setParameter("teamId", teamId);
		}
		query.setParameter("projectId", projectId);
		query.setParameter("baselineStateType", "B");

		return query.list();

	}

	public static List getLatestReleases(Session session, Long projectId)

	throws HibernateException, Exception {

		StringBuffer queryBuffer = new StringBuffer();

		// Uses the same ordering as getCurrentReleases but keeps only the first row, so the list
		// has at most one element.
		queryBuffer.append("SELECT r.id AS releasePk, r.name AS release, r.sequence AS sequence ");
		queryBuffer.append(", r.created_on AS createdOn, r.end_date AS endDate, r.project_fk AS projectId ");
		queryBuffer.append(", (r.start_date <= current_timestamp AND current_timestamp <= r.end_date) AS isCurrentRelease ");
		queryBuffer.append(", statusDV.state_type = :baselineStateType AS isBaselined ");
		queryBuffer.append("FROM release r ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = r.status_fk ");
		queryBuffer.append("WHERE ");
		queryBuffer.append("r.project_fk = :projectId ");
		queryBuffer.append("AND  r.is_archive IS NOT TRUE ");
		queryBuffer.append("AND r.delete_flag IS NOT TRUE ");
		queryBuffer.append("ORDER BY  ");
		queryBuffer.append("isCurrentRelease desc  ");
		queryBuffer.append(", isBaselined asc ");
		queryBuffer.append(", r.sequence asc ");
		queryBuffer.append(" FETCH FIRST 1 ROWS ONLY ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("projectId", projectId);
		query.setParameter("baselineStateType", "B");

		return query.list();
	}

	public static List getLatestEnterpriseReleaseForValueStream(Session session, Long valueStreamPk)

	throws HibernateException, Exception {

		StringBuffer queryBuffer = new StringBuffer();

		// Picks at most one release of the value stream, using the same ordering.
		queryBuffer.append("SELECT r.id AS releasePk, r.name AS release, r.sequence AS sequence ");
		queryBuffer.append(", r.created_on AS createdOn, r.end_date AS endDate, r.project_fk AS projectId ");
		queryBuffer.append(", (r.start_date <= current_timestamp AND current_timestamp <= r.end_date) AS isCurrentRelease ");
		queryBuffer.append(", statusDV.state_type = :baselineStateType AS isBaselined ");
		queryBuffer.append("FROM release r ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = r.status_fk ");
		queryBuffer.append("WHERE ");
		queryBuffer.append(" r.value_stream_fk = :valueStreamPk ");
		queryBuffer.append("AND  r.is_archive IS NOT TRUE ");
		queryBuffer.append("AND r.delete_flag IS NOT TRUE ");
		queryBuffer.append("ORDER BY  ");
		queryBuffer.append("isCurrentRelease desc  ");
		queryBuffer.append(", isBaselined asc ");
		queryBuffer.append(", r.sequence asc ");
		queryBuffer.append(" FETCH FIRST 1 ROWS ONLY ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("valueStreamPk", valueStreamPk);
		query.setParameter("baselineStateType", "B");

		return query.list();
	}

	/**
	 * Get Latest Releases For Value Stream
	 * 
	 * @param session
	 * @param enterpriseReleaseId
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getLatestReleasesForValueStream(Session session, Long enterpriseReleaseId)
			throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();
		// Picks at most one release linked to the enterprise release, using the same ordering.
		queryBuffer.append("SELECT r.id AS releasePk, r.name AS release, r.sequence AS sequence ");
		queryBuffer.append(", r.created_on AS createdOn, r.end_date AS endDate, r.project_fk AS projectId ");
		queryBuffer.append(
				", (r.start_date <= current_timestamp AND current_timestamp <= r.end_date) AS isCurrentRelease ");
		queryBuffer.append(", statusDV.state_type = :baselineStateType AS isBaselined ");
		queryBuffer.append("FROM release r ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = r.status_fk ");
		queryBuffer.append("WHERE r.enterprise_release_fk = :enterpriseReleaseId ");
		queryBuffer.append("AND  r.is_archive IS NOT TRUE ");
		queryBuffer.append("AND r.delete_flag IS NOT TRUE ");
		queryBuffer.append("ORDER BY  ");
		queryBuffer.append("isCurrentRelease desc  ");
		queryBuffer.append(", isBaselined asc ");
		queryBuffer.append(", r.sequence asc ");
		queryBuffer.append(" FETCH FIRST 1 ROWS ONLY ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("enterpriseReleaseId", enterpriseReleaseId);
		query.setParameter("baselineStateType", "B");
		return query.list();
	}

	/**
	 * Get Progress for last release
	 * 
	 * @param session
	 * @param releaseId
	 * @param isAgileMethodology
	 * @return
	 */
	public static List getProgressForLatestRelease(Session session, Long releaseId, boolean isAgileMethodology)
			throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();

		if (isAgileMethodology) {
			// Agile progress is the percentage of undeleted features in state type "B". For
			// example, 3 of 4 gives 0.75, then 75.00.
			queryBuffer.append("SELECT backlog.release_fk, ");
			queryBuffer.append(
					"ROUND(CAST(CAST(sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) AS FLOAT)/count(backlog.id) AS NUMERIC), 2)*100 AS progress  ");
			queryBuffer.append("FROM backlog backlog  ");
			queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = backlog.status_fk ");
			queryBuffer.append("JOIN backlog_type backlogType ON backlogType.id = backlog.backlog_type_fk ");
			queryBuffer.append("WHERE ");
			queryBuffer.append("backlog.delete_flag <>  :yesFlag ");
			queryBuffer.append("AND backlogType.name =  :blogTypeNameFeature ");
			queryBuffer.append("AND backlog.release_fk = :releaseId ");
			queryBuffer.append("GROUP BY ");
			queryBuffer.append("backlog.release_fk ");

			Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter("yesFlag", "Y");
			query.setParameter("blogTypeNameFeature", "Feature");
			query.setParameter("releaseId", releaseId);

			return query.list();
		} else {
			// Other methodologies count tasks whose status is TASK_STATUS_CLOSED, leaving out
			// cancelled and obsolete tasks. A null delete flag counts as not deleted.
			queryBuffer.append("SELECT t.release_fk, ");
			queryBuffer.append(
					"ROUND(CAST(CAST(sum(CASE WHEN t.status_fk = (select id from domain_values where domain_id = 'TASK_STATUS_CLOSED') THEN 1 ELSE 0 END) AS FLOAT)/count(t.id) AS NUMERIC), 2)*100 AS progress  ");
			queryBuffer.append("FROM TASK t  ");
			queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = t.status_fk ");
			queryBuffer.append("WHERE ");
			queryBuffer.append("(t.delete_flag <> :yesFlag or t.delete_flag is null) ");
			queryBuffer.append("AND t.release_fk = :releaseId ");
			queryBuffer.append(
					"AND (statusDV.domain_id IS NULL OR statusDV.domain_id NOT IN ( :taskStatusCancelled, :taskStatusObsolete)) ");
			queryBuffer.append("GROUP BY ");
			queryBuffer.append("t.release_fk ");

			Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter("yesFlag", "Y");
			query.setParameter("releaseId", releaseId);
			query.setParameter("taskStatusCancelled", "TASK_STATUS_CANCELLED");
			query.setParameter("taskStatusObsolete", "TASK_STATUS_OBSOLETE");

			return query.list();
		}
	}

	/**
	 * Get All Enterprise Release By Value Stream
	 * 
	 * @param session
	 * @param valueStreamFk
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getAllEnterpriseReleaseByValueStream(Session session, Long valueStreamFk)
			throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();

		// Lists non-deleted, non-archived releases whose enterprise flag is not "N", sorted by
		// name without regard to case.
		queryBuffer.append("select ");
		queryBuffer.append("er.id as enterPriseReleaseId, er.name as enterPriseReleaseName, ");
		queryBuffer.append("er.startDate as enterPriseReleaseStartDate, ");
		queryBuffer.append("er.endDate as enterPriseReleaseEndDate, ");
		queryBuffer.append("er.valueStream.id as erValueStream ");
		queryBuffer.append("from ");
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.Release er ");
		queryBuffer.append("where er.deleteFlag is not true ");
		queryBuffer.append("and er.isEnterpriseRelease<> :noFlag ");
		queryBuffer.append("and (er.isArchive is null or er.isArchive is not true) ");
		queryBuffer.append("order by lower(er.name) ");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("noFlag", "N");

		return query.list();
	}

	/**
	 * 
	 * @param session
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getAllReleaseByProjId(Session session, Long projectId) throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();

		// Top-level releases of the project that are neither deleted nor archived, sorted by name
		// without regard to case.
		queryBuffer.append("select ");
		queryBuffer.append("r.id as releaseId, r.name as releaseName, ");
		queryBuffer.append("r.startDate as releaseStartDate, ");
		queryBuffer.append("r.endDate as releaseEndDate, ");
		queryBuffer.append("r.valueStream.id as valueStreamId ");
		queryBuffer.append("from ");
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.Release r ");
		queryBuffer.append("where r.deleteFlag is not true ");
		queryBuffer.append("and (r.isArchive is null or r.isArchive is not true) ");
		queryBuffer.append("and r.project.id=:projectId and r.parentRelease is null ");
		queryBuffer.append("order by lower(r.name) ");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);

		return query.list();
	}

	/**
	 * Retrieve all the Non Baseline Release for a Project and Additional
	 * Release Types.
	 * 
	 * @param session
	 * @param projectId
	 * @param releaseTypeIdList
	 * @return
	 * @throws HibernateException
	 */
	public static Collection getNonBaselineReleaseByProjectIdAndReleaseTypeIds(Session session, Long projectId,
			List<Long> releaseTypeIdList) throws HibernateException {

		// Lists non-deleted releases not in state "B" whose release type is in the given list,
		// ordered by id.
		Query query = session
				.createQuery("select r.id,r.name,r.versionNo,r.releasetype.name "
						+ "from com.tcs.stest.alm.entity.rplan.Release r " + "where r.project.id=:projectId "
						+ "and r.releasetype.id in (:releaseTypeIdList) "
						+ "and r.deleteFlag is not true " + "and r.status.stateType != :baselineStateType "
						+ "order by r.id");

		query.setParameter("projectId", projectId);
		query.setParameterList("releaseTypeIdList", releaseTypeIdList);
		query.setParameter("baselineStateType", "B");
		List list = query.list();

		return list;
	}

	/**
	 * Get Phase by name and Release id
	 * 
	 * @param session
	 * @param name
	 * @param currentId
	 * @param parentId
	 * @return
	 */
	public static Phase getPhaseByNameAndReleaseId(Session session, String name, Long currentId, Long parentId) {
		// Case-insensitive phase name match under one release, skipping deleted phases.
		Query query = session
				.createQuery(" from com.tcs.stest.alm.entity.rplan.Phase p "
						+ "where lower(p.name) = lower(:name) and p.release.id = :parentId and p.deleteFlag is not true ");
		query.setParameter("name", name);
		query.setParameter("parentId", parentId);

		return (Phase) query.uniqueResult();
	}

	/**
	 * Get Activity By Activity Name PhaseId
	 * 
	 * @param session
	 * @param activityName
	 * @param currentId
	 * @param phaseId
	 * @return
	 */
	public static Activity getActivityByNamePhaseId(Session session, String activityName, Long currentId,
			Long phaseId) {
		// Case-insensitive activity name match under one phase, skipping deleted activities.
		Query query = session
				.createQuery(" from com.tcs.stest.alm.entity.rplan.Activity a "
						+ "where lower(a.name) = lower(:activityName) and a.phase.id = :phaseId and a.deleteFlag is not true ");
		query.setParameter("activityName", activityName);
		query.setParameter("phaseId", phaseId);

		return (Activity) query.uniqueResult();
	}

	/**
	 * Get all Active Build List
	 * 
	 * @param session
	 * @param phaseId
	 * @return
	 */
	public static List getActiveBuildIdAndNameByPhaseId(Session session, Long phaseId) {
		StestLogger.startMethodInstrument("BuildFactory", "getActiveBuildIdAndNameByPhaseId");
		// Lists only builds of the phase that are both active and successful, matched on status
		// domain ids without regard to case.
		Query query = session.createQuery(
				"select b.id,b.buildId from com.tcs.stest.alm.entity.rplan.Build b " + "join  b.phase p join b.status s "
						+ "join b.buildStatus bs where p.id=:phaseId and lower(s.domainId) = lower(:active) "
						+ "and lower(bs.domainId) = lower(:success) order by b.id ");
		query.setParameter("phaseId", phaseId);
		query.setParameter("active", "BUILD_STATUS_ACTIVE");
		query.setParameter("success", "BUILD_STATUS_SUCCESS");

		List list = query.list();

		StestLogger.endMethodInstrument("BuildFactory", "getActiveBuildIdAndNameByPhaseId");
		return list;
	}

	/**
	 * Get release by release id
	 * 
	 * @param session
	 * @param releaseId
	 * @return
	 * @throws HibernateException
	 */
	public static Release getCompletedReleaseById(Session session, Long releaseId) throws HibernateException {

		// Returns the release unless it is deleted or missing; the status is not checked.
		Query query = session.createQuery(
				"from com.tcs.stest.alm.entity.rplan.Release r where r.id = :releaseId AND r.deleteFlag is not true ");
		query.setParameter("releaseId", releaseId);
		Object result = query.uniqueResult();

		if (result != null) {
			return (Release) result;
		} else {
			return null;
		}

	}

	/**
	 * Get Phase and completed phase count values
	 * 
	 * @param session
	 * @param releaseIdSet
	 * @param phaseIdSet
	 * @param releasePlanQueryVO
	 * @return
	 */
	public static List getPhaseAndcompletedPhaseCountValues(Session session, Set releaseIdSet, Set phaseIdSet,
			ReleasePlanQueryVO releasePlanQueryVO) {
		LOGGER.debug("inside getPhaseAndcompletedPhaseCountValues in factory");
		LOGGER.debug("inside getPhaseAndcompletedPhaseCountValues in factory releaseIdSet" + releaseIdSet);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		// Per release: number of undeleted phases and how many of them are in state type "B".
		queryBuffer.append(
				"r.id, count(p.id) as totalPhases , sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) as completedPhases ");
		queryBuffer.append("FROM phase p ");

		// In a team workspace only phases linked to the team are counted; the join and the filter
		// use the same test.
		if (releasePlanQueryVO.isTeamWorkspace()) {
			queryBuffer.append("left outer join team2release_phase t2rp ON t2rp.phase_fk = p.id ");
		}

		queryBuffer.append("JOIN release r ON p.release_fk =  r.id ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = p.status_fk ");
		queryBuffer.append("WHERE p.release_fk in(:releaseIdSet) ");
		queryBuffer.append("AND p.delete_flag IS NOT TRUE  ");

		if (releasePlanQueryVO.isTeamWorkspace()) {
			queryBuffer.append("and t2rp.team_fk  = :teamId ");
		}

		queryBuffer.append("GROUP BY r.id ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("releaseIdSet", releaseIdSet);

		if (releasePlanQueryVO.isTeamWorkspace()) {
			query.setParameter("teamId", releasePlanQueryVO.getTeamId());
		}

		return query.list();
	}

	/**
	 * get feature and completed feature count values.
	 * 
	 * @param session
	 * @param releaseIdSet
	 * @param phaseIdSet
	 * @param releasePlanQueryVO
	 * @return
	 */
	public static List getFeatureAndcompletedFeatureCountValues(Session session, Set releaseIdSet, Set phaseIdSet,
			ReleasePlanQueryVO releasePlanQueryVO) {
		LOGGER.debug("inside getFeatureAndcompletedFeatureCountValues in factory");
		LOGGER.debug("inside getFeatureAndcompletedFeatureCountValues in factory releaseIdSet" + releaseIdSet);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		// Per release: number of undeleted features and how many are in state type "B", optionally
		// for one team.
		queryBuffer.append(
				"r.id, count(b.id) as totalFeature , sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) as completedFeature ");
		queryBuffer.append("FROM backlog b ");
		queryBuffer.append("JOIN release r ON b.release_fk =  r.id ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = b.status_fk ");
		queryBuffer.append("WHERE b.release_fk in(:releaseIdSet) ");
		queryBuffer.append(
				"AND b.backlog_type_fk = (select id from backlog_type where backlog_type.name = 'Feature' )  ");
		if (releasePlanQueryVO.isTeamWorkspace()) {
			queryBuffer.append("AND b.team_fk  = :teamId ");
		}
		queryBuffer.append("AND b.delete_flag <> :yesFlag  ");
		queryBuffer.append("GROUP BY r.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameterList("releaseIdSet", releaseIdSet);

		if (releasePlanQueryVO.isTeamWorkspace()) {
			query.setParameter("teamId", releasePlanQueryVO.getTeamId());
		}
		return query.list();
	}

	/**
	 * get story and completed story count.
	 * 
	 * @param session
	 * @param phaseIdSet
	 * @param releasePlanQueryVO
	 * @return
	 */
	public static List storyAndCompletedStoryCount(Session session, Set phaseIdSet,
			ReleasePlanQueryVO releasePlanQueryVO) {
		LOGGER.debug("inside storyAndCompletedStoryCount in factory");
		LOGGER.debug("inside storyAndCompletedStoryCount in factory phaseIdSet" + phaseIdSet);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		// Per sprint: number of undeleted stories and how many are in state "B". The story type is
		// looked up within each backlog's project.
		queryBuffer.append(
				"p.id, count(b.id) as totalStory , sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) as completedStory ");
		queryBuffer.append("FROM backlog b ");
		queryBuffer.append("JOIN phase p ON b.sprint_fk =  p.id ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = b.status_fk ");
		queryBuffer.append("WHERE b.sprint_fk in(:phaseIdSet) ");
		queryBuffer.append(
				"AND b.backlog_type_fk = (select id from backlog_type where backlog_type.name = 'Story' and backlog_type.project_fk = b.project_fk ) ");
		if (releasePlanQueryVO.isTeamWorkspace()) {
			queryBuffer.append("and b.team_fk  = :teamId ");
		}
		queryBuffer.append("AND b.delete_flag <> :yesFlag  ");
		queryBuffer.append("GROUP BY p.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameterList("phaseIdSet", phaseIdSet);

		if (releasePlanQueryVO.isTeamWorkspace()) {
			query.setParameter("teamId", releasePlanQueryVO.getTeamId());
		}

		return query.list();
	}

	/**
	 * get PortfolioFeature And Completed Feature Count List.
	 * 
	 * @param session
	 * @param releaseIdSet
	 * @param releasePlanQueryVO
	 * @return
	 */
	public static List getPortfolioFeatureAndCompletedFeatureCountList(Session session, Set releaseIdSet,
			ReleasePlanQueryVO releasePlanQueryVO) {
		LOGGER.debug("inside getPortfolioFeatureAndCompletedFeatureCountList in factory");
		LOGGER.debug("inside getPortfolioFeatureAndCompletedFeatureCountList in factory phaseIdSet" + releaseIdSet);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		// Per enterprise release: features of the linked undeleted releases and how many are in
		// state "B".
		queryBuffer.append(
				"r.enterprise_release_fk, count(b.id) as totalPortfolioBacklog , sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) as completedPortfolioFeatures ");
		queryBuffer.append("FROM backlog b ");
		queryBuffer.append("JOIN release r ON b.release_fk =  r.id ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = b.status_fk ");
		queryBuffer.append(
				"WHERE b.release_fk in ( select id from release where enterprise_release_fk in (:releaseIdSet)) ");
		queryBuffer.append(
				"AND b.backlog_type_fk = (select id from backlog_type where backlog_type.name = 'Feature' )  ");
		queryBuffer.append("AND b.delete_flag <> :yesFlag  ");
		queryBuffer.append("AND r.delete_flag is not true  ");
		queryBuffer.append("GROUP BY r.enterprise_release_fk ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameterList("releaseIdSet", releaseIdSet);

		return query.list();
	}

	/**
	 * get story and completed story count.
	 * 
	 * @param session
	 * @param phaseIdSet
	 * @param releasePlanQueryVO
	 * @return
	 */
	public static List getPortfolioStoryAndCompletedStoryCount(Session session, Set phaseIdSet,
			ReleasePlanQueryVO releasePlanQueryVO) {
		LOGGER.debug("inside getPortfolioStoryAndCompletedStoryCount in factory");
		LOGGER.debug("inside getPortfolioStoryAndCompletedStoryCount in factory phaseIdSet" + phaseIdSet);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		// Counts stories of the undeleted sprints linked to the given enterprise phases. Rows are
		// grouped by sprint id, so one enterprise phase can give several rows.
		queryBuffer.append(
				"p.enterprise_phase_fk, count(b.id) as totalPortfolioSory , sum(CASE WHEN statusDV.state_type = 'B' THEN 1 ELSE 0 END) as completedPortfolioStory ");
		queryBuffer.append("FROM backlog b ");
		queryBuffer.append("JOIN phase p ON b.sprint_fk =  p.id ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = b.status_fk ");
		queryBuffer.append("WHERE b.sprint_fk in ( select id from phase where enterprise_phase_fk in (:phaseIdSet)) ");
		queryBuffer.append(
				"AND b.backlog_type_fk = (select id from backlog_type where backlog_type.name = 'Story' and backlog_type.project_fk = b.project_fk)   ");
		queryBuffer.append("AND b.delete_flag <> :yesFlag  ");
		queryBuffer.append("AND p.delete_flag is not true  ");
		queryBuffer.append("GROUP BY p.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameterList("phaseIdSet", phaseIdSet);

		return query.list();
	}

	/**
	 * get portfolio Story Points And Completed Story Points Count.
	 * 
	 * @param session
	 * @param phaseIdSet
	 * @param releasePlanQueryVO
	 * @return
	 */
	public static List portfolioStoryPointsAndCompletedStoryPointsCount(Session session, Set phaseIdSet,
			ReleasePlanQueryVO releasePlanQueryVO) {

		LOGGER.debug("inside portfolioStoryPointsAndCompletedStoryPointsCount in factory");
		LOGGER.debug("inside portfolioStoryPointsAndCompletedStoryPointsCount in factory phaseIdSet" + phaseIdSet);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		// Sums story estimates, and the estimates already in state "B", for backlogs whose
		// enterprise sprint is in the set, grouped by enterprise phase.
		queryBuffer.append("p.enterprise_phase_fk,sum(blog.estimate) totalPortfolioStoryPoints ,"
				+ "sum(CASE WHEN statusDV.state_type = 'B' THEN blog.estimate ELSE 0 END) as completedPortfolioStoryPoints ");
		queryBuffer.append("FROM backlog blog ");
		queryBuffer.append("JOIN phase p ON blog.sprint_fk = p.id ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = blog.status_fk ");
		queryBuffer.append("where blog.enterprise_sprint_fk in(:phaseIdSet) ");
		queryBuffer.append(
				"AND blog.backlog_type_fk = (select id from backlog_type where backlog_type.name = 'Story' and backlog_type.project_fk = blog.project_fk)  ");
		queryBuffer.append("AND blog.delete_flag <> :yesFlag  ");
		queryBuffer.append("AND p.delete_flag is not true  ");
		queryBuffer.append("group by p.enterprise_phase_fk ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameterList("phaseIdSet", phaseIdSet);

		return query.list();
	}
}
