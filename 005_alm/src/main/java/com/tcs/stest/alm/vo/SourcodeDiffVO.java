/*
 * Serializable class declaring only its serialVersionUID, with no state or behavior.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class SourcodeDiffVO implements Serializable{

	private static final long serialVersionUID = 8487838009615322049L;

}
