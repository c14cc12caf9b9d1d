package com.solmerel.xjzpxun.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.activity.LiveListActivity;
import com.solmerel.xjzpxun.activity.MainActivity;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.telreno.mylibrary.views.recycler.MyRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class KechengFragmentTest extends AppTestBase {

    @Test
    public void recommendedCoursesFilterBySubjectAndLiveTileOpensLiveList() {
        VipUserCache.setAgreeXY(context());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(a, R.id.tv_tab_kecheng);
        settle();
        RecyclerView list = ((MyRecyclerView) a.findViewById(R.id.f_recommend_video_recycler)).getRecyclerView();
        assertEquals(2, list.getAdapter().getItemCount());

        click(a, R.id.rl_filter);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = pop.getContentView().findViewById(R.id.gridView_kcFilter);
        grid.performItemClick(null, 1, 1);
        pop.getContentView().findViewById(R.id.tv_filter_sure).performClick();
        settle();
        assertEquals(1, list.getAdapter().getItemCount());

        click(a, R.id.tv_myCourse);
        assertEquals("登录后可查看", lastToast());
        click(a, R.id.rl_zb_course);
        assertEquals(LiveListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
