/*
 * Carries both sides of the current cell between the steps that turn an HTML table into a Word
 * table. These are the parsed HTML table and cell, the docx4j table, cell and grid column, the
 * table size, the cell's position and its spans. It is a mutable holder with no logic, so every
 * field is whatever the last setter stored.
 */
package com.tcs.stest.alm.vo.req.docexport;

import net.htmlparser.jericho.Element;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.TblGridCol;
import org.docx4j.wml.Tc;

import java.io.Serializable;

/**
 * The HTML table cell being written and the Word table cell it becomes.
 */
public class DocumentTableCellStylesVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private Element htmlTbl;
	private Element htmlTblCol;
	private Tbl docTbl;
	/**
	 * Despite the Col in its name, docTblCol holds a docx4j Tc, which is a table cell;
	 * docTblGridCol holds the table's grid column entry.
	 */
	private Tc docTblCol;
	private TblGridCol docTblGridCol;
	/**
	 * The int fields are 0 until set, which cannot be told apart from a real index of 0.
	 */
	private int numRows;
	private int numCols;
	private int rowIndex;
	private int colIndex;
	/**
	 * Spans are kept as strings and are null until set, so whoever reads them must parse them.
	 */
	private String rowSpan;
	private String colSpan;

	public Element getHtmlTbl() {
		return htmlTbl;
	}

	public void setHtmlTbl(Element htmlTbl) {
		this.htmlTbl = htmlTbl;
	}

	public Element getHtmlTblCol() {
		return htmlTblCol;
	}

	public void setHtmlTblCol(Element htmlTblCol) {
		this.htmlTblCol = htmlTblCol;
	}

	public Tbl getDocTbl() {
		return docTbl;
	}

	public void setDocTbl(Tbl docTbl) {
		this.docTbl = docTbl;
	}

	public Tc getDocTblCol() {
		return docTblCol;
	}

	public void setDocTblCol(Tc docTblCol) {
		this.docTblCol = docTblCol;
	}

	public TblGridCol getDocTblGridCol() {
		return docTblGridCol;
	}

	public void setDocTblGridCol(TblGridCol docTblGridCol) {
		this.docTblGridCol = docTblGridCol;
	}

	public int getNumRows() {
		return numRows;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	public int getNumCols() {
		return numCols;
	}

	public void setNumCols(int numCols) {
		this.numCols = numCols;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	public String getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(String rowSpan) {
		this.rowSpan = rowSpan;
	}

	public String getColSpan() {
		return colSpan;
	}

	public void setColSpan(String colSpan) {
		this.colSpan = colSpan;
	}
}
