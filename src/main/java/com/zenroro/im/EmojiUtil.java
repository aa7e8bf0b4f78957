/*
 * Turns bracketed text tags such as "[微笑]" into inline drawable images. A shared static map from
 * tag to drawable resource is filled when getInstace first creates the single instance, along with
 * three fixed-size pages of tag keys for a picker. addEmoji wraps one known tag in an image span.
 * getSpannableString scans free text with a regex and uses the recursive replaceImage to span each
 * known tag it finds, in order.
 */
package com.zenroro.im;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.project.love.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {

    public static final String EMOJI_DELETE_NAME = "EMOJI_DELETE_NAME";

    /**
     * Keyed by the full tag including both brackets, so lookups must pass the exact matched text;
     * it holds 60 entries after initData.
     */
    public static HashMap<String, Integer> mEmojis = new HashMap<String, Integer>();

    /**
     * Three pages of 21 tag keys each, with empty strings filling the unused slots.
     */
    public static List<List<String>> mEmojiPageList = new ArrayList<List<String>>();

    private static EmojiUtil mEmojiUtil;

    private EmojiUtil(){}

    /**
     * The constructor is private, so this is the only way to get an instance. The first call also
     * runs initData, which is why the instance methods can rely on mEmojis being filled.
     */
    public static EmojiUtil getInstace() {
        if(mEmojiUtil == null) {
            mEmojiUtil = new EmojiUtil();
            initData();
        }
        return mEmojiUtil;
    }

    public static void initData() {
        mEmojis.put("[微笑]", R.drawable.expression_1);
        mEmojis.put("[憋嘴]", R.drawable.expression_2);
        mEmojis.put("[色]", R.drawable.expression_3);
        mEmojis.put("[发呆]", R.drawable.expression_4);
        mEmojis.put("[得意]", R.drawable.expression_5);
        mEmojis.put("[流泪]", R.drawable.expression_6);
        mEmojis.put("[害羞]", R.drawable.expression_7);
        mEmojis.put("[闭嘴]", R.drawable.expression_8);
        mEmojis.put("[睡]", R.drawable.expression_9);
        mEmojis.put("[大哭]", R.drawable.expression_10);
        mEmojis.put("[尴尬]", R.drawable.expression_11);
        mEmojis.put("[发怒]", R.drawable.expression_12);
        mEmojis.put("[调皮]", R.drawable.expression_13);
        mEmojis.put("[呲牙]", R.drawable.expression_14);
        mEmojis.put("[惊讶]", R.drawable.expression_15);
        mEmojis.put("[难过]", R.drawable.expression_16);
        mEmojis.put("[酷]", R.drawable.expression_17);
        mEmojis.put("[冷汗]", R.drawable.expression_18);
        mEmojis.put("[抓狂]", R.drawable.expression_19);
        mEmojis.put("[吐]", R.drawable.expression_20);
        mEmojis.put("[偷笑]", R.drawable.expression_21);
        mEmojis.put("[愉快]", R.drawable.expression_22);
        mEmojis.put("[白眼]", R.drawable.expression_23);
        mEmojis.put("[傲慢]", R.drawable.expression_24);
        mEmojis.put("[饥饿]", R.drawable.expression_25);
        mEmojis.put("[困]", R.drawable.expression_26);
        mEmojis.put("[惊恐]", R.drawable.expression_27);
        mEmojis.put("[流汗]", R.drawable.expression_28);
        mEmojis.put("[憨笑]", R.drawable.expression_29);
        mEmojis.put("[悠闲]", R.drawable.expression_30);
        mEmojis.put("[奋斗]", R.drawable.expression_31);
        mEmojis.put("[咒骂]", R.drawable.expression_32);
        mEmojis.put("[疑问]", R.drawable.expression_33);
        mEmojis.put("[嘘]", R.drawable.expression_34);
        mEmojis.put("[晕]", R.drawable.expression_35);
        mEmojis.put("[疯了]", R.drawable.expression_36);
        mEmojis.put("[衰]", R.drawable.expression_37);
        mEmojis.put("[骷髅]", R.drawable.expression_38);
        mEmojis.put("[敲打]", R.drawable.expression_39);
        mEmojis.put("[再见]", R.drawable.expression_40);
        mEmojis.put("[擦汗]", R.drawable.expression_41);
        mEmojis.put("[抠鼻]", R.drawable.expression_42);
        mEmojis.put("[鼓掌]", R.drawable.expression_43);
        mEmojis.put("[糗大了]", R.drawable.expression_44);
        mEmojis.put("[坏笑]", R.drawable.expression_45);
        mEmojis.put("[左哼哼]", R.drawable.expression_46);
        mEmojis.put("[右哼哼]", R.drawable.expression_47);
        mEmojis.put("[哈欠]", R.drawable.expression_48);
        mEmojis.put("[鄙视]", R.drawable.expression_49);
        mEmojis.put("[委屈]", R.drawable.expression_50);
        mEmojis.put("[快哭了]", R.drawable.expression_51);
        mEmojis.put("[阴险]", R.drawable.expression_52);
        mEmojis.put("[亲亲]", R.drawable.expression_53);
        mEmojis.put("[吓]", R.drawable.expression_54);
        mEmojis.put("[可怜]", R.drawable.expression_55);
        mEmojis.put("[菜刀]", R.drawable.expression_56);
        mEmojis.put("[西瓜]", R.drawable.expression_57);
        mEmojis.put("[啤酒]", R.drawable.expression_58);
        mEmojis.put("[篮球]", R.drawable.expression_59);
        mEmojis.put("[乒乓]", R.drawable.expression_60);
        // Three pages of 21 slots give 63 slots for 60 tags. Page i takes map positions i*21
        // through i*21+20. For i = 2 that is 42..62, capped to 42..59, which gives 18 keys plus 3
        // padding entries.
        int pageSize = 21;
        int len = 3;
        for(int i = 0; i < len; i++) {
            int startIndex = i * pageSize;
            int endIndex = startIndex + pageSize;
            if(endIndex > mEmojis.size()) {
                endIndex = mEmojis.size();
            }
            List<String> strList = new ArrayList<String>();
            int mapNum = 0;
            // Walks the map from its start for every page and counts positions. The order is
            // HashMap iteration order, not the order of the put calls above, and the loop stops at
            // the page's last position.
            for(Map.Entry<String, Integer> mEntry : mEmojis.entrySet()) {
                if(mapNum >= startIndex) {
                    strList.add(mEntry.getKey());
                    if(mapNum == endIndex - 1) {
                        break;
                    }
                }
                mapNum++;
            }
            // pad the page with empty slots
            if(strList.size() < pageSize) {
                for(int j = strList.size(); j < pageSize; j++) {
                    strList.add("");
                }
            }
            // Appends rather than replaces, so each further initData call adds three more pages.
            mEmojiPageList.add(strList);
        }
    }

    public SpannableString addEmoji(Context context, String tag) {
        SpannableString spannableString = null;
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        // The tag must be a key of mEmojis: an unknown tag gives null, which throws when unboxed
        // to int.
        int resID = mEmojis.get(tag);
        Drawable drawable = context.getResources().getDrawable(resID);
        if (drawable != null) {
            // The ImageSpan sizes the image from these bounds, 45 by 45 pixels.
            drawable.setBounds(0, 0, 45, 45);
        }
        ImageSpan imageSpan = new ImageSpan(drawable);
        spannableString = new SpannableString(tag);
        // The span covers the whole tag text, so the underlying string still reads as the tag.
        spannableString.setSpan(imageSpan, 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Spans the first known tag at or after start, then recurses from that tag's end. Example: for
     * "[微笑]hi[酷]", the first call spans 0..4 and recurses with start 4. That call skips [微笑] at 0,
     * spans [酷] at 6..9, and stops because 9 equals the length.
     */
    private void replaceImage(Context context, SpannableString spannableString, Pattern patten, int start)
            throws Exception {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            // Each call builds a new matcher that scans from the beginning, so matches already
            // handled by an earlier call are skipped here.
            if (matcher.start() < start) {
                continue;
            }
            Integer result = mEmojis.get(key);
            int resID = 0;
            int defaultValue = 0;
            // Unknown bracketed text such as "[abc]" maps to null, leaves resID at 0, and the loop
            // moves on to the next match.
            if (result != null) {
                resID = result.intValue();
            }
            if (resID != defaultValue) {
                ImageSpan span = new ImageSpan(context, resID);
                int end = matcher.start() + key.length();
                spannableString.setSpan(span, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Recursion handles the rest of the text, and this loop then breaks; when the tag
                // ends the string, nothing is left to scan.
                if (end < spannableString.length()) {
                    replaceImage(context, spannableString, patten, end);
                }
                break;
            }
        }
    }

    /**
     * The pattern matches "[", then one or more characters other than "]", then "]". Any exception
     * during replacement is logged, and the string is returned with whatever spans were set before
     * it.
     */
    public SpannableString getSpannableString(Context context, String str) {
        SpannableString spannableString = new SpannableString(str);
        // group(0)等於group()回傳最後配對到的整個字串
        Pattern patten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            replaceImage(context, spannableString, patten, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }
}
