/*
 * Robolectric tests of the three area screens and the set-part monitor, each run against the
 * ApiServer with a HandyTerminal connected over WebSocket. area() logs in with the terminal placed
 * in an area so that the menu opens that area's screen. Terminal calls such as redraw, changeArea,
 * scan, outerLine and card display requests then push messages the screen must follow. The checks
 * cover list rows and cell text, row colours, searches and clears, confirm modes, card downloads
 * through DownloadManager, and the acks and event logs the server records.
 */
package com.valbetor.ckd_system;

import static com.valbetor.ckd_system.App.*;
import static com.valbetor.ckd_system.ScheduleMonitorsTest.background;
import static com.valbetor.ckd_system.ScheduleMonitorsTest.pickDate;
import static com.valbetor.ckd_system.ScheduleMonitorsTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.HandyTerminal;

/**
 * Native graphics mode makes the views actually draw, so shot() saves real images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AreaScreensTest {
    /**
     * Kept as a field so closeHt can close the terminal even when a test fails partway through.
     */
    HandyTerminal ht;
    MainActivity main;

    /** Logs in with the HT in that area; the menu opens the area's screen. */
    <T extends Activity> T area(String area, Class<T> screen) throws Exception {
        // provisioned() resets the client and login before the terminal connects, so the menu
        // pairs with this terminal.
        provisioned();
        ht = ht("HT-01", area);
        main = login(startLogin()).get();
        return next(main, screen);
    }

    @After
    public void closeHt() {
        // ht is still null if a test fails before it is assigned.
        if (ht != null) {
            ht.close();
        }
    }

    static String content() {
        // Reads the newest dialog, so it must be called after the dialog in question opens and
        // before any other does.
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    @Test
    public void receivingSearchesRedrawsAndClosesOnAreaChange() throws Exception {
        Receiving_Activity a = area("RECEIVING", Receiving_Activity.class);
        assertTrue(until(() -> rows(a, R.id.view_receiving) == 3));
        assertEquals("PO-002", cell(a, R.id.view_receiving, 1, R.id.txt_po_no));
        assertEquals("6", cell(a, R.id.view_receiving, 1, R.id.txt_balance));
        shot(a, "receiving");

        ((Spinner) a.findViewById(R.id.spinner_status)).setSelection(8);
        search(a);
        assertEquals(1, rows(a, R.id.view_receiving));
        assertEquals("PO-002", cell(a, R.id.view_receiving, 0, R.id.txt_po_no));

        ((Spinner) a.findViewById(R.id.spinner_status)).setSelection(0);
        pickDate(a, R.id.edt_date, 2026, 0, 5);
        enter(a, R.id.edt_part_no, "P-31");
        search(a);
        assertEquals(1, rows(a, R.id.view_receiving));
        assertEquals("Maker Two", cell(a, R.id.view_receiving, 0, R.id.txt_maker_name));

        // Clear empties both the filters and the list; the rows come back only through the
        // terminal's redraw push.
        a.findViewById(R.id.btn_clear).performClick();
        assertEquals("", text(a, R.id.edt_part_no));
        assertEquals(0, rows(a, R.id.view_receiving));
        ht.redraw();
        assertTrue(until(() -> rows(a, R.id.view_receiving) == 3));

        // Moving away from RECEIVING must finish the screen, and the change must still be
        // acknowledged to the server.
        ht.changeArea("OUTER");
        assertTrue(until(a::isFinishing));
        assertTrue(sent("AREA_CHANGE_NOTIFY_ACK"));
    }

    @Test
    public void stagingColoursItsQuantitiesAndOpensThePcLot() throws Exception {
        Staging_Activity a = area("STAGING", Staging_Activity.class);
        assertTrue(until(() -> rows(a, R.id.view_staging) == 3));
        shot(a, "staging");
        // nothing done is red, actual = plan is green, anything else yellow
        assertEquals(R.drawable.button_backgroup_line_green, background(a, R.id.view_staging, 0, R.id.txt_packing));
        assertEquals(R.drawable.button_backgroup_line_yellow, background(a, R.id.view_staging, 1, R.id.txt_packing));
        assertEquals(R.drawable.button_backgroup_line_red, background(a, R.id.view_staging, 2, R.id.txt_packing));
        // Row 2's receive column is yellow while its packing column is red, so each column is
        // coloured by its own quantities.
        assertEquals(R.drawable.button_backgroup_line_yellow, background(a, R.id.view_staging, 2, R.id.txt_receive));

        enter(a, R.id.edt_packing_line, "L2");
        search(a);
        assertEquals(1, rows(a, R.id.view_staging));
        // A redraw pushed during the L2 search must still end with one row, not all three.
        searchOverlappedBy(a, "DATA_REDRAW_REQUEST", new JSONObject(), R.id.view_staging, 1);
        a.findViewById(R.id.btn_clear).performClick();
        // After clear, the redraw brings back the full three rows.
        ht.redraw();
        assertTrue(until(() -> rows(a, R.id.view_staging) == 3));

        // Tapping row 0 starts the PC-lot screen for a result, so the staging screen can react
        // when it ends.
        list(a, R.id.view_staging).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        // Built from the captured intent, so the PC screen gets the row's PC lot and model.
        Staging_Activity_PC pc = Robolectric.buildActivity(Staging_Activity_PC.class, open).setup().get();
        assertEquals("PCLOT-100", text(pc, R.id.edt_pclot));
        assertEquals("MD-100", text(pc, R.id.edt_model));
        assertTrue(until(() -> rows(pc, R.id.view_staging_pc) == 2));
        assertEquals("C-002", cell(pc, R.id.view_staging_pc, 1, R.id.txt_control));
        shot(pc, "staging_pc");

        // The area change reaches the PC screen, which must finish with RESULT_OK; handing that
        // result to the staging screen must finish it too.
        ht.changeArea("OUTER");
        assertTrue(until(pc::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(pc).getResultCode());
        // Robolectric does not pass results between activities, so the result is delivered by
        // hand.
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    /** The set-part monitor from the menu, with one shared storage as on the device (Robolectric keeps two folders apart). */
    Staging_Detail_Activity setPartMonitor() throws Exception {
        // External storage is pointed at the parent of the public Downloads folder, so the
        // Download/ path the screen checks and the DownloadManager destination lie in one tree.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        provisioned();
        // An empty area makes the menu open no area screen (Open_Area finds no match), which
        // leaves the set-part button free to open the monitor.
        ht = ht("HT-01", "");
        main = login(startLogin()).get();
        main.findViewById(R.id.btn_production_set_part).performClick();
        return next(main, Staging_Detail_Activity.class);
    }

    /** Does the device's part of DownloadManager: fetches the last enqueued URL to its destination. */
    static int download(Activity a) throws Exception {
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        // Zero requests means nothing was enqueued; callers compare the returned count.
        int count = dm.getRequestCount();
        if (count == 0) {
            return 0;
        }
        // Only the newest request is fetched.
        DownloadManager.Request r = dm.getRequest(count - 1);
        File dest = new File(shadowOf(r).getDestination().getPath());
        dest.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowOf(r).getUri().toString()).openStream()) {
            // REPLACE_EXISTING lets a fetch overwrite an old copy at the destination.
            Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Sent as the system would send it after a download; no download id extra is set.
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return count;
    }

    @Test
    public void setPartMonitorShowsTheMeijiCardAndLogsIt() throws Exception {
        Staging_Detail_Activity a = setPartMonitor();
        search(a);
        assertEquals(3, rows(a, R.id.view_staging_detail));
        shot(a, "staging_detail");

        // Row 2 has neither a card nor a packing method, so tapping it only shows a dialog.
        list(a, R.id.view_staging_detail).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Not found Meiji Card and packing method", content());
        // Row 1 has a card but no packing method, so only the card button is enabled.
        list(a, R.id.view_staging_detail).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_choice_pdf).getVisibility());
        assertTrue(a.findViewById(R.id.btn_meiji_card).isEnabled());
        assertFalse(a.findViewById(R.id.btn_packing).isEnabled());

        // not on the device yet: DownloadManager fetches it, then it shows and is logged
        a.findViewById(R.id.btn_meiji_card).performClick();
        // Exactly one request was enqueued, and fetching it lets the screen continue.
        assertEquals(1, download(a));
        assertTrue(until(() -> a.findViewById(R.id.pdfView).getVisibility() == View.VISIBLE));
        assertTrue(sent("EVENT_LOG_REQUEST"));
        assertTrue(server.eventLog().toString().contains("TB_STAGING_MONITOR_MEIJI_CARD_SUCCESS"));
        a.findViewById(R.id.btn_gone_meijicard).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_staging_detail).getVisibility());

        // present with the served MD5: opens at once; changed: fetched again
        File card = new File(Environment.getExternalStorageDirectory(), "Download/card_P-12.pdf");
        list(a, R.id.view_staging_detail).findViewHolderForAdapterPosition(1).itemView.performClick();
        a.findViewById(R.id.btn_meiji_card).performClick();
        assertTrue(until(() -> a.findViewById(R.id.pdfView).getVisibility() == View.VISIBLE));
        assertEquals(1, shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        a.findViewById(R.id.btn_gone_meijicard).performClick();
        // Overwriting the file changes its MD5, so the next open must delete it and enqueue a
        // second request.
        Files.write(card.toPath(), "old card".getBytes());
        list(a, R.id.view_staging_detail).findViewHolderForAdapterPosition(1).itemView.performClick();
        a.findViewById(R.id.btn_meiji_card).performClick();
        assertTrue(until(() -> shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() == 2));
        assertFalse(card.exists());
        // a copy that cannot be read: fetched again
        assertTrue(card.mkdir());
        a.findViewById(R.id.btn_gone_meijicard).performClick();
        list(a, R.id.view_staging_detail).findViewHolderForAdapterPosition(1).itemView.performClick();
        a.findViewById(R.id.btn_meiji_card).performClick();
        assertTrue(until(() -> shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() == 3));
        assertFalse(card.exists());

        // the packing method button shows the row's packing method
        a.findViewById(R.id.btn_gone_meijicard).performClick();
        list(a, R.id.view_staging_detail).findViewHolderForAdapterPosition(0).itemView.performClick();
        a.findViewById(R.id.btn_packing).performClick();
        // A condition that never holds makes until run the looper for the full 10 s, giving the
        // packing request time to be enqueued.
        until(() -> false);
        // Index 3 is the fourth request, after the three card downloads.
        assertTrue(shadowOf(shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(3)).getUri().toString().endsWith("/pack_P-11.pdf"));
    }

    @Test
    public void setPartMonitorFollowsTheHtsScansAndCardRequests() throws Exception {
        Staging_Detail_Activity a = setPartMonitor();

        // A terminal scan pins the monitor to that case and locks the search button until Clear.
        ht.scan("PCLOT-100", "C-002", "CS02");
        assertTrue(until(() -> rows(a, R.id.view_staging_detail) == 1));
        assertEquals("MD-100", ((TextView) a.findViewById(R.id.txt_model)).getText().toString());
        assertEquals("L1", text(a, R.id.edt_packing_line));
        assertFalse(a.findViewById(R.id.btn_search).isEnabled());
        a.findViewById(R.id.btn_clear).performClick();
        assertTrue(a.findViewById(R.id.btn_search).isEnabled());

        // Base card fields; each push copies them through toString, so it can add its own url
        // without sharing the object.
        JSONObject card = new JSONObject().put("pc_no", "PCLOT-100").put("control_no", "C-001").put("part_no", "P-11")
                .put("part_color", "BLACK").put("case_no", "CS01").put("packing_no", "1");
        ht.showMeijiCard(new JSONObject(card.toString()).put("url_meiji_card", "card_P-11.pdf"));
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        assertEquals("Meiji card file not found!", content());

        // With a full URL the push is acknowledged, downloaded once, shown and logged.
        ht.showMeijiCard(new JSONObject(card.toString()).put("url_meiji_card", "http://127.0.0.1/MeijiCard/card_P-11.pdf"));
        assertTrue(sent("MEIJI_CARD_DISPLAY_ACK"));
        assertEquals(1, download(a));
        assertTrue(until(() -> a.findViewById(R.id.pdfView).getVisibility() == View.VISIBLE));
        assertTrue(sent("EVENT_LOG_REQUEST"));
    }

    @Test
    public void outerPackingConfirmModesFollowTheRules() throws Exception {
        Outer_Activity a = area("OUTER", Outer_Activity.class);
        assertTrue(until(() -> rows(a, R.id.view_outer) == 2));
        assertEquals("L1", ((Spinner) a.findViewById(R.id.spinner_line_no)).getSelectedItem().toString());
        assertEquals("100", cell(a, R.id.view_outer, 0, R.id.txt_pc_no));
        shot(a, "outer");

        // no mode: a row tap does nothing
        list(a, R.id.view_outer).findViewHolderForAdapterPosition(0).itemView.performClick();
        // received.toString() joins every recorded message, so this checks that no event log of
        // any kind was sent.
        assertFalse(server.received.toString().contains("EVENT_LOG_REQUEST"));

        // sub-leader confirm: only a packed or stopped case without one
        a.findViewById(R.id.btn_subl_cf).performClick();
        // getCreatedFromResId gives the drawable resource the background was built from; green
        // marks the active mode.
        assertEquals(R.drawable.button_backgroup_green, shadowOf(a.findViewById(R.id.btn_subl_cf).getBackground()).getCreatedFromResId());
        list(a, R.id.view_outer).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("This item status : WORKING", content());
        list(a, R.id.view_outer).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Sub Leader has confirmed this item.", content());

        // leader confirm: needs the sub-leader's first
        a.findViewById(R.id.btn_leader_cf).performClick();
        // Choosing leader mode turns the sub-leader button grey, so the two modes exclude each
        // other.
        assertEquals(R.drawable.button_backgroup_gray, shadowOf(a.findViewById(R.id.btn_subl_cf).getBackground()).getCreatedFromResId());
        list(a, R.id.view_outer).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Sub Leader hasn't confirmed this item.", content());
        list(a, R.id.view_outer).findViewHolderForAdapterPosition(1).itemView.performClick();
        // A confirm that passes the rules logs an OPEN event and then tells the user to finish on
        // the handy terminal.
        assertTrue(until(() -> server.received.toString().contains("TB_OUTER_PACKING_LEADER_CONFIRM_OPEN")));
        assertTrue(until(() -> "Please use handy to confirm.".equals(content())));

        // stop case: any row; pressed again, the mode is off
        a.findViewById(R.id.btn_stop_case).performClick();
        list(a, R.id.view_outer).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(until(() -> server.received.toString().contains("TB_OUTER_PACKING_STOP_CASE_OPEN")));
        // Pressing the active mode's button again turns the mode off, shown by its grey
        // background.
        a.findViewById(R.id.btn_stop_case).performClick();
        assertEquals(R.drawable.button_backgroup_gray, shadowOf(a.findViewById(R.id.btn_stop_case).getBackground()).getCreatedFromResId());
    }

    @Test
    public void outerPackingSearchesAndFollowsLineNoticesAndAreaChanges() throws Exception {
        Outer_Activity a = area("OUTER", Outer_Activity.class);
        assertTrue(until(() -> rows(a, R.id.view_outer) == 2));
        ((Spinner) a.findViewById(R.id.spinner_line_no)).setSelection(1);
        search(a);
        assertEquals(1, rows(a, R.id.view_outer));
        assertEquals("C-003/CS03", cell(a, R.id.view_outer, 0, R.id.txt_control_no));
        // A line notice for L2 that arrives mid-search must still end with one row.
        searchOverlappedBy(a, "OUTER_LINE_NOTIFY_REQUEST", new JSONObject().put("line_no", "L2"), R.id.view_outer, 1);
        enter(a, R.id.edt_control, "C-001");
        search(a);
        // Adding C-001 to the selected line leaves no matching rows.
        assertEquals(0, rows(a, R.id.view_outer));

        a.findViewById(R.id.btn_clear).performClick();
        // The terminal's line notice must be acknowledged; the wait also needs the search button
        // enabled again, so the refresh has finished.
        ht.outerLine("L2");
        assertTrue(sent("OUTER_LINE_NOTIFY_ACK"));
        // the refresh keeps the last searched line
        assertTrue(until(() -> rows(a, R.id.view_outer) == 1 && a.findViewById(R.id.btn_search).isEnabled()));

        // Changing to STAGING closes the outer screen.
        ht.changeArea("STAGING");
        assertTrue(until(a::isFinishing));
    }
}
