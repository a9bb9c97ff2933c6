/*
 * Holds one position solution: GPS week and seconds, latitude, longitude, height, dilution and
 * standard deviations, solution status, satellite count, time strings and per-satellite arrays.
 * Fields are public and also reachable through getters and setters. Being Serializable, an
 * instance travels whole, arrays included. getSdp combines the east and north deviations into one
 * horizontal figure.
 */
package com.dortanor.pridertkalpha;

import java.io.Serializable;

public class PosInfo implements Serializable {

    public int week=0;//周
    public double sec=0.0;//秒
    public double lat=0.0;//纬度
    public double lon=0.0;//经度
    public double h=0.0;//椭球高
    public double Pdop=0.0;
    public int stat=0;//解的状态
    public int ns=0;//纳星数
    public double sde;//东方向的标准差
    public double sdn;//北方向的标准差
    public double sdu;//上的标准差
    public String utc;//utc时间
    public String gpst;//GPS时间

    public int[] getSat() {
        return sat;
    }

    public void setSat(int[] sat) {
        this.sat = sat;
    }

    /**
     * Sized for 96 entries; setSat and the full constructor replace the array reference rather
     * than copying into it, so the caller's array is shared.
     */
    public int[] sat=new int[48*2];

    public String[] getSatid() {
        return satid;
    }

    public void setSatid(String[] satid) {
        this.satid = satid;
    }

    /**
     * Also 96 entries, each null until set; no constructor fills it.
     */
    public String[] satid=new String[48*2];

    public double getSdp() {
        // Square root of the shared coefficient times the summed east and north variances; with
        // sde 3, sdn 4 and a coefficient of 1 the result is 5.
        return Math.sqrt(GnssContainer.sdp_coefficient*(sde*sde+sdn*sdn));
    }
    public PosInfo() {
    }

    /**
     * The parameters list sdn before sde, so callers must pass north first; satid keeps its
     * default array.
     */
    public PosInfo(int week, double sec, double lat, double lon, double h, int stat, int ns, double sdn,double sde,double sdu,double pdop,
                   String gpst,String utc,int[] sat) {
        this.week = week;
        this.sec = sec;
        this.lat = lat;
        this.lon = lon;
        this.h = h;
        this.stat = stat;
        this.ns = ns;
        this.sde = sde;
        this.sdn = sdn;
        this.sdu = sdu;
        this.Pdop=pdop;
        this.utc=utc;
        this.gpst=gpst;
        this.sat=sat;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public double getSec() {
        return sec;
    }

    public void setSec(double sec) {
        this.sec = sec;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getH() {
        return h;
    }

    public void setH(double h) {
        this.h = h;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public int getNs() {
        return ns;
    }

    public void setNs(int ns) {
        this.ns = ns;
    }

    public double getSdn() {
        return sdn;
    }

    public void setSdn(double sdn) {
        this.sdn = sdn;
    }

    public double getSde() {
        return sde;
    }

    public void setSde(double sde) {
        this.sde = sde;
    }

    public double getSdu() {
        return sdu;
    }

    public void setSdu(double sdu) {
        this.sdu = sdu;
    }
    public String getGpst() {
        return gpst;
    }

    public void setGpst(String gpst) {
        this.gpst = gpst;
    }

    public String getUtc() {
        return utc;
    }
    public void setUtc(String utc) {
        this.utc = utc;
    }

    public double getPdop() {
        return Pdop;
    }

    public void setPdop(double pdop) {
        Pdop = pdop;
    }


    @Override
    public String toString() {
        // Leaves out Pdop, sat and satid.
        return "PosInfo{" +
                "week=" + week +
                ", sec=" + sec +
                ", lat=" + lat +
                ", lon=" + lon +
                ", h=" + h +
                ", stat=" + stat +
                ", ns=" + ns +
                ", sdn=" + sdn +
                ", sde=" + sde +
                ", sdu=" + sdu +
                ", gpst='" + gpst + '\'' +
                ", utc='" + utc +'\'' +
                '}';
    }
}
