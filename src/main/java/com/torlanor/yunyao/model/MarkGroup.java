/*
 * Plain mutable group record with hand-written getters and setters and no validation or derived
 * values; each setter only stores its argument.
 */
package com.torlanor.yunyao.model;

public class MarkGroup {
    private String id;
    private String name;
    /**
     * Nothing links markTime and markTimeLong, so callers must set each one themselves to keep
     * them consistent.
     */
    private String markTime;
    private int markCount;

    /**
     * Boxed, so it stays null until set, whereas markCount and level start at 0.
     */
    private Long markTimeLong;
    private int level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarkTime() {
        return markTime;
    }

    public void setMarkTime(String markTime) {
        this.markTime = markTime;
    }

    public int getMarkCount() {
        return markCount;
    }

    public void setMarkCount(int markCount) {
        this.markCount = markCount;
    }

    public Long getMarkTimeLong() {
        return markTimeLong;
    }

    public void setMarkTimeLong(Long markTimeLong) {
        this.markTimeLong = markTimeLong;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
