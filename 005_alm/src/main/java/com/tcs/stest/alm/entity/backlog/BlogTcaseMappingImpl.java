package com.tcs.stest.alm.entity.backlog;

/**
 * This is a POJO class that implements the corresponding
 * abstract class
 * 
 */
public class BlogTcaseMappingImpl extends BlogTcaseMapping  {
	
	/**
	 * Same serialVersionUID as the parent class.
	 */
	private static final long serialVersionUID = -2590839944228740906L;

}
