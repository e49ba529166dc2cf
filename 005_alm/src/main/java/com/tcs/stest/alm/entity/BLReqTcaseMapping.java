/*
 * Holds one link between a BLRequirement and a BLTestCase, along with the RequirementVersion and
 * TestCaseVersion involved, the creating AppUser and a creation timestamp. Every property is a
 * plain field with a getter and setter. Identity rests solely on the Long id, so equals and
 * hashCode ignore every other field. Instances come from the nested Factory, which always builds a
 * BLReqTcaseMappingImpl and leaves id null for the caller to set.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.entity.req.BLRequirement;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.tcase.BLTestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.base.entity.AppUser;

public abstract class BLReqTcaseMapping
	implements java.io.Serializable
{

	private static final long serialVersionUID = -7500026352232022283L;
	private java.sql.Timestamp createdOn;
	public java.sql.Timestamp getCreatedOn()
	{
		return this.createdOn;
	}
	public void setCreatedOn(java.sql.Timestamp createdOn)
	{
		this.createdOn = createdOn;
	}
	private Long id;
	public Long getId()
	{
		return this.id;
	}
	public void setId(Long id)
	{
		this.id = id;
	}
	private BLRequirement blRequirement;
	public BLRequirement getBlRequirement()
	{
		return this.blRequirement;
	}
	public void setBlRequirement(BLRequirement blRequirement)
	{
		this.blRequirement = blRequirement;
	}
	private BLTestCase blTestCase;
	public BLTestCase getBlTestCase()
	{
		return this.blTestCase;
	}
	public void setBlTestCase(BLTestCase blTestCase)
	{
		this.blTestCase = blTestCase;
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
	private RequirementVersion requirementVersion;
	public RequirementVersion getRequirementVersion()
	{
		return this.requirementVersion;
	}
	public void setRequirementVersion(RequirementVersion requirementVersion)
	{
		this.requirementVersion = requirementVersion;
	}
	private TestCaseVersion testCaseVersion;
	public TestCaseVersion getTestCaseVersion()
	{
		return this.testCaseVersion;
	}
	public void setTestCaseVersion(TestCaseVersion testCaseVersion)
	{
		this.testCaseVersion = testCaseVersion;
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
		 
		if ((object instanceof BLReqTcaseMapping) == false)
		{
		   return false;
		}
	
		final BLReqTcaseMapping that = (BLReqTcaseMapping)object;
		 
		// Two mappings match only when both ids are non-null and equal, so two distinct objects
		// whose id is still null are never equal, even if they hold identical links; a null
		// argument has already failed the instanceof test above.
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
		// With the seed 0 this reduces to id.hashCode(), so id 42 gives 42 and a null id gives 0;
		// because the value follows id, setting id while the object sits in a hash-based
		// collection moves it to a different bucket.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());

		
		return hashCode;
	}

	/**
	 * <code>BLReqTcaseMapping.Factory</code> is used to create instances of the <code>com.tcs.stest.alm.entity.BLReqTcaseMapping</code> class.
	 *
	 */
	public static final class Factory
	{
	    /**
	     * Constructs a new instance of {@link BLReqTcaseMapping}.
	     */
	    public static BLReqTcaseMapping newInstance()
	    {
	    	return new BLReqTcaseMappingImpl();
	    }
	    /**
	     * Constructs a new instance of {@link BLReqTcaseMapping}, taking the given properties as arguments.
	     * The id has to be set with its setter method.
	     */
	    public static BLReqTcaseMapping newInstance(java.sql.Timestamp createdOn, BLRequirement blRequirement, BLTestCase blTestCase, AppUser createdBy, RequirementVersion requirementVersion, TestCaseVersion testCaseVersion)
	    {
	    	// The setters are plain assignments, so their order is free and every argument, null
	    	// included, is stored exactly as given.
	    	final BLReqTcaseMapping entity = new BLReqTcaseMappingImpl();
			entity.setCreatedOn(createdOn);
			entity.setBlRequirement(blRequirement);
			entity.setBlTestCase(blTestCase);
			entity.setCreatedBy(createdBy);
			entity.setRequirementVersion(requirementVersion);
			entity.setTestCaseVersion(testCaseVersion);
			return entity;
	     }
	}
}
