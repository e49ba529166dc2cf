package com.tcs.stest.alm.vo;

import java.io.Serializable;

/**
 * This is bean to hold the inbox data
 *
 *
 */
public class InboxVO implements Serializable {

    /**
     * Changing this value stops instances serialized under the old value from being deserialized.
     */
    private static final long serialVersionUID = -3235170248070763217L;
    private String comments;
    private String pendingWith;
    private String entryTime;
    private String stepName;
    private String id;
    private String key1;
    private String key2;
    private String key3;
    private String key5;
    private String toRole;
    private String summary;
    private String stepLinkedDefect;
    private String actedBy;
    private String status;
    /**
     * Only comments, entryTime and stepName are set explicitly, and to null, the same value fields
     * get by default.
     */
    public InboxVO() {
    	comments = null;
        entryTime = null;
        stepName = null;
    }

    /**
     * Constructor
     *
     * @param comments
     * @param entryTime
     * @param stepName
     */
    public InboxVO(final String comments, final String entryTime, final String stepName) {
        this.comments = comments;
        this.entryTime = entryTime;
        this.stepName = stepName;
    }

    /**
     * Constructor
     *
     * @param otherBean
     */
    public InboxVO(final InboxVO otherBean) {
        // Carries over only comments, entryTime and stepName. Keys, ids, status, bookmark and SLA
        // data are not copied.
        this(otherBean.getComments(), otherBean.getEntryTime(), otherBean.getStepName());
    }

    /**
     * Copy the attributes of the given otherBean into this object. If the given otherBean is null it does nothing.
     *
     * @param otherBean
     */
    public void copy(final InboxVO otherBean) {
        if (otherBean != null) {
            this.setComments(otherBean.getComments());
            this.setEntryTime(otherBean.getEntryTime());
            this.setStepName(otherBean.getStepName());
        }
    }

    /**
     * Get the comments
     *
     * @return String
     */
    public String getComments() {
        return comments;
    }

    /**
     * Set the comments
     *
     * @param comments
     */
    public void setComments(final String comments) {
        this.comments = comments;
    }

    /**
     * Get the pendingWith
     *
     * @return String
     */
    public String getPendingWith() {
        return pendingWith;
    }

    /**
     * Set the pendingWith
     *
     * @param pendingWith
     */
    public void setPendingWith(final String pendingWith) {
        this.pendingWith = pendingWith;
    }

    /**
     * Get the entryTime
     *
     * @return String
     */
    public String getEntryTime() {
        return entryTime;
    }

    /**
     * Set the entryTime
     *
     * @param entryTime
     */
    public void setEntryTime(final String entryTime) {
        this.entryTime = entryTime;
    }

    /**
     * Get the stepName
     *
     * @return String
     */
    public String getStepName() {
        return stepName;
    }

    /**
     * Set the stepName
     *
     * @param stepName
     */
    public void setStepName(final String stepName) {
        this.stepName = stepName;
    }

    /**
     * @return the key1
     */
    public String getKey1() {
        return key1;
    }

    /**
     * @param key1
     *                the key1 to set
     */
    public void setKey1(final String key1) {
        this.key1 = key1;
    }

    /**
     * @return the key2
     */
    public String getKey2() {
        return key2;
    }

    /**
     * @param key2
     *                the key2 to set
     */
    public void setKey2(final String key2) {
        this.key2 = key2;
    }

    /**
     * @return the key3
     */
    public String getKey3() {
        return key3;
    }

    /**
     * @param key3
     *                the key3 to set
     */
    public void setKey3(final String key3) {
        this.key3 = key3;
    }

    /**
     * @return the toRole
     */
    public String getToRole() {
        return toRole;
    }

    /**
     * @param toRole
     *                the toRole to set
     */
    public void setToRole(final String toRole) {
        this.toRole = toRole;
    }

    /**
     * @return the summary
     */
    public String getSummary() {
        return summary;
    }

    /**
     * @param summary
     *                the summary to set
     */
    public void setSummary(final String summary) {
        this.summary = summary;
    }

    /**
     * @return the stepLinkedDefect
     */
    public String getStepLinkedDefect() {
        return stepLinkedDefect;
    }

    /**
     * @param stepLinkedDefect
     *                the stepLinkedDefect to set
     */
    public void setStepLinkedDefect(final String stepLinkedDefect) {
        this.stepLinkedDefect = stepLinkedDefect;
    }

    /**
     * @return the actedBy
     */
    public String getActedBy() {
        return actedBy;
    }

    /**
     * @param actedBy
     *                the actedBy to set
     */
    public void setActedBy(final String actedBy) {
        this.actedBy = actedBy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * Package-private with no access modifier, so classes in this package can change it without
     * the setter.
     */
    Long customEntityFk = null;

    public Long getCustomEntityFk() {
        return customEntityFk;
    }

    public void setCustomEntityFk(Long customEntityFk) {
        this.customEntityFk = customEntityFk;
    }
    /**
     * Package-private like customEntityFk, so it can be written directly within the package.
     */
    Long workflowTxnId = null;
	private String statusColor;
	/**
	 * Defaults to false when not set, and the copy constructor and copy never carry it over.
	 */
	private boolean bookmarked;

    public Long getWorkflowTxnId() {
        return workflowTxnId;
    }

    public void setWorkflowTxnId(Long workflowTxnId) {
        this.workflowTxnId = workflowTxnId;
    }

	/**
	 * @return the statusColor
	 */
	public String getStatusColor() {
		return statusColor;
	}

	/**
	 * @param statusColor the statusColor to set
	 */
	public void setStatusColor(final String statusColor) {
		this.statusColor = statusColor;
	}

	/**
	 * @return the bookmarked
	 */
	public boolean isBookmarked() {
		return bookmarked;
	}

	/**
	 * @param bookmarked the bookmarked to set
	 */
	public void setBookmarked(boolean bookmarked) {
		this.bookmarked = bookmarked;
	}
	/**
	 * Package-private, unlike the fields declared next to it, so it can be written directly within
	 * the package.
	 */
	Long entityPk = null;
	private Long businessKeyId;
	private String itemType;
	private Long entityTypePK;

	public Long getEntityPk() {
		return entityPk;
	}

	public void setEntityPk(Long entityPk) {
		this.entityPk = entityPk;
	}

	public Long getBusinessKeyId() {
		return businessKeyId;
	}

	public void setBusinessKeyId(Long businessKeyId) {
		this.businessKeyId = businessKeyId;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public Long getEntityTypePK() {
		return entityTypePK;
	}

	public void setEntityTypePK(Long entityTypePK) {
		this.entityTypePK = entityTypePK;
	}

	public String getKey5() {
		return key5;
	}

	public void setKey5(String key5) {
		this.key5 = key5;
	}
	private String slaColorCode;
	private String slaName;
	private Long versionId;
	private Integer slaLevel;
	private String slaRuleId;
	/**
	 * Held as a String, so no time format is checked here. Whatever text is set comes back
	 * unchanged.
	 */
	private String nextSlaTriggerTime;
	
	public String getSlaColorCode() {
		return slaColorCode;
	}

	public void setSlaColorCode(String slaColorCode) {
		this.slaColorCode = slaColorCode;
	}

	public String getSlaName() {
		return slaName;
	}

	public void setSlaName(String slaName) {
		this.slaName = slaName;
	}

	public Long getVersionId() {
		return versionId;
	}

	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	public Integer getSlaLevel() {
		return slaLevel;
	}

	public void setSlaLevel(Integer slaLevel) {
		this.slaLevel = slaLevel;
	}

	public String getSlaRuleId() {
		return slaRuleId;
	}

	public void setSlaRuleId(String slaRuleId) {
		this.slaRuleId = slaRuleId;
	}

	public String getNextSlaTriggerTime() {
		return nextSlaTriggerTime;
	}

	public void setNextSlaTriggerTime(String nextSlaTriggerTime) {
		this.nextSlaTriggerTime = nextSlaTriggerTime;
	}

}
