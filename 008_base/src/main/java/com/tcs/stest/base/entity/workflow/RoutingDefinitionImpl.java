/*
 * Concrete, otherwise empty subclass that RoutingDefinition.Factory instantiates, adding only a
 * serialVersionUID.
 */
package com.tcs.stest.base.entity.workflow;

public class RoutingDefinitionImpl extends RoutingDefinition {

	private static final long serialVersionUID = -7143235162786922901L;

}
