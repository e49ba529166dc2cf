/*
 * Runs decision logic written as a Velocity template against a map of attributes and returns the
 * trimmed rendered text. One engine is built and initialized once in the static block and shared
 * by every call.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.base.util.StestLogger;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * This file have velocity functions to execute decision logic.
 */
public class WorkflowVelocity {

	static VelocityEngine velocityEngine = null;

	static {
		try
		{
			velocityEngine = new VelocityEngine();
			StestLogger.getLogger().debug(">>> velocity engine calling init() <<<<<");
			// If init throws, the error is only logged and the field still holds the engine
			// object.
			velocityEngine.init();
		}
		catch(Exception e)
		{
			StestLogger.getLogger().printStackTrace(e);
		}
	}

	public static String executeDecisionLogic(Map map, String decisionLogic) throws Exception
	{
		String routingDefinition = null;
		StringWriter response = new StringWriter();
		try
		{
			VelocityContext contextParam = new VelocityContext();

			contextParam.put("attributes", map);
			// Zero-valued wrapper objects are exposed so templates can call their methods, e.g.
			// $Integer.parseInt(...).
			contextParam.put("Integer", new Integer(0));
			contextParam.put("Long", new Long(0));
			contextParam.put("Float", new Float(0));
			contextParam.put("Double", new Double(0));

			StringBuffer request = new StringBuffer();
			Set attSet = map.keySet();
			StestLogger.getLogger().debug(">>>size <<<<<"+map.size());
			Iterator iter = attSet.iterator();
			while(iter.hasNext())
			{
				String attName = iter.next().toString(); 
				// Each map key becomes a top-level variable, e.g. key status yields
				// #set($status=$attributes.status), so the logic can use $status directly; keys
				// must therefore be valid Velocity identifiers.
				request.append("#set($"+attName+"=$attributes."+attName+") ");
				StestLogger.getLogger().debug(">>>attName <<<<<"+attName);
			}
			request.append("\n");
			request.append(decisionLogic);
			velocityEngine.evaluate(contextParam, response,(String) null, new StringReader(request.toString()));
			// Trim removes the spaces and newline produced by the #set prefix, leaving only what
			// the decision logic itself outputs.
			routingDefinition =  response.toString().trim();
			StestLogger.getLogger().debug(">>>routingDefinition <<<<<"+routingDefinition);
		}
		finally
		{
			if (response != null)
			{
				response.close();
			}
		}
		return routingDefinition;
	}

}
