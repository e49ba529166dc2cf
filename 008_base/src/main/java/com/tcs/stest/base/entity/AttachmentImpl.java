package com.tcs.stest.base.entity;

/**
 * Concrete attachment type that Attachment.Factory always returns.
 */
public class AttachmentImpl extends com.tcs.stest.base.entity.Attachment {

    /**
     * java.io.Serializable constant
     */
    private static final long serialVersionUID = -4289055686551813173L;

    // Place any custom business methods in this class.
}
