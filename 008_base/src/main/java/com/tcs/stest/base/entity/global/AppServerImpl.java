/*
 * Concrete subclass of AppServer whose only addition is a serialization version id.
 */
package com.tcs.stest.base.entity.global;

public class AppServerImpl extends AppServer {
    private static final long serialVersionUID = -6977218924309379125L;

}
