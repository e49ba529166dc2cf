package com.tcs.stest.base.entity;

/**
 * Concrete subclass of Dictionary with no added members.
 */
public class DictionaryImpl extends com.tcs.stest.base.entity.Dictionary {
    
    /** java.io.Serializable constant */
    private static final long serialVersionUID = -4632151804494505399L;
    
    // Place any custom business methods in this class.
}
