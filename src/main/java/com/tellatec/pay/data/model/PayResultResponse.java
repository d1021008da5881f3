/*
 * Payment result model whose one nested object is mapped by fastjson through explicit JSON key
 * names.
 */
package com.tellatec.pay.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tellatec.archservice.data.ov.BaseModel;

public class PayResultResponse extends BaseModel<PayResultResponse> {

    @JSONField(name = "alertInfo")
    public AlertInfo alertInfo;

    public static class AlertInfo {

        //会员等级
        @JSONField(name = "level")
        public int level;

        //是否升级
        @JSONField(name = "isUpgrade")
        public int isUpgrade;

        @JSONField(name = "growthValue")
        public String growthValue;

        @JSONField(name = "growthValueHtml")
        public String growthValueHtml;

        @JSONField(name = "countDown")
        public int countDown;
    }
}
