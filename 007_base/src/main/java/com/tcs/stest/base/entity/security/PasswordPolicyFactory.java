/*
 * Builds password policy entities, loads them by id and reads a user's recent passwords for reuse
 * checks. create stores the limits and the enable flags as given, without checking them against
 * each other. getPrevPwdsForUser reads password history rows through the caller's session.
 */
package com.tcs.stest.base.entity.security;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class PasswordPolicyFactory {
    
    /**
     * No check ties minLength to maxLength, and no check ties any limit to its enable flag. A
     * policy can therefore hold a length range while enableLengthCheck is false, and the caller
     * must keep the values consistent.
     */
    public static PasswordPolicy create( boolean enableLengthCheck, Integer minLength, Integer maxLength, String passwordRegex, Integer attemptsAllowed, Integer prevPasswordCnt, Integer activeDays, Integer daysBeforeExpiry, boolean enableExpressionCheck, boolean enableLockAccount, boolean enablePrevPwdCheck, boolean enableDurationCheck, boolean enableResetPrompt, boolean enableSetByAdminCheck ) {
        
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

    public static PasswordPolicy findByPrimaryKey( Session session, Long id ) throws HibernateException {
        // Hibernate load may return a proxy, so a missing id fails only on first access.
        PasswordPolicy object = (PasswordPolicy) session.load(PasswordPolicyImpl.class, id);
        return object;
    }

    /**
     * Returns only the stored password values, newest first.
     */
    public static List getPrevPwdsForUser( Session session, Long userId, Integer prevPasswordCnt ) throws HibernateException {

        Query query = session.createQuery( 
            "select pwdHis.password from com.tcs." 
            + "stest.base.entity.security.PasswordHistory pwdHis where " 
            + "pwdHis.appuser.id =:userId " 
            + "order by pwdHis.createdOn desc" );
        
        query.setParameter( "userId", userId );        
        // The count caps the rows returned, so with a count of 3 and five history rows, the three
        // most recent passwords come back. A null count throws here.
        query.setMaxResults( prevPasswordCnt.intValue() );

        return query.list();
    }    

}
