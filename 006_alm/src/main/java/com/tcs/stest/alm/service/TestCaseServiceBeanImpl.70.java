package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestConfigOptionsFactory;
import com.tcs.stest.alm.entity.TestConfigOptionsImpl;
import com.tcs.stest.alm.entity.TestConfiguration;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.TestConfigurationImpl;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersionImpl;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersionFactory;
import com.tcs.stest.alm.entity.tcase.RunTimeConfiguration;
import com.tcs.stest.alm.entity.tcase.RunTimeConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameter;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import flexjson.JSONSerializer;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	// Creates or updates a test configuration with its version, test resources, datasets and options.
	@Override
	protected ALMStatusVO handleSaveTestConfiguration(Session session, TenantVO tenantVO, TestConfigVO testConfigVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveTestConfiguration");
		ALMStatusVO almStatusVO = null;
		TestConfiguration testConfigurationEntity = null;
		TestConfigurationVersion testConfigurationVersionEntity = null;
		TestConfigOptions testConfigOptionsEntity = null;
		DatasetVersion dataSetVersionEntity = null;
		TestConfigurationVersion tempTestConfigVerEntity = null;
		TestConfigurationVersion workingVersionEntity = null;
		TestConfigurationParameter testConfigParamEntity = null;
		Team teamEntity = null;
		List testConfigEntityList = null;

		try {
			Long userPK = testConfigVO.getUserPk();
			Long projectId = testConfigVO.getProjectId();
			String roleIdCsv = testConfigVO.getRoleIdCsv();
			String groupIdCsv = testConfigVO.getGroupIdCsv();
			Long testConfigId = testConfigVO.getId();
			Long testConfigVerId = null;
			Long autoTypePk = null;

			ALMQueryVO almQueryVO = new ALMQueryVO();
			almQueryVO.setProjectId(projectId);
			almQueryVO.setUserPK(userPK);
			almQueryVO.setRoleIdCsv(roleIdCsv);
			almQueryVO.setGroupIdCsv(groupIdCsv);

			boolean isAdmin = false;
			boolean isDomainAdmin = com.tcs.stest.base.entity.AppUserFactory.isSuperAdmin(session, testConfigVO.getUserId());
			LOGGER.debug("savetsetconfig isDomainAdmin:" + isDomainAdmin + "tabtype>>" + testConfigVO.getTabType());
			if (!testConfigVO.getTabType().equals("Global")) {
				PermissionVO permissionVO = RbacFolderTreeHandler.findGlobalPermissions(session, "ENTITY_TYPE_TESTCASE_FOLDER", almQueryVO);
				isAdmin = permissionVO.isAdmin();
			}

			// Only a domain admin may create a new test configuration in the global tab.
			if (!isDomainAdmin && testConfigId == null && testConfigVO.getTabType().equals("Global") && !"Private".equals(testConfigVO.getCloneToTabType())) {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("entityTypeLabel", ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CONFIGURATUION);
				String jsonMessage = "alm.shared.errors.notAuthorizedToCreateEntity";
				jsonMessage = BaseUtilities.getJSONMsgWithLabelParams(jsonMessage, paramMap);
				throw new AuthorizationFailedException(jsonMessage, "ERR_REQ_TC_100");
			}

			// Only an admin may create a new test configuration in the workspace tab.
			if (!isAdmin && testConfigId == null && "Workspace".equals(testConfigVO.getTabType()) && "Workspace".equals(testConfigVO.getCloneToTabType())) {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("entityTypeLabel", ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CONFIGURATUION);
				String jsonMessage = "alm.shared.errors.notAuthorizedToCreateEntity";
				jsonMessage = BaseUtilities.getJSONMsgWithLabelParams(jsonMessage, paramMap);
				throw new AuthorizationFailedException(jsonMessage, "ERR_REQ_TC_100");
			}

			if (testConfigVO.getTeamId() != null) {
				teamEntity = TeamFactory.findByPrimaryKey(session, testConfigVO.getTeamId());
			}

			String name = testConfigVO.getName();
			String description = testConfigVO.getDescription();
			Map allConfigOptionsMap = testConfigVO.getConfigOptionsMap();
			DomainValueVO automationTypeVO = testConfigVO.getAutomationTypeVO();
			String automationTypeDomainId = automationTypeVO.getDomainId();
			AppUser appUser = AppUserFactory.findByPrimaryKey(session, userPK);

			if (testConfigId != null) {
				testConfigurationEntity = TestConfigurationFactory.findByConfigPk(session, testConfigId);
				if (testConfigurationEntity == null) {
					String jsonMessage = "alm.shared.errors.testConfigDeletedByAnotherUser";
					jsonMessage = BaseUtilities.getJSONMsgWithLabelParams(jsonMessage);
					throw new StestException(jsonMessage);
				}
				tempTestConfigVerEntity = testConfigurationEntity.getUncommittedVersion();
				workingVersionEntity = testConfigurationEntity.getWorkingVersion();
				if (tempTestConfigVerEntity == null && !testConfigVO.getCloneFlag()) {
					String jsonMessage = "alm.shared.errors.testConfigAnotherUserActedOnTestData";
					jsonMessage = BaseUtilities.getJSONMsgWithLabelParams(jsonMessage);
					throw new StestException(jsonMessage);
				}

				else if (tempTestConfigVerEntity != null) {

					if (!testConfigurationEntity.getLockedBy().getId().equals(userPK)) {
						String jsonMessage = "alm.shared.errors.testConfigAnotherUserActedOnTestData";
						jsonMessage = BaseUtilities.getJSONMsgWithLabelParams(jsonMessage);
						throw new StestException(jsonMessage);
					}
				}
				if (testConfigurationEntity.getLocked().equals("Y")) {

					if (testConfigurationEntity.getLockedBy().getId().equals(appUser.getId())) {
						testConfigVerId = testConfigurationEntity.getUncommittedVersion().getId();
					} else {
						testConfigVerId = testConfigurationEntity.getWorkingVersion().getId();
					}
				} else {

					if (testConfigurationEntity.getWorkingVersion() != null) {
						testConfigVerId = testConfigurationEntity.getWorkingVersion().getId();
					} else {
						testConfigVerId = testConfigurationEntity.getUncommittedVersion().getId();
					}
				}

				LOGGER.debug("configVersionId::" + testConfigVerId);
				autoTypePk = testConfigurationEntity.getAutoType().getId();
				LOGGER.debug("autoTypePk::" + autoTypePk);
				testConfigurationVersionEntity = TestConfigurationVersionFactory.findByPrimaryKey(session, testConfigVerId);
			}

			Project projectEntity = null;
			if (!testConfigVO.getTabType().equals("Global") || (testConfigVO.getTabType().equals("Global") && projectId != null)) {
				projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
			}

			DomainValues autoTypeEntity = DomainValuesFactory.findByDomainId(session, automationTypeDomainId);
			TestResourcesVersion testResource = null;
			DatasetVersion dataSet = null;

			Collection testResources = new HashSet();
			Collection testData = new HashSet();

			List<String> testResourceTypeList = DomainValuesFactory.findAllDomainIdsByCategoryId(session, "TEST-RESOURCE-TYPE");

			// Test resources and test data are kept out of the configOptionsMap as these are stored as related entities.

			Iterator itr = allConfigOptionsMap.keySet().iterator();
			Map configOptionsMap = new HashMap();
			String key = null;
			String variableValueStr = null;
			StestUtilities.throwErrorIfNull(testResources, "testResources");

			while (itr.hasNext()) {
				key = (String) itr.next();
				LOGGER.debug("keey@@:" + key);
				variableValueStr = (String) allConfigOptionsMap.get(key);
				LOGGER.debug("variableValueStr:" + variableValueStr);
				if (testResourceTypeList.contains(key)) {
					String[] variableValues = variableValueStr.split(",");

					for (int i = 0; i < variableValues.length; i++) {
						if (variableValues[i] != null && !variableValues[i].trim().equals("")) {
							LOGGER.debug("variableValues[i]:" + variableValues[i]);
							testResource = TestResourcesVersionFactory.findByPrimaryKey(session, new Long(variableValues[i].trim()));
							LOGGER.debug("testResource name::" + testResource.getName());
							LOGGER.debug("testResource id:::" + testResource.getId());

							if (testConfigVO.getCloneFlag()) {
								if (!testConfigVO.getCloneToTabType().equals("Private")) {
									String resourceScopeFlag = testResource.getTestResource().getScopeFlag();
									LOGGER.debug("@@resourceScopeFlag::" + resourceScopeFlag);
									if (!testConfigVO.getTabType().equals("Global")) {
										if (testConfigVO.getTabType().equals("Workspace") && testConfigVO.getCloneToTabType().equals("Global")) {

											if (!"G".equals(resourceScopeFlag)) {
												String jsonMessage = "alm.shared.errors.cannotClonePrivateOrWorkspaceTestResourceToGlobal";
												jsonMessage = BaseUtilities.getJSONMsgWithLabelParams(jsonMessage);
												throw new StestException(jsonMessage);

											}

										}

										if (testConfigVO.getTabType().equals("Private")) {
											if (testConfigVO.getCloneToTabType().equals("Global")) {
												if (!"G".equals(resourceScopeFlag)) {
													String jsonMessage = "alm.shared.errors.cannotClonePrivateOrWorkspaceTestResourceToGlobal";
													jsonMessage = BaseUtilities.getJSONMsgWithLabelParams(jsonMessage);
													throw new StestException(jsonMessage);
												}

											}

											if (testConfigVO.getCloneToTabType().equals("Workspace")) {
												if ("P".equals(resourceScopeFlag)) {
													String jsonMessage = "alm.shared.errors.cannotClonePrivateTestResourceToWorkspace";
													jsonMessage = BaseUtilities.getJSONMsgWithLabelParams(jsonMessage);
													throw new StestException(jsonMessage);
												}

											}
										}

									}
								}
							}

							testResources.add(testResource);

						}
					}
					continue;

				}
				else {
					if ("Test_Data".equals(key)) {
						LOGGER.debug("in Test Data");
						String[] variableValues = variableValueStr.split(",");

						for (int i = 0; i < variableValues.length; i++) {

							if (variableValues[i] != null && !variableValues[i].trim().equals("")) {
								LOGGER.debug("in test data variableValues[i]:" + variableValues[i]);
								dataSet = DatasetVersionFactory.findByPrimaryKey(session, new Long(variableValues[i].trim()));
								LOGGER.debug("dataset name::" + dataSet.getName());
								LOGGER.debug("dataset id:::" + dataSet.getId());

								if (testConfigVO.getCloneFlag()) {
									if (!testConfigVO.getCloneToTabType().equals("Private")) {
										String testDataScopeFlag = dataSet.getDataset().getScopeFlag();
										LOGGER.debug("@@testDataScopeFlag::" + testDataScopeFlag);
										if (!testConfigVO.getTabType().equals("Global")) {
											if (testConfigVO.getTabType().equals("Workspace") && testConfigVO.getCloneToTabType().equals("Global")) {

												if (!"G".equals(testDataScopeFlag)) {
													String jsonMessage = "alm.shared.errors.cannotClonePrivateOrWorkspaceTestResourceToGlobal";
													jsonMessage = BaseUtilities.getJSONMsgWithLabelParams(jsonMessage);
													throw new StestException(jsonMessage);
												}

											}

											if (testConfigVO.getTabType().equals("Private")) {
												if (testConfigVO.getCloneToTabType().equals("Global")) {
													if (!"G".equals(testDataScopeFlag)) {
														String jsonMessage = "alm.shared.errors.cannotClonePrivateOrWorkspaceTestResourceToGlobal";
														jsonMessage = BaseUtilities.getJSONMsgWithLabelParams(jsonMessage);
														throw new StestException(jsonMessage);
													}

												}

												if (testConfigVO.getCloneToTabType().equals("Workspace")) {
													if ("P".equals(testDataScopeFlag)) {
														String jsonMessage = "alm.shared.errors.cannotClonePrivateTestResourceToWorkspace";
														jsonMessage = BaseUtilities.getJSONMsgWithLabelParams(jsonMessage);
														throw new StestException(jsonMessage);
													}

												}
											}

										}
									}
								}
								testData.add(dataSet);
							}
						}
					} else {
						LOGGER.debug("keey1@@:" + (String) allConfigOptionsMap.get(key));
						LOGGER.debug("keey2@@:" + key);
						configOptionsMap.put(key, (String) allConfigOptionsMap.get(key));

					}
				}
			}
			LOGGER.debug("configOptionsMap.size:" + configOptionsMap.size());
			String runTimeConfig = testConfigVO.getRunTimeConfigCSV();
			LOGGER.debug("runTimeConfig::" + runTimeConfig);
			List runTimeConfigList = new ArrayList();
			if (runTimeConfig != null) {
				String[] runTimeConfigArr = runTimeConfig.split(",");
				LOGGER.debug("runTimeConfigArr.lenght::" + runTimeConfigArr.length);
				int length = runTimeConfigArr.length;

				for (int i = 0; i < length; i++) {
					LOGGER.debug("runTimeConfigArr[i]::" + runTimeConfigArr[i]);
					runTimeConfigList.add(runTimeConfigArr[i]);
				}

			}
			LOGGER.debug("runTimeConfigList.sizer:" + runTimeConfigList.size());
			Long projectorTenantId = null;
			if (!testConfigVO.getCloneFlag() && testConfigVO.getTabType().equals("Global") || (testConfigVO.getCloneFlag() && testConfigVO.getCloneToTabType().equals("Global"))) {
				projectorTenantId = tenantVO.getId();
			} else {
				projectorTenantId = projectId;
			}

			String testConfig_Id = generateTestConfigId(session, projectorTenantId);
			LOGGER.debug("testConfig_Id:" + testConfig_Id);
			if (testConfigId == null) {
				LOGGER.debug("in save");
				testConfigurationEntity = new TestConfigurationImpl();
				testConfigurationVersionEntity = new TestConfigurationVersionImpl();
			}

			else {
				testConfigurationEntity = TestConfigurationFactory.findByConfigPk(session, testConfigId);
				if (testConfigurationEntity.getLocked().equals("Y")) {

					if (testConfigurationEntity.getLockedBy().getId().equals(appUser.getId())) {
						testConfigVerId = testConfigurationEntity.getUncommittedVersion().getId();
					} else {
						testConfigVerId = testConfigurationEntity.getWorkingVersion().getId();
					}
				} else {

					if (testConfigurationEntity.getWorkingVersion() != null) {
						testConfigVerId = testConfigurationEntity.getWorkingVersion().getId();
					} else {
						testConfigVerId = testConfigurationEntity.getUncommittedVersion().getId();
					}
				}

				testConfigurationVersionEntity = TestConfigurationVersionFactory.findByPrimaryKey(session, testConfigVerId);
			}

			testConfigurationEntity.setAutoType(autoTypeEntity);
			if (testConfigId == null) {

				testConfigurationEntity.setConfigId(testConfig_Id);
				testConfigurationEntity.setCreatedOn(new Timestamp(System.currentTimeMillis()));
				testConfigurationEntity.setCreatedBy(appUser);
				testConfigurationEntity.setUpdatedOn(new Timestamp(System.currentTimeMillis()));
				testConfigurationEntity.setUpdatedBy(appUser);

				LOGGER.debug("testConfigVO.getCloneFlag()::" + testConfigVO.getCloneFlag());
				if (testConfigVO.getCloneFlag()) {
					if (!testConfigVO.getCloneToTabType().equals("Global")) {
						testConfigurationEntity.setProject(projectEntity);
						testConfigurationEntity.setTeam(teamEntity);
						if (testConfigVO.getCloneToTabType().equals("Private")) {
							testConfigurationEntity.setScopeFlag("P");
						} else if (testConfigVO.getCloneToTabType().equals("Workspace")) {
							testConfigurationEntity.setScopeFlag("W");
						}
					} else {
						if (testConfigVO.getCloneToTabType().equals("Global")) {
							testConfigurationEntity.setScopeFlag("G");
						}
					}
				}
				else if (testConfigVO.getTabType() != null && !"".equals(testConfigVO.getTabType())) {
					if (!testConfigVO.getTabType().equals("Global")) {
						testConfigurationEntity.setProject(projectEntity);
						testConfigurationEntity.setTeam(teamEntity);
						if (testConfigVO.getTabType().equals("Private")) {
							testConfigurationEntity.setScopeFlag("P");
						} else if (testConfigVO.getTabType().equals("Workspace")) {
							testConfigurationEntity.setScopeFlag("W");
						}
					} else {
						if (testConfigVO.getTabType().equals("Global")) {
							testConfigurationEntity.setScopeFlag("G");
						}
					}
				} else {
					testConfigurationEntity.setProject(projectEntity);
					testConfigurationEntity.setTeam(teamEntity);
					// Defaults to the project level workspace
					testConfigurationEntity.setScopeFlag("W");
				}

				session.save(testConfigurationEntity);
			} else {
				testConfigurationEntity.setUpdatedOn(new Timestamp(System.currentTimeMillis()));
				testConfigurationEntity.setUpdatedBy(appUser);
				if (testConfigVO.getCloneFlag()) {
					if (!testConfigVO.getCloneToTabType().equals("Global")) {
						testConfigurationEntity.setProject(projectEntity);
						testConfigurationEntity.setTeam(teamEntity);
						if (testConfigVO.getCloneToTabType().equals("Private")) {
							testConfigurationEntity.setScopeFlag("P");
						} else if (testConfigVO.getCloneToTabType().equals("Workspace")) {
							testConfigurationEntity.setScopeFlag("W");
						}

					} else {
						if (testConfigVO.getCloneToTabType().equals("Global")) {
							testConfigurationEntity.setScopeFlag("G");
						}
					}
				}
				else if (testConfigVO.getTabType() != null && !"".equals(testConfigVO.getTabType())) {
					if (!testConfigVO.getTabType().equals("Global")) {
						testConfigurationEntity.setProject(projectEntity);
						testConfigurationEntity.setTeam(teamEntity);
						if (testConfigVO.getTabType().equals("Private")) {
							testConfigurationEntity.setScopeFlag("P");
						} else if (testConfigVO.getTabType().equals("Workspace")) {
							testConfigurationEntity.setScopeFlag("W");
						}
					} else {
						if (testConfigVO.getTabType().equals("Global")) {
							testConfigurationEntity.setScopeFlag("G");
						}
					}
				} else {
					testConfigurationEntity.setProject(projectEntity);
					testConfigurationEntity.setTeam(teamEntity);
					// Defaults to the project level workspace
					testConfigurationEntity.setScopeFlag("W");
				}
				session.update(testConfigurationEntity);

			}

			if (testConfigId == null) {
				LOGGER.debug("save test resources");
				if (testResources != null && !testResources.isEmpty()) {
					testConfigurationVersionEntity.setTestResourcesVersion(testResources);
				} else {
					testConfigurationVersionEntity.setTestResourcesVersion(null);
				}

				LOGGER.debug("save Test data");

				if (testData != null && !testData.isEmpty()) {

					testConfigurationVersionEntity.setDatasetVersion(testData);
				} else {
					testConfigurationVersionEntity.setDatasetVersion(null);
				}
			} else {
				LOGGER.debug("update test resources");

				// Reconciles the saved test resources with the selected ones.
				Collection savedTestResources = new HashSet();
				savedTestResources = testConfigurationVersionEntity.getTestResourcesVersion();
				TestResourcesVersion testRes = null;
				Iterator testResItr = null;
				List resList = new ArrayList();
				TestResourcesVersion savedTestResource = null;
				if (savedTestResources != null && !savedTestResources.isEmpty()) {
					LOGGER.debug("savedTestResources::" + savedTestResources.size());
					testResItr = savedTestResources.iterator();
					while (testResItr.hasNext()) {
						savedTestResource = (TestResourcesVersion) testResItr.next();
						if (savedTestResource != null) {
							LOGGER.debug("savedTestResource id::" + savedTestResource.getId());
							LOGGER.debug("savedTestResource name::" + savedTestResource.getName());
							if (testResources != null && !testResources.isEmpty()) {
								Iterator itr1 = testResources.iterator();
								while (itr1.hasNext()) {
									TestResourcesVersion savedTestResource1 = (TestResourcesVersion) itr1.next();
									resList.add(savedTestResource1.getId());
								}
								LOGGER.debug("resList size::" + resList.size());
								LOGGER.debug("testResources size::" + testResources.size());
								LOGGER.debug("contains::" + resList.contains(savedTestResource.getId()));
								if (!resList.contains(savedTestResource.getId())) {
									testResources.remove(savedTestResource.getId());
								}

							}
						}
					}
					testConfigurationVersionEntity.setTestResourcesVersion(testResources);
				} else {
					testConfigurationVersionEntity.setTestResourcesVersion(testResources);
				}

				LOGGER.debug("update Test data");
				Collection savedTestData = new HashSet();
				savedTestData = testConfigurationVersionEntity.getDatasetVersion();
				DatasetVersion datasetVer = null;
				Iterator testDataItr = null;
				List dataList = new ArrayList();
				DatasetVersion savedDataset = null;
				if (savedTestData != null && !savedTestData.isEmpty()) {
					LOGGER.debug("savedTestData::" + savedTestData.size());
					testDataItr = savedTestData.iterator();
					while (testDataItr.hasNext()) {
						savedDataset = (DatasetVersion) testDataItr.next();
						if (savedDataset != null) {
							LOGGER.debug("savedTestResource id::" + savedDataset.getId());
							LOGGER.debug("savedTestResource name::" + savedDataset.getName());
							if (testData != null && !testData.isEmpty()) {
								Iterator dataItr = testData.iterator();
								while (dataItr.hasNext()) {
									DatasetVersion newSavedDatasetVer = (DatasetVersion) dataItr.next();
									dataList.add(newSavedDatasetVer.getId());
								}
								LOGGER.debug("dataList size::" + dataList.size());
								LOGGER.debug("testDAta size::" + testData.size());
								LOGGER.debug("contains::" + dataList.contains(savedDataset.getId()));
								if (!dataList.contains(savedDataset.getId())) {
									testData.remove(savedDataset.getId());
								}

							}
						}
					}
					testConfigurationVersionEntity.setDatasetVersion(testData);
				} else {
					testConfigurationVersionEntity.setDatasetVersion(testData);
				}
			}

			if (testConfigId == null) {
				testConfigurationVersionEntity.setName(name);
				testConfigurationVersionEntity.setDescription(description);
				testConfigurationVersionEntity.setCreatedBy(appUser);
				testConfigurationVersionEntity.setCreatedOn(new Timestamp(System.currentTimeMillis()));
				testConfigurationVersionEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
				testConfigurationVersionEntity.setTestConfiguration(testConfigurationEntity);
				session.save(testConfigurationVersionEntity);
			} else {
				testConfigurationVersionEntity.setName(name);
				testConfigurationVersionEntity.setDescription(description);
				testConfigurationVersionEntity.setCreatedBy(appUser);
				testConfigurationVersionEntity.setCreatedOn(new Timestamp(System.currentTimeMillis()));
				testConfigurationVersionEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
				testConfigurationVersionEntity.setTestConfiguration(testConfigurationEntity);
				session.update(testConfigurationVersionEntity);

			}

			if (testConfigVO.getCheckInFlag()) {
				testConfigurationEntity.setWorkingVersion(testConfigurationVersionEntity);
				testConfigurationEntity.setLocked("N");
				testConfigurationEntity.setLockedBy(null);
				session.update(testConfigurationEntity);
				testConfigurationVersionEntity.setVersionNo("1.0");
				session.update(testConfigurationVersionEntity);
			} else {
				if (testConfigVO.getCloneFlag() && !testConfigVO.getCloneToTabType().equals("Private")) {
					LOGGER.debug("clone::");
					testConfigurationEntity.setWorkingVersion(testConfigurationVersionEntity);
					testConfigurationEntity.setLocked("N");
					testConfigurationEntity.setLockedBy(null);
					testConfigurationVersionEntity.setVersionNo("1.0");
					session.update(testConfigurationEntity);
				} else {
					LOGGER.debug("in @@ el");
					if (testConfigId == null) {
						testConfigurationEntity.setUncommittedVersion(testConfigurationVersionEntity);
						testConfigurationEntity.setLocked("Y");
						testConfigurationEntity.setLockedBy(appUser);
						session.update(testConfigurationEntity);
					}
				}
			}
			// Save testconfig options:
			// for an existing configuration, first delete the existing options other than the run time extension ones and then save new
			Iterator configMapItr = configOptionsMap.keySet().iterator();
			String configKey = "";
			String configValue = "";
			LOGGER.debug("configOptionsMap.size::" + configOptionsMap.size());
			if (testConfigId != null) {

				testConfigEntityList = TestConfigOptionsFactory.getConfigOptionsByConfigVersionId(session, testConfigurationVersionEntity.getId());

				if (testConfigEntityList != null) {
					LOGGER.debug("testConfigEntityList.size()::" + testConfigEntityList.size());
					for (int k = 0; k < testConfigEntityList.size(); k++) {
						testConfigOptionsEntity = (TestConfigOptions) testConfigEntityList.get(k);
						if (!testConfigOptionsEntity.getConfigName().equals("Test Data") && !testConfigOptionsEntity.getConfigName().equals("Object Repository")
								&& !testConfigOptionsEntity.getConfigName().equals("Project Library") && !testConfigOptionsEntity.getConfigName().equals("Recovery Scenario")) {
							session.delete(testConfigOptionsEntity);
						}

					}

				}
			}

			while (configMapItr.hasNext()) {

				configKey = (String) configMapItr.next();
				configValue = (String) configOptionsMap.get(configKey);

				if (testConfigId == null) {
					LOGGER.debug("in add");
					testConfigOptionsEntity = new TestConfigOptionsImpl();
					LOGGER.debug("configMapitr");
					LOGGER.debug("configKey@@:" + configKey);
					LOGGER.debug("configValue:" + configValue);
					testConfigOptionsEntity.setConfigName(configKey);
					if (configValue != null && !configValue.isEmpty() && !configValue.equals("null")) {
						testConfigOptionsEntity.setValue(configValue);
					}

					if (runTimeConfigList.contains(configKey)) {
						LOGGER.debug("run time config flag true");
						testConfigOptionsEntity.setRunTimeExtensionFlag("Y");
					} else {
						testConfigOptionsEntity.setRunTimeExtensionFlag("N");
					}
					testConfigOptionsEntity.setTestConfigurationVersion(testConfigurationVersionEntity);
					session.save(testConfigOptionsEntity);

				} else {
					Long configPk = null;
					LOGGER.debug("update configKey@@:" + configKey);
					LOGGER.debug("update configValue:" + configValue);

					testConfigOptionsEntity = new TestConfigOptionsImpl();
					LOGGER.debug("configMapitr");
					LOGGER.debug("configKey@@:" + configKey);
					LOGGER.debug("configValue:" + configValue);
					testConfigOptionsEntity.setConfigName(configKey);
					if (configValue != null && !configValue.isEmpty() && !configValue.equals("null")) {
						testConfigOptionsEntity.setValue(configValue);
					}

					if (runTimeConfigList.contains(configKey)) {
						LOGGER.debug("run time config flag true");
						testConfigOptionsEntity.setRunTimeExtensionFlag("Y");
					} else {
						testConfigOptionsEntity.setRunTimeExtensionFlag("N");
					}
					testConfigOptionsEntity.setTestConfigurationVersion(testConfigurationVersionEntity);
					session.save(testConfigOptionsEntity);
				}

			}
			LOGGER.debug("before cloning test config");
			if (testConfigVO.getCloneFlag()) {
				session.flush();
				LOGGER.debug("@Clone");

			}

			LOGGER.debug("after cloning test config");
			if (testConfigId == null) {
				LOGGER.debug("in save@@");
				if (runTimeConfigList != null && !runTimeConfigList.isEmpty()) {
					if (runTimeConfigList.contains("Object Repository")) {
						testConfigOptionsEntity = new TestConfigOptionsImpl();
						testConfigOptionsEntity.setConfigName("Object Repository");
						testConfigOptionsEntity.setRunTimeExtensionFlag("Y");
						testConfigOptionsEntity.setTestConfigurationVersion(testConfigurationVersionEntity);
						session.save(testConfigOptionsEntity);
					}

					if (runTimeConfigList.contains("Project Library")) {
						testConfigOptionsEntity = new TestConfigOptionsImpl();
						testConfigOptionsEntity.setConfigName("Project Library");
						testConfigOptionsEntity.setRunTimeExtensionFlag("Y");
						testConfigOptionsEntity.setTestConfigurationVersion(testConfigurationVersionEntity);
						session.save(testConfigOptionsEntity);
					}

					if (testConfigurationVersionEntity.getTestConfiguration().getAutoType().getDomainId().equals("AUTO-TYPE-RAFT-QTP")
							|| testConfigurationVersionEntity.getTestConfiguration().getAutoType().getDomainId().equals("AUTO-TYPE-QTP")) {
						if (runTimeConfigList.contains("Recovery Scenario")) {
							testConfigOptionsEntity = new TestConfigOptionsImpl();
							testConfigOptionsEntity.setConfigName("Recovery Scenario");
							testConfigOptionsEntity.setRunTimeExtensionFlag("Y");
							testConfigOptionsEntity.setTestConfigurationVersion(testConfigurationVersionEntity);
							session.save(testConfigOptionsEntity);
						}
					}

				}

			} else {
				LOGGER.debug("in update::@" + testConfigVerId);
				TestConfigOptions testConfigOptions = TestConfigOptionsFactory.getResourceByConfigVerIdAndName(session, testConfigVerId,
						"Object Repository");
				if (testConfigOptions == null) {
					if (runTimeConfigList.contains("Object Repository")) {
						testConfigOptions = new TestConfigOptionsImpl();
						testConfigOptions.setConfigName("Object Repository");
						testConfigOptions.setRunTimeExtensionFlag("Y");
						testConfigOptions.setTestConfigurationVersion(testConfigurationVersionEntity);
						session.save(testConfigOptions);
					}
				} else {
					if (!runTimeConfigList.contains("Object Repository")) {
						session.delete(testConfigOptions);
					}

				}

				testConfigOptions = TestConfigOptionsFactory.getResourceByConfigVerIdAndName(session, testConfigVerId, "Project Library");

				if (testConfigOptions == null) {
					if (runTimeConfigList.contains("Project Library")) {
						testConfigOptions = new TestConfigOptionsImpl();
						testConfigOptions.setConfigName("Project Library");
						testConfigOptions.setRunTimeExtensionFlag("Y");
						testConfigOptions.setTestConfigurationVersion(testConfigurationVersionEntity);
						session.save(testConfigOptions);
					}
				} else {
					if (!runTimeConfigList.contains("Project Library")) {
						session.delete(testConfigOptions);
					}

				}

				LOGGER.debug("testConfigVersionEntity.getTestConfiguration().getAutoType().getDomainId()::"
						+ testConfigurationVersionEntity.getTestConfiguration().getAutoType().getDomainId());

				if (testConfigurationVersionEntity.getTestConfiguration().getAutoType().getDomainId().equals("AUTO-TYPE-RAFT-QTP")
						|| testConfigurationVersionEntity.getTestConfiguration().getAutoType().getDomainId().equals("AUTO-TYPE-QTP")) {
					testConfigOptions = TestConfigOptionsFactory.getResourceByConfigVerIdAndName(session, testConfigVerId, "Recovery Scenario");
					if (testConfigOptions == null) {
						if (runTimeConfigList.contains("Recovery Scenario")) {
							testConfigOptions = new TestConfigOptionsImpl();
							testConfigOptions.setConfigName("Recovery Scenario");
							testConfigOptions.setRunTimeExtensionFlag("Y");
							testConfigOptions.setTestConfigurationVersion(testConfigurationVersionEntity);
							session.save(testConfigOptions);
						}
					} else {
						if (!runTimeConfigList.contains("Recovery Scenario")) {
							session.delete(testConfigOptions);
						}

					}
				}
			}

			// Run time Test Data option
			if (testConfigId == null) {
				LOGGER.debug("in rte test data save@@");
				if (runTimeConfigList != null && !runTimeConfigList.isEmpty() && runTimeConfigList.contains("Test Data")) {
					testConfigOptionsEntity = new TestConfigOptionsImpl();
					testConfigOptionsEntity.setConfigName("Test Data");
					testConfigOptionsEntity.setRunTimeExtensionFlag("Y");
					testConfigOptionsEntity.setTestConfigurationVersion(testConfigurationVersionEntity);
					session.save(testConfigOptionsEntity);
				}
			} else {
				LOGGER.debug("in rte test data update@@");
				TestConfigOptions testConfigOptions = TestConfigOptionsFactory.getResourceByConfigVerIdAndName(session, testConfigVerId,
						"Test Data");
				if (testConfigOptions == null) {
					if (runTimeConfigList.contains("Test Data")) {
						testConfigOptions = new TestConfigOptionsImpl();
						testConfigOptions.setConfigName("Test Data");
						testConfigOptions.setRunTimeExtensionFlag("Y");
						testConfigOptions.setTestConfigurationVersion(testConfigurationVersionEntity);
						session.save(testConfigOptions);
					}
				} else {
					if (!runTimeConfigList.contains("Test Data")) {
						session.delete(testConfigOptions);
					}
				}
			}

			// Save Fixed Test Configuration Params
			Iterator fixedConfigMapItr = testConfigVO.getFixedConfigOptionsMap().keySet().iterator();

			String fixedConfigKey = "";
			String fixedConfigValue = "";

			while (fixedConfigMapItr.hasNext()) {

				TestConfigurationParameter testConfigParam = null;
				fixedConfigKey = (String) fixedConfigMapItr.next();
				fixedConfigValue = (String) testConfigVO.getFixedConfigOptionsMap().get(fixedConfigKey);
				// if configuration id is new
				if (testConfigId == null) {

					if (fixedConfigValue != null && !"".equals(fixedConfigValue)) {
						testConfigOptionsEntity = new TestConfigOptionsImpl();
						LOGGER.debug("save fixedconfigKey@@:" + fixedConfigKey);
						LOGGER.debug("save fixedconfigValue:" + fixedConfigValue);
						if (fixedConfigKey != null) {

							testConfigParam = TestConfigurationParameterFactory.findByPrimaryKey(session, new Long(fixedConfigKey));
							testConfigOptionsEntity.setTestConfigurationParameter(testConfigParam);
						}
						if (fixedConfigValue != null && !fixedConfigValue.isEmpty() && !fixedConfigValue.equals("")) {
							testConfigOptionsEntity.setValue(fixedConfigValue);
						}

						if (runTimeConfigList != null && runTimeConfigList.contains(fixedConfigKey)) {
							testConfigOptionsEntity.setRunTimeExtensionFlag("Y");
						} else {
							testConfigOptionsEntity.setRunTimeExtensionFlag("N");
						}

						testConfigOptionsEntity.setTestConfigurationVersion(testConfigurationVersionEntity);
						session.save(testConfigOptionsEntity);
					}

					else {
						if (runTimeConfigList != null && runTimeConfigList.contains(fixedConfigKey)) {
							testConfigOptionsEntity = new TestConfigOptionsImpl();
							LOGGER.debug("runtime save fixedconfigKey@@:" + fixedConfigKey);
							LOGGER.debug("runtime save fixedconfigValue:" + fixedConfigValue);
							if (fixedConfigKey != null) {
								testConfigParam = TestConfigurationParameterFactory.findByPrimaryKey(session, new Long(fixedConfigKey));
								testConfigOptionsEntity.setTestConfigurationParameter(testConfigParam);
							}
							testConfigOptionsEntity.setValue("");
							testConfigOptionsEntity.setRunTimeExtensionFlag("Y");

							testConfigOptionsEntity.setTestConfigurationVersion(testConfigurationVersionEntity);
							session.save(testConfigOptionsEntity);

						}
					}

				}
				// if not new configuration then update the existing config map
				else {
					LOGGER.debug("auto type ::" + autoTypePk + " fixedConfigKey::" + fixedConfigKey);

					testConfigOptionsEntity = TestConfigOptionsFactory.getConfigOptionsByConfigVersionIdAndConfigParamId(session, testConfigVerId, new Long(fixedConfigKey));

					LOGGER.debug("inside update::fixed params");
					if (!"".equals(fixedConfigValue) && fixedConfigValue != null && !fixedConfigValue.equals("null")) {
						if (!"".equals(fixedConfigValue) && fixedConfigValue != null && !fixedConfigValue.equals("null")) {
							LOGGER.debug("before update::" + fixedConfigValue);
							if (testConfigOptionsEntity != null) {
								testConfigOptionsEntity.setValue(fixedConfigValue);
								if (runTimeConfigList.contains(fixedConfigKey)) {
									testConfigOptionsEntity.setRunTimeExtensionFlag("Y");
								} else {
									testConfigOptionsEntity.setRunTimeExtensionFlag("N");
								}
								session.flush();
								session.update(testConfigOptionsEntity);

							}

							else {

								if (fixedConfigValue != null && !"".equals(fixedConfigValue) && !"null".equals(fixedConfigValue)) {

									testConfigOptionsEntity = new TestConfigOptionsImpl();
									testConfigOptionsEntity.setConfigName("");
									testConfigOptionsEntity.setValue(fixedConfigValue);

									testConfigOptionsEntity.setTestConfigurationVersion(TestConfigurationVersionFactory.findByPrimaryKey(session, testConfigVerId));

									if (fixedConfigKey != null) {
										testConfigOptionsEntity.setTestConfigurationParameter(TestConfigurationParameterFactory.findByPrimaryKey(session, new Long(
												fixedConfigKey)));
									}
									if (runTimeConfigList != null && runTimeConfigList.contains(fixedConfigKey)) {
										testConfigOptionsEntity.setRunTimeExtensionFlag("Y");
									} else {
										testConfigOptionsEntity.setRunTimeExtensionFlag("N");
									}
									session.save(testConfigOptionsEntity);
								} else {
									if (runTimeConfigList != null && runTimeConfigList.contains(fixedConfigKey)) {

										testConfigOptionsEntity = new TestConfigOptionsImpl();
										testConfigOptionsEntity.setConfigName("");
										testConfigOptionsEntity.setValue(fixedConfigValue);
										testConfigOptionsEntity.setTestConfigurationVersion(TestConfigurationVersionFactory.findByPrimaryKey(session, testConfigVerId));
										testConfigOptionsEntity.setRunTimeExtensionFlag("Y");
										if (fixedConfigKey != null) {
											testConfigOptionsEntity.setTestConfigurationParameter(TestConfigurationParameterFactory.findByPrimaryKey(session, new Long(
													fixedConfigKey)));
										}
										session.save(testConfigOptionsEntity);
									}
								}
							}
						}
					}

					// Remove the testconfigoption if run time config is false and it is null
					else {
						LOGGER.debug("inside null::");
						if (runTimeConfigList != null && !runTimeConfigList.contains(fixedConfigKey)) {
							LOGGER.debug("before delete");
							if (testConfigOptionsEntity != null) {
								session.delete(testConfigOptionsEntity);
							}

						} else {

							if (testConfigOptionsEntity != null) {
								testConfigOptionsEntity.setValue("");
								testConfigOptionsEntity.setTestConfigurationVersion(TestConfigurationVersionFactory.findByPrimaryKey(session, testConfigVerId));
								testConfigOptionsEntity.setRunTimeExtensionFlag("Y");
								if (fixedConfigKey != null) {
									testConfigOptionsEntity.setTestConfigurationParameter(TestConfigurationParameterFactory.findByPrimaryKey(session, new Long(
											fixedConfigKey)));
								}
								session.update(testConfigOptionsEntity);
							} else {
								testConfigOptionsEntity = new TestConfigOptionsImpl();
								testConfigOptionsEntity.setValue("");
								testConfigOptionsEntity.setTestConfigurationVersion(TestConfigurationVersionFactory.findByPrimaryKey(session, testConfigVerId));
								testConfigOptionsEntity.setRunTimeExtensionFlag("Y");
								if (fixedConfigKey != null) {
									testConfigOptionsEntity.setTestConfigurationParameter(TestConfigurationParameterFactory.findByPrimaryKey(session, new Long(
											fixedConfigKey)));
								}
								session.save(testConfigOptionsEntity);
							}
						}
					}
				}

			}

			Collection testResourceVersions = new HashSet();
			Collection testdataVersions = new HashSet();
			RunTimeConfiguration runTimeEntity = null;
			TestResourcesVersion testResVer = null;
			DatasetVersion datasetVer = null;
			// Update the run time configuration entities of this version

			TestConfigOptions fixedParamEntity = null;
			List runTimeConfigurationsList = RunTimeConfigurationFactory.getRunConfigByConfigVersionId(session, testConfigVerId);
			// Drop test resources, test data and options from the run time configurations when they are no longer in the run time config list
			if (runTimeConfigurationsList != null && !runTimeConfigurationsList.isEmpty()) {
				LOGGER.debug("total runtime config list size::" + runTimeConfigurationsList.size());
				Iterator it = runTimeConfigurationsList.iterator();
				while (it.hasNext()) {
					runTimeEntity = (RunTimeConfiguration) it.next();
					LOGGER.debug("runTimeEntity name::" + runTimeEntity.getName());
					testResourceVersions = runTimeEntity.getTestResourcesVersion();
					if (testResourceVersions != null && !testResourceVersions.isEmpty()) {
						LOGGER.debug("testResourceVersions size::" + testResourceVersions.size());
						Iterator ite = testResourceVersions.iterator();
						while (ite.hasNext()) {
							testResVer = (TestResourcesVersion) ite.next();
							LOGGER.debug("testResVer name::" + testResVer.getName());
							LOGGER.debug("testResVer.getTestResource().getType().getDomainValue()::" + testResVer.getTestResource().getType().getDomainValue());
							if (runTimeConfigList != null && !runTimeConfigList.contains(testResVer.getTestResource().getType().getDomainValue())) {
								LOGGER.debug("b4 delete");
								ite.remove();
							}
						}
						runTimeEntity.setTestResourcesVersion(testResourceVersions);
						session.save(runTimeEntity);
					}

					testdataVersions = runTimeEntity.getDatasetVersion();
					if (testdataVersions != null && !testdataVersions.isEmpty()) {
						LOGGER.debug("testdataVersions size::" + testdataVersions);
						Iterator datasetItr = testdataVersions.iterator();
						TestConfigOptions testDataConfigOption = TestConfigOptionsFactory.getConfigOptionsByRunIdAndName(session, runTimeEntity.getId(),
								"Test Data");
						while (datasetItr.hasNext()) {
							datasetVer = (DatasetVersion) datasetItr.next();
							LOGGER.debug("datasetVersion name::" + datasetVer.getName());

							if (runTimeConfigList != null && !runTimeConfigList.contains("Test Data")) {
								datasetItr.remove();
							}

						}
						runTimeEntity.setDatasetVersion(testdataVersions);
						session.save(runTimeEntity);
						if (testDataConfigOption != null) {
							session.delete(testDataConfigOption);
						}

					}

					List runTimeConfigOptions = TestConfigOptionsFactory.getConfigOptionsByRunTimeConfigurationId(session, runTimeEntity.getId());
					// Remove test config extensions which are not in the run time configuration list after edit
					if (runTimeConfigOptions != null && !runTimeConfigOptions.isEmpty()) {
						LOGGER.debug("@@runTimeConfigOptions size::" + runTimeConfigOptions.size());
						Iterator configOptionItr = runTimeConfigOptions.iterator();

						while (configOptionItr.hasNext()) {

							fixedParamEntity = (TestConfigOptions) configOptionItr.next();
							if (fixedParamEntity != null) {

								if (fixedParamEntity.getTestConfigurationParameter() != null && runTimeConfigList != null
										&& !runTimeConfigList.contains(fixedParamEntity.getTestConfigurationParameter().getId().toString())) {
									LOGGER.debug("in fixed config options name::" + fixedParamEntity.getTestConfigurationParameter().getName());
									session.delete(fixedParamEntity);
								}

								if (fixedParamEntity.getConfigName() != null && !fixedParamEntity.getConfigName().equals("")
										&& !fixedParamEntity.getConfigName().equals("Test Data")
										&& !fixedParamEntity.getConfigName().equals("Object Repository")
										&& !fixedParamEntity.getConfigName().equals("Project Library")
										&& !fixedParamEntity.getConfigName().equals("Recovery Scenario") && runTimeConfigList != null
										&& !runTimeConfigList.contains(fixedParamEntity.getConfigName())) {
									LOGGER.debug("in config options name::" + fixedParamEntity.getConfigName());
									session.delete(fixedParamEntity);
								}

							}
						}
					}

				}
			}

			new JSONSerializer().deepSerialize(configOptionsMap);

			almStatusVO = new ALMStatusVO();

			almStatusVO.setMessage("Success");
			almStatusVO.setSuccessful(true);
			LOGGER.debug("testConfigEntity.getId().toString()::" + testConfigurationEntity.getId().toString());
			almStatusVO.setEntityId(testConfigurationEntity.getId().toString());

		} catch (AuthorizationFailedException ex) {
			LOGGER.debug("@AuthorizationFailedException");
			LOGGER.printStackTrace(ex);
			throw ex;
		} catch (StestException se) {
			LOGGER.debug("StestException");
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException();
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveTestConfiguration");
		}
		return almStatusVO;
	}

}
