/*
 * Concrete DomainValues built by its Factory, adding only its own serialization version.
 */
package com.tcs.stest.base.entity;

public class DomainValuesImpl extends DomainValues {

	private static final long serialVersionUID = -910226941722355013L;
}
