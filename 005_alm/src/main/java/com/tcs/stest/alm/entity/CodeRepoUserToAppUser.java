/*
 * Empty abstract serializable base type declaring no fields, methods or serialization identifier.
 */
package com.tcs.stest.alm.entity;

public abstract class CodeRepoUserToAppUser
	implements java.io.Serializable
{

}
