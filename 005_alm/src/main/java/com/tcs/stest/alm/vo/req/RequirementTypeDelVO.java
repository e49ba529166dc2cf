package com.tcs.stest.alm.vo.req;

import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;
import java.util.Collection;

/**
 * Holds requirement types selected for deletion, with the owning user and project and an optional
 * last-updated-by user.
 */
public class RequirementTypeDelVO implements Serializable {

    /**
     * Fixed so serialized instances stay compatible while the field layout is unchanged.
     */
    private static final long serialVersionUID = -8495000713712535161L;

    /** Field userId */
    private Long userId;

    /** Field projectId */
    private Long projectId;

    /** Field RequirementTypeVOs */
    private Collection RequirementTypeVOs;
    
    /**
     * Not set by any constructor or by copy(); it must be set through its setter and otherwise
     * stays null.
     */
    private AppUserVO lastUpdatedBy;
    /**
     * Default Constructor.
     */
    public RequirementTypeDelVO() {
        // lastUpdatedBy is not assigned here and keeps its default null.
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
    public RequirementTypeDelVO(Long userId, Long projectId, Collection RequirementTypeVOs) {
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
    public RequirementTypeDelVO(RequirementTypeDelVO otherBean) {
        // Copies only userId, projectId and the shared collection reference; lastUpdatedBy is not
        // carried over. A null otherBean throws NullPointerException.
        this(otherBean.getUserId(), otherBean.getProjectId(), otherBean.getRequirementTypeVOs());
    }

    /**
     * Copy Method
     * 
     * @param otherBean -
     *            bean whose values are copied into this object; ignored if null.
     */
    public void copy(RequirementTypeDelVO otherBean) {
        // A null argument leaves this object unchanged; lastUpdatedBy keeps its current value even
        // when the other fields are copied.
        if (otherBean != null) {
            setUserId(otherBean.getUserId());
            setProjectId(otherBean.getProjectId());
            // The collection is shared with otherBean, not duplicated.
            setRequirementTypeVOs(otherBean.getRequirementTypeVOs());
        }
    }

    /**
     * Gets the userId value for this RequirementTypeDelVO.
     * 
     * @return userId
     */
    public Long getUserId() {
        return this.userId;
    }

    /**
     * Sets the userId value for this RequirementTypeDelVO.
     * 
     * @param userId
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Gets the projectId value for this RequirementTypeDelVO.
     * 
     * @return projectId
     */
    public Long getProjectId() {
        return this.projectId;
    }

    /**
     * Sets the projectId value for this RequirementTypeDelVO.
     * 
     * @param projectId
     */
    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    /**
     * Gets the RequirementTypeVOs value for this RequirementTypeDelVO.
     * 
     * @return RequirementTypeVOs
     */
    public Collection getRequirementTypeVOs() {
        return this.RequirementTypeVOs;
    }

    /**
     * Sets the RequirementTypeVOs value for this RequirementTypeDelVO.
     * 
     * @param RequirementTypeVOs
     */
    public void setRequirementTypeVOs(Collection RequirementTypeVOs) {
        this.RequirementTypeVOs = RequirementTypeVOs;
    }

    public AppUserVO getLastUpdatedBy() {
        return this.lastUpdatedBy;
    }

    public void setLastUpdatedBy(AppUserVO lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }    
}
