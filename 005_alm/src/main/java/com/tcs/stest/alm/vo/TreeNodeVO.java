/*
 * Holds the data for one node of a tree that users browse: the display core (id, text, icon class,
 * expand and drag flags, leaf flag and a child collection), plus permission flags, lock state,
 * schedule dates and completion, repository URLs, team, build and workflow details. A caller
 * builds a node through one of the argument constructors for the display core and then fills the
 * remaining fields through setters, as the class does no derivation or checks of its own. The copy
 * constructor and copy() move the display core from another node by reference, so both nodes share
 * the same children collection and nested objects. The class is Serializable, so every
 * non-transient field, nested value objects included, must itself be serializable for the node to
 * be written out.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import com.tcs.stest.vo.CommitHistoryDataVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Plain holder: each accessor only reads or writes its own field, except the repository-config
 * pair, which maps onto repoRootUrl.
 */
public class TreeNodeVO implements Serializable
	{
	    private static final long serialVersionUID = -920261904287761911L;

	    private String folderType;

	    private String associationType;

	    private String description;

	    private String id;

	    private String startDateString;

	    private String endDateString;

	    private boolean draggable;

	    private boolean expanded;

	    private boolean create;

	    private boolean read;

	    private boolean update;

	    private boolean canDelete;

	    private boolean admin;

	    private Long pathMapFk;

	    private boolean leaf;

	    /**
	     * Untyped collection of child entries; it is stored and handed out as the same reference,
	     * never copied, so changes made through any holder of it are seen by all.
	     */
	    private Collection children;

	    private String text;

	    private boolean expandable;

	    private String customNodeType;

	    private String iconCls;

	    private boolean allowDrag;

	    private String domainValue;

	    private String entityType;

	    private String path;

	    /**
	     * Numeric start and end dates are kept apart from startDateString and endDateString;
	     * setting one form does not update the other.
	     */
	    private Long startDate;

	    private Long endDate;

	    private SlippageVO slippage;

	    private Integer percentCompletion;

	    private Integer sequence;

	    private boolean bookmarked;
	    
	    private boolean showHiddenGroups;    
	    private PermissionVO rbacPermission;
	    

	    private String  permFlag;
	    
	    /**
	     * Boxed Boolean, so it has three states: null until set, then true or false; unboxing a
	     * null into a boolean throws NullPointerException.
	     */
	    private Boolean lockedByOther;
	    
	    private Boolean lockedByMe;
	    
	    private String  runMode;	   
	    
	    private boolean  active;
	    
	    private AppUserVO lockedBy;    
	    private boolean lockedFlag;
	    
	    /**
	     * Primitive int, so an unset level reads as 0 rather than null.
	     */
	    private int level;
	    private String versionNo;
	    private String  status;
	    private Long parentReleaseId;
	    private Long buildId;
	    private String automationTypeDomId;
	    private Long configId;
	    private String statusValue;
	    private String buildName;
	    private List releaseStatusList;
	    
	    /**
	     * Has package access, so other classes in com.tcs.stest.alm.vo can read or assign it
	     * directly as well as through its accessors.
	     */
	    CommitHistoryDataVO commitHistoryData;
	    
	
	    private Long estimate;

	    private String scmRepositoryUrl;	   
	    
	    /**
	     * Read and written only through getRepoConfigUrl and setRepoConfigUrl, not through
	     * accessors named after this field.
	     */
	    private String repoRootUrl;
	    
		private String codeRepoUrl;
	    
	    private String codeTagUrl;
	   
	    private List baselineStatusId;
	    
		/**
		 * Boxed Boolean, null until setFileNode is called.
		 */
		private Boolean isFileNode; 
		
		private Long teamId; 
		
		private String teamName;
		
		private String branchName;
		
		private EntityWorkflowDetailsVO workflowDetails;
			
		/**
		 * Declared as the concrete ArrayList, so setTeams accepts only an ArrayList, not any List.
		 */
		private ArrayList<TeamVO> teams;
		
		private Long casePk;
		
		private String automationTypeDomValue;

	    /**
	     * Default Constructor with no args
	     */
	    public TreeNodeVO(){

	        
	    }

	    /**
	     * Constructor to initialize the node properties, including the folder type
	     */
	    public TreeNodeVO(String id, boolean draggable, boolean expanded, boolean leaf,
	            Collection children, String text, boolean expandable, String customNodeType,
	            String iconCls, boolean allowDrag, String domainValue, String entityType, Integer sequence, String folderType){

	        // Stores each argument as given with no validation; null strings, a null sequence or
	        // null children are kept as null, and children is the caller's own collection.
	        this.id = id;
	        this.draggable = draggable;
	        this.expanded = expanded;
	        this.leaf = leaf;
	        this.children = children;
	        this.text = text;
	        this.expandable = expandable;
	        this.customNodeType = customNodeType;
	        this.iconCls = iconCls;
	        this.allowDrag = allowDrag;
	        this.domainValue = domainValue;
	        this.entityType = entityType;
	        this.sequence = sequence;
	        this.path = path;
	        this.folderType = folderType;
	        
	    }

	    /**
	     * Same as the constructor that takes folderType, except that folderType stays null; use
	     * the longer form when the folder type must be known.
	     */
	    public TreeNodeVO(String id, boolean draggable, boolean expanded, boolean leaf,
	            Collection children, String text, boolean expandable, String customNodeType,
	            String iconCls, boolean allowDrag, String domainValue, String entityType, Integer sequence) {

	        this.id = id;
	        this.draggable = draggable;
	        this.expanded = expanded;
	        this.leaf = leaf;
	        this.children = children;
	        this.text = text;
	        this.expandable = expandable;
	        this.customNodeType = customNodeType;
	        this.iconCls = iconCls;
	        this.allowDrag = allowDrag;
	        this.domainValue = domainValue;
	        this.entityType = entityType;
	        this.sequence = sequence;
	        this.path = path;

	    }
	    
	    /**
	     * creates a shallow copy of another TreeNodeVO
	     * @param otherBean the VO to copy
	     */
	    public TreeNodeVO(TreeNodeVO otherBean){

	        // Delegates to the folder-type constructor, so otherBean must not be null or a
	        // NullPointerException is thrown, unlike copy(), which ignores null. Only these
	        // fourteen values are carried over; path, associationType and every permission, lock,
	        // date and repository field keep their defaults (false, 0 or null).
	        this(otherBean.getId(), otherBean.isDraggable(), otherBean.isExpanded(), otherBean.isLeaf(), otherBean.getChildren(),
	                otherBean.getText(), otherBean.isExpandable(), 
	                otherBean.getCustomNodeType(), 
	                otherBean.getIconCls(), otherBean.isAllowDrag(),
	                otherBean.getDomainValue(), otherBean.getEntityType(), otherBean.getSequence(),
	                otherBean.getFolderType());

	    }

	    /**
	     * copy the contents of another TreeNodeVO instance into this one
	     * @param otherBean the VO to copy from; ignored if null
	     */
	    public void copy(TreeNodeVO otherBean){

	        // A null source leaves this node unchanged instead of throwing.
	        if(otherBean != null){
	            setId(otherBean.getId());
	            setDraggable(otherBean.isDraggable());
	            setExpanded(otherBean.isExpanded());
	            setLeaf(otherBean.isLeaf());
	            // Shares the source's children collection rather than copying it; adding a child
	            // to one node afterwards also adds it to the other.
	            setChildren(otherBean.getChildren());
	            setText(otherBean.getText());
	            setExpandable(otherBean.isExpandable());
	            setCustomNodeType(otherBean.getCustomNodeType());
	            setIconCls(otherBean.getIconCls());
	            setAllowDrag(otherBean.isAllowDrag());
	            setDomainValue(otherBean.getDomainValue());
	            setEntityType(otherBean.getEntityType());
	            setSequence(otherBean.getSequence());
	            // path and associationType are copied here but not by the copy constructor, so
	            // copy() carries sixteen fields against the constructor's fourteen.
	            setPath(otherBean.getPath());
	            setAssociationType(otherBean.getAssociationType());
	            // Fields not listed above, such as description, permission flags, locks and dates,
	            // keep whatever this node already held rather than being reset.
	            setFolderType(otherBean.getFolderType());
	            
	        }
	    }

	    /**
	     * @return folderType
	     */
	    public String getFolderType() {
	        return folderType;
	    }

	    /**
	     * @param folderType the folder type to set
	     */
	    public void setFolderType(String folderType) {
	        this.folderType = folderType;
	    }
	    
	    /**
	     * @return associationType
	     */
	    public String getAssociationType() {
	        return associationType;
	    }

	    /**
	     * @param associationType the associationType to set
	     */
	    public void setAssociationType(String associationType) {
	        this.associationType = associationType;
	    }

	    
	    /**
	     * @return description
	     */
	    public String getDescription() {
	        return description;
	    }

	    /**
	     * @param description the description to set
	     */
	    public void setDescription(String description) {
	        this.description = description;
	    }

	    /**
	     * @return id
	     */
	    public String getId() {
	        return id;
	    }

	    /**
	     * @param id the id to set
	     */
	    public void setId(String id) {
	        this.id = id;
	    }
	    /**
	     * @return startDateString
	     */
	    public String getStartDateString() {
	        return this.startDateString;
	    }

	    /**
	     * @param startDateString the startDateString to set
	     */
	    public void setStartDateString(String startDateString) {
	        this.startDateString = startDateString;
	    }

	    /**
	     * @return endDateString
	     */
	    public String getEndDateString() {
	        return this.endDateString;
	    }

	    /**
	     * @param endDateString the endDateString to set
	     */
	    public void setEndDateString(String endDateString) {
	        this.endDateString = endDateString;
	    }

	    /**
	     * @return draggable
	     */
	    public boolean isDraggable() {
	        return draggable;
	    }

	    /**
	     * @param draggable the draggable to set
	     */
	    public void setDraggable(boolean draggable) {
	        this.draggable = draggable;
	    }

	    /**
	     * @return expanded
	     */
	    public boolean isExpanded() {
	        return expanded;
	    }

	    /**
	     * @param expanded the expanded to set
	     */
	    public void setExpanded(boolean expanded) {
	       this.expanded = expanded;
	    }
	    /**
	     * @return create
	     */
	    public boolean getCreate() {
	        // Boolean flag read with a get prefix rather than is; primitive booleans default to
	        // false, so an unset permission reads as denied.
	        return create;
	    }

	    /**
	     * @param create the create to set
	     */
	    public void setCreate(boolean create) {
	        this.create = create;
	    }

	    /**
	     * @return read
	     */
	    public boolean getRead() {
	        return read;
	    }

	    /**
	     * @param read the read to set
	     */
	    public void setRead(boolean read) {
	        this.read = read;
	    }

	    /**
	     * @return update
	     */
	    public boolean getUpdate() {
	        return update;
	    }

	    /**
	     * @param update the update to set
	     */
	    public void setUpdate(boolean update) {
	        this.update = update;
	    }

	    /**
	     * @return canDelete
	     */
	    public boolean getCanDelete() {
	        return canDelete;
	    }

	    /**
	     * @param canDelete the canDelete to set
	     */
	    public void setCanDelete(boolean canDelete) {
	        this.canDelete = canDelete;
	    }

	    /**
	     * @return admin
	     */
	    public boolean getAdmin() {
	        return admin;
	    }

	    /**
	     * @param admin the admin to set
	     */
	    public void setAdmin(boolean admin) {
	        this.admin = admin;
	    }

	    /**
	     * @return pathMapFk
	     */
	    public Long getPathMapFk() {
	        return pathMapFk;
	    }

	    /**
	     * @param pathMapFk the pathMapFk to set
	     */
	    public void setPathMapFk(Long pathMapFk) {
	        this.pathMapFk = pathMapFk;
	    }

	    /**
	     * It is a leaf node or not the folder.
	     * @return leaf
	     */
	    public boolean isLeaf() {
	        return leaf;
	    }

	    public void setLeaf(boolean leaf) {
	        this.leaf = leaf;
	    }

	    /**
	     * Returns the live collection, not a copy; callers that modify it change this node's
	     * children directly.
	     */
	    public Collection getChildren() {
	        return children;
	    }

	    public void setChildren(Collection children) {
	        this.children = children;
	    }


	    public String getText() {
	        return text;
	    }

	    public void setText(String text) {
	        this.text = text;
	    }


	    public boolean isExpandable() {
	        return expandable;
	    }

	    public void setExpandable(boolean expandable) {
	        this.expandable = expandable;
	    }


	    public String getCustomNodeType() {
	        return customNodeType;
	    }

	    public void setCustomNodeType(String customNodeType) {
	        this.customNodeType = customNodeType;
	    }


	    public String getIconCls() {
	        return iconCls;
	    }

	    public void setIconCls(String iconCls) {
	        this.iconCls = iconCls;
	    }


	    public boolean isAllowDrag() {
	        return allowDrag;
	    }

	    public void setAllowDrag(boolean allowDrag) {
	        this.allowDrag = allowDrag;
	    }

	    public String getDomainValue() {
	        return domainValue;
	    }

	    public void setDomainValue(String domainValue) {
	        this.domainValue = domainValue;
	    }


	    public String getEntityType() {
	        return entityType;
	    }

	    public void setEntityType(String entityType) {
	        this.entityType = entityType;
	    }

	    public String getPath() {
	        return path;
	    }

	    public void setPath(String path) {
	        this.path = path;
	    }

	    public Long getStartDate() {
	        return startDate;
	    }

	    public void setStartDate(Long startDate) {
	        this.startDate = startDate;
	    }

	    public Long getEndDate() {
	        return endDate;
	    }

	    public void setEndDate(Long endDate) {
	        this.endDate = endDate;
	    }


	    @Override
	    public String toString() {
	        // Joins id, text and the children collection with # separators, and null parts print
	        // as null. Example: id "12", text "Suite" and no children give "12#Suite#null". When
	        // the children are TreeNodeVO objects, the collection's own toString calls this method
	        // on each child, so a deep tree prints every nested node in brackets.
	        return id + "#" + text + "#" + getChildren();
	    }

		public SlippageVO getSlippage() {
			return slippage;
		}

		public void setSlippage(SlippageVO slippage) {
			this.slippage = slippage;
		}

	    public Integer getPercentCompletion() {
			return percentCompletion;
		}

		public void setPercentCompletion(Integer percentCompletion) {
			this.percentCompletion = percentCompletion;
		}

		public Integer getSequence() {
			return sequence;
		}

		public void setSequence(Integer sequence) {
			this.sequence = sequence;
		}

		public boolean isBookmarked() {
			return bookmarked;
		}

		public void setBookmarked(boolean bookmarked) {
			this.bookmarked = bookmarked;
		}

		public boolean isShowHiddenGroups() {
			return showHiddenGroups;
		}

		public void setShowHiddenGroups(boolean showHiddenGroups) {
			this.showHiddenGroups = showHiddenGroups;
		}
		public PermissionVO getRbacPermission() {
			return rbacPermission;
		}

		public void setRbacPermission(PermissionVO rbacPermission) {
			this.rbacPermission = rbacPermission;
		}

		public String getPermFlag() {
			return permFlag;
		}

		public void setPermFlag(String permFlag) {
			this.permFlag = permFlag;
		}

		/**
		 * Returns the boxed value, which may be null when the lock state was never set; test it
		 * for null before unboxing.
		 */
		public Boolean getLockedByOther() {
			return lockedByOther;
		}

		public void setLockedByOther(Boolean lockedByOther) {
			this.lockedByOther = lockedByOther;
		}
		/**
		 * Kept apart from lockedByOther; setting one does not change the other, so a caller sets
		 * both when recording lock state.
		 */
		public Boolean getLockedByMe() {
			return lockedByMe;
		}

		public void setLockedByMe(Boolean lockedByMe) {
			this.lockedByMe = lockedByMe;
		}

		public String getRunMode() {
			return runMode;
		}

		public void setRunMode(String runMode) {
			this.runMode = runMode;
		}
		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public AppUserVO getLockedBy() {
			return lockedBy;
		}

		public void setLockedBy(AppUserVO lockedBy) {
			this.lockedBy = lockedBy;
		}

		/**
		 * Primitive flag kept alongside the boxed lockedByMe and lockedByOther values and the
		 * lockedBy user; none of these setters keeps the others in step.
		 */
		public boolean isLockedFlag() {
			return lockedFlag;
		}

		public void setLockedFlag(boolean lockedFlag) {
			this.lockedFlag = lockedFlag;
		}
			public void setLevel(int level) { 
			this.level = level; 
		} 
		public int getLevel() { 
			return level; 
		}

		public void setVersionNo(String versionNo) { 
			this.versionNo = versionNo; 
		} 
		public String getVersionNo() { 
			return versionNo; 
		}

		public void setStatus(String status) {
			this.status = status;
		}
		public String getStatus() {
			return status;
		}
		public Long getParentReleaseId() {
			return parentReleaseId;
		}
		public void setParentReleaseId(Long parentReleaseId) {
			this.parentReleaseId = parentReleaseId;
		}
		public Long getBuildId() {
			return buildId;
		}
		public void setBuildId(Long buildId) {
			this.buildId = buildId;
		}
		public String getAutomationTypeDomId() {
			return automationTypeDomId;
		}
		public void setAutomationTypeDomId(String automationTypeDomId) {
			this.automationTypeDomId = automationTypeDomId;
		}
		public Long getConfigId() {
			return configId;
		}
		public void setConfigId(Long configId) {
			this.configId = configId;
		}

		public String getStatusValue() {
			return statusValue;
		}
		public void setStatusValue(String statusValue) {
			this.statusValue = statusValue;
		}
		public String getBuildName() {
			return buildName;
		}
		public void setBuildName(String buildName) {
			this.buildName = buildName;
		}
		public List getReleaseStatusList() {
			return releaseStatusList;
		}
		public void setReleaseStatusList(List releaseStatusList) {
			this.releaseStatusList = releaseStatusList;
		}

		public CommitHistoryDataVO getCommitHistoryData() {
			return commitHistoryData;
		}
		public void setCommitHistoryData(CommitHistoryDataVO commitHistoryData) {
			this.commitHistoryData = commitHistoryData;
		}
		
		public Long getEstimate() {
			return estimate;
		}
		public void setEstimate(Long estimate) {
			this.estimate = estimate;
		}
		
		public String getScmRepositoryUrl() {
			return scmRepositoryUrl;
		}

		public void setScmRepositoryUrl(String scmRepositoryUrl) {
			this.scmRepositoryUrl = scmRepositoryUrl;
		}
		/**
		 * Returns the value stored in repoRootUrl; there is no getter named after that field, so
		 * this is the only way to read it.
		 */
		public String getRepoConfigUrl() {
			return repoRootUrl;
		}

		/**
		 * Writes into repoRootUrl; the parameter name and the field name differ but refer to the
		 * same stored value.
		 */
		public void setRepoConfigUrl(String repoConfigUrl) {
			this.repoRootUrl = repoConfigUrl;
		}

		public String getCodeRepoUrl() {
			return codeRepoUrl;
		}

		public void setCodeRepoUrl(String codeRepoUrl) {
			this.codeRepoUrl = codeRepoUrl;
		}

		public String getCodeTagUrl() {
			return codeTagUrl;
		}

		public void setCodeTagUrl(String codeTagUrl) {
			this.codeTagUrl = codeTagUrl;
		}
		public List getBaselineStatusId() {
			return baselineStatusId;
		}

		public void setBaselineStatusId(List baselineStatusId) {
			this.baselineStatusId = baselineStatusId;
		}
		
		public String getTeamName() {
			return teamName;
		}

		public void setTeamName(String teamName) {
			this.teamName = teamName;
		}

		/**
		 * Returns a boxed Boolean with an is prefix; it is null until setFileNode is called, and
		 * assigning it to a boolean then throws NullPointerException.
		 */
		public Boolean isFileNode() {
			return isFileNode;
		}

		public void setFileNode(Boolean isFileNode) {
			this.isFileNode = isFileNode;
		}

		public Long getTeamId() {
			return teamId;
		}

		public void setTeamId(Long teamId) {
			this.teamId = teamId;
		}

		public String getBranchName() {
			return branchName;
		}

		public void setBranchName(String branchName) {
			this.branchName = branchName;
		}

		public EntityWorkflowDetailsVO getWorkflowDetails() {
			return workflowDetails;
		}

		public void setWorkflowDetails(EntityWorkflowDetailsVO workflowDetails) {
			this.workflowDetails = workflowDetails;
		}

		/**
		 * Returns the live team list; changes to it are visible in this node.
		 */
		public ArrayList<TeamVO> getTeams() {
			return teams;
		}

		/**
		 * Stores the given list by reference without copying; a null argument clears the teams.
		 */
		public void setTeams(ArrayList<TeamVO> teams) {
			this.teams = teams;
		}

		public Long getCasePk() {
			return casePk;
		}

		public void setCasePk(Long casePk) {
			this.casePk = casePk;
		}

		public String getAutomationTypeDomValue() {
			return automationTypeDomValue;
		}

		public void setAutomationTypeDomValue(String automationTypeDomValue) {
			this.automationTypeDomValue = automationTypeDomValue;
		}
}
