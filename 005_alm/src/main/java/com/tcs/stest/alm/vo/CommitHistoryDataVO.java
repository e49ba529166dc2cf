package com.tcs.stest.alm.vo;

import java.io.Serializable;

/**
*
* <br><b>Description:</b>
*		this object holds data for commit history
*/
public class CommitHistoryDataVO implements Serializable {
}
