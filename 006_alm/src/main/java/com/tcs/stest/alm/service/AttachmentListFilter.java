/*
 * Filename filter that accepts names starting with the given prefix, or every name when the prefix
 * is null; the directory argument is ignored.
 */
package com.tcs.stest.alm.service;

import java.io.File;
import java.io.FilenameFilter;

class AttachmentListFilter implements FilenameFilter
{
	private String fileprefix;

	public AttachmentListFilter(String fileprefix)
	{
		this.fileprefix = fileprefix;
	}

	public boolean accept(File directory, String filename)
	{
		boolean fileOK = true;

		if (fileprefix != null)
		{
			fileOK &= filename.startsWith(fileprefix);
		}
		return fileOK;
	}
}
