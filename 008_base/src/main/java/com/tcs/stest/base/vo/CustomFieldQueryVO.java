package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Serializable value object that carries the pieces of a custom-field query: entity, custom
 * fields, SQL-like clause strings, filter and sort maps and a column count.
 */
public class CustomFieldQueryVO implements  Serializable{

	private static final long serialVersionUID = 4837447664612226463L;
	private String entityType;
	private Long entityInstanceId;
	private List<CustomFieldDataVO> customFields;
	private String selectClause;
	private String columnsCsv;
	private String joinClause;
	private String whereClause;
	private Map filterMap;
	private Map sortMap;
	private String joinColumnName;
	private Integer noOfColumns;
	
	/**
	 * Only six fields are nulled here; entityType, entityInstanceId, columnsCsv, whereClause and
	 * joinColumnName start null by Java's field defaults anyway.
	 */
	public CustomFieldQueryVO(){
		
		this.customFields = null;
		this.selectClause = null;
		this.joinClause = null;
		this.filterMap = null;
		this.sortMap = null;
		this.noOfColumns = null;
	}
	
	/**
	 * Stores the given list and maps by reference, so later changes to them through the caller are
	 * seen by this object.
	 */
	public CustomFieldQueryVO(	List<CustomFieldDataVO> customFields, String selectClause, String joinClause, 	Map filterMap, Map sortMap, Integer noOfColumns){
		
		this.customFields = customFields;
		this.selectClause = selectClause;
		this.joinClause = joinClause;
		this.filterMap = filterMap;
		this.sortMap = sortMap;
		this.noOfColumns = noOfColumns;
	}


	/**
	 * Copies only the six constructor fields; entityType, entityInstanceId, columnsCsv,
	 * whereClause and joinColumnName stay null in the new object. A null otherBean throws
	 * NullPointerException.
	 */
	public CustomFieldQueryVO(CustomFieldQueryVO otherBean) { 
		this(otherBean.getCustomFields(), otherBean.getSelectClause(), otherBean.getJoinClause(), otherBean.getFilterMap(), otherBean.getSortMap(), otherBean.getNoOfColumns()); 
	}

	/**
	 * Does nothing when otherBean is null. Overwrites the same six fields as the copy constructor
	 * and leaves the other five as they were; the list and maps are shared, not duplicated.
	 */
	public void copy(CustomFieldQueryVO otherBean) { 
		if (otherBean != null) {
		
			this.setCustomFields(otherBean.getCustomFields());
			this.setSelectClause(otherBean.getSelectClause());
			this.setJoinClause(otherBean.getJoinClause());
			this.setFilterMap(otherBean.getFilterMap());
			this.setSortMap(otherBean.getSortMap());
			this.setNoOfColumns(otherBean.getNoOfColumns());
		}
	}


	/**
	 * @return Returns the entityType.
	 */
	public String getEntityType() {
		return entityType;
	}

	/**
	 * @param entityType The entityType to set.
	 */
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	/**
	 * @return Returns the entityInstanceId.
	 */
	public Long getEntityInstanceId() {
		return entityInstanceId;
	}

	/**
	 * @param entityInstanceId The entityInstanceId to set.
	 */
	public void setEntityInstanceId(Long entityInstanceId) {
		this.entityInstanceId = entityInstanceId;
	}

	/**
	 * @return Returns the customFields.
	 */
	public List<CustomFieldDataVO> getCustomFields() {
		return customFields;
	}

	/**
	 * @param customFields The customFields to set.
	 */
	public void setCustomFields(List<CustomFieldDataVO> customFields) {
		this.customFields = customFields;
	}

	/**
	 * @return Returns the selectClause.
	 */
	public String getSelectClause() {
		return selectClause;
	}

	/**
	 * @param selectClause The selectClause to set.
	 */
	public void setSelectClause(String selectClause) {
		this.selectClause = selectClause;
	}

	/**
	 * @return Returns the columnsCsv.
	 */
	public String getColumnsCsv() {
		return columnsCsv;
	}

	/**
	 * @param columnsCsv The columnsCsv to set.
	 */
	public void setColumnsCsv(String columnsCsv) {
		this.columnsCsv = columnsCsv;
	}

	/**
	 * @return Returns the joinClause.
	 */
	public String getJoinClause() {
		return joinClause;
	}

	/**
	 * @param joinClause The joinClause to set.
	 */
	public void setJoinClause(String joinClause) {
		this.joinClause = joinClause;
	}

	/**
	 * @return Returns the whereClause.
	 */
	public String getWhereClause() {
		return whereClause;
	}

	/**
	 * @param whereClause The whereClause to set.
	 */
	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	/**
	 * @return Returns the filterMap.
	 */
	public Map getFilterMap() {
		return filterMap;
	}

	/**
	 * @param filterMap The filterMap to set.
	 */
	public void setFilterMap(Map filterMap) {
		this.filterMap = filterMap;
	}

	/**
	 * @return Returns the sortMap.
	 */
	public Map getSortMap() {
		return sortMap;
	}

	/**
	 * @param sortMap The sortMap to set.
	 */
	public void setSortMap(Map sortMap) {
		this.sortMap = sortMap;
	}

	public Integer getNoOfColumns() {
		return noOfColumns;
	}

	public void setNoOfColumns(Integer noOfColumns) {
		this.noOfColumns = noOfColumns;
	}

	/**
	 * @return joinColumnName
	 */
	public String getJoinColumnName() {
		return joinColumnName;
	}

	/**
	 * set joinColumnName
	 * @param joinColumnName
	 */
	public void setJoinColumnName(String joinColumnName) {
		this.joinColumnName = joinColumnName;
	}
}
