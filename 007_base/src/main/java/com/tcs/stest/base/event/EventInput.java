/*
 * Carries one event's context to every handler: an optional Hibernate session, an optional
 * identifier, and outputs stored by earlier handlers under keys such as name-before.
 */
package com.tcs.stest.base.event;

import com.tcs.stest.base.util.StestLogger;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;

public class EventInput 
{
		private static final StestLogger LOGGER = StestLogger.getLogger(EventInput.class.getName());
		
		private Session session = null;
		private Long identifier ;
		private Map<String, HandlerOutput> inputData =new HashMap<String, HandlerOutput>();
		
		/**
		 * Constructors that take an identifier reject null with a checked Exception; setIdentifier
		 * does no such check.
		 */
		public EventInput(Long identifier) throws Exception
		{
			if(identifier == null)
			{
				throw new Exception("identifier cannot be null");
			}
			this.identifier = identifier;
		}
		
		public EventInput() throws Exception
		{
		}
		
		public EventInput(Session session) throws Exception
		{
			this.session = session;
		}
		
		public EventInput(Session session,Long identifier) throws Exception
		{
			this.session = session;
			if(identifier == null)
			{
				throw new Exception("identifier cannot be null");
			}
			this.identifier = identifier;
		}
		
		public Session getSession() 
		{
			return session;
		}
		
		public Long getIdentifier() {
			return identifier;
		}

		public void setIdentifier(Long identifier) {
			this.identifier = identifier;
		}
		
		public void addHandlerOutput(String handlerKey, HandlerOutput handlerOutput)
		{
			inputData.put(handlerKey, handlerOutput);
		}
		
		/**
		 * Returns null both when nothing is stored under handlerKey and when the stored output has
		 * no value for paramKey; getData is called once for the log line and again for the result.
		 */
		public Object getInputData(String handlerKey, String paramKey)
		{
			HandlerOutput handlerOutput = inputData.get(handlerKey);
			if (handlerOutput != null)
			{
				LOGGER.debug("Reading from handler("+handlerKey+") [key::value] >> " + paramKey + "::" + handlerOutput.getData(paramKey));
				return handlerOutput.getData(paramKey);
			}
			return null;
		}
	
}
