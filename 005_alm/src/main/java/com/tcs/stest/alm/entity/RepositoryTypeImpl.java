package com.tcs.stest.alm.entity;

/**
 * The Class RepositoryTypeImpl.
 */
public class RepositoryTypeImpl extends RepositoryType
{
	 /** The Constant serialVersionUID. */
private static final long serialVersionUID = -4021753609638114373L;
}
