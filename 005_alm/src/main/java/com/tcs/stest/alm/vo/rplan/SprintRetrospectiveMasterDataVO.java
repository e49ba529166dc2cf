/*
 * Bundles an issues master-data object, an entity custom-field object and a folder name into one
 * serializable bean passed between the UI and the server. The accessors store and return the
 * references unchanged.
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.issue.IssuesMasterDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;

/**
 * Value Object to carry sprint retrospective master data from the UI to server or vice versa.
 * 
 */
public class SprintRetrospectiveMasterDataVO implements Serializable {
    
    private static final long serialVersionUID = -6680462649739979806L;
    private IssuesMasterDataVO issuesMasterData;
    private EntityCustomFieldVO entityCustomFieldVO;
    private String folderName;
    
    /**
     * Sets both references to null; folderName stays at its default of null.
     */
    public SprintRetrospectiveMasterDataVO() {
        this.issuesMasterData = null;
        this.entityCustomFieldVO = null;
    }
    
    /**
     * Stores both references as given, null included, and leaves folderName null, so it has to be
     * set with setFolderName afterwards.
     */
    public SprintRetrospectiveMasterDataVO(IssuesMasterDataVO issuesMasterDataVO,
            EntityCustomFieldVO entityCustomFieldVO) {
        this.issuesMasterData = issuesMasterDataVO;
        this.entityCustomFieldVO = entityCustomFieldVO;
    }
    
    public IssuesMasterDataVO getIssuesMasterData() {
        return issuesMasterData;
    }
    
    public void setIssuesMasterData(IssuesMasterDataVO issuesMasterData) {
        this.issuesMasterData = issuesMasterData;
    }
    
    public EntityCustomFieldVO getEntityCustomFieldVO() {
        return entityCustomFieldVO;
    }
    
    public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
        this.entityCustomFieldVO = entityCustomFieldVO;
    }
    
    /**
     * Set only through setFolderName; neither constructor assigns it.
     */
    public String getFolderName() {
        return folderName;
    }
    
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
    
    public SprintRetrospectiveMasterDataVO(SprintRetrospectiveMasterDataVO otherBean) {
        this();
    }
    
    public void copy(SprintRetrospectiveMasterDataVO otherBean) {
    }
}
