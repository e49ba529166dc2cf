/*
 * RequirementTextItemVO is a serializable value object that extends TextItemVO with the
 * requirement version it belongs to, plus template, permission, link, lock and status data used
 * when requirement text items are handled. Only the base fields (name, description, id, sequence,
 * children) and reqVersionId pass through the constructors and copy(); every other field is filled
 * one by one through its setter. The members hold no shared state beyond their own fields, and no
 * call order is needed, though a freshly built or copied bean has all extra wrapper fields null
 * and its primitive flags false until set.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TextItemVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.util.Collection;

public class RequirementTextItemVO extends TextItemVO implements Serializable {

    /**
     * The fixed serialVersionUID keeps instances serialized before a field change readable
     * afterwards; changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3204726721368487325L;

    /**
     * This is the only field of this subclass that the constructors and copy() carry over; all
     * fields declared below are left untouched by them.
     */
    private Long reqVersionId;

    /**
     * The parent is held as a bare id, separate from the children collection kept by TextItemVO,
     * so the two are not kept in step by this class.
     */
    private Long parentTextItemId;

    private String userId;

    private Long userPK;
    
    /**
     * The Boolean wrappers here and below are null until set, so code that unboxes them, for
     * example in an if test, throws NullPointerException on a bean that never had the value
     * assigned; null is distinct from false.
     */
    private Boolean isTemplate;

    private Long reqTypeId;

    private Boolean modifiable;

    /**
     * The accessors for this field override those of TextItemVO, so reads and writes made through
     * a TextItemVO reference also reach this field.
     */
    private Boolean isMandatory;

    private Boolean isTemplateStrict;
    
    private String templateDescription;

    private Integer insertSequence;

    /**
     * Role and group ids are stored as one comma separated string each; this class neither splits
     * nor validates them, so the format is up to the code that builds and reads them.
     */
    private String roleIdCsv;

    private String groupIdCsv;

    private Long projectId;
    
    /**
     * A primitive boolean, so unlike the wrapper flags it reads false, never null, until
     * setLinkItem is called.
     */
    private boolean linkItem;
    
    /**
     * The linked* fields from here down describe a requirement this text item links to; they are
     * only populated when the item is a link, and stay null otherwise.
     */
    private Long linkedReqVerId;
    
    private Long linkedReqPk;
    
    private String linkedReqName;
    
    private String reqTypeIcon;
    
    private String linkedReqId;
    
    private String linkedReqTypeDispName;
    
    private Boolean lockedByMe;
    
    private Boolean lockedByOther;
    
    private Boolean currentReqVer;
    
    private Boolean linkDeleted;
    
    private String linkedReqCheckInComments;
    
    private String linkedReqVerNo;
    
    private Boolean linkedReqDeleted;

    private String linkedReqPriority;
    
    private String linkedReqStatus;
    
    private RequirementTypeVO linkedRequirementType;
    
    private String linkedReqStatusPK;
    
    private String statusType;
    
    private Boolean linkedReqWorkflowStrict;
    
    private Long linkedReqBkeyPK;
    
    private String linkedReqStateType;

    private DomainValueVO lreqStatus;
    
    private Boolean subTypeFlag;
    
    private Boolean isDocImport;
    
    /**
     * Stored as a primitive while its accessors use Boolean, so the getter autoboxes and never
     * returns null, and the setter unboxes its argument.
     */
    private boolean isLinkReqWindow;
    
    private ALMStatusVO statusVO;
    
    private Long tplTextItemRef;
    
    private Long blReqPK;
    
    private Long baselineId;
    
    /**
     * Default Constructor.
     */
    public RequirementTextItemVO() {
    }

    /**
     * Initialization Constructor
     * 
     * @param name -
     *            String
     * @param description -
     *            String
     * @param id -
     *            Long
     * @param sequence -
     *            Integer
     * @param children -
     *            Collection
     * @param reqVersionId -
     *            Long
     */
    public RequirementTextItemVO(String name, String description, Long id, Integer sequence, Collection children,
            Long reqVersionId) {
        // The base fields go to the TextItemVO constructor, which must run first; only then is
        // reqVersionId assigned here.
        super(name, description, id, sequence, children);
        this.reqVersionId = reqVersionId;
    }

    /**
     * Copy Initialization Constructor
     * 
     * @param otherBean -
     *            Generic member of same type as this object.
     */
    public RequirementTextItemVO(RequirementTextItemVO otherBean) {
        // Delegates to the six argument constructor using the other bean's getters, so a null
        // otherBean throws NullPointerException here, unlike copy(), which ignores null; fields
        // such as userId or the link data are not carried over and stay null or false in the new
        // bean.
        this(otherBean.getName(), otherBean.getDescription(), otherBean.getId(), otherBean.getSequence(), otherBean
                .getChildren(), otherBean.getReqVersionId());
    }

    /**
     * Copy Method
     * 
     * @param otherBean -
     *            bean whose values are copied into this object; ignored if null.
     */
    public void copy(RequirementTextItemVO otherBean) {
        // The null guard makes copy(null) a no-op that leaves every field of this bean as it was.
        if (otherBean != null) {
            // Only these six values are overwritten; every other field keeps whatever this bean
            // held before, so copying a plain item onto one with link data leaves the old link
            // data in place.
            setName(otherBean.getName());
            setDescription(otherBean.getDescription());
            setId(otherBean.getId());
            setSequence(otherBean.getSequence());
            // The children collection is passed exactly as returned by the other bean's getter, so
            // whether both beans end up with the same collection instance depends on TextItemVO.
            setChildren(otherBean.getChildren());
            setReqVersionId(otherBean.getReqVersionId());
        }
    }

    /**
     * Gets the reqVersionId value for this RequirementTextItemVO.
     * 
     * @return reqVersionId
     */
    public Long getReqVersionId() {
        return this.reqVersionId;
    }

    /**
     * Sets the reqVersionId value for this RequirementTextItemVO.
     * 
     * @param reqVersionId
     */
    public void setReqVersionId(Long reqVersionId) {
        this.reqVersionId = reqVersionId;
    }

    /**
     * Gets the parentTextItemId value for this RequirementTextItemVO.
     * 
     * @return parentTextItemId
     */
    public Long getParentTextItemId() {
        return this.parentTextItemId;
    }

    /**
     * Sets the parentTextItemId value for this RequirementTextItemVO.
     * 
     * @param parentTextItemId
     */
    public void setParentTextItemId(Long parentTextItemId) {
        this.parentTextItemId = parentTextItemId;
    }

    /**
     * Gets the userId value for this RequirementTextItemVO.
     * 
     * @return userId
     */
    public String getUserId() {
        return this.userId;
    }

    /**
     * Sets the userId value for this RequirementTextItemVO.
     * 
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Gets the userPK value for this RequirementTextItemVO.
     * 
     * @return userPK
     */
    public Long getUserPK() {
        return this.userPK;
    }

    /**
     * Sets the userPK value for this RequirementTextItemVO.
     * 
     * @param userPK
     */
    public void setUserPK(Long userPK) {
        this.userPK = userPK;
    }

    /**
     * Gets the isTemplate value for this RequirementTextItemVO.
     * 
     * @return isTemplate
     */
    public Boolean getIsTemplate() {
        return this.isTemplate;
    }
  
    
     /** 
     * Sets the isTemplate value for this RequirementTextItemVO.
     * 
     * @param isTemplate
     */
    public void setIsTemplate(Boolean isTemplate) {
        this.isTemplate = isTemplate;
    }

    /**
     * Gets the reqTypeId value for this RequirementTextItemVO.
     * 
     * @return reqTypeId
     */
    public Long getReqTypeId() {
        return this.reqTypeId;
    }

    /**
     * Sets the reqTypeId value for this RequirementTextItemVO.
     * 
     * @param reqTypeId
     */
    public void setReqTypeId(Long reqTypeId) {
        this.reqTypeId = reqTypeId;
    }

    /**
     * Gets the modifiable value for this RequirementTextItemVO.
     * 
     * @return modifiable
     */
    public Boolean getModifiable() {
        return this.modifiable;
    }

    /**
     * Sets the modifiable value for this RequirementTextItemVO.
     * 
     * @param modifiable
     */
    public void setModifiable(Boolean modifiable) {
        this.modifiable = modifiable;
    }

    /**
     * Gets the isMandatory value for this RequirementTextItemVO.
     * 
     * @return isMandatory
     */
    @Override
    public Boolean getIsMandatory() {
        return this.isMandatory;
    }

    /**
     * Sets the isMandatory value for this RequirementTextItemVO.
     * 
     * @param isMandatory
     */
    @Override
    public void setIsMandatory(Boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    /**
     * Gets the isTemplateStrict value for this RequirementTextItemVO.
     * 
     * @return isTemplateStrict
     */
    public Boolean getIsTemplateStrict() {
        return this.isTemplateStrict;
    }

    /**
     * Sets the isTemplateStrict value for this RequirementTextItemVO.
     * 
     * @param isTemplateStrict
     */
    public void setIsTemplateStrict(Boolean isTemplateStrict) {
        this.isTemplateStrict = isTemplateStrict;
    }

    /**
     * templateDescription has no role in the constructors or copy(); it is set and read only
     * through this pair.
     */
    public String getTemplateDescription() {
		return templateDescription;
	}
    
    public void setTemplateDescription(String templateDescription) {
		this.templateDescription = templateDescription;
	}
    
    /**
     * Gets the insertSequence value for this RequirementTextItemVO.
     * 
     * @return insertSequence
     */
    public Integer getInsertSequence() {
        return this.insertSequence;
    }

    /**
     * Sets the insertSequence value for this RequirementTextItemVO.
     * 
     * @param insertSequence
     */
    public void setInsertSequence(Integer insertSequence) {
        this.insertSequence = insertSequence;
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

    public Long getProjectId() {
        return this.projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

	/**
	 * Named with the is prefix because the field is a primitive boolean, which lets JavaBeans
	 * introspection report it as the linkItem property.
	 */
	public boolean isLinkItem() {
		return linkItem;
	}

	public void setLinkItem(boolean linkItem) {
		this.linkItem = linkItem;
	}

	public Long getLinkedReqVerId() {
		return linkedReqVerId;
	}

	public void setLinkedReqVerId(Long linkedReqVerId) {
		this.linkedReqVerId = linkedReqVerId;
	}

	public Long getLinkedReqPk() {
		return linkedReqPk;
	}

	public void setLinkedReqPk(Long linkedReqPk) {
		this.linkedReqPk = linkedReqPk;
	}

	public String getLinkedReqName() {
		return linkedReqName;
	}

	public void setLinkedReqName(String linkedReqName) {
		this.linkedReqName = linkedReqName;
	}

	public String getReqTypeIcon() {
		return reqTypeIcon;
	}

	public void setReqTypeIcon(String reqTypeIcon) {
		this.reqTypeIcon = reqTypeIcon;
	}

	public String getLinkedReqId() {
		return linkedReqId;
	}

	public void setLinkedReqId(String linkedReqId) {
		this.linkedReqId = linkedReqId;
	}

	public String getLinkedReqTypeDispName() {
		return linkedReqTypeDispName;
	}

	public void setLinkedReqTypeDispName(String linkedReqTypeDispName) {
		this.linkedReqTypeDispName = linkedReqTypeDispName;
	}

	public Boolean getLockedByMe() {
		return lockedByMe;
	}

	public void setLockedByMe(Boolean lockedByMe) {
		this.lockedByMe = lockedByMe;
	}

	public Boolean getLockedByOther() {
		return lockedByOther;
	}

	public void setLockedByOther(Boolean lockedByOther) {
		this.lockedByOther = lockedByOther;
	}

	public Boolean getCurrentReqVer() {
		return currentReqVer;
	}

	public void setCurrentReqVer(Boolean currentReqVer) {
		this.currentReqVer = currentReqVer;
	}

	public Boolean getLinkDeleted() {
		return linkDeleted;
	}

	public void setLinkDeleted(Boolean linkDeleted) {
		this.linkDeleted = linkDeleted;
	}

	public String getLinkedReqCheckInComments() {
		return linkedReqCheckInComments;
	}

	public void setLinkedReqCheckInComments(String linkedReqCheckInComments) {
		this.linkedReqCheckInComments = linkedReqCheckInComments;
	}

	public String getLinkedReqVerNo() {
		return linkedReqVerNo;
	}

	public void setLinkedReqVerNo(String linkedReqVerNo) {
		this.linkedReqVerNo = linkedReqVerNo;
	}

	public Boolean getLinkedReqDeleted() {
		return linkedReqDeleted;
	}

	public void setLinkedReqDeleted(Boolean linkedReqDeleted) {
		this.linkedReqDeleted = linkedReqDeleted;
	}

	public String getLinkedReqPriority() {
		return linkedReqPriority;
	}

	public void setLinkedReqPriority(String linkedReqPriority) {
		this.linkedReqPriority = linkedReqPriority;
	}

	public String getLinkedReqStatus() {
		return linkedReqStatus;
	}

	public void setLinkedReqStatus(String linkedReqStatus) {
		this.linkedReqStatus = linkedReqStatus;
	}

	public RequirementTypeVO getLinkedRequirementType() {
		return linkedRequirementType;
	}

	public void setLinkedRequirementType(RequirementTypeVO linkedRequirementType) {
		this.linkedRequirementType = linkedRequirementType;
	}

	public String getLinkedReqStatusPK() {
		return linkedReqStatusPK;
	}

	public void setLinkedReqStatusPK(String linkedReqStatusPK) {
		this.linkedReqStatusPK = linkedReqStatusPK;
	}

	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	public Boolean getLinkedReqWorkflowStrict() {
		return linkedReqWorkflowStrict;
	}

	public void setLinkedReqWorkflowStrict(Boolean linkedReqWorkflowStrict) {
		this.linkedReqWorkflowStrict = linkedReqWorkflowStrict;
	}

	public Long getLinkedReqBkeyPK() {
		return linkedReqBkeyPK;
	}

	public void setLinkedReqBkeyPK(Long linkedReqBkeyPK) {
		this.linkedReqBkeyPK = linkedReqBkeyPK;
	}

	public String getLinkedReqStateType() {
		return linkedReqStateType;
	}

	public void setLinkedReqStateType(String linkedReqStateType) {
		this.linkedReqStateType = linkedReqStateType;
	}

	public DomainValueVO getLreqStatus() {
		return lreqStatus;
	}

	public void setLreqStatus(DomainValueVO lreqStatus) {
		this.lreqStatus = lreqStatus;
	}

	public Boolean getSubTypeFlag() {
		return subTypeFlag;
	}

	public void setSubTypeFlag(Boolean subTypeFlag) {
		this.subTypeFlag = subTypeFlag;
	}

	/**
	 * This getter returns the Boolean wrapper and so may yield null when setDocImport was never
	 * called, and callers must check before unboxing.
	 */
	public Boolean isDocImport() {
		return isDocImport;
	}

	public void setDocImport(Boolean isDocImport) {
		this.isDocImport = isDocImport;
	}

	public Boolean getIsLinkReqWindow() {
		return isLinkReqWindow;
	}

	/**
	 * The argument is unboxed into the primitive field, so it must not be null: passing null
	 * throws NullPointerException, and the getter then still returns the last value stored, or
	 * false.
	 */
	public void setIsLinkReqWindow(Boolean isLinkReqWindow) {
		this.isLinkReqWindow = isLinkReqWindow;
	}

	public ALMStatusVO getStatusVO() {
		return statusVO;
	}

	public void setStatusVO(ALMStatusVO statusVO) {
		this.statusVO = statusVO;
	}

	/**
	 * Held as a Long id only; this class does not resolve it to the text item it refers to.
	 */
	public Long getTplTextItemRef() {
		return tplTextItemRef;
	}

	public void setTplTextItemRef(Long tplTextItemRef) {
		this.tplTextItemRef = tplTextItemRef;
	}

	public Long getBlReqPK() {
		return blReqPK;
	}

	public void setBlReqPK(Long blReqPK) {
		this.blReqPK = blReqPK;
	}

	/**
	 * baselineId and blReqPK, like the other fields outside the base set and reqVersionId, are not
	 * copied by the copy constructor or copy(), so code that clones a bean must set them again
	 * itself.
	 */
	public Long getBaselineId() {
		return baselineId;
	}

	public void setBaselineId(Long baselineId) {
		this.baselineId = baselineId;
	}
}
