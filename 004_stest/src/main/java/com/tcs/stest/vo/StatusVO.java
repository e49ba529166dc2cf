/*
 * Reports the outcome of an operation: a success flag and message, identifiers of the affected
 * entity, and optional extras such as routing definitions, user details, an error map, e-signature
 * settings and a count. The four-argument constructor, the copy constructor and copy() handle only
 * successful, message, entityId and versionId. Every other field is set through its own setter and
 * is left unset by copying. getSuccess reads the same flag as isSuccessful.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class StatusVO implements Serializable {
	
	private static final long serialVersionUID = -7653326643629044670L;
	
	/**
	 * Defaults to false, so an object built with the no-argument constructor reads as failed until
	 * setSuccessful(true) is called.
	 */
	private boolean successful;
	private String message;
	private String entityId;
	private Long entityPk;
	private Long versionId;

	
	/**
	 * Stored and returned as the same array reference, so changes to its elements show through
	 * both sides.
	 */
	private String[] messageArr;
	
	
	/**
	 * Serialized with this object, so its elements must be Serializable for serialization to
	 * succeed.
	 */
	private List<RDVO> routingDefns;
	private Integer sequence;
	private List entityIdList;
	private Long userProfileId;
	private String photoLocation;
	private String userId;
	private String userName;
	/**
	 * Raw Map: key and value types are not checked.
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
			

	public StatusVO() {
	}

	public StatusVO(boolean successful, String message, String entityId, Long versionId) {
	 this.successful = successful;
	 this.message = message;
	 this.entityId = entityId;
	 this.versionId= versionId;
	}

	public StatusVO(StatusVO otherBean) {
			// Copies only successful, message, entityId and versionId; entityPk, lists and user
			// data stay at their defaults. A null otherBean throws NullPointerException.
			this(otherBean.isSuccessful(), otherBean.getMessage(), 
			    otherBean.getEntityId(), otherBean.getVersionId());
	}

	/**
	 * Null is ignored, and fields outside the four copied ones keep their current values.
	 */
	public void copy(StatusVO otherBean) {

		if(otherBean!= null){
			this.setSuccessful(otherBean.isSuccessful());
			this.setMessage(otherBean.getMessage());
			this.setEntityId(otherBean.getEntityId());
			this.setVersionId(otherBean.getVersionId());
		}
	}

	public boolean isSuccessful(){
	 return successful;
	}

	public void setSuccessful(boolean successful){
	 this.successful = successful;
	}

	public String getMessage(){
	 return message;
	}

	public void setMessage(String message){
	 this.message = message;
	}

	public String getEntityId(){
	 return entityId;
	}

	public void setEntityId(String entityId){
	 this.entityId = entityId;
	}
	public Long getEntityPk() {
		return entityPk;
	}

	public void setEntityPk(Long entityPk) {
		this.entityPk = entityPk;
	}

	public Long getVersionId() {
		return versionId;
	}

	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	public String[] getMessageArr() {
		return messageArr;
	}

	public void setMessageArr(String[] messageArr) {
		this.messageArr = messageArr;
	}

	public List<RDVO> getRoutingDefns() {
		return routingDefns;
	}

	public void setRoutingDefns(List<RDVO> routingDefns) {
		this.routingDefns = routingDefns;
	}
	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public List getEntityIdList() {
		return entityIdList;
	}

	public void setEntityIdList(List entityIdList) {
		this.entityIdList = entityIdList;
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
	public Map getErrorMap() {
		return errorMap;
	}

	public void setErrorMap(Map errorMap) {
		this.errorMap = errorMap;
	}
	/**
	 * Returns successful, not the success String field. This gives JavaBeans readers a second
	 * property, "success", that always matches "successful".
	 */
	public boolean getSuccess() {
	    return this.successful;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	/**
	 * @return the eSignRequired
	 */
	public boolean isESignRequired() {
		// Read through isESignRequired. JavaBeans decapitalizing keeps a name whose first two
		// letters are uppercase, so the property is "ESignRequired", not "eSignRequired".
		return eSignRequired;
	}

	/**
	 * @param signRequired the eSignRequired to set
	 */
	public void setESignRequired(boolean signRequired) {
		eSignRequired = signRequired;
	}

	/**
	 * @return the esignatureText
	 */
	public String getEsignatureText() {
		return esignatureText;
	}

	/**
	 * @param esignatureText the esignatureText to set
	 */
	public void setEsignatureText(String esignatureText) {
		this.esignatureText = esignatureText;
	}
	public boolean isSkipEsignForStatus() {
		// Held independently of eSignRequired; nothing here links the two flags.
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

	public Long getCount() {
		// A Long that stays null until set, so unboxing it without a check throws
		// NullPointerException.
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}
	
}
