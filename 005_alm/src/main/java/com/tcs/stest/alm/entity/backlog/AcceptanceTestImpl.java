/*
 * Concrete subclass instantiated by AcceptanceTest.Factory; adds no state.
 */
package com.tcs.stest.alm.entity.backlog;

public class AcceptanceTestImpl extends AcceptanceTest {

	private static final long serialVersionUID = 7340169235555682002L;

}
