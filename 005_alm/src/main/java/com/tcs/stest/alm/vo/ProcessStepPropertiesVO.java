/*
 * Serializable value object holding one process step's settings: its id, a comma-separated custom
 * field id string, a list of MappedCustomFieldVO entries, a defect cause flag string and six
 * Boolean edit flags. The constructors fill only the first four; every Boolean flag starts null
 * and changes only through its own setter.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class ProcessStepPropertiesVO  implements Serializable  {
   
    /**
     * Fixed stream version id; keeping it unchanged lets compatible serialized instances still
     * deserialize after the class changes.
     */
    private static final long serialVersionUID = 668962424282814403L;
    
    /**
     * id of process step
     */
    String processStepId;
    
    /**
     * Comma separated List of 
     * Custom Field Id
     */
    String customFieldIdList;
    
    /**
     * Held by reference: the setter and constructor store the caller's list and the getter returns
     * that same list, so changes made through either reference show in both.
     */
    private ArrayList<MappedCustomFieldVO> listOfMappedCustomFieldVO;
    
    private String defectCauseFlag;
    /**
     * Boolean wrappers let null mean unset, apart from false; unboxing a null flag into a boolean
     * throws NullPointerException.
     */
    private Boolean defSummaryEditFlag;
    private Boolean defDescriptionEditFlag;
    private Boolean defPriorityEditFlag;
    private Boolean defSeverityEditFlag;
    
    /**
     * Constructor ProcessStepPropertiesVO
     */
    public ProcessStepPropertiesVO()
    {
        // These assignments repeat Java's null defaults; the edit flags get none and also stay
        // null.
        customFieldIdList = null;
        listOfMappedCustomFieldVO = null;
        processStepId = null;
        defectCauseFlag = null;
    }
    
    /**
     * Constructor ProcessStepPropertiesVO
     * @param customFieldIdList
     * @param processStepId
     * @param defectCauseFlag
     * @param listOfMappedCustomFieldVO
     */
    public ProcessStepPropertiesVO(
        String customFieldIdList, 
        String processStepId,
        String defectCauseFlag,
        ArrayList<MappedCustomFieldVO> listOfMappedCustomFieldVO)
    {
        // Parameters arrive in the order customFieldIdList, processStepId, defectCauseFlag, list,
        // unlike the field declarations; since the first three are all Strings, swapped arguments
        // still compile.
        this.customFieldIdList = customFieldIdList;
        this.listOfMappedCustomFieldVO = listOfMappedCustomFieldVO;
        this.processStepId = processStepId;
        this.defectCauseFlag = defectCauseFlag;
    }
    
    
    public String getProcessStepId() {
        return processStepId;
    }

    public void setProcessStepId(String processStepId) {
        this.processStepId = processStepId;
    }

    /**
     * Reads customFieldIdList, the same field that setCustomFieldId and the four-argument
     * constructor write.
     */
    public String getCustomFieldList() {
        return customFieldIdList;
    }

    public void setCustomFieldId(String customFieldIdList) {
        this.customFieldIdList = customFieldIdList;
    }

    public String getDefectCauseFlag() {
        return defectCauseFlag;
    }

    public void setDefectCauseFlag(String defectCauseFlag) {
        this.defectCauseFlag = defectCauseFlag;
    }

    /**
     * @return the listOfMappedCustomFieldVO
     */
    public ArrayList<MappedCustomFieldVO> getListOfMappedCustomFieldVO() {
        return listOfMappedCustomFieldVO;
    }

    /**
     * @param listOfMappedCustomFieldVO the listOfMappedCustomFieldVO to set
     */
    public void setListOfMappedCustomFieldVO(
        ArrayList<MappedCustomFieldVO> listOfMappedCustomFieldVO) {
        this.listOfMappedCustomFieldVO = listOfMappedCustomFieldVO;
    }

    public Boolean getDefSummaryEditFlag() {
        return defSummaryEditFlag;
    }

    public void setDefSummaryEditFlag(Boolean defSummaryEditFlag) {
        this.defSummaryEditFlag = defSummaryEditFlag;
    }

    public Boolean getDefDescriptionEditFlag() {
        return defDescriptionEditFlag;
    }

    public void setDefDescriptionEditFlag(Boolean defDescriptionEditFlag) {
        this.defDescriptionEditFlag = defDescriptionEditFlag;
    }

    public Boolean getDefPriorityEditFlag() {
        return defPriorityEditFlag;
    }

    public void setDefPriorityEditFlag(Boolean defPriorityEditFlag) {
        this.defPriorityEditFlag = defPriorityEditFlag;
    }

    public Boolean getDefSeverityEditFlag() {
        return defSeverityEditFlag;
    }

    public void setDefSeverityEditFlag(Boolean defSeverityEditFlag) {
        this.defSeverityEditFlag = defSeverityEditFlag;
    }
    
    /**
     * Initialized to null and touched by neither constructor, so it stays null until
     * setDefReleaseBuildEditFlag is called; the same holds for defStatusEditFlag below.
     */
    private Boolean defReleaseBuildEditFlag = null;

        public Boolean getDefReleaseBuildEditFlag() {
            return defReleaseBuildEditFlag;
        }

        public void setDefReleaseBuildEditFlag(Boolean defReleaseBuildEditFlag) {
            this.defReleaseBuildEditFlag = defReleaseBuildEditFlag;
        }

    private Boolean defStatusEditFlag = null;
          
      public Boolean getDefStatusEditFlag() {
          return defStatusEditFlag;
      }

      public void setDefStatusEditFlag(Boolean defStatusEditFlag) {
          this.defStatusEditFlag = defStatusEditFlag;
      }
}
