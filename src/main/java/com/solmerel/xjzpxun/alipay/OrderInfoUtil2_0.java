/*
 * Builds merchant order numbers from the current time and a random suffix.
 */
package com.solmerel.xjzpxun.alipay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 支付宝订单工具
 */
public class OrderInfoUtil2_0 {

    /**
     * 商户订单号：下单时间加随机数，每次不同
     */
    public static String getOutTradeNo() {
        String time = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        // The suffix runs from 0 to 99999 without padding, so lengths vary.
        return time + new Random().nextInt(100000);
    }
}
