package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigOptions;
import com.tcs.stest.alm.entity.TestConfigOptionsFactory;
import com.tcs.stest.alm.entity.TestConfiguration;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameter;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameterFactory;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.TestConfigListVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation of the test configuration history and restore operations.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	@Override
	protected TestConfigListVO handleTestConfigurationRevisionHistory(
			Session session, TenantVO tenantVO,
			TestConfigVO testConfigVO) {

		StestLogger.startMethodInstrument(super.getClass().getName(),
				"handleTestConfigurationRevisionHistory");
		List revisionHistory = null;
		Map configOptionsMap = null;
		ALMQueryVO queryVO = new ALMQueryVO();

		TestConfiguration testConfigEntity = null;
		TestConfigurationVersion testConfigVersionEntity = null;
		DomainValues autoTypeEntity = null;
		DatasetVersion dataSetVersion = null;
		TestResourcesVersion testRes = null;
		String valueStr = "";
		String valueIdStr = "";
		String displayStr = "";
		TestConfigListVO testConfigListVO = new TestConfigListVO();
		Iterator testDataItr = null;

		try {
			final UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Long configId = testConfigVO.getId();
			Long userPk = testConfigVO.getUserPk();
			queryVO.setStartIndex(testConfigVO.getStartIndex());
			queryVO.setPageSize(testConfigVO.getPageSize());

			LOGGER.debug("SI::" + queryVO.getStartIndex());
			LOGGER.debug("PS::" + queryVO.getPageSize());

			List results = TestConfigurationFactory
					.findTestConfigVersionHistory(session, configId, userPk,
							queryVO);

			Integer totalCount = TestConfigurationFactory
					.findTestConfigVersionCount(session, configId, userPk,
							queryVO);

			LOGGER.debug("totalCount@::" + totalCount);
			testConfigListVO.setTotalCount(totalCount);

			// With no rows the list is empty, never null, and the total count is still set.
			if (results == null || results.isEmpty()) {
				revisionHistory = new ArrayList();

			} else {
				LOGGER.debug("results size::" + results.size());
				revisionHistory = new ArrayList();
				Iterator itr = results.iterator();

				Object[] row = null;
				int resultsSize = results.size();
				Timestamp lastUpdatedOn = null;

				// Each row holds the version id, version number, name, last-updated Timestamp, two
				// creator fields and a description, at indexes 0 to 6. Only the description may be
				// null.
				for (int i = 0; i < resultsSize; i++) {
					testConfigVO = new TestConfigVO();
					// A fresh map is made for each version so that no entries carry over between
					// rows.
					configOptionsMap = new LinkedHashMap<String, String>();
					row = (Object[]) itr.next();
					final String desc = (row[6] != null ? row[6].toString()
							: "");
					testConfigVO.setId(configId);
					testConfigVO.setVersionId(new Long(row[0].toString()));
					testConfigVO.setVersionNo(row[1].toString());
					testConfigVO.setName(row[2].toString());
					testConfigVO.setDescription(desc);
					// The creator fields are shown as "first(second)", so "x" and "y" become
					// "x(y)".
					testConfigVO.setCreatedBy(row[4].toString() + "("
							+ row[5].toString() + ")");
					lastUpdatedOn = (Timestamp) row[3];
					testConfigVO.setLastUpdatedOnString(DateTimeUtilities
							.formatDateTimeForUser(userSettings,
									lastUpdatedOn));
					Iterator resourceTypeitr = null;
					// The resource-type list and both entities are loaded again for every version
					// row. Each resource-type row supplies the label at index 1 and the domain id
					// at index 3.
					List defaultTestResourceTypeList = DomainValuesFactory
							.findDomainIdsAndValuesByCategoryId(session,
									"TEST-RESOURCE-TYPE");

					testConfigEntity = TestConfigurationFactory
							.findByPrimaryKey(session, configId);
					testConfigVersionEntity = TestConfigurationVersionFactory
							.findByPrimaryKey(session, new Long(row[0]
									.toString()));
					autoTypeEntity = testConfigEntity.getAutoType();
					Collection testResources = testConfigVersionEntity
							.getTestResourcesVersion();
					Iterator testResItr = null;
					resourceTypeitr = defaultTestResourceTypeList.iterator();
					Object[] row1 = null;

					int size = defaultTestResourceTypeList.size();

					for (int j = 0; j < size; j++) {
						// These are reset for each resource type so that one type's names never
						// leak into the next type's entry.
						valueStr = null;
						valueIdStr = null;
						displayStr = null;
						row1 = (Object[]) resourceTypeitr.next();
						if (!((testResources == null) || testResources
								.isEmpty())) {
							testResItr = testResources.iterator();

							while (testResItr.hasNext()) {
								testRes = (TestResourcesVersion) testResItr
										.next();

								// Resources are matched to the type by the domain id in row1[3].
								// Several resources of one type are joined with commas, and
								// row1[1] is the map key.
								if (!testRes.getTestResource().getType()
										.getDomainId().equals((String) row1[3])) {
									continue;
								} else {
									if (valueStr == null) {
										String versionNO = testRes
												.getVersionNo();
										if (versionNO != null
												&& !versionNO.isEmpty()) {
											// The version suffix is added only when a version
											// number is present. For example, name "Lib" with
											// version "2" and resource id "R1" gives value
											// "Lib(2)" and display "R1 - Lib(2)". With no version,
											// the value is just "Lib".
											versionNO = "("
													+ testRes.getVersionNo()
													+ ")";
										} else {
											versionNO = "";
										}
										LOGGER.debug("version no::"
												+ versionNO);
										valueStr = testRes.getName()
												+ versionNO;
										valueIdStr = testRes.getId().toString();
										displayStr = testRes.getTestResource()
												.getResourceId()
												+ " - "
												+ testRes.getName()
												+ versionNO;
									} else {
										String versionNO = testRes
												.getVersionNo();
										if (versionNO != null
												&& !versionNO.isEmpty()) {
											versionNO = "("
													+ testRes.getVersionNo()
													+ ")";
										} else {
											versionNO = "";
										}

										LOGGER.debug("version no::"
												+ versionNO);
										valueStr = valueStr
												+ ","
												+ testRes.getName()
												+ versionNO;
										valueIdStr = valueIdStr
												+ ","
												+ testRes.getId().toString();
										displayStr = displayStr
												+ ","
												+ testRes.getTestResource()
														.getResourceId()
												+ " - "
												+ testRes.getName()
												+ versionNO;
									}
								}
							}
						}

						// Which resource types appear depends on the automation type. JUnit and
						// SoapUI show only the project library. QTP and RAFT-QTP show every type.
						// All other automation types show every type except the recovery scenario.
						// A type with no matching resources is still added, with a null value.
						if (autoTypeEntity.getDomainId().equals(
								"AUTO-TYPE-JUNIT")
								|| autoTypeEntity.getDomainId().equals(
										"AUTO-TYPE-SOAPUI")) {
							if ("TEST-RESOURCE-PROJECT-LIBRARY"
									.equals((String) row1[3])) {
								configOptionsMap.put((String) row1[1],
										displayStr);
							}

						} else if (autoTypeEntity.getDomainId().equals(
								"AUTO-TYPE-RAFT-QTP")
								|| autoTypeEntity.getDomainId().equals(
										"AUTO-TYPE-QTP")) {
							configOptionsMap.put((String) row1[1],
									displayStr);
						} else {
							if ("TEST-RESOURCE-RECOVERY-SCENARIO"
									.equals((String) row1[3])) {

							} else {
								configOptionsMap.put((String) row1[1],
										displayStr);
							}
						}
					}

					Collection testData = testConfigVersionEntity
							.getDatasetVersion();
					DatasetVersion dataset = null;
					// Test data is listed only for the RAFT automation types. The "Test Data" key
					// is added even when no dataset exists, holding null.
					if (autoTypeEntity.getDomainId().equals("AUTO-TYPE-RAFT-QTP")
							|| autoTypeEntity.getDomainId().equals("AUTO-TYPE-RAFT-RFT")  
							|| autoTypeEntity.getDomainId().equals("AUTO-TYPE-RAFT-SELENIUM")){
						valueStr = null;
						valueIdStr = null;
						displayStr = null;
						if (testData != null && (!testData.isEmpty())) {
							testDataItr = testData.iterator();

							while (testDataItr.hasNext()) {
								dataset = (DatasetVersion) testDataItr.next();
								if (valueStr == null) {
									String versionNO = dataset
											.getVersionNo();
									if (versionNO != null
											&& !versionNO.isEmpty()) {
										versionNO = "("
												+ dataset.getVersionNo()
												+ ")";
									} else {
										versionNO = "";
									}
									LOGGER.debug("dataset version no::"
											+ versionNO);
									valueStr = dataset.getName() + versionNO;
									valueIdStr = dataset.getId().toString();
									displayStr = dataset.getDataset()
											.getDataSetId()
											+ " - "
											+ dataset.getName() + versionNO;
								} else {
									String versionNO = dataset
											.getVersionNo();
									if (versionNO != null
											&& !versionNO.isEmpty()) {
										versionNO = "("
												+ dataset.getVersionNo()
												+ ")";
									} else {
										versionNO = "";
									}
									LOGGER.debug("dataset version no::"
											+ versionNO);
									valueStr = valueStr + ","
											+ dataset.getName() + versionNO;
									valueIdStr = valueIdStr
											+ ","
											+ dataset.getId().toString();
									displayStr = displayStr
											+ ","
											+ dataset.getDataset()
													.getDataSetId()
											+ " - "
											+ dataset.getName() + versionNO;
								}
							}
						}

						configOptionsMap.put("Test Data", displayStr);
					}

					// Free-form options come after the resource and test-data entries. Empty names
					// and the reserved resource labels are skipped so they cannot overwrite the
					// entries built above. Because the map is a LinkedHashMap, it keeps this
					// insertion order.
					List configOptionsList = TestConfigOptionsFactory
							.getConfigOptionsByConfigVersionId(session,
									testConfigVersionEntity.getId());

					int listSize = configOptionsList.size();

					LOGGER.debug("configsList.size::" + configOptionsList.size());
					for (int k = 0; k < listSize; k++) {
						LOGGER.debug("index::" + k);
						TestConfigOptions testConfigsEntity = (TestConfigOptions) configOptionsList
								.get(k);
						LOGGER.debug("@@2::" + testConfigsEntity);
						valueStr = null;
						valueIdStr = null;
						if (testConfigsEntity.getConfigName() != null) {
							if (!(testConfigsEntity.getConfigName().equals(""))
									&& !(testConfigsEntity.getConfigName()
											.equals("Test Data"))
									&& !(testConfigsEntity.getConfigName()
											.equals("Object Repository"))
									&& !(testConfigsEntity.getConfigName()
											.equals("Project Library"))
									&& !(testConfigsEntity.getConfigName()
											.equals("Recovery Scenario"))) {
								StestUtilities.throwErrorIfNull(
										configOptionsMap, "configOptionsMap");
								configOptionsMap.put(testConfigsEntity
										.getConfigName(), testConfigsEntity
										.getValue());

							}
						}
					}
					List fixedConfigOptionsList = TestConfigOptionsFactory
							.getFixedConfigOptionsByConfigVersionId(session,
									testConfigVersionEntity.getId());
					int fixedConfiglistSize = fixedConfigOptionsList.size();

					LOGGER.debug("fixedConfigOptionsList.size::" + fixedConfigOptionsList.size());
					for (int j = 0; j < fixedConfiglistSize; j++) {
						TestConfigOptions testConfigsEntity = (TestConfigOptions) fixedConfigOptionsList
								.get(j);
						LOGGER.debug("@@2::" + testConfigsEntity);

						if (testConfigsEntity.getTestConfigurationParameter() != null) {

							LOGGER.debug("@@3::"
									+ testConfigsEntity
											.getTestConfigurationParameter()
											.getId());
							TestConfigurationParameter configParam = TestConfigurationParameterFactory
									.findByPrimaryKey(session,
											testConfigsEntity
													.getTestConfigurationParameter()
													.getId());

							LOGGER.debug("b4 configParam");
							if (configParam != null) {

								LOGGER.debug("in configParam::"
										+ configParam.getName());

								// Text parameters keep their stored value unchanged.
								if (configParam.getType().equalsIgnoreCase(
										"Text")) {
									LOGGER.debug("configParam.getType()::"
											+ configParam.getType());

									LOGGER.debug("configParam.getName()::"
											+ configParam.getName());
									StestUtilities.throwErrorIfNull(
											configOptionsMap,
											"configOptionsMap");
									configOptionsMap.put(
											configParam
													.getName(),
											testConfigsEntity
													.getValue());

								} else {
									LOGGER.debug("configParam.getType() not text::"
											+ configParam.getType());
									String value = testConfigsEntity
											.getValue();

									// For non-Text parameters the stored value is a
									// comma-separated list of DomainValues primary keys, and each
									// key is replaced by its domain value. For example, "12, 15"
									// whose rows hold "A" and "B" becomes "A,B". Blank tokens are
									// skipped, and a non-numeric token fails in new Long and is
									// rethrown as StestSystemException.
									if (!"".equals(value)) {

										String[] valueArr = value.split(",");

										String fixedParamValue = "";

										for (int t = 0; t < valueArr.length; t++) {
											String fixedConfigPk = valueArr[t]
													.trim();
											LOGGER.debug("fixedConfigPk::"
													+ fixedConfigPk);
											if (!(fixedConfigPk == null || fixedConfigPk
													.equals(""))) {
												DomainValues fixedConfigValueEntity = DomainValuesFactory
														.findByPrimaryKey(
																session,
																new Long(
																		fixedConfigPk));

												if (fixedParamValue
														.equals("")) {
													fixedParamValue = fixedConfigValueEntity
															.getDomainValue();
												} else {
													fixedParamValue = fixedParamValue
															+ ","
															+ fixedConfigValueEntity
																	.getDomainValue();

												}
											}

											// This put runs once per token, so the final write
											// leaves the entry holding the fully joined string.
											configOptionsMap.put(
													configParam.getName(),
													fixedParamValue);

										}
									}
								}
							}
						}
					}
					testConfigVO.setConfigOptionsMap(configOptionsMap);
					revisionHistory.add(testConfigVO);

				}
			}

			testConfigListVO.setTestConfigList(revisionHistory);
		} catch (Exception e) {
			LOGGER.debug("Exception occured");
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(),
					"handleTestConfigurationRevisionHistory");
		}

		return testConfigListVO;
	}

	@Override
	protected ALMStatusVO handleRestoreTestConfigurationVersion(
			Session session, CheckOutParamsVO params,
			Long configVersionIdToBeRestored) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleRestoreTestConfigurationVersion");
		ALMStatusVO statusVO = null;

		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(
					configVersionIdToBeRestored, "configVersionIdToBeRestored");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");
			Long projectId = params.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,
					"projectId");
			String userId = params.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

			Long configVersionId = params.getVersionId();
			LOGGER.debug("configVersionId in service::" + configVersionId);

			TestConfigurationVersion testConfigVersion = TestConfigurationVersionFactory
					.findByPrimaryKey(session, configVersionId);

			// get the app user
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(
					session, userId);
			Long userPK = appUser.getId();
			TestConfiguration testConfiguration = testConfigVersion
					.getTestConfiguration();
			TestConfigurationVersion uncommittedVersion = testConfiguration
					.getUncommittedVersion();
			ALMQueryVO queryVO = new ALMQueryVO();
			queryVO.setProjectId(projectId);
			queryVO.setUserPK(userPK);
			queryVO.setRoleIdCsv(params.getRoleIdCsv());
			queryVO.setGroupIdCsv(params.getGroupIdCsv());

			// only admins on the test case folders may restore a version
			PermissionVO permissionVO = RbacFolderTreeHandler
					.findGlobalPermissions(session, "ENTITY_TYPE_TESTCASE_FOLDER",
							queryVO);
			boolean isAdmin = permissionVO.isAdmin();
			String entityTypeLabel = "Test Configuration";

			// Admins fall through. Everyone else gets ERR_REQ_TC_100 with "Test Configuration" as
			// the entity label.
			if (isAdmin) {

			} else {
				HashMap<String, String> labelMap = new HashMap<String, String>();
				labelMap.put("entityTypeLabel", entityTypeLabel);
				String msg = "alm.shared.errors.notAuthorizedToRestoreTestConfiguration";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
				throw new AuthorizationFailedException(msg,
						"ERR_REQ_TC_100");
			}

			// A pending uncommitted version blocks the restore with the same refresh error, before
			// the working-version check.
			if (uncommittedVersion != null) {
				String msg = "alm.shared.errors.refreshForLatestDetails";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_REQ_TC_002");

			}

			TestConfigurationVersion workingVersion = testConfiguration
					.getWorkingVersion();
			// params.getVersionId() is the version the client last saw as working, while
			// configVersionIdToBeRestored is the version whose content is copied back. If the
			// working version has moved on since the client loaded it, the restore is refused with
			// ERR_REQ_TC_002.
			if (workingVersion.getId().equals(configVersionId)) {
				Long workingVersionPK = TestConfigurationVersionFactory
						.restoreTestConfigurationVersion(session,
								configVersionIdToBeRestored, userPK);
				statusVO = new ALMStatusVO();

				statusVO.setSuccessful(true);

				statusVO.setVersionId(workingVersionPK);
			} else {
				String msg = "alm.shared.errors.refreshForLatestDetails";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_REQ_TC_002");

			}
		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger
					.endMethodInstrument(this.getClass().getName(),
							"handleRestoreTestConfigurationVersion");
		}

		return statusVO;

	}

}
