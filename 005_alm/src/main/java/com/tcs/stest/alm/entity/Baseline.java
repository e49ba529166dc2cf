/*
 * Describes a named record with a description, a separate string baselineId, a filterString,
 * hidden and system-created flags, and creation and last-update timestamps with the AppUsers who
 * made them, plus an owning Team. All state lives in private fields exposed by getters and
 * setters; nothing is derived or validated. Identity depends only on the Long id, so the string
 * baselineId plays no part in equals or hashCode. The nested Factory returns BaselineImpl objects,
 * either empty or with every field but id filled.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team;

public abstract class Baseline
	implements java.io.Serializable
{

	private static final long serialVersionUID = 5231722723992184855L;
	/**
	 * Boxed Boolean, so hiddenFlag, like systemCreated, can be null as well as true or false;
	 * unboxing a null value here throws NullPointerException.
	 */
	private Boolean hiddenFlag;
	public Boolean getHiddenFlag()
	{
		return this.hiddenFlag;
	}
	public void setHiddenFlag(Boolean hiddenFlag)
	{
		this.hiddenFlag = hiddenFlag;
	}
	private String description;
	public String getDescription()
	{
		return this.description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	private String name;
	public String getName()
	{
		return this.name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	private java.sql.Timestamp lastUpdatedOn;
	public java.sql.Timestamp getLastUpdatedOn()
	{
		return this.lastUpdatedOn;
	}
	public void setLastUpdatedOn(java.sql.Timestamp lastUpdatedOn)
	{
		this.lastUpdatedOn = lastUpdatedOn;
	}
	private java.sql.Timestamp createdOn;
	public java.sql.Timestamp getCreatedOn()
	{
		return this.createdOn;
	}
	public void setCreatedOn(java.sql.Timestamp createdOn)
	{
		this.createdOn = createdOn;
	}
	/**
	 * A string distinct from the numeric id; equals and hashCode never consult it, so two objects
	 * with the same baselineId but different ids are unequal.
	 */
	private String baselineId;
	public String getBaselineId()
	{
		return this.baselineId;
	}
	public void setBaselineId(String baselineId)
	{
		this.baselineId = baselineId;
	}
	private String filterString;
	public String getFilterString()
	{
		return this.filterString;
	}
	public void setFilterString(String filterString)
	{
		this.filterString = filterString;
	}
	private Boolean systemCreated;
	public Boolean getSystemCreated()
	{
		return this.systemCreated;
	}
	public void setSystemCreated(Boolean systemCreated)
	{
		this.systemCreated = systemCreated;
	}
	/**
	 * Null until assigned; neither factory method sets it.
	 */
	private Long id;
	public Long getId()
	{
		return this.id;
	}
	public void setId(Long id)
	{
		this.id = id;
	}
	private AppUser createdBy;
	public AppUser getCreatedBy()
	{
		return this.createdBy;
	}
	public void setCreatedBy(AppUser createdBy)
	{
		this.createdBy = createdBy;
	}
	private AppUser lastUpdatedBy;
	public AppUser getLastUpdatedBy()
	{
		return this.lastUpdatedBy;
	}
	public void setLastUpdatedBy(AppUser lastUpdatedBy)
	{
		this.lastUpdatedBy = lastUpdatedBy;
	}
	private Team team;
	public Team getTeam()
	{
		return this.team;
	}
	public void setTeam(Team team)
	{
		this.team = team;
	}
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object object)
	{
		if (this == object)
		{
		   return true;
		}
		 
		if ((object instanceof Baseline) == false)
		{
		   return false;
		}
	
		final Baseline that = (Baseline)object;
		 
		// Only matching non-null ids make two baselines equal; while id is null, only the same
		// reference counts as equal.
		if (this.id != null
		    && that.getId() != null
		    && this.id.equals(that.getId()))
		{
		    return true;
		}
		
		return false;
	}
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		int hashCode = 0;
		// Reduces to id.hashCode(): id 100 hashes to 100, and a null id hashes to 0.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());

		
		return hashCode;
	}

	/**
	 * <code>Baseline.Factory</code> is used to create instances of the <code>com.tcs.stest.alm.entity.Baseline</code> class.
	 *
	 */
	public static final class Factory
	{
	    /**
	     * Constructs a new instance of {@link Baseline}.
	     */
	    public static Baseline newInstance()
	    {
	    	return new BaselineImpl();
	    }
	    /**
	     * Constructs a new instance of {@link Baseline}, taking the given properties as arguments.
	     * The id has to be set with its setter method.
	     */
	    public static Baseline newInstance(String description, String name, java.sql.Timestamp lastUpdatedOn, java.sql.Timestamp createdOn, String baselineId, String filterString, Boolean systemCreated, AppUser createdBy, AppUser lastUpdatedBy, Boolean hiddenFlag, Team team)
	    {
	    	// The parameter list starts with description and puts hiddenFlag tenth, while the
	    	// setters below set hiddenFlag first; the order of setting does not matter, but
	    	// positional callers must follow the parameter order.
	    	final Baseline entity = new BaselineImpl();
			entity.setHiddenFlag(hiddenFlag);
			entity.setDescription(description);
			entity.setName(name);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setBaselineId(baselineId);
			entity.setFilterString(filterString);
			entity.setSystemCreated(systemCreated);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setTeam(team);
			return entity;
	     }
	}
}
