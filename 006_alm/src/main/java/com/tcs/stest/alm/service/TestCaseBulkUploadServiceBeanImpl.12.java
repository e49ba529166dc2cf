package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.Entity;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcase;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentToReqTcase;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectToArtifactLinkVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDependencyVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseBulkUploadServiceBeanImpl extends TestCaseBulkUploadServiceBean implements SessionBean{
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Records the given test cases as dependencies of caseId; the list elements must be
	 * TestCaseVO.
	 */
	protected void dependencyMapping(List preDependencyList, String caseId,
			Session session, String userId, Long projectId,String type) throws StestException {

		TestCaseServiceBeanImpl tCaseService = new TestCaseServiceBeanImpl();
		TestCaseDependencyVO tCaseDependencyVO = new TestCaseDependencyVO();

		List<TcaseToTcaseMapping> dependencyList = new ArrayList();
		// Only a null list skips the work; an empty list passes through and is then stopped by the
		// empty caseIdList check.
		preDependencyList = (preDependencyList != null && !"".equals(preDependencyList)) ? preDependencyList : null;
		if (preDependencyList == null)
			return;
		ArrayList<String> caseIdList = new ArrayList<String>();
		tCaseDependencyVO.setUserId(userId);
		tCaseDependencyVO.setDependencyCaseId(caseId);
		TestCaseVO testCaseVO = null;
		TestCase tcEntityTo = null;
		TcaseToTcaseMapping tcMappingEntity=null;
		for (int i = 0; i < preDependencyList.size(); i++) {

			TestCaseVO tCaseVO = (TestCaseVO) preDependencyList.get(i);
			caseIdList.add(tCaseVO.getCaseId());
		}

		if (caseIdList != null && !caseIdList.isEmpty()) {

			// The type decides whether the listed cases are stored as preconditions or as derived
			// preconditions of caseId.
			if (type.equalsIgnoreCase("IMPORT_DEPENDENCY_TYPE")) {
				tCaseDependencyVO.setPreConditionsCaseIdList(caseIdList);
				tCaseDependencyVO.settCasePreConditions(preDependencyList);
			} else {
				tCaseDependencyVO
						.setDerivedPreConditionsCaseIdList(caseIdList);
				tCaseDependencyVO.settCaseDerivedPreConditions(preDependencyList);
			}
			tCaseDependencyVO.setConditionType(type);
			tCaseDependencyVO.setProjectId(projectId);
			tCaseService.handleSaveTestCaseDependencies(session, tCaseDependencyVO);
		}

	}

	protected void defectsMapping(String[] linkedDefectsID, String caseId, Session session,
			String userId, Long projectId) throws StestException {

		DefectToArtifactLinkVO defectToArtifactLinkVO = null;
		ArrayList caseIdList = new ArrayList();
		caseIdList.add(caseId);
		Iterator itr = null;
		DefectToReqTcase defectToReqTcaseEntity = null;

		LOGGER.debug("Inside defectsMapping");
		List<DefectToReqTcase> linkedDefects = DefectFactory
				.findLinkedDefectsByCaseId(session, caseId,projectId);
		if (linkedDefectsID != null) {
			if (linkedDefects != null && !linkedDefects.isEmpty()) {
				ArrayList<String> defectsList = new ArrayList();
				String defectId = null;
				for (int i = 0; i < linkedDefectsID.length; i++) {
					defectId=linkedDefectsID[i];
					defectId = (defectId != null && !"".equals(defectId.trim())) ? defectId
						.trim() : null;
					// Blank and repeated ids are dropped so each defect is linked at most once.
					if(defectId !=null && defectsList != null && !defectsList.contains(defectId))
					{
						defectsList.add(defectId);
					}
				}

				// keep links that are still requested, drop the others
				itr=linkedDefects.iterator();
				while(itr.hasNext()) {
					defectToReqTcaseEntity =(DefectToReqTcase) itr.next();
					if(defectToReqTcaseEntity!=null){
						if (defectsList != null && defectsList.contains(defectToReqTcaseEntity.getDefect().getDefectId())) {
							defectsList.remove(defectToReqTcaseEntity
									.getDefect().getDefectId());
						}
						else{
							session.delete(defectToReqTcaseEntity);
						}
					}
				}

				if (defectsList != null && !defectsList.isEmpty()) {
					defectToArtifactLinkVO = new DefectToArtifactLinkVO();
					defectToArtifactLinkVO.setDefectIdList(defectsList);
					defectToArtifactLinkVO.setCaseIdList(caseIdList);
					defectToArtifactLinkVO.setUserId(userId);
					defectToArtifactLinkVO.setProjectId(projectId);
					DefectServiceBeanImpl defect = new DefectServiceBeanImpl();
					defect.handleLinkDefect(session,
							defectToArtifactLinkVO);
				}
			} else {
				// With no existing links every given id is linked; ids are trimmed and
				// deduplicated here, but an element that is null would fail on trim.
				ArrayList defectIdList = new ArrayList();
				for (int i = 0; i < linkedDefectsID.length; i++) {
					String defectId = linkedDefectsID[i].trim();
					if(!defectIdList.contains(defectId))
					{
						defectIdList.add(defectId);
					}

				}

				defectToArtifactLinkVO = new DefectToArtifactLinkVO();
				defectToArtifactLinkVO.setDefectIdList(defectIdList);
				defectToArtifactLinkVO.setCaseIdList(caseIdList);
				defectToArtifactLinkVO.setUserId(userId);
				defectToArtifactLinkVO.setProjectId(projectId);
				DefectServiceBeanImpl defect = new DefectServiceBeanImpl();
				defect.handleLinkDefect(session, defectToArtifactLinkVO);

			}
		}
	}

	public void documentsMapping(List linkedDocumentIdsList, List linkedDocumentVersionIdsList, String caseId,
			Long caseVersionId, Session session, String userId,
			Long projectId, boolean updateFlag) throws StestException {
		LOGGER.debug("Inside Documents Mapping");

		List<DocumentToReqTcase> linkedDocumentsEntityList = null;
		Iterator itr = null;
		DocumentToReqTcase documentsToReqTcaseEntity = null;

		// Existing links are read only for updates; on create there is nothing to reconcile, so
		// all given versions are added.
		if (updateFlag) {
			linkedDocumentsEntityList = DocumentFactory
					.findLinkedDocByCaseVerId(session, caseVersionId);
		}

		if (linkedDocumentVersionIdsList != null && !linkedDocumentVersionIdsList.isEmpty()) {
			if (linkedDocumentsEntityList != null
					&& !linkedDocumentsEntityList.isEmpty()) {
				itr=linkedDocumentsEntityList.iterator();
				while(itr.hasNext()){
					documentsToReqTcaseEntity =(DocumentToReqTcase)itr.next();
					if(documentsToReqTcaseEntity!=null){
						// A link survives only when both its document and its exact version are
						// still requested; a different version of the same document is deleted and
						// the requested version is added below.
						if(linkedDocumentIdsList.contains(documentsToReqTcaseEntity.getDocVersion().getDocument().getDocId())){
							if(linkedDocumentVersionIdsList.contains(documentsToReqTcaseEntity.getDocVersion().getId())){
								// Removing matched ids leaves in these lists only the versions
								// that still need to be linked. The lists passed in are changed by
								// this call.
								linkedDocumentVersionIdsList.remove(documentsToReqTcaseEntity.getDocVersion().getId());
								linkedDocumentIdsList.remove(documentsToReqTcaseEntity.getDocVersion().getDocument().getDocId());
							}
							else{
								session.delete(documentsToReqTcaseEntity);
							}
						}else{
							session.delete(documentsToReqTcaseEntity);
						}
					}
				}
				if (linkedDocumentVersionIdsList != null && !linkedDocumentVersionIdsList.isEmpty()) {
					int length=linkedDocumentVersionIdsList.size();
					Long [] versionPkArray = new Long[length];
					for(int i=0;i<linkedDocumentVersionIdsList.size(); i++){
						// Elements are converted through their string form, so any element type
						// whose text is a number is accepted.
						versionPkArray[i] = Long.valueOf((linkedDocumentVersionIdsList.get(i)).toString());
						LOGGER.debug("versionPkArray[i] :" + versionPkArray[i]);
					}
					LOGGER.debug("reqVersionId:" + caseVersionId);
					DocumentServiceBeanImpl document = new DocumentServiceBeanImpl();
					document.handleAddDocumentToReqTc(session, userId, versionPkArray, caseVersionId,null,null);
				}
			}else if(linkedDocumentVersionIdsList != null){
				int length=linkedDocumentVersionIdsList.size();
				Long [] versionPkArray = new Long[length];
				for(int i=0;i<linkedDocumentVersionIdsList.size(); i++){
					versionPkArray[i] = Long.valueOf((linkedDocumentVersionIdsList.get(i)).toString());
					LOGGER.debug("versionPkArray[i] :" + versionPkArray[i]);
				}
				LOGGER.debug("caseVersionId:"+caseVersionId);
				DocumentServiceBeanImpl document = new DocumentServiceBeanImpl();
				document.handleAddDocumentToReqTc(session, userId, versionPkArray, caseVersionId,null,null);
			}
		}

	}

	public void processLabels(TenantVO tenantVO, String[] labelArray, String caseId,
			Long casePk, Session session, String userId,
			Long projectId,  String roleIdCsv, String groupIdCsv, boolean updateFlag) throws StestException {
		// A null or empty label array leaves the existing labels untouched, even on update.
		if (labelArray != null  && labelArray.length != 0) {
			String entityType = "ENTITY_TYPE_TESTCASE";
			if (updateFlag) {
				Entity entity = EntityFactory.findByEntityIdAndType(session, casePk, entityType);
				if (entity != null) {
					// On update the existing labels are cleared first so the uploaded labels
					// replace them rather than adding to them.
					entity.setLabel(new HashSet<>());
				}
			}
			if (labelArray != null) {
				SharedServiceBeanImpl shared = new SharedServiceBeanImpl();
				shared.handleTagLabelsToEntity(session, tenantVO, caseId, entityType,userId, projectId, null, null, labelArray, roleIdCsv, groupIdCsv, null,false, false);
			}
		}
	}

	public Long findOrCreateFolder(Session session,TenantVO tenantVO, TestCaseServiceBeanImpl testCaseService, String folderViewPath,
			Long projectId, String userId,  String roleIdCsv, String groupIdCsv) throws StestException {

		Long folderId = null;
		String folderName = null;
		Long parentDirId = null;
		String parentPathMap = null;
		List foldersList = null;
		ArrayList folderDataList = null;
		int noOfFolders;
		String[] folders=null;
		
		try {
			// A backslash anywhere switches to comma splitting, after which both slashes and
			// backslashes separate elements; a path such as "A\B/C" yields A, B and C. Without a
			// backslash only forward slashes split, so a comma in a name is kept.
			if (folderViewPath.indexOf("\\") != -1) {
				folderViewPath=folderViewPath.replace("\\", ",");
				folderViewPath=folderViewPath.replace("/", ",");
				folders=folderViewPath.split(",");
			} else {
				folders=folderViewPath.split("/");
			}
			
			noOfFolders=folders.length;
			LOGGER.debug("noOfFolders  "+noOfFolders);
			int i=0;
			
			// The first path element is looked up under the project root and, if missing, created
			// as a set; every later element is a plain folder under its parent. Example: "A/B/C"
			// gives folders A, B and C with noOfFolders 3.
			folderName=folders[i++];
			LOGGER.debug("folderName  "+folderName+" i "+i);

			foldersList = TestCaseFolderFactory.findTCFolderUnderRoot(session, projectId,folderName);
			folderDataList = findFolderId(session,tenantVO, testCaseService, foldersList,projectId,userId,
					null, folderName,i,folders,roleIdCsv, groupIdCsv);
			folderId = (Long)folderDataList.get(0);
			// The returned index jumps to noOfFolders when findFolderId had to create the rest of
			// the path, which ends the loop below.
			i = ((Integer)folderDataList.get(1)).intValue();
			
			while (i < noOfFolders) {
				folderName=folders[i++];
				LOGGER.debug("Inside findOrCreateFolder while loop " + i + "folderName "+folderName);
				
				parentDirId = folderId;
				foldersList = TestCaseFolderFactory.findTCFolderId(session, parentDirId, folderName);
				folderDataList = findFolderId(session,tenantVO, testCaseService, foldersList,projectId,userId,
									parentDirId, folderName,i,folders,roleIdCsv, groupIdCsv);
				folderId = (Long)folderDataList.get(0);
				i = ((Integer)folderDataList.get(1)).intValue();

				LOGGER.debug("Inside findOrCreateFolder After Create Folder " + i);
			}		
		} catch (StestException se) {
			LOGGER.debug("catch stest Exception");
			throw se;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"findOrCreateFolder");
		}
		return folderId;
	}

	// Returns [folderId, index of the next path element to process]
	public ArrayList findFolderId(Session session,TenantVO tenantVO, TestCaseServiceBeanImpl testCaseService, List folderList,
			Long projectId, String userId, Long parentDirId, String folderName, int i, String[] folders,
			 String roleIdCsv, String groupIdCsv) throws StestException {
		ArrayList folderDataList = new ArrayList();
		try{
			ALMStatusVO statusVO = null;
			ReqFolderCrudVO folderVO = null;

			Long folderId = null;
			String folderType=null;
			int noOfFolders=folders.length;
			LOGGER.debug("projectId  "+projectId);
			LOGGER.debug("noOfFolders  "+noOfFolders);
			LOGGER.debug("Inside createFolder  " + i);
			
			if(parentDirId==null){
				folderType="TCASE-FOLDER-TYPE-SET";
			}else folderType="TCASE-FOLDER-TYPE-FOLDER";
			LOGGER.debug("folderType:"+folderType);
			

			// Once one level is missing, no deeper level can exist under the new folder, so the
			// rest of the path is created without further lookups.
			if (folderList == null || folderList.isEmpty()) {
				folderVO = BulkUploadUtilities.getFolderVO(projectId, userId,
										folderName,parentDirId);
				folderVO.setRoleIdCsv(roleIdCsv);
				folderVO.setGroupIdCsv(groupIdCsv);
				folderVO.setFolderType(folderType);
				statusVO = testCaseService.handleAddFolder(session,tenantVO, folderVO);
				folderId = new Long(statusVO.getEntityId());

				// the folder did not exist, so create all remaining sub folders directly
				while (i < noOfFolders) {
					folderName=folders[i++];
					
					LOGGER.debug("folderName  "+folderName+"i "+i);
					
					parentDirId=folderId;
					folderVO = BulkUploadUtilities.getFolderVO(projectId, userId,
																folderName,parentDirId);
					folderVO.setRoleIdCsv(roleIdCsv);
					folderVO.setGroupIdCsv(groupIdCsv);
					folderVO.setFolderType("TCASE-FOLDER-TYPE-FOLDER");
					statusVO = testCaseService.handleAddFolder(session,tenantVO, folderVO);
					folderId = new Long(statusVO.getEntityId());
				}
				folderDataList.add(folderId);
				// The index returned equals noOfFolders here, telling the caller that the whole
				// path is done.
				folderDataList.add(new Integer(i));
				return folderDataList;
			} else if(folderList.size() > 1) {
				String msg = String.format(ALMApplicationProperties.
						BULK_UPLOAD_SAME_FOLDER_NAME_NOT_ALLOWED, folderName);
		        ReqAndTestCaseServiceUtilities.throwStestException(msg,
		                "System Error Occurred. Please contact Administrator.");
			} else {
				folderId = new Long(folderList.get(0).toString());
			}
			LOGGER.debug("Inside createFolder folderId " + folderId);
			LOGGER.debug("Inside createFolder i " + i);
			folderDataList.add(folderId);
			folderDataList.add(new Integer(i));
		}
		catch(StestException se){
			LOGGER.debug("catch stest exception");
			throw se;
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),"findFolderId");
		}
		return folderDataList;

	}

	

	/**
	 * Returns the status primary key to store for the row, following the workflow rules below.
	 */
	public Long getValidateStatusMap(Session session,Long projectId,String caseId,int rowNo,
							 HashMap<String,Long> statusDVMap,
							 HashMap<String,DomainValueVO> deletedStatusDVMap,
							 Boolean workflowStrict,
							 String statusColHeaderName,
							 Long defStatus,
							 Long statusPKOnScreen,
							 RowFieldValidator fieldValidator, String statusDomValOnScreen,List startStateList)throws StestException
							 {

		Long startStateStatusId=null;
		Long defaultStatus=null;
		Long statusPK=null;
		ReqBulkUploadServiceBeanImpl reqBulkUploadServiceBeanImpl=new ReqBulkUploadServiceBeanImpl();
		// The first row of startStateList holds the start state as [domain value id, display
		// value]; the list must not be empty.
		Object[] domValDetails = (Object[])startStateList.get(0);
	    String startStateDomainId=domValDetails[0].toString();
	    String startStateDomainValue=domValDetails[1].toString();
	    startStateStatusId=Long.parseLong(startStateDomainId);
		// When the workflow is strict the sheet value is ignored: new cases get the start state
		// and existing cases keep their current status.
		if(!workflowStrict){
			LOGGER.debug("Can change status");
			if(statusColHeaderName != null && !"".equals(statusColHeaderName)){
					String fieldValue = fieldValidator.getFieldValue(rowNo, statusColHeaderName, true, true);
					if(fieldValue != null && !"".equals(fieldValue)){
						try{
							// A value equal to the start state for a new case, or to the current
							// status for an existing case, is taken as is without LOV validation.
							if(caseId==null && fieldValue.equals(startStateDomainValue)){
								statusPK=startStateStatusId;
							}
							else if(caseId!=null && fieldValue.equals(statusDomValOnScreen)){
								statusPK=statusPKOnScreen;
							}
							else{
								 // Existing cases are also checked against deleted values, so a
								 // case already in a now-deleted status can still be validated.
								 statusPK = (caseId==null) ?
										 fieldValidator.validateLOVField(statusColHeaderName, 
														fieldValue.trim(), 
														statusDVMap)					
										 :
										 fieldValidator.validateDeletedValueLOVField(caseId,statusColHeaderName, 
											fieldValue.trim(), 
											statusDVMap,
											deletedStatusDVMap);
							}
						}catch(StestException ex)
						{
							throw ex;
						}						
				}
			}
			// With no usable value, a configured default wins; otherwise new cases fall back to
			// the start state and existing cases keep the status shown on screen.
			if (statusPK==null && defStatus !=null) {
				statusPK=defStatus;
			} 
			else if(statusPK==null)
			{
				if(caseId==null){
					Object[] row=(Object[])startStateList.get(0);
					statusPK =new Long(row[0].toString());
				}
				else
				{
					statusPK=statusPKOnScreen;
				}
			}
		}else{
			LOGGER.debug("Cant change status");
			if(caseId==null){
				Object[] row=(Object[])startStateList.get(0);
				statusPK =new Long(row[0].toString());
			}
			else
			{
				statusPK=statusPKOnScreen;
			}
		}
		LOGGER.debug("statusPK:"+statusPK);
		return statusPK;
	}

	
}
