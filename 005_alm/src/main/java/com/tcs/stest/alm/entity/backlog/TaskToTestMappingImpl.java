package com.tcs.stest.alm.entity.backlog;

/**
 * This is a POJO class that implements the corresponding
 * abstract class
 * 
 */
public class TaskToTestMappingImpl extends TaskToTestMapping  {
	
	/**
	 * Same serialVersionUID as the parent class.
	 */
	private static final long serialVersionUID = -2278273735974070379L;

}
