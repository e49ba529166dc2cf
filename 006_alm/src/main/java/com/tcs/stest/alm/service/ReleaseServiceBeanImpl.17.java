package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapImpl;
import com.tcs.stest.alm.entity.rplan.StepToUserMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseBaseline;
import com.tcs.stest.alm.entity.tcase.TestCaseBaselineFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.workflow.BusinessKey;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReleaseServiceBeanImpl.class.getName());

	/**
	 * This method is used to get list of test cases for a test set
	 */
	@Override
	protected TestSetVO handleGetTestCaseListForTestSet(Session session,
			TenantVO tenantVO, Long testSetId, ALMQueryVO queryVO)
			throws StestException {
		StestLogger.getLogger()
				.debug("ReleaseServiceBeanImpl->handleGetTestCaseListForTestSet "
						+ testSetId.longValue());
		Collection<TestCaseVO> testCaseList = new ArrayList<TestCaseVO>();
		TestSetVO tsvo = new TestSetVO();
		Collection setToCaseList = null;
		tsvo.setId(testSetId);

		Long totalCount = null;
		TestCaseVO caseVO = null;
		DomainValueVO priority = null, type = null;
		DomainValueVO typeVO = null, automationTypeVO = null;
		Task task = null;
		DomainValueVO testCaseEntitTypeVO = null;
		BaseLineVO baseLineVO = null;
		TestCaseBaseline testCaseBaseLine = null;
		String queryType = queryVO.getQueryType();
		String roleIds = queryVO.getRoleIdCsv();
		LOGGER.debug(roleIds + " roleIds!!!!");
		Long[] roleArrayLong = null;
		Long mapId = null;
		Long projectId = queryVO.getProjectId();
		Long teamID = queryVO.getTeamId();
		String teamId = String.valueOf(teamID);
		String workflowEntityType = "ENTITY_TYPE_TESTEXECUTION";
		boolean workflowStrict = ProjectFactory
				.getTexecWorkflowStrictByProjectId(session, projectId);
		Long configTeamId = null;
		LOGGER.debug("release Teamworksapce :" + queryVO.isTeamWorkspace());
		// Configurations are limited to the team only in a team workspace. Otherwise the team
		// filter stays null.
		if (queryVO.isTeamWorkspace()) {
			configTeamId = queryVO.getTeamId();
		}

		// Role ids arrive as a comma-separated string. They are converted once and used for every
		// case's workflow lookup.
		if (roleIds != null) {
			String[] roleIdArr = roleIds.split(",");
			roleArrayLong = ReqAndTestCaseServiceUtilities
					.convertStringArrayToLongArray(roleIdArr);
		}
		// This is reset so the coverage query runs in plain set mode rather than test session
		// mode.
		queryVO.setTestSession(false);

		try {

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			/*
			 * if deleted test set is loading then should display notification
			 * to user and should reach to release tree .
			 */
			if (TestSetFactory.findByTestSuiteId(session, testSetId)
					.longValue() == 0) {
				String msg = "alm.rplan.messages.testSetDeleted";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"TEST_SET_DELETED");
			}

			/**
			 * get test cases from testcase version table for test set template
			 */
			if ("TEST_SET_TEMPLATE".equals(queryType.trim())) {
				totalCount = SetToCaseMapFactory
						.getTestSetTemplateTestCasesCount(session, testSetId);
				LOGGER.debug("totalCount in test set library is" + totalCount);

				setToCaseList = SetToCaseMapFactory.getTestSetTemplateTestCases(
						session, testSetId);

				if (setToCaseList != null) {
					Iterator it = setToCaseList.iterator();
					String caseId = null;
					String caseName = null;
					String caseType = null;
					String casePriority = null;
					String deleteFlag = null;
					int sequenceNo = 0;
					Long blId = null;
					String entityType = null;
					Long tcaseTeamId = null;
					String tcaseTeamName = null;
					String businessKey = null;
					String inboxItemType = null;

					while (it.hasNext()) {
						Object[] row = (Object[]) it.next();

						// Columns 0 to 6 and 8 to 10 are read without null checks, so the template
						// query must return values there.
						mapId = new Long(row[0].toString());
						caseId = row[1].toString();
						caseName = row[2].toString();
						caseType = row[3].toString();
						LOGGER.debug("handleGetTestCaseListForTestSet and caseType is"+ caseType);
						casePriority = row[4].toString();
						deleteFlag = row[5].toString();
						sequenceNo = new Integer(row[6].toString());
						entityType = row[8].toString(); // test case entity type
						tcaseTeamId = new Long(row[9].toString()); // team id
						tcaseTeamName= row[10].toString(); // team name
						LOGGER.debug("entity type is"+ entityType);
						LOGGER.debug("teamId is"+ tcaseTeamId);
						// baseline check
						ArrayList<BaseLineVO> testCaseBaseLines = new ArrayList<BaseLineVO>();
						// Column 7 is the optional baseline id. The baseline entity is loaded to
						// build the VO shown to the user.
						if ((row[7] != null)) {
							blId = new Long(row[7].toString());
							LOGGER.debug("blId is " + blId);
							testCaseBaseLine = TestCaseBaselineFactory
									.findByPrimaryKey(session,
											new Long(row[7].toString()));
							LOGGER.debug("id inside the blId!=null check"
									+ testCaseBaseLine.getId());
							baseLineVO = new BaseLineVO();
							baseLineVO = new TestCaseServiceBeanImpl().getbaselineIdVoforTestCaseVersion(
											testCaseBaseLine.getId(),
											testCaseBaseLine.getBaselineId(),
											testCaseBaseLine.getName());
							LOGGER.debug("baseLineVO: " + baseLineVO);
							testCaseBaseLines.add(baseLineVO);
						}
						LOGGER.debug("inside release service bean imp --handleGetTestCaseListForTestSet after fetching seqno from query"+ sequenceNo);
						caseVO = new TestCaseVO();
						caseVO.setId(mapId);

						if (blId != null) {
							LOGGER.debug("inside null check to set test case baseline");
							caseVO.setTestCaseBaseLines(testCaseBaseLines);
						}
						caseVO.setCaseId(caseId);
						caseVO.setName(caseName);

						typeVO = new DomainValueVO();
						typeVO.setDomainValue(caseType);
						caseVO.setCaseType(typeVO);

						priority = new DomainValueVO();
						priority.setDomainValue(casePriority);
						caseVO.setCasePriority(priority);

						// test case entity type
						type = new DomainValueVO();
						type.setDomainId(entityType);
						caseVO.setType(type);
						LOGGER.debug("type is"+caseVO.getType());
						
						caseVO.setDeleteFlag(deleteFlag);
						caseVO.setSequenceNo(sequenceNo);
						LOGGER.debug("after setting in caseVO,seq no is"+caseVO.getSequenceNo());
						caseVO.setTeamId(tcaseTeamId);
						caseVO.setTeamName(tcaseTeamName);
						LOGGER.debug("after setting in caseVO, tcaseTeamId is"+caseVO.getTeamId());
						LOGGER.debug("after setting in caseVO, tcaseTeamName is"+caseVO.getTeamName());
						SetToCaseMapImpl setToCaseVO = new SetToCaseMapImpl();

						testCaseList.add(caseVO);
					}// end of while
				}// end of null check
			} else if ("REORDER".equals(queryType.trim())) {
				LOGGER.debug("inside reorder");

				setToCaseList = SetToCaseMapFactory.getTestSetAllTestCases(
						session, testSetId);
				Long rank = null;
				int index = 0;
				if (setToCaseList != null) {
					LOGGER.debug("count :" + setToCaseList.size());
					Iterator it = setToCaseList.iterator();
					Long caseVersionId = null;
					while (it.hasNext()) {
						SetToCaseMap map = (SetToCaseMap) it.next();
						TestCaseVersion tVersion = map.getTestCaseVersion();
						index++;
						// Rank is the 1-based position in the order the factory returns the maps,
						// not a stored value.
						rank = (long) index;
						LOGGER.debug("RANK : " + rank);

						caseVO = new TestCaseVO();

						// setting color Code
						String typeColor = null;
						String priorityColor = null;

						LOGGER.debug("map.getId() :" + map.getId());
						caseVO.setId(map.getId());
						caseVersionId = tVersion.getId();
						caseVO.setRank(rank);
						caseVO.setVersionId(caseVersionId);
						caseVO.setVersionNo(tVersion.getVersionNo());
						caseVO.setLinkedOnStr(DateTimeUtilities
								.formatDateTimeForUser(userSettings,
										map.getLinkedOn()));
						caseVO.setLinkedByStr(map.getLinkedBy().getName()
								+ "( " + map.getLinkedBy().getUserId() + " )");
						caseVO.setCaseId(tVersion.getTestCase().getCaseId());
						typeVO = new DomainValueVO();
						typeVO.setDomainValue(tVersion.getCaseType()
								.getDomainValue());
						typeVO.setDomainId(tVersion.getCaseType().getDomainId());
						// Color codes are optional, and a missing color is sent as null.
						if (tVersion.getCaseType().getColorCode() != null) {
							typeColor = tVersion.getCaseType().getColorCode()
									.toString();
						}
						typeVO.setColorCode(typeColor);

						// run status of the mapping
						DomainValues domRunStatus = null;
						DomainValueVO domRunStatusVO = null;
						domRunStatus = map.getStatus();
						domRunStatusVO = new DomainValueVO();
						domRunStatusVO.setDomainId(domRunStatus.getDomainId());
						domRunStatusVO.setDomainValue(domRunStatus
								.getDomainValue());
						caseVO.setRunStatus(domRunStatusVO);

						caseVO.setCaseType(typeVO);
						caseVO.setName(tVersion.getName());
						// Same rule as the coverage path: a baseline link forces the delete flag
						// to "N".
						caseVO.setDeleteFlag(map.getTestCaseBaseLine() != null ? "N"
								: tVersion.getTestCase().getDeleteFlag());
						priority = new DomainValueVO();
						priority.setDomainValue(tVersion.getCasePriority()
								.getDomainValue());
						priority.setDomainId(tVersion.getCasePriority()
								.getDomainId());
						if (tVersion.getCasePriority().getColorCode() != null) {
							priorityColor = tVersion.getCasePriority()
									.getColorCode().toString();
						}
						priority.setColorCode(priorityColor);
						caseVO.setCasePriority(priority);
						LOGGER.debug("inside re-order and the linkedBY value is:"+ map.getLinkedBy());
						DomainValueVO status = new DomainValueVO();
						status.setDomainValue(tVersion.getStatus()
								.getDomainValue());
						status.setDomainId(tVersion.getStatus().getDomainId());
						caseVO.setStatus(status);
						Integer sequence = map.getSequence();
						// The sequence is only copied when the map has one, so a missing sequence
						// leaves the VO default.
						if (sequence != null)
							caseVO.setSequenceTC(sequence);
						testCaseList.add(caseVO);
					}
				}
			} else {

				TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
				Collection usersList = com.tcs.stest.base.entity.AppUserFactory.getTestersForProject(
						session, queryVO.getProjectId(), "Test Run",teamId);
				CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
				customFieldQueryVO.setJoinColumnName("tcv.customfields_fk");

				CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(
						session, customFieldQueryVO, "TestCase", queryVO
								.getProjectId(), userSettings, null);
				// The query is rewritten against the project's custom field definitions before
				// counting. The count and the list then apply the same filters.
				transformQuery(queryVO, customQuery.getCustomFieldConfigVOMap(),
						userSettings);
				LOGGER.debug("After Transform :" + testSetId);
				totalCount = SetToCaseMapFactory
						.getSetToCaseMapsCountForTestCoverage(session,
								testSetId, queryVO);
				LOGGER.debug("configTeamId" + configTeamId);
				// The row fetch is skipped entirely when the count is null or zero. The result is
				// then an empty list with count 0.
				if (totalCount != null && totalCount > 0) {
					LOGGER.debug("totalCount " + totalCount);

					setToCaseList = SetToCaseMapFactory
							.getSetToCaseMapsForTestCoverage(session,
									testSetId, queryVO, customFieldQueryVO);
					List listOfMapIds = new ArrayList();
					if (setToCaseList != null) {
						LOGGER.debug("count :" + setToCaseList.size());
						int cancelledCnt = 0;
						Iterator it = setToCaseList.iterator();
						Object[] row = null;
						String assignedTesterFlag = null;
						Timestamp linkedOn = null; 
						Integer mapSequence = null;
						Integer totalTasks = null;
						Integer totalClosedTasks = null;
						Long caseVersionId = null;
						String caseVersionNo = null;
						String caseName = null;
						String caseId = null;
						Long casePk = null;
						String mapStatusDomainId = null;
						String mapStatusDomainValue = null;
						String linkedByName = null;
						String linkedByUserId = null;
						String signOffStatusDomainId = null;
						String signOffStatusDomainValue = null;
						String signOffStatusStateType = null;
						String signOffStatusColorCode = null;
						String typeDomainId = null;
						String caseTypeDomainId = null;
						String caseTypeDomainValue = null;
						String caseTypeColorCode = null;
						String priorityDomainId = null;
						String priorityDomainValue = null;
						String priorityColorCode = null;
						String autoTypeDomainId = null;
						String autoTypeDomainValue = null;
						String caseStatusDomainId = null;
						String caseStatusDomainValue = null;
						String typeDomainValue = null;
						Long testBaselinePk = null;
						String testBaselineName = null;
						String testBaselineId = null;
						String caseDeleteFlag = null;
						String dataRowNo = null;
						String teamName = null;
						Long configVerId = null;
						String mapLastRunStatusDomainId = null;
						String mapLastRunStatusDomainValue = null;
						Timestamp caseLastPublishedOn = null;
						Integer cancelledTasksCount = null;
						Map<String, List> configListMap = new HashMap<String, List>();
						String configName = null;
						String configVersionNo = null;
						String configId = null;
						String inboxItemType = null;
						Long businessKey = null; 
						TestConfigVO configVO=null;
						DomainValueVO mapStatusVO=null;
						DomainValueVO lastRunStatusVO=null;				
						while (it.hasNext()) {
							row = (Object[]) it.next();
							assignedTesterFlag= null;
							linkedOn= null; 
							mapSequence = null;
							totalTasks = null;
							totalClosedTasks = null;
							caseVersionId = null;
							caseVersionNo = null;
							caseName = null;
							caseId = null;
							casePk = null;
							mapStatusDomainId = null;
							mapStatusDomainValue = null;
							mapLastRunStatusDomainId = null;
							mapLastRunStatusDomainValue = null;
							linkedByName = null;
							linkedByUserId = null;
							signOffStatusDomainId = null;
							signOffStatusDomainValue = null;
							signOffStatusStateType = null;
							signOffStatusColorCode = null;
							typeDomainId = null;
							caseTypeDomainId = null;
							caseTypeDomainValue = null;
							caseTypeColorCode = null;
							priorityDomainId = null;
							priorityDomainValue = null;
							priorityColorCode = null;
							autoTypeDomainId = null;
							autoTypeDomainValue = null;
							caseStatusDomainId = null;
							caseStatusDomainValue = null;
							typeDomainValue = null;
							testBaselinePk = null;
							testBaselineName = null;
							testBaselineId = null;
							caseDeleteFlag = null;
							caseLastPublishedOn = null;
							dataRowNo = null;
							configVerId = null;
							configName = null;
							configVersionNo = null;
							configId = null;
							teamName = null;
							businessKey = null; 
							inboxItemType = null;
							// Every per-row holder is cleared above, so optional columns that are
							// null in this row do not keep values from the previous row.
							mapId = new Long(row[0].toString());

							if (row[1]!= null) {
								assignedTesterFlag = row[1].toString();
							}
							
							// The link date is used unchecked by the upgraded-version test below.
							linkedOn = (Timestamp) row[2];
							
							if (row[3] != null) {
								mapSequence = new Integer(row[3].toString());
							}
							if (row[4] != null) {
								totalTasks = new Integer(row[4].toString());
							}
							if (row[5] != null) {
								totalClosedTasks = new Integer(row[5].toString());
							}
							caseVersionId = new Long(row[6].toString());
							caseVersionNo = row[7].toString();
							caseName = row[8].toString();
							caseId = row[9].toString();
							casePk = new Long(row[10].toString());
							mapStatusDomainId = row[11].toString(); 
							mapStatusDomainValue = row[12].toString();
							mapLastRunStatusDomainId = row[13].toString();
							mapLastRunStatusDomainValue = row[14].toString();
							if (row[15] != null) {
								linkedByName = row[15].toString();
								linkedByUserId = row[16].toString();
							}
							if (row[17] != null) {
								signOffStatusDomainId = row[17].toString();
								signOffStatusDomainValue = row[18].toString();
							}

							if (row[19] != null) {
								signOffStatusStateType = row[19].toString();
							}
							if (row[20] != null) {
								signOffStatusColorCode = row[20].toString();
							}
							typeDomainId=row[21].toString();
							caseTypeDomainId = row[22].toString();
							caseTypeDomainValue = row[23].toString();
							if (row[24]!=null)
							  caseTypeColorCode = row[24].toString();

							if (row[25] != null) {
								priorityDomainId = row[25].toString();
							}

							priorityDomainValue = row[26].toString();
							if (row[27]!=null)
							 priorityColorCode = row[27].toString();
							if (row[28] != null) {
								autoTypeDomainId = row[28].toString();
								autoTypeDomainValue = row[29].toString();
							}
							
							if (row[30] != null) {
								caseStatusDomainId = row[30].toString();
							}
							
							caseStatusDomainValue = row[31].toString();
							typeDomainValue = row[32].toString();
							if (row[33] != null) {
								testBaselinePk = new Long(row[33].toString());
								testBaselineName = row[34].toString();
								testBaselineId = row[35].toString();
							}
							if (row[36] != null) {
								caseDeleteFlag = row[36].toString();
							}
							if (row[37] != null) {
								caseLastPublishedOn = (Timestamp) row[37];
							}
							if (row[38] != null) {
								dataRowNo = row[38].toString();
							}
							if (row[39] != null) {
								configVerId = new Long(row[39].toString());							
							}
							if (row[40] != null) {
								configName= row[40].toString();								
							}
							if (row[41] != null) {
								configVersionNo= row[41].toString();								
							}
							if (row[42] != null) {
								configId= row[42].toString();								
							}
							LOGGER.debug("row[43]:"+row[43]);
							LOGGER.debug("row[43]:"+(row[43] != null ? row[43].toString() : null));
							if (row[43] != null) {
								teamName = row[43].toString();	
						
							}
							caseVO = new TestCaseVO();
							caseVO.setTeamName(teamName); 
							LOGGER.debug("caseVO.setTeamName:"+ caseVO.getTeamName());
							// dynamic custom fields
							if (customQuery.getCustomFieldConfigVOMap() != null
									&& !customQuery.getCustomFieldConfigVOMap()
											.isEmpty()) {
								// The custom field columns follow the fixed columns. They start at
								// index 46 when a sort column is set and at 45 otherwise. Changing
								// the query's select list means changing both offsets.
								if (queryVO.getSortBy() != null) {
									caseVO.setCustomFieldDataVOMap(customQuery
											.getCustomResultMap(row, 46));
								} else {
									caseVO.setCustomFieldDataVOMap(customQuery
											.getCustomResultMap(row, 45));
								}
							} else {
								caseVO.setCustomFieldDataVOMap(new HashMap());
							}
							// The coverage query can return several rows for the same map id. Only
							// the first row for a map id produces an entry, and later rows are
							// skipped. The VO built above for a repeated row is discarded.
							if (!listOfMapIds.contains(mapId)) {
								listOfMapIds.add(mapId);
								caseVO.setId(mapId);
								caseVO.set_id(mapId);
								mapStatusVO=new DomainValueVO();
								mapStatusVO.setDomainId(mapStatusDomainId);
								mapStatusVO.setDomainValue(mapStatusDomainValue);
								caseVO.setRunStatus(mapStatusVO);
								// The linker columns are optional. When they are missing, this
								// string holds the text "null".
								caseVO.setLinkedByStr(linkedByName + "( "+ linkedByUserId + " )");
								caseVO.setLinkedOnStr(DateTimeUtilities
										.formatDateTimeForUser(userSettings,
												linkedOn));
								// last executed status
								lastRunStatusVO = new DomainValueVO();		
								lastRunStatusVO.setDomainId(mapLastRunStatusDomainId);
								lastRunStatusVO.setDomainValue(mapLastRunStatusDomainValue);
								caseVO.setLastRunStatus(lastRunStatusVO);
								// sign-off status
								DomainValueVO signOffStatusVO = new DomainValueVO();
								if (signOffStatusDomainId != null ) {
									signOffStatusVO.setDomainId(signOffStatusDomainId);
									signOffStatusVO.setDomainValue(signOffStatusDomainValue);
									signOffStatusVO.setStateType(signOffStatusStateType);
									signOffStatusVO.setColorCode(signOffStatusColorCode);									
								} else {
									// Without a sign-off status, empty id and value are sent
									// rather than nulls. State type and color stay unset.
									signOffStatusVO.setDomainId("");
									signOffStatusVO.setDomainValue("");
								}
								caseVO.setSignOffVO(signOffStatusVO);
								testExecService.getAllLabelsForTest(session,
										caseVO, casePk);
								LOGGER.debug("map.getAssignedTesterFlag()"
										+ assignedTesterFlag);
								// Explicit step assignees are only looked up for cases flagged "Y"
								// that are not multi-entity. Their users are appended to the
								// project testers, so duplicates are possible. All other cases get
								// the shared project tester list.
								if ("Y".equals(assignedTesterFlag) && !"MULTI_ENTITY_TEST_CASE".equalsIgnoreCase(typeDomainId)) {
									LOGGER.debug("Get Assigned Ids");
									Collection stepToUserIdCol = StepToUserMapFactory
											.findAssignedUsers(session, null,
													mapId);
									String assigedToIds = StestUtilities
											.convertToCsv(stepToUserIdCol,
													0);
									String assigedToNames = StestUtilities
											.convertToCsv(stepToUserIdCol,
													1);
									caseVO.setAssignedToIdCsv(assigedToIds);
									caseVO.setAssignedToNameCsv(assigedToNames);
									LOGGER.debug("assigedToIds " + assigedToIds);
									// This copies the project tester list so that adding assignees
									// does not change the list shared by the other rows.
									Collection combinedUsersCol = new ArrayList(usersList);
									combinedUsersCol.addAll(stepToUserIdCol);
									caseVO.setTestersList((List) combinedUsersCol);
								} else {
									caseVO.setTestersList((List) usersList);
								}
								// configuration list per automation type, fetched once per type
								if(autoTypeDomainId!=null){
									// Configurations depend only on the automation type, so each
									// type's list is loaded once and reused for later rows. A null
									// list is not cached and will be fetched again.
									if(configListMap.get(autoTypeDomainId)==null){
										List configList = TestConfigurationFactory.getAllTestConfigByAutomationType(session,projectId,autoTypeDomainId,configTeamId);
										configListMap.put(autoTypeDomainId, configList);
									}
									caseVO.setConfigurationList(configListMap.get(autoTypeDomainId));
								}
								// Multi-entity test cases can be expanded in the tree, so they are
								// not marked as leaves. Every other case is a leaf. All rows
								// returned here sit at level 1 with no parent.
								if("MULTI_ENTITY_TEST_CASE".equalsIgnoreCase(typeDomainId)){ //set the leaf node false for MET TCs
									LOGGER.debug("this is a MET");
									caseVO.set_is_leaf(false);
								}else{
									caseVO.set_is_leaf(true);
								}
								caseVO.set_level(1);
								caseVO.set_parent(null);
								caseVO.setCalledStepId(null);
								caseVO.setCalledStepName(null);
								caseVO.setCalledStepDesc(null);
								caseVO.setVersionId(caseVersionId);
								caseVO.setVersionNo(caseVersionNo);
								caseVO.setCaseId(caseId);
								caseVO.setName(caseName);
								typeVO = new DomainValueVO();
								typeVO.setDomainValue(caseTypeDomainValue);
								typeVO.setDomainId(caseTypeDomainId);
								typeVO.setColorCode(caseTypeColorCode);
								caseVO.setCaseType(typeVO);
								
								testCaseEntitTypeVO = new DomainValueVO();
								testCaseEntitTypeVO.setDomainId(typeDomainId);
								testCaseEntitTypeVO.setDomainValue(typeDomainValue);
								caseVO.setType(testCaseEntitTypeVO);
								
								priority = new DomainValueVO();
								priority.setDomainValue(priorityDomainValue);
								priority.setDomainId(priorityDomainId);
								priority.setColorCode(priorityColorCode);
								caseVO.setCasePriority(priority);
								// automation type
								automationTypeVO = new DomainValueVO();
								automationTypeVO.setDomainValue(autoTypeDomainValue);
								automationTypeVO.setDomainId(autoTypeDomainId);
								caseVO.setAutomationType(automationTypeVO);
								
								DomainValueVO status = new DomainValueVO();
								status.setDomainValue(caseStatusDomainValue);
								status.setDomainId(caseStatusDomainId);
								caseVO.setStatus(status);
								caseVO.setConfigVersionId(configVerId);
								caseVO.setDataRowNo(dataRowNo);
								caseVO.setSequenceTC(mapSequence);								
								// Missing task counts are reported as 0 rather than null.
								caseVO.setNoOfTasks((totalTasks == null) ? new Integer(0) : totalTasks);
								caseVO.setNoOfClosedTasks((totalClosedTasks == null) ? new Integer(0) : totalClosedTasks);
								configVO = new TestConfigVO();
								configVO.setId(configVerId);
								configVO.setName(configName);
								configVO.setTestConfigId(configId);
								configVO.setVersionNo(configVersionNo);
								caseVO.setConfigVO(configVO);
								// Completion is only computed when the task total column was
								// present. Cancelled tasks count as done. For example, 10 tasks
								// with 6 closed and 2 cancelled gives (6 + 2) / 10 = 0.8. A zero
								// total, or a missing closed count, gives 0.0 instead of dividing.
								if (totalTasks != null) {									
									cancelledTasksCount = TaskFactory.getCancelledTasksForMapId(session,mapId);		
									cancelledCnt = cancelledTasksCount;
									if (totalClosedTasks != null) {
										int closedtasksInt = totalClosedTasks.intValue();
										int totalTasksInt = totalTasks.intValue();
										if (totalTasksInt != 0) {
											// cancelled tasks count as completed
											caseVO.setPercentCompletion(((double) (closedtasksInt + cancelledCnt) / totalTasks));
										} else {
											caseVO.setPercentCompletion(0.0);
										}
									} else {
										caseVO.setPercentCompletion(0.0);
									}
								}
								// baseline check
								if(testBaselinePk!=null){									
									ArrayList<BaseLineVO> testCaseBaseLines = new ArrayList<BaseLineVO>();
									baseLineVO = new BaseLineVO();
									baseLineVO = new TestCaseServiceBeanImpl().getbaselineIdVoforTestCaseVersion(testBaselinePk,testBaselineId,
											testBaselineName);
									LOGGER.debug("baseLineVO: " + baseLineVO);
									testCaseBaseLines.add(baseLineVO);
									caseVO.setTestCaseBaseLines(testCaseBaseLines);
									LOGGER.debug("caseVO.getTestCaseBaseLines(): "+ ((BaseLineVO) caseVO.getTestCaseBaseLines().get(0)).getBaselineId());									
								}
								// A case pinned to a baseline is always reported as not deleted.
								// This holds even if the test case itself carries a delete flag.
								caseVO.setDeleteFlag(testBaselinePk!=null?"N":caseDeleteFlag);
								// flag a newer published version of the linked case
								if (testBaselinePk==null&&caseLastPublishedOn!=null&&linkedOn.before(caseLastPublishedOn)) {
									if ("B".equalsIgnoreCase(signOffStatusVO.getStateType()) || "TC_CON_STATUS_NOT_APPLICABLE".equalsIgnoreCase(mapStatusDomainId)
										|| "Y".equalsIgnoreCase(caseVO.getDeleteFlag())) {
										caseVO.setHasUpgradedVersion(false);
									} else {
										caseVO.setHasUpgradedVersion(true);
									}
								} else {
									caseVO.setHasUpgradedVersion(false);
								}
								
								LOGGER.debug("last caseVO.setTeamName:"+ caseVO.getTeamName());
								
								// Column 44 holds the workflow business key entity when one
								// exists. Its id and second key drive the workflow checks below.
								BusinessKey bkey = row[44] != null ? (BusinessKey) row[44] : null;
								businessKey = bkey != null ? bkey.getId() : null;
								inboxItemType = bkey != null ? bkey.getKey2() : null;		
								
								boolean workflowInProgress = ReqAndTestCaseServiceUtilities.isWorkflowInProgress(session,businessKey);
								boolean multipleItemReview = ReqAndTestCaseServiceUtilities.isMultipleItemReview(inboxItemType);
								
								LOGGER.debug("workflowInProgress? "+ workflowInProgress + "multipleItemReview:"+ multipleItemReview+ "inboxItemType:"+ inboxItemType);
								
								// A case inside a running multi-item review is flagged as such. It
								// gets no per-case workflow actions.
								if (multipleItemReview && workflowInProgress) {
									caseVO.setMultipleItemWIP(true);
								}
								
								// Workflow details are attached in two cases: the case has no
								// business key yet, or its workflow is running and is not a
								// multi-item review. Each routing action then gets the project's
								// strict setting.
								if (businessKey == null || (workflowInProgress && !multipleItemReview)) {				
									
									// users and next module if the case is eligible for workflow
									EntityWorkflowDetailsVO singeCaseWorkflowActions = ReqAndTestCaseServiceUtilities
											.getWorkflowDetails(session, tenantVO,
													  caseId, workflowEntityType, inboxItemType,
																businessKey, queryVO.getUserId(),roleArrayLong, 
																 projectId, false, null);		
									List userActionsList = singeCaseWorkflowActions.getUserActions();				
									if(userActionsList != null){
										Iterator userActionsListItr = userActionsList.iterator();
										while(userActionsListItr.hasNext()){
										RoutingDefnVO routingDefVO = (RoutingDefnVO) userActionsListItr.next();
										routingDefVO.setWorkflowStrict(workflowStrict);
										}
									}	
									caseVO.setWIP(true);				
									caseVO.setWorkflowDetails(singeCaseWorkflowActions);				
								}				
								testCaseList.add(caseVO);
							}	
						}
					}
				}
			}
			// A null count (REORDER mode, or a missing factory result) is reported as 0.
			totalCount = (totalCount == null) ? new Long(0L) : totalCount;
			tsvo.setCount(totalCount);
			tsvo.setTestCases(testCaseList);	

			return tsvo;
		} catch (StestException ex) {
			throw ex;
		} catch (Throwable th) {
			LOGGER.debug(" ReleaseServiceBeanImpl->handleGetTestCaseListForTestSet");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
	}

}
