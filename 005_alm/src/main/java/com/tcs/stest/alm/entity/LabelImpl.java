package com.tcs.stest.alm.entity;

/**
 * <CODE>LabelImpl</CODE> represents label table entity.
 */
public class LabelImpl  extends Label {

    /**
     * serial version uid
     */
    private static final long serialVersionUID = -4169157235857882253L;

    /**
     * <CODE>LabelImpl</CODE> constructor.
     */
    public LabelImpl() {
    }
}
