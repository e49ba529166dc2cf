/*
 * Holds issue search criteria on top of the inherited requirement query fields. It adds a custom
 * field query, a fetch-all-status flag, an issue key and a flag for leaving out custom field
 * dependencies. The copy constructor and copy carry over the custom field query only.
 */
package com.tcs.stest.alm.vo.issue;

import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;

import java.io.Serializable;

public class IssuesQueryVO extends RequirementQueryVO implements Serializable 
{
	private static final long serialVersionUID = -6969670148583730292L;
	
	private CustomFieldQueryVO customFieldQuery;
	/**
	 * Boxed, so it can stay null, unlike the primitive flag below, which starts false.
	 */
	private Boolean isFetchAllStatus;
	private Long issuePk;
	private boolean excludeCustomFieldsDependency;

	//Constructors
	public IssuesQueryVO() 
	{
		this.customFieldQuery = null;
	}
    /** minimal constructor */
    public IssuesQueryVO( CustomFieldQueryVO customFieldQuery) {
        this.customFieldQuery = customFieldQuery;
    }

    public IssuesQueryVO( IssuesQueryVO otherBean )
    {
        // Delegates to the one-argument constructor; a null otherBean throws NullPointerException
        // here.
        this( otherBean.getCustomFieldQuery());
    }
    
                   
    
    public void copy( IssuesQueryVO otherBean )
    {
        // A null source leaves this object unchanged; otherwise only the custom field query is
        // overwritten, and the other fields keep their values.
        if(  otherBean != null )
        {
        	this.setCustomFieldQuery(otherBean.getCustomFieldQuery());
        }
    }

	/**
	 * @return Returns the customFieldQuery.
	 */
	public CustomFieldQueryVO getCustomFieldQuery() {
		return customFieldQuery;
	}
	/**
	 * @param customFieldQuery The customFieldQuery to set.
	 */
	public void setCustomFieldQuery(CustomFieldQueryVO customFieldQuery) {
		this.customFieldQuery = customFieldQuery;
	}
	/**
	 * @return the isFetchAllStatus
	 */
	public Boolean getIsFetchAllStatus() {
		return isFetchAllStatus;
	}
	/**
	 * @param isFetchAllStatus the isFetchAllStatus to set
	 */
	public void setIsFetchAllStatus(Boolean isFetchAllStatus) {
		this.isFetchAllStatus = isFetchAllStatus;
	}
	public Long getIssuePk() {
		return issuePk;
	}
	public void setIssuePk(Long issuePk) {
		this.issuePk = issuePk;
	}
	public boolean isExcludeCustomFieldsDependency() {
		return excludeCustomFieldsDependency;
	}
	public void setExcludeCustomFieldsDependency(boolean excludeCustomFieldsDependency) {
		this.excludeCustomFieldsDependency = excludeCustomFieldsDependency;
	}

}
