package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * DefectToBacklogFieldMappingsVO is a value object class which act as an data
 * carrier for Defect To Backlog Field Mappings related information, and which
 * can be transferred between processes.
 * 
 */

public class DefectToBacklogFieldMappingsVO implements Serializable {

	/**
	 * Changing this number makes serialized copies written with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -796038326050697616L;
	private Long projectPk = null;
	private Long userPk = null;
	/**
	 * backlogFieldsList, defectFieldsList and fieldMapingsList are raw Lists with no element type,
	 * so every read from them needs a cast, checked only at run time.
	 */
	private List backlogFieldsList = null;
	private List defectFieldsList = null;
	private List fieldMapingsList = null;
	private Long fromField;
	private Long toField;
	private String fromFieldName;
	private String toFieldName;
	/**
	 * toFieldIdList and fromFieldIdList are stored as given with no length check, so nothing here
	 * makes them line up by index.
	 */
	private ArrayList<Long> toFieldIdList = null;
	private ArrayList<Long> fromFieldIdList = null;
	private ArrayList<String> fromFieldIdTypeList;
	private ArrayList<String> toFieldIdTypeList;
	/**
	 * Neither the constructors nor the copy method touch this list, so it stays null until set
	 * directly.
	 */
	private ArrayList<Long> allConfiguredToFieldIdList;

	/**
	 * These assignments repeat the field initialisers; the remaining fields keep their defaults
	 * too.
	 */
	public DefectToBacklogFieldMappingsVO() {
		projectPk = null;
		userPk = null;
		backlogFieldsList = null;
		defectFieldsList = null;
		fieldMapingsList = null;
		toFieldIdList = null;
		fromFieldIdList = null;
	}

	public DefectToBacklogFieldMappingsVO(Long projectPk, Long userPk,
			List backlogBasicFieldsList, List defectBasicFieldList,
			List fieldMapingsList, ArrayList<Long> toFieldIdList,
			ArrayList<Long> fromFieldIdList) {
		this.projectPk = projectPk;
		this.userPk = userPk;
		this.backlogFieldsList = backlogBasicFieldsList;
		this.defectFieldsList = defectBasicFieldList;
		this.fieldMapingsList = fieldMapingsList;
		this.toFieldIdList = toFieldIdList;
		this.fromFieldIdList = fromFieldIdList;
	}

	public DefectToBacklogFieldMappingsVO(
			DefectToBacklogFieldMappingsVO defectToBacklogFieldMappingsVO) {
		// A null argument throws NullPointerException. The name fields, single from and to ids,
		// the type lists and allConfiguredToFieldIdList are not carried over to the new object.
		this(defectToBacklogFieldMappingsVO.getProjectPk(),
				defectToBacklogFieldMappingsVO.getUserPk(),
				defectToBacklogFieldMappingsVO.getBacklogFieldsList(),
				defectToBacklogFieldMappingsVO.getDefectFieldsList(),
				defectToBacklogFieldMappingsVO.getFieldMapingsList(),
				defectToBacklogFieldMappingsVO.getToFieldIdList(),
				defectToBacklogFieldMappingsVO.getFromFieldIdList());
	}

	/**
	 * This method copies the data from the given
	 * DefectToBacklogFieldMappingsVO.
	 * 
	 * @param defectToBacklogFieldMappingsVO :
	 *            DefectToBacklogFieldMappingsVO
	 * 
	 */
	public void copy(
			DefectToBacklogFieldMappingsVO defectToBacklogFieldMappingsVO) {
		// The copy method does nothing when given null. The list references are shared, not
		// cloned, so both objects see later changes to the same lists.
		if (defectToBacklogFieldMappingsVO != null) {
			this.setProjectPk(defectToBacklogFieldMappingsVO.getProjectPk());
			this.setUserPk(defectToBacklogFieldMappingsVO.getUserPk());
			this.setBacklogFieldsList(defectToBacklogFieldMappingsVO
					.getBacklogFieldsList());
			this.setDefectFieldsList(defectToBacklogFieldMappingsVO
					.getDefectFieldsList());
			this.setFieldMapingsList(defectToBacklogFieldMappingsVO
					.getFieldMapingsList());
			this.setToFieldIdList(defectToBacklogFieldMappingsVO
					.getToFieldIdList());
			this.setFromFieldIdList(defectToBacklogFieldMappingsVO
					.getFromFieldIdList());
		}
	}

	/**
	 * @return the projectPk.
	 */

	public Long getProjectPk() {
		return projectPk;
	}

	/**
	 * @param projectPk :
	 *            the projectPk to set.
	 */

	public void setProjectPk(Long projectPk) {
		this.projectPk = projectPk;
	}

	/**
	 * @return the userPk.
	 */

	public Long getUserPk() {
		return userPk;
	}

	/**
	 * @param userPk :
	 *            the userPk to set.
	 */

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	/**
	 * @return the backlogFieldsList.
	 */

	public List getBacklogFieldsList() {
		return backlogFieldsList;
	}

	/**
	 * @param backlogFieldsList :
	 *            the backlog Fields List to set.
	 */

	public void setBacklogFieldsList(List backlogFieldsList) {
		this.backlogFieldsList = backlogFieldsList;
	}

	/**
	 * @return the defectFieldsList.
	 */

	public List getDefectFieldsList() {
		return defectFieldsList;
	}

	/**
	 * @param defectFieldsList :
	 *            the defect Fields List to set.
	 */

	public void setDefectFieldsList(List defectFieldsList) {
		this.defectFieldsList = defectFieldsList;
	}

	/**
	 * @return the fieldMapingsList.
	 */

	public List getFieldMapingsList() {
		return fieldMapingsList;
	}

	/**
	 * @param fieldMapingsList :
	 *            the field Mapings List to set.
	 */

	public void setFieldMapingsList(List fieldMapingsList) {
		this.fieldMapingsList = fieldMapingsList;
	}

	public Long getFromField() {
		return fromField;
	}

	public void setFromField(Long fromField) {
		this.fromField = fromField;
	}

	public Long getToField() {
		return toField;
	}

	public void setToField(Long toField) {
		this.toField = toField;
	}

	/**
	 * @return the toFieldIdList.
	 */

	public ArrayList<Long> getToFieldIdList() {
		return toFieldIdList;
	}

	/**
	 * @param toFieldIdList :
	 *            the to Field Id List to set.
	 */

	public void setToFieldIdList(ArrayList<Long> toFieldIdList) {
		this.toFieldIdList = toFieldIdList;
	}

	/**
	 * @return the fromFieldIdList.
	 */

	public ArrayList<Long> getFromFieldIdList() {
		return fromFieldIdList;
	}

	/**
	 * @param fromFieldIdList :
	 *            the from Field Id List to set.
	 */

	public void setFromFieldIdList(ArrayList<Long> fromFieldIdList) {
		this.fromFieldIdList = fromFieldIdList;
	}

	/**
	 * @return the fromFieldName.
	 */
	public String getFromFieldName() {
		return fromFieldName;
	}

	/**
	 * @param fromFieldName :
	 *            the from Field Name to set.
	 */
	public void setFromFieldName(String fromFieldName) {
		this.fromFieldName = fromFieldName;
	}

	/**
	 * @return the toFieldName.
	 */
	public String getToFieldName() {
		return toFieldName;
	}

	/**
	 * @param toFieldName :
	 *            the to Field Name to set.
	 */
	public void setToFieldName(String toFieldName) {
		this.toFieldName = toFieldName;
	}

	/**
	 * @return the fromFieldIdTypeList.
	 */

	public ArrayList<String> getFromFieldIdTypeList() {
		return fromFieldIdTypeList;
	}

	/**
	 * @param fromFieldIdTypeList :
	 *            the from Field Id Type List to set.
	 */
	public void setFromFieldIdTypeList(ArrayList<String> fromFieldIdTypeList) {
		this.fromFieldIdTypeList = fromFieldIdTypeList;
	}

	/**
	 * @return the toFieldIdTypeList.
	 */

	public ArrayList<String> getToFieldIdTypeList() {
		return toFieldIdTypeList;
	}

	/**
	 * @param toFieldIdTypeList :
	 *            the to Field Id Type List to set.
	 */
	public void setToFieldIdTypeList(ArrayList<String> toFieldIdTypeList) {
		this.toFieldIdTypeList = toFieldIdTypeList;
	}

	/**
	 * @return the all configured toFieldIdList list.
	 */
	public ArrayList<Long> getAllConfiguredToFieldIdList() {
		return allConfiguredToFieldIdList;
	}

	/**
	 * @param allConfiguredToFieldIdList :
	 *            the all configured toFieldIdList list to set.
	 */
	public void setAllConfiguredToFieldIdList(
			ArrayList<Long> allConfiguredToFieldIdList) {
		this.allConfiguredToFieldIdList = allConfiguredToFieldIdList;
	}
}
