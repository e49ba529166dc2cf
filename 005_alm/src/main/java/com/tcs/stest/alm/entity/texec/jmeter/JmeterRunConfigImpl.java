package com.tcs.stest.alm.entity.texec.jmeter;

/**
 * Concrete subclass the Factory creates; declares its own serialization version id.
 */
public class JmeterRunConfigImpl extends JmeterRunConfig
{

	private static final long serialVersionUID = 3177272198822995086L;
}
