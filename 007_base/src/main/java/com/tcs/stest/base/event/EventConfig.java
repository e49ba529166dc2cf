/*
 * Loads event definitions from the classpath resource /event-definition.xml once, when the class
 * initializes. It keeps them in a static map from event name to an EventVO that holds the event's
 * HandlerVO list. The static block parses the stream into a DOM, convertXMLtoVO builds the map,
 * and iterate turns each event's handler children into HandlerVOs. After loading, getEventHandlers
 * only reads the map.
 */
package com.tcs.stest.base.event;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.event.EventVO;
import com.tcs.stest.base.vo.event.HandlerVO;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EventConfig 
{
	private EventConfig() 
	{
		
	}
	
	private static final StestLogger LOGGER = StestLogger.getLogger(EventConfig.class.getName());
	private static HashMap eventMap;
	
	/**
	 * Parse, configuration and I/O failures are only logged, so class loading still succeeds, but
	 * eventMap then stays null.
	 */
	static
	{
		InputStream eventDefStream = null;
		try 
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Turns on secure processing and turns off external general and parameter entities
			// while the definition file is parsed.
			dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			// The leading slash resolves the name from the classpath root; the stream is closed in
			// finally.
			eventDefStream = EventConfig.class.getResourceAsStream("/event-definition.xml");
			Document xmlConfig = db.parse(eventDefStream);
			convertXMLtoVO(xmlConfig);
		}
		catch (SAXException e) 
		{
			LOGGER.printStackTrace(e);
		}
		catch (IOException e) 
		{
			LOGGER.printStackTrace(e);
		}
		catch (ParserConfigurationException e) 
		{
			LOGGER.printStackTrace(e);
		}
		finally
		{
			try 
			{
				if (eventDefStream != null)
				{
					eventDefStream.close();
				}
			} 
			catch (IOException e) 
			{
				LOGGER.printStackTrace(e);
			}
		}
	
	}
	
	/**
	 * Returns the named event's handlers in document order. The name must match an event's name
	 * attribute exactly; otherwise evo is null and this throws NullPointerException.
	 */
	public static ArrayList getEventHandlers(String eventName) 
	{
		EventVO evo = (EventVO) eventMap.get(eventName);
		return evo.getHandlerList();
	}
	
	private static void convertXMLtoVO(Document xmlConfig)
	{
		// Every event element in the document is visited in document order; a repeated name
		// overwrites the earlier entry, so the last definition wins.
		eventMap = new HashMap();
    	NodeList n1 = xmlConfig.getElementsByTagName("event");
		for(int i=0;i<n1.getLength();i++)
		{
			Node n = n1.item(i);
			NamedNodeMap attr = n.getAttributes();
			// Each event element needs a name attribute; without one this throws
			// NullPointerException during class initialization.
			String eventName = attr.getNamedItem("name").getNodeValue();
			debug("eventName:" + eventName);
			debug("");
			
			ArrayList handlersList = iterate(n);
			
            EventVO evo =new EventVO();
            evo.setName(eventName);
            evo.setHandlerList(handlersList);
			eventMap.put(eventName, evo);
		}
	}
	
	/**
	 * Keeps only direct children named handler, in document order, and skips text nodes. The order
	 * attribute stays a string and is not used to sort. A null node or an event without handlers
	 * gives an empty list.
	 */
	private static ArrayList iterate(Node eventNode)
	{
		ArrayList handlersList = new ArrayList();
		HandlerVO handlerVO  = null;
		if (eventNode != null)
		{
			NodeList childNodes = eventNode.getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) 
			{
	            Node subnode = childNodes.item(i);
	            if ("handler".equals(subnode.getNodeName()))
	            {
	            	NamedNodeMap attributes = subnode.getAttributes();
	            	String handlerName = getText(attributes, "name");
	            	String className = getText(attributes, "type");
	            	String order = getText(attributes, "order");
	            	String listen = getText(attributes, "listen");
	            	debug("handlerName:" + handlerName);
	            	debug("className:" + className);
	            	debug("order:" + order);
	            	debug("listen:" + listen);
	            	handlerVO = new HandlerVO(handlerName, className, order, listen);
	            	
	            	handlersList.add(handlerVO);
	            	debug(handlerVO.toString());
	            	debug("");
	            }
			}
		}
		
		return handlersList;
	}
	
	/**
	 * Returns null for an absent attribute, so HandlerVO fields can be null.
	 */
	private static String getText(NamedNodeMap attributes, String attrName)
	{
		Node attr = attributes.getNamedItem(attrName);
		if (attr != null)
        {
			return attr.getNodeValue();
		}
		return null;
	}
	
	public static void debug(Object s)
	{
		LOGGER.debug(s);
	}
}
