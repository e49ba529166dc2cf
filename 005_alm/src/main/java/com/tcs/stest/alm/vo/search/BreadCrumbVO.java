/*
 * Describes one search breadcrumb: a name and value, link targets, an image path, a label and two
 * flags. Identity rests on name alone, since equals and hashCode both read only name, so crumbs
 * with the same name but different values collapse to one in hash-based collections. The attribute
 * type is derived from name through Constants.solrFieldsAttrTypeMap. The copy paths move the six
 * string fields other than attrType and leave both flags untouched.
 */
package com.tcs.stest.alm.vo.search;

import com.tcs.stest.alm.util.search.Constants;

import java.io.Serializable;

public class BreadCrumbVO implements Serializable{

	private static final long serialVersionUID = 5719244215236573853L;
	
	private String name;
	private String value;
	private String href;
	private String hrefUrl;
	private String imagePath;
	private String bcrumbLabel;
	private String attrType;
	
	public BreadCrumbVO(){
		
	}
	
	public BreadCrumbVO(String name,String value,String href,String hrefUrl,String imagePath, String bcrumbLabel){
		this.name = name;
		this.value = value;
		this.href = href;
		this.hrefUrl = hrefUrl;
		this.imagePath = imagePath;
		this.bcrumbLabel = bcrumbLabel;
	}
	
	/**
	 * A null argument throws NullPointerException, since its getters are called first.
	 */
	public BreadCrumbVO(BreadCrumbVO otherBean){	
		this(otherBean.getName(),	
				otherBean.getValue(),
				otherBean.getHref(),
				otherBean.getHrefUrl(),
				otherBean.getImagePath(),
				otherBean.getBcrumbLabel()
			);
	}
	
	public void copy(BreadCrumbVO otherBean){
		if (otherBean != null) {
			setName(otherBean.getName());
			setValue(otherBean.getValue());
			setHref(otherBean.getHref());
			setHrefUrl(otherBean.getHrefUrl());
			setImagePath(otherBean.getImagePath());
			setBcrumbLabel(otherBean.getBcrumbLabel());
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getHrefUrl() {
		return hrefUrl;
	}

	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setBcrumbLabel(String bcrumbLabel) {
		this.bcrumbLabel = bcrumbLabel;
	}

	/**
	 * Returns an empty string for an unset label, so callers can concatenate without a null check.
	 * The copying paths read through this getter, so a copied crumb ends up with an empty label
	 * rather than null.
	 */
	public String getBcrumbLabel() {
		if( bcrumbLabel == null )
			return "";
		
		return bcrumbLabel;
	}

	@Override
	public boolean equals(Object ob) {
		if (ob == null){
			return false;
		}
		if(name != null && name.equals(((BreadCrumbVO) ob).getName())){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes only name, matching equals; a null name hashes to 0. With the start value of 0,
		// the result is 29 * 0 + name.hashCode(), which is just name.hashCode().
		int hashCode = 0;
		hashCode = 29 * hashCode + (name == null ? 0 : name.hashCode());
		return hashCode;
	}

	@Override
	public String toString() {
		// Renders as "name: value"; a null part prints as null.
		return name + ": " + value;
	}

	public String getAttrType() {
		// The result follows the current name: it is looked up in Constants.solrFieldsAttrTypeMap
		// on each call and cast to String.
		return (String)Constants.solrFieldsAttrTypeMap.get(name);
	}

	public void setAttrType(String attrType) {
		this.attrType = attrType;
	}
	
	boolean versionBreadCrumbFlag = false;

	/**
	 * @return the versionBreadCrumbFlag
	 */
	public boolean isVersionBreadCrumbFlag() {
		return versionBreadCrumbFlag;
	}

	/**
	 * @param versionBreadCrumbFlag the versionBreadCrumbFlag to set
	 */
	public void setVersionBreadCrumbFlag(boolean versionBreadCrumbFlag) {
		this.versionBreadCrumbFlag = versionBreadCrumbFlag;
	}
	
	private boolean fromBacklogModule;

	/**
	 * @return the fromBacklogModule
	 */
	public boolean isFromBacklogModule() {
		return fromBacklogModule;
	}

	/**
	 * @param fromBacklogModule the fromBacklogModule to set
	 */
	public void setFromBacklogModule(boolean fromBacklogModule) {
		this.fromBacklogModule = fromBacklogModule;
	}
		

}
