package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameter;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Service bean exposing test data sheets, parameters and rows to the integration API. Every method
 * validates the connection, project and team first, then the dataset, before reading anything.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/****************************** TEST CASE **********************************************/

	
	/**
	 * This method is responsible to Add the testDataSheet
	 * 
	 * @return status of the add operation
	 */
	@Override
	protected ALMStatusVO handleAddTestDataSheet(Session session, String testDataId, String projectName, String teamName, String sheetName, Long connectionId, Boolean isGlobalTD) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddTestDataSheet");
		ALMStatusVO statusVO = null;
		Long parentDatasetVersionFk = null;
		Long lockedBy = null;
		String scopeFlag = null;
		Long privateTestData = null;
		Long workingVersion = null;
		
			try {

			//Validation code for project/team details and permission validation
			 ALMQueryVO queryVO = validateConnectionAndProjectAndTeam( session,  connectionId, projectName, teamName);
			 
			 Long userPk = queryVO.getUserPK();
			 queryVO.getUserId();
			 Long projectId = queryVO.getProjectId();
			 queryVO.getTeamId();
			 queryVO.getRoleIdCsv();
			 queryVO.getGroupIdCsv();
			 boolean isProjectAdmin = queryVO.isIsProjectAdmin();
			 boolean isAdmin = queryVO.isIsAdmin();
			 boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			 LOGGER.debug("isTeamWorkspace:"+isTeamWorkspace+"teamiD:"+queryVO.getTeamId());
			//Validation of test data details, permissions
			 
			 Dataset dataSetEntity = validateTestDataForProjectIdAndTeamId( session, testDataId, isGlobalTD, queryVO);
			
			 boolean isTestGroupAdminAuthorized=false;
			//check for role permission 
			 Map globalPermissions =  findGlobalPermissionsModules(session,queryVO,"'Test Case Folder'");
			 Map testGroupPermMap = (Map) globalPermissions.get("Test Case Folder");
			 isTestGroupAdminAuthorized=checkPermission("admin", testGroupPermMap);
			 LOGGER.debug("isProjectAdmin in add raft sheet :"+isProjectAdmin);
			 LOGGER.debug("isAdmin in add raft sheet:"+isAdmin);
			if(null!=dataSetEntity)
    			 scopeFlag = dataSetEntity.getScopeFlag();
	if(scopeFlag.equals("P"))
	{
			privateTestData=DatasetFactory.checkPrivateTestData(session, testDataId, projectId, scopeFlag, userPk);
			
			 if(privateTestData == null){
		 		 throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_CAN_NOT_ADD_SHEET_TO_PRIVATE_TEST_DATA_OF_OTHERS));
			 }
	}
		 else if(!isTestGroupAdminAuthorized && scopeFlag.equals("W")) {	
			 throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_ADD_SHEET_TO_TEST_DATA));
		 }else if((!isTestGroupAdminAuthorized || (!isProjectAdmin && !isAdmin)) && "G".equals(scopeFlag)){
				 throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_ADD_SHEET_TO_GLOBAL_TEST_DATA));
		 }
			
			 DatasetVersion workingVersionEntity =dataSetEntity.getWorkingVersion();
			if(null!=workingVersionEntity)
			    workingVersion =	dataSetEntity.getWorkingVersion().getId();
			
			 AppUser lockedByEntity =dataSetEntity.getLockedBy();
			if(null!=lockedByEntity)
			   lockedBy =dataSetEntity.getLockedBy().getId();
		     // A sheet may only be added while the dataset is checked out. A dataset with no lock
		     // holder is rejected here before the ownership checks below.
		     if(dataSetEntity != null && dataSetEntity.getLockedBy()==null)
		    	 throw new Exception( String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_NEED_TO_CHECK_OUT_FIRST_BEFORE_ADDING_TEST_SHEET));
			
			// No working version means the dataset has never been committed. For shared scopes
			// only the lock holder may touch such a draft.
			if (dataSetEntity != null && dataSetEntity.getWorkingVersion() == null && (lockedBy == null || !lockedBy.equals(userPk)) && (scopeFlag.equals("W") || scopeFlag.equals("G")) ) {
					 throw new Exception( String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_CAN_NOT_ADD_SHEET_TO_A_TEST_DATA_DRAFTED_BY_OTHERS));
			}
			
			if(null!=lockedBy && !lockedBy.equals(userPk)){
				 throw new Exception( String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_CAN_NOT_ADD_SHEET_TO_TEST_DATA_LOCKED_BY_OTHERS));				
			}
			// New sheets always attach to the uncommitted version, the checked-out copy, never to
			// the working version.
			DatasetVersion uncommittedVersionEntity =dataSetEntity.getUncommittedVersion();
			if(null!=uncommittedVersionEntity)
			    parentDatasetVersionFk = dataSetEntity.getUncommittedVersion().getId();
			
					// The new sheet goes after the current last sheet. For example, a max sequence
					// of 3 gives sequence 4. This assumes the factory returns a value and not null
					// for a version with no sheets.
					Integer maxSeq = DatasetVersionFactory.getMaxSequenceByVersionFk(session, parentDatasetVersionFk);
	                Integer Sequence = maxSeq + 1;
	            	// Looks up an existing sheet id for this name under the same parent. It is
	            	// passed on so the add or update call can tell an existing sheet apart from a
	            	// new one.
	            	Long dataSheetId = DatasetVersionFactory.getDataSetVersionId(session, sheetName, parentDatasetVersionFk);

	            	DatasetVO datasetVO= new DatasetVO();
	            	datasetVO.setSheetName(sheetName);
	            	datasetVO.setUserPk(userPk);
	            	datasetVO.setParentDatasetVersionId(parentDatasetVersionFk);
	            	datasetVO.setSequence(Sequence);
	            	datasetVO.setSheetId(dataSheetId);
					
	            	TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
			statusVO	= testService.handleAddUpdateTestDataSheet(session, datasetVO );
			
	  	} catch (Throwable th ) {
	  		LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleAddTestDataSheet");
			LOGGER.printStackTrace( th );
			throw new Exception( th.getMessage() );
		} finally {
			StestLogger.endMethodInstrument( this.getClass().getName(), "handleAddTestDataSheet" );
		}
		return (statusVO);
	}
			
	/**
	 * This method is responsible to to fetch the list of test data Sheets
	 * 
	 * @param tenantVO
	 * @return names of the test data sheets
	 */
	@Override
	protected List handleGetAllTestDataSheets( Session session, TenantVO tenantVO, String testDataId,String projectName,Long connectionId, String teamName, Boolean isGlobalTD) throws Exception {
		StestLogger.startMethodInstrument( this.getClass().getName(), "handleGetAllTestDataSheets" );
		DatasetVO parentDatasetVO=null;
		List testSheetsList=new ArrayList();
		List SheetsList=new ArrayList();
		String scopeFlag = null;
		Long privateTestData = null;
		Long lockedBy = null;
		Long workingVersion = null;
		Long uncommittedVersion = null;
		
		try{
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam( session, new Long(connectionId), projectName, teamName);
			 
			 Long userPk           	= queryVO.getUserPK();
			 queryVO.getUserId();
			 Long projectId        	= queryVO.getProjectId();
			 queryVO.getRoleIdCsv();
			 queryVO.getGroupIdCsv();

			//Validation of test data details, permissions
			 Dataset dataSetEntity = validateTestDataForProjectIdAndTeamId( session, testDataId, isGlobalTD, queryVO);
				 // The dataset is dereferenced without a null check, so this relies on the
				 // validator throwing or returning non-null.
				 scopeFlag = dataSetEntity.getScopeFlag();

				 if(scopeFlag.equals("P")){
							 privateTestData=DatasetFactory.checkPrivateTestData(session, testDataId, projectId, scopeFlag, userPk);
						 if(privateTestData == null){
					 		 throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_CAN_NOT_GET_SHEETS_OF_A_PRIVATE_TEST_DATA_OF_OTHERS));
						 }
				}
				Long dataSetPk = dataSetEntity.getId();
				DatasetVersion uncommittedVersionEntity =dataSetEntity.getUncommittedVersion();
				if(null!=uncommittedVersionEntity)
				   uncommittedVersion =	dataSetEntity.getUncommittedVersion().getId();
				DatasetVersion workingVersionEntity =dataSetEntity.getWorkingVersion();
				if(null!=workingVersionEntity)
				    workingVersion =	dataSetEntity.getWorkingVersion().getId();
				 AppUser lockedByEntity =dataSetEntity.getLockedBy();
				if(null!=lockedByEntity)
					lockedBy = dataSetEntity.getLockedBy().getId();				
				 // Same draft rule as when adding. Others cannot list sheets of a shared dataset
				 // that has never been committed.
				 if( dataSetEntity.getWorkingVersion() == null && (lockedBy == null || !lockedBy.equals(userPk)) && (scopeFlag.equals("G") || scopeFlag.equals("W"))) {	
							 throw new Exception( String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_CAN_NOT_GET_SHEETS_OF_A_TEST_DATA_DRAFTED_BY_OTHERS));
				}
				
				Long parentDatasetVersionFk;
				// The lock holder sees their own uncommitted changes. Everyone else sees the
				// committed working version.
				if(uncommittedVersion != null && (lockedBy != null && lockedBy.equals(userPk))) {
					 parentDatasetVersionFk = uncommittedVersion;
				}
				else{
					 parentDatasetVersionFk = workingVersion;
				}
				
	            DatasetVO datasetVO= new DatasetVO();
	            datasetVO.setUserPk(userPk);
	            datasetVO.setParentDatasetVersionId(parentDatasetVersionFk);
	            datasetVO.setId(dataSetPk);
                
				TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
				parentDatasetVO	= testService.handleGetAllTestDataSheets( session, tenantVO, datasetVO );
				
				testSheetsList=parentDatasetVO.getSheets();
				
				// Only the sheet names are returned. Null entries are skipped.
				for(Iterator iterator =testSheetsList.iterator(); iterator.hasNext(); )
				{
					datasetVO = (DatasetVO) iterator.next();
					if(datasetVO != null)
						SheetsList.add(datasetVO.getName());
				}
				
	}catch (Throwable th) {
		LOGGER.debug( ":@Error in ALMIntegrationServiceBeanImpl -> handleGetAllTestDataSheets" );
		LOGGER.printStackTrace( th );
		throw new Exception( th.getMessage() );
	} finally {
		StestLogger.endMethodInstrument( this.getClass().getName(), "handleGetAllTestDataSheets" );
	}
			return  (SheetsList);
		}
	
	

	/**
	 * This method is responsible to fetch the list of all parameters
	 * 
	 * @return names of the parameters of the test sheet
	 */
	@Override
	protected List handleGetAllTestDataParameters(Session session,String sheetName, String testDataId,String projectName,Long connectionId, String teamName, Boolean isGlobalTD) throws Exception {
		StestLogger.startMethodInstrument( this.getClass().getName(), "handleGetAllTestDataParameters" );
		DatasetParamVO datasetParamVO=null;
		List dataParameteresList=new ArrayList();
		List parametersList=new ArrayList();
		String scopeFlag = null;
		Long privateTestData = null;
		Long lockedBy = null;
		Long workingVersion = null;
		Long uncommittedVersion = null;
		try{

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam( session,  new Long(connectionId), projectName, teamName);
			 
			 Long userPk           	= queryVO.getUserPK();
			 queryVO.getUserId();
			 Long projectId        	= queryVO.getProjectId();
			 queryVO.getRoleIdCsv();
			 queryVO.getGroupIdCsv();
	
			//Validation of test data details, permissions
			 Dataset dataSetEntity = validateTestDataForProjectIdAndTeamId( session, testDataId, isGlobalTD, queryVO);
				 scopeFlag = dataSetEntity.getScopeFlag();

				 if(scopeFlag.equals("P")){
							 privateTestData=DatasetFactory.checkPrivateTestData(session, testDataId, projectId, scopeFlag, userPk);
						 if(privateTestData == null){
					 		 throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_CAN_NOT_GET_PARAMETERS_OF_A_PRIVATE_TEST_DATA_OF_OTHERS));
						 }
				}
				
				DatasetVersion uncommittedVersionEntity =dataSetEntity.getUncommittedVersion();
				if(null!=uncommittedVersionEntity)
				   uncommittedVersion =	dataSetEntity.getUncommittedVersion().getId();
				DatasetVersion workingVersionEntity =dataSetEntity.getWorkingVersion();
				if(null!=workingVersionEntity)
				    workingVersion =	dataSetEntity.getWorkingVersion().getId();
				 AppUser lockedByEntity =dataSetEntity.getLockedBy();
				if(null!=lockedByEntity)
				   lockedBy =  dataSetEntity.getLockedBy().getId();		
				// Same draft rule as the other reads. Others cannot see parameters of a shared
				// dataset that has never been committed.
				if( dataSetEntity.getWorkingVersion() == null && (lockedBy == null || !lockedBy.equals(userPk)) && (scopeFlag.equals("G") || scopeFlag.equals("W"))) {	
							 throw new Exception( String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_CAN_NOT_GET_PARAMETERS_OF_A_TEST_DATA_DRAFTED_BY_OTHERS));
				}

	            Long parentDatasetVersionFk;
				// Version choice mirrors the sheet listing, so a caller sees the same sheets and
				// parameters.
				if(uncommittedVersion != null && ( lockedBy != null && lockedBy.equals(userPk) )) {
					 parentDatasetVersionFk = uncommittedVersion;
				}
				else {
					 parentDatasetVersionFk = workingVersion;
				}
				
            	// The sheet is looked up by name within the chosen version. A missing sheet is
            	// reported with its name.
            	Long dataSheetId = DatasetVersionFactory.getDataSetVersionId(session, sheetName, parentDatasetVersionFk);
            	if(dataSheetId == null){
            		throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_SHEET_DOES_NOT_EXISTS, sheetName));
            	}
            	DatasetVO datasetVO= new DatasetVO();
				datasetVO.setSheetId(dataSheetId);
				TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
				dataParameteresList =  testService.handleGetTestDataParameters( session,  datasetVO);
				for(Iterator iterator =dataParameteresList.iterator(); iterator.hasNext(); )
				{
					datasetParamVO = (DatasetParamVO) iterator.next();
					parametersList.add(datasetParamVO.getName());
				}
				// An existing sheet with no parameters is reported as an error, not returned as an
				// empty list.
				if(parametersList == null || parametersList.isEmpty()){
		        			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NO_PARAMETERES_IN_THE_TEST_SHEET, sheetName));
		        }
			
		}catch (Throwable th) {
			LOGGER.debug( ":@Error in ALMIntegrationServiceBeanImpl -> handleGetAllTestDataParameters" );
			LOGGER.printStackTrace( th );
			throw new Exception( th.getMessage() );
		} finally {
			StestLogger.endMethodInstrument( this.getClass().getName(), "handleGetAllTestDataParameters" );
		}
		return (parametersList);
	}	

	/**
	 * This method is responsible to fetch the list of test data Rows
	 * 
	 * @return rows keyed by row number, each mapping parameter name to value
	 */
	@Override
	protected HashMap<Integer,HashMap<String, String>> handleGetAllTestDataRows( Session session, String projectName,String teamName,String testDataId,String sheetName,Long connectionId, Boolean isGlobalTD) throws RemoteException, Exception {
		// Unlike the other methods, this uses Exception and not Throwable in the catch below.
		// Errors such as NullPointerException propagate unchanged with their original stack.
		StestLogger.startMethodInstrument( super.getClass().getName(), "handleGetAllTestDataRows" );
		HashMap<Integer,HashMap<String, String>> paramRowsMap=new HashMap<Integer,HashMap<String, String>>();
		try {
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam( session, new Long(connectionId), projectName, teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			queryVO.getProjectId();
			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();
			DatasetVO datasetVO = new DatasetVO();
			Dataset dataset=validateTestDataForProjectIdAndTeamId(session, testDataId, isGlobalTD, queryVO);
			Long datasetVersionId=null;
			AppUser appUser=AppUserFactory.findByPrimaryKey(session,userPk);
			if(dataset==null)
				throw new Exception( String.format(ALMApplicationProperties.API_ERROR_MSG_DATASET_NOT_PRESENT,testDataId,projectName));	
			
			// The private-ownership check goes through the uncommitted version's creator. It
			// compares user ids, not primary keys as in the other methods.
			if(dataset.getScopeFlag().equals("P") && !(dataset.getUncommittedVersion().getCreatedBy().getUserId().equals(userId)))
			{
				throw new Exception( String.format(ALMApplicationProperties.API_ERROR_MSG_PRIVATE_DATASET_CREATED_BY_OTHERS,testDataId));
			}
			else if(dataset.getWorkingVersion()==null && dataset.getUncommittedVersion().getVersionNo()==null && !(dataset.getUncommittedVersion().getCreatedBy().getUserId().equals(userId)))
			{
				throw new Exception( String.format(ALMApplicationProperties.API_ERROR_MSG_GET_ALL_ROWS_DATASET_DRAFTED_BY_OTHERS,testDataId));
			}
			else
			{
				// When the dataset is locked, the lock holder reads their uncommitted copy and
				// others read the committed working version. When it is unlocked, the working
				// version is used if present, otherwise the uncommitted one.
				if(dataset.getLocked().equals("Y"))
				{	
					if(dataset.getLockedBy().getId().equals(appUser.getId()))
					{
						datasetVersionId=dataset.getUncommittedVersion().getId();
					}
					else
					{
						datasetVersionId=dataset.getWorkingVersion().getId();
					}
				}
				else
				{
					if(dataset.getWorkingVersion()!=null)
					datasetVersionId=dataset.getWorkingVersion().getId();
					else
					{
						datasetVersionId=dataset.getUncommittedVersion().getId();
					}
				}
				DatasetVersion sheet=DatasetVersionFactory.findBySheetByDatasetVersionPkAndSheetName(session,datasetVersionId,sheetName);
				if(sheet==null)
					throw new Exception( String.format(ALMApplicationProperties.API_ERROR_MSG_SHEET_NOT_PRESENT,sheetName,testDataId));
				datasetVO.setSheetId(sheet.getId());
			}
			TestCaseServiceBeanImpl testCaseService=new TestCaseServiceBeanImpl();
			// Each element is a map from parameter primary key to value for one row. The keys are
			// read as Long even though the map is declared with Integer keys.
			List totalRows=testCaseService.handleGetTestDataParamValues(session, datasetVO);//each row maps paramId to paramValue
			
			if(totalRows != null && !totalRows.isEmpty()){
				LOGGER.debug("totalRows size in alm service::"+totalRows.size());
				Iterator totalRowsItr= totalRows.iterator();
				HashMap<Integer,String> oldParamValueMap=null;
				Iterator oldParamValueMapItr=null;
				Long paramId;
				String paramValue;
				DatasetParameter datasetParameter;
				int rowNo=0;
				HashMap<String,String> newInnerMap;
				while(totalRowsItr.hasNext()){
					oldParamValueMap = (HashMap<Integer, String>) totalRowsItr.next();
					oldParamValueMapItr = oldParamValueMap.keySet().iterator();
					newInnerMap= new HashMap<String, String>();
					while(oldParamValueMapItr.hasNext()){
						paramId=(Long) oldParamValueMapItr.next();
						LOGGER.debug("@@##paramId::"+paramId);
						paramValue=oldParamValueMap.get(paramId);
						LOGGER.debug("@@##paramValue::"+paramValue);
						// Loads the parameter entity once per cell to swap its id for its name. If
						// two parameters share a name, the later one overwrites the earlier in the
						// row.
						datasetParameter = DatasetParameterFactory.findByPrimaryKey(session, paramId);
						LOGGER.debug("param name::"+datasetParameter.getName());
						newInnerMap.put(datasetParameter.getName(), paramValue);
					}
					// Rows are numbered from 1 in the order the service returned them. For
					// example, three rows become keys 1, 2 and 3.
					paramRowsMap.put(++rowNo, newInnerMap);//row number mapped to parameter name and value
				}
			}
			LOGGER.debug("paramRowsMap size in almservice::"+paramRowsMap);
			
		}catch(Exception e){
			LOGGER.printStackTrace(e);	
			throw e;
		}finally {
			StestLogger.endMethodInstrument( super.getClass().getName(), "handleGetAllTestDataRows" );
		}
		return paramRowsMap;
	}

}
