/*
 * Value object for one entry, holding three int identifiers, the entry and word text, XML content,
 * a numeric offset and size, a file name, an entry id and a type. The constructor fixes those
 * values, while three derived ones, an asset file path, decoded HTML content and a styled
 * SpannableStringBuilder, start null and are filled later through setters. toString lists every
 * field, including the derived ones.
 */
package app.text;

import android.text.SpannableStringBuilder;

import java.io.File;

public class InterpretData {
    private int indexXId;
    private int offsetXId;
    private int entryXId;

    private String entryValue;
    private String wordValue;
    private String xmlContent;

    private int dataOffset;
    private int dataSize;
    private String fileName;
    private String entryId;
    private int type;

    /**
     * These three fields stay null until their setters have run.
     */
    private String assetFilePath;
    private String decHtmlContent;
    private SpannableStringBuilder entryValueSSB;

    public InterpretData(int indexXId, int offsetXId, int entryXId, String entryValue, String wordValue, String xmlContent, int dataOffset, int dataSize, String fileName, String entryId, int type) {
        this.indexXId = indexXId;
        this.offsetXId = offsetXId;
        this.entryXId = entryXId;
        this.entryValue = entryValue;
        this.wordValue = wordValue;
        this.xmlContent = xmlContent;
        this.dataOffset = dataOffset;
        this.dataSize = dataSize;
        this.fileName = fileName;
        this.entryId = entryId;
        this.type = type;
    }

    /**
     * Returns null until setAssetFilePath has been called.
     */
    public String getAssetFilePath() {
        return assetFilePath;
    }

    public int getDataOffset() {
        return dataOffset;
    }

    public int getDataSize() {
        return dataSize;
    }

    public String getDecHtmlContent() {
        return decHtmlContent;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getEntryValue() {
        return entryValue;
    }

    /**
     * Returns null until setEntryValueSSB has been called.
     */
    public SpannableStringBuilder getEntryValueSSB() {
        return entryValueSSB;
    }

    public int getEntryXId() {
        return entryXId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getIndexXId() {
        return indexXId;
    }

    public int getOffsetXId() {
        return offsetXId;
    }

    public void setAssetFilePath(File dest) {
        this.assetFilePath = "exampleapp://" + dest.getAbsolutePath() + "/";
    }

    public void setDecHtmlContent(String decHtmlContent) {
        this.decHtmlContent = decHtmlContent;
    }

    public void setEntryValueSSB(SpannableStringBuilder entryValueSSB) {
        this.entryValueSSB = entryValueSSB;
    }

    @Override
    public String toString() {
        // Includes long text fields such as xmlContent and decHtmlContent in full, so the
        // resulting string can be large.
        return "InterpretData{" +
                "indexXId=" + indexXId +
                ", offsetXId=" + offsetXId +
                ", entryXId=" + entryXId +
                ", entryValue='" + entryValue + '\'' +
                ", wordValue='" + wordValue + '\'' +
                ", xmlContent='" + xmlContent + '\'' +
                ", dataOffset=" + dataOffset +
                ", dataSize=" + dataSize +
                ", fileName='" + fileName + '\'' +
                ", entryId='" + entryId + '\'' +
                ", type=" + type +
                ", decHtmlContent='" + decHtmlContent + '\'' +
                ", assetFilePath='" + assetFilePath + '\'' +
                ", entryValueSSB=" + entryValueSSB +
                '}';
    }
}
