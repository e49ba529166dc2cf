package com.tcs.stest.alm.entity.backlog;

/**
 * This is a POJO class that implements the corresponding
 * abstract class
 * 
 */
public class DependencyImpl extends Dependency  {
	
	/**
	 * Same serialVersionUID as the parent class.
	 */
	private static final long serialVersionUID = 8545224559110781324L;

}
