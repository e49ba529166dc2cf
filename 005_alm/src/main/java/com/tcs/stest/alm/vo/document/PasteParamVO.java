/*
 * Serializable holder for a paste request: project, source folder and document, destination folder
 * and user, all as strings, plus an ALMQueryVO and an array of cloneIds. The five-argument
 * constructor, the copy constructor and copy move only the five string fields. queryVO and
 * cloneIds stay null unless their setters run, and neither copy path carries them across.
 */
package com.tcs.stest.alm.vo.document;

import com.tcs.stest.alm.vo.ALMQueryVO;

import java.io.Serializable;

/**
 * File Name			: PasteParamVO.java <br>
 * File Type			: Java File <br>
 */
public class PasteParamVO implements Serializable{

    private static final long serialVersionUID = 8743201774179166224L;
    
    private String projectId;
    private String destinationFolderId;
    private String userId;
    private String sourceFolderId;
    private String sourceDocId;
    private ALMQueryVO queryVO;
	private String[] cloneIds;
   
    /**
     * These explicit null assignments match the Java defaults, so this behaves the same as an
     * empty constructor.
     */
    public PasteParamVO() {
        projectId=null;
        destinationFolderId=null;
        userId=null;
        sourceFolderId=null;
        sourceDocId=null;
    }

    public PasteParamVO(String projectId, String destinationFolderId, String userId,String sourceFolderId,String sourceDocId) {
        this.projectId=projectId;
        this.destinationFolderId=destinationFolderId;
        this.userId=userId;
        this.sourceFolderId=sourceFolderId;
        this.sourceDocId=sourceDocId;
    }
    
    /**
     * A null otherBean throws NullPointerException here, while copy skips null.
     */
    public PasteParamVO(final PasteParamVO otherBean) {
        this(otherBean.getProjectId(),otherBean.getDestinationFolderId(),otherBean.getUserId(),otherBean.getSourceFolderId(),otherBean.getSourceDocId());
    }

    /**
     * Overwrites the five string fields, even with null values, and leaves queryVO and cloneIds as
     * they were.
     */
    public void  copy(PasteParamVO otherBean) {
        if (otherBean != null) {
            setProjectId(otherBean.getProjectId());
            setDestinationFolderId(otherBean.getDestinationFolderId());
            setUserId(otherBean.getUserId());
            setSourceFolderId(otherBean.getSourceFolderId());
            setSourceDocId(otherBean.getSourceDocId());
        }
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getDestinationFolderId() {
        return destinationFolderId;
    }

    public void setDestinationFolderId(String aDestinationFolderId) {
        destinationFolderId=aDestinationFolderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSourceFolderId() {
        return sourceFolderId;
    }

    public void setSourceFolderId(String aSourceFolderId) {
        sourceFolderId=aSourceFolderId;
    }
    
    public String getSourceDocId() {
        return sourceDocId;
    }

    public void setSourceDocId(String aSourceDocId) {
        sourceDocId=aSourceDocId;
    }

	public ALMQueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(ALMQueryVO queryVO) {
		this.queryVO = queryVO;
	}

	public String[] getCloneIds() {
		return cloneIds;
	}

	/**
	 * Stores the caller's array itself, so later edits to that array are visible through
	 * getCloneIds.
	 */
	public void setCloneIds(String[] cloneIds) {
		this.cloneIds = cloneIds;
	}


}
