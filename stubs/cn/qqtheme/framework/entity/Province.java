// Replacement for AndroidPicker 1.5.x (cn.qqtheme.framework): only the members this app calls.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {
    private List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities == null ? new ArrayList<City>() : cities;
    }
}
