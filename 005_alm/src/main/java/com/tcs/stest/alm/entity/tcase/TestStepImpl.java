/*
 * Concrete form of the abstract test step, created by its factory; it adds only a constructor and
 * its own serialization id.
 */
package com.tcs.stest.alm.entity.tcase;

/**
 * @see com.tcs.stest.alm.entity.tcase.TestStep
 */
public class TestStepImpl extends com.tcs.stest.alm.entity.tcase.TestStep
{
    private static final long serialVersionUID = 2010037704161558009L;

    /**
     * Constructs a <code>TestStepImpl</code> instance.
     */
    public TestStepImpl() {
        super();
    }

}
