package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Implementation of the ALM integration service bean.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

	/**
	 * Logger instance for this class.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());




	/**
	 * Method Description: This method copies a list of object arrays
	 *
	 * @param srcList the source list
	 * @return the new list
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<Object[]> copyListOfArrays(List<Object[]> srcList) {

		ArrayList<Object[]> destList = new ArrayList<Object[]>();
		Object[] srcArray = null;
		Object[] destArray = null;
		int len = srcList.size();

		for(int i=0; i<len; i++) {
			srcArray = srcList.get(i);
			destArray = new Object[srcArray.length];
			// Each inner array gets its own copy, so changing a slot in the result leaves the
			// source arrays unchanged; the elements themselves are shared, not cloned.
			System.arraycopy(srcArray, 0, destArray, 0, srcArray.length);
			destList.add(destArray);
		}

		return destList;
	}




	/**
	 * Method Description: This method prepares a hashmap of master data for LOV fields
	 *
	 * @param masterDataCol the master data collection
	 *
	 * @return the master data hashmap
	 *
	 */

	public static HashMap<String, String> getMasterDataAsMap(Collection<Object[][]> masterDataCol) {

		ArrayList<Object[][]> masterDataList = new ArrayList<Object[][]>(masterDataCol);
		HashMap<String, String> masterDataMap = new HashMap<String, String>();

		int i=0;
		int size = masterDataList.size();
		Object[] row = null;
		for(i=0; i<size; i++) {
			// Each element is declared as Object[][] but is read as a single row; row[0] and
			// row[1] are taken as the two columns.
			row = (Object[])masterDataList.get(i);
			// Keys are the trimmed display value from column 1 and values are the primary key from
			// column 0; when two rows share a trimmed label, the later row overwrites the earlier
			// one.
			masterDataMap.put(row[1].toString().trim(), row[0].toString());
		} // End of for(i=0; i<size; i++) {

		return masterDataMap;
	}






	/**
	 * Method Description:
	 *
	 * This method
	 * 1. Validates if the given LOV field's value is valid
	 * 2. If yes, it will return the valid PK of the LOV value
	 * 3. If no, it will throw an exception with appropriate error message
	 *
	 * @param 	fieldLabel
	 * @param 	fieldValue
	 * @param 	valueMap
	 *
	 * @return 	domainValuePK
	 *
	 * @throws StestException
	 *
	 */

	public String validateLOVField(String fieldLabel, String fieldValue, HashMap<String, String> valueMap) throws StestException {

		// Lookup is exact and case-sensitive against the trimmed labels built by
		// getMasterDataAsMap, so a value with surrounding spaces is rejected.
		String domainValuePK = (String) valueMap.get(fieldValue);
		LOGGER.debug("statusdomainValuePK>>" + domainValuePK);
		if(domainValuePK == null) {

			// The error message lists every allowed value, sorted, so the caller can correct the
			// input.
			String allowedValuesStr = getMasterDataLOVAsCSV(valueMap);

			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
			msg = String.format(msg, fieldValue, fieldLabel, allowedValuesStr);

			// Rejection reaches the caller as a thrown StestException, so the method never returns
			// null.
			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
		}

		return domainValuePK;
	}




	/**
	 * Method Description:
	 *
	 * This method prepares the CSV string containing all allowed values for master data LOV field
	 *
	 * @param 	valueMap
	 *
	 * @return	allowedValuesStr
	 *
	 */

	public static String getMasterDataLOVAsCSV(HashMap<String,String> valueMap) {

		ArrayList<String> allowedValues = new ArrayList<String>();

		Iterator<String> itr = valueMap.keySet().iterator();
		while(itr.hasNext()) {
			allowedValues.add(itr.next());
		} // End of while(itr.hasNext())

		StringBuffer allowedValuesStr = new StringBuffer();
		int size = allowedValues.size();

		// Sorting gives a stable, alphabetical order in the message, since HashMap key order is
		// unspecified. For keys "Open", "Closed" the result is "Closed,Open".
		Collections.sort(allowedValues);

		for(int i=0; i<size; i++) {

			allowedValuesStr.append(allowedValues.get(i));
			// A comma is added between entries only, never after the last; an empty map yields an
			// empty string.
			if(i != (size-1)) {
				allowedValuesStr.append(",");
			}
		}

		return allowedValuesStr.toString();
	}




	@Override
	@SuppressWarnings("unused")
	protected ALMStatusVO handleAddTestSuite(Session session, TenantVO tenantVO, TestSetVO testSetVO, Long connectionId, boolean executionModule) throws Exception {

		StestLogger.startMethodInstrument(super.getClass().getName(), "handleAddTestSuite");
		ALMStatusVO statusVO = new ALMStatusVO();
		Long activityId = null;
		String activityName = "Activity";
		String suiteName = "Test Suite";

		try{

			// Validate connection id
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, testSetVO.getActivityVO().getReleaseVO().getProjectName(), testSetVO.getTeamName());
			Long projectId = queryVO.getProjectId();
			String profileTypeDomainId = queryVO.getProfileDomainId();
			LOGGER.debug("profileTypeDomainId:"+profileTypeDomainId);
			LOGGER.debug("executionModule:"+executionModule);
			if(!executionModule){
				validateProfileEntityType(profileTypeDomainId, "PROFILE_TEST_SUITE", ALMApplicationProperties.API_TEST_SUITE,testSetVO.getActivityVO().getReleaseVO().getProjectName());
			}
			else {
				LOGGER.debug("insid else:");
				validateProfileEntityType(profileTypeDomainId, "PROFILE_TEST_SESSION", ALMApplicationProperties.API_TEST_SESSION,testSetVO.getActivityVO().getReleaseVO().getProjectName());
			}

			// Find out if the project is from agile or traditional
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
			// Traditional projects must name the activity. Agile projects outside the execution
			// module get the fixed agile activity name instead, and in the execution module any
			// given name is kept as is.
			if(testSetVO.getActivityVO().getName() == null && isFromBacklogModule == false) {

				throw new StestException(String.format(ALMApplicationProperties.API_ERROR_MSG_ACTIVITY_NAME_IS_MANDATORY, ALMApplicationProperties.API_ACTIVITY, testSetVO.getActivityVO().getReleaseVO().getProjectName()));
			} else if(isFromBacklogModule && (executionModule != true)){
				// Set standard activity name for agile projects
				testSetVO.getActivityVO().setName(ALMApplicationProperties.API_ACTIVITY_NAME_AGILE);
			} // End of else if(isFromBacklogModule)

			// Find activity id
			activityId = ReleaseFactory.getActivityIdByAllReleasePlanParams(session, testSetVO.getActivityVO().getReleaseVO().getName(), testSetVO.getActivityVO().getReleaseVO().getIterationPhase(), testSetVO.getActivityVO().getName(), projectId);

			//setting activity name and suite name according to traditional and agile module
			if(isFromBacklogModule){

				// These labels only shape the error and status messages; they start as "Activity"
				// and "Test Suite" so the failure message is still filled in when an exception
				// occurs before this point.
				activityName = "Test Suites";
				if(executionModule){
					activityName = "Test Sessions";
					suiteName = "Test Session";
				}
			}

			if(activityId == null) {
				throw new Exception(String.format(ALMApplicationProperties.API_ADD_TESTSUITE_ERROR_MSG,activityName,testSetVO.getActivityVO().getName(),testSetVO.getActivityVO().getReleaseVO().getIterationPhase(),testSetVO.getActivityVO().getReleaseVO().getName()));
			}

			// Populate activity id in testSetVO
			testSetVO.getActivityVO().setId(activityId);

			// Find team id
			Long teamId = TeamFactory.getTeamIdByTeamNameAndProjectName(session, testSetVO.getActivityVO().getReleaseVO().getProjectName(), testSetVO.getTeamName());

			// Populate team id in testSetVO
			testSetVO.setTeamId(teamId);

			// Create test set
			ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
			// queryVO from the connection check is passed on so the creation reuses the resolved
			// project and user.
			releaseServiceBeanImpl.handleCreateTestSet(session, tenantVO, testSetVO, queryVO);

			statusVO.setSuccessful(true);
			statusVO.setMessage(String.format(ALMApplicationProperties.API_ADD_TESTSUITE_SUCCESS_MSG,suiteName,testSetVO.getName()));

		} catch(Exception ex) {

			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddActivity " + ex);
			// The failure status is filled in and then the exception is rethrown, so callers never
			// receive this statusVO; the method returns only on success.
			LOGGER.printStackTrace(ex);
			statusVO.setSuccessful(false);
			statusVO.setMessage(String.format(ALMApplicationProperties.API_ADD_TESTSUITE_FAILURE_MSG,suiteName,testSetVO.getName()));
			throw ex;
		} finally {

			StestLogger.endMethodInstrument(super.getClass().getName(), "handleAddTestSuite");
		}
		return statusVO;
	}




	@Override
	@SuppressWarnings("unused")
	protected ALMStatusVO handleDeleteTestSuite(Session session, TestSetVO testSetVO, Long connectionId, boolean executionModule) throws Exception {

		StestLogger.startMethodInstrument(super.getClass().getName(), "handleDeleteTestSuite");

		ALMStatusVO statusVO = new ALMStatusVO();
		Long testSetId = null;
		String activityName = "Activity";
		String suiteName = "Test Suite";

		try{

			// Validate connection id
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, testSetVO.getActivityVO().getReleaseVO().getProjectName(), testSetVO.getTeamName());
			Long projectId = queryVO.getProjectId();
			String modifierUserId = queryVO.getUserId();
			String profileTypeDomainId = queryVO.getProfileDomainId();

			if(!executionModule){
				validateProfileEntityType(profileTypeDomainId, "PROFILE_TEST_SUITE", ALMApplicationProperties.API_TEST_SUITE, testSetVO.getActivityVO().getReleaseVO().getProjectName());
			}
			else{
				validateProfileEntityType(profileTypeDomainId, "PROFILE_TEST_SESSION", ALMApplicationProperties.API_TEST_SESSION, testSetVO.getActivityVO().getReleaseVO().getProjectName());
			}

			// Find out if the project is from agile or traditional
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
			if(testSetVO.getActivityVO().getName() == null && isFromBacklogModule == false) {
				throw new StestException(String.format(ALMApplicationProperties.API_ERROR_MSG_ACTIVITY_NAME_IS_MANDATORY, ALMApplicationProperties.API_ACTIVITY, testSetVO.getActivityVO().getReleaseVO().getProjectName()));
			} else if(isFromBacklogModule && (executionModule != true)){
				// Set standard activity name for agile projects
				testSetVO.getActivityVO().setName(ALMApplicationProperties.API_ACTIVITY_NAME_AGILE);
			}

			//set activity and suite name according to the module
			if(isFromBacklogModule){

				activityName = "Test Suites";
				if(executionModule){
					activityName = "Test Sessions";
					suiteName = "Test session";
				}
			}

			// Find test set id
			testSetId = ReleaseFactory.getTestSetIdByAllReleaseParamsAndProjectId(session, testSetVO.getActivityVO().getReleaseVO().getName(), testSetVO.getActivityVO().getReleaseVO().getIterationPhase(), testSetVO.getActivityVO().getName(), testSetVO.getName(), projectId);

			if(testSetId == null) {
				throw new Exception(String.format(ALMApplicationProperties.API_DELETE_TESTSUITE_ERROR_MSG,suiteName,testSetVO.getName(),activityName,testSetVO.getActivityVO().getName(),testSetVO.getActivityVO().getReleaseVO().getIterationPhase(),testSetVO.getActivityVO().getReleaseVO().getName()));
			}

			// Delete test set
			ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
			// Deletion is recorded against the user resolved from the connection.
			releaseServiceBeanImpl.handleDeleteTestSet(session, testSetId, modifierUserId);

			statusVO.setSuccessful(true);
			statusVO.setMessage(String.format(ALMApplicationProperties.API_DELETE_TESTSUITE_SUCCESS_MSG,suiteName,testSetVO.getName()));

		} catch(Exception ex) {

			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteTestSuite " + ex);
			LOGGER.printStackTrace(ex);
			statusVO.setSuccessful(false);
			statusVO.setMessage(String.format(ALMApplicationProperties.API_DELETE_TESTSUITE_FAILURE_MSG,suiteName,testSetVO.getName()));
			throw ex;
		} finally {

			StestLogger.endMethodInstrument(super.getClass().getName(), "handleDeleteTestSuite");
		}

		return statusVO;
	}




	@Override
	@SuppressWarnings("unused")
	protected ALMStatusVO handleUpdateTestSuite(Session session, TenantVO tenantVO, TestSetVO testSetVO, Long connectionId, boolean executionModule) throws Exception {

		StestLogger.startMethodInstrument(super.getClass().getName(), "handleUpdateTestSuite");

		ALMStatusVO statusVO = new ALMStatusVO();
		Long testSetId = null;
		String activityName = "Activity";
		String suiteName = "Test Suite";

		try{

			// Validate connection id
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, testSetVO.getActivityVO().getReleaseVO().getProjectName(), testSetVO.getTeamName());
			Long projectId = queryVO.getProjectId();
			queryVO.getUserId();
			String profileTypeDomainId = queryVO.getProfileDomainId();

			if(!executionModule){
				validateProfileEntityType(profileTypeDomainId, "PROFILE_TEST_SUITE", ALMApplicationProperties.API_TEST_SUITE, testSetVO.getActivityVO().getReleaseVO().getProjectName());
			}
			else{
				validateProfileEntityType(profileTypeDomainId, "PROFILE_TEST_SESSION", ALMApplicationProperties.API_TEST_SESSION, testSetVO.getActivityVO().getReleaseVO().getProjectName());
			}

			// Find out if the project is from agile or traditional
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
			// The agile name is set before the mandatory-name check here, unlike add and delete,
			// but both orders give the same outcome because the check only applies to non-backlog
			// projects.
			if(isFromBacklogModule && (executionModule != true)){
				// Set standard activity name for agile projects
				testSetVO.getActivityVO().setName(ALMApplicationProperties.API_ACTIVITY_NAME_AGILE);
			}

			if(testSetVO.getActivityVO().getName() == null && isFromBacklogModule == false){
				throw new StestException(String.format(ALMApplicationProperties.API_ERROR_MSG_ACTIVITY_NAME_IS_MANDATORY, ALMApplicationProperties.API_ACTIVITY, testSetVO.getActivityVO().getReleaseVO().getProjectName()));
			}

			//set activity and suite name according to the module
			if(isFromBacklogModule){

				activityName = "Test Suites";
				if(executionModule){
					activityName = "Test Sessions";
					suiteName = "Test session";
				}
			}

			// Find test set id
			testSetId = ReleaseFactory.getTestSetIdByAllReleaseParamsAndProjectId(session, testSetVO.getActivityVO().getReleaseVO().getName(), testSetVO.getActivityVO().getReleaseVO().getIterationPhase(), testSetVO.getActivityVO().getName(), testSetVO.getPreviousTestSetName(), projectId);

			if(testSetId == null) {
				throw new Exception(String.format(ALMApplicationProperties.API_UPDATE_TESTSUITE_ERROR_MSG,suiteName,testSetVO.getPreviousTestSetName(),activityName,testSetVO.getActivityVO().getName(),testSetVO.getActivityVO().getReleaseVO().getIterationPhase(),testSetVO.getActivityVO().getReleaseVO().getName()));
			}

			// Populate test set id in testSetVO
			testSetVO.setId(testSetId);

			// Update test set
			ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
			releaseServiceBeanImpl.handleUpdateTestSet(session, tenantVO, testSetVO, queryVO);

			statusVO.setSuccessful(true);
			// Success and failure messages use the previous name, not the new one.
			statusVO.setMessage(String.format(ALMApplicationProperties.API_UPDATE_TESTSUITE_SUCCESS_MSG,suiteName,testSetVO.getPreviousTestSetName()));

		} catch(Exception ex) {

			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteTestSuite " + ex);
			LOGGER.printStackTrace(ex);
			statusVO.setSuccessful(false);
			statusVO.setMessage(String.format(ALMApplicationProperties.API_UPDATE_TESTSUITE_FAILURE_MSG,suiteName,testSetVO.getPreviousTestSetName()));
			throw ex;
		} finally {

			StestLogger.endMethodInstrument(super.getClass().getName(), "handleUpdateTestSuite");
		}

		return statusVO;
	}

}
