/*
 * Extends TreeNodeVO with entity, grid and view ids kept as Strings and a measure id kept as a
 * Long, each with a plain getter and setter.
 */
package com.tcs.stest.vo.analytics;

import com.tcs.stest.alm.vo.TreeNodeVO;

import java.io.Serializable;

public class ViewsTreeNodeVO extends TreeNodeVO implements Serializable {
	private String entityId;
	private String gridId;
	private String viewId;
    /**
     * A boxed Long, so it stays null until set, unlike the String ids beside it.
     */
    private Long measureId;
	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public String getGridId() {
		return gridId;
	}
	public void setGridId(String gridId) {
		this.gridId = gridId;
	}
	public String getViewId() {
		return viewId;
	}
	public void setViewId(String viewId) {
		this.viewId = viewId;
	}
    public Long getMeasureId() {
        return measureId;
    }
    public void setMeasureId(Long measureId) {
        this.measureId = measureId;
    }
}
