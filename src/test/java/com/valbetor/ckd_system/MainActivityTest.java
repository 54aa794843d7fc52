package com.valbetor.ckd_system;

import static com.valbetor.ckd_system.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import standin.HandyTerminal;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void menuButtonsOpenTheirScreensAndLogoutCloses() throws Exception {
        provisioned();
        HandyTerminal ht = ht("HT-01", "PACKING_LINE");
        try {
            MainActivity main = login(startLogin()).get();
            shot(main, "main_menu");
            // an area without a screen stays on the menu
            assertNull(shadowOf(main).getNextStartedActivity());
            // buttons and screens are parallel arrays, so index i of one must match index i of the
            // other. Adding a menu button needs an entry in both at the same position.
            int[] buttons = {R.id.btn_monitor, R.id.btn_production_receive, R.id.btn_production_set_part, R.id.btn_packing};
            Class<?>[] screens = {ProductionSchedule_Activity.class, ProductionScheduleReceive_Activity.class,
                    Staging_Detail_Activity.class, ProductionSchedulePacking_Activity.class};
            for (int i = 0; i < buttons.length; i++) {
                main.findViewById(buttons[i]).performClick();
                assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
            main.findViewById(R.id.btn_logout).performClick();
            assertTrue(main.isFinishing());
        } finally {
            ht.close();
        }
    }

    @Test
    public void theHtsAreaLeadsFromOneAreaScreenToTheNext() throws Exception {
        provisioned();
        HandyTerminal ht = ht("HT-01", "STAGING");
        try {
            ActivityController<MainActivity> c = login(startLogin());
            MainActivity main = c.get();
            Staging_Activity staging = next(main, Staging_Activity.class);

            ht.changeArea("OUTER");
            // The area screen must finish by itself before the menu is resumed. The wait returns
            // false if it never finishes, which fails the test.
            assertTrue(until(staging::isFinishing));
            assertNotNull(ht.await("AREA_CHANGE_NOTIFY_ACK"));
            // back on the menu, which opens the new area's screen
            c.pause().resume();
            Outer_Activity outer = next(main, Outer_Activity.class);

            ht.changeArea("RECEIVING");
            assertTrue(until(outer::isFinishing));
            c.pause().resume();
            next(main, Receiving_Activity.class);
            // the Main button of an area screen comes back to the menu, which stays
            c.pause().resume();
            // Drains every queued started intent, and the loop ends at the first null. Any number
            // of restarts, including none, passes as long as each one targets the menu.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
            }
            // an area change while the menu is in front opens that area's screen at once
            ht.changeArea("STAGING");
            next(main, Staging_Activity.class);
        } finally {
            ht.close();
        }
    }
}
