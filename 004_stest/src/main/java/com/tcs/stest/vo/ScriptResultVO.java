/*
 * Carries the outcome of running one script or scenario step: a step id, status text, script name,
 * optional execution comments, and, when scenario is true, a nested result list. The full
 * constructor, the copy constructor and copy move the same five fields and share the list object
 * rather than duplicating it. executionComments is set only through its own setter.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.List;

public class ScriptResultVO implements Serializable {
	/**
	 * The fixed serial version keeps older serialized forms readable after compatible changes;
	 * serializing also needs every element of scriptResultList to be Serializable.
	 */
	private static final long serialVersionUID = 2949125174832553573L;
	private boolean scenario;
	private List scriptResultList;
	private String stepId;
	private String status;
	private String scriptName;
	private String executionComments;
	
	public ScriptResultVO(){		
		scenario=false;
		scriptResultList=null;
		stepId=null;
		status=null;
		scriptName=null;
	}
	
	public ScriptResultVO(boolean scenario, List scriptResultList, String stepId, String status, String scriptName){
		this.scenario=scenario;
		this.scriptResultList=scriptResultList;
		this.stepId=stepId;
		this.status=status;
		this.scriptName=scriptName;
	}
	
	/**
	 * A null argument throws NullPointerException; the new object shares the source's list and
	 * starts with executionComments null.
	 */
	public ScriptResultVO(ScriptResultVO scriptResultVO){
		this(scriptResultVO.isScenario(),scriptResultVO.getScriptResultList(),scriptResultVO.getStepId(),scriptResultVO.getStatus(),scriptResultVO.getScriptName());
	}
	
	/**
	 * A null argument leaves this object unchanged, and executionComments keeps its current value
	 * either way.
	 */
	public void copy(ScriptResultVO scriptResultVO){
		if(scriptResultVO!=null){
			setScenario(scriptResultVO.isScenario());
			setScriptResultList(scriptResultVO.getScriptResultList());
			setStepId(scriptResultVO.getStepId());
			setStatus(scriptResultVO.getStatus());
			setScriptName(scriptResultVO.getScriptName());
		}
	}
	
	public boolean isScenario(){
		return scenario;
	}
	
	public void setScenario(boolean scenario){
		this.scenario=scenario;
	}
	
	public List getScriptResultList(){
		return scriptResultList;
	}
	
	public void setScriptResultList(List scriptResultList){
		this.scriptResultList=scriptResultList;
	}
	
	public String getStepId(){
		return stepId;
	}
	
	public void setStepId(String stepId){
		this.stepId=stepId;
	}
	
	public String getStatus(){
		return status;
	}
	
	public void setStatus(String status){
		this.status=status;
	}
	
	public String getScriptName(){
		return scriptName;
	}
	
	public void setScriptName(String scriptName){
		this.scriptName=scriptName;
	}
	
        public String getExecutionComments(){
            return executionComments;
        }
        
        public void setExecutionComments(String executionComments){
            this.executionComments = executionComments;
        }
}
