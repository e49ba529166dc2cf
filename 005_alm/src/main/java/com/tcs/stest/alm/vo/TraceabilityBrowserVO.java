package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Result holder for a traceability browser request: the entity list, a success flag, a total
 * count, and two maps that are set only through their setters.
 */
public class TraceabilityBrowserVO implements Serializable{
		
		private static final long serialVersionUID = -5497412216629839843L;

	    private List entityList;

	    private boolean success ;

	    private Long count;
	    
	    private Map errorMap;
	    
	    private Map linkageRelCountMap;
	    
	    /**
	     * Default Constructor with no args
	     */
	    public TraceabilityBrowserVO(){

	        // success starts false, so a new instance reads as a failed result until it is set.
	        entityList = null;
	        success = false;
	        count = null;
	    }

	    /**
	     * Constructor to initialize all the properties
	     * @param entityList
	     * @param success
	     * @param count
	     */
	    public TraceabilityBrowserVO(List entityList, boolean success, Long count){

	        this.entityList = entityList;
	        this.success = success;
	        this.count = count;
	    }

	    /**
	     * creates a shallow copy of another TraceabilityBrowserVO
	     * @param otherBean the VO to copy
	     */
	    public TraceabilityBrowserVO(TraceabilityBrowserVO otherBean){

	        // Shallow copy. The new instance shares the other's entity list. errorMap and
	        // linkageRelCountMap are not carried over and stay null. Throws NullPointerException
	        // when otherBean is null.
	        this(otherBean.getEntityList(), otherBean.isSuccess(), otherBean.getCount());
	    }

	    /**
	     * copy the contents of another TraceabilityBrowserVO instance into this one
	     * @param otherBean the VO to copy from; ignored if null
	     */
	    public void copy(TraceabilityBrowserVO otherBean){

	        // Only entity list, success and count are copied. Both maps on this instance keep
	        // their current values.
	        if(otherBean != null){
	            setEntityList(otherBean.getEntityList());
	            setSuccess(otherBean.isSuccess());
	            setCount(otherBean.getCount());
	        }
	    }

	    /**
	     * @return entityList
	     */
	    public List getEntityList() {
	        return entityList;
	    }

	    /**
	     * @param entityList the entityList to set
	     */
	    public void setEntityList(List entityList) {
	        this.entityList = entityList;
	    }

	    /**
	     * @return success 
	     */
	    public boolean isSuccess() {
	        return success;
	    }

	    /**
	     * @param success the success to set
	     */
	    public void setSuccess(boolean success) {
	        this.success = success;
	    }

	    /**
	     * @return count
	     */
	    public Long getCount() {
	        return count;
	    }

	    /**
	     * @param count the count to set
	     */
	    public void setCount(Long count) {
	        this.count = count;
	    }

		public Map getErrorMap() {
			return errorMap;
		}

		public void setErrorMap(Map errorMap) {
			this.errorMap = errorMap;
		}

		public Map getLinkageRelCountMap() {
			return linkageRelCountMap;
		}

		public void setLinkageRelCountMap(Map linkageRelCountMap) {
			this.linkageRelCountMap = linkageRelCountMap;
		}
}
