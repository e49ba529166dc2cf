package com.tcs.stest.alm.entity.backlog;

/**
 * This is a POJO class that implements the corresponding
 * abstract class
 * 
 */
public class DependencyToLinkedBacklogImpl extends DependencyToLinkedBacklog  {
	
	
	/**
	 * Same serialVersionUID as the parent class.
	 */
	private static final long serialVersionUID = 6024972566537986697L;

}
