/*
 * Carries a user filter from the service layer to the repository layer: who owns it, which field
 * and values it filters on, the project and entity type, and identifiers used when adding or
 * deleting a filter mapping. Seven fields make up the constructor, and the copy constructor reads
 * all seven from another instance. copy() moves only six of them and leaves groupIdCSV of this
 * instance untouched. The remaining fields, including action, the delete id and the group flag,
 * are set only through their setters.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class UserFilterVO implements Serializable {

	
	/**
	 * 
	 * This Class passes the userFilter details from service to repository layer.
	 * 
	 */
	private static final long serialVersionUID = -8434020759846831723L;
	private String groupIdCSV;
	private String userId;
	private String fieldName;
	private String fieldType;
	private String valueCSV;
	private Long projectId;
	private String entityType;
	private Long fieldId;
	private String textField;
	private Long userFilterMapDbId;
	private String action;
	/**
	 * Kept separate from userFilterMapDbId, so a single bean can carry both the mapping id and the
	 * id of a filter to remove.
	 */
	private Long userFilterIdToDelete;
	private Long customFieldDbId;
	private String userIdWithoutName;
	private String valuesIdCSV;
	/**
	 * Primitive, so it starts false; its accessors are isGroupFilter and setGroupFilter, which
	 * bean tools expose as the property groupFilter.
	 */
	private boolean isGroupFilter;
	private String groupName;
	
	/**
	 * Only the seven constructor fields are nulled explicitly, which matches their default;
	 * fieldId and the other later fields are left at their defaults.
	 */
	public UserFilterVO()
	{
		//start null
		userId = null;
		fieldName = null;
		fieldType = null;
		valueCSV = null;
		projectId = null;
		entityType = null;
		groupIdCSV = null;
	}
	
	/**
	 * Constructor
	 * 
	 * */
	public UserFilterVO(String userId,String fieldName,String fieldType,String valueCSV,Long projectId,String entityType,String groupIdCSV )
	{			
		this.userId = userId;
		this.fieldName = fieldName;
		this.fieldType = fieldType;
		this.valueCSV = valueCSV;
		this.projectId = projectId;
	    this.entityType = entityType;
	    this.groupIdCSV = groupIdCSV;
	}
	
	/**
	 * Copy Constructor
	 * 
	 * */
	public UserFilterVO(UserFilterVO otherBean)
	{
		// Dereferences otherBean directly, so passing null throws NullPointerException instead of
		// yielding an empty filter.
		this ( otherBean.getUserId(),otherBean.getFieldName(),otherBean.getFieldType(),otherBean.getValueCSV(),otherBean.getProjectId(),otherBean.getEntityType(),otherBean.getGroupIdCSV());
	}

	/**
	 * Getters and Setters
	 *
	*/	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getFieldType() {
		return fieldType;
	}
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	public String getValueCSV() {
		return valueCSV;
	}
	public void setValueCSV(String valueCSV) {
		this.valueCSV = valueCSV;
	}
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public String getEntityType() {
		return entityType;
	}
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	
	/**
	 * @idea To copy the object
	 * @param otherBean
	 * 		  The other bean to be copied.
	 * 
	 * */
	public void copy( UserFilterVO otherBean ){
		// A null argument is a no-op here, unlike the copy constructor.
		if(otherBean != null)
		{
			// Copies field by field through the setters; groupIdCSV, fieldId, action and the other
			// later fields keep whatever this instance already holds.
			setUserId(otherBean.getUserId());
			setFieldName(otherBean.getFieldName());
			setFieldType(otherBean.getFieldType());
			setValueCSV(otherBean.getValueCSV());
			setProjectId(otherBean.getProjectId());
		    setEntityType(otherBean.getEntityType());
		}
	}

	public String getGroupIdCSV() {
		return groupIdCSV;
	}

	public void setGroupIdCSV(String groupIdCSV) {
		this.groupIdCSV = groupIdCSV;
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
		return userFilterIdToDelete;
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
