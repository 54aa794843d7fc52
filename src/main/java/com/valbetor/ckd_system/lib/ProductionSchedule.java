/*
 * Groups three nested enums of schedule states, areas and stages; STAGE repeats the four AREA
 * names and adds COMPLETED after them.
 */
package com.valbetor.ckd_system.lib;

public class ProductionSchedule
{
    public enum STATUS
    {
        IMPORTED,
        RECEIVED,
        STAGED,
        INNER_PACKED,
        OUTER_PACKED,
        CANCEL,
        STOP_CASE,
        WORKING,
        PENDING,
        NG
    }

    public enum AREA
    {
        RECEIVING,
        STAGING,
        INNER_PACKING,
        OUTER_PACKING
    }

    public enum STAGE
    {
        RECEIVING,
        STAGING,
        INNER_PACKING,
        OUTER_PACKING,
        COMPLETED
    }

}
