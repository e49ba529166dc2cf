/*
 * Serializable holder that carries a document list with its total count, plus the search path,
 * folder, parent permission, explorer filter and identifying strings that go with it. Only the
 * list and count can be set through a constructor or copy. Every other field starts null, except
 * voInnerList, which starts as an empty set, and is filled by its setter. Getters and setters
 * store and return the same object references, so holders built from one another share the
 * underlying list.
 */
package com.tcs.stest.alm.vo.document;

import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * File Name			: DocListVO.java <br>
 * File Type			: Java File <br>
 */
public class DocListVO implements Serializable{

    private static final long serialVersionUID = -3092748390686223103L;

    /**
     * Raw, untyped List; nothing here checks what element type it holds.
     */
    private List docList;
	/**
	 * Stored independently of docList; nothing here keeps it equal to docList.size().
	 */
	private Long totalCount;
	private String searchPath;
    private PermissionVO parentPermission;
    private Long folderId;
    private DocExplorerFilterDetailsVO docExplorerFilter;
    private String name;
    private String description;
    private String id;
    private String docId;
    private String connectionId;
    

	public DocListVO() {
		super();
	}

	public DocListVO(List docList, Long totalCount) {
		super();
		this.docList = docList;
		this.totalCount = totalCount;
	}

	/**
	 * Copies only docList and totalCount, sharing the same list reference; a null otherBean throws
	 * NullPointerException before any field is set.
	 */
	public DocListVO(final DocListVO otherBean) {
		this(otherBean.getDocList(),
			 otherBean.getTotalCount());
	}

	/**
	 * Unlike the copy constructor, a null argument is ignored, and the fields other than docList
	 * and totalCount are left as they were.
	 */
	public void copy(final DocListVO otherBean) {
		if (otherBean != null) {
			setDocList(otherBean.getDocList());
			setTotalCount(otherBean.getTotalCount());
		}
	}

	public List getDocList() {
		return docList;
	}

	public void setDocList(List aDocList) {
		this.docList = aDocList;
	}
	
	public Long getTotalCount(){
		return totalCount;
	}
	
	public void setTotalCount(Long aTotalCount){
		this.totalCount = aTotalCount;
	}

	public String getSearchPath() {
		return searchPath;
	}

	public void setSearchPath(String aPath) {
		this.searchPath = aPath;
	}

	public PermissionVO getParentPermission() {
		return parentPermission;
	}

	public void setParentPermission(PermissionVO aParentPermission) {
		this.parentPermission = aParentPermission;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long aFolderId) {
		this.folderId = aFolderId;
	}

	public DocExplorerFilterDetailsVO getDocExplorerFilter() {
		return docExplorerFilter;
	}

	public void setDocExplorerFilter(DocExplorerFilterDetailsVO aDocExplorerFilter) {
		this.docExplorerFilter = aDocExplorerFilter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getConnectionId() {
		return connectionId;
	}

	public void setConnectionId(String connectionId) {
		this.connectionId = connectionId;
	}

	/**
	 * Starts as an empty HashSet, so getVoInnerList returns non-null until setVoInnerList is given
	 * null; as a set it drops elements that are equal by equals.
	 */
	private Collection voInnerList = new HashSet();
    /**
     * @return Returns the voInnerList.
     */
    public Collection getVoInnerList() {
        return voInnerList;
    }

    /**
     * @param voInnerList The voInnerList to set.
     */
    public void setVoInnerList(Collection voInnerList) {
        this.voInnerList = voInnerList;
    }

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}
    
	private String docType;
}
