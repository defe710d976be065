// Stand-in for the TopOn ad SDK: what a network hands over to confirm an app download.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
