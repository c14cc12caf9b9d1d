/*
 * Hosts four tab fragments in one container: all are added hidden at start and one is shown at a
 * time. Bottom tab clicks and the callbacks from the home and course fragments both go through
 * selectTab. showTiku replaces the question bank fragment with a new one whose arguments carry a
 * menuId, then switches to it. Searching, from the keyboard's search action or the search button,
 * opens SearchActivity with the trimmed text.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.fragment.KechengChildFragment;
import com.solmerel.xjzpxun.fragment.KechengFragment;
import com.solmerel.xjzpxun.fragment.ShouyeFragment;
import com.solmerel.xjzpxun.fragment.TikuFragment;
import com.solmerel.xjzpxun.fragment.WodeFragment;
import com.solmerel.xjzpxun.utils.StringUtils;

/**
 * 主界面：首页、课程、题库、我的四个tab，底部栏切换；首页和课程页顶部有课程搜索框。
 */
public class MainActivity extends ClickBaseActivity implements ShouyeFragment.OnSelectMenu,
        ShouyeFragment.OnSelectMenu2, ShouyeFragment.OnSelectMenu3, KechengChildFragment.OnSelectMenu {

    private Context mContext;
    /**
     * Both arrays use the same order (home, course, question bank, mine), so tab i always shows
     * fragments[i].
     */
    private TextView[] tabViews = new TextView[4];
    private Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no fragment has been shown yet.
     */
    private int currentTab = -1;
    private LinearLayout llSearch;
    private EditText etSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        initView();
        initFragments();
        selectTab(0);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        tabViews[0] = (TextView) findViewById(R.id.tv_tab_shouye);
        tabViews[1] = (TextView) findViewById(R.id.tv_tab_kecheng);
        tabViews[2] = (TextView) findViewById(R.id.tv_tab_tiku);
        tabViews[3] = (TextView) findViewById(R.id.tv_tab_wode);
        // Each tab click reaches onClick, which maps the view id to a tab index.
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        llSearch = (LinearLayout) findViewById(R.id.ll_main_search);
        etSearch = (EditText) findViewById(R.id.et_main_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action returns false
                // and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_main_search).setOnClickListener(this);
    }

    /**
     * 四个tab一起加入，题库页在启动时即创建（它的协议弹框在启动时出现）。
     */
    private void initFragments() {
        fragments[0] = new ShouyeFragment();
        fragments[1] = new KechengFragment();
        // The question bank tab starts with a null menuId.
        fragments[2] = newTikuFragment(null);
        fragments[3] = new WodeFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            ft.add(R.id.fl_main_content, fragment);
            // Every fragment is added hidden, so nothing is visible until selectTab(0).
            ft.hide(fragment);
        }
        // commitNow attaches the fragments synchronously, before selectTab(0) runs in onCreate.
        ft.commitNow();
    }

    private TikuFragment newTikuFragment(String menuId) {
        TikuFragment tikuFragment = new TikuFragment();
        Bundle bundle = new Bundle();
        // The menuId may be null; it is stored under the argument key "menuId".
        bundle.putString("menuId", menuId);
        tikuFragment.setArguments(bundle);
        return tikuFragment;
    }

    private void selectTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The old tab is hidden only when one was shown and it differs from the new one. For
        // example, going from 0 to 2 hides fragments[0] and shows fragments[2].
        if (currentTab >= 0 && currentTab != index) {
            ft.hide(fragments[currentTab]);
        }
        ft.show(fragments[index]);
        ft.commitNow();
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        // 搜索框只在首页和课程页显示
        llSearch.setVisibility(index <= 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 以指定的题库重新创建题库页并切换过去。
     */
    private void showTiku(String menuId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Removing the old fragment and adding its replacement in one transaction keeps exactly
        // one question bank fragment in the container.
        ft.remove(fragments[2]);
        fragments[2] = newTikuFragment(menuId);
        ft.add(R.id.fl_main_content, fragments[2]);
        ft.hide(fragments[2]);
        ft.commitNow();
        // After this, selectTab(2) shows the new fragment. Coming from another tab, it also hides
        // that tab's fragment.
        if (currentTab == 2) {
            currentTab = -1;
        }
        selectTab(2);
    }

    private void search() {
        String text = etSearch.getText().toString().trim();
        // Text that is empty after trimming only produces a toast; no search screen opens.
        if (StringUtils.isEmpty(text)) {
            AppUtils.showToast(mContext, "请输入搜索内容");
            return;
        }
        AppUtils.closeSoftKeyboard(mContext, etSearch);
        Intent intent = new Intent(mContext, SearchActivity.class);
        // SearchActivity receives the query under the extra key "etText".
        intent.putExtra("etText", text);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_shouye:
                selectTab(0);
                break;
            case R.id.tv_tab_kecheng:
                selectTab(1);
                break;
            case R.id.tv_tab_tiku:
                selectTab(2);
                break;
            case R.id.tv_tab_wode:
                selectTab(3);
                break;
            case R.id.tv_main_search:
                search();
                break;
            default:
                break;
        }
    }

    //首页“听课”：切换到课程页
    @Override
    public void selectMenu(String course, int position) {
        selectTab(1);
    }

    //首页“做题”：切换到题库页
    @Override
    public void selectMenu2() {
        selectTab(2);
    }

    //首页广告：切换到题库页的该课程
    @Override
    public void selectMenu3(String tag) {
        // The tag is passed on as the new question bank fragment's menuId.
        showTiku(tag);
    }

    //课程页广告：切换到题库页的该课程
    @Override
    public void selectMenu(String id) {
        // The id becomes the menuId of the recreated question bank fragment.
        showTiku(id);
    }
}
