package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query builders and result helpers for defect reports, such as open
 * counts, inflow/outflow series, linked defects, discussion counts and
 * baseline test case lookups.
 */
public abstract class DefectFactory {

	private static final StestLogger LOGGER;

	

	/**
	 * @param session
	 * @param defectQueryVO
	 *            Validated : No
	 * @return
	 * @throws hibernate exception
	 */

	public static Collection getOpenCountForNoOwner(Session session,
			DefectQueryVO defectQueryVO) throws HibernateException, Exception {
		


		StringBuffer queryStr = new StringBuffer();
		//Counts unresolved defects without an owner, along with the total unresolved count
		queryStr.append("select count(d.id),(select count(*) from defect d2 join domain_values status2 on status2.id = d2.status_fk where d2.draft_flag='N' and d2.project_fk = :projectId ");           
		queryStr.append("and status2.id in (:unresolvedStatusList) ");
		if(defectQueryVO.getReleaseId()!=null){
			// A releaseId of -1 selects defects with no found-in phase. Any other non-null release
			// narrows the results to the given phase when phaseId is set, or otherwise to all
			// phases of that release. When releaseId is null, no phase filter is applied.
			if(defectQueryVO.getReleaseId()==-1){
				queryStr.append("and d2.found_in_phase_fk  is null ");
			}else if(defectQueryVO.getPhaseId()==null){
				queryStr.append("and d2.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
			}else{
				queryStr.append("and d2.found_in_phase_fk = :phaseId ");
			}
		}

		if(defectQueryVO.getBuildId()!=null){
			if(defectQueryVO.getBuildId()==-1){
				queryStr.append("and d2.found_in_build_fk  is null ");
			}else{
				queryStr.append("and d2.found_in_build_fk  = :buildId ");
			}
		}

		// The subquery for the total repeats every filter from the outer query against d2. The two
		// must stay in step, or the total and the owner-less count will describe different defect
		// sets.
		if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			queryStr.append("and (d2.found_in_phase_fk in (:defectManageablePhaseIdList) ");
		else queryStr.append("and (d2.found_in_phase_fk IS NULL ");

		// The phase-visibility clause is left open with "(" and closed here. Undrafted defects
		// with no phase also pass when either boolean parameter is true, so admins and users with
		// the untagged flag see unphased defects even when the phase list has entries.
		queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d2.found_in_phase_fk IS NULL)) ");
		queryStr.append(") as totcount ");

		queryStr.append("from defect d ");

		queryStr.append(" join domain_values status on status.id = d.status_fk and status.id in (:unresolvedStatusList)");
		
		// This is where the count is restricted to defects with no current owner. The subquery
		// does not apply this restriction, so its total covers unresolved defects with or without
		// an owner.
		queryStr.append("where d.project_fk= :projectId and d.draft_flag='N'and d.current_owner_fk is null ");

		if(defectQueryVO.getReleaseId()!=null){
			if(defectQueryVO.getReleaseId()==-1){
				queryStr.append("and d.found_in_phase_fk is null ");
			}else if(defectQueryVO.getPhaseId()==null){
				queryStr.append("and d.found_in_phase_fk in (select id from phase where release_fk = :releaseId) ");
			}else{
				queryStr.append("and d.found_in_phase_fk = :phaseId ");
			}
		}

		if(defectQueryVO.getBuildId()!=null){
			if(defectQueryVO.getBuildId()==-1){
				queryStr.append("and d.found_in_build_fk is null ");
			}else{
				queryStr.append("and d.found_in_build_fk  = :buildId ");
			}
		}

		if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			queryStr.append("and (d.found_in_phase_fk in (:defectManageablePhaseIdList) ");
		else queryStr.append("and (d.found_in_phase_fk IS NULL ");

		queryStr.append("or ((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk IS NULL)) ");

		Query query = session.createSQLQuery(queryStr.toString());

		query.setParameter("projectId", defectQueryVO.getProjectId());         
		query.setParameterList("unresolvedStatusList",defectQueryVO.getUnresolvedStatusList());

		// The list is bound only when it is non-empty, matching the branch that emits the IN
		// clause. An empty list has no placeholder to bind to, and an empty IN list is not valid
		// SQL.
		if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			query.setParameterList("defectManageablePhaseIdList",defectQueryVO.getDefectManageablePhaseIdList());

		query.setParameter("isDefectAdmin", defectQueryVO.isDefectAdmin());
		query.setParameter("untaggedDefectsFlag", Boolean.valueOf(defectQueryVO.getUntaggedDefectsFlag()));
		
		//Release Id should not be passed as null
		if(defectQueryVO.getReleaseId()!=null && defectQueryVO.getReleaseId()!=-1){
			query.setParameter("releaseId", defectQueryVO.getReleaseId());
		}
		// phaseId is bound whenever it is non-null, even though :phaseId only appears in the SQL
		// when releaseId is neither null nor -1.
		if(defectQueryVO.getPhaseId()!=null){
			query.setParameter("phaseId", defectQueryVO.getPhaseId());
		}
		if(defectQueryVO.getBuildId()!=null && defectQueryVO.getBuildId()!=-1){
			query.setParameter("buildId", defectQueryVO.getBuildId());
		}
		Collection result = query.list();

		if(result!=null && !result.isEmpty()){
			Iterator itr = result.iterator();
			// Only the first row is read: the query has no group by, so it returns exactly one
			// aggregate row, and row[0] is the owner-less count while row[1] is the total from the
			// scalar subquery.
			Object[] row = (Object[])itr.next();//row has count as per above query
			// Both counts go through toString() so the result converts the same way whether the
			// driver returns the counts as Long, BigInteger or BigDecimal.
			Integer count = new Integer(row[0].toString());
			Integer totCount = new Integer(row[1].toString());
			Object[] newRow = new Object[4];
			newRow[0] = null;
			newRow[1] = "No Owner";
			newRow[2] = count;
			newRow[3] = totCount;
			// The raw row is removed and, only when the owner-less count is above zero, replaced
			// by a four-column row of the form (null id, "No Owner" label, count, total). With a
			// count of 0 the returned collection is empty, so the total is dropped as well.
			result.remove(row);//replace the old row 
			if(count>0)result.add(newRow);//with the new row
		}

		return result;
	}

	/**
	 * @param session
	 * @param defectQueryVO
	 *            (validated = No)
	 * @param userSettings
	 *            (validated = No)
	 * @return
	 * @throws HibernateException
	 */

	public static List getWeekwiseInflowOutflow(Session session,
			DefectQueryVO defectQueryVO, UserSettings userSettings)
	throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		String serverTimeZoneId = userSettings.getServerTimeZoneId();
		String userTimeZoneId = userSettings.getTimeZoneId();
		String userDateFormat = userSettings.getDateFormat();
		List unresolvedStatusList =defectQueryVO.getUnresolvedStatusList();
		// The unresolved status list is passed to the procedure as a single comma-separated string
		// rather than as a bound list.
		String unresolvedStatusCSV = convertListToCSV(unresolvedStatusList);
		LOGGER.debug("unresolvedStatusCSV: " + unresolvedStatusCSV);
		// The procedure returns a set of records, so the column names and types must be declared
		// in the AS clause. The date and the type columns are each selected twice, which gives
		// every row five columns.
		queryBuffer
		.append("select result.date1,result.date1,result.dummyDefectsType,result.dummyDefectsType,result.defectCount from proc_summary_report_defect_weekly_incident_bar_withOutClosed(:projectId, :userTimeZoneId, :serverTimeZoneId, :userDateFormat, :unresolvedStatusCSV, :releaseId, :buildId) "
				+ "as result(date1 character varying(100), dummyDefectsType character varying(20) , defectCount bigint);");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", defectQueryVO.getProjectId());
		query.setParameter("serverTimeZoneId", serverTimeZoneId);
		query.setParameter("userTimeZoneId", userTimeZoneId);
		query.setParameter("userDateFormat", userDateFormat);
		query.setParameter("unresolvedStatusCSV", unresolvedStatusCSV);
		
		if (defectQueryVO.getReleaseId() != null) {
			query.setParameter("releaseId", defectQueryVO.getReleaseId());
		} else {
			// -2 is passed when no release is selected. The stored procedure takes a release
			// argument in every call, so a value has to be supplied even when the filter is
			// unused.
			query.setParameter("releaseId", -2);	//Default Value
		}
		if (defectQueryVO.getBuildId() != null) {
			query.setParameter("buildId", defectQueryVO.getBuildId());
		} else {
			query.setParameter("buildId", -2);	//Default Value
		}
		return query.list();
	}

	/**
	 * @param session
	 * @param defectQueryVO
	 *            (validated = No)
	 * @param userSettings
	 *            (validated = No)
	 * @return
	 * @throws HibernateException
	 */

	public static List getDefectsRaisedFixedClosed(Session session,
			DefectQueryVO defectQueryVO, UserSettings userSettings)
	throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		String serverTimeZoneId = userSettings.getServerTimeZoneId();
		String userTimeZoneId = userSettings.getTimeZoneId();
		String userDateFormat = userSettings.getDateFormat();
		List unresolvedStatusList =defectQueryVO.getUnresolvedStatusList();
                String unresolvedStatusCSV = convertListToCSV(unresolvedStatusList);
		LOGGER.debug("unresolvedStatusCSV: " + unresolvedStatusCSV);
		queryBuffer
		.append("select result.date1,result.date1,result.dummyDefectsType,result.dummyDefectsType,result.defectCount from proc_summary_report_weekly_incident_graphs_with_fixed_bar(:projectId, :userTimeZoneId, :serverTimeZoneId, :userDateFormat, :unresolvedStatusCSV, :releaseId, :buildId) "
				+ "as result(date1 character varying(100), dummyDefectsType character varying(20) , defectCount bigint);");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", defectQueryVO.getProjectId());
		query.setParameter("serverTimeZoneId", serverTimeZoneId);
		query.setParameter("userTimeZoneId", userTimeZoneId);
		query.setParameter("userDateFormat", userDateFormat);
		query.setParameter("unresolvedStatusCSV", unresolvedStatusCSV);
		
		if (defectQueryVO.getReleaseId() != null) {
			query.setParameter("releaseId", defectQueryVO.getReleaseId());
		} else {
			query.setParameter("releaseId", -2);	//Default Value
		}
		if (defectQueryVO.getBuildId() != null) {
			query.setParameter("buildId", defectQueryVO.getBuildId());
		} else {
			query.setParameter("buildId", -2);	//Default Value
		}
		return query.list();
	}

	/**
	 * @param session
	 * @param defectQueryVO
	 *            (validated = No)
	 * @param userSettings
	 *            (validated = No)
	 * @return
	 * @throws HibernateException
	 */

	public static List getCumulativeInflowOutflow(Session session,
			DefectQueryVO defectQueryVO, UserSettings userSettings)
	throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();

		String serverTimeZoneId = userSettings.getServerTimeZoneId();
		String userTimeZoneId = userSettings.getTimeZoneId();
		String userDateFormat = userSettings.getDateFormat();

		// Unlike the weekly variants, the cumulative and day-wise procedures take no
		// unresolved-status argument. Their AS clauses use an unbounded character varying for the
		// date column.
		queryBuffer
		.append("select result.date1,result.date1,result.incidentRaisedType,result.incidentRaisedType,result.cumulativeRaisedDefects from proc_summary_report_defect_incident_cumulative_graphs(:projectId, :userTimeZoneId, :serverTimeZoneId, :userDateFormat, :releaseId, :buildId) "
				+ "as result(date1 character varying, incidentRaisedType character varying(20), cumulativeRaisedDefects bigint);");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", defectQueryVO.getProjectId());
		query.setParameter("serverTimeZoneId", serverTimeZoneId);
		query.setParameter("userTimeZoneId", userTimeZoneId);
		query.setParameter("userDateFormat", userDateFormat);
		

		

		if (defectQueryVO.getReleaseId() != null) {
			query.setParameter("releaseId", defectQueryVO.getReleaseId());
		} else {
			query.setParameter("releaseId", -2);	//Default Value
		}
		if (defectQueryVO.getBuildId() != null) {
			query.setParameter("buildId", defectQueryVO.getBuildId());
		} else {
			query.setParameter("buildId", -2);	//Default Value
		}
		return query.list();
	}

	/**
	 * @param session
	 * @param defectQueryVO
	 *            (validated = No)
	 * @param userSettings
	 *            (validated = No)
	 * @return
	 * @throws HibernateException
	 */

	public static List getDaywiseInflowOutflow(Session session,
			DefectQueryVO defectQueryVO, UserSettings userSettings)
	throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();

		String serverTimeZoneId = userSettings.getServerTimeZoneId();
		String userTimeZoneId = userSettings.getTimeZoneId();
		String userDateFormat = userSettings.getDateFormat();

		queryBuffer
		.append("select result.date1,result.date1,result.incidentRaisedType,result.incidentRaisedType,result.incidentFixed from proc_summary_report_defect_incident_graphs(:projectId, :userTimeZoneId, :serverTimeZoneId, :userDateFormat, :releaseId, :buildId) "
				+ "as result(date1 character varying, incidentRaisedType character varying(20), incidentFixed bigint);");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", defectQueryVO.getProjectId());
		query.setParameter("serverTimeZoneId", serverTimeZoneId);
		query.setParameter("userTimeZoneId", userTimeZoneId);
		query.setParameter("userDateFormat", userDateFormat);
		

		

		if (defectQueryVO.getReleaseId() != null) {
			query.setParameter("releaseId", defectQueryVO.getReleaseId());
		} else {
			query.setParameter("releaseId", -2);	//Default Value
		}
		if (defectQueryVO.getBuildId() != null) {
			query.setParameter("buildId", defectQueryVO.getBuildId());
		} else {
			query.setParameter("buildId", -2);	//Default Value
		}
		return query.list();
	}

	/**
	 * @param session
	 * @param defectQueryVO
	 *            (validated no)
	 * @return
	 * @throws HibernateException
	 */

	public static Collection getLinkedDefectsByDefId(Session session,
			DefectQueryVO defectQueryVO) throws HibernateException {




		LOGGER.debug(":@defectteanId : "+defectQueryVO.getTeamId()+" @defectId : "+defectQueryVO.getDefectId()+" :@userPk : "+defectQueryVO.getUserPK()+" :@yesFlag : "+"Y"+" :@defectManageablePhaseIdList : "+defectQueryVO.getDefectManageablePhaseIdList()+" :@isDefectAdmin : "+defectQueryVO.isDefectAdmin()+" :@untaggedDefectsFlag : "+defectQueryVO.getUntaggedDefectsFlag());

		StringBuffer queryStr = new StringBuffer();

		queryStr.append("select assocDefect.DEFECT_ID ");
		queryStr.append("\t   ,assocDefect.SUMMARY ");
		queryStr.append("\t   ,linkageType.DOMAIN_VALUE as type ");
		queryStr.append("\t   ,appUser.NAME ");
		queryStr.append("\t   ,appUser.USER_ID ");
		queryStr.append("\t   ,linkage.LINKED_ON ");
		queryStr.append("\t   ,assocDefect.DESCRIPTION ");
		queryStr.append("\t   ,linkage.COMMENTS ");
		queryStr.append("\t   ,priority.DOMAIN_VALUE as priority ");
		queryStr.append("\t   ,severity.DOMAIN_VALUE as sev ");
		queryStr.append("\t   ,status.DOMAIN_VALUE as status ");
		queryStr.append("\t   ,linkage.ID ");
		queryStr.append("\t   ,assocDefect.ID  as defId ");
		queryStr.append("from DEFECT d ");
		queryStr.append("\tjoin DEFECT_LINKAGE linkage on linkage.DEFECT_FK = d.ID ");
		queryStr.append("\t\tjoin DOMAIN_VALUES linkageType on linkageType.ID = linkage.TYPE_FK ");
		queryStr.append("\t\tjoin DEFECT assocDefect on linkage.ASSOCIATED_DEFECT_FK = assocDefect.ID ");
		queryStr.append("\t\t\tjoin DOMAIN_VALUES priority on priority.ID = assocDefect.PRIORITY_FK ");
		queryStr.append("\t\t\tjoin DOMAIN_VALUES severity on severity.ID = assocDefect.SEVERITY_FK ");
		queryStr.append("\t\t    join DOMAIN_VALUES status on status.ID = assocDefect.STATUS_FK ");
		queryStr.append("\t\tjoin APP_USER appUser on linkage.LINKED_BY_FK = appUser.id ");
		queryStr.append("where d.DEFECT_ID = :defId and d.project_fk = :projectId ");
		queryStr.append(" AND assocDefect.team_fk = :teamId "); 
		// Non-draft linked defects are shown by phase visibility. Drafts are shown only to the
		// user who created them, and the user's key is cast to bigint because it is bound as a
		// parameter.
		queryStr.append("and CASE WHEN assocDefect.draft_flag <> :yesFlag THEN ");
		if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
			queryStr.append("(assocDefect.found_in_phase_fk in (:defectManageablePhaseIdList) or ");
		}
		else{
			queryStr.append("(assocDefect.found_in_phase_fk IS NULL or ");
		}
		queryStr.append("((:isDefectAdmin or :untaggedDefectsFlag) and assocDefect.found_in_phase_fk IS NULL)) ");
		queryStr.append("ELSE assocDefect.created_by_fk = cast(:userPk as bigint) END ");


		//Union with the linkages where this defect is the associated one

		queryStr.append(" union ");

		queryStr.append("select d.DEFECT_ID ");
		queryStr.append("\t   ,d.SUMMARY ");
		queryStr.append("\t   ,linkageType.STATE_TYPE  as type ");
		queryStr.append("\t   ,appUser.NAME ");
		queryStr.append("\t   ,appUser.USER_ID ");
		queryStr.append("\t   ,linkage.LINKED_ON ");
		queryStr.append("\t   ,d.DESCRIPTION ");
		queryStr.append("\t   ,linkage.COMMENTS ");
		queryStr.append("\t   ,priority.DOMAIN_VALUE  as priority ");
		queryStr.append("\t   ,severity.DOMAIN_VALUE  as sev ");
		queryStr.append("\t   ,status.DOMAIN_VALUE as status ");
		queryStr.append("\t   ,linkage.ID ");
		queryStr.append("\t   ,d.ID  as defId ");
		queryStr.append("from DEFECT d ");
		queryStr.append("\tjoin DEFECT_LINKAGE linkage on linkage.DEFECT_FK = d.ID ");
		queryStr.append("\t\tjoin DOMAIN_VALUES linkageType on linkageType.ID = linkage.TYPE_FK ");
		queryStr.append("\t\tjoin DEFECT assocDefect on linkage.ASSOCIATED_DEFECT_FK = assocDefect.ID ");
		queryStr.append("\t\tjoin APP_USER appUser on linkage.LINKED_BY_FK = appUser.id ");
		queryStr.append("\t\tjoin DOMAIN_VALUES priority on priority.ID = d.PRIORITY_FK ");
		queryStr.append("\t\tjoin DOMAIN_VALUES severity on severity.ID = d.SEVERITY_FK ");
		queryStr.append("\t\tjoin DOMAIN_VALUES status on status.ID = d.STATUS_FK ");
		queryStr.append("where assocDefect.DEFECT_ID = :defId and assocDefect.project_fk = :projectId ");
		queryStr.append(" AND d.team_fk = :teamId "); 
		queryStr.append("and CASE WHEN d.draft_flag <> :yesFlag THEN ");
		if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
			queryStr.append("(d.found_in_phase_fk in (:defectManageablePhaseIdList) or ");
		}
		else{
			queryStr.append("(d.found_in_phase_fk IS NULL or ");
		}
		queryStr.append("((:isDefectAdmin or :untaggedDefectsFlag) and d.found_in_phase_fk IS NULL)) ");
		queryStr.append("ELSE d.created_by_fk = cast(:userPk as bigint) END ");
		// Sorting by position 6, which is LINKED_ON, puts the newest links first across both
		// halves of the union.
		queryStr.append("order by 6 desc ");

		

		Query query = session.createSQLQuery(queryStr.toString());
		query.setParameter("defId", defectQueryVO.getDefectId());
		query.setParameter("projectId", defectQueryVO.getProjectId());
		query.setParameter("userPk", defectQueryVO.getUserPK());
		query.setParameter("yesFlag", "Y");

		query.setParameter("isDefectAdmin",
				defectQueryVO.isDefectAdmin());
		query.setParameter("untaggedDefectsFlag",
				Boolean.valueOf(defectQueryVO.getUntaggedDefectsFlag()));
		query.setParameter("teamId", defectQueryVO.getTeamId());

		if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
			query
			.setParameterList("defectManageablePhaseIdList",
					defectQueryVO
					.getDefectManageablePhaseIdList());

		}
		

		return query.list();
	}

	/**
	 * @param session
	 * @param defectId
	 * @param projectId
	 * @return
	 */

	public static List getDiscussionCountForDefect(Session session,
			String defectId, Long projectId)  throws HibernateException{
		// Closed topics are left out. The rest are counted per topic type, and count(distinct)
		// keeps the join from counting a topic more than once.
		Query query = session
		.createQuery(
				"select dv.domainValue,count( distinct dt) "
				+ "from com.tcs.stest.collaboration.entity.wall.DiscussionTopic dt "

				+ "join dt.type dv " + "where dt.entityId = :defectId "
				+ "and dt.project.id = :projectId "
				+ "and dt.closeFlag <> 'Y' "
				+ "group by dv.domainValue");
		query.setParameter("defectId", defectId);
		query.setParameter("projectId", projectId);
		return query.list();

	}
	
	

	
	
	/**
	 * @param session
	 * @param projectId
	 * @param tverId
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */

	public static Collection getDefectsForExportBaselineTestCases(Session session,Long projectId, Long tverId )throws HibernateException, Exception {


		StringBuffer queryStr = null;

		queryStr = new StringBuffer("select d.defectId from com.tcs.stest.alm.entity.defect.Defect d  ");
		// Outer joins are written here, but the condition on tver.id drops any defect that has no
		// path to the test case version, so only linked defects are returned.
		queryStr.append("left outer join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution exec  ");
		queryStr.append("left outer join  exec.testRun trun  ");
		queryStr.append("left outer join trun.testCaseVersion tver  ");
		queryStr.append("where d.project.id = :projectId and d.draftFlag='N' and tver.id = :tverId order by d.lastUpdatedOn desc");



		Query query = session.createQuery(queryStr.toString());

		query.setParameter("projectId", projectId);
		query.setParameter("tverId", tverId);


		return query.list();
	}



	/**
	 * Returns the entry time of the pending workflow step for the defect.
     * @param session
     * @param defectId
     * @param projectId
     * @return
	 */

	public static Timestamp getDefectPendingStepEntryTime(Session session, String defectId, Long projectId) {

		// The project key is stored as text, so projectId is cast to varchar before the
		// comparison. uniqueResult gives null when there is no pending step, and it throws if more
		// than one pending row matches.
		Query query = session.createSQLQuery("select entry_time from workflow_transaction wt join business_key bkey on wt.business_key_fk = bkey.id and bkey.key1 = :defectId where wt.status = :status and bkey.key4 = cast(:projectId AS varchar)");
		query.setParameter("defectId", defectId);
		query.setParameter("projectId", projectId);
		query.setParameter("status", "P");
		return (Timestamp) query.uniqueResult();

	}

	/**
	 * @param session
	 * @param reqId
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */

	public static List getLinkedTestCaseIdCSV(Session session, String reqId,
			Long projectId) throws HibernateException, Exception {
		LOGGER.debug("inside getLinkedTestCaseIdCSV" + reqId);

		StringBuffer queryStr = null;

		queryStr = new StringBuffer("select tcase.id from com.tcs.stest.alm.entity.tcase.TestCase tcase  ");
		queryStr.append("left outer join tcase.reqTcaseMapping reqTcaseMap  ");
		queryStr.append("left outer join  reqTcaseMap.requirement req  ");
		// The condition on req turns the outer joins into inner ones, so only test cases mapped to
		// a requirement with this id in this project are returned, as ids rather than as CSV.
		queryStr.append("where req.reqId = :reqId and req.project.id = :projectId ");


		Query query = session.createQuery(queryStr.toString());

		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);


		LOGGER.debug("query is " +query );
		return query.list();
	}

	
}
