/*
 * Keeps monthly weight readings as a TreeMap from a month label to a map of String fields such as
 * fat, weight and ds, and implements Serializable; TreeMap, HashMap and String can all be
 * serialized.
 */
package com.vellevan.ewalking.pro.model.net;

import java.io.Serializable;
import java.util.HashMap;
import java.util.TreeMap;

public class HwHistoryWeightYearBean implements Serializable {


    /**
     * months : {"2016年11月":{"fat":"21.9","weight":"58.5","ds":"20161103"},"2016年12月":{"fat":"27.1","weight":"61.7","ds":"20161215"},"2017年04月":{"fat":"24.6","weight":"56.8","ds":"20170411"},"2017年03月":{"fat":"30.7","weight":"59.8","ds":"20170306"},"2017年02月":{"fat":"27.6","weight":"60.5","ds":"20170222"},"2017年01月":{"fat":"29.8","weight":"64.6","ds":"20170102"}}
     */

    private TreeMap<String, HashMap<String, String>> months;

    /**
     * TreeMap sorts the labels as Strings, and since the year comes first, "2016年12月" sorts before
     * "2017年01月"; the live map is returned.
     */
    public TreeMap<String, HashMap<String, String>> getMonths() {
        return months;
    }

    public void setMonths(TreeMap<String, HashMap<String, String>> months) {
        this.months = months;
    }


}
