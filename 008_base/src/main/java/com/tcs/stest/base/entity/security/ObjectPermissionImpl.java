/*
 * Concrete type returned by ObjectPermission.Factory; it declares the same serialVersionUID value
 * as ObjectPermission.
 */
package com.tcs.stest.base.entity.security;

public class ObjectPermissionImpl extends ObjectPermission {
    private static final long serialVersionUID = -1232871673175756320L;

}
