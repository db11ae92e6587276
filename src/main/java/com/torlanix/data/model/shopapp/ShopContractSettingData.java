/*
 * One public flag; it stays false when nothing sets it.
 */
package com.torlanix.data.model.shopapp;

public class ShopContractSettingData {
    public boolean IsCRMEnabled;
}
