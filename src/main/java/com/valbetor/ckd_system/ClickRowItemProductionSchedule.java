/*
 * Single-method callback handing an implementer seven pending, error and stop-case strings.
 */
package com.valbetor.ckd_system;

public interface ClickRowItemProductionSchedule  {
    public void SelectionItemRow(String receive_pending, String receive_error, String staging_pending, String staging_error, String outer_pending, String outer_error, String outer_stopcase);
}
