/* Stand-in for the Tencent IM SDK: a part of a message. See TIMManager. */
package com.tencent;

public abstract class TIMElem {
}
