package com.tcs.stest.alm.vo;

import java.io.Serializable;

/**
*
* <br><b>Description:</b>
*    The purpose of this class is to store the files associated with a commit
*/
public class CommitHistoryFilesDataVO implements Serializable {

}
