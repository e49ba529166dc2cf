/*
 * Holds one test set as a serializable bean. It carries identity and naming, configuration version
 * data, the linked test cases, requirements and defects, permission flags, and schedule and
 * progress values. Nine core fields (sequenceId, description, configVersionId, testSetType,
 * testCycleVO, testCases, id, name, projectVO) are the only ones that the full constructor, the
 * copy constructor and copy() move between instances. Every other field is reached only through
 * its own setter and getter. All copying hands over references, so a copy and its source share the
 * same collections and nested objects.
 */
package com.tcs.stest.vo.tplan;

import com.tcs.stest.vo.DomainValueVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.vo.QueryVO;
import com.tcs.stest.vo.SlippageVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

/**
 * Serializing an instance succeeds only when every object held in its reference fields is itself
 * serializable, including the elements of the collections and the map.
 */
public class TestSetVO  implements Serializable
{
     

	/**
	 * Fixed stream identifier; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -3438876087198008324L;

	private String description;

     
     private Long configVersionId;
     
     private Integer sequenceId;
      
     /**
      * Set independently of configVersionId; nothing here compares the two or updates isSameConfig
      * from them.
      */
     private Long oldConfigVersionId;
     
     /**
      * Its getter is getIsSameConfig, so JavaBeans introspection names the property isSameConfig
      * rather than sameConfig.
      */
     private boolean isSameConfig;
     
     private String automationTypeDomainId;

     
     private DomainValueVO testSetType;
     private ProjectVO projectVO;

    
     private ActivityVO testCycleVO;

    
     /**
      * Raw Collection with no element type, so any object can be stored and readers must cast what
      * they take out.
      */
     private Collection testCases;
     private Long id;
     
 	/**
 	 * The five permission flags from here down start as false and are left out of both copy paths,
 	 * so an instance built by the copy constructor has none of them set.
 	 */
 	private boolean create;
 	
 	private boolean read;

 	private boolean update;

 	private boolean delete;
 	
 	private boolean admin;
 	
	private Long pathMapFk;
 	

 	private String name;
 	
 	/**
 	 * Kept apart from name; nothing here fills it when setName changes the current name.
 	 */
 	private String previousTestSetName;
 	
 	private Long count;
 	
 	/**
 	 * reqIdCSV and requirementsList, like defectIdCSV and defectsList, are separate fields; no
 	 * method here builds the CSV from the list or the list from the CSV.
 	 */
 	private String reqIdCSV;
 	
	private Collection requirementsList;
 	
 	private Collection defectsList;
 	
 	private QueryVO queryVO;
 		
 	private String setTypeDV;
 	
 	private Timestamp maxTaskDate;

	private SlippageVO slippage;	
 	

	/**
	 * No range is enforced, so any Integer is stored as given, including null or values outside 0
	 * to 100.
	 */
	private Integer percentCompletion;

	private boolean hasUpgradedVersion;

	private String permFlag;
	
	private PermissionVO rbacPermission;

	/**
	 * Primitive int defaulting to 0, unlike the nullable Integer sequenceId, so an unset value
	 * cannot be told apart from zero.
	 */
	private int sequenceNo;
	
	/**
	 * Map containing TestCaseId and Baseline Id corresponding to the testcase in testcycle
	 */
	private Map<String,String> testCaseBaseLineMap;
	
	/**
	 * Defect Id String for Linked Defects in test set
	 */
	private String defectIdCSV;
	
	/**
	 * Its getter is getIsPhase, giving the bean property name isPhase.
	 */
	private boolean isPhase;
	
    /**
     * Assigns the nine core fields. description and name are both String, and configVersionId and
     * id are both Long, so swapping either pair at a call site compiles but stores the values in
     * the wrong fields.
     */
    public TestSetVO(
        Integer sequenceId
       ,String description
       ,Long configVersionId
       ,DomainValueVO testSetType
       ,ActivityVO testCycleVO
       ,Collection testCases
       ,Long id
       ,String name
       ,ProjectVO projectVO
       )
    {
        this.sequenceId = sequenceId;
        this.description = description;
        this.configVersionId = configVersionId;
        this.testSetType = testSetType;
        this.testCycleVO = testCycleVO;
        this.testCases = testCases;
        this.id = id;
        this.name = name;
        this.projectVO = projectVO;
    }

    /**
     * Routes the nine core fields through the full constructor, sharing their references. All
     * other fields take their defaults of null, false or 0. A null argument throws
     * NullPointerException at the first getter call.
     */
    public TestSetVO(TestSetVO otherBean) {
        this(otherBean.getSequenceId(), otherBean.getDescription(), otherBean.getConfigVersionId(), otherBean.getTestSetType(), otherBean.getTestCycleVO(), otherBean.getTestCases(), otherBean.getId(), otherBean.getName(), otherBean.getProjectVO());
    }

    /**
     * Overwrites only the nine core fields; a null argument returns with no change. For example,
     * if this instance has admin true and otherBean has admin false, admin is still true after the
     * call.
     */
    public void copy(TestSetVO otherBean) {
        if (otherBean == null) {
            return;
        }
        this.setSequenceId(otherBean.getSequenceId());
        this.setDescription(otherBean.getDescription());
        this.setConfigVersionId(otherBean.getConfigVersionId());
        this.setTestSetType(otherBean.getTestSetType());
        this.setTestCycleVO(otherBean.getTestCycleVO());
        this.setTestCases(otherBean.getTestCases());
        this.setId(otherBean.getId());
        this.setName(otherBean.getName());
        this.setProjectVO(otherBean.getProjectVO());
    }

    /**
     * Sets the nine core fields to null, which they already hold by default; the remaining fields
     * keep null, false or 0.
     */
    public TestSetVO(){
    	 this.description = null;    
    	 this.configVersionId =null; 
    	 this.testSetType=null;
    	 this.testCycleVO = null;
    	 this.testCases=null;
    	 this.id = null;
    	 this.name =null;
    	 this.projectVO = null;
    	 this.sequenceId = null;
    }
    
    public String getDescription() {
        return this.description;
    }
    public void setDescription(String description) {
        this.description = description;
    }




    public Long getConfigVersionId() {
        return this.configVersionId;
    }
    public void setConfigVersionId(Long configVersionId) {
        this.configVersionId = configVersionId;
    }
    
    public Integer getSequenceId() {
        return this.sequenceId;
    }
    public void setSequenceId(Integer sequenceId) {
        this.sequenceId = sequenceId;
    }
    
    public Long getOldConfigVersionId() {
        return this.oldConfigVersionId;
    }
    public void setOldConfigVersionId(Long oldConfigVersionId) {
        this.oldConfigVersionId = oldConfigVersionId;
    }

    public boolean getIsSameConfig() {
        return this.isSameConfig;
    }
    public void setIsSameConfig(boolean isSameConfig) {
        this.isSameConfig = isSameConfig;
    }
    

    
    public String getAutomationTypeDomainId() {
        return this.automationTypeDomainId;
    }
    public void setAutomationTypeDomainId(String automationTypeDomainId) {
        this.automationTypeDomainId = automationTypeDomainId;
    }
    
    
    /**
     * @return Returns the projectVO.
     */
    public ProjectVO getProjectVO() {
        return projectVO;
    }
    /**
     * @param projectVO The projectVO to set.
     */
    public void setProjectVO(ProjectVO projectVO) {
        this.projectVO = projectVO;
    }
    public DomainValueVO getTestSetType() {
        return this.testSetType;
    }
    public void setTestSetType(DomainValueVO testSetType) {
        this.testSetType = testSetType;
    }

    public ActivityVO getTestCycleVO() {
        return this.testCycleVO;
    }
    public void setTestCycleVO(ActivityVO testCycleVO) {
        this.testCycleVO = testCycleVO;
    }

    public Collection getTestCases() {
        // Returns the stored collection itself, so changes made through it are seen by this
        // instance and by any instance it was copied to or from.
        return this.testCases;
    }
    public void setTestCases(Collection testCases) {
        this.testCases = testCases;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public boolean getCreate() {
        return this.create;
    }
    public void setCreate(boolean create) {
        this.create = create;
    }
    public boolean getRead() {
        return this.read;
    }
    public void setRead(boolean read) {
        this.read = read;
    }
    public boolean getUpdate() {
        return this.update;
    }
    public void setUpdate(boolean update) {
        this.update = update;
    }
    public boolean getDelete() {
        return this.delete;
    }
    public void setDelete(boolean delete) {
        this.delete = delete;
    }
    public boolean getAdmin() {
        return this.admin;
    }
    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
    
	public Long getPathMapFk() {
		return pathMapFk;
	}
	public void setPathMapFk(Long pathMapFk) {
		this.pathMapFk = pathMapFk;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPreviousTestSetName() {
		return previousTestSetName;
	}
	public void setPreviousTestSetName(String previousTestSetName) {
		this.previousTestSetName = previousTestSetName;
	}
	public Long getCount() {
		return count;
	}
	public void setCount(Long count) {
		this.count = count;
	}
	public String getReqIdCSV() {
		return reqIdCSV;
	}
	public void setReqIdCSV(String reqIdCSV) {
		this.reqIdCSV = reqIdCSV;
	}
	public Collection getRequirementsList() {
		return requirementsList;
	}
	public void setRequirementsList(Collection requirementsList) {
		this.requirementsList = requirementsList;
	}
	public Collection getDefectsList() {
		return defectsList;
	}
	public void setDefectsList(Collection defectsList) {
		this.defectsList = defectsList;
	}
	public QueryVO getQueryVO() {
		return queryVO;
	}
	public void setQueryVO(QueryVO queryVO) {
		this.queryVO = queryVO;
	}

	public String getSetTypeDV() {
		return setTypeDV;
	}

	public void setSetTypeDV(String setTypeDV) {
		this.setTypeDV = setTypeDV;
	}

	public Timestamp getMaxTaskDate() {
		return maxTaskDate;
	}

	public void setMaxTaskDate(Timestamp maxTaskDate) {
		this.maxTaskDate = maxTaskDate;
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

	/**
	 * Uses the is prefix, giving property hasUpgradedVersion, while isSameConfig and isPhase are
	 * exposed through get-prefixed getters.
	 */
	public boolean isHasUpgradedVersion() {
		return hasUpgradedVersion;
	}

	public void setHasUpgradedVersion(boolean hasUpgradedVersion) {
		this.hasUpgradedVersion = hasUpgradedVersion;
	}

	public String getPermFlag() {
		return permFlag;
	}

	public void setPermFlag(String permFlag) {
		this.permFlag = permFlag;
	}

	public PermissionVO getRbacPermission() {
		return rbacPermission;
	}

	public void setRbacPermission(PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}

	public int getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	/**
	 * @return the testCaseBaseLineMap
	 */
	public Map<String,String> getTestCaseBaseLineMap() {
		// Returned as stored. It is null unless setTestCaseBaseLineMap was called, because neither
		// constructor nor copy() assigns it.
		return testCaseBaseLineMap;
	}

	/**
	 * @param testCaseBaseLineMap the testCaseBaseLineMap to set
	 */
	public void setTestCaseBaseLineMap(Map<String,String> testCaseBaseLineMap) {
		this.testCaseBaseLineMap = testCaseBaseLineMap;
	}

	public String getDefectIdCSV() {
		return defectIdCSV;
	}

	public void setDefectIdCSV(String defectIdCSV) {
		this.defectIdCSV = defectIdCSV;
	}

	public boolean getIsPhase() {
		return isPhase;
	}

	public void setIsPhase(boolean isPhase) {
		this.isPhase = isPhase;
	}

}
