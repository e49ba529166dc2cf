/*
 * Concrete type returned by PasswordPolicy.Factory; it declares the same serialVersionUID value as
 * PasswordPolicy.
 */
package com.tcs.stest.base.entity.security;

public class PasswordPolicyImpl extends PasswordPolicy {
    private static final long serialVersionUID = -8402854349121268794L;

}
