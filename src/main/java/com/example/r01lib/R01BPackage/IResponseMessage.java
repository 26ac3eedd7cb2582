/*
 * Implemented by response packages that render their body as text.
 */
package com.example.r01lib.R01BPackage;

public interface IResponseMessage {
    String getResponseMessage();
}
