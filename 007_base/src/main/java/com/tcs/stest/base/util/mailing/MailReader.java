package com.tcs.stest.base.util.mailing;

import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;

/**
 * Reads mail messages and saves their attachments.
 */
public class MailReader {
    /** String containing Mail Server host Name. **/
    private String strHost = null;
    /** String containing User Name to login into the account. **/
    private String strUserName = null;
    /** String containing Password to login into the account. **/
    private String strPd = null;
    /** String containing Protocol to be followed to access mail. **/
    private String strProtocol = null;
    
    /** Logger for logging data. **/
    private static final StestLogger LOGGER = 
                         StestLogger.getLogger(MailReader.class.getName());
    
    /**
     * Constructor for the creation of MailReader Object.
     * @param strUserNameParam User Name of the email Account.
     * @param strPdParam Password of the email Account.
     * @param strProtocolParam Protocol of the email retrieval.
     */
    public MailReader(final String strUserNameParam, 
                         final String strPdParam, final String strProtocolParam) {
        // The host always comes from application properties; only the account and protocol are per
        // reader.
        this.strHost = ApplicationProperties.MAIL_HOST;
        this.strUserName = strUserNameParam;
        this.strPd = strPdParam;
        this.strProtocol = strProtocolParam;
    }
    
    /**
     * Copies the attachment files of the message into the 
     * supplied folder name.
     * @param objMessage Message from which we need to save attachments.
     * @param strTargetFolder Folder Into which we need to save 
     *                        the attachments of message.
     * @return Number of body parts in the mail message.
     * @throws MailingException Exception raised.
     */
    public int saveAttachment(final Message objMessage, 
                                 final String strTargetFolder) 
                    throws MailingException {
        int intCount = 0;
        InputStream objInput = null;
        
        try {
            // A message whose content is not a Multipart fails here with a ClassCastException,
            // which is not wrapped.
            final Multipart objMultiPart = (Multipart) objMessage.getContent();
            int intMultiPartCount = objMultiPart.getCount();
            String strDisposition = null;
            Part objPart = null;
            
            // intCount ends at the number of body parts, which is what the method returns, whether
            // or not each part was saved.
            for (intCount = 0; intCount < intMultiPartCount; intCount++) {
                objPart = objMultiPart.getBodyPart(intCount);
                strDisposition = objPart.getDisposition();
                
                // Only parts marked as attachment, or inline with a file name, are saved; parts
                // with no disposition are skipped.
                if ((strDisposition != null) 
                        && (strDisposition.equals(Part.ATTACHMENT) 
                                || (strDisposition.equals(Part.INLINE) 
                                        && objPart.getFileName() != null))) {
                    // saveFile closes each stream, so the finally below closes only the last one
                    // again.
                    objInput = objPart.getInputStream();
                    saveFile(objPart.getFileName(), objInput, strTargetFolder);
                }
            }
        }
        catch(MessagingException mEx) {
            /** Messaging Exception. **/
            throw new MailingException(mEx);
        }
        catch(IOException ioEx) {
            /** IO Exception. **/
            throw new MailingException(ioEx);
        }
        finally {
            try {
                if (objInput != null) {
                    objInput.close();
                }
            }
            catch(IOException e) {
                LOGGER.printStackTrace(e);
            }
        }
        
        return intCount;
    }
    
    /**
     * Save the file into the target folder.
     * @param strFileName Name of the file which is being saved.
     * @param objInput Input buffer to read the bytes of a file.
     * @param strTargetFolder Folder in which the file is placed.
     * @throws MailingException Exception Raised.
     * @throws IOException Exception Raised.
     */
    private void saveFile(final String strFileName, 
                              final InputStream objInput, 
                              final String strTargetFolder) 
             throws MailingException, IOException {
        
        FileOutputStream objOutStream = null;
        
        try {
            objOutStream = 
                   new FileOutputStream(resolveInFolder(strTargetFolder, strFileName));
            
            int intData = -1;
            
            // Copies one byte at a time until end of stream; an existing file of the same name is
            // overwritten.
            while ((intData = objInput.read()) != -1) {
                objOutStream.write(intData);
            }
        }
        catch(IOException ex) {
            throw new MailingException(ex);
        }
        finally {
            // Both streams are closed even when the copy fails; a close failure there is thrown as
            // a plain IOException.
            if (objOutStream != null) {
                objOutStream.close();
            }
            
            if (objInput != null) {
                objInput.close();
            }
        }
    }
    
    /**
     * Resolves the file name against the target folder and makes sure
     * the resulting file lies within that folder.
     * @param strTargetFolder Folder in which the file is placed.
     * @param strFileName Name of the file which is being saved.
     * @return File inside the target folder.
     * @throws MailingException If the file lies outside the target folder.
     * @throws IOException Exception Raised.
     */
    private static File resolveInFolder(final String strTargetFolder, 
                                           final String strFileName) 
             throws MailingException, IOException {
        // Both paths are made canonical so "..", "." and symbolic links are resolved before they
        // are compared.
        final File objBase = new File(strTargetFolder + "/").getCanonicalFile();
        final File objFile = 
               new File(strTargetFolder + "/" + strFileName).getCanonicalFile();
        String strBase = objBase.getPath();
        
        // A trailing separator stops a sibling folder sharing the prefix, such as "out2" beside
        // "out", from passing the check.
        if (!strBase.endsWith(File.separator)) {
            strBase = strBase + File.separator;
        }
        
        // A file name that resolves outside the folder, for example "../x", is refused before any
        // file is opened.
        if (!objFile.getPath().startsWith(strBase)) {
            throw new MailingException("ERROR: Attachment file name " 
                    + strFileName + " is outside folder " + strTargetFolder);
        }
        
        return objFile;
    }
    
}
