/*
 * Single-method contract letting any implementer supply its own int wait limit.
 */
package com.example.r01lib;

/**获取最长等待时间*/
public interface IGetMaxResponseMillionSecond {
    int getMaxResponseMillionSecond();
}
