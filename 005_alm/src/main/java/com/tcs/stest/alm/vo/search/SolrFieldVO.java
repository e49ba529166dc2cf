/*
 * Describes how one attribute maps onto search requests and the search engine: its id and names,
 * the request and engine parameter names, five flags for storing, showing, faceting, sorting and
 * searching, a lower-case display name, a sort parameter name and an attribute type. The
 * lower-case display name is derived only inside setAttributeDisplayName. It is therefore filled
 * when values arrive through the setters or copy(), but stays null after the ten-argument or copy
 * constructor. Neither constructor nor copy() carries sortParamName or attrType, which must be set
 * separately.
 */
package com.tcs.stest.alm.vo.search;

import java.io.Serializable;

public class SolrFieldVO implements Serializable{
	private static final long serialVersionUID = 515094262446203432L;
	private Long attributeId;
    private String attributeName;
    private String attributeDisplayName;
    private String requestParamName;
    private String solrParamName;
    
    private boolean storeInSearchEngine;
    private boolean displayOnSearch;
    private boolean facetField;
    private boolean sortField;
    private boolean searchField;
    private String attributeDisplayNameLCase;
    private String sortParamName;
    private String attrType;
    
    /**
     * Sets the ten core fields to null or false; the lower-case name, sort parameter name and type
     * stay null by Java default.
     */
    public SolrFieldVO() {
        this.attributeId = null;
        this.attributeName = null;
        this.attributeDisplayName = null;
        this.requestParamName = null;
        this.solrParamName = null;
        this.storeInSearchEngine = false;
        this.displayOnSearch = false;
        this.facetField = false;
        this.sortField = false;
        this.searchField = false;
    }
    
    /**
     * Assigns fields directly and bypasses setAttributeDisplayName, so
     * getAttributeDisplayNameLCase returns null for an instance built here until that setter is
     * called.
     */
    public SolrFieldVO(Long attributeId, String attributeName,
                     String attributeDisplayName, String requestParamName,
                     String solrParamName, boolean storeInSearchEngine,
                     boolean displayOnSearch, boolean facetField,
                     boolean sortField, boolean searchField) {
        this.attributeId = attributeId;
        this.attributeName = attributeName;
        this.attributeDisplayName = attributeDisplayName;
        this.requestParamName = requestParamName;
        this.solrParamName = solrParamName;
        this.storeInSearchEngine = storeInSearchEngine;
        this.displayOnSearch = displayOnSearch;
        this.facetField = facetField;
        this.sortField = sortField;
        this.searchField = searchField;
    }

    /**
     * Delegates to the ten-argument constructor, so the result has no lower-case name even when
     * otherBean has one; a null otherBean throws NullPointerException.
     */
    public SolrFieldVO(SolrFieldVO otherBean) {
        this(otherBean.getAttributeId(), 
             otherBean.getAttributeName(),
             otherBean.getAttributeDisplayName(),
             otherBean.getRequestParamName(), 
             otherBean.getSolrParamName(),
             otherBean.isStoreInSearchEngine(),
             otherBean.isDisplayOnSearch(),
             otherBean.isFacetField(),
             otherBean.isSortField(),
             otherBean.isSearchField());
    }

    /**
     * Goes through the setters, so the display-name setter also fills the lower-case name. For the
     * same reason, a source whose display name is null makes this call throw NullPointerException.
     * A null otherBean itself is ignored.
     */
    public void copy(SolrFieldVO otherBean) {
        if (otherBean != null) {
            this.setAttributeId(otherBean.getAttributeId());
            this.setAttributeName(otherBean.getAttributeName());
            this.setAttributeDisplayName(otherBean.getAttributeDisplayName());
            this.setRequestParamName(otherBean.getRequestParamName());
            this.setSolrParamName(otherBean.getSolrParamName());
            this.setStoreInSearchEngine(otherBean.isStoreInSearchEngine());
            this.setDisplayOnSearch(otherBean.isDisplayOnSearch());
            this.setFacetField(otherBean.isFacetField());
            this.setSortField(otherBean.isSortField());
            this.setSearchField(otherBean.isSearchField());
        }
    }

	public Long getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(Long attributeId) {
		this.attributeId = attributeId;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getAttributeDisplayName() {
		return attributeDisplayName;
	}

	/**
	 * Precondition: the argument must not be null, because toLowerCase is called on it. The
	 * lower-case form uses the default locale; for example "Priority" is stored together with
	 * "priority".
	 */
	public void setAttributeDisplayName(String attributeDisplayName) {
		this.attributeDisplayName = attributeDisplayName;
		this.setAttributeDisplayNameLCase(this.attributeDisplayName.toLowerCase());
	}

	public String getRequestParamName() {
		return requestParamName;
	}

	public void setRequestParamName(String requestParamName) {
		this.requestParamName = requestParamName;
	}

	public String getSolrParamName() {
		return solrParamName;
	}

	public void setSolrParamName(String solrParamName) {
		this.solrParamName = solrParamName;
	}

	public boolean isStoreInSearchEngine() {
		return storeInSearchEngine;
	}

	public void setStoreInSearchEngine(boolean storeInSearchEngine) {
		this.storeInSearchEngine = storeInSearchEngine;
	}

	public boolean isDisplayOnSearch() {
		return displayOnSearch;
	}

	public void setDisplayOnSearch(boolean displayOnSearch) {
		this.displayOnSearch = displayOnSearch;
	}

	public boolean isFacetField() {
		return facetField;
	}

	public void setFacetField(boolean facetField) {
		this.facetField = facetField;
	}

	public boolean isSortField() {
		return sortField;
	}

	public void setSortField(boolean sortField) {
		this.sortField = sortField;
	}

	public boolean isSearchField() {
		return searchField;
	}

	public void setSearchField(boolean searchField) {
		this.searchField = searchField;
	}

	public String getAttributeDisplayNameLCase() {
		return attributeDisplayNameLCase;
	}

	/**
	 * Can also be set on its own, which lets it differ from the display name;
	 * setAttributeDisplayName overwrites it each time it runs.
	 */
	public void setAttributeDisplayNameLCase(String attributeDisplayNameLCase) {
		this.attributeDisplayNameLCase = attributeDisplayNameLCase;
	}

	public String getSortParamName() {
		return sortParamName;
	}

	public void setSortParamName(String sortParamName) {
		this.sortParamName = sortParamName;
	}

	public String getAttrType() {
		return attrType;
	}

	public void setAttrType(String attrType) {
		this.attrType = attrType;
	}
    
    
}
