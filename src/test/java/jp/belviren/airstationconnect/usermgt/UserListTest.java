/*
 * Drives the home activity through a full members session: sign in, open the members tab, add two
 * members, drag to reorder, select and remove one, then leave and reopen the tab. After each step
 * it checks the names shown, the empty view and, at the end, the rows in UserListDatabase. The row
 * helper forces a layout so the drag and tap steps have on-screen rows to work on.
 */
package jp.belviren.airstationconnect.usermgt;

import static jp.belviren.airstationconnect.usermgt.Members.assertNames;
import static jp.belviren.airstationconnect.usermgt.Members.confirm;
import static jp.belviren.airstationconnect.usermgt.Members.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.database.UserListDatabase;
import app.usermgt.ui.DragCallback;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** the family members tab lists the members of UserList.db, in their order. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {
    /**
     * A measure and layout pass at a fixed 1080x1920 binds the visible rows, so
     * findViewHolderForAdapterPosition can return a holder; the assertion fails with the row
     * number instead of a later null dereference.
     */
    static RecyclerView.ViewHolder row(UserListFragment list, int position) {
        RecyclerView rv = list.recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " shown", holder);
        return holder;
    }

    @Test
    public void membersAreAddedReorderedAndRemovedAndTheListShowsThemAfterReopening() throws Exception {
        ActivityController<HomeActivity> controller = Members.signIn();
        HomeActivity home = controller.get();
        UserListFragment list = Members.openMembers(home);
        // The empty view starts visible, so the list is expected to start with no members.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.emptyView).getVisibility());

        Members.addMember(controller, list, "Alice");
        Members.addMember(controller, list, "Bob");
        assertNames(list, "Alice", "Bob");
        assertEquals(View.GONE, list.getView().findViewById(R.id.emptyView).getVisibility());

        // Dragging Bob above Alice stores the new order.
        DragCallback drag = new DragCallback(list);
        RecyclerView.ViewHolder bob = row(list, 1);
        // onMove places Bob's row at position 0 and clearView ends the drag with the same holder,
        // so the order is checked only after both calls.
        drag.onMove(list.recyclerView, bob, row(list, 0));
        drag.clearView(list.recyclerView, bob);
        assertNames(list, "Bob", "Alice");

        // Select Alice and remove her.
        Members.tapMenu(home, R.id.select_all);
        assertNotNull("selection started", list.actionMode);
        // After the drag, row 1 is Alice, and her entry's enabled flag is what marks her as
        // selected.
        row(list, 1).itemView.performClick();
        assertTrue(list.userList.get(1).enabled);
        assertTrue(list.removeButton.isVisible());
        Members.tapMenu(home, R.id.menu_remove);
        confirm(home, "tagQuestion");
        // idleUntil reports whether the progress dialog was cleared, meaning the router update
        // finished before the list is checked.
        assertTrue("router updated", StandInNetwork.idleUntil(() -> home.progressDialog == null));
        assertNames(list, "Bob");

        // Reopening the tab reads the members again.
        BottomNavigationView nav = home.findViewById(R.id.bottomNavigation);
        nav.setSelectedItemId(R.id.action_setting);
        idle();
        // Switching tabs and opening the members tab again yields a fresh fragment, so the names
        // come from a new read.
        UserListFragment reopened = Members.openMembers(home);
        assertNames(reopened, "Bob");
        // The database holding one row shows the removal was stored, not only hidden from the
        // list.
        assertEquals(1, new UserListDatabase(home).getAllUsers().size());
    }
}
