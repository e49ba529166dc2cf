/*
 * Serializable holder for one TaskImportBasicDetailsMappingVO, the level below
 * TaskImportConfigVO's fieldMapping; the constructors, copy() and the setter share that reference
 * without cloning it.
 */
package com.tcs.stest.alm.vo.task.bulkupload;

import java.io.Serializable;

public class TaskImportFieldMappingVO implements Serializable {
    private static final long serialVersionUID = 5219967160038920232L;
    private TaskImportBasicDetailsMappingVO basicDetails;

    public TaskImportFieldMappingVO() {
        this.basicDetails = null;
    }

    public TaskImportFieldMappingVO(
            TaskImportBasicDetailsMappingVO basicDetails) {
        this.basicDetails = basicDetails;
    }

    public TaskImportFieldMappingVO(TaskImportFieldMappingVO otherBean) {
        // Calls getBasicDetails on otherBean directly, so a null otherBean throws
        // NullPointerException; copy() below skips null instead.
        this(otherBean.getBasicDetails());
    }

    public void copy(TaskImportFieldMappingVO otherBean) {
        if (otherBean != null) {
            setBasicDetails(otherBean.getBasicDetails());
        }
    }

    public TaskImportBasicDetailsMappingVO getBasicDetails() {
        return this.basicDetails;
    }

    public void setBasicDetails(TaskImportBasicDetailsMappingVO basicDetails) {
        this.basicDetails = basicDetails;
    }
}
