/*
 * Tests the member list of pedigree 1 under Robolectric. Before each test user 1001 is signed in,
 * the activity is built, and setup waits until the list holds exactly 10 rows, the first-page size
 * both tests count from. One test checks paging and refreshing through the refresh layout. The
 * other saves a phone from a row's dialog and confirms it in the server's first page.
 */
package com.dalredor.pedigree.page.pedigree;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalredor.pedigree.R;
import com.dalredor.pedigree.StandIn;
import com.dalredor.pedigree.entity.MainPageMemberItemEntity;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MemberListAtTest {
    private MemberListAt page;
    private RecyclerView list;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.baseUrl();
    }

    @Before
    public void session() throws Exception {
        StandIn.noSession();
        StandIn.signIn(1001);
        page = Robolectric.buildActivity(MemberListAt.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberListAt.class).putExtra("pedigree_id", 1)).setup().get();
        list = page.findViewById(R.id.pml_recycler);
        // Ten is taken as the size of page one; the load-more test adds page two's size to it.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 10);
        StandIn.refreshed(page);
    }

    @After
    public void closeWindows() {
        StandIn.closeWindows();
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsAgain() throws Exception {
        // Page two's size is read from the server, so the expected total of 10 + more holds
        // whatever that page contains. A refresh must then go back to page one's 10 rows.
        int more = StandIn.get("api/p/m/list", Map.of("pedigree_id", "1", "p", "2")).getJSONArray("list").size();
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        StandIn.waitFor(refresh::autoLoadMore);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 10 + more);

        StandIn.waitFor(refresh::autoRefresh);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aMembersPhoneIsSavedThroughTheDialog() throws Exception {
        // Brings row 3 into view before it is tapped. The member at index 3 starts without a
        // phone, so have_phone turning 1 at the same index of the server's page 1 shows the dialog
        // saved it.
        list.scrollToPosition(3);
        assertEquals(0, ((MainPageMemberItemEntity) page.getMembers().get(3)).getHave_phone());
        StandIn.tap(StandIn.row(list, 3));
        Dialog dialog = StandIn.waitFor(ShadowDialog::getLatestDialog);
        ((EditText) dialog.findViewById(R.id.member_phone)).setText("13900000013");
        StandIn.tap(dialog.findViewById(R.id.do_edit));

        // Polls the server's list, wrapping checked exceptions so the call fits inside the lambda.
        StandIn.waitFor(() -> {
            try {
                return StandIn.get("api/p/m/list", Map.of("pedigree_id", "1", "p", "1")).getJSONArray("list").getJSONObject(3).getIntValue("have_phone") == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
