/*
 * Declares an empty abstract holder with no members or behavior.
 */
package com.tcs.stest.alm.entity;

public abstract class RepositoryTypeFactory {

}
