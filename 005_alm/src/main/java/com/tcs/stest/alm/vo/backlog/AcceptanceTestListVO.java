package com.tcs.stest.alm.vo.backlog;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * This VO encapsulates data related to list of Acceptance Tests
 */
public class AcceptanceTestListVO implements Serializable {

    
   	private static final long serialVersionUID = -4173425300524573746L;

    private List acceptanceTests;
    
    /**
     * Nullable Integer, so a caller can tell an unset total from a real zero.
     */
    private Integer totalCount;
    
    /**
     * Default constructor for AcceptanceTestListVO
     */
    public AcceptanceTestListVO() {
        // Both fields start as null. A null totalCount means "not set", which is different from a
        // count of zero.
        this.acceptanceTests = null;
        this.totalCount = null;
    }

    public AcceptanceTestListVO(List acceptanceTests, Integer totalCount) {
        this.acceptanceTests = acceptanceTests;
        this.totalCount = totalCount;
    }

    /**
     * Copy constructor for AcceptanceTestListVO
     *
     * @param otherBean
     */
    public AcceptanceTestListVO(AcceptanceTestListVO otherBean) {
        // Shares the other bean's list reference rather than copying the elements, so later
        // changes to that list show through both objects. A null otherBean throws here, unlike
        // copy().
        this(otherBean.getAcceptanceTests(), otherBean.getTotalCount());
    }

    /**
     * Copy information from another AcceptanceTestListVO into this object.
     *
     * @param otherBean
     */
    public void copy(AcceptanceTestListVO otherBean) {
        // A null source leaves this object unchanged instead of clearing its fields.
        if (otherBean != null) {
            this.setAcceptanceTests(otherBean.getAcceptanceTests());
            this.setTotalCount(otherBean.getTotalCount());
        }
    }

	public List getAcceptanceTests() {
		return acceptanceTests;
	}

	public void setAcceptanceTests(List acceptanceTests) {
		this.acceptanceTests = acceptanceTests;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

}
