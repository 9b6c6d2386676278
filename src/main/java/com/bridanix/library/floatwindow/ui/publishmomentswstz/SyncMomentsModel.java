/*
 * Serializable record of one moment to sync, identified by id, with text and a delimited list of
 * media paths in imgs. handleVideoModel splits imgs into up to two copies of this record: one with
 * the entries that match a suffix check (flagged isVideo) and one with the rest. handleVideoModel2
 * instead builds PublishModel objects, one for a picture list and one for a single video, each
 * carrying this record as JSON. equals and hashCode use only id, so the split copies compare equal
 * to their source.
 */
package com.bridanix.library.floatwindow.ui.publishmomentswstz;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bridanix.library.moments.publish.PublishModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发朋友圈
 * 要同步的 朋友圈数据
 */
public class SyncMomentsModel implements Serializable {

    /**
     * Sole identity used by equals and hashCode.
     */
    public int id;

    public String text;
    public String imgs;
    public String userUnionId;
    public boolean isVideo = false;

    public int syncStatus;

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equal when the other object is a SyncMomentsModel with the same id; the super.equals
        // fallback only adds the identity case.
        return (obj instanceof SyncMomentsModel && ((SyncMomentsModel) obj).id == this.id)
                || super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Consistent with equals because it returns id directly.
        return id;
    }

    public void handleVideoModel(List<SyncMomentsModel> result) {
        // imgs must be non-null or split throws. The same one-char separator is appended again
        // after every part that is kept.
        String[] split = imgs.split(decodeString(0, 1, 18458));
        StringBuilder s1 = new StringBuilder();
        StringBuilder s2 = new StringBuilder();
        for (String s : split) {
            if (s.endsWith(decodeString(1, 5, 25077))) {
                s2.append(s).append(decodeString(0, 1, 18458));
            } else {
                s1.append(s).append(decodeString(0, 1, 18458));
            }
        }
        if (!TextUtils.isEmpty(s1)) {
            Log.e(decodeString(5, 12, 25482), decodeString(12, 19, 23820) + s1.toString());
            // The substring drops the separator appended after the last part. For example, parts a
            // and b build a, sep, b, sep, and the copy gets a, sep, b.
            result.add(copyModel(s1.substring(0, s1.length() - 1), false));
        }
        if (!TextUtils.isEmpty(s2)) {
            Log.e(decodeString(5, 12, 25482), decodeString(19, 26, 25304) + s2.toString());
            // At most two copies are added, always with the other entries before the
            // suffix-matching ones.
            result.add(copyModel(s2.substring(0, s2.length() - 1), true));
        }
    }

    /**
     * Field-by-field copy that shares id, text, userUnionId and syncStatus, with its own imgs and
     * isVideo.
     */
    private SyncMomentsModel copyModel(String img, boolean isVideo) {
        SyncMomentsModel model = new SyncMomentsModel();
        model.id = this.id;
        model.text = this.text;
        model.imgs = img;
        model.userUnionId = this.userUnionId;
        model.syncStatus = this.syncStatus;
        model.isVideo = isVideo;
        return model;
    }


    public void handleVideoModel2(List<PublishModel> result) {
        // Unlike handleVideoModel, this skips empty parts and keeps only the last suffix-matching
        // part as the video, since each match overwrites s2.
        String[] split = imgs.split(decodeString(26, 27, 16055));
        List<String> s1 = new ArrayList<>();
        String s2 = "";
        for (String s : split) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            if (s.endsWith(decodeString(27, 31, 4793))) {
                s2 = s;
            } else {
                s1.add(s);
            }
        }
        if (!s1.isEmpty()) {
            Log.e(decodeString(31, 38, 9291), decodeString(38, 45, 11517) + s1);
            result.add(copyImgModel(s1));
        }
        if (!TextUtils.isEmpty(s2)) {
            Log.e(decodeString(31, 38, 9291), decodeString(45, 52, 12030) + s2);
            result.add(copyVideoModel(s2));
        }
    }

    private PublishModel copyImgModel(List<String> s1) {
        PublishModel model = new PublishModel();
        // Serializes this whole record, including the full imgs string, with fastjson.
        model.extendInfo = JSON.toJSONString(this);
        model.momentsText = this.text;
        model.pictures = s1;
        // The picture model has an empty video; copyVideoModel mirrors this with an empty picture
        // list.
        model.video = "";
        return model;
    }

    private PublishModel copyVideoModel(String s2) {
        PublishModel model = new PublishModel();
        model.extendInfo = JSON.toJSONString(this);
        model.momentsText = this.text;
        model.pictures = new ArrayList<>();
        model.video = s2;
        return model;
    }


    @Override
    public String toString() {
        // Concatenates decoded label segments around each field value, with quotes added after the
        // text, imgs and userUnionId values.
        return decodeString(52, 72, 19397) + id + decodeString(72, 80, 24413) + text + '\'' + decodeString(80, 88, 17219) + imgs + '\'' + decodeString(88, 103, 17502) + userUnionId + '\'' + decodeString(103, 116, 18708) + syncStatus + decodeString(116, 126, 30710) + isVideo + '}';
    }

    /**
     * Encoded label texts, read in segments by decodeString.
     */
    private static short[] encodedChars = {18486, 25051, 24984, 24965, 25025, 25536, 25599, 25579, 25572, 25566, 25573, 25594, 23909, 23905, 23917, 23915, 23913, 23935, 23862, 25262, 25265, 25276, 25277, 25271, 25259, 25314, 16027, 4759, 4820, 4809, 4749, 9217, 9278, 9258, 9253, 9247, 9252, 9275, 11412, 11408, 11420, 11418, 11416, 11406, 11463, 11912, 11927, 11930, 11931, 11921, 11917, 11972, 19350, 19388, 19371, 19366, 19336, 19370, 19368, 19360, 19371, 19377, 19382, 19336, 19370, 19361, 19360, 19369, 19390, 19372, 19361, 19448, 24433, 24445, 24361, 24376, 24357, 24361, 24416, 24442, 17263, 17251, 17194, 17198, 17188, 17200, 17278, 17252, 17522, 17534, 17451, 17453, 17467, 17452, 17419, 17456, 17463, 17457, 17456, 17431, 17466, 17507, 17529, 18744, 18740, 18791, 18797, 18810, 18807, 18759, 18784, 18805, 18784, 18785, 18791, 18729, 30682, 30678, 30623, 30597, 30624, 30623, 30610, 30611, 30617, 30667};

    /**
     * 用异或密钥解出 encodedChars 中 [start, end) 段的文字
     */
    private static String decodeString(int start, int end, int key) {
        // XORs each 16-bit value in [start, end) with the key to form a char; start equal to end
        // gives an empty string.
        char[] chars = new char[end - start];

        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ key);
        }

        return new String(chars);
    }

}
