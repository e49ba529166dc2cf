package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementTemplate;
import com.tcs.stest.alm.entity.req.RequirementTemplateFactory;
import com.tcs.stest.alm.entity.req.RequirementTextItem;
import com.tcs.stest.alm.entity.req.RequirementTextItemFactory;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.req.TemplateTextItem;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.FolderNameExistsException;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.reqdocimport.DuplicateRequirementException;
import com.tcs.stest.alm.util.reqdocimport.HtmlProperties;
import com.tcs.stest.alm.util.reqdocimport.InvalidRequirementTypeException;
import com.tcs.stest.alm.util.reqdocimport.RequirementNotFoundException;
import com.tcs.stest.alm.util.reqdocimport.WordToHtmlConvertor;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementTextItemVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentImageVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentLinkedReqStyle;
import com.tcs.stest.alm.vo.req.docimport.DocumentNodeVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentTableImportStyle;
import com.tcs.stest.alm.vo.req.docimport.ImportParamsVO;
import com.tcs.stest.alm.vo.req.docimport.LinkedReqConfigVO;
import com.tcs.stest.alm.vo.req.docimport.LinkedReqFieldDataVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;
import org.apache.xmlgraphics.image.loader.ImageException;
import org.hibernate.Session;

public class ReqDocumentImportServiceBeanImpl extends ReqDocumentImportServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReqDocumentImportServiceBeanImpl.class.getName());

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
		List teamList = TeamFactory.getTeamsByProjectForBukUpload(session, projectId);
		HashMap<String, Long> teamMap = BulkUploadUtilities.getMasterDataAsMap(teamList);

		String roleIdCsv = userDetails.getRoleIdCsv();
		Long[] roleIds = null;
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
		String parentReqId = reqId;
		Long parentReqVersionId = reqVersionId;

		int maxSequence = -1;

		// For tpl req prs
		Map<String, String[]> posMap = new LinkedHashMap<String, String[]>();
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
		RequirementsFolder reqSet = RequirementsFolderFactory.findByPrimaryKey(session,
				importParams.getReqSetId());
		importParams.setTeamWorkspaceSet(!reqSet.getTeam().isIsProjectTeam());
		// Runs once per sibling at this level. The variables reqId and reqVersionId are reused as
		// per-node scratch values, and each iteration ends by restoring them to the caller's
		// parent requirement, so a child never sees its previous sibling's id.
		for (int i = 0, size = docNodes.size(); i < size; i++) {
			docNodeVO = docNodes.get(i);

			boolean subTypeFlag = subReqTypeFlag;
			Long reqTypeId = sourceReqTypeId;
			String reqIdKey = sourceReqIdKey;
			String reqTypeDisplayName = sourceReqTypeDisplayName;

			String name = null;

			// On a first-level import without overwrite, nodes are appended after whatever already
			// sits in the target folder. The max sequence is re-read for every node, so each newly
			// saved sibling pushes the next one further down. For example, if the folder already
			// holds sequences up to 7, the first new node gets 8 and the next gets 9. In every
			// other case the sequence is simply the 1-based position in docNodes.
			if (!overwrite && isFirstLevel) {
				/*
				 * For first level siblings, find the sequence no of last sibling and fix the
				 * sequence for current node as last sibling's sequence no + 1.
				 */
				maxSequence = RequirementFactory.findMaxSequenceNoInFolder(session, parentId);
				sequence = new Integer(maxSequence + 1);
			} else {

				/* Fix the sequence for the current node */
				sequence = new Integer(i + 1);
			}

			nodeDescription = docNodeVO.getDescription();
			hasDescription = (nodeDescription != null && !WordToHtmlConvertor.hasOnlyLineBreaks(nodeDescription
					.toString()));
			LinkedReqConfigVO linkedReqConfig = importParams.getLinkedReqConfig();
			DocumentLinkedReqStyle linkedReqStyle = null;
			Map<String, LinkedReqFieldDataVO> linkedReqConfigMap = null;
			if (linkedReqConfig != null) {
				linkedReqStyle = linkedReqConfig.getStyle();
				linkedReqConfigMap = linkedReqConfig.getFieldDataMap();
			}

			docNodeType = docNodeVO.getType();
			LOGGER.debug("INITIAL DOC NODE TYPE " + docNodeType);

			// Types 2 (text item) and 3 (linked requirement) are kept as given. Any other type is
			// re-derived from the linked-requirement style, and the result is written back so that
			// later checks of docNodeVO.getType() see the resolved type.
			if (docNodeType != 3 && docNodeType != 2) {
				docNodeType = getDocnodeType(linkedReqStyle, docNodeVO, docNodeType);
			}
			docNodeVO.setType(docNodeType);
			// Only type 0 is treated as a group when attaching images. Folders and sections both
			// come through the final else branch, which also receives any unrecognised type.
			isGroup = docNodeType == 0;
			// A description made up only of line breaks is treated as absent. The string then
			// stays null, so image placeholders are never substituted into it.
			if (hasDescription && nodeDescription != null) {
				nodeDescriptionStr = nodeDescription.toString();
			} else {
				nodeDescriptionStr = null;
			}
			String namePath = (parentNamePath != null && !"".equals(parentNamePath.trim())) ? StestUtilities
					.stringConcat(parentNamePath, "/", docNodeVO.getName()) : docNodeVO.getName();

			LOGGER.debug("namePath: " + namePath + " ;name of node " + docNodeVO.getName() + "docNodeType "
					+ docNodeType);

			// Type 1 is a requirement of the source requirement type.
			if (docNodeType == 1) {
				reqTemplate = RequirementTemplateFactory.getByReqTypeId(session, sourceReqTypeId);
				isTempStrict = (reqTemplate != null) ? reqTemplate.getTemplateStrict() : null;

				/*
				 * If the source req type has a template then load the details of its
				 * template text items.
				 */
				if (isTempStrict != null) {
					// The template maps are filled only when the type has a template. Here, null
					// from getTemplateStrict means "no template", not "not strict".
					getTplForReqType(session, reqTemplate, posMap, firstLvlTxtItmMap, masterTplMap, pathToNameMap);
				}
				LOGGER.debug("masterTplMap " + masterTplMap);
				LOGGER.debug("firstLvlTxtItmMap " + firstLvlTxtItmMap);
				LOGGER.debug("posMap " + posMap);
				LOGGER.debug(" pathToNameMap " + pathToNameMap);

				// Without tables in the description, template text-item references are bound per
				// node. The first-level map is cleared afterwards so the next sibling reloads it
				// from its own template.
				if (!DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES.equals(tableImportStyle)) {
					setTpltItemRef(docNodeVO, linkedReqStyle, firstLvlTxtItmMap);
					firstLvlTxtItmMap.clear();
				}

				// When tables are part of the description, the node is instead validated against
				// the template positions. Both maps are cleared after every node because
				// getTplForReqType accumulates into them.
				if (DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES.equals(tableImportStyle)) {
					LOGGER.debug(docNodeType);
					LOGGER.debug("posMap " + posMap);
					String reqName = docNodeVO.getName();
					if (isTempStrict != null) {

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

				// If the document gives no explicit id, a leading "<idKey><prefix end char>" match
				// at the very start of the name is taken as the id and stripped from the name. A
				// name left blank after stripping becomes null, and namePath is rebuilt from it.
				// Only when no such prefix is found and overwrite is on is the id looked up by
				// name path among the existing requirements.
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

				// An id may appear only once per import. reqIdsInDoc is shared across the whole
				// recursion, so a repeat anywhere in the document aborts the import.
				if (reqId != null && !"".equals(reqId)) {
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
					// An id found in the tree maps belongs to this requirement set, so no
					// relocation data is needed. Otherwise the requirement must exist elsewhere in
					// the project. Its old parent, sequence and path are captured so that the old
					// parent can be resequenced after the move.
					reqVersionId = reqIdToVersionMap.get(reqId);
					if (reqVersionId == null) {

						Object[] reqDetails = RequirementFactory.getReqUnderProject(session, reqId, projectId, userPK);
						if (reqDetails != null) {

							// The row layout is positional: type id, type display name, parent id,
							// sequence, parent path, version id.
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
						oldParentId = null;
						oldSequence = -1;
						oldParentPath = null;
					}
					// Matched entries are removed from the tree maps, so whatever remains
					// afterwards is what the document did not contain.
					reqNamePathToIdMap.remove(namePath);
					reqIdToVersionMap.remove(reqId);
					reqIdsInDoc.add(reqId);
					update = true;
				} else {
					reqId = null;
					reqVersionId = null;
					update = false;
				}

				docNodeVO.setReqTypeId(reqTypeId);
				// For a type 1 node, parentId is passed as the folder and the three link-parent
				// arguments are null. A type 3 node passes the reverse combination.
				requirementCrudVO = addOrCheckOutRequirement(session, tenantVO, requirementService, reqId, reqVersionId,
						sequence, importParams, docNodeVO, hasDescription, reqTypeId, reqTypeDisplayName, parentId,
						null, null, null, userDetails, workflowStrict, testableReqType, linkedReqConfigMap,
						subTypeFlag, teamMap);
				// The team of the last saved requirement is kept on importParams, where it
				// overwrites any earlier value.
				importParams.setTeamPk(requirementCrudVO.getTeamId());
				requirementCrudVO.setRoleIds(roleIds);
				count++;
				importedReqCount++;
				reqId = requirementCrudVO.getReqId();
				reqVersionId = requirementCrudVO.getReqVersionId();
				createdFolderOrTextItemPK = null;
			} else if (docNodeType == 2) {

				LOGGER.debug("docNodeType is 2");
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
				// The template reference is resolved through masterTplMap, which getTplForReqType
				// fills for the whole import. A reference with no entry simply leaves the text
				// item untemplated.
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
				// The text item's primary key becomes the parent id for its children.
				createdFolderOrTextItemPK = new Long(statusVO.getEntityId());
				update = false;
			} else if (docNodeType == 3) {
				LOGGER.debug("docNodeType is TYPE_LINKEDREQ - 3");

				name = docNodeVO.getName();
				LOGGER.debug("Processing linked req:" + name);

				reqId = docNodeVO.getReqId();
				reqVersionId = null;
				LOGGER.debug("Linked reqId:" + reqId + ";");
				StestUtilities.throwErrorIfNull(linkedReqConfigMap, "linkedReqConfigMap");
				Set<String> linkedReqTypes = linkedReqConfigMap.keySet();
				// Linked requirements need at least one configured linked type.
				if (linkedReqTypes == null || linkedReqTypes.isEmpty()) {
					throw new IllegalArgumentException(
							"linkedReqTypes must not null or empty if linkedReqConfig is passed. ");
				}
				boolean singleLinkType = (linkedReqTypes.size() == 1);
				String linkedReqTypeName = docNodeVO.getReqTypeName();
				// The linked type is resolved as follows. If exactly one type is configured, the
				// node's type field is ignored. Otherwise the field is read as a numeric type
				// primary key first, and then as a display name within the project. A blank field
				// with several configured types is an error.
				if ((linkedReqTypeName != null && !"".equals(linkedReqTypeName.trim())) || singleLinkType) {
					if (singleLinkType) {
						// linkedReqTypeId is declared outside the loop and is never reset. A later
						// type 3 node keeps it, and so does the link step for any later node.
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

				// The returned parent is discarded here. It is fetched again at 916, where it is
				// needed.
				getParentNode(docNodeVO);

				String configuredParentsStr = mappingsMap.get(linkedReqTypeId);
				Object[] linkedReqTypeDetails = RequirementTypeFactory.getAllRequirementTypeDetails(session,
						linkedReqTypeId);
				// The type details array is positional: index 1 is the display name, 5 is workflow
				// strict, 6 is the id key and 7 is testable.
				String linkedReqTypeDisplayName = (String) linkedReqTypeDetails[1];
				String linkedReqIdKey = (String) linkedReqTypeDetails[6];
				Boolean linkedReqWorkflowStrict = (Boolean) linkedReqTypeDetails[5];
				Boolean linkedReqTestable = (Boolean) linkedReqTypeDetails[7];
				// Linked requirements are always treated as a sub type. Because of that, the
				// check-in step below is skipped for them.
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

				// Template validation for linked requirements only applies when they appear as sub
				// headings. Otherwise only template references are bound.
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
				// These overrides make the node's children be imported under the linked
				// requirement's type rather than the source type.
				subTypeFlag = linkedReqSubTypeFlag;
				reqTypeId = linkedReqTypeId;
				reqIdKey = linkedReqIdKey;
				reqTypeDisplayName = linkedReqTypeDisplayName;
				docNodeVO.setReqTypeId(linkedReqTypeId);

				// This id-prefix stripping mirrors the type 1 branch. A linked requirement never
				// falls back to name-path lookup, and namePath is not rebuilt here.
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
				// A linked id only has to exist somewhere in the project. No duplicate or type
				// check is applied to it.
				if (reqId != null && !"".equals(reqId)) {
					String message = null;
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
				// Every other node type becomes a folder. It becomes a section when it has a
				// description. Name paths that already exist are updated rather than added.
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

				Long existingNodeId = folderNamePathToIdMap.get(namePath);
				LOGGER.debug("Checking for existing:" + namePath + "; existingNodeId:" + existingNodeId);
				update = existingNodeId != null;
				if (update) {
					folderCrudVO.setFolderId(existingNodeId);
					folderNamePathToIdMap.remove(namePath);
				}
				String folderType = null;

				try {
					// An existing section is not updated at this point. Its description is updated
					// later, in the update block below, once image data is merged in.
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
					String msg = String.format(ALMApplicationProperties.REQ_DOCIMPORT_DUPLICATE_FOLDER_NAME_ERROR_MSG,
							namePath);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"System Error Occurred. Please contact Administrator.");
				} catch (AuthorizationFailedException ex) {
					String msg = ALMApplicationProperties.REQ_DOCIMPORT_USER_NOT_AUTHORIZATION_FAILED;
					msg = String.format(msg, actionName, folderType, namePath);
					throw new AuthorizationFailedException(msg, ex);
				} catch (StestException se) {
					String msg = String.format(ALMApplicationProperties.REQ_DOCIMPORT_ADDORUPDATE_FOLDER_FAILED,
							actionName, folderType, namePath, se.getMessage());
					throw new StestException(msg);
				}
				// Folder children must not link to a requirement, so the requirement context is
				// cleared.
				reqId = null;
				reqVersionId = null;

			}

			LOGGER.debug("createdFolderOrTextItemPK" + createdFolderOrTextItemPK);

			LOGGER.debug("reqId" + reqId);

			LOGGER.debug("reqVersionId" + reqVersionId);

			// When set, images, the description update, children and check-in are all skipped for
			// this node. Only the link to the existing requirement is still made.
			boolean skipProcessingLinkedReq = docNodeVO.isSkipProcessingLinkedReq();
			LOGGER.debug(":@skipProcessingLinkedReq : " + skipProcessingLinkedReq);

			images = docNodeVO.getImages();
			LOGGER.debug("Final images" + docNodeVO.getImages());

			// Attach the images to the saved node if any.
			appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			if (((images != null && !images.isEmpty())) && !skipProcessingLinkedReq) {
				// Images attach to the requirement if there is one, and otherwise to the folder or
				// text item that was just created.
				reqOrFolderId = (reqId != null) ? reqId : (createdFolderOrTextItemPK != null) ? createdFolderOrTextItemPK
						.toString() : null;
				int noImages = images.size();
				for (int imageIdx = 0; imageIdx < noImages; imageIdx++) {
					imageVO = images.get(imageIdx);
					imageCreationStatus = addImageAttachment(session, reqOrFolderId, reqVersionId, isGroup, imageVO,
							appUser);
					attachmentId = imageCreationStatus.getEntityId();
					imageData = WordToHtmlConvertor.getImageData(attachmentId, imageVO);
					// Placeholders are numbered from 1 in image order. Each replaceFirst swaps one
					// occurrence, so placeholder n receives the nth image's data.
					imagePlaceholder = String.format(HtmlProperties.IMAGE_PLACEHOLDER, imageIdx + 1);
					if (nodeDescriptionStr != null) {
						nodeDescriptionStr = nodeDescriptionStr.replaceFirst(imagePlaceholder, imageData);
					}
				}
			}
			// Update description of folder, requirement version or text item with the image
			// data.
			if ((update || (images != null && !images.isEmpty())) && !skipProcessingLinkedReq) {
				LOGGER.debug("About to update description");

				if (hasDescription && docNodeType == 0) {
					// A new section is refreshed before it is edited, so the changes apply to the
					// state handleAddRequirementSection persisted.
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
					if (!update) {
						// A newly created requirement only needs its description patched on the
						// version that was just created.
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
						// A null description on update explicitly clears the stored one instead of
						// leaving it unchanged.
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
							// oldParentPath is only set for requirements moved in from outside the
							// set. Entries found in the set's own maps keep their sequence
							// handling as is.
							if (oldParentPath != null) {
								Long oldParentFk = oldParentId != null ? Long.valueOf(Long.parseLong(oldParentId))
										: null;
								// If the requirement moved to another parent, the old parent's
								// folders and requirements are resequenced to close the gap. If
								// the parent is unchanged and overwrite is off, the existing
								// position is kept.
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
							// Linked requirements keep their own folder and position.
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
					RequirementTextItem reqTextItem = RequirementTextItemFactory.findByPrimaryKey(session,
							createdFolderOrTextItemPK);
					reqTextItem.setDescription(nodeDescriptionStr);
					reqTextItem.setLastUpdatedBy(appUser);
					reqTextItem.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					session.update(reqTextItem);
				}
			}

			// Children take this node's primary key as their parent id, and this node's
			// requirement as their requirement context. They never use first-level append
			// sequencing.
			children = docNodeVO.getChildren();
			if ((children != null && !children.isEmpty()) && !skipProcessingLinkedReq) {
				LOGGER.debug("Processing children of " + name + " node of type " + docNodeVO.getType());
				boolean isFirstLevelChild = false;
				ArrayList totalCountNew = saveToRequirementSet(session, tenantVO, importParams, children, reqTypeId,
						reqIdKey, reqTypeDisplayName, createdFolderOrTextItemPK, reqId, reqVersionId, namePath,
						folderTreeDetails, reqIdsInDoc, overwrite, isFirstLevelChild, destinationEntityLabel, userPK,
						workflowStrict, testableReqType, subTypeFlag, mappingsMap, tableImportStyle, masterTplMap);
				// Index 0 holds the saved node count and index 1 holds the imported requirement
				// count. Both are summed up the recursion.
				count = count + (Integer) (totalCountNew.get(0));
				importedReqCount = importedReqCount + (Integer) (totalCountNew.get(1));

			}
			// Check-in happens after the children are saved, so that the version includes its text
			// items.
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
					// reqVersionId must be set by this point. A null value here fails with a
					// NullPointerException.
					String[] versionIdsArray = { reqVersionId.toString() };
					requirementCrudVO.setVersionIdsArray(versionIdsArray);

					requirementCrudVO.setUserId(userId);
					requirementCrudVO.setRoleIdCsv(roleIdCsv);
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
				// An existing linked requirement is attached to the parent requirement version
				// under parentId. When processing was skipped, the version id is taken from the
				// parent node's record of previously linked versions.
				if (docNodeVO.getType() == 3 && update) {

					LOGGER.debug("Linking existing req: " + reqId);
					requirementCrudVO = new RequirementCrudVO();
					requirementCrudVO.setReqId(reqId);
					if (skipProcessingLinkedReq) {
						DocumentNodeVO parentDocNodeVO = getParentNode(docNodeVO);
						ReqAndTestCaseServiceUtilities.throwErrorIfNull(parentDocNodeVO, "parentDocNodeVO");
						ReqAndTestCaseServiceUtilities.throwErrorIfNull(parentDocNodeVO.getOldLinkedReqAndVersionIdsMap(),
								"parentDocNodeVO.getOldLinkedReqAndVersionIdsMap()");
						requirementCrudVO.setReqVersionId((Long) parentDocNodeVO.getOldLinkedReqAndVersionIdsMap()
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

					// linkedReqTypeId may be left over from an earlier linked node, so its
					// configuration is used. If it is null, a blank configuration supplies the
					// default link type.
					if (linkedReqTypeId != null) {
						StestUtilities.throwErrorIfNull(linkedReqConfigMap, "linkedReqConfigMap");
						linkedReqFieldDataVO = linkedReqConfigMap.get(linkedReqTypeId.toString());
					} else {

						linkedReqFieldDataVO = new LinkedReqFieldDataVO();
					}
					StestUtilities.throwErrorIfNull(linkedReqFieldDataVO, "linkedReqFieldDataVO");

					int linkType = linkedReqFieldDataVO.getDefaultLinkType();
					LOGGER.debug("DEF LINK TYPE " + linkType);
					// Link type 2 creates a source link. Any other value creates a derived link.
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
			// Restore the parent requirement context for the next sibling.
			reqId = parentReqId;
			reqVersionId = parentReqVersionId;
		}
		LOGGER.debug("count in save requirement " + count);
		// Returns [saved node count, imported type 1 requirement count]. Linked requirements count
		// only toward the first value.
		totalCount.add(count);
		totalCount.add(importedReqCount);
		return totalCount;
	}

}
