/*
 * Holds the outcome of a search: a result count, a collection of core entity maps, a map of facets
 * and a display name for the core entity. The copy constructor and copy() both move all four
 * values. They pass the collection and the map by reference, so source and copy see the same
 * contents.
 */
package com.tcs.stest.alm.vo.search;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class SearchVO implements Serializable{
	private static final long serialVersionUID = 8892255685115461752L;
	private Long resultCount;
    private Collection coreEntityMapList;
    private Map facets;
    private String coreEntityDisplayName;
    
    public SearchVO(){
    	
    }
    
    /**
     * Stores the given values as they are, nulls included; nothing ties resultCount to the size of
     * coreEntityMapList.
     */
    public SearchVO(Long resultCount,
                    Collection coreEntityMapList, Map facets,
                    String coreEntityDisplayName) {
        this.resultCount = resultCount;
        this.coreEntityMapList = coreEntityMapList;
        this.facets = facets;
        this.coreEntityDisplayName = coreEntityDisplayName;
    }
    
    /**
     * Reads through otherBean's getters, so passing null throws NullPointerException; use copy()
     * when the source may be null.
     */
    public SearchVO(SearchVO otherBean) {
        this(otherBean.getResultCount(),
             otherBean.getCoreEntityMapList(),
             otherBean.getFacets(),
             otherBean.getCoreEntityDisplayName());
    }

    /**
     * A null argument is ignored and the current values stay in place.
     */
    public void copy(SearchVO otherBean) {
        if (otherBean != null) {
            this.setResultCount(otherBean.getResultCount());
            this.setCoreEntityMapList(otherBean.getCoreEntityMapList());
            this.setFacets(otherBean.getFacets());
            this.setCoreEntityDisplayName(otherBean.getCoreEntityDisplayName());
        }
    }

    public void setResultCount(Long resultCount) {
        this.resultCount = resultCount;
    }

    public Long getResultCount() {
        return resultCount;
    }

    public void setCoreEntityMapList(Collection coreEntityMapList) {
        this.coreEntityMapList = coreEntityMapList;
    }

    public Collection getCoreEntityMapList() {
        return coreEntityMapList;
    }

    public void setFacets(Map facets) {
        this.facets = facets;
    }

    public Map getFacets() {
        return facets;
    }

    public void setCoreEntityDisplayName(String coreEntityDisplayName) {
        this.coreEntityDisplayName = coreEntityDisplayName;
    }

    public String getCoreEntityDisplayName() {
        return coreEntityDisplayName;
    }

}
