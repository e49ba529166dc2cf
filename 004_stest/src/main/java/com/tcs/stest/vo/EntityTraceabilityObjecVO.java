/*
 * Pairs two string lists, one for additions and one for deletions. Both start null and are typed
 * as concrete ArrayList, so other List types cannot be passed.
 */
package com.tcs.stest.vo;

import java.util.ArrayList;

public class EntityTraceabilityObjecVO {
	
	private ArrayList<String> arrayToAdd;
	private ArrayList<String> arrayToDel;
	
	public ArrayList<String> getArrayToAdd() {
		return arrayToAdd;
	}

	public void setArrayToAdd(ArrayList<String> arrayToAdd) {
		this.arrayToAdd = arrayToAdd;
	}

	public ArrayList<String> getArrayToDel() {
		return arrayToDel;
	}

	public void setArrayToDel(ArrayList<String> arrayToDel) {
		this.arrayToDel = arrayToDel;
	}
	
	

}
