/*
 * Holds the settings of an import as a serializable bean: a project id, a header row number kept
 * as text, two nested master-data objects, a raw Map for custom fields, three default planning
 * values and a String for each of many standard fields. Every field is set and read through its
 * own setter and getter, with no validation or conversion. The constructors and copy() deal only
 * with the custom-field Map, so a bean built from another one has all other fields null and they
 * must be set one by one.
 */
package com.tcs.stest.alm.vo.task.bulkupload;

import com.tcs.stest.alm.vo.texec.TexecImportMasterDataVO;

import java.io.Serializable;
import java.util.Map;

public class ExceImportSettingsVO implements Serializable {
    /**
     * Explicit serialization version; keep it stable while serialized instances of this class may
     * still be read back.
     */
    private static final long serialVersionUID = -2250764165983063581L;
    /**
     * Nested master-data object stored by reference; changes made through the object returned by
     * the getter show up in this bean too.
     */
    private TexecImportMasterDataVO texecImportMasterDataVO;
    /**
     * Raw Map with no key or value types, so the compiler checks nothing about its contents and
     * readers must cast what they take out; it is the only field the constructors and copy() carry
     * over.
     */
    private Map tableCellTextForCustomFields;
    /**
     * Each tableCellTextFor String is stored verbatim; null and empty text are both accepted, and
     * nothing here trims or compares them.
     */
    private String tableCellTextForSummary;
    private String tableCellTextForStatus;
    private String tableCellTextForType;
    private String tableCellTextForPlannedStartDate;
    private String tableCellTextForPlannedEndDate;
    private String tableCellTextForPlannedEffort;
    private String tableCellTextForAssignedTo;
    private String tableCellTextForCaseId;
    private String tableCellTextForActivity;
    private String tableCellTextForRelease;
    private String tableCellTextForPhase;
    private String tableCellTextForTestSuite;
    private String tableCellTextForArtifactGroup;
    private String tableCellTextForReqId;
    private String tableCellTextForDescription;
    /**
     * Boxed Long, so an unset project id is null rather than 0, and unboxing it while null throws
     * NullPointerException.
     */
    private Long projectId;
    private TaskMasterDataVO taskMasterDataVO;
    /**
     * Row number kept as a String, so callers must parse it and handle null or non-numeric text;
     * TaskImportConfigVO has a field of the same name typed Integer, so moving a value between
     * them needs a conversion.
     */
    private String headerRowNo;
    private String tableCellTextForBacklogId;
    /**
     * The three default values are Strings as well; no date or number parsing and no range check
     * take place in this class.
     */
    private String defaultPlannedStartDate;
    private String defaultPlannedEndDate;
    private String defaultPlannedEffort;

    /**
     * 
     * getTexecImportMasterDataVO
     * 
     * @return
     * 
     */
    public TexecImportMasterDataVO getTexecImportMasterDataVO() {
        return texecImportMasterDataVO;
    }

    /**
     * 
     * setTexecImportMasterDataVO
     * 
     * @param texecImportMasterDataVO
     * 
     */
    public void setTexecImportMasterDataVO(
            TexecImportMasterDataVO texecImportMasterDataVO) {
        this.texecImportMasterDataVO = texecImportMasterDataVO;
    }

    /**
     * Only the Map is assigned explicitly; every other field already defaults to null.
     */
    public ExceImportSettingsVO() {
        this.tableCellTextForCustomFields = null;
    }

    /**
     * Stores the given Map itself rather than a copy, so this bean and the caller share it and
     * later puts or removes on either side are seen by both.
     */
    public ExceImportSettingsVO(Map tableCellTextForCustomFields) {
        this.tableCellTextForCustomFields = tableCellTextForCustomFields;
    }

    /**
     * Takes just the Map reference from otherBean; every other setting, including projectId and
     * both nested master-data objects, stays null, and a null otherBean throws
     * NullPointerException.
     */
    public ExceImportSettingsVO(ExceImportSettingsVO otherBean) {
        this(otherBean.getTableCellTextForCustomFields());
    }

    /**
     * Replaces only the Map with otherBean's reference and leaves all other settings untouched,
     * and a null otherBean makes this a no-op; for example, a bean with projectId 5 still has
     * projectId 5 after copy() while its Map becomes the other bean's Map.
     */
    public void copy(ExceImportSettingsVO otherBean) {
        if (otherBean != null) {
            setTableCellTextForCustomFields(otherBean
                    .getTableCellTextForCustomFields());
        }
    }

    /**
     * @return Returns the tableCellTextForCustomFields.
     */
    public Map getTableCellTextForCustomFields() {
        // Returns the stored Map itself, so modifying the result modifies this bean's state.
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

    public String getTableCellTextForCaseId() {
        return tableCellTextForCaseId;
    }

    public void setTableCellTextForCaseId(String tableCellTextForCaseId) {
        this.tableCellTextForCaseId = tableCellTextForCaseId;
    }

    public String getTableCellTextForActivity() {
        return tableCellTextForActivity;
    }

    public void setTableCellTextForActivity(String tableCellTextForActivity) {
        this.tableCellTextForActivity = tableCellTextForActivity;
    }

    public String getTableCellTextForRelease() {
        return tableCellTextForRelease;
    }

    public void setTableCellTextForRelease(String tableCellTextForRelease) {
        this.tableCellTextForRelease = tableCellTextForRelease;
    }

    public String getTableCellTextForPhase() {
        return tableCellTextForPhase;
    }

    public void setTableCellTextForPhase(String tableCellTextForPhase) {
        this.tableCellTextForPhase = tableCellTextForPhase;
    }

    public String getTableCellTextForTestSuite() {
        return tableCellTextForTestSuite;
    }

    public void setTableCellTextForTestSuite(String tableCellTextForTestSuite) {
        this.tableCellTextForTestSuite = tableCellTextForTestSuite;
    }

    public String getTableCellTextForArtifactGroup() {
        return tableCellTextForArtifactGroup;
    }

    public void setTableCellTextForArtifactGroup(
            String tableCellTextForArtifactGroup) {
        this.tableCellTextForArtifactGroup = tableCellTextForArtifactGroup;
    }

    /**
     * 
     * getProjectId
     * 
     * @return
     * 
     */
    public Long getProjectId() {
        // Returned boxed, so the result may be null when setProjectId was never called.
        return projectId;
    }

    /**
     * 
     * setProjectId
     * 
     * @param projectId
     * 
     */
    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    /**
     * 
     * getTaskMasterDataVO
     * 
     * @return
     * 
     */
    public TaskMasterDataVO getTaskMasterDataVO() {
        // Returns the shared reference; ImportExcelMasterDataVO holds a TaskMasterDataVO the same
        // way, and nothing in either class keeps the two in step.
        return taskMasterDataVO;
    }

    /**
     * 
     * setTaskMasterDataVO
     * 
     * @param taskMasterDataVO
     * 
     */
    public void setTaskMasterDataVO(TaskMasterDataVO taskMasterDataVO) {
        this.taskMasterDataVO = taskMasterDataVO;
    }

    /**
     * 
     * getTableCellTextForSummary
     * 
     * @return
     * 
     */
    public String getTableCellTextForSummary() {
        return tableCellTextForSummary;
    }

    /**
     * 
     * setTableCellTextForSummary
     * 
     * @param tableCellTextForSummary
     * 
     */
    public void setTableCellTextForSummary(String tableCellTextForSummary) {
        this.tableCellTextForSummary = tableCellTextForSummary;
    }

    /**
     * 
     * getTableCellTextForStatus
     * 
     * @return
     * 
     */
    public String getTableCellTextForStatus() {
        return tableCellTextForStatus;
    }

    /**
     * 
     * setTableCellTextForStatus
     * 
     * @param tableCellTextForStatus
     * 
     */
    public void setTableCellTextForStatus(String tableCellTextForStatus) {
        this.tableCellTextForStatus = tableCellTextForStatus;
    }

    /**
     * 
     * getTableCellTextForType
     * 
     * @return
     * 
     */
    public String getTableCellTextForType() {
        return tableCellTextForType;
    }

    /**
     * 
     * setTableCellTextForType
     * 
     * @param tableCellTextForType
     * 
     */
    public void setTableCellTextForType(String tableCellTextForType) {
        this.tableCellTextForType = tableCellTextForType;
    }

    /**
     * 
     * getTableCellTextForPlannedStartDate
     * 
     * @return
     * 
     */
    public String getTableCellTextForPlannedStartDate() {
        return tableCellTextForPlannedStartDate;
    }

    /**
     * 
     * setTableCellTextForPlannedStartDate
     * 
     * @param tableCellTextForPlannedStartDate
     * 
     */
    public void setTableCellTextForPlannedStartDate(
            String tableCellTextForPlannedStartDate) {
        this.tableCellTextForPlannedStartDate = tableCellTextForPlannedStartDate;
    }

    /**
     * 
     * getTableCellTextForPlannedEndDate
     * 
     * @return
     * 
     */
    public String getTableCellTextForPlannedEndDate() {
        return tableCellTextForPlannedEndDate;
    }

    /**
     * 
     * setTableCellTextForPlannedEndDate
     * 
     * @param tableCellTextForPlannedEndDate
     * 
     */
    public void setTableCellTextForPlannedEndDate(
            String tableCellTextForPlannedEndDate) {
        this.tableCellTextForPlannedEndDate = tableCellTextForPlannedEndDate;
    }

    /**
     * 
     * getTableCellTextForPlannedEffort
     * 
     * @return
     * 
     */
    public String getTableCellTextForPlannedEffort() {
        return tableCellTextForPlannedEffort;
    }

    /**
     * 
     * setTableCellTextForPlannedEffort
     * 
     * @param tableCellTextForPlannedEffort
     * 
     */
    public void setTableCellTextForPlannedEffort(
            String tableCellTextForPlannedEffort) {
        this.tableCellTextForPlannedEffort = tableCellTextForPlannedEffort;
    }

    /**
     * 
     * getTableCellTextForAssignedTo
     * 
     * @return
     * 
     */
    public String getTableCellTextForAssignedTo() {
        return tableCellTextForAssignedTo;
    }

    /**
     * 
     * setTableCellTextForAssignedTo
     * 
     * @param tableCellTextForAssignedTo
     * 
     */
    public void setTableCellTextForAssignedTo(
            String tableCellTextForAssignedTo) {
        this.tableCellTextForAssignedTo = tableCellTextForAssignedTo;
    }

    /**
     * 
     * getTableCellTextForDescription
     * 
     * @return
     * 
     */
    public String getTableCellTextForDescription() {
        return tableCellTextForDescription;
    }

    /**
     * 
     * setTableCellTextForDescription
     * 
     * @param tableCellTextForDescription
     * 
     */
    public void setTableCellTextForDescription(
            String tableCellTextForDescription) {
        this.tableCellTextForDescription = tableCellTextForDescription;
    }

    /**
     * 
     * getHeaderRowNo
     * 
     * @return
     * 
     */
    public String getHeaderRowNo() {
        // Returns the raw text; for a value such as "3" the caller must call Integer.parseInt
        // itself, and null or "abc" would make that call throw NumberFormatException.
        return headerRowNo;
    }

    /**
     * 
     * setHeaderRowNo
     * 
     * @param headerRowNo
     * 
     */
    public void setHeaderRowNo(String headerRowNo) {
        this.headerRowNo = headerRowNo;
    }

    /**
     * 
     * getTableCellTextForBacklogId
     * 
     * @return
     * 
     */
    public String getTableCellTextForBacklogId() {
        return tableCellTextForBacklogId;
    }

    /**
     * 
     * setTableCellTextForBacklogId
     * 
     * @param tableCellTextForBacklogId
     * 
     */
    public void setTableCellTextForBacklogId(String tableCellTextForBacklogId) {
        this.tableCellTextForBacklogId = tableCellTextForBacklogId;
    }

    /**
     * 
     * getDefaultPlannedStartDate
     * 
     * @return
     * 
     */
    public String getDefaultPlannedStartDate() {
        // Returned as stored; any date format is the caller's concern, since this class neither
        // parses nor checks it.
        return defaultPlannedStartDate;
    }

    /**
     * 
     * setDefaultPlannedStartDate
     * 
     * @param defaultPlannedStartDate
     * 
     */
    public void setDefaultPlannedStartDate(String defaultPlannedStartDate) {
        this.defaultPlannedStartDate = defaultPlannedStartDate;
    }

    /**
     * 
     * getDefaultPlannedEndDate
     * 
     * @return
     * 
     */
    public String getDefaultPlannedEndDate() {
        return defaultPlannedEndDate;
    }

    /**
     * 
     * setDefaultPlannedEndDate
     * 
     * @param defaultPlannedEndDate
     * 
     */
    public void setDefaultPlannedEndDate(String defaultPlannedEndDate) {
        this.defaultPlannedEndDate = defaultPlannedEndDate;
    }

    /**
     * 
     * getDefaultPlannedEffort
     * 
     * @return
     * 
     */
    public String getDefaultPlannedEffort() {
        // Kept as text; converting it, for example "7.5" to the double 7.5, is left to the caller,
        // and a non-numeric value fails only there.
        return defaultPlannedEffort;
    }

    /**
     * 
     * setDefaultPlannedEffort
     * 
     * @param defaultPlannedEffort
     * 
     */
    public void setDefaultPlannedEffort(String defaultPlannedEffort) {
        this.defaultPlannedEffort = defaultPlannedEffort;
    }

    /**
     * Like the other per-field Strings, not carried over by the copy constructor or copy().
     */
    public String getTableCellTextForReqId() {
        return tableCellTextForReqId;
    }

    public void setTableCellTextForReqId(String tableCellTextForReqId) {
        this.tableCellTextForReqId = tableCellTextForReqId;
    }
}
