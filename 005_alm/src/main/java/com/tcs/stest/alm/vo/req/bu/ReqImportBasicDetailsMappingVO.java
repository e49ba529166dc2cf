/*
 * Holds, as plain strings, the mapping values for one item of a requirement import: a basic set of
 * name, type, priority and description, a status, a long run of fields prefixed tableCellTextFor,
 * and a group of value fields such as summary, release, owner and the domain value and score
 * pairs. Every field is read and written only through its own getter and setter, and no method
 * computes or validates anything. The copy constructor and copy() carry across only the basic
 * four, so every other field of the result keeps what it already held. Instances are Serializable
 * and are held inside ReqImportFieldMappingVO through its basicDetails field.
 */
package com.tcs.stest.alm.vo.req.bu;

import java.io.Serializable;

/**
 * Serializable with an explicit version id, and no field is transient, so every string in the
 * object is written when it is serialized.
 */
public class ReqImportBasicDetailsMappingVO implements Serializable {

	/**
	 * Fixed so that instances serialized by one build can still be read by another while fields
	 * are only added; changing this value makes older serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -8642049075151960528L;
	
	/**
	 * Set only through setStatus; neither constructor nor copy() touches it, so it is null until
	 * set.
	 */
	private String status;
	
	/**
	 * These four fields are the only state that the four-argument constructor, the copy
	 * constructor and copy() handle.
	 */
	private String name;
	private String type;
	private String priority;
	private String description;
	
	/**
	 * Each tableCellTextFor field is an independent string slot, and nothing in this class links
	 * it to a similarly named value field (tableCellTextForStatus to status, for example), so
	 * setting one never changes the other.
	 */
	private String tableCellTextForPrograms;	
	private String tableCellTextForValueStream;	
	private String tableCellTextForEpic;
	private String tableCellTextForInitiative;
	private String tableCellTextForCapabilities;
	private String tableCellTextForTags;
	private String tableCellTextForTeam;
	/**
	 * The explicit null initializers here and below match Java's default for an unset String
	 * field, so fields with and without them start out identically.
	 */
	private String tableCellTextForSummary = null;
	private String tableCellTextForStatus = null;
	private String tableCellTextForBlogType = null;
	private String tableCellTextForAccCriteria;
	private String tableCellTextForOwnerCombo;
	private String tableCellTextForItemType;
	private String tableCellTextForDefect;
	private String tableCellTextForRelLvlOne;		
	private String tableCellTextForRelLvlTwo;
	private String tableCellTextForRelease = null;
	private String tableCellTextForPhase = null;
	private String tableCellTextForOwner = null;
	private String tableCellTextForDescription = null;
	private String tableCellTextForEstimateDomainValue = null;
	private String tableCellTextForBenefits = null;
	private String tableCellTextForAcceptanceCriteria = null;
	private String tableCellTextForBacklogId = null;
	private String tableCellTextForBlogSubType = null;
	private String tableCellTextForPriority;
	private String tableCellTextForLinkedBlogs;
	private String tableCellTextForLinkedTestCases;
	private String tableCellTextForLinkedDocs;
	private String tableCellTextForEnterpriseRelease;
	private String tableCellTextForDefectStory;
	private String tableCellTextForParentBacklog;
	private String tableCellTextForPlannedEffort;
	private String tableCellTextForConsumedEffort;
	private String tableCellTextForRemainingEffort;
	private String tableCellTextForEstimate;
	
	/**
	 * Value fields; like the tableCellTextFor group they start null and are filled only through
	 * their setters.
	 */
	private String summary = null;
	private String blogType = null;
	private String release = null;
	private String phase = null;
	private String team = null;
	private String owner = null;
	/**
	 * estimateDomainValue and estimate, businessDomainValue and businessValue,
	 * riskScoreDomainValue and riskScore, and timeCriticalityDomainValue and timeCriticality are
	 * stored as separate strings, and the class keeps no consistency between the two members of a
	 * pair.
	 */
	private String estimateDomainValue = null;
	private String estimate = null;
	private String benefits = null;
	private String acceptanceCriteria = null;
	private String successCriteria = null;
	private String backlogId = null;
	private String blogSubType = null;
	/**
	 * It has no explicit initializer, unlike its neighbours, but it still starts null.
	 */
	private String parentBacklogId;
	private String businessDomainValue = null;
	private String businessValue = null;
	private String riskScoreDomainValue = null;
	private String riskScore = null;
	private String timeCriticalityDomainValue = null;
	private String timeCriticality = null;
	/**
	 * sponsor and tableCellTextForTheme come after the value fields but behave like every other
	 * field: null until their setters are called.
	 */
	private String sponsor;
	private String tableCellTextForTheme;
	
	/**
	 * Leaves every field null; the object is then filled field by field through the setters.
	 */
	public ReqImportBasicDetailsMappingVO() {
		
	}
	
	/**
	 * Sets only the basic four; status and every tableCellTextFor and value field stay null.
	 */
	public ReqImportBasicDetailsMappingVO(String name, String type, String priority, String description) {
		this.name = name;
		this.type = type;
		this.priority = priority;
		this.description = description;
	}
	
	/**
	 * Delegates to the four-argument constructor with the other bean's basic four, so the new
	 * object shares those String references and leaves all other fields null. Strings are
	 * immutable, so neither object can change them through the other. otherBean is dereferenced
	 * without a check, so passing null throws NullPointerException.
	 */
	public ReqImportBasicDetailsMappingVO(ReqImportBasicDetailsMappingVO otherBean) {
		this(otherBean.getName(), otherBean.getType(), 
			 otherBean.getPriority(), otherBean.getDescription());
	}
	
	/**
	 * Overwrites this object's basic four from otherBean and leaves every other field as it was.
	 * For example, if this object has summary "A" and otherBean has name "N" and summary "B",
	 * afterwards name is "N" and summary is still "A". Unlike the copy constructor, a null
	 * otherBean is ignored instead of throwing.
	 */
	public void copy(ReqImportBasicDetailsMappingVO otherBean) {
		if(otherBean != null) {
			// Values are copied even when they are null, so a null in otherBean clears the
			// matching field here.
			this.setName(otherBean.getName());
			this.setType(otherBean.getType());
			this.setPriority(otherBean.getPriority());
			this.setDescription(otherBean.getDescription());
		}
	}
	
	/**
	 * Getters in this class return the field as stored, including null, with no default applied.
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Setters store the given reference unchanged, with no trimming or empty-string check, and
	 * null clears the field.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getPriority() {
		return priority;
	}
	
	public void setPriority(String priority) {
		this.priority = priority;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Programs, value stream, epic, initiative, capabilities and tags exist only as
	 * tableCellTextFor fields; there is no value field of the same name for any of them.
	 */
	public String getTableCellTextForPrograms() {
		return tableCellTextForPrograms;
	}

	public void setTableCellTextForPrograms(String tableCellTextForPrograms) {
		this.tableCellTextForPrograms = tableCellTextForPrograms;
	}

	public String getTableCellTextForValueStream() {
		return tableCellTextForValueStream;
	}

	public void setTableCellTextForValueStream(String tableCellTextForValueStream) {
		this.tableCellTextForValueStream = tableCellTextForValueStream;
	}

	public String getTableCellTextForEpic() {
		return tableCellTextForEpic;
	}

	public void setTableCellTextForEpic(String tableCellTextForEpic) {
		this.tableCellTextForEpic = tableCellTextForEpic;
	}

	public String getTableCellTextForInitiative() {
		return tableCellTextForInitiative;
	}

	public void setTableCellTextForInitiative(String tableCellTextForInitiative) {
		this.tableCellTextForInitiative = tableCellTextForInitiative;
	}

	public String getTableCellTextForCapabilities() {
		return tableCellTextForCapabilities;
	}

	public void setTableCellTextForCapabilities(String tableCellTextForCapabilities) {
		this.tableCellTextForCapabilities = tableCellTextForCapabilities;
	}

	public String getTableCellTextForTags() {
		return tableCellTextForTags;
	}

	public void setTableCellTextForTags(String tableCellTextForTags) {
		this.tableCellTextForTags = tableCellTextForTags;
	}

	/**
	 * tableCellTextForAccCriteria and tableCellTextForAcceptanceCriteria, further down, are two
	 * separate fields with separate accessors, so a value set through one is not visible through
	 * the other.
	 */
	public String getTableCellTextForAccCriteria() {
		return tableCellTextForAccCriteria;
	}

	public void setTableCellTextForAccCriteria(String tableCellTextForAccCriteria) {
		this.tableCellTextForAccCriteria = tableCellTextForAccCriteria;
	}

	/**
	 * Separate from tableCellTextForOwner, and both are separate from the owner value field.
	 */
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

	public String getTableCellTextForDefect() {
		return tableCellTextForDefect;
	}

	public void setTableCellTextForDefect(String tableCellTextForDefect) {
		this.tableCellTextForDefect = tableCellTextForDefect;
	}

	public String getTableCellTextForRelLvlOne() {
		return tableCellTextForRelLvlOne;
	}

	public void setTableCellTextForRelLvlOne(String tableCellTextForRelLvlOne) {
		this.tableCellTextForRelLvlOne = tableCellTextForRelLvlOne;
	}

	public String getTableCellTextForRelLvlTwo() {
		return tableCellTextForRelLvlTwo;
	}

	public void setTableCellTextForRelLvlTwo(String tableCellTextForRelLvlTwo) {
		this.tableCellTextForRelLvlTwo = tableCellTextForRelLvlTwo;
	}

	/**
	 * Not read by the constructors or copy(); only priority is among the basic four that they
	 * transfer.
	 */
	public String getTableCellTextForPriority() {
		return tableCellTextForPriority;
	}

	public void setTableCellTextForPriority(String tableCellTextForPriority) {
		this.tableCellTextForPriority = tableCellTextForPriority;
	}

	/**
	 * Each linked-item field holds one String, and this class does not split or parse it.
	 */
	public String getTableCellTextForLinkedBlogs() {
		return tableCellTextForLinkedBlogs;
	}

	public void setTableCellTextForLinkedBlogs(String tableCellTextForLinkedBlogs) {
		this.tableCellTextForLinkedBlogs = tableCellTextForLinkedBlogs;
	}

	public String getTableCellTextForLinkedTestCases() {
		return tableCellTextForLinkedTestCases;
	}

	public void setTableCellTextForLinkedTestCases(String tableCellTextForLinkedTestCases) {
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

	public void setTableCellTextForEnterpriseRelease(String tableCellTextForEnterpriseRelease) {
		this.tableCellTextForEnterpriseRelease = tableCellTextForEnterpriseRelease;
	}

	/**
	 * Static accessor that returns the serialization constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * tableCellTextForTeam and team, whose getTeam follows further down, are independent fields,
	 * so setting one does not change the other.
	 */
	public String getTableCellTextForTeam() {
		return tableCellTextForTeam;
	}

	public void setTableCellTextForTeam(String tableCellTextForTeam) {
		this.tableCellTextForTeam = tableCellTextForTeam;
	}

	public String getTableCellTextForDefectStory() {
		return tableCellTextForDefectStory;
	}

	public void setTableCellTextForDefectStory(String tableCellTextForDefectStory) {
		this.tableCellTextForDefectStory = tableCellTextForDefectStory;
	}

	public String getTableCellTextForParentBacklog() {
		return tableCellTextForParentBacklog;
	}

	public void setTableCellTextForParentBacklog(String tableCellTextForParentBacklog) {
		this.tableCellTextForParentBacklog = tableCellTextForParentBacklog;
	}

	public String getTableCellTextForPlannedEffort() {
		return tableCellTextForPlannedEffort;
	}

	public void setTableCellTextForPlannedEffort(String tableCellTextForPlannedEffort) {
		this.tableCellTextForPlannedEffort = tableCellTextForPlannedEffort;
	}

	public String getTableCellTextForConsumedEffort() {
		return tableCellTextForConsumedEffort;
	}

	public void setTableCellTextForConsumedEffort(String tableCellTextForConsumedEffort) {
		this.tableCellTextForConsumedEffort = tableCellTextForConsumedEffort;
	}

	public String getTableCellTextForRemainingEffort() {
		return tableCellTextForRemainingEffort;
	}

	public void setTableCellTextForRemainingEffort(String tableCellTextForRemainingEffort) {
		this.tableCellTextForRemainingEffort = tableCellTextForRemainingEffort;
	}
	
	/**
	 * tableCellTextForEstimate and tableCellTextForEstimateDomainValue are separate fields,
	 * matching the separate estimate and estimateDomainValue value fields.
	 */
	public String getTableCellTextForEstimate() {
		return tableCellTextForEstimate;
	}

	public void setTableCellTextForEstimate(String tableCellTextForEstimate) {
		this.tableCellTextForEstimate = tableCellTextForEstimate;
	}

	public String getTableCellTextForSummary() {
		return tableCellTextForSummary;
	}

	public void setTableCellTextForSummary(String tableCellTextForSummary) {
		this.tableCellTextForSummary = tableCellTextForSummary;
	}

	/**
	 * Independent of status, which has its own accessors near the top of the class.
	 */
	public String getTableCellTextForStatus() {
		return tableCellTextForStatus;
	}

	public void setTableCellTextForStatus(String tableCellTextForStatus) {
		this.tableCellTextForStatus = tableCellTextForStatus;
	}

	public String getTableCellTextForBlogType() {
		return tableCellTextForBlogType;
	}

	public void setTableCellTextForBlogType(String tableCellTextForBlogType) {
		this.tableCellTextForBlogType = tableCellTextForBlogType;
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

	/**
	 * Sits among the tableCellTextFor accessors but returns the team value field, not
	 * tableCellTextForTeam.
	 */
	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public String getTableCellTextForOwner() {
		return tableCellTextForOwner;
	}

	public void setTableCellTextForOwner(String tableCellTextForOwner) {
		this.tableCellTextForOwner = tableCellTextForOwner;
	}

	public String getTableCellTextForDescription() {
		return tableCellTextForDescription;
	}

	public void setTableCellTextForDescription(String tableCellTextForDescription) {
		this.tableCellTextForDescription = tableCellTextForDescription;
	}

	public String getTableCellTextForEstimateDomainValue() {
		return tableCellTextForEstimateDomainValue;
	}

	public void setTableCellTextForEstimateDomainValue(String tableCellTextForEstimateDomainValue) {
		this.tableCellTextForEstimateDomainValue = tableCellTextForEstimateDomainValue;
	}

	public String getTableCellTextForBenefits() {
		return tableCellTextForBenefits;
	}

	public void setTableCellTextForBenefits(String tableCellTextForBenefits) {
		this.tableCellTextForBenefits = tableCellTextForBenefits;
	}

	public String getTableCellTextForAcceptanceCriteria() {
		return tableCellTextForAcceptanceCriteria;
	}

	public void setTableCellTextForAcceptanceCriteria(String tableCellTextForAcceptanceCriteria) {
		this.tableCellTextForAcceptanceCriteria = tableCellTextForAcceptanceCriteria;
	}

	public String getTableCellTextForBacklogId() {
		return tableCellTextForBacklogId;
	}

	public void setTableCellTextForBacklogId(String tableCellTextForBacklogId) {
		this.tableCellTextForBacklogId = tableCellTextForBacklogId;
	}

	public String getTableCellTextForBlogSubType() {
		return tableCellTextForBlogSubType;
	}

	public void setTableCellTextForBlogSubType(String tableCellTextForBlogSubType) {
		this.tableCellTextForBlogSubType = tableCellTextForBlogSubType;
	}

	/**
	 * Value-field accessors from here on; copy() and the copy constructor transfer none of these
	 * fields.
	 */
	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getBlogType() {
		return blogType;
	}

	public void setBlogType(String blogType) {
		this.blogType = blogType;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getEstimateDomainValue() {
		return estimateDomainValue;
	}

	public void setEstimateDomainValue(String estimateDomainValue) {
		this.estimateDomainValue = estimateDomainValue;
	}

	public String getEstimate() {
		return estimate;
	}

	public void setEstimate(String estimate) {
		this.estimate = estimate;
	}

	public String getBenefits() {
		return benefits;
	}

	public void setBenefits(String benefits) {
		this.benefits = benefits;
	}

	public String getAcceptanceCriteria() {
		return acceptanceCriteria;
	}

	public void setAcceptanceCriteria(String acceptanceCriteria) {
		this.acceptanceCriteria = acceptanceCriteria;
	}

	public String getSuccessCriteria() {
		return successCriteria;
	}

	public void setSuccessCriteria(String successCriteria) {
		this.successCriteria = successCriteria;
	}

	public String getBacklogId() {
		return backlogId;
	}

	public void setBacklogId(String backlogId) {
		this.backlogId = backlogId;
	}

	public String getBlogSubType() {
		return blogSubType;
	}

	public void setBlogSubType(String blogSubType) {
		this.blogSubType = blogSubType;
	}

	/**
	 * parentBacklogId is a value field distinct from tableCellTextForParentBacklog.
	 */
	public String getParentBacklogId() {
		return parentBacklogId;
	}

	public void setParentBacklogId(String parentBacklogId) {
		this.parentBacklogId = parentBacklogId;
	}

	/**
	 * A domain value and its matching score are set through separate setters, and the class never
	 * derives one from the other.
	 */
	public String getBusinessDomainValue() {
		return businessDomainValue;
	}

	public void setBusinessDomainValue(String businessDomainValue) {
		this.businessDomainValue = businessDomainValue;
	}

	public String getBusinessValue() {
		return businessValue;
	}

	public void setBusinessValue(String businessValue) {
		this.businessValue = businessValue;
	}

	public String getRiskScoreDomainValue() {
		return riskScoreDomainValue;
	}

	public void setRiskScoreDomainValue(String riskScoreDomainValue) {
		this.riskScoreDomainValue = riskScoreDomainValue;
	}

	public String getRiskScore() {
		return riskScore;
	}

	public void setRiskScore(String riskScore) {
		this.riskScore = riskScore;
	}

	public String getTimeCriticalityDomainValue() {
		return timeCriticalityDomainValue;
	}

	public void setTimeCriticalityDomainValue(String timeCriticalityDomainValue) {
		this.timeCriticalityDomainValue = timeCriticalityDomainValue;
	}

	public String getTimeCriticality() {
		return timeCriticality;
	}

	public void setTimeCriticality(String timeCriticality) {
		this.timeCriticality = timeCriticality;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	/**
	 * tableCellTextForTheme has no value field of the same name in this class.
	 */
	public String getTableCellTextForTheme() {
		return tableCellTextForTheme;
	}

	public void setTableCellTextForTheme(String tableCellTextForTheme) {
		this.tableCellTextForTheme = tableCellTextForTheme;
	}

}
