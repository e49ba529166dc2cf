/*
 * Carries the choices for one document field: the selected value, the raw list of offered values
 * and a separate team value. The constructors and copy() pass references along rather than
 * duplicating contents, so a copy and its source share one lov list.
 */
package com.tcs.stest.alm.vo.req.docimport;

import java.io.Serializable;
import java.util.List;

public class DocumentFieldOptionsVO
		implements Serializable {

	private static final long serialVersionUID = 382329969806967734L;

	private String selectedValue;
	private List lov;
	private String selectedTeamValue;

	/** default constructor */
	public DocumentFieldOptionsVO() {
		
	}

	/** minimal constructor */
	public DocumentFieldOptionsVO(String selectedValue, List lov) {
		this.selectedValue = selectedValue;
		this.lov = lov;
	}

	/** copy constructor */
	public DocumentFieldOptionsVO(DocumentFieldOptionsVO otherBean) {
		// A null otherBean throws NullPointerException here, and selectedTeamValue is not taken,
		// so it starts as null.
		this(otherBean.getSelectedValue(), otherBean.getLov());
	}

	/** fill the bean from the otherBean passed */
	public void copy(DocumentFieldOptionsVO otherBean) {
		// A null source leaves this bean unchanged, and selectedTeamValue keeps whatever it held.
		if(otherBean != null) {
			setSelectedValue(otherBean.getSelectedValue());
			setLov(otherBean.getLov());
		}
	}

	public String getSelectedValue() {
		return this.selectedValue;
	}
	
	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}

	public List getLov() {
		return this.lov;
	}
	
	public void setLov(List lov) {
		this.lov = lov;
	}
	
	/**
	 * @return the selectedTeamValue
	 */
	public String getSelectedTeamValue() {
		return selectedTeamValue;
	}

	/**
	 * @param selectedTeamValue the selectedTeamValue to set
	 */
	public void setSelectedTeamValue(String selectedTeamValue) {
		this.selectedTeamValue = selectedTeamValue;
	}
}
