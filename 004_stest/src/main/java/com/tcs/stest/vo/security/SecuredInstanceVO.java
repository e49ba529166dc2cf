/*
 * Holds the fields of one record: its id, a secured object id, an instance id, a user id, a
 * one-character delete flag, an object name and a client id, as a serializable bean. All seven
 * fields are boxed types or Strings and start as null. The constructors, copy() and the setters
 * only store values and check nothing. Both copying paths read through the getters and cover all
 * seven fields, so a copy matches its source field for field.
 */
package com.tcs.stest.vo.security;

import java.io.Serializable;

public class SecuredInstanceVO implements Serializable {
    private static final long serialVersionUID = 2064105041639219226L;
    private Long id=null;
    private Long securedObjectId=null;
    private String instanceId=null;
    private String userId=null;
    /**
     * deleteFlag is a boxed Character, so it can be null, and unboxing a null into char throws
     * NullPointerException.
     */
    private Character deleteFlag=null;
    private String objectName=null;
    private String clientId=null;

    public SecuredInstanceVO(final Long id, final Long securedObjectId,
            final String instanceId, final String userId,
            final Character deleteFlag, final String objectName,
            final String clientId) {
        super();
        this.id = id;
        this.securedObjectId = securedObjectId;
        this.instanceId = instanceId;
        this.userId = userId;
        this.deleteFlag = deleteFlag;
        this.objectName = objectName;
        this.clientId = clientId;
    }

    /**
     * A null otherBean throws NullPointerException at the first getter call, whereas copy()
     * ignores a null argument.
     */
    public SecuredInstanceVO(final SecuredInstanceVO otherBean) {
        this(otherBean.getId(), otherBean.getSecuredObjectId(),
                otherBean.getInstanceId(), otherBean.getUserId(),
                otherBean.getDeleteFlag(), otherBean.getObjectName(),
                otherBean.getClientId());
    }

    /**
     * Overwrites every field in place, including id, and leaves this bean unchanged when otherBean
     * is null.
     */
    public void copy(final SecuredInstanceVO otherBean) {
        if (otherBean != null) {
            this.setId(otherBean.getId());
            this.setSecuredObjectId(otherBean.getSecuredObjectId());
            this.setInstanceId(otherBean.getInstanceId());
            this.setUserId(otherBean.getUserId());
            this.setDeleteFlag(otherBean.getDeleteFlag());
            this.setObjectName(otherBean.getObjectName());
            this.setClientId(otherBean.getClientId());
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSecuredObjectId() {
        return securedObjectId;
    }

    public void setSecuredObjectId(Long securedObjectId) {
        this.securedObjectId = securedObjectId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Character getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Character deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Repeats the null values the field initializers already set, so the result is the same as the
     * field defaults.
     */
    public SecuredInstanceVO() {
        this.id=null;
        this.securedObjectId=null;
        this.instanceId=null;
        this.userId=null;
        this.deleteFlag=null;
        this.objectName=null;
        this.clientId=null;
    }
}
