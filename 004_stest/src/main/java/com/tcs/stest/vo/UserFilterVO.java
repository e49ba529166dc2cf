/*
 * Describes a user's filter on one field as a serializable bean. It holds the user, field name and
 * type, values, project, entity type and group ids, plus further ids, an action string and group
 * details. The core constructor, the copy constructor and copy() carry only the first seven of
 * these. Everything declared from fieldId down is reached only through its own setter, so a copied
 * filter has those fields null, or false for the group flag.
 */
package com.tcs.stest.vo;

import java.io.Serializable;

public class UserFilterVO implements Serializable {

	/**
	 * Kept fixed so that earlier serialized instances still deserialize after the class changes.
	 */
	private static final long serialVersionUID = -8434020759846831723L;
	
	private String groupIdCSV = null;
	private String userId = null;
	private String fieldName = null;
	private String fieldType = null;	
	private String valueCSV = null;
	private Long projectId = null;
	private String entityType = null;
	
	/**
	 * Fields from here on default to null, or false for isGroupFilter, and are left untouched by
	 * both copy paths.
	 */
	private Long fieldId;
	private String textField;
	private Long userFilterMapDbId;	
	private String action;
	private Long userFilterIdToDelete;	
	private Long customFieldDbId;
	private String userIdWithoutName;
	
	private String valuesIdCSV;			
	
	private boolean isGroupFilter;
	private String groupName;

	public UserFilterVO(){
	}
	
	/**
	 * Parameter order differs from field order: groupIdCSV comes last here although it is declared
	 * first. Callers must follow this signature, not the field list.
	 */
	public UserFilterVO(String userId, String fieldName, String fieldType, String valueCSV, Long projectId, String entityType, String groupIdCSV){
		super();
		this.userId = userId;
		this.fieldName = fieldName;
		this.fieldType = fieldType;
		this.valueCSV = valueCSV;
		this.projectId = projectId;
		this.entityType = entityType;
		this.groupIdCSV = groupIdCSV;
	}
	
	/**
	 * Calls getters on otherBean without a check, so null throws NullPointerException, while
	 * copy() ignores null.
	 */
	public UserFilterVO(UserFilterVO otherBean){
		this(otherBean.getUserId(), otherBean.getFieldName(), otherBean.getFieldType(), otherBean.getValueCSV(), otherBean.getProjectId(), otherBean.getEntityType(), otherBean.getGroupIdCSV());
	}
	
	/**
	 * Overwrites only the seven core fields. A filter whose action and userFilterMapDbId are
	 * already set keeps both after the call. A null argument changes nothing.
	 */
	public void copy(UserFilterVO otherBean){
		if(otherBean != null){
			setUserId(otherBean.getUserId());
			setFieldName(otherBean.getFieldName());
			setFieldType(otherBean.getFieldType());
			setValueCSV(otherBean.getValueCSV());
			setProjectId(otherBean.getProjectId());
			setEntityType(otherBean.getEntityType());
			setGroupIdCSV(otherBean.getGroupIdCSV());
		}
	}	
	
	public String getGroupIdCSV(){
		return this.groupIdCSV; 
	}	
	
	public void setGroupIdCSV(String groupIdCSV){ 
		this.groupIdCSV = groupIdCSV;
	}

	public String getUserId(){
		return this.userId; 
	}	
	
	public void setUserId(String userId){ 
		this.userId = userId;
	}
	
	public String getFieldName() {
		return this.fieldName;
	}
	
	public void setFieldName(String fieldName){
        this.fieldName = fieldName;
    }
	
	public String getFieldType() {
		return this.fieldType;
	}
	
	public void setFieldType(String fieldType){
        this.fieldType = fieldType;
    }	
	
	public String getValueCSV(){
		return this.valueCSV; 
	}	
	
	public void setValueCSV(String valueCSV){ 
		this.valueCSV = valueCSV;
	}
	
	public Long getProjectId() {
		return this.projectId;
	}
	
	public void setProjectId(Long projectId){
        this.projectId = projectId;
    }	
	
	public String getEntityType() {
		return this.entityType;
	}	
	
	public void setEntityType(String entityType){
        this.entityType = entityType;
    }

	public Long getFieldId() {
		return fieldId;
	}

	public void setFieldId(Long fieldId) {
		this.fieldId = fieldId;
	}

	public String getTextField() {
		return textField;
	}

	public void setTextField(String textField) {
		this.textField = textField;
	}

	public Long getUserFilterMapDbId() {
		return userFilterMapDbId;
	}

	public void setUserFilterMapDbId(Long userFilterMapDbId) {
		this.userFilterMapDbId = userFilterMapDbId;
	}
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Long getUserFilterIdToDelete() {
		return this.userFilterIdToDelete;
	}

	public void setUserFilterIdToDelete(Long userFilterIdToDelete) {
		this.userFilterIdToDelete = userFilterIdToDelete;
	}

	public Long getCustomFieldDbId() {
		return customFieldDbId;
	}

	public void setCustomFieldDbId(Long customFieldDbId) {
		this.customFieldDbId = customFieldDbId;
	}

	public String getUserIdWithoutName() {
		return userIdWithoutName;
	}

	public void setUserIdWithoutName(String userIdWithoutName) {
		this.userIdWithoutName = userIdWithoutName;
	}

	public String getValuesIdCSV() {
		return valuesIdCSV;
	}

	public void setValuesIdCSV(String valuesIdCSV) {
		this.valuesIdCSV = valuesIdCSV;
	}

	/**
	 * The getter isGroupFilter and the setter setGroupFilter expose the boolean field under the
	 * bean property name groupFilter. Anything that binds by property name must use that name.
	 */
	public boolean isGroupFilter() {
		return isGroupFilter;
	}

	public void setGroupFilter(boolean isGroupFilter) {
		this.isGroupFilter = isGroupFilter;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
