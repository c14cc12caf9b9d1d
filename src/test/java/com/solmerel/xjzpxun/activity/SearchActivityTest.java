package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchActivityTest extends AppTestBase {

    private SearchActivity search(String text) {
        Intent in = new Intent(context(), SearchActivity.class).putExtra("etText", text);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, in).setup().get();
        settle();
        return a;
    }

    @Test
    public void matchingPackageOpensItsCourses() {
        SearchActivity a = search("刑法");
        assertEquals("刑法", text(a, R.id.tv_searchTitle));
        ListView list = a.findViewById(R.id.listViewSearch);
        assertEquals(1, list.getCount());
        assertEquals(View.GONE, a.findViewById(R.id.root_empty_layout).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StudyPackageChildActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("303", next.getStringExtra("studyPackageId"));
    }

    @Test
    public void noMatchShowsTheEmptyView() {
        SearchActivity a = search("商法");
        assertEquals(0, ((ListView) a.findViewById(R.id.listViewSearch)).getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.root_empty_layout).getVisibility());
    }
}
