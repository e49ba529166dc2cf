/*
 * Pairs a dependency id with a backlog id and adds source feature and source story ids, on top of
 * whatever ALMQueryVO holds. The constructors and copy set only the first two ids. The two source
 * ids are filled separately through their own setters.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.alm.vo.ALMQueryVO;

import java.io.Serializable;

public class DependencyToLinkedBacklogVO extends ALMQueryVO implements Serializable {

    private static final long serialVersionUID = 3236154852094718532L;

    private Long              dependencyId;

    private Long              backlogId;

    /**
     * Set only through setSourceFeatureId; neither the constructors nor copy touch it, and the
     * same holds for sourceStoryId.
     */
    private Long              sourceFeatureId;

    private Long              sourceStoryId;

    public DependencyToLinkedBacklogVO() {
        this.dependencyId = null;
        this.backlogId = null;
    }

    public DependencyToLinkedBacklogVO(Long dependencyId, Long backlogId) {
        this.dependencyId = dependencyId;
        this.backlogId = backlogId;
    }

    /**
     * sourceFeatureId and sourceStoryId are not copied and stay null. Passing null throws
     * NullPointerException.
     */
    public DependencyToLinkedBacklogVO(DependencyToLinkedBacklogVO otherBean) {
        this(otherBean.getDependencyId(), otherBean.getBacklogId());

    }

    /**
     * Copies only the two ids, so this instance's source ids keep their current values. A null
     * argument is ignored.
     */
    public void copy(DependencyToLinkedBacklogVO otherBean) {
        if (otherBean != null) {
            setDependencyId(otherBean.getDependencyId());
            setBacklogId(otherBean.getBacklogId());
        }
    }

    public Long getDependencyId() {
        return dependencyId;
    }

    public void setDependencyId(Long dependencyId) {
        this.dependencyId = dependencyId;
    }

    public Long getBacklogId() {
        return backlogId;
    }

    public void setBacklogId(Long backlogId) {
        this.backlogId = backlogId;
    }

    public Long getSourceFeatureId() {
        return sourceFeatureId;
    }

    public void setSourceFeatureId(Long sourceFeatureId) {
        this.sourceFeatureId = sourceFeatureId;
    }

    public Long getSourceStoryId() {
        return sourceStoryId;
    }

    public void setSourceStoryId(Long sourceStoryId) {
        this.sourceStoryId = sourceStoryId;
    }

}
