package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class information:<p>
 * 
 *  <li>Name				: DefectToBacklogFieldMappingsVO </li>
 */
public class DefectToBacklogFieldMappingsVO implements Serializable {
	
	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = -796038326050697616L;
	
	/**
	 * projectPk
	 */	
	private Long projectPk;
	
	/**
	 * userPk
	 */
	private Long userPk;
	
	/** 
	 * backlogFieldsList
	 */
	private List backlogFieldsList;
	
	/**
	 * defectFieldsList
	 */
	private List defectFieldsList;
	
	/**
	 * fieldMapingsList
	 */
	private List fieldMapingsList; 
	
	/**
	 * fromField
	 */
	private Long fromField;
	
	/**
	 * toField
	 */
	private Long toField;
	
	/**
	 * Neither constructor nor copy sets the two name fields, fromField, toField, the two type
	 * lists or allConfiguredToFieldIdList. They start null and can only be filled through their
	 * setters.
	 */
	private String fromFieldName; 
	
	private String toFieldName;
	
	/**
	 * toFieldIdList
	 */
	private ArrayList<Long> toFieldIdList;

	/**
	 * fromFieldIdList
	 */
	private ArrayList<Long> fromFieldIdList;
	
	/**
	 * fromFieldIdTypeList
	 */
	private ArrayList<String> fromFieldIdTypeList;
	
	/**
	 * fromFieldIdTypeList
	 */
	private ArrayList<String> toFieldIdTypeList;
	
	/**
	 * allConfiguredToFieldIdList
	 */
	private ArrayList<Long> allConfiguredToFieldIdList;
	
	/**
	 * Default constructor.
	 * 
	 */
	public DefectToBacklogFieldMappingsVO() {

		// These explicit nulls repeat the Java defaults, and the fields not listed here are null
		// as well.
		this.projectPk = null;
		this.userPk = null;
		this.backlogFieldsList = null;
		this.defectFieldsList = null;
		this.fieldMapingsList = null;
		this.toFieldIdList = null;
		this.fromFieldIdList = null;
	}

	/**
	 * Parameterized Constructor.
	 * @param projectPk 
	 * @param userPk
	 * @param backlogBasicFieldsList
	 * @param defectBasicFieldList
	 * @param fieldMapingsList
	 * @param toFieldIdList
	 * @param fromFieldIdList 
	 */
	public DefectToBacklogFieldMappingsVO(final Long projectPk, final Long userPk, 
			List backlogBasicFieldsList, List defectBasicFieldList,
			List fieldMapingsList, ArrayList<Long> toFieldIdList, 
			ArrayList<Long> fromFieldIdList) {
		
		// The lists are stored as given, not copied, so the caller and this object share them. The
		// three raw List fields accept any element type, and nothing checks what they hold.
		this.projectPk = projectPk;
		this.userPk = userPk;
		this.backlogFieldsList = backlogBasicFieldsList;
		this.defectFieldsList = defectBasicFieldList;
		this.fieldMapingsList = fieldMapingsList;
		this.toFieldIdList = toFieldIdList;
		this.fromFieldIdList = fromFieldIdList;
	}

	/**
	 * Parameterized Constructor.
	 * @param otherBean 
	 */
	public DefectToBacklogFieldMappingsVO(final DefectToBacklogFieldMappingsVO otherBean) {
		
		// Throws NullPointerException when otherBean is null. The new object shares all five list
		// instances with otherBean.
		this(otherBean.getProjectPk(), otherBean.getUserPk(), otherBean
				.getBacklogFieldsList(), otherBean.getDefectFieldsList(),
				otherBean.getFieldMapingsList(), otherBean.getToFieldIdList(),
				otherBean.getFromFieldIdList());
	}
	
	/** 
	 * Copy method
	 * @param otherBean
	 */
	public void copy(final DefectToBacklogFieldMappingsVO otherBean) {
		
		// A null argument leaves this object unchanged. Only the seven constructor fields are
		// copied. fromField, toField, the name fields, the type lists and
		// allConfiguredToFieldIdList keep whatever this object already held.
		if (otherBean != null) {
			
			setProjectPk(otherBean.getProjectPk());
			setUserPk(otherBean.getUserPk());
			setBacklogFieldsList(otherBean.getBacklogFieldsList());
			setDefectFieldsList(otherBean.getDefectFieldsList());
			setFieldMapingsList(otherBean.getFieldMapingsList());
			setToFieldIdList(otherBean.getToFieldIdList());
			setFromFieldIdList(otherBean.getFromFieldIdList());
		}
	}

	/**
	 * Return ProjectPk.
	 * @return the projectPk
	 */
	public Long getProjectPk() {
		return projectPk;
	}

	/**
	 * Set projectPk.
	 * @param projectPk   // NOPMD
	 *            the projectPk to set
	 */
	public void setProjectPk(final Long projectPk) {
		this.projectPk = projectPk;
	}

	/**
	 * Return userPk.
	 * @return the userPk
	 */
	public Long getUserPk() {
		return userPk;
	}

	/**
	 * Set userPk.
	 * @param userPk   // NOPMD 
	 *            the userPk to set
	 */
	public void setUserPk(final Long userPk) {
		this.userPk = userPk;
	}

	/**
	 * Return backlogFieldsList.
	 * @return the backlogFieldsList
	 */
	public List getBacklogFieldsList() {
		return backlogFieldsList;
	}

	/**
	 * Set backlogFieldsList.
	 * @param backlogBasicFieldsList   // NOPMD
	 *            the backlogFieldsList to set
	 */
	public void setBacklogFieldsList(final List backlogBasicFieldsList) {
		// The parameter name differs from the field it sets, but the value still goes into
		// backlogFieldsList, which getBacklogFieldsList returns.
		this.backlogFieldsList = backlogBasicFieldsList;
	}

	/**
	 * Return defectFieldsList.
	 * @return the defectFieldsList
	 */
	public List getDefectFieldsList() {
		return defectFieldsList;
	}

	/**
	 * Set defectFieldsList.
	 * @param defectFieldsList   // NOPMD
	 *            the defectFieldsList to set
	 */
	public void setDefectFieldsList(final List defectFieldsList) {
		this.defectFieldsList = defectFieldsList;
	}

	/**
	 * Return fieldMapingsList.
	 * @return the fieldMapingsList
	 */
	public List getFieldMapingsList() {
		return fieldMapingsList;
	}

	/**
	 * Set fieldMapingsList.
	 * @param fieldMapingsList  // NOPMD 
	 *            the fieldMapingsList to set
	 */
	public void setFieldMapingsList(final List fieldMapingsList) {
		this.fieldMapingsList = fieldMapingsList;
	}

	/**
	 * @return the fromField
	 */
	public Long getFromField() {
		return fromField;
	}

	/**
	 * @param fromField    // NOPMD
	 *            the fromField to set
	 */
	public void setFromField(final Long fromField) {
		this.fromField = fromField;
	}

	/**
	 * @return the toField
	 */
	public Long getToField() {
		return toField;
	}

	/**
	 * @param toField  // NOPMD 
	 *            the toField to set
	 */
	public void setToField(final Long toField) {
		this.toField = toField;
	}

	/**
	 * @return the fromFieldName
	 */
	public String getFromFieldName() {
		return fromFieldName;
	}

	/**
	 * @param fromFieldName  // NOPMD  
	 *            the fromFieldName to set
	 */
	public void setFromFieldName(final String fromFieldName) {
		this.fromFieldName = fromFieldName;
	}

	/**
	 * @return the toFieldName
	 */
	public String getToFieldName() {
		return toFieldName;
	}

	/**
	 * @param toFieldName  // NOPMD 
	 *            the toFieldName to set
	 */
	public void setToFieldName(final String toFieldName) {
		this.toFieldName = toFieldName;
	}

	/**
	 * Return toFieldIdList.
	 * @return the toFieldIdList
	 */
	public ArrayList<Long> getToFieldIdList() {
		return toFieldIdList;
	}

	/**
	 * Set toFieldIdList.
	 * @param toFieldIdList   // NOPMD
	 *            the toFieldIdList to set
	 */
	public void setToFieldIdList(final ArrayList<Long> toFieldIdList) {
		this.toFieldIdList = toFieldIdList;
	}

	/**
	 * Return fromFieldIdList.
	 * @return the fromFieldIdList
	 */
	public ArrayList<Long> getFromFieldIdList() {
		return fromFieldIdList;
	}

	/**
	 * Set fromFieldIdList.
	 * @param fromFieldIdList   // NOPMD
	 *            the fromFieldIdList to set
	 */
	public void setFromFieldIdList(final ArrayList<Long> fromFieldIdList) {
		this.fromFieldIdList = fromFieldIdList;
	}

	/**
	 * Return fromFieldIdTypeList.
	 * @return the fromFieldIdTypeList
	 */
	public ArrayList<String> getFromFieldIdTypeList() {
		return fromFieldIdTypeList;
	}

	/**
	 * Set fromFieldIdTypeList.
	 * @param fromFieldIdTypeList   // NOPMD
	 *            the fromFieldIdTypeList to set
	 */
	public void setFromFieldIdTypeList(ArrayList<String> fromFieldIdTypeList) {
		this.fromFieldIdTypeList = fromFieldIdTypeList;
	}

	/**
	 * Return toFieldIdTypeList.
	 * @return the toFieldIdTypeList
	 */
	public ArrayList<String> getToFieldIdTypeList() {
		return toFieldIdTypeList;
	}

	/**
	 * Set toFieldIdTypeList.
	 * @param toFieldIdTypeList   // NOPMD
	 *            the toFieldIdTypeList to set
	 */
	public void setToFieldIdTypeList(ArrayList<String> toFieldIdTypeList) {
		this.toFieldIdTypeList = toFieldIdTypeList;
	}

	/**
	 * Return allConfiguredToFieldIdList.
	 * @return the allConfiguredToFieldIdList
	 */
	public ArrayList<Long> getAllConfiguredToFieldIdList() {
		return allConfiguredToFieldIdList;
	}

	/**
	 * Set allConfiguredToFieldIdList.
	 * @param allConfiguredToFieldIdList   // NOPMD
	 *            the allConfiguredToFieldIdList to set
	 */
	public void setAllConfiguredToFieldIdList(ArrayList<Long> allConfiguredToFieldIdList) {
		this.allConfiguredToFieldIdList = allConfiguredToFieldIdList;
	}

}
