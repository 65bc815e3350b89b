/*
 * Callback for an operation's outcome: a success flag and a message.
 */
package com.quabenor.badpdfmark.AD;

public interface OnBasicListener {
    void result(boolean isOk, String msg);
}
