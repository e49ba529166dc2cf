package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	@Override
	protected List handleGetTestResources(Session session,
			TestConfigVO testConfigVO) {
		StestLogger
				.startMethodInstrument(
						this.getClass().getName(),
						"handleSelectObjectFromhandleGetTestResourcesConfiguration");
		List resourceList = null;
		try {
			resourceList = TestConfigurationVersionFactory
					.findTestResourcesByConfigVerId(session,
							testConfigVO.getVersionId(),
							"TEST-RESOURCE-OBJECT-REPOSITORY");
			LOGGER.debug("@# resourceList: " + resourceList.size());

		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetTestResources");
		}
		return resourceList;
	}

	/**
	 * Builds the placeholder map used in notification mail: fixed "$" keys for core fields plus
	 * one "$<column>" key for each configured custom field.
	 */
	public Map getAttMapForMail(Session session, Long projectId,
			TestCaseVersion testCaseVersion) throws Exception {
		Map keyMap = new HashMap();
		String entityTypeDomainValue = null;
		Long customEntityFk = null;
		String val = null;
		entityTypeDomainValue = "TestCase";
		TestCase tcase = testCaseVersion.getTestCase();
		customEntityFk = tcase.getId();

		AppUser toUser = testCaseVersion.getCreatedBy();
		// A missing creator gives an empty $User value instead of a null.
		String userStr = (toUser != null) ? toUser.getName() : "";
		keyMap.put("$User", userStr);
		keyMap.put("$CaseId", tcase.getCaseId());
		keyMap.put("$Description", testCaseVersion.getDescription());
		keyMap.put("$Status", getValue(testCaseVersion.getStatus()));
		keyMap.put("$Priority", getValue(testCaseVersion.getCasePriority()));
		keyMap.put("$RunMode", getValue(tcase.getType()));

		/* Changes for relevant Custom Fields */
		Map customFieldConfigMap = formCustomFieldConfigMapForFilter(session,
				entityTypeDomainValue, projectId);
		CustomFields instance = null;
		if (customEntityFk != null) {
			instance = CustomFieldsFactory.findByEntityId(session,
					entityTypeDomainValue, customEntityFk);
			if (instance != null) {
				LOGGER.debug("instance " + instance.getKey1());
				// each configured column is read through its getter on CustomFields
				Class custFieldClass = Class
						.forName("com.tcs.stest.base.entity.CustomFields");
				String key = null;
				String methodToInvoke = null;
				Method meth = null;
				Iterator it = null;
				String value = null;
				it = customFieldConfigMap.keySet().iterator();
				while (it.hasNext()) {
					key = (String) it.next();
					methodToInvoke = "get" + key;
					meth = custFieldClass.getMethod(methodToInvoke);
					value = (String) meth.invoke(instance);
					LOGGER.debug("value " + value);
					getValueForKeyForMail(session, key, value, keyMap,
							customFieldConfigMap);

				}
			}
		}
		LOGGER.debug("keyMap>>" + keyMap);
		LOGGER.debug("Size" + keyMap.size());
		return keyMap;
	}

	private Map formCustomFieldConfigMapForFilter(Session session,
			String entityTypeDomainValue, Long projectId) throws Exception {
		LOGGER.debug(">>formCustomFieldConfigMapForFilter>>START");
		DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
		Map customFieldMap = new HashMap();
		Collection data = null;
		data = CustomFieldInfoFactory.findByEntityAndProject(session,
				entityTypeDomainValue, projectId, "N");
		// This returns null rather than an empty map when the project has no custom field
		// configuration for the entity.
		if (data == null || data.isEmpty()) {
			return null;
		}
		Iterator it = data.iterator();
		CustomFieldInfo customFieldInfo = null;
		CustomFieldDataVO customFieldDataVO = null;
		ArrayList values = null;
		while (it.hasNext()) {
			customFieldInfo = (CustomFieldInfo) it.next();
			customFieldDataVO = new CustomFieldDataVO();
			customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getId());
			customFieldDataVO.setFieldType(customFieldInfo.getColumnType());
			// Only LOV fields that have a domain category get their allowed values loaded. Other
			// types carry just the id and the field type.
			if ("LOV".equals(customFieldInfo.getColumnType())
					&& customFieldInfo.getColumnValues() != null) {
				customFieldDataVO.setDomainCategoryId(customFieldInfo
						.getColumnValues().getDomainCategoryId());
				values = defService
						.handleGetDomainValuesAsVOBasedOnCategory(
								session,
								customFieldInfo.getColumnValues()
										.getDomainCategoryId(), projectId);
				customFieldDataVO.setValues(values);

			}
			// Entries are keyed by column name, which is the key getAttMapForMail turns into a
			// getter and getValueForKeyForMail uses to look up the field type.
			customFieldMap.put(customFieldInfo.getColumnName(),
					customFieldDataVO);
		}
		LOGGER.debug(">>formCustomFieldConfigMapForFilter>>END>>SIZE"
				+ customFieldMap.size());
		return customFieldMap;
	}

	/**
	 * Deletes the listed cases one by one. A case in a test set with a workflow in progress stops
	 * the run with an StestException, and other failures are wrapped in StestSystemException.
	 */
	private void deleteFolderCase(Session session, String[] caseArray,
			Long projectId, Long userPK, TestCaseQueryVO queryVO,
			TenantVO tenantVO) throws StestException {
		LOGGER.debug("deleteFolderCase");
		Collection mapsCannotdelete = new ArrayList();
		String cannotDeleteCaseIds = "";
		String obsoleteItem = null;
		String entityTypeLabel = null;
		try {
			// The workflow check applies only when the query names a test set. Otherwise no case
			// is blocked.
			if (queryVO.getTestSetId() != null
					&& !"".equals(queryVO.getTestSetId())) {
				mapsCannotdelete = SetToCaseMapFactory.getTestCasesUnderWorkflow(session, new Long(queryVO.getTestSetId()));
			}
			if (caseArray != null) {
				for (int i = 0; i < caseArray.length; i++) {
					// Blank entries in the case array are skipped.
					if (!caseArray[i].trim().equals("")) {
						TestCase tcase = TestCaseFactory.findByCaseId(session,
								caseArray[i], projectId);
						if (mapsCannotdelete != null
								&& mapsCannotdelete.size() > 0) {
							if (mapsCannotdelete.contains(caseArray[i])) {
								LOGGER.debug("if");
								if (cannotDeleteCaseIds.equals("")) {
									cannotDeleteCaseIds = caseArray[i];

								} else {
									cannotDeleteCaseIds = cannotDeleteCaseIds + ","
											+ caseArray[i];
								}
							}
						}

						// The exception is raised at the first blocked case, and the cases earlier
						// in the array have already been deleted in this session.
						if (!"".equals(cannotDeleteCaseIds)) {
							throw new StestException(
									"Cannot delete test(s) "
											+ cannotDeleteCaseIds
											+ " since Workflow Is In Progress.");
						} else {
							PathMap pathMap = tcase.getPathMap();
							String path = pathMap.getPath();
							Long pathMapId = pathMap.getId();
							
							// Permission is checked against the case's folder path before the
							// sequence or the case itself is changed.
							queryVO.setUserPK(userPK);
							// Check RBAC permission
							obsoleteItem = caseArray[i];
							String entityType = "ENTITY_TYPE_TESTCASE";
							entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
							RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO,
									entityType, pathMapId, path, queryVO);
							Integer sourceSequence = tcase.getSequence();
							String sourceParentPath = tcase.getFolder().getPathMap().getPath();
							// The siblings under the parent folder are resequenced from this
							// case's position, so no gap is left in the ordering.
							reorderSequenceOfDragParent(session, sourceParentPath, sourceSequence);
							TestCaseFactory.deleteTestCase(session,
								caseArray[i], userPK, projectId);
						}
						/* close the task */
						List taskList = (ArrayList) TaskFactory
							.getTaskIdStatusForTcaseReqRelease(session,
									"Test Case",
									tcase.getId()); // return the task id and
													// status
						LOGGER.debug("taskList for closing--->"
								+ taskList.size());
						TaskServiceBeanImpl.cancelTasksBySystem(session,
								taskList);
						session.flush();

						// The activity is recorded only for case ids with the "Case_" prefix, and
						// it is built from the entity already loaded, after its deletion.
						if (tcase.getCaseId().startsWith("Case_")) {
							ActivityDetailVO activityDetailVO = new ActivityDetailVO();
							ActivityVO activityVO = new ActivityVO();
							activityVO.setCode("TC_ACT_DELETE");
							activityDetailVO
									.setEntityId(tcase.getCaseId());
							activityDetailVO.setTeamId(tcase.getTeam().getId());
							String type = tcase.getType().getDomainValue();
							String testCaseType = null;
							// Multi-entity cases get a fixed label. Every other type uses its
							// domain value in lower case.
							if (type.equals("Test Case - Multi Entity")){
									testCaseType = "multi entity test case";
							}else
							{
									testCaseType = type.toLowerCase();
							}
							activityDetailVO
									.setKey1(testCaseType);
							activityDetailVO.setActivityVO(activityVO);
							LOGGER.debug("UserId : " + queryVO.getUserId()
									+ "\n Project Id: " + projectId
									+ "\n TestCase Id: "
									+ activityDetailVO.getEntityId()
									+ "\n Type: " + activityDetailVO.getKey1());
							com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
							collaborationService.handleSaveActivity(session,
									activityDetailVO, projectId,
									queryVO.getUserId());
						}
					}

				}
			}
		} catch (StestException ex) {
			throw ex;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}
	}

	/**
	 * Discards the caller's uncommitted version and returns the working version id. If there is no
	 * uncommitted version, the user is told to refresh.
	 */
	private ALMStatusVO undoCheckOutTestCaseCheck(Session session,
			TestCase testCase, CheckOutParamsVO params, TenantVO tenantVO)
			throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"undoCheckOutTestCaseCheck");
		ALMStatusVO statusVO = new ALMStatusVO();
		Long testCaseVersionId = null;
		TestCaseVersion testCaseVersion = null;

		try {

			testCaseVersion = testCase.getUncommittedVersion();
			testCaseVersionId = testCaseVersion != null ? testCaseVersion.getId() : null;
			String userId = params.getUserId();
			Long projectId = params.getProjectId();

			TestCaseVersion uncommittedVersion = testCase
					.getUncommittedVersion();
			if (uncommittedVersion == null) {
				String msg = "alm.shared.errors.refreshForLatestDetails";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_REQ_TC_002");
			} else if (!uncommittedVersion.getId().equals(testCaseVersionId)) {

				TestCaseVersion workingVersion = testCase.getWorkingVersion();
				String workingVersionNo = workingVersion.getVersionNo();
				DomainValues status = workingVersion.getStatus();
				AppUser workingVersionCreatedBy = workingVersion
						.getCreatedBy();

				HashMap<String, String> labelMap = new HashMap<String, String>();
				labelMap.put("workingVersionNo", workingVersionNo);
				labelMap.put("workingVersionStatus", status.getDomainValue());
				labelMap.put(
						"createdBy",
						workingVersionCreatedBy.getName() + " ("
								+ workingVersionCreatedBy.getUserId()
								+ ")");

				String msg = "alm.shared.errors.entityAnotherUserCreatedNewVersion";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_REQ_TC_002");
			}

			Long uncommittedVerCreatedByPK = testCaseVersion.getCreatedBy()
					.getId();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(
					session, userId);
			Long userPK = appUser.getId();
			// Only the user who created the uncommitted version may undo the checkout, unless the
			// caller sets the entity-admin flag in the parameters.
			if (!uncommittedVerCreatedByPK.equals(userPK)
					&& !params.isUndoCheckOutByEntityAdmin()) {
				throw new IllegalStateException(
						"User cannot perform this action.");
			}

			// The test case drops its link to the uncommitted version and is unlocked, and this is
			// flushed before that version is deleted at the end of the method, so the row being
			// removed is no longer referenced.
			testCase.setUncommittedVersion(null);
			testCase.setLocked("N");
			testCase.setLastUpdatedBy(appUser);
			testCase.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			session.update(testCase);
			session.flush();

			String caseId = testCase.getCaseId();
			TestCaseVersion workingVersion = testCase.getWorkingVersion();
			Long workingVersionId = testCase.getWorkingVersion().getId();
			// A notification is sent only when discarding the uncommitted version changes the
			// effective status, that is, when the uncommitted status differs from the working
			// version's status.
			if (testCaseVersion != null
					&& testCaseVersion.getStatus() != null
					&& workingVersion != null
					&& workingVersion.getStatus() != null
					&& testCaseVersion.getStatus().getId() != workingVersion
							.getStatus().getId()) {
				LOGGER.debug("currentStatusValue>>"
						+ testCaseVersion.getStatus().getDomainValue());
				String applicationURL = ApplicationProperties.APPLICATION_SERVER_URL
						+ ApplicationProperties.APPLICATION_CONTEXT_PATH;
				// The artifact link has the form
				// <server><context>/ShowArtifact/<tenantCode>.domain/<projectId>/<testCase pk>.
				String domainId = tenantVO.getTenantCode() + ".domain"
						+ "/";
				Map attMap = getAttMapForMail(session, projectId,
						testCaseVersion);
				attMap.put("$fromStatusId", testCaseVersion.getStatus().getId());
				attMap.put("$fromStatus", testCaseVersion.getStatus()
						.getDomainValue());
				attMap.put("$toStatusId", workingVersion.getStatus().getId());
				attMap.put("$toStatus", workingVersion.getStatus()
						.getDomainValue());
				attMap.put("$entityName", "Test");
				attMap.put("$entityType",
						"TEST_CASE");
				attMap.put("$actionUserId", userPK);
				attMap.put("$tcaseId", testCaseVersion.getTestCase().getId());
				attMap.put("$projectId", projectId);
				attMap.put(
						"$URL",
						applicationURL + "/ShowArtifact/" + domainId
								+ projectId + "/"
								+ testCaseVersion.getTestCase().getId());
				LOGGER.debug("attMap>>" + attMap);
				LOGGER.debug("Size" + attMap.size());
				LOGGER.error("TN :: " + "old status "
						+ testCaseVersion.getStatus().getId() + " and new is "
						+ workingVersion.getStatus().getDomainValue()
						+ "   ::  " + "TEST_CASE"
						+ " " + " ::  " + projectId + "  ::  "
						+ testCaseVersion.getTestCase().getCaseId());
				NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
				notificationService.handleTriggerNotification(session, attMap,
						tenantVO);
			}
			// The result reports the working version as the current one, and success follows the
			// factory's delete result.
			Boolean isDeleted = TestCaseFactory.deleteTestCaseVersion(session,
					testCaseVersionId, userPK);
			LOGGER.debug("isDeleted " + isDeleted);
			statusVO.setEntityId(caseId);
			statusVO.setVersionId(workingVersionId);
			statusVO.setSuccessful(isDeleted);
			LOGGER.debug(" Undo checkout? " + statusVO.isSuccessful()
					+ "  for caseID: " + caseId);

		} catch (StestException ex) {
			throw ex;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"undoCheckOutTestCaseCheck");
		}

		return statusVO;

	}

	private void getValueForKeyForMail(Session session, String columnName,
			String columnValue, Map keyMap, Map customFieldConfigMap)
			throws Exception {
		LOGGER.debug("::::::: " + columnName + ">>" + columnValue);
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigMap
				.get(columnName);

		if (customFieldDataVO != null && columnValue != null
				&& columnValue.trim().length() != 0
				&& customFieldDataVO.getFieldType() != null) {

			if (customFieldDataVO.getFieldType().trim()
					.equals("LOV".trim())
					|| customFieldDataVO
							.getFieldType()
							.trim()
							.equals("MultiSelect".trim())) {
				// LOV and MultiSelect values are stored as comma-separated domain value keys and
				// are replaced by their display text joined with ", ". For example, "12,15"
				// becomes the two values' text, such as "A, B". A key that is not numeric fails in
				// the Long constructor, and an unknown key throws.
				String[] coloumnIndividualValues = columnValue.split(",");
				columnValue = "";
				for (int i = 0; i < coloumnIndividualValues.length; i++) {
					String eachColoumnValue = coloumnIndividualValues[i];
					DomainValues dv = com.tcs.stest.base.entity.DomainValuesFactory.findByPrimaryKey(
							session, new Long(eachColoumnValue));
					if (dv == null) {
						throw new Exception("Domain Value not found>>"
								+ columnValue);
					}
					if (columnValue.equals("")) {
						columnValue = dv.getDomainValue();
					} else {
						columnValue = columnValue + ", " + dv.getDomainValue();
					}
				}

			}
			if (customFieldDataVO.getFieldType().trim()
					.equals("UserSelect".trim())
					|| customFieldDataVO
							.getFieldType()
							.trim()
							.equals("UserMultiSelect".trim())) {
				// User fields hold comma-separated AppUser keys and are rendered as Name(userId),
				// joined with ", ".
				String[] coloumnIndividualValues = columnValue.split(",");
				columnValue = "";
				for (int i = 0; i < coloumnIndividualValues.length; i++) {
					String eachColoumnValue = coloumnIndividualValues[i];

					AppUser user = com.tcs.stest.base.entity.AppUserFactory.findByPrimaryKey(session,
							new Long(eachColoumnValue));

					if (user == null) {
						throw new Exception("user Value not found>>"
								+ columnValue);
					}
					if (columnValue.equals("")) {
						columnValue = user.getName() + "(" + user.getUserId()
								+ ")";
					} else {
						columnValue = columnValue + ", " + user.getName()
								+ "(" + user.getUserId() + ")";
					}
				}

			}

		}

		LOGGER.error(":::::::coloumnValue=>" + columnValue);

		// Null, blank or untyped values are stored unchanged under "$" plus the column name.
		keyMap.put("$" + columnName, columnValue);
	}

	private String getValue(DomainValues dv) {
		String value = "";
		if (dv != null) {
			value = dv.getDomainValue();
		}
		return value;
	}

	/**
	 * Users are formatted as Name(userId) with no space, the same form the custom user fields use.
	 */
	private String getValue(AppUser user) {
		String value = "";
		if (user != null) {
			value = user.getName() + "(" + user.getUserId() + ")";
		}
		return value;
	}

	private String getValue(Timestamp time) {
		String value = "";
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat dbDateFormat = new SimpleDateFormat(
				ALMApplicationProperties.DATE_TIME_FORMAT);
		if (time != null) {
			value = dbDateFormat.format(time);
		}
		return value;
	}
}
