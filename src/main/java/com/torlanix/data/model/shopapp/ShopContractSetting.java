/*
 * Plain answer holder: a return code and Data, both public and mutable, with no logic.
 */
package com.torlanix.data.model.shopapp;

public class ShopContractSetting {
    public String ReturnCode;
    public ShopContractSettingData Data;
}
