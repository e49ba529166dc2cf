/*
 * Concrete subclass adding no state, instantiated by the report's Factory.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

public class JmeterSynthesisReportImpl extends JmeterSynthesisReport {

    private static final long serialVersionUID = -3947219779606195396L;

    public JmeterSynthesisReportImpl() {
    }

}
