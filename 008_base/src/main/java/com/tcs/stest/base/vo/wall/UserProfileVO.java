/*
 * Serializable profile holder that extends AppUserVO. It adds contact numbers, photo locations,
 * time-zone and date-format settings, secret-question data, proxy settings, custom-field maps and
 * display text. Several accessors override inherited ones: the user profile id, the secret
 * question and answer, the user text and its colour, and forgetMe. Because of these overrides,
 * calls made through an AppUserVO reference read and write the fields declared here. The long
 * constructor, the copying constructor and copy() handle the same nineteen values. Every other
 * field, such as folderName, iconDetails, disableMailsFlag and the lists and maps, is filled only
 * through its own setter.
 */
package com.tcs.stest.base.vo.wall;

import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UserProfileVO extends AppUserVO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized profiles readable while the field layout
	 * stays compatible. Changing it makes those earlier forms fail to deserialize.
	 */
	private static final long serialVersionUID = -4176355939517231494L;

	private String folderName;

	private AttachmentVO attachmentVO;

	private Long userProfileId;

	private String timeZone;

	private String officePhoneNo;

	private String housePhoneNo;

	private String profilePhotoLocation;

	private String mobileNo;

	private String minifiedPhotoLocation;

	private String userLevel;

	private String disableMailsFlag;

	private Long pointsOwned;

	private String iconDetails;

	private String secretQuestAnswer;

	/**
	 * Raw List with no declared element type. Callers must cast the elements, and the compiler
	 * checks nothing about what gets stored.
	 */
	private List secretQuestList;

	private String secretQuestion;

	/**
	 * Boxed Long, so null is a possible value. Unboxing it into long without a check throws
	 * NullPointerException.
	 */
	private Long selectedSecretQuestionId;

	private List timeZoneList;

	private List dateFormatList;

	private String dateTimeFormat;

	private String savedDateFormat;

	private String savedTimeZone;

	private String abbreviation;

	private String optionView;

	private String proxyHost;

	private Long proxyPort;

	private String roleNameCSV;

	private String sampleDate;

	/**
	 * This field has no access modifier, so classes in the same package can read or replace the
	 * map directly without going through the accessors. Like the other maps, it is a raw type with
	 * unchecked keys and values.
	 */
	Map customFieldConfigVOMap;

	private Map customFieldDataVOMap;

	private EntityCustomFieldVO entityCustomFieldVO;

	private String userText;

	private String userTextColor;

	/**
	 * Boxed Character, so null is possible alongside any character value. Unboxing a null into
	 * char throws NullPointerException.
	 */
	private Character forgetMe;

	/**
	 * Assigning null matches the default value. Every other field declared here is also null after
	 * this constructor.
	 */
	public UserProfileVO() {
		this.attachmentVO = null;
	}

	/**
	 * Only the attachment is stored. The inherited values are whatever AppUserVO's no-argument
	 * constructor sets, which runs implicitly first.
	 */
	public UserProfileVO(AttachmentVO attachmentVO) {
		this.attachmentVO = attachmentVO;
	}

	/**
	 * All nineteen parameters are stored. The inherited values count, newPassword, adminFlag, id,
	 * userId, name, emailId and password are assigned through the AppUserVO setters, and the
	 * remaining values, including optionView, are assigned to this class's fields.
	 */
	public UserProfileVO(Long count, String newPassword, String adminFlag, Long id, String userId, String name, String emailId, String password, AttachmentVO attachmentVO, Long userProfileId, String timeZone, String optionView, String officePhoneNo, String housePhoneNo, String profilePhotoLocation, String mobileNo, String minifiedPhotoLocation, String userLevel, Long pointsOwned) {
		// AppUserVO's no-argument constructor runs implicitly before these setter calls. Any value
		// it sets for these eight inherited properties is replaced here.
		this.setCount(count);
		this.setNewPassword(newPassword);
		this.setAdminFlag(adminFlag);
		this.setId(id);
		this.setUserId(userId);
		this.setName(name);
		this.setEmailId(emailId);
		this.setPassword(password);
		this.optionView = optionView;
		this.attachmentVO = attachmentVO;
		this.userProfileId = userProfileId;
		this.timeZone = timeZone;
		this.officePhoneNo = officePhoneNo;
		this.housePhoneNo = housePhoneNo;
		this.profilePhotoLocation = profilePhotoLocation;
		this.mobileNo = mobileNo;
		this.minifiedPhotoLocation = minifiedPhotoLocation;
		this.userLevel = userLevel;
		this.pointsOwned = pointsOwned;
	}

	/**
	 * Goes through the long constructor, so the same nineteen values it lists are carried over
	 * from otherBean. A null otherBean
	 * throws NullPointerException. Reference fields such as attachmentVO are shared, not
	 * duplicated.
	 */
	public UserProfileVO(UserProfileVO otherBean) {
		this(otherBean.getCount(), otherBean.getNewPassword(), otherBean.getAdminFlag(), otherBean.getId(), otherBean.getUserId(), otherBean.getName(), otherBean.getEmailId(), otherBean.getPassword(), otherBean.getAttachmentVO(), otherBean.getUserProfileId(), otherBean.getTimeZone(), otherBean.getOptionView(), otherBean.getOfficePhoneNo(), otherBean.getHousePhoneNo(), otherBean.getProfilePhotoLocation(), otherBean.getMobileNo(), otherBean.getMinifiedPhotoLocation(), otherBean.getUserLevel(), otherBean.getPointsOwned());
	}

	/**
	 * Copies the same nineteen values the long constructor lists, including the inherited ones and
	 * optionView. A null otherBean leaves this instance
	 * unchanged. Fields outside that list are not copied, such as the secret-question data, the
	 * format and time-zone lists, the custom-field maps and forgetMe.
	 */
	public void copy(UserProfileVO otherBean) {
		if(otherBean != null) {
			// Each value is assigned even when it is null in otherBean. A source with empty fields
			// therefore clears the matching fields here instead of leaving them in place.
			this.setCount(otherBean.getCount());
			this.setNewPassword(otherBean.getNewPassword());
			this.setAdminFlag(otherBean.getAdminFlag());
			this.setId(otherBean.getId());
			this.setUserId(otherBean.getUserId());
			this.setName(otherBean.getName());
			this.setEmailId(otherBean.getEmailId());
			this.setPassword(otherBean.getPassword());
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

	/**
	 * Overrides the inherited accessor, so the profile id comes from this class's field even when
	 * the object is used as an AppUserVO.
	 */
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
	 * Overridden, so reads and writes made through an AppUserVO reference use the
	 * secretQuestAnswer field declared in this class.
	 */
	@Override
	public String getSecretQuestAnswer() {
		return secretQuestAnswer;
	}

	@Override
	public void setSecretQuestAnswer(String secretQuestAnswer) {
		this.secretQuestAnswer = secretQuestAnswer;
	}

	/**
	 * Returns the stored List itself, not a copy. A caller that adds to or removes from it changes
	 * this object's state.
	 */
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

	/**
	 * Like the secret-question list, this list is returned and stored by reference, so changes
	 * made by a caller show up here.
	 */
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

	/**
	 * Boxed Long, so null is possible, and no range check is applied to the port number.
	 */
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
	 * Returns the stored map by reference, so changes made by a caller alter this object.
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

	/**
	 * Overridden together with getUserTextColor, so both display values are held here rather than
	 * by AppUserVO.
	 */
	@Override
	public String getUserText() {
		return userText;
	}

	@Override
	public void setUserText(String userText) {
		this.userText = userText;
	}

	@Override
	public String getUserTextColor() {
		return userTextColor;
	}

	@Override
	public void setUserTextColor(String userTextColor) {
		this.userTextColor = userTextColor;
	}

	/**
	 * Overrides the inherited accessor, so AppUserVO-typed code reads this field. copy() and both
	 * copying paths leave it out, so a copied profile has null here.
	 */
	@Override
	public Character getForgetMe() {
		return forgetMe;
	}

	@Override
	public void setForgetMe(Character forgetMe) {
		this.forgetMe = forgetMe;
	}

}
