/*
 * Read-only description of a handler, built once from four strings: a name, a class name, a
 * numeric order and a listen flag.
 */
package com.tcs.stest.base.vo.event;

public class HandlerVO {

	private String name = null;
	private String className = null;
	private Integer order = null;
	private boolean listen = false;

	public String getName()
	{
		return name;
	}


	public String getClassName()
	{
		return className;
	}


	public Integer getOrder()
	{
		return order;
	}


	public boolean isListen()
	{
		return listen;
	}


	public HandlerVO(String tname, String tclassName,String torder, String tlisten)
	{
		name = tname;
		className = tclassName;
		// Throws NumberFormatException when torder is null or is not a decimal integer.
		order = Integer.parseInt(torder);
		// Only the exact lowercase text "true" sets the flag; "TRUE", null or any other value
		// leaves it false.
		listen = "true".equals(tlisten);
	}


	public String toString()
	{
		return name + ":" + className + ":"+order+":"+listen;
	}


}
