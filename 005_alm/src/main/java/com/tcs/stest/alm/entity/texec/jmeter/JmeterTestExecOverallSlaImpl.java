/*
 * Concrete subclass adding no state, instantiated by the SLA record's Factory.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

public class JmeterTestExecOverallSlaImpl extends JmeterTestExecOverallSla {

    private static final long serialVersionUID = 1486700393550142364L;

    public JmeterTestExecOverallSlaImpl() {
    }

}
