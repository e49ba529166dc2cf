/*
 * Holds one configured handler of an event with its name, order and listen flag, filled and read
 * through plain accessors; it checks nothing.
 */
package com.tcs.stest.base.event;

/**
 * One configured handler of an event: its instance, name, order and listen flag.
 */
public class HandlerWrapper {

	private StestEventHandler handler;
	private String name;
	/**
	 * order is an Integer, so it stays null until set, while listen starts false.
	 */
	private Integer order;
	private boolean listen;

	public StestEventHandler getHandler() {
		return handler;
	}

	public void setHandler(StestEventHandler handler) {
		this.handler = handler;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public boolean isListen() {
		return listen;
	}

	public void setListen(boolean listen) {
		this.listen = listen;
	}
}
