/*
 * Bundles a list of BacklogVO items with a total count, a total estimate and an untyped map into
 * one serializable result. The two-argument constructor sets only the list and the count. The copy
 * constructor chains to it and then sets the other two fields, while copy() sets all four. Each
 * copy shares the list and map of its source.
 */
package com.tcs.stest.alm.vo.backlog;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BacklogListVO  implements Serializable{
	private static final long serialVersionUID = -1788870952709220894L;
	private Integer totalCount;
	private List<BacklogVO> backlogVOs;
	/**
	 * Package-private and raw-typed, so classes in this package can set it without the setter, and
	 * no key or value type is checked.
	 */
	Map level2ReleasesDataMap; 
	private Long totalEstimate;

	public BacklogListVO(){
		this.backlogVOs = null;
		this.totalCount = null;
	}
		
    /**
     * Takes a raw List, so elements are not checked against BacklogVO here; a wrong element type
     * surfaces only when an element is read as BacklogVO.
     */
    public BacklogListVO(List backlogVOs, Integer totalCount){
       this.backlogVOs = backlogVOs;
       this.totalCount = totalCount;
    }
    
    /**
	 * Copy Constructor.
	 */
    
    public BacklogListVO(BacklogListVO otherBean){
    		this(otherBean.getBacklogVOs(), otherBean.getTotalCount());
    		this.totalEstimate = otherBean.getTotalEstimate();
    		this.level2ReleasesDataMap = otherBean.getLevel2ReleasesDataMap();
    }
    
    public void copy(BacklogListVO otherBean){
        if (otherBean != null) {
			this.setTotalCount(otherBean.getTotalCount());
			this.setBacklogVOs(otherBean.getBacklogVOs());
			this.setTotalEstimate(otherBean.getTotalEstimate());
			this.setLevel2ReleasesDataMap(otherBean.getLevel2ReleasesDataMap());
		}
	}
	    
    public Integer getTotalCount(){
	   return this.totalCount;
    }
	    
    public void setTotalCount(Integer totalCount){
	   this.totalCount = totalCount;
    }

	public List<BacklogVO> getBacklogVOs() {
		return backlogVOs;
	}

	public void setBacklogVOs(List<BacklogVO> backlogVOs) {
		this.backlogVOs = backlogVOs;
	}

	public Map getLevel2ReleasesDataMap() {
		return level2ReleasesDataMap;
	}

	public void setLevel2ReleasesDataMap(Map level2ReleasesDataMap) {
		this.level2ReleasesDataMap = level2ReleasesDataMap;
	}

	public Long getTotalEstimate() {
		return totalEstimate;
	}

	public void setTotalEstimate(Long totalEstimate) {
		this.totalEstimate = totalEstimate;
	}
    
    
}
