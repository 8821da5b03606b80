/*
 * Opens an app's store detail page by building an ordered list of candidate targets and starting
 * the first one that works. buildTargets picks entries from the isOverseas flag and the lowercased
 * device brand, and addTarget drops exact duplicates. openAppDetail then walks the list with
 * openTarget, which skips a target whose store package is missing or whose intent has no handler.
 * An entry without a package opens in whatever app handles the link.
 */
package tortenia.com.geek.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import tortenia.com.geek.push.PushParamUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 应用市场工具类
 */
public final class AppMarketUtils {

    /**
     * Store app package names; openTarget requires the chosen one to be installed before it fires
     * the intent.
     */
    private static final String PACKAGE_GOOGLE_PLAY = "com.android.vending";
    private static final String PACKAGE_XIAOMI_MARKET = "com.xiaomi.market";
    private static final String PACKAGE_HUAWEI_MARKET = "com.huawei.appmarket";
    private static final String PACKAGE_HONOR_MARKET = "com.hihonor.appmarket";
    private static final String PACKAGE_OPPO_MARKET = "com.heytap.market";
    private static final String PACKAGE_OPPO_OLD_MARKET = "com.oppo.market";
    private static final String PACKAGE_VIVO_MARKET = "com.bbk.appstore";
    private static final String PACKAGE_SAMSUNG_MARKET = "com.sec.android.app.samsungapps";

    /**
     * Templates with one %s that formatTarget fills with the target package name; the two https
     * ones are web fallbacks added with no store package.
     */
    private static final String URI_MARKET_GOOGLE_PLAY = "market://details?id=%s";
    private static final String URI_MARKET_GOOGLE_WEB = "https://play.google.com/store/apps/details?id=%s";
    private static final String URI_MARKET_XIAOMI = "mimarket://details?id=%s";
    private static final String URI_MARKET_HUAWEI = "appmarket://details?id=%s";
    private static final String URI_MARKET_HONOR = "appmarket://details?id=%s";
    private static final String URI_MARKET_OPPO = "oppomarket://details?packagename=%s";
    private static final String URI_MARKET_VIVO = "vivomarket://details?id=%s";
    private static final String URI_MARKET_SAMSUNG = "samsungapps://ProductDetail/%s";
    private static final String URI_MARKET_TENCENT_WEB =
            "https://a.app.qq.com/o/simple.jsp?pkgname=%s";

    private AppMarketUtils() {
    }

    /**
     * 打开应用市场详情页，依次尝试各个候选市场
     */
    public static boolean openAppDetail(Context context, String targetPackageName) {
        // The list is never empty, because exactly one of the two web fallbacks is added whichever
        // way isOverseas comes out.
        List<MarketTarget> targets = buildTargets(context, targetPackageName);
        for (MarketTarget target : targets) {
            if (openTarget(context, target)) {
                // The first target whose activity starts ends the search, so later entries are
                // only fallbacks.
                return true;
            }
        }
        return false;
    }

    private static List<MarketTarget> buildTargets(Context context, String targetPackageName) {
        List<MarketTarget> targets = new ArrayList<>();
        boolean isOverseas = PushParamUtils.isOverseas(context);
        // Lowercasing with Locale.US keeps matching stable under locales with unusual case rules;
        // a null brand matches no branch, leaving only the overseas and web entries.
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        boolean isSamsung = brand.contains("samsung");
        if (isOverseas) {
            addTarget(targets, formatTarget(URI_MARKET_GOOGLE_PLAY, targetPackageName), PACKAGE_GOOGLE_PLAY);
        }
        // Only one brand branch runs, and the first matching substring wins. Example: a
        // non-overseas device in the branch that adds two store packages gets three entries: its
        // own store, the second store with the same URI, then the web page.
        if (brand.contains("xiaomi") || brand.contains("redmi")) {
            addTarget(targets, formatTarget(URI_MARKET_XIAOMI, targetPackageName), PACKAGE_XIAOMI_MARKET);
        } else if (brand.contains("huawei")) {
            addTarget(targets, formatTarget(URI_MARKET_HUAWEI, targetPackageName), PACKAGE_HUAWEI_MARKET);
        } else if (brand.contains("honor")) {
            addTarget(targets, formatTarget(URI_MARKET_HONOR, targetPackageName), PACKAGE_HONOR_MARKET);
            addTarget(targets, formatTarget(URI_MARKET_HUAWEI, targetPackageName), PACKAGE_HUAWEI_MARKET);
        } else if (isSamsung) {
            addTarget(targets, formatTarget(URI_MARKET_SAMSUNG, targetPackageName), PACKAGE_SAMSUNG_MARKET);
        } else if (brand.contains("oppo") || brand.contains("oneplus") || brand.contains("realme")) {
            addTarget(targets, formatTarget(URI_MARKET_OPPO, targetPackageName), PACKAGE_OPPO_MARKET);
            // Same URI as the line above but a different package, so addTarget keeps both, and the
            // older store app is tried if the newer one is absent.
            addTarget(targets, formatTarget(URI_MARKET_OPPO, targetPackageName), PACKAGE_OPPO_OLD_MARKET);
        } else if (brand.contains("vivo") || brand.contains("iqoo")) {
            addTarget(targets, formatTarget(URI_MARKET_VIVO, targetPackageName), PACKAGE_VIVO_MARKET);
        }
        if (!isOverseas) {
            addTarget(targets, formatTarget(URI_MARKET_TENCENT_WEB, targetPackageName), null);
        }
        if (isOverseas) {
            addTarget(targets, formatTarget(URI_MARKET_GOOGLE_WEB, targetPackageName), null);
        }
        return targets;
    }

    private static void addTarget(List<MarketTarget> targets, String uri, String marketPackage) {
        for (MarketTarget target : targets) {
            // An entry counts as a duplicate only when both URI and package match;
            // TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(target.uri, uri) && TextUtils.equals(target.marketPackage, marketPackage)) {
                return;
            }
        }
        targets.add(new MarketTarget(uri, marketPackage));
    }

    private static String formatTarget(String template, String targetPackageName) {
        // A null package name is formatted as the text null rather than throwing.
        return String.format(Locale.US, template, targetPackageName);
    }

    private static boolean openTarget(Context context, MarketTarget target) {
        // A pinned store that is not installed is skipped before any intent is built.
        if (!TextUtils.isEmpty(target.marketPackage) && !isPackageInstalled(context, target.marketPackage)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target.uri));
        if (!TextUtils.isEmpty(target.marketPackage)) {
            intent.setPackage(target.marketPackage);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Checking for a handler first avoids the exception startActivity throws when nothing can
        // open the URI.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws when the package is absent, and any exception is read as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Immutable pair of URI and store package; a null package means the intent is not restricted
     * to one app.
     */
    private static final class MarketTarget {

        private final String uri;
        private final String marketPackage;

        private MarketTarget(String uri, String marketPackage) {
            this.uri = uri;
            this.marketPackage = marketPackage;
        }
    }
}
