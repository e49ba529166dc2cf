/*
 * Groups three lists of traceability changes into one serializable bean: entries to add, string
 * keys to delete and entries to update. It is the value type of ReqTraceabilityObjectMapVO's map,
 * and each list stays null until its setter is called.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;
import java.util.ArrayList;

public class ReqTraceabilityObjectVO implements Serializable {

	private static final long serialVersionUID = -1520152590382554405L;
	/**
	 * Typed as ArrayList rather than List, so the setters accept only ArrayList instances; the
	 * elements serialize with the bean and must therefore be serializable themselves.
	 */
	private ArrayList<TraceVO> arrayToAdd;
	private ArrayList<String> arrayToDel;
	private ArrayList<TraceVO> arrayToUpdate;

	public ReqTraceabilityObjectVO() {
		
	}
	
	/**
	 * Neither this constructor nor copy reads otherBean, so all three lists remain null after
	 * either call.
	 */
	public ReqTraceabilityObjectVO(ReqTraceabilityObjectVO otherBean) {
		this();
	}

	public void copy(ReqTraceabilityObjectVO otherBean) {
		
	}

	public ArrayList<TraceVO> getArrayToAdd() {
		return arrayToAdd;
	}

	public void setArrayToAdd(ArrayList<TraceVO> arrayToAdd) {
		this.arrayToAdd = arrayToAdd;
	}

	public ArrayList<String> getArrayToDel() {
		return arrayToDel;
	}

	public void setArrayToDel(ArrayList<String> arrayToDel) {
		this.arrayToDel = arrayToDel;
	}

	public ArrayList<TraceVO> getArrayToUpdate() {
		return arrayToUpdate;
	}

	public void setArrayToUpdate(ArrayList<TraceVO> arrayToUpdate) {
		this.arrayToUpdate = arrayToUpdate;
	}

}
