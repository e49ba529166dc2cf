/*
 * Carries mail settings between layers as a serializable bean. It holds the message text parts
 * (subject, salutation, body, signature) and recipient lists kept as comma-separated strings for
 * to and cc, split by user, role and previous step. It also holds string switches for default
 * recipients and for sending. There are two ways to duplicate it: the copy constructor builds a
 * new object, and copy() overwrites an existing one. Both move only the fourteen values the full
 * constructor takes. Every other property, such as the escalation object, the key lists,
 * attachments and the skip set, must be set separately after a copy.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

public class MailingOptionsVO implements Serializable {

	/**
	 * Fixed stream identifier; changing it makes instances serialized earlier unreadable by this
	 * class.
	 */
	private static final long serialVersionUID = 2128445652358514112L;

	/**
	 * Set only through its setter; neither the copy constructor nor copy() transfers it.
	 */
	private SlaEscalationVO slaEscalationVO;
	/**
	 * The four *PkCSV strings sit apart from the *CSV recipient strings below and are plain text
	 * to this class; they are not part of either copy path.
	 */
	private String toUsersPkCSV;
	private String ccUsersPkCSV;
	private String toRolesPkCSV;
	private String ccRolesPkCSV;
	/**
	 * The fields given an explicit null from here through id are exactly the fourteen that the
	 * full constructor, the copy constructor and copy() handle.
	 */
	private String msgBody = null;
	private String signature = null;
	private String salutation = null;
	private String subject = null;
	private String ccPrevStepsCSV = null;
	private String ccRolesCSV = null;
	private String ccUsersCSV = null;
	private String toPrevStepsCSV = null;
	private String toRolesCSV = null;
	private String toUsersCSV = null;
	/**
	 * These switches are held as strings rather than booleans, and the class never reads their
	 * content, so whatever text a caller stores is returned unchanged.
	 */
	private String sendToDefaultRoles = null;
	private String sendToDefaultUser = null;
	private String sendMails = null;
	private Long id = null;
	/**
	 * Raw collection with no element type, so callers must cast the elements they read.
	 */
	private Collection slaLevelsList;
	/**
	 * Package-private, so classes in this package can assign it without the setter.
	 */
	Long projectId;
	private String fromUserId;
	/**
	 * Public field, reachable directly as well as through IsArtifact() and setIsArtifact();
	 * defaults to false.
	 */
	public boolean IsArtifact;
	private String artifactType;
	private String priorityToUserCsv;
	private String priorityCCUserCsv;
	private String attachementFileNamesCsv;
	/**
	 * Defaults to false; the class only stores it.
	 */
	private boolean donotReplaceNewLine;
	/**
	 * Stays null until set; the getter hands back this same set, so changes made through it show
	 * up on this object.
	 */
	private HashSet<String> skipUsersFromMail; 

	public MailingOptionsVO() {
		super();
	}

	/**
	 * Full constructor; every field outside its parameter list keeps its default of null or false.
	 */
	public MailingOptionsVO(String msgBody, String signature,
			String salutation, String subject, String ccPrevStepsCSV,
			String ccRolesCSV, String ccUsersCSV, String toPrevStepsCSV,
			String toRolesCSV, String toUsersCSV,
			String sendToDefaultRoles, String sendToDefaultUser,
			String sendMails, Long id) {
		super();
		this.msgBody = msgBody;
		this.signature = signature;
		this.salutation = salutation;
		this.subject = subject;
		this.ccPrevStepsCSV = ccPrevStepsCSV;
		this.ccRolesCSV = ccRolesCSV;
		this.ccUsersCSV = ccUsersCSV;
		this.toPrevStepsCSV = toPrevStepsCSV;
		this.toRolesCSV = toRolesCSV;
		this.toUsersCSV = toUsersCSV;
		this.sendToDefaultRoles = sendToDefaultRoles;
		this.sendToDefaultUser = sendToDefaultUser;
		this.sendMails = sendMails;
		this.id = id;
	}

	/**
	 * Obtains clone of other MailingOptionsVO object
	 * 
	 * @param otherBean
	 *            MailingOptionsVO object to be cloned from
	 */
	public MailingOptionsVO(MailingOptionsVO otherBean) {
		// otherBean must not be null, because a getter is called on it for each argument; the
		// String and Long values taken over are immutable, so later changes to one object do not
		// reach the other.
		this(otherBean.getMsgBody(), otherBean.getSignature(), otherBean
				.getSalutation(), otherBean.getSubject(), otherBean
				.getCcPrevStepsCSV(), otherBean.getCcRolesCSV(), otherBean
				.getCcUsersCSV(), otherBean.getToPrevStepsCSV(), otherBean
				.getToRolesCSV(), otherBean.getToUsersCSV(), otherBean
				.getSendToDefaultRoles(), otherBean.getSendToDefaultUser(),
				otherBean.getSendMails(), otherBean.getId());
	}

	/**
	 * Overwrites this MailingOptionsVO object's property variables with value
	 * from other MailingOptionsVO
	 * 
	 * @param otherBean
	 *            MailingOptionsVO object to obtain property variables value
	 *            from
	 */
	public void copy(MailingOptionsVO otherBean) {
		// A null source leaves this object untouched instead of clearing it. Only the fourteen
		// constructor values are overwritten; everything else keeps its current value. For
		// example, a skip set or attachment list already set here stays as it was.
		if (otherBean != null) {
			this.setMsgBody(otherBean.getMsgBody());
			this.setSignature(otherBean.getSignature());
			this.setSalutation(otherBean.getSalutation());
			this.setSubject(otherBean.getSubject());
			this.setCcPrevStepsCSV(otherBean.getCcPrevStepsCSV());
			this.setCcRolesCSV(otherBean.getCcRolesCSV());
			this.setCcUsersCSV(otherBean.getCcUsersCSV());
			this.setToPrevStepsCSV(otherBean.getToPrevStepsCSV());
			this.setToRolesCSV(otherBean.getToRolesCSV());
			this.setToUsersCSV(otherBean.getToUsersCSV());
			this.setSendToDefaultRoles(otherBean.getSendToDefaultRoles());
			this.setSendToDefaultUser(otherBean.getSendToDefaultUser());
			this.setSendMails(otherBean.getSendMails());
			this.setId(otherBean.getId());
		}
	}

	public SlaEscalationVO getSlaEscalationVO() {
		return slaEscalationVO;
	}

	public void setSlaEscalationVO(SlaEscalationVO slaEscalationVO) {
		this.slaEscalationVO = slaEscalationVO;
	}

	public String getToUsersPkCSV() {
		return toUsersPkCSV;
	}

	public void setToUsersPkCSV(String toUsersPkCSV) {
		this.toUsersPkCSV = toUsersPkCSV;
	}

	public String getCcUsersPkCSV() {
		return ccUsersPkCSV;
	}

	public void setCcUsersPkCSV(String ccUsersPkCSV) {
		this.ccUsersPkCSV = ccUsersPkCSV;
	}

	public String getToRolesPkCSV() {
		return toRolesPkCSV;
	}

	public void setToRolesPkCSV(String toRolesPkCSV) {
		this.toRolesPkCSV = toRolesPkCSV;
	}

	public String getCcRolesPkCSV() {
		return ccRolesPkCSV;
	}

	public void setCcRolesPkCSV(String ccRolesPkCSV) {
		this.ccRolesPkCSV = ccRolesPkCSV;
	}

	public String getMsgBody() {
		return this.msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public String getSignature() {
		return this.signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSalutation() {
		return this.salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getCcPrevStepsCSV() {
		return this.ccPrevStepsCSV;
	}

	public void setCcPrevStepsCSV(String ccPrevStepsCSV) {
		this.ccPrevStepsCSV = ccPrevStepsCSV;
	}

	public String getCcRolesCSV() {
		return this.ccRolesCSV;
	}

	public void setCcRolesCSV(String ccRolesCSV) {
		this.ccRolesCSV = ccRolesCSV;
	}

	public String getCcUsersCSV() {
		return this.ccUsersCSV;
	}

	public void setCcUsersCSV(String ccUsersCSV) {
		this.ccUsersCSV = ccUsersCSV;
	}

	public String getToPrevStepsCSV() {
		return this.toPrevStepsCSV;
	}

	public void setToPrevStepsCSV(String toPrevStepsCSV) {
		this.toPrevStepsCSV = toPrevStepsCSV;
	}

	public String getToRolesCSV() {
		return this.toRolesCSV;
	}

	public void setToRolesCSV(String toRolesCSV) {
		this.toRolesCSV = toRolesCSV;
	}

	public String getToUsersCSV() {
		return this.toUsersCSV;
	}

	public void setToUsersCSV(String toUsersCSV) {
		this.toUsersCSV = toUsersCSV;
	}

	public String getSendToDefaultRoles() {
		return this.sendToDefaultRoles;
	}

	public void setSendToDefaultRoles(String sendToDefaultRoles) {
		this.sendToDefaultRoles = sendToDefaultRoles;
	}

	public String getSendToDefaultUser() {
		return this.sendToDefaultUser;
	}

	public void setSendToDefaultUser(String sendToDefaultUser) {
		this.sendToDefaultUser = sendToDefaultUser;
	}

	public String getSendMails() {
		return this.sendMails;
	}

	public void setSendMails(String sendMails) {
		this.sendMails = sendMails;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Collection getSlaLevelsList() {
		return slaLevelsList;
	}

	public void setSlaLevelsList(Collection slaLevelsList) {
		this.slaLevelsList = slaLevelsList;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	/**
	 * Has no get/is prefix and returns the public field directly.
	 */
	public boolean IsArtifact() {
		return IsArtifact;
	}

	public void setIsArtifact(boolean isArtifact) {
		IsArtifact = isArtifact;
	}

	public String getArtifactType() {
		return artifactType;
	}

	public void setArtifactType(String artifactType) {
		this.artifactType = artifactType;
	}

	public String getPriorityToUserCsv() {
		return priorityToUserCsv;
	}

	public void setPriorityToUserCsv(String priorityToUserCsv) {
		this.priorityToUserCsv = priorityToUserCsv;
	}

	public String getPriorityCCUserCsv() {
		return priorityCCUserCsv;
	}

	public void setPriorityCCUserCsv(String priorityCCUserCsv) {
		this.priorityCCUserCsv = priorityCCUserCsv;
	}

	public String getAttachementFileNamesCsv() {
		return attachementFileNamesCsv;
	}

	public void setAttachementFileNamesCsv(String attachementFileNamesCsv) {
		this.attachementFileNamesCsv = attachementFileNamesCsv;
	}

	public boolean isDonotReplaceNewLine() {
		return donotReplaceNewLine;
	}

	public void setDonotReplaceNewLine(boolean donotReplaceNewLine) {
		this.donotReplaceNewLine = donotReplaceNewLine;
	}

	/**
	 * Returns the stored reference itself, which is null if it was never set.
	 */
	public HashSet<String> getSkipUsersFromMail() {
		return skipUsersFromMail;
	}

	public void setSkipUsersFromMail(HashSet<String> skipUsersFromMail) {
		this.skipUsersFromMail = skipUsersFromMail;
	}
	
	/**
	 * Declared after the accessors, but still initialised to false when the object is constructed
	 * and kept that way until the setter is called.
	 */
	private boolean includeInactiveUsersFlag = false;

	public boolean getIncludeInactiveUsersFlag() {
		return includeInactiveUsersFlag;
	}

	public void setIncludeInactiveUsersFlag(boolean includeInactiveUsersFlag) {
		this.includeInactiveUsersFlag = includeInactiveUsersFlag;
	}

}
