/*
 * A marker type with no methods, taken by LoginActivity and RxObservableListener.
 */
package com.branolio.xinglugu.mvp;

public interface BaseView {
}
