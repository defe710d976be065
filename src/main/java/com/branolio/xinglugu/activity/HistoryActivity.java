package com.branolio.xinglugu.activity;

import com.branolio.xinglugu.utils.DBFlowUtils;

import java.util.List;

/**
 * The pages read, newest first; a tap opens the page.
 */
public class HistoryActivity extends ShouCangActivity {
    @Override
    protected String getPageTitle() {
        return "阅读记录";
    }

    @Override
    protected List<DBFlowUtils.Page> getPages() {
        return DBFlowUtils.getAllReadHistory();
    }
}
