// Stand-in for the TopOn ad SDK: what the app logs of a shown ad.
package com.anythink.core.api;

public class ATAdInfo {
    @Override
    public String toString() {
        return "ATAdInfo{placeholder}";
    }
}
