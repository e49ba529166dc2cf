/*
 * Describes one step of a workflow transaction as a serializable bean. It holds numeric settings
 * (sla, stepNumber, weightage), many string flags and texts, six Boolean edit flags, a link back
 * to its Transaction and five HashSet-backed collections. The nested Factory builds
 * TransactionStepImpl instances: bare, from five core values, or from every field except id and
 * the edit flags. Identity depends only on id through equals and hashCode. Setters store
 * references without updating linked objects, so a step added to a Transaction's transactionStep
 * set still needs setTransaction to point back.
 */
package com.tcs.stest.base.entity.workflow;

import java.io.Serializable;
import java.util.Collection;

public abstract class TransactionStep implements Serializable {

	private static final long serialVersionUID = 3096846521601864586L;

	private String canBeReleased;
	private java.lang.Integer sla;
	private java.lang.Integer stepNumber;
	private String name;
	private String description;
	private java.lang.Integer weightage;
	private String decisionLogic;
	private String isRoundRobin;
	private String isDelegatable;
	private String isToBu;
	private String toDoList;
	private String endPointReference;
	private String canBeHeld;
	private String allowAttributesFilter;
	private String canUserSendFyi;
	private String fyiMessageTemplate;
	private String fyiButtonName;
	private String crossFieldVelocityScript;
	private java.lang.Long id;
	/**
	 * The five collections start as empty HashSets, so a fresh step can be filled without null
	 * checks. Their getters return these live sets rather than copies.
	 */
	private java.util.Collection documentVersions = new java.util.HashSet();
	private java.util.Collection customFieldInfo = new java.util.HashSet();
	private Transaction transaction;
	/**
	 * completedStepRd is not kept in step with RoutingDefinition.completedTxnStep; setting either
	 * side leaves the other unchanged.
	 */
	private java.util.Collection completedStepRd = new java.util.HashSet();
	/**
	 * role is a collection here, unlike the single Role fields on Transaction, and its setter
	 * replaces the whole set.
	 */
	private java.util.Collection role = new java.util.HashSet();
	private java.util.Collection fyiRoles = new java.util.HashSet();

	public String getCanBeReleased() {
		return this.canBeReleased;
	}

	public void setCanBeReleased(String canBeReleased) {
		this.canBeReleased = canBeReleased;
	}

	public java.lang.Integer getSla() {
		return this.sla;
	}

	public void setSla(java.lang.Integer sla) {
		this.sla = sla;
	}

	public java.lang.Integer getStepNumber() {
		return this.stepNumber;
	}

	public void setStepNumber(java.lang.Integer stepNumber) {
		this.stepNumber = stepNumber;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public java.lang.Integer getWeightage() {
		return this.weightage;
	}

	public void setWeightage(java.lang.Integer weightage) {
		this.weightage = weightage;
	}

	public String getDecisionLogic() {
		return this.decisionLogic;
	}

	public void setDecisionLogic(String decisionLogic) {
		this.decisionLogic = decisionLogic;
	}

	public String getIsRoundRobin() {
		return this.isRoundRobin;
	}

	public void setIsRoundRobin(String isRoundRobin) {
		this.isRoundRobin = isRoundRobin;
	}

	public String getIsDelegatable() {
		return this.isDelegatable;
	}

	public void setIsDelegatable(String isDelegatable) {
		this.isDelegatable = isDelegatable;
	}

	public String getIsToBu() {
		return this.isToBu;
	}

	public void setIsToBu(String isToBu) {
		this.isToBu = isToBu;
	}

	public String getToDoList() {
		return this.toDoList;
	}

	public void setToDoList(String toDoList) {
		this.toDoList = toDoList;
	}

	public String getEndPointReference() {
		return this.endPointReference;
	}

	public void setEndPointReference(String endPointReference) {
		this.endPointReference = endPointReference;
	}

	public String getCanBeHeld() {
		return this.canBeHeld;
	}

	public void setCanBeHeld(String canBeHeld) {
		this.canBeHeld = canBeHeld;
	}

	public String getAllowAttributesFilter() {
		return this.allowAttributesFilter;
	}

	public void setAllowAttributesFilter(String allowAttributesFilter) {
		this.allowAttributesFilter = allowAttributesFilter;
	}

	public String getCanUserSendFyi() {
		return this.canUserSendFyi;
	}

	public void setCanUserSendFyi(String canUserSendFyi) {
		this.canUserSendFyi = canUserSendFyi;
	}

	public String getFyiMessageTemplate() {
		return this.fyiMessageTemplate;
	}

	public void setFyiMessageTemplate(String fyiMessageTemplate) {
		this.fyiMessageTemplate = fyiMessageTemplate;
	}

	public String getFyiButtonName() {
		return this.fyiButtonName;
	}

	public void setFyiButtonName(String fyiButtonName) {
		this.fyiButtonName = fyiButtonName;
	}

	public String getCrossFieldVelocityScript() {
		return this.crossFieldVelocityScript;
	}

	public void setCrossFieldVelocityScript(String crossFieldVelocityScript) {
		this.crossFieldVelocityScript = crossFieldVelocityScript;
	}

	public java.lang.Long getId() {
		return this.id;
	}

	public void setId(java.lang.Long id) {
		this.id = id;
	}

	public java.util.Collection getDocumentVersions() {
		return this.documentVersions;
	}

	public void setDocumentVersions(java.util.Collection documentVersions) {
		this.documentVersions = documentVersions;
	}

	public java.util.Collection getCustomFieldInfo() {
		return this.customFieldInfo;
	}

	public void setCustomFieldInfo(java.util.Collection customFieldInfo) {
		this.customFieldInfo = customFieldInfo;
	}

	public Transaction getTransaction() {
		return this.transaction;
	}

	/**
	 * Only assigns this side of the link; the Transaction's transactionStep set is not touched.
	 */
	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}

	public java.util.Collection getCompletedStepRd() {
		return this.completedStepRd;
	}

	public void setCompletedStepRd(java.util.Collection completedStepRd) {
		this.completedStepRd = completedStepRd;
	}

	public java.util.Collection getRole() {
		return this.role;
	}

	public void setRole(java.util.Collection role) {
		this.role = role;
	}

	public java.util.Collection getFyiRoles() {
		return this.fyiRoles;
	}

	public void setFyiRoles(java.util.Collection fyiRoles) {
		this.fyiRoles = fyiRoles;
	}

	/**
	 * All six edit flags default to false through autoboxing. No factory method sets them, so
	 * every factory-built step starts with each flag false. The setters accept null, which then
	 * replaces false, so readers unboxing these values must allow for null.
	 */
	private Boolean defStatusEditFlag = false;
	private Boolean defPriorityEditFlag = false;
	private Boolean defSeverityEditFlag = false;
	private Boolean defSummaryEditFlag = false;
	private Boolean defDescriptionEditFlag = false;
	private Boolean defReleaseBuildEditFlag = false;

	/**
	 * Equal only for the same reference or matching non-null ids. Two new steps with null ids
	 * differ even when every other field is identical.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof TransactionStep))
			return false;
		final TransactionStep that = (TransactionStep) object;
		if ((this.id != null) && (that.getId() != null)
				&& this.id.equals(that.getId()))
			return true;
		return false;
	}

	public Boolean getDefStatusEditFlag() {
		return defStatusEditFlag;
	}

	public void setDefStatusEditFlag(Boolean defStatusEditFlag) {
		this.defStatusEditFlag = defStatusEditFlag;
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

	public Boolean getDefReleaseBuildEditFlag() {
		return defReleaseBuildEditFlag;
	}

	public void setDefReleaseBuildEditFlag(Boolean defReleaseBuildEditFlag) {
		this.defReleaseBuildEditFlag = defReleaseBuildEditFlag;
	}

	/**
	 * Reduces to the id's hash, or 0 for a null id: id 42L gives 42. Assign the id before placing
	 * the step in one of the HashSet collections, or it stays filed under 0.
	 */
	@Override
	public int hashCode() {
		int result = 0;
		result = (29 * result) + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}

	public static final class Factory {
		public static TransactionStep newInstance() {
			return new TransactionStepImpl();
		}

		/**
		 * Sets canBeReleased, sla, name, description and transaction. stepNumber, weightage, the
		 * other scalars and id stay null, the collections stay empty and the edit flags stay
		 * false.
		 */
		public static TransactionStep newInstance(String canBeReleased,
				Integer sla, String name, String description,
				Transaction transaction) {
			TransactionStep entity = new TransactionStepImpl();
			entity.setCanBeReleased(canBeReleased);
			entity.setSla(sla);
			entity.setName(name);
			entity.setDescription(description);
			entity.setTransaction(transaction);
			return entity;
		}

		/**
		 * Parameter order differs from field order: customFieldInfo comes before transaction, and
		 * documentVersions comes last. Many adjacent String and Collection parameters share a
		 * type, so a swapped argument compiles silently. Every field except id and the six edit
		 * flags is set, and each collection argument replaces the default set, null included.
		 */
		public static TransactionStep newInstance(String canBeReleased,
				Integer sla, Integer stepNumber, String name,
				String description, Integer weightage, String decisionLogic,
				String isRoundRobin, String isDelegatable, String isToBu,
				String toDoList, String endPointReference, String canBeHeld,
				String allowAttributesFilter, String canUserSendFyi,
				String fyiMessageTemplate, String fyiButtonName,
				String crossFieldVelocityScript, Collection customFieldInfo,
				Transaction transaction, Collection completedStepRd,
				Collection role, Collection fyiRoles, Collection documentVersions) {
			TransactionStep entity = new TransactionStepImpl();
			entity.setCanBeReleased(canBeReleased);
			entity.setSla(sla);
			entity.setStepNumber(stepNumber);
			entity.setName(name);
			entity.setDescription(description);
			entity.setWeightage(weightage);
			entity.setDecisionLogic(decisionLogic);
			entity.setIsRoundRobin(isRoundRobin);
			entity.setIsDelegatable(isDelegatable);
			entity.setIsToBu(isToBu);
			entity.setToDoList(toDoList);
			entity.setEndPointReference(endPointReference);
			entity.setCanBeHeld(canBeHeld);
			entity.setAllowAttributesFilter(allowAttributesFilter);
			entity.setCanUserSendFyi(canUserSendFyi);
			entity.setFyiMessageTemplate(fyiMessageTemplate);
			entity.setFyiButtonName(fyiButtonName);
			entity.setCrossFieldVelocityScript(crossFieldVelocityScript);
			entity.setCustomFieldInfo(customFieldInfo);
			entity.setTransaction(transaction);
			entity.setCompletedStepRd(completedStepRd);
			entity.setRole(role);
			entity.setFyiRoles(fyiRoles);
			entity.setDocumentVersions(documentVersions);
			return entity;
		}
	}
}
