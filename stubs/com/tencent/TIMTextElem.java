/* Stand-in for the Tencent IM SDK: a text part of a message. See TIMManager. */
package com.tencent;

public class TIMTextElem extends TIMElem {
    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
