/*
 * Concrete subclass adding no state, created by the thread-totals Factory for callers.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

public class JmeterThreadOverTimeTotalsImpl extends JmeterThreadOverTimeTotals {

    private static final long serialVersionUID = -8772234027601947652L;

    public JmeterThreadOverTimeTotalsImpl() {
    }

}
