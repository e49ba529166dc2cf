package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.TestResources
 */
public class TestResourcesImpl
    extends com.tcs.stest.alm.entity.TestResources
{
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 6199631581101378530L;

    /**
     * Default constructor
     */
    public TestResourcesImpl()
    {
    }
}
