package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.TraceabilityBrowserData
 */
public class TraceabilityBrowserDataImpl
    extends com.tcs.stest.alm.entity.TraceabilityBrowserData
{
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 5196872953833507326L;

    /**
     * Default constructor
     */
    public TraceabilityBrowserDataImpl()
    {
    }
}
