package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementTextItemFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.util.reqdocimport.HtmlProperties;
import com.tcs.stest.alm.util.reqdocimport.WordDocumentExtractor;
import com.tcs.stest.alm.util.reqdocimport.WordToHtmlConvertor;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.req.RequirementTextItemVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentImageVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentImportSettingsVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentNodeVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentTableImportStyle;
import com.tcs.stest.alm.vo.req.docimport.ImportJobStatusVO;
import com.tcs.stest.alm.vo.req.docimport.ImportParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.UiState;
import com.tcs.stest.base.entity.UiStateFactory;
import com.tcs.stest.base.entity.UiStateImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.xmlgraphics.image.loader.ImageException;
import org.hibernate.Session;

public class ReqDocumentImportServiceBeanImpl extends ReqDocumentImportServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(ReqDocumentImportServiceBeanImpl.class.getName());
	
	 /**
	  * Removes every text item of the given version on behalf of userPK.
	  */
	 private void deleteAllTextItemsOfReqVer(Session session, final Long versionToCommitId, final Long userPK) throws SQLException{
     	LOGGER.debug("deleting all the text items for version "+versionToCommitId);
     	RequirementTextItemFactory.deleteAllTextItemsInVersion(session,versionToCommitId, userPK);
         
     }
	 
	 /**
	  * Validates a custom field value according to its type and returns the value that should be
	  * stored. Text values are only pattern-checked and come back unchanged, and unknown types
	  * pass through as they are.
	  */
	 private String validateCustomField(Session session, RowFieldValidator fieldValidator, Long projectId, String keyName, CustomFieldDataVO dataVO, String fieldValue) throws StestException {
         String fieldType = dataVO.getFieldType();
         String fieldLabel=dataVO.getFieldName();
         LOGGER.debug("fieldLabel:"+fieldLabel);
             if ("Text".equals(fieldType)) {
                 fieldValidator.validatorPatternCheckForCustomField(keyName, fieldLabel, fieldValue, dataVO);
             } else if ("LOV".equals(fieldType) || "MultiSelect".equals(fieldType)) {
                 fieldValue = fieldValidator.domainValFieldCheckForCustomField(keyName, fieldLabel, fieldValue, dataVO);
             } else if ("UserSelect".equals(fieldType) || "UserMultiSelect".equals(fieldType)) {
                 fieldValue = fieldValidator.userFieldCheckForCustomField(session, keyName, fieldLabel, fieldValue, dataVO, projectId);
             } else if ("Date".equals(fieldType)) {
                 fieldValue = fieldValidator.valideDateCustomField(keyName, fieldLabel, fieldValue, dataVO);
             }
         
         return fieldValue;

     }
	 
	 /**
	  * Builds a map from trimmed name (column 1) to id (column 0). When a name appears twice, the
	  * later row wins.
	  */
	 private HashMap<String, Long> getMasterDataAsMap(List<Object[]> masterDataList){
	    	HashMap<String, Long> masterDataMap= new HashMap<String, Long>();
	    	int i=0,size=masterDataList.size();
	    	Object[] row=null;
	    	for (i=0;i<size;i++) {
	             row=masterDataList.get(i);
	            masterDataMap.put(row[1].toString().trim(), new Long(row[0].toString()));
	        }
	        
	        return masterDataMap;
	    }
	 
	 /**
	  * Returns three maps: folder name path to folder id, requirement name path to reqId, and
	  * reqId to version id. All three stay empty unless overwrite is true.
	  */
	 private Object[] getDirectoryTree(Session session, Long folderId, Long userPK, boolean overwrite) {
	        Object[] out= new Object[3];
	        HashMap<String, Long> folderNamePathToIdMap = new HashMap<String, Long>();
	        HashMap<String, String> reqNamePathToIdMap = new HashMap<String, String>();
	        HashMap<String, Long> reqIdToVersionMap = new HashMap<String, Long>();
	        out[0]=folderNamePathToIdMap;
	        out[1]=reqNamePathToIdMap;
	        out[2]=reqIdToVersionMap;
	        if(overwrite) {

	            RequirementsFolder folder = RequirementsFolderFactory.findByPrimaryKey(session, folderId);
	            String path = folder.getPathMap().getPath();
	            List<Object[]> results = RequirementFactory.findAllFoldersAndReqsInSet(session, folderId, path, userPK);
	            HashMap<String, String> folderPathMap = new HashMap<String, String>();
	            if (results != null && !results.isEmpty()) {
	                LOGGER.debug("No of Nodes in tree:" + results.size());
	                Iterator<Object[]> itr = results.iterator();
	                Object[] row=null;
	                Long subFolderId = null;
	                String reqId = null;
	                Long reqVersionId = null;
	                String name = null;
	                String nodePath = null;
	                String namePath = null;
	                String parentPath = null;
	                while(itr.hasNext()) {
	                    row = itr.next();
	                    // A non-null column 0 marks a folder row, whose name is in column 1.
	                    // Requirement rows carry their name in column 4, reqId in column 2 and
	                    // version id in column 3.
	                    subFolderId = row[0] != null ? new Long(row[0].toString()) : null;
	                    name = subFolderId != null ? (String)row[1] : (String)row[4];
	                    nodePath = (String)row[5];
	                    // The parent path is the node path up to its last slash. For example,
	                    // "/1/5/9" gives "/1/5".
	                    parentPath = nodePath.substring(0, nodePath.lastIndexOf("/"));

	                    // If the parent has not been seen yet, the bare name is used. Full name
	                    // paths therefore depend on parents coming before their children in the
	                    // results.
	                    namePath = folderPathMap.get(parentPath);
	                    namePath = namePath != null && !"".equals(namePath.trim()) ? namePath + "/" + name : name;
	                    if(subFolderId != null) {
	                        folderPathMap.put(nodePath, namePath);
	                        folderNamePathToIdMap.put(namePath, subFolderId);
	                    }
	                    else {
	                        reqId =  (String)row[2];
	                        
	                        LOGGER.debug("Gotcha reqId:"+reqId);
	                        reqVersionId =  new Long(row[3].toString());
	                        reqNamePathToIdMap.put(namePath, reqId);
	                        reqIdToVersionMap.put(reqId, reqVersionId);
	                    }
	                }
	                
	            }
	        }
	        LOGGER.debug( "folderNamePathToIdMap:" + folderNamePathToIdMap);
	        LOGGER.debug( "reqNamePathToIdMap:" + reqNamePathToIdMap);
	        LOGGER.debug( "reqIdToVersionMap:" + reqIdToVersionMap);
	        return out;
	    }
	 
	 @Override
	 protected ImportJobStatusVO handleUpdateRequirement(Session session, ImportParamsVO importParams) throws StestException {
	        StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateRequirement");
	        ImportJobStatusVO jobStatusVO = new ImportJobStatusVO();
	        InputStream is = null;
	        try {
	            ReqAndTestCaseServiceUtilities.throwErrorIfNull(importParams, "importParams");
	            ProjectUserDetailsVO userDetails = importParams.getUserDetails();
	            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userDetails, "userDetails");
	            Long userPK = userDetails.getUserPK();

	            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
	            String userId = userDetails.getUserId();
	            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

	            Long reqVersionId = importParams.getReqVersionId();
	            ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqVersionId, "reqVersionId");
	            RequirementVersion reqVersion = RequirementVersionFactory.findByPrimaryKey(session, reqVersionId);
	            Requirement requirement = reqVersion.getRequirement();
	            String reqId = requirement.getReqId();
	            RequirementVersion workingVersion = requirement.getWorkingVersion();
	            RequirementVersion uncommittedVersion = requirement.getUncommittedVersion();
	            String workingVersionNo = workingVersion.getVersionNo();
	            String locked = requirement.getLocked();
	            AppUser workingVersionCreatedBy = workingVersion.getCreatedBy();
	            // A blank or null working version number marks a draft that was never committed. A
	            // draft may only be imported by its creator, while a committed requirement must be
	            // locked by the importing user.
	            boolean addNew = workingVersionNo == null || "".equals(workingVersionNo.trim());
	            //Data Integrity tests before updating
	            if(!addNew && "N".equals(locked)) {
	                String msg = ALMApplicationProperties.ENTITY_REFRESH_DETAILS;
	                ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_002");
	            } else if(uncommittedVersion != null && !uncommittedVersion.getId().equals(reqVersionId)) {
	                LOGGER.debug( "uncommittedVersion.getId( " + uncommittedVersion.getId() + "reqVersionId " + reqVersionId);
	                DomainValues workingVersionStatus = workingVersion.getStatus();
	                String msg = ALMApplicationProperties.ENTITY_NEW_VERSION_CREATED_BY_ANOTHER_USER;
	                msg = String.format(msg, workingVersionNo, workingVersionStatus.getDomainValue(), workingVersionCreatedBy.getName() + " (" + workingVersionCreatedBy.getUserId() + ")");
	                ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_002");

	            } else if(!addNew) {
	                AppUser lockedByUser = requirement.getLockedBy();
	                if(!userPK.equals(lockedByUser.getId())) {
	                    throw new IllegalStateException("Attempted to import requirement (" + reqId + ") locked by another user (" + userId + ")");
	                }
	            }else if(addNew) {
	                if(!userPK.equals(workingVersionCreatedBy.getId())) {
	                    throw new IllegalStateException(new StringBuilder().append("Attempted to import draft requirement (").append(reqId).append(") created by another user (").append(userId).append(") to").append("version control.").toString());
	                }
	            }
	            

	            
	            byte[] documentBytes =importParams.getDocumentBytes();
	            is = new ByteArrayInputStream(documentBytes);
	            HWPFDocument document = null;
	            try {
	                document = new HWPFDocument(is);
	                LOGGER.debug("document"+document);

	            } catch (FileNotFoundException fnfe) {
	                String message = "no such entry: \"WordDocument\"";
	                if(message.equals(fnfe.getMessage())) {
	                    String errorMsg = ALMApplicationProperties.BULK_UPLOAD_REQ_INVALID_WORD_DOC_IMPORT;
	                    throw new StestException(errorMsg);
	                }
	                throw fnfe;
	            }



	            // The import style is always forced here, whatever the caller put in importParams,
	            // before the extractor reads it.
	            DocumentTableImportStyle tableImportStyle = DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES;
	            importParams.setTableImportStyle(tableImportStyle);
	            
	            WordDocumentExtractor documentExtractor = new WordDocumentExtractor(document, importParams, LOGGER);
	           
	            List<DocumentNodeVO> docNodes = documentExtractor.doExtract();
	            // When several top-level headings are found, the first one becomes the requirement
	            // and every later heading is moved under it as a child. This keeps a single root
	            // node, so docNodes.get(0) below always stands for the whole document.
	            if(docNodes.isEmpty()) {
	                String msg = ALMApplicationProperties.REQ_DOCIMPORT_SINGLEREQ_NO_HEADERS_FOUND_ERROR_MSG;
	                ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_003");
	            }
	            else if(docNodes.size() > 1) {
	                DocumentNodeVO reqNode = docNodes.get(0);
	                LOGGER.debug("More than one heading"+reqNode.getLevel());
	                docNodes.remove(0);
	                List<DocumentNodeVO> reqChildren = reqNode.getChildren();
	                if(reqChildren == null || reqChildren.isEmpty()) {
	                    reqChildren = new ArrayList<DocumentNodeVO>();
	                    reqNode.setChildren(reqChildren);
	                }
	                reqChildren.addAll(docNodes);
	                docNodes = new ArrayList<DocumentNodeVO>();
	                docNodes.add(reqNode);
	            }

	            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
	            DocumentNodeVO docNodeVO = docNodes.get(0);
	            String reqName = docNodeVO.getName();
	            String reqDescription = processDescription(session, docNodeVO,reqId,reqVersionId,appUser);
	           
	            //delete all the text items for given version id
	            RequirementTextItemFactory.deleteAllTextItemsInVersion(session,reqVersionId, userPK);
	           
	            RequirementServiceBeanImpl requirementService = new RequirementServiceBeanImpl();
	            List<DocumentNodeVO> children = docNodeVO.getChildren();
	            addAllTextItems(session, requirementService, children, reqId, reqVersionId, null, appUser, userDetails);
	            
	            
	            reqVersion.setName(reqName);
	            reqVersion.setDescription(reqDescription);
	            reqVersion.setLastUpdatedBy(appUser);
	            reqVersion.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
	            session.update(reqVersion);
	            requirement.setLastUpdatedBy(appUser);
	            requirement.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
	            session.update(reqVersion);
	            
	            jobStatusVO.setSuccess(true);
	            jobStatusVO.setReqName(reqName);
	        } catch(OfficeXmlFileException ex) {
	            String message = ALMApplicationProperties.REQ_DOCIMPORT_INVALID_DOCX_FILE_IMPORTED;
	            throw new StestException(message);
	        }catch(StestException ex) {
	            throw ex;
	        } catch(Throwable th) {
	            LOGGER.printStackTrace(th);
	            throw new StestSystemException(th);
	        } finally {
	            // The stream is closed in finally so that it is released on every path. A failure
	            // while closing is itself wrapped as a system exception.
	            try {
	                if(is != null) {
	                    is.close();
	                }
	            } catch(IOException iex) {
	                throw new StestSystemException(iex);
	            }
	            StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateRequirement");
	        }
	        return jobStatusVO;
	    }

	    /**
	     * Attaches the node's images to the requirement version and returns the description HTML
	     * with image placeholders filled in, or null when the node has no real text.
	     */
	    private String processDescription(Session session, DocumentNodeVO docNodeVO, String reqId, Long reqVersionId, AppUser appUser) throws IOException,ImageException,StestException {

	        //Step 1: Add Images as Attachments.
	        List<DocumentImageVO> images = docNodeVO.getImages();
	        LOGGER.debug("Final images"+docNodeVO.getImages());
	        boolean isGroup = false;
	        ALMStatusVO imageCreationStatus = null;
	        DocumentImageVO imageVO = null;
	        String attachmentId = null;
	        String imagePlaceholder = null;
	        String imageData = null;
	        StringBuffer nodeDescription = docNodeVO.getDescription();
	        
	        // A description made of line breaks only counts as no description, and the method then
	        // returns null.
	        boolean hasDescription =  nodeDescription!=null && !WordToHtmlConvertor.hasOnlyLineBreaks(nodeDescription.toString());
	        
	        String nodeDescriptionStr =  hasDescription ? nodeDescription.toString() : null;


	        // Each image is stored as an attachment first, because the embedded image markup needs
	        // the new attachment id. Images are attached even when there is no description text to
	        // place them in.
	        if(images != null && !images.isEmpty()) { //Images
	            int noImages = images.size();
	            for(int imageIdx = 0; imageIdx < noImages ; imageIdx++) {
	                imageVO = images.get(imageIdx);
	                imageCreationStatus = addImageAttachment(session, reqId, reqVersionId, isGroup, imageVO, appUser);
	                attachmentId = imageCreationStatus.getEntityId();
	                imageData = WordToHtmlConvertor.getImageData(attachmentId,imageVO);
	                // Placeholders are numbered from 1 in image order. For example, the third
	                // image replaces the placeholder formatted with 3.
	                imagePlaceholder = String.format(HtmlProperties.IMAGE_PLACEHOLDER, (imageIdx + 1));

	                if(nodeDescriptionStr != null) {
	                    // replaceFirst treats the placeholder as a regular expression and the
	                    // image data as a replacement string, and only the first match is
	                    // replaced.
	                    nodeDescriptionStr = nodeDescriptionStr.replaceFirst(imagePlaceholder, imageData);
	                }
	            }
	        }
	        
	        	return nodeDescriptionStr;
		}	        
	    
	    /**
	     * Adds each child as a text item under parentTextItemId, keeping document order. An empty
	     * or null list adds nothing.
	     */
	    private void addAllTextItems(final Session session, final RequirementServiceBeanImpl requirementService, final List<DocumentNodeVO> children, String reqId, Long reqVersionId, Long parentTextItemId, AppUser appUser, ProjectUserDetailsVO userDetails) throws IOException,ImageException,StestException {
	        if(children == null || children.isEmpty()) {
	            return;
	        }
	        LOGGER.debug("Processing children of "+parentTextItemId);
	        DocumentNodeVO textItem = null;
	        Integer sequence = null;
	        int size = children.size();
	        for(int i = 0; i < size; i++) {
	            textItem = children.get(i);
	           // Sequence numbers are 1-based within each parent. For example, three siblings get
	           // 1, 2 and 3.
	           sequence = (i + 1); //sequences start with 1.
	            addTextItem(session, requirementService, textItem, reqId, reqVersionId, parentTextItemId, sequence, appUser, userDetails);
	        }
	    }
	    /**
	     * Creates one text item from the node, then recurses into its children using the new
	     * item's id as their parent, so the recursion depth follows the heading depth.
	     */
	    private void addTextItem(final Session session, final RequirementServiceBeanImpl requirementService, final DocumentNodeVO docNodeVO, final String reqId, final Long reqVersionId, Long parentTextItemId, Integer sequence, final AppUser appUser, final ProjectUserDetailsVO userDetails) throws IOException,ImageException,StestException {
	        //Step 1: Add the new TextItem.
	        RequirementTextItemVO reqTextItemVO = new RequirementTextItemVO();
	        String name = docNodeVO.getName();
	        reqTextItemVO.setName(name);
	        String description = processDescription(session, docNodeVO, reqId, reqVersionId, appUser);

	        reqTextItemVO.setDescription(description);
	        reqTextItemVO.setReqVersionId(reqVersionId);
	        reqTextItemVO.setParentTextItemId(parentTextItemId);
	        String userId = userDetails.getUserId();
	        Long projectId = userDetails.getProjectId();
	        String roleIdCsv = userDetails.getRoleIdCsv();
	        String groupIdCsv = userDetails.getGroupIdCsv();
	        reqTextItemVO.setUserId(userId);
	        reqTextItemVO.setRoleIdCsv(roleIdCsv);
	        reqTextItemVO.setGroupIdCsv(groupIdCsv);
	        reqTextItemVO.setProjectId(projectId);
	        reqTextItemVO.setSequence(sequence);
	        // A failed add stops the whole import by throwing, so no later siblings or children
	        // are created.
	        ALMStatusVO statusVO = requirementService.handleAddTextItem(session, reqTextItemVO);
	        if(!statusVO.isSuccessful()) {

	            // The status message becomes the exception text, and the fixed string is passed as
	            // the second argument.
	            ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");

	        }
	        
	        //Retrieve the primary key of the newly added TextItem.
	        Long textItemId = new Long(statusVO.getEntityId());
	        

	        //Step 2: Add children.
	        List<DocumentNodeVO> children = docNodeVO.getChildren();

	        addAllTextItems(session, requirementService, children, reqId, reqVersionId, textItemId, appUser, userDetails);
	    }
	    
	    
	    /**
	     * Walks up from the node's parent until it reaches a node of type 1 or 3. The walk needs
	     * such an ancestor to exist, because there is no null check on the way up.
	     */
	    private DocumentNodeVO getParentNode(DocumentNodeVO docNodeVO){
	    	DocumentNodeVO parentNode=docNodeVO.getParent();
	    	LOGGER.debug(" parentNode type "+parentNode.getType());
	    	while(parentNode.getType()!=1 && parentNode.getType()!=3){
	    		LOGGER.debug(" parentNode "+parentNode.getName());
	    		parentNode=parentNode.getParent();
	    	}
	    	return parentNode;
	    }
	    
	    private boolean isChildToVersion(Session session,Long parentReqVersionId, Long reqVersionId, Long userPK, Long projectId, Long reqTypeId){
	    boolean childToVer=true;
	    RequirementVersion reqVer = RequirementVersionFactory.findByPrimaryKey(session, parentReqVersionId);
	    Requirement req=reqVer.getRequirement();
	    LOGGER.debug("REQ ID "+req.getReqId()+" parentReqVersionId "+ parentReqVersionId +" reqVersionId " + reqVersionId);
	    childToVer=RequirementFactory.findChildUnderReq(session, parentReqVersionId, reqVersionId);
	    LOGGER.debug(" childToVer "+childToVer);
	    
	    
	    return childToVer;
	    
	    }
	    
	    /**
	     * Groups the "from" type ids by "to" type id as a comma-separated string. For example,
	     * rows (2,"5") and (2,"7") give {2="5,7"}.
	     */
	    private Map<Long,String> getAllRtypeToRtypeMapping(Session session, Long projectId){
	    	Map<Long,String> mappingMap=new HashMap<Long,String>();
	    	List<?> mappingList=(ArrayList<?>)RequirementFactory.getRtypeToRtypeMapping(session, projectId);
	    	Iterator<?> mappingListItr = mappingList.iterator(); 
	    	while(mappingListItr.hasNext()){
	    	      Object[] row = (Object[]) mappingListItr.next();
	    	      Long toTypeId=  Long.parseLong(row[0].toString());
	    	      String fromTypeId=row[1].toString();
	    	      // A missing entry starts from an empty string so that the first id gets no
	    	      // leading comma.
	    	      String fromTypes=mappingMap.get(toTypeId)!=null?mappingMap.get(toTypeId):"";
	    	      if(!"".equals(fromTypes)){
	    	    	  fromTypes+=",";
	    	      }
	    	      fromTypes+= fromTypeId;
	    	      mappingMap.put(toTypeId, fromTypes);
	    	}
	    	LOGGER.debug(" mappingMap "+mappingMap);
	        return mappingMap;
	    
	    }
	    
	    /**
	     * Returns the saved import settings for this user, project and state id, or null when no
	     * state row exists or it holds no import data.
	     */
	    @Override
		protected DocumentImportSettingsVO handleGetUiDataForExcelImport(
				Session session, Long userPk, Long projectId, String stateId) {
			DocumentImportSettingsVO importSettings = null;
			ALMStatusVO statusVO = new ALMStatusVO();
			try {
				UiState uiState = UiStateFactory.findState(session, userPk, projectId,stateId);


				if (uiState != null ){
					byte[] bytesData = uiState.getImportData();
					AutomationUtilities automationUtilities= new AutomationUtilities();
					if(bytesData!=null){
						LOGGER.debug("bytesData nt null"+bytesData);
					 importSettings = (DocumentImportSettingsVO) automationUtilities.getBytesAsObject(bytesData);
					}
					
				} 


			} catch (Throwable th) {
				throw new StestSystemException(th);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetUiDataForExcelImport");
			}
			return importSettings;
		}
	    
	    /**
	     * Serializes the settings and updates the existing state row, or inserts a new one when
	     * none exists. The state data is reset to an empty string in both cases.
	     */
	    @Override
		protected ALMStatusVO handleSaveAndUpdateUiDataForExcelImport(
				Session session, Long userPk, Long projectId, String stateId,DocumentImportSettingsVO importSettings) {
			String uiData = null;
			ALMStatusVO statusVO = new ALMStatusVO();
			 AutomationUtilities automationUtilities= new AutomationUtilities();
			try {
			    byte[] bytesData =  automationUtilities.getObjectAsBytes(importSettings);
			
			    String jsonResponse = "";
			    UiState uiState = UiStateFactory.findState(session, userPk,
						projectId, stateId);
				if (uiState != null) {
					LOGGER.debug("update db in uistate");
					uiState.setImportData(bytesData);
					uiState.setStateData(jsonResponse);
					session.update(uiState);
				} else {
					LOGGER.debug("save in db uistate");
					uiState = new UiStateImpl();
					uiState.setProjectId(projectId);
					uiState.setUserPk(userPk);
					uiState.setStateId(stateId);
					uiState.setImportData(bytesData);
					uiState.setStateData(jsonResponse);

					session.save(uiState);
				}
				// The flush pushes the insert or update to the database inside this call, so any
				// database error surfaces here and is wrapped.
				session.flush();
				statusVO.setSuccessful(true);
			} catch (Throwable th) {
				throw new StestSystemException(th);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveAndUpdateUiDataForExcelImport");
			}
			return statusVO;

		}

}
