// Stand-in for the Aliyun player SDK's InfoBean (not served by any registry): an info code with its value.
package com.aliyun.player.bean;

public class InfoBean {
    public enum InfoCode {
        AutoPlayStart(0), BufferedPosition(1), CurrentPosition(2);
        private final int value;
        InfoCode(int v) { value = v; }
        public int getValue() { return value; }
    }

    private final InfoCode code;
    private final long extraValue;

    public InfoBean(InfoCode code, long extraValue) {
        this.code = code;
        this.extraValue = extraValue;
    }

    public InfoCode getCode() { return code; }

    public long getExtraValue() { return extraValue; }
}
