/* Stand-in for the Tencent IM SDK: an app-defined part of a message, as bytes. See TIMManager. */
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
