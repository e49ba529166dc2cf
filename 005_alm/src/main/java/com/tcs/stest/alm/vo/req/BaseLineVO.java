/*
 * Describes a baseline: name, description, numeric and string ids, sequence, a child collection,
 * creation and update stamps, flags for testable, traceability, system-created and editable, a
 * team id, and two attached filter objects, one for requirements and one for test cases. Only the
 * first five of these travel through the copy constructor and copy(); everything else must be set
 * through its own setter after copying. The child collection is shared by reference, not
 * duplicated, so adding to it through one object changes what the other sees.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.alm.vo.tcase.TestCaseBaselineFilterDetailsVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;

public class BaseLineVO implements Serializable {
	
	private static final long serialVersionUID = -1595521024528725893L;
	
	private String name;
	private String description;
	private Long id;
	private Integer sequence;
	/**
	 * Raw collection with no element type; for serialization to succeed every element must itself
	 * be serializable at runtime, otherwise writing the object throws NotSerializableException.
	 */
	private Collection children;
	private Timestamp createdOn;
	/**
	 * Kept apart from createdOn and never derived from it here, so whoever sets createdOn must
	 * also set this text.
	 */
	private String createdOnFormattedStr;
	private String createdBy;
	private Timestamp lastUpdatedOn;
	private Long lastUpdatedBy;
	private String baselineId;
	private BaselineFilterDetailsVO baselineFilter;
	//* TestCase baseline filter
	private TestCaseBaselineFilterDetailsVO tcaseBaselineFilter;
	/**
	 * This flag and the three below default to false; no constructor and not copy() set them.
	 */
	private boolean testable;
	private boolean traceability;
	private boolean systemCreated;
	
	private boolean editable;
	
	private Long teamId;
	
	
	
	/**
	 * Leaves every field at its default: null for references, false for the flags.
	 */
	public BaseLineVO() {
	}
	
	
	
	public BaseLineVO(String name, String description, Long id,
			Integer sequence, Collection children) {
		super();
		this.name = name;
		this.description = description;
		this.id = id;
		this.sequence = sequence;
		this.children = children;
	}



	/**
	 * A null otherBean throws NullPointerException because its getters are called; children ends
	 * up as the very collection instance otherBean holds.
	 */
	public BaseLineVO(BaseLineVO otherBean) {
		this(otherBean.getName(), otherBean.getDescription(), otherBean.getId(), otherBean.getSequence(), otherBean.getChildren());
	}
	
	/**
	 * Ignores null; copies name, description, id, sequence and children only, so a source with
	 * editable true and teamId 5 leaves this object's editable and teamId unchanged.
	 */
	public void copy(BaseLineVO otherBean) {
		if (otherBean != null) {
			setName(otherBean.getName());
			setDescription(otherBean.getDescription());
			setId(otherBean.getId());
			setSequence(otherBean.getSequence());
			setChildren(otherBean.getChildren());
		}
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Integer getSequence() {
		return sequence;
	}
	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}
	public Collection getChildren() {
		return children;
	}
	public void setChildren(Collection children) {
		this.children = children;
	}

	public Timestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public String getCreatedOnFormattedStr() {
		return createdOnFormattedStr;
	}

	public void setCreatedOnFormattedStr(String createdOnFormattedStr) {
		this.createdOnFormattedStr = createdOnFormattedStr;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public Long getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(Long lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public String getBaselineId() {
		return baselineId;
	}

	public void setBaselineId(String baselineId) {
		this.baselineId = baselineId;
	}



	public BaselineFilterDetailsVO getBaselineFilter() {
		return baselineFilter;
	}



	public void setBaselineFilter(BaselineFilterDetailsVO baselineFilter) {
		this.baselineFilter = baselineFilter;
	}



	public TestCaseBaselineFilterDetailsVO getTcaseBaselineFilter() {
		return tcaseBaselineFilter;
	}



	public void setTcaseBaselineFilter(
			TestCaseBaselineFilterDetailsVO tcaseBaselineFilter) {
		this.tcaseBaselineFilter = tcaseBaselineFilter;
	}


	public boolean isTestable() {
		return testable;
	}


	public void setTestable(boolean testable) {
		this.testable = testable;
	}


	public boolean hasTraceability() {
		return traceability;
	}


	public void setTraceability(boolean traceability) {
		this.traceability = traceability;
	}


	public boolean isSystemCreated() {
		return systemCreated;
	}


	public void setSystemCreated(boolean systemCreated) {
		this.systemCreated = systemCreated;
	}



	public boolean isEditable() {
		return editable;
	}



	public void setEditable(boolean editable) {
		this.editable = editable;
	}



	public Long getTeamId() {
		return teamId;
	}



	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

}
