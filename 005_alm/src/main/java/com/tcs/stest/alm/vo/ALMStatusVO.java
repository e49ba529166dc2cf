/*
 * Holds the outcome of an operation together with a set of user, sign-off and messaging details.
 * The four-argument constructor hands its values to StatusVO. Every other field is filled through
 * its own setter and read through its own getter. Apart from getSuccess, which reads inherited
 * state, each accessor touches only its own field, so setters can run in any order. Any field left
 * unset stays null or false.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.StatusVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ALMStatusVO extends StatusVO{

// Stored as StatusVO's successful, message, entity id and version id.
public ALMStatusVO(boolean success, String unDelegatedDefectsIdCSV, String text, long number) {
		// Forwards all four arguments unchanged and in the same order to StatusVO; no field
		// declared in this class is set here.
		super(success, unDelegatedDefectsIdCSV, text, number);
	}
/**
 * Every field declared in this class starts at its Java default, null for objects and false for
 * booleans, while the inherited state comes from StatusVO's no-argument constructor.
 */
public ALMStatusVO() {
		
	}

private Long entityPk;
private String[] messageArr;
/**
 * The list is kept as the given reference, so later changes the caller makes to it show up through
 * getRoutingDefns.
 */
private List<RDVO> routingDefns ;
	public List<RDVO> getRoutingDefns() {
	return routingDefns;
}
public void setRoutingDefns(List<RDVO> routingDefns) {
	this.routingDefns = routingDefns;
}
	private Integer sequence;
	/**
	 * Raw List with no element type, so the compiler checks nothing that goes in and readers must
	 * cast what they take out.
	 */
	private List entityIdList;
	public List getEntityIdList() {
		return entityIdList;
	}
	public void setEntityIdList(List entityIdList) {
		this.entityIdList = entityIdList;
	}
	private Long userProfileId;
	private String photoLocation;
	private String userId;
	private String userName;
	private String signedOn;
	/**
	 * Raw Map with no declared key or value types; the code that fills it and the code that reads
	 * it must agree on what it holds.
	 */
	private Map errorMap;
	private String success;
	 private String folderId;
	 private boolean eSignRequired;
	 private String esignatureText;
	 private boolean skipEsignForStatus;
	 private boolean defectCrossedSLA;
	 private boolean refreshEntityFlag;
	 private Long count;
	 private boolean successForEsign;
	 private String name;
	 private boolean successToRegisterAdapter;
	 private boolean isLdapAuthentication;
	 private boolean ldapAuthenticationEnabled;
	 /**
	  * Separate from messageArr: setting one leaves the other untouched, and a caller reading one
	  * sees nothing written to the other.
	  */
	 private ArrayList<String> messageArray;
	 private Timestamp lastReadOn;
	

	public Long getEntityPk() {
		return entityPk;
	}
	public void setEntityPk(Long entityPk) {
		this.entityPk = entityPk;
	}
	public String[] getMessageArr() {
		return messageArr;
	}
	public void setMessageArr(String[] messageArr) {
		this.messageArr = messageArr;
	}
	public Integer getSequence() {
		return sequence;
	}
	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}
	public Long getUserProfileId() {
		return userProfileId;
	}
	public void setUserProfileId(Long userProfileId) {
		this.userProfileId = userProfileId;
	}
	public String getPhotoLocation() {
		return photoLocation;
	}
	public void setPhotoLocation(String photoLocation) {
		this.photoLocation = photoLocation;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getSignedOn() {
		return signedOn;
	}
	public void setSignedOn(String signedOn) {
		this.signedOn = signedOn;
	}
	public Map getErrorMap() {
		return errorMap;
	}
	public void setErrorMap(Map errorMap) {
		this.errorMap = errorMap;
	}
	/**
	 * Has no matching setter in this class and returns the inherited isSuccessful(), so under bean
	 * naming it exposes a read-only boolean property called success that is backed by StatusVO's
	 * state.
	 */
	public boolean getSuccess() {
		return isSuccessful();
	}
	
	public String getFolderId() {
		return folderId;
	}
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
	/**
	 * Because the first two letters after is and set are capitals, bean introspection names this
	 * property ESignRequired rather than eSignRequired.
	 */
	public boolean isESignRequired() {
		return eSignRequired;
	}
	public void setESignRequired(boolean signRequired) {
		eSignRequired = signRequired;
	}
	public String getEsignatureText() {
		return esignatureText;
	}
	public void setEsignatureText(String esignatureText) {
		this.esignatureText = esignatureText;
	}
	public boolean isSkipEsignForStatus() {
		return skipEsignForStatus;
	}
	public void setSkipEsignForStatus(boolean skipEsignForStatus) {
		this.skipEsignForStatus = skipEsignForStatus;
	}
	public boolean isDefectCrossedSLA() {
		return defectCrossedSLA;
	}
	public void setDefectCrossedSLA(boolean defectCrossedSLA) {
		this.defectCrossedSLA = defectCrossedSLA;
	}
	public boolean isRefreshEntityFlag() {
		return refreshEntityFlag;
	}
	public void setRefreshEntityFlag(boolean refreshEntityFlag) {
		this.refreshEntityFlag = refreshEntityFlag;
	}
	/**
	 * A boxed Long, so it is null until setCount is called, and unboxing it to a long while unset
	 * throws NullPointerException.
	 */
	public Long getCount() {
		return count;
	}
	public void setCount(Long count) {
		this.count = count;
	}
	public boolean getSuccessForEsign() {
		return successForEsign;
	}
	public void setSuccessForEsign(boolean successForEsign) {
		this.successForEsign = successForEsign;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean getSuccessToRegisterAdapter() {
		return successToRegisterAdapter;
	}
	public void setSuccessToRegisterAdapter(boolean successToRegisterAdapter) {
		this.successToRegisterAdapter = successToRegisterAdapter;
	}
	/**
	 * @return isLdapAuthentication
	 */
	public boolean getIsLdapAuthentication() {
		// With a get prefix the bean property is named isLdapAuthentication; it is a separate flag
		// from ldapAuthenticationEnabled, and neither setter changes the other.
		return isLdapAuthentication;
	}
	/**
	 * @param isLdapAuthentication
	 */
	public void setIsLdapAuthentication(boolean isLdapAuthentication) {
		this.isLdapAuthentication = isLdapAuthentication;
	}
	/**
	 * @return ldapAuthenticationEnabled
	 */
	public boolean getLdapAuthenticationEnabled() {
		return ldapAuthenticationEnabled;
	}
	/**
	 * @param ldapAuthenticationEnabled
	 */
	public void setLdapAuthenticationEnabled(boolean ldapAuthenticationEnabled) {
		this.ldapAuthenticationEnabled = ldapAuthenticationEnabled;
	}
	public ArrayList<String> getMessageArray() {
		return messageArray;
	}
	public void setMessageArray(ArrayList<String> messageArray) {
		this.messageArray = messageArray;
	}
	/**
	 * java.sql.Timestamp is mutable and is kept as the given reference, so a caller who changes it
	 * afterwards changes the value seen here.
	 */
	public Timestamp getLastReadOn() {
		return lastReadOn;
	}
	public void setLastReadOn(Timestamp lastReadOn) {
		this.lastReadOn = lastReadOn;
	}
}
