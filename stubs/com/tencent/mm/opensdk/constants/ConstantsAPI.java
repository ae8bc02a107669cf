// Stand-in for the WeChat open SDK (WeChat Pay is a billing service that cannot be had here).
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
