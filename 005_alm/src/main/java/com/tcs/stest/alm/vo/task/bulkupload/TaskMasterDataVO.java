/*
 * Collects option lists and planning text into one serializable bean: four DocumentFieldOptionsVO
 * references, an EntityCustomFieldVO, a raw custom-field Map and four planned start and end dates
 * kept as Strings. Values go in and come out through plain setters and getters with no checks or
 * conversions. ExceImportSettingsVO and ImportExcelMasterDataVO each hold one of these by
 * reference. The constructors and copy() handle only the Map, so a bean derived from another has
 * every other field null or unchanged.
 */
package com.tcs.stest.alm.vo.task.bulkupload;

import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.Map;

public class TaskMasterDataVO implements Serializable {
    /**
     * Keep this value stable while serialized instances may still exist, or reading them back
     * fails.
     */
    private static final long serialVersionUID = 4416076804926799735L;
    /**
     * The DocumentFieldOptionsVO fields are stored and returned by reference; Java serialization
     * of this bean succeeds only if the objects they point to are serializable too.
     */
    private DocumentFieldOptionsVO phaseLOV;
    /**
     * Raw Map, as in ExceImportSettingsVO; the two are separate fields, and nothing in either
     * class copies one into the other.
     */
    private Map tableCellTextForCustomFields;
    private EntityCustomFieldVO entityCustomFieldVO;
    private DocumentFieldOptionsVO status;
    private DocumentFieldOptionsVO taskRegTypesList;
    private DocumentFieldOptionsVO projectUsers;
    /**
     * The four date fields are plain Strings; no parsing, format check or ordering check between
     * start and end happens in this class.
     */
    private String activityPlannedStartDateString;
    private String activityPlannedEndDateString;
    private String phasePlannedStartDateString;
    private String phasePlannedEndDateString;

    /**
     * Only the Map is assigned; the other nine fields already default to null.
     */
    public TaskMasterDataVO() {
        this.tableCellTextForCustomFields = null;
    }

    /**
     * Stores the caller's Map itself, so both sides see later changes to it.
     */
    public TaskMasterDataVO(Map tableCellTextForCustomFields) {
        this.tableCellTextForCustomFields = tableCellTextForCustomFields;
    }

    /**
     * Only the Map reference is taken from otherBean; the option lists, custom-field object and
     * date strings stay null, and a null otherBean throws NullPointerException.
     */
    public TaskMasterDataVO(TaskMasterDataVO otherBean) {
        this(otherBean.getTableCellTextForCustomFields());
    }

    /**
     * Replaces only the Map and keeps this bean's option lists, custom-field object and dates; a
     * null otherBean is ignored.
     */
    public void copy(TaskMasterDataVO otherBean) {
        if (otherBean != null) {
            setTableCellTextForCustomFields(otherBean
                    .getTableCellTextForCustomFields());
        }
    }

    /**
     * @return Returns the tableCellTextForCustomFields.
     */
    public Map getTableCellTextForCustomFields() {
        // Returns the live Map, not a copy.
        return tableCellTextForCustomFields;
    }

    /**
     * @param tableCellTextForCustomFields
     *            The tableCellTextForCustomFields to set.
     */
    public void setTableCellTextForCustomFields(
            Map tableCellTextForCustomFields) {
        this.tableCellTextForCustomFields = tableCellTextForCustomFields;
    }

    /**
     * 
     * getEntityCustomFieldVO
     * 
     * @return
     * 
     */
    public EntityCustomFieldVO getEntityCustomFieldVO() {
        return entityCustomFieldVO;
    }

    /**
     * 
     * setEntityCustomFieldVO
     * 
     * @param entityCustomFieldVO
     * 
     */
    public void setEntityCustomFieldVO(
            EntityCustomFieldVO entityCustomFieldVO) {
        this.entityCustomFieldVO = entityCustomFieldVO;
    }

    /**
     * 
     * getStatus
     * 
     * @return
     * 
     */
    public DocumentFieldOptionsVO getStatus() {
        return status;
    }

    /**
     * 
     * setStatus
     * 
     * @param status
     * 
     */
    public void setStatus(DocumentFieldOptionsVO status) {
        this.status = status;
    }

    /**
     * 
     * getTaskRegTypesList
     * 
     * @return
     * 
     */
    public DocumentFieldOptionsVO getTaskRegTypesList() {
        return taskRegTypesList;
    }

    /**
     * 
     * setTaskRegTypesList
     * 
     * @param taskRegTypesList
     * 
     */
    public void setTaskRegTypesList(
            DocumentFieldOptionsVO taskRegTypesList) {
        this.taskRegTypesList = taskRegTypesList;
    }

    /**
     * 
     * getProjectUsers
     * 
     * @return
     * 
     */
    public DocumentFieldOptionsVO getProjectUsers() {
        return projectUsers;
    }

    /**
     * 
     * setProjectUsers
     * 
     * @param projectUsers
     * 
     */
    public void setProjectUsers(DocumentFieldOptionsVO projectUsers) {
        this.projectUsers = projectUsers;
    }

    /**
     * 
     * getPhaseLOV
     * 
     * @return
     * 
     */
    public DocumentFieldOptionsVO getPhaseLOV() {
        return phaseLOV;
    }

    /**
     * 
     * setPhaseLOV
     * 
     * @param phaseLOV
     * 
     */
    public void setPhaseLOV(DocumentFieldOptionsVO phaseLOV) {
        this.phaseLOV = phaseLOV;
    }

    /**
     * 
     * getActivityPlannedStartDateString
     * 
     * @return
     * 
     */
    public String getActivityPlannedStartDateString() {
        return activityPlannedStartDateString;
    }

    /**
     * 
     * setActivityPlannedStartDateString
     * 
     * @param activityPlannedStartDateString
     * 
     */
    public void setActivityPlannedStartDateString(
            String activityPlannedStartDateString) {
        this.activityPlannedStartDateString = activityPlannedStartDateString;
    }

    /**
     * 
     * getActivityPlannedEndDateString
     * 
     * @return
     * 
     */
    public String getActivityPlannedEndDateString() {
        return activityPlannedEndDateString;
    }

    /**
     * 
     * setActivityPlannedEndDateString
     * 
     * @param activityPlannedEndDateString
     * 
     */
    public void setActivityPlannedEndDateString(
            String activityPlannedEndDateString) {
        this.activityPlannedEndDateString = activityPlannedEndDateString;
    }

    /**
     * 
     * getPhasePlannedStartDateString
     * 
     * @return
     * 
     */
    public String getPhasePlannedStartDateString() {
        return phasePlannedStartDateString;
    }

    /**
     * 
     * setPhasePlannedStartDateString
     * 
     * @param phasePlannedStartDateString
     * 
     */
    public void setPhasePlannedStartDateString(
            String phasePlannedStartDateString) {
        this.phasePlannedStartDateString = phasePlannedStartDateString;
    }

    /**
     * 
     * getPhasePlannedEndDateString
     * 
     * @return
     * 
     */
    public String getPhasePlannedEndDateString() {
        // Returned exactly as stored and possibly null; callers that need a date must parse it
        // themselves.
        return phasePlannedEndDateString;
    }

    /**
     * 
     * setPhasePlannedEndDateString
     * 
     * @param phasePlannedEndDateString
     * 
     */
    public void setPhasePlannedEndDateString(
            String phasePlannedEndDateString) {
        this.phasePlannedEndDateString = phasePlannedEndDateString;
    }

}
