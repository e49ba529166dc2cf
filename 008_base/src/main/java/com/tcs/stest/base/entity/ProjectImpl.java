/*
 * Concrete Project that Project.Factory instantiates; declares only its serialVersionUID.
 */
package com.tcs.stest.base.entity;

/**
 * ProjectImpl
 */

public class ProjectImpl extends Project {

	private static final long serialVersionUID = -4021753609638114373L;
	

}
