/*
 * Serializable class declaring only its serialVersionUID, with no state or behavior.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class SourceCodeFileVO implements Serializable{

	private static final long serialVersionUID = -4682070064894731667L;

}
