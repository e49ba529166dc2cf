/*
 * Converts an HTML fragment, parsed with Jericho, into docx4j WordprocessingML paragraphs, runs,
 * tables, list numbering and images, and appends them to the writer's main document part or to a
 * table cell. A root-level walk hands each top-level element to a converter for body, cell or
 * list-item context. Each converter recurses through a matching direct-children walk that writes
 * text and applies run styles. newParagraph, newRun and newRunText create objects and record them
 * as current; callers attach the returned object, and later text goes to whatever is current.
 * These pointers, previousSegment and the list numbering maps persist between calls on one
 * instance.
 */
package com.tcs.stest.alm.util.reqdocexport;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.reqdocimport.HtmlProperties;
import com.tcs.stest.alm.vo.req.docexport.DocumentRunStylesVO;
import com.tcs.stest.alm.vo.req.docexport.DocumentTableCellStylesVO;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.htmlparser.jericho.CharacterReference;
import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.EndTag;
import net.htmlparser.jericho.Segment;
import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.StartTag;
import net.htmlparser.jericho.Tag;

import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.model.structure.SectionWrapper;
import org.docx4j.model.table.TblFactory;
import org.docx4j.openpackaging.parts.WordprocessingML.BinaryPartAbstractImage;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.Br;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.CTShd;
import org.docx4j.wml.CTVerticalAlignRun;
import org.docx4j.wml.Color;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.Highlight;
import org.docx4j.wml.Jc;
import org.docx4j.wml.JcEnumeration;
import org.docx4j.wml.Lvl;
import org.docx4j.wml.NumberFormat;
import org.docx4j.wml.Numbering;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.R;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.RPr;
import org.docx4j.wml.STBorder;
import org.docx4j.wml.STShd;
import org.docx4j.wml.STVerticalAlignRun;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.TblBorders;
import org.docx4j.wml.TblGrid;
import org.docx4j.wml.TblGridCol;
import org.docx4j.wml.TblPr;
import org.docx4j.wml.TblWidth;
import org.docx4j.wml.Tc;
import org.docx4j.wml.TcPr;
import org.docx4j.wml.TcPrInner;
import org.docx4j.wml.Text;
import org.docx4j.wml.Tr;
import org.docx4j.wml.U;
import org.docx4j.wml.UnderlineEnumeration;

public class HtmlToWordConverter {
	/**
	 * Target for appended text, set by newParagraph and newListParagraph before the caller
	 * attaches the paragraph. It may sit in the body, in another cell or nowhere yet, so cell code
	 * checks that the cell contains it before writing into it.
	 */
	private P currentParagraph = null;
	/**
	 * Set by newRun and by newParagraph with text. newParagraph(null) leaves it pointing at a run
	 * of the previous paragraph, which is why writers test
	 * currentParagraph.getContent().contains(currentRun) before appending into it.
	 */
	private R currentRun = null;
	/**
	 * The Text most recently made by newParagraph, newRun or newRunText with non-null text;
	 * newRunText returns it.
	 */
	private Text currentRunTxt = null;
	private WordDocumentWriter wordDocumentWriter;
	private Source source;
	/**
	 * Last tag, character reference or non-blank text seen by a direct-children walk, shared
	 * across recursion. An EndTag here means the next text follows a closed element, so that text
	 * starts a new run instead of joining the styled run before it.
	 */
	private Segment previousSegment;
	/**
	 * Maps a levelId from an HTML class attribute to the Word numId made for it, so later lists or
	 * list paragraphs with the same levelId reuse one numbering and Word continues their count. A
	 * null levelId is a valid HashMap key here.
	 */
	private HashMap<Long, Long> levelIdToNumIdMap = new HashMap<Long, Long>();
	/**
	 * Number format last recorded for each list level; it is read at level - 1 to supply the
	 * parent format when a list paragraph builds a new numbering.
	 */
	private HashMap<Long, NumberFormat> listLevelToNumFormatMap = new HashMap<Long, NumberFormat>();

	
	private static final StestLogger LOGGER = StestLogger.getLogger(HtmlToWordConverter.class.getName());
	
	
	/**
	 * The writer supplies the docx4j factory, the package whose main part receives output, the
	 * numbering id counters and the session used to load attachments.
	 */
	HtmlToWordConverter(WordDocumentWriter wordDocumentWriter) {
		this.currentParagraph = null;
		this.currentRun = null;
		this.currentRunTxt = null;
		this.wordDocumentWriter = wordDocumentWriter;
	}
	
	/**
	 * Entry point for body content: the whole string is parsed as one Jericho Source and its
	 * top-level nodes are written in order. Nothing is reset first, so the current paragraph,
	 * current run and numbering maps carry over from previous calls.
	 */
	void convertHTMLToWord(String srcText) throws Exception {		
		LOGGER.debug("Source Text: " + srcText);
		
		Source source = new Source(srcText);		
		this.source = source;		
		
		processRootLevel(source);
	}
		
	/**
	 * Walks every node of the source in document order but handles only top-level ones. Start tags
	 * of top-level elements go to convertElementToWord, which recurses into their content, and
	 * top-level character references and non-blank text are written here. The iterator also yields
	 * nested nodes; they are skipped because the recursive calls already wrote them.
	 */
	private void processRootLevel(Source source) throws Exception {
		Iterator<Segment> it = source.getNodeIterator();

		List<Segment> results = new ArrayList<Segment>();

		List<Element> children = source.getChildElements();

		LOGGER.debug("-----------------Processing Source----------------------------");
		
		while (it.hasNext()) {
			boolean directChild = true;
			Segment cur = it.next();
			if (cur instanceof Tag) {
				if (cur instanceof StartTag) {
					// Only a start tag equal to a top-level element's start tag is converted; end
					// tags and nested start tags fall through unhandled.
					for (Element child : children) {
						if (child.getStartTag().equals(cur)) {
							Element childEl = ((StartTag) cur).getElement();
							results.add(childEl);
							LOGGER.debug(cur.toString() + " : directChild");
							convertElementToWord(childEl, null);
							break;
						}
					}
				}
			} else if (cur instanceof CharacterReference) {
				// A reference inside any top-level element was already written by that element's
				// conversion.
				for (Element child : children) {
					if (child.encloses(cur)) {
						directChild = false;
						break;
					}
				}
				if (directChild) {
					LOGGER.debug(cur.toString() + " : directChild");
					results.add(cur);
					String text = convertCharacterReferenceToWordText((CharacterReference)cur);
					// Unmapped references come back as null and write nothing.
					if (text != null) {
						// Placement: with no paragraph yet, a new paragraph holding the text is
						// added to the body; if currentRun is absent or belongs to another
						// paragraph, a new run is added; otherwise the text joins the current run.
						if (currentParagraph == null) {
							wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(text));
						} else if (currentRun == null || !(currentParagraph.getContent().contains(currentRun))) {
							currentParagraph.getContent().add(newRun(text));
						} else {
							currentRun.getContent().add(newRunText(text));
						}
					}					
				}
			} else if (!(cur instanceof Tag) && !cur.isWhiteSpace()) {
				// If there is no child present that encloses this segment, then it is a direct child of this element.
				for (Element child : children) {
					if (child.encloses(cur)) {
						directChild = false;
						break;
					}
				}
				// If direct child, then process it further.
				if (directChild) {
					LOGGER.debug(cur.toString() + " : directChild");
					results.add(cur);
					LOGGER.debug("currentRun: " + currentRun);
					if (currentRun != null) LOGGER.debug("currentParagraph.getContent().contains(currentRun)" + currentParagraph.getContent().contains(currentRun));
					
					// Text is split on newlines. String.split drops trailing empty strings, so
					// "a\nb" gives two parts (one newline), while "a\n" gives one part and is
					// handled as single-line text.
					String plainText = cur.toString();
					String textArr[] = plainText.split("\n");
					int noOfNewLineChars = textArr.length - 1;
					LOGGER.debug("No of newline chars: " + noOfNewLineChars);
					// Single-line text uses the same three-way placement as character references
					// (branches logged 1 to 3).
					if (noOfNewLineChars == 0) {
						if (currentParagraph == null) {
							LOGGER.debug("1--------------");
							wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(cur.toString()));
						} else if (currentRun == null || !(currentParagraph.getContent().contains(currentRun))) {						
							LOGGER.debug("2--------------");
							currentParagraph.getContent().add(newRun(cur.toString()));
						} else  {
							LOGGER.debug("3--------------");
							currentRun.getContent().add(newRunText(cur.toString()));
						} 
					} else {
						// Multi-line text without a paragraph: an empty paragraph is added, then
						// each line gets its own run with a Br appended after every line but the
						// last, so "a\nb\nc" yields runs [a, Br], [b, Br], [c].
						if (currentParagraph == null) {
							LOGGER.debug("4--------------");
							wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(null));
							for (int i=0; i<textArr.length; i++) {
								LOGGER.debug("Text: " + textArr[i]);
								currentParagraph.getContent().add(newRun(textArr[i]));
								if (i < (textArr.length - 1)) {
									Br br = wordDocumentWriter.factory.createBr();
										currentRun.getContent().add(br);
								}
							}
						} else if (currentRun == null || !(currentParagraph.getContent().contains(currentRun))) {
							// Same line-per-run layout, appended to the existing paragraph because
							// its current run cannot be reused.
							LOGGER.debug("5--------------");
							for (int i=0; i<textArr.length; i++) {	
								LOGGER.debug("Text: " + textArr[i]);
								currentParagraph.getContent().add(newRun(textArr[i]));
								if (i < (textArr.length - 1)) {
									Br br = wordDocumentWriter.factory.createBr();
									currentRun.getContent().add(br);
							}
							}
						} else  {
							// The current run is reusable, so the first line and a Br join it, and
							// the remaining lines follow as new runs laid out as above.
							LOGGER.debug("6--------------");
							currentRun.getContent().add(newRunText(textArr[0]));
							Br br = wordDocumentWriter.factory.createBr();
							currentRun.getContent().add(br);
							// This branch adds a run for each line after the first.
							for (int i=1; i<textArr.length; i++) {	
								LOGGER.debug("Text: " + textArr[i]);
								currentParagraph.getContent().add(newRun(textArr[i]));
								if (i < (textArr.length - 1)) {
									Br br1 = wordDocumentWriter.factory.createBr();
									currentRun.getContent().add(br1);
								}
							}
						}
					}
				}
			}
		}
		// The collected top-level nodes are used only for debug logging.
		LOGGER.debug("---------------Root Level Items-----------------------------------");
		for (Segment child : results)
			LOGGER.debug("Name: " + child.toString());		
		LOGGER.debug("------------------------------------------------------------------");
	}
	
	/**
	 * Processes the source text coming from within a table column from HTML to Word format.
	 * @param source
	 * @param tableColumn
	 * @throws Exception
	 */
	public void processRootLevelForTableColumn(Source source, Tc tableColumn) throws Exception {
		// Get the iterator without converting any entities.
		Iterator<Segment> it = source.getNodeIterator();

		// Same walk as processRootLevel but writing into the given cell. Elements go to
		// convertTableElementsToWord, and a new paragraph is started in the cell whenever
		// currentParagraph is null or not among the cell's content, for example when it is still
		// in the body or in a previous cell.
		List<Segment> results = new ArrayList<Segment>();

		List<Element> children = source.getChildElements();

		LOGGER.debug("-----------------Processing Source----------------------------");
		
		while (it.hasNext()) {
			boolean directChild = true;
			Segment cur = it.next();
			if (cur instanceof Tag) {
				if (cur instanceof StartTag) {
					for (Element child : children) {
						if (child.getStartTag().equals(cur)) {
							Element childEl = ((StartTag) cur).getElement();
							results.add(childEl);
							LOGGER.debug(cur.toString() + " : directChild");
							convertTableElementsToWord(childEl, tableColumn, null);
							break;
						}
					}
				}
			} else if (cur instanceof CharacterReference) {
				for (Element child : children) {
					if (child.encloses(cur)) {
						directChild = false;
						break;
					}
				}
				if (directChild) {
					LOGGER.debug(cur.toString() + " : directChild");
					results.add(cur);
					String text = convertCharacterReferenceToWordText((CharacterReference)cur);
					if (text != null) {
						// Testing the cell's content keeps text from landing in a paragraph left
						// over from another cell or the body.
						if (currentParagraph == null || !(tableColumn.getContent().contains(currentParagraph))) {
							tableColumn.getContent().add(newParagraph(text));
						} else if (currentRun == null || !(currentParagraph.getContent().contains(currentRun))) {
							currentParagraph.getContent().add(newRun(text));
						} else {
							currentRun.getContent().add(newRunText(text));
						}
					}
				}
			} else if (!(cur instanceof Tag) && !cur.isWhiteSpace()) {
				// If there is no child present that encloses this segment, then it is a direct child of this element.
				for (Element child : children) {
					if (child.encloses(cur)) {
						directChild = false;
						break;
					}
				}
				// If direct child, then process it further.
				if (directChild) {
					LOGGER.debug(cur.toString() + " : directChild");
					results.add(cur);
					LOGGER.debug("currentRun: " + currentRun);
					if (currentRun != null) LOGGER.debug("currentParagraph.getContent().contains(currentRun)" + currentParagraph.getContent().contains(currentRun));
					
					String plainText = cur.toString();
					String textArr[] = plainText.split("\n");
					int noOfNewLineChars = textArr.length - 1;
					LOGGER.debug("No of newline chars: " + noOfNewLineChars);
					if (noOfNewLineChars == 0) {
						// Same placement rules as processRootLevel, with the cell containment test
						// added to the null test for the paragraph.
						if (currentParagraph == null || !(tableColumn.getContent().contains(currentParagraph))) {
							LOGGER.debug("1--------------");
							tableColumn.getContent().add(newParagraph(cur.toString()));
						} else if (currentRun == null || !(currentParagraph.getContent().contains(currentRun))) {						
							LOGGER.debug("2--------------");
							currentParagraph.getContent().add(newRun(cur.toString()));
						} else  {
							LOGGER.debug("3--------------");
							currentRun.getContent().add(newRunText(cur.toString()));
						} 
					} else {
						if (currentParagraph == null || !(tableColumn.getContent().contains(currentParagraph))) {
							LOGGER.debug("4--------------");
							tableColumn.getContent().add(newParagraph(null));
							for (int i=0; i<textArr.length; i++) {
								LOGGER.debug("Text: " + textArr[i]);
								currentParagraph.getContent().add(newRun(textArr[i]));
								if (i < (textArr.length - 1)) {
									Br br = wordDocumentWriter.factory.createBr();
									currentRun.getContent().add(br);
								}
							}
						} else if (currentRun == null || !(currentParagraph.getContent().contains(currentRun))) {
							LOGGER.debug("5--------------");
							for (int i=0; i<textArr.length; i++) {	
								LOGGER.debug("Text: " + textArr[i]);
								currentParagraph.getContent().add(newRun(textArr[i]));
								if (i < (textArr.length - 1)) {
									Br br = wordDocumentWriter.factory.createBr();
									currentRun.getContent().add(br);
								}
							}
						} else  {
							LOGGER.debug("6--------------");
							currentRun.getContent().add(newRunText(textArr[0]));
							Br br = wordDocumentWriter.factory.createBr();
							currentRun.getContent().add(br);
							for (int i=1; i<textArr.length; i++) {	
								LOGGER.debug("Text: " + textArr[i]);
								currentParagraph.getContent().add(newRun(textArr[i]));
								if (i < (textArr.length - 1)) {
									Br br1 = wordDocumentWriter.factory.createBr();
									currentRun.getContent().add(br1);
								}
							}
						}
					}
				}
			}
		}
		LOGGER.debug("--------------- Table Column Root Level Items-----------------------------------");
		for (Segment child : results)
			LOGGER.debug("Name: " + child.toString());		
		LOGGER.debug("------------------------------------------------------------------");
	}
	
	/**
	 * Dispatches one element by tag name, case-insensitively, to the body-context conversion.
	 * parentRpr carries the run properties of an enclosing span so nested text inherits them.
	 * Unrecognised tags are not dropped: their children are converted as if the tag were absent.
	 */
	private void convertElementToWord(Element element, RPr parentRpr) throws Exception {
		LOGGER.debug("Converting Element To Word: " + element.getName());
		
		String name = element.getName();
		
		if (name.equalsIgnoreCase("p")) {
			String classAttrValue = element.getAttributeValue("class");
			
			// A class containing "listId=" marks a paragraph that stands for a list item; it is
			// written as a numbered list paragraph instead of plain text.
			if (classAttrValue != null && !classAttrValue.trim().equals("") 
					&& classAttrValue.contains("listId=")) {
				LOGGER.debug("classAttrValue: " + classAttrValue);
				processListParagraphElement(element, null);
			} else {
				// The paragraph is attached before its children are walked, so their text is
				// appended into it through currentParagraph.
				P p = newParagraph(null);
				assignParagraphProperties(element, p);
				wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(p);
				processDirectChildren(element, null, parentRpr);
			}
		} else if (name.equalsIgnoreCase("div")) {
			// A div only opens a plain paragraph; its attributes are not read.
			P p = newParagraph(null);
			wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(p);
			processDirectChildren(element, null, parentRpr);
		} else if (name.equalsIgnoreCase("span")) {
			// The span gets its own run carrying its styles, and that run's RPr is passed down so
			// text runs created inside copy these properties.
			R run = newRun(null);
			assignCharacterRunProperties(element, run, parentRpr);
			// addObject(newParagraph(null)) also sets currentParagraph, so the next line adds the
			// span's run to the new paragraph.
			if (currentParagraph == null) 
				wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(null));
			currentParagraph.getContent().add(run);
			processDirectChildren(element, null, run.getRPr());
		} else if (name.equalsIgnoreCase("strong") || name.equalsIgnoreCase("em") || name.equalsIgnoreCase("sup")
				|| name.equalsIgnoreCase("sub")) {			
			// Each of these tags sets one flag on a fresh DocumentRunStylesVO. The children walk
			// then puts their text in separate runs, with that style added on top of parentRpr.
			DocumentRunStylesVO runStylesVO = new DocumentRunStylesVO();
			if (name.equalsIgnoreCase("strong")) {
				runStylesVO.setBold(true);
			} else if (name.equalsIgnoreCase("em")) {
				runStylesVO.setItalics(true);
			} else if (name.equalsIgnoreCase("sup")) {
				runStylesVO.setSuperscript(true);
			} else {
				runStylesVO.setSubscript(true);
			}
			processDirectChildren(element, runStylesVO, parentRpr);
		} else if (name.equalsIgnoreCase("BR")) {
			// getNextTag returns the next tag of any kind, so a break followed by an end tag such
			// as </p> still becomes a Br.
			StartTag startTag = element.getStartTag();
			Tag nextStartTag = startTag.getNextTag();
			
			// A break directly followed by a <p> start tag, or by no tag at all, becomes an empty
			// paragraph instead of a Br, since the next paragraph already starts a new line.
			if (nextStartTag != null && !(nextStartTag instanceof StartTag
					&& nextStartTag.getElement().getName().equalsIgnoreCase("p"))) {
				Br br = wordDocumentWriter.factory.createBr();
				
				// Without a current paragraph the break only opens an empty one; otherwise the Br
				// goes into a fresh run appended to the current paragraph.
				if (currentParagraph == null) {
					wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(null));
				} else {
					currentParagraph.getContent().add(newRun(null));
					currentRun.getContent().add(br);
				}
			} else {
				wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(null));
			}
		} else if (name.equalsIgnoreCase("table")) {			
			// Tables, lists and images are handed to their own processors with body context: no
			// cell, level 0 and no parent format.
			processTableElement(element, null);			
		} else if (name.equalsIgnoreCase("ol") || name.equalsIgnoreCase("ul")) {
			processListElement(element, 0, null, null);
		} else if (name.equalsIgnoreCase("img")) {			
			processImageElement(element);			
		} else {
			processDirectChildren(element, null, parentRpr);
		}	
	}

	/**
	 * Converts the HTML Character reference to Word specific text.
	 * @param charRef
	 * @return
	 */
	private String convertCharacterReferenceToWordText(CharacterReference charRef) {
		LOGGER.debug("Converting Character Reference To Word: " + charRef.getCharacterReferenceString());
		// Only six references are recognised, compared case-insensitively; the curly quotes become
		// plain ASCII quotes and &amp; becomes an ampersand. Any other reference, such as &lt;,
		// returns null, and callers then write nothing for it.
		String text = null;
		// &nbsp; becomes an empty string, so a callers' checks for " " never match, and the blank
		// counting that follows never runs.
		if (charRef.getCharacterReferenceString().equalsIgnoreCase("&nbsp;")) {
			text = "";
		} else if (charRef.getCharacterReferenceString().equalsIgnoreCase("&ldquo;")) {
			text = "\"";
		} else if (charRef.getCharacterReferenceString().equalsIgnoreCase("&rdquo;")) {
			text = "\"";
		} else if (charRef.getCharacterReferenceString().equalsIgnoreCase("&lsquo;")) {
			text = "'";
		} else if (charRef.getCharacterReferenceString().equalsIgnoreCase("&rsquo;")) {
			text = "'";
		} else if (charRef.getCharacterReferenceString().equalsIgnoreCase("&amp;")) {
			text = "&";
		}
		LOGGER.debug("Converted Text: " + text);
		return text;
	}

	/**
	 * Body-context walk over an element's content, following processRootLevel one level down.
	 * Direct child elements go back to convertElementToWord with parentRpr, and direct text is
	 * written and then styled with parentRpr and runStylesVO. Unlike the root walk, it tracks
	 * previousSegment and pending blank references.
	 */
	private void processDirectChildren(Element element, DocumentRunStylesVO runStylesVO, RPr parentRpr) throws Exception {
		Iterator<Segment> it = element.getContent().getNodeIterator();
		List<Segment> results = new ArrayList<Segment>();

		List<Element> children = element.getChildElements();

		LOGGER.debug("-----------------Processing " + element.getName() + "----------------------------");
		
		// Counts pending blank references between written items; four pending become one tab, and
		// fewer are written as that many spaces before the next element or text.
		int blankSpaceCount = 0;
		while (it.hasNext()) {
			boolean directChild = true;
			Segment cur = it.next();
			if (cur instanceof Tag) {
				// Every tag updates previousSegment, including nested ones that the iterator
				// revisits after the child's recursive conversion.
				previousSegment = cur;
				if (cur instanceof StartTag) {
					for (Element child : children) {
						if (child.getStartTag().equals(cur)) {
							Element childEl = ((StartTag) cur).getElement();
							results.add(childEl);
							LOGGER.debug(cur.toString() + " : directChild");
							LOGGER.debug("blankSpaceCount: " + blankSpaceCount);
							// Pending blanks are flushed before the child element so they keep
							// their position: a count of 4 writes a tab, 1 to 3 write spaces, then
							// the count resets.
							if (blankSpaceCount > 0) {
								if (blankSpaceCount < 4) {
									for (int i=0; i<blankSpaceCount; i++) {
										LOGGER.debug("Writing Blank Space Character...");
										if (currentParagraph == null) {
											wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(" "));
										} else if (currentRun == null) { 
											currentParagraph.getContent().add(newRun(" "));
										} else {
											currentRun.getContent().add(newRunText(" "));
										}
									}
								} else if (blankSpaceCount == 4) {
									LOGGER.debug("Writing Tab Character...");
									R.Tab tab = wordDocumentWriter.factory.createRTab();
									if (currentParagraph == null) { 
										wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(null));
									} else if (currentRun == null) {
										currentParagraph.getContent().add(newRun(null));
									}
									currentRun.getContent().add(tab);
								}
								blankSpaceCount = 0;
							}
							// Only parentRpr is passed on; runStylesVO applies to this element's
							// own direct text only.
							convertElementToWord(childEl, parentRpr);
							break;
						}
					}
				}
			} else if (cur instanceof CharacterReference) {
				for (Element child : children) {
					if (child.encloses(cur)) {
						directChild = false;
						break;
					}
				}
				if (directChild) {
					LOGGER.debug(cur.toString() + " : directChild");
					results.add(cur);
					String text = convertCharacterReferenceToWordText((CharacterReference)cur);
					if (text != null) {
						// If this is not a space then process it further.
						if (!text.equals(" ")) {
							// Non-blank references use the same placement as text: a new
							// paragraph, a new run when the current one is missing or elsewhere,
							// or an append.
							if (currentParagraph == null) {
								wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(text));
							} else if (currentRun == null || !(currentParagraph.getContent().contains(currentRun))) {
								currentParagraph.getContent().add(newRun(text));
							} else {
								currentRun.getContent().add(newRunText(text));
							}
						} else { // Handle count
							LOGGER.debug("blankSpaceCount: " + blankSpaceCount);
							// A blank reference increments the count; one arriving with four
							// already pending writes a single tab and resets the count.
							if (blankSpaceCount == 4) {
								LOGGER.debug("Writing Tab Character...");
								R.Tab tab = wordDocumentWriter.factory.createRTab();
								if (currentParagraph == null) { 
									wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(null));
								} else if (currentRun == null) {
									currentParagraph.getContent().add(newRun(null));
								}
								currentRun.getContent().add(tab);
								blankSpaceCount = 0;
							} else {
								blankSpaceCount++;
							}
						}
					}
				}
				// previousSegment is updated for every reference, whether direct or nested.
				previousSegment = cur;
			} else if (!(cur instanceof Tag) && !cur.isWhiteSpace()) {
				// If there is no child present that encloses this segment, then it is a direct child of this element.
				for (Element child : children) {
					if (child.encloses(cur)) {
						directChild = false;
						break;
					}
				}
				// If direct child, then process it further.
				if (directChild) {
					LOGGER.debug(cur.toString() + " : directChild");
					results.add(cur);
					LOGGER.debug("blankSpaceCount: " + blankSpaceCount);
					// Pending blanks are flushed ahead of the text, as they are before child
					// elements.
					if (blankSpaceCount > 0) {
						if (blankSpaceCount < 4) {
							for (int i=0; i<blankSpaceCount; i++) {
								LOGGER.debug("Writing Blank Space Character...");
								if (currentParagraph == null) {
									wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(" "));
								} else if (currentRun == null) {
									currentParagraph.getContent().add(newRun(" "));
								} else {
									currentRun.getContent().add(newRunText(" "));
								}
							}
						} else if (blankSpaceCount == 4) {
							LOGGER.debug("Writing Tab Character...");
							R.Tab tab = wordDocumentWriter.factory.createRTab();
							if (currentParagraph == null) { 
								wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(null));
							} else if (currentRun == null) {
								currentParagraph.getContent().add(newRun(null));
							}
							currentRun.getContent().add(tab);							
						}
						blankSpaceCount = 0;
					}
					LOGGER.debug("currentParagraph: " + currentParagraph);
					LOGGER.debug("currentRun: " + currentRun);
					if (currentRun != null) LOGGER.debug("currentParagraph.getContent().contains(currentRun)" + currentParagraph.getContent().contains(currentRun));
					
					String plainText = cur.toString();
					String textArr[] = plainText.split("\n");
					int noOfNewLineChars = textArr.length - 1;
					LOGGER.debug("No of newline chars: " + noOfNewLineChars);
					// Single-line text: branches logged 1 to 3.
					if (noOfNewLineChars == 0) {
						if (currentParagraph == null) {
							LOGGER.debug("1--------------");
							wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(cur.toString()));
						} else if (currentRun == null || !(currentParagraph.getContent().contains(currentRun)) || runStylesVO != null) {
							// If run styles are to be set then adding it to a separate run.
							LOGGER.debug("2--------------");									
							// A styled element (runStylesVO set) always gets a new run, so the
							// style stays on its own text and does not spread to text already in
							// the current run.
							currentParagraph.getContent().add(newRun(cur.toString()));
						} else {
							LOGGER.debug("3--------------");
							LOGGER.debug("Checking for Previous segment....");
							LOGGER.debug("previousSegment: " + previousSegment);
							// Text right after an end tag starts a new run, so in
							// <p>a<strong>b</strong>c</p> the c does not join the bold run of b.
							// Other text is appended to the current run.
							if (previousSegment != null && previousSegment instanceof EndTag) {
								currentParagraph.getContent().add(newRun(cur.toString()));
							} else {
								currentRun.getContent().add(newRunText(cur.toString()));
							}
						}
					} else {
						// Multi-line text: each line goes in its own run, with a Br at the end of
						// each run except the last.
						if (currentParagraph == null) {
							LOGGER.debug("4--------------");
							wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(null));
							for (int i=0; i<textArr.length; i++) {
								LOGGER.debug("Text: " + textArr[i]);
								currentParagraph.getContent().add(newRun(textArr[i]));
								if (i < (textArr.length - 1)) {
									Br br = wordDocumentWriter.factory.createBr();
										currentRun.getContent().add(br);
								}
							}
						} else if (currentRun == null || !(currentParagraph.getContent().contains(currentRun)) || runStylesVO != null) {
							// If run styles are to be set then adding it to a separate run.
							LOGGER.debug("5--------------");
							for (int i=0; i<textArr.length; i++) {	
								LOGGER.debug("Text: " + textArr[i]);
								currentParagraph.getContent().add(newRun(textArr[i]));
								if (i < (textArr.length - 1)) {
									Br br = wordDocumentWriter.factory.createBr();
									currentRun.getContent().add(br);
								}
							}
						} else {
							LOGGER.debug("Checking for Previous segment....");
							LOGGER.debug("previousSegment: " + previousSegment);
							// Multi-line text after an end tag gets fresh runs for all its lines;
							// otherwise (branch 7) its first line and a Br join the current run.
							if (previousSegment != null && previousSegment instanceof EndTag) {
								LOGGER.debug("6--------------");
								for (int i=0; i<textArr.length; i++) {
									LOGGER.debug("Text: " + textArr[i]);
									currentParagraph.getContent().add(newRun(textArr[i]));
									if (i < (textArr.length - 1)) {
										Br br = wordDocumentWriter.factory.createBr();
										currentRun.getContent().add(br);
									}
								}												
							} else {
								LOGGER.debug("7--------------");
								currentRun.getContent().add(newRunText(textArr[0]));
								Br br = wordDocumentWriter.factory.createBr();
								currentRun.getContent().add(br);
								for (int i=1; i<textArr.length; i++) {	
									LOGGER.debug("Text: " + textArr[i]);
									currentParagraph.getContent().add(newRun(textArr[i]));
									if (i < (textArr.length - 1)) {
										Br br1 = wordDocumentWriter.factory.createBr();
										currentRun.getContent().add(br1);
									}
								}
							}
						}
					}
					// Styles go onto currentRun, which after the placement above is the run
					// holding this segment's last line. Parent properties are copied first and the
					// element's own flags are written after, so the flags win; a span with a red
					// color and an inner strong gives a red bold run.
					if (runStylesVO != null || parentRpr != null) {
						RPr rpr = currentRun.getRPr();
						if (rpr == null) {
							LOGGER.debug("Creating new rpr...");
							rpr = wordDocumentWriter.factory.createRPr();
							currentRun.setRPr(rpr);
						}
						// Inherit Parent Styles
						if (parentRpr != null) {							
							// Only these seven properties are inherited; others the parent may
							// carry, such as size or caps, are not copied.
							if (parentRpr.getB() != null)
								rpr.setB(parentRpr.getB());
							if (parentRpr.getI() != null)
								rpr.setI(parentRpr.getI());
							if (parentRpr.getU() != null)
								rpr.setU(parentRpr.getU());
							if (parentRpr.getRFonts() != null)
								rpr.setRFonts(parentRpr.getRFonts());
							if (parentRpr.getColor() != null)
								rpr.setColor(parentRpr.getColor());
							if (parentRpr.getHighlight() != null)
								rpr.setHighlight(parentRpr.getHighlight());
							if (parentRpr.getVertAlign() != null)
								rpr.setVertAlign(parentRpr.getVertAlign());
						}
						// Set its own styles
						if (runStylesVO != null) {
							if (runStylesVO.isBold()) {
								BooleanDefaultTrue boolValTrue = new BooleanDefaultTrue();
								boolValTrue.setVal(true);
								LOGGER.debug("Setting Bold...");
								rpr.setB(boolValTrue);
							}
							if (runStylesVO.isItalics()) {
								BooleanDefaultTrue boolValTrue = new BooleanDefaultTrue();
								boolValTrue.setVal(true);
								LOGGER.debug("Setting Italics...");
								rpr.setI(boolValTrue);
							}
							// The element's vertAlign replaces any vertAlign inherited from
							// parentRpr just above.
							if (runStylesVO.isSuperscript()) {
								CTVerticalAlignRun ctVAlign = wordDocumentWriter.factory.createCTVerticalAlignRun();
								LOGGER.debug("Setting superscript...");
								ctVAlign.setVal(STVerticalAlignRun.SUPERSCRIPT);
								rpr.setVertAlign(ctVAlign);
							}
							if (runStylesVO.isSubscript()) {
								CTVerticalAlignRun ctVAlign = wordDocumentWriter.factory.createCTVerticalAlignRun();
								LOGGER.debug("Setting subscript...");
								ctVAlign.setVal(STVerticalAlignRun.SUBSCRIPT);
								rpr.setVertAlign(ctVAlign);
							}
						}												
					}
				}
				// Whitespace-only text never reaches this branch, so it does not change
				// previousSegment.
				previousSegment = cur;
			}
		}
		LOGGER.debug("---------------Direct children of " + element.getName() + "-------");
		for (Segment child : results)
			LOGGER.debug("Name: " + child.toString());
		LOGGER.debug("------------------------------------------------------------------");			
	}
	
	/**
	 * Builds a Word table from an HTML table. Rows come from the first tbody or from tr children
	 * of the table itself, and a grid of numRows by numCols cells is made. Each HTML cell is
	 * styled and its content converted, rowspans become vertical merges and colspans become grid
	 * spans. The finished table goes to the body when tableColumn is null, otherwise into that
	 * cell.
	 */
	private void processTableElement(Element tableElement, Tc tableColumn) throws Exception {
		Element rowParent = null;
		List<Element> htmlTblrows = new ArrayList<Element>();
		
		LOGGER.debug("Name: " + tableElement.getName());
		LOGGER.debug("Children: " + tableElement.getChildElements());
		LOGGER.debug("Content: " + tableElement.getContent());
		
		// The scan stops at the first tbody or tr child; a thead or any other child before it is
		// passed over, and only the rows of that one parent are used.
		if (tableElement.getChildElements() != null && !tableElement.getChildElements().isEmpty()) {
			for (int cnt=0; cnt<tableElement.getChildElements().size(); cnt++) {
				if (tableElement.getChildElements().get(cnt).getName().equalsIgnoreCase("tbody")) {
					rowParent = tableElement.getChildElements().get(cnt);
					LOGGER.debug("Tbody found in index: " + cnt);
					break;
				} else if (tableElement.getChildElements().get(cnt).getName().equalsIgnoreCase("tr")) {
					rowParent = tableElement;
					LOGGER.debug("Tr found in index: " + cnt);
					break;
				}
			}
		}
		// add <tr>s to a list
		if (rowParent != null) {
			for (int cnt=0; cnt<rowParent.getChildElements().size(); cnt++) {
				if (rowParent.getChildElements().get(cnt).getName().equalsIgnoreCase("tr"))
					htmlTblrows.add(rowParent.getChildElements().get(cnt));
			}
		}
		// With no rows nothing is written, not even an empty table.
		if (htmlTblrows.isEmpty()) return;
		
		int numRows = htmlTblrows.size();
		// The column count comes from the first row only: its cell count plus colspan - 1 per
		// spanning cell, so <td colspan=3><td> gives 2 + 2 = 4. A non-numeric colspan makes
		// Integer.valueOf throw NumberFormatException.
		int numCols = htmlTblrows.get(0).getChildElements().size();
		
		// Check for Columns with Colspan > 1
		for (Element col : htmlTblrows.get(0).getChildElements()) {
			String colSpanAttrVal = col.getAttributeValue("colspan");
			if (colSpanAttrVal != null) {
				int colSpan = Integer.valueOf(colSpanAttrVal);
				numCols = numCols + colSpan - 1;
			}
		}
		LOGGER.debug("numRows: " + numRows);
		LOGGER.debug("numCols: " + numCols);
		// Every row of the new table starts with numCols cells of equal width; surplus cells are
		// removed per row further down.
		Tbl table = newTable(numRows, numCols);
		TblGrid tblGrid = table.getTblGrid();
		
		assignTableProperties(tableElement, table);
		
		List docTblRows = table.getContent();
		
		// Rowspan and its colspan cell at each row
		HashMap<String, Boolean> rowSpanColsMap = new HashMap<String, Boolean>();
		
		// Process <tr> and <td> one by one from top left to bottom right		
 		for (int rowCnt=0; rowCnt<htmlTblrows.size(); rowCnt++) {
			LOGGER.debug("Row " + rowCnt + " : ");
			Element htmlTblRow = htmlTblrows.get(rowCnt);
			List<Element> htmlTblcols = htmlTblRow.getChildElements();
			LOGGER.debug("No Of html cols present: " + htmlTblcols.size());
			// Rows map one to one by index. Cells do not, since docTblColCnt can run ahead of
			// colCnt when a merge continuation is inserted.
			Tr docTblRow = (Tr) docTblRows.get(rowCnt);
			List docTblCols = docTblRow.getContent();
			LOGGER.debug("No Of doc cols present: " + docTblCols.size());
			
			boolean hasColSpan = false;
			//Iterate through the TDs of each TR
			for (int colCnt=0, docTblColCnt=0; colCnt<htmlTblcols.size(); colCnt++) {
				LOGGER.debug("Column " + colCnt + " : ");
				Element htmlTblCol = htmlTblcols.get(colCnt);
				Tc docTblCol = (Tc) docTblCols.get(docTblColCnt);
				// The grid column at the same Word index receives this cell's width in
				// assignTableCellProperties.
				TblGridCol docTblGridCol = tblGrid.getGridCol().get(docTblColCnt); 
				
				// Keys are "row,htmlCellIndex". For <td rowspan=3> at row 0, HTML index 1, keys
				// "1,1" and "2,1" are stored. When rows 1 and 2 reach HTML index 1, the Word cell
				// at the current position becomes the merge continuation and the HTML cell moves
				// one Word cell to the right.
				if (rowSpanColsMap.get(rowCnt + "," + colCnt) != null && rowSpanColsMap.get(rowCnt + "," + colCnt) == true) {
					LOGGER.debug("Is a map Item: " + rowCnt + "," + colCnt);
					TcPr tcPr = docTblCol.getTcPr();
					if (tcPr==null) {
						tcPr=wordDocumentWriter.factory.createTcPr();
						docTblCol.setTcPr(tcPr);
					}
					// A VMerge with no value continues the merge started by the cell above that
					// carries "restart".
					TcPrInner.VMerge vMerge = wordDocumentWriter.factory.createTcPrInnerVMerge();
					tcPr.setVMerge(vMerge);
					// Put column to false so that it is not considered again in twisted case
					rowSpanColsMap.put(rowCnt + "," + colCnt, false);
					docTblColCnt++;
					docTblCol = (Tc) docTblCols.get(docTblColCnt); 
					docTblGridCol = tblGrid.getGridCol().get(docTblColCnt); 
				}
				
				String colSpanAttrVal = htmlTblCol.getAttributeValue("colspan"); 
				String rowSpanAttrVal = htmlTblCol.getAttributeValue("rowspan"); 
				// Check for colspan
				if (colSpanAttrVal != null) {
					LOGGER.debug("Colspan found in row...");
					hasColSpan = true;
				}
				// rowspan found 
				if (rowSpanAttrVal != null) {
					LOGGER.debug("Rowspan found in column...");
					// rowspan=1 stores nothing, since the loop runs from rowCnt+1 to
					// rowCnt+rowSpan-1. A non-numeric value throws NumberFormatException.
					int rowSpan = Integer.parseInt(htmlTblCol.getAttributeValue("rowspan"));
					for (int i=rowCnt+1; i<(rowCnt+rowSpan); i++) {
						LOGGER.debug("Putting in map: " + i + "," + colCnt);
						rowSpanColsMap.put(i + "," + colCnt, true);
					}					
				}
				
				// The value object bundles the HTML cell, its Word cell and grid column, both
				// tables, the span attributes and the cell's position for
				// assignTableCellProperties.
				DocumentTableCellStylesVO cellStylesVO = new DocumentTableCellStylesVO();
				cellStylesVO.setHtmlTblCol(htmlTblCol);
				cellStylesVO.setDocTblCol(docTblCol);
				cellStylesVO.setDocTblGridCol(docTblGridCol);
				cellStylesVO.setHtmlTbl(tableElement);
				cellStylesVO.setDocTbl(table);
				cellStylesVO.setColSpan(colSpanAttrVal);
				cellStylesVO.setRowSpan(rowSpanAttrVal);
				cellStylesVO.setRowIndex(rowCnt);
				// The Word index, not the HTML one, is used for the edge tests in
				// applyTableBorderToCell.
				cellStylesVO.setColIndex(docTblColCnt);
				cellStylesVO.setNumRows(numRows);
				cellStylesVO.setNumCols(numCols);
				
				assignTableCellProperties(cellStylesVO);
				// Need to remove extra paras in table col before processing
				wordDocumentWriter.removeExtraParasInTableColumn(docTblCol);
				
				// Cell content is converted with the cell as target, so paragraphs from here on
				// land inside docTblCol.
				processDirectChildrenForTableElements(htmlTblCol, docTblCol, null, null);
				
				// If no data in last columns then need to remove these columns. On column at a time.
				if (colCnt == (htmlTblcols.size() - 1) && (numCols > htmlTblcols.size()) && hasColSpan) {
					// Only on a row with a colspan, after its last HTML cell, are surplus Word
					// cells removed from the end. With numCols 3 and a row <td colspan=2><td>, the
					// row has two HTML cells, so one Tc is removed, leaving two, the first
					// spanning two grid columns. Rows without a colspan keep all numCols cells.
					LOGGER.debug("Removing " + (numCols - htmlTblcols.size()) + " extra columns....");
					int j = numCols-1;
					for (int i=0; i<(numCols - htmlTblcols.size()); i++) {						
						docTblRow.getContent().remove(j);
						j--;
					}
				}
				
				// Advances the Word cell position in step with the HTML cell.
				docTblColCnt++;
			}
		}
		// check for twisted case like rowspan = 2 colspan = 2 appears with left-bottom cell having rowspan = 3 colspan = 3
		Iterator it = rowSpanColsMap.keySet().iterator();
		// Keys still true are merge positions the row loop never reached, for example when a row
		// has fewer HTML cells than the spanning cell's index. Here the key's column is used
		// directly as the Word cell index; the cell gets a continuing VMerge and the key is
		// cleared.
		while (it.hasNext()) {
			String key = (String) it.next();
			boolean val = rowSpanColsMap.get(key);
			if (val) {
				String[] rowCol = key.split(",");
				int rowIndex = Integer.parseInt(rowCol[0]);
				int colIndex = Integer.parseInt(rowCol[1]);
				Tr docTblRow = (Tr) docTblRows.get(rowIndex);
				List docTblCols = docTblRow.getContent();
				Tc docTblCol = (Tc) docTblCols.get(colIndex);
				
				LOGGER.debug("Left out map Item: " + key);
				TcPr tcPr = docTblCol.getTcPr();
				if (tcPr == null) {
					tcPr=wordDocumentWriter.factory.createTcPr();
					docTblCol.setTcPr(tcPr);
				}
				TcPrInner.VMerge vMerge = wordDocumentWriter.factory.createTcPrInnerVMerge();
				tcPr.setVMerge(vMerge);
				rowSpanColsMap.put(key, false);
			}
		}
		
		// A nested table is added inside its Tc, otherwise to the document
		if (tableColumn == null) {
			LOGGER.debug("Normal Table");
			wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(table);			
		} else {
			LOGGER.debug("Nested Table");
			// A nested table is followed by an empty paragraph in the cell, since Word expects a
			// cell to end with a paragraph.
			tableColumn.getContent().add(table);
			tableColumn.getContent().add(newParagraph(null));
		}
	}
	
	/**
	 * Maps table-level HTML attributes to the Word TblPr. The border attribute gives default
	 * single borders on all four outer sides, and the style attribute's border, border-side and
	 * background-color entries replace or add to them.
	 */
	private void assignTableProperties(Element htmlTbl, Tbl docTbl) {
		LOGGER.debug("Assigning Table properties for " + htmlTbl.getContent());
		
		HashMap<String, String> styleDefnMap = getAttrDefinitionsMapForElement(htmlTbl, "style", ";", ":");
		LOGGER.debug("styleDefnMap: " + styleDefnMap);
		BooleanDefaultTrue boolValTrue = new BooleanDefaultTrue();
		boolValTrue.setVal(true);
		
		// TblFactory gives the table a TblPr; its table style is cleared below so only the
		// properties set here apply.
		TblPr tblpr = docTbl.getTblPr();
		
		// Reset Table style
		tblpr.setTblStyle(null);
		
		// Default Borders when border attribute is defined for the table
		if (htmlTbl.getAttributeValue("border") != null
				&& !htmlTbl.getAttributeValue("border").equals("0")) {
			// The border size is four times the attribute value, so border=2 gives sz 8. A
			// non-numeric value makes Long.valueOf throw NumberFormatException.
			long size = Long.valueOf(htmlTbl.getAttributeValue("border"));
			TblBorders tblBorders = wordDocumentWriter.factory.createTblBorders();
			CTBorder border = getDocxBorderDefault();
			LOGGER.debug("Setting border size as: " + size + " for default border");
			border.setSz(BigInteger.valueOf(4 * size));
			
			tblBorders.setTop(border);
			tblBorders.setRight(border);
			tblBorders.setBottom(border);
			tblBorders.setLeft(border);
			
			tblpr.setTblBorders(tblBorders);
			docTbl.setTblPr(tblpr);
		}			
		
		if (styleDefnMap != null) {
			String borderTop = styleDefnMap.get("border-top");
			String borderRight = styleDefnMap.get("border-right");
			String borderBottom = styleDefnMap.get("border-bottom");
			String borderLeft = styleDefnMap.get("border-left");
			String fullBorder = styleDefnMap.get("border");
			
			// Any border entry in style builds a new TblBorders that replaces the one from the
			// border attribute; sides not named in style are left unset.
			if (borderTop != null || borderRight != null || borderBottom != null || borderLeft != null || fullBorder != null) {
				TblBorders tblBorders = wordDocumentWriter.factory.createTblBorders();
				if (borderTop != null) {
					// getDocxBorderFromPropertyValue returns null for incomplete values, and the
					// side is then set to null.
					CTBorder border = getDocxBorderFromPropertyValue(borderTop);
					tblBorders.setTop(border);
				}
				if (borderRight != null) {
					CTBorder border = getDocxBorderFromPropertyValue(borderRight);
					tblBorders.setRight(border);					
				}
				if (borderBottom != null) {
					CTBorder border = getDocxBorderFromPropertyValue(borderBottom);
					tblBorders.setBottom(border);
				}
				if (borderLeft != null) {
					CTBorder border = getDocxBorderFromPropertyValue(borderLeft);
					tblBorders.setLeft(border);					
				}		
				
				// A full border overrides the individual sides
				if (fullBorder != null) {
					CTBorder border = getDocxBorderFromPropertyValue(fullBorder);
					tblBorders.setTop(border);
					tblBorders.setRight(border);
					tblBorders.setBottom(border);
					tblBorders.setLeft(border);					
				}
				
				tblpr.setTblBorders(tblBorders);
			}
			

			// Table shading uses the CSS colour as fill. assignTableCellProperties copies this
			// shading into each cell before applying the cell's own background.
			String bgColor = styleDefnMap.get("background-color");
			if (bgColor != null) {
				CTShd shd = wordDocumentWriter.factory.createCTShd();
				shd.setVal(STShd.CLEAR);
				shd.setColor("auto");
				shd.setFill(wordDocumentWriter.removeHashCharacterForHexColor(bgColor));
				tblpr.setShd(shd);
			}
			
			docTbl.setTblPr(tblpr);
		}
	}
	
	/**
	 * <p>Converts the styles of an HTML table cell to the Word format: width, background, borders,
	 * 			colspan and rowspan.</p>
	 * 
	 * <p>Note: If no border is defined in the style attribute of a cell, then its border is taken from the 
	 * 			border attribute of the table element. 
	 * @param cellStylesVO
	 */
	private void assignTableCellProperties(DocumentTableCellStylesVO cellStylesVO) {
		LOGGER.debug("Assigning Table Cell properties for " + cellStylesVO.getHtmlTblCol().getContent());
		
		// Gets or creates the cell's TcPr, then sets, in order: inherited table shading, width,
		// own shading, borders, gridSpan and vMerge.
		TcPr tcpr = cellStylesVO.getDocTblCol().getTcPr();
		if (tcpr == null) {
			tcpr = wordDocumentWriter.factory.createTcPr();
			cellStylesVO.getDocTblCol().setTcPr(tcpr);
		}
		// Cells take over the table's background shading.
		TblPr tblPr = cellStylesVO.getDocTbl().getTblPr();
		// Copying the table's shading first lets the cell's own background-color, set below,
		// override it.
		if (tblPr != null && tblPr.getShd() != null) {
			tcpr.setShd(tblPr.getShd());
		}
		
		HashMap<String, String> styleDefnMap = getAttrDefinitionsMapForElement(cellStylesVO.getHtmlTblCol(), "style", ";", ":");
		
		BooleanDefaultTrue boolValTrue = new BooleanDefaultTrue();
		boolValTrue.setVal(true);		
		
		// A width in the style attribute wins over the width attribute.
		String widthStr = cellStylesVO.getHtmlTblCol().getAttributeValue("width");
		if (styleDefnMap != null && styleDefnMap.get("width") != null) {
			widthStr = styleDefnMap.get("width");
		}
		
		LOGGER.debug("widthStr: " + widthStr);
		
		if (widthStr != null) {
			float width;
			// The unit is found by substring, checked in the order %, pt, in, px, and a bare
			// number is taken as pixels. In the px and bare cases a non-numeric value makes
			// Float.parseFloat throw NumberFormatException.
			if (widthStr.indexOf("%") != -1) {
				LOGGER.debug("Width in percent.. Converting to Pixel");
				width = HtmlProperties.convertPercentageWidthToPx(widthStr);
			} else if (widthStr.indexOf("pt") != -1) {
				LOGGER.debug("Width in Point.. Converting to Pixel");
				width = HtmlProperties.convertPointWidthToPx(widthStr);
			} else if (widthStr.indexOf("in") != -1) {
				LOGGER.debug("Width in Inches.. Converting to Pixel");
				width = HtmlProperties.convertInchWidthToPx(widthStr);
			} else if (widthStr.indexOf("px") != -1) {
				width = Float.parseFloat(widthStr.substring(0, widthStr.indexOf("px")));
			} else {
				width = Float.parseFloat(widthStr);
			}
			LOGGER.debug("width in px: " + width);
			// Pixels to twips: px / PIXELS_PER_INCH gives inches, times 1440 twips per inch,
			// rounded down; a width of exactly PIXELS_PER_INCH pixels gives 1440.
			long widthTwips = (long) Math.floor((width / HtmlProperties.PIXELS_PER_INCH) * 1440);
			LOGGER.debug("width in twips: " + widthTwips);
			
			TblWidth tblWidth = wordDocumentWriter.factory.createTblWidth();
			tblWidth.setW(BigInteger.valueOf(widthTwips));
			tcpr.setTcW(tblWidth);
			
			// The grid column is set as well, and a later row with a width for the same Word
			// column overwrites it.
			cellStylesVO.getDocTblGridCol().setW(BigInteger.valueOf(widthTwips));
		}
		
		if (styleDefnMap != null) {
			String bgColor = styleDefnMap.get("background-color");
			if (bgColor != null) {
				CTShd shd = wordDocumentWriter.factory.createCTShd();
				shd.setVal(STShd.CLEAR);
				shd.setColor("auto");
				shd.setFill(wordDocumentWriter.removeHashCharacterForHexColor(bgColor));
				tcpr.setShd(shd);
			}		
			
			String borderTop = styleDefnMap.get("border-top");
			String borderRight = styleDefnMap.get("border-right");
			String borderBottom = styleDefnMap.get("border-bottom");
			String borderLeft = styleDefnMap.get("border-left");
			String fullBorder = styleDefnMap.get("border");
			
			// Borders from style replace the whole cell border set, and sides not named stay
			// unset. Without any border entry, or without a style attribute, the table's border
			// attribute decides through applyTableBorderToCell.
			if (borderTop != null || borderRight != null || borderBottom != null || borderLeft != null || fullBorder != null) {
				TcPrInner.TcBorders tcBorders = wordDocumentWriter.factory.createTcPrInnerTcBorders();
				if (borderTop != null) {
					CTBorder border = getDocxBorderFromPropertyValue(borderTop);
					tcBorders.setTop(border);
				}
				if (borderRight != null) {
					CTBorder border = getDocxBorderFromPropertyValue(borderRight);
					tcBorders.setRight(border);
				}
				if (borderBottom != null) {
					CTBorder border = getDocxBorderFromPropertyValue(borderBottom);
					tcBorders.setBottom(border);
				}
				if (borderLeft != null) {
					CTBorder border = getDocxBorderFromPropertyValue(borderLeft);
					tcBorders.setLeft(border);
				}
				// A full border overrides the individual sides
				if (fullBorder != null) {
					CTBorder border = getDocxBorderFromPropertyValue(fullBorder);
					tcBorders.setTop(border);
					tcBorders.setRight(border);
					tcBorders.setBottom(border);
					tcBorders.setLeft(border);					
				}
				tcpr.setTcBorders(tcBorders);
			} else {
				LOGGER.debug("No border defined in style attribute so applying table borders..");
				applyTableBorderToCell(cellStylesVO, tcpr);
			}
		} else {
			LOGGER.debug("No style attribute defined so applying table borders..");
			applyTableBorderToCell(cellStylesVO, tcpr);
		}
		
		LOGGER.debug("colSpan: " + cellStylesVO.getColSpan());
		// colspan becomes gridSpan, so colspan=2 spans two grid columns; the surplus Word cells
		// are removed in processTableElement.
		if (cellStylesVO.getColSpan() != null) {
			TcPrInner.GridSpan gridSpan = wordDocumentWriter.factory.createTcPrInnerGridSpan();
			gridSpan.setVal(BigInteger.valueOf(Long.parseLong((cellStylesVO.getColSpan()))));
			tcpr.setGridSpan(gridSpan);
		}
		LOGGER.debug("rowSpan: " + cellStylesVO.getRowSpan());
		// rowspan starts a vertical merge; processTableElement marks the continuing cells below.
		if (cellStylesVO.getRowSpan() != null) {
			TcPrInner.VMerge vMerge = wordDocumentWriter.factory.createTcPrInnerVMerge();
			vMerge.setVal("restart");
			tcpr.setVMerge(vMerge);
		}
	}
	
	/**
	 * Parses a CSS border shorthand such as "1px solid #000000" into a CTBorder. The token with
	 * "px" gives the size (1, so sz 4), a "#" token or the black name gives the colour, and any
	 * other token gives the style, mapped by getDocxBorderValue. All three must be present, or
	 * null is returned.
	 */
	private CTBorder getDocxBorderFromPropertyValue(String borderPropValue) {
		LOGGER.debug("borderPropValue: " + borderPropValue);
		
		String[] borderProps = null;
		String borderColor = null, borderValue = null, borderSize = null;
		CTBorder border = null;
		
		// Border none already defined. So need not re-parse the entire border property
		if (borderPropValue.equals(HtmlProperties.ELEMENT_BORDER_STYLE_NONE)) {
			// The none constant is matched exactly, before splitting, and gives a zero-size NONE
			// border.
			return getDocxBorderNone();
		} 
		
		// Tokens are split on single spaces. With repeated spaces an empty token lands in the
		// style slot, but later tokens overwrite it, so the last token that is neither size nor
		// colour is used.
		borderProps = borderPropValue.split(" ");
		
		for (int i=0; i<borderProps.length; i++) {
			if (borderProps[i].indexOf("px") != -1) {
				borderSize = borderProps[i].substring(0, borderProps[i].indexOf("px"));
				// "px" with nothing before it counts as size 0.
				borderSize = borderSize.trim().equals("") ? "0" : borderSize;
			} else if (borderProps[i].indexOf("#") != -1 || borderProps[i].equalsIgnoreCase(HtmlProperties.CSS_COLOR_NAME_BLACK)) {
				// Colour names other than black are not recognised here and are taken as the style
				// token.
				borderColor = borderProps[i];
			} else {
				borderValue = borderProps[i];
			}
		}
		
		LOGGER.debug("borderSize: " + borderSize);
		LOGGER.debug("borderColor: " + borderColor);
		LOGGER.debug("borderValue: " + borderValue);
		
		// Long.parseLong throws NumberFormatException when the text before px is not an integer,
		// for example "0.5px".
		if (borderSize != null && borderColor != null && borderValue != null) {
			border = wordDocumentWriter.factory.createCTBorder();
			border.setColor(wordDocumentWriter.removeHashCharacterForHexColor(borderColor));			
			// Border size is written as four times the pixel width
			border.setSz(BigInteger.valueOf(4 * Long.parseLong(borderSize)));
			border.setVal(getDocxBorderValue(borderValue));
			border.setSpace(BigInteger.valueOf(0));
		} else {
			return null;
		}		
		return border;
	}
	
	/**
	 * Zero-width border of type NONE, used for values equal to the none constant.
	 */
	private CTBorder getDocxBorderNone() {
		CTBorder border = wordDocumentWriter.factory.createCTBorder();
		border.setSz(BigInteger.valueOf(0));
		border.setVal(STBorder.NONE);
		border.setSpace(BigInteger.valueOf(0));
		return border;
	}
	
	/**
	 * Single border of size 4, used for tables and cells when the HTML table has a non-zero border
	 * attribute.
	 */
	private CTBorder getDocxBorderDefault() {
		CTBorder border = wordDocumentWriter.factory.createCTBorder();
		border.setSz(BigInteger.valueOf(4));
		border.setVal(STBorder.SINGLE);
		border.setSpace(BigInteger.valueOf(0));
		border.setColor(wordDocumentWriter.removeHashCharacterForHexColor("black"));
		return border;
	}
	
	/**
	 * Maps CSS border styles to Word border types; unknown styles fall back to SINGLE.
	 */
	private STBorder getDocxBorderValue(String borderValue) {
		if (borderValue.equalsIgnoreCase(HtmlProperties.ELEMENT_BORDER_STYLE_SOLID)) return STBorder.SINGLE;
		else if (borderValue.equalsIgnoreCase(HtmlProperties.ELEMENT_BORDER_STYLE_DASHED)) return STBorder.DASHED;
		else if (borderValue.equalsIgnoreCase(HtmlProperties.ELEMENT_BORDER_STYLE_DOTTED)) return STBorder.DOTTED;
		else if (borderValue.equalsIgnoreCase(HtmlProperties.ELEMENT_BORDER_STYLE_DOUBLE)) return STBorder.DOUBLE;
		else return STBorder.SINGLE;
	}
	
	/**
	 * For table cell, apply the default borders for table, if no border defined for that
	 * cell.
	 * @param cellStylesVO
	 * @param tcPr
	 */
	private void applyTableBorderToCell(DocumentTableCellStylesVO cellStylesVO, TcPr tcPr) {
		// Only tables with a border attribute other than "0" give their cells borders this way;
		// otherwise the cell gets no borders of its own. Cells on the table's outer edge skip the
		// outer side, which assignTableProperties sets at table level.
		if (cellStylesVO.getHtmlTbl().getAttributeValue("border") != null
				&& !cellStylesVO.getHtmlTbl().getAttributeValue("border").equals("0")) {
			LOGGER.debug("Setting 1px black border to cells..");
			
			CTBorder border = getDocxBorderDefault();
			TcPrInner.TcBorders tcBorders = wordDocumentWriter.factory.createTcPrInnerTcBorders();
			
			// middle cells
			if (cellStylesVO.getRowIndex() != 0 && cellStylesVO.getRowIndex() != cellStylesVO.getNumRows() - 1
					&& cellStylesVO.getColIndex() != 0 && cellStylesVO.getColIndex() != cellStylesVO.getNumCols() - 1) {
				// Interior cells get all four sides.
				tcBorders.setTop(border);
				tcBorders.setRight(border);
				tcBorders.setBottom(border);
				tcBorders.setLeft(border);
			} else {
				// Top row cells
				if (cellStylesVO.getRowIndex() == 0) {
					// Top row: no top side; the first and last cells also drop their left or right
					// side.
					if (cellStylesVO.getColIndex() == 0) {
						tcBorders.setRight(border);
						tcBorders.setBottom(border);
					} else if (cellStylesVO.getColIndex() == cellStylesVO.getNumCols() - 1) {
						tcBorders.setBottom(border);
						tcBorders.setLeft(border);							
					} else {
						tcBorders.setRight(border);
						tcBorders.setBottom(border);
						tcBorders.setLeft(border);
					}
				// Bottom row cells
				} else if (cellStylesVO.getRowIndex() == cellStylesVO.getNumRows() - 1) {
					// Bottom row: no bottom side; the first and last cells also drop their left or
					// right side.
					if (cellStylesVO.getColIndex() == 0) {
						tcBorders.setTop(border);
						tcBorders.setRight(border);
					} else if (cellStylesVO.getColIndex() == cellStylesVO.getNumCols() - 1) {
						tcBorders.setTop(border);	
						tcBorders.setLeft(border);
					} else {
						tcBorders.setTop(border);	
						tcBorders.setRight(border);
						tcBorders.setLeft(border);
					}
				// First and last column cells
				} else if (cellStylesVO.getColIndex() == 0) {
					// Middle rows in the first or last column drop only their outer side.
					tcBorders.setTop(border);	
					tcBorders.setRight(border);
					tcBorders.setBottom(border);
				} else if (cellStylesVO.getColIndex() == cellStylesVO.getNumCols() - 1) {
					tcBorders.setTop(border);
					tcBorders.setBottom(border);	
					tcBorders.setLeft(border);
				}	
			}
			tcPr.setTcBorders(tcBorders);
		}
	}
	
	/**
	 * Cell-context counterpart of convertElementToWord: output goes into tableColumn, and a new
	 * paragraph is started there when currentParagraph is not in the cell. div has no case here
	 * and falls to the children walk without opening a paragraph.
	 */
	private void convertTableElementsToWord(Element element, Tc tableColumn, RPr parentRpr) throws Exception {
		LOGGER.debug("Converting Table Element To Word: " + element.getName());
		
		String name = element.getName();
		
		if (name.equalsIgnoreCase("p")) {
			String classAttrValue = element.getAttributeValue("class");
			
			if (classAttrValue != null && !classAttrValue.trim().equals("") 
					&& classAttrValue.contains("listId=")) {
				LOGGER.debug("classAttrValue: " + classAttrValue);
				processListParagraphElement(element, tableColumn);
			} else {
				P p = newParagraph(null);
				assignParagraphProperties(element, p);
				tableColumn.getContent().add(p);
				processDirectChildrenForTableElements(element, tableColumn, null, parentRpr);
			}
		} else if (name.equalsIgnoreCase("span")) {
			// The span's run is built first; the paragraph check follows, and the run is added to
			// whichever paragraph is then current.
			R run = newRun(null);
			assignCharacterRunProperties(element, run, parentRpr);
			if (currentParagraph == null || !(tableColumn.getContent().contains(currentParagraph))) 
				tableColumn.getContent().add(newParagraph(null));
			currentParagraph.getContent().add(run);
			processDirectChildrenForTableElements(element, tableColumn, null, run.getRPr());
		} else if (name.equalsIgnoreCase("strong") || name.equalsIgnoreCase("em") || name.equalsIgnoreCase("sup")
				|| name.equalsIgnoreCase("sub")) {			
			DocumentRunStylesVO runStylesVO = new DocumentRunStylesVO();
			if (name.equalsIgnoreCase("strong")) {
				runStylesVO.setBold(true);
			} else if (name.equalsIgnoreCase("em")) {
				runStylesVO.setItalics(true);
			} else if (name.equalsIgnoreCase("sup")) {
				runStylesVO.setSuperscript(true);
			} else {
				runStylesVO.setSubscript(true);
			}
			processDirectChildrenForTableElements(element, tableColumn, runStylesVO, parentRpr);
		} else if (name.equalsIgnoreCase("BR")) {
			StartTag startTag = element.getStartTag();
			Tag nextStartTag = startTag.getNextTag();
			// Unlike the body version, a Br is written even into a freshly opened paragraph.
			if (nextStartTag != null && !(nextStartTag instanceof StartTag
					&& nextStartTag.getElement().getName().equalsIgnoreCase("p"))) {
				Br br = wordDocumentWriter.factory.createBr();
				if (currentParagraph == null || !(tableColumn.getContent().contains(currentParagraph))) 
					tableColumn.getContent().add(newParagraph(null));
				currentParagraph.getContent().add(newRun(null));
				currentRun.getContent().add(br);
			} else {
				tableColumn.getContent().add(newParagraph(null));
			}
		} else if (name.equalsIgnoreCase("table")) {
			// Nested tables are placed inside this cell.
			processTableElement(element, tableColumn);
		} else if (name.equalsIgnoreCase("img")) {
			processImageElement(element);
		} else if (name.equalsIgnoreCase("ol") || name.equalsIgnoreCase("ul")) {
			processListElement(element, 0, null, tableColumn);
		} else {
			processDirectChildrenForTableElements(element, tableColumn, null, parentRpr);
		}		
	}

	/**
	 * Cell-context direct-children walk with the same segment handling as processDirectChildren.
	 * Text is not split on newlines, and a paragraph is opened in the cell whenever
	 * currentParagraph lies outside it.
	 */
	private void processDirectChildrenForTableElements(Element element, Tc tableColumn, DocumentRunStylesVO runStylesVO, RPr parentRpr) throws Exception {
		Iterator<Segment> it = element.getContent().getNodeIterator();
		List<Segment> results = new ArrayList<Segment>();

		List<Element> children = element.getChildElements();

		LOGGER.debug("-----------------Processing " + element.getName() + " for Table Element-------------------");
		
		int blankSpaceCount = 0;
		while (it.hasNext()) {
			boolean directChild = true;
			Segment cur = it.next();
			if (cur instanceof Tag) {
				previousSegment = cur;
				if (cur instanceof StartTag) {
					for (Element child : children) {
						if (child.getStartTag().equals(cur)) {
							Element childEl = ((StartTag) cur).getElement();
							results.add(childEl);
							LOGGER.debug(cur.toString() + " : directChild");
							LOGGER.debug("blankSpaceCount: " + blankSpaceCount);
							if (blankSpaceCount > 0) {
								if (blankSpaceCount < 4) {
									for (int i=0; i<blankSpaceCount; i++) {
										LOGGER.debug("Writing Blank Space Character...");
										// Each pending blank first makes sure the cell has a
										// current paragraph, then adds a space.
										if (currentParagraph == null || !(tableColumn.getContent().contains(currentParagraph))) 
											tableColumn.getContent().add(newParagraph(null));
										if (currentRun == null) { 
											currentParagraph.getContent().add(newRun(" "));
										} else {
											currentRun.getContent().add(newRunText(" "));
										}
									}
								} else if (blankSpaceCount == 4) {
									LOGGER.debug("Writing Tab Character...");
									R.Tab tab = wordDocumentWriter.factory.createRTab();
									if (currentParagraph == null || !(tableColumn.getContent().contains(currentParagraph))) {
										tableColumn.getContent().add(newParagraph(null));
									} else if (currentRun == null) {
										currentParagraph.getContent().add(newRun(null));
									}
									currentRun.getContent().add(tab);
								}
								blankSpaceCount = 0;
							}
							convertTableElementsToWord(childEl, tableColumn, parentRpr);
							break;
						}
					}
				}
			} else if (cur instanceof CharacterReference) {
				for (Element child : children) {
					if (child.encloses(cur)) {
						directChild = false;
						break;
					}
				}
				if (directChild) {
					LOGGER.debug(cur.toString() + " : directChild");
					results.add(cur);
					String text = convertCharacterReferenceToWordText((CharacterReference)cur);
					if (text != null) {
						if (!text.equals(" ")) {
							if (currentParagraph == null || !(tableColumn.getContent().contains(currentParagraph))) 
								tableColumn.getContent().add(newParagraph(null));
						
							if (currentRun == null || !(currentParagraph.getContent().contains(currentRun))) {
								currentParagraph.getContent().add(newRun(text));
							} else {
								currentRun.getContent().add(newRunText(text));
							}
						} else { // Handle count
							LOGGER.debug("blankSpaceCount: " + blankSpaceCount);
							if (blankSpaceCount == 4) {
								LOGGER.debug("Writing Tab Character...");
								R.Tab tab = wordDocumentWriter.factory.createRTab();
								if (currentParagraph == null || !(tableColumn.getContent().contains(currentParagraph))) {
									tableColumn.getContent().add(newParagraph(null));
								} else if (currentRun == null) {
									currentParagraph.getContent().add(newRun(null));
								}
								currentRun.getContent().add(tab);
								blankSpaceCount = 0;
							} else {
								blankSpaceCount++;
							}
						}
					}
				}
				previousSegment = cur;
			} else if (!(cur instanceof Tag) && !cur.isWhiteSpace()) {
				// If there is no child present that encloses this segment, then it is a direct child of this element.
				for (Element child : children) {
					if (child.encloses(cur)) {
						directChild = false;
						break;
					}
				}
				// If direct child, then process it further.
				if (directChild) {
					LOGGER.debug(cur.toString() + " : directChild");
					results.add(cur);
					LOGGER.debug("blankSpaceCount: " + blankSpaceCount);
					if (blankSpaceCount > 0) {
						if (blankSpaceCount < 4) {
							for (int i=0; i<blankSpaceCount; i++) {
								LOGGER.debug("Writing Blank Space Character...");
								if (currentParagraph == null || !(tableColumn.getContent().contains(currentParagraph))) 
									tableColumn.getContent().add(newParagraph(null));								
								if (currentRun == null) {
									currentParagraph.getContent().add(newRun(" "));
								} else {
									currentRun.getContent().add(newRunText(" "));
								}
							}
						} else if (blankSpaceCount == 4) {
							LOGGER.debug("Writing Tab Character...");
							R.Tab tab = wordDocumentWriter.factory.createRTab();
							if (currentParagraph == null || !(tableColumn.getContent().contains(currentParagraph))) {								
								tableColumn.getContent().add(newParagraph(null));
							} else if (currentRun == null) {
								currentParagraph.getContent().add(newRun(null));
							}
							currentRun.getContent().add(tab);							
						}
						blankSpaceCount = 0;
					}
					// Text is written as one piece, newlines included, unlike the body walk, which
					// splits lines into runs separated by Br.
					if (currentParagraph == null || !(tableColumn.getContent().contains(currentParagraph))) {
						tableColumn.getContent().add(newParagraph(cur.toString()));
					} else if (currentRun == null || !(currentParagraph.getContent().contains(currentRun)) || runStylesVO != null) {
						// If run styles are to be set then adding it to a separate run.
						currentParagraph.getContent().add(newRun(cur.toString()));
					} else {
						LOGGER.debug("Checking for Previous segment....");
						LOGGER.debug("previousSegment: " + previousSegment);
						if (previousSegment != null && previousSegment instanceof EndTag) {
							currentParagraph.getContent().add(newRun(cur.toString()));
						} else {
							currentRun.getContent().add(newRunText(cur.toString()));
						}
					}
										
					// Style inheritance and own flags are applied to currentRun exactly as in
					// processDirectChildren.
					if (runStylesVO != null || parentRpr != null) {
						RPr rpr = currentRun.getRPr();
						if (rpr == null) {
							LOGGER.debug("Creating new rpr...");
							rpr = wordDocumentWriter.factory.createRPr();
							currentRun.setRPr(rpr);
						}
						// Inherit Parent Styles
						if (parentRpr != null) {							
							if (parentRpr.getB() != null)
								rpr.setB(parentRpr.getB());
							if (parentRpr.getI() != null)
								rpr.setI(parentRpr.getI());
							if (parentRpr.getU() != null)
								rpr.setU(parentRpr.getU());
							if (parentRpr.getRFonts() != null)
								rpr.setRFonts(parentRpr.getRFonts());
							if (parentRpr.getColor() != null)
								rpr.setColor(parentRpr.getColor());
							if (parentRpr.getHighlight() != null)
								rpr.setHighlight(parentRpr.getHighlight());
							if (parentRpr.getVertAlign() != null)
								rpr.setVertAlign(parentRpr.getVertAlign());
						}
						// Set its own styles
						if (runStylesVO != null) {
							if (runStylesVO.isBold()) {
								BooleanDefaultTrue boolValTrue = new BooleanDefaultTrue();
								boolValTrue.setVal(true);
								LOGGER.debug("Setting Bold...");
								rpr.setB(boolValTrue);
							}
							if (runStylesVO.isItalics()) {
								BooleanDefaultTrue boolValTrue = new BooleanDefaultTrue();
								boolValTrue.setVal(true);
								LOGGER.debug("Setting Italics...");
								rpr.setI(boolValTrue);
							}
							if (runStylesVO.isSuperscript()) {
								CTVerticalAlignRun ctVAlign = wordDocumentWriter.factory.createCTVerticalAlignRun();
								LOGGER.debug("Setting superscript...");
								ctVAlign.setVal(STVerticalAlignRun.SUPERSCRIPT);
								rpr.setVertAlign(ctVAlign);
							}
							if (runStylesVO.isSubscript()) {
								CTVerticalAlignRun ctVAlign = wordDocumentWriter.factory.createCTVerticalAlignRun();
								LOGGER.debug("Setting subscript...");
								ctVAlign.setVal(STVerticalAlignRun.SUBSCRIPT);
								rpr.setVertAlign(ctVAlign);
							}
						}												
					}
				}
				previousSegment = cur;
			}
		}
		LOGGER.debug("---------------Direct children of " + element.getName() + "-------");
		for (Segment child : results)
			LOGGER.debug("Name: " + child.toString());
		LOGGER.debug("------------------------------------------------------------------");			
	}

	/**
	 * Writes an ol or ul as Word list paragraphs at listLevel. It picks a number format, finds or
	 * creates a numbering (numId), and for each li adds a list paragraph to the body or the given
	 * cell before converting the item's content. Nested ol or ul children recurse one level
	 * deeper, with this list's format as their parent format.
	 */
	private void processListElement(Element element, long listLevel, NumberFormat parentNumberFormat, Object parentDocObject) throws Exception {
		LOGGER.debug("Processing List.... Level: " + listLevel);
		
		List<Element> listItems = element.getChildElements();
		String listStyleType = null;
		NumberFormat numberFormat = null;
		String elementName = element.getName();

		// <OL>, <UL> can have Type attribute. So check for it first
		listStyleType = getListStyleTypeFromOLOrUL(element);
		// The type attribute takes precedence over the first li's list-style-type.
		if (listStyleType != null) {
			numberFormat = getNumberFormatForOLOrULListStyleType(listStyleType, elementName);
			LOGGER.debug("List Style from OL/UL: " + listStyleType);
			LOGGER.debug("Number Format from OL/UL: " + numberFormat);
		} else {
			// Get List style type from first Li
			Element firstLiElement = element.getFirstElement("li");
			// A list without an li inside it writes nothing, not even nested lists; encloses
			// confirms that the li found lies inside this list.
			if (firstLiElement == null || !(element.encloses(firstLiElement))) {
				return;
			}
			listStyleType = getListStyleTypeFromLi(firstLiElement);										
			numberFormat = getNumberFormatForLiListStyleType(listStyleType, elementName);
			LOGGER.debug("List Style from Li: " + listStyleType);
			LOGGER.debug("Number Format from Li: " + numberFormat.toString());							
		}
					
		String startAttrValue = element.getAttributeValue("start");
		LOGGER.debug("List Numbering Start: " + startAttrValue);
		
		// Numbering starts at 1 unless start is given; a non-numeric start throws
		// NumberFormatException.
		long start = (startAttrValue == null) ? 1 : Long.valueOf(startAttrValue);
		
		// Get listId and levelId
		HashMap<String, String> classDefinitionsMap = getAttrDefinitionsMapForElement(element, "class", ";", "=");
		Long listId = null;
		Long levelId = null;
		
		// Keys are lowercased by getAttrDefinitionsMapForElement, hence the toLowerCase lookups;
		// class "listId=4;levelId=9" yields listid=4 and levelid=9.
		if (classDefinitionsMap != null) {
			if (classDefinitionsMap.get("listId".toLowerCase()) != null) {
				listId = Long.valueOf(classDefinitionsMap.get("listId".toLowerCase()));
			}
			if (classDefinitionsMap.get("levelId".toLowerCase()) != null) {
				levelId = Long.valueOf(classDefinitionsMap.get("levelId".toLowerCase()));
			}
		}				
		LOGGER.debug("listId: " + listId);
		LOGGER.debug("levelId: " + levelId);
		long numId;
		// Lists sharing a levelId reuse one numbering definition, so their numbering continues
		// instead of restarting; a list without a levelId always gets its own.
		if (levelId != null && levelIdToNumIdMap.get(levelId) != null) {
			LOGGER.debug("Level Id already encountered: " + levelId);
			numId = levelIdToNumIdMap.get(levelId);
			LOGGER.debug("numId: " + numId);
		} else {
			numId = newNumbering(listLevel, numberFormat, parentNumberFormat, start, null);
			// The new numId is stored even for a null levelId, under the null key, which
			// processListParagraphElement also consults.
			levelIdToNumIdMap.put(levelId, numId);
		}
		
		for (Element listItem : listItems) {						
			if (listItem.getName().equalsIgnoreCase("li")) {
				// Each li gets its own numbered paragraph at this level; newListParagraph makes it
				// current so the item's text lands in it.
				P listPara = newListParagraph(numId, listLevel, null);
				
				// The paragraph is attached to the document or cell before its content is
				// processed, so that nested list paragraphs follow it.
				if (parentDocObject == null) {
					wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(listPara);
				} else if (parentDocObject instanceof Tc) {
					Tc tableColumn = (Tc) parentDocObject;
					tableColumn.getContent().add(listPara);
				}
							
				processDirectChildrenForLiElements(listItem, listLevel, numberFormat, parentDocObject, null, null, false);
			} else if (listItem.getName().equalsIgnoreCase("ol") || listItem.getName().equalsIgnoreCase("ul")) {					
				// A list directly inside a list is written one level deeper, with this list's
				// format passed as the parent format.
				processListElement(listItem, listLevel + 1, numberFormat, parentDocObject);
			} else if (listItem.getName().equalsIgnoreCase("p")) {
				String classAttrValue = element.getAttributeValue("class");
				if (classAttrValue != null && !classAttrValue.trim().equals("") 
						&& classAttrValue.contains("listId=")) {
					// Stores this list's format under listLevel - 1, the key
					// processListParagraphElement reads as the parent format for a paragraph whose
					// levelNum equals listLevel.
					listLevelToNumFormatMap.put(listLevel - 1, numberFormat);
					processListParagraphElement(listItem, parentDocObject);
				} else {
					processDirectChildren(listItem, null, null);
				}
			} else {
				// Any other child is converted with the body-context walk.
				processDirectChildren(listItem, null, null);
			}
		}
	}
	
	/**
	 * Writes a p marked as a list item by its class, a ';'-separated list of name=value pairs, as
	 * one Word list paragraph. levelNum gives the level, numFmt the format code and numText the
	 * level text. The numbering is reused by levelId or created with these values.
	 */
	private void processListParagraphElement(Element element, Object parentDocObject) throws Exception {
		LOGGER.debug("Processing List Paragraph.... " + element.getContent());
		
		HashMap<String, String> classDefinitionsMap = getAttrDefinitionsMapForElement(element, "class", ";", "=");
		Long listId = null;
		Long levelId = null;
		long listLevel = 0;
		// Defaults when the class omits them: level 0, format code 0 and an empty level text.
		int numFmt = 0;
		String lvlText = "";
		
		if (classDefinitionsMap != null) {
			if (classDefinitionsMap.get("listId".toLowerCase()) != null) {
				listId = Long.valueOf(classDefinitionsMap.get("listId".toLowerCase()));
			}
			if (classDefinitionsMap.get("levelId".toLowerCase()) != null) {
				levelId = Long.valueOf(classDefinitionsMap.get("levelId".toLowerCase()));
			}
			if (classDefinitionsMap.get("levelNum".toLowerCase()) != null) {
				listLevel = Long.parseLong(classDefinitionsMap.get("levelNum".toLowerCase()));
			}	
			if (classDefinitionsMap.get("numFmt".toLowerCase()) != null) {					
				numFmt = Integer.parseInt(classDefinitionsMap.get("numFmt".toLowerCase()));
			}
			if (classDefinitionsMap.get("numText".toLowerCase()) != null) {
				lvlText = classDefinitionsMap.get("numText".toLowerCase());
				// Shift the placeholder %levelNum to %levelNum + 1                     
				if (lvlText.contains(String.valueOf("%" + listLevel + "."))) {
					// The %n placeholders in Word level text are 1-based, so each "%levelNum"
					// moves up by one: at levelNum 0, "%0." becomes "%1.", and "%0)", which has no
					// "%0.", becomes "%1.)".
					lvlText = lvlText.replaceAll(String.valueOf("%" + listLevel), String.valueOf("%" + (listLevel+1)));
				} else if (lvlText.contains(String.valueOf("%" + listLevel))) {
					lvlText = lvlText.replaceAll(String.valueOf("%" + listLevel), String.valueOf("%" + (listLevel+1) + "."));
				}
			}
		}				
		LOGGER.debug("listId: " + listId);
		LOGGER.debug("levelId: " + levelId);
		LOGGER.debug("listLevel" + listLevel);
		LOGGER.debug("numFmt: " + numFmt);
		LOGGER.debug("lvlText: " + lvlText);
		
		// Translate the numFmt value to a Word number format.
		NumberFormat numberFormat = getNumberFormatForListParagraph(numFmt);
		
		// This paragraph's format is recorded at its own level before the parent lookup, so a
		// deeper paragraph that follows can use it as its parent format.
		listLevelToNumFormatMap.put(listLevel, numberFormat);
		// At level 0 there is no parent; otherwise the parent is the last format recorded one
		// level up, or null if none was.
		NumberFormat parentNumberFormat = (listLevel == 0) ? null : listLevelToNumFormatMap.get(listLevel - 1);
			
		String startAttrValue = element.getAttributeValue("start");
		LOGGER.debug("List Numbering Start: " + startAttrValue);
		
		long start = (startAttrValue == null) ? 1 : Long.valueOf(startAttrValue);
		
		long numId;
		// A missing levelId looks up the null key, so all such paragraphs share the numbering
		// first stored under null, here or by processListElement.
		if (levelIdToNumIdMap.get(levelId) != null) {
			LOGGER.debug("Level Id already encountered: " + levelId);
			numId = levelIdToNumIdMap.get(levelId);
			LOGGER.debug("numId: " + numId);
		} else {
			numId = newNumbering(listLevel, numberFormat, parentNumberFormat, start, lvlText);
			levelIdToNumIdMap.put(levelId, numId);
		}
			
		// Creates the paragraph and makes it current before its content is converted.
		P listPara = newListParagraph(numId, listLevel, null);
			
		// isListPragraph=true skips the element at the content's first node, so only the item text
		// is written.
		processDirectChildrenForLiElements(element, listLevel, numberFormat, parentDocObject, null, null, true);
			
		// The paragraph is attached only after its content is filled in, so any block a child adds
		// directly to the body, such as a nested table, ends up before it.
		if (parentDocObject == null) {
			wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(listPara);															
		} else if (parentDocObject instanceof Tc) {
			Tc tableColumn = (Tc) parentDocObject;
			tableColumn.getContent().add(listPara);								
		}
	}

	/**
	 * Returns the type attribute as written, or null.
	 */
	private String getListStyleTypeFromOLOrUL(Element element) {
		String typeAttrValue = element.getAttributeValue("type");
		if (typeAttrValue != null) {
			return typeAttrValue;
		}
		return null;
	}


	/**
	 * Letters and roman numerals are matched case-sensitively, as in the HTML type attribute;
	 * "bullet" is matched ignoring case. Any other type, including "1", gives null.
	 */
	private NumberFormat getNumberFormatForOLOrULListStyleType(String listStyleType, String elementName) {
		if (listStyleType.equals("a")) return NumberFormat.LOWER_LETTER;
		else if (listStyleType.equals("A")) return NumberFormat.UPPER_LETTER;
		else if (listStyleType.equals("i")) return NumberFormat.LOWER_ROMAN;
		else if (listStyleType.equals("I")) return NumberFormat.UPPER_ROMAN;
		else if (listStyleType.equalsIgnoreCase("bullet")) return NumberFormat.BULLET;
		else return null;
	}
	
	/**
	 * Returns list-style-type from the li's style, or null when the li has no style or no such
	 * entry.
	 */
	private String getListStyleTypeFromLi(Element listItem) {
		HashMap<String, String> styleDefinitionsMap = getAttrDefinitionsMapForElement(listItem, "style", ";", ":");
		if (styleDefinitionsMap != null) {
			String listStyle = styleDefinitionsMap.get("list-style-type");
			LOGGER.debug("List Style: " + listStyle);
			return listStyle;
		}
		return null;
	}
	
	private NumberFormat getNumberFormatForLiListStyleType(String listStyleType, String elementName) {
		// The value is rebuilt as "list-style-type:value" for comparison with the HtmlProperties
		// constants, so a match needs a constant equal to that form, ignoring case.
		String styleDefinition = StestUtilities.stringConcat("list-style-type", ":", listStyleType);
		if (styleDefinition.equalsIgnoreCase(HtmlProperties.OL_BULLET_STYLE_DECIMAL)) return NumberFormat.DECIMAL;
		else if (styleDefinition.equalsIgnoreCase(HtmlProperties.OL_BULLET_STYLE_LOWER_ALPHA)) return NumberFormat.LOWER_LETTER;
		else if (styleDefinition.equalsIgnoreCase(HtmlProperties.OL_BULLET_STYLE_UPPER_ALPHA)) return NumberFormat.UPPER_LETTER;
		else if (styleDefinition.equalsIgnoreCase(HtmlProperties.OL_BULLET_STYLE_LOWER_ROMAN)) return NumberFormat.LOWER_ROMAN;
		else if (styleDefinition.equalsIgnoreCase(HtmlProperties.OL_BULLET_STYLE_UPPER_ROMAN)) return NumberFormat.UPPER_ROMAN;
		else if (styleDefinition.equalsIgnoreCase(HtmlProperties.UL_BULLET_STYLE_DISC)) return NumberFormat.BULLET;
		else {
			// Unrecognised or missing styles fall back by tag: decimal for ol, bullet otherwise.
			if (elementName.equalsIgnoreCase("ol")) {
				return NumberFormat.DECIMAL;
			} else {
				return NumberFormat.BULLET;
			}
		}
	}
	
	/**
	 * Codes outside 0 to 4 fall back to decimal, the same as code 0.
	 */
	private NumberFormat getNumberFormatForListParagraph(int numberFormat) {
		NumberFormat numFormat = null;
		switch(numberFormat) {
			case 0:				
				numFormat = NumberFormat.DECIMAL;
				break;
			case 1:
				numFormat = NumberFormat.UPPER_ROMAN;
				break;
			case 2:
				numFormat = NumberFormat.LOWER_ROMAN;
				break;
			case 3:
				numFormat = NumberFormat.UPPER_LETTER;
				break;		
			case 4:
				numFormat = NumberFormat.LOWER_LETTER;
				break;
			default:
				numFormat = NumberFormat.DECIMAL;				
		}
		return numFormat;
	}
	
	/**
	 * List-item counterpart of convertElementToWord, used for elements inside an li or a list
	 * paragraph. Text-level elements write into the item's current paragraph; a p adds no
	 * paragraph of its own, so several p elements in one li run together in the same list
	 * paragraph.
	 */
	private void convertLiElementsToWord(Element element, long listLevel, NumberFormat parentNumberFormat, Object parentDocObject, RPr parentRpr) throws Exception {
		LOGGER.debug("Converting Element To Word: " + element.getName());
		
		String name = element.getName();
		
		if (name.equalsIgnoreCase("p")) {
			// The p's children are written straight into the current list paragraph.
			processDirectChildrenForLiElements(element, listLevel, parentNumberFormat, parentDocObject, null, parentRpr, false);
		} else if (name.equalsIgnoreCase("span")) {
			R run = newRun(null);
			assignCharacterRunProperties(element, run, parentRpr);
			// Relies on currentParagraph being the list paragraph made for the item.
			currentParagraph.getContent().add(run);
			processDirectChildrenForLiElements(element, listLevel, parentNumberFormat, parentDocObject, null, run.getRPr(), false);
		} else if (name.equalsIgnoreCase("strong") || name.equalsIgnoreCase("em") || name.equalsIgnoreCase("sup")
				|| name.equalsIgnoreCase("sub")) {			
			DocumentRunStylesVO runStylesVO = new DocumentRunStylesVO();
			if (name.equalsIgnoreCase("strong")) {
				runStylesVO.setBold(true);
			} else if (name.equalsIgnoreCase("em")) {
				runStylesVO.setItalics(true);
			} else if (name.equalsIgnoreCase("sup")) {
				runStylesVO.setSuperscript(true);
			} else {
				runStylesVO.setSubscript(true);
			}
			processDirectChildrenForLiElements(element, listLevel, parentNumberFormat, parentDocObject, runStylesVO, parentRpr, false);
		} else if (name.equalsIgnoreCase("BR")) {
			StartTag startTag = element.getStartTag();
			Tag nextStartTag = startTag.getNextTag();
			
			if (nextStartTag != null && !(nextStartTag instanceof StartTag
					&& nextStartTag.getElement().getName().equalsIgnoreCase("p"))) {
				Br br = wordDocumentWriter.factory.createBr();
				
				// A Br goes into a new run of the current paragraph; the other two cases add an
				// empty paragraph to the document body.
				if (currentParagraph == null) {
					wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(null));
				} else {
					currentParagraph.getContent().add(newRun(null));
					currentRun.getContent().add(br);
				}
			} else {
				wordDocumentWriter.wordMLPackage.getMainDocumentPart().addObject(newParagraph(null));
			}
		} else if (name.equalsIgnoreCase("table")) {			
			// Tables inside list content are added to the document body.
			processTableElement(element, null);			
		}  else if (name.equalsIgnoreCase("img")) {			
			processImageElement(element);			
		} else if (name.equalsIgnoreCase("ol") || name.equalsIgnoreCase("ul")) {			
			// Nested lists go one level deeper; parentNumberFormat here holds the enclosing list's
			// own format, which becomes the nested list's parent format.
			processListElement(element, listLevel + 1, parentNumberFormat, parentDocObject);
		} else {			
			processDirectChildrenForLiElements(element, listLevel, parentNumberFormat, parentDocObject, null, parentRpr, false);
		}		
	}
	
	/**
	 * Process direct children of <li> element. 
	 * @param element
	 * @param listLevel
	 * @param parentNumberFormat
	 * @param parentDocObject
	 * @param runStylesVO
	 * @param parentRpr
	 * @param isListPragraph when true, a start tag at the first node of the element is skipped.
	 * @throws Exception
	 */
	private void processDirectChildrenForLiElements(Element element, long listLevel, NumberFormat parentNumberFormat, 
			Object parentDocObject, DocumentRunStylesVO runStylesVO, RPr parentRpr, boolean isListPragraph) throws Exception {
		// List-item direct-children walk with the same segment rules as processDirectChildren, but
		// it never opens a paragraph: all text goes into currentParagraph, the list paragraph, and
		// text is not split on newlines. When isListPragraph is true, a start tag at node 0 is not
		// converted.
		Iterator<Segment> it = element.getContent().getNodeIterator();

		List<Segment> results = new ArrayList<Segment>();

		List<Element> children = element.getChildElements();

		LOGGER.debug("-----------------Processing " + element.getName() + "----------------------------");
		
		int blankSpaceCount = 0;
		// nodeIndex counts every node the iterator yields, nested ones included, so only the very
		// first node of the content can be skipped.
		int nodeIndex = -1;
		while (it.hasNext()) {
			nodeIndex++;
			boolean directChild = true;
			Segment cur = it.next();
			if (cur instanceof Tag) {
				previousSegment = cur;
				// For list paragraphs the first node is the span with the number or bullet that the
				// import wrote before the item text; the Word numbering shows it, so it is skipped.
				if (cur instanceof StartTag && !(isListPragraph && nodeIndex == 0)) {
					// Skipping only the start tag drops the whole element, since its inner text is
					// enclosed by a direct child and is never written by this walk either.
					for (Element child : children) {
						if (child.getStartTag().equals(cur)) {							
							Element childEl = ((StartTag) cur).getElement();
							results.add(childEl);
							LOGGER.debug(cur.toString() + " : directChild");
							LOGGER.debug("blankSpaceCount: " + blankSpaceCount);
							if (blankSpaceCount > 0) {
								if (blankSpaceCount < 4) {
									for (int i=0; i<blankSpaceCount; i++) {
										LOGGER.debug("Writing Blank Space Character...");																					
										// A list paragraph is always current here, so only the run
										// needs checking.
										if (currentRun == null || !(currentParagraph.getContent().contains(currentRun))) {
											currentParagraph.getContent().add(newRun(" "));
										} else {
											currentRun.getContent().add(newRunText(" "));
										}
									}
								} else if (blankSpaceCount == 4) {
									LOGGER.debug("Writing Tab Character...");
									R.Tab tab = wordDocumentWriter.factory.createRTab();
									if (currentRun == null || !(currentParagraph.getContent().contains(currentRun))) {										
										currentParagraph.getContent().add(newRun(null));
									}
									currentRun.getContent().add(tab);
								}
								blankSpaceCount = 0;
							}
							convertLiElementsToWord(childEl, listLevel, parentNumberFormat, parentDocObject, parentRpr);							
							break;
						}
					}
				}
			} else if (cur instanceof CharacterReference) {
				for (Element child : children) {
					if (child.encloses(cur)) {
						directChild = false;
						break;
					}
				}
				if (directChild) {
					LOGGER.debug(cur.toString() + " : directChild");
					results.add(cur);
					String text = convertCharacterReferenceToWordText((CharacterReference)cur);
					if (text != null) {
						if (!text.equals(" ")) {
							if (currentRun == null || !(currentParagraph.getContent().contains(currentRun))) {									
								currentParagraph.getContent().add(newRun(text));
							} else {
								currentRun.getContent().add(newRunText(text));
							}
						} else { // Handle count
							LOGGER.debug("blankSpaceCount: " + blankSpaceCount);
							if (blankSpaceCount == 4) {
								LOGGER.debug("Writing Tab Character...");
								R.Tab tab = wordDocumentWriter.factory.createRTab();
								if (currentRun == null || !(currentParagraph.getContent().contains(currentRun))) {									
									currentParagraph.getContent().add(newRun(null));
								}
								currentRun.getContent().add(tab);
								blankSpaceCount = 0;
							} else {
								blankSpaceCount++;
							}
						}
					}
				}
				previousSegment = cur;
			} else if (!(cur instanceof Tag) && !cur.isWhiteSpace()) {
				// If there is no child present that encloses this segment, then it is a direct child of this element.
				for (Element child : children) {
					if (child.encloses(cur)) {
						directChild = false;
						break;
					}
				}
				// If direct child, then process it further.
				if (directChild) {
					LOGGER.debug(cur.toString() + " : directChild");
					results.add(cur);
					LOGGER.debug("blankSpaceCount: " + blankSpaceCount);
					if (blankSpaceCount > 0) {
						if (blankSpaceCount < 4) {
							for (int i=0; i<blankSpaceCount; i++) {
								LOGGER.debug("Writing Blank Space Character...");
								if (currentRun == null || !(currentParagraph.getContent().contains(currentRun))) {
									currentParagraph.getContent().add(newRun(" "));
								} else {
									currentRun.getContent().add(newRunText(" "));
								}
							}
						} else if (blankSpaceCount == 4) {
							LOGGER.debug("Writing Tab Character...");
							R.Tab tab = wordDocumentWriter.factory.createRTab();
							if (currentRun == null || !(currentParagraph.getContent().contains(currentRun))) {								
								currentParagraph.getContent().add(newRun(null));
							}
							currentRun.getContent().add(tab);							
						}
						blankSpaceCount = 0;
					}						
					// Same run choice as the body walk: styled elements, absent or foreign runs,
					// and text after an end tag get new runs.
					if (currentRun == null || !(currentParagraph.getContent().contains(currentRun)) || runStylesVO != null) {
						// If run styles are to be set then adding it to a separate run.
						currentParagraph.getContent().add(newRun(cur.toString()));
					} else {
						LOGGER.debug("Checking for Previous segment....");
						LOGGER.debug("previousSegment: " + previousSegment);
						if (previousSegment != null && previousSegment instanceof EndTag) {
							currentParagraph.getContent().add(newRun(cur.toString()));
						} else {
							currentRun.getContent().add(newRunText(cur.toString()));
						}
					}
										
					if (runStylesVO != null || parentRpr != null) {
						RPr rpr = currentRun.getRPr();
						if (rpr == null) { 
							LOGGER.debug("Creating new rpr...");
							rpr = wordDocumentWriter.factory.createRPr();
							currentRun.setRPr(rpr);
						}
						// Inherit Parent Styles
						if (parentRpr != null) {							
							if (parentRpr.getB() != null)
								rpr.setB(parentRpr.getB());
							if (parentRpr.getI() != null)
								rpr.setI(parentRpr.getI());
							if (parentRpr.getU() != null)
								rpr.setU(parentRpr.getU());
							if (parentRpr.getRFonts() != null)
								rpr.setRFonts(parentRpr.getRFonts());
							if (parentRpr.getColor() != null)
								rpr.setColor(parentRpr.getColor());
							if (parentRpr.getHighlight() != null)
								rpr.setHighlight(parentRpr.getHighlight());
							if (parentRpr.getVertAlign() != null)
								rpr.setVertAlign(parentRpr.getVertAlign());
						}
						// Set its own styles
						if (runStylesVO != null) {
							if (runStylesVO.isBold()) {
								BooleanDefaultTrue boolValTrue = new BooleanDefaultTrue();
								boolValTrue.setVal(true);
								LOGGER.debug("Setting Bold...");
								rpr.setB(boolValTrue);
							}
							if (runStylesVO.isItalics()) {
								BooleanDefaultTrue boolValTrue = new BooleanDefaultTrue();
								boolValTrue.setVal(true);
								LOGGER.debug("Setting Italics...");
								rpr.setI(boolValTrue);
							}
							if (runStylesVO.isSuperscript()) {
								CTVerticalAlignRun ctVAlign = wordDocumentWriter.factory.createCTVerticalAlignRun();
								LOGGER.debug("Setting superscript...");
								ctVAlign.setVal(STVerticalAlignRun.SUPERSCRIPT);
								rpr.setVertAlign(ctVAlign);
							}
							if (runStylesVO.isSubscript()) {
								CTVerticalAlignRun ctVAlign = wordDocumentWriter.factory.createCTVerticalAlignRun();
								LOGGER.debug("Setting subscript...");
								ctVAlign.setVal(STVerticalAlignRun.SUBSCRIPT);
								rpr.setVertAlign(ctVAlign);
							}
						}												
					}
				}
				previousSegment = cur;
			}
		}
		LOGGER.debug("---------------Direct children of " + element.getName() + "-------");
		for (Segment child : results)
			LOGGER.debug("Name: " + child.toString());
		LOGGER.debug("------------------------------------------------------------------");			
	}
	
	/**
	 * Creates a nine-level abstract numbering plus a num instance pointing to it in the document's
	 * numbering part, and returns the new numId. The part must already exist, since it is read
	 * without being created. Each level takes its format and text from getNumberFormatForNumbering
	 * and getLvlText; the value passed beside hanging grows by 200 per level, from 700 to 2300.
	 */
	private long newNumbering(long listLevel, NumberFormat numberFormat, NumberFormat parentNumberFormat, long start, String lvlText) {
		Numbering numbering = wordDocumentWriter.wordMLPackage.getMainDocumentPart().getNumberingDefinitionsPart().getJaxbElement();

		Numbering.Num.AbstractNumId absNumId = wordDocumentWriter.factory.createNumberingNumAbstractNumId();
		// Post-increment: the writer's current maxAbstractNumId becomes this id and the counter
		// moves on, so each call gets a fresh id; abstractNum takes the same value.
		absNumId.setVal(BigInteger.valueOf(wordDocumentWriter.maxAbstractNumId++));
		
		Numbering.AbstractNum abstractNum = wordDocumentWriter.factory.createNumberingAbstractNum();
		abstractNum.setAbstractNumId(absNumId.getVal());
		
		Numbering.AbstractNum.MultiLevelType multiLevelType = wordDocumentWriter.factory.createNumberingAbstractNumMultiLevelType();
		multiLevelType.setVal("hybridMultilevel");
		abstractNum.setMultiLevelType(multiLevelType);

		long hanging = 360;
		
		//Level 0
		Lvl level = wordDocumentWriter.newLevel(0, getNumberFormatForNumbering(0, listLevel, numberFormat, parentNumberFormat), null, getLvlText(numberFormat, 0, listLevel, lvlText), 700, hanging, start);
		// Level 0 uses the list's start value; all deeper levels start at 1.
		abstractNum.getLvl().add(level);
		
		//Level 1
		level = wordDocumentWriter.newLevel(1, getNumberFormatForNumbering(1, listLevel, numberFormat, parentNumberFormat), null, getLvlText(numberFormat, 1, listLevel, lvlText), 900, hanging, 1);
		abstractNum.getLvl().add(level);

		//Level 2
		level = wordDocumentWriter.newLevel(2, getNumberFormatForNumbering(2, listLevel, numberFormat, parentNumberFormat), null, getLvlText(numberFormat, 2, listLevel, lvlText), 1100, hanging, 1);
		abstractNum.getLvl().add(level);

		//level 3
		level = wordDocumentWriter.newLevel(3, getNumberFormatForNumbering(3, listLevel, numberFormat, parentNumberFormat), null, getLvlText(numberFormat, 3, listLevel, lvlText), 1300, hanging, 1);
		abstractNum.getLvl().add(level);

		//level 4
		level = wordDocumentWriter.newLevel(4, getNumberFormatForNumbering(4, listLevel, numberFormat, parentNumberFormat), null, getLvlText(numberFormat, 4, listLevel, lvlText), 1500, hanging, 1);
		abstractNum.getLvl().add(level);

		//level 5
		level = wordDocumentWriter.newLevel(5, getNumberFormatForNumbering(5, listLevel, numberFormat, parentNumberFormat), null, getLvlText(numberFormat, 5, listLevel, lvlText), 1700, hanging, 1);
		abstractNum.getLvl().add(level);
		
		//level 6
		level = wordDocumentWriter.newLevel(6, getNumberFormatForNumbering(6, listLevel, numberFormat, parentNumberFormat), null, getLvlText(numberFormat, 6, listLevel, lvlText), 1900, hanging, 1);
		abstractNum.getLvl().add(level);
		
		//level 7
		level = wordDocumentWriter.newLevel(7, getNumberFormatForNumbering(7, listLevel, numberFormat, parentNumberFormat), null, getLvlText(numberFormat, 7, listLevel, lvlText), 2100, hanging, 1);
		abstractNum.getLvl().add(level);
		
		//level 8
		level = wordDocumentWriter.newLevel(8, getNumberFormatForNumbering(8, listLevel, numberFormat, parentNumberFormat), null, getLvlText(numberFormat, 8, listLevel, lvlText), 2300, hanging, 1);
		abstractNum.getLvl().add(level);
		
		numbering.getAbstractNum().add(abstractNum);

		Numbering.Num num = wordDocumentWriter.factory.createNumberingNum();
		num.setAbstractNumId(absNumId);
		// numId likewise takes the writer's counter and advances it; list paragraphs reference
		// this numId.
		long numId = wordDocumentWriter.maxNumId++;
		num.setNumId(BigInteger.valueOf(numId));
		numbering.getNum().add(num);
		
		return numId;
	}
	
	/**
	 * Gives the list's own format to its own level and, for a top-level list, to every level;
	 * other levels get the parent format. For listLevel 1 with LOWER_LETTER under DECIMAL: level 0
	 * DECIMAL, level 1 LOWER_LETTER, levels 2 to 8 DECIMAL.
	 */
	private NumberFormat getNumberFormatForNumbering(int level, long listLevel, NumberFormat numberFormat, NumberFormat parentNumberFormat) {
		return (listLevel == 0 || level == listLevel) ? numberFormat : parentNumberFormat;
	}
		
	/**
	 * Level text for one numbering level: a supplied lvlText only at the list's own level, a
	 * bullet character for bullet lists, and otherwise "%n." with n = level + 1, so level 2 gives
	 * "%3.".
	 */
	private String getLvlText(NumberFormat numberFormat, int level, long listLevel, String lvlText) {
		if (lvlText != null && level == listLevel) {
			LOGGER.debug("Level: " + level + " , Level Text: " + lvlText);
			return lvlText;
		}
		if (numberFormat == NumberFormat.BULLET) return "\u2022";
		else {
			if (level == 0) return "%1.";
			else if (level == 1) return "%2.";
			else if (level == 2) return "%3.";
			else if (level == 3) return "%4.";
			else if (level == 4) return "%5.";
			else if (level == 5) return "%6.";
			else if (level == 6) return "%7.";
			else if (level == 7) return "%8.";
			else return "%9.";
		}
	}
	
	/**
	 * <p>Returns a hashmap of all the definitions present in an attribute.</p>
	 * 
	 * <p> For eg. a <span style="color: #FF0000; font-size: 12px;"> foo </span> </p>.
	 * <p>So defn for attribute style is split first by ';' as the separator between various definitions </p>
	 * <p>And for each of the result array of the above, they are <style attrName, style attrValue> pairs
	 * 		 are split by ':'. Then [0] is attr name and [1] is the attr value. Finally attrName and attrVals are put
	 * 		 into the HashMap. </p>
	 * 	<p> So for this example the HashMap would be {color=#FF0000, font-size=12px}</p>
	 * @param element
	 * @return
	 */
	private HashMap<String, String> getAttrDefinitionsMapForElement(Element element, String attributeName, 
			String attrsSeparator, String keyValueSeparator) {
		
		// Returns null when getAttributeValue gives null, for example when the attribute is
		// absent; an empty attribute yields a map with a single empty key.
		String attrValue = element.getAttributeValue(attributeName);
		if (attrValue != null) {
			// Separators are regular expressions for String.split; ";", ":" and "=" have no
			// special meaning there.
			String[] attrDefinitions = attrValue.split(attrsSeparator);
			HashMap<String, String> attrDefinitionsMap = new HashMap<String, String>();
			
			for (int i=0; i<attrDefinitions.length; i++) {
				String attrDef = attrDefinitions[i].trim();
				// Only the text before a second separator is kept as the value, so "x: a:b" maps x
				// to "a".
				String[] keyValue = attrDef.split(keyValueSeparator);
				String key = keyValue[0].trim();
				String value = "";
				if (keyValue.length > 1)
					value = keyValue[1].trim();
				LOGGER.debug(key + " : " + value);
				// Keys are lowercased and values trimmed; a repeated key keeps its last value, and
				// a definition without a separator gets an empty value.
				attrDefinitionsMap.put(key.toLowerCase(), value);
			}
			LOGGER.debug(attributeName + " Definition for " + element.getName() + " : " + attrDefinitionsMap);
			return attrDefinitionsMap;
		}
		return null;		
	}
	
	/**
	 * <p>If the attr attribute (id, width, height) is defined, the image is read from the
	 * 		attachment with that id.</p>
	 * <p>Otherwise, if the src path contains the TinyMCE emoticon prefix, the emoticon file
	 * 		mapped to the title attribute is loaded as a resource.</p>
	 * 		
	 * @param element
	 * @throws Exception
	 */
	private void processImageElement(Element element) throws Exception {
		// A stream opened here is closed in the finally block, also when reading fails.
		// getImageContent has already closed it after a read, and closing a closed stream has no
		// effect.
		InputStream in = null;
		try {
			// The attr attribute is parsed with ";" and ":", for example
			// "id:12;width:800;height:600".
			HashMap<String, String> imgAttrDefinitionsMap = getAttrDefinitionsMapForElement(element, "attr", ";", ":");
			String imgSrc = element.getAttributeValue("src");
			String imgAlt = element.getAttributeValue("alt");
			
			// Image stored as an attachment
			if (imgAttrDefinitionsMap != null) {
				// A missing id, width or height makes these parses throw NumberFormatException,
				// which the catch below wraps in StestSystemException.
				Long id = new Long(imgAttrDefinitionsMap.get("id"));
				int width = Integer.valueOf(imgAttrDefinitionsMap.get("width"));
				int height = Integer.valueOf(imgAttrDefinitionsMap.get("height"));
				
				LOGGER.debug("Image Id: " + id);
				LOGGER.debug("Image Width: " + width);
				LOGGER.debug("Image Height: " + height);
				
				// Images wider than 700px are scaled down keeping the aspect ratio.
				// 1px = 9525 EMU.
				int initialWidth = width;
				// Worked case: 1400 x 500 has ratio 2.8, so the width becomes 700 and the height
				// (int)(700 / 2.8) = 250, giving 6,667,500 by 2,381,250 EMU. Widths up to 700 keep
				// both sizes unchanged.
				double widthToHeightRatio = (double) width/height;
				LOGGER.debug("widthToHeightRatio: " + widthToHeightRatio);
				width = width > 700 ? 700 : width;
				height = initialWidth > 700 ? (int)(width/widthToHeightRatio) : height;
				LOGGER.debug("Image Width after scaling: " + width);
				LOGGER.debug("Image Height after scaling: " + height);
				width = 9525 * width;
				height = 9525 * height;				
				
				// Attachment in DB
				Attachment attachmentImage = AttachmentFactory.findByPrimaryKey(wordDocumentWriter.session, id);
				// An unknown attachment id raises IllegalArgumentException, also wrapped below.
				if (attachmentImage == null)
					throw new IllegalArgumentException("Attachment with the given id does not exist");
				
				// The file path is the attachment root for requirement uploads, then "//doc//",
				// then the attachment's stored location.
				String location = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(wordDocumentWriter.session, 
						ALMApplicationProperties.REQ_ATTACHMENT_UPLOAD_PATH), "//doc//", attachmentImage.getLocation());
				
				// File in server
				File file = new File(location);
				LOGGER.debug("Image Location: " + location);
				if (!file.exists())
					throw new Exception("Image File does not exist: " + location);
				
				file.getName();
				// Get contents
				in = new FileInputStream(file);
				byte[] bytes = getImageContent(in);
				
				String filenameHint = null;
				String altText = imgAlt;
				int id1 = 0, id2 = 1;		
				
				// Stream to word doc
				newImage(bytes, filenameHint, altText,
						id1, id2, width, height);

			// TinyMCE emoticon image
			} else if (imgSrc != null && imgSrc.indexOf(DocxProperties.DOCX_TINYMCE_EMOTICON_IMG_PATH_PREFIX) != -1) {
				LOGGER.debug("Image Src: " + imgSrc);
				LOGGER.debug("Image Alt: " + imgAlt);
				String imgTitle = element.getAttributeValue("title");
				LOGGER.debug("Image Title: " + imgTitle);
				if (imgTitle != null) {
					// To get the actual path of the file. Maps to the source path for opening input stream
					String filePath = DocxProperties.emoticonTitleToPathMap.get(imgTitle);
					LOGGER.debug("File Path: " + filePath);
					// A title without a mapped path, or no title at all, writes nothing.
					if (filePath != null) {
						in = HtmlToWordConverter.class.getResourceAsStream(filePath);
						if (in == null)
							throw new Exception("Image File does not exist: " + filePath);
						// Get contents
						byte[] bytes = getImageContent(in);
						
						String filenameHint = null;
						String altText = imgAlt;
						int id1 = 0, id2 = 1;						
						
						// Passing -1 for both sizes makes newImage use the overload without
						// explicit dimensions.
						newImage(bytes, filenameHint, altText,
								id1, id2, -1, -1);
					}
				}
			}			
		} catch (Exception e) {			
			// Every failure, including missing files and bad attributes, is logged and rethrown as
			// StestSystemException.
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			if (in != null) in.close();
		}
	}

	/**
	 * Reads the stream to its end in 16 KiB chunks and returns the bytes; it closes the stream it
	 * was given in every case.
	 */
	private byte[] getImageContent(InputStream in) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			byte[] data = new byte[16384];
			int nRead;
			// read returns -1 only at end of stream, and each chunk is copied for just nRead
			// bytes, so a short final read adds no stale bytes.
			while ((nRead = in.read(data, 0, data.length)) != -1) {
				buffer.write(data, 0, nRead);
			}
			buffer.flush();
		} catch (Exception e) {
			throw e;
		} finally {
			if (in != null) in.close();
			if (buffer != null) buffer.close();
		}
		// toByteArray still works after close, since closing a ByteArrayOutputStream has no
		// effect.
		return buffer.toByteArray();
	}
	
	/**
	 * Creates a paragraph and makes it current; with text it also creates a run and a Text, makes
	 * both current and puts them in the paragraph. The paragraph is not attached anywhere; the
	 * caller adds it. With null text, currentRun is left unchanged.
	 */
	P newParagraph(String text) {
		LOGGER.debug("Creating new paragraph: " + text);
		currentParagraph = wordDocumentWriter.factory.createP();
		if (text != null) {
			currentRun = wordDocumentWriter.factory.createR();
			currentRunTxt = wordDocumentWriter.factory.createText();
			currentRunTxt.setValue(text);
			preserveBlankspaces(currentRunTxt);
			currentRun.getContent().add(currentRunTxt);
			currentParagraph.getContent().add(currentRun);
		}
		
		return currentParagraph;
	}
	
	/**
	 * Creates a run, holding the text if given, and makes it current; the caller must add it to a
	 * paragraph.
	 */
	R newRun(String text) {
		LOGGER.debug("Creating new run: " + text);
		currentRun = wordDocumentWriter.factory.createR();
		if (text != null) {
			currentRunTxt = wordDocumentWriter.factory.createText();			
			currentRunTxt.setValue(text);
			preserveBlankspaces(currentRunTxt);
			currentRun.getContent().add(currentRunTxt);
		}
		
		return currentRun;
	}
	
	/**
	 * Creates a Text for the caller to add to a run and makes it current. With null text nothing
	 * is created and the last Text made is returned.
	 */
	Text newRunText(String text) {
		LOGGER.debug("Creating new run text: " + text);
		if (text != null) {
			currentRunTxt = wordDocumentWriter.factory.createText();			
			currentRunTxt.setValue(text);
			preserveBlankspaces(currentRunTxt);
		}
		
		return currentRunTxt;
	}
	
	/**
	 * Creates a paragraph whose numPr points to numId at level ilvl and makes it current, leaving
	 * currentRun unchanged; the caller attaches it.
	 */
	private P newListParagraph(long numId, long ilvl, String text) {
		LOGGER.debug("Creating new List Paragraph: " + text);
		LOGGER.debug("Level: " + ilvl);
		
		PPr ppr = wordDocumentWriter.factory.createPPr();
		PPrBase.NumPr numPr = wordDocumentWriter.factory.createPPrBaseNumPr();
		PPrBase.NumPr.Ilvl ilvlEl = wordDocumentWriter.factory.createPPrBaseNumPrIlvl();
		ilvlEl.setVal(BigInteger.valueOf(ilvl));
		numPr.setIlvl(ilvlEl);
		PPrBase.NumPr.NumId numIdEl = wordDocumentWriter.factory.createPPrBaseNumPrNumId();
		numIdEl.setVal(BigInteger.valueOf(numId));
		numPr.setNumId(numIdEl);
		ppr.setNumPr(numPr);
		
		currentParagraph = wordDocumentWriter.factory.createP();
		currentParagraph.setPPr(ppr);
		
		// A text run made here is not recorded as currentRun; every caller in this class passes
		// null.
		if (text != null) {
			R listParaRun = wordDocumentWriter.factory.createR();
			Text listParaRunTxt = wordDocumentWriter.factory.createText();
			listParaRunTxt.setValue(text);
			listParaRun.getContent().add(listParaRunTxt);
			currentParagraph.getContent().add(listParaRun);
		}
		
		return currentParagraph;
	}
	
	/**
	 * Adds the image as an inline drawing in a new run appended to currentParagraph. When building
	 * the image part or the inline fails, a bold, all-caps run holding
	 * DocxProperties.DOCX_UNSUPPORTED_IMAGE_FORMAT_ERROR_MSG is added instead and nothing is
	 * thrown.
	 */
	private void newImage(byte[] bytes, String filenameHint, String altText,
			int id1, int id2, int width, int height) {
		try {
			BinaryPartAbstractImage imagePart = BinaryPartAbstractImage.createImagePart(wordDocumentWriter.wordMLPackage, bytes);
			Inline inline;
			// With -1 for both sizes the overload without dimensions is used, so docx4j sizes the
			// image itself.
			if (width != -1 && height != -1) {
			 inline = imagePart.createImageInline(filenameHint, altText,
					id1, id2, width, height, false);
			} else {
				inline = imagePart.createImageInline(filenameHint, altText,
					id1, id2, false);
			}
			R run = newRun(null);
			
			currentParagraph.getContent().add(run);
	
			Drawing drawing = wordDocumentWriter.factory.createDrawing();
			run.getContent().add(drawing);
			drawing.getAnchorOrInline().add(inline);
		} catch(Exception e) {
			LOGGER.debug("Exception in writing image: " + e.getMessage());
			LOGGER.printStackTrace(e);
			R run = newRun(DocxProperties.DOCX_UNSUPPORTED_IMAGE_FORMAT_ERROR_MSG);
			
			RPr rpr = wordDocumentWriter.factory.createRPr();
			BooleanDefaultTrue boolValTrue = new BooleanDefaultTrue();
			boolValTrue.setVal(true);
			rpr.setB(boolValTrue);
			rpr.setCaps(boolValTrue);				
			run.setRPr(rpr);
	
			currentParagraph.getContent().add(run);			
		}
	}
	
	/**
	 * Creates an empty table with TblFactory, numRows by numCols, with all cells the same width:
	 * the writable width of the first section divided by numCols.
	 */
	Tbl newTable(int numRows, int numCols) {
		LOGGER.debug("Creating new Table...");
		LOGGER.debug("Rows: " + numRows);
		LOGGER.debug("Cols: " + numCols);
		
		// Create the Table itself. Figure out the page width
		int writableWidthTwips = wordDocumentWriter.wordMLPackage.getDocumentModel().getSections().get(0).getPageDimensions()
				.getWritableWidthTwips();
		
		// Integer division truncates before Math.floor is reached, so 9000 twips over 7 columns
		// gives 1285. With numCols 0 the division throws ArithmeticException.
		int cellWidthTwips = new Double( Math.floor(writableWidthTwips/numCols)).intValue();		
		LOGGER.debug("cellWidthTwips: " + cellWidthTwips);
		
		Tbl tbl = TblFactory.createTable(numRows, numCols, cellWidthTwips);
		
		return tbl;
	}
	
	/**
	 * Sets paragraph alignment from text-align, or from the align attribute when text-align is
	 * missing. Without a style attribute nothing is set, even if align is present. Values other
	 * than left, right, center and justify leave the Jc without a value; justify maps to BOTH.
	 */
	private void assignParagraphProperties(Element element, P p) {
		HashMap<String, String> styleDefnMap = getAttrDefinitionsMapForElement(element, "style", ";", ":");
		
		if (styleDefnMap != null) {
			PPr ppr = wordDocumentWriter.factory.createPPr();
			
			String textAlignPropValue = styleDefnMap.get("text-align");		
			// Sometimes <p> is having align instead of text-align
			if (textAlignPropValue == null)
				textAlignPropValue = element.getAttributeValue("align");
			
			if (textAlignPropValue != null) {
				Jc jc = wordDocumentWriter.factory.createJc();
				if (textAlignPropValue.equalsIgnoreCase("left")) jc.setVal(JcEnumeration.LEFT);
				else if (textAlignPropValue.equalsIgnoreCase("right")) jc.setVal(JcEnumeration.RIGHT);
				else if (textAlignPropValue.equalsIgnoreCase("center")) jc.setVal(JcEnumeration.CENTER);
				else if (textAlignPropValue.equalsIgnoreCase("justify")) jc.setVal(JcEnumeration.BOTH);
				ppr.setJc(jc);
			}
			
			p.setPPr(ppr);
		}
	}
	
	/**
	 * Word drops leading and trailing spaces in text unless xml:space is "preserve", so " and "
	 * keeps its spaces only with this flag.
	 */
	private void preserveBlankspaces(Text runTxt) {
		if (runTxt.getValue().startsWith(" ") || runTxt.getValue().endsWith(" ")) {
			LOGGER.debug("Setting preserve blankspace for text..");
			runTxt.setSpace("preserve");
		}
	}
	
	/**
	 * Builds the run properties for a span: it starts from the seven inherited properties of
	 * parentRpr, applies the span's style entries, then sets bold, italics, superscript or
	 * subscript for any strong, em, sup or sub ancestor. The result replaces the run's RPr.
	 */
	private void assignCharacterRunProperties(Element element, R run, RPr parentRpr) {
		LOGGER.debug("Assigning Char run properties for " + element.getContent());
		
		HashMap<String, String> styleDefnMap = getAttrDefinitionsMapForElement(element, "style", ";", ":");		
		
		RPr rpr = wordDocumentWriter.factory.createRPr();
		
		// Inherit Parent Styles
		if (parentRpr != null) {							
			if (parentRpr.getB() != null)
				rpr.setB(parentRpr.getB());
			if (parentRpr.getI() != null)
				rpr.setI(parentRpr.getI());
			if (parentRpr.getU() != null)
				rpr.setU(parentRpr.getU());
			if (parentRpr.getRFonts() != null)
				rpr.setRFonts(parentRpr.getRFonts());
			if (parentRpr.getColor() != null)
				rpr.setColor(parentRpr.getColor());
			if (parentRpr.getHighlight() != null)
				rpr.setHighlight(parentRpr.getHighlight());
			if (parentRpr.getVertAlign() != null)
				rpr.setVertAlign(parentRpr.getVertAlign());
		}
		
		BooleanDefaultTrue boolValTrue = new BooleanDefaultTrue();		
		boolValTrue.setVal(true);		
		
		if (styleDefnMap!=null) {
			String fontWeight = styleDefnMap.get("font-weight");
			if (fontWeight != null) {
				// Only the keyword "bold" sets bold, so numeric weights such as 700 are ignored;
				// likewise only "italic" and "underline" are recognised below.
				if (fontWeight.equalsIgnoreCase("bold")) {			
					rpr.setB(boolValTrue);
				}
			}
			String fontStyle = styleDefnMap.get("font-style");
			if (fontStyle != null) {
				if (fontStyle.equalsIgnoreCase("italic")) {
					rpr.setI(boolValTrue);				
				}
			}
			String textDecoration = styleDefnMap.get("text-decoration");
			if (textDecoration != null) {
				if (textDecoration.equalsIgnoreCase("underline")) {
					U u = wordDocumentWriter.factory.createU();
					u.setVal(UnderlineEnumeration.SINGLE);
					rpr.setU(u);
				}
			}	
			// The family string is used as written for both ASCII and high-ANSI fonts, so a list
			// like "Arial, sans-serif" is kept whole.
			String fontFamily = styleDefnMap.get("font-family");
			if (fontFamily != null) {
				RFonts rFonts = wordDocumentWriter.factory.createRFonts();
				rFonts.setAscii(fontFamily);
				rFonts.setHAnsi(fontFamily);
				rpr.setRFonts(rFonts);
			}
			String fontColor = styleDefnMap.get("color");
			if (fontColor != null) {
				// rgb(...) colours go through the writer's conversion to hex first.
				if (fontColor.indexOf("rgb") != -1) {
					fontColor = wordDocumentWriter.convertRGBColorToHex(fontColor);
				}
				Color color = wordDocumentWriter.factory.createColor();
				color.setVal(wordDocumentWriter.removeHashCharacterForHexColor(fontColor));
				rpr.setColor(color);
			}
			String bgColor = styleDefnMap.get("background-color");
			// The background colour is written as a highlight when it maps to a named colour.
			if (bgColor != null) {
				// The standard-name lookup is tried first, then the hex-to-name table keyed by the
				// value as written; if neither gives a name, no highlight is set.
				String colorName = HtmlProperties.getStandardColorName(bgColor);
				if (colorName == null) {
					colorName = HtmlProperties.colorHexToNameMap.get(bgColor);
				}
				LOGGER.debug("bgColor: " + bgColor);
				LOGGER.debug("colorName: " + colorName);
				if (colorName != null) {
					Highlight highlight = wordDocumentWriter.factory.createHighlight();
					highlight.setVal(colorName);
					rpr.setHighlight(highlight);
				}
			}		
		}		
		
		boolean setBold = false;
		boolean setItalics = false;		
		boolean setSuperscript = false;
		boolean setSubscript = false;
		
		// Walks every ancestor up to the root, so a strong anywhere above the span makes it bold,
		// whatever lies between.
		Element parentElement = element.getParentElement();
		do {			
			if (parentElement == null) break;
			LOGGER.debug("Parent Element: " + parentElement.getName());
			if (parentElement.getName().equalsIgnoreCase("strong")) {
				setBold = true;
			}
			if (parentElement.getName().equalsIgnoreCase("em")) {
				setItalics = true;
			}
			if (parentElement.getName().equalsIgnoreCase("sup")) {
				setSuperscript = true;
			}
			if (parentElement.getName().equalsIgnoreCase("sub")) {
				setSubscript = true;
			}
			parentElement = parentElement.getParentElement();
		} while (true);
		
		LOGGER.debug("setBold: " + setBold);		
		LOGGER.debug("setItalics: " + setItalics);		
		LOGGER.debug("setSuperscript: " + setSuperscript);		
		LOGGER.debug("setSubscript: " + setSubscript);		
		if (setBold) {
			LOGGER.debug("Has Parent <STRONG> tag. Setting bold...");
			rpr.setB(boolValTrue);
		}
		if (setItalics) {
			LOGGER.debug("Has Parent <EM> tag. Setting italics...");
			rpr.setI(boolValTrue);
		}		
		if (setSuperscript) {
			LOGGER.debug("Has Parent <SUP> tag. Setting superscript...");
			CTVerticalAlignRun ctVAlign = wordDocumentWriter.factory.createCTVerticalAlignRun();
			ctVAlign.setVal(STVerticalAlignRun.SUPERSCRIPT);
			rpr.setVertAlign(ctVAlign);
		}
		// Subscript is set after superscript, so a span under both sup and sub ends up subscript.
		if (setSubscript) {
			LOGGER.debug("Has Parent <SUB> tag. Setting subscript...");
			CTVerticalAlignRun ctVAlign = wordDocumentWriter.factory.createCTVerticalAlignRun();
			ctVAlign.setVal(STVerticalAlignRun.SUBSCRIPT);				
			rpr.setVertAlign(ctVAlign);
		}
		
		run.setRPr(rpr);
	}
	
	
}
