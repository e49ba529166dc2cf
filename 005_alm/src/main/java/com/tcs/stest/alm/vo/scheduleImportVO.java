/*
 * Carries the inputs of a scheduled import: the requesting user's key, an entity type, a project
 * id, a jxl Workbook, and an optional raw InputStream and job id prefix. The copy constructor and
 * copy() transfer only the first four values, so inputStream and jobIdPrefix must be set again
 * with their setters.
 */
package com.tcs.stest.alm.vo;

import java.io.InputStream;
import java.io.Serializable;

import jxl.Workbook;

public class scheduleImportVO  implements Serializable  {
	private static final long serialVersionUID = 1852288913826565858L;
		private Long userPk;
	    private String entityType;
	    private Long projectId;
	    private Workbook inputXls;
	    private InputStream inputStream;
	    private String jobIdPrefix;
	    
		/**
		 *Default constructor
		 */
		public scheduleImportVO()
		{  
	        // Assigning null here matches the field defaults, and inputStream and jobIdPrefix also
	        // stay null.
	        userPk=null;
	        entityType=null;
	        projectId=null;
	        inputXls=null;
		}


	    public scheduleImportVO(Long userPk, String entityType, Long projectId, Workbook inputXls) {
	        this.userPk = userPk;
	        this.entityType = entityType;
	        this.projectId = projectId;
	        this.inputXls = inputXls;
	    }

	    /**
	     * Throws NullPointerException when otherBean is null, unlike copy(), which ignores null.
	     * The new object shares the same Workbook instance rather than a duplicate.
	     */
	    public scheduleImportVO(scheduleImportVO otherBean) {
	        this(otherBean.getUserPk(),otherBean.getEntityType(),otherBean.getProjectId(), otherBean.getInputXls());
	    }

	    /**
	     * Overwrites all four fields, nulls included, from otherBean and leaves inputStream and
	     * jobIdPrefix untouched.
	     */
	    public void copy(scheduleImportVO otherBean) {
	        if (otherBean != null) {
	            setUserPk(otherBean.getUserPk());
	            setEntityType(otherBean.getEntityType());
	            setProjectId(otherBean.getProjectId());
	            setInputXls(otherBean.getInputXls());
	            
	        }
	    }
	    

	    public Long getUserPk() {
	        return userPk;
	    }

	    public void setUserPk(Long userPk) {
	        this.userPk = userPk;
	    }

	   
	    public String getEntityType() {
	        return entityType;
	    }


	    public void setEntityType(String entityType) {
	        this.entityType = entityType;
	    }

	    public Long getProjectId() {
	        return projectId;
	    }


	    public void setProjectId(Long projectId) {
	        this.projectId = projectId;
	    }


	    public Workbook getInputXls() {
	        return inputXls;
	    }
	    
	    public InputStream getInputStream() {
	    	return inputStream;
	    }
	    
	    public void setInputStream(InputStream inputStream) {
	    	this.inputStream = inputStream;
	    }

	    public void setInputXls(Workbook inputXls) {
	        this.inputXls = inputXls;
	    }
	    
	    public String getJobIdPrefix() {
	        return jobIdPrefix;
	    }

	    public void setJobIdPrefix(String jobIdPrefix) {
	        this.jobIdPrefix = jobIdPrefix;
	    }
	    
}
