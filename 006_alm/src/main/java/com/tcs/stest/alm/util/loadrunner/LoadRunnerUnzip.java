/*
 * Extracts every entry of a zip archive into a destination folder, recreating directory entries
 * and missing parent folders and streaming file contents in 1024-byte chunks. Before anything is
 * written, each entry's canonical target is checked against the destination's canonical directory
 * prefix, and an entry resolving outside it stops the extraction.
 */
package com.tcs.stest.alm.util.loadrunner;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utility class to unzip LoadRunner input folder
 *
 */
public class LoadRunnerUnzip {
	private static final StestLogger LOGGER = StestLogger.getLogger(LoadRunnerUnzip.class.getName());

	/**
	 * @param source - full path of source zip file
	 * @param destination - full path of destination
	 * @throws Exception
	 */
	public void unzipFolder(final String source, final String destination) throws Exception {
		LOGGER.debug("in LoadRunnerUnzip, unzipFolder(), source === " + source);
		LOGGER.debug("in LoadRunnerUnzip, unzipFolder(), destination === " + destination);
		ZipFile zipFile = null;
		try {
			StestUtilities.checkIfValidPath(source);
			zipFile = new ZipFile(source);

			// Canonicalising drops any trailing separator, so the helper adds it back: with
			// destination /out the prefix is /out/, which keeps a sibling path such as /out2/x
			// from matching.
			final String destinationPrefix = toDirectoryPrefix(new File(destination + File.separator).getCanonicalPath());

			Enumeration<?> enu = zipFile.entries();
			while (enu.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) enu.nextElement();

				String fileName = zipEntry.getName();
				final long size = zipEntry.getSize();
				final long compressedSize = zipEntry.getCompressedSize();

				StestUtilities.checkIfValidPath(destination + File.separator + fileName);
				File file = new File(destination + File.separator + fileName);
				final String canonicalFilePath = file.getCanonicalPath();
				// A target passes when it is the destination itself or lies beneath it; entry ../x
				// under /out resolves to /x, fails both tests and is rejected.
				if (!toDirectoryPrefix(canonicalFilePath).equals(destinationPrefix)
						&& !canonicalFilePath.startsWith(destinationPrefix)) {
					throw new IOException("Zip entry is outside of the destination folder: " + fileName);
				}
				// Names ending in a slash mark directory entries, which have no content to copy.
				if (fileName.endsWith("/")) {
					file.mkdirs();
					continue;
				}

				File parent = file.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}

				InputStream is = zipFile.getInputStream(zipEntry);
				FileOutputStream fos = new FileOutputStream(file);
				byte[] bytes = new byte[1024];
				int length;
				// read returns -1 only at the end of the entry, so the loop copies until then.
				while ((length = is.read(bytes)) >= 0) {
					fos.write(bytes, 0, length);
				}
				is.close();
				fos.close();
			}
		} catch (IOException e) {
			LOGGER.printStackTrace(e);
			// Only IOExceptions are wrapped here, under a message key; the finally block closes
			// the archive on every path.
			throw new StestSystemException("in_upload_lr_Unzip_file_failed", e);
		} finally {
			if (zipFile != null) {
				zipFile.close();
			}
		}

	}

	/**
	 * Appends the platform separator unless the path already ends with one.
	 */
	private static String toDirectoryPrefix(final String path) {
		return path.endsWith(File.separator) ? path : path + File.separator;
	}
}
