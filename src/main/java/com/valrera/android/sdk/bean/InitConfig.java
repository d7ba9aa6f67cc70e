/*
 * Response model that adds integer and string configuration fields to an ApiResult.
 */
package com.valrera.android.sdk.bean;

import app.net.model.ApiResult;

public class InitConfig extends ApiResult {
    public int organic;
    public int marketcity;
    public String channles;
    public String spchannel;

    public String busic;
}
