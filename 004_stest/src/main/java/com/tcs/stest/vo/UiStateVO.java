/*
 * Holds a saved UI state as a serializable bean: its value, names, an int array form of the view
 * name, a public flag and creator details. Unlike the other beans in this package, the full
 * constructor, the copy constructor and copy() carry every one of its eight fields.
 */
package com.tcs.stest.vo;

import java.io.Serializable;

public class UiStateVO implements Serializable {

	/**
	 * Kept fixed so that earlier serialized instances still deserialize after the class changes.
	 */
	private static final long serialVersionUID = 2420315901815795337L;
	
	private String value = null;
	private String name = null;
	private String viewName = null;
	/**
	 * Stored and returned by reference. Both copy paths leave two objects sharing one array, so
	 * writing an element through either changes both.
	 */
	private int[] viewNameUnicodeArray = null;
	private String publicFlag = null;
	/**
	 * The creator's pk is kept as a String, not a number, so callers convert it themselves.
	 */
	private String createdByUserPk = null;
	private String createdByUserId = null;
	private String createdByUserName = null;

	public UiStateVO(){
	}
	
	public UiStateVO(String value, String name, String viewName, int[] viewNameUnicodeArray, String publicFlag, String createdByUserPk, String createdByUserId, String createdByUserName){
		super();
		this.value = value;
		this.name = name;
		this.viewName = viewName;
		this.viewNameUnicodeArray = viewNameUnicodeArray;
		this.publicFlag = publicFlag;
		this.createdByUserPk = createdByUserPk;
		this.createdByUserId = createdByUserId;
		this.createdByUserName = createdByUserName;
	}
	
	/**
	 * Calls getters on otherBean without a check, so null throws NullPointerException.
	 */
	public UiStateVO(UiStateVO otherBean){
		this(otherBean.getValue(), otherBean.getName(), otherBean.getViewName(), otherBean.getViewNameUnicodeArray(), otherBean.getPublicFlag(), otherBean.getCreatedByUserPk(), otherBean.getCreatedByUserId(), otherBean.getCreatedByUserName());
	}
	
	/**
	 * Replaces all eight fields, including with nulls taken from otherBean; a null otherBean
	 * leaves this object unchanged.
	 */
	public void copy(UiStateVO otherBean){
		if(otherBean != null){
			setValue(otherBean.getValue());
			setName(otherBean.getName());
			setViewName(otherBean.getViewName());
			setViewNameUnicodeArray(otherBean.getViewNameUnicodeArray());
			setPublicFlag(otherBean.getPublicFlag());
			setCreatedByUserPk(otherBean.getCreatedByUserPk());
			setCreatedByUserId(otherBean.getCreatedByUserId());
			setCreatedByUserName(otherBean.getCreatedByUserName());
		}
	}
    
	public String getValue() {
		return this.value;
	}
	
	public void setValue(String value){
        this.value = value;
    }
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String name){
        this.name = name;
    }
	
	public String getViewName() {
		return this.viewName;
	}
	
	public void setViewName(String viewName){
        this.viewName = viewName;
    }	
	
	public int[] getViewNameUnicodeArray(){
		return this.viewNameUnicodeArray; 
	}	
	
	public void setViewNameUnicodeArray(int[] viewNameUnicodeArray){ 
		this.viewNameUnicodeArray = viewNameUnicodeArray;
	}
	
	public String getPublicFlag() {
		return this.publicFlag;
	}
	
	public void setPublicFlag(String publicFlag){
        this.publicFlag = publicFlag;
    }	
	
	public String getCreatedByUserPk(){
		return this.createdByUserPk; 
	}	
	
	public void setCreatedByUserPk(String createdByUserPk){ 
		this.createdByUserPk = createdByUserPk;
	}
	
	public String getCreatedByUserId() {
		return this.createdByUserId;
	}
	
	public void setCreatedByUserId(String createdByUserId){
        this.createdByUserId = createdByUserId;
    }
	
	public String getCreatedByUserName() {
		return this.createdByUserName;
	}	
	
	public void setCreatedByUserName(String createdByUserName){
        this.createdByUserName = createdByUserName;
    }
}
