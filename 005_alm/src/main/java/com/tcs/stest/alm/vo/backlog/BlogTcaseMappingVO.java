/*
 * A serializable bean describing one test case linked to a backlog item: name, case id, last run
 * status, and DomainValueVO objects for run mode, priority and status. It can be built empty, from
 * six values, or from another instance, or filled later through copy(). None of these paths
 * touches acceptanceTestIdCSV, which can only be set through its setter.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;

public class BlogTcaseMappingVO implements Serializable {

	private static final long serialVersionUID = 1151379246202891004L;
	
	private String lastRunStatus;
	   /**
	    * runMode, priority and status are objects, not plain values, so both copy paths leave the
	    * copy sharing the same DomainValueVO instances as the source.
	    */
	   private DomainValueVO runMode;
	   private String name;
	   private DomainValueVO priority;
	   private DomainValueVO status;
	   private String caseId;
	   /**
	    * A single String; this class never splits or checks its contents.
	    */
	   private String acceptanceTestIdCSV;
	   
	/**
	 * acceptanceTestIdCSV is not assigned here, but it starts null by Java default as well.
	 */
	public BlogTcaseMappingVO() { 
	      this.lastRunStatus = null;
	      this.runMode = null;
	      this.name = null;
	      this.priority = null;
	      this.status = null;
	      this.caseId = null;
	   }
	   
	   /**
	    * The argument order matches the field order except that acceptanceTestIdCSV is absent, so
	    * it stays null.
	    */
	   public BlogTcaseMappingVO(String lastRunStatusVal, DomainValueVO runModeVal, String nameVal, DomainValueVO priorityVal, DomainValueVO statusVal, String caseIdVal) { 
	      this.lastRunStatus = lastRunStatusVal;
	      this.runMode = runModeVal;
	      this.name = nameVal;
	      this.priority = priorityVal;
	      this.status = statusVal;
	      this.caseId = caseIdVal;
	   }
	
	   /**
	    * Throws NullPointerException when otherBean is null, and drops the source's
	    * acceptanceTestIdCSV.
	    */
	   public BlogTcaseMappingVO(BlogTcaseMappingVO otherBean) { 
	      this(otherBean.getLastRunStatus(), otherBean.getRunMode(), otherBean.getName(), otherBean.getPriority(), otherBean.getStatus(), otherBean.getCaseId());
	   }
	   
	   /**
	    * A null argument is a no-op. Otherwise six fields are overwritten, nulls included, and
	    * acceptanceTestIdCSV keeps its current value.
	    */
	   public void copy(BlogTcaseMappingVO otherBean) { 
	      if(otherBean != null) { 
	         this.setLastRunStatus(otherBean.getLastRunStatus());
	         this.setRunMode(otherBean.getRunMode());
	         this.setName(otherBean.getName());
	         this.setPriority(otherBean.getPriority());
	         this.setStatus(otherBean.getStatus());
	         this.setCaseId(otherBean.getCaseId());
	      }
	   }

	/**
	 * @return the lastRunStatus
	 */
	public String getLastRunStatus() {
		return lastRunStatus;
	}

	/**
	 * @param lastRunStatus the lastRunStatus to set
	 */
	public void setLastRunStatus(String lastRunStatus) {
		this.lastRunStatus = lastRunStatus;
	}

	/**
	 * @return the runMode
	 */
	public DomainValueVO getRunMode() {
		return runMode;
	}

	/**
	 * @param runMode the runMode to set
	 */
	public void setRunMode(DomainValueVO runMode) {
		this.runMode = runMode;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the priority
	 */
	public DomainValueVO getPriority() {
		return priority;
	}

	/**
	 * @param priority the priority to set
	 */
	public void setPriority(DomainValueVO priority) {
		this.priority = priority;
	}

	/**
	 * @return the status
	 */
	public DomainValueVO getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	/**
	 * @return the caseId
	 */
	public String getCaseId() {
		return caseId;
	}

	/**
	 * @param caseId the caseId to set
	 */
	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	/**
	 * Returns the raw comma-style string as stored; callers do any splitting.
	 */
	public String getAcceptanceTestIdCSV() {
		return acceptanceTestIdCSV;
	}

	public void setAcceptanceTestIdCSV(String acceptanceTestIdCSV) {
		this.acceptanceTestIdCSV = acceptanceTestIdCSV;
	}
	
}
