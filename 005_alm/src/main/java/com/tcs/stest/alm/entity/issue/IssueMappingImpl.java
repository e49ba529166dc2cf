package com.tcs.stest.alm.entity.issue;

/**
 * A concrete implementation of an entity.
 */
public class IssueMappingImpl
    extends IssueMapping
{

    /**
     * Kept fixed so that serialized IssueMappingImpl instances stay readable after the class
     * changes.
     */
    private static final long serialVersionUID = 2540342591872003845L;
}
