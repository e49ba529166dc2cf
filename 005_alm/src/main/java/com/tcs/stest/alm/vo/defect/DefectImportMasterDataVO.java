/*
 * Carries the choices and defaults used when importing defects: DocumentFieldOptionsVO values for
 * severity, status, priority, found-in and fixed-in release, build, canInitiate, toUser and
 * fromStep, an EntityCustomFieldVO, String defaults for comments, user, fix, verification, report
 * and routing, and a userAllocationReqd flag. The nine-argument constructor, the copy constructor
 * and copy() move the same nine references. fromStep, the String defaults and the flag are reached
 * only through their setters and getters. Copies share the referenced objects.
 */
package com.tcs.stest.alm.vo.defect;

import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;

public class DefectImportMasterDataVO implements Serializable {

	/**
	 * Fixed id so serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -4552444859688992260L;
	
	private DocumentFieldOptionsVO severity;
	private DocumentFieldOptionsVO status;
	private DocumentFieldOptionsVO priority;
	private DocumentFieldOptionsVO foundInRelease;
	private DocumentFieldOptionsVO foundInBuild;
	/**
	 * The only one of the nine constructor-set fields that is not a DocumentFieldOptionsVO.
	 */
	private EntityCustomFieldVO entityCustomFieldVO;
	private DocumentFieldOptionsVO canInitiate;
	private DocumentFieldOptionsVO toUser;
	/**
	 * These String defaults and the flag below are set only through setters; no constructor or
	 * copy() assigns them.
	 */
	private String defaultComments;
	private String defaultToUser;
	private DocumentFieldOptionsVO fromStep;
	private String defaultFixedBy;
	private String defaultFixedOn;
	private String defaultVerifiedBy;
	private String defaultVerifiedOn;
	private String defaultReportedBy;
	/**
	 * Backs the bean property named defaultReportedOn, so code that works by field name must use
	 * this name instead.
	 */
	private String defaultToReportedOn;
	private String defaultRoutingCriterion;
	/**
	 * Primitive, so false until setUserAllocationReqd(true) is called.
	 */
	private boolean userAllocationReqd;
	private DocumentFieldOptionsVO fixedInRelease;
	
	/**
	 * The nine null assignments repeat Java's default; fromStep and the String defaults also start
	 * null and userAllocationReqd starts false.
	 */
	public DefectImportMasterDataVO() {
		severity=null;
		status=null;
		priority=null;
		foundInRelease=null;
		fixedInRelease=null;
		foundInBuild=null;
		entityCustomFieldVO=null;
		canInitiate=null;
		toUser=null;
	}
	
	/**
	 * fixedInRelease is the last parameter but is assigned fifth; callers passing positional
	 * arguments must follow the signature order, for example new DefectImportMasterDataVO(sev, st,
	 * pri, found, build, custom, init, user, fixed).
	 */
	public DefectImportMasterDataVO(DocumentFieldOptionsVO severity,DocumentFieldOptionsVO status,
			DocumentFieldOptionsVO priority,DocumentFieldOptionsVO foundInRelease,
			DocumentFieldOptionsVO foundInBuild, EntityCustomFieldVO entityCustomFieldVO,
			DocumentFieldOptionsVO canInitiate,DocumentFieldOptionsVO toUser,DocumentFieldOptionsVO fixedInRelease){
		this.severity=severity;
		this.status=status;
		this.priority=priority;
		this.foundInRelease=foundInRelease;
		this.fixedInRelease=fixedInRelease;
		this.foundInBuild=foundInBuild;
		this.entityCustomFieldVO=entityCustomFieldVO;
		this.canInitiate=canInitiate;
		this.toUser=toUser;
	}
	
	/**
	 * Constructs a fully-populated object.  
	 */
	public DefectImportMasterDataVO(DefectImportMasterDataVO otherBean) {
		// A null otherBean throws NullPointerException on the first getter call. The new object
		// gets otherBean's nine references in signature order, while fromStep, the String defaults
		// and userAllocationReqd start at null and false.
		this(otherBean.getSeverity(),
			otherBean.getStatus(),
			otherBean.getPriority(),
			otherBean.getFoundInRelease(),
			otherBean.getFoundInBuild(),
			otherBean.getEntityCustomFieldVO(),
			otherBean.getCanInitiate(),
			otherBean.getToUser(),
			otherBean.getFixedInRelease());
	}

	/**
	 * Does nothing for null. Otherwise the nine fields are overwritten even with nulls, and the
	 * rest keep their values: if this object has defaultComments "x" and otherBean's status is
	 * null, afterwards status is null and defaultComments is still "x".
	 */
	public void copy(DefectImportMasterDataVO otherBean) {
		if (otherBean != null) {
			setSeverity(otherBean.getSeverity());
			setStatus(otherBean.getStatus());
			setPriority(otherBean.getPriority());
			setFoundInRelease(otherBean.getFoundInRelease());
			setFixedInRelease(otherBean.getFixedInRelease());
			setFoundInBuild(otherBean.getFoundInBuild());
			// The EntityCustomFieldVO reference is shared, so changes to it through either object
			// are seen by both.
			setEntityCustomFieldVO(otherBean.getEntityCustomFieldVO());
			setCanInitiate(otherBean.getCanInitiate());
			setToUser(otherBean.getToUser());
		}
	}
	
	public DocumentFieldOptionsVO getSeverity() {
		return severity;
	}
	public void setSeverity(DocumentFieldOptionsVO severity) {
		this.severity = severity;
	}
	public DocumentFieldOptionsVO getStatus() {
		return status;
	}
	public void setStatus(DocumentFieldOptionsVO status) {
		this.status = status;
	}
	public DocumentFieldOptionsVO getPriority() {
		return priority;
	}
	public void setPriority(DocumentFieldOptionsVO priority) {
		this.priority = priority;
	}
	public DocumentFieldOptionsVO getFoundInRelease() {
		return foundInRelease;
	}
	public void setFoundInRelease(DocumentFieldOptionsVO foundInRelease) {
		this.foundInRelease = foundInRelease;
	}
	public DocumentFieldOptionsVO getFoundInBuild() {
		return foundInBuild;
	}
	public void setFoundInBuild(DocumentFieldOptionsVO foundInBuild) {
		this.foundInBuild = foundInBuild;
	}
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}
	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}
	public DocumentFieldOptionsVO getCanInitiate() {
		return canInitiate;
	}
	public void setCanInitiate(DocumentFieldOptionsVO canInitiate) {
		this.canInitiate = canInitiate;
	}
	public DocumentFieldOptionsVO getToUser() {
		return toUser;
	}
	public void setToUser(DocumentFieldOptionsVO toUser) {
		this.toUser = toUser;
	}

	public String getDefaultComments() {
		return defaultComments;
	}

	public void setDefaultComments(String defaultComments) {
		this.defaultComments = defaultComments;
	}

	public String getDefaultToUser() {
		return defaultToUser;
	}

	public void setDefaultToUser(String defaultToUser) {
		this.defaultToUser = defaultToUser;
	}

	public DocumentFieldOptionsVO getFromStep() {
		return fromStep;
	}

	public void setFromStep(DocumentFieldOptionsVO fromStep) {
		this.fromStep = fromStep;
	}

	public String getDefaultFixedBy() {
		return defaultFixedBy;
	}

	public void setDefaultFixedBy(String defaultFixedBy) {
		this.defaultFixedBy = defaultFixedBy;
	}

	public String getDefaultFixedOn() {
		return defaultFixedOn;
	}

	public void setDefaultFixedOn(String defaultFixedOn) {
		this.defaultFixedOn = defaultFixedOn;
	}

	public String getDefaultVerifiedBy() {
		return defaultVerifiedBy;
	}

	public void setDefaultVerifiedBy(String defaultVerifiedBy) {
		this.defaultVerifiedBy = defaultVerifiedBy;
	}

	public String getDefaultVerifiedOn() {
		return defaultVerifiedOn;
	}

	public void setDefaultVerifiedOn(String defaultVerifiedOn) {
		this.defaultVerifiedOn = defaultVerifiedOn;
	}

	public String getDefaultReportedBy() {
		return defaultReportedBy;
	}

	public void setDefaultReportedBy(String defaultReportedBy) {
		this.defaultReportedBy = defaultReportedBy;
	}

	/**
	 * Reads field defaultToReportedOn; the property name and field name differ.
	 */
	public String getDefaultReportedOn() {
		return defaultToReportedOn;
	}

	public void setDefaultReportedOn(String defaultReportedOn) {
		this.defaultToReportedOn = defaultReportedOn;
	}

	public String getDefaultRoutingCriterion() {
		return defaultRoutingCriterion;
	}

	public void setDefaultRoutingCriterion(String defaultRoutingCriterion) {
		this.defaultRoutingCriterion = defaultRoutingCriterion;
	}

	/**
	 * The boolean "is" getter form, giving the property name userAllocationReqd.
	 */
	public boolean isUserAllocationReqd() {
		return userAllocationReqd;
	}

	public void setUserAllocationReqd(boolean userAllocationReqd) {
		this.userAllocationReqd = userAllocationReqd;
	}

	/**
	 * Declared last, yet included by both constructors and copy().
	 */
	public DocumentFieldOptionsVO getFixedInRelease() {
		return fixedInRelease;
	}

	public void setFixedInRelease(DocumentFieldOptionsVO fixedInRelease) {
		this.fixedInRelease = fixedInRelease;
	}
	
	

}
