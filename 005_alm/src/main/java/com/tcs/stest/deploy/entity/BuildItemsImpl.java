package com.tcs.stest.deploy.entity;

/**
 * The mapped class of BuildItems.
 */
public class BuildItemsImpl extends BuildItems {

	/**
	 * Same value as the parent class; each class's serialized form is versioned separately.
	 */
	private static final long serialVersionUID = 1L;
}
