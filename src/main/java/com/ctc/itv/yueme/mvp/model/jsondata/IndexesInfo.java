/*
 * Plain serializable holder that pairs one time string with eighteen IndexesDetailInfo entries,
 * each reached through its own getter and setter pair. Nothing is computed or checked: every
 * accessor only reads or overwrites one field. The fields share no state and can be set in any
 * order. A field that is never set stays null, so callers must check each entry they read.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or renaming a field therefore makes earlier serialized copies unreadable. Any non-null
 * IndexesDetailInfo must itself be serializable, or writing this object fails.
 */
public class IndexesInfo implements Serializable {

    /**
     * Held as raw text; no format is checked or parsed here.
     */
    private String          time;
    /**
     * Each detail field is independent of the others and defaults to null.
     */
    private IndexesDetailInfo ktkq;
    private IndexesDetailInfo    ssd;
    private IndexesDetailInfo     cy;
    private IndexesDetailInfo fs;
    private IndexesDetailInfo         gm;
    private IndexesDetailInfo      jt;
    private IndexesDetailInfo lk;
    private IndexesDetailInfo         ysh;
    private IndexesDetailInfo         pj;
    private IndexesDetailInfo kqwrkstj;
    private IndexesDetailInfo hjwrfh;
    private IndexesDetailInfo       ly;
    private IndexesDetailInfo    zwxqd;
    private IndexesDetailInfo         xq;
    private IndexesDetailInfo       yd;
    private IndexesDetailInfo       yh;
    private IndexesDetailInfo     ys;
    private IndexesDetailInfo    zs;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        // Overwrites without any check, so passing null clears the value.
        this.time = time;
    }

    public IndexesDetailInfo getKtkq() {
        return ktkq;
    }

    public void setKtkq(IndexesDetailInfo ktkq) {
        // Stores the caller's reference, so later changes to that object show through the getter.
        this.ktkq = ktkq;
    }

    public IndexesDetailInfo getSsd() {
        return ssd;
    }

    public void setSsd(IndexesDetailInfo ssd) {
        this.ssd = ssd;
    }

    public IndexesDetailInfo getCy() {
        return cy;
    }

    public void setCy(IndexesDetailInfo cy) {
        this.cy = cy;
    }

    public IndexesDetailInfo getFs() {
        return fs;
    }

    public void setFs(IndexesDetailInfo fs) {
        this.fs = fs;
    }

    public IndexesDetailInfo getGm() {
        return gm;
    }

    public void setGm(IndexesDetailInfo gm) {
        this.gm = gm;
    }

    public IndexesDetailInfo getJt() {
        return jt;
    }

    public void setJt(IndexesDetailInfo jt) {
        this.jt = jt;
    }

    public IndexesDetailInfo getLk() {
        return lk;
    }

    public void setLk(IndexesDetailInfo lk) {
        this.lk = lk;
    }

    public IndexesDetailInfo getYsh() {
        return ysh;
    }

    public void setYsh(IndexesDetailInfo ysh) {
        this.ysh = ysh;
    }

    public IndexesDetailInfo getPj() {
        return pj;
    }

    public void setPj(IndexesDetailInfo pj) {
        this.pj = pj;
    }

    public IndexesDetailInfo getKqwrkstj() {
        return kqwrkstj;
    }

    public void setKqwrkstj(IndexesDetailInfo kqwrkstj) {
        this.kqwrkstj = kqwrkstj;
    }

    public IndexesDetailInfo getHjwrfh() {
        return hjwrfh;
    }

    public void setHjwrfh(IndexesDetailInfo hjwrfh) {
        this.hjwrfh = hjwrfh;
    }

    public IndexesDetailInfo getLy() {
        return ly;
    }

    public void setLy(IndexesDetailInfo ly) {
        this.ly = ly;
    }

    public IndexesDetailInfo getZwxqd() {
        return zwxqd;
    }

    public void setZwxqd(IndexesDetailInfo zwxqd) {
        this.zwxqd = zwxqd;
    }

    public IndexesDetailInfo getXq() {
        return xq;
    }

    public void setXq(IndexesDetailInfo xq) {
        this.xq = xq;
    }

    public IndexesDetailInfo getYd() {
        return yd;
    }

    public void setYd(IndexesDetailInfo yd) {
        this.yd = yd;
    }

    public IndexesDetailInfo getYh() {
        return yh;
    }

    public void setYh(IndexesDetailInfo yh) {
        this.yh = yh;
    }

    public IndexesDetailInfo getYs() {
        return ys;
    }

    public void setYs(IndexesDetailInfo ys) {
        this.ys = ys;
    }

    public IndexesDetailInfo getZs() {
        return zs;
    }

    /**
     * A new entry needs its own field plus a getter and setter following this same pattern.
     */
    public void setZs(IndexesDetailInfo zs) {
        this.zs = zs;
    }
}
