package com.valbetor.ckd_system;

public  interface ClickRowItemStaging {
    public void onClickRow(String SelectType, String Rod, String ProdId, String ProdDate, String Remain_LotId, String LotID, String Scan_LotId, String ProdName);
}
