/*
 * Wraps a single TaskMasterDataVO reference in a serializable bean; the constructors, copy() and
 * the setter only pass that reference along, so every holder shares one master-data object.
 */
package com.tcs.stest.alm.vo.task.bulkupload;

import java.io.Serializable;

public class ImportExcelMasterDataVO implements Serializable {
    private static final long serialVersionUID = -4621457110723990709L;
    private TaskMasterDataVO taskMasterDataVO;

    public ImportExcelMasterDataVO() {
        this.taskMasterDataVO = null;
    }

    public ImportExcelMasterDataVO(TaskMasterDataVO taskMasterDataVO) {
        this.taskMasterDataVO = taskMasterDataVO;
    }

    public ImportExcelMasterDataVO(ImportExcelMasterDataVO otherBean) {
        // Takes otherBean's reference rather than cloning it; a null otherBean throws
        // NullPointerException, whereas copy() below ignores null.
        this(otherBean.getTaskMasterDataVO());
    }

    public void copy(ImportExcelMasterDataVO otherBean) {
        if (otherBean != null) {
            setTaskMasterDataVO(otherBean.getTaskMasterDataVO());
        }
    }

    public TaskMasterDataVO getTaskMasterDataVO() {
        return this.taskMasterDataVO;
    }

    public void setTaskMasterDataVO(TaskMasterDataVO taskMasterDataVO) {
        this.taskMasterDataVO = taskMasterDataVO;
    }
}
