package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.DatasetDetailsListVO;
import com.tcs.stest.alm.vo.tcase.DatasetElementVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends
		AlmIntegrationServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
	
	@Override
	protected ALMStatusVO handleAddManualTestData(Session session, TenantVO tenantVO,
			DatasetVO datasetVO, Map paramValuesMap, String caseId,
			String projectName, String teamName,
			Long connectionId) throws Exception {
		
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleAddManualTestData");
		
		ALMStatusVO statusVO = null;

		try {

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,
					connectionId, projectName, teamName);

			Long userPk = queryVO.getUserPK();
			// These getter results are unused; only the user key is needed by this method.
			queryVO.getUserId();
			queryVO.getProjectId();
			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();


			TestCase tcase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
			String workingVersionNo = tcase.getWorkingVersion().getVersionNo();
			// A version with a null or blank version number is a draft and is edited in place; a
			// versioned case needs the uncommitted copy to take changes.
			boolean isDraft = workingVersionNo == null
					|| "".equals(workingVersionNo.trim());

			Long testCaseVersionId = null;
			if (isDraft) {
				testCaseVersionId = tcase.getWorkingVersion().getId();
			} else {
				// not draft
				if (tcase.getLockedBy() != null
						&& tcase.getLockedBy().getId() == userPk) {
					testCaseVersionId = tcase.getUncommittedVersion().getId();
				} else {
					testCaseVersionId = tcase.getWorkingVersion().getId();
				}

			}

			// add the data set

			DomainValues manualRunMode = DomainValuesFactory
					.findByDomainId(session,
							"TCASE_TYPE_MANUAL");

			// first set user pk
			datasetVO.setUserPk(userPk);

			// get master dataset config
			datasetVO.setTestCaseVersionId(testCaseVersionId.toString());
			datasetVO.setAutoCase(manualRunMode.getId());

			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();

			DatasetVO masterDataset = testCaseService
					.handleGetDatasetMasterConfig(session,
							datasetVO);
			List masterDatasetElements = masterDataset.getDatasetElements();

			UserSettings dateTimeSettings = tenantVO.getUserDateTimeSettings();
			String dateFormat = dateTimeSettings.getDateFormat();
			List<DatasetElementVO> datasetElements = new ArrayList<DatasetElementVO>();
			// now copy values from the map
			if (paramValuesMap != null && !paramValuesMap.isEmpty()
					&& masterDatasetElements != null
					&& !masterDatasetElements.isEmpty()) {

				Iterator itr = masterDatasetElements.iterator();
				DatasetElementVO masterDataSetElementVO = null;
				Object paramValue = null;
				String paramValueStr = null;
				while (itr.hasNext()) {
					masterDataSetElementVO = (DatasetElementVO) itr.next();
					// Called-step elements are never filled from the map, so a map key naming one
					// stays in the map and is reported as not found.
					if (!masterDataSetElementVO.getIsCalledStep()) {
						paramValue = paramValuesMap
								.get(masterDataSetElementVO.getParamName());
						if (paramValue != null) {
							paramValueStr = paramValue.toString();
							// String values are stored as given; numbers and dates are normalised
							// first. Any other type keeps the raw text.
							if(!masterDataSetElementVO.getParamType().equals("PARAM_TYPE_STRING")) {
								//validate for number and date field 
								if(masterDataSetElementVO.getParamType().equals("PARAM_TYPE_NUMBER")) {
									Integer numValue = validateNumberField(masterDataSetElementVO.getParamName(),paramValueStr);
									// An invalid number stores a null value for that element
									// instead of failing the request.
									if(numValue != null)
										paramValueStr = numValue.toString();
									else
										// no valid number, so no value is set
										paramValueStr = null;
								}
								else if(masterDataSetElementVO.getParamType().equals("PARAM_TYPE_DATE")) {
									paramValueStr = validateDateField(masterDataSetElementVO.getParamName(),paramValueStr, dateFormat);
								}
								
							}
							// The master element itself is modified and reused as the element to
							// save.
							masterDataSetElementVO.setValue(paramValueStr);
							datasetElements.add(masterDataSetElementVO);
						}
						 // Every non-called-step parameter is removed from the map whether or not
						 // it had a value, so whatever remains afterwards are names with no master
						 // element and are reported as not found.
						 paramValuesMap.remove(masterDataSetElementVO.getParamName());
					}

				}

			}
			datasetVO.setDatasetElements(datasetElements);
			// if map is empty - add the data set with the name
			if (paramValuesMap != null && paramValuesMap.isEmpty()) {
				LOGGER.debug("before adding data set");
				statusVO = testCaseService.handleAddDataset(session, tenantVO,
						datasetVO);
			} else {
				LOGGER.debug("Error in adding data set");
				String errorMsg = null;
				// Builds a comma-separated list of leftover keys, e.g. keys "a" and "b" give "a, b
				// paramter(s) are not found."; key order follows the map's own iteration order.
				Set keySet = paramValuesMap.keySet();
				Iterator itr = keySet.iterator();
				while (itr.hasNext()) {
					if (errorMsg == null) {
						errorMsg = (((Object) itr.next()).toString());
					} else {
						errorMsg = errorMsg + ", "
								+ (((Object) itr.next()).toString());
					}
				}
				// With a non-null map this branch is only reached when keys remain, so the message
				// is always built and the method throws instead of returning.
				if (errorMsg != null) {
					throw new Exception(errorMsg + " paramter(s) are not found.");
				}

			} // end of else for error

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleAddManualTestData");
		}

		return statusVO;
	}

	@Override
	protected List<DatasetVO> handleGetManualTestData(Session session, TenantVO tenantVO, 
			 String caseId, String projectName,
			Long connectionId, String teamName) throws Exception {
		
		// The start and end instrument names here say handleAddManualTestData, so timings for this
		// method are logged under that name.
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleAddManualTestData");
		List<DatasetVO> datasets = new ArrayList<DatasetVO>();

		try {

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,
					new Long(connectionId), projectName, teamName);

			Long userPk = queryVO.getUserPK();
			queryVO.getUserId();
			queryVO.getProjectId();
			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();


			TestCase tcase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
			tcase.getWorkingVersion().getVersionNo();

			Long testCaseVersionId = null;
			// Unlike the add path, this assumes a case with an uncommitted version always has a
			// lock holder; a null getLockedBy() here throws. The == on Long ids has the same
			// reference-comparison behaviour as above.
			if(tcase.getUncommittedVersion() != null && tcase.getLockedBy().getId() == userPk){
				testCaseVersionId = tcase.getUncommittedVersion().getId();
			} else {
				testCaseVersionId = tcase.getWorkingVersion().getId();
			}

			DomainValues manualRunMode = com.tcs.stest.base.entity.DomainValuesFactory
					.findByDomainId(session,
							"TCASE_TYPE_MANUAL");
			// first set user pk
			DatasetVO datasetVO = new DatasetVO();
			datasetVO.setUserPk(userPk);

			// get master dataset config
			datasetVO.setTestCaseVersionId(testCaseVersionId.toString());
			datasetVO.setAutoCase(manualRunMode.getId());

			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();

			DatasetVO masterDataset = testCaseService
					.handleGetDatasetMasterConfig(session, datasetVO);
			List masterDatasetElements = masterDataset.getDatasetElements();

			// Only non-called-step parameters are listed; if two elements share a name, the later
			// one's id wins.
			HashMap<String, Long> paramNameToIdMap = new HashMap<String, Long>();

			if (masterDatasetElements != null && !masterDatasetElements.isEmpty()) {

				Iterator itr = masterDatasetElements.iterator();
				DatasetElementVO masterDataSetElementVO = null;
				while (itr.hasNext()) {
					masterDataSetElementVO = (DatasetElementVO) itr.next();
					if (!masterDataSetElementVO.getIsCalledStep()) {
						paramNameToIdMap
								.put(masterDataSetElementVO.getParamName(),
										masterDataSetElementVO.getParamId());
					}

				}

			}
			LOGGER.debug("@paramNameToIdMap: " + paramNameToIdMap);

			Set paramNameSet = paramNameToIdMap.keySet();

			// get all data sets
			DatasetDetailsListVO dL = new DatasetDetailsListVO();
			dL.setUserPk(userPk);

			dL.setTestCaseVersionId(testCaseVersionId.toString());
			dL.setAutoCase(manualRunMode.getId());

			DatasetDetailsListVO dataListVO = testCaseService
					.handleFetchAllDatasets(session, tenantVO, dL);
			List listOfMaps = dataListVO.getDatasetList();

			HashMap paramIdToValueMap;
			Long paramId = null;
			String paramName = null;

			DatasetElementVO datasetElement = null;
			DatasetVO dsVO = null;
			if (listOfMaps != null && !listOfMaps.isEmpty()) {
				Iterator itr = listOfMaps.iterator();

				while (itr.hasNext()) {
					// Each fetched dataset is a map holding "datasetName" and "datasetDesc" plus
					// values keyed by parameter id; a missing name or description throws a
					// NullPointerException.
					paramIdToValueMap = (HashMap) itr.next();
					LOGGER.debug("@paramIdToValueMap: " + paramIdToValueMap);
					dsVO = new DatasetVO();
					List<DatasetElementVO> datasetElements = new ArrayList<DatasetElementVO>();
					dsVO.setName(paramIdToValueMap.get(
							"datasetName").toString());
					dsVO.setDescription(paramIdToValueMap
							.get("datasetDesc")
							.toString());

					// Element order follows HashMap key order, not the master dataset order.
					Iterator<String> paramSetIterator = paramNameSet.iterator();
					while (paramSetIterator.hasNext()) {
						paramName = paramSetIterator.next();
						LOGGER.debug("@paramName: "+paramName);
						paramId = paramNameToIdMap.get(paramName);
						LOGGER.debug("@paramId: "+paramId);
						datasetElement = new DatasetElementVO();
						datasetElement.setParamName(paramName);
						LOGGER.debug("@paramIdToValueMap.get(paramId): "+paramIdToValueMap.get(paramId));
						// A parameter with no stored value still gets an element, with its value
						// left unset, so every dataset lists the same parameter names.
						if(paramIdToValueMap.get(paramId) != null){
							datasetElement.setValue(paramIdToValueMap.get(paramId).toString());
						}
						datasetElements.add(datasetElement);

					}

					dsVO.setDatasetElements(datasetElements);

					datasets.add(dsVO);

				}

			} // end of if data set is not empty

			LOGGER.debug("@total: "+datasets.size());

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleAddManualTestData");
		}

		return datasets;
	}

	@Override
	protected ALMStatusVO handleAddParameter(Session session, Long connectionId,
			String projectName, String caseId, InputParamVO inputParamVO)
			throws Exception {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleAddParameter");
		ALMStatusVO statusVO = null;

		try {

			ALMQueryVO queryVO = validateConnectionAndProject(session,
					connectionId, projectName);

			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long almProjectId = queryVO.getProjectId();
			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();

			TestCase tcase = validateTest(session, caseId, almProjectId,
					userId);

			String workingVersionNo = tcase.getWorkingVersion().getVersionNo();
			boolean isDraft = workingVersionNo == null
					|| "".equals(workingVersionNo.trim());

			// check is it is checked out by other
			if (tcase.getLockedBy() != null
					&& tcase.getLockedBy().getId() != userPk) {
				throw new Exception(
						String.format(
								ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_ADD_PARAM_CHECKED_OUT_BY_OTHERS,
								caseId, tcase.getLockedBy().getUserId()));
			}

			// check for draft if not throw exception
			if (tcase.getUncommittedVersion() == null && !isDraft) {
				throw new Exception(
						String.format(
								ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_ADD_PARAM_NOT_CHECKED_OUT,
								caseId));
			}

			// now checked out by current user or draft
			Long testCaseVersionId = null;

			if (isDraft) {
				testCaseVersionId = tcase.getWorkingVersion().getId();
			} else {
				// Reached only when not a draft, and the check above then guarantees an
				// uncommitted version exists.
				testCaseVersionId = tcase.getUncommittedVersion().getId();
			}

			// prepare input param vo and call the testcase service

			List parameterTypes = DomainValuesFactory
					.findDomainIdsAndValuesByCategoryId(session,
							"PARAMETER_TYPE");

			// Resolves the type name to its domain id from the PARAMETER_TYPE list; the true flag
			// is passed through to the lookup as given.
			Long parameterTypeId = StestUtilities.getValueFromField(
					inputParamVO.getParameterTypeName(), "Paramaeter Type",
					true, parameterTypes);
			inputParamVO.setParameterTypeId(parameterTypeId);
			inputParamVO.setTestCaseVersionId(testCaseVersionId);
			inputParamVO.setCaseType("TCASE_TYPE_MANUAL");

			TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
			statusVO = testService.handleAddParameter(session, inputParamVO);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleAddParameter");
		}

		return statusVO;

	}

	@Override
	protected ALMStatusVO handleUpdateParameter(Session session,
			Long connectionId, String projectName, String caseId,
			String paramName, InputParamVO inputParamVO, String teamName)
			throws Exception {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleUpdateParameter");

		ALMStatusVO statusVO = null;

		try {

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,
					new Long(connectionId), projectName, teamName);

			Long userPk = queryVO.getUserPK();
			queryVO.getUserId();
			queryVO.getProjectId();
			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();

			TestCase tcase = validateTestForProjectIdAndTeamId(session, caseId,
					queryVO);

			String workingVersionNo = tcase.getWorkingVersion().getVersionNo();
			boolean isDraft = workingVersionNo == null
					|| "".equals(workingVersionNo.trim());

			// check is it is checked out by other
			if (tcase.getLockedBy() != null
					&& tcase.getLockedBy().getId() != userPk) {
				throw new Exception(
						String.format(
								ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_UPDATE_PARAM_CHECKED_OUT_BY_OTHERS,
								caseId, tcase.getLockedBy().getUserId()));
			}

			// check for draft if not throw exception
			if (tcase.getUncommittedVersion() == null && !isDraft) {
				throw new Exception(
						String.format(
								ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_UPDATE_PARAM_NOT_CHECKED_OUT,
								caseId));
			}

			// now checked out by current user or draft
			Long testCaseVersionId = null;

			if (isDraft) {
				testCaseVersionId = tcase.getWorkingVersion().getId();
			} else {
				testCaseVersionId = tcase.getUncommittedVersion().getId();
			}
			// check whether the paramName exists in the version
			InputParameter inputPram = InputParameterFactory
					.findByTCaseVersionCaseTypeAndName(session, paramName,
							"TCASE_TYPE_MANUAL",
							testCaseVersionId);
			if (inputPram == null) {
				throw new Exception(
						String.format(
								ALMApplicationProperties.API_ERROR_MSG_PARAM_NOT_FOUND,
								paramName));
			}

			List parameterTypes = DomainValuesFactory
					.findDomainIdsAndValuesByCategoryId(session,
							"PARAMETER_TYPE");

			// A null type name throws a NullPointerException at the equals check below.
			String paramTypeName = inputParamVO.getParameterTypeName();
			Long parameterTypeId = StestUtilities.getValueFromField(
					paramTypeName, "Paramaeter Type", true,
					parameterTypes);
			// a string parameter can not change its type
			if (!paramTypeName.equals(inputPram.getParameterType()
					.getDomainValue())
					&& "PARAM_TYPE_STRING".equals(inputPram
							.getParameterType().getDomainId())) {
				throw new Exception(
						String.format(
								ALMApplicationProperties.API_ERROR_MSG_PARAM_TYPE_CAN_NOT_CHANGE,
								paramTypeName));
			}

			// check that the new name already exists
			InputParameter inputPrameter = InputParameterFactory
					.findByTCaseVersionCaseTypeAndName(session,
							inputParamVO.getName(), "TCASE_TYPE_MANUAL",
							testCaseVersionId, inputPram.getId());
			if (inputPrameter != null) {
				String msg = ALMApplicationProperties.PARAM_NAME_EXISTS_ALREADY_FOR_TEST_CASE;
				msg = String.format(msg, inputParamVO.getName());
				throw new Exception(msg);
			}

			// prepare input param vo and call the testcase service
			inputParamVO.setId(inputPram.getId());
			inputParamVO.setParameterTypeId(parameterTypeId);
			inputParamVO.setTestCaseVersionId(testCaseVersionId);
			inputParamVO.setCaseType("TCASE_TYPE_MANUAL");
			// update the parameter
			TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
			testService.updateParameter(session, inputParamVO);

			statusVO = new ALMStatusVO();
			statusVO.setSuccessful(true);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleUpdateParameter");
		}

		return statusVO;

	}

	@Override
	protected ALMStatusVO handleDeleteParameter(Session session,
			Long connectionId, String projectName, String caseId,
			InputParamVO inputParamVO, String teamName) throws Exception {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleDeleteParameter");
		ALMStatusVO statusVO = null;
		try {

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,
					new Long(connectionId), projectName, teamName);

			Long userPk = queryVO.getUserPK();
			queryVO.getUserId();
			queryVO.getProjectId();
			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();

			TestCase tcase = validateTestForProjectIdAndTeamId(session, caseId,
					queryVO);

			String workingVersionNo = tcase.getWorkingVersion().getVersionNo();
			boolean isDraft = workingVersionNo == null
					|| "".equals(workingVersionNo.trim());

			// check is it is checked out by other
			if (tcase.getLockedBy() != null
					&& tcase.getLockedBy().getId() != userPk) {
				throw new Exception(
						String.format(
								ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_DELETE_PARAM_CHECKED_OUT_BY_OTHERS,
								caseId, tcase.getLockedBy().getUserId()));
			}

			// check for draft if not throw exception
			if (tcase.getUncommittedVersion() == null && !isDraft) {
				throw new Exception(
						String.format(
								ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_DELETE_PARAM_NOT_CHECKED_OUT,
								caseId));
			}

			// now checked out by current user or draft
			Long testCaseVersionId = null;

			if (isDraft) {
				testCaseVersionId = tcase.getWorkingVersion().getId();
			} else {
				testCaseVersionId = tcase.getUncommittedVersion().getId();
			}
			// check whether the paramName exists in the version
			InputParameter inputPram = InputParameterFactory
					.findByTCaseVersionCaseTypeAndName(session,
							inputParamVO.getName(),
							"TCASE_TYPE_MANUAL",
							testCaseVersionId);
			if (inputPram == null) {
				throw new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_PARAM_NOT_FOUND,
						inputParamVO.getName()));
			}

			// now delete the param
			Long[] paramIds = new Long[1];
			paramIds[0] = inputPram.getId();
			TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
			statusVO = testService.handleDeleteParameters(session, paramIds);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleDeleteParameter");
		}
		return statusVO;
	}

	@Override
	protected List handleGetParameters(Session session, Long connectionId,
			String projectName, String caseId, String teamName)
			throws Exception {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleGetParameters");

		List paramsList = null;

		try {

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,
					new Long(connectionId), projectName, teamName);

			Long userPk = queryVO.getUserPK();
			queryVO.getUserId();
			queryVO.getProjectId();
			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();

			TestCase tcase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);

			tcase.getWorkingVersion().getVersionNo();

			Long testCaseVersionId = null;

			TestCaseVersion testCaseVersion = null;
			
			// Reads the caller's own uncommitted copy when they hold the lock, otherwise the
			// working version, so other users see committed parameters only.
			if(tcase.getUncommittedVersion() != null && tcase.getLockedBy().getId() == userPk){
				testCaseVersion = tcase.getUncommittedVersion();
				testCaseVersionId = testCaseVersion.getId();
			} else {
				testCaseVersion = tcase.getWorkingVersion();
				testCaseVersionId = testCaseVersion.getId();
			}

			// call parameter list service
			InputParamVO inputParamVO = new InputParamVO();
			inputParamVO.setCaseType("TCASE_TYPE_MANUAL");
			inputParamVO.setTestCaseVersionId(testCaseVersionId);
			TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
			paramsList = testService.handleGetInputParams(session, inputParamVO);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleGetParameters");
		}

		return paramsList;
	}
	
}
