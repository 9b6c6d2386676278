package com.jalsator.VideoEdit.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of AiIsVipData, the server's word on the user's VIP state. isvip: 0 none, 1 to 5 VIP
 * (3 permanent), 99 the account must sign out. smfday is the expiry ("yyyy-MM-dd HH:mm:ss"),
 * iscontinuevip 1 while an auto-renewal runs, paytype 0 hides WeChat pay and 1 hides Alipay.
 */
public class VipResponse implements Serializable {

    private int isvip;
    private String smfday;
    private int mfday;
    private String userkey;
    private int iscontinuevip;
    private String nextPayDay;
    private int paytype;
    private String surl;
    private List<PricesBean> prices;

    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public String getSmfday() {
        return smfday;
    }

    public void setSmfday(String smfday) {
        this.smfday = smfday;
    }

    public void setMfday(int mfday) {
        this.mfday = mfday;
    }

    public String getUserkey() {
        return userkey;
    }

    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }

    public int getIscontinuevip() {
        return iscontinuevip;
    }

    public void setIscontinuevip(int iscontinuevip) {
        this.iscontinuevip = iscontinuevip;
    }

    public String getNextPayDay() {
        return nextPayDay;
    }

    public void setNextPayDay(String nextPayDay) {
        this.nextPayDay = nextPayDay;
    }

    public int getPaytype() {
        return paytype;
    }

    public String getSurl() {
        return surl;
    }

    public List<PricesBean> getPrices() {
        return prices;
    }

    public void setPrices(List<PricesBean> prices) {
        this.prices = prices;
    }

    /**
     * One price: type 1 month, 2 year, 3 permanent, 4 auto-renewing month, 5 trial. Prices are in
     * yuan; the original prices are the struck-through texts.
     */
    public static class PricesBean implements Serializable, Cloneable {

        private int type;
        private String pricename;
        private double aliprice;
        private double wxprice;
        private String originalaliprice;
        private String originalwxiprice;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPricename() {
            return pricename;
        }

        public void setPricename(String pricename) {
            this.pricename = pricename;
        }

        public double getAliprice() {
            return aliprice;
        }

        public void setAliprice(double aliprice) {
            this.aliprice = aliprice;
        }

        public double getWxprice() {
            return wxprice;
        }

        public void setWxprice(double wxprice) {
            this.wxprice = wxprice;
        }

        public String getOriginalaliprice() {
            return originalaliprice;
        }

        public void setOriginalaliprice(String originalaliprice) {
            this.originalaliprice = originalaliprice;
        }

        public String getOriginalwxiprice() {
            return originalwxiprice;
        }

        public void setOriginalwxiprice(String originalwxiprice) {
            this.originalwxiprice = originalwxiprice;
        }

        @Override
        public PricesBean clone() {
            try {
                return (PricesBean) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
