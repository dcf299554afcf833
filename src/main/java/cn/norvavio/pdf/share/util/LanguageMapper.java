/*
 * Normalizes a language code into one of the LanguageKey constants, each of which has a
 * form-folder name in the names map. EN is the fallback for null or unknown codes.
 */
package cn.norvavio.pdf.share.util;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps the app's language code to the localized name of the app's forms folder.
 */
public class LanguageMapper {

    public enum LanguageKey {
        EN, ZH_CN, ZH_TW, JA, KO, DE, FR, ES, PT, RU, IT
    }

    public static final Map<LanguageKey, String> names = new EnumMap<>(LanguageKey.class);

    static {
        names.put(LanguageKey.EN, "PDF Form");
        names.put(LanguageKey.ZH_CN, "PDF表单");
        names.put(LanguageKey.ZH_TW, "PDF表單");
        names.put(LanguageKey.JA, "PDFフォーム");
        names.put(LanguageKey.KO, "PDF 양식");
        names.put(LanguageKey.DE, "PDF-Formular");
        names.put(LanguageKey.FR, "Formulaire PDF");
        names.put(LanguageKey.ES, "Formulario PDF");
        names.put(LanguageKey.PT, "Formulário PDF");
        names.put(LanguageKey.RU, "PDF-форма");
        names.put(LanguageKey.IT, "Modulo PDF");
    }

    /** Key of a language code such as "en", "zh-CN" or "pt_BR"; unknown codes give EN. */
    public static LanguageKey toKey(String language) {
        if (language == null) {
            return LanguageKey.EN;
        }
        String code = language.trim().replace('_', '-').toLowerCase(Locale.ROOT);
        // Chinese is matched before the loop, because the keys' lower-case names "zh_cn" and
        // "zh_tw" can never equal a base cut at '-'. "zh_HK" becomes "zh-hk" and gives ZH_TW;
        // plain "zh" gives ZH_CN.
        if (code.startsWith("zh")) {
            return code.contains("tw") || code.contains("hk") || code.contains("hant")
                    ? LanguageKey.ZH_TW : LanguageKey.ZH_CN;
        }
        // E.g. "pt_BR" becomes "pt-br", base "pt", which matches PT.
        String base = code.split("-")[0];
        for (LanguageKey key : LanguageKey.values()) {
            if (key.name().toLowerCase(Locale.ROOT).equals(base)) {
                return key;
            }
        }
        return LanguageKey.EN;
    }
}
