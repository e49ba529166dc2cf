/*
 * Holds one password policy as a serializable bean: length bounds, a pattern, a default password,
 * counts for attempts and remembered passwords, two day counts, an id, and an on/off flag for each
 * check. Values come in through the sixteen-argument constructor, the copy constructor or the
 * setters, and the class stores them without checking any of them. The copy constructor and copy()
 * both read through the getters and carry the same sixteen values. Neither of them touches
 * enablePasswordResetMail, passwordFailureMsg or ldapEnabled, which change only through their own
 * setters.
 */
package com.tcs.stest.vo.security;

import java.io.Serializable;

public class PasswordPolicyVO implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class;
     * changing it makes earlier serialized forms fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2149898720317036388L;
    private boolean enableLengthCheck = false;
    /**
     * The length, count and day settings are boxed Integers that start as null, so unboxing one to
     * int while it is still null throws NullPointerException; readers need a null check first.
     */
    private Integer minLength = null;
    private Integer maxLength = null;
    private String passwordRegex = null;
    private String defaultPassword;
    private Integer attemptsAllowed = null;
    private Integer prevPasswordCnt = null;
    private Integer activeDays = null;
    private Integer daysBeforeExpiry = null;
    private Long id = null;
    private boolean enableExpressionCheck = false;
    private boolean enableLockAccount = false;
    private boolean enablePrevPwdCheck = false;
    private boolean enableDurationCheck = false;
    private boolean enableResetPrompt = false;
    private boolean enableSetByAdminCheck = false;
    /**
     * These three fields have no initializer and are set by neither constructor nor copy(), so
     * they hold false, null and false until their setters are called.
     */
    private boolean enablePasswordResetMail;
    private String passwordFailureMsg;
	private boolean ldapEnabled;

    /**
     * Stores each argument as given with no range or null check; for example minLength 10 with
     * maxLength 8 is kept unchanged. The reset-mail flag, failure message and LDAP flag are not
     * parameters and keep their defaults.
     */
    public PasswordPolicyVO(final boolean enableLengthCheck,
            final Integer minLength, final Integer maxLength,
            final String passwordRegex, final String defaultPassword,
            final Integer attemptsAllowed, final Integer prevPasswordCnt,
            final Integer activeDays, final Integer daysBeforeExpiry,
            final Long id, final boolean enableExpressionCheck,
            final boolean enableLockAccount,
            final boolean enablePrevPwdCheck,
            final boolean enableDurationCheck,
            final boolean enableResetPrompt,
            final boolean enableSetByAdminCheck) {
        super();
        this.enableLengthCheck = enableLengthCheck;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.passwordRegex = passwordRegex;
        this.attemptsAllowed = attemptsAllowed;
        this.prevPasswordCnt = prevPasswordCnt;
        this.activeDays = activeDays;
        this.daysBeforeExpiry = daysBeforeExpiry;
        this.id = id;
        this.enableExpressionCheck = enableExpressionCheck;
        this.enableLockAccount = enableLockAccount;
        this.enablePrevPwdCheck = enablePrevPwdCheck;
        this.enableDurationCheck = enableDurationCheck;
        this.enableResetPrompt = enableResetPrompt;
        this.enableSetByAdminCheck = enableSetByAdminCheck;
        this.defaultPassword = defaultPassword;
    }

    /**
     * Builds a new bean from otherBean's getters and throws NullPointerException at the first
     * getter call if otherBean is null. Because it goes through the sixteen-argument constructor,
     * the new bean's reset-mail flag, failure message and LDAP flag start as false, null and
     * false, whatever otherBean holds.
     */
    public PasswordPolicyVO(final PasswordPolicyVO otherBean) {
        this(otherBean.isEnableLengthCheck(), otherBean.getMinLength(),
                otherBean.getMaxLength(), otherBean.getPasswordRegex(),
                otherBean.getDefaultPassword(), otherBean.getAttemptsAllowed(),
                otherBean.getPrevPasswordCnt(), otherBean.getActiveDays(),
                otherBean.getDaysBeforeExpiry(), otherBean.getId(),
                otherBean.isEnableExpressionCheck(),
                otherBean.isEnableLockAccount(),
                otherBean.isEnablePrevPwdCheck(),
                otherBean.isEnableDurationCheck(),
                otherBean.isEnableResetPrompt(),
                otherBean.isEnableSetByAdminCheck());
    }

    /**
     * Overwrites this bean's sixteen policy values in place from otherBean and does nothing when
     * otherBean is null. This bean keeps its own reset-mail flag, failure message and LDAP flag,
     * so the two beans can still differ in those three after the call.
     */
    public void copy(final PasswordPolicyVO otherBean) {
        if (otherBean != null) {
            this.setEnableLengthCheck(otherBean.isEnableLengthCheck());
            this.setMinLength(otherBean.getMinLength());
            this.setMaxLength(otherBean.getMaxLength());
            this.setPasswordRegex(otherBean.getPasswordRegex());
            this.setDefaultPassword(otherBean.getDefaultPassword());
            this.setAttemptsAllowed(otherBean.getAttemptsAllowed());
            this.setPrevPasswordCnt(otherBean.getPrevPasswordCnt());
            this.setActiveDays(otherBean.getActiveDays());
            this.setDaysBeforeExpiry(otherBean.getDaysBeforeExpiry());
            // The id is overwritten as well, so after the call this bean carries otherBean's id
            // along with its settings.
            this.setId(otherBean.getId());
            this.setEnableExpressionCheck(otherBean
                    .isEnableExpressionCheck());
            this.setEnableLockAccount(otherBean.isEnableLockAccount());
            this.setEnablePrevPwdCheck(otherBean.isEnablePrevPwdCheck());
            this.setEnableDurationCheck(otherBean.isEnableDurationCheck());
            this.setEnableResetPrompt(otherBean.isEnableResetPrompt());
            this.setEnableSetByAdminCheck(otherBean
                    .isEnableSetByAdminCheck());
        }
    }

    public boolean isEnableLengthCheck() {
        return enableLengthCheck;
    }

    public void setEnableLengthCheck(boolean enableLengthCheck) {
        this.enableLengthCheck = enableLengthCheck;
    }

    public Integer getMinLength() {
        return minLength;
    }

    public void setMinLength(Integer minLength) {
        this.minLength = minLength;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public String getPasswordRegex() {
        return passwordRegex;
    }

    public void setPasswordRegex(String passwordRegex) {
        this.passwordRegex = passwordRegex;
    }

    public String getDefaultPassword() {
        return defaultPassword;
    }

    public void setDefaultPassword(String defaultPassword) {
        this.defaultPassword = defaultPassword;
    }

    public Integer getAttemptsAllowed() {
        return attemptsAllowed;
    }

    public void setAttemptsAllowed(Integer attemptsAllowed) {
        this.attemptsAllowed = attemptsAllowed;
    }

    public Integer getPrevPasswordCnt() {
        return prevPasswordCnt;
    }

    public void setPrevPasswordCnt(Integer prevPasswordCnt) {
        this.prevPasswordCnt = prevPasswordCnt;
    }

    public Integer getActiveDays() {
        return activeDays;
    }

    public void setActiveDays(Integer activeDays) {
        this.activeDays = activeDays;
    }

    public Integer getDaysBeforeExpiry() {
        return daysBeforeExpiry;
    }

    public void setDaysBeforeExpiry(Integer daysBeforeExpiry) {
        this.daysBeforeExpiry = daysBeforeExpiry;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isEnableExpressionCheck() {
        return enableExpressionCheck;
    }

    public void setEnableExpressionCheck(boolean enableExpressionCheck) {
        this.enableExpressionCheck = enableExpressionCheck;
    }

    public boolean isEnableLockAccount() {
        return enableLockAccount;
    }

    public void setEnableLockAccount(boolean enableLockAccount) {
        this.enableLockAccount = enableLockAccount;
    }

    public boolean isEnablePrevPwdCheck() {
        return enablePrevPwdCheck;
    }

    public void setEnablePrevPwdCheck(boolean enablePrevPwdCheck) {
        this.enablePrevPwdCheck = enablePrevPwdCheck;
    }

    public boolean isEnableDurationCheck() {
        return enableDurationCheck;
    }

    public void setEnableDurationCheck(boolean enableDurationCheck) {
        this.enableDurationCheck = enableDurationCheck;
    }

    public boolean isEnableResetPrompt() {
        return enableResetPrompt;
    }

    public void setEnableResetPrompt(boolean enableResetPrompt) {
        this.enableResetPrompt = enableResetPrompt;
    }

    public boolean isEnableSetByAdminCheck() {
        return enableSetByAdminCheck;
    }

    public void setEnableSetByAdminCheck(boolean enableSetByAdminCheck) {
        this.enableSetByAdminCheck = enableSetByAdminCheck;
    }
    
    public boolean isEnablePasswordResetMail() {
		return enablePasswordResetMail;
	}

	public void setEnablePasswordResetMail(boolean enablePasswordResetMail) {
		this.enablePasswordResetMail = enablePasswordResetMail;
	}
	
	/**
	 * passwordFailureMsg is a free-form string stored as given; nothing in this class fills it, so
	 * it stays null until the setter below runs.
	 */
	public String getPasswordFailureMsg() {
		return passwordFailureMsg;
	}

	public void setPasswordFailureMsg(String passwordFailureMsg) {
		this.passwordFailureMsg = passwordFailureMsg;
	}

	/**
	 * Assigns the same values the field initializers already give, so the result matches the field
	 * defaults. defaultPassword, the reset-mail flag, the failure message and the LDAP flag are
	 * not assigned here and keep Java's defaults of null, false, null and false.
	 */
	public PasswordPolicyVO() {
        // Setting few values as null.
        this.enableLengthCheck = false;
        this.minLength = null;
        this.maxLength = null;
        this.passwordRegex = null;
        this.attemptsAllowed = null;
        this.prevPasswordCnt = null;
        this.activeDays = null;
        this.daysBeforeExpiry = null;
        this.id = null;
        this.enableExpressionCheck = false;
        this.enableLockAccount = false;
        this.enablePrevPwdCheck = false;
        this.enableDurationCheck = false;
        this.enableResetPrompt = false;
        this.enableSetByAdminCheck = false;
    }

	/**
	 * ldapEnabled is read and written only through this pair, so a bean built by the copy
	 * constructor starts with false, and copy() leaves the target's value as it was.
	 */
	public boolean isLdapEnabled() {
		return ldapEnabled;
	}

	public void setLdapEnabled(boolean ldapEnabled) {
		this.ldapEnabled = ldapEnabled;
	}

    
}
