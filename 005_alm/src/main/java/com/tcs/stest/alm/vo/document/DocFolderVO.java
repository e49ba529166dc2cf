/*
 * Extends the folder value object with data for document folders: who created and last updated it,
 * when, a title, a custom field map and a path map id. Each timestamp and its display string are
 * independent fields, so setting one never changes the other. The copy constructor and copy() move
 * the same subset of state, which is the inherited tree fields plus creator and last updater. No
 * other field in this class is carried over by either.
 */
package com.tcs.stest.alm.vo.document;

import com.tcs.stest.alm.vo.FolderVO;
import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

public class DocFolderVO extends FolderVO implements Serializable{

	private static final long serialVersionUID = -7350633197354485603L;
	
	private AppUserVO createdBy;
	
	private AppUserVO lastUpdatedBy;
	
	private Timestamp createdOn; 
	
	/**
	 * Display form of createdOn, held on its own; setCreatedOn leaves it unchanged, so callers
	 * that need both must set both.
	 */
	private String createdOnStr;
	
	private Timestamp lastUpdatedOn;
	
	private String lastUpdatedOnStr;
	
	private String title;

	private Map customFieldDataVOMap;

	private String pathMapId;

	public DocFolderVO(){		
	}

	/**
	 * Hands the tree fields to FolderVO and stores only creator and updater; timestamps, their
	 * strings, title, custom field map and pathMapId start null.
	 */
	public DocFolderVO(final String id, final String name, final Collection children,
			final Collection subFolders, final Collection testCases, final String nodePath,
			final AppUserVO createdBy, final AppUserVO lastUpdatedBy) {
		super(id, name, children, subFolders, testCases, nodePath);
		this.createdBy = createdBy;
		this.lastUpdatedBy = lastUpdatedBy;
	}
	
	/**
	 * Feeds the source's getters into the eight-argument constructor, so a null argument throws
	 * NullPointerException and only those eight values carry over.
	 */
	public DocFolderVO(final DocFolderVO docFolderVO) {
		this(docFolderVO.getId(), docFolderVO.getName(), docFolderVO.getChildren(), 
				docFolderVO.getSubFolders(), docFolderVO.getTestCases(), docFolderVO.getNodePath(), 
				docFolderVO.getCreatedBy(), docFolderVO.getLastUpdatedBy());
	}
	
	/**
	 * Overwrites the same eight values on this existing object, while fields outside that set keep
	 * their current values; a null argument is ignored.
	 */
	public void copy(final DocFolderVO docFolderVO) {
		if (docFolderVO != null) {
			this.setId(docFolderVO.getId());
			this.setName(docFolderVO.getName());
			this.setChildren(docFolderVO.getChildren());
			this.setSubFolders(docFolderVO.getSubFolders());
			this.setTestCases(docFolderVO.getTestCases());
			this.setNodePath(docFolderVO.getNodePath());
			this.setCreatedBy(docFolderVO.getCreatedBy());
			this.setLastUpdatedBy(docFolderVO.getLastUpdatedBy());
		}
	}

	/**
	 * @return the createdBy
	 */
	public AppUserVO getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(final AppUserVO createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the lastUpdatedBy
	 */
	public AppUserVO getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	/**
	 * @param lastUpdatedBy the lastUpdatedBy to set
	 */
	public void setLastUpdatedBy(final AppUserVO lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * @return the createdOn
	 */
	public Timestamp getCreatedOn() {
		return createdOn;
	}

	/**
	 * @param createdOn the createdOn to set
	 */
	public void setCreatedOn(final Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * @return the createdOnStr
	 */
	public String getCreatedOnStr() {
		return createdOnStr;
	}

	/**
	 * @param createdOnStr the createdOnStr to set
	 */
	public void setCreatedOnStr(final String createdOnStr) {
		this.createdOnStr = createdOnStr;
	}

	/**
	 * @return the lastUpdatedOn
	 */
	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	/**
	 * @param lastUpdatedOn the lastUpdatedOn to set
	 */
	public void setLastUpdatedOn(final Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	/**
	 * @return the lastUpdatedOnStr
	 */
	public String getLastUpdatedOnStr() {
		return lastUpdatedOnStr;
	}

	/**
	 * @param lastUpdatedOnStr the lastUpdatedOnStr to set
	 */
	public void setLastUpdatedOnStr(final String lastUpdatedOnStr) {
		this.lastUpdatedOnStr = lastUpdatedOnStr;
	}

	/**
	 * Overrides the inherited title accessors so that reads and writes use this class's own title
	 * field.
	 */
	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Raw Map, so the types of its keys and values are not checked.
	 */
	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public String getPathMapId() {
		return pathMapId;
	}

	public void setPathMapId(String pathMapId) {
		this.pathMapId = pathMapId;
	}
}
