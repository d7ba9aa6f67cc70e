/*
 * Maps the running app's package name to a backend host and an app id for the ServerInfo
 * interface. The constructor records the package name and fills a list of package, id and host
 * entries. releaseUrl and getAppId each look the package up in that list first, then fall back to
 * their own hard-coded if-else chains, then to a shared default. The two chains must stay aligned
 * so that a package's host and id come from the same branch. testUrl, preUrl and getAppName return
 * fixed values and ignore the package.
 */
package net.fenrelix.answer;

import android.content.Context;

import com.tg.net.ServerInfo;

import java.util.ArrayList;
import java.util.List;

public class ServerConfig implements ServerInfo {

    /**
     * Set once in the constructor, and every lookup compares against this value.
     */
    Context mContext;
    String mPackageName;
    /**
     * Filled by initAppConfigs. Order matters because lookups return the first entry whose package
     * matches.
     */
    List<AppItem> appConfigs = new ArrayList<>();
    /**
     * The list is built during construction, so releaseUrl and getAppId can be called as soon as
     * the object exists.
     */
    public ServerConfig(Context context){
        mContext = context;
        mPackageName = context.getPackageName();
        initAppConfigs();
    }

    /**
     * This method is public and only appends: a second call adds another copy of every entry,
     * which leaves lookup results unchanged because the first copies still match first.
     */
    public void initAppConfigs(){
        // Each entry is package, app id, host. Keep an id and its host in the same entry, since
        // releaseUrl and getAppId read them from one lookup.
        appConfigs.add(new AppItem("net.fenrelix.afkdt2", "APP_ID_01","https://api-afkdt2-mm.backend.example"));
        appConfigs.add(new AppItem("net.fenrelix.awcgtn", "APP_ID_02","https://api-awcgtn-mm.backend.example"));
        appConfigs.add(new AppItem("net.fenrelix.acgqmx2", "APP_ID_03","https://api-acgqmx2-mm.backend.example"));
        appConfigs.add(new AppItem("net.fenrelix.afkdhz2", "APP_ID_04","https://api-afkdhz2-mm.backend.example"));
        appConfigs.add(new AppItem("net.fenrelix.awtcm2", "APP_ID_05","https://api-awtcm2-mm.backend.example"));
        // This has the same package, id and host as the acgqmx2 entry above. The earlier one
        // always matches first, so both resolve the same way.
        appConfigs.add(new AppItem("net.fenrelix.acgqmx2", "APP_ID_03" , "https://api-acgqmx2-mm.backend.example"));
        appConfigs.add(new AppItem("net.fenrelix.acyqmx2", "APP_ID_06" ,"https://api-acyqmx2-mm.backend.example"));
        appConfigs.add(new AppItem("net.fenrelix.ahzqmx2", "APP_ID_07","https://api-ahzqmx2-mm.backend.example"));
        appConfigs.add(new AppItem("net.fenrelix.acyds", "APP_ID_08" , "https://api-acyds-mm.backend.example"));
        appConfigs.add(new AppItem("net.fenrelix.athdwj", "APP_ID_09" ,"https://api-athdwj-mm.backend.example"));
        appConfigs.add(new AppItem("net.fenrelix.dkxybh", "APP_ID_10" ,"https://api-dkxybh-mm.backend.example"));
        appConfigs.add(new AppItem("net.fenrelix.ahzdmx2", "APP_ID_11" ,"https://api-ahzdmx2-mm.backend.example"));
        appConfigs.add(new AppItem("net.fenrelix.atjdmg2", "APP_ID_12" ,"https://api-atjdmg2-mm.backend.example"));
        appConfigs.add(new AppItem("net.fenrelix.abwcgw2", "APP_ID_13" ,"https://api-abwcgw2-mm.backend.example"));
        // Entries need not share the net.fenrelix prefix; com.tg and com.chunmo packages are
        // matched the same way.
        appConfigs.add(new AppItem("com.tg.akxdtw4", "APP_ID_14" ,"https://api-akxdtw4-mm.backend.example"));
        appConfigs.add(new AppItem("com.tg.acyzb", "APP_ID_15", "https://api-acyzb-mm.backend.example"));
        appConfigs.add(new AppItem("com.chunmo.adtccl", "APP_ID_16", "https://api-adtccl-mm.backend.example"));
        appConfigs.add(new AppItem("net.fenrelix.acgyb", "APP_ID_17", "https://api-acgyb-mm.backend.example"));
        appConfigs.add(new AppItem("com.tg.awadt", "APP_ID_18", "https://api-awadt-mm.backend.example"));
        appConfigs.add(new AppItem("com.tg.attadt", "APP_ID_19", "https://api-attadt-mm.backend.example"));
    }

    /**
     * Non-static inner class holding one package's id and host. Its fields are set only in the
     * constructor.
     */
    class AppItem{
        String packageName;
        String appId;
        String appDomain;

        AppItem(String packageName, String appId, String appDomain){
            this.packageName = packageName;
            this.appId = appId;
            this.appDomain = appDomain;
        }
    }

    /**
     * Does a linear, case-insensitive, whole-name match over the list and returns the first hit or
     * null. For example, NET.FENRELIX.ACGYB matches the acgyb entry and yields APP_ID_17, while
     * net.fenrelix.awtcm does not match the awtcm2 entry because the whole name must match.
     */
    public AppItem getCurrentAppItem(){
        for(int i=0; i<appConfigs.size(); i++){
            AppItem appItem = appConfigs.get(i);
            if (appItem.packageName.equalsIgnoreCase(mPackageName)){
                return appItem;
            }
        }
        return null;
    }

    /**
     * Only the package name decides the host. The result comes from the list entry's domain, else
     * a chain branch, else the default.
     */
    @Override
    public String releaseUrl() {
        // The list is checked before the chain. For example, net.fenrelix.awcgtn gets api-awcgtn-mm
        // from the list; removing it from the list would switch it to the chain's api-ans-mm.
        AppItem appItem = getCurrentAppItem();
        // Null means the package is not in the list, so the chain below decides.
        if (appItem != null) {
            return appItem.appDomain;
        }
        // Each branch is a whole-name, case-insensitive match. For example, net.fenrelix.awtcm is
        // absent from the list, which only has awtcm2, so it lands here on api-awtcm-mm, while
        // awtcm2 gets api-awtcm2-mm from the list.
        if ("net.fenrelix.answer".equalsIgnoreCase(mPackageName)){
            return "https://api-ans-mm.backend.example";
        }else if ("net.fenrelix.answerking".equalsIgnoreCase(mPackageName)){
            return "https://api-ask-mm.backend.example";
        }else if ("net.fenrelix.answerstar".equalsIgnoreCase(mPackageName)){
            return "https://api-aas-mm.backend.example";
        }else if ("net.fenrelix.answertg".equalsIgnoreCase(mPackageName)){
            return "https://api-atg-mm.backend.example";
        }else if ("net.fenrelix.adtxzy".equalsIgnoreCase(mPackageName)){
            return "https://api-azy-mm.backend.example";
        }else if ("net.fenrelix.bwdtw".equalsIgnoreCase(mPackageName)){
            return "https://api-abw-mm.backend.example";
        }else if ("net.fenrelix.awtcm".equalsIgnoreCase(mPackageName)){
            return "https://api-awtcm-mm.backend.example";
        }else if ("net.fenrelix.acgqmx".equalsIgnoreCase(mPackageName)){
            return "https://api-acgqmx-mm.backend.example";
        }else if ("net.fenrelix.afkdt".equalsIgnoreCase(mPackageName)){
            return "https://api-afkdt-mm.backend.example";
        }else if ("net.fenrelix.ahzdyj".equalsIgnoreCase(mPackageName)){
            return "https://api-ahzdyj-mm.backend.example";
        }else if ("net.fenrelix.acyqmx".equalsIgnoreCase(mPackageName)){
            return "https://api-acyqmx-mm.backend.example";
        }else if ("net.fenrelix.afkdhz".equalsIgnoreCase(mPackageName)){
            return "https://api-afkdhz-mm.backend.example";
        }else if ("net.fenrelix.awcgtn".equalsIgnoreCase(mPackageName)){
            return "https://api-ans-mm.backend.example";
        }else if ("net.fenrelix.ahzqmx".equalsIgnoreCase(mPackageName)){
            return "https://api-ahzqmx-mm.backend.example";
        }else if ("net.fenrelix.awdttn".equalsIgnoreCase(mPackageName)){
            return "https://api-awdttn-mm.backend.example";
        }else if ("net.fenrelix.acgdyj".equalsIgnoreCase(mPackageName)){
            return "https://api-acgdyj-mm.backend.example";
        }else if ("net.fenrelix.ahzhjw".equalsIgnoreCase(mPackageName)){
            return "https://api-ahzhjw-mm.backend.example";
        }else if ("net.fenrelix.ahlccy".equalsIgnoreCase(mPackageName)){
            return "https://api-ahlccy-mm.backend.example";
        }else if ("net.fenrelix.adtds".equalsIgnoreCase(mPackageName)){
            return "https://api-adtds-mm.backend.example";
        }else if ("net.fenrelix.awscgw".equalsIgnoreCase(mPackageName)){
            return "https://api-ans-mm.backend.example";
        }else if ("net.fenrelix.acjcgw".equalsIgnoreCase(mPackageName)){
            return "https://api-ans-mm.backend.example";
        }else if ("net.fenrelix.adtdb".equalsIgnoreCase(mPackageName)){
            return "https://api-adtdb-mm.backend.example";
        }else if ("net.fenrelix.abwdtw".equalsIgnoreCase(mPackageName)){
            return "https://api-abwdtw-mm.backend.example";
        }else if ("net.fenrelix.adtxzy2".equalsIgnoreCase(mPackageName)){
            return "https://api-adtxzy-mm.backend.example";
        }else if ("net.fenrelix.yqldt2".equalsIgnoreCase(mPackageName)){
            return "https://api-ayqldt-mm.backend.example";
        }else if ("net.fenrelix.akxdtw2".equalsIgnoreCase(mPackageName)){
            return "https://api-akxdtw-mm.backend.example";
        }else if ("net.fenrelix.adtqmx2".equalsIgnoreCase(mPackageName)){
            return "https://api-adtqmx-mm.backend.example";
        }else if ("net.fenrelix.adtdmg".equalsIgnoreCase(mPackageName)){
            return "https://api-adtdmg-mm.backend.example";
        }else if ("net.fenrelix.ahzdmx".equalsIgnoreCase(mPackageName)){
            return "https://api-ahzdmx-mm.backend.example";
        }

        // Any package not matched above gets the same host as net.fenrelix.answer, so this method
        // never returns null.
        return "https://api-ans-mm.backend.example";
    }

    /**
     * Returns a fixed name for every package, unlike the host and id.
     */
    public String getAppName() {
        return "answerking";
    }

    /**
     * Uses the same lookup order as releaseUrl. Keep both chains matched package for package so
     * each host stays paired with its id. For example, net.fenrelix.awcgtn gets APP_ID_02 from the
     * list, while its chain branch would give APP_ID_20.
     */
    public String getAppId() {
        // This is the same list-first lookup. A list hit supplies both this id and releaseUrl's
        // host from one entry, so those two always agree for listed packages.
        AppItem appItem = getCurrentAppItem();
        if (appItem != null) {
            return appItem.appId;
        }
        // Each branch mirrors the releaseUrl branch for the same package. For example,
        // net.fenrelix.answerking pairs APP_ID_21 with api-ask-mm.
        if ("net.fenrelix.answer".equalsIgnoreCase(mPackageName)){
            return "APP_ID_20";
        }else if ("net.fenrelix.answerking".equalsIgnoreCase(mPackageName)){
            return "APP_ID_21";
        }else if ("net.fenrelix.answerstar".equalsIgnoreCase(mPackageName)){
            return "APP_ID_22";
        }else if ("net.fenrelix.answertg".equalsIgnoreCase(mPackageName)){
            return "APP_ID_23";
        }else if ("net.fenrelix.adtxzy".equalsIgnoreCase(mPackageName)){
            return "APP_ID_24";
        }else if ("net.fenrelix.bwdtw".equalsIgnoreCase(mPackageName)){
            return "APP_ID_25";
        }else if ("net.fenrelix.awtcm".equalsIgnoreCase(mPackageName)){
            return "APP_ID_26";
        }else if ("net.fenrelix.acgqmx".equalsIgnoreCase(mPackageName)){
            return "APP_ID_27";
        }else if ("net.fenrelix.afkdt".equalsIgnoreCase(mPackageName)){
            return "APP_ID_28";
        }else if ("net.fenrelix.ahzdyj".equalsIgnoreCase(mPackageName)){
            return "APP_ID_29";
        }else if ("net.fenrelix.acyqmx".equalsIgnoreCase(mPackageName)){
            return "APP_ID_30";
        }else if ("net.fenrelix.afkdhz".equalsIgnoreCase(mPackageName)){
            return "APP_ID_31";
        }else if ("net.fenrelix.awcgtn".equalsIgnoreCase(mPackageName)){
            return "APP_ID_20";
        }else if ("net.fenrelix.ahzqmx".equalsIgnoreCase(mPackageName)){
            return "APP_ID_32";
        }else if ("net.fenrelix.awdttn".equalsIgnoreCase(mPackageName)){
            return "APP_ID_33";
        }else if ("net.fenrelix.acgdyj".equalsIgnoreCase(mPackageName)){
            return "APP_ID_34";
        }else if ("net.fenrelix.ahzhjw".equalsIgnoreCase(mPackageName)){
            return "APP_ID_35";
        }else if ("net.fenrelix.ahlccy".equalsIgnoreCase(mPackageName)){
            return "APP_ID_36";
        }else if ("net.fenrelix.adtds".equalsIgnoreCase(mPackageName)){
            return "APP_ID_37";
        }else if ("net.fenrelix.awscgw".equalsIgnoreCase(mPackageName)){
            return "APP_ID_20";
        }else if ("net.fenrelix.acjcgw".equalsIgnoreCase(mPackageName)){
            return "APP_ID_20";
        }else if ("net.fenrelix.adtdb".equalsIgnoreCase(mPackageName)){
            return "APP_ID_38";
        }else if ("net.fenrelix.abwdtw".equalsIgnoreCase(mPackageName)){
            return "APP_ID_39";
        }else if ("net.fenrelix.adtxzy2".equalsIgnoreCase(mPackageName)){
            return "APP_ID_40";
        }else if ("net.fenrelix.yqldt2".equalsIgnoreCase(mPackageName)){
            return "APP_ID_41";
        }else if ("net.fenrelix.akxdtw2".equalsIgnoreCase(mPackageName)){
            return "APP_ID_42";
        }else if ("net.fenrelix.adtqmx2".equalsIgnoreCase(mPackageName)){
            return "APP_ID_43";
        }else if ("net.fenrelix.adtdmg".equalsIgnoreCase(mPackageName)){
            return "APP_ID_44";
        }else if ("net.fenrelix.ahzdmx".equalsIgnoreCase(mPackageName)){
            return "APP_ID_45";
        }

        // Same id as net.fenrelix.answer, which pairs with releaseUrl's default host.
        return "APP_ID_20";
    }

    /**
     * Returns a fixed staging host for every package, with no list or chain lookup.
     */
    @Override
    public String testUrl() {
        return "https://qa-api-mm.staging.example";
    }

    /**
     * Also fixed for every package, and it uses the http scheme rather than https.
     */
    @Override
    public String preUrl() {
        return "http://dev-mm-px.staging.example";
    }
}
