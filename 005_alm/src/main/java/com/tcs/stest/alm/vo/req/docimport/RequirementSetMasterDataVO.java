/*
 * Serializable bean holding master data for a requirement-set import: option holders for status,
 * priority, project user, backlog item types and two relation levels, the custom-field info and a
 * cell-text map, a text-items CSV, a requirement type and its display name, a default estimate
 * kept as text, and a team-workspace flag. Only status, priority and the custom-field info take
 * part in the constructors and copy. Every other field is set through its setter alone, so code
 * that clones a bean must copy those by hand.
 */
package com.tcs.stest.alm.vo.req.docimport;

import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.Map;

public class RequirementSetMasterDataVO implements Serializable {

    /**
     * Fixed so the serialized form stays compatible; changing it makes earlier serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = -3590971385762179231L;

    private DocumentFieldOptionsVO status;
    private DocumentFieldOptionsVO priority;
    private EntityCustomFieldVO entityCustomFieldVO;
    /**
     * Raw Map: keys and values are untyped, so readers must cast them.
     */
    private Map tableCellTextForCustomFields;
    private String textItemsCsv;
    private String reqTypeDisplayName;
    private DocumentFieldOptionsVO projectUser;
    private DocumentFieldOptionsVO backlogItemsTypes;
    /**
     * Stored as a String, so any numeric parsing is left to the caller.
     */
    private String defaultEstimate;
    private DocumentFieldOptionsVO relLvlOneItems;
    private DocumentFieldOptionsVO relLvlTwoItems;
    private RequirementTypeVO reqTypeVO;
    /**
     * Primitive, so false when unset; no constructor touches it, nor does copy.
     */
    private boolean taggedToTeamWorkspace;

    /**
     * Nulling these three repeats the default; the other ten fields are also null and the flag
     * false.
     */
    public RequirementSetMasterDataVO() {
        status = null;
        priority = null;
        entityCustomFieldVO = null;
    }

    /**
     * Sets only status, priority and custom-field info, storing the references given; the
     * remaining fields keep their defaults.
     */
    public RequirementSetMasterDataVO(DocumentFieldOptionsVO status, DocumentFieldOptionsVO priority, EntityCustomFieldVO entityCustomFieldVO) {
        this.status = status;
        this.priority = priority;
        this.entityCustomFieldVO = entityCustomFieldVO;

    }

    /**
     * Carries over only the three fields the constructor takes, sharing their objects; a null
     * otherBean throws NullPointerException.
     */
    public RequirementSetMasterDataVO(RequirementSetMasterDataVO otherBean) {
        this(otherBean.getStatus(), otherBean.getPriority(), otherBean.getEntityCustomFieldVO());
    }

    /**
     * Replaces only status, priority and custom-field info; the other ten fields keep this bean's
     * current values, so the result can mix both beans' data. A null otherBean changes nothing.
     */
    public void copy(RequirementSetMasterDataVO otherBean) {
        if (otherBean != null) {
            setStatus(otherBean.getStatus());
            setPriority(otherBean.getPriority());
            setEntityCustomFieldVO(otherBean.getEntityCustomFieldVO());
        }
    }

    public DocumentFieldOptionsVO getStatus() {
        return status;
    }

    public void setStatus(DocumentFieldOptionsVO status) {
        this.status = status;
    }

    public DocumentFieldOptionsVO getPriority() {
        return priority;
    }

    public void setPriority(DocumentFieldOptionsVO priority) {
        this.priority = priority;
    }

    public EntityCustomFieldVO getEntityCustomFieldVO() {
        return entityCustomFieldVO;
    }

    public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
        this.entityCustomFieldVO = entityCustomFieldVO;
    }

    /**
     * Returns the stored map itself, so caller edits change this bean.
     */
    public Map getTableCellTextForCustomFields() {
        return tableCellTextForCustomFields;
    }

    public void setTableCellTextForCustomFields(Map tableCellTextForCustomFields) {
        this.tableCellTextForCustomFields = tableCellTextForCustomFields;
    }

    public String getTextItemsCsv() {
        return textItemsCsv;
    }

    public void setTextItemsCsv(String textItemsCsv) {
        this.textItemsCsv = textItemsCsv;
    }

    public String getReqTypeDisplayName() {
        return reqTypeDisplayName;
    }

    public void setReqTypeDisplayName(String reqTypeDisplayName) {
        this.reqTypeDisplayName = reqTypeDisplayName;
    }

    public DocumentFieldOptionsVO getProjectUser() {
        return projectUser;
    }

    public void setProjectUser(DocumentFieldOptionsVO projectUser) {
        this.projectUser = projectUser;
    }

    public DocumentFieldOptionsVO getBacklogItemsTypes() {
        return backlogItemsTypes;
    }

    public void setBacklogItemsTypes(DocumentFieldOptionsVO backlogItemsTypes) {
        this.backlogItemsTypes = backlogItemsTypes;
    }

    public String getDefaultEstimate() {
        return defaultEstimate;
    }

    public void setDefaultEstimate(String defaultEstimate) {
        this.defaultEstimate = defaultEstimate;
    }

    public DocumentFieldOptionsVO getRelLvlOneItems() {
        return relLvlOneItems;
    }

    public void setRelLvlOneItems(DocumentFieldOptionsVO relLvlOneItems) {
        this.relLvlOneItems = relLvlOneItems;
    }

    public DocumentFieldOptionsVO getRelLvlTwoItems() {
        return relLvlTwoItems;
    }

    public void setRelLvlTwoItems(DocumentFieldOptionsVO relLvlTwoItems) {
        this.relLvlTwoItems = relLvlTwoItems;
    }

    public RequirementTypeVO getReqTypeVO() {
        return reqTypeVO;
    }

    public void setReqTypeVO(RequirementTypeVO reqTypeVO) {
        this.reqTypeVO = reqTypeVO;
    }

    public boolean isTaggedToTeamWorkspace() {
        return taggedToTeamWorkspace;
    }

    public void setTaggedToTeamWorkspace(boolean taggedToTeamWorkspace) {
        this.taggedToTeamWorkspace = taggedToTeamWorkspace;
    }
}
