/*
 * Checks SearchActivity results for a key passed in the etText extra. A matching key fills one
 * row, and clicking it opens that package's courses. A key with no match shows the empty layout,
 * and a pull-down after a failed load searches again. The failure is produced by pointing the
 * static Constants.Search_NewURL at an offline endpoint for the first search and first pull only.
 */
package com.solmerel.xjzpxun.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solmerel.xjzpxun.AppTestBase;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchActivityTest extends AppTestBase {

    /**
     * Starts the activity with the key in etText and settles before returning, so callers assert
     * on the loaded result.
     */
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

    private static void pullDown(View v) {
        // Drags from y 10 to y 510, a 500-pixel pull downward, then settles so the reload it
        // starts has answered.
        drag(v, 10, 510);
        settle();
    }

    @Test
    public void aPullDownAfterAFailedOneSearchesAgain() {
        SearchActivity a;
        View pull;
        String url = Constants.Search_NewURL;
        Constants.Search_NewURL = Constants.BASE_URL + "/web/index/offline?searchKey=%s&start=%s";
        try {
            a = search("刑法");
            pull = a.findViewById(R.id.searchPullLayout);
            pullDown(pull);
        } finally {
            Constants.Search_NewURL = url;
        }
        assertEquals(0, ((ListView) a.findViewById(R.id.listViewSearch)).getCount());
        pullDown(pull);
        assertEquals(1, ((ListView) a.findViewById(R.id.listViewSearch)).getCount());
    }
}
