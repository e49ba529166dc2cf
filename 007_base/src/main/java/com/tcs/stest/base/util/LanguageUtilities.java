package com.tcs.stest.base.util;

import com.tcs.stest.base.vo.MessageVO;

import flexjson.JSONDeserializer;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * LanguageUtilities resolves label messages, given either as JSON message
 * objects or as plain keys, from the labels props file. The class also
 * handles the named parameters resolution in the label values.
 *
 */

public class LanguageUtilities {


	private final static StestLogger logger = StestLogger.getLogger(
			LanguageUtilities.class.getName());

	/**
	 * Public and mutable, so any caller can change the labels shared by every lookup.
	 */
	public final static Properties props = new Properties();

	static {

		InputStream inputStreamAppProps = null;
		InputStream inputStream = null;
		
		try {
			// Loaded once per class load; a missing or unreadable file throws
			// ExceptionInInitializerError, making the class unusable.
			inputStreamAppProps = LanguageUtilities.class.getResourceAsStream("/import-labels.properties");
			props.load(inputStreamAppProps);

		} catch (Throwable ex) {
			logger.printStackTrace(ex);
			throw new ExceptionInInitializerError(ex);
		} finally {
			try {
				if (inputStreamAppProps != null)
					inputStreamAppProps.close();
				if (inputStream != null)
					inputStream.close();

			} catch (IOException e) {
				logger.printStackTrace(e);
			}
		}

	}
	

	/**
	 * Resolves the label value for the given message (JSON or plain key);
	 * returns the message itself when no label value is found.
	 *
	 * @param jsonmessage
	 * @return the resolved label value
	 */


	public static String getLangValue(String jsonmessage){

	    // getting the messageVO

		MessageVO messageVO = getMessageVO(jsonmessage);
		// A null message yields a null msgCode, and Properties.getProperty then throws
		// NullPointerException.
		String msgCode = messageVO.getMsgcode() ;
		HashMap labelParamsMap = messageVO.getLabelParams() ;
 		// A missing or empty label falls back to returning the original message, JSON text
 		// included.
 		if ((props.getProperty(msgCode) == null) || String.valueOf(props.getProperty(msgCode)).equals("")) {
			return  jsonmessage;
		}
		else{
		    // msgValue is the label value resolved from the props file based on the key
			String msgValue = props.getProperty(msgCode) ;
			logger.debug(" msgValue before formating  >>" + msgValue);

			// LabelParamsMap can have a Set of (labelParamKey,labelParamValue) pairs
			// labelParamKey ==> The named parameter
			// labelParamValue ==> The value substituted for it
			if ((labelParamsMap != null) && !labelParamsMap.isEmpty() ) {
				Iterator iterator = labelParamsMap.keySet().iterator();

				while (iterator.hasNext()) {
					String labelParamKey = (String) iterator.next();
					logger.debug(" labelParamKey is >>" + labelParamKey);
					String labelParamValue = (String) labelParamsMap.get(labelParamKey) ;
					logger.debug(" labelKey is >>" + labelParamValue);
					// Every "{name}" occurrence is replaced; a null parameter value makes replace
					// throw NullPointerException, and placeholders with no parameter stay as
					// written.
					msgValue = msgValue.replace("{" + labelParamKey + "}", labelParamValue) ;
				}

			}

			logger.debug(" msgValue after  formating  >>" + msgValue);


			return msgValue;


		}


	}


	/**
	 * Builds a MessageVO from a JSON message, or uses the message as the msgcode.
	 * @param message
	 * @return the MessageVO
	 */
	public static MessageVO getMessageVO(String message) {

		// getting the name of msgcode in the jsonmessage
		MessageVO messageVO = null;
		// Any text containing "msgcode" is parsed as JSON, so a plain key that happens to contain
		// that word goes to the deserializer.
		if ((message != null) && (!"".equals(message.trim())) && (message.contains("msgcode"))) {
			// JSON to Object conversion

			messageVO = new JSONDeserializer<MessageVO>().use(null,
					MessageVO.class).deserialize(message);

		}
		 else {

			messageVO = new MessageVO() ;
			// Null, blank or plain text is used as the key itself, e.g. "label.save" becomes
			// msgcode "label.save".
			messageVO.setMsgcode(message) ;

		}

		return messageVO;
	}


}
