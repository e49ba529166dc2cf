/*
 * Holds the options for one document import as a serializable, mutable bean. It keeps text values,
 * numeric defaults, style objects and maps, each with a plain getter and setter that neither
 * checks nor copies its argument. Callers either build it empty through the no-argument
 * constructor and fill it with setters, or pass eleven core values to the wide constructor. The
 * copy constructor and copy() both transfer only those same eleven values from another instance,
 * and every other field keeps its own value, which is null in a new object. Object-typed values
 * such as the maps and the style objects are shared by reference, so a later change to one of them
 * shows through both instances.
 */
package com.tcs.stest.alm.vo.req.docimport;

import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioMasterDataVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Implementing Serializable lets the whole settings object be written as one unit. Serializing
 * succeeds only if every non-null value held in its object-typed fields, including map contents
 * and list elements, is itself serializable; otherwise writing throws NotSerializableException.
 */
public class DocumentImportSettingsVO implements Serializable {

	/**
	 * The fixed serialVersionUID keeps the stream identity stable when fields are added or
	 * removed. Changing this number makes instances written before the change fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long	serialVersionUID	= 4845607184289301232L;

	/**
	 * Both marker texts are free strings that start as null. This class does not check that they
	 * are set, non-empty or different from each other.
	 */
	private String selectiveIgnoreMarkerText;

	private String selectiveImportMarkerText;

	/**
	 * Held as a Long wrapper, so it is null until a constructor or setter assigns it. Unboxing it
	 * to a long while it is null throws NullPointerException.
	 */
	private Long projectId;

	/**
	 * One of the eleven fields carried by the wide constructor, the copy constructor and copy(). A
	 * copy points at the same DocumentFieldOptionsVO object rather than a duplicate.
	 */
	private DocumentFieldOptionsVO reqSetData;

	/**
	 * A raw Map, so the compiler enforces no key or value types. Whatever a caller stores is
	 * handed back unchanged by the getter, and the same map object is shared with any copy.
	 */
	private Map reqSetMasterDataMap;

	private DocumentTableImportStyle tableImportStyle;

	/**
	 * Kept as a single string. This class does no splitting or parsing of it, so any format is
	 * accepted here.
	 */
	private String reqWordStyles;

	/**
	 * The tableCellTextFor fields are plain strings that start as null. Of these, only Name,
	 * Description, Status and Priority are set by the wide constructor and moved by copy(). Every
	 * other tableCellTextFor value must be set through its own setter, and copy() leaves it
	 * untouched.
	 */
	private String tableCellTextForName;

	private String tableCellTextForDescription;

	private String tableCellTextForStatus;

	private String tableCellTextForPrograms;

	private String tableCellTextForPriority;

	private String tableCellTextForLinkedBlogs;

	private String tableCellTextForLinkedTestCases;

	private String tableCellTextForLinkedDocs;

	private String tableCellTextForEnterpriseRelease;

	/**
	 * The header row number is stored as text, not as a number. Non-numeric or negative text is
	 * therefore accepted here without error.
	 */
	private String headerRowNo;

	private String tcaseCoverage;

	private String reqTraceability;

	private String folder;

	/**
	 * The trace-in and trace-out mappings are independent strings. Neither setter reads or adjusts
	 * the other.
	 */
	private String reqTraceInMapping;

	private String reqTraceOutMapping;

	private DocumentListImportStyle listImportStyle;

	/**
	 * The list holds String arrays that the getter returns as the same live objects. A caller that
	 * edits the list or any array inside it changes the state of this settings object.
	 */
	private ArrayList<String[]> reqTypeDetails;

	private String defaultReqType;

	/**
	 * This field is public, so code can read or replace it directly as well as through
	 * getReqTypeMasterDataMap and setReqTypeMasterDataMap. Both routes act on the same single
	 * field.
	 */
	public Map reqTypeMasterDataMap;

	private DocumentLinkedReqStyle linkedReqStyle;

	private String linkedReqTypeCSV;

	/**
	 * A Boolean wrapper has three states, and it stays null when never set. Using it directly as
	 * an if condition while it is null throws NullPointerException on unboxing.
	 */
	private Boolean importLinkedReqs;

	private String tableCellTextForLinkedDefects;

	private String tableCellTextForLabels;

	private String tableCellTextForLinkedDocuments;

	private String tableCellTextForEstimate;

	private String tableCellTextForAccCriteria;

	private String tableCellTextForSuccessCriteria;

	private String tableCellTextForOwnerCombo;

	private String tableCellTextForItemType;

	private String tableCellTextForRelLvlOne;
	
	private String tableCellTextForRelLvlTwo;

	private String tableCellTextForInitiative;

	private String tableCellTextForEpic;

	private String tableCellTextForValueStream;

	private String tableCellTextForCapabilities;

	private String tableCellTextForPlannedEffort;

	private String tableCellTextForConsumedEffort;

	private String tableCellTextForRemainingEffort;

	private String tableCellTextForTeam;

	private String tableCellTextForTags;

	private String tableCellTextForDefect;

	private String tableCellTextForParentBacklog;

	private String tableCellTextForDefectStory;

	/**
	 * Unlike its neighbours, which are all strings, this field holds a raw Map. Its keys and
	 * values are whatever the caller put in.
	 */
	private Map tableCellTextForCustomFields;

	private String tableCellTextForSummary;

	private String tableCellTextForBlogType;

	private String tableCellTextForBlogSubType;

	private String tableCellTextForBlogID;

	private String tableCellTextForParentBlogID;

	private String tableCellTextForOwner;

	private String tableCellTextForAcceptanceCriteria;

	private String tableCellTextForBenefits;

	private String tableCellTextForEstimateDomainValue;

	private String tableCellTextForRelease;

	private String tableCellTextForPhase;

	/**
	 * The four default* fields below are Long wrappers. An unset default is null, not zero.
	 */
	private String blogUIType;

	/**
	 * Not one of the eleven copied fields. A copy made with the copy constructor starts with this
	 * field null, and copy() keeps the target's existing value.
	 */
	private BlogMasterDataVO blogMasterDataVO;

	private String tableCellTextForBacklogId;

	private Long defaultTeam;

	private Long defaultStatus;

	private Long defaultItemType;

	private Long defaultItemSubType;

	private String tableCellTextForTheme;

	private String tableCellTextForBusinessDomainValue;

	private String tableCellTextForBusinessValue;

	private String tableCellTextForRiskScoreDomainValue;

	private String tableCellTextForRiskScore;

	private String tableCellTextForTimeCriticalityDomainValue;

	private String tableCellTextForTimeCriticality;

	private String tableCellTextForWsjfScore;

	private String tableCellTextForSponsor;

	/**
	 * Exposed only through getPortfolioBlogMasterDataVO and setPortfolioBlogMasterDataVO.
	 * JavaBeans introspection and reflection-based binders therefore see a property named
	 * portfolioBlogMasterDataVO, not portfolioMasterDataVO.
	 */
	private PortfolioMasterDataVO portfolioMasterDataVO;
	
	/**
	 * Leaves every field at null, so each value a caller needs must be set afterwards through
	 * setters.
	 */
	public DocumentImportSettingsVO() {
    }
	
    /**
     * Assigns the eleven arguments straight to their fields, with no null checks and no defensive
     * copies. Every field not listed here stays null. Eight of the parameters are strings in a
     * row, so swapped arguments still compile. For example, passing a status text in the priority
     * slot silently stores it as tableCellTextForPriority.
     */
    public DocumentImportSettingsVO(String selectiveIgnoreMarkerText, String selectiveImportMarkerText, Long projectId, DocumentFieldOptionsVO reqSetData, Map reqSetMasterDataMap, DocumentTableImportStyle tableImportStyle, String reqWordStyles, String tableCellTextForName, String tableCellTextForDescription, String tableCellTextForStatus, String tableCellTextForPriority) {
        this.selectiveIgnoreMarkerText = selectiveIgnoreMarkerText;
        this.selectiveImportMarkerText = selectiveImportMarkerText;
        this.projectId = projectId;
        this.reqSetData = reqSetData;
        this.reqSetMasterDataMap = reqSetMasterDataMap;
        this.tableImportStyle = tableImportStyle;
        this.reqWordStyles = reqWordStyles;
        this.tableCellTextForName = tableCellTextForName;
        this.tableCellTextForDescription = tableCellTextForDescription;
        this.tableCellTextForStatus = tableCellTextForStatus;
        this.tableCellTextForPriority = tableCellTextForPriority;
    }
	
    /**
     * Delegates to the eleven-argument constructor, reading each value through the other bean's
     * getters. A null otherBean throws NullPointerException at the first getter call. The object
     * and map values end up shared between the two instances rather than duplicated.
     */
    public DocumentImportSettingsVO(DocumentImportSettingsVO otherBean) {
        this(otherBean.getSelectiveIgnoreMarkerText(), otherBean.getSelectiveImportMarkerText(), otherBean.getProjectId(), otherBean.getReqSetData(), otherBean.getReqSetMasterDataMap(), otherBean.getTableImportStyle(), otherBean.getReqWordStyles(), otherBean.getTableCellTextForName(), otherBean.getTableCellTextForDescription(), otherBean.getTableCellTextForStatus(), otherBean.getTableCellTextForPriority());
    }
    
    /**
     * Overwrites this instance's eleven core fields with the values from otherBean, including null
     * values. Suppose this instance holds status "Open" and folder "F", and otherBean holds status
     * null and name "A". After the call, status is null, name is "A", and folder is still "F",
     * because folder is not among the copied fields.
     */
    public void copy(DocumentImportSettingsVO otherBean) {
        // A null argument makes the whole call a no-op, so no field of this instance changes.
        if (otherBean != null) {
            this.setSelectiveIgnoreMarkerText(otherBean.getSelectiveIgnoreMarkerText());;
            this.setSelectiveImportMarkerText(otherBean.getSelectiveImportMarkerText());;
            this.setProjectId(otherBean.getProjectId());;
            // The DocumentFieldOptionsVO reference is reused, not duplicated, so later edits
            // through either bean affect the same object.
            this.setReqSetData(otherBean.getReqSetData());;
            // The map is shared the same way. Entries put into it through one instance are visible
            // through the other.
            this.setReqSetMasterDataMap(otherBean.getReqSetMasterDataMap());;
            this.setTableImportStyle(otherBean.getTableImportStyle());;
            this.setReqWordStyles(otherBean.getReqWordStyles());;
            this.setTableCellTextForName(otherBean.getTableCellTextForName());;
            this.setTableCellTextForDescription(otherBean.getTableCellTextForDescription());;
            this.setTableCellTextForStatus(otherBean.getTableCellTextForStatus());;
            // Priority is copied last, but the order does not matter here because each setter only
            // assigns its own field.
            this.setTableCellTextForPriority(otherBean.getTableCellTextForPriority());
        }
    }

	/**
	 * @return the selectiveIgnoreMarkerText
	 */
	public String getSelectiveIgnoreMarkerText() {
		return selectiveIgnoreMarkerText;
	}

	/**
	 * @param selectiveIgnoreMarkerText
	 *            the selectiveIgnoreMarkerText to set
	 */
	public void setSelectiveIgnoreMarkerText(String selectiveIgnoreMarkerText) {
		this.selectiveIgnoreMarkerText = selectiveIgnoreMarkerText;
	}

	/**
	 * @return the selectiveImportMarkerText
	 */
	public String getSelectiveImportMarkerText() {
		return selectiveImportMarkerText;
	}

	/**
	 * @param selectiveImportMarkerText
	 *            the selectiveImportMarkerText to set
	 */
	public void setSelectiveImportMarkerText(String selectiveImportMarkerText) {
		this.selectiveImportMarkerText = selectiveImportMarkerText;
	}

	/**
	 * @return the projectId
	 */
	public Long getProjectId() {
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
	 * @return the reqSetData
	 */
	public DocumentFieldOptionsVO getReqSetData() {
		return reqSetData;
	}

	/**
	 * @param reqSetData
	 *            the reqSetData to set
	 */
	public void setReqSetData(DocumentFieldOptionsVO reqSetData) {
		this.reqSetData = reqSetData;
	}

	/**
	 * @return the reqSetMasterDataMap
	 */
	public Map getReqSetMasterDataMap() {
		return reqSetMasterDataMap;
	}

	/**
	 * @param reqSetMasterDataMap
	 *            the reqSetMasterDataMap to set
	 */
	public void setReqSetMasterDataMap(Map reqSetMasterDataMap) {
		this.reqSetMasterDataMap = reqSetMasterDataMap;
	}

	/**
	 * Returns the stored style object itself. Callers that mutate it change the settings held
	 * here.
	 */
	public DocumentTableImportStyle getTableImportStyle() {
		return tableImportStyle;
	}

	public void setTableImportStyle(DocumentTableImportStyle tableImportStyle) {
		this.tableImportStyle = tableImportStyle;
	}

	public String getReqWordStyles() {
		return reqWordStyles;
	}

	public void setReqWordStyles(String reqWordStyles) {
		this.reqWordStyles = reqWordStyles;
	}

	public String getTableCellTextForName() {
		return tableCellTextForName;
	}

	public void setTableCellTextForName(String tableCellTextForName) {
		this.tableCellTextForName = tableCellTextForName;
	}

	public String getTableCellTextForDescription() {
		return tableCellTextForDescription;
	}

	public void setTableCellTextForDescription(
			String tableCellTextForDescription) {
		this.tableCellTextForDescription = tableCellTextForDescription;
	}

	public String getTableCellTextForStatus() {
		return tableCellTextForStatus;
	}

	public void setTableCellTextForStatus(String tableCellTextForStatus) {
		this.tableCellTextForStatus = tableCellTextForStatus;
	}

	public String getTableCellTextForPrograms() {
		return tableCellTextForPrograms;
	}

	public void setTableCellTextForPrograms(String tableCellTextForPrograms) {
		this.tableCellTextForPrograms = tableCellTextForPrograms;
	}

	public String getTableCellTextForLinkedBlogs() {
		return tableCellTextForLinkedBlogs;
	}

	public void setTableCellTextForLinkedBlogs(
			String tableCellTextForLinkedBlogs) {
		this.tableCellTextForLinkedBlogs = tableCellTextForLinkedBlogs;
	}

	public String getTableCellTextForLinkedTestCases() {
		return tableCellTextForLinkedTestCases;
	}

	public void setTableCellTextForLinkedTestCases(
			String tableCellTextForLinkedTestCases) {
		this.tableCellTextForLinkedTestCases = tableCellTextForLinkedTestCases;
	}

	public String getTableCellTextForLinkedDocs() {
		return tableCellTextForLinkedDocs;
	}

	public void setTableCellTextForLinkedDocs(String tableCellTextForLinkedDocs) {
		this.tableCellTextForLinkedDocs = tableCellTextForLinkedDocs;
	}

	public String getTableCellTextForEnterpriseRelease() {
		return tableCellTextForEnterpriseRelease;
	}

	public void setTableCellTextForEnterpriseRelease(
			String tableCellTextForEnterpriseRelease) {
		this.tableCellTextForEnterpriseRelease = tableCellTextForEnterpriseRelease;
	}

	public String getTableCellTextForPriority() {
		return tableCellTextForPriority;
	}

	public void setTableCellTextForPriority(String tableCellTextForPriority) {
		this.tableCellTextForPriority = tableCellTextForPriority;
	}

	/**
	 * Returns the header row number exactly as text. Any conversion to a number, and its failure
	 * handling, is left to the caller.
	 */
	public String getHeaderRowNo() {
		return headerRowNo;
	}

	public void setHeaderRowNo(String headerRowNo) {
		this.headerRowNo = headerRowNo;
	}

	public String getTcaseCoverage() {
		return tcaseCoverage;
	}

	public void setTcaseCoverage(String tcaseCoverage) {
		this.tcaseCoverage = tcaseCoverage;
	}

	public String getReqTraceability() {
		return reqTraceability;
	}

	public void setReqTraceability(String reqTraceability) {
		this.reqTraceability = reqTraceability;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getReqTraceInMapping() {
		return reqTraceInMapping;
	}

	public void setReqTraceInMapping(String reqTraceInMapping) {
		this.reqTraceInMapping = reqTraceInMapping;
	}

	public String getReqTraceOutMapping() {
		return reqTraceOutMapping;
	}

	public void setReqTraceOutMapping(String reqTraceOutMapping) {
		this.reqTraceOutMapping = reqTraceOutMapping;
	}

	public DocumentListImportStyle getListImportStyle() {
		return listImportStyle;
	}

	public void setListImportStyle(DocumentListImportStyle listImportStyle) {
		this.listImportStyle = listImportStyle;
	}

	/**
	 * Returns the live list, not a snapshot, and it may be null if never set.
	 */
	public ArrayList<String[]> getReqTypeDetails() {
		return reqTypeDetails;
	}

	public void setReqTypeDetails(ArrayList<String[]> reqTypeDetails) {
		this.reqTypeDetails = reqTypeDetails;
	}

	public String getDefaultReqType() {
		return defaultReqType;
	}

	public void setDefaultReqType(String defaultReqType) {
		this.defaultReqType = defaultReqType;
	}

	/**
	 * Reads the same public field that callers can also access directly, so a direct assignment
	 * elsewhere is what this getter returns.
	 */
	public Map getReqTypeMasterDataMap() {
		return reqTypeMasterDataMap;
	}

	public void setReqTypeMasterDataMap(Map reqTypeMasterDataMap) {
		this.reqTypeMasterDataMap = reqTypeMasterDataMap;
	}

	public DocumentLinkedReqStyle getLinkedReqStyle() {
		return linkedReqStyle;
	}

	public void setLinkedReqStyle(DocumentLinkedReqStyle linkedReqStyle) {
		this.linkedReqStyle = linkedReqStyle;
	}

	public String getLinkedReqTypeCSV() {
		return linkedReqTypeCSV;
	}

	public void setLinkedReqTypeCSV(String linkedReqTypeCSV) {
		this.linkedReqTypeCSV = linkedReqTypeCSV;
	}

	/**
	 * May return null as well as true or false. Callers must distinguish an unset value from false
	 * before unboxing.
	 */
	public Boolean getImportLinkedReqs() {
		return importLinkedReqs;
	}

	public void setImportLinkedReqs(Boolean importLinkedReqs) {
		this.importLinkedReqs = importLinkedReqs;
	}

	/**
	 * Returns null unless setTableCellTextForLinkedDefects was called, since neither constructor
	 * nor copy() sets this field.
	 */
	public String getTableCellTextForLinkedDefects() {
		return tableCellTextForLinkedDefects;
	}

	public void setTableCellTextForLinkedDefects(
			String tableCellTextForLinkedDefects) {
		this.tableCellTextForLinkedDefects = tableCellTextForLinkedDefects;
	}

	public String getTableCellTextForLabels() {
		return tableCellTextForLabels;
	}

	public void setTableCellTextForLabels(String tableCellTextForLabels) {
		this.tableCellTextForLabels = tableCellTextForLabels;
	}

	public String getTableCellTextForLinkedDocuments() {
		return tableCellTextForLinkedDocuments;
	}

	public void setTableCellTextForLinkedDocuments(
			String tableCellTextForLinkedDocuments) {
		this.tableCellTextForLinkedDocuments = tableCellTextForLinkedDocuments;
	}

	public String getTableCellTextForEstimate() {
		return tableCellTextForEstimate;
	}

	public void setTableCellTextForEstimate(String tableCellTextForEstimate) {
		this.tableCellTextForEstimate = tableCellTextForEstimate;
	}

	public String getTableCellTextForAccCriteria() {
		return tableCellTextForAccCriteria;
	}

	public void setTableCellTextForAccCriteria(
			String tableCellTextForAccCriteria) {
		this.tableCellTextForAccCriteria = tableCellTextForAccCriteria;
	}

	public String getTableCellTextForOwnerCombo() {
		return tableCellTextForOwnerCombo;
	}

	public void setTableCellTextForOwnerCombo(String tableCellTextForOwnerCombo) {
		this.tableCellTextForOwnerCombo = tableCellTextForOwnerCombo;
	}

	public String getTableCellTextForItemType() {
		return tableCellTextForItemType;
	}

	public void setTableCellTextForItemType(String tableCellTextForItemType) {
		this.tableCellTextForItemType = tableCellTextForItemType;
	}

	/**
	 * @return the tableCellTextForRelLvlOne
	 */
	public String getTableCellTextForRelLvlOne() {
		return tableCellTextForRelLvlOne;
	}

	/**
	 * @param tableCellTextForRelLvlOne
	 *            the tableCellTextForRelLvlOne to set
	 */
	public void setTableCellTextForRelLvlOne(String tableCellTextForRelLvlOne) {
		this.tableCellTextForRelLvlOne = tableCellTextForRelLvlOne;
	}

	public String getTableCellTextForRelLvlTwo() {
		return tableCellTextForRelLvlTwo;
	}

	public void setTableCellTextForRelLvlTwo(String tableCellTextForRelLvlTwo) {
		this.tableCellTextForRelLvlTwo = tableCellTextForRelLvlTwo;
	}

	public String getTableCellTextForPlannedEffort() {
		return tableCellTextForPlannedEffort;
	}

	public void setTableCellTextForPlannedEffort(
			String tableCellTextForPlannedEffort) {
		this.tableCellTextForPlannedEffort = tableCellTextForPlannedEffort;
	}

	public String getTableCellTextForConsumedEffort() {
		return tableCellTextForConsumedEffort;
	}

	public void setTableCellTextForConsumedEffort(
			String tableCellTextForConsumedEffort) {
		this.tableCellTextForConsumedEffort = tableCellTextForConsumedEffort;
	}

	public String getTableCellTextForRemainingEffort() {
		return tableCellTextForRemainingEffort;
	}

	public void setTableCellTextForRemainingEffort(
			String tableCellTextForRemainingEffort) {
		this.tableCellTextForRemainingEffort = tableCellTextForRemainingEffort;
	}

	public String getTableCellTextForTeam() {
		return tableCellTextForTeam;
	}

	public void setTableCellTextForTeam(String tableCellTextForTeam) {
		this.tableCellTextForTeam = tableCellTextForTeam;
	}

	public String getTableCellTextForInitiative() {
		return tableCellTextForInitiative;
	}

	public void setTableCellTextForInitiative(String tableCellTextForInitiative) {
		this.tableCellTextForInitiative = tableCellTextForInitiative;
	}

	public String getTableCellTextForEpic() {
		return tableCellTextForEpic;
	}

	public void setTableCellTextForEpic(String tableCellTextForEpic) {
		this.tableCellTextForEpic = tableCellTextForEpic;
	}

	public String getTableCellTextForCapabilities() {
		return tableCellTextForCapabilities;
	}

	public void setTableCellTextForCapabilities(
			String tableCellTextForCapabilities) {
		this.tableCellTextForCapabilities = tableCellTextForCapabilities;
	}

	public String getTableCellTextForValueStream() {
		return tableCellTextForValueStream;
	}

	public void setTableCellTextForValueStream(String tableCellTextForValueStream) {
		this.tableCellTextForValueStream = tableCellTextForValueStream;
	}

	public String getTableCellTextForTags() {
		return tableCellTextForTags;
	}

	public void setTableCellTextForTags(String tableCellTextForTags) {
		this.tableCellTextForTags = tableCellTextForTags;
	}

	public String getTableCellTextForParentBlogID() {
		return tableCellTextForParentBlogID;
	}

	public void setTableCellTextForParentBlogID(
			String tableCellTextForParentBlogID) {
		this.tableCellTextForParentBlogID = tableCellTextForParentBlogID;
	}

	/**
	 * Hands back the live map, so entries added by a caller become part of these settings.
	 */
	public Map getTableCellTextForCustomFields() {
		return tableCellTextForCustomFields;
	}

	/**
	 * Stores the caller's map as is. Later changes the caller makes to that map are seen here too.
	 */
	public void setTableCellTextForCustomFields(
			Map tableCellTextForCustomFields) {
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
	}

	public String getTableCellTextForSummary() {
		return tableCellTextForSummary;
	}

	public void setTableCellTextForSummary(String tableCellTextForSummary) {
		this.tableCellTextForSummary = tableCellTextForSummary;
	}

	public String getTableCellTextForBlogType() {
		return tableCellTextForBlogType;
	}

	public void setTableCellTextForBlogType(String tableCellTextForBlogType) {
		this.tableCellTextForBlogType = tableCellTextForBlogType;
	}

	public String getTableCellTextForBlogSubType() {
		return tableCellTextForBlogSubType;
	}

	public void setTableCellTextForBlogSubType(
			String tableCellTextForBlogSubType) {
		this.tableCellTextForBlogSubType = tableCellTextForBlogSubType;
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

	public void setTableCellTextForAcceptanceCriteria(
			String tableCellTextForAcceptanceCriteria) {
		this.tableCellTextForAcceptanceCriteria = tableCellTextForAcceptanceCriteria;
	}

	public String getTableCellTextForSuccessCriteria() {
		return tableCellTextForSuccessCriteria;
	}

	public void setTableCellTextForSuccessCriteria(
			String tableCellTextForSuccessCriteria) {
		this.tableCellTextForSuccessCriteria = tableCellTextForSuccessCriteria;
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

	public void setTableCellTextForEstimateDomainValue(
			String tableCellTextForEstimateDomainValue) {
		this.tableCellTextForEstimateDomainValue = tableCellTextForEstimateDomainValue;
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

	public String getBlogUIType() {
		return blogUIType;
	}

	public void setBlogUIType(String blogUIType) {
		this.blogUIType = blogUIType;
	}

	/**
	 * Returns the shared BlogMasterDataVO reference that was set, or null, without copying it.
	 */
	public BlogMasterDataVO getBlogMasterDataVO() {
		return blogMasterDataVO;
	}

	public void setBlogMasterDataVO(BlogMasterDataVO blogMasterDataVO) {
		this.blogMasterDataVO = blogMasterDataVO;
	}

	public String getTableCellTextForBacklogId() {
		return tableCellTextForBacklogId;
	}

	public void setTableCellTextForBacklogId(String tableCellTextForBacklogId) {
		this.tableCellTextForBacklogId = tableCellTextForBacklogId;
	}

	public String getTableCellTextForDefect() {
		return tableCellTextForDefect;
	}

	public void setTableCellTextForDefect(String tableCellTextForDefect) {
		this.tableCellTextForDefect = tableCellTextForDefect;
	}

	public String getTableCellTextForParentBacklog() {
		return tableCellTextForParentBacklog;
	}

	public void setTableCellTextForParentBacklog(String tableCellTextForParentBacklog) {
		this.tableCellTextForParentBacklog = tableCellTextForParentBacklog;
	}

	public String getTableCellTextForDefectStory() {
		return tableCellTextForDefectStory;
	}

	public void setTableCellTextForDefectStory(String tableCellTextForDefectStory) {
		this.tableCellTextForDefectStory = tableCellTextForDefectStory;
	}

	/**
	 * Returns null, not zero, when no default team was set. A caller must check before unboxing.
	 */
	public Long getDefaultTeam() {
		return defaultTeam;
	}

	public void setDefaultTeam(Long defaultTeam) {
		this.defaultTeam = defaultTeam;
	}

	public Long getDefaultStatus() {
		return defaultStatus;
	}

	public void setDefaultStatus(Long defaultStatus) {
		this.defaultStatus = defaultStatus;
	}

	/**
	 * The item-type default and the sub-type default are independent. Setting one neither clears
	 * nor checks the other.
	 */
	public Long getDefaultItemType() {
		return defaultItemType;
	}

	public void setDefaultItemType(Long defaultItemType) {
		this.defaultItemType = defaultItemType;
	}

	public Long getDefaultItemSubType() {
		return defaultItemSubType;
	}

	public void setDefaultItemSubType(Long defaultItemSubType) {
		this.defaultItemSubType = defaultItemSubType;
	}

	public String getTableCellTextForTheme() {
		return tableCellTextForTheme;
	}

	public void setTableCellTextForTheme(String tableCellTextForTheme) {
		this.tableCellTextForTheme = tableCellTextForTheme;
	}

	/**
	 * The domain-value texts and their matching score texts are stored separately. Setting one of
	 * a pair does not update the other.
	 */
	public String getTableCellTextForBusinessDomainValue() {
		return tableCellTextForBusinessDomainValue;
	}

	public void setTableCellTextForBusinessDomainValue(String tableCellTextForBusinessDomainValue) {
		this.tableCellTextForBusinessDomainValue = tableCellTextForBusinessDomainValue;
	}

	public String getTableCellTextForBusinessValue() {
		return tableCellTextForBusinessValue;
	}

	public void setTableCellTextForBusinessValue(
			String tableCellTextForBusinessValue) {
		this.tableCellTextForBusinessValue = tableCellTextForBusinessValue;
	}

	public String getTableCellTextForRiskScoreDomainValue() {
		return tableCellTextForRiskScoreDomainValue;
	}

	public void setTableCellTextForRiskScoreDomainValue(String tableCellTextForRiskScoreDomainValue) {
		this.tableCellTextForRiskScoreDomainValue = tableCellTextForRiskScoreDomainValue;
	}

	public String getTableCellTextForRiskScore() {
		return tableCellTextForRiskScore;
	}

	public void setTableCellTextForRiskScore(
			String tableCellTextForRiskScore) {
		this.tableCellTextForRiskScore = tableCellTextForRiskScore;
	}

	public String getTableCellTextForTimeCriticalityDomainValue() {
		return tableCellTextForTimeCriticalityDomainValue;
	}

	public void setTableCellTextForTimeCriticalityDomainValue(String tableCellTextForTimeCriticalityDomainValue) {
		this.tableCellTextForTimeCriticalityDomainValue = tableCellTextForTimeCriticalityDomainValue;
	}

	public String getTableCellTextForTimeCriticality() {
		return tableCellTextForTimeCriticality;
	}

	public void setTableCellTextForTimeCriticality(
			String tableCellTextForTimeCriticality) {
		this.tableCellTextForTimeCriticality = tableCellTextForTimeCriticality;
	}

	/**
	 * Returns the stored text without computing it from the business value, risk score or
	 * time-criticality fields.
	 */
	public String getTableCellTextForWsjfScore() {
		return tableCellTextForWsjfScore;
	}

	public void setTableCellTextForWsjfScore(String tableCellTextForWsjfScore) {
		this.tableCellTextForWsjfScore = tableCellTextForWsjfScore;
	}

	public String getTableCellTextForSponsor() {
		return tableCellTextForSponsor;
	}

	public void setTableCellTextForSponsor(String tableCellTextForSponsor) {
		this.tableCellTextForSponsor = tableCellTextForSponsor;
	}

	/**
	 * The method name differs from the field it returns. Serializers and binders that follow
	 * getter names expose this value under the longer name.
	 */
	public PortfolioMasterDataVO getPortfolioBlogMasterDataVO() {
		return portfolioMasterDataVO;
	}

	/**
	 * Stores the reference unchanged. A null argument clears the stored portfolio master data.
	 */
	public void setPortfolioBlogMasterDataVO(
			PortfolioMasterDataVO portfolioMasterDataVO) {
		this.portfolioMasterDataVO = portfolioMasterDataVO;
	}
}
