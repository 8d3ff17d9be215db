/*
 * Returns the default locale's language code when it is en or ru, and otherwise falls back to en,
 * the first supported entry.
 */
package com.dortavia.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageUtils {
    private static List<String> supportedLanguages = Arrays.asList(
            "en",
            "ru"
    );

    public static String getSupportedLanguage() {
        String current = Locale.getDefault().getLanguage();
        if (supportedLanguages.contains(current)) {
            return current;
        }
        return supportedLanguages.get(0);
    }
}
