/*
 * Concrete Role that Role.Factory creates; declares only its serialVersionUID.
 */
package com.tcs.stest.base.entity;

/**
 * RoleImpl
 */

public class RoleImpl extends Role {
	private static final long serialVersionUID = 109683344043592074L;

}
