/*
 * Declares a serializable type with no fields or methods of its own.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class CommitHistoryEntityMapVO implements Serializable{

}
