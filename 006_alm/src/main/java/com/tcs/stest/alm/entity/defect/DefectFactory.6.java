package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
* Static query helpers that look up, count, update and summarise defects through Hibernate sessions and raw SQL.
*/ 
public abstract class DefectFactory{
	private static final StestLogger LOGGER;
	
	/**
	 * This method queries the defect table based on the projectId, fixed in buildId and the other fields
	 * and returns a collection of Defects.
	 * @param session
	 * @param projectId
	 * @param statusId
	 * @param buildId
	 * @param queryVO
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */   
	public static Collection getFixedDefectsAddedToBuild(Session session, Long projectId, String statusId, Long buildId, ALMQueryVO queryVO) throws HibernateException, Exception{
		LOGGER.debug("added to build:-"+"projectId:"+projectId+" "+"statusId:"+statusId+" "+"buildId:"+buildId);
		// The custom-field join is restricted to the project through WITH, so fields from other
		// projects do not duplicate rows. A defect matches if it is fixed in the build and its
		// status is either statusId or any DEF_STATUS value of this project or the global ones.
		StringBuffer queryStr = new StringBuffer("select d from com.tcs.stest.alm.entity.defect.Defect d left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau left outer join d.lastUpdatedBy mau ");				
		queryStr.append(" left outer join d.status s left outer join d.priority p left outer join d.severity se  left outer join d.currentOwner co left outer join d.transactionStep ts left outer join fp.pathMap pm where d.project.id = :projectId ");
		queryStr.append(" and ((s.id = :statusId and fib.id = :buildId ) or ( fib.id = :buildId and s.id in (select dv.id from ");
		queryStr.append(" com.tcs.stest.base.entity.DomainValues dv join dv.category dc where dc.domainCategoryId = :defStatus  and (dv.project.id = :projectId ");
		queryStr.append("  or dv.project.id is null)))) ");
			
		Query query = null;
		LOGGER.debug("Query" +queryStr);
		
		try {
			query = getQuery(session, queryStr, queryVO, false, false, null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		
		query.setParameter("projectId", projectId);
		query.setParameter("buildId", buildId);
		// statusId arrives as a String and is parsed here. A non-numeric value throws
		// NumberFormatException.
		query.setParameter("statusId", new Long(statusId));
		query.setParameter("defStatus", "DEF_STATUS");
		
		LOGGER.debug(query.getQueryString());
		
		return query.list();
	}
	
	/**
	 * This method counts the defects based on the projectId, fixed in buildId and the other fields.
	 * @param session
	 * @param projectId
	 * @param statusId
	 * @param buildId
	 * @param queryVO
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */   
	public static Long getFixedDefectsCountsAddedToBuild(Session session, Long projectId, Long statusId, Long buildId, ALMQueryVO queryVO) throws HibernateException, Exception{
		LOGGER.debug("added to build:-"+"projectId:"+projectId+" "+"statusId:"+statusId+" "+"buildId:"+buildId);
		// The statement counts distinct defects, because the outer joins can return one defect on
		// several rows.
		StringBuffer queryStr = new StringBuffer("select count(distinct d) from com.tcs.stest.alm.entity.defect.Defect d left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau");				
		queryStr.append(" left outer join d.status s left outer join d.priority p left outer join d.severity se  left outer join d.currentOwner co left outer join fp.pathMap pm where d.project.id = :projectId ");
		queryStr.append(" and ((s.id = :statusId and fib.id = :buildId ) or ( fib.id = :buildId and s.id in (select dv.id from ");
		queryStr.append(" com.tcs.stest.base.entity.DomainValues dv join dv.category dc where dc.domainCategoryId = :defStatus  and (dv.project.id = :projectId ");
		queryStr.append("  or dv.project.id is null)))) ");
			
		Query query = null;
		LOGGER.debug("Query" +queryStr);
		
		try {
			query = getQuery(session, queryStr, queryVO, true, true, null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		
		query.setParameter("projectId", projectId);
		query.setParameter("buildId", buildId);
		query.setParameter("statusId", new Long(statusId.longValue()));
		query.setParameter("defStatus", "DEF_STATUS");
		
		// count always yields a single row, so uniqueResult is not null here.
		return new Long(query.uniqueResult().toString());
	}
	
	/**
	 * This method returns Defect Details
	 * @param session
	 * @param projectId
	 * @param key1
	 * @param key2
	 * @return collection of defects
	 */
	public static Collection getDefectForReviewDetails(Session session, Long entityTypeId, Long projectId, String key1, String key2) {
		StringBuffer queryStr  = new StringBuffer("from com.tcs.stest.alm.entity.defect.Defect d where d.project.id=:projectId");
		
		// Each non-null key adds one equality filter on the custom fields. With both keys null,
		// every defect of the project is returned.
		if(key1 != null || key2!=null){
			if(key1 != null)
				queryStr.append(" and d.customFields.key1 = :key1");
			if(key2 != null)
				queryStr.append(" and d.customFields.key2 = :key2");
		}
		
		LOGGER.debug("Formed Query " + queryStr.toString());
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("projectId", projectId);
		if(key1 != null)
			query.setParameter("key1", key1);
		if(key2 != null)
			query.setParameter("key2", key2);
		LOGGER.debug("Hibernate Query"+query.getQueryString());
		return query.list();
	}
	
	public static Collection getTestCasesDetailsForDefectVerificationTestSet(Session session, Long buildId, Long teamId, boolean isProjectTeam) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct tcv.id as version,tc.case_id ,dv.state_type,tcv.executable_flag,set2cm.test_case_base_line_fk as baseline from defect d ");
		queryBuffer.append("join defect2step_execution defStep on defStep.defect_fk = d.id ");
		queryBuffer.append("join step_execution se on se.id = defStep.step_execution_fk ");
		queryBuffer.append("join test_run testrun on testrun.id = se.test_run_fk ");
		queryBuffer.append("join set_to_case_map set2cm on set2cm.id = testrun.set_to_case_map_fk ");
		queryBuffer.append("join test_case_version tcv on tcv.id = set2cm.test_case_version_fk ");
		// The outer join keeps versions that have no status, so state_type may be null.
		queryBuffer.append("left outer join domain_values dv on dv.id=tcv.status_fk ");
		queryBuffer.append("join test_case tc on tc.id = tcv.test_case_fk ");
		// Deleted defects and test cases flagged 'Y' are excluded. Each row holds version,
		// case_id, state_type, executable_flag and baseline.
		queryBuffer.append("where d.fixed_in_build_fk = :buildId  and d.delete_flag IS NOT TRUE and tc.delete_flag <> :deleteFlag");
		// A team filter is applied only when the team is not the project team. teamId is then
		// ignored.
		if(!isProjectTeam){
			queryBuffer.append(" and d.team_fk = :teamId");
		}
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("buildId", buildId);
		if(!isProjectTeam){
			query.setParameter("teamId", teamId);
		}
		query.setParameter("deleteFlag", "Y");
		LOGGER.debug("query: " + query);
		LOGGER.debug("buildId" + buildId);
		LOGGER.debug("teamId" + teamId);
		return query.list();
	}
	
	public static Collection getTestCasesForDefectVerificationTestSet(Session session, Long buildId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct tcv.id as version,tc.case_id,set2cm.test_case_base_line_fk as baseline from defect d ");
		queryBuffer.append("join defect2step_execution defStep on defStep.defect_fk = d.id ");
		queryBuffer.append("join step_execution se on se.id = defStep.step_execution_fk ");
		queryBuffer.append("join test_run testrun on testrun.id = se.test_run_fk ");
		queryBuffer.append("join set_to_case_map set2cm on set2cm.id = testrun.set_to_case_map_fk ");
		queryBuffer.append("join test_case_version tcv on tcv.id = set2cm.test_case_version_fk ");
		// Unlike the detailed variant, this uses an inner join, so versions without a status are
		// dropped. Only versions with state type 'B' and executable flag 'Y' are kept.
		queryBuffer.append("join domain_values dv on dv.id=tcv.status_fk ");
		queryBuffer.append("join test_case tc on tc.id = tcv.test_case_fk ");
		queryBuffer.append("where d.fixed_in_build_fk = :buildId and dv.state_type = :baseline and tcv.executable_flag = :executableFlag and tc.delete_flag <> :deleteFlag ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("buildId", buildId);
		query.setParameter("baseline", "B");
		query.setParameter("executableFlag", "Y");
		query.setParameter("deleteFlag", "Y");
		LOGGER.debug("query: " + query);
		LOGGER.debug("buildId" + buildId);
		return query.list();
	}
	
	public static Long getCustomFieldsFkByDefectPK(Session session, Long defectPk) throws HibernateException{
		LOGGER.debug("cloneDefectPk" + defectPk);
		Query query = session.createSQLQuery("SELECT customfields_fk FROM defect WHERE id = :defectPk ");
		query.setParameter("defectPk", defectPk);
		Object result = query.uniqueResult();
		// A missing defect or a null customfields_fk both give null.
		if(result != null){
			return new Long(result.toString());
		}
		return null;
	}
	
	/**
	 * Returns the defect with the given defect id in the project.
	 * @param session
	 * @param defId
	 * @param projectId
	 * @return Defect
	 * @throws HibernateException
	 */
	public static Defect findByDefId(Session session, String defId, Long projectId) throws HibernateException{
		// The id match ignores case, unlike findByDefIdSimple and findCommentsByDefId, which
		// compare exactly.
		Query query = session.createQuery("select d from  com.tcs.stest.alm.entity.defect.Defect d join d.project p where lower(d.defectId) = lower(:defId)  and p.id = :projectId");
		query.setParameter("defId", defId);
		query.setParameter("projectId", projectId);
		
		// uniqueResult throws if more than one defect matches, for example ids that differ only in
		// case.
		return (Defect)query.uniqueResult();
	}
	
	/**
	 * Returns the defect with the given defect id in the project, also adds the team check if needed.
	 * @param session
	 * @param defId
	 * @param projectId
	 * @return Defect
	 * @throws HibernateException
	 */
	public static Defect findByDefIdAndTeamId(Session session, String defId, Long projectId, Long teamId, boolean isTeamTest, Long projectTeamId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select d from  com.tcs.stest.alm.entity.defect.Defect d join d.project p where lower(d.defectId) = lower(:defId)  and p.id = :projectId");
		// The team condition is added only for team tests. Its parameter must then be bound under
		// the same test.
		if(isTeamTest){
			queryBuffer.append("  and d.team.id = :teamId ");
		}
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("defId", defId);
		query.setParameter("projectId", projectId);
		if(isTeamTest){
			query.setParameter("teamId", teamId );
		}
		
		return (Defect)query.uniqueResult();
	}
	
	/**
	 * Loads a defect by primary key. A draft is returned only when the caller is its creator. The
	 * creator is matched by userPk if given, else by userId. If both are null, drafts are never
	 * returned.
	 */
	public static Defect findByPrimaryKey(Session session, Long defectPk, Long userPk, String userId, boolean skipDeleteCheck) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT d FROM com.tcs.stest.alm.entity.defect.Defect d JOIN d.createdBy cau ");
		queryBuffer.append("WHERE d.id = :defectPk ");
		
		// With skipDeleteCheck true, deleted defects can be returned as well.
		if (!skipDeleteCheck) {
			queryBuffer.append("AND d.deleteFlag IS NOT TRUE ");
		}
		
		queryBuffer.append("AND (d.draftFlag <> :yesFlag ");
		
		// userPk takes precedence over userId. The same choice must be repeated when binding, or a
		// named parameter is left unset.
		if (userPk != null) {
			queryBuffer.append("OR cau.id = :userPk ");
		} else if (userId != null) {
			queryBuffer.append("OR cau.userId = :userId ");
		}
		
		queryBuffer.append(")  ");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("defectPk", defectPk);
		query.setParameter("yesFlag","Y");
		
		if (userPk != null) {
			query.setParameter("userPk", userPk);
		} else if (userId != null) {
			query.setParameter("userId", userId);
		}
		
		return (Defect)query.uniqueResult();
	}    
	
	/**
	 * Returns the defect with the given defect id in the project; drafts are returned only to their creator.
	 * @param session
	 * @return Defect
	 * @throws HibernateException
	 */
	public static Defect findByDefId(Session session, String defectId, Long projectId, Long userPk, String userId, boolean skipDeleteCheck) throws HibernateException{
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT d FROM com.tcs.stest.alm.entity.defect.Defect d JOIN d.project p JOIN d.createdBy cau ");
		queryBuffer.append("WHERE lower(d.defectId) = lower(:defectId) AND p.id = :projectId ");
		
		if (!skipDeleteCheck) {
			queryBuffer.append("AND d.deleteFlag IS NOT TRUE ");
		}
		
		// Same draft rule as findByPrimaryKey, scoped to a project. The defect id is compared
		// case-insensitively.
		queryBuffer.append("AND (d.draftFlag <> :yesFlag ");
		
		if (userPk != null) {
			queryBuffer.append("OR cau.id = :userPk ");
		} else if (userId != null) {
			queryBuffer.append("OR cau.userId = :userId ");
		}
		
		queryBuffer.append(")  ");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("defectId", defectId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag","Y");
		
		if (userPk != null) {
			query.setParameter("userPk", userPk);
		} else if (userId != null) {
			query.setParameter("userId", userId);
		}
		return (Defect)query.uniqueResult();
	}
	
	public static Collection getFixedDefectsForInclusion(Session session, Long projectId, Long statusId, Long buildId) throws HibernateException, Exception{
		StringBuffer queryStr = new StringBuffer("select d from com.tcs.stest.alm.entity.defect.Defect d left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau");				
		queryStr.append(" left outer join d.status s left outer join d.priority p left outer join d.severity se left outer join d.currentOwner co where d.project.id =:projectId");
		// fib is compared directly with the build id, so only defects fixed in that build match.
		// Drafts are excluded.
		queryStr.append(" and s.id = :statusId and d.draftFlag='N' and fib =:buildId");
		
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("statusId", statusId);
		query.setParameter("buildId", buildId);
		LOGGER.debug(query.getQueryString());
		return query.list();
	}
	
	public static Object[] findByDefIdSimple(Session session, String defId, Long projectId) throws HibernateException{
		Query query = session.createQuery("select d.id, d.summary from com.tcs.stest.alm.entity.defect.Defect d where d.defectId = :defId and d.project.id = :projectId");
		query.setParameter("defId", defId);
		query.setParameter("projectId", projectId);
		
		return (Object[])query.uniqueResult();
	}
	
	public static String findCommentsByDefId(Session session, String defId, Long projectId) throws HibernateException{
		Query query = session.createQuery("select d.comments from com.tcs.stest.alm.entity.defect.Defect d where d.defectId = :defId and d.project.id = :projectId");
		query.setParameter("defId", defId);
		query.setParameter("projectId", projectId);
		
		return (String)query.uniqueResult();
	}
	
	/**
	 * Counts how often the defect is linked to the given step execution.
	 */
	public static Long findByIdAndExecId(Session session, Long id, Long stepExecId) throws HibernateException{
		// Counts how often the defect is linked to the given step execution. A result of 0 means
		// no link exists.
		Query query = session.createQuery("select count(d.id) from com.tcs.stest.alm.entity.defect.Defect d join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution s where d.id = :id and s.id= :stepExecId");
		query.setParameter("id", id);
		query.setParameter("stepExecId", stepExecId);
		
		return new Long(query.uniqueResult().toString());
	}
	
	/**
	 * Sets fixed_in_build_fk to buildId on every defect listed in the CSV, through one
	 * parameterised JDBC update. It always returns true. SQL errors propagate instead of giving
	 * false.
	 */
	public static Boolean updatedDefects(Session session, final Long buildId, final String defectCSV) throws SQLException{
		LOGGER.debug("updatedDefects");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(buildId);
		commonVO.setString1(defectCSV);
		Boolean updatedDef = (Boolean) session.doReturningWork(
				  new CustomReturningWork<Boolean>(commonVO) {
			
					public Boolean execute(Connection conn) throws SQLException {
						PreparedStatement ps = null;
						try {
							if(getGenericVO().getString1() != null)
								StestUtilities.convertToLong(getGenericVO().getString1());
							List<Long> ids = parseIdList(getGenericVO().getString1());
							String query = "update  defect set fixed_in_build_fk = ? where id in ("+idPlaceholders(ids.size())+")";
							ps= conn.prepareStatement(query);
							ps.setLong(1,getGenericVO().getLong1());
							for (int i = 0; i < ids.size(); i++) {
								// Index 1 holds the build id, so the ids take placeholders 2
								// onward. With ids [5, 7, 9], they bind to positions 2, 3 and 4.
								ps.setLong(i + 2, ids.get(i).longValue());
							}
							ps.executeUpdate();
						} finally {
							if (ps != null) {
								ps.close();
							}
						}
						return new Boolean(true);
					}
		});
		return updatedDef;
	}
	
	/**
	 * Clears fixed_in_build_fk on every defect listed in the CSV. A null or empty CSV updates
	 * nothing.
	 */
	public static Boolean removeDefects (Session session, final String defectsToAddCSV) throws SQLException{
		LOGGER.debug("removeDefects");
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(defectsToAddCSV);
		Boolean removeDef = (Boolean) session.doReturningWork(
				  new CustomReturningWork<Boolean>(commonVO) {
			
					public Boolean execute(Connection conn) throws SQLException {
						PreparedStatement ps = null;
						try {
							if(getGenericVO().getString1() != null)
								StestUtilities.convertToLong(getGenericVO().getString1());
							List<Long> ids = parseIdList(getGenericVO().getString1());
							String query = "update  defect set fixed_in_build_fk = null where id in ("+idPlaceholders(ids.size())+")";
							ps= conn.prepareStatement(query);
							for (int i = 0; i < ids.size(); i++) {
								// No build placeholder comes first in this statement, so the ids
								// start at index 1.
								ps.setLong(i + 1, ids.get(i).longValue());
							}
							ps.executeUpdate();
						} finally {
							if (ps != null) {
								ps.close();
							}
						}
						return new Boolean(true);
					}
		});
		return removeDef;
	}
	
	/**
	 * Parses a comma-separated id string into a list of Longs. A null string gives an empty list.
	 */
	private static List<Long> parseIdList(String csv) {
		List<Long> ids = new ArrayList<Long>();
		if (csv == null) {
			return ids;
		}
		// Empty tokens are skipped, so "5, 7,,9" gives [5, 7, 9]. A token that is not a number
		// throws NumberFormatException.
		for (String token : csv.split(",")) {
			String trimmed = token.trim();
			if (trimmed.length() > 0) {
				ids.add(Long.valueOf(Long.parseLong(trimmed)));
			}
		}
		return ids;
	}
	
	/**
	 * Builds the JDBC placeholder list for an IN clause. For example, 3 gives "?,?,?".
	 */
	private static String idPlaceholders(int count) {
		// An empty list gives "id in (null)", which matches no row. The update then runs as a
		// no-op instead of failing on the invalid "in ()".
		if (count == 0) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}

	/**
	 * Returns one row per defect status in the project. Each row holds the status's defect count,
	 * the total defect count under the same filters, the colour and the delete flag.
	 */
	public static Collection getStatusSummary(Session session,DefectQueryVO defectQueryVO) throws HibernateException, Exception{
		StringBuffer queryStr = new StringBuffer();
		queryStr.append("select status.id as idvalue, status.domain_value as \"Status\", count(d.id) ,");
		// The totcount subquery repeats the same release, build and phase filters as the outer
		// join, so it stays consistent with the per-status counts. A change to one block needs the
		// same change in the other.
		queryStr.append("(select count(*) from defect d2 where d2.draft_flag='N' and d2.project_fk = :projectId ");
		
		if(defectQueryVO.getReleaseId()!= null){
			// A release id of -1 selects defects with no found-in phase. A null release id applies
			// no release filter at all.
			if(defectQueryVO.getReleaseId().longValue() == -1L){//No Release
				queryStr.append("and d2.found_in_phase_fk is null ");
			}else{
				if(defectQueryVO.getPhaseId() == null){//All Cycles 
					queryStr.append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
				}else{//Specific Cycle
					queryStr.append("and d2.found_in_phase_fk = :phaseId ");
				}
			}
		}
		if(defectQueryVO.getBuildId()!= null){
			// A build id of -1 selects defects with no found-in build. A null build id applies no
			// build filter.
			if(defectQueryVO.getBuildId().longValue() == -1L){//No Build
				queryStr.append("and d2.found_in_build_fk  is null ");
			}else{//Specific Build
				queryStr.append("and d2.found_in_build_fk  = :buildId ");
			}
		}
		
		// With a non-empty manageable-phase list, defects in those phases are counted. With a null
		// or empty list, only defects without a phase are counted. The list is bound only in the
		// first case, because an empty IN list is not valid SQL.
		if(defectQueryVO.getDefectManageablePhaseIdList() !=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) or ");
		else
			queryStr.append(" and (d2.found_in_phase_fk is null or ");
		// Defects without a phase also pass when the user is a defect admin or the untagged flag
		// is set.
		queryStr.append("((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
		queryStr.append(")as totcount,status.color_code as colorcode, status.delete_flag as delete_flag ");
		// The right outer join keeps every status, so statuses with no matching defect still
		// appear with a count of 0. The defect filters must therefore stay in the ON clause.
		// Moving them into a WHERE would drop those empty statuses.
		queryStr.append("from defect as d right outer join (select dv.* from domain_values dv join domain_values_category dc ");
		queryStr.append("on dv.category_fk = dc.id where dc.domain_category_id = 'DEF_STATUS' and (dv.project_fk=:projectId or dv.project_fk");
		// Statuses with state_type 'S' are excluded. A null state_type is kept explicitly, because
		// "<> 'S'" alone would drop it.
		queryStr.append(" is null) and (dv.state_type<> 'S' or dv.state_type is null)) as status on status.id = d.status_fk and d.draft_flag='N'  and d.project_fk = :projectId ");
		
		if(defectQueryVO.getReleaseId()!= null){
			if(defectQueryVO.getReleaseId().longValue() == -1L){//No Release
				queryStr.append("and d.found_in_phase_fk is null ");
			}else{
				if(defectQueryVO.getPhaseId() == null){//All Cycles 
					queryStr.append("and d.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
				}else{//Specific Cycle
					queryStr.append("and d.found_in_phase_fk = :phaseId ");
				}
			}
		}
		if(defectQueryVO.getBuildId()!= null){
			if(defectQueryVO.getBuildId().longValue() == -1L){//No Build
				queryStr.append("and d.found_in_build_fk  is null ");
			}else{//Specific Build
				queryStr.append("and d.found_in_build_fk  = :buildId ");
			}
		}
		
		if(defectQueryVO.getDefectManageablePhaseIdList() !=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			queryStr.append("and (d.found_in_phase_fk in (:defectManageablePhaseIdList) or ");
		else
			queryStr.append(" and (d.found_in_phase_fk is null or ");
		queryStr.append("((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk IS NULL)) ");
		
		// The grouping includes status.sequence so that the result can be ordered by it.
		queryStr.append("GROUP BY  ");
		queryStr.append("idvalue,status.domain_value,colorcode,delete_flag,status.sequence order by  status.sequence");
			
		Query query = session.createSQLQuery(queryStr.toString());
		query.setParameter("projectId", defectQueryVO.getProjectId());
		if(defectQueryVO.getDefectManageablePhaseIdList() != null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
		query.setParameter("isDefectAdmin", Boolean.valueOf(defectQueryVO.isDefectAdmin()));
		query.setParameter("untaggedDefectsFlag", Boolean.valueOf(defectQueryVO.getUntaggedDefectsFlag()));
		
		// The release and build parameters are bound only when their ids are not -1. This matches
		// the text above, where -1 adds an "is null" test instead of a placeholder.
		if(defectQueryVO.getReleaseId()!= null && defectQueryVO.getReleaseId().longValue() != -1L)//All or Specific Release
			query.setParameter("releaseId", defectQueryVO.getReleaseId());
		if(defectQueryVO.getPhaseId()!= null)//All or Specific Cycle
			query.setParameter("phaseId", defectQueryVO.getPhaseId());
		if(defectQueryVO.getBuildId()!= null && defectQueryVO.getBuildId().longValue() != -1L)//All or Specific Build
			query.setParameter("buildId", defectQueryVO.getBuildId());
		
		return query.list();
	}
	
}
