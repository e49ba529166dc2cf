package com.tcs.stest.alm.vo.report;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for the parameter and group lists of a report.
 */
public class ReportVO implements Serializable {
    /**
     * Fixed serial version for serialized forms of this class.
     */
    private static final long serialVersionUID = -412578644098129033L;

    private List<ReportParameterVO> parameterList;
    private List<ReportGroupVO> groupList;

    // Constructors

    public ReportVO() {
        this.parameterList = null;
        this.groupList = null;
    }

    /**
     * Takes raw Lists, so element types are not checked here; a wrong element type only fails
     * later, when an element is read as the typed list's element type.
     */
    public ReportVO(List parameterList, List groupList) {
        this.parameterList = parameterList;
        this.groupList = groupList;
    }

    /**
     * Constructor taking a bean as an argument.
     */
    public ReportVO(ReportVO otherBean) {
        // Shares both list references with otherBean. A null otherBean throws
        // NullPointerException.
        this(otherBean.getParameterList(), otherBean.getGroupList());
    }

    /**
     * Copies the contents of the specified bean, overwriting the previous values.
     */
    public void copy(ReportVO otherBean) {
        // A null source leaves this object as it is; when it is not null, both lists are replaced,
        // even by null values.
        if (otherBean != null) {
            setParameterList(otherBean.getParameterList());
            setGroupList(otherBean.getGroupList());
        }
    }

    // Property accessors

    /**
     * Get the parameterList
     *
     * @return List
     */
    public List<ReportParameterVO> getParameterList() {
        return this.parameterList;
    }

    /**
     * Sets the parameterList
     *
     * @param parameterList
     *            parameterList value Assigned to parameterList
     */

    public void setParameterList(List<ReportParameterVO> parameterList) {
        this.parameterList = parameterList;
    }

    /**
     * Get the groupList
     *
     * @return List
     */
    public List<ReportGroupVO> getGroupList() {
        return this.groupList;
    }

    /**
     * Sets the groupList
     *
     * @param groupList
     *            groupList value Assigned to groupList
     */

    public void setGroupList(List<ReportGroupVO> groupList) {
        this.groupList = groupList;
    }

}
