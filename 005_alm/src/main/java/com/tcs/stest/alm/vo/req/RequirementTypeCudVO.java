package com.tcs.stest.alm.vo.req;

import java.io.Serializable;
import java.util.Collection;

/**
 * Bundles requirement types to delete, update and add for one project and user, each list kept in
 * its own raw Collection. A null collection and an empty one are separate states and are stored as
 * given.
 */
public class RequirementTypeCudVO implements Serializable {

    /**
     * Fixed so serialized instances stay compatible while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1837630170771955285L;

    /** Field projectId */
    private Long projectId;

    /** Field deleteRequirementTypeVOs */
    private Collection deleteRequirementTypeVOs;

    /** Field updateRequirementTypeVOs */
    private Collection updateRequirementTypeVOs;

    /** Field addRequirementTypeVOs */
    private Collection addRequirementTypeVOs;

    /** Field userId */
    private Long userId;

    /**
     * Default Constructor.
     */
    public RequirementTypeCudVO() {
        // Sets explicitly the nulls the fields would hold anyway; every collection starts as null,
        // not empty.
        this.projectId = null;
        this.deleteRequirementTypeVOs = null;
        this.updateRequirementTypeVOs = null;
        this.addRequirementTypeVOs = null;
        this.userId = null;
    }

    /**
     * Initialization Constructor
     * 
     * @param projectId -
     *            Long
     * @param deleteRequirementTypeVOs -
     *            Collection
     * @param updateRequirementTypeVOs -
     *            Collection
     * @param addRequirementTypeVOs -
     *            Collection
     * @param userId -
     *            Long
     */
    public RequirementTypeCudVO(Long projectId, Collection deleteRequirementTypeVOs,
            Collection updateRequirementTypeVOs, Collection addRequirementTypeVOs, Long userId) {
        this.projectId = projectId;
        this.deleteRequirementTypeVOs = deleteRequirementTypeVOs;
        this.updateRequirementTypeVOs = updateRequirementTypeVOs;
        this.addRequirementTypeVOs = addRequirementTypeVOs;
        this.userId = userId;
    }

    /**
     * Copy Initialization Constructor
     * 
     * @param otherBean -
     *            Generic member of same type as this object.
     */
    public RequirementTypeCudVO(RequirementTypeCudVO otherBean) {
        // Keeps the same argument order as the constructor above and shares all three collection
        // references. A null otherBean throws NullPointerException.
        this(otherBean.getProjectId(), otherBean.getDeleteRequirementTypeVOs(), otherBean
                .getUpdateRequirementTypeVOs(), otherBean.getAddRequirementTypeVOs(), otherBean.getUserId());
    }

    /**
     * Copy Method
     * 
     * @param otherBean -
     *            bean whose values are copied into this object; ignored if null.
     */
    public void copy(RequirementTypeCudVO otherBean) {
        // A null argument leaves this object unchanged.
        if (otherBean != null) {
            setProjectId(otherBean.getProjectId());
            // The collections are assigned by reference, so later edits to them show up in both
            // beans.
            setDeleteRequirementTypeVOs(otherBean.getDeleteRequirementTypeVOs());
            setUpdateRequirementTypeVOs(otherBean.getUpdateRequirementTypeVOs());
            setAddRequirementTypeVOs(otherBean.getAddRequirementTypeVOs());
            setUserId(otherBean.getUserId());
        }
    }

    /**
     * Gets the projectId value for this RequirementTypeCudVO.
     * 
     * @return projectId
     */
    public Long getProjectId() {
        return this.projectId;
    }

    /**
     * Sets the projectId value for this RequirementTypeCudVO.
     * 
     * @param projectId
     */
    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    /**
     * Gets the deleteRequirementTypeVOs value for this RequirementTypeCudVO.
     * 
     * @return deleteRequirementTypeVOs
     */
    public Collection getDeleteRequirementTypeVOs() {
        return this.deleteRequirementTypeVOs;
    }

    /**
     * Sets the deleteRequirementTypeVOs value for this RequirementTypeCudVO.
     * 
     * @param deleteRequirementTypeVOs
     */
    public void setDeleteRequirementTypeVOs(Collection deleteRequirementTypeVOs) {
        this.deleteRequirementTypeVOs = deleteRequirementTypeVOs;
    }

    /**
     * Gets the updateRequirementTypeVOs value for this RequirementTypeCudVO.
     * 
     * @return updateRequirementTypeVOs
     */
    public Collection getUpdateRequirementTypeVOs() {
        return this.updateRequirementTypeVOs;
    }

    /**
     * Sets the updateRequirementTypeVOs value for this RequirementTypeCudVO.
     * 
     * @param updateRequirementTypeVOs
     */
    public void setUpdateRequirementTypeVOs(Collection updateRequirementTypeVOs) {
        this.updateRequirementTypeVOs = updateRequirementTypeVOs;
    }

    /**
     * Gets the addRequirementTypeVOs value for this RequirementTypeCudVO.
     * 
     * @return addRequirementTypeVOs
     */
    public Collection getAddRequirementTypeVOs() {
        return this.addRequirementTypeVOs;
    }

    /**
     * Sets the addRequirementTypeVOs value for this RequirementTypeCudVO.
     * 
     * @param addRequirementTypeVOs
     */
    public void setAddRequirementTypeVOs(Collection addRequirementTypeVOs) {
        this.addRequirementTypeVOs = addRequirementTypeVOs;
    }

    /**
     * Gets the userId value for this RequirementTypeCudVO.
     * 
     * @return userId
     */
    public Long getUserId() {
        return this.userId;
    }

    /**
     * Sets the userId value for this RequirementTypeCudVO.
     * 
     * @param userId
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
