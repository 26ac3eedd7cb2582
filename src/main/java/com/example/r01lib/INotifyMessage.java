/*
 * Single-method callback that hands one text message to its implementer.
 */
package com.example.r01lib;

public interface INotifyMessage {

    public void notifyMessage(String message);

}
