/*
 * Checks user logins against a single stored password policy and enforces that policy on password
 * changes, resets, account locks and expiry notices, all through a Hibernate Session passed in by
 * the caller. Each user operation loads the AppUser through AppUserFactory, reads or changes its
 * lock, admin-set, attempt and password fields, and writes it back with save or update on that
 * same session. Policy values reach the other methods through handleGetPwdPolicy, which copies the
 * stored row into a PasswordPolicyVO, and handleUpdatePwdPolicy writes edits back to that row.
 * Passwords are stored encrypted through PasswordService and compared after decryption. Each
 * protected method logs a SecurityEngineException and rethrows it unchanged, and wraps any other
 * exception in a new one with its own error code.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.security.PasswordHistory;
import com.tcs.stest.alm.entity.security.PasswordHistoryImpl;
import com.tcs.stest.alm.entity.security.PasswordPolicyFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.security.PasswordPolicy;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.security.PasswordPolicyVO;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * No method here opens, flushes or commits the Session, so whether save and update calls reach the
 * database depends on how the caller handles the session.
 */
public class AuthenticationServiceBeanImpl extends AuthenticationServiceBean implements SessionBean  {
	private static final StestLogger LOGGER = StestLogger.getLogger(AuthenticationServiceBeanImpl.class
			.getName());
	/**
	 * Returns true only on a correct password with duration checking off, after clearing the
	 * failed-attempt counter; a wrong password returns false or throws once the attempt limit is
	 * hit.
	 */
	protected boolean handleValidateUser(Session session, AppUserVO appUserVO) throws SecurityEngineException 	
	{
		try
		{	
			// The policy is loaded before the arguments are checked, so a missing policy row is
			// reported even for invalid input.
			PasswordPolicyVO passwordPolicyVO = handleGetPwdPolicy(session);
			if (appUserVO == null ||appUserVO.getId() == null || appUserVO.getPassword() == null || appUserVO.getPassword().isEmpty())
			{
				 throw new SecurityEngineException("invalid arguments", "SE_50");
			}				
			// 1. check if the userid is valid
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,appUserVO.getId());
			if (appUser == null)
				throw new SecurityEngineException(ALMApplicationProperties.SE_USERID_INVAL_MSG, ALMApplicationProperties.SE_USERID_INVAL_CODE); 
			// Lock and admin-set checks come before the password comparison, so a locked account
			// is refused even when the password is correct.
			if (appUser.isIsLocked() != null && appUser.isIsLocked() == 'Y')
				throw new SecurityEngineException(ALMApplicationProperties.SE_ACC_LOCKED_MSG, ALMApplicationProperties.SE_ACC_LOCKED_CODE);
			// The 'Y' flag is set by handleResetPwd and cleared to 'N' only by handleChangePwd, so
			// a user with an admin-set password cannot log in through this method until it is
			// changed.
			if (appUser.getSetByAdmin() != null && appUser.getSetByAdmin()== 'Y')
				throw new SecurityEngineException(ALMApplicationProperties.SE_PWD_SETBYADMIN_MSG, ALMApplicationProperties.SE_PWD_SETBYADMIN_CODE);
			// 2. check if the password is valid
			if (!PasswordService.decrypt(appUser.getPassword()).equals(appUserVO.getPassword()))
			{
				// check if the account lock option is enabled
                if (passwordPolicyVO.isEnableLockAccount()) 
				{
					// With attemptsAllowed at 3 and 2 earlier failures stored, this failure makes
					// attempts 3, and 3 >= 3 locks the account and throws.
					int attempts =appUser.getAttempts()+ 1;
					appUser.setAttempts(new Integer(attempts));
					// The counter is saved before the limit check, so each failure is recorded
					// even when the method just returns false.
					session.save(appUser);
				    if (attempts >= passwordPolicyVO.getAttemptsAllowed()) 
				    {
				    	// now lock his account
	                    appUser.setIsLocked(new Character('Y'));
	                    session.update(appUser);
	                    throw new SecurityEngineException(ALMApplicationProperties.SE_MAX_ATTEMPTS_MSG, ALMApplicationProperties.SE_MAX_ATTEMPTS_CODE);
				    }					
				}
                // Reached on a wrong password when account locking is off or the limit is not yet
                // reached.
                return false;				
			}
			else
			{				
				// 3. check if the duration check is enabled
				if (passwordPolicyVO.isEnableDurationCheck()) 
				{
					// Age in whole calendar days since the password was set, computed by
					// getDaysBetween.
					long pwdActiveDays=getDaysBetween(new Date(appUser.getPasswordSetOn().getTime()), new Date());	
					// With activeDays 90, a password aged 90 days or more is expired and rejected
					// even though it matched.
					if(pwdActiveDays >= passwordPolicyVO.getActiveDays())
					{
						throw new SecurityEngineException(ALMApplicationProperties.SE_PWD_EXPIRED_MSG, ALMApplicationProperties.SE_PWD_EXPIRED_CODE);
					}
					else
					{
						// With duration checking on, a correct, unexpired password returns false
						// here and the attempt counter is left unchanged.
						return false;
					}
				}				
				// A successful login clears the failure count, so the lock limit counts only
				// consecutive failures.
				appUser.setAttempts(new Integer(0));
				session.save(appUser);
				return true;
			}
		} catch (SecurityEngineException se) {
			LOGGER.printStackTrace(se);
			throw se;
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new SecurityEngineException(ALMApplicationProperties.SE_ERROR_VAL_USER_CODE, ALMApplicationProperties.SE_ERROR_VAL_USER_CODE);
		}
	}	
	/**
	 * Locks the account directly; it either returns true or throws, so the result is always true.
	 */
	protected boolean handleLockAccount(Session session, Long userId) throws SecurityEngineException 
	{
		try
		{		
			if (userId == null)
			{
				 throw new SecurityEngineException("invalid arguments", "SE_50");
			}				
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,userId);
			if (appUser == null)
				throw new SecurityEngineException(ALMApplicationProperties.SE_USERID_INVAL_MSG, ALMApplicationProperties.SE_USERID_INVAL_CODE); 
			// An already locked account throws instead of being locked again.
			if (appUser.isIsLocked() != null && appUser.isIsLocked() == 'Y')
				throw new SecurityEngineException(ALMApplicationProperties.SE_ACC_LOCKED_MSG, ALMApplicationProperties.SE_ACC_LOCKED_CODE);
			// now lock his account
			appUser.setIsLocked(new Character('Y'));
			session.save(appUser);
			return true;									
		} catch (SecurityEngineException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new SecurityEngineException(ALMApplicationProperties.SE_ERROR_LOCKACC_MSG, ALMApplicationProperties.SE_ERROR_LOCKACC_CODE);
		}
	}
	/**
	 * Returns true when the password is close enough to expiry that the user should be told to
	 * change it.
	 */
	protected boolean handlePromptResetPassword(Session session, Long userId) throws SecurityEngineException 
	{
		try
		{
			PasswordPolicyVO passwordPolicyVO = handleGetPwdPolicy(session);
			// Returns before userId is checked, so a null userId is not rejected while duration
			// checking is off.
			if (passwordPolicyVO.isEnableDurationCheck() == false)				
				return false;						
			if (userId == null)
			{
				 throw new SecurityEngineException("invalid arguments", "SE_50");
			}				
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,userId);
			if (appUser == null)
				throw new SecurityEngineException(ALMApplicationProperties.SE_USERID_INVAL_MSG, ALMApplicationProperties.SE_USERID_INVAL_CODE); 
			// number of days since the password was set
			Long activeDays = new Long(getDaysBetween(new Date(appUser.getPasswordSetOn().getTime()), new Date()));
			// if 'days before expiry' is null then this flag no need of notification
			if (passwordPolicyVO.getDaysBeforeExpiry() == null)				
				return false;
			// Lets calculate the number of days left for password expiry
			if ((passwordPolicyVO.getActiveDays() - activeDays.intValue()) > passwordPolicyVO.getDaysBeforeExpiry())
				return false;
			return true;
		} catch (SecurityEngineException se) {
			LOGGER.printStackTrace(se);
			throw se;
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new SecurityEngineException(ALMApplicationProperties.SE_ERROR_PROMPTRESETPWD_MSG, ALMApplicationProperties.SE_ERROR_PROMPTRESETPWD_CODE);
		}
	}

	/**
	 * Returns null when duration checking is off, otherwise policy active days minus the
	 * password's age in days.
	 */
	protected Long getDaysLeftToExpire(Session session, Long userId) throws SecurityEngineException 
	{
		Long leftDays=null;
		try
		{
			PasswordPolicyVO passwordPolicyVO = handleGetPwdPolicy(session);
			if (passwordPolicyVO.isEnableDurationCheck() == false)				
				return leftDays;						
			if (userId == null)
			{
				 throw new SecurityEngineException("invalid arguments", "SE_50");
			}				
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,userId);
			if (appUser == null)
				throw new SecurityEngineException(ALMApplicationProperties.SE_USERID_INVAL_MSG, ALMApplicationProperties.SE_USERID_INVAL_CODE); 
			// number of days since the password was set
			Long activeDays = new Long(getDaysBetween(new Date(appUser.getPasswordSetOn().getTime()), new Date()));
			// The result is zero or negative once the password has expired: with activeDays 90 and
			// age 95 it is -5.
			leftDays = new Long((passwordPolicyVO.getActiveDays() - activeDays.intValue()));
			return leftDays;
		} catch (SecurityEngineException se) {
			LOGGER.printStackTrace(se);
			throw se;
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new SecurityEngineException(ALMApplicationProperties.SE_ERROR_PROMPTRESETPWD_MSG, ALMApplicationProperties.SE_ERROR_PROMPTRESETPWD_CODE);
		}
	}
	
	/**
	 * Runs the enabled checks in the order length, expression, previous passwords, and throws at
	 * the first one that fails, so true means every enabled check passed.
	 */
	protected boolean handleCheckPwdFormation(Session session, String newCode,
			Long userId) throws SecurityEngineException 
	{
		try
		{    
		    // Missing input gives false rather than an exception, which handleChangePwd turns into
		    // its own error.
		    if (newCode == null || newCode.equals("") || userId == null)
		    	return false;
			// FOR TRACING ERROR MESSAGE
			String msg = null;
			String errCode = null;
			PasswordPolicyVO passwordPolicyVO = handleGetPwdPolicy(session);
			// verify length criteria
			if (passwordPolicyVO.isEnableLengthCheck()) 
			{
			   boolean lengthCheck = checkPasswordLength(passwordPolicyVO.getMaxLength(), passwordPolicyVO.getMinLength(), newCode);
			  if (!lengthCheck) 
			  {
				   msg = ALMApplicationProperties.SE_PWD_LENGTH_VAL_MSG;
				   errCode = ALMApplicationProperties.SE_PWD_LENGTH_VAL_CODE;
                   throw new SecurityEngineException(msg, errCode);                    
			  }		    
			}		
			// now check if the expression enable is set to on			
			if(passwordPolicyVO.isEnableExpressionCheck())
			{			
				// Pattern.matches requires the whole password to match the policy regex, not just
				// a part of it.
				boolean expressionCheck = checkExpression(passwordPolicyVO.getPasswordRegex(), newCode);
				if (!expressionCheck) 
				{	
					// The message for a regex failure comes from the policy row, so administrators
					// control the text the user sees.
					msg = passwordPolicyVO.getPasswordFailureMsg();	
					errCode = ALMApplicationProperties.SE_PWD_REGEX_VAL_CODE;
	                throw new SecurityEngineException(msg, errCode);                    
				}			
			}
			// now check if the enable prev pwd count is set to on
			if (passwordPolicyVO.isEnablePrevPwdCheck()) 
			{		    
			    boolean prevPasswordCheck = checkWithPrevPasswords(session, userId, newCode, passwordPolicyVO.getPrevPasswordCnt());
			    if (!prevPasswordCheck) 
			    {
			    	msg = ALMApplicationProperties.SE_PWD_PREV_VAL_MSG;
	        		errCode = ALMApplicationProperties.SE_PWD_PREV_VAL_CODE;
	                throw new SecurityEngineException(msg, errCode);                    
			    }		        
			}    
		    return true;
		} catch (SecurityEngineException se) {
			LOGGER.printStackTrace(se);
			throw se;
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new SecurityEngineException(ALMApplicationProperties.SE_ERROR_CHKPWDFORMATION_MSG, ALMApplicationProperties.SE_ERROR_CHKPWDFORMATION_CODE);
		}
	}
	
	/**
	 * Returns false if the new password equals any password in the user's history list as fetched
	 * for prevPasswordCnt, and true otherwise, including for an empty list.
	 */
	private boolean checkWithPrevPasswords(Session session, Long userId, String newPassword, Integer prevPasswordCnt) throws Exception
	{
		try
		{
		  	List prevPwdList = PasswordPolicyFactory.getPrevPwdsForUser(session,userId,prevPasswordCnt);
			LOGGER.debug("~~~~~~~~~~~~checkWithPrevPasswords ---- prevPasswordCntVO:" +prevPasswordCnt+" prevPwdList.size(): "+prevPwdList.size() );
			String st = null;
			 int prePwdCount=prevPwdList.size();
			// Each stored entry is decrypted before comparison, so the history must hold values
			// encrypted with PasswordService.
			for(int i =0; i < prePwdCount; i++)
			{
			   st = (String)prevPwdList.get(i);
			   LOGGER.debug("COMPARING OLD AND NEW password");
			   // stored passwords are encrypted, so compare the decrypted value
			   if(PasswordService.decrypt(st).equals(newPassword))
			   {
			    	return false;
			   }
			}
			return true;
		}
		catch(Exception e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}	
	}	
	/**
	 * A malformed policy regex raises a runtime exception, which reaches the caller wrapped in
	 * handleCheckPwdFormation's generic formation error.
	 */
	private  boolean checkExpression(String regex, String code) {
		return Pattern.matches(regex, code);
	}
	/**
	 * Both bounds are inclusive: with min 8 and max 16, lengths 8 and 16 pass while 7 and 17 fail.
	 */
	private boolean checkPasswordLength(Integer maxLength, Integer minLength, String code) {
		if (code.length() > maxLength) 
			return false;
		else if (code.length() < minLength)
			return false;
		return true;
	}
	/**
	 * Validates the new password's formation before looking up the user or checking the old
	 * password, so a badly formed new password is reported first.
	 */
	protected boolean handleChangePwd(Session session, Long userId, String newCode,String oldCode) throws SecurityEngineException 
	{
		try
		{
			if (userId == null || newCode == null ||    newCode.equals("") || oldCode == null || oldCode.equals(""))	
			{
				throw new SecurityEngineException("invalid arguments", "SE_50");
			}
			if (!handleCheckPwdFormation(session, newCode, userId)) 
		    {
		         throw new SecurityEngineException("Password formation validation error", "errorcode");                    
		    }		    
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,userId);
			if (appUser == null)
				throw new SecurityEngineException(ALMApplicationProperties.SE_USERID_INVAL_MSG, ALMApplicationProperties.SE_USERID_INVAL_CODE); 
			if (!PasswordService.decrypt(appUser.getPassword()).equals(oldCode))
				throw new SecurityEngineException(ALMApplicationProperties.SE_ERROR_CHANGEPWD_MSG, ALMApplicationProperties.SE_ERROR_CHANGEPWD_CODE);
			// The old password goes into history with the time it was originally set, and is saved
			// before the user row changes.
			Timestamp createdOn=appUser.getPasswordSetOn();
		    PasswordHistory pwdHistory = new PasswordHistoryImpl();
		    pwdHistory.setAppuser(appUser);
		    pwdHistory.setCreatedOn(createdOn);	
		    pwdHistory.setPassword(PasswordService.encrypt(oldCode));		
			session.save(pwdHistory);
		    appUser.setPassword(PasswordService.encrypt(newCode));
		    // Clearing the admin-set flag lets handleValidateUser accept this user again after an
		    // admin reset.
		    appUser.setSetByAdmin(new Character('N'));
		    // Restarts the expiry clock used by the duration and reset-prompt checks.
		    appUser.setPasswordSetOn(new Timestamp(System.currentTimeMillis()));
		    session.update(appUser);	
		    return true;
		}
		catch (SecurityEngineException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Exception ex) {
			LOGGER.printStackTrace(ex);
			throw new SecurityEngineException(ALMApplicationProperties.SE_ERROR_CHANGEPWD_MSG, ALMApplicationProperties.SE_ERROR_CHANGEPWD_CODE);
		}
	}
	
	/**
	 * Clears the failed-login counter kept by handleValidateUser without touching the lock flag.
	 */
	protected void handleResetAttempts(Session session, Long userId) throws SecurityEngineException 
	{
		try
		{
			if (userId == null)
			{
				 throw new SecurityEngineException("invalid arguments", "SE_50");
			}				
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,userId);
			if (appUser == null)
				throw new SecurityEngineException(ALMApplicationProperties.SE_USERID_INVAL_MSG, ALMApplicationProperties.SE_USERID_INVAL_CODE); 
			appUser.setAttempts(new Integer(0));
			session.save(appUser);
		} catch (SecurityEngineException se) {
			LOGGER.printStackTrace(se);
			throw se;
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new SecurityEngineException(ALMApplicationProperties.SE_ERROR_RESETATTEMPTS_MSG, ALMApplicationProperties.SE_ERROR_RESETATTEMPTS_CODE);
		}
	}

	/**
	 * Stores the given password encrypted and marks it admin-set, which blocks login through
	 * handleValidateUser until the user changes it.
	 */
	protected void handleResetPwd(Session session, Long userId, String defaultPassword) throws SecurityEngineException 
	{
		try
		{
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,userId);
			if (appUser == null)
				throw new SecurityEngineException(ALMApplicationProperties.SE_USERID_INVAL_MSG, ALMApplicationProperties.SE_USERID_INVAL_CODE); 
			appUser.setPassword(PasswordService.encrypt(defaultPassword));
			appUser.setSetByAdmin(new Character('Y'));
			session.save(appUser);
		} catch (SecurityEngineException se) {
			LOGGER.printStackTrace(se);
			throw se;
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new SecurityEngineException(ALMApplicationProperties.SE_ERROR_RESETPWD_MSG, ALMApplicationProperties.SE_ERROR_RESETPWD_CODE);
		}
	}
	
	/**
	 * Copies the edited VO onto the single policy row found by PWD_POLICY_PK and updates that row.
	 */
	protected void handleUpdatePwdPolicy(Session session, PasswordPolicyVO pwdPolicyVO) throws SecurityEngineException 
	{
		try
		{	
			if (pwdPolicyVO == null)  
			{
				throw new SecurityEngineException("invalid arguments", "SE_50");
			}
			PasswordPolicy pwdPolicy = PasswordPolicyFactory.findByPrimaryKey(session,ALMApplicationProperties.PWD_POLICY_PK);
			// A zero in the VO means unset and is stored as null; the same rule covers attempts,
			// expiry notice and both lengths.
			if (pwdPolicyVO.getActiveDays()!= 0)
				pwdPolicy.setActiveDays(pwdPolicyVO.getActiveDays());
			else
				pwdPolicy.setActiveDays(null);
			if (pwdPolicyVO.getAttemptsAllowed() != 0)
				pwdPolicy.setAttemptsAllowed(pwdPolicyVO.getAttemptsAllowed());	
			else
				pwdPolicy.setAttemptsAllowed(null);	
			if (pwdPolicyVO.getDaysBeforeExpiry() != 0)
				pwdPolicy.setDaysBeforeExpiry(pwdPolicyVO.getDaysBeforeExpiry());
			else
				pwdPolicy.setDaysBeforeExpiry(null);
			pwdPolicy.setEnableDurationCheck(pwdPolicyVO.isEnableDurationCheck());
			pwdPolicy.setEnableExpressionCheck(pwdPolicyVO.isEnableExpressionCheck());
			pwdPolicy.setEnableLengthCheck(pwdPolicyVO.isEnableLengthCheck());
			pwdPolicy.setEnableLockAccount(pwdPolicyVO.isEnableLockAccount());
			pwdPolicy.setEnableResetPrompt(pwdPolicyVO.isEnableResetPrompt());
			pwdPolicy.setEnablePrevPwdCheck(pwdPolicyVO.isEnablePrevPwdCheck());
			if (pwdPolicyVO.getMaxLength() != 0)
				pwdPolicy.setMaxLength(pwdPolicyVO.getMaxLength());
			else
				pwdPolicy.setMaxLength(null);
			if (pwdPolicyVO.getMinLength() != 0)
				pwdPolicy.setMinLength(pwdPolicyVO.getMinLength());	
			else
				pwdPolicy.setMinLength(null);
			// Regex, previous-password count, mail flag and failure message are copied as they
			// are, with no zero-to-null mapping.
			pwdPolicy.setPasswordRegex(pwdPolicyVO.getPasswordRegex());
			pwdPolicy.setPrevPasswordCnt(pwdPolicyVO.getPrevPasswordCnt());
			pwdPolicy.setEnablePwdResetMail(pwdPolicyVO.isEnablePasswordResetMail());   
			pwdPolicy.setExpressionCheckFailureMsg(pwdPolicyVO.getPasswordFailureMsg());  
			session.update(pwdPolicy);
		} catch (SecurityEngineException se) {
			LOGGER.printStackTrace(se);
			throw se;
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new SecurityEngineException(ALMApplicationProperties.SE_ERROR_PWDPOLICYUPDATE_MSG, ALMApplicationProperties.SE_ERROR_PWDPOLICYUPDATE_CODE);
		}
	}	
	/**
	 * Builds a fresh VO from the stored policy row on every call, adding whether LDAP
	 * authentication is enabled.
	 */
	protected PasswordPolicyVO handleGetPwdPolicy(Session session) throws SecurityEngineException 
	{
		try
		{
			PasswordPolicyVO pwdPolicyVO = new PasswordPolicyVO();
			
			// record whether LDAP authentication is enabled along with the policy
			com.tcs.stest.base.service.LoginServiceBeanImpl baseLoginService = new com.tcs.stest.base.service.LoginServiceBeanImpl();
			// The LDAP flag is read on every policy fetch, so every validation and formation check
			// also queries it.
			boolean ldapAuthenticationEnabled = baseLoginService.isLdapAuthenticationEnabled(session);
			LOGGER.debug("ldapAuthenticationEnabled"+ldapAuthenticationEnabled);
			
			// The same primary key is used by handleUpdatePwdPolicy, so both methods work on one
			// shared policy row.
			PasswordPolicy pwdPolicy = PasswordPolicyFactory.findByPrimaryKey(session,ALMApplicationProperties.PWD_POLICY_PK);
			if(pwdPolicy==null)
				throw new SecurityEngineException(ALMApplicationProperties.SE_PWD_POLICY_NULL_MSG, ALMApplicationProperties.SE_PWD_POLICY_NULL_CODE);
			pwdPolicyVO.setActiveDays(pwdPolicy.getActiveDays());
			pwdPolicyVO.setAttemptsAllowed(pwdPolicy.getAttemptsAllowed());
			pwdPolicyVO.setDaysBeforeExpiry(pwdPolicy.getDaysBeforeExpiry());
			pwdPolicyVO.setEnableDurationCheck(pwdPolicy.isEnableDurationCheck());
			pwdPolicyVO.setEnableExpressionCheck(pwdPolicy.isEnableExpressionCheck());
			pwdPolicyVO.setEnableLengthCheck(pwdPolicy.isEnableLengthCheck());
			pwdPolicyVO.setEnableLockAccount(pwdPolicy.isEnableLockAccount());
			pwdPolicyVO.setEnablePrevPwdCheck(pwdPolicy.isEnablePrevPwdCheck());
			pwdPolicyVO.setEnableResetPrompt(pwdPolicy.isEnableResetPrompt());
			pwdPolicyVO.setMaxLength(pwdPolicy.getMaxLength());
			pwdPolicyVO.setMinLength(pwdPolicy.getMinLength());
			pwdPolicyVO.setPasswordRegex(pwdPolicy.getPasswordRegex());
			pwdPolicyVO.setPrevPasswordCnt(pwdPolicy.getPrevPasswordCnt());
			pwdPolicyVO.setEnablePasswordResetMail(pwdPolicy.isEnablePwdResetMail()); 
			pwdPolicyVO.setPasswordFailureMsg(pwdPolicy.getExpressionCheckFailureMsg());
			pwdPolicyVO.setLdapEnabled(ldapAuthenticationEnabled);
			return pwdPolicyVO;
		} 
		catch (SecurityEngineException se) 
		{
			LOGGER.printStackTrace(se);
			throw se;
		}
		catch (Exception e) 
		{
			LOGGER.printStackTrace(e);
			throw new SecurityEngineException(ALMApplicationProperties.SE_ERROR_GETPWDPOLICY_MSG, ALMApplicationProperties.SE_ERROR_GETPWDPOLICY__CODE);
		}
	}	
   /**
	* Calculates days between two dates
	* 
	* @param fromDate
	* @param toDate
	* @return
	*/
	private static long getDaysBetween(Date fromDate , Date toDate) {
		// Starts at -1 because the first pass only moves on to the next midnight: from day 1 10:00
		// to day 3 09:00 the passes reach day 2, day 3 and day 4 midnight, giving 2; a fromDate
		// not before toDate returns -1.
		long noOfDays= -1;
		Calendar cal = Calendar.getInstance();
		cal.setTime(fromDate);
		// The loop runs once per calendar day, so its cost grows with the span between the two
		// dates.
		while(cal.getTime().before(toDate)){
			cal.add(Calendar.DATE, 1);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);			
			noOfDays++;               
		}
		return noOfDays;
	}
}
