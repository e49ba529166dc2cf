package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Serializable value object for dictionary changes in one language: updated pairs, deleted ids and
 * new pairs.
 */
public class DictionaryQueryVO implements Serializable{
	
	private static final long serialVersionUID = 4303547169221083835L;

	/*
	 * For holding updated key/value pairs.
	 */
	private Map updatedKeys;
	private List deletedIds;
	
	/*
	 * For holding new key/value pairs.
	 */
	private Map newkeys;
	
	
	private String langCode;
	
	/**
	 * Every field is already null by default; these assignments make that explicit.
	 */
	public DictionaryQueryVO(){
		this.updatedKeys = null;
		this.deletedIds = null;
		this.newkeys = null;
		this.langCode = null;
	}
	
public DictionaryQueryVO(Map updatedKeys, List deletedIds, Map newkeys, String langCode){
		
		this.updatedKeys = updatedKeys;
		this.deletedIds = deletedIds;
		this.newkeys = newkeys;
		this.langCode = langCode;
	}


	/**
	 * Copies all four fields, sharing the same maps and list. A null otherBean throws
	 * NullPointerException.
	 */
	public DictionaryQueryVO(DictionaryQueryVO otherBean) { 
		this(otherBean.getUpdatedKeys(), otherBean.getDeletedIds(), otherBean.getNewkeys(),otherBean.getLangCode()); 
	}

	/**
	 * Does nothing when otherBean is null; otherwise shares the other object's maps and list
	 * rather than duplicating them.
	 */
	public void copy(DictionaryQueryVO otherBean) { 
		if (otherBean != null) {
		
			this.setUpdatedKeys(otherBean.getUpdatedKeys());
			this.setDeletedIds(otherBean.getDeletedIds());
			this.setNewkeys(otherBean.getNewkeys());
			this.setLangCode(otherBean.getLangCode());
			}
	}

	/**
	 * @return Returns the updatedKeys.
	 */
	public Map getUpdatedKeys() {
		return updatedKeys;
	}

	/**
	 * @param updatedKeys The updatedKeys to set.
	 */
	public void setUpdatedKeys(Map updatedKeys) {
		this.updatedKeys = updatedKeys;
	}

	/**
	 * @return Returns the deletedIds.
	 */
	public List getDeletedIds() {
		return deletedIds;
	}

	/**
	 * @param deletedIds The deletedIds to set.
	 */
	public void setDeletedIds(List deletedIds) {
		this.deletedIds = deletedIds;
	}

	/**
	 * @return Returns the newkeys.
	 */
	public Map getNewkeys() {
		return newkeys;
	}

	/**
	 * @param newkeys The newkeys to set.
	 */
	public void setNewkeys(Map newkeys) {
		this.newkeys = newkeys;
	}

	/**
	 * @return Returns the langCode.
	 */
	public String getLangCode() {
		return langCode;
	}

	/**
	 * @param langCode The langCode to set.
	 */
	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}
}
