package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.List;

public class WorkflowMasterDataVO implements Serializable {

	
	/**
	 * 
	 * This Class passes the list of entity types from service to repository layer.
	 * 
	 */
	private static final long serialVersionUID = -5274649375536499988L;
	/**
	 * Raw List, so element types are not checked; copies share this list by reference.
	 */
	private List entityTypes;
	
	/**
	 * Constructor
	 * 
	 * */
	public WorkflowMasterDataVO()
	{
		//start null
		entityTypes = null;
	}
	
	/**
	 * Constructor
	 * 
	 * */
	public WorkflowMasterDataVO(List entityTypes )
	{			
		this.entityTypes = entityTypes;
	}
	
	/**
	 * Copy Constructor
	 * 
	 * */
	public WorkflowMasterDataVO(WorkflowMasterDataVO otherBean)
	{
		// Throws NullPointerException when otherBean is null.
		this ( otherBean.getEntityTypes());
	}
	
	/**
	 * Getters and Setters
	 *
	 *
	*/	
	public List getEntityTypes() {
		return entityTypes;
	}
	public void setEntityTypes(List entityTypes) {
		this.entityTypes = entityTypes;
	}
	
	/**
	 * @idea To copy the object
	 * @param otherBean
	 * 		  The other bean to be copied.
	 * 
	 * */
	public void copy( WorkflowMasterDataVO otherBean ){
		// A null argument leaves entityTypes unchanged.
		if(otherBean != null)
		{
			setEntityTypes(otherBean.getEntityTypes());
		}
	}
}
