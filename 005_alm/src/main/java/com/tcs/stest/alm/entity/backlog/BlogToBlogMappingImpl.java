package com.tcs.stest.alm.entity.backlog;

/**
 * This is a POJO class that implements the corresponding
 * abstract class
 * 
 */
public class BlogToBlogMappingImpl extends BlogToBlogMapping  {
	
	/**
	 * Same serialVersionUID as the parent class.
	 */
	private static final long serialVersionUID = -7385904084635145943L;

}
