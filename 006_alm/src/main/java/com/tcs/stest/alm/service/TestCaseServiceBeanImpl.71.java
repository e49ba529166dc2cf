package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfiguration;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.tcase.TestConfigMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVariableVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation. Each handler works on the Hibernate session it is given and reports
 * failures as StestSystemException.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Builds the lookup data for the configuration screen. With the setup-resources flag set, only
	 * automation type lists are filled. Otherwise default configuration variables and the test
	 * resources map are built as well.
	 */
	@Override
	protected TestConfigMasterDataVO handleGetTestConfigurationMasterData(final Session session, final TestConfigVO configVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTestConfigurationMasterData");

		final TestConfigMasterDataVO masterDataVO = new TestConfigMasterDataVO();
		try {
			configVO.getProjectId();
			final DomainValueVO automationTypeVO = configVO.getAutomationTypeVO();
			String automationTypeDomainId = null;
			final Boolean isChecked = Boolean.FALSE;
			Boolean getGenericAutomationTypeFlag = true;
			final Boolean deleteFlag = false;
			List automationTypeList = null;
			List automationTypeListForPrivate = null;
			final List testDataList = null;

			if (configVO.getSetupResourcesFlag()) {
				LOGGER.debug("configVO.getSetupResourcesFlag()" + configVO.getSetupResourcesFlag());
				LOGGER.debug("configVO.getObjectRepositoryFlag()" + configVO.getObjectRepositoryFlag());
				automationTypeList = DomainValuesFactory.findAutomationTypesForTestResources(session, "AUTO-TYPE", true,
						configVO.getRecoveryScenarioFlag(), configVO.getProjectLibraryFlag(), configVO.getObjectRepositoryFlag(), getGenericAutomationTypeFlag);
				// The private-resource list is fetched only when at least one of the three
				// resource flags is set. Otherwise it stays unset on masterDataVO.
				if (configVO.getRecoveryScenarioFlag() || configVO.getProjectLibraryFlag() || configVO.getObjectRepositoryFlag()) {
					automationTypeListForPrivate = DomainValuesFactory.findAutomationTypesForPrivateResources(session,
							"AUTO-TYPE", configVO.getRecoveryScenarioFlag(), configVO.getProjectLibraryFlag(),
							configVO.getObjectRepositoryFlag());
					masterDataVO.setAutoTypeListForPrivate(automationTypeListForPrivate);
				}
				masterDataVO.setAutoTypeList(automationTypeList);

			} else {
				if (automationTypeVO.getDomainId() == null) {
					if (configVO.getRaftConfigFlag()) {
						automationTypeDomainId = "AUTO-TYPE-RAFT-QTP";
					} else {
						automationTypeDomainId = "AUTO-TYPE-QTP";
					}
				} else {
					automationTypeDomainId = automationTypeVO.getDomainId();
				}

				/**
				 * When run time execution is checked, the automation types for
				 * RAFT are listed.
				 */
				if ((configVO.getRaftConfigFlag()!=null) && configVO.getRaftConfigFlag()) {

					LOGGER.debug("configVO.getRunTimeExecutionFlag():" + configVO.getRaftConfigFlag());
					automationTypeList = DomainValuesFactory.findAutomationTypesForRaft(session, "AUTO-TYPE");
					LOGGER.debug("automationTypeList.size:" + automationTypeList.size());
				} else {
					automationTypeList = DomainValuesFactory.findAutomationTypesForTestResources(session, "AUTO-TYPE", deleteFlag,
							configVO.getRecoveryScenarioFlag(), configVO.getProjectLibraryFlag(), configVO.getObjectRepositoryFlag(), getGenericAutomationTypeFlag);
				}
				// This choice runs last, so the list set here replaces the one chosen just above
				// and is the one stored in masterDataVO.
				if (configVO.getPrivateConfigFlag()) {
					automationTypeList = DomainValuesFactory.automationTypesForPrivateConfig(session, "AUTO-TYPE");
					LOGGER.debug("automationTypeList.size in private config flag:" + automationTypeList.size());

				} else {
					automationTypeList = DomainValuesFactory.findAutomationTypesForRaft(session, "AUTO-TYPE");
					LOGGER.debug("automationTypeList.size in global config flag:" + automationTypeList.size());
				}
				// In this branch the private list is always loaded, whatever the private flag
				// says.
				automationTypeListForPrivate = DomainValuesFactory.automationTypesForPrivateConfig(session, "AUTO-TYPE");

				List defaultTestResourceList = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session, "TEST-RESOURCE-TYPE");
				LOGGER.debug("defaultTestResourceList:" + defaultTestResourceList.size());
				Iterator itr = null;
				final List defaultConfigurationVariablesList = new ArrayList();
				final Map testResourcesMap = new HashMap();

				itr = defaultTestResourceList.iterator();
				Object[] row = null;
				List resourcesList = null;
				/**
				 * In the RAFT case the recovery scenario resource type is left
				 * out of the default configuration variables.
				 */
				TestConfigVariableVO testConfigVariableVO = null;
				// The loop counts by size and advances the iterator with next(), so both must come
				// from the same unmodified list. Each row uses index 1 as the variable name and
				// index 3 as the resource type domain id.
				int size = defaultTestResourceList.size();
				for (int i = 0; i < size; i++) {
					LOGGER.debug("itr.hasNext()");
					row = (Object[]) itr.next();
					// Operator precedence makes this (RAFT and not recovery scenario) or not RAFT.
					// So RAFT configurations get every resource type except the recovery scenario,
					// and other configurations get them all.
					if ((configVO.getRaftConfigFlag()) && !(("TEST-RESOURCE-RECOVERY-SCENARIO").equals(((String) row[3])))
							|| !configVO.getRaftConfigFlag()) {
						LOGGER.debug("(String)row[3]:" + (String) row[3]);
						testConfigVariableVO = new TestConfigVariableVO();
						testConfigVariableVO.setName(((String) row[1]));
						// Default variables start with an empty value and unchecked.
						testConfigVariableVO.setValue("");
						testConfigVariableVO.setIsDefault(true);
						testConfigVariableVO.setDomainId(((String) row[3]));
						testConfigVariableVO.setIsChecked(isChecked);
						testResourcesMap.put(((String) row[3]), resourcesList);
						defaultConfigurationVariablesList.add(testConfigVariableVO);
					}
				}

				// The Test Data variable is appended after all resource types and starts checked.
				// Its domain id "Test_Data" is also its key in testResourcesMap.
				if ((configVO.getRaftConfigFlag()!=null) && configVO.getRaftConfigFlag()) {
					/**
					 * Adds the test data variable for RAFT configurations.
					 */
					testConfigVariableVO = new TestConfigVariableVO();
					testConfigVariableVO.setName("Test Data");
					testConfigVariableVO.setValue("");
					testConfigVariableVO.setIsDefault((true));
					testConfigVariableVO.setDomainId(("Test_Data"));
					testConfigVariableVO.setIsChecked((true));
					defaultConfigurationVariablesList.add(testConfigVariableVO);
					LOGGER.debug("inside run time flag defaultConfigurationVariablesList:" + defaultConfigurationVariablesList.size());
					testResourcesMap.put("Test_Data", testDataList);
				}

				LOGGER.debug("defaultConfigurationVariablesList:" + defaultConfigurationVariablesList.size());
				masterDataVO.setDefaultConfigVariableList(defaultConfigurationVariablesList);
				masterDataVO.setAutoTypeList(automationTypeList);
				masterDataVO.setAutoTypeListForPrivate(automationTypeListForPrivate);
				masterDataVO.setTestResourcesMap(testResourcesMap);
				if (configVO.getRaftConfigFlag()) {
					masterDataVO.setTestDataList(testDataList);
				}
			}
		} catch (final Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException();
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTestConfigurationMasterData");
		}
		return masterDataVO;
	}

	/**
	 * Fills testConfigVO from the version this user is allowed to see and sets the check-in, draft
	 * and checkout flags. The same object passed in is returned.
	 */
	@Override
	protected TestConfigVO handleGetTestConfigDetails(final Session session, final TestConfigVO testConfigVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTestConfigDetails");
		TestConfigurationVersion testConfigVersionEntity = null;
		try {
			final TestConfiguration testConfigEntity = TestConfigurationFactory.findByConfigPk(session, testConfigVO.getId());
			// Test configuration deleted by another user
			if (testConfigEntity == null) {
				// The message key is turned into a JSON message before throwing. Since it is
				// thrown inside the try, the catch below wraps it in a StestSystemException.
				String msg = "alm.shared.errors.testConfigDeletedByAnotherUser";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			}
			Long configVersionId = null;
			final AppUser appUser = AppUserFactory.findByPrimaryKey(session, testConfigVO.getUserPk());
			// If Locked is Y then means that configuration is drafted or
			// checked out
			if (testConfigEntity.getLocked().equals("Y")) {
				if (testConfigEntity.getLockedBy().getId().equals(appUser.getId())) {
					configVersionId = testConfigEntity.getUncommittedVersion().getId();

					testConfigVO.setCheckedIn(false);
					// An uncommitted version that already has a version number was checked out
					// from an existing version. A null or empty number marks a draft that was
					// never checked in. The empty-string check comes first, and "".equals(null) is
					// false, so a null number still falls through to the draft case.
					if ((!("").equals(testConfigEntity.getUncommittedVersion().getVersionNo())) && testConfigEntity.getUncommittedVersion().getVersionNo() != null) {
						testConfigVO.setDraftedByMe(false);
					} else {
						testConfigVO.setDraftedByMe(true);
					}
					testConfigVO.setCheckedOutByOthers(false);
					testConfigVO.setCheckedOutByMe(true);
				} else {
					configVersionId = testConfigEntity.getWorkingVersion().getId();

					testConfigVO.setCheckedIn(false);
					testConfigVO.setDraftedByMe(false);
					testConfigVO.setCheckedOutByOthers(true);
					testConfigVO.setCheckedOutByMe(false);
				}
			} else {
				// Not locked and with no working version means only an uncommitted version exists,
				// so it is reported as a draft rather than checked in.
				if (testConfigEntity.getWorkingVersion() != null) {
					LOGGER.debug("workingVersion");
					configVersionId = testConfigEntity.getWorkingVersion().getId();

					testConfigVO.setCheckedIn(true);
					LOGGER.debug("workingVersion1:" + testConfigVO.isCheckedIn());
					testConfigVO.setDraftedByMe(false);
					testConfigVO.setCheckedOutByOthers(false);
					testConfigVO.setCheckedOutByMe(false);
					LOGGER.debug("workingVersion:" + testConfigVO.isCheckedIn());
				} else {
					configVersionId = testConfigEntity.getUncommittedVersion().getId();
					LOGGER.debug("uncommited Version");
					testConfigVO.setCheckedIn(false);
					testConfigVO.setDraftedByMe(true);
					testConfigVO.setCheckedOutByOthers(false);
					testConfigVO.setCheckedOutByMe(false);
				}
			}
			LOGGER.debug("configVersionId::" + configVersionId);
			testConfigVersionEntity = TestConfigurationVersionFactory.findByPrimaryKey(session, configVersionId);
			final Boolean raftConfigFlag = testConfigVO.getRaftConfigFlag();
			final Boolean configEditFlag = testConfigVO.getEditFlag();
			testConfigVO.getProjectId();
			TestResourcesVersion testRes = null;
			final DatasetVersion dataSetVersion = null;
			DomainValueVO automationTypeVO = null;
			DomainValues autoTypeEntity = null;
			TestConfigVariableVO configVariableVO = null;
			List configVariableList = null;
			final List testDataList = null;
			final Map configOptionsMap = new HashMap();
			String configOptionsStr = null;
			String valueStr = null;
			String valueIdStr = null;
			String key = null;
			Iterator configOptionIter = null;
			LOGGER.debug("name::" + testConfigVersionEntity.getName());
			LOGGER.debug("testConfigVersionEntity.getVersionNo()" + testConfigVersionEntity.getVersionNo());
			testConfigVO.setName(testConfigVersionEntity.getName());
			testConfigVO.setDescription(testConfigVersionEntity.getDescription());
			testConfigVO.setId(testConfigEntity.getId());
			testConfigVO.setVersionNo(testConfigVersionEntity.getVersionNo());
			testConfigVO.setVersionId(testConfigVersionEntity.getId());

			LOGGER.debug("testConfigEntity.getTeam() >>>>> : " + testConfigEntity.getTeam());

			if (testConfigEntity.getTeam() != null) {
				testConfigVO.setTeamId(testConfigEntity.getTeam().getId());
				testConfigVO.setTeamName(testConfigEntity.getTeam().getName());
			}

			automationTypeVO = new DomainValueVO();
			autoTypeEntity = testConfigEntity.getAutoType();
			automationTypeVO.setDomainValue(autoTypeEntity.getDomainValue());
			automationTypeVO.setDomainId(autoTypeEntity.getDomainId());
			testConfigVO.setAutomationTypeVO(automationTypeVO);
			configVariableList = new ArrayList();
			final Collection testResources = testConfigVersionEntity.getTestResourcesVersion();

			final List defaultTestResourceTypeList = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,
					"TEST-RESOURCE-TYPE");

			final Iterator resourceTypeitr = defaultTestResourceTypeList.iterator();

			Iterator testResItr = null;
			Object[] row = null;
			int size = defaultTestResourceTypeList.size();
			// Same size-driven iteration as the master data lookup. Index 3 of each row is the
			// resource type domain id matched against each resource's type.
			for (int i = 0; i < size; i++) {
				LOGGER.debug("@itr.hasNext()");
				configVariableVO = new TestConfigVariableVO();
				valueStr = null;
				valueIdStr = null;
				row = (Object[]) resourceTypeitr.next();
				configVariableVO.setName((String) row[1]);
				configVariableVO.setIsDefault(true);
				configVariableVO.setDomainId(((String) row[3]));
				// Collects every resource version of this type into one comma-separated pair. For
				// example, versions Login(2) with id 11 and Util(1) with id 14 give display
				// "Login(2),Util(1)" and value "11,14". A type with no matching resources keeps a
				// null value and display value.
				if (testResources != null && !testResources.isEmpty()) {
					testResItr = testResources.iterator();
					while (testResItr.hasNext()) {
						testRes = (TestResourcesVersion) testResItr.next();

						if (testRes.getTestResource().getType().getDomainId().equals(((String) row[3]))) {
							if (valueStr == null) {
								valueStr = testRes.getName() + "(" + testRes.getVersionNo() + ")";
								valueIdStr = testRes.getId().toString();
							} else {
								valueStr = valueStr + "," + testRes.getName() + "(" + testRes.getVersionNo() + ")";
								valueIdStr = valueIdStr + "," + testRes.getId().toString();
							}
						}
					}
				}
				configVariableVO.setValue(valueIdStr);
				configVariableVO.setDisplayValue(valueStr);
				configVariableList.add(configVariableVO);
			}

			/**
			 * New config added only when the raftbox is checked.
			 */

			if ((raftConfigFlag!=null) && raftConfigFlag && !configEditFlag) {
				LOGGER.debug("@@@testConfigVO.getRaftConfigFlag()");
				configVariableVO = new TestConfigVariableVO();
				configVariableVO.setName("Test Data");
				configVariableVO.setIsDefault((true));
				configVariableVO.setDomainId(("Test_Data"));
				configVariableVO.setIsChecked((true));
				configVariableList.add(configVariableVO);
				LOGGER.debug("inside run time flag defaultConfigurationVariablesList@@@::" + configVariableList.size());
			}

			// When editing, the Test Data variable is added without setting the checked flag,
			// unlike the new-configuration case above.
			if ((raftConfigFlag!=null) && raftConfigFlag && configEditFlag) {
				LOGGER.debug("inside configEditFlag");
				configVariableVO = new TestConfigVariableVO();
				configVariableVO.setName("Test Data");
				configVariableVO.setIsDefault((true));
				configVariableVO.setDomainId(("Test_Data"));
				configVariableList.add(configVariableVO);
			}
			final Long autoTypePk = autoTypeEntity.getId();
			LOGGER.debug("autoTypePK::" + autoTypePk);
			if (testConfigVO.getId() == null) {
			}
			LOGGER.debug("workingVersion!@:" + testConfigVO.isCheckedIn());
			// configOptionsMap is never filled here, so callers always get an empty map.
			testConfigVO.setConfigOptionsMap(configOptionsMap);
			testConfigVO.setConfigVariableList(configVariableList);

		} catch (final Exception e) {
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTestConfigDetails");
		}
		return testConfigVO;
	}

	/**
	 * Returns the attachment path as root/caseId/datasetId/fileName. For example, root "/att",
	 * case "TC1", id 7 and file "d.xls" give "/att/TC1/7/d.xls". The root is read before the try,
	 * so a failure there is not wrapped in StestSystemException. A missing dataset raises
	 * IllegalStateException, which is wrapped.
	 */
	@Override
	protected String handleDownloadDataSheet(final Session session, final Long datasetId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDownLoadAttachment");
		final String tcaseAttachmentsMainPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);
		Dataset datasetEntity = null;
		String urlToDownLoadAttachment = null;
		try {
			datasetEntity = DatasetFactory.findByPrimaryKey(session, datasetId);
			if (datasetEntity == null) {
				throw new IllegalStateException("Attachment with Id" + datasetId + " does not exist");
			}
			final String fileName = datasetEntity.getFileName();
			final Long id = datasetEntity.getId();
			final String caseId = datasetEntity.getTestCaseVersion().getTestCase().getCaseId();
			urlToDownLoadAttachment = tcaseAttachmentsMainPath + "/" + caseId + "/" + id + "/" + fileName;

		} catch (final Exception e) {
			throw new StestSystemException(e);
		}
		StestLogger.endMethodInstrument(this.getClass().getName(), "handleDownLoadAttachment");
		return urlToDownLoadAttachment;
	}

}
