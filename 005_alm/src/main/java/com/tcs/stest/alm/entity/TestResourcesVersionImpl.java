package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.TestResourcesVersion
 */
public class TestResourcesVersionImpl
    extends com.tcs.stest.alm.entity.TestResourcesVersion
{
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 4643622333633657266L;

    /**
     * Default constructor
     */
    public TestResourcesVersionImpl()
    {
    }
}
