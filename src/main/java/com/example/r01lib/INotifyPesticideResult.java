/*
 * Callback pair delivering a grouped double result and per-channel int values.
 */
package com.example.r01lib;

public interface INotifyPesticideResult {
    public void notifyResult(int resGroup, double r);

    void notifyAdValue(int channel, int value, boolean b);

}
