/*
 * Builds and splits hierarchical sortids whose levels are joined by "_".
 */
package com.solnonix.zrwjkdoctor.utils;

public class QuestionTools {
    private final static String split = "_";

    /**
     * 
     * @功能描述：创建子项的排序
     * 
     * @param paraentid
     *            父级的排序ID
     * @param order
     *            子项的序号
     * @return
     */
    public static String createQuestSortid(String paraentid, int order) {
        // A null parent becomes the text "null": (null, 2) gives "null_2", while ("3", 2) gives
        // "3_2".
        String s = (paraentid == null ? "null" : paraentid);
        return new StringBuilder(s).append(split).append(order).toString();
    }

    /**
     * 
     * @功能描述：获取父级排序的ID
     * 
     * @param paraentid
     * @return
     */
    public static String parseFathSortid(String paraentid) {
        // Cuts at the last underscore, so "3_2_1" gives "3_2"; null, no underscore, or one only at
        // index 0 as in "_4" gives null.
        if (paraentid != null) {
            int index = paraentid.lastIndexOf(split);
            if (index > 0)
                return paraentid.substring(0, index);
        }
        return null;
    }
}
