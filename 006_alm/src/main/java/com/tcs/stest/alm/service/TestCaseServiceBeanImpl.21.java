package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.SeleniumCommandFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation that assembles dropdown and configuration data for the test case
 * screen.
 */
public class TestCaseServiceBeanImpl
	extends TestCaseServiceBean
	implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Retrieves the required dropdown value lists for test case
	 * UI.
	 *
	 * <p>
	 * This method expects the following values on queryVO object:
	 * <li>projectId.
	 *
	 * <p>
	 * populates the following values on the TestCaseMasterDataVO object.
	 * <ul>
	 * <li> testCaseStatusList - List of test case statuses for the given project
	 * <li>testCaseTypeList - List of test case types
	 * <li>testCasePriorityList List of test case priorities for the given
	 * project
	 * <li>autoScriptTypeList - List of auto script types
	 * <li>testConfigurationList - List of test configurations for the given project
	 * </ul>
	 * <p>
	 *
	 * @see MasterDataQueryVO for details on the elements of this object.
	 *
	 * @see TestCaseMasterDataVO for details on the elements of this object.
	 *
	 * @return TestCaseMasterDataVO
	 */
	@SuppressWarnings("unchecked")
	private TestCaseMasterDataVO handleGetMasterData(final Session session,
			final MasterDataQueryVO queryVO, final Long statusPk,
			final Long caseTypePK, final Long priorityPK,
			final List<String> authIds,
			final Boolean workFlowStrict,
			final TestCaseVersion testcaseVersion,
			final UserSettings userSettings) {

		StestLogger.startMethodInstrument(this.getClass()
				.getName(), "handleGetMasterData");
		// The method never returns null. It either returns a populated VO or throws.
		TestCaseMasterDataVO masterDataVO = null;

		try {
			masterDataVO = new TestCaseMasterDataVO();

			final Long projectId = queryVO.getProjectId();
			ReqAndTestCaseServiceUtilities
					.throwErrorIfNull(projectId, "projectId");

			final Long[] roleIds = queryVO.getRoleIds();
			LOGGER.debug("roleIds " + roleIds);
			final TestCase testCase = testcaseVersion.getTestCase();
			List list = DomainValuesFactory.getBaselineStateId(session,
					"TCASE_STATUS", projectId, "B");

			// Exactly one baseline status must exist for the project. Zero or several matches stop
			// the load, and the StestException is then rewrapped by the catch below.
			if ((list == null) || list.isEmpty()) {
				String msg = "alm.test.errors.noBaselineState";

				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);

				throw new StestException(msg);
			} else if (list.size() > 1) {
				String msg = "alm.test.errors.moreBaselineState";

				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);

				throw new StestException(msg);
			}

			// The only element is the baseline status id, a Long.
			masterDataVO.setBaselineStateId((Long) list.get(0));

			list = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,
					"TCASE_TYPE");
			masterDataVO.setTestCaseTypeList(list);

			// A fresh mutable list is needed because the fallback branch adds to it rather than
			// replacing it.
			list = new ArrayList();
			if ((authIds != null) && authIds
					.contains("CISC")) {

				list = DomainValuesFactory.loadAllAuthorizedStatusList(session,
						"TCASE_STATUS", projectId,
						statusPk, roleIds);
			} else if ((authIds != null) && authIds
					.contains("CS")) {

				list = DomainValuesFactory.loadAllAuthorizedStatusList(session,
						"TCASE_STATUS", projectId,
						statusPk, roleIds);
				// A single authorized status leaves nothing to choose. "CS" is removed from the
				// caller's authIds list in place, so that list must be mutable, and the caller
				// sees the change after return.
				if ((list.size() == 1) && (authIds != null) && authIds
						.contains("CS")) {
					LOGGER.debug("only one");
					authIds.remove("CS");
				}
			} else {
				// Without "CISC" or "CS" rights, the dropdown holds only the current status as one
				// {id, value} pair. statusPk must therefore resolve to a stored value.
				final DomainValues domainValues = DomainValuesFactory
						.findByPrimaryKey(session, statusPk);
				list.add(new Object[]{domainValues
						.getId(), domainValues.getDomainValue()});
			}
			//if strict throw out the status drop down component
			if (workFlowStrict && (authIds != null) && authIds
					.contains("CS")) {
				authIds.remove("CS");
			}

			masterDataVO.setTestCaseStatusList(list);

			list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,
					"TCASE_PRIORITY", projectId,
					priorityPK);
			masterDataVO.setTestCasePriorityList(list);

			list = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,
					"AUTO-TYPE");

			masterDataVO.setAutoScriptTypeList(list);

			// Test configurations are filtered by automation type and team. They are loaded only
			// for automated versions, otherwise the list stays unset. testCase.getTeam() must be
			// non-null on this path.
			if (testcaseVersion.getAutoScriptType() != null) {
				list = TestConfigurationFactory
						.getAllTestConfigByAutomationType(session, projectId,
								testcaseVersion.getAutoScriptType()
										.getDomainId(),
								testCase.getTeam().getId());
				masterDataVO.setTestConfigurationList(list);
			}

			final List parameterTypes = DomainValuesFactory
					.findDomainIdsAndValuesByCategoryId(session,
							"PARAMETER_TYPE");
			masterDataVO.setParameterTypeList(parameterTypes);

			final CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

			/*
			 * Retrieve & set custom fields for the test case, test case step
			 * and RAFT test case step entities.
			 */
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			EntityCustomFieldVO stepEntityCustomFieldVO = new EntityCustomFieldVO();
			EntityCustomFieldVO raftStepEntityCustomFieldVO = new EntityCustomFieldVO();

			final boolean customInfoExists = customService
					.handleGetCustomFieldConf(session,
							"TestCaseStep", projectId);
			//	userId is required for testcase step and testcase multi entity//
			final String userId = queryVO.getUserId();
			// An empty VO is still set when the project has no step custom fields, so the master
			// data always carries one.
			if (customInfoExists) {
				stepEntityCustomFieldVO.setProjectId(projectId);
				final AppUser appUser = ReqAndTestCaseServiceUtilities
						.getAppUser(session, userId);
				final Long userPk = appUser.getId();
				stepEntityCustomFieldVO.setUserPk(userPk);
				stepEntityCustomFieldVO
						.setEntityType("TestCaseStep");
				stepEntityCustomFieldVO
						.setExcludeDependency(queryVO.isExcludeDependency());

				stepEntityCustomFieldVO = customService
						.handlePopulateCustomFieldForEntity(session,
								stepEntityCustomFieldVO, userSettings);
			}
			masterDataVO.setStepEntityCustomFieldVO(stepEntityCustomFieldVO);

			final boolean customInfoExistsForRaftStep = customService
					.handleGetCustomFieldConf(session,
							"RAFTTestCaseStep",
							projectId);
			//  userId is required for testcase step and testcase multi entity//
			if (customInfoExistsForRaftStep) {
				raftStepEntityCustomFieldVO.setProjectId(projectId);
				final AppUser appUser = ReqAndTestCaseServiceUtilities
						.getAppUser(session, userId);
				final Long userPk = appUser.getId();
				raftStepEntityCustomFieldVO.setUserPk(userPk);
				raftStepEntityCustomFieldVO.setEntityType(
						"RAFTTestCaseStep");
				raftStepEntityCustomFieldVO
						.setExcludeDependency(queryVO.isExcludeDependency());

				raftStepEntityCustomFieldVO = customService
						.handlePopulateCustomFieldForEntity(session,
								raftStepEntityCustomFieldVO, userSettings);
			}
			masterDataVO.setRaftStepEntityCustomFieldVO(
					raftStepEntityCustomFieldVO);

			final boolean customInfoExistsForTcase = customService
					.handleGetCustomFieldConf(session,
							"TestCase", projectId);

			if (customInfoExistsForTcase) {
				entityCustomFieldVO.setProjectId(projectId);
				final AppUser appUser = ReqAndTestCaseServiceUtilities
						.getAppUser(session, userId);
				final Long userPk = appUser.getId();
				entityCustomFieldVO.setUserPk(userPk);
				entityCustomFieldVO
						.setEntityType("TestCase");
				entityCustomFieldVO
						.setExcludeDependency(queryVO.isExcludeDependency());
				// The version's own custom field record is passed on only when it has one.
				if (testcaseVersion.getCustomFields() != null) {
					entityCustomFieldVO.setCustomFieldId(testcaseVersion
							.getCustomFields().getId());
				}

				entityCustomFieldVO = customService
						.handlePopulateCustomFieldForEntity(session,
								entityCustomFieldVO, userSettings);
			}
			masterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);

			// check for automation type and populate list for selenium command
			if (testcaseVersion.getAutoScriptType() != null) {
				final String automationType = testcaseVersion
						.getAutoScriptType().getDomainId();
				LOGGER.debug("Automation Type: " + automationType);
				if (automationType
						.equals("AUTO-TYPE-SELENIUM")) {

					list = SeleniumCommandFactory
							.getAllSeleniumCommands(session);
					masterDataVO.setSeleniumCommandList(list);
					LOGGER.debug("Selenium Commands: " + list);
				}
			}

			// get on failure conditions to the front end for associated test cases
			final String testTypeDomainId = testCase.getType().getDomainId();

			final String automationType = (testcaseVersion
					.getAutoScriptType() != null)
							? testcaseVersion.getAutoScriptType()
									.getDomainId()
							: null;

			// On-failure conditions are sent for multi-entity test cases, and for test scenarios
			// only when an automation type is set.
			if ("MULTI_ENTITY_TEST_CASE"
					.equals(testTypeDomainId) || ((automationType != null)
							&& "TEST_SCENARIO"
									.equals(testTypeDomainId))) {
				LOGGER.debug("Getting on failures conditions");
				list = DomainValuesFactory
						.getDomainIdAndValuesByCategoryId(session,
								"TEST_CASE_ON_FAIL");

				masterDataVO.setFailureConditions(list);
				LOGGER.debug("Failure Conditions: " + list);
			}

			final String linkedAutomationScript = testcaseVersion
					.getScriptLocation();
			LOGGER.debug("linkedAutomationScript: "
					+ linkedAutomationScript);
			masterDataVO.setLinkedAutomationScript(linkedAutomationScript);

			// Project roles are loaded only for multi-entity test cases.
			if ("MULTI_ENTITY_TEST_CASE"
					.equals(testTypeDomainId)) {

				LOGGER.debug("Getting on roles");
				list = new ArrayList(RoleFactory.findRolesForProject(session,
						projectId));
				masterDataVO.setProjectRoles(list);
				LOGGER.debug("Project Roles: " + list);
			}

			list = new ArrayList(
					DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,
							"DEPENDENCY_CONDITION_STATUS"));
			masterDataVO.setDependencyConditionList(list);
			LOGGER.debug("Dependency Condition: " + list);

		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass()
					.getName(), "handleGetMasterData");
		}

		return masterDataVO;
	}

}
