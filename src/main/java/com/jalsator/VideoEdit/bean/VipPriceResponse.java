/*
 * Holds the list of VIP prices returned by getVipPrices.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;
import java.util.List;

public class VipPriceResponse implements Serializable {

    public List<PricesBean> prices;

    public static class PricesBean implements Serializable {

        public int type;
        /**
         * price is a double, so arithmetic on prices can carry binary rounding; for example, 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        public double price;
        public String googleId;

        public PricesBean(int type, double price, String googleId) {
            this.type = type;
            this.price = price;
            this.googleId = googleId;
        }

        /**
         * Leaves type at 0, price at 0.0 and googleId null.
         */
        public PricesBean() {
        }

    }
}
