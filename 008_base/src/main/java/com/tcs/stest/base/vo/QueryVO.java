/*
 * Carries the settings for one query as a serializable value object: paging (pageSize,
 * startIndex), sorting (sortBy, direction, orderBy), filter maps and strings, many entity and user
 * identifiers, and a long list of mode flags. State is only plain fields behind getters and
 * setters, and no setter checks or changes what it receives. Only getSecuredObjectIds and
 * getSecuredObjectIdArray derive a value, by combining the folder and item secured object ids. Two
 * constructors fill the paging, sorting, filter and user fields, a third copies six of them from
 * another instance, and copy() overwrites seven fields of an existing instance. The admin flag is
 * one field that two getter/setter pairs both read and write.
 */
package com.tcs.stest.base.vo;

import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jxl.write.WritableWorkbook;

/**
 * Implements Serializable, so every non-transient field, including the maps, arrays, PermissionVO,
 * TeamVO map and WritableWorkbook references, takes part in Java serialization of an instance.
 */
public class QueryVO implements Serializable{
	
	/**
	 * Kept fixed so serialized instances stay compatible with this class; changing the value makes
	 * Java serialization reject previously serialized instances with InvalidClassException.
	 */
	private static final long serialVersionUID = 1951975678997053803L;
	private String testCaseType;
	private String texecSuite;
    private String reqTypeId;
    private Integer pageSize;
    private Integer startIndex;
    private String sortBy;
    /**
     * Raw Map stored by reference; both copy paths hand the same map object to the new or target
     * instance, so entries put through one instance are seen through the other.
     */
    private Map filterMap;
    private Map rowFilterMap;
    private Map columnFilterMap;
    private String direction;
    private String queryType;
    private String userId;
    /**
     * Public, as are buildId, reqVersionId and phase, so any code can read or assign them directly
     * without going through the setters.
     */
    public Long testCaseVersionId;
    public Long buildId;
    public Long reqVersionId; 
    /**
     * Independent of userPrimaryKey below; the ten-argument constructor fills only this one, so
     * code reading userPrimaryKey gets null after that constructor.
     */
    private Long userPK;
    private String keyword; 
    private Long reqPk; 
    private String reqId;       
    /**
     * A bare boolean with no fixed meaning in this class; it defaults to false and is read through
     * getFlag rather than an is-prefixed getter.
     */
    private boolean flag;
    private Long releaseId;
    private Long projectId;
    private Long folderId;
    private PermissionVO parentPermission;
    private String roleIdCsv;
    private String groupIdCsv;
    /**
     * Together with itemSecuredObjId this feeds getSecuredObjectIds and getSecuredObjectIdArray,
     * always in folder-then-item order.
     */
    private Long folderSecuredObjId;
    private Long itemSecuredObjId;
    /**
     * The Boolean wrapper fields here and below start as null, not false, so they carry three
     * states; unboxing a null one into a boolean throws NullPointerException.
     */
    private Boolean taskListTexec;
    private Boolean reqTypeTestable;
    private Boolean hasTraceability;
    private Boolean blTraceability;
    private Long workflowDiscPk;
    private Long businessKeyPk;
    private boolean validateRBACRead;
    private String baselineFilterQuery;
    private boolean readOnly;
    private Boolean reqTraceabilityColumndata; 
    private String viewOnlyReqId;
    private Boolean systemCreated; 
    private Boolean authorizedValuesOnly;
    private Boolean bypassRbac;
    private boolean skipWorkflowCheckForRbacAdmin;
    private Long setId;
    private String mapIdCsv;
    private Long linkTypeId;
    /**
     * The jxl workbook is only held by reference; nothing in this class writes to it, flushes it
     * or closes it.
     */
    private WritableWorkbook outputWorkbook;
    private boolean exportUsersFlag;
    private String whatUsersToExport;
    private String projectName; 
    private Long userPrimaryKey;
    private String testCaseId;
    private String labelFilterQuery; 
    private Long blCasePK; 
    private Long blRequirementId;
    private boolean hasBaselinesFilter;
    private boolean hasLabelFilter;
    private boolean isImportSourceTree;
    private boolean isTestFolderSelectTree;
    private boolean workingVersionsQuery;
    private boolean raftConfigFlag;
    private boolean archive;
    private boolean activeOnly;
    private boolean fromTestExecution;
    private String isBuild;
    private String testSetName;
    /**
     * A list of raw maps kept separate from filterMap, rowFilterMap and columnFilterMap; neither
     * copy path carries it over.
     */
    private ArrayList<java.util.Map> filterMapsList;
    private String release;
    public String phase;
    private String filterClause;
    /**
     * The array is stored and returned by reference, so changing an element through the getter's
     * result changes what every holder of this instance sees.
     */
    private Long[] roleIds;
    private Long phaseId;
    private boolean hasRolesFilter;
    private boolean privateConfigFlag;
    private boolean importFromSrcProject;
    /**
     * Capitalised field name; it is reached only through getColumnToTypeMap and
     * setColumnToTypeMap.
     */
    private Map ColumnToTypeMap;
    private String calledStepNo;
    
    
    /**
     * Leaves every object field null and every primitive false, except testSession, whose
     * initialiser sets it to false.
     */
    public QueryVO(){    	
    }

    /**
     * userId comes last here; every other field keeps its default, so a query built this way has,
     * for example, a null reqTypeId and null Boolean flags.
     */
    public QueryVO(Integer pageSize, Integer startIndex, String sortBy, Map filterMap, String direction, String userId) {
        this.pageSize = pageSize;
        this.startIndex = startIndex;
        this.sortBy = sortBy;
        this.filterMap = filterMap;
        this.direction = direction;
        this.userId = userId;
    }

    /**
     * Stores the same six fields as the shorter constructor, plus userPK, keyword, roleIdCsv and
     * groupIdCsv.
     */
    public QueryVO(Integer pageSize, Integer startIndex, String sortBy, Map filterMap, String direction,Long userPK,String userId,String keyword,String roleIdCSV,String groupIdCSV) {
        // userPK comes before userId in this parameter list, the reverse of where userId sits in
        // the six-argument form, and the parameters spelled roleIdCSV and groupIdCSV are stored
        // into roleIdCsv and groupIdCsv unchanged.
        this.pageSize = pageSize;
        this.startIndex = startIndex;
        this.sortBy = sortBy;
        this.filterMap = filterMap;
        this.direction = direction;
        this.userId = userId;
        this.userPK = userPK;
        this.keyword = keyword;
        this.roleIdCsv = roleIdCSV;
        this.groupIdCsv = groupIdCSV;
    }

    
    /**
     * Delegates to the six-argument constructor, so only pageSize, startIndex, sortBy, filterMap,
     * direction and userId are taken over; reqTypeId, ids and flags start at their defaults. A
     * null queryVO throws NullPointerException at the first getter call, and the new instance
     * shares the source's filterMap object.
     */
    public QueryVO (QueryVO queryVO){       
        this(queryVO.getPageSize(), queryVO.getStartIndex(), queryVO.getSortBy(), queryVO.getFilterMap(), queryVO.getDirection(), queryVO.getUserId());        
    }

    /**
     * Unlike the copy constructor this also takes reqTypeId, making seven fields; all other fields
     * of this instance keep their current values. A null argument leaves this instance unchanged
     * instead of throwing.
     */
    public void copy(QueryVO queryVO){
        if(queryVO != null){
        	 setReqTypeId(queryVO.getReqTypeId());
           setPageSize(queryVO.getPageSize());
           setStartIndex(queryVO.getStartIndex());
           setSortBy(queryVO.getSortBy()); 
           // Assigns the source's map reference, not a copy of its entries.
           setFilterMap(queryVO.getFilterMap());
           setDirection(queryVO.getDirection());
           setUserId(queryVO.getUserId());
        }
     }
	

    public String getTestCaseType() {
		return testCaseType;
	}

	public void setTestCaseType(String testCaseType) {
		this.testCaseType = testCaseType;
	}


	public String getTexecSuite() {
		return texecSuite;
	}

	public void setTexecSuite(String texecSuite) {
		this.texecSuite = texecSuite;
	}

	public String getReqTypeId() {
		return reqTypeId;
	}


	/**
	 * The parameter is named requirementTypeId but lands in reqTypeId; copy() is the only method
	 * here that transfers this value from another instance.
	 */
	public void setReqTypeId(String requirementTypeId) {
		this.reqTypeId = requirementTypeId;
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
    public void setPageSize(Integer pageSize) {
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
    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * @return the sortBy
     */
    public String getSortBy() {
        return sortBy;
    }

    /**
     * @param sortBy the sortBy to set
     */
    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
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
    public void setFilterMap(Map filterMap) {
        this.filterMap = filterMap;
    }

    /**
     * rowFilterMap and columnFilterMap are separate from filterMap and are not taken over by the
     * copy constructor or copy().
     */
    public Map getRowFilterMap() {
        return rowFilterMap;
    }

    public void setRowFilterMap(Map rowFilterMap) {
        this.rowFilterMap = rowFilterMap;
    }

    public Map getColumnFilterMap() {
        return columnFilterMap;
    }

    public void setColumnFilterMap(Map columnFilterMap) {
        this.columnFilterMap = columnFilterMap;
    }
    
    /**
     * @return the direction
     */
    public String getDirection() {
        return direction;
    }

    /**
     * @param direction the direction to set
     */
    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * @return the queryType
     */
    public String getQueryType() {
        return queryType;
    }

    /**
     * @param queryType the queryType to set
     */
    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    /*
    * Returns the user id
    */
    public String getUserId() {
     return userId;
    }
    /*
    * Sets the user id
    * @param userId
    */
    public void setUserId(String userId) {
     this.userId = userId;
    }

    /*
     * Returns the test case version id
     */
     public Long getTestCaseVersionId() {
         return testCaseVersionId;
     }
     /*
     * Sets the test case version id
     * @param testCaseId
     */
     public void setTestCaseVersionId(Long testCaseVersionId) {
         // Because the field is public, a direct assignment elsewhere changes what this getter
         // returns without passing through this setter.
         this.testCaseVersionId = testCaseVersionId;
     }
     
     /*
      * Returns the Build Primary Key
      */
	  public Long getBuildId() {
		  return buildId;
	  }
	  /*
	  * Sets the Build PrimaryKey
	  * @param buildId
	  */
	  public void setBuildId(Long buildId) {
		  this.buildId = buildId;
	  }
	  
	 /*
	  * Returns the Requirement Version Primary Key
	  */
	  public Long getReqVersionId() {
			return reqVersionId;
		}
	  
	  public void setReqVersionId(Long reqVersionId) {
			this.reqVersionId = reqVersionId;
		}

	  public Long getUserPK() {
		    return userPK;
		}

	  public void setUserPK(Long userPK) {
			 this.userPK = userPK;

		}

	  public String getKeyword() {
			return keyword;
	  }

	  public void setKeyword(String keyword) {
			this.keyword = keyword;
	  }
	  public Long getReqPk() {
		   return reqPk;
	   }
	   
	   public void setReqPk(Long reqPk) {
			this.reqPk = reqPk;
	   }
	   public String getReqId() {
		   return reqId;
	   }
	   
	   public void setReqId(String reqId) {
			this.reqId = reqId;
	   }
    
    /*
     * Set the  Flag
     * @param flag  
     */   
    public void setFlag(boolean flag) {
        // Stores the generic flag read back by getFlag.
        this.flag = flag;
    }

    /*
     * Returns the Flag
     */
    public boolean getFlag() {
        return flag;
    } 
    
    
    /*
     * Returns the Release Primary Key
     */
    public Long getReleaseId() {
        return releaseId;
    }

    /*
    * Sets the Release PrimaryKey
    * @param releaseId
    */
    public void setReleaseId(Long releaseId) {
        this.releaseId = releaseId;
     }

    /*
     * Returns the Project Primary Key
     */
    public Long getProjectId() {
        return projectId;
    }
    
    /*
     * Sets the Project Primary Key
     * @param projectId 
     */
    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }
	/*
	 * Returns the Folder Primary Key
	 */
	public Long getFolderId() {
	    return folderId;
	}

	/*
	* Sets the Folder Primary Key
	* @param folderId
	*/
	public void setFolderId(Long folderId) {
	    this.folderId = folderId;
	}

	/**
	 * @return the parentPermission
	 */
	public PermissionVO getParentPermission() {
	    return parentPermission;
	}

	/**
	 * @param parentPermission
	 *            the parentPermission to set
	 */
	public void setParentPermission(PermissionVO parentPermission) {
	    this.parentPermission = parentPermission;
	}

	/**
	 * @return the roleIdCsv
	 */
	public String getRoleIdCsv() {
	    return roleIdCsv;
	}

	/**
	 * @param roleIdCsv
	 *            the roleIdCsv to set
	 */
	public void setRoleIdCsv(String roleIdCsv) {
	    this.roleIdCsv = roleIdCsv;
	}

	/**
	 * @return the groupIdCsv
	 */
	public String getGroupIdCsv() {
	    return groupIdCsv;
	}

	/**
	 * @param groupIdCsv
	 *            the groupIdCsv to set
	 */
	public void setGroupIdCsv(String groupIdCsv) {
	    this.groupIdCsv = groupIdCsv;
	}

	/**
	 * @return the folderSecuredObjId
	 */
	public Long getFolderSecuredObjId() {
	    return this.folderSecuredObjId;
	}

	/**
	 * @param folderSecuredObjId
	 *            the folderSecuredObjId to set
	 */
	public void setFolderSecuredObjId(Long folderSecuredObjId) {
	    this.folderSecuredObjId = folderSecuredObjId;
	}

	/**
	 * @return the itemSecuredObjId
	 */
	public Long getItemSecuredObjId() {
	    return this.itemSecuredObjId;
	}

	/**
	 * @param itemSecuredObjId
	 *            the itemSecuredObjId to set
	 */
	public void setItemSecuredObjId(Long itemSecuredObjId) {
	    this.itemSecuredObjId = itemSecuredObjId;
	}

	/**
	 * Joins the two ids with a comma through string concatenation, so folder 12 and item 34 give
	 * "12,34", and a null folder id gives "null,34" rather than an error or a single value.
	 */
	public String getSecuredObjectIds(){
	    return getFolderSecuredObjId()+","+ getItemSecuredObjId();
	}

	/**
	 * Always a two-element array, folder id at index 0 and item id at index 1; null ids stay as
	 * null elements and are not dropped.
	 */
	public Long[] getSecuredObjectIdArray(){
	    return new Long[]{getFolderSecuredObjId(), getItemSecuredObjId()};
	}

	public Boolean getReqTypeTestable() {
        return reqTypeTestable;
    }

    public void setReqTypeTestable(Boolean reqTypeTestable) {
        this.reqTypeTestable = reqTypeTestable;
    }
    
    /**
     * @return the hasTraceability
     */
    public Boolean getHasTraceability() {
        return hasTraceability;
    }
    
    public void setHasTraceability(Boolean hasTraceability) {
        this.hasTraceability = hasTraceability;
    }
    
    public Boolean getTaskListTexec() {
        return taskListTexec;
    }

    public void setTaskListTexec(Boolean taskListTexec) {
        this.taskListTexec = taskListTexec;
    }
    
    /**
     * @return the blTraceability
     */
    public Boolean getBlTraceability() {
        return blTraceability;
    }
    
    /**
     * Spelled setBLTraceability while the getter is getBlTraceability, so callers must use these
     * exact names.
     */
    public void setBLTraceability(Boolean blTraceability) {
        this.blTraceability = blTraceability;
    }
    
    public Long getWorkflowDiscPk() {
    	return workflowDiscPk;
    }
	public void setWorkflowDiscPk(Long workflowDiscPk){
		this.workflowDiscPk = workflowDiscPk;
	}
	
	public Long getBusinessKeyPk() {
    	return businessKeyPk;
    }
	public void setBusinessKeyPk(Long businessKeyPk){
		this.businessKeyPk = businessKeyPk;
	}
	
	/**
	 * A primitive, so an instance that never calls the setter reports false.
	 */
	public boolean isValidateRBACRead() {
        return validateRBACRead;
    }

    public void setValidateRBACRead(boolean validateRBACRead) {
        this.validateRBACRead = validateRBACRead;
    }
    
    public String getBaselineFilterQuery() {
        return baselineFilterQuery;
    }

    public void setBaselineFilterQuery(String baselineFilterQuery) {
        this.baselineFilterQuery = baselineFilterQuery;
    }
    
    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
    
    public Boolean getReqTraceabilityColumndata() {
    	return reqTraceabilityColumndata;
    }
    
    public void setReqTraceabilityColumndata(Boolean reqTraceabilityColumndata) {
    	this.reqTraceabilityColumndata = reqTraceabilityColumndata;
    }
    
    public String getViewOnlyReqId() {
        return viewOnlyReqId;
    }

    public void setViewOnlyReqId(String viewOnlyreqId) {
        this.viewOnlyReqId = viewOnlyreqId;
    }

    public Boolean getSystemCreated() {
        return systemCreated;
    }

    public void setSystemCreated(Boolean systemCreated) {
        this.systemCreated = systemCreated;
    }
    
    public Boolean getAuthorizedValuesOnly() {
        return authorizedValuesOnly;
    }

    public void setAuthorizedValuesOnly(Boolean authorizedValuesOnly) {
        this.authorizedValuesOnly = authorizedValuesOnly;
    }
    
    /**
     * Null until set, which callers can tell apart from an explicit false.
     */
    public Boolean getBypassRbac() {
        return bypassRbac;
    }

    public void setBypassRbac(Boolean bypassRbac) {
        this.bypassRbac = bypassRbac;
    }
    
    /**
     * Primitive flag, false unless a caller sets it.
     */
    public boolean isSkipWorkflowCheckForRbacAdmin() {
        return skipWorkflowCheckForRbacAdmin;
    }

    public void setSkipWorkflowCheckForRbacAdmin(boolean skipWorkflowCheckForRbacAdmin) {
        this.skipWorkflowCheckForRbacAdmin = skipWorkflowCheckForRbacAdmin;
    }
    /**
     * @return the set ID
     */
    public Long getSetId() {
        return setId;
    }
    
    /**
     * @param setId the set ID
     */
    public void setSetId(Long setId) {
        this.setId = setId;
    }
    
	public String getMapIdCsv() {
		return mapIdCsv;
	}

	public void setMapIdCsv(String mapIdCsv) {
		this.mapIdCsv = mapIdCsv;
	}
	
	public Long getLinkTypeId() {
		return linkTypeId;
	}

	public void setLinkTypeId(Long linkTypeId) {
		this.linkTypeId = linkTypeId;
	}

	/**
	 * Returns the same workbook object that was passed to setOutputWorkbook, or null if none was
	 * set.
	 */
	public WritableWorkbook getOutputWorkbook() {
		return outputWorkbook;
	}

	public void setOutputWorkbook(WritableWorkbook outputWorkbook) {
		this.outputWorkbook = outputWorkbook;
	}

	public void setExportUsersFlag(boolean exportUsersFlag) {
		this.exportUsersFlag = exportUsersFlag;
	}
	
	/**
	 * Uses a get prefix for a boolean, unlike the is-prefixed getters of most other flags here.
	 */
	public boolean getExportUsersFlag(){
		return this.exportUsersFlag;
	}
	
	public void setWhatUsersToExport(String whatUsersToExport) {
		this.whatUsersToExport = whatUsersToExport;
	}
	
	public String getWhatUsersToExport(){
		return this.whatUsersToExport;
	}
	
	 public String getProjectName(){
	    	return projectName;
	    }
	    
	    public void setProjectName(String projectName){
	    	this.projectName = projectName;
	    }
	    

	/**
	 * Holds a separate user key from userPK; setting one does not set the other.
	 */
	public Long getUserPrimaryKey() {
		return userPrimaryKey;
	}
	
	public void setUserPrimaryKey(Long userPrimaryKey) {
		this.userPrimaryKey = userPrimaryKey;
	}
	public String getTestCaseId() {
		return testCaseId;
	}
	 
	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}
	
	public String getLabelFilterQuery() {
		return labelFilterQuery;
	}

	public void setLabelFilterQuery(String labelFilterQuery) {
		this.labelFilterQuery = labelFilterQuery;
	}
	
	public Long getBlCasePK() {
        return blCasePK;
    }

	public void setBlCasePK(Long blCasePK) {
        this.blCasePK = blCasePK;
    }

	public Long getBlRequirementId() {
        return blRequirementId;
    }

	public void setBlRequirementId(Long blRequirementId) {
        this.blRequirementId = blRequirementId;
    }
	
	/**
	 * The getter is named hasBaselinesFilter, with no get or is prefix; the field and method share
	 * the name.
	 */
	public boolean hasBaselinesFilter() {
		return hasBaselinesFilter;
	}
	
	public void setHasBaselinesFilter(boolean b){
		this.hasBaselinesFilter = b;
	}
	
	/**
	 * Same naming pattern as hasBaselinesFilter, read with hasLabelFilter.
	 */
	public boolean hasLabelFilter() {
		return hasLabelFilter;
	}
	
	public void setHasLabelFilter(boolean b){
		this.hasLabelFilter = b;
	}
	
	public boolean isImportSourceTree() {
		return isImportSourceTree;
	}

	/**
	 * The field is named isImportSourceTree but the setter drops the is prefix.
	 */
	public void setImportSourceTree(boolean isImportSourceTree) {
		this.isImportSourceTree = isImportSourceTree;
	}
	
	public boolean isTestFolderSelectTree() {
		return isTestFolderSelectTree;
	}

	public void setTestFolderSelectTree(boolean isTestFolderSelectTree) {
		this.isTestFolderSelectTree = isTestFolderSelectTree;
	}
	
	public boolean isWorkingVersionsQuery() {
		return workingVersionsQuery;
	}

	public void setWorkingVersionsQuery(boolean workingVersionsQuery) {
		this.workingVersionsQuery = workingVersionsQuery;
	}
	
	/**
	 * Uses a get prefix for a primitive boolean.
	 */
	public boolean getRaftConfigFlag(){
		return raftConfigFlag;
	}
	
	public void setRaftConfigFlag(boolean raftConfigFlag){
		this.raftConfigFlag=raftConfigFlag;
	}
	
	public boolean isArchive() {
		return archive;
	}

	public void setArchive(boolean archive) {
		this.archive = archive;
	}
	

	public boolean isActiveOnly() {
		return activeOnly;
	}

	public void setActiveOnly(boolean activeOnly) {
		this.activeOnly = activeOnly;
	}
	

	public boolean isFromTestExecution() {
		return fromTestExecution;
	}

	public void setFromTestExecution(boolean fromTestExecution) {
		this.fromTestExecution = fromTestExecution;
	}

	/**
	 * Held as a String, not a boolean; no parsing happens here.
	 */
	public String getIsBuild() {
		return isBuild;
	}

	public void setIsBuild(String isBuild) {
		this.isBuild = isBuild;
	}


	public String getTestSetName() {
		return testSetName;
	}

	public void setTestSetName(String testSetName) {
		this.testSetName = testSetName;
	}


	/**
	 * Returns the stored list itself, so adding to it changes this instance's state.
	 */
	public ArrayList<Map> getFilterMapsList() {
		return filterMapsList;
	}

	public void setFilterMapsList(ArrayList<Map> filterMapsList) {
		this.filterMapsList = filterMapsList;
	}

	
	 public String getRelease() {
			return release;
		}

		public void setRelease(String release) {
			this.release = release;
		}
		public String getPhase() {
			return phase;
		}

		public void setPhase(String phase) {
			this.phase = phase;
		}
		
		public String getFilterClause() {
			return filterClause;
		}

		public void setFilterClause(String filterClause) {
			this.filterClause = filterClause;
		}
		
		/**
		 * Returns the same array given to setRoleIds, not a copy.
		 */
		public Long[] getRoleIds() {
			return roleIds;
		}

		public void setRoleIds(Long[] roleIds) {
			this.roleIds = roleIds;
		}

		public Long getPhaseId() {
			return phaseId;
		}

		public void setPhaseId(Long phaseId) {
			this.phaseId = phaseId;
		}
		
		/**
		 * Named like the other has-filter getters, with no prefix.
		 */
		public boolean hasRolesFilter() {
			return hasRolesFilter;
		}
		
		public void setHasRolesFilter(boolean b){
			this.hasRolesFilter = b;
		}
		
		public boolean isPrivateConfigFlag(){
			return privateConfigFlag;
		}
		
		public void setPrivateConfigFlag(boolean privateConfigFlag){
			this.privateConfigFlag=privateConfigFlag;
		}
		
		public void setImportFromSrcProject(boolean importFromSrcProject){
			this.importFromSrcProject=importFromSrcProject;
		}
		
		/**
		 * Uses a get prefix for a primitive boolean, while the setter is setImportFromSrcProject.
		 */
		public boolean getImportFromSrcProject(){
			return importFromSrcProject;
		}
		
		/**
		 * Returns the stored map held in the capitalised ColumnToTypeMap field.
		 */
		public Map getColumnToTypeMap() {
			return ColumnToTypeMap;
		}

		public void setColumnToTypeMap(Map ColumnToTypeMap) {
			this.ColumnToTypeMap = ColumnToTypeMap;
		}

		public String getCalledStepNo() {
			return calledStepNo;
		}

		public void setCalledStepNo(String calledStepNo) {
			this.calledStepNo = calledStepNo;
		}
	
	
	/**
	 * The initialiser runs on every constructor path, including the copy constructor through its
	 * delegation, so each new instance starts at false rather than null; copying does not take
	 * over the source's value.
	 */
	private Boolean testSession = false;
	

	public Boolean getTestSession() {
		return testSession;
	}

	public void setTestSession(Boolean testSession) {
		this.testSession = testSession;
	}
	
	/**
	 * flag to check if the query runs in worklog mode
	 */
	private boolean worklogMode; 
	
	/**
	 * Reads worklogMode; the accessor names carry an Is that the field does not.
	 */
	public boolean getIsWorklogMode(){
		return worklogMode;
	}
	
	/**
	 * Sets the worklogMode
	 * @param bool
	 */
	public void setIsWorklogMode(boolean bool){
		this.worklogMode=bool;
	}
	
	/** 
	 * flag to identify whether the end user is an admin
	 */
	private boolean isAdmin;
	/**
	 * Reads the same isAdmin field that isIsAdmin reads, so the sprint-admin and admin accessors
	 * always agree.
	 */
	public boolean getIsSprintAdmin(){
		return isAdmin;
	}
	
	/**
	 * Sets the admin flag
	 * @param bool
	 */
	public void setIsSprintAdmin(boolean bool){
		// Writes the shared isAdmin field, so this also changes what isIsAdmin returns.
		this.isAdmin=bool;
	}
	
	

	/**
	 * flag for viewing the current task
	 */
	private boolean isViewCurrentTask;
	/**
	 * Lower-case is in getisViewCurrentTask and setisViewCurrentTask; callers must match this
	 * spelling.
	 */
	public boolean getisViewCurrentTask(){
		return isViewCurrentTask;
	}
	
	/**
	 * Sets the view current task flag
	 * @param bool
	 */
	public void setisViewCurrentTask(boolean bool){
		this.isViewCurrentTask=bool;
	}

	
		
	/**
	 * To check whether there is a defect module available for this project
	 */
	private boolean isDefectModuleAvailable;
	/**
	 * Getter is getIsDefectModuleAvailable while the setter is setDefectModuleAvailable, with no
	 * Is.
	 */
	public boolean getIsDefectModuleAvailable(){
		return isDefectModuleAvailable;
	}
	
	/**
	 * To set the defect module flag
	 * @param bool
	 */
	public void setDefectModuleAvailable(boolean bool){
		this.isDefectModuleAvailable=bool;
	}
	
	/**
	 * The unique identifier of the project 
	 */
	private String profileDomainId;
	
	public String getProfileDomainId(){
		return profileDomainId;
	}
	
	/**
	 * The parameter is named projId but is stored into profileDomainId.
	 */
	public void setProfileDomainId(String projId){
		this.profileDomainId=projId;
	}
	
	/**
	 * The unique numerical identifier for the team
	 */
	private Long teamId;

	public Long getTeamId(){
		return teamId;
	}
	
	/**
	 * The parameter is named projTeamId but is stored into teamId, which is separate from
	 * projectTeamId.
	 */
	public void setTeamId(Long projTeamId){
		this.teamId=projTeamId;
	}
		
	/**
	 * The unique numerical identifier of the team and project
	 * associated
	 */
	private Long projectTeamId;

	public Long getProjectTeamId(){
		return projectTeamId;
	}
	
	public void setProjectTeamId(Long projectTeamId){
		this.projectTeamId=projectTeamId;
	}
		
	/**
	 * to identify whether we are working from Team Workspace or not
	 */
	private boolean teamWorkspace;
	
	public void setTeamWorkspace(boolean bool){
		this.teamWorkspace=bool;
	}
	
	public boolean isTeamWorkspace(){
		return this.teamWorkspace;
	}
	
	/** 
	 * set of Team IDs
	 */
	private Set<Long> teamIdSet;

	/**
	 * Returns the stored set itself; changes made through it are visible to every holder of this
	 * instance.
	 */
	public Set<Long> getTeamIdSet(){
		return teamIdSet;
	}
	
	public void setTeamIdSet(Set<Long> teamIdSet){
		this.teamIdSet=teamIdSet;
	}
	
	/**
	 * Mapping between teamID and TeamVO Object
	 */
	private HashMap<Long, TeamVO> teamIdToTeamVOMap;
	
	/**
	 * Declared as the concrete HashMap type, so setters must receive a HashMap, not any Map.
	 */
	public HashMap<Long, TeamVO> getTeamIdToTeamVOMap(){
		return teamIdToTeamVOMap;
	}
	
	public void setTeamIdToTeamVOMap(HashMap<Long, TeamVO> teamIdToTeamVOMap){
		this.teamIdToTeamVOMap=teamIdToTeamVOMap;
	}
	
	/**
	 * language code
	 */
	private String langCode;
	
	public String getLangCode(){
		return langCode;
	}
	
	public void setLangCode(String langCode){
		this.langCode=langCode;
	}
	
	/**
	 * query string for custom fields
	 */
	private String customFiledsQuery;
	
	public String getCustomFiledsQuery() {
		return customFiledsQuery;
	}
	
	public void setCustomFiledsQuery(String customFiledsQuery) {
		this.customFiledsQuery = customFiledsQuery;
	}

	/**
	 * user name
	 */
	private String userName;
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * team name
	 */
	private String teamName;

	public String getTeamName() {
		return teamName;
	}
	
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	
	private boolean portfolioWorkspace;

	public boolean isPortfolioWorkspace() {
		return portfolioWorkspace;
	}

	public void setPortfolioWorkspace(boolean portfolioWorkspace) {
		this.portfolioWorkspace = portfolioWorkspace;
	}
	
	private boolean includePortfolioWS;
	
	public boolean isIncludePortfolioWS() {
		return includePortfolioWS;
	}

	public void setIncludePortfolioWS(boolean includePortfolioWS) {
		this.includePortfolioWS = includePortfolioWS;
	}
	
	private boolean hasTeamsFilter;
	
	/**
	 * Same unprefixed naming as the other has-filter getters.
	 */
	public boolean hasTeamsFilter() {
		return hasTeamsFilter;
	}
	
	public void setHasTeamsFilter(boolean b){
		this.hasTeamsFilter = b;
	}
	
	
	private boolean isProjectAdmin;
	
	/**
	 * Reads isProjectAdmin, a separate field from the isAdmin flag shared by isIsAdmin and
	 * getIsSprintAdmin.
	 */
	public boolean isIsProjectAdmin() {
		return isProjectAdmin;
	}

	public void setIsProjectAdmin(boolean isProjectAdmin) {
		this.isProjectAdmin = isProjectAdmin;
	}
	
	
	/**
	 * Reads the same isAdmin field as getIsSprintAdmin.
	 */
	public boolean isIsAdmin() {
		return isAdmin;
	}

	/**
	 * Writes the shared isAdmin field, so getIsSprintAdmin returns this value too.
	 */
	public void setIsAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	
	
	private String relTypeKey;

	public String getRelTypeKey() {
		return relTypeKey;
	}

	public void setRelTypeKey(String relTypeKey) {
		this.relTypeKey = relTypeKey;
	}
	
	private Long[] entityIdArray;
	
	public Long[] getEntityIdArray() {
		return entityIdArray;
	}

	public void setEntityIdArray(Long[] entityIdArray) {
		this.entityIdArray = entityIdArray;
	}
	
	/**
	 * Held as a String array; no joining or splitting of values happens in this class.
	 */
	private String[] relTypeKeyCsv;

	public String[] getRelTypeKeyCsv() {
		return relTypeKeyCsv;
	}

	public void setRelTypeKeyCsv(String[] relTypeKeyCsv) {
		this.relTypeKeyCsv = relTypeKeyCsv;
	}
	
	private String[] toReqTypeIdArray;

	/**
	 * An array of String ids, independent of the single Long toReqTypeId below.
	 */
	public String[] getToReqTypeIdArray() {
		return toReqTypeIdArray;
	}

	public void setToReqTypeIdArray(String[] toReqTypeIdArray) {
		this.toReqTypeIdArray = toReqTypeIdArray;
	}
	
	private Long entityPk;
	
	public Long getEntityPk() {
		return entityPk;
	}

	public void setEntityPk(Long entityPk) {
		this.entityPk = entityPk;
	}
	
	private String entityType;
	
	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	
	
	private Long toReqTypeId;

	/**
	 * A single Long, set and read separately from toReqTypeIdArray.
	 */
	public Long getToReqTypeId() {
		return toReqTypeId;
	}

	public void setToReqTypeId(Long toReqTypeId) {
		this.toReqTypeId = toReqTypeId;
	}
	
	private String query_string;

	/**
	 * The field and accessors keep the underscore in their names.
	 */
	public String getQuery_string() {
		return query_string;
	}

	public void setQuery_string(String query_string) {
		this.query_string = query_string;
	}
	
	private String orderBy;

	/**
	 * orderBy is stored separately from sortBy and direction; nothing here links them.
	 */
	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	
	private String teamTablename;
	public String getTeamTablename() {
		return teamTablename;
	}

	public void setTeamTablename(String teamTablename) {
		this.teamTablename = teamTablename;
	}
	
	private Long parentTextItemId;
	
	/**
	 * Null until set, like the other Long id fields.
	 */
	public Long getParentTextItemId() {
		return parentTextItemId;
	}

	public void setParentTextItemId(Long parentTextItemId) {
		this.parentTextItemId = parentTextItemId;
	}
	
}
