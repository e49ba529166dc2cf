/*
 * Reports an operation's outcome (a success flag, message, entity id and version id) plus an error
 * map and user details such as profile id, photo location, user id, user name and a server mode
 * string. The four-argument constructor, the copy constructor and copy() handle only the outcome
 * fields. The error map, user fields and server mode are therefore not carried over by a copy.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.Map;

public class StatusVO implements Serializable {

	private static final long serialVersionUID = -7653326643629044670L;
	
	/**
	 * Primitive, so a bean from the default constructor reports false until setSuccessful(true) is
	 * called.
	 */
	private boolean successful;
	private String message;
	private String entityId;
	private Long versionId;
	/**
	 * Left null by every constructor, so callers reading it must handle null.
	 */
	private Map errorMap;
	private Long userProfileId;
	private String photoLocation;
	private String userId;
	private String userName;
	private String serverMode;
	
    /** Default constructor */
    public StatusVO() {
    }
	
	public StatusVO(boolean successful, String message, String entityId, Long versionId) {
		this.successful = successful;
		this.message = message;
		this.entityId = entityId;
		this.versionId = versionId;
	}
	
	/**
	 * Throws NullPointerException when otherBean is null, whereas copy() ignores a null argument.
	 */
	public StatusVO(StatusVO otherBean) {
		this(otherBean.isSuccessful(), otherBean.getMessage(), otherBean.getEntityId(), otherBean.getVersionId());
	}
	
	public void copy(StatusVO otherBean) {
        if (otherBean != null) {
			this.setSuccessful(otherBean.isSuccessful());
			this.setMessage(otherBean.getMessage());
			this.setEntityId(otherBean.getEntityId());
			this.setVersionId(otherBean.getVersionId());
        }
	}
	
	public boolean isSuccessful() {
		return successful;
	}
	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public Long getVersionId() {
		return versionId;
	}
	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	public Map getErrorMap() {
		return errorMap;
	}

	public void setErrorMap(Map errorMap) {
		this.errorMap = errorMap;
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

	// Same value as isSuccessful(), exposed under the "success" property name
	public boolean getSuccess() {
		return successful;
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

	public String getServerMode() {
		return serverMode;
	}

	public void setServerMode(String serverMode) {
		this.serverMode = serverMode;
	}
	
	
}
