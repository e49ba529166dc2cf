package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean that builds the flat list of steps shown when a test case or scenario is executed,
 * expanding called versions and child steps.
 */
public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	/**
	 * adds steps of called test case version to the list of steps to be executed for test case.
	 * 
	 * @param session Hibernate session
	 * @param stepExecutionList List to maintain steps to be executed
	 * @param parameterList List to maintain the parameters of a called step
	 * @param callVersionId id of the "called" version
	 * @param parentStepName Name of the parent scenario step for steps of called TC Version
	 * @param parentStepNo Number of the parent scenario step under which step of called TC Version
	 *        are searched for
	 * @param modifiedParentStepNo Modified step number of the scenario step
	 * @param projectId The id of the project
	 * @param paramFlag indicates of step parameters should be added to the execution list
	 * @param editableflag is the step is editable or not
	 * @param calledTestStep called test step
	 * @param dataset Dataset to be bound to step
	 * @param userPk the id of the user
	 * @param calledVersionId if of the called version
	 * @param callTestStep if of Call test step
	 * @param testCaseType type of test case
	 * @param testCaseVersion test case version entity
	 * @param userSettings the client user settings
	 * 
	 */
	protected void addCallVersionStepsToExecList(final Session session, final List stepExecutionList,
					final List parameterList, final Long callVersionId, final String parentStepName, final Integer parentStepNo,
					final String modifiedParentStepNo, final Long projectId, final boolean paramFlag, final boolean editableflag,
					final Long calledTestStep, final Long dataset, final Long userPk, final Long calledVersionId, final Long callTestStep,
					final String testCaseType, final TestCaseVersion testCaseVersion, UserSettings userSettings) throws StestException
	{
		LOGGER.debug("addCallVersionStepsToExecList# callVersionId: " + callVersionId);
		Collection innerStepsList = TestStepFactory.findAllTestSteps(session, callVersionId);
		// Looked up once per call; its test case and name label the leaf steps only when the type
		// is not TEST_CASE.
		final TestCaseVersion tVerEntity = TestCaseVersionFactory.findByPrimaryKey(session, calledVersionId);
		if (innerStepsList != null && innerStepsList.size() != 0)
		{
			LOGGER.debug("fetched for a called test case : " + innerStepsList.size());
			Iterator innerIt = innerStepsList.iterator();
			StepExecutionVO stepExecVO = null;
			TestStep innerStep = null;
			TestStepCrudVO stepVO = null;
			String modifiedStepNo = null;
			Long innerCallVersionId = null;
			Integer innerStepNo = null;
			String innerStepName = null;
			String modifiedStepName = null;

			while (innerIt.hasNext())
			{
				innerStep = (TestStep) innerIt.next();
				LOGGER.debug("addCallVersionStepsToExecList# innerStep.getId(): " + innerStep.getId());
				innerStepNo = innerStep.getStepNo();
				innerStepName = innerStep.getName();
				// Numbers nest by appending the inner step number to the parent's, so parent "2"
				// with inner step 3 gives "2.3", and one more level gives "2.3.1". An inner step
				// with a null step number throws here.
				modifiedStepNo = modifiedParentStepNo + "." + innerStepNo.toString();
				modifiedStepName = parentStepName + " - " + innerStep.getName();

				// A step that itself calls another version is expanded in place rather than added;
				// only leaf steps reach the execution list, in the order returned by the finder.
				TestCaseVersion innerCallVersion = innerStep.getCallTestCaseVersion();
				if (innerCallVersion != null)
				{
					innerCallVersionId = innerCallVersion.getId();
					if ((dataset != null) && (dataset != 0L))
					{
						// Zero is treated the same as null for both the incoming dataset and the
						// mapped one, meaning "no dataset".
						Long calledDatasetId = DatasetValuesFactory.findCalledDatasetByDatasetAndCalledStepId(session, calledTestStep,
										dataset);
						if ((calledDatasetId == null) || (calledDatasetId == 0L))
						{
							// No dataset is mapped for this call step, so the parent dataset is
							// passed down unchanged; the recursion has no depth limit and
							// terminates only if call chains do not loop back to a version already
							// being expanded.
							addCallVersionStepsToExecList(session, stepExecutionList, parameterList, innerCallVersionId, modifiedStepName,
											innerStepNo, modifiedStepNo, projectId, paramFlag, editableflag, innerStep.getId(), dataset,
											userPk, calledVersionId, callTestStep, testCaseType, testCaseVersion, userSettings);
						}
						else
						{
							// A dataset mapped to the call step replaces the parent dataset for
							// everything below it, so deeper calls resolve against the mapped one.
							addCallVersionStepsToExecList(session, stepExecutionList, parameterList, innerCallVersionId, modifiedStepName,
											innerStepNo, modifiedStepNo, projectId, paramFlag, editableflag, innerStep.getId(),
											calledDatasetId, userPk, calledVersionId, callTestStep, testCaseType, testCaseVersion,
											userSettings);

						}
					}
					else
					{

						// Without a dataset the nested expansion also runs without one, so its
						// leaf steps get no dataset parameters unless paramFlag is set.
						addCallVersionStepsToExecList(session, stepExecutionList, parameterList, innerCallVersionId, modifiedStepName,
										innerStepNo, modifiedStepNo, projectId, paramFlag, editableflag, innerStep.getId(), null, userPk,
										calledVersionId, callTestStep, testCaseType, testCaseVersion, userSettings);
					}
				}
				else
				{
					stepExecVO = new StepExecutionVO();
					stepVO = new TestStepCrudVO();
					stepVO.setDescription(innerStep.getDescription());
					stepVO.setExpectedResult(innerStep.getExpectedResult());
					stepVO.setId(innerStep.getId());
					stepVO.setName(modifiedStepName);
					stepVO.setStepNo(innerStepNo);
					stepVO.setModifiedStepNo(modifiedStepNo);
					LOGGER.debug("addCallVersionStepsToExecList : " + editableflag);
					stepVO.setEditable(editableflag);

					List paramList = new ArrayList();
					// paramFlag takes precedence: the step's own parameter definitions are used
					// and any dataset is ignored.
					if (paramFlag)
					{
						paramList = fetchParamterListForStep(session, innerStep.getId());
					}
					else
					{
						if ((dataset != null) && (dataset != 0L))
						{
							// Values come from the dataset mapped to calledTestStep when one
							// exists, falling back to the given dataset.
							paramList = fetchParameterListForCalledStep(session, innerStep.getId(), calledTestStep, dataset, userPk,
											userSettings);
							// The dataset is expected to exist; a missing row would fail on
							// getName.
							Dataset datasetEntity = DatasetFactory.findByPrimaryKey(session, dataset);
							stepExecVO.setDataSetName(datasetEntity.getName());
						}
					}
					stepVO.setParameterVOList(paramList);

					CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
					EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
					entityCustomFieldVO.setProjectId(projectId);
					entityCustomFieldVO.setEntityId(innerStep.getId());
					entityCustomFieldVO.setEntityType("TestCaseStep");
					entityCustomFieldVO.setUserPk(userPk);
					if (innerStep.getCustomFields() != null)
					{
						entityCustomFieldVO.setCustomFieldId(innerStep.getCustomFields().getId());
					}

					entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
					LOGGER.debug("entityCustomFieldVO startTest >>> " + entityCustomFieldVO.getEntityType());
					stepVO.setEntityCustomFieldVO(entityCustomFieldVO);

					DomainValueVO dom = new DomainValueVO();
					// An empty status object marks the step as not yet executed.
					stepExecVO.setStatus(dom);
					stepExecVO.setTestStepVO(stepVO);
					// For a plain test case every leaf is attributed to the top-level version with
					// scenario step id 1; otherwise it is attributed to the called version and the
					// original call step id.
					if (!"TEST_CASE".equalsIgnoreCase(testCaseType))
					{
						stepExecVO.setCaseId(tVerEntity.getTestCase().getCaseId());
						stepExecVO.setTestCaseName(tVerEntity.getName());
						stepExecVO.setScenarioStepId(callTestStep);
					}
					else
					{
						stepExecVO.setScenarioStepId(new Long(1));
						stepExecVO.setTestCaseName(testCaseVersion.getName());
						stepExecVO.setCaseId(testCaseVersion.getTestCase().getCaseId());
					}
					stepExecVO.setIsCalledStep(true);
					// Records the number of the enclosing call step, not the leaf's own number, so
					// the client can group leaves under it.
					stepExecVO.setCalledStepNo(modifiedParentStepNo);
					stepExecutionList.add(stepExecVO);
				}
			}
		}
	}

	/**
	 * adds test steps for given parent step to the list of steps to be executed
	 * for test case.
	 * 
	 * @param session Hibernate session
	 * @param stepExecutionList List to maintain steps to be executed
	 * @param parameterList List to maintain the parameters of a called step
	 * @param parentStepName Name of the parent scenario step for steps of called TC Version
	 * @param parentStepNo Number of the parent scenario step under which step of called TC Version
	 *        are searched for
	 * @param modifiedParentStepNo Modified step number of the scenario step
	 * @param projectId The id of the project
	 * @param paramFlag indicates of step parameters should be added to the execution list
	 * @param editableflag is the step is editable or not
	 * @param parentStepId the id of parent test step
	 * @param dataset Dataset to be bound to step
	 * @param userPk the id of the user
	 * @param testCaseVersionId the id of test case version
	 * @param userSettings the client user settings
	 * 
	 */
	private void addChildStepsToExecList(final Session session, final List stepExecutionList, final List parameterList,
					final String parentStepName, final Integer parentStepNo, final String modifiedParentStepNo, final Long projectId,
					final boolean paramFlag, final boolean editableflag, final Long parentStepId, final Long dataset, final Long userPk,
					final Long testCaseVersionId, UserSettings userSettings) throws StestException
	{
		// Unlike the call expansion, this adds each child directly and does not descend into
		// further children or called versions.
		LOGGER.debug("addChildStepsToExecList# parentStepId: " + parentStepId);
		Collection innerStepsList = TestStepFactory.findAllChildTestSteps(session, parentStepId, testCaseVersionId);
		if (innerStepsList != null && innerStepsList.size() != 0)
		{
			LOGGER.debug("fetched for a parent test step : " + innerStepsList.size());
			Iterator innerIt = innerStepsList.iterator();
			StepExecutionVO stepExecVO = null;
			TestStep innerStep = null;
			TestStepCrudVO stepVO = null;
			String modifiedStepNo = null;
			Long innerCallVersionId = null;
			Integer innerStepNo = null;
			String innerStepName = null;
			String modifiedStepName = null;

			while (innerIt.hasNext())
			{
				innerStep = (TestStep) innerIt.next();
				LOGGER.debug("addChildStepsToExecList# innerStep.getId(): " + innerStep.getId());
				innerStepNo = innerStep.getStepNo();
				innerStepName = innerStep.getName();
				modifiedStepNo = modifiedParentStepNo + "." + innerStepNo.toString();
				modifiedStepName = parentStepName + " - " + innerStep.getName();

				stepExecVO = new StepExecutionVO();
				stepVO = new TestStepCrudVO();
				stepVO.setDescription(innerStep.getDescription());
				stepVO.setExpectedResult(innerStep.getExpectedResult());
				stepVO.setId(innerStep.getId());
				stepVO.setName(modifiedStepName);
				stepVO.setStepNo(innerStepNo);
				stepVO.setModifiedStepNo(modifiedStepNo);
				LOGGER.debug("addChildStepsToExecList : " + editableflag);
				stepVO.setEditable(editableflag);

				List paramList = new ArrayList();
				if (paramFlag)
				{
					paramList = fetchParamterListForStep(session, innerStep.getId());
				}
				else
				{
					// Here the dataset is used as given, with no lookup of a dataset mapped to a
					// call step.
					if ((dataset != null) && (dataset != 0L))
					{
						Dataset datasetEntity = DatasetFactory.findByPrimaryKey(session, dataset);
						stepExecVO.setDataSetName(datasetEntity.getName());
						paramList = paramList = fetchParamterValueForDataset(session, innerStep.getId(), dataset, userPk, userSettings);
					}
				}
				stepVO.setParameterVOList(paramList);

				new DefectServiceBeanImpl();

				CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				entityCustomFieldVO.setProjectId(projectId);
				entityCustomFieldVO.setEntityId(innerStep.getId());
				entityCustomFieldVO.setEntityType("TestCaseStep");
				entityCustomFieldVO.setUserPk(userPk);
				if (innerStep.getCustomFields() != null)
				{
					entityCustomFieldVO.setCustomFieldId(innerStep.getCustomFields().getId());
				}

				entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
				stepVO.setEntityCustomFieldVO(entityCustomFieldVO);

				DomainValueVO dom = new DomainValueVO();
				stepExecVO.setStatus(dom);
				stepExecVO.setTestStepVO(stepVO);
				stepExecVO.setIsCalledStep(true);
				// The case id field carries the parent step number as text, so a null parentStepNo
				// throws here.
				stepExecVO.setCaseId(parentStepNo.toString());
				// The parent step id stands in as the scenario step id so the children can be tied
				// back to their parent.
				stepExecVO.setScenarioStepId(parentStepId);
				stepExecVO.setTestCaseName(parentStepName);
				stepExecVO.setCalledStepNo(modifiedParentStepNo);
				stepExecutionList.add(stepExecVO);
			}
		}
	}

	/**
	 * Fetches the parameters for a called test steps.
	 * 
	 * @param session Hibernate session
	 * @param stepId id of the step to be executed
	 * @param calledTestStep id of the Called step
	 * @param dataset to be bound to step
	 * @param userPk user id
	 * @param userSettings the client user settings
	 */
	private List fetchParameterListForCalledStep(final Session session, final Long stepId, final Long calledTestStep, final Long dataset,
					final Long userPk, UserSettings userSettings)
	{
		// Starts empty so an absent dataset mapping still returns a list rather than null.
		List paramList = new ArrayList();
		Long calledDatasetId = DatasetValuesFactory.findCalledDatasetByDatasetAndCalledStepId(session, calledTestStep, dataset);
		LOGGER.debug("fetchParameterListForCalledStep# calledDatasetId: " + calledDatasetId);
		// Only null falls back to the given dataset; a mapped id of 0 is passed on as is.
		if (calledDatasetId != null)
		{
			paramList = fetchParamterValueForDataset(session, stepId, calledDatasetId, userPk, userSettings);
		}
		else
		{
			paramList = fetchParamterValueForDataset(session, stepId, dataset, userPk, userSettings);
		}
		LOGGER.debug("fetchParameterListForCalledStep# paramList: " + paramList);
		return paramList;

	}

	/**
	 * helper method to format a display tag - adds entity baseline tag prefix.
	 * 
	 * @param tag the tag to format
	 * @return the tag with the entity baseline tag prefix, or null if the tag is null or empty
	 */
	static String formatTag(String tag) {
		// Null and empty both yield null rather than a bare prefix, so callers can tell there was
		// no tag.
		String formattedTag = null;
		if(tag != null && !"".equals(tag))
		{
			formattedTag = ALMApplicationProperties.ENTITY_BASELINE_TAG_PREFIX + tag;
		}
		return formattedTag;
	}

}
