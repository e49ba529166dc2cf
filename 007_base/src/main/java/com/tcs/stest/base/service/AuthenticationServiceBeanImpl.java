/*
 * Implements the password policy checks for AuthenticationServiceBean, each one working on a
 * Hibernate session that the base bean opens. handleGetPwdPolicy loads the policy row by a fixed
 * key and copies it into a PasswordPolicyVO together with the LDAP flag. The formation, reset
 * prompt and days-left methods all start from that VO, loaded here or passed in. Formation runs
 * the length, regular expression and previous password checks in that order and throws on the
 * first failure. SecurityEngineExceptions are logged and rethrown, while other exceptions are
 * replaced by one carrying a method-specific error code.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.security.PasswordPolicy;
import com.tcs.stest.base.entity.security.PasswordPolicyFactory;
import com.tcs.stest.base.util.BaseErrorCodes;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.security.PasswordPolicyVO;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * 
 * <code>AuthenticationServiceBeanImpl</code> This class houses the business
 * logic for the password policy checks.
 */
public class AuthenticationServiceBeanImpl extends AuthenticationServiceBean
		implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
	.getLogger(AuthenticationServiceBeanImpl.class.getName());
 		 
	@Override
	protected PasswordPolicyVO handleGetPwdPolicy(Session session)
			throws SecurityEngineException {
		LOGGER
		.startMethodInstrument("AuthenticationServiceBeanImpl",
		"handleGetPwdPolicy");
		try {
			PasswordPolicyVO pwdPolicyVO = new PasswordPolicyVO();

			// A LoginServiceBeanImpl is created directly only to read whether LDAP authentication
			// is enabled; the flag travels in the VO and does not change the policy values.
			LoginServiceBeanImpl baseLoginService = new LoginServiceBeanImpl();

			boolean ldapAuthenticationEnabled = baseLoginService
			.isLdapAuthenticationEnabled(session);

			LOGGER
			.debug("ldapAuthenticationEnabled"
					+ ldapAuthenticationEnabled);

            PasswordPolicy pwdPolicy = PasswordPolicyFactory.findByPrimaryKey(session,BaseErrorCodes.PWD_POLICY_PK);

			// A missing policy row is reported as SE_112 instead of returning an empty VO.
			if(pwdPolicy == null)
				throw new SecurityEngineException("noPwdPolicy", "SE_112");

			pwdPolicyVO.setActiveDays(pwdPolicy.getActiveDays());
			pwdPolicyVO.setAttemptsAllowed(pwdPolicy.getAttemptsAllowed());
			pwdPolicyVO.setDaysBeforeExpiry(pwdPolicy.getDaysBeforeExpiry());
			pwdPolicyVO.setEnableDurationCheck(pwdPolicy
					.isEnableDurationCheck());
			pwdPolicyVO.setEnableExpressionCheck(pwdPolicy
					.isEnableExpressionCheck());
			pwdPolicyVO.setEnableLengthCheck(pwdPolicy.isEnableLengthCheck());
			pwdPolicyVO.setEnableLockAccount(pwdPolicy.isEnableLockAccount());
			pwdPolicyVO.setEnablePrevPwdCheck(pwdPolicy.isEnablePrevPwdCheck());
			pwdPolicyVO.setEnableResetPrompt(pwdPolicy.isEnableResetPrompt());
			pwdPolicyVO.setMaxLength(pwdPolicy.getMaxLength());
			pwdPolicyVO.setMinLength(pwdPolicy.getMinLength());
			pwdPolicyVO.setPasswordRegex(pwdPolicy.getPasswordRegex());
			pwdPolicyVO.setPrevPasswordCnt(pwdPolicy.getPrevPasswordCnt());
			pwdPolicyVO.setEnablePasswordResetMail(pwdPolicy
					.isEnablePwdResetMail());
			pwdPolicyVO.setPasswordFailureMsg(pwdPolicy
					.getExpressionCheckFailureMsg());
			pwdPolicyVO.setLdapEnabled(ldapAuthenticationEnabled);
			return pwdPolicyVO;
		} catch (SecurityEngineException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new SecurityEngineException("errorInPwdfetchingPolicy",
					"SECURITY_AUTHENTICATION_013");
		} finally {
			LOGGER
			.startMethodInstrument("AuthenticationServiceBeanImpl",
			"handleGetPwdPolicy");
		}
	}

	@Override
	protected boolean handleCheckPwdFormation(Session session, String newCode,
			Long userId) throws SecurityEngineException {
		// Empty input returns false before any policy lookup. Otherwise the policy is loaded so
		// the overload below can apply it.
		if (newCode == null || newCode.equals("") || userId == null)
			return false;

		PasswordPolicyVO passwordPolicyVO = handleGetPwdPolicy(session);
		return handleCheckPwdFormation(session, passwordPolicyVO, newCode,
				userId);
	}

	/**
	 * Callers that already hold a policy VO can call this overload directly, so it repeats the
	 * null and empty check. Only the enabled checks run, so a policy with all three disabled
	 * accepts any non-empty password.
	 */
	protected boolean handleCheckPwdFormation(Session session,
			PasswordPolicyVO passwordPolicyVO, String newCode, Long userId)
			throws SecurityEngineException {

		try {
			if (newCode == null || newCode.equals("") || userId == null)
				return false;

			String msg = null;
			String errCode = null;
			if (passwordPolicyVO.isEnableLengthCheck()) {
				boolean lengthCheck = checkPasswordLength(passwordPolicyVO
						.getMaxLength(), passwordPolicyVO.getMinLength(),
						newCode);
				if (!lengthCheck) {
					msg = "pwdLengthValMsg";
					errCode = "SECURITY_AUTHENTICATION_001";
					throw new SecurityEngineException(msg, errCode);
				}
			}

			// Pattern.matches needs the whole password to match, not just a part of it. The
			// failure message is the policy's own text and not a fixed key.
			if (passwordPolicyVO.isEnableExpressionCheck()) {
				boolean expressionCheck = checkExpression(passwordPolicyVO
						.getPasswordRegex(), newCode);
				if (!expressionCheck) {
					msg = passwordPolicyVO.getPasswordFailureMsg();
					errCode = "SECURITY_AUTHENTICATION_002";
					throw new SecurityEngineException(msg, errCode);
				}
			}

			if (passwordPolicyVO.isEnablePrevPwdCheck()) {

				boolean prevPasswordCheck = checkWithPrevPasswords(session,
						userId, newCode, passwordPolicyVO.getPrevPasswordCnt());

				if (!prevPasswordCheck) {
					msg = "pwdPrevValMsg";
					errCode = "SECURITY_AUTHENTICATION_003";
					throw new SecurityEngineException(msg, errCode);
				}

			}
			return true;
		} catch (SecurityEngineException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new SecurityEngineException("errorChkPwdFormationMsg",
					"SECURITY_AUTHENTICATION_018");
		}
	}

	/**
	 * Both bounds are inclusive: with min 8 and max 16, lengths 8 and 16 pass, while 7 and 17
	 * fail.
	 */
	private boolean checkPasswordLength(Integer maxLength, Integer minLength,
			String code) {

		if (code.length() > maxLength.intValue())
			return false;

		if (code.length() < minLength.intValue())
			return false;

		return true;
	}

	/**
	 * Returns false when the new password equals any stored previous password, each one decrypted
	 * with PasswordService before comparing. How many are fetched is left to
	 * PasswordPolicyFactory, which is given prevPasswordCnt.
	 */
	private boolean checkWithPrevPasswords(Session session, Long userId,
			String newPassword, Integer prevPasswordCnt) throws Exception {

		try {

			List prevPwdList = PasswordPolicyFactory.getPrevPwdsForUser(session, userId, prevPasswordCnt);

			LOGGER
					.debug("~~~~~~~~~~~~checkWithPrevPasswords ---- prevPasswordCntVO:"
							+ prevPasswordCnt
							+ " prevPwdList.size(): " + prevPwdList.size());
			String st;
			int prePwdCount = prevPwdList.size();
			for (int i = 0; i < prePwdCount; i++) {
				st = (String) prevPwdList.get(i);
				LOGGER.debug("COMPARING OLD AND NEW password, index: " + i);
				if (PasswordService.decrypt(st).equals(newPassword)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
	}

	private boolean checkExpression(String regex, String code) {
		return Pattern.matches(regex, code);
	}

	@Override
	protected boolean handlePromptResetPassword(Session session, Long userId)
			throws SecurityEngineException {
		try {
			PasswordPolicyVO passwordPolicyVO = handleGetPwdPolicy(session);

			// With duration checking off, the user is never prompted and the user id is not
			// checked.
			if (!passwordPolicyVO.isEnableDurationCheck())
				return false;

			Long activeDays = null;
			if (userId == null)
				throw new SecurityEngineException("invalid arguments", "SE_50");

			AppUser appUser = AppUserFactory.findByPrimaryKey(session, userId);
			if (appUser == null)
				throw new SecurityEngineException("useridInvalMsg",
						"SECURITY_AUTHENTICATION_005");

			activeDays = new Long(getDaysBetween(new Date(appUser
					.getPasswordSetOn().getTime()), new Date()));

			// Prompts when the days remaining (active days minus elapsed days) are at most
			// daysBeforeExpiry. Example: 90 active days, 80 elapsed and 15 days before expiry
			// leave 10, so the result is true; with 70 elapsed, 20 remain, so it is false. Past
			// expiry the remainder is negative, so the result stays true.
			if (passwordPolicyVO.getDaysBeforeExpiry() == null) {
				return false;
			} else if (((passwordPolicyVO.getActiveDays().intValue()) - activeDays
					.intValue()) > passwordPolicyVO.getDaysBeforeExpiry()
					.intValue()) {
				return false;
			} else {

				return true;
			}
		} catch (SecurityEngineException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new SecurityEngineException("errorPromptResetPwdMsg",
					"SECURITY_AUTHENTICATION_019");
		}
	}

	/**
	 * Counts the midnights crossed between the two dates, starting from -1. The first step moves
	 * to the start of the next day, and later steps go one day at a time. Example: Monday 10:00 to
	 * Tuesday 09:00 loops twice and returns 1, Monday 10:00 to 11:00 returns 0, and a fromDate not
	 * before toDate returns -1.
	 */
	private static long getDaysBetween(Date fromDate, Date toDate) {
		long noOfDays = -1;
		Calendar cal = Calendar.getInstance();
		cal.setTime(fromDate);
		while (cal.getTime().before(toDate)) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			noOfDays++;
		}
		return noOfDays;
	}

	/**
	 * Returns null when duration checking is disabled. Otherwise it returns active days minus
	 * elapsed days, which goes negative once expired: 90 active days and 95 elapsed give -5.
	 */
	protected Long getDaysLeftToExpire(Session session, Long userId)
			throws SecurityEngineException {
		Long activeDays = null;
		Long leftDays = null;
		try {
			PasswordPolicyVO passwordPolicyVO = handleGetPwdPolicy(session);

			if (passwordPolicyVO.isEnableDurationCheck()) {
				if (userId == null)
					throw new SecurityEngineException("invalid arguments",
							"SE_50");

				AppUser appUser = AppUserFactory.findByPrimaryKey(session,
						userId);
				if (appUser == null)
					throw new SecurityEngineException("useridInvalMsg",
							"SECURITY_AUTHENTICATION_005");

				activeDays = new Long(getDaysBetween(new Date(appUser
						.getPasswordSetOn().getTime()), new Date()));
				leftDays = new Long((passwordPolicyVO.getActiveDays()
						.intValue())
						- activeDays.intValue());
			}
			return leftDays;
		} catch (SecurityEngineException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new SecurityEngineException("errorPromptResetPwdMsg",
					"SECURITY_AUTHENTICATION_019");
		}
	}

}
