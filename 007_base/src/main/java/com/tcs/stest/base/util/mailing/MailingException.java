/*
 * Carries a mailing error message and an optional underlying exception, logging both at debug
 * level as soon as one is built. The message and cause are kept in this class's own fields, which
 * getMessage and toString read.
 */
package com.tcs.stest.base.util.mailing;

import com.tcs.stest.base.service.ProjectServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;

import java.io.Serializable;

/**
 * This class is used for exception handling for mailing.
 */

public class MailingException extends Exception implements Serializable
{
	private String strMsg;
	private Exception parentException=null;
	
	private static final StestLogger LOGGER = StestLogger.getLogger(ProjectServiceBeanImpl.class.getName());
	
	public MailingException(final String strMsgData, final Exception pe)
	{
		parentException = pe;
		strMsg = strMsgData;
		LOGGER.debug(strMsgData+"\n"+pe);
	}

	public MailingException(final String strMsgData)
	{
		strMsg = strMsgData;
		LOGGER.debug(strMsgData);
	}

	public MailingException(final Exception pe)
	{
		parentException = pe;
		strMsg = null;
		LOGGER.debug(pe);
	}

	/**
	 * Returns the stored text, which is null when the exception was built from an exception alone.
	 */
	@Override
	public String getMessage()
	{
		return strMsg;
	}
	
	@Override
	public String toString()
	{
		// Without a cause this yields, for example, "Mail session not available\nnull".
		return strMsg+"\n"+parentException;
	}
}
