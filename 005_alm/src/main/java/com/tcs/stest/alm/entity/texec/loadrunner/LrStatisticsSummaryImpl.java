/*
 * Concrete subclass of abstract LrStatisticsSummary that adds only its serialization version ID.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrStatisticsSummaryImpl extends LrStatisticsSummary {

	private static final long serialVersionUID = 8655756380760197343L;

}
