/*
 * Serializable column name entry combining a display name, an id and a ReportColumnLabelVO. The
 * copy constructor and copy() pass the same label object along, so the copy and its source share
 * one label instance.
 */
package com.tcs.stest.alm.vo.report;

import java.io.Serializable;

public class ReportColumnNameVO implements Serializable {

	private static final long serialVersionUID = 1888681246024460625L;
	private String displayName;
	private Long id;
	private ReportColumnLabelVO labelVO;
	/** default constructor */
	public ReportColumnNameVO() {
			this.displayName = null;
			this.labelVO=null;
	}

	/** minimal constructor */
	public ReportColumnNameVO(
	String displayName,
	ReportColumnLabelVO labelVO) {
	        // This two-argument form leaves id null.
	        this.displayName = displayName;
	        this.labelVO = labelVO;
	}
	public ReportColumnNameVO(
	String displayName,Long id,
	ReportColumnLabelVO labelVO) {
	        this.displayName = displayName;
	        this.id = id;
	        this.labelVO = labelVO;
	}
	
	/**
	 * Delegates to the three-argument constructor; a null otherBean causes NullPointerException.
	 */
	public ReportColumnNameVO(ReportColumnNameVO otherBean){
			this(otherBean.getDisplayName(),otherBean.getId(),otherBean.getLabelVO());
	}
	
	/**
	 * A null argument is ignored; otherwise all three fields are overwritten, including with
	 * nulls.
	 */
	public void copy(ReportColumnNameVO otherBean){
			if(otherBean!=null){
					this.setDisplayName(otherBean.getDisplayName());
					this.setId(otherBean.getId());
					this.setLabelVO(otherBean.getLabelVO());
		        }
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public ReportColumnLabelVO getLabelVO() {
		return labelVO;
	}
	public void setLabelVO(ReportColumnLabelVO labelVO) {
		this.labelVO = labelVO;
	}
	

}
