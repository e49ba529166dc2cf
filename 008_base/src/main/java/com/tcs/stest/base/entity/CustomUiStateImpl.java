package com.tcs.stest.base.entity;

/**
 * Concrete subclass of CustomUiState with no added members.
 */
public class CustomUiStateImpl extends com.tcs.stest.base.entity.CustomUiState {

    /**
     * java.io.Serializable constant
     */
    private static final long serialVersionUID = 786565815267508696L;

    // Place any custom business methods in this class.
}
