/*
 * Concrete subclass of the abstract configuration parameter, which its factory instantiates; it
 * only supplies a public constructor and the same serialization id.
 */
package com.tcs.stest.alm.entity.tcase;

/**
 * @see com.tcs.stest.alm.entity.tcase.TestConfigurationParameter
 */
public class TestConfigurationParameterImpl extends com.tcs.stest.alm.entity.tcase.TestConfigurationParameter
{
    private static final long serialVersionUID = 2864432232738340810L;

    /**
     * Constructs a <code>TestConfigurationParameterImpl</code> instance.
     */
    public TestConfigurationParameterImpl() {
        super();
    }

}
