/*
 * Describes one searchable attribute: its name, display name, type, free text, list of values, an
 * entity-name flag, template data, attribute id and a map of further parameters. Instances come
 * from the constructors, or are copied from another instance by the copy constructor or copy();
 * both copy paths transfer all nine fields. The collection and the map are passed by reference, so
 * a copy shares its source's values list and parameter map.
 */
package com.tcs.stest.alm.vo.search;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class SearchResultsVO implements Serializable{
	private static final long serialVersionUID = -3535022660837399382L;
	private String name;
    private String displayName;
    private String attributeType;
    private String freeText;
    private Collection valuesList;
    private boolean isEntityNameFlag;
    private String templateData;
    private Long attributeId;
    private Map otherParams;
    
    /**
     * Explicitly nulls only four fields; freeText, valuesList, templateData, attributeId and
     * otherParams keep their Java default of null.
     */
    public SearchResultsVO() {
        this.name = null;
        this.displayName = null;
        this.attributeType = null;
        this.isEntityNameFlag = false;
    }

    /**
     * Short form for an attribute described by name, display name, type and flag alone; the
     * remaining five fields stay null.
     */
    public SearchResultsVO(String name, String displayName,
                           String attributeType, boolean isEntityNameFlag) {
        this.name = name;
        this.displayName = displayName;
        this.attributeType = attributeType;
        this.isEntityNameFlag = isEntityNameFlag;
    }

    public SearchResultsVO(String name, String displayName,
                           String attributeType, String freeText,
                           Collection valuesList, boolean isEntityNameFlag,String templateData,Long attributeId,Map otherParams) {
        this.name = name;
        this.displayName = displayName;
        this.attributeType = attributeType;
        this.freeText = freeText;
        this.valuesList = valuesList;
        this.isEntityNameFlag = isEntityNameFlag;
        this.templateData = templateData;
        this.attributeId  = attributeId;
        this.otherParams  = otherParams;
        
    }
    
    /**
     * Delegates to the nine-argument constructor, so a null otherBean throws NullPointerException
     * when its first getter is called.
     */
    public SearchResultsVO(SearchResultsVO otherBean) {
        this(otherBean.getName(), 
             otherBean.getDisplayName(),
             otherBean.getAttributeType(), 
             otherBean.getFreeText(),
             otherBean.getValuesList(), 
             otherBean.isIsEntityNameFlag(),
             otherBean.getTemplateData(),
             otherBean.getAttributeId(),
             otherBean.getOtherParams());
    }

    /**
     * Overwrites every field of this instance through the setters; a null argument leaves this
     * instance unchanged instead of failing.
     */
    public void copy(SearchResultsVO otherBean) {
        if (otherBean != null) {
            this.setName(otherBean.getName());
            this.setDisplayName(otherBean.getDisplayName());
            this.setAttributeType(otherBean.getAttributeType());
            this.setFreeText(otherBean.getFreeText());
            this.setValuesList(otherBean.getValuesList());
            this.setIsEntityNameFlag(otherBean.isIsEntityNameFlag());
        	this.setTemplateData(otherBean.getTemplateData());
        	this.setAttributeId(otherBean.getAttributeId());
        	this.setOtherParams(otherBean.getOtherParams());
        	
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setAttributeType(String attributeType) {
        this.attributeType = attributeType;
    }

    public String getAttributeType() {
        return attributeType;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public String getFreeText() {
        return freeText;
    }

    /**
     * Stores the caller's collection itself, so later changes to it are visible through
     * getValuesList.
     */
    public void setValuesList(Collection valuesList) {
        this.valuesList = valuesList;
    }

    public Collection getValuesList() {
        return valuesList;
    }

    /**
     * Pairs with isIsEntityNameFlag, which copy and the copy constructor use to read the flag.
     */
    public void setIsEntityNameFlag(boolean isEntityNameFlag) {
        this.isEntityNameFlag = isEntityNameFlag;
    }

    public boolean isIsEntityNameFlag() {
        return isEntityNameFlag;
    }

	public String getTemplateData() {
		return templateData;
	}

	public void setTemplateData(String templateData) {
		this.templateData = templateData;
	}

	public Long getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(Long attributeId) {
		this.attributeId = attributeId;
	}

	public Map getOtherParams() {
		return otherParams;
	}

	public void setOtherParams(Map otherParams) {
		this.otherParams = otherParams;
	}
}
