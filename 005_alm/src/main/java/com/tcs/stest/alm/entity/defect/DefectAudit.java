package com.tcs.stest.alm.entity.defect;

/**
 * DefectAudit Entity
 * 
 */
public abstract class DefectAudit extends com.tcs.stest.alm.entity.AuditImpl {
	
	private static final long serialVersionUID = -8968540760617390178L;

    private com.tcs.stest.alm.entity.defect.Defect defect;

    /**
     * The defect for which this audit record is generated.
     */
    public com.tcs.stest.alm.entity.defect.Defect getDefect()
    {
        return this.defect;
    }

 	public void setDefect(com.tcs.stest.alm.entity.defect.Defect defect)
    {
        this.defect = defect;
    }


	public boolean equals(Object object){
		// Equality and hashing are taken unchanged from AuditImpl, so the defect field has no
		// effect on whether two audit records are equal.
		return super.equals(object);
	}

	public int hashCode()
	{
		return super.hashCode();
	}

	
	public DefectAudit ()
	{
	}

	public static final class Factory
	{

		public static DefectAudit newInstance()
		{
            // Callers always get DefectAuditImpl, because DefectAudit is abstract.
            return new com.tcs.stest.alm.entity.defect.DefectAuditImpl();
		}

		/**
		 * Constructs a DefectAudit Entity with the following
		 * properties: <li> propertyKey </li> <li> modifiedOn </li> <li>
		 * modifiedBy </li> <li> defect </li> 
		 */
		public static DefectAudit newInstance(
			java.lang.String propertyKey, 
			java.sql.Timestamp modifiedOn, 
			com.tcs.stest.base.entity.AppUser modifiedBy, 
			com.tcs.stest.alm.entity.defect.Defect defect)
		{
            // This overload leaves oldValue and newValue unset. Use it for audit entries where
            // only the key, the time and the user are recorded.
            DefectAudit entity =	new com.tcs.stest.alm.entity.defect.DefectAuditImpl();
			entity.setPropertyKey(propertyKey);
			entity.setModifiedOn(modifiedOn);
			entity.setModifiedBy(modifiedBy);
			entity.setDefect(defect);
			return entity;
		}

		/**
		 * Constructs a DefectAudit Entity with the following
		 * properties: <li> propertyKey </li> <li> oldValue </li> <li>
		 * newValue </li> <li> modifiedOn </li> <li> modifiedBy </li> <li>
		 * defect </li> 
		 */
		public static DefectAudit newInstance(
			java.lang.String propertyKey, 
			java.lang.String oldValue, 
			java.lang.String newValue, 
			java.sql.Timestamp modifiedOn, 
			com.tcs.stest.base.entity.AppUser modifiedBy, 
			com.tcs.stest.alm.entity.defect.Defect defect)
		{
            // Every audit property plus the owning defect is set here. Setting the defect does not
            // add this record to the defect's audit collection.
            DefectAudit entity = new com.tcs.stest.alm.entity.defect.DefectAuditImpl();
			entity.setPropertyKey(propertyKey);
			entity.setOldValue(oldValue);
			entity.setNewValue(newValue);
			entity.setModifiedOn(modifiedOn);
			entity.setModifiedBy(modifiedBy);
			entity.setDefect(defect);
			return entity;
		}
	}

}
