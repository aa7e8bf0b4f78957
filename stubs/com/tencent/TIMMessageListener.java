/* Stand-in for the Tencent IM SDK: told of messages that arrive. See TIMManager. */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
