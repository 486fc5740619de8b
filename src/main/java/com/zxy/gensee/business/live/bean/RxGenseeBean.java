/*
 * Immutable pair of the page's start arguments and the fetched live detail, so both travel
 * together as one value.
 */
package com.zxy.gensee.business.live.bean;

/** Start arguments paired with the fetched detail. */
public class RxGenseeBean {
    private final GenssInitBean genssInitBean;
    private final GenseeDetailBean genseeDetailBean;

    /**
     * Neither argument is checked, so either may be null.
     */
    public RxGenseeBean(GenssInitBean genssInitBean, GenseeDetailBean genseeDetailBean) {
        this.genssInitBean = genssInitBean;
        this.genseeDetailBean = genseeDetailBean;
    }

    public GenssInitBean getGenssInitBean() { return genssInitBean; }
    public GenseeDetailBean getGenseeDetailBean() { return genseeDetailBean; }
}
