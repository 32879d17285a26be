/*
 * Orders SortModel entries by their sort letter strings, putting "@" before every other value and
 * "#" after every other value, with the rest in String.compareTo order, so "@" < "A" < "Z" < "#".
 */
package utils;

import java.util.Comparator;

/**
 * @Declaration 根据拼音来排列ListView里面的数据类
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
