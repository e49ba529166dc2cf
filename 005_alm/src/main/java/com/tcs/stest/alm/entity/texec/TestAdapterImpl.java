package com.tcs.stest.alm.entity.texec;

/**
 * TestAdapter.
 * 
 */
public class TestAdapterImpl extends TestAdapter {

    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = -5947591161460595724L;

}
