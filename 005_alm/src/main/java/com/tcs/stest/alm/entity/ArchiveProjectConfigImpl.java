/*
 * Concrete subclass of ArchiveProjectConfig that adds only a serialization version identifier.
 */
package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.ArchiveProjectConfig
 */
public class ArchiveProjectConfigImpl
	extends com.tcs.stest.alm.entity.ArchiveProjectConfig
{

	private static final long serialVersionUID = 3575133430676327026L;

}
