package com.syviria.dreambook.model;

import java.io.Serializable;

/**
 * 会员价格附带的奖励说明(VipPrice.awardList 的元素). 应用内没有读取其中的字段.
 */
public class VipNoticeDetail implements Serializable {
}
