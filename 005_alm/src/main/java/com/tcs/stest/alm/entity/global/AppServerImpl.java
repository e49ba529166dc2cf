package com.tcs.stest.alm.entity.global;

/**
 * A concrete implementation of an entity.
 * 
 */
public class AppServerImpl
    extends AppServer
{

    /**
     * Kept fixed so that serialized AppServerImpl instances stay readable after the class changes.
     */
    private static final long serialVersionUID = -6977218924309379125L;

}
