/*
 * Holds one view record: String ids and names, a delete flag, Long ids for the application,
 * appspace, parent directory, data view field and path map, a sequence, a node path, and a row
 * start and limit. The accessors read and write fields with no checks or defaults, and the class
 * is not Serializable.
 */
package com.tcs.stest.vo.analytics;

public class ViewsVO {
	/**
	 * Fields without a modifier are package-private, so other classes in this package can reach
	 * them directly and bypass the accessors; only nodePath and pathMapFk are private.
	 */
	String id;
	String entityId;
	String gridId;
	String viewId;
	String name;
	String displayName;
	String entityName;
	/**
	 * The flag is free text, not a boolean; nothing here limits its values.
	 */
	String deleteFlag;
 
	/**
	 * returnId is a Long while id is a String; they are separate fields, and neither is derived
	 * from the other.
	 */
	Long returnId;
	/**
	 * rowLimit and rowStart are boxed and unvalidated, so null, zero or negative values pass
	 * through unchanged to whatever reads them.
	 */
	Long rowLimit;
	Long rowStart;
	
	Long applicationId;
	Long appspaceId;
	
	Long dataViewFieldId;
	Long parentDirId;
	/**
	 * An Integer, so it is null when unset; callers that order by it must handle that.
	 */
	Integer sequence;
    private String nodePath;
    private Long pathMapFk;

	public Long getRowLimit() {
		return rowLimit;
	}
	public void setRowLimit(Long rowLimit) {
		this.rowLimit = rowLimit;
	}
	public Long getRowStart() {
		return rowStart;
	}
	public void setRowStart(Long rowStart) {
		this.rowStart = rowStart;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Long getReturnId() {
		return returnId;
	}
	public void setReturnId(Long returnId) {
		this.returnId = returnId;
	}
	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public String getViewId() {
		return viewId;
	}
	public void setViewId(String viewId) {
		this.viewId = viewId;
	}
	public String getGridId() {
		return gridId;
	}
	public void setGridId(String gridId) {
		this.gridId = gridId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getEntityName() {
		return entityName;
	}
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	
	public String getDeleteFlag() {
		return deleteFlag;
	}
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	public Long getDataViewFieldId() {
		return dataViewFieldId;
	}
	public void setDataViewFieldId(Long dataViewFieldId) {
		this.dataViewFieldId = dataViewFieldId;
	}
	public Long getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}
	public Long getAppspaceId() {
		return appspaceId;
	}
	public void setAppspaceId(Long appspaceId) {
		this.appspaceId = appspaceId;
	}
	public Long getParentDirId() {
		return parentDirId;
	}
	public void setParentDirId(Long parentDirId) {
		this.parentDirId = parentDirId;
	}
	public Integer getSequence() {
		return sequence;
	}
	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

    public String getNodePath() {
        return nodePath;
    }

    public void setNodePath(String nodePath) {
        this.nodePath = nodePath;
    }

    public Long getPathMapFk() {
        return pathMapFk;
    }

    public void setPathMapFk(Long pathMapFk) {
        this.pathMapFk = pathMapFk;
    }
}
