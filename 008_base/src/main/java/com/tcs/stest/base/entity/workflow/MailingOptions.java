/*
 * Serializable bean holding one RoutingDefinition's mail settings as plain Strings. These are the
 * sendMails flag, two default-recipient flags, six to/cc fields for users, roles and previous
 * steps, and the subject, salutation, msgBody and signature text. The class neither parses nor
 * validates any of these values. Identity rests on the id alone in equals and hashCode. The
 * abstract class is built as MailingOptionsImpl by the nested Factory, whose two filled overloads
 * set either just sendMails and the routing definition, or every field except id.
 */
package com.tcs.stest.base.entity.workflow;

import java.io.Serializable;

public abstract class MailingOptions implements Serializable {
	private static final long serialVersionUID = -8519558916676887531L;

	/**
	 * Kept as a String rather than a boolean; nothing here restricts it to a fixed set of values.
	 */
	private String sendMails;

	private String sendToDefaultUser;

	private String sendToDefaultRoles;

	/**
	 * Stored verbatim as one String; nothing here splits or checks it, and null and empty stay
	 * distinct.
	 */
	private String toUsersCSV;

	private String toRolesCSV;

	private String toPrevStepsCSV;

	private String ccUsersCSV;

	private String ccRolesCSV;

	private String ccPrevStepsCSV;

	private String subject;

	private String salutation;

	private String msgBody;

	private String signature;

	/**
	 * Sole input to equals and hashCode; the Factory never sets it.
	 */
	private Long id;

	private RoutingDefinition routingdefinition;

    public MailingOptions() {
    }

	public String getSendMails() {
		return this.sendMails;
	}

	public void setSendMails(String sendMails) {
		this.sendMails = sendMails;
	}

	public String getSendToDefaultUser() {
		return this.sendToDefaultUser;
	}

	public void setSendToDefaultUser(String sendToDefaultUser) {
		this.sendToDefaultUser = sendToDefaultUser;
	}

	public String getSendToDefaultRoles() {
		return this.sendToDefaultRoles;
	}

	public void setSendToDefaultRoles(String sendToDefaultRoles) {
		this.sendToDefaultRoles = sendToDefaultRoles;
	}

	public String getToUsersCSV() {
		return this.toUsersCSV;
	}

	public void setToUsersCSV(String toUsersCSV) {
		this.toUsersCSV = toUsersCSV;
	}

	public String getToRolesCSV() {
		return this.toRolesCSV;
	}

	public void setToRolesCSV(String toRolesCSV) {
		this.toRolesCSV = toRolesCSV;
	}

	public String getToPrevStepsCSV() {
		return this.toPrevStepsCSV;
	}

	public void setToPrevStepsCSV(String toPrevStepsCSV) {
		this.toPrevStepsCSV = toPrevStepsCSV;
	}

	public String getCcUsersCSV() {
		return this.ccUsersCSV;
	}

	public void setCcUsersCSV(String ccUsersCSV) {
		this.ccUsersCSV = ccUsersCSV;
	}

	public String getCcRolesCSV() {
		return this.ccRolesCSV;
	}

	public void setCcRolesCSV(String ccRolesCSV) {
		this.ccRolesCSV = ccRolesCSV;
	}

	public String getCcPrevStepsCSV() {
		return this.ccPrevStepsCSV;
	}

	public void setCcPrevStepsCSV(String ccPrevStepsCSV) {
		this.ccPrevStepsCSV = ccPrevStepsCSV;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSalutation() {
		return this.salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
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

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public RoutingDefinition getRoutingdefinition() {
		return this.routingdefinition;
	}

	public void setRoutingdefinition(RoutingDefinition routingdefinition) {
		this.routingdefinition = routingdefinition;
	}

	/**
	 * True for the same reference or for any MailingOptions with the same non-null id, whatever
	 * the other fields hold.
	 */
	public boolean equals(Object object) {
		if ( this == object ) {
	         return true;
	     }
	     if ( !(object instanceof MailingOptions) ) {
	         return false;
	     }
	     final MailingOptions that = (MailingOptions)object;
	     if ( this.id != null && that.getId()!=null && this.id.equals(that.getId()) ) {
	         return true;
	     }
		return false;
	}

	/**
	 * Equals id.hashCode(), or 0 when id is null, because the 29 * 0 term contributes nothing.
	 */
	public int hashCode() {
		 int hashCode = 0;
	     hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
	     return hashCode;
	}

	 /**
	  * Creation helpers returning MailingOptionsImpl, since MailingOptions is abstract.
	  */
	 public static final class Factory{

		 public static MailingOptions newInstance(){
			 return new MailingOptionsImpl();

		 }

		 /**
		  * Minimal variant: every recipient, default-recipient and message field stays null.
		  */
		 public static MailingOptions newInstance(String sendMails, RoutingDefinition routingdefinition){
			 MailingOptions pdsmailingoptions = new MailingOptionsImpl();
			 pdsmailingoptions.setSendMails(sendMails);
			 pdsmailingoptions.setRoutingdefinition(routingdefinition);
			 return pdsmailingoptions;
		 }

		 /**
		  * Thirteen consecutive String parameters follow the field order, so a misplaced argument
		  * compiles and lands in the wrong field. Only id is left unset.
		  */
		 public static MailingOptions newInstance(String sendMails, String sendToDefaultUser, 
				 String sendToDefaultRoles, String toUsersCSV, String toRolesCSV, String toPrevStepsCSV, 
				 String ccUsersCSV, String ccRolesCSV, String ccPrevStepsCSV, String subject, String salutation, 
				 String msgBody, String signature, RoutingDefinition routingdefinition){
			 MailingOptions pdsmailingoptions = new MailingOptionsImpl(); 
			 pdsmailingoptions.setSendMails(sendMails);
			 pdsmailingoptions.setSendToDefaultUser(sendToDefaultUser);
			 pdsmailingoptions.setSendToDefaultRoles(sendToDefaultRoles);
			 pdsmailingoptions.setToUsersCSV(toUsersCSV);
			 pdsmailingoptions.setToRolesCSV(toRolesCSV);
			 pdsmailingoptions.setToPrevStepsCSV(toPrevStepsCSV);
			 pdsmailingoptions.setCcUsersCSV(ccUsersCSV);
			 pdsmailingoptions.setCcRolesCSV(ccRolesCSV);
			 pdsmailingoptions.setCcPrevStepsCSV(ccPrevStepsCSV);
			 pdsmailingoptions.setSubject(subject);
			 pdsmailingoptions.setSalutation(salutation);
			 pdsmailingoptions.setMsgBody(msgBody);
			 pdsmailingoptions.setSignature(signature);
			 pdsmailingoptions.setRoutingdefinition(routingdefinition);
			 return pdsmailingoptions;
		 }


	 } 


}
