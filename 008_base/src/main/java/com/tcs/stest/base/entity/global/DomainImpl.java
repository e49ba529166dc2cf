/*
 * Concrete type that Domain.Factory creates; it declares the same serialVersionUID value as
 * Domain.
 */
package com.tcs.stest.base.entity.global;

public class DomainImpl extends Domain {
    private static final long serialVersionUID = 8531639099359861666L;

}
