package tortenia.com.utils;

import android.os.Build;

public class PushUtils {

    /**
     * The phone maker by brand, as the push channels group them: 1 Xiaomi, 2 Huawei or Honor,
     * 3 OPPO or OnePlus, 4 vivo, 0 any other.
     */
    public static int getPhoneType() {
        // A null brand gives 0.
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        // Brands are matched as substrings, so the sub-brands listed beside each maker fall into
        // the same group.
        if (brand.contains("xiaomi") || brand.contains("redmi")) {
            return 1;
        } else if (brand.contains("huawei") || brand.contains("honor")) {
            return 2;
        } else if (brand.contains("oppo") || brand.contains("oneplus")) {
            return 3;
        } else if (brand.contains("vivo") || brand.contains("iqoo")) {
            return 4;
        }
        return 0;
    }
}
