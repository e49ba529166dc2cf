package com.tcs.stest.alm.vo;

import java.io.Serializable;

/**
 * <p>Class information:<p>
 *
 * <li>Name				: EntityAuditVO </li>
 * <li>Description		: Entity Audit VO</li>
 */
public class EntityAuditVO extends AuditVO implements Serializable {
	/**
	 * Changing this value breaks deserialization of instances written under the old value.
	 */
	private static final long serialVersionUID = 1290646160516345476L;

	/**
	 * Entity MAPID corresponding to the Path Mapping
	 */
	private Long pathMapId;

	/**
	 * Holds the Entity Type
	 */
	private String entityType;

	/**
	 * getPathMapId
	 * @return Long
	 */
	public Long getPathMapId() {
		return pathMapId;
	}

	/**
	 * setPathMapId
	 * @param pathMapId
	 */
	public void setPathMapId(final Long pathMapId) {
		// Both fields start null. No constructor is declared here, so nothing requires a value
		// before use.
		this.pathMapId = pathMapId;
	}

	/**
	 * getEntityType
	 * @return String
	 */
	public String getEntityType() {
		return entityType;
	}

	/**
	 * setEntityType
	 * @param entityType
	 */
	public void setEntityType(final String entityType) {
		this.entityType = entityType;
	}
}
