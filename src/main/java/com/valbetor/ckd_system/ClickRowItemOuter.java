package com.valbetor.ckd_system;

public interface ClickRowItemOuter {
    public void SelectionItemRowOuter(String ProdId,String ProdName,String Rod,String locatOut,String StageRod,String LotRod,String Person,String QtyScan);
}
