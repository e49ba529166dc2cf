package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Serializable value object for one action with its per-tool function names; only seven of its
 * fields take part in the constructors and copy.
 */
public class RaftActionVO  implements Serializable  {
   
	private static final long serialVersionUID = 4576377937673197786L;

	private String actiontype;
    private String toolsSupported;
    private String seleniumFunction;
    private String rftFunction;
    private String qtpFunction;
    private String documentation;
    private String action;
    /**
     * Raw Collection, so element types are not checked.
     */
    private Collection actionList;
    /**
     * projectId and raftActionId are public, so they can be changed without their setters.
     */
    public Long projectId;
    public Long raftActionId;
    private List deletedActionList;
    /**
     * Separate from toolsSupported and never derived from it here; the two can disagree if only
     * one is set.
     */
    private String toolSupportedNameCsv;
    private String description;
    
    /**
     * Constructor RaftActionVO
     */
    public RaftActionVO()
    {
        actiontype = null;
        toolsSupported = null;
        seleniumFunction = null;
        rftFunction = null;
        qtpFunction = null;
        documentation = null;
        action = null;
    }
    
    /**
     * Constructor RaftActionVO
     * @param actiontype
     * @param toolsSupported
     * @param seleniumFunction
     * @param rftFunction
     * @param qtpFunction
     * @param documentation
     * @param action
     */
    public RaftActionVO(String actiontype, String toolsSupported, String seleniumFunction, String rftFunction, String qtpFunction, String documentation, String action)
    {
        this.actiontype = actiontype;
        this.toolsSupported = toolsSupported;
        this.seleniumFunction = seleniumFunction;
        this.rftFunction = rftFunction;
        this.qtpFunction = qtpFunction;
        this.documentation = documentation;
        this.action = action;
    }
    
    /**
     * Constructor RaftActionVO
     * @param otherBean
     */
    public RaftActionVO(RaftActionVO otherBean)
    {
        // Copies only the seven string fields; actionList, projectId, raftActionId,
        // deletedActionList, toolSupportedNameCsv and description stay null. Throws
        // NullPointerException on a null otherBean.
        this(otherBean.getActiontype(), otherBean.getToolsSupported(), otherBean.getSeleniumFunction(), otherBean.getRftFunction(), otherBean.getQtpFunction(), otherBean.getDocumentation(), otherBean.getAction());
    }
    
    /**
     * To Copy This Object
     * @param otherBean
     */
    public void copy(RaftActionVO otherBean)
    {
        if (null != otherBean)
        {
            setActiontype(otherBean.getActiontype());
            setToolsSupported(otherBean.getToolsSupported());
            setSeleniumFunction(otherBean.getSeleniumFunction());
            setRftFunction(otherBean.getRftFunction());
            setQtpFunction(otherBean.getQtpFunction());
            setDocumentation(otherBean.getDocumentation());
            setAction(otherBean.getAction());
        }
    }

    /**
     * Read Get Method For Actiontype
     */
    public String getActiontype()
    {
        return actiontype;
    }

    /**
     * Set Value of Actiontype
     * @param actiontype the value to set
     */
    public void setActiontype(String actiontype)
    {
        this.actiontype = actiontype;
    }

    /**
     * Read Get Method For ToolsSupported
     */
    public String getToolsSupported()
    {
        return toolsSupported;
    }

    /**
     * Set Value of ToolsSupported
     * @param toolsSupported the value to set
     */
    public void setToolsSupported(String toolsSupported)
    {
        this.toolsSupported = toolsSupported;
    }

    /**
     * Read Get Method For SeleniumFunction
     */
    public String getSeleniumFunction()
    {
        return seleniumFunction;
    }

    /**
     * Set Value of SeleniumFunction
     * @param seleniumFunction the value to set
     */
    public void setSeleniumFunction(String seleniumFunction)
    {
        this.seleniumFunction = seleniumFunction;
    }

    /**
     * Read Get Method For RftFunction
     */
    public String getRftFunction()
    {
        return rftFunction;
    }

    /**
     * Set Value of RftFunction
     * @param rftFunction the value to set
     */
    public void setRftFunction(String rftFunction)
    {
        this.rftFunction = rftFunction;
    }

    /**
     * Read Get Method For QtpFunction
     */
    public String getQtpFunction()
    {
        return qtpFunction;
    }

    /**
     * Set Value of QtpFunction
     * @param qtpFunction the value to set
     */
    public void setQtpFunction(String qtpFunction)
    {
        this.qtpFunction = qtpFunction;
    }

    /**
     * Read Get Method For Documentation
     */
    public String getDocumentation()
    {
        return documentation;
    }

    /**
     * Set Value of Documentation
     * @param documentation the value to set
     */
    public void setDocumentation(String documentation)
    {
        this.documentation = documentation;
    }

    /**
     * Read Get Method For Action
     */
    public String getAction()
    {
        return action;
    }

    /**
     * Set Value of Action
     * @param action the value to set
     */
    public void setAction(String action)
    {
        this.action = action;
    }

    /**
     * Read Get Method For ActionList
     */
    public Collection getActionList()
    {
        return actionList;
    }

    /**
     * Set Value of ActionList
     * @param actionList the value to set
     */
    public void setActionList(Collection actionList)
    {
        this.actionList = actionList;
    }

    /**
     * Read Get Method For ProjectId
     */
    public Long getProjectId()
    {
        return projectId;
    }

    /**
     * Set Value of ProjectId
     * @param projectId the value to set
     */
    public void setProjectId(Long projectId)
    {
        this.projectId = projectId;
    }

    /**
     * Read Get Method For RaftActionId
     */
    public Long getRaftActionId()
    {
        return raftActionId;
    }

    /**
     * Set Value of RaftActionId
     * @param raftActionId the value to set
     */
    public void setRaftActionId(Long raftActionId)
    {
        this.raftActionId = raftActionId;
    }

    /**
     * Read Get Method For DeletedActionList
     */
    public List getDeletedActionList()
    {
        return deletedActionList;
    }

    /**
     * Set Value of DeletedActionList
     * @param deletedActionList the value to set
     */
    public void setDeletedActionList(List deletedActionList)
    {
        this.deletedActionList = deletedActionList;
    }

    /**
     * Read Get Method For ToolSupportedNameCsv
     */
    public String getToolSupportedNameCsv()
    {
        return toolSupportedNameCsv;
    }

    /**
     * Set Value of ToolSupportedNameCsv
     * @param toolSupportedNameCsv the value to set
     */
    public void setToolSupportedNameCsv(String toolSupportedNameCsv)
    {
        this.toolSupportedNameCsv = toolSupportedNameCsv;
    }

    /**
     * Read Get Method For Description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Set Value of Description
     * @param description the value to set
     */
    public void setDescription(String description)
    {
        this.description = description;
    }
}
