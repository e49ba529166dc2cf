/*
 * Concrete InstancePermission type returned by both Factory overloads; adds only serialVersionUID.
 */
package com.tcs.stest.alm.entity.security;

/**
 * @see com.tcs.stest.alm.entity.security.InstancePermission
 */
public class InstancePermissionImpl extends InstancePermission {

	private static final long serialVersionUID = -7306455782061979756L;
}
