package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.UserCustFieldVal
 */
public class UserCustFieldValImpl
    extends com.tcs.stest.alm.entity.UserCustFieldVal
{
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = -3790692542371400402L;

    /**
     * Default constructor
     */
    public UserCustFieldValImpl()
    {
    }
}
