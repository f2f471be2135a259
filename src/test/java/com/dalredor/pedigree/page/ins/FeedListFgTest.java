package com.dalredor.pedigree.page.ins;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalredor.pedigree.api.PedigreeApi2;
import com.dalredor.pedigree.entity.InsSimpleEntity;
import com.dalredor.pedigree.feature.inslist.InsListRvAdapter;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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

    private static JSONObject post(long tid) throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ids[0]", String.valueOf(tid));
        HttpUrl.Builder url = HttpUrl.get(StandIn.baseUrl() + "api/p/t/list/ids").newBuilder();
        for (Map.Entry<String, Object> entry : PedigreeApi2.Companion.getInstance().buildSignedParams(params).entrySet()) {
            url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return JSON.parseObject(response.body().string()).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        }
    }

    private PageMainAt main;
    private RecyclerView list;

    /** Opens the feed and shows its row at the position. */
    private View row(int position) throws Exception {
        main = Robolectric.buildActivity(PageMainAt.class).setup().get();
        list = StandIn.waitFor(() -> {
            RecyclerView view = main.findViewById(R.id.qp_ins_list);
            return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() >= 5 ? view : null;
        });
        list.scrollToPosition(position);
        return StandIn.waitFor(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    private long tid(int position) {
        return ((InsSimpleEntity) ((InsListRvAdapter) list.getAdapter()).getData().get(position)).getTid();
    }

    @Test
    public void aLikeGoesThroughTheServiceToTheServerAndBack() throws Exception {
        View item = row(4);
        long tid = tid(4);
        boolean liked = post(tid).getBooleanValue("isDigged");
        StandIn.tap(item.findViewById(liked ? R.id.ii_digged_btn : R.id.ii_dig_shine_btn));

        assertEquals(!liked, StandIn.waitFor(() -> {
            try {
                return post(tid).getBooleanValue("isDigged") != liked;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    @Test
    public void anInlineCommentReachesTheServer() throws Exception {
        View item = row(4);
        long tid = tid(4);
        int comments = post(tid).getIntValue("replyCount");
        StandIn.tap(item.findViewById(R.id.ii_comment_btn));
        EditText input = StandIn.waitFor(() -> main.findViewById(R.id.il_comment_ev));
        input.setText("看到了");
        StandIn.tap(main.findViewById(R.id.il_comment_submit));

        StandIn.waitFor(() -> {
            try {
                return post(tid).getIntValue("replyCount") == comments + 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
