package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/**
 * Plain serializable value object for one domain value. It holds its parent, lists, users and
 * timestamps by reference. Serializing it also writes the whole parentDomainVO chain and every
 * list element, so those elements must be serializable too.
 */
public class DomainValueVO implements Serializable {

	/**
	 * Keep this value when fields are added or removed, so that streams written earlier still
	 * deserialize. Change it only when old serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 7254453538234502581L;
	private String text3 = null;
	private String text4;
	private String text6;
	private Character flag4;
	private String text5;
	private Character flag5;
	private String text2;

	private boolean childFlag = false;
	private String statusValue = null;
	/**
	 * Despite the Csv suffix this is a List, unlike childBlogTypeIdCsv and roleNameCsv, which are
	 * Strings. Callers must not assume one form from the name.
	 */
	private List statusIdCsv = null;
	private List defectStatusList = null;
	private String childBlogTypeNameCsv = null;
	private String childBlogTypeIdCsv = null;
	private String parentBlogTypeIcon = null;
	private String parentBlogTypeName = null;
	private String parentBlogTypeId = null;
	/**
	 * Held as a String, not a boolean, so its meaning depends on the values callers store in it.
	 */
	private String isParentItself = null;
	private List blogTypes = null;
	private Integer statusCount = null;
	private String icon = null;			
	private String idPrefix = null;
	private String statusType = null;
	private boolean defectEndStepStatus = false;
	private Character convertToDefectStoryFlag = null;
	private Character unresolvedFlag = null;
	private boolean hardDeleteFlag = false;
	private boolean deleted = false;
	private boolean defaultVal = false;
	private String domainIdStr = null;
	private String sequence = null;
	private String roleNameCsv = null;
	private List roleIdCsv = null;
	private String colorCode = null;			
	private Long currentStatusId = null;	
	private Long id = null;
	private Long domainParentId = null;
	/**
	 * The parent is the same kind of object, so a chain can form. Nothing here guards against a
	 * cycle; a cycle would still serialize, because Java serialization tracks shared references.
	 */
	private DomainValueVO parentDomainVO = null;
	private String customFieldLabel = null;	
	private Long customFieldId = null;
	private String recordStatus = null;
	private Character esignatureFlag = null;
	private String esignatureText = null;
	private String stateType = null;		
	private String domainValue = null;		
	private String domainId = null;		
	private Long domainCategoryPK = null;
	private Long domainValuePK = null;
	private String domainCategoryName = null;
	private String domainCategoryId = null;	
	private Long domainIdRef;
	private String text1 = null;
	private Long number1;
    private Character showInDemandGridFlag;
    private String statusText;
    private AppUserVO createdBy;
    private AppUserVO lastModifiedBy;
    private Timestamp createdOn;
    private Timestamp lastModifiedOn;
    private String createdOnAsString;
    private String lastUpdatedOnAsString;
	private List constraintsDataList;
	private List constraintsIdCsv;
	private String constraintsValue;
	private List backlogConstraintsDataList;
	private List backlogConstraintsIdCsv;
	private String backlogConstraintsValue;
	
	/**
	 * Leaves every reference field null and every boolean false. The null defaults are explicit in
	 * the field declarations above.
	 */
	public DomainValueVO() {
	}

	/**
	 * Sets only the fields named in its parameters. text2, text4 to text6, flag4, flag5,
	 * domainIdRef, number1, showInDemandGridFlag, statusText, the audit users and timestamps, both
	 * AsString fields and all constraint fields stay at their defaults. A new field must be added
	 * here, in the copy constructor and in copy() if it should travel with copies.
	 */
	public DomainValueVO(String text3, boolean childFlag, String statusValue,
			List statusIdCsv, List defectStatusList,
			String childBlogTypeNameCsv, String childBlogTypeIdCsv,
			String parentBlogTypeIcon, String parentBlogTypeName,
			String parentBlogTypeId, String isParentItself, List blogTypes,
			Integer statusCount, String icon, String idPrefix,
			String statusType, boolean defectEndStepStatus,
			Character convertToDefectStoryFlag, Character unresolvedFlag,
			boolean hardDeleteFlag, boolean deleted, boolean defaultVal,
			String domainIdStr, String sequence, String roleNameCsv,
			List roleIdCsv, String colorCode, Long currentStatusId, Long id,
			Long domainParentId, DomainValueVO parentDomainVO, String customFieldLabel,
			Long customFieldId, String recordStatus,
			Character esignatureFlag, String esignatureText, String stateType,
			String domainValue, String domainId, Long domainCategoryPK,
			Long domainValuePK, String domainCategoryName,
			String domainCategoryId, String text1) {
		
		this.text3 = text3;
		this.childFlag = childFlag;
		this.statusValue = statusValue;
		this.statusIdCsv = statusIdCsv;
		this.defectStatusList = defectStatusList;
		this.childBlogTypeNameCsv = childBlogTypeNameCsv;
		this.childBlogTypeIdCsv = childBlogTypeIdCsv;
		this.parentBlogTypeIcon = parentBlogTypeIcon;
		this.parentBlogTypeName = parentBlogTypeName;
		this.parentBlogTypeId = parentBlogTypeId;
		this.isParentItself = isParentItself;
		this.blogTypes = blogTypes;
		this.statusCount = statusCount;
		this.icon = icon;
		this.idPrefix = idPrefix;
		this.statusType = statusType;
		this.defectEndStepStatus = defectEndStepStatus;
		this.convertToDefectStoryFlag = convertToDefectStoryFlag;
		this.unresolvedFlag = unresolvedFlag;
		this.hardDeleteFlag = hardDeleteFlag;
		this.deleted = deleted;
		this.defaultVal = defaultVal;
		this.domainIdStr = domainIdStr;
		this.sequence = sequence;
		this.roleNameCsv = roleNameCsv;
		this.roleIdCsv = roleIdCsv;
		this.colorCode = colorCode;
		this.currentStatusId = currentStatusId;
		this.id = id;
		this.domainParentId = domainParentId;
		// The reference is stored as given, not cloned.
		this.parentDomainVO = parentDomainVO;
		this.customFieldLabel = customFieldLabel;
		this.customFieldId = customFieldId;
		this.recordStatus = recordStatus;
		this.esignatureFlag = esignatureFlag;
		this.esignatureText = esignatureText;
		this.stateType = stateType;
		this.domainValue = domainValue;
		this.domainId = domainId;
		this.domainCategoryPK = domainCategoryPK;
		this.domainValuePK = domainValuePK;
		this.domainCategoryName = domainCategoryName;
		this.domainCategoryId = domainCategoryId;
		this.text1 = text1;
	}
		
	/**
	 * Shallow copy. The lists and the parent are shared with the source, so changing a list
	 * through either object shows in both. A null argument throws NullPointerException on the
	 * first getter call. The fields this constructor does not take are not copied; see the
	 * constructor above.
	 */
	public DomainValueVO(DomainValueVO copyFrom) {
		// Argument order must match the constructor's parameter order exactly. Several
		// neighbouring parameters share a type (String, List, Long, boolean), so a swap would
		// still compile and silently exchange values.
		this(	copyFrom.getText3(), copyFrom.isChildFlag(), copyFrom.getStatusValue(),
				copyFrom.getStatusIdCsv(), copyFrom.getDefectStatusList(),
				copyFrom.getChildBlogTypeNameCsv(), copyFrom.getChildBlogTypeIdCsv(),
				copyFrom.getParentBlogTypeIcon(), copyFrom.getParentBlogTypeName(),
				copyFrom.getParentBlogTypeId(), copyFrom.getIsParentItself(),
				copyFrom.getBlogTypes(), copyFrom.getStatusCount(),
				copyFrom.getIcon(), copyFrom.getIdPrefix(), copyFrom.getStatusType(),
				copyFrom.isDefectEndStepStatus(), copyFrom.getConvertToDefectStoryFlag(),
				copyFrom.getUnresolvedFlag(), copyFrom.isHardDeleteFlag(), copyFrom.isDeleted(),
				copyFrom.isDefaultVal(), copyFrom.getDomainIdStr(),
				copyFrom.getSequence(), copyFrom.getRoleNameCsv(),
				copyFrom.getRoleIdCsv(), copyFrom.getColorCode(),
				copyFrom.getCurrentStatusId(), copyFrom.getId(),
				copyFrom.getDomainParentId(), copyFrom.getParentDomainVO(), copyFrom.getCustomFieldLabel(),
				copyFrom.getCustomFieldId(), copyFrom.getRecordStatus(),
				copyFrom.getEsignatureFlag(), copyFrom.getEsignatureText(),
				copyFrom.getStateType(), copyFrom.getDomainValue(),
				copyFrom.getDomainId(), copyFrom.getDomainCategoryPK(),
				copyFrom.getDomainValuePK(), copyFrom.getDomainCategoryName(),
				copyFrom.getDomainCategoryId(), copyFrom.getText1());
	}		

	/**
	 * Overwrites this object's fields from the source in place, using the same field set as the
	 * copy constructor. Fields outside that set keep their current values here rather than being
	 * reset. A null source leaves this object unchanged and raises no error.
	 */
	public void copy(DomainValueVO copyFrom) {
		// This null guard is the only difference in null handling from the copy constructor, which
		// has no such check.
		if(copyFrom != null) {
			this.setText3(copyFrom.getText3());
			this.setChildFlag(copyFrom.isChildFlag());
			this.setStatusValue(copyFrom.getStatusValue());
			// Assigns the source's list reference, not a copy. Later changes to it through either
			// object affect both.
			this.setStatusIdCsv(copyFrom.getStatusIdCsv());
			this.setDefectStatusList(copyFrom.getDefectStatusList());
			this.setChildBlogTypeNameCsv(copyFrom.getChildBlogTypeNameCsv());
			this.setChildBlogTypeIdCsv(copyFrom.getChildBlogTypeIdCsv());
			this.setParentBlogTypeIcon(copyFrom.getParentBlogTypeIcon());
			this.setParentBlogTypeName(copyFrom.getParentBlogTypeName());
			this.setParentBlogTypeId(copyFrom.getParentBlogTypeId());
			this.setIsParentItself(copyFrom.getIsParentItself());
			this.setBlogTypes(copyFrom.getBlogTypes());
			this.setStatusCount(copyFrom.getStatusCount());
			this.setIcon(copyFrom.getIcon());
			this.setIdPrefix(copyFrom.getIdPrefix());
			this.setStatusType(copyFrom.getStatusType());
			this.setDefectEndStepStatus(copyFrom.isDefectEndStepStatus());
			this.setConvertToDefectStoryFlag(copyFrom.getConvertToDefectStoryFlag());
			this.setUnresolvedFlag(copyFrom.getUnresolvedFlag());
			this.setHardDeleteFlag(copyFrom.isHardDeleteFlag());
			this.setDeleted(copyFrom.isDeleted());
			this.setDefaultVal(copyFrom.isDefaultVal());
			this.setDomainIdStr(copyFrom.getDomainIdStr());
			this.setSequence(copyFrom.getSequence());
			this.setRoleNameCsv(copyFrom.getRoleNameCsv());
			this.setRoleIdCsv(copyFrom.getRoleIdCsv());
			this.setColorCode(copyFrom.getColorCode());
			this.setCurrentStatusId(copyFrom.getCurrentStatusId());
			this.setId(copyFrom.getId());
			this.setDomainParentId(copyFrom.getDomainParentId());
			// Shares the parent reference, so both objects point at the same parent instance
			// afterwards.
			this.setParentDomainVO(copyFrom.getParentDomainVO());
			this.setCustomFieldLabel(copyFrom.getCustomFieldLabel());
			this.setCustomFieldId(copyFrom.getCustomFieldId());
			this.setRecordStatus(copyFrom.getRecordStatus());
			this.setEsignatureFlag(copyFrom.getEsignatureFlag());
			this.setEsignatureText(copyFrom.getEsignatureText());
			this.setStateType(copyFrom.getStateType());
			this.setDomainValue(copyFrom.getDomainValue());
			this.setDomainId(copyFrom.getDomainId());
			this.setDomainCategoryPK(copyFrom.getDomainCategoryPK());
			this.setDomainValuePK(copyFrom.getDomainValuePK());
			this.setDomainCategoryName(copyFrom.getDomainCategoryName());
			this.setDomainCategoryId(copyFrom.getDomainCategoryId());
			// text1 is the last field copied. domainIdRef, number1 and the audit fields are
			// deliberately outside this set, just as in the constructors.
			this.setText1(copyFrom.getText1());
		}
	}	
	
	/**
	 * text3 is the only one of the text and flag fields that is carried by the constructors and
	 * copy(). text1 is carried too, but it is declared separately.
	 */
	public String getText3() {
		return text3;
	}
	public void setText3(String text3) {
		this.text3 = text3;
	}
	public String getText4() {
		return text4;
	}

	public void setText4(String text4) {
		this.text4 = text4;
	}

	public String getText6() {
		return text6;
	}

	public void setText6(String text6) {
		this.text6 = text6;
	}

	public Character getFlag4() {
		return flag4;
	}

	public void setFlag4(Character flag4) {
		this.flag4 = flag4;
	}

	public String getText5() {
		return text5;
	}

	public void setText5(String text5) {
		this.text5 = text5;
	}

	public Character getFlag5() {
		return flag5;
	}

	public void setFlag5(Character flag5) {
		this.flag5 = flag5;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}	

	/**
	 * Getter for property childFlag.
	 * @return Value of property childFlag.
	 */
	public boolean isChildFlag() {
		return this.childFlag;
	}
	
	/**
	 * Setter for property childFlag.
	 * @param childFlag New value of property childFlag.
	 */
	public void setChildFlag(boolean childFlag) {
		this.childFlag = childFlag;
	}
	
	/**
	 * Getter for property statusValue.
	 * @return Value of property statusValue.
	 */
	public String getStatusValue() {
		return this.statusValue;
	}
	
	/**
	 * Setter for property statusValue.
	 * @param statusValue New value of property statusValue.
	 */
	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}
	
	/**
	 * Getter for property statusIdCsv.
	 * @return Value of property statusIdCsv.
	 */
	public List getStatusIdCsv() {
		// Returns the stored list itself, so callers can change this object's state through it.
		return this.statusIdCsv;
	}
	
	/**
	 * Setter for property statusIdCsv.
	 * @param statusIdCsv New value of property statusIdCsv.
	 */
	public void setStatusIdCsv(List statusIdCsv) {
		this.statusIdCsv = statusIdCsv;
	}
	
	/**
	 * Getter for property defectStatusList.
	 * @return Value of property defectStatusList.
	 */
	public List getDefectStatusList() {
		return this.defectStatusList;
	}
	
	/**
	 * Setter for property defectStatusList.
	 * @param defectStatusCsvList New value of property defectStatusList.
	 */
	public void setDefectStatusList(List defectStatusCsvList) {
		this.defectStatusList = defectStatusCsvList;
	}
	
	/**
	 * Getter for property childBlogTypeNameCsv.
	 * @return Value of property childBlogTypeNameCsv.
	 */
	public String getChildBlogTypeNameCsv() {
		return this.childBlogTypeNameCsv;
	}
	
	/**
	 * Setter for property childBlogTypeNameCsv.
	 * @param childBlogTypeNameCsv New value of property childBlogTypeNameCsv.
	 */
	public void setChildBlogTypeNameCsv(String childBlogTypeNameCsv) {
		this.childBlogTypeNameCsv = childBlogTypeNameCsv;
	}
	
	/**
	 * Getter for property childBlogTypeIdCsv.
	 * @return Value of property childBlogTypeIdCsv.
	 */
	public String getChildBlogTypeIdCsv() {
		return this.childBlogTypeIdCsv;
	}
	
	/**
	 * Setter for property childBlogTypeIdCsv.
	 * @param childBlogTypeIdCsv New value of property childBlogTypeIdCsv.
	 */
	public void setChildBlogTypeIdCsv(String childBlogTypeIdCsv) {
		this.childBlogTypeIdCsv = childBlogTypeIdCsv;
	}
	
	/**
	 * Getter for property parentBlogTypeIcon.
	 * @return Value of property parentBlogTypeIcon.
	 */
	public String getParentBlogTypeIcon() {
		return this.parentBlogTypeIcon;
	}
	
	/**
	 * Setter for property parentBlogTypeIcon.
	 * @param parentBlogTypeIcon New value of property parentBlogTypeIcon.
	 */
	public void setParentBlogTypeIcon(String parentBlogTypeIcon) {
		this.parentBlogTypeIcon = parentBlogTypeIcon;
	}
	
	/**
	 * Getter for property parentBlogTypeName.
	 * @return Value of property parentBlogTypeName.
	 */
	public String getParentBlogTypeName() {
		return this.parentBlogTypeName;
	}
	
	/**
	 * Setter for property parentBlogTypeName.
	 * @param parentBlogTypeName New value of property parentBlogTypeName.
	 */
	public void setParentBlogTypeName(String parentBlogTypeName) {
		this.parentBlogTypeName = parentBlogTypeName;
	}
	
	/**
	 * Getter for property parentBlogTypeId.
	 * @return Value of property parentBlogTypeId.
	 */
	public String getParentBlogTypeId() {
		return this.parentBlogTypeId;
	}
	
	/**
	 * Setter for property parentBlogTypeId.
	 * @param parentBlogTypeId New value of property parentBlogTypeId.
	 */
	public void setParentBlogTypeId(String parentBlogTypeId) {
		this.parentBlogTypeId = parentBlogTypeId;
	}
	
	/**
	 * Getter for property isParentItself.
	 * @return Value of property isParentItself.
	 */
	public String getIsParentItself() {
		return this.isParentItself;
	}
	
	/**
	 * Setter for property isParentItself.
	 * @param isParentItself New value of property isParentItself.
	 */
	public void setIsParentItself(String isParentItself) {
		this.isParentItself = isParentItself;
	}
	
	/**
	 * Getter for property blogTypes.
	 * @return Value of property blogTypes.
	 */
	public List getBlogTypes() {
		return this.blogTypes;
	}
	
	/**
	 * Setter for property blogTypes.
	 * @param blogTypes New value of property blogTypes.
	 */
	public void setBlogTypes(List blogTypes) {
		this.blogTypes = blogTypes;
	}
	
	/**
	 * Getter for property statusCount.
	 * @return Value of property statusCount.
	 */
	public Integer getStatusCount() {
		// May be null. Unboxing it into an int without a check throws NullPointerException.
		return this.statusCount;
	}
	
	/**
	 * Setter for property statusCount.
	 * @param statusCount New value of property statusCount.
	 */
	public void setStatusCount(Integer statusCount) {
		this.statusCount = statusCount;
	}
	
	/**
	 * Getter for property icon.
	 * @return Value of property icon.
	 */
	public String getIcon() {
		return this.icon;
	}
	
	/**
	 * Setter for property icon.
	 * @param icon New value of property icon.
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	/**
	 * Getter for property idPrefix.
	 * @return Value of property idPrefix.
	 */
	public String getIdPrefix() {
		return this.idPrefix;
	}
	
	/**
	 * Setter for property idPrefix.
	 * @param idPrefix New value of property idPrefix.
	 */
	public void setIdPrefix(String idPrefix) {
		this.idPrefix = idPrefix;
	}
	
	/**
	 * Getter for property statusType.
	 * @return Value of property statusType.
	 */
	public String getStatusType() {
		return this.statusType;
	}
	
	/**
	 * Setter for property statusType.
	 * @param statusType New value of property statusType.
	 */
	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}
	
	/**
	 * Getter for property defectEndStepStatus.
	 * @return Value of property defectEndStepStatus.
	 */
	public boolean isDefectEndStepStatus() {
		return this.defectEndStepStatus;
	}
	
	/**
	 * Setter for property defectEndStepStatus.
	 * @param defectEndStepStatus New value of property defectEndStepStatus.
	 */
	public void setDefectEndStepStatus(boolean defectEndStepStatus) {
		this.defectEndStepStatus = defectEndStepStatus;
	}
	
	/**
	 * Getter for property convertToDefectStoryFlag.
	 * @return Value of property convertToDefectStoryFlag.
	 */
	public Character getConvertToDefectStoryFlag() {
		// A nullable Character, not a boolean. A caller must handle null as well as whatever
		// character codes are stored.
		return this.convertToDefectStoryFlag;
	}
	
	/**
	 * Setter for property convertToDefectStoryFlag.
	 * @param convertToDefectStoryFlag New value of property convertToDefectStoryFlag.
	 */
	public void setConvertToDefectStoryFlag(Character convertToDefectStoryFlag) {
		this.convertToDefectStoryFlag = convertToDefectStoryFlag;
	}
	
	/**
	 * Getter for property unresolvedFlag.
	 * @return Value of property unresolvedFlag.
	 */
	public Character getUnresolvedFlag() {
		return this.unresolvedFlag;
	}
	
	/**
	 * Setter for property unresolvedFlag.
	 * @param unresolvedFlag New value of property unresolvedFlag.
	 */
	public void setUnresolvedFlag(Character unresolvedFlag) {
		this.unresolvedFlag = unresolvedFlag;
	}
	
	/**
	 * Getter for property hardDeleteFlag.
	 * @return Value of property hardDeleteFlag.
	 */
	public boolean isHardDeleteFlag() {
		return this.hardDeleteFlag;
	}
	
	/**
	 * Setter for property hardDeleteFlag.
	 * @param hardDeleteFlag New value of property hardDeleteFlag.
	 */
	public void setHardDeleteFlag(boolean hardDeleteFlag) {
		this.hardDeleteFlag = hardDeleteFlag;
	}
	
	/**
	 * Getter for property deleted.
	 * @return Value of property deleted.
	 */
	public boolean isDeleted() {
		return this.deleted;
	}
	
	/**
	 * Setter for property deleted.
	 * @param deleted New value of property deleted.
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	
	/**
	 * Getter for property defaultVal.
	 * @return Value of property defaultVal.
	 */
	public boolean isDefaultVal() {
		return this.defaultVal;
	}
	
	/**
	 * Setter for property defaultVal.
	 * @param defaultVal New value of property defaultVal.
	 */
	public void setDefaultVal(boolean defaultVal) {
		this.defaultVal = defaultVal;
	}
	
	/**
	 * Getter for property domainIdStr.
	 * @return Value of property domainIdStr.
	 */
	public String getDomainIdStr() {
		return this.domainIdStr;
	}
	
	/**
	 * Setter for property domainIdStr.
	 * @param domainIdStr New value of property domainIdStr.
	 */
	public void setDomainIdStr(String domainIdStr) {
		this.domainIdStr = domainIdStr;
	}
	
	/**
	 * Getter for property sequence.
	 * @return Value of property sequence.
	 */
	public String getSequence() {
		return this.sequence;
	}
	
	/**
	 * Setter for property sequence.
	 * @param sequence New value of property sequence.
	 */
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	
	/**
	 * Getter for property roleNameCsv.
	 * @return Value of property roleNameCsv.
	 */
	public String getRoleNameCsv() {
		return this.roleNameCsv;
	}
	
	/**
	 * Setter for property roleNameCsv.
	 * @param roleCsv New value of property roleNameCsv.
	 */
	public void setRoleNameCsv(String roleCsv) {
		this.roleNameCsv = roleCsv;
	}
	
	/**
	 * Getter for property roleIdCsv.
	 * @return Value of property roleIdCsv.
	 */
	public List getRoleIdCsv() {
		return this.roleIdCsv;
	}
	
	/**
	 * Setter for property roleIdCsv.
	 * @param roleIdsList New value of property roleIdCsv.
	 */
	public void setRoleIdCsv(List roleIdsList) {
		this.roleIdCsv = roleIdsList;
	}
	
	/**
	 * Getter for property colorCode.
	 * @return Value of property colorCode.
	 */
	public String getColorCode() {
		return this.colorCode;
	}
	
	/**
	 * Setter for property colorCode.
	 * @param colorCode New value of property colorCode.
	 */
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}
	
	/**
	 * Getter for property currentStatusId.
	 * @return Value of property currentStatusId.
	 */
	public Long getCurrentStatusId() {
		return this.currentStatusId;
	}
	
	/**
	 * Setter for property currentStatusId.
	 * @param currentStatusId New value of property currentStatusId.
	 */
	public void setCurrentStatusId(Long currentStatusId) {
		this.currentStatusId = currentStatusId;
	}
	
	/**
	 * Getter for property id.
	 * @return Value of property id.
	 */
	public Long getId() {
		// A nullable Long. Comparing two ids with == compares references, not values, so use
		// equals.
		return this.id;
	}
	
	/**
	 * Setter for property id.
	 * @param id New value of property id.
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * Getter for property domainParentId.
	 * @return Value of property domainParentId.
	 */
	public Long getDomainParentId() {
		return this.domainParentId;
	}
	
	/**
	 * Setter for property domainParentId.
	 * @param domainParentId New value of property domainParentId.
	 */
	public void setDomainParentId(Long domainParentId) {
		this.domainParentId = domainParentId;
	}
	/**
	 * Getter for property parentDomainVO.
	 * @return Value of property parentDomainVO.
	 */
	public DomainValueVO getParentDomainVO() {
		// Returns the shared parent instance, not a copy.
		return parentDomainVO;
	}
	
	/**
	 * Setter for property parentDomainVO.
	 * @param parentDomainValueVO New value of property parentDomainVO.
	 */
	public void setParentDomainVO(DomainValueVO parentDomainValueVO) {
		this.parentDomainVO = parentDomainValueVO;
	}

	/**
	 * Getter for property customFieldLabel.
	 * @return Value of property customFieldLabel.
	 */
	public String getCustomFieldLabel() {
		return this.customFieldLabel;
	}
	
	/**
	 * Setter for property customFieldLabel.
	 * @param customFieldLabel New value of property customFieldLabel.
	 */
	public void setCustomFieldLabel(String customFieldLabel) {
		this.customFieldLabel = customFieldLabel;
	}
	/**
	 * Getter for property customFieldId.
	 * @return Value of property customFieldId.
	 */
	public Long getCustomFieldId() {
		return this.customFieldId;
	}
	
	/**
	 * Setter for property customFieldId.
	 * @param customFieldId New value of property customFieldId.
	 */
	public void setCustomFieldId(Long customFieldId) {
		this.customFieldId = customFieldId;
	}
	
	/**
	 * Getter for property recordStatus.
	 * @return Value of property recordStatus.
	 */
	public String getRecordStatus() {
		return this.recordStatus;
	}
	
	/**
	 * Setter for property recordStatus.
	 * @param recordStatus New value of property recordStatus.
	 */
	public void setRecordStatus(String recordStatus) {
		this.recordStatus = recordStatus;
	}
	
	/**
	 * Getter for property esignatureFlag.
	 * @return Value of property esignatureFlag.
	 */
	public Character getEsignatureFlag() {
		return this.esignatureFlag;
	}
	
	/**
	 * Setter for property esignatureFlag.
	 * @param esignatureFlag New value of property esignatureFlag.
	 */
	public void setEsignatureFlag(Character esignatureFlag) {
		this.esignatureFlag = esignatureFlag;
	}
	
	/**
	 * Getter for property esignatureText.
	 * @return Value of property esignatureText.
	 */
	public String getEsignatureText() {
		return this.esignatureText;
	}
	
	/**
	 * Setter for property esignatureText.
	 * @param esignatureText New value of property esignatureText.
	 */
	public void setEsignatureText(String esignatureText) {
		this.esignatureText = esignatureText;
	}
	
	/**
	 * Getter for property stateType.
	 * @return Value of property stateType.
	 */
	public String getStateType() {
		return this.stateType;
	}
	
	/**
	 * Setter for property stateType.
	 * @param stateType New value of property stateType.
	 */
	public void setStateType(String stateType) {
		this.stateType = stateType;
	}
	
	/**
	 * Getter for property domainValue.
	 * @return Value of property domainValue.
	 */
	public String getDomainValue() {
		return this.domainValue;
	}
	
	/**
	 * Setter for property domainValue.
	 * @param domainValue New value of property domainValue.
	 */
	public void setDomainValue(String domainValue) {
		this.domainValue = domainValue;
	}
	
	/**
	 * Getter for property domainId.
	 * @return Value of property domainId.
	 */
	public String getDomainId() {
		return this.domainId;
	}
	
	/**
	 * Setter for property domainId.
	 * @param domainId New value of property domainId.
	 */
	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}
	
	/**
	 * Getter for property domainCategoryPK.
	 * @return Value of property domainCategoryPK.
	 */
	public Long getDomainCategoryPK() {
		return this.domainCategoryPK;
	}
	
	/**
	 * Setter for property domainCategoryPK.
	 * @param domainCategoryPK New value of property domainCategoryPK.
	 */
	public void setDomainCategoryPK(Long domainCategoryPK) {
		this.domainCategoryPK = domainCategoryPK;
	}
	
	/**
	 * Getter for property domainValuePK.
	 * @return Value of property domainValuePK.
	 */
	public Long getDomainValuePK() {
		return this.domainValuePK;
	}
	
	/**
	 * Setter for property domainValuePK.
	 * @param domainValuePK New value of property domainValuePK.
	 */
	public void setDomainValuePK(Long domainValuePK) {
		this.domainValuePK = domainValuePK;
	}
	
	/**
	 * Getter for property domainCategoryName.
	 * @return Value of property domainCategoryName.
	 */
	public String getDomainCategoryName() {
		return this.domainCategoryName;
	}
	
	/**
	 * Setter for property domainCategoryName.
	 * @param domainCategoryName New value of property domainCategoryName.
	 */
	public void setDomainCategoryName(String domainCategoryName) {
		this.domainCategoryName = domainCategoryName;
	}
	
	/**
	 * Getter for property domainCategoryId.
	 * @return Value of property domainCategoryId.
	 */
	public String getDomainCategoryId() {
		return this.domainCategoryId;
	}
	
	/**
	 * Setter for property domainCategoryId.
	 * @param domainCategoryId New value of property domainCategoryId.
	 */
	public void setDomainCategoryId(String domainCategoryId) {
		this.domainCategoryId = domainCategoryId;
	}	

	/**
	 * Getter for property domainIdRef.
	 * @return Value of property domainIdRef.
	 */
	public Long getDomainIdRef() {
		return this.domainIdRef;
	}
	
	/**
	 * Setter for property domainIdRef.
	 * @param domainIdRef New value of property domainIdRef.
	 */
	public void setDomainIdRef(Long domainIdRef) {
		this.domainIdRef = domainIdRef;
	}

	
	/**
	 * Getter for property text1.
	 * @return Value of property text1.
	 */
	public String getText1() {
		return this.text1;
	}
	
	/**
	 * Setter for property text1.
	 * @param text1 New value of property text1.
	 */
	public void setText1(String text1) {
		this.text1 = text1;
	}

    public Long getNumber1() {
        return number1;
    }

    public void setNumber1(Long number1) {
        this.number1 = number1;
    }

    public Character getShowInDemandGridFlag() {
        return showInDemandGridFlag;
    }

    public void setShowInDemandGridFlag(Character showInDemandGridFlag) {
        this.showInDemandGridFlag = showInDemandGridFlag;
    }


    /**
     * @return Returns the statusText.
     */
    public String getStatusText() {
        return statusText;
    }
    /**
     * @param statusText The statusText to set.
     */
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
    /**
     * @return Returns the createdBy.
     */
    public AppUserVO getCreatedBy() {
        return createdBy;
    }
    /**
     * @param createdBy The createdBy to set.
     */
    public void setCreatedBy(AppUserVO createdBy) {
        this.createdBy = createdBy;
    }
    /**
     * @return Returns the lastModifiedBy.
     */
    public AppUserVO getLastModifiedBy() {
        return lastModifiedBy;
    }
    /**
     * @param lastModifiedBy The lastModifiedBy to set.
     */
    public void setLastModifiedBy(AppUserVO lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }
    /**
     * Not included in the copy constructor or copy(), so copies start with a null value here.
     */
    public Timestamp getCreatedOn() {
        return createdOn;
    }
    /**
     * @param createdOn The createdOn to set.
     */
    public void setCreatedOn(Timestamp createdOn) {
        this.createdOn = createdOn;
    }
    
    public Timestamp getLastModifiedOn() {
        return lastModifiedOn;
    }
    /**
     * @param lastModifiedOn The lastModifiedOn to set.
     */
    public void setLastModifiedOn(Timestamp lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

	/**
	 * Kept separately from createdOn. Setting one does not update the other, so the two can
	 * disagree.
	 */
	public String getCreatedOnAsString() {
		return createdOnAsString;
	}

	public void setCreatedOnAsString(String createdOnAsString) {
		this.createdOnAsString = createdOnAsString;
	}

	/**
	 * Kept separately from lastModifiedOn and never derived from it here.
	 */
	public String getLastUpdatedOnAsString() {
		return lastUpdatedOnAsString;
	}

	public void setLastUpdatedOnAsString(String lastUpdatedOnAsString) {
		this.lastUpdatedOnAsString = lastUpdatedOnAsString;
	}

	/**
	 * Getter for property constraintsDataList.
	 * @return Value of property constraintsDataList.
	 */
	public List getConstraintsDataList() {
		// Constraint lists and values are not carried by the copy constructor or copy().
		return this.constraintsDataList;
	}
	
	/**
	 * Setter for property constraintsDataList.
	 * @param constraintsDataList New value of property constraintsDataList.
	 */
	public void setConstraintsDataList(List constraintsDataList) {
		this.constraintsDataList = constraintsDataList;
	}
	
	/**
	 * Getter for property constraintsIdCsv.
	 * @return Value of property constraintsIdCsv.
	 */
	public List getConstraintsIdCsv() {
		return this.constraintsIdCsv;
	}
	
	/**
	 * Setter for property constraintsIdCsv.
	 * @param constraintsIdCsv New value of property constraintsIdCsv.
	 */
	public void setConstraintsIdCsv(List constraintsIdCsv) {
		this.constraintsIdCsv = constraintsIdCsv;
	}
	
	/**
	 * Getter for property constraintsValue.
	 * @return Value of property constraintsValue.
	 */
	public String getConstraintsValue() {
		return this.constraintsValue;
	}
	
	/**
	 * Setter for property constraintsValue.
	 * @param constraintsValue New value of property constraintsValue.
	 */
	public void setConstraintsValue(String constraintsValue) {
		this.constraintsValue = constraintsValue;
	}

	/**
	 * Like the other constraint fields, this is outside what the copy constructor and copy()
	 * carry.
	 */
	public List getBacklogConstraintsDataList() {
		return backlogConstraintsDataList;
	}

	public void setBacklogConstraintsDataList(List backlogConstraintsDataList) {
		this.backlogConstraintsDataList = backlogConstraintsDataList;
	}

	public List getBacklogConstraintsIdCsv() {
		return backlogConstraintsIdCsv;
	}

	public void setBacklogConstraintsIdCsv(List backlogConstraintsIdCsv) {
		this.backlogConstraintsIdCsv = backlogConstraintsIdCsv;
	}

	public String getBacklogConstraintsValue() {
		return backlogConstraintsValue;
	}

	public void setBacklogConstraintsValue(String backlogConstraintsValue) {
		this.backlogConstraintsValue = backlogConstraintsValue;
	}
	
}
