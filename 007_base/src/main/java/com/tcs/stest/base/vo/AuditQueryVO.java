/*
 * Carries the filters and paging of one audit lookup: project, entity id and entity type, an
 * optional property key, and the audit type, either as one string or as a list of domain ids. It
 * also carries the sort field, the direction, a start index and a page size. The class only stores
 * these values; it neither checks nor combines them.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Query of an entity's audit trail: entity, audit type, sorting and paging.
 */
public class AuditQueryVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long projectId;
	private Long entityId;
	private String entityType;
	private String propertyKey;
	private String auditType;
	/**
	 * The list is raw, so its element type is not fixed here and the code that fills it and the
	 * code that reads it must agree on it.
	 */
	private List auditTypeDomainIdList;
	private String sortBy;
	private String direction;
	/**
	 * The int fields start at 0 when unset, while the Long fields start as null, so an unset page
	 * size reads as 0 rather than as absent.
	 */
	private int startIndex;
	private int pageSize;

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getEntityId() {
		return entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getPropertyKey() {
		return propertyKey;
	}

	public void setPropertyKey(String propertyKey) {
		this.propertyKey = propertyKey;
	}

	public String getAuditType() {
		return auditType;
	}

	public void setAuditType(String auditType) {
		this.auditType = auditType;
	}

	public List getAuditTypeDomainIdList() {
		return auditTypeDomainIdList;
	}

	public void setAuditTypeDomainIdList(List auditTypeDomainIdList) {
		this.auditTypeDomainIdList = auditTypeDomainIdList;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
