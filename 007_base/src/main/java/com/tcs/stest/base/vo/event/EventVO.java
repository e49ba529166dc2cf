package com.tcs.stest.base.vo.event;

import java.util.ArrayList;

/**
 * An event of event-definition.xml: its name and its HandlerVO list.
 */
public class EventVO {

	private String name;
	/**
	 * The list is returned and stored as given, not copied, so the caller and this object share
	 * it.
	 */
	private ArrayList handlerList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList getHandlerList() {
		return handlerList;
	}

	public void setHandlerList(ArrayList handlerList) {
		this.handlerList = handlerList;
	}
}
