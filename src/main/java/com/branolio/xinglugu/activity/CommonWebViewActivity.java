/*
 * Hosts a MyWebView page under a header title and above a bottom bar. initData reads the intent
 * extras, registers the activity as the title listener and loads the page, and from then on
 * onReceiveTitle fills the header. The back key and the header back button both step back through
 * the WebView's own history before closing the activity. The bookmark button stores the current
 * page's URL and title through DBFlowUtils.
 */
package com.branolio.xinglugu.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branolio.xinglugu.R;
import com.branolio.xinglugu.mvp.CommonActivity;
import com.branolio.xinglugu.utils.DBFlowUtils;
import com.branolio.xinglugu.utils.ToastUtil;
import com.branolio.xinglugu.widget.MyWebView;

/**
 * Loads the URL from the "url" extra and shows the page title in the header. The first
 * title may instead be the search label built from the "LOGIN_ACCOUNT" extra.
 */
public class CommonWebViewActivity extends CommonActivity implements MyWebView.WebViewTitleListener {

    @BindView(R.id.wb_view)
    MyWebView mWebview;
    @BindView(R.id.common_content_tv)
    TextView tvTitle;

    /**
     * Holds the LOGIN_ACCOUNT extra until the first title callback uses it, and is null
     * afterwards, so later titles come from the page.
     */
    private String isSearch;
    @Override
    protected int getlayoutResID() {
        return R.layout.activity_webview_show;
    }

    @Override
    public void initView() {

    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // The bookmark button is shown unless the caller passes isShowShoucang=false, as the
        // splash screen's agreement links do.
        findViewById(R.id.rb_mine).setVisibility(intent.getBooleanExtra("isShowShoucang", true) ? View.VISIBLE : View.GONE);
        isSearch = intent.getStringExtra("LOGIN_ACCOUNT");
        // The listener is registered before loadUrl, so the first title callback for this page
        // already reaches onReceiveTitle.
        mWebview.setWebViewTitleListener(this);

        mWebview.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键时，如果WebView可以返回到上一页，则执行返回操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only when the WebView has no earlier page does the key fall through to the default
            // handling.
            if (mWebview.canGoBack()) {
                mWebview.goBack();		// 返回上一页面
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({ R.id.rb_shouye, R.id.rb_mine, R.id.rb_shuaxin, R.id.rb_caidan,R.id.common_back_iv })
    public void myClick(View view) {
        switch (view.getId()) {
            // Home closes the activity at once, whatever history the WebView holds, unlike
            // common_back_iv below.
            case R.id.rb_shouye://回首页
                finish();
                break;
            case R.id.common_back_iv:
                if (mWebview.canGoBack()) {
                    mWebview.goBack();		// 返回上一页面
                }else{
                    CommonWebViewActivity.this.finish();
                }
                break;
            case R.id.rb_shuaxin://刷新网页
                mWebview.reload();
                break;
            case R.id.rb_mine://加入收藏
                // 获取标题
                String title = mWebview.getTitle();
                // 获取url
                String url = mWebview.getUrl();
                // Stores whatever title and URL the WebView reports at the moment of the click;
                // the toast follows with no check of the insert's result.
                DBFlowUtils.insertShouCang(url, title);

                ToastUtil.show("加入收藏成功");

                break;
            case R.id.rb_caidan://菜单
                break;
        }
    }



    /**
     * Called with each title; progress is not used here.
     */
    @Override
    public void onReceiveTitle(String title,int progress) {
        // 设置标题
        if(!TextUtils.isEmpty(isSearch)){
            // The first call after opening with an account shows "搜索--" plus that string, then
            // clears isSearch, so every later call shows the page's own title.
            tvTitle.setText("搜索--"+isSearch);
            isSearch = null;
        }else{
            tvTitle.setText(title);
        }
    }
}
