/*
 * Serializable bean holding nine String mappings for one raft step: called case id, object,
 * description, action, values, data, data row number, execute and go-to. They are filled through
 * the full constructor, the copy constructor, copy or the setters, and nothing here checks or
 * interprets them.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

/**
 * 	Holds test case step field mapping
 */
public class TestCaseImportRaftStepMapping implements Serializable {

	/**
	 * Must stay fixed for already serialized instances to remain readable.
	 */
	private static final long serialVersionUID = 3896449874717844495L;
	
	private String callCaseId;
	private String object;
	private String description;
	private String values;
	private String data;
	private String goTo;
	private String dataRowNo;
	private String execute;
	private String action;
	
	/**
	 * std. no arg constructor needed for bean tools
	 */
	public TestCaseImportRaftStepMapping() {
	}

	
	/**
	 * Argument order differs from field order: action comes fourth, before values and data, and
	 * goTo comes last. Positional callers must follow this signature, not the field list. All nine
	 * fields are set.
	 */
	public TestCaseImportRaftStepMapping(String callCaseId, String object, String description,String action, String values, String data,String dataRowNo,String execute, String goTo) {
		this.callCaseId = callCaseId;
		this.description = description;
		this.object = object;
		this.action = action;
		this.goTo = goTo;
		this.values = values;
		this.data = data;
		this.dataRowNo = dataRowNo;
		this.execute = execute;
	}
	
	public TestCaseImportRaftStepMapping(TestCaseImportRaftStepMapping otherBean) {
		// Reads the getters in the constructor's parameter order, so each value lands in its own
		// field. A null otherBean throws NullPointerException.
		this(otherBean.getCallCaseId(), otherBean.getObject(), otherBean.getDescription(),otherBean.getAction(), otherBean.getValues(), otherBean.getData(), otherBean.getDataRowNo(),otherBean.getExecute(), otherBean.getGoTo());
	}

	/**
	 * copy othrBean into current instance
	 * @param otherBean
	 */
	public void copy(TestCaseImportRaftStepMapping otherBean) {
		// A null argument is ignored. All nine fields are copied. They are immutable Strings, so a
		// later setter call on either bean does not affect the other.
		if(otherBean!=null){
			this.setCallCaseId(otherBean.getCallCaseId());
			this.setObject(otherBean.getObject());
			this.setDescription(otherBean.getDescription());
			this.setGoTo(otherBean.getGoTo());
			this.setData(otherBean.getData());
			this.setDataRowNo(otherBean.getDataRowNo());
			this.setExecute(otherBean.getExecute());
			this.setValues(otherBean.getValues());
			this.setAction(otherBean.getAction());
		}
	}

	public String getCallCaseId() {
		return callCaseId;
	}


	public void setCallCaseId(String callCaseId) {
		this.callCaseId = callCaseId;
	}


	public String getObject() {
		return object;
	}


	public void setObject(String object) {
		this.object = object;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getValues() {
		return values;
	}


	public void setValues(String values) {
		this.values = values;
	}


	public String getData() {
		return data;
	}


	public void setData(String data) {
		this.data = data;
	}


	public String getGoTo() {
		return goTo;
	}


	public void setGoTo(String goTo) {
		this.goTo = goTo;
	}


	public String getDataRowNo() {
		return dataRowNo;
	}


	public void setDataRowNo(String dataRowNo) {
		this.dataRowNo = dataRowNo;
	}


	public String getExecute() {
		return execute;
	}


	public void setExecute(String execute) {
		this.execute = execute;
	}


	public String getAction() {
		return action;
	}


	public void setAction(String action) {
		this.action = action;
	}


	
}
