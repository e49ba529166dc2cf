/*
 * Describes a link between entities: the linked entity's id and key, two colour codes, status,
 * name, entityId and entityPk, plus a map of relation counts. The constructors and copy() transfer
 * six fields; linkedEntityPk, statusColorCode and linkageRelCountMap are filled only via setters.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.Map;

public class LinkedEntitiesVO implements Serializable
{
	private static final long serialVersionUID = -3827194361961170104L;
	private String linkedEntityId;
	private Long linkedEntityPk;
	private String entityColorCode;
	private String status;
	private String statusColorCode;
	private String name;
	private String entityId;
	private Long entityPk;
	/**
	 * Raw Map, so neither key nor value type is checked at compile time; the getter returns the
	 * stored map itself, and changes made through it are seen by every holder of that map.
	 */
	private Map linkageRelCountMap;
	
	/**
	 * Nulls the six fields shared with the other constructors; linkedEntityPk, statusColorCode and
	 * linkageRelCountMap start null by default.
	 */
	public LinkedEntitiesVO()
	{
		this.linkedEntityId 	= null;
		this.entityColorCode	= null;
		this.status				= null;
		this.name				= null;
		this.entityId			= null;
		this.entityPk			= null;
	}
	
	/**
	 * Parameter order differs from field order: entityColorCode comes right after linkedEntityId,
	 * and there is no parameter for linkedEntityPk.
	 */
	public LinkedEntitiesVO(String linkedEntityId, String entityColorCode, String status, String name, String entityId, Long entityPk)
	{
		this.linkedEntityId 	= linkedEntityId;
		this.entityColorCode	= entityColorCode;
		this.status				= status;
		this.name				= name;
		this.entityId			= entityId;
		this.entityPk			= entityPk;
	}
	
	/**
	 * Calls the six-argument constructor with otherBean's values, so a null argument throws
	 * NullPointerException.
	 */
	public LinkedEntitiesVO(LinkedEntitiesVO otherBean)
	{
		this(otherBean.getLinkedEntityId(), otherBean.getEntityColorCode(), otherBean.getStatus(), otherBean.getName(), otherBean.getEntityId(), otherBean.getEntityPk());
	}
	
	/**
	 * A null otherBean is a no-op; otherwise six fields are overwritten, while linkedEntityPk,
	 * statusColorCode and linkageRelCountMap are kept.
	 */
	public void copy(LinkedEntitiesVO otherBean)
	{
		if (otherBean != null)
		{
			this.setLinkedEntityId(otherBean.getLinkedEntityId());
			this.setEntityColorCode(otherBean.getEntityColorCode());
			this.setStatus(otherBean.getStatus());
			this.setName(otherBean.getName());
			this.setEntityId(otherBean.getEntityId());
			this.setEntityPk(otherBean.getEntityPk());
		}
	}

	public String getLinkedEntityId()
	{
		return linkedEntityId;
	}

	public void setLinkedEntityId(String linkedEntityId)
	{
		this.linkedEntityId = linkedEntityId;
	}
	
	public Long getLinkedEntityPk() 
	{
		return linkedEntityPk;
	}
	
	public void setLinkedEntityPk(Long linkedEntityPk) 
	{
		this.linkedEntityPk = linkedEntityPk;
	}

	public String getEntityColorCode()
	{
		return entityColorCode;
	}

	public void setEntityColorCode(String entityColorCode)
	{
		this.entityColorCode = entityColorCode;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}
	
	public String getStatusColorCode()
	{
		return statusColorCode;
	}

	public void setStatusColorCode(String statusColorCode)
	{
		this.statusColorCode = statusColorCode;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getEntityId()
	{
		return entityId;
	}

	public void setEntityId(String entityId)
	{
		this.entityId = entityId;
	}

	public Long getEntityPk()
	{
		return entityPk;
	}

	public void setEntityPk(Long entityPk)
	{
		this.entityPk = entityPk;
	}
	
	public Map getLinkageRelCountMap() 
	{
		return linkageRelCountMap;
	}

	public void setLinkageRelCountMap(Map linkageRelCountMap) 
	{
		this.linkageRelCountMap = linkageRelCountMap;
	}
}
