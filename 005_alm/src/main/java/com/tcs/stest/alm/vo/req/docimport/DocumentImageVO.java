/*
 * Holds one image taken from an imported document: its raw bytes, its width and height and its
 * file extension. Both the copy constructor and copy() move all four fields, but the byte array is
 * passed by reference, so changing its bytes through one bean shows in the other.
 */
package com.tcs.stest.alm.vo.req.docimport;

import java.io.Serializable;

public class DocumentImageVO
		implements Serializable {

	private static final long serialVersionUID = 8715048833394401535L;

	/**
	 * Stored as given with no defensive copy, and null until set.
	 */
	private byte[] content;
	private int width;	
	private int height;
	private String fileExtn;
	
	/** default constructor */
	public DocumentImageVO() {		
	}

	/** minimal constructor */
	public DocumentImageVO(byte[] content, int width, int height, String fileExtn) {
		this.content = content;
		this.width = width;
		this.height = height;
		this.fileExtn = fileExtn;
	}

	/** copy constructor */
	public DocumentImageVO(DocumentImageVO otherBean) {
		this(otherBean.getContent(), otherBean.getWidth(), otherBean.getHeight(), otherBean.getFileExtn());
	}

	/** fill the bean from the otherBean passed */
	public void copy(DocumentImageVO otherBean) {
		// A null source is ignored rather than rejected, unlike the copy constructor, which throws
		// NullPointerException.
		if(otherBean != null) {
			setContent(otherBean.getContent());
			setWidth(otherBean.getWidth());
			setHeight(otherBean.getHeight());
			setFileExtn(otherBean.getFileExtn());
		}
	}

	public byte[] getContent() {
		return this.content;
	}
	
	public void setContent(byte[] content) {
		this.content = content;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getFileExtn() {
		return fileExtn;
	}

	public void setFileExtn(String fileExtn) {
		this.fileExtn = fileExtn;
	}
}
