package com.galbefen.vozee.util;

import com.galbefen.vozee.R;

/**
 * The app's texts by number: item n of the string-array language_strings.
 */
public class LanguageStringUtils {

    public static LanguageStringUtils newInstance() {
        return new LanguageStringUtils();
    }

    public String getMyString(int index) {
        String[] texts = UiUtils.getContext().getResources().getStringArray(R.array.language_strings);
        return index >= 0 && index < texts.length ? texts[index] : "";
    }
}
