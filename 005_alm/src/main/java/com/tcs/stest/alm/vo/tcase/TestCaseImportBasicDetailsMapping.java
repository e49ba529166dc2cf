package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

public class TestCaseImportBasicDetailsMapping implements Serializable {
	private static final long serialVersionUID = -6538168238131603339L;

	/** this denotes the Folder location for Test Case excel header in Import Test Cases */
	private String folder; 
	
	/** this denotes Name of Test Case in Import Test Cases */
	private String name; 
	
	/** this denotes Status of Test Case in Import Test Cases */
	private String status; 
	
	/** this denotes Type of Test Case in Import Test Cases */
	private String type; 
	
	/** this denotes Automation Engine of Test Case in Import Test Cases */
	private String automationEngine; 
	
	/** this denotes Priority of Test Case in Import Test Cases */
	private String priority; 
	
	/** this denotes Prerequisites of Test Case in Import Test Cases */
	private String preRequisites; 
	
	/** this denotes Description of Test Case in Import Test Cases */
	private String description; 
	
	/** this denotes Entity of Test Case in Import Test Cases */
	private String entityType; 
	
	/** this denotes TEAM of Test Cases in Import Test Cases */
	private String team;
	
	/** this denotes POST CONDITION of Test Cases in Import Test Cases */
	private String postCondition;

    /**
     * The raft fields hold text, row number included, so any numeric check or parsing has to be
     * done by whoever reads them.
     */
    private String raftConfiguration;
    private String raftDataSource;
    private String raftTestDataRowNo;

	public TestCaseImportBasicDetailsMapping() {
		//intentionally blank
	}
	
	/**
	 * The constructor sets no automationEngine or team, and no raft fields, so those all remain
	 * null.
	 */
	public TestCaseImportBasicDetailsMapping(String folder,String name,String status,
			String type,String priority,String preRequisites,String description,
			String entityType,String postCondition) {
		this.folder = folder;
		this.name = name;
		this.status = status;
		this.type = type;
		this.priority = priority;
		this.preRequisites = preRequisites;
		this.description = description;
		this.entityType = entityType;
		this.postCondition = postCondition;
	}
	
	/**
	 * Call this constructor for initialization so that you don't always have to
	 * refer to a bunch of setter methods.
	 * 
	 * @param otherBean
	 */
	public TestCaseImportBasicDetailsMapping(final TestCaseImportBasicDetailsMapping otherBean) {
		this(otherBean.getFolder(), otherBean.getName(), 
				otherBean.getStatus(), otherBean.getType(), otherBean.getPriority(),otherBean.getPreRequisites(),otherBean.getDescription(), 
				otherBean.getEntityType(),otherBean.getPostCondition());
	}

	/**
	 * Updates the present instance with the basic details of the other bean.
	 * 
	 * @param otherBean
	 */
	public void copy(final TestCaseImportBasicDetailsMapping otherBean) {
		if (otherBean != null) {
			this.setFolder(otherBean.getFolder());
			this.setName(otherBean.getName());
			this.setStatus(otherBean.getStatus());
			this.setType(otherBean.getType());
			this.setPriority(otherBean.getPriority());
			this.setPreRequisites(otherBean.getPreRequisites());
			this.setDescription(otherBean.getDescription());
			this.setEntityType(otherBean.getEntityType());
			this.setPostCondition(otherBean.getPostCondition());
		}
	}
	
	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the automationEngine
	 */
	public String getAutomationEngine() {
		return automationEngine;
	}

	/**
	 * @param automationEngine the automationEngine to set
	 */
	public void setAutomationEngine(String automationEngine) {
		this.automationEngine = automationEngine;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getPreRequisites() {
		return preRequisites;
	}

	public void setPreRequisites(String preRequisites) {
		this.preRequisites = preRequisites;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public String getPostCondition() {
		return postCondition;
	}

	public void setPostCondition(String postCondition) {
		this.postCondition = postCondition;
	}

    public String getRaftConfiguration() {
        return raftConfiguration;
    }

    public void setRaftConfiguration(String raftConfiguration) {
        this.raftConfiguration = raftConfiguration;
    }

    public String getRaftDataSource() {
        return raftDataSource;
    }

    public void setRaftDataSource(String raftDataSource) {
        this.raftDataSource = raftDataSource;
    }

    public String getRaftTestDataRowNo() {
        return raftTestDataRowNo;
    }

    public void setRaftTestDataRowNo(String raftTestDataRowNo) {
        this.raftTestDataRowNo = raftTestDataRowNo;
    }
}
