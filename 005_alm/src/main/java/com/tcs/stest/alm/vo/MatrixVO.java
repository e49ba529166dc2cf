/*
 * Holds a set of nullable options: traceability and coverage flags, a folder id, an entity node
 * id, a baseline id and a req-traceability column flag. Each field stays null until it is set. The
 * five-argument constructor, the copy constructor and copy() cover the first five fields only.
 * reqTraceabilityColumndata is set only through its setter and neither copy path carries it over.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class MatrixVO implements Serializable{

	/**
	 * Fixed serial identifier; changing it breaks deserialization of instances written under the
	 * old value.
	 */
	private static final long serialVersionUID = 7955296700585537686L;
	
	//-- variables
	private Boolean blTraceability = null;   // Boolean indicator for desired Traceability
	private Boolean blCoverage     = null;  // Boolean indicator for desired Coverage
	private Long folderId          = null;  // Folder id
	private String entityNodeId    = null;
	private Long baselineId        = null;
	/**
	 * Not a constructor argument and not copied by copy(), so a copy keeps its own value, null by
	 * default.
	 */
	private Boolean reqTraceabilityColumndata = null;
	
	//-- constructors
	public MatrixVO() {
		super();
	}

	public MatrixVO(
			Boolean blTraceability,
			Boolean blCoverage,
			Long folderId,
			String entityNodeId,
			Long baselineId
	) {
		super();

		this.blTraceability = blTraceability;
		this.blCoverage = blCoverage;
		this.folderId = folderId;
		this.entityNodeId = entityNodeId;
		this.baselineId = baselineId;
	}

	/**
	 * A null otherBean throws NullPointerException at the first getter call, unlike copy(), which
	 * ignores null.
	 */
	public MatrixVO(MatrixVO otherBean) {
		this(
				otherBean.getBlTraceability(),
				otherBean.getBlCoverage(),
				otherBean.getFolderId(),
				otherBean.getEntityNodeId(),
				otherBean.getBaselineId()
		);
	}

	public void copy(MatrixVO otherBean){
		// Null leaves this object unchanged; otherwise five fields are overwritten and
		// reqTraceabilityColumndata keeps its current value.
		if(otherBean != null){
			this.setBlTraceability(otherBean.getBlTraceability());
			this.setBlCoverage(otherBean.getBlCoverage());
			this.setFolderId(otherBean.getFolderId());
			this.setEntityNodeId(otherBean.getEntityNodeId());
			this.setBaselineId(otherBean.getBaselineId());
		}
	}

	//-- accessors/mutators
	public Boolean getBlTraceability() {
		return blTraceability;
	}

	public void setBlTraceability(Boolean blTraceability) {
		this.blTraceability = blTraceability;
	}

	/**
	 * May return null, so callers that need a plain boolean should compare with Boolean.TRUE
	 * rather than unbox.
	 */
	public Boolean getBlCoverage() {
		return blCoverage;
	}

	public void setBlCoverage(Boolean blCoverage) {
		this.blCoverage = blCoverage;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public String getEntityNodeId() {
		return entityNodeId;
	}

	public void setEntityNodeId(String entityNodeId) {
		this.entityNodeId = entityNodeId;
	}
	public Long getBaselineId() {
		return baselineId;
	}
	public void setBaselineId(Long baselineId) {
		this.baselineId = baselineId;
	}

	public Boolean getReqTraceabilityColumndata() {
		return reqTraceabilityColumndata;
	}

	public void setReqTraceabilityColumndata(Boolean reqTraceabilityColumndata) {
		this.reqTraceabilityColumndata = reqTraceabilityColumndata;
	}

}
