/*
 * Builds a tree of requirement and heading nodes from a Word document read through the HWPF API.
 * doExtract rejects a document whose sections hold only whitespace, then extractRange walks the
 * paragraphs in order, switching scope on and off at selective import and ignore marker
 * paragraphs, and hands each in-scope paragraph to addNodeToDocument. That method compares the
 * paragraph's outline level from getParagraphLevel with the level of the node built just before
 * it. It then either appends the paragraph as HTML to that node or creates a new node through
 * createDocumentNode as a sibling, a child or an ancestor's sibling. One WordToHtmlConvertor
 * instance is shared across the whole walk, and addNodeToDocument reads the field-to-cell-text map
 * that extractRange stores, so extractRange must fill it first.
 */
package com.tcs.stest.alm.util.reqdocimport;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.req.docimport.DocumentListImportStyle;
import com.tcs.stest.alm.vo.req.docimport.DocumentNodeVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentTableImportStyle;
import com.tcs.stest.alm.vo.req.docimport.ImportParamsVO;
import com.tcs.stest.alm.vo.req.docimport.LinkedReqConfigVO;
import com.tcs.stest.alm.vo.req.docimport.LinkedReqFieldDataVO;
import com.tcs.stest.alm.vo.req.docimport.ReqFieldDataVO;
import com.tcs.stest.base.util.FileEmptyException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.ListLevel;
import org.apache.poi.hwpf.model.ListTables;
import org.apache.poi.hwpf.model.StyleDescription;
import org.apache.poi.hwpf.model.StyleSheet;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.hwpf.usermodel.Section;

public class WordDocumentExtractor {

	/**
	 * Level given to paragraphs that do not start a node: table paragraphs, blank paragraphs, and
	 * paragraphs whose own and style levels both equal it. addNodeToDocument appends such
	 * paragraphs to the previous node as HTML.
	 */
	private static final int OUTLINE_NUMBERING_LEVEL_DEFAULT = 9;
	/**
	 * Level of the placeholder node that extractRange uses as the previous node before the first
	 * heading. addNodeToDocument treats it as meaning no node exists yet, and extractRange skips
	 * the final list cleanup while it is still the last node.
	 */
	public static final int DOC_ROOT_LEVEL = -1;

	static final String REQFIELDNAME_REQID = "reqId";
	static final String REQFIELDNAME_NAME = "name";
	static final String REQFIELDNAME_DESCRIPTION = "description";
	static final String REQFIELDNAME_STATUS = "reqStatus";
	static final String REQFIELDNAME_PRIORITY = "reqPriority";
	static final String REQFIELD_NAME_TRACEIN = "traceIn";
	static final String REQFIELD_NAME_TRACEOUT = "traceOut";
	static final String REQFIELD_NAME_CHECKINCOMMENTS = "checkInComments";
	static final String REQFIELD_NAME_COVERAGE = "coverage";
	static final String REQFIELD_NAME_LINKED_DEFECTS = "linkedDefects";
	static final String REQFIELD_NAME_LINKED_DOCUMENTS = "linkedDocuments";
	static final String REQFIELD_NAME_LABELS = "labels";
	static final String REQFIELDNAME_LINKEDREQTYPE = "reqType";
	static final String REQFIELDNAME_TEAM = "team";

	/**
	 * True only when a non-blank import marker is set. In that case paragraphs are out of scope
	 * until the first marker paragraph opens a scope.
	 */
	public boolean isSelectiveImport() {
		String selectiveImportMarkerText = this.getSelectiveImportMarkerText();
		return (selectiveImportMarkerText != null && !"".equals(selectiveImportMarkerText.trim()));
	}
	
	/**
	 * True only when a non-blank ignore marker is set. extractRange checks the ignore marker
	 * before the import marker, so a paragraph matching both is handled as an ignore marker.
	 */
	public boolean isSelectiveIgnore() {
		String selectiveIgnoreMarkerText = this.getSelectiveIgnoreMarkerText();
		return (selectiveIgnoreMarkerText != null && !"".equals(selectiveIgnoreMarkerText.trim()));
	}

//---------------------------------------------------------------------------------------------------------------
//Getter/Setter methods
//---------------------------------------------------------------------------------------------------------------
    private StestLogger LOGGER = null;
    private HWPFDocument document = null;
    private ImportParamsVO importParams = null;
    private String selectiveImportMarkerText = null;
    private String selectiveIgnoreMarkerText = null;
    /**
     * Maps internal field names such as reqStatus or coverage to table cell label text for the
     * converter. extractRange writes it and every addNodeToDocument call reads it.
     */
    private HashMap<String, String> fieldNameToCellTextMap = null;


    public WordDocumentExtractor(HWPFDocument document, ImportParamsVO importParams,
    		StestLogger LOGGER) {
        this.document = document;
        this.importParams = importParams;
        this.LOGGER = LOGGER;
        // Markers are trimmed once here because extractRange compares them by exact equality with
        // trimmed paragraph text. A null marker stays null and turns that mode off.
        this.selectiveImportMarkerText = importParams
				.getSelectiveImportMarkerText() != null ? importParams
				.getSelectiveImportMarkerText().trim() : null;
        this.selectiveIgnoreMarkerText = importParams
				.getSelectiveIgnoreMarkerText() != null ? importParams
				.getSelectiveIgnoreMarkerText().trim() : null;
    }
    
    
	public HWPFDocument getDocument() {
		return document;
	}


	public void setDocument(HWPFDocument document) {
		this.document = document;
	}


	public ImportParamsVO getImportParams() {
		return importParams;
	}


	public void setImportParams(ImportParamsVO importParams) {
		this.importParams = importParams;
	}
	
	public String getSelectiveIgnoreMarkerText() {
		return selectiveIgnoreMarkerText;
	}

	/**
	 * Stored as given, without the trimming the constructor applies.
	 */
	public void setSelectiveIgnoreMarkerText(String selectiveIgnoreMarkerText) {
		this.selectiveIgnoreMarkerText = selectiveIgnoreMarkerText;
	}
	
	public String getSelectiveImportMarkerText() {
		return selectiveImportMarkerText;
	}

	/**
	 * Stored as given, without trimming, and later compared by exact equality with trimmed
	 * paragraph text.
	 */
	public void setSelectiveImportMarkerText(String selectiveImportMarkerText) {
		this.selectiveImportMarkerText = selectiveImportMarkerText;
	}
	public HashMap<String, String> getFieldNameToCellTextMap() {
		return fieldNameToCellTextMap;
	}


	public void setFieldNameToCellTextMap(
			HashMap<String, String> fieldNameToCellTextMap) {
		this.fieldNameToCellTextMap = fieldNameToCellTextMap;
	}


	/**
	 * Returns the top-level nodes of the extracted tree, each holding its own children. Throws
	 * FileEmptyException before any parsing when no section has non-blank text, and passes on any
	 * StestException from extraction after finally closes the instrumentation.
	 */
	public List<DocumentNodeVO> doExtract() throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"WordDocumentExtractor.doExtract");

        try {

			
        	Range documentRange = this.getDocument().getRange();
        	
			//check if file is empty
			StringBuffer docText = new StringBuffer();
			Section section = null;
			int numSections = documentRange.numSections();
			for (int i=0; i<numSections; i++){
				// Stops as soon as one section has produced non-blank text, so the scan ends at
				// the first section with content. With sections blank, 'Intro', 'Scope', only the
				// first two are read.
				if (!"".equals(docText.toString())){
					break;
				}
				section =documentRange.getSection(i);
				docText.append(section.text().trim());
			}
			// Also true when the range has no sections at all.
			if ("".equals(docText.toString())){
				throw new FileEmptyException(ALMApplicationProperties.REQ_DOCIMPORT_EMPTY_FILE_MSG);
			}

        	// Section text is used only for the emptiness test; the tree is built from the range's
        	// paragraphs.
        	List<DocumentNodeVO> docNodes = extractRange(documentRange);
        	
			LOGGER.debug("Pretty Printing ..");
			// Only writes the finished tree to the debug log; the returned list is not changed.
			this.prettyPrint(docNodes, null);
			return docNodes;

        } catch (StestException ex){
			throw ex;			
        } finally {
        	StestLogger.endMethodInstrument(this.getClass().getName(),
        			"WordDocumentExtractor.doExtract");
        }
	}


    /**
     * Extract ranges within the doc
     */
	private List<DocumentNodeVO> extractRange(Range documentRange)
			throws MissingScopeStopTextException, StestException {

		// docNodes collects root nodes only; deeper nodes hang off their parents' children lists.
		List<DocumentNodeVO> docNodes = new ArrayList<DocumentNodeVO>();
		HWPFDocument document = this.getDocument();
		Paragraph paragraph = null;
		StyleSheet styleSheet = document.getStyleSheet();
        String paragraphText = null;
		// Placeholder previous node at DOC_ROOT_LEVEL. Until the first heading it receives table
		// content, and it is never itself added to docNodes.
		DocumentNodeVO prevDocNodeVO = new DocumentNodeVO();
        DocumentNodeVO docNodeVO = null;
        prevDocNodeVO.setLevel(DOC_ROOT_LEVEL);
		WordToHtmlConvertor wordToHtmlConvertor = new WordToHtmlConvertor();
		String scopeStartText=null;
		String parentScopeStartText=null;
		// Scope state below is held by two variables. scopeStartText is the marker of the
		// innermost open scope, and parentScopeStartText is the import marker whose scope encloses
		// an ignore scope.
		boolean selectiveImport = this.isSelectiveImport();
		boolean selectiveIgnore = this.isSelectiveIgnore();
		//if selectiveImport, then start as false
		//if selectiveIgnore, then start as true - however if first para is
		//itself the ignore marker para, it will be set to false
		boolean paragraphInScope = (!selectiveImport);
		LOGGER.debug("selectiveImportScope: " + this.getSelectiveImportMarkerText());
		LOGGER.debug("selectiveIgnoreScope: " + this.getSelectiveIgnoreMarkerText());
		LOGGER.debug("paragraphInScope? " + paragraphInScope);
		
		ImportParamsVO importParams = this.getImportParams();
		ReqFieldDataVO reqFieldDataVO = importParams.getReqFieldData();
		// Starts from the requirement field labels, if configured, then adds labels for coverage,
		// trace in and out, linked defects, labels and linked documents. Null or blank labels are
		// left out of the map.
		HashMap<String, String> fieldNameToCellTextMap = (reqFieldDataVO != null)?createFieldNameToCellTextMap(reqFieldDataVO):new HashMap<String, String>();
		String cellText = null;
		cellText = importParams.getTableCellTextForCoverage();
        if (cellText != null && !"".equals(cellText.trim())){
        	fieldNameToCellTextMap.put(REQFIELD_NAME_COVERAGE, cellText.trim());
        }
		cellText = importParams.getTableCellTextForTraceIn();
        if (cellText != null && !"".equals(cellText.trim())){
        	fieldNameToCellTextMap.put(REQFIELD_NAME_TRACEIN, cellText.trim());
        }
		cellText = importParams.getTableCellTextForTraceOut();
        if (cellText != null && !"".equals(cellText.trim())){
        	fieldNameToCellTextMap.put(REQFIELD_NAME_TRACEOUT, cellText.trim());
        }
		cellText = importParams.getTableCellTextForLinkedDefects();
        if (cellText != null && !"".equals(cellText.trim())){
        	fieldNameToCellTextMap.put(REQFIELD_NAME_LINKED_DEFECTS, cellText.trim());
        }
		cellText = importParams.getTableCellTextForLabels();
        if (cellText != null && !"".equals(cellText.trim())){
        	fieldNameToCellTextMap.put(REQFIELD_NAME_LABELS, cellText.trim());
        }
		cellText = importParams.getTableCellTextForLinkedDocuments();
        if (cellText != null && !"".equals(cellText.trim())){
        	fieldNameToCellTextMap.put(REQFIELD_NAME_LINKED_DOCUMENTS, cellText.trim());
        }
        
        // Stored on the instance so that every addNodeToDocument call, recursive ones included,
        // passes the same map to the converter.
        this.setFieldNameToCellTextMap(fieldNameToCellTextMap);

		LOGGER.debug("TableTextMapping:" + fieldNameToCellTextMap);

		
		// For each configured linked requirement type, a separate label map is built by the same
		// rules as the main one. These maps are handed to the converter keyed by type id.
		LinkedReqConfigVO linkedReqConfig = importParams.getLinkedReqConfig();
		if (linkedReqConfig != null){
			Map<String,LinkedReqFieldDataVO> linkedReqConfigMap = null;
			linkedReqConfigMap = linkedReqConfig.getFieldDataMap();
			Set<String> linkedReqTypes = linkedReqConfigMap.keySet();
			Iterator<String> itr = linkedReqTypes.iterator();
			String linkedReqTypeId = null;
			LinkedReqFieldDataVO linkedReqFieldDataVO = null;
			HashMap<String,String> linkedReqCellTextMap = null;
			
			HashMap<String,HashMap<String,String>> linkedReqsFieldNameToCellTextMap = new HashMap<String,HashMap<String,String>>();
			while(itr.hasNext()){
				linkedReqTypeId = itr.next();
				linkedReqFieldDataVO = linkedReqConfigMap.get(linkedReqTypeId);
				linkedReqCellTextMap = createFieldNameToCellTextMap(linkedReqFieldDataVO);
				linkedReqsFieldNameToCellTextMap.put(linkedReqTypeId,linkedReqCellTextMap);
			}
			wordToHtmlConvertor.setLinkedReqsFieldNameToCellTextMap(linkedReqsFieldNameToCellTextMap);
		}

		int numParagraphs = documentRange.numParagraphs();

		// Marker paragraphs never become nodes; only a paragraph that matches neither marker while
		// scope is on reaches addNodeToDocument. Example with import marker BEGIN and ignore
		// marker SKIP over BEGIN, A, SKIP, B, SKIP, C, BEGIN: BEGIN opens the import scope and
		// SKIP turns scope off. The second SKIP restores the BEGIN scope from parentScopeStartText
		// and the final BEGIN closes it, so only A and C are imported.
		for (int i=0; i<numParagraphs; i++) {
            paragraph = documentRange.getParagraph(i);
			    paragraphText = paragraph.text().trim();
			    LOGGER.debug("Paragraph:[" +paragraphText+ "]");
                
                if (selectiveIgnore && (this.getSelectiveIgnoreMarkerText().equals(paragraphText))) {
                    // The ignore marker toggles: its first occurrence opens an ignore scope, and
                    // the next occurrence with the same text closes it.
                    if (paragraphText.equals(scopeStartText)) {
                        //end of ignore scope: return to the enclosing import scope, if any
                        if (parentScopeStartText != null) {
                            // Closing an ignore scope nested in an import scope reopens the import
                            // scope, because parentScopeStartText still holds the import marker.
                            scopeStartText = parentScopeStartText;
                            paragraphInScope = true;
                        } else {
                            // With no enclosing import scope, scope returns to its starting state:
                            // on for ignore-only imports, off when an import marker is configured.
                            scopeStartText = null;
                            paragraphInScope = (!selectiveImport);
                        }
					}
                    else{
                        //start of a new ignore scope
                            paragraphInScope = false;
                            // parentScopeStartText is left untouched so that the enclosing import
                            // scope can be restored when this ignore scope closes.
                            scopeStartText = paragraphText;
                    }//end if paragraphText == scopeStartText
                } else if (selectiveImport && (this.getSelectiveImportMarkerText().equals(paragraphText))) {
                    //if markers match, spot even and odd occurances
                    LOGGER.debug("Found a Marker! " + paragraphText);
                    // Import markers alternate the same way: an occurrence matching the open scope
                    // ends it and clears both scope texts.
                    if (paragraphText.equals(scopeStartText)) {
                        LOGGER.debug("End Marker! " + paragraphText);
                        //end marker text found. So turn off scope and empty scopeStartText
                        paragraphInScope = false;
                        scopeStartText = null;
                        parentScopeStartText=null;
                    } else if (scopeStartText == null) {
                        // With no scope open, this occurrence starts an import scope and is
                        // remembered as the parent of any ignore scope opened inside it.
                        LOGGER.debug("Start Marker! " + paragraphText);
                        paragraphInScope = true;
                        scopeStartText = paragraphText;
                        parentScopeStartText=paragraphText;
                    } else {
                        // An import marker met inside an open ignore scope is an error, and the
                        // exception names the marker of the scope left open.
                        LOGGER.debug("Missing Marker Tag!");
                        this.throwMissingScopeStopTextException(scopeStartText);
                    }//end if paragraphText == scopeStartText
                } else if (paragraphInScope) {
                    LOGGER
                            .debug("Para in Scope:" + paragraphText
                                    + "; prevDocNodeVO:" + prevDocNodeVO);
                    // The returned node becomes the previous node for the next paragraph. For body
                    // text it is the same node, so following paragraphs keep attaching to the last
                    // heading.
                    docNodeVO = addNodeToDocument(wordToHtmlConvertor, paragraph, docNodes, prevDocNodeVO, documentRange, styleSheet);
                    prevDocNodeVO = docNodeVO;
                    LOGGER.debug("Doc node vo " + docNodeVO.getName());
                }
		}//paragraph For loop ends

		// Closes any list tags still open in the last node's HTML; this is skipped when no node
		// was ever created.
		if (prevDocNodeVO.getLevel() != DOC_ROOT_LEVEL) {
			cleanUpPrevDocNode(wordToHtmlConvertor, prevDocNodeVO);
		}

		// A scope still open at the end of the document is reported only after the whole tree has
		// been built, naming the marker that was never closed.
		if (scopeStartText != null) {
			this.throwMissingScopeStopTextException(scopeStartText);
		}

		return docNodes;
    }

    
    
	/**
	 * Places one in-scope paragraph relative to prevDocNodeVO and returns the node that counts as
	 * previous for the next paragraph. New nodes are attached to docNodes as roots or to an
	 * existing node's children, while body text goes into prevDocNodeVO's HTML. It calls itself
	 * with an ancestor as the previous node when the outline level goes back up.
	 */
	private DocumentNodeVO addNodeToDocument(WordToHtmlConvertor wordToHtmlConvertor, Paragraph paragraph, List<DocumentNodeVO> docNodes, DocumentNodeVO prevDocNodeVO, Range documentRange, StyleSheet styleSheet) throws StestException {
		HWPFDocument document = this.getDocument();
		ImportParamsVO importParams = this.getImportParams();
		HashMap<String, String> fieldNameToCellTextMap = this.getFieldNameToCellTextMap();
        String paragraphText = paragraph.text().trim();
        int paragraphLevel = getParagraphLevel(paragraph, styleSheet);
        DocumentNodeVO parentNodeVO = null;
        List<DocumentNodeVO> docChildNodes = null;
        DocumentNodeVO docNodeVO = null;
		String reqWordStyles = importParams.getReqWordStyles();
		DocumentTableImportStyle tableImportStyle = importParams.getTableImportStyle();
		
		int prevParagraphLevel = prevDocNodeVO.getLevel();
            
        if (prevParagraphLevel != DOC_ROOT_LEVEL) {
            LOGGER.debug("Comparing " + "[" + prevDocNodeVO.getName() + "]" + " and " + "[" + paragraphText + "] ? " + prevParagraphLevel + ":" + paragraphLevel);

            // Body-level text, such as table rows, blank lines or paragraphs without an outline
            // level, is converted to HTML inside the previous node and leaves the tree unchanged.
            if (paragraphLevel == OUTLINE_NUMBERING_LEVEL_DEFAULT) {
            	//same requirement
            	LOGGER.debug("is Normal Text");
            	//add this paragraph to as html text
            	wordToHtmlConvertor.appendParagraphHtml(document, documentRange, prevDocNodeVO, paragraph, importParams, fieldNameToCellTextMap);
            	docNodeVO = prevDocNodeVO;

            } else if (paragraphLevel == prevParagraphLevel) {
            	//sibling requirement
            	LOGGER.debug("is Sibling of previous node");
            	    //add ol/ul end tags to previous node.
            	    docNodeVO = createDocumentNode(wordToHtmlConvertor, paragraph, reqWordStyles, styleSheet);
            	    cleanUpPrevDocNode(wordToHtmlConvertor, prevDocNodeVO);
                	parentNodeVO = prevDocNodeVO.getParent();
                	if (parentNodeVO != null) {
                		parentNodeVO.getChildren().add(docNodeVO);
                		docNodeVO.setParent(parentNodeVO);
                	} else {
                		docNodes.add(docNodeVO);
                	}

            } else if (paragraphLevel > prevParagraphLevel) {
            	//child requirement
            	LOGGER.debug("is Child of previous node");
            		// At a deeper level, the new node becomes a child of the previous node, whose
            		// children list is created on first use. Levels need not be consecutive: a
            		// level 3 heading right after a level 1 heading is still a direct child.
            		docNodeVO = createDocumentNode(wordToHtmlConvertor, paragraph, reqWordStyles, styleSheet);
            	    cleanUpPrevDocNode(wordToHtmlConvertor, prevDocNodeVO);
            		docNodeVO.setParent(prevDocNodeVO);
            		docChildNodes = prevDocNodeVO.getChildren();
            		docChildNodes = ((docChildNodes == null)?(new ArrayList<DocumentNodeVO>()):docChildNodes);
            		docChildNodes.add(docNodeVO);
            		prevDocNodeVO.setChildren(docChildNodes);

            } else if (paragraphLevel < prevParagraphLevel) {
            	//parent requirement
            	LOGGER.debug("is Sibling of previous node's parent or ancestor");
            	    // At a shallower level, the previous node is finished first, then the
            	    // paragraph is placed against its ancestors.
            	    cleanUpPrevDocNode(wordToHtmlConvertor, prevDocNodeVO);
            		
            		parentNodeVO = prevDocNodeVO.getParent();
            		LOGGER.debug("Parent of " + prevDocNodeVO.getName() + " IS " + parentNodeVO);
            		//walk up the ancestors until one accepts the paragraph; otherwise add it as a root node
            		while(docNodeVO == null){
            			if (parentNodeVO != null) {
			        		// The recursive call treats the ancestor as the previous node. The
			        		// paragraph becomes that ancestor's sibling if the levels match, its
			        		// child if deeper, or the call recurses further up if still shallower,
			        		// closing list tags on the way, and every branch returns a node.
			        		// Example: previous level 2, parent level 1, grandparent level 0, new
			        		// paragraph level 0. The call on the parent recurses to the
			        		// grandparent, and the paragraph becomes the grandparent's sibling.
			        		docNodeVO = addNodeToDocument(wordToHtmlConvertor, paragraph, docNodes, parentNodeVO, documentRange, styleSheet);
            				parentNodeVO = parentNodeVO.getParent();
            			} else {
			            	// With no ancestor left, the paragraph starts a new root node.
			            	LOGGER.debug("Added root node:"+ paragraphText);
                			docNodeVO = createDocumentNode(wordToHtmlConvertor, paragraph, reqWordStyles, styleSheet);
			            	docNodes.add(docNodeVO);
            			}
            		}

            }

        } else {
            //create root node
            if (paragraphLevel != OUTLINE_NUMBERING_LEVEL_DEFAULT) {
            	// Before the first heading, any paragraph with an outline level becomes a root
            	// node.
            	LOGGER.debug("Added root node:"+ paragraphText);
	        	docNodeVO = createDocumentNode(wordToHtmlConvertor, paragraph, reqWordStyles, styleSheet);
            	docNodes.add(docNodeVO);
            }
            else
            //table paragraph before the first heading, when tables are not part of the description:
            //convert it and lift any requirement nodes it produced to the top level
            if ((!DocumentTableImportStyle.DESCRIPTION_INCLUDES_TABLES.equals(tableImportStyle)) && (paragraph.isInTable())){
                //add this paragraph to as html text
                wordToHtmlConvertor.appendParagraphHtml(document, documentRange, prevDocNodeVO, paragraph, importParams, fieldNameToCellTextMap);
                // Before any heading, table content is converted into the placeholder, and any
                // nodes now in its children are moved to the root list. The children are then
                // cleared so the next table paragraph does not add them again.
                List<DocumentNodeVO> requirementNodes = prevDocNodeVO.getChildren(); 
                if (requirementNodes != null){
                	docNodes.addAll(requirementNodes);
                	prevDocNodeVO.setChildren(null);
                }
                // Returning the placeholder keeps the next paragraph in the before-first-heading
                // branch.
                docNodeVO = prevDocNodeVO;
            }
            else {
            	//otherwise the paragraph is skipped
            	docNodeVO = prevDocNodeVO;
                docNodeVO.setOpenTable(null);
            }
        }//prevParagraphLevel != -1
        return docNodeVO;
	}

	/**
	 * Derives the outline level used to build the tree. Table paragraphs always get 9; otherwise
	 * the paragraph's direct level is used, falling back to its style's level when the direct
	 * level is 9. Example: a paragraph with direct level 9 in a style with level 1 gets level 1.
	 * The same paragraph with blank text gets 9, so empty headings never create nodes.
	 */
	private int getParagraphLevel(Paragraph paragraph, StyleSheet styleSheet) {
		String paragraphText = paragraph.text().trim();
		int styleLvl = styleSheet.getParagraphStyle(paragraph.getStyleIndex()).getLvl();
		LOGGER.debug("Style level: " + styleLvl +", paragraph level: " + paragraph.getLvl() +", text: " + paragraph.text());
		int paragraphLevel = ((paragraph.isInTable())?OUTLINE_NUMBERING_LEVEL_DEFAULT:paragraph.getLvl());
		paragraphLevel = ((paragraphLevel == OUTLINE_NUMBERING_LEVEL_DEFAULT && !paragraph.isInTable() && styleLvl != OUTLINE_NUMBERING_LEVEL_DEFAULT)?styleLvl:paragraphLevel);
        if (paragraphText == null || "".equals(paragraphText)){
        	paragraphLevel = OUTLINE_NUMBERING_LEVEL_DEFAULT;
        }
		return paragraphLevel;
	}
	
    
    /**
     * Appends to the node's description HTML the closing tags the converter reports as still open
     * for this node, so list markup opened in the node is closed before the next node starts. A
     * node whose description is null is left unchanged.
     */
    private void cleanUpPrevDocNode(WordToHtmlConvertor wordToHtmlConvertor, DocumentNodeVO prevDocNodeVO){
    	StringBuffer nodeHtml = prevDocNodeVO.getDescription(); 
        if (nodeHtml != null && !"".equals(nodeHtml)){
    	    //add ol/ul end tags to previous node.
            nodeHtml.append(wordToHtmlConvertor.closeAllOpenListTags(prevDocNodeVO));
        }
    }
    
    /**
     * Creates a node that is not yet attached to the tree; the caller attaches it. Its name is the
     * trimmed text, its level comes from getParagraphLevel, and its type marks it as requirement
     * or heading.
     */
    private DocumentNodeVO createDocumentNode(WordToHtmlConvertor wordToHtmlConvertor, Paragraph paragraph, String reqWordStyles, StyleSheet styleSheet) throws NullListLevelException{
        String paragraphText = paragraph.text().trim();
		int paragraphLevel = getParagraphLevel(paragraph, styleSheet);
		DocumentNodeVO docNodeVO = new DocumentNodeVO();
		docNodeVO.setName(paragraphText);
		docNodeVO.setLevel(paragraphLevel);
		boolean isReq = false;
		// A paragraph is a requirement only when its style name exactly matches, case included,
		// one of the comma-separated entries after trimming. For example, 'Req, Spec Item' matches
		// the style named 'Spec Item'. With no styles configured, every node is a heading.
		if (reqWordStyles != null && !"".equals(reqWordStyles.trim())){
            StyleDescription styleDescription = styleSheet.getStyleDescription(paragraph.getStyleIndex());
            String paragraphStyleName = styleDescription.getName();
            LOGGER.debug("styleName:" +paragraphStyleName);
            String eachStyle = null;
            int len = 0;
            String[] reqWordStylesArr = reqWordStyles.split(",");
            len = reqWordStylesArr.length;
            for (int i=0; !isReq && (i<len); i++){
            	eachStyle = reqWordStylesArr[i].trim();
            	LOGGER.debug(" eachStyle " + eachStyle);
            	isReq = (eachStyle.equals(paragraphStyleName));
            	LOGGER.debug("isReq " + isReq);
            }
		}
		//1 = requirement, 0 = heading
		docNodeVO.setType((isReq)?1:0);
		// A non-zero list format index means the heading is a list item, whose numbering can then
		// prefix or replace the name.
		int paragraphIlfo = paragraph.getIlfo();
        if (paragraphIlfo != 0){
            ListTables listTables = document.getListTables();
            ListLevel listLevel = wordToHtmlConvertor.getListLevel(paragraph, listTables);
            int paragraphIlvl = paragraph.getIlvl();
            int numberFormat = listLevel.getNumberFormat();
            String numberText = listLevel.getNumberText();
            LOGGER.debug("Heading List Text: \""+ paragraph.text() + "\"");
            LOGGER.debug("\tListLevel: " + paragraphIlvl);
            LOGGER.debug("\tgetNumberText: " + numberText);
            LOGGER.debug("\tgetNumberFormat: " + numberFormat);
            if (numberFormat == 23){
	        	//bullet - ignore.
	        } else {
		        // incrementListStartAt runs for every numbered heading, whether or not a list
		        // import style is set; bullet headings skip it.
		        int listType = HtmlProperties.getListType(paragraph, listTables, listLevel); 
		        LOGGER.debug("listType: " + listType);
	            wordToHtmlConvertor.incrementListStartAt(paragraph, listTables, listLevel, listType);
	            ImportParamsVO importParams = this.getImportParams();
		        DocumentListImportStyle listImportStyle = importParams.getListImportStyle();
                // Without a list import style, the name stays the plain paragraph text.
                if (listImportStyle != null){
                    StringBuffer reqName = new StringBuffer();
                    String bulletHtml = null;
                	// TEXT_AS_ITEM_NAME keeps the text as the name and uses no numbering. Every
                	// other style takes the numbering text from the converter's bullet rendering.
                	if (!DocumentListImportStyle.TEXT_AS_ITEM_NAME.equals(listImportStyle)){
                        bulletHtml = HtmlProperties.convertBulletAsText(paragraph, listTables, listLevel)[0].toString();
                        LOGGER.debug("Req bulletHtml:" + bulletHtml);
                        
                        // NUMBERING_AND_TEXT_AS_ITEM_NAME prefixes the untrimmed numbering to the
                        // text, so '2.1 ' and 'Login' give '2.1 Login'. Any other style names the
                        // node by the trimmed numbering alone and moves the text into the
                        // description.
                        bulletHtml = bulletHtml.replaceAll("&nbsp;"," "); 
	            		if (DocumentListImportStyle.NUMBERING_AND_TEXT_AS_ITEM_NAME.equals(listImportStyle)){
	            			reqName.append(bulletHtml);
	            			reqName.append(paragraphText);
	            		} else{
	            			reqName.append(bulletHtml.trim());
	            			docNodeVO.setDescription(new StringBuffer(paragraphText));
	            		}
                	}
                	else{
            			reqName.append(paragraphText);
                	}
            		LOGGER.debug("reqName:" + reqName);
            		docNodeVO.setName(reqName.toString());
                }//list import style check ends
	        }
        }
        return docNodeVO;
	}
    
	/**
	 * Throws for whichever marker startText equals, checking the ignore marker first, with a
	 * message naming that marker kind and its text. Returns normally when startText matches
	 * neither marker.
	 */
	private void throwMissingScopeStopTextException(String startText)
			throws MissingScopeStopTextException {
		if (this.isSelectiveIgnore()
				&& this.getSelectiveIgnoreMarkerText().equals(startText)) {
			throw new MissingScopeStopTextException(String.format(
					ALMApplicationProperties.REQ_DOCIMPORT_MISSING_SCOPE_STOP_TEXT_ERROR_MSG,
					ALMApplicationProperties.REQ_DOCIMPORT_SCOPE_SELECTIVE_IGNORE_MARKER_TEXT_TITLE,
					startText));
		}
		if (this.isSelectiveImport()
				&& this.getSelectiveImportMarkerText().equals(startText)) {
			throw new MissingScopeStopTextException(String.format(
					ALMApplicationProperties.REQ_DOCIMPORT_MISSING_SCOPE_STOP_TEXT_ERROR_MSG,
					ALMApplicationProperties.REQ_DOCIMPORT_SCOPE_SELECTIVE_IMPORT_MARKER_TEXT_TITLE,
					startText));
		}
	}




    /**
     * Logs the tree depth-first at debug level, one line per node as hierarchy number, name and
     * bracketed description. Each number is the parent's number plus the node's 1-based position,
     * so the second child of the first root is 1.2.
     */
    private void prettyPrint(List<DocumentNodeVO> docNodes, String parentHierarchyNo){
        parentHierarchyNo = ((parentHierarchyNo == null)?"":parentHierarchyNo+".");
        DocumentNodeVO docNodeVO = null;
        String hierarchyNo = null;
        List<DocumentNodeVO> children = null;
        String tpl = "%s  %s [%s]";
        StringBuffer description = null;
        int level = DOC_ROOT_LEVEL;
        int j = DOC_ROOT_LEVEL;
        String printStr = null;

        int size = docNodes.size();
        for (int i=0; i<size; i++){
        	docNodeVO = docNodes.get(i);
        	hierarchyNo = parentHierarchyNo + (i+1);
        	level = hierarchyNo.split(".").length;
            for (j=0; j<level; j++){
            	printStr = "    ";
            }
            description = docNodeVO.getDescription();
            printStr = String.format(tpl, hierarchyNo, docNodeVO.getName(), description);
        	LOGGER.debug(printStr);
            children = docNodeVO.getChildren();
        	if (children != null && !children.isEmpty()){
        		prettyPrint(children, hierarchyNo);
        	}
        }
    }
	
	/**
	 * Maps each field name (name, description, reqStatus, reqPriority, team, textItems and each
	 * custom field key) to its trimmed table cell label, leaving out null or blank labels. Custom
	 * fields are added last, so a custom key equal to a built-in name replaces that entry.
	 */
	private HashMap<String, String> createFieldNameToCellTextMap(ReqFieldDataVO reqFieldDataVO){
		HashMap<String, String> fieldNameToCellTextMap = new HashMap<String, String>();
		String cellText = reqFieldDataVO.getTableCellTextForName();
        if (cellText != null && !"".equals(cellText.trim())){
        	fieldNameToCellTextMap.put(REQFIELDNAME_NAME, cellText.trim());
        }
		cellText = reqFieldDataVO.getTableCellTextForDescription();
        if (cellText != null && !"".equals(cellText.trim())){
        	fieldNameToCellTextMap.put(REQFIELDNAME_DESCRIPTION, cellText.trim());
        }
		cellText = reqFieldDataVO.getTableCellTextForStatus();
        if (cellText != null && !"".equals(cellText.trim())){
        	fieldNameToCellTextMap.put(REQFIELDNAME_STATUS, cellText.trim());
        }
		cellText = reqFieldDataVO.getTableCellTextForPriority();
        if (cellText != null && !"".equals(cellText.trim())){
        	fieldNameToCellTextMap.put(REQFIELDNAME_PRIORITY, cellText.trim());
        }
		cellText = reqFieldDataVO.getTableCellTextForTeam();
        if (cellText != null && !"".equals(cellText.trim())){
        	fieldNameToCellTextMap.put(REQFIELDNAME_TEAM, cellText.trim());
        }
		cellText = reqFieldDataVO.getTextItemsCsv();
        if (cellText != null && !"".equals(cellText.trim())){
        	fieldNameToCellTextMap.put("textItems", cellText.trim());
        }
		Map<String, String> cellTextForCustomFieldsMap = reqFieldDataVO.getTableCellTextForCustomFields();
        if (cellTextForCustomFieldsMap != null && !cellTextForCustomFieldsMap.isEmpty()){
        	Iterator<String> itr = cellTextForCustomFieldsMap.keySet().iterator();
        	String keyName = null;
        	String keyValue = null;
        	while(itr.hasNext()){
        		keyName = itr.next();
        		keyValue = cellTextForCustomFieldsMap.get(keyName);
                if (keyValue != null && !"".equals(keyValue.trim())){
                	fieldNameToCellTextMap.put(keyName, keyValue.trim());
                }
        	}
        }
		return fieldNameToCellTextMap;
	}    
}
