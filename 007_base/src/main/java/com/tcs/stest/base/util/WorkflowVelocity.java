package com.tcs.stest.base.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Evaluates workflow decision logic using the Velocity template engine.
 * 
 */
public class WorkflowVelocity {
	
	static VelocityEngine velocityEngine = null;
	
	//Static block to initialize velocity engine
	static {
		try {
			velocityEngine = new VelocityEngine();
			StestLogger.getLogger().debug(">>> velocity engine calling init() <<<<<");
			velocityEngine.init();
		} catch (Exception e) {
			StestLogger.getLogger().printStackTrace(e);
		}
	}

	
	/**
	   * Executes the workflow/dispatcher's decision logic(in velocity template)
	   * using the attributes specified and returns the routing definition.
	   * 
	   * @param map Map that contains attributes participating in the decision logic 
	   * @param decisionLogic the decision logic as a velocity template
	   * @return result of the decision logic
	   * @throws Exception if any exception occurs during condition processing
	   * logic 
	   */
	public static String executeDecisionLogic(Map map, String decisionLogic)
			throws Exception {
		String routingDefinition = null;
		// output sink
		StringWriter response = new StringWriter();

		try {

			// make the velocity context
			VelocityContext contextParam = new VelocityContext();

			// Put attributes in the context
			contextParam.put("attributes", map);
			// These instances let templates call static-style helpers such as
			// $Integer.parseInt(...) through an object in the context.
			contextParam.put("Integer", new java.lang.Integer(0));
			contextParam.put("Long", new java.lang.Long(0));
			contextParam.put("Float", new java.lang.Float(0));
			contextParam.put("Double", new java.lang.Double(0));

			//Create request string
			StringBuffer request = new StringBuffer();
			
			//Associate the attributes with velocity variables
			Set attSet = map.keySet();
			StestLogger.getLogger().debug(">>>size <<<<<" + map.size());
			Iterator iter = attSet.iterator();
			while (iter.hasNext()) {
				String attName = iter.next().toString();
				// Each map key becomes a top-level template variable, e.g. key "age" yields
				// "#set($age=$attributes.age)", so decision logic can write $age directly. Keys
				// must be valid Velocity identifiers.
				request.append("#set($" + attName + "=$attributes." + attName + ") ");
				StestLogger.getLogger().debug(">>>attName <<<<<" + attName);
			}
			
			request.append("\n");

			//Create Request String		
			request.append(decisionLogic);			
			
			// The template's whole rendered output, trimmed, is the routing definition; any text
			// the logic prints becomes part of the result.
			velocityEngine.evaluate(contextParam, response, null, new java.io.StringReader(request.toString())); 
			
			routingDefinition = response.toString().trim();
			StestLogger.getLogger().debug(
					">>>routingDefinition <<<<<" + routingDefinition);

		} catch (Exception e) {
			throw e;

		} finally {
			if (response != null) {
				response.close();
			}
		}
		return routingDefinition;
	}

}
