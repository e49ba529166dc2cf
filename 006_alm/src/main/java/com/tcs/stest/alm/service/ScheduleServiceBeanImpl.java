/*
 * Manages test-execution schedules. It creates a schedule with one test run per selected test-set
 * mapping and dataset, and reconciles those runs when a schedule is edited. It also lists
 * schedules and their run progress, deletes schedules still in the scheduled state, and records
 * the status given to a schedule when it starts and after it executes. Every handler works inside
 * the Hibernate Session it receives and reaches entities through static factory lookups. Listing
 * handlers first pass the query through transformQuery, which rewrites UI filter and sort names to
 * SQL column aliases using the two static maps. Engine-specific settings are written into shared
 * TestRun columns on create and update and read back from the same columns when listing, so those
 * three methods must agree on that layout.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.RunTimeConfiguration;
import com.tcs.stest.alm.entity.tcase.RunTimeConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.texec.Schedule;
import com.tcs.stest.alm.entity.texec.ScheduleFactory;
import com.tcs.stest.alm.entity.texec.ScheduleImpl;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.alm.vo.rplan.TestCaseVO;
import com.tcs.stest.alm.vo.texec.ScheduleListVO;
import com.tcs.stest.alm.vo.texec.ScheduleVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.datetime.InvalidDateTimeInstantException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.alm.entity.rplan.Build;
import com.tcs.stest.deploy.entity.BuildFactory;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session bean with no instance fields. Within this class the only shared state is the two static
 * alias maps, which the static block fills once and the methods afterwards only read.
 */
public class ScheduleServiceBeanImpl extends ScheduleServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ScheduleServiceBeanImpl.class.getName());

	/**
	 * Filter and sort names that arrive in ALMQueryVO. They are the keys of the alias maps below,
	 * so a name sent by the caller must match one of these strings exactly to be translated to a
	 * column.
	 */
	public static final String SCHEDULE_FILTER_COL_SCHEDULE_ID = "scheduleId";
	public static final String SCHEDULE_FILTER_COL_CREATED_BY = "createdById";
	public static final String SCHEDULE_FILTER_COL_STATUS = "statusDomainValue";
	public static final String SCHEDULE_FILTER_COL_SCHEDULED_ON = "scheduledOn";
	public static final String SCHEDULE_FILTER_COL_AUTOMATION_ENGINE = "autoEngineDomainValue";
	public static final String SCHEDULE_FILTER_COL_RECURRENT_SCHEDULE = "repeatSchedule";
	public static final String SCHEDULE_FILTER_COL_SCHEDULE_TEST_STATUS = "scheduleTestStatus";
	public static final String SCHEDULE_FILTER_COL_SCHEDULE_TEST_CASE_ID = "caseId";
	public static final String SCHEDULE_FILTER_COL_SCHEDULE_TEST_CASE_NAME = "testName";
	public static final String SCHEDULE_FILTER_COL_SCHEDULE_TEST_RUN_START_TIME = "StartTime";
	public static final String SCHEDULE_FILTER_COL_SCHEDULE_TEST_RUN_END_TIME = "EndTime";
	public static final String SCHEDULE_FILTER_COL_SCHEDULE_TEST_RUN_ID = "RunId";

	/**
	 * Column aliases in table-alias.column form. The prefixes such as sch, tr, tc and tcv must
	 * match the aliases of the queries that consume the transformed ALMQueryVO.
	 */
	public static final String SCHEDULE_DB_COL_ALIAS_SCHEDULE_ID = "sch.schedule_id";
	public static final String SCHEDULE_DB_COL_ALIAS_CREATED_BY = "ap.user_id";
	public static final String SCHEDULE_DB_COL_ALIAS_STATUS = "dv.id";
	public static final String SCHEDULE_DB_COL_ALIAS_SCHEDULED_ON = "sch.scheduled_on";
	public static final String SCHEDULE_DB_COL_ALIAS_AUTOMATION_ENGINE = "autoTypeDV.id";
	public static final String SCHEDULE_DB_COL_ALIAS_RECURRENT_SCHEDULE = "sch.repeat_schedule";
	public static final String SCHEDULE_DB_COL_ALIAS_SCHEDULE_TEST_STATUS = "tr_sc_status.id";
	public static final String SCHEDULE_DB_COL_ALIAS_SCHEDULE_TEST_CASE_ID = "tc.case_id";
	public static final String SCHEDULE_DB_COL_ALIAS_SCHEDULE_TEST_CASE_NAME = "tcv.name";
	public static final String SCHEDULE_DB_COL_ALIAS_SCHEDULE_TEST_RUN_START_TIME = "tr.start_date ";
	public static final String SCHEDULE_DB_COL_ALIAS_SCHEDULE_TEST_RUN_END_TIME = "tr.end_date";
	public static final String SCHEDULE_DB_COL_ALIAS_SCHEDULE_TEST_RUN_ID = "tr.test_run_id";

	/**
	 * The filter map receives all twelve filter names. The sort map receives only the first six
	 * schedule-level names, so test-case and run columns can be filtered but have no sort alias in
	 * getTransformedSortBy.
	 */
	public static final Map SCHEDULE_TO_DB_COL_ALIAS_MAP = new HashMap();
	public static final Map SCHEDULE_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();

	/**
	 * Use static block to populate once per class loader and not at each
	 * instance creation.
	 */
	static {
		populateNameToDbColAliasMap();
		populateNameToDbSortColAliasMap();
	}

	/**
	 * Each put uses a distinct key. A repeated key would silently replace the earlier alias, so
	 * new filter names need their own constant.
	 */
	private static void populateNameToDbColAliasMap() {
		SCHEDULE_TO_DB_COL_ALIAS_MAP.put(SCHEDULE_FILTER_COL_SCHEDULE_ID,
				SCHEDULE_DB_COL_ALIAS_SCHEDULE_ID);
		SCHEDULE_TO_DB_COL_ALIAS_MAP.put(SCHEDULE_FILTER_COL_CREATED_BY,
				SCHEDULE_DB_COL_ALIAS_CREATED_BY);
		SCHEDULE_TO_DB_COL_ALIAS_MAP.put(SCHEDULE_FILTER_COL_STATUS,
				SCHEDULE_DB_COL_ALIAS_STATUS);
		SCHEDULE_TO_DB_COL_ALIAS_MAP.put(SCHEDULE_FILTER_COL_SCHEDULED_ON,
				SCHEDULE_DB_COL_ALIAS_SCHEDULED_ON);
		SCHEDULE_TO_DB_COL_ALIAS_MAP.put(
				SCHEDULE_FILTER_COL_AUTOMATION_ENGINE,
				SCHEDULE_DB_COL_ALIAS_AUTOMATION_ENGINE);
		SCHEDULE_TO_DB_COL_ALIAS_MAP.put(
				SCHEDULE_FILTER_COL_RECURRENT_SCHEDULE,
				SCHEDULE_DB_COL_ALIAS_RECURRENT_SCHEDULE);
		SCHEDULE_TO_DB_COL_ALIAS_MAP.put(
				SCHEDULE_FILTER_COL_SCHEDULE_TEST_STATUS,
				SCHEDULE_DB_COL_ALIAS_SCHEDULE_TEST_STATUS);
		SCHEDULE_TO_DB_COL_ALIAS_MAP.put(
				SCHEDULE_FILTER_COL_SCHEDULE_TEST_CASE_ID,
				SCHEDULE_DB_COL_ALIAS_SCHEDULE_TEST_CASE_ID);
		SCHEDULE_TO_DB_COL_ALIAS_MAP.put(
				SCHEDULE_FILTER_COL_SCHEDULE_TEST_CASE_NAME,
				SCHEDULE_DB_COL_ALIAS_SCHEDULE_TEST_CASE_NAME);
		SCHEDULE_TO_DB_COL_ALIAS_MAP.put(
				SCHEDULE_FILTER_COL_SCHEDULE_TEST_RUN_START_TIME,
				SCHEDULE_DB_COL_ALIAS_SCHEDULE_TEST_RUN_START_TIME);
		SCHEDULE_TO_DB_COL_ALIAS_MAP.put(
				SCHEDULE_FILTER_COL_SCHEDULE_TEST_RUN_END_TIME,
				SCHEDULE_DB_COL_ALIAS_SCHEDULE_TEST_RUN_END_TIME);
		SCHEDULE_TO_DB_COL_ALIAS_MAP.put(
				SCHEDULE_FILTER_COL_SCHEDULE_TEST_RUN_ID,
				SCHEDULE_DB_COL_ALIAS_SCHEDULE_TEST_RUN_ID);
	}

	/**
	 * Holds only the schedule-level columns: schedule id, creator, status, scheduled time, engine
	 * and repeat flag.
	 */
	private static void populateNameToDbSortColAliasMap() {
		SCHEDULE_TO_DB_SORT_COL_ALIAS_MAP.put(SCHEDULE_FILTER_COL_SCHEDULE_ID,
				SCHEDULE_DB_COL_ALIAS_SCHEDULE_ID);
		SCHEDULE_TO_DB_SORT_COL_ALIAS_MAP.put(SCHEDULE_FILTER_COL_CREATED_BY,
				SCHEDULE_DB_COL_ALIAS_CREATED_BY);
		SCHEDULE_TO_DB_SORT_COL_ALIAS_MAP.put(
				SCHEDULE_FILTER_COL_STATUS, SCHEDULE_DB_COL_ALIAS_STATUS);
		SCHEDULE_TO_DB_SORT_COL_ALIAS_MAP.put(
				SCHEDULE_FILTER_COL_SCHEDULED_ON,
				SCHEDULE_DB_COL_ALIAS_SCHEDULED_ON);
		SCHEDULE_TO_DB_SORT_COL_ALIAS_MAP.put(
				SCHEDULE_FILTER_COL_AUTOMATION_ENGINE,
				SCHEDULE_DB_COL_ALIAS_AUTOMATION_ENGINE);
		SCHEDULE_TO_DB_SORT_COL_ALIAS_MAP.put(
				SCHEDULE_FILTER_COL_RECURRENT_SCHEDULE,
				SCHEDULE_DB_COL_ALIAS_RECURRENT_SCHEDULE);
	}

	/**
	 * <p>
	 * Method to persist the {@link Schedule}.
	 * </p>
	 */
	public ALMStatusVO handleCreateSchedule(Session session, TenantVO tenantVO,
			Long createdBy, ScheduleVO scheduleVO) throws StestException {

		// Works in two passes over the comma-separated SetToCaseMap ids. The first pass checks
		// preconditions for every case and collects the failures. The second pass runs only when
		// none failed, and saves one Schedule plus its TestRuns. Code before the try block,
		// including Long.parseLong of the adapter id, throws its exceptions unwrapped. Inside the
		// try, StestException is rethrown as is and any other Throwable becomes a
		// StestSystemException. End instrumentation is reached only when nothing is thrown.
		StestLogger.startMethodInstrument(ScheduleServiceBeanImpl.class
				.getSimpleName(), "handleCreateSchedule");

		TestAdapterVO tVO = new TestAdapterVO();
		String adapterId = scheduleVO.getAdapter();
		tVO.setAdapterId(adapterId);

		TestAdapter testAdapter = null;
		// A null or empty adapter id means no adapter: testAdapter stays null and the schedule is
		// saved without one.
		if (adapterId != null && !"".equals(adapterId)) {
			// findByAdapterId returns a count, and zero is reported as ERR_ADAPTER_NOT_EXISTS_001
			// before the adapter entity is loaded.
			if (TestAdapterFactory.findByAdapterId(session,
					Long.valueOf(Long.parseLong(adapterId))).longValue() == 0) {
				throw new StestException(
						ALMApplicationProperties.ADAPTER_NOT_EXISTS,
						"ERR_ADAPTER_NOT_EXISTS_001");
			} else {
				testAdapter = TestAdapterFactory.findByPrimaryKey(session, Long
						.parseLong(adapterId));

				// Checking if there is another user having same test adapter
				// selected (already schedule/under execution)
				if (scheduleVO.isExecuteNow()
						&& testAdapter.getInUseFlag().equals("Y")) {
					ReqAndTestCaseServiceUtilities
							.throwStestException(
									ALMApplicationProperties.ADAPTER_CONCURRENT_EXECUTION_IN_PROGRESS,
									"ERR_ADAPTER_BUSY_001");
				}

				String testAdapterIP = testAdapter.getIp();
				tVO.setAdapterIp(testAdapterIP);
			}
		}

		// The engine's domain id string, such as AUTO-TYPE-QTP, selects every engine branch below.
		// Only its resolved numeric id is stored on the schedule, and getAutomationEngine must not
		// return null.
		String automationType = scheduleVO.getAutomationEngine().getDomainId();
		LOGGER.debug("##automationType##" + automationType);
		DomainValues automationEngine = new DomainValuesImpl();
		automationEngine.setId(DomainValuesFactory.getIdByDomainId(session,
				automationType));

		Long projectId = scheduleVO.getProjectId();
		ALMStatusVO statusVO = new ALMStatusVO();

		try {

			/* Start: for Pre-Condition Checking */
			String preConditionsErrorMsg = "";
			boolean hasPreConditionErrors = false;

			// A null or empty CSV aborts with IllegalStateException, which the outer catch wraps
			// into StestSystemException. The empty test comes first and returns false on null, so
			// the null case still reaches the second test.
			if ("".equalsIgnoreCase(scheduleVO.getTestCaseMapIds())
					|| scheduleVO.getTestCaseMapIds() == null) {
				throw new IllegalStateException("setToCaseMapList is empty ");
			}

			// Each element is parsed later with new Long, so ids must be plain digits. For "31,
			// 32" the second element " 32" fails parsing, and the failure is wrapped as a system
			// error.
			String[] testCaseMapIdList = scheduleVO.getTestCaseMapIds().split(
					",");
			TestExecutionServiceBeanImpl testExecutionServiceBeanImpl = new TestExecutionServiceBeanImpl();

			// For Getting Pre-Conditions
			List preconditionList = null;

			// To track the list of TCs for which precondition check has been
			// performed
			List validTcasesIdList = new ArrayList();

			int errorCount = 0;

			// First pass. Only two error codes count as precondition failures. Any other
			// StestException from the check is also caught here and only logged; that case is
			// neither counted nor added to validTcasesIdList.
			for (int i = 0; i < testCaseMapIdList.length; i++) {
				LOGGER.debug("testCaseMapIds: " + testCaseMapIdList[i]);

				SetToCaseMap map = SetToCaseMapFactory.findByPrimaryKey(
						session, new Long(testCaseMapIdList[i]));

				// A count of zero or less means the id has no SetToCaseMap row.
				// SET_TO_CASE_MAP_NOT_LINKED is reported through throwStestException outside the
				// inner try, so whatever it throws is not collected as a precondition failure.
				Long tempSetToCaseMapCount = SetToCaseMapFactory
						.findBySetToCaseMapId(session, new Long(
								testCaseMapIdList[i]));
				LOGGER.debug("tempSetToCaseMapCount: "
						+ tempSetToCaseMapCount);
				
				if(tempSetToCaseMapCount <= 0){
					String msg = ALMApplicationProperties.SET_TO_CASE_MAP_NOT_LINKED;
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "SET_TO_CASE_MAP_NOT_LINKED");
				}
				
				
				LOGGER.debug("map name:" + map.getTestCaseVersion().getName());
				// The precondition check needs the test set primary key and the test case's case
				// id, not the mapping id itself.
				Long testSetPk = map.getTestset().getId();
				String testCase_caseId = map.getTestCaseVersion()
						.getTestCase().getCaseId();

				try {
					// Precondition failures of one test case are collected
					// instead of aborting the whole batch.

					LOGGER.debug("Pre-Condition Checking Start");

					// validTcasesIdList holds the cases that already passed earlier in this batch.
					// The current case is appended only when both calls return without throwing.
					preconditionList = testExecutionServiceBeanImpl
							.checkIfTestMeetsPreConditionsForExecution(session,
									testCase_caseId, testSetPk, true, projectId);

					testExecutionServiceBeanImpl
							.validatePreconditionsBeforeRun(preconditionList,
									validTcasesIdList, testCase_caseId);

					// If I reach this line, then the precondition validation is
					// successful
					validTcasesIdList.add(testCase_caseId);
				} catch (StestException ste) {
					LOGGER
							.debug("Pre-Condition Checking: Error Thrown: "
									+ ste.getMessage());

					if (ste
							.getErrorCode()
							.equalsIgnoreCase(
									"ERROR_TEST_RUN_PRECONDITION_MISSING_ERROR_CODE")
							|| ste
									.getErrorCode()
									.equalsIgnoreCase(
											"ERROR_TEST_RUN_PRECONDITION_NOT_MET_ERROR_CODE")) {
						// Builds a numbered message. With two failures it becomes "1. " plus the
						// first message, then MAP_TESTS_NEWLINE, then "2. " plus the second; the
						// separator is added only once the message is non-blank.
						hasPreConditionErrors = true;
						errorCount++;
						LOGGER
								.debug(errorCount
										+ ". Pre-Condition Checking: hasPreConditionErrors: "
										+ hasPreConditionErrors);
						preConditionsErrorMsg += (!""
								.equals(preConditionsErrorMsg.trim())) ? ALMApplicationProperties.MAP_TESTS_NEWLINE
								: "";
						preConditionsErrorMsg += errorCount + "." + " "
								+ ste.getMessage();
					}

				}
			}

			// If we have reached here then we have completed performing the
			// Pre-condition check for all selected test cases.
			statusVO.setSuccessful(false);
			// The status starts unsuccessful and carries the collected messages. It is switched to
			// successful only in the second pass, after a mapping whose id appears in
			// MapIdsVerIdsMap is processed. With any precondition error nothing is saved and this
			// status is returned.
			LOGGER.debug("preConditionsErrorMsg: " + preConditionsErrorMsg);
			statusVO.setMessage(preConditionsErrorMsg);

			/* End: for Pre-Condition Checking */

			if (!hasPreConditionErrors) {

				// Second pass. createdBy is loaded as a full AppUser for the schedule and run
				// audit fields, while testedBy below is a new AppUserImpl carrying only the id.
				AppUser user = AppUserFactory
						.findByPrimaryKey(session, createdBy);

				Schedule schedule = new ScheduleImpl();
				schedule.setCreatedBy(user);
				if (testAdapter != null) {
					schedule.setTestAdapter(testAdapter);
				}
				schedule.setCreatedOn(new Timestamp(new Date().getTime()));
				schedule.setLastUpdatedBy(user);
				schedule.setLastUpdatedOn(new Timestamp(new Date().getTime()));

				// Requests from the deploy module run at the current time and ignore the requested
				// scheduledOn. All other requests use the time in the VO.
				if (scheduleVO.isFromDeployModule()) {
					schedule.setScheduledOn(new Timestamp(new Date().getTime()));
				} else {
					schedule.setScheduledOn(scheduleVO.getScheduledOn());
				}

				// The readable schedule id comes from a per-project database sequence; see
				// generateScheduleId.
				schedule.setScheduleId(generateScheduleId(session, projectId));
				DomainValues statusSch = new DomainValuesImpl();
				statusSch
						.setId(DomainValuesFactory
								.getIdByDomainId(
										session,
										"TEXEC_SCHEDULE_STATUS_SCHEDULED"));
				schedule.setStatus(statusSch);
				schedule.setAutomationEngine(automationEngine);
				schedule.setRepeatSchedule(scheduleVO.isRepeatSchedule());

				// The schedule is saved before any run, so every TestRun saved below can reference
				// it through setSchedule.
				session.save(schedule);
				LOGGER.debug("schedule created..." + schedule.getId());

				// These lookups are shared by every run of the request: execution type
				// TCASE_TYPE_AUTO, run status TRUN_STATUS_INCOMPLETE and schedule status
				// SCHEDULED-TEST-RUN-NOT-STARTED.
				DomainValues eType = new DomainValuesImpl();
				eType.setId(DomainValuesFactory.getIdByDomainId(session,
						"TCASE_TYPE_AUTO"));

				AppUser testedBy = new AppUserImpl();
				testedBy.setId(createdBy);

				// Capture type is optional. Without a capture id the dataset branch leaves the
				// run's capture type unset, and the no-dataset branch sets it to null.
				DomainValues captureDomainValue = null;
				if (scheduleVO.getCapture() != null) {
					Long domainValuesId = scheduleVO.getCapture();
					captureDomainValue = DomainValuesFactory
							.findByPrimaryKey(session, domainValuesId);
				}

				DomainValues status = new DomainValuesImpl();
				status.setId(DomainValuesFactory.getIdByDomainId(session,
						"TRUN_STATUS_INCOMPLETE"));

				DomainValues scheduledStatus = DomainValuesFactory
						.findByDomainId(session,
								"SCHEDULED-TEST-RUN-NOT-STARTED");

				// Without an iteration map the schedule row is still saved. No runs are created,
				// and the returned status stays unsuccessful with an empty message.
				if (scheduleVO.getIterationMap() != null) {

					Map testMap = scheduleVO.getIterationMap();
					TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
					String activityType = "TE_ACT_SCHEDULE_BATCH";
					// The batch activity is logged once per schedule, with the number of selected
					// mapping ids as text. It is not logged for deploy-module requests.
					if (!scheduleVO.isFromDeployModule()) {
						
						testExecService.collaborationLogForTestExecution(
								session, activityType, null, null, null, user
										.getUserId(), projectId, scheduleVO
										.getScheduledOn(), Integer
										.toString(testCaseMapIdList.length));
					}
					
					
					// Engine-specific input maps, all keyed by test case version id as a string.
					// QTP, SOAPUI and JUNIT take runtime extension and configuration, and QTP also
					// takes iterations. Any id containing AUTO-TYPE-RAFT- takes iterations through
					// the QTP getter, plus exit-on-failure, runtime extension and configuration.
					// RFT takes run arguments and datapool. GENERIC-AUTO-TYPE prefixes take
					// configuration and runtime extension. Other engines take none of these maps.
					Map qtpIterationMap = null;
					Map raftIterationsMap = null;
					Map raftExitOnFailureMap = null;
					Map rftRunArgumentsMap = null;
					Map rftDatapoolMap = null;
					Map runTimeExtensionMap = null;
					Map testConfigMap = null;
					if ("AUTO-TYPE-QTP".equalsIgnoreCase(automationType)
							|| "AUTO-TYPE-SOAPUI"
									.equalsIgnoreCase(automationType)
							|| "AUTO-TYPE-JUNIT".equalsIgnoreCase(automationType)) {
						runTimeExtensionMap = scheduleVO.getRunTimeExtensionMap();
						testConfigMap = (HashMap) scheduleVO.getTestConfigMap();
						if ("AUTO-TYPE-QTP".equalsIgnoreCase(automationType)) {
							qtpIterationMap = (HashMap) scheduleVO
									.getQtpIterationsMap();
						}
					} else if (automationType != null
							&& automationType.indexOf("AUTO-TYPE-RAFT-") != -1) {
						raftIterationsMap = (HashMap) scheduleVO
								.getQtpIterationsMap();
						raftExitOnFailureMap = (HashMap) scheduleVO
								.getRaftExitOnFailureMap();
						runTimeExtensionMap = (HashMap) scheduleVO.getRunTimeExtensionMap();
						testConfigMap = (HashMap) scheduleVO
								.getTestConfigMap();

					} else if ("AUTO-TYPE-RFT".equalsIgnoreCase(automationType)) {
						rftRunArgumentsMap = (HashMap) scheduleVO
								.getRftRunArgsMap();
						rftDatapoolMap = (HashMap) scheduleVO.getRftDatapoolMap();
					} else if (automationType != null
							&& automationType.startsWith("GENERIC-AUTO-TYPE")) {
						if (scheduleVO.getTestConfigMap() != null) {
							testConfigMap = (HashMap) scheduleVO
									.getTestConfigMap();
						}
						if (scheduleVO.getRunTimeExtensionMap() != null) {
							runTimeExtensionMap = (HashMap) scheduleVO.getRunTimeExtensionMap();
						}

					}

					// Second loop over the same mapping ids. Each mapping id is turned into a
					// version id through MapIdsVerIdsMap, keyed by the mapping id as a string, and
					// a mapping missing there gets no runs. Example: MapIdsVerIdsMap {"31":"507"}
					// with iteration map {"507":"3,4"} gives two runs for mapping 31, with
					// datasets 3 and 4.
					for (int j = 0; j < testCaseMapIdList.length; j++) {
						SetToCaseMap map = SetToCaseMapFactory
								.findByPrimaryKey(session, new Long(
										testCaseMapIdList[j]));
						LOGGER.debug("map name:"
								+ map.getTestCaseVersion().getName());
						// An empty MapIdsVerIdsMap aborts the request with IllegalStateException,
						// which the outer catch wraps as a system error.
						if (scheduleVO.getMapIdsVerIdsMap().isEmpty()
								|| scheduleVO.getMapIdsVerIdsMap() == null) {
							throw new IllegalStateException(
									"MapIdsVerIdsMap is empty ");
						}
						scheduleVO.getMapIdsVerIdsMap().keySet();
						// getting Test Case Version Id from Map using keys
						Object value = scheduleVO.getMapIdsVerIdsMap().get(
								map.getId() + "");
						if (value != null) {
							TestCaseVersion testCaseVersion = TestCaseVersionFactory
									.findByPrimaryKey(session, new Long(value
											.toString()));
							testCaseVersion.getTestCase().getCaseId();

							// The iteration map itself maps a version id to a comma-separated list
							// of dataset ids.
							Map dataSetIdMap = (HashMap) testMap;
							String qtpIterationCSV = null;
							
							String exitOnFailureStr = null;
							String raftIteration = null;

							Long testConfig = null;
							
							String rftRunArgs = null;
							String rftDatapool = null;
							
							Long runTimeExtensionId = null;

							// Every per-case value is read by version id. A missing entry leaves
							// the variable null, so the run keeps that column empty or falls back
							// to the request-wide value.
							if (qtpIterationMap != null
									&& qtpIterationMap.size() != 0
									&& qtpIterationMap.get(value.toString()) != null) {
								qtpIterationCSV = (String) qtpIterationMap
										.get(value.toString());
							}
							if (runTimeExtensionMap != null
									&& !runTimeExtensionMap.isEmpty()
									&& runTimeExtensionMap.get(value.toString()) != null
									&& !"".equalsIgnoreCase(runTimeExtensionMap
											.get(value.toString()).toString())) {
								// Runtime extension and configuration entries are numeric ids held
								// as text. Empty strings are filtered out before new Long parses
								// them.
								runTimeExtensionId = new Long(runTimeExtensionMap
										.get(value.toString()).toString());
							}
							if (raftIterationsMap != null
									&& !raftIterationsMap.isEmpty()
									&& raftIterationsMap.get(value.toString()) != null) {
								raftIteration = (String) raftIterationsMap.get(value
										.toString());
							}

							if (raftExitOnFailureMap != null
									&& raftExitOnFailureMap.size() != 0
									&& raftExitOnFailureMap.get(value.toString()) != null) {
								// The entry's text is parsed with Boolean semantics, so only
								// "true" in any case gives Y; "yes" or "1" give N. The Y/N text is
								// stored in targetAppUrl and read back by handleGetAllSchedules.
								Boolean exitOnFailure = new Boolean(raftExitOnFailureMap
										.get(value.toString()).toString());
								exitOnFailureStr = (exitOnFailure.booleanValue()) ? "Y"
										: "N";
							}
							
							if (testConfigMap != null && !testConfigMap.isEmpty()
									&& testConfigMap.get(value.toString()) != null
									&& !"".equalsIgnoreCase(testConfigMap
											.get(value.toString()).toString())) {
								testConfig = new Long(testConfigMap
										.get(value.toString()).toString());
							}

							// Run arguments and datapool for RFT automation
							if (rftRunArgumentsMap != null
									&& !rftRunArgumentsMap.isEmpty()
									&& rftRunArgumentsMap.get(value.toString()) != null) {
								rftRunArgs = (String) rftRunArgumentsMap.get(value
										.toString());
							}

							if (rftDatapoolMap != null
									&& !rftDatapoolMap.isEmpty()
									&& rftDatapoolMap.get(value.toString()) != null) {
								rftDatapool = rftDatapoolMap.get(value.toString())
										.toString();
							}

							// A non-empty dataset CSV makes one run per dataset id. A missing or
							// empty entry goes to the no-dataset branch, which makes exactly one
							// run.
							if (dataSetIdMap
									.get(testCaseVersion.getId() + "") != null
									&& !"".equalsIgnoreCase(dataSetIdMap.get(
											testCaseVersion.getId() + "")
											.toString())) {
								LOGGER
										.debug("dataSetIdMap.get(testCaseVersion.getId :"
												+ dataSetIdMap.get(
														testCaseVersion.getId()
																+ "").toString());

								String[] datasetList = dataSetIdMap.get(
										testCaseVersion.getId() + "").toString()
										.split(",");

								if (datasetList != null
										&& datasetList.length != 0) {

								// Runs of one mapping differ only in their dataset. They share the
								// schedule, the mapping, the lookup values and the engine
								// settings.
								for (int k = 0; k < datasetList.length; k++) {
									TestRun run = new TestRunImpl();
									run.setSetToCaseMap(map);
									run.setCreatedBy(user);
									run.setCreatedOn(new Timestamp(new Date()
											.getTime()));
									run.setLastModifiedBy(user);
									run.setLastUpdatedOn(new Timestamp(
											new Date().getTime()));
									run.setExecutionType(eType);
									run
											.setStartDate(new Timestamp(
													new Date().getTime()));
									run.setStatus(status);
									run.setScheduleStatus(scheduledStatus);
									run.setTestedBy(testedBy);

									TestRunFactory
											.getCountTestRunsByMapId(session,
													map.getId(), null);
									// The display run id stays null when a run is scheduled.
									// handleGetInprogressScheduleDetails shows an empty string for
									// such runs.
									run.setTestRunId(null);

									// The request-wide runtime extension is applied first. For
									// QTP, SOAPUI, JUNIT, RAFT and generic engines, a per-case
									// extension found above replaces it.
									if (scheduleVO.getRuntimeExtensionId() != null) {
										RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory
												.findByPrimaryKey(
														session,
														scheduleVO
																.getRuntimeExtensionId());
										run
												.setRunTimeConfiguration(runtimeconfiguration);
									}

									// Columns are reused per engine. QTP keeps its iteration CSV
									// in browser. RAFT keeps its iteration text in browser and the
									// Y/N exit flag in targetAppUrl. Engines with no branch here,
									// Selenium and RFT included, keep the requested browser and
									// target URL. Job id carries the VO's distribution
									// configuration CSV for QTP, SOAPUI, JUNIT and RAFT.
									if ("AUTO-TYPE-QTP"
											.equalsIgnoreCase(automationType)
											|| "AUTO-TYPE-SOAPUI"
													.equalsIgnoreCase(automationType)
											|| "AUTO-TYPE-JUNIT"
													.equalsIgnoreCase(automationType)) {

										if (runTimeExtensionId != null) {
											RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory
													.findByPrimaryKey(
															session,
															runTimeExtensionId);
											run
													.setRunTimeConfiguration(runtimeconfiguration);
										}
										run
												.setJobId(scheduleVO
														.getDistConfigVerIdCsv());
										if (testConfig != null) {
											TestConfigurationVersion testConfigVersion = TestConfigurationVersionFactory
													.findByPrimaryKey(session,
															testConfig);
											run
													.setTestConfigurationVersion(testConfigVersion);
										}

										if ("AUTO-TYPE-QTP"
												.equalsIgnoreCase(automationType)) {
											run
													.setBrowser(qtpIterationCSV);
										}
									} else if (automationType != null
											&& automationType
													.indexOf("AUTO-TYPE-RAFT-") != -1) {
										run.setBrowser(raftIteration);
										run.setTargetAppUrl(exitOnFailureStr);
										if (runTimeExtensionId != null) {
											RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory
													.findByPrimaryKey(
															session,
															runTimeExtensionId);
											run
													.setRunTimeConfiguration(runtimeconfiguration);
										}
										if (testConfig != null) {
											TestConfigurationVersion testConfigVersion = TestConfigurationVersionFactory
													.findByPrimaryKey(session,
															testConfig);
											run
													.setTestConfigurationVersion(testConfigVersion);
										}
										run
												.setJobId(scheduleVO
														.getDistConfigVerIdCsv());

									} else if (automationType != null
											&& automationType
													.startsWith("GENERIC-AUTO-TYPE")) {
										LOGGER.debug("testConfig in genric : in schedule service "+testConfig);
										LOGGER.debug("runTimeExtensionId in genric : in schedule service "+runTimeExtensionId);
										if (testConfig != null) {
											LOGGER.debug("Inside testConfig not null in schedule service "+testConfig);
											TestConfigurationVersion testConfigVersion = TestConfigurationVersionFactory
													.findByPrimaryKey(session,
															testConfig);
											run
													.setTestConfigurationVersion(testConfigVersion);
										}

										if (runTimeExtensionId != null) {
											RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory
													.findByPrimaryKey(
															session,
															runTimeExtensionId);
											run
													.setRunTimeConfiguration(runtimeconfiguration);
										}

									} else {
										run
												.setBrowser(scheduleVO
														.getBrowser());
										run
												.setTargetAppUrl(scheduleVO
														.getTargetAppUrl());
									}
									LOGGER
											.debug("run.setTargetAppUrl(confRunConfEofCsv): "
													+ run.getTargetAppUrl());
									LOGGER
											.debug("run.setBrowser(qtpIterationCSV): "
													+ run.getBrowser());

									// The optional build applies to every run of the request and
									// is looked up again for each run.
									if (scheduleVO.getBuildId() != null) {
										Build build = BuildFactory
												.findByPrimaryKey(session,
														scheduleVO.getBuildId());
										run.setBuild(build);
									}

									if (captureDomainValue != null) {
										run.setCaptureType(captureDomainValue);
									}

									run.setTestCaseVersion(testCaseVersion);
									run.setSchedule(schedule);
									LOGGER.debug("datasetList"+ datasetList[k]);
									Dataset ds = null;

									// The id is the CSV element for this iteration, such as "4"
									// from "3,4", so spaces around the commas would fail new Long.
									ds = DatasetFactory.findByPrimaryKey(
											session, new Long(datasetList[k]));

									run.setDataset(ds);

									// The run must be saved before its custom fields are loaded,
									// because the custom-field entity id is the run's generated
									// id. The flush after each run writes it before the next
									// iteration.
									session.save(run);
									LOGGER.debug("Test run instance saved successfully");
									// Every run of the request receives the same custom field
									// values from the VO, under entity type TestExecution and this
									// project.
									EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
									entityCustomFieldVO.setEntityId(run
											.getId());
									entityCustomFieldVO
											.setProjectId(projectId);
									entityCustomFieldVO
											.setEntityType("TestExecution");
									entityCustomFieldVO.setCustomFieldDataVOMap(scheduleVO.getCustomFieldDataVOMap());
									entityCustomFieldVO.setUserPk(user
											.getId());
									TestExecutionServiceBeanImpl testExec = new TestExecutionServiceBeanImpl();
									testExec.handleLoadCustomFields(
											session, tenantVO, new Long(
													projectId.longValue()),
											entityCustomFieldVO
													.getEntityId(),
											entityCustomFieldVO, createdBy);
									session.flush();

								}
								}

							} else {

								/*------------No Datasets------------ */

								LOGGER.debug("no dataset present...");

								// No dataset: one run for the mapping. Unlike the dataset branch,
								// the capture type is set even when null, and the request-wide
								// runtime extension is not applied. Selenium and RFT each have
								// their own branch here.
								TestRun run = new TestRunImpl();
								run.setSetToCaseMap(map);
								run.setCreatedBy(user);
								run.setCreatedOn(new Timestamp(new Date()
										.getTime()));
								run.setLastModifiedBy(user);
								run.setLastUpdatedOn(new Timestamp(new Date()
										.getTime()));
								run.setExecutionType(eType);
								run.setStartDate(new Timestamp(new Date()
										.getTime()));
								run.setStatus(status);
								run.setScheduleStatus(scheduledStatus);
								run.setTestedBy(testedBy);
								if (scheduleVO.getBuildId() != null) {
									Build build = BuildFactory.findByPrimaryKey(
											session, scheduleVO.getBuildId());
									run.setBuild(build);
								}
								run.setTestRunId(null);

								run.setCaptureType(captureDomainValue);
								run.setTestCaseVersion(testCaseVersion);
								if (automationType != null
										&& automationType
												.equalsIgnoreCase("AUTO-TYPE-SELENIUM")) {

									run.setTargetAppUrl(scheduleVO
											.getTargetAppUrl());
									run.setBrowser(scheduleVO.getBrowser());
								} else if (automationType != null
										&& automationType
												.equalsIgnoreCase("AUTO-TYPE-RFT")) {
									// RFT reuses the columns: run arguments go to targetAppUrl and
									// the datapool to browser, which is how handleGetAllSchedules
									// reads them back.
									run.setTargetAppUrl(rftRunArgs);
									run.setBrowser(rftDatapool);

								} else if ("AUTO-TYPE-QTP"
										.equalsIgnoreCase(automationType)
										|| "AUTO-TYPE-SOAPUI"
												.equalsIgnoreCase(automationType)
										|| "AUTO-TYPE-JUNIT"
												.equalsIgnoreCase(automationType)) {

									if (runTimeExtensionId != null) {
										RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory
												.findByPrimaryKey(session,
														runTimeExtensionId);
										run
												.setRunTimeConfiguration(runtimeconfiguration);
									}
									if (testConfig != null) {
										TestConfigurationVersion testConfigVersion = TestConfigurationVersionFactory
												.findByPrimaryKey(session,
														testConfig);
										run
												.setTestConfigurationVersion(testConfigVersion);
									}
									LOGGER
											.debug("in check b4 setting::"
													+ testConfig);
									run.setJobId(scheduleVO
											.getDistConfigVerIdCsv());
									if ("AUTO-TYPE-QTP"
											.equalsIgnoreCase(automationType)) {
										run.setBrowser(qtpIterationCSV);
									}

								} else if (automationType != null
										&& automationType
												.indexOf("AUTO-TYPE-RAFT-") != -1) {
									run.setBrowser(raftIteration);
									run.setTargetAppUrl(exitOnFailureStr);

									if (runTimeExtensionId != null) {
										RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory
												.findByPrimaryKey(session,
														runTimeExtensionId);
										run
												.setRunTimeConfiguration(runtimeconfiguration);
									}
									if (testConfig != null) {
										TestConfigurationVersion testConfigVersion = TestConfigurationVersionFactory
												.findByPrimaryKey(session,
														testConfig);
										run
												.setTestConfigurationVersion(testConfigVersion);
									}
									run
											.setJobId(scheduleVO
													.getDistConfigVerIdCsv());
								} else if (automationType != null
										&& automationType
												.startsWith("GENERIC-AUTO-TYPE")) {

									LOGGER
											.debug("testConfig in genric : in schedule service in dataset null--"
													+ testConfig);
									LOGGER
											.debug("runTimeExtensionId in genric : in schedule service in dataset null--"
													+ runTimeExtensionId);
									if (testConfig != null) {
										LOGGER
												.debug("Inside testConfig not null in schedule service in datesaet null=="
														+ testConfig);
										TestConfigurationVersion testConfigVersion = TestConfigurationVersionFactory
												.findByPrimaryKey(session,
														testConfig);
										run
												.setTestConfigurationVersion(testConfigVersion);
									}

									if (runTimeExtensionId != null) {
										RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory
												.findByPrimaryKey(session,
														runTimeExtensionId);
										run
												.setRunTimeConfiguration(runtimeconfiguration);
									}

								} else {
									run.setBrowser(scheduleVO.getBrowser());
									run.setTargetAppUrl(scheduleVO
											.getTargetAppUrl());
								}
								LOGGER
										.debug("run.setTargetAppUrl(confRunConfEofCsv): "
												+ run.getTargetAppUrl());
								LOGGER
										.debug("run.setBrowser(qtpIterationCSV): "
												+ run.getBrowser());

								run.setSchedule(schedule);

								session.save(run);
								LOGGER
										.debug("Test run instance saved successfully");
								EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
								entityCustomFieldVO.setEntityId(run
										.getId());
								entityCustomFieldVO.setProjectId(projectId);
								entityCustomFieldVO
										.setEntityType("TestExecution");
								entityCustomFieldVO
										.setCustomFieldDataVOMap(scheduleVO
												.getCustomFieldDataVOMap());
								entityCustomFieldVO.setUserPk(user.getId());
								TestExecutionServiceBeanImpl testExec = new TestExecutionServiceBeanImpl();
								testExec
										.handleLoadCustomFields(session,
												tenantVO, new Long(
														projectId
																.longValue()),
												entityCustomFieldVO
														.getEntityId(),
												entityCustomFieldVO,
												createdBy);
								session.flush();

							}
							LOGGER
									.debug("more than one test cases to be scheduled");
							// Set after each processed mapping, so success means at least one
							// mapping had a version id, and the entity id is the schedule's
							// primary key.
							statusVO.setEntityId(schedule.getId().toString());
							statusVO.setSuccessful(true);
							statusVO.setMessage("Schedule Created...");
						}
					}
				}
			}
		} catch (StestException ste) {
			LOGGER.debug("Error occurred : " + ste.getMessage());
			throw ste;
		} catch (Throwable th) {
			LOGGER.debug("Error occurred here: " + th.getMessage());
			throw new StestSystemException(th);
		}
		StestLogger.endMethodInstrument(ScheduleServiceBeanImpl.class
				.getSimpleName(), "handleCreateSchedule");
		return statusVO;
	}

	/**
	 * Method to generate Schedule Id: prefix + sequence number
	 * 
	 * @param session
	 * @param projectId
	 * @return scheduleId
	 */
	private String generateScheduleId(Session session, Long projectId) {
		// The sequence name is the configured base name, an underscore and the project id, so each
		// project numbers its schedules separately. For project 42 and a next value of 7, the id
		// is TEST_RUN_SCHEDULEID_PREFIX followed by 7. projectId must not be null.
		Long nextValOfSeq = TestRunFactory.findNextValForSequence(session,
				StestUtilities.stringConcat(
						ALMApplicationProperties.TESTRUN_SCHEDULE_SEQUENCE_NAME,
						"_", projectId.toString()));
		String scheduleId = ALMApplicationProperties.TEST_RUN_SCHEDULEID_PREFIX
				+ nextValOfSeq;
		return scheduleId;
	}


	/**
	 * Edits an existing schedule. A stop request only marks it stopped and returns. Otherwise the
	 * runs of each version in the iteration map are reconciled with the requested datasets by
	 * reusing, re-pointing, creating or deleting runs. Build and adapter are then reapplied, and
	 * the schedule returns to the scheduled status with its read flag and comments cleared.
	 */
	protected ALMStatusVO handleUpdateSchedule(Session session,
			TenantVO tenantVO, Long updatedBy, ScheduleVO scheduleVO)
			throws StestException {

		StestLogger.startMethodInstrument(ScheduleServiceBeanImpl.class
				.getSimpleName(), "handleUpdateSchedule");

		ALMStatusVO statusVO = new ALMStatusVO();
		Schedule schedule = null;
		try {
					
			// The schedule is found by the primary key in the VO; the readable scheduleId is not
			// used here.
			schedule = ScheduleFactory.findByPrimaryKey(session, scheduleVO
					.getScheduleIdPk());

			// Stop path: the status becomes STOPPED, the adapter-in-use comment is set, and the
			// user with user id "0" is recorded as last updater. No runs are touched, and the
			// finally block still ends instrumentation.
			if (scheduleVO.isStopSchedule()) {
				LOGGER.debug("Stop Schedule");
				DomainValues stoppedStatus = DomainValuesFactory.findByDomainId(
						session, "TEXEC_SCHEDULE_STATUS_STOPPED");

				AppUser systemUser = AppUserFactory.findByUserId(session, "0");
				schedule.setStatus(stoppedStatus);
				schedule
						.setComments(ALMApplicationProperties.SCHEDULE_ADAPTER_IN_USE);
				schedule.setLastUpdatedBy(systemUser);
				schedule.setLastUpdatedOn(new Timestamp(new Date().getTime()));

				session.update(schedule);
				LOGGER.debug("After Update");
				statusVO.setSuccessful(true);
				return statusVO;
			}
			String automationType = scheduleVO.getAutomationEngine()
					.getDomainId();
			TestExecutionServiceBeanImpl testexe = new TestExecutionServiceBeanImpl();

			// runList collects the runs that survive the update, new runs included. At the end
			// these runs receive the build, session.update and reloaded custom fields.
			List runList = new ArrayList();
			DomainValues runScheduledStatus = DomainValuesFactory
					.findByDomainId(session, "SCHEDULED-TEST-RUN-NOT-STARTED");

			// All runs of the schedule are loaded once. Each iteration-map entry picks its own
			// runs from this list by version id.
			List totalRunList = ScheduleFactory.fetchTestRunsForScheduleId(
					session, schedule.getId(), true);

			AppUser lastUpdatedBy = new AppUserImpl();
			lastUpdatedBy.setId(updatedBy);

			// New runs created during the update get these status and execution-type references,
			// and the updating user as creator, modifier and tester.
			DomainValues status = new DomainValuesImpl();
			status.setId(DomainValuesFactory.getIdByDomainId(session,
					"TRUN_STATUS_INCOMPLETE"));

			DomainValues eType = new DomainValuesImpl();
			eType.setId(DomainValuesFactory.getIdByDomainId(session,
					"TCASE_TYPE_AUTO"));

			if (scheduleVO.getIterationMap() != null) {

				Map datasetMap = scheduleVO.getIterationMap();

				Map qtpIterationMap = null;
				Map raftIterationsMap = null;
				Map raftExitOnFailureMap = null;
				Map rftRunArgumentsMap = null;
				Map rftDatapoolMap = null;
				Map runTimeExtensionMap = null;
				Map testConfigVersionMap = null;

				// Same engine selection as in handleCreateSchedule, except there is no
				// generic-engine branch. Generic engines therefore pass none of these maps on
				// update.
				if ("AUTO-TYPE-QTP".equalsIgnoreCase(automationType)
						|| "AUTO-TYPE-SOAPUI".equalsIgnoreCase(automationType)
						|| "AUTO-TYPE-JUNIT".equalsIgnoreCase(automationType)) {
					runTimeExtensionMap = scheduleVO.getRunTimeExtensionMap();
					testConfigVersionMap = (HashMap) scheduleVO.getTestConfigMap();
					if ("AUTO-TYPE-QTP".equalsIgnoreCase(automationType)) {
						qtpIterationMap = (HashMap) scheduleVO
								.getQtpIterationsMap();
					}
				} else if (automationType != null
						&& automationType.indexOf("AUTO-TYPE-RAFT-") != -1) {
					raftIterationsMap = (HashMap) scheduleVO
							.getQtpIterationsMap();
					raftExitOnFailureMap = (HashMap) scheduleVO
							.getRaftExitOnFailureMap();
					runTimeExtensionMap = (HashMap) scheduleVO.getRunTimeExtensionMap();
					testConfigVersionMap = (HashMap) scheduleVO
							.getTestConfigMap();
				} else if ("AUTO-TYPE-RFT".equalsIgnoreCase(automationType)) {
					rftRunArgumentsMap = (HashMap) scheduleVO
							.getRftRunArgsMap();
					rftDatapoolMap = (HashMap) scheduleVO.getRftDatapoolMap();
				}

				DomainValues captureDomainValue = null;
				if (scheduleVO.getCapture() != null) {
					Long domainValuesId = scheduleVO.getCapture();
					captureDomainValue = DomainValuesFactory
							.findByPrimaryKey(session, domainValuesId);
				}

				// Each entry maps a version id to a CSV of dataset ids. An empty value means the
				// version keeps a single run without a dataset.
				Set set = datasetMap.entrySet();
				Iterator iter = set.iterator();

				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();

					List tc_runList = new ArrayList();

					// Fetching test runs for a test case version ID
					for (int i = 0; i < totalRunList.size(); i++) {
						TestRun testRun = (TestRun) totalRunList.get(i);
						if (testRun.getTestCaseVersion().getId().intValue() == new Long(
								entry.getKey().toString()).intValue()) {
							tc_runList.add(testRun);
						}
					}

					if (entry.getValue() != null
							&& !"".equalsIgnoreCase(entry.getValue().toString())) {
						LOGGER.debug("if loop");
						String[] datasets = entry.getValue().toString().split(
								",");
						LOGGER.debug(datasets);

						// Starts with every run of the version and is pruned as runs are matched
						// or reused. Whatever is left after all datasets are processed is deleted
						// with its related entities.
						List runListToDelete = new ArrayList();

						for (int i = 0; i < tc_runList.size(); i++) {
							runListToDelete.add(tc_runList.get(i));
						}

						// comparing datasets coming from HashMap with datasetId
						for (int j = 0; j < datasets.length; j++) {
							// datasetFound is true when some run already has this dataset. For the
							// first requested dataset only, it is also true when some run has no
							// dataset, because that run takes the first dataset below instead of a
							// new run being made.
							boolean datasetFound = false;
							for (int m = 0; m < tc_runList.size(); m++) {
								TestRun mRun = (TestRun) tc_runList.get(m);
								if ((mRun.getDataset() == null && j == 0)
										|| (mRun.getDataset() != null && mRun
												.getDataset().getId().intValue() == new Long(
												datasets[j]).intValue())) {
									datasetFound = true;
								}
							}
							// Each requested dataset is compared with every existing run. A
							// matching run is reused. When no run matches, the first run whose
							// dataset differs makes one new run for the requested dataset,
							// copying the map, configuration version and job id from that run.
							for (int k = 0; k < tc_runList.size(); k++) {
								String qtpIterationCSV = null;

								TestRun tRun = (TestRun) tc_runList.get(k);
								// A run with a dataset is either reused, when the dataset is the
								// same, or becomes the template for one new run. A run without a
								// dataset takes the first requested dataset itself, and becomes
								// the template for a new run for each later dataset.
								if (tRun.getDataset() != null) {
									if (tRun.getDataset().getId().intValue() == new Long(
											datasets[j]).intValue()) {
										// For a matching run only the QTP, SOAPUI and JUNIT
										// settings are refreshed. A per-case runtime extension and
										// a non-empty QTP iteration CSV replace the stored values,
										// and other columns keep theirs.
										Long runTimeExtensionId = null;
										if (runTimeExtensionMap != null
												&& !runTimeExtensionMap
														.isEmpty()
												&& runTimeExtensionMap
														.get(
																entry.getKey()
																		.toString()) != null
												&& !""
														.equalsIgnoreCase(runTimeExtensionMap
																.get(
																		entry
																				.getKey()
																				.toString())
																.toString())) {
											runTimeExtensionId = new Long(
													runTimeExtensionMap.get(
															entry.getKey()
																	.toString())
															.toString());
										}
										if (qtpIterationMap != null
												&& qtpIterationMap.size() != 0
												&& qtpIterationMap.get(entry
														.getKey().toString()) != null) {
											qtpIterationCSV = (String) qtpIterationMap
													.get(entry.getKey()
															.toString());
										}
										LOGGER.debug("qtpIterationCSV: "
												+ qtpIterationCSV);

										LOGGER
												.debug("if loop  runTimeExtensionId  "
														+ runTimeExtensionId);

										if ("AUTO-TYPE-QTP".equalsIgnoreCase(automationType)
												|| "AUTO-TYPE-SOAPUI".equalsIgnoreCase(automationType)
												|| "AUTO-TYPE-JUNIT".equalsIgnoreCase(automationType)) {
											if (runTimeExtensionId != null) {
												RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory
														.findByPrimaryKey(
																session,
																runTimeExtensionId);
												tRun
														.setRunTimeConfiguration(runtimeconfiguration);
											}
											if (qtpIterationCSV != null
													&& !""
															.equalsIgnoreCase(qtpIterationCSV)) {
												tRun.setBrowser(qtpIterationCSV);
											}
										}

										runList.add(tRun);
										runListToDelete.remove(tRun);
									}

									else if (!datasetFound) // tRun.getDataset() is not empty but
									// not pointing
									// to correct dataset as in schedule vo
									{
										// New run for a dataset not yet covered. It copies the
										// template's mapping, configuration version and job id,
										// while engine settings come from the request. For RAFT
										// the runtime extension is the request-wide one, not the
										// per-case map.
										TestCaseVersion testCaseVersion = TestCaseVersionFactory
												.findByPrimaryKey(
														session,
														new Long(
																entry
																		.getKey()
																		.toString()));
										TestRun run = new TestRunImpl();
										
										String exitOnFailureStr = null;
										String raftIteration = null;

										
										Long runTimeExtensionId = null; 

										if (qtpIterationMap != null
												&& qtpIterationMap.size() != 0
												&& qtpIterationMap.get(entry
														.getKey().toString()) != null) {
											qtpIterationCSV = (String) qtpIterationMap
													.get(entry.getKey()
															.toString());
										}
										LOGGER.debug("qtpIterationCSV: "
												+ qtpIterationCSV);

										if (runTimeExtensionMap != null
												&& !runTimeExtensionMap
														.isEmpty()
												&& runTimeExtensionMap
														.get(
																entry.getKey()
																		.toString()) != null
												&& !""
														.equalsIgnoreCase(runTimeExtensionMap
																.get(
																		entry
																				.getKey()
																				.toString())
																.toString())) {
											runTimeExtensionId = new Long(
													runTimeExtensionMap.get(
															entry.getKey()
																	.toString())
															.toString());
										}

										if (raftIterationsMap != null
												&& !raftIterationsMap.isEmpty()
												&& raftIterationsMap
														.get(
																entry.getKey()
																		.toString()) != null) {
											raftIteration = (String) raftIterationsMap
													.get(entry.getKey()
															.toString());
										}

										if (raftExitOnFailureMap != null
												&& raftExitOnFailureMap.size() != 0
												&& raftExitOnFailureMap
														.get(entry.getKey()
																.toString()) != null) {
											Boolean exitOnFailure = new Boolean(
													raftExitOnFailureMap
															.get(
																	entry
																			.getKey()
																			.toString())
															.toString());
											exitOnFailureStr = (exitOnFailure
													.booleanValue()) ? "Y"
													: "N";
										}

										if ("AUTO-TYPE-QTP".equalsIgnoreCase(automationType)
												|| "AUTO-TYPE-SOAPUI".equalsIgnoreCase(automationType)
												|| "AUTO-TYPE-JUNIT".equalsIgnoreCase(automationType)) {
											if (runTimeExtensionId != null) {
												RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory
														.findByPrimaryKey(
																session,
																runTimeExtensionId);
												run
														.setRunTimeConfiguration(runtimeconfiguration);
											}

											if (qtpIterationCSV != null
													&& !""
															.equalsIgnoreCase(qtpIterationCSV)) {
												run.setBrowser(qtpIterationCSV);
											}
										} else if (automationType != null
												&& automationType
														.indexOf("AUTO-TYPE-RAFT-") != -1) {
											run.setBrowser(raftIteration);
											if (scheduleVO
													.getRuntimeExtensionId() != null) {
												RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory
														.findByPrimaryKey(
																session,
																scheduleVO
																		.getRuntimeExtensionId());
												run
														.setRunTimeConfiguration(runtimeconfiguration);
											} 
											run.setTargetAppUrl(exitOnFailureStr);
											LOGGER
													.debug("run.setTargetAppUrl(confRunConfEofCsv): "
															+ run
																	.getTargetAppUrl());
										} else {
											run.setBrowser(scheduleVO
													.getBrowser());
											run
													.setTargetAppUrl(scheduleVO
															.getTargetAppUrl());
										}

										run.setSetToCaseMap(tRun
												.getSetToCaseMap());
										run.setCreatedBy(lastUpdatedBy);
										run
												.setCreatedOn(new Timestamp(
														new Date().getTime()));
										run.setLastModifiedBy(lastUpdatedBy);
										run.setLastUpdatedOn(new Timestamp(
												new Date().getTime()));
										run.setExecutionType(eType);
										run.setStartDate(new Timestamp(new Date()
												.getTime()));
										run.setStatus(status);

										run.setTestedBy(lastUpdatedBy);

										TestRunFactory
												.getCountTestRunsByMapId(
														session,
														tRun.getSetToCaseMap()
																.getId(), null);
										run.setTestRunId(null);

										run
												.setCaptureType(captureDomainValue);
										run.setTestCaseVersion(testCaseVersion);
										run.setTestConfigurationVersion(tRun
												.getTestConfigurationVersion());
										run.setJobId(tRun.getJobId());
										Dataset ds = DatasetFactory
												.findByPrimaryKey(session,
														new Long(datasets[j]));

										run.setDataset(ds);
										run.setSchedule(schedule);
										run
												.setScheduleStatus(runScheduledStatus);
										session.save(run);
										LOGGER
												.debug("Test run instance saved successfully");

										EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
										entityCustomFieldVO
												.setEntityId(run.getId());
										entityCustomFieldVO
												.setProjectId(scheduleVO
														.getProjectId());
										entityCustomFieldVO
												.setEntityType("TestExecution");
										entityCustomFieldVO
												.setCustomFieldDataVOMap(scheduleVO
														.getCustomFieldDataVOMap());
										entityCustomFieldVO
												.setUserPk(lastUpdatedBy
														.getId());
										TestExecutionServiceBeanImpl testExec = new TestExecutionServiceBeanImpl();
										testExec
												.handleLoadCustomFields(
														session,
														tenantVO,
														new Long(
																scheduleVO
																		.getProjectId()
																		.longValue()),
														entityCustomFieldVO
																.getEntityId(),
														entityCustomFieldVO,
														updatedBy);
										session.flush();

										runList.add(run);
										// Marking the dataset as found stops later runs in this
										// loop from making a second copy for the same dataset.
										datasetFound = true;

									}

								}

								else {
									LOGGER.debug("inside empty dataset");
									// A run without a dataset is re-pointed to the first requested
									// dataset and kept, so the first dataset creates no new run
									// when such a run exists.
									if (j == 0) {
										Dataset ds = DatasetFactory
												.findByPrimaryKey(session,
														new Long(datasets[j]));

										Long runTimeExtensionId = null;
										if (runTimeExtensionMap != null
												&& !runTimeExtensionMap
														.isEmpty()
												&& runTimeExtensionMap
														.get(
																entry.getKey()
																		.toString()) != null
												&& !""
														.equalsIgnoreCase(runTimeExtensionMap
																.get(
																		entry
																				.getKey()
																				.toString())
																.toString())) {
											runTimeExtensionId = new Long(
													runTimeExtensionMap.get(
															entry.getKey()
																	.toString())
															.toString());
										}
										LOGGER
												.debug("inside empty dataset"
														+ "  runTimeExtensionId  "
														+ runTimeExtensionId);

										if ("AUTO-TYPE-QTP".equalsIgnoreCase(automationType)
												|| "AUTO-TYPE-SOAPUI".equalsIgnoreCase(automationType)
												|| "AUTO-TYPE-JUNIT".equalsIgnoreCase(automationType)) {
											if (runTimeExtensionId != null) {
												RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory
														.findByPrimaryKey(
																session,
																runTimeExtensionId);

												tRun
														.setRunTimeConfiguration(runtimeconfiguration);
											}
										}
										tRun.setDataset(ds);
										runList.add(tRun);
										runListToDelete.remove(tRun);

									} else {
										// For a later dataset, a run without a dataset is copied
										// into a new run, carrying over its mapping, configuration
										// version and job id. Only QTP, SOAPUI and JUNIT runtime
										// extensions are applied, and browser and target URL stay
										// unset.
										TestCaseVersion testCaseVersion = TestCaseVersionFactory
												.findByPrimaryKey(
														session,
														new Long(
																entry
																		.getKey()
																		.toString()));
										
										Long runTimeExtensionId = null;
										if (runTimeExtensionMap != null
												&& !runTimeExtensionMap
														.isEmpty()
												&& runTimeExtensionMap
														.get(
																entry.getKey()
																		.toString()) != null
												&& !""
														.equalsIgnoreCase(runTimeExtensionMap
																.get(
																		entry
																				.getKey()
																				.toString())
																.toString())) {
											runTimeExtensionId = new Long(
													runTimeExtensionMap.get(
															entry.getKey()
																	.toString())
															.toString());
										}

										TestRun run = new TestRunImpl();
										run.setSetToCaseMap(tRun
												.getSetToCaseMap()); 
										run.setCreatedBy(lastUpdatedBy);
										run
												.setCreatedOn(new Timestamp(
														new Date().getTime()));
										run.setLastModifiedBy(lastUpdatedBy);
										run.setLastUpdatedOn(new Timestamp(
												new Date().getTime()));
										run.setExecutionType(eType);
										run.setStartDate(new Timestamp(new Date()
												.getTime()));
										run.setStatus(status);
										run.setTestedBy(lastUpdatedBy);
										run
												.setScheduleStatus(runScheduledStatus);
										run
												.setTestConfigurationVersion(tRun
														.getTestConfigurationVersion());
										run.setJobId(tRun.getJobId());
										TestRunFactory
												.getCountTestRunsByMapId(
														session,
														tRun.getSetToCaseMap()
																.getId(), null);
										run.setTestRunId(null);

										if ("AUTO-TYPE-QTP".equalsIgnoreCase(automationType)
												|| "AUTO-TYPE-SOAPUI".equalsIgnoreCase(automationType)
												|| "AUTO-TYPE-JUNIT".equalsIgnoreCase(automationType)) {
											if (runTimeExtensionId != null) {
												RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory
														.findByPrimaryKey(
																session,
																runTimeExtensionId);
												run
														.setRunTimeConfiguration(runtimeconfiguration);
											}
										}
										run
												.setCaptureType(captureDomainValue);
										run.setTestCaseVersion(testCaseVersion);
										Dataset ds = DatasetFactory
												.findByPrimaryKey(session,
														new Long(datasets[j]));

										run.setDataset(ds);
										run.setSchedule(schedule);

										session.save(run);
										LOGGER
												.debug("Test run instance saved successfully");

										EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
										entityCustomFieldVO
												.setEntityId(run.getId());
										entityCustomFieldVO
												.setProjectId(scheduleVO
														.getProjectId());
										entityCustomFieldVO
												.setEntityType("TestExecution");
										entityCustomFieldVO
												.setCustomFieldDataVOMap(scheduleVO
														.getCustomFieldDataVOMap());
										entityCustomFieldVO
												.setUserPk(lastUpdatedBy
														.getId());
										TestExecutionServiceBeanImpl testExec = new TestExecutionServiceBeanImpl();
										testExec
												.handleLoadCustomFields(
														session,
														tenantVO,
														new Long(
																scheduleVO
																		.getProjectId()
																		.longValue()),
														entityCustomFieldVO
																.getEntityId(),
														entityCustomFieldVO,
														updatedBy);
										session.flush();
										runList.add(run);
									}
								}

							}

						}

						// Related entities of each leftover run are deleted through
						// TestExecutionServiceBeanImpl before the run itself.
						for (int i = 0; i < runListToDelete.size(); i++) {
							testexe.deleteRelatedEntitiesWithTestRunDelete(
									session,
									((TestRun) runListToDelete.get(i)).getId());
							session.delete(runListToDelete.get(i));
						}
					} else {
						LOGGER.debug("No DataSet Present");
						// With an empty dataset list, the first run of the version is kept with
						// its dataset cleared and its engine settings refreshed. Every other run
						// of the version is deleted, and a version with no runs is left as is.
						if (tc_runList.size() != 0) {

							TestRun testRun = (TestRun) tc_runList.get(0);
							String rftRunArgs = null;
							String rftDatapool = null;

							Long testConfigVersion = null;
							
							Long runTimeExtension = null;
							String dataRowNo = null;
							String ExitOnFailure = null;

							if (rftRunArgumentsMap != null
									&& !rftRunArgumentsMap.isEmpty()
									&& rftRunArgumentsMap.get(entry.getKey()
											.toString()) != null) {
								rftRunArgs = (String) rftRunArgumentsMap
										.get(entry.getKey().toString());
							}

							if (rftDatapoolMap != null
									&& !rftDatapoolMap.isEmpty()
									&& rftDatapoolMap.get(entry.getKey()
											.toString()) != null) {
								rftDatapool = rftDatapoolMap.get(
										entry.getKey().toString()).toString();
							}

							if (runTimeExtensionMap != null
									&& !runTimeExtensionMap.isEmpty()
									&& runTimeExtensionMap.get(entry.getKey().toString()) != null
									&& !"".equalsIgnoreCase(runTimeExtensionMap.get(entry.getKey().toString()).toString())) {
								runTimeExtension = new Long(
										runTimeExtensionMap.get(
												entry.getKey().toString()).toString());
							}
							
							
							if (raftIterationsMap != null
									&& !raftIterationsMap.isEmpty()
									&& raftIterationsMap.get(entry.getKey().toString()) != null) {
								dataRowNo = (String) raftIterationsMap.get(entry.getKey().toString());
							}

							if (raftExitOnFailureMap != null
									&& raftExitOnFailureMap.size() != 0
									&& raftExitOnFailureMap.get(entry.getKey().toString()) != null) {
								Boolean exitOnFailure = new Boolean(raftExitOnFailureMap.get(entry.getKey().toString()).toString());
								ExitOnFailure = (exitOnFailure.booleanValue()) ? "Y" : "N";
							}

							if (testConfigVersionMap != null && !testConfigVersionMap.isEmpty()
									&& testConfigVersionMap.get(entry.getKey().toString()) != null
									&& !"".equalsIgnoreCase(testConfigVersionMap.get(entry.getKey().toString()).toString())) {
								
								testConfigVersion = new Long(testConfigVersionMap.get(entry.getKey().toString()).toString());
							}
							
							
							
							// RAFT overwrites its columns unconditionally: the exit flag goes to
							// targetAppUrl and the data-row text to browser. Its runtime
							// configuration is cleared when no per-case extension is given.
							if (automationType != null
									&& automationType
											.indexOf("AUTO-TYPE-RAFT-") != -1) {
								
								testRun.setTargetAppUrl(ExitOnFailure);
								testRun.setBrowser(dataRowNo);
								TestConfigurationVersion testConfigVersionEntity = TestConfigurationVersionFactory
										.findByPrimaryKey(session, testConfigVersion);
								testRun.setTestConfigurationVersion(testConfigVersionEntity);
								if (runTimeExtension !=null){
									RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory
																.findByPrimaryKey(session, runTimeExtension);
											testRun.setRunTimeConfiguration(runtimeconfiguration);
								}else{
									testRun.setRunTimeConfiguration(null);
								}
								
								testRun.setJobId(scheduleVO.getDistConfigVerIdCsv());

							}
							// For SOAPUI and JUNIT, the configuration version is replaced only
							// when one is given, and the runtime configuration is cleared when no
							// extension is given. QTP has no branch here, so its run keeps its
							// stored settings when the dataset list is empty.
							if (automationType != null
									&& (automationType
											.equalsIgnoreCase("AUTO-TYPE-SOAPUI")||automationType.equalsIgnoreCase("AUTO-TYPE-JUNIT"))) {
								if (testConfigVersion != null){
								TestConfigurationVersion testConfigVersionEntity = TestConfigurationVersionFactory
										.findByPrimaryKey(session, testConfigVersion);
								testRun.setTestConfigurationVersion(testConfigVersionEntity);
								}
								if (scheduleVO.getDistConfigVerIdCsv() != null){
								testRun.setJobId(scheduleVO.getDistConfigVerIdCsv());
								}
								
									if (runTimeExtension !=null){
										RunTimeConfiguration runtimeconfiguration = RunTimeConfigurationFactory
																	.findByPrimaryKey(session, runTimeExtension);
												testRun.setRunTimeConfiguration(runtimeconfiguration);
									}else{
										testRun.setRunTimeConfiguration(null);
									}
								
								testRun.setJobId(scheduleVO.getDistConfigVerIdCsv());

							}
							if (automationType != null
									&& (automationType
											.equalsIgnoreCase("AUTO-TYPE-RFT"))) {
								testRun.setTargetAppUrl(rftRunArgs);
								testRun.setBrowser(rftDatapool);

							}

							testRun.setDataset(null);
							testRun
									.setScheduleStatus(runScheduledStatus);
							LOGGER.debug("no datasets");
							runList.add(testRun);
							// Once the kept run is removed from tc_runList, the remaining entries
							// are exactly the runs to delete.
							tc_runList.remove(0);

							for (int j = 0; j < tc_runList.size(); j++) {

								TestRun tRun = (TestRun) tc_runList.get(j);
								LOGGER.debug("runs to delete " + tRun.getId());
								testexe.deleteRelatedEntitiesWithTestRunDelete(session,
										tRun.getId());
								session.delete(tRun);
							}
						}
					}
				}
			}

			// The build is applied to every kept or new run, or cleared on all of them when the
			// request has none. Deleted runs are not affected.
			if (scheduleVO.getBuildId() != null) {
				Build build = BuildFactory.findByPrimaryKey(session, scheduleVO
						.getBuildId());
				for (int i = 0; i < runList.size(); i++) {
					((TestRun) runList.get(i)).setBuild(build);
				}
			} else {
				for (int i = 0; i < runList.size(); i++) {
					((TestRun) runList.get(i)).setBuild(null);
				}
			}

			// scheduledOn is copied only when it changed. The stored value must be non-null for
			// this comparison.
			if (!schedule.getScheduledOn()
					.equals(scheduleVO.getScheduledOn())) {
				schedule.setScheduledOn(scheduleVO.getScheduledOn());
			}
			// Mirrors the adapter rules of handleCreateSchedule. An unknown id fails with
			// ERR_ADAPTER_NOT_EXISTS_001, and the busy check applies only to execute-now requests.
			// An existing adapter is replaced unless it equals the request's adapter string, and a
			// blank request removes it. With no adapter on the schedule, a blank request leaves it
			// without one.
			if (schedule.getTestAdapter() != null) {
				if (!schedule.getTestAdapter().equals(scheduleVO.getAdapter())) {
					if (scheduleVO.getAdapter() != null
							&& !"".equals(scheduleVO.getAdapter())) {
						if (TestAdapterFactory.findByAdapterId(session,
								new Long(scheduleVO.getAdapter())).longValue() == 0) {
							throw new StestException(
									ALMApplicationProperties.ADAPTER_NOT_EXISTS,
									"ERR_ADAPTER_NOT_EXISTS_001");
						} else {
							if (scheduleVO.isExecuteNow()) {
								TestAdapter testAdapter = TestAdapterFactory
										.findByPrimaryKey(session, new Long(
												scheduleVO.getAdapter()));
								if (testAdapter.getInUseFlag().equals("Y")) {
									ReqAndTestCaseServiceUtilities
											.throwStestException(
													ALMApplicationProperties.ADAPTER_CONCURRENT_EXECUTION_IN_PROGRESS,
													"ERR_ADAPTER_BUSY_001");
								}
							}
							schedule.setTestAdapter(TestAdapterFactory
									.findByPrimaryKey(session, new Long(
											scheduleVO.getAdapter())));
						}
					} else {
						schedule.setTestAdapter(null);
					}
				}
			} else {
				if (scheduleVO.getAdapter() != null
						&& !"".equals(scheduleVO.getAdapter())) {
					if (TestAdapterFactory.findByAdapterId(session,
							new Long(scheduleVO.getAdapter())).longValue() == 0) {
						throw new StestException(
								ALMApplicationProperties.ADAPTER_NOT_EXISTS,
								"ERR_ADAPTER_NOT_EXISTS_001");
					} else {
						if (scheduleVO.isExecuteNow()) {
							TestAdapter testAdapter = TestAdapterFactory
									.findByPrimaryKey(session, new Long(
											scheduleVO.getAdapter()));
							if (testAdapter.getInUseFlag().equals("Y")) {
								ReqAndTestCaseServiceUtilities
										.throwStestException(
												ALMApplicationProperties.ADAPTER_CONCURRENT_EXECUTION_IN_PROGRESS,
												"ERR_ADAPTER_BUSY_001");
							}
						}
						schedule.setTestAdapter(TestAdapterFactory
								.findByPrimaryKey(session, new Long(scheduleVO
										.getAdapter())));
					}
				}
			}

			// Each kept or new run is updated and its custom fields reloaded from the request. A
			// run created during this update therefore goes through handleLoadCustomFields twice.
			for (int i = 0; i < runList.size(); i++) {
				session.update(((TestRun) runList.get(i)));
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				entityCustomFieldVO
						.setEntityId(((TestRun) runList.get(i)).getId());
				entityCustomFieldVO.setProjectId(scheduleVO.getProjectId());
				entityCustomFieldVO.setEntityType("TestExecution");
				entityCustomFieldVO.setCustomFieldDataVOMap(scheduleVO
						.getCustomFieldDataVOMap());
				entityCustomFieldVO.setUserPk(lastUpdatedBy.getId());

				
				TestExecutionServiceBeanImpl testExec = new TestExecutionServiceBeanImpl();
				testExec.handleLoadCustomFields(session, tenantVO, new Long(
						scheduleVO.getProjectId().longValue()),
						entityCustomFieldVO.getEntityId(),
						entityCustomFieldVO, updatedBy);
			} 

			// Any update, even of a stopped schedule, sets it back to SCHEDULED and clears the
			// read flag and comments. handleUpdateExecutedSchedule and
			// handleUserScheduleRunProgress set the flag again later.
			schedule.setLastUpdatedBy(lastUpdatedBy);
			schedule.setLastUpdatedOn(new Timestamp(new Date().getTime()));
			DomainValues statusSch = new DomainValuesImpl();
			statusSch.setId(DomainValuesFactory.getIdByDomainId(session,
					"TEXEC_SCHEDULE_STATUS_SCHEDULED"));
			schedule.setStatus(statusSch);

			schedule.setReadFlag(null);
			schedule.setComments("");

			session.update(schedule);

			statusVO.setEntityId(schedule.getId().toString());
			statusVO.setSuccessful(true);
			statusVO.setMessage("Schedule updated...");
			StestLogger.endMethodInstrument(ScheduleServiceBeanImpl.class
					.getSimpleName(), "handleUpdateSchedule");

		} catch (StestException ste) {
			LOGGER.debug("Error occurred : " + ste.getMessage());
			throw ste;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleUpdateSchedule");
		}
		return statusVO;
	}

	/**
	 * Lists the schedules of a test set, or of a single mapping when testSetId is 0. Completed
	 * schedules get a flat run list; other schedules get test cases grouped with their datasets
	 * and engine settings. Both ids must be non-null, and when both are 0 the total stays 0 and
	 * the list is empty.
	 */
	protected ScheduleListVO handleGetAllSchedules(Session session,
			TenantVO tenantVO, Long testSetId, Long setToCaseMapId,
			ALMQueryVO qvo) throws StestException {

		StestLogger.startMethodInstrument(ScheduleServiceBeanImpl.class
				.getSimpleName(), "handleGetAllSchedules");

		List scheduleList = new ArrayList();
		List mySchedules = new ArrayList();

		ScheduleListVO allScheduleList = new ScheduleListVO();
		allScheduleList.setTotalCount(0);

		List runList = new ArrayList();

		try {

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			// Must run before the count and list queries, which read the transformed filter maps
			// and sort clause from qvo.
			transformQuery(qvo, userSettings);

			LOGGER.debug("testSetId " + testSetId);
			LOGGER.debug(" setToCaseMapId" + setToCaseMapId);
			if (testSetId.intValue() != 0) {

				// The count uses the same filters as the page query, and the list query is skipped
				// when the count is zero.
				Integer count = ScheduleFactory.findScheduleCountforTestSet(
						session, testSetId, qvo);
				allScheduleList.setTotalCount(count);

				if (count.intValue() > 0) {
					scheduleList = ScheduleFactory.findSchedulesforTestSet(
							session, testSetId, qvo);
				}
			}

			else if (setToCaseMapId.intValue() != 0) {

				Integer countMap = ScheduleFactory
						.findScheduleCountforSetToCaseMapId(session,
								setToCaseMapId, qvo);
				allScheduleList.setTotalCount(countMap);

				if (countMap.intValue() > 0) {
					scheduleList = ScheduleFactory
							.findSchedulesforSetToCaseMapId(session,
									setToCaseMapId, qvo);
				}
			}

			if (scheduleList != null && !scheduleList.isEmpty()) {
				LOGGER.debug("scheduleList size " + scheduleList.size());
				Iterator itr = scheduleList.iterator();
				Object[] obj = null;
				while (itr.hasNext()) {
					// Row layout: 0 schedule pk, 1 schedule id, 2 scheduled on, 3 created on, 4
					// and 5 creator id and name, 6 and 7 updater id and name, 8 updated on, 9 and
					// 10 status id and value, 11 adapter, 12 adapter name, 13 comments, 14 and 15
					// engine id and value, 16 repeat flag.
					obj = (Object[]) itr.next();
					ScheduleVO scheduleVO = new ScheduleVO();

					// scheduledOn is formatted with the user's settings and then parsed back with
					// the user's pattern in an en_US locale. The Timestamp handed on therefore
					// matches the string shown to the user, while createdOn and lastUpdatedOn keep
					// their raw values.
					String scheduledOnString = DateTimeUtilities
							.formatDateTimeForUser(userSettings,
									(Timestamp) obj[2]);

					scheduleVO.setScheduleIdPk(new Long(obj[0].toString()));
					scheduleVO.setScheduleId((String) obj[1]);
					LOGGER.debug("ScheduleId " + (String) obj[1]);

					String userDateTimeFormat = DateTimeUtilities
							.getDateTimeFormat(userSettings);
					SimpleDateFormat sdf = new SimpleDateFormat(
							userDateTimeFormat, new Locale("en", "US"));
					LOGGER.debug("userDateTimeFormat: " + userDateTimeFormat);
					Date scheduledOnDateTime = sdf.parse(scheduledOnString);
					Timestamp scheduledOn = new Timestamp(scheduledOnDateTime
							.getTime());

					scheduleVO.setScheduledOn(scheduledOn);
					scheduleVO.setScheduledOnString(scheduledOnString);

					scheduleVO.setCreatedOn((Timestamp) obj[3]);
					scheduleVO.setCreatedOnString(DateTimeUtilities
							.formatDateTimeForUser(userSettings,
									(Timestamp) obj[3]));

					AppUserVO appUserVO = new AppUserVO();
					appUserVO.setUserId(obj[4].toString());
					appUserVO.setName(obj[5].toString());
					scheduleVO.setCreatedBy(appUserVO);
					if (obj[13] != null) {
						scheduleVO.setComments(obj[13].toString());
					}
					if (obj[12] != null) {
						scheduleVO.setAdapterName(obj[12].toString());
					}

					scheduleVO.setLastUpdatedOn((Timestamp) obj[8]);
					appUserVO = new AppUserVO();
					appUserVO.setUserId(obj[6].toString());
					appUserVO.setName(obj[7].toString());
					scheduleVO.setLastUpdatedBy(appUserVO);

					if (obj[11] != null) {
						scheduleVO.setAdapter(obj[11].toString());
					}

					DomainValueVO status = new DomainValueVO();
					status.setDomainId(obj[9].toString());
					status.setDomainValue(obj[10].toString());
					scheduleVO.setStatus(status);

					DomainValueVO automationEngine = new DomainValueVO();
					if (obj[14] != null) {
						automationEngine.setDomainId(obj[14].toString());
						automationEngine.setDomainValue(obj[15].toString());
					}
					scheduleVO.setAutomationEngine(automationEngine);

					LOGGER.debug("!!!!repeat: " + obj[16]);
					// The repeat flag is parsed from its text, and only "true" in any case gives
					// true.
					if (obj[16] != null) {
						scheduleVO.setRepeatSchedule(Boolean
								.parseBoolean(obj[16].toString()));
					}

					List allRunList = new ArrayList();
					// A completed schedule lists each run's pk, display id, case name, case id and
					// delete flag. Other schedules load full TestRun entities to rebuild the edit
					// view.
					if (status.getDomainId().equalsIgnoreCase(
							"TEXEC_SCHEDULE_STATUS_COMPLETED")) {
						runList = ScheduleFactory
								.fetchTestRunsForCompletedSchedules(session,
										scheduleVO.getScheduleIdPk());

						if (runList != null && runList.size() != 0) {
							Iterator itre = runList.iterator();
							Object[] obje = null;
							while (itre.hasNext()) {
								obje = (Object[]) itre.next();
								TestRunVO testRunVO = new TestRunVO();

								testRunVO.setId(new Long(obje[0].toString()));
								if (obje[1] != null) {
									testRunVO.setTestRunId(obje[1].toString());
								}
								TestCaseVO caseVO = new TestCaseVO();
								caseVO.setName(obje[2].toString());
								caseVO.setCaseId(obje[3].toString());
								testRunVO.setTestCaseVO(caseVO);
								if (obje[4] != null) {
									testRunVO.setDeleteFlag(obje[4].toString());
								}
								allRunList.add(testRunVO);
							}
						}
						scheduleVO.setAllTestRuns(allRunList);

					} else {
						runList = ScheduleFactory.fetchTestRunsForScheduleId(
								session, scheduleVO.getScheduleIdPk(), false);
						// The engine used for grouping comes from the first run's test case
						// version script type, not from the schedule's engine column.
						String automationType = null;
						if (runList != null && runList.size() != 0
								&& ((TestRun) runList.get(0))
										.getTestCaseVersion()
										.getAutoScriptType() != null) {
							automationType = ((TestRun) runList.get(0))
									.getTestCaseVersion().getAutoScriptType()
									.getDomainId();
						}
						if (runList != null && runList.size() != 0) {
							// Custom field values are read from the first run only and shown for
							// the whole schedule. The create and update paths give every run the
							// same values.
							CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
							EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
							entityCustomFieldVO.setProjectId(new Long(qvo
									.getProjectId().toString()));
							entityCustomFieldVO
									.setEntityId(((TestRun) runList.get(0))
											.getId());
							entityCustomFieldVO.setEntityType("TestExecution");
							entityCustomFieldVO.setUserPk(qvo.getUserPK());
							if (((TestRun) runList.get(0)).getCustomFields() != null) {
								entityCustomFieldVO
										.setCustomFieldId(((TestRun) runList
												.get(0)).getCustomFields()
												.getId());
							}
							entityCustomFieldVO = customService
									.handlePopulateCustomFieldForEntity(
											session, entityCustomFieldVO,
											userSettings);
							LOGGER.debug("entityCustomFieldVO "
									+ entityCustomFieldVO);
							scheduleVO.setCustomData(entityCustomFieldVO);
							scheduleVO.setBrowser(((TestRun) runList.get(0))
									.getBrowser());
							if (((TestRun) runList.get(0)).getCaptureType() != null) {
								scheduleVO.setCapture(((TestRun) runList.get(0))
										.getCaptureType().getId());
							}

							scheduleVO.setTargetAppUrl(((TestRun) runList
									.get(0)).getTargetAppUrl());
							if (((TestRun) runList.get(0)).getBuild() != null) {
								scheduleVO.setBuildId(((TestRun) runList.get(0))
										.getBuild().getId());
							}
							// The build can be changed unless the run's build equals the build of
							// the test set's activity. An activity without a build always allows a
							// change.
							if (((TestRun) runList.get(0)).getSetToCaseMap()
									.getTestset().getActivity().getBuild() != null) {
								Long activityId = ((TestRun) runList.get(0))
										.getSetToCaseMap().getTestset()
										.getActivity().getBuild().getId();
								if (activityId != null
										&& activityId.equals(scheduleVO
												.getBuildId())) {
									scheduleVO.setCanModifyBuild(false);
								} else {
									scheduleVO.setCanModifyBuild(true);

								}

							} else {
								scheduleVO.setCanModifyBuild(true);
							}

							scheduleVO.setPhaseId(((TestRun) runList.get(0))
									.getSetToCaseMap().getTestset()
									.getActivity().getPhase().getId());
							List testCaseList = new ArrayList();
							Collection allDatasets = new ArrayList();
							com.tcs.stest.alm.vo.tcase.TestCaseVO caseVO = new com.tcs.stest.alm.vo.tcase.TestCaseVO();

							// Consecutive runs with the same version id are grouped into one
							// TestCaseVO with all their dataset ids, so runs must arrive ordered
							// by version. Example: v1 with dataset 1, v1 with dataset 2, then v2
							// without a dataset gives v1 [1, 2] and v2 []. Per-run fields are set
							// for every run, so the last run of a group wins.
							for (int i = 0; i < runList.size(); i++) {

								if (i == 0) {
									caseVO
											.setVersionId(((TestRun) runList
													.get(i))
													.getTestCaseVersion()
													.getId());
									caseVO.setName(((TestRun) runList.get(i))
											.getTestCaseVersion().getName()
											.toString());
									if (((TestRun) runList.get(i)).getDataset() != null) {
										allDatasets
												.add(((TestRun) runList.get(i))
														.getDataset().getId());
									}
									if((((TestRun) runList.get(i)).getJobId())!=null){
										scheduleVO.setDistConfigVerIdCsv(((TestRun) runList.get(i)).getJobId());
									}

								} else {

									if (((TestRun) runList.get(i - 1))
											.getTestCaseVersion().getId()
											.equals(
													((TestRun) runList.get(i))
															.getTestCaseVersion()
															.getId())) {
										if (((TestRun) runList.get(i))
												.getDataset() != null) {
											allDatasets.add(((TestRun) runList
													.get(i)).getDataset()
													.getId());
										}
									} else {
										caseVO.setAllDatasets(allDatasets);
										testCaseList.add(caseVO);
										caseVO = new com.tcs.stest.alm.vo.tcase.TestCaseVO();
										allDatasets = new ArrayList();
										caseVO.setVersionId(((TestRun) runList
												.get(i)).getTestCaseVersion()
												.getId());
										caseVO.setName(((TestRun) runList
												.get(i)).getTestCaseVersion()
												.getName().toString());
										if (((TestRun) runList.get(i))
												.getDataset() != null) {
											allDatasets.add(((TestRun) runList
													.get(i)).getDataset()
													.getId());
										}
									}
								}
								// Reads back the shared columns: browser holds the iteration text,
								// and a targetAppUrl of Y in any case means exit on failure. For
								// RFT, targetAppUrl holds the run arguments and browser the
								// datapool.
								if ((automationType != null && (automationType
										.indexOf("AUTO-TYPE-RAFT-") != -1))
										|| (automationType != null && automationType
												.equalsIgnoreCase("AUTO-TYPE-QTP"))
										|| (automationType != null && automationType
												.equalsIgnoreCase("AUTO-TYPE-JUNIT"))
										|| (automationType != null && automationType
												.equalsIgnoreCase("AUTO-TYPE-SOAPUI"))
										
										) {
									String iteration = ((TestRun) runList
											.get(i)).getBrowser();
									caseVO.setRaftIterationStr(iteration);
									if (((TestRun) runList.get(i)).getTestConfigurationVersion() != null) {
										caseVO
												.setConfigVersionId(((TestRun) runList
														.get(i)).getTestConfigurationVersion().getId());
									}
									boolean exitOnFailure = (((TestRun) runList.get(i)).getTargetAppUrl() != null && ((TestRun) runList
											.get(i)).getTargetAppUrl().equalsIgnoreCase("Y")) ? true
											: false;
									caseVO.setRaftExitOnFailure(exitOnFailure);
									if (((TestRun) runList.get(i)).getRunTimeConfiguration() != null) {
										caseVO.setRunTimeExtensionId(((TestRun) runList
												.get(i)).getRunTimeConfiguration().getId());
									}
									if (((TestRun) runList.get(i)).getTestCaseVersion().getDataSource() != null) {
										caseVO
												.setDataSourceDomainId(((TestRun) runList
														.get(i)).getTestCaseVersion().getDataSource().getDomainId());
									}
								} else if (automationType != null
										&& "AUTO-TYPE-RFT"
												.equalsIgnoreCase(automationType)) {
									caseVO.setRunArguments(((TestRun) runList
											.get(i)).getTargetAppUrl());
									caseVO.setDatapool(((TestRun) runList
											.get(i)).getBrowser());
								}

								caseVO.setTestRunId(((TestRun) runList.get(i))
										.getTestRunId());
							}
							caseVO.setAllDatasets(allDatasets);
							testCaseList.add(caseVO);
							scheduleVO.setAllTestCases(testCaseList);

						}
					}

					if (mySchedules != null) {
						mySchedules.add(scheduleVO);
					}
				}

			} else {
				allScheduleList.setTotalCount(0);
			}
			if (mySchedules != null) {
				LOGGER.debug("allScheduleList:" + mySchedules.size());
				allScheduleList.setScheduleList(mySchedules);
			}
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetAllSchedules");
		}

		return allScheduleList;
	}
	
	/**
	 * Returns the in-progress runs of one schedule as TestRunVOs inside a ScheduleListVO, with the
	 * total from a separate count query. Any Exception is logged, and the partly filled result is
	 * returned instead of thrown.
	 */
	protected ScheduleListVO handleGetInprogressScheduleDetails(
			Session session, Long scheduleId, ALMQueryVO qvo)
			 throws StestException {

		StestLogger.startMethodInstrument(ScheduleServiceBeanImpl.class
				.getSimpleName(), "handleGetInprogressScheduleDetails");

		ScheduleListVO scheduleStatusDetailsVO = new ScheduleListVO();

		List runList = new ArrayList();
		List allRunList = new ArrayList();

		try {

			Integer countMap = ScheduleFactory
					.findInProgressTestRunCountforSchedule(session, scheduleId);
			scheduleStatusDetailsVO.setTotalCount(countMap);

			if (countMap.intValue() > 0) {

				runList = ScheduleFactory.fetchTestRunsForInProgressSchedule(
						session, scheduleId, qvo);

				if (runList != null && runList.size() != 0) {
					Iterator itre = runList.iterator();
					Object[] obje = null;
					while (itre.hasNext()) {
						// Row layout: 0 run pk, 1 display run id, 2 case name, 3 case id, 4 run
						// status text. A null display id becomes an empty string, since runs
						// created by a schedule start without one.
						obje = (Object[]) itre.next();
						TestRunVO testRunVO = new TestRunVO();

						testRunVO.setId(new Long(obje[0].toString()));
						LOGGER.debug("@run_id :" + new Long(obje[0].toString()));
						if (obje[1] != null) {
							testRunVO.setTestRunId(obje[1].toString());
						} else {
							testRunVO.setTestRunId("");
						}
						TestCaseVO caseVO = new TestCaseVO();
						caseVO.setName(obje[2].toString());
						LOGGER.debug("@Case_Name:" + obje[2].toString());
						caseVO.setCaseId(obje[3].toString());
						LOGGER.debug("@Case_Id:" + obje[3].toString());
						testRunVO.setTestCaseVO(caseVO);
						testRunVO.setRunStatus(obje[4].toString());
						LOGGER.debug("@Run_Status :" + obje[4].toString());
						allRunList.add(testRunVO);
					}
				}
				scheduleStatusDetailsVO.setScheduleList(allRunList);

			}
		} catch (Exception e) {

			LOGGER.printStackTrace(e);

			return scheduleStatusDetailsVO;

		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetInprogressScheduleDetails");
		}
		return scheduleStatusDetailsVO;
	}

	/**
	 * Deletes each listed schedule that is still in TEXEC_SCHEDULE_STATUS_SCHEDULED, together with
	 * its runs. Schedules in other statuses are skipped without error and are absent from the
	 * returned id list. A null or empty CSV returns success with an empty list.
	 */
	protected ALMStatusVO handleDeleteSchedules(Session session, String scheduleIdCSV) {
		
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteSchedules");
		
		ALMStatusVO statusVO = new ALMStatusVO();
		List entityIdList = new ArrayList();
		TestExecutionServiceBeanImpl testexe = new TestExecutionServiceBeanImpl();
		
		try {
			if (scheduleIdCSV != null && !"".equalsIgnoreCase(scheduleIdCSV)) {
				// Example: "12,15" looks up schedules 12 and 15. An id with surrounding spaces
				// fails in new Long, and the failure becomes a system error.
				String[] scheduleIdArray = scheduleIdCSV.split(",");
				LOGGER.debug("scheduleIdArray.length :"+scheduleIdArray.length);
				for (int i = 0; i < scheduleIdArray.length; i++) {

					Schedule schedule = ScheduleFactory.findByPrimaryKey(
							session, new Long(scheduleIdArray[i].toString()));
					if (schedule.getStatus().getDomainId().
							 equalsIgnoreCase("TEXEC_SCHEDULE_STATUS_SCHEDULED")) {

					Collection runList = ScheduleFactory
							.fetchTestRunsForScheduleId(session, schedule
									.getId(), false);

					if (runList != null) {
						Iterator itr = runList.iterator();
						while (itr.hasNext()) {
							TestRun testRun = (TestRun) itr.next();
							// Related entities of each run are removed before the run, and all
							// runs are removed before the schedule.
							testexe.deleteRelatedEntitiesWithTestRunDelete(
									session, testRun.getId());
							session.delete(testRun);
						}
					}
					entityIdList.add(schedule.getId());
					session.delete(schedule);
					
						// The repeat flag is read from the entity already passed to
						// session.delete. A repeating schedule also has its Quartz trigger, named
						// scheduleTC_ plus the schedule pk, removed.
						if (schedule.getRepeatSchedule()) {

							String trigger_name = "scheduleTC_" + schedule.getId();
							ScheduleFactory.deleteQuartzTriggers(session,trigger_name);
							
						}
				 }
			}
		}
			statusVO.setEntityIdList(entityIdList);
			statusVO.setSuccessful(true);
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteSchedules");
		}
		return statusVO;
	}

	/**
	 * <p>
	 * This method transforms Java entity column field names into columns names
	 * of DB.
	 * </p>
	 * 
	 * @param query
	 * @throws InvalidDateTimeInstantException 
	 */
	private void transformQuery(ALMQueryVO query, UserSettings userSettings) throws InvalidDateTimeInstantException {
		// A non-empty single filter map takes precedence, and the list of filter maps is then left
		// as it is. Otherwise each map in the list is transformed, with nulls kept in place so
		// positions stay aligned. A blank sort name becomes null.
		Map filterBy = query.getFilterMap();
		Long userPK = query.getUserPK();
		ArrayList filterMapsList = query.getFilterMapsList();
		
		if(filterBy != null && !filterBy.isEmpty()){
			filterBy = (filterBy == null) ? null:getTransformedFilterBy(userPK, filterBy, userSettings);
			query.setFilterMap(filterBy);
		}else if(filterMapsList != null){
			ArrayList transformedFilterMapsList = new ArrayList();
			Map filterMap = null;
			Iterator itr = filterMapsList.iterator();
			while(itr.hasNext()){
				filterMap = (Map)itr.next();
				filterMap = (filterMap == null)? null : getTransformedFilterBy(userPK, filterMap, userSettings);
				transformedFilterMapsList.add(filterMap);
			}
			query.setFilterMapsList(transformedFilterMapsList);
		}
		
		String sortBy = query.getSortBy();
		sortBy = (sortBy !=null && !"".equals(sortBy.trim())) ?getTransformedSortBy(sortBy, query.getDirection()) : null;
		query.setSortBy(sortBy);

	}

	/**
	 * <p>
	 * Convert query translation map to DB columns names
	 * </p>
	 * 
	 * @param userPk
	 * @param filterBy
	 * @throws InvalidDateTimeInstantException 
	 */
	private Map getTransformedFilterBy(Long userPk, Map filterBy, UserSettings userSettings) throws InvalidDateTimeInstantException {

		// Returns a new map keyed by column alias, and drops entries whose value is null. The
		// inner maps are changed in place, so the caller's filter map sees the converted values
		// too. List values are split on ~!@, so "a~!@b" becomes [a, b].
		Iterator itr = filterBy.keySet().iterator();
		String oldKey = null;
		String newKey = null;
		Map transformedFilterBy = new HashMap();

		String[] filterValueArr = null;
		Map innerMap = null;
		String filterType = null;
		String filterValueStr = null;
		while (itr.hasNext()) {
			oldKey = (String) itr.next();
			LOGGER.debug(" oldKey "+oldKey);
			newKey = (String) SCHEDULE_TO_DB_COL_ALIAS_MAP.get(oldKey);

			innerMap = (Map) filterBy.get(oldKey);
			filterType = (String) innerMap.get("type");
			filterValueStr = (String) innerMap.get("value");

			if (filterValueStr != null) {
				if ("list".equals(filterType)) {
					filterValueArr = filterValueStr.split("~!@");
					innerMap.put("value", filterValueArr);
					transformedFilterBy.put(newKey, innerMap);
				}

				else if ("date".equals(filterType)) {

					String filterComparison = (String) innerMap
							.get("comparison");

					// Date values are widened to whole days on the server. lt uses the start of
					// the given day, gt uses its end, and other comparisons keep the raw text.
					if ("lt".equalsIgnoreCase(filterComparison)) {
						filterValueStr = DateTimeUtilities
								.formatSQLTimestampForStartOfDayOnServer(
										userSettings, filterValueStr);
						innerMap.put("value", filterValueStr);
					}

					else if ("gt".equalsIgnoreCase(filterComparison)) {
						filterValueStr = DateTimeUtilities
								.formatSQLTimestampForEndOfDayOnServer(
										userSettings, filterValueStr);
						innerMap.put("value", filterValueStr);
					}

					else if ("between".equalsIgnoreCase(filterComparison)) {
						// between needs two parts separated by ~!@. The value is replaced by a
						// String array holding the start of the first day and the end of the
						// second.
						filterValueArr = filterValueStr.split("~!@");
						LOGGER.debug("betwenn filter values are "+filterValueArr[0]+" and "+filterValueArr[1]);
						
						String afterTime = DateTimeUtilities
								.formatSQLTimestampForStartOfDayOnServer(
										userSettings, filterValueArr[0]);
						String beforeTime = DateTimeUtilities
								.formatSQLTimestampForEndOfDayOnServer(
										userSettings, filterValueArr[1]);
						LOGGER.debug("afterTime "+afterTime+" beforeTime "+beforeTime);
						filterValueArr = new String[] { afterTime, beforeTime };
						innerMap.put("value", filterValueArr);
					}

					transformedFilterBy.put(newKey, innerMap);
				}

				else {
					transformedFilterBy.put(newKey, innerMap);
				}
			}
		}
		LOGGER.debug("transformedFilterBy: "+transformedFilterBy);
		return transformedFilterBy;
	}

	/**
	 * <p>
	 * Convert sort by java column to DB column
	 * </p>
	 * 
	 * @param sortBy
	 * @param direction
	 * @return String
	 */
	private String getTransformedSortBy(String sortBy, String direction) {

		// Example: sortBy scheduledOn with direction " desc" gives "sch.scheduled_on DESC". Any
		// other direction, null included, sorts ascending.
		String sortByClause = (String) SCHEDULE_TO_DB_SORT_COL_ALIAS_MAP
				.get(sortBy);
		String sortDirection = (direction != null && "DESC"
				.equalsIgnoreCase(direction.trim())) ? "DESC" : "ASC";
		sortByClause += " " + sortDirection;
		LOGGER.debug("sortByClause: " + sortByClause);
		return sortByClause;
	}
	
	/**
	 * Marks a schedule as in progress, with the user whose user id is "0" as last updater. It
	 * returns a TestRunVO with the schedule pk, the creator pk, the adapter pk when one is set,
	 * the engine domain id and the project id. scheduleId is the numeric primary key as text.
	 */
	protected TestRunVO handleExecuteSchedule(Session session, String scheduleId, Long projectId) throws StestException{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleExecuteSchedules");
		
		Schedule schedule = null;
		TestRunVO testRunVO = new TestRunVO();
		try{
			schedule = ScheduleFactory.findByPrimaryKey(session, new Long(scheduleId));
			AppUser systemUser = AppUserFactory.findByUserId(session, "0");
			schedule.setLastUpdatedBy(systemUser);
			schedule.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			
			new TestExecutionServiceBeanImpl();
			
			ScheduleVO scheduleVO = new ScheduleVO();
			scheduleVO.setId(schedule.getId());
			AppUserVO createdBy = new AppUserVO();
			createdBy.setId(schedule.getCreatedBy().getId());
			scheduleVO.setCreatedBy(createdBy);
		
			testRunVO.setSchedule(scheduleVO);
			
			if(schedule.getTestAdapter()!=null)
				testRunVO.setAdapter(schedule.getTestAdapter().getId().toString());
			
			String automationType = schedule.getAutomationEngine().getDomainId();
			
			DomainValues status = DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_IN_PROGRESS");
			schedule.setStatus(status);
			session.update(schedule);
			
			testRunVO.setAutomationType(automationType);
			testRunVO.setProjectId(projectId);
		}catch (Throwable th) {
			LOGGER.printStackTrace(th);
			LOGGER.debug("Error occurred here sch: "+th.getMessage());
			throw new StestSystemException(th);
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleExecuteSchedules");
		}
		
		return testRunVO;
		
	}
	
	/**
	 * Applies the status passed by the caller to a schedule that still exists, and ignores a
	 * deleted one. A stopped status sets the read flag to N, which handleUserScheduleRunProgress
	 * later turns into Y. Comments are replaced, and become empty when none are given.
	 */
	protected void handleUpdateExecutedSchedule(Session session, ScheduleVO scheduleVO, String scheduleStatus) {
		
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateExecutedSchedule");
		
		try{
		
		// findByScheduleId returns a count for the pk, and zero skips the update without error.
		if(ScheduleFactory.findByScheduleId(session, scheduleVO.getId()).longValue()!=0){
			Schedule schedule = ScheduleFactory.findByPrimaryKey(session, scheduleVO.getId());
			
			DomainValues status = DomainValuesFactory.findByDomainId(session, scheduleStatus);
			schedule.setStatus(status);
			
			if(scheduleStatus.equals("TEXEC_SCHEDULE_STATUS_STOPPED")){
				schedule.setReadFlag("N");
			}
			
			if(scheduleVO.getComments() != null){
				schedule.setComments(scheduleVO.getComments());
			}
			else{
				schedule.setComments("");
			}
			
			session.update(schedule);
			// The flush writes the new status at once rather than at the end of the transaction.
			session.flush();
		}
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleUpdateExecutedSchedule");
		}
	}

	/**
	 * Either marks one schedule as read, or lists the user's schedule run progress one row per run
	 * with per-schedule totals. Marking needs markSchedule true and a pk, and returns an empty
	 * list with a total of 0. markSchedule must be non-null whenever schedulePk is set, because it
	 * is unboxed.
	 */
	protected ScheduleListVO handleUserScheduleRunProgress(Session session,
			TenantVO tenantVO, Long userId, Long testSetId,
			ALMQueryVO qvo, Boolean markSchedule,Long schedulePk) {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleUserScheduleRunProgress");
		
		try{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();		
			int totalTestsCount = 0;
			int scheduleTotalTestsCount = 0;
			int scheduleCompletedTestCount = 0;
			
			Long scheduleId = null;
			Timestamp startDate = null;
			String startDateString= null;
			Timestamp endDate = null;
			String endDateString= null;
			
			List scheduleStatusList = new ArrayList();
			ScheduleVO scheduleVO = null;
			TestRunVO testRunVO = null;
			DomainValueVO automationEngineVO = null;
			DomainValueVO status = null;
			DomainValueVO scheduleStatus = null;
			TestCaseVO testCaseVO = null;
			
			ScheduleListVO viewScheduleRunProgressList = new ScheduleListVO();
				
			if(schedulePk != null && markSchedule){
				Schedule schedule = ScheduleFactory.findByPrimaryKey(session, schedulePk);
				schedule.setReadFlag("Y");
				session.update(schedule);
				session.flush();
			}
			else{		
				transformQuery(qvo, userSettings);
				// The total comes from a separate count query with the same transformed filters,
				// independent of how many rows the list query returns.
				totalTestsCount = ScheduleFactory.totalTestsCountAllSchedules(session, userId, testSetId, qvo);	
				List scheduleList = ScheduleFactory.fetchUserScheduleProgressList(session, userId,
						testSetId, qvo);
				
				if(scheduleList != null && scheduleList.size()!=0){
		
					Iterator itr = scheduleList.iterator();
					Object[] obj = null;		
					while (itr.hasNext()) {
			
						scheduleVO = new ScheduleVO();
						testRunVO = new TestRunVO();
						automationEngineVO = new DomainValueVO();
						status = new DomainValueVO();
						scheduleStatus= new DomainValueVO();					
						testCaseVO =  new TestCaseVO();
						
						scheduleTotalTestsCount = 0;
						scheduleCompletedTestCount = 0;
						startDateString = null;
						endDateString = null;
						
						// Row layout: 0 schedule pk, 1 schedule id, 2 case id, 3 case name, 4
						// engine value, 5 run status, 6 display run id, 7 end date, 8 start date,
						// 9 execution comments, 10 schedule comments, 11 schedule status. Columns
						// 0 to 4 must be non-null.
						obj = (Object[])itr.next();		 
							
						scheduleVO.setId(new Long(obj[0].toString()));
						scheduleVO.setScheduleId(obj[1].toString());
		
						testCaseVO.setCaseId(obj[2].toString());
						testCaseVO.setName(obj[3].toString());	
						automationEngineVO.setDomainValue(obj[4].toString());
		
						scheduleVO.setAutomationEngine(automationEngineVO);
						if(obj[5] != null){
							status.setDomainValue(obj[5].toString());
							testRunVO.setStatus(status);
						}
						
						if(obj[6] != null){
							testRunVO.setTestRunId(obj[6].toString());
						}
		
						if(obj[7] != null){
							endDate = (Timestamp)obj[7];				
							endDateString = DateTimeUtilities.formatDateTimeForUser(userSettings, endDate);				
							testRunVO.setEndDateString(endDateString);
		
						}
						
						if(obj[8] != null){
							startDate = (Timestamp)obj[8];				
							startDateString = DateTimeUtilities.formatDateTimeForUser(userSettings, startDate);	
							testRunVO.setStartDateString(startDateString);
						}
		
						// A run that has not started shows no start date, even though the create
						// and update paths store the scheduling time as its start date.
						if(obj[5] != null && obj[5].toString().
								equalsIgnoreCase(ALMApplicationProperties.SCHEDULED_TEST_RUN_NOT_STARTED)){
							testRunVO.setStartDateString(null);
						}
		
		
						if(obj[9] != null){
							testRunVO.setExecComments(obj[9].toString());
						}
		
						if(obj[10] != null){
		
							scheduleVO.setComments(obj[10].toString());
						}
		
						if(obj[11] != null){
		
							scheduleStatus.setDomainValue(obj[11].toString());	
						}
		
						scheduleVO.setStatus(scheduleStatus);
		
						testRunVO.setTestCaseVO(testCaseVO);
						
						scheduleVO.setTestRunVO(testRunVO);
						
						// Two count queries run for every row. A schedule with several runs is
						// counted once per row, and each of its rows carries the same totals.
						scheduleTotalTestsCount = ScheduleFactory.findTestCaseCountForScheduleId(session,
								scheduleVO.getId());
						scheduleVO.setScheduleCount(scheduleTotalTestsCount);
		
						scheduleCompletedTestCount = ScheduleFactory.findScheduleCompletedTestCount(session,
								scheduleVO.getId());
						scheduleVO.setScheduleStatusCount(scheduleCompletedTestCount);
						
						scheduleStatusList.add(scheduleVO);
					}
				}
			}
			viewScheduleRunProgressList.setTotalCount(totalTestsCount);
			viewScheduleRunProgressList.setScheduleList(scheduleStatusList);
			
			return viewScheduleRunProgressList;
		}catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleUserScheduleRunProgress");
		}		
	}
}
