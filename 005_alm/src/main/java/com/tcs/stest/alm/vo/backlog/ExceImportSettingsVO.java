/*
 * Mutable, serializable holder for a set of per-field cell-text strings, a raw Map of custom-field
 * entries, a project id, a header row number kept as text, a UI type string and three master-data
 * objects. Every value is stored and returned exactly as passed, with no validation, trimming or
 * defaulting, so an unset property reads back as null. The constructors and copy() handle only the
 * custom-field map, and every other property has to be moved with its own setter.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.alm.vo.task.bulkupload.TaskMasterDataVO;
import com.tcs.stest.alm.vo.texec.TexecImportMasterDataVO;

import java.io.Serializable;
import java.util.Map;

public class ExceImportSettingsVO implements Serializable {
	/**
	 * Fixed serialization id; changing it makes instances serialized under the current value fail
	 * to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -2250764165983063581L;
	/**
	 * Master-data objects are held by reference. This class neither creates nor copies them, so
	 * this object and the caller both see any change made to them.
	 */
	private TexecImportMasterDataVO texecImportMasterDataVO;
	/**
	 * Raw Map, so key and value types are not checked at compile time; callers must agree on what
	 * they put in and must cast on the way out.
	 */
	private Map tableCellTextForCustomFields;
	private String tableCellTextForSummary;
	private String tableCellTextForStatus;
	private String tableCellTextForBlogType;
	private String tableCellTextForBlogSubType;
	private String tableCellTextForBlogID;
	private String tableCellTextForOwner;
	private String tableCellTextForAcceptanceCriteria;
	private String tableCellTextForBenefits;
	private String tableCellTextForEstimateDomainValue;
	private String tableCellTextForEstimate;
	private String tableCellTextForRelease;
	private String tableCellTextForPhase;
	private String tableCellTextForTeam;
	private String blogUIType;
	private String tableCellTextForDescription;
	private BlogMasterDataVO blogMasterDataVO;
	private Long projectId;
	private TaskMasterDataVO taskMasterDataVO;
	/**
	 * The header row number is held as a String, not a number, so any parsing or range check is
	 * left to the code that reads it; a value such as "3" comes back unchanged.
	 */
	private String headerRowNo;
	private String tableCellTextForBacklogId;

	public TexecImportMasterDataVO getTexecImportMasterDataVO() {
		return texecImportMasterDataVO;
	}

	public void setTexecImportMasterDataVO(TexecImportMasterDataVO texecImportMasterDataVO) {
		this.texecImportMasterDataVO = texecImportMasterDataVO;
	}
	/**
	 * No-argument constructor; assigning null here matches the default, so every property, the map
	 * included, starts as null.
	 */
	public ExceImportSettingsVO() {
		tableCellTextForCustomFields = null;
	}
	
	/**
	 * Stores the given map reference itself, so later changes made through the caller's map show
	 * up in this object too.
	 */
	public ExceImportSettingsVO(Map tableCellTextForCustomFields) {
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
	}
	
	/**
	 * Copy constructor that carries over only the custom-field map and shares the same Map
	 * instance. otherBean must be non-null because its getter is called without a check. All
	 * string, id and master-data properties of the new object start as null.
	 */
	public ExceImportSettingsVO(ExceImportSettingsVO otherBean) {
		this(otherBean.getTableCellTextForCustomFields());
	}
	
	/**
	 * Unlike the copy constructor, a null argument is ignored and leaves this object untouched.
	 * Otherwise only the map reference is replaced, and every other property keeps its current
	 * value.
	 */
	public void copy(ExceImportSettingsVO otherBean) {
		if (otherBean != null) {
			setTableCellTextForCustomFields(otherBean.getTableCellTextForCustomFields());
		}
	}

	/*
	 * Standard Getters for each of the properties....
	 */
	public Map getTableCellTextForCustomFields() { return tableCellTextForCustomFields; }
	public void setTableCellTextForCustomFields(Map inValue) { this.tableCellTextForCustomFields = inValue; }

	public String getTableCellTextForBlogSubType() {
		return tableCellTextForBlogSubType;
	}

	public void setTableCellTextForBlogSubType(String tableCellTextForBlogSubType) {
		this.tableCellTextForBlogSubType = tableCellTextForBlogSubType;
	}

	public String getBlogUIType() {
		return blogUIType;
	}

	public void setBlogUIType(String blogUIType) {
		this.blogUIType = blogUIType;
	}

	public BlogMasterDataVO getBlogMasterDataVO() {
		return blogMasterDataVO;
	}
	public void setBlogMasterDataVO(BlogMasterDataVO blogMasterDataVO) {
		this.blogMasterDataVO = blogMasterDataVO;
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

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public TaskMasterDataVO getTaskMasterDataVO() {
		return taskMasterDataVO;
	}
	public void setTaskMasterDataVO(TaskMasterDataVO taskMasterDataVO) {
		this.taskMasterDataVO = taskMasterDataVO;
	}
	
	public String getTableCellTextForSummary() {
		return tableCellTextForSummary;
	}
	public void setTableCellTextForSummary(String tableCellTextForSummary) {
		this.tableCellTextForSummary = tableCellTextForSummary;
	}
	public String getTableCellTextForStatus() {
		return tableCellTextForStatus;
	}
	public void setTableCellTextForStatus(String tableCellTextForStatus) {
		this.tableCellTextForStatus = tableCellTextForStatus;
	}
	
	public String getTableCellTextForDescription() {
		return tableCellTextForDescription;
	}
	public void setTableCellTextForDescription(String tableCellTextForDescription) {
		this.tableCellTextForDescription = tableCellTextForDescription;
	}
	public String getHeaderRowNo() {
		return headerRowNo;
	}
	public void setHeaderRowNo(String headerRowNo) {
		this.headerRowNo = headerRowNo;
	}
	public String getTableCellTextForBacklogId() {
		return tableCellTextForBacklogId;
	}
	public void setTableCellTextForBacklogId(String tableCellTextForBacklogId) {
		this.tableCellTextForBacklogId = tableCellTextForBacklogId;
	}
	public String getTableCellTextForBlogType() {
		return tableCellTextForBlogType;
	}
	public void setTableCellTextForBlogType(String tableCellTextForBlogType) {
		this.tableCellTextForBlogType = tableCellTextForBlogType;
	}
	public String getTableCellTextForBlogID() {
		return tableCellTextForBlogID;
	}
	public void setTableCellTextForBlogID(String tableCellTextForBlogID) {
		this.tableCellTextForBlogID = tableCellTextForBlogID;
	}
	public String getTableCellTextForOwner() {
		return tableCellTextForOwner;
	}
	public void setTableCellTextForOwner(String tableCellTextForOwner) {
		this.tableCellTextForOwner = tableCellTextForOwner;
	}
	public String getTableCellTextForAcceptanceCriteria() {
		return tableCellTextForAcceptanceCriteria;
	}
	public void setTableCellTextForAcceptanceCriteria(String tableCellTextForAcceptanceCriteria) {
		this.tableCellTextForAcceptanceCriteria = tableCellTextForAcceptanceCriteria;
	}
	public String getTableCellTextForBenefits() {
		return tableCellTextForBenefits;
	}
	public void setTableCellTextForBenefits(String tableCellTextForBenefits) {
		this.tableCellTextForBenefits = tableCellTextForBenefits;
	}
	public String getTableCellTextForEstimateDomainValue() {
		return tableCellTextForEstimateDomainValue;
	}
	public void setTableCellTextForEstimateDomainValue(String tableCellTextForEstimateDomainValue) {
		this.tableCellTextForEstimateDomainValue = tableCellTextForEstimateDomainValue;
	}
	public String getTableCellTextForEstimate() {
		return tableCellTextForEstimate;
	}
	public void setTableCellTextForEstimate(String tableCellTextForEstimate) {
		this.tableCellTextForEstimate = tableCellTextForEstimate;
	}
	public String getTableCellTextForTeam() {
		return tableCellTextForTeam;
	}
	public void setTableCellTextForTeam(String tableCellTextForTeam) {
		this.tableCellTextForTeam = tableCellTextForTeam;
	}
}
