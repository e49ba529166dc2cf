/*
 * Concrete PasswordHistory subclass with no members except its serialization version identifier.
 */
package com.tcs.stest.alm.entity.security;

/**
 * @see com.tcs.stest.alm.entity.security.PasswordHistory
 */
public class PasswordHistoryImpl
    extends PasswordHistory
{

    private static final long serialVersionUID = -3567759200209493148L;

}
