package com.tcs.stest.alm.entity;

/**
* <CODE>EntityBoardBgColorImpl</CODE> represents entity board bg color entity.
* @see com.tcs.stest.alm.entity.EntityBoardBgColor
*/

public class EntityBoardBgColorImpl extends com.tcs.stest.alm.entity.EntityBoardBgColor {

	/**
	 * Changing this value makes instances serialized earlier unreadable by this class.
	 */
	private static final long serialVersionUID = 8490183219790792422L;

}
