package com.tcs.stest.alm.util;

import java.io.File;
import java.io.FilenameFilter;

/*This filter only returns files whose names end with jobId.extension; without a jobId every file is accepted */
class FileListFilter implements FilenameFilter {
	private String jobId;
	private String extension;

	public FileListFilter(String jobId, String extension) {
		this.jobId = jobId;
		this.extension = extension;
	}

	@Override
	public boolean accept(File directory, String filename) {
		boolean fileOK = true;
		// With a null jobId the suffix would be "null.<extension>", but it is only checked when
		// jobId is set.
		String endfilename = StestUtilities.stringConcat(jobId , "." , extension);
		if (jobId != null) {
			fileOK &= filename.endsWith(endfilename);
		}
		return fileOK;
	}
}
