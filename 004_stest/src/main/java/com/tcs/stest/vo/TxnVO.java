/*
 * Carries a transaction definition as a serializable bean: its list of steps, project and id,
 * entity details, start and end strings, routing definitions, deletion lists, and mail settings
 * such as recipients, subject, body and signature. Every accessor stores or returns its field
 * unchanged. Building from another instance, or calling copy(), carries only the step list,
 * project id, transaction id, name and entity type. Routing definitions, mail settings and all
 * other fields must be copied by hand where they are needed.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.List;

public class TxnVO implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable across class changes; changing it
	 * makes earlier serialized forms fail with an InvalidClassException.
	 */
	private static final long serialVersionUID = -975026331966073378L;
	
	/**
	 * Held by reference: neither constructor nor copy() clones the list. Two TxnVO objects built
	 * from each other therefore share one list, and an add or remove through either shows in both.
	 */
	private List<TxnStepVO> txnSteps = null;
	private Long projectId = null;
	private Long txnId = null;
	private String txnName = null;
	private String entityType = null;
	/**
	 * Fields from here down lie outside the constructors and copy(). They keep their default of
	 * null, or false for hasMailingOptionsForRD, until their setters are called.
	 */
	private Long entityTypeId;
	/**
	 * Start and end are kept as plain strings, so no date parsing and no check that the end falls
	 * after the start happens here.
	 */
	private String startDate;
	private String endDate;
	private String description;
	private Long roleId;
	private String deletedTxnStepsCSV;
	private List<RDVO> routingDefns;
	private String deletedRDCSV;
	private String isWFActive;
    private String sendMails;
    private String toDefaultUser;
    private String toDefaultRoles;
    private String toUserCSV;
    private String toRoleCSV;
    private String toPrevStepsCSV;
    private Long rdId;
    private String prevStepFWO;	
	private String salutation;
	private String messageBody;
	private String subject;
	private String signature;
	private String isValid;
	private String reassign;
	private String entityName;
	private String entityIcon;
	private Long userPk;
	private boolean hasMailingOptionsForRD;

	public TxnVO(){
	}
	
	/**
	 * Assigns the five arguments directly without validation; a null txnSteps stays null rather
	 * than becoming an empty list.
	 */
	public TxnVO(List<TxnStepVO> txnSteps, Long projectId, Long txnId, String txnName, String entityType){
		super();
		this.txnSteps = txnSteps;
		this.projectId = projectId;
		this.txnId = txnId;
		this.txnName = txnName;
		this.entityType = entityType;
	}
	
	/**
	 * Calls getters on otherBean without a null check, so passing null throws
	 * NullPointerException, while copy() does nothing for null.
	 */
	public TxnVO(TxnVO otherBean){
		this(otherBean.getTxnSteps(), otherBean.getProjectId(), otherBean.getTxnId(), otherBean.getTxnName(), otherBean.getEntityType());
	}
	
	/**
	 * Overwrites only the five core fields and keeps everything else on this object. For example,
	 * if this object has subject "A" and otherBean has subject "B", subject is still "A"
	 * afterwards.
	 */
	public void copy(TxnVO otherBean){
		if(otherBean != null){
			setTxnSteps(otherBean.getTxnSteps());
			setProjectId(otherBean.getProjectId());
			setTxnId(otherBean.getTxnId());
			setTxnName(otherBean.getTxnName());
			setEntityType(otherBean.getEntityType());
		}
	}
    
	public List<TxnStepVO> getTxnSteps() {
		return this.txnSteps;
	}
	
	public void setTxnSteps(List<TxnStepVO> txnSteps){
        this.txnSteps = txnSteps;
    }
	
	public Long getProjectId() {
		return this.projectId;
	}
	
	public void setProjectId(Long projectId){
        this.projectId = projectId;
    }	
	
	public Long getTxnId() {
		return this.txnId;
	}	
	
	public void setTxnId(Long txnId){
        this.txnId = txnId;
    }	
	
	public String getTxnName() {
		return this.txnName;
	}	
	
	public void setTxnName(String txnName){
        this.txnName = txnName;
    }
	
	public String getEntityType() {
		return this.entityType;
	}	
	
	public void setEntityType(String entityType){
        this.entityType = entityType;
    }

	public Long getEntityTypeId() {
		return entityTypeId;
	}

	public void setEntityTypeId(Long entityTypeId) {
		this.entityTypeId = entityTypeId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public String getDeletedTxnStepsCSV() {
		return deletedTxnStepsCSV;
	}

	public void setDeletedTxnStepsCSV(String deletedTxnStepsCSV) {
		this.deletedTxnStepsCSV = deletedTxnStepsCSV;
	}

	/**
	 * Returns the stored list itself, so a caller that modifies it changes this object's state.
	 */
	public List<RDVO> getRoutingDefns() {
		return routingDefns;
	}

	public void setRoutingDefns(List<RDVO> routingDefns) {
		this.routingDefns = routingDefns;
	}

	public String getDeletedRDCSV() {
		return deletedRDCSV;
	}

	public void setDeletedRDCSV(String deletedRDCSV) {
		this.deletedRDCSV = deletedRDCSV;
	}

	public String getIsWFActive() {
		return isWFActive;
	}

	public void setIsWFActive(String isWFActive) {
		this.isWFActive = isWFActive;
	}

    public String getSendMails() {
        return sendMails;
    }

    public void setSendMails(String sendMails) {
        this.sendMails = sendMails;
    }

    public String getToDefaultUser() {
        return toDefaultUser;
    }

    public void setToDefaultUser(String toDefaultUser) {
        this.toDefaultUser = toDefaultUser;
    }

    public String getToDefaultRoles() {
        return toDefaultRoles;
    }

    public void setToDefaultRoles(String toDefaultRoles) {
        this.toDefaultRoles = toDefaultRoles;
    }

    public String getToUserCSV() {
        return toUserCSV;
    }

    public void setToUserCSV(String toUserCSV) {
        this.toUserCSV = toUserCSV;
    }

    public String getToRoleCSV() {
        return toRoleCSV;
    }

    public void setToRoleCSV(String toRoleCSV) {
        this.toRoleCSV = toRoleCSV;
    }

    public String getToPrevStepsCSV() {
        return toPrevStepsCSV;
    }

    public void setToPrevStepsCSV(String toPrevStepsCSV) {
        this.toPrevStepsCSV = toPrevStepsCSV;
    }

    public Long getRdId() {
        return rdId;
    }

    public void setRdId(Long rdId) {
        this.rdId = rdId;
    }

    public String getPrevStepFWO() {
        return prevStepFWO;
    }

    public void setPrevStepFWO(String prevStepFWO) {
        this.prevStepFWO = prevStepFWO;
    }

	public String getSalutation() {
		return salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public String getReassign() {
		return reassign;
	}

	public void setReassign(String reassign) {
		this.reassign = reassign;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityIcon() {
		return entityIcon;
	}

	public void setEntityIcon(String entityIcon) {
		this.entityIcon = entityIcon;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}
	/**
	 * The is-prefixed getter on a primitive boolean makes the JavaBeans property name
	 * hasMailingOptionsForRD. It reads false until set.
	 */
	public boolean isHasMailingOptionsForRD() {
		return hasMailingOptionsForRD;
	}

	public void setHasMailingOptionsForRD(boolean hasMailingOptionsForRD) {
		this.hasMailingOptionsForRD = hasMailingOptionsForRD;
	}
}
