/*
 * Describes the tenant that scopes every WorkflowService call: its database schema, whether it is
 * global, a numeric id, a name and a separate string tenantId. It is a Serializable bean with no
 * logic.
 */
package com.tcs.workflow.vo;

import java.io.Serializable;

/**
 * The tenant as the workflow engine gets it (StestUtilities.convertToWorkflowTenantVO).
 */
public class TenantVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String schema;
	private boolean global;
	/**
	 * Two identifiers are kept, the Long id and the String tenantId, and neither is derived from
	 * the other here.
	 */
	private Long id;
	private String name;
	private String tenantId;

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public boolean isGlobal() {
		return global;
	}

	public void setGlobal(boolean global) {
		this.global = global;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
