/*
 * Checks the event configuration from two sides. One test raises a real event through
 * EventProcessorFactory and reads back what its before handler published. The other walks every
 * event named in /event-definition.xml and loads each declared handler class.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.event.EventConfig;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.event.HandlerVO;

import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.TestCase;

import org.hibernate.Session;
import org.w3c.dom.NodeList;

/**
 * Loads /event-definition.xml through EventConfig and raises an event whose handler runs without a
 * database.
 */
public class EventDefinitionTest extends TestCase {

	public void testMasterDataEventRunsHandler() throws Throwable {
		DomainValues entityType = new DomainValuesImpl();
		entityType.setDomainValue("Defect");
		HandlerOutput initialInput = new HandlerOutput();
		initialInput.putData("entityType", entityType);
		// EventInput gets a null Session. The entity type, a DomainValues set to Defect, is
		// published under initial-data for the handlers to read.
		EventInput eventInput = new EventInput((Session) null);
		eventInput.addHandlerOutput("initial-data", initialInput);

		EventProcessorFactory.getEventProcessor("getEntityForMasterDataConfigurationEvaluation", eventInput)
				.invokeBeforeMethod();

		// The output is read under masterDataConfigurationEvaluation-before, not under the name of
		// the event raised, and must map entityname to the Defect value set above.
		HashMap lbparams = (HashMap) eventInput.getInputData("masterDataConfigurationEvaluation-before", "lbparams");
		assertNotNull("handler output under masterDataConfigurationEvaluation-before", lbparams);
		assertEquals("Defect", lbparams.get("entityname"));
	}

	public void testEveryDeclaredHandlerLoads() throws Exception {
		NodeList events = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(EventConfig.class.getResourceAsStream("/event-definition.xml")).getElementsByTagName("event");
		// Guards against an empty or renamed event list, which would let the loop below pass
		// without checking anything.
		assertTrue(events.getLength() > 0);
		for (int i = 0; i < events.getLength(); i++) {
			String eventName = events.item(i).getAttributes().getNamedItem("name").getNodeValue();
			for (Iterator it = EventConfig.getEventHandlers(eventName).iterator(); it.hasNext();) {
				HandlerVO handler = (HandlerVO) it.next();
				// Class.forName throws for a class it cannot find, which fails the test, and a
				// class it does find must be a subtype of StestEventHandler.
				assertTrue(eventName + ": " + handler, StestEventHandler.class.isAssignableFrom(Class.forName(handler.getClassName())));
				assertTrue(eventName + ": " + handler, handler.getName().length() > 0);
			}
		}
	}
}
