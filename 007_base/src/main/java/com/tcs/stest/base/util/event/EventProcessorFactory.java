package com.tcs.stest.base.util.event;

import com.tcs.stest.base.event.EventConfig;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerWrapper;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.service.SetupServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.event.HandlerVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Factory Class to create the event processor instance
 * 
 */
public class EventProcessorFactory {

	/**
	 * Logs under the SetupServiceBeanImpl name rather than this class.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(SetupServiceBeanImpl.class.getName());

	/**
	 * Factory method returns Event Processor instance based upon the name of
	 * the event
	 * 
	 * @param name -
	 *            name of the event
	 * @param input -
	 *            input passed to the event processor
	 * @return instance of the event processor
	 */
	public static EventProcessor getEventProcessor(String name, EventInput input)
			throws Exception {

		LOGGER.debug("  getEventProcessor name " + name);

		List<HandlerWrapper> handlers = new ArrayList<HandlerWrapper>();
		ArrayList handlerList = EventConfig.getEventHandlers(name);

		HandlerVO handlerVO = null;

		// form the Handler Wrapper list
		for (Iterator iter = handlerList.iterator(); iter.hasNext();) {
			handlerVO = (HandlerVO) iter.next();
			String handlerName = handlerVO.getName();
			String className = handlerVO.getClassName();
			Integer order = handlerVO.getOrder();
			boolean listen = handlerVO.isListen();
			// A handler whose class cannot be loaded, instantiated or cast is logged and skipped,
			// so the processor runs with the remaining handlers.
			try {
				HandlerWrapper wrapper = new HandlerWrapper();
				LOGGER.debug(" before loading the class  " + className);
				Class classref = Class.forName(className);
				// The handler class needs a public no-argument constructor and must implement
				// StestEventHandler.
				wrapper.setHandler((StestEventHandler) classref.newInstance());
				wrapper.setName(handlerName);
				wrapper.setListen(listen);
				wrapper.setOrder(order);
				handlers.add(wrapper);
			} catch (Exception e) {
				LOGGER.printStackTrace(e);
				LOGGER.debug("error creating handler " + handlerName);
			}

		}

		// sort the handler wrapper list based upon the order number
		Collections.sort(handlers, new EHandlerComparator());

		// creates the event processor instance
		return new EventProcessor(handlers, input);
	}

}
