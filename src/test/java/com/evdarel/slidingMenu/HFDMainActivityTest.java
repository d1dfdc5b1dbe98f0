package com.evdarel.slidingMenu;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdarel.HFDAppDriver;
import com.evdarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.evdarel.HFDAppDriver.idle;
import static com.evdarel.HFDAppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The tab bar and the list section headers as a user sees them on a 480dp-wide screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class HFDMainActivityTest {

    /** Each of the four tabs takes room in the bar and opens when tapped. */
    @Test
    public void everyTabCanBeTapped() {
        HFDMainActivity main = HFDAppDriver.login(HFDAppDriver.newAccount("Tara"), "secret1");
        for (int tab : new int[]{1, 2, 3, 0}) {
            layOut(main);
            View indicator = main.tabHost.getTabWidget().getChildTabViewAt(tab);
            assertTrue("tab " + tab + " is " + indicator.getWidth() + " px wide", indicator.getWidth() > 0);
            indicator.performClick();
            idle();
            assertEquals(tab, main.tabHost.getCurrentTab());
        }
    }

    /** The work-order and logbook section headers fill their list, Open and Closed right of the title. */
    @Test
    public void sectionHeadersFillTheirList() {
        HFDMainActivity main = HFDAppDriver.login(HFDAppDriver.newAccount("Hugo"), "secret1");
        int[] lists = {R.id.work_order_recyclerView, R.id.logs_recyclerView};
        for (int tab = 1; tab <= 2; tab++) {
            main.tabHost.setCurrentTab(tab);
            RecyclerView list = (RecyclerView) main.findViewById(lists[tab - 1]);
            assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
            layOut(main);
            View header = list.getChildAt(0);
            assertEquals(480, list.getWidth());
            assertEquals(list.getWidth(), header.getWidth());
            assertTrue(header.findViewById(R.id.open_state_textView).getLeft()
                    >= header.findViewById(R.id.title_textView).getRight());
        }
    }

    /** Measures and lays the window out at 480x800 px, as a device frame does. */
    private static void layOut(HFDMainActivity main) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
