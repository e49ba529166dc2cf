/*
 * An abstract class with no members; it holds no state or methods.
 */
package com.tcs.stest.alm.entity;

public abstract class CodeRepoUserToAppUserFactory {
}
