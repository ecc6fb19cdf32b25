/*
 * Named place with an id and an optional nested city list; CityAdapter shows only the name.
 * getCity returns null when no list was set or parsed.
 */
package pelvovex.com.jsyg.bean;

import java.util.List;

public class CityBean {

    private String id;
    private String name;
    private List<AddressDtailsEntity.ProvinceEntity.CityEntity> city;

    public CityBean() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AddressDtailsEntity.ProvinceEntity.CityEntity> getCity() {
        return city;
    }

    public void setCity(List<AddressDtailsEntity.ProvinceEntity.CityEntity> city) {
        this.city = city;
    }
}
