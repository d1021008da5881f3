/*
 * Product detail model mixing String codes, float prices, boolean flags and string lists of
 * images; it only holds data.
 */
package com.tellatec.pay.data.model;

import com.tellatec.archservice.data.ov.BaseModel;

import java.util.List;

public class GoodsDetails extends BaseModel<GoodsDetails> {
    //自增id
    public String relation_id;

    //商品id
    public String goods_id;

    //商品名称
    public String name;

    //商品价格
    public float real_price;

    /**
     * Prices are float, so a value like 0.1 is not stored exactly; round or format before showing
     * or comparing them.
     */
    public float show_real_price;

    public float vip_price;
    //商品头部的icon和title
    public List<String> head_pic;

    //商品头部的提示文案
    public String head_tips;

    //课程类型
    public String goods_type;

    /**
     * The is_set_* flags and user_is_vip are real booleans, unlike String flags such as
     * is_discounts and is_audit.
     */
    public boolean is_set_operate_price;

    public float original_price;

    //课程简介
    public String intro;

    public String brand_name;

    public String brand_type;

    //商品状态
    public String status;

    //授权购买类型
    public String sale_type;

    //课程封面
    public List<String> cover_pic;


    //课程详情介绍
    public List<String> intro_pic;

    //赠送课程有效期
    public String valid_date;

    //是否有优惠券
    public String is_discounts;

    //是否可以购买
    public String is_audit;

    //购买按钮文案
    public String buy_name;

    //课程所属科目
    public String subject_name;

    public boolean is_set_vip_price;

    public boolean user_is_vip;


    public String tips;


    /**
     * 购买完成的tips
     */
    public String scan_tips;
}
