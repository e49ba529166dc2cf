/*
 * Concrete type built by the BackupHistory factory, adding only a serialization identifier.
 */
package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.BackupHistory
 */
public class BackupHistoryImpl
	extends com.tcs.stest.alm.entity.BackupHistory
{

	private static final long serialVersionUID = -1663341672001660275L;

}
