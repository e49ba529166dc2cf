package com.tcs.stest.alm.entity.issue;

/**
 * Concrete type that IssueCommon.Factory creates. It adds no state of its own.
 */
public class IssueCommonImpl
    extends IssueCommon
{

    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = -5446677086512995572L;

    
}
