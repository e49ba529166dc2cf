/*
 * Holds two string lists, one of entries to add and one of entries to delete, each stored and
 * returned as the same ArrayList, with no check that they do not overlap.
 */
package com.tcs.stest.alm.vo;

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
