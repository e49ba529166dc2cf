/*
 * Serializable bean holding one AppUser's profile settings, such as timezone, photo location,
 * phone numbers, proxy host and port, a mail-disable flag, a view option, a security-notify flag
 * and custom fields. Identity rests on the id field alone: equals and hashCode read nothing else,
 * so two distinct profiles with a null id never compare equal. The class is abstract, so the
 * nested Factory always builds a UserProfileImpl. Its overloads pre-fill different subsets of
 * fields, and anything they leave out must be set afterwards through the plain setters.
 */
package com.tcs.stest.base.entity.wall;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;

import java.io.Serializable;
import java.sql.Timestamp;

public abstract class UserProfile implements Serializable {
	private static final long serialVersionUID = -7399012889907982056L;

	private String secretQuestAnswer;

	private String timezone;
	
	private String photoLocation;

	private String officePhoneNo;

	private String homePhoneNo;

	private String mobileNo;

	private Timestamp lastUpdatedOn;

	private String disableMailsFlag;

	private String proxyHost;
	
	/**
	 * Boxed Long, so an unset port stays null rather than defaulting to 0.
	 */
	private Long proxyPort;

	/**
	 * Sole input to equals and hashCode; while it is null the profile equals only itself.
	 */
	private Long id;

	private String secretQuest;

	private String optionView;

	private AppUser appuser;

	/**
	 * Boxed Boolean with three states: true, false, or null when never set.
	 */
	private Boolean securityNotify;
	
	private CustomFields customFields;

    public UserProfile() {
    }

	public String getSecretQuestAnswer() {
		return this.secretQuestAnswer;
	}

	public void setSecretQuestAnswer(String secretQuestAnswer) {
		this.secretQuestAnswer = secretQuestAnswer;
	}

	public String getTimezone() {
		return this.timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	
	public String getPhotoLocation() {
		return this.photoLocation;
	}

	public void setPhotoLocation(String photoLocation) {
		this.photoLocation = photoLocation;
	}

	public String getOfficePhoneNo() {
		return this.officePhoneNo;
	}

	public void setOfficePhoneNo(String officePhoneNo) {
		this.officePhoneNo = officePhoneNo;
	}

	public String getHomePhoneNo() {
		return this.homePhoneNo;
	}

	public void setHomePhoneNo(String homePhoneNo) {
		this.homePhoneNo = homePhoneNo;
	}

	public String getMobileNo() {
		return this.mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public Timestamp getLastUpdatedOn() {
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public String getDisableMailsFlag() {
		return this.disableMailsFlag;
	}

	public void setDisableMailsFlag(String disableMailsFlag) {
		this.disableMailsFlag = disableMailsFlag;
	}

	public String getProxyHost() {
		return this.proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public Long getProxyPort() {
		return this.proxyPort;
	}

	public void setProxyPort(Long proxyPort) {
		this.proxyPort = proxyPort;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSecretQuest() {
		return this.secretQuest;
	}

	public void setSecretQuest(String secretQuest) {
		this.secretQuest = secretQuest;
	}

	public String getOptionView() {
		return this.optionView;
	}

	public void setOptionView(String optionView) {
		this.optionView = optionView;
	}

	public AppUser getAppuser() {
		return this.appuser;
	}

	public void setAppuser(AppUser appuser) {
		this.appuser = appuser;
	}

	public Boolean getSecurityNotify() {
		return securityNotify;
	}

	public void setSecurityNotify(Boolean securityNotify) {
		this.securityNotify = securityNotify;
	}

	public CustomFields getCustomFields() {
		return customFields;
	}

	public void setCustomFields(CustomFields customFields) {
		this.customFields = customFields;
	}

	/**
	 * True for the same reference, otherwise only when the argument is any UserProfile, including
	 * a subclass, and both ids are non-null and equal. Example: two profiles with id 5L are equal
	 * even if every other field differs, while two with null ids are not.
	 */
	public boolean equals(Object object) {
		
		if ( this == object ) {
	         return true;
	     }
	     if ( !(object instanceof UserProfile) ) {
	         return false;
	     }
	     final UserProfile that = (UserProfile)object;
	     if ( this.id != null && that.getId()!=null && this.id.equals(that.getId()) ) {
	         return true;
	     }
		return false;
	}

	/**
	 * Because hashCode starts at 0, the 29 * 0 term vanishes and the result is just id.hashCode(),
	 * or 0 for a null id; id 7L gives 7. Equal profiles share an id and so share a hash, but an id
	 * must not change while the profile sits in a hash-based collection, or it will no longer be
	 * found there.
	 */
	public int hashCode() {
		int hashCode = 0;
	     hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
	     return hashCode;
	}

	/**
	 * Static creation helpers returning UserProfileImpl, since UserProfile cannot be instantiated.
	 * None of them sets id, so each new object equals only itself until an id is assigned.
	 */
	public static final class Factory{

		/**
		 * Returns a profile with every field null.
		 */
		public static UserProfile newInstance(){
			return new UserProfileImpl();
		}

	    /**
	     * Fills seven fields, including disableMailsFlag. Photo location, phone numbers, proxy
	     * settings, securityNotify and customFields stay null.
	     */
	    public static UserProfile newInstance(String secretQuestAnswer, String timezone, Timestamp lastUpdatedOn, String disableMailsFlag, String secretQuest, String optionView, AppUser pdsappuser){
	    	UserProfile pdswalluserprofile = new UserProfileImpl();
	    	pdswalluserprofile.setSecretQuestAnswer(secretQuestAnswer);
	    	pdswalluserprofile.setTimezone(timezone);
	    	pdswalluserprofile.setLastUpdatedOn(lastUpdatedOn);
	    	pdswalluserprofile.setDisableMailsFlag(disableMailsFlag);
	    	pdswalluserprofile.setSecretQuest(secretQuest);
	    	pdswalluserprofile.setOptionView(optionView);
	    	pdswalluserprofile.setAppuser(pdsappuser);
	    	return pdswalluserprofile;
	    }

	    /**
	     * Fills ten fields, including photo location and the three phone numbers, but not
	     * disableMailsFlag. Here optionView is the third parameter, unlike in the other overload.
	     * Most parameters are Strings, so a misordered call still compiles and stores values in
	     * the wrong fields.
	     */
	    public static UserProfile newInstance(String secretQuestAnswer, String timezone, String optionView, 
	    		String photoLocation, String officePhoneNo, String homePhoneNo, String mobileNo, Timestamp lastUpdatedOn, String secretQuest,  AppUser pdsappuser){
	    	UserProfile pdswalluserprofile = new UserProfileImpl();
	    	pdswalluserprofile.setSecretQuestAnswer(secretQuestAnswer);
	    	pdswalluserprofile.setTimezone(timezone);
	    	pdswalluserprofile.setPhotoLocation(photoLocation);
	    	pdswalluserprofile.setOfficePhoneNo(officePhoneNo);
	    	pdswalluserprofile.setHomePhoneNo(homePhoneNo);
	    	pdswalluserprofile.setMobileNo(mobileNo);
	    	pdswalluserprofile.setLastUpdatedOn(lastUpdatedOn);
	    	pdswalluserprofile.setSecretQuest(secretQuest);
	    	pdswalluserprofile.setOptionView(optionView);
	    	pdswalluserprofile.setAppuser(pdsappuser);
	    	return pdswalluserprofile;
	    }

	}
}
