/*
 * Concrete subclass of DatabaseServer whose only addition is a serialization version id.
 */
package com.tcs.stest.base.entity.global;

public class DatabaseServerImpl extends DatabaseServer {
    private static final long serialVersionUID = -7584670571451126217L;
}
