package com.tcs.stest.base.vo;

import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName     : DomainProfileVO
 * @Description   : This VO class is created to set the list of domain profiles  and VO for project details
 * 					together with all details of specific project for update and view operation  
 */

public class DomainProfileVO 
{
	
	/**
	 * This is default serial version ID 
	 */
	private static final long serialVersionUID = -8616383304632656928L;
	

	private List profileDetailsList;     	
	
	private Map  projectListForProfile;
	
	/**
	 * Untyped Object, so callers must know the real type to cast it back.
	 */
	private Object additionalData;
	
	private List editionDetailsList;     	
	
	private Map  productListForEdition;
	
	
	public List getProfileDetailsList(){
		return profileDetailsList;
	}
	
	
	public void setProfileDetailsList(List profileDetailsList_){
		profileDetailsList = profileDetailsList_;
	}
	
	public Map getProjectListForProfile(){
		return projectListForProfile;
	}
	
	
	public void setProjectListForProfile(Map projectListForProfile_){
		projectListForProfile = projectListForProfile_;
	}
	
	public Object getAdditionalData(){
		return additionalData;
	}
	
	
	public void setAdditionalData(Object additionalData_){
		additionalData = additionalData_;
	}
	
	public List getEditionDetailsList(){
		return editionDetailsList;
	}
	
	
	public void setEditionDetailsList(List editionDetailsList_){
		editionDetailsList = editionDetailsList_;
	}
	
	public Map getProductListForEdition(){
		return productListForEdition;
	}
	
	
	public void setProductListForEdition(Map productListForEdition_){
		productListForEdition = productListForEdition_;
	}
	
	
}
