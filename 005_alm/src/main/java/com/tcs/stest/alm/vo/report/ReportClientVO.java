/*
 * Serializable client record holding a name, a display name and a numeric id; the three-argument
 * constructor, the copy constructor and copy() all carry the three values across.
 */
package com.tcs.stest.alm.vo.report;

import java.io.Serializable;

public class ReportClientVO implements Serializable {

	private static final long serialVersionUID = 6669127520410328021L;

	private String name;
	private String displayName;
	private Long id;
	/** default constructor */
	public ReportClientVO() {
			// id is not assigned here and keeps its null default.
			this.name = null;
			this.displayName =null;
	}

	/** minimal constructor */
	public ReportClientVO(
	String name,
	String displayName) {
	        // This two-argument form leaves id null; use the three-argument constructor to set it.
	        this.name = name;
	        this.displayName = displayName;
	}
	public ReportClientVO(
	String name,
	String displayName,Long id) {
	        this.name = name;
	        this.displayName = displayName;
	        this.id = id;
	}
	
	/**
	 * A null otherBean causes NullPointerException, whereas copy() does nothing for null.
	 */
	public ReportClientVO(ReportClientVO otherBean){
			this(otherBean.getName(),otherBean.getDisplayName(),otherBean.getId());
	}
	
	public void copy(ReportClientVO otherBean){
			if(otherBean!=null){
					this.setName(otherBean.getName());
					this.setDisplayName(otherBean.getDisplayName());
					this.setId(otherBean.getId());
		        }
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	


}
