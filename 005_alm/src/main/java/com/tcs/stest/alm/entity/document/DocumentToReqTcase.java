/*
 * Holds one link record with slots for a document version, a requirement version, a test case
 * version, a backlog, a release and a portfolio backlog, plus who made the link and when. The
 * abstract class cannot be constructed directly, so instances come from the nested Factory, which
 * returns the concrete DocumentToReqTcaseImpl. The remaining state is then filled through plain
 * setters. Equality and hashing rest on the id alone and ignore every association.
 */
package com.tcs.stest.alm.entity.document;

import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.base.entity.AppUser;

import java.sql.Timestamp;

public abstract class DocumentToReqTcase implements java.io.Serializable {

	private static final long serialVersionUID = -6403027740287085551L;
	private Timestamp linkedOn;
	private Long id;
	private RequirementVersion reqVersion;
	private TestCaseVersion tcVersion;
	private DocumentVersion docVersion;
	private AppUser linkedBy;
	private Backlog backlog;
	private Release release;
	private PortfolioBacklog portFolioBacklog;
	
	
	public Timestamp getLinkedOn() {
			return linkedOn;
	}

	public void setLinkedOn(Timestamp linkedOn) {
			this.linkedOn = linkedOn;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	
	
	public RequirementVersion getReqVersion() {
		return reqVersion;
	}

	public void setReqVersion(RequirementVersion reqVersion) {
		this.reqVersion = reqVersion;
	}

	public TestCaseVersion getTcVersion() {
		return tcVersion;
	}

	public void setTcVersion(TestCaseVersion tcVersion) {
		this.tcVersion = tcVersion;
	}

	
	public DocumentVersion getDocVersion() {
			return docVersion;
	}

	public void setDocVersion(DocumentVersion docVersion) {
		this.docVersion = docVersion;
	}

	public AppUser getLinkedBy() {
		return linkedBy;
	}

	public void setLinkedBy(AppUser linkedBy) {
		this.linkedBy = linkedBy;
	}

	public Backlog getBacklog() {
	  return backlog;
	}

	public void setBacklog(Backlog backlog) {
	  this.backlog = backlog;
	}

	public Release getRelease() {
	  return release;
	}

	public void setRelease(Release release) {
	  this.release= release;
	}
	
 
	public PortfolioBacklog getPortFolioBacklog() {
		  return portFolioBacklog;
	}

	public void setPortFolioBacklog(PortfolioBacklog portFolioBacklog) {
	  this.portFolioBacklog= portFolioBacklog;
	}
	
	

	
	/**
	 * Two links are equal only when they are the same reference, or when both carry a non-null id
	 * and the ids match. Two unsaved links with null ids therefore never compare equal. The
	 * instanceof test is against this abstract type, so any two subclass instances are compared by
	 * id alone.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o instanceof DocumentToReqTcase) == false) {
			return false;
		}
		DocumentToReqTcase other = (DocumentToReqTcase) o;
		if (this.id != null && other != null && other.getId() != null
				&& this.id.equals(other.getId())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The starting value is 0, so the result is just the id's own hash: an id of 42 gives 0*29+42
	 * = 42, and a null id gives 0. The hash changes once an id is assigned.
	 */
	public int hashCode() {
		int hashCode = 0;
		hashCode = hashCode * 29 + (this.id == null ? 0 : this.id.hashCode());
		return hashCode;
	}

	public static final class Factory {
		public static DocumentToReqTcase newInstance() {
			return new DocumentToReqTcaseImpl();
		}

		/**
		 * Fills only the timestamp, requirement, test case, document and user slots. The id,
		 * backlog, release and portfolio backlog stay null until set separately.
		 */
		public static DocumentToReqTcase newInstance(Timestamp linkedOn,
				RequirementVersion reqVersion, TestCaseVersion tcVersion,DocumentVersion docVersion,
				AppUser linkedBy) {
			DocumentToReqTcase entity = new DocumentToReqTcaseImpl();
			entity.setLinkedOn(linkedOn);
			entity.setReqVersion(reqVersion);
			entity.setTcVersion(tcVersion);
			entity.setDocVersion(docVersion);
			entity.setLinkedBy(linkedBy);
			return entity;
		}
	}

}
