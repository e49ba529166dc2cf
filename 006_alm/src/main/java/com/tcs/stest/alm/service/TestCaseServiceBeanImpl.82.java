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
import com.tcs.stest.alm.entity.tcase.RunTimeConfiguration;
import com.tcs.stest.alm.entity.tcase.RunTimeConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameter;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementing the handle methods of TestCaseServiceBean. Each method ends its
 * instrumentation in finally, so the end is logged on failure too.
 */
public class TestCaseServiceBeanImpl extends com.tcs.stest.alm.service.TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleGetRunTimeConfigList(Session,
	 *      Long, Long, Boolean, Long)
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected List handleGetRunTimeConfigList(Session session, Long configId,
			Long configVersionId, Boolean executionFlag, Long userPk)
			{
		StestLogger.startMethodInstrument(getClass().getName(),
				"handleGetRunTimeConfigList");
		List runTimeConfigList = null;

		List configOptionsList = new ArrayList();
		Map runConfigOptionsMap = new HashMap();
		TestConfiguration testConfigEntity = null;
		TestConfigurationVersion testConfigVersionEntity = null;
		TestConfigurationParameter testConfigParam = null;
		DomainValues domainEntity = null;
		try {

			// An explicit version id wins, and configId and userPk are used only without it. If
			// neither id is given, or configId matches no configuration, configVersionId stays
			// null and is passed on as it is.
			if (configVersionId != null) {
				LOGGER.debug("configVersionId if::" + configVersionId);
				testConfigVersionEntity = TestConfigurationVersionFactory
						.findByConfigVersionPk(session, configVersionId);
				LOGGER.debug("version name in if::"
						+ testConfigVersionEntity.getName());
			} else if (configId != null) {
				LOGGER.debug("in if:" + configId);
				testConfigEntity = TestConfigurationFactory.findByConfigPk(
						session, configId);
				if (testConfigEntity != null) {
					AppUser appUser = AppUserFactory.findByPrimaryKey(session,
							userPk);

					// The user holding the lock sees the uncommitted version,
					// everyone else the working version.
					if (testConfigEntity.getLocked().equals("Y")) {
						if (testConfigEntity.getLockedBy().getId()
								.equals(appUser.getId()))

						{
							configVersionId = testConfigEntity
									.getUncommittedVersion().getId();
						} else {
							configVersionId = testConfigEntity
									.getWorkingVersion().getId();
						}
					} else {

						// An unlocked configuration shows its working version and falls back to
						// the uncommitted one only when it has no working version.
						if (testConfigEntity.getWorkingVersion() != null) {
							configVersionId = testConfigEntity
									.getWorkingVersion().getId();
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
				}
			}
			LOGGER.debug("configId inside service:" + configId);
			// The method returns configOptionsList, which is built from these entries, not this
			// list.
			runTimeConfigList = RunTimeConfigurationFactory
					.getRunConfigByConfigVersionId(session, configVersionId);
			if (runTimeConfigList != null) {
				LOGGER.debug("runTimeConfigList.size:"
						+ runTimeConfigList.size());
				for (int i = 0; i < runTimeConfigList.size(); i++) {
					runConfigOptionsMap = new HashMap();
					String valueStr = null;
					String valueIdStr = null;
					String displayStr = null;
					TestResourcesVersion testRes = null;
					DatasetVersion dataset = null;

					Collection testResources = null;
					Collection testData = null;

					Iterator testResItr = null;
					Iterator testDataItr = null;
					RunTimeConfiguration runConfigEntity = null;
					runConfigEntity = (RunTimeConfiguration) runTimeConfigList
							.get(i);
					// executionFlag is unboxed here, so it must not be null. When it is true, the
					// result holds one String[2] of {id, name} per run config; otherwise it holds
					// one map per run config. A single call never mixes the two.
					if (executionFlag == true) {
						String[] runIdAndName = new String[2];
						runIdAndName[0] = runConfigEntity.getId().toString();
						runIdAndName[1] = runConfigEntity.getName();
						configOptionsList.add(runIdAndName);
					} else {
						LOGGER.debug("@Id@::" + runConfigEntity.getId());
						runConfigOptionsMap.put("Name",
								runConfigEntity.getName());
						runConfigOptionsMap
								.put("id", runConfigEntity.getId());

						testResources = runConfigEntity
								.getTestResourcesVersion();
						if (testResources != null && !testResources.isEmpty()) {

							testResItr = testResources.iterator();

							while (testResItr.hasNext()) {
								testRes = (TestResourcesVersion) testResItr
										.next();
								LOGGER.debug("res type in run::"
										+ testRes.getTestResource().getType()
												.getDomainValue());
								if (testRes
										.getTestResource()
										.getType()
										.getDomainValue()
										.equals("Object Repository")) {
									if (valueStr == null) {
										valueStr = testRes.getName() + "("
												+ testRes.getVersionNo() + ")";
										valueIdStr = testRes.getId().toString();
										displayStr = testRes.getTestResource()
												.getResourceId()
												+ " - "
												+ testRes.getName()
												+ "("
												+ testRes.getVersionNo() + ")";
									} else {
										valueStr = valueStr
												+ ","
												+ testRes.getName()
												+ "("
												+ testRes.getVersionNo() + ")";
										valueIdStr = valueIdStr
												+ ","
												+ testRes.getId().toString();
										displayStr = displayStr
												+ ","
												+ testRes.getTestResource()
														.getResourceId()
												+ " - "
												+ testRes.getName()
												+ "("
												+ testRes.getVersionNo() + ")";
									}

								}
								// This key is written after every resource, matching or not. So it
								// exists whenever the run config has any resource, and it holds
								// null if none is an Object Repository. Only the display string is
								// stored: matches R1 "login" version 2 and R2 "main" version 1
								// give "R1 - login(2),R2 - main(1)".
								runConfigOptionsMap.put("Object Repository",
										displayStr);
							}

							// A null valueStr marks the first match of a type, so the strings are
							// reset here. Without the reset, the Project Library string would
							// continue the Object Repository one.
							valueStr = null;
							valueIdStr = null;
							displayStr = null;

							testResItr = testResources.iterator();

							while (testResItr.hasNext()) {
								testRes = (TestResourcesVersion) testResItr
										.next();
								LOGGER.debug("res type in run::"
										+ testRes.getTestResource().getType()
												.getDomainValue());
								if (testRes.getTestResource().getType()
										.getDomainValue()
										.equals("Project Library")) {
									if (valueStr == null) {
										valueStr = testRes.getName() + "("
												+ testRes.getVersionNo() + ")";
										valueIdStr = testRes.getId().toString();
										displayStr = testRes.getTestResource()
												.getResourceId()
												+ " - "
												+ testRes.getName()
												+ "("
												+ testRes.getVersionNo() + ")";
									} else {
										valueStr = valueStr
												+ ","
												+ testRes.getName()
												+ "("
												+ testRes.getVersionNo() + ")";
										valueIdStr = valueIdStr
												+ ","
												+ testRes.getId().toString();
										displayStr = displayStr
												+ ","
												+ testRes.getTestResource()
														.getResourceId()
												+ " - "
												+ testRes.getName()
												+ "("
												+ testRes.getVersionNo() + ")";
									}

								}
								runConfigOptionsMap.put("Project Library",
										displayStr);
							}

							valueStr = null;
							valueIdStr = null;
							displayStr = null;
							testResItr = testResources.iterator();
							while (testResItr.hasNext()) {
								testRes = (TestResourcesVersion) testResItr
										.next();
								LOGGER.debug("res type in run::"
										+ testRes.getTestResource().getType()
												.getDomainValue());
								if (testRes.getTestResource().getType()
										.getDomainValue()
										.equals("Recovery Scenario")) {
									if (valueStr == null) {
										valueStr = testRes.getName() + "("
												+ testRes.getVersionNo() + ")";
										valueIdStr = testRes.getId().toString();
										displayStr = testRes.getTestResource()
												.getResourceId()
												+ " - "
												+ testRes.getName()
												+ "("
												+ testRes.getVersionNo() + ")";
									} else {
										valueStr = valueStr
												+ ","
												+ testRes.getName()
												+ "("
												+ testRes.getVersionNo() + ")";
										valueIdStr = valueIdStr
												+ ","
												+ testRes.getId().toString();
										displayStr = displayStr
												+ ","
												+ testRes.getTestResource()
														.getResourceId()
												+ " - "
												+ testRes.getName()
												+ "("
												+ testRes.getVersionNo() + ")";
									}

								}
								runConfigOptionsMap.put("Recovery Scenario",
										displayStr);
							}
						}

						// Reset again so the dataset string does not continue the last resource
						// type.
						valueStr = null;
						valueIdStr = null;
						displayStr = null;

						testData = runConfigEntity.getDatasetVersion();

						if (testData != null && !testData.isEmpty()) {
							// Datasets are gathered the same way as resources. The key holds
							// "DataSetId - name(versionNo)" for each dataset, comma separated.
							testDataItr = testData.iterator();
							while (testDataItr.hasNext()) {
								dataset = (DatasetVersion) testDataItr.next();
								if (valueStr == null) {
									valueStr = dataset.getName() + "("
											+ dataset.getVersionNo() + ")";
									valueIdStr = dataset.getId().toString();
									displayStr = dataset.getDataset()
											.getDataSetId()
											+ " - "
											+ dataset.getName()
											+ "("
											+ dataset.getVersionNo() + ")";
								} else {
									valueStr = valueStr
											+ ","
											+ dataset.getName()
											+ "("
											+ dataset.getVersionNo() + ")";
									valueIdStr = valueIdStr + ","
											+ dataset.getId().toString();
									displayStr = displayStr
											+ ","
											+ dataset.getDataset()
													.getDataSetId()
											+ " - "
											+ dataset.getName()
											+ "("
											+ dataset.getVersionNo() + ")";
								}
								runConfigOptionsMap.put("Test Data",
										displayStr);
							}
						}

						List configsList = TestConfigOptionsFactory
								.getAllRunTimeConfigsByConfigVersionIdAndRunTimeId(
										session, runConfigEntity.getId());

						if (configsList != null && !configsList.isEmpty()) {
							for (int j = 0; j < configsList.size(); j++) {
								TestConfigOptions configOptions = (TestConfigOptions) configsList
										.get(j);
								LOGGER.debug("@getConfigName@::"
										+ configOptions.getConfigName());
								LOGGER.debug("@Id@::" + configOptions.getId());
								// "".equals comes first because it is null-safe. An option with a
								// name is keyed by that name; otherwise it is keyed by its
								// parameter's name.
								if (!"".equals(configOptions.getConfigName())
										&& configOptions.getConfigName() != null) {

									LOGGER.debug("Config Options @Name@::"
											+ configOptions.getConfigName());
									LOGGER.debug("Config Options @value@::"
											+ configOptions.getValue());

									// A named option called "Test Data" is skipped so that it
									// cannot overwrite the dataset string already stored under the
									// same key.
									if (!"Test Data".equals(configOptions
											.getConfigName())) {
										runConfigOptionsMap
												.put(configOptions
														.getConfigName(),
														configOptions
																.getValue());
									}
								} else if (configOptions
										.getTestConfigurationParameter() != null) {
									testConfigParam = TestConfigurationParameterFactory
											.findByPrimaryKey(
													session,
													configOptions
															.getTestConfigurationParameter()
															.getId());
									LOGGER.debug("testConfigParam  name::"
											+ testConfigParam.getName());

									if (configOptions.getValue() != null) {
										// Text parameters keep their raw value; every other type
										// is decoded from ids below.
										if (testConfigParam.getType()
												.equalsIgnoreCase("Text")) {
											LOGGER.debug("in text name::"
													+ testConfigParam.getName());
											LOGGER.debug("in text name::"
													+ configOptions.getValue());
											runConfigOptionsMap
													.put(testConfigParam
															.getName(),
															configOptions
																	.getValue());

										} else {
											// Non-text parameters hold a CSV of
											// domain value ids.
											LOGGER.debug("in ms or lov name::"
													+ testConfigParam.getName());
											LOGGER.debug("in ms or lov value::"
													+ configOptions.getValue());
											String paramIds = configOptions
													.getValue();
											LOGGER.debug("@@paramValue::"
													+ paramIds);
											// Each non-blank element must parse as a Long domain
											// value id. For example, "12,15" becomes the domain
											// values of 12 and 15 joined with a comma.
											String[] paramValueArr = paramIds
													.split(",");
											String paramValue = "";
											for (int m = 0; m < paramValueArr.length; m++) {
												if ((paramValueArr[m] != null)
														&& !""
																.equals(paramValueArr[m])) {
													domainEntity = DomainValuesFactory
															.findByPrimaryKey(
																	session,
																	new Long(
																			paramValueArr[m]));
												}
												if (domainEntity != null) {
													if (paramValue.isEmpty()) {
														paramValue = domainEntity
																.getDomainValue();
													} else {
														paramValue = paramValue
																+ ","
																+ domainEntity
																		.getDomainValue();
													}
												}
											}
											LOGGER.debug("final param value::"
													+ paramValue);
											runConfigOptionsMap.put(
													testConfigParam.getName(),
													paramValue);

										}
									} else {
										// A null value still puts the key with an empty string, so
										// every parameter option appears in the map.
										runConfigOptionsMap.put(
												testConfigParam.getName(), "");
									}

								}
							}
						}

						// One map per run config, holding its resources, datasets and options.
						configOptionsList.add(runConfigOptionsMap);
					}

				}

			}

			LOGGER.debug("configOptionsList.size in service:"
					+ configOptionsList.size());

		} catch (Exception e) {
			// Every failure, including Errors, leaves as a StestSystemException wrapping the
			// cause.
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(getClass().getName(),
					"handleGetRunTimeConfigList");
		}
		return configOptionsList;
	}

	/**
	 * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleGetRunConfigFields(Session,
	 *      Long, Long, Long)
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected List handleGetRunConfigFields(Session session, Long configId,
			Long userPk, Long configVersionId) throws StestException {
		StestLogger.startMethodInstrument(getClass().getName(),
				"handleGetRunConfigFields");
		String runTimeKeyCSV = "";
		TestConfiguration testConfigEntity = null;
		TestConfigurationVersion testConfigVersionEntity = null;

		List runTimeConfigFields = new LinkedList();
		try {

			LOGGER.debug("config id inside service:" + configId);
			// The version is resolved as in handleGetRunTimeConfigList. The difference is that a
			// missing version or configuration raises a StestException whose message is the JSON
			// built from the label key.
			if (configVersionId != null) {
				LOGGER.debug("configVersionId if::" + configVersionId);
				testConfigVersionEntity = TestConfigurationVersionFactory
						.findByConfigVersionPk(session, configVersionId);
				if (testConfigVersionEntity == null) {
					String msg = "alm.shared.errors.testConfigDeletedByAnotherUser";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					throw new StestException(msg);
				}
			} else if (configId != null) {
				testConfigEntity = TestConfigurationFactory.findByConfigPk(
						session, configId);
				if (testConfigEntity == null) {
					String msg = "alm.shared.errors.testConfigDeletedByAnotherUser";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					throw new StestException(msg);
				}
				AppUser appUser = AppUserFactory.findByPrimaryKey(session,
						userPk);

				// The lock holder gets the uncommitted version and everyone else the working
				// version. An unlocked configuration falls back to the uncommitted version only
				// when it has no working version.
				if (testConfigEntity.getLocked().equals("Y")) {
					if (testConfigEntity.getLockedBy().getId()
							.equals(appUser.getId()))

					{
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
			}

			// Field names follow the order returned here. An option with neither a name nor a
			// parameter adds nothing, and repeated names are kept.
			List runTimeConfigList = TestConfigOptionsFactory
					.getAllRunTimeConfigsByConfigVersionId(session,
							configVersionId);
			if (runTimeConfigList != null && !runTimeConfigList.isEmpty()) {
				LOGGER.debug("runTimeConfigFields::" + runTimeConfigList.size());
				for (int i = 0; i < runTimeConfigList.size(); i++) {
					TestConfigOptions configOptions = (TestConfigOptions) runTimeConfigList
							.get(i);
					if (configOptions.getConfigName() != null
							&& !"".equals(configOptions.getConfigName())) {
						runTimeConfigFields
								.add(configOptions.getConfigName());
					} else if (configOptions.getTestConfigurationParameter() != null) {
						TestConfigurationParameter params = TestConfigurationParameterFactory
								.findByPrimaryKey(
										session,
										configOptions
												.getTestConfigurationParameter()
												.getId());
						runTimeConfigFields.add(params.getName());
					}
				}

			}
			LOGGER.debug("runTimeConfigFields size in service:"
					+ runTimeConfigFields.size());
		} catch (StestException e) {
			// A StestException is rethrown unchanged so the caller still gets its message;
			// anything else is wrapped.
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(getClass().getName(),
					"handleGetRunConfigFields");
		}
		return runTimeConfigFields;
	}

	/**
	 * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleDeleteRunTimeExtension(Session,
	 *      String)
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected ALMStatusVO handleDeleteRunTimeExtension(Session session,
			String runTimeExtensionIdsCSV) {
		StestLogger.startMethodInstrument(getClass().getName(),
				"handleDeleteRunTimeExtension");
		String deleteMsg = "";
		ALMStatusVO statusVO;
		try {

			LOGGER.debug("runTimeExtensionIdsCSV in servide:"
					+ runTimeExtensionIdsCSV);
			TestConfigOptions configOptions = null;
			RunTimeConfiguration runTimeConfigEntity = null;
			// A null or empty CSV deletes nothing and yields the error message from
			// ALMApplicationProperties.
			if (runTimeExtensionIdsCSV != null
					&& !runTimeExtensionIdsCSV.equals("")) {

				// Each element must parse as a Long. split drops trailing empty strings, so "5,6,"
				// deletes 5 and 6, while ",5" or " 5" fails the whole call.
				String[] runtimeConfigIdArr = runTimeExtensionIdsCSV.split(",");
				LOGGER.debug("runtimeConfigIdArr.length:"
						+ runtimeConfigIdArr.length);
				for (int i = 0; i < runtimeConfigIdArr.length; i++) {
					LOGGER.debug("runtimeConfigIdArr[i]:" + runtimeConfigIdArr[i]);
					runTimeConfigEntity = RunTimeConfigurationFactory
							.findByRunConfigPk(session, new Long(
									runtimeConfigIdArr[i]));
					// An id with no RunTimeConfiguration row makes this throw, and the failure is
					// wrapped like any other.
					List configsList = TestConfigOptionsFactory
							.getAllRunTimeConfigsByConfigVersionIdAndRunTimeId(
									session, runTimeConfigEntity.getId());

					// Options of the extension go before the extension itself.
					if (configsList != null && !configsList.isEmpty()) {
						for (int k = 0; k < configsList.size(); k++) {
							configOptions = (TestConfigOptions) configsList.get(k);
							session.delete(configOptions);
						}
					}

					session.delete(runTimeConfigEntity);
					// A non-empty deleteMsg means at least one extension was deleted; its text
					// itself is never returned.
					deleteMsg = "Run Time Extension(s) Deleted Successfully.";
				}
			}
			statusVO = new ALMStatusVO();
			if (!deleteMsg.isEmpty()) {
				statusVO.setMessage("Success");
			} else {
				String errorMsg = ALMApplicationProperties.TEST_CASE_DELETE_CONFIGS_ERROR_MSG;
				statusVO.setMessage(String.format(errorMsg));
			}
			// successful is true in both branches, so callers tell the outcomes apart only by the
			// message.
			statusVO.setSuccessful(true);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(getClass().getName(),
					"handleDeleteRunTimeExtension");
		}

		return statusVO;
	}
}
