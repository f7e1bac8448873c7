/*
 * Holds one record as a serializable bean of an Integer yujingId, two Timestamps and three
 * Strings, with plain getters and setters that store and return each field unchanged.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class TabYujing implements Serializable{
    /**
     * All six fields start null.
     */
    public TabYujing(){}

    /**
     * Takes every field but yujingId, which stays null until setYujingId is called; the three
     * String arguments share one type, so the compiler cannot catch them being passed in the wrong
     * order.
     */
    public TabYujing(Timestamp yujingshijian,Timestamp chulishijian,String yujingneirong,String yujingjibie,String chulizhuangtai){
    	this.yujingshijian=yujingshijian;
    	this.chulishijian=chulishijian;
    	this.yujingneirong=yujingneirong;
    	this.yujingjibie=yujingjibie;
    	this.chulizhuangtai=chulizhuangtai;
   }
    private Integer yujingId;

    /**
     * Both Timestamp fields may be null, and their getters return the stored object rather than a
     * copy.
     */
    private Timestamp yujingshijian;

    private Timestamp chulishijian;

    private String yujingneirong;

    private String yujingjibie;

    private String chulizhuangtai;

    public Integer getYujingId() {
        return yujingId;
    }

    public void setYujingId(Integer yujingId) {
        this.yujingId = yujingId;
    }

    public Timestamp getYujingshijian() {
        return yujingshijian;
    }

    public void setYujingshijian(Timestamp yujingshijian) {
        this.yujingshijian = yujingshijian;
    }

    public Timestamp getChulishijian() {
        return chulishijian;
    }

    public void setChulishijian(Timestamp chulishijian) {
        this.chulishijian = chulishijian;
    }

    public String getYujingneirong() {
        return yujingneirong;
    }

    public void setYujingneirong(String yujingneirong) {
        this.yujingneirong = yujingneirong;
    }

    public String getYujingjibie() {
        return yujingjibie;
    }

    public void setYujingjibie(String yujingjibie) {
        this.yujingjibie = yujingjibie;
    }

    public String getChulizhuangtai() {
        return chulizhuangtai;
    }

    public void setChulizhuangtai(String chulizhuangtai) {
        this.chulizhuangtai = chulizhuangtai;
    }

}
