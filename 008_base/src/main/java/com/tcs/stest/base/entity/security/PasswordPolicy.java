/*
 * Stores one password policy as a set of boolean enable flags, the Integer limits and regex string
 * paired with them, a default password and an expression-failure message. Instances are built by
 * the nested Factory, which always returns a PasswordPolicyImpl, and then adjusted with setters.
 * The class only holds values: setters store whatever they get, with no range, null or consistency
 * checks. Equality and hashing depend on id alone, so two distinct policies match only when both
 * ids are set and equal.
 */
package com.tcs.stest.base.entity.security;

import java.io.Serializable;

public abstract class PasswordPolicy implements Serializable {

    private static final long serialVersionUID = -8402854349121268794L;

    /**
     * This and the other primitive enable flags start as false on a new instance and can never be
     * null.
     */
    private boolean enableLengthCheck;

    /**
     * minLength and maxLength are nullable and unchecked: nothing here requires minLength <=
     * maxLength or either value to be positive, so 12 and 8 are stored as given.
     */
    private Integer minLength;

    private Integer maxLength;

    /**
     * Kept as a plain string; nothing here compiles it, so a malformed pattern is accepted without
     * error.
     */
    private String passwordRegex;

    /**
     * No factory method sets it, so it stays null until setDefaultPassword is called.
     */
    private String defaultPassword;

    /**
     * This and the Integer limits after it are nullable, and the seven-flag factory leaves every
     * one of them null.
     */
    private Integer attemptsAllowed;

    private Integer prevPasswordCnt;

    private Integer activeDays;

    private Integer daysBeforeExpiry;

    private boolean enableExpressionCheck;

    private boolean enableLockAccount;

    private boolean enablePrevPwdCheck;

    private boolean enableDurationCheck;

    private boolean enableResetPrompt;

    private boolean enableSetByAdminCheck;

    /**
     * Sole input to equals and hashCode; no factory method assigns it.
     */
    private Long id;

    /**
     * Neither factory method sets it, so it is false unless setEnablePwdResetMail is called.
     */
    private boolean enablePwdResetMail;
    
    /**
     * No factory method sets it, so it stays null until setExpressionCheckFailureMsg is called.
     */
    private String expressionCheckFailureMsg;

    public boolean isEnableLengthCheck() {
        return this.enableLengthCheck;
    }

    public void setEnableLengthCheck(boolean enableLengthCheck) {
        this.enableLengthCheck = enableLengthCheck;
    }

    public Integer getMinLength() {
        return this.minLength;
    }

    public void setMinLength(Integer minLength) {
        this.minLength = minLength;
    }

    public Integer getMaxLength() {
        return this.maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public String getPasswordRegex() {
        return this.passwordRegex;
    }

    public void setPasswordRegex(String passwordRegex) {
        this.passwordRegex = passwordRegex;
    }

    public String getDefaultPassword() {
        return this.defaultPassword;
    }

    public void setDefaultPassword(String defaultPassword) {
        this.defaultPassword = defaultPassword;
    }

    public Integer getAttemptsAllowed() {
        return this.attemptsAllowed;
    }

    public void setAttemptsAllowed(Integer attemptsAllowed) {
        this.attemptsAllowed = attemptsAllowed;
    }

    public Integer getPrevPasswordCnt() {
        return this.prevPasswordCnt;
    }

    public void setPrevPasswordCnt(Integer prevPasswordCnt) {
        this.prevPasswordCnt = prevPasswordCnt;
    }

    public Integer getActiveDays() {
        return this.activeDays;
    }

    public void setActiveDays(Integer activeDays) {
        this.activeDays = activeDays;
    }

    public Integer getDaysBeforeExpiry() {
        return this.daysBeforeExpiry;
    }

    public void setDaysBeforeExpiry(Integer daysBeforeExpiry) {
        this.daysBeforeExpiry = daysBeforeExpiry;
    }

    public boolean isEnableExpressionCheck() {
        return this.enableExpressionCheck;
    }

    public void setEnableExpressionCheck(boolean enableExpressionCheck) {
        this.enableExpressionCheck = enableExpressionCheck;
    }

    public boolean isEnableLockAccount() {
        return this.enableLockAccount;
    }

    public void setEnableLockAccount(boolean enableLockAccount) {
        this.enableLockAccount = enableLockAccount;
    }

    public boolean isEnablePrevPwdCheck() {
        return this.enablePrevPwdCheck;
    }

    public void setEnablePrevPwdCheck(boolean enablePrevPwdCheck) {
        this.enablePrevPwdCheck = enablePrevPwdCheck;
    }

    public boolean isEnableDurationCheck() {
        return this.enableDurationCheck;
    }

    public void setEnableDurationCheck(boolean enableDurationCheck) {
        this.enableDurationCheck = enableDurationCheck;
    }

    public boolean isEnableResetPrompt() {
        return this.enableResetPrompt;
    }

    public void setEnableResetPrompt(boolean enableResetPrompt) {
        this.enableResetPrompt = enableResetPrompt;
    }

    public boolean isEnableSetByAdminCheck() {
        return this.enableSetByAdminCheck;
    }

    public void setEnableSetByAdminCheck(boolean enableSetByAdminCheck) {
        this.enableSetByAdminCheck = enableSetByAdminCheck;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isEnablePwdResetMail() {
        return this.enablePwdResetMail;
    }

    public void setEnablePwdResetMail(boolean enablePwdResetMail) {
        this.enablePwdResetMail = enablePwdResetMail;
    }

    public String getExpressionCheckFailureMsg() {
        return expressionCheckFailureMsg;
    }

    public void setExpressionCheckFailureMsg(String expressionCheckFailureMsg) {
        this.expressionCheckFailureMsg = expressionCheckFailureMsg;
    }

    /**
     * Constructs a new instance.
     */
    public PasswordPolicy() {

    }

    /**
     * Implementation of equal method. This uses the id for equality check.
     * 
     * @param object
     *            Object to be compared for equality.
     * @return boolean True if both are equal, false otherwise.
     */
    @Override
    public boolean equals(Object object) {
        // Identity check first, so a policy without an id is still equal to itself.
        if (this == object) {
            return true;
        }
        // Rejects null and any non-PasswordPolicy object, and accepts subclasses such as
        // PasswordPolicyImpl.
        if (!(object instanceof PasswordPolicy)) {
            return false;
        }
        PasswordPolicy that = (PasswordPolicy) object;

        // A null id on either side gives false. Two unsaved policies with identical settings are
        // therefore different, while ids 3 and 3 compare equal.
        if (this.id != null && that.getId() != null && this.id.equals(that.getId())) {
            return true;
        } else {
            return false;
        }

    } // End of equal method.

    /**
     * Overriding default hashcode method. This Method derives the hashcode from
     * the id, or returns 0 if the id is not set.
     * 
     * @return int hashcode
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        // The zero seed makes the result equal to id.hashCode(), for example 3 for id 3 and 0 for
        // a null id. Assigning or changing id after the object is placed in a hash-based
        // collection puts it in the wrong bucket.
        hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
    } // End of hashCode method.

    /**
     * Static factory subclass that has a static utility method to instantiates a
     * new instance.
     */
    public static final class Factory {

        /**
         * Instantiates a freshly-minted one with null properties.
         * 
         * @return PasswordPolicy
         */
        public static PasswordPolicy newInstance() {
            // Every Integer and String field is null and every flag is false.
            return new PasswordPolicyImpl();
        }

        /**
         * Constructs a new instance with all the required and non-null
         * properties given.
         * 
         * @param enableLengthCheck
         * @param enableExpressionCheck
         * @param enableLockAccount
         * @param enablePrevPwdCheck
         * @param enableDurationCheck
         * @param enableResetPrompt
         * @param enableSetByAdminCheck
         * @return PasswordPolicy
         */
        public static PasswordPolicy newInstance(final boolean enableLengthCheck, final boolean enableExpressionCheck,
                final boolean enableLockAccount, final boolean enablePrevPwdCheck, final boolean enableDurationCheck,
                final boolean enableResetPrompt, final boolean enableSetByAdminCheck) {
            // Only the seven flags are set. minLength, maxLength, passwordRegex and the Integer
            // limits stay null, so their getters return null on instances built this way.
            final PasswordPolicy entity = new PasswordPolicyImpl();
            entity.setEnableLengthCheck(enableLengthCheck);
            entity.setEnableExpressionCheck(enableExpressionCheck);
            entity.setEnableLockAccount(enableLockAccount);
            entity.setEnablePrevPwdCheck(enablePrevPwdCheck);
            entity.setEnableDurationCheck(enableDurationCheck);
            entity.setEnableResetPrompt(enableResetPrompt);
            entity.setEnableSetByAdminCheck(enableSetByAdminCheck);
            return entity;
        }

        /**
         * Constructs a new instance with the supplied required properties.
         * 
         * @param enableLengthCheck
         * @param minLength
         * @param maxLength
         * @param passwordRegex
         * @param attemptsAllowed
         * @param prevPasswordCnt
         * @param activeDays
         * @param daysBeforeExpiry
         * @param enableExpressionCheck
         * @param enableLockAccount
         * @param enablePrevPwdCheck
         * @param enableDurationCheck
         * @param enableResetPrompt
         * @param enableSetByAdminCheck
         * @return PasswordPolicy
         */
        public static PasswordPolicy newInstance(final boolean enableLengthCheck, final Integer minLength,
                final Integer maxLength, final String passwordRegex, final Integer attemptsAllowed,
                final Integer prevPasswordCnt, final Integer activeDays, final Integer daysBeforeExpiry,
                final boolean enableExpressionCheck, final boolean enableLockAccount, final boolean enablePrevPwdCheck,
                final boolean enableDurationCheck, final boolean enableResetPrompt, final boolean enableSetByAdminCheck) {
            // Sets the seven flags plus the limits and regex, but not id, defaultPassword,
            // enablePwdResetMail or expressionCheckFailureMsg.
            final PasswordPolicy entity = new PasswordPolicyImpl();
            // The argument order is mixed: enableLengthCheck first, then the Integer and String
            // values, then the other six flags in the same order as the seven-flag overload.
            // Swapping same-typed arguments, such as maxLength for minLength, compiles silently.
            entity.setEnableLengthCheck(enableLengthCheck);
            entity.setMinLength(minLength);
            entity.setMaxLength(maxLength);
            entity.setPasswordRegex(passwordRegex);
            entity.setAttemptsAllowed(attemptsAllowed);
            entity.setPrevPasswordCnt(prevPasswordCnt);
            entity.setActiveDays(activeDays);
            entity.setDaysBeforeExpiry(daysBeforeExpiry);
            entity.setEnableExpressionCheck(enableExpressionCheck);
            entity.setEnableLockAccount(enableLockAccount);
            entity.setEnablePrevPwdCheck(enablePrevPwdCheck);
            entity.setEnableDurationCheck(enableDurationCheck);
            entity.setEnableResetPrompt(enableResetPrompt);
            entity.setEnableSetByAdminCheck(enableSetByAdminCheck);
            return entity;
        }
    }
}
