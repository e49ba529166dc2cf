/*
 * Concrete subclass of FileServer whose only addition is a serialization version id.
 */
package com.tcs.stest.base.entity.global;

public class FileServerImpl extends FileServer {

    private static final long serialVersionUID = 1968535784855904186L;

}
