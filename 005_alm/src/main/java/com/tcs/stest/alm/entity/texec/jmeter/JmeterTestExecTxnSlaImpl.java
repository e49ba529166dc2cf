/*
 * Concrete subclass adding no state, instantiated by the transaction SLA Factory.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

public class JmeterTestExecTxnSlaImpl extends JmeterTestExecTxnSla {

    private static final long serialVersionUID = 3463710125513574319L;

    public JmeterTestExecTxnSlaImpl() {
    }

}
