/*
 * Builds password policy entities and reads policies and password history through a
 * caller-supplied Hibernate Session. No method here opens, commits or closes the session; the
 * caller owns its lifecycle and any transaction. The history query returns only stored password
 * values, newest first, capped at a given count, so callers can compare a new password against
 * recent ones.
 */
package com.tcs.stest.alm.entity.security;

import com.tcs.stest.base.entity.security.PasswordPolicy;
import com.tcs.stest.base.entity.security.PasswordPolicyImpl;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class PasswordPolicyFactory {
    

    /**
     * Copies every argument onto a new PasswordPolicyImpl and returns it unsaved; the caller must
     * persist it through a session for it to reach the database.
     */
    public static PasswordPolicy create(boolean enableLengthCheck, Integer minLength, 
                                        Integer maxLength, String passwordRegex, 
                                        Integer attemptsAllowed, Integer prevPasswordCnt, 
                                        Integer activeDays, Integer daysBeforeExpiry, 
                                        boolean enableExpressionCheck, boolean enableLockAccount, 
                                        boolean enablePrevPwdCheck, boolean enableDurationCheck, 
                                        boolean enableResetPrompt, boolean enableSetByAdminCheck) {
        PasswordPolicy object = new PasswordPolicyImpl();
        object.setEnableLengthCheck(enableLengthCheck);
        object.setMinLength(minLength);
        object.setMaxLength(maxLength);
        object.setPasswordRegex(passwordRegex);
        object.setAttemptsAllowed(attemptsAllowed);
        object.setPrevPasswordCnt(prevPasswordCnt);
        object.setActiveDays(activeDays);
        object.setDaysBeforeExpiry(daysBeforeExpiry);
        object.setEnableExpressionCheck(enableExpressionCheck);
        object.setEnableLockAccount(enableLockAccount);
        object.setEnablePrevPwdCheck(enablePrevPwdCheck);
        object.setEnableDurationCheck(enableDurationCheck);
        object.setEnableResetPrompt(enableResetPrompt);
        object.setEnableSetByAdminCheck(enableSetByAdminCheck);
        return object;
    }
    
    /**
     * Session.load may return an uninitialised proxy without querying, so an id with no row
     * usually fails only when the returned object is first used, not here.
     */
    public static PasswordPolicy findByPrimaryKey(final Session session, final Long id) 
        throws HibernateException {
        PasswordPolicy object = (PasswordPolicy) 
            session.load (PasswordPolicyImpl.class, id);
        return object;    
    }
    
    public static List getPasswordPolicy(Session session) {
        // The HQL names the PasswordPolicy interface, so the result holds every mapped policy row
        // in no defined order, or an empty list when none exist.
        Query query= 
        session.createQuery("from com.tcs.stest.base.entity.security.PasswordPolicy");
        return query.list();
    }
    
    public static List getPrevPwdsForUser(Session session, Long userId, Integer prevPasswordCnt) throws HibernateException{
        
        // Ordering by createdOn descending puts the newest history rows first, so the row limit
        // below keeps the most recent passwords rather than arbitrary ones.
        Query query = session.createQuery("select pwdHis.password from com.tcs.stest.alm.entity.security.PasswordHistory pwdHis " +
        "where pwdHis.appuser.id =:userId order by pwdHis.createdOn desc");
        
        query.setParameter("userId",userId);
        // setMaxResults takes an int, so a null prevPasswordCnt fails with a NullPointerException
        // on unboxing; a value of 3 returns at most the user's three newest passwords.
        query.setMaxResults(prevPasswordCnt);
        return query.list();
    }
}
