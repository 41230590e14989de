package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.activity.GOBindDeviceNewActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;

import org.junit.Test;

/** Issue 13: step sources and platforms. */
public class DevicesTest extends AppTestBase {

    @Test
    public void probe() {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        click(main, R.id.main_tab_me_tv);
        click(main, R.id.go_me_bind_device_layout);
        assertEquals(GOBindDeviceNewActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        GOBindDeviceNewActivity bind = open(GOBindDeviceNewActivity.class);
        ExpandableListView list = bind.findViewById(R.id.go_calc_mode_lv);
        System.out.println("rows " + list.getChildCount());
        dump(list, "");
    }

    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " " + (v instanceof TextView ? ((TextView) v).getText() : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
