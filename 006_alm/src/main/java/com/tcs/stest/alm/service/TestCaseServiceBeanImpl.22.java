package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.ConfigPropertiesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.BusinessKey;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	private static final StestLogger	LOGGER	= StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/*
	 * (non-Javadoc)
	 * @see
	 * com.tcs.stest.alm.service.TestCaseServiceBean#handleGetMasterData(org.hibernate.Session,
	 * com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.MasterDataQueryVO)
	 */
	@Override
	protected TestCaseMasterDataVO handleGetMasterData(final Session session, final TenantVO tenantVO, final MasterDataQueryVO queryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetMasterData");
		TestCaseMasterDataVO masterDataVO = null;

		Collection baselineValues = null;

		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			List list = null;
			masterDataVO = new TestCaseMasterDataVO();
			Long projectId = queryVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			Boolean workflowStrict = null;
			boolean fullLoad = queryVO.isFullLoad();
			boolean excludeDependency = queryVO.isExcludeDependency();
			queryVO.getStatusPk();
			Long[] roleIds = queryVO.getRoleIds();
			List statusList = null;
			String automationEngineDomainId = queryVO.getAutomationEngineDomainId();

			LOGGER.debug("automationTypeEngineDomainId" + automationEngineDomainId);
			Map profilesMap = null;
			// getting Active Profiles Of Project
			Project projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
			String profileType = projectEntity.getProfile().getDomainId();
			profilesMap = StestUtilities.getProfileModulesMap(profileType);
			list = null;

			// The profile flags are stored as strings, so new Boolean(...) is true only for "true"
			// in any letter case, and any other text counts as false. A missing key makes
			// toString() throw, and that surfaces as StestSystemException.
			if (new Boolean(profilesMap.get("PROFILE_MANUAL_TESTS").toString())) {
				// With both manual and automatic tests enabled, an automation import gets the
				// assurance-profile run modes and any other request gets every TCASE_TYPE value.
				// With manual tests only, the test manager and scrum run modes are used. Without
				// manual tests, the assurance run modes are used.
				if (new Boolean(profilesMap.get("PROFILE_AUTOMATIC_TESTS").toString())) {
					if (queryVO.isAutomationImport()) {
						LOGGER.debug("inside if loop:queryVO.isAutomationImport()");
						list = DomainValuesFactory.getRunModeTypesForAssuranceProfile(session, "TCASE_TYPE");
					} else {
						LOGGER.debug("inside else loop:queryVO.isAutomationImport()");
						list = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session, "TCASE_TYPE");
					}
				} else {
					//Maintain values in Test manager and Scrum profile
					list = DomainValuesFactory.getRunModeTypesForTestManagerAndScrumProfile(session, "TCASE_TYPE");
				}

			} else {
				LOGGER.debug("inside automation profile loop:");
				//Maintain values in assurance profile
				list = DomainValuesFactory.getRunModeTypesForAssuranceProfile(session, "TCASE_TYPE");
			}
			// An empty type list is a configuration error. It is thrown as StestException with a
			// JSON message, which the catch below rethrows unchanged rather than wrapping.
			if (list == null || list.isEmpty()) {
				String msg = "alm.test.errors.masterDataNotConfiguredTest";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			}
			masterDataVO.setTestCaseTypeList(list);
			//Retrieve whether project has workflow strictly enabled for testcase or not

			workflowStrict = ProjectFactory.getTcaseWorkflowStrictByProjectId(session, projectId);

			// A null bulk-update flag is treated as false.
			boolean isBulkUpdateAction = queryVO.isBulkUpdateAction() != null ? queryVO.isBulkUpdateAction() : false;

			// For a bulk update under a strict workflow, the status list is set to null, and no
			// empty check runs in this branch, so callers must accept a null status list.
			if (isBulkUpdateAction) {
				if (!workflowStrict) {
					list = DomainValuesFactory.loadAllNonDeletedValuesBasedOnCategoryForStatus(session, "TCASE_STATUS", projectId, roleIds);
					LOGGER.debug("LIST " + list);
				} else {
					list = null;
				}
			} else {
				if (fullLoad) {
					list = DomainValuesFactory.loadAllValuesBasedOnCategory(session, "TCASE_STATUS", projectId);
					if (list == null || list.isEmpty()) {
						String msg = "alm.test.errors.masterDataNotConfiguredTest";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
						throw new StestException(msg);
					}
				} else {
					// The start state comes first. Under a non-strict workflow, the authorized
					// statuses other than the start state ("S") are appended after it, so the list
					// returned by getStartState must be mutable.
					list = getStartState(session, projectId);
					if (list == null || list.isEmpty()) {
						String msg = "alm.test.errors.masterDataNotConfiguredTest";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
						throw new StestException(msg);
					}
					// workflowStrict is a Boolean that is unboxed here and at 115.
					if (!workflowStrict) {
						statusList = DomainValuesFactory.findAllAuthorizedStatusExceptStartState(session, "TCASE_STATUS", projectId, roleIds, "S");
						list.addAll(statusList);
					}

				}
			}

			masterDataVO.setTestCaseStatusList(list);

			list = DomainValuesFactory.loadAllValuesBasedOnCategory(session, "TCASE_PRIORITY", projectId);
			if (list == null || list.isEmpty()) {
				String msg = "alm.test.errors.masterDataNotConfiguredTest";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			}

			masterDataVO.setTestCasePriorityList(list);

			if (new Boolean(profilesMap.get("PROFILE_MANUAL_TESTS").toString())) {
				list = DomainValuesFactory.getDomainIdAndValuesByCategoryId(session, "TEST_CASE_ENTITY_TYPE");
			} else {
				list = DomainValuesFactory.getTestEntityTypesForAssuranceProfile(session, "TEST_CASE_ENTITY_TYPE");
			}
			LOGGER.debug("TcaseEntityTypeList" + list.size());
			masterDataVO.setTcaseEntityTypeList(list);

			list = new ArrayList<>(RoleFactory.findRolesForProject(session, projectId));
			LOGGER.debug(list.size());
			masterDataVO.setProjectRoles(list);
			LOGGER.debug("Project Roles: " + list);
			List genericTypeList = new ArrayList();
			if (queryVO.isAutomationImport()) {
				list = DomainValuesFactory.findDomainIdsAndValuesByDomainId(session, "AUTO-TYPE-SOAPUI");
				LOGGER.debug("automation import list size :" + list.size());
			} else {
				list = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session, "AUTO-TYPE");
				// The generic types are always fetched outside automation import and set on the
				// VO, even when getAddGenericTypes() keeps them out of the script type list.
				genericTypeList = DomainValuesFactory.findDomainIdsAndValuesByCategoryIdAndStateType(session, ApplicationProperties.DOMAIN_VALUES_CATEGORY_GENERIC_AUTOTYPE_ID, "Active");
				if (queryVO.getAddGenericTypes() && genericTypeList != null && !genericTypeList.isEmpty() && genericTypeList.size() > 0) {
					LOGGER.debug("Generic types lis size.." + genericTypeList.size());
					for (int i = 0; i < genericTypeList.size(); i++) {
						// This appends to the list returned by the factory, so that list must be
						// mutable.
						list.add(genericTypeList.get(i));
					}
				}
			}
			LOGGER.debug("after addded -- generictypelist in queryvo:" + list.size());
			masterDataVO.setAutoScriptTypeList(list);
			masterDataVO.setGenericTypeList(genericTypeList);

			boolean isRaft = queryVO.isRaft() != null ? queryVO.isRaft() : false;

			// When not RAFT, the RAFT type list is the same list object as the auto script list,
			// including any generic types appended above.
			if (isRaft)
				list = DomainValuesFactory.automationTypesForPrivateConfig(session, "AUTO-TYPE");
			masterDataVO.setAutoRaftTypeList(list);

			List parameterTypes = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session, "PARAMETER_TYPE");

			masterDataVO.setParameterTypeList(parameterTypes);

			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			EntityCustomFieldVO stepEntityCustomFieldVO = new EntityCustomFieldVO();
			EntityCustomFieldVO raftStepEntityCustomFieldVO = new EntityCustomFieldVO();

			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

			// A partial load resolves custom fields for the requesting user, and each lookup needs
			// a user for userId. A full load builds only the form key maps, with no user or
			// entity.
			if (!fullLoad) {
				boolean customInfoExistsForTcase = customService.handleGetCustomFieldConf(session, "TestCase", projectId);

				String userId = queryVO.getUserId();

				if (customInfoExistsForTcase) {
					entityCustomFieldVO.setProjectId(projectId);
					AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
					Long userPk = appUser.getId();
					entityCustomFieldVO.setUserPk(userPk);
					String enableWorkflowBasedCustomField = ConfigPropertiesFactory.findBySystemKey(session, "enable.process.step.linked.custom.fields.for.tests");
					LOGGER.debug("queryVO.isImport():" + queryVO.isImport());
					// The first process step's fields are used only when the system key is "Y" and
					// the request is not an import.
					if (enableWorkflowBasedCustomField.equals("Y") && !queryVO.isImport())
						entityCustomFieldVO.setFirstStep(true);
					entityCustomFieldVO.setEntityType("TestCase");
					entityCustomFieldVO.setExcludeDependency(excludeDependency);
					entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
				}

				boolean customInfoExists = customService.handleGetCustomFieldConf(session, "TestCaseStep", projectId);

				if (customInfoExists) {
					stepEntityCustomFieldVO.setProjectId(projectId);
					AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
					Long userPk = appUser.getId();
					stepEntityCustomFieldVO.setUserPk(userPk);
					stepEntityCustomFieldVO.setEntityType("TestCaseStep");
					stepEntityCustomFieldVO.setExcludeDependency(excludeDependency);
					stepEntityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, stepEntityCustomFieldVO, userSettings);
				}
				// The step VOs are set even when no custom field configuration exists, so callers
				// get an empty VO rather than null.
				masterDataVO.setStepEntityCustomFieldVO(stepEntityCustomFieldVO);

				boolean customInfoExistsForRaftStep = customService.handleGetCustomFieldConf(session, "RAFTTestCaseStep", projectId);

				if (customInfoExistsForRaftStep) {
					raftStepEntityCustomFieldVO.setProjectId(projectId);
					AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
					Long userPk = appUser.getId();
					raftStepEntityCustomFieldVO.setUserPk(userPk);
					raftStepEntityCustomFieldVO.setEntityType("RAFTTestCaseStep");
					raftStepEntityCustomFieldVO.setExcludeDependency(queryVO.isExcludeDependency());
					raftStepEntityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, raftStepEntityCustomFieldVO, userSettings);
				}
				masterDataVO.setRaftStepEntityCustomFieldVO(raftStepEntityCustomFieldVO);
			} else {
				// On a full load, only the three form key maps are built, with no user, entity or
				// first-step restriction.
				stepEntityCustomFieldVO.setCustomFieldDataVOMap(customService.handleFormKeyMapForCustomField(session, null, "TestCaseStep", projectId, null, false, null, false, excludeDependency, userSettings, null));
				masterDataVO.setStepEntityCustomFieldVO(stepEntityCustomFieldVO);
				raftStepEntityCustomFieldVO.setCustomFieldDataVOMap(customService.handleFormKeyMapForCustomField(session, null, "RAFTTestCaseStep", projectId, null, false, null, false, excludeDependency, userSettings, null));
				masterDataVO.setRaftStepEntityCustomFieldVO(raftStepEntityCustomFieldVO);
				entityCustomFieldVO.setCustomFieldDataVOMap(customService.handleFormKeyMapForCustomField(session, null, "TestCase", projectId, null, false, null, false, excludeDependency, userSettings, null));
			}
			masterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);

			if (queryVO.getMasterTree()) {
				ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
				// The baseline lookup takes the project id as a string, and the result is then
				// converted to array form.
				baselineValues = releaseServiceBeanImpl.getBaselineValuesForFilter(session, projectId.toString());
				baselineValues = releaseServiceBeanImpl.convertMasterDataToArray(baselineValues);
				masterDataVO.setBaselineValues(baselineValues);
			}

			if (automationEngineDomainId != null) {
				list = TestConfigurationFactory.getAllTestConfigByAutomationType(session, projectId, automationEngineDomainId, null); //releaseId=null.
				masterDataVO.setTestConfigurationList(list);
				LOGGER.debug("inside handle get master data " + list.size());
			}

			list = new ArrayList<>(DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session, "DEPENDENCY_CONDITION_STATUS"));
			masterDataVO.setDependencyConditionList(list);
			LOGGER.debug("Dependency Condition: " + list);

			// The folder name is the current time in milliseconds as a decimal string, so two
			// calls in the same millisecond get the same name.
			String folderName = "" + System.currentTimeMillis();

			LOGGER.debug("AttachmentFolderName set in session" + folderName);

			masterDataVO.setFolderName(folderName);

		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetMasterData");
		}

		return masterDataVO;
	}

	/**
	 * get basic details and master data for a testcase version
	 */
	@Override
	protected TestCaseDetailsCrudVO handleGetBasicDetailsAndMasterData(Session session, TenantVO tenantVO, Long testCaseVersionId, MasterDataQueryVO queryVO) throws StestException {
		LOGGER.debug("in service handleGetBasicDetailsAndMasterData(version),baseline pk" + queryVO.getBlCasePK());
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsAndMasterData");
		TestCaseDetailsCrudVO detailsCrudVO = null;

		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(queryVO, "queryVO");
			String userId = queryVO.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			detailsCrudVO = handleGetBasicDetailsForTestCase(session, tenantVO, testCaseVersionId, queryVO);

			// When no details are found for the version, an empty VO is returned instead of null,
			// and no master data is attached.
			if (detailsCrudVO != null) {
				// Status, case type and priority must be set on a found version, because their PKs
				// are read without null checks.
				Long statusPK = detailsCrudVO.getStatus().getDomainValuePK();
				Long caseTypePK = detailsCrudVO.getCaseType().getDomainValuePK();
				Long casePriorityPK = detailsCrudVO.getCasePriority().getDomainValuePK();
				List<String> authorizedActions = detailsCrudVO.getRbacPermission() != null ? detailsCrudVO.getRbacPermission().getAuthorizedActions() : null;
				Long projectId = queryVO.getProjectId();
				TestCaseVersion tcaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
				boolean workflowStrict = ProjectFactory.getTcaseWorkflowStrictByProjectId(session, projectId);
				// This builds master data around the version's current status, type, priority and
				// permitted actions, which is different from the project-level overload above.
				TestCaseMasterDataVO masterDataVO = handleGetMasterData(session, queryVO, statusPK, caseTypePK, casePriorityPK, authorizedActions, workflowStrict, tcaseVersion, userSettings);
				detailsCrudVO.setMasterData(masterDataVO);

				BusinessKey bkey = tcaseVersion.getBusinesskey();

				/**
				 *  Check whether signature has to be skipped or not for the particular test case
				 */
				if (bkey == null && workflowStrict) {
					detailsCrudVO.setSkipEsignForStatus(true);
				} else if (!workflowStrict) {
					String domainCategoryId = "TCASE_STATUS";
					String stateType = "B";
					Long[] roleIds = queryVO.getRoleIds();

					List baselineState = DomainValuesFactory.findBaselineStateWithAuthorizations(session, domainCategoryId, projectId, roleIds, stateType);
					String testStateType = tcaseVersion.getStatus().getStateType();
					if ((baselineState == null || baselineState.isEmpty()) && "B".equals(testStateType)) {
						detailsCrudVO.setSkipEsignForStatus(true);
					}
				} else {
					detailsCrudVO.setSkipEsignForStatus(false);
				}
				//Get custom fields

				CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				boolean customInfoExists = customService.handleGetCustomFieldConf(session, "TestCase", projectId);

				if (customInfoExists) {
					LOGGER.debug("Inside load customfield");
					entityCustomFieldVO.setProjectId(queryVO.getProjectId());
					entityCustomFieldVO.setEntityId(testCaseVersionId);
					entityCustomFieldVO.setEntityType("TestCase");
					AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
					Long userPk = appUser.getId();
					String enableWorkflowBasedCustomField = ConfigPropertiesFactory.findBySystemKey(session, "enable.process.step.linked.custom.fields.for.tests");
					// With workflow-linked custom fields enabled, a version under workflow shows
					// the fields of its pending step, and a version without a business key shows
					// the first step's fields.
					if (enableWorkflowBasedCustomField.equals("Y")) {
						if (bkey != null) {
							LOGGER.debug("bkey.getId():" + bkey.getId());
							String stepName = WorkflowTransactionFactory.getPendingStepNameByBusinessKeyId(session, bkey.getId());
							LOGGER.debug("stepName:" + stepName);
							entityCustomFieldVO.setStepName(stepName);
						} else {
							LOGGER.debug("first step fetch");
							entityCustomFieldVO.setFirstStep(true);
						}
					}
					// The custom field record id is passed only when the version already has one,
					// so stored values can be loaded.
					if (tcaseVersion.getCustomFields() != null)
						entityCustomFieldVO.setCustomFieldId(tcaseVersion.getCustomFields().getId());
					entityCustomFieldVO.setUserPk(userPk);
					entityCustomFieldVO.setExcludeDependency(queryVO.isExcludeDependency());
					entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
					LOGGER.debug("testcase entitycustomfiledsvo map size:" + entityCustomFieldVO.getCustomFieldDataVOMap().size());
				}
				detailsCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);

				// get defect master data based on module 'PROFILE_MODULE_DEFECTS'
				boolean isDefectModuleAvaialble = BaseUtilities.isModuleAvailable(session, projectId, "PROFILE_MODULE_DEFECTS");
				if (isDefectModuleAvaialble && queryVO.getDefectQuery() != null) {
					DefectServiceBeanImpl service = new DefectServiceBeanImpl();
					detailsCrudVO.setDefectMasterData(service.handleGetDefectMasterData(session, tenantVO, queryVO.getDefectQuery(), null));
				}

				// Each offered workflow action carries the project's strictness flag so the client
				// can treat it accordingly.
				EntityWorkflowDetailsVO wfDetailsVO = detailsCrudVO.getWorkflowDetails();
				if (wfDetailsVO != null) {
					List userActionsList = wfDetailsVO.getUserActions();
					if (userActionsList != null) {
						Iterator itr = userActionsList.iterator();
						while (itr.hasNext()) {
							RoutingDefnVO routingDefVO = (RoutingDefnVO) itr.next();
							routingDefVO.setWorkflowStrict(workflowStrict);
						}

					}
				}
				/**
				 * 
				 * Get whether eSign is signed or not
				 * 
				 */

				Object row = RequirementVersionFactory.isSigned(session, testCaseVersionId);
				// Any non-null row from isSigned counts as signed.
				boolean isSigned = (row != null && true) ? true : false;
				LOGGER.debug("isSigned" + isSigned);
				detailsCrudVO.setIsSigned(isSigned);

				/**
				 * Get E Signed information
				 * 
				 */

				if (queryVO.isPrintFlag() && detailsCrudVO.getIsSigned()) {

					List esignDetails = TestCaseFactory.getEsignDetailsForPrint(session, testCaseVersionId);

					Object[] esignObj = null;

					String eSignedBy = null;
					String eSignedOn = null;
					Long eSignedById = null;
					// Only the first row is used. Its columns are [0] the signing timestamp, [1]
					// the signer name and [2] the signer id. When there are no rows, all three
					// fields are set to null.
					if ((esignDetails != null) && !esignDetails.isEmpty()) {
						esignObj = (Object[]) ((Object[]) esignDetails.get(0));
						LOGGER.debug(":@esignDetails : " + esignDetails);
						eSignedOn = DateTimeUtilities.formatDateTimeForUser(userSettings, (Timestamp) esignObj[0]);
						String defaultUserTimeZoneId = StestUtilities.getPropertyValue(session, "default.user.time.zone");
						// The suffix is the configured default time zone, not the user's own
						// setting, even though the time is formatted with the user's settings.
						eSignedOn = eSignedOn + " " + defaultUserTimeZoneId;
						eSignedBy = esignObj[1].toString();
						eSignedById = new Long((esignObj[2].toString()));
						LOGGER.debug((":@eSignedOn : " + eSignedOn + ":@eSignedBy : " + eSignedBy) + ":@eSignedById : " + eSignedById + ":@defaultUserTimeZoneId : " + defaultUserTimeZoneId);
					}

					detailsCrudVO.setSignedOn(eSignedOn);
					detailsCrudVO.setSignedBy(eSignedBy);
					detailsCrudVO.setSignedById(eSignedById);
				}

			} else {
				detailsCrudVO = new TestCaseDetailsCrudVO();
			}

		} catch (StestException se) {
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetBasicDetailsAndMasterData");
		}
		return detailsCrudVO;
	}

}
