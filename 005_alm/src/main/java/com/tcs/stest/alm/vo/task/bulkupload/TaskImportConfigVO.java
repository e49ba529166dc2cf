/*
 * Pairs a TaskImportFieldMappingVO with a header row number in a serializable bean; both are set
 * through a constructor, copy() or the setters and read back unchanged, and the mapping is reached
 * through getFieldMapping and then its getBasicDetails.
 */
package com.tcs.stest.alm.vo.task.bulkupload;

import java.io.Serializable;

public class TaskImportConfigVO implements Serializable {
    private static final long serialVersionUID = 2029453325224271810L;
    private TaskImportFieldMappingVO fieldMapping;
    /**
     * Boxed Integer, so an unset value is null; no range or sign check is applied.
     */
    private Integer headerRowNo;

    public TaskImportConfigVO() {
        this.fieldMapping = null;
        this.headerRowNo = null;
    }

    public TaskImportConfigVO(TaskImportFieldMappingVO fieldMapping,
            Integer headerRowNo) {
        this.fieldMapping = fieldMapping;
        this.headerRowNo = headerRowNo;
    }

    public TaskImportConfigVO(TaskImportConfigVO otherBean) {
        this(otherBean.getFieldMapping(), otherBean.getHeaderRowNo());
    }

    /**
     * Moves both references from otherBean, nulls included; a null otherBean leaves this bean as
     * it is.
     */
    public void copy(TaskImportConfigVO otherBean) {
        if (otherBean != null) {
            setFieldMapping(otherBean.getFieldMapping());
            setHeaderRowNo(otherBean.getHeaderRowNo());
        }
    }

    public TaskImportFieldMappingVO getFieldMapping() {
        return this.fieldMapping;
    }

    public void setFieldMapping(TaskImportFieldMappingVO fieldMapping) {
        this.fieldMapping = fieldMapping;
    }

    public Integer getHeaderRowNo() {
        return this.headerRowNo;
    }

    public void setHeaderRowNo(Integer headerRowNo) {
        this.headerRowNo = headerRowNo;
    }
}
