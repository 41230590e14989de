// Replacement for AndroidPicker 1.5.x (cn.qqtheme.framework): only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.widget.WheelView;

/** Province / city / county wheels; each wheel lists the areas of the one selected to its left. */
public class AddressPicker extends WheelPicker {
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final ArrayList<Province> provinces;
    private boolean hideCounty;
    private String selProvince, selCity, selCounty;
    private WheelView provinceWheel, cityWheel, countyWheel;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Opens at the areas with these names (unknown names select the first area). */
    public void setSelectedItem(String province, String city, String county) {
        selProvince = province;
        selCity = city;
        selCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> list = new ArrayList<>();
        for (Area a : areas) {
            list.add(a.getAreaName());
        }
        return list;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        int i = names(areas).indexOf(name);
        return Math.max(i, 0);
    }

    private Province province() {
        return provinces.isEmpty() ? null : provinces.get(provinceWheel.getSelectedIndex());
    }

    private City city() {
        Province p = province();
        return p == null || p.getCities().isEmpty() ? null : p.getCities().get(cityWheel.getSelectedIndex());
    }

    private County county() {
        City c = city();
        return hideCounty || c == null || c.getCounties().isEmpty() ? null : c.getCounties().get(countyWheel.getSelectedIndex());
    }

    private void fillCities(String name) {
        List<City> cities = province() == null ? new ArrayList<City>() : province().getCities();
        cityWheel.setItems(names(cities), indexOf(cities, name));
    }

    private void fillCounties(String name) {
        if (countyWheel != null) {
            List<County> counties = city() == null ? new ArrayList<County>() : city().getCounties();
            countyWheel.setItems(names(counties), indexOf(counties, name));
        }
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeRow();
        provinceWheel = addWheel(row, names(provinces), indexOf(provinces, selProvince), "");
        cityWheel = addWheel(row, new ArrayList<String>(), 0, "");
        if (!hideCounty) {
            countyWheel = addWheel(row, new ArrayList<String>(), 0, "");
        }
        fillCities(selCity);
        fillCounties(selCounty);
        provinceWheel.setOnItemSelectListener(i -> {
            fillCities(null);
            fillCounties(null);
        });
        cityWheel.setOnItemSelectListener(i -> fillCounties(null));
        return row;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onAddressPicked(province(), city(), county());
        }
    }
}
