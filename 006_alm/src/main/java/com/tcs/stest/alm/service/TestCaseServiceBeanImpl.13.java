package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * This class is to fetch details of individual Test Case and multiple Test Case
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {

	/**
	 * Get the logger object
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * This method returns the all steps for a TestCaseVersion
	 * 
	 * @param testCaseVersionId
	 * @param projectId
	 * @return List
	 */
	protected List handleGetTestStepsForMail(Session session,
			Long testCaseVersionId, Long projectId, Long userPk)
			{
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetTestStepsForTestCase");
		List testSteps = null;
		List testStepEntities;
		TestStepCrudVO stepVO = null;
		TestStep stepEntity = null;
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId,
					"testCaseVersionId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,
					"projectId");

			testStepEntities = TestStepFactory.findAllTestSteps(session,
					testCaseVersionId);
			LOGGER.debug("testStepEntities" + testStepEntities);

			// When the version has no steps the method returns null, not an empty list; callers
			// must handle both.
			if (testStepEntities != null && !testStepEntities.isEmpty()) {
				Iterator itr = testStepEntities.iterator();

				testSteps = new ArrayList();

				new DefectServiceBeanImpl();

				while (itr.hasNext()) {
					stepEntity = (TestStep) itr.next();
					// get the step and put it in list
					stepVO = getStepVOForMail(session, stepEntity, projectId, userPk);

					testSteps.add(stepVO);
					// also all the child steps if exist
					if (stepEntity.getParentFlag() != null && stepEntity.getParentFlag()) {
						TestStep childStepEntity = null;
						List childTestStepEntities = TestStepFactory
								.findAllChildTestSteps(session,
										stepEntity.getId(), testCaseVersionId);
						if (childTestStepEntities != null) {
							Iterator childItr = childTestStepEntities
									.iterator();
							while (childItr.hasNext()) {
								childStepEntity = (TestStep) childItr.next();
								stepVO = getStepVOForMail(session, childStepEntity,
										projectId, userPk);
								// Each parent is followed directly by its own children, so the
								// list keeps the step tree in display order.
								testSteps.add(stepVO);
							}
						}
					}
					LOGGER.debug("testSteps.size()" + testSteps.size());
				}
			}
		} catch (Throwable th) {
			// Every failure, including the null-argument checks above, reaches the caller wrapped
			// in StestSystemException.
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetTestStepsForTestCase");
		}
		return testSteps;
	}

	/**
	 * 
	 * @param session
	 * @param testStep
	 * @param projectId
	 * @return
	 * @throws Exception
	 */
	private TestStepCrudVO getStepVOForMail(Session session, TestStep testStep,
			Long projectId, Long userPk) throws Exception {

		LOGGER.debug("in getstep");

		TestStepCrudVO stepVO = new TestStepCrudVO();
		
		Integer stepNo = testStep.getStepNo();
		String stepName = testStep.getName();
		Long stepId = testStep.getId();
		stepVO.setId(stepId);
		LOGGER.debug("in getstep" + stepId);
	
		stepVO.setName(stepName);
		stepVO.setStepNo(stepNo);
		// stepNo must be non-null here; a step without a number throws and the whole lookup fails
		// as a StestSystemException.
		stepVO.setModifiedStepNo(stepNo.toString());
		stepVO.setDescription(testStep.getDescription());
		stepVO.setExpectedResult(testStep.getExpectedResult());

		if (testStep.getOnFail() != null) {
			stepVO.setOnFailId(testStep.getOnFail().getId());
			stepVO.setOnFail(testStep.getOnFail().getDomainValue());
			LOGGER.debug("role descrption" + stepVO.getOnFail());
		}
		if (testStep.getRole() != null) {
			stepVO.setRoleId(testStep.getRole().getId());
			stepVO.setRoleStr(testStep.getRole().getName());
			LOGGER.debug("domain value" + stepVO.getRoleStr());
		}

		LOGGER.debug("getStepName:" + stepVO.getName());
		LOGGER.debug("getStepNo:" + stepVO.getStepNo());
		
		TestCaseVersion callTestCaseVersion = testStep.getCallTestCaseVersion();
		if (callTestCaseVersion != null) {
			Long callVersionId = callTestCaseVersion.getId();
			stepVO.setCallVersionId(callVersionId);
			LOGGER.debug("call Version Id " + callVersionId + " stepNo "
						+ stepNo + " stepName " + stepName);
			
			// Shown as the called version's name and revision, for example "Login (Revision No
			// 3)".
			stepVO.setLinkTestCaseName(callTestCaseVersion.getName()
					+ " (Revision No " + callTestCaseVersion.getVersionNo() + ")");
			// The owning test case's type decides how a called step is shown: for "TEST_CASE" the
			// step shows the called version's description. The receiver here is the domain id
			// itself, so a null domain id throws, unlike the constant-first check below.
			if(testStep.getTestCaseVersion().getTestCase().getType().getDomainId().equals(
					"TEST_CASE"))
			{
				stepVO.setDescription(callTestCaseVersion.getDescription());
			}
			else if ("MULTI_ENTITY_TEST_CASE".equals(
					testStep.getTestCaseVersion().getTestCase().getType().getDomainId())) {
				// For multi-entity test cases the step number becomes the tree node id, for
				// example step 4 gets _id "4".
				stepVO.set_id(stepNo.toString());
			}
				
			LOGGER.debug("getDescription:"
					+ stepVO.getDescription());
			LOGGER.debug("getExpectedResult :"
					+ stepVO.getExpectedResult());
		}

		LOGGER.debug("stepVO:" + stepVO);
		return stepVO;
	}

	/**
	 * This method returns the all steps for a TestCaseVersion for UI
	 * 
	 * @param tenantVO
	 * @param testCaseVersionId
	 * @param projectId
	 * @param userPk
	 * @return List
	 */

	@Override
	protected List handleGetTestStepsForTestCase(Session session,
			TenantVO tenantVO, Long testCaseVersionId, Long projectId,
			Long userPk) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetTestStepsForTestCase");
		List testSteps = null;
		List testStepEntities;
		TestStepCrudVO stepVO = null;
		TestStep stepEntity = null;
		Object[] stepAndCustomFieldEntities = null;
		Map customFieldConfigVOMap = new HashMap();
		Map deletedCustomFieldConfigVOMap = null;
		Map<Long, Map> deletedCustomFieldsMap = null;
		Map<Long, Map> customFieldsMap = new HashMap();

		boolean isDeletedKey;
		boolean customInfoExists = false;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId,
					"testCaseVersionId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,
					"projectId");

			new DefectServiceBeanImpl();

			/*
			 * to get CustomField data
			 */
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			new CustomFieldQueryVO();
			testStepEntities = TestStepFactory.findAllTestSteps(session,
					testCaseVersionId);

			customInfoExists = customService.handleGetCustomFieldConf(session, "TestCaseStep", projectId);

			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();

			/**
			 * only if custom field configuration exists, populate all the
			 * required value objects and pass(add) those to crudVO
			 */
			if (customInfoExists) {
				entityCustomFieldVO.setEntityType("TestCaseStep");
				entityCustomFieldVO.setUserPk(userPk);
				entityCustomFieldVO.setProjectId(projectId);

				entityCustomFieldVO = customService
							.handlePopulateCustomFieldForEntity(session,
									entityCustomFieldVO, userSettings);

				}

			// An empty or missing step list returns null, as in the mail variant.
			if (testStepEntities != null && !testStepEntities.isEmpty()) {
				Iterator itr = testStepEntities.iterator();

				testSteps = new ArrayList();

				CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();

				customFieldConfigVOMap = service
						.handleFormKeyMapForCustomField(session, null,
								"TestCaseStep", projectId, null, false, null,
								false, false, userSettings, null);

				isDeletedKey = false;

				/*
				 * populate all step id's and find all custom field data at one
				 * pass and put the results in to a map, those values can be
				 * retrieved while seeding TestStepCrudVO object
				 */
				HashSet<Long> stepIdSet = new HashSet<Long>();

				// First pass only collects step ids so custom field data and attachment counts can
				// each be loaded once for all steps, instead of once per step.
				while (itr.hasNext()) {
					stepEntity = (TestStep) itr.next();

					stepIdSet.add(stepEntity.getId());
				}
				isDeletedKey = false;
				customFieldsMap = findCustomFieldDataForAllTestSteps(session,
						stepIdSet, projectId, customFieldConfigVOMap,
						isDeletedKey, userPk, userSettings, "TestCaseStep");
				TestCaseVersion testCaseVersion = TestCaseVersionFactory
							.findByPrimaryKey(session, testCaseVersionId);
				Map<Long, Integer> attachmentsCountMap = new HashMap<Long, Integer>();
				// Attachment counts are loaded only for "TEST_CASE" versions; for other types the
				// map stays empty and every step reports no attachments.
				if (testCaseVersion.getTestCase().getType().getDomainId().equals("TEST_CASE")) {
					attachmentsCountMap = getAttachmentsCountMap(session,
								stepIdSet);
				}

				// Second pass over the same list builds the value objects, in the order the
				// factory returned the steps.
				itr = testStepEntities.iterator();

				while (itr.hasNext()) {
					stepEntity = (TestStep) itr.next();
					// The deleted custom field maps are still null here, so getStepVO sets no
					// deleted custom field data.
					stepVO = getStepVO(session, stepEntity, projectId,
							customFieldConfigVOMap,
							deletedCustomFieldConfigVOMap, userPk,
							customFieldsMap, deletedCustomFieldsMap,
							attachmentsCountMap);
					LOGGER.debug("stepVO.getName() is " + stepVO.getName());
					LOGGER.debug("childStep" + stepVO.childStepList);
					// The same EntityCustomFieldVO instance is attached to every step; a change
					// through one step is seen by all.
					stepVO.setEntityCustomFieldVO(entityCustomFieldVO);
					testSteps.add(stepVO);

				}
			}
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetTestStepsForTestCase");
		}
		return testSteps;
	}

	/**
	 * @param session
	 * @param stepIdSet
	 * @return
	 * @throws Exception
	 */
	private Map<Long, Integer> getAttachmentsCountMap(Session session,
			HashSet<Long> stepIdSet) throws Exception {
		Map<Long, Integer> attachmentsCountMap;
		List results;
		Object[] row;
		Long entityId;
		Integer count;
		attachmentsCountMap = new HashMap<Long, Integer>();
		results = TestStepFactory.findAttachmentCountForAllSteps(session,
					stepIdSet);
		row = null;
		entityId = null;
		count = null;
		if (results != null && !results.isEmpty()) {
			for (int i = 0; i < results.size(); i++) {
				// Each row is [step id, attachment count]; both are read through toString so the
				// numeric type the query returns does not matter. Steps with no attachments have
				// no entry, and a repeated id keeps the last count.
				row = (Object[]) results.get(i);
				// ---- id
				entityId = new Long(row[0].toString());
				// ---- count
				count = new Integer(row[1].toString());
				attachmentsCountMap.put(entityId, count);
			}
		}
		return attachmentsCountMap;
	}

	/**
	 * This method Constructs and returns TestStepCrudVO with entity values
	 * 
	 * @param session
	 * @param testStep
	 * @param projectId
	 * @param customFieldConfigVOMap
	 * @param deletedCustomFieldConfigVOMap
	 * @param userPk
	 * @param customFieldsMap
	 * @param deletedCustomFieldsMap
	 * @param attachmentsCountMap
	 * @return TestStepCrudVO
	 * @throws Exception
	 */
	private TestStepCrudVO getStepVO(Session session, TestStep testStep,
			Long projectId, Map customFieldConfigVOMap,
			Map deletedCustomFieldConfigVOMap, Long userPk,
			Map<Long, Map> customFieldsMap,
			Map<Long, Map> deletedCustomFieldsMap,
			Map<Long, Integer> attachmentsCountMap) throws Exception {

		TestStepCrudVO stepVO = new TestStepCrudVO();
		
		List innerStepVOList = null;

		Collection inputParameterVOs = new ArrayList();
		String paramIdsCSV = null;

		Integer stepNo = testStep.getStepNo();
		String stepName = testStep.getName();
		Long stepId = testStep.getId();
		stepVO.setId(stepId);	
		
		stepVO.setName(stepName);
		LOGGER.debug("step Name inside TestStepCrudVO getStepVO in test case service bean impl is "+stepName);
		stepVO.setStepNo(stepNo);
		stepVO.setModifiedStepNo(stepNo.toString());
		stepVO.setDescription(testStep.getDescription());
		stepVO.setExpectedResult(testStep.getExpectedResult());
		if (testStep.getOnFail() != null) {
			stepVO.setOnFailId(testStep.getOnFail().getId());
		}
		if (testStep.getRole() != null) {
			stepVO.setRoleId(testStep.getRole().getId());
		}

		TestCaseVersion callTestCaseVersion = testStep
						.getCallTestCaseVersion();
		boolean hasAttachments = false;
		Map customFieldDataVOMap = null;
		Map deletedCustomFieldDataVOMap = null;

		// A step that calls another test case version takes its parameters, pre and post
		// conditions from that version, not from its own input parameters.
		if (callTestCaseVersion != null) {
			new LinkedHashMap();

			Long callVersionId = callTestCaseVersion.getId();
			stepVO.setCallVersionId(callVersionId);
			LOGGER.debug("call Version Id " + callVersionId + " stepNo "
						+ stepNo + " stepName " + stepName);
			innerStepVOList = new ArrayList();

			paramIdsCSV = "";
			// Call the helper to populate the parameters
			inputParameterVOs = getAllManualInputParameters(session,
						callVersionId, paramIdsCSV);
			stepVO.setParameters(inputParameterVOs);
			stepVO.setParamIdsCSV(paramIdsCSV);
			stepVO.setCallVersionSteps(innerStepVOList);
			// innerStepVOList is never filled here, so the call version step count is always 0.
			stepVO.setCallVersionStepCount(new Integer(innerStepVOList.size()));
			stepVO.setPreConditions(callTestCaseVersion.getPreRequisites());
			stepVO.setPostConditions(callTestCaseVersion.getPostCondition());
			stepVO.setLinkTestCaseName(callTestCaseVersion.getName()
					+ " (Revision No " + callTestCaseVersion.getVersionNo() + ")");
			if (testStep.getTestCaseVersion().getTestCase().getType()
					.getDomainId().equals("TEST_CASE")) {
				// A null or empty description on the called version leaves the step's own
				// description in place.
				if (callTestCaseVersion.getDescription() != null
							&& !"".equalsIgnoreCase(callTestCaseVersion
									.getDescription())) {
					// The stored description is treated as an HTML fragment; body().toString()
					// returns it wrapped in a body element, for example "<p>x</p>" becomes
					// "<body>\n <p>x</p>\n</body>".
					Document doc1 = Jsoup.parseBodyFragment(callTestCaseVersion
								.getDescription());
					Element body1 = doc1.body();
					String description2 = body1.toString();
					stepVO.setDescription(description2);
					LOGGER.debug("step desc " + description2 + ">>"
								+ callTestCaseVersion.getDescription() + "  >>  "
								+ stepVO.getDescription());
				}
			} else if ("MULTI_ENTITY_TEST_CASE".equals(
					testStep.getTestCaseVersion().getTestCase().getType().getDomainId()) ||
					"TEST_SCENARIO".equals(testStep.getTestCaseVersion()
							.getTestCase().getType().getDomainId())) {
				// set parent, or level parameter with default values
				stepVO.set_id(stepNo.toString());
				stepVO.set_is_leaf(true);
				stepVO.set_level(1);
				stepVO.set_parent(null);

			}

			// get the custom data values here
			customFieldDataVOMap = new HashMap();
			deletedCustomFieldDataVOMap = new HashMap();

			// populate latest approved version
			List results = TestCaseVersionFactory
						.findLatestApprovedVersionsOfTestCase(session,
								callVersionId);
			boolean hasLatestApprovedVersion = false;
			// Any row at all marks the called test case as having a latest approved version.
			if (results != null && !results.isEmpty()) {
				hasLatestApprovedVersion = true;
			}
			stepVO.setHasLatestApprovedVersion(hasLatestApprovedVersion);
			LOGGER.debug("Has Tag:"
						+ stepVO.getHasLatestApprovedVersion());

		} else {
			// Plain test cases list the step's own input parameters; multi-entity and scenario
			// steps are laid out as a two-level tree instead.
			if (!"MULTI_ENTITY_TEST_CASE".equals(
					testStep.getTestCaseVersion().getTestCase().getType().getDomainId()) &&
					!"TEST_SCENARIO".equals(testStep.getTestCaseVersion()
							.getTestCase().getType().getDomainId())) {
				LOGGER.debug("size of collection "
							+ testStep.getInputParameter().size());
				InputParamVO inputParamVO = null;
				InputParameter inputParameter = null;
				Iterator ite = testStep.getInputParameter().iterator();
				while (ite.hasNext()) {
					inputParamVO = new InputParamVO();
					inputParameter = (InputParameter) ite.next();
					inputParamVO.setName(inputParameter.getName());
					inputParamVO.setId(inputParameter.getId());
					LOGGER.debug("Name in the entity "
								+ inputParameter.getName());
					LOGGER.debug("Name in the VO " + inputParamVO.getName());
					inputParameterVOs.add(inputParamVO);
					if (paramIdsCSV == null) {
						paramIdsCSV = inputParameter.getId().toString();
					} else {
						// Builds the id list, for example parameters 5 and 9 give "5,9"; with no
						// parameters it stays null.
						paramIdsCSV = paramIdsCSV + ","
									+ inputParameter.getId();
					}

				}
			} else if (testStep.getParentFlag() != null
					&& testStep.getParentFlag()) {
				// set parent, or level parameter with default values
				stepVO.set_is_leaf(false);
				stepVO.set_level(1);
				stepVO.set_parent(null);
				stepVO.setParentFlag(true);
				stepVO.setChildFlag(false);
				stepVO.set_id(stepNo.toString());
				LOGGER.debug("inside if in stepVo" + stepVO.get_id());
			} else if (testStep.getParentTestStep() != null) {
				LOGGER.debug("inside else if and trad Name");
				stepVO.set_is_leaf(true);
				stepVO.set_level(2);
				stepVO.set_parent(testStep.getParentTestStep()
							.getStepNo().toString());
				stepVO.setChildFlag(true);
				stepVO.setParentFlag(false);
				// A child step is a level 2 leaf whose parent is the parent's step number and
				// whose id joins both, for example child 2 of step 3 gets _parent "3" and _id
				// "3.2".
				stepVO.set_id(testStep.getParentTestStep().getStepNo() + "."
							+ stepNo.toString());
				LOGGER.debug("size of collection "
							+ testStep.getInputParameter().size());
				InputParamVO inputParamVO = null;
				InputParameter inputParameter = null;
				Iterator ite = testStep.getInputParameter().iterator();
				while (ite.hasNext()) {
					inputParamVO = new InputParamVO();
					inputParameter = (InputParameter) ite.next();
					inputParamVO.setName(inputParameter.getName());
					inputParamVO.setId(inputParameter.getId());
					LOGGER.debug("Name in the entity "
								+ inputParameter.getName());
					LOGGER.debug("Name in the VO "
								+ inputParamVO.getName());
					inputParameterVOs.add(inputParamVO);
					if (paramIdsCSV == null) {
						paramIdsCSV = inputParameter.getId().toString();
					} else {
						paramIdsCSV = paramIdsCSV
									+ ","
									+ inputParameter.getId();
					}

				}

			} else {
				// A step that is neither parent nor child is a level 1 leaf.
				stepVO.set_is_leaf(true);
				stepVO.set_level(1);
				stepVO.set_parent(null);
				stepVO.set_id(stepNo.toString());
			}
			stepVO.setParameters(inputParameterVOs);
			stepVO.setParamIdsCSV(paramIdsCSV);
			// get hasAttachments or not.
			hasAttachments = attachmentsCountMap.get(stepId) == null ? false
						: attachmentsCountMap.get(stepId).intValue() > 0;

			// Null when the batch lookup found no custom field data for this step.
			customFieldDataVOMap = customFieldsMap.get(stepId);
			if (deletedCustomFieldsMap != null) {
				deletedCustomFieldDataVOMap = deletedCustomFieldsMap
							.get(stepId);
			}
		}

		// --------- set hasAttachments Flag
		stepVO.setHasAttachments(hasAttachments);

		// set custom field data
		stepVO.setCustomFieldDataVOMap(customFieldDataVOMap);
		// Only set when present, so the value object's own default is kept otherwise.
		if (deletedCustomFieldDataVOMap != null) {
			stepVO.setDeletedCustomFieldDataVOMap(deletedCustomFieldDataVOMap);
		}

		return stepVO;
	}

	/**
	 * This Method gets the all the parameter for given call version id.
	 * 
	 * @param session
	 * @param testCaseVersionId
	 * @param paramIdsCSV
	 * @return Collection
	 * @throws Exception
	 */

	private Collection getAllManualInputParameters(Session session,
			Long testCaseVersionId, String paramIdsCSV) throws Exception {
		Collection inputParameterVOs;
		List inputParamList;
		Iterator itr;
		Object[] row;
		InputParamVO inputParamVO;

		inputParameterVOs = new ArrayList();

		inputParamList = TestStepFactory
						.findALLManualInputParamsForTestCase(session,
								testCaseVersionId);

		if (inputParamList != null && !inputParamList.isEmpty()) {

			itr = inputParamList.iterator();

			row = null;

			inputParamVO = null;

			for (int i = 0; i < inputParamList.size(); i++) {
				// Each row is [parameter id, parameter name]; both are read through toString.
				row = (Object[]) inputParamList.get(i);

					// ------- Get parameter Name
					inputParamVO = new InputParamVO();
					inputParamVO.setName(row[1].toString());
					inputParamVO.setId(new Long(row[0].toString()));
					inputParameterVOs.add(inputParamVO);

					// paramIdsCSV must be non-null on entry, since isEmpty is called on it;
					// callers pass "".
					if (paramIdsCSV.isEmpty()) {
						paramIdsCSV = row[0].toString();
					} else {
						paramIdsCSV = paramIdsCSV + "," + row[0].toString();
					}
			}

		}
		return inputParameterVOs;
	}
	}
