package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersionFactory;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
	
	@Override
	protected ALMStatusVO handleRestoreTestDataVersion(Session session,
                                                        Long versionIdToBeRestored, CheckOutParamsVO params)
                       throws StestException
	{
        StestLogger.startMethodInstrument(this.getClass().getName(),"handleRestoreTestDataVersion");
		ALMStatusVO statusVO = null;
		
		try
		{
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(versionIdToBeRestored,"versionIdToBeRestored");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params,"params");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params.getVersionId(),"versionId");
			Long projectId = params.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,"projectId");
			String userId = params.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId,"userId");
			Long versionId = params.getVersionId();
			
			DatasetVersion datasetVersion = 
				(DatasetVersion)DatasetVersionFactory.findByPrimaryKey(session, versionId);
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,userId);
			Long userPK = appUser.getId();
			
			Dataset dataset = datasetVersion.getDataset();
			DatasetVersion uncommittedVersion = dataset.getUncommittedVersion();
			
			ALMQueryVO queryVO=new ALMQueryVO();
	        queryVO.setProjectId(projectId);
	        queryVO.setUserPK(userPK);
	        queryVO.setRoleIdCsv(params.getRoleIdCsv());
	        queryVO.setGroupIdCsv(params.getGroupIdCsv());

			
	        boolean isAdmin = false;
	        boolean isDomainAdmin = false;
	        isDomainAdmin = com.tcs.stest.base.entity.AppUserFactory.isSuperAdmin(session, params.getUserId());
	        LOGGER.debug("restoretestdata isDomainAdmin:" +isDomainAdmin +"tabtype>>" +params.getTabType());
			
			if(!params.getTabType().equals("Global")){
			PermissionVO permissionVO = RbacFolderTreeHandler.findGlobalPermissions(session,"ENTITY_TYPE_TESTCASE_FOLDER",queryVO);
			isAdmin = permissionVO.isAdmin();
			}
			String entityTypeLabel = "Test Data";
	        
	        if(!isDomainAdmin && params.getTabType().equals("Global")){
	        	 HashMap<String,String> labelMap = new HashMap<String,String>();
	             labelMap.put("entityTypeLabel",entityTypeLabel);
	       	     String msg = "alm.shared.errors.notAuthorizedToRestoreTestData";
	   	         msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
	             throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");
	         }
	        if (!isAdmin && !params.getTabType().equals("Global")) {
				 HashMap<String,String> labelMap = new HashMap<String,String>();
	             labelMap.put("entityTypeLabel",entityTypeLabel);
		       	 String msg = "alm.shared.errors.notAuthorizedToRestoreTestData";
		   	     msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
	             throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");
	         }
	        if (uncommittedVersion != null) {
	               String msg = "alm.shared.errors.refreshForLatestDetails";
	               msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
	               ReqAndTestCaseServiceUtilities.throwStestException (msg,"ERR_REQ_TC_002");
	        }
	        
	        DatasetVersion workingVersion = dataset.getWorkingVersion();
	        if (!workingVersion.getId().equals(versionId)) {
	               String msg = "alm.shared.errors.refreshForLatestDetails";
	               msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
	               ReqAndTestCaseServiceUtilities.throwStestException (msg,"ERR_REQ_TC_002");
	        }
	        else {
				Long workingVersionPK = DatasetVersionFactory.restoreTestDataVersion(session,versionIdToBeRestored,userPK);
				statusVO = new ALMStatusVO();
				statusVO.setSuccessful(true);
				statusVO.setVersionId(workingVersionPK);
	        }
		}
		catch(StestException ex)
		{
			throw ex;
		}
        catch(Throwable th)
        {
                throw new StestSystemException(th);
        }
        finally
        {
            StestLogger.endMethodInstrument(this.getClass().getName(),"handleRestoreTestDataVersion");
        }
            
		return statusVO;
	}

	@Override
	protected List handleGetTestData(Session session, ProjectVO projectVO, String scopeFlag, ALMQueryVO queryVO)
	{
        StestLogger.startMethodInstrument(this.getClass().getName(),"handleGetTestData");
		List<DatasetVO> testDataList = new ArrayList<DatasetVO>();
        try
        {
			Long userPk = projectVO.getUserPk();
			transformQuery(queryVO,null);
			List results = DatasetFactory.getTestDataByProjectId(session,projectVO,scopeFlag,queryVO);
			if(results!= null && !results.isEmpty() ){
				Iterator itr = results.iterator();
				DatasetVO datasetVO = null;
				Object[] row=null;
				
				while(itr.hasNext()){
					datasetVO = new DatasetVO();
					row = (Object[])itr.next();
					datasetVO.setId(new Long(row[0].toString()));
					datasetVO.setDatasetId(row[1].toString());
					datasetVO.setVersionId(new Long(row[2].toString()));
					datasetVO.setName((String)row[3]);
					if(row[10] !=null)datasetVO.setTeamId(new Long(row[10].toString()));
					if(row[4] !=null)datasetVO.setDescription((String)row[4]);
					if(row[5] ==null){	
						datasetVO.setDraftedByMe(true);
						datasetVO.setVersionNo("");
					}else{
						datasetVO.setVersionNo((String)row[5]);
					}
					if(row[6].toString().equals("Y")){
	  					if((new Long(row[7].toString())).equals(userPk)){
	 						datasetVO.setLockedByMe(true);
	 						datasetVO.setLockedByOther(false);
	 					}else{
	 						datasetVO.setLockedByMe(false);
	 						datasetVO.setLockedByOther(true);
	 					}
	 					datasetVO.setLockedByUserId(row[8].toString());
	 					datasetVO.setLockedByUserName(row[9].toString());
	 				}else{
	 					datasetVO.setLockedByMe(false);
	 					datasetVO.setLockedByOther(false);
	 				}
	
					testDataList.add(datasetVO);
				}
	
			}
		}
        catch (Exception e){
		throw new StestSystemException(e);
		}finally{
            StestLogger.endMethodInstrument(this.getClass().getName(),"handleGetTestData");
        }
		return testDataList;	
		
	}
	
	@Override
	protected ALMStatusVO handleCheckInTestData(Session session, DatasetVO datasetVO)
		throws StestException
	{
        StestLogger.startMethodInstrument(super.getClass().getName(),"handleCheckInTestData");
		ALMStatusVO statusVO = new ALMStatusVO();
		
		try {
			Long datasetId = datasetVO.getId();
			Long userPk = datasetVO.getUserPk();
			
			DatasetVersion uncommittedVersionEntity= null;
			DatasetVersion workingVersionEntity= null;
			Dataset datasetEntity = null;
			datasetEntity = DatasetFactory.findByDataSetPk(session,datasetId);
			if(datasetEntity == null){
	    		String msg = "alm.shared.errors.testDataDeletedByAnotherUser";
	    		msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
	    		throw new StestException(msg);
	     	}    
			AppUser appUser = AppUserFactory.findByPrimaryKey(session, datasetVO.getUserPk());
				if(datasetEntity!= null){
					uncommittedVersionEntity= datasetEntity.getUncommittedVersion();
					workingVersionEntity= datasetEntity.getWorkingVersion();
					if(uncommittedVersionEntity == null ){
						String msg = "alm.shared.errors.testDataAnotherUserActedOnTestData";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
						throw new StestException(msg);
					}else if( uncommittedVersionEntity!= null && !datasetEntity.getLockedBy()
							.getId().equals(userPk))
					{
						String msg = "alm.shared.errors.testDataAnotherUserActedOnTestData";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
						throw new StestException(msg);
					}else{
						boolean addNew = (workingVersionEntity == null);
						String workingVersionNo = (workingVersionEntity == null) ? null : workingVersionEntity
								.getVersionNo();
						String versionNo = ReqAndTestCaseServiceUtilities.getNextVersionNo(addNew,true,workingVersionNo); 
						Integer paramCount = DatasetParameterFactory.getCountOfParamsInTestData(session,uncommittedVersionEntity.getId());
						if(paramCount.intValue() == 0 ) {
						        String msg = "alm.shared.errors.noParamsInRAFTTestData";
						        msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
							throw new StestException(msg);
						}
						uncommittedVersionEntity.setVersionNo(versionNo);
						uncommittedVersionEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
						datasetEntity.setLocked("N");
						datasetEntity.setLockedBy(null);
						datasetEntity.setUncommittedVersion(null);
						datasetEntity.setUpdatedBy(appUser);
						datasetEntity.setUpdatedOn(new Timestamp(System.currentTimeMillis()));
						datasetEntity.setWorkingVersion(uncommittedVersionEntity);
						if(datasetVO.getJobId() != null){
							datasetEntity.setJobId(datasetVO.getJobId());
						}
				}
			}
					
		    statusVO.setSuccessful(true);
	    	statusVO.setMessage("Successfully Checked In");
	    	statusVO.setEntityId((uncommittedVersionEntity.getId()).toString());
		}
		catch (StestException se)
		{
				LOGGER.debug("StestException Exception occured");
			throw se;
		}
		catch (Exception e)
		{
				LOGGER.error("Exception occured");
			throw new StestSystemException(e);
		}
		finally{
            StestLogger.endMethodInstrument(super.getClass().getName(),"handleCheckInTestData");
        }	
		return statusVO;
	}
	@Override
	protected ALMStatusVO handleCheckOutTestData(Session session, DatasetVO datasetVO, ALMQueryVO queryVO)
				throws StestException
	{
        StestLogger.startMethodInstrument(super.getClass().getName(),"handleCheckOutTestData");
		ALMStatusVO statusVO = new ALMStatusVO();
		Long versionId = null;
		try {
			Long datasetId = datasetVO.getId();
			Long userPk= datasetVO.getUserPk(); 
			
				LOGGER.debug("@datasetId:"+datasetId);
				LOGGER.debug("@userPk:"+userPk);
			
			DatasetVersion uncommittedVersionEntity= null;
			DatasetVersion workingVersionEntity= null;

			Dataset datasetEntity = null;
			datasetEntity = DatasetFactory.findByPrimaryKey(session,datasetId);
			datasetEntity = DatasetFactory.findByDataSetPk(session,datasetId);
			if(datasetEntity == null){
	    		String msg = "alm.shared.errors.testDataDeletedByAnotherUser";
	    		msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
	    		throw new StestException(msg);
	     	}    
			if(datasetEntity!= null)
			{
				uncommittedVersionEntity= datasetEntity.getUncommittedVersion();
				workingVersionEntity= datasetEntity.getWorkingVersion();
				if(uncommittedVersionEntity != null ){
					 String msg = "alm.shared.errors.testDataAnotherUserActedOnTestData";
					 msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					 throw new StestException(msg);
				}else{
					boolean isAdmin = false;
			        boolean isDomainAdmin = false;
			        isDomainAdmin = com.tcs.stest.base.entity.AppUserFactory.isSuperAdmin(session, queryVO.getUserId());
			        LOGGER.debug("checkouttestdata isDomainAdmin:" +isDomainAdmin +"tabtype>>" +datasetVO.getTabType());
					if(!datasetVO.getTabType().equals("Global")){
					PermissionVO permissionVO = RbacFolderTreeHandler.findGlobalPermissions(session,"ENTITY_TYPE_TESTCASE_FOLDER",queryVO);
					isAdmin = permissionVO.isAdmin();
					}
					String entityTypeLabel = "Test Data";
					if(!isAdmin && !isDomainAdmin && datasetVO.getTabType().equals("Global")){
						 HashMap<String,String> labelMap = new HashMap<String,String>();
						 labelMap.put("entityTypeLabel",entityTypeLabel);
						 String msg = "alm.shared.errors.notAuthorizedToCheckOut";
			    		 msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
			             throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");
			         }
					 versionId= DatasetFactory.checkOutTestData(session,datasetId,userPk);
		    		 statusVO.setSuccessful(true);
			    	 statusVO.setMessage("Successfully Checked Out");
			    	 statusVO.setEntityId(versionId.toString());
				}
			}
					
		}
		catch (StestException se)
		{
				LOGGER.debug("StestException Exception occured");
			throw se;
		}
		catch (Exception e)
		{
				LOGGER.debug("Exception occured");
			throw new StestSystemException(e);
		}
		finally{
            StestLogger.endMethodInstrument(super.getClass().getName(),"handleCheckOutTestData");
        }	
		return statusVO;
	}
	
	@Override
	protected ALMStatusVO handleUndoCheckOutTestData(Session session, CheckOutParamsVO params)
	        throws StestException
	{
        StestLogger.startMethodInstrument(this.getClass().getName(),"handleUndoCheckOutTestData");
		
		ALMStatusVO statusVO = new com.tcs.stest.alm.vo.ALMStatusVO();
		try{
			
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params,"params");
		
			String userId = params.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId,"userId");
			
			Long datasetVersionId = params.getVersionId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(datasetVersionId,"datasetVersionId");
			
			DatasetVersion datasetVersion = 
					(DatasetVersion)DatasetVersionFactory.findByPrimaryKey(session, datasetVersionId); 
			Dataset dataset = datasetVersion.getDataset();
	        
			DatasetVersion uncommittedVersion = dataset.getUncommittedVersion();
			
			if (uncommittedVersion == null) {
				String msg = "alm.shared.errors.refreshForLatestDetails";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
	            ReqAndTestCaseServiceUtilities.throwStestException (msg,"ERR_REQ_TC_002");
			}
			else if (!uncommittedVersion.getId().equals(datasetVersionId)) {
				// another user has already checked in a newer version
				DatasetVersion workingVersion = dataset.getWorkingVersion();
				String workingVersionNo = workingVersion.getVersionNo();
				AppUser workingVersionCreatedBy = workingVersion.getCreatedBy();
				HashMap<String,String> labelMap = new HashMap<String,String>();  
				labelMap.put("workingVersionNo",workingVersionNo);  
				labelMap.put("createdBy",workingVersionCreatedBy.getName() + " (" + workingVersionCreatedBy.getUserId() + ")");
				String msg = "alm.shared.errors.testDataNewVersionCreatedByAnotherUser";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
	            ReqAndTestCaseServiceUtilities.throwStestException (msg,"ERR_REQ_TC_002");
			}
	        
			Long uncommittedVerCreatedByPK = datasetVersion.getCreatedBy().getId();
			
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,userId);
			Long userPK = appUser.getId();
			
			if (!uncommittedVerCreatedByPK.equals(userPK)) {
				throw new IllegalStateException ("User cannot perform this action.");
			}
	        
			dataset.setUncommittedVersion(null);
			dataset.setLocked("N");
			dataset.setLockedBy(null);
			dataset.setUpdatedBy(appUser);
			dataset.setUpdatedOn(new Timestamp(System.currentTimeMillis()));
	        
			session.update(dataset);
			session.flush();

			String caseId = dataset.getDataSetId();
			Long workingVersionId = dataset.getWorkingVersion().getId();
			
	        Boolean isDeleted = DatasetVersionFactory.deleteTestDataVersion(session,datasetVersionId);
	        
	        LOGGER.debug ("isDeleted " + isDeleted);
	        statusVO.setEntityId(caseId);
	        statusVO.setVersionId(workingVersionId);
	        statusVO.setSuccessful(true);
	        
	        LOGGER.debug (" Undo checkout test data? " + statusVO.isSuccessful());

		}
		catch(StestException ex){
			throw ex;
		}
		catch(Throwable th){
			throw new StestSystemException(th);
		}
        finally{
            StestLogger.endMethodInstrument(this.getClass().getName(),"handleUndoCheckOutTestData");
        }
		return statusVO;
	}
	@Override
	protected List handleGetTestDataRevisionHistory(Session session, TenantVO tenantVO,  DatasetVO datasetVO)
	{
        StestLogger.startMethodInstrument(super.getClass().getName(),"handleGetTestDataRevisionHistory");
		List revisionHistory = null;
	
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Long datasetId = datasetVO.getId();
			Long userPk= datasetVO.getUserPk(); 
			List results = DatasetFactory.findTestDataVersionHistory(session,datasetId,userPk);
			if(results != null && !results.isEmpty() ){
				revisionHistory = new ArrayList<DatasetVO>();
				Iterator itr = results.iterator();
				DatasetVO dataVO = null;
				Object[] row = null;
				int size = results.size();
				Timestamp lastUpdatedOn = null;
				for(int i=0;i<size;i++){
					dataVO = new DatasetVO();
					row = (Object[])(Object[])itr.next();
					dataVO.setId(datasetId);
					dataVO.setVersionId(new Long(row[0].toString()));
					dataVO.setVersionNo(row[1].toString());
					dataVO.setName(row[2].toString());
					dataVO.setCreatedBy(row[4].toString() + "(" +row[5].toString() + ")" );
					lastUpdatedOn =(Timestamp) row[3];
					dataVO.setLastUpdatedOnString(DateTimeUtilities.formatDateTimeForUser(userSettings,lastUpdatedOn));
					revisionHistory.add(dataVO);
				}
			}else {
				revisionHistory = new ArrayList<DatasetVO>();
			}
	
		}
		catch(Exception e){
			LOGGER.debug("Exception occured");
			throw new StestSystemException(e);	
		}
		finally{
	        StestLogger.endMethodInstrument(super.getClass().getName(),"handleGetTestDataRevisionHistory");
	    }
		return revisionHistory;
	
	}
}
