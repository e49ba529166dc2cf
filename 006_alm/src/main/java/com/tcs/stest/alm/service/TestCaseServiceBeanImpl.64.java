package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Builds the list of workflow test cases for a project, including paging,
	 * sorting, custom fields and lock/draft status.
	 *
	 * @param session
	 * @param tenantVO
	 * @param testCaseQueryVO
	 * @return TestCaseListVO list of test cases
	 */
	@Override
	protected TestCaseListVO handleGetMultipleWorkflowTestCases(
			Session session, TenantVO tenantVO, TestCaseQueryVO testCaseQueryVO)
	 {
		StestLogger.startMethodInstrument(getClass().getName(), "handleGetMultipleWorkflowTestCases");
		TestCaseListVO listVO = new TestCaseListVO();

		TestCaseDetailsCrudVO testCaseDetailsCrudVO = null;
		try {
			LOGGER.debug("try");
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			// validating testCaseQueryVO
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseQueryVO,
					"testCaseQueryVO");
			// validating project id
			Long projectId = testCaseQueryVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,
					"projectId");
			Long userPK = testCaseQueryVO.getUserPK();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
			List testCases = null;
			Long businessKey = testCaseQueryVO.getBusinessKeyPk();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(businessKey,
					"businessKey");
			LOGGER.debug("handleGetMultipleWorkflowTestCases#businessKey: "
					+ businessKey);

			String entityId = null;
			String workflowEntityType = "ENTITY_TYPE_TESTCASE";
			String inboxItemType = "WORKFLOW_ITEM_TYPE_TESTCASE_LIST";
			String userId = testCaseQueryVO.getUserId();
			Long[] roleIds = StestUtilities.convertToLong(testCaseQueryVO
					.getRoleIdCsv());
			EntityWorkflowDetailsVO workflowActions = ReqAndTestCaseServiceUtilities
					.getWorkflowDetails(session, tenantVO, entityId,
							workflowEntityType, inboxItemType, businessKey,
							userId, roleIds, projectId, false,null);
			if (workflowActions != null) {
				List userActionsList = workflowActions.getUserActions();
				if (userActionsList != null) {
					// The project's strict-workflow setting is copied onto every routing
					// definition the user can act on.
					boolean workflowStrict = ProjectFactory
							.getTcaseWorkflowStrictByProjectId(session,
									projectId);
					Iterator itr = userActionsList.iterator();
					while (itr.hasNext()) {
						RoutingDefnVO routingDefVO = (RoutingDefnVO) itr.next();
						routingDefVO.setWorkflowStrict(workflowStrict);
					}
				}
			}
			listVO.setWorkflowDetails(workflowActions);

			List allTestCaseVersionIds = new ArrayList();
			List testCaseVersionIds = new ArrayList();
			List testCaseIds = new ArrayList();
			String sortBy = testCaseQueryVO.getSortBy();
			Integer startIndex = testCaseQueryVO.getStartIndex();
			Integer pageSize = testCaseQueryVO.getPageSize();
			String dir = testCaseQueryVO.getDirection();

			// Missing paging values default to the first row and a page of 10, so both queries
			// always receive a start index and page size.
			startIndex = startIndex == null ? new Integer(0) : startIndex;
			pageSize = pageSize == null ? new Integer(10) : pageSize;

			// With no sort column the list is ordered by levelAndId ascending, and any direction
			// passed in is ignored.
			if (sortBy == null || "".equals(sortBy.trim())) {
				LOGGER.debug("sortBy is null");
				sortBy = "levelAndId";
				dir = "ASC";
			}

			// When a sort column is given without a direction, the order falls back to DESC.
			dir = dir != null && !"".equals(dir.trim()) ? dir : "DESC";
			// The normalised paging and sort values are written back into the query object because
			// the factory queries read them from there.
			testCaseQueryVO.setStartIndex(startIndex);
			testCaseQueryVO.setPageSize(pageSize);
			testCaseQueryVO.setSortBy(sortBy);
			testCaseQueryVO.setDirection(dir);

			new DefectServiceBeanImpl();
			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();

			customFieldQueryVO
					.setJoinColumnName("tver.customfields_fk");
			CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(
					session, customFieldQueryVO, "TestCase", projectId,userSettings, null);
			// The query is adjusted against the project's custom field configuration before the
			// first query runs, so the count and the page see the same filters.
			transformQuery(testCaseQueryVO, customQuery.getCustomFieldConfigVOMap());
			
			List results = TestCaseFactory
					.findMultipleItemWorkflowTestCasesCount(session, businessKey,
							testCaseQueryVO, customFieldQueryVO);

			// The total is the number of rows the count query returns, not a count column. Each
			// row holds the version id at index 0 and the case id at index 1, and these fill the
			// filtered id lists for every match, not just the current page.
			Integer totalCount = null;
			if (results != null && !results.isEmpty()) {
				totalCount = results.size();
				Iterator itr = results.iterator();
				Object[] row = null;
				Long versionId = null;
				String caseId = null;
				while (itr.hasNext()) {
					row = (Object[]) itr.next();
					versionId = new Long(row[0].toString());
					caseId = row[1].toString();
					testCaseVersionIds.add(versionId);
					testCaseIds.add(caseId);
				}
			}

			LOGGER.debug("totalCount" + totalCount);
			// The page and the full version id list are loaded only when something matched.
			// Otherwise the test case list stays null, the id lists stay empty and the total
			// becomes 0.
			if (totalCount != null && totalCount.intValue() > 0) {
				results = TestCaseFactory.findMultipleItemWorkflowTestCases(
						session, businessKey, testCaseQueryVO,
						customFieldQueryVO);
				if (results != null && !results.isEmpty()) {
					testCases = new ArrayList();
					Iterator itr = results.iterator();
					Object[] row = null;
					String caseId = null;
					Long versionId = null;
					String versionNo = null;
					String caseName = null;
					String caseType = null;
					String casePriority = null;
					String autoTypeDV = null;
					String status = null;
					Timestamp createdOn = null;
					Timestamp lastUpdatedOn = null;
					String baselineTag = null;
					String isLocked = null;
					String lockedBy = null;
					String createdBy = null;
					String stateType = null;
					String testType = null;
					String testTypeDomainValue = null;
					DomainValueVO autoTypeVO = null;

					Long teamId = null;
					String teamName = null;
					while (itr.hasNext()) {
						LOGGER.debug("itr.hasNext()");
						String typeColor = null;
						autoTypeDV = null;
						autoTypeVO = null;
						// values from the previous row must not carry over
						isLocked = null;
						lockedBy = null;
						testType = null;
						testTypeDomainValue = null;
						teamId = null;
						teamName = null;
						String priorityColor = null;
						String statusColor = null;
						row = (Object[]) itr.next();
						caseId = (String) row[0];
						versionId = new Long(row[1].toString());
						versionNo = (String) row[2];
						caseName = (String) row[3];
						caseType = (String) row[4];
						casePriority = (String) row[5];
						status = (String) row[6];
						createdOn = (Timestamp) row[7];
						lastUpdatedOn = (Timestamp) row[8];
						if (row[12] != null) {
							typeColor = row[12].toString();
						}
						if (row[13] != null) {
							priorityColor = row[13].toString();
						}
						if (row[14] != null) {
							statusColor = row[14].toString();
						}
						Long bookmarkId = null;
						if (row[15] != null) {
							bookmarkId = new Long(row[15].toString());
						}
						if (row[17] != null) {
							testTypeDomainValue = row[17].toString();
						}
						LOGGER.debug("test type domain value:"
								+ testTypeDomainValue);

						// The creator column must not be null. Passing it through Long gives the
						// same string form as getUserPK().toString(), so the draft check below can
						// compare the two.
						createdBy = new Long(row[18].toString()).toString();
						if (row[19] != null) {
							isLocked = (String) row[19];
						}
						if (row[20] != null) {
							lockedBy = new Long(row[20].toString()).toString();
						}
						// The state type column must not be null either, because toString() is
						// called on it for every row.
						stateType = row[21].toString();
						LOGGER.debug(" createdBy " + createdBy + " isLocked "
								+ isLocked + " lockedBy " + lockedBy);

						if (row[22] != null) {
							testType = row[22].toString();
						}

						if (row[24] != null) {
							autoTypeDV = row[24].toString();
						}
						if (row[25] != null) {
							teamId = new Long(row[25].toString());
						}
						if (row[26] != null) {
							teamName = row[26].toString();
						}

						LOGGER.debug("teamId:" + teamId);
						LOGGER.debug("teamName:" + teamName);
						LOGGER.debug("test type domain id:" + testType);
						testCaseDetailsCrudVO = getMinimalDetailsForTestCase(
								caseId, versionId, versionNo, caseName,
								caseType, casePriority, status, testType,
								createdOn, lastUpdatedOn, baselineTag);
						// custom field values start after the fixed columns
						int customStartIndex = 27;
						if (customQuery.getCustomFieldConfigVOMap() == null
								|| customQuery.getCustomFieldConfigVOMap()
										.isEmpty()) {
							testCaseDetailsCrudVO
									.setCustomFieldDataVOMap(new HashMap());

						} else {
							testCaseDetailsCrudVO.setCustomFieldDataVOMap(customQuery.getCustomResultMap(row, customStartIndex));
						}

						autoTypeVO = new DomainValueVO();
						if (autoTypeDV != null) {
							autoTypeVO.setDomainValue(autoTypeDV);
						}
						testCaseDetailsCrudVO.setAutomationType(autoTypeVO);
						testCaseDetailsCrudVO.setTypeColor(typeColor);
						testCaseDetailsCrudVO.setPriorityColor(priorityColor);
						testCaseDetailsCrudVO.setStatusColor(statusColor);
						testCaseDetailsCrudVO.setBookmarked(bookmarkId != null);
						testCaseDetailsCrudVO.getType().setDomainValue(
								testTypeDomainValue);
						testCaseDetailsCrudVO.setTeamId(teamId);
						testCaseDetailsCrudVO.setTeamName(teamName);

						LOGGER.debug("versionNo: " + versionNo);
						LOGGER.debug("createdBy: " + createdBy);
						LOGGER.debug("isLocked: " + isLocked);
						LOGGER.debug("lockedBy: " + lockedBy);
						LOGGER.debug("stateType: " + stateType);
						LOGGER.debug("stateType: " + testCaseDetailsCrudVO.getTeamId());

						// A row with no version number is a draft, and it is flagged only for the
						// user who created it.
						if (versionNo == null
								&& createdBy.equals(testCaseQueryVO
										.getUserPK().toString())) {
							testCaseDetailsCrudVO.setDraftedByMe(true);
						}
						// Lock and baseline flags apply only to versioned rows that have a lock
						// value. A "Y" lock takes precedence, so a locked baseline row is never
						// marked as baseline.
						if (versionNo != null) {
							if (isLocked != null) {
								if ("Y".equals(isLocked)) {
									if (lockedBy != null
											&& lockedBy
													.equals(testCaseQueryVO
															.getUserPK()
															.toString())) {
										testCaseDetailsCrudVO
												.setLockedByMe(true);
									} else {
										// A row locked by another user triggers one user lookup
										// per row to fill in that user's id and name.
										AppUser lockedByUserEntity = AppUserFactory
												.findByPrimaryKey(session,
														new Long(lockedBy));
										testCaseDetailsCrudVO
												.setLockedByOther(true);
										testCaseDetailsCrudVO
												.setLockedByUserId(lockedByUserEntity
														.getUserId());
										testCaseDetailsCrudVO
												.setLockedByUserName(lockedByUserEntity
														.getName());
									}
								} else if ("B".equals(stateType)) {
									testCaseDetailsCrudVO
											.setBaselineState(true);
								}
							}
						}
						LOGGER.debug("LockedByMe: "
								+ testCaseDetailsCrudVO.getLockedByMe());
						LOGGER.debug("LockedByOther: "
								+ testCaseDetailsCrudVO.getLockedByOther());
						LOGGER.debug("DraftedByMe: "
								+ testCaseDetailsCrudVO.isDraftedByMe());
						LOGGER.debug("BaselineState: "
								+ testCaseDetailsCrudVO.isBaselineState());
						testCases.add(testCaseDetailsCrudVO);
					}
				}

				// These are all matching version ids, loaded without the custom field query
				// object, as distinct from the filtered ids collected above.
				results = TestCaseFactory
						.findMultipleItemWorkflowTestCasesVersionIds(session,
								businessKey, testCaseQueryVO);
				if (results != null && !results.isEmpty()) {
					Iterator itr = results.iterator();
					Object row = null;
					Long versionId = null;
					while (itr.hasNext()) {
						row = itr.next();
						LOGGER.debug("itr.hasNext()" + row);
						versionId = new Long(row.toString());
						allTestCaseVersionIds.add(versionId);
					}
				}
			}
			listVO.setTestCaseVersionIds(allTestCaseVersionIds);
			listVO.setTestCaseIds(testCaseIds);
			listVO.setFilteredTestCaseVersionIds(testCaseVersionIds);
			if (totalCount == null) {
				totalCount = 0;
			}
			listVO.setTotalCount(totalCount);
			listVO.setTestCaseList(testCases);
		} catch (Throwable th) {
			// Any failure, including a bad cast or number parse on a row, surfaces as a
			// StestSystemException and no partial list is returned.
			throw new StestSystemException(th);
		}
		finally
		{
			StestLogger.endMethodInstrument(getClass().getName(), "handleGetMultipleWorkflowTestCases");
		}
		return listVO;

	}


}
