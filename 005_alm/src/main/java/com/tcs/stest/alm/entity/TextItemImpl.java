package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.TextItem
 */
public class TextItemImpl
    extends com.tcs.stest.alm.entity.TextItem
{
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 6016466296347150870L;

    /**
     * Default constructor
     */
    public TextItemImpl()
    {
    }
}
