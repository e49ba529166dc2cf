package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestConfigOptionsFactory;
import com.tcs.stest.alm.entity.TestConfiguration;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameter;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameterFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.tcase.TestConfigMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVariableVO;
import com.tcs.stest.alm.vo.tcase.TestConfigurationParameterVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation of the test case service.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleGetAllConfigParams(org.hibernate.Session,
	 *      java.lang.String, java.lang.Long, java.lang.Long, java.lang.Long,
	 *      java.lang.Long, java.lang.String, java.lang.Long,
	 *      java.lang.Boolean)
	 */
	@Override
	protected java.util.List handleGetAllConfigParams(Session session,
			String autoTypeId, Long projectId, Long configId, Long userPk,
			Long configVersionId, String tabType, Long team,
			Boolean isClone) {
		StestLogger
				.startMethodInstrument(this.getClass().getName(), "handleGetAllConfigParams");
		TestConfigMasterDataVO masterDataVO = new TestConfigMasterDataVO();

		List defaultConfigurationVariablesList = new ArrayList();
		try {
			Boolean addTfsParams = false;

			List automationTypeList = null;
			List testDataList = null;
			LOGGER.debug("tabType in get all config params:: " + tabType);

			LOGGER.debug("autoType in service:" + autoTypeId);
			List defaultTestResourceList = DomainValuesFactory
					.findDomainIdsAndValuesByCategoryId(session,
							"TEST-RESOURCE-TYPE");
			LOGGER.debug("defaultTestResourceList:" + defaultTestResourceList.size());
			LOGGER.debug("configId in servce::" + configId);

			Boolean cloneFromGlobal = false;

			// tabType, autoTypeId and isClone must be non-null. A null here, or in the equals
			// calls below, throws and surfaces as StestSystemException.
			if (tabType.equals("Global") && isClone) {

				cloneFromGlobal = true;

			}
			LOGGER.debug("cloneFromGlobal:" + cloneFromGlobal);
			Map<String, List> SelectionFrameworkKeyValue = new HashMap<String, List>();

			Iterator itr = defaultTestResourceList.iterator();
			Object[] row = null;
			List resourcesList = null;
			TestConfigVariableVO testConfigVariableVO = null;
			TestConfigurationParameterVO testConfigParamVO = null;
			int size = defaultTestResourceList.size();
			Long categoryId = null;
			TestConfiguration testConfigEntity = null;
			TestConfigurationVersion testConfigVersionEntity = null;
			TestResourcesVersion testRes = null;
			DatasetVersion dataSetVersion = null;
			TestConfigOptions configOptionsEntity = null;
			Collection testResources = null;
			Iterator testResItr = null;
			List configValuesList = new ArrayList();

			// The version is resolved once here and reused below. An explicit configVersionId
			// wins. Otherwise configId picks one: the uncommitted version if the config is locked
			// by this user, the working version if it is locked by someone else, and if it is
			// unlocked the working version, falling back to the uncommitted one. Once configId is
			// given, configVersionId and testConfigVersionEntity are non-null for the rest of the
			// method.
			if (configVersionId != null) {
				testConfigVersionEntity = TestConfigurationVersionFactory
						.findByPrimaryKey(session, configVersionId);
				LOGGER.debug("version name::"
						+ testConfigVersionEntity.getName());
				testResources = testConfigVersionEntity
						.getTestResourcesVersion();
			} else if (configId != null) {
				LOGGER.debug("in if");
				testConfigEntity = TestConfigurationFactory
						.findByPrimaryKey(session, configId);

				// userPk must identify an existing user whenever configId is given.
				AppUser appUser = AppUserFactory.findByPrimaryKey(session,
						userPk);

				// If test config is locked by user and locked by same user
				if (testConfigEntity.getLocked().equals("Y")) {
					if (testConfigEntity.getLockedBy().getId()
							.equals(appUser.getId())) {
						configVersionId = testConfigEntity
								.getUncommittedVersion().getId();

					} else {
						configVersionId = testConfigEntity.getWorkingVersion()
								.getId();

					}
				} else {
					if (testConfigEntity.getWorkingVersion() != null) {
						configVersionId = testConfigEntity.getWorkingVersion()
								.getId();

					} else {
						configVersionId = testConfigEntity
								.getUncommittedVersion().getId();

					}

				}

				LOGGER.debug("configVersionId::" + configVersionId);
				testConfigVersionEntity = TestConfigurationVersionFactory
						.findByPrimaryKey(session, configVersionId);
				LOGGER.debug("version name::"
						+ testConfigVersionEntity.getName());
				testResources = testConfigVersionEntity
						.getTestResourcesVersion();

			}

			// Loop over every test resource type. row[1] is used as the display name and row[3] as
			// the resource type domain id. The iterator and the index advance together, so size
			// must equal the number of rows.
			for (int i = 0; i < size; i++) {
				LOGGER.debug("itr.hasNext()");
				row = (Object[]) itr.next();
				// Reset per row so values never carry over from one resource type to the next.
				String valueStr = null;
				String valueIdStr = null;

				if (autoTypeId.equals("AUTO-TYPE-RAFT-QTP")
						|| autoTypeId.equals("AUTO-TYPE-QTP")) {

					// If auto type is QTP :
					LOGGER.debug("in if");
					LOGGER.debug("(String)row[3]:" + (String) row[3]);
					testConfigParamVO = new TestConfigurationParameterVO();
					testConfigParamVO = getTestConfigParamVO(session,
							(String) row[1], (String) row[3], autoTypeId);
					LOGGER.debug("index::" + i);
					LOGGER.debug("name::" + testConfigParamVO.getName());
					if (configId != null) {
						LOGGER.debug("in setting the value");
						if (null != testResources) {

							if (!testResources.isEmpty()) {

								testResItr = testResources.iterator();

								while (testResItr.hasNext()) {
									LOGGER.debug("in while");
									testRes = (TestResourcesVersion) testResItr
											.next();

									// Only resource versions of this row's type contribute. The
									// value becomes their ids joined with commas in collection
									// order, for example ids 12 and 15 give "12,15". valueStr is
									// built alongside it but only the ids are stored.
									if (testRes.getTestResource().getType()
											.getDomainId()
											.equals((String) row[3])) {

										if (null == valueStr) {
											valueStr = testRes.getName() + "("
													+ testRes.getVersionNo()
													+ ")";
											valueIdStr = testRes.getId()
													.toString();
										} else {
											valueStr = valueStr
													+ ","
													+ (testRes.getName()
															+ "("
															+ testRes
																	.getVersionNo() + ")");
											valueIdStr = valueIdStr
													+ ","
													+ testRes.getId()
															.toString();

										}
									}
									LOGGER.debug("b4 sting::" + valueIdStr);
									testConfigParamVO.setValue(valueIdStr);
									LOGGER.debug("after setting");
								}
							}
						}

					}

					// Non-private tabs list resources by project, team and tab. The Private tab
					// lists them per user.
					if (!tabType.equals("Private")) {

						resourcesList = TestConfigurationFactory
								.findTestResourcesByProjectIdAndType(session,
										projectId, (String) row[3],
										autoTypeId, team, tabType);
					} else {

						resourcesList = TestConfigurationFactory
								.getResourceTypeForPrivateConfig(session,
										projectId, (String) row[3],
										autoTypeId, userPk, team);
					}
					LOGGER.debug("resourcesList.size:" + resourcesList.size());
					testConfigParamVO.setConfigParamsList(resourcesList);
					defaultConfigurationVariablesList.add(testConfigParamVO);
					LOGGER.debug("defaultConfigurationVariablesList::"
							+ defaultConfigurationVariablesList.size());

				} else {
					if (autoTypeId.equals("AUTO-TYPE-RAFT-SELENIUM")
							|| autoTypeId.equals("AUTO-TYPE-RAFT-RFT")
							|| autoTypeId.startsWith("GENERIC-AUTO-TYPE")) {
						LOGGER.debug("inside else if for---> " + autoTypeId);
						
						// Selenium, RFT and generic auto types skip the recovery scenario
						if (!((String) row[3]).equals("TEST-RESOURCE-RECOVERY-SCENARIO")) {
							testConfigParamVO = new TestConfigurationParameterVO();
							testConfigParamVO = getTestConfigParamVO(session,
									(String) row[1], (String) row[3],
									autoTypeId);
							if (configId != null) {
								if (null != testResources) {

									if (!testResources.isEmpty()) {

										testResItr = testResources.iterator();

										while (testResItr.hasNext()) {
											testRes = (TestResourcesVersion) testResItr
													.next();

											if (testRes.getTestResource()
													.getType().getDomainId()
													.equals((String) row[3])) {

												if (null == valueStr) {
													valueStr = testRes
															.getName()
															+ "("
															+ testRes
																	.getVersionNo()
															+ ")";
													valueIdStr = testRes
															.getId()
															.toString();
												} else {
													valueStr = valueStr
															+ ","
															+ (testRes
																	.getName()
																	+ "("
																	+ testRes
																			.getVersionNo() + ")");
													valueIdStr = valueIdStr
															+ ","
															+ testRes.getId()
																	.toString();
												}
											}

											testConfigParamVO
													.setValue(valueIdStr);
										}
									}
								}

								LOGGER.debug("testConfigParamVO.getName()::"
										+ testConfigParamVO.getName());
							}

							if (!tabType.equals("Private")) {

								resourcesList = TestConfigurationFactory
										.findTestResourcesByProjectIdAndType(
												session, projectId,
												(String) row[3], autoTypeId,
												team, tabType);
							} else {
								resourcesList = TestConfigurationFactory
										.getResourceTypeForPrivateConfig(session,
												projectId, (String) row[3],
												autoTypeId, userPk, team);
							}
							LOGGER.debug("resourcesList.size in else if:"
									+ resourcesList.size());
							testConfigParamVO.setConfigParamsList(resourcesList);
							defaultConfigurationVariablesList
									.add(testConfigParamVO);
						}

					} else {
						// Other auto types only get the project library
						if (((String) row[3]).equals("TEST-RESOURCE-PROJECT-LIBRARY")) {
							LOGGER.debug("in else");
							LOGGER.debug("(String)row[3] in else:"
									+ (String) row[3]);
							testConfigParamVO = new TestConfigurationParameterVO();
							testConfigParamVO = getTestConfigParamVO(session,
									(String) row[1], (String) row[3],
									autoTypeId);
							if (configId != null) {
								if (null != testResources) {

									if (!testResources.isEmpty()) {

										
										testResItr = testResources.iterator();

										while (testResItr.hasNext()) {
											testRes = (TestResourcesVersion) testResItr
													.next();

											if (testRes.getTestResource()
													.getType().getDomainId()
													.equals((String) row[3])) {

												if (null == valueStr) {
													valueStr = testRes
															.getName()
															+ "("
															+ testRes
																	.getVersionNo()
															+ ")";
													valueIdStr = testRes
															.getId()
															.toString();
												} else {
													valueStr = valueStr
															+ ","
															+ (testRes
																	.getName()
																	+ "("
																	+ testRes
                                                                    .getVersionNo() + ")");
													valueIdStr = valueIdStr
															+ ","
															+ testRes.getId()
															.toString();
												}
											}

											testConfigParamVO
											.setValue(valueIdStr);
										}
									}
								}

								LOGGER.debug("testConfigParamVO.getName()::"
										+ testConfigParamVO.getName());
							}

							// These auto types always use the project/team/tab lookup, even on the
							// Private tab.
							resourcesList = TestConfigurationFactory
									.findTestResourcesByProjectIdAndType(
											session, projectId,
											(String) row[3], autoTypeId, team,
											tabType);
							LOGGER.debug("resourcesList.size in else:"
									+ resourcesList.size());
							testConfigParamVO.setConfigParamsList(resourcesList);
							defaultConfigurationVariablesList
									.add(testConfigParamVO);
						}
		
					}
			
				}
			}
			
			// For existing configs, the checkbox of the three resource entries is set by whether
			// the resolved version has an option stored under that exact name.
			if (configId != null) {
				
				int k ;
				int newSize = defaultConfigurationVariablesList.size();
				LOGGER.debug("size::" + newSize);
				for (k = 0; k < newSize; k++) {
					testConfigParamVO = (TestConfigurationParameterVO) defaultConfigurationVariablesList
							.get(k);
					LOGGER.debug("testConfigParamVO.getName()::"
							+ testConfigParamVO.getName());

					if (testConfigParamVO.getName().equals("Object Repository")) {
						TestConfigOptions testConfig = TestConfigOptionsFactory
								.getResourceByConfigVerIdAndName(session,
										configVersionId, "Object Repository");
						if (testConfig != null) {
							LOGGER.debug("in or::" + testConfig.getConfigName());
							LOGGER.debug("or checked");
							testConfigParamVO.setIsChecked(true);
							LOGGER.debug("valued in if::"
									+ testConfigParamVO.getValue());
						} else {
							LOGGER.debug("valued in else::"
									+ testConfigParamVO.getValue());
							testConfigParamVO.setIsChecked(false);

						}

					}

					if (testConfigParamVO.getName().equals("Project Library")) {
						TestConfigOptions testConfig = TestConfigOptionsFactory
								.getResourceByConfigVerIdAndName(session,
										configVersionId, "Project Library");
						if (testConfig != null) {
							LOGGER.debug("in pl::" + testConfig.getConfigName());
							LOGGER.debug("pl checked");
							testConfigParamVO.setIsChecked(true);
							LOGGER.debug("valued in if::"
									+ testConfigParamVO.getValue());
						} else {
							LOGGER.debug("valued in else::"
									+ testConfigParamVO.getValue());
							testConfigParamVO.setIsChecked(false);
						}
					}

					if (testConfigParamVO.getName().equals("Recovery Scenario")) {
						TestConfigOptions testConfig = TestConfigOptionsFactory
								.getResourceByConfigVerIdAndName(session,
										configVersionId, "Recovery Scenario");
						if (testConfig != null) {
							LOGGER.debug("in rs::" + testConfig.getConfigName());
							LOGGER.debug("rs checked");
							testConfigParamVO.setIsChecked(true);
							LOGGER.debug("valued in if::"
									+ testConfigParamVO.getValue());
						} else {
							LOGGER.debug("valued in else::"
									+ testConfigParamVO.getValue());
							testConfigParamVO.setIsChecked(false);
						}
					}

				}
			}
			

			// Test data for the RAFT Selenium, RFT and QTP auto types
			if (autoTypeId.equals("AUTO-TYPE-RAFT-SELENIUM") || autoTypeId.equals("AUTO-TYPE-RAFT-RFT") || autoTypeId.equals("AUTO-TYPE-RAFT-QTP")) {

				if (!tabType.equals("Private")) {
					testDataList = DatasetVersionFactory
							.findAllDataSetsByProjectId(session, projectId,
									team, tabType);
				} else {
					testDataList = DatasetVersionFactory
							.getTestDataForPrivateConfiguration(session,
									projectId, userPk, team);
				}
				testConfigParamVO = new TestConfigurationParameterVO();
				testConfigParamVO = getTestConfigParamVO(session, "Test Data", 
						"Test_Data", autoTypeId);
				// Cleared for existing configs. The merge step below sets it again from the stored
				// option's run-time flag.
				if (configId != null || configVersionId != null) {

					testConfigParamVO.setIsChecked(false);
				}

				testConfigParamVO.setConfigParamsList(testDataList);
				defaultConfigurationVariablesList.add(testConfigParamVO);

				LOGGER.debug("inside run time flag defaultConfigurationVariablesList:"
						+ defaultConfigurationVariablesList.size());
				LOGGER.debug("size of testDatList:" + testDataList.size());

			}

			
			// For existing configs, the Test Data value is the comma-joined ids of all dataset
			// versions of the resolved version, for example "4,9".
			if (configId != null) {

				int k ;
				int newSize = defaultConfigurationVariablesList.size();
				LOGGER.debug("size::" + newSize);
				Iterator testDataItr = null;

				for (k = 0; k < newSize; k++) {

					testConfigParamVO = (TestConfigurationParameterVO) defaultConfigurationVariablesList
							.get(k);
					LOGGER.debug("testConfigParamVO.getName()::"
							+ testConfigParamVO.getName());
					String valueStr = null;
					String valueIdStr = null;
					if (testConfigParamVO.getName().equals("Test Data")) {
						Collection testData = null;

						testData = testConfigVersionEntity.getDatasetVersion();
						if (null != testData) {

							if (!testData.isEmpty()) {

								testDataItr = testData.iterator();

								while (testDataItr.hasNext()) {
									LOGGER.debug("in while");
									dataSetVersion = (DatasetVersion) testDataItr
											.next();

									if (null == valueStr) {
										valueStr = dataSetVersion.getName()
												+ "("
												+ dataSetVersion.getVersionNo()
												+ ")";
										valueIdStr = dataSetVersion.getId()
												.toString();
									} else {
										valueStr = valueStr
												+ ","
												+ (dataSetVersion.getName()
														+ "("
														+ dataSetVersion
																.getVersionNo() + ")");
										valueIdStr = valueIdStr
												+ ","
												+ dataSetVersion.getId()
														.toString();

									}
									LOGGER.debug("b4 setting test data value::"
											+ valueIdStr);
									testConfigParamVO.setValue(valueIdStr);
									LOGGER.debug("after setting");
								}
							}
						}

					}
				}
			}
			DomainValues autoTypeEntity = null;
			Long autoTypePk = null;
			autoTypeEntity = DomainValuesFactory.findByDomainId(session,
					autoTypeId);
			autoTypePk = autoTypeEntity.getId();
			LOGGER.debug("autoTypePK::" + autoTypePk);
			List testConfigEntityList = new ArrayList();
			TestConfigurationParameter testConfigParamEntity = null;
			TestConfigOptions configEntity = null;
			boolean isNew = false;

			// Without a configId the request is for a new configuration. This flag is passed on to
			// the parameter lookup.
			if (configId == null) {
				isNew = true;

			}

			testConfigEntityList = TestConfigurationParameterFactory
					.findByAutoTypePk(session, autoTypePk, projectId,
							isNew, tabType, isClone);

			if (null != testConfigEntityList) {
				LOGGER.debug("testConfigEntityList.size::"
						+ testConfigEntityList.size());

				// Fixed parameters of the auto type. A delete flag of "N" marks an entry active,
				// and anything else marks it inactive. Mandatory is normalised to "Y" or "N". The
				// value is blanked only for new configs.
				for (int i = 0; i < testConfigEntityList.size(); i++) {
					testConfigParamVO = new TestConfigurationParameterVO();
					testConfigParamEntity = (TestConfigurationParameter) testConfigEntityList
							.get(i);
					if (testConfigParamVO != null && testConfigParamEntity != null) {
                        testConfigParamVO.setName(testConfigParamEntity.getName());
					}

					testConfigParamVO.setParamPk(testConfigParamEntity.getId());
					if (testConfigParamEntity.getDeleteFlag().equals("N")) {
						testConfigParamVO.setIsActive(true);
					} else {
						testConfigParamVO.setIsActive(false);
					}
					if (testConfigParamEntity.getMandatory().equals("Y")) {
						testConfigParamVO.setMandatory("Y");
					} else {
						testConfigParamVO.setMandatory("N");
					}

					if (configId == null) {
						testConfigParamVO.setValue("");
					}
					if (testConfigParamEntity != null
							&& (null != testConfigParamEntity
									.getValidatorPattern() && !"".equals(
									testConfigParamEntity.getValidatorPattern()))) {
						testConfigParamVO
						.setValidatorPattern(testConfigParamEntity
								.getValidatorPattern());
					} else {
						testConfigParamVO.setValidatorPattern("");
					}

					testConfigParamVO.setIsFixedConfigParams(true);

					if (null != testConfigParamEntity) {
						// "Text" parameters carry no option list. Other types get their option
						// list from the parameter's category, and get none if it has no category.
						if (testConfigParamEntity.getType().equals("Text")) {
							LOGGER.debug("inside text");
							testConfigParamVO.setType("Text");
							testConfigParamVO.setConfigParamsList(null);
						} else {

							if (null != testConfigParamEntity.getCategory()) {
								categoryId = testConfigParamEntity.getCategory()
										.getId();
								LOGGER.debug("categoryId::" + categoryId);
							} else {
								categoryId = null;
							}

							if (null != categoryId) {
								configValuesList = DomainValuesFactory
										.findConfigValuesByCategoryId(session,
												categoryId, null);
								testConfigParamVO.setType(testConfigParamEntity
										.getType());
								if (configValuesList != null
										&& !configValuesList.isEmpty()) {

									LOGGER.debug("configValuesList.size::"
											+ configValuesList.size());

									for (int j = 0; j < configValuesList.size(); j++) {
										Object[] type = (Object[]) configValuesList
												.get(j);
										LOGGER.debug("(String)type[2]):"
												+ (String) type[2]);
										testConfigParamVO
										.setConfigParamsList(configValuesList);
									}
								}
							}

						}
					}
					defaultConfigurationVariablesList.add(testConfigParamVO);
				}
			}

			// Stored options not linked to a parameter become free, non-fixed entries. paramPk
			// holds the option id. The four reserved names are skipped because the entries built
			// earlier already represent them.
			if (configId != null) {
				List configOptionsList = TestConfigOptionsFactory
						.getConfigOptionsByConfigVersionId(session,
								configVersionId);
				if (null != configOptionsList) {
					LOGGER.debug("configOptionsList.size::"
							+ configOptionsList.size());
					for (int k = 0; k <(configOptionsList.size()); k++) {
						TestConfigOptions configOptions = (TestConfigOptions) configOptionsList
								.get(k);
						if (configOptions != null
								&& configOptions.getTestConfigurationParameter() == null) {
							if (!configOptions.getConfigName().equals(
									"Test Data")
									&& !configOptions.getConfigName().equals(
											"Object Repository")
									&& !configOptions.getConfigName().equals(
											"Project Library")
									&& !configOptions.getConfigName().equals(
											"Recovery Scenario")) {
								LOGGER.debug("configOptions.getConfigName::"
										+ configOptions.getConfigName());
								testConfigParamVO = new TestConfigurationParameterVO();
								testConfigParamVO.setName(configOptions
										.getConfigName());

								testConfigParamVO
								.setParamPk(configOptions.getId());
								testConfigParamVO.setValue(configOptions
										.getValue());
								testConfigParamVO.setIsDefault(false);
								testConfigParamVO.setIsFixedConfigParams(false);
								// Checked only when the run-time extension flag is exactly "Y".
								// Null or empty counts as unchecked.
								if (!"".equals(configOptions
										.getRunTimeExtensionFlag())
										&& null != configOptions
										.getRunTimeExtensionFlag()
										&& configOptions
											.getRunTimeExtensionFlag().equals(
													"Y")) {
									testConfigParamVO.setIsChecked(true);
								} else {
									testConfigParamVO.setIsChecked(false);
								}
								defaultConfigurationVariablesList
								.add(testConfigParamVO);
							}
						}
					}
				}
			}
			LOGGER.debug("final list size:" + defaultConfigurationVariablesList.size());
			// The size is captured before the merge so only the entries built so far take part in
			// it. Entries appended after the merge are never matched.
			int finalListSize = defaultConfigurationVariablesList.size();
			Iterator testDataItr = null;
			if (configVersionId != null) {

				List configOptionsAndParamsList = TestConfigOptionsFactory.getAllConfigOptionsAndParamsByConfigVersionId(session, configVersionId);
				
				LOGGER.debug("configOptionsAndParamsList.size::"
						+ configOptionsAndParamsList.size());
				// Merge step: for each entry present before this point, scan the stored options
				// and apply the first one that matches. Every match removes that option and breaks
				// right away, so the removal never upsets the index loop, and each option fills at
				// most one entry.
				for (int i = 0; i < finalListSize; i++) {
					testConfigParamVO = (TestConfigurationParameterVO) defaultConfigurationVariablesList
					.get(i);
					for (int j = 0; j < configOptionsAndParamsList.size(); j++) {
						TestConfigOptions testConfigOptions = (TestConfigOptions) configOptionsAndParamsList
								.get(j);


						if(testConfigOptions != null){
							// The Test Data entry takes its value from the version's dataset
							// versions and its checked state from the stored "Test Data" option.
							if (testConfigParamVO.getName().equals("Test Data")) {
								String valueStr = null;
								String valueIdStr = null;
								if (("Test Data").equals(testConfigOptions
										.getConfigName())) {
									Collection testData = null;
									StestUtilities.throwErrorIfNull(
											testConfigVersionEntity,
									"testConfigVersionEntity");
									testData = testConfigVersionEntity
									.getDatasetVersion();
									if (null != testData) {

										if (!testData.isEmpty()) {

											testDataItr = testData.iterator();

											while (testDataItr.hasNext()) {
												LOGGER.debug("in while");
												dataSetVersion = (DatasetVersion) testDataItr
												.next();

												if (null == valueStr) {
													valueStr = dataSetVersion
													.getName()
													+ "("
													+ dataSetVersion
													.getVersionNo()
													+ ")";
													valueIdStr = dataSetVersion
													.getId().toString();
												} else {
													valueStr = valueStr
													+ ","
													+ (dataSetVersion
															.getName()
															+ "("
															+ dataSetVersion
															.getVersionNo() + ")");
													valueIdStr = valueIdStr
													+ ","
													+ dataSetVersion
													.getId()
													.toString();

												}
												LOGGER.debug("b4 setting test data value::"
														+ valueIdStr);
												testConfigParamVO
												.setValue(valueIdStr);
												LOGGER.debug("after setting");
											}
										}
									}
									if (testConfigOptions
											.getRunTimeExtensionFlag().equals(
													"Y")) {
										testConfigParamVO.setIsChecked(true);
									} else {
										testConfigParamVO.setIsChecked(false);
									}
									configOptionsAndParamsList.remove(testConfigOptions);
									break;

								} 

							}
							if (testConfigOptions.getConfigName() != null && 
									!("").equals(testConfigOptions.getConfigName())) {
								if (!testConfigOptions.getConfigName().equals(
										"Test Data")
										&& !testConfigOptions.getConfigName()
										.equals("Object Repository")
										&& !testConfigOptions.getConfigName()
										.equals("Project Library")
										&& !testConfigOptions.getConfigName()
										.equals("Recovery Scenario")) {
									LOGGER.debug("in config options::"
											+ testConfigOptions.getConfigName());
									LOGGER.debug("testConfigParamVO.getName():"
											+ testConfigParamVO.getName());

									// Free options are matched by name only to entries without a
									// paramPk.
									if (null == testConfigParamVO.getParamPk()
											&& testConfigParamVO.getName().equals(
													testConfigOptions
													.getConfigName())) {

										testConfigParamVO
										.setValue(testConfigOptions
												.getValue());

										if (testConfigOptions
												.getRunTimeExtensionFlag()
												.equals("Y")) {
											testConfigParamVO
											.setIsChecked(true);
										} else {
											testConfigParamVO
											.setIsChecked(false);
										}
										if (testConfigOptions
												.getTestConfigurationParameter()
												.getMandatory().equals("Y")) {
											testConfigParamVO
											.setMandatory("Y");
										} else {
											testConfigParamVO
											.setMandatory("N");
										}
										if (null != testConfigOptions
												&& (null != testConfigOptions
														.getTestConfigurationParameter()
														.getValidatorPattern() && !""
														.equals(testConfigOptions
																.getTestConfigurationParameter()
																.getValidatorPattern()))) {
											testConfigParamVO
											.setValidatorPattern(testConfigOptions
													.getTestConfigurationParameter()
													.getValidatorPattern());
										} else {
											testConfigParamVO
											.setValidatorPattern("");
										}
										configOptionsAndParamsList.remove(testConfigOptions);
										break;
									}
								}
							}

							// Values stored against fixed parameters are copied only when not
							// cloning from the Global tab. On a Global clone the fixed entries
							// keep the defaults built earlier, and leftover options are not added
							// as inactive entries.
							if ((testConfigOptions.getTestConfigurationParameter() != null)
									&& (!cloneFromGlobal)) {

								String[] keyArr = null;
								if (testConfigParamVO.getName().equals(
										testConfigOptions
										.getTestConfigurationParameter().getName())) {
									LOGGER.debug("in params");
									testConfigParamVO.setValue(testConfigOptions
											.getValue());
									if (testConfigOptions.getValue() != null
											&& !"".equals(testConfigOptions.getValue())) {
										// The stored value is a comma-separated list of keys. Each
										// non-blank key other than the text "null" is looked up in
										// the parameter's category. Each lookup replaces the
										// options list, so "3,7" leaves the list from key 7. A
										// non-numeric key makes new Long throw, and the whole call
										// fails as a StestSystemException.
										keyArr = testConfigOptions.getValue().split(
												",");
									}

									if ((testConfigOptions
											.getTestConfigurationParameter() != null)
											&& (testConfigOptions
													.getTestConfigurationParameter()
													.getCategory() != null)
													&& (keyArr != null)) {

										for (int m = 0; m < keyArr.length; m++) {
											if (keyArr[m] != null
													&& !keyArr[m].isEmpty()
													&& !keyArr[m].equals("null")) {
												configValuesList = DomainValuesFactory
														.findConfigValuesByCategoryId(
																session,
																testConfigOptions
																.getTestConfigurationParameter()
																.getCategory()
																.getId(),
																new Long(
																		keyArr[m]));
												testConfigParamVO
												.setConfigParamsList(configValuesList);
											}
										}
									}
									if (testConfigOptions
											.getRunTimeExtensionFlag().equals("Y")) {
										testConfigParamVO.setIsChecked(true);
									} else {

										testConfigParamVO.setIsChecked(false);
									}

									if (testConfigOptions
											.getTestConfigurationParameter()
											.getMandatory().equals("Y")) {
										testConfigParamVO
										.setMandatory("Y");
									} else {
										testConfigParamVO
										.setMandatory("N");
									}
									if (null != testConfigOptions && (null != testConfigOptions
											.getTestConfigurationParameter()
											.getValidatorPattern() && !""
											.equals(testConfigOptions
													.getTestConfigurationParameter()
													.getValidatorPattern()))) {
										testConfigParamVO
										.setValidatorPattern(testConfigOptions
												.getTestConfigurationParameter()
												.getValidatorPattern());
									} else {
										testConfigParamVO
										.setValidatorPattern("");
									}

									configOptionsAndParamsList.remove(testConfigOptions);
									break;
								}
							}



						}
					}
				}
				// Options still unmatched after the merge, linked to a parameter and holding a
				// non-empty value, are appended as fixed but inactive entries. This keeps their
				// stored value visible. The checked flag is set only when a run-time flag is
				// present.
				if (!cloneFromGlobal) {

					for (int k = 0; k < configOptionsAndParamsList.size(); k++) {
						TestConfigOptions testConfigOptions = (TestConfigOptions) configOptionsAndParamsList
								.get(k);
						LOGGER.debug("in active param::" + configOptionsAndParamsList.size());


						if (testConfigOptions
								.getTestConfigurationParameter() != null) {
							if (null != testConfigOptions.getValue() && !"".equals(testConfigOptions.getValue())) {
								LOGGER.debug("in active param name::"
										+ testConfigOptions.getTestConfigurationParameter()
										.getName());
								testConfigParamVO = new TestConfigurationParameterVO();
								testConfigParamVO.setValue(testConfigOptions
										.getValue());
								testConfigParamVO
								.setName(testConfigOptions
										.getTestConfigurationParameter()
										.getName());
								testConfigParamVO
								.setParamPk(testConfigOptions
										.getTestConfigurationParameter()
										.getId());
								testConfigParamVO
								.setIsDefault(false);
								testConfigParamVO
								.setIsFixedConfigParams(true);
								testConfigParamVO.setIsActive(false);

								if (testConfigOptions.getRunTimeExtensionFlag() != null && !"".equals(testConfigOptions.getRunTimeExtensionFlag())) {
									LOGGER.debug("testConfigOptions.getRunTimeExtensionFlag()::"
											+ testConfigOptions
											.getRunTimeExtensionFlag());

									if (testConfigOptions
											.getRunTimeExtensionFlag()
											.equals("Y")) {
										testConfigParamVO
										.setIsChecked(true);
									} else {

										testConfigParamVO
										.setIsChecked(false);
									}
								}
								if (testConfigOptions
										.getTestConfigurationParameter()
										.getMandatory().equals("Y")) {
									testConfigParamVO
									.setMandatory("Y");
								} else {
									testConfigParamVO
									.setMandatory("N");
								}
								LOGGER.debug("testConfigParamEntity.type::"
										+ testConfigOptions
										.getTestConfigurationParameter()
										.getType());
								if (testConfigOptions.getTestConfigurationParameter().getType().equals("Text")) {
									LOGGER.debug("inside text");
									testConfigParamVO.setType("Text");
									testConfigParamVO
									.setConfigParamsList(null);
								} else {

									if (null != testConfigOptions
											.getTestConfigurationParameter()
											.getCategory()) {
										categoryId = testConfigOptions
												.getTestConfigurationParameter()
												.getCategory().getId();
										LOGGER.debug("categoryId::"
												+ categoryId);
									}

									if (null != categoryId) {
										configValuesList = DomainValuesFactory
												.findConfigValuesForInactiveParamsByCategoryId(
														session, categoryId);
										testConfigParamVO
										.setType(testConfigOptions
												.getTestConfigurationParameter()
												.getType());
										if (configValuesList != null
												&& !configValuesList.isEmpty()) {

											for (int j = 0; j < configValuesList
													.size(); j++) {
												Object[] type = (Object[]) configValuesList
														.get(j);
												LOGGER.debug("(String)type[2]):"
														+ (String) type[2]);
												testConfigParamVO
												.setConfigParamsList(configValuesList);
											}
										}
									}

								}
								defaultConfigurationVariablesList.add(testConfigParamVO);

							}
						}
					}

				}
			}

			masterDataVO.setDefaultConfigVariableList(defaultConfigurationVariablesList);
			masterDataVO.setAutoTypeList(automationTypeList);
			masterDataVO.setTestDataList(testDataList);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAllConfigParams");
		}

		// Only the entry list is returned.
		return defaultConfigurationVariablesList;
	}
}
