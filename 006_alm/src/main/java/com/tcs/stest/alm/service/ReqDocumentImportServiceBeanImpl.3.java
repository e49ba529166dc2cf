package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.RequirementTemplate;
import com.tcs.stest.alm.entity.req.RequirementTemplateFactory;
import com.tcs.stest.alm.entity.req.TemplateTextItem;
import com.tcs.stest.alm.entity.req.TemplateTextItemFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.reqdocimport.HtmlProperties;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentLinkedReqStyle;
import com.tcs.stest.alm.vo.req.docimport.DocumentNodeVO;
import com.tcs.stest.alm.vo.req.docimport.LinkedReqFieldDataVO;
import com.tcs.stest.alm.vo.req.docimport.ReqFieldDataVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReqDocumentImportServiceBeanImpl extends ReqDocumentImportServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(ReqDocumentImportServiceBeanImpl.class.getName());
	
	private Collection getFirstLevelMandatoryTextItems(Session session, boolean isTemplate, Long templateId) {
		Collection textItemsList = null; 
		if (isTemplate) {
			String parentPath = StestUtilities.stringConcat("RT", templateId.toString(), "%");
			textItemsList = RequirementTemplateFactory.getMandatoryFirstChildItems(session, parentPath, templateId);
		}
		return textItemsList;
	}
	
	
	/**
	 * A new RequirementServiceBeanImpl is created on each call only to reuse its tag replacement.
	 */
	private String replaceHTMLTags(String inputString) {
		RequirementServiceBeanImpl requirementService = new RequirementServiceBeanImpl();
		inputString = requirementService.replaceHTMLTags(inputString);
		return inputString;
	}
	
	/**
	 * Matches one text item node against the template. Its position is level + "." + sequence,
	 * where sequence counts only type-2 siblings. For example, the second text item under "1.3" is
	 * "1.3.2".
	 */
	private void getChildsForTemplateStrict(DocumentNodeVO docNodeVO, Map<String,String[]> posMap, int sequence, String level,
			String reqTypeDisplayName, String reqName, boolean isReq, DocumentLinkedReqStyle linkedReqStyle, boolean isTemplateStrict, Map<String,String[]> pathToNameMap) throws StestException {
		
		String path = "";
		String titemName = docNodeVO.getName();
		
		path = titemName;
		
		DocumentNodeVO parentNode = docNodeVO.getParent();
		int parentDocType = parentNode.getType();
		int tobeCheckedWithType = (isReq) ? 1 : 3;
		LOGGER.debug("tobeCheckedType " + tobeCheckedWithType + " ;parentVO Type " + parentDocType + " parentNode NAME " + parentNode.getName() + " path " + path);
		// Collects names upward until the owning node is reached (type 1 for requirements, 3
		// otherwise). The path is then relative to that node, which matches the keys built by
		// getFullPathForTplTextItem.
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
		// In strict mode, the node must sit at a position the template defines and carry the same
		// name, or import stops.
		if (isTemplateStrict) {
			templateTxtItmArr = posMap.get(position);
			if (templateTxtItmArr == null) {
				String formattedReqName = StestUtilities.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqName, HtmlProperties.SPAN_END);
				String msg = String.format(ALMApplicationProperties.DOC_IMPORT_NOT_COMPLY_STRICT_TEMPLATE, replaceHTMLTags(formattedReqName), reqTypeDisplayName);
				throw new StestException(msg);
			}
			Long tplTxtItemId = Long.parseLong(templateTxtItmArr[0].toString());
			String templateTxtItmName = templateTxtItmArr[1];
			docNodeVO.setTemplateTxtItmRef(tplTxtItemId);
			LOGGER.debug(" docnode vo name  " + txtItmName + " templateTxtItmName " + templateTxtItmName + " tplTxtItemId " + tplTxtItemId);
			if (templateTxtItmName != null && !templateTxtItmName.equals(txtItmName)) {
				String formattedReqName = StestUtilities.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqName, HtmlProperties.SPAN_END);
				String msg = String.format(ALMApplicationProperties.DOC_IMPORT_NOT_COMPLY_STRICT_TEMPLATE, replaceHTMLTags(formattedReqName), reqTypeDisplayName);
				throw new StestException(msg);
			}
			
			// Matched positions are removed, so whatever is left in posMap afterwards is template
			// items that were not found in the document.
			if (templateTxtItmName != null && templateTxtItmName.equals(txtItmName)) {
				posMap.remove(position);
			}
		} else {
			// Without strict mode, the node is matched by its name path, so its position may
			// differ. The template's own position is removed instead.
			templateTxtItmArr = pathToNameMap.get(path);
			if (templateTxtItmArr != null) {
				Long tplTxtItemId = Long.parseLong(templateTxtItmArr[0].toString());
				String templateTxtItmName = templateTxtItmArr[1];
				String posInTpl = templateTxtItmArr[3];
				docNodeVO.setTemplateTxtItmRef(tplTxtItemId);
				LOGGER.debug(" docnode vo name  " + txtItmName + " templateTxtItmName " + templateTxtItmName + " tplTxtItemId " + tplTxtItemId);
				
				if (templateTxtItmName != null && templateTxtItmName.equals(txtItmName)) {
					posMap.remove(posInTpl);
				}
			}
		}
		sequence = 0;
		List<DocumentNodeVO> childNodes = docNodeVO.getChildren();
		
		if (childNodes != null && !childNodes.isEmpty()) {
			Iterator listItr = childNodes.iterator();
			
			while (listItr.hasNext()) {
				DocumentNodeVO subChild = (DocumentNodeVO) listItr.next();
				int childNodeType = subChild.getType();
				// Types other than 2 and 3 are resolved from the linked requirement style and
				// written back, so later passes see the resolved type.
				if (childNodeType != 3 && childNodeType != 2) {
					childNodeType = getDocnodeType(linkedReqStyle, subChild, childNodeType);
					subChild.setType(childNodeType);
				}
				LOGGER.debug("ch node type " + childNodeType);
				
				if (childNodeType == 2) {
					sequence = sequence + 1;
					// Children are numbered under this node's position, restarting at 1.
					level = position;
					getChildsForTemplateStrict(subChild, posMap, sequence, level, reqTypeDisplayName, reqName, isReq, linkedReqStyle, isTemplateStrict, pathToNameMap);
				}
				
			}
		}
	}
	
	/**
	 * Builds the name path from the root down to the given item by recursing through its parents.
	 * For example, C under B under A gives "A/B/C". Every ancestor must be in masterTplMap.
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
	 * Runs on the posMap left after matching. Any mandatory entry still present is reported by
	 * position and name, and the first is preceded by line breaks. Non-mandatory leftovers are
	 * ignored.
	 */
	private void validateTemplates(Map<String,String[]> posMap, Boolean isTempStrict, String reqName, String reqTypeDisplayName) throws StestException {
		int j = 0;
		Iterator<String> mapIter = posMap.keySet().iterator();
		String txtItemNameStr = "";
		while (mapIter.hasNext()) {
			String keyName = (String) mapIter.next();
			String[] txtItmArr = posMap.get(keyName);
			String txtItmName = txtItmArr[1];
			Boolean mandatory = Boolean.parseBoolean(txtItmArr[2]);
			
			if (mandatory) {
				if (j == 0)
					txtItemNameStr = "<br><br>" + (String) keyName + " " + txtItmName + "<br>";
				else {
					txtItemNameStr = txtItemNameStr + (String) keyName + " " + txtItmName + "<br>";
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
	 * Links each top-level text item node to the template item with the same name. A name not in
	 * the template sets the reference to null.
	 */
	private void setTpltItemRef(DocumentNodeVO docNodeVO, DocumentLinkedReqStyle linkedReqStyle, Map<String,String> firstLvlTxtItmMap) {
		
		List<DocumentNodeVO> childNodes = docNodeVO.getChildren();
		if (childNodes != null && !childNodes.isEmpty()) {
			LOGGER.debug("childNodes " + childNodes.size());
			Iterator childNodeItr = childNodes.iterator();
			while (childNodeItr.hasNext()) {
				DocumentNodeVO childNode = (DocumentNodeVO) childNodeItr.next();
				int childNodeType = childNode.getType();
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
	 * Builds the template lookups for one requirement template. posMap is keyed by dotted
	 * position, and each entry holds {id, name, mandatory, position}. pathToNameMap holds the same
	 * arrays keyed by the "/"-joined name path. firstLvlTxtItmMap maps top-level names to ids.
	 */
	private void getTplForReqType(Session session, RequirementTemplate reqTemplate, Map<String,String[]> posMap,
			Map<String,String>firstLvlTxtItmMap, Map<String, TemplateTextItem> masterTplMap, Map<String,String[]> pathToNameMap) {
		String parentPath = "RT" + reqTemplate.getId();
		Collection results = RequirementTemplateFactory.getRequirementTemplateView(session, parentPath, reqTemplate.getId());
		
		Map<String,String> idToPosMap = new HashMap<String,String>();
		idToPosMap.clear();
		if (results != null) {
			LOGGER.debug("Results size " + results.size());
			Iterator itemItr = results.iterator();
			
			while (itemItr.hasNext()) {
				String[] tplTxtItmArr = new String[4];
				Object[] row = (Object[]) (Object[]) itemItr.next();
				
				String itemName = row[1].toString();
				String itemId = row[0].toString();
				String seq = row[3].toString();
				Long parentTextItemId = (row[6] != null) ? Long.valueOf(Long.parseLong(row[6].toString())) : null;
				Integer itemLevel = (Integer) (Integer)(Integer.parseInt(row[5].toString())+1);
				// A child's position extends its parent's position, which is looked up in
				// idToPosMap. A parent row must therefore come before its children in results, or
				// the level is null. For example, a top item with row[5]=0 and seq 2 gets "1.2",
				// and its child with seq 1 gets "1.2.1".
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
				
				posMap.put(pos,  tplTxtItmArr);
				
				// get the first lvl text items
				if (parentTextItemId == null) {
					firstLvlTxtItmMap.put(tpltItemName, tpltItemId);
				}
				
				// populate the masterTplMap with item id and entity
				if (masterTplMap.get(itemId.toString()) == null) {
					TemplateTextItem tplEntity = TemplateTextItemFactory.findByPrimaryKey(session, Long.parseLong(itemId.toString()));
					masterTplMap.put(itemId.toString(), tplEntity);
				}
				
				String path = "";
				String tpltItemPath = getFullPathForTplTextItem(masterTplMap, tpltItemId, path);
				pathToNameMap.put(tpltItemPath, tplTxtItmArr);
			}
		}
	}
	
	
	/**
	 * Always throws. In non-strict mode, each comma-separated missing entry goes on its own line.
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
				
		// This is null when isTemplate is false, and then no check or CSV rewrite happens.
		Collection mandatoryTxtItems = getFirstLevelMandatoryTextItems(session, isTemplate, templateId);
		String templateTxtItmCsv = "";
		if (mandatoryTxtItems != null) {
			String notFoundTextFields = "";
			String[] textItemsArr = (txtItmCsv != null && !"".equals(txtItmCsv)) ? txtItmCsv.split(",") : new String[0];
			ArrayList<String> textItemsList = new ArrayList<String>();
			// Only strict mode tracks extras. Mandatory names are removed from this list as they
			// are seen, and any name left over is one the template does not define.
			if (isTempStrict) {
				for (int i = 0; i < textItemsArr.length; i++) {
					textItemsList.add(textItemsArr[i].trim());
				}
			}
			int count = 0;
			Iterator txtItmsItr = mandatoryTxtItems.iterator();
			while (txtItmsItr.hasNext()) {
				Object[] row = (Object[]) (Object[]) txtItmsItr.next();
				String name = row[1].toString().trim();
				String sequence = row[2].toString();
				// The prefix shows the top-level position of the missing item, for example "1.3 "
				// for sequence 3.
				String finalSeq = StestUtilities.stringConcat("1", ".", sequence, " ");
				
				if (!"".equals(templateTxtItmCsv))
					templateTxtItmCsv = templateTxtItmCsv + ",";
				templateTxtItmCsv = templateTxtItmCsv + name;
				if (isTempStrict) {
					if (textItemsList.contains(name)) {
						textItemsList.remove(name);
					}
				}
				
				boolean found = false;
				// Names are compared after trimming, and the comparison is case-sensitive.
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
			
			// Extra items are checked before missing ones, so in strict mode the extras message
			// takes precedence.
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
			
			// In strict mode, the supplied CSV is replaced with the template's names in template
			// order. The target depends on isReq: true for requirement data, false for linked
			// data, and null for bulk upload params.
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
}
