/*
 * Holds the server addresses and the relative endpoint paths that ApiService methods receive as
 * @Url. Those paths resolve against BASE_URL through Retrofit.
 */
package com.melrodor.aivp.net

/**
 * The const paths are inlined at compile time. The addresses are plain vals, computed once when
 * the companion first loads.
 */
interface UrlConstant {
    companion object {
        // -Daivp.backend=http://127.0.0.1:PORT replaces the four addresses below with a stand-in's.
        private val backend: String? = System.getProperty("aivp.backend")

        /**
         * RetrofitUtils uses this as the Retrofit base address.
         */
        val BASE_URL = backend ?: "https://api.example"
        /**
         * With the property set, this gets the same value as BASE_URL, because all four addresses
         * share one override.
         */
        val OSS_ENDPOINT = backend ?: "https://oss-cn-shanghai.aliyuncs.com"
        /**
         * The suffix is appended to whichever base is chosen, so a property value B yields B
         * followed by "/v1/dubbing/token/sts/ali".
         */
        val STS_URL = (backend ?: "https://sts.example") + "/v1/dubbing/token/sts/ali"
        /**
         * A single "/" is always appended here, unlike the other addresses.
         */
        val MEDIA_BASE = (backend ?: "http://media.example") + "/"

        //微信登录
        const val WX_LOGIN =
            "v1/user/login/"

        //获取水印数据
        const val GET_MATERIAL =
            "v1/watermark/unifiedparse/"

        //获取水印教程数据
        const val getWaterCourse =
            "v3/watermark/tutorial/"

        //获取关键词分类列表
        const val Recommended_keywords =
            "v1/lightning/material/categories/"

        //根据分类获取视频列表
        const val Keywords_fragment =
            "v1/lightning/material/videos/"

        //获取原视频地址
        const val getVideoLoad =
            "v1/aivp/shot/address"

        //删除改图记录
        const val DELETE_CHANGE_HISTORY =
            "v1/aivp/user/task/delete"

        /**
         * Paths without a leading slash resolve under the base path. A trailing "/", present on
         * some entries and not others, is sent as part of the request path.
         */
        const val Testxiaolong =
            "v1/inpainting/bd/task"

        //审核
        const val QUERY_EXMAINE =
            "v1/product/info"

        //获取用户信息
        const val QUERY_USERINFO =
            "v1/user/info"

        //获取视频信息
        val GET_VIDEO_DETAIL: String = "v1/aivp/shot/detail"

        //编辑接口
        val EDIT_VIDEO: String = "v2/aivp/video/edit"

        //获取任务信息
        val GET_TASKID: String = "v2/aivp/user/task/info"

        //获取任务列表
        val Recode: String = "v2/aivp/user/tasks"

        //获取商品列表
        val GET_GOODS: String = "v2/good/virtual/"

        //支付宝支付
        const val ALI_PAY = "v1/ali/pay/prepay/"

        //微信支付
        const val WX_PAY = "v1/wechat/pay/prepay/"

        //会员信息获取
        const val QUERY_VIPINFO =
            "v1/balance/order/all"
    }
}
