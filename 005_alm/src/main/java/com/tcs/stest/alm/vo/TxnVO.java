/*
 * Carries a workflow transaction definition as a serializable bean: its steps, routing
 * definitions, defect severity and priority sets, mail settings and identifying fields, each read
 * and written through a plain getter and setter with no validation or conversion. Only five fields
 * take part in construction and copying: steps, project id, transaction id, name and entity type.
 * Both the copy constructor and copy() move just those five, so every other field must be set
 * separately afterwards. References are stored as given, so a copied instance shares its step list
 * with its source.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

public class TxnVO implements Serializable {

	
	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -975026331966073378L;
	private List<TxnStepVO> txnSteps;
	/**
	 * Declared as the concrete HashSet rather than Set, so callers must pass a HashSet; the same
	 * holds for the priority set below.
	 */
	private HashSet<Long> defectSeverity;
	private HashSet<Long> defectPriority;
	private Long projectId;
	private Long txnId;
	private String txnName;
	private String entityType;
	private Long entityTypeId;
	/**
	 * Dates are kept as strings exactly as set; nothing here parses them, checks their format or
	 * checks that the start comes before the end.
	 */
	private String startDate;
	private	String endDate;
	private String description;
	private Long roleId;
	private String deletedTxnStepsCSV;
	private List<RDVO> routingDefns;
	private String deletedRDCSV;
	/**
	 * Flag-like values such as this one, sendMails and isValid are plain strings, so their allowed
	 * values are decided by callers, not here.
	 */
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
	/**
	 * Primitive, so it reads false until set, unlike the object fields, which start null.
	 */
	private boolean hasMailingOptionsForRD;

	/**
	 * The explicit null assignments repeat Java's default for these five fields; all remaining
	 * fields are left at their defaults too.
	 */
	public TxnVO()
	{
		//start null
		txnSteps = null;
		projectId = null;
		txnId = null;
		txnName = null;
		entityType = null;
	}
	
	/**
	 * Constructor
	 * 
	 * */
	public TxnVO(List<TxnStepVO> txnSteps,Long projectId,Long txnId,String txnName,String entityType )
	{			
		this.txnSteps = txnSteps;
		this.projectId = projectId;
		this.txnId = txnId;
		this.txnName = txnName;
		this.entityType = entityType;
	}
	
	/**
	 * Copy Constructor
	 * 
	 * */
	public TxnVO(TxnVO otherBean)
	{
		// Dereferences otherBean, so a null argument throws NullPointerException. Fields outside
		// the five constructor arguments, such as routingDefns or userPk, stay null or false in
		// the new instance.
		this ( otherBean.getTxnSteps(),otherBean.getProjectId(),otherBean.getTxnId(),otherBean.getTxnName(),otherBean.getEntityType() );
	}

	/**
	 * Getters and Setters
	 *
	*/	
	public List<TxnStepVO> getTxnSteps() {
		return txnSteps;
	}
	public void setTxnSteps(List<TxnStepVO> txnSteps) {
		this.txnSteps = txnSteps;
	}
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public Long getTxnId() {
		return txnId;
	}
	public void setTxnId(Long txnId) {
		this.txnId = txnId;
	}
	public String getTxnName() {
		return txnName;
	}
	public void setTxnName(String txnName) {
		this.txnName = txnName;
	}
	public String getEntityType() {
		return entityType;
	}
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	
	/**
	 * @idea To copy the object
	 * @param otherBean
	 * 		  The other bean to be copied.
	 * 
	 * */
	public void copy( TxnVO otherBean ){
		// Unlike the copy constructor, a null argument is ignored and leaves this instance
		// unchanged. Fields outside the five copied ones keep their current values rather than
		// being cleared.
		if(otherBean != null)
		{
			// Assigns the same list reference, so steps added or removed through either bean
			// afterwards are seen by both.
			setTxnSteps(otherBean.getTxnSteps());
			setProjectId(otherBean.getProjectId());
			setTxnId(otherBean.getTxnId());
			setTxnName(otherBean.getTxnName());
			setEntityType(otherBean.getEntityType());
		}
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

	public List<RDVO> getRoutingDefns() {
		return routingDefns;
	}

	/**
	 * Stored by reference like the step list; neither the copy constructor nor copy() carries this
	 * list.
	 */
	public void setRoutingDefns(List<RDVO> routingDefns) {
		this.routingDefns = routingDefns;
	}

	public String getDeletedRDCSV() {
		return deletedRDCSV;
	}

	public void setDeletedRDCSV(String deletedRDCSV) {
		this.deletedRDCSV = deletedRDCSV;
	}

	public HashSet<Long> getDefectSeverity() {
		return defectSeverity;
	}

	public void setDefectSeverity(HashSet<Long> defectSeverity) {
		this.defectSeverity = defectSeverity;
	}

	public HashSet<Long> getDefectPriority() {
		return defectPriority;
	}

	public void setDefectPriority(HashSet<Long> defectPriority) {
		this.defectPriority = defectPriority;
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
	 * The is prefix sits on top of the has prefix, so bean tools see the property as
	 * hasMailingOptionsForRD.
	 */
	public boolean isHasMailingOptionsForRD() {
		return hasMailingOptionsForRD;
	}

	public void setHasMailingOptionsForRD(boolean hasMailingOptionsForRD) {
		this.hasMailingOptionsForRD = hasMailingOptionsForRD;
	}

}
