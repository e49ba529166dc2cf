package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementTemplate;
import com.tcs.stest.alm.entity.req.RequirementTemplateFactory;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.req.TemplateTextItem;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.reqdocimport.WordDocumentExtractor;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentLinkedReqStyle;
import com.tcs.stest.alm.vo.req.docimport.DocumentNodeVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentTableImportStyle;
import com.tcs.stest.alm.vo.req.docimport.ImportJobStatusVO;
import com.tcs.stest.alm.vo.req.docimport.ImportParamsVO;
import com.tcs.stest.alm.vo.req.docimport.LinkedReqConfigVO;
import com.tcs.stest.alm.vo.req.docimport.LinkedReqFieldDataVO;
import com.tcs.stest.alm.vo.req.docimport.ReqFieldDataVO;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.OldWordFileFormatException;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.hibernate.Session;

public class ReqDocumentImportServiceBeanImpl extends ReqDocumentImportServiceBean implements SessionBean {

	private static final StestLogger LOGGER
		= StestLogger.getLogger( ReqDocumentImportServiceBeanImpl.class.getName() );

	@Override
	protected ImportJobStatusVO handleImportDocument(Session session, TenantVO tenantVO,
		ImportParamsVO importParams) throws StestException {
		StestLogger.startMethodInstrument( this.getClass().getName(),
			"handleImportDocument" );
		ImportJobStatusVO jobStatusVO = new ImportJobStatusVO();
		InputStream is = null;
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull( importParams, "importParams" );
			ProjectUserDetailsVO userDetails = importParams.getUserDetails();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull( userDetails, "userDetails" );
			Long userPK = userDetails.getUserPK();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull( userPK, "userPK" );
			byte[] documentBytes = importParams.getDocumentBytes();
			is = new ByteArrayInputStream( documentBytes );
			HWPFDocument document = null;
			try {
				document = new HWPFDocument( is );
				LOGGER.debug( "document" + document );
			} catch (OldWordFileFormatException owffe) {
			    String msg = ALMApplicationProperties.WORD_IMPORT_REQ_UNSUPPORTED_FORMAT;
		        throw new StestException( msg );
            } catch (FileNotFoundException fnfe) {
                // Only POI's missing "WordDocument" stream error becomes a user-facing
                // invalid-document message; any other FileNotFoundException is rethrown and ends
                // up wrapped as a StestSystemException by the Throwable handler below.
                String message = "no such entry: \"WordDocument\"";
                if ( message.equals( fnfe.getMessage() ) ) {
                    String errorMsg = ALMApplicationProperties.BULK_UPLOAD_REQ_INVALID_WORD_DOC_IMPORT;
                    throw new StestException( errorMsg );
                } else {
                    throw fnfe;
                }
            }
			DocumentTableImportStyle tableImportStyle
				= importParams.getTableImportStyle();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull( tableImportStyle,
				"tableImportStyle" );
			LOGGER.debug( "tableImportStyle" + tableImportStyle.getValue() );
			ReqFieldDataVO reqFieldDataVO = importParams.getReqFieldData();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull( reqFieldDataVO,
				"reqFieldDataVO" );
			ReqAndTestCaseServiceUtilities.throwErrorIfNull( reqFieldDataVO
				.getDefaultPriority(), "defaultPriority" );
			ReqAndTestCaseServiceUtilities.throwErrorIfNull( reqFieldDataVO
				.getDefaultTeam(), "defaultTeam" );
			ReqAndTestCaseServiceUtilities.throwErrorIfNull( reqFieldDataVO
				.getReqPriorityValues(), "reqPriorityValues" );
			String userId = userDetails.getUserId();
			Long projectId = userDetails.getProjectId();
			String roleIdCsv = userDetails.getRoleIdCsv();
			String groupIdCsv = userDetails.getGroupIdCsv();
			Long reqFolderId = importParams.getReqFolderId();
			Object[] reqTypeDetails
				= RequirementFactory.findRequirementTypeOfFolder( session, reqFolderId );
			// The folder's type details are positional: 0 type id, 1 id key, 2 singular name, 3
			// folder type, 4 workflow-strict, 5 testable, 6 plural name, 7 sub-type flag. The
			// flags are parsed from their text form.
			Long reqTypeId = new Long( reqTypeDetails[ 0 ].toString() );
			String reqIdKey = (String) reqTypeDetails[ 1 ];
			String reqTypeDisplayName = (String) reqTypeDetails[ 2 ];
			String destinationFolderType = (String) reqTypeDetails[ 3 ];
			Boolean workflowStrict = Boolean.parseBoolean( reqTypeDetails[ 4 ]
				.toString() );
			Boolean testableReqType = Boolean.parseBoolean( reqTypeDetails[ 5 ]
				.toString() );
			String reqTypeDisplayNamePlural = (String) reqTypeDetails[ 6 ];
            Boolean subTypeFlag = Boolean.parseBoolean( reqTypeDetails[ 7 ]
                .toString() );
			String reqWordStyles = null;
			// Word styles are taken only for the "description includes tables"
			// import style; a blank value is treated as none.
			if ( DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES
				.equals( tableImportStyle ) ) {
				reqWordStyles = importParams.getReqWordStyles();
				reqWordStyles = ( reqWordStyles != null && !""
					.equals( reqWordStyles.trim() ) ) ? reqWordStyles.trim() : null;
			} else {
				RequirementTemplate reqTemplate = RequirementTemplateFactory.getByReqTypeId( session, reqTypeId );
				boolean isTemplate = false;
				boolean isTempStrict = false;
				Long templateId = null;
				if(reqTemplate != null) {
					isTemplate = true;
				    templateId = reqTemplate.getId();
					isTempStrict = reqTemplate.getTemplateStrict();
				}
				boolean mandatoryChildExists = getMandatoryChildTextItems(session, isTemplate, templateId);
				String txtItmCsv = reqFieldDataVO.getTextItemsCsv();

				// The rules for text items are as follows. If text items are given and the
				// template has mandatory child items, the import is rejected for the table styles.
				// If they are given and a template has no mandatory child items, they are
				// processed. If none are given and a template exists, processing still runs. If
				// there is no template, text items are ignored.
				if(txtItmCsv != null && !("").equals(txtItmCsv) && mandatoryChildExists ) {		     
				    String imoportStyle = "";
				   
				    if(tableImportStyle.equals(DocumentTableImportStyle.REQUIREMENT_AS_TABLE)) {
				        imoportStyle = ALMApplicationProperties.REQ_DOCIMPORT_EACH_TABLE_REQUIREMENT;
				    } else {
				        imoportStyle = ALMApplicationProperties.REQ_DOCIMPORT_EACH_TABLE_ROW_REQUIREMENT;
				    }
				    
					String msg = String.format( 
					    ALMApplicationProperties.REQ_DOCIMPORT_TABLEIMPORTSTYLE_NOT_SUPPORT_TEXTITEMS, 
					    reqTypeDisplayNamePlural, imoportStyle );
					throw new StestException( msg );
				} else if(txtItmCsv != null && !("").equals(txtItmCsv) && isTemplate
						&& !mandatoryChildExists ){
					processTextItemsCsv(session, txtItmCsv, isTemplate, templateId,
						isTempStrict, reqTypeDisplayName, reqFieldDataVO, null, true, null);
				}  else if((txtItmCsv == null || ("").equals(txtItmCsv)) && isTemplate ){
					processTextItemsCsv(session, txtItmCsv, isTemplate, templateId,
						isTempStrict, reqTypeDisplayName, reqFieldDataVO, null, true, null);
				}
			}

			LinkedReqConfigVO linkedReqConfig = importParams.getLinkedReqConfig();
			if ( linkedReqConfig != null ) {
				LOGGER.debug( "linkedReqConfig is not null" );
				DocumentLinkedReqStyle linkedReqStyle = linkedReqConfig
					.getStyle();
				if ( DocumentLinkedReqStyle.LINKED_REQ_AS_TABLE_ROW
					.equals( linkedReqStyle ) ) {
					LOGGER.debug( "DocumentLinkedReqStyle.LINKED_REQ_AS_TABLE_ROW"
						+ ".equals( linkedReqStyle )" );
					// Each key of the field-data map is a requirement type id in decimal text. A
					// non-numeric key throws NumberFormatException, which is wrapped as a system
					// error.
					Map<String, LinkedReqFieldDataVO> linkedReqConfigMap = null;
					linkedReqConfigMap = linkedReqConfig.getFieldDataMap();
					Set<String> linkedReqTypes = linkedReqConfigMap.keySet();
					Iterator<String> itr = linkedReqTypes.iterator();
					String linkedReqTypeId = null;
					while ( itr.hasNext() ) {
						linkedReqTypeId =  itr.next();
						Long linkedRTypeId = Long.parseLong(linkedReqTypeId);
						String linkedReqTypeDispNamePlural = "";
						String linkedReqTypeDispName = "";
						RequirementTemplate linkedReqTemplate = RequirementTemplateFactory.getByReqTypeId( session, linkedRTypeId );
						boolean isLinkedReqTemplate = false;
						boolean isLinkedReqTempStrict = false;
						Long linkedReqTemplateId = null;
						if(linkedReqTemplate != null) {
							isLinkedReqTemplate = true;
							linkedReqTemplateId = linkedReqTemplate.getId();
							isLinkedReqTempStrict = linkedReqTemplate.getTemplateStrict();
						}
						boolean mandatoryChildExists = getMandatoryChildTextItems( session, isLinkedReqTemplate, linkedReqTemplateId );
						Object[] linkedReqTypeDetails = RequirementTypeFactory
							.getAllRequirementTypeDetails( session, linkedRTypeId );
						// For linked types the detail array holds the singular display name at
						// index 1 and the plural at index 2.
						linkedReqTypeDispNamePlural = (String) linkedReqTypeDetails[ 2 ];
						linkedReqTypeDispName = (String) linkedReqTypeDetails[ 1 ];
						LinkedReqFieldDataVO linkedReqFieldDataVO = linkedReqConfigMap
							.get( linkedReqTypeId );
						String txtItmCsv = linkedReqFieldDataVO.getTextItemsCsv();
						// Linked types follow the same text-item rules as the main type, with the
						// linked-as-table-row style named in the error.
						if(txtItmCsv != null && !("").equals(txtItmCsv) && mandatoryChildExists ) {
							String msg = String.format( ALMApplicationProperties.
								REQ_DOCIMPORT_LINK_REQ_IMPORTSTYLE_NOT_SUPPORT_TEXTITEMS,
								linkedReqTypeDispNamePlural, 
								ALMApplicationProperties.REQ_DOCIMPORT_LINKED_REQ_AS_TABLE_ROW );
							throw new StestException( msg );
						} else if(txtItmCsv != null && !("").equals(txtItmCsv) && isLinkedReqTemplate
								&& !mandatoryChildExists ){
							processTextItemsCsv(session, txtItmCsv, isLinkedReqTemplate, linkedReqTemplateId,
								isLinkedReqTempStrict, linkedReqTypeDispName, null, linkedReqFieldDataVO, false, null);
						}  else if((txtItmCsv == null || ("").equals(txtItmCsv)) && isLinkedReqTemplate ){
							processTextItemsCsv(session, txtItmCsv, isLinkedReqTemplate, linkedReqTemplateId,
								isLinkedReqTempStrict, linkedReqTypeDispName, null, linkedReqFieldDataVO, false, null);
						}
					}
				}
			}
			// The normalized styles are written back before extraction, so the extractor sees
			// either trimmed text or null. Styles other than description-includes-tables always
			// get null.
			importParams.setReqWordStyles( reqWordStyles );
			LOGGER.debug( "reqWordStyles" + reqWordStyles );
			LOGGER.debug( "selectiveImportScope: "
				+ importParams.getSelectiveImportMarkerText() );
			LOGGER.debug( "selectiveIgnoreScope: "
				+ importParams.getSelectiveIgnoreMarkerText() );
			WordDocumentExtractor documentExtractor
				= new WordDocumentExtractor( document, importParams, LOGGER );
			List<DocumentNodeVO> docNodes = documentExtractor.doExtract();
			boolean overwrite = importParams.isOverwrite();
			Object[] folderTreeDetails = getDirectoryTree( session, reqFolderId,
				userPK, overwrite );
			HashSet<String> reqIdsInDoc = new HashSet<String>();
			RequirementFactory
				  .findMaxSequenceNoInFolder( session, reqFolderId ).intValue();
			String destinationEntityLabel = null;
			LOGGER.debug( "destinationFolderType" + destinationFolderType );
			// An unrecognized folder type leaves destinationEntityLabel null.
			if ( "REQ-FOLDER-TYPE-FOLDER".equals( destinationFolderType ) ) {
				destinationEntityLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_FOLDER;
			} else if ( "REQ-FOLDER-TYPE-SECTION".equals( destinationFolderType ) ) {
				destinationEntityLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_SECTION;
			} else if ( "REQ-FOLDER-TYPE-SET".equals( destinationFolderType ) ) {
				destinationEntityLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_SET;
			}
			LOGGER.debug( "destinationEntityLabel" + destinationEntityLabel );
			boolean isFirstLevel = true;
			Map<Long, String> mappingsMap = getAllRtypeToRtypeMapping( session,
				projectId );
			Map<String, TemplateTextItem> masterTplMap
			    = new HashMap<String, TemplateTextItem>();
			ArrayList totalCount = saveToRequirementSet( session, tenantVO,
				importParams, docNodes, reqTypeId, reqIdKey, reqTypeDisplayName,
				reqFolderId, null, null, null, folderTreeDetails, reqIdsInDoc,
				overwrite, isFirstLevel,
				destinationEntityLabel, userPK, workflowStrict,
				testableReqType, subTypeFlag, mappingsMap, tableImportStyle,
				masterTplMap );
			// Index 0 of the save result is the overall count and index 1 is the number of
			// requirements imported.
			Integer count = (Integer) totalCount.get( 0 );
			Integer importedReqCount = (Integer) totalCount.get( 1 );
			RequirementQueryVO queryVO = new RequirementQueryVO();
			queryVO.setProjectId( projectId );
			queryVO.setUserId( userId );
			queryVO.setUserPK( userPK );
			queryVO.setRoleIdCsv( roleIdCsv );
			queryVO.setGroupIdCsv( groupIdCsv );
			PathMap pathMap = null;
			Long pathMapId = null;
			String path = null;
			String entityType = null;
			String obsoleteItem = null;
			String obsoleteItemEntityLabel = null;
			// Every folder key left in folderTreeDetails[0] and every requirement id left in
			// folderTreeDetails[2] is deleted. Each item is authorized before the matching bulk
			// delete, so one refusal aborts the whole set before anything in it is removed.
			try {
				HashMap<String, Long> folderNamePathToIdMap
					= (HashMap<String, Long>) folderTreeDetails[ 0 ];
				Set<String> obsoleteFolders = folderNamePathToIdMap.keySet();
				if ( obsoleteFolders != null && !obsoleteFolders.isEmpty() ) {
					Iterator<String> itr = obsoleteFolders.iterator();
					StringBuffer folderIdCsv = new StringBuffer();
					Long folderId = null;
					RequirementsFolder reqFolder = null;
					entityType = "ENTITY_TYPE_REQUIREMENT_FOLDER";
					String folderType = null;
					while ( itr.hasNext() ) {
						// A comma is placed before every id except the first, e.g. ids 5, 9, 12
						// give "5,9,12".
						if ( folderId != null ) {
							folderIdCsv.append( "," );
						}
						obsoleteItem = itr.next();
						folderId = folderNamePathToIdMap.get( obsoleteItem );
						folderIdCsv.append( folderId );
						reqFolder = RequirementsFolderFactory.findByPrimaryKey( session, folderId );
						pathMap = reqFolder.getPathMap();
						path = pathMap.getPath();
						pathMapId = pathMap.getId();
						// obsoleteItem is overwritten with the folder name, so an authorization
						// failure names the folder rather than its path key.
						obsoleteItem = reqFolder.getName();
						folderType = reqFolder.getFolderType().getDomainId();
						obsoleteItemEntityLabel = ( "REQ-FOLDER-TYPE-FOLDER".equals( folderType ) )
							? ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_FOLDER
							: ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_SECTION;
						queryVO.setFolderId( folderId );
						RbacFolderTreeHandler.authorizeDeleteAction( session, tenantVO,
							entityType, pathMapId, path, queryVO );
					}
					RequirementsFolderFactory.bulkDeleteReqFolders( session,
						folderIdCsv.toString(), userPK, projectId );
				}
				HashMap<String, Long> reqIdToVersionMap
					= (HashMap<String, Long>) folderTreeDetails[ 2 ];
				Set<String> obsoleteReqIds = reqIdToVersionMap.keySet();
				if ( obsoleteReqIds != null && !obsoleteReqIds.isEmpty() ) {
					Iterator<String> itr = obsoleteReqIds.iterator();
					StringBuffer reqIdCsv = new StringBuffer();
					String reqId = null;
					Requirement requirement = null;
					entityType = "ENTITY_TYPE_REQUIREMENT";
					obsoleteItemEntityLabel = reqTypeDisplayName;
					while ( itr.hasNext() ) {
						// The same comma-before-all-but-first rule as the folder loop applies
						// here.
						if ( reqId != null ) {
							reqIdCsv.append( "," );
						}
						reqId = itr.next();
						reqIdCsv.append( reqId );
						obsoleteItem = reqId;
						requirement = RequirementFactory.findByReqId( session,
							reqId, projectId );
						pathMap = requirement.getPathMap();
						path = pathMap.getPath();
						pathMapId = pathMap.getId();
						queryVO.setReqId( reqId );
						RbacFolderTreeHandler.authorizeDeleteAction( session, tenantVO,
							entityType, pathMapId, path, queryVO );
					}
					RequirementFactory.bulkDeleteRequirements( session,
						reqIdCsv.toString(), userPK, projectId );
				}
			} catch ( AuthorizationFailedException ex ) {
				String msg = ALMApplicationProperties.REQ_DOCIMPORT_USER_NOT_AUTHORIZED_TO_DELETE_ITEM_ERROR_MSG;
				msg = String.format( msg, obsoleteItemEntityLabel, obsoleteItem );
				throw new AuthorizationFailedException( msg, ex );
			}
			LOGGER.debug( "COUNT " + count );
			boolean isFromBacklogModule
				= ReqAndTestCaseServiceUtilities.isFromBacklogModule( session, projectId );
			jobStatusVO.setCount( count );
			jobStatusVO.setImportedReqCount( importedReqCount );
			// singular type name for exactly one imported requirement, plural otherwise
			if ( importedReqCount.intValue() == 1 ) {
				jobStatusVO.setReqTypeName( reqTypeDisplayName );
			} else {
				jobStatusVO.setReqTypeName( reqTypeDisplayNamePlural );
			}
			ActivityDetailVO activityDetailVO = new ActivityDetailVO();
			ActivityVO activityVO = new ActivityVO();
			if ( !isFromBacklogModule ) {
				activityVO.setCode( "REQ_ACT_IMPORT" );
			} else {
				activityVO.setCode( "BACKLOG_ACT_IMPORT" );
			}
			activityDetailVO.setActivityVO( activityVO );
			String reqType = reqTypeDisplayName.toLowerCase();
			LOGGER.debug( "importedReqCount: " + importedReqCount );
			activityDetailVO.setKey1( importedReqCount.toString() );
			activityDetailVO.setKey2( reqType );
			// An activity is recorded only when at least one requirement was imported. The backlog
			// module gets its own activity code.
			if ( importedReqCount.intValue() != 0 ) {
				com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService
					= new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
				collaborationService.handleSaveActivity( session, activityDetailVO,
					projectId, userId );
			}
			jobStatusVO.setSuccess( true );
		} catch (OfficeXmlFileException ex) {
			String message = ALMApplicationProperties.REQ_DOCIMPORT_INVALID_DOCX_FILE_IMPORTED;
			throw new StestException( message );
		} catch ( StestException ex ) {
			throw ex;
		} catch ( Throwable th ) {
			LOGGER.printStackTrace( th );
			throw new StestSystemException( th );
		} finally {
			// The stream is closed on every exit path. An IOException from close replaces whatever
			// exception was already propagating.
			try {
				if ( is != null ) {
					is.close();
				}
			} catch ( IOException iex ) {
				throw new StestSystemException( iex );
			}
			StestLogger.endMethodInstrument( this.getClass().getName(),
				"handleImportDocument" );
		}
		return jobStatusVO;
	}


	/**
	 * This derives the node type used while saving. With a linked style other than table-row, a
	 * type 1 node becomes 3 under a parent of type 1, 2 or 3, and stays 1 otherwise. In every
	 * other case a node under a parent of type 1, 2 or 3 becomes 2, and otherwise keeps its own
	 * type. For example, a type 1 node under a type 2 parent with a non-table-row linked style
	 * gives 3, and the same node with no linked style gives 2.
	 */
	private int getDocnodeType(DocumentLinkedReqStyle linkedReqStyle,
		DocumentNodeVO docNodeVO, int docNodeType) {
		LOGGER.debug( "CURRENT docNodeType " + docNodeType + " linkedReqStyle " + linkedReqStyle + "parent type "	+ (docNodeVO.getParent() != null ? Integer.valueOf( docNodeVO.getParent().getType() ) : null));
		// node types 1, 2 and 3 count as structural parents
		if ( linkedReqStyle != null && !DocumentLinkedReqStyle.LINKED_REQ_AS_TABLE_ROW.equals( linkedReqStyle )
				&& docNodeVO.getType() == 1 ) {
			// A node without a parent never takes the parent-derived value.
			docNodeType = ( docNodeVO.getParent() != null
				&& ( docNodeVO.getParent().getType() == 1
				|| docNodeVO.getParent().getType() == 2
				|| docNodeVO.getParent().getType() == 3 ) )
				? 3
				: 1;
		} else {
		   docNodeType = ( docNodeVO.getParent() != null
				&& ( docNodeVO.getParent().getType() == 1
				|| docNodeVO.getParent().getType() == 3 
				|| docNodeVO.getParent().getType() == 2 ) ) 
				? 2
				: docNodeVO.getType();
		}
		return docNodeType;
	}

	

	/**
	 * This reports whether the template has any mandatory child text items. When isTemplate is
	 * true, templateId must be non-null or toString throws. With no template the result is always
	 * false.
	 */
	private boolean getMandatoryChildTextItems(Session session, boolean isTemplate, Long templateId) {
		boolean madatorChildExists = false;
		if(isTemplate){
			// The pattern is "RT", then the template id, then "%", e.g. id 42 gives "RT42%",
			// matching paths under that template.
			String parentPath = StestUtilities.stringConcat(
			    "RT", 
			    templateId.toString() , "%" );
			Collection mandatoryChildsList = RequirementTemplateFactory.getMandatoryChildItems(session, parentPath, templateId);
			// A null or empty result both count as no mandatory children.
			madatorChildExists = (mandatoryChildsList != null && mandatoryChildsList.size() >0 );
		} else {
			madatorChildExists = false;
		}
		LOGGER.debug( "madatorChildExists " + madatorChildExists );
		return madatorChildExists;
	}

}
