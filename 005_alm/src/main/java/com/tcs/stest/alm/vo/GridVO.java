package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.tcase.TestConfigurationParameterVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * This class will be Grid wrapper object
 * 
 * 
 */
public class GridVO implements Serializable {

    /**
     * Changing this value stops instances serialized under the old value from being deserialized.
     */
    private static final long serialVersionUID = 6304989630665611599L;
    private List roles = null;
    private String userId = null;
    private List<DomainValueVO> states = null;
    private List<StateTransitionVO> data = null;
    private String domainCatId = null;
    private String entityId = null;
    private Long projectId = null;
    private String[] deletedDomainIds;
    private List object = null;
    private List<CustomFieldDataVO> customFields = null;
    private List<TestConfigurationParameterVO> testConfigurationParameter=null;
    private String idsToBeDeleted;
    private String deletedKeysCSV;
    private List<TxnStepVO> processStepsDefn;
    private List<RDVO> routingDefn;
    private List<UserFilterVO> userFilters;
    private String idsToBeActivated;
    private List<CustomFieldCategoryDataVO> customCategories;
    private Integer pageSize;
    private Integer startIndex;
    private Map filterMap;
    private Boolean workflowStrict = null;
    private String filterValue;
    private String entityTypeSel;
    /**
     * Package-private with no access modifier, so classes in this package can read and write it
     * directly, bypassing the accessors.
     */
    boolean showDeleted = false;
    boolean custFieldDomainFlag = false;
    private String parentId = null;
    private Long domainIdRef;
    private String domainId = null;
    private String domainIdStr = null;

    /**
     * Setting these to null repeats the field initializers. The other fields, such as pageSize,
     * startIndex and filterMap, also start null, and the two flags start false.
     */
    public GridVO(){
        roles = null;
        userId = null;
        states = null;
        data = null;
        domainCatId = null;
        entityId = null;
        projectId = null;
        object = null;
        customFields = null;
        workflowStrict=null;
        parentId = null;
        domainId = null;
    }


    /**
     * Constructor
     * 
     * @param roles
     * @param userId
     * @param states
     * @param data
     * @param domainCatId
     * @param entityId
     * @param projectId
     * @param object 
     * @param customFields 
     */
    public GridVO(final List roles, final String userId, final List states, final List<StateTransitionVO> data, final String domainCatId,
        final String entityId, final Long projectId, final List object, final List<CustomFieldDataVO> customFields, final Boolean workflowStrict) {
        super();
        this.roles = roles;
        this.userId = userId;
        this.states = states;
        this.data = data;
        this.domainCatId = domainCatId;
        this.entityId = entityId;
        this.projectId = projectId;
        this.object = object;
        this.customFields = customFields;
        this.workflowStrict=workflowStrict;
    }

    /**
     * Constructor
     * 
     * @param otherBean
     */
    public GridVO(final GridVO otherBean) {
        // Only the ten constructor fields are carried over. Paging, filters, deletion and
        // activation ids, custom categories, routing, process steps, the flags and the parent and
        // domain ids keep their defaults.
        this(otherBean.getRoles(), otherBean.getUserId(), otherBean.getStates(), otherBean.getData(), otherBean.getDomainCatId(),
            otherBean.getEntityId(), otherBean.getProjectId(), otherBean.getObject(),otherBean.getCustomFields(),otherBean.getWorkflowStrict());
    }

    /**
     * Copy the attributes of the given otherBean into this object. If the given otherBean is null it does nothing.
     * 
     * @param otherBean
     */
    public void copy(final GridVO otherBean) {
        if (otherBean != null) {
            this.setRoles(otherBean.getRoles());
            this.setUserId(otherBean.getUserId());
            this.setStates(otherBean.getStates());
            this.setData(otherBean.getData());
            this.setDomainCatId(otherBean.getDomainCatId());
            this.setEntityId(otherBean.getEntityId());
            this.setProjectId(otherBean.getProjectId());
            this.setObject(otherBean.getObject());
            this.setCustomFields(otherBean.getCustomFields());
            this.setWorkflowStrict(otherBean.getWorkflowStrict());
        }
    }

    /**
     * Get the roles
     * 
     * @return List
     */
    public List getRoles() {
        return roles;
    }

    /**
     * Set the roles
     * 
     * @param roles
     */
    public void setRoles(final List roles) {
        this.roles = roles;
    }

    /**
     * Get the userId
     * 
     * @return String
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Set the userId
     * 
     * @param userId
     */
    public void setUserId(final String userId) {
        this.userId = userId;
    }

    /**
     * Get the states
     * 
     * @return List
     */
    public List<DomainValueVO> getStates() {
        return states;
    }

    /**
     * Set the states
     * 
     * @param states
     */
    public void setStates(final List<DomainValueVO> states) {
        this.states = states;
    }

    /**
     * Get the data
     * 
     * @return List
     */
    public List<StateTransitionVO> getData() {
        return data;
    }

    /**
     * Set the data
     * 
     * @param data
     */
    public void setData(final List<StateTransitionVO> data) {
        this.data = data;
    }

    /**
     * Get the domainCatId
     * 
     * @return String
     */
    public String getDomainCatId() {
        return domainCatId;
    }

    /**
     * Set the domainCatId
     * 
     * @param domainCatId
     */
    public void setDomainCatId(final String domainCatId) {
        this.domainCatId = domainCatId;
    }

    /**
     * Get the entityId
     * 
     * @return String
     */
    public String getEntityId() {
        return entityId;
    }

    /**
     * Set the entityId
     * 
     * @param entityId
     */
    public void setEntityId(final String entityId) {
        this.entityId = entityId;
    }

    /**
     * Get the projectId
     * 
     * @return Long
     */
    public Long getProjectId() {
        return projectId;
    }

    /**
     * Set the projectId
     * 
     * @param projectId
     */
    public void setProjectId(final Long projectId) {
        this.projectId = projectId;
    }

    /**
     * The array itself is returned, not a copy, so changes by the caller change this object's
     * state.
     */
    public String[] getDeletedDomainIds() {
        return deletedDomainIds;
    }

    /**
     * The caller's array is stored as given. Later changes to it show through here.
     */
    public void setDeletedDomainIds(final String[] deletedDomainIds) {
        this.deletedDomainIds = deletedDomainIds;
    }

    public List getObject() {
        return object;
    }

    public void setObject(final List object) {
        this.object = object;
    }

    public List<CustomFieldDataVO> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(final List<CustomFieldDataVO> customFields) {
        this.customFields = customFields;
    }
    
    public List<TestConfigurationParameterVO> getTestConfigurationParameter() {
		return testConfigurationParameter;
	}

	public void setTestConfigurationParameter(
			final List<TestConfigurationParameterVO> testConfigurationParameter) {
		this.testConfigurationParameter = testConfigurationParameter;
	}


    /**
     * @return the idsToBeDeleted
     */
    public String getIdsToBeDeleted() {
        return idsToBeDeleted;
    }

    /**
     * @param idsToBeDeleted
     *                the idsToBeDeleted to set
     */
    public void setIdsToBeDeleted(final String idsToBeDeleted) {
        this.idsToBeDeleted = idsToBeDeleted;
    }

    /**
     * @return the deletedKeysCSV
     */
    public String getDeletedKeysCSV() {
        return deletedKeysCSV;
    }

    /**
     * @param deletedKeysCSV the deletedKeysCSV to set
     */
    public void setDeletedKeysCSV(final String deletedKeysCSV) {
        this.deletedKeysCSV = deletedKeysCSV;
    }


    public List<TxnStepVO> getProcessStepsDefn() {
        return processStepsDefn;
    }


    public void setProcessStepsDefn(final List<TxnStepVO> processStepsDefn) {
        this.processStepsDefn = processStepsDefn;
    }


    public List<RDVO> getRoutingDefn() {
        return routingDefn;
    }


    public void setRoutingDefn(final List<RDVO> routingDefn) {
        this.routingDefn = routingDefn;
    }


    /**
     * @return the userFilters
     */
    public List<UserFilterVO> getUserFilters() {
        return userFilters;
    }


    /**
     * @param userFilters the userFilters to set
     */
    public void setUserFilters(final List<UserFilterVO> userFilters) {
        this.userFilters = userFilters;
    }


    /**
     * @return the idsToBeActivated
     */
    public String getIdsToBeActivated() {
        return idsToBeActivated;
    }


    /**
     * @param idsToBeActivated the idsToBeActivated to set
     */
    public void setIdsToBeActivated(final String idsToBeActivated) {
        this.idsToBeActivated = idsToBeActivated;
    }


    /**
     * @return the customCategories
     */
    public List<CustomFieldCategoryDataVO> getCustomCategories() {
        return customCategories;
    }


    /**
     * @param customCategories the customCategories to set
     */
    public void setCustomCategories(final List<CustomFieldCategoryDataVO> customCategories) {
        this.customCategories = customCategories;
    }


    /**
     * @return the pageSize
     */
    public Integer getPageSize() {
        return pageSize;
    }


    /**
     * @param pageSize the pageSize to set
     */
    public void setPageSize(final Integer pageSize) {
        this.pageSize = pageSize;
    }


    /**
     * @return the startIndex
     */
    public Integer getStartIndex() {
        return startIndex;
    }


    /**
     * @param startIndex the startIndex to set
     */
    public void setStartIndex(final Integer startIndex) {
        this.startIndex = startIndex;
    }


    /**
     * @return the filterMap
     */
    public Map getFilterMap() {
        return filterMap;
    }


    /**
     * @param filterMap the filterMap to set
     */
    public void setFilterMap(final Map filterMap) {
        this.filterMap = filterMap;
    }


	/**
	 * @return the workflowStrict
	 */
	public Boolean getWorkflowStrict() {
		return workflowStrict;
	}


	/**
	 * @param workflowStrict the workflowStrict to set
	 */
	public void setWorkflowStrict(final Boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}


	/**
	 * @return the showDeleted
	 */
	public boolean isshowDeleted() {
		return showDeleted;
	}


	/**
	 * @param showDeleted the showDeleted to set
	 */
	public void setshowDeleted(boolean showDeleted) {
		this.showDeleted = showDeleted;
	}


	/**
	 * @return the custFieldDomainFlag
	 */
	public boolean isCustFieldDomainFlag() {
		return custFieldDomainFlag;
	}


	/**
	 * @param custFieldDomainFlag the custFieldDomainFlag to set
	 */
	public void setCustFieldDomainFlag(boolean custFieldDomainFlag) {
		this.custFieldDomainFlag = custFieldDomainFlag;
	}


	public String getFilterValue() {
		return filterValue;
	}


	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}


	public String getEntityTypeSel() {
		return entityTypeSel;
	}


	public void setEntityTypeSel(String entityTypeSel) {
		this.entityTypeSel = entityTypeSel;
	}


	public String getParentId() {
		return parentId;
	}


	public void setParentId(String parentId) {
		this.parentId = parentId;
	}


	public Long getDomainIdRef() {
		return domainIdRef;
	}


	public void setDomainIdRef(Long domainIdRef) {
		this.domainIdRef = domainIdRef;
	}


	public String getDomainId() {
		return domainId;
	}


	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}


	public String getDomainIdStr() {
		return domainIdStr;
	}


	public void setDomainIdStr(String domainIdStr) {
		this.domainIdStr = domainIdStr;
	}
	

}
