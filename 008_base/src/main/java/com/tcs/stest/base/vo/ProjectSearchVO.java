/*
 * Holds project search criteria: id, name, status domain value and a query object. It also holds
 * the flags projectGrid, isArchive and skipFetchingCustomFieldInfo. The copy constructor and
 * copy() carry over only id, name, status and the query object, by reference. The three flags stay
 * at false on a new copy, and copy() leaves them at their current values.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

public class ProjectSearchVO implements Serializable {
	private static final long serialVersionUID = 6487348393603100705L;

	private Long id;
	private boolean projectGrid;
	private boolean isArchive;
	private String name;
	private DomainValueVO status;
	private QueryVO queryVO;
	/**
	 * Package-private, defaulting to false.
	 */
	boolean skipFetchingCustomFieldInfo;
		
	public ProjectSearchVO() {
		// Explicitly null, the same value the field would get by default.
		queryVO = null;
	}

	public ProjectSearchVO(QueryVO queryVO) {
		this.queryVO = queryVO;
	}
	
	public ProjectSearchVO(Long id,String name,DomainValueVO status,QueryVO queryVO) {
					
		this.id=id;
		this.name=name;
		this.status=status;
		this.queryVO=queryVO;
	
	}
	
	public ProjectSearchVO(ProjectSearchVO otherBean) {
		// otherBean must be non-null; the new object shares its status and query objects rather
		// than duplicating them.
		this(otherBean.getId(), otherBean.getName(),otherBean.getStatus(), otherBean.getQueryVO());
	}
	
	public void copy(ProjectSearchVO otherBean){
		// A null source changes nothing.
		if(otherBean!=null){
			this.setId(otherBean.getId());			
			this.setName(otherBean.getName());
			this.setStatus(otherBean.getStatus());
			this.setQueryVO(otherBean.getQueryVO());		
		}
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean getProjectGrid() {
		return projectGrid;
	}

	public void setProjectGrid(boolean projectGrid) {
		this.projectGrid = projectGrid;
	}

	public boolean getIsArchive() {
		return isArchive;
	}

	public void setIsArchive(boolean isArchive) {
		this.isArchive = isArchive;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public QueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(QueryVO queryVO) {
		this.queryVO = queryVO;
	}

	
	public boolean isSkipFetchingCustomFieldInfo() {
		return skipFetchingCustomFieldInfo;
	}

	public void setSkipFetchingCustomFieldInfo(boolean skipFetchingCustomFieldInfo) {
		this.skipFetchingCustomFieldInfo = skipFetchingCustomFieldInfo;
	}


	
}
