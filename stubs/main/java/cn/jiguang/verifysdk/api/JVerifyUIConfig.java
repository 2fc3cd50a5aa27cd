/*
 * Stand-in for JVerification's cn.jiguang.verifysdk.api.JVerifyUIConfig (the one-tap sign-in SDK,
 * not served by any registry): the look of the authorisation page. The stand-in never shows that
 * page (one-tap sign-in is unavailable), so the config only keeps what the builder was given.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JVerifyUIConfig {

    /** Each setting by the name of its setter without "set"; a later call replaces an earlier one. */
    private final Map<String, Object> settings;
    /** Views added to the page body and to its navigation bar, with their click callbacks. */
    private final List<Object[]> customViews;
    private final List<Object[]> navControlViews;

    private JVerifyUIConfig(Builder builder) {
        this.settings = Collections.unmodifiableMap(new LinkedHashMap<>(builder.settings));
        this.customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
        this.navControlViews = Collections.unmodifiableList(new ArrayList<>(builder.navControlViews));
    }

    public static class Builder {

        private final Map<String, Object> settings = new LinkedHashMap<>();
        private final List<Object[]> customViews = new ArrayList<>();
        private final List<Object[]> navControlViews = new ArrayList<>();

        private Builder set(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setAuthBGImgPath(String value) {
            return set("authBGImgPath", value);
        }

        public Builder setStatusBarDarkMode(boolean value) {
            return set("statusBarDarkMode", value);
        }

        public Builder setNavColor(int value) {
            return set("navColor", value);
        }

        public Builder setNavTextColor(int value) {
            return set("navTextColor", value);
        }

        public Builder setNavTextBold(boolean value) {
            return set("navTextBold", value);
        }

        public Builder setNavTextSize(int value) {
            return set("navTextSize", value);
        }

        public Builder setNavHidden(boolean value) {
            return set("navHidden", value);
        }

        public Builder setNavReturnImgPath(String value) {
            return set("navReturnImgPath", value);
        }

        public Builder setNavReturnBtnHidden(boolean value) {
            return set("navReturnBtnHidden", value);
        }

        public Builder setNavReturnBtnHeight(int value) {
            return set("navReturnBtnHeight", value);
        }

        public Builder setStatusBarColorWithNav(boolean value) {
            return set("statusBarColorWithNav", value);
        }

        public Builder setLogoWidth(int value) {
            return set("logoWidth", value);
        }

        public Builder setLogoHeight(int value) {
            return set("logoHeight", value);
        }

        public Builder setLogoHidden(boolean value) {
            return set("logoHidden", value);
        }

        public Builder setNumberColor(int value) {
            return set("numberColor", value);
        }

        public Builder setSloganTextColor(int value) {
            return set("sloganTextColor", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return set("numFieldOffsetY", value);
        }

        public Builder setNumberSize(int value) {
            return set("numberSize", value);
        }

        public Builder setSloganOffsetY(int value) {
            return set("sloganOffsetY", value);
        }

        public Builder setSloganTextSize(int value) {
            return set("sloganTextSize", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return set("logBtnOffsetY", value);
        }

        public Builder setLogBtnWidth(int value) {
            return set("logBtnWidth", value);
        }

        public Builder setLogBtnHeight(int value) {
            return set("logBtnHeight", value);
        }

        public Builder setLogBtnTextBold(boolean value) {
            return set("logBtnTextBold", value);
        }

        public Builder setLogBtnTextSize(int value) {
            return set("logBtnTextSize", value);
        }

        public Builder setLogBtnText(String value) {
            return set("logBtnText", value);
        }

        public Builder setLogBtnTextColor(int value) {
            return set("logBtnTextColor", value);
        }

        public Builder setLogBtnImgPath(String value) {
            return set("logBtnImgPath", value);
        }

        public Builder setNavTransparent(boolean value) {
            return set("navTransparent", value);
        }

        public Builder setPrivacyState(boolean value) {
            return set("privacyState", value);
        }

        public Builder setPrivacyTextSize(int value) {
            return set("privacyTextSize", value);
        }

        public Builder setPrivacyCheckboxHidden(boolean value) {
            return set("privacyCheckboxHidden", value);
        }

        public Builder setPrivacyTopOffsetY(int value) {
            return set("privacyTopOffsetY", value);
        }

        public Builder setPrivacyTextWidth(int value) {
            return set("privacyTextWidth", value);
        }

        public Builder setPrivacyTextCenterGravity(boolean value) {
            return set("privacyTextCenterGravity", value);
        }

        public Builder setPrivacyNavColor(int value) {
            return set("privacyNavColor", value);
        }

        public Builder setPrivacyNavTitleTextSize(int value) {
            return set("privacyNavTitleTextSize", value);
        }

        public Builder setPrivacyNavTitleTextColor(int value) {
            return set("privacyNavTitleTextColor", value);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return set("appPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return set("appPrivacyTwo", new String[]{name, url});
        }

        /** Colours of the privacy text and of its links. */
        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return set("appPrivacyColor", new int[]{baseColor, linkColor});
        }

        /** A view on the page; finish: whether a click on it also closes the page. */
        public Builder addCustomView(View view, boolean finish, JVerifyUIClickCallback callback) {
            customViews.add(new Object[]{view, finish, callback});
            return this;
        }

        public Builder addNavControlView(View view, JVerifyUIClickCallback callback) {
            navControlViews.add(new Object[]{view, callback});
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
