// Stand-in for the TopOn ad SDK's GDT network: the app-info page and the answer to a download
// confirm.
package com.anythink.network.gdt;

import com.anythink.core.api.ATNetworkConfirmInfo;

public class GDTDownloadFirmInfo extends ATNetworkConfirmInfo {
    public String appInfoUrl;
    public ConfirmCallBack confirmCallBack;

    public interface ConfirmCallBack {
        void onConfirm();

        void onCancel();
    }
}
