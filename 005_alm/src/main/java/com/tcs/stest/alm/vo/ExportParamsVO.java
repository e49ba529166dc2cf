/*
 * Holds the inputs and running state of one export: ids that pick what to export, user and
 * permission data, option flags, backlog type display names and units, and the jxl workbook and
 * sheet that output goes into. Callers fill it through the setters or the seven-argument
 * constructor and read it back through the getters. No method computes anything. Besides the
 * inputs, it carries mutable state for the export in progress: the current sheet with its name and
 * number, an iteration counter, and two collections that start empty. Any code holding the same
 * instance sees changes to that state.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * It implements Serializable and no field is marked transient, so every field, including the
 * workbook, sheet and collections, belongs to its serialized form.
 */
public class ExportParamsVO implements Serializable{
	/**
	 * A fixed id keeps earlier serialized instances readable after recompiling, as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 7754140399644437596L;
	private Long projectId;
	private Long folderId;
	private String caseId;
	/**
	 * This is a raw Map, so nothing checks the key or value types placed in it.
	 */
	private Map dataSetMap;
	/**
	 * This holds a reference, not a copy. The copy constructor and copy() pass the same workbook
	 * on, so every copy writes into one workbook object.
	 */
	private WritableWorkbook outputWorkbook;
	private Long userPK;
	private String userId;
	private String reqId;
	private String idCsv;
	private String type;
	private String filterParams;
	/**
	 * This field has package access, so any class in this package can read or replace it directly,
	 * bypassing the accessors.
	 */
	ALMQueryVO queryVO;
	private String nodeText;
	private String viewType;
	private String filePath;
	private String appVersion;
	private String roleIdCsv;
	private String groupIdCsv;
	private Long testCaseVersionId;
	private Long testSetId;
	private Long teamId;
	private Long caseTypeId;
	private Long reqTypeId;
	private Long baselineId;
	private Long configVersionId;
	/**
	 * This is a primitive, so it is false until set and can never be null.
	 */
	private boolean baselineTree;
	private String baselineName;
	private Timestamp startTime;
	private Long id;
        private String filename;
        private String testDataName;
        private String testDataDescription;
        /**
         * This is a Boolean wrapper, so it stays null until set. Unboxing it to boolean while null
         * throws a NullPointerException.
         */
        private Boolean isFromBacklogModule;
	private Long nodeId;
	private String nodeType;
        private String nodeLevel;
        private String exportMsg;
        private boolean includeTextItemsExport;
        private String errorMsg;
        /**
         * This field is public, so callers can assign it directly as well as through setReqPk.
         */
        public Long reqPk;
        private boolean linkedDefects;
        private boolean linkedDocuments;
        private boolean traceability;
        private boolean testable;
        private String backlogId;
	private Long blogTypeId;
	private String blogTypeEstimateUnits;
	private String blogTypeEstimateInputType;
	private String blogTypeName;
	private Boolean isBlogTypeTestable;
	private String parentBlogTypeDisplayName;
	private String featureParentBacklogTypeDisplayName;
        /**
         * This field is public, so it can be read or written without the accessors.
         */
        public String projectName;
	private Long projectTeamId;
	private boolean teamWorkspace;
	/**
	 * Its accessors are isPortfolioProject/setPortfolioProject, which expose a boolean property
	 * named portfolioProject, not isPortfolioProject.
	 */
	private boolean isPortfolioProject;
        private String capabilityPortfolioBlogTypeDispName;
	private String initiativePortfolioBlogTypeDispName;
        /**
         * This is a wrapper that starts as null, so callers must null-check it before unboxing.
         */
        private Boolean isKanbanStageConfigured;
        private String tabType;
        private String exportSheetName;
        /**
         * This is a primitive int, so it is 0 until setExportSheetNo is called.
         */
        private int exportSheetNo;
        private WritableSheet outputSheet;
        /**
         * It starts at 0 rather than null, so a fresh instance can be unboxed and incremented at
         * once. setExportIteration still accepts null.
         */
        private Integer exportIteration=0;
        /**
         * This is a raw List, created empty for every instance, so on a new object it is never
         * null. Entries added through the getter change this same list.
         */
        private List verIdDuplicateChkList = new ArrayList();
        /**
         * The field name starts with a capital letter, so its setter assigns it without "this",
         * because the parameter name differs only in case.
         */
        private Long CalledCaseVerId;
        /**
         * This is a raw HashSet, created empty per instance. Adding a value already present leaves
         * the set unchanged, so each value is stored once.
         */
        private HashSet calledVerIdList = new HashSet();
	private PortfolioBlogVO portfolioBlogVO;
	private String blogBusinessValueUnits;
	private String blogBusinessValueInputType;
	private String blogTimeCriticalityUnits;
	private String blogTimeCriticalityInputType;
	private String blogRiskScoreUnits;
	private String blogRiskScoreInputType;
	private Long programId;


	/**
	 * This returns the live set, not a copy, so additions by a caller are visible to everyone
	 * holding this instance.
	 */
	public HashSet getCalledVerIdList() {
		return calledVerIdList;
	}

	/**
	 * This replaces the set object. Passing null makes later getCalledVerIdList calls return null
	 * instead of an empty set.
	 */
	public void setCalledVerIdList(HashSet calledVerIdList) {
		this.calledVerIdList = calledVerIdList;
	}


        /**
         * Object fields stay null, booleans false and exportSheetNo 0. The field initializers
         * still run, so exportIteration is 0 and both collections are empty.
         */
        public ExportParamsVO() {
        }

        /**
         * Only these seven fields are set. Every other field keeps the defaults of the no-argument
         * constructor, including a 0 iteration and new empty collections.
         */
        public ExportParamsVO ( Long projectId, Long folderId, String caseId, WritableWorkbook outputWorkbook, Long userPK, String reqId, String backlogId){
            this.projectId = projectId;
            this.folderId = folderId;
            this.caseId = caseId;
            this.outputWorkbook = outputWorkbook;
            this.userPK = userPK;
            this.reqId = reqId;
            this.backlogId = backlogId;
        }
           /**
            * This delegates to the seven-argument constructor, so only projectId, folderId,
            * caseId, outputWorkbook, userPK, reqId and backlogId are carried over. Everything
            * else, such as userId, filterParams or the sheet, starts at its defaults. A null
            * otherBean throws a NullPointerException on the first getter call.
            */
           public ExportParamsVO (ExportParamsVO otherBean) {
            this (
            otherBean.getProjectId(),
            otherBean.getFolderId(),
            otherBean.getCaseId(),
            otherBean.getOutputWorkbook(),
            otherBean.getUserPK(),
            otherBean.getReqId(),
            otherBean.getBacklogId()
            );
        }
        /**
         * A null argument leaves this instance untouched. Otherwise six fields are overwritten.
         * Unlike the copy constructor, it does not take backlogId, so this instance keeps its own
         * backlogId and all its other fields.
         */
        public void copy (ExportParamsVO otherBean) {
            if (otherBean != null) {

            this.setProjectId(otherBean.getProjectId());
            this.setFolderId(otherBean.getFolderId());
            this.setCaseId(otherBean.getCaseId());
            this.setOutputWorkbook (otherBean.getOutputWorkbook());
            this.setUserPK(otherBean.getUserPK());
            this.setReqId(otherBean.getReqId());

           }
        }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    /**
     * The accessor pair is spelled getdataSetMap/setdataSetMap with a lowercase d, so any call by
     * name must use that exact spelling.
     */
    public Map getdataSetMap() {
        return dataSetMap;
    }

    public void setdataSetMap(Map dataSetMap) {
        this.dataSetMap = dataSetMap;
    }

    public WritableWorkbook getOutputWorkbook() {
        return outputWorkbook;
    }

    public void setOutputWorkbook(WritableWorkbook outputWorkbook) {
        this.outputWorkbook = outputWorkbook;
    }

    public Long getUserPK() {
        return userPK;
    }

    public void setUserPK(Long userPK) {
        this.userPK = userPK;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getFilterParams() {
        return filterParams;
    }

    public void setFilterParams(String filterParams) {
        this.filterParams = filterParams;
    }

    public String getIdCsv() {
        return idCsv;
    }

    public String getType()
    {
        return type;
    }
    public void setIdCsv (String idCsv) {
        this.idCsv=idCsv;
    }

    public void setType (String type) {
        this.type = type ;
    }

    /**
     * This returns the held query object itself, so changes made through it affect this instance.
     */
    public ALMQueryVO getQueryVO() {
        return queryVO;
    }

    public void setQueryVO(ALMQueryVO queryVO) {
        this.queryVO = queryVO;
    }

    public String getNodeText() {
        return nodeText;
    }

    public void setNodeText(String nodeText) {
        this.nodeText = nodeText;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * @param filePath the filePath to set
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	public Long getTestCaseVersionId() {
		return testCaseVersionId;
	}

	public void setTestCaseVersionId(Long testCaseVersionId) {
		this.testCaseVersionId = testCaseVersionId;
	}

	public Long getTestSetId() {
		return testSetId;
	}

	public void setTestSetId(Long testSetId) {
		this.testSetId = testSetId;
	}

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

	public Long getCaseTypeId() {
		return caseTypeId;
	}

	public void setCaseTypeId(Long caseTypeId) {
		this.caseTypeId = caseTypeId;
	}

	public Long getReqTypeId() {
		return reqTypeId;
	}

	public void setReqTypeId(Long reqTypeId) {
		this.reqTypeId = reqTypeId;
	}

	public Long getBaselineId() {
		return baselineId;
	}

	public void setBaselineId(Long baselineId) {
		this.baselineId = baselineId;
	}

	public Long getConfigVersionId() {
		return configVersionId;
	}

	public void setConfigVersionId(Long configVersionId) {
		this.configVersionId = configVersionId;
	}

	public boolean isBaselineTree() {
		return baselineTree;
	}

	public void setBaselineTree(boolean baselineTree) {
		this.baselineTree = baselineTree;
	}

	public String getBaselineName() {
		return baselineName;
	}

	public void setBaselineName(String baselineName) {
		this.baselineName = baselineName;
	}

	/**
	 * The Timestamp is returned by reference, and Timestamp is mutable, so a caller changing it
	 * also changes the value stored here.
	 */
	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

   public String getFilename() {
       return filename;
   }

   public void setFilename(String filename) {
       this.filename = filename;
   }

    /**
     * @return the testDataName
     */
    public String getTestDataName() {
        return testDataName;
    }

    /**
     * @param testDataName the testDataName to set
     */
    public void setTestDataName(String testDataName) {
        this.testDataName = testDataName;
    }

    /**
     * @return the testDataDescription
     */
    public String getTestDataDescription() {
        return testDataDescription;
    }

    /**
     * @param testDataDescription the testDataDescription to set
     */
    public void setTestDataDescription(String testDataDescription) {
        this.testDataDescription = testDataDescription;
    }

    /**
     * @return the isFromBacklogModule
     */
    public Boolean getIsFromBacklogModule() {
        return isFromBacklogModule;
    }

    /**
     * @param isFromBacklogModule the isFromBacklogModule to set
     */
    public void setIsFromBacklogModule(Boolean isFromBacklogModule) {
        this.isFromBacklogModule = isFromBacklogModule;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getNodeLevel() {
        return nodeLevel;
    }

    public void setNodeLevel(String nodeLevel) {
        this.nodeLevel = nodeLevel;
    }

    public String getExportMsg() {
        return exportMsg;
    }

    public void setExportMsg(String exportMsg) {
        this.exportMsg = exportMsg;
    }

    public boolean isIncludeTextItemsExport() {
        return includeTextItemsExport;
    }

    public void setIncludeTextItemsExport(boolean includeTextItemsExport) {
        this.includeTextItemsExport = includeTextItemsExport;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Long getReqPk() {
        return reqPk;
    }

    public void setReqPk(Long reqPk) {
        this.reqPk = reqPk;
    }

    public boolean isLinkedDefects() {
        return linkedDefects;
    }

    public void setLinkedDefects(boolean linkedDefects) {
        this.linkedDefects = linkedDefects;
    }

    public boolean isLinkedDocuments() {
        return linkedDocuments;
    }

    public void setLinkedDocuments(boolean linkedDocuments) {
        this.linkedDocuments = linkedDocuments;
    }

    public boolean isTraceability() {
        return traceability;
    }

    public void setTraceability(boolean traceability) {
        this.traceability = traceability;
    }

    public boolean isTestable() {
        return testable;
    }

    public void setTestable(boolean testable) {
        this.testable = testable;
    }

    public String getBacklogId() {
        return backlogId;
    }

    public void setBacklogId(String backlogId) {
        this.backlogId = backlogId;
    }

	public Long getBlogTypeId() {
		return blogTypeId;
	}

	public void setBlogTypeId(Long blogTypeId) {
		this.blogTypeId = blogTypeId;
	}

	public String getBlogTypeEstimateUnits() {
		return blogTypeEstimateUnits;
	}

	public void setBlogTypeEstimateUnits(String blogTypeEstimateUnits) {
		this.blogTypeEstimateUnits = blogTypeEstimateUnits;
	}

	public String getBlogTypeEstimateInputType() {
		return blogTypeEstimateInputType;
	}

	public void setBlogTypeEstimateInputType(String blogTypeEstimateInputType) {
		this.blogTypeEstimateInputType = blogTypeEstimateInputType;
	}

	public String getBlogTypeName() {
		return blogTypeName;
	}

	public void setBlogTypeName(String blogTypeName) {
		this.blogTypeName = blogTypeName;
	}

	/**
	 * This can return null when the flag was never set.
	 */
	public Boolean getIsBlogTypeTestable() {
		return isBlogTypeTestable;
	}

	public void setIsBlogTypeTestable(Boolean isBlogTypeTestable) {
		this.isBlogTypeTestable = isBlogTypeTestable;
	}

	public String getParentBlogTypeDisplayName() {
		return parentBlogTypeDisplayName;
	}

	public void setParentBlogTypeDisplayName(String parentBlogTypeDisplayName) {
		this.parentBlogTypeDisplayName = parentBlogTypeDisplayName;
	}

	public String getFeatureParentBacklogTypeDisplayName() {
		return featureParentBacklogTypeDisplayName;
	}

	public void setFeatureParentBacklogTypeDisplayName(
			String featureParentBacklogTypeDisplayName) {
		this.featureParentBacklogTypeDisplayName = featureParentBacklogTypeDisplayName;
	}

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
	public Long getProjectTeamId() {
		return projectTeamId;
	}

	public void setProjectTeamId(Long projectTeamId) {
		this.projectTeamId = projectTeamId;
	}

	public void setTeamWorkspace(boolean teamWorkspace) {
		this.teamWorkspace = teamWorkspace;
	}

	public boolean isTeamWorkspace() {
		return teamWorkspace;
	}

	/**
	 * This reads the isPortfolioProject field. It is false unless setPortfolioProject(true) was
	 * called.
	 */
	public boolean isPortfolioProject() {
		return isPortfolioProject;
	}

	public void setPortfolioProject(boolean isPortfolioProject) {
		this.isPortfolioProject = isPortfolioProject;
	}

	public String getCapabilityPortfolioBlogTypeDispName() {
		return capabilityPortfolioBlogTypeDispName;
	}

	public void setCapabilityPortfolioBlogTypeDispName(
			String capabilityPortfolioBlogTypeDispName) {
		this.capabilityPortfolioBlogTypeDispName = capabilityPortfolioBlogTypeDispName;
	}

	public String getInitiativePortfolioBlogTypeDispName() {
		return initiativePortfolioBlogTypeDispName;
	}

	public void setInitiativePortfolioBlogTypeDispName(
			String initiativePortfolioBlogTypeDispName) {
		this.initiativePortfolioBlogTypeDispName = initiativePortfolioBlogTypeDispName;
	}

        /**
         * This returns null until set, so unbox it only after a null check.
         */
        public Boolean getIsKanbanStageConfigured() {
        return isKanbanStageConfigured;
    }

        public void setIsKanbanStageConfigured(Boolean isKanbanStageConfigured) {
            this.isKanbanStageConfigured = isKanbanStageConfigured;
        }

        public String getTabType() {
            return tabType;
        }

        public void setTabType(String tabType) {
            this.tabType = tabType;
        }

        public String getExportSheetName() {
            return exportSheetName;
        }

        public void setExportSheetName(String exportSheetName) {
            this.exportSheetName = exportSheetName;
        }

        public int getExportSheetNo() {
            return exportSheetNo;
        }

        public void setExportSheetNo(int exportSheetNo) {
            this.exportSheetNo = exportSheetNo;
        }

        /**
         * This is the sheet currently being written. It is independent of exportSheetNo and
         * exportSheetName, which this class never keeps in step with it.
         */
        public WritableSheet getOutputSheet() {
            return outputSheet;
        }

        public void setOutputSheet(WritableSheet outputSheet) {
            this.outputSheet = outputSheet;
        }

	/**
	 * This returns 0 on a fresh instance but null if setExportIteration(null) was called.
	 */
	public Integer getExportIteration() {
		return exportIteration;
	}

	public void setExportIteration(Integer exportIteration) {
		this.exportIteration = exportIteration;
	}

	/**
	 * This returns the live list, so entries a caller adds are kept on this instance and seen by
	 * later readers.
	 */
	public List getVerIdDuplicateChkList() {
		return verIdDuplicateChkList;
	}

	/**
	 * This replaces the list object. Passing null makes later getVerIdDuplicateChkList calls
	 * return null.
	 */
	public void setVerIdDuplicateChkList(List verIdDuplicateChkList) {
		this.verIdDuplicateChkList = verIdDuplicateChkList;
	}

	public Long getCalledCaseVerId() {
		return CalledCaseVerId;
	}

	public void setCalledCaseVerId(Long calledCaseVerId) {
		CalledCaseVerId = calledCaseVerId;
	}

	/**
	 * This returns the held object by reference, so changes through it are shared with this
	 * instance.
	 */
	public PortfolioBlogVO getPortfolioBlogVO() {
		return portfolioBlogVO;
	}

	public void setPortfolioBlogVO(PortfolioBlogVO portfolioBlogVO) {
		this.portfolioBlogVO = portfolioBlogVO;
	}

	public String getBlogBusinessValueUnits() {
		return blogBusinessValueUnits;
	}

	public void setBlogBusinessValueUnits(String blogBusinessValueUnits) {
		this.blogBusinessValueUnits = blogBusinessValueUnits;
	}

	public String getBlogBusinessValueInputType() {
		return blogBusinessValueInputType;
	}

	public void setBlogBusinessValueInputType(String blogBusinessValueInputType) {
		this.blogBusinessValueInputType = blogBusinessValueInputType;
	}

	public String getBlogTimeCriticalityUnits() {
		return blogTimeCriticalityUnits;
	}

	public void setBlogTimeCriticalityUnits(String blogTimeCriticalityUnits) {
		this.blogTimeCriticalityUnits = blogTimeCriticalityUnits;
	}

	public String getBlogTimeCriticalityInputType() {
		return blogTimeCriticalityInputType;
	}

	public void setBlogTimeCriticalityInputType(String blogTimeCriticalityInputType) {
		this.blogTimeCriticalityInputType = blogTimeCriticalityInputType;
	}

	public String getBlogRiskScoreUnits() {
		return blogRiskScoreUnits;
	}

	public void setBlogRiskScoreUnits(String blogRiskScoreUnits) {
		this.blogRiskScoreUnits = blogRiskScoreUnits;
	}

	public String getBlogRiskScoreInputType() {
		return blogRiskScoreInputType;
	}

	public void setBlogRiskScoreInputType(String blogRiskScoreInputType) {
		this.blogRiskScoreInputType = blogRiskScoreInputType;
	}

	public Long getProgramId() {
		return programId;
	}

	public void setProgramId(Long programId) {
		this.programId = programId;
	}
}
