/*
 * Shared integer constants written in hexadecimal, and any class can pick them up by implementing
 * this interface. Each TYPE_ name spells out the decimal value of its hex literal, so 0xa is
 * TYPE_TEN and 0x16 is TYPE_TWENTY_TWO. Numbers skip freely, so only the values listed here exist.
 */
package com.solvero.mail;

public interface Codes {
    public final static int TYPE_NONE = 0x0;
    public final static int TYPE_ONE = 0x1;
    public final static int TYPE_TWO = 0x2;
    public final static int TYPE_THREE = 0x3;
    public final static int TYPE_FOUR = 0x4;
    public final static int TYPE_FIVE = 0x5;
    public final static int TYPE_EIGHT = 0x8;
    public final static int TYPE_TEN = 0xa;
    public final static int TYPE_FOURTEEN = 0xe;
    public final static int TYPE_FIFTEEN = 0xf;
    public final static int TYPE_SIXTEEN = 0x10;
    public final static int TYPE_TWENTY_TWO = 0x16;
    public final static int TYPE_TWENTY_THREE = 0x17;
    public final static int TYPE_TWENTY_FOUR = 0x18;
    public final static int TYPE_FIFTY = 0x32;
    public final static int CODE_1500 = 0x5dc;
    public final static int CODE_1501 = 0x5dd;
    public final static int FIELD_BODY = 0x2710;
    public final static int FIELD_BODY_CHARSET = 0x2711;
    public final static int CODE_10002 = 0x2712;
    public final static int CODE_10003 = 0x2713;
    public final static int CODE_32000 = 0x7d00;
}
