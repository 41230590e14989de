/*
 * Describes a step-counting mode option for a selection list: a mode id that defaults to phone
 * standard, a label, description, icon resources and a bound flag. The nested class is a lighter
 * phone-mode option with a checked flag for choosing among phone counting modes.
 */
package com.vellevan.ewalking.pro.entity;

import com.vellevan.ewalking.pro.GOConstants;

/**
 * 计步模式实体
 */
public class CalcModeEntity {
    public int modeId = GOConstants.LogicControl.EnumBindDeviceMode.Phone_Standard.value;
    public String name; // 选项名称 eg. 手机计步
    public String desc = "";
    public int icon ;
    public int bindIv ;
    public boolean isBind = false;  // 手环 LoveFit 是否设备绑定
    public String name_desc = "";   // 作为是否已经绑定设备的标识

    /**
     * Its constructor sets id, name and desc, while isChecked starts false.
     */
    public static class CalcPhoneModeEntity{
        /**
         * 手机计步模式实体
         */
        public int modeId = GOConstants.LogicControl.EnumBindDeviceMode.Phone_Standard.value;
        public boolean isChecked = false;
        public String name;
        public String desc;

        public CalcPhoneModeEntity( int modeId, String name, String desc) {
            this.modeId = modeId;
            this.name = name;
            this.desc = desc;
        }
    }

}
