package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.UserCustFieldMap
 */
public class UserCustFieldMapImpl
    extends com.tcs.stest.alm.entity.UserCustFieldMap
{
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 7385105805872862964L;

    /**
     * Default constructor
     */
    public UserCustFieldMapImpl()
    {
    }
}
