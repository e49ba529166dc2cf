package com.tcs.stest.alm.vo.task;

import java.io.Serializable;

/**
 * A task shown on a board.
 */
public class BoardTaskVO implements Serializable {

	/**
	 * Declares no fields, so an instance carries no task data.
	 */
	private static final long serialVersionUID = -876040187998263885L;
}
