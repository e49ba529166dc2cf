/*
 * Holds one set of value streams together with a count and a project collection as a serializable
 * result bundle. All three constructors' and copy()'s transfers pass references through, so the
 * list and collection end up shared, not duplicated.
 */
package com.tcs.stest.alm.vo.backlog.portfolio;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class ValueStreamListVO implements Serializable {

    private static final long serialVersionUID = -6401734556636475306L;
    /**
     * Starts null, not empty, so readers must check before iterating.
     */
    private List<ValueStreamVO> valueStreamVOs = null;
    /**
     * Stored independently of valueStreamVOs, so it need not equal the list size.
     */
    private Integer totalCount = null;
    private Collection projectList;

    public ValueStreamListVO() {
        super();
    }

    /**
     * Takes a raw List, so the element type is not checked at compile time when it is stored as
     * List of ValueStreamVO.
     */
    public ValueStreamListVO( List valueStreamVOs, Integer totalCount, Collection projectList) {
        super();
        this.valueStreamVOs = valueStreamVOs;
        this.totalCount = totalCount;
        this.projectList = projectList;
    }

    /**
     * A null argument throws NullPointerException because its getters are called before
     * delegation.
     */
    public ValueStreamListVO(ValueStreamListVO valueStreamListVO) {
        this(valueStreamListVO.getValueStreamVOs(), valueStreamListVO.getTotalCount(), valueStreamListVO.getProjectList());
    }

    /**
     * Ignores a null source; otherwise all three fields are replaced, sharing the source's list
     * and collection.
     */
    public void copy(ValueStreamListVO valueStreamListVO) {
        if (valueStreamListVO != null) {
            this.setValueStreamVOs(valueStreamListVO.getValueStreamVOs());
            this.setTotalCount(valueStreamListVO.getTotalCount());
            this.setProjectList(valueStreamListVO.getProjectList());
        }
    }


    public List<ValueStreamVO> getValueStreamVOs() {
        return valueStreamVOs;
    }

    public void setValueStreamVOs(List<ValueStreamVO> valueStreamVOs) {
        this.valueStreamVOs = valueStreamVOs;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Collection getProjectList() {
        return projectList;
    }

    public void setProjectList(Collection projectList) {
        this.projectList = projectList;
    }
}
