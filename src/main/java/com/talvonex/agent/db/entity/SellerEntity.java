package com.talvonex.agent.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SellerEntity {

    @Id
    private Long id;
    public long seller_id;
    public String seller_name;
    public String overage;
    public String lose_money_ratio;
    public String keep_money_ratio;
    public String keep_ratio;
    public String lose_ratio;
    public long brand_id;
    public String brand_name;
    public String brand_logo;
    public String service_name;
    public String service_phone;
    public String service_img;
    public long service_id;
    public int is_kedo;

    @Generated(hash = 60269259)
    public SellerEntity(Long id, long seller_id, String seller_name, String overage, String lose_money_ratio,
            String keep_money_ratio, String keep_ratio, String lose_ratio, long brand_id, String brand_name,
            String brand_logo, String service_name, String service_phone, String service_img, long service_id,
            int is_kedo) {
        this.id = id;
        this.seller_id = seller_id;
        this.seller_name = seller_name;
        this.overage = overage;
        this.lose_money_ratio = lose_money_ratio;
        this.keep_money_ratio = keep_money_ratio;
        this.keep_ratio = keep_ratio;
        this.lose_ratio = lose_ratio;
        this.brand_id = brand_id;
        this.brand_name = brand_name;
        this.brand_logo = brand_logo;
        this.service_name = service_name;
        this.service_phone = service_phone;
        this.service_img = service_img;
        this.service_id = service_id;
        this.is_kedo = is_kedo;
    }

    @Generated(hash = 669165699)
    public SellerEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSeller_id() {
        return this.seller_id;
    }

    public void setSeller_id(long seller_id) {
        this.seller_id = seller_id;
    }

    public String getSeller_name() {
        return this.seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getOverage() {
        return this.overage;
    }

    public void setOverage(String overage) {
        this.overage = overage;
    }

    public String getLose_money_ratio() {
        return this.lose_money_ratio;
    }

    public void setLose_money_ratio(String lose_money_ratio) {
        this.lose_money_ratio = lose_money_ratio;
    }

    public String getKeep_money_ratio() {
        return this.keep_money_ratio;
    }

    public void setKeep_money_ratio(String keep_money_ratio) {
        this.keep_money_ratio = keep_money_ratio;
    }

    public String getKeep_ratio() {
        return this.keep_ratio;
    }

    public void setKeep_ratio(String keep_ratio) {
        this.keep_ratio = keep_ratio;
    }

    public String getLose_ratio() {
        return this.lose_ratio;
    }

    public void setLose_ratio(String lose_ratio) {
        this.lose_ratio = lose_ratio;
    }

    public long getBrand_id() {
        return this.brand_id;
    }

    public void setBrand_id(long brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return this.brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_logo() {
        return this.brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getService_name() {
        return this.service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_phone() {
        return this.service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    public String getService_img() {
        return this.service_img;
    }

    public void setService_img(String service_img) {
        this.service_img = service_img;
    }

    public long getService_id() {
        return this.service_id;
    }

    public void setService_id(long service_id) {
        this.service_id = service_id;
    }

    public int getIs_kedo() {
        return this.is_kedo;
    }

    public void setIs_kedo(int is_kedo) {
        this.is_kedo = is_kedo;
    }
}
