/*
 * Carries the settings for one spreadsheet import as a serializable bean: String fields named for
 * release, build, activity, suite, test, case, baseline, run status, times, tester, step and
 * defect details, plus a project id, two nested master-data objects, a header row number, a raw
 * Map for custom fields and a String array. It does no parsing or validation, and each getter
 * returns exactly what the matching setter or constructor stored. Every field is null until
 * assigned. The many-argument constructor fills fifteen fields in one call, and the other seven
 * can only be filled through their setters. Arrays, maps and nested objects are held by reference,
 * so the caller and this bean share them.
 */
package com.tcs.stest.alm.vo.texec;

import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;

import java.io.Serializable;
import java.util.Map;

/**
 * Value Object Class For Excel Import Settings with all its information needed to be saved/updated/retrieve. <br>
 * All instance variables, constructor and its related methods, getter and setter methods are part of this <br>
 * Java Bean Class.
 */
public class ExcelImportSettingsVO implements Serializable
{
    /**
     * Fixed serialization version; changing it breaks deserialization of instances written with
     * the current value.
     */
    private static final long serialVersionUID = 3339491552278350678L;

    /**
     * Single release value; tableCellTextForReleaseArray is kept separately, and neither setter
     * updates the other field.
     */
    private String tableCellTextForRelease;
    
    private String tableCellTextForBuild;
    
    /**
     * Neither constructor sets this; only setBlogMasterDataVO assigns it, so it reads null until
     * that setter runs.
     */
    private BlogMasterDataVO blogMasterDataVO;
    
    private String tableCellTextForActivity;
    
    private String tableCellTextForTestSuite;
    
    private String tableCellTextForTestId;
    
    /**
     * Like baseline id, defect id, header row number, custom fields and the release array, this
     * has no constructor parameter and is filled only through its setter.
     */
    private String tableCellTextForCaseId;
    
    private String tableCellTextForBaselineId;
    
    private String tableCellTextForRunStatus;
    
    private String tableCellTextForStartTime;
    
    private String tableCellTextForEndTime;
    
    private String tableCellTextForTestedBy;
    
    private String tableCellTextForStepNo;
    
    private String tableCellTextForStepExecutedOn;
    
    /**
     * Boxed Long, so null stands for no value; the default constructor sets it null explicitly,
     * and the full constructor stores whatever it is passed, null included.
     */
    private Long projectId;
    
    /**
     * Nested object stored by reference, so changes made to it through the caller's reference are
     * seen here too.
     */
    private TexecImportMasterDataVO texecImportMasterDataVO;
    
    /**
     * Kept as a String, not a number; any conversion to a row index is done by whoever reads it,
     * and a non-numeric value is not rejected here.
     */
    private String headerRowNo;
    
    /**
     * Raw Map with unchecked key and value types; the bean keeps the caller's map instance, so
     * entries added later through either reference are seen by both.
     */
    private Map tableCellTextForCustomFields;
    
    private String tableCellTextForStepExecutionStatus;
    
    private String tableCellTextForActualResult;
    
    private String tableCellTextForDefectId;
    
    /**
     * The array is stored and returned as the same instance and is never cloned; writing into the
     * array that the getter returns changes this bean's contents.
     */
    private String[] tableCellTextForReleaseArray;
    
    /**
     * Explicitly nulls thirteen String fields plus projectId and texecImportMasterDataVO; the
     * other fields keep Java's default of null, so every field of a new instance reads null.
     */
    public ExcelImportSettingsVO()
    {
        this.tableCellTextForRelease = null;

        this.tableCellTextForBuild = null;

        this.tableCellTextForActivity = null;
        
        this.tableCellTextForTestSuite = null;
        
        this.tableCellTextForTestId = null;
        
        this.tableCellTextForRunStatus = null;
        
        this.tableCellTextForStartTime = null;
        
        this.tableCellTextForEndTime = null;
        
        this.tableCellTextForTestedBy = null;
        
        this.tableCellTextForStepNo = null;
        
        this.tableCellTextForStepExecutedOn = null;
        
        this.tableCellTextForStepExecutionStatus = null;
        
        this.tableCellTextForActualResult = null;
        
        this.projectId = null;
        
        this.texecImportMasterDataVO = null;
    }

    /**
     * Parameter order differs from field order: it starts with actual result and step execution
     * status and ends with tested-by after the master data object. For example, new
     * ExcelImportSettingsVO(a, b, ...) stores a in tableCellTextForActualResult and b in
     * tableCellTextForStepExecutionStatus, so positional callers must follow this signature
     * exactly.
     */
    public ExcelImportSettingsVO(String tableCellTextForActualResult              , String tableCellTextForStepExecutionStatus ,
                                 String tableCellTextForStepExecutedOn            , String tableCellTextForStepNo              ,
                                 String tableCellTextForRelease                   , String tableCellTextForBuild               , 
                                 String tableCellTextForActivity                  , String tableCellTextForTestSuite           , 
                                 String tableCellTextForTestId                    , String tableCellTextForRunStatus           , 
                                 String tableCellTextForDescription               , String tableCellTextForPriority            , 
                                 String tableCellTextForStatus                    , String tableCellTextForStartTime           ,
                                 String tableCellTextForEndTime                   , Long projectId                             ,
                                 TexecImportMasterDataVO texecImportMasterDataVO  , String tableCellTextForTestedBy            )
    {
        // Each assignment stores the argument as given, with no trimming or null check; the fields
        // with no parameter here stay null.
        this.tableCellTextForRelease = tableCellTextForRelease;

        this.tableCellTextForBuild = tableCellTextForBuild;

        this.tableCellTextForActivity = tableCellTextForActivity;
        
        this.tableCellTextForTestSuite = tableCellTextForTestSuite;
        
        this.tableCellTextForTestId = tableCellTextForTestId;
        
        this.tableCellTextForRunStatus = tableCellTextForRunStatus;
        
        this.tableCellTextForStartTime = tableCellTextForStartTime;
        
        this.tableCellTextForEndTime = tableCellTextForEndTime;
        
        this.tableCellTextForTestedBy = tableCellTextForTestedBy;
        
        this.tableCellTextForStepNo = tableCellTextForStepNo;
        
        this.tableCellTextForStepExecutedOn = tableCellTextForStepExecutedOn;
        
        this.tableCellTextForStepExecutionStatus = tableCellTextForStepExecutionStatus;
        
        this.tableCellTextForActualResult = tableCellTextForActualResult;
        
        // projectId may be passed as null and is then stored as null.
        this.projectId = projectId;
        
        // Shares the caller's master data object rather than copying it.
        this.texecImportMasterDataVO = texecImportMasterDataVO;
    }

    /**
     * @return the tableCellTextForRelease
     */
    public String getTableCellTextForRelease()
    {
        return tableCellTextForRelease;
    }

    /**
     * @param tableCellTextForRelease the tableCellTextForRelease to set
     */
    public void setTableCellTextForRelease(String tableCellTextForRelease)
    {
        this.tableCellTextForRelease = tableCellTextForRelease;
    }

    /**
     * @return the tableCellTextForBuild
     */
    public String getTableCellTextForBuild()
    {
        return tableCellTextForBuild;
    }

    /**
     * @return the blogMasterDataVO
     */
    public BlogMasterDataVO getBlogMasterDataVO()
    {
        return blogMasterDataVO;
    }

    /**
     * @param blogMasterDataVO the blogMasterDataVO to set
     */
    public void setBlogMasterDataVO(BlogMasterDataVO blogMasterDataVO)
    {
        this.blogMasterDataVO = blogMasterDataVO;
    }

    /**
     * @param tableCellTextForBuild the tableCellTextForBuild to set
     */
    public void setTableCellTextForBuild(String tableCellTextForBuild)
    {
        this.tableCellTextForBuild = tableCellTextForBuild;
    }

    /**
     * @return the tableCellTextForActivity
     */
    public String getTableCellTextForActivity()
    {
        return tableCellTextForActivity;
    }

    /**
     * @param tableCellTextForActivity the tableCellTextForActivity to set
     */
    public void setTableCellTextForActivity(String tableCellTextForActivity)
    {
        this.tableCellTextForActivity = tableCellTextForActivity;
    }

    /**
     * @return the tableCellTextForTestSuite
     */
    public String getTableCellTextForTestSuite()
    {
        return tableCellTextForTestSuite;
    }

    /**
     * @param tableCellTextForTestSuite the tableCellTextForTestSuite to set
     */
    public void setTableCellTextForTestSuite(String tableCellTextForTestSuite)
    {
        this.tableCellTextForTestSuite = tableCellTextForTestSuite;
    }

    /**
     * @return the tableCellTextForTestId
     */
    public String getTableCellTextForTestId()
    {
        return tableCellTextForTestId;
    }

    /**
     * @param tableCellTextForTestId the tableCellTextForTestId to set
     */
    public void setTableCellTextForTestId(String tableCellTextForTestId)
    {
        this.tableCellTextForTestId = tableCellTextForTestId;
    }

    /**
     * @return the tableCellTextForCaseId
     */
    public String getTableCellTextForCaseId()
    {
        return tableCellTextForCaseId;
    }

    /**
     * @param tableCellTextForCaseId the tableCellTextForCaseId to set
     */
    public void setTableCellTextForCaseId(String tableCellTextForCaseId)
    {
        this.tableCellTextForCaseId = tableCellTextForCaseId;
    }

    /**
     * @return the tableCellTextForBaselineId
     */
    public String getTableCellTextForBaselineId()
    {
        return tableCellTextForBaselineId;
    }

    /**
     * @param tableCellTextForBaselineId the tableCellTextForBaselineId to set
     */
    public void setTableCellTextForBaselineId(String tableCellTextForBaselineId)
    {
        this.tableCellTextForBaselineId = tableCellTextForBaselineId;
    }

    /**
     * @return the tableCellTextForRunStatus
     */
    public String getTableCellTextForRunStatus()
    {
        return tableCellTextForRunStatus;
    }

    /**
     * @param tableCellTextForRunStatus the tableCellTextForRunStatus to set
     */
    public void setTableCellTextForRunStatus(String tableCellTextForRunStatus)
    {
        this.tableCellTextForRunStatus = tableCellTextForRunStatus;
    }

    /**
     * @return the tableCellTextForStartTime
     */
    public String getTableCellTextForStartTime()
    {
        return tableCellTextForStartTime;
    }

    /**
     * @param tableCellTextForStartTime the tableCellTextForStartTime to set
     */
    public void setTableCellTextForStartTime(String tableCellTextForStartTime)
    {
        this.tableCellTextForStartTime = tableCellTextForStartTime;
    }

    /**
     * @return the tableCellTextForEndTime
     */
    public String getTableCellTextForEndTime()
    {
        return tableCellTextForEndTime;
    }

    /**
     * @param tableCellTextForEndTime the tableCellTextForEndTime to set
     */
    public void setTableCellTextForEndTime(String tableCellTextForEndTime)
    {
        this.tableCellTextForEndTime = tableCellTextForEndTime;
    }

    /**
     * @return the tableCellTextForTestedBy
     */
    public String getTableCellTextForTestedBy()
    {
        return tableCellTextForTestedBy;
    }

    /**
     * @param tableCellTextForTestedBy the tableCellTextForTestedBy to set
     */
    public void setTableCellTextForTestedBy(String tableCellTextForTestedBy)
    {
        this.tableCellTextForTestedBy = tableCellTextForTestedBy;
    }

    /**
     * @return the tableCellTextForStepNo
     */
    public String getTableCellTextForStepNo()
    {
        return tableCellTextForStepNo;
    }

    /**
     * @param tableCellTextForStepNo the tableCellTextForStepNo to set
     */
    public void setTableCellTextForStepNo(String tableCellTextForStepNo)
    {
        this.tableCellTextForStepNo = tableCellTextForStepNo;
    }

    /**
     * @return the tableCellTextForStepExecutedOn
     */
    public String getTableCellTextForStepExecutedOn()
    {
        return tableCellTextForStepExecutedOn;
    }

    /**
     * @param tableCellTextForStepExecutedOn the tableCellTextForStepExecutedOn to set
     */
    public void setTableCellTextForStepExecutedOn(String tableCellTextForStepExecutedOn)
    {
        this.tableCellTextForStepExecutedOn = tableCellTextForStepExecutedOn;
    }

    /**
     * @return the projectId
     */
    public Long getProjectId()
    {
        // Returns null when the project id was never set or was given as null, so a caller that
        // unboxes it to a long must check first.
        return projectId;
    }

    /**
     * @param projectId the projectId to set
     */
    public void setProjectId(Long projectId)
    {
        this.projectId = projectId;
    }

    /**
     * @return the texecImportMasterDataVO
     */
    public TexecImportMasterDataVO getTexecImportMasterDataVO()
    {
        // Returns the same instance that was stored, not a copy.
        return texecImportMasterDataVO;
    }

    /**
     * @param texecImportMasterDataVO the texecImportMasterDataVO to set
     */
    public void setTexecImportMasterDataVO(TexecImportMasterDataVO texecImportMasterDataVO)
    {
        this.texecImportMasterDataVO = texecImportMasterDataVO;
    }

    /**
     * @return the headerRowNo
     */
    public String getHeaderRowNo()
    {
        // Returns the raw string as set, or null if never set, so a caller converting it to a
        // number must handle both null and non-numeric text.
        return headerRowNo;
    }

    /**
     * @param headerRowNo the headerRowNo to set
     */
    public void setHeaderRowNo(String headerRowNo)
    {
        this.headerRowNo = headerRowNo;
    }

    /**
     * @return the tableCellTextForCustomFields
     */
    public Map getTableCellTextForCustomFields()
    {
        // Returns the stored map itself, so a caller can change this bean's custom-field mapping
        // through the returned reference.
        return tableCellTextForCustomFields;
    }

    /**
     * @param tableCellTextForCustomFields the tableCellTextForCustomFields to set
     */
    public void setTableCellTextForCustomFields(Map tableCellTextForCustomFields)
    {
        // Keeps the given map instance; passing null clears the custom-field mapping.
        this.tableCellTextForCustomFields = tableCellTextForCustomFields;
    }

    /**
     * @return the tableCellTextForStepExecutionStatus
     */
    public String getTableCellTextForStepExecutionStatus()
    {
        return tableCellTextForStepExecutionStatus;
    }

    /**
     * @param tableCellTextForStepExecutionStatus the tableCellTextForStepExecutionStatus to set
     */
    public void setTableCellTextForStepExecutionStatus(String tableCellTextForStepExecutionStatus)
    {
        this.tableCellTextForStepExecutionStatus = tableCellTextForStepExecutionStatus;
    }

    /**
     * @return the tableCellTextForActualResult
     */
    public String getTableCellTextForActualResult()
    {
        return tableCellTextForActualResult;
    }

    /**
     * @param tableCellTextForActualResult the tableCellTextForActualResult to set
     */
    public void setTableCellTextForActualResult(String tableCellTextForActualResult)
    {
        this.tableCellTextForActualResult = tableCellTextForActualResult;
    }

	/**
	 * Defect id has no constructor parameter, so it reads null unless its setter has been called.
	 */
	public String getTableCellTextForDefectId() {
		return tableCellTextForDefectId;
	}

	public void setTableCellTextForDefectId(String tableCellTextForDefectId) {
		this.tableCellTextForDefectId = tableCellTextForDefectId;
	}

	/**
	 * Returns the internal array, or null if it was never set.
	 */
	public String[] getTableCellTextForReleaseArray() {
		return tableCellTextForReleaseArray;
	}

	/**
	 * Keeps the reference passed in; passing null clears the array and leaves
	 * tableCellTextForRelease as it was.
	 */
	public void setTableCellTextForReleaseArray(String[] tableCellTextForReleaseArray) {
		this.tableCellTextForReleaseArray = tableCellTextForReleaseArray;
	}
    
}
