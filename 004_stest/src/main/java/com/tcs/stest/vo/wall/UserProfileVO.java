/*
 * Carries one user's profile as a serializable value object. It extends AppUserVO with contact
 * numbers, photo locations, time zone and date format choices, secret-question data, proxy
 * settings and custom-field maps. Values come in through the constructors, the copy method or the
 * setters and go out through the getters, with no logic in between. The full constructor, the copy
 * constructor and copy all move the same nineteen values: eight passed on to AppUserVO and eleven
 * held here. The remaining fields stay null in a copy-constructed object and are left untouched by
 * copy.
 */
package com.tcs.stest.vo.wall;

import com.tcs.stest.vo.AppUserVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UserProfileVO extends AppUserVO implements Serializable {

	/**
	 * Fixed serialization version. Changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -4176355939517231494L;

	private String 					folderName;
	/**
	 * The explicit null matches the default value. Only the attachment constructor, the full
	 * constructor, copy and the setter ever put a value here.
	 */
	private AttachmentVO 			attachmentVO = null;
	private Long 					userProfileId;
	private String 					timeZone;
	private String 					officePhoneNo;
	private String 					housePhoneNo;
	private String 					profilePhotoLocation;
	private String 					mobileNo;
	private String 					minifiedPhotoLocation;
	private String 					userLevel;
	private String 					disableMailsFlag;
	private Long 					pointsOwned;
	private String					iconDetails;
	private String					secretQuestAnswer;
	/**
	 * Raw List, so element types are not checked at compile time. The same holds for timeZoneList,
	 * dateFormatList and the two raw Maps below.
	 */
	private List 					secretQuestList;
	private String 					secretQuestion;
	private Long 					selectedSecretQuestionId;
	private List 					timeZoneList;
	private List 					dateFormatList;
	private String 					dateTimeFormat;
	private String 					savedDateFormat;
	private String 					savedTimeZone;
	private String 					abbreviation;
	private String 					optionView;
	private String 					proxyHost;
	private Long 					proxyPort;
	private String 					roleNameCSV;
	private String 					sampleDate;
	Map 							customFieldConfigVOMap;
	private Map 					customFieldDataVOMap;
	private EntityCustomFieldVO		entityCustomFieldVO;
	
	/**
	 * Leaves every field declared in this class null. Whatever AppUserVO's no-argument constructor
	 * sets is decided by that class.
	 */
	public UserProfileVO() {
		super();		
		
	}
	
	/**
	 * Sets only the attachment; every other field declared here stays null.
	 */
	public UserProfileVO(AttachmentVO attachmentVO) {
		super();
		this.attachmentVO = attachmentVO;
	}	

	/**
	 * The first eight arguments go to AppUserVO in the same order, and the super call must come
	 * before anything else. The other eleven are stored as given. Object arguments such as
	 * attachmentVO are kept by reference, so the caller and this object share the same
	 * AttachmentVO instance.
	 */
	public UserProfileVO(Long count, String newPassword, String adminFlag,
			Long id, String userId, String name, String emailId, String password,
			AttachmentVO attachmentVO, Long userProfileId, String timeZone, String optionView,
			String officePhoneNo, String housePhoneNo, String profilePhotoLocation, String mobileNo,
			String minifiedPhotoLocation, String userLevel, Long pointsOwned) {
		super(count, newPassword, adminFlag, id, userId, name, emailId, password);
		this.attachmentVO = attachmentVO;
		this.userProfileId = userProfileId;
		this.timeZone = timeZone;
		this.optionView = optionView;
		this.officePhoneNo = officePhoneNo;
		this.housePhoneNo = housePhoneNo;
		this.profilePhotoLocation = profilePhotoLocation;
		this.mobileNo = mobileNo;
		this.minifiedPhotoLocation = minifiedPhotoLocation;
		this.userLevel = userLevel;
		this.pointsOwned = pointsOwned;
	}

	/**
	 * Delegates to the full constructor with the other bean's values, so it carries exactly the
	 * nineteen core values. Fields such as folderName, secretQuestion or customFieldDataVOMap stay
	 * null in the new object. A null argument throws a NullPointerException at the first getter
	 * call, whereas copy ignores null.
	 */
	public UserProfileVO(UserProfileVO otherBean) {
		this(otherBean.getCount(), otherBean.getNewPassword(), otherBean.getAdminFlag(),
				otherBean.getId(), otherBean.getUserId(), otherBean.getName(), 
				otherBean.getEmailId(), otherBean.getPassword(), 
				otherBean.getAttachmentVO(), otherBean.getUserProfileId(), 
				otherBean.getTimeZone(), otherBean.getOptionView(),
				otherBean.getOfficePhoneNo(), otherBean.getHousePhoneNo(), 
				otherBean.getProfilePhotoLocation(), otherBean.getMobileNo(),
				otherBean.getMinifiedPhotoLocation(), otherBean.getUserLevel(), 
				otherBean.getPointsOwned());
	}
	
	/**
	 * Overwrites this object's nineteen core values with the other bean's through the setters.
	 * Fields outside that set keep whatever this object already held. Passing null leaves this
	 * object unchanged instead of failing.
	 */
	public void copy(UserProfileVO otherBean) {
		if(otherBean != null) {
			this.setCount(otherBean.getCount());
			this.setNewPassword(otherBean.getNewPassword());
			this.setAdminFlag(otherBean.getAdminFlag());
			this.setId(otherBean.getId());
			this.setUserId(otherBean.getUserId());
			this.setName(otherBean.getName());
			this.setEmailId(otherBean.getEmailId());
			this.setPassword(otherBean.getPassword());
			// Copies the reference, so both beans then point at the same AttachmentVO.
			this.setAttachmentVO(otherBean.getAttachmentVO());
			this.setUserProfileId(otherBean.getUserProfileId());
			this.setTimeZone(otherBean.getTimeZone());
			this.setOptionView(otherBean.getOptionView());
			this.setOfficePhoneNo(otherBean.getOfficePhoneNo());
			this.setHousePhoneNo(otherBean.getHousePhoneNo());
			this.setProfilePhotoLocation(otherBean.getProfilePhotoLocation());
			this.setMobileNo(otherBean.getMobileNo());
			this.setMinifiedPhotoLocation(otherBean.getMinifiedPhotoLocation());
			this.setUserLevel(otherBean.getUserLevel());
			this.setPointsOwned(otherBean.getPointsOwned());			
		}
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public AttachmentVO getAttachmentVO() {
		return attachmentVO;
	}

	public void setAttachmentVO(AttachmentVO attachmentVO) {
		this.attachmentVO = attachmentVO;
	}

	@Override
	public Long getUserProfileId() {
		return userProfileId;
	}

	@Override
	public void setUserProfileId(Long userProfileId) {
		this.userProfileId = userProfileId;
	}
	
	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getOfficePhoneNo() {
		return officePhoneNo;
	}

	public void setOfficePhoneNo(String officePhoneNo) {
		this.officePhoneNo = officePhoneNo;
	}

	public String getHousePhoneNo() {
		return housePhoneNo;
	}

	public void setHousePhoneNo(String housePhoneNo) {
		this.housePhoneNo = housePhoneNo;
	}

	public String getProfilePhotoLocation() {
		return profilePhotoLocation;
	}

	public void setProfilePhotoLocation(String profilePhotoLocation) {
		this.profilePhotoLocation = profilePhotoLocation;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	
	public String getMinifiedPhotoLocation() {
		return minifiedPhotoLocation;
	}

	public void setMinifiedPhotoLocation(String minifiedPhotoLocation) {
		this.minifiedPhotoLocation = minifiedPhotoLocation;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getDisableMailsFlag() {
		return disableMailsFlag;
	}

	public void setDisableMailsFlag(String disableMailsFlag) {
		this.disableMailsFlag = disableMailsFlag;
	}

	public Long getPointsOwned() {
		return pointsOwned;
	}

	public void setPointsOwned(Long pointsOwned) {
		this.pointsOwned = pointsOwned;
	}

	public String getIconDetails() {
		return iconDetails;
	}

	public void setIconDetails(String iconDetails) {
		this.iconDetails = iconDetails;
	}

	/**
	 * Overrides the AppUserVO accessor, so the answer is read from this class's own field even
	 * through a superclass reference. The same applies to the setter and to the secretQuestion
	 * pair below.
	 */
	@Override
	public String getSecretQuestAnswer() {
		return secretQuestAnswer;
	}

	@Override
	public void setSecretQuestAnswer(String secretQuestAnswer) {
		this.secretQuestAnswer = secretQuestAnswer;
	}

	public List getSecretQuestList() {
		return secretQuestList;
	}

	public void setSecretQuestList(List secretQuestList) {
		this.secretQuestList = secretQuestList;
	}


	@Override
	public String getSecretQuestion() {
		return secretQuestion;
	}

	@Override
	public void setSecretQuestion(String secretQuestion) {
		this.secretQuestion = secretQuestion;
	}

	public Long getSelectedSecretQuestionId() {
		return selectedSecretQuestionId;
	}

	public void setSelectedSecretQuestionId(Long selectedSecretQuestionId) {
		this.selectedSecretQuestionId = selectedSecretQuestionId;
	}

	public List getTimeZoneList() {
		return timeZoneList;
	}

	public void setTimeZoneList(List timeZoneList) {
		this.timeZoneList = timeZoneList;
	}

	public List getDateFormatList() {
		return dateFormatList;
	}

	public void setDateFormatList(List dateFormatList) {
		this.dateFormatList = dateFormatList;
	}

	public String getDateTimeFormat() {
		return dateTimeFormat;
	}

	public void setDateTimeFormat(String dateTimeFormat) {
		this.dateTimeFormat = dateTimeFormat;
	}

	public String getSavedDateFormat() {
		return savedDateFormat;
	}

	public void setSavedDateFormat(String savedDateFormat) {
		this.savedDateFormat = savedDateFormat;
	}

	public String getSavedTimeZone() {
		return savedTimeZone;
	}

	public void setSavedTimeZone(String savedTimeZone) {
		this.savedTimeZone = savedTimeZone;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getOptionView() {
		return optionView;
	}

	public void setOptionView(String optionView) {
		this.optionView = optionView;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public Long getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(Long proxyPort) {
		this.proxyPort = proxyPort;
	}

	public String getRoleNameCSV() {
		return roleNameCSV;
	}

	public void setRoleNameCSV(String roleNameCSV) {
		this.roleNameCSV = roleNameCSV;
	}

	public String getSampleDate() {
		return sampleDate;
	}

	public void setSampleDate(String sampleDate) {
		this.sampleDate = sampleDate;
	}

	/**
	 * Returns the stored map itself rather than a copy, so changes the caller makes to it show up
	 * in this object. The same holds for the other List, Map and AttachmentVO getters here.
	 */
	public Map getCustomFieldConfigVOMap() {
		return customFieldConfigVOMap;
	}

	public void setCustomFieldConfigVOMap(Map customFieldConfigVOMap) {
		this.customFieldConfigVOMap = customFieldConfigVOMap;
	}

	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}
}
