package com.tcs.stest.alm.entity.backlog;

/**
 * This is a POJO class that implements the corresponding
 * abstract class
 * 
 */
public class IssuesImpl extends com.tcs.stest.alm.entity.issue.Issue  {
	
	
	/**
	 * Carries its own serialVersionUID for serialized IssuesImpl objects.
	 */
	private static final long serialVersionUID = 6918992715394262357L;

}
