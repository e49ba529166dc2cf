package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetImpl;
import com.tcs.stest.alm.entity.tcase.DatasetParameter;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameterValuesFactory;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersionFactory;
import com.tcs.stest.alm.entity.tcase.DatasetVersionImpl;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamValueVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Service This is a service level Bean class for all the
 * operations concerning ALM 
 */
public class AlmIntegrationServiceBeanImpl
		extends com.tcs.stest.alm.service.AlmIntegrationServiceBean implements
		SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Returns the preconditions of a test case, or the tests depending on it when
	 * reversePrecondition is true. The caller needs read permission on the version they would see.
	 */
	protected List handleGetPreconditions(final Session session,
			final TenantVO tenantVO, String projectName, String caseId,
			Long connectionId,boolean reversePrecondition,String teamName) throws Exception {
		
		final String methodName = "handleGetPreconditions";
		LOGGER.startMethodInstrument(this.getClass().getName(),	methodName);
		List conditionsList= new ArrayList();	
		List preConditionList =new ArrayList();
		PermissionVO permissionVO =null; 
		List authorizedActions = null;

		try {			
			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session,new Long(connectionId), projectName,teamName);			
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();				
			LOGGER.debug("caseId in getPreConditions::"+ caseId);
			LOGGER.debug("projectId in getPreConditions::"+ projectId);
			LOGGER.debug("reverseCondition in getPreConditions::"+reversePrecondition);	
			
			TestCase testCaseEntity = validateTestForProjectIdAndTeamId(session,caseId,queryVO);			

			// Soft-deleted tests are reported as not found.
			if  (testCaseEntity.getDeleteFlag().equals("Y")){
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TEST_NOT_FOUND);
            }
			
			// A test whose working version has no version number is an uncommitted draft, visible
			// only to its creator.
			if (testCaseEntity.getWorkingVersion().getVersionNo() == null && !testCaseEntity.getWorkingVersion().getCreatedBy().getUserId().equals(userId) ){
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TEST_DRAFTED_BY_OTHERS);
			}
			
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();			
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setProjectId(projectId);
			masterDataQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			masterDataQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());

			AppUser appUser = AppUserFactory.findByUserId(session, userId);	
			LOGGER.debug("appUserId is "+ appUser.getId());
			
			Long tcaseVersionId=null;
			TestCaseVersion testCaseVersion =null;
			
			// The uncommitted version is used only when the caller holds the lock; everyone else
			// is checked against the working version. getLockedBy() is assumed non-null whenever
			// an uncommitted version exists.
			if (testCaseEntity.getUncommittedVersion() != null && Objects.equals(testCaseEntity.getLockedBy().getId(), userPk)){
				testCaseVersion = testCaseEntity.getUncommittedVersion();
				tcaseVersionId = testCaseVersion.getId();
			}
			else{
				testCaseVersion = testCaseEntity.getWorkingVersion();
				tcaseVersionId = testCaseVersion.getId();
			}
				
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			permissionVO= testCaseService.authorizeUser(session, tenantVO,testCaseEntity, testCaseVersion,appUser, projectId, false,masterDataQueryVO);		
			authorizedActions = permissionVO.getAuthorizedActions();
			
			if (!authorizedActions.contains("R")){									
				throw new Exception(ALMApplicationProperties.TEST_READ_PERMISSION_NOT_AUTHORIZED);
			}
	
			if(reversePrecondition){
				conditionsList = testCaseService.handleGetPreConditionsForTestCase(session,tenantVO,caseId,null,null,userPk,projectId,"REVERSE_DEPENDENCY_TYPE");				
			}else{			
				conditionsList  = testCaseService.handleGetPreConditionsForTestCase(session,tenantVO,caseId,null,null,userPk,projectId,"DEPENDENCY_TYPE");				
			}
						
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetPreconditions "+ e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),methodName);
		}
		return conditionsList;
	}
	
	/**
	 * Returns the version history of a test case after the same draft, delete and read-permission
	 * checks as handleGetPreconditions.
	 */
	protected List handleGetRevisionHistory(final Session session,final TenantVO tenantVO, String projectName, String caseId, Long connectionId,String teamName) throws Exception {
		
		final String methodName = "handleGetRevisionHistory";
		LOGGER.startMethodInstrument(this.getClass().getName(),	methodName);
		PermissionVO permissionVO =null; 
		List authorizedActions = null;			
		List revisionHistory = new ArrayList();
		try {
			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session,new Long(connectionId), projectName,teamName);			
			Long userPk = queryVO.getUserPK();
			String userID = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();	
		
			TestCase testCaseEntity = this.validateTest(session,caseId,projectId,userID);				 
			// Also checks that the test belongs to the caller's project and team; the result is
			// unused, so its exceptions are what matter here.
			TestCase testCaseEntity1 = this.validateTestForProjectIdAndTeamId(session,caseId,queryVO);	
			
			if  (testCaseEntity.getDeleteFlag().equals("Y")){
			throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TEST_NOT_FOUND);
            }
			
			if (testCaseEntity.getWorkingVersion().getVersionNo() == null && !testCaseEntity.getWorkingVersion().getCreatedBy().getUserId().equals(userID) ){							
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TEST_DRAFTED_BY_OTHERS);
			}
		
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();			
			masterDataQueryVO.setUserId(userID);
			masterDataQueryVO.setProjectId(projectId);
			masterDataQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			masterDataQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());

			AppUser appUser = AppUserFactory.findByUserId(session, userID);	
			LOGGER.debug("appUserId is "+ appUser.getId());
						
			Long tcaseVersionId=null;
			TestCaseVersion testCaseVersion =null;

			if ((testCaseEntity.getUncommittedVersion() != null) && (Objects.equals(testCaseEntity.getLockedBy().getId(), userPk))){
				testCaseVersion = testCaseEntity.getUncommittedVersion();
				tcaseVersionId = testCaseVersion.getId();
			}else{
				testCaseVersion = testCaseEntity.getWorkingVersion();
				tcaseVersionId = testCaseVersion.getId();				
			}

			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			permissionVO= testCaseService.authorizeUser(session, tenantVO,testCaseEntity, testCaseVersion,appUser, projectId, false,masterDataQueryVO);		
			authorizedActions = permissionVO.getAuthorizedActions();
			
			if (!authorizedActions.contains("R")){									
				throw new Exception(ALMApplicationProperties.TEST_READ_PERMISSION_NOT_AUTHORIZED);
			}
			LOGGER.debug("in if::");			
			revisionHistory = testCaseService.handleGetTestCaseVersionHistory(session,tenantVO,caseId,false,userPk,projectId);											

		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetRevisionHistory"+ e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),methodName);
		}
		return revisionHistory;
	}

	/**
	 * Creates a new test data set with one uncommitted version, locked to the caller, and returns
	 * the generated data set id. scopeFlag must be "Private", "Workspace" or "Global"; a null
	 * scopeFlag fails at the trim call, and any other value saves the data set with no scope flag
	 * set.
	 */
	protected ALMStatusVO handleAddRaftTestData(Session session, Long connectionId,String projectName,String teamName,DatasetVO datasetVO,	String scopeFlag, Long srcVersionId) throws Exception{	 		
		
		final String methodName = "handleAddRaftTestData";
		ALMStatusVO statusVO =new ALMStatusVO();
		DatasetVersion datasetVersionEntity =null;
	    Dataset datasetEntity = null;
		DatasetVersion dataSheetEntity = null;		
		ALMQueryVO queryVO  = new ALMQueryVO();		      
		 
		LOGGER.startMethodInstrument(	this.getClass().getName(),	methodName);
		try {	
			// Global data sets are validated without a team, so teamName is ignored for them and
			// the team looked up below comes from whatever team id the project-only check returns.
			if("Global".equals(scopeFlag.trim())){
				queryVO = this.validateConnectionAndProject(session,connectionId,projectName);
			} else{
				queryVO = this.validateConnectionAndProjectAndTeam(session,new Long(connectionId), projectName,teamName);
			}		
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			Long teamId = queryVO.getTeamId();			
			String roleIdCsv = queryVO.getRoleIdCsv();			
			boolean isProjectAdmin =queryVO.isIsProjectAdmin();
			boolean isAdmin =  queryVO.isIsAdmin();
			String groupIdCsv = queryVO.getGroupIdCsv();	
			String profileTypeDomainId = queryVO.getProfileDomainId();			
			Team team = TeamFactory.findByPrimaryKey(session,teamId);

			boolean isValidProfile = validateProfileEntityType(profileTypeDomainId,"PROFILE_AUTOMATIC_TESTS",ALMApplicationProperties.API_RAFT_TEST_DATA_LABEL,projectName);

			boolean isTestGroupAdminAuthorized = false;
			Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Test Case Folder'");						
			Map testGroupPermMap= (Map)globalPermissions.get("Test Case Folder");		
			isTestGroupAdminAuthorized = this.checkPermission("admin", testGroupPermMap);

			LOGGER.debug("isProjectAdmin in add raft testdata:"+ isProjectAdmin);
			LOGGER.debug("isAdmin in add raft testdata:"+ isAdmin);

			// Global scope needs both Test Case Folder admin rights and project or system admin.
			// Private scope needs no folder admin right; Workspace, and any unrecognised scope,
			// need folder admin.
			if (!(isTestGroupAdminAuthorized&&(isProjectAdmin||isAdmin))&&("Global".equals(scopeFlag))){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_ADD_GLOBAL_TEST_DATA));
			} else if (!isTestGroupAdminAuthorized&&!("Private".equals(scopeFlag))){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_ADD_TEST_DATA));
			}

			AppUserVO appUserVO = new AppUserVO();
			appUserVO.setId(userPk);
			appUserVO.setProjectId(projectId.toString());
			
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,appUserVO.getId());
			Project project = ProjectFactory.findByPrimaryKey(session,new Long(appUserVO.getProjectId()));
			DomainValues runMode = DomainValuesFactory.findByDomainId(session,"TCASE_TYPE_AUTO");

			datasetVersionEntity = new DatasetVersionImpl();		
			dataSheetEntity = new  DatasetVersionImpl();
			datasetEntity = new DatasetImpl();	
			
			// The numeric part comes from a sequence named per project (sequence name, "_",
			// project id), so numbers count up separately in each project; for example, prefix
			// plus 42 gives the visible data set id.
			Long dataSetId = RequirementFactory.findNextValForSequence(session,StestUtilities.stringConcat(ALMApplicationProperties.TESTDATA_SEQ_NAME,"_",projectId.toString()));
			datasetEntity.setDataSetId(ALMApplicationProperties.DATASET_ID_PREFIX + dataSetId);					
			datasetEntity.setType(runMode);
			datasetEntity.setCreatedBy(appUser);	
			datasetEntity.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			// Only non-global data sets are tied to a project and team; global ones keep both
			// unset.
			if(!"Global".equals(scopeFlag.trim())){
				datasetEntity.setProject(project);
				datasetEntity.setTeam(team);
			}
			
			// The new data set starts checked out by its creator, which lets the same user add
			// rows at once without a check-out step.
			datasetEntity.setLocked("Y");
			datasetEntity.setLockedBy(appUser);
			datasetEntity.setUpdatedBy(appUser);
			datasetEntity.setUpdatedOn(new Timestamp(System.currentTimeMillis()));		
			if("Private".equals(scopeFlag.trim())){
				datasetEntity.setScopeFlag("P");
			}else if("Workspace".equals(scopeFlag.trim())){
				datasetEntity.setScopeFlag("W");				
			}else if("Global".equals(scopeFlag.trim())){
				datasetEntity.setScopeFlag("G");
			}
			// The data set is saved before its version so the version can reference it; the
			// uncommitted version link is then set and updated in a second step because the
			// version did not exist yet.
			session.save(datasetEntity);
									
			datasetVersionEntity.setName(datasetVO.getName());		
			datasetVersionEntity.setDescription(datasetVO.getDescription());																															
			datasetVersionEntity.setCreatedBy(appUser);
			datasetVersionEntity.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			datasetVersionEntity.setDataset(datasetEntity);
		    datasetVersionEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			session.save(datasetVersionEntity);

			datasetEntity.setUncommittedVersion(datasetVersionEntity);	
			session.update(datasetEntity);
			
			// A default sheet "Sheet1" at sequence 1 is created only when no source version is
			// given; with a source version no sheet is created here.
			if (srcVersionId == null){
				dataSheetEntity.setName("Sheet1");
				dataSheetEntity.setParentDatasetVersion(datasetVersionEntity);
				dataSheetEntity.setCreatedBy(appUser);
				dataSheetEntity.setCreatedOn(new Timestamp(System.currentTimeMillis()));
				dataSheetEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
				dataSheetEntity.setSequence(1);
				session.save(dataSheetEntity);
			}				 
			statusVO.setSuccessful(true);
			statusVO.setMessage("Successfully Saved");
			statusVO.setEntityId(datasetEntity.getDataSetId());
			} catch (Throwable th) {
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleAddRaftTestData");
			LOGGER.printStackTrace(th);				
			// Every failure, including errors, is rethrown as a plain Exception with only the
			// message, so the original type and cause are not passed on.
			throw new Exception(th.getMessage());
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),	methodName);
		}
		return statusVO;			
	}	
	
	/**
	 * Appends rows to a named sheet of a data set. Each map in testDataRows is one new row, keyed
	 * by parameter name; row numbers continue after the rows already on the sheet.
	 */
	protected ALMStatusVO handleAddTestDataRows(Session session,String projectName,	String teamName, String testDataId, String sheetName, LinkedList<HashMap<String, String>> testDataRows,Long connectionId,Boolean isGlobalTD) throws RemoteException, Exception {

		final String methodName = "handleAddTestDataRows";		
		ALMStatusVO statusVO =null;
		LOGGER.startMethodInstrument(this.getClass().getName(),methodName);

		try {
			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session,new Long(connectionId), projectName,teamName);
			Long userPk = queryVO.getUserPK();			
			String userId = queryVO.getUserId();		
			Long projectId = queryVO.getProjectId();				
			String roleIdCsv = queryVO.getRoleIdCsv();					
			String groupIdCsv = queryVO.getGroupIdCsv();	
			boolean isProjectAdmin =queryVO.isIsProjectAdmin();
			boolean isAdmin =  queryVO.isIsAdmin();
		
			HashMap<String,String> map=new HashMap<String,String>();
			Iterator itr = testDataRows.iterator();

			Dataset dataset=this.validateTestDataForProjectIdAndTeamId(session,testDataId,isGlobalTD,queryVO);

			if (dataset == null){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DATASET_NOT_PRESENT,testDataId,projectName));
			}
			// Only project or system admins may add rows to a global data set.
			if (!(isProjectAdmin||isAdmin)&&(dataset.getScopeFlag().equals("G"))){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_ADD_DATA_ROWS_GLOBAL_DATASET,testDataId));
			}
			// A private data set accepts rows only from the creator of its uncommitted version;
			// this and the next check read the uncommitted version directly and assume it exists.
			if (dataset.getScopeFlag().equals("P")&&(!dataset.getUncommittedVersion().getCreatedBy().getUserId().equals(userId))){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PRIVATE_DATASET_CREATED_BY_OTHERS,testDataId));
			}
			// A data set that was never committed and has no version number is a draft, writable
			// only by its author.
			if (dataset.getWorkingVersion() == null && dataset.getUncommittedVersion().getVersionNo() == null && !dataset.getUncommittedVersion().getCreatedBy().getUserId().equals(userId) ){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DATASET_DRAFTED_BY_OTHERS,testDataId));
			}

			// A committed data set must be checked out (locked) first, and only by the caller,
			// before rows can be added.
			if (dataset.getWorkingVersion() != null && dataset.getLocked().equals("N")){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DATASET_CHECKED_IN,testDataId));
			}
			if (dataset.getWorkingVersion() != null && dataset.getLocked().equals("Y") && (!dataset.getLockedBy().getUserId().equals(userId))){				
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DATASET_CHECKED_OUT_BY_OTHERS,testDataId));
			}

			Long datasetVersionId =null;
			List<DatasetParamValueVO> paramRows = new ArrayList<DatasetParamValueVO>();
			DatasetVO datasetVO = new DatasetVO();

			AppUser appUser  = AppUserFactory.findByPrimaryKey(session,userPk);			
			// Selects the version whose sheets get the rows: the caller's uncommitted version when
			// the caller holds the lock, otherwise the working version, falling back to the
			// uncommitted version for an unlocked data set that was never committed.
			if (dataset.getLocked().equals("Y")){																
				if (dataset.getLockedBy().getId().equals(appUser.getId())){
					datasetVersionId = dataset.getUncommittedVersion().getId();
				}else{
					datasetVersionId = dataset.getWorkingVersion().getId();
				}
			} else {
				if (dataset.getWorkingVersion()!=null){
					datasetVersionId = dataset.getWorkingVersion().getId();			
				}else {
					datasetVersionId = dataset.getUncommittedVersion().getId();							
				}
			}

			DatasetVersion sheet= DatasetVersionFactory.findBySheetByDatasetVersionPkAndSheetName(session,datasetVersionId, sheetName);
			if (sheet == null){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_SHEET_NOT_PRESENT,sheetName,testDataId));
			}
			LOGGER.debug("LinkedList size::"+testDataRows.size());
			// Existing value rows on the sheet set the starting row number; for example, 5
			// existing entries make the first new row number 6. This counts value records, not
			// distinct rows.
			List paramValuesList = DatasetParameterValuesFactory.getAllDatasetsValuesByDatasetId(session,sheet.getId());		
			int rowNo = paramValuesList.size();
			LOGGER.debug("rowNo::"+rowNo);

			while (itr.hasNext()) {			
				map = (HashMap<String, String>) itr.next();
				Iterator iter=map.keySet().iterator();
				// Each input map gets the next row number, and every key in it shares that number.
				rowNo = rowNo+1;
				LOGGER.debug("b4 setting rowNo::"+rowNo);
				while (iter.hasNext()) {						
					String key= (String) iter.next();    								
					// Parameter names must match V_ followed by letters, digits or underscores,
					// for example V_USER_1. One bad key rejects the whole request before anything
					// is saved.
					Pattern valuePattern = Pattern.compile("V_[a-zA-Z0-9_]*");
					Matcher matcherObj = null;
					matcherObj = valuePattern.matcher(key);					
					if (!matcherObj.matches()){
						throw new Exception(ALMApplicationProperties.API_ERROR_MSG_PARAMETER_NAME_FORMAT_INVALID);
					}
					
					DatasetParamValueVO datasetParamValueVO = new DatasetParamValueVO();
				    // Each key must name a parameter already defined on this sheet; rows cannot
				    // create new parameters.
				    DatasetParameter datasetParameter = DatasetParameterFactory.findParamByVersionFkAndSParamName(session,sheet.getId(),key); 
				    if (datasetParameter == null){
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PARAMETER_PRESENT,key,sheet.getName(),testDataId));
				    }
				    LOGGER.debug("@@key::"+key);				    
					datasetParamValueVO.setParamId(datasetParameter.getId());
					String value = (String)map.get(key);
					LOGGER.debug("value::"+value);					
					datasetParamValueVO.setValue(value);
					datasetParamValueVO.setRowNo(rowNo);
					paramRows.add(datasetParamValueVO);											
				}								
			}
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			// All values are collected first and saved in one call, so a validation failure on any
			// row leaves nothing written by this method. An empty row list reaches the save with
			// no values.
			statusVO = testCaseService.handleSaveTestDataParamValues(session, datasetVO, paramRows);
			statusVO.setSuccessful(true);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);			
			throw e;
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),methodName);
		}
		return statusVO;
	}
	
}
