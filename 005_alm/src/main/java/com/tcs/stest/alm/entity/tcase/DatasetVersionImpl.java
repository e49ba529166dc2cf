package com.tcs.stest.alm.entity.tcase;

/**
 * Dataset version contains set of test configuration versions(test configuration lies within dataset) which a dataset version holds, may be one or may be more.
 */
public class DatasetVersionImpl extends DatasetVersion {

     /**
      * Own serialized form version. The class adds no fields to DatasetVersion.
      */
     private static final long serialVersionUID = 701733009417920953L;

}
