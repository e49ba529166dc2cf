/*
 * Holds one page of requirement results, made up of a list, a total count and a success flag, in a
 * serializable bean that only stores and returns references.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;
import java.util.List;

public class RequirementListVO implements Serializable {

	private static final long serialVersionUID = 5741095243272154582L;

	/**
	 * Raw list: serializing this bean fails with NotSerializableException if any element is not
	 * serializable.
	 */
	private List requirementVOs;

	private Integer totalCount;
	
	/**
	 * Left out of both non-default constructors and copy(), so a copied bean starts false or keeps
	 * its own value.
	 */
	private boolean success;

    /** default constructor */
    public RequirementListVO() {
        requirementVOs = null;
		totalCount = null;
    }
    
    /** full constructor */
    public RequirementListVO(List requirementVOs, Integer totalCount) {
        this.requirementVOs = requirementVOs;
        this.totalCount = totalCount;
    }
    
    public RequirementListVO(RequirementListVO otherBean) {
    	this(otherBean.getRequirementVOs(), otherBean.getTotalCount());
    }
    
    public void copy(RequirementListVO otherBean) {
    	if(otherBean != null) {
    		this.setRequirementVOs(otherBean.getRequirementVOs());
    		this.setTotalCount(otherBean.getTotalCount());
    	}
    }

	public List getRequirementVOs() {
		return requirementVOs;
	}

	public void setRequirementVOs(List requirementVOs) {
		this.requirementVOs = requirementVOs;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}
	
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	
}
