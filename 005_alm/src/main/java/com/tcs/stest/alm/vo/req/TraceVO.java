/*
 * Serializable holder for a relationship-type id, a trace string and a relationship-type label;
 * the copy constructor and copy() move only the id and the trace.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;

public class TraceVO implements Serializable
{
	
	private static final long serialVersionUID = 6319369355071503800L;
	
	private Long relType;
	private String trace;
	
	/**
	 * No constructor or copy path sets this; it is filled only through its setter.
	 */
	private String relationshipType;
	
	public TraceVO() {
		super();
		this.relType = null;
		this.trace = null;
	}
	
	public TraceVO(Long relType, String trace) {
		super();
		this.relType = relType;
		this.trace = trace;
	}
	
	/**
	 * A null otherBean throws NullPointerException here, and relationshipType stays null.
	 */
	public TraceVO(TraceVO otherBean) {
		this(otherBean.getRelType(),
			 otherBean.getTrace());
	}
	
	/**
	 * A null argument leaves this object unchanged, and relationshipType is never overwritten.
	 */
	public void copy(TraceVO otherBean) {
		if (otherBean != null) {
			setRelType(otherBean.getRelType());
			setTrace(otherBean.getTrace());
		}
	}
	public Long getRelType() {
		return relType;
	}
	
	public void setRelType(Long relType) {
		this.relType = relType;
	}
	
	public String getTrace() {
		return trace;
	}
	
	public void setTrace(String trace) {
		this.trace = trace;
	}

	public String getRelationshipType() {
		return relationshipType;
	}

	public void setRelationshipType(String relationshipType) {
		this.relationshipType = relationshipType;
	}
	
}
