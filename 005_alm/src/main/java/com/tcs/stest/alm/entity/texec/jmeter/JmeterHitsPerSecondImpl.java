/*
 * Concrete subclass of JmeterHitsPerSecond with no added fields or behaviour.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

public class JmeterHitsPerSecondImpl extends JmeterHitsPerSecond{

	private static final long serialVersionUID = 7951712081933727746L;
	public JmeterHitsPerSecondImpl() {
    }

}
