package com.tcs.stest.base.util;

import java.io.File;
import java.net.URI;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip service bean methods are invoked to zip up any directory with its contents.
 */
public class Zip {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(Zip.class.getName());
	/**
	 * Method to zip the files/folders and write the zip to zout stream
	 * @param directory
	 * @param zout
	 * @throws Exception
	 */

	public static void zip (File directory, ZipOutputStream zout) throws Exception  {
		// code to zip files and folders
		String rootPath = directory.getPath();
		File rootDir = new File(rootPath);
		URI base = rootDir.toURI();
		Stack<File> queue = new Stack<File>();
		queue.push(directory);
		try{
			// check whether this is an empty folder and add it as an entry to the zip
			if(directory.isDirectory() && directory.listFiles().length ==0 ) {
				LOGGER.debug(base.relativize(directory.toURI()).getPath()+" is an Empty folder ");
				zout.putNextEntry(new ZipEntry(base.relativize(directory.toURI()).getPath()));
			}
			while (!queue.isEmpty()) {
				directory = queue.pop();
				// listFiles is iterated unsorted, so entry order follows the file system; a stack
				// makes the walk depth-first.
				for (File kid : directory.listFiles()) {
					String name = base.relativize(kid.toURI()).getPath();
					LOGGER.debug("name : "+name);
					// Directory URIs end with "/", so relativized names of folders carry the
					// trailing slash ZipEntry uses to mark directories.
					if (kid.isDirectory()) {
						queue.push(kid);
						ZipEntry zipEntry = new ZipEntry(name); 
						zout.putNextEntry(zipEntry);
					} else {
						ZipEntry zipEntry = new ZipEntry(name); 
						zout.putNextEntry(zipEntry);
						// Each file entry is closed right after its bytes are copied, before the
						// next putNextEntry.
						java.nio.file.Files.copy(kid.toPath(), zout);
						zout.closeEntry();
					}
				}
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);			
			throw e;
		} 
	}

}
