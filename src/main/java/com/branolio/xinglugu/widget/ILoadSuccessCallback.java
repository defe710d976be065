/*
 * A single no-argument, no-result callback for a load-success notice.
 */
package com.branolio.xinglugu.widget;

public interface ILoadSuccessCallback {
    void onSuccessCallback();
}
