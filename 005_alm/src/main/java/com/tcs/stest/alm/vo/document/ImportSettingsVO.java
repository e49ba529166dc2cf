/*
 * Serializable import settings: a header row number, a project id, and the same folder master-data
 * and field-options pair as ImportMasterDataVO. All are set through plain setters and stay null
 * until set.
 */
package com.tcs.stest.alm.vo.document;

import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;

import java.io.Serializable;

/**
 * File Name			: ImportSettingsVO.java <br>
 * File Type			: Java File <br>
 */
public class ImportSettingsVO implements Serializable{

    private static final long serialVersionUID = -5942816638500202052L;
    /**
     * Row number kept as text; nothing here parses or range-checks it, so non-numeric values pass
     * through unchanged.
     */
    private String headerRowNo;
    /**
     * Boxed Long that is null when unset.
     */
    private Long projectId;
    private DocFolderMasterDataVO docFolderMasterDataVO;
    private DocumentFieldOptionsVO docFolderData;

    public ImportSettingsVO() {
        super();
    }


    public String getHeaderRowNo() {
        return headerRowNo;
    }

    public void setHeaderRowNo(String headerRowNo) {
        this.headerRowNo = headerRowNo;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public DocFolderMasterDataVO getDocFolderMasterDataVO() {
        return docFolderMasterDataVO;
    }

    public void setDocFolderMasterDataVO(DocFolderMasterDataVO docFolderMasterDataVO) {
        this.docFolderMasterDataVO = docFolderMasterDataVO;
    }

    public DocumentFieldOptionsVO getDocFolderData() {
        return docFolderData;
    }

    public void setDocFolderData(DocumentFieldOptionsVO docFolderData) {
        this.docFolderData = docFolderData;
    }
}
