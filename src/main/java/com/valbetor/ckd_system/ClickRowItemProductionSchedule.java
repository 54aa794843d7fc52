package com.valbetor.ckd_system;

public interface ClickRowItemProductionSchedule  {
    public void SelectionItemRow(String ProdId, String Rod, String InputProd, String ProdName,String StdQty,String ProdRemain,String date);
}
