package com.melrodor.aivp.net

import com.melrodor.aivp.base.bean.AliPayBean
import com.melrodor.aivp.base.bean.BaseBean
import com.melrodor.aivp.base.bean.EditeVideoBean
import com.melrodor.aivp.base.bean.ExamineBean
import com.melrodor.aivp.base.bean.GoodsBean
import com.melrodor.aivp.base.bean.KeyFragmentBean
import com.melrodor.aivp.base.bean.KeyOutBean
import com.melrodor.aivp.base.bean.MaterialBean
import com.melrodor.aivp.base.bean.NewInnerTaskBean
import com.melrodor.aivp.base.bean.PurchaseInfo
import com.melrodor.aivp.base.bean.RecodeBean
import com.melrodor.aivp.base.bean.UserInfoBean
import com.melrodor.aivp.base.bean.VideoDownBean
import com.melrodor.aivp.base.bean.WXPayBean
import com.melrodor.aivp.base.bean.WaterCourseBean
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

//Retrofit 请求的抽象接口层
interface ApiService {
    //微信登录获取用户信息
    @FormUrlEncoded
    @POST
    suspend fun wxLogin(@Url url: String, @FieldMap body: HashMap<String, String>): BaseBean<UserInfoBean>?

    //获取水印数据
    @FormUrlEncoded
    @POST
    suspend fun getMaterial(@Url url: String, @FieldMap body: HashMap<String, String>): MaterialBean?

    //获取水印教程数据
    @POST
    suspend fun getWaterCourse(@Url url: String): BaseBean<WaterCourseBean>?

    //获取关键词分类列表
    @POST
    suspend fun getKeyWords(@Url url: String): BaseBean<KeyOutBean>?

    //根据分类获取视频列表
    @FormUrlEncoded
    @POST
    suspend fun getKeyFragment(@Url url: String, @FieldMap body: HashMap<String, Any>): BaseBean<KeyFragmentBean>?

    //删除改图记录
    @FormUrlEncoded
    @POST
    suspend fun deleteHistory(@Url url: String, @FieldMap body: HashMap<String, String>): BaseBean<*>?

    @FormUrlEncoded
    @POST
    suspend fun testxiaolong(@Url url: String, @FieldMap body: HashMap<String, String>): BaseBean<String>?

    //审核
    @POST
    suspend fun queryExamine(@Url url: String): BaseBean<ExamineBean>?

    //获取用户信息
    @FormUrlEncoded
    @POST
    suspend fun queryUserInfo(@Url url: String, @FieldMap body: HashMap<String, Int>): BaseBean<UserInfoBean>?

    //获取视频信息
    @FormUrlEncoded
    @POST
    suspend fun getVideoDown(@Url url: String, @FieldMap body: HashMap<String, String>): BaseBean<VideoDownBean>?

    //获取编辑任务信息
    @FormUrlEncoded
    @POST
    suspend fun getTaskId(@Url url: String, @FieldMap body: HashMap<String, String>): BaseBean<NewInnerTaskBean>?

    //编辑视频
    @FormUrlEncoded
    @POST
    suspend fun editVideo(@Url url: String, @FieldMap body: HashMap<String, Any>): BaseBean<EditeVideoBean>?

    //获取任务列表
    @GET
    suspend fun getRecode(@Url url: String): BaseBean<RecodeBean>?

    @POST
    suspend fun getGoods(@Url url: String): BaseBean<GoodsBean>?

    @FormUrlEncoded
    @POST
    suspend fun aliPay(
        @Url url: String,
        @FieldMap body: HashMap<String, String>
    ): BaseBean<AliPayBean>?

    @FormUrlEncoded
    @POST
    suspend fun wxPay(
        @Url url: String,
        @FieldMap body: HashMap<String, String>
    ): BaseBean<WXPayBean>?

    @POST
    suspend fun queryVipInfo(
        @Url url: String
    ): BaseBean<List<PurchaseInfo>>?
}
