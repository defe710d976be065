/*
 * A marker type with no methods, bound by CommonActivity's model parameter.
 */
package com.branolio.xinglugu.mvp;

public interface BaseModel {
}
