package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.RaftActionFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TestResourcesVersionVO;
import com.tcs.stest.alm.vo.tcase.RaftMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDependencyVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

// Service bean that handles test case data such as raft master data, test configuration
// and dependency saving.
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Builds the master data for a test step: RAFT actions, data parameters, repository objects
	 * and linked resources for RAFT script types, and project libraries for SoapUI. The config
	 * details are filled for SoapUI and any RAFT-named type.
	 */
	@Override
	protected RaftMasterDataVO handleGetRaftMasterData(Session session,
			TestStepCrudVO stepVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetRaftMasterData");
		RaftMasterDataVO raftMasterDataVO = new RaftMasterDataVO();
		Boolean isNoSync = false;

		try {
			Long projectId = stepVO.getProjectId();
			Long teamId = stepVO.getTeamId();
			String autoTypeDomainId = null;
			TestCaseVersion testCaseVersion = null;
			TestConfigurationVersion testConfigurationVersion = null;
			DomainValues dataSource = null;
			List raftActionList = null;
			List dataSourceTypeList = null;
			Long autotypeId = null;
			String dataRowNo = null;
			String scriptLocation = null;
			List resourceList = new ArrayList();
			Long configVersionId = null;

			// An existing version supplies its own data source, configuration, script type and
			// script location. Otherwise the step VO fields are used, and scriptLocation,
			// dataSourceTypeList and dataRowNo stay null.
			if (stepVO.getVersionId() != null) {
				testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(
						session, stepVO.getVersionId());
				dataSource = testCaseVersion.getDataSource();
				testConfigurationVersion = testCaseVersion
						.getTestConfigurationVersion();
				autoTypeDomainId = testCaseVersion.getAutoScriptType()
						.getDomainId();
				scriptLocation = testCaseVersion.getScriptLocation();
				autotypeId = testCaseVersion.getAutoScriptType().getId();
				// The data source type list and data row number are only loaded for an existing
				// version, so a new step returns them as null.
				dataSourceTypeList = DomainValuesFactory
						.findDomainIdsAndValuesByCategoryId(session,
								"DATA-SOURCE-TYPE");
				dataRowNo = TestCaseVersionFactory.findDataRowNoByVersionId(
						session, stepVO.getVersionId());
			} else {
				configVersionId = stepVO.getConfigVersionId();
				if (configVersionId != null) {
					testConfigurationVersion = TestConfigurationVersionFactory
							.findByPrimaryKey(session, configVersionId);
				}
				Long dataSourceId = stepVO.getDataSource();
				dataSource = DomainValuesFactory.findByPrimaryKey(session,
						dataSourceId);
				autoTypeDomainId = stepVO.getAutoTypeDomainId();
				autotypeId = DomainValuesFactory.getIdByDomainId(session,
						autoTypeDomainId);

			}

			if (isRaftAutoType(autoTypeDomainId)) {
				raftActionList = RaftActionFactory.getAllRaftActionsForProject(
						session, projectId, autotypeId);
				List dataParamList = new ArrayList();

				// Data parameter choice: for an existing version, an external or missing data
				// source loads global and parameter-repository params, and any other source loads
				// active global data only. For a new step with a config version, an external
				// source loads params of that config version. With neither, the list stays empty.
				if (testCaseVersion != null) {
					if (dataSource != null) {
						DomainValueVO dataSourceVO = null;
						dataSourceVO = new DomainValueVO();
						dataSourceVO.setDomainId(dataSource.getDomainId());
						dataSourceVO.setId(dataSource.getId());
						dataSourceVO.setDomainValue(dataSource
								.getDomainValue());
						raftMasterDataVO.setDataSourceVO(dataSourceVO);

						if (dataSource.getDomainId().equals(
								"DATA-SOURCE-EXTERNAL")) {
							dataParamList = DatasetParameterFactory
									.fetchAllGlobalParamsAndParamRepoProjectId(
											session, projectId);
						} else {
							dataParamList = DatasetParameterFactory
									.getActiveGlobalDataByProjectId(session,
											projectId);
						}
					} else {
						dataParamList = DatasetParameterFactory
								.fetchAllGlobalParamsAndParamRepoProjectId(
										session, projectId);
					}
				} else if (configVersionId != null) {
					List dataList = null;
					if (dataSource.getDomainId().equals("DATA-SOURCE-EXTERNAL")) {
						dataParamList = DatasetParameterFactory
								.fetchAllParamsByConfigVersionIdAndProjectId(
										session, configVersionId, projectId);
					} else {
						dataParamList = DatasetParameterFactory
								.getActiveGlobalDataByProjectId(session,
										projectId);
					}

				}

				// With an existing version, objects come from the config's linked resources when a
				// test configuration is set. Otherwise they come from the version's ordinary
				// attachments.
				if (testCaseVersion != null) {
					String fileLocation = null;
					List objectList = new ArrayList();
					List objectListforResource = new ArrayList();
					Iterator iter = null;
					String extension = null;
					int objectCount = 0;

					if (testConfigurationVersion != null) {
						String masterDirLocn = StestUtilities.getAttachmentPath(
								session,
								ALMApplicationProperties.TEST_RESOURCE_LOCATION);
						String completePath = null;

						LOGGER.debug("@#masterDirLocn:" + masterDirLocn);

						Collection resourceSet = testCaseVersion
								.getTestCase().getTestResourcesVersion();

						LOGGER.debug("@# : " + resourceSet);
						TestResourcesVersion resourceEntity = null;
						if (resourceSet != null && !resourceSet.isEmpty()) {
							iter = resourceSet.iterator();
							while (iter.hasNext()) {
								resourceEntity = (TestResourcesVersion) iter
										.next();
								fileLocation = resourceEntity.getFileLocation();
								extension = fileLocation.substring(fileLocation
										.lastIndexOf(".") + 1);
								completePath = masterDirLocn + "/"
										+ fileLocation;
								LOGGER.debug("@#file extension:" + extension);
								LOGGER.debug("@#completePath:" + completePath);

								if (extension.equalsIgnoreCase("xml")) {
									LOGGER.debug("@#is xml file");
									// The repository reader picks the file kind by argument
									// position: xml goes in the first slot, txt in the second,
									// properties in the third and rftdef in the fourth. The other
									// slots stay null.
									objectListforResource = AutomationUtilities
											.getAllObjectsFromRepository(
													completePath, null, null,
													null, objectCount);
									objectList.addAll(objectListforResource);
									// objectCount carries the total of objects already gathered
									// from earlier files into each read, so the next file's call
									// knows how many came before it. For example, after files
									// yielding 3 and then 5 objects, the third call receives 8.
									objectCount = objectCount
											+ objectListforResource.size();

								} else if (extension.equalsIgnoreCase("txt")) {
									LOGGER.debug("@#is txt file");
									objectListforResource = AutomationUtilities
											.getAllObjectsFromRepository(null,
													completePath, null, null,
													objectCount);
									objectList.addAll(objectListforResource);
									objectCount = objectCount
											+ objectListforResource.size();

								} else if (extension
										.equalsIgnoreCase("properties")) {
									LOGGER.debug("@#is properties file");
									objectListforResource = AutomationUtilities
											.getAllObjectsFromRepository(null,
													null, completePath, null,
													objectCount);
									objectList.addAll(objectListforResource);
									objectCount = objectCount
											+ objectListforResource.size();

								} else if (extension
										.equalsIgnoreCase("rftdef")) {
									LOGGER.debug("@#is xml rftxmap or @is xml rftdef");
									objectListforResource = AutomationUtilities
											.getAllObjectsFromRepository(null,
													null, null, completePath,
													objectCount);
									objectList.addAll(objectListforResource);
									objectCount = objectCount
											+ objectListforResource.size();

								}

							}
						}

					} else {

						String masterDirLocn = StestUtilities.getAttachmentPath(
								session,
								ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);
						String completePath = null;
						LOGGER.debug("@masterDirLocn:" + masterDirLocn);

						// Attachments are read from the test case attachment location, not the
						// test resource location used above.
						List resourceSet = AttachmentFactory
								.findAllOrdinaryAttachments(session,
										testCaseVersion.getId(), "Y");
						Attachment attachmentEntity = null;
						if (resourceSet != null && !resourceSet.isEmpty()) {
							iter = resourceSet.iterator();
							while (iter.hasNext()) {
								attachmentEntity = (Attachment) iter.next();
								fileLocation = attachmentEntity.getLocation();
								extension = fileLocation.substring(fileLocation
										.lastIndexOf(".") + 1);
								completePath = masterDirLocn + "/"
										+ fileLocation;
								LOGGER.debug("@file extension:" + extension);
								LOGGER.debug("@completePath:" + completePath);

								if (extension.equalsIgnoreCase("xml")) {
									LOGGER.debug("@is xml file");
									objectListforResource = AutomationUtilities
											.getAllObjectsFromRepository(
													completePath, null, null,
													null, objectCount);
									objectList.addAll(objectListforResource);
									objectCount = objectCount
											+ objectListforResource.size();

								} else if (extension.equalsIgnoreCase("txt")) {
									LOGGER.debug("@is txt file");
									objectListforResource = AutomationUtilities
											.getAllObjectsFromRepository(null,
													completePath, null, null,
													objectCount);
									objectList.addAll(objectListforResource);
									objectCount = objectCount
											+ objectListforResource.size();

								} else if (extension
										.equalsIgnoreCase("properties")) {
									LOGGER.debug("@is properties file");
									objectListforResource = AutomationUtilities
											.getAllObjectsFromRepository(null,
													null, completePath, null,
													objectCount);
									objectList.addAll(objectListforResource);
									objectCount = objectCount
											+ objectListforResource.size();

								} else if (extension
										.equalsIgnoreCase("rftdef")) {
									LOGGER.debug("@is xml rftxmap or @is xml rftdef");
									objectListforResource = AutomationUtilities
											.getAllObjectsFromRepository(null,
													null, null, completePath,
													objectCount);
									objectList.addAll(objectListforResource);
									objectCount = objectCount
											+ objectListforResource.size();

								}

							}
						}

					}
					raftMasterDataVO.setObjectsList(objectList);

					// The linked resource list is built from the test case's resources whether or
					// not a test configuration is set.
					testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(
							session, stepVO.getVersionId());

					Collection resourceSetConf = testCaseVersion.getTestCase()
							.getTestResourcesVersion();
					if (resourceSetConf != null && !resourceSetConf.isEmpty()) {
						Iterator itr = resourceSetConf.iterator();
						while (itr.hasNext()) {
							TestResourcesVersion resource = (TestResourcesVersion) itr
									.next();

							TestResourcesVersionVO testResourceVerVO = new TestResourcesVersionVO();
							testResourceVerVO.setName(resource.getName());
							testResourceVerVO.setId(resource.getId());
							testResourceVerVO.setVersionNo(resource
									.getVersionNo());
							testResourceVerVO.setResourceId(resource
									.getTestResource().getResourceId());
							resourceList.add(testResourceVerVO);

						}
					}
					raftMasterDataVO.setLinkedResourceList(resourceList);
				} else if (testConfigurationVersion != null) {

					Collection testResourceVersions = testConfigurationVersion
							.getTestResourcesVersion();
					TestResourcesVersion testResourcesVersion = null;
					String fileLocation = null;
					List objectList = new ArrayList();
					List objectListforResource = new ArrayList();
					Iterator iter = null;
					String extension = null;
					String resourceFileMainPath = StestUtilities
							.getAttachmentPath(session,
									ALMApplicationProperties.TEST_RESOURCE_LOCATION);
					String completePath = null;
					int objectCount = 0;

					if (testResourceVersions != null
							&& !testResourceVersions.isEmpty()) {
						iter = testResourceVersions.iterator();
						while (iter.hasNext()) {
							testResourcesVersion = (TestResourcesVersion) iter
									.next();
							// Only resources of type TEST-RESOURCE-OBJECT-REPOSITORY are read
							// here. The test case branch above reads every linked resource
							// regardless of type.
							if (testResourcesVersion
									.getTestResource()
									.getType()
									.getDomainId()
									.equals("TEST-RESOURCE-OBJECT-REPOSITORY")) {

								fileLocation = testResourcesVersion
										.getFileLocation();
								extension = fileLocation
										.substring(fileLocation
												.lastIndexOf(".") + 1);
								completePath = resourceFileMainPath + "/"
										+ fileLocation;
								LOGGER.debug("@file extension:" + extension);
								LOGGER.debug("@completePath:" + completePath);
								if (extension.equalsIgnoreCase("xml")) {
									LOGGER.debug("@is xml file");
									objectListforResource = AutomationUtilities
											.getAllObjectsFromRepository(
													completePath, null, null,
													null, objectCount);
									objectList.addAll(objectListforResource);
									objectCount = objectCount
											+ objectListforResource.size();

								} else if (extension.equalsIgnoreCase("txt")) {
									LOGGER.debug("@is txt file");
									objectListforResource = AutomationUtilities
											.getAllObjectsFromRepository(null,
													completePath, null, null,
													objectCount);
									objectList.addAll(objectListforResource);
									objectCount = objectCount
											+ objectListforResource.size();
								} else if (extension
										.equalsIgnoreCase("properties")) {
									LOGGER.debug("@is properties file");
									objectListforResource = AutomationUtilities
											.getAllObjectsFromRepository(null,
													null, completePath, null,
													objectCount);
									objectList.addAll(objectListforResource);
									objectCount = objectCount
											+ objectListforResource.size();
								} else if (extension
										.equalsIgnoreCase("rftdef")) {
									LOGGER.debug("@is xml rftxmap or @is xml rftdef");
									objectListforResource = AutomationUtilities
											.getAllObjectsFromRepository(null,
													null, null, completePath,
													objectCount);
									objectList.addAll(objectListforResource);
									objectCount = objectCount
											+ objectListforResource.size();
								}

							}
						}
					}

					raftMasterDataVO.setObjectsList(objectList);

				}
				List iterationLevelList = DomainValuesFactory
						.findDomainIdsAndValuesByCategoryId(session,
								"RAFT_ITERATION_LEVEL");
				raftMasterDataVO.setIterationLevelList(iterationLevelList);
				LOGGER.debug("raftMasterDataVO.getIterationLevelList in getRaftMasterData"
						+ raftMasterDataVO.getIterationLevelList());

				raftMasterDataVO.setDataParamList(dataParamList);

				LOGGER.debug("dataPramList inisde getRaftMasterData"
						+ raftMasterDataVO.getDataParamList());

				raftMasterDataVO.setDataSourceTypeList(dataSourceTypeList);
				raftMasterDataVO.setRaftActionList(raftActionList);
				raftMasterDataVO.setDataRowNo(dataRowNo);
				LOGGER.debug("dataRow no nt null  inside getRaft master data service method and value is"
						+ raftMasterDataVO.getDataRowNo());
			}

			// autoTypeDomainId must be set by this point, from either the version's script type or
			// the step VO.
			if (autoTypeDomainId.equalsIgnoreCase("AUTO-TYPE-SOAPUI")) {
				AutomationServiceBeanImpl automationService = new AutomationServiceBeanImpl();
				List projectLibraryList = automationService
						.handleGetAutomationProjectPreferences(session,
								projectId, autoTypeDomainId, isNoSync, teamId);
				raftMasterDataVO.setProjectLibraryList(projectLibraryList);
				// scriptLocation is only non-null when the step refers to an existing version.
				raftMasterDataVO.setScriptLocation(scriptLocation);
				if (testConfigurationVersion != null) {

					TestConfigVO testConfigVO = new TestConfigVO();
					testConfigVO.setName(testConfigurationVersion.getName());
					testConfigVO.setId(testConfigurationVersion.getId());
					testConfigVO.setVersionNo(testConfigurationVersion
							.getVersionNo());
					raftMasterDataVO.setTestConfigVO(testConfigVO);

				}
			} else if (autoTypeDomainId.indexOf("AUTO-TYPE-RAFT-") != -1) {

				if (testConfigurationVersion != null) {

					TestConfigVO testConfigVO = new TestConfigVO();
					testConfigVO.setName(testConfigurationVersion.getName());
					testConfigVO.setId(testConfigurationVersion.getId());
					testConfigVO.setVersionNo(testConfigurationVersion
							.getVersionNo());
					raftMasterDataVO.setTestConfigVO(testConfigVO);
				}

			}

		} catch (StestException se) {
			throw se;
		} catch (Exception e) {
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetRaftMasterData");
		}

		return raftMasterDataVO;
	}

	/**
	 * True only for the three exact RAFT ids. A null id gives false, because the comparison is
	 * made on the constants.
	 */
	private boolean isRaftAutoType(String autoTypeDomainId) {
		if ("AUTO-TYPE-RAFT-QTP".equals(autoTypeDomainId)
				|| "AUTO-TYPE-RAFT-RFT".equals(autoTypeDomainId)
				|| "AUTO-TYPE-RAFT-SELENIUM".equals(autoTypeDomainId)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Updates the test case version's configuration, data source, data row number and last-update
	 * audit fields, then saves it through the session.
	 */
	@Override
	protected ALMStatusVO handleSaveTestConfigAndDataSource(
			Session session, TestCaseDetailsCrudVO testCaseVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleSaveTestConfigAndDataSource");

		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			Long testCaseVersionId = testCaseVO.getVersionId();
			Long userPk = testCaseVO.getUserPk();
			Long newConfigVersionId = testCaseVO.getConfigVersionId();
			Long dataSourceId = testCaseVO.getDataSourceId();
			LOGGER.debug("dataSourceId inside save Cnfig method" + dataSourceId);

			String dataRowNo = null;
			dataRowNo = testCaseVO.getDataRowNo();
			LOGGER.debug("dataRowNo inside handleSaveTestConfigAndDataSource"
					+ dataRowNo);

			TestCaseVersion testCaseVersion = TestCaseVersionFactory
					.findByPrimaryKey(session, testCaseVersionId);

			// The test configuration is only replaced when a new one is given.
			if(newConfigVersionId != null){
				TestConfigurationVersion newTestConfigVer = TestConfigurationVersionFactory
						.findByPrimaryKey(session, newConfigVersionId);
				testCaseVersion.setTestConfigurationVersion(newTestConfigVer);
				
			}
			
			TestConfigurationVersion testConfigVersion = testCaseVersion.getTestConfigurationVersion();
			AppUser lastUpdatedBy = AppUserFactory.findByPrimaryKey(session,
					userPk);

			// The data source is only replaced when an id is given.
			if (dataSourceId != null) {
				DomainValues dataSource = DomainValuesFactory
						.findByPrimaryKey(session, dataSourceId);
				testCaseVersion.setDataSource(dataSource);
			}
			// The data row number is always written, so a null in the VO clears any stored value.
			testCaseVersion.setDataRowNo(dataRowNo);
			testCaseVersion.setLastUpdatedBy(lastUpdatedBy);

			// The last-updated stamp uses the server clock at save time.
			testCaseVersion.setLastUpdatedOn(new Timestamp(System
					.currentTimeMillis()));

			session.update(testCaseVersion);
			
			statusVO.setSuccessful(true);

		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveTestConfigAndDataSource");
		}
		return statusVO;
	}

	/**
	 * Saves the pre and reverse dependencies of a test case, each separately
	 * depending on the condition type, and combines their results.
	 */
	@Override
	protected ALMStatusVO handleSaveTestCaseDependencies(Session session,
			TestCaseDependencyVO testCaseDependencyVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleSaveTestCaseDependencies");
		ALMStatusVO statusVO = new ALMStatusVO();
		
		try {
			
			ALMStatusVO statusVOforpredependency = new ALMStatusVO();
			ALMStatusVO statusVOforDerivedDependency = new ALMStatusVO();
			
			// A null condition type saves both pre and reverse dependencies. The two import types
			// save only their own kind.
			if (testCaseDependencyVO.getConditionType() == null){
		statusVOforpredependency = updatePreAndReverseConditons(session,
				testCaseDependencyVO, "DEPENDENCY_TYPE");
		statusVOforDerivedDependency = updatePreAndReverseConditons(session,
				testCaseDependencyVO, "REVERSE_DEPENDENCY_TYPE");
			}
			else if (testCaseDependencyVO.getConditionType().equalsIgnoreCase("IMPORT_DEPENDENCY_TYPE"))
			{
			statusVOforpredependency = updatePreAndReverseConditons(session, testCaseDependencyVO, "DEPENDENCY_TYPE");
			}
			else if (testCaseDependencyVO.getConditionType().equalsIgnoreCase("IMPORT_REVERSE_DEPENDENCY_TYPE")) 
			{
			statusVOforDerivedDependency = updatePreAndReverseConditons(session, testCaseDependencyVO, "REVERSE_DEPENDENCY_TYPE");
			}
			
		// When only one dependency kind is imported, the other status stays a fresh ALMStatusVO.
		// The combined result and message then depend on what getSuccess returns for an untouched
		// status. The same holds for both statuses when the condition type matches neither import
		// value.
		if (statusVOforDerivedDependency.getSuccess() && statusVOforpredependency.getSuccess())
		{
			statusVO.setSuccessful(true);
		} else {//failure case
			statusVO.setSuccessful(false);
		}
		String errorMsg=null;
		if(!statusVOforpredependency.getSuccess() && !statusVOforDerivedDependency.getSuccess()  ) //both 
		{
		// When both kinds fail, their messages are joined with "</br>". If both succeed, errorMsg
		// stays null and the status carries no message.
		errorMsg=statusVOforpredependency.getMessage() +"</br>"+statusVOforDerivedDependency.getMessage();
		}
		else	if(!statusVOforpredependency.getSuccess()) //only predep
		{
		errorMsg=statusVOforpredependency.getMessage();
		}
		else if (!statusVOforDerivedDependency.getSuccess())//only reverse
		{
		errorMsg=statusVOforDerivedDependency.getMessage();
		}
		statusVO.setMessage(errorMsg);
		LOGGER.debug("after servicebeanimpl "+statusVO.getMessage()+"is success0"+statusVO.isSuccessful());
			

		} catch (StestException ste) {
			LOGGER.printStackTrace(ste);
			
			throw ste;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveTestCaseDependencies");
		}
		return statusVO;
	}
	
}
