/*
 * Holds an int paragraph level and a set of String ids; the copy constructor and copy carry only
 * the level, so listLevelIds stays null in a new copy and unchanged after copy().
 */
package com.tcs.stest.alm.vo.req.docimport;

import java.io.Serializable;
import java.util.HashSet;

/**
 * Word list formatting details
 *
 */
public class WordListDetailsVO implements Serializable {
	private static final long serialVersionUID = 8307967923169582637L;
	/**
	 * An int, so 0 until set.
	 */
	private int lastParIlvl;
	private HashSet<String> listLevelIds;
	
	public WordListDetailsVO() {
	}
	
	public WordListDetailsVO(int lastParIlvl) {
		super();
		this.lastParIlvl = lastParIlvl;
	}
	
	public WordListDetailsVO(WordListDetailsVO otherBean) {
		this(otherBean.getLastParIlvl());
	}
	
	public void copy(WordListDetailsVO otherBean) {
		if (otherBean != null) {
			this.setLastParIlvl(otherBean.getLastParIlvl());
		}
	}
	
	/**
	 * @return the lastParIlvl
	 */
	public int getLastParIlvl() {
		return lastParIlvl;
	}
	/**
	 * @param lastParIlvl the lastParIlvl to set
	 */
	public void setLastParIlvl(int lastParIlvl) {
		this.lastParIlvl = lastParIlvl;
	}
	
	/**
	 * Returns the stored set itself, null until setListLevelIds runs; adding to it changes this
	 * bean directly.
	 */
	public HashSet<String> getListLevelIds() {
		return listLevelIds;
	}
	
	public void setListLevelIds(HashSet<String> listLevelIds) {
		this.listLevelIds = listLevelIds;
	}
}
