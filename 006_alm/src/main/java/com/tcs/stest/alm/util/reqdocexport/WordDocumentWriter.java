/*
 * Builds a Word document in memory with docx4j. The constructor creates the package and attaches
 * an empty numbering definitions part. Callers then add styled paragraphs or HTML and finally call
 * save to write the file. addHtml hands this writer to HtmlToWordConverter, and package-visible
 * helpers cover colour conversion, list level building and empty-paragraph cleanup.
 */
package com.tcs.stest.alm.util.reqdocexport;

import java.io.File;
import java.math.BigInteger;
import java.util.Iterator;

import org.docx4j.jaxb.Context;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.NumberingDefinitionsPart;
import org.docx4j.wml.Jc;
import org.docx4j.wml.JcEnumeration;
import org.docx4j.wml.Lvl;
import org.docx4j.wml.NumFmt;
import org.docx4j.wml.NumberFormat;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.RPr;
import org.docx4j.wml.Tc;
import org.hibernate.Session;

/**
 * Writes a Word document (docx4j) from the HTML texts of requirements; HtmlToWordConverter adds the
 * content, this class holds the package, the numbering counters and the shared helpers.
 */
public class WordDocumentWriter {

	WordprocessingMLPackage wordMLPackage;
	ObjectFactory factory = Context.getWmlObjectFactory();
	Session session;
	/**
	 * Package-visible counters that start at 0 and 1; no method in this class changes them.
	 */
	long maxAbstractNumId = 0;
	long maxNumId = 1;

	public WordDocumentWriter(Session session) throws Docx4JException {
		this.session = session;
		wordMLPackage = WordprocessingMLPackage.createPackage();
		// The numbering part gets an empty numbering element before it is attached, so the package
		// has a place for list definitions from the start.
		NumberingDefinitionsPart numberingPart = new NumberingDefinitionsPart();
		numberingPart.setJaxbElement(factory.createNumbering());
		wordMLPackage.getMainDocumentPart().addTargetPart(numberingPart);
	}

	public void addStyledParagraph(String styleId, String text) {
		wordMLPackage.getMainDocumentPart().addStyledParagraphOfText(styleId, text);
	}

	public void addHtml(String html) throws Exception {
		new HtmlToWordConverter(this).convertHTMLToWord(html);
	}

	public void save(File file) throws Docx4JException {
		wordMLPackage.save(file);
	}

	/** Drops the empty paragraphs a new table cell starts with, so the cell holds only its own content. */
	void removeExtraParasInTableColumn(Tc tableColumn) {
		// Removing through the iterator avoids a ConcurrentModificationException; non-paragraph
		// content and paragraphs with any content stay.
		for (Iterator it = tableColumn.getContent().iterator(); it.hasNext();) {
			Object content = it.next();
			if (content instanceof P && ((P) content).getContent().isEmpty()) {
				it.remove();
			}
		}
	}

	String removeHashCharacterForHexColor(String color) {
		// Null comes back unchanged; "#1A2B3C" becomes "1A2B3C", and "1A2B3C" is returned as is.
		return color != null && color.startsWith("#") ? color.substring(1) : color;
	}

	/** "rgb(255, 0, 0)" gives "#FF0000". */
	String convertRGBColorToHex(String rgbColor) {
		// Reads the text between the first '(' and the first ')' and splits it on commas, so
		// "rgba(1, 2, 3, 0.5)" gives #010203 and the fourth part is ignored.
		String[] parts = rgbColor.substring(rgbColor.indexOf('(') + 1, rgbColor.indexOf(')')).split(",");
		return String.format("#%02X%02X%02X", Integer.parseInt(parts[0].trim()),
				Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
	}

	/**
	 * Indents are in twentieths of a point, so left 720 with hanging 360 puts the marker a quarter
	 * inch before text that starts half an inch in.
	 */
	Lvl newLevel(long ilvl, NumberFormat numberFormat, String font, String lvlText, long left, long hanging, long start) {
		Lvl level = factory.createLvl();
		level.setIlvl(BigInteger.valueOf(ilvl));
		Lvl.Start lvlStart = factory.createLvlStart();
		lvlStart.setVal(BigInteger.valueOf(start));
		level.setStart(lvlStart);
		NumFmt numFmt = factory.createNumFmt();
		numFmt.setVal(numberFormat);
		level.setNumFmt(numFmt);
		Lvl.LvlText text = factory.createLvlLvlText();
		text.setVal(lvlText);
		level.setLvlText(text);
		Jc jc = factory.createJc();
		jc.setVal(JcEnumeration.LEFT);
		level.setLvlJc(jc);
		PPr ppr = factory.createPPr();
		PPrBase.Ind ind = factory.createPPrBaseInd();
		ind.setLeft(BigInteger.valueOf(left));
		ind.setHanging(BigInteger.valueOf(hanging));
		ppr.setInd(ind);
		level.setPPr(ppr);
		// With a null font the level has no run properties, so its marker uses the paragraph's own
		// font.
		if (font != null) {
			RPr rpr = factory.createRPr();
			RFonts rFonts = factory.createRFonts();
			rFonts.setAscii(font);
			rFonts.setHAnsi(font);
			rpr.setRFonts(rFonts);
			level.setRPr(rpr);
		}
		return level;
	}
}
