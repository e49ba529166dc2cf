/*
 * Holds settings for a spreadsheet import of defects: one String for each defect attribute, a
 * project id, a DefectImportMasterDataVO, a header row number kept as text, a raw Map for custom
 * fields and two String arrays for the found-in and fixed-in releases. The class does no parsing
 * or validation and only stores what callers set. Its constructors and copy method cover fifteen
 * of these fields, so the rest must be set through their own setters after construction or
 * copying.
 */
package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;
import java.util.Map;

/**
 * 
 * Transport Class - ExcelImportSettingsVO
 * 
 */
public class ExcelImportSettingsVO implements Serializable{
	
	/**
	 * A fixed id keeps serialized instances readable after compatible field changes; serializing
	 * also needs the runtime contents of the custom-field Map and the DefectImportMasterDataVO
	 * value to be serializable.
	 */
	private static final long serialVersionUID = -4023960798817617635L;
	
	/**
	 * Each of these String settings, like every other field here, stays null until something sets
	 * it.
	 */
	private String tableCellTextForSummary;  
	private String tableCellTextForCanInitiate;  
	private String tableCellTextForDefectType;  
	private String tableCellTextForTeam;  
	private String tableCellTextForFoundInBuild;  
	private String tableCellTextForFoundInRelease;  
	private String tableCellTextForFoundInPhase;  
	private String tableCellTextForComments;  
	private String tableCellTextForDescription;  
	private String tableCellTextForPriority;  
	private String tableCellTextForStatus;  
	private String tableCellTextForSeverity;  
	private String tableCellTextForToUser;  
	/**
	 * A Long rather than a primitive, so it can be null, which is what the no-argument constructor
	 * leaves in it.
	 */
	private Long projectId;  
	/**
	 * Held by reference; the copy constructor and copy() share this same object with the source
	 * rather than cloning it.
	 */
	private DefectImportMasterDataVO defectImportMasterDataVO;  
	/**
	 * Kept as a String, so any numeric use needs parsing by the caller; nothing here checks that
	 * it holds digits.
	 */
	private String headerRowNo;
	/**
	 * Raw Map, so the compiler checks neither key nor value types and readers must cast entries
	 * themselves; the getter hands out this same map, so changes made through it show up here.
	 */
	private Map tableCellTextForCustomFields;
	private String tableCellTextForFixedOn;
	private String tableCellTextForFixedBy;
	private String tableCellTextForFixedInBuild;
	private String tableCellTextForFixedInRelease;
	private String tableCellTextForFixedInPhase;
	private String tableCellTextForVerifiedBy;
	private String tableCellTextForVerifiedOn;
	private String tableCellTextForReportedBy;
	private String tableCellTextForReportedOn;
	private String tableCellTextForFromStep;
	private String tableCellTextForRoutingCriterion;
	private String tableCellTextForLabels;
	/**
	 * Separate from tableCellTextForFoundInRelease; no code in this class keeps the single value
	 * and the array in step. The getter returns this array itself, so element writes by a caller
	 * change this object.
	 */
	private String[] tableCellTextForFoundInReleaseArray;
	/**
	 * Same arrangement as the found-in array: independent of tableCellTextForFixedInRelease and
	 * shared by reference through its getter.
	 */
	private String[] tableCellTextForFixedInReleaseArray;

	/**
	 * Sets fifteen fields to null, which Java already does for reference fields; the remaining
	 * fields get that default too, so a fresh instance has every setting unset.
	 */
	public ExcelImportSettingsVO()
	{
		tableCellTextForSummary = null;
		tableCellTextForCanInitiate = null;
		tableCellTextForDefectType = null;
		tableCellTextForFoundInBuild = null;
		tableCellTextForFoundInRelease = null;
		tableCellTextForFoundInPhase = null;
		tableCellTextForComments = null;
		tableCellTextForDescription = null;
		tableCellTextForPriority = null;
		tableCellTextForStatus = null;
		tableCellTextForSeverity = null;
		tableCellTextForToUser = null;
		projectId = null;
		tableCellTextForTeam = null;
		defectImportMasterDataVO = null;
	}

	/**
	 * Arguments are positional and mostly Strings, so a swap still compiles; projectId and
	 * tableCellTextForTeam come near the end here, not in field-declaration order, so the
	 * thirteenth argument is the project id and the fourteenth is the team text.
	 */
	public ExcelImportSettingsVO(String tableCellTextForSummary, String tableCellTextForCanInitiate, String tableCellTextForDefectType, String tableCellTextForFoundInBuild,
			String tableCellTextForFoundInRelease, String tableCellTextForFoundInPhase, String tableCellTextForComments, String tableCellTextForDescription, String tableCellTextForPriority, String tableCellTextForStatus,
			String tableCellTextForSeverity, String tableCellTextForToUser, Long projectId, String tableCellTextForTeam, DefectImportMasterDataVO defectImportMasterDataVO)
	{
		this.tableCellTextForSummary = tableCellTextForSummary;
		this.tableCellTextForCanInitiate = tableCellTextForCanInitiate;
		this.tableCellTextForDefectType = tableCellTextForDefectType;
		this.tableCellTextForFoundInBuild = tableCellTextForFoundInBuild;
		this.tableCellTextForFoundInRelease = tableCellTextForFoundInRelease;
		this.tableCellTextForFoundInPhase = tableCellTextForFoundInPhase;
		this.tableCellTextForComments = tableCellTextForComments;
		this.tableCellTextForDescription = tableCellTextForDescription;
		this.tableCellTextForPriority = tableCellTextForPriority;
		this.tableCellTextForStatus = tableCellTextForStatus;
		this.tableCellTextForSeverity = tableCellTextForSeverity;
		this.tableCellTextForToUser = tableCellTextForToUser;
		this.projectId = projectId;
		this.tableCellTextForTeam = tableCellTextForTeam;
		this.defectImportMasterDataVO = defectImportMasterDataVO;
	}

	/**
	 * Creates a new ExcelImportSettingsVO object from a copy of another
	 */
	public ExcelImportSettingsVO(ExcelImportSettingsVO otherBean)
	{
		// Delegates to the fifteen-argument constructor, so otherBean must not be null because its
		// getters are called at once and would raise NullPointerException; headerRowNo, the
		// custom-field map, the fixed, verified, reported, from-step, routing and labels settings
		// and both arrays start null rather than copied.
		this(
			otherBean.getTableCellTextForSummary(),
			otherBean.getTableCellTextForCanInitiate(),
			otherBean.getTableCellTextForDefectType(),
			otherBean.getTableCellTextForFoundInBuild(),
			otherBean.getTableCellTextForFoundInRelease(),
			otherBean.getTableCellTextForFoundInPhase(),
			otherBean.getTableCellTextForComments(),
			otherBean.getTableCellTextForDescription(),
			otherBean.getTableCellTextForPriority(),
			otherBean.getTableCellTextForStatus(),
			otherBean.getTableCellTextForSeverity(),
			otherBean.getTableCellTextForToUser(),
			otherBean.getProjectId(),
			otherBean.getTableCellTextForTeam(),
			otherBean.getDefectImportMasterDataVO()
		);
	}

	/**
	 * Copies the attributes of the specified bean into this bean
	 */
	public void copy(ExcelImportSettingsVO otherBean)
	{
		// A null source is ignored and leaves this object unchanged. Otherwise the same fifteen
		// fields are overwritten through the setters, while fields outside that set keep whatever
		// value this object already had, so after copying the two beans can still differ in, for
		// example, headerRowNo.
		if (otherBean != null) {
			this.setTableCellTextForSummary(otherBean.getTableCellTextForSummary());
			this.setTableCellTextForCanInitiate(otherBean.getTableCellTextForCanInitiate());
			this.setTableCellTextForDefectType(otherBean.getTableCellTextForDefectType());
			this.setTableCellTextForFoundInBuild(otherBean.getTableCellTextForFoundInBuild());
			this.setTableCellTextForFoundInRelease(otherBean.getTableCellTextForFoundInRelease());
			this.setTableCellTextForFoundInPhase(otherBean.getTableCellTextForFoundInPhase());
			this.setTableCellTextForComments(otherBean.getTableCellTextForComments());
			this.setTableCellTextForDescription(otherBean.getTableCellTextForDescription());
			this.setTableCellTextForPriority(otherBean.getTableCellTextForPriority());
			this.setTableCellTextForStatus(otherBean.getTableCellTextForStatus());
			this.setTableCellTextForSeverity(otherBean.getTableCellTextForSeverity());
			this.setTableCellTextForToUser(otherBean.getTableCellTextForToUser());
			this.setProjectId(otherBean.getProjectId());
			this.setTableCellTextForTeam(otherBean.getTableCellTextForTeam());
			// Assigns the source's reference, so both beans then point at one
			// DefectImportMasterDataVO and a change made through either is seen by both.
			this.setDefectImportMasterDataVO(otherBean.getDefectImportMasterDataVO());
		}
	}

	public String getTableCellTextForSummary() {
		return tableCellTextForSummary;
	}

	public void setTableCellTextForSummary(String tableCellTextForSummary) {
		this.tableCellTextForSummary = tableCellTextForSummary;
	}

	public String getTableCellTextForCanInitiate() {
		return tableCellTextForCanInitiate;
	}

	public void setTableCellTextForCanInitiate(String tableCellTextForCanInitiate) {
		this.tableCellTextForCanInitiate = tableCellTextForCanInitiate;
	}

	public String getTableCellTextForDefectType() {
		return tableCellTextForDefectType;
	}

	public void setTableCellTextForDefectType(String tableCellTextForDefectType) {
		this.tableCellTextForDefectType = tableCellTextForDefectType;
	}

	public String getTableCellTextForTeam() {
		return tableCellTextForTeam;
	}

	public void setTableCellTextForTeam(String tableCellTextForTeam) {
		this.tableCellTextForTeam = tableCellTextForTeam;
	}

	public String getTableCellTextForFoundInBuild() {
		return tableCellTextForFoundInBuild;
	}

	public void setTableCellTextForFoundInBuild(String tableCellTextForFoundInBuild) {
		this.tableCellTextForFoundInBuild = tableCellTextForFoundInBuild;
	}

	public String getTableCellTextForFoundInRelease() {
		return tableCellTextForFoundInRelease;
	}

	/**
	 * Changes only the single-value setting; tableCellTextForFoundInReleaseArray is left as it
	 * was.
	 */
	public void setTableCellTextForFoundInRelease(
			String tableCellTextForFoundInRelease) {
		this.tableCellTextForFoundInRelease = tableCellTextForFoundInRelease;
	}

	public String getTableCellTextForFoundInPhase() {
		return tableCellTextForFoundInPhase;
	}

	public void setTableCellTextForFoundInPhase(String tableCellTextForFoundInPhase) {
		this.tableCellTextForFoundInPhase = tableCellTextForFoundInPhase;
	}

	public String getTableCellTextForComments() {
		return tableCellTextForComments;
	}

	public void setTableCellTextForComments(String tableCellTextForComments) {
		this.tableCellTextForComments = tableCellTextForComments;
	}

	public String getTableCellTextForDescription() {
		return tableCellTextForDescription;
	}

	public void setTableCellTextForDescription(String tableCellTextForDescription) {
		this.tableCellTextForDescription = tableCellTextForDescription;
	}

	public String getTableCellTextForPriority() {
		return tableCellTextForPriority;
	}

	public void setTableCellTextForPriority(String tableCellTextForPriority) {
		this.tableCellTextForPriority = tableCellTextForPriority;
	}

	public String getTableCellTextForStatus() {
		return tableCellTextForStatus;
	}

	public void setTableCellTextForStatus(String tableCellTextForStatus) {
		this.tableCellTextForStatus = tableCellTextForStatus;
	}

	public String getTableCellTextForSeverity() {
		return tableCellTextForSeverity;
	}

	public void setTableCellTextForSeverity(String tableCellTextForSeverity) {
		this.tableCellTextForSeverity = tableCellTextForSeverity;
	}

	public String getTableCellTextForToUser() {
		return tableCellTextForToUser;
	}

	public void setTableCellTextForToUser(String tableCellTextForToUser) {
		this.tableCellTextForToUser = tableCellTextForToUser;
	}

	public Long getProjectId() {
		return projectId;
	}

	/**
	 * Accepts null, which clears the project id.
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public DefectImportMasterDataVO getDefectImportMasterDataVO() {
		return defectImportMasterDataVO;
	}

	public void setDefectImportMasterDataVO(DefectImportMasterDataVO defectImportMasterDataVO) {
		this.defectImportMasterDataVO = defectImportMasterDataVO;
	}

	public String getHeaderRowNo() {
		return headerRowNo;
	}

	/**
	 * Any string, including an empty or non-numeric one, is stored unchanged.
	 */
	public void setHeaderRowNo(String headerRowNo) {
		this.headerRowNo = headerRowNo;
	}

	/**
	 * Returns the stored reference, not a copy, and is null when never set.
	 */
	public Map getTableCellTextForCustomFields() {
		return tableCellTextForCustomFields;
	}

	/**
	 * Stores the caller's map as is, so later edits the caller makes to that map are seen through
	 * this object.
	 */
	public void setTableCellTextForCustomFields(Map tableCellTextForCustomFields) {
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
	}

	public String getTableCellTextForFixedOn() {
		return tableCellTextForFixedOn;
	}

	public void setTableCellTextForFixedOn(String tableCellTextForFixedOn) {
		this.tableCellTextForFixedOn = tableCellTextForFixedOn;
	}

	public String getTableCellTextForFixedBy() {
		return tableCellTextForFixedBy;
	}

	public void setTableCellTextForFixedBy(String tableCellTextForFixedBy) {
		this.tableCellTextForFixedBy = tableCellTextForFixedBy;
	}

	public String getTableCellTextForFixedInBuild() {
		return tableCellTextForFixedInBuild;
	}

	public void setTableCellTextForFixedInBuild(String tableCellTextForFixedInBuild) {
		this.tableCellTextForFixedInBuild = tableCellTextForFixedInBuild;
	}

	public String getTableCellTextForFixedInRelease() {
		return tableCellTextForFixedInRelease;
	}

	public void setTableCellTextForFixedInRelease(
			String tableCellTextForFixedInRelease) {
		this.tableCellTextForFixedInRelease = tableCellTextForFixedInRelease;
	}

	public String getTableCellTextForFixedInPhase() {
		return tableCellTextForFixedInPhase;
	}

	public void setTableCellTextForFixedInPhase(String tableCellTextForFixedInPhase) {
		this.tableCellTextForFixedInPhase = tableCellTextForFixedInPhase;
	}

	public String getTableCellTextForVerifiedBy() {
		return tableCellTextForVerifiedBy;
	}

	public void setTableCellTextForVerifiedBy(String tableCellTextForVerifiedBy) {
		this.tableCellTextForVerifiedBy = tableCellTextForVerifiedBy;
	}

	public String getTableCellTextForVerifiedOn() {
		return tableCellTextForVerifiedOn;
	}

	public void setTableCellTextForVerifiedOn(String tableCellTextForVerifiedOn) {
		this.tableCellTextForVerifiedOn = tableCellTextForVerifiedOn;
	}

	public String getTableCellTextForReportedBy() {
		return tableCellTextForReportedBy;
	}

	public void setTableCellTextForReportedBy(String tableCellTextForReportedBy) {
		this.tableCellTextForReportedBy = tableCellTextForReportedBy;
	}

	public String getTableCellTextForReportedOn() {
		return tableCellTextForReportedOn;
	}

	public void setTableCellTextForReportedOn(String tableCellTextForReportedOn) {
		this.tableCellTextForReportedOn = tableCellTextForReportedOn;
	}

	public String getTableCellTextForFromStep() {
		return tableCellTextForFromStep;
	}

	public void setTableCellTextForFromStep(String tableCellTextForFromStep) {
		this.tableCellTextForFromStep = tableCellTextForFromStep;
	}

	public String getTableCellTextForRoutingCriterion() {
		return tableCellTextForRoutingCriterion;
	}

	public void setTableCellTextForRoutingCriterion(
			String tableCellTextForRoutingCriterion) {
		this.tableCellTextForRoutingCriterion = tableCellTextForRoutingCriterion;
	}

	public String getTableCellTextForLabels() {
		return tableCellTextForLabels;
	}

	public void setTableCellTextForLabels(String tableCellTextForLabels) {
		this.tableCellTextForLabels = tableCellTextForLabels;
	}

	/**
	 * Returns null when unset and otherwise the stored array itself.
	 */
	public String[] getTableCellTextForFoundInReleaseArray() {
		return tableCellTextForFoundInReleaseArray;
	}

	/**
	 * Stores the array reference, so the caller and this object share its elements afterwards.
	 */
	public void setTableCellTextForFoundInReleaseArray(
			String[] tableCellTextForFoundInReleaseArray) {
		this.tableCellTextForFoundInReleaseArray = tableCellTextForFoundInReleaseArray;
	}

	public String[] getTableCellTextForFixedInReleaseArray() {
		return tableCellTextForFixedInReleaseArray;
	}

	public void setTableCellTextForFixedInReleaseArray(
			String[] tableCellTextForFixedInReleaseArray) {
		this.tableCellTextForFixedInReleaseArray = tableCellTextForFixedInReleaseArray;
	}

}
