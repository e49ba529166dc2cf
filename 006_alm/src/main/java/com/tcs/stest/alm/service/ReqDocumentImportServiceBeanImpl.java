package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.req.TemplateTextItemFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentMasterDataVO;
import com.tcs.stest.alm.vo.req.docimport.LinkedReqImportSettingsVO;
import com.tcs.stest.alm.vo.req.docimport.RequirementSetMasterDataVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementTemplate;
import com.tcs.stest.alm.entity.req.RequirementTemplateFactory;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.req.TemplateTextItem;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.reqdocimport.WordDocumentExtractor;
import com.tcs.stest.alm.vo.req.docimport.DocumentLinkedReqStyle;
import com.tcs.stest.alm.vo.req.docimport.DocumentNodeVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentTableImportStyle;
import com.tcs.stest.alm.vo.req.docimport.ImportJobStatusVO;
import com.tcs.stest.alm.vo.req.docimport.ImportParamsVO;
import com.tcs.stest.alm.vo.req.docimport.LinkedReqConfigVO;
import com.tcs.stest.alm.vo.req.docimport.LinkedReqFieldDataVO;
import com.tcs.stest.alm.vo.req.docimport.ReqFieldDataVO;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.OldWordFileFormatException;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import com.tcs.stest.alm.util.reqdocimport.HtmlProperties;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.entity.req.RequirementTextItem;
import com.tcs.stest.alm.entity.req.RequirementTextItemFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.util.FolderNameExistsException;
import com.tcs.stest.alm.util.reqdocimport.DuplicateRequirementException;
import com.tcs.stest.alm.util.reqdocimport.InvalidRequirementTypeException;
import com.tcs.stest.alm.util.reqdocimport.RequirementNotFoundException;
import com.tcs.stest.alm.util.reqdocimport.WordToHtmlConvertor;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementTextItemVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentImageVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.TeamFactory;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.xmlgraphics.image.loader.ImageException;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentImpl;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import org.apache.xmlgraphics.image.loader.ImageInfo;
import org.apache.xmlgraphics.image.loader.ImageManager;
import org.apache.xmlgraphics.image.loader.ImageSessionContext;
import org.apache.xmlgraphics.image.loader.ImageSize;
import org.apache.xmlgraphics.image.loader.impl.DefaultImageContext;
import org.apache.xmlgraphics.image.loader.impl.DefaultImageSessionContext;
import com.tcs.stest.alm.entity.CustomFieldInfoFactory;
import com.tcs.stest.alm.entity.CustomFieldsFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.document.DocumentVersionFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.vo.req.ReqRelationshipVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import flexjson.JSONSerializer;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.vo.req.docimport.DocumentImportSettingsVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.UiState;
import com.tcs.stest.base.entity.UiStateFactory;
import com.tcs.stest.base.entity.UiStateImpl;

/**
 * Session bean implementation for requirement document import. Builds the
 * master data shown when importing requirement documents: requirement
 * types, requirement sets and the related field options for each.
 */
public class ReqDocumentImportServiceBeanImpl
		  extends
				ReqDocumentImportServiceBean implements SessionBean {
	/**
	 * Shared by every method here and also passed into WordDocumentExtractor, so messages from
	 * document parsing go to the same log as the import steps.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReqDocumentImportServiceBeanImpl.class.getName());


	/**
	 * Builds the option lists for the import screen. The project id, user id and user PK must be
	 * non-null. If a folder id is given, that folder must not be deleted. For every requirement
	 * type visible in the project it adds a row [id, display name, sub-type flag] and a
	 * LinkedReqImportSettingsVO keyed by type id. For every requirement set the user can see, it
	 * adds a RequirementSetMasterDataVO keyed by set id. A StestException passes through
	 * unchanged; any other failure is logged and wrapped in StestSystemException.
	 */
	@Override
	protected DocumentMasterDataVO handleGetDocumentMasterData(
			  Session session, TenantVO tenantVO, ProjectUserDetailsVO userDetails
	) throws StestException {
		// Paired with endMethodInstrument in the finally block, so timing is closed on both the
		// normal and the exception path.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetDocumentMasterData");
		DocumentMasterDataVO docMasterDataVO = new DocumentMasterDataVO();
		try {
			Long projectId = userDetails.getProjectId();
			// These checks run before any query, so a call with a missing project id, user id or
			// user PK fails at once and nothing is built.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			String userId = userDetails.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			Long userPK = userDetails.getUserPK();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
			String roleIds  = userDetails.getRoleIdCsv();
			String groupIds = userDetails.getGroupIdCsv();
			// The deleted-folder check runs only when the caller names a folder; without a folder
			// id the screen data is built for the whole project.
			if (userDetails.getFolderId() != null) {
				//Check if current requirement set is deleted, if so
				//show error and prevent user from proceeding
				RequirementsFolder folder = RequirementsFolderFactory.findByPrimaryKey(
						session, new Long(userDetails.getFolderId()));
				// A delete flag of "Y" marks the folder as deleted. The import is refused here so
				// the user cannot go on to pick options for a target that no longer exists.
				if (folder.getDeleteFlag().equals("Y")) {
					String errorMsg = ALMApplicationProperties.
							COMPARE_BL_TREE_REQUIREMENT_SET_DELETED;
					String folderType = null;
					// Only the domain id REQ-FOLDER-TYPE-FOLDER gives the word "folder"; every
					// other folder type, sections included, is reported as "set". The word fills
					// the placeholder of the deleted-item message.
					if (folder.getFolderType().getDomainId().
							equals("REQ-FOLDER-TYPE-FOLDER")) {
						folderType = "folder";
					} else {
						folderType = "set";
					}
					String msg = String.format(errorMsg, folderType);
					throw new StestException(msg);
				}
			}
			// roleIdsArray stays null when the role CSV is null or blank. Otherwise each
			// comma-separated part is converted, so "3,7" becomes {3, 7}. Both the CSV and the
			// array are passed on to the master data queries below.
			Long[] roleIdsArray = null;
			if (roleIds != null && !"".equals(roleIds.trim())) {
				LOGGER.debug("projectId "+ projectId+" roleIdCSV "+roleIds);
				String[] roleIdsAsString = roleIds.split(",");
				roleIdsArray = ReqAndTestCaseServiceUtilities.
						convertStringArrayToLongArray(roleIdsAsString);
				LOGGER.debug(" ROLE IDS "+roleIds);
			}
			//Get Requirement types
			ReqConfigurationServiceBeanImpl reqConfigurationService = new ReqConfigurationServiceBeanImpl();
			ArrayList<RequirementTypeVO> reqTypeVOs = new ArrayList<RequirementTypeVO>();
			RequirementQueryVO rQueryVO = new RequirementQueryVO();
			// handleGetRequirementTypes returns a list whose first element holds the
			// RequirementTypeVO list; only that element is used here.
			List data = (List)reqConfigurationService.handleGetRequirementTypes(session, projectId, false, rQueryVO, tenantVO);
			reqTypeVOs = (ArrayList) data.get(0);
			ArrayList<String[]> reqTypeCombo = new ArrayList<String[]>();
			//Check if the list is empty or not
			if (!reqTypeVOs.isEmpty()) {
				// If the project has no requirement types, reqTypeDetails and reqTypeMasterDataMap
				// are never set on the returned VO, and only the set data below may be filled.
				HashMap<Long, LinkedReqImportSettingsVO> reqTypeMasterDataMap  = new HashMap<Long, LinkedReqImportSettingsVO>();
				//Requirement Typecombo
				Iterator reqTypeItr = reqTypeVOs.iterator();
				while (reqTypeItr.hasNext()) {
					//store requirement types details in array
					RequirementTypeVO reqTypeVO = (RequirementTypeVO)reqTypeItr.next();
					// Fixed layout for each row of the type combo: index 0 is the type id as text,
					// 1 the display name, 2 the sub-type flag as "true" or "false".
					String[] reqTypeArr = new String[3];
					reqTypeArr[0] = reqTypeVO.getId().toString();
					reqTypeArr[1] = reqTypeVO.getDisplayName();
					reqTypeArr[2] = reqTypeVO.getIsSubType().toString();
					//add array to list
					reqTypeCombo.add(reqTypeArr);
					//Get requirement detials like priority, text item headers and status based on requirement type
					Long reqTypeId = reqTypeVO.getId();
					DocumentFieldOptionsVO fieldOptions= new DocumentFieldOptionsVO();
					Object[] eachValue = null;
					// A new service instance and a new query VO are made on every pass. Each query
					// carries this type's id, with full load and bulk-update mode, and returns the
					// status, priority and custom field data for that one type.
					RequirementServiceBeanImpl requirementService = new RequirementServiceBeanImpl();
					ReqMasterDataVO reqMasterDataVO = null;
					LinkedReqImportSettingsVO linkedReqImportSettingsVO = null;
					List statusList = null;
					List priorityList = null;
					EntityCustomFieldVO entityCustomFieldVO = null;
					Map customFieldDataVOMap = null;
					MasterDataQueryVO linkedReqQueryVO = new MasterDataQueryVO();
					linkedReqQueryVO.setFullLoad(true);
					linkedReqQueryVO.setProjectId(projectId);
					linkedReqQueryVO.setUserId(userId);
					linkedReqQueryVO.setRoleIdCsv(roleIds);
					linkedReqQueryVO.setRoleIds(roleIdsArray);
					linkedReqQueryVO.setReqTypeId(reqTypeId);
					linkedReqQueryVO.setBulkUpdateAction(true);
					linkedReqQueryVO.setGroupIdCsv(groupIds);
					linkedReqQueryVO.setUserPk(userPK);
					reqMasterDataVO = requirementService.handleGetReqMasterData(session, tenantVO, linkedReqQueryVO);
					//Get TextItem Names
					List txtItemList = TemplateTextItemFactory.getTextItemColHeaderNamesForReqVersion(session,reqTypeId);
					// The text item header names of the type's template are joined into one CSV.
					// Only column 0 of each row is used, and a null name becomes an empty entry.
					// Rows "Scope", null, "Notes" give "Scope,,Notes". When the template has no
					// rows the CSV stays null, not an empty string.
					String textItemNamesCSV =null;
					Boolean isTextItemsTemplate = false;
					isTextItemsTemplate = txtItemList.size()>0;
					if (isTextItemsTemplate==true) {
						Iterator iter = txtItemList.iterator();
						while (iter.hasNext()) {
							Object[] textItemRow = (Object[])iter.next();
							String txtItemName = textItemRow[0]!=null?textItemRow[0].toString(): "";

							if (textItemNamesCSV ==null) {
								textItemNamesCSV = txtItemName;
							} else {
								textItemNamesCSV = textItemNamesCSV + ","+txtItemName;
							}
						}
					}
					LOGGER.debug("textItemNamesCSV reqType "+textItemNamesCSV);
					linkedReqImportSettingsVO = new LinkedReqImportSettingsVO();
					linkedReqImportSettingsVO.setTextItemsCsv(textItemNamesCSV);
					// Req Status
					fieldOptions = new DocumentFieldOptionsVO ();
					// An empty status list is stored as null, the same as a missing one, so the
					// option object holds either a non-empty list or null.
					statusList = reqMasterDataVO.getStatus();
					statusList = (statusList != null && statusList.size() != 0 )?statusList:null;
					fieldOptions.setLov(statusList);
					linkedReqImportSettingsVO.setStatus(fieldOptions);
					// Req Priority
					fieldOptions = new DocumentFieldOptionsVO();
					// The priority list is not normalised like status: it is read with size() and
					// must not be null.
					priorityList = reqMasterDataVO.getReqPriority();
					fieldOptions.setLov(priorityList);
					eachValue = null;
					// The first priority row whose column 4 is "Y" is preselected, using its
					// column 0 as the value. With rows (11, …, "N") and (12, …, "Y") the selected
					// value is "12". If no row has "Y", no selected value is set.
					for (int j =0; j<priorityList.size(); j++) {
						if ("Y".equals(((Object[])priorityList.get(j))[4])) {
							eachValue = (Object[])priorityList.get(j);
							fieldOptions.setSelectedValue(eachValue[0].toString());
							break;
						}
					}
					linkedReqImportSettingsVO.setPriority(fieldOptions);
					// Custom Fields
					entityCustomFieldVO = reqMasterDataVO.getEntityCustomFieldVO();
					if (entityCustomFieldVO != null) {
						// The return value of setDefaultCustomFieldValues is not used, so its
						// conversion of the combo-box defaults takes effect through the map object
						// that the VO already holds. The VO is attached only when custom fields
						// exist for the type.
						customFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
						//Convert default values of custom fields
						//(String and String_list) of combo box to select box index selected as default
						BulkUploadUtilities.setDefaultCustomFieldValues(customFieldDataVOMap);
						linkedReqImportSettingsVO.setEntityCustomFieldVO(entityCustomFieldVO);
					}
					// Keyed by type id, so the client can look up the settings for whichever
					// linked type the user picks.
					reqTypeMasterDataMap.put(reqTypeId, linkedReqImportSettingsVO);
				}
				docMasterDataVO.setReqTypeDetails(reqTypeCombo);
				docMasterDataVO.setReqTypeMasterDataMap(reqTypeMasterDataMap);
			}
			//Requirement Sets combo
			List requirementSetResults = RequirementFactory.getRequirementSets(session, projectId, userPK, roleIds, groupIds);
			// Only the sets visible to this user, by user PK, roles and groups, are listed. When
			// there are none, reqSetData and reqSetMasterDataMap stay unset.
			if (requirementSetResults != null && !requirementSetResults.isEmpty() ) {
				HashMap<Long, RequirementSetMasterDataVO> reqSetMasterDataMap = new HashMap<Long, RequirementSetMasterDataVO> ();
				DocumentFieldOptionsVO fieldOptions= new DocumentFieldOptionsVO();
				Object[] eachValue = null;
				fieldOptions.setLov(requirementSetResults);
				// The first set row is preselected. Column 0 of each row is the set id, the same
				// column used as the map key below.
				eachValue = (Object[])requirementSetResults.get(0);
				fieldOptions.setSelectedValue(eachValue[0].toString());
				docMasterDataVO.setReqSetData(fieldOptions);
				Object[] row =null;
				Long reqTypeId = null;
				Long reqSetId = null;
				String reqTypeDisplayName = "";
				RequirementServiceBeanImpl requirementService = new RequirementServiceBeanImpl();
				ReqMasterDataVO reqMasterDataVO = null;
				RequirementSetMasterDataVO reqSetMasterDataVO = null;
				List statusList = null;
				List priorityList = null;
				List projectUserList = null;
				List backlogTypeList = null;
				List releaseList = null;
				String[][] projectUserArr = null;
				EntityCustomFieldVO entityCustomFieldVO = null;
				Map customFieldDataVOMap = null;
				// A single query VO is reused for all sets. The fields set here stay fixed, and
				// only the requirement type id is replaced on each pass.
				MasterDataQueryVO queryVO = new MasterDataQueryVO();
				queryVO.setFullLoad(true);
				queryVO.setProjectId(projectId);
				queryVO.setUserId(userId);
				queryVO.setRoleIdCsv(roleIds);
				queryVO.setRoleIds(roleIdsArray);
				queryVO.setGroupIdCsv(groupIds);
				queryVO.setUserPk(userPK);
				queryVO.setBulkUpdateAction(true);
				int len = requirementSetResults.size();
				//Get values for each Set
				for (int i=0; i<len; i++) {
					// Set rows are read by position: column 0 is the set id, column 2 the type id
					// of the set, and column 5 the display name of that type.
					row = (Object[])requirementSetResults.get(i);
					reqSetId = new Long(row[0].toString());
					reqTypeId = new Long(row[2].toString());
					reqTypeDisplayName = row[5].toString();
					queryVO.setReqTypeId(reqTypeId);
					reqMasterDataVO = requirementService.handleGetReqMasterData(session, tenantVO, queryVO);
					//Get TextItem Names
					List txtItemList = TemplateTextItemFactory.getTextItemColHeaderNamesForReqVersion(session,reqTypeId);
					// Same text item CSV as for types: names joined with commas, a null name as
					// empty, and null when the template has no rows.
					String textItemNamesCSV =null;
					Boolean isTextItemsTemplate = false;
					isTextItemsTemplate = txtItemList.size()>0;
					if (isTextItemsTemplate==true) {
						Iterator iter = txtItemList.iterator();
						while (iter.hasNext()) {
							Object[] textItemRow = (Object[])iter.next();
							String txtItemName = textItemRow[0]!=null?textItemRow[0].toString(): "";
							if (textItemNamesCSV ==null) {
								textItemNamesCSV = txtItemName;
							} else {
								textItemNamesCSV = textItemNamesCSV + ","+txtItemName;
							}
						}
					}
					LOGGER.debug("textItemNamesCSV "+textItemNamesCSV);
					reqSetMasterDataVO = new RequirementSetMasterDataVO();
					reqSetMasterDataVO.setReqTypeDisplayName(reqTypeDisplayName);
					reqSetMasterDataVO.setTextItemsCsv(textItemNamesCSV);
					// Req Status
					fieldOptions = new DocumentFieldOptionsVO ();
					// As for types, an empty status list is stored as null and the priority list
					// must be non-null. The first priority row flagged "Y" in column 4 becomes the
					// selected value.
					statusList = reqMasterDataVO.getStatus();
					statusList = (statusList != null && statusList.size() != 0 )?statusList:null;
					fieldOptions.setLov(statusList);
					reqSetMasterDataVO.setStatus(fieldOptions);
					// Req Priority
					fieldOptions = new DocumentFieldOptionsVO();
					priorityList = reqMasterDataVO.getReqPriority();
					fieldOptions.setLov(priorityList);
					eachValue = null;
					for (int j =0; j<priorityList.size(); j++) {
						if ("Y".equals(((Object[])priorityList.get(j))[4])) {
							eachValue = (Object[])priorityList.get(j);
							fieldOptions.setSelectedValue(eachValue[0].toString());
							break;
						}
					}
					reqSetMasterDataVO.setPriority(fieldOptions);
					// Custom Fields
					entityCustomFieldVO = reqMasterDataVO.getEntityCustomFieldVO();
					// The custom field defaults are converted in the map the VO already holds, and
					// the VO is attached only when the type has custom fields.
					if (entityCustomFieldVO != null) {
						customFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
						// Convert default values of custom fields
						// (String and String_list) of combo box to select
						// box index selected as default
						BulkUploadUtilities.setDefaultCustomFieldValues(customFieldDataVOMap);
						reqSetMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
					}
					//Store Requirement Type Details. 
					RequirementTypeVO reqTypeVO = reqMasterDataVO.getReqTypeVO();
					// The type VO from the master data is kept per set, so the client has the full
					// type settings of the set that is chosen.
					reqSetMasterDataVO.setReqTypeVO(reqTypeVO);
					reqSetMasterDataMap.put(reqSetId, reqSetMasterDataVO);
				}
				docMasterDataVO.setReqSetMasterDataMap(reqSetMasterDataMap);
			}
		} catch (StestException ex) {
			// Messages meant for the user pass through unchanged. Any other Throwable is logged
			// with its stack trace and wrapped in StestSystemException below.
			throw ex;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetDocumentMasterData");
		}
		// The VO may be only partly filled when the project has no types or the user sees no sets;
		// it is never null.
		return docMasterDataVO;
	}

	/**
	 * Runs a whole import. It validates the parameters and parses the document bytes as a binary
	 * Word file, then checks the text item settings of the target type and of any linked types
	 * against their templates. It extracts the node tree and saves it recursively, deletes items
	 * that were left unmatched when overwriting, and records an activity. Returns a job status
	 * with the node count, the number of imported requirements and the singular or plural type
	 * name. A .docx file, an older Word format or a file without a WordDocument stream each
	 * produce their own user message.
	 */
	@Override
	protected ImportJobStatusVO handleImportDocument(Session session, TenantVO tenantVO,
		ImportParamsVO importParams) throws StestException {
		StestLogger.startMethodInstrument( this.getClass().getName(),
			"handleImportDocument" );
		// success is only set to true after every step, including the deletion of unmatched items,
		// has passed; any exception leaves no status returned.
		ImportJobStatusVO jobStatusVO = new ImportJobStatusVO();
		InputStream is = null;
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull( importParams, "importParams" );
			ProjectUserDetailsVO userDetails = importParams.getUserDetails();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull( userDetails, "userDetails" );
			Long userPK = userDetails.getUserPK();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull( userPK, "userPK" );
			// The whole document is held in memory. The stream is closed in the finally block,
			// whatever the outcome.
			byte[] documentBytes = importParams.getDocumentBytes();
			is = new ByteArrayInputStream( documentBytes );
			HWPFDocument document = null;
			try {
				// HWPFDocument reads only the binary Word format. An older Word format raises
				// OldWordFileFormatException, handled next. An OOXML file makes POI raise
				// OfficeXmlFileException, which is caught by the outer handler.
				document = new HWPFDocument( is );
				LOGGER.debug( "document" + document );
			} catch (OldWordFileFormatException owffe) {
			    String msg = ALMApplicationProperties.WORD_IMPORT_REQ_UNSUPPORTED_FORMAT;
		        throw new StestException( msg );
            } catch (FileNotFoundException fnfe) {
                // POI reports a file that lacks the WordDocument stream with exactly this
                // FileNotFoundException message; only that case is turned into the
                // invalid-document message. Any other FileNotFoundException is rethrown and ends
                // up wrapped as StestSystemException.
                String message = "no such entry: \"WordDocument\"";
                if ( message.equals( fnfe.getMessage() ) ) {
                    String errorMsg = ALMApplicationProperties.BULK_UPLOAD_REQ_INVALID_WORD_DOC_IMPORT;
                    throw new StestException( errorMsg );
                } else {
                    throw fnfe;
                }
            }
			// The table import style, the field data, and its default priority, default team and
			// priority list are all required; each missing value fails here before anything is
			// saved.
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
			// Row for the type of the target folder, read by position: 0 type id, 1 requirement id
			// key, 2 display name, 3 folder type domain id, 4 workflow strict, 5 testable, 6
			// plural display name, 7 sub-type flag. The three flags are parsed from their text, so
			// only "true" in any case gives true.
			Object[] reqTypeDetails
				= RequirementFactory.findRequirementTypeOfFolder( session, reqFolderId );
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
			// Stays null unless the style includes tables in the description. It is written back
			// into importParams before the extractor reads it.
			String reqWordStyles = null;
			// Word styles are taken only for the "description includes tables"
			// import style; a blank value is treated as none.
			if ( DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES
				.equals( tableImportStyle ) ) {
				reqWordStyles = importParams.getReqWordStyles();
				reqWordStyles = ( reqWordStyles != null && !""
					.equals( reqWordStyles.trim() ) ) ? reqWordStyles.trim() : null;
			} else {
				// For the table styles the text item CSV chosen by the user is checked against the
				// type's template. A null template means no template, and then the flags stay
				// false.
				RequirementTemplate reqTemplate = RequirementTemplateFactory.getByReqTypeId( session, reqTypeId );
				boolean isTemplate = false;
				boolean isTempStrict = false;
				Long templateId = null;
				if(reqTemplate != null) {
					isTemplate = true;
				    templateId = reqTemplate.getId();
					isTempStrict = reqTemplate.getTemplateStrict();
				}
				// Table styles cannot fill text items that have mandatory children, so this flag
				// decides whether a non-empty CSV is rejected outright.
				boolean mandatoryChildExists = getMandatoryChildTextItems(session, isTemplate, templateId);
				String txtItmCsv = reqFieldDataVO.getTextItemsCsv();

				// Three cases. A non-empty CSV with mandatory children is rejected, with a message
				// naming the style. A non-empty CSV on a template without mandatory children is
				// checked by processTextItemsCsv. An empty CSV on a template is also checked,
				// which fails when the template has any mandatory first-level item. A type with no
				// template and a non-empty CSV passes unchecked.
				if(txtItmCsv != null && !("").equals(txtItmCsv) && mandatoryChildExists ) {		     
				    String imoportStyle = "";
				   
				    // Chooses the label of the selected style for the message:
				    // REQUIREMENT_AS_TABLE gets one label, and every other table style gets the
				    // per-row label.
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
					// isReq is true here, so for a strict template processTextItemsCsv rewrites
					// reqFieldDataVO's text item CSV into the template's order.
					processTextItemsCsv(session, txtItmCsv, isTemplate, templateId,
						isTempStrict, reqTypeDisplayName, reqFieldDataVO, null, true, null);
				}  else if((txtItmCsv == null || ("").equals(txtItmCsv)) && isTemplate ){
					processTextItemsCsv(session, txtItmCsv, isTemplate, templateId,
						isTempStrict, reqTypeDisplayName, reqFieldDataVO, null, true, null);
				}
			}

			LinkedReqConfigVO linkedReqConfig = importParams.getLinkedReqConfig();
			// Linked requirement settings are checked only for the table-row style. With the
			// sub-heading style, templates are instead checked per node during saving.
			if ( linkedReqConfig != null ) {
				LOGGER.debug( "linkedReqConfig is not null" );
				DocumentLinkedReqStyle linkedReqStyle = linkedReqConfig
					.getStyle();
				if ( DocumentLinkedReqStyle.LINKED_REQ_AS_TABLE_ROW
					.equals( linkedReqStyle ) ) {
					LOGGER.debug( "DocumentLinkedReqStyle.LINKED_REQ_AS_TABLE_ROW"
						+ ".equals( linkedReqStyle )" );
					Map<String, LinkedReqFieldDataVO> linkedReqConfigMap = null;
					linkedReqConfigMap = linkedReqConfig.getFieldDataMap();
					// Keys are requirement type ids held as text. A key that is not a number makes
					// parseLong throw, and the import ends as a system error.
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
						// Row layout as used here: index 1 is the display name and 2 the plural
						// display name of the linked type.
						Object[] linkedReqTypeDetails = RequirementTypeFactory
							.getAllRequirementTypeDetails( session, linkedRTypeId );
						linkedReqTypeDispNamePlural = (String) linkedReqTypeDetails[ 2 ];
						linkedReqTypeDispName = (String) linkedReqTypeDetails[ 1 ];
						LinkedReqFieldDataVO linkedReqFieldDataVO = linkedReqConfigMap
							.get( linkedReqTypeId );
						String txtItmCsv = linkedReqFieldDataVO.getTextItemsCsv();
						// The same three cases as for the main type, here for each linked type.
						// isReq is false, so a strict template rewrites the linked type's own
						// field data CSV.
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
			// Must happen before the extractor is built, because WordDocumentExtractor reads its
			// settings from importParams.
			importParams.setReqWordStyles( reqWordStyles );
			LOGGER.debug( "reqWordStyles" + reqWordStyles );
			LOGGER.debug( "selectiveImportScope: "
				+ importParams.getSelectiveImportMarkerText() );
			LOGGER.debug( "selectiveIgnoreScope: "
				+ importParams.getSelectiveIgnoreMarkerText() );
			// Produces the top-level nodes of the document tree; the children hang off each node.
			WordDocumentExtractor documentExtractor
				= new WordDocumentExtractor( document, importParams, LOGGER );
			List<DocumentNodeVO> docNodes = documentExtractor.doExtract();
			boolean overwrite = importParams.isOverwrite();
			// When overwrite is off, all three maps come back empty, so nothing is matched by name
			// path and the deletion step below has nothing to remove.
			Object[] folderTreeDetails = getDirectoryTree( session, reqFolderId,
				userPK, overwrite );
			// One set shared by the whole recursion, so the same requirement id appearing twice
			// anywhere in the document is detected.
			HashSet<String> reqIdsInDoc = new HashSet<String>();
			RequirementFactory
				  .findMaxSequenceNoInFolder( session, reqFolderId ).intValue();
			// The label used in messages about the destination. It stays null for any folder type
			// other than the three listed.
			String destinationEntityLabel = null;
			LOGGER.debug( "destinationFolderType" + destinationFolderType );
			if ( "REQ-FOLDER-TYPE-FOLDER".equals( destinationFolderType ) ) {
				destinationEntityLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_FOLDER;
			} else if ( "REQ-FOLDER-TYPE-SECTION".equals( destinationFolderType ) ) {
				destinationEntityLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_SECTION;
			} else if ( "REQ-FOLDER-TYPE-SET".equals( destinationFolderType ) ) {
				destinationEntityLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_SET;
			}
			LOGGER.debug( "destinationEntityLabel" + destinationEntityLabel );
			// Only the top-level call sees true; it makes new top-level nodes append after the
			// existing contents of the target folder.
			boolean isFirstLevel = true;
			// Maps each target type id to a CSV of its source type ids; passed down through the
			// recursion.
			Map<Long, String> mappingsMap = getAllRtypeToRtypeMapping( session,
				projectId );
			// Cache of template text item entities keyed by id as text, shared across the
			// recursion so each entity is loaded only once per import.
			Map<String, TemplateTextItem> masterTplMap
			    = new HashMap<String, TemplateTextItem>();
			// Returns a two-element list: [0] every saved node, [1] only requirement nodes that
			// are not linked ones.
			ArrayList totalCount = saveToRequirementSet( session, tenantVO,
				importParams, docNodes, reqTypeId, reqIdKey, reqTypeDisplayName,
				reqFolderId, null, null, null, folderTreeDetails, reqIdsInDoc,
				overwrite, isFirstLevel,
				destinationEntityLabel, userPK, workflowStrict,
				testableReqType, subTypeFlag, mappingsMap, tableImportStyle,
				masterTplMap );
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
			try {
				// saveToRequirementSet removes each folder it matched from this map, so the
				// remaining keys are existing folders the document no longer contains. They are
				// deleted here.
				HashMap<String, Long> folderNamePathToIdMap
					= (HashMap<String, Long>) folderTreeDetails[ 0 ];
				Set<String> obsoleteFolders = folderNamePathToIdMap.keySet();
				if ( obsoleteFolders != null && !obsoleteFolders.isEmpty() ) {
					Iterator<String> itr = obsoleteFolders.iterator();
					// The comma goes before every id except the first: folderId is still null only
					// on the first pass.
					StringBuffer folderIdCsv = new StringBuffer();
					Long folderId = null;
					RequirementsFolder reqFolder = null;
					entityType = "ENTITY_TYPE_REQUIREMENT_FOLDER";
					String folderType = null;
					while ( itr.hasNext() ) {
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
						// obsoleteItem and its label are updated before the authorisation call, so
						// a failure message names the exact folder or section that was refused.
						obsoleteItem = reqFolder.getName();
						folderType = reqFolder.getFolderType().getDomainId();
						obsoleteItemEntityLabel = ( "REQ-FOLDER-TYPE-FOLDER".equals( folderType ) )
							? ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_FOLDER
							: ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_SECTION;
						queryVO.setFolderId( folderId );
						// Every folder is authorised before the bulk delete runs, so one refused
						// folder stops the deletion of all of them.
						RbacFolderTreeHandler.authorizeDeleteAction( session, tenantVO,
							entityType, pathMapId, path, queryVO );
					}
					RequirementsFolderFactory.bulkDeleteReqFolders( session,
						folderIdCsv.toString(), userPK, projectId );
				}
				HashMap<String, Long> reqIdToVersionMap
					= (HashMap<String, Long>) folderTreeDetails[ 2 ];
				// Requirements that were matched while saving have been removed, so these keys are
				// existing requirements missing from the document; they are authorised one by one
				// and then deleted together.
				Set<String> obsoleteReqIds = reqIdToVersionMap.keySet();
				if ( obsoleteReqIds != null && !obsoleteReqIds.isEmpty() ) {
					Iterator<String> itr = obsoleteReqIds.iterator();
					StringBuffer reqIdCsv = new StringBuffer();
					String reqId = null;
					Requirement requirement = null;
					entityType = "ENTITY_TYPE_REQUIREMENT";
					// All remaining requirements belong to the target set, so the import type's
					// name is used as their label in a refusal message.
					obsoleteItemEntityLabel = reqTypeDisplayName;
					while ( itr.hasNext() ) {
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
				// The refusal is rethrown with a message naming the item type and the item,
				// keeping the original exception as its cause.
				String msg = ALMApplicationProperties.REQ_DOCIMPORT_USER_NOT_AUTHORIZED_TO_DELETE_ITEM_ERROR_MSG;
				msg = String.format( msg, obsoleteItemEntityLabel, obsoleteItem );
				throw new AuthorizationFailedException( msg, ex );
			}
			LOGGER.debug( "COUNT " + count );
			// Decides whether the recorded activity uses the backlog code or the requirement code.
			boolean isFromBacklogModule
				= ReqAndTestCaseServiceUtilities.isFromBacklogModule( session, projectId );
			jobStatusVO.setCount( count );
			jobStatusVO.setImportedReqCount( importedReqCount );
			// singular type name for exactly one imported requirement, plural otherwise
			if ( importedReqCount.intValue() == 1 ) {
				// With importedReqCount 1 the name is, for example, "Story"; with 0 or 3 it is the
				// plural, such as "Stories".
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
			// The activity keys are the count and the lower-cased singular type name, whatever the
			// count.
			String reqType = reqTypeDisplayName.toLowerCase();
			LOGGER.debug( "importedReqCount: " + importedReqCount );
			activityDetailVO.setKey1( importedReqCount.toString() );
			activityDetailVO.setKey2( reqType );
			// An activity is recorded only when at least one non-linked requirement was imported;
			// an import that only updates folders or text items adds nothing to the wall.
			if ( importedReqCount.intValue() != 0 ) {
				com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService
					= new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
				collaborationService.handleSaveActivity( session, activityDetailVO,
					projectId, userId );
			}
			jobStatusVO.setSuccess( true );
		} catch (OfficeXmlFileException ex) {
			// Raised by POI when the bytes are an OOXML document, which HWPFDocument cannot read.
			String message = ALMApplicationProperties.REQ_DOCIMPORT_INVALID_DOCX_FILE_IMPORTED;
			throw new StestException( message );
		} catch ( StestException ex ) {
			throw ex;
		} catch ( Throwable th ) {
			LOGGER.printStackTrace( th );
			throw new StestSystemException( th );
		} finally {
			// The stream is closed on success and on failure; a failure to close replaces any
			// earlier exception with a StestSystemException.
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
	 * Works out a node's type from its parent's type; callers then store the result on the node.
	 * Parents are processed before their children, so the parent type read here is the one already
	 * worked out.
	 */
	private int getDocnodeType(DocumentLinkedReqStyle linkedReqStyle,
		DocumentNodeVO docNodeVO, int docNodeType) {
		LOGGER.debug( "CURRENT docNodeType " + docNodeType + " linkedReqStyle " + linkedReqStyle + "parent type "	+ (docNodeVO.getParent() != null ? Integer.valueOf( docNodeVO.getParent().getType() ) : null));
		// node types 1, 2 and 3 count as structural parents
		if ( linkedReqStyle != null && !DocumentLinkedReqStyle.LINKED_REQ_AS_TABLE_ROW.equals( linkedReqStyle )
				&& docNodeVO.getType() == 1 ) {
			// With a linked style other than table row, a type-1 node under a type-1, 2 or 3
			// parent becomes 3; otherwise it stays 1. A heading under a requirement therefore
			// becomes 3 in sub-heading mode.
			docNodeType = ( docNodeVO.getParent() != null
				&& ( docNodeVO.getParent().getType() == 1
				|| docNodeVO.getParent().getType() == 2
				|| docNodeVO.getParent().getType() == 3 ) )
				? 3
				: 1;
		} else {
		   // In every other case, a node under a type-1, 2 or 3 parent becomes 2, and otherwise
		   // keeps its own type. The same heading under a requirement becomes 2 when no linked
		   // style is set or the style is table row.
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
	 * Reports whether the template has any mandatory child text item. It queries with the path
	 * pattern "RT" + template id + "%", for example "RT42%". When isTemplate is false it returns
	 * false without a query, and templateId may then be null.
	 */
	private boolean getMandatoryChildTextItems(Session session, boolean isTemplate, Long templateId) {
		boolean madatorChildExists = false;
		if(isTemplate){
			String parentPath = StestUtilities.stringConcat(
			    "RT", 
			    templateId.toString() , "%" );
			Collection mandatoryChildsList = RequirementTemplateFactory.getMandatoryChildItems(session, parentPath, templateId);
			madatorChildExists = (mandatoryChildsList != null && mandatoryChildsList.size() >0 );
		} else {
			madatorChildExists = false;
		}
		LOGGER.debug( "madatorChildExists " + madatorChildExists );
		return madatorChildExists;
	}

	
	/**
	 * Returns the template's mandatory first-level text items, queried with the same "RT" + id +
	 * "%" pattern. Returns null when there is no template, and processTextItemsCsv reads null as
	 * nothing to check.
	 */
	private Collection getFirstLevelMandatoryTextItems(Session session, boolean isTemplate, Long templateId) {
		Collection textItemsList = null; 
		if (isTemplate) {
			String parentPath = StestUtilities.stringConcat("RT", templateId.toString(), "%");
			textItemsList = RequirementTemplateFactory.getMandatoryFirstChildItems(session, parentPath, templateId);
		}
		return textItemsList;
	}
	
	
	/**
	 * Delegates to RequirementServiceBeanImpl. It is used on highlighted names and ids before they
	 * are placed into formatted messages.
	 */
	private String replaceHTMLTags(String inputString) {
		RequirementServiceBeanImpl requirementService = new RequirementServiceBeanImpl();
		inputString = requirementService.replaceHTMLTags(inputString);
		return inputString;
	}
	
	/**
	 * Matches one text item node, then recursively its type-2 descendants, against the template.
	 * The node's position is level + "." + sequence, so level "1" with sequence 2 gives "1.2", and
	 * that node's own text items become "1.2.1", "1.2.2" and so on. With a strict template, the
	 * position must exist in posMap under the same name. Otherwise the node is looked up by its
	 * name path. Each matched template position is removed from posMap, so whatever remains
	 * afterwards is unmatched.
	 */
	private void getChildsForTemplateStrict(DocumentNodeVO docNodeVO, Map<String,String[]> posMap, int sequence, String level,
			String reqTypeDisplayName, String reqName, boolean isReq, DocumentLinkedReqStyle linkedReqStyle, boolean isTemplateStrict, Map<String,String[]> pathToNameMap) throws StestException {
		
		String path = "";
		String titemName = docNodeVO.getName();
		
		// The name path runs from the nearest requirement ancestor (type 1, or type 3 for linked
		// ones) down to this node, for example "Design/Steps". It matches the keys
		// getTplForReqType puts into pathToNameMap.
		path = titemName;
		
		DocumentNodeVO parentNode = docNodeVO.getParent();
		int parentDocType = parentNode.getType();
		int tobeCheckedWithType = (isReq) ? 1 : 3;
		LOGGER.debug("tobeCheckedType " + tobeCheckedWithType + " ;parentVO Type " + parentDocType + " parentNode NAME " + parentNode.getName() + " path " + path);
		// The walk stops only at an ancestor of the expected type, so the node must have one; a
		// parent chain without one would end in a null parent.
		while(parentDocType != tobeCheckedWithType) {
			path = parentNode.getName() + "/" + path;
			parentNode = parentNode.getParent();
			parentDocType = parentNode.getType();
			LOGGER.debug("in while tobeCheckedWithType " + tobeCheckedWithType + " ;parentVO Type " + parentDocType + " parentNode NAME " + parentNode.getName() + " path " + path);
		}
		
		Integer seq = new Integer(sequence);
		String position = StestUtilities.stringConcat(level, ".", seq.toString());
		
		LOGGER.debug("posMap in getChildsForTemplateStrict : " + posMap);
		LOGGER.debug("position " + position);
		LOGGER.debug("pathToNameMap " + pathToNameMap);
		
		String txtItmName = docNodeVO.getName();
		String[] templateTxtItmArr = null;
		if (isTemplateStrict) {
			templateTxtItmArr = posMap.get(position);
			// A strict template has no item at this position, meaning the document holds a text
			// item the template does not allow.
			if (templateTxtItmArr == null) {
				String formattedReqName = StestUtilities.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqName, HtmlProperties.SPAN_END);
				String msg = String.format(ALMApplicationProperties.DOC_IMPORT_NOT_COMPLY_STRICT_TEMPLATE, replaceHTMLTags(formattedReqName), reqTypeDisplayName);
				throw new StestException(msg);
			}
			// The template item id is stored on the node before the name check, so it ends up as
			// the text item's template reference when saving.
			Long tplTxtItemId = Long.parseLong(templateTxtItmArr[0].toString());
			String templateTxtItmName = templateTxtItmArr[1];
			docNodeVO.setTemplateTxtItmRef(tplTxtItemId);
			LOGGER.debug(" docnode vo name  " + txtItmName + " templateTxtItmName " + templateTxtItmName + " tplTxtItemId " + tplTxtItemId);
			// The same position with a different name also breaks the strict template; for example
			// template "1.2 Risks" against document "1.2 Issues" fails.
			if (templateTxtItmName != null && !templateTxtItmName.equals(txtItmName)) {
				String formattedReqName = StestUtilities.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqName, HtmlProperties.SPAN_END);
				String msg = String.format(ALMApplicationProperties.DOC_IMPORT_NOT_COMPLY_STRICT_TEMPLATE, replaceHTMLTags(formattedReqName), reqTypeDisplayName);
				throw new StestException(msg);
			}
			
			if (templateTxtItmName != null && templateTxtItmName.equals(txtItmName)) {
				posMap.remove(position);
			}
		} else {
			// Non-strict templates match by name path instead of position, so extra or reordered
			// text items are allowed; a path not in the template leaves the node without a
			// template reference.
			templateTxtItmArr = pathToNameMap.get(path);
			if (templateTxtItmArr != null) {
				Long tplTxtItemId = Long.parseLong(templateTxtItmArr[0].toString());
				String templateTxtItmName = templateTxtItmArr[1];
				String posInTpl = templateTxtItmArr[3];
				docNodeVO.setTemplateTxtItmRef(tplTxtItemId);
				LOGGER.debug(" docnode vo name  " + txtItmName + " templateTxtItmName " + templateTxtItmName + " tplTxtItemId " + tplTxtItemId);
				
				if (templateTxtItmName != null && templateTxtItmName.equals(txtItmName)) {
					// Removes by the template's own position (index 3 of the array), which can
					// differ from this node's position when the document reorders items.
					posMap.remove(posInTpl);
				}
			}
		}
		// Child positions start again from 1 under this node, and the node's own position becomes
		// the level prefix of its children.
		sequence = 0;
		List<DocumentNodeVO> childNodes = docNodeVO.getChildren();
		
		if (childNodes != null && !childNodes.isEmpty()) {
			Iterator listItr = childNodes.iterator();
			
			while (listItr.hasNext()) {
				DocumentNodeVO subChild = (DocumentNodeVO) listItr.next();
				int childNodeType = subChild.getType();
				// Types 2 and 3 are kept as they are. Others are recomputed and written back, so
				// the later saving pass sees the same types.
				if (childNodeType != 3 && childNodeType != 2) {
					childNodeType = getDocnodeType(linkedReqStyle, subChild, childNodeType);
					subChild.setType(childNodeType);
				}
				LOGGER.debug("ch node type " + childNodeType);
				
				if (childNodeType == 2) {
					sequence = sequence + 1;
					level = position;
					getChildsForTemplateStrict(subChild, posMap, sequence, level, reqTypeDisplayName, reqName, isReq, linkedReqStyle, isTemplateStrict, pathToNameMap);
				}
				
			}
		}
	}
	
	/**
	 * Builds a template item's full name path by following parent links through masterTplMap.
	 * "Steps" whose parent is "Design" gives "Design/Steps": the call with path "" yields "Steps",
	 * and the parent call turns "/Steps" into "Design/Steps". The parent entries must already be
	 * in masterTplMap.
	 */
	private String getFullPathForTplTextItem(Map<String, TemplateTextItem> masterTplMap, String tpltItemId, String path) {
		
		TemplateTextItem tpltItem = masterTplMap.get(tpltItemId);
		String titemName = tpltItem.getName();
		if (!"".equals(path))
			path = "/" + path;
		path = titemName + path;
		if (tpltItem.getParentTextItem() != null) {
			TemplateTextItem parentTpltItem = tpltItem.getParentTextItem();
			String parenttItemId = parentTpltItem.getId().toString();
			path = getFullPathForTplTextItem(masterTplMap, parenttItemId, path);
		}
		LOGGER.debug("total path :" + path);
		return path;
		
	}
	
	/**
	 * Reports template items still left in posMap after matching. Only mandatory ones count (index
	 * 2 parsed as a boolean); optional leftovers are ignored. Two mandatory leftovers give
	 * "<br><br>1.2 Risks<br>1.3 Scope<br>". A strict template gets the general non-compliance
	 * message; otherwise the listed items are named as missing.
	 */
	private void validateTemplates(Map<String,String[]> posMap, Boolean isTempStrict, String reqName, String reqTypeDisplayName) throws StestException {
		int j = 0;
		Iterator<String> mapIter = posMap.keySet().iterator();
		String txtItemNameStr = "";
		while (mapIter.hasNext()) {
			String keyName = mapIter.next();
			String[] txtItmArr = posMap.get(keyName);
			String txtItmName = txtItmArr[1];
			Boolean mandatory = Boolean.parseBoolean(txtItmArr[2]);
			
			if (mandatory) {
				if (j == 0)
					txtItemNameStr = "<br><br>" + keyName + " " + txtItmName + "<br>";
				else {
					txtItemNameStr = txtItemNameStr + keyName + " " + txtItmName + "<br>";
				}
				j++;
			}
		}
		LOGGER.debug("final posMap " + posMap + "  txtItemNameStr " + txtItemNameStr);
		if (!"".equals(txtItemNameStr)) {
			String msg = "";
			String formattedReqName = StestUtilities.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqName, HtmlProperties.SPAN_END);
			if (isTempStrict) {
				msg = String.format(ALMApplicationProperties.DOC_IMPORT_NOT_COMPLY_STRICT_TEMPLATE, replaceHTMLTags(formattedReqName), reqTypeDisplayName);
			} else {
				msg = String.format(ALMApplicationProperties.DOC_IMPORT_MANDATORY_TEXT_ITEM_NOT_FOUND, reqTypeDisplayName, replaceHTMLTags(formattedReqName), txtItemNameStr);
			}
			throw new StestException(msg);
		}
	}

	/**
	 * Matches the text item children of the given node against the template
	 * text items, starting at level "1".
	 * 
	 * @throws StestException if a node does not comply with a strict template
	 */
	private void processTemplate(DocumentNodeVO docNodeVO, Map<String,String[]> posMap, Map<String,String[]> pathToNameMap, 
			DocumentLinkedReqStyle linkedReqStyle, Boolean isTempStrict, String reqName, String reqTypeDisplayName, Boolean isReq) throws StestException {
		List<DocumentNodeVO> childNodes = docNodeVO.getChildren();
		if (childNodes != null && !childNodes.isEmpty()) {
			LOGGER.debug("childNodes " + childNodes.size());
			Iterator childNodeItr = childNodes.iterator();
			// Only type-2 children are numbered, so other node types between text items do not
			// shift the positions "1.1", "1.2" and so on.
			int seq = 0;
			String level = "1";
			while (childNodeItr.hasNext()) {
				DocumentNodeVO childNode = (DocumentNodeVO) childNodeItr.next();
				int childNodeType = childNode.getType();
				if (childNodeType != 3 && childNodeType != 2) {
					childNodeType = getDocnodeType(linkedReqStyle, childNode, childNodeType);
					childNode.setType(childNodeType);
				}
				LOGGER.debug("childNodeType " + childNodeType);
				if (childNodeType == 2) {
					seq++;
					getChildsForTemplateStrict(childNode, posMap, seq, level, reqTypeDisplayName, reqName, isReq, linkedReqStyle, isTempStrict, pathToNameMap);
				}
			}
		}
	}
	
	/**
	 * Sets the template reference on the node's direct type-2 children by matching each child's
	 * name against the first-level template names. For example, a child "Scope" gets the id mapped
	 * to "Scope"; a name with no match gets null. Deeper levels are not visited.
	 */
	private void setTpltItemRef(DocumentNodeVO docNodeVO, DocumentLinkedReqStyle linkedReqStyle, Map<String,String> firstLvlTxtItmMap) {
		
		List<DocumentNodeVO> childNodes = docNodeVO.getChildren();
		if (childNodes != null && !childNodes.isEmpty()) {
			LOGGER.debug("childNodes " + childNodes.size());
			Iterator childNodeItr = childNodes.iterator();
			while (childNodeItr.hasNext()) {
				DocumentNodeVO childNode = (DocumentNodeVO) childNodeItr.next();
				int childNodeType = childNode.getType();
				// Types are recomputed and stored here as in processTemplate, so later passes read
				// the settled type.
				if (childNodeType != 3 && childNodeType != 2) {
					childNodeType = getDocnodeType(linkedReqStyle, childNode, childNodeType);
					childNode.setType(childNodeType);
				}
				LOGGER.debug("childNodeType " + childNodeType);
				if (childNodeType == 2) {
					String childTplIdStr = firstLvlTxtItmMap.get(childNode.getName());
					LOGGER.debug("childTplId " + childTplIdStr);
					Long childTplId = (childTplIdStr != null) ? Long.valueOf(Long.parseLong(childTplIdStr.toString())) : null;
					childNode.setTemplateTxtItmRef(childTplId);
				}
			}
		}
	}
	
	/**
	 * Loads the template's view rows and fills four maps. posMap maps position to [id, name,
	 * mandatory, position]. firstLvlTxtItmMap maps top-level names to ids. masterTplMap maps ids
	 * to entities. pathToNameMap maps full name paths to the same arrays. Rows are read as 0 id, 1
	 * name, 3 sequence, 5 level, 6 parent id, 7 mandatory.
	 */
	private void getTplForReqType(Session session, RequirementTemplate reqTemplate, Map<String,String[]> posMap,
			Map<String,String>firstLvlTxtItmMap, Map<String, TemplateTextItem> masterTplMap, Map<String,String[]> pathToNameMap) {
		String parentPath = "RT" + reqTemplate.getId();
		Collection results = RequirementTemplateFactory.getRequirementTemplateView(session, parentPath, reqTemplate.getId());
		
		// Maps item id to its computed position, so a child can build its position from its
		// parent's. Parent rows must therefore come before their children in the results.
		Map<String,String> idToPosMap = new HashMap<String,String>();
		idToPosMap.clear();
		if (results != null) {
			LOGGER.debug("Results size " + results.size());
			Iterator itemItr = results.iterator();
			
			while (itemItr.hasNext()) {
				String[] tplTxtItmArr = new String[4];
				Object[] row = (Object[]) itemItr.next();
				
				String itemName = row[1].toString();
				String itemId = row[0].toString();
				String seq = row[3].toString();
				Long parentTextItemId = (row[6] != null) ? Long.valueOf(Long.parseLong(row[6].toString())) : null;
				// Level column 5 is zero-based, so a top-level row with level 0 and sequence 2
				// gets position "1.2"; a child of that item with sequence 1 gets "1.2.1".
				Integer itemLevel = (Integer)(Integer.parseInt(row[5].toString())+1);
				String level = (parentTextItemId != null) ? idToPosMap.get(parentTextItemId.toString()) : itemLevel.toString();
				String pos = StestUtilities.stringConcat(level, ".", seq);
				
				idToPosMap.put(itemId, pos);
				
				Boolean mandatory = (Boolean) row[7];

				String tpltItemId = itemId.toString();
				String tpltItemName = itemName;
				tplTxtItmArr[0] = tpltItemId;
				tplTxtItmArr[1] = tpltItemName;
				tplTxtItmArr[2] = mandatory.toString();
				tplTxtItmArr[3] = pos;
				
				// Keyed by position; two rows with the same position would leave only the later
				// one.
				posMap.put(pos,  tplTxtItmArr);
				
				// get the first lvl text items
				if (parentTextItemId == null) {
					// Only items with no parent are first level; this map drives setTpltItemRef
					// for the table styles.
					firstLvlTxtItmMap.put(tpltItemName, tpltItemId);
				}
				
				// populate the masterTplMap with item id and entity
				if (masterTplMap.get(itemId.toString()) == null) {
					// Loaded only when not already cached, so masterTplMap keeps one entity per
					// template item across every node of the import.
					TemplateTextItem tplEntity = TemplateTextItemFactory.findByPrimaryKey(session, Long.parseLong(itemId.toString()));
					masterTplMap.put(itemId.toString(), tplEntity);
				}
				
				String path = "";
				// Computed after the entity is cached, because getFullPathForTplTextItem reads
				// this item and its parents from masterTplMap.
				String tpltItemPath = getFullPathForTplTextItem(masterTplMap, tpltItemId, path);
				pathToNameMap.put(tpltItemPath, tplTxtItmArr);
			}
		}
	}
	
	
	/**
	 * Always throws. A strict template gets one general message naming the type. Otherwise the
	 * comma-separated entries become HTML lines, so "1.1 Scope,1.3 Risks" gives "<br><br>1.1
	 * Scope<br>1.3 Risks<br>" in the missing-items message.
	 */
	private void generateErrorTpl(Boolean isTempStrict, String notFoundTextFields, String reqTypeDisplayName) throws StestException {
		String textNotFoundList = "";
		String msg;
		if (isTempStrict) {
			 msg = String.format(ALMApplicationProperties.REQ_IMPORT_STRICT_TEMPLATE_MISSING, reqTypeDisplayName);
			
		} else {
			String[] textNotFoundArr = notFoundTextFields.split(",");
			for (int i = 0; i < textNotFoundArr.length; i++) {
				LOGGER.debug("Text items not found " + textNotFoundArr[i]);
				if (i == 0) {
					textNotFoundList = "<br><br>" + textNotFoundArr[i] + "<br>";
				} else {
					textNotFoundList = textNotFoundList + textNotFoundArr[i] + "<br>";
				}
			}

			msg = String.format(ALMApplicationProperties.REQ_IMPORT_MANDATORY_TEXTITEMS_MISSING, textNotFoundList);
		}
		throw new StestException(msg);
	}
	
	/**
	 * Checks the comma separated text item names in txtItmCsv against the
	 * mandatory first level text items of the template.
	 * 
	 * @throws StestException if mandatory text items are missing or, for a
	 *             strict template, extra text items are present
	 */
	public void processTextItemsCsv(Session session, String txtItmCsv, Boolean isTemplate, Long templateId, Boolean isTempStrict, String reqTypeDisplayName,
			ReqFieldDataVO reqFieldDataVO, LinkedReqFieldDataVO linkedReqFieldDataVO, Boolean isReq, BulkUploadParamsVO params) throws StestException {
				
		// Null when there is no template; then none of the checks below run and the CSV is left
		// unchanged.
		Collection mandatoryTxtItems = getFirstLevelMandatoryTextItems(session, isTemplate, templateId);
		String templateTxtItmCsv = "";
		if (mandatoryTxtItems != null) {
			String notFoundTextFields = "";
			// A null or empty CSV yields no names, so every mandatory first-level item is reported
			// as missing.
			String[] textItemsArr = (txtItmCsv != null && !"".equals(txtItmCsv)) ? txtItmCsv.split(",") : new String[0];
			ArrayList<String> textItemsList = new ArrayList<String>();
			// For strict templates a working copy of the user's names is kept. Each mandatory
			// template name is removed from it below, so anything left is an extra the template
			// does not have.
			if (isTempStrict) {
				for (int i = 0; i < textItemsArr.length; i++) {
					textItemsList.add(textItemsArr[i].trim());
				}
			}
			int count = 0;
			Iterator txtItmsItr = mandatoryTxtItems.iterator();
			while (txtItmsItr.hasNext()) {
				Object[] row = (Object[]) txtItmsItr.next();
				String name = row[1].toString().trim();
				String sequence = row[2].toString();
				// Prefix for the missing-item list; sequence 3 gives "1.3 ", so a missing "Risks"
				// is listed as "1.3 Risks".
				String finalSeq = StestUtilities.stringConcat("1", ".", sequence, " ");
				
				if (!"".equals(templateTxtItmCsv))
					templateTxtItmCsv = templateTxtItmCsv + ",";
				// Collects the template's mandatory first-level names in the order the query
				// returns them; a strict template later uses this list as the CSV.
				templateTxtItmCsv = templateTxtItmCsv + name;
				if (isTempStrict) {
					// remove drops only the first equal entry, so a name given twice in the CSV
					// leaves one copy behind and is reported as an extra.
					if (textItemsList.contains(name)) {
						textItemsList.remove(name);
					}
				}
				
				boolean found = false;
				// Names are compared after trimming and are case-sensitive, so "scope" does not
				// satisfy a template item "Scope".
				for (int i = 0; i < textItemsArr.length; i++) {
					String txtItemName = textItemsArr[i].trim();
					LOGGER.debug("txtItemName" + txtItemName + "name" + name);
					if (txtItemName.equals(name)) {
						found = true;
						break;
					}
				}
				if (!found) {
					LOGGER.debug("not found name" + name);
					if (!"".equals(notFoundTextFields)) {
						notFoundTextFields = notFoundTextFields + ",";
					}
					notFoundTextFields = notFoundTextFields + finalSeq + name;
				}
				count++;
			}
			
			// Extras are checked before missing items, so a strict template with both reports only
			// the strict-template message.
			if (isTempStrict) {
				if(!textItemsList.isEmpty()) {
					for (int i = 0; i < textItemsList.size(); i++) {
						LOGGER.debug("textItems extra " + textItemsList.get(i));
					}
					String msg = String.format(ALMApplicationProperties.REQ_IMPORT_STRICT_TEMPLATE_MISSING, reqTypeDisplayName);
					throw new StestException(msg);
				}
			}
			if (!"".equals(notFoundTextFields)) {
				generateErrorTpl(isTempStrict, notFoundTextFields, reqTypeDisplayName);
			}
			
			// After a strict template passes, a non-empty CSV is replaced by the template's names
			// in template order: "Risks, Scope" becomes "Scope,Risks" when the template lists
			// Scope first. isReq true writes to reqFieldDataVO, false to the linked VO, and null
			// to the bulk upload parameters when they are given.
			if ((txtItmCsv != null && !"".equals(txtItmCsv)) && isTempStrict) {
				if (isReq != null) {
					if (isReq) {
						reqFieldDataVO.setTextItemsCsv(templateTxtItmCsv);
					} else {
						linkedReqFieldDataVO.setTextItemsCsv(templateTxtItmCsv);
					}
				} else if (params != null){
					params.setTextItemsCsv(templateTxtItmCsv);
				}
			}
		}
	}

	/**
	 * Saves the given doc node vos as requirements or folders or text items
	 * recursively
	 * 
	 * @param session
	 * @param tenantVO
	 *            - The tenantVO
	 * @param importParams
	 *            - The doc import parameters like projectId, user, req type,
	 *            doc node specs etc.
	 * @param docNodes
	 *            - The doc node vos to be added to DB
	 * @param sourceReqTypeId
	 *            - The PK of the source requirement type into which the
	 *            document has to be imported.
	 * @param parentId
	 *            - primary key of the parent directory
	 * @param folderTreeDetails
	 *            - An array containing [0] the folder tree as a map with keys
	 *            => node path and values => node PK; [1] the requirements tree
	 *            as a map with keys => req path and values => req id; [2] the
	 *            requirement versionids with reqIds as keys and version ids as
	 *            values
	 * @param reqIdsInDoc
	 *            - Requirement Ids found in the document
	 * @param overwrite
	 *            - Flag to indicate whether to overwrite reqs and folders with
	 *            same name
	 * @param isFirstLevel
	 *            - Flag to indicate whether the nodes are at the first level
	 * @return a list holding the count of saved nodes and the count of
	 *         imported requirements
	 * @throws IOException
	 * @throws ImageException
	 */
	@SuppressWarnings({ "unchecked" })
	private ArrayList saveToRequirementSet(Session session, TenantVO tenantVO, ImportParamsVO importParams,
			List<DocumentNodeVO> docNodes, Long sourceReqTypeId, String sourceReqIdKey,
			String sourceReqTypeDisplayName, Long parentId, String reqId, Long reqVersionId, String parentNamePath,
			Object[] folderTreeDetails, HashSet<String> reqIdsInDoc, boolean overwrite, boolean isFirstLevel,
			String destinationEntityLabel, Long userPK, Boolean workflowStrict, Boolean testableReqType,
			Boolean subReqTypeFlag, Map<Long, String> mappingsMap, DocumentTableImportStyle tableImportStyle,
			Map<String, TemplateTextItem> masterTplMap) throws IOException, ImageException, StestException,
			SQLException {
		RequirementServiceBeanImpl requirementService = new RequirementServiceBeanImpl();
		ProjectUserDetailsVO userDetails = importParams.getUserDetails();
		String userId = userDetails.getUserId();
		Long projectId = userDetails.getProjectId();
		// Team names of the project as a map for the team column; passed to
		// addOrCheckOutRequirement, where a team cell is looked up in it.
		List teamList = TeamFactory.getTeamsByProjectForBukUpload(session, projectId);
		HashMap<String, Long> teamMap = BulkUploadUtilities.getMasterDataAsMap(teamList);

		String roleIdCsv = userDetails.getRoleIdCsv();
		Long[] roleIds = null;
		// roleIds stays null when the role CSV is blank; requirement crud VOs get the converted
		// array below.
		if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
			String[] roleIdsAsString = roleIdCsv.split(",");
			roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
		}
		String groupIdCsv = userDetails.getGroupIdCsv();

		String nodeDescriptionStr = null;
		DocumentNodeVO docNodeVO = null;
		List<DocumentNodeVO> children = null;
		StringBuffer nodeDescription = null;
		boolean hasDescription = false;
		ReqFolderCrudVO folderCrudVO = null;
		ALMStatusVO statusVO = null;
		Long createdFolderOrTextItemPK = null;
		DocumentImageVO imageVO = null;
		List<DocumentImageVO> images = null;
		ALMStatusVO imageCreationStatus = null;
		String attachmentId = null;
		String imagePlaceholder = null;
		String imageData = null;
		boolean isGroup = false;
		RequirementsFolder requirementSection = null;
		AppUser appUser = null;

		int docNodeType = -1;
		RequirementTextItemVO reqTextItemVO = null;
		String reqOrFolderId = null;
		RequirementCrudVO requirementCrudVO = null;
		ReqDetailsCrudVO reqDetailsCrudVO = null;
		boolean update = false;
		Integer sequence = null;
		String oldParentPath = null;
		String oldParentId = null;
		Long oldReqTypeId = null;
		String oldReqTypeDisplayName = null;
		int oldSequence = 0;
		Integer count = 0;
		String actionName = null;
		Integer importedReqCount = 0;
		ArrayList totalCount = new ArrayList();

		Long linkedReqTypeId = null;
		// The requirement that owns this level. Text items and links are attached to it, and reqId
		// and reqVersionId go back to these values at the end of each pass, so every sibling
		// starts from the parent.
		String parentReqId = reqId;
		Long parentReqVersionId = reqVersionId;

		int maxSequence = -1;

		// For tpl req prs
		Map<String, String[]> posMap = new LinkedHashMap<String, String[]>();
		// Template matching state for the main type and for linked types. It lives for this call
		// only and is cleared between nodes where the code below says so.
		Boolean isTempStrict = null;
		Boolean isLinkedReqTempStrict = null;
		Map<String, String[]> linkedReqTxtItmPosMap = new LinkedHashMap<String, String[]>();

		RequirementTemplate reqTemplate = null;

		Map<String, String> firstLvlTxtItmMap = new HashMap<String, String>();

		// For linked reqs

		Map<String, String> linkedFirstLvlTxtItmMap = new HashMap<String, String>();

		Map<String, String[]> pathToNameMap = new HashMap<String, String[]>();
		Map<String, String[]> linkedPathToNameMap = new HashMap<String, String[]>();

		LOGGER.debug("size of doc node vos :" + docNodes.size());
		parentReqId = reqId;
		// The import target set. When its team is not the project team, the import counts as a
		// team workspace, which limits the teams that may be used and updated.
		RequirementsFolder reqSet = RequirementsFolderFactory.findByPrimaryKey(session,
				importParams.getReqSetId());
		importParams.setTeamWorkspaceSet(!reqSet.getTeam().isIsProjectTeam());
		for (int i = 0, size = docNodes.size(); i < size; i++) {
			docNodeVO = docNodes.get(i);

			// Per-node copies of the type settings. A linked node switches them for itself and its
			// children without changing them for the following siblings.
			boolean subTypeFlag = subReqTypeFlag;
			Long reqTypeId = sourceReqTypeId;
			String reqIdKey = sourceReqIdKey;
			String reqTypeDisplayName = sourceReqTypeDisplayName;

			String name = null;

			if (!overwrite && isFirstLevel) {
				/*
				 * For first level siblings, find the sequence no of last sibling and fix the
				 * sequence for current node as last sibling's sequence no + 1.
				 */
				maxSequence = RequirementFactory.findMaxSequenceNoInFolder(session, parentId);
				// With existing items up to sequence 5 and no overwrite, the first new top-level
				// node gets 6. The query is repeated for each node, so later siblings follow
				// whatever has been saved by then.
				sequence = new Integer(maxSequence + 1);
			} else {

				/* Fix the sequence for the current node */
				sequence = new Integer(i + 1);
			}

			nodeDescription = docNodeVO.getDescription();
			// A description made only of line breaks counts as none, so nodes with blank Word
			// paragraphs are saved without a description.
			hasDescription = (nodeDescription != null && !WordToHtmlConvertor.hasOnlyLineBreaks(nodeDescription
					.toString()));
			LinkedReqConfigVO linkedReqConfig = importParams.getLinkedReqConfig();
			DocumentLinkedReqStyle linkedReqStyle = null;
			Map<String, LinkedReqFieldDataVO> linkedReqConfigMap = null;
			// Without a linked configuration, both the style and the field data map stay null, and
			// getDocnodeType then never produces linked nodes.
			if (linkedReqConfig != null) {
				linkedReqStyle = linkedReqConfig.getStyle();
				linkedReqConfigMap = linkedReqConfig.getFieldDataMap();
			}

			docNodeType = docNodeVO.getType();
			LOGGER.debug("INITIAL DOC NODE TYPE " + docNodeType);

			// The settled type is written back to the node, because children recompute their own
			// type from it and getParentNode searches by it.
			if (docNodeType != 3 && docNodeType != 2) {
				docNodeType = getDocnodeType(linkedReqStyle, docNodeVO, docNodeType);
			}
			docNodeVO.setType(docNodeType);
			// Only type 0 is treated as a group; it decides that images are stored under the
			// folder id instead of a requirement version.
			isGroup = docNodeType == 0;
			if (hasDescription && nodeDescription != null) {
				nodeDescriptionStr = nodeDescription.toString();
			} else {
				nodeDescriptionStr = null;
			}
			// Name paths join names with "/", so "Design" with child "Login" gives "Design/Login".
			// They match the keys built by getDirectoryTree.
			String namePath = (parentNamePath != null && !"".equals(parentNamePath.trim())) ? StestUtilities
					.stringConcat(parentNamePath, "/", docNodeVO.getName()) : docNodeVO.getName();

			LOGGER.debug("namePath: " + namePath + " ;name of node " + docNodeVO.getName() + "docNodeType "
					+ docNodeType);

			// Requirement node: template checks, then id resolution, then add or check out.
			if (docNodeType == 1) {
				reqTemplate = RequirementTemplateFactory.getByReqTypeId(session, sourceReqTypeId);
				// Null when the type has no template. In that case no template data is loaded and
				// every template check below is skipped.
				isTempStrict = (reqTemplate != null) ? reqTemplate.getTemplateStrict() : null;

				/*
				 * If the source req type has a template then load the details of its
				 * template text items.
				 */
				if (isTempStrict != null) {
					getTplForReqType(session, reqTemplate, posMap, firstLvlTxtItmMap, masterTplMap, pathToNameMap);
				}
				LOGGER.debug("masterTplMap " + masterTplMap);
				LOGGER.debug("firstLvlTxtItmMap " + firstLvlTxtItmMap);
				LOGGER.debug("posMap " + posMap);
				LOGGER.debug(" pathToNameMap " + pathToNameMap);

				if (!DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES.equals(tableImportStyle)) {
					// For the table styles, only the first-level text items get template
					// references, matched by name. The map is cleared so the next requirement node
					// loads it again.
					setTpltItemRef(docNodeVO, linkedReqStyle, firstLvlTxtItmMap);
					firstLvlTxtItmMap.clear();
				}

				if (DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES.equals(tableImportStyle)) {
					LOGGER.debug(docNodeType);
					LOGGER.debug("posMap " + posMap);
					String reqName = docNodeVO.getName();
					if (isTempStrict != null) {

						// Full check by position or name path, then any mandatory template items
						// still in posMap are reported. The maps are cleared so the next
						// requirement starts again from the whole template.
						processTemplate(docNodeVO, posMap, pathToNameMap, linkedReqStyle, isTempStrict, reqName,
								reqTypeDisplayName, true);

						LOGGER.debug("Final pos map :" + posMap);

						if (!posMap.isEmpty()) {
							validateTemplates(posMap, isTempStrict, reqName, reqTypeDisplayName);
						}
					}
					posMap.clear();
					pathToNameMap.clear();
				}

				name = docNodeVO.getName();
				HashMap<String, String> reqNamePathToIdMap = (HashMap<String, String>) folderTreeDetails[1];
				HashMap<String, Long> reqIdToVersionMap = (HashMap<String, Long>) folderTreeDetails[2];

				reqId = docNodeVO.getReqId();
				LOGGER.debug("reqId:" + reqId + ";");

				// With no explicit id, a requirement id at the very start of the heading is taken
				// as the id and stripped from the name. The pattern is built from the type's id
				// key, and a match elsewhere in the heading is ignored. When overwriting and no id
				// is found, the existing requirement at the same name path is used.
				if ((reqId == null || "".equals(reqId)) && (name != null && !"".equals(name.trim()))) {
					Pattern reqIdPattern = null;

					reqIdPattern = Pattern.compile(String.format(ALMApplicationProperties.REQ_DOCIMPORT_REQID_PATTERN,
							reqIdKey + ALMApplicationProperties.REQ_REQID_PREFIX_ENDCHAR));
					Matcher m = reqIdPattern.matcher(name);
					boolean idFound = m.find();
					if (idFound && m.start() == 0) {
						name = name.substring(m.end());
						name = (name != null && !"".equals(name.trim())) ? name : null;
						namePath = (parentNamePath != null && !"".equals(parentNamePath.trim())) ? parentNamePath + "/"
								+ name : name;
						docNodeVO.setName(name);
						reqId = m.group();
					} else if (overwrite) {
						reqId = reqNamePathToIdMap.get(namePath);
					}
				}

				if (reqId != null && !"".equals(reqId)) {
					// The same id twice in one document stops the import, because the second
					// occurrence would update the requirement again.
					if (reqIdsInDoc.contains(reqId)) {
						String message = null;
						if (name != null && !"".equals(name.trim())) {
							message = String.format(ALMApplicationProperties.REQ_DOCIMPORT_DUPLICATEREQ_ERROR_MSG,
									reqTypeDisplayName, reqId, name);
						} else {
							message = String.format(ALMApplicationProperties.REQ_DOCIMPORT_DUPLICATEREQ_ERROR_MSG_NOREQNAME,
									reqTypeDisplayName, reqId);
						}
						throw new DuplicateRequirementException(message);
					}
					// A version id here means the requirement already sits in the target set. Null
					// means it has to be looked up in the whole project.
					reqVersionId = reqIdToVersionMap.get(reqId);
					if (reqVersionId == null) {

						// Row of the existing requirement, read by position: 0 type id, 1 type
						// name, 2 parent id, 3 sequence, 4 parent path, 5 version id.
						Object[] reqDetails = RequirementFactory.getReqUnderProject(session, reqId, projectId, userPK);
						if (reqDetails != null) {

							oldReqTypeId = Long.parseLong(reqDetails[0].toString());
							oldReqTypeDisplayName = reqDetails[1].toString();
							oldParentId = reqDetails[2].toString();
							oldSequence = Integer.parseInt(reqDetails[3].toString());
							oldParentPath = reqDetails[4].toString();
							reqVersionId = Long.parseLong(reqDetails[5].toString());
						}
						String message = null;
						if (reqDetails == null) {
							if (name != null && !"".equals(name.trim())) {
								message = String.format(ALMApplicationProperties.REQ_DOCIMPORT_REQ_NOTFOUND_ERROR_MSG,
										reqTypeDisplayName, reqId, name);
							} else {
								message = String.format(
										ALMApplicationProperties.REQ_DOCIMPORT_REQ_NOTFOUND_ERROR_MSG_NOREQNAME,
										reqTypeDisplayName, reqId);
							}
							throw new RequirementNotFoundException(message);
						}

						/* If it's team workspace then check team */
						if (importParams.isTeamWorkspaceSet()) {
							// In a team workspace set, an existing requirement brought in from
							// elsewhere must belong to the set's team.
							Requirement requirement = RequirementFactory.findByReqIdAndProjectId(session, reqId,
									projectId);
							LOGGER.debug("Doc Import isTeamWorkspaceSet: " + importParams.isTeamWorkspaceSet());
							if (!(reqSet.getTeam().getId().equals(requirement.getTeam().getId()))) {
								String msg = String.format(
										ALMApplicationProperties.BULK_UPLOAD_REQ_UPDATED_IN_DIFFERENT_TEAM_SET,
										oldReqTypeDisplayName, reqId, destinationEntityLabel);
								throw new StestException(msg);
							}
						}

						/* Check requirement type for update */
						if ((oldReqTypeId != null) && (oldReqTypeId.compareTo(reqTypeId) != 0)) {

							// A requirement cannot be moved into a set of another type; the
							// message names the old type and the destination label.
							if (name != null && !"".equals(name.trim())) {
								message = String.format(
										ALMApplicationProperties.REQ_DOCIMPORT_UPDATE_ERROR_MOVE_TODIFFERENT_REQTYPE,
										oldReqTypeDisplayName, reqId, name, destinationEntityLabel);
							} else {
								message = String.format(
										ALMApplicationProperties.REQ_DOCIMPORT_UPDATE_ERROR_MOVE_TODIFFERENT_REQTYPE_NONAME,
										oldReqTypeDisplayName, reqId, destinationEntityLabel);
							}
							throw new InvalidRequirementTypeException(message);
						}
					} else {
						// Already in the target set, so the old parent details are cleared; with a
						// null old parent path, the reordering below is skipped.
						oldParentId = null;
						oldSequence = -1;
						oldParentPath = null;
					}
					// Matched entries leave the maps, so they are not deleted as obsolete
					// afterwards, and the id is recorded for the duplicate check.
					reqNamePathToIdMap.remove(namePath);
					reqIdToVersionMap.remove(reqId);
					reqIdsInDoc.add(reqId);
					update = true;
				} else {
					// No id: a new requirement is added, and its description is written straight
					// onto the new version later on.
					reqId = null;
					reqVersionId = null;
					update = false;
				}

				docNodeVO.setReqTypeId(reqTypeId);
				// The three parent arguments are null for main requirements; they are used only
				// when a linked requirement is created under a parent text item.
				requirementCrudVO = addOrCheckOutRequirement(session, tenantVO, requirementService, reqId, reqVersionId,
						sequence, importParams, docNodeVO, hasDescription, reqTypeId, reqTypeDisplayName, parentId,
						null, null, null, userDetails, workflowStrict, testableReqType, linkedReqConfigMap,
						subTypeFlag, teamMap);
				// Saved so that linked requirements below this one take their team from this
				// requirement.
				importParams.setTeamPk(requirementCrudVO.getTeamId());
				requirementCrudVO.setRoleIds(roleIds);
				// count includes every saved node, while importedReqCount counts only these main
				// requirement nodes.
				count++;
				importedReqCount++;
				// From here on reqId and reqVersionId point at this requirement, so its children
				// attach to this version; they are restored to the parent's values at the end of
				// the pass.
				reqId = requirementCrudVO.getReqId();
				reqVersionId = requirementCrudVO.getReqVersionId();
				createdFolderOrTextItemPK = null;
			} else if (docNodeType == 2) {

				LOGGER.debug("docNodeType is 2");
				// Text item of the current requirement version. parentId is the enclosing text
				// item, or null directly under the requirement, and sequence orders it among its
				// siblings.
				reqTextItemVO = new RequirementTextItemVO();
				name = docNodeVO.getName();
				reqTextItemVO.setName(name);
				reqTextItemVO.setDescription(nodeDescriptionStr);
				reqTextItemVO.setReqVersionId(reqVersionId);
				reqTextItemVO.setParentTextItemId(parentId);
				reqTextItemVO.setUserId(userId);
				reqTextItemVO.setRoleIdCsv(roleIdCsv);
				reqTextItemVO.setGroupIdCsv(groupIdCsv);
				reqTextItemVO.setProjectId(projectId);
				reqTextItemVO.setSequence(sequence);
				reqTextItemVO.setDocImport(true);
				LOGGER.debug("tpl titem ref  : " + docNodeVO.getTemplateTxtItmRef());
				// The template reference was set earlier on the node; it is resolved through the
				// cache, and a reference with no cached entity is left off.
				TemplateTextItem tplItem = docNodeVO.getTemplateTxtItmRef() != null ? masterTplMap.get(docNodeVO
						.getTemplateTxtItmRef().toString()) : null;
				if (tplItem != null) {
					LOGGER.debug("tpl t item entity : " + tplItem);
					reqTextItemVO.setTplTextItemRef(tplItem.getId());
				}

				LOGGER.debug("parentId: " + parentId);
				statusVO = requirementService.handleAddTextItem(session, reqTextItemVO);

				count++;
				if (!statusVO.isSuccessful()) {
					ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(),
							"System Error Occurred. Please contact Administrator.");
				}
				// The new text item's PK becomes the parent id passed to this node's children.
				createdFolderOrTextItemPK = new Long(statusVO.getEntityId());
				update = false;
			} else if (docNodeType == 3) {
				LOGGER.debug("docNodeType is TYPE_LINKEDREQ - 3");

				name = docNodeVO.getName();
				LOGGER.debug("Processing linked req:" + name);

				reqId = docNodeVO.getReqId();
				// A linked node's version is not taken from the parent; addOrCheckOutRequirement
				// resolves it, or creates a new requirement.
				reqVersionId = null;
				LOGGER.debug("Linked reqId:" + reqId + ";");
				StestUtilities.throwErrorIfNull(linkedReqConfigMap, "linkedReqConfigMap");
				Set<String> linkedReqTypes = linkedReqConfigMap.keySet();
				if (linkedReqTypes == null || linkedReqTypes.isEmpty()) {
					throw new IllegalArgumentException(
							"linkedReqTypes must not null or empty if linkedReqConfig is passed. ");
				}
				// With exactly one configured linked type, that type is used whatever the node
				// says. Otherwise the node's type text is tried first as a numeric type id and
				// then as a display name in the project, so "15" gives type 15 and "User Story" is
				// looked up by name.
				boolean singleLinkType = (linkedReqTypes.size() == 1);
				String linkedReqTypeName = docNodeVO.getReqTypeName();
				if ((linkedReqTypeName != null && !"".equals(linkedReqTypeName.trim())) || singleLinkType) {
					if (singleLinkType) {
						linkedReqTypeId = Long.valueOf(linkedReqTypes.iterator().next());
					} else {
						if (linkedReqTypeName != null) {
							linkedReqTypeName = linkedReqTypeName.trim();
						}
						try {
							linkedReqTypeId = Long.valueOf(linkedReqTypeName);
						} catch (NumberFormatException nfe) {
							linkedReqTypeId = RequirementTypeFactory.findIdByDisplayName(session, linkedReqTypeName,
									projectId);
						}

						if (linkedReqTypeId == null) {
							String message = String.format(
									ALMApplicationProperties.REQ_DOCIMPORT_INVALID_LINK_REQ_TYPE_NAME_ERROR_MSG,
									linkedReqTypeName);
							ReqAndTestCaseServiceUtilities.throwStestException(message,
									"System Error Occurred. Please contact Administrator.");
						}
					}
				} else {
					// Several linked types are configured and the node names none. The message
					// highlights the requirement id if there is one, otherwise the name, otherwise
					// it uses the generic text.
					String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities.stringConcat(
							HtmlProperties.SPAN_COLOR_RED, reqId, HtmlProperties.SPAN_END) : "";
					String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities.stringConcat(
							HtmlProperties.SPAN_COLOR_RED, name, HtmlProperties.SPAN_END) : "";
					String message = (reqId != null && !"".equals(reqId)) ? String.format(
							ALMApplicationProperties.REQ_DOCIMPORT_LINK_REQ_TYPE_FIELD_BLANK_ERROR_MSG_WITH_REQID,
							replaceHTMLTags(formattedReqId)) : (name != null && !"".equals(name)) ? String.format(
							ALMApplicationProperties.REQ_DOCIMPORT_LINK_REQ_TYPE_FIELD_BLANK_ERROR_MSG_WITH_REQID,
							replaceHTMLTags(formattedReqName))
							: ALMApplicationProperties.REQ_DOCIMPORT_LINK_REQ_TYPE_FIELD_BLANK_ERROR_MSG_WITHOUT_REQID;
					ReqAndTestCaseServiceUtilities.throwStestException(message,
							"System Error Occurred. Please contact Administrator.");
				}

				getParentNode(docNodeVO);

				String configuredParentsStr = mappingsMap.get(linkedReqTypeId);
				Object[] linkedReqTypeDetails = RequirementTypeFactory.getAllRequirementTypeDetails(session,
						linkedReqTypeId);
				// Row layout as used here: 1 display name, 5 workflow strict, 6 requirement id
				// key, 7 testable.
				String linkedReqTypeDisplayName = (String) linkedReqTypeDetails[1];
				String linkedReqIdKey = (String) linkedReqTypeDetails[6];
				Boolean linkedReqWorkflowStrict = (Boolean) linkedReqTypeDetails[5];
				Boolean linkedReqTestable = (Boolean) linkedReqTypeDetails[7];
				// Linked requirements are always treated as sub-types, so they are created through
				// the linking call and not checked in on their own.
				Boolean linkedReqSubTypeFlag = new Boolean(true);

				RequirementTemplate linkedReqTemplate = RequirementTemplateFactory.getByReqTypeId(session,
						linkedReqTypeId);
				isLinkedReqTempStrict = (linkedReqTemplate != null) ? linkedReqTemplate.getTemplateStrict() : null;

				if (isLinkedReqTempStrict != null) {
					getTplForReqType(session, linkedReqTemplate, linkedReqTxtItmPosMap, linkedFirstLvlTxtItmMap,
							masterTplMap, linkedPathToNameMap);
				}
				LOGGER.debug("linkedReqTxtItmPosMap " + linkedReqTxtItmPosMap);

				LOGGER.debug("masterTplMap " + masterTplMap);
				LOGGER.debug("node  type " + docNodeType);
				LOGGER.debug("linkedPathToNameMap " + linkedPathToNameMap);

				// With the sub-heading style the linked node's text items are checked against its
				// template, and the template state is then reset for the next linked node. Other
				// styles only set first-level template references.
				if (DocumentLinkedReqStyle.LINKED_REQ_AS_SUB_HEADING.equals(linkedReqStyle)) {

					String linkedReqName = docNodeVO.getName();
					if (isLinkedReqTempStrict != null) {
						processTemplate(docNodeVO, linkedReqTxtItmPosMap, linkedPathToNameMap, linkedReqStyle,
								isLinkedReqTempStrict, linkedReqName, linkedReqTypeDisplayName, false);

						if (!linkedReqTxtItmPosMap.isEmpty()) {
							validateTemplates(linkedReqTxtItmPosMap, isLinkedReqTempStrict, name,
									linkedReqTypeDisplayName);
						}
					}
					isLinkedReqTempStrict = null;

					linkedReqTxtItmPosMap.clear();
					linkedPathToNameMap.clear();

				}

				if (!DocumentLinkedReqStyle.LINKED_REQ_AS_SUB_HEADING.equals(linkedReqStyle)) {
					setTpltItemRef(docNodeVO, linkedReqStyle, linkedFirstLvlTxtItmMap);
					linkedFirstLvlTxtItmMap.clear();
				}
				// From here the node and its children use the linked type's settings; the loop
				// variables are reset from the call arguments for the next sibling.
				subTypeFlag = linkedReqSubTypeFlag;
				reqTypeId = linkedReqTypeId;
				reqIdKey = linkedReqIdKey;
				reqTypeDisplayName = linkedReqTypeDisplayName;
				docNodeVO.setReqTypeId(linkedReqTypeId);

				// The same leading-id extraction as for main requirements, using the linked type's
				// key. There is no name-path fallback, so without an id a new requirement is
				// created.
				if ((reqId == null || "".equals(reqId)) && (name != null && !"".equals(name.trim()))) {
					LOGGER.debug("linkedReqIdKey:" + linkedReqIdKey);
					Pattern reqIdPattern = Pattern.compile(String.format(
							ALMApplicationProperties.REQ_DOCIMPORT_REQID_PATTERN, linkedReqIdKey
									+ ALMApplicationProperties.REQ_REQID_PREFIX_ENDCHAR));
					Matcher m = reqIdPattern.matcher(name);
					boolean idFound = m.find();
					if (idFound && m.start() == 0) {
						name = name.substring(m.end());
						name = (name != null && !"".equals(name.trim())) ? name : null;
						docNodeVO.setName(name);
						reqId = m.group();
					}
				}

				LOGGER.debug("Final Linked reqId:" + reqId);
				if (reqId != null && !"".equals(reqId)) {
					String message = null;
					// An explicit linked id must exist in the project; update then means an
					// existing requirement is linked to the parent after its children are saved.
					Long existingReqId = RequirementFactory.findIfReqExistsInProject(session, reqId, projectId);
					if (existingReqId == null) {
						if (name != null && !"".equals(name.trim())) {
							message = String.format(ALMApplicationProperties.REQ_DOCIMPORT_REQ_NOTFOUND_ERROR_MSG,
									linkedReqTypeDisplayName, reqId, name);
						} else {
							message = String.format(
									ALMApplicationProperties.REQ_DOCIMPORT_REQ_NOTFOUND_ERROR_MSG_NOREQNAME,
									linkedReqTypeDisplayName, reqId);
						}
						throw new RequirementNotFoundException(message);
					}
					update = true;
				} else {
					reqId = null;
					reqVersionId = null;
					update = false;
				}
				// The folder argument is null, because addOrCheckOutRequirement places linked
				// requirements in the directory configured for their type. The parent requirement,
				// version and text item are passed so a new requirement can be created and linked
				// in one step.
				requirementCrudVO = addOrCheckOutRequirement(session, tenantVO, requirementService, reqId, reqVersionId,
						sequence, importParams, docNodeVO, hasDescription, linkedReqTypeId, linkedReqTypeDisplayName,
						null, parentReqId, parentReqVersionId, parentId, userDetails, linkedReqWorkflowStrict,
						linkedReqTestable, linkedReqConfigMap, linkedReqSubTypeFlag, teamMap);
				importParams.setTeamPk(requirementCrudVO.getTeamId());
				requirementCrudVO.setRoleIds(roleIds);
				count++;
				reqId = requirementCrudVO.getReqId();
				reqVersionId = requirementCrudVO.getReqVersionId();
				createdFolderOrTextItemPK = null;
			} else {
				// Any other type becomes a folder, or a section when it has a description, under
				// parentId.
				folderCrudVO = new ReqFolderCrudVO();
				folderCrudVO.setUserId(userId);
				folderCrudVO.setParentDirId(parentId);
				folderCrudVO.setProjectId(projectId);
				name = docNodeVO.getName();
				folderCrudVO.setName(name);
				folderCrudVO.setRoleIdCsv(roleIdCsv);
				folderCrudVO.setGroupIdCsv(groupIdCsv);
				folderCrudVO.setReqTypeId(reqTypeId);
				folderCrudVO.setSequence(sequence);

				HashMap<String, Long> folderNamePathToIdMap = (HashMap<String, Long>) folderTreeDetails[0];

				// Only filled when overwriting. A match updates that folder and removes it from
				// the map, so it is not deleted afterwards.
				Long existingNodeId = folderNamePathToIdMap.get(namePath);
				LOGGER.debug("Checking for existing:" + namePath + "; existingNodeId:" + existingNodeId);
				update = existingNodeId != null;
				if (update) {
					folderCrudVO.setFolderId(existingNodeId);
					folderNamePathToIdMap.remove(namePath);
				}
				String folderType = null;

				try {
					// A new node with a description becomes a section, and one without becomes a
					// folder. An existing node with a description reuses its id here, and its
					// description is updated further below.
					if (hasDescription) {
						folderCrudVO.setDescription(nodeDescriptionStr);
						if (!update) {
							actionName = "add";
							folderType = ALMApplicationProperties.REQ_DOCIMPORT_FOLDER_TYPE_SECTION;
							statusVO = requirementService.handleAddRequirementSection(session, tenantVO, folderCrudVO);
							if (!statusVO.isSuccessful()) {
								ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(),
										"System Error Occurred. Please contact Administrator.");
							}
							createdFolderOrTextItemPK = new Long(statusVO.getEntityId());

						} else {
							createdFolderOrTextItemPK = existingNodeId;
							statusVO = null;
						}

					} else {
						if (!update) {
							actionName = "add";
							folderType = ALMApplicationProperties.REQ_DOCIMPORT_FOLDER_TYPE_FOLDER;
							statusVO = requirementService.handleAddFolder(session, tenantVO, folderCrudVO);
						} else {
							actionName = "update";
							statusVO = requirementService.handleUpdateFolder(session, tenantVO, folderCrudVO);
						}

						if (!statusVO.isSuccessful()) {
							ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(),
									"System Error Occurred. Please contact Administrator.");
						}

						createdFolderOrTextItemPK = new Long(statusVO.getEntityId());

					}

					count++;
				} catch (FolderNameExistsException ex) {
					// A duplicate folder name is reported with the full name path, for example
					// "Design/Login".
					String msg = String.format(ALMApplicationProperties.REQ_DOCIMPORT_DUPLICATE_FOLDER_NAME_ERROR_MSG,
							namePath);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"System Error Occurred. Please contact Administrator.");
				} catch (AuthorizationFailedException ex) {
					// The message names the action ("add" or "update"), the folder type label and
					// the name path. actionName keeps its earlier value if it was not set for this
					// node.
					String msg = ALMApplicationProperties.REQ_DOCIMPORT_USER_NOT_AUTHORIZATION_FAILED;
					msg = String.format(msg, actionName, folderType, namePath);
					throw new AuthorizationFailedException(msg, ex);
				} catch (StestException se) {
					String msg = String.format(ALMApplicationProperties.REQ_DOCIMPORT_ADDORUPDATE_FOLDER_FAILED,
							actionName, folderType, namePath, se.getMessage());
					throw new StestException(msg);
				}
				// Folders are not requirements, so their children get no requirement or version
				// and only the folder PK as parent.
				reqId = null;
				reqVersionId = null;

			}

			LOGGER.debug("createdFolderOrTextItemPK" + createdFolderOrTextItemPK);

			LOGGER.debug("reqId" + reqId);

			LOGGER.debug("reqVersionId" + reqVersionId);

			// Set by addOrCheckOutRequirement when a linked requirement is taken from the parent's
			// old version. Images, description updates, children and check-in are then all skipped
			// for this node.
			boolean skipProcessingLinkedReq = docNodeVO.isSkipProcessingLinkedReq();
			LOGGER.debug(":@skipProcessingLinkedReq : " + skipProcessingLinkedReq);

			images = docNodeVO.getImages();
			LOGGER.debug("Final images" + docNodeVO.getImages());

			// Attach the images to the saved node if any.
			appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			if (((images != null && !images.isEmpty())) && !skipProcessingLinkedReq) {
				// Images belong to the requirement when there is one, otherwise to the folder or
				// text item just created.
				reqOrFolderId = (reqId != null) ? reqId : (createdFolderOrTextItemPK != null) ? createdFolderOrTextItemPK
						.toString() : null;
				int noImages = images.size();
				for (int imageIdx = 0; imageIdx < noImages; imageIdx++) {
					imageVO = images.get(imageIdx);
					imageCreationStatus = addImageAttachment(session, reqOrFolderId, reqVersionId, isGroup, imageVO,
							appUser);
					attachmentId = imageCreationStatus.getEntityId();
					imageData = WordToHtmlConvertor.getImageData(attachmentId, imageVO);
					// The n-th image replaces the first remaining placeholder for n, counting from
					// 1, so each placeholder in the description gets the HTML of its own
					// attachment.
					imagePlaceholder = String.format(HtmlProperties.IMAGE_PLACEHOLDER, imageIdx + 1);
					if (nodeDescriptionStr != null) {
						nodeDescriptionStr = nodeDescriptionStr.replaceFirst(imagePlaceholder, imageData);
					}
				}
			}
			// Update description of folder, requirement version or text item with the image
			// data.
			if ((update || (images != null && !images.isEmpty())) && !skipProcessingLinkedReq) {
				// Runs for updated nodes, and for new nodes whose description changed because
				// image placeholders were replaced after the first save.
				LOGGER.debug("About to update description");

				// A new section is updated directly on its entity. An existing one goes through
				// the section update service with folderCrudVO, which was filled for this node
				// above.
				if (hasDescription && docNodeType == 0) {
					if (!update) {
						requirementSection = RequirementsFolderFactory.findByPrimaryKey(session,
								createdFolderOrTextItemPK);
						session.refresh(requirementSection);
						requirementSection.setDescription(nodeDescriptionStr);
						requirementSection.setLastUpdatedBy(appUser);
						requirementSection.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
						session.update(requirementSection);
					} else {
						String folderType = null;
						try {
							actionName = "update";
							folderType = ALMApplicationProperties.REQ_DOCIMPORT_FOLDER_TYPE_SECTION;
							if (folderCrudVO != null) {
								folderCrudVO.setDescription(nodeDescriptionStr);
							}
							statusVO = requirementService.handleUpdateRequirementSection(session, tenantVO, folderCrudVO);

							if (!statusVO.isSuccessful()) {
								ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(),
										"System Error Occurred. Please contact Administrator.");
							}

						} catch (AuthorizationFailedException ex) {
							String msg = ALMApplicationProperties.REQ_DOCIMPORT_USER_NOT_AUTHORIZATION_FAILED;
							msg = String.format(msg, actionName, folderType, namePath);
							throw new AuthorizationFailedException(msg, ex);
						} catch (StestException se) {
							String message = String.format(
									ALMApplicationProperties.REQ_DOCIMPORT_ADDORUPDATE_FOLDER_FAILED, actionName,
									folderType, namePath, se.getMessage());
							throw new StestException(message);
						}

					}

				} else if (docNodeType == 1 || docNodeVO.getType() == 3) {
					// A new requirement version gets the final description directly. An existing
					// one is updated through the service, together with all other fields from
					// addOrCheckOutRequirement.
					if (!update) {
						RequirementVersion requirementVersion = RequirementVersionFactory.findByPrimaryKey(session,
								reqVersionId);
						requirementVersion.setDescription(nodeDescriptionStr);
						requirementVersion.setLastUpdatedBy(appUser);
						requirementVersion.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
						session.update(requirementVersion);
					} else {
						StestUtilities.throwErrorIfNull(requirementCrudVO, "requirementCrudVO");
						reqDetailsCrudVO = requirementCrudVO.getReqDetails();
						reqDetailsCrudVO.setDescription(nodeDescriptionStr);


						requirementCrudVO.setDocImport(true);
						// A null description asks the update to clear the stored description, so
						// text removed from the document disappears from the requirement.
						if (nodeDescriptionStr == null) {
							reqDetailsCrudVO.setResetDescription(true);
						} else {
							reqDetailsCrudVO.setResetDescription(false);
						}

						// Only requirements that are not linked ones are reordered
						if (docNodeVO.getType() != 3) {
							LOGGER.debug("Reordering for :" + docNodeVO.getName());
							LOGGER.debug("oldParentId:" + oldParentId);
							LOGGER.debug("oldParentPath:" + oldParentPath);
							LOGGER.debug("oldSequence:" + oldSequence);
							// The old parent path is set only for requirements brought in from
							// outside the target set. If the parent changed, the siblings at the
							// old parent are re-sequenced. If it is unchanged and not overwriting,
							// the sequence is set to null so the current position is kept.
							if (oldParentPath != null) {
								Long oldParentFk = oldParentId != null ? Long.valueOf(Long.parseLong(oldParentId))
										: null;
								if (!parentId.equals(oldParentFk)) {
									LOGGER.debug("Updating drag parent..");
									RequirementsFolderFactory.reorderFolderSequenceOfDragParent(session, oldParentPath,
											oldSequence);
									RequirementFactory.reorderReqSequenceOfDragParent(session, oldParentPath,
											oldSequence);
								} else if (!overwrite) {
									// keep the existing sequence
									LOGGER.debug("No change in req sequence..");
									requirementCrudVO.setSequence(null);
								}
							}
						} else {
							// Linked requirements keep their own folder and position; only their
							// details are updated.
							requirementCrudVO.setFolderId(null);
							requirementCrudVO.setSequence(null);
						}

						try {
							LOGGER.debug("STATUS beFOR UPDATE "
									+ requirementCrudVO.getReqDetails().getStatus().getDomainValue());
							statusVO = requirementService.handleUpdateRequirement(session, tenantVO, requirementCrudVO);
							if (!statusVO.isSuccessful()) {
								ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(),
										"System Error Occurred. Please contact Administrator.");
							}

						} catch (StestException se) {
							String message = null;
							if (name != null && !"".equals(name.trim())) {
								String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
										.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqId, HtmlProperties.SPAN_END)
										: "";
								String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
										.stringConcat(HtmlProperties.SPAN_COLOR_RED, name, HtmlProperties.SPAN_END)
										: "";
								message = String.format(
										ALMApplicationProperties.REQ_DOCIMPORT_UPDATE_REQUIREMENT_FAILED,
										reqTypeDisplayName, replaceHTMLTags(formattedReqId),
										replaceHTMLTags(formattedReqName), se.getMessage());
							} else {
								String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
										.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqId, HtmlProperties.SPAN_END)
										: "";
								message = String.format(
										ALMApplicationProperties.REQ_DOCIMPORT_UPDATE_REQUIREMENT_FAILED_NONAME,
										reqTypeDisplayName, replaceHTMLTags(formattedReqId), se.getMessage());
							}
							throw new StestException(message);
						}

					}

				} else if (docNodeType == 2) {
					// Text item descriptions, now holding image data, are written directly onto
					// the entity.
					RequirementTextItem reqTextItem = RequirementTextItemFactory.findByPrimaryKey(session,
							createdFolderOrTextItemPK);
					reqTextItem.setDescription(nodeDescriptionStr);
					reqTextItem.setLastUpdatedBy(appUser);
					reqTextItem.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					session.update(reqTextItem);
				}
			}

			children = docNodeVO.getChildren();
			if ((children != null && !children.isEmpty()) && !skipProcessingLinkedReq) {
				LOGGER.debug("Processing children of " + name + " node of type " + docNodeVO.getType());
				boolean isFirstLevelChild = false;
				// Children are saved with this node as parent: its PK, requirement, version and
				// name path. The returned counts are added to this level's totals.
				ArrayList totalCountNew = saveToRequirementSet(session, tenantVO, importParams, children, reqTypeId,
						reqIdKey, reqTypeDisplayName, createdFolderOrTextItemPK, reqId, reqVersionId, namePath,
						folderTreeDetails, reqIdsInDoc, overwrite, isFirstLevelChild, destinationEntityLabel, userPK,
						workflowStrict, testableReqType, subTypeFlag, mappingsMap, tableImportStyle, masterTplMap);
				count = count + (Integer) (totalCountNew.get(0));
				importedReqCount = importedReqCount + (Integer) (totalCountNew.get(1));

			}
			// Check-in happens after the children are saved, so text items and links are part of
			// the version that is checked in. Sub-type requirements, which include every linked
			// node, are not checked in here.
			if (docNodeType == 1 || docNodeVO.getType() == 3) {
				/*
				 * Check in the requirement unless it belongs to a sub requirement type.
				 */
				if (!skipProcessingLinkedReq) {
					requirementCrudVO = new RequirementCrudVO();
					requirementCrudVO.setReqId(reqId);
					requirementCrudVO.setReqVersionId(reqVersionId);

					String[] reqIdsArray = { reqId };
					requirementCrudVO.setReqIdsArray(reqIdsArray);
					String[] versionIdsArray = { reqVersionId.toString() };
					requirementCrudVO.setVersionIdsArray(versionIdsArray);

					requirementCrudVO.setUserId(userId);
					requirementCrudVO.setRoleIdCsv(roleIdCsv);
					// roleIds is converted again from the CSV so the check-in VO carries the
					// array.
					if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
						LOGGER.debug("projectId " + projectId + " roleIdCSV " + roleIdCsv);
						String[] roleIdsAsString = roleIdCsv.split(",");
						roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
						LOGGER.debug("ROLE IDS " + roleIds);
					}
					requirementCrudVO.setRoleIds(roleIds);

					requirementCrudVO.setGroupIdCsv(groupIdCsv);
					requirementCrudVO.setProjectId(projectId);
					requirementCrudVO.setImportFlag("Y");
					reqDetailsCrudVO = new ReqDetailsCrudVO();

					LOGGER.debug("comments before checkin " + docNodeVO.getCheckInComments());
					reqDetailsCrudVO.setComments(docNodeVO.getCheckInComments());
					requirementCrudVO.setReqDetails(reqDetailsCrudVO);

					LOGGER.debug(" subTypeFlag" + subTypeFlag);
					if (!subTypeFlag) {
						try {
							LOGGER.debug("Checking in req.. [" + reqId + ":" + name + "]");
							statusVO = requirementService.handleCheckInRequirement(session, tenantVO, requirementCrudVO);
							if (!statusVO.isSuccessful()) {
								ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(),
										"System Error Occurred. Please contact Administrator.");
							}

						} catch (StestException se) {
							String message = null;
							if (name != null && !"".equals(name.trim())) {
								String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
										.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqId, HtmlProperties.SPAN_END)
										: "";
								String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
										.stringConcat(HtmlProperties.SPAN_COLOR_RED, name, HtmlProperties.SPAN_END)
										: "";
								message = String.format(
										ALMApplicationProperties.REQ_DOCIMPORT_CHECKIN_REQUIREMENT_FAILED,
										reqTypeDisplayName, replaceHTMLTags(formattedReqId),
										replaceHTMLTags(formattedReqName), se.getMessage());
							} else {
								String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
										.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqId, HtmlProperties.SPAN_END)
										: "";
								message = String.format(
										ALMApplicationProperties.REQ_DOCIMPORT_CHECKIN_REQUIREMENT_FAILED_NONAME,
										reqTypeDisplayName, replaceHTMLTags(formattedReqId), se.getMessage());
							}
							throw new StestException(message);
						}
					}
				}
				LOGGER.debug("Creating the link to .. [" + reqId + ":" + name + "]");
				// An existing linked requirement is linked to the parent version and text item.
				// When the node was skipped, the version comes from the parent's old-linked map.
				if (docNodeVO.getType() == 3 && update) {

					LOGGER.debug("Linking existing req: " + reqId);
					requirementCrudVO = new RequirementCrudVO();
					requirementCrudVO.setReqId(reqId);
					if (skipProcessingLinkedReq) {
						DocumentNodeVO parentDocNodeVO = getParentNode(docNodeVO);
						ReqAndTestCaseServiceUtilities.throwErrorIfNull(parentDocNodeVO, "parentDocNodeVO");
						ReqAndTestCaseServiceUtilities.throwErrorIfNull(parentDocNodeVO.getOldLinkedReqAndVersionIdsMap(),
								"parentDocNodeVO.getOldLinkedReqAndVersionIdsMap()");
						requirementCrudVO.setReqVersionId(parentDocNodeVO.getOldLinkedReqAndVersionIdsMap()
								.get(reqId));
					} else {
						requirementCrudVO.setReqVersionId(reqVersionId);
					}

					reqTextItemVO = new RequirementTextItemVO();
					reqTextItemVO.setReqVersionId(parentReqVersionId);
					reqTextItemVO.setParentTextItemId(parentId);
					reqTextItemVO.setUserId(userId);
					reqTextItemVO.setRoleIdCsv(roleIdCsv);
					reqTextItemVO.setGroupIdCsv(groupIdCsv);
					reqTextItemVO.setProjectId(projectId);

					LinkedReqFieldDataVO linkedReqFieldDataVO = null;

					if (linkedReqTypeId != null) {
						StestUtilities.throwErrorIfNull(linkedReqConfigMap, "linkedReqConfigMap");
						linkedReqFieldDataVO = linkedReqConfigMap.get(linkedReqTypeId.toString());
					} else {

						linkedReqFieldDataVO = new LinkedReqFieldDataVO();
					}
					StestUtilities.throwErrorIfNull(linkedReqFieldDataVO, "linkedReqFieldDataVO");

					int linkType = linkedReqFieldDataVO.getDefaultLinkType();
					LOGGER.debug("DEF LINK TYPE " + linkType);
					// Link type 2 makes a source link; every other value makes a derived link,
					// matching the two display names in the error message.
					boolean addAsSourceLink = (linkType == 2);
					try {
						statusVO = requirementService.handleLinkExistingReq(session, tenantVO, requirementCrudVO,
								reqTextItemVO, addAsSourceLink);
						if (!statusVO.isSuccessful()) {
							ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(),
									"System Error Occurred. Please contact Administrator.");
						}

					} catch (StestException se) {
						String message = null;
						String linkTypeDisplayName = addAsSourceLink ? ALMApplicationProperties.REQ_DOCIMPORT_TRACEABILITY_LINK_TYPE_SOURCE_DISPLAY_NAME
								: ALMApplicationProperties.REQ_DOCIMPORT_TRACEABILITY_LINK_TYPE_DERIVED_DISPLAY_NAME;

						if (name != null && !"".equals(name.trim())) {
							String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqId, HtmlProperties.SPAN_END) : "";
							String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED, name, HtmlProperties.SPAN_END) : "";
							message = String.format(ALMApplicationProperties.REQ_DOCIMPORT_LINK_REQUIREMENT_FAILED,
									linkTypeDisplayName, replaceHTMLTags(formattedReqId),
									replaceHTMLTags(formattedReqName), se.getMessage());
						} else {
							String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqId, HtmlProperties.SPAN_END) : "";
							message = String.format(
									ALMApplicationProperties.REQ_DOCIMPORT_LINK_REQUIREMENT_FAILED_NONAME,
									linkTypeDisplayName, replaceHTMLTags(formattedReqId), se.getMessage());
						}
						throw new StestException(message);
					}
				}
			}
			// Restores the parent's requirement and version so the next sibling does not attach to
			// the node just saved.
			reqId = parentReqId;
			reqVersionId = parentReqVersionId;
		}
		LOGGER.debug("count in save requirement " + count);
		totalCount.add(count);
		totalCount.add(importedReqCount);
		return totalCount;
	}

	/**
	 * Stores one image and returns the status of its attachment row. The directory is
	 * "//<requirement PK>//<version id>" for requirements and text items, and "//<folder id>" for
	 * groups. For example PK 7 and version 31 give "//7//31". The base directory must already
	 * exist. The database row is saved before the file is written, and the size is measured
	 * afterwards when the image has no known size.
	 */
	private ALMStatusVO addImageAttachment(Session sessionBuilder, String reqOrFolderId, Long reqVersionId,
			boolean isGroup, DocumentImageVO documentImageVO, AppUser appUser) throws IOException, ImageException, StestException {
		ALMStatusVO statusVO = null;

		try {

			String masterDirLocn = StestUtilities.getAttachmentPath(sessionBuilder,
					ApplicationProperties.entityToAttachmentPathMap.get("Requirement_Doc").toString());

			File masterDir = new File(masterDirLocn);
			if (!masterDir.exists()) {
				throw new IllegalStateException("RequirementAttachment Upload Path : " + masterDirLocn
						+ " does not exist");
			}

			String entityDirPath = null;

			if (!isGroup) {
				RequirementVersion requirementVersion = RequirementVersionFactory.findByPrimaryKey(sessionBuilder, reqVersionId);
				entityDirPath = "//" + requirementVersion.getRequirement().getId() + "//" + reqVersionId;
			} else {
				entityDirPath = "//" + reqOrFolderId;
			}

			String fileExtn = documentImageVO.getFileExtn();

			String fileName = StestUtilities.stringConcat(String.valueOf(System.currentTimeMillis()), ".", fileExtn);

			String imageLocn = StestUtilities.stringConcat(entityDirPath, "//", fileName);
			StestUtilities.checkIfValidPath(masterDirLocn);
			StestUtilities.checkIfValidPath(imageLocn);

			// A timestamp file name may already exist when images are saved within the same
			// millisecond; the loop takes a new timestamp until the name is free.
			File image = new File(masterDirLocn + imageLocn);

			// Pick a new timestamped name until it does not clash with an existing file
			while (image.exists()) {
				fileName = (String.valueOf(System.currentTimeMillis()) + "." + fileExtn);
				imageLocn = entityDirPath + "//" + fileName;
				image = new File(masterDirLocn + imageLocn);
			}

			// The row is saved first and flushed, so its generated id is in the returned status
			// before the file is written.
			statusVO = insertImageAttachmentInDb(sessionBuilder, imageLocn, reqOrFolderId, reqVersionId, isGroup, appUser);

			byte[] content = documentImageVO.getContent();
			imageLocn = saveImageFile(masterDirLocn, entityDirPath, fileName, content);
			LOGGER.debug("Saved an image:" + imageLocn);

			// A width or height of -1 means unknown, so the saved file is read to find its real
			// pixel size; a size of 0 or less is not stored.
			if (documentImageVO.getWidth() == -1 || documentImageVO.getHeight() == -1) {
				ImageManager imageManager = new ImageManager(new DefaultImageContext());
				ImageSessionContext sessionContext = new DefaultImageSessionContext(imageManager.getImageContext(), null);

				ImageInfo imageInfo = imageManager.getImageInfo(imageLocn, sessionContext);
				LOGGER.debug("imageInfo: " + imageInfo);
				ImageSize imageSize = imageInfo.getSize();

				int width = imageSize.getWidthPx();
				int height = imageSize.getHeightPx();
				LOGGER.debug("width: " + width + ";height: " + height);

				if (width > 0 && height > 0) {
					documentImageVO.setWidth(width);
					documentImageVO.setHeight(height);
				}
			}

		} catch (ImageException iex) {
			// ImageException can only come from reading the image size, after the row and the file
			// are saved, so the status is still returned; the image just keeps its unknown size.
			LOGGER.debug("Unsupported image format!");
		} catch (IOException iex) {
			throw iex;
		}

		return statusVO;
	}
	
	/**
	 * Writes the bytes to base directory + entity path + "//" + file name, creating both
	 * directories if needed, and returns that full path. Each path is checked with
	 * checkIfValidPath before use.
	 */
	private String saveImageFile(String masterDirLocn, String entityDirPath, String fileName, byte[] content)
			throws IOException, StestException {
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		String imageLocn = null;

		try {
			File masterDir = new File(masterDirLocn);
			if (!masterDir.exists()) {
				LOGGER.debug("Creating new req document attachment applicationFolder " + masterDirLocn);
				boolean created = masterDir.mkdirs();
				if (!created) {
					throw new StestSystemException("Dir create failed: " + masterDirLocn);
				}
			}

			entityDirPath = masterDirLocn + entityDirPath;
			StestUtilities.checkIfValidPath(entityDirPath);

			File entityDir = new File(entityDirPath);
			if (!entityDir.exists()) {
				LOGGER.debug("Creating new req document attachment entityFolder " + entityDirPath);
				boolean created = entityDir.mkdirs();
				if (!created) {
					throw new StestSystemException("Dir create failed: " + entityDirPath);
				}
			}

			imageLocn = entityDirPath + "//" + fileName;
			StestUtilities.checkIfValidPath(imageLocn);

			File image = new File(imageLocn);

			fileOutputStream = new FileOutputStream(image);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

			bufferedOutputStream.write(content);
			bufferedOutputStream.flush();

		} catch (IOException iex) {
			throw iex;
		} finally {
			// Closing the buffered stream also closes the file stream under it; the file stream's
			// own close is then called again.
			if (bufferedOutputStream != null) {
				bufferedOutputStream.close();
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			}
		}

		return imageLocn;
	}

	private ALMStatusVO insertImageAttachmentInDb(Session sessionBuilder, String imageLocn, String reqOrFolderId,
			Long reqVersionId, boolean isGroup, AppUser appUser) {

		new AttachmentServiceBeanImpl();
		Attachment attachment = new AttachmentImpl();

		// The attachment belongs to the version when there is one, otherwise to the folder id
		// parsed from reqOrFolderId; for example folder "88" with no version gives entity 88.
		Long versionId = reqVersionId != null ? reqVersionId : Long.parseLong(reqOrFolderId);

		attachment.setEntityId(versionId);
		attachment.setLocation(imageLocn);
		attachment.setUploadedBy(appUser);
		attachment.setUploadedOn(new Timestamp(System.currentTimeMillis()));
		attachment.setImageFlag("N");
		attachment.setVideoFlag("N");
		attachment.setResourceFlag("Y");

		// Flushed so the generated id exists before it is read into the status.
		sessionBuilder.save(attachment);
		sessionBuilder.flush();
		LOGGER.debug("Successfully inserted attachment in db");

		ALMStatusVO statusVO = new ALMStatusVO();
		statusVO.setEntityId(attachment.getId().toString());
		statusVO.setSuccessful(true);
		statusVO.setMessage("Attachment added successfully");

		return statusVO;
	}

	/**
	 * Resolves the status PK for an imported requirement, falling back to the
	 * default status when the document gives no status value.
	 */
	private Long getValidateStatusPK(Session session, Long projectId, Long userId, ReqFieldDataVO reqFieldTmpl,
			String reqId, List startStateList, DocumentNodeVO docNodeVO, Boolean isWorkFlowEnabled,
			Long statusPKOnScreen, String statusPKDomVal, UserSettings userSettings) throws StestException{

		String reqStatusFieldLabel = reqFieldTmpl.getTableCellTextForStatus();
		List<Object[]> lov = null;
		String fieldValue = null;
		Long statusValuePK = null;
		Long defaultValuePK = null;
		Long startStateStatusPK = null;

		String statusPK = null;
		String statusVal = null;

		startStateStatusPK = null;
		RowFieldValidator rowValidator = new RowFieldValidator();
		rowValidator.setUserPK(userId);
		rowValidator.setUserSettings(userSettings);

		// New requirement: the first start-state row gives the PK (column 0) and name (column 1).
		// With workflow on, the start state is the default; otherwise the configured default
		// status, or else the start state.
		if(reqId == null){
			Object[] statusDetails = (Object[]) startStateList.get(0);
			statusPK = statusDetails[0].toString();
			statusVal = statusDetails[1].toString();
			startStateStatusPK = Long.parseLong(statusPK);
			if(isWorkFlowEnabled){
				defaultValuePK = Long.parseLong(statusPK);
			}else{
				LOGGER.debug("PARAMS DEFAULT STATUS: " + reqFieldTmpl.getDefaultStatus());
				if(reqFieldTmpl.getDefaultStatus()!=null) {
					defaultValuePK = reqFieldTmpl.getDefaultStatus();
				} else{
					defaultValuePK = Long.parseLong(statusPK);
				}
			}
		}else{
			// Existing requirement: with workflow on, the current status is kept by default;
			// otherwise the configured default status, or else the current status.
			if(isWorkFlowEnabled){
				defaultValuePK = statusPKOnScreen;
			}else{
				LOGGER.debug("PARAMS DEFAULT STATUS: " + reqFieldTmpl.getDefaultStatus());
				if(reqFieldTmpl.getDefaultStatus()!=null) {
					defaultValuePK = reqFieldTmpl.getDefaultStatus();
				} else{
					defaultValuePK = statusPKOnScreen;
				}
			}
		}
		LOGGER.debug("@DEFAULT STATUS "+defaultValuePK);
		LOGGER.debug("@startStateStatusId "+startStateStatusPK);
		LOGGER.debug("@statusPKDomVal "+statusPKDomVal);
		// With no status column configured, the default chosen above is returned without reading
		// the node.
		if (reqStatusFieldLabel == null || "".equals(reqStatusFieldLabel.trim())) {

			statusValuePK = defaultValuePK;

		} else {
			fieldValue = docNodeVO.getReqStatusName();
			fieldValue = (fieldValue != null && !"".equals(fieldValue.trim())) ? fieldValue.trim() : null;
			lov = reqFieldTmpl.getReqStatusValues();

			// A cell equal to the start-state name (new requirement) or to the current status
			// value (existing one) maps straight to that PK. Any other text is validated by name
			// against the status list, and a blank cell falls back to the default.
			if (fieldValue != null) {
				if(reqId == null && fieldValue.equals(statusVal)){
					statusValuePK = startStateStatusPK;
				} else if(reqId != null && fieldValue.equals(statusPKDomVal)){
					statusValuePK = statusPKOnScreen;
				} else{
					HashMap<String,Long> statusNameVsDomVlMap =	getMasterDataAsMap(lov);
					statusValuePK = rowValidator.validateLOVField(ALMApplicationProperties.REQ_DOCIMPORT_REQ_STATUS_FIELD_LABEL,
						fieldValue.trim(), statusNameVsDomVlMap);
				}	
			} else {
				statusValuePK = defaultValuePK;
			}
		}
		
		LOGGER.debug("statusPK:" + statusValuePK);
		return statusValuePK;
	}

	
	/**
	 * Adds a new requirement for the imported document node, or checks out an
	 * existing one, after validating its traceability, coverage, defect, label
	 * and document links.
	 */
	public RequirementCrudVO addOrCheckOutRequirement(Session session,
			TenantVO tenantVO, RequirementServiceBeanImpl requirementService,
			String reqId, Long reqVersionId, Integer sequence,
			ImportParamsVO importParams, DocumentNodeVO docNodeVO,
			boolean hasDescription, Long reqTypeId,
			String reqTypeDisplayName, Long parentDirId,
			String parentReqId, Long parentReqVersionId,
			Long parentTextItemId, ProjectUserDetailsVO userDetails,
			Boolean workflowStrict, Boolean testableReqType,
			Map<String, LinkedReqFieldDataVO> linkedReqConfigMap, 
			Boolean subTypeFlag, HashMap<String, Long> teamMap) throws StestException , SQLException {
		
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		Long reqPk = null;
		Long projectId = userDetails.getProjectId();
		// Linked nodes use the field data configured for their type, read through the
		// ReqFieldDataVO view; main requirements use the import's own field data.
		boolean isLinkedReq = (docNodeVO.getType() == 3);
		ReqFieldDataVO reqFieldDataVO = null;
		LinkedReqFieldDataVO linkedReqFieldDataVO = null;
		if(isLinkedReq){
			linkedReqFieldDataVO = linkedReqConfigMap.get(reqTypeId.toString());
			if(linkedReqFieldDataVO == null){
				String message = String.format(
						ALMApplicationProperties.REQ_DOCIMPORT_LINK_REQ_TYPE_MISSING_CONFIGURATION_ERROR_MSG, reqTypeDisplayName);
				ReqAndTestCaseServiceUtilities.throwStestException(message,
						"System Error Occurred. Please contact Administrator.");
			}
			LOGGER.debug("LINKED REQ FIELD DATA VO ID " + reqTypeId);
			reqFieldDataVO = (ReqFieldDataVO)linkedReqFieldDataVO;
		} else {
			reqFieldDataVO = importParams.getReqFieldData();
		}
		Long statusPKOnScreen = null;
		Long defaultPriority = reqFieldDataVO.getDefaultPriority();
		Long defaultTeam = reqFieldDataVO.getDefaultTeam();
		String statusPKDomVal = null;
		Long statusPK = null;
		Long reqPriorityPK = null;
		Long teamPK = null;
		Map<String, String> customFieldValuesMap = null;
		Map<String, Object> customFieldDataValuesMap = new HashMap<String, Object>();
		List startStateList = null;
		String fieldType;
		
		String name = docNodeVO.getName();
		String fieldValue;
		String[]traceInArray=null;
		String[]traceOutArray=null;
		String[] traceInColHeadersArr =null;
		String[] traceOutColHeadersArr= null;
		Boolean valueSpecified=false;
		String description = hasDescription ? docNodeVO.getDescription().toString() : null;
		LOGGER.debug("description: "+description);
		Map<String, String> defaultCustomValuesMap = reqFieldDataVO.getDefaultCustomFieldValues();
		
		Long userPK = userDetails.getUserPK();

		RowFieldValidator fieldValidator = new RowFieldValidator();
		fieldValidator.setUserPK(userPK);
		fieldValidator.setUserSettings(userSettings);
		List<Object[]> lov = null;
		fieldValue = null;
		String actionName=null;
		Long statMetaDataReqTypeId = null;
		statMetaDataReqTypeId = reqTypeId;
		// Start states of the type, used when choosing the status of a new requirement.
		startStateList = requirementService.getStartState(session,
				projectId, statMetaDataReqTypeId);
		// Priority comes from the node only when a priority column is configured and the cell is
		// not blank; the text must then match a priority name, and otherwise the default is used.
		String cellText = reqFieldDataVO.getTableCellTextForPriority();
		if (cellText != null
				&& !"".equals(cellText.trim())) {
			fieldValue = docNodeVO.getReqPriorityName();
			fieldValue = fieldValue != null && !"".equals(fieldValue.trim()) ? fieldValue
					.trim() : null;
			lov = reqFieldDataVO.getReqPriorityValues();
			if (fieldValue != null) {
				HashMap<String, Long> priorityDVMap = this.getMasterDataAsMap(lov);
				reqPriorityPK = fieldValidator.validateLOVField(
						ALMApplicationProperties.REQ_DOCIMPORT_REQ_PRIORITY_FIELD_LABEL,
						fieldValue.trim(), priorityDVMap);
			} else {
				reqPriorityPK = defaultPriority;
			}
		} else {
			reqPriorityPK = defaultPriority;
		}
		// Only main requirements read a team. Linked requirements take the team of the requirement
		// saved before them.
		if (!isLinkedReq) {
			cellText = reqFieldDataVO.getTableCellTextForTeam();
			LOGGER.debug("getTableCellTextForTeam "+cellText);
			if (cellText != null
					&& !"".equals(cellText.trim())) {
				fieldValue = docNodeVO.getTeam();

				fieldValue = fieldValue != null && !"".equals(fieldValue.trim()) ? fieldValue
						.trim() : null;
				LOGGER.debug("fieldValue "+fieldValue);
				LOGGER.debug("teamMap "+teamMap);
				LOGGER.debug("com.tcs.stest.alm.util.ALMApplicationProperties.REQ_DOCIMPORT_REQ_TEAM_FIELD_LABEL "+ALMApplicationProperties.REQ_DOCIMPORT_REQ_TEAM_FIELD_LABEL);
				if (fieldValue != null) {
					teamPK = fieldValidator.validateLOVField(
							ALMApplicationProperties.REQ_DOCIMPORT_REQ_TEAM_FIELD_LABEL,
							fieldValue.trim(), teamMap);
					LOGGER.debug("teamPK "+teamPK);
				} else {
					teamPK = defaultTeam;
				}
			} else {
				teamPK = defaultTeam;
			}

			LOGGER.debug("teamPK"+teamPK);
			LOGGER.debug("default team:"+defaultTeam);
			LOGGER.debug("team check:"+(teamPK != null && !defaultTeam.equals(teamPK)));
			// In a team workspace set, only the default team (the set's team) is allowed; a
			// different team in the cell is rejected.
			if (importParams.isTeamWorkspaceSet() && (teamPK != null && !defaultTeam.equals(teamPK))) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_INVALID_TEAM;
					throw new StestException(msg);
			}
			// Every main requirement needs a team, from the cell or the default.
			if (teamPK == null) {
				String msg = String
						.format(
								ALMApplicationProperties.REQ_DOCIMPORT_MANDATORY_FIELD_BLANK_ERROR_MSG,
								ALMApplicationProperties.REQ_DOCIMPORT_REQ_TEAM_FIELD_LABEL);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_APP_001");
			}
		} else {
			teamPK = importParams.getTeamPk();
		}

		EntityCustomFieldVO customFieldInfo = reqFieldDataVO
				.getCustomFieldsInfo();
		LOGGER.debug("customFieldInfo "+customFieldInfo);
		// Each custom field takes its value from its configured column when the cell is not blank,
		// otherwise from its default. A value that fails validation records the key in
		// invalidCustomFieldKeys and its message in fieldValidator's row errors; the trimmed cell
		// text is kept as the value.
		if (customFieldInfo != null
				&& customFieldInfo.getCustomFieldDataVOMap() != null
				&& !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
			Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo
					.getCustomFieldDataVOMap();

			Map<String, String> tableCellTextForCustomFields = reqFieldDataVO
					.getTableCellTextForCustomFields();

			ArrayList<String> invalidCustomFieldKeys = new ArrayList<String>();
			Iterator<String> itr = dataVOMap.keySet().iterator();
			String keyName = null;
			CustomFieldDataVO dataVO = null;
			fieldType = null;
			String fieldDefaultValue = null;
			customFieldValuesMap = docNodeVO.getCustomFieldValuesMap();
			customFieldValuesMap = customFieldValuesMap != null ? customFieldValuesMap
					: new HashMap<String, String>();
			LOGGER.debug("customFieldValuesMap "+customFieldValuesMap);
			while (itr.hasNext()) {
				keyName = itr.next();
				
				LOGGER.debug("keyName "+keyName);

				fieldDefaultValue = defaultCustomValuesMap != null ? defaultCustomValuesMap
						.get(keyName)
						: null;
				LOGGER.debug("fieldDefaultValue "+fieldDefaultValue);
				dataVO = dataVOMap.get(keyName);
				if (tableCellTextForCustomFields != null) {
					cellText = tableCellTextForCustomFields.get(keyName);
					if (cellText != null
							&& !"".equals(cellText.trim())) {
						fieldType = dataVO.getFieldType();

						fieldValue = customFieldValuesMap.get(keyName);
						fieldValue = fieldValue != null
								&& !"".equals(fieldValue.trim()) ? fieldValue
								.trim() : null;

						if (fieldValue != null) {
							try {
								fieldValue = validateCustomField(session,
										fieldValidator, projectId, keyName,
										dataVO, fieldValue);
							} catch (StestException ex) {
								invalidCustomFieldKeys.add(keyName);
								fieldValidator.getRowErrors().add(
										ex.getMessage());
							}
						} else {
							fieldValue = fieldDefaultValue;
						}
					} else {
						fieldValue = fieldDefaultValue;
					}
				} else {
					fieldValue = fieldDefaultValue;
				}

				// Blank values are stored as null in both maps, so an empty cell and a missing
				// default look the same afterwards.
				fieldValue = fieldValue != null
						&& !"".equals(fieldValue.trim()) ? fieldValue.trim()
						: null;
				customFieldValuesMap.put(keyName, fieldValue);
				customFieldDataValuesMap.put(keyName, fieldValue);
				LOGGER.debug("fieldValue "+fieldValue+" customFieldValuesMap "+customFieldValuesMap);
			}

			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();

			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityId(null);
			// Custom field definitions are looked up per type, as "REQ-ENTITY-TYPE-" + type id,
			// for example "REQ-ENTITY-TYPE-12".
			entityCustomFieldVO.setEntityType("REQ-ENTITY-TYPE-" + reqTypeId);
			entityCustomFieldVO.setExcludeDependency(true);
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			entityCustomFieldVO = customService
					.handlePopulateCustomFieldForEntity(session,
							entityCustomFieldVO, userSettings);
			RowFieldValidator customValidator = new RowFieldValidator();
			BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, 
					invalidCustomFieldKeys, entityCustomFieldVO.getCustomFieldDataVOMap(),
					customFieldDataValuesMap, customValidator,
					tableCellTextForCustomFields );

			// Only the first error from the dependent-field check is thrown.
			if (!customValidator.getRowErrors().isEmpty()) {
				throw new StestException(customValidator.getRowErrors().get(0));
			}

		}
		
		/* Add or check out requirement */

		RequirementCrudVO requirementCrudVO = new RequirementCrudVO();
		ReqDetailsCrudVO reqDetailsCrudVO = new ReqDetailsCrudVO();
		
		reqDetailsCrudVO.setName(name);
		reqDetailsCrudVO.setDescription(description);
		DomainValueVO priorityDomValVO = new DomainValueVO();
		priorityDomValVO.setDomainValuePK(reqPriorityPK);
		requirementCrudVO.setTeamId(teamPK);
		reqDetailsCrudVO.setReqPriority(priorityDomValVO);
		
		reqDetailsCrudVO.setReqTypeId(reqTypeId);
		
		// Linked requirements are placed in the parent directory configured for their type, not in
		// the folder being imported.
		parentDirId = isLinkedReq ? linkedReqFieldDataVO.getParentDirectoryId() : parentDirId;
		LOGGER.debug("parentDirId "+parentDirId);
		requirementCrudVO.setFolderId(parentDirId);
		LOGGER.debug("COMMENTS "+docNodeVO.getCheckInComments());
		reqDetailsCrudVO.setComments(docNodeVO.getCheckInComments());
		requirementCrudVO.setReqDetails(reqDetailsCrudVO);
		
		
		requirementCrudVO.setCustomFieldDataVOMap(customFieldValuesMap);
		
		requirementCrudVO.setSequence(sequence);
		
		userDetails = importParams.getUserDetails();
		String userId = userDetails.getUserId();
		String roleIdCsv = userDetails.getRoleIdCsv();
		String groupIdCsv = userDetails.getGroupIdCsv();

		requirementCrudVO.setUserId(userId);
		requirementCrudVO.setRoleIdCsv(roleIdCsv);
		requirementCrudVO.setGroupIdCsv(groupIdCsv);
		requirementCrudVO.setProjectId(projectId);
		
		try {
			RequirementType requirementType = RequirementTypeFactory.findByPrimaryKey(session,  reqTypeId);
			LOGGER.debug("requirementType in word import is ** " + requirementType.getLinkedDocuments());
			ReqRelationshipVO reqRelationshipVO = null;
			Map reqTraceabilityMap = null;
			String reqIdValue;
			boolean isValid;
			boolean expMatches;
			String traceInMappings;
			String traceOutMappings;
			// Requirement-id trace entries have the form "<relationship>-<requirement id>", for
			// example "Refines-REQ_12". The part before the first "-" is the relationship and the
			// part after it is the id.
			Pattern valuePattern = Pattern
					.compile("^([A-Z,a-z,\\s]+-[A-Z,a-z]+_[0-9]).*");
			Matcher matcherObj = null;
			Requirement requirement =null;
			// The existing requirement is loaded only when updating; its team is used by the team
			// checks below, while a new requirement uses teamPK instead.
			if(reqId != null){
				 requirement = RequirementFactory.findByReqId(session, reqId, projectId);
			}
			String traceInColHeadersCSV = docNodeVO.getTraceInCustFieldNames();
			LOGGER.debug("traceInColHeadersCSV: "+traceInColHeadersCSV);
			traceInMappings = "";
			// Trace-in links are read only when the type has traceability and the node names
			// trace-in columns.
			if (requirementType.getTraceability() && (traceInColHeadersCSV != null)
					&& !"".equals(traceInColHeadersCSV.trim())) {
				
				reqTraceabilityMap = requirementService
						.getReqTraceabilityMap(session, projectId);
				LOGGER.debug("reqTraceabilityMap: "+reqTraceabilityMap);
				LOGGER.debug("reqTraceabilityMap: "+(new JSONSerializer()).deepSerialize(reqTraceabilityMap));
				// The upstream map has upstream type PKs as keys. Each value is a list of
				// relationship rows: index 2 is the mapping PK and index 3 the relationship text
				// for trace-in.
				reqRelationshipVO = reqTraceabilityMap.get(reqTypeId) !=null ? (ReqRelationshipVO)reqTraceabilityMap.get(reqTypeId) : null;
					
				ArrayList upstreamReqTypePksList = null;

				Map upstreamMap = null;
				if (reqRelationshipVO != null) {
					upstreamMap = reqRelationshipVO.getUpstreamMap() != null ? (HashMap) reqRelationshipVO
							.getUpstreamMap()
							: null;
					if (upstreamMap != null) {
						upstreamReqTypePksList = new ArrayList();

						Object[] upstreamReqTypePksObjArray = upstreamMap
								.keySet().toArray();
						for (int i = 0; i < upstreamReqTypePksObjArray.length; i++) {
							upstreamReqTypePksList
									.add(upstreamReqTypePksObjArray[i]
											.toString());
						}
					}
				}
				if (upstreamReqTypePksList == null || upstreamReqTypePksList.isEmpty()) {
					String msg = "No upstream types found for %s.";
					msg = String.format(msg,
							reqTypeDisplayName);
					throw new StestException(msg);
				}

				traceInColHeadersArr = traceInColHeadersCSV.split(",");

				for (int k = 0; k < traceInColHeadersArr.length; k++) {
					Map<String, String> traceInValMap = docNodeVO
							.getReqTraceIns();
					String traceInFieldName = traceInColHeadersArr[k].trim();
					String cfLabel = traceInColHeadersArr[k].trim();
					LOGGER.debug("traceInFieldName : " + traceInColHeadersArr[k].trim());
					if (!"".equals(traceInFieldName.trim())) {
						String traceInCFMapping = traceInValMap
								.get(traceInColHeadersArr[k]).trim();
						LOGGER.debug("traceInCFMapping: " + traceInCFMapping);
						String[] traceInCFValsArray = null;
						if (traceInCFMapping != null
								&& !"".equals(traceInCFMapping)) {
							valueSpecified = true;
							traceInCFValsArray = traceInCFMapping.split(",");
						}
						List reqCFInfoList = CustomFieldInfoFactory
								.getReqCFInfoByLabel(session, projectId,
										cfLabel);
						// A header that matches no custom field but starts with the source prefix
						// is looked up again with the prefix removed.
						if ((reqCFInfoList == null || reqCFInfoList.isEmpty())
								&& traceInFieldName
										.indexOf(ALMApplicationProperties.BULK_UPLOAD_SOURCE_REQ_COLUMN_NAME_PREFIX) == 0) {
							LOGGER.debug("Found Source CustField Name..");
							cfLabel = traceInFieldName
									.substring(ALMApplicationProperties.BULK_UPLOAD_SOURCE_REQ_COLUMN_NAME_PREFIX
											.length());
							cfLabel = cfLabel.trim();
							reqCFInfoList = CustomFieldInfoFactory
									.getReqCFInfoByLabel(session, projectId,
											cfLabel);
						}
						LOGGER.debug("cfLabel: " + cfLabel);
						StringBuffer errorMsgNonExistingReqs = new StringBuffer(
								"");
						boolean hasNonExistingReqs = false;
						ArrayList relTypeDetsArray;
						StringBuffer reqTypeValErrorMsg = new StringBuffer("");
						if (reqCFInfoList != null && !reqCFInfoList.isEmpty()) {
							// Column name actually has custom field label
							LOGGER.debug("valueSpecified: " + valueSpecified);
							// A custom field column: each value is searched on that field, and
							// every requirement found is added as a trace-in. A value that matches
							// no requirement is reported, and all such values are listed together.
							if (valueSpecified) {
								HashMap<String, Integer> traceInCFValToCountMap = new HashMap<String, Integer>();
								LOGGER.debug("Column " + traceInFieldName
										+ " has custom field value csv");
								LOGGER.debug("reqCFInfoList length: "
										+ reqCFInfoList.size());
								Iterator itr = reqCFInfoList.iterator();
								while (itr.hasNext()) {
									Object[] row = (Object[]) itr
											.next();
									Long cf_info_pk = new Long(row[0]
											.toString());
									String cf_info_column_name = row[1]
											.toString();
									Long entity_type_fk = new Long(row[2]
											.toString());
									if (traceInCFValsArray != null) {
										for (int i = 0; i < traceInCFValsArray.length; i++) {
											String cfValue = traceInCFValsArray[i]
													.trim();

											if (cfValue != null
													&& !"".equals(cfValue)) {
												List reqIdList = CustomFieldsFactory
														.getReqByCFValue(
																session,
																cf_info_column_name,
																entity_type_fk,
																cfValue,
																reqId, userPK,
																projectId);
												if (reqIdList != null && !reqIdList.isEmpty()) {
													LOGGER.debug("reqIdList length: "
															+ reqIdList.size());
													Iterator itr2 = reqIdList
															.iterator();
													while (itr2.hasNext()) {
														String traceInReqId = (String) itr2
																.next();
														LOGGER.debug("traceInReqId: "
																+ traceInReqId);

														
														if (!"".equals(traceInMappings)) {
															traceInMappings += ",";
														}
														traceInMappings += traceInReqId;
														int valCount = traceInCFValToCountMap
																.get(cfValue) != null ? traceInCFValToCountMap
																.get(cfValue)
																: 0;
														valCount++;
														traceInCFValToCountMap
																.put(cfValue,
																		valCount);
													}
												}
											}
										}
									}
								}

								StringBuffer errorMsgInval = new StringBuffer(
										"");
								boolean hasError = false;
								if (traceInCFValsArray != null) {
									for (int i = 0; i < traceInCFValsArray.length; i++) {
										String cfValue = traceInCFValsArray[i]
												.trim();

										if (cfValue != null
												&& !"".equals(cfValue)) {
											LOGGER
													.debug(cfValue
															+ " : "
															+ traceInCFValToCountMap
																	.get(cfValue));
											if (traceInCFValToCountMap
													.get(cfValue) == null
													|| traceInCFValToCountMap
															.get(cfValue) == 0) {
												if (errorMsgInval.length() != 0) {
													errorMsgInval.append(",");
												}
												errorMsgInval.append(cfValue);
												hasError = true;
											}
										}
									}
								}
								if (hasError) {
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_CUSTOM_FIELD_VALUE_INVALID;
									msg = String.format(msg, cfLabel,
											errorMsgInval);
									throw new StestException(msg);
								}
							}
						} else {
							LOGGER.debug("Column " + traceInFieldName
									+ " has req ids csv");
							if (traceInCFMapping != null
									&& !"".equals(traceInCFMapping)) {
								String[] tempArr = traceInCFMapping.split(",");

								expMatches = true;
								isValid = false;

								for (String link : tempArr) {

									link = link.trim();
									
									matcherObj = valuePattern.matcher(link);
									LOGGER.debug("matcherObj.matches():"+matcherObj.matches() +":" + link);
									
									isValid = matcherObj.matches();
									if (!isValid) {
										expMatches = false;
									} else {
										if (link != null && !"".equals(link)) {
											String[] reqIdAndRelationshipText = link
													.split("-");
											reqIdValue = reqIdAndRelationshipText[1]
													.trim();
											String relationshipText = reqIdAndRelationshipText[0]
													.trim();
											
											// The lookup is limited to upstream types. The result
											// row is read as 0 id, 1 type PK, 2 of-required-type
											// flag, 3 type display name, 4 child flag, 5 team PK.
											List reqIdResultList = RequirementFactory.getReqIdReqTypePkIfExistsOrDraftedByUserOfReqTypes(
													session, reqIdValue,
													userPK, projectId, false,
													upstreamReqTypePksList, true);
											
											Object[] reqIdResult = null;
											if (reqIdResultList != null
													&& !reqIdResultList
															.isEmpty()) {
												reqIdResult = (Object[]) reqIdResultList
														.get(0);
											}
											
											// An id that is not found, or found with a different
											// id, is collected and reported together after the
											// loop.
											if (reqIdResult == null
													|| !reqIdValue
															.equals(reqIdResult[0]
																	.toString())) {
												if (errorMsgNonExistingReqs
														.length() != 0) {
													errorMsgNonExistingReqs
															.append(",");
												}
												errorMsgNonExistingReqs
														.append(reqIdValue);
												hasNonExistingReqs = true;
											} else {
												boolean isOfRequiredStreamReqType = new Boolean(
														reqIdResult[2]
																.toString())
														.booleanValue();
												String resultReqDisplayName = reqIdResult[3]
														.toString();
												boolean isChildRequirement = new Boolean(
														reqIdResult[4]
																.toString())
														.booleanValue();
												Long resultReqTeamPk = new Long(reqIdResult[5]
														.toString());
												// Child requirements cannot be trace-linked.
												if (isChildRequirement) {
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_CHILD_REQUIREMENT_CANNOT_BE_LINKED_INVALID;
													msg = String.format(msg,
															reqIdValue);
													throw new StestException(
															msg);
												}
												if (isOfRequiredStreamReqType) {

													// relationship has to be
													// determined

													Long linkReqTypePk = new Long(
															reqIdResult[1]
																	.toString());

													// The relationship text must equal one of the
													// allowed upstream relationships for the linked
													// type; the first match gives the mapping PK. When
													// none matches, the message lists the allowed texts.
													relTypeDetsArray = upstreamMap != null ? (ArrayList) upstreamMap
															.get(linkReqTypePk)
															: new ArrayList();

													Iterator<ArrayList> relTypeDetsArrayItr = relTypeDetsArray
															.iterator();
													ArrayList relTypeDets;
													String allowedRelationshipValuesCSV = "";

													boolean isRelationshipValid = false;
													Long relMappingPk = null;
													while (relTypeDetsArrayItr
															.hasNext()) {
														relTypeDets = relTypeDetsArrayItr
																.next();
														
														
														if (relationshipText
																.equals(relTypeDets
																		.get(3)
																		.toString())) {
															relMappingPk = new Long(
																	relTypeDets
																			.get(
																					2)
																			.toString());
															isRelationshipValid = true;
															break;
														}
														if (!allowedRelationshipValuesCSV
																.isEmpty()) {
															allowedRelationshipValuesCSV += ",";
														}
														allowedRelationshipValuesCSV += relTypeDets
																.get(3)
																.toString();
													}

													if (!isRelationshipValid) {
														String msg = null;
														msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_RELATION_INVALID;
														msg = String
																.format(
																		msg,
																		relationshipText,
																		reqIdValue,
																		allowedRelationshipValuesCSV);
														throw new StestException(
																msg);
													}
													boolean teamCheckValid = false;
													// Team workspace: the linked requirement must have
													// the same team as the existing requirement, or, for
													// a new one, the chosen team. Otherwise a
													// requirement outside the project team may link only
													// to requirements in the project team or in its own
													// team.
													if (importParams.isTeamWorkspace()) {
														if(requirement != null){
															if(!(requirement.getTeam()
																	.getId()
																	.equals(resultReqTeamPk))){
																String msg = null;
																msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_DIFFERENT_TEAM_INVALID;
																msg = String
																		.format(
																				msg,
																				reqIdValue);
																throw new StestException(
																		msg);
															}
															
														}
														if(teamPK != null){
															if(requirement == null && !(teamPK.equals(resultReqTeamPk))){
																String msg = null;
																msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_DIFFERENT_TEAM_INVALID;
																msg = String
																		.format(
																				msg,
																				reqIdValue);
																throw new StestException(
																		msg);
															}
														}
														

														teamCheckValid = true;
													} else {
														if (requirement != null && !(requirement
																.getTeam()
																.getId()
																.equals(importParams
																		.getProjectTeamId()))) {
															if (!(importParams
																	.getProjectTeamId()
																	.equals(resultReqTeamPk))) {
																if (!(requirement
																		.getTeam()
																		.getId()
																		.equals(resultReqTeamPk))) {
																	String msg = null;
																	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
																	msg = String
																			.format(
																					msg,
																					reqIdValue);
																	throw new StestException(
																			msg);
																}
															} 
															teamCheckValid = true;
														} else if(teamPK != null && requirement == null && !(teamPK.equals(importParams
																.getProjectTeamId()))){
															if (!(importParams
																	.getProjectTeamId()
																	.equals(resultReqTeamPk))) {
																if (!(teamPK
																		.equals(resultReqTeamPk))) {
																	String msg = null;
																	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
																	msg = String
																			.format(
																					msg,
																					reqIdValue);
																	throw new StestException(
																			msg);
																}
															}
															teamCheckValid = true;
														} else {
															teamCheckValid = true;
														
														}
														
													}
													if (teamCheckValid) {
														if((traceInMappings != null) && !("".equals(traceInMappings))){
															traceInMappings += ",";
														}
														// Stored as "<id>-<mapping PK>", so "Refines-REQ_12"
														// with mapping 305 becomes "REQ_12-305".
														if (relMappingPk != null) {
															traceInMappings += reqIdValue
																	+ "-"
																	+ relMappingPk
																			.toString();
														}
													}
												} else {
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_IN_REQUIREMENT_TYPE_INVALID;
													msg = String
															.format(
																	msg,
																	reqIdValue,
																	resultReqDisplayName,
																	reqTypeDisplayName);
													throw new StestException(
															msg);
												}
											}

										}
									}
								}
								// Format errors are reported before missing ids, so one badly
								// written entry hides any unknown ids in the same cell.
								if (!expMatches) {
									LOGGER
											.debug("trace in was not in proper format");

									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_INVALID_FORMAT_REQUIREMENT_TRACE;
									msg = String.format(msg);
									throw new StestException(msg);
								}
								if (hasNonExistingReqs) {

									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_INVALID;
									msg = String.format(msg,
											errorMsgNonExistingReqs.toString());
									throw new StestException(msg);
								}

							}
						}
						LOGGER.debug("traceInMapping for "+traceInFieldName+": " +traceInCFMapping);
					}
				}
			}
			LOGGER.debug("final traceInMapping: "+traceInMappings);

			// Reset so that a value seen in a trace-in column does not count for the trace-out
			// columns.
			valueSpecified=false;
			
			String traceOutColHeadersCSV = docNodeVO.getTraceOutCustFieldNames();
			LOGGER.debug("traceOutColHeadersCSV: "+traceOutColHeadersCSV);
			traceOutMappings = "";
			if (requirementType.getTraceability() && (traceOutColHeadersCSV != null)
					&& !"".equals(traceOutColHeadersCSV)) {
				
				// The traceability map is loaded once and reused for both directions.
				if (reqTraceabilityMap == null) {
					reqTraceabilityMap = requirementService
							.getReqTraceabilityMap(session, projectId);
				}
				ArrayList downstreamReqTypePksList = null;

				Map downstreamMap = null;
				reqRelationshipVO = reqTraceabilityMap.get(reqTypeId) !=null ? (ReqRelationshipVO)reqTraceabilityMap.get(reqTypeId) : null;
				if (reqRelationshipVO != null) {
					downstreamMap = reqRelationshipVO.getDownstreamMap() != null ? (HashMap) reqRelationshipVO
							.getDownstreamMap()
							: null;
					if (downstreamMap != null) {
						downstreamReqTypePksList = new ArrayList();
						Object[] downstreamReqTypePksObjArray = downstreamMap
								.keySet().toArray();
						for (int i = 0; i < downstreamReqTypePksObjArray.length; i++) {
							downstreamReqTypePksList
									.add(downstreamReqTypePksObjArray[i]
											.toString());
						}
					}
				}
				if (downstreamReqTypePksList == null || downstreamReqTypePksList.isEmpty()) {
					String msg = "No downstream types found for %s.";
					msg = String.format(msg,
							reqTypeDisplayName);
					throw new StestException(msg);
				}

				// Mirrors trace-in for downstream types; the relationship text is compared with
				// index 4 of each relationship row.
				traceOutColHeadersArr = traceOutColHeadersCSV.split(",");
				for (int k = 0; k < traceOutColHeadersArr.length; k++) {
					Map<String, String> traceOutValMap = docNodeVO
							.getReqTraceOuts();
					String traceOutFieldName = traceOutColHeadersArr[k].trim();
					String cfLabel = traceOutColHeadersArr[k].trim();
					LOGGER.debug("colHeaderName: "+traceOutFieldName);
					if (!"".equals(traceOutFieldName.trim())) {
						String traceOutCFMapping = traceOutValMap
								.get(traceOutColHeadersArr[k]).trim();
						LOGGER.debug("traceOutCFMapping: " + traceOutCFMapping);
						String[] traceOutCFValsArray = null;
						if (traceOutCFMapping != null
								&& !"".equals(traceOutCFMapping.trim())) {
							valueSpecified=true;
							traceOutCFValsArray = traceOutCFMapping.split(",");
						}
						List reqCFInfoList = CustomFieldInfoFactory
								.getReqCFInfoByLabel(session, projectId,
										cfLabel);
						if ((reqCFInfoList == null || reqCFInfoList.isEmpty())
								&& traceOutFieldName
										.indexOf(ALMApplicationProperties.BULK_UPLOAD_DERIVED_REQ_COLUMN_NAME_PREFIX) == 0) {
							LOGGER.debug("Found Derived CustField Name..");
							cfLabel = traceOutFieldName
									.substring(ALMApplicationProperties.BULK_UPLOAD_DERIVED_REQ_COLUMN_NAME_PREFIX
											.length());
							cfLabel = cfLabel.trim();
							reqCFInfoList = CustomFieldInfoFactory
									.getReqCFInfoByLabel(session, projectId,
											cfLabel);
						}
						LOGGER.debug("cfLabel: " + cfLabel);
						StringBuffer errorMsgNonExistingReqs = new StringBuffer(
								"");
						boolean hasNonExistingReqs = false;
						ArrayList relTypeDetsArray;
						StringBuffer reqTypeValErrorMsg = new StringBuffer("");
						if (reqCFInfoList != null && !reqCFInfoList.isEmpty()) {
							// Column name actually has custom field label
							LOGGER.debug("valueSpecified: " + valueSpecified);
							if (valueSpecified) {
								HashMap<String, Integer> traceOutCFValToCountMap = new HashMap<String, Integer>();
								LOGGER.debug("Column " + traceOutFieldName
										+ " has custom field value csv");
								LOGGER.debug("reqCFInfoList length: "
										+ reqCFInfoList.size());
								Iterator itr = reqCFInfoList.iterator();
								while (itr.hasNext()) {
									Object[] row = (Object[]) itr
											.next();
									Long cf_info_pk = new Long(row[0]
											.toString());
									String cf_info_column_name = row[1]
											.toString();
									Long entity_type_fk = new Long(row[2]
											.toString());
									if (traceOutCFValsArray != null) {
										for (int i = 0; i < traceOutCFValsArray.length; i++) {
											String cfValue = traceOutCFValsArray[i]
													.trim();

											if (cfValue != null
													&& !"".equals(cfValue)) {
												List reqIdList = CustomFieldsFactory
														.getReqByCFValue(
																session,
																cf_info_column_name,
																entity_type_fk,
																cfValue,
																reqId, userPK,
																projectId);
												if (reqIdList != null
														&& !reqIdList.isEmpty()) {
													LOGGER
															.debug("reqIdList: "
																	+ reqIdList);
													LOGGER
															.debug("reqIdList length: "
																	+ reqIdList
																			.size());
													Iterator itr2 = reqIdList
															.iterator();
													while (itr2.hasNext()) {

														String traceOutReqId = (String) itr2
																.next();
														LOGGER.debug("traceOutReqId: "+traceOutReqId);
														if (!"".equals(traceOutMappings)) {
															traceOutMappings += ",";
														}
														traceOutMappings += traceOutReqId;
														int valCount = traceOutCFValToCountMap
																.get(cfValue) != null ? traceOutCFValToCountMap
																.get(cfValue)
																: 0;
														valCount++;
														traceOutCFValToCountMap
																.put(cfValue,
																		valCount);
													}
												}
											}
										}
									}
								}

								StringBuffer errorMsgInval = new StringBuffer(
										"");
								boolean hasError = false;
								if (traceOutCFValsArray != null) {
									for (int i = 0; i < traceOutCFValsArray.length; i++) {
										String cfValue = traceOutCFValsArray[i]
												.trim();

										if (cfValue != null
												&& !"".equals(cfValue)) {
											LOGGER
													.debug(cfValue
															+ " : "
															+ traceOutCFValToCountMap
																	.get(cfValue));
											if (traceOutCFValToCountMap
													.get(cfValue) == null
													|| traceOutCFValToCountMap
															.get(cfValue) == 0) {
												if (errorMsgInval.length() != 0) {
													errorMsgInval.append(",");
												}
												errorMsgInval.append(cfValue);
												hasError = true;
											}
										}
									}
								}
								if (hasError) {
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_CUSTOM_FIELD_VALUE_INVALID;
									msg = String.format(msg, cfLabel,
											errorMsgInval);
									throw new StestException(msg);
								}
							}
						} else {
							LOGGER.debug("Column " + traceOutFieldName
									+ " has req ids csv");
							LOGGER.debug("traceOutCFMapping: " + traceOutCFMapping);
							if (traceOutCFMapping != null
									&& !"".equals(traceOutCFMapping)) {
								String[] tempArr = traceOutCFMapping.split(",");

								expMatches = true;
								isValid = false;

								for (String link : tempArr) {

									link = link.trim();
									
									matcherObj = valuePattern.matcher(link);
									LOGGER.debug("matcherObj.matches():"+matcherObj.matches() +":" + link);
									
									isValid = matcherObj.matches();
									if (!isValid) {
										expMatches = false;
									} else {
										if (link != null && !"".equals(link)) {
											String[] reqIdAndRelationshipText = link
													.split("-");
											reqIdValue = reqIdAndRelationshipText[1]
													.trim();
											String relationshipText = reqIdAndRelationshipText[0]
													.trim();
											List reqIdResultList = RequirementFactory.getReqIdReqTypePkIfExistsOrDraftedByUserOfReqTypes(
													session, reqIdValue,
													userPK, projectId, false,
													downstreamReqTypePksList,
													true);
											Object[] reqIdResult = null;
											if (reqIdResultList != null
													&& !reqIdResultList
															.isEmpty()) {
												reqIdResult = (Object[]) reqIdResultList
														.get(0);
											}
											if (reqIdResult == null
													|| !(reqIdValue.equals(reqIdResult[0]
													.toString()))) {
												if (errorMsgNonExistingReqs
														.length() != 0) {
													errorMsgNonExistingReqs
															.append(",");
												}
												errorMsgNonExistingReqs
														.append(reqIdValue);
												hasNonExistingReqs = true;
											} else {
												boolean isOfRequiredStreamReqType = new Boolean(
														reqIdResult[2]
																.toString())
														.booleanValue();
												String resultReqDisplayName = reqIdResult[3]
														.toString();
												boolean isChildRequirement = new Boolean(
														reqIdResult[4]
																.toString())
														.booleanValue();
												Long resultReqTeamPk = new Long(reqIdResult[5]
														.toString());
												if (isChildRequirement) {
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_CHILD_REQUIREMENT_CANNOT_BE_LINKED_INVALID;
													msg = String.format(msg,
															reqIdValue);
													throw new StestException(
															msg);
												}
												if (isOfRequiredStreamReqType) {
													Long linkReqTypePk = new Long(
															reqIdResult[1]
																	.toString());

													relTypeDetsArray = downstreamMap != null ? (ArrayList) downstreamMap
															.get(linkReqTypePk)
															: new ArrayList();
													Iterator<ArrayList> relTypeDetsArrayItr = relTypeDetsArray
															.iterator();
													ArrayList relTypeDets;
													String allowedRelationshipValuesCSV = "";
													boolean isRelationshipValid = false;
													Long relMappingPk = null;
													while (relTypeDetsArrayItr
															.hasNext()) {
														relTypeDets = relTypeDetsArrayItr
																.next();
														if (relationshipText
																.equals(relTypeDets
																		.get(4)
																		.toString())) {
															relMappingPk = new Long(
																	relTypeDets
																			.get(
																					2)
																			.toString());
															isRelationshipValid = true;
															break;
														}
														if (!allowedRelationshipValuesCSV
																.isEmpty()) {
															allowedRelationshipValuesCSV += ",";
														}
														allowedRelationshipValuesCSV += relTypeDets
																.get(4)
																.toString();
													}

													if (!isRelationshipValid) {
														String msg = null;
														msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_RELATION_INVALID;
														msg = String
																.format(
																		msg,
																		relationshipText,
																		reqIdValue,
																		allowedRelationshipValuesCSV);
														throw new StestException(
																msg);
													}
													boolean teamCheckValid = false;
													if (importParams.isTeamWorkspace()) {
														if(requirement != null){
															if(!(requirement.getTeam()
																	.getId()
																	.equals(resultReqTeamPk))){
																String msg = null;
																msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_DIFFERENT_TEAM_INVALID;
																msg = String
																		.format(
																				msg,
																				reqIdValue);
																throw new StestException(
																		msg);
															}
															
														}
														if(requirement == null ){
															if(!(teamPK.equals(resultReqTeamPk))){
																String msg = null;
																msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_DIFFERENT_TEAM_INVALID;
																msg = String
																		.format(
																				msg,
																				reqIdValue);
																throw new StestException(
																		msg);
															}
														}
														teamCheckValid = true;
													} else {
														if (requirement != null && !(requirement
																.getTeam()
																.getId()
																.equals(importParams
																		.getProjectTeamId()))) {
															if (!(importParams
																	.getProjectTeamId()
																	.equals(resultReqTeamPk))) {
																if (!(requirement
																		.getTeam()
																		.getId()
																		.equals(resultReqTeamPk))) {
																	String msg = null;
																	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
																	msg = String
																			.format(
																					msg,
																					reqIdValue);
																	throw new StestException(
																			msg);
																}
															}
															teamCheckValid = true;
														} else if(requirement == null && teamPK != null && !(teamPK.equals(importParams
																.getProjectTeamId()))){
															if (!(importParams
																	.getProjectTeamId()
																	.equals(resultReqTeamPk))) {
																if (!(teamPK
																		.equals(resultReqTeamPk))) {
																	String msg = null;
																	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
																	msg = String
																			.format(
																					msg,
																					reqIdValue);
																	throw new StestException(
																			msg);
																}
															}
															teamCheckValid = true;
														} else {
															teamCheckValid = true;
														
														}
														
													}
													if (teamCheckValid) {
														if((traceOutMappings != null) && !("".equals(traceOutMappings))){
															traceOutMappings += ",";
														}
														if (relMappingPk != null) {
															traceOutMappings += reqIdValue
																	+ "-"
																	+ relMappingPk
																			.toString();
														}
													}
													// Derived from the collected ids, so a non-existent
													// reqId that comes earlier is still reported when a
													// valid link follows it.
													hasNonExistingReqs = errorMsgNonExistingReqs.length() != 0;
												} else {
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_OUT_REQUIREMENT_TYPE_INVALID;
													msg = String
															.format(
																	msg,
																	reqIdValue,
																	resultReqDisplayName,
																	reqTypeDisplayName);
													throw new StestException(
															msg);
												}
											}
										}
									}
								}
								if (!expMatches) {
									LOGGER.debug("trace OUT was not in proper format");
									
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_INVALID_FORMAT_BACKLOG_DEPENDENCY;
									msg = String.format(msg);
									throw new StestException(msg);
								}
								if (hasNonExistingReqs) {

									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_INVALID;
									msg = String.format(msg,
											errorMsgNonExistingReqs.toString());
									throw new StestException(msg);
								}

							}
						}
					}
				}
				LOGGER.debug("final traceOutMapping: "+traceOutMappings);

			}
			
			// Entries are split, and each entry's id is the part before its first "-".
			// Custom-field entries carry only an id, and requirement-id entries carry id and
			// mapping PK.
			String traceInMapping = traceInMappings;
			String traceOutMapping = traceOutMappings;
			if (traceInMapping != null && !"".equals(traceInMapping)) {
				traceInArray = traceInMapping.split(",");
			}
			if (traceOutMapping != null && !"".equals(traceOutMapping)) {
				traceOutArray = traceOutMapping.split(",");
			}
			
			// A requirement cannot trace to itself, compared ignoring case, and the same id cannot
			// appear in both trace-in and trace-out.
			if (traceInArray!= null) {
				if (reqId != null) {
					for (int i = 0; i < traceInArray.length; i++) {
						if(traceInArray[i].split("-")[0].equalsIgnoreCase(reqId)){
							String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_SOURCE_TO_ITSELF;
							String formattedReqId = StestUtilities.stringConcat(
									HtmlProperties.SPAN_COLOR_RED, reqId,
									HtmlProperties.SPAN_END);
							msg = String
									.format(msg, replaceHTMLTags(formattedReqId));
							throw new StestException(msg);
						}
						
					}
				}
				if (traceOutArray != null) {
					for (int i = 0; i < traceInArray.length; i++) {
						for (int j = 0; j < traceOutArray.length; j++) {
							if (traceInArray[i].split("-")[0]
									.equalsIgnoreCase(traceOutArray[j]
											.split("-")[0])) {
								String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_SOURCE_DERIVED_SPECIFIED_SIMULTANEOUSLY;
								msg = String.format(msg, traceInArray[i]
										.split("-")[0]);
								throw new StestException(msg);
							}
						}
					}
				}
			}
			if (traceOutArray != null && reqId != null) {
				for (int i = 0; i < traceOutArray.length; i++) {
					if (traceOutArray[i].split("-")[0].equalsIgnoreCase(reqId)) {
						String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_DERIVED_FROM_ITSELF;
						String formattedReqId = StestUtilities.stringConcat(
								HtmlProperties.SPAN_COLOR_RED, reqId,
								HtmlProperties.SPAN_END);
						msg = String
								.format(msg, replaceHTMLTags(formattedReqId));
						throw new StestException(msg);
					}
				}
			}
			
			
			requirementCrudVO.setTraceInMapping(traceInMapping);
			LOGGER.debug("TRACEOUTS "+docNodeVO.getReqTraceOuts());

			
			requirementCrudVO.setTraceOutMapping(traceOutMapping);
			
			/*For coverage*/
			
			String coverageColHeader = docNodeVO.getCoverageCustFieldName();
			// Coverage is read only when a coverage column exists and the cell is not blank; the
			// requirement type must then be testable.
			LOGGER.debug("coverageColHeader: " + coverageColHeader);
			if ((coverageColHeader != null )
					&& !"".equals(coverageColHeader)) {
				String coverageCFMapping = docNodeVO.getReqTaseCoverage();
				String coverageMapping = "";
				if (coverageCFMapping != null
						&& !"".equals(coverageCFMapping.trim())) {
					if (!testableReqType) {
						String msg = ALMApplicationProperties.BULK_UPLOAD_COVERAGE_SPECIFIED_FOR_NONTESTABLE_REQ;
						throw new StestException(msg);
					} 
					String cfLabel = coverageColHeader;
					String[] coverageCFValsArray = coverageCFMapping
						.split(",");
					List tcaseCFInfoList = CustomFieldInfoFactory
					.getReqCFInfoByLabel(session, projectId, cfLabel);
					StringBuffer errorMsgNonExistingTcases = new StringBuffer("");
					boolean hasNonExistingTcases = false;
					StringBuffer reqTypeValErrorMsg = new StringBuffer("");
					// A custom field label selects test cases by field value. Otherwise the cell
					// holds test case ids, each checked for existence and for a team compatible
					// with the requirement.
					if (tcaseCFInfoList != null && !tcaseCFInfoList.isEmpty()) {
						HashMap<String, Integer> coverageCFValToCountMap = new HashMap<String, Integer>();
						LOGGER.debug("Column " + coverageColHeader
								+ " has custom field value csv");
						LOGGER.debug("tcaseCFInfoList length: "
								+ tcaseCFInfoList.size());
						Iterator itr = tcaseCFInfoList.iterator();
						while (itr.hasNext()) {
							Object[] row = (Object[]) itr
									.next();
							Long cf_info_pk = new Long(row[0].toString());
							String cf_info_column_name = row[1]
									.toString();
							Long entity_type_fk = new Long(row[2]
									.toString());
							for (int i = 0; i < coverageCFValsArray.length; i++) {
								String cfValue = coverageCFValsArray[i]
										.trim();

								if (cfValue != null
										&& !"".equals(cfValue)) {
									List tcaseIdList = CustomFieldsFactory
											.getTcaseByCFValue(session,
													cf_info_column_name,
													entity_type_fk,
													cfValue, userPK);

									if (tcaseIdList != null
											&& !tcaseIdList
													.isEmpty()) {
										LOGGER
												.debug("tcaseIdList: "
														+ tcaseIdList);
										LOGGER
												.debug("tcaseIdList length: "
														+ tcaseIdList
																.size());
										Iterator itr2 = tcaseIdList
												.iterator();
										while (itr2.hasNext()) {
											String coverageTcaseId = (String) itr2
													.next();

											LOGGER
													.debug("coverageTcaseId: "
															+ coverageTcaseId);

											if (!"".equals(coverageMapping)) {
												coverageMapping += ",";
											}
											coverageMapping += 
													coverageTcaseId;
											int valCount =  coverageCFValToCountMap
													.get(cfValue) != null ? coverageCFValToCountMap
													.get(cfValue)
													: 0;
											valCount++;
											LOGGER
													.debug("Inserting value with count into map>> value: "
															+ cfValue
															+ " count: "
															+ valCount);
											coverageCFValToCountMap
													.put(
															cfValue,
															valCount);

										}
									}
								}
							}
						}

						StringBuffer errorMsgInval = new StringBuffer("");
						boolean hasError = false;
						for (int i = 0; i < coverageCFValsArray.length; i++) {
							String cfValue = coverageCFValsArray[i].trim();

							if (cfValue != null && !"".equals(cfValue)) {
								LOGGER
										.debug(cfValue
												+ " : "
												+ coverageCFValToCountMap
														.get(cfValue));
								if (coverageCFValToCountMap.get(cfValue) == null
										|| coverageCFValToCountMap
												.get(cfValue) == 0) {
									if (errorMsgInval.length() != 0) {
										errorMsgInval.append(",");
									}
									errorMsgInval.append(cfValue);
									hasError = true;
								}
							}
						}
						if (hasError) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_TEST_CASE_CUSTOM_FIELD_VALUE_INVALID;
							msg = String.format(msg, cfLabel, errorMsgInval);
							throw new StestException(msg);
						}
					} else {
						LOGGER.debug("Column " + coverageColHeader
								+ " has tcase ids csv");
						String columnValue = coverageCFMapping;
						LOGGER.debug("columnValue: " + columnValue);
						if (columnValue != null && !"".equals(columnValue)) {
							String[] tempArr = columnValue.split(",");
							for (String tcIdVal : tempArr) {
								String tcaseIdValue = tcIdVal.trim();
								if (tcaseIdValue != null
										&& !"".equals(tcaseIdValue)) {
									// Result row for a test case: 0 id, 1 team PK.
									List caseIdResultList = TestCaseFactory.getTcaseIdTeamPkIfExistsOrDraftedByUser(
											session, tcaseIdValue, userPK, projectId);
									Object[] caseIdResult = null;
									if (caseIdResultList != null
											&& !caseIdResultList
													.isEmpty()) {
										caseIdResult = (Object[]) caseIdResultList
												.get(0);
									}

									if (caseIdResult != null
											&& tcaseIdValue
													.equals(caseIdResult[0]
															.toString())) {

										Long resultCaseTeamPk = new Long(
												caseIdResult[1]
														.toString());

										boolean teamCheckValid = false;
										LOGGER
												.debug("Checking coverage linking importParams.isTeamWorkspace(): "
														+ importParams
																.isTeamWorkspace());
										if (importParams.isTeamWorkspace()) {
											if(requirement != null ){
												if (!(requirement
														.getTeam()
														.getId()
														.equals(resultCaseTeamPk))) {
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_COVERAGE_DIFFERENT_TEAM_INVALID;
													msg = String
															.format(
																	msg,
																	tcaseIdValue);
													throw new StestException(
															msg);
												}
											}
											
											if(requirement == null){
												if (!(teamPK
														.equals(resultCaseTeamPk))) {
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_COVERAGE_DIFFERENT_TEAM_INVALID;
													msg = String
															.format(
																	msg,
																	tcaseIdValue);
													throw new StestException(
															msg);
												}
											}
											

											teamCheckValid = true;
										} else {
											if (requirement!= null && !(requirement
													.getTeam()
													.getId()
													.equals(importParams
															.getProjectTeamId()))) {
												if (!(importParams
														.getProjectTeamId()
														.equals(resultCaseTeamPk))) {
													if (!(requirement
															.getTeam()
															.getId()
															.equals(resultCaseTeamPk))) {
														String msg = null;
														msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
														msg = String
																.format(
																		msg,
																		tcaseIdValue);
														throw new StestException(
																msg);
													}
												}
												teamCheckValid = true;
											}else if(requirement == null && teamPK != null && !(teamPK.equals(importParams
													.getProjectTeamId()))){
												if (!(importParams.getProjectTeamId()
														.equals(resultCaseTeamPk))) {
													if (!(teamPK
															.equals(resultCaseTeamPk))) {
														String msg = null;
														msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
														msg = String
																.format(
																		msg,
																		tcaseIdValue);
														throw new StestException(
																msg);
													}
												}
												teamCheckValid = true;
											} else {
												teamCheckValid = true;
											
											}
										}
										if (teamCheckValid) {
											if((coverageMapping != null) && !("".equals(coverageMapping))){
												coverageMapping += ",";
											}
											coverageMapping += tcaseIdValue;
										}
									} else {

										if (errorMsgNonExistingTcases
												.length() != 0) {
											errorMsgNonExistingTcases
													.append(",");
										}
										errorMsgNonExistingTcases
												.append(tcaseIdValue);
										hasNonExistingTcases = true;
									}
								}
							}
							valueSpecified = true;
							if (hasNonExistingTcases) {
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_TEST_CASE_INVALID;
								msg = String.format(msg,
										errorMsgNonExistingTcases
												.toString());
								throw new StestException(msg);
							} 
						}
					}
					// The coverage mapping is set only when at least one test case was found.
					if(coverageMapping != null && !("".equals(coverageMapping))){
					requirementCrudVO.setMapping(coverageMapping);
					}
				}
			}
			
			/*For fetching the linked Defects*/
			String linkedDefectIdsCSV = docNodeVO.getLinkedDefectIds();
			LOGGER.debug("linkedDefectIdsCSV: " + linkedDefectIdsCSV);
			// Linked defects are read only when the type allows them. Each entry must fully match
			// "Defect_" plus digits, exist in the project, and share the team of the existing
			// requirement, or of the chosen team when the requirement is new.
			if( requirementType.getLinkedDefects() &&(linkedDefectIdsCSV != null)
					&& !"".equals(linkedDefectIdsCSV)){
			 Pattern reqValuePattern = Pattern.compile("Defect_[0-9]*");
				Matcher reqMatcherObj= null;
				String path;
				Defect linkedDefectIds;
				String[] reqLinkedDefectsStringArray = linkedDefectIdsCSV.split(",");
				
				for(int i =0;i<reqLinkedDefectsStringArray.length ;i++){
					 reqMatcherObj= reqValuePattern.matcher(reqLinkedDefectsStringArray[i].trim());
					//	If not in correct format
						if(!reqMatcherObj.matches()) {
							LOGGER.debug("insdie else of matcherObj.find()");
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DEFECTID_FORMAT_INVALID;
							msg = String.format(msg);
							throw new StestException(msg);
							
					} else {
						path = StestUtilities.stringConcat("TC", projectId.toString(),"/","%");
						LOGGER.debug("path:"+path);
						// check if linked defect id is valid
						linkedDefectIds = DefectFactory.findByDefId(session,reqLinkedDefectsStringArray[i].trim(), projectId);
						if(linkedDefectIds==null){
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DEFECTID_INVALID;
							msg = String.format(msg,reqLinkedDefectsStringArray[i].toString());
							throw new StestException(msg);
						}
						if(requirement != null){
							if(!(requirement
									.getTeam()
									.getId()
									.equals(linkedDefectIds.getTeam().getId()))){
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_LINKED_DEFECT_DIFFERENT_TEAM_INVALID;
								msg = String.format(msg,reqLinkedDefectsStringArray[i].toString());
								throw new StestException(msg);
							}
						} else if(teamPK != null){
							if(!(teamPK.equals(linkedDefectIds.getTeam().getId()))) {
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_LINKED_DEFECT_DIFFERENT_TEAM_INVALID;
								msg = String.format(msg,reqLinkedDefectsStringArray[i].toString());
								throw new StestException(msg);
							}
						}
					}
					}
				
				LOGGER.debug("ReqLinkedDefectsStringArray.langth:"+reqLinkedDefectsStringArray.length);
			// The stored array is the split CSV as given, so entries keep any spaces around them.
			requirementCrudVO.setLinkedDefectIds(reqLinkedDefectsStringArray);
			}
			// finished fetching the linked defects
			
			/*For fetching the linked Labels*/
			String labelString = docNodeVO.getLabels();
			LOGGER.debug("labelString: " + labelString);
			// Labels are split on commas and passed through validateTagText before being stored.
			if( (labelString != null) && !"".equals(labelString)){
			
			String[] labelStringArray=labelString.split(",");	
			labelStringArray =StestUtilities.validateTagText(labelStringArray); 
			requirementCrudVO.setLabels(labelStringArray);
			}
			// finished fetching the linked Labels
			
			//For traceability & linking to Document(Linked Documents)
			
			String linkedDocumentsIdString = docNodeVO.getLinkedDocumentIds();
			LOGGER.debug("linkedDocumentsIdString:"+linkedDocumentsIdString);
			
			// Two accepted forms: "Doc_5(Revision No 2.0)" links that revision, and plain "Doc_5"
			// links the document's baseline-state version. Anything else is a format error.
			Pattern docValuePattern = Pattern
			.compile("Doc_[0-9]*\\(Revision\\s*No\\s*[0-9]*.0\\)");
			Pattern onlyDocIdPattern = Pattern
			.compile("Doc_[0-9]*");
			Matcher docMatcherObj = null;
			Matcher onlyDocIdMatcherObj = null;
			int revisionStartIndex;
			String docId = null;
			String revisionNo = null;
			Long docPk;
			Long revisionPk = null;
			Document documentEntity;
			Document documentIds;
			DocumentVersion documentVersionEntity;
			List linkedDocumentsList = new ArrayList();
			List linkedDocumentsIdsList = new ArrayList();
			List linkedDocumentsVersionIdsList = new ArrayList(); 

			if(requirementType.getLinkedDocuments() && ((linkedDocumentsIdString != null)
					&& !"".equals(linkedDocumentsIdString))){
				String[] documentStringCSV = linkedDocumentsIdString.split(",") ;
				
				for(int i =0 ; i<documentStringCSV.length ;i++){
					 docMatcherObj= docValuePattern.matcher(documentStringCSV[i].trim());
					 onlyDocIdMatcherObj= onlyDocIdPattern.matcher(documentStringCSV[i].trim());

					 if (docMatcherObj.matches()) {
						 
							String path = StestUtilities.stringConcat("DC", projectId.toString(),"/","%");
							LOGGER.debug("path:"+path);
							// For "Doc_5(Revision No 2.0)": the text before the last "(" gives
							// "Doc_5", the text inside the brackets gives "Revision No 2.0", and
							// the word after its last space gives "2.0", which is the revision
							// that is looked up.
							revisionStartIndex = documentStringCSV[i].trim().lastIndexOf("(");
							docId = documentStringCSV[i].trim().substring(0, revisionStartIndex);
							LOGGER.debug("docId:"+docId);
							revisionNo = documentStringCSV[i].trim().substring(revisionStartIndex+1, documentStringCSV[i].trim().length()-1 );
							LOGGER.debug("revisionNo:"+revisionNo);
							int temp = revisionNo.trim().lastIndexOf(" ");
							LOGGER.debug("rNO:"+temp);
							String rNo = revisionNo.substring(temp+1,revisionNo.length() );
							LOGGER.debug("revision number:"+rNo);
					
							documentIds = DocumentFactory.findByDocId(session,docId, path, projectId);
							if(documentIds==null){
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID;
								msg = String.format(msg,docId );
								throw new StestException(msg);
							}
							documentVersionEntity = DocumentVersionFactory.findByDocIdandVerId(session,docId,rNo, projectId);
							if(documentVersionEntity==null){
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENT_REVISIONNO_INVALID;
								msg = String.format(msg,revisionNo,docId);
								throw new StestException(msg);
							}

							revisionPk = documentVersionEntity.getId();
							LOGGER.debug("revisionPk:"+revisionPk);
							linkedDocumentsIdsList.add(docId.trim());
							linkedDocumentsVersionIdsList.add(revisionPk);
					} else {
						if(!onlyDocIdMatcherObj.matches()) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENT_FORMAT_INVALID;
							msg = String.format(msg);
							throw new StestException(msg);
						}else {
							String path = StestUtilities.stringConcat("DC", projectId.toString(),"/","%");
							LOGGER.debug("path:"+path);
							//check if documentId is valid
							documentEntity =DocumentFactory.findByDocId(session,documentStringCSV[i].trim(), path, projectId);
							if(documentEntity == null){
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID;
								msg = String.format(msg,documentStringCSV[i]);
								throw new StestException(msg);
							}
							
                         // A plain document id needs a baseline-state version, because that
                         // version is what gets linked.
                         if(documentEntity.getBaselineStateVersion() == null){
                        	 String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID_VERSIONNO;
								msg = String.format(msg,documentStringCSV[i]);
								throw new StestException(msg);
							}
							linkedDocumentsIdsList.add(documentStringCSV[i].trim());
							linkedDocumentsVersionIdsList.add(documentEntity.getBaselineStateVersion().getId());
							
						}
						
					}
					}
					
					LOGGER.debug("linkedDocumentsList.size:"+linkedDocumentsIdsList.size());
					requirementCrudVO.setLinkedDocumentIdsList(linkedDocumentsIdsList);
					requirementCrudVO.setLinkedDocumentsVersionIdsList(linkedDocumentsVersionIdsList);
				
			}
			
		} catch (StestException ex) {
			throw ex;
		}
		
		/* Add or check out requirement */
		ALMStatusVO statusVO = null;
		Long versionToCommitId = null;
		boolean updateFlag = false;
		// New requirement: the status is chosen with no current status, and the requirement is
		// added directly or created as a link.
		if (reqId == null) {
			try {
				statusPK = getValidateStatusPK(session, projectId, userPK,
						reqFieldDataVO, reqId, startStateList, docNodeVO,
						workflowStrict, null, null, userSettings);
			} catch (StestException ex) {
				throw ex;
			}
            try{
				actionName = "Add";
				requirementCrudVO.getReqDetails().setStatus(BulkUploadUtilities.getDomainValueVO(statusPK));
				LOGGER.debug("STATUS BEFORE ADD "+requirementCrudVO.getReqDetails().getStatus().getDomainValue());
				if(!isLinkedReq){
					// for folders or normal text items
					statusVO = requirementService.handleAddRequirement(session, tenantVO, requirementCrudVO);
				} else {
					StestUtilities.throwErrorIfNull(linkedReqFieldDataVO, "linkedReqFieldDataVO");
					
					int linkType = linkedReqFieldDataVO.getDefaultLinkType();
					// link type 2 means a source link
					boolean isSourceLink = (linkType == 2);
					// New linked requirements are created under the parent version and text item
					// at this node's sequence. The requirement itself gets no sequence and skips
					// template handling.
					RequirementTextItemVO reqTextItemVO = new RequirementTextItemVO();
					reqTextItemVO.setReqVersionId(parentReqVersionId);
					reqTextItemVO.setParentTextItemId(parentTextItemId);
					reqTextItemVO.setUserId(userId);
					reqTextItemVO.setRoleIdCsv(roleIdCsv);
					reqTextItemVO.setGroupIdCsv(groupIdCsv);
					reqTextItemVO.setProjectId(projectId);
					reqTextItemVO.setSequence(sequence);
					LOGGER.debug("parentReqVersionId "+parentReqVersionId);
					LOGGER.debug("Creating new link req: "+name);
					requirementCrudVO.setSequence(null);
					requirementCrudVO.setIgnoreTemplate(true);
					requirementCrudVO.setDocImport(true);
					// linked req linking if sub type
					if(subTypeFlag){
						statusVO = requirementService.handleCreateAndLinkNewReq(session, tenantVO, isSourceLink, reqTextItemVO, requirementCrudVO);
					} else {
						// A linked requirement of a type that is not a sub-type cannot be created
						// by the import.
						String msg = String.format(ALMApplicationProperties.WORD_IMPORT_NEW_MAINTYPE_SPECIFIED,reqTypeDisplayName); 
						ReqAndTestCaseServiceUtilities.throwStestException(msg,
								"System Error Occurred. Please contact Administrator.");
					}
				}
				if ( statusVO != null && !statusVO.isSuccessful()) {
					ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(),
							"System Error Occurred. Please contact Administrator.");
				}
			} catch (AuthorizationFailedException afe) {
				String message = null;
				if (name != null && !"".equals(name.trim())) {
					String formattedReqName = StestUtilities.stringConcat(
							HtmlProperties.SPAN_COLOR_RED, name,
							HtmlProperties.SPAN_END);
					message = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_USER_NOT_AUTHORIZATION_FAILED,
									actionName, reqTypeDisplayName,
									replaceHTMLTags(formattedReqName));
				} else {
					message = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_USER_NOT_AUTHORIZATION_FAILED_NONAME,
									actionName, reqTypeDisplayName);
				}
				throw new AuthorizationFailedException(message);
			} catch (StestException ex) {
				String message = null;
				if (name != null && !"".equals(name.trim())) {
					String formattedReqName = StestUtilities.stringConcat(
							HtmlProperties.SPAN_COLOR_RED, name,
							HtmlProperties.SPAN_END);
					message = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_ADDORUPDATE_FOLDER_FAILED,
									actionName, reqTypeDisplayName,
									replaceHTMLTags(formattedReqName), ex
											.getMessage());
				} else {
					message = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_ADDORUPDATE_FOLDER_FAILED_NONAME,
									actionName, reqTypeDisplayName, ex
											.getMessage());
				}
				throw new StestException(message);
			}

			if (statusVO != null) {
				// The id, PK and version of the new requirement replace the null reqId, so the
				// mappings below attach to it.
				reqId = statusVO.getEntityId();
				reqPk = statusVO.getEntityPk();
				versionToCommitId = new Long(statusVO.getVersionId()
						.longValue()); // need either to check out working to
										// uncommitted or direcly pointing to
										// updated working
			}
		} else {
			LOGGER.debug("Existing "+reqId);
			Requirement requirement = RequirementFactory.findByReqId(session, reqId, projectId);
			reqPk = requirement.getId();
			// For an existing requirement its own team is used, overriding the team worked out
			// from the cell.
			requirementCrudVO.setTeamId(requirement.getTeam().getId());
			boolean deletedFlag = (requirement.getDeleteFlag().equals("Y")) ? true
					: false;
			if (deletedFlag) {
				AppUser reqLastUpdatedBy = requirement.getLastUpdatedBy();
				if (name != null && !"".equals(name.trim())) {
					String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
							.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqId,
									HtmlProperties.SPAN_END)
							: "";
					String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
							.stringConcat(HtmlProperties.SPAN_COLOR_RED, name,
									HtmlProperties.SPAN_END)
							: "";
					String msg = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_REQ_DELETED_ERROR_MSG,
									reqTypeDisplayName, replaceHTMLTags(formattedReqId),
									replaceHTMLTags(formattedReqName), reqLastUpdatedBy
											.getName(), reqLastUpdatedBy
											.getUserId());
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"System Error Occurred. Please contact Administrator.");
				} else {
					String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
							.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqId,
									HtmlProperties.SPAN_END)
							: "";
					String msg = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_REQ_DELETED_ERROR_MSG_NONAME,
									reqTypeDisplayName, replaceHTMLTags(formattedReqId), reqLastUpdatedBy
											.getName(), reqLastUpdatedBy
											.getUserId());
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"System Error Occurred. Please contact Administrator.");
				}
			} 
			RequirementVersion workingVersion = requirement.getWorkingVersion();
			boolean doCheckOut = true;
			String locked = requirement.getLocked();
			String versionNo = workingVersion.getVersionNo();
			Long workingVersionId = workingVersion.getId();
			RequirementVersion reqVersion = null;
			LOGGER.debug("workingVersionId:"+workingVersionId);
			// Without a given version, a version-controlled requirement (non-blank version number)
			// uses its uncommitted version when locked by this user, and otherwise its working
			// version. A draft always uses its working version.
			if (reqVersionId != null) {
				reqVersion = RequirementVersionFactory.findByPrimaryKey(session,
						reqVersionId);
			} else {
				if (versionNo != null
						&& !"".equals(versionNo.trim())) {
					AppUser lockedBy = requirement.getLockedBy();
					Long lockedByUserPK = lockedBy != null ? lockedBy.getId()
							: null;
					reqVersion = "Y".equals(locked)
							&& userPK.equals(lockedByUserPK) ? requirement
							.getUncommittedVersion()
							: workingVersion;
					LOGGER
							.debug("isUncommmitted? "
									+ ("Y".equals(locked) && userPK
											.equals(lockedByUserPK)));
					LOGGER.debug("Version Controlled:" + reqVersion.getId());
				} else {
					reqVersion = workingVersion;
					LOGGER.debug("Still Draft:" + reqVersion.getId());
				}
				reqVersionId = reqVersion.getId();
			}
			LOGGER.debug("To update Linked req reqVersionId:"+reqVersionId);
			statusPKOnScreen = reqVersion.getStatus().getId();
			statusPKDomVal = reqVersion.getStatus().getDomainValue();
			RequirementVersion uncommittedVersion = requirement
					.getUncommittedVersion();
			Long uncommittedVersionId = uncommittedVersion != null ? uncommittedVersion
					.getId()
					: null;
			// The version must be the working or the uncommitted one; any other version means the
			// requirement changed since the document was made.
			if (!reqVersionId.equals(workingVersionId)
					&& !reqVersionId.equals(uncommittedVersionId)) {
				String message = null;
				if (name != null && !"".equals(name.trim())) {
					String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
							.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqId,
									HtmlProperties.SPAN_END)
							: "";
					String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
							.stringConcat(HtmlProperties.SPAN_COLOR_RED, name,
									HtmlProperties.SPAN_END)
							: "";
					message = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_UPDATE_ERROR_UPTODATE_CHECK_FAILED,
									reqTypeDisplayName, replaceHTMLTags(formattedReqId),
									replaceHTMLTags(formattedReqName));
				} else {
					String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
							.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqId,
									HtmlProperties.SPAN_END)
							: "";
					message = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_UPDATE_ERROR_UPTODATE_CHECK_FAILED_NONAME,
									reqTypeDisplayName, replaceHTMLTags(formattedReqId));
				}
				throw new StestException(message);
			} 
			
			// A version-controlled working version has to be checked out, which is refused while
			// the requirement is locked.
			if (reqVersionId.equals(workingVersionId)
					&& (versionNo != null && !"".equals(versionNo.trim()))) {
				if ("Y".equals(locked)) {
					AppUser lockedByUser = requirement.getLockedBy();
					String message = null;
					if (name != null && !"".equals(name.trim())) {
						String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
								.stringConcat(HtmlProperties.SPAN_COLOR_RED,
										reqId, HtmlProperties.SPAN_END)
								: "";
						String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
								.stringConcat(HtmlProperties.SPAN_COLOR_RED,
										name, HtmlProperties.SPAN_END)
								: "";
						message = String
								.format(
										ALMApplicationProperties.REQ_DOCIMPORT_CHECKOUT_LOCKEDBY_OTHERUSER,
										reqTypeDisplayName, replaceHTMLTags(formattedReqId),
										replaceHTMLTags(formattedReqName), lockedByUser
												.getName(), lockedByUser
												.getUserId());
					} else {
						String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
								.stringConcat(HtmlProperties.SPAN_COLOR_RED,
										reqId, HtmlProperties.SPAN_END)
								: "";
						message = String
								.format(
										ALMApplicationProperties.REQ_DOCIMPORT_CHECKOUT_LOCKEDBY_OTHERUSER_NONAME,
										reqTypeDisplayName, replaceHTMLTags(formattedReqId),
										lockedByUser.getName(), lockedByUser
												.getUserId());
					}
					throw new StestException(message);
				}
				doCheckOut = true;
			} else {
				// A draft or uncommitted version is edited in place, which only its creator may
				// do.
				AppUser versionCreatedBy = reqVersion.getCreatedBy();
				if (!userPK.equals(versionCreatedBy.getId())) {
					String msg = null;
					if (reqVersionId.equals(uncommittedVersionId)) {
						msg = "Attempted to update uncommitted version (reqId : %s ,reqVersionId: %s) created by another user";
						msg = String.format(msg, reqId, reqVersionId);
					} else {
						msg = "Attempted to update draft version (reqId : %s ,reqVersionId: %s) created by another user.";
						msg = String.format(msg, reqId, reqVersionId);
					}
					throw new IllegalStateException(msg);
				}
				doCheckOut = false;

				
			}
			// for sub types 
			if(subTypeFlag && docNodeVO.getType() == 3){
				// An existing sub-type linked requirement must already have an uncommitted version
				// and must be a child of the parent version; its version is then committed in
				// place.
				boolean isChildToVer  = isChildToVersion(session, parentReqVersionId, reqVersionId, userPK, projectId, reqTypeId);
				LOGGER.debug("uncommittedVersionId of linked req  :"+uncommittedVersionId);
				if(uncommittedVersionId == null || !isChildToVer) {
					String message = null;
					if (name != null && !"".equals(name.trim())) {
						String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
								.stringConcat(HtmlProperties.SPAN_COLOR_RED,
										reqId, HtmlProperties.SPAN_END)
								: "";
						String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
								.stringConcat(HtmlProperties.SPAN_COLOR_RED,
										name, HtmlProperties.SPAN_END)
								: "";
						 message = String
								.format(
										ALMApplicationProperties.WORD_IMPORT_SUBTYPE_EXISTING_REQ_MOVED_WITHNAME,
										replaceHTMLTags(formattedReqId), replaceHTMLTags(formattedReqName));
					} else {
						String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
								.stringConcat(HtmlProperties.SPAN_COLOR_RED,
										reqId, HtmlProperties.SPAN_END)
								: "";
						 message = String
								.format(
										ALMApplicationProperties.WORD_IMPORT_SUBTYPE_EXISTING_REQ_MOVED,
										replaceHTMLTags(formattedReqId));
					}
					throw new StestException(message);
				} else {
					versionToCommitId = reqVersionId;
				}
			}
			
			LOGGER.debug("doCheckOut:"+doCheckOut);
				
				
			// The parent's old-linked map records which linked requirements the replaced version
			// had. A linked node found there keeps that version, is marked as skipped, and is
			// returned at once without any mappings.
			if (!subTypeFlag) {
				if(docNodeVO.getType() == 3) {
					DocumentNodeVO parentDocNodeVO = getParentNode(docNodeVO);
					if(parentDocNodeVO !=null && parentDocNodeVO.getOldLinkedReqAndVersionIdsMap() != null && parentDocNodeVO.getOldLinkedReqAndVersionIdsMap().get(reqId)!=null) {
						requirementCrudVO.setReqId(reqId);
						requirementCrudVO.setReqVersionId(parentDocNodeVO.getOldLinkedReqAndVersionIdsMap().get(reqId));
						docNodeVO.setSkipProcessingLinkedReq(true);
						return requirementCrudVO;
					}
				}
				if(!(docNodeVO.getType() == 1) && docNodeVO.isSkipProcessingLinkedReq()) {
					/*parent node was replaced with newer version.Don't update any children other than description*/
				} else {
					// Records the linked requirements of the version being replaced, as
					// requirement id to version id, so the node's linked children can find them
					// through getParentNode.
					List linkedReqsWhichInOldVersion = RequirementTextItemFactory.getLinkedReqsWhichInOldVersion(session,reqVersionId);											
					if(linkedReqsWhichInOldVersion != null && !linkedReqsWhichInOldVersion.isEmpty()){
						HashMap<String,Long> oldLinkedReqAndVersionIdsMap = new HashMap<String,Long>();
						
						int size = linkedReqsWhichInOldVersion.size();
						for(int i=0; i < size; i++) {
							Object[] obj = (Object[])linkedReqsWhichInOldVersion.get(i); //reqIds and reqVersionIds in old version
							String oldLinkedReqId = (String)obj[0];
							ReqAndTestCaseServiceUtilities.throwErrorIfNull(obj[1],"obj[1]");
							Long oldLinkedReqVersionId = new Long(obj[1].toString());
							oldLinkedReqAndVersionIdsMap.put(oldLinkedReqId,oldLinkedReqVersionId);
						}
						LOGGER.debug(":@oldLinkedReqAndVersionIdMap : "+oldLinkedReqAndVersionIdsMap);
						docNodeVO.setOldLinkedReqAndVersionIdsMap(oldLinkedReqAndVersionIdsMap);
					}
				}
				
				// Checking out creates a new version, which becomes the version to commit. The
				// entity is refreshed so later reads see the new version.
				if(doCheckOut) {
					CheckOutParamsVO checkOutParams = new CheckOutParamsVO();
					checkOutParams.setProjectId(projectId);
					checkOutParams.setVersionId(reqVersionId);
					String[] versionIdsArray = new String[] {reqVersionId.toString()};
					checkOutParams.setVersionIdsArray(versionIdsArray);
					checkOutParams.setUserId(userId);
					checkOutParams.setRoleIdCsv(roleIdCsv);
					checkOutParams.setGroupIdCsv(groupIdCsv);
					checkOutParams.setDocImport(true);
					try {
						statusVO = requirementService.handleCheckOutRequirement(session, tenantVO, checkOutParams);
						if ( !statusVO.isSuccessful()) {
							ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(),
									"System Error Occurred. Please contact Administrator.");
						}

					} catch (AuthorizationFailedException afe) {
						String message = null;
						if (name != null && !"".equals(name.trim())) {
							String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED,
											reqId, HtmlProperties.SPAN_END)
									: "";
							String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED,
											name, HtmlProperties.SPAN_END)
									: "";
							message = String
									.format(
											ALMApplicationProperties.REQ_DOCIMPORT_CHECKOUT_REQUIREMENT_AUTHORIZATION_FAILED,
											reqTypeDisplayName, replaceHTMLTags(formattedReqId),
											replaceHTMLTags(formattedReqName));
						} else {
							String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED,
											reqId, HtmlProperties.SPAN_END)
									: "";
							message = String
									.format(
											ALMApplicationProperties.REQ_DOCIMPORT_CHECKOUT_REQUIREMENT_AUTHORIZATION_FAILED_NONAME,
											reqTypeDisplayName, replaceHTMLTags(formattedReqId));
						}
						throw new AuthorizationFailedException(message);
					} catch (StestException ex) {
						String message = null;
						if (name != null && !"".equals(name.trim())) {
							String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED,
											reqId, HtmlProperties.SPAN_END)
									: "";
							String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED,
											name, HtmlProperties.SPAN_END)
									: "";
							message = String
									.format(
											ALMApplicationProperties.REQ_DOCIMPORT_CHECKOUT_REQUIREMENT_FAILED,
											reqTypeDisplayName, replaceHTMLTags(formattedReqId),
											replaceHTMLTags(formattedReqName), ex.getMessage());
						} else {
							String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED,
											reqId, HtmlProperties.SPAN_END)
									: "";
							message = String
									.format(
											ALMApplicationProperties.REQ_DOCIMPORT_CHECKOUT_REQUIREMENT_FAILED_NONAME,
											reqTypeDisplayName, replaceHTMLTags(formattedReqId), ex.getMessage());
						}
						throw new StestException(message);
					}
					versionToCommitId = statusVO.getVersionId();
					session.refresh(requirement);
				} else {
					if(requirement.getUncommittedVersion() != null) {
						versionToCommitId = requirement.getUncommittedVersion().getId();
						statusPKOnScreen = requirement.getUncommittedVersion().getStatus().getId();
						statusPKDomVal = requirement.getUncommittedVersion().getStatus().getDomainValue();
					} else {
						versionToCommitId = workingVersion.getId();
					}
					// When editing in place, every text item of the target version is deleted
					// first so the import rebuilds them. Children without an uncommitted version
					// fall back to their own working version id.
					deleteAllTextItemsOfReqVer(session,versionToCommitId, userPK);
					List<Requirement> childReqsList = RequirementVersionFactory.fetchAllChildReq(session, versionToCommitId);
					Iterator<Requirement> childReqItr = childReqsList.iterator();
					Requirement childReq;
					while(childReqItr.hasNext()) {
						Long childVersionToCommitId = null;
						childReq = childReqItr.next();
						if(childReq.getUncommittedVersion() != null) {
							childVersionToCommitId =  childReq.getUncommittedVersion().getId();
						} else {
							childVersionToCommitId = childReq.getWorkingVersion().getId();
						}
						
						deleteAllTextItemsOfReqVer(session,childVersionToCommitId, userPK);
					}
				}

			} 
			LOGGER.debug("start validation");

			// The status is validated only now, once the current status of the chosen version is
			// known.
			statusPK = getValidateStatusPK(session, projectId, userPK,
					reqFieldDataVO, reqId, startStateList, docNodeVO,
					workflowStrict, statusPKOnScreen, statusPKDomVal, userSettings);
			LOGGER.debug("STATUS PK TO UPDATE "+statusPK);
			requirementCrudVO.getReqDetails().setStatus(BulkUploadUtilities.getDomainValueVO(
					statusPK));
			requirementCrudVO.setStatusPKOnScreen(statusPKOnScreen);
			
			LOGGER.debug("STATUS FOR UPDATE "+requirementCrudVO.getReqDetails().getStatus().getDomainValuePK());
		}
		requirementCrudVO.setReqId(reqId);
		requirementCrudVO.setReqVersionId(versionToCommitId);
		
		// Coverage, trace-in, trace-out, defect, label and document links are applied through the
		// bulk upload service to the final requirement id. updateFlag is false on every path
		// through this method.
		ReqBulkUploadServiceBeanImpl rbuService = new ReqBulkUploadServiceBeanImpl();
		rbuService.processMapping(requirementCrudVO.getMapping(),  reqId, session, userId, projectId);
		LOGGER.debug("requirementCrudVO TRACEABILITY MAPPING for reqId "+requirementCrudVO.getTraceOutMapping());
		rbuService.processTraceInMapping(requirementCrudVO.getTraceInMapping(), reqId, session, userId, projectId);
		rbuService.processTraceOutMapping(requirementCrudVO.getTraceOutMapping(), reqId, session, userId, projectId);
		rbuService.defectsMapping( requirementCrudVO.getLinkedDefectIds(),  reqId, session, userId, projectId);
		rbuService.processLabels(tenantVO, requirementCrudVO.getLabels(),  reqId ,reqPk, session, userId, projectId, roleIdCsv, groupIdCsv, updateFlag, reqTypeId);
		 rbuService.documentsMapping(requirementCrudVO.getLinkedDocumentIdsList(),requirementCrudVO.getLinkedDocumentsVersionIdsList() ,reqId, versionToCommitId, session, userId, projectId, updateFlag);
	
		return requirementCrudVO;
	}

	
	 /**
	  * Removes every text item of one version so the import can rebuild them from the document.
	  */
	 private void deleteAllTextItemsOfReqVer(Session session, final Long versionToCommitId, final Long userPK) throws SQLException{
     	LOGGER.debug("deleting all the text items for version "+versionToCommitId);
     	RequirementTextItemFactory.deleteAllTextItemsInVersion(session,versionToCommitId, userPK);
         
     }
	 
	 /**
	  * Validates one custom field value by its type. Text is only pattern-checked and keeps its
	  * value. List, multi-select, user and date values are replaced by what the validator returns.
	  * Any other type passes through unchanged.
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
	  * Maps the trimmed name in column 1 to the id in column 0, so a row (5, "High ") gives "High"
	  * → 5; a repeated name keeps the later id.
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
	  * Returns [folder name path → folder id, requirement name path → requirement id, requirement
	  * id → version id]. The maps are filled only when overwriting. Each node's name path is built
	  * from its parent's, so parents must come before children in the results.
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
	                    // Rows are read as 0 folder id (null for requirements), 1 folder name, 2
	                    // requirement id, 3 version id, 4 requirement name, 5 node path.
	                    subFolderId = row[0] != null ? new Long(row[0].toString()) : null;
	                    name = subFolderId != null ? (String)row[1] : (String)row[4];
	                    nodePath = (String)row[5];
	                    parentPath = nodePath.substring(0, nodePath.lastIndexOf("/"));

	                    namePath = folderPathMap.get(parentPath);
	                    // A node whose parent path is not a known folder (the set itself) gets its
	                    // bare name, such as "Design"; a requirement under that folder gets
	                    // "Design/Login".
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
	 
	 /**
	  * Replaces one requirement version's name, description and text items from a document. The
	  * version must still be the one the user is editing. Every top-level heading after the first
	  * becomes a child of the first, the old text items are deleted, and the new tree is added in
	  * their place.
	  */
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
	            // A blank working version number means the requirement is still a draft, which is
	            // added to version control rather than updated.
	            boolean addNew = workingVersionNo == null || "".equals(workingVersionNo.trim());
	            //Data Integrity tests before updating
	            if(!addNew && "N".equals(locked)) {
	                // Checked in order: a versioned requirement that is not locked is stale; an
	                // uncommitted version other than this one belongs to another user; a versioned
	                // requirement must be locked by this user; a draft must have been created by
	                // this user.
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



	            // The description-includes-tables style is forced and set on the parameters before
	            // the extractor reads them.
	            DocumentTableImportStyle tableImportStyle = DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES;
	            importParams.setTableImportStyle(tableImportStyle);
	            
	            WordDocumentExtractor documentExtractor = new WordDocumentExtractor(document, importParams, LOGGER);
	           
	            List<DocumentNodeVO> docNodes = documentExtractor.doExtract();
	            if(docNodes.isEmpty()) {
	                String msg = ALMApplicationProperties.REQ_DOCIMPORT_SINGLEREQ_NO_HEADERS_FOUND_ERROR_MSG;
	                ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_003");
	            }
	            else if(docNodes.size() > 1) {
	                // With top-level nodes [A, B, C], B and C are appended to A's children and
	                // only A remains, so a document with several headings still yields one
	                // requirement.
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
	            // Images are turned into attachments and placeholders are replaced before the old
	            // text items are deleted.
	            String reqDescription = processDescription(session, docNodeVO,reqId,reqVersionId,appUser);
	           
	            //delete all the text items for given version id
	            RequirementTextItemFactory.deleteAllTextItemsInVersion(session,reqVersionId, userPK);
	           
	            RequirementServiceBeanImpl requirementService = new RequirementServiceBeanImpl();
	            List<DocumentNodeVO> children = docNodeVO.getChildren();
	            // Top-level text items have no parent text item and get sequences 1, 2, 3 and so
	            // on; deeper levels are added recursively.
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
	     * Saves each image of the node as an attachment under the requirement version, and returns
	     * the description with placeholders replaced by image HTML. It returns null when the
	     * description is empty or only line breaks; the images are still saved in that case.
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
	        
	        boolean hasDescription =  nodeDescription!=null && !WordToHtmlConvertor.hasOnlyLineBreaks(nodeDescription.toString());
	        
	        String nodeDescriptionStr =  hasDescription ? nodeDescription.toString() : null;


	        if(images != null && !images.isEmpty()) { //Images
	            int noImages = images.size();
	            for(int imageIdx = 0; imageIdx < noImages ; imageIdx++) {
	                imageVO = images.get(imageIdx);
	                imageCreationStatus = addImageAttachment(session, reqId, reqVersionId, isGroup, imageVO, appUser);
	                attachmentId = imageCreationStatus.getEntityId();
	                imageData = WordToHtmlConvertor.getImageData(attachmentId,imageVO);
	                imagePlaceholder = String.format(HtmlProperties.IMAGE_PLACEHOLDER, (imageIdx + 1));

	                if(nodeDescriptionStr != null) {
	                    nodeDescriptionStr = nodeDescriptionStr.replaceFirst(imagePlaceholder, imageData);
	                }
	            }
	        }
	        
	        	return nodeDescriptionStr;
		}	        
	    
	    /**
	     * Adds the children in order with 1-based sequences under parentTextItemId; an empty or
	     * null list adds nothing.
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
	           sequence = (i + 1); //sequences start with 1.
	            addTextItem(session, requirementService, textItem, reqId, reqVersionId, parentTextItemId, sequence, appUser, userDetails);
	        }
	    }
	    /**
	     * Adds one text item with its own image-processed description, then its children under the
	     * new item's PK, so the tree is built depth-first.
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
	        ALMStatusVO statusVO = requirementService.handleAddTextItem(session, reqTextItemVO);
	        if(!statusVO.isSuccessful()) {

	            ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");

	        }
	        
	        //Retrieve the primary key of the newly added TextItem.
	        Long textItemId = new Long(statusVO.getEntityId());
	        

	        //Step 2: Add children.
	        List<DocumentNodeVO> children = docNodeVO.getChildren();

	        addAllTextItems(session, requirementService, children, reqId, reqVersionId, textItemId, appUser, userDetails);
	    }
	    
	    
	    /**
	     * Returns the nearest ancestor of type 1 or 3; such an ancestor must exist, because the
	     * walk has no other stop.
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
	    
	    /**
	     * The answer comes from findChildUnderReq for the parent version and this version; the
	     * parent version is loaded for the log message.
	     */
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
	     * Groups mapping rows by target type: rows (5, 2), (5, 3), (6, 2) give {5: "2,3", 6: "2"},
	     * with column 0 the target type and column 1 the source type.
	     */
	    private Map<Long,String> getAllRtypeToRtypeMapping(Session session, Long projectId){
	    	Map<Long,String> mappingMap=new HashMap<Long,String>();
	    	List<?> mappingList=(ArrayList<?>)RequirementFactory.getRtypeToRtypeMapping(session, projectId);
	    	Iterator<?> mappingListItr = mappingList.iterator(); 
	    	while(mappingListItr.hasNext()){
	    	      Object[] row = (Object[]) mappingListItr.next();
	    	      Long toTypeId=  Long.parseLong(row[0].toString());
	    	      String fromTypeId=row[1].toString();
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
	     * Loads the saved import settings for this user, project and state id; returns null when
	     * there is no stored state or no stored data.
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
	     * Serializes the settings and stores them in the user's UI state, updating an existing row
	     * or inserting a new one. State data is set to an empty string, and the session is flushed
	     * so errors surface here.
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
