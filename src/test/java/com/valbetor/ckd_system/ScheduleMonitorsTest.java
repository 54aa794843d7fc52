package com.valbetor.ckd_system;

import static com.valbetor.ckd_system.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valbetor.ckd_system.lib.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.HandyTerminal;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleMonitorsTest {
    /**
     * Computed once when the class loads, in the default time zone. The clear button is expected
     * to reset the packing date to this value. The today-filter step also splits it back into
     * year, month and day.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * Stays null until open runs, so closeHt only closes a terminal that was created.
     */
    HandyTerminal ht;

    /** Logs in, and opens a monitor from the main menu. */
    <T extends Activity> T open(Class<T> screen, int button) throws Exception {
        provisioned();
        ht = ht("HT-01", "");
        MainActivity main = login(startLogin()).get();
        main.findViewById(button).performClick();
        return next(main, screen);
    }

    @After
    public void closeHt() {
        if (ht != null) {
            ht.close();
        }
    }

    static void search(Activity a) throws InterruptedException {
        // Waits until the search button is enabled again, which the tests treat as the end of the
        // search. The row counts read next then belong to this search and not an earlier one.
        a.findViewById(R.id.btn_search).performClick();
        assertTrue(until(() -> a.findViewById(R.id.btn_search).isEnabled()));
    }

    static void pickDate(Activity a, int field, int year, int month, int day) {
        a.findViewById(field).performClick();
        // The click is expected to show a DatePickerDialog. The cast throws ClassCastException if
        // the latest dialog is of another type.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, as in Calendar, so month 0 is the first month of the year.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static int background(Activity a, int list, int row, int id) {
        View v = list(a, list).findViewHolderForAdapterPosition(row).itemView.findViewById(id);
        // Returns the drawable resource id the background was created from. Colors are therefore
        // compared by resource, not by pixels.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void productionScheduleSearchesWithFiltersAndClears() throws Exception {
        ProductionSchedule_Activity a = open(ProductionSchedule_Activity.class, R.id.btn_monitor);
        // Three rows are expected on opening, before any filter is set.
        assertTrue(until(() -> rows(a, R.id.view_schedule) == 3));
        searchOverlappedBy(a, "DATA_REDRAW_REQUEST", new JSONObject(), R.id.view_schedule, 3);
        assertEquals("Handy terminal #HT-01", ((android.widget.TextView) a.findViewById(R.id.txt_device_ht)).getText().toString());
        shot(a, "production_schedule");

        // Month 0 in the zero-based picker is the first month, which gives the text checked on the
        // next line.
        pickDate(a, R.id.edt_packing_date, 2026, 0, 5);
        assertEquals("2026-01-05", text(a, R.id.edt_packing_date));
        search(a);
        assertEquals(1, rows(a, R.id.view_schedule));
        // null fields show as "" and quantities as "0"; nothing received is white
        assertEquals("PCLOT-300", cell(a, R.id.view_schedule, 0, R.id.txt_pc_no));
        assertEquals("", cell(a, R.id.view_schedule, 0, R.id.txt_dist));
        assertEquals("0", cell(a, R.id.view_schedule, 0, R.id.txt_ttl_qty));
        assertEquals(R.drawable.button_backgroup_line_white, background(a, R.id.view_schedule, 0, R.id.txt_status));

        // TODAY has the form yyyy-MM-dd. substring(0, 4) is the year, substring(5, 7) is the
        // month, reduced by one for the zero-based picker, and substring(8) is the day.
        pickDate(a, R.id.edt_packing_date, Integer.parseInt(TODAY.substring(0, 4)),
                Integer.parseInt(TODAY.substring(5, 7)) - 1, Integer.parseInt(TODAY.substring(8)));
        ((Spinner) a.findViewById(R.id.spinner_status)).setSelection(10);
        search(a);
        assertEquals(1, rows(a, R.id.view_schedule));
        assertEquals("NG", cell(a, R.id.view_schedule, 0, R.id.txt_status));
        assertEquals(R.drawable.button_backgroup_line_red, background(a, R.id.view_schedule, 0, R.id.txt_status));

        ((Spinner) a.findViewById(R.id.spinner_status)).setSelection(0);
        enter(a, R.id.edt_pc_no, "PCLOT-100");
        search(a);
        // Position 0 removes the status filter, so only the PC number and today's date narrow this
        // search. That leaves two rows, and the second has a green background.
        assertEquals(2, rows(a, R.id.view_schedule));
        assertEquals(R.drawable.button_backgroup_line_green, background(a, R.id.view_schedule, 1, R.id.txt_status));

        enter(a, R.id.edt_control, "C-999");
        search(a);
        // Adding a control number that no row has leaves the list empty and raises the not-found
        // toast.
        assertEquals(0, rows(a, R.id.view_schedule));
        assertEquals("Not found schedule", ShadowToast.getTextOfLatestToast());

        // Clear empties the filters, restores today's date and empties the list, all without
        // running a new search.
        a.findViewById(R.id.btn_clear).performClick();
        assertEquals("", text(a, R.id.edt_pc_no));
        assertEquals(TODAY, text(a, R.id.edt_packing_date));
        assertEquals(0, rows(a, R.id.view_schedule));
        searchFailsVisibly(a);
    }

    @Test
    public void aRowWithNgOrPendingOpensItsEventLog() throws Exception {
        ProductionSchedule_Activity a = open(ProductionSchedule_Activity.class, R.id.btn_monitor);
        assertTrue(until(() -> rows(a, R.id.view_schedule) == 3));
        // Row 1 has no NG or pending events, so a SweetAlertDialog is shown instead of the event
        // panel.
        list(a, R.id.view_schedule).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("No items NG & Pending", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        // Row 0 opens the in-screen event log panel. Its rows fill in later, hence the wait on the
        // next lines.
        list(a, R.id.view_schedule).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.laout_list_dialog).getVisibility());
        assertTrue(until(() -> rows(a, R.id.view_ng) == 2));
        // Each cell joins a label, a fixed run of spaces and the value. These strings must match
        // that spacing exactly.
        assertEquals("Date :     " + TODAY + " 08:11:00", cell(a, R.id.view_ng, 0, R.id.txt_date));
        assertEquals("Event :     RECEIVE_SCAN", cell(a, R.id.view_ng, 0, R.id.txt_event));
        assertEquals("Detail :     Waiting for part", cell(a, R.id.view_ng, 1, R.id.txt_event_det));
        assertEquals("User :     U001", cell(a, R.id.view_ng, 1, R.id.txt_user));
        shot(a, "production_schedule_event_log");
        a.findViewById(R.id.btn_close_view_ng).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.laout_list_dialog).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_production_schedule).getVisibility());
    }

    @Test
    public void theHtRedrawsAndChangesAreaAndMainReRegisters() throws Exception {
        ProductionSchedule_Activity a = open(ProductionSchedule_Activity.class, R.id.btn_monitor);
        assertTrue(until(() -> rows(a, R.id.view_schedule) == 3));
        enter(a, R.id.edt_pc_no, "PCLOT-200");
        a.findViewById(R.id.btn_clear).performClick();
        enter(a, R.id.edt_pc_no, "PCLOT-200");
        // The PC number typed after Clear is the filter the redraw is expected to apply, which
        // leaves one row.
        ht.redraw();
        assertTrue(until(() -> rows(a, R.id.view_schedule) == 1));

        ht.changeArea("RECEIVING");
        // The area change is expected to be acknowledged both to the server and to the terminal,
        // and to store the new area in Settings.
        assertTrue(sent("AREA_CHANGE_NOTIFY_ACK"));
        assertNotNull(ht.await("AREA_CHANGE_NOTIFY_ACK"));
        assertEquals("RECEIVING", Settings.getArea_stage());

        // Clearing the recorded messages makes the next check see only what the Main button sends.
        server.received.clear();
        a.findViewById(R.id.btn_main).performClick();
        assertTrue(sent("REGISTER_REQUEST"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void receivingScheduleShowsTopRowsThenFilteredOnes() throws Exception {
        ProductionScheduleReceive_Activity a = open(ProductionScheduleReceive_Activity.class, R.id.btn_production_receive);
        assertTrue(until(() -> rows(a, R.id.view_schedule) == 3));
        // Before any filter, row 0 carries the actual received quantity and the receiving user.
        assertEquals("10", cell(a, R.id.view_schedule, 0, R.id.txt_act_receive));
        assertEquals("U001", cell(a, R.id.view_schedule, 0, R.id.txt_user_receive));
        shot(a, "production_schedule_receive");
        enter(a, R.id.edt_maker_code, "M01");
        search(a);
        assertEquals(2, rows(a, R.id.view_schedule));
        assertEquals("Maker One", cell(a, R.id.view_schedule, 1, R.id.txt_m_name));
        searchOverlappedBy(a, "DATA_REDRAW_REQUEST", new JSONObject(), R.id.view_schedule, 2);
        // only the receiving pending and error values count here
        list(a, R.id.view_schedule).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(until(() -> rows(a, R.id.view_ng) == 1));
        assertEquals("Event :     RECEIVE_SCAN", cell(a, R.id.view_ng, 0, R.id.txt_event));
        a.findViewById(R.id.btn_close_view_ng).performClick();
        searchFailsVisibly(a);
    }

    @Test
    public void packingScheduleFiltersByPackingLine() throws Exception {
        ProductionSchedulePacking_Activity a = open(ProductionSchedulePacking_Activity.class, R.id.btn_packing);
        assertTrue(until(() -> rows(a, R.id.view_schedule) == 3));
        assertEquals("6", cell(a, R.id.view_schedule, 0, R.id.txt_act_staging));
        assertEquals("2", cell(a, R.id.view_schedule, 0, R.id.txt_act_outer));
        shot(a, "production_schedule_packing");
        // Filtering by packing line L2 leaves a single row, identified on the next lines by its
        // control number.
        enter(a, R.id.edt_packing_line, "L2");
        search(a);
        assertEquals(1, rows(a, R.id.view_schedule));
        assertEquals("C-003", cell(a, R.id.view_schedule, 0, R.id.txt_control_no));
        searchOverlappedBy(a, "DATA_REDRAW_REQUEST", new JSONObject(), R.id.view_schedule, 1);
        searchFailsVisibly(a);
        // Here Clear only has to empty the list; the fields are not checked again.
        a.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, rows(a, R.id.view_schedule));
    }
}
