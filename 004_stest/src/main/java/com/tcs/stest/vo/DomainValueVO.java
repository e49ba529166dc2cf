/*
 * Holds one domain value with its category, parent link, roles, status settings and blog-type
 * details as a serializable bean whose fields are read and written through accessor pairs, with no
 * validation or derived values. The nine-argument constructor and the copy constructor fill nine
 * core fields, while copy() overwrites those nine plus domainParentId on an existing instance and
 * leaves the rest alone. Equality and hashing both rest on domainId alone, so instances that
 * differ in every other field still collapse to one entry in a HashSet or HashMap.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.List;

public class DomainValueVO implements Serializable{
 
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after recompiling;
	 * changing it makes Java serialization reject streams written with the old value.
	 */
	private static final long serialVersionUID = -8920880546920673055L;
	private String domainCategoryId;
	private String domainCategoryName;
	/**
	 * The two primary keys are boxed Longs, so they start null and stay null unless a constructor,
	 * copy() or their setter fills them.
	 */
	private Long domainValuePK; 
	private Long domainCategoryPK;
	private String domainId;
	private String domainValue; 
	private String stateType; 
	/**
	 * Neither the constructors nor copy() set esignatureText or esignatureFlag; only their setters
	 * fill them, and the Character flag stays null until then.
	 */
	private String esignatureText; 
	private Character esignatureFlag;
        private String recordStatus;
        private Long customFieldId;
        private String customFieldLabel;
        
        /**
         * Holds a reference to another instance, so values can chain upward; serializing this
         * object also writes that parent chain, and neither the constructors nor copy() carry it
         * over.
         */
        private DomainValueVO parentDomainVO;
        
        /**
         * domainParentId is kept apart from parentDomainVO; nothing in this class keeps the id and
         * the referenced object in step, so callers must set both when both are used.
         */
        private Long domainParentId;
        
	private Long id;
	private Long currentStatusId;
    private String colorCode;
    private String roleIdCsv; 
    private String roleNameCsv; 
	private String sequence;
	private String domainIdStr;
	/**
	 * defaultVal has package access rather than private, so classes in this package can read or
	 * write it directly without isDefaultVal or setDefaultVal.
	 */
	boolean defaultVal;
	/**
	 * deleted and hardDeleteFlag are independent primitives that default to false; setting one
	 * never changes the other.
	 */
	private boolean deleted;
	private boolean hardDeleteFlag;
	private Character unresolvedFlag;
	private Character convertToDefectStoryFlag;
	private boolean defectEndStepStatus;
	private String statusType;
    private String idPrefix;
    private String icon;
   
     private Integer statusCount;
     
     
     /**
      * blogTypes is a raw List, so its element type is not checked here and readers must cast each
      * element; the setter stores the caller's list itself, so later changes to that list show
      * through.
      */
     private List blogTypes;
     
     
	/**
	 * @return the statusCount
	 */
	public Integer getStatusCount() {
		return statusCount;
	}
	/**
	 * @param statusCount the statusCount to set
	 */
	public void setStatusCount(Integer statusCount) {
		this.statusCount = statusCount;
	}
	private String isParentItself;
	
	
	public String getIsParentItself() {
		return isParentItself;
	}
	public void setIsParentItself(String isParentItself) {
		this.isParentItself = isParentItself;
	}
	private String parentBlogTypeId;
	private String parentBlogTypeName;
	private String parentBlogTypeIcon;
	private String childBlogTypeIdCsv; 
	private String childBlogTypeNameCsv; 
	
	public String getParentBlogTypeId() {
		return parentBlogTypeId;
	}
	public void setParentBlogTypeId(String parentBlogTypeId) {
		this.parentBlogTypeId = parentBlogTypeId;
	}
	public String getParentBlogTypeName() {
		return parentBlogTypeName;
	}
	public void setParentBlogTypeName(String parentBlogTypeName) {
		this.parentBlogTypeName = parentBlogTypeName;
	}
	public String getParentBlogTypeIcon() {
		return parentBlogTypeIcon;
	}
	public void setParentBlogTypeIcon(String parentBlogTypeIcon) {
		this.parentBlogTypeIcon = parentBlogTypeIcon;
	}
	public String getChildBlogTypeIdCsv() {
		return childBlogTypeIdCsv;
	}
	public void setChildBlogTypeIdCsv(String childBlogTypeIdCsv) {
		this.childBlogTypeIdCsv = childBlogTypeIdCsv;
	}
	public String getChildBlogTypeNameCsv() {
		return childBlogTypeNameCsv;
	}
	public void setChildBlogTypeNameCsv(String childBlogTypeNameCsv) {
		this.childBlogTypeNameCsv = childBlogTypeNameCsv;
	}
	/**
	 * defectStatusList is likewise a raw List stored by reference.
	 */
	private List defectStatusList;

	
	
	private String statusIdCsv;
	private String statusValue;
	
	public List getDefectStatusList() {
		return defectStatusList;
	}
	public void setDefectStatusList(List defectStatusList) {
		this.defectStatusList = defectStatusList;
	}
	
    /**
     * Leaves every field at its Java default: null for references and boxed numbers, false for the
     * boolean fields.
     */
    public  DomainValueVO() {
    }
 
    /**
     * Fills only the nine core fields, in argument order; every other field, including
     * domainParentId and parentDomainVO, keeps its default.
     */
    public DomainValueVO(String domainCategoryId,String domainCategoryName, Long domainValuePK, Long domainCategoryPK, String domainId, String domainValue,String stateType, String roleIdCsv,String roleNameCsv) {
        this.domainCategoryId=domainCategoryId;
        this.domainCategoryName= domainCategoryName;
        this.domainValuePK=domainValuePK;
        this.domainCategoryPK=domainCategoryPK;
        this.domainId=domainId;
        this.domainValue=domainValue; 
        this.stateType=stateType;
        this.roleIdCsv = roleIdCsv;
        this.roleNameCsv = roleNameCsv;
    }
    
    /**
     * Copies through the nine-argument constructor, so otherBean must not be null or the first
     * getter call throws NullPointerException; unlike copy(), it does not take domainParentId.
     */
    public  DomainValueVO(DomainValueVO otherBean) {
        this(otherBean.getDomainCategoryId(), otherBean.getDomainCategoryName(), otherBean.getDomainValuePK(), otherBean.getDomainCategoryPK(), otherBean.getDomainId(), otherBean.getDomainValue(), otherBean.getStateType(), otherBean.getRoleIdCsv(), otherBean.getRoleNameCsv());
    }
    
    /**
     * Overwrites ten fields from otherBean and does nothing when otherBean is null; every other
     * field of this object keeps its current value, and copied references are shared rather than
     * cloned.
     */
    public void  copy(DomainValueVO otherBean) {
     if (otherBean != null) {
        setDomainCategoryId(otherBean.getDomainCategoryId());
        setDomainCategoryName(otherBean.getDomainCategoryName());
        setDomainValuePK(otherBean.getDomainValuePK());
        setDomainCategoryPK(otherBean.getDomainCategoryPK());
        setDomainId(otherBean.getDomainId());
        setDomainValue(otherBean.getDomainValue());        
        setStateType(otherBean.getStateType());
        setRoleIdCsv(otherBean.getRoleIdCsv());
        setRoleNameCsv(otherBean.getRoleNameCsv());
        // domainParentId is the one field copy() takes that the copy constructor leaves null.
        setDomainParentId(otherBean.getDomainParentId());
     }
    }
    
	public String getDomainCategoryId() {
		return domainCategoryId;
	}
	public void setDomainCategoryId(String domainCategoryId) {
		this.domainCategoryId = domainCategoryId;
	}
	public String getDomainCategoryName() {
		return domainCategoryName;
	}
	public void setDomainCategoryName(String domainCategoryName) {
		this.domainCategoryName = domainCategoryName;
	}
	public Long getDomainValuePK() {
		return domainValuePK;
	}
	public void setDomainValuePK(Long domainValuePK) {
		this.domainValuePK = domainValuePK;
	}
	public Long getDomainCategoryPK() {
		return domainCategoryPK;
	}
	public void setDomainCategoryPK(Long domainCategoryPK) {
		this.domainCategoryPK = domainCategoryPK;
	}
	public String getDomainId() {
		return domainId;
	}
	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}
	public String getDomainValue() {
		return domainValue;
	}
	public void setDomainValue(String domainValue) {
		this.domainValue = domainValue;
	}        
	public String getStateType() {
		return stateType;
	}
	public void setStateType(String stateType) {
		this.stateType = stateType;
	}
	public String getEsignatureText() {
		return esignatureText;
	}
	public void setEsignatureText(String esignatureText) {
		this.esignatureText = esignatureText;
	}
	public Character getEsignatureFlag() {
		return esignatureFlag;
	}
	public void setEsignatureFlag(Character esignatureFlag) {
		this.esignatureFlag = esignatureFlag;
	}
        
    public String getRecordStatus() {
		return recordStatus;
	}
	public void setRecordStatus(String recordStatus) {
		this.recordStatus = recordStatus;
	}
	
	public Long getCustomFieldId() {
		return customFieldId;
	}
	public void setCustomFieldId(Long customFieldId) {
		this.customFieldId = customFieldId;
	}
	public String getCustomFieldLabel() {
		return customFieldLabel;
	}
	public void setCustomFieldLabel(String customFieldLabel) {
		this.customFieldLabel = customFieldLabel;
	}
	public DomainValueVO getParentDomainVO() {
		return parentDomainVO;
	}
	public void setParentDomainVO(DomainValueVO parentDomainVO) {
		this.parentDomainVO = parentDomainVO;
	}
	public Long getDomainParentId() {
		return domainParentId;
	}
	public void setDomainParentId(Long domainParentId) {
		this.domainParentId = domainParentId;
	}
	// Equality and hash code depend on domainId only
	@Override
    public boolean equals(Object ob) {
        // The instanceof test also returns false for a null argument, so no separate null check is
        // needed before the cast.
        if (!(ob instanceof DomainValueVO)) return false;
        DomainValueVO domainValueVO = (DomainValueVO) ob;
        // Only this object's domainId is checked for null: when it is null the result is false
        // whatever the other holds; otherwise the two domainIds must be equal strings.
        if (this.getDomainId() != null && this.getDomainId().equals(domainValueVO.getDomainId()))
            return true;
        else
            return false;
	}
	@Override
	public int hashCode() {
        // The hash uses domainId alone, matching equals, so equal objects get equal hashes; a null
        // domainId gives 31 * 1 + 0 = 31, and domainId "A" gives 31 + 65 = 96.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((domainId == null) ? 0 : domainId.hashCode());
        return result;
    }

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getCurrentStatusId() {
		return currentStatusId;
	}

	public void setCurrentStatusId(Long currentStatusId) {
		this.currentStatusId = currentStatusId;
	}

    public String getColorCode() {
        return colorCode;
    }
        
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

    public String getRoleIdCsv() {
        return roleIdCsv;
    }

    public void setRoleIdCsv(String roleIdCsv) {
        this.roleIdCsv = roleIdCsv;
    }

    public String getRoleNameCsv() {
        return roleNameCsv;
    }

    public void setRoleNameCsv(String roleNameCsv) {
        this.roleNameCsv = roleNameCsv;
    }
    
    /**
     * @return the sequence
     */
    public String getSequence() {
        return sequence;
    }

    /**
     * @param sequence the sequence to set
     */
    public void setSequence(String sequence) {
        this.sequence = sequence;
    }


	public String getDomainIdStr() {
		return domainIdStr;
	}

	public void setDomainIdStr(String domainIdStr) {
		this.domainIdStr = domainIdStr;
	}

	public boolean isDefaultVal() {
		return defaultVal;
	}

	public void setDefaultVal(boolean defaultVal) {
		this.defaultVal = defaultVal;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isHardDeleteFlag() {
		return hardDeleteFlag;
	}

	public void setHardDeleteFlag(boolean hardDeleteFlag) {
		this.hardDeleteFlag = hardDeleteFlag;
	}

	public Character getUnresolvedFlag() {
		return unresolvedFlag;
	}
		
	/**
	 * The setter is spelled setunresolvedFlag with a lowercase u, so callers and any name-based
	 * property lookup must use that exact name.
	 */
	public void setunresolvedFlag(Character unresolvedFlag) {
		this.unresolvedFlag = unresolvedFlag;
	}		
	
	public Character getConvertToDefectStoryFlag() {
		return convertToDefectStoryFlag;
	}
	public void setConvertToDefectStoryFlag(Character convertToDefectStoryFlag){
		this.convertToDefectStoryFlag = convertToDefectStoryFlag;
	}
	
	public boolean isDefectEndStepStatus() {
		return defectEndStepStatus;
	}
	public void setDefectEndStepStatus(boolean defectEndStepStatus) {
		this.defectEndStepStatus = defectEndStepStatus;
	}

	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

    public String getIdPrefix() {
        return idPrefix;
    }

    public void setIdPrefix(String idPrefix) {
        this.idPrefix = idPrefix;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

	public List getBlogTypes() {
		return blogTypes;
	}
	public void setBlogTypes(List blogTypes) {
		this.blogTypes = blogTypes;
	}
	
	
	public String getStatusIdCsv() {
		return statusIdCsv;
	}
	/**
	 * The setter is spelled setsStatusIdCsv, with an extra s, while the getter is getStatusIdCsv.
	 */
	public void setsStatusIdCsv(String statusIdCsv) {
		this.statusIdCsv = statusIdCsv;
	}
	public String getStatusValue() {
		return statusValue;
	}
	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}
	/**
	 * childFlag is a primitive, so it reads false until setChildFlag(true) is called.
	 */
	private boolean childFlag;

	public boolean isChildFlag() {
		return childFlag;
	}
	public void setChildFlag(boolean childFlag) {
		this.childFlag = childFlag;
	}
	private String text3;

	public String getText3() {
		return text3;
	}
	public void setText3(String text3) {
		this.text3 = text3;
	}
	
		

}
