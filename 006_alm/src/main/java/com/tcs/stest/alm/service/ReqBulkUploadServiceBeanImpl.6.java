package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.Entity;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcase;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseFactory;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentToReqTcase;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementTemplateFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.defect.DefectToArtifactLinkVO;
import com.tcs.stest.alm.vo.req.ReqBulkUpdateVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.transaction.UserTransaction;

import org.hibernate.Session;

public class ReqBulkUploadServiceBeanImpl extends ReqBulkUploadServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReqBulkUploadServiceBeanImpl.class.getName());
	
	
	/**
	 * Makes the defect links of one requirement match the given defect ids: links missing from the
	 * input are deleted together with the same defect's links on child requirements, and only ids
	 * not already linked are passed on to be linked. A null id array leaves links untouched.
	 */
	public void defectsMapping(String[] reqLinkedDefectsIDs, String reqId, Session session, String userId, Long projectId) throws StestException{
		DefectToArtifactLinkVO defectToArtifactLinkVO = null;
		Iterator itr					  = null;
		DefectServiceBeanImpl defect = new DefectServiceBeanImpl();
		RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
		DefectToReqTcase defectToReqTcaseEntity = null;
		LOGGER.debug("Inside defectsMapping");
		List<DefectToReqTcase> linkedDefects = DefectFactory.findLinkedDefectsByReqId(session, reqId,projectId);
		ArrayList reqIdList = new ArrayList();
		reqIdList.add(reqId);
		if(reqLinkedDefectsIDs != null){
			if(linkedDefects != null && !linkedDefects.isEmpty()){
				ArrayList<String>  defectsList = new ArrayList<String>();
				String defectId = null;
				for(int i =0; i < reqLinkedDefectsIDs.length; i++ ){
					defectId = reqLinkedDefectsIDs[i];
					// Blank or null ids are skipped and the rest are trimmed and de-duplicated
					// before comparison with the existing links.
					defectId = defectId == null || "".equals(defectId.trim())  ?  null : defectId;
					if(defectsList != null && defectId != null && !defectsList.contains(defectId.trim())){
						defectsList.add(defectId.trim());
					}
				}
				itr = linkedDefects.iterator();
				while(itr.hasNext()){
					defectToReqTcaseEntity = (DefectToReqTcase) itr.next();				
					if(defectToReqTcaseEntity != null ){
						// An existing link whose defect id is still requested is removed from the
						// pending list so it is not linked a second time.
						if(defectsList != null && defectsList.contains(defectToReqTcaseEntity.getDefect().getDefectId())){
							defectsList.remove(defectToReqTcaseEntity.getDefect().getDefectId());
						}else{
							session.delete(defectToReqTcaseEntity);
							// Removing a defect from a requirement also removes that defect's link
							// from each requirement in the complete child list.
							List childReqList = reqService.getComepleteChildReqList(session,defectToReqTcaseEntity.getRequirement(),null,defectToReqTcaseEntity.getDefect().getId());
							LOGGER.debug("childReqList size --"+childReqList.size());
							Iterator reqitr= childReqList.iterator();
							while(reqitr.hasNext()){
								Requirement childRequirement = (Requirement)reqitr.next();
								DefectToReqTcase defecttoParentReqTcaseLinkage = DefectToReqTcaseFactory.findByDefIdandReqId(session,defectToReqTcaseEntity.getDefect().getId(),childRequirement.getId());
								if(defecttoParentReqTcaseLinkage != null){
									session.delete(defecttoParentReqTcaseLinkage);
								}
							}
						}
					}
				}
				if(defectsList != null && !defectsList.isEmpty()){
					defectToArtifactLinkVO = new DefectToArtifactLinkVO();
					defectToArtifactLinkVO.setDefectIdList(defectsList);
					defectToArtifactLinkVO.setReqIdList(reqIdList);
					defectToArtifactLinkVO.setUserId(userId);
					defectToArtifactLinkVO.setProjectId(projectId);
					defect.handleLinkDefect(session, defectToArtifactLinkVO);
				}
			}else{
				// With no existing links every given id is linked; ids here are trimmed and
				// de-duplicated, but not checked for null or blank.
				defectToArtifactLinkVO = new DefectToArtifactLinkVO();
				ArrayList  defectIdList = new ArrayList();
				for(int i =0; i < reqLinkedDefectsIDs.length; i++ ){
					String defectId = reqLinkedDefectsIDs[i].trim();
					if(!defectIdList.contains(defectId)){
						defectIdList.add(defectId);
					}
				}
				defectToArtifactLinkVO.setDefectIdList(defectIdList);
				defectToArtifactLinkVO.setReqIdList(reqIdList);
				defectToArtifactLinkVO.setUserId(userId);
				defectToArtifactLinkVO.setProjectId(projectId);
				defect.handleLinkDefect(session, defectToArtifactLinkVO);
			} 
		} 
	}

	/**
	 * Synchronizes the documents linked to a requirement version with the given document versions
	 * @param linkedDocumentIdsList
	 * @param linkedDocumentVersionIdsList
	 * @param reqId
	 * @param reqVersionId
	 * @param session
	 * @param userId
	 * @param projectId
	 * @param updateFlag
	 * @throws StestException
	 */
	public void documentsMapping(List linkedDocumentIdsList,List linkedDocumentVersionIdsList, String reqId,Long reqVersionId,Session session, String userId, Long projectId,boolean updateFlag) throws StestException{
		List<DocumentToReqTcase> linkedDocumentsEntityList     = null;
		Iterator itr = null;
		DocumentToReqTcase documentsToReqTcaseEntity = null;
		if(updateFlag){
			linkedDocumentsEntityList = DocumentFactory.findLinkedDocByReqVerId(session, reqVersionId);
		}	
		if(linkedDocumentVersionIdsList != null && !linkedDocumentVersionIdsList.isEmpty())
		{
			LOGGER.debug("linkedDocumentVersionIdsList size: "+linkedDocumentVersionIdsList.size());
			if(linkedDocumentsEntityList != null && !linkedDocumentsEntityList.isEmpty()){
				itr = linkedDocumentsEntityList.iterator();
				while(itr.hasNext()){
					documentsToReqTcaseEntity = (DocumentToReqTcase) itr.next();				
					if(documentsToReqTcaseEntity != null ){
							// An existing link is kept only when both its document id and its
							// exact document version id are still requested; any other link is
							// deleted, so choosing a new version of a linked document replaces the
							// old link.
							if(linkedDocumentIdsList.contains(documentsToReqTcaseEntity.getDocVersion().getDocument().getDocId()))
							{
								if(linkedDocumentVersionIdsList.contains(documentsToReqTcaseEntity.getDocVersion().getId())){
									
									// Matched ids are removed from the input lists, so whatever
									// remains afterwards is exactly the set of versions still to
									// be linked; the caller's lists are changed in place.
									linkedDocumentVersionIdsList.remove(documentsToReqTcaseEntity.getDocVersion().getId());
									linkedDocumentIdsList.remove(documentsToReqTcaseEntity.getDocVersion().getDocument().getDocId());
									linkedDocumentVersionIdsList.remove(documentsToReqTcaseEntity.getDocVersion().getId());
								}else{
									session.delete(documentsToReqTcaseEntity);
								}
							}	
							else
							{
								session.delete(documentsToReqTcaseEntity);
							}						
					}
				}
				if(linkedDocumentVersionIdsList != null && !linkedDocumentVersionIdsList.isEmpty()){
					int length = linkedDocumentVersionIdsList.size();
					Long[] versionPkArray = new Long[length];
					for(int i =0; i < linkedDocumentVersionIdsList.size();i++){
						// Version ids may arrive as any type; they are parsed from their string
						// form into Long primary keys.
						versionPkArray[i] = Long.valueOf(linkedDocumentVersionIdsList.get(i).toString());
						LOGGER.debug("versionPkArray[i] :"+versionPkArray[i]);
					}
					
					LOGGER.debug("reqVersionId:"+reqVersionId);
					DocumentServiceBeanImpl document = new DocumentServiceBeanImpl();
					document.handleAddDocumentToReqTc(session, userId, versionPkArray, null, reqVersionId, null);
				}
			}else{
				if(linkedDocumentVersionIdsList != null) {
					int length = linkedDocumentVersionIdsList.size();
					Long[] versionPkArray = new Long[length];
					for(int i =0; i < linkedDocumentVersionIdsList.size();i++){
						versionPkArray[i] = Long.valueOf(linkedDocumentVersionIdsList.get(i).toString());
						LOGGER.debug("versionPkArray[i] :"+versionPkArray[i]);
					}
					
					LOGGER.debug("reqVersionId:"+reqVersionId);
					DocumentServiceBeanImpl document = new DocumentServiceBeanImpl();
					document.handleAddDocumentToReqTc(session, userId, versionPkArray, null, reqVersionId, null);
				}
			}
		}
	}
	
	/**
	 * This method contains the logic for processing labels during import operation
	 * @param tenantVO
	 * @param labelArray
	 * @param reqId
	 * @param reqPk
	 * @param session
	 * @param userId
	 * @param projectId
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param updateFlag
	 * @param reqTypeId
	 * @throws StestException
	 */
	public void processLabels(TenantVO tenantVO, String[] labelArray, String reqId, Long reqPk, Session session,
			String userId, Long projectId, String roleIdCsv, String groupIdCsv, 
			boolean updateFlag,Long reqTypeId) throws StestException {	
		// Labels are processed only when at least one is given; an empty array leaves the existing
		// labels unchanged even on update.
		if(labelArray != null && labelArray.length != 0){
			/**
			 * The entity type is built from reqTypeId, 
			 * since for template based requirements the entity type differs
			 */
			String entityType = "REQ-ENTITY-TYPE-" + reqTypeId;
			if(updateFlag){ 
				// On update the entity's current labels are cleared first so the given labels
				// replace them rather than add to them.
				Entity entity = EntityFactory.findByEntityIdAndType(session, reqPk, entityType);
				if(entity != null){
					entity.setLabel(new HashSet());
				}
			}			
			if(labelArray != null){
				LOGGER.debug("labelArray: "+labelArray);
				SharedServiceBeanImpl shared = new SharedServiceBeanImpl();
				shared.handleTagLabelsToEntity(session, tenantVO, reqId, entityType, userId, projectId, null, null, 
						labelArray, roleIdCsv, groupIdCsv, null, false,false);
			}
		}
	}	
	
	/**
	 * Parses a comma-separated list of requirement ids to trace into reqId; blank entries are
	 * dropped, ids are trimmed and de-duplicated, e.g. " R1, ,R2,R1" gives [R1, R2]. A null or
	 * blank string does nothing.
	 */
	void processTraceInMapping(String mappingIdsStr, String reqId, Session session, String userId, Long projectId) throws StestException {
		RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
		LOGGER.debug("mappingIdsStr Traceability " + mappingIdsStr);
		mappingIdsStr = mappingIdsStr == null || "".equals(mappingIdsStr.trim()) ? null : mappingIdsStr;
		if (mappingIdsStr == null) {
			return;
		}
		String[] mappingIdsArray = mappingIdsStr.split(",");
		String mappingId = null;
		ArrayList<String> requirementList = new ArrayList<String>();
		for (int i = 0; i < mappingIdsArray.length; i++) {
			mappingId = mappingIdsArray[i];
			mappingId = mappingId == null || "".equals(mappingId.trim()) ? null : mappingId.trim();
			if (mappingId != null && !requirementList.contains(mappingId)) {
				requirementList.add(mappingId);
			}
		}
		if (!requirementList.isEmpty()) {
			reqService.handleLinkReqTraceInImport(session, requirementList, reqId, userId, projectId);
		}
	}
	
	
	/**
	 * Same parsing as the trace-in mapping, but the ids are linked as outgoing traces from reqId.
	 */
	void processTraceOutMapping(String mappingIdsStr, String reqId, Session session, String userId, Long projectId) throws StestException {
		RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
		LOGGER.debug("mappingIdsStr Traceability " + mappingIdsStr);
		mappingIdsStr = mappingIdsStr == null || "".equals(mappingIdsStr.trim()) ? null : mappingIdsStr;
		if (mappingIdsStr == null) {
			return;
		}
		String[] mappingIdsArray = mappingIdsStr.split(",");
		String mappingId = null;
		ArrayList<String> requirementList = new ArrayList<String>();
		for (int i = 0; i < mappingIdsArray.length; i++) {
			mappingId = mappingIdsArray[i];
			mappingId = mappingId == null || "".equals(mappingId.trim()) ? null : mappingId.trim();
			if (mappingId != null && !requirementList.contains(mappingId)) {
				requirementList.add(mappingId);
			}
		}
		if (!requirementList.isEmpty()) {
			reqService.handleLinkReqTraceOutImport(session, requirementList, reqId, userId, projectId);
		}
	}

	/**
	 * Returns null for non-template requirements; for templates the items are matched by a path
	 * prefix of "RT" followed by the template id and a wildcard.
	 */
	private Collection getFirstLevelTplChildTextItems(Session session, boolean isTemplate, Long templateId){
		Collection textItemsList = null;		
		if(isTemplate){
			String parentPath = StestUtilities.stringConcat("RT", templateId + "%");
			textItemsList = RequirementTemplateFactory.getTplFirstChildItems(session, parentPath, templateId);
		}
		return textItemsList;
	}
	
	/**
	 * This Method is used to Handle Bulk Update of Requirements based on User
	 * Input
	 * 
	 * @param session
	 * @param tenantVO
	 * @param reqBulkUpdateVO
	 * @return Map
	 * @throws StestException
	 */
	@Override
	protected Map handleBulkUpdateRequirements(Session session,
			TenantVO tenantVO, ReqBulkUpdateVO reqBulkUpdateVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleBulkUpdateRequirements");
		Map<String, Object>  errorMap = new HashMap<String, Object>();
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqBulkUpdateVO,
					"reqBulkUpdateVO");

			RequirementCrudVO reqCrudVO = reqBulkUpdateVO.getReqCrudVO();
			RequirementQueryVO reqQueryVO = null;
			ALMQueryVO backlogQueryVO = null;
			Long projectId = reqBulkUpdateVO.getProjectId();
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session,projectId);
			LOGGER.debug("isFromBacklogModule "+isFromBacklogModule);
			if(isFromBacklogModule){
				backlogQueryVO = reqBulkUpdateVO.getBacklogQueryVO();
			} else {
				backlogQueryVO = reqBulkUpdateVO.getReqQueryVO();
			}
			
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqCrudVO,
					"requirementCrudVO");
			// The same object is checked under both names because it holds either the requirement
			// or the backlog query depending on the module.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(backlogQueryVO,
					"requirementQueryVO");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(backlogQueryVO,
					"backlogQueryVO");
			
			Long folderId = reqBulkUpdateVO.getFolderId();
			Long[] reqVersionIds = reqBulkUpdateVO.getReqVersionIds();
			String reqType = null;
			List reqVersionList = null;
			RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
			
			// Backlog callers that give neither a folder nor explicit versions fall back to the
			// root folder named "All Backlog Items"; only the first match is used, and if none
			// exists folderId stays null and the call ends in the IllegalArgumentException below.
			if(isFromBacklogModule && folderId == null && reqVersionIds == null){
				String backlogSetName = "All Backlog Items";
				List foldersList = RequirementsFolderFactory.findReqFolderUnderRoot(session, projectId, backlogSetName);
				if(foldersList != null && !foldersList.isEmpty()){
					folderId = new Long(foldersList.get(0).toString());
					LOGGER.debug("backlog set folderId "+folderId);
				}
			}
			
			if (folderId != null) {
				LOGGER.debug("folderId:"+folderId);
				String folderPath = RequirementsFolderFactory
						.findFolderPath(session, folderId);
				String entityType = "ENTITY_TYPE_REQUIREMENT";
				((RequirementQueryVO) backlogQueryVO).setItemSecuredObjId(RbacFolderTreeHandler.getSecuredObjectId(session,entityType));
				String keyword = ((RequirementQueryVO) backlogQueryVO).getKeyword();
				Map filterMap = ((RequirementQueryVO) backlogQueryVO).getFilterMap();
				ArrayList<Map> filterMapsList = ((RequirementQueryVO) backlogQueryVO).getFilterMapsList();
				// A keyword or any filter switches to the search queries, which first need the
				// folder's requirement type so custom-field keys can be resolved and the query
				// transformed; without filters the plain folder listing is used.
				if((keyword != null && !"".equals(keyword)) || (filterMap != null && !filterMap.isEmpty())
						|| (filterMapsList != null && !filterMapsList.isEmpty())){
					Object [] reqTypeDetails = RequirementFactory.findRequirementTypeOfFolder(session,folderId);
					// The first element of the folder type details is taken as the requirement
					// type primary key and used to build the custom-field entity type.
					Long reqTypePk = new Long(reqTypeDetails[0].toString());
					DefectServiceBeanImpl service = new DefectServiceBeanImpl(); 
					Map customFieldConfigVOMap = service.formKeyMapForCustomField(session, null,"REQ-ENTITY-TYPE-" + reqTypePk,
					 ((RequirementQueryVO) backlogQueryVO).getProjectId(), null, false, null,false,false,userSettings);
					reqService.transformQuery(backlogQueryVO, customFieldConfigVOMap);
					if(isFromBacklogModule){
						BacklogQueryVO backlogQryVO = (BacklogQueryVO) backlogQueryVO;
						reqVersionList = RequirementFactory.searchBacklogsForBulkUpdate(session, folderPath, backlogQryVO);
					}else{
						reqVersionList = RequirementFactory.searchRequirementsForBulkUpdate(session, folderPath, backlogQueryVO);
					}
				} else {
					if(isFromBacklogModule){
						BacklogQueryVO backlogQryVO = (BacklogQueryVO) backlogQueryVO;
						reqVersionList = RequirementFactory.findBacklogsForBulkUpdate(session,folderPath, backlogQryVO);
					}else{
						reqVersionList = RequirementFactory.findRequirementsForBulkUpdate(session,folderPath,backlogQueryVO);
					}
				}
				// If folder id is null and reqVersionIds is not null
			} else if (reqVersionIds != null && reqVersionIds.length > 0) {
				LOGGER.debug("reqVersionIds:"+ Arrays.toString(reqVersionIds));
				// Explicit version ids are used as given; Arrays.asList keeps duplicates, so a
				// repeated id is updated and counted twice.
				reqVersionList = Arrays.asList(reqVersionIds);
			} else {
				throw new IllegalArgumentException(
						"Both folderId and reqVersionIds should not be null");
			}
			
			// When a signed user is supplied, the e-signature is validated once up front and the
			// flag is set on the shared crud VO, so every per-version update sees it as already
			// validated.
			if(reqCrudVO.getSignedUserVO() != null){
				String userId = ((RequirementQueryVO) backlogQueryVO).getUserId();
				SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
				AppUserVO appUserVO = reqCrudVO.getSignedUserVO();
				sharedService.validateEsign(session, appUserVO, userId);
				reqCrudVO.setESignValidated(true);
			}

			if (reqVersionList != null && !reqVersionList.isEmpty()) {
				LOGGER.debug("$$$$ reqVersionList = " + reqVersionList);
				UserTransaction utx = ctx.getUserTransaction();
				Iterator versionItr = reqVersionList.iterator();
				Long versionId=null;
				while (versionItr.hasNext()) {
					// Each list element is converted through toString, so the loop accepts Long
					// ids from the caller or numeric values from the folder queries alike.
					versionId = new Long(versionItr.next().toString());
					RequirementVersion reqVer = RequirementVersionFactory.findByPrimaryKey(session,versionId.longValue());
					reqType = reqVer.getRequirement().getRequirementType().getDisplayName();
						try{
							// Per-version failures are caught here so one bad row does not stop
							// the rest of the batch; errorMap is expected to carry the per-row
							// errorCount that drives the success tally below.
							updateRequirement(session, tenantVO, versionId,reqBulkUpdateVO, errorMap, reqService,utx);
							
						}catch(Throwable th){
							LOGGER.debug(":@ThrowableInLoop_message : "+th.getMessage());
							// Continue with a fresh session after a failed update
							if(session.isOpen()) session.close();
							session = getSession(tenantVO);
						}
				}
				errorMap.put("totalCount", new Integer(reqVersionList.size()));
			} else
				errorMap.put("totalCount", new Integer(0));
			
			
			Integer errorCount = (Integer)errorMap.get("errorCount");
			if(errorCount == null || errorCount.equals(""))
				errorCount = 0;
			Integer totalCount = (Integer)errorMap.get("totalCount");
			// Success is derived as totalCount minus errorCount, e.g. 10 versions with 3 recorded
			// errors gives 7; a missing errorCount is treated as zero.
			Integer successCount = totalCount - errorCount;
			LOGGER.debug("Error Count> "+errorCount+"\n totalCount >"+totalCount+"\n SuccessCount >"+successCount);
			if(successCount != 0){
				DocumentServiceBeanImpl doc = new DocumentServiceBeanImpl();
			}	
		} catch (StestException ex) {
			LOGGER.debug(":@StestExceptionInHandler_message : "+ex.getMessage());
			LOGGER.printStackTrace(ex);
			throw ex;
		}catch (Throwable th) {
			LOGGER.debug(":@ThrowableInHandler_message : "+th.getMessage());
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(ReqBulkUploadServiceBeanImpl.this
					.getClass().getName(), "handleBulkUpdateRequirements");
		}
		return errorMap;
	}	
	
	
}
