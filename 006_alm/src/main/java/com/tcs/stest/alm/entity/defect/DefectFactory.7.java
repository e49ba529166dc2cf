package com.tcs.stest.alm.entity.defect;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers that build and run native SQL defect-count queries for dashboards. Every method
 * needs an open Hibernate Session and a DefectQueryVO whose project id and unresolved status list
 * are set.
 */
public abstract class DefectFactory {
    private static final StestLogger LOGGER;

          
    /**
     * @name       : getOpenCountByAge
     * @description: Get defect count for open status by age.
     *               
     */
    @SuppressWarnings("unchecked")
	public static Collection getOpenCountByAge(Session session,DefectQueryVO defectQueryVO) throws HibernateException, Exception {
        // All seven named parameters in this call are always bound below, whatever the inputs,
        // because the stored function takes a fixed argument list.
        Query query = session.createSQLQuery("select * from get_unresolved_defects_by_age(:projectId, :releaseId, :buildId, :unresolvedStatusCSV, :defectManageableReleaseIdsCsv, :isDefectAdmin, :untaggedDefectsFlag);");
        query.setParameter("projectId",defectQueryVO.getProjectId());
        if(defectQueryVO.getReleaseId()!=null){
            // A release id of -1 is sent to the stored function as -2, while an absent release id
            // is sent as -1, so the function receives two distinct markers and the two cases must
            // not be merged.
            if(defectQueryVO.getReleaseId().longValue() ==-1){
                query.setParameter("releaseId",-2);
            }else{
                query.setParameter("releaseId",defectQueryVO.getReleaseId());
            }
        }else{
            query.setParameter("releaseId",-1);
        }
        if(defectQueryVO.getBuildId()!=null){
            // Build id follows the same mapping as release id: -1 becomes -2 and null becomes -1.
            if(defectQueryVO.getBuildId().longValue() ==-1){
                query.setParameter("buildId",-2);
            }else{
                query.setParameter("buildId",defectQueryVO.getBuildId());
            }
        }else{
            query.setParameter("buildId",-1);
        }      
        List unresolvedStatusList = defectQueryVO.getUnresolvedStatusList();
        // A null status list yields an empty string here, not null, so the parameter is always
        // bound.
        String unresolvedStatusCSV = convertListToCSV(unresolvedStatusList);
        LOGGER.debug("unresolvedStatusCSV: " + unresolvedStatusCSV);
        String defectManageableReleaseIdsCsv = convertListToCSV(defectQueryVO.getDefectManageablePhaseIdList());
        // An empty or missing manageable phase list is sent as the single id "-1" rather than an
        // empty string, so the function always receives at least one value in this CSV.
        defectManageableReleaseIdsCsv = (defectManageableReleaseIdsCsv == null || defectManageableReleaseIdsCsv.trim().isEmpty())?"-1":defectManageableReleaseIdsCsv;
        LOGGER.debug(":@defectManageableReleaseIdsCsv : " + defectManageableReleaseIdsCsv);
        query.setParameter("unresolvedStatusCSV", unresolvedStatusCSV);
        query.setParameter("defectManageableReleaseIdsCsv",defectManageableReleaseIdsCsv);
        query.setParameter("isDefectAdmin",defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag",defectQueryVO.getUntaggedDefectsFlag());
        return query.list();
    }

	/**
	 * Joins the toString() of each element with commas and no spaces, e.g. [3, 7, 12] gives
	 * "3,7,12". A null list gives "", an empty list also gives "", and a null element throws
	 * NullPointerException.
	 */
	private static String convertListToCSV(List unresolvedStatusList) {
		String unresolvedStatusCSV = "";
        if (unresolvedStatusList != null) {
            StringBuilder sb = new StringBuilder();
            for (Object statusObj : unresolvedStatusList) {
                String status = statusObj.toString();
                // The comma is added only before the second and later elements, so the result
                // never starts or ends with a separator.
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(status);

            }
            unresolvedStatusCSV = sb.toString();
        }
		return unresolvedStatusCSV;
	}

    /**
     * @name : getOpenCountByPriority
     * @description: Get defect count for open status Priority wise
     * 
     */
    @SuppressWarnings("unchecked")
    public static Collection getOpenCountByPriority(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {
        // The phase, build and manageable-phase filters are written twice, once for the totcount
        // subquery on d2 and once for the outer join on d, and both copies must stay in step or
        // totcount will no longer match the sum of the grouped counts.
        StringBuffer queryStr = new StringBuffer();
        queryStr.append("select  priority.id as idvalue, priority.domain_value as \"Priority\",count(d.id) as \"Count\", ");
        queryStr.append("(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where d2.draft_flag='N' and d2.project_fk = :projectId ");
        queryStr.append("and status2.id in (:unresolvedStatusList) ");
        if (defectQueryVO.getReleaseId() != null) {
            // A release id of -1 selects defects with no found-in phase. When a phase id is given,
            // it takes precedence over the release id.
            if (defectQueryVO.getReleaseId().longValue() == -1) {
                queryStr.append("and d2.found_in_phase_fk is null ");
            } else if (defectQueryVO.getPhaseId() == null) {
                queryStr
                        .append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
            } else {
                queryStr.append("and d2.found_in_phase_fk = :phaseId ");
            }
        }
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d2.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d2.found_in_build_fk  = :buildId ");
            }
        }
        // When the manageable phase list is null or empty, the IN list is replaced by "is null",
        // because an empty IN list cannot be bound.
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr
                    .append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) or ");
        } else {
            queryStr.append(" and (d2.found_in_phase_fk is null or ");
        }
        queryStr
                .append("((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
        // The right outer join keeps every priority defined for the project, so priorities that
        // have no matching defects still appear in the result.
        queryStr.append(")as totcount,priority.color_code as colorcode, priority.delete_flag as delete_flag from  defect as d right outer join\t");
        queryStr
                .append("(select dv.* from domain_values dv join domain_values_category dc ");
        queryStr
                .append("on dv.category_fk = dc.id ");
        queryStr
                .append("where dc.domain_category_id = 'DEF_PRIORITY' and dv.project_fk=:projectId ) ");
        queryStr
                .append(" as priority on priority.id = d.priority_fk ");
        // The defect filters sit in the ON clause rather than in a WHERE clause, so defects that
        // fail them are dropped from the join without removing the priority row from the result.
        queryStr.append("and d.draft_flag='N' and d.project_fk = :projectId ");
        if (defectQueryVO.getReleaseId() != null) {
            if (defectQueryVO.getReleaseId().longValue() == -1) {
                queryStr.append("and d.found_in_phase_fk is null ");
            } else if (defectQueryVO.getPhaseId() == null) {
                queryStr
                        .append("and d.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
            } else {
                queryStr.append("and d.found_in_phase_fk = :phaseId ");
            }
        }
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d.found_in_build_fk  = :buildId ");
            }
        }
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr
                    .append("and (d.found_in_phase_fk in (:defectManageablePhaseIdList) or ");
        } else {
            queryStr.append(" and (d.found_in_phase_fk is null or ");
        }
        queryStr
                .append("((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk IS NULL)) ");
        // This inner join on status follows the right outer join and drops rows whose d.status_fk
        // is null, which includes priorities with no defects. Changing the join order or type
        // changes which priorities are listed.
        queryStr
                .append(" join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList) ");
        queryStr.append("GROUP BY ");
        queryStr
                .append("idvalue,priority.domain_value,colorcode,priority.delete_flag,priority.sequence order by priority.sequence");
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId", defectQueryVO.getProjectId());
        // The list is bound only in the same case in which :defectManageablePhaseIdList was
        // appended above; binding a name that the SQL does not contain makes Hibernate fail.
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            query.setParameterList("defectManageablePhaseIdList",
                    defectQueryVO.getDefectManageablePhaseIdList());
        }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        // This must be a non-empty collection, because it is expanded into an IN list. An empty or
        // null list fails at bind or execution time.
        query.setParameterList("unresolvedStatusList", defectQueryVO
                .getUnresolvedStatusList());
        query.setParameter("untaggedDefectsFlag", defectQueryVO
                .getUntaggedDefectsFlag());
        // :releaseId appears in the SQL only when releaseId is non-null, not -1, and phaseId is
        // null. When phaseId is also set, the SQL lacks :releaseId, so this binding and the query
        // text must be kept consistent.
        if (defectQueryVO.getReleaseId() != null
                && defectQueryVO.getReleaseId().longValue() != -1) {
            query.setParameter("releaseId", defectQueryVO.getReleaseId());
        }
        if (defectQueryVO.getPhaseId() != null) {
            query.setParameter("phaseId", defectQueryVO.getPhaseId());
        }
        // :buildId is bound under exactly the condition that appended it, which is a non-null id
        // other than -1.
        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
            query.setParameter("buildId", defectQueryVO.getBuildId());
        }
        return query.list();
    }

    /**
     * @name : getOpenCountBySeverity
     * @description: Get defect count of open status Severity wise
     *  
     */
    @SuppressWarnings("unchecked")
    public static Collection getOpenCountBySeverity(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {
         LOGGER.debug("Open: By Severity factory");
        StringBuffer queryStr = new StringBuffer();
        queryStr.append("select  severity.id as idvalue, severity.domain_value as \"Severity\", count(d.id) as \"Count\",");
        queryStr.append("(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where d2.draft_flag='N' and d2.project_fk = :projectId ");
        queryStr.append(" and status2.id in (:unresolvedStatusList) ");
        if (defectQueryVO.getReleaseId() != null) {
            if (defectQueryVO.getReleaseId().longValue() == -1) {
                queryStr.append("and d2.found_in_phase_fk is null ");
            } else if (defectQueryVO.getPhaseId() == null) {
                queryStr
                        .append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
            } else {
                queryStr.append("and d2.found_in_phase_fk = :phaseId ");
            }
        }
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d2.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d2.found_in_build_fk  = :buildId ");
            }
        }
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr
                    .append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        } else {
            queryStr.append("and (d2.found_in_phase_fk IS NULL ");
        }
        queryStr
                .append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
        queryStr.append(")as totcount,severity.color_code as colorcode, severity.delete_flag as delete_flag from  defect as d right outer join\t");
        queryStr
                .append("(select dv.* from domain_values dv join ");
        queryStr
                .append("domain_values_category dc on dv.category_fk = dc.id where dc.domain_category_id = 'DEF_SEVERITY' ");
        queryStr
                .append("and dv.project_fk=:projectId ) as severity on severity.id = d.severity_fk and d.draft_flag='N' and d.project_fk =:projectId ");      
        if (defectQueryVO.getReleaseId() != null) {
            if (defectQueryVO.getReleaseId().longValue() == -1) {
                queryStr.append("and d.found_in_phase_fk is null ");
            } else if (defectQueryVO.getPhaseId() == null) {
                queryStr
                        .append("and d.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
            } else {
                queryStr.append("and d.found_in_phase_fk = :phaseId ");
            }
        }
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d.found_in_build_fk  = :buildId ");
            }
        }
        queryStr
                .append(" join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList) ");
        // Unlike the priority query, the manageable-phase filter for the outer rows is placed in a
        // WHERE clause, which runs after the joins. AND binds tighter than OR, so the second
        // branch is ORed with the whole first condition.
        queryStr.append("where ");
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr.append("d.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        } else {
            queryStr.append("d.found_in_phase_fk IS NULL ");
        }
        // In this WHERE clause the OR branch is not enclosed in parentheses.
        queryStr
                .append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk is null)  ");        
        queryStr.append("GROUP BY ");
        queryStr
                .append("idvalue,severity.domain_value,colorcode,severity.delete_flag,severity.sequence order by severity.sequence");
         LOGGER.debug("severity queryStr : " + queryStr);
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId", defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList", defectQueryVO
                .getUnresolvedStatusList());
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            query.setParameterList("defectManageablePhaseIdList",
                    defectQueryVO.getDefectManageablePhaseIdList());
        }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag", defectQueryVO
                .getUntaggedDefectsFlag());
        if (defectQueryVO.getReleaseId() != null
                && defectQueryVO.getReleaseId().longValue() != -1) {
            query.setParameter("releaseId", defectQueryVO.getReleaseId());
        }
        if (defectQueryVO.getPhaseId() != null) {
            query.setParameter("phaseId", defectQueryVO.getPhaseId());
        }
        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
            query.setParameter("buildId", defectQueryVO.getBuildId());
        }
        return query.list();
    }

    /**
     * @name : getOpenCountByPhase
     * @description: Get defect count for open status phase wise
     *  
     */
    @SuppressWarnings("unchecked")
    public static Collection getOpenCountByPhase(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {
        StringBuffer queryStr = new StringBuffer();
        queryStr.append("select phase.id,coalesce(phase.name,'No Release'),count(d.id),(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where ");
        queryStr
                .append("d2.draft_flag='N' and d2.project_fk =:projectId ");
        queryStr.append(" and status2.id in (:unresolvedStatusList) ");
        // Here releaseId is always used when phaseId is null, and there is no -1 case, so
        // :releaseId must be bound in every call.
        if (defectQueryVO.getPhaseId() != null) {
            queryStr.append("and d2.found_in_phase_fk = :phaseId ");
        } else {
            queryStr
                    .append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
        }
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d2.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d2.found_in_build_fk  = :buildId ");
            }
        }      
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        } else {
            queryStr.append("and (d2.found_in_phase_fk IS NULL ");
        }
        queryStr
                .append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
        queryStr.append(" )as totcount from defect d ");
        // The phase list is limited to phases of releases in the project, and is narrowed to the
        // requested phase, or to the phase of the requested build when the build id is a real id.
        queryStr
                .append("right outer join (select phase.* from phase phase join release release on release.id = phase.release_fk where release.project_fk = :projectId ");
        if (defectQueryVO.getPhaseId() != null) {
            queryStr.append("and phase.id = :phaseId ");
        }
        if (defectQueryVO.getBuildId() != null
                && defectQueryVO.getBuildId().longValue() != -1) {
            // The scalar subquery expects exactly one row; if more than one build row has the
            // given id, the database raises an error.
            queryStr
                    .append("and phase.id = (select phase_fk from build where id = :buildId) ");
        }
        queryStr.append(")as phase ");
        queryStr
                .append("on phase.id = d.found_in_phase_fk and d.project_fk = :projectId and d.draft_flag = 'N' ");
        if (defectQueryVO.getPhaseId() != null) {
            queryStr.append("and d.found_in_phase_fk = :phaseId ");
        }       
        if (defectQueryVO.getBuildId() != null) {
            if (defectQueryVO.getBuildId().longValue() == -1) {
                queryStr.append("and d.found_in_build_fk  is null ");
            } else {
                queryStr.append("and d.found_in_build_fk  = :buildId ");
            }
        }    
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr
                    .append("and (d.found_in_phase_fk in (:defectManageablePhaseIdList) ");
        } else {
            queryStr.append("and (d.found_in_phase_fk IS NULL ");
        }
        queryStr
                .append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk IS NULL)) ");
        queryStr
                .append(" join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList) ");
        queryStr.append("group by phase.id, phase.name order by phase.id");
         LOGGER.debug("defect open by phase queryStr : " + queryStr);
         LOGGER.debug(" parameters " + defectQueryVO.getProjectId()
           + " status " + defectQueryVO.getUnresolvedStatusList()+ " releaseId is "+defectQueryVO.getReleaseId()+" defectQueryVO.getBuildId() "+defectQueryVO.getBuildId());
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId", defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            query.setParameterList("defectManageablePhaseIdList",defectQueryVO.getDefectManageablePhaseIdList());
        }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag", defectQueryVO .getUntaggedDefectsFlag());
        // This is bound unconditionally. When phaseId is set the SQL contains no :releaseId, and
        // the binding depends on the SQL having the name.
        query.setParameter("releaseId", defectQueryVO.getReleaseId());
        if (defectQueryVO.getPhaseId() != null) {
            query.setParameter("phaseId", defectQueryVO.getPhaseId());
        }
        if (defectQueryVO.getBuildId() != null && defectQueryVO.getBuildId().longValue() != -1) {
            query.setParameter("buildId", defectQueryVO.getBuildId());
        }
        return query.list();
    }

    /**
     * @name : getOpenCountByAllReleases
     * @description: Get defect count of open status to retrive defects across all the releases
     *  
     */
    @SuppressWarnings("unchecked")
    public static Collection getOpenCountByAllReleases(Session session,
            DefectQueryVO defectQueryVO) throws HibernateException, Exception {
        StringBuffer queryStr = new StringBuffer();
        queryStr.append("select release.id,coalesce(release.name,'No Release'),count(d.id),(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where ");
        queryStr
                .append("d2.draft_flag='N' and d2.project_fk =:projectId ");
        queryStr.append(" and status2.id in (:unresolvedStatusList) ");
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr
                    .append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) or ");
        } else {
            // "in (null)" never matches, so in this case the subquery counts only rows that
            // satisfy the admin/untagged branch.
            queryStr.append(" and (d2.found_in_phase_fk in (null) or ");
        }
        queryStr
                .append("((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
        queryStr.append(" )as totcount from defect d ");
        // The inner join on phase excludes defects with no found-in phase. The coalesce to 'No
        // Release' above therefore never applies, and with an empty manageable phase list the "IS
        // NULL" filter below leaves no rows.
        queryStr.append("join phase phase on d.found_in_phase_fk = phase.id ");
        queryStr
                .append("join domain_values status on status.id = d.status_fk ");
        queryStr
                .append("join release release on release.id = phase.release_fk ");
        queryStr
                .append("where d.draft_flag='N' and  d.project_fk = :projectId and status.id in (:unresolvedStatusList) ");
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            queryStr.append("and (d.found_in_phase_fk in (:defectManageablePhaseIdList))  ");
        } else {
            queryStr.append(" and (d.found_in_phase_fk IS NULL)  ");
        }
        // Rows are ordered by release name, not id, so releases with equal names group separately
        // but sort together.
        queryStr.append("group by release.id,release.name order by release.name   ");
         LOGGER.debug("defect open by all releases queryStr : " + queryStr);
         LOGGER.debug(" parameters " + defectQueryVO.getProjectId() + " status " + defectQueryVO.getUnresolvedStatusList());
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameter("projectId", defectQueryVO.getProjectId());
        query.setParameterList("unresolvedStatusList", defectQueryVO.getUnresolvedStatusList());
        if (defectQueryVO.getDefectManageablePhaseIdList() != null
                && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()) {
            query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
        }
        query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
        query.setParameter("untaggedDefectsFlag", defectQueryVO.getUntaggedDefectsFlag());
        return query.list();
    }

}
