package com.tcs.stest.base.util.mailing;

import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Gives the message details for the message Ids which individual
 * consumers ask for.
 */
public class MailConfig {
    /** Default mail id to be used in the 'from' if nothing is defined. **/
    private static String DEFAULT_FROM;
    
	/** Hash Map contains the message data identified by the message id. **/
    public static final HashMap hsmMailMsg = new HashMap();
    
    /** Logger. **/
    private static final StestLogger LOGGER = 
         StestLogger.getLogger(MailConfig.class.getName());
    
    /**
     * Initializes the default 'from' address on class load.
     */
    static {
    	// Runs once when the class loads; later changes to the properties need an explicit init()
    	// call.
    	MailConfig.init();
    }

    /**
     * It is an utility method to get the message subject for an input Id.
     * @param strMsgId Message Id to search message subject.
     * @return message subject of the supplied message id.
     * @throws MailingException Exception raised.
     */
    public static String getMsgSubject(final String strMsgId) 
                throws MailingException {
    	LOGGER.debug("Inside the Mail Config : for msg id " + strMsgId);
        // The map holds MailMsg values keyed by message id; an unknown or null id raises
        // MailingException rather than returning null.
        final MailMsg objMsg = (MailMsg) hsmMailMsg.get(strMsgId);
        
        if (objMsg == null) {
            throw new MailingException("ERROR: No Mail Message found " 
                    + "for message id " + strMsgId);
        }
        
        return objMsg.getSubject();
    }

    
    /** 
     * It is an utility method to get the message subject which contains
     * some mutable data.
     * @param strMsgId Message Id to search message subject.
     * @param hsmSubject Data mapped to the strings as in the message text.
     * @return Message subject to use in the actual mail message sending 
     *         and others.
     * @throws MailingException Exception raised. 
     */
    public static String getMsgSubject(final String strMsgId, 
                                          final HashMap hsmSubject) 
                throws MailingException {
        final MailMsg objMsg = (MailMsg) hsmMailMsg.get(strMsgId);
        
        if (objMsg == null) {
            throw new MailingException("ERROR: No Mail Message found " 
                    + "for message id " + strMsgId);
        }
        
        // Placeholders in the subject are replaced from the map; a null or empty map leaves the
        // subject as stored.
        return buildString(objMsg.getSubject(), hsmSubject);
    }
    
    /**
     * It is an utility method to get the message body without any
     * data replacements, simply having the Salutation, 
     * Body and Signature.
     * @param strMsgId Message Id to search message body.
     * @return Message Body. Concatenated values of Salutation+"\n\n"+Body
     *         +"\n\n"+Signature.
     * @throws MailingException Exception raised.  
     */
    public static String getMsgBody(final String strMsgId) 
                throws MailingException {
    	final MailMsg objMsg = (MailMsg) hsmMailMsg.get(strMsgId);
        
        if (objMsg == null) {
            throw new MailingException("ERROR: No Mail Message found " 
                    + "for message id " + strMsgId);
        }
                
        // No placeholders are replaced; a null part is joined as the text "null".
        return objMsg.getSalutation() + "\n\n" + objMsg.getBody() 
                + "\n\n" + objMsg.getSignature();
    }
    
    /**
     * Gets the message body with the mutable data filled in from the
     * supplied parameters.
     * @param strMsgId Message Id to search message body.
     * @param hsmParamMap Data Mapped against the String in the message so that 
     *        we can have the mutable data in the message.
     * @return Message Body. Concatenated values of Salutation+",\n\n"+Body
     *         +"\n\n"+Signature.  
     * @throws MailingException Exception raised. 
     */
    public static String getMsgBody(final String strMsgId, 
                                       final HashMap hsmParamMap) 
                throws MailingException {
        final MailMsg objMsg = (MailMsg) hsmMailMsg.get(strMsgId);
        
        if (objMsg == null) {
            throw new MailingException("ERROR: No Mail Message found " 
                    + "for message id " + strMsgId);
        }
                
        // Unlike the plain getMsgBody, a comma follows the salutation here, so the two overloads
        // give different layouts.
        return buildString(objMsg.getSalutation(), hsmParamMap)+",\n\n"
               + buildString(objMsg.getBody(), hsmParamMap) + "\n\n" 
               + buildString(objMsg.getSignature(), hsmParamMap);
    }
        
    /**
     * Builds the default 'from' address out of the configured
     * user name and mail id.
     */
    public static void init() {
        try {
            StestLogger.getLogger().debug("Initializing Mail Config");
            
            // Name and mail both set give a quoted display name with the address in angle
            // brackets, for example "Ops"<ops@host>.
            if ((ApplicationProperties.DEFAULT_FROM_USER_NAME != null) 
                    && (ApplicationProperties.DEFAULT_FROM_USER_MAIL != null)) {
                DEFAULT_FROM = "\"" + ApplicationProperties.DEFAULT_FROM_USER_NAME 
                          + "\"" + "<" + ApplicationProperties.DEFAULT_FROM_USER_MAIL + ">";
            }
            else if ((ApplicationProperties.DEFAULT_FROM_USER_NAME == null) 
                    && (ApplicationProperties.DEFAULT_FROM_USER_MAIL == null)) {
                DEFAULT_FROM = null;
            }
            else if (ApplicationProperties.DEFAULT_FROM_USER_NAME == null) {
                DEFAULT_FROM = "\"" + ApplicationProperties.DEFAULT_FROM_USER_MAIL 
                          + "\"" + "<" + ApplicationProperties.DEFAULT_FROM_USER_MAIL + ">";
            }
            else {
                LOGGER.debug("WARN: User Mail Id null. Cannot use User Name provided");
                DEFAULT_FROM = null;
            }
        }
        catch(Exception ex) {
            LOGGER.printStackTrace(ex);
        }
    }
    
    /**
     * Replaces the keys found in the string with 
     * the values provided for them in the hashmap.
     * <PARAM_KEY> => values of these params as in hashmap
     * @param strString String to be replaced.
     * @param hsmParam HashMap containing parameters to replace data.
     * @return String after replacing the field values.
     */
    public static String buildString(final String strString, 
                                        final HashMap hsmParam) {
        // With no parameters the template is returned unchanged, placeholders included.
        if ((hsmParam == null) || hsmParam.isEmpty()) {
            return strString;
        }
        
        // Keys are copied into a new set so iteration does not run over the caller's live key set.
        // Keys are applied in hash order, so a value that contains another key may or may not be
        // replaced again.
        final Iterator iKeys = (new HashSet(hsmParam.keySet())).iterator();
        final StringBuffer sbrValue = new StringBuffer(strString);
        
        String strParam = null;
        String strParamVal = null;
        int iStart = 0;
        
        while (iKeys.hasNext()) {
            strParam = (String) iKeys.next();
            strParamVal = (String) hsmParam.get(strParam);
            
            // Every occurrence of the key is replaced, not only the first. A null value in the map
            // fails with a NullPointerException at replace or length.
            iStart = sbrValue.indexOf(strParam);
            
            while (iStart != -1) 
            {
                sbrValue.replace(iStart, iStart + strParam.length(), strParamVal);
                // Searching resumes after the inserted value so a value containing its own key is
                // not replaced forever. Example: key "<N>" with value "a<N>" in "x<N>" gives
                // "xa<N>", and the search restarts at index 4, past the new text.
                iStart = sbrValue.indexOf(strParam, iStart + strParamVal.length());
            }
        }
        
        return sbrValue.toString();
    }

    /**
     * @return Returns the default 'from' address.
     */
    public static String getDefaultFrom() {
        // Null when neither the name nor the mail is configured, or when only the name is.
        return DEFAULT_FROM;
    }

    /**
     * Has no effect; the default 'from' address is only set by init().
     * @param DEFAULT_FROM ignored
     */
    public static void setDefaultFrom(String DEFAULT_FROM) {
    }
}
