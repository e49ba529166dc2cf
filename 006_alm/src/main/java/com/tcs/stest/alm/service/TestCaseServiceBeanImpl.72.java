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
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameter;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.alm.vo.tcase.TestConfigListVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVariableVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean service that lists test configurations with their resource, dataset and option
 * values, and bulk-updates called tests.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	
	/**
	 * Builds one map per configuration row. Row columns: 0 config id, 2 config version id, 3 name,
	 * 4 description, 5 revision number, 6 locked flag, 7 lock holder pk, 8 lock holder user id, 9
	 * lock holder name, 10 team id. Any exception is wrapped in StestSystemException.
	 */
	@Override
	protected TestConfigListVO handleGetAllTestConfigurtaions(
			Session session,
			TestCaseQueryVO queryVO) {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetAllTestConfigurtaions");

		TestConfigListVO testConfigListVO = new TestConfigListVO();

		try {
			List testConfigList = new ArrayList();

			Long projectId = queryVO.getProjectId();
			LOGGER.debug("raftConfigFlag in service:"
					+ queryVO.getRaftConfigFlag());
			LOGGER
					.debug("private configflag in getallconfigurations service::"
							+ queryVO.isPrivateConfigFlag());
			// Runs before both the list query and the count query, so both see the same
			// transformed query.
			transformQuery(queryVO, null);

			List results = TestConfigurationFactory.getAllTestConfig(session,
					projectId, queryVO);
			LOGGER.debug("test con results xize::" + results.size());
			Iterator itr = results.iterator();

			Integer totalCount = TestConfigurationFactory.findTestConfigCount(
					session, projectId, queryVO);
			LOGGER.debug("totalCount::" + totalCount);
			// An empty page reports a total of 0, whatever the count query returned.
			if (results == null || results.size() == 0) {
				testConfigListVO.setTotalCount(0);
			} else {
				testConfigListVO.setTotalCount(totalCount);
			}
			TestConfigurationVersion testConfigVersionEntity = null;
			TestConfiguration testConfigEntity = null;
			DatasetVersion dataSetVersion = null;
			TestResourcesVersion testRes = null;
			DatasetVersion dataset = null;
			DomainValueVO automationTypeVO = null;
			DomainValues autoTypeEntity = null;
			Map testConfigMap = null;
			TestConfigVariableVO configVariableVO = null;
			List configVariableList = null;
			Map configOptionsMap = null;
			String configOptionsStr = null;
			String valueStr = null;
			String valueIdStr = null;
			String displayStr = null;
			String key = null;
			Object[] resultRow = null;
			// Fetched once for all rows. Each entry is read as row[1] display name and row[3]
			// domain id.
			List defaultTestResourceTypeList = DomainValuesFactory
					.findDomainIdsAndValuesByCategoryId(session,
							"TEST-RESOURCE-TYPE");
			Iterator resourceTypeitr = null;
			Iterator testResItr = null;
			Iterator testDataItr = null;
			Iterator configOptionIter = null;
			Long configId = null;
			LOGGER.debug("the result is " + results.size());
			while (itr.hasNext()) {
				testConfigMap = new HashMap();
				resultRow = (Object[]) itr.next();

				// Ids are parsed through toString, so any numeric column type works. A null id
				// throws, and the catch below aborts the whole listing.
				configId = new Long(resultRow[0].toString());
				LOGGER.debug("configId" + configId);
				testConfigEntity = TestConfigurationFactory.findByPrimaryKey(
						session, configId);

				testConfigVersionEntity = TestConfigurationVersionFactory
						.findByPrimaryKey(session, new Long(resultRow[2]
								.toString()));

				LOGGER.debug("name:::::" + resultRow[3]);
				LOGGER.debug("revisionNo:::::" + resultRow[5]);
				LOGGER.debug("teamId:::::" + resultRow[10]);

				String description = (resultRow[4] != null) ? resultRow[4]
						.toString() : "";

				testConfigMap.put("name", resultRow[3].toString());
				testConfigMap.put("description", description);

				// The team is read from the entity only when the row carries a team id.
				if (resultRow[10] != null) {
					testConfigMap.put("teamId", testConfigEntity.getTeam()
							.getId());
					testConfigMap.put("teamName", testConfigEntity.getTeam()
							.getName());
					LOGGER.debug("testConfigEntity.getTeam().getId():"
							+ testConfigEntity.getTeam().getId());
					LOGGER.debug("testConfigEntity.getTeam().getName():"
							+ testConfigEntity.getTeam().getName());
				}
				testConfigMap.put("id", testConfigEntity.getId());

				// A row without a revision number gets draftedByMe instead of versionNo. The two
				// keys are never both set.
				if (resultRow[5] == null) {
					testConfigMap.put("draftedByMe", true);
				} else {
					testConfigMap.put("versionNo", resultRow[5]);
				}
				// checkedIn is true only when the entity has no uncommitted version.
				if (testConfigEntity.getUncommittedVersion() == null) {
					testConfigMap.put("checkedIn", true);
				} else {
					testConfigMap.put("checkedIn", false);
				}
				testConfigMap.put("configId", testConfigEntity.getConfigId());

				if (testConfigVersionEntity != null) {
					LOGGER.debug("testConfigVersionEntity.getId()::"
							+ testConfigVersionEntity.getId());
					testConfigMap.put("configVersionId",
							testConfigVersionEntity.getId());
				}
				// Column 6 equal to "Y" means checked out; the holder pk is compared as a Long
				// with the caller's pk. Rows that are not checked out get LockedByMe/LockedByOther
				// set to false and no checkedOutBy* keys.
				if (resultRow[6].toString().equals("Y")) {
					if (new Long(resultRow[7].toString()).equals(queryVO
							.getUserPK())) {
						testConfigMap.put("checkedOutByMe", true);
						testConfigMap.put("checkedOutByOthers", false);

					} else {
						testConfigMap.put("checkedOutByMe", false);
						testConfigMap.put("checkedOutByOthers", true);
					}
					testConfigMap.put("checkedOutByUserId", resultRow[8]
							.toString());
					testConfigMap.put("checkedOutByUserName", resultRow[9]
							.toString());
				} else {
					testConfigMap.put("LockedByMe", false);
					testConfigMap.put("LockedByOther", false);
				}

				automationTypeVO = new DomainValueVO();
				autoTypeEntity = testConfigEntity.getAutoType();
				automationTypeVO.setDomainValue(autoTypeEntity.getDomainValue());
				automationTypeVO.setDomainId(autoTypeEntity.getDomainId());
				testConfigMap.put("automationTypeVO", automationTypeVO);

				configVariableList = new ArrayList();
				configOptionsMap = new LinkedHashMap();

				Collection testResources = null;
				Collection testData = null;

				if (testConfigVersionEntity != null) {
					testResources = testConfigVersionEntity
							.getTestResourcesVersion();
					testData = testConfigVersionEntity.getDatasetVersion();
				}

				// One default variable per resource type, in query order. The iterator is advanced
				// exactly size times.
				resourceTypeitr = defaultTestResourceTypeList.iterator();
				Object[] row = null;
				int size = defaultTestResourceTypeList.size();
				for (int i = 0; i < size; i++) {
					LOGGER.debug("@itr.hasNext()");
					configVariableVO = new TestConfigVariableVO();
					valueStr = null;
					valueIdStr = null;
					displayStr = null;
					row = (Object[]) resourceTypeitr.next();
					configVariableVO.setName((String) row[1]);
					configVariableVO.setIsDefault(true);
					configVariableVO.setDomainId((String) row[3]);
					/*
					 * Loop test resources and check if any test resource is set
					 * to this config
					 */
					if (testResources != null && !testResources.isEmpty()) {
						// Several resources of the same type are joined with commas. For example,
						// ids 5 and 9 named Lib (version 2) and Util (no version) give value
						// "5,9", display value "Lib(2),Util", and displayStr "<resId> -
						// Lib(2),<resId> - Util".
						testResItr = testResources.iterator();
						while (testResItr.hasNext()) {
							testRes = (TestResourcesVersion) testResItr.next();

							if (testRes.getTestResource().getType().getDomainId()
									.equals((String) row[3])) {
								// The first match starts the strings; later matches append. A null
								// or empty version number adds no "(n)" suffix.
								if (valueStr == null) {
									String versionNO = testRes.getVersionNo();
									if (versionNO != null
											&& !versionNO.isEmpty()) {
										versionNO = "("
												+ testRes.getVersionNo() + ")";
									} else {
										versionNO = "";
									}
									LOGGER.debug("version no::" + versionNO);

									valueStr = testRes.getName() + versionNO;
									valueIdStr = testRes.getId().toString();
									displayStr = testRes.getTestResource().getResourceId()
											+ " - "
											+ testRes.getName()
											+ versionNO;
								} else {
									String versionNO = testRes.getVersionNo();

									if (versionNO != null
											&& !versionNO.isEmpty()) {
										versionNO = "("
												+ testRes.getVersionNo() + ")";
									} else {
										versionNO = "";
									}
									LOGGER.debug("version no::" + versionNO);
									valueStr = valueStr + ","
											+ testRes.getName() + versionNO;
									valueIdStr = valueIdStr + ","
											+ testRes.getId().toString();
									displayStr = displayStr
											+ ","
											+ testRes.getTestResource().getResourceId()
											+ " - "
											+ testRes.getName()
											+ versionNO;
								}

							}
						}
					}						
						// Value and display value stay null when no resource of this type is
						// attached. The same VO is also stored in testConfigMap under the type's
						// domain id.
						configVariableVO.setValue(valueIdStr);
						configVariableVO.setDisplayValue(valueStr);
						configVariableList.add(configVariableVO);
						testConfigMap.put((String) row[3], configVariableVO);

						// The automation type decides which resource types become options.
						// JUnit/SoapUI take only the project library, QTP types take all, and the
						// rest take all but the recovery scenario. Options are keyed by display
						// name, so a later put with the same name overwrites.
						if (autoTypeEntity.getDomainId().equals(
								"AUTO-TYPE-JUNIT")
								|| autoTypeEntity.getDomainId().equals(
										"AUTO-TYPE-SOAPUI")) {
							if ("TEST-RESOURCE-PROJECT-LIBRARY".equals((String) row[3])) {
								if (configOptionsMap != null) {
									configOptionsMap.put((String) row[1], displayStr);
								}
							}
						} else if (autoTypeEntity.getDomainId().equals(
								"AUTO-TYPE-RAFT-QTP")
								|| autoTypeEntity.getDomainId().equals(
										"AUTO-TYPE-QTP")) {
							if (configOptionsMap != null) {
								configOptionsMap.put((String) row[1], displayStr);
							}
						}

						else {
							//above two types only valide for recovery scenario. so, donot add recovery scenario type to configoption
							if(!"TEST-RESOURCE-RECOVERY-SCENARIO".equals((String) row[3]) && configOptionsMap != null)
								configOptionsMap.put((String) row[1], displayStr);
						}
				}

				LOGGER.debug("inside if ");

				// The Test Data variable is always appended after the resource variables and
				// carries no value.
				configVariableVO = new TestConfigVariableVO();
				configVariableVO.setName("Test Data");
				configVariableVO.setIsDefault(true);
				configVariableVO.setDomainId("Test_Data");
				configVariableList.add(configVariableVO);

				// Options are copied as non-default variables in LinkedHashMap insertion order.
				// Entries added later (Test Data, stored and fixed options) go only into
				// configOptionsMap, not into configVariableList.
				if (configOptionsMap != null && !configOptionsMap.isEmpty()) {
					Set mapKeyList = configOptionsMap.keySet();
					configOptionIter = mapKeyList.iterator();
					while (configOptionIter.hasNext()) {
						configVariableVO = new TestConfigVariableVO();
						key = (String) configOptionIter.next();
						configVariableVO.setValue((String) configOptionsMap
								.get(key));
						configVariableVO.setName(key);
						configVariableList.add(configVariableVO);
					}
				}
				// Only RAFT automation types gather dataset versions into a "Test Data" option.
				// With no datasets that option is null.
				if (autoTypeEntity.getDomainId().equals("AUTO-TYPE-RAFT-QTP")
						|| autoTypeEntity.getDomainId().equals(
								"AUTO-TYPE-RAFT-RFT")
						|| autoTypeEntity.getDomainId().equals(
								"AUTO-TYPE-RAFT-SELENIUM")) {

					StestUtilities.throwErrorIfNull(configOptionsMap,
							"configOptionsMap");
					// Reset so the resource strings from the last type cannot leak into the
					// dataset values.
					valueStr = null;
					valueIdStr = null;
					displayStr = null;
					if (testData != null && !testData.isEmpty()) {
						testDataItr = testData.iterator();
						while (testDataItr.hasNext()) {
							dataset = (DatasetVersion) testDataItr.next();

							if (valueStr == null) {
								String versionNO = dataset.getVersionNo();
								if (versionNO != null && !versionNO.isEmpty()) {
									versionNO = "(" + dataset.getVersionNo()
											+ ")";
								} else {
									versionNO = "";
								}
								LOGGER.debug("dataset version no::" + versionNO);
								valueStr = dataset.getName() + versionNO;
								valueIdStr = dataset.getId().toString();
								displayStr = dataset.getDataset().getDataSetId()
										+ " - " + dataset.getName()
										+ versionNO;
							} else {
								String versionNO = dataset.getVersionNo();

								if (versionNO != null && !versionNO.isEmpty()) {
									versionNO = "(" + dataset.getVersionNo()
											+ ")";
								} else {
									versionNO = "";
								}
								LOGGER.debug("dataset version no::" + versionNO);

								valueStr = valueStr + "," + dataset.getName()
										+ versionNO;
								valueIdStr = valueIdStr + ","
										+ dataset.getId().toString();
								displayStr = displayStr + ","
										+ dataset.getDataset().getDataSetId()
										+ " - " + dataset.getName()
										+ versionNO;
							}
						}
					}
					if (configOptionsMap != null) {
						configOptionsMap.put("Test Data", displayStr);

					}
				}

				// Stored options overwrite same-named entries, except blank names and the four
				// reserved names, so the values derived above win for those.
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
					if (testConfigsEntity.getConfigName() != null
							&& !testConfigsEntity.getConfigName().equals("")
							&& !testConfigsEntity.getConfigName().equals(
									"Test Data")
							&& !testConfigsEntity.getConfigName().equals(
									"Object Repository")
							&& !testConfigsEntity.getConfigName().equals(
									"Project Library")
							&& !testConfigsEntity.getConfigName().equals(
									"Recovery Scenario")) {
						if (configOptionsMap != null) {
							configOptionsMap.put(testConfigsEntity
									.getConfigName(), testConfigsEntity
									.getValue());
						}
					}
				}

				// Fixed options: Text parameters copy the stored value. Other types store a CSV of
				// DomainValues keys that is resolved to domain values.
				List fixedConfigOptionsList = TestConfigOptionsFactory
						.getFixedConfigOptionsByConfigVersionId(session,
								testConfigVersionEntity.getId());
				int fixedConfiglistSize = fixedConfigOptionsList.size();
				LOGGER.debug("fixedConfigOptionsList.size::"
						+ fixedConfigOptionsList.size());
				for (int j = 0; j < fixedConfiglistSize; j++) {
					TestConfigOptions testConfigsEntity = (TestConfigOptions) fixedConfigOptionsList
							.get(j);
					LOGGER.debug("@@2::" + testConfigsEntity);
					if (testConfigsEntity.getTestConfigurationParameter() != null) {
						LOGGER
								.debug("@@3::"
										+ testConfigsEntity
												.getTestConfigurationParameter()
												.getId());
						TestConfigurationParameter configParam = TestConfigurationParameterFactory
								.findByPrimaryKey(
										session,
										testConfigsEntity
												.getTestConfigurationParameter()
												.getId());
						LOGGER.debug("b4 configParam");
						if (configParam != null) {
							LOGGER.debug("in configParam::"
									+ configParam.getName());
							if (configParam.getType().equalsIgnoreCase("Text")) {
								LOGGER.debug("configParam.getType()::"
										+ configParam.getType());
								LOGGER.debug("configParam.getName()::"
										+ configParam.getName());

								if (configOptionsMap != null) {
									configOptionsMap.put(
											configParam.getName(),
											testConfigsEntity.getValue());
								}
							} else {
								LOGGER.debug("configParam.getType() not text::"
										+ configParam.getType());
								String value = testConfigsEntity.getValue();
								// An empty value leaves the option untouched. Blank and "null"
								// entries are skipped, so "12, null,15" becomes "<value of
								// 12>,<value of 15>". The put runs for every element, and the last
								// one leaves the full join.
								if (!"".equals(value)) {
									String[] valueArr = value.split(",");
									String fixedParamValue = "";
									for (int t = 0; t < valueArr.length; t++) {
										String fixedConfigPk = valueArr[t]
												.trim();
										LOGGER.debug("fixedConfigPk::"
												+ fixedConfigPk);
										if (fixedConfigPk != null
												&& !fixedConfigPk.equals("")
												&& !fixedConfigPk.equals("null")) {
											// A non-numeric entry throws NumberFormatException and
											// aborts the listing.
											DomainValues fixedConfigValueEntity = DomainValuesFactory
													.findByPrimaryKey(
															session,
															new Long(
																	fixedConfigPk));
											if (fixedParamValue.equals("")) {
												fixedParamValue = fixedConfigValueEntity
														.getDomainValue();
											} else {
												fixedParamValue = fixedParamValue
														+ ","
														+ fixedConfigValueEntity
																.getDomainValue();
											}
										}
										StestUtilities.throwErrorIfNull(
												configOptionsMap,
												"configOptionsMap");

										configOptionsMap.put(configParam
												.getName(), fixedParamValue);
									}
								}
							}
						}
					}
				}

				// Each configuration map carries its options map and variable list alongside the
				// scalar keys.
				testConfigMap.put("configOptionsMap", configOptionsMap);
				testConfigMap.put("configVariableList", configVariableList);

				testConfigList.add(testConfigMap);

				testConfigListVO.setTestConfigList(testConfigList);
			}

		} catch (Exception e) {

			// The finally block ends instrumentation on both the normal and the failure path.
			throw new StestSystemException(e);
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetAllTestConfigurtaions");
		}
		return testConfigListVO;
	}

	/**
	 * Bulk update of called tests 
	 */
	@Override
	protected Map handleBulkUpdateCalledTests(Session session, TenantVO tenantVO,
			String[] callTestCaseIds, Long[] callTestCaseIdsVersionIds, Long versionControlPrjId,
			String projectAndFolderRoleIdsCsv, String groupIdsCsv, String versionControlUserId, String[] newVersionNos)
			throws StestException {
		// The three arrays are parallel and read by the same index. The version-id and
		// version-number arrays must be at least as long as callTestCaseIds. Returns caseId to
		// result map. Any failure aborts the whole batch and returns nothing.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleBulkUpdateCalledTests");

		Map<String, Map> errorMaps = new HashMap<String, Map>();
		try {
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, versionControlUserId);

			// An unknown version-control user stops the batch before any case is touched.
			if (appUser == null) {
				 throw new IllegalStateException("No user found for userId : " + versionControlUserId);
			}

			// Process each testCase.

			for(int i=0; i<callTestCaseIds.length; i++)
			{
				String caseId= callTestCaseIds[i];
				Long testCaseVersionId = callTestCaseIdsVersionIds[i];
				String versionNo=newVersionNos[i];
				Map<String, Object> errorMap = null;

				LOGGER.debug(":@caseId : "+caseId + "  :@versionId : "+testCaseVersionId);

				// Cases are looked up within versionControlPrjId. A missing case aborts the whole
				// batch.
				TestCase testCase = TestCaseFactory.findByCaseId(session, caseId,versionControlPrjId);

				if (testCase == null) {
					 throw new IllegalStateException("No user found for caseId : " + caseId);
				}

				boolean locked = false;
				boolean lockedByCurrentUser = false;
				// The lock flag is compared with "Y" ignoring case. A lock held by another user is
				// not rejected here; that case goes on to the version check.
				if ("Y".equalsIgnoreCase(testCase.getLocked())) {
					locked = true;
					AppUser lockedByUser = testCase.getLockedBy();
					if (lockedByUser.getId().equals(appUser.getId())) {
						lockedByCurrentUser = true;
					}
				}

				// A case checked out by the caller, or whose working version no longer matches the
				// given version id, gets an error entry and is not updated. Only the remaining
				// cases reach bulkUpdateCallStep.
				if (locked && lockedByCurrentUser) {
					errorMap = new HashMap<String, Object>();
					errorMap.put("serverValidationFailed",
							  String.format(ALMApplicationProperties.REQTCASE_HAS_BEEN_CHECKED_OUT_BY_CURRENT_USER, caseId));
				} else if (!testCase.getWorkingVersion().getId().equals(testCaseVersionId)) {
					errorMap = new HashMap<String, Object>();
					errorMap.put("serverValidationFailed",
							String.format(ALMApplicationProperties.REQTCASE_HAS_BEEN_UPDATED, caseId));
				} else {
					errorMap = bulkUpdateCallStep(session,tenantVO,
									caseId, testCase.getId(), testCaseVersionId, versionNo,versionControlPrjId, appUser,
									projectAndFolderRoleIdsCsv, groupIdsCsv);

					// The step result must hold an Integer totalCount, or unboxing fails.
					// errorCount is parsed through toString and read only when totalCount > 0. For
					// example, totalCount 5 with errorCount "2" gives successCount 3.
					int totalCount = (Integer) errorMap.get("totalCount");
					int errorCount = 0;
					if (totalCount > 0) {
						Object errorCountObj = errorMap.get("errorCount");
						errorCount = (errorCountObj != null) ? new Integer(errorCountObj.toString()).intValue() : 0;
					}
					int successCount = totalCount - errorCount;
					errorMap.put("successCount", new Integer(successCount));
					LOGGER.debug(":@totalCount : "+totalCount+"  :@errorCount : "+errorCount+"  :@successCount : "
							+ successCount);

				}

				// A case id repeated in the input overwrites its earlier result.
				errorMaps.put(caseId, errorMap);

			}
		} catch (Throwable th) {
			// Catches Throwable, Errors included, logs the stack trace and rethrows it wrapped.
			LOGGER.debug(":@ExceptionInService....");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleBulkUpdateCalledTests");

		}
		return errorMaps;
	}
}
