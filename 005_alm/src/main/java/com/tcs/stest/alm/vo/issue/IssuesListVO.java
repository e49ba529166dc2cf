/*
 * Bundles a list of IssueCommonVO beans with an Integer totalCount that no code here ties to the
 * list's size, so the two can differ.
 */
package com.tcs.stest.alm.vo.issue;

import java.io.Serializable;
import java.util.List;

public class IssuesListVO implements Serializable {
    private static final long serialVersionUID = -5915663626787364285L;
    
    private java.lang.Integer totalCount;
    private java.util.List<IssueCommonVO> issuesVOs;
    
    /**
     * Minimal constructor
     */
    public IssuesListVO() {
        this.totalCount = null;
        this.issuesVOs = null;
    }
    
    /**
     * Full constructor
     */
    public IssuesListVO(
        java.lang.Integer totalCount,
        List issuesVOs) {
        // The raw List parameter is stored into a List<IssueCommonVO> field by unchecked
        // conversion, so elements of another type surface only as ClassCastException when read.
        this.totalCount = totalCount;
        this.issuesVOs = issuesVOs;
    }
    
    
    /**
     * Constructs a new instance based on the information from the specified
     * bean.
     */
    public IssuesListVO(IssuesListVO otherBean) {
        // A null otherBean throws NullPointerException here, and the new bean shares otherBean's
        // list rather than copying it.
        this(otherBean.getTotalCount(), otherBean.getIssuesVOs());
    }
    
    /**
     * Copies the contents of the specified bean, without overwriting our
     * collection properties
     */
    public void copy(IssuesListVO otherBean) {
        if (otherBean != null) {
            this.setTotalCount(otherBean.getTotalCount());
            
            // The list reference is copied as well, so both beans then share one list; a null
            // otherBean is ignored.
            this.setIssuesVOs(otherBean.getIssuesVOs());
        }
    }
    
    public java.lang.Integer getTotalCount() {
        return this.totalCount;
    }
    
    public void setTotalCount(java.lang.Integer value) {
        this.totalCount = value;
    }
    
    
    public java.util.List<IssueCommonVO> getIssuesVOs() {
        return this.issuesVOs;
    }
    
    public void setIssuesVOs(java.util.List<IssueCommonVO> value) {
        this.issuesVOs = value;
    }
    
    
    
}
