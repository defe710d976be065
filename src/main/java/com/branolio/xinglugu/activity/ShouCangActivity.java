/*
 * Lists saved pages and opens a tapped one in CommonWebViewActivity. Subclasses such as
 * HistoryActivity replace only getPageTitle and getPages, which initView and initData call in that
 * order from CommonActivity's onCreate.
 */
package com.branolio.xinglugu.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branolio.xinglugu.R;
import com.branolio.xinglugu.mvp.CommonActivity;
import com.branolio.xinglugu.utils.DBFlowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites, newest first (title, else url); a tap opens the page.
 */
public class ShouCangActivity extends CommonActivity {
    @Override
    protected int getlayoutResID() {
        return R.layout.activity_page_list;
    }

    protected String getPageTitle() {
        return "我的收藏";
    }

    protected List<DBFlowUtils.Page> getPages() {
        return DBFlowUtils.getAllShouCang();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.common_content_tv)).setText(getPageTitle());
        findViewById(R.id.common_back_iv).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        List<DBFlowUtils.Page> pages = getPages();
        List<String> rows = new ArrayList<>();
        // Row i comes from pages[i], so the click handler can use the adapter position as an
        // index; a page with a null or empty title shows its url.
        for (DBFlowUtils.Page page : pages) {
            rows.add(TextUtils.isEmpty(page.title) ? page.url : page.title);
        }
        ListView listView = findViewById(R.id.lv_pages);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The lambda keeps the list read once in initData, so rows added later appear only when
        // the screen is created again.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra("url", pages.get(position).url);
            startActivity(intent);
        });
    }
}
