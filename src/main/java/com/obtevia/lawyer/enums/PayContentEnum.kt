/*
 * Lists paid-content categories; each constant is built from a name string equal to its own
 * constant name, a number and a Chinese label.
 */
package com.obtevia.lawyer.enums

enum class PayContentEnum (name: String, value: Int, content: String){
    /**
     * The numbers run 1 to 33 with no gaps in declaration order, so each equals ordinal plus one:
     * GENERAL_KNOWLEDGE is ordinal 0 with 1, and LOCAL_LAWYER_APPOINTMENT is ordinal 32 with 33.
     */
    GENERAL_KNOWLEDGE("GENERAL_KNOWLEDGE", 1, "法律常识"),
    CONTRACT_MODEL("CONTRACT_MODEL", 2, "合同范本"),
    LAW_WRIT("LAW_WRIT", 3, "法律文书"),
    GOOD_CASE("GOOD_CASE", 4, "成功案例"),
    LAW_ARTICLE("LAW_ARTICLE", 5, "法律论文"),
    LAWYER_ESSAY("LAWYER_ESSAY", 6, "律师随笔"),
    CHARGE("CHARGE", 7, "罪名库"),
    TOPIC("TOPIC",8,"华律百科"),
    TALK("TALK",9,"法律访谈"),
    DAILY("DAILY",10,"咨询日报"),
    ORDINANCE("ORDINANCE",11,"条例大全"),
    TOPIC_2010("TOPIC_2010",12,"法律专题"),
    TOPIC_2010_NEWS("TOPIC_2010_NEWS",13,"法律专题内容"),
    SPECIAL("SPECIAL",14,"手工专题"),
    AGGREGATION("AGGREGATION",15,"聚合专题"),
    RECOMMEND_ARTICLE("RECOMMEND_ARTICLE",16,"推荐文章"),
    GOOD_CASE_NEW("GOOD_CASE_NEW",17,"真实案例"),
    LAW_LIBRARY("LAW_LIBRARY",18,"法规"),
    NEW_SPECIAL("NEW_SPECIAL",19,"新手工专题"),
    SELF_MEDIA_RECOMMEND_ARTICLE("SELF_MEDIA_RECOMMEND_ARTICLE",20,"自媒体推荐文章"),
    SELF_MEDIA_ARTICLE("SELF_MEDIA_ARTICLE",21,"自媒体文章"),
    ACCURATE_USER("ACCURATE_USER",22,"精准律师用户"),
    LAWYER_CONTRIBUTE("LAWYER_CONTRIBUTE",23,"律师投稿文章"),
    FAQ("FAQ",24,"常见法律问题汇总"),
    TOP_NEW("TOP_NEW",25,"专题新闻"),
    LAWYERS("LAWYERS",26,"律师文集"),
    SOLUTION("SOLUTION",27,"解决方案"),
    FREE_ORDER("FREE_ORDER",28,"0元订单"),
    CONTRACT_WRITE("CONTRACT_WRITE",29,"合同代写"),
    FOCUS("FOCUS",30,"聚焦"),
    LETTER_WRITE("LETTER_WRITE",31,"函件代写"),
    FACE_TO_FACE("FACE_TO_FACE",32,"面对面咨询"),
    /**
     * The semicolon closes the constant list; new entries go before it.
     */
    LOCAL_LAWYER_APPOINTMENT("LOCAL_LAWYER_APPOINTMENT",33,"本地律师约见");
}
