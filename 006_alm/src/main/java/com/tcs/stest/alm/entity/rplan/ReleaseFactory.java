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

/**
 * Static factory and finder methods that build and run Hibernate and SQL queries for releases.
 */
public abstract class ReleaseFactory {
    private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseFactory.class.getName());

    /**
     * Maps "csf.key1".."csf.key100" to "Key1".."Key100", filled once at class load; the map is
     * public and mutable, so any caller can change it for all users.
     */
    public static final Map masterCustomReverseMap = new HashMap();

    static {
        populateCustomKeyMap();
    }

    private static void populateCustomKeyMap() {
        for (int i = 1; i <= 100; i++) {
            masterCustomReverseMap.put("csf.key" + i, "Key" + i);
        }
    }

    public static Release create(String name) {
        Release object = new ReleaseImpl();
        object.setName(name);
        return object;
    }

    public static Release findByPrimaryKey(Session session, Long id) throws HibernateException
    {
        // load may return an uninitialised proxy without checking the id; a missing row surfaces
        // as an exception only when the proxy is first accessed.
        Release object = (Release)session.load(ReleaseImpl.class, id);
        return object;
    }

    public static Release findByPrimaryKeyUsingGetMethod(Session session, Long id) throws HibernateException
    {
        // Unlike findByPrimaryKey, get hits the database and returns null when no row has this id.
        Release object = (Release)session.get(ReleaseImpl.class, id);
        return object;
    }

    public static Long findByReleaseId(Session session,Long id) throws HibernateException
    {
        Query query = session.createSQLQuery("select count(id) from release where id =:id");
        query.setParameter("id", id);
        
        // Returns the row count, 0 or 1 for a primary key, not the id itself; converted via
        // toString because the native count type depends on the database driver.
        return new Long(query.uniqueResult().toString());
    }
    
    public static ArrayList getReleaseIdsByProjectId(Session session, Long projectId) throws HibernateException {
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

            // Each element is the scalar id; going through toString accepts whatever numeric type
            // Hibernate returns.
            longArray.add(new Long(list.get(i).toString()));
        }

        return longArray;
    }
    
    public static List getReleaseDetails(Session session,Long releasePk) throws HibernateException {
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
        // The instrument name differs from this method's name but matches the end call below,
        // which keeps the start and end markers paired.
        StestLogger.startMethodInstrument("ReleaseFactory", "getAllReleaseIdNameByProject");
        LOGGER.debug("In Finder method");

        final Long teamId = queryVO.getTeamId();
        final Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        final Long projectId = queryVO.getProjectId();
        String roleIdCsv = queryVO.getRoleIdCsv();
        // A blank or whitespace-only role list becomes null, so String.valueOf later binds the
        // text "null" rather than an empty string.
        roleIdCsv = (roleIdCsv != null && !roleIdCsv.trim().isEmpty()) ? roleIdCsv : null;
        String groupIdCsv = queryVO.getGroupIdCsv();
        groupIdCsv = (groupIdCsv != null && ("".equals(groupIdCsv.trim()))) ? null : groupIdCsv;

        StringBuffer queryBuffer = new StringBuffer();
        // Called only for its parsing side effect: a list holding a non-numeric entry is expected
        // to fail here before the text reaches the SQL, and the return value is ignored.
        if (roleIdCsv != null) {
            StestUtilities.convertToLong(roleIdCsv);
        }

        if (groupIdCsv != null) {
            StestUtilities.convertToLong(groupIdCsv);
        }

        queryBuffer.append("select r.id, r.name from team2release_phase t ");
        queryBuffer.append("join release r on r.id = t.release_fk ");
        queryBuffer.append("join path_map map on map.id = r.path_map_fk ");

        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :releaseSecuredObjIdStr) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean)) as global_perms on ( ");
        // The r.id check is always true after the inner join on release; only the secured object
        // id restricts which global permission row attaches.
        queryBuffer.append("(r.id is not null and global_perms.sec_obj_id = :releaseSecuredObjId)) "); //release securedobjId.

        queryBuffer.append("left outer join ");
        queryBuffer.append("(  ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

        queryBuffer.append("where r.project_fk =:projectId  and (r.is_archive is null or r.is_archive is not true) AND r.delete_flag is not true ");
        queryBuffer.append("and ");
        // An instance-level permission row for the release's path map takes precedence over the
        // global one; the release is kept only when the chosen can_read is true, so a null from
        // either missing join drops it.
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL then self_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

        // Unboxes the Boolean, so a null isTeamWorkspace throws NullPointerException; the same
        // test must guard both the clause and the teamId binding below, or Hibernate rejects an
        // unbound or unknown parameter.
        if (isTeamWorkspace) {
            queryBuffer.append(" and t.team_fk =:teamId");
        }

        queryBuffer.append(" order by r.sequence asc ");
        Query query = session.createSQLQuery(queryBuffer.toString());

        query.setParameter("userPK", queryVO.getUserPK());
        query.setParameter("projectId", projectId);
        // the id lists are bound as text, "null" when absent
        query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
        query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
        // The procedure takes the secured object id as text while the join condition compares it
        // as a number, so the same value is bound twice under two names; a null id throws here.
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

        // Newest phase first by id; deleted phases are excluded.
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

        // A release linked to several teams appears once per link when no team filter is applied.
        queryBuffer.append("select r from com.tcs.stest.alm.entity.rplan.Team2ReleasePhase t join t.release r where r.project.id =:projectId and r.isArchive is true");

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
        
        final Long projectId = queryVO.getProjectId();
        final Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        roleIds = roleIds != null && ("".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }

        String groupIds = queryVO.getGroupIdCsv();
        groupIds = groupIds != null && ("".equals(groupIds.trim())) ? null : groupIds;
        // The blank check repeats the normalisation above; only a non-empty list reaches the
        // numeric validation.
        if (groupIds != null && (!"".equals(groupIds.trim()))) {
            StestUtilities.convertToLong(groupIds);
        }

        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);

        final Long relSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry relSecuredObjId:" + relSecuredObjId);
        

        final StringBuffer queryBuffer = new StringBuffer();

        // Result columns by position: 0 id, 1 name, 2 status domain value, 3 and 5 name again, 4
        // path map id, 6 start, 7 end, 8 description, 9 instance id or null, then create, read,
        // update, delete and admin flags. Callers index by these positions.
        queryBuffer.append("select r.id, r.name, dv.domain_value, r.name, r.path_map_fk,r.name, r.start_date, r.end_date,r.description,self_ins_perms.instance_id,  ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read ELSE global_perms.can_read END as can_read_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f ");
        // The release join is left outer but the where clause on r.project_fk removes path maps
        // without a release, so every row has a release.
        queryBuffer.append("from PATH_MAP as map left outer join ");
        queryBuffer.append("release r  on r.path_map_fk = map.id join domain_values dv on r.status_fk = dv.id left outer join ");
        queryBuffer.append("( select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds,:securedObjectId) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean)  ");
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
        // securedObjectId appears both as a procedure argument and in the join comparison but is
        // bound once as text, so both uses receive a string; a null item secured object id throws
        // here.
        query.setParameter("securedObjectId", relSecuredObjId.toString());
        
        // There is no matching start call in this method; the end marker is logged before the
        // query executes, so the timing excludes the query itself.
        StestLogger.endMethodInstrument("ReleaseFactory", "getSortedReleasesAndPermissionsByProjectId");
        return query.list();
    }

    public static Collection loadAllReleaseByProject(Session session, Long projectId) throws HibernateException {
        
        final Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId order by r.name");
        query.setParameter("projectId", projectId);
        final List list = query.list();
        return list;
    }

    public static Integer getMaxSequenceIdByProject(Session session,Long projectId) throws HibernateException{
        Integer maxSequenceId;
        Query query = session.createQuery("select max(r.sequenceId) from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId");
        query.setParameter("projectId", projectId);
        // Null when the project has no releases, since max over no rows is null.
        maxSequenceId = (Integer)query.uniqueResult();

        return maxSequenceId;
    }

    public static Release loadEntityByStatus(Session session,Long projectId, String domainId) throws HibernateException {
        Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.Release d where d.project.id=:projectId and lower(d.status.domainId) = lower(:domainId) ");
        query.setParameter("domainId", domainId);
        query.setParameter("projectId", projectId);

        // uniqueResult throws if more than one release of the project has a matching status, and
        // returns null if none does; the comparison is case-insensitive.
        return (Release)query.uniqueResult();
    }

    public static Release getReleaseByNameAndProjectId(Session session,
        Long projectId, String releaseName)
        throws HibernateException
    {
        Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.Release d where d.project.id=:projectId and d.name=:releaseName and d.deleteFlag is not true ");
        query.setParameter("releaseName", releaseName);
        query.setParameter("projectId", projectId);

        // Throws if two non-deleted releases in the project share the exact name; the comparison
        // is case-sensitive.
        return (Release)query.uniqueResult();
    }

    public static Collection getClosedReleasesForProject(Session session, Long projectId, Long statusDomId) throws HibernateException {
        Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.Release r " +
                "where r.project.id=:projectId and r.status.id = :statusDomId " +
                "order by r.id ");
        query.setParameter("projectId", projectId);
        query.setParameter("statusDomId", statusDomId);
        List list = query.list();
        return list;
    }

    public static Collection getChildReleases(Session session, Long releaseId) throws HibernateException {
        Query query = session.createQuery("from com.tcs.stest.alm.entity.rplan.Phase p where p.release.id = :releaseId");
        query.setParameter("releaseId", releaseId);
        return query.list();
    }
    
    public static Collection getReleaseByProject(Session session, Long projectId) throws HibernateException {
        Query query = session.createQuery("select r.id,r.name from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId order by r.id");
        query.setParameter("projectId", projectId);
        final List list = query.list();
        return list;
    }

    public static Collection getReleasesByProjectIdMigration(Session session, Long projectId) throws HibernateException {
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
        Query query = session.createQuery("select r.id,r.name from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and "
            + "r.parentRelease is null  and r.isArchive is not true and r.status.stateType != :baselineStateType order by r.id");
        // Releases whose status state type is "B" are excluded; a release with a null status is
        // also dropped, since the path through r.status becomes an inner join.
        query.setParameter("baselineStateType", "B");
        query.setParameter("projectId", projectId);
        final List list = query.list();
        return list;
    }

}
