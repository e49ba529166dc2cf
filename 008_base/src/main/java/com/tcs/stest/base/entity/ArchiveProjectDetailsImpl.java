package com.tcs.stest.base.entity;

/**
 * Concrete class of ArchiveProjectDetails; adds no state of its own.
 */
public class ArchiveProjectDetailsImpl extends ArchiveProjectDetails {

	/**
	 * This value is fixed. Changing it stops instances that were serialized earlier from being
	 * read back.
	 */
	private static final long serialVersionUID = 1L;
}
