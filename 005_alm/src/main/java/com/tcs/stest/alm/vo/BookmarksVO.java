/*
 * Holds one bookmark as a serializable bean: the bookmarked entity's type and id, the creating
 * user and the project, plus an id and two arrays for passing several entity ids and types at
 * once. The field-setting constructors and copy() transfer only the four single-entity fields; id
 * and both arrays are set only through their setters.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;

/** Bookmarks transfer object */
public class BookmarksVO implements Serializable {
    private static final long serialVersionUID = 7594687292824504970L;
    private Long id;
    private String entityType;
    private Long entityId;
    private AppUserVO createdBy;
    private Long projectId;
    /**
     * Ids are held here as strings while entityTypeArr holds Longs, the reverse of the single
     * entityId and entityType fields; both arrays are stored and returned by reference, so changes
     * made through either side are visible to the other.
     */
    private String[] entityIdArr;
    private Long[] entityTypeArr;

    public BookmarksVO() {
        entityType = null;
        entityId = null;
        createdBy = null;
        projectId = null;
    }

    public BookmarksVO(final String entityType, final Long entityId, final AppUserVO createdBy,
            final Long projectId) {
        this.entityType = entityType;
        this.entityId = entityId;
        this.createdBy = createdBy;
        this.projectId = projectId;
    }

    /**
     * A null otherBean throws NullPointerException; createdBy is shared with otherBean rather than
     * duplicated, so edits to that user object show in both.
     */
    public BookmarksVO(final BookmarksVO otherBean) {
        this(otherBean.getEntityType(), otherBean.getEntityId(), otherBean.getCreatedBy(), otherBean
                .getProjectId());
    }

    /**
     * Does nothing for null; id and both arrays keep their current values.
     */
    public void copy(final BookmarksVO otherBean) {
        if (otherBean != null) {
            this.setEntityType(otherBean.getEntityType());
            this.setEntityId(otherBean.getEntityId());
            this.setCreatedBy(otherBean.getCreatedBy());
            this.setProjectId(otherBean.getProjectId());
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(final String entityType) {
        this.entityType = entityType;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(final Long entityId) {
        this.entityId = entityId;
    }

    public AppUserVO getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(final AppUserVO createdBy) {
        this.createdBy = createdBy;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(final Long projectId) {
        this.projectId = projectId;
    }

    public String[] getEntityIdArr() {
        return entityIdArr;
    }

    public void setEntityIdArr(final String[] entityIdArr) {
        this.entityIdArr = entityIdArr;
    }

    public Long[] getEntityTypeArr() {
        return entityTypeArr;
    }

    public void setEntityTypeArr(final Long[] entityTypeArr) {
        this.entityTypeArr = entityTypeArr;
    }

}
