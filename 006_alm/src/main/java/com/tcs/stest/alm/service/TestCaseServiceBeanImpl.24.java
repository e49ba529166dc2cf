package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ReqTcaseMappingFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMappingFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl;

import flexjson.JSONSerializer;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean handlers for test case folders and test cases. Each handler runs in the caller's
 * Hibernate session, checks authorization on the item's path before changing it, and re-throws
 * authorization failures with a labelled message.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {
	private static final
	StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	@Override
	protected
	ALMStatusVO handleRenameFolder(Session session, TenantVO tenantVO, FolderCrudVO folderCrudVO)
	throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleRenameFolder");
		ALMStatusVO statusVO = new ALMStatusVO();
		String oldName = null;
		String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE_FOLDER;
		try {
			Long parentDirId =null;
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(folderCrudVO, "folderCrudVO");
			String userId = folderCrudVO.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			Long folderId = folderCrudVO.getFolderId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(folderId, "folderId");
			String name = folderCrudVO.getName();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(name, "name");
			// The name is trimmed once. The trimmed value is both checked for duplicates and
			// stored.
			name = name.trim();
			Long projectId = folderCrudVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			String roleIdCsv = folderCrudVO.getRoleIdCsv();
			String groupIdCsv = folderCrudVO.getGroupIdCsv();
			TestCaseFolder testCaseFolder = TestCaseFolderFactory.findByPrimaryKey(session, folderId);
			if (testCaseFolder == null)
				throw new IllegalStateException("No test case folder found for folderId: " + folderId);
			oldName = testCaseFolder.getName();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			PathMap pathMap = testCaseFolder.getPathMap();
			String path = pathMap.getPath();
			Long pathMapId = pathMap.getId();
			ALMQueryVO queryVO = new ALMQueryVO();
			queryVO.setProjectId(projectId);
			queryVO.setUserPK(appUser.getId());
			queryVO.setRoleIdCsv(roleIdCsv);
			queryVO.setGroupIdCsv(groupIdCsv);
			String entityType = "ENTITY_TYPE_TESTCASE_FOLDER";
			// Authorization runs before any field is changed. oldName is already set, so the error
			// message names the folder by its current name.
			RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, entityType, pathMapId, path, queryVO);

			TestCaseFolder parentFolder = testCaseFolder.getParentDir();
			// A top-level folder has no parent, so the duplicate-name check runs with a null
			// parent id.
			if(parentFolder != null){
				parentDirId=parentFolder.getId();
			}
			
			String folderTypeLabel = testCaseFolder.getFolderType().getDomainValue();
			//Only check for a duplicate name under the same parent when the name actually changes.
			if (!name.trim().equals(oldName.trim())) {
				checkIfFolderNameExists(session, name, projectId, parentDirId, folderTypeLabel);
			}
			testCaseFolder.setName(name);
			testCaseFolder.setLastUpdatedBy(appUser);
			testCaseFolder.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			Integer sequenceNo = folderCrudVO.getSequence();
			// The sequence is changed only for a positive value. Null or zero keeps the existing
			// sequence.
			if (sequenceNo != null && sequenceNo > 0) {
				testCaseFolder.setSequence(sequenceNo);
			}
			// This comparison is exact, while the duplicate check compares trimmed names. So a
			// rename that only drops surrounding spaces from the stored name skips the duplicate
			// check but is still audited.
			if (!name.equals(oldName)){
				//add audit
				AuditDataManager adm = new AuditDataManager(session, appUser, new Timestamp(System.currentTimeMillis()));
				adm.setEntityId(testCaseFolder.getId());
				adm.setAuditType("AUDIT-TYPE-MODIFY");
				adm.setProjectId(projectId);
				String propertyKey = "Test Case Folder";
				adm.addOldTextValue(propertyKey, oldName);
				adm.addNewTextValue(propertyKey, name);
				adm.setEntityType("Test Case Folder");
				adm.commit();
			}
			session.update(testCaseFolder);
			statusVO.setEntityId(folderId.toString());
			statusVO.setSuccessful(true);
		} catch (AuthorizationFailedException ex) {
			HashMap<String, String> labelMap = new HashMap<String, String>();
			labelMap.put("entityTypeLabel", entityTypeLabel);
			labelMap.put("oldName", oldName);
			String msg = "alm.req.errors.userNotAuthorizedToUpdate";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
			throw new AuthorizationFailedException(msg, ex);

		} catch (StestException se){
			throw se;			
		} catch (Throwable th) {
			throw new StestSystemException(th);

		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleRenameFolder");        	
		}
		return statusVO;
	}
	@Override
	protected
	ALMStatusVO handleDeleteTestCaseFolder(Session session, TenantVO tenantVO, TestCaseQueryVO queryVO) 
	throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteTestCaseFolder");
		ALMStatusVO statusVO = new ALMStatusVO();
		String obsolateItem = null;
		String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE_FOLDER;
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(queryVO, "queryVO");
			String userId =  queryVO.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			Long folderId = queryVO.getFolderId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(folderId, "folderId");
			Long projectId = queryVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, userId);
			TestCaseFolder tcaseFolder = TestCaseFolderFactory.findByPrimaryKey(session, folderId);
			//Rearrange the sequence numbers under the parent of the removed folder.
			Integer sourceSequence = tcaseFolder.getSequence();
			PathMap pathMap = tcaseFolder.getPathMap();
			String sourceParentPath = pathMap.getPath();
			String path = pathMap.getPath();
			Long pathMapId = pathMap.getId();
			obsolateItem = tcaseFolder.getName();
			queryVO.setUserPK(userPK);
			String entityType = "ENTITY_TYPE_TESTCASE_FOLDER";
			RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO, entityType, pathMapId, path, queryVO);
			// The parent path is the folder's own path with its last "/" segment removed, e.g.
			// "/Root/A/B" gives "/Root/A". A path with no "/" makes substring throw, and the catch
			// below turns that into a StestSystemException.
			sourceParentPath = sourceParentPath.substring(0, sourceParentPath.lastIndexOf("/")).trim();				
			// Renumbering under the parent happens before the delete, while the folder still holds
			// its sequence.
			reorderSequenceOfDragParent(session, sourceParentPath, sourceSequence);
			TestCaseFolderFactory.deleteTestCaseFolder(session, folderId, userPK);
			statusVO.setSuccessful(true);
		} catch (AuthorizationFailedException ex) {
			HashMap<String, String> labelMap = new HashMap<String, String>();
			labelMap.put("entityTypeLabel", entityTypeLabel);
			labelMap.put("obsolateItem", obsolateItem);
			String msg = "alm.test.errors.notAuthorizedToDeleteNode";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
			throw new AuthorizationFailedException(msg, ex);

		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteTestCaseFolder");        	
		}
		return statusVO;
	}

	@Override
	protected
	ALMStatusVO handleDeleteTestCase(Session session, TenantVO tenantVO, TestCaseQueryVO queryVO)
	throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteTestCase");
		ALMStatusVO statusVO = new ALMStatusVO();
		String entityTypeLabel = null;
		String obsoleteItem = null;
		List folderCaseList =null;
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(queryVO, "queryVO");
			String userId =  queryVO.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			HashMap lbparams = new HashMap();
			String jsonErrorMsg=null;
			
			String[] caseIdsArray = queryVO.getCaseIdsArray();
			Long[] folderIdsArray = queryVO.getFolderIdsArray();
			LOGGER.debug("caseIdsArray:"+new JSONSerializer().deepSerialize("caseIdsArray",caseIdsArray));
			LOGGER.debug("folderIdsArray:"+new JSONSerializer().deepSerialize("folderIdsArray",folderIdsArray));
			Long projectId = queryVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, userId);
			Collection mapsCannotdelete=new ArrayList();
			String cannotDeleteCaseIds="";
			
           // The workflow list is fetched only when a test set id is given. A non-numeric id makes
           // new Long throw, which ends up wrapped as a StestSystemException.
           if(queryVO.getTestSetId()!=null && !"".equals(queryVO.getTestSetId()))
        	   
        	   mapsCannotdelete= SetToCaseMapFactory.getTestCasesUnderWorkflow(session,new Long(queryVO.getTestSetId()));
           
			if (caseIdsArray != null) {
				 for(int i = 0; i < caseIdsArray.length; i++){
					// Blank entries in the id array are skipped.
					if(!(caseIdsArray[i].trim().equals(""))){  
					TestCase tcase = TestCaseFactory.findByCaseId(session, caseIdsArray[i], projectId);
						
						// The check below throws in this same iteration, so the reported list
						// holds at most one id.
						if(mapsCannotdelete!=null && mapsCannotdelete.size()>0 &&  mapsCannotdelete.contains(caseIdsArray[i])){
							                          LOGGER.debug("if");
							if(cannotDeleteCaseIds.equals(""))
							cannotDeleteCaseIds=caseIdsArray[i];
							else
							cannotDeleteCaseIds=cannotDeleteCaseIds +','+ caseIdsArray[i];
                       }
						//****Start of Validation on Links...
					
					Long testToTestCount = TestStepFactory.countOfTestToTest(session, tcase.getId());
					Long testToPreCondCount = TcaseToTcaseMappingFactory.countOfTestToPreCond(session, tcase.getId());
				    Long testToDefectCount = DefectToReqTcaseFactory.countOfTestToDefect(session, tcase.getId());
				    Long testToReqCount = ReqTcaseMappingFactory.countOfTestToReq(session, tcase.getId());
				
				    //Test is already flagged as deleted
				    if("Y".equalsIgnoreCase(tcase.getDeleteFlag())){
						lbparams.put("caseId", tcase.getCaseId());
						jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.test.messages.testDeleted", lbparams);
						throw new StestException(jsonErrorMsg);
					}
				    
					//Deletion is prevented if any link is present
					if(testToTestCount >0 || testToPreCondCount >0 || testToDefectCount > 0 || testToReqCount > 0){
						lbparams.put("caseId", tcase.getCaseId());
						jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.test.messages.noRefreshTestDelete", lbparams);
						throw new StestException(jsonErrorMsg);
					}
					//****End of Validation on Links...
					if(!"".equals(cannotDeleteCaseIds))
		            	   throw new StestException("Cannot delete test(s) "+cannotDeleteCaseIds+" since Workflow Is In Progress.");

					PathMap pathMap = tcase.getPathMap();
					String path = pathMap.getPath();
					Long pathMapId = pathMap.getId();      
					// The user key is needed by the authorization check on the query object.
					queryVO.setUserPK(userPK);
					obsoleteItem = caseIdsArray[i];
					String entityType = "ENTITY_TYPE_TESTCASE";  
					entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;		
					RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO, entityType, pathMapId, path, queryVO);
					//Rearrange the sequence numbers in the folder of the removed testcase.
					Integer sourceSequence = tcase.getSequence();
					String sourceParentPath = tcase.getFolder().getPathMap().getPath();
					// Renumbering uses the case's sequence and its folder's path, before the case
					// is removed.
					reorderSequenceOfDragParent(session, sourceParentPath, sourceSequence);
					TestCaseFactory.deleteTestCase(session, caseIdsArray[i], userPK,projectId);			
				
					List taskList=(ArrayList) TaskFactory.getTaskIdStatusForTcaseReqRelease(session,"Test Case",tcase.getId());
					LOGGER.debug("taskList for closing--->"+taskList.size());
				    // Tasks tied to the deleted case are cancelled by the system after the case is
				    // deleted.
				    TaskServiceBeanImpl.cancelTasksBySystem(session, taskList);			
					// Flush writes the delete and task cancellations before the activity is saved.
					session.flush();
					// Activity is only recorded for case ids starting with "Case_".
					if(tcase.getCaseId().startsWith("Case_")){						
						ActivityDetailVO activityDetailVO = new ActivityDetailVO();
						ActivityVO activityVO =new ActivityVO();
						 
						activityVO.setCode("TC_ACT_DELETE");
						activityDetailVO.setEntityId(tcase.getCaseId());            				
						activityDetailVO.setTeamId(tcase.getTeam().getId());
						String type = tcase.getType().getDomainValue();
						String testCaseType=null;
						// The multi-entity type gets a fixed label. Any other type is just
						// lower-cased, e.g. "Test Case" becomes "test case".
						if(type.equals("Test Case - Multi Entity")){
						      testCaseType="multi entity test case";
							}else testCaseType=type.toLowerCase();
						activityDetailVO.setKey1(testCaseType);
						activityDetailVO.setActivityVO(activityVO);
						
						LOGGER.debug( "UserId : "+userId+"\n Project Id: "+projectId  +"\n TestCase Id: "+ activityDetailVO.getEntityId() +"\n Type: "+activityDetailVO.getKey1());
						CollaborationServiceBeanImpl collaborationService = new CollaborationServiceBeanImpl();
						collaborationService.handleSaveActivity(session,activityDetailVO, projectId,userId);				
					}
				
				}
			}
					 
			} //completed for test case
			
			//Clear the secured object id before deleting folders.
			queryVO.setItemSecuredObjId(null);
			
			// for deleting the folder
			if (folderIdsArray != null) {
				for(int i = 0; i < folderIdsArray.length; i++){				
					TestCaseFolder tcaseFolder = TestCaseFolderFactory.findByPrimaryKey(session, folderIdsArray[i]);
					//Rearrange the sequence numbers under the parent of the removed folder.
					Integer sourceSequence = tcaseFolder.getSequence();
					PathMap pathMap = tcaseFolder.getPathMap();
					String sourceParentPath = pathMap.getPath();
					String path = pathMap.getPath();
					Long pathMapId = pathMap.getId();
					obsoleteItem = tcaseFolder.getName();
					queryVO.setUserPK(userPK);
					String entityType = "ENTITY_TYPE_TESTCASE_FOLDER";
					// For folders, the error label is the folder's type value, not the fixed
					// folder label used by rename.
					entityTypeLabel = tcaseFolder.getFolderType().getDomainValue();		
					RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO, entityType, pathMapId, path, queryVO);
					// Same parent-path rule as single folder delete: "/Root/A/B" gives "/Root/A".
					sourceParentPath = sourceParentPath.substring(0, sourceParentPath.lastIndexOf("/")).trim();				
					reorderSequenceOfDragParent(session, sourceParentPath, sourceSequence);			
					// Find the folder's test cases so that the deletable ones can be removed.
					folderCaseList = TestCaseFactory.findTestCasesForFolderId(session, folderIdsArray[i]);  
					Iterator folderCaseIt=null;
					TestCase folderCaseEntity=null;
					String[] caseArray=null;
					Long[] folderArray=null;
					int caseCount=0;
					int folderCount=0;
					String caseIdStr=null;
						if(folderCaseList!=null && !folderCaseList.isEmpty())
						{
							 folderCaseIt=folderCaseList.iterator();
						while(folderCaseIt.hasNext())
						{
							 folderCaseEntity=(TestCase)folderCaseIt.next();
							
							Long testToTestCount = TestStepFactory.countOfTestToTest(session, folderCaseEntity.getId());
							Long testToPreCondCount = TcaseToTcaseMappingFactory.countOfTestToPreCond(session, folderCaseEntity.getId());
						    Long testToDefectCount = DefectToReqTcaseFactory.countOfTestToDefect(session, folderCaseEntity.getId());
						    Long testToReqCount = ReqTcaseMappingFactory.countOfTestToReq(session, folderCaseEntity.getId());
							
							//If a test case has any link, skip it; otherwise add it to the array for deletion
							if(testToTestCount <=0  && testToPreCondCount <= 0  && testToDefectCount <=0 && testToReqCount <= 0){
								
								if(caseIdStr==null)
									 caseIdStr=String.valueOf(folderCaseEntity.getCaseId());
								
								else caseIdStr=caseIdStr+","+String.valueOf(folderCaseEntity.getCaseId());
								// Ids are joined with "," and split again, so a case id containing
								// a comma would be split into several ids.
								caseArray = caseIdStr.split(",");
							} 
										
						}
						 //Folder is deleted if it has any valid case to delete otherwise no operation would be performed.
						if(caseArray!=null){
							 //All cases are not deleted.TestCaseFolder table with current id would remain there and delete only valid cases from table.
							 //All cases are deleted.delete the TestCaseFolder with current id from table.
							 if(folderCaseList.size()>caseArray.length){
								//method for deleting the specific test cases.
								deleteFolderCase(session, caseArray,projectId, userPK, queryVO,tenantVO);
							 }else if(folderCaseList.size()==caseArray.length)
							 {	 
							    TestCaseFolderFactory.deleteTestCaseFolder(session, folderIdsArray[i], userPK);
								session.flush();
							 }
							
						} else if(folderCaseList.size()==1){
							lbparams.put("caseId", "");
							jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.test.messages.singleCaselinkedFolderDelete", lbparams);
							throw new StestException(jsonErrorMsg);
						}
					}else{
						TestCaseFolderFactory.deleteTestCaseFolder(session, folderIdsArray[i], userPK);
						 session.flush();
					}
				}//end of for loop for complete folder deletion array(folderIdsArray)
			}//folderIdsArray  Null Check.
			
			statusVO.setSuccessful(true);
		} catch (AuthorizationFailedException ex) {
			HashMap<String, String> labelMap = new HashMap<String, String>();
			labelMap.put("entityTypeLabel", entityTypeLabel);
			labelMap.put("obsolateItem", obsoleteItem);
			String msg = "alm.test.errors.notAuthorizedToDeleteNode";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
			throw new AuthorizationFailedException(msg, ex);
		
		} catch (StestException ex) {           
                throw ex;
            
		}catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteTestCase");
		}
		return statusVO;
	}

}
