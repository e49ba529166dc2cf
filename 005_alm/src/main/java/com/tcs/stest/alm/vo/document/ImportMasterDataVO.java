/*
 * Serializable pair holding a folder master-data object and a document field options object, each
 * set and read on its own with no constructor arguments or copy logic; both start null.
 */
package com.tcs.stest.alm.vo.document;

import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;

import java.io.Serializable;

/**
 * File Name			: ImportMasterDataVO.java <br>
 * File Type			: Java File <br>
 */
public class ImportMasterDataVO implements Serializable{
    
    private static final long serialVersionUID = -7149289683125803468L;

    /**
     * Stored by reference; the setter keeps the caller's object rather than a copy.
     */
    private DocFolderMasterDataVO docFolderMasterDataVO;
    
    private DocumentFieldOptionsVO docFolderData;
    
    public ImportMasterDataVO(){
		super();
    }

    public DocFolderMasterDataVO getDocFolderMasterDataVO() {
        return docFolderMasterDataVO;
    }

    public void setDocFolderMasterDataVO(DocFolderMasterDataVO folderMasterDataVO1) {
        docFolderMasterDataVO = folderMasterDataVO1;
    }

    public DocumentFieldOptionsVO getDocFolderData() {
        return docFolderData;
    }

    public void setDocFolderData(DocumentFieldOptionsVO folderData) {
        docFolderData = folderData;
    }
}
