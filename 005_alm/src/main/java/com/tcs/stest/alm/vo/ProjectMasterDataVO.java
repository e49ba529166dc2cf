package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for lists of master data; the lists are raw types, so element types are not
 * checked.
 */
public class ProjectMasterDataVO  implements Serializable  {
   
    private static final long serialVersionUID = -8616380104632636948L;
    private List automationTypeList;
    private List userList;
    /**
     * profileDetailsList
     */
    private List profileDetailsList;
    
    private EntityCustomFieldVO entityCustomFieldVO;
    /**
     * Constructor ProjectMasterDataVO
     */
    public ProjectMasterDataVO()
    {
        automationTypeList = null;
        userList = null;
    }
    
    /**
     * Constructor ProjectMasterDataVO
     * @param automationTypeList
     * @param userList
     */
    public ProjectMasterDataVO(List automationTypeList, List userList)
    {
        this.automationTypeList = automationTypeList;
        this.userList = userList;
    }
    
    /**
     * Constructor ProjectMasterDataVO
     * @param otherBean
     */
    public ProjectMasterDataVO(ProjectMasterDataVO otherBean)
    {
        // Shares the same list instances with otherBean; throws NullPointerException if otherBean
        // is null.
        this(otherBean.getAutomationTypeList(), otherBean.getUserList());
    }
    
    /**
     * To Copy This Object
     * @param otherBean
     */
    public void copy(ProjectMasterDataVO otherBean)
    {
        if (null != otherBean)
        {
            setAutomationTypeList(otherBean.getAutomationTypeList());
            setUserList(otherBean.getUserList());
        }
    }

    /**
     * Read Get Method For AutomationTypeList
     */
    public List getAutomationTypeList()
    {
        return automationTypeList;
    }

    /**
     * Set Value of AutomationTypeList
     * @param automationTypeList the value to set
     */
    public void setAutomationTypeList(List automationTypeList)
    {
        this.automationTypeList = automationTypeList;
    }

    /**
     * Read Get Method For UserList
     */
    public List getUserList()
    {
        return userList;
    }

    /**
     * Set Value of UserList
     * @param userList the value to set
     */
    public void setUserList(List userList)
    {
        this.userList = userList;
    }

    /**
     * Read Get Method For profileDetailsList
     */
    public List getProfileDetailsList() {
        return profileDetailsList;
    }

    /**
     * Set Value of profileDetailsList
     * @param profileDetailsList the value to set
     */
    public void setProfileDetailsList(List profileDetailsList) {
        this.profileDetailsList = profileDetailsList;
    }

    /**
     * @return the entityCustomFieldVO
     */
    public EntityCustomFieldVO getEntityCustomFieldVO() {
        return entityCustomFieldVO;
    }

    /**
     * @param entityCustomFieldVO the entityCustomFieldVO to set
     */
    public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
        this.entityCustomFieldVO = entityCustomFieldVO;
    }


}
