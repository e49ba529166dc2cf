package com.tcs.stest.base.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Unzip {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(Unzip.class.getName());

    /**
     * Extract a supplied input stream object by pulling in a chunk of data from it
     * into a byte buffer and dumping the buffer out to the output stream until the end
     * of the input stream is reached.
     *
     * @param in
     *            InputStream to be read from
     * @param out
     *            OutputStream to be dumped to
     *
     * @throws IOException
     *
     */
    public static final void copyInputStream(InputStream in, OutputStream out)
            throws IOException {
        try{
            byte[] buffer = new byte[1024];
            int len;

            // read returns -1 only at end of stream; a 0-byte read keeps looping and writes
            // nothing.
            while ((len = in.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }

            in.close();
            out.close();
        }catch (IOException ioe) {
            // Rethrowing keeps only the message, so the original exception's cause and stack are
            // dropped.
            throw new IOException(ioe.getMessage());
        }finally{
            // Both streams are closed again here on every path; a second close is expected to be
            // harmless, and failures are only logged.
            try{
                if(in!=null)
                    in.close();
                if(out!=null)
                    out.close();
            }catch(Exception e){
                LOGGER.printStackTrace(e);
            }
        }
    }

    /**
     * UnzipFolder method unzips a zip folder to target dest folder using java.util.zip
     * @param source
     * @param destination
     * @throws Exception
     */
    public void unzipFolder(String source, String destination) throws Exception {
        ZipFile zipFile = null;				//zip file object
        FileOutputStream fileOutputSteam = null; 	//file output stream
        BufferedOutputStream bufferedOutputSteam = null;	// buffered stream
        InputStream zipInputStream = null;	//zip input stream

        // normalize the separators of the zip folder path
        String path = source.replace("/", BaseConstants.FILE_SEPARATOR);
        LOGGER.debug("ZIP LOCATION "+path);

        // normalize the separators of the unzip folder path
        String dest = destination.replace("/", BaseConstants.FILE_SEPARATOR);
        LOGGER.debug("UNZIP LOCATION "+dest);
        String fileName = null;
        File file = null;
        try{
            StestUtilities.checkIfValidPath(path);
            // The extraction root is dest itself only when it is empty or ends with a separator;
            // otherwise dest is treated as a file-name prefix and its parent directory becomes the
            // root.
            File destDir = (dest.length() == 0 || dest.endsWith(File.separator))
                    ? new File(dest).getAbsoluteFile()
                    : new File(dest).getAbsoluteFile().getParentFile();
            zipFile = new ZipFile(path);
            // Retrieving Entries of zip folder
            Enumeration entries = zipFile.entries();
            while(entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry)entries.nextElement();
                // Entry names are appended to dest with no separator added, so dest is expected to
                // end with one for entries to land inside it.
                fileName = dest+entry.getName();
                StestUtilities.checkIfValidPath(fileName);
                file = new File(fileName);
                // Canonical paths resolve ".." segments and links, so an entry like "../x" that
                // resolves outside destDir aborts the extraction instead of writing there.
                if(!isWithinDirectory(destDir, file)){
                    throw new StestSystemException();
                }
                // Extracting sub directory and zip file
                if(entry.isDirectory()) {
                    LOGGER.debug("Extracting directory: "+entry.getName());
                    // Only the immediate parent is created, with mkdir rather than mkdirs, so a
                    // directory entry nested two levels under a missing folder fails.
                    if(!file.getParentFile().exists()){
                        if(!file.getParentFile().mkdir()){
                            throw new StestSystemException();
                        }
                    }
                    if(!file.exists()){
                        if(!file.mkdir()){
                            throw new StestSystemException();
                        }
                    }
                } else {

                    LOGGER.debug("Extracting file: "+entry.getName());
                    zipInputStream = zipFile.getInputStream(entry);
                    if(file.getParentFile() != null && !file.getParentFile().exists()){
                        if(!file.getParentFile().mkdirs()){
                            throw new StestSystemException();
                        }
                    }
                    if(!file.exists()){
                        if(!file.createNewFile()){
                            throw new StestSystemException();
                        }
                    }
                    fileOutputSteam = new FileOutputStream(fileName);
                    bufferedOutputSteam = new BufferedOutputStream(fileOutputSteam);
                    // copyInputStream closes both streams, so each file entry is closed before the
                    // next entry reassigns these variables.
                    copyInputStream(zipInputStream, bufferedOutputSteam) ;
                }
            }
            LOGGER.debug("Unzipped Successfully");
        }catch (Exception ioe) {
            LOGGER.debug("Unhandled exception:");
            LOGGER.printStackTrace(ioe);
            throw ioe;
        }finally{
            if(zipInputStream!=null)
                zipInputStream.close();
            if(bufferedOutputSteam!=null)
                bufferedOutputSteam.close();
            if(fileOutputSteam!=null)
                fileOutputSteam.close();
            if(zipFile!=null)
                zipFile.close();
        }
    }

    /**
     * True when target is baseDir itself or lies beneath it; the trailing separator stops
     * "/data/out2" from matching base "/data/out".
     */
    private static boolean isWithinDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

}
