package com.tcs.stest.base.vo.security;

import java.io.Serializable;

/**
 * <p>This class acts as a Value Object encapsulating all the password policy
 * related parameters in the stest system.</p>
 */
public class PasswordPolicyVO implements Serializable
{
	/**
	 * @SerialVersionUID long
	 */
	private static final long serialVersionUID = 3609984327606913805L;

	/**
	 * <code>@DESIGN_NOTE</code> Define the respective flag parameters to be used in the system.
	 */
	private boolean ldapEnabled;
	
	private String passwordFailureMsg;
	
	private boolean enablePasswordResetMail;
	
	private boolean enableSetByAdminCheck;
	
	private boolean enableResetPrompt;
	
	private boolean enableDurationCheck;
	
	private boolean enablePrevPwdCheck;
	
	private boolean enableLockAccount;
	
	private boolean enableExpressionCheck;
	
	private Long id;
	
	/**
	 * The numeric limits are boxed so that null can mean no value set; unboxing them into int
	 * without a null check throws NullPointerException.
	 */
	private Integer daysBeforeExpiry;
	
	private Integer activeDays;
	
	private Integer prevPasswordCnt;
	
	private Integer attemptsAllowed;
	
	/**
	 * Nothing here hides this value; it is kept as plain text and, as a field of a Serializable
	 * class, is written out whenever the object is serialised.
	 */
	private String defaultPassword;
	
	/**
	 * The pattern is kept as raw text and is not compiled or validated when it is set, so a bad
	 * expression only fails when it is first used.
	 */
	private String passwordRegex;
	
	/**
	 * Nothing here makes sure minLength is at most maxLength or that either limit is non-negative;
	 * any checks have to happen where the policy is used.
	 */
	private Integer maxLength;
	
	private Integer minLength;
	
	private boolean enableLengthCheck;
	     
	/**
	 * <code>@DESIGN_NOTE</code> This is the default constructor initializing the member data fields.
	 */
	public PasswordPolicyVO()
	{
		/*
		 * Initialize the member fields
		 */
		this.ldapEnabled = false;
	    // The default constructor leaves every flag false and every boxed value null, so a new
	    // policy has all checks switched off and no limits until setters or copy fill them in.
	    this.passwordFailureMsg = null;
		this.enablePasswordResetMail = false;
		this.enableSetByAdminCheck = false;
		this.enableResetPrompt = false;
		this.enableDurationCheck = false;
		this.enablePrevPwdCheck = false;
		this.enableLockAccount = false;
		this.enableExpressionCheck = false;
		this.id = null;
		this.daysBeforeExpiry = null;
		this.activeDays = null;
		this.prevPasswordCnt = null;
		this.attemptsAllowed = null;
		this.defaultPassword = null;
		this.passwordRegex = null;
		this.maxLength = null;
		this.minLength = null;
		this.enableLengthCheck = false;
	}
	
	/**
	 * 
	 * <code>@DESIGN_NOTE</code> This constructor initializes the member data fields from the given values.
	 * @param enableLengthCheck 
	 * @param minLength 
	 * @param maxLength 
	 * @param passwordRegex 
	 * @param defaultPassword 
	 * @param attemptsAllowed 
	 * @param prevPasswordCnt 
	 * @param activeDays 
	 * @param daysBeforeExpiry 
	 * @param id 
	 */
	public PasswordPolicyVO(boolean ldapEnabled,
							String passwordFailureMsg,
							boolean enablePasswordResetMail,
							boolean enableSetByAdminCheck,
							boolean enableResetPrompt,
							boolean enableDurationCheck,
							boolean enablePrevPwdCheck,
							boolean enableLockAccount,
							boolean enableExpressionCheck,
							Long id,
							Integer daysBeforeExpiry,
							Integer activeDays,
							Integer prevPasswordCnt,
							Integer attemptsAllowed,
							String defaultPassword,
							String passwordRegex,
							Integer maxLength,
							Integer minLength,
							boolean enableLengthCheck)
	{
		/*
		 * Initialize the member fields
		 */
		this.ldapEnabled = ldapEnabled;
		this.passwordFailureMsg = passwordFailureMsg;
		this.enablePasswordResetMail = enablePasswordResetMail;
		this.enableSetByAdminCheck = enableSetByAdminCheck;
		this.enableResetPrompt = enableResetPrompt;
		this.enableDurationCheck = enableDurationCheck;
		this.enablePrevPwdCheck = enablePrevPwdCheck;
		this.enableLockAccount = enableLockAccount;
		this.enableExpressionCheck = enableExpressionCheck;
		this.id = id;
		this.daysBeforeExpiry = daysBeforeExpiry;
		this.activeDays = activeDays;
		this.prevPasswordCnt = prevPasswordCnt;
		this.attemptsAllowed = attemptsAllowed;
		this.defaultPassword = defaultPassword;
		this.passwordRegex = passwordRegex;
		this.maxLength = maxLength;
		this.minLength = minLength;
		this.enableLengthCheck = enableLengthCheck;
	}

	/**
	 * <code>@DESIGN_NOTE</code> This is a copy constructor to initialize the current password policy vo object 
	 * 
	 * @param otherBean This is the parameter password policy vo object to be initialized from.
	 */
	public PasswordPolicyVO(PasswordPolicyVO otherBean)
	{
		// Dereferences otherBean straight away, so passing null throws NullPointerException,
		// unlike copy, which ignores null.
		this(
			 otherBean.isLdapEnabled(),
			 otherBean.getPasswordFailureMsg(),
			 otherBean.isEnablePasswordResetMail(),
		     otherBean.isEnableSetByAdminCheck(),
			 otherBean.isEnableResetPrompt(),
		     otherBean.isEnableDurationCheck(),
		     otherBean.isEnablePrevPwdCheck(),
		     otherBean.isEnableLockAccount(),
		     otherBean.isEnableExpressionCheck(),
		     otherBean.getId(),
		     otherBean.getDaysBeforeExpiry(),
		     otherBean.getActiveDays(),
		     otherBean.getPrevPasswordCnt(),
		     otherBean.getAttemptsAllowed(),
			 otherBean.getDefaultPassword(),
			 otherBean.getPasswordRegex(),
			 otherBean.getMaxLength(),
			 otherBean.getMinLength(),
			 otherBean.isEnableLengthCheck()
			);
	}
	
	/**
	 * <code>@DESIGN_NOTE</code> This is the copy method to copy the values of the given object into the current object.
	 * 
	 * @param otherBean
	 */
	public void copy(PasswordPolicyVO otherBean)
	{
		// A null argument leaves every field unchanged instead of clearing them.
		if(otherBean != null)
		{
			/*
			 * Copy each property through its setter
			 */
			 setLdapEnabled(otherBean.isLdapEnabled());
			 // Strings and boxed numbers are copied by reference, so both objects share the same
			 // String and Integer instances afterwards; these types are immutable, so later
			 // changes to one object do not affect the other.
			 setPasswordFailureMsg(otherBean.getPasswordFailureMsg());
			 setEnablePasswordResetMail(otherBean.isEnablePasswordResetMail());
			 setEnableSetByAdminCheck(otherBean.isEnableSetByAdminCheck());
			 setEnableResetPrompt(otherBean.isEnableResetPrompt());
			 setEnableDurationCheck(otherBean.isEnableDurationCheck());
			 setEnablePrevPwdCheck(otherBean.isEnablePrevPwdCheck());
			 setEnableLockAccount(otherBean.isEnableLockAccount());
			 setEnableExpressionCheck(otherBean.isEnableExpressionCheck());
			 setId(otherBean.getId());
			 setDaysBeforeExpiry(otherBean.getDaysBeforeExpiry());
			 setActiveDays(otherBean.getActiveDays());
			 setPrevPasswordCnt(otherBean.getPrevPasswordCnt());
			 setAttemptsAllowed(otherBean.getAttemptsAllowed());
			 setDefaultPassword(otherBean.getDefaultPassword());
			 setPasswordRegex(otherBean.getPasswordRegex());
			 setMaxLength(otherBean.getMaxLength());
			 setMinLength(otherBean.getMinLength());
			 setEnableLengthCheck(otherBean.isEnableLengthCheck());
		}
	}

	/**
	 * @return the ldapEnabled
	 */
	public boolean isLdapEnabled()
	{
		return ldapEnabled;
	}

	/**
	 * @param ldapEnabled the ldapEnabled to set
	 */
	public void setLdapEnabled(boolean ldapEnabled)
	{
		this.ldapEnabled = ldapEnabled;
	}
	
	/**
	 * @return the passwordFailureMsg
	 */
	public String getPasswordFailureMsg()
	{
		return passwordFailureMsg;
	}

	/**
	 * @param passwordFailureMsg the passwordFailureMsg to set
	 */
	public void setPasswordFailureMsg(String passwordFailureMsg)
	{
		this.passwordFailureMsg = passwordFailureMsg;
	}

	/**
	 * @return the enablePasswordResetMail
	 */
	public boolean isEnablePasswordResetMail()
	{
		return enablePasswordResetMail;
	}

	/**
	 * @param enablePasswordResetMail the enablePasswordResetMail to set
	 */
	public void setEnablePasswordResetMail(boolean enablePasswordResetMail)
	{
		this.enablePasswordResetMail = enablePasswordResetMail;
	}

	/**
	 * @return the enableSetByAdminCheck
	 */
	public boolean isEnableSetByAdminCheck()
	{
		return enableSetByAdminCheck;
	}

	/**
	 * @param enableSetByAdminCheck the enableSetByAdminCheck to set
	 */
	public void setEnableSetByAdminCheck(boolean enableSetByAdminCheck)
	{
		this.enableSetByAdminCheck = enableSetByAdminCheck;
	}

	/**
	 * @return the enableResetPrompt
	 */
	public boolean isEnableResetPrompt()
	{
		return enableResetPrompt;
	}

	/**
	 * @param enableResetPrompt the enableResetPrompt to set
	 */
	public void setEnableResetPrompt(boolean enableResetPrompt)
	{
		this.enableResetPrompt = enableResetPrompt;
	}

	/**
	 * @return the enableDurationCheck
	 */
	public boolean isEnableDurationCheck()
	{
		return enableDurationCheck;
	}

	/**
	 * @param enableDurationCheck the enableDurationCheck to set
	 */
	public void setEnableDurationCheck(boolean enableDurationCheck)
	{
		this.enableDurationCheck = enableDurationCheck;
	}

	/**
	 * @return the enablePrevPwdCheck
	 */
	public boolean isEnablePrevPwdCheck()
	{
		return enablePrevPwdCheck;
	}

	/**
	 * @param enablePrevPwdCheck the enablePrevPwdCheck to set
	 */
	public void setEnablePrevPwdCheck(boolean enablePrevPwdCheck)
	{
		this.enablePrevPwdCheck = enablePrevPwdCheck;
	}

	/**
	 * @return the enableLockAccount
	 */
	public boolean isEnableLockAccount()
	{
		return enableLockAccount;
	}

	/**
	 * @param enableLockAccount the enableLockAccount to set
	 */
	public void setEnableLockAccount(boolean enableLockAccount)
	{
		this.enableLockAccount = enableLockAccount;
	}

	/**
	 * @return the enableExpressionCheck
	 */
	public boolean isEnableExpressionCheck()
	{
		return enableExpressionCheck;
	}

	/**
	 * @param enableExpressionCheck the enableExpressionCheck to set
	 */
	public void setEnableExpressionCheck(boolean enableExpressionCheck)
	{
		this.enableExpressionCheck = enableExpressionCheck;
	}

	/**
	 * @return the id
	 */
	public Long getId()
	{
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id)
	{
		this.id = id;
	}

	/**
	 * @return the daysBeforeExpiry
	 */
	public Integer getDaysBeforeExpiry()
	{
		return daysBeforeExpiry;
	}

	/**
	 * @param daysBeforeExpiry the daysBeforeExpiry to set
	 */
	public void setDaysBeforeExpiry(Integer daysBeforeExpiry)
	{
		this.daysBeforeExpiry = daysBeforeExpiry;
	}

	/**
	 * @return the activeDays
	 */
	public Integer getActiveDays()
	{
		return activeDays;
	}

	/**
	 * @param activeDays the activeDays to set
	 */
	public void setActiveDays(Integer activeDays)
	{
		this.activeDays = activeDays;
	}

	/**
	 * @return the prevPasswordCnt
	 */
	public Integer getPrevPasswordCnt()
	{
		return prevPasswordCnt;
	}

	/**
	 * @param prevPasswordCnt the prevPasswordCnt to set
	 */
	public void setPrevPasswordCnt(Integer prevPasswordCnt)
	{
		this.prevPasswordCnt = prevPasswordCnt;
	}

	/**
	 * @return the attemptsAllowed
	 */
	public Integer getAttemptsAllowed()
	{
		return attemptsAllowed;
	}

	/**
	 * @param attemptsAllowed the attemptsAllowed to set
	 */
	public void setAttemptsAllowed(Integer attemptsAllowed)
	{
		this.attemptsAllowed = attemptsAllowed;
	}

	/**
	 * @return the defaultPassword
	 */
	public String getDefaultPassword()
	{
		return defaultPassword;
	}

	/**
	 * @param defaultPassword the defaultPassword to set
	 */
	public void setDefaultPassword(String defaultPassword)
	{
		this.defaultPassword = defaultPassword;
	}

	/**
	 * @return the passwordRegex
	 */
	public String getPasswordRegex()
	{
		return passwordRegex;
	}

	/**
	 * @param passwordRegex the passwordRegex to set
	 */
	public void setPasswordRegex(String passwordRegex)
	{
		this.passwordRegex = passwordRegex;
	}

	/**
	 * @return the maxLength
	 */
	public Integer getMaxLength()
	{
		return maxLength;
	}

	/**
	 * @param maxLength the maxLength to set
	 */
	public void setMaxLength(Integer maxLength)
	{
		this.maxLength = maxLength;
	}

	/**
	 * @return the minLength
	 */
	public Integer getMinLength()
	{
		return minLength;
	}

	/**
	 * @param minLength the minLength to set
	 */
	public void setMinLength(Integer minLength)
	{
		this.minLength = minLength;
	}

	/**
	 * @return the enableLengthCheck
	 */
	public boolean isEnableLengthCheck()
	{
		return enableLengthCheck;
	}

	/**
	 * @param enableLengthCheck the enableLengthCheck to set
	 */
	public void setEnableLengthCheck(boolean enableLengthCheck)
	{
		this.enableLengthCheck = enableLengthCheck;
	}
}
