/*
 * Carries a Long key array and a String value array as a serializable pair; setters store the
 * given references as is, and nothing checks that the two arrays match in length.
 */
package com.tcs.stest.vo.analytics;

import java.io.Serializable;

public class ComboVO implements Serializable {
    private static final long serialVersionUID = 2504619624526865746L;

    private Long[] keyArray;
    private String[] valueArray;

    public void setKeyArray(Long[] keyArray) {
        this.keyArray = keyArray;
    }

    public Long[] getKeyArray() {
        return keyArray;
    }

    public void setValueArray(String[] valueArray) {
        this.valueArray = valueArray;
    }

    public String[] getValueArray() {
        return valueArray;
    }

}
