package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;

/**
 * Serializable search criteria for projects; the boolean flags default to false.
 */
public class ProjectSearchVO  implements Serializable  {
   
    private static final long serialVersionUID = 6487348393603100905L;

    private Long id;
    
    private boolean projectGrid;
    
    private boolean isArchive;
    
    private String name;
    
    private DomainValueVO status;

    private ALMQueryVO queryVO;
    
    /**
     * Package-private, so classes in this package can set it without the setter.
     */
    boolean skipFetchingCustomFieldInfo;
    /**
     * Constructor ProjectSearchVO
     */
    public ProjectSearchVO()
    {
        queryVO = null;
    }
    
    /**
     * Constructor ProjectSearchVO
     * @param queryVO
     */
    public ProjectSearchVO(ALMQueryVO queryVO)
    {
        this.queryVO = queryVO;
    }
    
    /**
     * Constructor ProjectSearchVO
     * @param id
     * @param name
     * @param status
     * @param queryVO
     */
    public ProjectSearchVO(Long id, String name, DomainValueVO status, ALMQueryVO queryVO)
    {
        this.id = id;
        this.name = name;
        this.status = status;
        this.queryVO = queryVO;
    }
    
    /**
     * Constructor ProjectSearchVO
     * @param otherBean
     */
    public ProjectSearchVO(ProjectSearchVO otherBean)
    {
        // Copies id, name, status and queryVO only; projectGrid, isArchive and
        // skipFetchingCustomFieldInfo start false. Throws NullPointerException on a null
        // otherBean.
        this(otherBean.getId(), otherBean.getName(), otherBean.getStatus(), otherBean.getQueryVO());
    }
    
    /**
     * To Copy This Object
     * @param otherBean
     */
    public void copy(ProjectSearchVO otherBean)
    {
        if (null != otherBean)
        {
            setId(otherBean.getId());
            setName(otherBean.getName());
            setStatus(otherBean.getStatus());
            setQueryVO(otherBean.getQueryVO());
        }
    }

    /**
     * Read Get Method For Id
     */
    public Long getId()
    {
        return id;
    }

    /**
     * Set Value of Id
     * @param id the value to set
     */
    public void setId(Long id)
    {
        this.id = id;
    }

	public boolean getProjectGrid() {
		return projectGrid;
	}

	public void setProjectGrid(boolean projectGrid) {
		this.projectGrid = projectGrid;
	}

	/**
	 * Named getIsArchive rather than isArchive, so bean tools see the property as isArchive.
	 */
	public boolean getIsArchive() {
		return isArchive;
	}

	public void setIsArchive(boolean isArchive) {
		this.isArchive = isArchive;
	}

	/**
     * Read Get Method For Name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Set Value of Name
     * @param name the value to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Read Get Method For Status
     */
    public DomainValueVO getStatus()
    {
        return status;
    }

    /**
     * Set Value of Status
     * @param status the value to set
     */
    public void setStatus(DomainValueVO status)
    {
        this.status = status;
    }

    /**
     * Read Get Method For QueryVO
     */
    public ALMQueryVO getQueryVO()
    {
        return queryVO;
    }

    /**
     * Set Value of QueryVO
     * @param queryVO the value to set
     */
    public void setQueryVO(ALMQueryVO queryVO)
    {
        this.queryVO = queryVO;
    }
    
    public boolean isSkipFetchingCustomFieldInfo() {
    	return skipFetchingCustomFieldInfo;
    }

    public void setSkipFetchingCustomFieldInfo(
    		boolean skipFetchingCustomFieldInfo) {
    	this.skipFetchingCustomFieldInfo = skipFetchingCustomFieldInfo;
    }
}
