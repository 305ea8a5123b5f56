/*
 * Holds one purchase record for a period goods item, with its pricing, payment and order state and
 * its authorization and validity times. The constructor copies every argument into a field and
 * keeps the comma-separated lesson id text twice: unchanged in lessonIdText and split into the
 * lessonIds list. isFullyBought reads the whole-book status, and toString prints only the
 * authorization, lesson and time fields.
 */
package app.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PeriodGoodsBuyRecord implements Serializable {
    public int goodsId;
    //periodId 套期刊商品id
    public int periodId;
    // 套期刊折扣 discount
    public double discount;
    // 排序 sortNo
    public int sortNo;
    public int lessonCount;
    public int lessonLimit;
    public double price;
    //原价
    public int originalPrice;
    //支付方式 payType
    public int payType;
    //更新时间 updateTime
    public long updateTime;
    //支付状态 payStatus
    public int payStatus;
    //订单状态
    public int orderStatus;

    public String lessonIdText;
    /**
     * Built by splitLessonIds in the constructor, so it is never null after construction; for
     * non-empty text it is an Arrays.asList view, which cannot grow or shrink.
     */
    public List<String> lessonIds;

    //授权，是否买过
    public final boolean authorized;
    //购买时间
    public long buyTime;
    //授权开时间
    public long startTime;
    //过期时间
    public long endTime;
    // 是否拥有整本商品 1 已拥有
    public int wholeStatus;

    public PeriodGoodsBuyRecord(long buyTime, long startTime, long endTime, int wholeStatus, String lessonIds, boolean authorized,
                                int lessonCount, int lessonLimit, double price, int originalPrice, int payType, long updateTime, int payStatus, int orderStatus,
                                double discount, int sortNo, int goodsId, int periodId) {
        this.goodsId = goodsId;
        this.periodId = periodId;
        this.discount = discount;
        this.sortNo = sortNo;
        this.lessonCount = lessonCount;
        this.lessonLimit = lessonLimit;
        this.price = price;
        this.originalPrice = originalPrice;
        this.payType = payType;
        this.updateTime = updateTime;
        this.payStatus = payStatus;
        this.orderStatus = orderStatus;
        this.authorized = authorized;
        this.buyTime = buyTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.wholeStatus = wholeStatus;

        this.lessonIdText = lessonIds;
        this.lessonIds = splitLessonIds(lessonIds);
    }

    /**
     * Empty or null text gives a new empty ArrayList; otherwise the text is split on commas with
     * no trimming, so "12,15" gives ["12","15"], "12, 15" gives ["12"," 15"], and "12,15," also
     * gives two items because String.split drops trailing empty strings.
     */
    public static List<String> splitLessonIds(String lessonIds) {
        List<String> lessonIdList = null;
        if (!TextUtils.isEmpty(lessonIds)) {
            String[] lessonIdArray = lessonIds.split(",");
            lessonIdList = Arrays.asList(lessonIdArray);
        }

        // Reached with a null list only when the input was empty or null.
        if (null == lessonIdList) {
            lessonIdList = new ArrayList<>();
        }

        return lessonIdList;
    }

    public boolean isFullyBought() {
        // Only the exact value 1 counts as owning the whole item; any other value, including 0 or
        // 2, returns false.
        return wholeStatus == 1;
    }

    @Override
    public String toString() {
        // Price, payment, order and id fields are left out of this text.
        return "PeriodGoodsBuyRecord{" +
                "authorized=" + authorized +
                ", lessonIdList=" + lessonIds +
                ", buyTime=" + buyTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", wholeStatus=" + wholeStatus +
                '}';
    }
}
