/*
 * Links one issue to another entity for passing between layers. issueEntityId names the issue,
 * entityId and entityType name the linked entity, and selectedIssues, linkEntityId, comments and
 * userId carry extra request data. Apart from copy and the constructors, each method only stores
 * or returns one field.
 */
package com.tcs.stest.alm.vo.issue;

import java.io.Serializable;

public class IssueMappingVO implements Serializable {
    private static final long serialVersionUID = 6919562732628042033L;

    private Long issueEntityId;
    private Long entityId;
    private String entityType;
    private String selectedIssues;
    private Long linkEntityId;
    private String comments;
    private String userId;
    
    
    /**
     * Minimal constructor
     */
    public IssueMappingVO() {
        entityId = entityId;
        issueEntityId = issueEntityId;
        entityType = entityType;
    }
    
    /**
     * Full constructor
     */
    public IssueMappingVO(String entityType, Long entityId, Long issueEntityId) {
        // Parameter order is entityType, entityId, issueEntityId, so swapping the two Long
        // arguments compiles but links the pair the wrong way round.
        this.entityId = entityId;
        this.issueEntityId = issueEntityId;
        this.entityType = entityType;
    }

    
    /**
     * Copies the contents of the specified bean, without overwriting our
     * collection properties
     */
    public void copy(IssueMappingVO otherBean) {
        // A null argument is ignored; only the three linking fields are copied, leaving
        // selectedIssues, linkEntityId, comments and userId as they were.
        if (otherBean != null) {
            this.setIssueEntityId(otherBean.getIssueEntityId());
            this.setEntityId(otherBean.getEntityId());
            this.setEntityType(otherBean.getEntityType());
            
        }
    }
    
    
    public Long getIssueEntityId() {
        return this.issueEntityId;
    }
    
    public void setIssueEntityId(Long value) {
        this.issueEntityId = value;
    }
    
    
    
    public Long getEntityId() {
        return this.entityId;
    }
    
    public void setEntityId(Long value) {
        this.entityId = value;
    }
    
    public String getEntityType() {
        return this.entityType;
    }
    
    public void setEntityType(String value) {
        this.entityType = value;
    }

    public String getSelectedIssues() {
        return selectedIssues;
    }

    public void setSelectedIssues(String selectedIssues) {
        this.selectedIssues = selectedIssues;
    }

	public Long getLinkEntityId() {
		return linkEntityId;
	}

	public void setLinkEntityId(Long linkEntityId) {
		this.linkEntityId = linkEntityId;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	
	
}
