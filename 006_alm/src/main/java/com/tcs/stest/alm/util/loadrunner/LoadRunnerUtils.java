/*
 * Helpers for LoadRunner input files: a recursive search by extension, a stream copy, a rename
 * that refuses to overwrite, and removal of an extracted folder together with its sibling zip
 * archive. Search, copy and rename log any exception and rethrow it as StestSystemException, while
 * the delete step only logs IOExceptions and returns normally.
 */
package com.tcs.stest.alm.util.loadrunner;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class LoadRunnerUtils {
	private static final StestLogger LOGGER = StestLogger.getLogger(LoadRunnerUtils.class.getName());

	/**
	 * The unchecked cast narrows the collection returned by commons-io to a List.
	 */
	@SuppressWarnings("unchecked")
	public List<File> searchFileByExtension(final String dirPath, final String extension) throws IOException, StestException {
		LOGGER.debug("In searchFileByExtension(LoadRunnerUtils) dirPath == " + dirPath);
		LOGGER.debug("In searchFileByExtension(LoadRunnerUtils) extension == " + extension);
		List<File> files = new ArrayList<File>();
		try {
			StestUtilities.checkIfValidPath(dirPath);
			final File dir = new File(dirPath);
			// commons-io takes extensions without a leading dot, e.g. "txt", and the true flag
			// below makes the search descend into every subdirectory.
			final String[] extensions = { extension };
			files = (List<File>) FileUtils.listFiles(dir, extensions, true);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		return files;
	}

	public boolean copyFiles(final String sourceFile, final String destinationFile) throws IOException,
			StestException {
		LOGGER.debug("In copyFiles(LoadRunnerUtils) sourceFile == " + sourceFile);
		LOGGER.debug("In copyFiles(LoadRunnerUtils) destinationFile == " + destinationFile);

		InputStream is = null;
		OutputStream os = null;
		boolean isCopied = false;

		try {
			is = new FileInputStream(sourceFile);
			// The source stream is opened before the destination path is validated, so a missing
			// source fails first.
			StestUtilities.checkIfValidPath(destinationFile);
			os = new FileOutputStream(destinationFile);

			final byte[] buffer = new byte[1024];
			int length;
			/*
			 * copying files content through streams
			 */
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}

			// Set only after the whole stream is copied; since every failure rethrows, the method
			// either returns true or throws.
			isCopied = true;

		} catch (Exception e) {
			isCopied = false;
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			// Both streams are closed whichever way the try block ends; a failure while closing
			// propagates as IOException.
			if (is != null) {
				is.close();
			}
			if (os != null) {
				os.close();
			}
		}
		return isCopied;
	}

	public void deleteZipFileAndUnzipFolder(final String folderPath) throws Exception {
		LOGGER.debug("in LoadRunnerUnzip, deleteZipFileAndUnzipFolder(), folderPath === " + folderPath);
		try {
			/*
			 * Delete the folder
			 */
			org.codehaus.plexus.util.FileUtils.deleteDirectory(folderPath);

			/*
			 * Delete the old zip file
			 */
			final File oldZipFile = new File(folderPath + ".zip");
			oldZipFile.delete();
		} catch (IOException e) {
			LOGGER.printStackTrace(e);
		}

	}

	public boolean renameFiles(final String sourceFile, final String destinationFile) throws IOException,
			StestException {
		LOGGER.debug("In renameFiles(LoadRunnerUtils) sourceFile == " + sourceFile);
		LOGGER.debug("In renameFiles(LoadRunnerUtils) destinationFile == " + destinationFile);

		File source = null;
		File dest = null;
		boolean isRenamed = false;
		try {
			StestUtilities.checkIfValidPath(sourceFile);
			source = new File(sourceFile);
			dest = new File(destinationFile);
			// An existing destination is rejected before renaming; that IOException is wrapped
			// below like any other failure.
			if (dest.exists()) {
				throw new IOException("file exists");
			}
			// Actually rename
			isRenamed = source.renameTo(dest);
			if (!isRenamed) {
				LOGGER.debug("In renameFiles(LoadRunnerUtils) sourceFile == " + sourceFile + " , renamed to dest =="
						+ dest);
			}
		} catch (Exception e) {
			isRenamed = false;
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			source = null;
			dest = null;
		}
		return isRenamed;
	}

}
