/*
 * Groups paging and faceting settings for a search request: a facet limit, facet names, the number
 * of result rows, a start position and a sort criteria string. The five-argument constructor or
 * copy() copies these values field by field. The facetNames array is passed by reference, so
 * changing an element through one instance affects every copy.
 */
package com.tcs.stest.alm.vo.search;

import java.io.Serializable;

public class SolrParamsVO implements Serializable{
	private static final long serialVersionUID = -4445020935760142692L;
	private Long facetLimit;
    private String[] facetNames;
    private Long noOfResultRows;
    private Long startCount;
    private String sortCriteria;
  
    /**
     * Explicitly nulls startCount; the other four fields are null by Java default, so all five
     * start null.
     */
    public SolrParamsVO() {
        this.startCount = null;
    }

    /**
     * Sets only the start position: new SolrParamsVO(20L) gives startCount 20 and leaves the other
     * four fields null.
     */
    public SolrParamsVO(Long startCount) {
        this.startCount = startCount;
    }

    public SolrParamsVO(Long facetLimit, String[] facetNames,
                        Long noOfResultRows, Long startCount,
                        String sortCriteria) {
        this.facetLimit = facetLimit;
        this.facetNames = facetNames;
        this.noOfResultRows = noOfResultRows;
        this.startCount = startCount;
        this.sortCriteria = sortCriteria;
    }
    
    /**
     * A null otherBean throws NullPointerException here, whereas copy() ignores null.
     */
    public SolrParamsVO(SolrParamsVO otherBean) {
        this(otherBean.getFacetLimit(), 
             otherBean.getFacetNames(),
             otherBean.getNoOfResultRows(), 
             otherBean.getStartCount(),
             otherBean.getSortCriteria());
    }

    public void copy(SolrParamsVO otherBean) {
        if (otherBean != null) {
            this.setFacetLimit(otherBean.getFacetLimit());
            this.setFacetNames(otherBean.getFacetNames());
            this.setNoOfResultRows(otherBean.getNoOfResultRows());
            this.setStartCount(otherBean.getStartCount());
            this.setSortCriteria(otherBean.getSortCriteria());
        }
    }

    public void setFacetLimit(Long facetLimit) {
        this.facetLimit = facetLimit;
    }

    public Long getFacetLimit() {
        return facetLimit;
    }

    public void setFacetNames(String[] facetNames) {
        this.facetNames = facetNames;
    }

    public String[] getFacetNames() {
        return facetNames;
    }

    public void setNoOfResultRows(Long noOfResultRows) {
        this.noOfResultRows = noOfResultRows;
    }

    public Long getNoOfResultRows() {
        return noOfResultRows;
    }

    public void setStartCount(Long startCount) {
        this.startCount = startCount;
    }

    public Long getStartCount() {
        return startCount;
    }

    public void setSortCriteria(String sortCriteria) {
        this.sortCriteria = sortCriteria;
    }

    public String getSortCriteria() {
        return sortCriteria;
    }

	
}
