/*
 * Carries the ids of one link between a dependency and a backlog item, plus an id for the link
 * record itself, on top of whatever ALMQueryVO holds. The constructors and copy handle only
 * dependencyId and backlogId. dependencyLinkedBacklogId is set and read only through its own
 * accessors.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.alm.vo.ALMQueryVO;

import java.io.Serializable;

public class DependencyToLinkedBacklogQueryVO extends ALMQueryVO implements Serializable {

    private static final long serialVersionUID = 5186834948377565711L;

    private Long              dependencyLinkedBacklogId;

    private Long              dependencyId;

    private Long              backlogId;

    /**
     * The nulls match Java's defaults, so all three ids start unset.
     */
    public DependencyToLinkedBacklogQueryVO() {
        this.dependencyId = null;
        this.backlogId = null;
    }

    public DependencyToLinkedBacklogQueryVO(Long dependencyId, Long backlogId) {
        this.dependencyId = dependencyId;
        this.backlogId = backlogId;
    }

    /**
     * dependencyLinkedBacklogId is not copied and starts null. A null argument throws
     * NullPointerException.
     */
    public DependencyToLinkedBacklogQueryVO(DependencyToLinkedBacklogQueryVO otherBean) {
        this(otherBean.getDependencyId(), otherBean.getBacklogId());
    }

    /**
     * Leaves dependencyLinkedBacklogId unchanged. A null argument changes nothing.
     */
    public void copy(DependencyToLinkedBacklogQueryVO otherBean) {
        if (otherBean != null) {
            setDependencyId(otherBean.getDependencyId());
            setBacklogId(otherBean.getBacklogId());
        }
    }

    public Long getDependencyLinkedBacklogId() {
        return dependencyLinkedBacklogId;
    }

    public void setDependencyLinkedBacklogId(Long dependencyLinkedBacklogId) {
        this.dependencyLinkedBacklogId = dependencyLinkedBacklogId;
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
}
