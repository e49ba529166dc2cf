package com.tcs.stest.alm.entity.issue;

/**
 * A concrete implementation of an entity.
 */
public class IssueImpl
    extends Issue
{

    /**
     * Same serialVersionUID value as Issue, IssueCommon and IssueCommonImpl, each declared
     * separately.
     */
    private static final long serialVersionUID = -5446677086512995572L;

}
