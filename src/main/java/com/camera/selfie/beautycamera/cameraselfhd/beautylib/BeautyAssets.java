/*
 * Holds the app's fixed catalogue of drawable resource IDs for face decorations, overlays, face
 * shapes and stickers. It also holds the folder name and the paths used for saved images, plus a
 * font location. Most decoration categories come as two parallel arrays: one of small picker
 * thumbnails and one of full images, where the same index picks the same item in both. Slot 0 of
 * every array is a "nothing chosen" entry, either ic_effect_none or btn_transparent. All arrays
 * are filled once in the static initializer when the class is first used, and nothing in this
 * class changes them afterwards.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautylib;

import android.os.Environment;

import com.camera.selfie.beautycamera.cameraselfhd.R;

/**
 * Used only through static members, with no instance fields or methods, so every caller shares the
 * same arrays and path strings.
 */
public class BeautyAssets {
    /**
     * Folder name used by both storage paths. It is public and not final, so reassigning it later
     * changes what getAppDcimPath returns but not picturesPath, which was already built from the
     * old value when the class initialized.
     */
    public static String appName = "Beauty Selfie Camera";
    /**
     * Evaluated once at class initialization as the public Pictures directory's absolute path,
     * then "/", the app name and a trailing "/". With a Pictures directory at P it reads P/Beauty
     * Selfie Camera/, so a file name can be appended directly. Nothing here creates that folder on
     * disk.
     */
    public static String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + appName + "/";
    /**
     * Only a relative path string with no leading slash; nothing in this class opens or checks the
     * file.
     */
    public static String fontPath = "fonts/nunito_bold.ttf";
    /**
     * Picker thumbnails for hats, index-aligned with hats: entry i here previews entry i there.
     * Both arrays hold 16 entries and must keep the same length and order whenever items are
     * added, removed or moved.
     */
    public static int[] hatThumbs;
    /**
     * Full hat images. Slot 0 is btn_transparent, matching the none thumbnail at slot 0 of
     * hatThumbs, so index 0 still maps to a real drawable.
     */
    public static int[] hats;
    /**
     * The thumbnail/full-image pairing used for hats holds for every pair below. In the
     * initializer the sizes are crowns 11, glasses 19, hairbands 20, hairstyles 33, earrings 15,
     * necklaces 25 and overlays 51, with each pair's two lengths equal.
     */
    public static int[] crownThumbs;
    public static int[] crowns;
    public static int[] glassesThumbs;
    public static int[] glasses;
    public static int[] hairbandThumbs;
    public static int[] hairbands;
    /**
     * In both hairstyle arrays, the styles whose names start with hairmen fill indexes 1 to 18 and
     * those starting with hairwomen fill 19 to 32. Inserting into the first group shifts every
     * index in the second group in both arrays.
     */
    public static int[] hairstyleThumbs;
    public static int[] hairstyles;
    public static int[] earringThumbs;
    public static int[] earrings;
    public static int[] necklaceThumbs;
    public static int[] necklaces;
    /**
     * Overlay thumbnails pair with overlays by index. Their order is neither by name nor by
     * number, so a new entry must go to the same position in both arrays.
     */
    public static int[] overlayThumbs;
    public static int[] overlays;
    /**
     * Face-shape thumbnails have no full-image partner array here. There are 21 entries with slot
     * 0 as none, and shape_face2 comes before shape_face1, so index 1 shows shape_face2 and index
     * 2 shows shape_face1.
     */
    public static int[] faceShapeThumbs;
    /**
     * The only final array: the reference cannot be reassigned, though its elements still can be.
     * As a blank static final, Java requires the static block to assign it exactly once. It has 21
     * entries, slot 0 is transparent, and it has no thumbnail array.
     */
    public static final int[] stickers;

    static {
        // Runs once, the first time the class is used, before any of these fields is read by
        // outside code. Until then every non-final array field is null, and each is assigned only
        // here.
        hatThumbs = new int[]{R.drawable.ic_effect_none, R.drawable.hat_thumb_1, R.drawable.hat_thumb_2, R.drawable.hat_thumb_3, R.drawable.hat_thumb_4, R.drawable.hat_thumb_5, R.drawable.hat_thumb_6, R.drawable.hat_thumb_7, R.drawable.hat_thumb_8, R.drawable.hat_thumb_9, R.drawable.hat_thumb_10, R.drawable.hat_thumb_11, R.drawable.hat_thumb_12, R.drawable.hat_thumb_13, R.drawable.hat_thumb_14, R.drawable.hat_thumb_15};
        hats = new int[]{R.drawable.btn_transparent, R.drawable.hat_1_vecteezy, R.drawable.hat_2_vecteezy, R.drawable.hat_3_pngtree, R.drawable.hat_4_pngtree, R.drawable.hat_5_pngtree, R.drawable.hat_6_pngtree, R.drawable.hat_7_pngtree, R.drawable.hat_8_pngtree, R.drawable.hat_9_pngtree, R.drawable.hat_10_pngtree, R.drawable.hat_11_pngtree, R.drawable.hat_12_pngtree, R.drawable.hat_13_pngtree, R.drawable.hat_14_pngtree, R.drawable.hat_15_pngtree};
        crownThumbs = new int[]{R.drawable.ic_effect_none, R.drawable.crown_thumb_1, R.drawable.crown_thumb_2, R.drawable.crown_thumb_3, R.drawable.crown_thumb_4, R.drawable.crown_thumb_5, R.drawable.crown_thumb_6, R.drawable.crown_thumb_7, R.drawable.crown_thumb_8, R.drawable.crown_thumb_9, R.drawable.crown_thumb_10};
        crowns = new int[]{R.drawable.btn_transparent, R.drawable.crown_1_freepik, R.drawable.crown_2_freepik, R.drawable.crown_3_freepik, R.drawable.crown_4_freepik, R.drawable.crown_5_freepik, R.drawable.crown_6_freepik, R.drawable.crown_7_freepik, R.drawable.crown_8_freepik, R.drawable.crown_9_freepik, R.drawable.crown_10_freepik};
        glassesThumbs = new int[]{R.drawable.ic_effect_none, R.drawable.glassess_thumb_1, R.drawable.glassess_thumb_2, R.drawable.glassess_thumb_3, R.drawable.glassess_thumb_4, R.drawable.glassess_thumb_5, R.drawable.glassess_thumb_6, R.drawable.glassess_thumb_7, R.drawable.glassess_thumb_8, R.drawable.glassess_thumb_9, R.drawable.glassess_thumb_10, R.drawable.glassess_thumb_11, R.drawable.glassess_thumb_12, R.drawable.glassess_thumb_13, R.drawable.glassess_thumb_14, R.drawable.glassess_thumb_15, R.drawable.glassess_thumb_16, R.drawable.glassess_thumb_17, R.drawable.glassess_thumb_18};
        glasses = new int[]{R.drawable.btn_transparent, R.drawable.glassess_1_pngtree, R.drawable.glassess_2_pngtree, R.drawable.glassess_3_pngtree, R.drawable.glassess_4_pngtree, R.drawable.glassess_5_pngtree, R.drawable.glassess_6_pngtree, R.drawable.glassess_7_pngtree, R.drawable.glassess_8_pngtree, R.drawable.glassess_9_pngtree, R.drawable.glassess_10_pngtree, R.drawable.glassess_11_pngtree, R.drawable.glassess_12_pngtree, R.drawable.glassess_13_pngtree, R.drawable.glassess_14_pngtree, R.drawable.glassess_15_pngtree, R.drawable.glassess_16_pngtree, R.drawable.glassess_17_pngtree, R.drawable.glassess_18_pngtree};
        // Hairbands start at number 4 and put 1 to 3 at the end, in both arrays alike, so
        // positions match by index, not by the number in the name. Index 1 is hairband_thumb_4
        // with hairband_4, index 16 is hairband_thumb_19 with hairband_19, and index 17 is
        // hairband_thumb_1 with hairband_1.
        hairbandThumbs = new int[]{R.drawable.ic_effect_none, R.drawable.hairband_thumb_4, R.drawable.hairband_thumb_5, R.drawable.hairband_thumb_6, R.drawable.hairband_thumb_7, R.drawable.hairband_thumb_8, R.drawable.hairband_thumb_9, R.drawable.hairband_thumb_10, R.drawable.hairband_thumb_11, R.drawable.hairband_thumb_12, R.drawable.hairband_thumb_13, R.drawable.hairband_thumb_14, R.drawable.hairband_thumb_15, R.drawable.hairband_thumb_16, R.drawable.hairband_thumb_17, R.drawable.hairband_thumb_18, R.drawable.hairband_thumb_19, R.drawable.hairband_thumb_1, R.drawable.hairband_thumb_2, R.drawable.hairband_thumb_3};
        hairbands = new int[]{R.drawable.btn_transparent, R.drawable.hairband_4_pngtree, R.drawable.hairband_5_vecteezy, R.drawable.hairband_6_vecteezy, R.drawable.hairband_7_vecteezy, R.drawable.hairband_8_vecteezy, R.drawable.hairband_9_vecteezy, R.drawable.hairband_10_freepik, R.drawable.hairband_11_freepik, R.drawable.hairband_12_freepik, R.drawable.hairband_13_freepik, R.drawable.hairband_14_freepik, R.drawable.hairband_15_pngtree, R.drawable.hairband_16_pngtree, R.drawable.hairband_17_freepik, R.drawable.hairband_18_freepik, R.drawable.hairband_19_freepik, R.drawable.hairband_1_pngtree, R.drawable.hairband_2_pngtree, R.drawable.hairband_3_pngtree};
        hairstyleThumbs = new int[]{R.drawable.ic_effect_none, R.drawable.hairmen_thumb_1, R.drawable.hairmen_thumb_2, R.drawable.hairmen_thumb_3, R.drawable.hairmen_thumb_4, R.drawable.hairmen_thumb_5, R.drawable.hairmen_thumb_6, R.drawable.hairmen_thumb_7, R.drawable.hairmen_thumb_8, R.drawable.hairmen_thumb_9, R.drawable.hairmen_thumb_10, R.drawable.hairmen_thumb_11, R.drawable.hairmen_thumb_12, R.drawable.hairmen_thumb_13, R.drawable.hairmen_thumb_14, R.drawable.hairmen_thumb_15, R.drawable.hairmen_thumb_16, R.drawable.hairmen_thumb_17, R.drawable.hairmen_thumb_18, R.drawable.hairwomen_thumb_1, R.drawable.hairwomen_thumb_2, R.drawable.hairwomen_thumb_3, R.drawable.hairwomen_thumb_4, R.drawable.hairwomen_thumb_5, R.drawable.hairwomen_thumb_6, R.drawable.hairwomen_thumb_7, R.drawable.hairwomen_thumb_8, R.drawable.hairwomen_thumb_9, R.drawable.hairwomen_thumb_10, R.drawable.hairwomen_thumb_11, R.drawable.hairwomen_thumb_12, R.drawable.hairwomen_thumb_13, R.drawable.hairwomen_thumb_14};
        hairstyles = new int[]{R.drawable.btn_transparent, R.drawable.hairmen_1_pngtree, R.drawable.hairmen_2_pngtree, R.drawable.hairmen_3_pngtree, R.drawable.hairmen_4_pngtree, R.drawable.hairmen_5_pngtree, R.drawable.hairmen_6_pngtree, R.drawable.hairmen_7_pngtree, R.drawable.hairmen_8_pngtree, R.drawable.hairmen_9_pngtree, R.drawable.hairmen_10_pngtree, R.drawable.hairmen_11_pngtree, R.drawable.hairmen_12_pngtree, R.drawable.hairmen_13_pngtree, R.drawable.hairmen_14_pngtree, R.drawable.hairmen_15_freepik, R.drawable.hairmen_16_freepik, R.drawable.hairmen_17_freepik, R.drawable.hairmen_18_freepik, R.drawable.hairwomen_1_freepik, R.drawable.hairwomen_2_freepik, R.drawable.hairwomen_3_freepik, R.drawable.hairwomen_4_freepik, R.drawable.hairwomen_5_freepik, R.drawable.hairwomen_6_vecteezy, R.drawable.hairwomen_7_pngtree, R.drawable.hairwomen_8_freepik, R.drawable.hairwomen_9_freepik, R.drawable.hairwomen_10_pngtree, R.drawable.hairwomen_11_freepik, R.drawable.hairwomen_12_pngtree, R.drawable.hairwomen_13_freepik, R.drawable.hairwomen_14_pngtree};
        earringThumbs = new int[]{R.drawable.ic_effect_none, R.drawable.earings_thumb_1, R.drawable.earings_thumb_2, R.drawable.earings_thumb_3, R.drawable.earings_thumb_4, R.drawable.earings_thumb_5, R.drawable.earings_thumb_6, R.drawable.earings_thumb_7, R.drawable.earings_thumb_8, R.drawable.earings_thumb_9, R.drawable.earings_thumb_10, R.drawable.earings_thumb_11, R.drawable.earings_thumb_12, R.drawable.earings_thumb_13, R.drawable.earings_thumb_14};
        earrings = new int[]{R.drawable.btn_transparent, R.drawable.earings_1_pngtree, R.drawable.earings_2_pngtree, R.drawable.earings_3_pngtree, R.drawable.earings_4_pngtree, R.drawable.earings_5_pngtree, R.drawable.earings_6_pngtree, R.drawable.earings_7_pngtree, R.drawable.earings_8_pngtree, R.drawable.earings_9_pngtree, R.drawable.earings_10_pngtree, R.drawable.earings_11_pngtree, R.drawable.earings_12_pngtree, R.drawable.earings_13_pngtree, R.drawable.earings_14_pngtree};
        necklaceThumbs = new int[]{R.drawable.ic_effect_none, R.drawable.necklace_thumb_1, R.drawable.necklace_thumb_2, R.drawable.necklace_thumb_3, R.drawable.necklace_thumb_4, R.drawable.necklace_thumb_5, R.drawable.necklace_thumb_6, R.drawable.necklace_thumb_7, R.drawable.necklace_thumb_8, R.drawable.necklace_thumb_9, R.drawable.necklace_thumb_10, R.drawable.necklace_thumb_11, R.drawable.necklace_thumb_12, R.drawable.necklace_thumb_13, R.drawable.necklace_thumb_14, R.drawable.necklace_thumb_15, R.drawable.necklace_thumb_16, R.drawable.necklace_thumb_17, R.drawable.necklace_thumb_18, R.drawable.necklace_thumb_19, R.drawable.necklace_thumb_20, R.drawable.necklace_thumb_21, R.drawable.necklace_thumb_22, R.drawable.necklace_thumb_23, R.drawable.necklace_thumb_24};
        necklaces = new int[]{R.drawable.btn_transparent, R.drawable.necklace_1_freepik, R.drawable.necklace_2_freepik, R.drawable.necklace_3_freepik, R.drawable.necklace_4_pngtree, R.drawable.necklace_5_pngtree, R.drawable.necklace_6_pngtree, R.drawable.necklace_7_freepik, R.drawable.necklace_8_freepik, R.drawable.necklace_9_pngtree, R.drawable.necklace_10_freepik, R.drawable.necklace_11_freepik, R.drawable.necklace_12_freepik, R.drawable.necklace_13_freepik, R.drawable.necklace_14_freepik, R.drawable.necklace_15_pngtree, R.drawable.necklace_16_pngtree, R.drawable.necklace_17_pngtree, R.drawable.necklace_18_pngtree, R.drawable.necklace_19_pngtree, R.drawable.necklace_20_pngtree, R.drawable.necklace_21_pngtree, R.drawable.necklace_22_pngtree, R.drawable.necklace_23_pngtree, R.drawable.necklace_24_pngtree};
        // Order by index: 1 to 5 are overlay_53, 54, 56, 50 and 51; 6 to 18 are the vintage
        // pictures starting with 9; 19 to 40 are overlay_28 to overlay_49; 41 and 42 are 52 and
        // 55; 43 to 50 are 57 to 64. For example, index 6 is vintage_pic_small9 here and
        // vintage_pic9 in overlays.
        overlayThumbs = new int[]{R.drawable.ic_effect_none, R.drawable.overlay_53_thumb, R.drawable.overlay_54_thumb, R.drawable.overlay_56_thumb, R.drawable.overlay_50_thumb, R.drawable.overlay_51_thumb, R.drawable.vintage_pic_small9, R.drawable.vintage_pic_small11, R.drawable.vintage_pic_small12, R.drawable.vintage_pic_small3, R.drawable.vintage_pic_small5, R.drawable.vintage_pic_small1, R.drawable.vintage_pic_small2, R.drawable.vintage_pic_small4, R.drawable.vintage_pic_small6, R.drawable.vintage_pic_small7, R.drawable.vintage_pic_small8, R.drawable.vintage_pic_small10, R.drawable.vintage_pic_small13, R.drawable.overlay_28_thumb, R.drawable.overlay_29_thumb, R.drawable.overlay_30_thumb, R.drawable.overlay_31_thumb, R.drawable.overlay_32_thumb, R.drawable.overlay_33_thumb, R.drawable.overlay_34_thumb, R.drawable.overlay_35_thumb, R.drawable.overlay_36_thumb, R.drawable.overlay_37_thumb, R.drawable.overlay_38_thumb, R.drawable.overlay_39_thumb, R.drawable.overlay_40_thumb, R.drawable.overlay_41_thumb, R.drawable.overlay_42_thumb, R.drawable.overlay_43_thumb, R.drawable.overlay_44_thumb, R.drawable.overlay_45_thumb, R.drawable.overlay_46_thumb, R.drawable.overlay_47_thumb, R.drawable.overlay_48_thumb, R.drawable.overlay_49_thumb, R.drawable.overlay_52_thumb, R.drawable.overlay_55_thumb, R.drawable.overlay_57_thumb, R.drawable.overlay_58_thumb, R.drawable.overlay_59_thumb, R.drawable.overlay_60_thumb, R.drawable.overlay_61_thumb, R.drawable.overlay_62_thumb, R.drawable.overlay_63_thumb, R.drawable.overlay_64_thumb};
        overlays = new int[]{R.drawable.btn_transparent, R.drawable.overlay_53, R.drawable.overlay_54, R.drawable.overlay_56, R.drawable.overlay_50, R.drawable.overlay_51, R.drawable.vintage_pic9, R.drawable.vintage_pic11, R.drawable.vintage_pic12, R.drawable.vintage_pic3, R.drawable.vintage_pic5, R.drawable.vintage_pic1, R.drawable.vintage_pic2, R.drawable.vintage_pic4, R.drawable.vintage_pic6, R.drawable.vintage_pic7, R.drawable.vintage_pic8, R.drawable.vintage_pic10, R.drawable.vintage_pic13, R.drawable.overlay_28, R.drawable.overlay_29, R.drawable.overlay_30, R.drawable.overlay_31, R.drawable.overlay_32, R.drawable.overlay_33, R.drawable.overlay_34, R.drawable.overlay_35, R.drawable.overlay_36, R.drawable.overlay_37, R.drawable.overlay_38, R.drawable.overlay_39, R.drawable.overlay_40, R.drawable.overlay_41, R.drawable.overlay_42, R.drawable.overlay_43, R.drawable.overlay_44, R.drawable.overlay_45, R.drawable.overlay_46, R.drawable.overlay_47, R.drawable.overlay_48, R.drawable.overlay_49, R.drawable.overlay_52, R.drawable.overlay_55, R.drawable.overlay_57, R.drawable.overlay_58, R.drawable.overlay_59, R.drawable.overlay_60, R.drawable.overlay_61, R.drawable.overlay_62, R.drawable.overlay_63, R.drawable.overlay_64};
        // Only one array exists for face shapes, so any code reading a shape by index uses this
        // array's positions directly.
        faceShapeThumbs = new int[]{R.drawable.ic_effect_none, R.drawable.shape_face2, R.drawable.shape_face1, R.drawable.shape_face3, R.drawable.shape_face4, R.drawable.shape_face5, R.drawable.shape_face6, R.drawable.shape_face7, R.drawable.shape_face8, R.drawable.shape_face9, R.drawable.shape_face10, R.drawable.shape_face11, R.drawable.shape_face12, R.drawable.shape_face13, R.drawable.shape_face14, R.drawable.shape_face15, R.drawable.shape_face16, R.drawable.shape_face17, R.drawable.shape_face18, R.drawable.shape_face19, R.drawable.shape_face20};
        // Stickers hold the full images only. A picker shows the same drawable it places, with
        // btn_transparent at slot 0 as the empty choice.
        stickers = new int[]{R.drawable.btn_transparent, R.drawable.genda, R.drawable.cloud, R.drawable.tree, R.drawable.butterfly, R.drawable.flower, R.drawable.rabbit, R.drawable.deer, R.drawable.zebra, R.drawable.lion, R.drawable.snale, R.drawable.crushedheart, R.drawable.heartcld, R.drawable.complte2hrt, R.drawable.heartbulb, R.drawable.bettlehert, R.drawable.bettle, R.drawable.ocatgon, R.drawable.shape_circle, R.drawable.star, R.drawable.rhombous};
    }

    /**
     * Unlike picturesPath, this path is rebuilt on every call, so it reflects the current appName.
     * It has no trailing slash: a DCIM path D gives D/Beauty Selfie Camera, so callers must add
     * "/" before a file name.
     */
    public static String getAppDcimPath() {
        // The inner concat runs first, giving "/" plus appName, and that string is then appended
        // to the DCIM path. String.concat throws NullPointerException on a null argument, so a
        // null appName makes this call throw, whereas the + used for picturesPath would have
        // produced the text "null".
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath().concat("/".concat(appName));
    }
}
