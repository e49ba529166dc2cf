/*
 * Accepts names ending with what StestUtilities.stringConcat builds from jobId, "." and extension;
 * when jobId is null, every name passes.
 */
package com.tcs.stest.base.util;

import java.io.File;
import java.io.FilenameFilter;

class FileListFilter implements FilenameFilter {
	
	private String jobId;
	private String extension;
	
	public FileListFilter(String jobId, String extension){
		this.jobId = jobId;		
		this.extension = extension;
	}
	
	@Override
	public boolean accept(File directory, String filename) {
		boolean fileOK = true;
		String endfilename = StestUtilities.stringConcat(jobId, ".", extension);
		
		if (jobId != null) {
			fileOK &= filename.endsWith(endfilename);
		}
		
		return fileOK;
	}
}
