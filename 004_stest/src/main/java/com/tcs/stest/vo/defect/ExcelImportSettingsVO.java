/*
 * Holds the settings for importing defects from a spreadsheet: one String per defect attribute, a
 * project id, a master-data object, a header row value, a raw map for custom fields and two String
 * arrays. All values are plain fields reached through getters and setters, with no validation.
 * Only thirteen of the twenty-eight instance fields (the first eleven Strings, projectId and
 * defectImportMasterDataVO) are covered by the full constructor, the copy constructor and copy().
 * Every other field has to be carried over through its own setter. Copies share object references
 * with their source rather than duplicating the objects.
 */
package com.tcs.stest.vo.defect;

import com.tcs.stest.alm.vo.defect.DefectImportMasterDataVO;

import java.io.Serializable;
import java.util.Map;

/**
 * Needed because tableCellTextForCustomFields and its accessors use the raw Map type; removing it
 * only brings back compiler warnings and changes nothing at run time.
 */
@SuppressWarnings("rawtypes")
public class ExcelImportSettingsVO implements Serializable {

	/**
	 * Java serialization compares this value when reading a stream, so changing it makes instances
	 * that were serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4023960798817617635L;
	/**
	 * These eleven Strings, together with projectId and defectImportMasterDataVO, are the only
	 * fields that the constructors and copy() handle; any field added to this group must also be
	 * added to all three places, or copies will silently drop it.
	 */
	private String tableCellTextForSummary;
	private String tableCellTextForCanInitiate;
	private String tableCellTextForDefectType;
	private String tableCellTextForFoundInBuild;
	private String tableCellTextForFoundInRelease;
	private String tableCellTextForComments;
	private String tableCellTextForDescription;
	private String tableCellTextForPriority;
	private String tableCellTextForStatus;
	private String tableCellTextForSeverity;
	private String tableCellTextForToUser;
	/**
	 * Boxed Long, so it can be null, and it is null after the no-argument constructor; unboxing it
	 * into a long while it is null throws NullPointerException.
	 */
	private Long projectId;
	/**
	 * Held by reference, so a copy and its source point at the same master-data object, and a
	 * change made through one holder is seen by the other.
	 */
	private DefectImportMasterDataVO defectImportMasterDataVO;
	/**
	 * Kept as text with no parsing or range check here, so any string or null can be stored and
	 * read back unchanged.
	 */
	private String headerRowNo;
	/**
	 * Raw map with no key or value types; callers must cast whatever they read from it, and
	 * nothing here checks what they put in.
	 */
	private Map tableCellTextForCustomFields;
	/**
	 * This group, from here through tableCellTextForLabels, is not touched by either constructor
	 * or by copy(), so it stays null on a new object and is not carried into a copy.
	 */
	private String tableCellTextForFixedOn;
	private String tableCellTextForFixedBy;
	private String tableCellTextForFixedInBuild;
	private String tableCellTextForFixedInRelease;
	private String tableCellTextForVerifiedBy;
	private String tableCellTextForVerifiedOn;
	private String tableCellTextForReportedBy;
	private String tableCellTextForReportedOn;
	private String tableCellTextForFromStep;
	private String tableCellTextForRoutingCriterion;
	private String tableCellTextForLabels;
	/**
	 * Both arrays are stored independently of the single-String found-in and fixed-in release
	 * fields, and nothing in this class keeps an array and its String counterpart consistent.
	 */
	private String[] tableCellTextForFoundInReleaseArray;
	private String[] tableCellTextForFixedInReleaseArray;

	public ExcelImportSettingsVO() {
		// These assignments only repeat Java's default of null; the fifteen fields not listed are
		// null as well, because fields are always null until something sets them.
		tableCellTextForSummary = null;
		tableCellTextForCanInitiate = null;
		tableCellTextForDefectType = null;
		tableCellTextForFoundInBuild = null;
		tableCellTextForFoundInRelease = null;
		tableCellTextForComments = null;
		tableCellTextForDescription = null;
		tableCellTextForPriority = null;
		tableCellTextForStatus = null;
		tableCellTextForSeverity = null;
		tableCellTextForToUser = null;
		projectId = null;
		defectImportMasterDataVO = null;
	}

	/**
	 * 
	 * <code>ExcelImportSettingsVO</code>
	 * 
	 * @param tableCellTextForSummary
	 * @param tableCellTextForCanInitiate
	 * @param tableCellTextForDefectType
	 * @param tableCellTextForFoundInBuild
	 * @param tableCellTextForFoundInRelease
	 * @param tableCellTextForComments
	 * @param tableCellTextForDescription
	 * @param tableCellTextForPriority
	 * @param tableCellTextForStatus
	 * @param tableCellTextForSeverity
	 * @param tableCellTextForToUser
	 * @param projectId
	 * @param defectImportMasterDataVO
	 */
	public ExcelImportSettingsVO(String tableCellTextForSummary,
			String tableCellTextForCanInitiate, String tableCellTextForDefectType,
			String tableCellTextForFoundInBuild, String tableCellTextForFoundInRelease,
			String tableCellTextForComments, String tableCellTextForDescription,
			String tableCellTextForPriority, String tableCellTextForStatus,
			String tableCellTextForSeverity, String tableCellTextForToUser,
			Long projectId, DefectImportMasterDataVO defectImportMasterDataVO) {
		// Each argument is stored exactly as given, with no null checks, trimming or copying, so
		// passing null for any parameter simply leaves that field null.
		this.tableCellTextForSummary = tableCellTextForSummary;
		this.tableCellTextForCanInitiate = tableCellTextForCanInitiate;
		this.tableCellTextForDefectType = tableCellTextForDefectType;
		this.tableCellTextForFoundInBuild = tableCellTextForFoundInBuild;
		this.tableCellTextForFoundInRelease = tableCellTextForFoundInRelease;
		this.tableCellTextForComments = tableCellTextForComments;
		this.tableCellTextForDescription = tableCellTextForDescription;
		this.tableCellTextForPriority = tableCellTextForPriority;
		this.tableCellTextForStatus = tableCellTextForStatus;
		this.tableCellTextForSeverity = tableCellTextForSeverity;
		this.tableCellTextForToUser = tableCellTextForToUser;
		this.projectId = projectId;
		this.defectImportMasterDataVO = defectImportMasterDataVO;
	}

	/**
	 * 
	 * <code>ExcelImportSettingsVO</code>
	 * 
	 * @param otherBean
	 */
	public ExcelImportSettingsVO(ExcelImportSettingsVO otherBean) {
		// Reads the thirteen covered fields from otherBean through its getters and passes them to
		// the full constructor; a null otherBean throws NullPointerException at the first getter
		// call, and the remaining fields of the new object stay null.
		this(otherBean.getTableCellTextForSummary(), otherBean
				.getTableCellTextForCanInitiate(), otherBean
				.getTableCellTextForDefectType(), otherBean
				.getTableCellTextForFoundInBuild(), otherBean
				.getTableCellTextForFoundInRelease(), otherBean
				.getTableCellTextForComments(), otherBean
				.getTableCellTextForDescription(), otherBean
				.getTableCellTextForPriority(), otherBean
				.getTableCellTextForStatus(), otherBean
				.getTableCellTextForSeverity(), otherBean.getTableCellTextForToUser(),
				otherBean.getProjectId(), otherBean.getDefectImportMasterDataVO());
	}

	public void copy(ExcelImportSettingsVO otherBean) {
		// A null argument makes copy() a no-op. Otherwise it overwrites the thirteen covered
		// fields, including overwriting them with null where the source holds null, and leaves
		// every other field of this object as it was.
		if (otherBean != null) {
			setTableCellTextForSummary(otherBean.getTableCellTextForSummary());
			setTableCellTextForCanInitiate(otherBean.getTableCellTextForCanInitiate());
			setTableCellTextForDefectType(otherBean.getTableCellTextForDefectType());
			setTableCellTextForFoundInBuild(otherBean.getTableCellTextForFoundInBuild());
			setTableCellTextForFoundInRelease(otherBean
					.getTableCellTextForFoundInRelease());
			setTableCellTextForComments(otherBean.getTableCellTextForComments());
			setTableCellTextForDescription(otherBean.getTableCellTextForDescription());
			setTableCellTextForPriority(otherBean.getTableCellTextForPriority());
			setTableCellTextForStatus(otherBean.getTableCellTextForStatus());
			setTableCellTextForSeverity(otherBean.getTableCellTextForSeverity());
			setTableCellTextForToUser(otherBean.getTableCellTextForToUser());
			// Long is immutable, so sharing the reference is harmless here, unlike the master-data
			// object copied on the next line.
			setProjectId(otherBean.getProjectId());
			setDefectImportMasterDataVO(otherBean.getDefectImportMasterDataVO());
		}
	}

	/**
	 * @return the tableCellTextForSummary
	 */
	public String getTableCellTextForSummary() {
		// Getters return the stored value directly, and after the no-argument constructor this
		// value is null, so callers must be ready for null.
		return tableCellTextForSummary;
	}

	/**
	 * @param tableCellTextForSummary
	 *            the tableCellTextForSummary to set
	 */
	public void setTableCellTextForSummary(String tableCellTextForSummary) {
		// Setters accept any String, including null and the empty string; no value is checked
		// against the sheet or against the other fields.
		this.tableCellTextForSummary = tableCellTextForSummary;
	}

	/**
	 * @return the tableCellTextForCanInitiate
	 */
	public String getTableCellTextForCanInitiate() {
		return tableCellTextForCanInitiate;
	}

	/**
	 * @param tableCellTextForCanInitiate
	 *            the tableCellTextForCanInitiate to set
	 */
	public void setTableCellTextForCanInitiate(String tableCellTextForCanInitiate) {
		this.tableCellTextForCanInitiate = tableCellTextForCanInitiate;
	}

	/**
	 * @return the tableCellTextForDefectType
	 */
	public String getTableCellTextForDefectType() {
		return tableCellTextForDefectType;
	}

	/**
	 * @param tableCellTextForDefectType
	 *            the tableCellTextForDefectType to set
	 */
	public void setTableCellTextForDefectType(String tableCellTextForDefectType) {
		this.tableCellTextForDefectType = tableCellTextForDefectType;
	}

	/**
	 * @return the tableCellTextForFoundInBuild
	 */
	public String getTableCellTextForFoundInBuild() {
		return tableCellTextForFoundInBuild;
	}

	/**
	 * @param tableCellTextForFoundInBuild
	 *            the tableCellTextForFoundInBuild to set
	 */
	public void setTableCellTextForFoundInBuild(String tableCellTextForFoundInBuild) {
		this.tableCellTextForFoundInBuild = tableCellTextForFoundInBuild;
	}

	/**
	 * @return the tableCellTextForFoundInRelease
	 */
	public String getTableCellTextForFoundInRelease() {
		return tableCellTextForFoundInRelease;
	}

	/**
	 * @param tableCellTextForFoundInRelease
	 *            the tableCellTextForFoundInRelease to set
	 */
	public void setTableCellTextForFoundInRelease(String tableCellTextForFoundInRelease) {
		this.tableCellTextForFoundInRelease = tableCellTextForFoundInRelease;
	}

	/**
	 * @return the tableCellTextForComments
	 */
	public String getTableCellTextForComments() {
		return tableCellTextForComments;
	}

	/**
	 * @param tableCellTextForComments
	 *            the tableCellTextForComments to set
	 */
	public void setTableCellTextForComments(String tableCellTextForComments) {
		this.tableCellTextForComments = tableCellTextForComments;
	}

	/**
	 * @return the tableCellTextForDescription
	 */
	public String getTableCellTextForDescription() {
		return tableCellTextForDescription;
	}

	/**
	 * @param tableCellTextForDescription
	 *            the tableCellTextForDescription to set
	 */
	public void setTableCellTextForDescription(String tableCellTextForDescription) {
		this.tableCellTextForDescription = tableCellTextForDescription;
	}

	/**
	 * @return the tableCellTextForPriority
	 */
	public String getTableCellTextForPriority() {
		return tableCellTextForPriority;
	}

	/**
	 * @param tableCellTextForPriority
	 *            the tableCellTextForPriority to set
	 */
	public void setTableCellTextForPriority(String tableCellTextForPriority) {
		this.tableCellTextForPriority = tableCellTextForPriority;
	}

	/**
	 * @return the tableCellTextForStatus
	 */
	public String getTableCellTextForStatus() {
		return tableCellTextForStatus;
	}

	/**
	 * @param tableCellTextForStatus
	 *            the tableCellTextForStatus to set
	 */
	public void setTableCellTextForStatus(String tableCellTextForStatus) {
		this.tableCellTextForStatus = tableCellTextForStatus;
	}

	/**
	 * @return the tableCellTextForSeverity
	 */
	public String getTableCellTextForSeverity() {
		return tableCellTextForSeverity;
	}

	/**
	 * @param tableCellTextForSeverity
	 *            the tableCellTextForSeverity to set
	 */
	public void setTableCellTextForSeverity(String tableCellTextForSeverity) {
		this.tableCellTextForSeverity = tableCellTextForSeverity;
	}

	/**
	 * @return the tableCellTextForToUser
	 */
	public String getTableCellTextForToUser() {
		return tableCellTextForToUser;
	}

	/**
	 * @param tableCellTextForToUser
	 *            the tableCellTextForToUser to set
	 */
	public void setTableCellTextForToUser(String tableCellTextForToUser) {
		this.tableCellTextForToUser = tableCellTextForToUser;
	}

	/**
	 * @return the projectId
	 */
	public Long getProjectId() {
		// Returns the boxed value, which may be null; see the note on the field about unboxing.
		return projectId;
	}

	/**
	 * @param projectId
	 *            the projectId to set
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the defectImportMasterDataVO
	 */
	public DefectImportMasterDataVO getDefectImportMasterDataVO() {
		// Returns the shared reference itself, not a copy, so changes made through it also affect
		// every settings object holding the same master data.
		return defectImportMasterDataVO;
	}

	/**
	 * @param defectImportMasterDataVO
	 *            the defectImportMasterDataVO to set
	 */
	public void setDefectImportMasterDataVO(
			DefectImportMasterDataVO defectImportMasterDataVO) {
		this.defectImportMasterDataVO = defectImportMasterDataVO;
	}

	/**
	 * @return the tableCellTextForCustomFields
	 */
	public Map getTableCellTextForCustomFields() {
		// Returns the map this object holds, so putting entries into or removing entries from the
		// returned map changes this object's settings.
		return tableCellTextForCustomFields;
	}

	/**
	 * @param tableCellTextForCustomFields
	 *            the tableCellTextForCustomFields to set
	 */
	public void setTableCellTextForCustomFields(Map tableCellTextForCustomFields) {
		// Stores the caller's map without copying it, so later changes the caller makes to that
		// map show up here.
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
	}

	/**
	 * @return the headerRowNo
	 */
	public String getHeaderRowNo() {
		// The value comes back exactly as it was set; any conversion to a row index is left to the
		// caller.
		return headerRowNo;
	}

	/**
	 * @param headerRowNo
	 *            the headerRowNo to set
	 */
	public void setHeaderRowNo(String headerRowNo) {
		this.headerRowNo = headerRowNo;
	}

	/**
	 * @return the tableCellTextForFixedOn
	 */
	public String getTableCellTextForFixedOn() {
		// Fields in this group are set only through their setters, so code that builds a copy with
		// the copy constructor or copy() has to set them again.
		return tableCellTextForFixedOn;
	}

	/**
	 * @param tableCellTextForFixedOn
	 *            the tableCellTextForFixedOn to set
	 */
	public void setTableCellTextForFixedOn(String tableCellTextForFixedOn) {
		this.tableCellTextForFixedOn = tableCellTextForFixedOn;
	}

	/**
	 * @return the tableCellTextForFixedBy
	 */
	public String getTableCellTextForFixedBy() {
		return tableCellTextForFixedBy;
	}

	/**
	 * @param tableCellTextForFixedBy
	 *            the tableCellTextForFixedBy to set
	 */
	public void setTableCellTextForFixedBy(String tableCellTextForFixedBy) {
		this.tableCellTextForFixedBy = tableCellTextForFixedBy;
	}

	/**
	 * @return the tableCellTextForFixedInBuild
	 */
	public String getTableCellTextForFixedInBuild() {
		return tableCellTextForFixedInBuild;
	}

	/**
	 * @param tableCellTextForFixedInBuild
	 *            the tableCellTextForFixedInBuild to set
	 */
	public void setTableCellTextForFixedInBuild(String tableCellTextForFixedInBuild) {
		this.tableCellTextForFixedInBuild = tableCellTextForFixedInBuild;
	}

	/**
	 * @return the tableCellTextForFixedInRelease
	 */
	public String getTableCellTextForFixedInRelease() {
		return tableCellTextForFixedInRelease;
	}

	/**
	 * @param tableCellTextForFixedInRelease
	 *            the tableCellTextForFixedInRelease to set
	 */
	public void setTableCellTextForFixedInRelease(String tableCellTextForFixedInRelease) {
		this.tableCellTextForFixedInRelease = tableCellTextForFixedInRelease;
	}

	/**
	 * @return the tableCellTextForVerifiedBy
	 */
	public String getTableCellTextForVerifiedBy() {
		return tableCellTextForVerifiedBy;
	}

	/**
	 * @param tableCellTextForVerifiedBy
	 *            the tableCellTextForVerifiedBy to set
	 */
	public void setTableCellTextForVerifiedBy(String tableCellTextForVerifiedBy) {
		this.tableCellTextForVerifiedBy = tableCellTextForVerifiedBy;
	}

	/**
	 * @return the tableCellTextForVerifiedOn
	 */
	public String getTableCellTextForVerifiedOn() {
		return tableCellTextForVerifiedOn;
	}

	/**
	 * @param tableCellTextForVerifiedOn
	 *            the tableCellTextForVerifiedOn to set
	 */
	public void setTableCellTextForVerifiedOn(String tableCellTextForVerifiedOn) {
		this.tableCellTextForVerifiedOn = tableCellTextForVerifiedOn;
	}

	/**
	 * @return the tableCellTextForReportedBy
	 */
	public String getTableCellTextForReportedBy() {
		return tableCellTextForReportedBy;
	}

	/**
	 * @param tableCellTextForReportedBy
	 *            the tableCellTextForReportedBy to set
	 */
	public void setTableCellTextForReportedBy(String tableCellTextForReportedBy) {
		this.tableCellTextForReportedBy = tableCellTextForReportedBy;
	}

	/**
	 * @return the tableCellTextForReportedOn
	 */
	public String getTableCellTextForReportedOn() {
		return tableCellTextForReportedOn;
	}

	/**
	 * @param tableCellTextForReportedOn
	 *            the tableCellTextForReportedOn to set
	 */
	public void setTableCellTextForReportedOn(String tableCellTextForReportedOn) {
		this.tableCellTextForReportedOn = tableCellTextForReportedOn;
	}

	/**
	 * @return the tableCellTextForFromStep
	 */
	public String getTableCellTextForFromStep() {
		return tableCellTextForFromStep;
	}

	/**
	 * @param tableCellTextForFromStep
	 *            the tableCellTextForFromStep to set
	 */
	public void setTableCellTextForFromStep(String tableCellTextForFromStep) {
		this.tableCellTextForFromStep = tableCellTextForFromStep;
	}

	/**
	 * @return the tableCellTextForRoutingCriterion
	 */
	public String getTableCellTextForRoutingCriterion() {
		return tableCellTextForRoutingCriterion;
	}

	/**
	 * @param tableCellTextForRoutingCriterion
	 *            the tableCellTextForRoutingCriterion to set
	 */
	public void setTableCellTextForRoutingCriterion(
			String tableCellTextForRoutingCriterion) {
		this.tableCellTextForRoutingCriterion = tableCellTextForRoutingCriterion;
	}

	/**
	 * @return the tableCellTextForLabels
	 */
	public String getTableCellTextForLabels() {
		return tableCellTextForLabels;
	}

	/**
	 * @param tableCellTextForLabels
	 *            the tableCellTextForLabels to set
	 */
	public void setTableCellTextForLabels(String tableCellTextForLabels) {
		this.tableCellTextForLabels = tableCellTextForLabels;
	}

	public String[] getTableCellTextForFoundInReleaseArray() {
		// Returns the internal array, not a clone, so writing to one of its elements changes the
		// stored settings.
		return tableCellTextForFoundInReleaseArray;
	}

	public void setTableCellTextForFoundInReleaseArray(
			String[] tableCellTextForFoundInReleaseArray) {
		// Keeps the caller's array reference, so later changes the caller makes to its elements
		// are visible through the getter.
		this.tableCellTextForFoundInReleaseArray = tableCellTextForFoundInReleaseArray;
	}

	public String[] getTableCellTextForFixedInReleaseArray() {
		// Returns the internal array, not a clone; writing to one of its elements changes this
		// object.
		return tableCellTextForFixedInReleaseArray;
	}

	public void setTableCellTextForFixedInReleaseArray(
			String[] tableCellTextForFixedInReleaseArray) {
		// Keeps the caller's array reference without copying it; passing null clears the setting.
		this.tableCellTextForFixedInReleaseArray = tableCellTextForFixedInReleaseArray;
	}

}
