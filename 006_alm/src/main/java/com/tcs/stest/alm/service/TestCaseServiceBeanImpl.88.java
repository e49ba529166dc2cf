package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfiguration;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Test case service bean implementation: test configuration check-in,
 * check-out and undo check-out operations, plus the retrieval of SoapUI test
 * steps and of test configurations linked to a test resource.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Commits a checked-out configuration. The caller must be the user holding the lock, and the
	 * uncommitted version becomes the new working version.
	 */
	@Override
	protected ALMStatusVO handleTestConfigurationCheckIn(final Session session, final TenantVO tenantVO,
			final TestConfigVO testConfigVo) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleTestConfigurationCheckIn");
		final ALMStatusVO statusVO = new ALMStatusVO();
		// StestException passes through unchanged. Any other Throwable is logged and wrapped in
		// StestSystemException.
		try {

			LOGGER.debug("configVersionId in check in service:" + testConfigVo.getId());

			TestConfigurationVersion uncommittedVersionEntity = null;
			TestConfiguration testConfiguration = null;
			TestConfigurationVersion workingVersionEntity = null;

			testConfiguration = TestConfigurationFactory.findByConfigPk(session, testConfigVo.getId());
			if(testConfiguration == null){
				final String msg = "alm.shared.errors.testConfigDeletedByAnotherUser";
				final String jMsg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(jMsg);
			}
			final AppUser appUser = AppUserFactory.findByPrimaryKey(session, testConfigVo.getUserPk());

			if (testConfiguration != null) {
				uncommittedVersionEntity = testConfiguration.getUncommittedVersion();
				workingVersionEntity = testConfiguration.getWorkingVersion();

				// No uncommitted version means nothing is checked out, because another user has
				// already checked it in or undone the checkout.
				if (uncommittedVersionEntity == null) {
					// The test configuration is no longer checked out
					final String msg = "alm.shared.errors.testConfigAnotherUserActedOnTestData";
					final String jMsg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					throw new StestException(jMsg);
				}


				// Only the lock holder may check in. The comparison is by user primary key.
				if (uncommittedVersionEntity != null
						&& !testConfiguration.getLockedBy().getId()
						.equals(testConfigVo.getUserPk())) {
					// the test config is locked by a different user
					final String msg = "alm.shared.errors.testConfigAnotherUserActedOnTestData";
					final String jMsg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					throw new StestException(jMsg);
				}

				final String locked = testConfiguration.getLocked();
				// A configuration with no working version is being added to version control for
				// the first time. This flag drives both the version number and the checks below.
				final boolean addNew = (workingVersionEntity == null);

				final String workingVersionNo = (workingVersionEntity == null) ? null : workingVersionEntity.getVersionNo();
				final String versionNo = ReqAndTestCaseServiceUtilities.getNextVersionNo(addNew,
						true, workingVersionNo);

				// A configuration that already has a working version but is not marked locked is
				// treated as stale, and the caller is asked to refresh.
				if (!addNew && "N".equals(locked)) {
					final String msg = "alm.shared.errors.refreshForLatestDetails";
					final String jMsg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					ReqAndTestCaseServiceUtilities.throwStestException(jMsg, "ERR_REQ_TC_002");
				} else if (!addNew) {
					final AppUser lockedByUser = testConfiguration.getLockedBy();
					if (!testConfigVo.getUserPk().equals(lockedByUser.getId())) {
						throw new IllegalStateException("Attempted to check in test ("
								+ testConfigVo.getId() + ") locked by another user ("
								+ workingVersionEntity.getCreatedBy().getUserId() + ")");
					}
				} else if (addNew && workingVersionEntity != null
						&& !testConfigVo.getUserPk().equals(workingVersionEntity.getCreatedBy().getId())) {
					throw new IllegalStateException("Attempted to add test ("
							+ testConfigVo.getId() + ") "
							+ "created by another user ("
							+ workingVersionEntity.getCreatedBy().getUserId() + ") to "
							+ "version control.");
				}

				// The version number must be set before bulkUpdateCallStep runs, because that call
				// receives the number read back from this entity.
				uncommittedVersionEntity.setVersionNo(versionNo);
				uncommittedVersionEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));

				// These fields release the lock and promote the uncommitted version. Afterwards
				// getUncommittedVersion returns null, so a second check-in of the same
				// configuration fails.
				testConfiguration.setLocked("N");
				testConfiguration.setLockedBy(null);
				testConfiguration.setUncommittedVersion(null);
				testConfiguration.setUpdatedBy(appUser);
				testConfiguration.setUpdatedOn(new Timestamp(System.currentTimeMillis()));
				testConfiguration.setWorkingVersion(uncommittedVersionEntity);

				// call updateConfig and update callTestCase in steps of entire test

				boolean UpdateConfig = testConfigVo.isUpdateConfig();
				LOGGER.debug(":@updateConfig : "+ UpdateConfig);
				// Call-test-case steps are updated only on request. The returned error map is
				// passed to the caller rather than failing the check-in.
				if(UpdateConfig){

					Map errorMap = bulkUpdateCallStep(session, tenantVO,testConfiguration.getConfigId(),
							testConfiguration.getId(), uncommittedVersionEntity.getId(),
							uncommittedVersionEntity.getVersionNo(),
							testConfigVo.getProjectId(), appUser, testConfigVo.getRoleIdCsv(),
							testConfigVo.getGroupIdCsv());

					LOGGER.debug("errorMap after calling updtae in configuration" + errorMap);

					statusVO.setErrorMap(errorMap);
				}
			}


			statusVO.setSuccessful(true);
			statusVO.setMessage("Config Params deleted Successfully");
		} catch (StestException sTestE) {
			LOGGER.printStackTrace(sTestE);
			throw sTestE;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleTestConfigurationCheckIn");
		}
		return statusVO;
	}

	/**
	 * Creates an uncommitted version of the configuration for userPk. The new version's id is
	 * returned as the entity id.
	 */
	@Override
	protected ALMStatusVO handleTestConfigurationCheckOut(final Session session, final Long configId,
			final Long userPk, final ALMQueryVO queryVO, String tabType) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleTestConfigurationCheckOut");
		final ALMStatusVO statusVO = new ALMStatusVO();
		try {

			LOGGER.debug("configVersionId in check out service:" + configId);

			TestConfigurationVersion uncommittedVersionEntity = null;
			TestConfiguration testConfig = null;
			TestConfigurationVersion workingVersionEntity = null;

			testConfig = TestConfigurationFactory.findByConfigPk(session, configId);

			if(testConfig == null){
				final String msg = "alm.shared.errors.testConfigDeletedByAnotherUser";
				final String jMsg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(jMsg);
			}

			if (testConfig != null) {
				uncommittedVersionEntity = testConfig.getUncommittedVersion();
				workingVersionEntity = testConfig.getWorkingVersion();


				LOGGER.debug("b4 tabtype>>"+tabType+"configId:"+configId+"testConfig.getScopeFlag():"+ testConfig.getScopeFlag());
				// An empty or null tab type is derived from the configuration's scope: "G" maps to
				// Global, and anything else maps to Workspace.
				if(tabType==null || "".equals(tabType)){
					tabType = "Workspace";
					if("G".equals(testConfig.getScopeFlag()))
						tabType = "Global";
				}

				LOGGER.debug("after tabtype>>"+tabType);

				// A configuration that already has an uncommitted version cannot be checked out a
				// second time.
				if (uncommittedVersionEntity != null) {
					// The test configuration is already checked out
					final String msg = "alm.shared.errors.testConfigAnotherUserActedOnTestData";
					final String jMsg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					throw new StestException(jMsg);
				}


				boolean isAdmin = false;
				final boolean isDomainAdmin = com.tcs.stest.base.entity.AppUserFactory.isSuperAdmin(session,queryVO.getUserId());

				LOGGER.debug("savetsetconfig isDomainAdmin:"+isDomainAdmin+"tabtype>>"+tabType+"configId:"+configId);
				// Folder permissions are read only for non-Global tabs, so on the Global tab
				// isAdmin keeps its false value.
				if(!tabType.equals("Global")){
					 final PermissionVO permissionVO = RbacFolderTreeHandler
	                  .findGlobalPermissions(session,"ENTITY_TYPE_TESTCASE_FOLDER",queryVO);
					        isAdmin  = permissionVO.isAdmin();
				}

				String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CONFIGURATUION;

				// Only the Global tab is gated. There, isAdmin is always false, so only a super
				// admin passes.
				if(!isAdmin && !isDomainAdmin && tabType.equals("Global")){
					final HashMap<String,String> labelMap=new HashMap<>();
					labelMap.put("entityTypeLabel", entityTypeLabel);
					final String msg = "alm.shared.errors.notAuthorizedToCheckOut";
					final String jMsg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
				    throw new AuthorizationFailedException(jMsg, "ERR_REQ_TC_100");
				}

				final Long uncommittedVersionId = TestConfigurationFactory.checkOutTestConfig(session, configId, userPk);

				LOGGER.debug("successfully checked out");
				statusVO.setSuccessful(true);
				statusVO.setMessage("Successfully Checked Out");
				statusVO.setEntityId(uncommittedVersionId.toString());

			}
		} catch (StestException sTestE) {
			LOGGER.printStackTrace(sTestE);
			throw sTestE;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleTestConfigurationCheckOut");
		}
		return statusVO;
	}

	/**
	 * Discards a checkout. The given version must be the configuration's current uncommitted
	 * version, and only its creator may discard it.
	 */
	@Override
	protected ALMStatusVO handleTestConfigurationUndoCheckOut(final Session session,
			final CheckOutParamsVO params) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleTestConfigurationUndoCheckOut");
		final ALMStatusVO statusVO = new ALMStatusVO();

		try{

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");

			final String userId = params.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

			final Long configVersionId = params.getVersionId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(configVersionId, "configVersionId");
			LOGGER.debug("configVersionId::"+configVersionId);

			final TestConfigurationVersion testConfigVersion
			= TestConfigurationVersionFactory.findByConfigVersionPk(session, configVersionId);

			// An unknown version id is reported as stale data, and the caller is asked to refresh.
			if(testConfigVersion == null){
				final String msg = "alm.shared.errors.refreshForLatestDetails";
				final String jMsg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(jMsg, "ERR_REQ_TC_002");
			}

			final TestConfiguration testConfiguration = testConfigVersion.getTestConfiguration();

			final TestConfigurationVersion uncommittedVersion = testConfiguration.getUncommittedVersion();
			// The checkout was already undone or checked in. If a different version is now
			// uncommitted, the error names the working version number and its creator.
			if(uncommittedVersion == null){
				final String msg = "alm.shared.errors.refreshForLatestDetails";
				final String jMsg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(jMsg, "ERR_REQ_TC_002");
			} else if(!uncommittedVersion.getId().equals(configVersionId)){

				final TestConfigurationVersion workingVersion
				= testConfiguration.getWorkingVersion();
				final String workingVersionNo = workingVersion.getVersionNo();
				final AppUser workingVersionCreatedBy = workingVersion.getCreatedBy();

				final HashMap<String,String> labelMap=new HashMap<>();
				labelMap.put("workingVersionNo", workingVersionNo);
				labelMap.put("createdBy",workingVersionCreatedBy.getName()+
						" ("+workingVersionCreatedBy.getUserId()+")");

				final String msg = "alm.shared.errors.configVersionTaggedByAnotherUser";
				final String jMsg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);

				ReqAndTestCaseServiceUtilities.throwStestException(jMsg, "ERR_REQ_TC_002");
			}

			final Long uncommittedVerCreatedByPK = testConfigVersion.getCreatedBy().getId();
			final AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			final Long userPK = appUser.getId();

			// Only the user who created the uncommitted version may discard it. Holding the lock
			// does not grant this.
			if(!uncommittedVerCreatedByPK.equals(userPK)){
				throw new StestException("User cannot perform this action.");
			}

			//Set the below fields for TestConfiguration

			testConfiguration.setUncommittedVersion(null);
			testConfiguration.setLocked("N");
			testConfiguration.setUpdatedBy(appUser);
			testConfiguration.setUpdatedOn(new Timestamp(System.currentTimeMillis()));

			// The configuration's reference to the uncommitted version is flushed before that
			// version is deleted. This keeps the delete from running while the configuration row
			// still points at it.
			session.update(testConfiguration);
			session.flush();

			final String configId = testConfiguration.getConfigId();
			LOGGER.debug("configId::"+configId);
			final Long workingVersionId = testConfiguration.getWorkingVersion().getId();

			final Boolean isDeleted =
					TestConfigurationFactory.deleteTestConfigVersion(session, configVersionId, userPK);
			LOGGER.debug("isDeleted "+isDeleted);
			
			statusVO.setEntityId(configId);
			statusVO.setVersionId(workingVersionId);
			// Success mirrors the delete result, so a false from deleteTestConfigVersion is
			// returned as an unsuccessful status rather than thrown.
			statusVO.setSuccessful(isDeleted);

		} catch(StestException sTestE) {
			LOGGER.printStackTrace(sTestE);
			throw sTestE;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleTestConfigurationUndoCheckOut");
		}

		return statusVO;
	}

	/**
	 * Returns the SoapUI-type automated steps of one test case version as TestStepCrudVOs. The
	 * result is null, not an empty list, when there are none.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected List handleGetSoapUITestSteps(final Session session, final Long projectId, final Long testCaseVersionId) {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetSoapUITestSteps");
		List testSteps = null;
		try {

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");

			// Steps are filtered by the domain value id for the SoapUI automation type.
			final Long autoTypeFk = DomainValuesFactory
					.getIdByDomainId(session, "AUTO-TYPE-SOAPUI");

			LOGGER.debug("autoTypeFk  "+autoTypeFk);


			final List testStepEntities = TestStepFactory.findAllAutoTestSteps(session, testCaseVersionId,
					autoTypeFk);

			TestStepCrudVO stepVO = null;
			TestStep stepEntity = null;

			if (testStepEntities != null && !testStepEntities.isEmpty()) {
				Iterator itr = testStepEntities.iterator();
				testSteps = new ArrayList();

				while (itr.hasNext()) {

					stepEntity = (TestStep) itr.next();
					stepVO = getSoapUIStepVO(session, stepEntity, projectId);
					LOGGER.debug("stepVO.getName() is " + stepVO.getName());
					LOGGER.debug("childStep" + stepVO.childStepList);

					testSteps.add(stepVO);
				}
			}
		} catch (Throwable th) {
			// Every failure, including a null argument, leaves as StestSystemException without
			// being logged here.
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetSoapUITestSteps");
		}
		return testSteps;
	}

	/**
	 * Builds the VO for one step. Parameters carry only name and id, and the custom field maps are
	 * always empty.
	 */
	private TestStepCrudVO getSoapUIStepVO(final Session session, final TestStep testStep, final Long projectId)
			throws Exception {

		final TestStepCrudVO stepVO = new TestStepCrudVO();
		List innerStepVOList = null;
		Collection inputParameterVOs = new ArrayList();

		final Integer stepNo = testStep.getStepNo();
		final String stepName = testStep.getName();
		final Long stepId = testStep.getId();

		stepVO.setId(stepId);
		stepVO.setName(stepName);

		LOGGER.debug("step Name inside TestStepCrudVO getStepVO in test case service bean impl is " + stepName);
		stepVO.setStepNo(stepNo);
		// The step number must be non-null, because toString is called on it.
		stepVO.setModifiedStepNo(stepNo.toString());
		stepVO.setDescription(testStep.getDescription());
		stepVO.setExpectedResult(testStep.getExpectedResult());

		if (testStep.getOnFail() != null) {
			stepVO.setOnFailId(testStep.getOnFail().getId());
		}

		if (testStep.getRole() != null) {
			stepVO.setRoleId(testStep.getRole().getId());
		}

		testStep.getCallTestCaseVersion();

		boolean hasAttachments = false;

		LOGGER.debug("size of collection " + testStep.getInputParameter().size());

		InputParamVO inputParamVO = null;
		InputParameter inputParameter = null;

		for (Iterator ite = testStep.getInputParameter().iterator(); ite.hasNext();) {

			inputParamVO = new InputParamVO();
			inputParameter = (InputParameter) ite.next();

			inputParamVO.setName(inputParameter.getName());
			inputParamVO.setId(inputParameter.getId());
			LOGGER.debug("Name in the entity " + inputParameter.getName());
			LOGGER.debug("Name in the VO " + inputParamVO.getName());
			inputParameterVOs.add(inputParamVO);
		}

		stepVO.setParameters(inputParameterVOs);
		// The flag is true only when the attachment count is above zero.
		hasAttachments = TestStepFactory.findAttachmentCountForStep(session,stepId).intValue() > 0;
		stepVO.setHasAttachments(hasAttachments);
		stepVO.setCustomFieldDataVOMap(new HashMap());
		stepVO.setDeletedCustomFieldDataVOMap(new HashMap());

		return stepVO;
	}


	/**
	 * testResourceId takes precedence over testResourceVersionId. When both are null, an empty
	 * list is returned.
	 */
	@Override
	protected List handleGetTestConfigurationForTestResource(final Session session,final Long testResourceId,
			final Long testResourceVersionId) throws StestException {
		 StestLogger.startMethodInstrument(this.getClass().getName(),"handleGetTestConfigurationForTestResource");
		 List testConfigurationList = new ArrayList();
		 try {
			 LOGGER.debug("testResourceId  " + testResourceId);
			 LOGGER.debug("testResourceVersionId  " + testResourceVersionId);
			 final String resourceType = "TEST-RESOURCE-PROJECT-LIBRARY";
			 if (testResourceId != null) {
            testConfigurationList = TestConfigurationFactory.getTestConfigsByTestResourceId(session, testResourceId);
          } else if (testResourceVersionId != null) {
            testConfigurationList = TestConfigurationFactory.getTestConfigsByTestResourceVersionId(session,testResourceVersionId);
          }
          LOGGER.debug("ConfigurationList  " + testConfigurationList);
		 } catch (final Throwable th) {
			 LOGGER.printStackTrace(th);
			 throw new StestSystemException(th);
         } finally {
          StestLogger.endMethodInstrument(this.getClass().getName(),"handleGetTestConfigurationForTestResource");
         }

		 return testConfigurationList;
 }
}
