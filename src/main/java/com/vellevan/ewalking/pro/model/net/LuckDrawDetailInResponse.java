/*
 * Describes one prize on top of BaseResponse20: id, name, type, count, price, two links, a
 * description, a photo and sponsor details, each with a getter and setter. It implements
 * java.io.Serializable, and every field it declares is an int or a String, which Java
 * serialization handles directly.
 */
package com.vellevan.ewalking.pro.model.net;

public class LuckDrawDetailInResponse extends BaseResponse20 implements java.io.Serializable {

    private int prize_id;
    private String name;
    private int lottery_type;
    private int num;
    private String price;
    private String desc_link;
    private String prizedesc;
    private String photo;
    private String sponsor_depict;
    private String sponsor_link;


    public int getPrize_id() {
        return prize_id;
    }

    public void setPrize_id(int prize_id) {
        this.prize_id = prize_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * price is a String and is kept as sent, so any numeric use needs parsing by the caller.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDesc_link() {
        return desc_link;
    }

    public void setDesc_link(String desc_link) {
        this.desc_link = desc_link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrizedesc() {
        return prizedesc;
    }

    public void setPrizedesc(String prizedesc) {
        this.prizedesc = prizedesc;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSponsor_depict() {
        return sponsor_depict;
    }

    public void setSponsor_depict(String sponsor_depict) {
        this.sponsor_depict = sponsor_depict;
    }

    public String getSponsor_link() {
        return sponsor_link;
    }

    public void setSponsor_link(String sponsor_link) {
        this.sponsor_link = sponsor_link;
    }

    /**
     * lottery_type is an int and reads as 0 when absent, so 0 cannot be told apart from a missing
     * value.
     */
    public int getLottery_type() {
        return lottery_type;
    }

    public void setLottery_type(int lottery_type) {
        this.lottery_type = lottery_type;
    }
}
