/*
 * Concrete subclass that lets the abstract test case version be created; it adds no state or
 * behavior beyond its serialization id.
 */
package com.tcs.stest.alm.entity.tcase;

/**
 * @see com.tcs.stest.alm.entity.tcase.TestCaseVersion
 */
public class TestCaseVersionImpl extends com.tcs.stest.alm.entity.tcase.TestCaseVersion
{
    private static final long serialVersionUID = 5356451440979895509L;

    /**
     * Constructs a <code>TestCaseVersionImpl</code> instance.
     */
    public TestCaseVersionImpl() {
        super();
    }

}
