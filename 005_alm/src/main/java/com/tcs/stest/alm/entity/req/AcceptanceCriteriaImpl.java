/*
 * Concrete AcceptanceCriteria built by its Factory; it inherits all fields, equality and hashing.
 */
package com.tcs.stest.alm.entity.req;

public class AcceptanceCriteriaImpl extends AcceptanceCriteria {
    private static final long serialVersionUID = 7557294922171790743L;
}
