/*
 * Carries the settings for one outgoing mail as a mutable, serializable bean: to and cc recipients
 * held as CSV strings for users, roles and previous steps, the message parts, several flags, and
 * routing and escalation references. Every value goes in through a constructor or setter and comes
 * back unchanged, with no validation or derivation. The copy constructor and copy() transfer the
 * same fifteen fields. The Pk CSV strings, escalation object, SLA list, project, sender, artifact,
 * priority, attachment, newline and skip-user fields are not transferred and must be set
 * separately on a copy.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

public class MailingOptionsVO implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable while the class changes; altering the value
	 * makes earlier serialized forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 2128445652358514112L;

	private SlaEscalationVO slaEscalationVO;
	/**
	 * The Pk CSV strings are separate fields from toUsersCSV and the other plain CSV strings, and
	 * nothing here converts between the two, so the caller must fill each form it needs.
	 */
	private String toUsersPkCSV;
	private String ccUsersPkCSV;
	private String toRolesPkCSV;
	private String ccRolesPkCSV;

	/**
	 * Reference fields default to null anyway, so these explicit null initialisers change nothing;
	 * they only make the starting state visible.
	 */
	private RoutingDefnVO routingDefinitionVO = null; 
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
	 * These three flags are held as Strings and never parsed here, so the values they accept are
	 * set by whoever reads them.
	 */
	private String sendToDefaultRoles = null;         
	private String sendToDefaultUser = null;          
	private String sendMails = null;                  
	private Long id = null;                           
	/**
	 * Raw Collection: the compiler checks no element type, so readers must cast the elements they
	 * take out.
	 */
	private Collection slaLevelsList ;
	/**
	 * Package-private, so other classes in this package can read or write it directly as well as
	 * through getProjectId and setProjectId.
	 */
	Long projectId;
	private String fromUserId;
	/**
	 * Public field: IsArtifact() and setIsArtifact work on this same value, and outside code can
	 * also assign it directly.
	 */
	public boolean IsArtifact;
	private String artifactType;
	private String priorityToUserCsv;
	private String priorityCCUserCsv;

	private String attachementFileNamesCsv;
	
	private boolean donotReplaceNewLine;
	
	/**
	 * Null until setSkipUsersFromMail is called, so readers must check for null before using it.
	 */
	private HashSet<String> skipUsersFromMail;
	// constructors
	
	public MailingOptionsVO() {
		// Leaves every reference field null and both primitive booleans, IsArtifact and
		// donotReplaceNewLine, false.
		super();
	}

	public MailingOptionsVO
		(
			RoutingDefnVO routingDefinitionVO, 
			String msgBody                   ,
			String signature                 , 
			String salutation                ,
			String subject                   , 
			String ccPrevStepsCSV            ,
			String ccRolesCSV                , 
			String ccUsersCSV                ,
			String toPrevStepsCSV            , 
			String toRolesCSV                ,
			String toUsersCSV                , 
			String sendToDefaultRoles        ,
			String sendToDefaultUser         , 
			String sendMails                 ,
			Long id
		)
	{
		super();
		// Each argument is stored as given, so a null argument leaves that field null; the routing
		// definition is kept by reference and shared with the caller.
		this.routingDefinitionVO = routingDefinitionVO;
		this.msgBody = msgBody                        ;
		this.signature = signature                    ;
		this.salutation = salutation                  ;
		this.subject = subject                        ;
		this.ccPrevStepsCSV = ccPrevStepsCSV          ;
		this.ccRolesCSV = ccRolesCSV                  ;
		this.ccUsersCSV = ccUsersCSV                  ;
		this.toPrevStepsCSV = toPrevStepsCSV          ;
		this.toRolesCSV = toRolesCSV                  ;
		this.toUsersCSV = toUsersCSV                  ;
		this.sendToDefaultRoles = sendToDefaultRoles  ;
		this.sendToDefaultUser = sendToDefaultUser    ;
		this.sendMails = sendMails                    ;
		this.id = id                                  ;
	}

	public MailingOptionsVO(MailingOptionsVO otherBean) {
		// Delegates to the fifteen-argument constructor, so only those fields are copied and the
		// rest stay at their defaults. A null otherBean throws NullPointerException on the first
		// getter call, unlike copy(), which ignores null.
		this (
				otherBean.getRoutingDefinitionVO(),
				otherBean.getMsgBody(),                        
				otherBean.getSignature(),                 
				otherBean.getSalutation(),                
				otherBean.getSubject(),                   
				otherBean.getCcPrevStepsCSV(),            
				otherBean.getCcRolesCSV(),                
				otherBean.getCcUsersCSV(),                
				otherBean.getToPrevStepsCSV(),            
				otherBean.getToRolesCSV(),                
				otherBean.getToUsersCSV(),                
				otherBean.getSendToDefaultRoles(),        
				otherBean.getSendToDefaultUser(),         
				otherBean.getSendMails(),                 
				otherBean.getId()                                 
			);
	}
	// copy method

	public void copy(MailingOptionsVO otherBean){
		// A null argument leaves this object unchanged. Otherwise the same fifteen fields as the
		// copy constructor are overwritten, nulls included, while every other field keeps its
		// current value.
		if(otherBean != null){
			this.setRoutingDefinitionVO(otherBean.getRoutingDefinitionVO());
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
	
	// getters and setters

	public RoutingDefnVO getRoutingDefinitionVO () {
		return this.routingDefinitionVO;
	}

	public void setRoutingDefinitionVO (RoutingDefnVO routingDefinitionVO) {
		this.routingDefinitionVO = routingDefinitionVO;
	}

	public String getMsgBody () {
		return this.msgBody;
	}

	public void setMsgBody (String msgBody) {
		this.msgBody = msgBody;
	}

	public String getSignature () {
		return this.signature;
	}

	public void setSignature (String signature) {
		this.signature = signature;
	}

	public String getSalutation () {
		return this.salutation;
	}

	public void setSalutation (String salutation) {
		this.salutation = salutation;
	}

	public String getSubject () {
		return this.subject;
	}

	public void setSubject (String subject) {
		this.subject = subject;
	}

	public String getCcPrevStepsCSV () {
		return this.ccPrevStepsCSV;
	}

	public void setCcPrevStepsCSV (String ccPrevStepsCSV) {
		this.ccPrevStepsCSV = ccPrevStepsCSV;
	}

	public String getCcRolesCSV () {
		return this.ccRolesCSV;
	}

	public void setCcRolesCSV (String ccRolesCSV) {
		this.ccRolesCSV = ccRolesCSV;
	}

	public String getCcUsersCSV () {
		return this.ccUsersCSV;
	}

	public void setCcUsersCSV (String ccUsersCSV) {
		this.ccUsersCSV = ccUsersCSV;
	}

	public String getToPrevStepsCSV () {
		return this.toPrevStepsCSV;
	}

	public void setToPrevStepsCSV (String toPrevStepsCSV) {
		this.toPrevStepsCSV = toPrevStepsCSV;
	}

	public String getToRolesCSV () {
		return this.toRolesCSV;
	}

	public void setToRolesCSV (String toRolesCSV) {
		this.toRolesCSV = toRolesCSV;
	}

	public String getToUsersCSV () {
		return this.toUsersCSV;
	}

	public void setToUsersCSV (String toUsersCSV) {
		this.toUsersCSV = toUsersCSV;
	}

	public String getSendToDefaultRoles () {
		return this.sendToDefaultRoles;
	}

	public void setSendToDefaultRoles (String sendToDefaultRoles) {
		this.sendToDefaultRoles = sendToDefaultRoles;
	}

	public String getSendToDefaultUser () {
		return this.sendToDefaultUser;
	}

	public void setSendToDefaultUser (String sendToDefaultUser) {
		this.sendToDefaultUser = sendToDefaultUser;
	}

	public String getSendMails () {
		return this.sendMails;
	}

	public void setSendMails (String sendMails) {
		this.sendMails = sendMails;
	}

	public Long getId () {
		return this.id;
	}

	public void setId (Long id) {
		this.id = id;
	}

	/**
	 * Returns the stored collection itself, so changes made by a caller show in this object.
	 */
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
	 * The name does not follow the isX or getX pattern, so JavaBeans introspection treats
	 * setIsArtifact as a write-only property; code that reads the flag must call this method or
	 * use the field.
	 */
	public boolean IsArtifact() {
		return IsArtifact;
	}

	public void setIsArtifact(boolean IsArtifact) {
		this.IsArtifact = IsArtifact;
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

	/**
	 * False unless setDonotReplaceNewLine(true) has been called.
	 */
	public boolean isDonotReplaceNewLine() {
		return donotReplaceNewLine;
	}

	public void setDonotReplaceNewLine(boolean donotReplaceNewLine) {
		this.donotReplaceNewLine = donotReplaceNewLine;
	}

	/**
	 * Returns the stored set itself, not a copy, so a caller that adds users changes this object's
	 * set.
	 */
	public HashSet<String> getSkipUsersFromMail() {
		return skipUsersFromMail;
	}

	public void setSkipUsersFromMail(HashSet<String> skipUsersFromMail) {
		this.skipUsersFromMail = skipUsersFromMail;
	}
	
}
