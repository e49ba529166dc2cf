/*
 * Serializable class with no fields or methods, so instances carry no state.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class SourceCodeConfigVO implements Serializable{
}
