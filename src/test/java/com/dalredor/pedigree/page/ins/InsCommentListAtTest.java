/*
 * Tests the comment list page for user 1001 against the server at StandIn.baseUrl. open fetches a
 * post by tid as its JSON string, passes it under "kdInsEntity" and hands the intent to show,
 * which builds InsCommentListAt, keeps it and its list in fields, and waits for an exact row
 * count; item then reads the adapter data at a position. Rows mix the post, comments, "more
 * replies" rows and replies, so expanding, collapsing, replying and deleting are checked by row
 * counts and by ids at known positions, and deletes also by the server's comment list.
 */
package com.dalredor.pedigree.page.ins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.entity.InsCommentItemEntity;
import com.dalredor.pedigree.entity.InsCommentMoreReplyEntity;
import com.dalredor.pedigree.entity.InsCommentReplyEntity;
import com.dalredor.pedigree.page.PageMainAt;
import com.dalredor.pedigree.viewModel.InsCommentListVM;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsCommentListAtTest {
    /**
     * Set by show; item and the asserts read them, so open or show must run first.
     */
    private InsCommentListAt page;
    private RecyclerView list;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.baseUrl();
    }

    @Before
    public void session() throws Exception {
        StandIn.session(1001);
    }

    @After
    public void closeWindows() {
        StandIn.closeWindows();
    }

    /** Opens the page as the app does, with the post as ARouter's serialization service writes it. */
    private void open(long tid, int rows) throws Exception {
        // The list's first element is taken as a raw JSON string, the form the page reads under
        // "kdInsEntity".
        String post = StandIn.get("api/p/t/list/ids", Map.of("ids[0]", String.valueOf(tid))).getJSONArray("list").getString(0);
        show(new Intent(RuntimeEnvironment.getApplication(), InsCommentListAt.class).putExtra("kdInsEntity", post), rows);
    }

    private void show(Intent intent, int rows) throws Exception {
        page = Robolectric.buildActivity(InsCommentListAt.class, intent).setup().get();
        list = page.findViewById(R.id.icl_recycle_view);
        // Waits for at least rows, then the assert requires exactly rows, so extra rows fail
        // instead of being waited past.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() >= rows);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    private Object item(int position) {
        // Reads the page's adapter data, so positions count the post, comment, "more replies" and
        // reply rows alike.
        return page.getAdapter().getData().get(position);
    }

    @Test
    public void aPostsCommentPreviewOpensItsCommentsWithThePostFirst() throws Exception {
        PageMainAt main = Robolectric.buildActivity(PageMainAt.class).setup().get();
        RecyclerView feed = StandIn.waitFor(() -> {
            RecyclerView view = main.findViewById(R.id.qp_ins_list);
            // Waits until the feed shows at least five rows, so row 3 can be laid out.
            return view != null && view.getAdapter() != null && view.getAdapter().getItemCount() >= 5 ? view : null;
        });
        View post = StandIn.row(feed, 3);
        // The comment preview link must start the comment page; the started intent is replayed
        // through show.
        StandIn.tap(post.findViewById(R.id.ii_comment_go_detail));

        // The post, comment 1 with its "more replies" row and latest two replies, nine more comments.
        show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 14);
        assertEquals("清明回老家，祠堂修好了。", ((InsCommentItemEntity) item(0)).getContent());
        // Item 2 is the "more replies" row; leftReplys of 2 means two older replies are hidden.
        assertEquals(2, ((InsCommentMoreReplyEntity) item(2)).getLeftReplys());
        // Item 4 is the second of the latest two replies, right after item 3.
        assertEquals(105, ((InsCommentReplyEntity) item(4)).getId());
    }

    @Test
    public void loadMoreBringsTheCommentsAfterTheLastShown() throws Exception {
        open(2, 14);
        // The same autoLoadMore retry as on the feed.
        StandIn.waitFor(((SmartRefreshLayout) page.findViewById(R.id.refreshLayout))::autoLoadMore);

        // Two more comments arrive, 14 rows to 16, with comment 15 last.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 16);
        assertEquals(15, ((InsCommentItemEntity) item(15)).getId());
    }

    @Test
    public void moreRepliesExpandAboveTheLatestAndCollapseAgain() throws Exception {
        open(2, 14);
        StandIn.tap(StandIn.row(list, 2).findViewById(R.id.ici_reply_expand_btn));
        // Expanding adds the two hidden replies above the latest two: 14 rows become 16 and reply
        // 2 sits at position 3, right under the "more replies" row.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 16);
        assertEquals(2, ((InsCommentReplyEntity) item(3)).getId());

        StandIn.tap(StandIn.row(list, 2).findViewById(R.id.ici_reply_expand_btn));
        // Collapsing goes to 13, one fewer than before the expand, leaving reply 105 at position
        // 3.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(105, ((InsCommentReplyEntity) item(3)).getId());
    }

    @Test
    public void aReplyToACommentGoesUnderIt() throws Exception {
        // Post 3 shows the post and one comment; its replies are read from comment 21 below.
        open(3, 2);
        StandIn.tap(StandIn.row(list, 1).findViewById(R.id.ici_comment_reply_btn));
        EditText input = StandIn.waitFor(() -> page.findViewById(R.id.il_comment_ev));
        input.setText("是啊");
        StandIn.tap(page.findViewById(R.id.il_comment_submit));

        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The new reply lands at position 2, right under its comment.
        assertEquals("是啊", ((InsCommentReplyEntity) item(2)).getContent());
        JSONArray replies = StandIn.get("api/p/t/comment/reply_list", Map.of("cid", "21")).getJSONArray("list");
        // The server's reply list for comment 21 must end with it.
        assertEquals("是啊", replies.getJSONObject(replies.size() - 1).getString("content"));
    }

    @Test
    public void anOwnCommentDeletedAfterRepliesOpenedAboveItIsTheOneThatLeaves() throws Exception {
        // The post, comment 4, comment 40 with its "more replies" row and latest two replies, own comment 44, comment 45.
        open(4, 8);
        StandIn.row(list, 6);
        StandIn.tap(StandIn.row(list, 3).findViewById(R.id.ici_reply_expand_btn));
        // Expanding comment 40 adds one older reply, so 8 rows become 9 and own comment 44 moves
        // from position 6 to 7.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 9);
        // Tapping the row body opens its menu; item 0 deletes the own comment.
        StandIn.tap(StandIn.row(list, 7));
        StandIn.tapPopupItem(0);

        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 8);
        // Position 6 is reply 43 and position 7 comment 45, so comment 44 left and not a row
        // shifted by the expand.
        assertEquals(43, ((InsCommentReplyEntity) item(6)).getId());
        assertEquals(45, ((InsCommentItemEntity) item(7)).getId());
        StandIn.waitFor(() -> {
            try {
                // Three comments must remain on the server for post 4.
                return StandIn.get("api/p/t/comment/list", Map.of("tid", "4")).getJSONArray("list").size() == 3;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void hidingRepliesAfterAllOwnRepliesWereDeletedKeepsTheNextComment() throws Exception {
        // The post, comment 46 with its "more replies" row and latest two replies (own 48 and 49), comment 50 and its reply.
        StandIn.session(1006);
        open(201, 7);
        StandIn.tap(StandIn.row(list, 2).findViewById(R.id.ici_reply_expand_btn));
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 8);
        // Three deletes at row 3, each taking the reply under the "more replies" row: 8 rows
        // become 7, 6, then 5.
        for (int left = 7; left >= 5; left--) {
            StandIn.tap(StandIn.row(list, 3));
            StandIn.tapPopupItem(0);
            int rows = left;
            StandIn.waitFor(() -> list.getAdapter().getItemCount() == rows);
        }

        StandIn.tap(StandIn.row(list, 2).findViewById(R.id.ici_reply_expand_btn));
        // Collapsing after the deletes leaves 4 rows, and comment 50 must still be at position 2.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(50, ((InsCommentItemEntity) item(2)).getId());
    }

    @Test
    public void anOwnCommentIsDeletedFromTheMenuOfItsRow() throws Exception {
        // A photo without text: the page shows no post row.
        open(5, 1);
        // With no post row, the own comment is at position 0.
        StandIn.tap(StandIn.row(list, 0));
        StandIn.tapPopupItem(0);

        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 0);
        StandIn.waitFor(() -> {
            try {
                return StandIn.get("api/p/t/comment/list", Map.of("tid", "5")).getJSONArray("list").isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void olderRepliesThatComeAfterTheirCommentWasDeletedAreDropped() throws Exception {
        // The post, own comment 52 with its "more replies" row and latest two replies.
        StandIn.session(1006);
        open(202, 5);
        // Both views are taken before any tap, so the later tap hits the comment row as it was
        // before the expand.
        View comment = StandIn.row(list, 1);
        View more = StandIn.row(list, 2);
        // The older reply is asked for, and the comment deleted from its menu before it comes.
        StandIn.tap(more.findViewById(R.id.ici_reply_expand_btn));
        StandIn.tap(comment);
        StandIn.tapPopupItem(0);

        // The answer, whose row is gone, is still taken and passed on (not dropped on an error).
        InsCommentListVM vm = new ViewModelProvider(page, new ViewModelProvider.NewInstanceFactory()).get(InsCommentListVM.class);
        // Waits until the reply result is set, which happens after the comment was deleted.
        StandIn.waitFor(() -> vm.getReplyResultEvent().getValue() != null);
        // Only one row is left: the replies that came back were not added.
        assertEquals(1, list.getAdapter().getItemCount());
        StandIn.waitFor(() -> {
            try {
                // The server must have no comments left for post 202.
                return StandIn.get("api/p/t/comment/list", Map.of("tid", "202")).getJSONArray("list").isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
