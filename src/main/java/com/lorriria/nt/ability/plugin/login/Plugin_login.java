/*
 * Defines the login plugin: the call names it exposes, the adapters it registers, and the option
 * and result types passed between callers and adapters. An adapter, such as the HMS one, receives
 * an Opt_ object and reports back through a Callback carrying the matching Result_ type.
 */
package com.lorriria.nt.ability.plugin.login;

import com.lorriria.nt.ability.Plugin;

import java.util.ArrayList;

/**
 * Config has no fields, so the plugin takes no plugin-level settings of its own.
 */
public class Plugin_login extends Plugin<Plugin_login.Config> {

    public static class Config {

    }

    {
        // apiList names the six calls the plugin offers; the HMS adapter lists only login and
        // checkUpdate from them.
        name = "login";
        version = "1.0.0";
        apiList.add("login");
        apiList.add("logout");
        apiList.add("userAgreed");
        apiList.add("jumpApplet");
        apiList.add("report");
        apiList.add("checkUpdate");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList prepared) {
        // The base implementation runs first, then twenty adapter instances are appended in this
        // fixed order, one new instance each.
        super.onPrepareAdapters2Register(prepared);
        prepared.add(new PluginAdapter_login_fb());
        prepared.add(new PluginAdapter_login_twitter());
        prepared.add(new PluginAdapter_login_vk());
        prepared.add(new PluginAdapter_login_oppo());
        prepared.add(new PluginAdapter_login_vivo());
        prepared.add(new PluginAdapter_login_yyb());
        prepared.add(new PluginAdapter_login_xiaomi());
        prepared.add(new PluginAdapter_login_meizu());
        prepared.add(new PluginAdapter_login_qq());
        prepared.add(new PluginAdapter_login_wx());
        prepared.add(new PluginAdapter_login_oneclick());
        prepared.add(new PluginAdapter_login_zfb());
        prepared.add(new PluginAdapter_login_google());
        prepared.add(new PluginAdapter_login_tiktok());
        prepared.add(new PluginAdapter_login_taptap());
        prepared.add(new PluginAdapter_login_huawei());
        prepared.add(new PluginAdapter_login_honor());
        prepared.add(new PluginAdapter_login_ersansan());
        prepared.add(new PluginAdapter_login_m4399());
        prepared.add(new PluginAdapter_login_x7sy());
    }

    /**
     * Holds the fields for every login channel and for the privacy dialog in one object; fields a
     * channel does not use keep their Java defaults of null, false or 0.
     */
    public static class Opt_login {
        // 多登录渠道：渠道标识
        public String type;
        public String lastLoginType;

        // google登录：服务端生成的clientId
        public String googleServerId;
        // oppo登录参数
        public String oppoAppSecret;
        // honor登录参数
        public String honorCpId;
        public String honorAppId;
        // honor是否开启debug模式，测试环境要打开这个开关
        public boolean honorIsdebug;
        // twitter登录：获取用户信息所需的clientId和clientKey
        public String clientId;
        public String clientKey;
        // 角色信息
        public String roleId;
        public String roleName;
        public int roleLevel;
        public String realmId;
        public String realmName;

        // 多登录渠道：多登录弹窗的左侧渠道选择按钮类型数组
        public LoginType[] loginTypes;


        // 隐私协议弹窗参数
        // 隐私协议内容的显示的目标Url地址
        public String url;
        public String redirectUri;
        // 隐私状态
        public boolean privacyState;
        // 弹窗标题
        public String titleText;
        // 弹窗标题显示布局位置
        public String titlePosition;
        // 注册弹窗标题说明文本
        public String privacyBefore;
        // 隐私协议一标题
        public String privacyOneText;
        // 隐私协议一Url
        public String privacyOneUrl;
        // 隐私协议二标题
        public String privacyTwoText;
        // 隐私协议二Url
        public String privacyTwoUrl;
        // 隐私检查文本
        public String privacyCheckAlert;
        // 弹窗确定按钮文字
        public String logBtnText;
        // 弹窗左按钮文字
        public String switchBtnText;
        // 弹窗Slogan文字
        public String sloganText;
        // 弹窗描述文字
        public String describeText;
        // 弹窗描述文字对齐方式
        public String align;
        // 弹窗主题颜色
        public String themeColor;
        // 最后登录提示
        public String lastLoginText;
        // 第三方登录，登录跳过标题
        public String skipText;
        public String chapter;
        public boolean thirdLogin;
        // 注册tap区域被点类型
        public int tapRegionType;

        /**
         * id is a boxed Integer, so it stays null unless a caller sets it, unlike the int fields,
         * which default to 0.
         */
        public Integer id;
    }

    public static class LoginType {
        public String path;
        public String type;
    }

    /**
     * The HMS adapter uses the one-argument constructor, which leaves code and msg null and puts a
     * HuaWeiResult in data.
     */
    public static class Result_login {
        public String code;
        public String msg;
        public Object data;

        public Result_login(String code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public Result_login(Object data) {
            this.data = data;
        }
    }

    public static class Opt_logout {
        public String lineId;
        public String googleServerId;
        public Integer id;
    }

    /**
     * status is package-private, so only code in this package can read it back.
     */
    public static class Result_logout {
        Integer status;

        public Result_logout(Integer status) {
            this.status = status;
        }
    }

    public static class Opt_userAgreed {
        public Integer id;
    }

    public static class Result_userAgreed {
        Integer status;

        public Result_userAgreed(Integer status) {
            this.status = status;
        }
    }

    public static class Opt_jumpApplet {
        // 跳转的原始小程序ID
        public String userName;
        // 带有参数的页面路径
        public String path;
        // 跳转小程序类型
        public int miniProgramType;
    }

    public static class Result_jumpApplet {
        Integer status;

        public Result_jumpApplet(Integer status) {
            this.status = status;
        }
    }

    /**
     * Shared role fields come first; the channel-specific fields below are filled only for the
     * channels they name.
     */
    public static class Opt_report {
        public String roleId;
        public String roleName;
        public String roleCE;
        public String roleStage;
        public String realmId;
        public String realmName;
        public String roleRechargeAmount;

        // 渠道特有参数
        // 小米的参数 游戏区名
        public String game_area;
        // 小米的参数 游戏区id
        public String game_area_id;
        // oppo的参数
        public int roleLevel;
        // oppo的参数，appSecret
        public String oppoAppSecret;
        // 小米的参数 关卡名
        public String chapter;
        // 小米的参数 角色id
        public String game_role_id;
        // 小米的参数
        public String game_role_name;
        // 小米的参数
        public String game_guid;
    }

    public static class Result_report {
        public Object data;

        public Result_report(Object data) {
            this.data = data;
        }
    }

    /**
     * Passed unchanged by the HMS adapter's update callback to the update dialog when a new
     * version is found.
     */
    public static class Opt_checkUpdate {
        public boolean mustBtnOne;
    }

    /**
     * The HMS adapter reports status 1 after each update-info callback, with or without an update.
     */
    public static class Result_checkUpdate {
        Integer status;

        public Result_checkUpdate(Integer status) {
            this.status = status;
        }
    }
}
