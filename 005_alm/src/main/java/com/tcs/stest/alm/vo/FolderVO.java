/*
 * Holds one folder node of a tree: its id, name, type, sequence, its own child collections of
 * subfolders, test cases and requirements, and path, permission, workflow and team data. The
 * constructors, the copy constructor and copy() assign the given collection references directly,
 * so this object and its source share the same collection instances. The ordered getters never
 * touch the stored collections: each builds a new list, sorts it by element name and returns it,
 * or returns a fresh empty list when the field is null or empty. getReqChildrenOrderedByName joins
 * subfolders and requirements without sorting.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * VO for folder containing details of folder data and the child test cases as collection
 */
public class FolderVO implements Serializable {

	private static final long serialVersionUID = 933687512389607115L;
	private String id;
    private String name;
    private String folderType;
    private Integer sequence;
    /**
     * A raw collection kept apart from subFolders, testCases and requirements; none of the ordered
     * getters read it.
     */
    private Collection children;
    private Collection subFolders;
    private String title;
    private Collection testCases;
    private Collection requirements;
    /**
     * Set only by the six-argument constructor and setNodePath; the copy constructor and copy()
     * leave it null or unchanged.
     */
    private String nodePath;
    private Long pathMapFk;
    private PermissionVO rbacPermission;
    private String description;
    private Long parentFolderId;
    private EntityWorkflowDetailsVO workflowDetails;
    private TestCaseMasterDataVO testCaseMasterDataVO;
    private List baselineState;
    private Long teamId;
    private String teamName;

    /**
     * Default constructor
     */
    public FolderVO() {
        super();
    }

    /**
     * Constructor
     * 
     * @param id
     * @param name
     * @param children
     * @param subFolders
     * @param testCases
     * @param nodePath
     */
    public FolderVO(final String id, final String name, final Collection children, final Collection subFolders,
            final Collection testCases, final String nodePath) {
        super();
        this.id = id;
        this.name = name;
        // Only the reference is stored, so later changes the caller makes to the passed
        // collections show through this object.
        this.children = children;
        this.subFolders = subFolders;
        this.testCases = testCases;
        this.nodePath = nodePath;
    }

    /**
     * Constructor
     * 
     * @param id
     * @param name
     * @param sequence
     * @param children
     * @param subFolders
     * @param testCases
     */
    public FolderVO(final String id, final String name, final Integer sequence, final Collection children,
        final Collection subFolders, final Collection testCases, final Collection requirements, final String folderType) {
        // Sets folderType as well as requirements and sequence; nodePath, title and the metadata
        // fields stay null.
        super();
        this.id = id;
        this.name = name;
        this.children = children;
        this.subFolders = subFolders;
        this.testCases = testCases;
        this.requirements = requirements;
        this.sequence = sequence;
        this.folderType = folderType;
    }
    
    /**
     * Constructor
     * 
     * @param id
     * @param name
     * @param sequence
     * @param children
     * @param subFolders
     * @param testCases
     */
    public FolderVO(final String id, final String name, final Integer sequence, final Collection children,
            final Collection subFolders, final Collection testCases, final Collection requirements) {
        // Same as the eight-argument form except that folderType is left null.
        super();
        this.id = id;
        this.name = name;
        this.children = children;
        this.subFolders = subFolders;
        this.testCases = testCases;
        this.requirements = requirements;
        this.sequence = sequence;
    }

    /**
     * Constructor
     * 
     * @param otherBean
     */
    public FolderVO(final FolderVO otherBean) {
        // Delegates to the eight-argument constructor, so a null otherBean throws
        // NullPointerException, and nodePath, title and the other metadata fields are not carried
        // over.
        this(otherBean.getId(), otherBean.getName(), otherBean.getSequence(), otherBean.getChildren(),
            otherBean.getSubFolders(), otherBean.getTestCases(), otherBean.getRequirements(), otherBean.getFolderType());
    }

    /**
     * Copy the attributes of the given otherBean into this object. If the given otherBean is null it does nothing.
     * 
     * @param otherBean
     */
    public void copy(final FolderVO otherBean) {
        // A null argument is ignored; only these eight fields are overwritten, and every other
        // field on this object keeps its current value.
        if (otherBean != null) {
            this.setId(otherBean.getId());
            this.setName(otherBean.getName());
            this.setChildren(otherBean.getChildren());
            this.setSubFolders(otherBean.getSubFolders());
            this.setTestCases(otherBean.getTestCases());
            this.setRequirements(otherBean.getRequirements());
            this.setSequence(otherBean.getSequence());
            this.setFolderType(otherBean.getFolderType());
        }
    }

    /**
     * Get the folderId
     * 
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     * Set the folderId
     * 
     * @param id
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * Get the folderName
     * 
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Set the folderName
     * 
     * @param name
     */
    public void setName(final String name) {
        this.name = name;
    }
    
    /**
     * Get the folderType
     * 
     * @return String
     */
    public String getFolderType() {
        return folderType;
    }

    /**
     * Set the folderType
     * 
     * @param folderType
     */
    public void setFolderType(final String folderType) {
        this.folderType = folderType;
    }    

    /**
     * Get the sequence
     * 
     * @return Integer
     */
    public Integer getSequence() {
        return sequence;
    }

    /**
     * Set the sequence
     * 
     * @param sequence
     */
    public void setSequence(final Integer sequence) {
        this.sequence = sequence;
    }

    /**
     * Get the children
     * 
     * @return Collection
     */
    public Collection getChildren() {
        return children;
    }

    /**
     * Set the children
     * 
     * @param children
     */
    public void setChildren(final Collection children) {
        this.children = children;
    }

    /**
     * Get the subFolders
     * 
     * @return Collection
     */
    public Collection getSubFolders() {
        return subFolders;
    }

    /**
     * Set the subFolders
     * 
     * @param subFolders
     */
    public void setSubFolders(final Collection subFolders) {
        this.subFolders = subFolders;
    }

    /**
     * Get the title
     * 
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set the title
     * 
     * @param title
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Get the testCases
     * 
     * @return Collection
     */
    public Collection getTestCases() {
        return testCases;
    }

    /**
     * Set the testCases
     * 
     * @param testCases
     */
    public void setTestCases(final Collection testCases) {
        this.testCases = testCases;
    }
    
    
    /**
     * Get the testCases
     * 
     * @return Collection
     */
    public Collection getTestCasesOrderedByName() {
    	// Each element is cast to TestCaseDetailsCrudVO, so any other element type throws
    	// ClassCastException, and a null name throws NullPointerException. String.compareTo is
    	// case-sensitive, so names "b", "A", "a" come back as "A", "a", "b".
    	List orderedList = null;
    	if (testCases!= null && !testCases.isEmpty()) {
    		Comparator comparator = new Comparator() {
				public int compare(Object ob1, Object ob2) {
					TestCaseDetailsCrudVO testCaseVO1 = (TestCaseDetailsCrudVO) ob1;
					TestCaseDetailsCrudVO testCaseVO2 = (TestCaseDetailsCrudVO) ob2;
	    			return testCaseVO1.getName().compareTo(testCaseVO2.getName());
	    		}
    		};
			// Sorting a copy leaves the stored testCases order untouched; Collections.sort is
			// stable, so equal names keep their original iteration order.
			orderedList = new ArrayList(testCases);
    		Collections.sort(orderedList, comparator); 
    	} else {
    		// A null or empty field yields a new empty list rather than null, so callers can
    		// iterate the result without a check.
    		orderedList = new ArrayList();
    	}
        return orderedList;
    }
    
    /**
     * Get the subFolders ordered by name
     * 
     * @return Collection
     */
    public Collection getSubFoldersOrderedByName() {
    	List orderedList = null;
    	// Elements must be FolderVO with non-null names, or the comparator throws when the list
    	// holds two or more entries.
    	if (subFolders!= null && !subFolders.isEmpty()) {
    		Comparator comparator = new Comparator() {
				public int compare(Object ob1, Object ob2) {
					FolderVO folderVO1 = (FolderVO) ob1;
					FolderVO folderVO2 = (FolderVO) ob2;
	    			return folderVO1.getName().compareTo(folderVO2.getName());
	    		}
    		};
    		// The copy keeps subFolders unchanged; the returned list belongs to the caller, and
    		// editing it does not affect this folder.
    		orderedList = new ArrayList(subFolders);
    		Collections.sort(orderedList, comparator); 
    	} else {
    		orderedList = new ArrayList();
    	}
        return orderedList;
    }
    public Collection getRequirementsOrderedByName() {
    	List orderedList = null;
    	// Works like the other ordered getters, casting each element to RequirementVO and
    	// comparing by its name.
    	if (requirements!= null && !requirements.isEmpty()) {
    		Comparator comparator = new Comparator() {
				public int compare(Object ob1, Object ob2) {
					RequirementVO reqVO1 = (RequirementVO) ob1;
					RequirementVO reqVO2 = (RequirementVO) ob2;
	    			return reqVO1.getName().compareTo(reqVO2.getName());
	    		}
    		};
    		// With a single requirement the comparator is never called, so that element's type and
    		// name are not checked.
    		orderedList = new ArrayList(requirements);
    		Collections.sort(orderedList, comparator); 
    	} else {
    		orderedList = new ArrayList();
    	}
        return orderedList;
    }
    
    /**
     * Does no sorting: the result lists all subfolders first, then all requirements, each in its
     * collection's iteration order. For example, 2 subfolders and 3 requirements give a 5-element
     * list with the folders in positions 0 and 1.
     */
    public Collection getReqChildrenOrderedByName() {
    	// This local list shadows the children field, which this method never reads.
    	List children = new ArrayList();
    	// A null collection is swapped for an empty list so that addAll receives a non-null
    	// argument.
    	children.addAll((subFolders == null) ? new ArrayList() : subFolders);
    	children.addAll((requirements == null) ? new ArrayList() : requirements);
    	return children;
    }
    
    /**
     * Returns the stored reference, unsorted; use getRequirementsOrderedByName for a sorted copy.
     */
    public Collection getRequirements() {
        return requirements;
    }

    /**
     * Set the requirements
     * 
     * @param requirements
     */
    public void setRequirements(final Collection requirements) {
        this.requirements = requirements;
    }
    

    /**
     * Get the nodePath
     * @return String
     */
    public String getNodePath() {
        return nodePath;
    }

    /**
     *  Set the nodePath
     * @param nodePath
     */
    public void setNodePath(final String nodePath) {
        this.nodePath = nodePath;
    }

    /**
     * Get the string representation of object
     * 
     * @return String
     */
    public String toString() {
        // For id "12" and name "Smoke" this gives "12#Smoke"; a null field appears as the text
        // "null".
        return id + "#" + name;
    }

	/**
	 * This field and every field handled below are set only through their setters; no constructor
	 * and neither copy path fills them.
	 */
	public Long getPathMapFk() {
		return pathMapFk;
	}

	public void setPathMapFk(final Long pathMapFk) {
		this.pathMapFk = pathMapFk;
	}

	public PermissionVO getRbacPermission() {
		return rbacPermission;
	}

	public void setRbacPermission(final PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getParentFolderId() {
		return parentFolderId;
	}

	public void setParentFolderId(final Long parentFolderId) {
		this.parentFolderId = parentFolderId;
	}

	public EntityWorkflowDetailsVO getWorkflowDetails() {
		return workflowDetails;
	}

	public void setWorkflowDetails(EntityWorkflowDetailsVO workflowDetails) {
		this.workflowDetails = workflowDetails;
	}

	public TestCaseMasterDataVO getTestCaseMasterDataVO() {
		return testCaseMasterDataVO;
	}

	public void setTestCaseMasterDataVO(final TestCaseMasterDataVO testCaseMasterDataVO) {
		this.testCaseMasterDataVO = testCaseMasterDataVO;
	}

	/**
	 * A raw List, so the element type is fixed only by whatever code fills it.
	 */
	public List getBaselineState() {
		return baselineState;
	}

	public void setBaselineState(final List baselineState) {
		this.baselineState = baselineState;
	}

	/**
	 * teamId and teamName are independent fields; setting one does not update the other.
	 */
	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(final Long teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(final String teamName) {
		this.teamName = teamName;
	}

}
