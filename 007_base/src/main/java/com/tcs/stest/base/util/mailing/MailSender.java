package com.tcs.stest.base.util.mailing;

import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * This class is used for sending mail to the specified recipient
 */


public class MailSender {

	private String strHost = null;
	private String strPort = null;
	private String strDefaultFromUser = null;	

	private static final StestLogger LOGGER = StestLogger.getLogger(MailSender.class.getName());

	private static Session objSession = null;
	
	public MailSender() {
		
		strHost = ApplicationProperties.MAIL_HOST;
		strPort = ApplicationProperties.MAIL_PORT;
		strDefaultFromUser	= MailConfig.getDefaultFrom();
		// Every construction replaces the static session shared by all instances, so the
		// last-built sender's settings apply to every MailSender in the process.
		objSession	= getMailSession();
	}
	
	/**
	 * Sets properties for session and gets session
	 * @return the mail session, or null if it could not be created
	 */
	private Session getMailSession() {

		Session objSession = null;

		try {
			
			// SMTP host is to be set
			Properties objProps = System.getProperties();
			objProps.put("mail.smtp.host", strHost);
			objProps.put("mail.smtp.port", strPort);
			
			int smtpHeadersListSize = ApplicationProperties.smtpHeadersList.size();

			if (smtpHeadersListSize > 0) {
				
				for(int i=0;i<smtpHeadersListSize;i++){
					
					final String temp = ApplicationProperties.smtpHeadersList.get(i);
					if(temp==null || "".equals(temp)){
						continue;
					}else{
						// Each entry must be exactly "key,value"; a value that itself contains a
						// comma gives more than two pieces and the entry is silently skipped, as
						// are null and empty entries.
						final String[] tempArray = temp.split(",");
						if(tempArray.length==2){
							LOGGER.debug("===temp0=="+tempArray[0]+"===temp1=="+tempArray[1]);
							objProps.put(tempArray[0], tempArray[1]);
						}
					}
				}
			}
			
			// if smtp authentication of send mail is set to true.
			Authenticator authen = null;
			// The password is fetched lazily by the authenticator when the transport connects, so
			// it reads the current static credentials at send time, not at construction.
			if(ApplicationProperties.IS_SMTP_AUTHENTICATION_ENABLED){
				authen = new Authenticator() {
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(ApplicationProperties.SMTP_AUTH_FROM_USER_MAIL_ID, ApplicationProperties.SMTP_AUTH_FROM_USER_PASSWD);
					}
				};
				objProps.put("mail.smtp.auth", "true");
			}
			// Session.getDefaultInstance builds the default session once and returns that same
			// session on later calls, so changed host, port or authentication settings may not
			// take effect after the first sender is built.
			objSession = Session.getDefaultInstance(objProps, authen);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
		return objSession;
	}

	/**
	 * Private method to send mail
	 * to support multiple recipient id , add comma sparated text string with id of reciepent to be send in last two parameter 
	 * @param strFromUser id of the sender user
	 * @param strToUsers id of the recipient
	 * @param strCcUsers id for CC
	 * @param strSubject subject text
	 * @param strMessageBody body of the mail
	 * @param objAttachments Array of filenames of attachment
	 * @throws MailingException
	 */
	private void _sendTextMail(final String strFromUser, final String strToUsers, final String strCcUsers, final String  strSubject, final String  strMessageBody, final String[] objAttachments)throws MailingException
	{
		try
		{

			// With no session the send fails with an error rather than being skipped.
			if (objSession!=null)
			{
				// Set from address.	
				MimeMessage objMessage = new MimeMessage(objSession);
				if (strFromUser!=null) objMessage.setFrom(new InternetAddress(strFromUser));
				objMessage.setSubject(strSubject);

				
				// At least one of To or Cc must be given; a non-null but empty string passes this
				// check and is parsed as an empty address list.
				if(strToUsers== null && strCcUsers== null)
				{					
					throw new MailingException ("Email id of recipients not defined");
				}
				
				if (strToUsers!=null) objMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(strToUsers));
				if(strCcUsers!=null)	 objMessage.setRecipients(Message.RecipientType.CC, InternetAddress.parse(strCcUsers));
				
				
				// An empty array (not null) still takes the multipart branch, producing a message
				// holding only the text part.
				if (objAttachments == null )
				{
					 // Set text content.
					objMessage.setText(strMessageBody, "utf-8");
				}
				else
				{										
				    // create the MimeMultipart object	
					Multipart mpMainPart = new MimeMultipart();

					// create the MessageBodyPart object for the text (message body) 
					BodyPart bpMessageBodyPart = new MimeBodyPart(); 
					bpMessageBodyPart.setHeader("Content-Type", "text/plain; charset=\"utf-8\"");
					bpMessageBodyPart.setContent(strMessageBody+"\n", "text/plain; charset=utf-8");
					bpMessageBodyPart.setHeader("Content-Transfer-Encoding", "quoted-printable");
					mpMainPart.addBodyPart(bpMessageBodyPart);

					for (int intCount = 0; intCount < objAttachments.length; intCount ++)
					{
						BodyPart bpFileBodyPart = new MimeBodyPart();
						// Attachment entries here are plain file paths, unlike the HTML variant,
						// and the whole path is also used as the attachment name shown to the
						// recipient.
						DataSource dsSource = new FileDataSource(new File(objAttachments[intCount]));
						bpFileBodyPart.setDataHandler(new DataHandler(dsSource));						
						bpFileBodyPart.setFileName(objAttachments[intCount]);						
						mpMainPart.addBodyPart(bpFileBodyPart);
					}
					// MimeMultipart content is sent as multipart/mixed and the type string given
					// here does not replace that.
					objMessage.setContent(mpMainPart,"text/plain; charset=UTF-8");
				}					
				
				Transport.send(objMessage);					
				
			}
			else
			{
				throw new MailingException("Mail session not available");
			}
		}
		catch (MessagingException ex)
		{
			throw new MailingException(ex);
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}
		
	}

	/**
	 * 
	 * @param strToUsers
	 * @param strCcUsers
	 * @param strSubject
	 * @param strMessageBody
	 * @param objAttachments
	 * @throws MailingException
	 */
	public void sendTextMail(final String strToUsers, final String strCcUsers, final String  strSubject, final String  strMessageBody, final String[] objAttachments)throws MailingException
	{
		try
		{
			_sendTextMail(strDefaultFromUser, strToUsers, strCcUsers,  strSubject, strMessageBody, objAttachments);			
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}
				
	}

	/**
	 * 
	 * @param strFromUser
	 * @param strToUsers
	 * @param strCcUsers
	 * @param strSubject
	 * @param strMessageBody
	 * @param objAttachments
	 * @throws MailingException
	 */
	public void sendTextMail(final String strFromUser, final String strToUsers, final String strCcUsers, final String  strSubject, final String  strMessageBody, final String[] objAttachments)throws MailingException
	{
		try
		{
			_sendTextMail(strFromUser, strToUsers,  strCcUsers, strSubject, strMessageBody, objAttachments);			
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}
				
	}

	/**
	 * 
	 * @param strToUsers
	 * @param strCcUsers
	 * @param objAttachments
	 * @param strMsgId
	 * @throws MailingException
	 */
	public void sendTextMail(final String strToUsers, final String strCcUsers, final String[] objAttachments, final String  strMsgId)throws MailingException
	{
		try
		{
			_sendTextMail(strDefaultFromUser, strToUsers, strCcUsers, MailConfig.getMsgSubject(strMsgId), MailConfig.getMsgBody(strMsgId), objAttachments);			
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}
				
	}

	/**
	 * 
	 * @param strToUsers
	 * @param strCcUsers
	 * @param subject
	 * @param messageBody
	 * @throws MailingException
	 */
	public void sendTextMail(final String strToUsers, final String strCcUsers,final String subject, final String messageBody)throws MailingException
	{
		try
		{
			_sendTextMail(strDefaultFromUser, strToUsers,  strCcUsers,subject, messageBody, null);			
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}
				
	}

	/**
	 * 
	 * @param strFromUser
	 * @param strToUsers
	 * @param strCcUsers
	 * @param objAttachments
	 * @param strMsgId
	 * @throws MailingException
	 */
	public void sendTextMail(final String strFromUser, final String strToUsers, final String strCcUsers, final String[] objAttachments, final String  strMsgId)throws MailingException
	{
		try
		{	_sendTextMail(strFromUser, strToUsers, strCcUsers, MailConfig.getMsgSubject(strMsgId), MailConfig.getMsgBody(strMsgId), objAttachments);			
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}
				
	}

	/**
	 * 
	 * @param strToUsers
	 * @param strCcUsers
	 * @param objAttachments
	 * @param strMsgId
	 * @param hsmParamMap
	 * @throws MailingException
	 */
	public void sendTextMail(final String strToUsers, final String strCcUsers, final String[] objAttachments, final String  strMsgId, final HashMap hsmParamMap)throws MailingException
	{
		try
		{
			_sendTextMail(strDefaultFromUser, strToUsers, strCcUsers, MailConfig.getMsgSubject(strMsgId, hsmParamMap), MailConfig.getMsgBody(strMsgId, hsmParamMap), objAttachments);			
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}
				
	}

	/**
	 * 
	 * @param strFromUser
	 * @param strToUsers
	 * @param strCcUsers
	 * @param objAttachments
	 * @param strMsgId
	 * @param hsmParamMap
	 * @throws MailingException
	 */
	public void sendTextMail(final String strFromUser, final String strToUsers, final String strCcUsers, final String[] objAttachments, final String  strMsgId, final HashMap hsmParamMap)throws MailingException
	{
		try
		{
			_sendTextMail(strFromUser, strToUsers, strCcUsers, MailConfig.getMsgSubject(strMsgId, hsmParamMap), MailConfig.getMsgBody(strMsgId, hsmParamMap), objAttachments);			
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}
				
	}

	/**
	 * Private method to send mail to support multiple recipient id , add 
	 * comma sparated text string with id of reciepent to be send in last 
	 * two parameter 
	 * 
	 * @param strFromUser id of the sender user
	 * @param strToUsers id of the recipient
	 * @param strCcUsers id for CC
	 * @param strSubject subject text
	 * @param strMessageBody body of the mail
	 * @param objAttachments Array of attachments, each given as path + "!@Path@!" + file name
	 * @throws StestException 
	 * @throws MailingException,SendFailedException
	 */
	private void _sendHtmlMail(final String strFromUser, final String strToUsers, final String strCcUsers, final String  strSubject, final String  strMessageBody, final String[] objAttachments)throws SendFailedException,MailingException, StestException
	{
		try
		{

			if (objSession!=null)
			{
				//Create a MAilMessage Object .It needs Session object in constructor to get inormation about stmp mail transport provider
				//Create message implicitly associated with the session
				MimeMessage objMessage = new MimeMessage(objSession);
				if (strFromUser!=null) objMessage.setFrom(new InternetAddress(strFromUser));
				
				// A null subject is left unset rather than failing.
				if (strSubject!=null) objMessage.setSubject(strSubject,"UTF-8");

				if(strToUsers== null && strCcUsers== null)
				{					
										
					throw new MailingException ("Email id of recipients not defined");
				}
				
				if (strToUsers!=null) objMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(strToUsers));
				if(strCcUsers!=null){ 
					
					objMessage.setRecipients(Message.RecipientType.CC, InternetAddress.parse(strCcUsers));					
				}
				
				
				// Even without attachments the HTML body is wrapped in a multipart with one part,
				// so both branches produce the same message structure.
				if (objAttachments == null )//If no attachments exist
				{
					BodyPart objMessageBodyPart1 = new MimeBodyPart();
					objMessageBodyPart1.setContent(strMessageBody, "text/html; charset=UTF-8"); 
					objMessageBodyPart1.setHeader("Content-Type", "text/html; charset=\"utf-8\"");
					objMessageBodyPart1.setHeader("Content-Transfer-Encoding", "quoted-printable");
					Multipart mpMainPart1 = new MimeMultipart();
					mpMainPart1.addBodyPart(objMessageBodyPart1);
					objMessage.setContent(mpMainPart1,"text/html; charset=UTF-8");
					
				}
				else//If there are attachments use below code
				{										
				    // create the MimeMultipart object	
					// create the MessageBodyPart object for the text (message body) 
					BodyPart objMessageBodyPart = new MimeBodyPart();
					
					objMessageBodyPart.setContent(strMessageBody, "text/html; charset=UTF-8"); 
					objMessageBodyPart.setHeader("Content-Type", "text/html; charset=\"utf-8\"");
					objMessageBodyPart.setHeader("Content-Transfer-Encoding", "quoted-printable");
					Multipart mpMainPart = new MimeMultipart();
					mpMainPart.addBodyPart(objMessageBodyPart);
										
					
					for (int intCount = 0; intCount < objAttachments.length; intCount ++)
					{
						// Each entry must look like path + "!@Path@!" + fileName; an entry without
						// the separator has only one piece and indexing [1] throws
						// ArrayIndexOutOfBoundsException.
						String[] pathAndlocation = objAttachments[intCount].split("!@Path@!");
						String path = pathAndlocation[0];
						String fileName = pathAndlocation[1];
						BodyPart bpFileBodyPart = new MimeBodyPart();
						
						//Checking whether file lies in trusted Path
						StestUtilities.checkIfValidPath(StestUtilities.stringConcat(path,BaseConstants.FILE_SEPARATOR , fileName));

						DataSource dsSource = new FileDataSource(new File(StestUtilities.stringConcat(path,BaseConstants.FILE_SEPARATOR , fileName)));
						bpFileBodyPart.setDataHandler(new DataHandler(dsSource));						
						// Only the file name, not the directory, is exposed to the recipient.
						bpFileBodyPart.setFileName(fileName);						
						mpMainPart.addBodyPart(bpFileBodyPart);
						
					}
					objMessage.setContent(mpMainPart,"text/html; charset=UTF-8");					
				}					
				
				Transport.send(objMessage);					
				
			}
			else
			{
				throw new MailingException("Mail session not available");
			}
		}
		// passed on unchanged so callers can tell failed recipients apart
		catch (SendFailedException ex)
		{
			throw ex;
		}		
		catch (MessagingException ex)
		{
			throw new MailingException(ex);
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}
		
	}

	/**
	 * To send a HTML mail.<br/> 
	 * 
	 * @param strToUsers comma separated list of "To" users
	 * @param strCcUsers comma separated list of "Cc" users
	 * @param strSubject subject of the mail
	 * @param strMessageBody mail contents (HTML format)
	 * @param objAttachments File attachment list
	 * @throws StestException 
	 * @throws MailingException
	 * @throws SendFailedException 
	 */
	public void sendHtmlMail(final String strToUsers, final String strCcUsers, final String strSubject, final String strMessageBody, final String[] objAttachments) throws SendFailedException, MailingException, StestException
	{
		try
		{
			LOGGER.debug("INSIDE sendHtmlMail1");
			_sendHtmlMail(strDefaultFromUser, strToUsers, strCcUsers,  strSubject, strMessageBody, objAttachments);			
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}				
	}

	/**
	 * To send a HTML mail.<br/> 
	 * NOTE: Use this method if used only in mail contents and attachment list is null.<br/>
	 * @param strToUsers comma separated list of recipent user
	 * @param strCcUsers comma separated list of CC users
	 * @param subject mail subject
	 * @param messageBody mail body
	 * @throws StestException 
	 * @throws MailingException exception
	 * @throws SendFailedException 
	 */
	public void sendHtmlMail(final String strToUsers, final String strCcUsers, final String subject, final String messageBody) throws SendFailedException, MailingException, StestException
	{
		try
		{
			LOGGER.debug("INSIDE sendHtmlMail2");
			_sendHtmlMail(strDefaultFromUser, strToUsers, strCcUsers, subject, messageBody, null);			
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}				
	}

	
	/**
	 * To send a HTML mail. <br/> 
	 * @param strToUsers comma separated list of recipent user
	 * @param strCcUsers comma separated list of CC users
	 * @param objAttachments File attachment list
	 * @param strMsgId msg id in property file
	 * @param hsmParamMap parameters for the configured subject and body
	 * @throws StestException 
	 * @throws SendFailedException 
	 * @throws MailingException exception
	 */
	public void sendHtmlMail(final String strToUsers,final String strCcUsers, final String[] objAttachments, final String  strMsgId, final HashMap hsmParamMap) throws SendFailedException, MailingException, StestException
	{
		try
		{
			LOGGER.debug("INSIDE sendHtmlMail3");
			_sendHtmlMail(strDefaultFromUser, strToUsers, strCcUsers,  
					MailConfig.getMsgSubject(strMsgId, hsmParamMap), 
					MailConfig.getMsgBody(strMsgId, hsmParamMap), 
					objAttachments);			
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}				
	}
	
	public void sendHtmlMail(final String strFromUser, final String strToUsers, final String strCcUsers, final String strSubject, final String strMessageBody, final String[] objAttachments) throws SendFailedException, MailingException, StestException
	{
		try
		{
			LOGGER.debug("INSIDE sendHtmlMail4");
			_sendHtmlMail(strFromUser, strToUsers, strCcUsers,  strSubject, strMessageBody, objAttachments);			
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}				
	}


	
	public void sendHtmlMail(final String strFromUser, final String strToUsers, final String strCcUsers, final String[] objAttachments, final String  strMsgId) throws SendFailedException, MailingException, StestException
	{
		try
		{
			LOGGER.debug("INSIDE sendHtmlMail5");
			_sendHtmlMail(strFromUser, strToUsers, strCcUsers, 
					MailConfig.getMsgSubject(strMsgId), 
					MailConfig.getMsgBody(strMsgId), 
					objAttachments);			
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}				
	}

	public void sendHtmlMail(final String strFromUser,final String strToUsers, final String strCcUsers, final String[] objAttachments, final String  strMsgId, final HashMap hsmParamMap) throws SendFailedException, MailingException, StestException
	{
		try
		{
			LOGGER.debug("INSIDE sendHtmlMail6");
			_sendHtmlMail(strFromUser, strToUsers, strCcUsers,  
					MailConfig.getMsgSubject(strMsgId, hsmParamMap), 
					MailConfig.getMsgBody(strMsgId, hsmParamMap), 
					objAttachments);			
		}
		catch (MailingException mEx)
		{
			throw mEx;
		}				
	}
	
	
	/**
	 * Unused holder that serves a fixed byte array as a read-only DataSource.
	 */
	private class ByteArrayDataSource implements DataSource 
	{
	     private byte[] objData;
	     private String strType;
      
	     @SuppressWarnings("unused")
		public ByteArrayDataSource(InputStream strmInputParam, String strTypeParam) 
	     {
	    	 strType = strTypeParam;
	    	 ByteArrayOutputStream strmOutput = new ByteArrayOutputStream();
	    	 int intData;
	    	 try {
		    	// Reads one byte at a time until end of stream; on an IOException the data stays
		    	// null and getInputStream then fails.
		    	while((intData = strmInputParam.read()) != -1)
		    	{	strmOutput.write(intData);}
		    	objData = strmOutput.toByteArray();		    	 
	    	 } catch (IOException ioexpException) { LOGGER.printStackTrace(ioexpException); }
	    	 finally{
	    		 try{
	    			 if(strmOutput != null) 
	    			 {
	    				 strmOutput.close(); //closing stream
	    				 strmOutput = null;
	    			 }
	    			 if(strmInputParam != null)
	    			 {
	    				 strmInputParam.close(); //closing stream
	    				 strmInputParam = null;
	    			 }
	    		 }catch (IOException e) { LOGGER.printStackTrace(e); }
	    	 }
	     }
	     
	     public ByteArrayDataSource(byte[] objDataParam, String strTypeParam) 
	     {
	    	 objData = objDataParam;
	    	 strType = strTypeParam;
	     }

	     
	  
	     /**
	      * Characters outside Latin-1 cannot be encoded and are replaced, so this form suits only
	      * Latin-1 text.
	      */
	     public ByteArrayDataSource(String strDataParam, String strTypeParam) 
	     {
	    	 try { objData = strDataParam.getBytes("iso-8859-1");} //ISO-LATIN-1 
	    	 catch  (UnsupportedEncodingException uexException) { LOGGER.printStackTrace(uexException);}
	    	 strType = strTypeParam;
	     }
	  
	     @Override
	     public InputStream getInputStream() throws IOException {
	          if (objData == null) {
	               throw new IOException("no data available");
               	  }
	          // A new stream is returned on each call so the content can be read more than once.
	          return new ByteArrayInputStream(objData);
	     }
	     
	     @Override
	     public OutputStream getOutputStream() throws IOException {
	          throw new IOException("Output Stream cannot be provided");
               	  
	     }
	     
	     @Override
	     public String getContentType() { return strType; }
	       
	     @Override
	     public String getName() { return "dummy"; }	     
	}

}
