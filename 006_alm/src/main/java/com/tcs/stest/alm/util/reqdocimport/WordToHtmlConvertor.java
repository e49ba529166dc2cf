package com.tcs.stest.alm.util.reqdocimport;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.req.docimport.DocumentImageVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentLinkedReqStyle;
import com.tcs.stest.alm.vo.req.docimport.DocumentNodeVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentTableImportStyle;
import com.tcs.stest.alm.vo.req.docimport.ImportParamsVO;
import com.tcs.stest.alm.vo.req.docimport.LinkedReqConfigVO;
import com.tcs.stest.alm.vo.req.docimport.LinkedReqFieldDataVO;
import com.tcs.stest.alm.vo.req.docimport.WordListDetailsVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.ListFormatOverride;
import org.apache.poi.hwpf.model.ListFormatOverrideLevel;
import org.apache.poi.hwpf.model.ListLevel;
import org.apache.poi.hwpf.model.ListTables;
import org.apache.poi.hwpf.model.PicturesTable;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Table;
import org.apache.poi.hwpf.usermodel.TableCell;
import org.apache.poi.hwpf.usermodel.TableCellDescriptor;
import org.apache.poi.hwpf.usermodel.TableRow;

/**
 * 
 *         A simple Word to HTML converter that supports bold, italic,
 *         underline, super and sub scripts, and left/center/right align of
 *         paragraphs
 * 
 */
public class WordToHtmlConvertor {
	/** Logger */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(WordToHtmlConvertor.class.getName());

	/** Constants */
	private static final String HTML_CSS_PROPERTY = "%s;";

	private static final String HTML_START_TAG_TPL = "<%s>";

	private static final String HTML_START_TAG_WITH_STYLE_TPL = "<%s style=\"%s\">";

	private static final String HTML_START_TAG_WITH_CLASS_TPL = "<%s class=\"%s\">";

	private static final String HTML_START_TAG_WITH_ATTRS_TPL = "<%s %s>";

	private static final String HTML_START_TAG_FULL_TPL = "<%s %s style=\"%s\">";

	private static final String HTML_START_CELLTAG_TPL = "<%s style=\"%s\" colspan=\"%s\">";

	private static final String HTML_END_TAG_TPL = "</%s>";

	private final static int NUMBER_OF_SYSTEM_FIELDS = 2;

	private final static int WORD_UNORDERED_LIST_NUMBER_FORMAT = 23;

	private static final int TWIPS_PER_INCH = 1440;

	private static final String WORD_TABLE_CELL_END_CHARACTER = "\\cG";

	private HashMap<String, HashMap<String, String>> linkedReqsFieldNameToCellTextMap;

	private Map<Integer, WordListDetailsVO> customLists;

	public HashMap<String, HashMap<String, String>> getLinkedReqsFieldNameToCellTextMap() {
		return linkedReqsFieldNameToCellTextMap;
	}

	public void setLinkedReqsFieldNameToCellTextMap(
			HashMap<String, HashMap<String, String>> linkedReqsFieldNameToCellTextMap) {
		this.linkedReqsFieldNameToCellTextMap = linkedReqsFieldNameToCellTextMap;
	}

	public void appendParagraphHtml(HWPFDocument document,
			Range doc, DocumentNodeVO docNodeVO, Paragraph paragraph,
			ImportParamsVO importParams,
			HashMap<String, String> fieldNameToCellTextMap)
			throws StestException {
		boolean isInTableCell = false;
		boolean useDefaultFontColor = false;
		StringBuffer html = getParagraphHtml(document, doc, docNodeVO, paragraph,
				isInTableCell, useDefaultFontColor, importParams,
				fieldNameToCellTextMap);
		StringBuffer nodeHtml = docNodeVO.getDescription();
		nodeHtml = ((nodeHtml != null) && !("".equals(nodeHtml))) ? nodeHtml
				.append(html) : html;
		docNodeVO.setDescription(nodeHtml);
	}

	private StringBuffer getParagraphHtml(HWPFDocument document,
			Range doc, DocumentNodeVO docNodeVO, Paragraph paragraph,
			boolean isInTableCell, boolean useDefaultFontColor,
			ImportParamsVO importParams,
			HashMap<String, String> fieldNameToCellTextMap)
			throws StestException {
		StringBuffer html = new StringBuffer();
		final int paragraphIlfo = paragraph.getIlfo();
		LOGGER.debug("paragraphIlfo:" + paragraphIlfo);

		if (!paragraph.isInTable()) {
			docNodeVO.setOpenTable(null);
		}
		LOGGER.debug("isInTableCell " + isInTableCell
				+ " paragraph.isInTable() " + paragraph.isInTable());
		if (!isInTableCell && paragraph.isInTable()) {
			Table table = docNodeVO.getOpenTable();
			if (table == null) {
				html = getTableItemHtml(document, doc, docNodeVO,
						paragraph, importParams, fieldNameToCellTextMap);
			}
		} else if (paragraphIlfo != 0) {
			final ListTables listTables = document.getListTables();
			html = getListItemHtml(document, docNodeVO, paragraph, listTables,
					useDefaultFontColor);
		} else {
			html = getTextItemHtml(document, docNodeVO, paragraph,
					useDefaultFontColor);
		}
		return html;
	}

	private StringBuffer getListItemHtml(HWPFDocument document,
			DocumentNodeVO docNodeVO, Paragraph paragraph,
			ListTables listTables, boolean useDefaultFontColor)
			throws NullListLevelException {
		// This paragraph is an ordered or unordered list item
		final ListLevel listLevel = getListLevel(paragraph, listTables);
		final int paragraphIlvl = paragraph.getIlvl();

		final int numberFormat = listLevel.getNumberFormat();
		final String numberText = listLevel.getNumberText();
		LOGGER.debug("List Text: \"" + paragraph.text() + "\"");
		LOGGER.debug("\tListLevel: " + paragraphIlvl);
		LOGGER.debug("\tgetNumberText: " + numberText);
		LOGGER.debug("\tgetNumberFormat: " + numberFormat);
		int listType = HtmlProperties.getListType(paragraph, listTables,
				listLevel);
		LOGGER.debug("listType: " + listType);
		StringBuffer html = null;
		// list types 3 and 2 are rendered with a text number prefix
		if (listType == 3 || listType == 2) {
			html = getHtmlForListWithNumberPrefix(document, docNodeVO, paragraph,
					listTables, listLevel, useDefaultFontColor, listType);
		} else {

			// Put the character runs in a list item tag.
			html = getHtmlForOLOrUL(document, docNodeVO, paragraph, listTables,
					listLevel, useDefaultFontColor);
		}
		return html;
	}

	ListLevel getListLevel(Paragraph paragraph, ListTables listTables)
			throws NullListLevelException {
		final int paragraphIlfo = paragraph.getIlfo();
		final int paragraphIlvl = paragraph.getIlvl();

		final ListFormatOverride override = listTables
				.getOverride(paragraphIlfo);
		// This is the level that describes the list properties
		// for this list item.
		final ListFormatOverrideLevel overrideLevel = override
				.getOverrideLevel(paragraphIlvl);

		// Some list items can override the properties while other
		// will just inherit them so we need to handle this situation
		// properly.
		ListLevel listLevel = null;
		if ((overrideLevel != null) && (overrideLevel.isFormatting())) {
			// This is a "custom" list item, having its own
			// properties.
			listLevel = overrideLevel.getLevel();
		} else {
			// This item just inherits it properties from
			// a parent
			listLevel = listTables.getLevel(override.getLsid(), paragraphIlvl);
		}

		if (listLevel == null) {
			throw new NullListLevelException(String.format(
					ALMApplicationProperties.REQ_DOCIMPORT_INVALIDLISTITEM_ERROR_MSG,
					paragraph.text().trim()));
		}
		return listLevel;
	}

	private StringBuffer getHtmlForListWithNumberPrefix(HWPFDocument document,
			DocumentNodeVO docNodeVO, Paragraph paragraph,
			ListTables listTables, ListLevel listLevel,
			boolean useDefaultFontColor, int listType) {
		StringBuffer html = new StringBuffer();

		StringBuffer[] bulletInfo = processListBullet(paragraph, listTables, listLevel);
		/* get bullet html */
		String bulletHtml = bulletInfo[0].toString();
		LOGGER.debug("bulletHtml:" + bulletHtml);
		html.append(getHtmlElement("span", bulletHtml));
		
		/* append list item text */
		String listItemHtml = getHtmlForAllCharacterRuns(document, docNodeVO,
				paragraph, useDefaultFontColor);
		if (listItemHtml != null && !"".equals(listItemHtml.trim())) {
			html.append(listItemHtml);
		}
		/* wrap html output in a p element with indentation */
		StringBuilder paraStyle = new StringBuilder();
		LOGGER.debug("getFirstLineIndent:" + paragraph.getIndentFromLeft());
		addIndent(paraStyle, "padding-left",
				paragraph.getIndentFromLeft());
		addIndent(paraStyle, "padding-right",
				paragraph.getIndentFromRight());
		addIndent(paraStyle, "padding-top",
				paragraph.getSpacingBefore());
		addIndent(paraStyle, "padding-bottom",
				paragraph.getSpacingAfter());
		
		/* get list detail attributes */
		String attributes = "class=\"listId=%s;levelId=%s;levelNum=%s;numFmt=%s;numText=%s;\"";
		
		ListFormatOverride override = listTables.getOverride(paragraph
				.getIlfo());
		int listId = override.getLsid();
		int paragraphIlvl = paragraph.getIlvl();
		int numberFormat = listLevel.getNumberFormat();

		html = getHtmlElement("p", paraStyle.toString(),
				String.format(attributes, listId, String.valueOf(listLevel.hashCode()),
						paragraphIlvl, numberFormat, bulletInfo[1].toString()),
				html.toString());
		return html;
	}

	/**
	 * Used for managing multi-level, single and multi-list list-objects. If
	 * multi-level list then the last list item index is used. If simple list,
	 * then the custom list details map is used to determine if a new list or
	 * list-level is to be incremented.
	 * 
	 * @param paragraph
	 * @param listTables
	 * @param listLevel
	 * @param listType
	 */
	void incrementListStartAt(Paragraph paragraph, ListTables listTables,
			ListLevel listLevel, int listType) {
		ListFormatOverride override;
		Integer listId;
		int paragraphIlvl;// For custom lists
		override = listTables.getOverride(paragraph.getIlfo());
		listId = override.getLsid();
		paragraphIlvl = paragraph.getIlvl();

		// Starting a new list or sub-list with new index... this algorithm
		// works for multi-list and multi-level-lists. It is then also applied
		// to simple lists
		Map<Integer, WordListDetailsVO> allLists = getCustomLists();
		if (allLists == null) {
			allLists = new HashMap<Integer, WordListDetailsVO>();
			setCustomLists(allLists);
		}

		WordListDetailsVO listDetails = allLists.get(listId);
		boolean isNew = listDetails == null;
		if (isNew) {
			LOGGER.debug("This is a new list:" + listId);
			listDetails = new WordListDetailsVO();
			listDetails.setLastParIlvl(-1);
			listDetails.setListLevelIds(new HashSet<String>());
			allLists.put(listId, listDetails);
		}

		int lastParIlvl = listDetails.getLastParIlvl();

		if (listType == 3) {
			// for multi-level lists, the listLevel start is controlled (only
			// increment or reset when necessary)
			if (paragraphIlvl > lastParIlvl) {
				// Top-level or sub-level lists
				// New list / restart, reset start at value
				LOGGER.debug("Restarting multilist idx (paragraphIlvl > lastParIlvl):"
						+ listLevel.getStartAt()
						+ " FOR ["
						+ paragraph.text() + "]");
				listLevel.setStartAt(1);
			} else if (paragraphIlvl == lastParIlvl
					|| paragraphIlvl < lastParIlvl) {
				LOGGER.debug("Incrementing multilist idx ((paragraphIlvl == lastParIlvl || paragraphIlvl < lastParIlvl)):"
						+ listLevel.getStartAt()
						+ " FOR ["
						+ paragraph.text() + "]");
				listLevel.setStartAt(listLevel.getStartAt() + 1);
			}
		} else {
			// for simple lists, the listId is controlled and mulit-level levels
			// are reset without adding to idx
			LOGGER.debug("Custom Single or Standard Single List startAt: "
					+ listLevel.getStartAt());
			HashSet<String> previousLevelsInList = listDetails
					.getListLevelIds();
			String levelId = String.valueOf(listLevel.hashCode());
			int startAt = isNew ? (listLevel.getStartAt() > 0 ? listLevel
					.getStartAt() : 1)
					: (previousLevelsInList.contains(levelId) ? (listLevel
							.getStartAt() + 1) : listLevel.getStartAt());
			listLevel.setStartAt(startAt);
			previousLevelsInList.add(levelId);
		}
		listDetails.setLastParIlvl(paragraphIlvl);
	}

	private StringBuffer getHtmlForOLOrUL(HWPFDocument document,
			DocumentNodeVO docNodeVO, Paragraph paragraph,
			ListTables listTables, ListLevel listLevel,
			boolean useDefaultFontColor) {
		StringBuffer html = new StringBuffer();
		final int paragraphIlvl = paragraph.getIlvl();// For custom lists
		final int numberFormat = listLevel.getNumberFormat();

		List<Integer> openListLevels = docNodeVO.getOpenListLevels();
		List<String> openListTags = docNodeVO.getOpenListTags();
		List<Integer> openListLevelIds = docNodeVO.getOpenListLevelIds();

		int lastOpenListLevel = -1;
		String lastOpenListTag = null;
		Integer lastOpenListLevelId = null;
		String paragraphListTag = null;

		// Get the last open list level so that we can check for
		// level changes between consecutive items
		if ((openListLevels != null) && (!openListLevels.isEmpty())) {
			// The list is initialized, so try to find the last set of OL/UL
			// tag.
			final int numLevels = openListLevels.size();
			lastOpenListLevel = openListLevels.get(numLevels - 1);
			lastOpenListTag = openListTags.get(numLevels - 1);// either ol or ul
																// tag
			lastOpenListLevelId = openListLevelIds.get(numLevels - 1);
		} else {
			// Need to init the list and store it in the variable
			// we just created.
			openListLevels = new ArrayList<Integer>();
			docNodeVO.setOpenListLevels(openListLevels);
			openListTags = new ArrayList<String>();
			docNodeVO.setOpenListTags(openListTags);
			openListLevelIds = new ArrayList<Integer>();
			docNodeVO.setOpenListLevelIds(openListLevelIds);
		}

		// Finally handle termination of the currently open lists, if necessary.
		LOGGER.debug("List Item Compare: " + paragraph.text()
				+ " TO previous element: " + lastOpenListTag + " AT level "
				+ lastOpenListLevelId);
		if (paragraphIlvl < lastOpenListLevel
				|| (paragraphIlvl == lastOpenListLevel
						&& lastOpenListLevelId != null && lastOpenListLevelId != listLevel
						.hashCode())) {
			final int numLevels = openListLevels.size();
			int nestedListLevel = lastOpenListLevel;
			int nestedListLevelId = lastOpenListLevelId != null ? lastOpenListLevelId
					: -1;
			String nestedListTag = lastOpenListTag;
			int i = numLevels - 1;

			while (paragraphIlvl < nestedListLevel
					|| paragraphIlvl == nestedListLevel
					&& (nestedListLevelId != listLevel.hashCode())) {
				// Append the appropriate tag
				html.append(getHtmlEndTag(nestedListTag));

				// Update the array of open tags. A <ul> or </ul>
				// must be the last tag in the array and must also
				// have the "deepest" level. Remove that item here.
				openListLevels.remove(i);
				openListTags.remove(i);
				openListLevelIds.remove(i);
				if (!openListLevels.isEmpty()) {
					i = openListLevels.size() - 1;
					// Make the new information the current "starting"
					// information for the loop.
					nestedListLevel = openListLevels.get(i);
					nestedListTag = openListTags.get(i);
					nestedListLevelId = openListLevelIds.get(i);
				} else {
					// End the loop because there are no more open list items.
					nestedListLevel = -1;
				}
			}

			lastOpenListLevel = !openListLevels.isEmpty() ? openListLevels
					.get(openListLevels.size() - 1) : -1;
			lastOpenListLevelId = !openListLevelIds.isEmpty() ? openListLevelIds
					.get(openListLevelIds.size() - 1) : -1;
		}

		// Handle startup of new lists. Since we know what
		// our current list level is and we know what the last
		// open list was, all we need to do here is compare the
		// levels.

		// The paragraph level is higher than the open list level ->
		// start a new list.
		// The paragraph level is the same as the open list level
		// and the list IDs do not correspond
		// -> start a new list of the same level.
		if (paragraphIlvl > lastOpenListLevel
				|| (paragraphIlvl == lastOpenListLevel
						&& lastOpenListLevelId != null && (lastOpenListLevelId != listLevel
						.hashCode()))) {

			// Add the current level to the list of open list levels
			// in the appropriate position.
			openListLevels.add(new Integer(paragraphIlvl));

			openListLevelIds.add(new Integer(listLevel.hashCode()));

			// Add the current (ol or ul) tag information to the list
			// also in the appropriate position.
			// Also append a start tag for the new list
			paragraphListTag = WORD_UNORDERED_LIST_NUMBER_FORMAT == numberFormat ? "ul"
					: "ol";
			openListTags.add(paragraphListTag);

			if (WORD_UNORDERED_LIST_NUMBER_FORMAT == numberFormat) {
				// a simple HTML <UL> tag will suffice
				LOGGER.debug("Starting new unordered list FOR ["
						+ paragraph.text() + "]");
				html.append(getHtmlStartTag(paragraphListTag));
			} else {
				LOGGER.debug("Starting new numbered list:"
						+ listLevel.getStartAt() + " FOR [" + paragraph.text()
						+ "]");
				// a full tag will be needed to specify the HTML attribute for
				// start-at number
				String attributes = "start=\"%s\" class=\"listId=%s;levelId=%s;levelNum=%s;numFmt=%s;numText=%s;\"";
				ListFormatOverride override = listTables.getOverride(paragraph
						.getIlfo());
				int listId = override.getLsid();
				html.append(getHtmlStartTagFull(paragraphListTag, null, String
						.format(attributes, listLevel.getStartAt(), listId,
								String.valueOf(listLevel.hashCode()),
								paragraphIlvl, numberFormat, "")));
			}
		}

		// Handle the list item itself
		// build style string

		String listItemTagName = "li";

		StringBuffer htmlListItemSyle = new StringBuffer();

		String bulletStyle = HtmlProperties.getHtmlListBulletStyle(numberFormat);
		htmlListItemSyle.append(bulletStyle);

		// Put the character runs in a list item tag.
		String listItemHtml = getHtmlForAllCharacterRuns(document, docNodeVO,
				paragraph, useDefaultFontColor);
		html.append(getHtmlElement(listItemTagName, htmlListItemSyle,
				listItemHtml));
		LOGGER.debug("Incrementing list idx:" + listLevel.getStartAt()
				+ " FOR [" + paragraph.text() + "]");
		// Only increment the startAt when a new list item is formed
		listLevel.setStartAt(listLevel.getStartAt() + 1);

		return html;
	}

	private void addIndent(StringBuilder style, String cssName, int twipsValue) {
		if (twipsValue == 0)
			return;
		// convert twips to pixels
		style.append(cssName
				+ ":"
				+ Math.abs(twipsValue / Float.valueOf(TWIPS_PER_INCH)
						* (HtmlProperties.PIXELS_PER_INCH / 3))
				+ "px;");
	}

	/**
	 * Utility method that returns the HTML output for the current table item.
	 * 
	 * @param document
	 * @param doc
	 * @param paragraph
	 * @param importParams
	 * @param fieldNameToCellTextMap
	 * @return - StringBuffer containing the table HTML
	 * @throws StestException
	 */
	private StringBuffer getTableItemHtml(HWPFDocument document,
			Range doc, DocumentNodeVO docNodeVO, Paragraph paragraph,
			ImportParamsVO importParams,
			HashMap<String, String> fieldNameToCellTextMap)
			throws StestException {
		StringBuffer html = new StringBuffer();
		LOGGER.debug(paragraph.text() + "[isInTable? " + paragraph.isInTable()
				+ "]" + ";[isTableRowEnd? " + paragraph.isTableRowEnd() + "]");
		// This paragraph is part of a table.
		// Get the table row & the cell
		LOGGER.debug("Starting Table: " + paragraph.text());
		Table table = doc.getTable(paragraph);
		int paragraphTableLevel = paragraph.getTableLevel();
		
		/* tableStart */
		String tableTagName = "table";

		int numRows = -1;

		docNodeVO.setOpenTable(table);
		DocumentTableImportStyle tableImportStyle = importParams
				.getTableImportStyle();
		ArrayList<DocumentNodeVO> requirementNodes = null;
		LOGGER.debug("paragraphTableLevel" + paragraphTableLevel
				+ " tabel import style " + tableImportStyle + "Type"
				+ docNodeVO.getType() + "fieldNameToCellTextMap"
				+ fieldNameToCellTextMap);
		/* Table Import Process */
		if (paragraphTableLevel == 1
				&& (!DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES
						.equals(tableImportStyle) || docNodeVO.getType() == 1)) {
			// Only for outermost(1st level) tables - find the requirement with
			// table
			requirementNodes = getRequirements(document, doc, table,
					paragraphTableLevel, importParams,
					fieldNameToCellTextMap, false);
			LOGGER.debug("Requirement nodes "
					+ ((requirementNodes != null) ? requirementNodes.size()
							: "null"));
			if (requirementNodes != null) {
				if (!DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES
						.equals(tableImportStyle)) {
					List<DocumentNodeVO> docChildNodes = docNodeVO
							.getChildren();
					docChildNodes = (docChildNodes == null) ? (new ArrayList<DocumentNodeVO>())
							: docChildNodes;
					docChildNodes.addAll(requirementNodes);
					docNodeVO.setChildren(docChildNodes);
				} else {
					DocumentNodeVO reqMetaData = requirementNodes.get(0);
					populateMetaDataOfRequirement(reqMetaData, docNodeVO);
				}
			}
		}
		if (requirementNodes == null
				&& paragraphTableLevel == 1
				&& DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES
						.equals(tableImportStyle)
				&& isNodeRequirementOrReqChild(docNodeVO)) {
			LOGGER.debug("Requirement template does not match... Checking for linked req now..");
			LinkedReqConfigVO linkedReqConfig = importParams
					.getLinkedReqConfig();
			DocumentLinkedReqStyle linkedReqStyle = null;
			Map<String, LinkedReqFieldDataVO> linkedReqConfigMap = null;
			if (linkedReqConfig != null) {
				linkedReqStyle = linkedReqConfig.getStyle();
				linkedReqConfigMap = linkedReqConfig.getFieldDataMap();

				HashMap<String, HashMap<String, String>> linkedReqsFieldNameToCellTextMap = getLinkedReqsFieldNameToCellTextMap();

				Set<String> linkedReqTypes = linkedReqConfigMap.keySet();
				Iterator<String> itr = linkedReqTypes.iterator();
				String linkedReqTypeId = null;
				HashMap<String, String> linkedReqCellTextMap = null;
				ImportParamsVO linkedReqImportParams = new ImportParamsVO();
				DocumentTableImportStyle linkedReqTableImportStyle = DocumentLinkedReqStyle.LINKED_REQ_AS_TABLE_ROW
						.equals(linkedReqStyle) ? DocumentTableImportStyle.REQUIREMENT_AS_TABLE_ROW
						: DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES;
				linkedReqImportParams
						.setTableImportStyle(linkedReqTableImportStyle);
				while (itr.hasNext()) {
					linkedReqTypeId = itr.next();
					LOGGER.debug("Processing table for linkedReqTypeId:"
							+ linkedReqTypeId);
					linkedReqCellTextMap = linkedReqsFieldNameToCellTextMap
							.get(linkedReqTypeId);
					requirementNodes = getRequirements(document, doc,
							table, paragraphTableLevel,
							linkedReqImportParams, linkedReqCellTextMap, true);
					LOGGER.debug("Linked Requirement nodes "
							+ ((requirementNodes != null) ? requirementNodes
									.size() : "null"));
					if (requirementNodes != null) {
						break;
					}
				}

				if (requirementNodes != null) {
					LOGGER.debug("Matched Linked Req Type:" + linkedReqTypeId);
					DocumentNodeVO firstLink = requirementNodes.get(0);
					LOGGER.debug("firstLink Node Type:" + firstLink.getType());
					if (firstLink.getReqTypeName() == null
							|| "".equals(firstLink.getReqTypeName().trim())) {
						DocumentNodeVO eachLink = null;
						int numLinks = requirementNodes.size();
						for (int i = 0; i < numLinks; i++) {
							eachLink = requirementNodes.get(i);
							if (linkedReqTypeId != null) {
								eachLink.setReqTypeName(linkedReqTypeId
										.toString());
							}
						}
					}
					if (!DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES
							.equals(linkedReqTableImportStyle)) {
						List<DocumentNodeVO> docChildNodes = docNodeVO
								.getChildren();
						docChildNodes = (docChildNodes == null) ? (new ArrayList<DocumentNodeVO>())
								: docChildNodes;
						docChildNodes.addAll(requirementNodes);
						Iterator<DocumentNodeVO> childReqIter = requirementNodes
								.iterator();
						while (childReqIter.hasNext()) {
							DocumentNodeVO childReq = childReqIter.next();
							childReq.setParent(docNodeVO);

						}
						docNodeVO.setChildren(docChildNodes);
					} else {
						DocumentNodeVO reqMetaData = requirementNodes.get(0);
						populateMetaDataOfRequirement(reqMetaData, docNodeVO);
					}
				}
			}

		}

		if (requirementNodes == null && docNodeVO.getLevel() != -1) {
			LOGGER.debug("REQS ARE NULL\t");
			html.append(getHtmlStartTag(tableTagName));

			TableRow tableRow = null;

			TableCell tableCell = null;

			TableCellDescriptor cellDescriptor = null;

			BorderCode borderCode = null;

			// Output the table
			numRows = table.numRows();

			int numCells = -1;
			int rowIndex = -1, cellIndex = -1;
			
			/* tableRowStart */
			String tableRowTagName = "tr";
			
			String tableCellTagName = "td";
			
			StringBuffer cellHtml = null;
			float tableCellWidth = -1;
			StringBuffer tableCellHtmlStyle = null;

			LOGGER.debug("numRows: " + numRows);

			int rowTopBorder = 0,
			cellTopBorder = 0, cellRightBorder = 0, cellBottomBorder = 0, cellLeftBorder = 0;

			// the cumulative flag that indicates the presence of any border
			// components for current row
			boolean hasRowBorderData = false,
			// the cumulative flag that indicates the presence of any border
			// components for current cell
			hasCellBorderData = false,
			// A flag indicating if this cell needs to be vertically merged with
			// next cell. If it does, then no
			// border is to be drawn on either end of the merge
			fVertMerge = false,
			// A flag indicating if this cell is the first/last cell in the
			// vertical merge
			fVertRestart = false;

			int rowLeftBorder = 0;
			int rowBottomBorder = 0;
			int rowRightBorder = 0;
			// loop through rows:
			for (rowIndex = 0; rowIndex < numRows; rowIndex++) {
				tableRow = table.getRow(rowIndex);

				/* tableRowStart */
				html.append(getHtmlStartTag(tableRowTagName));
				
				
				int[] cellSpan = getCellSpan(table, tableRow);
				numCells = tableRow.numCells();

				// pre-process on row-level for border information
				hasRowBorderData = ((tableRow.getTopBorder() != null)
						|| (tableRow.getRightBorder() != null)
						|| (tableRow.getBottomBorder() != null) || (tableRow
						.getLeftBorder() != null));
				rowTopBorder = (tableRow.getTopBorder() != null) ? tableRow
						.getTopBorder().getBorderType()
						: 0;
				rowRightBorder = (tableRow.getRightBorder() != null) ? tableRow
						.getRightBorder().getBorderType()
						: 0;
				rowBottomBorder = (tableRow.getBottomBorder() != null) ? tableRow
						.getBottomBorder().getBorderType()
						: 0;
				rowLeftBorder = (tableRow.getLeftBorder() != null) ? tableRow
						.getLeftBorder().getBorderType()
						: 0;
				// loop through row cells:
				for (cellIndex = 0; cellIndex < numCells; cellIndex++) {
					tableCell = tableRow.getCell(cellIndex);

					/* tableCellStart */
					// get cell width
					tableCellWidth = tableCell.getWidth();
					// convert twips to pixels
					tableCellWidth = tableCellWidth / TWIPS_PER_INCH
							* HtmlProperties.PIXELS_PER_INCH;

					// build style string
					tableCellHtmlStyle = new StringBuffer();
					tableCellHtmlStyle = tableCellHtmlStyle
							.append(getCssProperty(String
									.format(HtmlProperties.ELEMENT_WIDTH,
											tableCellWidth)));

					// get cell borders:
					cellDescriptor = tableCell.getDescriptor();

					borderCode = cellDescriptor.getBrcTop();
					cellTopBorder = borderCode.getBorderType();

					borderCode = cellDescriptor.getBrcRight();
					cellRightBorder = borderCode.getBorderType();

					borderCode = cellDescriptor.getBrcBottom();
					cellBottomBorder = borderCode.getBorderType();

					borderCode = cellDescriptor.getBrcLeft();
					cellLeftBorder = borderCode.getBorderType();

					// check if any cell border data is available
					hasCellBorderData = ((cellTopBorder != 0)
							|| (cellRightBorder != 0)
							|| (cellBottomBorder != 0) || (cellLeftBorder != 0));

					if (!hasCellBorderData && hasRowBorderData) {
						// inherit the row borders; inner edges default to a
						// single border
						cellTopBorder = (rowTopBorder != 0) ? rowTopBorder
								: ((rowIndex == 0) ? rowTopBorder
										: 1);
						cellRightBorder = (rowRightBorder != 0) ? rowRightBorder
								: ((cellIndex == (numCells - 1)) ? rowRightBorder
										: 1);
						cellBottomBorder = (rowBottomBorder != 0) ? rowBottomBorder
								: ((rowIndex == (numRows - 1)) ? rowBottomBorder
										: 1);
						cellLeftBorder = (rowLeftBorder != 0) ? rowLeftBorder
								: ((cellIndex == 0) ? rowLeftBorder
										: 1);

					} else if (!hasCellBorderData && !hasRowBorderData) {
						cellTopBorder = cellRightBorder = cellBottomBorder = cellLeftBorder = 0;
					}

					fVertMerge = cellDescriptor.isFVertMerge();
					fVertRestart = cellDescriptor.isFVertRestart();

					if (fVertMerge) {
						if (!fVertRestart) {
							cellTopBorder = 0;
						}
						if (rowIndex < (numRows - 1)) {
							cellBottomBorder = 0;
						}
					}

					tableCellHtmlStyle.append(getBorderTypeStyle("top",
							cellTopBorder));
					tableCellHtmlStyle.append(getBorderTypeStyle("right",
							cellRightBorder));
					tableCellHtmlStyle.append(getBorderTypeStyle("bottom",
							cellBottomBorder));
					tableCellHtmlStyle.append(getBorderTypeStyle("left",
							cellLeftBorder));

					// first row of table's cells are <th/> tags(rest of them
					// are <td/> tags)
					tableCellTagName = (rowIndex == 0) ? "th" : "td";
					html.append(getCellStartTag(tableCellTagName,
							tableCellHtmlStyle, cellSpan[cellIndex]));

					// loop through cell text:
					cellHtml = getTableCellHtml(document, doc, docNodeVO,
							(rowIndex == 0), importParams,
							fieldNameToCellTextMap, tableCell,
							paragraphTableLevel);
					// append current cell's HTML
					html.append(cellHtml);
					// </tableCell>
					html.append(getHtmlEndTag(tableCellTagName));
				}
				// </tableRow>
				html.append(getHtmlEndTag(tableRowTagName));
			}
			html.append(getHtmlEndTag(tableTagName));
			docNodeVO.setOpenTable(table);
			LOGGER.debug("Closed Table");
		}
		return html;
	}

	private void populateMetaDataOfRequirement(DocumentNodeVO reqMetaData,
			DocumentNodeVO requirementNode) {
		if (reqMetaData.getReqId() != null
				&& !"".equals(reqMetaData.getReqId().trim())) {
			requirementNode.setReqId(reqMetaData.getReqId());
		}

		requirementNode.setReqStatusName(reqMetaData.getReqStatusName());
		requirementNode.setReqPriorityName(reqMetaData.getReqPriorityName());
		requirementNode.setTeam(reqMetaData.getTeam());
		requirementNode.setCustomFieldValuesMap(reqMetaData
				.getCustomFieldValuesMap());
		requirementNode.setCheckInComments(reqMetaData.getCheckInComments());
		requirementNode.setReqTaseCoverage(reqMetaData.getReqTaseCoverage());
		requirementNode.setReqTraceIns(reqMetaData.getReqTraceIns());
		requirementNode.setReqTraceOuts(reqMetaData.getReqTraceOuts());
		requirementNode.setCoverageCustFieldName(reqMetaData
				.getCoverageCustFieldName());
		requirementNode.setTraceInCustFieldNames(reqMetaData
				.getTraceInCustFieldNames());
		requirementNode.setTraceOutCustFieldNames(reqMetaData
				.getTraceOutCustFieldNames());
		requirementNode.setLinkedDefectIds(reqMetaData.getLinkedDefectIds());
		requirementNode.setLabels(reqMetaData.getLabels());
		requirementNode.setLinkedDocumentIds(reqMetaData.getLinkedDocumentIds());
		requirementNode.setReqTypeName(reqMetaData.getReqTypeName());
	}

	private boolean isNodeRequirementOrReqChild(DocumentNodeVO docNodeVO) {
		// node type 1 is a requirement
		boolean foundReq = (docNodeVO.getType() == 1);
		if (!foundReq) {
			// If the node itself is not a requirement, check for parent nodes
			DocumentNodeVO parent = docNodeVO.getParent();
			while (parent != null && !foundReq) {
				foundReq = (parent.getType() == 1);
				parent = parent.getParent();
			}
		}
		LOGGER.debug("isNodeRequirementOrReqChild " + foundReq);
		return foundReq;
	}

	private String getCssProperty(String property) {
		return String.format(HTML_CSS_PROPERTY, property);
	}

	private String getBorderTypeStyle(String borderSide, int borderType) {
		LOGGER.debug("borderSide: " + borderSide + "; borderType: "
				+ borderType);
		String style = HtmlProperties.getBorderType(borderType);
		style = getCssProperty(String.format(
				HtmlProperties.ELEMENT_BORDER_STYLE_TAG, borderSide, style));
		return style;
	}

	private StringBuffer getTextItemHtml(HWPFDocument document,
			DocumentNodeVO docNodeVO, Paragraph paragraph,
			boolean useDefaultFontColor) {
		StringBuffer html = new StringBuffer();
		// First, close any lists still open before this text paragraph.
		html.append(closeAllOpenListTags(docNodeVO));

		String paragraphHtml = getHtmlForAllCharacterRuns(document, docNodeVO,
				paragraph, useDefaultFontColor);
		if (!"".equals(paragraphHtml)) {
			// A paragraph is a line in Word
			// Build style for p tag using the fontJustification a paragraph
			String paragraphTagName = "p";
			int fontJustification = paragraph.getJustification();
			String style = null;
			if (fontJustification == 1) // center-aligned
			{
				style = HtmlProperties.TEXT_ALIGN_CENTER;
			} else if (fontJustification == 2) // right-aligned
			{
				style = HtmlProperties.TEXT_ALIGN_RIGHT;
			} else if (fontJustification == 3) // justified block also known as
												// justified
			{
				style = HtmlProperties.TEXT_ALIGN_JUSTIFY;
			}

			html.append((style != null) ? getHtmlElement(paragraphTagName,
					new StringBuffer(getCssProperty(style)), paragraphHtml)
					: getHtmlElement(paragraphTagName, paragraphHtml));
		} else {
			// append empty line break
			html.append(getHtmlStartTag("BR"));
		}

		LOGGER.debug("paragraphHtml" + paragraphHtml);

		return html;
	}

	/**
	 * Closes any open list tags
	 * 
	 * @param docNodeVO
	 * @return StringBuffer
	 */
	StringBuffer closeAllOpenListTags(DocumentNodeVO docNodeVO) {
		StringBuffer html = new StringBuffer();
		List<String> openListTags = docNodeVO.getOpenListTags();
		List<Integer> openListLevels = docNodeVO.getOpenListLevels();

		if ((openListTags != null) && (!openListTags.isEmpty())) {
			final int numLevels = openListLevels.size();
			String openTagName = null;
			for (int i = numLevels - 1; i >= 0; --i) {
				// Append the appropriate tag
				openTagName = openListTags.get(i);
				html.append(getHtmlEndTag(openTagName));
				// Update the array of open tags. A <ul> or </ul> must
				// be the last tag in the array and must also have the
				// "deepest" level. Remove that item here.
				openListLevels.remove(i);
				openListTags.remove(i);
			}
		}

		return html;
	}

	private static String getHtmlStartTag(String tagName) {
		return String.format(HTML_START_TAG_TPL, tagName);
	}

	private static String getHtmlStartTag(String tagName, StringBuffer style) {
		return String.format(HTML_START_TAG_WITH_STYLE_TPL, tagName, style);
	}

	private static String getHtmlStartTagFull(String tagName,
			String styleClass, String attributes) {
		if ((styleClass == null) || ("".equals(styleClass.trim()))) {
			return String.format(HTML_START_TAG_WITH_ATTRS_TPL, tagName,
					attributes);
		}
		return String.format(HTML_START_TAG_FULL_TPL, tagName, attributes,
				styleClass);
	}

	/** Number of table grid columns each cell of the row spans, the grid being the cell edges of all rows. */
	private static int[] getCellSpan(Table table, TableRow tableRow) {
		Set<Integer> edges = new TreeSet<Integer>();
		for (int r = 0; r < table.numRows(); r++) {
			TableRow row = table.getRow(r);
			for (int c = 0; c < row.numCells(); c++) {
				edges.add(row.getCell(c).getLeftEdge() + row.getCell(c).getWidth());
			}
		}
		int[] span = new int[tableRow.numCells()];
		for (int c = 0; c < span.length; c++) {
			int left = tableRow.getCell(c).getLeftEdge();
			int right = left + tableRow.getCell(c).getWidth();
			for (Integer edge : edges) {
				if (edge > left && edge <= right) {
					span[c]++;
				}
			}
			span[c] = Math.max(span[c], 1);
		}
		return span;
	}

	private static String getCellStartTag(String tagName, StringBuffer style, int cellSpan) {
		return String.format(HTML_START_CELLTAG_TPL, tagName, style, cellSpan);
	}

	private static String getHtmlEndTag(String tagName) {
		return String.format(HTML_END_TAG_TPL, tagName);
	}

	private static StringBuffer getHtmlElement(String tagName, String richText) {
		StringBuffer html = new StringBuffer();
		// Append the <tagName> tag.
		html.append(getHtmlStartTag(tagName));
		// Append the textString.
		html.append(richText);
		// Append the </tagName> tag.
		html.append(getHtmlEndTag(tagName));
		return html;
	}

	private static StringBuffer getHtmlElement(String tagName,
			StringBuffer style, String richText) {
		StringBuffer html = new StringBuffer();
		// Append the <tagName> tag.
		html.append(getHtmlStartTag(tagName, style));
		// Append the textString.
		html.append(richText);
		// Append the </tagName> tag.
		html.append(getHtmlEndTag(tagName));
		return html;
	}

	private static StringBuffer getHtmlElement(String tagName, String style,
			String attributes, String richText) {
		StringBuffer html = new StringBuffer();
		// Append the <tagName> tag.
		html.append(getHtmlStartTagFull(tagName, style, attributes));
		// Append the textString.
		html.append(richText);
		// Append the </tagName> tag.
		html.append(getHtmlEndTag(tagName));
		return html;
	}

	private String getHtmlForAllCharacterRuns(HWPFDocument document,
			DocumentNodeVO docNodeVO, Paragraph paragraph,
			boolean useDefaultFontColor) {

		StringBuffer html = new StringBuffer();

		PicturesTable picturesTable = document.getPicturesTable();

		CharacterRun run = null;
		int numCharacterRuns = paragraph.numCharacterRuns();
		StringBuffer charRunHtml = null;
		boolean isPictureRun = false;
		for (int i = 0; i < numCharacterRuns; i++) {
			run = paragraph.getCharacterRun(i);
			isPictureRun = picturesTable.hasPicture(run);
			if (isPictureRun) {
				LOGGER.debug("Its a picture");
				charRunHtml = getPictureRunHtml(docNodeVO, picturesTable, run);
			} else if (run.isSpecialCharacter()) {
				LOGGER.debug("special character!");
				charRunHtml = new StringBuffer();
			} else if ("".equals(run.text().replaceAll("\u000b", ""))) {
				charRunHtml = new StringBuffer(run.text()
						.replaceAll("\u000b", getHtmlStartTag("BR")));
			} else {
				LOGGER.debug("TEXT ITEM RUN :" + run.text());
				charRunHtml = getTextRunHtml(run, useDefaultFontColor);
			}
			html.append(charRunHtml);
		}
		// Return the result.
		return html.toString();
	}

	private StringBuffer getPictureRunHtml(DocumentNodeVO docNodeVO,
			PicturesTable picturesTable, CharacterRun run) {
		LOGGER.debug("Got a picture" + docNodeVO.getImages());
		StringBuffer runHtml = new StringBuffer();
		Picture picture = picturesTable.extractPicture(run, true);
		if (picture != null) {
			String fileExtn = picture.suggestFileExtension();
			LOGGER.debug(" fileExtn " + fileExtn);
			LOGGER.debug("picture mime type :" + picture.getMimeType());
			LOGGER.debug("picture full file name :"
					+ picture.suggestFullFileName());
			if ((fileExtn != null) && !"".equals(fileExtn)) {
				byte[] contentGif = picture.getContent();
				// convert twips to pixels
				int width = (int) Math.abs(picture.getDxaGoal()
						/ Float.valueOf(TWIPS_PER_INCH)
						* (picture.getHorizontalScalingFactor() / 10));
				int height = (int) Math.abs(picture.getDyaGoal()
						/ Float.valueOf(TWIPS_PER_INCH)
						* (picture.getVerticalScalingFactor() / 10));

				DocumentImageVO imageVO = new DocumentImageVO();
				imageVO.setContent(contentGif);
				imageVO.setFileExtn(HtmlProperties.IMAGE_FILE_EXTN_DEFAULT);
				imageVO.setWidth(width);
				imageVO.setHeight(height);
				List<DocumentImageVO> images = docNodeVO.getImages();
				images = (images != null && !images.isEmpty()) ? images
						: (new ArrayList<DocumentImageVO>());
				docNodeVO.setImages(images);
				images.add(imageVO);
				// get the position at which the image is added
				runHtml.append(String.format(HtmlProperties.IMAGE_PLACEHOLDER,
						images.size()));
				LOGGER.debug("Picture run:" + runHtml);
			}
		}
		return runHtml;
	}

	private StringBuffer getTextRunHtml(final CharacterRun run,
			boolean useDefaultFontColor) {
		// strip line separators and cell end marks, escape tabs and angle
		// brackets, and turn vertical tabs into line breaks
		String runText = run.text().replaceAll("\n", "").replaceAll("\r", "")
				.replaceAll("\r\n", "").replaceAll("\u0085", "")
				.replaceAll("\u2028", "").replaceAll("\u2029", "")
				.replaceAll(WORD_TABLE_CELL_END_CHARACTER, "")
				.replaceAll("\t",
						HtmlProperties.WORD_CHARACTER_TAB_AS_HTML).replaceAll("<",
						HtmlProperties.WORD_CHARACTER_LESSERTHAN_AS_HTML)
				.replaceAll(">",
						HtmlProperties.WORD_CHARACTER_GREATERTHAN_AS_HTML)
				.replaceAll("\u000b", getHtmlStartTag("BR"));

		StringBuffer runHtml = new StringBuffer();

		if (!"".equals(runText)) {
			StringBuffer runInnerHtml = new StringBuffer();
			// style string for this character run - same as style attrOBJ in
			// <span>({attr | AttrOBJ})
			StringBuffer runHtmlStyle = new StringBuffer();

			// Build style
			// get properties
			CharacterProperties characterProperties = run.cloneProperties();
			// calculate the highlight color
			final byte highlight = characterProperties.getIcoHighlight();
			// set font-family
			runHtmlStyle.append(getCssProperty(String.format(
					HtmlProperties.FONT_FAMILY,
					escapeAttributeValue(run.getFontName()))));

			if (!useDefaultFontColor) {
				if (highlight > 0) {
					runHtmlStyle.append(getCssProperty(String.format(
							HtmlProperties.ELEMENT_BACKGROUND_COLOR,
							HtmlProperties.getColor(highlight))));
				}

				// Set the font color
				int fontColorIco24 = run.getIco24();
				int[] rgb = ico24ToRGB(fontColorIco24);

				if (fontColorIco24 != -1) {
					runHtmlStyle.append(getCssProperty(String.format(
							HtmlProperties.FONT_COLOR_RGB, rgb[0], rgb[1],
							rgb[2])));
				}
			}

			if (run.isItalic()) {
				runHtmlStyle
						.append(getCssProperty(HtmlProperties.FONT_STYLE_ITALIC));
			}

			if (run.isBold()) {
				runHtmlStyle
						.append(getCssProperty(HtmlProperties.FONT_STYLE_BOLD));
			}

			if (run.getUnderlineCode() > 0) {
				runHtmlStyle
						.append(getCssProperty(HtmlProperties.FONT_STYLE_UNDERLINE));
			}

			if (run.isStrikeThrough() || run.isDoubleStrikeThrough()) {
				runHtmlStyle
						.append(getCssProperty(HtmlProperties.FONT_STYLE_STRIKETHROUGH));
			}

			// Wrap the text in superscript (1) or subscript (2) tags
			runInnerHtml
					.append(run.getSubSuperScriptIndex() == 1 ? "<sup>"
							: "")
					.append(
							run.getSubSuperScriptIndex() == 2 ? "<sub>"
									: "").append(runText).append(
							run.getSubSuperScriptIndex() == 2 ? "</sub>"
									: "").append(
							run.getSubSuperScriptIndex() == 1 ? "</sup>"
									: "");
			
			runHtml = getHtmlElement("span", runHtmlStyle, runInnerHtml.toString());
		}

		// Return the text
		return runHtml;
	}

	private static String escapeAttributeValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder escaped = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&#39;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	private int[] ico24ToRGB(int ico24) {
		int[] rgb = new int[3];
		if (ico24 != -1) {
			rgb[0] = ((ico24 >> 0) & 0xFF);
			rgb[1] = ((ico24 >> 8) & 0xFF);
			rgb[2] = ((ico24 >> 16) & 0xFF);
		}
		return rgb;
	}

	public static String getImageData(String imageId, DocumentImageVO imageVO) {
		int width = imageVO.getWidth();
		int height = imageVO.getHeight();
		String imageData = String.format(HtmlProperties.IMAGE_DATA_TPL, width,
				height, imageId);
		return imageData;
	}

	public static boolean hasOnlyLineBreaks(String text) {
		return ("".equals(text.replaceAll(getHtmlStartTag("BR"), "").trim()));
	}

	public ArrayList<DocumentNodeVO> getRequirements(HWPFDocument document,
			Range doc, Table table, int paragraphTableLevel,
			ImportParamsVO importParams,
			HashMap<String, String> fieldNameToCellTextMap, boolean isLinkedReq)
			throws StestException {
		DocumentTableImportStyle tableImportStyle = importParams
				.getTableImportStyle();
		// Given a table, get a DocumentNode corresponding to each requirement
		// present; isLinkedReq marks the created nodes as linked requirements
		int numRows = table.numRows();
		int numCells = -1;
		int rowIndex = -1, cellIndex = -1;
		TableRow tableRow = null;
		TableCell tableCell = null;
		String cellText = null;
		int lastSysFieldIndex = -1;
		DocumentNodeVO docNodeVO = null;
		String fieldName = null;
		List<String> fieldNamesList = null;
		ArrayList<String> textItemsList = null;
		String fieldValue = null;
		ArrayList<DocumentNodeVO> requirementNodes = null;
		HashMap<String, Integer> orderMap = new HashMap<String, Integer>();
		HashMap<Integer, DocumentNodeVO> orderVOMap = null;
		ArrayList<HashMap<Integer, DocumentNodeVO>> orderVOMaps = null;
		int numFieldsFoundInTable = 0;
		String textItemsCsv = null;
		if (fieldNameToCellTextMap != null) {
			textItemsCsv = fieldNameToCellTextMap.get("textItems");
		}
		if (textItemsCsv != null && !"".equals(textItemsCsv)) {
			fieldNameToCellTextMap.remove("textItems");
			textItemsList = new ArrayList<String>();

			String[] textItemsArr = textItemsCsv.split(",");
			int counter = 0;
			for (int k = 0; k < textItemsArr.length; k++) {
				String textItemName = textItemsArr[k];
				LOGGER.debug("textItemName " + textItemName);
				if (!"".equals(textItemName.trim())) {
					textItemName = textItemName.trim();
					orderMap.put(textItemName, new Integer(counter));
					textItemsList.add(textItemName);
					counter += 1;
				}
			}

		}

		if (DocumentTableImportStyle.REQUIREMENT_AS_TABLE_ROW
				.equals(tableImportStyle)) {
			// Req table with each req specified as a table row
			// i.e. the first row holds the header cells naming the fields
			// and every following row holds one requirement's field values

			ArrayList<String> foundTxtItemList = new ArrayList<String>();

			TableRow headerRow = table.getRow(0);
			TableCell headerCell = null;
			String headerCellText = null;
			numCells = headerRow.numCells();

			if (textItemsList != null) {
				fieldNameToCellTextMap.remove("textItems");
			}

			for (cellIndex = 0; cellIndex < numCells; cellIndex++) {
				headerCell = headerRow.getCell(cellIndex);
				headerCellText = headerCell.text().trim().replaceAll(
						WORD_TABLE_CELL_END_CHARACTER, "");
				LOGGER.debug("headerCellText: " + headerCellText);

				for (rowIndex = 1; rowIndex < numRows; ++rowIndex) {

					LOGGER.debug("Row No:" + rowIndex);
					orderVOMaps = (orderVOMaps == null) ? (new ArrayList<HashMap<Integer, DocumentNodeVO>>())
							: orderVOMaps;
					requirementNodes = (requirementNodes == null) ? (new ArrayList<DocumentNodeVO>())
							: requirementNodes;
					if (requirementNodes.size() >= rowIndex) {

						docNodeVO = requirementNodes.get(rowIndex - 1);
						orderVOMap = orderVOMaps.get(rowIndex - 1);
					} else {
						docNodeVO = new DocumentNodeVO();
						// node type 3 is a linked requirement, 1 a requirement
						docNodeVO
								.setType(isLinkedReq ? 3
										: 1);
						requirementNodes.add(docNodeVO);
						orderVOMap = new HashMap<Integer, DocumentNodeVO>();
						orderVOMaps.add(orderVOMap);
					}

					fieldNamesList = getFieldsMappedToCellName(headerCellText,
							fieldNameToCellTextMap, docNodeVO);

					if (fieldNamesList.isEmpty()
							&& ((textItemsList == null) || (textItemsList
									.isEmpty()))) {
						continue;
					}

					tableRow = table.getRow(rowIndex);
					tableCell = tableRow.getCell(cellIndex);
					fieldValue = tableCell.text().trim().replaceAll(
							WORD_TABLE_CELL_END_CHARACTER, "");
					LOGGER.debug("fieldValue: " + fieldValue);
					if (textItemsList != null) {
						String tItmName = null;
						Iterator txtItmNameItr = textItemsList.iterator();
						while (txtItmNameItr.hasNext()) {
							tItmName = (String) txtItmNameItr.next();
							if (tItmName.equalsIgnoreCase(headerCellText)) {
								DocumentNodeVO textItem = new DocumentNodeVO();
								// node type 2 is a text item
								textItem.setType(2);
								textItem.setName(headerCellText);
								LOGGER.debug("TEXT ITEM NAME"
										+ headerCellText);
								StringBuffer cellHtml = getTableCellHtml(
										document, doc, textItem, false,
										importParams, fieldNameToCellTextMap,
										tableCell, paragraphTableLevel);
								LOGGER.debug(" cellHtml " + cellHtml);
								textItem.setDescription(cellHtml);
								Integer orderNo = orderMap.get(tItmName);
								orderVOMap.put(orderNo, textItem);
								foundTxtItemList.add(tItmName);
							}
						}

					}

					// Read the cell's text for each "supported requirement
					// field" mapped to this header
					if (!fieldNamesList.isEmpty()) {
						int size = fieldNamesList.size();
						for (int i = 0; i < size; i++) {
							fieldName = fieldNamesList.get(i);
							LOGGER.debug("FNTCELLTEXTMAP 1"
									+ fieldNameToCellTextMap + " FIELD NAME 1"
									+ fieldName);
							setRequirementField(document, doc, docNodeVO,
									tableCell, paragraphTableLevel, fieldName,
									fieldValue, importParams,
									fieldNameToCellTextMap, headerCellText);

							// Only if a table cell text has been provided by
							// the user, need to check for similar text
							if (fieldNameToCellTextMap != null
									&& !fieldNameToCellTextMap.isEmpty()) {
								if (!isCsvName(fieldName)) {// if this field is
									// not of the
									// comma
									// seperated type
									numFieldsFoundInTable = (rowIndex > 1 || isSystemField(fieldName)) ? numFieldsFoundInTable
											: (numFieldsFoundInTable + 1);
								} else {
									// In case of traceIn and traceOut fields we
									// need to check if all the
									// fields specified in comma seperated string
									// are captured or not.
									// If captured, we can increase the found
									// field member
									if ("traceIn"
											.equals(fieldName)) {
										String traceInCsv = fieldNameToCellTextMap
												.get("traceIn");
										String[] traceInCsvArr = traceInCsv
												.split(",");
										Integer arrLen = new Integer(
												traceInCsvArr.length);
										Integer foundTraceInFields = new Integer(
												docNodeVO.getReqTraceIns()
														.keySet().size());
										if (arrLen.equals(foundTraceInFields)) {
											numFieldsFoundInTable = (rowIndex > 1) ? numFieldsFoundInTable
													: (numFieldsFoundInTable + 1);
										}
									} else if ("traceOut"
											.equals(fieldName)) {
										String traceOutCsv = fieldNameToCellTextMap
												.get("traceOut");
										String[] traceOutCsvArr = traceOutCsv
												.split(",");
										Integer arrLen = new Integer(
												traceOutCsvArr.length);
										Integer foundTraceOutFields = new Integer(
												docNodeVO.getReqTraceOuts()
														.keySet().size());
										if (arrLen.equals(foundTraceOutFields)) {
											numFieldsFoundInTable = (rowIndex > 1) ? numFieldsFoundInTable
													: (numFieldsFoundInTable + 1);
										}
									}
								}
							} else { // no cell text mapping has been provided
								// by the user
								// need to check for silient system fields (if
								// any)
								if (isSystemField(fieldName)) {
									numFieldsFoundInTable++;
								}
							}

						}

					}

				}
			}

			if (foundTxtItemList != null && !foundTxtItemList.isEmpty()) {
				Iterator<String> removeTxtItmItr = foundTxtItemList.iterator();
				if (textItemsList != null) {
					while (removeTxtItmItr.hasNext()) {
						String txtName = removeTxtItmItr.next();
						textItemsList.remove(txtName);
					}
				}
			}

			if (textItemsList != null && !textItemsList.isEmpty()) {
				Iterator txtItmIter = textItemsList.iterator();
				while (txtItmIter.hasNext()) {
					DocumentNodeVO tItem = new DocumentNodeVO();
					tItem.setType(2);
					String tItemName = (String) txtItmIter.next();
					tItem.setName(tItemName);
					StringBuffer sb = new StringBuffer("");
					tItem.setDescription(sb);
					Integer voOrder = orderMap.get(tItemName);
					if (orderVOMaps != null && !orderVOMaps.isEmpty()) {
						Iterator<HashMap<Integer, DocumentNodeVO>> mapItr = orderVOMaps
								.iterator();
						while (mapItr.hasNext()) {
							HashMap<Integer, DocumentNodeVO> orderedVOMap = mapItr
									.next();
							orderedVOMap.put(voOrder, tItem);
						}
					}
				}
			}

			if (orderVOMaps != null && !orderVOMaps.isEmpty()
					&& requirementNodes != null && !requirementNodes.isEmpty()) {
				int mapsSize = orderVOMaps.size();
				for (int j = 0; j < mapsSize; j++) {
					docNodeVO = requirementNodes.get(j);
					HashMap<Integer, DocumentNodeVO> orderedVOMap = orderVOMaps
							.get(j);
					for (int l = 0; l < orderedVOMap.size(); l++) {
						DocumentNodeVO txtItemToAdd = orderedVOMap
								.get(new Integer(l));
						List<DocumentNodeVO> childItems = docNodeVO
								.getChildren();
						childItems = (childItems == null) ? (new ArrayList<DocumentNodeVO>())
								: childItems;
						childItems.add(txtItemToAdd);
						LOGGER.debug("textItemToAdd NAME "
								+ txtItemToAdd.getName() + "textItemToAdd desc "
								+ txtItemToAdd.getDescription());
						docNodeVO.setChildren(childItems);
						LOGGER.debug("childItems" + childItems);
					}
				}
			}

		} else if (DocumentTableImportStyle.REQUIREMENT_AS_TABLE
				.equals(tableImportStyle)
				|| DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES
						.equals(tableImportStyle)) {
			// The whole table is one requirement: each label cell is followed
			// by the cell holding its value; any additional rows are scanned
			// for system fields
			LOGGER.debug("tableImportStyle " + tableImportStyle);
			orderVOMap = new HashMap<Integer, DocumentNodeVO>();
			docNodeVO = new DocumentNodeVO();
			docNodeVO
					.setType(isLinkedReq ? 3
							: 1);
			LOGGER.debug("node type " + docNodeVO.getType());
			if (!fieldNameToCellTextMap.isEmpty()) {
				Integer textItemsListSize = (textItemsList != null) ? textItemsList
						.size() : 0;
				Integer fieldNameToCellTextMapSize = fieldNameToCellTextMap
						.keySet().size();
				int totalFields = fieldNameToCellTextMapSize.intValue()
						+ textItemsListSize.intValue();
				for (rowIndex = 0; (rowIndex < numRows)
						&& (numFieldsFoundInTable < totalFields); ++rowIndex) {
					tableRow = table.getRow(rowIndex);
					numCells = tableRow.numCells();
					for (cellIndex = 0; cellIndex < numCells
							&& (numFieldsFoundInTable < totalFields); cellIndex++) {
						tableCell = tableRow.getCell(cellIndex);
						cellText = tableCell.text().trim().replaceAll(
								WORD_TABLE_CELL_END_CHARACTER, "");
						LOGGER.debug("What cellText: " + cellText);

						if (textItemsList != null) {
							ArrayList<String> foundTxtItemList = new ArrayList<String>();
							String txtItmName = null;
							Iterator txtItmNameItr = textItemsList.iterator();
							while (txtItmNameItr.hasNext()) {
								txtItmName = (String) txtItmNameItr.next();
								if (txtItmName.equalsIgnoreCase(cellText)
										&& (cellIndex + 1) < numCells) {
									DocumentNodeVO textItem = new DocumentNodeVO();
									textItem
											.setType(2);
									textItem.setName(cellText);
									LOGGER.debug("TEXT ITEM NAME" + cellText);
									++cellIndex;
									LOGGER.debug(" cellIndex IN TABLE : "
											+ cellIndex);
									tableCell = tableRow.getCell(cellIndex);
									LOGGER.debug("TABLE ROW  " + rowIndex);
									fieldValue = tableCell.text().trim()
											.replaceAll(
													WORD_TABLE_CELL_END_CHARACTER,
													"");
									LOGGER.debug("fieldValue: " + fieldValue);
									StringBuffer cellHtml = getTableCellHtml(
											document, doc, textItem, false,
											importParams, fieldNameToCellTextMap,
											tableCell, paragraphTableLevel);
									textItem.setDescription(cellHtml);
									Integer orderNo = orderMap.get(txtItmName);
									orderVOMap.put(orderNo, textItem);
									foundTxtItemList.add(txtItmName);
								}
							}
							Iterator<String> removeTxtItmItr = foundTxtItemList
									.iterator();
							while (removeTxtItmItr.hasNext()) {
								String txtName = removeTxtItmItr.next();
								textItemsList.remove(txtName);
							}
						}
						fieldNamesList = getFieldsMappedToCellName(cellText,
								fieldNameToCellTextMap, docNodeVO);
						if (fieldNamesList.isEmpty() || (cellIndex + 1 >= numCells)) {
							continue;
						}
						String nameFieldCellText = cellText;
						// move on for field value text
						tableCell = tableRow.getCell(++cellIndex);
						fieldValue = tableCell.text().trim().replaceAll(
								WORD_TABLE_CELL_END_CHARACTER, "");
						LOGGER.debug("fieldValue: " + fieldValue);

						int size = fieldNamesList.size();
						for (int i = 0; i < size; i++) {
							fieldName = fieldNamesList.get(i);
							LOGGER.debug("FNTCELLTEXTMAP "
									+ fieldNameToCellTextMap + " FIELD NAME "
									+ fieldName);
							setRequirementField(document, doc, docNodeVO,
									tableCell, paragraphTableLevel, fieldName,
									fieldValue, importParams,
									fieldNameToCellTextMap, nameFieldCellText);

							if (!isCsvName(fieldName)) {// if this field is not
								// of the comma
								// seperated type
								numFieldsFoundInTable = (isSystemField(fieldName)) ? numFieldsFoundInTable
										: (numFieldsFoundInTable + 1);
							} else {

								// In case of traceIn and traceOut fields we
								// need to check if all the
								// fields specified in comma seperated string
								// are captured or not.

								if ("traceIn"
										.equals(fieldName)) {
									String traceInCsv = fieldNameToCellTextMap
											.get("traceIn");
									String[] traceInCsvArr = traceInCsv
											.split(",");
									Integer arrLen = new Integer(
											traceInCsvArr.length);
									Integer foundTraceInFields = new Integer(
											docNodeVO.getReqTraceIns().keySet()
													.size());
									if (arrLen.equals(foundTraceInFields)) {
										numFieldsFoundInTable = numFieldsFoundInTable + 1;
									}
								} else if ("traceOut"
										.equals(fieldName)) {
									String traceOutCsv = fieldNameToCellTextMap
											.get("traceOut");
									String[] traceOutCsvArr = traceOutCsv
											.split(",");
									Integer arrLen = new Integer(
											traceOutCsvArr.length);
									Integer foundTraceOutFields = new Integer(
											docNodeVO.getReqTraceOuts().keySet()
													.size());
									if (arrLen.equals(foundTraceOutFields)) {
										numFieldsFoundInTable = numFieldsFoundInTable + 1;
									}
								}

							}

						}

					}

				}
				if (textItemsList != null && !textItemsList.isEmpty()) {
					Iterator tItmItr = textItemsList.iterator();
					while (tItmItr.hasNext()) {
						DocumentNodeVO toAddTextItem = new DocumentNodeVO();
						toAddTextItem
								.setType(2);
						String txtItemName = (String) tItmItr.next();
						toAddTextItem.setName(txtItemName);
						StringBuffer sb = new StringBuffer("");
						toAddTextItem.setDescription(sb);
						Integer voOrder = orderMap.get(txtItemName);
						orderVOMap.put(voOrder, toAddTextItem);
					}
				}

				if (!orderVOMap.isEmpty()) {
					for (int l = 0; l < orderVOMap.size(); l++) {
						DocumentNodeVO tItmToAdd = orderVOMap
								.get(new Integer(l));
						List<DocumentNodeVO> childItems = docNodeVO
								.getChildren();
						childItems = (childItems == null) ? (new ArrayList<DocumentNodeVO>())
								: childItems;
						childItems.add(tItmToAdd);
						docNodeVO.setChildren(childItems);
						LOGGER.debug("childItems" + childItems);
					}
				}

			} else {// No table cell text has been supplied by the user. Need to
				// detect and set the system fields
				LOGGER.debug("NO TABLE CELL TEXT SPECIFIED numRows" + numRows
						+ " numFieldsFoundInTable " + numFieldsFoundInTable);
				for (rowIndex = 0; (rowIndex < numRows)
						&& (numFieldsFoundInTable < NUMBER_OF_SYSTEM_FIELDS); ++rowIndex) {

					tableRow = table.getRow(rowIndex);
					numCells = tableRow.numCells();
					for (cellIndex = 0; cellIndex < numCells
							&& (numFieldsFoundInTable < NUMBER_OF_SYSTEM_FIELDS); cellIndex++) {
						tableCell = tableRow.getCell(cellIndex);
						cellText = tableCell.text().trim().replaceAll(
								WORD_TABLE_CELL_END_CHARACTER, "");
						LOGGER.debug("What cellText: " + cellText);

						if (textItemsList != null) {
							ArrayList<String> foundTxtItemList = new ArrayList<String>();
							String addTxtItmName = null;
							Iterator txtItmNameItr = textItemsList.iterator();
							while (txtItmNameItr.hasNext()) {
								addTxtItmName = (String) txtItmNameItr.next();
								if (addTxtItmName.equalsIgnoreCase(cellText)
										&& (cellIndex + 1) < numCells) {
									DocumentNodeVO addedTextItem = new DocumentNodeVO();
									addedTextItem
											.setType(2);
									addedTextItem.setName(cellText);
									LOGGER.debug("TEXT ITEM NAME" + cellText);
									tableCell = tableRow.getCell(++cellIndex);
									fieldValue = tableCell.text().trim()
											.replaceAll(
													WORD_TABLE_CELL_END_CHARACTER,
													"");
									LOGGER.debug("fieldValue: " + fieldValue);
									StringBuffer cellHtml = getTableCellHtml(
											document, doc, addedTextItem,
											false, importParams,
											fieldNameToCellTextMap, tableCell,
											paragraphTableLevel);
									addedTextItem.setDescription(cellHtml);
									Integer orderNo = orderMap
											.get(addTxtItmName);
									orderVOMap.put(orderNo, addedTextItem);
									foundTxtItemList.add(addTxtItmName);
								}
							}
							Iterator<String> removeTxtItmItr = foundTxtItemList
									.iterator();
							while (removeTxtItmItr.hasNext()) {
								String txtName = removeTxtItmItr.next();
								textItemsList.remove(txtName);
							}

						}
						fieldNamesList = getFieldsMappedToCellName(cellText,
								fieldNameToCellTextMap, docNodeVO);
						if (fieldNamesList.isEmpty() || (cellIndex + 1 >= numCells)) {
							continue;
						}
						String nameFieldCellText = cellText;
						// move on for field value text
						tableCell = tableRow.getCell(++cellIndex);
						fieldValue = tableCell.text().trim().replaceAll(
								WORD_TABLE_CELL_END_CHARACTER, "");
						LOGGER.debug("fieldValue: " + fieldValue);

						int size = fieldNamesList.size();
						for (int i = 0; i < size; i++) {
							fieldName = fieldNamesList.get(i);
							LOGGER.debug("FNTCELLTEXTMAP "
									+ fieldNameToCellTextMap + " FIELD NAME "
									+ fieldName);
							setRequirementField(document, doc, docNodeVO,
									tableCell, paragraphTableLevel, fieldName,
									fieldValue, importParams,
									fieldNameToCellTextMap, nameFieldCellText);

							if (isSystemField(fieldName)) {// silently detect
								// system fields
								numFieldsFoundInTable++;
								lastSysFieldIndex = rowIndex;
							}
						}

					}

				}
				if (numFieldsFoundInTable > 0) {
					rowIndex = lastSysFieldIndex + 1;// +1 to move ahead from
					// the row where the last
					// system field was
					// found
				}

				if (textItemsList != null && !textItemsList.isEmpty()) {
					Iterator txtItmItr = textItemsList.iterator();
					while (txtItmItr.hasNext()) {
						DocumentNodeVO leftTextItm = new DocumentNodeVO();
						leftTextItm
								.setType(2);
						String leftTextItmName = (String) txtItmItr.next();
						LOGGER.debug("leftTextItmName " + leftTextItmName);
						leftTextItm.setName(leftTextItmName);
						StringBuffer sb = new StringBuffer("");
						leftTextItm.setDescription(sb);
						Integer voOrder = orderMap.get(leftTextItmName);
						orderVOMap.put(voOrder, leftTextItm);
					}

				}

				if (!orderVOMap.isEmpty()) {
					for (int l = 0; l < orderVOMap.size(); l++) {
						LOGGER.debug("orderVOMap" + orderVOMap + "orderMap "
								+ orderMap);
						DocumentNodeVO tItemToAdd = orderVOMap
								.get(new Integer(l));
						List<DocumentNodeVO> childItems = docNodeVO
								.getChildren();
						childItems = (childItems == null) ? (new ArrayList<DocumentNodeVO>())
								: childItems;
						childItems.add(tItemToAdd);
						docNodeVO.setChildren(childItems);
						LOGGER.debug("childItems" + childItems);
					}
				}
			}
			LOGGER.debug("Any Text Items? rowIndex:" + rowIndex + "; numRows:"
					+ numRows + "; numFieldsFoundInTable:"
					+ numFieldsFoundInTable + " lastSysFieldIndex :"
					+ lastSysFieldIndex);
			// Any additional row(s) present in table, need to detect system
			// fields
			if (rowIndex < numRows) {
				LOGGER
						.debug("Found Additional rows in the requirement table.");
				boolean foundSysField = false;
				for (; rowIndex < numRows; ++rowIndex) {
					tableRow = table.getRow(rowIndex);
					foundSysField = false;
					numCells = tableRow.numCells();
					for (cellIndex = 0; cellIndex < numCells; cellIndex++) {
						tableCell = tableRow.getCell(cellIndex);
						cellText = tableCell.text().trim().replaceAll(
								WORD_TABLE_CELL_END_CHARACTER, "");
						LOGGER.debug("What cellText: text items " + cellText);
						foundSysField = (isSysFieldCellText(cellText) && (cellIndex + 1) < numCells);
						if (foundSysField) {
							// sys field found at this row; the next column
							// text has the value of this field
							String sysFieldName = getSysFieldNameForCellText(cellText);
							cellIndex++;
							tableCell = tableRow.getCell(cellIndex);
							fieldValue = tableCell.text().trim().replaceAll(
									WORD_TABLE_CELL_END_CHARACTER, "");
							setRequirementField(document, doc, docNodeVO,
									tableCell, paragraphTableLevel,
									sysFieldName, fieldValue, importParams,
									fieldNameToCellTextMap, null);
						}
					}
				}
			}

			requirementNodes = new ArrayList<DocumentNodeVO>();
			requirementNodes.add(docNodeVO);
		}

		if (fieldNameToCellTextMap != null && !fieldNameToCellTextMap.isEmpty()) {
			requirementNodes = (numFieldsFoundInTable == fieldNameToCellTextMap
					.keySet().size()) ? requirementNodes : null;
		} else if (numFieldsFoundInTable < 1)
			requirementNodes = null;
		if (textItemsCsv != null && !"".equals(textItemsCsv)
				&& fieldNameToCellTextMap != null) {
			fieldNameToCellTextMap.put("textItems", textItemsCsv);
		}

		return requirementNodes;
	}

	/**
	 * Sets the appropriate requirement field for the specified doc node.
	 * 
	 * @param document
	 * @param doc
	 * @param docNodeVO -
	 *            to accumulate the field value
	 * @param tableCell -
	 *            to read the field's value from
	 * @param paragraphTableLevel
	 * @param fieldName
	 * @param fieldValue
	 * @param importParams
	 * @param fieldNameToCellTextMap
	 * @param nameFieldCellText
	 * @throws StestException
	 */
	private void setRequirementField(HWPFDocument document,
			Range doc, DocumentNodeVO docNodeVO,
			TableCell tableCell, int paragraphTableLevel, String fieldName,
			String fieldValue, ImportParamsVO importParams,
			HashMap<String, String> fieldNameToCellTextMap,
			String nameFieldCellText) throws StestException {
		fieldValue = getPlainTextValue(document, fieldValue, tableCell);
		LOGGER
				.debug("in setRequirementField fieldName: "
						+ fieldName
						+ " fieldValue: "
						+ fieldValue
						+ " WordDocumentExtractor.REQFIELDNAME_TEAM.equals(fieldName) "
						+ ("team"
								.equals(fieldName)));
		if ("reqId".equals(fieldName)) {
			docNodeVO.setReqId(fieldValue);
		} else if ("name".equals(fieldName)) {
			docNodeVO.setName(fieldValue);
		} else if ("description"
				.equals(fieldName)) {
			StringBuffer cellHtml = new StringBuffer();
			cellHtml = getTableCellHtml(document, doc, docNodeVO, false,
					importParams, fieldNameToCellTextMap, tableCell,
					paragraphTableLevel);
			docNodeVO.setDescription(cellHtml);
		} else if ("reqStatus".equals(fieldName)) {
			docNodeVO.setReqStatusName(fieldValue);
		} else if ("reqPriority"
				.equals(fieldName)) {
			docNodeVO.setReqPriorityName(fieldValue);
		} else if ("team".equals(fieldName)) {
			docNodeVO.setTeam(fieldValue);
		} else if ("checkInComments"
				.equals(fieldName)) {
			docNodeVO.setCheckInComments(fieldValue);
		} else if ("reqType".equals(fieldName)) {
			docNodeVO.setReqTypeName(fieldValue);
		} else if ("coverage"
				.equals(fieldName)) {
			docNodeVO.setReqTaseCoverage(fieldValue);
		} else if ("traceIn"
				.equals(fieldName)) {
			if (docNodeVO.getReqTraceIns() != null) {
				Map<String, String> traceInMap = docNodeVO.getReqTraceIns();
				traceInMap.put(nameFieldCellText, fieldValue);
			} else {
				Map<String, String> reqTraceIns = new HashMap<String, String>();
				reqTraceIns.put(nameFieldCellText, fieldValue);
				docNodeVO.setReqTraceIns(reqTraceIns);
			}
		} else if ("traceOut"
				.equals(fieldName)) {
			if (docNodeVO.getReqTraceOuts() != null) {
				Map<String, String> traceOutMap = docNodeVO.getReqTraceOuts();
				traceOutMap.put(nameFieldCellText, fieldValue);
			} else {
				Map<String, String> reqTraceOuts = new HashMap<String, String>();
				reqTraceOuts.put(nameFieldCellText, fieldValue);
				docNodeVO.setReqTraceOuts(reqTraceOuts);
			}
			LOGGER.debug("Trace OUts " + docNodeVO.getReqTraceOuts());
		} else if ("linkedDefects"
				.equals(fieldName)) {
			docNodeVO.setLinkedDefectIds(fieldValue);
		} else if ("labels"
				.equals(fieldName)) {
			docNodeVO.setLabels(fieldValue);
		} else if ("linkedDocuments"
				.equals(fieldName)) {
			docNodeVO.setLinkedDocumentIds(fieldValue);
		} else { // else it will always be one of user-specified custom fields
			HashMap<String, String> customFieldValuesMap = docNodeVO
					.getCustomFieldValuesMap();
			if (customFieldValuesMap == null) {
				customFieldValuesMap = new HashMap<String, String>();
				docNodeVO.setCustomFieldValuesMap(customFieldValuesMap);
			}
			customFieldValuesMap.put(fieldName, fieldValue);
		}
	}

	private String getPlainTextValue(HWPFDocument document,
			String fieldValue, TableCell tableCell)
			throws NullListLevelException {
		int numParasInCell = tableCell.numParagraphs();
		Paragraph cellParagraph = null;
		String cellParagraphText = null;
		String bulletHtml = null;

		for (int cellParaIndex = 0; cellParaIndex < numParasInCell; cellParaIndex++) {
			// Note: the cell text could be rich text, including lists; need to
			// iterate
			// over cell's paragraphs

			cellParagraph = tableCell.getParagraph(cellParaIndex);
			cellParagraphText = cellParagraph.text();
			LOGGER.debug("cellParagraphText " + cellParagraphText);
			final int paragraphIlfo = cellParagraph.getIlfo();
			LOGGER.debug("paragraphIlfo:" + paragraphIlfo);

			if (paragraphIlfo != 0) {
				/* process list bullets */
				final ListTables listTables = document.getListTables();
				final ListLevel listLevel = getListLevel(cellParagraph,
						listTables);
				int numberFormat = listLevel.getNumberFormat();

				if (numberFormat != WORD_UNORDERED_LIST_NUMBER_FORMAT) {
					bulletHtml = processListBullet(cellParagraph, listTables,
							listLevel)[0].toString();

					LOGGER.debug("Req Cell bulletHtml:" + bulletHtml);
					bulletHtml = bulletHtml.replaceAll("&nbsp;", " ");
					fieldValue = (fieldValue != null && !"".equals(fieldValue
							.trim())) ? (bulletHtml + fieldValue) : bulletHtml;
				}
			}
		}

		return fieldValue;
	}

	StringBuffer[] processListBullet(Paragraph paragraph,
			ListTables listTables, ListLevel listLevel) {
		int listType = HtmlProperties.getListType(paragraph, listTables,
				listLevel);
		LOGGER.debug("listType: " + listType);
		incrementListStartAt(paragraph, listTables, listLevel, listType);
		StringBuffer[] bulletInfo = HtmlProperties.convertBulletAsText(paragraph,
				listTables, listLevel);
		return bulletInfo;
	}

	/**
	 * Returns the html text for the specified table cell.
	 * 
	 * @param document
	 * @param doc
	 * @param docNodeVO
	 * @param useDefaultFontColor -
	 *            flag used to indicate if default font color needs to be used
	 *            at run-level (needed for table headers)
	 * @param importParams -
	 *            specifies field info and the type of table/ requirement docs
	 *            to handle
	 * @param fieldNameToCellTextMap -
	 *            mappings of req field names to table cell texts
	 * @param tableCell -
	 *            table cell to process
	 * @param enclosingTableLevel -
	 *            cell's enclosing table's level (use to determine any nested
	 *            tables)
	 * @return StringBuffer
	 * @throws StestException
	 */
	private StringBuffer getTableCellHtml(HWPFDocument document,
			Range doc, DocumentNodeVO docNodeVO,
			boolean useDefaultFontColor, ImportParamsVO importParams,
			HashMap<String, String> fieldNameToCellTextMap,
			TableCell tableCell, int enclosingTableLevel)
			throws StestException {
		int numParasInCell = tableCell.numParagraphs();
		Paragraph cellParagraph = null;
		String cellParagraphText = null;
		int nestedTableLevel = -1;
		Table nestedTable = null;
		StringBuffer cellParHtml = null;
		StringBuffer html = new StringBuffer();
		for (int cellParaIndex = 0; cellParaIndex < numParasInCell; cellParaIndex++) {
			// Note: the cell text could be rich text, including lists; need to
			// iterate
			// over cell's paragraphs

			cellParagraph = tableCell.getParagraph(cellParaIndex);
			cellParagraphText = cellParagraph.text();

			nestedTableLevel = cellParagraph.getTableLevel();
			LOGGER.debug("parentTableLevel: " + enclosingTableLevel + "; "
					+ "childTableLevel: " + nestedTableLevel);

			if ((nestedTable == null)
					&& (cellParagraph.getTableLevel() > enclosingTableLevel)) {
				// This cell's current para is a table (nested)
				LOGGER.debug("\tIs a nested table: " + cellParagraphText);

				docNodeVO.setOpenTable(null);

				cellParHtml = getParagraphHtml(document, doc, docNodeVO,
						cellParagraph, false, false, importParams,
						fieldNameToCellTextMap);
				html.append(cellParHtml);
				nestedTable = docNodeVO.getOpenTable();
			} else {
				if (cellParagraph.getTableLevel() == enclosingTableLevel) {
					LOGGER.debug("\tIs a normal para: " + cellParagraphText);
					cellParHtml = getParagraphHtml(document, doc, docNodeVO,
							cellParagraph, true, useDefaultFontColor,
							importParams, fieldNameToCellTextMap);
					html.append(cellParHtml);
					nestedTable = null;
				}
			}
			LOGGER.debug("cellParHtml:[" + cellParHtml + "]");
		}
		// Finally, handle termination of the currently open lists, if necessary
		// but only AFTER all paragraphs of this cell are processed
		html.append(closeAllOpenListTags(docNodeVO));

		return html;
	}

	private List<String> getFieldsMappedToCellName(String cellText,
			HashMap<String, String> fieldNameToCellTextMap,
			DocumentNodeVO docNodeVO) {
		List<String> fieldNames = new ArrayList<String>();
		// getting the right field name for requirement id
		if (isReqIdCellText(cellText)) {
			fieldNames.add("reqId");
		}

		// fetching field name for check-in comments
		if (isCheckInCommentsCellText(cellText)) {
			fieldNames
					.add("checkInComments");
		}

		// fetching Linked Requirement type field mapping.:
		if (isLinkedReqTypeCellText(cellText)) {
			fieldNames.add("reqType");
		}

		// adding cell value to their respective mappings
		if (fieldNameToCellTextMap != null && !fieldNameToCellTextMap.isEmpty()) { // cell text mapping available
			LOGGER.debug("fieldNameToCellTextMap " + fieldNameToCellTextMap);
			// iterating through the mapped field names
			Iterator<String> itr = fieldNameToCellTextMap.keySet().iterator();
			String fieldName = null;
			while (itr.hasNext()) {
				fieldName = itr.next();

				if (isMappingFieldName(fieldName)) {
					LOGGER
							.debug("FV:"
									+ fieldNameToCellTextMap.get(fieldName));
					fieldNames = processCellTextInMappings(cellText, docNodeVO,
							fieldNameToCellTextMap, fieldNames, fieldName);

				} else {
					if (cellText.equalsIgnoreCase(fieldNameToCellTextMap.get(
							fieldName).toString())) {
						fieldNames.add(fieldName);
					}
				}

			}
		}
		LOGGER.debug("Field Names " + fieldNames);

		return fieldNames;
	}

	private List<String> processCellTextInMappings(String nameFieldCellText,
			DocumentNodeVO docNodeVO,
			HashMap<String, String> fieldNameToCellTextMap,
			List<String> fieldNames, String fieldName) {
		LOGGER.debug("nameFieldCellText " + nameFieldCellText + "docNodeVO  "
				+ docNodeVO + " fieldNameToCellTextMap "
				+ fieldNameToCellTextMap + " fieldNames " + fieldNames
				+ " fieldName " + fieldName);

		if (fieldName.equals("coverage")
				&& fieldNameToCellTextMap
						.get("coverage") != null
				&& !"".equals(fieldNameToCellTextMap.get(
						"coverage").toString())
				&& fieldNameToCellTextMap.get(
						"coverage")
						.toString()
						.equalsIgnoreCase(nameFieldCellText)) {
			docNodeVO.setCoverageCustFieldName(nameFieldCellText);
			fieldNames.add("coverage");
		}

		if (fieldName.equals("traceIn")
				&& fieldNameToCellTextMap
						.get("traceIn") != null
				&& !"".equals(fieldNameToCellTextMap.get(
						"traceIn").toString())) {
			String traceInMapping = fieldNameToCellTextMap
					.get("traceIn");
			LOGGER.debug("traceInMapping STR" + traceInMapping);

			String[] traceInMapppingArr = traceInMapping.split(",");
			for (int i = 0; i < traceInMapppingArr.length; i++) {
				String csvItem = traceInMapppingArr[i];
				if (!"".equals(csvItem.trim())) {
					if (csvItem.equalsIgnoreCase(nameFieldCellText)) {
						if (docNodeVO.getTraceInCustFieldNames() != null) {
							String customFieldCsv = docNodeVO
									.getTraceInCustFieldNames();
							if (!"".equals(customFieldCsv)) {
								customFieldCsv += ",";
							}
							customFieldCsv += nameFieldCellText;
							docNodeVO.setTraceInCustFieldNames(customFieldCsv);
						} else {
							docNodeVO.setTraceInCustFieldNames(nameFieldCellText);
						}
						LOGGER.debug("# TICFNAMES "
								+ docNodeVO.getTraceInCustFieldNames());
						fieldNames.add("traceIn");
					}
				}

			}

		}

		if (fieldName.equals("traceOut")
				&& fieldNameToCellTextMap
						.get("traceOut") != null
				&& !"".equals(fieldNameToCellTextMap.get(
						"traceOut")
						.toString())) {
			String traceOutMapping = fieldNameToCellTextMap
					.get("traceOut");
			LOGGER.debug("traceOutMapping STR" + traceOutMapping);

			String[] traceOutMapppingArr = traceOutMapping.split(",");
			for (int i = 0; i < traceOutMapppingArr.length; i++) {
				String csvItem = traceOutMapppingArr[i];
				if (!"".equals(csvItem.trim())) {
					if (csvItem.equalsIgnoreCase(nameFieldCellText)) {
						if (docNodeVO.getTraceOutCustFieldNames() != null) {
							String customFieldCsv = docNodeVO
									.getTraceOutCustFieldNames();
							if (!"".equals(customFieldCsv)) {
								customFieldCsv += ",";
							}
							customFieldCsv += nameFieldCellText;
							docNodeVO
									.setTraceOutCustFieldNames(customFieldCsv);
						} else {
							docNodeVO
									.setTraceOutCustFieldNames(nameFieldCellText);
						}
						LOGGER.debug("# ToCFNAMES "
								+ docNodeVO.getTraceOutCustFieldNames());
						fieldNames.add("traceOut");
					}
				}

			}
		}

		if (fieldName.equals("linkedDefects")
				&& fieldNameToCellTextMap
						.get("linkedDefects") != null
				&& !"".equals(fieldNameToCellTextMap.get(
						"linkedDefects")
						.toString())
				&& fieldNameToCellTextMap
						.get(
								"linkedDefects")
						.toString()
						.equalsIgnoreCase(nameFieldCellText)) {
			docNodeVO.setLinkedDefectIds(nameFieldCellText);
			fieldNames.add("linkedDefects");
		}

		if (fieldName.equals("linkedDocuments")
				&& fieldNameToCellTextMap
						.get("linkedDocuments") != null
				&& !"".equals(fieldNameToCellTextMap.get(
						"linkedDocuments")
						.toString())
				&& fieldNameToCellTextMap
						.get(
								"linkedDocuments")
						.toString()
						.equalsIgnoreCase(nameFieldCellText)) {
			docNodeVO.setLinkedDocumentIds(nameFieldCellText);
			fieldNames
					.add("linkedDocuments");
		}
		if (fieldName.equals("labels")
				&& fieldNameToCellTextMap
						.get("labels") != null
				&& !"".equals(fieldNameToCellTextMap.get(
						"labels").toString())
				&& fieldNameToCellTextMap
						.get("labels")
						.toString()
						.equalsIgnoreCase(nameFieldCellText)) {
			docNodeVO.setLabels(nameFieldCellText);
			fieldNames.add("labels");
		}

		return fieldNames;
	}

	private Boolean isMappingFieldName(String fieldName) {
		Boolean isMappingField = false;
		if ("coverage".equals(fieldName)
				|| "traceIn".equals(fieldName)
				|| "traceOut"
						.equals(fieldName)
				|| "linkedDefects"
						.equals(fieldName)
				|| "labels".equals(fieldName)
				|| "linkedDocuments"
						.equals(fieldName)) {
			isMappingField = true;
		}
		return isMappingField;
	}

	private Boolean isCsvName(String fieldName) {
		Boolean isCsvField = false;
		if ("traceIn".equals(fieldName)
				|| "traceOut"
						.equals(fieldName)) {
			isCsvField = true;
		}
		return isCsvField;
	}

	/**
	 * Returns true if the cellText passed as param matches the text for
	 * requirement id table option.
	 * 
	 * @param cellText
	 * @return boolean
	 */
	private boolean isReqIdCellText(String cellText) {
		return cellText
				.equalsIgnoreCase(ALMApplicationProperties.REQ_DOCIMPORT_TABLEOPTION_REQID_CELLTEXT);
	}

	/**
	 * Returns true if the cellText passed as param matches the text for
	 * check-in comments table option.
	 * 
	 * @param cellText
	 * @return boolean
	 */
	private boolean isCheckInCommentsCellText(String cellText) {
		return (cellText
				.equalsIgnoreCase(ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_COMMENT_LABEL));
	}

	/**
	 * Returns true if the cellText passed as param matches the text for linked
	 * requirement type table option.
	 * 
	 * @param cellText
	 * @return boolean
	 */
	private boolean isLinkedReqTypeCellText(String cellText) {
		return (cellText
				.equalsIgnoreCase(ALMApplicationProperties.REQ_DOCIMPORT_TABLEOPTION_LINKED_REQTYPE_CELLTEXT));
	}

	private boolean isSystemField(String fieldName) {
		return (fieldName.equals("reqId")
				|| fieldName
						.equals("checkInComments") || fieldName
				.equals("reqType"));
	}

	private String getSysFieldNameForCellText(String cellText) {
		String sysFieldName = null;

		if (cellText
				.equalsIgnoreCase(ALMApplicationProperties.REQ_DOCIMPORT_TABLEOPTION_CHECKINCOMMNETS_CELLTEXT)) {
			sysFieldName = "checkInComments";
		} else if (cellText
				.equalsIgnoreCase(ALMApplicationProperties.REQ_DOCIMPORT_TABLEOPTION_REQID_CELLTEXT)) {
			sysFieldName = "reqId";
		} else if (cellText
				.equalsIgnoreCase(ALMApplicationProperties.REQ_DOCIMPORT_TABLEOPTION_LINKED_REQTYPE_CELLTEXT)) {
			sysFieldName = "reqType";
		}

		return sysFieldName;
	}

	/**
	 * Returns true if the cellText passed as param matches the text for the
	 * requirement id or check-in comments table options.
	 * 
	 * @param cellText
	 * @return boolean
	 */
	private boolean isSysFieldCellText(String cellText) {
		return (cellText
				.equalsIgnoreCase(ALMApplicationProperties.REQ_DOCIMPORT_TABLEOPTION_REQID_CELLTEXT) || cellText
				.equalsIgnoreCase(ALMApplicationProperties.REQ_DOCIMPORT_TABLEOPTION_CHECKINCOMMNETS_CELLTEXT));
	}

	public Map<Integer, WordListDetailsVO> getCustomLists() {
		return customLists;
	}

	public void setCustomLists(Map<Integer, WordListDetailsVO> customLists) {
		this.customLists = customLists;
	}

}
