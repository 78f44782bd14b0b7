/*
 * Holds one order record with its trade, goods, channel, service-user and requester details,
 * mostly as strings. Only reassignTimeout and isChecked are var, so they are the only fields
 * callers can change in place. caseType, category and serviceType are typed Any, so they accept
 * whatever value the caller passes in.
 */
package com.obtevia.user.im.model

/**
 * equals, hashCode and copy are generated from every constructor property, including the mutable
 * isChecked and reassignTimeout. Changing either one changes hashCode, so an instance changed
 * while it is held in a HashSet or used as a map key can no longer be found there.
 */
data class OrderBean(
    val caseType: Any,
    val category: Any,
    val categoryId: Int,
    val channelName: String,
    val channelNum: String,
    val cityId: Int,
    val content: String,
    val createTime: String,
    val documentId: String,
    val documentType: String,
    val fee: String,
    val goodsAttributes: String,
    val goodsId: Long,
    val goodsName: String,
    val goodsServiceId: Long,
    val goodsType: String,
    val hasComplaintRecord: Boolean,
    val imGroupId: String,
    val line: String,
    val location: String,
    val mallTrade: Boolean,
    val payType: String,
    val platform: String,
    val questionType: String,
    val questionTypeName: String,
    val serviceContent: String,
    val serviceExpire: Int,
    val serviceType: Any,
    val serviceUserId: String,
    val serviceUserIncome: String,
    val state: String,
    val timeout: String,
    val tradeId: String,
    val type: String,
    val updateTime: String,
    val userAccount: String,
    val userId: String,
    val userRequirement: String,
    val userType: String,
    val allowAssign: Boolean,
    var reassignTimeout: String,
    val deliverablesType: String,
    var isChecked: Boolean // 是否选中


) {
    /**
     * Replaces the generated toString but leaves out goodsType, allowAssign, reassignTimeout,
     * deliverablesType and isChecked. Logged output therefore never shows the selection state.
     */
    override fun toString(): String {
        // String fields are wrapped in single quotes, except questionType and questionTypeName.
        // The Any-typed fields print through their own toString.
        return "OrderBean(caseType=$caseType, category=$category, categoryId=$categoryId, " +
                "channelName='$channelName', channelNum='$channelNum', cityId=$cityId, " +
                "content='$content', createTime='$createTime', documentId='$documentId', " +
                "documentType='$documentType', fee='$fee', goodsAttributes='$goodsAttributes', " +
                "goodsId=$goodsId, goodsName='$goodsName', goodsServiceId=$goodsServiceId, " +
                "hasComplaintRecord=$hasComplaintRecord, imGroupId='$imGroupId', line='$line', " +
                "location='$location', mallTrade=$mallTrade, payType='$payType', platform='$platform', " +
                "questionType=$questionType, questionTypeName=$questionTypeName, " +
                "serviceContent='$serviceContent', serviceExpire=$serviceExpire, serviceType=$serviceType, " +
                "serviceUserId='$serviceUserId', serviceUserIncome='$serviceUserIncome', state='$state', " +
                "timeout='$timeout', tradeId='$tradeId', type='$type', updateTime='$updateTime', " +
                "userAccount='$userAccount', userId='$userId', userRequirement='$userRequirement', " +
                "userType='$userType')"
    }
}
