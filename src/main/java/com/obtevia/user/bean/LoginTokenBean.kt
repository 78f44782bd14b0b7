/*
 * Data class carrying the non-null fields of a login result: user identity and contact, region ids
 * and names, several token strings, and integer account flags. Equality, hashCode and copy are
 * generated over all of these fields. Only toString is overridden.
 */
package com.obtevia.user.bean

data class LoginTokenBean(
    val userGlobalId: String,
    val tel: String,
    val provinceId: Int,
    val cityId: Int,
    val userName: String,
    val gender: Int,
    val screenName: String,
    val userId: Long,
    val token: String,
    val imUserId: String,
    val imToken: String,
    val pushAlias: String,
    val userType: Int,
    val telAuth: Int,
    val photo: String,
    val accountState: Int,
    val addTime: String,
    val auditing: Int,
    val city: String,
    val dataPerfectTotal: Double,
    val headUrl: String,
    val integral: Int,
    val lawyerDuty: String,
    val lawyerHomePageUrl: String,
    val province: String,
    val realNameType: Int,
    val vipType: Int,
    val webToken: String
) {
    /**
     * Lists every constructor property in declaration order except webToken, so webToken never
     * shows in the output. The generated equals and hashCode still compare it.
     */
    override fun toString(): String {
        // String properties are wrapped in single quotes, and numbers are printed bare, as in
        // cityId=5, city='x'.
        return "LoginTokenBean(userGlobalId='$userGlobalId', tel='$tel', provinceId=$provinceId, cityId=$cityId, " +
                "userName='$userName', gender=$gender, screenName='$screenName', userId=$userId, token='$token', " +
                "imUserId='$imUserId', imToken='$imToken', pushAlias='$pushAlias', userType=$userType, " +
                "telAuth=$telAuth, photo='$photo', accountState=$accountState, addTime='$addTime', " +
                "auditing=$auditing, city='$city', dataPerfectTotal=$dataPerfectTotal, headUrl='$headUrl', " +
                "integral=$integral, lawyerDuty='$lawyerDuty', lawyerHomePageUrl='$lawyerHomePageUrl', " +
                "province='$province', realNameType=$realNameType, vipType=$vipType)"
    }
}
