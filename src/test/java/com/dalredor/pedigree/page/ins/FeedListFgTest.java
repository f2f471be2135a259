package com.dalredor.pedigree.page.ins;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.dalredor.pedigree.R;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.core.AppState;
import com.dalredor.pedigree.page.PageMainAt;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedListFgTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.baseUrl();
    }

    @Before
    public void session() throws Exception {
        StandIn.noSession();
        StandIn.bindInstagramService();
        AppState.Companion.getInstance().setUsign("u1001");
        AppState.Companion.getInstance().setToken("tok-1001-local");
    }

    @Test
    public void theFeedShowsThePostsOfTheUsersFamilyFromTheServer() throws Exception {
        PageMainAt main = Robolectric.buildActivity(PageMainAt.class).setup().get();
        RecyclerView list = StandIn.waitFor(() -> {
            RecyclerView view = main.findViewById(R.id.qp_ins_list);
            return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() >= 5 ? view : null;
        });
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
