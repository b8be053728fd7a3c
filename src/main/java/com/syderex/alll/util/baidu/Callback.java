/*
 * Result of an OCR request: either the recognised text or a failure message.
 */
package com.syderex.alll.util.baidu;

/**
 * Both run on the UI thread.
 */
public interface Callback {

    void onSuccess(String result);

    void onFail(String msg);
}
