package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/*
 * Static query builders that count open defects grouped by release, phase, build, owner,
 * and the no-build and no-release cases, each building a SQL string and running it
 * through a Hibernate session.
 */
public abstract class DefectFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectFactory.class);

    /**
     * Counts the open defects found in the phases of one release.
     */
    public static Collection getOpenCountByReleaseOnly(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {

        StringBuffer queryStr = new StringBuffer();

        // Each row holds release id, release name (or "No Release"), count and totcount. The
        // filter is the same in both subqueries, so the two counts come out equal.
        queryStr.append("select r.id,coalesce(r.name,'No Release'),(select count(*) from defect d2 " +
        		"join domain_values status2 on status2.id = d2.status_fk where ");
        queryStr.append("d2.draft_flag='N' and d2.project_fk =:projectId ");
        queryStr.append(" and status2.id in (:unresolvedStatusList) ");
        queryStr.append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
        
        // The parenthesis opened by either branch is closed by the "))" appended next, so both
        // branches must keep the opening bracket. An empty or null manageable-phase list falls
        // back to "IS NULL", which stops an empty IN list from being rendered.
        if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
            queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        }else{
            queryStr.append("and (d2.found_in_phase_fk IS NULL ");
        }
        // Phase-less defects pass this OR only when the user is a defect admin or the
        // untagged-defects flag is set. Both named parameters are always bound below.
        queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
		// This repeats the first subquery's filter to produce totcount. Any change to one subquery
		// must be made to the other, or the two columns drift apart.
		queryStr.append(" )as count, (select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where ");
		queryStr.append("d2.draft_flag='N' and d2.project_fk =:projectId ");
		queryStr.append(" and status2.id in (:unresolvedStatusList) ");
		queryStr.append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId)  ");
		
		if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
            queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        }else{
            queryStr.append("and (d2.found_in_phase_fk IS NULL ");
        }
        queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
		queryStr.append(" )as totcount ");
		queryStr.append("from release r ");
        // The outer query reads only the release row, so the result has at most one row. It has
        // none when the release id does not exist.
        queryStr.append("where r.id = :releaseId");
        queryStr.append(" group by r.id, r.name order by r.id");

        LOGGER.debug("defect open by parent release queryStr : " + queryStr);
        LOGGER.debug(" parameters " + defectQueryVO.getProjectId()+" status "+defectQueryVO.getUnresolvedStatusList()+" releaseId is "+defectQueryVO.getReleaseId()+" defectQueryVO.getBuildId() "+defectQueryVO.getBuildId() );
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId",defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());

        // A placeholder is bound only when the builder appended it. Binding a name missing from
        // the SQL, or leaving a placeholder unbound, makes Hibernate fail, so this condition must
        // match the one used when the SQL was built.
        if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
            query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
        }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag", defectQueryVO.getUntaggedDefectsFlag());
        query.setParameter("releaseId",defectQueryVO.getReleaseId());
        return query.list();
    }

    /**
     * Counts the open defects found in one phase of a release, optionally narrowed to a build
     * (build id -1 means defects without a build).
     */
    public static Collection getOpenCountByReleaseAndPhase(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {

        StringBuffer queryStr = new StringBuffer();
       
        queryStr.append("select r.id,coalesce(r.name,'No Release'),(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where ");
        queryStr.append("d2.draft_flag='N' and d2.project_fk =:projectId ");
        queryStr.append(" and status2.id in (:unresolvedStatusList) ");
        queryStr.append("and d2.found_in_phase_fk = :phaseId ");
       

        // A build id of -1 selects defects with no build and needs no parameter. Any other
        // non-null id adds :buildId. A null build id adds no build filter at all.
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d2.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d2.found_in_build_fk  = :buildId ");
            }
        }
        if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
            queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        }else{
            queryStr.append("and (d2.found_in_phase_fk IS NULL ");
        }

        
       queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
       queryStr.append(" )as count, (select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where ");
       queryStr.append("d2.draft_flag='N' and d2.project_fk =:projectId ");
       queryStr.append(" and status2.id in (:unresolvedStatusList) ");
      queryStr.append("and d2.found_in_phase_fk = :phaseId ");
       

       if (defectQueryVO.getBuildId() != null) {
           if (defectQueryVO.getBuildId().longValue() == -1) {
               queryStr.append("and d2.found_in_build_fk  is null ");
           } else {
               queryStr.append("and d2.found_in_build_fk  = :buildId ");
           }
       } 
       if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
           queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
       }else{
           queryStr.append("and (d2.found_in_phase_fk IS NULL ");
       }
      queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
      queryStr.append(" )as totcount ");
      queryStr.append("from release r ");
       queryStr.append("where r.id = :releaseId");
       queryStr.append(" group by r.id, r.name order by r.id");

        LOGGER.debug("defect open by parent release queryStr : " + queryStr);
        LOGGER.debug(" parameters " + defectQueryVO.getProjectId()+" status "+defectQueryVO.getUnresolvedStatusList()+" phaseId is "+defectQueryVO.getPhaseId()+" defectQueryVO.getBuildId() "+defectQueryVO.getBuildId()+" releaseId "+defectQueryVO.getReleaseId());
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId",defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());
      
       if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
           query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
       }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag", defectQueryVO.getUntaggedDefectsFlag());
        query.setParameter("phaseId", defectQueryVO.getPhaseId());
        query.setParameter("releaseId",defectQueryVO.getReleaseId());
      
        // This mirrors the build branches above: buildId is bound only when the SQL contains
        // :buildId, that is, when it is non-null and not -1.
        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
           
            query.setParameter("buildId", defectQueryVO.getBuildId());
        }
        return query.list();
    }

    /**
     * Counts the open defects per build of one phase.
     */
    public static Collection getOpenCountByBuild(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {

        StringBuffer queryStr = new StringBuffer();

        // Each row holds build id, build name, the open count for that build, and totcount over
        // the whole phase (or the selected build).
        queryStr.append("select b.id,b.build_id,count(d.id),(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where ");
        queryStr.append("d2.draft_flag='N' and d2.project_fk =:projectId ");
        queryStr.append(" and status2.id in (:unresolvedStatusList) ");
        queryStr.append("and d2.found_in_phase_fk = :phaseId ");

        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d2.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d2.found_in_build_fk  = :buildId ");
            }
        }

       queryStr.append(" )as totcount from defect d ");
        // The derived table "b" holds the project's builds for the phase, so the outer join keeps
        // the build side of each row. The build filter here repeats the one on the defect side.
        queryStr.append("right outer join (select bu.* from build bu join phase phase on bu.phase_fk = phase.id join release rel on phase.release_fk = rel.id where rel.project_fk = :projectId ");       
        queryStr.append("and phase.id = :phaseId ");

        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and bu.id  is null ");
            } else {
                queryStr.append("and bu.id = :buildId ");
            }
        }        
       queryStr.append(")as b ");
        queryStr.append("on b.id= d.found_in_build_fk and d.project_fk=:projectId and d.draft_flag='N' ");
        queryStr.append("and d.found_in_build_fk in (select id from build where phase_fk = :phaseId) ");
                
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d.found_in_build_fk  = :buildId ");
            }
        }

        // An inner join on status keeps only unresolved defects. The status filter sits in the
        // join condition, not in a WHERE clause.
        queryStr.append(" join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList) ");
        queryStr.append("group by b.id,b.build_id order by b.id");
        
        

        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId",defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());
        query.setParameter("phaseId", defectQueryVO.getPhaseId());
        
        // buildId is bound under the same condition used to append :buildId in all three places
        // above.
        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
            query.setParameter("buildId", defectQueryVO.getBuildId());
        }

        return query.list();
    }
    
    /**
     * Counts the open defects of one phase that have no build.
     */
    public static Collection getOpenCountForNoBuild(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {

        StringBuffer queryStr = new StringBuffer();
        // The typed nulls give the placeholder columns a fixed type, so the row has the same shape
        // as a getOpenCountByBuild row: id, name, count, totcount. With no GROUP BY, the aggregate
        // always returns exactly one row, with a count of 0 when nothing matches.
        queryStr.append("select cast(null as bigint) as buildId , cast('No Build' as character varying) as buildName, count(d.id), ");
        queryStr.append("(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk ");
        queryStr.append("where d2.draft_flag = 'N' and d2.project_fk = :projectId ");
        queryStr.append("and status2.id in (:unresolvedStatusList)  ");

        queryStr.append("and d2.found_in_phase_fk = :phaseId ");
        // The build-is-null filter on totcount is added only for build id -1. The main count at
        // the end is always limited to defects without a build.
        if(defectQueryVO.getBuildId () != null && defectQueryVO.getBuildId() .longValue() == -1){
          
                queryStr.append(" and d2.found_in_build_fk IS NULL ");
      
        }
        queryStr.append(" ) as totcount from defect d ");
        queryStr.append("join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList) ");
        queryStr.append("and d.project_fk = :projectId and d.draft_flag = 'N'  ");

        // found_in_phase_fk is unqualified here and resolves to defect d, the only joined table
        // that has this column in the query.
        queryStr.append("and found_in_phase_fk = :phaseId ");
      
              queryStr.append(" and d.found_in_build_fk IS NULL ");
      
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId",defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());
        query.setParameter("phaseId", defectQueryVO.getPhaseId());
        
        return query.list();
    }

    /**
     * Counts the open defects that have no release (no found-in phase).
     */
    public static Collection getOpenCountForNoRelease(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {
        LOGGER.debug("getOpenCountForNoRelease factory method ");
        StringBuffer queryStr = new StringBuffer();

        // Each row holds phase id, phase name (or "No Release"), count and totcount. Defects with
        // no phase group together under a null phase id.
        queryStr.append("select phase.id,coalesce(phase.name,'No Release'),count(d.id),(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where d2.draft_flag='N' and d2.project_fk = :projectId");
        queryStr.append(" and status2.id in (:unresolvedStatusList) ");
        
        // getReleaseId() is unboxed without a null check, so a null release id throws a
        // NullPointerException here.
        if (defectQueryVO.getReleaseId().longValue() == -1) {
            queryStr.append(" and d2.found_in_phase_fk  is null ");
        }
        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
            queryStr.append("and d2.found_in_build_fk  = :buildId ");
        }   
        if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
            queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        }else{
            queryStr.append("and (d2.found_in_phase_fk IS NULL ");
        }
        queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");       
        // The left outer join keeps defects whose found-in phase is null. Those are the only rows
        // the WHERE clause below lets through.
        queryStr.append(")as totcount from defect d left outer join phase phase on phase.id = d.found_in_phase_fk ");
        queryStr.append("join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList) ");
        // Rows survive only when the user is a defect admin or the untagged flag is set, and the
        // defect has no phase. Otherwise the result is empty.
        queryStr.append(" where d.project_fk=:projectId and d.draft_flag='N' and ((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk is null) ");
        
       

        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
            queryStr.append("and d.found_in_build_fk  = :buildId ");
        }
        queryStr.append("group by phase.id,phase.name order by phase.name");
      

        LOGGER.debug("getOpenCountForNoRelease queryStr is "+queryStr);
         
            LOGGER.debug("PARAMETERS  " + defectQueryVO.getProjectId()+ " unresolvedStatusList is "+defectQueryVO.getUnresolvedStatusList()+" releaseId "+defectQueryVO.getReleaseId());
        
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId",defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());
       
       
       if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
           query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
       }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag", defectQueryVO.getUntaggedDefectsFlag());
       
        // :releaseId is never appended in this method, so this binding depends on the release id
        // being null or -1 at this point.
        if (defectQueryVO.getReleaseId() != null
                && defectQueryVO.getReleaseId().longValue() != -1) {
          
            query.setParameter("releaseId",defectQueryVO.getReleaseId());
        }

        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
           
            query.setParameter("buildId", defectQueryVO.getBuildId());
        }
        return query.list();
    }

    /**
     * Counts the open defects per current owner, optionally narrowed to a release, phase
     * and build (id -1 means none).
     */

    public static Collection getOpenCountByCurrentOwner(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {

        StringBuffer queryStr = new StringBuffer();
        queryStr.append("select appuser.user_id,coalesce(appuser.name,'No Owner'),count(d.id),(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where d2.draft_flag='N' ");
        queryStr.append("and d2.project_fk = :projectId ");
        queryStr.append("and status2.id in (:unresolvedStatusList) ");

        // The release and phase filters follow these rules. A release id of -1 means defects with
        // no phase. A phase id takes precedence over its release. A null release id adds neither
        // filter, whatever the phase id is.
        if (defectQueryVO.getReleaseId() != null) {
            if (defectQueryVO.getReleaseId().longValue() == -1) {
                queryStr.append("and d2.found_in_phase_fk  is null ");
            } else {
                if (defectQueryVO.getPhaseId() == null) {
                    queryStr.append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
                } else {
                    queryStr.append("and d2.found_in_phase_fk = :phaseId ");
                }
            }
        }
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d2.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d2.found_in_build_fk  = :buildId ");
            }
        }
        if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
            queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        }else{
            queryStr.append("and (d2.found_in_phase_fk IS NULL ");
        }
        queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
        
       
        queryStr.append(")as totcount ");
        // The inner join on app_user drops defects that have no current owner, so no row ever
        // carries the "No Owner" fallback from coalesce.
        queryStr.append("from defect d join app_user appuser on appuser.id= d.current_owner_fk ");        
        queryStr.append(" join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList) ");
        queryStr.append("where d.project_fk=:projectId and d.draft_flag='N' ");

        // These filters repeat those built for the totcount subquery. Each of the six blocks must
        // stay in step with its twin so that count and totcount cover the same defects.
        if (defectQueryVO.getReleaseId() != null) {
            if (defectQueryVO.getReleaseId().longValue() == -1) {
                queryStr.append("and d.found_in_phase_fk  is null ");
            } else {
                if (defectQueryVO.getPhaseId() == null) {
                    queryStr.append("and d.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
                } else {
                    queryStr.append("and d.found_in_phase_fk = :phaseId ");
                }
            }
        }
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d.found_in_build_fk  = :buildId ");
            }
        } 
        if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
            queryStr.append("and (d.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        }else{
            queryStr.append("and (d.found_in_phase_fk IS NULL ");
        }
   
        queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk IS NULL)) ");
        // Grouping by both user_id and name gives one row per owner, and rows are ordered by owner
        // name.
        queryStr.append(" group by appuser.user_id,appuser.name order by appuser.name");

        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId",defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());
      
       if(defectQueryVO.getDefectManageablePhaseIdList() !=null && ! defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
           query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
       }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag", defectQueryVO.getUntaggedDefectsFlag());

        // releaseId is bound only when it is non-null and not -1, matching the condition under
        // which :releaseId can be appended.
        if (defectQueryVO.getReleaseId() != null
                && defectQueryVO.getReleaseId().longValue() != -1) {
           
            query.setParameter("releaseId",defectQueryVO.getReleaseId());
        }
        // phaseId is bound whenever it is non-null. The SQL contains :phaseId only when a release
        // id other than -1 is also set, so both values need to be set together.
        if (defectQueryVO.getPhaseId() != null) {
            query.setParameter("phaseId", defectQueryVO.getPhaseId());
        }
        // buildId is bound only when it is non-null and not -1, matching the condition under which
        // :buildId is appended.
        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
           
            query.setParameter("buildId", defectQueryVO.getBuildId());
        }
        return query.list();
    }
}
