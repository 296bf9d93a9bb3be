/*
 * Declares the app's backend endpoints for Retrofit, each method naming a path relative to the
 * Retrofit base URL and returning a Call whose BaseCallEntity type argument is the payload shape.
 * GET methods send their arguments as query parameters, @FormUrlEncoded POST methods send them as
 * form fields, and uploadindex sends one multipart file part. Several methods share a path, such
 * as user/save, login/index and diary/add, and differ only in the fields they send, so a caller
 * picks the method that carries exactly the fields it means to submit.
 */
package com.garravel.quitsmoking.model;

import com.garravel.quitsmoking.model.domain.Chapter;
import com.garravel.quitsmoking.model.domain.Chapterlist;
import com.garravel.quitsmoking.model.domain.ClockIntext;
import com.garravel.quitsmoking.model.domain.Configindex;
import com.garravel.quitsmoking.model.domain.Courselist;
import com.garravel.quitsmoking.model.domain.Diarylist;
import com.garravel.quitsmoking.model.domain.Discussindex;
import com.garravel.quitsmoking.model.domain.Discussinfo;
import com.garravel.quitsmoking.model.domain.Loginindex;
import com.garravel.quitsmoking.model.domain.MydiscussList;
import com.garravel.quitsmoking.model.domain.PageData;
import com.garravel.quitsmoking.model.domain.Promptinfo;
import com.garravel.quitsmoking.model.domain.RijiData;
import com.garravel.quitsmoking.model.domain.Sharecertificate;
import com.garravel.quitsmoking.model.domain.Sharechapter;
import com.garravel.quitsmoking.model.domain.Sharestatistics;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.model.domain.Versionindex;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface Api {
    //注册 - 手机验证码
    @GET("register/sendCode")
    Call<BaseCallEntity> getCode(@Query("mobile") String mobile);

    //登录 - 手机号（验证码登录）
    @FormUrlEncoded
    @POST("login/index")
    Call<BaseCallEntity<Loginindex>> codelogin(@Field("mobile") String mobile, @Field("code") String code);

    //新密码 -set password
    @FormUrlEncoded
    @POST("register/setPassword")
    Call<BaseCallEntity<Loginindex>> setPassword(@Field("mobile") String mobile, @Field("code") String code, @Field("password") String password);

    //绑定手机号
    @FormUrlEncoded
    @POST("register/setMobile")
    Call<BaseCallEntity<String>> setMobile(@Field("mobile") String mobile, @Field("code") String code
    );
    //个人页 - 会员中心 - 配置
    @GET("config/index")
    Call<BaseCallEntity<Configindex>> configindex();

    //注册 - 手机号注册
    @FormUrlEncoded
    @POST("register/index")
    Call<BaseCallEntity<Loginindex>> registerindex(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code);

    //登录 - 手机号-密码登录
    @FormUrlEncoded
    @POST("login/index")
    Call<BaseCallEntity<Loginindex>> phonelogin(@Field("mobile") String mobile, @Field("password") String password);

    //首页 - 版本更新
    @GET("version/index")
    Call<BaseCallEntity<Versionindex>> versionindex();

    //首页 - 打卡 - 文案
    @GET("clockIn/text")
    Call<BaseCallEntity<ClockIntext>> clockIntext();

    //首页 - 课程列表
    @GET("course/list")
    Call<BaseCallEntity<Courselist>> courselist(@Query("size") int size, @Query("lastId") int lastId);

    //首页 - 课程 - 章节列表
    @GET("chapter/list")
    Call<BaseCallEntity<Chapterlist>> chapterlist(@Query("courseId") int courseId, @Query("size") int size, @Query("lastId") int lastId);

    //首页 - 课程 - 章节详情
    @GET("chapter/info")
    Call<BaseCallEntity<Chapter>> chapterinfo(@Query("id") int id);


    //首页 - 坚持打卡
    @GET("clockIn/index")
    Call<BaseCallEntity<String>> clockInindex();

    //用户模块 - 点赞 - 点赞课程
    @GET("like/chapter/index")
    Call<BaseCallEntity<String>> chapterindex(@Query("id") int id);

    //用户模块 - 点赞 - 点赞日记
    @GET("like/diary/index")
    Call<BaseCallEntity<String>> diaryindex(@Query("id") int id);

    //首页 - 章节学习
    @GET("chapter/listening")
    Call<BaseCallEntity<String>> chapterlistening(@Query("id") int id);

    //首页 - 章节学习结束
    @GET("chapter/listenEnd")
    Call<BaseCallEntity<String>> chapterlistenEnd(@Query("id") int id);

    //用户模块 - user/info
    //个人页 - 获取用户信息
    @GET("user/info")
    Call<BaseCallEntity<Userinfo>> userinfo(
    );

    //个人页 - 保存用户吸烟信息
    @FormUrlEncoded
    @POST("user/save")
    Call<BaseCallEntity<String>> usersave(@Field("sex") int sex, @Field("smoke_time") int smokeTime,
                                          @Field("smoke_quantity") int smokeQuantity, @Field("smoke_price") int smokePrice);

    //个人页 - 开始保存用户信息
    @FormUrlEncoded
    @POST("user/save")
    Call<BaseCallEntity<String>> usersave(@Field("avatar") String avatar, @Field("nickname") String nickname, @Field("sex") int
            sex, @Field("smoke_time") int smokeTime, @Field("smoke_quantity") int smokeQuantity, @Field("smoke_price") int smokePrice);


    //个人页 - 保存用戶性别
    @FormUrlEncoded
    @POST("user/save")
    Call<BaseCallEntity<String>> usersavesex(@Field("sex") int sex
    );

    //个人页 - 保存用户吸几年烟
    @FormUrlEncoded
    @POST("user/save")
    Call<BaseCallEntity<String>> usersavesmoketime(@Field("smoke_time") int smokeTime
    );

    //个人页 - 用户每日吸烟量
    @FormUrlEncoded
    @POST("user/save")
    Call<BaseCallEntity<String>> usersavesmokequantity(@Field("smoke_quantity") int smokeQuantity
    );

    //个人页 - 用户决心目标，信心指数
    @FormUrlEncoded
    @POST("user/save")
    Call<BaseCallEntity<String>> usersavetarget(@Field("quit_smole_target") String target,
                                                @Field("quit_smole_money") String money
    );

    //个人页 - 决心戒烟时间
    @FormUrlEncoded
    @POST("user/save")
    Call<BaseCallEntity<String>> usersavesmokeday(@Field("quit_smoke_day") String quitSmokeDay
    );

    //首页 - 个人简介，戒烟动机
    @FormUrlEncoded
    @POST("user/save")
    Call<BaseCallEntity<String>> usersavereason(@Field("quit_smoke_reason") String reason
    );

    //帖子评论投诉
    @GET("complaint/diary/add")
    Call<BaseCallEntity<String>> diaryadd(@Query("id") int id
    );
    //我的戒烟 - 分享到圈子
    @GET("share/certificate")
    Call<BaseCallEntity<Sharecertificate>> sharecertificate(
    );
    //首页 - 分享心得
    @GET("share/chapter")
    Call<BaseCallEntity<Sharechapter>> sharechapter(@Query("id") int id
    );
    //首页 - 首页 - 分享 - 统计数据
    @GET("share/statistics")
    Call<BaseCallEntity<Sharestatistics>> sharestatistics(
    );
    //首页 - 电子证书 - 领取证书
    @GET("Certificate/gain")
    Call<BaseCallEntity<String>> certificategain(
    );
    //首页 - 意见反馈
    @FormUrlEncoded
    @POST("feedback/add")
    Call<BaseCallEntity<String>> feedback(@Field("content") String content
    );
    //日记列表
    @GET("diary/list")
    Call<BaseCallEntity<PageData>> getdiarylist(@Query("mode") String mode, @Query("size") int size, @Query("lastId") int lastId
    );
    //日记info
    @GET("diary/info")
    Call<BaseCallEntity<RijiData>> getdiaryinfo(@Query("id") String id
    );
    //日记新增
    @FormUrlEncoded
    @POST("diary/add")
    Call<BaseCallEntity<String>> diaryadd(@Field("content") String content, @Field("is_private") int is_private
    );
    //日记新增 - 图
    @FormUrlEncoded
    @POST("diary/add")
    Call<BaseCallEntity<String>> diaryadd(@Field("content") String content, @Field("is_private") int is_private, @Field("pic_list") String pic_list
    );

    //日记删除
    @FormUrlEncoded
    @POST("diary/delete")
    Call<BaseCallEntity<String>> diarydelete(@Field("id") int id
    );
    //图片上传到日记 上个地址返回图片路径，改api传入字符串
    @Multipart
    @POST("upload/index")
    Call<BaseCallEntity<String>> uploadindex(@Part MultipartBody.Part file);


    //帖子列表 - Post
    //首页 - 讨论区列表
    @GET("discuss/list")
    Call<BaseCallEntity<Diarylist>> discusslist(@Query("id") int id, @Query("size") int size, @Query("lastId") int lastId
    );
    //帖子点赞 - Post
    //用户模块 - 点赞 - 点赞讨论区 - post
    @GET("like/discuss/index")
    Call<BaseCallEntity<String>> discussindex(@Query("id") int id
    );
    //帖子详情 - Post
    //首页 - 讨论区信息
    @GET("discuss/info")
    Call<BaseCallEntity<Discussinfo>> discussinfo(@Query("id") int id
    );
    //帖子评论 - 21
    //首页 - 讨论区 - 讨论列表
    @GET("discuss/diary/list")
    Call<BaseCallEntity<Diarylist>> diarylist(@Query("id") int id, @Query("size") int size, @Query("lastId") int lastId
    );
    //帖子评论 + 回复评论 - 21
    //首页 - 讨论区 - 讨论列表 - 和讨论区不同
    @FormUrlEncoded
    @POST("discuss/diary/add")
    Call<BaseCallEntity<String>> discussdiaryadd(@Field("id") int id, @Field("pid") int pid, @Field("content") String content
    );
    //帖子删除 - Post
    //首页 - 讨论区删除
    @FormUrlEncoded
    @POST("discuss/self/delete")
    Call<BaseCallEntity<String>> delete(@Field("id") int id
    );
    //帖子投诉 - Post
    //首页 - 讨论区 - 投诉
    @GET("complaint/discuss/add")
    Call<BaseCallEntity<String>> discussadd(@Query("id") int id
    );
    //章节评论 - 首页 - 讨论区 - 讨论列表
    @GET("discuss/chapter/list")
    Call<BaseCallEntity<Diarylist>> discusschapterlist(@Query("id") int id, @Query("mode") String mode, @Query("size") int size, @Query("lastId") int lastId
    );
    //章节评论 - 回复评论
    //首页 - 课程 - 讨论区
    @FormUrlEncoded
    @POST("discuss/chapter/add")
    Call<BaseCallEntity<String>> chapteradd(@Query("id") int id, @Query("pid") int pid, @Field("content") String content
    );
    //我的讨论列表
    //首页 - 我的讨论列表
    @GET("discuss/my/list")
    Call<BaseCallEntity<MydiscussList>> discussmylist(@Query("size") int size, @Query("lastId") int lastId
    );
    //抖音登录
    //登录 - 同步账号密码登录（抖音）
    @FormUrlEncoded
    @POST("login/thirdParty")
    Call<BaseCallEntity<Loginindex>> loginthirdParty(@Field("code") String code
    );
    //抖音注册
    //注册 - 第三方同步账号密码注册
    @FormUrlEncoded
    @POST("register/thirdRegister")
    Call<BaseCallEntity<Loginindex>> thirdRegister(@Field("mobile") String mobile, @Field("code") String code
    );
    //讨论区打卡
    //首页 - 讨论区 - 打卡
    @GET("certificate/index")
    Call<BaseCallEntity<Discussindex>> discussindex(
    );
    //彩蛋
    //首页 - 配置 - 写在小册前面
    @GET("prompt/info")
    Call<BaseCallEntity<Promptinfo>> promptinfo(
    );
}
