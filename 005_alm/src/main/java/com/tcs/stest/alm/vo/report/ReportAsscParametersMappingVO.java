/*
 * Groups three raw collections: parent parameters, child parameters, and the mappings that
 * associate them. Unlike the other report beans in this package it does not implement
 * Serializable, and its getters return the stored references directly.
 */
package com.tcs.stest.alm.vo.report;

import java.util.ArrayList;
import java.util.Collection;

public class ReportAsscParametersMappingVO {
	/**
	 * Both constructors assign all three fields, so these ArrayList initialisers never survive
	 * construction; a bean built with no arguments returns null from every getter until a setter
	 * is called.
	 */
	Collection parentParametersVOList=new ArrayList();
	Collection childParametersVOList=new ArrayList();
	Collection asscParamsMapVOList=new ArrayList();
	
	
	public ReportAsscParametersMappingVO(){
		parentParametersVOList=null;
		childParametersVOList=null;
		asscParamsMapVOList=null;
	}
	/**
	 * Stores the given collections as they are and accepts nulls.
	 */
	public ReportAsscParametersMappingVO(Collection parentParametersVOList,Collection childParametersVOList,Collection asscParamsMapVOList){
		this.parentParametersVOList=parentParametersVOList;
		this.childParametersVOList=childParametersVOList;
		this.asscParamsMapVOList=asscParamsMapVOList;
	}
	public Collection getParentParametersVOList() {
		return parentParametersVOList;
	}
	/**
	 * @param parentParametersVOList the parentParametersVOList to set
	 */
	public void setParentParametersVOList(Collection parentParametersVOList) {
		this.parentParametersVOList = parentParametersVOList;
	}
	/**
	 * @return the childParametersVOList
	 */
	public Collection getChildParametersVOList() {
		return childParametersVOList;
	}
	/**
	 * @param childParametersVOList the childParametersVOList to set
	 */
	public void setChildParametersVOList(Collection childParametersVOList) {
		this.childParametersVOList = childParametersVOList;
	}
	/**
	 * @return the asscParamsMapVOList
	 */
	public Collection getAsscParamsMapVOList() {
		return asscParamsMapVOList;
	}
	/**
	 * @param asscParamsMapVOList the asscParamsMapVOList to set
	 */
	public void setAsscParamsMapVOList(Collection asscParamsMapVOList) {
		this.asscParamsMapVOList = asscParamsMapVOList;
	}
	
}
