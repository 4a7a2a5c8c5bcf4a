/*
 * Immutable holder for one transaction record: an id, a time and an amount, all kept as the
 * strings they were given, with getters for the time and the amount.
 */
package com.torvavan.project.zzdriver.bean;

/**
 * 交易记录
 */
public class Record {
    private String id;
    private String recordTime;
    private String recordCash;

    public Record(String id, String recordTime, String recordCash) {
        this.id = id;
        this.recordTime = recordTime;
        this.recordCash = recordCash;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getRecordCash() {
        return recordCash;
    }
}
