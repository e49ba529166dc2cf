package com.tcs.stest.alm.entity.defect;

/**
 * BLDefectToReqTcase Business Entity
 * 
 */
public abstract class BLDefectToReqTcase implements java.io.Serializable {

	private static final long serialVersionUID = -8392101031447496705L;

    private java.sql.Timestamp linkedOn;

    private java.lang.String comments;

    private java.lang.Long id;

    private com.tcs.stest.alm.entity.defect.Defect defect;

    private com.tcs.stest.alm.entity.req.BLRequirement blRequirement;

    private com.tcs.stest.alm.entity.tcase.BLTestCase blTestcase;

    private com.tcs.stest.base.entity.AppUser linkedBy;

    /**
     * Specifies the date and time at which the defect is linked to
     * requirement or test case.
     */
    public java.sql.Timestamp getLinkedOn()
    {
        return this.linkedOn;
    }

    public void setLinkedOn(java.sql.Timestamp linkedOn)
    {
        this.linkedOn = linkedOn;
    }

    /**
     * Specifies the comments while linking a Defect to Requirement or Test Case.
     */
    public java.lang.String getComments()
    {
        return this.comments;
    }

    public void setComments(java.lang.String comments)
    {
        this.comments = comments;
    }

    /**
     * Database Identifier
     */
    public java.lang.Long getId()
    {
        return this.id;
    }

    public void setId(java.lang.Long id)
    {
        this.id = id;
    }

    /**
     * The linked Defect.
     */
    public com.tcs.stest.alm.entity.defect.Defect getDefect()
    {
        return this.defect;
    }

 	public void setDefect(com.tcs.stest.alm.entity.defect.Defect defect)
    {
        this.defect = defect;
    }

    /**
     * The linked Requirement.
     */
    public com.tcs.stest.alm.entity.req.BLRequirement getBlRequirement()
    {
        return this.blRequirement;
    }

 	public void setBlRequirement(com.tcs.stest.alm.entity.req.BLRequirement blRequirement)
    {
        this.blRequirement = blRequirement;
    }

    /**
     * The linked Test Case.
     */
    public com.tcs.stest.alm.entity.tcase.BLTestCase getBlTestcase()
    {
        return this.blTestcase;
    }

 	public void setBlTestcase(com.tcs.stest.alm.entity.tcase.BLTestCase blTestcase)
    {
        this.blTestcase = blTestcase;
    }

    /**
     * Specifies the user who has linked the Defect to Requirement or Test Case.
     */
    public com.tcs.stest.base.entity.AppUser getLinkedBy()
    {
        return this.linkedBy;
    }

 	public void setLinkedBy(com.tcs.stest.base.entity.AppUser linkedBy)
    {
        this.linkedBy = linkedBy;
    }

	public boolean equals(Object object)
	{
		if (this == object) 
		{
			return true;
		}
		if ( !(object instanceof BLDefectToReqTcase) )
		{
			return false;
		}
		BLDefectToReqTcase that = (BLDefectToReqTcase) object;
        // Two links are equal only when both carry the same non-null id. A transient link with a
        // null id equals nothing but itself, so two unsaved links with identical fields stay
        // distinct in a HashSet.
        if ( this.id!=null && that.getId()!=null && this.id.equals( that.getId() ) )
        {
        	return true;
        }
		return false;
	}

    public int hashCode()
    {
        // Starting at 0 makes the result equal to the id's own hash. For id 5L, the result is 29 *
        // 0 + 5 = 5, and a null id gives 0.
        int hashCode = 0;
        // The hash depends only on id, so a link put into a hash collection before it receives an
        // id lands in bucket 0. It will not be found after setId changes the hash, unless it is
        // removed and re-added.
        hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
    }


	/**
	 * Constructs a BLDefectToReqTcase Business Entity.
	 */
	public BLDefectToReqTcase ()
	{
	}


	/**
	 * The Factory class for BLDefectToReqTcase
	 */
	public static final class Factory
	{

		/**
		 * Constructs a BLDefectToReqTcase Entity
		 */
		public static BLDefectToReqTcase newInstance()
		{
            // Callers always get the concrete BLDefectToReqTcaseImpl, because this class is
            // abstract and cannot be instantiated directly.
            return new com.tcs.stest.alm.entity.defect.BLDefectToReqTcaseImpl();
		}

		/**
		 * Constructs a BLDefectToReqTcase Entity with the following
		 * properties: <li> linkedOn </li> <li> comments </li> <li>
		 * defect </li> <li> linkedBy </li> 
		 */
		public static BLDefectToReqTcase newInstance(
			java.sql.Timestamp linkedOn, 
			java.lang.String comments, 
			com.tcs.stest.alm.entity.defect.Defect defect, 
			com.tcs.stest.base.entity.AppUser linkedBy)
		{
            // This overload leaves blRequirement, blTestcase and id null, so the caller must set
            // the requirement or test case side before the link is complete.
            BLDefectToReqTcase entity =	new com.tcs.stest.alm.entity.defect.BLDefectToReqTcaseImpl();
			entity.setLinkedOn(linkedOn);
			entity.setComments(comments);
			entity.setDefect(defect);
			entity.setLinkedBy(linkedBy);
			return entity;
		}

		/**
		 * Constructs a BLDefectToReqTcase Entity with the following
		 * properties: <li> linkedOn </li> <li> comments </li> <li>
		 * defect </li> <li> blRequirement </li> <li> blTestcase </li> <li>
		 * linkedBy </li> 
		 */
		public static BLDefectToReqTcase newInstance(
			java.sql.Timestamp linkedOn, 
			java.lang.String comments, 
			com.tcs.stest.alm.entity.defect.Defect defect, 
			com.tcs.stest.alm.entity.req.BLRequirement blRequirement, 
			com.tcs.stest.alm.entity.tcase.BLTestCase blTestcase, 
			com.tcs.stest.base.entity.AppUser linkedBy)
		{
            // Every field except id is set here. The id stays null until assigned, so equals
            // treats this instance as unique until then.
            BLDefectToReqTcase entity =	new com.tcs.stest.alm.entity.defect.BLDefectToReqTcaseImpl();
			entity.setLinkedOn(linkedOn);
			entity.setComments(comments);
			entity.setDefect(defect);
			entity.setBlRequirement(blRequirement);
			entity.setBlTestcase(blTestcase);
			entity.setLinkedBy(linkedBy);
			return entity;
		}

	}

}
