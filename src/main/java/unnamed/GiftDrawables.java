/*
 * Maps a numeric gift id from 0 to 15 to the drawable resource that shows that gift.
 */
package unnamed;

import com.valrotra.show.R;

public class GiftDrawables {

    /**
     * Compares the id with each value in turn and returns the matching resource. A new gift needs
     * its own branch with its resource here.
     */
    public static int getGiftDrawable(int giftId) {
        // Stays 0 for any id outside 0–15, negative or above 15, so callers get 0 and no resource.
        // For example, getGiftDrawable(16) passes every check and returns 0.
        int drawable = 0;
        if (giftId == 0) {
            drawable = R.drawable.gift_rose;// 玫瑰
        } else if (giftId == 1) {
            drawable = R.drawable.gift_heart;// 爱心
        } else if (giftId == 2) {
            drawable = R.drawable.gift_cucumber;// 黄瓜
        } else if (giftId == 3) {
            drawable = R.drawable.gift_lollipop;// 棒棒糖
        } else if (giftId == 4) {
            drawable = R.drawable.gift_memeda;// 美美哒
        } else if (giftId == 5) {
            drawable = R.drawable.gift_chocolate;// 巧克力
        } else if (giftId == 6) {
            drawable = R.drawable.gift_cake;// 蛋糕
        } else if (giftId == 7) {
            drawable = R.drawable.gift_glass_slippers;// 水晶鞋
        } else if (giftId == 8) {
            drawable = R.drawable.gift_fireworks;// 烟火
        } else if (giftId == 9) {
            drawable = R.drawable.gift_channel;// 香奈儿
        } else if (giftId == 10) {
            drawable = R.drawable.gift_lv_bag;// LV 包
        } else if (giftId == 11) {
            drawable = R.drawable.gift_tiara;// 皇冠
        } else if (giftId == 12) {
            drawable = R.drawable.gift_bugatti;// 布加迪
        } else if (giftId == 13) {
            drawable = R.drawable.gift_plane;// 飞机
        } else if (giftId == 14) {
            drawable = R.drawable.gift_ring;// 钻戒
        } else if (giftId == 15) {
            drawable = R.drawable.gift_heart_of_ocean;// 海洋之心
        }
        return drawable;
    }
}
