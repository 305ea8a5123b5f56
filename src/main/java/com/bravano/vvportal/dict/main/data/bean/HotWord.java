/*
 * Immutable row of the HotWord table: all five values are set in the constructor and only read
 * back through getters. Names and order match the table's columns.
 */
package com.bravano.vvportal.dict.main.data.bean;

/**
 * One hot word row: its index, the shown word and where its entry lies.
 */
public class HotWord {
    /**
     * Matches the table's primary key, so two HotWord rows with the same index clash.
     */
    private final int indexXId;
    private final String showWordValue;
    private final int offsetXId;
    private final int entryXId;
    private final String refId;

    public HotWord(int indexXId, String showWordValue, int offsetXId, int entryXId, String refId) {
        this.indexXId = indexXId;
        this.showWordValue = showWordValue;
        this.offsetXId = offsetXId;
        this.entryXId = entryXId;
        this.refId = refId;
    }

    public int getIndexXId() {
        return indexXId;
    }

    public String getShowWordValue() {
        return showWordValue;
    }

    public int getOffsetXId() {
        return offsetXId;
    }

    public int getEntryXId() {
        return entryXId;
    }

    public String getRefId() {
        return refId;
    }
}
