/*
 * Holds the data of one step as a serializable bean whose fields are read and written only through
 * plain getters and setters, with no checks or conversions. The copy constructor and copy() carry
 * the same seven values the core constructor takes. The database id, step name string, type,
 * filter, role names and delegation flag must therefore be set separately after either copy.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.List;

public class TxnStepVO implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable after the class changes; altering it
	 * makes earlier serialized forms fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 8024762017216727587L;
	
	private Integer stepNo = null;
	private String stepName = null;
	private String desc = null;
	private String decisionLogic = null;
	private String roleIdCSV = null;
	private String allocation = null;
	/**
	 * Fields from here down, apart from defectCauseFlag, lie outside the core constructor and both
	 * copy paths, so they stay null until their own setters are called.
	 */
	private Long txnStepDbId;
	private String stepNameAsString;
	private String stepType;	
    private String filter;
    private List<String> roleNames;
	private String defectCauseFlag = null;
	private String isDelegateable;

	public TxnStepVO(){
	}
	
	/**
	 * Assigns each argument directly, so any of them may be null and none is trimmed or validated.
	 */
	public TxnStepVO(Integer stepNo, String stepName, String desc, String decisionLogic, String roleIdCSV, String allocation, String defectCauseFlag){
		super();
		this.stepNo = stepNo;
		this.stepName = stepName;
		this.desc = desc;
		this.decisionLogic = decisionLogic;
		this.roleIdCSV = roleIdCSV;
		this.allocation = allocation;
		this.defectCauseFlag = defectCauseFlag;
	}
	
	/**
	 * Calls getters on otherBean without a check, so a null argument throws NullPointerException,
	 * unlike copy(), which ignores null.
	 */
	public TxnStepVO(TxnStepVO otherBean){
		this(otherBean.getStepNo(), otherBean.getStepName(), otherBean.getDesc(), otherBean.getDecisionLogic(), otherBean.getRoleIdCSV(), otherBean.getAllocation(), otherBean.getDefectCauseFlag());
	}
	
	/**
	 * Overwrites the seven core fields in place and leaves the rest of this object as it was. For
	 * example, copying a step with stepNo 3 onto one whose txnStepDbId is 42 gives stepNo 3 and
	 * keeps txnStepDbId 42. A null argument changes nothing.
	 */
	public void copy(TxnStepVO otherBean){
		if(otherBean != null){
			setStepNo(otherBean.getStepNo());
			setStepName(otherBean.getStepName());
			setDesc(otherBean.getDesc());
			setDecisionLogic(otherBean.getDecisionLogic());
			setRoleIdCSV(otherBean.getRoleIdCSV());
			setAllocation(otherBean.getAllocation());
			setDefectCauseFlag(otherBean.getDefectCauseFlag());
		}
	}
    
	public Integer getStepNo() {
		return this.stepNo;
	}
	
	public void setStepNo(Integer stepNo){
        this.stepNo = stepNo;
    }
	
	public String getStepName() {
		return this.stepName;
	}
	
	public void setStepName(String stepName){
        this.stepName = stepName;
    }
	
	public String getDesc() {
		return this.desc;
	}
	
	public void setDesc(String desc){
        this.desc = desc;
    }	
	
	public String getDecisionLogic(){
		return this.decisionLogic; 
	}	
	
	public void setDecisionLogic(String decisionLogic){ 
		this.decisionLogic = decisionLogic;
	}
	
	public String getRoleIdCSV() {
		return this.roleIdCSV;
	}
	
	public void setRoleIdCSV(String roleIdCSV){
        this.roleIdCSV = roleIdCSV;
    }	
	
	public String getAllocation(){
		return this.allocation; 
	}	
	
	public void setAllocation(String allocation){ 
		this.allocation = allocation;
	}
	
	public Long getTxnStepDbId() {
		return this.txnStepDbId;
	}
	
	public void setTxnStepDbId(Long txnStepDbId){		
		this.txnStepDbId = txnStepDbId; 
	}

	public String getStepNameAsString() {
		return stepNameAsString;
	}

	public void setStepNameAsString(String stepNameAsString) {
		this.stepNameAsString = stepNameAsString;
	}

	public String getStepType() {
		return stepType;
	}

	public void setStepType(String stepType) {
		this.stepType = stepType;
	}

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    // for fetching and setting role names
    public List<String> getRoleNames() {
        return roleNames;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getRoleNames().
     */
    public void setRoleNames(List<String> roleNames) {
        this.roleNames = roleNames;
    }

	public String getDefectCauseFlag() {
		return defectCauseFlag;
	}

	public void setDefectCauseFlag(String defectCauseFlag) {
		this.defectCauseFlag = defectCauseFlag;
	}

	public String getIsDelegateable() {
		return isDelegateable;
	}

	public void setIsDelegateable(String isDelegateable) {
		this.isDelegateable = isDelegateable;
	}
}
