package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * Plain serializable bean describing one activity: its identity, sequence, status, schedule,
 * build, phase, the users who started and ended it, and boolean permission flags. Every field may
 * be null or false until a setter fills it, so callers must not assume any field is populated.
 */
public  class ActivityVO
implements Serializable{

/**
 * Fixed serial version, so already serialized instances stay readable. Change it only when the
 * serialized form is meant to become incompatible.
 */
private static final long serialVersionUID = -3835427187722132440L; 

private String plannedStartDateString;
private String plannedEndDateString;
private DomainValueVO status;
private Integer sequenceId;
private Collection testSets;
private BuildVO buildVO;
/**
 * The create, read, update, delete and admin flags default to false, so an instance grants nothing
 * until they are set explicitly.
 */
private boolean create;
private String description;
private boolean read;
private boolean update;
private boolean delete;
private boolean admin;
private Long pathMapFk;
private String path;
private Long id;
private String name ;
private String previousActivityName;
private Timestamp startDate;
private Timestamp endDate;
private String permFlag;
private PermissionVO rbacPermission;
private PhaseVO phaseVO;
private Long buildId;
private String buildName;
private String actualStartDateString;
private String actualEndDateString;
private Long phaseId;
private String phaseName;
private Long sdlcSubPhaseId;
private String sdlcSubPhaseName;
private String startedByUserId;
private String startedByUserName;
private String endedByUserId;
private String endedByUserName;
/**
 * Exposed through getIsTestingSdlcSubPhase and setIsTestingSdlcSubPhase rather than the usual
 * is-prefixed accessor. Tools that derive property names from accessors will see the name
 * isTestingSdlcSubPhase.
 */
private boolean isTestingSdlcSubPhase;
private ReleaseMasterDataVO masterData;
private Long userPk;
private Long projectId;
private SdlcPhaseVO sdlcSubPhase;
private ReleaseVO releaseVO;


/**
 * The explicit null assignments match the values Java already gives these fields. The fields not
 * listed here start as null or false too.
 */
public ActivityVO(){
   
	  status = null;
      testSets = null;
      buildVO = null;
      id = null;
      name = null;
      sequenceId = null;

}

  /**
   * Creates a bean with the specified sequenceId, status, testSets, buildVO, id and name
   * @param id id of an activity
   * @param name name of activity
   */
  public ActivityVO (Integer sequenceId, 
                                                                                                                                                    DomainValueVO status,
                                                                                                                 Collection testSets,
                                                                                                  BuildVO buildVO,
                                                                                                                                                                      Long id,
                                                                      String name) {

    // The arguments are stored as given, so the testSets collection and buildVO are the caller's
    // own objects. Later changes to them show through this bean.
    this.sequenceId = sequenceId;
    this.status = status;
    this.testSets = testSets;
    this.buildVO = buildVO;
    this.id = id;
    this.name = name;

  }

  /**
   * Same as the six-argument constructor, but it also sets startDate and endDate. The copy
   * constructor depends on this overload.
   */
  public ActivityVO (Integer sequenceId, 
                                                                                                                          DomainValueVO status,
                                                                                                                 Collection testSets,
                                                                                                  BuildVO buildVO,
                                                                                                                                                            Long id,
                                                                      String name, 
                                                                                      Timestamp startDate, 
                                                                                                  Timestamp endDate) {

    this.sequenceId = sequenceId;
    this.status = status;
    this.testSets = testSets;
    this.buildVO = buildVO;
    this.id = id;
    this.name = name;
    this.startDate = startDate;
    this.endDate = endDate;

  }

  /**
   * Creates a bean initializing it with the data from otherBean
   * @param otherBean A bean to initialize the created bean with.
   */
  public ActivityVO (ActivityVO otherBean) {

    // Only sequenceId, status, testSets, buildVO, id, name, startDate and endDate carry over.
    // Description, the permission flags, the phase, build, user and date-string fields, and
    // everything else start as null or false in the new bean. References are shared, not cloned,
    // so both beans point at the same testSets collection. A null otherBean throws
    // NullPointerException here.
    this (otherBean.getSequenceId(),
           otherBean.getStatus(),
           otherBean.getTestSets(),
           otherBean.getBuildVO(),
           otherBean.getId(),
           otherBean.getName(),
           otherBean.getStartDate(),
           otherBean.getEndDate());

  }

  /**
   * Copies the values from otherBean
   * @param otherBean A bean to copy the values from
   */
  public void copy (ActivityVO otherBean) {

    // A null argument is ignored and leaves this bean unchanged, unlike the copy constructor,
    // which throws on null.
    if (otherBean != null) {

                          // Copies the same eight fields as the copy constructor plus description.
                          // All other fields of this bean keep their current values, so the result
                          // can mix data from two activities. Collections and nested beans are
                          // shared by reference.
                          setSequenceId(otherBean.getSequenceId());
                          setStatus(otherBean.getStatus());
                          setTestSets(otherBean.getTestSets());
                          setBuildVO(otherBean.getBuildVO());
                          setId(otherBean.getId());
                          setName(otherBean.getName());
                          setStartDate(otherBean.getStartDate());
                          setEndDate(otherBean.getEndDate());
                                    // Description is copied here but not by the copy constructor.
                                    // A bean built with new ActivityVO(other) therefore has a null
                                    // description, while one filled by copy(other) does not.
                                    setDescription(otherBean.getDescription());
    }

  }

	/**
	 * Gets plannedStartDateString
	 * @return value of plannedStartDateString
	 */
	public String getPlannedStartDateString() {
		return plannedStartDateString;
	}
	
	/**
	 * Sets the value of plannedStartDateString
	 * @param plannedStartDateString Value to assign to this.plannedStartDateString
	 */
	public void setPlannedStartDateString(String plannedStartDateString) {
				this.plannedStartDateString = plannedStartDateString;    
	}

	/**
	 * Gets plannedEndDateString
	 * @return value of plannedEndDateString
	 */
	public String getPlannedEndDateString() {
		return plannedEndDateString;
	}
	
	/**
	 * Sets the value of plannedEndDateString
	 * @param plannedEndDateString Value to assign to this.plannedEndDateString
	 */
	public void setPlannedEndDateString(String plannedEndDateString) {
				this.plannedEndDateString = plannedEndDateString;    
	}
	
	/**
	 * Gets status
	 * @return value of status
	 */
	public DomainValueVO getStatus() {
		return status;
	}
	
	/**
	 * Sets the value of status
	 * @param status Value to assign to this.status
	 */
	public void setStatus(DomainValueVO status) {
				this.status = status;    
	}
		
	/**
	 * Gets sequenceId
	 * @return value of sequenceId
	 */
	public Integer getSequenceId() {
		return sequenceId;
	}
	
	/**
	 * Sets the value of sequenceId
	 * @param sequenceId Value to assign to this.sequenceId
	 */
	public void setSequenceId(Integer sequenceId) {
				this.sequenceId = sequenceId;    
	}

	/**
	 * Gets testSets
	 * @return value of testSets
	 */
	public Collection getTestSets() {
		return testSets;
	}
	
	/**
	 * Sets the value of testSets
	 * @param testSets Value to assign to this.testSets
	 */
	public void setTestSets(Collection testSets) {
				// The collection is raw and untyped, so nothing checks the element type; callers
				// cast on read. A null value is stored as is.
				this.testSets = testSets;    
	}
	
	
	/**
	 * Gets BuildVO
	 * @return value of buildVO
	 */
	public BuildVO getBuildVO() {
		return buildVO;
	}
	
	/**
	 * Sets the value of BuildVO
	 * @param buildVO Value to assign to this.buildVO
	 */
	public void setBuildVO(BuildVO buildVO) {
				this.buildVO = buildVO;    
	}

	/**
	 * Gets create
	 * @return value of create
	 */
	public boolean getCreate() {
		// Boolean getters in this class use the get prefix instead of is. Keep that naming if a
		// bean-introspection or serialization layer reads these properties by name.
		return create;
	}
	
	/**
	 * Sets the value of create
	 * @param create Value to assign to this.create
	 */
	public void setCreate(boolean create) {
				this.create = create;    
	}
		
	/**
	 * Gets description
	 * @return value of description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Sets the value of description
	 * @param description Value to assign to this.description
	 */
	public void setDescription(String description) {
				this.description = description;    
	}

	/**
	 * Gets read
	 * @return value of read
	 */
	public boolean getRead() {
		return read;
	}
	
	/**
	 * Sets the value of read
	 * @param read Value to assign to this.read
	 */
	public void setRead(boolean read) {
				this.read = read;    
	}

	/**
	 * Gets update
	 * @return value of update
	 */
	public boolean getUpdate() {
		return update;
	}
	
	/**
	 * Sets the value of update
	 * @param update Value to assign to this.update
	 */
	public void setUpdate(boolean update) {
				this.update = update;    
	}
		
	/**
	 * Gets delete
	 * @return value of delete
	 */
	public boolean getDelete() {
		return delete;
	}
	
	/**
	 * Sets the value of delete
	 * @param delete Value to assign to this.delete
	 */
	public void setDelete(boolean delete) {
				this.delete = delete;    
	}
		
	/**
	 * Gets admin
	 * @return value of admin
	 */
	public boolean getAdmin() {
		return admin;
	}
	
	/**
	 * Sets the value of admin
	 * @param admin Value to assign to this.admin
	 */
	public void setAdmin(boolean admin) {
				this.admin = admin;    
	}
		
	/**
	 * Gets pathMapFk
	 * @return value of pathMapFk
	 */
	public Long getPathMapFk() {
		return pathMapFk;
	}
	
	/**
	 * Sets the value of pathMapFk
	 * @param pathMapFk Value to assign to this.pathMapFk
	 */
	public void setPathMapFk(Long pathMapFk) {
				this.pathMapFk = pathMapFk;    
	}
		
	/**
	 * Gets path
	 * @return value of path
	 */
	public String getPath() {
		return path;
	}
	
	/**
	 * Sets the value of path
	 * @param path Value to assign to this.path
	 */
	public void setPath(String path) {
				this.path = path;    
	}
		
	/**
	 * Gets id
	 * @return value of id
	 */
	public Long getId() {
		return id;
	}
	
	/**
	 * Sets the value of id
	 * @param id Value to assign to this.id
	 */
	public void setId(Long id) {
				this.id = id;    
	}

    /**
     * Gets name
     * @return value of name
     */
    public String getName() {
          return name;
    }
    
    /**
     * Sets the value of name
     * @param name Value to assign to this.name
     */
    public void setName(String name) {
                this.name = name;    
    }

	/**
	 * Gets previousActivityName
	 * @return value of previousActivityName
	 */
	public String getPreviousActivityName() {
		return previousActivityName;
	}
	
	/**
	 * Sets the value of previousActivityName
	 * @param previousActivityName Value to assign to this.previousActivityName
	 */
	public void setPreviousActivityName(String previousActivityName) {
				this.previousActivityName = previousActivityName;    
	}
	
    /**
     * Gets startDate
     * @return value of startDate
     */
    public Timestamp getStartDate() {
          return startDate;
    }
    
    /**
     * Sets the value of startDate
     * @param startDate Value to assign to this.startDate
     */
    public void setStartDate(Timestamp startDate) {
                this.startDate = startDate;    
    }

    /**
     * Gets endDate
     * @return value of endDate
     */
    public Timestamp getEndDate() {
          return endDate;
    }
    
    /**
     * Sets the value of endDate
     * @param endDate Value to assign to this.endDate
     */
    public void setEndDate(Timestamp endDate) {
                this.endDate = endDate;    
    }
    /**
     * permFlag and rbacPermission are separate fields, and neither is derived from or kept
     * consistent with the create, read, update, delete and admin booleans.
     */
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

    public PhaseVO getPhaseVO() {
        return phaseVO;
    }

    public void setPhaseVO(PhaseVO phaseVO) {
        this.phaseVO = phaseVO;
    }
    /**
     * buildId and buildName are stored independently of buildVO. Setting one does not update the
     * others.
     */
    public Long getBuildId() {
        return buildId;
    }

    public void setBuildId(Long buildId) {
        this.buildId = buildId;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getActualStartDateString() {
        return actualStartDateString;
    }

    public void setActualStartDateString(String actualStartDateString) {
        this.actualStartDateString = actualStartDateString;
    }

    public String getActualEndDateString() {
        return actualEndDateString;
    }

    public void setActualEndDateString(String actualEndDateString) {
        this.actualEndDateString = actualEndDateString;
    }

    /**
     * phaseId, phaseName and phaseVO, like sdlcSubPhaseId, sdlcSubPhaseName and sdlcSubPhase, are
     * independent fields with no syncing between them.
     */
    public Long getPhaseId() {
        return phaseId;
    }

    public void setPhaseId(Long phaseId) {
        this.phaseId = phaseId;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public Long getSdlcSubPhaseId() {
        return sdlcSubPhaseId;
    }

    public void setSdlcSubPhaseId(Long sdlcSubPhaseId) {
        this.sdlcSubPhaseId = sdlcSubPhaseId;
    }

    public String getSdlcSubPhaseName() {
        return sdlcSubPhaseName;
    }

    public void setSdlcSubPhaseName(String sdlcSubPhaseName) {
        this.sdlcSubPhaseName = sdlcSubPhaseName;
    }

    public String getStartedByUserId() {
        return startedByUserId;
    }

    public void setStartedByUserId(String startedByUserId) {
        this.startedByUserId = startedByUserId;
    }

    public String getStartedByUserName() {
        return startedByUserName;
    }

    public void setStartedByUserName(String startedByUserName) {
        this.startedByUserName = startedByUserName;
    }

    public String getEndedByUserId() {
        return endedByUserId;
    }

    public void setEndedByUserId(String endedByUserId) {
        this.endedByUserId = endedByUserId;
    }

    public String getEndedByUserName() {
        return endedByUserName;
    }

    public void setEndedByUserName(String endedByUserName) {
        this.endedByUserName = endedByUserName;
    }
    public boolean getIsTestingSdlcSubPhase() {
        return isTestingSdlcSubPhase;
    }

    public void setIsTestingSdlcSubPhase(boolean isTestingSdlcSubPhase) {
        this.isTestingSdlcSubPhase = isTestingSdlcSubPhase;
    }

    public ReleaseMasterDataVO getMasterData() {
        return masterData;
    }

    public void setMasterData(ReleaseMasterDataVO masterData) {
        this.masterData = masterData;
    }

    public Long getUserPk() {
        return userPk;
    }

    public void setUserPk(Long userPk) {
        this.userPk = userPk;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public SdlcPhaseVO getSdlcSubPhase() {
        return sdlcSubPhase;
    }

    public void setSdlcSubPhase(SdlcPhaseVO sdlcSubPhase) {
        this.sdlcSubPhase = sdlcSubPhase;
    }

    public ReleaseVO getReleaseVO() {
        return releaseVO;
    }

    public void setReleaseVO(ReleaseVO releaseVO) {
        this.releaseVO = releaseVO;
    }
}
