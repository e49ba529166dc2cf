/*
 * Query holder for document lookups that extends ALMQueryVO with project, folder, path, document
 * key and two tree flags. The long constructor hands the paging, sorting, filter, user and keyword
 * values to the ALMQueryVO constructor and keeps the rest here. The copy constructor and copy read
 * all fourteen values back through getters. docPk and activeDocumentsTree are outside both copy
 * paths and stay at null and false.
 */
package com.tcs.stest.alm.vo.document;

import com.tcs.stest.alm.vo.ALMQueryVO;

import java.io.Serializable;
import java.util.Map;

/**
 * File Name			: DocQueryVO.java <br>
 * File Type			: Java File <br>
 */
public class DocQueryVO extends ALMQueryVO implements Serializable{

    private static final long serialVersionUID = 1156200181435295468L;
	/**
	 * The overriding getProjectId and setProjectId use this field, so calls made through an
	 * ALMQueryVO reference also read and write it rather than the superclass implementation.
	 */
	private Long projectId;
	private Long folderId;
	private boolean masterTree;
	private String path;
	private Long docPk;
	private boolean activeDocumentsTree;

	public DocQueryVO() {
		super();
	}

	public DocQueryVO(Integer pageSize, Integer startIndex,
			String sortBy, Map filterMap, String direction, Long userPK,
			String userId, String keyword, String roleIdCSV, String groupIdCSV,
			Long projectId, Long folderId, boolean masterTree, String path) {
		super(pageSize, startIndex, sortBy, filterMap, direction, userPK, userId,
			  keyword, roleIdCSV, groupIdCSV);
		this.projectId = projectId;
		this.folderId = folderId;
		this.masterTree = masterTree;
		this.path = path;
	}

	/**
	 * A null otherBean throws NullPointerException, whereas copy ignores null.
	 */
	public DocQueryVO(final DocQueryVO otherBean) {
		this(otherBean.getPageSize(), otherBean.getStartIndex(),
			 otherBean.getSortBy(), otherBean.getFilterMap(),
			 otherBean.getDirection(), otherBean.getUserPK(),
			 otherBean.getUserId(), otherBean.getKeyword(),
			 otherBean.getRoleIdCsv(), otherBean.getGroupIdCsv(),
			 otherBean.getProjectId(), otherBean.getFolderId(),
			 otherBean.isMasterTree(), otherBean.getPath());
	}

	public void copy(final DocQueryVO otherBean) {
		if (otherBean != null) {
			// Sets the inherited paging, sorting, filter and user values through superclass
			// setters first, then the document-specific ones.
			setPageSize(otherBean.getPageSize());
			setStartIndex(otherBean.getStartIndex());
			setSortBy(otherBean.getSortBy());
			setFilterMap(otherBean.getFilterMap());
			setDirection(otherBean.getDirection());
			setUserPK(otherBean.getUserPK());
			setUserId(otherBean.getUserId());
			setKeyword(otherBean.getKeyword());
			setRoleIdCsv(otherBean.getRoleIdCsv());
			setGroupIdCsv(otherBean.getGroupIdCsv());
			setProjectId(otherBean.getProjectId());
			setFolderId(otherBean.getFolderId());
			setMasterTree(otherBean.isMasterTree());
			setPath(otherBean.getPath());
		}
	}

	@Override
	public Long getProjectId() {
		return projectId;
	}

	@Override
	public void setProjectId(Long aProjectId) {
		this.projectId = aProjectId;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long aFolderId) {
		this.folderId = aFolderId;
	}

	public boolean isMasterTree() {
		return masterTree;
	}

	public void setMasterTree(boolean bMasterTree) {
		this.masterTree = bMasterTree;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String aPath) {
		this.path = aPath;
	}

	public Long getDocPk() {
		return docPk;
	}

	public void setDocPk(Long aDocPk) {
		this.docPk = aDocPk;
	}

	public boolean isActiveDocumentsTree() {
		return activeDocumentsTree;
	}

	public void setActiveDocumentsTree(boolean activeDocumentsTree) {
		this.activeDocumentsTree = activeDocumentsTree;
	}
}
