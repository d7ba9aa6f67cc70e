package net.fenrelix.luckycalendar.app;

/**
 * 应用常量和开关
 */
public class AppDefine {
    public static boolean isLogDebugMode = false;   //日志开关
    public static int sEnvironment = 0;             //服务器环境：2 测试，1 预发布，其他 正式
    public static boolean refreshConfig = true;     //登录后拉取用户状态配置

    /**
     * Read once when AppDefine is first loaded; later changes in DataHelper are not seen here.
     */
    public static final String WX_APP_ID = DataHelper.getWxAppId();
    public static final String WX_APP_SECRET = DataHelper.getWxAppSecret();

    public static final String CDN_BASE_URL = "https://cdn-mm.backend.example";
}
