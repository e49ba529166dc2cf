/*
 * Bundles a set of source and destination identifiers into a serializable bean: node, folder,
 * case, requirement, text item, project and team ids, an insert position and rank, an array of
 * ids, several comma-separated id strings and a template flag. The class only stores values.
 * Callers fill it through the 18-argument constructor, the copy constructor, copy() or the
 * setters, and read the values back through the getters. Every field except isTemplate is a
 * wrapper or reference type, so an unset value reads as null, while isTemplate reads false.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class ReorderVO implements Serializable
{
	/**
	 * Java serialization checks this value against the one recorded in a stream, so changing it
	 * breaks reading of instances serialized earlier.
	 */
	private static final long	serialVersionUID	= -3511204400174017712L;

	private String customNodeType;
	private Long sourceNodeId;
	private Long destinationNodeId;
	private Long destinationFolderId;
	private String sourceCaseId;
	private String sourceReqId;
	private Long sourceFolderId;
	private String reorderedBy;
	private Long destinationProjectId;
	private String entityType;
	/**
	 * Integer rather than int, so it can be null when no position was supplied, which 0 could not
	 * express.
	 */
	private Integer insertSequence;
	/**
	 * Held by reference. The constructors, copy() and setCloneIds all store the caller's array
	 * itself, so later edits to that array also change this bean.
	 */
	private String[] cloneIds;
	/**
	 * roleIdCsv and groupIdCsv are single strings rather than arrays, and nothing in this class
	 * splits or checks them.
	 */
	private String roleIdCsv;
	private String groupIdCsv;
	private Long sourceTextItemId;
	private String destinationReqId;
	private Long destinationReqVersionId;
	private Long destinationTextItemId;
	private Long destinationTeamId;
	private Long userPK;
	private Long reqTypeId;
	/**
	 * Package-private and primitive, so code in the same package can read it directly, and it
	 * defaults to false. Its accessors are named getIsTemplate and setIsTemplate.
	 */
	boolean isTemplate;
        /**
         * insertRank is a Long kept apart from the Integer insertSequence. The two are stored
         * independently, and neither is derived from the other.
         */
        private Long insertRank;
 	private Long projectId;
        /**
         * blogPkCsv, blogPksRankCsv, portfolioBlogIdCsv and portfolioBlogIdsRankCsv are plain
         * strings, stored as given without parsing or pairing their entries.
         */
        private String blogPkCsv;
        private String blogPksRankCsv;
        private String blogGridLevel;
        private Long blogTypeId;
        private String portfolioBlogIdCsv;
        private String portfolioBlogIdsRankCsv;
        private Long portfolioBlogTypeId;

	// CONSTRUCTORS
	public ReorderVO() {
		this.customNodeType = null;
		this.sourceNodeId = null;
		this.destinationNodeId = null;
		this.destinationFolderId = null;
		this.sourceCaseId = null;
		this.sourceReqId = null;
		this.sourceFolderId = null;
		this.reorderedBy = null;
		this.destinationProjectId = null;
		this.entityType = null;
		this.insertSequence = null;
		this.cloneIds = null;
		this.roleIdCsv = null;
		this.groupIdCsv = null;
		this.sourceTextItemId = null;
		this.destinationReqId = null;
		this.destinationReqVersionId = null;
		this.destinationTextItemId = null;
		this.destinationTeamId = null;
	}

	/**
	 * Takes eighteen values in field order, from customNodeType to destinationTextItemId. It
	 * assigns each one directly, without null checks or copying.
	 */
	public ReorderVO(
					String customNodeType, Long sourceNodeId, Long destinationNodeId,
					Long destinationFolderId, String sourceCaseId, String sourceReqId,
					Long sourceFolderId, String reorderedBy, Long destinationProjectId,
					String entityType, Integer insertSequence, String[] cloneIds,
					String roleIdCsv, String groupIdCsv, Long sourceTextItemId,
					String destinationReqId, Long destinationReqVersionId,
					Long destinationTextItemId) {
		this.customNodeType = customNodeType;
		this.sourceNodeId = sourceNodeId;
		this.destinationNodeId = destinationNodeId;
		this.destinationFolderId = destinationFolderId;
		this.sourceCaseId = sourceCaseId;
		this.sourceReqId = sourceReqId;
		this.sourceFolderId = sourceFolderId;
		this.reorderedBy = reorderedBy;
		this.destinationProjectId = destinationProjectId;
		this.entityType = entityType;
		this.insertSequence = insertSequence;
		this.cloneIds = cloneIds;
		this.roleIdCsv = roleIdCsv;
		this.groupIdCsv = groupIdCsv;
		this.sourceTextItemId = sourceTextItemId;
		this.destinationReqId = destinationReqId;
		this.destinationReqVersionId = destinationReqVersionId;
		this.destinationTextItemId = destinationTextItemId;
		this.destinationTeamId = destinationTeamId;
	}

	/**
	 * Only the eighteen constructor values are carried over from otherBean. The fields from userPK
	 * onward keep their defaults in the new bean, and a null otherBean throws
	 * NullPointerException.
	 */
	public ReorderVO(ReorderVO otherBean) {
		this(otherBean.getCustomNodeType(), otherBean.getSourceNodeId(),
				otherBean.getDestinationNodeId(), otherBean.getDestinationFolderId(),
				otherBean.getSourceCaseId(), otherBean.getSourceReqId(),
				otherBean.getSourceFolderId(), otherBean.getReorderedBy(),
				otherBean.getDestinationProjectId(), otherBean.getEntityType(),
				otherBean.getInsertSequence(), otherBean.getCloneIds(),
				otherBean.getRoleIdCsv(), otherBean.getGroupIdCsv(),
				otherBean.getSourceTextItemId(), otherBean.getDestinationReqId(),
				otherBean.getDestinationReqVersionId(),
				otherBean.getDestinationTextItemId());
	}

	// FUNCTIONALITY METHODS
	public void copy(ReorderVO otherBean) {
		// A null source is ignored, and this bean keeps its current values.
		if (otherBean != null) {
			// Goes through the setters for the nineteen fields the no-argument constructor clears,
			// so destinationTeamId is included here.
			this.setCustomNodeType(otherBean.getCustomNodeType());
			this.setSourceNodeId(otherBean.getSourceNodeId());
			this.setDestinationNodeId(otherBean.getDestinationNodeId());
			this.setDestinationFolderId(otherBean.getDestinationFolderId());
			this.setSourceCaseId(otherBean.getSourceCaseId());
			this.setSourceReqId(otherBean.getSourceReqId());
			this.setSourceFolderId(otherBean.getSourceFolderId());
			this.setReorderedBy(otherBean.getReorderedBy());
			this.setDestinationProjectId(otherBean.getDestinationProjectId());
			this.setEntityType(otherBean.getEntityType());
			this.setInsertSequence(otherBean.getInsertSequence());
			// Shares the source's array rather than cloning it, so element changes made through
			// either bean show in both.
			this.setCloneIds(otherBean.getCloneIds());
			this.setRoleIdCsv(otherBean.getRoleIdCsv());
			this.setGroupIdCsv(otherBean.getGroupIdCsv());
			this.setSourceTextItemId(otherBean.getSourceTextItemId());
			this.setDestinationReqId(otherBean.getDestinationReqId());
			this.setDestinationReqVersionId(otherBean.getDestinationReqVersionId());
			this.setDestinationTextItemId(otherBean.getDestinationTextItemId());
			// The fields declared after destinationTeamId, from userPK onward, are not assigned
			// here and keep whatever this bean already held.
			this.setDestinationTeamId(otherBean.getDestinationTeamId());
		}
	}

	// ACCESSOR METHODS
	public String getCustomNodeType() {
		return this.customNodeType;
	}

	public void setCustomNodeType(String customNodeType) {
		this.customNodeType = customNodeType;
	}

	public Long getSourceNodeId() {
		return this.sourceNodeId;
	}

	public void setSourceNodeId(Long sourceNodeId) {
		this.sourceNodeId = sourceNodeId;
	}

	public Long getDestinationNodeId() {
		return this.destinationNodeId;
	}

	public void setDestinationNodeId(Long destinationNodeId) {
		this.destinationNodeId = destinationNodeId;
	}

	public Long getDestinationFolderId() {
		return this.destinationFolderId;
	}

	public void setDestinationFolderId(Long destinationFolderId) {
		this.destinationFolderId = destinationFolderId;
	}

	public String getSourceCaseId() {
		return this.sourceCaseId;
	}

	public void setSourceCaseId(String sourceCaseId) {
		this.sourceCaseId = sourceCaseId;
	}

	public String getSourceReqId() {
		return this.sourceReqId;
	}

	public void setSourceReqId(String sourceReqId) {
		this.sourceReqId = sourceReqId;
	}

	public Long getSourceFolderId() {
		return this.sourceFolderId;
	}

	public void setSourceFolderId(Long sourceFolderId) {
		this.sourceFolderId = sourceFolderId;
	}

	public String getReorderedBy() {
		return this.reorderedBy;
	}

	public void setReorderedBy(String reorderedBy) {
		this.reorderedBy = reorderedBy;
	}

	public Long getDestinationProjectId() {
		return this.destinationProjectId;
	}

	public void setDestinationProjectId(Long destinationProjectId) {
		this.destinationProjectId = destinationProjectId;
	}

	public String getEntityType() {
		return this.entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public Integer getInsertSequence() {
		return this.insertSequence;
	}

	public void setInsertSequence(Integer insertSequence) {
		this.insertSequence = insertSequence;
	}

	public String[] getCloneIds() {
		return this.cloneIds;
	}

	public void setCloneIds(String[] cloneIds) {
		this.cloneIds = cloneIds;
	}

	public String getRoleIdCsv() {
		return this.roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv() {
		return this.groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	public Long getSourceTextItemId() {
		return this.sourceTextItemId;
	}

	public void setSourceTextItemId(Long sourceTextItemId) {
		this.sourceTextItemId = sourceTextItemId;
	}

	public String getDestinationReqId() {
		return this.destinationReqId;
	}

	public void setDestinationReqId(String destinationReqId) {
		this.destinationReqId = destinationReqId;
	}

	public Long getDestinationReqVersionId() {
		return this.destinationReqVersionId;
	}

	public void setDestinationReqVersionId(Long destinationReqVersionId) {
		this.destinationReqVersionId = destinationReqVersionId;
	}

	public Long getDestinationTextItemId() {
		return this.destinationTextItemId;
	}

	public void setDestinationTextItemId(Long destinationTextItemId) {
		this.destinationTextItemId = destinationTextItemId;
	}

	public Long getDestinationTeamId() {
		return this.destinationTeamId;
	}

	public void setDestinationTeamId(Long destinationTeamId) {
		this.destinationTeamId = destinationTeamId;
	}

	/**
	 * @return the userPK
	 */
	public Long getUserPK() {
		return userPK;
	}

	/**
	 * @param userPK the userPK to set
	 */
	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}

	/**
	 * @return the reqTypeId
	 */
	public Long getReqTypeId() {
		return reqTypeId;
	}

	/**
	 * @param reqTypeId the reqTypeId to set
	 */
	public void setReqTypeId(Long reqTypeId) {
		this.reqTypeId = reqTypeId;
	}

	/**
	 * Named getIsTemplate rather than isTemplate, so JavaBeans-style introspection reports a
	 * boolean property called isTemplate.
	 */
	public boolean getIsTemplate() {
		return isTemplate;
	}

	public void setIsTemplate(boolean isTemplate) {
		this.isTemplate = isTemplate;
	}


    /**
     * Returns null until setInsertRank is called, because no constructor or copy() assigns
     * insertRank.
     */
    public Long getInsertRank() {
        return insertRank;
    }

    public void setInsertRank(Long insertRank) {
        this.insertRank = insertRank;
    }

    /**
     * projectId is stored separately from destinationProjectId, and setting one leaves the other
     * unchanged.
     */
    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getBlogPkCsv() {
        return blogPkCsv;
    }

    public void setBlogPkCsv(String blogPkCsv) {
        this.blogPkCsv = blogPkCsv;
    }

    public String getBlogPksRankCsv() {
        return blogPksRankCsv;
    }

    public void setBlogPksRankCsv(String blogPksRankCsv) {
        this.blogPksRankCsv = blogPksRankCsv;
    }

    public String getBlogGridLevel() {
        return blogGridLevel;
    }

    public void setBlogGridLevel(String blogGridLevel) {
        this.blogGridLevel = blogGridLevel;
    }

    public Long getBlogTypeId() {
        return blogTypeId;
    }

    public void setBlogTypeId(Long blogTypeId) {
        this.blogTypeId = blogTypeId;
    }

    /**
     * @return the portfolioBlogIdCsv
     */
    public String getPortfolioBlogIdCsv() {
        return portfolioBlogIdCsv;
    }

    /**
     * @param portfolioBlogIdCsv the portfolioBlogIdCsv to set
     */
    public void setPortfolioBlogIdCsv(String portfolioBlogIdCsv) {
        this.portfolioBlogIdCsv = portfolioBlogIdCsv;
    }

    /**
     * @return the portfolioBlogIdsRankCsv
     */
    public String getPortfolioBlogIdsRankCsv() {
        return portfolioBlogIdsRankCsv;
    }

    /**
     * @param portfolioBlogIdsRankCsv the portfolioBlogIdsRankCsv to set
     */
    public void setPortfolioBlogIdsRankCsv(String portfolioBlogIdsRankCsv) {
        this.portfolioBlogIdsRankCsv = portfolioBlogIdsRankCsv;
    }

    /**
     * @return the portfolioBlogTypeId
     */
    public Long getPortfolioBlogTypeId() {
        return portfolioBlogTypeId;
    }

    /**
     * @param portfolioBlogTypeId the portfolioBlogTypeId to set
     */
    public void setPortfolioBlogTypeId(Long portfolioBlogTypeId) {
        this.portfolioBlogTypeId = portfolioBlogTypeId;
    }
}
