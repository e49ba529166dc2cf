/*
 * Concrete subclass of SecuredObject whose only addition is a serialization version id.
 */
package com.tcs.stest.base.entity.security;

public class SecuredObjectImpl extends SecuredObject {
    private static final long serialVersionUID = -2666091442455958771L;

}
