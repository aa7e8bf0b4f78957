/* Stand-in for the Tencent IM SDK: a message made of elements. See TIMManager. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String sender;
    private boolean self;
    private long timestamp;

    public TIMMessage() {
    }

    /** The receiver's copy of a sent message. */
    TIMMessage(TIMMessage sent, String sender, boolean self) {
        elements.addAll(sent.elements);
        this.timestamp = sent.timestamp;
        sent(sender, self);
    }

    void sent(String sender, boolean self) {
        this.sender = sender;
        this.self = self;
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis() / 1000;
        }
    }

    /** Adds an element; 0 on success. */
    public int addElement(TIMElem element) {
        if (element == null) {
            return 1;
        }
        elements.add(element);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int index) {
        return elements.get(index);
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /** When it was sent, in seconds. */
    public long timestamp() {
        return timestamp;
    }
}
