package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

public abstract class DefectToReqTcase  implements Serializable {

	
    private static final long serialVersionUID = 206725646172183393L;

    /** persistent field */
    private String comments;

    /** persistent field */
    private Timestamp linkedOn;

    /** persistent field */
    private Long id;

    /** persistent field */
    private Defect defect;

    /** nullable persistent field */
    private TestCase testcase;
    
    /** nullable persistent field */
    private Requirement requirement;
    
    private AppUser linkedBy;
    

    public DefectToReqTcase()
	{
	}

    /**
     * Return the value associated with the column: comments
     */
    public String getComments()
	{
        return this.comments;
    }

    public void setComments(String comments)
	{
        this.comments = comments;
    }

    /**
     * Return the value associated with the column: linkedOn
     */
    public Timestamp getLinkedOn()
	{
        return this.linkedOn;
    }

    public void setLinkedOn(Timestamp linkedOn)
	{
        this.linkedOn = linkedOn;
    }

    /**
     * 
     * Return the unique identifier of this class
     */
    public Long getId()
	{
        return this.id;
    }

    public void setId(Long id)
	{
        this.id = id;
    }

    /**
     * Return the value associated with the column: defect
     */
    public Defect getDefect()
	{
        return this.defect;
    }

    public void setDefect(Defect defect)
	{
        this.defect = defect;
    }

    /**
     * Return the value associated with the column: testcase
     */
    public TestCase getTestcase()
	{
        return this.testcase;
    }

    public void setTestcase(TestCase testcase)
	{
        this.testcase = testcase;
    }

    
	/**
	 * @return the linkedBy
	 */
	public AppUser getLinkedBy() {
		return linkedBy;
	}

	/**
	 * @param linkedBy the linkedBy to set
	 */
	public void setLinkedBy(AppUser linkedBy) {
		this.linkedBy = linkedBy;
	}

	/**
     * @return the requirement
     */
    public Requirement getRequirement()
	{
    	return requirement;
    }

    /**
     * @param requirement the requirement to set
     */
    public void setRequirement(Requirement requirement)
	{
    	this.requirement = requirement;
    }

	public boolean equals (Object object)
	{
        if (this == object)
        {
            return true;
        }
        if (! (object instanceof DefectToReqTcase))
        {
            return false;
        }
        DefectToReqTcase that = (DefectToReqTcase) object;
        // Either id null means not equal, so two unsaved links never match each other.
        if (null == this.getId() || null == that.getId()) {
            return false;
        }
        if ( (this.getId().equals(that.getId())) )
        {
            return true;
        }
        return false;
    }

	public int hashCode ()
	{
        int hashCode = 0;
        // Depends only on the id, like equals, so the hash changes once an id is set; 0 while
        // unsaved.
        hashCode = 29 * hashCode + (null == this.getId()
            ? 0
            : this.getId().hashCode() );
        return hashCode;
    }

	public static final class Factory
	{

		/**
		 * Returns the concrete DefectToReqTcaseImpl since this class is abstract.
		 */
		public static DefectToReqTcase newInstance ()
		{
			return new DefectToReqTcaseImpl();
		} // newInstance()

		/**
		 * 
		 * @param linkedOn
		 * @param defect
		 * @param linkedBy 
		 * @return the new link
		 */
		public static DefectToReqTcase newInstance(Timestamp linkedOn, Defect defect, AppUser linkedBy) {

			// Testcase, requirement and comments stay null; both targets are marked nullable.
			final DefectToReqTcase entity = new DefectToReqTcaseImpl();
			entity.setLinkedOn(linkedOn);
	        entity.setDefect(defect);
	        entity.setLinkedBy(linkedBy);
			return entity;

		} // newInstance

		/**
		 * 
		 * @param comments
		 * @param linkedOn
		 * @param defect
		 * @param testcase
		 * @param requirement
		 * @param linkedBy 
		 * @return the new link
		 */
		public static DefectToReqTcase newInstance( final String comments, final Timestamp linkedOn, final Defect defect, final TestCase testcase, final Requirement requirement, final AppUser linkedBy)
		{

			final DefectToReqTcase entity = new DefectToReqTcaseImpl();
			entity.setComments(comments);
			entity.setLinkedOn(linkedOn);
	        entity.setDefect(defect);
	        entity.setTestcase(testcase);
	        entity.setRequirement(requirement);
	        entity.setLinkedBy(linkedBy);
			return entity;

		} // newInstance

	} // Factory

} // DefectToReqTcase
