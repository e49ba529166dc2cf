/*
 * Holds who a piece of work is assigned to as two maps: a flat String-to-String map and a map of
 * String keys to inner String-to-String maps. The setters keep the caller's map references as
 * given, with no copy and no null check.
 */
package com.tcs.stest.alm.vo.rplan;

import java.util.Map;

public class AssignedToUserVO {

	private Map<String,String> assignedToMap;
	private Map<String, Map<String, String>> stepAssignedToMap;

	public Map<String, String> getAssignedToMap() {
		return assignedToMap;
	}
	public void setAssignedToMap(Map<String, String> assignedToMap) {
		this.assignedToMap = assignedToMap;
	}
	/**
	 * @return the stepAssignedToMap
	 */
	public Map<String, Map<String, String>> getStepAssignedToMap() {
		return stepAssignedToMap;
	}
	/**
	 * @param stepAssignedToMap the stepAssignedToMap to set
	 */
	public void setStepAssignedToMap(Map<String, Map<String, String>> stepAssignedToMap) {
		this.stepAssignedToMap = stepAssignedToMap;
	}


}
