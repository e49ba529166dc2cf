/*
 * Serializable holder that pairs two untyped collections, one of additional columns and one of
 * additional rows. The copy constructor and copy() take the other bean's collection references
 * rather than cloning them, so a change made through either bean's collection is seen by both.
 */
package com.tcs.stest.alm.vo.report;

import java.io.Serializable;
import java.util.Collection;

public class ReportAdditionalDataVO implements Serializable{

	private static final long serialVersionUID = -687064583491729005L;
	
	private Collection additionalColumnsList;
	private Collection additionalRowsList;
	
	
	
	/** default constructor */
	public ReportAdditionalDataVO() {
		this.additionalColumnsList=null;
		this.additionalRowsList=null;
	}
	
	/** minimal constructor */
	public ReportAdditionalDataVO(Collection additionalColumnsList,Collection additionalRowsList) {
		this.additionalColumnsList = additionalColumnsList;
		this.additionalRowsList = additionalRowsList;
	}
	/**
	 * Throws NullPointerException when otherBean is null, whereas copy() simply ignores a null
	 * argument.
	 */
	public ReportAdditionalDataVO(ReportAdditionalDataVO otherBean){
		this(otherBean.getAdditionalColumnsList(),otherBean.getAdditionalRowsList());
	}
	public void copy(ReportAdditionalDataVO otherBean){
		if(otherBean!=null){

			this.setAdditionalColumnsList(otherBean.getAdditionalColumnsList());
			this.setAdditionalRowsList(otherBean.getAdditionalRowsList());

		}
	}
	
	
	public Collection getAdditionalColumnsList() {
		return additionalColumnsList;
	}
	public void setAdditionalColumnsList(Collection additionalColumnsList) {
		this.additionalColumnsList = additionalColumnsList;
	}
	public Collection getAdditionalRowsList() {
		return additionalRowsList;
	}
	public void setAdditionalRowsList(Collection additionalRowsList) {
		this.additionalRowsList = additionalRowsList;
	}
}
