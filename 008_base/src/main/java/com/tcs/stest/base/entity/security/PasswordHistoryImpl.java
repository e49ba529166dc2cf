/*
 * Concrete subclass of PasswordHistory whose only addition is a serialization version id.
 */
package com.tcs.stest.base.entity.security;

public class PasswordHistoryImpl extends PasswordHistory {
    private static final long serialVersionUID = -3567759200209493148L;

}
