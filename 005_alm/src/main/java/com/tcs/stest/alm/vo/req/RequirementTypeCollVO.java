package com.tcs.stest.alm.vo.req;

import java.io.Serializable;
import java.util.Collection;

/**
 * Holds one collection of requirement types together with the user and project it belongs to.
 */
public class RequirementTypeCollVO implements Serializable {

    /**
     * Fixed so serialized instances stay compatible while the field layout is unchanged.
     */
    private static final long serialVersionUID = 2053609435268934051L;

    /** Field userId */
    private Long userId;

    /** Field projectId */
    private Long projectId;

    /** Field RequirementTypeVOs */
    private Collection RequirementTypeVOs;

    /**
     * Default Constructor.
     */
    public RequirementTypeCollVO() {
        // Sets explicitly the nulls the fields would hold anyway.
        this.userId = null;
        this.projectId = null;
        this.RequirementTypeVOs = null;
    }

    /**
     * Initialization Constructor
     * 
     * @param userId -
     *            Long
     * @param projectId -
     *            Long
     * @param RequirementTypeVOs -
     *            Collection
     */
    public RequirementTypeCollVO(Long userId, Long projectId, Collection RequirementTypeVOs) {
        this.userId = userId;
        this.projectId = projectId;
        this.RequirementTypeVOs = RequirementTypeVOs;
    }

    /**
     * Copy Initialization Constructor
     * 
     * @param otherBean -
     *            Generic member of same type as this object.
     */
    public RequirementTypeCollVO(RequirementTypeCollVO otherBean) {
        // Shares the source collection reference rather than copying its elements; a null
        // otherBean throws NullPointerException.
        this(otherBean.getUserId(), otherBean.getProjectId(), otherBean.getRequirementTypeVOs());
    }

    /**
     * Copy Method
     * 
     * @param otherBean -
     *            bean whose values are copied into this object; ignored if null.
     */
    public void copy(RequirementTypeCollVO otherBean) {
        // A null argument leaves the current values untouched.
        if (otherBean != null) {
            setUserId(otherBean.getUserId());
            setProjectId(otherBean.getProjectId());
            // After this call both beans refer to the same collection instance.
            setRequirementTypeVOs(otherBean.getRequirementTypeVOs());
        }
    }

    /**
     * Gets the userId value for this RequirementTypeCollVO.
     * 
     * @return userId
     */
    public Long getUserId() {
        return this.userId;
    }

    /**
     * Sets the userId value for this RequirementTypeCollVO.
     * 
     * @param userId
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Gets the projectId value for this RequirementTypeCollVO.
     * 
     * @return projectId
     */
    public Long getProjectId() {
        return this.projectId;
    }

    /**
     * Sets the projectId value for this RequirementTypeCollVO.
     * 
     * @param projectId
     */
    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    /**
     * Gets the RequirementTypeVOs value for this RequirementTypeCollVO.
     * 
     * @return RequirementTypeVOs
     */
    public Collection getRequirementTypeVOs() {
        return this.RequirementTypeVOs;
    }

    /**
     * Sets the RequirementTypeVOs value for this RequirementTypeCollVO.
     * 
     * @param RequirementTypeVOs
     */
    public void setRequirementTypeVOs(Collection RequirementTypeVOs) {
        this.RequirementTypeVOs = RequirementTypeVOs;
    }

}
